/*
 * The program's one desktop toolkit: it holds the application manager, the time-zone manager and
 * the desktop frame. The frame is made at its first request, so programs that only format dates
 * open no window.
 */
package com.caldazo.gui.desktop;

import com.caldazo.gui.desktop.application.CTApplicationManager;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;

/**
 * Gives access to the desktop's shared services.
 */
public class CTDesktopToolkit {

    private static CTDesktopToolkit toolkit = null;

    private final CTApplicationManager applicationManager =
            new CTApplicationManager();

    private final CTTimeZoneManager timeZoneManager = new CTTimeZoneManager();

    private CTDesktopFrame desktopFrame = null;

    private CTDesktopToolkit() {
    }

    public static synchronized CTDesktopToolkit getDesktopToolkit() {
        if (toolkit == null) {
            toolkit = new CTDesktopToolkit();
        }
        return toolkit;
    }

    public CTApplicationManager getApplicationManager() {
        return applicationManager;
    }

    public synchronized CTDesktopFrame getDesktopFrame() {
        if (desktopFrame == null) {
            desktopFrame = new CTDesktopFrame();
        }
        return desktopFrame;
    }

    public CTTimeZoneManager getTimeZoneManager() {
        return timeZoneManager;
    }
}
