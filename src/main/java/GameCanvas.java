/*
 * Runs a full-screen game as a state machine held in the static field state: 0 splash, 1 sound
 * prompt, 2 press-any-key screen, 3 the ScreenManager menus, 4 the PuzzleScreen. The constructor
 * loads images and font strips, then starts a thread whose run loop advances timers and
 * animations, sleeps for a state-dependent time and requests a repaint. paint draws the current
 * state and then overlays soft-key captions or headers. Key events are routed by key code and
 * state to the two screen objects, while hideNotify and showNotify pause and resume updates and
 * music through the hidden and repaintPending flags.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    /**
     * Static and set once in the constructor before the screen objects are built, so their
     * constructors can already read the screen size.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public Image introLogo;
    public Image logoImage;
    public Image splashImage;
    public Image dotsImage;
    /**
     * Current screen, 0 to 4, read by paint, run and every key handler; being static it is shared
     * by all instances.
     */
    public static int state;
    public static boolean running;
    public TextPager textRenderer;
    public Thread gameThread;
    public GameMidlet midlet;
    public ScreenManager introScreen;
    public PuzzleScreen wordScreen;
    public SpriteLoader fontSet;
    public MusicPlayer musicPlayer;
    /**
     * True only after the player chose sound at the prompt; run and hideNotify check it before
     * restarting or stopping the music.
     */
    public boolean musicStarted = false;
    /**
     * Scaled by 33 in MusicPlayer to give the player volume.
     */
    public int volume = 2;
    /**
     * Frame geometry for drawDotsAt: frame f of dotsImage is clipWidth wide, clipHeights[f] tall
     * and starts clipOffsets[f] rows down the image.
     */
    public int clipWidth = 11;
    public int[] clipHeights = new int[]{9, 11};
    public int[] clipOffsets = new int[]{0, 9};
    public int splashTimer = 0;
    public int[] dotSizes = new int[]{9, 9, 9};
    /**
     * hidden, set by hideNotify, stops updateState; showNotify then sets repaintPending, and run
     * clears both after restoring the display.
     */
    public boolean hidden = false;
    public boolean repaintPending;
    /**
     * Soft-key captions chosen by index in drawSoftKeyLabels; the sound prompt uses 0 and 1.
     */
    public String[] labels = new String[]{"Yes", "No", "Select", "Exit", "Menu", "Reset", "Next", "Cancel", "Back", " ", "Next Word", "Clear", "Download", "Play", "Play Again", "Next Puzzle", "Buy Now", "Start Trial"};

    /**
     * Order matters: the static dimensions come first for the screen objects, fontSet must exist
     * before loadResources fills it, and the thread starts only after state and running are set,
     * so its first pass sees the splash state.
     */
    public GameCanvas(GameMidlet midlet) {
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        this.midlet = midlet;
        this.textRenderer = new TextPager(this);
        this.introScreen = new ScreenManager(this);
        this.wordScreen = new PuzzleScreen(this);
        this.fontSet = new SpriteLoader();
        this.wordScreen.loadBestStats();
        this.musicPlayer = new MusicPlayer(this);
        this.loadResources(0);
        state = 0;
        running = true;
        this.gameThread = new Thread(this);
        this.gameThread.start();
        System.out.println("screenHeight " + screenHeight);
    }

    /**
     * Stage 0 loads the splash images, the dots sheet and the font strips in four sizes; other
     * stages fall to default. Because one try covers the whole stage, an IOException is printed
     * and the loads after it are skipped.
     */
    private void loadResources(int stage) {
        try {
            switch (stage) {
                case 0:
                    this.introLogo = Image.createImage("/bigpond.png");
                    this.logoImage = Image.createImage("/logo.png");
                    this.dotsImage = Image.createImage("/dots.png");
                    // Each call passes the size name, a strip number and the pixel height; 12px
                    // takes strips 0 to 3, 14px 0 to 5, 16px 0 to 7 and 20px 0 to 3.
                    this.fontSet.loadImage("12px", 0, (byte) 12);
                    this.fontSet.loadImage("12px", 1, (byte) 12);
                    this.fontSet.loadImage("12px", 2, (byte) 12);
                    this.fontSet.loadImage("12px", 3, (byte) 12);
                    this.fontSet.loadImage("14px", 0, (byte) 14);
                    this.fontSet.loadImage("14px", 1, (byte) 14);
                    this.fontSet.loadImage("14px", 2, (byte) 14);
                    this.fontSet.loadImage("14px", 3, (byte) 14);
                    this.fontSet.loadImage("14px", 4, (byte) 14);
                    this.fontSet.loadImage("14px", 5, (byte) 14);
                    this.fontSet.loadImage("16px", 0, (byte) 16);
                    this.fontSet.loadImage("16px", 1, (byte) 16);
                    this.fontSet.loadImage("16px", 2, (byte) 16);
                    this.fontSet.loadImage("16px", 3, (byte) 16);
                    this.fontSet.loadImage("16px", 4, (byte) 16);
                    this.fontSet.loadImage("16px", 5, (byte) 16);
                    this.fontSet.loadImage("16px", 6, (byte) 16);
                    this.fontSet.loadImage("16px", 7, (byte) 16);
                    this.splashImage = Image.createImage("/splashscreen.png");
                    Image.createImage("/copyright.png");
                    this.fontSet.loadImage("20px", 0, (byte) 20);
                    this.fontSet.loadImage("20px", 1, (byte) 20);
                    this.fontSet.loadImage("20px", 2, (byte) 20);
                    this.fontSet.loadImage("20px", 3, (byte) 20);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Group 0, 1 or 2 selects easySolved, mediumSolved or hardSolved. Any other group returns
     * false. The lookup goes through saveData, so it fails if saveData is null.
     */
    public final boolean hasFlag(int index, int group) {
        if (group == 0) {
            if (this.midlet.saveData.easySolved[index]) {
                return true;
            }
        } else if (group == 1) {
            if (this.midlet.saveData.mediumSolved[index]) {
                return true;
            }
        } else if (group == 2 && this.midlet.saveData.hardSolved[index]) {
            return true;
        }

        return false;
    }

    /**
     * Mirror of hasFlag: groups 0, 1 and 2 mark easySolved, mediumSolved or hardSolved at index,
     * any other group changes nothing, and an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setFlag(int index, int group) {
        if (group == 0) {
            this.midlet.saveData.easySolved[index] = true;
        } else if (group == 1) {
            this.midlet.saveData.mediumSolved[index] = true;
        } else if (group == 2) {
            this.midlet.saveData.hardSolved[index] = true;
        }

    }

    /**
     * Draws the main picture for the current state, then for every state but the splash calls
     * drawCurrentScreen to paint captions or headers on top; exceptions from that overlay are
     * printed so the main picture still shows.
     */
    public final void paint(Graphics g) {
        switch (state) {
            case 0:
                this.drawSplash(g);
                break;
            case 1:
                this.drawSoundPrompt(g);
                break;
            case 2:
                this.drawPressAnyKey(g);
                break;
            case 3:
                this.introScreen.paint(g);
                break;
            case 4:
                this.wordScreen.paint(g);
        }

        if (state != 0) {
            try {
                this.drawCurrentScreen(g);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void drawSplash(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (this.splashTimer < 3000) {
            // Subtracting half the height centres the image vertically.
            g.drawImage(this.introLogo, centerX, centerY - this.introLogo.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawImage(this.logoImage, centerX, centerY - this.logoImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }

    }

    private void drawSoundPrompt(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        this.textRenderer.drawText(g, "Do you want to", centerX, centerY - 20, 1, 1, 3);
        this.textRenderer.drawText(g, "activate sound in the", centerX, centerY, 1, 1, 3);
        this.textRenderer.drawText(g, "game?", centerX, centerY + 20, 1, 1, 3);
    }

    /**
     * The black fill shows wherever the splash picture does not cover the screen; the prompt sits
     * 60 pixels above the bottom edge.
     */
    private void drawPressAnyKey(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(this.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.textRenderer.drawText(g, "Press Any Key", centerX, screenHeight - 60, 1, 1, 3);
    }

    /**
     * Shows only frame f of the dots sheet: the clip limits drawing to an 11-pixel-wide window of
     * clipHeights[f] rows and the image is shifted up by clipOffsets[f]. For f = 1 the clip is 11
     * by 11 and the image is drawn at y - 9, so rows 9 to 19 of the sheet appear. The clip is
     * reset to the full screen so later drawing is not cut off.
     */
    public final void drawDotsAt(Graphics g, int x, int y, int f) {
        g.setClip(x, y, this.clipWidth, this.clipHeights[f]);
        g.drawImage(this.dotsImage, x, y - this.clipOffsets[f], Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Game loop on its own thread; both catch blocks print the exception and let the loop
     * continue, so one failing pass does not end the thread.
     */
    public final void run() {
        while (true) {
            while (true) {
                try {
                    // Set by showNotify after a hide. The steps are: repaint, wait 500 ms, resume
                    // the music if sound is on, then clear hidden so updates resume.
                    if (this.repaintPending) {
                        this.repaint();
                        Thread.sleep(500L);
                        if (this.musicStarted) {
                            this.musicPlayer.playTrack((byte) this.wordScreen.level);
                        }
                        this.repaintPending = false;
                        this.hidden = false;
                    }

                    if (!this.hidden) {
                        this.updateState();
                    }

                    try {
                        if (state == 3) {
                            // swing the intro animation back and forth between 0 and 10
                            if (this.introScreen.swingStep == 10) {
                                // swingingBack acts as the direction. When false, swingStep counts
                                // up; when true, it counts down, so swingStep swings between 0 and
                                // 10. swingOffset follows swingStep and counterSwingOffset moves
                                // the opposite way.
                                this.introScreen.swingingBack = true;
                            } else if (this.introScreen.swingStep == 0) {
                                this.introScreen.swingingBack = false;
                            }

                            if (!this.introScreen.swingingBack) {
                                ++this.introScreen.swingStep;
                                ++this.introScreen.swingOffset;
                                --this.introScreen.counterSwingOffset;
                            } else {
                                --this.introScreen.swingStep;
                                --this.introScreen.swingOffset;
                                ++this.introScreen.counterSwingOffset;
                            }
                        } else if (state == 4 && PuzzleScreen.screenState == 0) {
                            this.wordScreen.updateHold();
                            this.wordScreen.tick();
                        }

                        // With the 5 ms pause in state 3, one full 0 to 10 to 0 swing takes 20
                        // passes plus drawing time.
                        if (state == 3) {
                            Thread.sleep(5L);
                        } else if (state == 0) {
                            Thread.sleep(500L);
                        } else {
                            Thread.sleep(50L);
                        }

                        this.repaint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called once per run pass while visible. On the splash each pass adds 600: the first logo
     * shows until the timer reaches 3000 on the fifth pass, the second logo after that, and on the
     * tenth pass, at 6000, the game moves to the sound prompt and resets the timer. In state 3 on
     * screen 13, animDotCounter steps from 0 to 180 and then wraps to 0.
     */
    private void updateState() {
        switch (state) {
            case 0:
                this.splashTimer += 600;
                if (this.splashTimer >= 6000) {
                    this.loadResources(1);
                    state = 1;
                    this.splashTimer = 0;
                }
                break;
            case 3:
                if (this.introScreen.screen == 13) {
                    ++this.introScreen.animDotCounter;
                    if (this.introScreen.animDotCounter > 180) {
                        this.introScreen.animDotCounter = 0;
                    }
                }
        }

    }

    /**
     * Any key on the press-any-key screen opens the menus. Otherwise -6 and -7 go to the left and
     * right soft-key handlers, -5 and -1 to -4 to handleGameKey, and every other code to
     * handleKeyInput. In states 0 and 1 every key except the soft keys in state 1 ends in handlers
     * that do nothing.
     */
    public final void keyPressed(int key) {
        if (state == 2) {
            this.loadResources(3);
            state = 3;
            return;
        }
        if (key != -6) {
            if (key != -7) {
                if (key != -5 && key != -1 && key != -2 && key != -3 && key != -4) {
                    this.handleKeyInput(key);
                    return;
                }
                this.handleGameKey(key);
                return;
            }
            this.handleRightSoftKey();
            return;
        }
        this.handleLeftSoftKey();
    }

    public final void keyReleased(int key) {
    }

    /**
     * Only flags the resume; the repaint, pause and music restart happen on the game thread in
     * run.
     */
    public final void showNotify() {
        if (this.hidden) {
            this.repaintPending = true;
        }

    }

    public final void hideNotify() {
        this.hidden = true;
        // The music pauses while hidden; run() starts it again on return.
        if (this.musicStarted) {
            this.musicPlayer.stopMusic();
        }

    }

    /**
     * At the sound prompt the left key means Yes: volume is set to 2, sound is marked on and the
     * start-level tune begins. In states 3 and 4 it forwards to activate and advance.
     */
    private void handleLeftSoftKey() {
        switch (state) {
            case 1:
                this.volume = 2;
                this.loadResources(2);
                state = 2;
                this.musicStarted = true;
                this.musicPlayer.playTrack((byte) this.midlet.startLevel);
                break;
            case 3:
                this.introScreen.activate();
                break;
            case 4:
                this.wordScreen.advance();
        }

    }

    /**
     * The No answer at the sound prompt leaves musicStarted false, so run and hideNotify skip the
     * music; in states 3 and 4 it forwards to back and confirm.
     */
    private void handleRightSoftKey() {
        switch (state) {
            case 1:
                this.loadResources(2);
                state = 2;
                this.musicStarted = false;
                break;
            case 3:
                this.introScreen.back();
                break;
            case 4:
                this.wordScreen.confirm();
        }

    }

    /**
     * Maps select (-5) to fire and -1, -2, -3, -4 to up, down, left and right; each target
     * forwards to the screen for state 3 or 4 and ignores other states.
     */
    private void handleGameKey(int key) {
        switch (key) {
            case -5:
                this.fire();
                break;
            case -4:
                this.moveRight();
                break;
            case -3:
                this.moveLeft();
                break;
            case -2:
                this.moveDown();
                break;
            case -1:
                this.moveUp();
        }

    }

    private void moveUp() {
        switch (state) {
            case 3:
                this.introScreen.moveUp();
                break;
            case 4:
                this.wordScreen.moveUp();
        }

    }

    private void moveDown() {
        switch (state) {
            case 3:
                this.introScreen.moveDown();
                break;
            case 4:
                this.wordScreen.moveDown();
        }

    }

    private void moveLeft() {
        switch (state) {
            case 3:
                this.introScreen.moveLeft();
                break;
            case 4:
                this.wordScreen.moveLeft();
        }

    }

    private void moveRight() {
        switch (state) {
            case 3:
                this.introScreen.moveRight();
                break;
            case 4:
                this.wordScreen.moveRight();
        }

    }

    private void fire() {
        switch (state) {
            case 3:
                this.introScreen.fire();
                break;
            case 4:
                this.wordScreen.handleSelect();
        }

    }

    /**
     * Any other key code passes unchanged to the menu or puzzle screen, which decides what it
     * means.
     */
    private void handleKeyInput(int keyCode) {
        switch (state) {
            case 3:
                this.introScreen.keyString(keyCode);
                break;
            case 4:
                this.wordScreen.onKeyPressed(keyCode);
        }

    }

    /**
     * Overlay painted after the main picture: Yes and No captions on the sound prompt, nothing on
     * press-any-key, the menu header in state 3 and the puzzle banner in state 4.
     */
    private void drawCurrentScreen(Graphics g) {
        switch (state) {
            case 1:
                this.drawSoftKeyLabels(g, 0, 1);
                return;
            case 2:
                return;
            case 3:
                this.introScreen.paintHeader(g);
                return;
            case 4:
                this.wordScreen.paintBanner(g);
                break;
            default:
                break;
        }

    }

    /**
     * Draws labels[leftKey] at x 4 and labels[rightKey] against the right edge, both 14 pixels
     * above the bottom. The last drawText argument is 0 on the sound prompt, listIndex when the
     * puzzle's screenState is 4, and level otherwise.
     */
    public final void drawSoftKeyLabels(Graphics g, int leftKey, int rightKey) {
        if (state == 1) {
            this.textRenderer.drawText(g, this.labels[leftKey], 4, screenHeight - 14, 1, 0, 0);
            this.textRenderer.drawText(g, this.labels[rightKey], screenWidth - 1, screenHeight - 14, 1, 2, 0);
        } else if (state == 4) {
            if (PuzzleScreen.screenState == 4) {
                this.textRenderer.drawText(g, this.labels[leftKey], 4, screenHeight - 14, 1, 0, this.wordScreen.listIndex);
                this.textRenderer.drawText(g, this.labels[rightKey], screenWidth - 1, screenHeight - 14, 1, 2, this.wordScreen.listIndex);
            } else {
                this.textRenderer.drawText(g, this.labels[leftKey], 4, screenHeight - 14, 1, 0, this.wordScreen.level);
                this.textRenderer.drawText(g, this.labels[rightKey], screenWidth - 1, screenHeight - 14, 1, 2, this.wordScreen.level);
            }
        } else {
            this.textRenderer.drawText(g, this.labels[leftKey], 4, screenHeight - 14, 1, 0, this.wordScreen.level);
            this.textRenderer.drawText(g, this.labels[rightKey], screenWidth - 1, screenHeight - 14, 1, 2, this.wordScreen.level);
        }

    }
}
