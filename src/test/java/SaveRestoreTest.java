/*
 * Plays and solves the first easy word, then uses the menu to change the level, reach menu screen
 * 19 and leave. It then starts a second game with the same "--rms file" arguments and checks the
 * values that game loads: level, colour, total score, easy best record, flags and saved
 * difficulty. It also checks that the stats screen shows them. user.home points at a new temporary
 * directory for both runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SaveRestoreTest {
    @Test
    public void whatOneRunSavesTheNextRunLoadsAndShows() throws Exception {
        File home = Files.createTempDirectory("rms").toFile();
        // The property stays set after the first game, so the second start below reads from the
        // same home directory.
        System.setProperty("user.home", home.getPath());
        GameCanvas canvas = GameDriver.startToMenu(false, "--rms", "file");
        GameDriver.press(GameDriver.FIRE, GameDriver.LEFT_SOFT);
        GameDriver.type("LEMON");
        GameDriver.press('#');
        // Row 5 is read right after the answer is accepted, and the second game must load it back
        // as both its total score and the easy best score.
        int score = canvas.wordScreen.roundResults[5];
        GameDriver.press(GameDriver.LEFT_SOFT, GameDriver.LEFT_SOFT, GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
        GameDriver.press(GameDriver.UP, GameDriver.LEFT_SOFT);
        assertEquals(2, canvas.wordScreen.level);
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE, GameDriver.LEFT_SOFT, GameDriver.LEFT_SOFT);
        assertEquals(19, canvas.introScreen.screen);
        GameDriver.press(GameDriver.RIGHT_SOFT, GameDriver.RIGHT_SOFT, GameDriver.LEFT_SOFT);

        // This uses start rather than startToMenu, so the loaded values are checked before the
        // menu is reached.
        GameCanvas second = GameDriver.start("--rms", "file");
        assertEquals(2, second.midlet.startLevel);
        assertEquals(2, second.wordScreen.level);
        assertEquals(7, second.introScreen.highColour);
        assertEquals(score, second.midlet.totalScore);
        assertEquals(1, second.wordScreen.easyBest[0]);
        assertEquals(score, second.wordScreen.easyBest[1]);
        assertTrue(second.hasFlag(0, 0));
        assertFalse(second.hasFlag(1, 0));
        assertEquals(150000, second.midlet.maxScore);
        assertEquals(0, second.midlet.savedDifficulty);
        GameDriver.waitForState(1);
        GameDriver.press(GameDriver.RIGHT_SOFT, GameDriver.FIRE, GameDriver.DOWN, GameDriver.DOWN, GameDriver.DOWN,
                GameDriver.FIRE);
        // Screen 6 is the stats screen, and its second entry matches the score carried over from
        // the first game.
        assertEquals(6, second.introScreen.screen);
        assertEquals(score, second.introScreen.stats[1]);
        assertEquals(score, second.wordScreen.totalScore);
    }
}
