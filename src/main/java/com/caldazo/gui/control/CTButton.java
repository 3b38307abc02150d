/*
 * The library's push button.
 */
package com.caldazo.gui.control;

import javax.swing.JButton;

/**
 * Button of the library's forms and dialogs.
 */
public class CTButton extends JButton {

    public CTButton(String text) {
        super(text);
    }
}
