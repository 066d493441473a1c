/*
 * Declares exitApp for concrete MIDlets and reports a full-touch device when the Nokia
 * keyboard-type property is "OnekeyBack" or "None", ignoring case; if the property is absent, it
 * returns false.
 */
package com.torvelia.TortoiseAndTheHare_ia.interfaces;

import javax.microedition.midlet.MIDlet;

public abstract class MainMIDlet extends MIDlet {

    public abstract void exitApp();

    public static boolean isFullTouchDevice() {
        String keyboard = System.getProperty("com.nokia.keyboard.type");
        if (keyboard != null && (keyboard.equalsIgnoreCase("OnekeyBack") || keyboard.equalsIgnoreCase("None"))) {
            return true;
        } else {
            return false;
        }
    }
}
