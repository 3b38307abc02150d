package com.caldazo.gui.control.table.entity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model whose rows are CTTableEntity objects; a cell shows the entity's value for that
 * column. The size given to the constructor is only the first capacity of the row list.
 */
public class CTBasicTableEntityModel extends AbstractTableModel {

    private String[] columnNames;

    private List rows;

    public CTBasicTableEntityModel(String[] columnNames, int size) {
        this.columnNames = columnNames;
        this.rows = new ArrayList(size);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return getTableEntityAt(rowIndex).getValueAt(columnIndex);
    }

    public CTTableEntity getTableEntityAt(int rowIndex) {
        return (CTTableEntity) rows.get(rowIndex);
    }

    /**
     * Appends the entity as the last row.
     */
    public void addTableEntity(CTTableEntity entity) {
        rows.add(entity);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /**
     * Appends the entities, in order, after the last row.
     */
    public void addTableEntities(CTTableEntity[] entities) {
        if (entities.length == 0)
            return;
        int first = rows.size();
        for (int i = 0; i < entities.length; i++)
            rows.add(entities[i]);
        fireTableRowsInserted(first, rows.size() - 1);
    }

    /**
     * An index out of range, such as the -1 of a table without selection, changes nothing.
     */
    public void removeRowAt(int rowIndex) {
        if ((rowIndex < 0) || (rowIndex >= rows.size()))
            return;
        rows.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }
}
