/*
 * Pages '|'-separated text through a fixed-height view, drawing each character from a bitmap font
 * image by clipping to that glyph's column, and draws a scroll bar whose thumb follows the first
 * visible line. A caller puts the string in text, calls setLayout to split it into lines and size
 * the thumb, then calls paintLines to draw and scroll on key input to move topIndex and thumbY
 * together. Drawing goes through drawText, which picks a font image from the owning canvas's font
 * set, and then drawGlyphText. drawGlyphText switches the shared static offset and width tables
 * and fontHeight to that font before it measures and draws. Two helpers read '~'-terminated
 * resource files, either as one trimmed string or as a table of '%'-separated sections of lines.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Layout and scroll state belong to each instance, but the glyphOffsets and glyphWidths tables it
 * draws with are static, so every instance sees whichever font was drawn last.
 */
public final class TextPager {
    public GameCanvas app;
    /**
     * Line height in pixels; drawGlyphText resets it to the height of each font it draws (12, 14,
     * 16 or 19), so row counts computed later depend on the last font used.
     */
    public int fontHeight = 12;
    public int selectedRow = 0;
    /**
     * Index into lines of the first row that paintLines draws.
     */
    public int topIndex;
    /**
     * Rows that fit in viewHeight at fontHeight + lineSpacing pixels each; paintLines recomputes
     * it on every call.
     */
    public int visibleRows;
    public int viewHeight = 0;
    /**
     * After setLayout this is the same Vector as linesBuffer, which is cleared and refilled on
     * every layout.
     */
    public Vector lines = new Vector(1);
    public int originX;
    public int originY;
    /**
     * Sum of the line lengths, so the '|' separators are not counted; "a|bc" gives 3.
     */
    public int totalLength;
    public Vector linesBuffer = new Vector(1);
    /**
     * Input for setLayout; the default single space lays out as one line.
     */
    public String text = " ";
    public int lineSpacing = 6;
    /**
     * Left column of each glyph in the current font image, indexed by glyph number; drawGlyphText
     * replaces this and glyphWidths with one of the per-font tables before drawing, so these
     * initial values only last until the first draw.
     */
    public static int[] glyphOffsets = {0, 2, 4, 7, 12, 14, 16, 17, 20, 24, 26, 30, 34, 39, 43, 47, 51, 55, 59, 64, 69,
            74, 79, 84, 87, 92, 96, 97, 99, 103, 104, 111, 115, 120, 125, 130, 133, 136, 139, 143, 148, 157, 162, 167,
            171, 175, 182, 186, 191, 196, 200, 204, 210, 215, 218, 222, 226, 229, 236, 241, 247, 251, 257, 261, 265,
            268, 273, 280, 289, 294, 299, 303, 309, 310, 310};
    public static int[] glyphWidths = {2, 2, 3, 5, 2, 2, 1, 3, 4, 2, 4, 4, 5, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 3, 5, 4, 1,
            2, 4, 1, 7, 4, 5, 5, 5, 3, 3, 3, 4, 5, 9, 5, 5, 4, 4, 7, 4, 5, 5, 4, 4, 6, 5, 3, 4, 4, 3, 7, 5, 6, 4, 6, 4,
            4, 3, 5, 7, 9, 5, 5, 4, 6, 1, 1, 1};
    /**
     * Per-font metric pairs filled in the static block; the large pair is drawn with no gap
     * between glyphs, the others with a one-pixel gap.
     */
    public static int[] largeOffsets;
    public static int[] largeWidths;
    public static int[] normalOffsets;
    public static int[] normalWidths;
    public static int[] mediumOffsets;
    public static int[] mediumWidths;
    public static int[] smallOffsets;
    public static int[] smallWidths;
    /**
     * Optional per-row flags indexed like lines; a row past the end of the array, or any row when
     * it is null, is not highlighted.
     */
    public boolean[] highlightFlags;
    /**
     * Set by paintLines for the row being drawn and read by drawGlyphText, so a direct drawText
     * call uses the flag left by the last painted row.
     */
    public boolean currentHighlighted;
    /**
     * Clip saved by saveClip at the start of each drawGlyphText call and put back before each
     * glyph and at the end.
     */
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    /**
     * Scroll bar track rectangle; with these defaults it spans y 70 to 280.
     */
    public int trackX;
    public int trackY;
    public int trackWidth;
    public int trackHeight;
    /**
     * Thumb rectangle; thumbY starts at the track top and moves scrollStep pixels for each row
     * scrolled.
     */
    public int thumbX;
    public int thumbY;
    public int thumbWidth;
    public int thumbHeight;
    /**
     * Pixels the thumb moves per row; setLayout picks it so the thumb still fits in the track.
     */
    public int scrollStep;
    /**
     * Number of lines produced by the last setLayout.
     */
    public int lineCount;

