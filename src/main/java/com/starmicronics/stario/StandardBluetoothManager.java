/*
 * Reads and changes the Bluetooth settings of a printer reached through a "BT:" port by exchanging
 * byte commands over a StarIOPort. open() obtains the port, and loadSetting() sends one query per
 * setting, recording in a capability field whether the printer answered with data. The public
 * setters validate values and only stage them in fields. apply() then writes each staged value
 * whose capability is SUPPORT and ends with one final command, writeSettingsToFlash(). Every query
 * reply passes through getPrinterResponse and every write reply through getWriteResponse, and
 * loadSetting and apply both require open() to have succeeded first.
 */
package com.starmicronics.stario;

import android.os.SystemClock;

import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSecurity;
import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSettingCapability;
import com.starmicronics.stario.StarBluetoothManager.StarDeviceType;

import java.util.ArrayList;
import java.util.List;

/*package*/class StandardBluetoothManager implements IStarBluetoothManager {
    /**
     * Connection parameters fixed by the constructor; timeoutMillis bounds the wait of every
     * single response read, not the whole exchange.
     */
    private String portName = null;
    private String portSettings = null;
    private StarIOPort port = null;
    private int timeoutMillis = 10000;

    /**
     * Staged setting values: the setters fill them, loadSetting() overwrites them with what the
     * printer reports, and apply() sends them.
     */
    private String bluetoothDeviceName = null;
    private String iOSPortName = null;
    private String pinCode = null;
    private String bleName = null;
    /**
     * Becomes true only after StarIOPort.getPort returned without throwing, and false again on
     * close() or a failed open().
     */
    private boolean opened = false;
    private boolean autoConnect = false;
    private boolean pairingPermission = true;
    private boolean discoveryPermission = true;
    private boolean bluetoothDiagnosticMode = true;
    private StarBluetoothSecurity securityType = StarBluetoothSecurity.DISABLE;
    private StarDeviceType devicetype = StarDeviceType.StarDeviceTypeDesktopPrinter;

    /**
     * False until a loadSetting call finishes; apply() uses it to probe capabilities once before
     * its first write, and close() does not reset it.
     */
    private boolean checkCapability = false;

    /**
     * Every capability starts as NOSUPPORT, so the capability getters report NOSUPPORT until a
     * loadSetting call has queried the printer.
     */
    private StarBluetoothSettingCapability pinCodeCapability = StarBluetoothSettingCapability.NOSUPPORT;
    private StarBluetoothSettingCapability deviceNameCapability = StarBluetoothSettingCapability.NOSUPPORT;
    private StarBluetoothSettingCapability iAPNameCapability = StarBluetoothSettingCapability.NOSUPPORT;
    private StarBluetoothSettingCapability bleNameCapability = StarBluetoothSettingCapability.NOSUPPORT;
    private StarBluetoothSettingCapability scrLevelCapability = StarBluetoothSettingCapability.NOSUPPORT;
    private StarBluetoothSettingCapability autoConnectCapability = StarBluetoothSettingCapability.NOSUPPORT;
    private StarBluetoothSettingCapability pairingPermissionCapability = StarBluetoothSettingCapability.NOSUPPORT;
    private StarBluetoothSettingCapability discoveryPermissionCapability = StarBluetoothSettingCapability.NOSUPPORT;
    private StarBluetoothSettingCapability bluetoothDiagnosticModeCapability = StarBluetoothSettingCapability.NOSUPPORT;

    /**
     * Only checks the port name and stores parameters; no connection is made until open(). A null
     * portName fails with NullPointerException at startsWith.
     */
    StandardBluetoothManager(String portName, String portSettings, int timeoutMillis, StarDeviceType devicetype) throws StarIOPortException {
        // The prefix test is case-sensitive, so "bt:..." is rejected as well as non-Bluetooth
        // names such as "TCP:...".
        if (!portName.startsWith("BT:")) {
            throw new StarIOPortException("This fuction is available form the bluetooth interface.");
        }

        this.portName = portName;
        this.portSettings = portSettings;
        this.timeoutMillis = timeoutMillis;
        this.devicetype = devicetype;
    }

    /**
     * Calling open() on an already opened manager returns at once without reconnecting.
     */
    public void open() throws StarIOPortException {
        if (isOpened()) {
            return;
        }

        try {
            connectToPrinter(portName, portSettings);
            opened = true;
            return;
        } catch (StarIOPortException e) {
            StarIOPort.releasePort(port);
            port = null;
            opened = false;
            throw e;
        }
    }

    /**
     * Releases the port whether or not it was opened; staged values and capability fields are kept
     * as they are.
     */
    public void close() throws StarIOPortException {
        StarIOPort.releasePort(port);
        port = null;
        opened = false;
    }

    /**
     * Sends the staged values in a fixed order: device name, iOS port name, BLE name, auto
     * connect, security, PIN code, discovery permission, diagnostic mode, then the final command.
     * An exception from any step stops the rest, including the final command.
     */
    public void apply() throws StarIOPortException {
        if (!isOpened()) {
            throw new StarIOPortException("Do not open a port.");
        }

        // The probe passes true so each getter only refreshes its capability field and the values
        // the caller staged are not overwritten before being sent.
        if (!checkCapability) {
            loadSetting(true);
        }

        // Name and PIN writes are skipped when the staged value is null, while the boolean and
        // security settings are always written when supported.
        if (deviceNameCapability == StarBluetoothSettingCapability.SUPPORT) {
            if (bluetoothDeviceName != null) {
                setDeviceName(bluetoothDeviceName);
            }
        }
        if (iAPNameCapability == StarBluetoothSettingCapability.SUPPORT) {
            if (iOSPortName != null) {
                set_iAPname(iOSPortName);
            }
        }
        if (bleNameCapability == StarBluetoothSettingCapability.SUPPORT) {
            if (bleName != null) {
                setBleName(bleName);
            }
        }
        if (autoConnectCapability == StarBluetoothSettingCapability.SUPPORT) {
            setAutoConnectSetting(autoConnect);
        }
        if (scrLevelCapability == StarBluetoothSettingCapability.SUPPORT) {
            setSecuritySetting(securityType);
        }
        if (pinCodeCapability == StarBluetoothSettingCapability.SUPPORT) {
            if (pinCode != null) {
                setNewPinCode(pinCode);
            }
        }
        if (discoveryPermissionCapability == StarBluetoothSettingCapability.SUPPORT) {
            setDiscoveryPermissionSetting(discoveryPermission);
        }

        if (bluetoothDiagnosticModeCapability == StarBluetoothSettingCapability.SUPPORT) {
            setBluetoothDiagnosticModeSetting(bluetoothDiagnosticMode);
        }

        writeSettingsToFlash();

        return;
    }

    /**
     * Replaces every staged value with what the printer reports, so setter calls made before it
     * are lost; a setting the printer does not support comes back as null for names, false for the
     * booleans and DISABLE for security.
     */
    public void loadSetting() throws StarIOPortException {
        loadSetting(false);
    }

    /**
     * Both branches send the same queries in the same order; they differ only in whether the
     * returned values are stored.
     */
    private void loadSetting(boolean isCheckCapOnly) throws StarIOPortException {
        if (!isOpened()) {
            throw new StarIOPortException("Do not open a port.");
        }

        if (isCheckCapOnly) {
            // With isCheckCapOnly the getters still run because each one sets its own capability
            // field as a side effect; their return values are dropped.
            checkPinCodeCapability();

            getDeviceName();
            get_iAPname();
            getBleDeviceName();
            getAutoConnectSetting();
            getSecurity();
            getPairingPermissionSetting();
            getDiscoveryPermissionSetting();
            getBluetoothDiagnosticModeSetting();
        } else {
            checkPinCodeCapability();

            bluetoothDeviceName = getDeviceName();
            iOSPortName = get_iAPname();
            bleName = getBleDeviceName();
            autoConnect = getAutoConnectSetting();
            securityType = getSecurity();
            pairingPermission = getPairingPermissionSetting();
            discoveryPermission = getDiscoveryPermissionSetting();
            bluetoothDiagnosticMode = getBluetoothDiagnosticModeSetting();
        }

        // Set only after every query succeeded; if one throws, a later apply() probes again.
        checkCapability = true;

        return;
    }

    public StarBluetoothSettingCapability getBluetoothDeviceNameCapability() {
        return deviceNameCapability;
    }

    public StarBluetoothSettingCapability getiOSPortNameCapability() {
        return iAPNameCapability;
    }

    public StarBluetoothSettingCapability getPinCodeCapability() {
        return pinCodeCapability;
    }

    public StarBluetoothSettingCapability getAutoConnectCapability() {
        return autoConnectCapability;
    }

    public StarBluetoothSettingCapability getPairingPermissionCapability() {
        return pairingPermissionCapability;
    }

    public StarBluetoothSettingCapability getDiscoveryPermissionCapability() {
        return discoveryPermissionCapability;
    }

    public StarBluetoothSettingCapability getBluetoothDiagnosticModeCapability() {
        return bluetoothDiagnosticModeCapability;
    }

    public StarBluetoothSettingCapability getSecurityTypeCapability() {
        return scrLevelCapability;
    }

    /////////////////////////////////////////////////////////////////////////////////////

    public String getBluetoothDeviceName() {
        return bluetoothDeviceName;
    }

    /**
     * Sets the Bluetooth name and the BLE name together, so apply() sends the same text for both
     * when both are supported. Null clears both, which makes apply() skip both writes.
     */
    public void setBluetoothDeviceName(String bluetoothDeviceName) throws StarIOPortException {
        if (bluetoothDeviceName == null) {
            this.bluetoothDeviceName = null;
            this.bleName = null;
            return;
        }

        // Allowed lengths are 1 to 16: "Kitchen-01" (10 characters) passes, a 17-character name
        // throws.
        if (bluetoothDeviceName.length() < 1 || bluetoothDeviceName.length() > 16) {
            throw new StarIOPortException("Invalid bluetooth device name length. length = " + bluetoothDeviceName.length());
        }

        // Only ASCII letters, digits, space and the listed punctuation are accepted, so a name
        // containing "é" or a tab throws; this also keeps the character count equal to the byte
        // count used when sending.
        if (!bluetoothDeviceName.matches("^[0-9a-zA-Z;:!?#$%&,.@_\\-= \\\\/\\*\\+~\\^\\[\\{\\(\\]\\}\\)\\|]+$")) {
            throw new StarIOPortException("Invalid bluetooth device name characters.");
        }

        this.bluetoothDeviceName = bluetoothDeviceName;
        this.bleName = bluetoothDeviceName;
    }

    public String getiOSPortName() {
        return iOSPortName;
    }

    /**
     * Same length and character rules as the device name, but only the iOS port name field
     * changes.
     */
    public void setiOSPortName(String iOSPortName) throws StarIOPortException {
        if (iOSPortName == null) {
            this.iOSPortName = null;
            return;
        }

        if (iOSPortName.length() < 1 || iOSPortName.length() > 16) {
            throw new StarIOPortException("Invalid iOS port name length. length = " + iOSPortName.length());
        }

        if (!iOSPortName.matches("^[0-9a-zA-Z;:!?#$%&,.@_\\-= \\\\/\\*\\+~\\^\\[\\{\\(\\]\\}\\)\\|]+$")) {
            throw new StarIOPortException("Invalid iOS port name characters.");
        }

        this.iOSPortName = iOSPortName;
    }

    public String getPinCode() {
        return pinCode;
    }

    /**
     * PIN codes must be 4 to 16 ASCII letters or digits: "1234" passes, "123" fails on length and
     * "12-34" fails on characters.
     */
    public void setPinCode(String pinCode) throws StarIOPortException {
        if (pinCode == null) {
            this.pinCode = null;
            return;
        }

        if (pinCode.length() < 4 || pinCode.length() > 16) {
            throw new StarIOPortException("Invalid pincode characters length. length = " + pinCode.length());
        }

        if (!pinCode.matches("^[0-9a-zA-Z]+$")) {
            throw new StarIOPortException("Invalid pincode characters.");
        }

        this.pinCode = pinCode;
    }

    public boolean getAutoConnect() {
        return autoConnect;
    }

    /**
     * Only staged; the printer is written in apply() and only if auto connect is supported.
     */
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public boolean getPairingPermission() {
        return true;
    }

    public void setPairingPermission(boolean pairingPermission) {
    }

    public StarBluetoothSecurity getSecurityType() {
        return securityType;
    }

    /**
     * Only staged; apply() sends a distinct value for PINCODE and one common value for any other
     * security type.
     */
    public void setSecurityType(StarBluetoothSecurity securityType) {
        this.securityType = securityType;
    }

    public String getPortName() {
        return portName;
    }

    public String getPortSettings() {
        return portSettings;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public StarDeviceType getDeviceType() {
        return devicetype;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean getDiscoveryPermission() {
        return discoveryPermission;
    }

    public void setDiscoveryPermission(boolean discoveryPermission) {
        this.discoveryPermission = discoveryPermission;
    }

    public boolean getBluetoothDiagnosticMode() {
        return bluetoothDiagnosticMode;
    }

    public void setBluetoothDiagnosticMode(boolean bluetoothDiagnosticMode) {
        this.bluetoothDiagnosticMode = bluetoothDiagnosticMode;
    }

    /////////////////////////////////////////////////////////////////////////////////////

    private void connectToPrinter(String portName, String portSettings) throws StarIOPortException {
        // Any exception from getPort propagates to open(), which handles the cleanup.
        port = StarIOPort.getPort(portName, portSettings, timeoutMillis);
    }

    /**
     * Only refreshes pinCodeCapability; the current PIN code cannot be read back, so pinCode is
     * never filled from the printer.
     */
    private void checkPinCodeCapability() throws StarIOPortException {
        byte[] commandBytes2Printer = {0x1b, 0x1c, 0x26, 0x52, 0x31};

        port.writePort(commandBytes2Printer, 0, commandBytes2Printer.length);

        // getPrinterResponse returns at least command length plus two bytes (7 here), so
        // byteRecv[5] always exists.
        byte[] byteRecv = getPrinterResponse(commandBytes2Printer, (byte) 0x00, timeoutMillis);

        // A zero right after the echoed command means the printer does not support it.
        if (byteRecv[5] == 0) {
            pinCodeCapability = StarBluetoothSettingCapability.NOSUPPORT;
        } else {
            pinCodeCapability = StarBluetoothSettingCapability.SUPPORT;
        }
    }

    /**
     * Queries the name and records deviceNameCapability from the first byte after the echoed
     * command.
     */
    private String getDeviceName() throws StarIOPortException {
        String ret = null;

        byte[] commandBytes2Printer = {0x1b, 0x1c, 0x26, 0x52, 0x32};

        port.writePort(commandBytes2Printer, 0, commandBytes2Printer.length);

        byte[] byteRecv = getPrinterResponse(commandBytes2Printer, (byte) 0x00, timeoutMillis);

        // A zero right after the echoed command means the printer does not support it.
        if (byteRecv[5] == 0) {
            deviceNameCapability = StarBluetoothSettingCapability.NOSUPPORT;
        } else {
            deviceNameCapability = StarBluetoothSettingCapability.SUPPORT;
            // The name is taken from index 5 up to, but not including, the final byte: a 10-byte
            // reply of 5 echo bytes, "Star" and a terminator gives length 10 - 5 - 1 = 4, i.e.
            // "Star". Decoding uses the platform default charset.
            ret = new String(byteRecv, 5, (byteRecv.length - 5 - 1));
        }

        return ret;
    }

    /**
     * Same reply layout and parsing as getDeviceName, using its own query byte and filling
     * iAPNameCapability.
     */
    private String get_iAPname() throws StarIOPortException {
        String ret = null;

        byte[] commandBytes2Printer = {0x1b, 0x1c, 0x26, 0x52, 0x34};

        port.writePort(commandBytes2Printer, 0, commandBytes2Printer.length);

        byte[] byteRecv = getPrinterResponse(commandBytes2Printer, (byte) 0x00, timeoutMillis);

        // A zero right after the echoed command means the printer does not support it.
        if (byteRecv[5] == 0) {
            iAPNameCapability = StarBluetoothSettingCapability.NOSUPPORT;
        } else {
            iAPNameCapability = StarBluetoothSettingCapability.SUPPORT;
            ret = new String(byteRecv, 5, (byteRecv.length - 5 - 1));
        }

        return ret;
    }

    /**
     * Same reply layout and parsing as getDeviceName, using its own query byte and filling
     * bleNameCapability.
     */
    private String getBleDeviceName() throws StarIOPortException {
        String ret = null;

        byte[] commandBytes2Printer = {0x1b, 0x1c, 0x26, 0x52, 0x36};

        port.writePort(commandBytes2Printer, 0, commandBytes2Printer.length);

        byte[] byteRecv = getPrinterResponse(commandBytes2Printer, (byte) 0x00, timeoutMillis);

        // A zero right after the echoed command means the printer does not support it.
        if (byteRecv[5] == 0) {
            bleNameCapability = StarBluetoothSettingCapability.NOSUPPORT;
        } else {
            bleNameCapability = StarBluetoothSettingCapability.SUPPORT;
            ret = new String(byteRecv, 5, (byteRecv.length - 5 - 1));
        }

        return ret;
    }

    /**
     * Records autoConnectCapability and reads the setting from the byte after the echo.
     */
    private boolean getAutoConnectSetting() throws StarIOPortException {
        boolean ret = false;

        byte[] commandBytes2Printer = {0x1b, 0x1c, 0x26, 0x52, 0x35};

        port.writePort(commandBytes2Printer, 0, commandBytes2Printer.length);

        byte[] byteRecv = getPrinterResponse(commandBytes2Printer, (byte) 0x00, timeoutMillis);

        // A zero right after the echoed command means the printer does not support it.
        if (byteRecv[5] == 0) {
            autoConnectCapability = StarBluetoothSettingCapability.NOSUPPORT;
        } else {
            autoConnectCapability = StarBluetoothSettingCapability.SUPPORT;
            // Only 0x30 means enabled; any other nonzero value is reported as false.
            // setAutoConnectSetting writes 0x30 for true, so a value written by apply() reads back
            // unchanged.
            if (byteRecv[5] == 0x30) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Records scrLevelCapability; the returned value defaults to DISABLE, including when the
     * setting is unsupported.
     */
    private StarBluetoothSecurity getSecurity() throws StarIOPortException {
        StarBluetoothSecurity ret = StarBluetoothSecurity.DISABLE;

        byte[] commandBytes2Printer = {0x1b, 0x1c, 0x26, 0x52, 0x33};

        port.writePort(commandBytes2Printer, 0, commandBytes2Printer.length);

        byte[] byteRecv = getPrinterResponse(commandBytes2Printer, (byte) 0x00, timeoutMillis);

        // A zero right after the echoed command means the printer does not support it.
        if (byteRecv[5] == 0) {
            scrLevelCapability = StarBluetoothSettingCapability.NOSUPPORT;
        } else {
            scrLevelCapability = StarBluetoothSettingCapability.SUPPORT;
            // Only 0x33 maps to PINCODE, matching the byte setSecuritySetting sends for PINCODE;
            // every other nonzero byte reads as DISABLE.
            if (byteRecv[5] == 0x33) {
                ret = StarBluetoothSecurity.PINCODE;
            }
        }

        return ret;
    }

    private boolean getPairingPermissionSetting() throws StarIOPortException {
        boolean ret = true;

        pairingPermissionCapability = StarBluetoothSettingCapability.NOSUPPORT;

        return ret;
    }

    /**
     * Same layout as getAutoConnectSetting with its own query byte: 0x30 gives true, other nonzero
     * values false, and the result fills discoveryPermissionCapability.
     */
    private boolean getDiscoveryPermissionSetting() throws StarIOPortException {
        boolean ret = false;

        byte[] commandBytes2Printer = {0x1b, 0x1c, 0x26, 0x52, 0x39};

        port.writePort(commandBytes2Printer, 0, commandBytes2Printer.length);

        byte[] byteRecv = getPrinterResponse(commandBytes2Printer, (byte) 0x00, timeoutMillis);

        // A zero right after the echoed command means the printer does not support it.
        if (byteRecv[5] == 0) {
            discoveryPermissionCapability = StarBluetoothSettingCapability.NOSUPPORT;
        } else {
            discoveryPermissionCapability = StarBluetoothSettingCapability.SUPPORT;
            if (byteRecv[5] == 0x30) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Same layout as getAutoConnectSetting with its own query byte: 0x30 gives true, other nonzero
     * values false, and the result fills bluetoothDiagnosticModeCapability.
     */
    private boolean getBluetoothDiagnosticModeSetting() throws StarIOPortException {
        boolean ret = false;

        byte[] commandBytes2Printer = {0x1b, 0x1c, 0x26, 0x52, 0x3a};

        port.writePort(commandBytes2Printer, 0, commandBytes2Printer.length);

        byte[] byteRecv = getPrinterResponse(commandBytes2Printer, (byte) 0x00, timeoutMillis);

        // A zero right after the echoed command means the printer does not support it.
        if (byteRecv[5] == 0) {
            bluetoothDiagnosticModeCapability = StarBluetoothSettingCapability.NOSUPPORT;
        } else {
            bluetoothDiagnosticModeCapability = StarBluetoothSettingCapability.SUPPORT;
            if (byteRecv[5] == 0x30) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Frames the name as a 7-byte header followed by its bytes; the printer's reply is checked but
     * its content is not used.
     */
    private void setDeviceName(String deviceName) throws StarIOPortException {
        ArrayList<byte[]> commandList = new ArrayList<byte[]>();

        byte[] command = {0x1b, 0x1c, 0x26, 0x53, 0x32, 0x00, 0x00};

        // The length is stored low byte first: a 14-character name gives 14 and 0, and a
        // 300-character one would give 44 and 1. The count is in characters while getBytes
        // produces bytes in the default charset, so the two agree only for names that passed the
        // setter's ASCII whitelist.
        command[5] = (byte) (deviceName.length() % 256);
        command[6] = (byte) (deviceName.length() / 256);

        commandList.add(command);
        commandList.add(deviceName.getBytes());

        byte[] sendCommands = convertFromListByteArrayTobyteArray(commandList);

        port.writePort(sendCommands, 0, sendCommands.length);

        byte[] btPrintResponse = getWriteResponse(timeoutMillis);

        // Only the last byte received decides the outcome: 0x32 is reported as unsupported, 0x31
        // as an error, and any other value is taken as success.
        if (btPrintResponse[btPrintResponse.length - 1] == 0x32) {
            throw new StarIOPortException("Returned the non-supported response from printer.");
        }
        if (btPrintResponse[btPrintResponse.length - 1] == 0x31) {
            throw new StarIOPortException("Returned the error response from printer.");
        }

        return;
    }

    /**
     * Same framing and reply checks as setDeviceName, with its own command byte.
     */
    private void set_iAPname(String name) throws StarIOPortException {
        ArrayList<byte[]> commandList = new ArrayList<byte[]>();

        byte[] command = {0x1b, 0x1c, 0x26, 0x53, 0x34, 0x00, 0x00};

        command[5] = (byte) (name.length() % 256);
        command[6] = (byte) (name.length() / 256);

        commandList.add(command);
        commandList.add(name.getBytes());

        byte[] sendCommands = convertFromListByteArrayTobyteArray(commandList);

        port.writePort(sendCommands, 0, sendCommands.length);

        byte[] btPrintResponse = getWriteResponse(timeoutMillis);

        if (btPrintResponse[btPrintResponse.length - 1] == 0x32) {
            throw new StarIOPortException("Returned the non-supported response from printer.");
        }
        if (btPrintResponse[btPrintResponse.length - 1] == 0x31) {
            throw new StarIOPortException("Returned the error response from printer.");
        }

        return;
    }

    /**
     * Same framing and reply checks as setDeviceName, with its own command byte; apply() reaches
     * it with the value setBluetoothDeviceName also stored as the device name.
     */
    private void setBleName(String name) throws StarIOPortException {
        ArrayList<byte[]> commandList = new ArrayList<byte[]>();

        byte[] command = {0x1b, 0x1c, 0x26, 0x53, 0x36, 0x00, 0x00};

        command[5] = (byte) (name.length() % 256);
        command[6] = (byte) (name.length() / 256);

        commandList.add(command);
        commandList.add(name.getBytes());

        byte[] sendCommands = convertFromListByteArrayTobyteArray(commandList);

        port.writePort(sendCommands, 0, sendCommands.length);

        byte[] btPrintResponse = getWriteResponse(timeoutMillis);

        // error response
        if (btPrintResponse[btPrintResponse.length - 1] == 0x32) {
            throw new StarIOPortException("Returned the non-supported response from printer.");
        }
        if (btPrintResponse[btPrintResponse.length - 1] == 0x31) {
            throw new StarIOPortException("Returned the error response from printer.");
        }

        return;
    }

    /**
     * Fixed 8-byte command whose length field (bytes 5 and 6) is 1 and whose last byte holds the
     * value: 0x31 by default, replaced by 0x30 when enabling.
     */
    private void setAutoConnectSetting(boolean autoConnect) throws StarIOPortException {
        byte[] send = {0x1b, 0x1c, 0x26, 0x53, 0x35, 0x01, 0x00, 0x31};

        if (autoConnect == true) {
            send[7] = 0x30;
        }

        port.writePort(send, 0, send.length);

        byte[] writeResponse = getWriteResponse(timeoutMillis);

        if (writeResponse[writeResponse.length - 1] == 0x32) {
            throw new StarIOPortException("Returned the non-supported response from printer.");
        }
        if (writeResponse[writeResponse.length - 1] == 0x31) {
            throw new StarIOPortException("Returned the error response from printer.");
        }

        return;
    }

    private void setPairingPermissionSetting() throws StarIOPortException {
    }

    /**
     * Same 8-byte layout as setAutoConnectSetting; the value byte is 0x33 for PINCODE and stays
     * 0x31 for every other security type, matching how getSecurity decodes it.
     */
    private void setSecuritySetting(StarBluetoothSecurity security) throws StarIOPortException {
        byte[] send = {0x1b, 0x1c, 0x26, 0x53, 0x33, 0x01, 0x00, 0x31};

        if (security == StarBluetoothSecurity.PINCODE) {
            send[7] = 0x33;
        }

        port.writePort(send, 0, send.length);

        byte[] writeResponse = getWriteResponse(timeoutMillis);

        if (writeResponse[writeResponse.length - 1] == 0x32) {
            throw new StarIOPortException("Returned the non-supported response from printer.");
        }
        if (writeResponse[writeResponse.length - 1] == 0x31) {
            throw new StarIOPortException("Returned the error response from printer.");
        }
    }

    /**
     * Same framing as setDeviceName; since validated PIN codes have 4 to 16 characters, command[6]
     * is always 0 for them.
     */
    private void setNewPinCode(String newPinCode) throws StarIOPortException {
        ArrayList<byte[]> commandList = new ArrayList<byte[]>();

        byte[] command = {0x1b, 0x1c, 0x26, 0x53, 0x31, 0x00, 0x00};

        command[5] = (byte) (newPinCode.length() % 256);
        command[6] = (byte) (newPinCode.length() / 256);

        commandList.add(command);
        commandList.add(newPinCode.getBytes());

        byte[] sendCommands = convertFromListByteArrayTobyteArray(commandList);

        port.writePort(sendCommands, 0, sendCommands.length);

        byte[] writeResponse = getWriteResponse(timeoutMillis);

        if (writeResponse[writeResponse.length - 1] == 0x32) {
            throw new StarIOPortException("Returned the non-supported response from printer.");
        }
        if (writeResponse[writeResponse.length - 1] == 0x31) {
            throw new StarIOPortException("Returned the error response from printer.");
        }

        return;
    }

    /**
     * Same 8-byte layout as setAutoConnectSetting: 0x30 when discoverable, 0x31 otherwise.
     */
    private void setDiscoveryPermissionSetting(boolean discoverable) throws StarIOPortException {
        byte[] send = {0x1b, 0x1c, 0x26, 0x53, 0x39, 0x01, 0x00, 0x31};

        if (discoverable == true) {
            send[7] = 0x30;
        }

        port.writePort(send, 0, send.length);

        byte[] writeResponse = getWriteResponse(timeoutMillis);

        if (writeResponse[writeResponse.length - 1] == 0x32) {
            throw new StarIOPortException("Returned the non-supported response from printer.");
        }
        if (writeResponse[writeResponse.length - 1] == 0x31) {
            throw new StarIOPortException("Returned the error response from printer.");
        }

        return;
    }

    /**
     * Same 8-byte layout as setAutoConnectSetting: 0x30 when diagnostic mode is on, 0x31
     * otherwise.
     */
    private void setBluetoothDiagnosticModeSetting(boolean bluetoothDiagnosticMode) throws StarIOPortException {
        byte[] send = {0x1b, 0x1c, 0x26, 0x53, 0x3a, 0x01, 0x00, 0x31};

        if (bluetoothDiagnosticMode == true) {
            send[7] = 0x30;
        }

        port.writePort(send, 0, send.length);

        byte[] writeResponse = getWriteResponse(timeoutMillis);

        if (writeResponse[writeResponse.length - 1] == 0x32) {
            throw new StarIOPortException("Returned the non-supported response from printer.");
        }
        if (writeResponse[writeResponse.length - 1] == 0x31) {
            throw new StarIOPortException("Returned the error response from printer.");
        }

        return;
    }

    /**
     * A 4-byte command with no parameters; apply() sends it last, after every individual write has
     * been acknowledged, and its errors use their own messages.
     */
    private void writeSettingsToFlash() throws StarIOPortException {
        byte[] send = {0x1b, 0x1c, 0x26, 0x57};

        port.writePort(send, 0, send.length);

        byte[] writeResponse = getWriteResponse(timeoutMillis);
        if (writeResponse[writeResponse.length - 1] == 0x32) {
            throw new StarIOPortException("Returned write non-supported response from printer.");
        }
        if (writeResponse[writeResponse.length - 1] == 0x31) {
            throw new StarIOPortException("Returned write error response from printer.");
        }

        return;
    }

    /**
     * Polls until at least 4 bytes arrive, then checks that the reply begins with the expected
     * prefix and that its fourth byte is 0x30, 0x31 or 0x32. The deadline comes from the
     * timeoutMillis field and is checked only at the top of each pass.
     */
    private byte[] getWriteResponse(int timeout) throws StarIOPortException {
        final int RECV_BUFFER_SIZE = 128;

        long startMillis = System.currentTimeMillis();
        byte[] recvDataSource = new byte[RECV_BUFFER_SIZE];
        int recvDataTotal = 0;

        while (true) {
            if ((System.currentTimeMillis() - startMillis) <= timeoutMillis) {
                // Each read appends after the bytes already received and never past the 128-byte
                // buffer.
                int recvDataSize = port.readPort(recvDataSource, recvDataTotal, RECV_BUFFER_SIZE - recvDataTotal);
                if (recvDataSize < 0) {
                    throw new StarIOPortException("Could not read the response data.");
                }
                recvDataTotal += recvDataSize;

                // Sleeps 100 ms between short reads, so with the default 10000 ms the loop makes
                // roughly 100 passes before timing out.
                if (recvDataTotal < 4) {
                    SystemClock.sleep(100);
                    continue;
                }

                if ((recvDataSource[0] != 0x1b) || (recvDataSource[1] != 0x1c) || (recvDataSource[2] != 0x26)
                        || ((recvDataSource[3] != 0x30) && (recvDataSource[3] != 0x31) && (recvDataSource[3] != 0x32))) {
                    throw new StarIOPortException("Returned an invalid write response from printer.");
                }

                // Returns exactly the bytes received so far; with a 4-byte reply, the last byte
                // that callers test is the fourth byte already validated here.
                byte[] recvDataResult = new byte[recvDataTotal];
                System.arraycopy(recvDataSource, 0, recvDataResult, 0, recvDataTotal);

                return recvDataResult;
            } else {
                throw new StarIOPortException("Occured the timeout during reading the response data.");
            }
        }
    }

    /**
     * Accumulates reply bytes until the reply echoes the command and a finishCommand byte appears
     * after the echo, sleeping 100 ms before every read. The deadline comes from the timeoutMillis
     * field, and a negative read count aborts at once.
     */
    private byte[] getPrinterResponse(byte[] command, byte finishCommand, int timeout) throws StarIOPortException {
        final int RECV_BUFFER_SIZE = 256;

        long startMillis = System.currentTimeMillis();
        byte[] recvDataSource = new byte[RECV_BUFFER_SIZE];
        int recvDataTotal = 0;
        int index = 0;

        while (true) {
            if ((System.currentTimeMillis() - startMillis) <= timeoutMillis) {
                SystemClock.sleep(100);
                int recvDataSize = port.readPort(recvDataSource, recvDataTotal, RECV_BUFFER_SIZE - recvDataTotal);
                if (recvDataSize < 0) {
                    throw new StarIOPortException("Could not read the response data.");
                }

                recvDataTotal += recvDataSize;

                byte[] recvDataResult = new byte[recvDataTotal];
                System.arraycopy(recvDataSource, 0, recvDataResult, 0, recvDataTotal);

                // For a 5-byte query at least 7 bytes are needed: the echo, one data byte and one
                // terminator.
                int expectedPrinterResponseSize = command.length + 1 + 1;
                if (recvDataTotal < expectedPrinterResponseSize) {
                    continue;
                }

                // Any mismatch in the echoed part is fatal rather than retried.
                for (index = 0; index < command.length; index++) {
                    if (command[index] != recvDataResult[index]) {
                        throw new StarIOPortException("Read unexpected response data.");
                    }
                }

                // Scans backwards from the newest byte towards the end of the echo: reaching
                // finishCommand returns the whole reply, while a 0xFF stops the scan and the loop
                // reads more. For echo + 0x00 + 0x00 the scan returns at index 6; for echo + 'A' +
                // 0xFF it breaks and keeps waiting.
                for (index = recvDataTotal - 1; index >= command.length; index--) {
                    if (recvDataResult[index] == finishCommand) {
                        return recvDataResult;
                    } else if (recvDataResult[index] == (byte) 0xFF) {
                        break;
                    }
                }
            } else {
                throw new StarIOPortException("Occured the timeout during reading the response data.");
            }
        }
    }

    /**
     * Concatenates the arrays in list order in two passes, first summing the lengths and then
     * copying: a 7-byte header and a 14-byte name give a 21-byte command.
     */
    static private byte[] convertFromListByteArrayTobyteArray(List<byte[]> byteList) {
        int dataLength = 0;

        for (int i = 0; i < byteList.size(); i++) {
            dataLength += byteList.get(i).length;
        }

        byte[] byteArray = new byte[dataLength];

        int index = 0;
        for (int i = 0; i < byteList.size(); i++) {
            System.arraycopy(byteList.get(i), 0, byteArray, index, byteList.get(i).length);
            index = index + byteList.get(i).length;
        }

        return byteArray;
    }
}
