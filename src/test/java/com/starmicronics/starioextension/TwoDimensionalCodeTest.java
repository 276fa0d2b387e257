/*
 * Checks that the command builders turn QR code and PDF417 requests into the right output for each
 * printer emulation. StarGraphic renders the codes as raster lines, so decodeRaster rebuilds a
 * bitmap from those lines and ZXing must read the original text back. StarPRNT, ESC/POS and
 * EscPosMobile are checked byte for byte against the expected commands, with the payload placed
 * between header and trailer by concat. StarDotImpact must produce no bytes at all. Each test
 * builds its own command builder, so two appends share a buffer only where one builder is used for
 * both.
 */
package com.starmicronics.starioextension;

import static com.starmicronics.starioextension.CommandBuilderTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;
import com.starmicronics.starioextension.ICommandBuilder.Pdf417Level;
import com.starmicronics.starioextension.ICommandBuilder.QrCodeLevel;
import com.starmicronics.starioextension.ICommandBuilder.QrCodeModel;
import com.starmicronics.starioextension.StarIoExt.Emulation;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoDimensionalCodeTest {
    private static final String TEXT = "Receipt 0042: 3 items, total 12.50";

    /** Reads Star raster rows ('b' nL nH data, ESC * r Y ddd NUL) into an image with a white margin, and decodes it. */
    static String decodeRaster(byte[] commands, Reader reader) throws Exception {
        // One entry per printed line; a blank line is an empty array, so it adds height but no
        // dark pixels.
        List<byte[]> rows = new ArrayList<>();
        int width = 0;
        for (int i = 0; i < commands.length; ) {
            if (commands[i] == 'b') {
                // The two length bytes are little-endian: nL 0x2c and nH 0x01 give 44 + 1 × 256 =
                // 300 data bytes.
                int length = (commands[i + 1] & 0xff) + (commands[i + 2] & 0xff) * 256;
                rows.add(Arrays.copyOfRange(commands, i + 3, i + 3 + length));
                // The image is as wide as the widest line; a 3-byte line is 24 pixels, and shorter
                // lines stay white on the right.
                width = Math.max(width, length * 8);
                i += 3 + length;
            } else {
                // Any byte that does not start a 'b' line must start ESC * r Y, so any other
                // command in the output fails the test here.
                assertArrayEquals(bytes(0x1b, '*', 'r', 'Y'), Arrays.copyOfRange(commands, i, i + 4));
                // Three ASCII digits give the number of blank lines; "012" adds 12 empty rows.
                int blank = Integer.parseInt(new String(commands, i + 4, 3));
                for (int j = 0; j < blank; j++) {
                    rows.add(new byte[0]);
                }
                // Skips the 4 command bytes, the 3 digits and the closing NUL.
                i += 8;
            }
        }
        // The 40-pixel white border on every side serves as the quiet zone that the ZXing readers
        // need to find the code.
        int margin = 40;
        int[] pixels = new int[(width + 2 * margin) * (rows.size() + 2 * margin)];
        Arrays.fill(pixels, 0xffffffff);
        for (int y = 0; y < rows.size(); y++) {
            byte[] row = rows.get(y);
            for (int x = 0; x < row.length * 8; x++) {
                // Bits are read most significant first: pixel x = 10 tests byte 1 with mask 0x80
                // >> 2 = 0x20.
                if ((row[x / 8] & (0x80 >> (x % 8))) != 0) {
                    // The row stride is width + 80, and both coordinates are shifted by the margin
                    // so the code sits inside the white border.
                    pixels[(y + margin) * (width + 2 * margin) + x + margin] = 0xff000000;
                }
            }
        }
        RGBLuminanceSource source = new RGBLuminanceSource(width + 2 * margin, rows.size() + 2 * margin, pixels);
        // If no code is found, decode throws and the test fails, rather than returning null.
        return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Joins the parts in argument order, so that the expected bytes can be built as header,
     * payload and trailer.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    @Test
    public void starGraphicQrCodeAndPdf417Decode() throws Exception {
        ICommandBuilder qr = StarIoExt.createCommandBuilder(Emulation.StarGraphic);
        qr.appendQrCode(TEXT.getBytes(), QrCodeModel.No2, QrCodeLevel.M, 4);
        // The round trip only proves that the raster output is readable, not which bytes were
        // sent.
        assertEquals(TEXT, decodeRaster(qr.getCommands(), new QRCodeReader()));

        ICommandBuilder pdf = StarIoExt.createCommandBuilder(Emulation.StarGraphic);
        pdf.appendPdf417(TEXT.getBytes(), 0, 0, Pdf417Level.ECC2, 2, 3);
        assertEquals(TEXT, decodeRaster(pdf.getCommands(), new PDF417Reader()));
    }

    @Test
    public void starCommands() {
        // 300 zero bytes make the payload longer than 255, so each length must use two bytes: 300
        // = 44 + 1 × 256, which gives the 44, 1 in the expected data commands.
        byte[] data = new byte[300];
        ICommandBuilder star = StarIoExt.createCommandBuilder(Emulation.StarPRNT);
        star.appendQrCode(data, QrCodeModel.No2, QrCodeLevel.Q, 1);
        star.appendPdf417(data, 40, 2, Pdf417Level.ECC5, 0, 11);
        assertArrayEquals(concat(
                bytes(0x1b, 0x1d, 'y', 'S', '0', 2, 0x1b, 0x1d, 'y', 'S', '1', 2, 0x1b, 0x1d, 'y', 'S', '2', 2,
                        0x1b, 0x1d, 'y', 'D', '1', 0, 44, 1), data, bytes(0x1b, 0x1d, 'y', 'P'),
                bytes(0x1b, 0x1d, 'x', 'S', '0', 1, 3, 30, 0x1b, 0x1d, 'x', 'S', '1', 5,
                        0x1b, 0x1d, 'x', 'S', '2', 1, 0x1b, 0x1d, 'x', 'S', '3', 10,
                        0x1b, 0x1d, 'x', 'D', 44, 1), data, bytes(0x1b, 0x1d, 'x', 'P')),
                star.getCommands());
    }

    @Test
    public void escPosCommands() {
        byte[] data = new byte[300];
        ICommandBuilder escPos = StarIoExt.createCommandBuilder(Emulation.EscPos);
        escPos.appendQrCode(data, QrCodeModel.No1, QrCodeLevel.H, 9);
        escPos.appendPdf417(data, 0, 0, Pdf417Level.ECC8, 1, 9);
        // In the two 'P' commands pL pH is 47, 1, that is 303 = the 300 data bytes plus the three
        // bytes that follow pH ('1' or '0', 'P', '0').
        assertArrayEquals(concat(
                bytes(0x1d, '(', 'k', 4, 0, '1', 'A', '1', 0, 0x1d, '(', 'k', 3, 0, '1', 'E', '3',
                        0x1d, '(', 'k', 3, 0, '1', 'C', 8, 0x1d, '(', 'k', 47, 1, '1', 'P', '0'), data,
                bytes(0x1d, '(', 'k', 3, 0, '1', 'Q', '0'),
                bytes(0x1d, '(', 'k', 3, 0, '0', 'A', 0, 0x1d, '(', 'k', 3, 0, '0', 'B', 0,
                        0x1d, '(', 'k', 3, 0, '0', 'C', 2, 0x1d, '(', 'k', 3, 0, '0', 'D', 8,
                        0x1d, '(', 'k', 4, 0, '0', 'E', '0', '8', 0x1d, '(', 'k', 47, 1, '0', 'P', '0'), data,
                bytes(0x1d, '(', 'k', 3, 0, '0', 'Q', '0')),
                escPos.getCommands());
    }

    @Test
    public void escPosMobileCommands() {
        byte[] data = "abc".getBytes();
        ICommandBuilder mobile = StarIoExt.createCommandBuilder(Emulation.EscPosMobile);
        mobile.appendQrCode(data, QrCodeModel.No2, QrCodeLevel.L, 0);
        mobile.appendPdf417(data, 0, 0, Pdf417Level.ECC3, 2, 9);
        // "abc" is sent with the length bytes 3, 0, and each code ends with a line feed.
        assertArrayEquals(bytes(0x1d, 'Z', 2, 0x1b, 'Z', 0, 'L', 2, 3, 0, 'a', 'b', 'c', 0x0a,
                0x1d, 'Z', 0, 0x1b, 'Z', 1, 3, 5, 3, 0, 'a', 'b', 'c', 0x0a), mobile.getCommands());
    }

    @Test
    public void starDotImpactHasNoTwoDimensionalCodes() {
        ICommandBuilder dotImpact = StarIoExt.createCommandBuilder(Emulation.StarDotImpact);
        dotImpact.appendQrCode("abc".getBytes(), QrCodeModel.No2, QrCodeLevel.L, 4);
        dotImpact.appendPdf417("abc".getBytes(), 0, 0, Pdf417Level.ECC3, 2, 3);
        // Both appends are dropped without an error, so the buffer stays empty.
        assertEquals(0, dotImpact.getCommands().length);
    }
}
