/*
 * Picks one concrete settings manager from the device type, once, in the constructor, and forwards
 * every interface call to it unchanged. The only field is the final reference to that delegate, so
 * all state and every required call order come from the delegate. This class adds no checks of its
 * own. The nested enums are the types the interface uses for capabilities, security and device
 * kind.
 */
package com.starmicronics.stario;

/**
 * The Bluetooth settings manager that callers construct. A desktop printer's module is set with
 * AT commands (ConnectBlueBluetoothManager), a portable printer's with ESC FS & commands
 * (StandardBluetoothManager); every call is handed on to that manager.
 */
public class StarBluetoothManager implements IStarBluetoothManager {
    /**
     * Each capability getter returns this, for the setting it names.
     */
    public enum StarBluetoothSettingCapability { SUPPORT, NOSUPPORT }

    /**
     * Taken by setSecurityType and returned by getSecurityType.
     */
    public enum StarBluetoothSecurity { DISABLE, SSP, PINCODE }

    /**
     * Read only by the constructor, where only the desktop value selects the AT-command manager.
     */
    public enum StarDeviceType { StarDeviceTypeDesktopPrinter, StarDeviceTypePortablePrinter }

    /**
     * Final, so a manager cannot change device type after construction; a different type needs a
     * new StarBluetoothManager.
     */
    private final IStarBluetoothManager manager;

    /**
     * Any deviceType other than StarDeviceTypeDesktopPrinter, null included, takes the else branch
     * and gets StandardBluetoothManager. Port name, settings and timeout reach the delegate
     * untouched, with no validation here.
     */
    public StarBluetoothManager(String portName, String portSettings, int timeoutMillis, StarDeviceType deviceType) throws StarIOPortException {
        if (deviceType == StarDeviceType.StarDeviceTypeDesktopPrinter) {
            manager = new ConnectBlueBluetoothManager(portName, portSettings, timeoutMillis, deviceType);
        } else {
            manager = new StandardBluetoothManager(portName, portSettings, timeoutMillis, deviceType);
        }
    }

    /**
     * open, close, apply and loadSetting pass straight through, so their exceptions and any order
     * they require come from the delegate.
     */
    public void open() throws StarIOPortException { manager.open(); }

    public void close() throws StarIOPortException { manager.close(); }

    public void apply() throws StarIOPortException { manager.apply(); }

    public void loadSetting() throws StarIOPortException { manager.loadSetting(); }

    public StarBluetoothSettingCapability getBluetoothDeviceNameCapability() { return manager.getBluetoothDeviceNameCapability(); }

    public StarBluetoothSettingCapability getiOSPortNameCapability() { return manager.getiOSPortNameCapability(); }

    public StarBluetoothSettingCapability getPinCodeCapability() { return manager.getPinCodeCapability(); }

    public StarBluetoothSettingCapability getAutoConnectCapability() { return manager.getAutoConnectCapability(); }

    public StarBluetoothSettingCapability getSecurityTypeCapability() { return manager.getSecurityTypeCapability(); }

    public StarBluetoothSettingCapability getPairingPermissionCapability() { return manager.getPairingPermissionCapability(); }

    public StarBluetoothSettingCapability getDiscoveryPermissionCapability() { return manager.getDiscoveryPermissionCapability(); }

    public StarBluetoothSettingCapability getBluetoothDiagnosticModeCapability() { return manager.getBluetoothDiagnosticModeCapability(); }

    /**
     * Getters and setters pass through as well. The example sets a value, calls apply(), then
     * calls loadSetting() again before reading it back.
     */
    public String getBluetoothDeviceName() { return manager.getBluetoothDeviceName(); }

    public void setBluetoothDeviceName(String bluetoothDeviceName) throws StarIOPortException { manager.setBluetoothDeviceName(bluetoothDeviceName); }

    public String getiOSPortName() { return manager.getiOSPortName(); }

    public void setiOSPortName(String iOSPortName) throws StarIOPortException { manager.setiOSPortName(iOSPortName); }

    public String getPinCode() { return manager.getPinCode(); }

    public void setPinCode(String pinCode) throws StarIOPortException { manager.setPinCode(pinCode); }

    public boolean getAutoConnect() { return manager.getAutoConnect(); }

    public void setAutoConnect(boolean autoConnect) { manager.setAutoConnect(autoConnect); }

    public StarBluetoothSecurity getSecurityType() { return manager.getSecurityType(); }

    public void setSecurityType(StarBluetoothSecurity securityType) { manager.setSecurityType(securityType); }

    public boolean getPairingPermission() { return manager.getPairingPermission(); }

    public void setPairingPermission(boolean pairingPermission) { manager.setPairingPermission(pairingPermission); }

    public boolean getDiscoveryPermission() { return manager.getDiscoveryPermission(); }

    public void setDiscoveryPermission(boolean discoveryPermission) { manager.setDiscoveryPermission(discoveryPermission); }

    public boolean getBluetoothDiagnosticMode() { return manager.getBluetoothDiagnosticMode(); }

    public void setBluetoothDiagnosticMode(boolean bluetoothDiagnosticMode) { manager.setBluetoothDiagnosticMode(bluetoothDiagnosticMode); }

    public String getPortName() { return manager.getPortName(); }

    public String getPortSettings() { return manager.getPortSettings(); }

    public int getTimeoutMillis() { return manager.getTimeoutMillis(); }

    public StarDeviceType getDeviceType() { return manager.getDeviceType(); }

    /**
     * Answered by the delegate, since this class keeps no open state of its own.
     */
    public boolean isOpened() { return manager.isOpened(); }
}
