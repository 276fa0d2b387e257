package com.starmicronics.starioextension;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

class Nw7BuilderImpl extends IBarcodeBuilder {

    Nw7BuilderImpl(int position) {
        super(position);
    }

    @Override
    public void createImage(byte[] barcodeData, ICommandBuilder.BarcodeWidth barcodeWidth) {
        // A null input draws neither image.
        if (barcodeData == null) {
            return;
        }

        String element = createElementString(barcodeData);

        // If any byte has no pattern, createElementString returns null, and neither the bar image
        // nor the HRI image is drawn.
        if (element == null) {
            return;
        }

        // Modes fall into three groups of three, and each group repeats the ratios 2, 3 and 4 (see
        // the next map). For example, Mode5 uses size 8 with ratio 3.
        @SuppressWarnings("serial")
        Map<ICommandBuilder.BarcodeWidth, Integer> widthSizes = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {
            {
                put(ICommandBuilder.BarcodeWidth.Mode1, 6);
                put(ICommandBuilder.BarcodeWidth.Mode2, 9);
                put(ICommandBuilder.BarcodeWidth.Mode3, 12);
                put(ICommandBuilder.BarcodeWidth.Mode4,  5);
                put(ICommandBuilder.BarcodeWidth.Mode5,  8);
                put(ICommandBuilder.BarcodeWidth.Mode6, 10);
                put(ICommandBuilder.BarcodeWidth.Mode7,  4);
                put(ICommandBuilder.BarcodeWidth.Mode8,  6);
                put(ICommandBuilder.BarcodeWidth.Mode9,  8);
            }
        };

        @SuppressWarnings("serial")
        Map<ICommandBuilder.BarcodeWidth, Integer> ratios = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {
            {
                put(ICommandBuilder.BarcodeWidth.Mode1, 2);
                put(ICommandBuilder.BarcodeWidth.Mode2, 3);
                put(ICommandBuilder.BarcodeWidth.Mode3, 4);
                put(ICommandBuilder.BarcodeWidth.Mode4, 2);
                put(ICommandBuilder.BarcodeWidth.Mode5, 3);
                put(ICommandBuilder.BarcodeWidth.Mode6, 4);
                put(ICommandBuilder.BarcodeWidth.Mode7, 2);
                put(ICommandBuilder.BarcodeWidth.Mode8, 3);
                put(ICommandBuilder.BarcodeWidth.Mode9, 4);
            }
        };

        // The pattern is drawn before the HRI image, so the bars exist even if HRI drawing depends
        // on them.
        createBarcodeImage(element, widthSizes.get(barcodeWidth), ratios.get(barcodeWidth));

        // Each byte is widened to int one for one, keeping its signed value and the original
        // order.
        int[] hriData = new int[barcodeData.length];

        for (int i = 0; i < barcodeData.length; i++) {
            hriData[i] = barcodeData[i];
        }

        createHriImage(hriData);
    }

    /**
     * Concatenates one eight-character pattern per input byte, in input order. It stops at the
     * first byte missing from the table and returns null, so a partial string is never returned.
     * Lowercase a to d reuse the uppercase patterns.
     */
    private static String createElementString(byte[] barcodeData) {
        // Seven elements, bar first, '1' wide and '0' narrow, then the narrow gap between characters.
        @SuppressWarnings("serial")
        SparseArray<String> databaseOfCodabar = new SparseArray<String>() {{
            append('$', "00110000");
            append('+', "00101010");
            append('-', "00011000");
            append('.', "10101000");
            append('/', "10100010");
            append('0', "00000110");
            append('1', "00001100");
            append('2', "00010010");
            append('3', "11000000");
            append('4', "00100100");
            append('5', "10000100");
            append('6', "01000010");
            append('7', "01001000");
            append('8', "01100000");
            append('9', "10010000");
            append(':', "10001010");
            append('A', "00110100");
            append('B', "01010010");
            append('C', "00010110");
            append('D', "00011100");
            append('a', "00110100");
            append('b', "01010010");
            append('c', "00010110");
            append('d', "00011100");
        }};

        StringBuilder element = new StringBuilder();

        for (byte barcodeDatum : barcodeData) {
            // The byte is widened to an int key, so it matches table entries stored under the same
            // character code. Negative bytes never match and end the build.
            String binaryString = databaseOfCodabar.get(barcodeDatum);

            if (binaryString == null) {
                return null; // NG
            }

            element.append(binaryString);
        }

        // The length is always eight times the input length. For example, 4 valid bytes yield 32
        // characters.
        return element.toString(); // OK
    }
}