    /**
     * Starts with the same scroll bar geometry as resetLayoutDefaults and keeps the canvas, whose
     * font set, dot image and word screen level the drawing code reads.
     */
    public TextPager(GameCanvas app) {
        this.trackX = 216;
        this.trackY = 70;
        this.trackWidth = 8;
        this.trackHeight = 210;
        this.thumbX = 216;
        this.thumbY = 70;
        this.thumbWidth = 8;
        this.thumbHeight = 5;
        this.scrollStep = 5;
        this.app = app;
    }

    /**
     * Reads the resource one byte at a time, taking each byte as a char code, until a '~' byte,
     * and returns the text before it trimmed; the '~' is not kept. An IOException is printed and
     * yields the empty string, even if part of the text had been read.
     */
    public final String readResourceText(String name) {
        String result = "";

        try {
            DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/" + name));
            StringBuffer buffer = new StringBuffer();

            // the resource text ends at '~'
            char ch;
            while((ch = (char)stream.read()) != '~') {
                buffer.append(ch);
            }

            result = buffer.toString().trim();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns one row per '%'-separated section and one column per stored line. It reads the file
     * twice: the first pass sizes the array and the second fills it. An IOException is printed and
     * yields null.
     */
    public final String[][] readResourceTable(String name) {
        try {
            DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/" + name));
            StringBuffer buffer = new StringBuffer();
            int section = 1;
            int line = 0;
            int maxLines = 0;

            // first pass: count the '%'-separated sections and their line count
            char ch;
            while((ch = (char)stream.read()) != '~') {
                if (ch == '%') {
                    ++section;
                    line = 0;
                    // The byte after '%' is consumed unread, so it is neither counted as a line
                    // end nor kept as text.
                    stream.read();
                } else if (ch == '\n') {
                    ++line;
                    if (line > maxLines) {
                        maxLines = line;
                        // A new maximum reached in any section after the first is stored one
                        // lower. Example: sections with 2 and then 4 newlines give 2, then 4 - 1 =
                        // 3.
                        if (section > 1) {
                            --maxLines;
                        }
                    }
                }
            }

            // section now equals the number of sections, one more than the count of '%'; slots for
            // lines that are never read stay null.
            String[][] table = new String[section][maxLines];
            stream.close();
            // Reopens the resource because the first stream has already been read up to '~'.
            stream = new DataInputStream(this.getClass().getResourceAsStream("/" + name));
            // Indexes start at 0 here, whereas the section count above started at 1.
            section = 0;
            line = 0;

            // second pass: fill the table with the trimmed lines
            while((ch = (char)stream.read()) != '~') {
                switch (ch) {
                    case '%':
                        ++section;
                        line = 0;
                        stream.read();
                        break;
                    case '\n':
                        // Text only lands in the table at a '\n' and only if the buffer holds
                        // characters, so blank lines take no slot.
                        if (buffer.length() > 0) {
                            table[section][line] = buffer.toString().trim();
                            ++line;
                            buffer.delete(0, buffer.length());
                        }
                        break;
                    default:
                        buffer.append(ch);
                }
            }

            stream.close();
            return table;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits text on '|' into lines, resets topIndex to 0 and sizes the scroll thumb for the rows
     * that will not fit. Call it after changing text and before paintLines or scroll.
     */
    public final void setLayout(int x, int y, int height) {
        this.topIndex = 0;
        this.viewHeight = height;
        char[] chars = this.text.toCharArray();
        int start = 0;
        this.originX = x;
        this.originY = y;
        this.text = new String(chars);
        // Reuses the single linesBuffer Vector, so any earlier reference to lines sees it emptied
        // and refilled.
        this.lines = this.linesBuffer;
        this.lines.removeAllElements();

        // lines are separated by '|'
        for(int pos = 0; pos < chars.length; ++pos) {
            if (chars[pos] == '|') {
                String line = this.text.substring(start, pos);
                this.lines.addElement(line);
                start = pos + 1;
            }
        }

        // The piece after the last '|' is always added, so "a|b" gives 2 lines, "a|" gives "a" and
        // an empty line, and text with no '|' gives one line.
        this.lines.addElement(this.text.substring(start, this.text.length()));
        this.totalLength = 0;

        for(int index = 0; index < this.lines.size(); ++index) {
            this.totalLength += ((String)this.lines.elementAt(index)).length();
        }

        this.lineCount = this.lines.size();
        // Example: height 200 with fontHeight 12 and lineSpacing 6 gives 200 / 18 = 11 rows.
        this.visibleRows = height / (this.fontHeight + this.lineSpacing);
        // Puts thumbY back at the track top to match topIndex 0.
        this.resetLayoutDefaults();
        // Negative when every line fits; the thumb is then taller than the track, but paintLines
        // only draws the bar once lineCount >= visibleRows.
        int hiddenRows = this.lineCount - this.visibleRows;
        this.scrollStep = 5;
        // Past 41 hidden rows 5px each would leave no thumb, so the step shrinks to fit them.
        if (this.scrollStep * hiddenRows >= this.trackHeight) {
            // Example: 50 hidden rows gives 210 / 51 = 4, which leaves a 10-pixel thumb.
            this.scrollStep = this.trackHeight / (hiddenRows + 1);
        }
        // With 10 hidden rows this gives 210 - 50 = 160. Scrolled to the end, thumbY is 70 +
        // scrollStep * hiddenRows, so the thumb's bottom lands on the track's bottom at 280.
        this.thumbHeight = this.trackHeight - this.scrollStep * hiddenRows;
    }

    /**
     * Draws up to visibleRows lines from topIndex in font type 0 with the given style. align 1
     * centres each line on originX and 0 starts it there; any other value draws no text, though
     * rows still advance.
     */
    public final void paintLines(Graphics g, int align, int style) {
        int offsetY = 0;
        // Recomputed from the current fontHeight, which the previous draw may have changed.
        this.visibleRows = this.viewHeight / (this.fontHeight + this.lineSpacing);
        int row = this.topIndex;
        byte drawn = 0;

        for(; row < this.lines.size() && drawn < this.visibleRows; ++row, ++drawn) {
            String line = (String)this.lines.elementAt(row);
            // A row whose top would fall within 10 pixels of the view's bottom is skipped, but it
            // still counts toward visibleRows.
            if (offsetY < this.viewHeight - 10) {
                if (this.highlightFlags != null && row < this.highlightFlags.length && this.highlightFlags[row]) {
                    this.currentHighlighted = true;
                } else {
                    this.currentHighlighted = false;
                }

                if (align == 1) {
                    this.drawText(g, line, this.originX, this.originY + offsetY, 0, 1, style);
                } else if (align == 0) {
                    this.drawText(g, line, this.originX, this.originY + offsetY, 0, 0, style);
                }

                offsetY += this.fontHeight + this.lineSpacing;
            }
        }

        // Also drawn when every line just fits; then hidden rows are 0 and the thumb fills the
        // track.
        if (this.lineCount >= this.visibleRows) {
            this.drawScrollBar(g);
        }

    }

    /**
     * fontType picks the image array from the canvas's font set (0 icon, 1 panel, 2 tile, 3 banner
     * images) and style is the index into it. A fontType or style outside the handled cases draws
     * nothing. fontType is passed on and selects the metrics: 0 small, 1 medium, 2 normal, 3
     * large.
     */
    public final void drawText(Graphics g, String str, int x, int y, int fontType, int align, int style) {
        switch (fontType) {
            case 0:
                switch (style) {
                    case 0:
                        this.drawGlyphText(this.app.fontSet.iconImages[0], align, g, x, y, str, 0);
                        return;
                    case 1:
                        this.drawGlyphText(this.app.fontSet.iconImages[1], align, g, x, y, str, 0);
                        return;
                    case 2:
                        this.drawGlyphText(this.app.fontSet.iconImages[2], align, g, x, y, str, 0);
                        return;
                    case 3:
                        this.drawGlyphText(this.app.fontSet.iconImages[3], align, g, x, y, str, 0);
                        return;
                    default:
                        return;
                }
            case 1:
                switch (style) {
                    case 0:
                        this.drawGlyphText(this.app.fontSet.panelImages[0], align, g, x, y, str, 1);
                        return;
                    case 1:
                        this.drawGlyphText(this.app.fontSet.panelImages[1], align, g, x, y, str, 1);
                        return;
                    case 2:
                        this.drawGlyphText(this.app.fontSet.panelImages[2], align, g, x, y, str, 1);
                        return;
                    case 3:
                        this.drawGlyphText(this.app.fontSet.panelImages[3], align, g, x, y, str, 1);
                        return;
                    case 4:
                        this.drawGlyphText(this.app.fontSet.panelImages[4], align, g, x, y, str, 1);
                        return;
                    case 5:
                        this.drawGlyphText(this.app.fontSet.panelImages[5], align, g, x, y, str, 1);
                        return;
                    default:
                        return;
                }
            case 2:
                switch (style) {
                    case 0:
                        this.drawGlyphText(this.app.fontSet.tileImages[0], align, g, x, y, str, 2);
                        return;
                    case 1:
                        this.drawGlyphText(this.app.fontSet.tileImages[1], align, g, x, y, str, 2);
                        return;
                    case 2:
                        this.drawGlyphText(this.app.fontSet.tileImages[2], align, g, x, y, str, 2);
                        return;
                    case 3:
                        this.drawGlyphText(this.app.fontSet.tileImages[3], align, g, x, y, str, 2);
                        return;
                    case 4:
                        this.drawGlyphText(this.app.fontSet.tileImages[4], align, g, x, y, str, 2);
                        return;
                    case 5:
                        this.drawGlyphText(this.app.fontSet.tileImages[5], align, g, x, y, str, 2);
                        return;
                    case 6:
                        this.drawGlyphText(this.app.fontSet.tileImages[6], align, g, x, y, str, 2);
                        return;
                    case 7:
                        this.drawGlyphText(this.app.fontSet.tileImages[7], align, g, x, y, str, 2);
                        return;
                    default:
                        return;
                }
            case 3:
                switch (style) {
                    case 0:
                        this.drawGlyphText(this.app.fontSet.bannerImages[0], align, g, x, y, str, 3);
                        return;
                    case 1:
                        this.drawGlyphText(this.app.fontSet.bannerImages[1], align, g, x, y, str, 3);
                        return;
                    case 2:
                        this.drawGlyphText(this.app.fontSet.bannerImages[2], align, g, x, y, str, 3);
                        return;
                    case 3:
                        this.drawGlyphText(this.app.fontSet.bannerImages[3], align, g, x, y, str, 3);
                        return;
                    default:
                        return;
                }
            default:
        }
    }

    /**
     * Sums glyph widths from the per-font tables via glyphIndex, which maps unknown characters to
     * the space glyph. Fonts 0 to 2 add a one-pixel gap after every glyph and fonts 3 and 4 add
     * none; any other fontType measures 0. For example, three characters in font 0 measure their
     * three widths plus 3.
     */
    private static int measureText(String str, int fontType) {
        int width = 0;

        for(int pos = 0; pos < str.length(); ++pos) {
            int glyph;
            if ((glyph = glyphIndex(str.charAt(pos))) >= 0) {
                if (fontType != 3 && fontType != 4) {
                    if (fontType == 0) {
                        width += smallWidths[glyph] + 1;
                    } else if (fontType == 1) {
                        width += mediumWidths[glyph] + 1;
                    } else if (fontType == 2) {
                        width += normalWidths[glyph] + 1;
                    }
                } else {
                    width += largeWidths[glyph];
                }
            }
        }

        return width;
    }

    /**
     * Switches the shared glyph tables and fontHeight to fontType, aligns x by the measured width,
     * then draws each character by clipping to its column and shifting the whole font image left.
     * align 1 centres on x, 2 right-aligns to x and 0 starts at x. Any exception is printed and
     * ends the call.
     */
    private void drawGlyphText(Image fontImage, int align, Graphics g, int x, int y, String str, int fontType) {
        try {
            switch (fontType) {
                case 0:
                    glyphOffsets = smallOffsets;
                    glyphWidths = smallWidths;
                    this.fontHeight = 12;
                    break;
                case 1:
                    glyphOffsets = mediumOffsets;
                    glyphWidths = mediumWidths;
                    this.fontHeight = 14;
                    break;
                case 2:
                    glyphOffsets = normalOffsets;
                    glyphWidths = normalWidths;
                    this.fontHeight = 16;
                    break;
                case 3:
                case 4:
                    glyphOffsets = largeOffsets;
                    glyphWidths = largeWidths;
                    this.fontHeight = 19;
            }

            // Set when the line carries a "<B>" marker; a dot image is then drawn to the left of
            // the text.
            int bullet = 0;
            // Everything up to and including "<B>" is dropped.
            if (str.indexOf("<B>") != -1) {
                str = str.substring(str.indexOf("<B>") + 3, str.length());
                bullet = 1;
            }

            this.saveClip(g);
            // Measured after the marker is removed, so the marker does not widen the line.
            int width = measureText(str, fontType);
            int startX;
            if (align == 1) {
                // Example: x 120 and width 40 start the text at 120 - 20 + 6 = 106.
                x = x - (width >> 1) + 6;
            } else if (align == 2) {
                // The text's right edge lands 4 pixels left of x.
                x = x - width - 4;
            }

            startX = x;
            if (bullet != 0) {
                // The 9x9 clip starts 15 pixels left of the text. The image is placed one pixel
                // further left, so its first column is cut off.
                g.setClip(x - 15, y, 9, 9);
                g.drawImage(this.app.dotsImage, x - 15 - 1, y, Graphics.TOP | Graphics.LEFT);
            }

            for(int pos = 0; pos < str.length(); ++pos) {
                char ch = str.charAt(pos);
                // index of the character's glyph in the font strip, -1 if none
                int glyph = -1;
                // '(' to '9' map to 0-17, 'a'-'z' to 18-43 and '@'-'[' to 44-71; for example 'A'
                // is 65 - 64 + 44 = 45. The checks below then override single characters, and a
                // character matching none of them stays -1 and is neither drawn nor advanced past.
                if (ch >= '(' && ch <= '9') {
                    glyph = ch - 40;
                } else if (ch >= 'a' && ch <= 'z') {
                    glyph = ch - 97 + 18;
                } else if (ch >= '@' && ch <= '[') {
                    glyph = ch - 64 + 44;
                }

                if (ch == '@') {
                    glyph = 71;
                }

                if (ch == '`') {
                    glyph = 72;
                }

                if (ch == ':') {
                    glyph = 73;
                }

                if (ch == '#') {
                    glyph = 74;
                }

                if (ch == '$') {
                    glyph = 75;
                }

                if (ch == ';') {
                    glyph = 76;
                }

                if (ch == '\'') {
                    glyph = 77;
                }

                if (ch == '"') {
                    glyph = 78;
                }

                if (ch == '_') {
                    glyph = 79;
                }

                if (ch == '&') {
                    glyph = 80;
                }

                if (ch == '!') {
                    glyph = 81;
                }

                if (ch == '%') {
                    glyph = 82;
                }

                if (ch == ' ') {
                    glyph = 83;
                }

                // '?' takes index 44, the slot '@' would get from the range above, because '@'
                // itself is moved to 71.
                if (ch == '?') {
                    glyph = 44;
                }

                if (glyph >= 0) {
                    // The space glyph is never drawn; it only moves x, by its width plus one when
                    // left-aligned, half its width when centred and its full width when
                    // right-aligned.
                    if (glyph == 83) {
                        if (align == 0) {
                            x = x + glyphWidths[glyph] + 1;
                        } else if (align == 1) {
                            x += glyphWidths[glyph] >> 1;
                        } else if (align == 2) {
                            x += glyphWidths[glyph];
                        }
                    } else {
                        // Restores the saved clip first, because clipRect intersects with the
                        // current clip and the previous glyph's narrow clip would otherwise hide
                        // this one.
                        this.restoreClip(g);
                        if (glyph >= 0) {
                            // In the large fonts '&' uses the metrics of the slot before its own,
                            // 79.
                            if (ch == '&' && (fontType == 4 || fontType == 3)) {
                                g.clipRect(x, y, glyphWidths[glyph - 1], this.fontHeight);
                                g.drawImage(fontImage, x - glyphOffsets[glyph - 1], y, Graphics.TOP | Graphics.LEFT);
                            } else if (ch == '.') {
                                // '.' is drawn 2 pixels higher and '#' 1 pixel higher than other
                                // glyphs.
                                g.clipRect(x, y - 2, glyphWidths[glyph], this.fontHeight);
                                g.drawImage(fontImage, x - glyphOffsets[glyph], y - 2, Graphics.TOP | Graphics.LEFT);
                            } else if (ch == '#') {
                                g.clipRect(x, y - 1, glyphWidths[glyph], this.fontHeight);
                                g.drawImage(fontImage, x - glyphOffsets[glyph], y - 1, Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.clipRect(x, y, glyphWidths[glyph], this.fontHeight);
                                // Shifting the strip left by the glyph's offset puts that
                                // glyph's column at x, and the clip hides its neighbours.
                                g.drawImage(fontImage, x - glyphOffsets[glyph], y, Graphics.TOP | Graphics.LEFT);
                            }

                            // Fonts 0 to 2 leave a one-pixel gap after each glyph, the same gap
                            // measureText counts.
                            if (fontType != 3 && fontType != 4) {
                                x = x + glyphWidths[glyph] + 1;
                            } else {
                                x += glyphWidths[glyph];
                            }
                        }
                    }
                }
            }

            // Gives the caller back the clip it had on entry.
            this.restoreClip(g);
            if (this.currentHighlighted) {
                g.setColor(6501122);
                // The bar is 2 pixels tall at y + 3, starting 20 pixels before the text and
                // running 10 pixels past its end.
                g.fillRect(startX - 20, y + 4 - 1, measureText(str, fontType) + 20 + 10, 2);
            }
        } catch (Exception e) {
            System.out.println("exception in drawSmall --------------->" + e);
            e.printStackTrace();
        }

    }

    private void saveClip(Graphics g) {
        this.clipX = g.getClipX();
        this.clipY = g.getClipY();
        this.clipWidth = g.getClipWidth();
        this.clipHeight = g.getClipHeight();
    }

    private void restoreClip(Graphics g) {
        g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
    }

    // glyph index of a character; unknown characters map to the space glyph
    private static int glyphIndex(char ch) {
        // Uses the same index mapping as the loop in drawGlyphText, but starts from the space
        // glyph, so the result is never negative.
        byte glyph = 83;
        if (ch >= '(' && ch <= '9') {
            glyph = (byte)(ch - 40);
        }

        if (ch >= 'a' && ch <= 'z') {
            glyph = (byte)(ch - 97 + 18);
        }

        if (ch >= '@' && ch <= '[') {
            glyph = (byte)(ch - 64 + 44);
        }

        if (ch == '@') {
            glyph = 71;
        }

        if (ch == '`') {
            glyph = 72;
        }

        if (ch == ':') {
            glyph = 73;
        }

        if (ch == ';') {
            glyph = 76;
        }

        if (ch == '\'') {
            glyph = 77;
        }

        if (ch == '"') {
            glyph = 78;
        }

        if (ch == '_') {
            glyph = 79;
        }

        if (ch == '&') {
            glyph = 80;
        }

        if (ch == '!') {
            glyph = 81;
        }

        if (ch == '%') {
            glyph = 82;
        }

        if (ch == ' ') {
            glyph = 83;
        }

        if (ch == '$') {
            glyph = 75;
        }

        if (ch == '#') {
            glyph = 74;
        }

        if (ch == '?') {
            glyph = 44;
        }

        return glyph;
    }

    /**
     * Restores the constructor's geometry; setLayout then replaces thumbHeight.
     */
    private void resetLayoutDefaults() {
        this.trackX = 216;
        this.trackY = 70;
        this.trackWidth = 8;
        this.trackHeight = 210;
        this.thumbX = 216;
        this.thumbY = 70;
        this.thumbWidth = 8;
        this.thumbHeight = 5;
    }

    /**
     * Colours follow wordScreen.level 0..2; any other theme keeps the colour g already had.
     * The outline comes after the fill, so it covers the extra pixel row and column that drawRect
     * spans.
     */
    private void drawScrollBar(Graphics g) {
        if (this.app.wordScreen.level == 0) {
            g.setColor(623871);
        } else if (this.app.wordScreen.level == 1) {
            g.setColor(16462336);
        } else if (this.app.wordScreen.level == 2) {
            g.setColor(102);
        }

        // The track is filled first and the thumb is drawn over it, so the thumb stays visible.
        g.fillRect(this.trackX, this.trackY, this.trackWidth, this.trackHeight);
        g.setColor(0, 0, 153);
        g.drawRect(this.trackX, this.trackY, this.trackWidth, this.trackHeight);
        if (this.app.wordScreen.level == 0) {
            g.setColor(144349);
        } else if (this.app.wordScreen.level == 1) {
            g.setColor(9699585);
        } else if (this.app.wordScreen.level == 2) {
            g.setColor(16462336);
        }

        g.fillRect(this.thumbX, this.thumbY, this.thumbWidth, this.thumbHeight);
        g.setColor(255, 255, 255);
        g.drawRect(this.thumbX, this.thumbY, this.thumbWidth, this.thumbHeight);
    }

    /**
     * topIndex moves only between 0 and lineCount - visibleRows, and thumbY moves by scrollStep
     * with it.
     */
    public final void scroll(int key) {
        // -2 moves down one row and -1 up one row; other keys do nothing. Example: three -2
        // presses from the top with scrollStep 5 leave topIndex 3 and thumbY 85.
        switch (key) {
            case -2:
                if (this.topIndex < this.lineCount - this.visibleRows) {
                    ++this.topIndex;
                    this.thumbY += this.scrollStep;
                }
                break;
            case -1:
                if (this.topIndex > 0) {
                    --this.topIndex;
                    this.thumbY -= this.scrollStep;
                }
            // -1 falls through to the default return, which only ends the method.
            default:
                return;
        }
    }

    static {
        // Each table is indexed by glyph number: an offsets entry is the glyph's left column in
        // the font image and a widths entry is its width in pixels; index 83 is the space.
        largeOffsets = new int[]{0, 7, 14, 23, 34, 39, 51, 59, 65, 76, 84, 95, 106, 118, 129, 140, 151, 162, 173, 184,
                195, 205, 216, 227, 235, 246, 256, 261, 268, 278, 283, 298, 308, 319, 330, 341, 349, 359, 367, 377, 388,
                403, 414, 425, 436, 447, 460, 472, 485, 498, 510, 522, 536, 549, 554, 564, 577, 588, 603, 616, 630, 642,
                656, 669, 682, 693, 706, 719, 738, 753, 766, 779, 798, 804, 809, 822, 833, 838, 843, 863, 850, 877, 882,
                882};
        largeWidths = new int[]{7, 7, 9, 11, 5, 12, 8, 5, 11, 8, 11, 11, 12, 11, 11, 11, 11, 11, 11, 11, 10, 11, 11, 8,
                11, 10, 5, 7, 10, 5, 15, 10, 11, 11, 11, 8, 10, 8, 10, 11, 15, 11, 11, 11, 11, 13, 12, 13, 13, 12, 12,
                14, 13, 5, 10, 13, 11, 15, 13, 14, 12, 14, 13, 13, 11, 13, 13, 19, 15, 13, 13, 19, 6, 5, 13, 11, 5, 5,
                7, 13, 13, 5, 16, 6};
        normalOffsets = new int[]{0, 3, 8, 13, 22, 27, 36, 40, 46, 54, 59, 67, 75, 83, 91, 99, 107, 115, 123, 131, 139,
                146, 154, 161, 167, 175, 183, 185, 189, 196, 198, 210, 218, 226, 234, 242, 248, 255, 260, 268, 275, 288,
                295, 304, 312, 321, 332, 342, 352, 362, 371, 379, 390, 400, 402, 410, 420, 428, 439, 449, 460, 469, 480,
                491, 500, 510, 520, 531, 544, 553, 563, 572, 588, 592, 594, 604, 612, 614, 617, 624, 634, 646, 649, 649};
        normalWidths = new int[]{4, 4, 5, 8, 2, 5, 2, 5, 8, 5, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 7, 8, 7, 6, 8, 8, 2, 4, 7,
                2, 12, 8, 8, 8, 8, 6, 7, 5, 8, 7, 13, 7, 9, 7, 8, 11, 10, 10, 10, 9, 8, 11, 10, 2, 8, 10, 8, 11, 10, 11,
                9, 11, 11, 9, 10, 10, 11, 13, 9, 10, 9, 16, 3, 2, 10, 7, 2, 2, 6, 9, 11, 2, 14, 4};
        mediumOffsets = new int[]{0, 3, 7, 12, 21, 26, 33, 37, 43, 51, 56, 64, 71, 79, 87, 95, 103, 111, 119, 126, 133,
                140, 147, 155, 161, 169, 176, 179, 183, 189, 191, 201, 208, 215, 222, 229, 235, 242, 248, 255, 262, 273,
                280, 287, 293, 302, 312, 320, 328, 336, 343, 350, 359, 367, 369, 376, 384, 391, 402, 410, 419, 426, 435,
                445, 452, 460, 468, 477, 490, 497, 505, 515, 531, 536, 539, 546, 555, 559, 562, 568, 577, 587, 590, 590};
        mediumWidths = new int[]{3, 3, 5, 8, 2, 5, 2, 4, 7, 4, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 6, 7, 7, 5, 7, 7, 2, 4, 6,
                2, 10, 7, 7, 7, 7, 5, 6, 5, 7, 7, 11, 6, 7, 5, 8, 9, 8, 8, 8, 7, 7, 9, 8, 2, 7, 8, 7, 11, 8, 9, 7, 9, 9,
                7, 8, 8, 9, 13, 7, 8, 8, 14, 3, 2, 6, 7, 2, 2, 5, 8, 9, 2, 8, 8};
        smallOffsets = new int[]{0, 3, 6, 10, 17, 21, 28, 32, 36, 42, 46, 52, 58, 64, 70, 76, 82, 88, 94, 100, 106, 112,
                118, 124, 130, 136, 142, 144, 147, 153, 155, 165, 171, 177, 183, 189, 193, 199, 203, 209, 216, 225, 231,
                238, 243, 250, 257, 264, 271, 278, 284, 289, 296, 303, 305, 311, 318, 324, 333, 340, 348, 355, 363, 371,
                378, 384, 391, 400, 413, 420, 428, 434, 445, 448, 451, 458, 464, 467, 470, 475, 482, 491, 494, 494};
        smallWidths = new int[]{3, 3, 3, 6, 2, 4, 2, 3, 6, 4, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 5, 6, 6, 2, 3, 6,
                2, 10, 6, 6, 6, 6, 4, 6, 4, 6, 7, 9, 6, 7, 5, 6, 7, 7, 7, 7, 6, 5, 7, 7, 2, 6, 7, 6, 9, 7, 8, 7, 8, 8, 7,
                6, 7, 9, 13, 7, 8, 6, 11, 3, 2, 6, 5, 2, 2, 5, 7, 8, 2, 8, 4};
    }
}
