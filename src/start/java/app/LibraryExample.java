/*
 * Command-line demo that builds the same short receipt for each requested emulation, prints the
 * bytes as hex, then runs one Bluetooth settings round trip. main stores the emulation names in a
 * system property and runs this class through StartApp. StartApp executes the test method under
 * Robolectric, so the Android graphics classes work in a plain JVM.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.starmicronics.stario.StarBluetoothManager;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example: a small receipt for each emulation named on the command line, printed as
 * hex, then a printer's Bluetooth name read, changed and read back on the stand-in port.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    public static void main(String[] args) {
        // The arguments go through a system property because the test method takes no parameters;
        // run() reads them back from it.
        System.setProperty("example.emulations", String.join(",", args));
        StartApp.run(LibraryExample.class);
    }

    @Test
    public void run() throws Exception {
        // Without the property, as when a test runner starts this class directly, only StarPRNT is
        // built. Names are trimmed, so "StarLine, EscPos" works.
        for (String name : System.getProperty("example.emulations", "StarPRNT").split(",")) {
            ICommandBuilder builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.valueOf(name.trim()));
            builder.beginDocument();
            builder.appendAlignment(ICommandBuilder.AlignmentPosition.Center);
            builder.appendEmphasis("Thank you\n".getBytes());
            builder.appendAlignment(ICommandBuilder.AlignmentPosition.Left);
            builder.append("Coffee        3.50\n".getBytes());
            builder.appendBarcode("4901234567894".getBytes(), ICommandBuilder.BarcodeSymbology.JAN13, ICommandBuilder.BarcodeWidth.Mode2, 40, true);
            builder.appendQrCode("https://example.com/r/42".getBytes(), ICommandBuilder.QrCodeModel.No2, ICommandBuilder.QrCodeLevel.M, 4);
            Bitmap logo = Bitmap.createBitmap(32, 8, Bitmap.Config.ARGB_8888);
            logo.eraseColor(Color.BLACK);
            builder.appendBitmap(logo, false);
            builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
            builder.endDocument();

            StringBuilder hex = new StringBuilder();
            for (byte b : builder.getCommands()) {
                // Each byte becomes two lowercase hex digits, and a negative byte such as -1
                // prints as ff.
                hex.append(String.format("%02x", b));
            }
            System.out.println(name.trim() + ": " + hex);
        }

        // The desktop type makes StarBluetoothManager use ConnectBlueBluetoothManager; the timeout
        // is 10 seconds.
        StarBluetoothManager manager = new StarBluetoothManager("BT:Example", "", 10000, StarBluetoothManager.StarDeviceType.StarDeviceTypeDesktopPrinter);
        manager.open();
        manager.loadSetting();
        System.out.println("Bluetooth name before: " + manager.getBluetoothDeviceName());
        manager.setBluetoothDeviceName("Front Desk");
        manager.apply();
        // Loading again after apply() shows the value the manager holds after the round trip, not
        // just the one that was set.
        manager.loadSetting();
        System.out.println("Bluetooth name after: " + manager.getBluetoothDeviceName());
        manager.close();
    }
}
