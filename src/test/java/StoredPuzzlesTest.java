/*
 * Writes ten letter strings and ten answers into two record stores and enlarges the easy set to
 * twenty. It then checks that the range page splits the set into two ranges, with the second
 * starting at 11, and that the second range's list looks different. Puzzle 11 plays from the
 * stored records, while puzzle 12 has no record, so Play stays on screen 5 in state 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StoredPuzzlesTest {
    /**
     * Builds one record from UTF strings, prefixed with an int count only when counted is true. It
     * appends the record to the named store, which openRecordStore creates if absent, so each call
     * adds a record rather than replacing one.
     */
    static void addRecord(String store, boolean counted, String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (counted) {
            out.writeInt(entries.length);
        }
        for (String entry : entries) {
            out.writeUTF(entry);
        }
        RecordStore rs = RecordStore.openRecordStore(store, true);
        rs.addRecord(bytes.toByteArray(), 0, bytes.size());
        rs.closeRecordStore();
    }

    /**
     * Paints the canvas into an off-screen 240 by 320 image and returns every pixel row by row, so
     * that two whole frames can be compared.
     */
    static int[] frame(GameCanvas canvas) {
        Image frame = Image.createImage(240, 320);
        canvas.paint(frame.getGraphics());
        int[] rgb = new int[240 * 320];
        frame.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    @Test
    public void theRangePageShowsStoredPuzzlesAndPuzzleElevenPlaysFromTheStore() throws Exception {
        GameCanvas canvas = GameDriver.startToMenu(false);
        String[] words = {"DAISY", "TULIP", "LILAC", "POPPY", "ASTER", "IRIS", "LOTUS", "ORCHID", "PANSY", "CLOVER"};
        String[] letters = {"YSIAD", "PILUT", "CALIL", "YPPOP", "RETSA", "SIRI", "SUTOL", "DIHCRO", "YSNAP", "REVOLC"};
        // The letters go into one store with no count, and the answers into another that starts
        // with a count of 10.
        addRecord("Level_Demo0", false, letters);
        addRecord("Level_demo0clue_demo", true, words);
        canvas.midlet.saveData.keys[0] = 9;
        // Twenty easy puzzles, with a solved-flag array sized to match, give the range page its
        // second range.
        canvas.midlet.easyPuzzleCount = 20;
        canvas.midlet.saveData.easySolved = new boolean[20];
        ScreenManager menu = GameDriver.openCategoryMenu();
        GameDriver.press(GameDriver.FIRE, GameDriver.FIRE);
        assertEquals(3, menu.screen);
        assertEquals(2, menu.itemCount);
        assertEquals(11, menu.rangeStarts[1]);
        GameDriver.press(GameDriver.FIRE);
        int[] firstRange = frame(canvas);
        GameDriver.press(GameDriver.RIGHT_SOFT, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(1, menu.rangeBase);
        // The second range's list numbers its puzzles from 11, not from 1 again.
        assertFalse(Arrays.equals(firstRange, frame(canvas)));
        GameDriver.press(GameDriver.FIRE);
        // selectedPuzzle counts from zero, so 10 is puzzle 11, which plays the first stored
        // record: letters "YSIAD" with answer "DAISY".
        assertEquals(10, menu.selectedPuzzle);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(4, GameCanvas.state);
        assertEquals("YSIAD", canvas.wordScreen.wordLetters);
        assertEquals("DAISY", canvas.wordScreen.expectedAnswer);
        assertEquals(10, menu.puzzles.length);
        assertEquals("CLOVER", menu.solutions[9]);

        // Puzzle 12 has no record: Play stays on How To Play instead of starting another puzzle.
        GameCanvas.state = 3;
        // With state put back to 3, right soft, down and fire select the next puzzle, index 11.
        GameDriver.press(GameDriver.RIGHT_SOFT, GameDriver.DOWN, GameDriver.FIRE);
        assertEquals(11, menu.selectedPuzzle);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(3, GameCanvas.state);
        assertEquals(5, menu.screen);
    }
}
