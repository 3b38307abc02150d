/*
 * Checks that SFTPPusher keeps a local file when no SSH session can be opened; the SSH classes
 * throw IOException when used, so the push can't finish and the file must still exist.
 */
package com.caldazo.sm.agent.blackberry.transfer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SFTPPusherTest {

	@Test
	void theRefusedLicenceLeavesTheFiles(@TempDir Path dir) throws Exception {
		String file = Files.writeString(dir.resolve("A1_bes_t.csv"), "a\n").toString();
		new SFTPPusher("localhost", 2222, "agent", "secret", "/feed").push(new String[] {file});
		assertTrue(new File(file).exists());
	}
}
