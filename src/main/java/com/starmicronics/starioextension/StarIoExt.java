/*
 * Static factory that maps each emulation to its command builder and returns fixed implementations
 * for the customer display, the scale and the peripheral connection checks. Every call creates a
 * new instance, so two callers never share a builder.
 */
package com.starmicronics.starioextension;

/**
 * Creates the command builders and the peripheral parsers of this package.
 */
public class StarIoExt {
    /**
     * The example looks these up by name with valueOf, which throws IllegalArgumentException for
     * an unknown name.
     */
    public enum Emulation { StarPRNT, StarPRNTL, StarLine, StarGraphic, StarDotImpact, EscPos, EscPosMobile }

    public static ICommandBuilder createCommandBuilder(Emulation emulation) {
        // A null emulation throws NullPointerException at this switch.
        switch (emulation) {
            case StarPRNT:
                return new StarPRNTBuilderImpl();
            case StarPRNTL:
                return new StarPRNTLBuilderImpl();
            case StarLine:
                return new StarLineBuilderImpl();
            case StarGraphic:
                return new StarGraphicBuilderImpl();
            case StarDotImpact:
                return new StarDotImpactBuilderImpl();
            case EscPos:
                return new EscPosBuilderImpl();
            // EscPosMobile has no case of its own and is reached here, as would be any value added
            // later without a case.
            default:
                return new EscPosMobileBuilderImpl();
        }
    }

    public static IDisplayCommandBuilder createDisplayCommandBuilder() {
        return new Scd222BuilderImpl();
    }

    public static IScaleCommandBuilder createScaleCommandBuilder() {
        return new ApsBuilderImpl();
    }

    public static IScaleWeightParser createScaleWeightParser() {
        return new ApsWeightParserImpl();
    }

    public static IPeripheralConnectParser createBarcodeReaderConnectParser() {
        return new BcrConnectParserImpl();
    }

    public static IPeripheralConnectParser createDisplayConnectParser() {
        return new DisplayConnectParserImpl();
    }

    public static IPeripheralConnectParser createScaleConnectParser() {
        return new ScaleConnectParserImpl();
    }
}
