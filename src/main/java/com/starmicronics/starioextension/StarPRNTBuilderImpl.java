/*
 * Turns builder calls into StarPRNT printer commands by appending encoded byte arrays to
 * mCommands, the list inherited from BaseBuilder. Most methods reuse the Star encoders, but logos
 * and black marks use StarPRNT variants. Bitmaps are the one case where the order of calls
 * matters: beginPageMode and endPageMode switch a flag, and appendBitmap reads it to pick an
 * encoding. Positioned symbols are queued as a position command followed by the symbol.
 */
package com.starmicronics.starioextension;

import android.graphics.Rect;

class StarPRNTBuilderImpl extends BaseBuilder {
    /**
     * Page-mode state read by appendBitmap. It is set by beginPageMode and cleared by endPageMode,
     * beginDocument and appendInitialization, so a bitmap is encoded to match the mode the printer
     * is in at that point in the stream.
     */
    private boolean isPageMode = false;

    @Override
    public void beginDocument() {
        BeginDocument.appendStar(mCommands);
        // A new document starts outside page mode, so a page area left open in an earlier document
        // does not affect bitmap encoding here.
        isPageMode = false;
    }

    @Override
    public void endDocument() {
        EndDocument.appendStar(mCommands);
    }

    @Override
    public void appendInitialization(ICommandBuilder.InitializationType initializationType) {
        Initialization.appendStar(mCommands, initializationType);
        // Initialization resets the printer and leaves page mode, so the flag is cleared.
        // Otherwise later bitmaps would still be encoded with the page-mode encoder.
        isPageMode = false;
    }

    @Override
    public void append(byte data) {
        // Raw bytes are appended unchanged through Generic; they do not update isPageMode even if
        // they hold page-mode commands.
        Generic.append(mCommands, data);
    }

    @Override
    public void append(byte[] data) {
        Generic.append(mCommands, data);
    }

    @Override
    public void appendFontStyle(ICommandBuilder.FontStyleType fontStyleType) {
        FontStyle.appendStar(mCommands, fontStyleType);
    }

    @Override
    public void appendCodePage(ICommandBuilder.CodePageType codePageType) {
        CodePage.appendStar(mCommands, codePageType);
    }

    @Override
    public void appendInternational(ICommandBuilder.InternationalType internationalType) {
        International.appendStar(mCommands, internationalType);
    }

    @Override
    public void appendLineFeed() {
        LineFeed.appendStar(mCommands);
    }

    @Override
    public void appendLineFeed(int n) {
        LineFeed.appendStar(mCommands, n);
    }

    @Override
    public void appendUnitFeed(int unit) {
        UnitFeed.appendStar(mCommands, unit);
    }

    @Override
    public void appendCharacterSpace(int n) {
        CharacterSpace.appendStar(mCommands, n);
    }

    @Override
    public void appendLineSpace(int n) {
        LineSpace.appendStar(mCommands, n);
    }

    @Override
    public void appendEmphasis(boolean enabled) {
        Emphasis.appendStar(mCommands, enabled);
    }

    @Override
    public void appendInvert(boolean enabled) {
        Invert.appendStar(mCommands, enabled);
    }

    @Override
    public void appendMultiple(int width, int height) {
        Multiple.appendStar(mCommands, width, height);
    }

    @Override
    public void appendUnderLine(boolean enabled) {
        UnderLine.appendStar(mCommands, enabled);
    }

    @Override
    public void appendLogo(ICommandBuilder.LogoSize size, int number) {
        // Logos use the StarPRNT encoding here, unlike StarLineBuilderImpl, which calls
        // Logo.appendStar.
        Logo.appendStarPRNT(mCommands, size, number);
    }

    @Override
    public void appendAbsolutePosition(int offset) {
        AbsolutePosition.appendStar(mCommands, offset);
    }

    @Override
    public void appendAlignment(ICommandBuilder.AlignmentPosition alignment) {
        Alignment.appendStar(mCommands, alignment);
    }

    @Override
    public void appendCutPaper(ICommandBuilder.CutPaperAction cutPaperAction) {
        CutPaper.appendStar(mCommands, cutPaperAction);
    }

