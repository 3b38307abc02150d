package com.caldazo.gui.control.table.entity;

import javax.swing.JTable;

/**
 * A table over a CTBasicTableEntityModel.
 */
public class CTEntityTable extends JTable {

    public CTEntityTable(CTBasicTableEntityModel model) {
        super(model);
    }
}
