/*
 * Runs the about box's main on the event thread and finds the box among all showing windows. It
 * checks the title, version, logo width and the two labels placed inside the logo label. It then
 * fires the Escape action bound in the root pane and expects the box to be disposed.
 */
package com.caldazo.gui.dialog;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The about box as its main shows it (runs under Xvfb). */
class CTAboutBoxTest {

    @Test
    void mainShowsTitleLogoAndVersionAndEscapeCloses() throws Exception {
        SwingUtilities.invokeAndWait(() -> CTAboutBox.main(new String[0]));
        CTAboutBox box = null;
        // If several showing about boxes exist, the last one found is used.
        for (Window w : Window.getWindows()) {
            if (w instanceof CTAboutBox && w.isShowing()) {
                box = (CTAboutBox) w;
            }
        }
        assertNotNull(box);
        assertEquals("About", box.getTitle());
        assertEquals("Version 1.0", box.getVersion());

        // The logo is the first content component, and the version text and compatibility icon are
        // child labels placed inside it.
        JLabel logo = (JLabel) box.getContentPane().getComponent(0);
        assertEquals(400, logo.getIcon().getIconWidth());
        assertEquals("Version 1.0", ((JLabel) logo.getComponent(0)).getText());
        Icon compat = ((JLabel) logo.getComponent(1)).getIcon();
        assertEquals(39, compat.getIconWidth());
        assertEquals(69, compat.getIconHeight());

        CTAboutBox shown = box;
        // The action bound to Escape is invoked directly with a null event; afterwards the box is
        // no longer displayable, so the action disposed it.
        SwingUtilities.invokeAndWait(() -> shown.getRootPane()
                .getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
                .actionPerformed(null));
        assertFalse(box.isDisplayable());
    }
}
