/*
 * Shows one default-group text field and one FilterTable for each filter read from the file named
 * by the "filters" configuration property. addFilter keeps the filter names, fields and tables in
 * three lists at matching indexes. updateProperties walks these lists to write every filter back
 * through a FilterWriter.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import com.caldazo.gui.control.text.CTFlexibleAlphaNumericDocument;
import com.caldazo.sm.agent.blackberry.Filter;
import com.caldazo.sm.agent.blackberry.FilterDefinition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilterPanel extends javax.swing.JPanel {
	
	/**
	 * Holds the raw property value. It is passed to both FilterDefinition for reading and
	 * FilterWriter for writing.
	 */
	private String filterFile;
	private Map filters = null;
	private FilterWriter writer = null;
	
	public FilterPanel() {
	}
	
	  public FilterPanel(ConfigFileWrapper configuration) {
		// A missing property reads as "". Any exception while reading the filters shows a dialog
		// and ends the process, so initComponents only runs once filters has been loaded.
		try {
			// Get filter file name
			filterFile = configuration.getProperty("filters", "");
			FilterDefinition filterDef = new FilterDefinition(filterFile);
			filters = filterDef.getFilters();
		}
		catch (Exception e){
			JOptionPane.showMessageDialog(this, "Filter File I/O Error:\r\n"+e.getMessage(), "Configuration Error", JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
		
		initComponents();
	}
	    
	  /**
	   * An empty filter map still shows a default-group field and an empty table, saved as the
	   * username filter. With several filters, each gets its own field and table, and
	   * updateProperties saves them all.
	   */
	  private void initComponents() {
		  setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		  
		  // The iteration order of the map's keys decides both the on-screen order and the order
		  // in which filters are written back.
		  Iterator filterNames = filters.keySet().iterator();
          
		  if (filters.size() == 0){
			  initDefaultGroup("");
			  // A null filter gives a table with no preloaded rows.
			  filterTable = new  FilterTable(null);
			  add(filterTable);
			  addFilter("username");
		  }
		  else{
			  while (filterNames.hasNext())
			  {
				  String filterName = (String)filterNames.next();
		          Filter filter = (Filter)filters.get(filterName);
		          String defaultGroup = filter.getDefault();
		          
		          // The field and table must be created before addFilter, which records whatever
		          // defaultGroupField and filterTable currently refer to.
		          initDefaultGroup(defaultGroup);
		          filterTable = new  FilterTable(filter);
		          add(filterTable);
		          addFilter(filterName);
			  }
          }
	  }
	  
	  /**
	   * Returns false after reporting an I/O error, true otherwise. A new FilterWriter is made on
	   * each call because a writer closes after one write. getData leaves out rows whose name or
	   * members are null.
	   */
	  public boolean updateProperties(){
		  try
		  {
			  writer = new FilterWriter(filterFile);
			  List defaultGroups = new ArrayList();
			  List groupData = new ArrayList();
			  // The same index i addresses one filter in all three lists, because addFilter
			  // appends to each of them together.
			  for (int i = 0; i < filterNameList.size(); i++) {
				  defaultGroups.add(((JTextField)defaultGroupFields.get(i)).getText());
				  groupData.add(((FilterTable)filterTables.get(i)).getData());
			  }
			  writer.write(filterNameList, defaultGroups, groupData);
		  }
		  catch(IOException e)
		  {
			  JOptionPane.showMessageDialog(this, "I/O Error:\r\n"+e.getMessage(), "Configuration Error", JOptionPane.ERROR_MESSAGE);
			  
			  return false;
		  }
		  
		  return true;
	  }

	
	/**
	 * Replaces the shared defaultGroupPanel, defaultGroupLabel and defaultGroupField fields, which
	 * then refer only to the newest filter's components until addFilter records the field.
	 */
	private void initDefaultGroup(String defaultGroup) {
		
		defaultGroupPanel = new JPanel();
		defaultGroupLabel = new javax.swing.JLabel();
		defaultGroupField = new javax.swing.JTextField();
		
		defaultGroupPanel.setLayout(new BorderLayout(5, 6));
		
		defaultGroupLabel.setLabelFor(defaultGroupField);
		defaultGroupLabel.setText("Default Group: ");
		defaultGroupLabel.setMaximumSize(null);
		defaultGroupLabel.setMinimumSize(null);
		defaultGroupLabel.setPreferredSize(new Dimension(120, 21));
		
		defaultGroupPanel.add(defaultGroupLabel, BorderLayout.WEST);
		
		CTFlexibleAlphaNumericDocument defaultGroupDoc = new CTFlexibleAlphaNumericDocument("_-.*+");
		defaultGroupDoc.setSizeConstraint(64);
		
		defaultGroupField.setDocument(defaultGroupDoc);
		// The text is set after setDocument so that the starting value goes into the new document
		// and is subject to its constraints.
		defaultGroupField.setText(defaultGroup);
		defaultGroupField.setColumns(30);
		defaultGroupField.setMaximumSize(new Dimension(50, 21));
		defaultGroupField.setMinimumSize(new Dimension(50, 21));
		defaultGroupField.setPreferredSize(new Dimension(150, 21));
		
		defaultGroupPanel.add(defaultGroupField, BorderLayout.CENTER);
		
		add(defaultGroupPanel);
	}
	
	/** Keeps the filter's name with the default group field and table just made for it. */
	private void addFilter(String filterName) {
		filterNameList.add(filterName);
		defaultGroupFields.add(defaultGroupField);
		filterTables.add(filterTable);
	}
	
	private JPanel defaultGroupPanel = null;
	private javax.swing.JLabel defaultGroupLabel = null;
	private javax.swing.JTextField defaultGroupField = null;
	
	private FilterTable filterTable = null;
	
	/**
	 * The three lists always have the same length, and entry i of each belongs to the same filter.
	 */
	private List filterNameList = new ArrayList();
	private List defaultGroupFields = new ArrayList();
	private List filterTables = new ArrayList();

}
