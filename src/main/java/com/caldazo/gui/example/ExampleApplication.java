/*
 * The example's application: its display policy is kept under the name "Example" by the
 * desktop's time-zone manager, which gives it the manager its date formatters listen on.
 */
package com.caldazo.gui.example;

import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;

/**
 * An application of the example desktop.
 */
public class ExampleApplication implements CTUIApplication {

    public String getName() {
        return "Example";
    }

    public CTTimeZoneManager getTimeZoneManager() {
        return CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager()
                .getApplicationManager(getName());
    }
}
