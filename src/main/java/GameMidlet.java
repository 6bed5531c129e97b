/*
 * Application entry point: builds the save data, then the canvas, copies the start level and
 * volume into it, shows it when started, and on destroy writes the save and stops any music.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    private Display display;
    private GameCanvas canvas;
    public GameSave saveData;
    public int easyPuzzleCount = 10;
    public int mediumPuzzleCount = 10;
    public int hardPuzzleCount = 10;
    public int savedWordIndex = 0;
    public int savedPuzzle = 0;
    public int savedSeconds = 0;
    public String savedAnswer = "";
    public int savedDifficulty;
    public int totalScore;
    public int startLevel = 0;
    public int startVolume;
    public int maxScore = 150000;
    public boolean paused = false;
    public boolean soundEnabled = false;
    public boolean inGame;
    public boolean resumable;
    public boolean savedUnsolved;
    public boolean savedContinue;

    /**
     * A failure in GameSave.create is swallowed, leaving saveData null. startVolume is 0 unless
     * changed, so the canvas volume starts at 0 until the sound prompt's Yes sets it to 2.
     */
    public GameMidlet() {
        try {
            this.saveData = GameSave.create(this);
        } catch (Exception e) {}
        this.display = Display.getDisplay(this);
        this.canvas = new GameCanvas(this);
        this.canvas.wordScreen.level = this.startLevel;
        this.canvas.volume = this.startVolume;
    }

    public void startApp() {
        this.display.setCurrent(this.canvas);
    }

    public void pauseApp() {
    }

    /**
     * Errors while saving are ignored, so the music is still stopped afterwards.
     */
    public void destroyApp(boolean unconditional) {
        try {
            this.saveData.save();
        } catch (Exception e) {}
        if (this.canvas.musicStarted) {
            this.canvas.musicPlayer.stopMusic();
        }
    }
}
