/*
 * Contract for one Bluetooth settings session on a printer: the printer's current values are
 * loaded into the object, the getters read them and the setters change them, and apply() sends the
 * changes back. Each capability getter answers SUPPORT or NOSUPPORT for the setting of the same
 * name. Besides the Bluetooth values, the interface exposes the connection parameters the manager
 * works with.
 */
package com.starmicronics.stario;

import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSecurity;
import com.starmicronics.stario.StarBluetoothManager.StarBluetoothSettingCapability;
import com.starmicronics.stario.StarBluetoothManager.StarDeviceType;

/**
 * Reads and changes the Bluetooth settings of a printer: open() the port, loadSetting(), change
 * values with the setters, apply() them and close().
 */
public interface IStarBluetoothManager {
    void open() throws StarIOPortException;

    void close() throws StarIOPortException;

    void apply() throws StarIOPortException;

    void loadSetting() throws StarIOPortException;

    StarBluetoothSettingCapability getBluetoothDeviceNameCapability();

    StarBluetoothSettingCapability getiOSPortNameCapability();

    StarBluetoothSettingCapability getPinCodeCapability();

    StarBluetoothSettingCapability getAutoConnectCapability();

    StarBluetoothSettingCapability getSecurityTypeCapability();

    StarBluetoothSettingCapability getPairingPermissionCapability();

    StarBluetoothSettingCapability getDiscoveryPermissionCapability();

    StarBluetoothSettingCapability getBluetoothDiagnosticModeCapability();

    String getBluetoothDeviceName();

    /**
     * The string setters declare StarIOPortException but the boolean and enum setters do not, so a
     * name or PIN value can be refused at the moment it is set, not only at apply().
     */
    void setBluetoothDeviceName(String bluetoothDeviceName) throws StarIOPortException;

    String getiOSPortName();

    void setiOSPortName(String iOSPortName) throws StarIOPortException;

    String getPinCode();

    void setPinCode(String pinCode) throws StarIOPortException;

    boolean getAutoConnect();

    void setAutoConnect(boolean autoConnect);

    StarBluetoothSecurity getSecurityType();

    void setSecurityType(StarBluetoothSecurity securityType);

    boolean getPairingPermission();

    void setPairingPermission(boolean pairingPermission);

    boolean getDiscoveryPermission();

    void setDiscoveryPermission(boolean discoveryPermission);

    boolean getBluetoothDiagnosticMode();

    void setBluetoothDiagnosticMode(boolean bluetoothDiagnosticMode);

    /**
     * These four read back connection parameters and have no setters, unlike the Bluetooth values
     * above.
     */
    String getPortName();

    String getPortSettings();

    int getTimeoutMillis();

    StarDeviceType getDeviceType();

    boolean isOpened();
}
