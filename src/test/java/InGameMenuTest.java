/*
 * Starts a round and works through its in-game menu: resume, sound, theme and exit. Opening the
 * menu and resuming switch PuzzleScreen.screenState between 3 and 0, and wordCount reads 4 with
 * the menu open and 3 on the theme list. Moving on the theme list previews a theme and FIRE
 * applies it. Confirming exit with left soft returns to menu screen 19 with the unsolved round
 * recorded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest {
    @Test
    public void resumeSoundThemeAndExitGame() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        GameDriver.press(GameDriver.FIRE, GameDriver.LEFT_SOFT);
        PuzzleScreen play = canvas.wordScreen;
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(3, PuzzleScreen.screenState);
        assertEquals(4, play.wordCount);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(0, PuzzleScreen.screenState);

        // DOWN and FIRE on the sound row raise the volume to 1 and start the music. RIGHT and LEFT
        // then step it, clamping at 3 and at 0, and at 0 the music stops.
        GameDriver.press(GameDriver.LEFT_SOFT, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(1, canvas.volume);
        assertTrue(canvas.musicStarted);
        GameDriver.press(GameDriver.RIGHT, GameDriver.RIGHT, GameDriver.RIGHT);
        assertEquals(3, canvas.volume);
        GameDriver.press(GameDriver.LEFT, GameDriver.LEFT, GameDriver.LEFT);
        assertEquals(0, canvas.volume);
        assertEquals(false, canvas.musicStarted);

        // DOWN and FIRE open the theme list, on screenState 4 with three entries.
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(4, PuzzleScreen.screenState);
        assertEquals(3, play.wordCount);
        // Keeps the current background tile to show that just moving the cursor swaps it:
        // listIndex goes to 1 while level stays 0.
        Object spring = canvas.introScreen.bgTileImg;
        GameDriver.press(GameDriver.DOWN);
        assertEquals(1, play.listIndex);
        assertEquals(0, play.level);
        assertTrue(spring != canvas.introScreen.bgTileImg);
        // Right soft goes back to the menu. Reopening the list and pressing UP twice gives
        // selection 2, and FIRE applies it: level 2, startLevel 2 and highColour 7.
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(3, PuzzleScreen.screenState);
        GameDriver.press(GameDriver.FIRE, GameDriver.UP, GameDriver.UP, GameDriver.FIRE);
        assertEquals(3, PuzzleScreen.screenState);
        assertEquals(2, play.selected);
        assertEquals(2, play.level);
        assertEquals(2, canvas.midlet.startLevel);
        assertEquals(7, canvas.introScreen.highColour);

        // DOWN and FIRE on the exit row open the confirm on screenState 5, and right soft cancels
        // it. Left soft opens it again and confirms, ending on menu screen 19 with flag (0, 0) set
        // and savedUnsolved true.
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(5, PuzzleScreen.screenState);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(3, PuzzleScreen.screenState);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(5, PuzzleScreen.screenState);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(3, GameCanvas.state);
        assertEquals(19, canvas.introScreen.screen);
        assertTrue(canvas.hasFlag(0, 0));
        assertTrue(canvas.midlet.savedUnsolved);
    }
}
