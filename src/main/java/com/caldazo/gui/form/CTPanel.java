package com.caldazo.gui.form;

import javax.swing.JPanel;

/**
 * The library's base panel.
 */
public class CTPanel extends JPanel {

    public CTPanel() {
        super();
    }
}
