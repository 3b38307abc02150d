/*
 * Holds one table row of two strings: the group name at column 0 and the group members at column
 * 1. FilterTable's model reads and writes cells through the column index.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import com.caldazo.gui.control.table.entity.CTTableEntity;

public final class BasicTableEntity implements CTTableEntity{
	
	private static final int GROUPNAME_INDEX = 0;
	private static final int GROUPMEMBERS_INDEX = 1;
	
	private String groupName = null;
	private String groupMembers = null;
	
	public BasicTableEntity(){
	}
	
	public BasicTableEntity(String groupName, String groupMembers){
		this.groupName = groupName;
		this.groupMembers = groupMembers;
	}
	
	/**
	 * Any column other than 0 or 1 is ignored. The value is cast to String, so a value of any
	 * other type throws a ClassCastException.
	 */
	public void setValueAt(Object value, int col){
		switch(col){
			case GROUPNAME_INDEX:
				groupName = (String)value;
				break;
			case GROUPMEMBERS_INDEX:
				groupMembers = (String)value;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Returns null for any other column, and for either column when the row was made with the
	 * no-argument constructor.
	 */
	public Object getValueAt(int col){
		switch(col){
			case GROUPNAME_INDEX:
				return groupName;
			case GROUPMEMBERS_INDEX:
				return groupMembers;
			default:
				return null;
		}
	}
}
