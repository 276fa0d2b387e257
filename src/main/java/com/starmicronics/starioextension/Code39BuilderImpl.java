package com.starmicronics.starioextension;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

class Code39BuilderImpl extends IBarcodeBuilder {
    Code39BuilderImpl(int printerDpi) {
        super(printerDpi);
    }
    @Override
    public void createImage(byte[] barcodeData, ICommandBuilder.BarcodeWidth barcodeWidth){

        if (barcodeData == null) return;

        final String elementsString = createElementString(barcodeData);
        if (elementsString == null) return;

        final Map<ICommandBuilder.BarcodeWidth, Integer> widthMap1 = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {{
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

        final Map<ICommandBuilder.BarcodeWidth, Integer> widthMap2 = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {{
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

        createBarcodeImage(elementsString, widthMap1.get(barcodeWidth), widthMap2.get(barcodeWidth));

        // Create HRI image
        int[] textDataBytes = new int[barcodeData.length];
        for (int i = 0; i < barcodeData.length; i++) {
            textDataBytes[i] = barcodeData[i];
        }
        createHriImage(textDataBytes);
    }

    private static String createElementString(byte[] barcodeContent) {
        SparseArray<String> codeList = new SparseArray<String>() {{
            put(' ', "");
            put('$', "");
            put('%', "");
            put('+', "");
            put('-', "");
            put('.', "");
            put('/', "");
            put('0', "");
            put('1', "");
            put('2', "");
            put('3', "");
            put('4', "");
            put('5', "");
            put('6', "");
            put('7', "");
            put('8', "");
            put('9', "");
            put('A', "");
            put('B', "");
            put('C', "");
            put('D', "");
            put('E', "");
            put('F', "");
            put('G', "");
            put('H', "");
            put('I', "");
            put('J', "");
            put('K', "");
            put('L', "");
            put('M', "");
            put('N', "");
            put('O', "");
            put('P', "");
            put('Q', "");
            put('R', "");
            put('S', "");
            put('T', "");
            put('U', "");
            put('V', "");
            put('W', "");
            put('X', "");
            put('Y', "");
            put('Z', "");
        }};

        StringBuilder elementsString = new StringBuilder();

        elementsString.append("");

        for (byte aBarcodeContent : barcodeContent) {
            String element = codeList.get(aBarcodeContent);
            if (element == null) return null;
            elementsString.append(element);
        }

        elementsString.append("");

        return elementsString.toString();
    }
}
