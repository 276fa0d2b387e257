/*
 * Draws a barcode that interleaves ASCII digits in pairs, working through the IBarcodeBuilder
 * superclass. createImage pads odd-length input and gets a string of '0'/'1' element flags from
 * createElementString. It passes that string to createBarcodeImage along with the wide and narrow
 * widths for the chosen BarcodeWidth. The same padded digits, widened to ints, then go to
 * createHriImage for the readable text. Null input or any non-digit byte ends the call before
 * either image is created.
 */
package com.starmicronics.starioextension;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

class ItfBuilderImpl extends IBarcodeBuilder {
    ItfBuilderImpl(int position) {
        super(position);
    }

    @Override
    public void createImage(byte[] data, ICommandBuilder.BarcodeWidth barcodeWidth) {
        if (data == null) {
            return;
        }

        // ITF encodes digits in pairs, so an odd-length input gets a leading '0'.
        if (data.length % 2 != 0) {
            // Example: "123" becomes "0123". The padded array replaces data, so the readable text
            // also shows the added zero.
            byte[] extendedData = new byte[data.length + 1];
            extendedData[0] = 0x30;

            System.arraycopy(data, 0, extendedData, 1, data.length);

            data = extendedData;
        }

        String elementString = createElementString(data);

        // A null result means some byte was not an ASCII digit. The barcode and its text are then
        // skipped without any error.
        if (elementString == null) {
            return;
        }

        // These are per-mode widths. For example, Mode1 gives wide 5 and narrow 2, and Mode4 gives
        // wide 4 and narrow 2. Both maps need the same keys because both are read with the same
        // barcodeWidth.
        Map<ICommandBuilder.BarcodeWidth, Integer> wideMap = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {{ put(ICommandBuilder.BarcodeWidth.Mode1,  5); put(ICommandBuilder.BarcodeWidth.Mode2, 10); put(ICommandBuilder.BarcodeWidth.Mode3, 15); put(ICommandBuilder.BarcodeWidth.Mode4,  4); put(ICommandBuilder.BarcodeWidth.Mode5,  8); put(ICommandBuilder.BarcodeWidth.Mode6, 12); put(ICommandBuilder.BarcodeWidth.Mode7,  6); put(ICommandBuilder.BarcodeWidth.Mode8,  9); put(ICommandBuilder.BarcodeWidth.Mode9, 12); }};
        Map<ICommandBuilder.BarcodeWidth, Integer> narrowMap = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {{ put(ICommandBuilder.BarcodeWidth.Mode1,  2); put(ICommandBuilder.BarcodeWidth.Mode2,  4); put(ICommandBuilder.BarcodeWidth.Mode3,  6); put(ICommandBuilder.BarcodeWidth.Mode4,  2); put(ICommandBuilder.BarcodeWidth.Mode5,  4); put(ICommandBuilder.BarcodeWidth.Mode6,  6); put(ICommandBuilder.BarcodeWidth.Mode7,  2); put(ICommandBuilder.BarcodeWidth.Mode8,  3); put(ICommandBuilder.BarcodeWidth.Mode9,  4); }};

        createBarcodeImage(
                elementString,
                wideMap.get(barcodeWidth),
                narrowMap.get(barcodeWidth)
        );

        // Bytes are copied as their character codes, so '0' is passed as 48, not 0.
        int[] sourceData = new int[data.length];

        for (int i = 0; i < sourceData.length; i++) {
            sourceData[i] = data[i];
        }

        createHriImage(sourceData);
    }

    /**
     * Returns the start flags, one ten-flag block per digit pair, then the stop flags, or null if
     * any byte has no table entry. The length is 7 + 5 × digits, so "12" yields 17 flags, and
     * empty input yields only "0000100".
     */
    private static String createElementString(byte[] data) {
        // The odd and even tables hold identical patterns. One serves the first digit of each pair
        // and the other the second.
        SparseArray<String> odd = new SparseArray<String>() {{
            append(0x30, "00110");
            append(0x31, "10001");
            append(0x32, "01001");
            append(0x33, "11000");
            append(0x34, "00101");
            append(0x35, "10100");
            append(0x36, "01100");
            append(0x37, "00011");
            append(0x38, "10010");
            append(0x39, "01010");
        }};

        SparseArray<String> even = new SparseArray<String>() {{
            append(0x30, "00110");
            append(0x31, "10001");
            append(0x32, "01001");
            append(0x33, "11000");
            append(0x34, "00101");
            append(0x35, "10100");
            append(0x36, "01100");
            append(0x37, "00011");
            append(0x38, "10010");
            append(0x39, "01010");
        }};

        StringBuilder bundler = new StringBuilder();
        bundler.append("0000"); // start: narrow bar, space, bar, space

        // Each digit pair is interleaved element by element.
        for (int i = 0; i < data.length; i += 2) {
            // Keys are raw byte values, so only 0x30 to 0x39 match. Index i + 1 stays in range
            // because createImage always passes an even length.
            String oddString = odd.get(data[i]);
            String evenString = even.get(data[i + 1]);

            if (oddString == null || evenString == null) {
                return null;
            }

            // The first digit supplies elements 1, 3, 5, 7 and 9, and the second digit the ones
            // between. For "12", "10001" and "01001" interleave to "1001000011".
            bundler.append(oddString.substring(0, 1))
                   .append(evenString.substring(0, 1))
                   .append(oddString.substring(1, 2))
                   .append(evenString.substring(1, 2))
                   .append(oddString.substring(2, 3))
                   .append(evenString.substring(2, 3))
                   .append(oddString.substring(3, 4))
                   .append(evenString.substring(3, 4))
                   .append(oddString.substring(4, 5))
                   .append(evenString.substring(4, 5));
        }

        bundler.append("100"); // stop: wide bar, narrow space, narrow bar
        return bundler.toString();
    }
}
