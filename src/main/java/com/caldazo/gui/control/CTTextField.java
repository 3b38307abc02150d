/*
 * The library's one-line text field.
 */
package com.caldazo.gui.control;

import javax.swing.JTextField;

/**
 * Text field of the library's forms and dialogs.
 */
public class CTTextField extends JTextField {
}
