import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Begins on the category menu, behind the trial check that no key of this build passes. */
public class MorePuzzlesTest {
    @Test
    public void getMorePuzzlesKeepsADifficultyAndShowsTheTerms() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        ScreenManager menu = canvas.introScreen;
        menu.screen = 1;
        menu.itemCount = menu.countItems(1);
        menu.selection = 0;
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(11, menu.screen);
        assertEquals(2, menu.itemCount);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(2, menu.screen);
        assertTrue(menu.returning);
        GameDriver.press(GameDriver.UP, GameDriver.FIRE);
        assertEquals(2, menu.screen);
        assertEquals(2, menu.difficulty);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(1, menu.screen);
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(12, menu.screen);
        assertEquals("Terms & Conditions", canvas.textRenderer.lines.elementAt(0));
        assertEquals(8, canvas.textRenderer.lineCount);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(11, menu.screen);
        assertEquals(1, menu.selection);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(1, menu.screen);
        assertEquals(1, menu.selection);
    }
}
