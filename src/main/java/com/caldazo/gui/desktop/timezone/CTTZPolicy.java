/*
 * The time-zone policies a date can be shown in.
 */
package com.caldazo.gui.desktop.timezone;

/**
 * Which zone dates are shown in.
 */
public enum CTTZPolicy {

    /**
     * The program's own zone.
     */
    CLIENT,

    /**
     * Greenwich Mean Time.
     */
    GMT
}
