/*
 * The strings of the time-zone package, read from the resource bundle
 * resources/gui/desktop/timezone/TimeZone: the timestamp patterns and the offset suffix.
 */
package com.caldazo.gui.desktop.timezone;

import java.util.ResourceBundle;

/**
 * Resource strings for date formatting.
 */
public class TimeZoneBundle {

    private static final TimeZoneBundle tzBundle = new TimeZoneBundle();

    private final ResourceBundle bundle =
            ResourceBundle.getBundle("resources/gui/desktop/timezone/TimeZone"); //$NON-NLS-1$

    private TimeZoneBundle() {
    }

    public static TimeZoneBundle getTZBundle() {
        return tzBundle;
    }

    public String loadString(String key) {
        return bundle.getString(key);
    }
}
