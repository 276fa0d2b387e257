/*
 * Turns a cut action into printer bytes for several command dialects and adds them to the caller's
 * command list. Each method builds a small lookup keyed by the action on every call and then
 * appends one or more arrays. The Star and ESC/POS forms send a line feed and the cut command as
 * one array. The graphic form appends six arrays: the same parameter twice, once for FF mode and
 * once for EOT mode, each followed by a NUL. The mobile form feeds first and then sends the same
 * GS V 0 for every action.
 */
package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CutPaper {
    /**
     * Example: PartialCutWithFeed gives {LF, ESC, 'd', '3'}. An action with no entry, such as
     * null, makes get return null, and unboxing that into a byte throws NullPointerException
     * before anything is added.
     */
    static void appendStar(List<byte[]> commandList, ICommandBuilder.CutPaperAction cutPaperAction) {
        byte cutPaperChar = new HashMap<ICommandBuilder.CutPaperAction, Byte>() {
            {
                put(ICommandBuilder.CutPaperAction.FullCut, (byte) '0');
                put(ICommandBuilder.CutPaperAction.PartialCut, (byte) '1');
                put(ICommandBuilder.CutPaperAction.FullCutWithFeed, (byte) '2');
                put(ICommandBuilder.CutPaperAction.PartialCutWithFeed, (byte) '3');
            }
        }.get(cutPaperAction);

        // The leading 0x0a prints any pending line before the cut, so text still in the buffer is
        // not cut off.
        commandList.add(new byte[]{0x0a, 0x1b, 0x64, cutPaperChar});
    }

    static void appendStarGraphic(List<byte[]> commandList, ICommandBuilder.CutPaperAction cutPaperAction) {
    	Map<ICommandBuilder.CutPaperAction, byte[]> contentsMap = new HashMap<ICommandBuilder.CutPaperAction, byte[]>() {
    		{
    			put(ICommandBuilder.CutPaperAction.FullCut, new byte[] {'8'});
    			put(ICommandBuilder.CutPaperAction.PartialCut, new byte[] {'1', '2'});
    			put(ICommandBuilder.CutPaperAction.FullCutWithFeed, new byte[] {'9'});
    			put(ICommandBuilder.CutPaperAction.PartialCutWithFeed, new byte[] {'1', '3'});
    		}
    	};
    	
    	commandList.add(new byte[] {0x1b, 0x2a, 0x72, 0x46}); // ESC * r F n NUL: FF mode
    	// The multi-byte values are ASCII digits of a decimal parameter, so PartialCut is sent as
    	// '1','2' and not as a single byte.
    	commandList.add(contentsMap.get(cutPaperAction));
    	commandList.add(new byte[] {0x00});
    	commandList.add(new byte[] {0x1b, 0x2a, 0x72, 0x45}); // ESC * r E n NUL: EOT mode
    	commandList.add(contentsMap.get(cutPaperAction));
    	commandList.add(new byte[] {0x00});
    }

    /**
     * The parameter is sent as a plain number, not an ASCII digit. For example, FullCutWithFeed
     * maps to 65, giving {0x0a, 0x1d, 0x56, 65, 0x00}.
     */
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
        // Full and partial cut are not told apart here. The action only decides whether the extra
        // feed is sent before the cut.
        switch (cutPaperAction) {
            case FullCutWithFeed:
            case PartialCutWithFeed:
                commandList.add(new byte[] {0x0a, 0x1b, 0x64, 0x03}); // LF, ESC d 3: feed to the tear bar
                break;
            default:
                commandList.add(new byte[] {0x0a});
                break;
        }

    	commandList.add(new byte[] {0x1d, 0x56, 0x30}); // GS V 0
    }
}
