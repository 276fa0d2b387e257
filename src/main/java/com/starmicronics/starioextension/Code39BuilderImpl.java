/*
 * Builds a Code 39 barcode from raw bytes. Each byte is looked up in a table of ten-element
 * patterns, and the result is wrapped in start and stop asterisk patterns. That element string
 * goes to the inherited barcode image routine, together with wide and narrow module counts chosen
 * by the width mode. The same bytes are then widened to ints for the inherited text image routine.
 * Any byte without a table entry ends the method before either routine runs.
 */
package com.starmicronics.starioextension;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

class Code39BuilderImpl extends IBarcodeBuilder {
    /**
     * The position is handed unchanged to the base builder.
     */
    Code39BuilderImpl(int position) {
        super(position);
    }
    @Override
    public void createImage(byte[] barcodeData, ICommandBuilder.BarcodeWidth barcodeWidth){

        // Null input returns before either image routine is called.
        if (barcodeData == null) return;

        final String elementsString = createElementString(barcodeData);
        // A byte outside the table, such as lowercase 'a', yields null, so neither the barcode nor
        // the text is produced.
        if (elementsString == null) return;

        // These are the wide counts per mode. Modes 1-3, 4-6 and 7-9 form three groups whose
        // wide-to-narrow ratios are 3:1, about 2.5:1 and 2:1; for example, Mode5 pairs 8 with 3.
        final Map<ICommandBuilder.BarcodeWidth, Integer> wideMap = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {{
            put(ICommandBuilder.BarcodeWidth.Mode1, 6);
            put(ICommandBuilder.BarcodeWidth.Mode2, 9);
            put(ICommandBuilder.BarcodeWidth.Mode3, 12);
            put(ICommandBuilder.BarcodeWidth.Mode4, 5);
            put(ICommandBuilder.BarcodeWidth.Mode5, 8);
            put(ICommandBuilder.BarcodeWidth.Mode6, 10);
            put(ICommandBuilder.BarcodeWidth.Mode7, 4);
            put(ICommandBuilder.BarcodeWidth.Mode8, 6);
            put(ICommandBuilder.BarcodeWidth.Mode9, 8);
        }};

        // Within each group the narrow count steps 2, 3, 4.
        final Map<ICommandBuilder.BarcodeWidth, Integer> narrowMap = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {{
            put(ICommandBuilder.BarcodeWidth.Mode1, 2);
            put(ICommandBuilder.BarcodeWidth.Mode2, 3);
            put(ICommandBuilder.BarcodeWidth.Mode3, 4);
            put(ICommandBuilder.BarcodeWidth.Mode4, 2);
            put(ICommandBuilder.BarcodeWidth.Mode5, 3);
            put(ICommandBuilder.BarcodeWidth.Mode6, 4);
            put(ICommandBuilder.BarcodeWidth.Mode7, 2);
            put(ICommandBuilder.BarcodeWidth.Mode8, 3);
            put(ICommandBuilder.BarcodeWidth.Mode9, 4);
        }};

        createBarcodeImage(elementsString, wideMap.get(barcodeWidth), narrowMap.get(barcodeWidth));

        // Create HRI image
        int[] textDataBytes = new int[barcodeData.length];
        // Bytes are sign-extended into ints, and the start and stop asterisks are not part of this
        // text.
        for (int i = 0; i < barcodeData.length; i++) {
            textDataBytes[i] = barcodeData[i];
        }
        createHriImage(textDataBytes);
    }

    /**
     * Concatenates the start pattern, one ten-element pattern per byte, and the nine-element stop
     * pattern. For example, "A" gives 0100101000 + 1000010010 + 010010100, which is 29 elements.
     */
    private static String createElementString(byte[] barcodeContent) {
        // Nine elements, bar first, '1' wide and '0' narrow, then the narrow gap between characters.
        SparseArray<String> codeList = new SparseArray<String>() {{
            put(' ', "0110001000");
            put('$', "0101010000");
            put('%', "0001010100");
            put('+', "0100010100");
            put('-', "0100001010");
            put('.', "1100001000");
            put('/', "0101000100");
            put('0', "0001101000");
            put('1', "1001000010");
            put('2', "0011000010");
            put('3', "1011000000");
            put('4', "0001100010");
            put('5', "1001100000");
            put('6', "0011100000");
            put('7', "0001001010");
            put('8', "1001001000");
            put('9', "0011001000");
            put('A', "1000010010");
            put('B', "0010010010");
            put('C', "1010010000");
            put('D', "0000110010");
            put('E', "1000110000");
            put('F', "0010110000");
            put('G', "0000011010");
            put('H', "1000011000");
            put('I', "0010011000");
            put('J', "0000111000");
            put('K', "1000000110");
            put('L', "0010000110");
            put('M', "1010000100");
            put('N', "0000100110");
            put('O', "1000100100");
            put('P', "0010100100");
            put('Q', "0000001110");
            put('R', "1000001100");
            put('S', "0010001100");
            put('T', "0000101100");
            put('U', "1100000010");
            put('V', "0110000010");
            put('W', "1110000000");
            put('X', "0100100010");
            put('Y', "1100100000");
            put('Z', "0110100000");
        }};

        StringBuilder elementsString = new StringBuilder();

        elementsString.append("0100101000"); // start character '*' and the gap after it

        for (byte aBarcodeContent : barcodeContent) {
            // SparseArray.get returns null for keys that were never put, which is how unsupported
            // bytes are detected.
            String element = codeList.get(aBarcodeContent);
            if (element == null) return null;
            elementsString.append(element);
        }

        // The stop pattern has no trailing gap, so the string ends on a bar.
        elementsString.append("010010100"); // stop character '*'

        return elementsString.toString();
    }
}
