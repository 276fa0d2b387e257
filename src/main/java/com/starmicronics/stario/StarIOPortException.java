/*
 * Checked exception that carries only a message; every port and settings call here declares it.
 */
package com.starmicronics.stario;

/**
 * Thrown when a printer port cannot be opened, read or written, or when the printer refuses a
 * command or a setting.
 */
public class StarIOPortException extends Exception {
    public StarIOPortException(String message) {
        super(message);
    }
}
