/*
 * Builds ESC/POS printer output. Each ICommandBuilder call is forwarded to a static helper that
 * appends byte arrays to mCommands, the command list inherited from BaseBuilder. The only state
 * kept here is isPageMode. beginPageMode sets it, and endPageMode, beginDocument and
 * appendInitialization clear it. appendBitmap reads it to choose the standard or the page-mode
 * bitmap encoder, so an image added between beginPageMode and endPageMode is encoded for page mode
 * and any other image for standard mode. The WithAbsolutePosition methods combine two appends,
 * with the position first.
 */
package com.starmicronics.starioextension;

import android.graphics.Rect;

class EscPosBuilderImpl extends BaseBuilder {
    // ICommandBuilder

    public void beginDocument() {
    	BeginDocument.appendEscPos(mCommands);

        // Starting a document leaves page mode. A bitmap added next uses the standard encoder even
        // if an earlier page mode was never ended.
        isPageMode = false;
    }

    public void endDocument() {
        // EndDocument.appendEscPos appends no bytes, so ending a document adds nothing and leaves
        // isPageMode unchanged.
        EndDocument.appendEscPos(mCommands);
    }

    public void appendInitialization(ICommandBuilder.InitializationType type) {
    	Initialization.appendEscPos(mCommands, type);

        // ESC @ resets the printer out of page mode, so the flag must follow. If it stayed true,
        // later bitmaps would be encoded for a mode the printer has left.
        isPageMode = false;
    }

    public void append(byte d) {
    	Generic.append(mCommands, d);
    }

    public void append(byte[] d) {
    	Generic.append(mCommands, d);
    }

    public void appendFontStyle(ICommandBuilder.FontStyleType type) {
    	FontStyle.appendEscPos(mCommands, type);
    }

    public void appendCodePage(ICommandBuilder.CodePageType type) {
    	CodePage.appendEscPos(mCommands, type);
    }

    public void appendInternational(ICommandBuilder.InternationalType type) {
    	International.appendEscPos(mCommands, type);
    }

    public void appendLineFeed() {
    	LineFeed.appendEscPos(mCommands);
    }

    public void appendLineFeed(int feed) {
    	LineFeed.appendEscPos(mCommands, feed);
    }

    public void appendUnitFeed(int unit) {
    	UnitFeed.appendEscPos(mCommands, unit);
    }

    public void appendCharacterSpace(int space) {
    	CharacterSpace.appendEscPos(mCommands, space);
    }

    public void appendLineSpace(int space) {
    	LineSpace.appendEscPos(mCommands, space);
    }

    public void appendEmphasis(boolean enabled) {
    	Emphasis.appendEscPos(mCommands, enabled);
    }

    public void appendInvert(boolean enabled) {
    	Invert.appendEscPos(mCommands, enabled);
    }

    public void appendMultiple(int width, int height) {
    	Multiple.appendEscPos(mCommands, width, height);
    }

    public void appendUnderLine(boolean enabled) {
    	UnderLine.appendEscPos(mCommands, enabled);
    }

    public void appendLogo(ICommandBuilder.LogoSize size, int number) {
    	Logo.appendEscPos(mCommands, size, number);
    }

    public void appendAbsolutePosition(int offset) {
    	AbsolutePosition.appendEscPos(mCommands, offset);
    }

    public void appendAlignment(ICommandBuilder.AlignmentPosition position) {
    	Alignment.appendEscPos(mCommands, position);
    }

    public void appendCutPaper(ICommandBuilder.CutPaperAction action) {
    	CutPaper.appendEscPos(mCommands, action);
    }

    public void appendPeripheral(ICommandBuilder.PeripheralChannel channel, int onTime) {
    	Peripheral.appendEscPos(mCommands, channel, onTime);
    }

    public void appendSound(ICommandBuilder.SoundChannel channel, int repeats) {
    	Sound.appendEscPos(mCommands, channel, repeats);
    }

    public void appendBarcode(byte[] data, ICommandBuilder.BarcodeSymbology symbology, ICommandBuilder.BarcodeWidth width, int height, boolean hri) {
    	Barcode.appendEscPos(mCommands, data, symbology, width, height, hri);
    }

    public void appendBarcodeWithAbsolutePosition(byte[] data, ICommandBuilder.BarcodeSymbology symbology, ICommandBuilder.BarcodeWidth width, int height, boolean hri, int offset) {
        // The position command goes before the barcode so that it applies to the symbol that
        // follows. Swapping the calls would move whatever comes after the barcode instead.
        appendAbsolutePosition(offset);
        appendBarcode(data, symbology, width, height, hri);
    }

    public void appendPdf417(byte[] data, int column, int row, ICommandBuilder.Pdf417Level level, int horizontalSize, int verticalSize) {
    	Pdf417.appendEscPos(mCommands, data, column, row, level, horizontalSize, verticalSize);
    }

    public void appendPdf417WithAbsolutePosition(byte[] data, int column, int row, ICommandBuilder.Pdf417Level level, int horizontalSize, int verticalSize, int offset) {
        // Same order as for the barcode: the offset first, then the symbol.
        appendAbsolutePosition(offset);
        appendPdf417(data, column, row, level, horizontalSize, verticalSize);
    }

    public void appendQrCode(byte[] data, ICommandBuilder.QrCodeModel model, ICommandBuilder.QrCodeLevel level, int cell) {
    	QrCode.appendEscPos(mCommands, data, model, level, cell);
    }

    public void appendQrCodeWithAbsolutePosition(byte[] data, ICommandBuilder.QrCodeModel model, ICommandBuilder.QrCodeLevel level, int cell, int offset) {
        // The offset must come before the QR code for it to place the code.
        appendAbsolutePosition(offset);
        appendQrCode(data, model, level, cell);
    }

    protected void appendBitmap(BitmapConverter converter, int alignment, boolean trimming) {
    	// Branches on the flag here, whereas the mobile builder passes the flag in. Converter,
    	// alignment and trimming go unchanged to whichever encoder is chosen.
    	if (!isPageMode) {
			Bitmap.appendEscPos(mCommands, converter, alignment, trimming);
		} else {
    		Bitmap.appendEscPosPageMode(mCommands, converter, alignment, trimming);
		}
    }

    public void appendBlackMark(ICommandBuilder.BlackMarkType type) {
    	BlackMark.appendEscPos(mCommands, type);
    }

    public void beginPageMode(Rect area, ICommandBuilder.BitmapConverterRotation rotation) {
        BeginPageMode.appendEscPos(mCommands, area, rotation);

        // Set after the page-area setup bytes are added, so bitmaps appended from now on use
        // Bitmap.appendEscPosPageMode.
        isPageMode = true;
    }

    public void endPageMode() {
    	EndPageMode.appendEscPos(mCommands);

    	// Cleared after the FF that prints the page, so bitmap encoding goes back to the standard
    	// path.
    	isPageMode = false;
    }

    public void appendPageModeVerticalAbsolutePosition(int offset) {
        PageModeVerticalAbsolutePosition.appendEscPos(mCommands, offset);
    }

    public void appendPageModeRotation(ICommandBuilder.BitmapConverterRotation rotation) {
    	PageModeRotation.appendEscPos(mCommands, rotation);
    }

    /**
     * True only from beginPageMode until the next endPageMode, beginDocument or
     * appendInitialization. It starts false for a new builder.
     */
    private boolean isPageMode = false;
}
