/*
 * Walks from the main menu into a round, out through its in-game exit to the purchase prompt, and
 * checks that left soft there hands a buy URL to the host.
 */
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class BuyPromptTest {
    @Test
    public void buyNowOnThePromptHandsTheUrlToTheHost() throws Exception {
        // Registered before any key is pressed, so the request made later in the test is
        // collected.
        final List<String> urls = GameDriver.hostRequests();
        GameCanvas canvas = GameDriver.startToMenu(false);
        GameDriver.press(GameDriver.FIRE, GameDriver.LEFT_SOFT);
        // Opens the in-game menu, wraps UP to its last row, picks it and confirms, which leaves
        // the menu on screen 19.
        GameDriver.press(GameDriver.LEFT_SOFT, GameDriver.UP, GameDriver.FIRE, GameDriver.LEFT_SOFT);
        assertEquals(19, canvas.introScreen.screen);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals("http://localhost:8080/buy?gid=1", GameDriver.firstOf(urls));
    }
}
