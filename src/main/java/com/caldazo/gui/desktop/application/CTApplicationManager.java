/*
 * Keeps the desktop's applications, one per class. The first lookup of a class makes the
 * application with its no-argument constructor; later lookups return that same instance.
 */
package com.caldazo.gui.desktop.application;

import java.util.HashMap;

/**
 * Registry of the running applications.
 */
public class CTApplicationManager {

    private final HashMap applications = new HashMap();

    public synchronized CTUIApplication lookupApplication(Class app) {
        CTUIApplication appl = (CTUIApplication) applications.get(app);
        if (appl == null) {
            try {
                appl = (CTUIApplication) app.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create application " + app, e); //$NON-NLS-1$
            }
            applications.put(app, appl);
        }
        return appl;
    }
}
