/*
 * Calls the game's readers, save code and image loader directly, without key presses, on a MIDlet
 * started once for the whole class. It checks resource tables and counted line lists, the text
 * pager's line split and scroll limits, and the RECORD_DEMO save layout and reload, including from
 * a truncated record. It also reads stored puzzle records and checks how a font pack's palette is
 * rewritten, including when its resource stream returns only a few bytes per read.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.zip.CRC32;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The readers, the save record and the font packs, called on the MIDlet's own objects while it shows the splash. */
public class DataRulesTest {
    /**
     * Started once in startGame and shared, so changes one test makes to the save record are seen
     * by the others.
     */
    static GameCanvas canvas;

    @BeforeClass
    public static void startGame() throws Exception {
        canvas = GameDriver.start();
    }

    @Test
    public void resourceTableHasOneRowPerSectionAndSkipsBlankLines() {
        // Four sections give four rows of four cells each: unfilled cells stay null, so a section
        // without lines is a row of nulls, and blank lines fill no cell.
        String[][] table = canvas.textRenderer.readResourceTable("table.txt");
        assertEquals(4, table.length);
        assertArrayEquals(new String[] {"a", "b", "c", null}, table[0]);
        assertEquals("d", table[1][0]);
        assertArrayEquals(new String[4], table[2]);
        assertEquals("e", table[3][0]);
    }

    @Test
    public void resourceLinesReadTheNthCountedLineAndDollarEndsItEarly() {
        ScreenManager menu = canvas.introScreen;
        // The first argument picks which list in counted.txt is read. List 1 stops early at a
        // dollar sign, leaving two of its four slots null and setting listEnded. List 2 reads in
        // full, which clears listEnded again.
        assertArrayEquals(new String[] {"x", "y", "z"}, menu.readResourceLines(0, "/counted.txt"));
        assertArrayEquals(new String[] {"ab", "cd", null, null}, menu.readResourceLines(1, "/counted.txt"));
        assertTrue(menu.listEnded);
        assertArrayEquals(new String[] {"p", "q"}, menu.readResourceLines(2, "/counted.txt"));
        assertFalse(menu.listEnded);
        // The bundled easy solutions have at least ten entries, the tenth being RIVER.
        assertEquals("RIVER", menu.readResourceLines(0, "/puzzles/easySolution.txt")[9]);
    }

    @Test
    public void layoutSplitsOnBarsAndScrollStaysWithinTheText() {
        TextPager pager = new TextPager(canvas);
        // A trailing bar still ends a line, so "a|b|" gives three lines, the last one empty.
        pager.text = "a|b|";
        pager.setLayout(28, 71, 210);
        assertEquals(3, pager.lineCount);
        assertEquals("", pager.lines.elementAt(2));
        pager.text = "0|1|2|3|4|5|6|7|8|9|10|11|12|13|14|15|16|17|18|19";
        // Twenty lines with 11 visible leave 9 hidden; at 5 pixels per hidden line the thumb is
        // 210 - 45 = 165 high.
        pager.setLayout(28, 71, 210);
        assertEquals(11, pager.visibleRows);
        assertEquals(165, pager.thumbHeight);
        // scroll takes a key code: -2 is DOWN and -1 is UP, as in GameDriver. Going down clamps at
        // topIndex 20 - 11 = 9, which puts the thumb 5 * 9 pixels below its top of 70.
        for (int i = 0; i < 30; i++) {
            pager.scroll(-2);
        }
        assertEquals(9, pager.topIndex);
        assertEquals(70 + 45, pager.thumbY);
        // Going back up clamps at topIndex 0, with the thumb back at 70.
        for (int i = 0; i < 30; i++) {
            pager.scroll(-1);
        }
        assertEquals(0, pager.topIndex);
        assertEquals(70, pager.thumbY);
    }

