/*
 * Shows an editable two-column table of group names and group members, backed by a
 * CTBasicTableEntityModel, with buttons to add and delete rows. loadData turns a filter's lookups
 * into rows, joining each lookup's match patterns with ";". getData returns only rows in which
 * both cells are non-null.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import com.caldazo.gui.control.table.entity.CTBasicTableEntityModel;
import com.caldazo.gui.control.table.entity.CTEntityTable;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTTableScrollPane;
import com.caldazo.sm.agent.blackberry.Filter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class FilterTable extends CTPanel  {
	private int size = 100;
	private CTEntityTable table = null;
	private CTBasicTableEntityModel model = null;
	private CTTableScrollPane scroll = null;
	/**
	 * Holds the rows loaded from the filter until getData replaces it with the rows that are kept.
	 */
	private ArrayList data = new ArrayList();
	
	public FilterTable(Filter filter){
		initComponent(filter);
	}

	protected void initComponent(Filter filter){
		
		setLayout(new BorderLayout());
		
        String [] names = new String [] {"Group Name", "Group Members"};
        
        model = new CTBasicTableEntityModel(names, size){
        	
			// Every cell is editable. Edits are passed to the row's own BasicTableEntity, and rows
			// of any other type ignore the edit.
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return true;
			}
			
			public void setValueAt(Object aValue, int rowIndex, int columnIndex){
				Object row = getTableEntityAt(rowIndex);
				if (row instanceof BasicTableEntity)
					((BasicTableEntity)row).setValueAt(aValue, columnIndex);
			}
		};
        
        table = new CTEntityTable(model);
        
        scroll = new CTTableScrollPane(table);
        
        setPreferredSize(new Dimension(400, 180));
		add(scroll, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel();
		JButton addRow = new JButton("Add Group");
		addRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRow(e);
			}
		});
		JButton deleteRow = new JButton("Delete Group");
		deleteRow.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				deleteRow(e);
			}
		});
		
		buttonPanel.add(addRow);
		buttonPanel.add(deleteRow);
		
		add(buttonPanel, BorderLayout.SOUTH);
		
		// A null filter leaves the table empty.
		if(filter!=null)
			loadData(filter);
	}
	
	private void loadData(Filter filter){
		String groupName = null;
		String matchStr = null;
		Filter.Lookup[] lookups = filter.getLookups();
		int numGroups = lookups.length;
		Filter.Lookup lookup = null;
		BasicTableEntity[] array = null;
		// For example, a lookup with value "sales" and patterns "a*" and "b*" becomes the row
		// ("sales", "a*;b*"). A lookup with no matchers gets null members, so saveData later drops
		// that row.
		for(int l=0; l<numGroups; l++){
			lookup = lookups[l];
			groupName = lookup.getValue();
			Filter.Match[] matchers = lookup.getMatchers();
			String matchersString = null;
			
			for(int m=0; m<matchers.length;m++){
				Filter.Match matcher = matchers[m];
				
				matchStr = matcher.getPatternString();
				if(matchersString == null)
					matchersString = matchStr;
				else
					matchersString = matchersString.concat(";").concat(matchStr);
			}
			
			data.add(new BasicTableEntity(groupName,matchersString));
		}
		
		array = new BasicTableEntity[data.size()];
		data.toArray(array);
		// All rows are added to the model in one batch after they have all been built.
		model.addTableEntities(array);
	}
	
	private void addRow(ActionEvent e){
		// A new row starts with both cells null, so getData leaves it out until both cells are
		// filled.
		model.addTableEntity(new BasicTableEntity());
	}
	
	public void deleteRow(ActionEvent e)
	{
		model.removeRowAt(table.getSelectedRow());
	}
	
	/**
	 * Keeps a row only when both cells are non-null, so empty strings are kept. The result
	 * replaces data.
	 */
	public void saveData(){
		ArrayList keptRows = new ArrayList();
		for(int i=0; i<model.getRowCount(); i++){
			BasicTableEntity obj = (BasicTableEntity)model.getTableEntityAt(i);
			String groupName = (String)obj.getValueAt(0);
			String groupMembers = (String)obj.getValueAt(1);
			
			if(groupName!=null && groupMembers!=null)
				keptRows.add(obj);
		}
		
		data = keptRows;
	}
	
	public List getData()
	{
		// Rebuilds the list from the model on every call, so it reflects the edits made up to that
		// moment.
		saveData();
		return data;
	}
}
