/*
 * Appends PDF417 output to a shared list of command chunks, with one method for each printer
 * emulation. The Star and ESC/POS variants send the printer's own commands: a settings block, a
 * store header with its length, the data itself and a closing command, each as a separate array.
 * The graphic variant instead encodes the symbol with ZXing, paints it into an Android bitmap and
 * hands it to the package's image path. Sizes out of range are clamped rather than rejected, and
 * null data adds nothing.
 */
package com.starmicronics.starioextension;

import android.graphics.Color;

import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.PDF417;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * PDF417 commands. column and line are the numbers of data columns and rows (0 lets the printer
 * choose), module is the module width in dots and aspect the row height as a multiple of it.
 */
class Pdf417 {
    /**
     * Pins value into [min, max]: 0 with range 1–10 becomes 1, and 40 with range 1–30 becomes 30.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    // 0 stays automatic; anything else is brought into the range the command allows.
    private static int clampOrAuto(int value, int min, int max) {
        return (value <= 0) ? 0 : clamp(value, min, max);
    }

    static void appendStar(List<byte[]> commands, byte[] data, int column, int line, ICommandBuilder.Pdf417Level level, int module, int aspect) {
        if (data == null) {
            return;
        }

        // Rows come before columns, each 0 for automatic, so a line of 2 becomes 3 while 0 stays
        // 0. Module and aspect are forced into 1–10, and the level goes out as its raw ordinal.
        byte[] info = new byte[]{
                0x1b, 0x1d, 0x78, 0x53, 0x30, 0x01, (byte) clampOrAuto(line, 3, 90), (byte) clampOrAuto(column, 1, 30),
                0x1b, 0x1d, 0x78, 0x53, 0x31, (byte) level.ordinal(),
                0x1b, 0x1d, 0x78, 0x53, 0x32, (byte) clamp(module, 1, 10),
                0x1b, 0x1d, 0x78, 0x53, 0x33, (byte) clamp(aspect, 1, 10)};

        // The length is split into low and high bytes: 300 data bytes give 44 and 1.
        byte[] store = new byte[]{0x1b, 0x1d, 0x78, 0x44, (byte) (data.length % 256), (byte) (data.length / 256)};

        // The order matters: settings first, then the store header with the data right behind it,
        // then the closing command.
        commands.add(info);
        commands.add(store);
        commands.add(data);
        commands.add(new byte[]{0x1b, 0x1d, 0x78, 0x50});
    }

    static void appendStarGraphic(List<byte[]> commands, byte[] data, int column, int line, ICommandBuilder.Pdf417Level level, int module, int aspect, int alignment) {
        if (data == null) {
            return;
        }

        // Clamped the same way as in appendStar, so both Star paths keep the same limits.
        module = clamp(module, 1, 10);
        aspect = clamp(aspect, 1, 10);
        column = clampOrAuto(column, 1, 30);
        line = clampOrAuto(line, 3, 90);

        String dataString;

        // ZXing takes a String, so the bytes are read as UTF-8. Java always supports that charset,
        // and the catch would only make the method add nothing.
        try {
            dataString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }

        try {
            PDF417 pdf417 = new PDF417();
            // Automatic columns stay within the 1024 dots that a raster row holds: 17 modules a
            // column, and 69 for the start, stop and row indicators.
            int maxColumn = clamp((1024 / module - 69) / 17, 1, 30);
            // The arguments are max columns, min columns, max rows and min rows. A chosen count is
            // fixed by passing it as both bounds, while 0 lets ZXing pick 1 to maxColumn columns
            // and 3 to 90 rows. With module 2, maxColumn is (512 − 69) / 17 = 26; with module 1,
            // the result 56 is cut to 30.
            pdf417.setDimensions(column == 0 ? maxColumn : column, column == 0 ? 1 : column, line == 0 ? 90 : line, line == 0 ? 3 : line);
            // The ordinal is ZXing's error-correction level, 0 to 8 for ECC0 to ECC8.
            pdf417.generateBarcodeLogic(dataString, level.ordinal());

            // Each module becomes module dots wide and module × aspect dots tall: module 2 with
            // aspect 3 makes every symbol row 6 dots high.
            byte[][] matrix = pdf417.getBarcodeMatrix().getScaledMatrix(module, module * aspect);

            // The bitmap takes its size from the scaled matrix, so it holds the symbol at print
            // size.
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(matrix[0].length, matrix.length, android.graphics.Bitmap.Config.ARGB_8888);

            // The encoder gives the rows bottom first.
            for (int y = 0; y < matrix.length; y++) {
                byte[] row = matrix[matrix.length - 1 - y];
                for (int x = 0; x < row.length; x++) {
                    // Only cells equal to 1 are black; every other value is painted white.
                    bitmap.setPixel(x, y, (row[x] == 1) ? Color.BLACK : Color.WHITE);
                }
            }

            BitmapConverter converter = new BitmapConverter(bitmap, false, -1, true, ICommandBuilder.BitmapConverterRotation.Normal);

            // This Bitmap is the package's own class, not Android's, which is why the Android type
            // is spelled out in full above. It adds the converted image's commands to the list
            // with the given alignment.
            Bitmap.appendStarGraphic(commands, converter, alignment, true);
        } catch (WriterException e) {
            // Do nothing.
        }
    }

    static void appendStarDotImpact(List<byte[]> commands, byte[] data, int column, int line, ICommandBuilder.Pdf417Level level, int module, int aspect) {
        // Do nothing.
    }

    static void appendEscPos(List<byte[]> commands, byte[] data, int column, int line, ICommandBuilder.Pdf417Level level, int module, int aspect) {
        if (data == null) {
            return;
        }

        // Column 0 passes through as automatic, and module and aspect are limited to 2–8 instead
        // of 1–10. The level goes out as 0x30 plus its ordinal, so ECC3 becomes 0x33.
        byte[] info = new byte[]{
                0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x41, (byte) clamp(column, 0, 30),
                0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x42, (byte) clampOrAuto(line, 3, 90),
                0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x43, (byte) clamp(module, 2, 8),
                0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x44, (byte) clamp(aspect, 2, 8),
                0x1d, 0x28, 0x6b, 0x04, 0x00, 0x30, 0x45, 0x30, (byte) (0x30 + level.ordinal())};

        // The count includes the three bytes that follow pH in store: 100 data bytes give 103, so
        // pL is 103 and pH is 0.
        byte pL = (byte) ((data.length + 3) % 256);
        byte pH = (byte) ((data.length + 3) / 256);

        byte[] store = new byte[]{0x1d, 0x28, 0x6b, pL, pH, 0x30, 0x50, 0x30};

        commands.add(info);
        commands.add(store);
        commands.add(data);
        commands.add(new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x51, 0x30});
    }

    static void appendEscPosMobile(List<byte[]> commands, byte[] data, int column, int line, ICommandBuilder.Pdf417Level level, int module, int aspect) {
        if (data == null) {
            return;
        }

        // Unlike appendEscPos, this length counts only the data bytes.
        byte pL = (byte) (data.length % 256);
        byte pH = (byte) (data.length / 256);

        // One command carries the column count clamped to 1–30, the level ordinal and the aspect
        // clamped to 2–5, followed by the length.
        byte[] store = new byte[]{0x1b, 0x5a, (byte) clamp(column, 1, 30), (byte) level.ordinal(), (byte) clamp(aspect, 2, 5), pL, pH};

        commands.add(new byte[]{0x1d, 0x5a, 0x00}); // GS Z 0: PDF417
        commands.add(store);
        commands.add(data);
        commands.add(new byte[]{0x0a});
    }
}
