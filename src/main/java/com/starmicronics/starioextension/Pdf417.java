package com.starmicronics.starioextension;

import java.util.List;

class Pdf417 {
    static void appendStar(List<byte[]> commands, byte[] data, int line, int column, ICommandBuilder.Pdf417Level level, int module, int aspect) {
    }

    static void appendStarGraphic(List<byte[]> commands, byte[] data, int line, int column, ICommandBuilder.Pdf417Level level, int module, int aspect, int alignment) {
    }

    static void appendStarDotImpact(List<byte[]> commands, byte[] data, int line, int column, ICommandBuilder.Pdf417Level level, int module, int aspect) {
    }

    static void appendEscPos(List<byte[]> commands, byte[] data, int line, int column, ICommandBuilder.Pdf417Level level, int module, int aspect) {
    }

    static void appendEscPosMobile(List<byte[]> commands, byte[] data, int line, int column, ICommandBuilder.Pdf417Level level, int module, int aspect) {
    }
}
