/*
 * Runs the game's menu pages. The screen number picks what paint draws, which soft key labels
 * paintHeader shows, and how activate, back and the move methods answer keys; keyString maps the
 * number keys 2, 4, 5, 6 and 8 onto those same handlers. Row text comes from a table read once in
 * the constructor and indexed by screen and row, and itemCount holds how many rows the current
 * screen has, so it must be recomputed whenever screen changes. Choosing a puzzle walks the
 * category, difficulty, range and puzzle pages, and those pages store their row in selIndex and a
 * value in selSave so back() can restore them. activate then reads the puzzle and solution lists
 * from resources or the record store and hands the first entry to game.wordScreen, while paint
 * sets the shared layout fields start and xpos before each page painter reads them.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

public final class ScreenManager
{
   // ---------------- Layout defaults ----------------
    private static final int ITEM_SPACING = 20;

    /**
     * Starting y of the first row; paint replaces start for every list page before drawing, so
     * this value only matters before the first paint.
     */
    private static final int DEFAULT_START_Y   = 50;
    private static final int DEFAULT_ITEM_GAP  = ITEM_SPACING; // spacing between menu rows
    /**
     * Starting x of row text, kept in xpos; paint replaces it for the menu pages.
     */
    private static final int DEFAULT_ITEM_X    = 201;
    /**
     * Starting value of xmarker, the distance the row marker dots sit left of the row text; no
     * method changes xmarker later.
     */
    private static final int DEFAULT_ARROW_X_OFFSET = 22;
    /**
     * Starting value of ymarker, which is declared at the bottom of the class and shifts the
     * marker dots down from the row's y.
     */
    private static final int DEFAULT_ARROW_DY       = 2;

    // ---------------- Core references ----------------
    public  GameCanvas      game;
    public  TextPager       textRenderer;        // used to draw menu text

    // Difficulty levels
    public  int difficulty = 0; // 0 = Novice, 1 = Amateur, 2 = Expert

    // Stats page state
    public  int statsIndex = 0; // 0 = Easy stats, 1 = Medium stats, 2 = Hard stats

    // Menu data (loaded from menu.txt)
    public  String menuFileName = "menu.txt";
    /**
     * Row text per page, indexed [screen][row] by every painter and by activate; countItems counts
     * only the non-null entries of one screen's row array.
     */
    private String[][] menuItems;
    /**
     * Rows on the current page. Moves wrap or clamp against it and painters loop 0 to itemCount -
     * 1, so each screen change recomputes it; the range page also clamps it to rangeStarts.length.
     */
    public  int      itemCount;

    // Puzzle data of the chosen puzzle
    public  String[] puzzles;    // puzzle strings
    public  String[]   solutions; // matching solutions
    /**
     * Set by activate to firstRange + selection on the range page; rangeBase * 10 is the first
     * zero-based puzzle number of that range, so range 2 starts at puzzle 20.
     */
    public  int      rangeBase;    // index of the selected puzzle range
    /**
     * Entry of puzzles and solutions that gameplay uses; activate sets it to 0 when a puzzle
     * starts and loadCurrentPuzzle reads whatever value it holds.
     */
    public  int      puzzleIndex;  // current puzzle index inside arrays

    // Text loaded from .txt resources
    private String   helpText;   // contents of help.txt
    private String   aboutText;  // contents of about.txt
    /**
     * Contents of terms.txt, handed to game.textRenderer when the more-puzzles page opens the
     * terms page.
     */
    private String   termsText;

    // Current screen state
    public  int     screen;
    /**
     * Zero-based row highlighted on the current page; activate and back reset or restore it on
     * every page change they make.
     */
    public  int     selection;
    /**
     * True only after the first row of the more-puzzles page opens the difficulty page; activate
     * on the difficulty page then records the difficulty without moving on, and activate on the
     * category page or after a download clears it.
     */
    public  boolean returning;
    /**
     * Y of the first row; paint writes a per-page value here before calling the page painter.
     */
    private int start = DEFAULT_START_Y;
    /**
     * Row step that painters add to; paintMainMenu raises it to 30 only while it draws and then
     * puts it back.
     */
    private int spacing = DEFAULT_ITEM_GAP;
    /**
     * X of row text; paint writes a per-page value, and the marker dots sit xmarker pixels left of
     * it.
     */
    private int xpos = DEFAULT_ITEM_X;
    /**
     * Horizontal offset of the marker dots from the row text.
     */
    private int xmarker = DEFAULT_ARROW_X_OFFSET;

    // Fonts
    public int titleFont = 3;
    public int bodyFont = 2;
    public int smallFont = 1;
    // Lowest selectable main menu item
    public int minSelection = 0;

    public boolean swingingBack = false;
    public int swingStep;
    public int swingOffset = 0;
    public int counterSwingOffset = 0;

    /**
     * Set together by loadImages from the theme; painters pass highColour as drawText's last
     * argument for the highlighted row and dimColour for the others.
     */
    public int highColour;
    public int dimColour;

    // Saved value (difficulty or puzzle) per screen
    public int[] selSave = new int[]{0, 0, 0, 0, 0, 0};
    // Saved selection index per screen
    public int[] selIndex = new int[]{0, 0, 0, 0, 0, 0};
    // First puzzle number of each puzzle range
    public int[] rangeStarts = new int[]{1, 11, 21, 31, 41, 51, 61, 71, 81, 91};
    // First range shown on the range page
    public int firstRange = 0;
    // Selected puzzle number
    public int selectedPuzzle = 0;
    // Scroll offset on the puzzle page
    public int puzzleScroll = 0;

    // Layout constants for arrows
    public int arrMark = GameCanvas.centerX;
    /**
     * Bottom y of the up arrow, whose x is taken from arrMark; the arrow is drawn upward from yUp
     * - 1 to yUp - 4.
     */
    public int yUp     = 93;
    /**
     * X of the down arrow, drawn at xDn + 1 to xDn + 7, with yDn as its bottom y.
     */
    public int xDn     = GameCanvas.centerX;
    public int yDn     = 270;
    /**
     * X at which the solved icon is drawn on each solved puzzle row.
     */
    public int xMark = 140;

    // Per-row values shown on the Stats screen
    public int[]  stats;

    // Counter for the animated dots while downloading
    public int animDotCounter;
    // Set when the not-available page is left
    public int introStage;
    // Image assets
    public Image bgTileImg;     // theme background
    public Image mark;          // solved puzzle icon
    /**
     * Drawn at the top-left corner of the trial pages only.
     */
    public Image logo;
    // Set when a token ended with '$'
    public boolean listEnded;
/**
 * Starts on the main menu with row 1 selected. All field initialisers, including ymarker declared
 * at the end of the class, run before this body.
 */
public ScreenManager(GameCanvas game)  {
        // Screen numbers are local constants in each method; every method that names a screen
        // number must use the same value for it.
        final int SCREEN_MAIN_MENU = 0;

        // Four slots to start with; loadStats replaces the array with one of game.wordScreen's
        // best-score arrays when the Stats page opens.
        stats = new int[4];
        animDotCounter = 0;
        listEnded = false;

        // Initialize canvas and load assets + menu data
        this.game = game;

        // Runs after this.game is set, because loadImages reads game.midlet.startLevel to pick the
        // theme.
        loadImages();

        this.screen = SCREEN_MAIN_MENU;
        this.selection = 1;
        // Row and title text is drawn through this pager, while the file reads and the scrolling
        // body text use game.textRenderer, a separate object.
        this.textRenderer = new TextPager(game);

        // The table must be in place before countItems, which indexes menuItems[screen].
        this.menuItems = game.textRenderer.readResourceTable(menuFileName); // load menu rows
        // Screen is 0 here, so this is the main menu's row count.
        this.itemCount = countItems(this.screen);

        // The help text is shown on the Help page and is also the body text of the How To Play
        // page when an unsolved puzzle is chosen.
        this.helpText = game.textRenderer.readResourceText("help.txt");

        this.aboutText = game.textRenderer.readResourceText("about.txt");

        this.termsText = game.textRenderer.readResourceText("terms.txt");

        returning = false;


}
 /**
  * Asks the platform to open url and then shuts the midlet down with destroyApp(true) and
  * notifyDestroyed, whatever platformRequest returned; the returned flag is platformRequest's
  * result and both callers ignore it.
  */
 private boolean requestAndExit(String url) throws ConnectionNotFoundException
    {
        boolean mustExit = game.midlet.platformRequest(url);
        game.midlet.destroyApp(true);

      game.midlet.notifyDestroyed();

        return mustExit;

    }
/**
 * Clears the screen to black, then draws the page picked by screen. For the list pages it first
 * writes start and xpos, because the page painters read those fields; pages that set neither keep
 * the values from the last list page drawn. A screen number with no case leaves only the black
 * fill.
 */
