/*
 * Persists one game's progress in a MIDP record store and reads puzzle and clue word lists from
 * per-level stores. create builds the object, and its constructor calls readRecord to fill the
 * score arrays and solved flags held here and to copy settings and resume state into GameMidlet
 * fields. save later writes the same fields, in the same order, back into record 1. On a fresh
 * device readRecord must run before save, because it adds the record 1 that save overwrites with
 * setRecord. The two static loaders do not touch that state and open and close their own store on
 * each call.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameSave
{
    private GameMidlet midlet;
    private static GameSave instance;
    /**
     * save resets this flag only in its first branch; both branches write the same bytes, so the
     * flag only tells whether a change was marked since the last save.
     */
    public boolean dirty = false;
    /**
     * Four parallel per-slot arrays of length 3, stored interleaved as score, stars, time and
     * moves for each slot, so slot 0 fills the first 16 bytes of the record.
     */
    public int[] scores = new int[3];
    public int[] stars = new int[3];
    public int[] times = new int[3];
    public int[] moves = new int[3];
    /**
     * Each of the three entries starts at -1; the record holds keys.length ints, so changing this
     * length shifts every later field in the stored layout.
     */
    public int[] keys = {-1, -1, -1};
    /**
     * These start with 10 flags each, but readRecord replaces each array with one sized by the
     * count read from the record, e.g. an easy count of 12 gives a 12-flag array.
     */
    public boolean[] easySolved = new boolean[10];
    public boolean[] mediumSolved = new boolean[10];
    public boolean[] hardSolved = new boolean[10];

    /**
     * Each call builds a new object and replaces the static instance, so a second call rereads the
     * store and does not carry over unsaved changes from the earlier object.
     */
    public static synchronized GameSave create(GameMidlet midlet)
            throws IOException, RecordStoreException
    {
        instance = new GameSave(midlet);
        return instance;
    }

    private GameSave(GameMidlet midlet) throws IOException, RecordStoreException
    {
        this.midlet = midlet;
        // Load failures are logged rather than thrown, so construction still succeeds and the
        // fields keep their defaults or whatever was read before the failure.
        try
        {
            readRecord();
        }
        catch (Exception e)
        {
            System.out.println("IN LOAD11111" + e);
        }
    }

    /**
     * Reads fields in exactly the order save writes them; a change to either sequence must be made
     * in both, or every later value is read from the wrong offset.
     */
    private synchronized void readRecord() throws IOException, RecordStoreException
    {
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try
        {
            // Passing true creates the store if it is absent, so a first run lands in the
            // empty-store branch below.
            rs = RecordStore.openRecordStore("RECORD_DEMO", true);

            // An empty store gets a zero-length record added, which becomes record 1 for save's
            // setRecord; only the four per-slot arrays are zeroed here, and the GameMidlet fields
            // are left untouched.
            if (rs.getNumRecords() == 0)
            {
                rs.addRecord(null, 0, 0);

                for (short i = 0; i < 3; i++)
                {
                    scores[i] = 0;
                    stars[i] = 0;
                    times[i] = 0;
                    moves[i] = 0;
                }
            }
            else
            {
                // A zero-length record, as added on first run and not yet saved, comes back as
                // null from getRecord, so that case only logs.
                byte[] data = rs.getRecord(1);

                if (data != null)
                {
                    bais = new ByteArrayInputStream(data);
                    dis = new DataInputStream(bais);

                    for (int i = 0; i < 3; i++)
                    {
                        scores[i] = dis.readInt();
                        stars[i] = dis.readInt();
                        times[i] = dis.readInt();
                        moves[i] = dis.readInt();
                    }

                    for (int i = 0; i < keys.length; i++)
                    {
                        keys[i] = dis.readInt();
                    }

                    this.midlet.easyPuzzleCount = dis.readInt();
                    this.midlet.mediumPuzzleCount = dis.readInt();
                    this.midlet.hardPuzzleCount = dis.readInt();
                    // The flag arrays are reallocated from the stored counts before their flags
                    // are read; if the record ends early, a read throws EOFException, the catch
                    // below logs it, and fields assigned up to that point keep their new values
                    // while later ones keep their old ones.
                    this.easySolved = new boolean[this.midlet.easyPuzzleCount];
                    this.mediumSolved = new boolean[this.midlet.mediumPuzzleCount];
                    this.hardSolved = new boolean[this.midlet.hardPuzzleCount];

                    for (int i = 0; i < this.midlet.easyPuzzleCount; i++)
                    {
                        this.easySolved[i] = dis.readBoolean();
                    }

                    for (int i = 0; i < this.midlet.mediumPuzzleCount; i++)
                    {
                        this.mediumSolved[i] = dis.readBoolean();
                    }

                    for (int i = 0; i < this.midlet.hardPuzzleCount; i++)
                    {
                        this.hardSolved[i] = dis.readBoolean();
                    }

                    // The trailing values come after all flags, so their position depends on the
                    // three counts: with counts 10, 10 and 10, paused sits at byte 102, after 18
                    // ints (72 bytes) and 30 flags.
                    this.midlet.paused = dis.readBoolean();
                    this.midlet.savedWordIndex = dis.readInt();
                    this.midlet.savedPuzzle = dis.readInt();
                    this.midlet.savedSeconds = dis.readInt();
                    this.midlet.savedAnswer = dis.readUTF();
                    this.midlet.startLevel = dis.readInt();
                    this.midlet.startVolume = dis.readInt();
                    this.midlet.savedDifficulty = dis.readInt();
                    this.midlet.totalScore = dis.readInt();
                    this.midlet.maxScore = dis.readInt();
                    this.midlet.soundEnabled = dis.readBoolean();
                }
                else
                {
                    System.out.println("data is null");
                }
            }
        }
        catch (Exception e)
        {
            // Every failure inside, store errors included, is printed and swallowed, so readRecord
            // returns normally; the finally block still closes the stream and the store.
            e.printStackTrace();
        }
        finally
        {
            // Closing the DataInputStream also closes the wrapped byte array stream, so bais needs
            // no close of its own.
            if (dis != null)
            {
                try
                {
                    dis.close();
                }
                catch (Exception e)
                {
                }
            }

            if (rs != null)
            {
                try
                {
                    rs.closeRecordStore();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Layout is 3 groups of 4 ints, 3 keys, the three counts, easyPuzzleCount + mediumPuzzleCount +
     * hardPuzzleCount booleans, a boolean, 3 ints, a UTF answer, 5 ints and a boolean. With counts
     * 10, 10, 10 and answer "ABC" that is 141 bytes.
     */
    public final synchronized void save() throws IOException, RecordStoreException
    {
        RecordStore rs = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try
        {
            // The store is opened fresh for each save and closed in finally, so no handle is held
            // between saves.
            rs = RecordStore.openRecordStore("RECORD_DEMO", true);

            // This write order is the contract readRecord depends on.
            for (int i = 0; i < 3; i++)
            {
                dos.writeInt(this.scores[i]);
                dos.writeInt(this.stars[i]);
                dos.writeInt(this.times[i]);
                dos.writeInt(this.moves[i]);
            }

            for (int i = 0; i < this.keys.length; i++)
            {
                dos.writeInt(this.keys[i]);
            }

            // The counts are written before the flags so a reader can size the flag arrays before
            // reading them.
            dos.writeInt(this.midlet.easyPuzzleCount);
            dos.writeInt(this.midlet.mediumPuzzleCount);
            dos.writeInt(this.midlet.hardPuzzleCount);

            // easyPuzzleCount, mediumPuzzleCount and hardPuzzleCount index the flag arrays, so each
            // array must be at least that long.
            for (int i = 0; i < this.midlet.easyPuzzleCount; i++)
            {
                dos.writeBoolean(this.easySolved[i]);
            }

            for (int i = 0; i < this.midlet.mediumPuzzleCount; i++)
            {
                dos.writeBoolean(this.mediumSolved[i]);
            }

            for (int i = 0; i < this.midlet.hardPuzzleCount; i++)
            {
                dos.writeBoolean(this.hardSolved[i]);
            }

            dos.writeBoolean(this.midlet.paused);
            dos.writeInt(this.midlet.savedWordIndex);
            dos.writeInt(this.midlet.savedPuzzle);
            dos.writeInt(this.midlet.savedSeconds);
            // writeUTF prefixes the string with a two-byte length, so "ABC" takes 5 bytes; a null
            // savedAnswer throws here, before setRecord, so the stored record stays as it was.
            dos.writeUTF(this.midlet.savedAnswer);
            dos.writeInt(this.midlet.startLevel);
            dos.writeInt(this.midlet.startVolume);
            dos.writeInt(this.midlet.savedDifficulty);
            dos.writeInt(this.midlet.totalScore);
            dos.writeInt(this.midlet.maxScore);
            dos.writeBoolean(this.midlet.soundEnabled);

            // Nothing reaches the store until the whole buffer is built, so a failure while
            // serializing leaves the previous record intact.
            byte[] data = baos.toByteArray();

            // setRecord needs record 1 to exist; readRecord adds it on an empty store, and
            // otherwise setRecord throws and the exception reaches the caller after the store is
            // closed.
            if (this.dirty)
            {
                rs.setRecord(1, data, 0, data.length);
                this.dirty = false;
            }
            else
            {
                rs.setRecord(1, data, 0, data.length);
            }
        }
        finally
        {
            // save has no catch, unlike readRecord, so store and I/O errors reach the caller once
            // the stream and store are closed.
            if (dos != null)
            {
                try
                {
                    dos.close();
                }
                catch (Exception e)
                {
                }
            }

            if (rs != null)
            {
                try
                {
                    rs.closeRecordStore();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Reads exactly ten UTF strings from record index of the store named "Level_Demo" plus the
     * level number, e.g. level 2 opens "Level_Demo2". The result always has ten slots, left null
     * when the record is empty. A newly created store has no record at index, so getRecord throws
     * and the exception reaches the caller after the store is closed; a record holding fewer than
     * ten strings throws EOFException the same way.
     */
    public static String[] loadStoredPuzzles(int level, int index)
            throws IOException, RecordStoreException
    {
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        String[] names = new String[10];

        try
        {
            rs = RecordStore.openRecordStore("Level_Demo" + level, true);
            byte[] data = rs.getRecord(index);

            if (data != null)
            {
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);

                for (int i = 0; i < names.length; i++)
                {
                    names[i] = dis.readUTF();
                }
            }
            else
            {
                System.out.println("data is null");
            }
        }
        finally
        {
            if (dis != null)
            {
                try
                {
                    dis.close();
                }
                catch (Exception e)
                {
                }
            }

            if (rs != null)
            {
                try
                {
                    rs.closeRecordStore();
                }
                catch (Exception e)
                {
                }
            }
        }

        return names;
    }

    /**
     * Unlike loadStoredPuzzles, the record starts with an int giving the number of strings, so a
     * record beginning with 4 yields a four-element array. Returns null for an empty record;
     * errors reach the caller after cleanup, as in loadStoredPuzzles.
     */
    public static String[] loadStoredSolutions(int level, int index)
            throws IOException, RecordStoreException
    {
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        String[] names = null;

        try
        {
            // The store name uses a lowercase d, unlike loadStoredPuzzles, so the two name
            // different stores; level 3 gives "Level_demo3clue_demo".
            rs = RecordStore.openRecordStore("Level_demo" + level + "clue_demo", true);
            byte[] data = rs.getRecord(index);

            if (data != null)
            {
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);
                names = new String[dis.readInt()];

                for (int i = 0; i < names.length; i++)
                {
                    names[i] = dis.readUTF();
                }
            }
            else
            {
                System.out.println("data is null");
            }
        }
        finally
        {
            if (dis != null)
            {
                try
                {
                    dis.close();
                }
                catch (Exception e)
                {
                }
            }

            if (rs != null)
            {
                try
                {
                    rs.closeRecordStore();
                }
                catch (Exception e)
                {
                }
            }
        }

        return names;
    }
}