    @Override
    public void appendPeripheral(ICommandBuilder.PeripheralChannel peripheralChannel, int activationTime) {
        Peripheral.appendStar(mCommands, peripheralChannel, activationTime);
    }

    @Override
    public void appendSound(ICommandBuilder.SoundChannel soundChannel, int repetitionCount) {
        Sound.appendStar(mCommands, soundChannel, repetitionCount);
    }

    @Override
    public void appendBarcode(byte[] data, ICommandBuilder.BarcodeSymbology symbology, ICommandBuilder.BarcodeWidth width, int height, boolean hri) {
        Barcode.appendStar(mCommands, data, symbology, width, height, hri);
    }

    @Override
    public void appendBarcodeWithAbsolutePosition(byte[] data, ICommandBuilder.BarcodeSymbology symbology, ICommandBuilder.BarcodeWidth width, int height, boolean hri, int offset) {
        // The horizontal position is queued before the barcode so that it applies to the barcode
        // rather than to whatever is printed next.
        appendAbsolutePosition(offset);
        appendBarcode(data, symbology, width, height, hri);
    }

    @Override
    public void appendPdf417(byte[] data, int column, int rowMax, ICommandBuilder.Pdf417Level level, int xDot, int yDot) {
        Pdf417.appendStar(mCommands, data, column, rowMax, level, xDot, yDot);
    }

    @Override
    public void appendPdf417WithAbsolutePosition(byte[] data, int column, int rowMax, ICommandBuilder.Pdf417Level level, int xDot, int yDot, int offset) {
        // PDF417 follows the same order: the offset first, then the symbol.
        appendAbsolutePosition(offset);
        appendPdf417(data, column, rowMax, level, xDot, yDot);
    }

    @Override
    public void appendQrCode(byte[] data, ICommandBuilder.QrCodeModel model, ICommandBuilder.QrCodeLevel level, int cell) {
        QrCode.appendStar(mCommands, data, model, level, cell);
    }

    @Override
    public void appendQrCodeWithAbsolutePosition(byte[] data, ICommandBuilder.QrCodeModel model, ICommandBuilder.QrCodeLevel level, int cell, int offset) {
        appendAbsolutePosition(offset);
        appendQrCode(data, model, level, cell);
    }

    @Override
    protected void appendBitmap(BitmapConverter bitmapConverter, int alignment, boolean trimming) {
        // The encoder depends on the current mode. For example, after beginPageMode a call here
        // goes to Bitmap.appendStarLine, and after endPageMode the same call goes to
        // Bitmap.appendStarPRNT. Raw bytes added through append do not change which branch is
        // taken.
        if (!isPageMode) {
            Bitmap.appendStarPRNT(mCommands, bitmapConverter, alignment, trimming);
        }
        else {
            Bitmap.appendStarLine(mCommands, bitmapConverter, alignment, trimming);
        }
    }

    @Override
    public void appendBlackMark(ICommandBuilder.BlackMarkType blackMarkType) {
        // Black mark uses the StarPRNT encoding, as in StarPRNTLBuilderImpl.
        BlackMark.appendStarPRNT(mCommands, blackMarkType);
    }

    @Override
    public void beginPageMode(Rect pageArea, ICommandBuilder.BitmapConverterRotation rotation) {
        BeginPageMode.appendStar(mCommands, pageArea, rotation);
        // Set after the page-begin command is queued, so every bitmap appended before endPageMode
        // takes the Star Line branch.
        isPageMode = true;
    }

    @Override
    public void endPageMode() {
        EndPageMode.appendStar(mCommands);
        // Cleared so that bitmaps appended after this point use the StarPRNT encoding again.
        isPageMode = false;
    }

    @Override
    public void appendPageModeVerticalAbsolutePosition(int offset) {
        PageModeVerticalAbsolutePosition.appendStar(mCommands, offset);
    }

    @Override
    public void appendPageModeRotation(ICommandBuilder.BitmapConverterRotation rotation) {
        PageModeRotation.appendStar(mCommands, rotation);
    }
}