public final void paint(Graphics g)
    {
        final int SCREEN_MAIN_MENU = 0;
        final int SCREEN_CATEGORY_MENU = 1;
        final int SCREEN_DIFFICULTY = 2;
        final int SCREEN_RANGES = 3;
        final int SCREEN_PUZZLES = 4;
        final int SCREEN_HOW_TO = 5;
        final int SCREEN_STATS = 6;
        final int SCREEN_OPTIONS = 7;
        final int SCREEN_HELP = 8;
        final int SCREEN_ABOUT = 9;
        final int SCREEN_EXIT_CONFIRM = 10;
        final int SCREEN_MORE_PUZZLES = 11;
        final int SCREEN_TERMS = 12;
        final int SCREEN_DOWNLOADING = 13;
        final int SCREEN_DOWNLOADED_OK = 14;
        final int SCREEN_DOWNLOAD_FAIL = 15;
        final int SCREEN_ALREADY_SOLVED = 16;
        final int SCREEN_NOT_AVAILABLE = 17;
        final int SCREEN_TRIAL_ASK = 18;
        final int SCREEN_TRIAL_EXPIRED = 19;

        g.setColor(0x000000);
        g.fillRect(0,0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        switch (screen) {
            case SCREEN_MAIN_MENU: {
                start = 44;
                xpos = 194;

                paintMainMenu(g);

                break;
            }
            case SCREEN_OPTIONS: {
                xpos = 64;
                start = 133;
                paintOptions(g);

                break;
            }

            case SCREEN_CATEGORY_MENU: {
                xpos = 64;
                start = 133;
                paintCategoryMenu(g);

                break;
            }
            case SCREEN_DIFFICULTY: {
                xpos = 64;
                start = 99;

                paintDifficulty(g);

                break;
            }
            case SCREEN_RANGES: {
                xpos = 64;
                start = 110;

                paintRangeMenu(g);

                break;

            }
            case SCREEN_PUZZLES: {
                xpos = 64;
                start = 105;

                paintPuzzleSelect(g);

                break;
            }
            case SCREEN_HOW_TO: {
                paintHowToPlay(g);

                break;
            }
            case SCREEN_STATS: {
                xpos = 58;
                start = 99;

                paintStats(g);
                break;

            }
            case SCREEN_HELP: {
                paintHelp(g);

                break;
            }
            case SCREEN_ABOUT: {
                paintAbout(g);

                break;
            }
            case SCREEN_EXIT_CONFIRM: {
                paintExitConfirm(g);

                break;
            }
            case SCREEN_TERMS: {
                paintTerms(g);

                break;
            }
            case SCREEN_MORE_PUZZLES: {
                xpos = 64;
                start = 133;
                paintWrappedItems(g);
                break;
            }

            case SCREEN_DOWNLOADING: {
                paintDownloading(g);
                break;
            }

            case SCREEN_DOWNLOADED_OK: {
                paintDownloaded(g);
                break;
            }

            case SCREEN_DOWNLOAD_FAIL: {
                paintDownloadFailed(g);

                break;
            }
            case SCREEN_ALREADY_SOLVED: {
                paintAlreadySolved(g);
                break;
            }

            case SCREEN_NOT_AVAILABLE:
                    paintNotAvailable(g);
                    break;
            case SCREEN_TRIAL_ASK: {
                xpos =GameCanvas.centerX;
                start =GameCanvas.centerY;
                paintPlayChoice(g);
                break;
            }
            case SCREEN_TRIAL_EXPIRED: {
                xpos =GameCanvas.centerX;
                start =GameCanvas.centerY;
                paintBuyPrompt(g);

                break;
            }
        }

    }
/**
 * Fills the screen white and draws the logo at the top-left, then two lines at the screen centre,
 * because paint set xpos and start to centerX and centerY for this page.
 */
private void paintPlayChoice(Graphics g) {

        g.setColor(0xffffff);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);
        textRenderer.drawText(g,  "Play Jumble Rumble ",xpos, start,titleFont ,1,game.wordScreen.level);
        textRenderer.drawText(g,  "Puzzle ",xpos, start+30,titleFont ,1,game.wordScreen.level);
    }

    private void paintBuyPrompt(Graphics g) {

        g.setColor(0xffffff);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);
        textRenderer.drawText(g,  "Press 'Buy Now' To Purchase",GameCanvas.centerX, start,2 ,1,highColour);
        textRenderer.drawText(g,  "The Full Version. Access",GameCanvas.centerX, start+20,2 ,1,highColour);
        textRenderer.drawText(g,  "Requires Wireless Web Service",GameCanvas.centerX, start+40,2 ,1,highColour);
    }
    /**
     * Main menu rows are 30 px apart. With start 44, row 2 sits at 44 + 2 * 30 = 104, and when it
     * is selected it is drawn in titleFont at x 193 and y 102, one pixel left and two up from the
     * other rows.
     */
    private void paintMainMenu(Graphics g) {
        // Main menu rows use a wider gap
        spacing = 30;

        g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);

        for (int i = 0; i < itemCount; i++) {
            if (i == selection) {
                textRenderer.drawText(g, menuItems[screen][i], xpos-1,start + i * spacing -2,titleFont,2,game.wordScreen.level);

            } else {
               textRenderer.drawText(g,menuItems[screen][i], xpos,start + i * spacing, bodyFont,2,dimColour);
            }

        }

        // Other pages step rows by spacing, so the 30 set above must not outlive this page.
        spacing = DEFAULT_ITEM_GAP;
    }
/**
 * Rows step by spacing + 14, which is 34 px with the default gap; the highlighted row gets the
 * filled marker and highColour, every other row the empty marker and dimColour.
 */
private void paintCategoryMenu(Graphics g){
        g.drawImage( bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < itemCount; i++) {
            // With start 133 and spacing 20, row 0 is at 133 and row 1 at 167.
            int y= (start +i * (spacing+14));
            if (i == selection) {

               // Marker dots sit xmarker (22) px left of the text and ymarker (2) px below its y.
               // The last argument is 1 for the selected row and 0 otherwise.
               game.drawDotsAt(g,xpos- xmarker, y+ ymarker,1);
                textRenderer.drawText(g, menuItems[screen][i], xpos, y,bodyFont,0,highColour);

            } else {
                game.drawDotsAt(g, xpos -xmarker,y+ ymarker, 0);
                textRenderer.drawText(g, menuItems[screen][i], xpos, y,bodyFont,0,dimColour);
            }

        }
}

/**
 * Same row layout as the category page under a centred title; with start 99 the three rows sit at
 * 99, 133 and 167.
 */
private void paintDifficulty(Graphics g){

        final int MAIN_TITLE_Y = 51;

        g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        textRenderer.drawText(g, "Select Difficulty",GameCanvas.centerX-4, MAIN_TITLE_Y ,titleFont , 1, game.wordScreen.level);

        for (int i = 0; i < itemCount; i++) {
            int y= (start +i * (spacing+14));
            if (i == selection) {

               game.drawDotsAt(g,xpos- xmarker, y+ ymarker,1);
                textRenderer.drawText(g, menuItems[screen][i], xpos, y,bodyFont,0,highColour);

            } else {
                game.drawDotsAt(g, xpos -xmarker,y+ ymarker, 0);
                textRenderer.drawText(g, menuItems[screen][i], xpos, y,bodyFont,0,dimColour);
            }

        }
    }
/**
 * Each row shows a span of ten puzzles, rangeStarts[firstRange + i] to that value plus 9, so the
 * entry 11 gives "11 - 20". Label colour depends on position rather than on selection: highColour
 * is used only for the first row while firstRange is 0. The arrows show when more ranges exist
 * than rows fit.
 */
private void paintRangeMenu(Graphics g) {

        final int MAIN_TITLE_Y = 35;
        final int DIFF_Y       = 80;

        g.drawImage( bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);

        textRenderer.drawText(g, "Select Puzzle Range",GameCanvas.centerX, MAIN_TITLE_Y,titleFont,1,game.wordScreen.level);

        paintDifficultyLabel(g,DIFF_Y);
        for (int i = 0; i < itemCount; i++) {
            // With start 110 and spacing 20, row i sits at 110 + 34 * i, so row 3 is at 212.
            int y= (start +i * (spacing+14));
            if (i == selection) {

               game.drawDotsAt(g,xpos- xmarker, y+ ymarker,1);

            } else {

                game.drawDotsAt(g, xpos -xmarker,y+ ymarker, 0);

            }

            if(i<1 && firstRange==0){
          textRenderer.drawText(g, ((rangeStarts[firstRange+i])+" - "+(rangeStarts[firstRange+i]+9)), xpos, y,bodyFont,0,highColour);

            }else{
            textRenderer.drawText(g, ((rangeStarts[firstRange+i])+" - "+(rangeStarts[firstRange+i]+9)), xpos, y,bodyFont,0,dimColour);

            }

        }

        // Up arrow when earlier ranges are hidden
        if (firstRange > 0 && rangeStarts.length > itemCount) {
            // Four 1-px strips of widths 7, 5, 3 and 1, each one row higher, form a triangle
            // pointing up.
            g.setColor(0x073E52);
            g.fillRect(arrMark - 7 - 1, yUp - 1, 7, 1);
            g.fillRect(arrMark - 6 - 1, yUp - 2, 5, 1);
            g.fillRect(arrMark - 5 - 1, yUp - 3, 3, 1);
            g.fillRect(arrMark - 4 - 1, yUp - 4, 1, 1);

        }

        // Down arrow when later ranges are hidden
        if (firstRange < itemCount && rangeStarts.length > itemCount ) {
            // selection + firstRange is the absolute range index; with 10 ranges, firstRange 5 and
            // row 4 the index is 9, which is the last one, so no down arrow is drawn.
            if (selection + firstRange < rangeStarts.length - 1) {
                // Strips of widths 1, 3, 5 and 7, each one row higher, form a triangle pointing
                // down.
                g.setColor(0x073E52);
                g.fillRect(xDn + 1 + 3, yDn - 1, 1, 1);
                g.fillRect(xDn + 1 + 2, yDn - 2, 3, 1);
                g.fillRect(xDn + 1 + 1, yDn - 3, 5, 1);
                g.fillRect(xDn + 1 + 0, yDn - 4, 7, 1);

            }

        }
    }
/**
 * Draws the difficulty name centred at yPos; a difficulty outside 0 to 2 draws nothing.
 */
