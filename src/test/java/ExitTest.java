/*
 * From the main menu, opens the exit prompt, backs out with No, then sets a level and a volume on
 * the canvas and confirms Yes. It checks that they are copied to the MIDlet's start fields, that
 * maxScore reads 150000, that a save record was written and that the MIDlet has ended.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ExitTest {
    @Test
    public void noReturnsToTheMenuAndYesKeepsSettingsSavesAndEnds() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        ScreenManager menu = canvas.introScreen;
        // Two UPs from the opening row 1 wrap to row 6, the last of seven, and FIRE there opens
        // screen 10.
        GameDriver.press(GameDriver.UP, GameDriver.UP, GameDriver.FIRE);
        assertEquals(10, menu.screen);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(0, menu.screen);
        assertEquals(6, menu.selection);
        // Set directly so that the Yes path can be seen copying them into startLevel and
        // startVolume.
        canvas.wordScreen.level = 1;
        canvas.volume = 3;
        GameDriver.press(GameDriver.FIRE, GameDriver.LEFT_SOFT);
        assertEquals(1, canvas.midlet.startLevel);
        assertEquals(3, canvas.midlet.startVolume);
        assertEquals(150000, canvas.midlet.maxScore);
        RecordStore rs = RecordStore.openRecordStore("RECORD_DEMO", false);
        assertTrue(rs.getRecord(1).length > 100);
        rs.closeRecordStore();
        assertTrue(org.microemu.MIDletBridge.getCurrentMIDlet() != canvas.midlet);
    }
}
