package com.caldazo.gui.control.table.entity;

/**
 * One row of a CTBasicTableEntityModel: the entity gives and takes the value of each of its
 * columns.
 */
public interface CTTableEntity {

    Object getValueAt(int col);

    void setValueAt(Object value, int col);
}
