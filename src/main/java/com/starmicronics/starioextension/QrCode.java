package com.starmicronics.starioextension;

import android.graphics.Color;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QrCode {

    static void appendStar(List<byte[]> commands, byte[] data, ICommandBuilder.QrCodeModel model, ICommandBuilder.QrCodeLevel level, int cell) {
        // A null payload adds nothing to the list.
        if (data == null) {
            return;
        }

        @SuppressWarnings("serial")
        Map<ICommandBuilder.QrCodeModel, Byte> models = new HashMap<ICommandBuilder.QrCodeModel, Byte>() {{
            put(ICommandBuilder.QrCodeModel.No1, (byte) 0x01);
            put(ICommandBuilder.QrCodeModel.No2, (byte) 0x02);
        }};
        @SuppressWarnings("serial")
        Map<ICommandBuilder.QrCodeLevel, Byte> levels = new HashMap<ICommandBuilder.QrCodeLevel, Byte>() {{
            put(ICommandBuilder.QrCodeLevel.L, (byte) 0x00);
            put(ICommandBuilder.QrCodeLevel.M, (byte) 0x01);
            put(ICommandBuilder.QrCodeLevel.Q, (byte) 0x02);
            put(ICommandBuilder.QrCodeLevel.H, (byte) 0x03);
        }};

        // The cell size is clamped to 2..8. For example, 10 is sent as 8.
        if (cell < 2) {
            cell = 2;
        }
        if (cell > 8) {
            cell = 8;
        }

        // These are three setting commands in one array: model, then error-correction level, then
        // cell size.
        byte[] info = new byte[]{
                0x1b, 0x1d, 0x79, 0x53, 0x30, models.get(model),
                0x1b, 0x1d, 0x79, 0x53, 0x31, levels.get(level),
                0x1b, 0x1d, 0x79, 0x53, 0x32, (byte) cell};

        // The data length is split into low and high bytes. For example, 300 bytes gives 44 and 1.
        // Lengths over 65535 lose their upper bits in the cast.
        byte[] store = new byte[]{0x1b, 0x1d, 0x79, 0x44, 0x31, 0x00, (byte) (data.length % 256), (byte) (data.length / 256)};

        // The order matters: settings, then the store header, then exactly data.length payload
        // bytes, then print. The caller's array is added to the list as-is.
        commands.add(info);
        commands.add(store);
        commands.add(data);
        commands.add(new byte[]{0x1b, 0x1d, 0x79, 0x50}); // ESC GS y P: print
    }

    // Ignore qrCodeModel.
    static void appendStarGraphic(List<byte[]> commands, byte[] data, ICommandBuilder.QrCodeModel model, ICommandBuilder.QrCodeLevel level, int cell, int alignment) {
        // Model is never read on this path. Only level, cell and alignment shape the output.
        if (data == null) {
            return;
        }

        @SuppressWarnings("serial")
        Map<ICommandBuilder.QrCodeLevel, ErrorCorrectionLevel> levels = new HashMap<ICommandBuilder.QrCodeLevel, ErrorCorrectionLevel>() {{
            put(ICommandBuilder.QrCodeLevel.L, ErrorCorrectionLevel.L);
            put(ICommandBuilder.QrCodeLevel.M, ErrorCorrectionLevel.M);
            put(ICommandBuilder.QrCodeLevel.Q, ErrorCorrectionLevel.Q);
            put(ICommandBuilder.QrCodeLevel.H, ErrorCorrectionLevel.H);
        }};

        // The cell size is the pixel scale of each module, clamped to 2..8.
        if (cell < 2) {
            cell = 2;
        } else if (cell > 8) {
            cell = 8;
        }

        String dataString;

        try {
            // The bytes are decoded as UTF-8 because the encoder takes a String. If that charset
            // is unavailable, nothing is appended.
            dataString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }

        try {
            // Encoding is done with no hints, so ZXing chooses the version and mode.
            QRCode qrCode = Encoder.encode(dataString, levels.get(level));

            ByteMatrix byteMatrix = qrCode.getMatrix();

            // The bitmap starts at one pixel per module.
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(byteMatrix.getWidth(), byteMatrix.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);

            for (int y = 0; y < byteMatrix.getHeight(); y++) {
                for (int x = 0; x < byteMatrix.getWidth(); x++) {
                    // Matrix cells equal to 1 become black, and every other value becomes white.
                    bitmap.setPixel(x, y, (byteMatrix.get(x, y) == 1) ? Color.BLACK : Color.WHITE);
                }
            }

            // The bitmap is scaled by the cell size with filtering off, so module edges stay hard.
            // For example, a 25 by 25 matrix with cell 4 becomes 100 by 100 pixels.
            bitmap = android.graphics.Bitmap.createScaledBitmap(bitmap, byteMatrix.getWidth() * cell, byteMatrix.getHeight() * cell, false);

            BitmapConverter converter = new BitmapConverter(bitmap, false, -1, true, ICommandBuilder.BitmapConverterRotation.Normal);

            // The bitmap is converted with Normal rotation and appended with the caller's
            // alignment. An encoder WriterException skips this call, so nothing is appended.
            Bitmap.appendStarGraphic(commands, converter, alignment, true);
        } catch (WriterException e) {
            // Do nothing.
        }
    }

    static void appendStarDotImpact(List<byte[]> commands, byte[] data, ICommandBuilder.QrCodeModel model, ICommandBuilder.QrCodeLevel level, int size) {
        // Do nothing.
    }

    static void appendEscPos(List<byte[]> commands, byte[] data, ICommandBuilder.QrCodeModel model, ICommandBuilder.QrCodeLevel level, int size) {
        // A null payload adds nothing.
        if (data == null) {
            return;
        }

        @SuppressWarnings("serial")
        Map<ICommandBuilder.QrCodeModel, Byte> models = new HashMap<ICommandBuilder.QrCodeModel, Byte>() {{
            put(ICommandBuilder.QrCodeModel.No1, (byte) 0x31);
            put(ICommandBuilder.QrCodeModel.No2, (byte) 0x32);
        }};
        @SuppressWarnings("serial")
        Map<ICommandBuilder.QrCodeLevel, Byte> levels = new HashMap<ICommandBuilder.QrCodeLevel, Byte>() {{
            put(ICommandBuilder.QrCodeLevel.L, (byte) 0x30);
            put(ICommandBuilder.QrCodeLevel.M, (byte) 0x31);
            put(ICommandBuilder.QrCodeLevel.Q, (byte) 0x32);
            put(ICommandBuilder.QrCodeLevel.H, (byte) 0x33);
        }};

        // The module size is clamped to 2..8, just like the star cell size.
        if (size < 2) {
            size = 2;
        }
        if (size > 8) {
            size = 8;
        }

        // Three function commands, each carrying its own two length bytes: model, error-correction
        // level, then module size.
        byte[] info = new byte[]{
                0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, models.get(model), 0x00,
                0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, levels.get(level),
                0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, (byte) size};

        // The store length counts the payload plus the three bytes that follow pH in the header.
        // For example, 100 data bytes gives pL = 103 and pH = 0.
        byte pL = (byte) ((data.length + 3) % 256);
        byte pH = (byte) ((data.length + 3) / 256);

        byte[] store = new byte[]{0x1d, 0x28, 0x6b, pL, pH, 0x31, 0x50, 0x30};

        commands.add(info);
        commands.add(store);
        commands.add(data);
        // Print is queued only after the header and data, so it prints what was just stored.
        commands.add(new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30}); // GS ( k: print
    }

    static void appendEscPosMobile(List<byte[]> commands, byte[] data, ICommandBuilder.QrCodeModel model, ICommandBuilder.QrCodeLevel level, int size) {
        // A null payload adds nothing.
        if (data == null) {
            return;
        }

        @SuppressWarnings("serial")
        Map<ICommandBuilder.QrCodeLevel, Byte> levels = new HashMap<ICommandBuilder.QrCodeLevel, Byte>() {{
            // The level bytes are the letters themselves rather than small numbers as in the other
            // paths.
            put(ICommandBuilder.QrCodeLevel.L, (byte) 0x4c); // L
            put(ICommandBuilder.QrCodeLevel.M, (byte) 0x4d); // M
            put(ICommandBuilder.QrCodeLevel.Q, (byte) 0x51); // Q
            put(ICommandBuilder.QrCodeLevel.H, (byte) 0x48); // H
        }};

        if (size < 2) {
            size = 2;
        }
        if (size > 8) {
            size = 8;
        }

        byte[] prefix = new byte[]{0x1d, 0x5a, 0x02}; // GS Z 2: QR Code

        // Unlike appendEscPos, this length counts only the payload, with no extra bytes.
        byte pL = (byte) (data.length % 256);
        byte pH = (byte) (data.length / 256);

        // Model is not sent on this path. The header carries only level, size and length.
        byte[] store = new byte[]{0x1b, 0x5a, 0x00, levels.get(level), (byte) size, pL, pH};

        commands.add(prefix);
        commands.add(store);
        commands.add(data);
        // A single line-feed byte closes the sequence after the data.
        commands.add(new byte[]{0x0a});
    }
}
