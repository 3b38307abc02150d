/*
 * Builds named Filter objects by SAX-parsing an XML file in which each filter element holds lookup
 * elements, and each lookup holds match elements whose text is a regular expression. The three
 * element readers share state through the broker. A match end appends to the pending matchers, a
 * lookup end moves those into its Lookup and queues it, and a filter end moves the queued lookups
 * into its Filter and registers it by name for getFilter.
 */
package com.caldazo.sm.agent.blackberry;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;
import com.caldazo.xml.sax.util.XMLReader;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;

public class FilterDefinition {

	FilterDefinitionBroker broker;

	public FilterDefinition(String initFilename) throws ParsingException {
		// The broker must be assigned before parsing, because the readers reach it through this
		// field while parse runs.
		broker = new FilterDefinitionBroker();
		try {
			XMLReader.parse(initFilename, broker);
		}
		catch (FileNotFoundException ex) {
			throw new ParsingException("File not found: " + initFilename);
		}

	}
	public Filter getFilter(String fname) {
		Object f = broker.filters.get(fname);
		if (f == null) {
			throw new IllegalStateException("No filter found for <"+fname+">");
		}
		return (Filter) f;
	}
	
	public Map getFilters() {
		return broker.filters;
	}
	/**
	 * A broker to manage a suite of Filters
	 */
	class FilterDefinitionBroker extends GenericSAXBroker {

		Map filters;
		Vector lookups;
		Vector matchers;
		Filter.Lookup currentLookup;
		Filter currentFilter;

		FilterDefinitionBroker() throws ParsingException {
			filters = new HashMap();
			lookups = new Vector();
			matchers = new Vector();

			currentLookup = null;
			currentFilter = null;

			super.addGenericSAXElement(new FilterReader());
			super.addGenericSAXElement(new LookupReader());
			super.addGenericSAXElement(new MatcherReader());
		}
	}

	class FilterReader extends GenericSAXElement {

		FilterReader() throws ParsingException {
			super("filter");
		}

		public void handleStart(GenericSAXBroker saxBroker, Attributes attr) throws ParsingException {

			String name, def;

			name = attr.getValue("name");
			def = attr.getValue("default");

			if (name == null || name.length() == 0) {
				throw new ParsingException("No filter name supplied");
			}
			// Unlike a lookup value, which may be empty, the default must be non-empty, since
			// filter returns it whenever no lookup matches.
			if (def == null || def.length() == 0) {
				throw new ParsingException("No default supplied for filter <"+name+">");
			}
			
			broker.currentFilter = new Filter(name, def);
		}

		public void handleEnd(GenericSAXBroker saxBroker, String text) throws ParsingException {
			int n;

			n = broker.lookups.size();
			broker.currentFilter.lookups = new Filter.Lookup[n];
			for (int i=0; i<n; i++) {
				broker.currentFilter.lookups[i] = (Filter.Lookup) broker.lookups.get(i);
			}
			// Clearing here lets the next filter start with an empty list; lookups keep document
			// order, so filter tries them first to last.
			broker.lookups.clear();
			
			// A later filter with the same name replaces an earlier one in the map.
			broker.filters.put(broker.currentFilter.name, broker.currentFilter);
			
			broker.currentFilter = null;
		}
	}

	class LookupReader extends GenericSAXElement {
		LookupReader() throws ParsingException {
			super("lookup");
		}

		public void handleStart(GenericSAXBroker saxBroker, Attributes attr) throws ParsingException {

			String val;
			
			val = attr.getValue("value");
			
			if (val == null) {
				throw new ParsingException("No value for lookup");
			}
			
			// Needs an enclosing filter element, since the Lookup is created as an inner instance
			// of the current Filter.
			broker.currentLookup = broker.currentFilter.new Lookup(val);

		}

		public void handleEnd(GenericSAXBroker saxBroker, String text) throws ParsingException {

			int n;

			n = broker.matchers.size();
			broker.currentLookup.matchers = new Filter.Match[n];
			for (int i=0; i<n; i++) {
				broker.currentLookup.matchers[i] = (Filter.Match) broker.matchers.get(i);
			}
			broker.matchers.clear();
			broker.lookups.add(broker.currentLookup);
			broker.currentLookup = null;
			
		}
	}

	class MatcherReader extends GenericSAXElement {
		MatcherReader() throws ParsingException {
			super("match");
		}

		public void handleEnd(GenericSAXBroker saxBroker, String text) throws ParsingException {
			// The element text is compiled at once, so an invalid pattern fails while loading
			// rather than when filtering.
			broker.matchers.add(broker.currentFilter.new Match(text));
		}
	}
}
