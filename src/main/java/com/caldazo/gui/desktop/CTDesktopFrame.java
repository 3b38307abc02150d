/*
 * The desktop's main window. Add-ins receive it in their init and place their parts in it.
 */
package com.caldazo.gui.desktop;

import javax.swing.JFrame;

/**
 * Main window of the desktop.
 */
public class CTDesktopFrame extends JFrame {
}
