/*
 * Makes the library's standard buttons, labelled from the resource bundle
 * resources/gui/control/Button by key, such as "ok" and "cancel".
 */
package com.caldazo.gui.control;

import java.util.ResourceBundle;

/**
 * Factory of standard buttons.
 */
public class CTButtonHelper {

    private static final ResourceBundle bundle =
            ResourceBundle.getBundle("resources/gui/control/Button"); //$NON-NLS-1$

    public static CTButton createButton(String key) {
        return new CTButton(bundle.getString(key));
    }
}
