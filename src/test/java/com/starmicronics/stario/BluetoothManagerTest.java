/*
 * Runs StarBluetoothManager under Robolectric against ports named "BT:..." and checks that
 * settings survive a full open, loadSetting, change, apply, close cycle. Each round-trip test
 * changes values through the setters, calls apply and close, then opens a new manager on the same
 * port name and reads the values back. The loaded helper does the open-then-loadSetting order that
 * the getters depend on. Other tests cover setter validation, the refusal of apply and loadSetting
 * before open, a desktop-only rule on auto connect, the "BT:" port prefix, and the separation of
 * settings between port names.
 */
package com.starmicronics.stario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSecurity;
import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSettingCapability;
import com.starmicronics.stario.StarBluetoothManager.StarDeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {
    private static final StarDeviceType DESKTOP = StarDeviceType.StarDeviceTypeDesktopPrinter;
    private static final StarDeviceType PORTABLE = StarDeviceType.StarDeviceTypePortablePrinter;

    /**
     * Builds a manager for the port and device type, opens it and loads the stored settings, and
     * returns it still open so the caller can read, change, apply or close it.
     */
    private static StarBluetoothManager loaded(String port, StarDeviceType type) throws StarIOPortException {
        StarBluetoothManager manager = new StarBluetoothManager(port, "", 10000, type);
        manager.open();
        manager.loadSetting();
        return manager;
    }

    @Test
    public void desktopPrinterSettingsAreAppliedAndReadBack() throws Exception {
        // A port that has not been written yet reports the desktop defaults: the name "Printer"
        // and SSP security.
        StarBluetoothManager manager = loaded("BT:Desk", DESKTOP);
        assertEquals("Printer", manager.getBluetoothDeviceName());
        assertEquals(StarBluetoothSecurity.SSP, manager.getSecurityType());
        manager.setBluetoothDeviceName("Counter 1");
        manager.setiOSPortName("Counter-1");
        manager.setPinCode("5678");
        manager.setSecurityType(StarBluetoothSecurity.SSP);
        manager.setAutoConnect(true);
        // The new values are stored only when apply runs on the open port. Close must then leave
        // isOpened false.
        manager.apply();
        manager.close();
        assertFalse(manager.isOpened());

        // A second manager on the same port name reads the applied values back. The pairing
        // permission was never set, so its default of true must still hold.
        StarBluetoothManager again = loaded("BT:Desk", DESKTOP);
        assertEquals("Counter 1", again.getBluetoothDeviceName());
        assertEquals("Counter-1", again.getiOSPortName());
        assertEquals(StarBluetoothSecurity.SSP, again.getSecurityType());
        assertTrue(again.getAutoConnect());
        assertTrue(again.getPairingPermission());
        again.close();
    }

    @Test
    public void portablePrinterSettingsAreAppliedAndReadBack() throws Exception {
        StarBluetoothManager manager = loaded("BT:Mobile", PORTABLE);
        // A portable printer reports PIN code support and starts with DISABLE security, not the
        // desktop default of SSP.
        assertEquals(StarBluetoothSettingCapability.SUPPORT, manager.getPinCodeCapability());
        assertEquals(StarBluetoothSecurity.DISABLE, manager.getSecurityType());
        manager.setBluetoothDeviceName("Mobile 7");
        // Letters are accepted in a PIN code here, while "12-4" is refused below.
        manager.setPinCode("abcd1234");
        manager.setSecurityType(StarBluetoothSecurity.PINCODE);
        manager.setAutoConnect(true);
        // Turning discovery permission off has to survive apply and reload like the other
        // settings.
        manager.setDiscoveryPermission(false);
        manager.apply();
        manager.close();

        StarBluetoothManager again = loaded("BT:Mobile", PORTABLE);
        assertEquals("Mobile 7", again.getBluetoothDeviceName());
        assertEquals(StarBluetoothSecurity.PINCODE, again.getSecurityType());
        assertTrue(again.getAutoConnect());
        assertFalse(again.getDiscoveryPermission());
        again.close();
    }

    /**
     * Calls setPinCode when pin is true and setBluetoothDeviceName otherwise. The test fails
     * unless that setter throws StarIOPortException.
     */
    private static void assertRefused(String value, boolean pin, IStarBluetoothManager manager) {
        try {
            if (pin) {
                manager.setPinCode(value);
            } else {
                manager.setBluetoothDeviceName(value);
            }
            fail("accepted " + value);
        } catch (StarIOPortException expected) {
        }
    }

    @Test
    public void settersRefuseInvalidValues() throws Exception {
        // The setter rules hold for every device type, and they are checked without opening the
        // port, so validation happens in the setters themselves.
        for (StarDeviceType type : StarDeviceType.values()) {
            StarBluetoothManager manager = new StarBluetoothManager("BT:Rules", "", 10000, type);
            // Names that are empty, 17 characters long, or that contain a double quote are
            // refused.
            assertRefused("", false, manager);
            assertRefused("Seventeen chars!!", false, manager);
            assertRefused("quote\"name", false, manager);
            // PIN codes that are 3 characters long, 17 characters long, or that contain a hyphen
            // are refused.
            assertRefused("123", true, manager);
            assertRefused("12345678901234567", true, manager);
            assertRefused("12-4", true, manager);
            try {
                // The iOS port name is refused when it contains a tab character.
                manager.setiOSPortName("tab\tname");
                fail();
            } catch (StarIOPortException expected) {
            }
            // Null is accepted as a device name and read back as null, even though the empty
            // string is refused.
            manager.setBluetoothDeviceName(null);
            assertEquals(null, manager.getBluetoothDeviceName());
        }
    }

    @Test
    public void applyAndLoadNeedAnOpenPort() throws Exception {
        for (StarDeviceType type : StarDeviceType.values()) {
            // This manager is never opened, so apply and loadSetting must both throw.
            StarBluetoothManager manager = new StarBluetoothManager("BT:Closed", "", 10000, type);
            try {
                manager.apply();
                fail();
            } catch (StarIOPortException expected) {
            }
            try {
                manager.loadSetting();
                fail();
            } catch (StarIOPortException expected) {
            }
        }
    }

    @Test
    public void desktopRefusesAutoConnectWithPinCode() throws Exception {
        // On a desktop printer, PINCODE security and auto connect can each be set, but apply
        // refuses the two together. The check runs at apply time, not in the setters.
        StarBluetoothManager manager = loaded("BT:Pin", DESKTOP);
        manager.setSecurityType(StarBluetoothSecurity.PINCODE);
        manager.setAutoConnect(true);
        try {
            manager.apply();
            fail();
        } catch (StarIOPortException expected) {
        }
        // With auto connect off, the same PINCODE setting applies, and a fresh load reads it back.
        manager.setAutoConnect(false);
        manager.apply();
        manager.close();
        assertEquals(StarBluetoothSecurity.PINCODE, loaded("BT:Pin", DESKTOP).getSecurityType());
    }

    @Test
    public void desktopSecurityDisableIsReadBack() throws Exception {
        // DISABLE security must survive a reload.
        StarBluetoothManager manager = loaded("BT:Open", DESKTOP);
        manager.setSecurityType(StarBluetoothSecurity.DISABLE);
        manager.apply();
        manager.close();
        StarBluetoothManager again = loaded("BT:Open", DESKTOP);
        assertEquals(StarBluetoothSecurity.DISABLE, again.getSecurityType());
        // Changing the pairing permission and applying again must leave the stored security type
        // at DISABLE.
        again.setPairingPermission(false);
        again.apply();
        again.close();
        assertEquals(StarBluetoothSecurity.DISABLE, loaded("BT:Open", DESKTOP).getSecurityType());
    }

    @Test
    public void onlyBluetoothPortsAreAccepted() {
        for (StarDeviceType type : StarDeviceType.values()) {
            try {
                // A port name without the "BT:" prefix makes the constructor throw, whatever the
                // device type.
                new StarBluetoothManager("TCP:printer", "", 10000, type);
                fail();
            } catch (StarIOPortException expected) {
            }
        }
    }

    @Test
    public void eachManagerKeepsItsOwnPort() throws Exception {
        for (StarDeviceType type : StarDeviceType.values()) {
            // The device type is appended to each port name, so every loop pass starts on ports
            // that no earlier pass has written.
            StarBluetoothManager first = new StarBluetoothManager("BT:First" + type, "", 10000, type);
            StarBluetoothManager second = new StarBluetoothManager("BT:Second" + type, "", 10000, type);
            // getPortName returns the name the manager was built with, even while another manager
            // exists alongside it.
            assertEquals("BT:First" + type, first.getPortName());
            first.open();
            first.loadSetting();
            first.setBluetoothDeviceName("Renamed");
            first.apply();
            first.close();
            assertEquals("BT:Second" + type, second.getPortName());
            second.open();
            second.loadSetting();
            // The second port still shows the default name after the first was renamed and
            // applied, so stored settings are kept per port name.
            assertEquals("Printer", second.getBluetoothDeviceName());
            second.close();
            // The rename on the first port was stored and reads back through a new manager.
            assertEquals("Renamed", loaded("BT:First" + type, type).getBluetoothDeviceName());
        }
    }
}