private void paintDifficultyLabel(Graphics g,int yPos) {
        if (difficulty == 0) {
            textRenderer.drawText(g, "Novice",GameCanvas.centerX, yPos,2,1,highColour);
        } else if (difficulty == 1) {
            textRenderer.drawText(g, "Amateur",GameCanvas.centerX,yPos, 2,1,highColour);
        } else if (difficulty == 2) {
            textRenderer.drawText(g, "Expert",GameCanvas.centerX, yPos, 2,1,highColour);
        }
    }

/**
 * Lists the puzzles of the chosen range, one row per menu entry, with the entry text followed by
 * the one-based puzzle number. Rows whose puzzle is flagged solved for the current difficulty get
 * the mark icon and highColour, and the others dimColour. Up and down arrows follow puzzleScroll.
 */
private void paintPuzzleSelect(Graphics g){

        final int TITLE_Y       = 30;      // "Select Puzzle"
        final int DIFF_LABEL_Y  = 70;      // "Novice / Amateur / Expert"

        g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);

        textRenderer.drawText(g, "Select Puzzle",GameCanvas.centerX, TITLE_Y ,titleFont , 1, game.wordScreen.level);

        paintDifficultyLabel(g,DIFF_LABEL_Y);

        for (int i = 0; i < itemCount; i++) {

                       // With start 105 and spacing 20, row 2 sits at 105 + 2 * 34 = 173.
                       int y= (start +i * (spacing+14));

             if (i == selection) {

               game.drawDotsAt(g,xpos- xmarker, y+ ymarker,1);
            } else {

                game.drawDotsAt(g, xpos -xmarker,y+ ymarker, 0);

}

            // Key for the solved flag, built the same way as selectedPuzzle in activate. Range 2,
            // row 1 and scroll 3 give 24.
            int puzzleKey=rangeBase*10+i+puzzleScroll;

            // Show completion mark when puzzle solved
            if (game.hasFlag(puzzleKey, difficulty)) {

                // The icon's top-left corner is at the same y as the row text.
                g.drawImage(mark, xMark, y,  Graphics.TOP | Graphics.LEFT);

                // The shown number is one-based: with selectedPuzzle 0, range 0, row 0 and no
                // scroll it shows 1, and range 1 starts at 11.
                textRenderer.drawText(g, menuItems[screen][i] + " " + (selectedPuzzle+rangeBase*10+i+puzzleScroll+1),xpos,y, bodyFont,0,highColour);

}else{
textRenderer.drawText(g, menuItems[screen][i] + " " + (selectedPuzzle+rangeBase*10+i+puzzleScroll+1),xpos,y, bodyFont,0,dimColour);

            }

        }

        // Top/bottom arrow hints
        if (puzzleScroll > 0) {
            // Same four-strip up arrow as the range page, drawn whenever the list has scrolled at
            // least one row.
            g.setColor(0x073E52);
            g.fillRect(arrMark - 7 - 1,yUp - 1, 7, 1);
            g.fillRect(arrMark - 6 - 1, yUp - 2, 5, 1);
            g.fillRect(arrMark - 5 - 1,yUp - 3, 3, 1);
            g.fillRect(arrMark - 4 - 1,yUp - 4, 1, 1);
        }

        // puzzleScroll never goes above 5 because moveDown caps it there, so the down arrow shows
        // until the list has scrolled five rows.
        if (puzzleScroll < 5) {
            g.setColor(0x073E52);
            g.fillRect(xDn + 1 + 3, yDn - 1, 1, 1);
            g.fillRect(xDn + 1 + 2, yDn - 2, 3, 1);
            g.fillRect(xDn + 1 + 1, yDn - 3, 5, 1);
            g.fillRect(xDn + 1 + 0, yDn - 4, 7, 1);
        }

    }

   /**
    * Shows the one-based puzzle number and a second heading, then the pager's lines, whose text
    * activate set to row 0 of this screen's menu entries.
    */
   private void paintAlreadySolved(Graphics g){

        final int SUBTITLE_Y = 52;      // "Puzzle : n" heading
        final int BODY_Y = 72;

        g.drawImage(bgTileImg, 0,0, Graphics.TOP | Graphics.LEFT);

        // The shown number is one-based, so selectedPuzzle 14 shows "Puzzle : 15".
        textRenderer.drawText(g, "Puzzle : " + (selectedPuzzle + 1),GameCanvas.centerX, SUBTITLE_Y,titleFont,1,game.wordScreen.level);
        textRenderer.drawText(g, "Already Solved",GameCanvas.centerX, BODY_Y,titleFont,1,game.wordScreen.level);
        game.textRenderer.paintLines(g, 0, game.wordScreen.level);

    }

    /**
     * Title and then the pager's text; activate sets that text to helpText or to row 0 of this
     * screen's entries before this page shows.
     */
    private void paintHowToPlay(Graphics g)  {
            g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        textRenderer.drawText(g, "How To Play",GameCanvas.centerX, 31,titleFont,1,game.wordScreen.level);

        game.textRenderer.paintLines(g, 0,game.wordScreen.level);

    }

    /**
     * Help title, then the pager's lines; activate loaded helpText and reset topIndex before
     * opening this page.
     */
    private void paintHelp(Graphics g) {

        final int BODY_START_Y = 30;
        g.drawImage( bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        textRenderer.drawText(g, "Help",GameCanvas.centerX, BODY_START_Y,titleFont,1,game.wordScreen.level);

        game.textRenderer.paintLines(g, 0,game.wordScreen.level);

    }
    /**
     * About title, then the pager's lines; activate loaded aboutText and reset topIndex before
     * opening this page.
     */
    private void paintAbout(Graphics g) {

        final int TITLE_Y      = 50;

        g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        textRenderer.drawText(g, "About",GameCanvas.centerX, TITLE_Y,titleFont,1,game.wordScreen.level);

        game.textRenderer.paintLines(g, 0,game.wordScreen.level);

    }

    /**
     * Terms title, then the pager's lines; activate loaded termsText and reset topIndex before
     * opening this page.
     */
    private void paintTerms(Graphics g)  {

        final int TITLE_Y      = 30;

        g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFF0000);
        textRenderer.drawText(g, "Terms & Conditions",GameCanvas.centerX, TITLE_Y,titleFont,1,game.wordScreen.level);

        game.textRenderer.paintLines(g, 0,game.wordScreen.level);

    }

/**
 * Both lines are placed relative to the screen centre: the title 30 px above centerY and the
 * question 20 px below it.
 */
