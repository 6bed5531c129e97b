/*
 * Opens Help from row 2 and About from row 5 of the main menu. It checks how each text splits into
 * lines, and that scrolling stops at both ends with the thumb moving 5 pixels per line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpAboutTest {
    @Test
    public void helpAndAboutSplitTheirTextAndScrollWithinBounds() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        TextPager pager = canvas.textRenderer;
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(8, canvas.introScreen.screen);
        assertEquals(15, pager.lineCount);
        assertEquals("Find the word hidden in", pager.lines.elementAt(0));
        // A short wait before visibleRows is read, so it reflects the screen as painted.
        GameDriver.sleep(100);
        assertTrue(pager.visibleRows < pager.lineCount);
        int last = pager.lineCount - pager.visibleRows;
        // Twenty DOWNs is more than the number of hidden lines, so topIndex clamps at lineCount -
        // visibleRows. The track then loses 5 pixels of thumb for each hidden line.
        for (int i = 0; i < 20; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        assertEquals(last, pager.topIndex);
        assertEquals(70 + 5 * last, pager.thumbY);
        assertEquals(pager.trackHeight - 5 * (pager.lineCount - pager.visibleRows), pager.thumbHeight);
        GameDriver.press(GameDriver.UP);
        assertEquals(last - 1, pager.topIndex);
        // Right soft returns to the menu; three DOWNs from row 2 reach row 5, and FIRE opens About
        // at its top.
        GameDriver.press(GameDriver.RIGHT_SOFT, GameDriver.DOWN, GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(9, canvas.introScreen.screen);
        assertEquals(6, pager.lineCount);
        assertEquals(0, pager.topIndex);
        assertEquals("Word Puzzle", pager.lines.elementAt(0));
        // UP at the top leaves topIndex at 0, and leaving About restores menu row 5.
        GameDriver.press(GameDriver.UP, GameDriver.UP);
        assertEquals(0, pager.topIndex);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(5, canvas.introScreen.selection);
    }
}
