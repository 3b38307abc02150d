/*
 * Loads filter definitions from XML files written into a temporary folder. A name maps to the
 * value of the first lookup with a pattern matching the whole name, and to the filter's default
 * when none matches. Missing or malformed files are refused with ParsingException.
 */
package com.caldazo.sm.agent.blackberry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldazo.xml.common.ParsingException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilterDefinitionTest {

	@TempDir
	Path dir;

	private String write(String xml) throws Exception {
		// A unique temporary name lets one test write several files.
		Path f = Files.createTempFile(dir, "filters", ".xml");
		Files.writeString(f, xml);
		return f.toString();
	}

	@Test
	void mapsUsersToTheFirstLookupThatMatchesTheWholeName() throws Exception {
		String file = write("<filterdef>\n<filter name=\"username\" default=\"Other\">\n"
				+ "<lookup value=\"Sales\"><match>s\\..*</match><match>boss</match></lookup>\n"
				+ "<lookup value=\"Staff\"><match>s.*</match></lookup>\n"
				+ "</filter>\n</filterdef>");

		// The path is given with a file: prefix here and bare in refusesBadFiles, so both forms
		// are accepted.
		Filter f = new FilterDefinition("file:" + file).getFilter("username");

		// s.smith also matches Staff's s.*, but the Sales lookup comes first and wins.
		assertEquals("Sales", f.filter("s.smith"));
		assertEquals("Sales", f.filter("boss"));
		assertEquals("Staff", f.filter("sam"));
		// bossy contains boss but does not match it as a whole, so it falls to the default.
		assertEquals("Other", f.filter("bossy"));
		assertEquals("Other", f.filter("jones"));
	}

	@Test
	void refusesBadFiles() throws Exception {
		ParsingException missing = assertThrows(ParsingException.class,
				() -> new FilterDefinition(dir.resolve("none.xml").toString()));
		assertTrue(missing.getMessage().startsWith("File not found"));
		// These are refused in turn: a filter without a name, an empty default, a lookup without a
		// value, and truncated XML.
		assertThrows(ParsingException.class, () -> new FilterDefinition(
				write("<filterdef><filter default=\"x\"></filter></filterdef>")));
		assertThrows(ParsingException.class, () -> new FilterDefinition(
				write("<filterdef><filter name=\"username\" default=\"\"></filter></filterdef>")));
		assertThrows(ParsingException.class, () -> new FilterDefinition(write(
				"<filterdef><filter name=\"username\" default=\"x\"><lookup><match>a</match></lookup></filter></filterdef>")));
		assertThrows(ParsingException.class, () -> new FilterDefinition(write("<filterdef><filter")));
	}
}
