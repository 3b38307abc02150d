package com.caldazo.sm.agent.blackberry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Filter maps an input string to the value of its first Lookup whose patterns match, falling
 * back to a default; lookups is filled in by FilterDefinition after construction.
 */
public class Filter {

	String name, def;
	Lookup [] lookups;

	Filter(String name, String def) {
		this.name = name;
		this.def = def;
	}
	public String getDefault() {
		return def;
	}
	
	public Lookup [] getLookups() {
		return lookups;
	}
	/**
	 * A Lookup returns its value
	 * if any Match in its list of Matches matches.
	 * If Lookup fails to find a Match it returns null,
	 * allowing a Filter to try the next Lookup in its list.
	 */
	public class Lookup {
		String val;
		Match [] matchers;

		Lookup(String val) {
			this.val = val;
		}
		public String getValue() {
			return val;
		}
		public Match [] getMatchers() {
			return matchers;
		}
		String lookup(String v) {
			for (int i=0; i<matchers.length; i++) {
				if (matchers[i].match(v)) return val;
			}
			return null;
		}
	}
	/**
	 * A Match provides a pattern for comparison and the match method to
	 * apply the pattern to some string.
	 */
	public class Match {
		String pStr = null;
		Pattern p = null;
		/**
		 * One Matcher is reused across calls, so a Match must not be shared between threads.
		 */
		Matcher m = null;
		
		public Match(String pStr) {
			this.pStr = pStr;
			p = Pattern.compile(pStr);
		}
		public String getPatternString() {
			return pStr;
		}
		/**
		 * Uses matches(), so the pattern must cover the whole input string, not just part of it.
		 */
		boolean match(String s) {
			if (m == null) 
				m = p.matcher(s);
			else 
				m.reset(s);
			return m.matches();
		}
	}
	/**
	 * Try to derive a string from the input string v.
	 * If not matched, return default value
	 * @param v Input string
	 * @return  Value of the first matching lookup, or the default
	 */
	String filter(String v) {
		String s;
			
		// Lookups are tried in document order; the first hit wins, so earlier lookups take
		// priority.
		for (int i=0; i<lookups.length; i++) {
			s = lookups[i].lookup(v);
			if (s != null) return s;
		}
		
		return def;
	}
}
