/*
 * Collects printer commands as an ordered list of byte arrays and supplies the shared behaviour of
 * a command builder, leaving every printer-specific encoding to subclasses through abstract
 * methods. Most convenience methods here are compositions: they emit an attribute command, append
 * the data, then restore a default such as emphasis off, magnification 1×1 or left alignment, so
 * the setting does not carry into later content. The bitmap overloads fill in defaults and all
 * lead to one protected appendBitmap that takes a BitmapConverter. Every call adds to mCommands in
 * call order, and getCommands flattens that list into the single array to be sent.
 */
package com.starmicronics.starioextension;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>This class handles creating arrays of commands.
 */
abstract class BaseBuilder implements ICommandBuilder {
    /**
     * Ordered buffer shared by every append call; each element is one command or data chunk, and
     * list order is the order the bytes go out. Nothing in this class removes entries.
     */
    List<byte[]> mCommands = new ArrayList<byte[]>();

    /**
     * Return the complete list of byte array created from the commands. Concatenates
     * them sequentially.
     * @return A byte array of the commands.
     */
    @Override
    public byte[] getCommands() {
        // Two passes: first total the chunk lengths so the result is allocated once, then copy
        // each chunk at a running offset. Chunks of 3, 0 and 5 bytes give an 8-byte result with
        // chunks at offsets 0, 3 and 3. An empty list yields a zero-length array, and since the
        // list is left intact a second call returns the same bytes plus anything appended since.
        int length = 0;

        for (byte[] b : this.mCommands) {
            length += b.length;
        }

        byte[] commands = new byte[length];

        int position = 0;
        for (byte[] b : this.mCommands) {
            System.arraycopy(b, 0, commands, position, b.length);
            position += b.length;
        }

        return commands;
    }

    /**
     * Raw bytes skip the subclass append and go, with the shared list, to Generic.append.
     */
    @Override
    public void appendRaw(byte command) { Generic.append(this.mCommands, command); }

    @Override
    public void appendRaw(byte[] command) { Generic.append(this.mCommands, command); }

    /**
     * Data is written before the feed so that the feed ends the line holding it.
     */
    @Override
    public void appendLineFeed(byte[] data) {
        append(data);
        appendLineFeed();
    }

    @Override
    public void appendLineFeed(byte[] data, int pitch) {
        append(data);
        appendLineFeed(pitch);
    }

    @Override
    public void appendUnitFeed(byte[] data, int unit) {
        append(data);
        appendUnitFeed(unit);
    }

    /**
     * Data is wrapped between enable and disable, so emphasis is off afterwards even if it was on
     * before the call; invert and underline use the same pattern.
     */
    @Override
    public void appendEmphasis(byte[] data) {
        appendEmphasis(true);
        append(data);
        appendEmphasis(false);
    }

    @Override
    public void appendInvert(byte[] data) {
        appendInvert(true);
        append(data);
        appendInvert(false);
    }

    /**
     * Magnification is restored to 1×1, not to whatever was set before the call.
     */
    @Override
    public void appendMultiple(byte[] data, int width, int height) {
        appendMultiple(width, height);
        append(data);
        appendMultiple(1, 1);
    }

    @Override
    public void appendMultipleHeight(int height) {
        appendMultiple(1, height);
    }

    /**
     * Height and width helpers both go through appendMultiple, so restoring with
     * appendMultipleHeight(1) sends appendMultiple(1, 1) and also clears any width magnification
     * set earlier; appendMultipleWidth(1) clears height the same way.
     */
    @Override
    public void appendMultipleHeight(byte[] data, int height) {
        appendMultipleHeight(height);
        append(data);
        appendMultipleHeight(1);
    }

    @Override
    public void appendMultipleWidth(int width) {
        appendMultiple(width, 1);
    }

    @Override
    public void appendMultipleWidth(byte[] data, int width) {
        appendMultipleWidth(width);
        append(data);
        appendMultipleWidth(1);
    }

    @Override
    public void appendUnderLine(byte[] data) {
        appendUnderLine(true);
        append(data);
        appendUnderLine(false);
    }

