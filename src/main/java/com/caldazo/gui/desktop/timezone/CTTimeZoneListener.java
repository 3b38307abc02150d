/*
 * Told by CTTimeZoneManager when an application's display policy changes.
 */
package com.caldazo.gui.desktop.timezone;

/**
 * Listener of display policy changes.
 */
public interface CTTimeZoneListener {

    /**
     * @param abbrevOffSet
     *            true to write the zone as its abbreviation, false as the offset suffix.
     * @param dispPolicy
     *            the new display policy.
     */
    void displayPolicyChanged(boolean abbrevOffSet, CTTZDisplayPolicy dispPolicy);
}
