package com.caldazo.gui.form;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A scroll pane holding a table, its header shown above the rows.
 */
public class CTTableScrollPane extends JScrollPane {

    public CTTableScrollPane(JTable table) {
        super(table);
    }
}
