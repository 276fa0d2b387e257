/*
 * Converts a black-and-white bitmap, read pixel by pixel through BitmapConverter, into printer
 * command bytes for several command sets, appending each command or command piece as a byte array
 * to the caller's list. Each method walks the image top to bottom in bands and packs the pixels
 * into bytes. All but appendEscPosMobile send a print command only for bands that hold ink, and
 * keep a local tally of blank rows that becomes feed commands just before the next printed band
 * and once more at the end, so gaps and trailing white space still move the paper. Where trimming
 * is honoured, each band's line is cut back to its last inked byte or column. The methods share no
 * state; each call only appends to the list.
 */
package com.starmicronics.starioextension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Bitmap {

    /**
     * Caps a StarPRNT compression run or literal at 128 bytes, so a run header (1 - n) stays in
     * -1..-127 and a literal header (n - 1) in 0..127, both fitting one signed byte.
     */
    private final static int STARPRNT_MAX_RUN_LENGTH = 128;
    /**
     * Caps each run or literal in appendEscPosMobile at 58 bytes; the count shares its header byte
     * with the flag bits 0x80 or 0xC0, so it has to stay below 64.
     */
    private final static int MAX_RUN_LENGTH = 58;

    /**
     * Emits StarPRNT raster commands (1b 1d 53 01) for bands of up to 8 lines, where a band also
     * ends at its first fully blank line. Each command carries bytes per line and line count as
     * low/high pairs, then the packed rows. Alignment goes out as a separate 1b 1d 41 command
     * before each band rather than as padding in the data.
     */
    static void appendStarPRNT(List<byte[]> commandList, BitmapConverter bitmap, int alignment, boolean trimming) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Only the first 1024 dots of a row are read; alignment is clamped to 0..1024 and is not
        // checked against the width.
        if (width > 1024) {
            width = 1024;
        }
        if (alignment < 0) {
            alignment = 0;
        }
        if (alignment > 1024) {
            alignment = 1024;
        }

        // Blank dot rows waiting to be fed; grows by one per skipped row and is emptied by the
        // feed loops below.
        int k = 0;

        for (int i = 0; i < height; i++) {
            // Row width rounded up to whole bytes, in dots: a width of 20 gives 24, so each line
            // takes 3 bytes and pixels 20..23 are still read and packed.
            int length = ((width + 7) / 8) * 8;
            int count = 0;
            int index = -1;
            int offset = -1;

            // Room for the 9-byte header plus 8 lines of length / 8 bytes each, the most a band
            // can hold.
            byte[] byteData = new byte[length + 9];

            byteData[count++] = 0x1b;
            byteData[count++] = 0x1d;
            byteData[count++] = 0x53;
            byteData[count++] = 0x01;
            byteData[count++] = (byte)((length / 8) % 256);
            byteData[count++] = (byte)((length / 8) / 256);
            // Skips bytes 6 and 7 (the line count, filled in once the band height is known) and
            // byte 8, which stays zero.
            count++;
            count++;
            count++;

            // Band height is at most 8 and is smaller near the bottom; a blank line may cut it
            // shorter still.
            int blockHeight = height - i;

            if (blockHeight >= 8) {
                blockHeight = 8;
            }

            for (int j = 0; j < blockHeight; j++) {
                offset = -1;

                for (int x = 0; x < width; x += 8) {
                    int accumulator = 0;

                    // Packs 8 horizontal pixels per byte with the leftmost pixel in the high bit:
                    // black pixels at x+0 and x+7 give 0x81.
                    for (int y = 0; y < 8; y++) {
                        accumulator = accumulator << 1;

                        if (bitmap.isPixelBlack(x + y, i + j)) {
                            accumulator = accumulator | 0x01;
                        }
                    }

                    // offset marks the last inked byte of this line only and stays -1 for a blank
                    // line; index keeps the rightmost inked byte over the whole band, for
                    // trimming.
                    if (accumulator != 0) {
                        offset = x / 8;
                        if (index < offset) {
                            index = offset;
                        }
                    }

                    byte data = (byte) (accumulator % 256);

                    byteData[count++] = data;
                }

                // a blank line ends the block
                if (offset == -1) {
                    blockHeight = j;

                    break;
                }
            }

            // index stays -1 only when the band's first line is blank, since a blank line later in
            // the band stops the scan after earlier lines have set index.
            if (index != -1) {
                if (trimming) {
                    // index becomes the trimmed bytes per line: with 3 bytes per line and ink
                    // reaching byte 1, index is 2 and each line loses its last byte; if ink
                    // reaches the last byte nothing is trimmed.
                    index++;

                    if (index < length / 8) {
                        byteData[4] = (byte) (index % 256);
                        byteData[5] = (byte) (index / 256);

                        int p = (length / 8) + 9;
                        int q = (index) + 9;

                        // Moves each line from its full-width slot to a packed slot of index
                        // bytes; destinations lie at or before their sources, so copying in line
                        // order never overwrites bytes still to be read.
                        for (int j = 1; j < blockHeight; j++) {
                            System.arraycopy(byteData, p, byteData, q, index);

                            p += (length / 8);
                            q += (index);
                        }

                        // Length becomes the 9 header bytes plus index bytes for each of the
                        // blockHeight lines.
                        count = index * blockHeight + 9;
                    }
                }

                // The line count is written only now, because a blank line may have cut
                // blockHeight short during the scan.
                byteData[6] = (byte)(blockHeight % 256);
                byteData[7] = (byte)(blockHeight / 256);

                // Flushes pending blank rows before this band in feeds of at most 255: a tally of
                // 300 becomes a 255 feed, then a 45 feed.
                while (k != 0) {
                    byte[] spaceData = new byte[]{(byte) 0x1b, (byte) 0x49, (byte) 0xff};

                    if (255 < k) {
                        k -= 255;
                    } else {
                        spaceData[2] = (byte)k;

                        k = 0;
                    }

                    commandList.add(spaceData);
                }

                // Alignment 0 sends nothing; otherwise the position is repeated before every band
                // as a low/high pair.
                if (alignment != 0) {
                    byte[] alignData = new byte[]{(byte)0x1b, (byte)0x1d, (byte)0x41, (byte)(alignment % 256), (byte)(alignment / 256)};

                    commandList.add(alignData);
                }

                commandList.add(Arrays.copyOfRange(byteData, 0, count));

                // Skips the rows this band printed, less one for the loop increment. If a blank
                // line ended the band, that line is skipped too and counted as feed: a band cut at
                // j = 3 prints rows i..i+2 and the next pass starts at i+4.
                i += (blockHeight - 1);

                if (offset == -1) {
                    k++;
                    i++;
                }
            } else {
                // A blank first line costs one row of feed, and the loop moves on by one row.
                k++;
            }
        }

        // Feeds any blank rows left at the bottom, so trailing white space is kept.
        while (k != 0) {
            byte[] spaceData = new byte[]{(byte) 0x1b, (byte) 0x49, (byte) 0xff};

            if (255 < k) {
                k -= 255;
            } else {
                spaceData[2] = (byte)k;

                k = 0;
            }

            commandList.add(spaceData);
        }
    }

    /**
     * Builds the same bands as appendStarPRNT, then run-length encodes each band's packed rows.
     * The plain raster command is sent only when it is strictly shorter; otherwise a compressed
     * command (1b 1d 58 01) goes out that reuses the band's bytes-per-line and line-count fields.
     */
    static void appendStarPRNTCompression(List<byte[]> commandList, BitmapConverter bitmap, int alignment, boolean trimming) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > 1024) {
            width = 1024;
        }
        if (alignment < 0) {
            alignment = 0;
        }
        if (alignment > 1024) {
            alignment = 1024;
        }

        int k = 0;

        for (int i = 0; i < height; i++) {
            int length = ((width + 7) / 8) * 8;
            int count = 0;
            int index = -1;
            int offset = -1;

            byte[] byteData = new byte[length + 9];

            byteData[count++] = 0x1b;
            byteData[count++] = 0x1d;
            byteData[count++] = 0x53;
            byteData[count++] = 0x01;
            byteData[count++] = (byte)((length / 8) % 256);
            byteData[count++] = (byte)((length / 8) / 256);
            count++; // blockCount(LSB)
            count++; // blockCount(MSB)
            count++; // dummy

            int blockHeight = height - i;

            if (blockHeight >= 8) {
                blockHeight = 8;
            }

            for (int j = 0; j < blockHeight; j++) {
                offset = -1;

                for (int x = 0; x < width; x += 8) {
                    int accumulator = 0;

                    for (int y = 0; y < 8; y++) {
                        accumulator = accumulator << 1;

                        if (bitmap.isPixelBlack(x + y, i + j)) {
                            accumulator = accumulator | 0x01;
                        }
                    }

                    if (accumulator != 0) {
                        offset = x / 8;
                        if (index < offset) {
                            index = offset;
                        }
                    }

                    byte data = (byte)(accumulator % 256);

                    byteData[count++] = data;
                }

                // a blank line ends the block
                if (offset == -1) {
                    blockHeight = j;

                    break;
                }
            }

            if (index != -1) {
                if (trimming) {
                    index++;

                    if (index < length / 8) {
                        byteData[4] = (byte)(index % 256);
                        byteData[5] = (byte)(index / 256);

                        // Here p is the destination and q the source, the reverse of
                        // appendStarPRNT; the packing is the same.
                        int p = (index) + 9;
                        int q = (length / 8) + 9;

                        for (int j = 1; j < blockHeight; j++) {
                            System.arraycopy(byteData, q, byteData, p, index);

                            p += (index);
                            q += (length / 8);
                        }

                        count = index * blockHeight + 9;
                    }
                }

                byteData[6] = (byte)(blockHeight % 256);
                byteData[7] = (byte)(blockHeight / 256);

                // Encodes the count - 9 data bytes into chunks: a literal is a header n - 1
                // followed by n bytes, a run is a header 1 - n followed by the one repeated byte.
                // compressionSize sums the lengths of all chunks.
                List<byte[]> compressionData = new ArrayList<>();
                int compressionSize = 0;
                int p = 9;
                int h = count - 9;

                while (h != 0) {
                    // A single byte left over becomes a one-byte literal with header 0.
                    if (h < 2) {
                        byte[] uncompressedData = new byte[]{(byte)0x00, byteData[p]};

                        compressionData.add(uncompressedData);

                        p++;
                        h -= 1;

                        compressionSize += 2;

                        continue;
                    }

                    byte temp1 = byteData[p++];

                    // Two equal bytes start a run, which grows while the next byte matches and the
                    // run is under 128.
                    if (temp1 == byteData[p]) {
                        p++;
                        h -= 2;

                        int ii = 2;

                        while (h != 0) {
                            if (ii >= STARPRNT_MAX_RUN_LENGTH) {
                                break;
                            }
                            if (temp1 != byteData[p]) {
                                break;
                            }

                            p++;

                            ii++;
                            h--;
                        }

                        // The run length goes in as a negative header: 5 copies of a byte give 1 -
                        // 5 = -4, sent as 0xFC.
                        byte temp2 = (byte)(1 - ii);

                        byte[] compressData = new byte[]{temp2, temp1};

                        compressionData.add(compressData);

                        compressionSize += 2;
                    } else {
                        // A literal gathers bytes until two equal neighbours appear, leaving them
                        // to start a run: A B C C gives a literal A B with header 1, then a run of
                        // C with header -1.
                        int start = p - 1;

                        h -= 1;

                        int ii = 1;

                        while (h != 0) {
                            if (ii >= STARPRNT_MAX_RUN_LENGTH) {
                                break;
                            }
                            // With only one byte left no pair can follow, so that byte joins the
                            // literal.
                            if (1 < h) {
                                if (byteData[p] == byteData[p + 1]) {
                                    break;
                                }
                            }

                            ii++;
                            p++;
                            h--;
                        }

                        byte temp2 = (byte)(ii - 1);

                        byte[] compressData = new byte[]{temp2};

                        compressionData.add(compressData);

                        compressionData.add(Arrays.copyOfRange(byteData, start, start + ii));

                        compressionSize += ii + 1;
                    }
                }

                while (k != 0) {
                    byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x49, (byte)0xff};

                    if (255 < k) {
                        k -= 255;
                    } else {
                        spaceData[2] = (byte)k;

                        k = 0;
                    }

                    commandList.add(spaceData);
                }

                if (alignment != 0) {
                    byte[] alignData = new byte[]{(byte)0x1b, (byte)0x1d, (byte)0x41, (byte)(alignment % 256), (byte)(alignment / 256)};

                    commandList.add(alignData);
                }

                // 13 is the fixed cost of the compressed form: 4 definition bytes, 4 copied
                // bytes-per-line and line-count bytes, and a 5-byte size header. A tie in size
                // goes compressed.
                if (count < compressionSize + 13) {
                    commandList.add(Arrays.copyOfRange(byteData, 0, count));
                } else {
                    byte[] definition = new byte[]{(byte)0x1b, (byte)0x1d, (byte)0x58, (byte)0x01};
                    commandList.add(definition);

                    // Bytes 4..7 of the raw header: bytes per line and line count, already
                    // rewritten if trimming ran.
                    byte[] printMode = Arrays.copyOfRange(byteData, 4, 8);
                    commandList.add(printMode);

                    // Compressed data size as a low/high pair, then three zero bytes.
                    byte[] compressionHeader = new byte[]{(byte)(compressionSize % 256), (byte)(compressionSize / 256), (byte)0x00, (byte)0x00, (byte)0x00};
                    commandList.add(compressionHeader);

                    commandList.addAll(compressionData);
                }

                i += (blockHeight - 1);

                if (offset == -1) {
                    k++;
                    i++;
                }
            } else {
                k++;
            }
        }

        // Same bottom flush as appendStarPRNT.
        while (k != 0) {
            byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x49, (byte)0xff};

            if (255 < k) {
                k -= 255;
            } else {
                spaceData[2] = (byte)k;

                k = 0;
            }

            commandList.add(spaceData);
        }
    }

    /**
     * Emits Star Line raster commands (1b 6b nL nH) that always carry 24 lines, each followed by a
     * feed of the band's real height. Unlike the StarPRNT methods, blank lines inside a band are
     * printed with it rather than ending it.
     */
    static void appendStarLine(List<byte[]> commandList, BitmapConverter bitmap, int alignment, boolean trimming) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > 1024) {
            width = 1024;
        }
        if (alignment < 0) {
            alignment = 0;
        }
        if (alignment > 1024) {
            alignment = 1024;
        }

        int k = 0;

        for (int i = 0; i < height; i++) {
            int length = ((width + 7) / 8) * 8;
            int count = 0;
            int index = -1;

            // Sized for 24 full lines plus the 4-byte header; bytes never written stay zero and
            // print as blank.
            byte[] byteData = new byte[length / 8 * 24 + 4];

            byteData[count++] = (byte)0x1b;
            byteData[count++] = (byte)0x6b;
            byteData[count++] = (byte)((length / 8) % 256);
            byteData[count++] = (byte)((length / 8) / 256);

            int blockHeight = height - i;

            if (blockHeight >= 24) {
                blockHeight = 24;
            }

            for (int j = 0; j < blockHeight; j++) {
                int offset = 0;

                for (int x = 0; x < width; x += 8) {
                    int accumulator = 0;

                    for (int y = 0; y < 8; y++) {
                        accumulator = accumulator << 1;

                        if (bitmap.isPixelBlack(x + y, i + j)) {
                            accumulator = accumulator | 0x01;
                        }
                    }

                    if (accumulator != 0) {
                        offset = x / 8;
                        if (index < offset) {
                            index = offset;
                        }
                    }

                    byteData[count++] = (byte)accumulator;
                }

                // a blank first line is fed instead of printed
                if (j == 0 && index == -1) {
                    break;
                }
            }

            // index is -1 only when the first line was blank, in which case the scan handled a
            // single row.
            if (index != -1) {
                // Pads count to 24 lines: a band of 10 lines at 3 bytes per line adds 14 x 3 = 42
                // zero bytes.
                for (long j = blockHeight; j < 24L; j++) {
                    count += (length / 8);
                }

                if (trimming) {
                    index++;

                    if (index < length / 8) {
                        byteData[2] = (byte)(index % 256);
                        byteData[3] = (byte)(index / 256);

                        int p = (index) + 4;
                        int q = (length / 8) + 4;

                        // Packs all 24 lines, padding included, down to index bytes each, giving a
                        // length of index * 24 + 4.
                        for (long j = 1; j < 24L; j++) {
                            System.arraycopy(byteData, q, byteData, p, index);

                            p += (index);
                            q += (length / 8);
                        }

                        count = index * 24 + 4;
                    }
                }

                while (k != 0L) {
                    byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x49, (byte)0xff};

                    if (k > 255) {
                        k -= 255;
                    } else {
                        spaceData[2] = (byte) k;

                        k = 0;
                    }

                    commandList.add(spaceData);
                }

                if (alignment != 0) {
                    byte[] alignData = new byte[]{(byte)0x1b, (byte)0x1d, (byte)0x41, (byte)(alignment % 256), (byte)(alignment / 256)};

                    commandList.add(alignData);
                }

                commandList.add(Arrays.copyOfRange(byteData, 0, count));
                // Follows the band with a feed of blockHeight rows, its real height, not 24.
                commandList.add(new byte[]{(byte)0x1b, (byte)0x49, (byte)blockHeight});

                // Advances past the whole band; unlike the StarPRNT methods no extra line is
                // skipped.
                i += (blockHeight - 1);
            } else {
                // One row of feed for a band whose first line is blank.
                k++;
            }
        }

        while (k != 0L) {
            byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x49, (byte)0xff};

            if (k > 255) {
                k -= 255;
            } else {
                spaceData[2] = (byte)k;

                k = 0;
            }

            commandList.add(spaceData);
        }
    }

    /**
     * Emits one raster line command (0x62, then a byte count as a low/high pair) per image row,
     * with alignment built into the data as leading zero bits rather than sent as a command. Blank
     * rows are fed with 1b 2a 72 59, three ASCII digits and a zero byte.
     */
    static void appendStarGraphic(List<byte[]> commandList, BitmapConverter bitmap, int alignment, boolean trimming) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > 1024) {
            width = 1024;
        }
        if (alignment < 0) {
            alignment = 0;
        }
        if (alignment > 1024) {
            alignment = 1024;
        }
        // Keeps alignment plus width within 1024 dots by cutting the image on the right: alignment
        // 100 with width 1000 reads only 924 dots.
        if (alignment + width > 1024) {
            width = 1024 - alignment;
        }

        int k = 0;

        for (int i = 0; i < height; i += 1) {
            // Bytes per line cover alignment and image together, rounded up: alignment 3 plus
            // width 10 gives 2 bytes.
            int length = (alignment + width + 7) / 8;
            int count = -1; // position of the last non-zero byte
            int index = 0;

            byte[] byteData = new byte[length + 3];

            byteData[index++] = (byte)0x62;
            byteData[index++] = (byte)(length % 256);
            byteData[index++] = (byte)(length / 256);

            // One zero byte per started group of 8 alignment dots: alignment 3 writes 1 byte,
            // alignment 16 writes 2.
            for (int j = 0; j < alignment; j += 8) {
                byteData[index++] = 0;
            }

            // the first pixels fill the rest of the last alignment byte
            if (alignment % 8 != 0) {
                // The partial byte is reopened and its low 8 - alignment % 8 bits take pixels from
                // 0 on: with alignment 3, pixels 0..4 land in bits 4..0.
                index--;

                int offset = 8 - (alignment % 8);
                int accumulator = 0;

                for (int y = 0; y < offset; y++) {
                    accumulator = accumulator << 1;

                    if (bitmap.isPixelBlack(y, i)) {
                        accumulator = accumulator | 0x01;
                    }
                }

                byte data = (byte)accumulator;

                if (data != 0) {
                    count = index;
                }

                byteData[index++] = data;
            }

            int x = 0;

            // Full bytes continue from the first pixel the partial byte did not take.
            if (alignment % 8 != 0) {
                x = 8 - (alignment % 8);
            }

            for (; x < width; x += 8) {
                int accumulator = 0;

                for (int y = 0; y < 8; y++) {
                    accumulator = accumulator << 1;

                    if (bitmap.isPixelBlack(x + y, i)) {
                        accumulator = accumulator | 0x01;
                    }
                }

                byte data = (byte)accumulator;

                if (data != 0) {
                    count = index;
                }

                byteData[index++] = data;
            }

            // count stays -1 for a row without ink, including when only alignment zero bytes were
            // written.
            if (count != -1) {
                if(trimming) {
                    // Trimming drops bytes after the last inked one and rewrites the byte count,
                    // which leaves out the 3 header bytes.
                    index = count + 1;

                    int size = index - 3;

                    byteData[1] = (byte)(size % 256);
                    byteData[2] = (byte)(size / 256);
                }

                // Flushes pending rows in steps of at most 100, written as three ASCII digits: 235
                // rows become 100, 100, then 035.
                while (k != 0) {
                    byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x2a, (byte)0x72, (byte)0x59, (byte)0x31, (byte)0x30, (byte)0x30, (byte)0x00};

                    if (k >= 100) {
                        k -= 100;
                    } else {
                        // k is below 100 here, so the hundreds digit is always '0'.
                        spaceData[4] = (byte)(48 + (k / 100));
                        spaceData[5] = (byte)(48 + ((k % 100) / 10));
                        spaceData[6] = (byte)(48 + ( k % 10));

                        k = 0;
                    }

                    commandList.add(spaceData);
                }

                commandList.add(Arrays.copyOfRange(byteData, 0, index));
            } else {
                // Each blank row adds one to the tally.
                k += 1;
            }
        }

        while (k != 0) {
            byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x2a, (byte)0x72, (byte)0x59, (byte)0x31, (byte)0x30, (byte)0x30, (byte)0x00};

            if (k >= 100) {
                k -= 100;
            } else {
                spaceData[4] = (byte)(48 + (k / 100));
                spaceData[5] = (byte)(48 + ((k % 100) / 10));
                spaceData[6] = (byte)(48 + ((k % 10)));

                k = 0;
            }

            commandList.add(spaceData);
        }
    }

    /**
     * Same banding, trimming and blank-line handling as appendStarPRNT, but with an 8-byte raster
     * header (1d 76 30 00, bytes per line, line count), feeds as 1b 4a n and alignment as 1b 24 nL
     * nH.
     */
    static void appendEscPos(List<byte[]> commandList, BitmapConverter bitmap, int alignment, boolean trimming) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > 1024) {
            width = 1024;
        }
        if (alignment < 0) {
            alignment = 0;
        }
        if (alignment > 1024) {
            alignment = 1024;
        }

        int k = 0;

        for (int i = 0; i < height; i++) {
            int length = ((width + 7) / 8) * 8;
            int count = 0;
            int index = -1;
            int offset = -1;

            // 8-byte header plus up to 8 lines of length / 8 bytes.
            byte[] byteData = new byte[length + 8];

            byteData[count++] = 0x1d;
            byteData[count++] = 0x76;
            byteData[count++] = 0x30;
            byteData[count++] = 0x00;
            byteData[count++] = (byte)((length / 8) % 256);
            byteData[count++] = (byte)((length / 8) / 256);
            // Leaves bytes 6 and 7 for the line count, written after the scan.
            count++;
            count++;

            int blockHeight = height - i;

            if (blockHeight >= 8) {
                blockHeight = 8;
            }

            for (int j = 0; j < blockHeight; j++) {
                offset = -1;

                for (int x = 0; x < width; x += 8) {
                    int accumulator = 0;

                    for (int y = 0; y < 8; y++) {
                        accumulator = accumulator << 1;

                        if (bitmap.isPixelBlack(x + y, i + j)) {
                            accumulator = accumulator | 0x01;
                        }
                    }

                    if (accumulator != 0) {
                        offset = x / 8;
                        if (index < offset) {
                            index = offset;
                        }
                    }

                    byte data = (byte)accumulator;

                    byteData[count++] = data;
                }

                // a blank line ends the block
                if (offset == -1) {
                    blockHeight = j;

                    break;
                }
            }

            if (index != -1) {
                if (trimming) {
                    index++;

                    if (index < length / 8) {
                        byteData[4] = (byte)(index % 256);
                        byteData[5] = (byte)(index / 256);

                        // Same in-place packing as appendStarPRNT, shifted by the 8-byte header.
                        int p = (length / 8) + 8;
                        int q = (index) + 8;

                        for (int j = 1; j < blockHeight; j++) {
                            System.arraycopy(byteData, p, byteData, q, index);

                            p += (length / 8);
                            q += (index);
                        }

                        count = index * blockHeight + 8;
                    }
                }

                byteData[6] = (byte)(blockHeight % 256);
                byteData[7] = (byte)(blockHeight / 256);

                // Pending blank rows go out as feeds of at most 255 before this band.
                while (k != 0) {
                    byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x4a, (byte)255};

                    if (k > 255) {
                        k -= 255;
                    } else {
                        spaceData[2] = (byte)(k);

                        k = 0;
                    }

                    commandList.add(spaceData);
                }

                if (alignment != 0) {
                    byte[] alignData = new byte[]{(byte)0x1b, (byte)0x24, (byte)(alignment % 256), (byte)(alignment / 256)};

                    commandList.add(alignData);
                }

                commandList.add(Arrays.copyOfRange(byteData, 0, count));

                i += (blockHeight - 1);

                // As in appendStarPRNT, a blank line that ended the band is skipped and counted as
                // one row of feed.
                if (offset == -1) {
                    k++;
                    i++;
                }
            } else {
                k++;
            }
        }

        while (k != 0) {
            byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x4a, (byte)255};

            if (k > 255) {
                k -= 255;
            } else {
                spaceData[2] = (byte)k;

                k = 0;
            }

            commandList.add(spaceData);
        }
    }

    /**
     * Prints the image in 24-row bands as column graphics (1b 2a 21, then the width in dots),
     * three bytes per column, each band followed by a feed of its height. Trimming cuts trailing
     * empty columns.
     */
    static void appendEscPosPageMode(List<byte[]> commandList, BitmapConverter bitmap, int alignment, boolean trimming) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > 1024) {
            width = 1024;
        }
        if (alignment < 0) {
            alignment = 0;
        }
        if (alignment > 1024) {
            alignment = 1024;
        }

        int k = 0;

        // Steps 24 rows at a time; a blank band is not printed.
        for (int i = 0; i < height; i += 24) {
            int count = 0;

            // 5 header bytes plus 3 bytes per column for 24 vertical dots.
            byte[] byteData = new byte[width * 3 + 5];

            byteData[count++] = 0x1b;
            byteData[count++] = 0x2a;
            byteData[count++] = 0x21;
            byteData[count++] = (byte)(width % 256);
            byteData[count++] = (byte)(width / 256);

            int blockHeight = height - i;

            if (blockHeight >= 24) {
                blockHeight = 24;
            }

            int offset = -1;

            for (int x = 0; x < width; x++) {
                long accumulator = 0;

                // Reads the column bottom to top, shifting right and setting bit 23, so row i + r
                // ends in bit 23 - r: the top row lands in the high bit, and a 10-row band leaves
                // bits 13..0 zero.
                for (int y = blockHeight; y > 0; y--) {
                    accumulator >>= 1;

                    if (bitmap.isPixelBlack(x, i + y - 1)) {
                        accumulator |= 0x800000;
                    }
                }

                // offset keeps the last column with any ink.
                if (accumulator != 0) {
                    offset = x;
                }

                // Sends the 24-bit column high byte first: rows i..i+7, then i+8..i+15, then
                // i+16..i+23.
                byteData[count++] = (byte)(accumulator >> 16);
                byteData[count++] = (byte)(accumulator >> 8);
                byteData[count++] = (byte)(accumulator);
            }

            if (offset != -1) {
                if (trimming) {
                    // offset becomes the trimmed column count, and the width field and length
                    // shrink to match; when ink reaches the last column nothing changes.
                    if (++offset < width) {
                        byteData[3] = (byte) (offset % 256);
                        byteData[4] = (byte) (offset / 256);

                        count = offset * 3 + 5;
                    }
                }

                while (k != 0) {
                    byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x4a, (byte)255};

                    if (k > 255) {
                        k -= 255;
                    } else {
                        spaceData[2] = (byte)k;

                        k = 0;
                    }

                    commandList.add(spaceData);
                }

                if (alignment != 0) {
                    byte[] alignData = new byte[]{(byte)0x1b, (byte)0x24, (byte)(alignment % 256), (byte)(alignment / 256)};

                    commandList.add(alignData);
                }

                commandList.add(Arrays.copyOfRange(byteData, 0, count));
                // Advances the paper by the band height after printing it.
                commandList.add(new byte[]{(byte)0x1b, (byte)0x4a, (byte)(blockHeight % 256)});
            } else {
                // A blank band adds 24 rows to the feed tally, whatever its height.
                k += 24;
            }
        }

        while (k != 0) {
            byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x4a, (byte)255};

            if (k > 255) {
                k -= 255;
            } else {
                spaceData[2] = (byte)k;

                k = 0;
            }

            commandList.add(spaceData);
        }
    }

    /**
     * Prints the image in 24-row bands, each as a compressed (1b 58 33) or raw (1b 58 34) raster
     * block followed by 1b 58 32 and the band height. Unless pageMode is set, the bands sit
     * between a prologue carrying alignment and size and a closing 0x0c byte. Blank bands are sent
     * like any other.
     */
    static void appendEscPosMobile(List<byte[]> commandList, BitmapConverter bitmap, int alignment, boolean trimming, boolean pageMode) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > 1024) {
            width = 1024;
        }

        // Width rounded up to whole bytes, in dots; here pixels are packed up to length, not
        // width.
        int length = ((width + 7) / 8) * 8;

        if (alignment < 0) {
            alignment = 0;
        }
        if (alignment > 1024) {
            alignment = 1024;
        }

        if (!pageMode) {
            // The second command carries four low/high pairs: alignment, zero, the rounded width
            // and the full image height.
            byte[] initialData = new byte[]{(byte)0x1b, (byte)0x4c, (byte)0x1b, (byte)0x57,
                    (byte)(alignment % 256), (byte)(alignment / 256), (byte)0x00, (byte)0x00,
                    (byte)(length % 256), (byte)(length / 256),
                    (byte)(height % 256), (byte)(height / 256)};

            commandList.add(initialData);
        }

        for (int i = 0; i < height; i += 24) {
            // Buffer for 24 full lines; count ends at blockHeight * length / 8, the bytes actually
            // filled.
            int blockLength = (length / 8) * 24;
            int blockHeight = height - i;
            int count = 0;

            byte[] rasterData = new byte[blockLength];

            if (blockHeight >= 24) {
                blockHeight = 24;
            }

            for (int j = 0; j < blockHeight; j++) {
                int lineIndex = i + j;

                if (lineIndex < height) {
                    for (int x = 0; x < length; x += 8) {
                        int accumulator = 0;

                        for (int y = 0; y < 8; y++) {
                            accumulator = accumulator << 1;

                            if (bitmap.isPixelBlack(x + y, lineIndex)) {
                                accumulator = accumulator | 0x01;
                            }
                        }

                        rasterData[count++] = (byte)accumulator;
                    }
                }
            }

            // Each run becomes a header 0xC0 | n followed by the byte, each literal a header 0x80
            // | n followed by its n bytes. Input A B B encodes as 0x81 A, then 0xC2 B.
            List<Byte> compressData = new ArrayList<>();

            int k = count;
            int s = 0;

            while (k != 0) {
                // A lone last byte becomes a one-byte literal.
                if (k < 2) {
                    // Non-repetition
                    byte b = rasterData[s];

                    compressData.add((byte)(0x80 | 0x01));
                    compressData.add(b);

                    s++;
                    k--;

                } else {
                    byte b = rasterData[s++];

                    if (b != rasterData[s]) {
                        // Non-repetition
                        k--;

                        int count2 = 1;

                        while (k > 0) {
                            if (count2 >= MAX_RUN_LENGTH) {
                                break;
                            }
                            if (k > 1) {
                                break;
                            }

                            count2++;
                            s++;
                            k--;
                        }

                        // The literal header keeps the count in the low 7 bits with 0x80 set; the
                        // bytes from s - count2 up to s follow it.
                        byte b2 = (byte)(count2 & (byte)0x7f);
                        b2 = (byte)(b2 | (byte)0x80);

                        compressData.add(b2);

                        byte[] uncompressedData = Arrays.copyOfRange(rasterData, s - count2, s);

                        for (byte a : uncompressedData) {
                            compressData.add(a);
                        }

                    } else {
                        // repetition
                        s++;
                        k -= 2;

                        // A run starts at 2 equal bytes and grows while the next byte matches, up
                        // to MAX_RUN_LENGTH.
                        int count2 = 2;

                        while (k > 0) {
                            if (count2 >= MAX_RUN_LENGTH) {
                                break;
                            }
                            if (b != rasterData[s]) {
                                break;
                            }

                            s++;

                            count2++;
                            k--;
                        }

                        // Run header is the count with flag bits 0xC0: 58 copies give 0xFA.
                        byte b2 = (byte)(count2 & (byte)0x7f);
                        b2 = (byte)(b2 | (byte)0xc0);

                        compressData.add(b2);
                        compressData.add(b);
                    }
                }
            }

            // Compression is dropped only when strictly larger than the raw band; a tie keeps it.
            if (compressData.size() > count) {
                compressData = null;
            }

            // Alignment is repeated before every band as 1b 24 with a low/high pair.
            if (alignment != 0) {
                byte[] alignData = new byte[]{(byte)0x1b, (byte)0x24, (byte)(alignment % 256), (byte)(alignment / 256)};

                commandList.add(alignData);
            }

            if (compressData != null) {
                // Bytes per line fits one byte, since length / 8 is at most 128 after the 1024
                // cap.
                byte[] headerData = new byte[]{(byte)0x1b, (byte)0x58, (byte)0x33, (byte)(length / 8), (byte)blockHeight};

                commandList.add(headerData);

                byte[] imageData = new byte[compressData.size()];
                int h = 0;

                for (Byte c : compressData) {
                    imageData[h++] = (byte)c;
                }

                commandList.add(imageData);
            } else {
                count = 0;

                byte[] headerData = new byte[]{(byte)0x1b, (byte)0x58, (byte)0x34, (byte)(length / 8), (byte)blockHeight};

                commandList.add(headerData);

                // The raw block is always the full 24-line buffer; lines past blockHeight are
                // zero.
                byte[] imageData = new byte[blockLength];

                for (byte c : rasterData) {
                    imageData[count++] = c;
                }

                commandList.add(imageData);
            }

            // Every band ends with 1b 58 32 and its height, after the data in either form.
            byte[] printData = new byte[]{(byte)0x1b, (byte)0x58, (byte)0x32, (byte)(blockHeight)};

            commandList.add(printData);
        }

        // Closes the prologue sent at the start with a single 0x0c byte when not in page mode.
        if (!pageMode) {
            byte[] terminateData = new byte[]{(byte)(0x0c)};

            commandList.add(terminateData);
        }
    }

    /**
     * Prints 8-row bands as column graphics (1b 4b n 0), one byte per column, each band followed
     * by a feed of its height; blank bands only add to the feed tally.
     */
    static void appendStarDotImpact(List<byte[]> commandList, BitmapConverter bitmap, int alignment, boolean trimming) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > 255) {
            width = 255;
        }
        if (alignment < 0) {
            alignment = 0;
        }
        if (alignment > 255) {
            alignment = 255;
        }

        int k = 0;

        for (int i = 0; i < height; i += 8) {
            int count = 0;
            int index = -1;

            byte[] byteData = new byte[width + 4];

            byteData[count++] = (byte)0x1b;
            byteData[count++] = (byte)0x4b;
            // Column count goes in a single byte with a zero high byte, which is why width is held
            // to 255.
            byteData[count++] = (byte)width;
            byteData[count++] = (byte)0;

            int blockHeight = height - i;

            if (blockHeight >= 8) {
                blockHeight = 8;
            }

            for (int x = 0; x < width; x++) {
                int accumulator = 0;

                // Packs up to 8 vertical dots, top row first.
                for (int y = 0; y < blockHeight; y++) {
                    accumulator = accumulator << 1;

                    if (bitmap.isPixelBlack(x, i + y)) {
                        accumulator = accumulator | 0x01;
                    }
                }

                // A short band is shifted up so its rows still start at the high bit: a 3-row band
                // holds its rows in bits 7..5.
                if (blockHeight < 8) {
                    accumulator = accumulator << (8 - blockHeight);
                }

                // index keeps the last column with any ink.
                if (accumulator != 0) {
                    index = x;
                }

                byteData[count++] = (byte)accumulator;
            }

            if (index != -1) {
                if (trimming) {
                    // Trimming shrinks the column count to the last inked column plus one; the
                    // header's high byte stays 0.
                    if (++index < width) {
                        byteData[2] = (byte)(index);

                        count = index + 4;
                    }
                }

                while (k != 0) {
                    byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x4a, (byte)255};

                    if (k > 255) {
                        k -= 255;
                    } else {
                        spaceData[2] = (byte)k;

                        k = 0;
                    }

                    commandList.add(spaceData);
                }

                if (alignment != 0) {
                    // Alignment here is at most 255, so its high byte is always 0.
                    byte[] alignData = new byte[]{(byte)0x1b, (byte)0x1d, (byte)0x41, (byte)(alignment % 256), (byte)(alignment / 256)};

                    commandList.add(alignData);
                }

                commandList.add(Arrays.copyOfRange(byteData, 0, count));
                // Feeds the band height after each printed band.
                commandList.add(new byte[]{(byte)0x1b, (byte)0x4a, (byte)(blockHeight % 256)});
            } else {
                // A blank band adds 8 rows to the tally, whatever its height.
                k += 8;
            }
        }

        // Blank bands left at the bottom are fed here.
        while (k != 0) {
            byte[] spaceData = new byte[]{(byte)0x1b, (byte)0x4a, (byte)255};

            if (k > 255) {
                k -= 255;
            } else {
                spaceData[2] = (byte)k;

                k = 0;
            }

            commandList.add(spaceData);
        }
    }
}
