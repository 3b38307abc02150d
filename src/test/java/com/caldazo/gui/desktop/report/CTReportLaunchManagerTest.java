/*
 * Checks how the report launch manager picks its launch mechanism from a properties file found
 * through a system property. Each run writes that file into a temporary folder, points the
 * property at the folder, and builds and initialises a fresh manager. The property is cleared
 * after each test so that no later test reads a folder JUnit has already deleted. Only the exact
 * value boclient gives the BO mechanism, and it can be overridden per manager; every other case
 * tested gives WEBI.
 */
package com.caldazo.gui.desktop.report;

import static com.caldazo.gui.desktop.report.CTReportLaunchManager.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Report launcher from the businessobjects connector configuration (runs under Xvfb). */
class CTReportLaunchManagerTest {

    /**
     * System property that start sets to the temporary folder, and that the second test clears to
     * cover the unset case.
     */
    static final String DIR = "com.caldazo.config.dir";

    @TempDir
    Path config;

    @AfterEach
    void clear() {
        System.clearProperty(DIR);
    }

    /**
     * With null text no file is written, so the manager sees a folder with no connector settings
     * in it; the property must be set before initReportMgr runs for it to be read.
     */
    private CTReportLaunchManager start(String fileText) throws Exception {
        if (fileText != null) {
            File file = config.resolve("connector/businessobjects.properties").toFile();
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), fileText);
        }
        System.setProperty(DIR, config.toString());
        CTReportLaunchManager manager = new CTReportLaunchManager();
        manager.initReportMgr();
        return manager;
    }

    @Test
    void boClientDefaultOverrideAndCanLaunch() throws Exception {
        CTReportLaunchManager manager =
                start("com.caldazo.reporttool.bo.defaultlauncher=boclient\n");
        assertEquals(LAUNCH_BY_BO, manager.getReportLaunchMechanism());
        assertFalse(manager.canLaunch(LAUNCH_BY_WEBI));
        assertTrue(manager.canLaunch(LAUNCH_BY_BO));

        // An explicit mechanism replaces the current one but leaves the configured default
        // unchanged.
        manager.setReportLaunchMechanism(LAUNCH_BY_WEBI);
        assertEquals(LAUNCH_BY_WEBI, manager.getReportLaunchMechanism());
        assertTrue(manager.canLaunch(LAUNCH_BY_WEBI));
        assertEquals(LAUNCH_BY_BO, manager.getDefaultReportLaunchMechanism());

        // Setting LAUNCH_UNSET falls back to the default read from the file, here BO.
        manager.setReportLaunchMechanism(LAUNCH_UNSET);
        assertEquals(LAUNCH_BY_BO, manager.getReportLaunchMechanism());
    }

    @Test
    void webiWhenConfiguredOtherwiseOrMissing() throws Exception {
        // BOClient in mixed case is among the WEBI cases, so the value is matched
        // case-sensitively; a wrong key and a missing file also give WEBI.
        String[] texts = { "com.caldazo.reporttool.bo.defaultlauncher=webi\n",
                "com.caldazo.reporttool.bo.defaultlauncher=BOClient\n", "other=boclient\n", null };
        for (String text : texts) {
            assertEquals(LAUNCH_BY_WEBI, start(text).getReportLaunchMechanism(), text);
        }
        // With no property at all, initialisation still succeeds and gives WEBI.
        System.clearProperty(DIR);
        CTReportLaunchManager manager = new CTReportLaunchManager();
        manager.initReportMgr();
        assertEquals(LAUNCH_BY_WEBI, manager.getReportLaunchMechanism());
    }
}
