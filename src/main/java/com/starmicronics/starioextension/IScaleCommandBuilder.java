/*
 * Collects scale commands, among them zeroing and unit switching, in append order; raw bytes can
 * be appended directly as well.
 */
package com.starmicronics.starioextension;

/**
 * Builds the commands of a scale. getPassThroughCommands() wraps them so that they travel
 * through the printer the scale is attached to.
 */
public interface IScaleCommandBuilder {
    byte[] getCommands();

    byte[] getPassThroughCommands();

    void append(byte data);

    void append(byte[] data);

    void appendZeroClear();

    void appendUnitChange();
}
