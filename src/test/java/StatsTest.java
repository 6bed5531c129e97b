/*
 * Solves the first easy word, returns to menu screen 0 and opens the stats screen. It checks that
 * the stats show one solved word with that word's score and row 0 twice, and that the grand total
 * equals the word's row 5.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatsTest {
    @Test
    public void statsShowTheEasyBestRecordAndGrandTotalOfASolvedWord() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        GameDriver.press(GameDriver.FIRE, GameDriver.LEFT_SOFT);
        GameDriver.type("LEMON");
        GameDriver.press('#');
        int[] rows = canvas.wordScreen.roundResults;
        GameDriver.press(GameDriver.LEFT_SOFT, GameDriver.LEFT_SOFT, GameDriver.UP, GameDriver.FIRE,
                GameDriver.LEFT_SOFT, GameDriver.RIGHT_SOFT);
        ScreenManager menu = canvas.introScreen;
        assertEquals(0, menu.screen);
        // Three downs and fire open screen 6, a list of five items, and its stats array matches
        // the easy best array recorded after the solve.
        GameDriver.press(GameDriver.DOWN, GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(6, menu.screen);
        assertEquals(5, menu.itemCount);
        assertArrayEquals(new int[] {1, rows[3], rows[0], rows[0]}, menu.stats);
        assertEquals(rows[5], canvas.wordScreen.totalScore);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(4, menu.selection);
    }
}
