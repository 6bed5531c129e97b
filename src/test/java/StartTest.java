/*
 * Follows the game from the splash in state 0, through the sound prompt in state 2, to the main
 * menu in state 3. Along the way it checks the 240 by 320 screen, a loaded banner image, volume 2
 * and the seven menu items.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashLeadsToSoundPromptThenMainMenu() throws Exception {
        GameCanvas canvas = GameDriver.start();
        assertEquals(0, GameCanvas.state);
        GameDriver.waitForState(1);
        assertEquals(240, GameCanvas.screenWidth);
        assertEquals(320, GameCanvas.screenHeight);
        assertNotNull(canvas.fontSet.bannerImages[3]);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(2, GameCanvas.state);
        assertEquals(2, canvas.volume);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(3, GameCanvas.state);
        assertEquals(0, canvas.introScreen.screen);
        assertEquals(7, canvas.introScreen.itemCount);
    }
}
