/*
 * Opens Options from row 3 and checks its volume row: FIRE cycles 1, 2, 3, 0, RIGHT and LEFT step
 * one level, and music plays exactly while the volume is above 0. The theme row puts the canvas
 * into the play state on the theme list. Picking a theme there returns to Options with the new
 * level, colour and background tile, and right soft goes back to menu row 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void volumeMeterCyclesAndStepsAndThemeReturnsToOptions() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        ScreenManager menu = canvas.introScreen;
        GameDriver.press(GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(7, menu.screen);
        assertEquals(2, menu.itemCount);
        int[] cycle = {1, 2, 3, 0};
        for (int volume : cycle) {
            GameDriver.press(GameDriver.FIRE);
            assertEquals(volume, canvas.volume);
            assertEquals(volume > 0, canvas.musicStarted);
        }
        // From 0, two RIGHTs reach 2, and stepping LEFT down to 0 stops the music.
        GameDriver.press(GameDriver.RIGHT, GameDriver.RIGHT);
        assertEquals(2, canvas.volume);
        GameDriver.press(GameDriver.LEFT);
        assertEquals(1, canvas.volume);
        assertTrue(canvas.musicStarted);
        GameDriver.press(GameDriver.LEFT);
        assertEquals(0, canvas.volume);
        assertFalse(canvas.musicStarted);

        // Kept to show that applying a theme swaps the background tile object.
        Object spring = menu.bgTileImg;
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(4, GameCanvas.state);
        assertEquals(4, PuzzleScreen.screenState);
        // DOWN then FIRE picks the list's second theme, level 1, whose highlight colour is 6.
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(3, GameCanvas.state);
        assertEquals(7, menu.screen);
        assertEquals(1, canvas.wordScreen.level);
        assertEquals(6, menu.highColour);
        assertTrue(spring != menu.bgTileImg);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(0, menu.screen);
        assertEquals(3, menu.selection);
    }
}
