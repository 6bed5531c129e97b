/*
 * From the main menu, fire on the default item 1 opens prompt screen 18, and right soft backs out
 * to screen 0 with the selection kept. Fire then left soft start the first easy word, with "NLOEM"
 * for "LEMON" on a five-letter grid and a 60-second limit.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrialPlayTest {
    @Test
    public void playPromptStartsTheTrialOnTheFirstEasyEntry() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        ScreenManager menu = canvas.introScreen;
        assertEquals(1, menu.selection);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(18, menu.screen);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(0, menu.screen);
        assertEquals(1, menu.selection);
        GameDriver.press(GameDriver.FIRE, GameDriver.LEFT_SOFT);
        assertEquals(4, GameCanvas.state);
        assertEquals(0, PuzzleScreen.screenState);
        assertEquals("NLOEM", canvas.wordScreen.wordLetters);
        assertEquals("LEMON", canvas.wordScreen.expectedAnswer);
        assertEquals(5, canvas.wordScreen.gridSize);
        assertEquals(60, canvas.wordScreen.timeLimit);
    }
}
