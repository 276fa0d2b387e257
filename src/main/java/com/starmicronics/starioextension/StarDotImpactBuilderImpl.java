/*
 * Adapts the builder interface to dot-impact printers by forwarding each call to a static helper
 * that appends to the inherited mCommands list, so bytes come out in call order. Font style, code
 * page, spacing, magnification, symbols, bitmaps and page mode use dot-impact helper variants.
 * Document, initialization, feeds, text attributes, logo, position, alignment, cut, peripheral,
 * sound and black mark use the generic Star variants. Each symbol method that takes a position is
 * built from two calls: a position command, then the symbol.
 */
package com.starmicronics.starioextension;

import android.graphics.Rect;

class StarDotImpactBuilderImpl extends BaseBuilder {

    public void beginDocument() {
        BeginDocument.appendStar(mCommands);
    }

    public void endDocument() {
        EndDocument.appendStar(mCommands);
    }

    public void appendInitialization(InitializationType value) {
        Initialization.appendStar(mCommands, value);
    }

    /**
     * Unlike the graphic builder, raw data is forwarded here rather than dropped.
     */
    public void append(byte value) {
        Generic.append(mCommands, value);
    }

    public void append(byte[] value) {
        Generic.append(mCommands, value);
    }

    public void appendFontStyle(FontStyleType value) {
        FontStyle.appendStarDotImpact(mCommands, value);
    }

    public void appendCodePage(CodePageType value) {
        CodePage.appendStarDotImpact(mCommands, value);
    }

    public void appendInternational(InternationalType value) {
        International.appendStar(mCommands, value);
    }

    public void appendLineFeed() {
        LineFeed.appendStar(mCommands);
    }

    public void appendLineFeed(int row) {
        LineFeed.appendStar(mCommands, row);
    }

    public void appendUnitFeed(int unit) {
        UnitFeed.appendStar(mCommands, unit);
    }

    public void appendCharacterSpace(int space) {
        CharacterSpace.appendStarDotImpact(mCommands, space);
    }

    public void appendLineSpace(int space) {
        LineSpace.appendStarDotImpact(mCommands, space);
    }

    public void appendEmphasis(boolean value) {
        Emphasis.appendStar(mCommands, value);
    }

    public void appendInvert(boolean value) {
        Invert.appendStar(mCommands, value);
    }

    public void appendMultiple(int width, int height) {
        Multiple.appendStarDotImpact(mCommands, width, height);
    }

    public void appendUnderLine(boolean value) {
        UnderLine.appendStar(mCommands, value);
    }

    public void appendLogo(LogoSize value, int number) {
        Logo.appendStar(mCommands, value, number);
    }

    public void appendAbsolutePosition(int value) {
        AbsolutePosition.appendStar(mCommands, value);
    }

    public void appendAlignment(AlignmentPosition value) {
        Alignment.appendStar(mCommands, value);
    }

    public void appendCutPaper(CutPaperAction value) {
        CutPaper.appendStar(mCommands, value);
    }

    public void appendPeripheral(PeripheralChannel channel, int onTime) {
        Peripheral.appendStar(mCommands, channel, onTime);
    }

    /**
     * Sound.appendStar clamps repeat to 1..20 and emits one 14-byte command.
     */
    public void appendSound(SoundChannel channel, int repeat) {
        Sound.appendStar(mCommands, channel, repeat);
    }

    public void appendBarcode(byte[] data, BarcodeSymbology symbology, BarcodeWidth width, int height, boolean hri) {
        Barcode.appendStarDotImpact(mCommands, data, symbology, width, height, hri);
    }

    public void appendBarcodeWithAbsolutePosition(byte[] data, BarcodeSymbology symbology, BarcodeWidth width, int height, boolean hri, int position) {
        // Order matters here. The position command is appended before the barcode so the two reach
        // the list in that sequence; the barcode helper itself receives no position.
        appendAbsolutePosition(position);
        appendBarcode(data, symbology, width, height, hri);
    }

    public void appendPdf417(byte[] data, int column, int row, Pdf417Level level, int xDot, int yDot) {
        Pdf417.appendStarDotImpact(mCommands, data, column, row, level, xDot, yDot);
    }

    public void appendPdf417WithAbsolutePosition(byte[] data, int column, int row, Pdf417Level level, int xDot, int yDot, int position) {
        // Uses the same two-step composition as the positioned barcode.
        appendAbsolutePosition(position);
        appendPdf417(data, column, row, level, xDot, yDot);
    }

    public void appendQrCode(byte[] data, QrCodeModel model, QrCodeLevel level, int cellSize) {
        QrCode.appendStarDotImpact(mCommands, data, model, level, cellSize);
    }

    public void appendQrCodeWithAbsolutePosition(byte[] data, QrCodeModel model, QrCodeLevel level, int cellSize, int position) {
        // Uses the same two-step composition: the position command first, then the QR code.
        appendAbsolutePosition(position);
        appendQrCode(data, model, level, cellSize);
    }

    /**
     * Receives an already built BitmapConverter and passes alignment and trimming straight to the
     * dot-impact bitmap helper.
     */
    protected void appendBitmap(BitmapConverter bitmapConverter, int alignment, boolean trimming) {
        Bitmap.appendStarDotImpact(mCommands, bitmapConverter, alignment, trimming);
    }

    public void appendBlackMark(BlackMarkType value) {
        BlackMark.appendStar(mCommands, value);
    }

    public void beginPageMode(Rect saveArea, BitmapConverterRotation rotation) {
        BeginPageMode.appendStarDotImpact(mCommands, saveArea, rotation);
    }

    public void endPageMode() {
        EndPageMode.appendStarDotImpact(mCommands);
    }

    public void appendPageModeVerticalAbsolutePosition(int absolutePosition) {
        PageModeVerticalAbsolutePosition.appendStarDotImpact(mCommands, absolutePosition);
    }

    public void appendPageModeRotation(BitmapConverterRotation rotation) {
        PageModeRotation.appendStarDotImpact(mCommands, rotation);
    }
}