    /**
     * Unlike the wrappers above, nothing is restored here: the position command only precedes the
     * data.
     */
    @Override
    public void appendAbsolutePosition(byte[] data, int dots) {
        appendAbsolutePosition(dots);
        append(data);
    }

    /**
     * Alignment is reset to Left, not to the alignment in force before the call; the barcode,
     * PDF417, QR code and bitmap alignment variants follow the same pattern.
     */
    @Override
    public void appendAlignment(byte[] data, AlignmentPosition alignment) {
        appendAlignment(alignment);
        append(data);
        appendAlignment(AlignmentPosition.Left);
    }

    /**
     * Passes a default time of 200 to the two-argument overload, which the subclass encodes.
     */
    @Override
    public void appendPeripheral(PeripheralChannel channel) {
        appendPeripheral(channel, 200);
    }

    @Override
    public void appendSound(SoundChannel channel) {
        // Passes a default pattern of 1 to the two-argument overload.
        appendSound(channel, 1);
    }

    @Override
    public abstract void appendBarcodeWithAbsolutePosition(byte[] data, BarcodeSymbology symbology, BarcodeWidth width, int height, boolean hri, int position);
    @Override
    public void appendBarcodeWithAlignment(byte[] data, BarcodeSymbology symbology, BarcodeWidth width, int height, boolean hri, AlignmentPosition alignment) {
        appendAlignment(alignment);
        appendBarcode(data, symbology, width, height, hri);
        appendAlignment(AlignmentPosition.Left);
    }

    @Override
    public abstract void appendPdf417WithAbsolutePosition(byte[] data, int column, int rowMax, Pdf417Level level, int xDot, int yDot, int position);
    @Override
    public void appendPdf417WithAlignment(byte[] data, int column, int rowMax, Pdf417Level level, int xDot, int yDot, AlignmentPosition alignment) {
        appendAlignment(alignment);
        appendPdf417(data, column, rowMax, level, xDot, yDot);
        appendAlignment(AlignmentPosition.Left);
    }

    @Override
    public abstract void appendQrCodeWithAbsolutePosition(byte[] data, QrCodeModel model, QrCodeLevel level, int cellSize, int position);
    @Override
    public void appendQrCodeWithAlignment(byte[] data, QrCodeModel model, QrCodeLevel level, int cellSize, AlignmentPosition alignment) {
        appendAlignment(alignment);
        appendQrCode(data, model, level, cellSize);
        appendAlignment(AlignmentPosition.Left);
    }

