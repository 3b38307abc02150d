/*
 * An add-in started by CTAddInManager, implemented by the library's caller. It needs a public
 * no-argument constructor; init then hands it the desktop frame, its arguments and its category.
 */
package com.caldazo.gui.desktop.addin;

import com.caldazo.gui.desktop.CTDesktopFrame;

/**
 * An add-in of the desktop.
 */
public interface CTAddIn {

    void init(CTDesktopFrame desktop, String args, String category);

    /**
     * @return the name the add-in is registered and looked up under.
     */
    String getName();
}
