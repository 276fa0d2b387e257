/*
 * Configures a printer's Bluetooth module over a StarIO port by switching the link into a text
 * command mode, exchanging AT-style command lines and switching back. open() gets the port, waits,
 * sends the three-slash escape and a probe query. apply() and loadSetting() then write or read the
 * cached settings through private helpers, and close() returns the module to data mode and
 * releases the port. Each helper writes one command and then blocks in getPrinterResponse until an
 * OK or ERROR reply arrives or the timeout runs out. The public setters only validate and cache
 * values; nothing reaches the printer until apply().
 */
package com.starmicronics.stario;

import android.os.SystemClock;

class ConnectBlueBluetoothManager implements IStarBluetoothManager {


    /**
     * Non-null from a successful connectToPrinter until close or a failed open. Most helpers use
     * it without a null check; only enterATmode and changeToDataMode test it.
     */
    private StarIOPort port = null;
    /**
     * The constructor replaces this default. The value is passed to getPort and is also the limit
     * for each single response wait, not for a whole apply().
     */
    private int timeoutMillis = 10000;
    private String bluetoothDeviceName = null;
    private String iOSPortName = null;
    private String pinCode = null;
    /**
     * Set true only after enterATmode has succeeded; apply() and loadSetting() refuse to run while
     * it is false.
     */
    private boolean opened = false;
    private boolean autoConnect = false;
    private boolean pairingPermission = true;
    private boolean discoveryPermission = true;
    private boolean bluetoothDiagnosticMode = true;
    /**
     * Starts as SSP, so setPairingPermission keeps pairingPermission true until the security type
     * is changed to DISABLE.
     */
    private StarBluetoothManager.StarBluetoothSecurity securityType = StarBluetoothManager.StarBluetoothSecurity.SSP;

    private StarBluetoothManager.StarDeviceType devicetype = StarBluetoothManager.StarDeviceType.StarDeviceTypeDesktopPrinter;

    /**
     * The capability fields are fixed at construction and no method in this class changes them;
     * the getters below report them as they are.
     */
    private StarBluetoothManager.StarBluetoothSettingCapability pinCodeCapability = StarBluetoothManager.StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothManager.StarBluetoothSettingCapability deviceNameCapability = StarBluetoothManager.StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothManager.StarBluetoothSettingCapability iAPNameCapability = StarBluetoothManager.StarBluetoothSettingCapability.SUPPORT;
    /**
     * The only capability set to NOSUPPORT.
     */
    private StarBluetoothManager.StarBluetoothSettingCapability bleNameCapability = StarBluetoothManager.StarBluetoothSettingCapability.NOSUPPORT;
    private StarBluetoothManager.StarBluetoothSettingCapability scrLevelCapability = StarBluetoothManager.StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothManager.StarBluetoothSettingCapability autoConnectCapability = StarBluetoothManager.StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothManager.StarBluetoothSettingCapability pairingPermissionCapability = StarBluetoothManager.StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothManager.StarBluetoothSettingCapability discoveryPermissionCapability = StarBluetoothManager.StarBluetoothSettingCapability.SUPPORT;
    private StarBluetoothManager.StarBluetoothSettingCapability bluetoothDiagnosticModeCapability = StarBluetoothManager.StarBluetoothSettingCapability.SUPPORT;


    private String portName;
    private String portSettings;

    /**
     * Replies are framed by CR LF on both sides; getPrinterResponse searches the accumulated reply
     * text for these exact sequences.
     */
    private static final String responseOK = "\r\nOK\r\n";
    private static final String responseERROR = "\r\nERROR\r\n";


    /**
     * Only validates and stores; no port is opened here. The portable-printer check runs first, so
     * a portable printer is rejected even with a valid "BT:" name, and a name such as "TCP:..." is
     * rejected for any other type.
     */
    ConnectBlueBluetoothManager(String portName,
                                String portSettings,
                                int timeoutMillis,
                                StarBluetoothManager.StarDeviceType devicetype) throws StarIOPortException {


        if (devicetype == StarBluetoothManager.StarDeviceType.StarDeviceTypePortablePrinter) {
            throw new StarIOPortException("The portable printer is not supported.");
        }

        if (!portName.startsWith("BT:")) {
            throw new StarIOPortException("This fuction is available form the bluetooth interface.");
        }

        this.portName = portName;
        this.portSettings = portSettings;
        this.timeoutMillis = timeoutMillis;
        this.devicetype = devicetype;
    }

