package com.starmicronics.starioextension;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarPrntReceiptTest {
    @Test
    public void emphasisedCentredTextThenCut() {
        ICommandBuilder builder = new StarPRNTBuilderImpl();
        builder.appendAlignment("Hi".getBytes(), ICommandBuilder.AlignmentPosition.Center);
        builder.appendEmphasis("!".getBytes());
        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);

        assertArrayEquals(new byte[] {
                0x1b, 0x1d, 0x61, 0x31, 'H', 'i', 0x1b, 0x1d, 0x61, 0x30,
                0x1b, 'E', '!', 0x1b, 'F',
                0x0a, 0x1b, 0x64, '3'}, builder.getCommands());
    }
}
