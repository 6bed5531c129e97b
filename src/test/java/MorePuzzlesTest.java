/*
 * From the category menu's second row, opens screen 11, which has two items. Its first item opens
 * the difficulty screen with returning set, where FIRE stores the difficulty and stays on screen
 * 2. Its second item shows the eight-line Terms & Conditions text. Right soft then goes back to
 * screen 11 and to the category menu, each time on row 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MorePuzzlesTest {
    @Test
    public void getMorePuzzlesKeepsADifficultyAndShowsTheTerms() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        ScreenManager menu = GameDriver.openCategoryMenu();
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(11, menu.screen);
        assertEquals(2, menu.itemCount);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(2, menu.screen);
        assertTrue(menu.returning);
        // UP from difficulty 0 wraps to difficulty 2.
        GameDriver.press(GameDriver.UP, GameDriver.FIRE);
        assertEquals(2, menu.screen);
        assertEquals(2, menu.difficulty);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(1, menu.screen);
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(12, menu.screen);
        assertEquals("Terms & Conditions", canvas.textRenderer.lines.elementAt(0));
        assertEquals(8, canvas.textRenderer.lineCount);
        // Scrolling the terms first does not change where right soft returns.
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(11, menu.screen);
        assertEquals(1, menu.selection);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(1, menu.screen);
        assertEquals(1, menu.selection);
    }
}
