/*
 * Checks that the menu starts silent after sound is declined and has seven rows that wrap at both
 * ends. Keypad 8, 2 and 5 act as DOWN, UP and FIRE. Right soft backs out of Help to row 2, and on
 * the menu itself opens screen 10, the same screen row 6 leads to.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void sevenRowsWrapAndKeypadDigitsActAsArrows() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        assertFalse(canvas.musicStarted);
        assertNull(MusicPlayer.player);
        ScreenManager menu = canvas.introScreen;
        assertEquals(7, menu.itemCount);
        GameDriver.press(GameDriver.UP, GameDriver.UP);
        assertEquals(6, menu.selection);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(0, menu.selection);
        // From row 0, two 8s and then a 2 land on row 1, moving like DOWN, DOWN, UP.
        GameDriver.press('8', '8', '2');
        assertEquals(1, menu.selection);
        GameDriver.press('8', '5');
        assertEquals(8, menu.screen);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(0, menu.screen);
        assertEquals(2, menu.selection);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(10, menu.screen);
    }
}
