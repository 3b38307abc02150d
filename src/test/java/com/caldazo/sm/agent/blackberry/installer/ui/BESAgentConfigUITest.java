/*
 * Runs the configuration program in a child JVM per scenario, because the program ends with
 * System.exit. Driver runs in that child: a daemon thread plays the user through Swing component
 * lookups while main runs the program. The parent collects the exit code and combined output in
 * the form code|output, then checks the saved settings and filter file. The scenarios are ok,
 * cancel and close on the setup frame, and dialog, which closes the first message dialog and
 * prints its title and message.
 */
package com.caldazo.sm.agent.blackberry.installer.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.caldazo.sm.agent.blackberry.Filter;
import com.caldazo.sm.agent.blackberry.FilterDefinition;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The configuration program as a user starts it, each run in its own JVM (it ends with
 * System.exit); a Driver inside the child plays the user. Run under Xvfb.
 */
class BESAgentConfigUITest {

	/**
	 * Passed to the program as the name of the frame class to show.
	 */
	static final String FRAME = BESMibAgentSetupFrame.class.getName();

	@TempDir
	Path dir;

	/** Writes a settings file and the filter file it names into dir. */
	static File settings(Path dir) throws Exception {
		// The properties name this filter file, so the program loads and saves the group table
		// through it.
		Path filters = dir.resolve("filters.xml");
		Files.writeString(filters, "<filterdef>\n<filter name=\"username\" default=\"Staff\">\n"
				+ "<lookup value=\"Sales\"><match>s.*</match><match>j[a-z]+</match></lookup>\n"
				+ "</filter>\n</filterdef>");
		Path file = dir.resolve("agent.properties");
		Files.writeString(file, "besname=BES01\npollInterval=5m\nfileInterval=15m\nagentTimezone=UTC\n"
				+ "adapterTimezone=UTC\nmibHost=127.0.0.1\nsnmpPort=1161\ncommunity=public\n"
				+ "requestTimeout=10s\nlocalDir=/tmp\npushFiles=true\nftpHost=127.0.0.1\n"
				+ "mibDateFormat=yyyy/MM/dd\nmsgLatencyThreshold=60\nfilters=" + filters + "\n");
		return file.toFile();
	}

	/**
	 * Collects every descendant of the given type, depth first; the root itself is not checked.
	 */
	static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	/** The text field a label with this text stands for. */
	static JTextComponent field(Container root, String label) {
		// The label's labelFor is cast to a text component, so a label tied to anything else fails
		// with ClassCastException.
		for (JLabel l : all(root, JLabel.class))
			if (label.equals(l.getText()))
				return (JTextComponent) l.getLabelFor();
		throw new AssertionError("no label " + label);
	}

	static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	static void click(Container root, String text) {
		button(root, text).doClick();
	}

