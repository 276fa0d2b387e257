package com.starmicronics.starioextension;

import java.util.List;

class BlackMark {
    static void appendStar(List<byte[]> byteList, ICommandBuilder.BlackMarkType blackMarkType) {
        switch (blackMarkType) {
            case Valid:
                byteList.add(new byte[]{});
                break;
            case ValidWithDetection:
                byteList.add(new byte[]{});
                break;
            default:
                byteList.add(new byte[]{});
                break;
        }
    }

    static void appendEscPos(List<byte[]> byteList, ICommandBuilder.BlackMarkType blackMarkType) {
        switch (blackMarkType) {
            case Valid:
                byteList.add(new byte[]{});
                break;
            case ValidWithDetection:
                byteList.add(new byte[]{});
                break;
            default:
                byteList.add(new byte[]{});
                break;
        }
    }

    static void appendEscPosMobile(List<byte[]> byteList, ICommandBuilder.BlackMarkType blackMarkType) {
    }

    static void appendStarGraphic(List<byte[]> byteList, ICommandBuilder.BlackMarkType blackMarkType) {
    }

    static void appendStarPRNT(List<byte[]> byteList, ICommandBuilder.BlackMarkType blackMarkType) {
    }
}
