/*
 * Adds the displayed weight as text, and its zero, steady or moving state, to the parse cycle.
 */
package com.starmicronics.starioextension;

/**
 * Reads the weight that a scale displays, and its state, from the printer's answer.
 */
public interface IScaleWeightParser extends IPeripheralCommandParser {
    enum DisplayedWeightStatus { Invalid, Zero, NotInMotion, Motion }

    DisplayedWeightStatus getStatus();

    String getWeight();
}
