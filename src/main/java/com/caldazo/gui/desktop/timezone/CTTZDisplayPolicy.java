/*
 * A display policy: the zone policy dates are shown in and whether the zone is written after the
 * date even under the CLIENT policy (other policies always write it).
 */
package com.caldazo.gui.desktop.timezone;

/**
 * How an application shows dates.
 */
public class CTTZDisplayPolicy {

    private final CTTZPolicy policy;

    private final boolean abbreviationShown;

    public CTTZDisplayPolicy(CTTZPolicy policy, boolean abbreviationShown) {
        this.policy = policy;
        this.abbreviationShown = abbreviationShown;
    }

    public CTTZPolicy getPolicy() {
        return policy;
    }

    public boolean isAbbreviationShown() {
        return abbreviationShown;
    }
}
