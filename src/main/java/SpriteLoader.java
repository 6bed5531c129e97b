/*
 * Loads PNG image data packed in ".msr" resource files and can recolor palette entries before
 * decoding. loadImage opens the resource, whose header is a little-endian count followed by count
 * + 1 little-endian offsets, then reads the bytes of the first chunk. It rewrites matching PLTE
 * entries, recomputes that chunk's CRC and stores the decoded Image in one of four arrays chosen
 * by maxColors and index. The stream, offset table, read position and palette are shared fields:
 * openResource, setGrayscale and addPaletteEntry set them up, and clearPalette and closeResource
 * release them at the end of each call, so calls must not overlap.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class SpriteLoader
{
    /**
     * Results of loadImage: panelImages for maxColors 14, iconImages for 12, tileImages for 16 and
     * bannerImages for 20, each indexed by the index argument.
     */
    public Image[] panelImages = new Image[6];
    public Image[] iconImages = new Image[4];
    public Image[] tileImages = new Image[8];
    public Image[] bannerImages = new Image[4];
    public InputStream resourceStream;
    /**
     * Absolute stream positions read from the resource header; chunk i spans offsets[i] up to
     * offsets[i + 1].
     */
    public int[] offsets;
    /**
     * The stream position readChunk assumes, used to decide whether to skip forward or reopen the
     * resource.
     */
    public int offset;
    public String resourceName;
    public boolean grayscale;
    /**
     * Parallel arrays of colors to replace and their replacements, filled from index 0 by
     * addPaletteEntry; paletteCount is the number in use.
     */
    public int[] paletteFrom;
    public int[] paletteTo;
    public int paletteCount;
    /**
     * Lookup table built by initCrcTable and used by updateCrc.
     */
    public int[] crcTable;

    public SpriteLoader()
    {
        this.offsets = null;
        this.offset = 0;
    }

    /**
     * For the four handled maxColors values, an index with a branch below gets one palette
     * mapping; an index outside those branches still reads chunk 0 but stores no image, and any
     * other maxColors only opens and closes the resource.
     */
    public final void loadImage(String fileName, int index, byte maxColors)
    {
        openResource(fileName);

        switch (maxColors)
        {
            case 12:
                if (index == 0)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 1148339);
                }
                else if (index == 1)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 12275464);
                }
                else if (index == 2)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 10158099);
                }
                else if (index == 3)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 16737792);
                }

                // Only chunk 0 is read, sized as the gap between the first two offsets, e.g.
                // offsets 16 and 816 give 800 bytes.
                byte[] iconData = new byte[this.offsets[1] - this.offsets[0]];
                readChunk(0, iconData);

                // Recoloring runs only when a mapping was added or grayscale is set; otherwise the
                // bytes are decoded unchanged.
                if (this.paletteCount > 0 || this.grayscale)
                {
                    applyPalette(iconData);
                }

                if (index == 0)
                {
                    this.iconImages[0] = Image.createImage(iconData, 0, iconData.length);
                }

                if (index == 1)
                {
                    this.iconImages[1] = Image.createImage(iconData, 0, iconData.length);
                }

                if (index == 2)
                {
                    this.iconImages[2] = Image.createImage(iconData, 0, iconData.length);
                }

                if (index == 3)
                {
                    this.iconImages[3] = Image.createImage(iconData, 0, iconData.length);
                }

                break;

            case 14:
                if (index == 0)
                {
                    setGrayscale(false);
                    addPaletteEntry(10250759, 1148339);
                }
                else if (index == 1)
                {
                    setGrayscale(false);
                    addPaletteEntry(10250759, 12275464);
                }
                else if (index == 2)
                {
                    setGrayscale(false);
                    addPaletteEntry(10250759, 16318498);
                }
                else if (index == 3)
                {
                    setGrayscale(false);
                    addPaletteEntry(10250759, 144349);
                }
                else if (index == 4)
                {
                    setGrayscale(false);
                    addPaletteEntry(10250759, 9699585);
                }
                else if (index == 5)
                {
                    setGrayscale(false);
                    addPaletteEntry(10250759, 16462336);
                }

                byte[] panelData = new byte[this.offsets[1] - this.offsets[0]];
                readChunk(0, panelData);

                if (this.paletteCount > 0 || this.grayscale)
                {
                    applyPalette(panelData);
                }

                if (index == 0)
                {
                    this.panelImages[0] = Image.createImage(panelData, 0, panelData.length);
                }

                if (index == 1)
                {
                    this.panelImages[1] = Image.createImage(panelData, 0, panelData.length);
                }

                if (index == 2)
                {
                    this.panelImages[2] = Image.createImage(panelData, 0, panelData.length);
                }

                if (index == 3)
                {
                    this.panelImages[3] = Image.createImage(panelData, 0, panelData.length);
                }

                if (index == 4)
                {
                    this.panelImages[4] = Image.createImage(panelData, 0, panelData.length);
                }

                if (index == 5)
                {
                    this.panelImages[5] = Image.createImage(panelData, 0, panelData.length);
                }

                break;

            case 16:
                if (index == 0)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 623871);
                }
                else if (index == 1)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 16462336);
                }
                else if (index == 2)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 102);
                }
                else if (index == 3)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 11285690);
                }
                else if (index == 4)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 16777215);
                }
                else if (index == 5)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 144349);
                }
                else if (index == 6)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 9699585);
                }
                else if (index == 7)
                {
                    setGrayscale(false);
                    addPaletteEntry(0, 16462336);
                }

                byte[] tileData = new byte[this.offsets[1] - this.offsets[0]];
                readChunk(0, tileData);

                if (this.paletteCount > 0 || this.grayscale)
                {
                    applyPalette(tileData);
                }

                if (index == 0)
                {
                    this.tileImages[0] = Image.createImage(tileData, 0, tileData.length);
                }

                if (index == 1)
                {
                    this.tileImages[1] = Image.createImage(tileData, 0, tileData.length);
                }

                if (index == 2)
                {
                    this.tileImages[2] = Image.createImage(tileData, 0, tileData.length);
                }

                if (index == 3)
                {
                    this.tileImages[3] = Image.createImage(tileData, 0, tileData.length);
                }

                if (index == 4)
                {
                    this.tileImages[4] = Image.createImage(tileData, 0, tileData.length);
                }

                if (index == 5)
                {
                    this.tileImages[5] = Image.createImage(tileData, 0, tileData.length);
                }

                if (index == 6)
                {
                    this.tileImages[6] = Image.createImage(tileData, 0, tileData.length);
                }

                if (index == 7)
                {
                    this.tileImages[7] = Image.createImage(tileData, 0, tileData.length);
                }

                break;

            case 20:
                if (index == 0)
                {
                    setGrayscale(false);
                    addPaletteEntry(16737792, 623871);
                }
                else if (index == 1)
                {
                    setGrayscale(false);
                    addPaletteEntry(16737792, 16462336);
                }
                else if (index == 2)
                {
                    setGrayscale(false);
                    addPaletteEntry(16737792, 102);
                }
                else if (index == 3)
                {
                    setGrayscale(false);
                    addPaletteEntry(16737792, 14614528);
                }

                byte[] fullData = new byte[this.offsets[1] - this.offsets[0]];
                readChunk(0, fullData);

                if (this.paletteCount > 0 || this.grayscale)
                {
                    applyPalette(fullData);
                }

                if (index == 0)
                {
                    this.bannerImages[0] = Image.createImage(fullData, 0, fullData.length);
                }

                if (index == 1)
                {
                    this.bannerImages[1] = Image.createImage(fullData, 0, fullData.length);
                }

                if (index == 2)
                {
                    this.bannerImages[2] = Image.createImage(fullData, 0, fullData.length);
                }

                if (index == 3)
                {
                    this.bannerImages[3] = Image.createImage(fullData, 0, fullData.length);
                }

                break;

            default:
                break;
        }

        System.gc();
        // The palette is cleared and the stream closed after each image, so the next call starts
        // with no mappings and paletteCount at 0.
        clearPalette();
        closeResource();
    }

    /**
     * Appends ".msr", opens the file from the classpath and reads the header; a first int of 2 is
     * followed by three offsets, since size is one more than the value read. Read errors are
     * swallowed.
     */
    private void openResource(String fileName)
    {
        fileName = fileName + ".msr";
        this.resourceName = fileName;

        try
        {
            this.resourceStream = this.getClass().getResourceAsStream(this.resourceName);
            int size = readLittleEndianInt() + 1;
            this.offsets = new int[size];

            for (int i = 0; i < size; i++)
            {
                this.offsets[i] = readLittleEndianInt();
            }
        }
        catch (Exception e)
        {
        }

        // The position is set to the first offset, so the header must end exactly there for
        // readChunk(0) to skip nothing: with a first int of 2 the header is 16 bytes, so
        // offsets[0] must be 16.
        this.offset = this.offsets[0];
    }

    /**
     * Moves the stream to offsets[index] and fills buffer. A forward move skips the difference,
     * while a target behind the current position reopens the resource and skips from byte 0, the
     * only way back the code has. Afterwards offset records the end of the chunk. Any exception is
     * swallowed, leaving the buffer partly or wholly zero.
     */
    private void readChunk(int index, byte[] buffer)
    {
        try
        {
            if (this.offset <= this.offsets[index])
            {
                if (this.offset < this.offsets[index])
                {
                    skipBytes(this.offsets[index] - this.offset);
                }
            }
            else
            {
                this.resourceStream.close();
                this.resourceStream = this.getClass().getResourceAsStream(this.resourceName);
                skipBytes(this.offsets[index]);
            }

            // readFully loops until the whole buffer is filled, which a single read call need not
            // do.
            new DataInputStream(this.resourceStream).readFully(buffer);
            this.offset = this.offsets[index + 1];
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Skips by reading into a 1000-byte scratch buffer, so 2500 bytes are consumed as 1000, 1000
     * and 500; reaching the end of the stream throws EOFException, which is swallowed and ends the
     * skip early.
     */
    private void skipBytes(int count)
    {
        byte[] skipBuffer = new byte[1000];

        try
        {
            while (count > 0)
            {
                int toSkip = count > 1000 ? 1000 : count;
                new DataInputStream(this.resourceStream).readFully(skipBuffer, 0, toSkip);
                count -= toSkip;
            }
        }
        catch (Exception e)
        {
        }

        System.gc();
    }

    /**
     * Resets the palette through clearPalette and builds the CRC table that applyPalette needs;
     * each branch in loadImage calls this before addPaletteEntry, so the table exists whenever
     * paletteCount is above zero.
     */
    private void setGrayscale(boolean enable)
    {
        this.grayscale = enable;
        clearPalette();
        initCrcTable();
    }

    /**
     * The arrays hold seven entries and are created on first use after a clear; paletteCount is
     * the next free slot before the increment and the number of mappings after it.
     */
    private void addPaletteEntry(int from, int to)
    {
        if (this.paletteFrom == null)
        {
            this.paletteFrom = new int[7];
            this.paletteTo = new int[7];
        }

        this.paletteFrom[this.paletteCount] = from;
        this.paletteTo[this.paletteCount++] = to;
    }

    /**
     * Also drops the CRC table, so setGrayscale must run again before another applyPalette.
     */
    private void clearPalette()
    {
        this.paletteFrom = null;
        this.paletteTo = null;
        this.paletteCount = 0;
        this.crcTable = null;
        this.grayscale = false;
    }

    /**
     * Locates the PLTE chunk by its type bytes. In PNG the four bytes before the type hold the
     * chunk length, and the palette data starts right after the type at three bytes per entry, so
     * a length of 48 gives 16 entries.
     */
    private void applyPalette(byte[] data)
    {
        int plteOffset;
        int pos = plteOffset = findChunk(data, "PLTE");
        plteOffset += 4;
        int count = ByteUtils.readInt(data, pos - 4) / 3;

        for (int i = 0; i < count; i++)
        {
            boolean matched = false;
            // The entry's three bytes are compared as one value after dropping the fourth byte
            // read; the writes below put the first byte from bits 16 to 23 of paletteTo.
            int color = ByteUtils.readInt(data, plteOffset) >>> 8;

            for (int j = 0; j < this.paletteCount; j++)
            {
                // Only the first matching mapping is applied to an entry.
                if (color != this.paletteFrom[j])
                {
                    continue;
                }

                data[plteOffset] = (byte)(255 & this.paletteTo[j] >>> 16);
                data[plteOffset + 1] = (byte)(255 & this.paletteTo[j] >>> 8);
                data[plteOffset + 2] = (byte)(255 & this.paletteTo[j]);
                matched = true;
                break;
            }

            if (!matched && this.grayscale)
            {
                // Gray is the integer mean of the three channels, e.g. 30, 60 and 90 give 60.
                int gray = ((255 & color >>> 16) + (255 & color >>> 8) + (255 & color)) / 3;
                data[plteOffset] = (byte) gray;
                data[plteOffset + 1] = (byte) gray;
                data[plteOffset + 2] = (byte) gray;
            }

            plteOffset += 3;
        }

        // A PNG chunk's CRC covers its type and data but not its length, hence pos as the start
        // and count * 3 + 4 bytes. The result overwrites the four bytes right after the palette,
        // where the chunk's stored CRC sits, so the decoder accepts the changed palette.
        int crc = computeCrc(data, pos, count * 3 + 4);
        ByteUtils.writeInt(data, pos + count * 3 + 4, crc);
    }

    private int findChunk(byte[] data, String chunkType)
    {
        return indexOfBytes(data, chunkType.getBytes());
    }

    /**
     * Returns the first position where every byte of searchPattern matches, or -1 if none does;
     * the inner loop stops at the first mismatch and reports a hit only once the last pattern byte
     * has matched.
     */
    private static int indexOfBytes(byte[] data, byte[] searchPattern)
    {
        for (int i = 0; i < data.length; i++)
        {
            for (int j = 0; j < searchPattern.length && data[i + j] == searchPattern[j]; j++)
            {
                if (j == searchPattern.length - 1)
                {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Builds the 256-entry table for the reflected CRC-32 with polynomial 0xedb88320, the checksum
     * PNG uses: each byte value is shifted right eight times, with the polynomial XORed in
     * whenever the bit shifted out was set.
     */
    private void initCrcTable()
    {
        this.crcTable = new int[256];

        for (int i = 0; i < 256; i++)
        {
            int crc = i;

            for (int j = 0; j < 8; j++)
            {
                if ((crc & 1) == 1)
                {
                    crc = 0xedb88320 ^ (crc >>> 1);
                }
                else
                {
                    crc >>>= 1;
                }
            }

            this.crcTable[i] = crc;
        }
    }

    private int updateCrc(int crc, byte[] data, int offset, int length)
    {
        for (int i = 0; i < length; i++)
        {
            // Processes one byte per step: the low byte of crc XOR the data byte picks a table
            // entry, which is XORed with crc shifted right by 8; >>> keeps the shift unsigned so
            // the sign bit does not spread.
            crc = this.crcTable[(crc ^ data[i + offset]) & 255] ^ crc >>> 8;
        }

        return crc;
    }

    private int computeCrc(byte[] data, int offset, int length)
    {
        // CRC-32 starts from all ones (-1) and inverts the final value.
        return ~updateCrc(-1, data, offset, length);
    }

    /**
     * Combines four bytes with the first as the lowest, so bytes 01 02 00 00 give 513; masking
     * with 0xff stops negative bytes from sign-extending.
     */
    private int readLittleEndianInt() throws Exception
    {
        byte[] buf = new byte[4];
        new DataInputStream(this.resourceStream).readFully(buf);
        return (0xff & buf[0]) + ((0xff & buf[1]) << 8) + ((0xff & buf[2]) << 16) + ((0xff & buf[3]) << 24);
    }

    /**
     * Drops the offset table and closes the stream; close errors, including a null stream when the
     * resource was not found, are swallowed.
     */
    private void closeResource()
    {
        this.offsets = null;

        try
        {
            this.resourceStream.close();
        }
        catch (Exception e)
        {
        }

        System.gc();
    }
}
