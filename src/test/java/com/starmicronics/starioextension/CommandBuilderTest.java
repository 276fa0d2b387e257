/*
 * Checks the exact bytes that ICommandBuilder produces for each emulation. The receipt helper
 * makes the same sequence of calls for every emulation, so whole documents can be compared byte
 * for byte. Narrower tests cover clamping of feed counts, the ASCII digits of StarGraphic feeds,
 * line-space selection, cut and black-mark variants, raster image trimming, rotation, scaling and
 * positioning, and page-mode framing. The bytes helper is also used by the other test classes
 * through a static import.
 */
package com.starmicronics.starioextension;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.starmicronics.starioextension.ICommandBuilder.AlignmentPosition;
import com.starmicronics.starioextension.ICommandBuilder.BitmapConverterRotation;
import com.starmicronics.starioextension.ICommandBuilder.BlackMarkType;
import com.starmicronics.starioextension.ICommandBuilder.CutPaperAction;
import com.starmicronics.starioextension.ICommandBuilder.InitializationType;
import com.starmicronics.starioextension.ICommandBuilder.PeripheralChannel;
import com.starmicronics.starioextension.StarIoExt.Emulation;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandBuilderTest {
    /**
     * Keeps only the low 8 bits of each int, so 0xf0 becomes the byte -16. This lets expected
     * arrays be written with unsigned values and characters.
     */
    static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /**
     * A fixed order of calls between beginDocument and endDocument. Each receipt test compares the
     * full result, so changing any step changes every expected array.
     */
    private static byte[] receipt(Emulation emulation, CutPaperAction cut) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();
        builder.appendInitialization(InitializationType.Command);
        builder.appendAlignment(AlignmentPosition.Center);
        builder.appendEmphasis("T".getBytes());
        builder.appendLineFeed();
        builder.appendLineFeed(2);
        builder.appendUnitFeed(24);
        builder.appendCutPaper(cut);
        builder.appendPeripheral(PeripheralChannel.No1);
        builder.endDocument();
        return builder.getCommands();
    }

    @Test
    public void starReceipt() {
        // The three Star emulations produce identical bytes. beginDocument gives the first six
        // bytes, ESC @ follows, and the drawer command ESC BEL 20 20 7 comes last, so endDocument
        // adds nothing. PartialCutWithFeed sends a line feed before ESC d '3'.
        byte[] expected = bytes(0x1b, 0x1d, 0x03, 0x03, 0, 0, 0x1b, 0x40, 0x1b, 0x1d, 0x61, '1',
                0x1b, 'E', 'T', 0x1b, 'F', 0x0a, 0x1b, 0x61, 2, 0x1b, 0x49, 24,
                0x0a, 0x1b, 0x64, '3', 0x1b, 0x07, 20, 20, 7);
        assertArrayEquals(expected, receipt(Emulation.StarPRNT, CutPaperAction.PartialCutWithFeed));
        assertArrayEquals(expected, receipt(Emulation.StarLine, CutPaperAction.PartialCutWithFeed));
        assertArrayEquals(expected, receipt(Emulation.StarDotImpact, CutPaperAction.PartialCutWithFeed));
    }

    @Test
    public void escPosReceipt() {
        // EscPos begins with ESC S, ESC 2 and ESC a '0' before initialization. Emphasis turns on
        // and off around the text with ESC E 1 and ESC E 0, and the peripheral pulse is ESC p '0'
        // 100 100.
        assertArrayEquals(bytes(0x1b, 'S', 0x1b, '2', 0x1b, 'a', '0', 0x1b, 0x40, 0x1b, 'a', '1',
                0x1b, 'E', 1, 'T', 0x1b, 'E', 0, 0x0a, 0x1b, 'd', 2, 0x1b, 'J', 24,
                0x0a, 0x1d, 'V', '0', 0, 0x1b, 'p', '0', 100, 100),
                receipt(Emulation.EscPos, CutPaperAction.FullCut));
    }

    @Test
    public void escPosMobileReceipt() {
        // EscPosMobile leaves ESC a '0' out of the document start and produces no peripheral
        // bytes. FullCutWithFeed sends a line feed and ESC d 3 before GS V '0'.
        assertArrayEquals(bytes(0x1b, 'S', 0x1b, '2', 0x1b, 0x40, 0x1b, 'a', '1',
                0x1b, 'E', 1, 'T', 0x1b, 'E', 0, 0x0a, 0x1b, 'd', 2, 0x1b, 'J', 24,
                0x0a, 0x1b, 'd', 3, 0x1d, 'V', '0'),
                receipt(Emulation.EscPosMobile, CutPaperAction.FullCutWithFeed));
    }

    @Test
    public void starGraphicDocumentFrame() {
        // Between the raster start ESC * r A and end ESC * r B, only the unit feed, the cut and
        // the drawer command produce bytes. Initialization, alignment, emphasised text and line
        // feeds produce nothing here.
        assertArrayEquals(bytes(0x1b, '*', 'r', 'A', 0x1b, '*', 'r', 'Y', '2', '4', 0,
                0x1b, '*', 'r', 'F', '1', '2', 0, 0x1b, '*', 'r', 'E', '1', '2', 0,
                0x1b, 0x07, 20, 20, 7, 0x1b, '*', 'r', 'B'),
                receipt(Emulation.StarGraphic, CutPaperAction.PartialCut));

        // A graphic printer prints no text, so character spacing sends nothing.
        ICommandBuilder spaced = StarIoExt.createCommandBuilder(Emulation.StarGraphic);
        spaced.appendCharacterSpace(24);
        assertArrayEquals(bytes(), spaced.getCommands());
    }

    @Test
    public void feedsAreClampedToTheirCommandRanges() {
        // Counts of zero or below produce no Star command. 500 line feeds are clamped to ESC a
        // 127, and 999 units to ESC I 255.
        ICommandBuilder star = StarIoExt.createCommandBuilder(Emulation.StarPRNT);
        star.appendLineFeed(0);
        star.appendLineFeed(-5);
        star.appendUnitFeed(0);
        star.appendLineFeed(500);
        star.appendUnitFeed(999);
        assertArrayEquals(bytes(0x1b, 0x61, 127, 0x1b, 0x49, 255), star.getCommands());

        ICommandBuilder escPos = StarIoExt.createCommandBuilder(Emulation.EscPos);
        // EscPos clamps negative counts to 0 but still sends the commands, unlike StarPRNT above.
        escPos.appendLineFeed(-1);
        escPos.appendUnitFeed(-1);
        escPos.appendLineSpace(-1);
        assertArrayEquals(bytes(0x1b, 'd', 0, 0x1b, 'J', 0, 0x1b, '3', 0), escPos.getCommands());
    }

    @Test
    public void starGraphicUnitFeedWritesOneToThreeDigits() {
        // A feed of 7 is written as the single digit "7" and 300 is clamped to "255", each
        // followed by a NUL. A feed of 0 produces nothing.
        ICommandBuilder graphic = StarIoExt.createCommandBuilder(Emulation.StarGraphic);
        graphic.appendUnitFeed(7);
        graphic.appendUnitFeed(300);
        graphic.appendUnitFeed(0);
        assertArrayEquals(bytes(0x1b, '*', 'r', 'Y', '7', 0, 0x1b, '*', 'r', 'Y', '2', '5', '5', 0),
                graphic.getCommands());
    }

    @Test
    public void starLineSpaceChoosesThreeOrFourMillimetres() {
        ICommandBuilder star = StarIoExt.createCommandBuilder(Emulation.StarLine);
        // A value of 24 selects ESC z '0' and 25 selects ESC z '1', so the boundary lies between
        // those two values.
        star.appendLineSpace(24);
        star.appendLineSpace(25);
        assertArrayEquals(bytes(0x1b, 'z', '0', 0x1b, 'z', '1'), star.getCommands());
    }

    @Test
    public void cutBranches() {
        ICommandBuilder mobile = StarIoExt.createCommandBuilder(Emulation.EscPosMobile);
        // On EscPosMobile a partial cut gives the same line feed and GS V '0' as a full cut
        // without feed.
        mobile.appendCutPaper(CutPaperAction.PartialCut);
        assertArrayEquals(bytes(0x0a, 0x1d, 'V', '0'), mobile.getCommands());

        ICommandBuilder graphic = StarIoExt.createCommandBuilder(Emulation.StarGraphic);
        // On StarGraphic, FullCutWithFeed writes "9" into both ESC * r F and ESC * r E, where the
        // partial cut in the receipt writes "12".
        graphic.appendCutPaper(CutPaperAction.FullCutWithFeed);
        assertArrayEquals(bytes(0x1b, '*', 'r', 'F', '9', 0, 0x1b, '*', 'r', 'E', '9', 0), graphic.getCommands());
    }

    @Test
    public void blackMarkBranches() {
        // StarLine and EscPos send the same ESC RS m bytes, with 1 for Valid, 5 for
        // ValidWithDetection and 0 for Invalid.
        for (Emulation emulation : new Emulation[] {Emulation.StarLine, Emulation.EscPos}) {
            ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
            builder.appendBlackMark(BlackMarkType.Valid);
            builder.appendBlackMark(BlackMarkType.ValidWithDetection);
            builder.appendBlackMark(BlackMarkType.Invalid);
            assertArrayEquals(bytes(0x1b, 0x1e, 'm', 1, 0x1b, 0x1e, 'm', 5, 0x1b, 0x1e, 'm', 0), builder.getCommands());
        }
    }

    /** A 16 x 2 image whose four left columns are black and the rest white. */
    private static Bitmap leftBlackBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 4; x++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        return bitmap;
    }

    private static byte[] bitmapCommands(Emulation emulation) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.appendBitmap(leftBlackBitmap(), false);
        return builder.getCommands();
    }

    @Test
    public void rasterImageTrimsTheWhiteRight() {
        // The black pixels fit in the first byte of each row, so the all-white second byte is
        // dropped and the width becomes 1 byte. The row data is 0xf0 twice, framed as ESC GS S for
        // StarPRNT, GS v '0' for EscPos, and one 'b' row per pixel row for StarGraphic.
        assertArrayEquals(bytes(0x1b, 0x1d, 'S', 1, 1, 0, 2, 0, 0, 0xf0, 0xf0), bitmapCommands(Emulation.StarPRNT));
        assertArrayEquals(bytes(0x1d, 'v', '0', 0, 1, 0, 2, 0, 0xf0, 0xf0), bitmapCommands(Emulation.EscPos));
        assertArrayEquals(bytes('b', 1, 0, 0xf0, 'b', 1, 0, 0xf0), bitmapCommands(Emulation.StarGraphic));
    }

    @Test
    public void rasterImageRotationScalingAndAlignment() {
        ICommandBuilder rotated = StarIoExt.createCommandBuilder(Emulation.StarPRNT);
        rotated.appendBitmap(leftBlackBitmap(), false, BitmapConverterRotation.Rotate180);
        // After a 180-degree rotation the black columns sit at the right, so both bytes are kept:
        // 0x00 then 0x0f per row.
        assertArrayEquals(bytes(0x1b, 0x1d, 'S', 1, 2, 0, 2, 0, 0, 0, 0x0f, 0, 0x0f), rotated.getCommands());

        ICommandBuilder scaled = StarIoExt.createCommandBuilder(Emulation.StarPRNT);
        scaled.appendBitmap(leftBlackBitmap(), false, 32, true);
        // Scaling the 16 x 2 image to a width of 32 doubles it to 32 x 4. The black run becomes 8
        // pixels, giving one 0xff byte per row, and the white part is trimmed.
        assertArrayEquals(bytes(0x1b, 0x1d, 'S', 1, 1, 0, 4, 0, 0, 0xff, 0xff, 0xff, 0xff), scaled.getCommands());

        ICommandBuilder aligned = StarIoExt.createCommandBuilder(Emulation.StarPRNT);
        aligned.appendBitmapWithAlignment(leftBlackBitmap(), false, AlignmentPosition.Center);
        // Centering wraps the image in ESC GS a '1' and a reset to '0'. It also keeps the full
        // 2-byte width, so the white right byte is not trimmed.
        assertArrayEquals(bytes(0x1b, 0x1d, 0x61, '1', 0x1b, 0x1d, 'S', 1, 2, 0, 2, 0, 0, 0xf0, 0, 0xf0, 0,
                0x1b, 0x1d, 0x61, '0'), aligned.getCommands());

        ICommandBuilder positioned = StarIoExt.createCommandBuilder(Emulation.StarPRNT);
        positioned.appendBitmapWithAbsolutePosition(leftBlackBitmap(), false, 300);
        // The position 300 is sent little-endian as ESC GS A 44 1, since 44 + 1 * 256 = 300.
        assertArrayEquals(bytes(0x1b, 0x1d, 'A', 44, 1, 0x1b, 0x1d, 'S', 1, 1, 0, 2, 0, 0, 0xf0, 0xf0), positioned.getCommands());

        // StarGraphic writes the position as leading white bits of each row.
        ICommandBuilder graphic = StarIoExt.createCommandBuilder(Emulation.StarGraphic);
        graphic.appendBitmapWithAbsolutePosition(leftBlackBitmap(), false, 12);
        // A position of 12 puts 12 white bits before the 4 black ones in each row, giving the
        // bytes 0x00 and 0x0f with a width of 2.
        assertArrayEquals(bytes('b', 2, 0, 0, 0x0f, 'b', 2, 0, 0, 0x0f), graphic.getCommands());
    }

    @Test
    public void pageModeSequence() {
        ICommandBuilder star = StarIoExt.createCommandBuilder(Emulation.StarPRNT);
        // Rect(10, 20, 586, 220) becomes x 10, y 20, width 576 (0x40 + 2 * 256) and height 200.
        // StarPRNT sends P '0' to enter page mode, P '2' '1' for Left90, P '3' for the area, P '4'
        // 44 1 for position 300, P '2' '2' for Rotate180 and P '7' to end.
        star.beginPageMode(new Rect(10, 20, 586, 220), BitmapConverterRotation.Left90);
        star.appendPageModeVerticalAbsolutePosition(300);
        star.appendPageModeRotation(BitmapConverterRotation.Rotate180);
        star.endPageMode();
        assertArrayEquals(bytes(0x1b, 0x1d, 'P', '0', 0x1b, 0x1d, 'P', '2', '1',
                0x1b, 0x1d, 'P', '3', 10, 0, 20, 0, 0x40, 2, 200, 0,
                0x1b, 0x1d, 'P', '4', 44, 1, 0x1b, 0x1d, 'P', '2', '2', 0x1b, 0x1d, 'P', '7'), star.getCommands());

        ICommandBuilder escPos = StarIoExt.createCommandBuilder(Emulation.EscPos);
        escPos.beginPageMode(new Rect(10, 20, 586, 220), BitmapConverterRotation.Left90);
        escPos.appendPageModeVerticalAbsolutePosition(300);
        escPos.appendPageModeRotation(BitmapConverterRotation.Rotate180);
        escPos.endPageMode();
        // EscPos frames page mode with ESC L and a final 0x0c. Direction is sent as ESC T '1' or
        // '2', the area as ESC W with the same little-endian values, and the vertical position as
        // GS $ 44 1.
        assertArrayEquals(bytes(0x1b, 'L', 0x1b, 'T', '1', 0x1b, 'W', 10, 0, 20, 0, 0x40, 2, 200, 0,
                0x1d, '$', 44, 1, 0x1b, 'T', '2', 0x0c), escPos.getCommands());

        // In page mode a blank 24-row band is fed with ESC J before the next printed band.
        Bitmap image = Bitmap.createBitmap(8, 26, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        image.setPixel(0, 24, Color.BLACK);
        ICommandBuilder paged = StarIoExt.createCommandBuilder(Emulation.EscPos);
        paged.beginPageMode(new Rect(0, 0, 576, 100), BitmapConverterRotation.Normal);
        // Records the length after beginPageMode so that only the image's own bytes are compared.
        int begin = paged.getCommands().length;
        paged.appendBitmap(image, false);
        byte[] commands = paged.getCommands();
        // The blank first band becomes ESC J 24. The band holding the pixel is a single-column ESC
        // * 33 whose three bytes put it in the top bit (0x80). A final ESC J 2 ends the image.
        assertArrayEquals(bytes(0x1b, 'J', 24, 0x1b, '*', 33, 1, 0, 0x80, 0, 0, 0x1b, 'J', 2),
                Arrays.copyOfRange(commands, begin, commands.length));
    }
}
