/*
 * Starts add-ins described in resource bundles and keeps them in a map for lookup by name. For
 * each category bundle, startAddIns scans keys ending in .addin.path and takes the text before the
 * first dot as the add-in name. It checks that name's .addin.activate flag and instantiates the
 * named class with its no-argument constructor. It then calls init with the desktop frame, the
 * .addin.args string and the bundle's categoryname, and registers the add-in under the trimmed
 * lower-case name it reports. lookupAddIn normalizes its argument the same way, so lookups ignore
 * case and surrounding spaces.
 */
package com.caldazo.gui.desktop.addin;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * This class manages the System and User Add-Ins. It launches the AddIns
 * declared in the given resource bundles and provides a lookup by name.
 */
public class CTAddInManager {


    /**
     * Holds the instances of AddIn factories.
     */
    private HashMap addins = null;


    private final String ADDIN_PATH_SUFFIX = ".addin.path";

    private final String ADDIN_ARGS_SUFFIX = ".addin.args";

    private final String ADDIN_ACTIVATE_SUFFIX = ".addin.activate";

    private final String CATEGORY_NAME = "categoryname";

    private CTLogger category = LoggingManager.getLogger(this.getClass());


    /**
     * Creates an AddInManager instance.
     */
    public CTAddInManager() {
        // Filled only by startAddIns; keys are trimmed lower-case add-in names, so a later add-in
        // reporting the same name replaces an earlier one.
        addins = new HashMap();
    }


    /**
     * Initializes the AddIns without any category.
     * If there are Addins specific to an Application,
     * then the initAddIns(String[]) should be used.
     */
    public void initAddIns() {
        // With an empty array the loop in startAddIns never runs, so this call registers nothing.
        startAddIns(new String[0]);
    }


    /**
     * Initializes the AddIns of the given categories.
     * The categories passed may contain names of Resource bundles (usually of
     * Applications) in which the addins are located and need to be activated.
     *
     * @param categories
     */
    public void initAddIns(String[] categories) {
        startAddIns(categories);
    }


    /*
     * Reads every category bundle, instantiates each active AddIn declared
     * there and registers it under its lower-case name.
     */
    private void startAddIns(String[] categories) {

        CTAddIn app = null;
        // Fetched once and handed to the init of every add-in started here.
        CTDesktopFrame desktop =
                CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
        ResourceBundle bundle = null;

        for (int index = 0; index < categories.length; index++) {
            // classpath first holds the bundle name and is later reused for the add-in class name.
            String classpath = categories[index];
            String addInCategory = "";
            bundle = ResourceBundle.getBundle(classpath);
            if (bundle == null) {
                return;
            }
            Enumeration keys = bundle.getKeys();

            // getString throws if the bundle has no categoryname key, which ends the whole call;
            // otherwise the value is passed to every add-in of this bundle.
            addInCategory = bundle.getString(CATEGORY_NAME);

            // Defining category at configuration file
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                if (key.compareTo(CATEGORY_NAME) == 0) {
                    continue;
                }
                if (!key.endsWith(ADDIN_PATH_SUFFIX)) {
                    continue;
                }

                String appName = null;
                // Example: the key report.addin.path gives appName report; keys ending with the
                // path suffix always contain a dot, so indexOf never returns -1 here.
                appName = key.substring(0, key.indexOf("."));
                if (appName == null) {
                    continue;
                }

                String activate = null;
                String args = null;
                try {
                    activate =
                            bundle.getString(appName + ADDIN_ACTIVATE_SUFFIX);
                } catch (Exception e) {
                    category.warn(2, new Object[] { appName
                            + ADDIN_ACTIVATE_SUFFIX }, e);
                    // A missing activate key is logged and treated as active; only the value No,
                    // in any letter case, disables an add-in.
                    activate = "Yes";
                }

                if (activate != null &&
                        activate.compareToIgnoreCase("No") == 0) {
                    continue;
                }

                classpath = bundle.getString(appName + ADDIN_PATH_SUFFIX);
                if (classpath == null) {
                    continue;
                }

                Class addinClass = null;
                try {
                    // Any failure to load, instantiate or cast the class is logged, and only that
                    // add-in is skipped.
                    addinClass = Class.forName(classpath);
                    app = (CTAddIn) addinClass.newInstance();
                } catch (Exception e) {
                    category.error(1, new Object[] { classpath }, e);
                    continue;
                }

                try {
                    args = bundle.getString(appName + ADDIN_ARGS_SUFFIX);
                } catch (Exception e) {
                    category.warn(2, new Object[] { appName
                            + ADDIN_ARGS_SUFFIX }, e);
                    // Arguments are optional; a missing key is logged and an empty string is
                    // passed to init instead.
                    args = "";
                }
                if (args == null) {
                    args = "";
                }


                // call initialize now.
                app.init(desktop, args, addInCategory);

                // add this to the list
                addins.put(app.getName().trim().toLowerCase(), app);
            }

        }

    }


    /**
     * Iterates over the registered normalized names, not the add-in instances; pass each name to
     * lookupAddIn to get the instance.
     */
    public Iterator iterator() {
        return addins.keySet().iterator();
    }


    /**
     * Search for a particular AddIn by Name.
     *
     * @param theKey
     * @return CTAddIn  - The instance matching the name passed.
     */
    public CTAddIn lookupAddIn(String theKey) {
        String key = theKey;
        // Normalized like the registration keys, so " Report " finds an add-in named report;
        // unknown names give null.
        key = key.trim().toLowerCase();
        return (CTAddIn) addins.get(key);
    }


}