	/**
	 * Waits for a showing window of the given type with its content built; looked for on the
	 * event thread, as a window built on another thread may seem showing before it is.
	 */
	static <T extends Window> T await(Class<T> type) throws Exception {
		List<T> found = new ArrayList<>();
		// Looks at most 200 times, 50 ms apart, so about 10 s.
		for (int i = 0; i < 200; i++) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing()
							&& ((RootPaneContainer) w).getContentPane().getComponentCount() > 0)
						found.add(type.cast(w));
			});
			if (!found.isEmpty())
				return found.get(0);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Waits for a message dialog, closes it and returns its title and message. */
	static String closeDialog() throws Exception {
		JDialog d = await(JDialog.class);
		JOptionPane pane = all(d, JOptionPane.class).get(0);
		// The click is only queued, so this returns without waiting for the dialog to close.
		SwingUtilities.invokeLater(() -> click(pane, "OK"));
		return d.getTitle() + "|" + pane.getMessage();
	}

	/** Runs in the child JVM: plays the scenario args[0], then starts the program with the rest. */
	public static class Driver {
		public static void main(String[] args) throws Exception {
			String scenario = args[0];
			// The user thread is a daemon, so it never keeps the child alive once the program's
			// own threads end.
			Thread user = new Thread(() -> {
				try {
					if (scenario.equals("dialog")) {
						// Printed to standard output so the parent finds it in the log.
						System.out.println("DIALOG " + closeDialog());
						return;
					}
					SetupFrame frame = await(SetupFrame.class);
					SwingUtilities.invokeAndWait(() -> {
						field(frame, "Poll Interval:").setText("7m");
						field(frame, "Community:").setText("private");
						field(frame, "FTP Host:").setText("localhost");
						field(frame, "MIB Date Format:").setText("dd.MM.yyyy");
						// The added group becomes row 1, after the existing Sales lookup. Patterns
						// in one cell are separated by semicolons, giving two matchers.
						click(frame, "Add Group");
						JTable table = all(frame, JTable.class).get(0);
						table.setValueAt("IT", 1, 0);
						table.setValueAt("admin.*;root", 1, 1);
						// close sends a window-closing event; any other scenario clicks OK or
						// Cancel.
						if (scenario.equals("close"))
							frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
						else
							click(frame, scenario.equals("ok") ? "OK" : "Cancel");
					});
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			});
			user.setDaemon(true);
			user.start();
			// The program gets every argument after the scenario, which may be none, as in the
			// missing-frame case.
			String[] rest = new String[args.length - 1];
			System.arraycopy(args, 1, rest, 0, rest.length);
			BESAgentConfigUI.main(rest);
		}
	}

	/** Starts the program in a child JVM; returns its exit code and output. */
	static String run(String property, String... args) throws Exception {
		// the test classes may come from a class loader of the test runner, not java.class.path
		String cp = System.getProperty("java.class.path");
		// The loader's URLs are appended to the class path so the child can load Driver.
		if (Driver.class.getClassLoader() instanceof URLClassLoader)
			for (URL url : ((URLClassLoader) Driver.class.getClassLoader()).getURLs())
				cp += File.pathSeparator + new File(url.toURI());
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", cp));
		// Without this option the property stays unset in the child, which one dialog case needs.
		if (property != null)
			cmd.add("-Dagentconfigfile=" + property);
		cmd.add(Driver.class.getName());
		cmd.addAll(List.of(args));
		File log = File.createTempFile("configui", ".log");
		log.deleteOnExit();
		// Output goes to a file rather than a pipe, so a chatty child cannot block on a full pipe.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		// A child still running after 30 s is killed. The assertion comes after reading the log,
		// so its message carries the output.
		boolean ended = p.waitFor(30, TimeUnit.SECONDS);
		if (!ended)
			p.destroyForcibly().waitFor();
		String out = Files.readString(log.toPath());
		assertTrue(ended, out);
		return p.exitValue() + "|" + out;
	}

	static Properties load(File file) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	@Test
	void okSavesEveryTabAndTheGroupTableThenEnds() throws Exception {
		File file = settings(dir);
		assertTrue(run(file.getPath(), "ok", FRAME).startsWith("0|"));

		Properties saved = load(file);
		assertEquals("7m", saved.getProperty("pollInterval"));
		assertEquals("private", saved.getProperty("community"));
		assertEquals("localhost", saved.getProperty("ftpHost"));
		assertEquals("dd.MM.yyyy", saved.getProperty("mibDateFormat"));
		assertEquals("BES01", saved.getProperty("besname"));
		// a key no tab shows is kept
		assertEquals("60", saved.getProperty("msgLatencyThreshold"));

		Filter filter = new FilterDefinition(saved.getProperty("filters")).getFilter("username");
		assertEquals("Staff", filter.getDefault());
		Filter.Lookup[] lookups = filter.getLookups();
		// The original Sales lookup stays first, and the added IT lookup follows with its two
		// patterns split at the semicolon.
		assertEquals(2, lookups.length);
		assertEquals("Sales", lookups[0].getValue());
		assertEquals("IT", lookups[1].getValue());
		assertEquals("admin.*", lookups[1].getMatchers()[0].getPatternString());
		assertEquals("root", lookups[1].getMatchers()[1].getPatternString());
	}

	@Test
	void okWithoutAgentTimezoneSavesTheDefaultZone() throws Exception {
		// the child is a fresh JVM, in which user.timezone stays unset until the default zone is asked for
		File file = settings(dir);
		// Drops the agentTimezone line, so the program must fill it in.
		Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("agentTimezone=UTC\n", ""));
		String out = run(file.getPath(), "ok", FRAME);
		assertTrue(out.startsWith("0|"), out);
		// Parent and child share one environment, so both pick the same default zone.
		assertEquals(TimeZone.getDefault().getID(), load(file).getProperty("agentTimezone"));
	}

	@Test
	void cancelAndClosingEndWithoutSaving() throws Exception {
		File file = settings(dir);
		byte[] before = Files.readAllBytes(file.toPath());
		byte[] filtersBefore = Files.readAllBytes(dir.resolve("filters.xml"));
		for (String scenario : new String[] {"cancel", "close"}) {
			assertTrue(run(file.getPath(), scenario, FRAME).startsWith("0|"), scenario);
			// A byte-for-byte comparison shows that neither cancelling nor closing rewrote either
			// file.
			assertArrayEquals(before, Files.readAllBytes(file.toPath()), scenario);
			assertArrayEquals(filtersBefore, Files.readAllBytes(dir.resolve("filters.xml")), scenario);
		}
	}

	@Test
	void missingFrameArgumentPropertyOrFileIsToldInADialog() throws Exception {
		File file = settings(dir);
		// Without the frame argument the program shows the message and exits with code 255.
		String out = run(file.getPath(), "dialog");
		assertTrue(out.startsWith("255|"), out);
		assertTrue(out.contains("DIALOG Agent-specific frame definition must be provided."), out);

		out = run(null, "dialog", FRAME);
		assertTrue(out.startsWith("255|"), out);
		assertTrue(out.contains("DIALOG System parameter 'agentconfigfile' must be set."), out);

		out = run(dir.resolve("none.properties").toString(), "dialog", FRAME);
		assertTrue(out.startsWith("255|"), out);
		// Only the end of the message is checked, as it begins with the path.
		assertTrue(out.contains("none.properties does not exist."), out);

		out = run(file.getPath(), "dialog", "no.such.Frame");
		assertTrue(out.startsWith("255|"), out);
		// The message part names the exception class after the separator.
		assertTrue(out.contains("DIALOG Agent-specific frame definition not found.|ClassNotFoundException"), out);
	}

	@Test
	void anUnreadableFilterFileIsToldInADialog() throws Exception {
		File file = settings(dir);
		// A filter without a default cannot be read, so a configuration error dialog appears
		// before any frame. Its message joins the lines with \r\n.
		Files.writeString(dir.resolve("filters.xml"), "<filterdef><filter name=\"username\"></filter></filterdef>");
		String out = run(file.getPath(), "dialog", FRAME);
		assertTrue(out.startsWith("255|"), out);
		assertTrue(out.contains("DIALOG Configuration Error|Filter File I/O Error:\r\nNo default supplied"), out);
	}
}
