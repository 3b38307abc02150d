/*
 * Chooses between launching Business Objects reports through the BO client or through Web
 * Intelligence. initReportMgr reads the configured default from the businessobjects connector
 * configuration and falls back to Web Intelligence. setReportLaunchMechanism can override that
 * default at run time, and getReportLaunchMechanism and canLaunch prefer the override while one is
 * set.
 */
package com.caldazo.gui.desktop.report;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.application.CTApplicationManager;
import com.caldazo.lang.CTException;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

/**
 * Decides how Business Objects reports are launched.
 */
public class CTReportLaunchManager {
    public static final int LAUNCH_BY_BO = 1;

    public static final int LAUNCH_BY_WEBI = 2;

    public static final int LAUNCH_UNSET = 0;

    /**
     * Holds LAUNCH_UNSET until setReportLaunchMechanism is called, so the default applies until
     * then.
     */
    private int currentLaunchConfig = LAUNCH_UNSET;

    /**
     * Also LAUNCH_UNSET until initReportMgr runs.
     */
    private int defaultLaunchConfig = LAUNCH_UNSET;

    private CTApplicationManager appManager = null;

    private CTDesktopFrame desktop = null;

    private final CTLogger log =
            LoggingManager.getLogger(CTReportLaunchManager.class);

    /**
     * Reads the default launcher from the Business Objects connector
     * configuration.
     */
    public void initReportMgr() {
        CTDesktopToolkit toolkit = CTDesktopToolkit.getDesktopToolkit();
        this.appManager = toolkit.getApplicationManager();
        this.desktop = toolkit.getDesktopFrame();

        String prop = null;
        ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
        URLPropertiesConfiguration urlConfig = null;
        try {
            urlConfig =
                    (URLPropertiesConfiguration) manager.lookup("connector",
                                "businessobjects");
        } catch (CTException cte) {
            // A failed lookup is logged and leaves urlConfig null, which leads to the webi default
            // below.
            this.log.error(15, cte);
        }


        if (urlConfig != null) {
            prop =
                    urlConfig.getProperty("com.caldazo.reporttool.bo.defaultlauncher",
                            "webi"); //$NON-NLS-1$
        } else {
            this.log.error(16);
            prop = "webi"; //$NON-NLS-1$
        }

        if (this.log.isDebug4On()) {
            this.log.debug4("Business Objects defaultlauncher: " + prop); //$NON-NLS-1$
        }

        // Only the exact value boclient selects the BO client; webi and any other value, including
        // a differently cased boclient, select Web Intelligence.
        if (prop.equals("webi")) { //$NON-NLS-1$
            this.defaultLaunchConfig = LAUNCH_BY_WEBI;
        } else if (prop.equals("boclient")) { //$NON-NLS-1$
            this.defaultLaunchConfig = LAUNCH_BY_BO;
        } else {
            this.defaultLaunchConfig = LAUNCH_BY_WEBI;
        }

        if (this.log.isDebug1On()) {
            this.log.debug4("Defaultlauncher set to: " //$NON-NLS-1$
                 + this.defaultLaunchConfig);
        }
    }


    /**
     * @return the launch mechanism set explicitly, or the default one if unset.
     */
    public int getReportLaunchMechanism() {
        if (this.currentLaunchConfig != LAUNCH_UNSET) {
            return this.currentLaunchConfig;
        } else {
            return this.defaultLaunchConfig;
        }
    }


    /**
     * The value is stored as given; passing LAUNCH_UNSET makes getReportLaunchMechanism return the
     * default again.
     */
    public void setReportLaunchMechanism(int launchMechanism) {
        this.currentLaunchConfig = launchMechanism;
    }

    /**
     * @return Returns the defaultLaunchConfig.
     */
    public int getDefaultReportLaunchMechanism() {
        return this.defaultLaunchConfig;
    }

    /**
     * Web reports cannot be launched while the Business Objects client
     * launcher is active.
     *
     * @param repType
     * @return
     */
    public boolean canLaunch(int repType) {
        // The only rejected case is a Web Intelligence report while the BO client is active: with
        // the BO client active, repType 2 gives false and repType 1 gives true.
        int currentLaunch = getReportLaunchMechanism();
        if (repType == LAUNCH_BY_WEBI && currentLaunch == LAUNCH_BY_BO)
            return false;
        return true;
    }
}
