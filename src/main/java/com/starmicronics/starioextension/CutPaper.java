package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CutPaper {
    static void appendStar(List<byte[]> commandList, ICommandBuilder.CutPaperAction cutPaperAction) {
        byte cutPaperChar = new HashMap<ICommandBuilder.CutPaperAction, Byte>() {
            {
                put(ICommandBuilder.CutPaperAction.FullCut, (byte) '0');
                put(ICommandBuilder.CutPaperAction.PartialCut, (byte) '1');
                put(ICommandBuilder.CutPaperAction.FullCutWithFeed, (byte) '2');
                put(ICommandBuilder.CutPaperAction.PartialCutWithFeed, (byte) '3');
            }
        }.get(cutPaperAction);

        commandList.add(new byte[]{0x0a, 0x1b, 0x64, cutPaperChar});
    }

    static void appendStarGraphic(List<byte[]> commandList, ICommandBuilder.CutPaperAction cutPaperAction) {
    	Map<ICommandBuilder.CutPaperAction, byte[]> contentsMap = new HashMap<ICommandBuilder.CutPaperAction, byte[]>() {
    		{
    			put(ICommandBuilder.CutPaperAction.FullCut, new byte[] { });
    			put(ICommandBuilder.CutPaperAction.PartialCut, new byte[] { });
    			put(ICommandBuilder.CutPaperAction.FullCutWithFeed, new byte[] { });
    			put(ICommandBuilder.CutPaperAction.PartialCutWithFeed, new byte[] { });
    		}
    	};
    	
    	commandList.add(new byte[] { });
    	commandList.add(contentsMap.get(cutPaperAction));
    	commandList.add(new byte[] { });
    	commandList.add(new byte[] { });
    	commandList.add(contentsMap.get(cutPaperAction));
    	commandList.add(new byte[] { });
    }

    static void appendEscPos(List<byte[]> commandList, ICommandBuilder.CutPaperAction cutPaperAction) {
        byte cutPaperChar = new HashMap<ICommandBuilder.CutPaperAction, Byte>() {
            {
                put(ICommandBuilder.CutPaperAction.FullCut, (byte) 48);
                put(ICommandBuilder.CutPaperAction.PartialCut, (byte) 49);
                put(ICommandBuilder.CutPaperAction.FullCutWithFeed, (byte) 65);
                put(ICommandBuilder.CutPaperAction.PartialCutWithFeed, (byte) 66);
            }
        }.get(cutPaperAction);

        commandList.add(new byte[]{0x0a, 0x1d, 0x56, cutPaperChar, 0x0});
    }

    static void appendEscPosMobile(List<byte[]> commandList, ICommandBuilder.CutPaperAction cutPaperAction) {
        switch (cutPaperAction) {
            case FullCutWithFeed:
            case PartialCutWithFeed:
                commandList.add(new byte[] {});
                break;
            default:
                commandList.add(new byte[] {});
                break;
        }

    	commandList.add(new byte[] { });
    }
}