private void paintExitConfirm(Graphics g){

        final int TITLE_Y    = -30;
        final int PROMPT_Y   = 20;

        g.drawImage( bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);

        textRenderer.drawText(g, "Exit",GameCanvas.centerX-6,GameCanvas.centerY+TITLE_Y,titleFont,1,game.wordScreen.level);
        textRenderer.drawText(g, "Do you want to exit?",GameCanvas.centerX+5,GameCanvas.centerY+PROMPT_Y,1,1,game.wordScreen.level);

    }
    /**
     * Draws itemCount - 1 labelled rows, each followed by stats[i] 95 px to the right, then a
     * Grand Total row. The total sits at row slot 4, which falls right after the loop when the
     * Stats page has five entries; with start 99 and spacing 20 it is at y 179.
     */
    private void paintStats(Graphics g) {

        final int TITLE_Y      = 50;

        g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
   textRenderer.drawText(g, "Game Stats",GameCanvas.centerX, TITLE_Y,titleFont,1,game.wordScreen.level);

        // Row i reads stats[i], so the stats array needs at least itemCount - 1 entries.
        for (int i = 0; i < itemCount-1; i++) {
            int y = (start + i * (spacing));
            game.drawDotsAt(g,xpos- xmarker, y+ ymarker,0);
            textRenderer.drawText(g, menuItems[screen][i], xpos, y,1,0,game.wordScreen.level);
            textRenderer.drawText(g, (" : " + stats[i]), xpos + 95, y,1,0,game.wordScreen.level);

        }
        // Grand total row (always last in list)
        int y = (start + 4* (spacing));
       game.drawDotsAt(g,xpos- xmarker, y+ ymarker,0);
        textRenderer.drawText(g, "Grand Total", xpos, y,1,0,game.wordScreen.level);
        textRenderer.drawText(g, (" : "+game.wordScreen.totalScore), xpos + 95, y,1,0,game.wordScreen.level);
    }
    /**
     * Lists the option rows 34 px apart, with a volume meter or the word "Off" 50 px right of the
     * first row. The colour picked for each row is also the colour its pass draws the meter in;
     * every pass draws the meter at the same spot, so the last pass's colour is the one left on
     * screen.
     */
    private void paintOptions(Graphics g){

          final int TITLE_Y           = 70;  // "Options" heading Y

            final int VOL_BAR_WIDTH     = 4;   // one bar width
            final int VOL_BAR_GAP       = 4;   // space between bars
            final int VOL_BAR_H_SHORT   = 6;   // bar #1 height
            final int VOL_BAR_H_MED     = 12;  // bar #2 height
            final int VOL_BAR_H_TALL    = 18;  // bar #3 height
            final int VOL_BAR_Y_OFFSET  = 10;
final int VOL_OFF_X_OFFSET  = 50; // "Off" text X offset
            // Layout metrics
            final int ICON_ROW_GAP      = 14;

        g.drawImage( bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
 textRenderer.drawText(g, "Options",GameCanvas.centerX, TITLE_Y,titleFont,1, game.wordScreen.level);

        for (int i = 0; i < itemCount; i++) {

            // The volume meter always sits on the first row
            int x=xpos+VOL_OFF_X_OFFSET, y = start;
            // With start 133 and spacing 20, row 1 sits at 133 + 34 = 167.
            int rowY = start + i * (spacing + ICON_ROW_GAP);
            // Only levels 0 to 2 set a colour; any other level keeps the colour already on the
            // Graphics.
            if (i == selection) {
                 if(game.wordScreen.level==0){
                g.setColor(0x0984FF);
            }else if(game.wordScreen.level==1){

                  g.setColor(0xFB3200);
            }else if(game.wordScreen.level==2){

                g.setColor(0x66);
            }

            } else {
                if(game.wordScreen.level==0){
               g.setColor(0x0233DD);
            }else if(game.wordScreen.level==1){

                  g.setColor(0x940101);
            }else if(game.wordScreen.level==2){

                  g.setColor(0xFB3200);
            }
            }

            if (game.musicStarted) {
                // Visual volume meter: 1..3 cumulative bars (short, medium, tall)
                if (game.volume == 1) {
                    // All bars end at y + 10: the short bar spans y + 4 to y + 10, the medium y -
                    // 2 to y + 10 and the tall y - 8 to y + 10, at x, x + 8 and x + 16.
                    g.fillRect(x, (y+VOL_BAR_Y_OFFSET)-6, VOL_BAR_WIDTH, VOL_BAR_H_SHORT);

                } else if (game.volume == 2) {
                    g.fillRect(x,(y+ VOL_BAR_Y_OFFSET)-6, VOL_BAR_WIDTH, VOL_BAR_H_SHORT);
                   g.fillRect(x + VOL_BAR_WIDTH + VOL_BAR_GAP,(y+ VOL_BAR_Y_OFFSET)-12, VOL_BAR_WIDTH, VOL_BAR_H_MED);

                } else if (game.volume == 3) {
                    g.fillRect(x,(y+ VOL_BAR_Y_OFFSET)-6, VOL_BAR_WIDTH, VOL_BAR_H_SHORT);
                  g.fillRect(x + VOL_BAR_WIDTH + VOL_BAR_GAP,(y+ VOL_BAR_Y_OFFSET)-12, VOL_BAR_WIDTH, VOL_BAR_H_MED);
                   g.fillRect(x + 2 * (VOL_BAR_WIDTH + VOL_BAR_GAP),(y+ VOL_BAR_Y_OFFSET)-18, VOL_BAR_WIDTH, VOL_BAR_H_TALL);
                }

            } else {
                // When music is off, render the word "Off"
                if (i == selection) {

                   textRenderer.drawText(g, "Off", x,y,bodyFont,0, dimColour);

                } else {

                textRenderer.drawText(g, "Off", x,y,bodyFont,0,highColour);

                }

            }

            if (i == selection) {

                 game.drawDotsAt(g,xpos- xmarker, rowY+ ymarker,1);
               textRenderer.drawText(g, menuItems[screen][i], xpos,rowY,bodyFont,0,highColour);
            } else {

                game.drawDotsAt(g,xpos- xmarker, rowY+ ymarker,0);
               textRenderer.drawText(g, menuItems[screen][i], xpos,rowY,bodyFont,0,dimColour);
            }

        }

    }

    private void paintNotAvailable(Graphics g) {

        g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        textRenderer.drawText(g, "Puzzles not available",GameCanvas.centerX,GameCanvas.centerY, smallFont,1,game.wordScreen.level);

    }

    private void paintDownloaded(Graphics g) {

        g.drawImage(bgTileImg, 0,0, Graphics.TOP | Graphics.LEFT);

        textRenderer.drawText(g, "Puzzle Downloaded",GameCanvas.centerX,GameCanvas.centerY, smallFont,1,game.wordScreen.level);

    }

/**
 * Steps a running y down the page instead of using i * spacing, because an item holding '|' takes
 * two lines. Only the first '|' splits; anything after it stays on the second line. With start
 * 133, an item "A|B" puts A at 133 and B at 159, and the next item starts at 159 + 28 = 187.
 */
private void paintWrappedItems(Graphics g)  {

        final int HALF_LINE_GAP = 26;
        g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);

        int y = start;

        // Items containing '|' are split over two lines
        for (int i = 0; i < itemCount; i++) {

            if (i == selection) {
                game.drawDotsAt(g, xpos- xmarker, y + ymarker,1);

                if (menuItems[screen][i].indexOf('|') != -1) {
                    int idx = menuItems[screen][i].indexOf('|');
                    textRenderer.drawText(g, menuItems[screen][i].substring(0, idx), xpos, y,bodyFont,0,highColour);
                    y += HALF_LINE_GAP;
                    textRenderer.drawText(g, menuItems[screen][i].substring(idx + 1, menuItems[screen][i].length()), xpos, y,bodyFont,0,highColour);
                } else {
                    textRenderer.drawText(g, menuItems[screen][i],xpos, y,bodyFont,0,highColour);
                }
            } else {
               game.drawDotsAt(g,xpos- xmarker, y +ymarker, 0);
                if (menuItems[screen][i].indexOf('|') != -1) {
                    int idx = menuItems[screen][i].indexOf('|');
                    textRenderer.drawText(g, menuItems[screen][i].substring(0, idx), xpos, y,bodyFont,0,dimColour);
                    y += HALF_LINE_GAP;
                    textRenderer.drawText(g, menuItems[screen][i].substring(idx + 1, menuItems[screen][i].length()), xpos, y,bodyFont,0,dimColour);
                } else {
                    textRenderer.drawText(g, menuItems[screen][i], xpos, y,bodyFont ,0,dimColour);
                }
            }

            // Every item adds spacing + 8, 28 px with the default gap, after any extra 26 px from
            // a split.
            y += (spacing + 8);
        }
    }
    /**
     * animDotCounter % 4 gives 0 to 3 copies of " .", so a counter of 6 shows " . ." and 8 shows
     * none. The dots are drawn 50 px right of the centred word.
     */
    private void paintDownloading(Graphics g) {

          g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        String dots = "";

        for (int i = 0; i < (animDotCounter % 4); i++) {
            dots += " .";
        }

        textRenderer.drawText(g, "Downloading",GameCanvas.screenWidth/2, GameCanvas.screenHeight/2-7,smallFont,1, game.wordScreen.level);
        textRenderer.drawText(g, dots,GameCanvas.screenWidth/2+50, GameCanvas.screenHeight/2-7,smallFont,0,game.wordScreen.level);

    }

    private void paintDownloadFailed(Graphics g) {

        g.drawImage(bgTileImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        textRenderer.drawText(g, "Downloading Failed",GameCanvas.screenWidth/2,GameCanvas.screenHeight/2-7,smallFont,1, game.wordScreen.level);

    }

   /**
    * Counts the non-null entries of one screen's row array, scanning all of it. The painters index
    * rows 0 to count - 1, so the count matches the drawn rows only when every null comes after all
    * the text.
    */
   public final int countItems(int screen_) {

        int count=0;
        for(int i=0;i<menuItems[screen_].length;i++){

        if(menuItems[screen_][i]!=null){
        count+=1;
        }

        }

        return count;

    }

  /**
   * The background and colours follow startLevel 0 to 2. Any other value leaves bgTileImg null and
   * both colours at 0. If an image fails to load, the trace is printed and the images after it,
   * including the logo, stay unloaded.
   */
  private void loadImages() {
        try {
            // Pick background art based on saved theme level
            // 0 = Spring, 1 = Autumn, 2 = Winter
            if (game.midlet.startLevel == 0) {
                bgTileImg = Image.createImage("/jumblerumble_spring.png");
                 highColour=5;
                 dimColour=0;

            } else if (game.midlet.startLevel == 1) {

                bgTileImg = Image.createImage("/jumblerumble_autumn.png");
                highColour=6;
                 dimColour=1;

            } else if (game.midlet.startLevel == 2) {
                bgTileImg = Image.createImage("/jumblerumble_winter.png");
                 highColour=7;
                 dimColour=2;
            }

            logo = Image.createImage("/telstra.png");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

  /**
   * Handles Fire for the current page. Menu pages act on selection: they save what back() needs,
   * switch screen, recompute itemCount and set the new selection. The How To Play page and the
   * trial page load puzzle data and start play, and the buy paths hand a URL to the platform.
   * Pages whose case only breaks, and screens with no case, ignore Fire.
   */
  public final void activate() {

        final int SCREEN_MAIN_MENU = 0;
        final int SCREEN_CATEGORY_MENU = 1;
        final int SCREEN_DIFFICULTY = 2;
        final int SCREEN_RANGES = 3;
        final int SCREEN_PUZZLES = 4;
        final int SCREEN_HOW_TO = 5;
        final int SCREEN_STATS = 6;
        final int SCREEN_OPTIONS = 7;
        final int SCREEN_HELP = 8;
        final int SCREEN_ABOUT = 9;
        final int SCREEN_EXIT_CONFIRM = 10;
        final int SCREEN_MORE_PUZZLES = 11;
        final int SCREEN_TERMS = 12;
        final int SCREEN_DOWNLOADED_OK = 14;
        final int SCREEN_ALREADY_SOLVED = 16;
        final int SCREEN_TRIAL_ASK = 18;
        final int SCREEN_TRIAL_EXPIRED = 19;

        switch (screen) {

            case SCREEN_MAIN_MENU: {
                switch (selection) {

                    case 0: {

                        String buyURL=game.midlet.getAppProperty("buyURL");

                        // The buy URL is the buyURL application property with a gid query
                        // parameter taken from the gameId property.
                        String url=buyURL+"?gid="+game.midlet.getAppProperty("gameId");

                        try {

                            // requestAndExit ends the midlet after asking the platform to open the
                            // URL.
                            requestAndExit(url);

                        } catch (ConnectionNotFoundException ex) {

                            ex.printStackTrace();
                        }

                        break;
                    }

                    case 1:
                        // Remembers main menu row 1 before the trial page opens with its first row
                        // selected.
                        selIndex[screen] = selection;
                        screen = SCREEN_TRIAL_ASK;
                        selection = 0;
                        break;

                    case 2: // Help

                        screen = SCREEN_HELP;

                        // The shared pager is given the text and scrolled to its top; help, How To
                        // Play and terms use the same layout call, while About uses 81 as its
                        // second argument.
                        game.textRenderer.text = helpText;
                        game.textRenderer.topIndex = 0;
                        game.textRenderer.setLayout(28, 71, GameCanvas.screenHeight - 71);

                        break;

                    case 3: // Options
                        screen = SCREEN_OPTIONS;
                        // The painters and moves for Options loop against itemCount, so it is
                        // recounted for the new screen.
                        itemCount = countItems(screen);

                        selection = 0;
                        break;

                    case 4: // Stats
                        screen = SCREEN_STATS;
                        itemCount = countItems(screen);

                            // statsIndex 0 makes loadStats choose the easy best-score array.
                            statsIndex = 0;
                            loadStats();

                        break;

                    case 5: // About
                        screen = SCREEN_ABOUT;

                        game.textRenderer.text = aboutText;
                        game.textRenderer.topIndex = 0;
                        game.textRenderer.setLayout(28, 81, GameCanvas.screenHeight - 71);
                        break;

                    case 6: // Exit
                        // itemCount is not recounted because the exit page draws no rows.
                        screen = SCREEN_EXIT_CONFIRM;
                        break;
                }
                break;
            }

            case SCREEN_CATEGORY_MENU: {
                switch (selection) {

                   case 0:
                        // Starts the difficulty page at Novice, saves the category row and clears
                        // returning, so the next Fire there moves on to the range page.
                        difficulty = 0;
                        selIndex[screen] = selection;
                        screen = SCREEN_DIFFICULTY;
                        itemCount = countItems(screen);
                        returning = false;
                        break;

                   case 1: {
                        screen = SCREEN_MORE_PUZZLES;

                        itemCount = countItems(screen);
                            selection = 0;

                        break;
                    }
                }

                break;
            }

            case SCREEN_OPTIONS: {
                switch (selection) {
                    case 0: // Music volume
                        // Fire cycles the volume 0 to 1 to 2 to 3 and back to 0. Each step up sets
                        // musicStarted and plays the current level's track; Fire at 3 sets volume
                        // 0 and stops the music.
                        if (game.volume < 3) 
                        {
                            game.musicStarted = true;
                            game.volume ++;
                            game.musicPlayer.playTrack((byte)game.wordScreen.level);
                        }
                        else
                        {
                            game.volume = 0;
                            game.musicStarted = false;
                            game.musicPlayer.stopMusic();
                        }

                        break;

                    case 1: { 
						// Option row 1 sets game.state and PuzzleScreen.screenState to 4, counts
						// the words for that state and sets game.running.
						game.state = 4;
						PuzzleScreen.screenState = 4;
                        game.wordScreen.wordCount= game.wordScreen.countWordsIn(PuzzleScreen.screenState); 
                        game.running = true;
                    }

                    break;
                }
                break;
            }

            case SCREEN_HELP: {
                break;
            }

            case SCREEN_ABOUT: {

                break;
            }

            case SCREEN_EXIT_CONFIRM: {
                // The level, volume and best score are copied into the midlet before
                // destroyApp(false), so it holds the current values when it shuts down.
                game.midlet.startLevel=game.wordScreen.level;
                game.midlet.startVolume=game.volume;
                                game.midlet.maxScore=game.wordScreen.maxScore;
                game.midlet.destroyApp(false);

                game.midlet.notifyDestroyed();
                break;
            }

            case SCREEN_DIFFICULTY: {
              // A new difficulty always opens the range page scrolled to the top.
              firstRange= 0;
                if (selection == 0) {
                    difficulty = 0;
                } else if (selection == 1) {
                    difficulty = 1;
                } else if (selection == 2) {
                    difficulty = 2;
                }

                // returning is set when this page was reached from the first row of the
                // more-puzzles page. In that case Fire only keeps the chosen difficulty and stays
                // on this page.
                if (!returning) {

                    selSave[screen] = difficulty;
                    selIndex[screen] = selection;

                    // Range count from the stored key, using integer division: a key of 19 gives 1
                    // + 20 / 10 = 3 ranges starting at 1, 11 and 21, and a key of 8 gives 1.
                    int x = 1 + (game.midlet.saveData.keys[difficulty] + 1) / 10;

                    // Only rebuild when needed
                    if (x != rangeStarts.length) {
                        // Entry i is i * 10 + 1, so three ranges give 1, 11 and 21.
                        int[] newStarts = new int[x];
                        for (int i = 0; i < newStarts.length; i++) {
                            newStarts[i] = i * 10 + 1;
                        }
                        rangeStarts = newStarts;
                    }

                    screen = SCREEN_RANGES;
                    itemCount = countItems(screen);
                    // Never draw more rows than rangeStarts has entries, because paintRangeMenu
                    // reads rangeStarts[firstRange + i] for every row.
                    if (itemCount > rangeStarts.length) {
                        itemCount = rangeStarts.length;
                    }

                    // The range page opens on its first row, with no puzzle offset and range 0.
                    selectedPuzzle = 0;
                    selection = 0;
                    rangeBase = 0;

                }

                 break;
         }

            case SCREEN_RANGES: {
                // selSave[3] and selIndex[3] are what back() from the puzzle page restores.
                selSave[screen] = selectedPuzzle;
                selIndex[screen] = selection;
                screen = SCREEN_PUZZLES;
                itemCount = countItems(screen);
                // Absolute range index is scroll plus row, so firstRange 2 with row 1 gives 3.
                rangeBase = firstRange + selection;
                selection = 0;
                // The puzzle list always opens unscrolled.
                puzzleScroll = 0;
                break;
            }

            case SCREEN_PUZZLES: {

               // Saved before selectedPuzzle changes below, so back() from the next page can
               // restore it.
               selSave[screen] = selectedPuzzle;
               selIndex[screen] = selection;
               // Builds the absolute puzzle index as range * 10 + row + scroll, added to
               // selectedPuzzle. For example, 0, range 1, row 2 and scroll 3 give 15.
               selectedPuzzle = selectedPuzzle + selection + puzzleScroll + rangeBase*10;
                // Any puzzle starts from the first entry of its lists.
                puzzleIndex = 0;

                // screen is changed before the menu entry is read, so menuItems[screen][0] is row
                // 0 of the already-solved page, not of the puzzle page.
                if (game.hasFlag(selectedPuzzle, difficulty)) {
                    screen = SCREEN_ALREADY_SOLVED;
                    game.textRenderer.text = menuItems[screen][0];
                    game.textRenderer.topIndex = 0;
                    // Body text starts at 105 rather than 71, below the two headings of this page.
                    game.textRenderer.setLayout(28, 105, GameCanvas.screenHeight - 105);
                } else {
                    screen = SCREEN_HOW_TO;
                    game.textRenderer.text = helpText;
                    game.textRenderer.topIndex = 0;
                    game.textRenderer.setLayout(28, 71, GameCanvas.screenHeight - 71);
                }
                selection = 0;

                break;
            }

            // Fire here opens How To Play with that page's own row 0 as body text, instead of
            // helpText as on the unsolved path; screen is set first for the same reason as above.
            case SCREEN_ALREADY_SOLVED:

                screen = SCREEN_HOW_TO;
                game.textRenderer.text = menuItems[screen][0];
                game.textRenderer.topIndex = 0;
                game.textRenderer.setLayout(28, 105, GameCanvas.screenHeight - 105);

                break;

            case SCREEN_STATS: {
                break;
            }

            case SCREEN_HOW_TO: {
                // Play is set up here: game.state 4, screenState 0 and game.running false, with
                // the result flag cleared before the puzzle lists load.
                game.state = 4;
                PuzzleScreen.screenState = 0;
                game.running = false;
                game.wordScreen.resultShown = false;

                // Built-in puzzles come from resources, later ones from the record store
                if (selectedPuzzle < 10) {
                    if (difficulty == 0) {
                        // readResourceLines skips selectedPuzzle lines, so line selectedPuzzle of
                        // each file holds this puzzle's entries.
                        puzzles = readResourceLines(selectedPuzzle, "/puzzles/easy.txt");
                        solutions= readResourceLines(selectedPuzzle, "/puzzles/easySolution.txt");
                    } else if (difficulty == 1) {
                        puzzles = readResourceLines(selectedPuzzle, "/puzzles/medium.txt");
                        solutions= readResourceLines(selectedPuzzle, "/puzzles/mediumSolution.txt");
                    } else if (difficulty == 2) {
                        puzzles = readResourceLines(selectedPuzzle, "/puzzles/hard.txt");
                        solutions= readResourceLines(selectedPuzzle, "/puzzles/hardSolution.txt");
                    }

                } else {
                    try {
                        if (difficulty == 0) {
                            // Puzzles from 10 up come from the record store with a one-based index,
                            // so puzzle 10 reads entry 1 and puzzle 15 reads entry 6.
                            puzzles = GameSave.loadStoredPuzzles(0, selectedPuzzle-10 + 1);
                            solutions = GameSave.loadStoredSolutions(0, selectedPuzzle-10 + 1);
                        } else if (difficulty == 1) {
                            puzzles = GameSave.loadStoredPuzzles(1, selectedPuzzle-10 + 1);
                            solutions = GameSave.loadStoredSolutions(1, selectedPuzzle-10 + 1);
                        } else if (difficulty == 2) {
                            puzzles = GameSave.loadStoredPuzzles(2, selectedPuzzle-10 + 1);
                            solutions = GameSave.loadStoredSolutions(2, selectedPuzzle-10+ 1);
                        }
                    } catch (RecordStoreException ex) {
                        // A puzzle that cannot be loaded is not started: the How To Play page
                        // stays.
                        ex.printStackTrace();
                        // On a failed read game.state becomes 3 and the method returns before
                        // anything touches puzzles.
                        game.state = 3;
                        return;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        game.state = 3;
                        return;
                    }

                }

                // Initialize gameplay for the first puzzle entry
                puzzleIndex = 0;
                // Gameplay takes the first entry of both lists, and gridSize is that entry's
                // letter count, so a five-letter entry gives 5.
                game.wordScreen.wordLetters = puzzles[puzzleIndex];
                game.wordScreen.expectedAnswer = solutions[puzzleIndex];

                // Initialize gameplay state for play screen
                game.wordScreen.gridSize = game.wordScreen.wordLetters.length();
                // Scores are copied from the midlet before the wordScreen resets run.
                game.wordScreen.totalScore = game.midlet.totalScore;
                game.wordScreen.maxScore = game.midlet.maxScore;
                game.wordScreen.resetGame();
                game.wordScreen.resetStats();
                minSelection = 0;
                game.midlet.inGame = true;
                game.wordScreen.resetRoundScore();
                game.midlet.resumable = false;

                break;
            }

            case SCREEN_TERMS:
                break;

            case SCREEN_MORE_PUZZLES: {
                switch (selection) {
                    case 0: {
                        screen = SCREEN_DIFFICULTY;
                        itemCount = countItems(screen);
                        returning = true;
                        break;
                    }

                    case 1: { // Terms Screen
                        screen = SCREEN_TERMS;

                        game.textRenderer.text = termsText;
                        game.textRenderer.topIndex = 0;
                        game.textRenderer.setLayout(28, 71, GameCanvas.screenHeight - 71);
                        break;
                    }
                }

                break;
            }

            case SCREEN_DOWNLOADED_OK: {
                returning = false;
                // Built from the key before the += 10 below: a key of 9 gives 1 + 10 / 10 = 2
                // ranges here, and the key then becomes 19, which the next rebuild in activate or
                // back turns into 3.
                int[] newStarts = new int[1 + (game.midlet.saveData.keys[difficulty] + 1) / 10];
                for (int i = 0; i < newStarts.length; i++) {
                    newStarts[i] = i * 10 + 1;
                }
                rangeStarts = newStarts;
                screen = SCREEN_RANGES;
                itemCount = countItems(screen);
                if (itemCount > rangeStarts.length) {
                    itemCount = rangeStarts.length;
                }
                // Raises the stored key for the current difficulty by ten puzzles.
                game.midlet.saveData.keys[difficulty] += 10;
                // Restores the range page row and selectedPuzzle saved when that page was left.
                selection = selIndex[screen];
                selectedPuzzle = selSave[screen];
                break;
            }

            case SCREEN_TRIAL_ASK: {
                game.running = false;
                game.wordScreen.resultShown = false;
                // The trial always plays at Novice level.
                difficulty=0;

                 // Trial play always uses the easy files, line selectedPuzzle.
                 puzzles = readResourceLines(selectedPuzzle, "/puzzles/easy.txt");
                 solutions= readResourceLines(selectedPuzzle, "/puzzles/easySolution.txt");

                // Initialize gameplay for the first puzzle entry
                puzzleIndex = 0;
                // Same first-entry setup as the How To Play path, followed by game.state 4 and
                // screenState 0 to enter play.
                game.wordScreen.wordLetters = puzzles[puzzleIndex];
                game.wordScreen.expectedAnswer = solutions[puzzleIndex];

                // Initialize gameplay state for play screen
                game.wordScreen.gridSize = game.wordScreen.wordLetters.length();
                game.wordScreen.totalScore = game.midlet.totalScore;
                game.wordScreen.maxScore = game.midlet.maxScore;
                game.wordScreen.resetGame();
                game.wordScreen.resetStats();
                minSelection = 0;
                game.midlet.inGame = true;
                game.wordScreen.resetRoundScore();
                game.midlet.resumable = false;
                game.state = 4;
                PuzzleScreen.screenState = 0;
                System.out.println("goin in the game.............");

                break;
            }
            case SCREEN_TRIAL_EXPIRED: {

                // Same buy URL and exit as main menu row 0.
                String buyURL=game.midlet.getAppProperty("buyURL");

                        String url=buyURL+"?gid="+game.midlet.getAppProperty("gameId");

                        try {

                              requestAndExit(url);

                        } catch (ConnectionNotFoundException ex) {

                            ex.printStackTrace();
                        }

                break;
            }
        }
     }

public final String[] readResourceLines(int nLines, String path) {
        InputStream is = this.getClass().getResourceAsStream(path);
        String[] encLines = null;
        try {
            for (int i=0; i<nLines; i++) {
               readLine(is);
            }
            encLines = readCountedStrings(is);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return encLines;
    }

    /**
     * Reads one byte at a time, cast to char, until '\n'; the trim removes a trailing '\r' and
     * surrounding spaces. The newline itself is consumed and not returned.
     */
    private static String readLine(InputStream is) throws IOException {
        StringBuffer sb = new StringBuffer();
        char c;
        while ((c = (char)is.read()) != '\n') {
            sb.append(c);
        }
        return sb.toString().trim();
    }

    /**
     * Reads the count, then up to that many tokens. "3,ab,cd,ef" gives ab, cd and ef, while
     * "3,ab$" stops after ab and leaves the last two slots null.
     */
    private String[] readCountedStrings(InputStream is) throws IOException {
        // Format: [count],x,y,z,...
        int n = Integer.parseInt(readToken(is, ','));
        String[] strings = new String[n];
        for (int i=0; i<n; i++) {
            strings[i] = readToken(is, ',');
            // listEnded belongs to the token just read, so it must be checked after each readToken
            // call, not before it.
            if (listEnded) break;
        }
        return strings;
    }

    /**
     * Reads characters up to SEPARATOR, a newline or '$', and returns them trimmed without the
     * terminator. listEnded records whether '$' ended the token. It is a field, so its value stays
     * until the next call.
     */
    private String readToken(InputStream is, final char SEPARATOR) throws IOException {
        StringBuffer sb = new StringBuffer();
        char c;
        while (true) {
            c = (char)is.read();
            if (c == '$') {
                listEnded = true;
                break;
            } else if (c == SEPARATOR || c == '\n') {
                listEnded = false;
                break;
            } else {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

   /**
    * Reloads entry puzzleIndex of the lists activate read and resets the game; unlike starting a
    * puzzle, it does not reset stats or scores.
    */
   public final void loadCurrentPuzzle() {
       game.wordScreen.wordLetters = puzzles[puzzleIndex];
       game.wordScreen.expectedAnswer = solutions[puzzleIndex];
       game.wordScreen.gridSize = game.wordScreen.wordLetters.length();
       game.wordScreen.resetGame();
    }

/**
 * Goes one step back from the current page, restoring the selection and saved values that activate
 * stored on the way in. The main menu goes to exit confirmation, the download-in-progress and
 * download-done pages ignore back, and the main menu pages return to the row that opened them.
 */
public final void back() {
        final int SCREEN_MAIN_MENU = 0;
        final int SCREEN_CATEGORY_MENU = 1;
        final int SCREEN_DIFFICULTY = 2;
        final int SCREEN_RANGES = 3;
        final int SCREEN_PUZZLES = 4;
        final int SCREEN_HOW_TO = 5;
        final int SCREEN_STATS = 6;
        final int SCREEN_OPTIONS = 7;
        final int SCREEN_HELP = 8;
        final int SCREEN_ABOUT = 9;
        final int SCREEN_EXIT_CONFIRM = 10;
        final int SCREEN_MORE_PUZZLES = 11;
        final int SCREEN_TERMS = 12;
        final int SCREEN_DOWNLOADING = 13;
        final int SCREEN_DOWNLOADED_OK = 14;
        final int SCREEN_DOWNLOAD_FAIL = 15;
        final int SCREEN_ALREADY_SOLVED = 16;
        final int SCREEN_NOT_AVAILABLE = 17;
        final int SCREEN_TRIAL_ASK = 18;
        final int SCREEN_TRIAL_EXPIRED = 19;

        switch (screen) {

           case SCREEN_MAIN_MENU:
                screen = SCREEN_EXIT_CONFIRM;
                break;

            case SCREEN_CATEGORY_MENU:
                screen = SCREEN_MAIN_MENU;
                itemCount = countItems(screen);
                // Main menu resumes at its lowest selectable row.
                selection = minSelection;

                break;

            case SCREEN_DIFFICULTY:
                screen = SCREEN_CATEGORY_MENU;
                itemCount = countItems(screen);
                selection = 0;
                break;

            case SCREEN_RANGES:
                screen = SCREEN_DIFFICULTY;
                itemCount = countItems(screen);
                // selSave[2] and selIndex[2] were stored by activate when this difficulty page was
                // left.
                difficulty = selSave[screen];
                selection = selIndex[screen];
                break;

            case SCREEN_PUZZLES:
                screen = SCREEN_RANGES;
                // Restores the range row and selectedPuzzle saved when the range page was left;
                // itemCount keeps its current value here and is only clamped to the rebuilt range
                // count below.
                selection = selIndex[screen];
                selectedPuzzle = selSave[screen];

                // Same range count rule as activate, so a key that changed while away shows the
                // new number of ranges.
                int x = 1 + (game.midlet.saveData.keys[difficulty] + 1) / 10;

                // Only rebuild when needed
                if (x != rangeStarts.length) {
                    int[] newStarts = new int[x];
                    for (int i = 0; i < newStarts.length; i++) {
                        newStarts[i] = i * 10 + 1;
                    }
                    rangeStarts = newStarts;
                }

                if (itemCount > rangeStarts.length) {
                    itemCount = rangeStarts.length;
                }

                break;
            case SCREEN_ALREADY_SOLVED:

                screen = SCREEN_PUZZLES;
                itemCount = countItems(screen);
                // selIndex[4] and selSave[4] were stored by activate when a puzzle was chosen, so
                // selectedPuzzle goes back to its value before the puzzle index was added.
                selection = selIndex[screen];
                selectedPuzzle = selSave[screen];

                break;

            case SCREEN_HOW_TO:
                screen = SCREEN_PUZZLES;

                itemCount = countItems(screen);
                selection = selIndex[screen];
                selectedPuzzle = selSave[screen];
                break;

            case SCREEN_STATS:
                // Each page returns to the main menu row that opened it: 4 Stats, 3 Options, 2
                // Help, 5 About and 6 Exit.
                selection = 4;
                screen = SCREEN_MAIN_MENU;
                itemCount = countItems(screen);

                break;
            case SCREEN_OPTIONS:
                selection = 3;
                screen = SCREEN_MAIN_MENU;
                itemCount = countItems(screen);
                break;
            case SCREEN_HELP:
                selection = 2;
                screen = SCREEN_MAIN_MENU;
                itemCount = countItems(screen);
                break;
            case SCREEN_ABOUT:
                selection = 5;
                screen = SCREEN_MAIN_MENU;
                itemCount = countItems(screen);
                break;
            case SCREEN_EXIT_CONFIRM:
                selection = 6;
                screen = SCREEN_MAIN_MENU;
                itemCount = countItems(screen);
                break;
            case SCREEN_TERMS:
                screen = SCREEN_MORE_PUZZLES;
                itemCount = countItems(screen);
                // Terms returns to its own row on the more-puzzles page.
                selection = 1;
                break;
            case SCREEN_MORE_PUZZLES:
                screen = SCREEN_CATEGORY_MENU;
                itemCount = countItems(screen);
                selection=1;
                break;
            case SCREEN_DOWNLOADING:
                break;

            case SCREEN_DOWNLOAD_FAIL:
                screen = SCREEN_MORE_PUZZLES;
                itemCount = countItems(screen);
                selection = 0;
                break;

            case SCREEN_DOWNLOADED_OK:
                break;

            case SCREEN_NOT_AVAILABLE:
                // Leaving this page clears inGame and sets the intro screen's introStage to 1
                // before the main menu opens on row 1.
                game.midlet.inGame = false;
                game.introScreen.introStage = 1;
                selection = 1;
                screen = SCREEN_MAIN_MENU;
                itemCount = countItems(screen);
                break;

            case SCREEN_TRIAL_ASK:
                screen = SCREEN_MAIN_MENU;
                itemCount = countItems(screen);
                selection = 1;
                break;
            case SCREEN_TRIAL_EXPIRED:
                screen = SCREEN_MAIN_MENU;
                itemCount = countItems(screen);
                selection = 1;
                break;

        }
    }
   /**
    * Fire and the centre key share one handler.
    */
   public final void fire() {

       activate();
    }
  /**
   * Moves the highlight up. Plain lists wrap from the top row to the last one; the range and
   * puzzle lists scroll instead of wrapping, and text pages scroll the pager. Pages without a row
   * list ignore the key.
   */
  public final void moveUp() {
        final int SCREEN_MAIN_MENU = 0;
        final int SCREEN_CATEGORY_MENU = 1;
        final int SCREEN_DIFFICULTY = 2;
        final int SCREEN_RANGES = 3;
        final int SCREEN_PUZZLES = 4;
        final int SCREEN_HOW_TO = 5;
        final int SCREEN_STATS = 6;
        final int SCREEN_OPTIONS = 7;
        final int SCREEN_HELP = 8;
        final int SCREEN_ABOUT = 9;
        final int SCREEN_EXIT_CONFIRM = 10;
        final int SCREEN_MORE_PUZZLES = 11;
        final int SCREEN_TERMS = 12;
        final int SCREEN_DOWNLOADING = 13;
        final int SCREEN_DOWNLOADED_OK = 14;
        final int SCREEN_DOWNLOAD_FAIL = 15;
        final int SCREEN_ALREADY_SOLVED = 16;
        final int SCREEN_NOT_AVAILABLE = 17;
        final int SCREEN_TRIAL_ASK = 18;

        switch (screen) {

             case SCREEN_MAIN_MENU:
                // The main menu wraps below minSelection: with 7 rows and minSelection 0, up from
                // row 0 goes to row 6.
                if (selection > minSelection) {
                    selection--;
                } else {
                    selection = itemCount - 1;
                }
                break;

            case SCREEN_MORE_PUZZLES:
                if (selection > 0) {
                    selection--;
                } else {
                    selection = itemCount - 1;
                }
                break;

            case SCREEN_CATEGORY_MENU:
                if (selection > 0) {
                    selection--;
                } else {
                    selection = itemCount - 1;
                }
                break;

            case SCREEN_OPTIONS:
                if (selection > 0) {
                    selection--;
                } else {
                    selection = itemCount - 1;
                }
                break;

            case SCREEN_DIFFICULTY:
                    if (selection > 0) {
                        selection --;
                    } else {
                        selection = itemCount-1;

                    }
                    // Difficulty follows the highlight at once, so the range page reads the newly
                    // highlighted level.
                    difficulty = selection;
                break;

            case SCREEN_RANGES:
                 if (selection > 0) {
                        selection --;

                    } else {

                        // At the top row the list scrolls one range earlier, if there is one, and
                        // the highlight stays on row 0.
                        selection = 0;
                          if (firstRange> 0) {
                       firstRange--;

                    }
                    }
                break;
            case SCREEN_PUZZLES:
                      if (selection > 0) {
                        selection--;

                    } else {
                      // At the top row the puzzle list scrolls up one, down to no scroll.
                      selection = 0;
                        if (puzzleScroll > 0) {
                    puzzleScroll--;

                }
                    }

                break;
             case SCREEN_HOW_TO:

                // Up passes -1 to the pager's scroll and down passes -2.
                game.textRenderer.scroll(-1);
                break;

            case SCREEN_STATS:
                break;
            case SCREEN_ALREADY_SOLVED:
                break;

            case SCREEN_HELP:
                game.textRenderer.scroll(-1);
                break;
            case SCREEN_EXIT_CONFIRM:
                break;
            case SCREEN_ABOUT:
                game.textRenderer.scroll(-1);
                break;
            case SCREEN_TERMS:
                game.textRenderer.scroll(-1);
                break;
            case SCREEN_DOWNLOADING:
                break;
            case SCREEN_DOWNLOADED_OK:
                break;
            case SCREEN_NOT_AVAILABLE:
                break;
            case SCREEN_DOWNLOAD_FAIL:
                break;
            case SCREEN_TRIAL_ASK:
                break;

        }

    }
 /**
  * Moves the highlight down. Plain lists wrap from the last row to the first, the main menu to
  * minSelection; the range and puzzle lists scroll at their last row, and text pages scroll the
  * pager.
  */
 public final void moveDown() {
        final int SCREEN_MAIN_MENU = 0;
        final int SCREEN_CATEGORY_MENU = 1;
        final int SCREEN_DIFFICULTY = 2;
        final int SCREEN_RANGES = 3;
        final int SCREEN_PUZZLES = 4;
        final int SCREEN_HOW_TO = 5;
        final int SCREEN_STATS = 6;
        final int SCREEN_OPTIONS = 7;
        final int SCREEN_HELP = 8;
        final int SCREEN_ABOUT = 9;
        final int SCREEN_EXIT_CONFIRM = 10;
        final int SCREEN_MORE_PUZZLES = 11;
        final int SCREEN_TERMS = 12;
        final int SCREEN_DOWNLOADING = 13;
        final int SCREEN_DOWNLOADED_OK = 14;
        final int SCREEN_DOWNLOAD_FAIL = 15;
        final int SCREEN_ALREADY_SOLVED = 16;
        final int SCREEN_NOT_AVAILABLE = 17;
        final int SCREEN_TRIAL_ASK = 18;

        switch (screen) {

            case SCREEN_MAIN_MENU:
                if (selection < itemCount - 1) {
                    selection++;
                } else {
                    // With 7 rows, down from row 6 goes back to minSelection.
                    selection = minSelection;
                }

                break;

            case SCREEN_CATEGORY_MENU:
                if (selection < itemCount - 1) {
                    selection++;
                } else {
                    selection = 0;
                }
                break;

           case SCREEN_OPTIONS:
                if (selection < itemCount - 1) {
                    selection++;
                } else {
                    selection = 0;
                }
                break;

            case SCREEN_DIFFICULTY:

			if (selection < itemCount-1) {
                                selection++;
                            } else {
                                selection = 0;

                            }
                            difficulty = selection;
                break;

            case SCREEN_MORE_PUZZLES:
                if (selection < itemCount - 1) {
                    selection++;
                } else {
                    selection = 0;
                }
                break;

            case SCREEN_RANGES:

               if (selection < itemCount - 1) {
                        selection ++;

                    } else {
                        // The highlight stays on the last row while the list scrolls under it.
                        selection = itemCount-1;

                        // Scrolls only while a hidden range remains below. firstRange stops at
                        // rangeStarts.length - itemCount, so with 10 ranges and 5 rows the last row
                        // at firstRange = 5 shows rangeStarts[9].
                        if ( firstRange < rangeStarts.length - itemCount) {
                            firstRange++;

                        }
                    }
                break;

            case SCREEN_PUZZLES:
                   if (selection < itemCount - 1) {
                        selection++;

                    } else {
                        selection = itemCount-1;

                        // With five rows, a scroll of 5 shows puzzles 6 to 10 of the range.
                        if (puzzleScroll < 5) {
                            puzzleScroll++;

                        }
                    }

                break;
            case SCREEN_HOW_TO:

                  game.textRenderer.scroll(-2);
                break;

            case SCREEN_STATS:

                break;
            case SCREEN_ALREADY_SOLVED:
                break;

            case SCREEN_HELP:
                game.textRenderer.scroll(-2);
                break;
            case SCREEN_EXIT_CONFIRM:
                break;
            case SCREEN_ABOUT:
                game.textRenderer.scroll(-2);
                break;
            case SCREEN_TERMS:
                game.textRenderer.scroll(-2);
                break;
           case SCREEN_DOWNLOADING:
                break;
            case SCREEN_DOWNLOADED_OK:
                break;
            case SCREEN_NOT_AVAILABLE:
                break;
            case SCREEN_DOWNLOAD_FAIL:
                break;
            case SCREEN_TRIAL_ASK:
                break;

        }

    }
    /**
     * stats refers to the wordScreen array itself, so changes to it show on the next paint; a
     * statsIndex outside 0 to 2 keeps the old array. totalScore is refreshed for the Grand Total
     * row.
     */
    private void loadStats() {
        // Populate stats for the currently selected difficulty key
        if (this.statsIndex == 0) {
            this.stats = game.wordScreen.easyBest;
        } else if (this.statsIndex == 1) {
            this.stats = game.wordScreen.mediumBest;
        } else if (this.statsIndex == 2) {
            this.stats = game.wordScreen.hardBest;
        }
        game.wordScreen.totalScore=game.midlet.totalScore;
    }
 /**
  * Only Options row 0 reacts: left lowers the volume and replays the level's track, so 3 becomes 2
  * and 2 becomes 1, while at 1 or 0 it sets volume 0 and stops the music.
  */
 public final void moveLeft() {
        final int SCREEN_DIFFICULTY = 2;
        final int SCREEN_RANGES = 3;
        final int SCREEN_HOW_TO = 5;
        final int SCREEN_STATS = 6;
        final int SCREEN_OPTIONS = 7;
        final int SCREEN_HELP = 8;
        final int SCREEN_ABOUT = 9;
        final int SCREEN_EXIT_CONFIRM = 10;
        final int SCREEN_TERMS = 12;
        final int SCREEN_ALREADY_SOLVED = 16;
        final int SCREEN_TRIAL_ASK = 18;

        switch (screen) {

            case SCREEN_STATS:
                break;
            case SCREEN_OPTIONS:
                switch (selection) {
                    case 0: // Music volume
                        if (game.volume > 1)
                        {
                            game.musicStarted = true;
                            game.volume--;
                            game.musicPlayer.playTrack((byte)game.wordScreen.level);
                        }
                        else
                        {
                            game.volume = 0;
                            game.musicStarted = false;
                            game.musicPlayer.stopMusic();
                        }

                        break;

                }

                break;

            case SCREEN_DIFFICULTY:
                break;
            case SCREEN_RANGES:

                break;

            case SCREEN_HOW_TO:

                break;
            case SCREEN_EXIT_CONFIRM:
                break;
            case SCREEN_HELP:
                break;

            case SCREEN_ABOUT:
                break;
            case SCREEN_TERMS:
                break;
            case SCREEN_ALREADY_SOLVED:

                break;
            case SCREEN_TRIAL_ASK:
                break;
        }

    }
/**
 * Only Options row 0 reacts: right raises the volume by one up to 3 and replays the level's track;
 * at 3 it does nothing, unlike Fire, which wraps to off.
 */
public final void moveRight() {
        final int SCREEN_DIFFICULTY = 2;
        final int SCREEN_RANGES = 3;
        final int SCREEN_HOW_TO = 5;
        final int SCREEN_STATS = 6;
        final int SCREEN_OPTIONS = 7;
        final int SCREEN_HELP = 8;
        final int SCREEN_ABOUT = 9;
        final int SCREEN_EXIT_CONFIRM = 10;
        final int SCREEN_ALREADY_SOLVED = 16;
        final int SCREEN_TRIAL_ASK = 18;

        switch (screen) {

            case SCREEN_STATS:

                break;
            case SCREEN_OPTIONS:
                switch (selection) {
                    case 0: // Music volume
                        if (game.volume < 3)
                        {
                            game.musicStarted = true;
                            game.volume++;
                            game.musicPlayer.playTrack((byte)game.wordScreen.level);
                        }

                        break;

                }

                break;
            case SCREEN_DIFFICULTY:
						break;
					case SCREEN_EXIT_CONFIRM:
						break;

            case SCREEN_RANGES:

                break;

             case SCREEN_HOW_TO:

                break;

            case SCREEN_HELP:
                break;

            case SCREEN_ABOUT:
                break;

            case SCREEN_ALREADY_SOLVED:

                break;
            case SCREEN_TRIAL_ASK:
                break;
        }

    }
/**
 * Passes a pair of label numbers to drawSoftKeyLabels for each page; every screen number 0 to 19
 * has a case, and pages that share a pair are grouped.
 */
public final void paintHeader(Graphics g) {
        final int SCREEN_MAIN_MENU = 0;
        final int SCREEN_CATEGORY_MENU = 1;
        final int SCREEN_DIFFICULTY = 2;
        final int SCREEN_RANGES = 3;
        final int SCREEN_PUZZLES = 4;
        final int SCREEN_HOW_TO = 5;
        final int SCREEN_STATS = 6;
        final int SCREEN_OPTIONS = 7;
        final int SCREEN_HELP = 8;
        final int SCREEN_ABOUT = 9;
        final int SCREEN_EXIT_CONFIRM = 10;
        final int SCREEN_MORE_PUZZLES = 11;
        final int SCREEN_TERMS = 12;
        final int SCREEN_DOWNLOADING = 13;
        final int SCREEN_DOWNLOADED_OK = 14;
        final int SCREEN_DOWNLOAD_FAIL = 15;
        final int SCREEN_ALREADY_SOLVED = 16;
        final int SCREEN_NOT_AVAILABLE = 17;
        final int SCREEN_TRIAL_ASK = 18;
        final int SCREEN_TRIAL_EXPIRED = 19;

          // Soft key labels for each screen
          switch (screen) {

             case SCREEN_MAIN_MENU: {
                game.drawSoftKeyLabels(g, 2, 3);

                break;
            }

            case SCREEN_CATEGORY_MENU:
            case SCREEN_OPTIONS:
            case SCREEN_DIFFICULTY:
			{
                game.drawSoftKeyLabels(g, 2, 8);
                break;
            }

            case SCREEN_MORE_PUZZLES: {
                game.drawSoftKeyLabels(g, 2, 8);
                break;
            }

            case SCREEN_RANGES:
            {
                game.drawSoftKeyLabels(g, 2, 8);
                break;
            }
            case SCREEN_PUZZLES: {
               game.drawSoftKeyLabels(g, 2, 8);
                break;
            }
            case SCREEN_ALREADY_SOLVED: {
               game.drawSoftKeyLabels(g, 14, 8);
                break;
            }

            case SCREEN_STATS:
            case SCREEN_HELP:
            case SCREEN_ABOUT: {
                  game.drawSoftKeyLabels(g, 9, 8);
                break;
            }

            case SCREEN_HOW_TO: {
                 game.drawSoftKeyLabels(g, 13, 8);

                break;
            }
            case SCREEN_EXIT_CONFIRM: {
                  game.drawSoftKeyLabels(g, 0, 1);
                break;
            }
            case SCREEN_TERMS: {
                 game.drawSoftKeyLabels(g, 9, 8);

                break;
            }

            case SCREEN_DOWNLOADING: {

                game.drawSoftKeyLabels(g, 9, 7);
                break;
            }
            case SCREEN_DOWNLOADED_OK: {

                game.drawSoftKeyLabels(g, 6, 9);
                break;
            }
            case SCREEN_NOT_AVAILABLE: {

                game.drawSoftKeyLabels(g, 9, 8);

                break;
            }
            case SCREEN_DOWNLOAD_FAIL: {

                game.drawSoftKeyLabels(g, 9, 8);
                break;
            }
            case SCREEN_TRIAL_EXPIRED: {

                game.drawSoftKeyLabels(g, 16, 4);
                break;
            }
            case SCREEN_TRIAL_ASK: {

                game.drawSoftKeyLabels(g, 17, 4);
                break;
            }

        }
    }
  /**
   * Maps number keys 2, 4, 5, 6 and 8 to up, left, fire, right and down; any other key is ignored.
   */
  public final void keyString(int keynum) {
        switch (keynum) {

            case Canvas.KEY_NUM2:
                moveUp();
                break;

            case Canvas.KEY_NUM4:
                moveLeft();
                break;
            case Canvas.KEY_NUM5:
                fire();
                break;
            case Canvas.KEY_NUM6:
                moveRight();
                break;

            case Canvas.KEY_NUM8:
                moveDown();
                break;

        }

    }

    // Vertical offset of the row marker
    private int ymarker = DEFAULT_ARROW_DY;

}
