/*
 * Names the 32 ASCII control characters, 0x00 through 0x1F in ascending order, as package-private
 * byte constants.
 */
package com.starmicronics.starioextension;

class ControlCode {

    /**
     * Every value is below 0x80, so each fits a signed byte without a cast.
     */
    static final byte NUL = 0x00;
    static final byte SOH = 0x01;
    static final byte STX = 0x02;
    static final byte ETX = 0x03;
    static final byte EOT = 0x04;
    static final byte ENQ = 0x05;
    static final byte ACK = 0x06;
    static final byte BEL = 0x07;
    static final byte BS = 0x08;
    static final byte HT = 0x09;
    static final byte LF = 0x0a;
    static final byte VT = 0x0b;
    static final byte FF = 0x0c;
    static final byte CR = 0x0d;
    static final byte SO = 0x0e;
    static final byte SI = 0x0f;
    static final byte DLE = 0x10;
    static final byte DC1 = 0x11;
    static final byte DC2 = 0x12;
    static final byte DC3 = 0x13;
    static final byte DC4 = 0x14;
    static final byte NAK = 0x15;
    static final byte SYN = 0x16;
    static final byte ETB = 0x17;
    static final byte CAN = 0x18;
    static final byte EM = 0x19;
    static final byte SUB = 0x1a;
    /**
     * ESC and GS are the bytes 0x1b and 0x1d that CodePage writes as literals at the start of its
     * commands.
     */
    static final byte ESC = 0x1b;
    static final byte FS = 0x1c;
    static final byte GS = 0x1d;
    static final byte RS = 0x1e;
    static final byte US = 0x1f;

}
