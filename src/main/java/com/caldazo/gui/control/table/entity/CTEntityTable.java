package com.caldazo.gui.control.table.entity;

import javax.swing.JTable;

/**
 * A table over a CTBasicTableEntityModel. An edit ends when focus leaves the table, so what the
 * cell shows is in the model.
 */
public class CTEntityTable extends JTable {

    public CTEntityTable(CTBasicTableEntityModel model) {
        super(model);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }
}
