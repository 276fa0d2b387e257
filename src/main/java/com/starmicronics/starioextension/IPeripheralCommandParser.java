/*
 * Implementations supply the bytes to send and to receive, then turn a reply of the given length
 * into Invalid, Success or Failure.
 */
package com.starmicronics.starioextension;

/**
 * Makes the request sent to a peripheral through the printer and parses the printer's answer.
 */
public interface IPeripheralCommandParser {
    enum ParseResult { Invalid, Success, Failure }

    ParseResult parse(byte[] response, int length);

    byte[] createSendCommands();

    byte[] createReceiveCommands();
}
