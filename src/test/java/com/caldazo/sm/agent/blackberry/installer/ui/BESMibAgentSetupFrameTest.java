/*
 * Drives the agent's setup window on the Swing event thread: each test builds a fresh frame from a
 * settings file in its own temporary directory, shows it, and disposes of it afterwards. Fields
 * are found by their label, tables and tabbed panes by type, and buttons by their text. The group
 * tests save through the filter panel and read filters.xml back with FilterDefinition. Focus
 * changes arrive asynchronously, so the group test polls with short sleeps between invokeAndWait
 * blocks instead of asserting in one step.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import static com.caldazo.sm.agent.blackberry.installer.ui.BESAgentConfigUITest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.caldazo.sm.agent.blackberry.Filter;
import com.caldazo.sm.agent.blackberry.FilterDefinition;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The setup window in this JVM, built by init from a settings file as the launcher builds it.
 * Run under Xvfb.
 */
class BESMibAgentSetupFrameTest {

	/**
	 * Each test gets its own directory, so files written by one test never reach another.
	 */
	@TempDir
	Path dir;

	BESMibAgentSetupFrame frame;

	@BeforeEach
	void open() throws Exception {
		// The frame is constructed here, but init and setVisible run on the event thread;
		// invokeAndWait blocks until the window is filled, so the tests always see loaded
		// components.
		frame = new BESMibAgentSetupFrame();
		ConfigFileWrapper conf = new ConfigFileWrapper(settings(dir));
		SwingUtilities.invokeAndWait(() -> {
			frame.init(conf);
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception {
		// Disposal runs on the event thread and is awaited, so no window outlives its test.
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	void opensWithFiveTabsFilledFromTheSettingsAndFilterFiles() throws Exception {
		// Index 4 is the last of the five tabs.
		JTabbedPane tabs = all(frame.getContentPane(), JTabbedPane.class).get(0);
		assertEquals(5, tabs.getTabCount());
		assertEquals("Group Configuration", tabs.getTitleAt(4));
		assertEquals("BES01", field(frame, "BlackBerry Server Name: ").getText());
		assertEquals("5m", field(frame, "Poll Interval:").getText());
		// the server name's row is no taller than the others in the general tab's grid
		assertEquals(field(frame, "Poll Interval:").getParent().getPreferredSize().height,
				field(frame, "BlackBerry Server Name: ").getParent().getPreferredSize().height);
		assertEquals("public", field(frame, "Community:").getText());
		assertEquals("127.0.0.1", field(frame, "FTP Host:").getText());
		assertEquals("yyyy/MM/dd", field(frame, "MIB Date Format:").getText());
		assertEquals("Staff", field(frame, "Default Group: ").getText());
		// Column 1 shows a group's matchers joined by a semicolon: "s.*;j[a-z]+" is the two
		// matchers of Sales that the group test later reads back.
		JTable table = all(frame, JTable.class).get(0);
		assertEquals(1, table.getRowCount());
		assertEquals("Sales", table.getValueAt(0, 0));
		assertEquals("s.*;j[a-z]+", table.getValueAt(0, 1));
	}

	@Test
	void helpShowsItsMessage() throws Exception {
		// The click may open a modal dialog that blocks until it is closed, so the click is queued
		// with invokeLater; closeDialog dismisses it from the test thread and returns its text.
		SwingUtilities.invokeLater(() -> click(frame, "Help"));
		String dialog = closeDialog();
		assertTrue(dialog.startsWith("Help|"), dialog);
		assertTrue(dialog.contains("Group Configuration"), dialog);
	}

	@Test
	void groupsAreAddedEditedAndDeletedThenWrittenAsAFilterFile() throws Exception {
		JTable table = all(frame, JTable.class).get(0);
		// Waits up to 100 × 50 ms = 5 s for the window to own focus, because the later hand-off of
		// focus to OK depends on it.
		for (int i = 0; i < 100 && frame.getFocusOwner() == null; i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {
			click(frame, "Add Group");
			// Add Group appends row 1 after the seeded Sales row.
			table.setValueAt("IT", 1, 0);
			table.setValueAt("admin.*", 1, 1);
			// The ampersand checks that a character special in XML survives writing and reading
			// the filter file.
			table.setValueAt("Sales & Co", 0, 0);
			// no row selected: nothing is deleted
			click(frame, "Delete Group");
			assertEquals(2, table.getRowCount());
			click(frame, "Add Group");
			table.setValueAt("Typed", 2, 0);
			click(frame, "Add Group");
			// Row 3 is the empty row just added; selecting and deleting it brings the count back
			// to 3.
			table.setRowSelectionInterval(3, 3);
			click(frame, "Delete Group");
			assertEquals(3, table.getRowCount());
			click(frame, "Add Group");
			table.setValueAt("NoMembers", 3, 0);
			// members typed but not entered when OK is pressed, which takes the focus
			all(frame.getContentPane(), JTabbedPane.class).get(0).setSelectedIndex(4);
			// The members cell of row 2, "Typed", is edited without being committed; only the loss
			// of focus to OK should store "t.*".
			table.editCellAt(2, 1);
			((JTextComponent) table.getEditorComponent()).setText("t.*");
			table.getEditorComponent().requestFocusInWindow();
		});
		// Focus requests are asynchronous, so this waits until the editor really owns the focus.
		for (int i = 0; i < 100 && frame.getFocusOwner() != table.getEditorComponent(); i++)
			Thread.sleep(50);
		// Moving focus to OK stands for pressing it; the table must stop editing on that focus
		// loss.
		SwingUtilities.invokeAndWait(() -> button(frame, "OK").requestFocusInWindow());
		for (int i = 0; i < 100 && table.isEditing(); i++)
			Thread.sleep(50);
		// updateProperties on the frame's filter panel writes filters.xml into dir and reports
		// success.
		SwingUtilities.invokeAndWait(() -> assertTrue(all(frame, FilterPanel.class).get(0).updateProperties()));
		Filter filter = new FilterDefinition(dir.resolve("filters.xml").toString()).getFilter("username");
		Filter.Lookup[] lookups = filter.getLookups();
		// the row without members is left out
		assertEquals(3, lookups.length);
		// Lookups keep the table's row order; the renamed first row still carries both of its
		// matchers.
		assertEquals("Sales & Co", lookups[0].getValue());
		assertEquals(2, lookups[0].getMatchers().length);
		assertEquals("IT", lookups[1].getValue());
		assertEquals("admin.*", lookups[1].getMatchers()[0].getPatternString());
		assertEquals("Typed", lookups[2].getValue());
		// "t.*" arrived only through the focus loss, so this proves the edit in progress was
		// committed.
		assertEquals("t.*", lookups[2].getMatchers()[0].getPatternString());
	}

	@Test
	void everyFilterOfTheFilterFileIsSaved() throws Exception {
		// The file holds a second filter, device, besides the username filter that the group table
		// edits; saving must keep both.
		Files.writeString(dir.resolve("filters.xml"), "<filterdef>\n"
				+ "<filter name=\"username\" default=\"Staff\"><lookup value=\"Sales\"><match>s.*</match></lookup></filter>\n"
				+ "<filter name=\"device\" default=\"Phones\"><lookup value=\"Tablets\"><match>tab.*</match></lookup></filter>\n"
				+ "</filterdef>");
		ConfigFileWrapper conf = new ConfigFileWrapper(dir.resolve("agent.properties").toFile());
		// The panel is built on the event thread and never shown; it saves straight to the filter
		// file in dir.
		SwingUtilities.invokeAndWait(() -> assertTrue(new FilterPanel(conf).updateProperties()));
		FilterDefinition saved = new FilterDefinition(dir.resolve("filters.xml").toString());
		assertEquals("Staff", saved.getFilter("username").getDefault());
		assertEquals("Sales", saved.getFilter("username").getLookups()[0].getValue());
		assertEquals("Phones", saved.getFilter("device").getDefault());
		assertEquals("tab.*", saved.getFilter("device").getLookups()[0].getMatchers()[0].getPatternString());
	}

	@Test
	void serverNameAndDefaultGroupRefuseOtherCharactersAndMoreThan64() throws Exception {
		// "a1" repeated 32 times is 64 characters, exactly the limit.
		String max = "a1".repeat(32);
		SwingUtilities.invokeAndWait(() -> {
			JTextComponent name = field(frame, "BlackBerry Server Name: ");
			JTextComponent group = field(frame, "Default Group: ");
			// Space, underscore and # are each refused; because setText inserts the whole string
			// at once, the rejected insertion leaves the field empty.
			for (String bad : List.of("BES 02", "BES_02", "BES#2")) {
				name.setText(bad);
				assertEquals("", name.getText(), bad);
			}
			name.setText(max);
			assertEquals(max, name.getText());
			// With the caret at the end of 64 characters, inserting a 65th is refused and the text
			// stays unchanged.
			name.setCaretPosition(64);
			name.replaceSelection("b");
			assertEquals(max, name.getText());

			// Default Group accepts underscore, hyphen, dot, star and plus, although the server
			// name refuses underscore.
			group.setText("Grp_-.*+9");
			assertEquals("Grp_-.*+9", group.getText());
			group.setText("Grp 9");
			assertEquals("", group.getText());
			// 65 characters are rejected as a whole, so the field ends up empty.
			group.setText(max + "b");
			assertEquals("", group.getText());
		});
	}
}
