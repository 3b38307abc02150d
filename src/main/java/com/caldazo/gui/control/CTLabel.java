/*
 * The library's label.
 */
package com.caldazo.gui.control;

import javax.swing.JLabel;

/**
 * Label of the library's forms and dialogs.
 */
public class CTLabel extends JLabel {
}
