/*
 * Checks that GeneralPropertyPanel loads and saves a settings file through ConfigFileWrapper, that
 * a save which can't write the file shows an error dialog and returns false, and that
 * SizeDocument's demo window holds at most five characters.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import static com.caldazo.sm.agent.blackberry.installer.ui.BESAgentConfigUITest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GeneralPropertyPanel over a settings file, and SizeDocument's demo. Run under Xvfb.
 */
class GeneralPropertyPanelTest {

	@TempDir
	Path dir;

	@Test
	void loadsAndSavesInterval() throws Exception {
		File file = dir.resolve("agent.properties").toFile();
		Files.writeString(file.toPath(), "interval=5\nbesname=BES01\n");
		// no agentTimezone in the file, and user.timezone unset as in a fresh JVM
		String userTimezone = System.clearProperty("user.timezone");
		GeneralPropertyPanel panel;
		try {
			panel = new GeneralPropertyPanel(new ConfigFileWrapper(file));
		}
		finally {
			if (userTimezone != null)
				System.setProperty("user.timezone", userTimezone);
		}
		assertEquals("5", field(panel, "Interval:").getText());

		field(panel, "Interval:").setText("10");
		// Saving writes the changed interval, keeps besname although the panel didn't touch it,
		// and fills agentTimezone from the JVM's default zone because the file had none.
		assertTrue(panel.updateProperties());
		assertEquals("10", load(file).getProperty("interval"));
		assertEquals(TimeZone.getDefault().getID(), load(file).getProperty("agentTimezone"));
		assertEquals("BES01", load(file).getProperty("besname"));
		assertEquals("10", field(new GeneralPropertyPanel(new ConfigFileWrapper(file)), "Interval:").getText());
	}

	@Test
	void aFailedSaveIsToldAndReturnsFalse() throws Exception {
		File file = dir.resolve("agent.properties").toFile();
		Files.writeString(file.toPath(), "interval=5\n");
		GeneralPropertyPanel panel = new GeneralPropertyPanel(new ConfigFileWrapper(file));
		// the file can no longer be written
		Files.delete(file.toPath());
		Files.createDirectory(file.toPath());
		AtomicBoolean saved = new AtomicBoolean(true);
		// The error dialog blocks, so the save is queued; saved starts at true, so only a real
		// false result passes.
		SwingUtilities.invokeLater(() -> saved.set(panel.updateProperties()));
		String dialog = closeDialog();
		assertTrue(dialog.startsWith("Configuration Error|I/O Error:"), dialog);
		// The empty task runs after the queued save has returned, so saved holds its result.
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(saved.get());
	}

	@Test
	void sizeDocumentDemoTakesAtMostFiveCharacters() throws Exception {
		SizeDocument.main(new String[0]);
		JFrame frame = await(JFrame.class);
		try {
			Document doc = all(frame.getContentPane(), JTextField.class).get(0).getDocument();
			// Six characters into an empty document exceed the limit and are refused whole; the
			// length stays 0.
			doc.insertString(0, "abcdef", null);
			assertEquals(0, doc.getLength());
			doc.insertString(0, "abc", null);
			doc.insertString(3, "de", null);
			// "abcde" already fills five places, so "f" is refused.
			doc.insertString(5, "f", null);
			assertEquals("abcde", doc.getText(0, doc.getLength()));
		}
		finally {
			frame.dispose();
		}
	}
}
