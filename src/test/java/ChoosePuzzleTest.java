/*
 * Walks the category menu down to one puzzle: category, difficulty, range list, puzzle list and
 * the entry screen, then starts a round from the list. It then marks the puzzle with a flag and
 * checks that the list paints a yellow mark for it and that FIRE leads to screen 16 instead. It
 * ends by backing out with right soft one screen at a time, checking the row and difficulty each
 * screen restores.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChoosePuzzleTest {
    @Test
    public void categoryDifficultyRangeListHowToPlayAndAlreadySolved() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        ScreenManager menu = GameDriver.openCategoryMenu();
        GameDriver.press(GameDriver.FIRE);
        assertEquals(2, menu.screen);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(1, menu.difficulty);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(3, menu.screen);
        assertEquals(1, menu.itemCount);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(4, menu.screen);
        // The list does not wrap: twelve DOWNs stop at entry 9, the cursor on row 4 with the list
        // scrolled by 5 beneath it.
        for (int i = 0; i < 12; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        assertEquals(4, menu.selection);
        assertEquals(5, menu.puzzleScroll);
        // UP moves to entry 8, and FIRE opens it on screen 5.
        GameDriver.press(GameDriver.UP, GameDriver.FIRE);
        assertEquals(5, menu.screen);
        assertEquals(8, menu.selectedPuzzle);
        // Going back restores the list on row 3 and clears selectedPuzzle to 0.
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(4, menu.screen);
        assertEquals(3, menu.selection);
        assertEquals(0, menu.selectedPuzzle);
        GameDriver.press(GameDriver.FIRE, GameDriver.LEFT_SOFT);
        assertEquals(4, GameCanvas.state);
        assertEquals("GUITAR", canvas.wordScreen.expectedAnswer);
        assertEquals(180, canvas.wordScreen.timeLimit);

        // Puts the canvas back in state 3 and sets flag (8, 1), so the list paints the mark and
        // FIRE on that row opens screen 16 instead of screen 5.
        GameCanvas.state = 3;
        canvas.setFlag(8, 1);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(4, menu.screen);
        // Paints one frame off-screen and reads a single pixel at x 141, y 105 + 3 * 34 + 1 = 208,
        // row 3 of the list; masking with 0xFFFFFF drops the alpha byte.
        javax.microedition.lcdui.Image frame = javax.microedition.lcdui.Image.createImage(240, 320);
        canvas.paint(frame.getGraphics());
        int[] mark = new int[1];
        frame.getRGB(mark, 0, 1, 141, 105 + 3 * 34 + 1, 1, 1);
        assertEquals(0xFFFF00, mark[0] & 0xFFFFFF);
        // On screen 16, right soft goes back to the list, while left soft goes on to screen 5.
        GameDriver.press(GameDriver.FIRE);
        assertEquals(16, menu.screen);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(4, menu.screen);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(16, menu.screen);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(5, menu.screen);
        // Each right soft climbs one screen, and the difficulty and category screens come back on
        // the row chosen earlier (difficulty 1, category row 0).
        GameDriver.press(GameDriver.RIGHT_SOFT, GameDriver.RIGHT_SOFT);
        assertEquals(3, menu.screen);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(2, menu.screen);
        assertEquals(1, menu.selection);
        assertEquals(1, menu.difficulty);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(1, menu.screen);
        assertEquals(0, menu.selection);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(0, menu.screen);
    }
}
