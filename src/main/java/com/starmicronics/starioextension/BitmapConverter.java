/*
 * Turns an Android Bitmap into a pixel grid sized and oriented for printing, which callers read
 * through getWidth, getHeight and isPixelBlack. The constructor scales first, then rotates while
 * copying into pixels[x][y], then can replace each pixel with pure black or white by error
 * diffusion.
 */
package com.starmicronics.starioextension;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.starmicronics.starioextension.ICommandBuilder.BitmapConverterRotation;

class BitmapConverter {

    private int width;
    private int height;

    /**
     * Indexed [x][y] in printed orientation and padded by 7 on each axis; padded cells hold 0,
     * whose alpha is 0, so reads up to 7 past the edge stay in bounds and report white.
     */
    private int pixels[][];

    public BitmapConverter(Bitmap bitmap, boolean diffusion, int width, boolean bothScale, BitmapConverterRotation rotation) {
        Bitmap convBitmap = bitmap;

        switch (rotation) {
            case Left90:
            case Right90:
                // For quarter turns the requested width applies to the source height, which
                // becomes the printed width, and width <= 0 keeps it. A 400×200 source with width
                // 100 and bothScale becomes 200×100 (100 * 400 / 200, truncated) and prints 100
                // wide.
                if (width <= 0) {
                    width = convBitmap.getHeight();
                }

                if (bothScale) {
                    convBitmap = Bitmap.createScaledBitmap(convBitmap, width * convBitmap.getWidth() / convBitmap.getHeight(), width, false);
                } else {
                    convBitmap = Bitmap.createScaledBitmap(convBitmap, convBitmap.getWidth(), width, false);
                }
                break;

            default:
                if (width <= 0) {
                    width = convBitmap.getWidth();
                }

                if (bothScale) {
                    convBitmap = Bitmap.createScaledBitmap(convBitmap, width, width * convBitmap.getHeight() / convBitmap.getWidth(), false);
                } else {
                    convBitmap = Bitmap.createScaledBitmap(convBitmap, width, convBitmap.getHeight(), false);
                }
                break;
        }

        // Dimensions swap for quarter turns so that width and height describe the printed image.
        switch (rotation) {
            case Left90:
            case Right90:
                this.height = convBitmap.getWidth();
                this.width = convBitmap.getHeight();
                break;
            default:
                this.height = convBitmap.getHeight();
                this.width = convBitmap.getWidth();
                break;
        }

        pixels = new int[this.width + 7][this.height + 7];

        // Its length equals the scaled bitmap's pixel count in every case, because the swap keeps
        // the product.
        int[] readPixels = new int[this.width * this.height];
        convBitmap.getPixels(readPixels, 0, convBitmap.getWidth(), 0, 0, convBitmap.getWidth(), convBitmap.getHeight());

        switch (rotation) {
            default:
            case Normal:
                for (int y = 0; y < this.height; y++) {
                    for (int x = 0; x < this.width; x++) {
                        pixels[x][y] = readPixels[y * this.width + x];
                    }
                }
                break;
            case Left90:
                for (int y = 0; y < this.height; y++) {
                    for (int x = 0; x < this.width; x++) {
                        // Output (x, y) takes source row x, column W - 1 - y, with W the scaled
                        // width; for W = 4, output (0, 0) reads row 0, column 3.
                        pixels[x][y] = readPixels[x * convBitmap.getWidth() + (convBitmap.getWidth() - 1 - y)];
                    }
                }
                break;
            case Right90:
                for (int y = 0; y < this.height; y++) {
                    for (int x = 0; x < this.width; x++) {
                        // Output (x, y) takes source row H - 1 - x, column y, with H the scaled
                        // height.
                        pixels[x][y] = readPixels[(convBitmap.getHeight() - 1 - x) * convBitmap.getWidth() + y];
                    }
                }
                break;
            case Rotate180:
                // Reading the source buffer backwards while filling rows forwards turns the image
                // by 180 degrees.
                int index = 0;
                for (int y = 0; y < this.height; y++) {
                    for (int x = 0; x < this.width; x++) {
                        pixels[x][y] = readPixels[convBitmap.getWidth() * convBitmap.getHeight() - 1 - index];
                        index++;
                    }
                }
                break;
        }

        if (diffusion) {
            effectDiffusion();
        }
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * An integer-division RGB mean below 127 counts as black: (120, 130, 125) averages 125, so
     * black.
     */
    boolean isPixelBlack(int x, int y) {
        int color = pixels[x][y];

        if (Color.alpha(color) == 0) {
            return false;
        } else {
            return (Color.red(color) + Color.green(color) + Color.blue(color))/3 < 127;
        }
    }

    // Error Diffusion
    // Floyd & Steinberg
    private void effectDiffusion() {

        // Error buffer
        int err[][] = new int[width][height];

        // err holds accumulated darkness: each pixel adds 255 minus its grey level, and once that
        // reaches 255 the pixel turns black and 255 is taken off. Grey 200 adds 55, stays white,
        // and d = 55 / 16 = 3 sends 21 to the next pixel; integer division drops the remainder.
        for (int y = 0; y < height; y++) {
            // Even rows run left to right and odd rows right to left, so the 7/16, 3/16 and 1/16
            // shares are mirrored to follow the scan; edge checks drop shares that would fall
            // outside the image.
            if ((y & 1) == 0) {
                for (int x = 0; x < width; x++) {
                    err[x][y] += 255 - getPixelGreyLevel(x, y);
                    if (err[x][y] >= 255) {
                        pixels[x][y] = Color.BLACK;
                        err[x][y] -= 255;
                    } else {
                        pixels[x][y] = Color.WHITE;
                    }

                    int d = (err[x][y] / 16);
                    if (x < width - 1) {
                        err[x + 1][y] += d * 7;
                    }
                    if (y < height - 1) {
                        err[x][y + 1] += d * 5;
                        if (x > 0) {
                            err[x - 1][y + 1] += d * 3;
                        }
                        if (x < width - 1) {
                            err[x + 1][y + 1] += d * 1;
                        }
                    }
                }
            } else {
                for (int x = width - 1; x >= 0; x--) {
                    err[x][y] += 255 - getPixelGreyLevel(x, y);
                    if (err[x][y] >= 255) {
                        pixels[x][y] = Color.BLACK;
                        err[x][y] -= 255;
                    } else {
                        pixels[x][y] = Color.WHITE;
                    }

                    int d = (err[x][y] / 16);
                    if (x > 0) {
                        err[x - 1][y] += d * 7;
                    }
                    if (y < height - 1) {
                        err[x][y + 1] += d * 5;
                        if (x < width - 1) {
                            err[x + 1][y + 1] += d * 3;
                        }
                        if (x > 0) {
                            err[x - 1][y + 1] += d * 1;
                        }
                    }
                }
            }
        }
    }

    private int getPixelGreyLevel(int x, int y) {
        int color = pixels[x][y];

        // Transparent pixels count as white. Otherwise the RGB mean is scaled by 1.5 and capped at
        // 255, lightening the image before diffusion: a mean of 100 gives 150, a mean of 180 gives
        // 270, capped to 255.
        if (Color.alpha(color) == 0) {
            return 255;
        } else {
            int grey = (int)(((float)((Color.red(color) + Color.green(color) + Color.blue(color))/3.0)) * 1.5f );
            if (grey > 0xff) {grey = 0xff;}
            return grey;
        }
    }
}
