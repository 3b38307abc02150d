/*
 * An application of the desktop, implemented by the library's caller. Its name selects its
 * display policy in the time-zone manager; its time-zone manager, the one the desktop's manager
 * gives for its name, is where its date formatters listen for policy changes.
 */
package com.caldazo.gui.desktop.application;

import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;

/**
 * An application run by the desktop.
 */
public interface CTUIApplication {

    String getName();

    CTTimeZoneManager getTimeZoneManager();
}
