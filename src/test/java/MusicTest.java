/*
 * Accepting sound at the prompt starts MusicPlayer's shared player. The test then covers pausing
 * while another Displayable is current, and the actions that close the player or replace it with a
 * new one: a volume step, applying a theme, cycling the volume to 0 and back, and leaving the
 * game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest {
    @Test
    public void soundYesPlaysAndVolumeAndThemeRestartOrStopTheTrack() throws Exception {
        final GameCanvas canvas = GameDriver.startToMenu(true);
        assertTrue(canvas.musicStarted);
        assertEquals(Player.STARTED, MusicPlayer.player.getState());
        // Another screen takes the display, as for an incoming call: the music pauses until the game returns.
        Display.getDisplay(canvas.midlet).setCurrent(new Form("Call"));
        // The player ends up closed, not paused, so returning to the canvas has to start it again.
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() {
                return MusicPlayer.player.getState() == Player.CLOSED;
            }
        });
        assertTrue(canvas.hidden);
        Display.getDisplay(canvas.midlet).setCurrent(canvas);
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds() {
                return !canvas.hidden;
            }
        });
        assertEquals(Player.STARTED, MusicPlayer.player.getState());
        // Player identities are compared from here on: the volume step closes this player and
        // starts a new one.
        Player first = MusicPlayer.player;
        // From row 1, two DOWNs reach Options at row 3, FIRE opens it, and RIGHT raises the volume
        // one step to 3.
        GameDriver.press(GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE, GameDriver.RIGHT);
        assertEquals(7, canvas.introScreen.screen);
        assertEquals(3, canvas.volume);
        assertEquals(Player.CLOSED, first.getState());
        assertEquals(Player.STARTED, MusicPlayer.player.getState());
        Player loud = MusicPlayer.player;
        // DOWN and FIRE open the theme list, DOWN moves to theme 1, and left soft applies it,
        // returning to canvas state 3 with another new player started.
        GameDriver.press(GameDriver.DOWN, GameDriver.FIRE, GameDriver.DOWN, GameDriver.LEFT_SOFT);
        assertEquals(1, canvas.wordScreen.level);
        assertEquals(3, GameCanvas.state);
        assertNotSame(loud, MusicPlayer.player);
        assertEquals(Player.STARTED, MusicPlayer.player.getState());
        // UP returns to the volume row, where FIRE cycles the volume from 3 to 0 and closes the
        // player; FIRE again goes to 1 and starts one.
        GameDriver.press(GameDriver.UP, GameDriver.FIRE);
        assertEquals(0, canvas.volume);
        assertEquals(Player.CLOSED, MusicPlayer.player.getState());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(Player.STARTED, MusicPlayer.player.getState());
        // Right soft twice goes from Options to the menu and on to the exit prompt, and left soft
        // confirms, closing the player as the game ends.
        GameDriver.press(GameDriver.RIGHT_SOFT, GameDriver.RIGHT_SOFT, GameDriver.LEFT_SOFT);
        assertEquals(Player.CLOSED, MusicPlayer.player.getState());
    }
}
