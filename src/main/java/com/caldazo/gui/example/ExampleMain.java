/*
 * A short program that plays the library's caller. It starts the add-ins of the bundle
 * resources/gui/example/AddIns, reads the report launcher from the businessobjects connector
 * configuration (folder given by -Dcom.caldazo.config.dir), formats the time before and after a
 * change of the application's display policy, asks for a name and shows the about box. The
 * results are listed in the desktop frame; closing it ends the program.
 */
package com.caldazo.gui.example;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.addin.CTAddInManager;
import com.caldazo.gui.desktop.report.CTReportLaunchManager;
import com.caldazo.gui.desktop.timezone.CTDateFormat;
import com.caldazo.gui.desktop.timezone.CTTZDisplayPolicy;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
import com.caldazo.gui.dialog.CTAboutBox;
import com.caldazo.gui.dialog.CTSingleStringDialog;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * Runs the example desktop.
 */
public class ExampleMain {

    public static void main(String[] args) {
        final CTDesktopFrame desktop = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
        desktop.setTitle("Example desktop");
        desktop.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        final JTextArea out = new JTextArea(12, 60);
        out.setEditable(false);
        desktop.getContentPane().add(out, BorderLayout.CENTER);

        final CTAddInManager addIns = new CTAddInManager();
        addIns.initAddIns(new String[] { "resources/gui/example/AddIns" });
        out.append("Lookup of 'GREETER ' finds it: " + (addIns.lookupAddIn("GREETER ") != null) + "\n");
        out.append("Registered add-ins: " + addIns.iterator().next() + "\n");

        final CTReportLaunchManager reports = new CTReportLaunchManager();
        reports.initReportMgr();
        out.append("Report launcher (1 BO client, 2 Web Intelligence): "
                + reports.getReportLaunchMechanism() + ", can launch a web report: "
                + reports.canLaunch(CTReportLaunchManager.LAUNCH_BY_WEBI) + "\n");
        reports.setReportLaunchMechanism(CTReportLaunchManager.LAUNCH_BY_WEBI);
        out.append("After override: " + reports.getReportLaunchMechanism()
                + ", can launch a web report: "
                + reports.canLaunch(CTReportLaunchManager.LAUNCH_BY_WEBI) + "\n");

        final Date now = new Date();
        final CTDateFormat appFormat = CTDateFormat.getDateFormatter(ExampleApplication.class);
        out.append("Default formatter: " + CTDateFormat.getDefaultDateFormatter().formatDate(now)
                + "\nApplication formatter (" + appFormat.getPolicy() + "): "
                + appFormat.formatDate(now) + "\n");
        CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager().setApplicationDefault("Example",
                new CTTZDisplayPolicy(CTTZPolicy.GMT, true));
        out.append("Application formatter (" + appFormat.getPolicy() + "): "
                + appFormat.formatDate(now) + "\n");

        desktop.pack();
        desktop.setVisible(true);
        final Object name = CTSingleStringDialog.createInstance(desktop)
                .select("Your name", null, "Whom should the example greet?");
        out.append(name == null ? "Prompt cancelled\n" : "Hello, " + name + "\n");
        new CTAboutBox(desktop, true).show();
    }
}
