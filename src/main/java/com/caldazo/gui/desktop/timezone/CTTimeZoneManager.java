/*
 * Holds the display policies of the desktop: a default one (the program's own zone, written
 * without its zone) and one per application name, set with setApplicationDefault, which tells
 * the listeners of that application's own manager, the one getApplicationManager gives it. Zones
 * are written as the bundle's offset suffix, not as abbreviations. resolvePolicy turns a policy
 * into a zone with a fixed offset, the one in force at the given date.
 */
package com.caldazo.gui.desktop.timezone;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Display policies and their listeners.
 */
public class CTTimeZoneManager {

    private final boolean abbreviationDisplay = false;

    private final CTTZDisplayPolicy defaultPolicy =
            new CTTZDisplayPolicy(CTTZPolicy.CLIENT, false);

    private final HashMap applicationPolicies = new HashMap();

    private final ArrayList listeners = new ArrayList();

    private final HashMap applicationManagers = new HashMap();

    public boolean getAbbreviationDisplay() {
        return abbreviationDisplay;
    }

    public CTTZDisplayPolicy getDefaultPolicy() {
        return defaultPolicy;
    }

    /**
     * @return the policy set for the application, else the default policy.
     */
    public synchronized CTTZDisplayPolicy getApplicationDefault(String appName) {
        final CTTZDisplayPolicy policy =
                (CTTZDisplayPolicy) applicationPolicies.get(appName);
        return policy != null ? policy : defaultPolicy;
    }

    /**
     * @return the manager an application gives as its own: its listeners hear of the policies set
     *         here for that application alone.
     */
    public synchronized CTTimeZoneManager getApplicationManager(String appName) {
        CTTimeZoneManager manager = (CTTimeZoneManager) applicationManagers.get(appName);
        if (manager == null) {
            manager = new CTTimeZoneManager();
            applicationManagers.put(appName, manager);
        }
        return manager;
    }

    public void setApplicationDefault(String appName, CTTZDisplayPolicy policy) {
        final CTTimeZoneManager manager;
        synchronized (this) {
            applicationPolicies.put(appName, policy);
            manager = getApplicationManager(appName);
        }
        final Object[] toTell;
        synchronized (manager) {
            toTell = manager.listeners.toArray();
        }
        for (int i = 0; i < toTell.length; i++) {
            ((CTTimeZoneListener) toTell[i]).displayPolicyChanged(
                    abbreviationDisplay, policy);
        }
    }

    public synchronized void addTimeZoneListener(CTTimeZoneListener listener) {
        listeners.add(listener);
    }

    public CTResolvedTimeZone resolvePolicy(CTTZPolicy policy, Date date) {
        final TimeZone zone = policy.equals(CTTZPolicy.GMT)
                ? TimeZone.getTimeZone("GMT") : TimeZone.getDefault(); //$NON-NLS-1$
        final boolean daylight = zone.inDaylightTime(date);
        return new CTResolvedTimeZone(new SimpleTimeZone(
                zone.getOffset(date.getTime()),
                zone.getDisplayName(daylight, TimeZone.SHORT)));
    }
}
