/*
 * The example's add-in: it shows its category and arguments in a line at the top of the desktop
 * frame.
 */
package com.caldazo.gui.example;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.addin.CTAddIn;

import java.awt.BorderLayout;

/**
 * An add-in started from resources/gui/example/AddIns.properties.
 */
public class ExampleAddIn implements CTAddIn {

    public void init(CTDesktopFrame desktop, String args, String category) {
        final CTLabel label = new CTLabel();
        label.setText("Add-in " + getName() + " of category " + category + ": " + args);
        desktop.getContentPane().add(label, BorderLayout.NORTH);
    }

    public String getName() {
        return " Greeter ";
    }
}