    /**
     * Calling it again while open does nothing. Connection and the switch to command mode must
     * both succeed before the object counts as open.
     */
    public void open() throws StarIOPortException {

        if (isOpened()) {
            return;
        }

        try {
            //コマンドモードとの切り替え時間を考慮する
            connectToPrinter(portName, portSettings);
            //コマンドモードへの変更コマンドを送信する
            enterATmode();

            opened = true;
        } catch (StarIOPortException e) {
            // Releases whatever port was obtained so that a failed open leaves the object in the
            // same closed state as before it was called.
            StarIOPort.releasePort(port);
            port = null;
            opened = false;
            throw e;
        }

    }

    /**
     * Not guarded by isOpened(). With no port, changeToDataMode throws "The port is null", but the
     * finally block still resets the state.
     */
    public void close() throws StarIOPortException {
        try {
            //データモードへの変更コマンドを送信する
            changeToDataMode();
        } catch (StarIOPortException e) {
            // The exception is rethrown only after the finally block has released the port.
            throw e;
        } finally {
            //ReleasePortを最後に実行することで、データモードへの変更がエラーになった場合でも見逃すことなく処理を実行できる
            StarIOPort.releasePort(port);
            port = null;
            opened = false;
        }
    }


    /**
     * Writes run in a fixed order and each one waits for its own OK. A failure partway through
     * leaves the earlier writes already applied on the printer, with no rollback.
     */
    public void apply() throws StarIOPortException {

        if (!isOpened()) {
            throw new StarIOPortException("Do not open a port.");
        }


        // A null name means "leave unchanged"; nothing is sent for it.
        if (bluetoothDeviceName != null) {
            setDeviceName(bluetoothDeviceName);
        }

        if (iOSPortName != null) {
            set_iAPname(iOSPortName);
        }

        // Checked after the name writes. With autoConnect true and PINCODE security, a pending
        // device name has already been written when this throws.
        if (autoConnect && (securityType == StarBluetoothManager.StarBluetoothSecurity.PINCODE)) {
            throw new StarIOPortException("When securityType is PINCODE, autoConnect can not set \"true\".");
        }

        // Auto-connect is written before security.
        setAutoConnectSetting(autoConnect);
        setSecuritySetting(securityType);

        // Makes sure the auto-connect records are left in the disabled state once PINCODE security
        // has been written.
        if (securityType == StarBluetoothManager.StarBluetoothSecurity.PINCODE) {
            setAutoConnectSetting(false);
        }

        // A pending PIN is sent only when one was set; setPinCode has already limited it to 4 to
        // 16 letters or digits.
        if (pinCode != null) {
            setNewPinCode(pinCode);
        }

        // Always written, last, using the cached value that setSecurityType and
        // setPairingPermission keep consistent.
        setPairingPermissionSetting();

    }

    /**
     * Overwrites the cached fields with the printer's values, discarding edits not yet applied.
     * The PIN, discovery permission and diagnostic mode are not read back. securityType becomes
     * null when the reply is not 1, 2 or 4.
     */
    public void loadSetting() throws StarIOPortException {

        if (!isOpened()) {
            throw new StarIOPortException("Do not open a port.");
        }

        bluetoothDeviceName = getDeviceName();
        iOSPortName = get_iAPname();
        autoConnect = getAutoConnectSetting();
        securityType = getSecurity();
        pairingPermission = getPairingPermissionSetting();
    }


    public StarBluetoothManager.StarBluetoothSettingCapability getBluetoothDeviceNameCapability() {
        return this.deviceNameCapability;
    }

    public StarBluetoothManager.StarBluetoothSettingCapability getiOSPortNameCapability() {
        return this.iAPNameCapability;
    }

    public StarBluetoothManager.StarBluetoothSettingCapability getPinCodeCapability() {
        return this.pinCodeCapability;
    }

    public StarBluetoothManager.StarBluetoothSettingCapability getAutoConnectCapability() {
        return this.autoConnectCapability;
    }

    public StarBluetoothManager.StarBluetoothSettingCapability getSecurityTypeCapability() {
        return this.scrLevelCapability;
    }

    public StarBluetoothManager.StarBluetoothSettingCapability getPairingPermissionCapability() {
        return this.pairingPermissionCapability;
    }

    public StarBluetoothManager.StarBluetoothSettingCapability getDiscoveryPermissionCapability() {
        return this.discoveryPermissionCapability;
    }

