package com.starmicronics.starioextension;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

class Nw7BuilderImpl extends IBarcodeBuilder {

    Nw7BuilderImpl(int barcodeHeight) {
        super(barcodeHeight);
    }

    @Override
    public void createImage(byte[] barcodeData, ICommandBuilder.BarcodeWidth barcodeWidth) {
        if (barcodeData == null) {
            return;
        }

        String element = createElementString(barcodeData);

        if (element == null) {
            return;
        }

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

        createBarcodeImage(element, widthSizes.get(barcodeWidth), ratios.get(barcodeWidth));

        int[] hriData = new int[barcodeData.length];

        for (int i = 0; i < barcodeData.length; i++) {
            hriData[i] = barcodeData[i];
        }

        createHriImage(hriData);
    }

    private static String createElementString(byte[] barcodeData) {
        @SuppressWarnings("serial")
        SparseArray<String> databaseOfCodabar = new SparseArray<String>() {{
            append('$', "");
            append('+', "");
            append('-', "");
            append('.', "");
            append('/', "");
            append('0', "");
            append('1', "");
            append('2', "");
            append('3', "");
            append('4', "");
            append('5', "");
            append('6', "");
            append('7', "");
            append('8', "");
            append('9', "");
            append(':', "");
            append('A', "");
            append('B', "");
            append('C', "");
            append('D', "");
            append('a', "");
            append('b', "");
            append('c', "");
            append('d', "");
        }};

        StringBuilder element = new StringBuilder();

        for (byte barcodeDatum : barcodeData) {
            String binaryString = databaseOfCodabar.get(barcodeDatum);

            if (binaryString == null) {
                return null; // NG
            }

            element.append(binaryString);
        }

        return element.toString(); // OK
    }
}
