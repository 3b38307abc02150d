/*
 * Checks that the push handler gives the pusher only finished files of the requested type, in name
 * order, and does nothing when it has no pusher.
 */
package com.caldazo.sm.agent.blackberry.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldazo.sm.agent.blackberry.transfer.Pusher;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilePushHandlerTest {

	@Test
	void handsOnlyTheFinishedFilesOfTheRequestedTypeAndNothingWithoutAPusher(@TempDir Path dir) throws Exception {
		// A2 is written before A1 to show the result is sorted. The .tmp file is still open, and
		// the allusers and servers files are other types.
		for (String name : new String[] {"A2_bes_users.csv", "A1_bes_users.csv", "A3_bes_users.csv.tmp",
				"A1_bes_allusers.csv", "A1_bes_servers.csv"}) {
			Files.writeString(dir.resolve(name), "x\n");
		}
		String[][] pushed = new String[1][];
		// push is overridden to record the list, so no FTP connection is made.
		Pusher pusher = new Pusher("localhost", 21, "u", "p", "/") {
			public void push(String[] files) {
				pushed[0] = files;
			}
		};

		// With a null pusher nothing is pushed and the files stay in place.
		new FilePushHandler(null).push(new FilePushRequest("users", dir.toString()));
		assertNull(pushed[0]);
		assertTrue(new File(dir.toFile(), "A1_bes_users.csv").exists());

		new FilePushHandler(pusher).push(new FilePushRequest("users", dir.toString()));
		// allusers is left out even though its name contains users, so the whole type part must
		// match.
		assertArrayEquals(new String[] {dir.resolve("A1_bes_users.csv").toString(),
				dir.resolve("A2_bes_users.csv").toString()}, pushed[0]);
	}
}