    public StarBluetoothManager.StarBluetoothSettingCapability getBluetoothDiagnosticModeCapability() {
        return this.bluetoothDiagnosticModeCapability;
    }


    public String getBluetoothDeviceName() {
        return bluetoothDeviceName;
    }

    /**
     * Null clears the pending name so apply() skips it. Otherwise the name needs 1 to 16
     * characters from letters, digits, space and the listed punctuation. For example "PRN-01"
     * passes and "Café" fails. The double quote is not in the set; it delimits the value in the
     * AT*AGLN command.
     */
    public void setBluetoothDeviceName(String bluetoothDeviceName) throws StarIOPortException {

        if (bluetoothDeviceName == null) {
            this.bluetoothDeviceName = null;
            return;
        }

        if ((bluetoothDeviceName.length() < 1) || (bluetoothDeviceName.length() > 16)) {
            throw new StarIOPortException("Invalid bluetooth device name length. length = " + bluetoothDeviceName.length());
        }

        if (!bluetoothDeviceName.matches("^[0-9a-zA-Z;:!?#$%&,.@_\\-= \\\\/\\*\\+~\\^\\[\\{\\(\\]\\}\\)\\|]+$")) {
            throw new StarIOPortException("Invalid bluetooth device name characters.");
        }
        this.bluetoothDeviceName = bluetoothDeviceName;
    }

    public String getiOSPortName() {
        return iOSPortName;
    }


