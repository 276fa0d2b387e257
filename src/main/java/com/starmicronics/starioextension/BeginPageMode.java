package com.starmicronics.starioextension;

import android.graphics.Rect;

import com.starmicronics.starioextension.ICommandBuilder.BitmapConverterRotation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BeginPageMode {
    static void appendStar(List<byte[]> commands, Rect size, BitmapConverterRotation direction) {
        final Map<BitmapConverterRotation, Byte> starDirection = new HashMap<BitmapConverterRotation, Byte>() {{
            put(BitmapConverterRotation.Normal, (byte)0x30);
            put(BitmapConverterRotation.Left90, (byte)0x31);
            put(BitmapConverterRotation.Rotate180, (byte)0x32);
            put(BitmapConverterRotation.Right90, (byte)0x33);
        }};

        commands.add(new byte[]{0x1b, 0x1d, 0x50, 0x30}); // Select Page Mode
        commands.add(new byte[]{0x1b, 0x1d, 0x50, 0x32, starDirection.get(direction)}); // Select Page Mode Page Direction
        commands.add(new byte[]{0x1b, 0x1d, 0x50, 0x33, // Select Print Area
                (byte)(size.left % 256), (byte)(size.left / 256), // Print area start x
                (byte)(size.top % 256), (byte)(size.top / 256), // Print area start y
                (byte)(size.width() % 256), (byte)(size.width() / 256), // Print area width
                (byte)(size.height() % 256), (byte)(size.height() / 256) // Print area height
        });
    }

    static void appendEscPos(List<byte[]> commands, Rect size, BitmapConverterRotation direction) {
        final Map<BitmapConverterRotation, Byte> escPosDirection = new HashMap<BitmapConverterRotation, Byte>() {{
            put(BitmapConverterRotation.Normal, (byte)0x30);
            put(BitmapConverterRotation.Left90, (byte)0x31);
            put(BitmapConverterRotation.Rotate180, (byte)0x32);
            put(BitmapConverterRotation.Right90, (byte)0x33);
        }};

        commands.add(new byte[]{0x1b, 0x4c}); // Select Page Mode
        commands.add(new byte[]{0x1b, 0x54, escPosDirection.get(direction)}); // Select Page Mode Page Direction
        commands.add(new byte[]{0x1b, 0x57, // Select Print Area
                (byte)(size.left % 256), (byte)(size.left / 256), // Print area start x
                (byte)(size.top % 256), (byte)(size.top / 256), // Print area start y
                (byte)(size.width() % 256), (byte)(size.width() / 256), // Print area width
                (byte)(size.height() % 256), (byte)(size.height() / 256) // Print area height
        });
    }

    static void appendStarDotImpact(List<byte[]> commands, Rect size, BitmapConverterRotation direction) {
    }

    static void appendStarGraphic(List<byte[]> commands, Rect size, BitmapConverterRotation direction) {
    }
}
