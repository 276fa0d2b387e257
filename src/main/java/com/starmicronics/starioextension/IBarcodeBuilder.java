/*
 * Base for the per-symbology builders that turn barcode data into raster bytes. Subclasses
 * implement createImage, and the createBarcodeImage overloads fill a per-dot bar array.
 * createHriImage then draws text across the width of those bars, so it must run after them.
 * getBarcodeImage and getHriImage return rows of getWidth() dots, and the nested Factory picks the
 * subclass for a symbology.
 */
package com.starmicronics.starioextension;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws a barcode as one raster row (the bars) and 24 rows of human-readable characters, for
 * printers that only print images. Each row is 1 bit a dot, most significant bit first, a set bit
 * black, and starts with the position's blank dots.
 */
abstract class IBarcodeBuilder {
    static final int HRI_HEIGHT = 24;

    /**
     * Blank dots before the first bar; the constructor raises a negative position to 0.
     */
    private final int mPosition;
    /**
     * One entry per dot across the bars, true for black; null until a createBarcodeImage call, and
     * every width-based method treats null as no barcode.
     */
    private boolean[] mBars;
    /**
     * HRI_HEIGHT rows of (getWidth() + 7) / 8 bytes each; null until createHriImage has run with
     * bars present.
     */
    private byte[] mHriImage;

    IBarcodeBuilder(int position) {
        mPosition = Math.max(position, 0);
    }

    public abstract void createImage(byte[] data, ICommandBuilder.BarcodeWidth width);

    /**
     * '1' is a bar and '0' a space, each {@code module} dots wide.
     */
    void createBarcodeImage(String elements, int module) {
        // Each element becomes module consecutive dots, found by i / module: "101" with module 2
        // gives black, black, white, white, black, black. A module of 0 yields an empty array.
        mBars = new boolean[elements.length() * module];
        for (int i = 0; i < mBars.length; i++) {
            mBars[i] = elements.charAt(i / module) == '1';
        }
    }

    /**
     * The elements alternate bar and space, starting with a bar; '1' is a wide element, {@code wide}
     * dots, and '0' a narrow one, {@code narrow} dots.
     */
    void createBarcodeImage(String elements, int wide, int narrow) {
        // Bar or space is chosen by even or odd index, and the digit only sets the width. With
        // wide 3 and narrow 1, "100" becomes "111" + "0" + "1" = "11101", which is then drawn at
        // one dot per character.
        StringBuilder modules = new StringBuilder();
        for (int i = 0; i < elements.length(); i++) {
            int dots = elements.charAt(i) == '1' ? wide : narrow;
            for (int j = 0; j < dots; j++) {
                modules.append(i % 2 == 0 ? '1' : '0');
            }
        }
        createBarcodeImage(modules.toString(), 1);
    }

    /**
     * Draws the characters centred under the bars; 128 stands for the start and stop symbol and is
     * drawn as '*'.
     */
    void createHriImage(int[] characters) {
        // Without bars there is no width to draw into, so the call does nothing and keeps any
        // earlier text image.
        if (mBars == null || characters == null) {
            return;
        }

        StringBuilder text = new StringBuilder();
        for (int character : characters) {
            // Only the low byte of each value becomes a character.
            text.append(character == 128 ? '*' : (char) (character & 0xff));
        }

        int width = getWidth();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, HRI_HEIGHT, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(false);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(HRI_HEIGHT - 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centred on the middle of the bars, not of the whole row, so a position moves
        // the text along with the bars. The font is 20 pixels and the baseline sits on row 19.
        canvas.drawText(text.toString(), mPosition + mBars.length / 2f, HRI_HEIGHT - 5, paint);

        // Rows are padded to whole bytes: 100 dots give 13 bytes a row and 312 bytes in all.
        int bytesPerRow = (width + 7) / 8;
        mHriImage = new byte[bytesPerRow * HRI_HEIGHT];
        for (int y = 0; y < HRI_HEIGHT; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel counts as black when red, green and blue sum to under 384, an average
                // below 128. The bitmap was filled white first, so alpha plays no part.
                if (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 384) {
                    mHriImage[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
    }

    byte[] getBarcodeImage() {
        if (mBars == null) {
            return null;
        }

        // A new row array is built on every call, and it covers the leading blank dots as well as
        // the bars. With position 10, bar dot 0 lands at x 10, which is byte 1 with mask 0x80 >> 2
        // = 0x20.
        byte[] row = new byte[(getWidth() + 7) / 8];
        for (int i = 0; i < mBars.length; i++) {
            if (mBars[i]) {
                int x = mPosition + i;
                row[x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return row;
    }

    byte[] getHriImage() {
        return mHriImage;
    }

    int getWidth() {
        return mBars == null ? 0 : mPosition + mBars.length;
    }

    static class Factory {
        /**
         * NW7 has no case of its own and is reached through the default branch.
         */
        static IBarcodeBuilder createBarcodeImageBuilder(ICommandBuilder.BarcodeSymbology symbology, int position) {
            switch (symbology) {
                case UPCE:
                    return new UpceBuilderImpl(position);
                case UPCA:
                    return new UpcaBuilderImpl(position);
                case JAN8:
                    return new Jan8BuilderImpl(position);
                case JAN13:
                    return new Jan13BuilderImpl(position);
                case Code39:
                    return new Code39BuilderImpl(position);
                case ITF:
                    return new ItfBuilderImpl(position);
                case Code128:
                    return new Code128BuilderImpl(position);
                case Code93:
                    return new Code93BuilderImpl(position);
                default:
                    return new Nw7BuilderImpl(position);
            }
        }
    }
}