    /**
     * Same length and character rules as the device name. The value is later embedded between
     * quotes in AT*ADIPS.
     */
    public void setiOSPortName(String iOSPortName) throws StarIOPortException {

        if (iOSPortName == null) {
            this.iOSPortName = null;
            return;
        }

        if ((iOSPortName.length() < 1) || (iOSPortName.length() > 16)) {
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
     * Null clears the pending PIN. Otherwise 4 to 16 ASCII letters or digits are required; for
     * example "1234" passes, "123" fails on length and "12-34" fails on characters.
     */
    public void setPinCode(String pinCode) throws StarIOPortException {
        if (pinCode == null) {
            this.pinCode = null;
            return;
        }

        if ((pinCode.length() < 4) || (pinCode.length() > 16)) {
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

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public StarBluetoothManager.StarBluetoothSecurity getSecurityType() {
        return securityType;
    }

    /**
     * PINCODE and SSP force pairingPermission to true; DISABLE keeps the current value. A null
     * argument makes the switch throw NullPointerException before anything is stored.
     */
    public void setSecurityType(StarBluetoothManager.StarBluetoothSecurity securityType) {
        switch (securityType) {
            case PINCODE:
                pairingPermission = true;
                break;
            case SSP:
                pairingPermission = true;
                break;
            default:
                break;
        }

        this.securityType = securityType;
    }

    public String getPortName() {
        return portName;
    }

    public String getPortSettings() {
        return portSettings;
    }

    public int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public StarBluetoothManager.StarDeviceType getDeviceType() {
        return this.devicetype;
    }

    public boolean isOpened() {
        return this.opened;
    }

    //PINCODEとSSPの場合、pairingPermissionは常にtrueとなる
    public void setPairingPermission(boolean pairingPermission) {
        // Depends on the security type already set, so callers must set security first. For
        // example, with SSP, setPairingPermission(false) still leaves true; after
        // setSecurityType(DISABLE) the same call stores false.
        switch (securityType) {
            case PINCODE:
                this.pairingPermission = true;
                break;
            case SSP:
                this.pairingPermission = true;
                break;
            default:
                this.pairingPermission = pairingPermission;
                break;
        }
    }

    public boolean getPairingPermission() {
        return this.pairingPermission;
    }

    public void setDiscoveryPermission(boolean discoveryPermission) {
        this.discoveryPermission = discoveryPermission;
    }

    public boolean getDiscoveryPermission() {
        return this.discoveryPermission;
    }

    public void setBluetoothDiagnosticMode(boolean bluetoothDiagnosticMode) {
        this.bluetoothDiagnosticMode = bluetoothDiagnosticMode;
    }

    public boolean getBluetoothDiagnosticMode() {
        return this.bluetoothDiagnosticMode;
    }

    /**
     * The fixed 1.5 s pause after getPort comes before enterATmode's own 1 s pause.
     */
    private void connectToPrinter(String portName, String portSettings) throws StarIOPortException {

        this.port = StarIOPort.getPort(portName, portSettings, timeoutMillis);

        SystemClock.sleep(1500);

    }

    /**
     * Pauses 1 s, sends the escape, pauses 1.5 s, then sends one query. Its reply is discarded;
     * only a successful OK with the expected prefix shows that command mode was reached.
     */
    private void enterATmode() throws StarIOPortException {

        if (port == null) {
            throw new StarIOPortException("The port is null");
        }

        SystemClock.sleep(1000);

        byte[] command_ATmode = {'/', '/', '/'};
        port.writePort(command_ATmode, 0, command_ATmode.length);

        //コマンドモードへの変更時間を考慮して、1.5秒のスリープ
        SystemClock.sleep(1500);

        //LBA?のコマンドのみを送信
        byte[] command_get_BluetoothMAC_address = "AT*AILBA?\r".getBytes();
        port.writePort(command_get_BluetoothMAC_address, 0, command_get_BluetoothMAC_address.length);
        // Returns the prefix plus 12 characters, 7 + 12 = 19 in all. A shorter reply makes the
        // substring throw StringIndexOutOfBoundsException.
        getPrinterResponse("*AILBA:", 12, timeoutMillis);

    }

    /**
     * Returns the text between the first two double quotes after the prefix. For example, from
     * *AGLN:"PRN01",1 it takes PRN01",1, finds the quote at index 5, and returns "PRN01". Without
     * quotes, end is -1 and substring throws.
     */
    private String getDeviceName() throws StarIOPortException {
        byte[] command = "AT*AGLN?\r".getBytes();
        port.writePort(command, 0, command.length);
        String line = getPrinterResponse("*AGLN:", 0, timeoutMillis);

        int start = line.indexOf("\"") + 1;
        String partForName = line.substring(start);
        int end = partForName.indexOf("\"");

        return partForName.substring(0, end);

    }

    /**
     * Same quote parsing as getDeviceName, applied to the AT*ADIPS reply.
     */
    private String get_iAPname() throws StarIOPortException {
        byte[] command = "AT*ADIPS?\r".getBytes();
        port.writePort(command, 0, command.length);
        String line = getPrinterResponse("*ADIPS:", 0, timeoutMillis);

        int start = line.indexOf("\"") + 1;
        String partForName = line.substring(start);
        int end = partForName.indexOf("\"");

        return partForName.substring(0, end);

    }


    /**
     * Reports true only when ADDCP starts with 0 and ADNRP starts with 1, the values
     * setAutoConnectSetting writes for true. Any other reply leaves that flag false.
     */
    private boolean getAutoConnectSetting() throws StarIOPortException {
        boolean ret1 = false;
        boolean ret2 = false;

        byte[] command1 = "AT*ADDCP?\r".getBytes();
        port.writePort(command1, 0, command1.length);
        String line = getPrinterResponse("*ADDCP:", 0, timeoutMillis);

        if (line.startsWith("*ADDCP:0")) {
            ret1 = true;
        } else if (line.startsWith("*ADDCP:255")) {
            ret1 = false;
        }

        byte[] command2 = "AT*ADNRP?\r".getBytes();
        port.writePort(command2, 0, command2.length);
        String line2 = getPrinterResponse("*ADNRP:", 0, timeoutMillis);

        if (line2.startsWith("*ADNRP:1")) {
            ret2 = true;
        } else if (line2.startsWith("*ADNRP:0")) {
            ret2 = false;
        }


        return (ret1 && ret2);

    }

    /**
     * A reply of 1 maps to DISABLE, 2 to PINCODE and 4 to SSP. Any other value yields null.
     */
    private StarBluetoothManager.StarBluetoothSecurity getSecurity() throws StarIOPortException {
        byte[] command = "AT*AGSM?\r".getBytes();
        port.writePort(command, 0, command.length);
        String line = getPrinterResponse("*AGSM:", 0, timeoutMillis);

        StarBluetoothManager.StarBluetoothSecurity ret = null;

        if (line.startsWith("*AGSM:1")) {
            ret = StarBluetoothManager.StarBluetoothSecurity.DISABLE;
        } else if (line.startsWith("*AGSM:2")) {
            ret = StarBluetoothManager.StarBluetoothSecurity.PINCODE;
        } else if (line.startsWith("*AGSM:4")) {
            ret = StarBluetoothManager.StarBluetoothSecurity.SSP;
        }

        return ret;

    }

    /**
     * Every write command in this class ends with ",1" before the carriage return, and the reply
     * is checked only for OK or ERROR.
     */
    private void setDeviceName(String value) throws StarIOPortException {
        byte[] command = String.format("AT*AGLN=\"%s\",1\r", value).getBytes();
        port.writePort(command, 0, command.length);
        getPrinterResponse(null, 0, timeoutMillis);
    }

    /**
     * Only the name is replaced; the other fields of the current record are kept. For example, a
     * reply *ADIPS:"OLD",X,Y is cut at CR, and the text after the closing quote is ,X,Y. The
     * command then becomes AT*ADIPS="NEW",X,Y,1 followed by CR.
     */
    private void set_iAPname(String value) throws StarIOPortException {
        //先に現在の設定を取得
        byte[] command = "AT*ADIPS?\r".getBytes();
        port.writePort(command, 0, command.length);
        String line = getPrinterResponse("*ADIPS:", 0, timeoutMillis);

        //行末までを取り出す
        int end = line.indexOf("\r");
        // Assumes a CR follows the filtered text; if it is missing, end is -1 and substring
        // throws.
        line = line.substring(0, end);

        int start = line.indexOf("\"") + 1;
        String partForName = line.substring(start);
        start = partForName.indexOf("\"") + 1;
        String partForName2 = partForName.substring(start);

        byte[] command2 = String.format("AT*ADIPS=\"%s\"%s,1\r", value, partForName2).getBytes();
        port.writePort(command2, 0, command2.length);
        getPrinterResponse(null, 0, timeoutMillis);
    }

    /**
     * Three records are written, each waiting for its own OK; if a later one fails, the earlier
     * ones stay changed. getAutoConnectSetting reads back the first two.
     */
    private void setAutoConnectSetting(boolean value) throws StarIOPortException {
        //ADDCPの設定
        byte[] command = null;
        String param = null;
        if (value) {
            param = "0";
        } else {
            param = "255";
        }

        command = String.format("AT*ADDCP=%s,1\r", param).getBytes();
        port.writePort(command, 0, command.length);

        getPrinterResponse(null, 0, timeoutMillis);

        //ADNRP設定
        if (value) {
            param = "1";
        } else {
            param = "0";
        }

        command = String.format("AT*ADNRP=%s,1\r", param).getBytes();
        port.writePort(command, 0, command.length);

        getPrinterResponse(null, 0, timeoutMillis);

        //ADWDRP設定
        if (value) {
            // Fixed parameter strings for the enabled and disabled states, sent as given.
            param = "0,0012F3112233,2,1,\"\"";
        } else {
            param = "0,000000000000,0,0,\"\"";
        }

        command = String.format("AT*ADWDRP=%s,1\r", param).getBytes();

        port.writePort(command, 0, command.length);

        getPrinterResponse(null, 0, timeoutMillis);


    }

    /**
     * The command is chosen from the securityType field, not from the argument; apply() passes
     * that same field. Any value other than SSP or DISABLE, including null after loadSetting(),
     * selects 2.
     */
    private void setSecuritySetting(StarBluetoothManager.StarBluetoothSecurity value) throws StarIOPortException {
        String param = null;
        if (securityType == StarBluetoothManager.StarBluetoothSecurity.SSP) {
            param = "AT*AGSM=4,1\r";
        } else if (securityType == StarBluetoothManager.StarBluetoothSecurity.DISABLE) {
            param = "AT*AGSM=1,1\r";
        } else {
            param = "AT*AGSM=2,1\r";
        }

        byte[] command = param.getBytes();

        port.writePort(command, 0, command.length);

        getPrinterResponse(null, 0, timeoutMillis);
    }

    private void setNewPinCode(String value) throws StarIOPortException {

        // A looser 1 to 16 check than setPinCode's 4 to 16; PINs reaching this point through
        // apply() have already passed that setter.
        if (value.length() < 1 || value.length() > 16) {
            throw new StarIOPortException("The length of entered pin code was invalid. Valid length is from 1 to 16.");
        }

        byte[] command = String.format("AT*AGFP=\"%s\",1\r", value).getBytes();
        port.writePort(command, 0, command.length);

        getPrinterResponse(null, 0, timeoutMillis);

    }

    private void setPairingPermissionSetting() throws StarIOPortException {
        byte[] command = null;
        String param = null;

        // Writes 2 for true and 1 for false; getPairingPermissionSetting maps 1 back to false.
        if (pairingPermission) {
            param = "AT*AGPM=2,1\r";
        } else {
            param = "AT*AGPM=1,1\r";
        }
        command = param.getBytes();
        port.writePort(command, 0, command.length);
        getPrinterResponse(null, 0, timeoutMillis);

    }


    private boolean getPairingPermissionSetting() throws StarIOPortException {
        byte[] command = null;

        command = "AT*AGPM?\r".getBytes();

        port.writePort(command, 0, command.length);
        String line = getPrinterResponse("*AGPM:", 0, timeoutMillis);

        // Defaults to true, so any reply other than 1 counts as pairing permitted.
        boolean ret = true;

        if (line.startsWith("*AGPM:1")) {
            ret = false;
        }

        return ret;

    }


    /**
     * Polls every 200 ms and appends to a 512-byte buffer until OK or ERROR appears or the
     * timeout, measured from the call, runs out. ERROR anywhere in the buffer throws. With no
     * filter the OK string itself is returned. With a filter, the text from the filter onward is
     * returned, cut to the filter length plus requestSize when requestSize is not 0. If OK
     * arrives without the filter, polling continues until the timeout.
     */
    private String getPrinterResponse(String requestFilter, int requestSize, int readTimeout) throws StarIOPortException {

        final int bufferSize = 512;
        int successReadByteSize = 0;
        byte[] buffer = new byte[bufferSize];
        // The timeout counts from this call and includes the 200 ms sleeps. The loop test runs
        // before each sleep, so the last poll can end about 200 ms plus one read after the limit.
        long startTimeMillis = System.currentTimeMillis();

        int indexOfErrorString = -1;
        int indexOfOKString = -1;

        while ((System.currentTimeMillis() - startTimeMillis) <= readTimeout) {
            SystemClock.sleep(200);

            try {
                // Each read appends after the bytes already received, so earlier parts of the
                // reply stay searchable. The total is capped at 512 bytes per call.
                int readTransaction = port.readPort(buffer, successReadByteSize, bufferSize - successReadByteSize);
                if (readTransaction < 0) {
                    throw new StarIOPortException("Could not read the response data.");
                }

                successReadByteSize += readTransaction;
                // The whole received text is rebuilt each pass with the platform default charset.
                byte[] readSuccessBuffer = new byte[successReadByteSize];
                System.arraycopy(buffer, 0, readSuccessBuffer, 0, successReadByteSize);
                String responseTextString = new String(readSuccessBuffer);

                //ERRORレスポンスもチェックする
                indexOfErrorString = responseTextString.indexOf(responseERROR);
                // ERROR is checked before OK, so a buffer that holds both throws.
                if (indexOfErrorString != -1) {
                    throw new StarIOPortException("Returned the error response from printer.");
                }

                //OKレスポンスのチェック
                indexOfOKString = responseTextString.indexOf(responseOK);

                if (indexOfOKString != -1) {
                    if (requestFilter == null || requestFilter == "") {
                        return responseOK;
                    } else {
                        // The filter may match anywhere in the buffer, before or after the OK
                        // line, and the result starts at its first occurrence.
                        indexOfOKString = responseTextString.indexOf(requestFilter);
                        if (indexOfOKString != -1) {
                            //フィルタ文字列以降を取得する
                            responseTextString = responseTextString.substring(indexOfOKString);
                            if (requestSize == 0) {
                                return responseTextString;
                            } else {
                                return responseTextString.substring(0, requestFilter.length() + requestSize);
                            }
                        } else {
                            // OK without the filter means the wanted line has not arrived yet, so
                            // reading continues into the same buffer.
                            continue;
                        }
                    }
                } else {
                    continue;
                }
            } catch (StarIOPortException e) {
                throw e;
            }

        }

        // Reached only when neither a usable OK nor ERROR arrived before the limit.
        throw new StarIOPortException("Occured the timeout during reading the response data.");
    }

    /**
     * Called from close(); it sends AT*ADDM to leave command mode and waits for OK before the port
     * is released.
     */
    private void changeToDataMode() throws StarIOPortException {

        if (port == null) {
            throw new StarIOPortException("The port is null");
        }

        byte[] changeToDataModeCommand = "AT*ADDM\r".getBytes();
        port.writePort(changeToDataModeCommand, 0, changeToDataModeCommand.length);
        getPrinterResponse(null, 0, timeoutMillis);

    }

}
