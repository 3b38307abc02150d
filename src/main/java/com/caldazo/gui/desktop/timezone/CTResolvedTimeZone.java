/*
 * The zone a policy stands for at one moment, with the offset in force at that moment fixed.
 */
package com.caldazo.gui.desktop.timezone;

import java.util.TimeZone;

/**
 * Result of CTTimeZoneManager.resolvePolicy.
 */
public class CTResolvedTimeZone {

    private final TimeZone timeZone;

    CTResolvedTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public TimeZone getTimeZoneDetails() {
        return timeZone;
    }
}
