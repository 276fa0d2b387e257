/*
 * Emulation-independent contract for building a print job as bytes. Callers append text,
 * formatting, barcodes, two-dimensional codes, images and paper handling, and each emulation's
 * builder turns these calls into its own command set. Many methods come in pairs: a plain form and
 * a form that also takes data bytes. The barcode, PDF417, QR code and bitmap methods also come in
 * variants that take either a dot offset or an alignment.
 */
package com.starmicronics.starioextension;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Builds the command bytes that one printer emulation understands. Each append method adds
 * commands; getCommands() returns everything appended so far, in order.
 */
public interface ICommandBuilder {
    enum CodePageType {
        CP437, CP737, CP772, CP774, CP851, CP852, CP855, CP857, CP858, CP860, CP861, CP862, CP863,
        CP864, CP865, CP866, CP869, CP874, CP928, CP932, CP998, CP999, CP1001, CP1250, CP1251,
        CP1252, CP2001, CP3001, CP3002, CP3011, CP3012, CP3021, CP3041, CP3840, CP3841, CP3843,
        CP3844, CP3845, CP3846, CP3847, CP3848, UTF8, Blank
    }

    enum InternationalType {
        USA, France, Germany, UK, Denmark, Sweden, Italy, Spain, Japan, Norway, Denmark2, Spain2,
        LatinAmerica, Korea, Ireland, Legal
    }

    enum BitmapConverterRotation { Normal, Left90, Right90, Rotate180 }

    enum AlignmentPosition { Left, Center, Right }

    enum QrCodeModel { No1, No2 }

    enum QrCodeLevel { L, M, Q, H }

    /**
     * The ordinal is what reaches the printer. Pdf417.appendStar sends it as is and
     * Pdf417.appendEscPos sends 0x30 plus it, so the declaration order must not change.
     */
    enum Pdf417Level { ECC0, ECC1, ECC2, ECC3, ECC4, ECC5, ECC6, ECC7, ECC8 }

    /**
     * Handed to IBarcodeBuilder.createImage when a barcode is drawn as an image.
     */
    enum BarcodeWidth { Mode1, Mode2, Mode3, Mode4, Mode5, Mode6, Mode7, Mode8, Mode9 }

    /**
     * IBarcodeBuilder.Factory maps each value to a builder; NW7 is reached through its default
     * branch.
     */
    enum BarcodeSymbology { UPCE, UPCA, JAN8, JAN13, Code39, ITF, Code128, Code93, NW7 }

    enum SoundChannel { No1, No2 }

    enum PeripheralChannel { No1, No2 }

    enum LogoSize { Normal, DoubleWidth, DoubleHeight, DoubleWidthDoubleHeight }

    /**
     * The single value means appendInitialization has only one option.
     */
    enum InitializationType { Command }

    enum FontStyleType { A, B }

    enum CutPaperAction { FullCut, PartialCut, FullCutWithFeed, PartialCutWithFeed }

    enum BlackMarkType { Invalid, Valid, ValidWithDetection }

    /**
     * The example calls this once per receipt, after endDocument().
     */
    byte[] getCommands();

    /**
     * appendRaw and append are separate pairs; the example sends its plain receipt line with
     * append(byte[]).
     */
    void appendRaw(byte command);

    void appendRaw(byte[] command);

    void append(byte value);

    void append(byte[] data);

    /**
     * The example opens each receipt with beginDocument() and closes it with endDocument() before
     * it reads the commands.
     */
    void beginDocument();

    void endDocument();

    void appendInitialization(InitializationType initialization);

    void appendFontStyle(FontStyleType fontStyle);

    void appendCodePage(CodePageType codepage);

    void appendInternational(InternationalType international);

    void appendLineFeed();

    void appendLineFeed(int pitch);

    void appendLineFeed(byte[] data);

    void appendLineFeed(byte[] data, int pitch);

    void appendUnitFeed(int unit);

    void appendUnitFeed(byte[] data, int unit);

    void appendCharacterSpace(int space);

    void appendLineSpace(int pitch);

    void appendEmphasis(boolean enable);

    void appendEmphasis(byte[] data);

    void appendInvert(boolean enable);

    void appendInvert(byte[] data);

