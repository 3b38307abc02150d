/*
 * Tests CTAddInManager.initAddIns with resource bundles named by class. Each id.addin.path entry
 * names an add-in class, which is started with the desktop frame, its args entry and the bundle's
 * categoryname. An entry is skipped when activate is no, when its class does not load, or when the
 * class is not a CTAddIn. Lookups match names ignoring case and surrounding spaces.
 */
package com.caldazo.gui.desktop.addin;

import static org.junit.jupiter.api.Assertions.*;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import org.junit.jupiter.api.Test;

/** Add-ins started from category bundles (runs under Xvfb: the desktop frame is a window). */
class CTAddInManagerTest {

    /** Registers under its arguments, so each bundle entry gets its own name. */
    public static class Recorder implements CTAddIn {
        CTDesktopFrame desktop;
        String args;
        String category;

        public void init(CTDesktopFrame desktop, String args, String category) {
            this.desktop = desktop;
            this.args = args;
            this.category = category;
        }

        public String getName() {
            // The name is the args value, so alpha registers as " Alpha One " and the bare entry,
            // which has no args, registers with an empty name.
            return args;
        }
    }

    static final String REC = Recorder.class.getName();

    public static class Category extends ListResourceBundle {
        protected Object[][] getContents() {
            // alpha is active, beta is turned off, gamma's class does not exist, delta's class is
            // no add-in, and bare has only a path.
            return new Object[][] { { "categoryname", "Reports" },
                    { "alpha.addin.path", REC }, { "alpha.addin.args", " Alpha One " },
                    { "alpha.addin.activate", "Yes" },
                    { "beta.addin.path", REC }, { "beta.addin.args", "beta" },
                    { "beta.addin.activate", "no" },
                    { "gamma.addin.path", "com.nowhere.Missing" }, { "gamma.addin.args", "gamma" },
                    { "delta.addin.path", "java.lang.String" }, { "delta.addin.args", "delta" },
                    { "bare.addin.path", REC } };
        }
    }

    public static class NoCategory extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[][] { { "alpha.addin.path", REC } };
        }
    }

    @Test
    void startsActiveAddInsAndLooksThemUpIgnoringCaseAndSpaces() {
        CTAddInManager manager = new CTAddInManager();
        manager.initAddIns(new String[] { Category.class.getName() });

        Recorder alpha = (Recorder) manager.lookupAddIn("  ALPHA one");
        assertNotNull(alpha);
        assertEquals("Reports", alpha.category);
        assertSame(CTDesktopToolkit.getDesktopToolkit().getDesktopFrame(), alpha.desktop);
        assertNull(manager.lookupAddIn("beta"), "activate No skips it");
        assertNull(manager.lookupAddIn("gamma"), "class that does not load");
        assertNull(manager.lookupAddIn("delta"), "class that is no add-in");
        // no activate key: active; no args key: empty arguments
        assertEquals("", ((Recorder) manager.lookupAddIn(" ")).args);
        // Only alpha and bare were started, so the iterator yields two add-ins.
        int count = 0;
        for (java.util.Iterator it = manager.iterator(); it.hasNext(); it.next()) {
            count++;
        }
        assertEquals(2, count);
    }

    @Test
    void bundleWithoutCategoryNameOrNoBundleStartsNothing() {
        CTAddInManager manager = new CTAddInManager();
        // NoCategory has no categoryname entry, so reading it fails.
        assertThrows(MissingResourceException.class,
                () -> manager.initAddIns(new String[] { NoCategory.class.getName() }));
        // With no bundle names nothing is started, and the failed bundle left nothing behind.
        manager.initAddIns();
        assertFalse(manager.iterator().hasNext());
    }
}
