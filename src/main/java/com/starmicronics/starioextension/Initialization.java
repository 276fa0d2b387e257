package com.starmicronics.starioextension;

import java.util.List;

class Initialization {
    static void appendStar(List<byte[]> commandList, ICommandBuilder.InitializationType value) {
        commandList.add(new byte[]{});
    }

    static void appendEscPos(List<byte[]> commandList, ICommandBuilder.InitializationType value) {
        commandList.add(new byte[]{});
    }

    static void appendEscPosMobile(List<byte[]> commandList, ICommandBuilder.InitializationType value) {
        commandList.add(new byte[]{});
    }

    static void appendStarGraphic(List<byte[]> commandList, ICommandBuilder.InitializationType value) {
    }
}
