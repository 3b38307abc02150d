/*
 * The library's dialog: its content pane starts with a logo panel at the top, which a subclass
 * may keep or remove (getLogoPanel). center places the dialog in the middle of the screen and
 * closeDialog hides and disposes it.
 */
package com.caldazo.gui.dialog;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTBrandingHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * Base dialog with a logo panel.
 */
public class CTDialog extends JDialog {

    private final CTPanel logoPanel = new CTPanel();

    public CTDialog() {
        super();
        initLogo();
    }

    public CTDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        initLogo();
    }

    public CTDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initLogo();
    }

    private void initLogo() {
        final CTLabel logo = new CTLabel();
        logo.setIcon(CTBrandingHelper.getAboutProductLogo());
        logoPanel.setBackground(Color.white);
        logoPanel.add(logo);
        getContentPane().add(logoPanel, BorderLayout.NORTH);
    }

    public CTPanel getLogoPanel() {
        return logoPanel;
    }

    public void center() {
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final Dimension size = getSize();
        setLocation(Math.max(0, (screenSize.width - size.width) / 2),
                Math.max(0, (screenSize.height - size.height) / 2));
    }

    public void closeDialog() {
        setVisible(false);
        dispose();
    }
}
