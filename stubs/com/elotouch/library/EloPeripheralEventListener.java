/*
 * Stand-in for the terminal's peripheral SDK listener (a device that is not part of this project):
 * the events that the bridge class receives.
 */
package com.elotouch.library;

public interface EloPeripheralEventListener {
    void onEvent(int event);

    void onEvent(int event, int value);

    void onEvent(int event, String value);
}
