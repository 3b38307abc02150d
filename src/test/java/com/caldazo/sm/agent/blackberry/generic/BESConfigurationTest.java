/*
 * Writes a settings file, names it through the agentconfig system property and reads it back
 * through BESConfiguration's PropertiesHelper. It checks ${name} and %name% substitution from
 * system properties, unknown references left as written, integer parsing and time offsets with
 * unit suffixes.
 */
package com.caldazo.sm.agent.blackberry.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.caldazo.util.PropertiesHelper;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BESConfigurationTest {

	@Test
	void readsTheFileNamedByAgentconfig(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("agent.properties");
		Files.writeString(file, "localDir=${besTestHome}/data\n"
				+ "besname=%besTestName%-x\n"
				+ "unknown=${noSuchVariable}\n"
				+ "snmpPort=161\nempty=\nbadInt=12a\n"
				+ "pollInterval=5m\nrequestTimeout=1500ms\nfileInterval=2h\nday=1d\nbare=30\nbadTime=3 weeks\n");
		System.setProperty("agentconfig", file.toString());
		// These must be set before BESConfiguration is constructed for the substitutions to see
		// them.
		System.setProperty("besTestHome", "/opt/bes");
		System.setProperty("besTestName", "BES1");

		PropertiesHelper props = new BESConfiguration().getProperties();

		assertEquals("/opt/bes/data", props.getString("localDir"));
		assertEquals("BES1-x", props.getString("besname"));
		// An unknown variable is kept literally, not replaced with an empty string.
		assertEquals("${noSuchVariable}", props.getString("unknown"));
		assertNull(props.getString("missing"));
		assertEquals(161, props.getInt("snmpPort"));
		// Empty and missing values both read as 0, while a value with a non-digit throws.
		assertEquals(0, props.getInt("empty"));
		assertEquals(0, props.getInt("missing"));
		assertThrows(IllegalArgumentException.class, () -> props.getInt("badInt"));
		// 5m is 5 × 60000 = 300000 ms; 2h is 7200000 ms; a bare number counts seconds, so 30 gives
		// 30000 ms; a text unit such as weeks is refused.
		assertEquals(300000L, props.getTimeOffset("pollInterval"));
		assertEquals(1500L, props.getTimeOffset("requestTimeout"));
		assertEquals(7200000L, props.getTimeOffset("fileInterval"));
		assertEquals(86400000L, props.getTimeOffset("day"));
		assertEquals(30000L, props.getTimeOffset("bare"));
		assertEquals(0L, props.getTimeOffset("empty"));
		assertThrows(IllegalArgumentException.class, () -> props.getTimeOffset("badTime"));
	}
}
