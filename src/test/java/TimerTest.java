/*
 * Starts the first easy word and waits for the first HUD tile to fill. It then sets the clock to
 * its limit and waits for time-over state 1. A key press there restarts the same word with the
 * clock and tiles reset, and wordCount reads 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimerTest {
    @Test
    public void hudFillsEachStepAndTimeOverRestartsTheEntry() throws Exception {
        final GameCanvas canvas = GameDriver.startToMenu(false);
        GameDriver.press(GameDriver.FIRE, GameDriver.LEFT_SOFT);
        final PuzzleScreen play = canvas.wordScreen;
        assertEquals(3, play.timePerStep);
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() {
                return play.filledTiles == 1;
            }
        });
        // With three seconds per step, the clock reads at least 4 by the time one tile has filled.
        assertTrue(play.seconds >= 4);
        // Jumping straight to the limit brings on time-over without waiting out the whole clock.
        play.seconds = play.timeLimit;
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() {
                return PuzzleScreen.screenState == 1;
            }
        });
        assertEquals(2, play.wordCount);
        GameDriver.press('5');
        assertEquals(0, PuzzleScreen.screenState);
        assertTrue(play.seconds < 2);
        assertEquals(0, play.filledTiles);
        assertEquals("LEMON", play.expectedAnswer);
    }
}
