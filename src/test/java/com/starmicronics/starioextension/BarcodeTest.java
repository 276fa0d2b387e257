/*
 * Renders barcodes through the StarGraphic command builder and decodes the resulting raster with
 * ZXing one-dimensional readers, checking that each symbology carries the intended text. The
 * graphic helper produces the commands, and decode turns the first raster row into a ZXing
 * BitArray. Further tests check check-digit recalculation, each UPC-E zero-suppression form,
 * Code128 code-set switching, empty output for refused input, and the layout of the human-readable
 * rows. The last test compares the native barcode bytes for StarLine, EscPos and EscPosMobile.
 */
package com.starmicronics.starioextension;

import static com.starmicronics.starioextension.CommandBuilderTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.DecodeHintType;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.Code93Reader;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.ITFReader;
import com.google.zxing.oned.OneDReader;
import com.google.zxing.oned.UPCAReader;
import com.google.zxing.oned.UPCEReader;
import com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology;
import com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth;
import com.starmicronics.starioextension.StarIoExt.Emulation;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
    /**
     * Uses Mode2 width and a height of 2. Two rows are enough because decode reads only the first
     * one.
     */
    private static byte[] graphic(String data, BarcodeSymbology symbology, boolean hri) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(Emulation.StarGraphic);
        builder.appendBarcode(data.getBytes(), symbology, BarcodeWidth.Mode2, 2, hri);
        return builder.getCommands();
    }

    /** Decodes the first raster row ('b' nL nH data) of the commands, with a quiet zone on both sides. */
    static String decode(byte[] commands, OneDReader reader, Map<DecodeHintType, ?> hints) throws Exception {
        assertEquals('b', commands[0]);
        // The row length is little-endian, nL + nH * 256. For example, nL 0x2c and nH 1 give 300
        // bytes, or 2400 pixels.
        int length = (commands[1] & 0xff) + (commands[2] & 0xff) * 256;
        // Leaves 100 white bits on each side of the bars. This acts as the quiet zone the readers
        // need to find the start and end patterns.
        BitArray row = new BitArray(length * 8 + 200);
        for (int x = 0; x < length * 8; x++) {
            // Pixels are packed most significant bit first. For example, pixel 10 is in byte 1
            // under mask 0x80 >> 2 = 0x20.
            if ((commands[3 + x / 8] & (0x80 >> (x % 8))) != 0) {
                row.set(100 + x);
            }
        }
        return reader.decodeRow(0, row, hints).getText();
    }

    private static String decode(String data, BarcodeSymbology symbology, OneDReader reader) throws Exception {
        return decode(graphic(data, symbology, false), reader, null);
    }

    @Test
    public void everySymbologyDecodesFromTheStarGraphicRaster() throws Exception {
        // The input is an 11-digit UPC-A number without a check digit. The reader returns the
        // UPC-E form, and converting it back to UPC-A shows the builder appended check digit 5.
        assertEquals("012000003455", UPCEReader.convertUPCEtoUPCA(decode("01200000345", BarcodeSymbology.UPCE, new UPCEReader())));
        assertEquals("036000291452", decode("03600029145", BarcodeSymbology.UPCA, new UPCAReader()));
        // JAN8 takes 7 digits, and the decoded text ends with the computed check digit 0.
        assertEquals("12345670", decode("1234567", BarcodeSymbology.JAN8, new EAN8Reader()));
        assertEquals("4901234567894", decode("490123456789", BarcodeSymbology.JAN13, new EAN13Reader()));
        assertEquals("CODE-39 $/+%", decode("CODE-39 $/+%", BarcodeSymbology.Code39, new Code39Reader()));
        assertEquals("12345678", decode("12345678", BarcodeSymbology.ITF, new ITFReader()));
        // The leading "{B" selects code set B, and it does not appear in the decoded text.
        assertEquals("Hello-128", decode("{BHello-128", BarcodeSymbology.Code128, new Code128Reader()));
        assertEquals("CODE93", decode("CODE93", BarcodeSymbology.Code93, new Code93Reader()));
        // The RETURN_CODABAR_START_END hint keeps the A and B start and stop characters in the
        // decoded text, so it matches the input as given.
        assertEquals("A1234-5:B", decode(graphic("A1234-5:B", BarcodeSymbology.NW7, false), new CodaBarReader(),
                Collections.singletonMap(DecodeHintType.RETURN_CODABAR_START_END, Boolean.TRUE)));
    }

    @Test
    public void checkDigitsAreRecalculated() throws Exception {
        // A wrong final digit is replaced by the computed one. The JAN13 input's trailing 0 comes
        // back as 4, and the JAN8 input's trailing 9 comes back as 0.
        assertEquals("4901234567894", decode("4901234567890", BarcodeSymbology.JAN13, new EAN13Reader()));
        assertEquals("12345670", decode("12345679", BarcodeSymbology.JAN8, new EAN8Reader()));
    }

    @Test
    public void upcEZeroSuppressionCoversEachForm() throws Exception {
        // Each of the four UPC-A numbers places its run of zeros differently, so each takes a
        // different UPC-E compression. Decoding and expanding must restore the first 11 digits.
        for (String upcA : new String[] {"01200000345", "01230000045", "01234000005", "01234500007"}) {
            String decoded = UPCEReader.convertUPCEtoUPCA(decode(upcA, BarcodeSymbology.UPCE, new UPCEReader()));
            assertEquals(upcA, decoded.substring(0, 11));
        }
        // This number has no zero run that UPC-E can suppress, so the builder emits no bytes at
        // all.
        assertEquals(0, graphic("01234567890", BarcodeSymbology.UPCE, false).length);
    }

    @Test
    public void code128SwitchesCodeSets() throws Exception {
        // Under {C the raw values 12 and 34 each stand for a pair of digits and decode as "1234".
        // The {A and {S prefixes leave only X and y in the text.
        byte[] data = bytes('{', 'B', 'a', 'b', '{', 'C', 12, 34, '{', 'A', 'X', '{', 'S', 'y');
        ICommandBuilder builder = StarIoExt.createCommandBuilder(Emulation.StarGraphic);
        builder.appendBarcode(data, BarcodeSymbology.Code128, BarcodeWidth.Mode2, 1, false);
        assertEquals("ab1234Xy", decode(builder.getCommands(), new Code128Reader(), null));
    }

    @Test
    public void refusedInputGivesNoImage() {
        // The inputs are JAN8 and JAN13 of the wrong lengths, a short UPCA, lower case in Code39,
        // a letter in ITF, an x in NW7, Code128 data without a leading code-set prefix, and a
        // value of 100 after {C.
        String[][] refused = {
                {"123", "JAN8"}, {"12345678901234", "JAN13"}, {"1234", "UPCA"}, {"code39", "Code39"},
                {"12a4", "ITF"}, {"A12x4B", "NW7"}, {"Hello", "Code128"}, {"{C" + (char) 100, "Code128"}};
        for (String[] input : refused) {
            // The symbology name serves as the failure message. Every refused input gives zero
            // bytes, even with human-readable text requested.
            assertEquals(input[1], 0, graphic(input[0], BarcodeSymbology.valueOf(input[1]), true).length);
        }
    }

    @Test
    public void humanReadableRowsAreDrawnBelowTheBars() {
        byte[] commands = graphic("CODE93", BarcodeSymbology.Code93, true);
        int rowLength = (commands[1] & 0xff) + (commands[2] & 0xff) * 256;
        // Each raster row takes 3 header bytes plus rowLength data bytes, and the barcode is two
        // rows high. The human-readable part therefore starts after 2 * (rowLength + 3) bytes,
        // with an ESC * r Y "004" unit feed.
        int hriStart = 2 * (rowLength + 3);
        assertArrayEquals(bytes(0x1b, '*', 'r', 'Y', '0', '0', '4', 0), Arrays.copyOfRange(commands, hriStart, hriStart + 8));
        int black = 0;
        // Counts the set bits across the 24 text rows, row headers included, and stops before the
        // final 8 bytes.
        for (int i = hriStart + 8; i < commands.length - 8; i++) {
            black += Integer.bitCount(commands[i] & 0xff);
        }
        // The output must be exactly the bars, the 8-byte feed, 24 rows of the same length, and 8
        // more bytes.
        assertEquals(hriStart + 8 + 24 * (rowLength + 3) + 8, commands.length);
        assertTrue("text pixels: " + black, black > 24 * 6 * 3);
    }

    @Test
    public void nativeBarcodeCommands() {
        ICommandBuilder star = StarIoExt.createCommandBuilder(Emulation.StarLine);
        star.appendBarcode("4901234567894".getBytes(), BarcodeSymbology.JAN13, BarcodeWidth.Mode2, 40, true);
        // StarLine sends ESC b, three ASCII digits chosen from JAN13, HRI on and Mode2, then the
        // height 40, the 13 data bytes, and a closing 0x1e.
        byte[] expected = Arrays.copyOf(bytes(0x1b, 'b', '3', '2', '2', 40), 6 + 13 + 1);
        System.arraycopy("4901234567894".getBytes(), 0, expected, 6, 13);
        expected[19] = 0x1e;
        assertArrayEquals(expected, star.getCommands());

        ICommandBuilder escPos = StarIoExt.createCommandBuilder(Emulation.EscPos);
        escPos.appendBarcode("4901234567894".getBytes(), BarcodeSymbology.JAN13, BarcodeWidth.Mode2, 40, true);
        // EscPos sends GS H '2', GS h 40 for the height, GS w 3 for Mode2, then GS k 0x43 followed
        // by a length byte of 13 and the data.
        expected = Arrays.copyOf(bytes(0x1d, 'H', '2', 0x1d, 'h', 40, 0x1d, 'w', 3, 0x1d, 'k', 0x43, 13), 13 + 13);
        System.arraycopy("4901234567894".getBytes(), 0, expected, 13, 13);
        assertArrayEquals(expected, escPos.getCommands());

        ICommandBuilder mobile = StarIoExt.createCommandBuilder(Emulation.EscPosMobile);
        mobile.appendBarcode("4901234567894".getBytes(), BarcodeSymbology.JAN13, BarcodeWidth.Mode2, 40, true);
        // EscPosMobile writes the GS H argument as binary 1 rather than ASCII '2', and it adds a
        // line feed after the data.
        expected = Arrays.copyOf(bytes(0x1d, 'H', 1, 0x1d, 'h', 40, 0x1d, 'w', 3, 0x1d, 'k', 0x43, 13), 13 + 13 + 1);
        System.arraycopy("4901234567894".getBytes(), 0, expected, 13, 13);
        expected[26] = 0x0a;
        assertArrayEquals(expected, mobile.getCommands());
    }
}
