package com.starmicronics.starioextension;

abstract class IBarcodeBuilder {
    IBarcodeBuilder(int position) {
    }

    public abstract void createImage(byte[] data, ICommandBuilder.BarcodeWidth width);

    void createBarcodeImage(String elements, int module) {
    }

    void createBarcodeImage(String elements, int wide, int narrow) {
    }

    void createHriImage(int[] characters) {
    }

    byte[] getBarcodeImage() {
        return null;
    }

    byte[] getHriImage() {
        return null;
    }

    int getWidth() {
        return 0;
    }

    static class Factory {
        static IBarcodeBuilder createBarcodeImageBuilder(ICommandBuilder.BarcodeSymbology symbology, int position) {
            return null;
        }
    }
}