    void appendMultiple(int width, int height);

    void appendMultiple(byte[] data, int width, int height);

    void appendMultipleHeight(int height);

    void appendMultipleHeight(byte[] data, int height);

    void appendMultipleWidth(int width);

    void appendMultipleWidth(byte[] data, int width);

    void appendUnderLine(boolean enable);

    void appendUnderLine(byte[] data);

    void appendLogo(LogoSize size, int number);

    void appendAbsolutePosition(int dots);

    void appendAbsolutePosition(byte[] data, int dots);

    void appendAlignment(AlignmentPosition alignment);

    void appendAlignment(byte[] data, AlignmentPosition alignment);

    void appendCutPaper(CutPaperAction paperAction);

    void appendPeripheral(PeripheralChannel channel);

    void appendPeripheral(PeripheralChannel channel, int time);

    void appendSound(SoundChannel channel);

    void appendSound(SoundChannel channel, int pattern);

    /**
     * The example passes a 13-digit JAN13 value with width Mode2, height 40 and hri true.
     */
    void appendBarcode(byte[] data, BarcodeSymbology symbology, BarcodeWidth width, int height, boolean hri);

    void appendBarcodeWithAbsolutePosition(byte[] data, BarcodeSymbology symbology, BarcodeWidth width, int height, boolean hri, int position);

    void appendBarcodeWithAlignment(byte[] data, BarcodeSymbology symbology, BarcodeWidth width, int height, boolean hri, AlignmentPosition alignment);

    void appendPdf417(byte[] data, int column, int rowMax, Pdf417Level level, int xDot, int yDot);

    void appendPdf417WithAbsolutePosition(byte[] data, int column, int rowMax, Pdf417Level level, int xDot, int yDot, int position);

    void appendPdf417WithAlignment(byte[] data, int column, int rowMax, Pdf417Level level, int xDot, int yDot, AlignmentPosition alignment);

    /**
     * The example uses model No2, level M and cell size 4.
     */
    void appendQrCode(byte[] data, QrCodeModel model, QrCodeLevel level, int cellSize);

    void appendQrCodeWithAbsolutePosition(byte[] data, QrCodeModel model, QrCodeLevel level, int cellSize, int position);

    void appendQrCodeWithAlignment(byte[] data, QrCodeModel model, QrCodeLevel level, int cellSize, AlignmentPosition alignment);

    /**
     * The example passes a solid black 32 × 8 bitmap with diffusion off.
     */
    void appendBitmap(Bitmap bm, boolean diffusion);

    void appendBitmap(Bitmap bm, boolean diffusion, int width, boolean bothScale);

    void appendBitmap(Bitmap bm, boolean diffusion, BitmapConverterRotation rotation);

    void appendBitmap(Bitmap bm, boolean diffusion, int width, boolean bothScale, BitmapConverterRotation rotation);

    void appendBitmapWithAbsolutePosition(Bitmap bm, boolean diffusion, int position);

    void appendBitmapWithAbsolutePosition(Bitmap bm, boolean diffusion, int width, boolean bothScale, int position);

    void appendBitmapWithAbsolutePosition(Bitmap bm, boolean diffusion, BitmapConverterRotation rotation, int position);

    void appendBitmapWithAbsolutePosition(Bitmap bm, boolean diffusion, int width, boolean bothScale, BitmapConverterRotation rotation, int position);

    void appendBitmapWithAlignment(Bitmap bm, boolean diffusion, AlignmentPosition alignment);

    void appendBitmapWithAlignment(Bitmap bm, boolean diffusion, int width, boolean bothScale, AlignmentPosition alignment);

    void appendBitmapWithAlignment(Bitmap bm, boolean diffusion, BitmapConverterRotation rotation, AlignmentPosition alignment);

    void appendBitmapWithAlignment(Bitmap bm, boolean diffusion, int width, boolean bothScale, BitmapConverterRotation rotation, AlignmentPosition alignment);

    void appendBlackMark(BlackMarkType blackMarkType);

    void beginPageMode(Rect pageArea, BitmapConverterRotation rotation);

    void endPageMode();

    void appendPageModeVerticalAbsolutePosition(int position);

    void appendPageModeRotation(BitmapConverterRotation rotation);
}
