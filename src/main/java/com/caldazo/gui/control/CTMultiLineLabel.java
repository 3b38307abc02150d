/*
 * A label that shows several lines of text: a read-only, unfocusable, transparent text area in
 * the label font, where each newline starts a line. setMargins puts the given width to the left
 * and right of the text and the given height above and below it.
 */
package com.caldazo.gui.control;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Label of several lines.
 */
public class CTMultiLineLabel extends JTextArea {

    public CTMultiLineLabel() {
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setFont(UIManager.getFont("Label.font")); //$NON-NLS-1$
    }

    public void setMargins(Dimension margins) {
        setMargin(new Insets(margins.height, margins.width, margins.height,
                margins.width));
    }
}
