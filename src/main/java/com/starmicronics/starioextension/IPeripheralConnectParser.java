/*
 * Adds a connection flag to the request, reply and parse cycle.
 */
package com.starmicronics.starioextension;

/**
 * Tells, from the printer's answer, whether a peripheral is connected to it.
 */
public interface IPeripheralConnectParser extends IPeripheralCommandParser {
    boolean isConnected();
}
