/*
 * Contract for building customer-display output: text, cursor moves, screen clearing, character
 * sets, contrast, bitmaps and user-defined glyphs, appended in order. The plain command list and
 * its pass-through form come from the same appended calls.
 */
package com.starmicronics.starioextension;

import android.graphics.Bitmap;

/**
 * Builds the commands of a customer display. getPassThroughCommands() wraps them so that they
 * travel through the printer the display is attached to.
 */
public interface IDisplayCommandBuilder {
    /**
     * These nested enums differ from ICommandBuilder's types of the same name and have other
     * members, so the two cannot be swapped.
     */
    enum InternationalType {
        USA, France, Germany, UK, Denmark, Sweden, Italy, Spain, Japan, Norway, Denmark2, Spain2,
        LatinAmerica, Korea
    }

    enum CodePageType {
        CP437, Katakana, CP850, CP860, CP863, CP865, CP1252, CP866, CP852, CP858, Japanese,
        SimplifiedChinese, TraditionalChinese, Hangul
    }

    enum CursorMode { Off, Blink, On }

    /**
     * Seven steps, with Default in the middle and three below and three above it.
     */
    enum ContrastMode { Minus3, Minus2, Minus1, Default, Plus1, Plus2, Plus3 }

    byte[] getCommands();

    byte[] getPassThroughCommands();

    void append(byte value);

    void append(byte[] value);

    void appendBackSpace();

    void appendHorizontalTab();

    void appendLineFeed();

    void appendCarriageReturn();

    void appendBitmap(Bitmap bitmap, boolean diffusion);

    void appendInternational(InternationalType value);

    void appendCodePage(CodePageType value);

    void appendDeleteToEndOfLine();

    void appendClearScreen();

    void appendHomePosition();

    void appendTurnOn(boolean isTurnOn);

    void appendSpecifiedPosition(int x, int y);

    void appendCursorMode(CursorMode value);

    void appendContrastMode(ContrastMode value);

    void appendUserDefinedCharacter(int startIndex, int endIndex, byte[] characterData);

    void appendUserDefinedDbcsCharacter(int startIndex, int endIndex, byte[] characterData);
}