    /**
     * Width -1 makes BitmapConverter keep the bitmap's own width, with proportional scaling and no
     * rotation; the other overloads fill in whichever of these defaults they lack.
     */
    @Override
    public void appendBitmap(Bitmap bm, boolean diffusion) {
        appendBitmap(bm, diffusion, -1, true, BitmapConverterRotation.Normal);
    }
    @Override
    public void appendBitmap(Bitmap bm, boolean diffusion, int width, boolean bothScale) {
        appendBitmap(bm, diffusion, width, bothScale, BitmapConverterRotation.Normal);
    }
    @Override
    public void appendBitmap(Bitmap bm, boolean diffusion, BitmapConverterRotation rotation) {
        appendBitmap(bm, diffusion, -1, true, rotation);
    }
    @Override
    public void appendBitmap(Bitmap bm, boolean diffusion, int width, boolean bothScale, BitmapConverterRotation rotation) {
        // Passes 0 with trimming on; the absolute-position variants pass their position in this
        // same int slot, which the abstract appendBitmap names alignment.
        appendBitmap(new BitmapConverter(bm, diffusion, width, bothScale, rotation), 0, true);
    }
    @Override
    public void appendBitmapWithAbsolutePosition(Bitmap bm, boolean diffusion, int position) {
        appendBitmapWithAbsolutePosition(bm, diffusion, -1, true, BitmapConverterRotation.Normal, position);
    }
    @Override
    public void appendBitmapWithAbsolutePosition(Bitmap bm, boolean diffusion, int width, boolean bothScale, int position) {
        appendBitmapWithAbsolutePosition(bm, diffusion, width, bothScale, BitmapConverterRotation.Normal, position);
    }
    @Override
    public void appendBitmapWithAbsolutePosition(Bitmap bm, boolean diffusion, BitmapConverterRotation rotation, int position) {
        appendBitmapWithAbsolutePosition(bm, diffusion, -1, true, rotation, position);
    }
    @Override
    public void appendBitmapWithAbsolutePosition(Bitmap bm, boolean diffusion, int width, boolean bothScale, BitmapConverterRotation rotation, int position) {
        appendBitmap(new BitmapConverter(bm, diffusion, width, bothScale, rotation), position, true);
    }
    @Override
    public void appendBitmapWithAlignment(Bitmap bm, boolean diffusion, AlignmentPosition alignment) {
        appendBitmapWithAlignment(bm, diffusion, -1, true, BitmapConverterRotation.Normal, alignment);
    }
    @Override
    public void appendBitmapWithAlignment(Bitmap bm, boolean diffusion, int width, boolean bothScale, AlignmentPosition alignment) {
        appendBitmapWithAlignment(bm, diffusion, width, bothScale, BitmapConverterRotation.Normal, alignment);
    }
    @Override
    public void appendBitmapWithAlignment(Bitmap bm, boolean diffusion, BitmapConverterRotation rotation, AlignmentPosition alignment) {
        appendBitmapWithAlignment(bm, diffusion, -1, true, rotation, alignment);
    }
    @Override
    public void appendBitmapWithAlignment(Bitmap bm, boolean diffusion, int width, boolean bothScale, BitmapConverterRotation rotation, AlignmentPosition alignment) {
        // Here the slot is 0 and trimming is off, and placement comes from the alignment command
        // sent before the bitmap.
        BitmapConverter bitmap = new BitmapConverter(bm, diffusion, width, bothScale, rotation);

        appendAlignment(alignment);
        appendBitmap(bitmap, 0, false);
        appendAlignment(AlignmentPosition.Left);
    }

    @Override
    public abstract void append(byte value);
    @Override
    public abstract void beginDocument();
    @Override
    public abstract void endDocument();
    @Override
    public abstract void appendInternational(InternationalType international);
    @Override
    public abstract void appendCharacterSpace(int space);
    @Override
    public abstract void appendCodePage(CodePageType codepage);
    @Override
    public abstract void appendLineFeed();
    @Override
    public abstract void appendLineFeed(int pitch);
    @Override
    public abstract void appendUnitFeed(int unit);
    @Override
    public abstract void appendLineSpace(int pitch);
    @Override
    public abstract void append(byte[] data);
    @Override
    public abstract void appendEmphasis(boolean enable);
    @Override
    public abstract void appendInvert(boolean enable);
    @Override
    public abstract void appendMultiple(int width, int height);
    @Override
    public abstract void appendUnderLine(boolean enable);
    @Override
    public abstract void appendAbsolutePosition(int dots);
    @Override
    public abstract void appendAlignment(AlignmentPosition alignment);
    @Override
    public abstract void appendLogo(LogoSize size, int number);
    @Override
    public abstract void appendBarcode(byte[] data, BarcodeSymbology symbology, BarcodeWidth width, int height, boolean hri);
    @Override
    public abstract void appendPdf417(byte[] data, int column, int rowMax, Pdf417Level level, int xDot, int yDot);
    @Override
    public abstract void appendQrCode(byte[] data, QrCodeModel model, QrCodeLevel level, int cellSize);
    /**
     * Single point where converted bitmaps are encoded; being protected and not public, it is not
     * an interface method, so outside callers reach it only through the public overloads.
     */
    protected abstract void appendBitmap(BitmapConverter bitmap, int alignment, boolean trimming);
    @Override
    public abstract void appendBlackMark(BlackMarkType blackMarkType);
    @Override
    public abstract void appendPeripheral(PeripheralChannel channel, int time);
    @Override
    public abstract void appendSound(SoundChannel channel, int pattern);
    @Override
    public abstract void appendInitialization(InitializationType initialization);
    @Override
    public abstract void appendCutPaper(CutPaperAction paperAction);
    @Override
    public abstract void appendFontStyle(FontStyleType fontStyle);
}
