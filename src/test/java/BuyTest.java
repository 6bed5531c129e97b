/*
 * Checks that the main menu's first row hands a buy URL to the host, saves a record of more than
 * 100 bytes to RECORD_DEMO and ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class BuyTest {
    @Test
    public void mainMenuBuyHandsTheUrlToTheHostSavesAndEnds() throws Exception {
        final List<String> urls = GameDriver.hostRequests();
        GameCanvas canvas = GameDriver.startToMenu(false);
        // The menu opens on row 1, so one UP reaches row 0.
        GameDriver.press(GameDriver.UP);
        assertEquals(0, canvas.introScreen.selection);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("http://localhost:8080/buy?gid=1", GameDriver.firstOf(urls));
        RecordStore rs = RecordStore.openRecordStore("RECORD_DEMO", false);
        assertTrue(rs.getRecord(1).length > 100);
        rs.closeRecordStore();
        // The emulator no longer reporting this MIDlet as current shows that the game has ended.
        assertTrue(org.microemu.MIDletBridge.getCurrentMIDlet() != canvas.midlet);
    }
}