    /**
     * Reads record 1 of RECORD_DEMO, the record that save() writes.
     */
    static byte[] record() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("RECORD_DEMO", false);
        byte[] data = rs.getRecord(1);
        rs.closeRecordStore();
        return data;
    }

    @Test
    public void saveRecordRoundTripsFieldForFieldAndATruncatedOneKeepsWhatWasRead() throws Exception {
        GameMidlet midlet = canvas.midlet;
        GameSave save = midlet.saveData;
        // Puts a distinct value into one slot of several arrays and MIDlet fields, so the round
        // trip can tell the fields apart.
        save.scores[2] = 7;
        save.moves[1] = 9;
        save.keys[0] = 19;
        save.mediumSolved[4] = true;
        midlet.savedAnswer = "ABC";
        midlet.startLevel = 2;
        midlet.totalScore = 1234;
        save.save();
        byte[] data = record();
        // The record is 141 bytes long, and the int after its first 8 * 4 = 32 bytes holds
        // scores[2].
        assertEquals(141, data.length);
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
        in.skipBytes(8 * 4);
        assertEquals(7, in.readInt());

        // Zeroing the MIDlet fields first shows that create() reads them back from the record.
        midlet.startLevel = 0;
        midlet.totalScore = 0;
        GameSave loaded = GameSave.create(midlet);
        assertEquals(2, midlet.startLevel);
        assertEquals(1234, midlet.totalScore);
        assertEquals(9, loaded.moves[1]);
        assertEquals(19, loaded.keys[0]);
        assertTrue(loaded.mediumSolved[4]);
        assertFalse(loaded.mediumSolved[3]);

        // Cuts the record to its first 64 bytes. create() still loads the keys[0] read before the
        // cut and resets easyPuzzleCount to 10 with a ten-slot easySolved, while mediumPuzzleCount
        // keeps the 4 set just before.
        RecordStore rs = RecordStore.openRecordStore("RECORD_DEMO", false);
        rs.setRecord(1, data, 0, 64);
        rs.closeRecordStore();
        midlet.easyPuzzleCount = 3;
        midlet.mediumPuzzleCount = 4;
        loaded = GameSave.create(midlet);
        assertEquals(19, loaded.keys[0]);
        assertEquals(10, midlet.easyPuzzleCount);
        assertEquals(4, midlet.mediumPuzzleCount);
        assertEquals(10, loaded.easySolved.length);
    }

    @Test
    public void storedPuzzleRecordsReadTenNamesOrACountedListOfClues() throws Exception {
        // Fills the level store with ten names and the clue store with a counted list of two.
        StoredPuzzlesTest.addRecord("Level_Demo2", false, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J");
        StoredPuzzlesTest.addRecord("Level_demo2clue_demo", true, "ONE", "TWO");
        // Adds a second, empty record to the level store; reading it gives ten nulls instead of
        // failing.
        RecordStore empty = RecordStore.openRecordStore("Level_Demo2", true);
        empty.addRecord(null, 0, 0);
        empty.closeRecordStore();
        assertEquals("J", GameSave.loadStoredPuzzles(2, 1)[9]);
        assertArrayEquals(new String[] {"ONE", "TWO"}, GameSave.loadStoredSolutions(2, 1));
        assertArrayEquals(new String[10], GameSave.loadStoredPuzzles(2, 2));
        // A record id that was never added surfaces as the RMS InvalidRecordIDException.
        try {
            GameSave.loadStoredSolutions(2, 5);
            throw new AssertionError("a missing record must throw");
        } catch (InvalidRecordIDException expected) {
        }
    }

    @Test
    public void fontPackChunkIsRecolouredWithAMatchingCrcAndStillDecodes() throws Exception {
        // Loading into slot 3 gives a 598-pixel-wide image with its first pixel recoloured, while
        // loading with index 6 leaves slot 5 empty.
        SpriteLoader loader = new SpriteLoader();
        loader.loadImage("14px", 3, (byte) 14);
        Image image = loader.panelImages[3];
        assertEquals(598, image.getWidth());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(144349, pixel[0] & 0xFFFFFF);
        loader.loadImage("14px", 6, (byte) 14);
        assertNull(loader.panelImages[5]);

        // Drops the first 12 bytes of /20px.msr and keeps the rest as PNG bytes, taking
        // available() as the whole length of the resource.
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/20px.msr"));
        byte[] png = new byte[in.available() - 12];
        in.skipBytes(12);
        in.readFully(png);
        // These three methods are reached through reflection with setAccessible.
        Method set = SpriteLoader.class.getDeclaredMethod("setGrayscale", boolean.class);
        Method add = SpriteLoader.class.getDeclaredMethod("addPaletteEntry", int.class, int.class);
        Method apply = SpriteLoader.class.getDeclaredMethod("applyPalette", byte[].class);
        set.setAccessible(true);
        add.setAccessible(true);
        apply.setAccessible(true);
        set.invoke(loader, false);
        // Maps palette colour 0xFF6600 to 0x123456 with grayscale off, then rewrites the PNG bytes
        // in place.
        add.invoke(loader, 0xFF6600, 0x123456);
        apply.invoke(loader, png);
        // Decoding as ISO-8859-1 maps each byte to one char, so the index of "PLTE" is its byte
        // offset.
        int plte = new String(png, "ISO-8859-1").indexOf("PLTE");
        // The three bytes after the chunk type are the first palette entry; reading four
        // big-endian bytes and shifting right by 8 keeps just those three.
        assertEquals(0x123456, ByteUtils.readInt(png, plte + 4) >>> 8);
        // The CRC covers the chunk type and its data. Finding it at plte + 7 means this palette
        // holds a single 3-byte entry, and the cast to int lets it compare with the signed
        // readInt.
        CRC32 crc = new CRC32();
        crc.update(png, plte, 4 + 3);
        assertEquals((int) crc.getValue(), ByteUtils.readInt(png, plte + 7));
        // The rewritten bytes still decode, as an image 888 pixels wide.
        assertEquals(888, Image.createImage(png, 0, png.length).getWidth());

        // A packed resource's stream may hand its bytes over a few at a time.
        final ClassLoader parent = SpriteLoader.class.getClassLoader();
        // Defines a second SpriteLoader class under this loader, whose resource streams return at
        // most 16 bytes per bulk read.
        ClassLoader pieces = new ClassLoader(parent) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only SpriteLoader is defined again. Every other class comes from the parent, so
                // the Image it returns is the same class the test casts to.
                if (!name.equals("SpriteLoader")) {
                    return super.loadClass(name, resolve);
                }
                try {
                    // Reads SpriteLoader's class bytes from the parent loader and defines them
                    // under this one, taking available() as the full size.
                    DataInputStream code = new DataInputStream(parent.getResourceAsStream("SpriteLoader.class"));
                    byte[] bytes = new byte[code.available()];
                    code.readFully(bytes);
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            // Caps each bulk read at 16 bytes, so code reading through this loader must loop until
            // it has all the bytes it asked for.
            public java.io.InputStream getResourceAsStream(String name) {
                return new java.io.FilterInputStream(parent.getResourceAsStream(name)) {
                    public int read(byte[] b, int off, int len) throws java.io.IOException {
                        return super.read(b, off, Math.min(len, 16));
                    }
                };
            }
        };
        // The new class differs from the test's own SpriteLoader, so it is called through
        // reflection, and getField needs panelImages to be public.
        Object piecewise = pieces.loadClass("SpriteLoader").newInstance();
        piecewise.getClass().getMethod("loadImage", String.class, int.class, byte.class).invoke(piecewise, "14px", 3, (byte) 14);
        assertEquals(598, ((Image[]) piecewise.getClass().getField("panelImages").get(piecewise))[3].getWidth());
    }
}
