package com.caldazo.sm.agent.blackberry.installer.ui;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class FilterWriter {
	private String filterFileName = null;
	private FileWriter filterFileWriter = null;
	
	public FilterWriter(String file) throws IOException {
		// Everything up to and including the first ":" is removed, so "file:/x.xml" becomes
		// "/x.xml". A name without ":" is used as it is, because indexOf returns -1 and the
		// substring starts at 0.
		filterFileName = file.substring(file.indexOf(":")+1, file.length());
		filterFileWriter = new FileWriter(new File(filterFileName));
	} 
	
	/**
	 * Writes one filter per name, with the default group and table rows at the same index. The
	 * writer is closed on both success and failure, so each FilterWriter can write only once.
	 */
	protected void write(List names, List defaultGrps, List data) throws IOException {
		try {
			filterFileWriter.write("<filterdef>");
			for (int i = 0; i < names.size(); i++) {
				writeHeader((String)names.get(i), (String)defaultGrps.get(i));
				writeLookups((List)data.get(i));
				writeFooter();
			}
			filterFileWriter.write('\n');
			filterFileWriter.write("</filterdef>");
			filterFileWriter.flush();
			filterFileWriter.close(); 
		}
		catch (IOException e) {
			try {
				filterFileWriter.close();
			}
			catch (IOException ioe) {
				throw new IOException(e.getMessage());
			}
			
			throw new IOException(e.getMessage());
		}
	}
	
	// Escapes XML special characters in user-entered values
	private static String escape(String text) {
		// A null input comes back as null, which FileWriter.write then rejects.
		if (text == null)
			return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	private void writeHeader(String name, String defaultGrp) throws IOException {
		filterFileWriter.write('\n');
		filterFileWriter.write("<filter name=\"");
		filterFileWriter.write(escape(name));
		filterFileWriter.write("\" default=\"");
		filterFileWriter.write(escape(defaultGrp));
		filterFileWriter.write("\">");
	}
	
	private void writeLookups(List data) throws IOException {
		for(int i = 0; i<data.size(); i++){
			BasicTableEntity rowData = (BasicTableEntity)data.get(i);
			// Relies on saveData having removed null names and members, otherwise trim throws.
			String groupName = ((String)rowData.getValueAt(0)).trim();
			
			filterFileWriter.write('\n');
			filterFileWriter.write("<lookup value=\"");
			filterFileWriter.write(escape(groupName));
			filterFileWriter.write("\">");
			filterFileWriter.write('\n');
			
			String members = ((String)rowData.getValueAt(1)).trim();
			//it is implicit we have at AT LEAST one user right there
			int from = 0;
			int to = members.indexOf(";");
			if(to == -1){
				//a single match to be written
				filterFileWriter.write("<match>");
				filterFileWriter.write(escape(members));
				filterFileWriter.write("</match>");
			} else {
				//write all the matches that we can obtain
				String member = null;
				// Splits on ";". For example, "a;b;c" writes a, then b, then c as the final match
				// when no ";" remains. Empty pieces, such as those from "a;;b", are written as
				// empty matches.
				while (members != null){
					
					member = members.substring(0,to);
					
					filterFileWriter.write("<match>");
					filterFileWriter.write(escape(member));
					filterFileWriter.write("</match>");
					filterFileWriter.write('\n');
					
					//update our pointers
					from = to+1;
					members = members.substring(from,members.length());
					to = members.indexOf(";");
					if(to == -1){
						//no more matches to be written
						filterFileWriter.write("<match>");
						filterFileWriter.write(escape(members));
						filterFileWriter.write("</match>");
						members = null;
					}
				}
			}
			
			filterFileWriter.write('\n');
			filterFileWriter.write("</lookup>");
		}
	}
	
	private void writeFooter() throws IOException {
		filterFileWriter.write('\n');
		filterFileWriter.write("</filter>");
	}
}
