/*
 * Runs FTPPusher against an in-process fake FTP server with an in-memory Unix file system, one
 * user whose home is /home/agent, and a target directory /feed. Before each test, two CSV files
 * are written to the temporary directory. A successful push must land both files in /feed under
 * their own names, leave no .tmp file behind, and delete the local copies. A wrong password or a
 * missing directory must leave the local files in place.
 */
package com.caldazo.sm.agent.blackberry.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

class FTPPusherTest {

	@TempDir
	Path dir;

	FakeFtpServer server;
	UnixFakeFileSystem fs;
	String[] files;

	@BeforeEach
	void start() throws Exception {
		fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/home/agent"));
		fs.add(new DirectoryEntry("/feed"));
		server = new FakeFtpServer();
		// Port 0 picks a free port; getServerControlPort gives the real one once the server has
		// started.
		server.setServerControlPort(0);
		server.addUserAccount(new UserAccount("agent", "secret", "/home/agent"));
		server.setFileSystem(fs);
		server.start();
		// These are the full local paths, in the order push receives them.
		files = new String[] {write("A1_bes_t.csv", "a,b\n1,2\n"), write("A2_bes_t.csv", "x\n")};
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	private String write(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	@Test
	void uploadsUnderATmpNameRenamesAndDeletesTheLocalCopy() throws Exception {
		new FTPPusher("localhost", server.getServerControlPort(), "agent", "secret", "/feed").push(files);

		FileEntry first = (FileEntry) fs.getEntry("/feed/A1_bes_t.csv");
		assertEquals("a,b\n1,2\n", new String(first.createInputStream().readAllBytes()));
		assertTrue(fs.exists("/feed/A2_bes_t.csv"));
		// The .tmp name used during upload must be gone once the rename has happened.
		assertFalse(fs.exists("/feed/A1_bes_t.csv.tmp"));
		assertFalse(new File(files[0]).exists());
		assertFalse(new File(files[1]).exists());
	}

	@Test
	void leavesTheFilesWhenTheServerRefuses() throws Exception {
		// The wrong password is refused at login.
		new FTPPusher("localhost", server.getServerControlPort(), "agent", "wrong", "/feed").push(files);
		// /nodir doesn't exist in the fake file system.
		new FTPPusher("localhost", server.getServerControlPort(), "agent", "secret", "/nodir").push(files);

		// Neither refused push uploads anything, and both local files survive.
		assertNull(fs.getEntry("/feed/A1_bes_t.csv"));
		assertTrue(new File(files[0]).exists());
		assertTrue(new File(files[1]).exists());
	}
}
