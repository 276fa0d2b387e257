/*
 * Adapts the builder interface to graphic-mode printers by forwarding most calls to the graphic
 * variant of a static helper, each appending to the inherited mCommands list. Peripheral and sound
 * reuse the generic Star helpers. Unlike the dot-impact builder, positioned symbols pass the
 * position into a single helper call, with 0 for the unpositioned forms, and raw byte appends are
 * dropped. A private isPageMode flag is updated by the document, initialization, bitmap and
 * page-mode calls.
 */
package com.starmicronics.starioextension;

import android.graphics.Rect;

class StarGraphicBuilderImpl extends BaseBuilder {
    /**
     * Becomes true after a bitmap is appended and returns to false on beginDocument,
     * appendInitialization and beginPageMode. endPageMode and all other calls leave it as it is.
     */
    private boolean isPageMode = false;

    public void beginDocument() {
        BeginDocument.appendStarGraphic(mCommands);
        // Cleared after the begin-document bytes, so a new document starts with the flag false.
        isPageMode = false;
    }

    public void endDocument() {
        EndDocument.appendStarGraphic(mCommands);
    }

    public void appendInitialization(InitializationType value) {
        Initialization.appendStarGraphic(mCommands, value);
        isPageMode = false;
    }

    public void appendFontStyle(FontStyleType value) {
        FontStyle.appendStarGraphic(mCommands, value);
    }

    public void appendCodePage(CodePageType value) {
        CodePage.appendStarGraphic(mCommands, value);
    }

    public void appendInternational(InternationalType value) {
        International.appendStarGraphic(mCommands, value);
    }

    public void appendLineFeed() {
        LineFeed.appendStarGraphic(mCommands);
    }

    public void appendLineFeed(int row) {
        LineFeed.appendStarGraphic(mCommands, row);
    }

    public void appendUnitFeed(int unit) {
        UnitFeed.appendStarGraphic(mCommands, unit);
    }

    public void appendCharacterSpace(int space) {
        CharacterSpace.appendStarGraphic(mCommands, space);
    }

    public void appendLineSpace(int space) {
        LineSpace.appendStarGraphic(mCommands, space);
    }

    public void appendEmphasis(boolean value) {
        Emphasis.appendStarGraphic(mCommands, value);
    }

    public void appendInvert(boolean value) {
        Invert.appendStarGraphic(mCommands, value);
    }

    public void appendMultiple(int width, int height) {
        Multiple.appendStarGraphic(mCommands, width, height);
    }

    public void appendUnderLine(boolean value) {
        UnderLine.appendStarGraphic(mCommands, value);
    }

    public void appendLogo(LogoSize value, int number) {
        Logo.appendStarGraphic(mCommands, value, number);
    }

    public void appendAbsolutePosition(int value) {
        AbsolutePosition.appendStarGraphic(mCommands, value);
    }

    public void appendAlignment(AlignmentPosition value) {
        Alignment.appendStarGraphic(mCommands, value);
    }

    public void appendCutPaper(CutPaperAction value) {
        CutPaper.appendStarGraphic(mCommands, value);
    }

    public void appendPeripheral(PeripheralChannel channel, int onTime) {
        // Peripheral and sound have no graphic variant in this builder, so the Star helpers are
        // used and repeat is still clamped to 1..20.
        Peripheral.appendStar(mCommands, channel, onTime);
    }

    public void appendSound(SoundChannel channel, int repeat) {
        Sound.appendStar(mCommands, channel, repeat);
    }

    public void appendBarcode(byte[] data, BarcodeSymbology symbology, BarcodeWidth width, int height, boolean hri) {
        // Position 0 is passed for the unpositioned form. The positioned form below sends its
        // value through the same helper instead of appending a separate position command.
        Barcode.appendStarGraphic(mCommands, data, symbology, width, height, hri, 0);
    }

    public void appendBarcodeWithAbsolutePosition(byte[] data, BarcodeSymbology symbology, BarcodeWidth width, int height, boolean hri, int position) {
        Barcode.appendStarGraphic(mCommands, data, symbology, width, height, hri, position);
    }

    public void appendPdf417(byte[] data, int column, int row, Pdf417Level level, int xDot, int yDot) {
        // Follows the same 0-position convention as appendBarcode.
        Pdf417.appendStarGraphic(mCommands, data, column, row, level, xDot, yDot, 0);
    }

    public void appendPdf417WithAbsolutePosition(byte[] data, int column, int row, Pdf417Level level, int xDot, int yDot, int position) {
        Pdf417.appendStarGraphic(mCommands, data, column, row, level, xDot, yDot, position);
    }

    public void appendQrCode(byte[] data, QrCodeModel model, QrCodeLevel level, int cellSize) {
        // Follows the same 0-position convention: only appendQrCodeWithAbsolutePosition passes a
        // real position.
        QrCode.appendStarGraphic(mCommands, data, model, level, cellSize, 0);
    }

    public void appendQrCodeWithAbsolutePosition(byte[] data, QrCodeModel model, QrCodeLevel level, int cellSize, int position) {
        QrCode.appendStarGraphic(mCommands, data, model, level, cellSize, position);
    }

    // Raw data is not supported by this builder
    public void append(byte value) {
    }

    // Raw data is not supported by this builder
    public void append(byte[] value) {
    }

    /**
     * The bitmap bytes are appended before the flag is set, so isPageMode turns true only after
     * the bitmap command is in the list.
     */
    protected void appendBitmap(BitmapConverter bitmapConverter, int alignment, boolean trimming) {
        Bitmap.appendStarGraphic(mCommands, bitmapConverter, alignment, trimming);
        isPageMode = true;
    }

    public void appendBlackMark(BlackMarkType value) {
        BlackMark.appendStarGraphic(mCommands, value);
    }

    public void beginPageMode(Rect saveArea, BitmapConverterRotation rotation) {
        BeginPageMode.appendStarGraphic(mCommands, saveArea, rotation);
        // beginPageMode clears the flag rather than setting it.
        isPageMode = false;
    }

    public void endPageMode() {
        EndPageMode.appendStarGraphic(mCommands);
    }

    public void appendPageModeVerticalAbsolutePosition(int absolutePosition) {
        PageModeVerticalAbsolutePosition.appendStarGraphic(mCommands, absolutePosition);
    }

    public void appendPageModeRotation(BitmapConverterRotation rotation) {
        PageModeRotation.appendStarGraphic(mCommands, rotation);
    }
}
