/*
 * Checks the builders and parsers for devices reached through the printer: the customer display,
 * the scale and the connect status queries. Builder tests compare exact command bytes, and display
 * and scale output are also checked inside an ESC GS B pass-through frame with a kind letter and a
 * two-byte little-endian length. Parser tests feed hand-made answers and check the ParseResult
 * plus the status, weight or connection state. An answer with a missing or unknown header gives
 * Invalid, while a weight answer with the right header but a bad body gives Failure.
 */
package com.starmicronics.starioextension;

import static com.starmicronics.starioextension.CommandBuilderTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.starmicronics.starioextension.IPeripheralCommandParser.ParseResult;
import com.starmicronics.starioextension.IScaleWeightParser.DisplayedWeightStatus;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeripheralTest {
    @Test
    public void displaySession() {
        IDisplayCommandBuilder display = StarIoExt.createDisplayCommandBuilder();
        display.appendInternational(IDisplayCommandBuilder.InternationalType.France);
        display.appendCodePage(IDisplayCommandBuilder.CodePageType.CP850);
        display.appendClearScreen();
        display.appendHomePosition();
        display.appendSpecifiedPosition(12, 2);
        display.append("Hi".getBytes());
        display.appendDeleteToEndOfLine();
        display.appendCursorMode(IDisplayCommandBuilder.CursorMode.Blink);
        display.appendContrastMode(IDisplayCommandBuilder.ContrastMode.Plus1);
        display.appendTurnOn(false);
        display.appendUserDefinedCharacter(0x20, 0x21, new byte[] {1, 2, 3});

        // France maps to ESC R 1 and CP850 to ESC t '2'. Position (12, 2) is written as ESC [ 2;12
        // H, with the second argument first. The user-defined character's 3 pattern bytes are
        // padded with zeros to 16.
        byte[] commands = bytes(0x1b, 'R', 1, 0x1b, 't', '2', 0x1b, '[', '2', 'J', 0x1b, '[', 'H', 0x1b, '[', '2', ';', '1', '2', 'H', 'H', 'i',
                0x1b, '[', '0', 'K', 0x1b, '\\', '?', 'L', 'C', 1, ';', 0x1b, '\\', '?', 'L', 'D', 4, ';',
                0x1b, '\\', '?', 'L', 'P', 0, ';', 0x1b, '\\', '?', 'L', 'W', 1, ';', 0x20, ';', 0x21, ';',
                1, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertArrayEquals(commands, display.getCommands());

        byte[] passThrough = display.getPassThroughCommands();
        // The pass-through frame is ESC GS B '@' followed by the command length, low byte then
        // high byte. The high byte is 0 because this display output is shorter than 256 bytes.
        assertArrayEquals(bytes(0x1b, 0x1d, 'B', '@', commands.length, 0), Arrays.copyOf(passThrough, 6));
        assertArrayEquals(commands, Arrays.copyOfRange(passThrough, 6, passThrough.length));
    }

    @Test
    public void scaleCommands() {
        IScaleCommandBuilder scale = StarIoExt.createScaleCommandBuilder();
        scale.appendZeroClear();
        scale.appendUnitChange();
        // Each scale command is a letter followed by CR, so two commands make a 4-byte body in the
        // 'P' frame.
        assertArrayEquals(bytes(0x1b, 0x1d, 'B', 'P', 4, 0, 'Z', 0x0d, 'U', 0x0d), scale.getPassThroughCommands());

        IScaleWeightParser parser = StarIoExt.createScaleWeightParser();
        // The send commands are ESC GS B C followed by a 'P' frame carrying "W" and CR. The answer
        // is read with ESC GS B R.
        assertArrayEquals(bytes(0x1b, 0x1d, 'B', 'C', 0x1b, 0x1d, 'B', 'P', 2, 0, 'W', 0x0d), parser.createSendCommands());
        assertArrayEquals(bytes(0x1b, 0x1d, 'B', 'R'), parser.createReceiveCommands());
    }

    /**
     * Builds an answer with two leading zero bytes, then the ESC GS B R header and a one-byte
     * length, then the body framed by LF and CR. The length byte limits the body to 253
     * characters.
     */
    private static byte[] weightResponse(String body) {
        byte[] data = ("\n" + body + "\r").getBytes();
        byte[] response = new byte[8 + data.length];
        System.arraycopy(bytes(0x00, 0x00, 0x1b, 0x1d, 'B', 'R', data.length, 0), 0, response, 0, 8);
        System.arraycopy(data, 0, response, 8, data.length);
        return response;
    }

    @Test
    public void scaleWeightParsing() {
        IScaleWeightParser parser = StarIoExt.createScaleWeightParser();
        byte[] stable = weightResponse("S  S     12.345 kg");
        // The leading zero bytes before the header are skipped. A body starting "S  S" reads as
        // NotInMotion, and the spaces inside the weight are dropped, so "12.345 kg" becomes
        // "12.345kg".
        assertEquals(ParseResult.Success, parser.parse(stable, stable.length));
        assertEquals(DisplayedWeightStatus.NotInMotion, parser.getStatus());
        assertEquals("12.345kg", parser.getWeight());

        byte[] motion = weightResponse("S  M      0.500 kg");
        assertEquals(ParseResult.Success, parser.parse(motion, motion.length));
        assertEquals(DisplayedWeightStatus.Motion, parser.getStatus());

        // A 'Z' in the first field gives the Zero status, even though the second field reads S.
        byte[] zero = weightResponse("Z  S      0.000 kg");
        assertEquals(ParseResult.Success, parser.parse(zero, zero.length));
        assertEquals(DisplayedWeightStatus.Zero, parser.getStatus());
        assertEquals("0.000kg", parser.getWeight());
    }

    @Test
    public void scaleWeightParsingRefusesBadAnswers() {
        IScaleWeightParser parser = StarIoExt.createScaleWeightParser();
        // Three bytes cannot hold the ESC GS B R header, and ESC RS B Q is a different header, so
        // both answers give Invalid.
        assertEquals(ParseResult.Invalid, parser.parse(bytes(0x1b, 0x1d, 'B'), 3));
        byte[] foreign = bytes(0x1b, 0x1e, 'B', 'Q', 2, 0, 0, 0);
        assertEquals(ParseResult.Invalid, parser.parse(foreign, foreign.length));
        byte[] empty = bytes(0x1b, 0x1d, 'B', 'R', 0, 0);
        // A zero length, a length larger than the bytes supplied, or a body shorter than the
        // expected layout gives Failure.
        assertEquals(ParseResult.Failure, parser.parse(empty, empty.length));
        byte[] truncated = weightResponse("S  S     12.345 kg");
        assertEquals(ParseResult.Failure, parser.parse(truncated, truncated.length - 1));
        byte[] shortBody = weightResponse("S  S 12.3 kg");
        assertEquals(ParseResult.Failure, parser.parse(shortBody, shortBody.length));
        byte[] badFrame = weightResponse("S  S     12.345 kg");
        // Replacing the leading LF of the body also gives Failure, and the status then reads
        // Invalid.
        badFrame[8] = 'X';
        assertEquals(ParseResult.Failure, parser.parse(badFrame, badFrame.length));
        assertEquals(DisplayedWeightStatus.Invalid, parser.getStatus());
    }

    @Test
    public void connectParsers() {
        // The barcode reader, display and scale parsers use the kind letters '1', 'A' and 'Q'.
        // Each sends ESC GS B with its letter and expects an answer headed ESC RS B with the same
        // letter.
        IPeripheralConnectParser[] parsers = {StarIoExt.createBarcodeReaderConnectParser(),
                StarIoExt.createDisplayConnectParser(), StarIoExt.createScaleConnectParser()};
        char[] kinds = {'1', 'A', 'Q'};
        for (int i = 0; i < parsers.length; i++) {
            IPeripheralConnectParser parser = parsers[i];
            assertArrayEquals(bytes(0x1b, 0x1d, 'B', kinds[i]), parser.createSendCommands());

            // A leading 0x00 byte is skipped. A state byte of 0x02 reads as connected and 0x00 as
            // disconnected.
            byte[] connected = bytes(0x00, 0x1b, 0x1e, 'B', kinds[i], 0x02);
            assertEquals(ParseResult.Success, parser.parse(connected, connected.length));
            assertTrue(parser.isConnected());

            byte[] disconnected = bytes(0x1b, 0x1e, 'B', kinds[i], 0x00);
            assertEquals(ParseResult.Success, parser.parse(disconnected, disconnected.length));
            assertFalse(parser.isConnected());

            // An empty answer, or one with another kind letter, gives Invalid.
            assertEquals(ParseResult.Invalid, parser.parse(new byte[0], 0));
            byte[] other = bytes(0x1b, 0x1e, 'B', 'Z', 0x02);
            assertEquals(ParseResult.Invalid, parser.parse(other, other.length));
        }
    }
}
