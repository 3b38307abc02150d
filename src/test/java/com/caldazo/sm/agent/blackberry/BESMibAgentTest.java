/*
 * Runs the agent from the shipped settings file, with only the SNMP port, data folder and request
 * timeout overridden, against an in-process SNMP responder. The test sets user and server table
 * values in the responder, then drives polls directly through agent.poller.executePoll with chosen
 * dates. The agent writes one CSV per table into the data folder, ending in .tmp while open. The
 * first test checks the written figures across polls, a restart of the polled server and an
 * unreachable one. The second checks that a walk whose bulk requests always fail still ends. The
 * third runs the timer and pushes finished files to a fake FTP server.
 */
package com.caldazo.sm.agent.blackberry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldazo.sm.agent.blackberry.generic.BESConfiguration;
import com.caldazo.sm.agent.blackberry.snmp.MibPoller;
import com.caldazo.sm.agent.blackberry.snmp.MibTable;
import com.caldazo.sm.agent.blackberry.snmp.SnmpResponder;
import com.caldazo.sm.agent.blackberry.snmp.TableHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.snmp4j.PDU;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;

/**
 * Runs the agent as AgentFramework does, from the shipped settings, against an SNMP responder on
 * loopback.
 */
class BESMibAgentTest {

	/**
	 * Column prefix of the user table; a column number and a row index are appended, so USERS +
	 * "2.1" is column 2 of row 1. SERVERS works the same way.
	 */
	static final String USERS = "1.3.6.1.4.1.32473.1.1.1.";
	static final String SERVERS = "1.3.6.1.4.1.32473.1.2.1.";
	/**
	 * Text form of the MIB dates; the static block sets GMT so the text does not depend on the
	 * host's zone.
	 */
	static final SimpleDateFormat MIB_DATE = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
	static final String HEALTH_HEADER = "besUserHealthUserName,besUserHealthLastInteractionWithDevice,"
			+ "besUserHealthMsgPending,besUserHealthMsgToHandheld,besUserHealthAvgLatencyInSecLast10Msg,"
			+ "lastErrorTime,lastErrorTimeDelta,UserGroup,ActiveUser,MSAvailable,MSAVailableAllUsers,"
			+ "TotalMsgLatency,MsgLatencyDenom,TZ,Enterprise";

	static {
		MIB_DATE.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	@TempDir
	Path dir;
	Path data;
	SnmpResponder snmp;
	BESMibAgent agent;

	@BeforeEach
	void start() throws Exception {
		data = Files.createDirectory(dir.resolve("data"));
		snmp = new SnmpResponder();
		// A non-ASCII server name checks that UTF-8 text reaches the CSV intact.
		snmp.set(SERVERS + "2.1", new OctetString("bes-wëst".getBytes(StandardCharsets.UTF_8)));
		snmp.set(SERVERS + "4.1", new Gauge32(3));
	}

	@AfterEach
	void stop() throws Exception {
		snmp.close();
	}

	/** The shipped settings, pointed at the responder and the temporary folder. */
	void startAgent(String... overrides) throws Exception {
		Properties p = new Properties();
		// Read relative to the working directory, so the tests must run from the project root.
		try (FileInputStream in = new FileInputStream("src/main/resources/conf/besmibagent.properties")) {
			p.load(in);
		}
		p.setProperty("snmpPort", String.valueOf(snmp.port));
		p.setProperty("localDir", data.toString());
		// Keeps the failed poll after the responder closes short.
		p.setProperty("requestTimeout", "200ms");
		// Overrides come as key, value pairs; an odd count would throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < overrides.length; i += 2) {
			p.setProperty(overrides[i], overrides[i + 1]);
		}
		File file = dir.resolve("agent.properties").toFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			p.store(out, null);
		}
		// Must be set before BESConfiguration is constructed, which reads the file this property
		// names.
		System.setProperty("agentconfig", file.getPath());
		agent = new BESMibAgent();
		agent.init(new BESConfiguration());
	}

	/**
	 * Fills columns 2 to 7 of row i. The last interaction time is the poll time minus minutesAgo,
	 * so minutesAgo 5 is 300000 ms earlier and appears as 5 in the CSV.
	 */
	void user(int i, String name, Date poll, int minutesAgo, int pending, int toHandheld, int latency, String error) {
		snmp.set(USERS + "2." + i, new OctetString(name.getBytes(StandardCharsets.UTF_8)));
		snmp.set(USERS + "3." + i, new OctetString(MIB_DATE.format(new Date(poll.getTime() - minutesAgo * 60000L))));
		snmp.set(USERS + "4." + i, new Integer32(pending));
		snmp.set(USERS + "5." + i, new Counter32(toHandheld));
		snmp.set(USERS + "6." + i, new Integer32(latency));
		snmp.set(USERS + "7." + i, new OctetString(error));
	}

	/**
	 * The uptime and the forwarded counter are set per poll, so successive calls can move them
	 * forward or back.
	 */
	void poll(Date date, long uptime, long forwarded, String jsmithError) {
		user(1, "jsmith", date, 5, 3, 20, 4, jsmithError);
		user(2, "s.josé", date, 20, 0, 10, 7, "2026/01/05-08:00:00");
		user(3, "boss", date, 120, 2, 9, 9, "2026/01/05-09:30:00");
		snmp.set("1.3.6.1.2.1.1.3.0", new TimeTicks(uptime));
		snmp.set(SERVERS + "3.1", new Counter32(forwarded));
		agent.poller.executePoll(date);
	}

	List<String> lines(String table) throws Exception {
		// Exactly one file is expected per table; the failure message lists the folder.
		File[] files = data.toFile().listFiles((d, n) -> n.endsWith("_BES01_" + table + ".csv"));
		assertEquals(1, files.length, Arrays.toString(data.toFile().list()));
		return Files.readAllLines(files[0].toPath());
	}

	void awaitFiles(int n, String suffix) throws Exception {
		// Waits at most 200 × 50 ms = 10 s and returns quietly on timeout, leaving later
		// assertions to fail.
		for (int i = 0; i < 200 && data.toFile().list((d, f) -> f.endsWith(suffix)).length < n; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	void writesTheUserHealthFiguresFromTheSecondPollOnAndClearsDeltasAfterAReboot() throws Exception {
		startAgent("pollInterval", "2m", "pushFiles", "false");
		// Waits until initialisation has opened three temporary files, one per table.
		awaitFiles(3, ".csv.tmp");
		// Rounded down to whole seconds, as the MIB dates carry no milliseconds, so the
		// minutes-ago values come out exact.
		long t = System.currentTimeMillis() / 1000 * 1000;
		Date t1 = new Date(t), t2 = new Date(t + 120000), t3 = new Date(t + 240000);

		// The first poll writes no data rows, only a baseline. The second gives deltas, such as
		// 130 − 100 = 30 messages forwarded and a changed error time for user 1. The third has a
		// lower uptime, 500 after 13000, so its delta columns are left empty.
		poll(t1, 1000, 100, "2026/12/01-10:00:00");
		poll(t2, 13000, 130, "2026/12/18-10:00:00");
		poll(t3, 500, 135, "2026/12/18-10:30:00");
		// With the responder closed, the fourth poll fails and writes only a connect row of 0.
		snmp.close();
		poll(new Date(t + 360000), 0, 0, "");
		agent.shutdown();

		SimpleDateFormat adapter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
		adapter.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		// The expected error time is produced with this pattern and zone, as the adapter column is
		// expected to show it.
		String error = adapter.format(MIB_DATE.parse("2026/12/18-10:00:00"));
		assertEquals(List.of(HEALTH_HEADER,
				"jsmith,5,3,20,4," + error + ",1,Staff,1,900.0,900.0,40,10,GMT,BES01",
				"s.josé,20,0,10,7,,0,Sales,0,,450.0,70,10,GMT,BES01",
				"boss,120,2,9,9,,0,Management,0,0.0,0.0,,10,GMT,BES01",
				"jsmith,5,3,20,4,,,Staff,1,900.0,900.0,40,10,GMT,BES01",
				"s.josé,20,0,10,7,,,Sales,0,,450.0,70,10,GMT,BES01",
				"boss,120,2,9,9,,,Management,0,0.0,0.0,,10,GMT,BES01"), lines("besUserHealthTable"));
		assertEquals(List.of("besServerName,besServerMsgsForwarded,besServerMsgsForwardedDelta,besServerUsersEnabled,TZ,Enterprise",
				"bes-wëst,130,30,3,GMT,BES01",
				"bes-wëst,135,,3,GMT,BES01"), lines("besServerTable"));
		assertEquals(List.of("besInstance,Enterprise,ConnectSuccess",
				"1,BES01,2", "1,BES01,2", "1,BES01,2", "1,BES01,0"), lines("besMibConnect"));
		// After shutdown no temporary file remains.
		assertEquals(0, data.toFile().list((d, n) -> n.endsWith(".tmp")).length);
	}

	@Test
	void aWalkWhoseRequestsKeepFailingEndsAndThePollGoesOn() throws Exception {
		startAgent("pushFiles", "false");
		int[] polls = {0};
		// Counts startPoll calls, so the test can see the poll began once and ended.
		TableHandler handler = new TableHandler() {
			public void startPoll(String name, Date d) { polls[0]++; }
			public void process(Object[] row) {}
			public void stopPoll() {}
			public void shutdown() {}
		};
		ArrayList<MibTable> tables = new ArrayList<>(List.of(new MibTable("users", List.of("name"), new OID[] {new OID(USERS + "2")}, handler)));
		// Every GETBULK request throws, so the walk never advances; other request types still
		// reach the responder.
		MibPoller poller = new MibPoller("failing", new BESConfiguration().getProperties(), tables, null, false) {
			public PDU sendRequest(PDU pdu) throws IOException {
				if (pdu.getType() == PDU.GETBULK) {
					throw new IOException("send failed");
				}
				return super.sendRequest(pdu);
			}
		};
		snmp.set("1.3.6.1.2.1.1.3.0", new TimeTicks(1000));
		// The preemptive 10 s limit turns an endless walk into a failure instead of a hang.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> poller.executePoll(new Date()));
		assertEquals(1, polls[0]);
		poller.shutdown();
		agent.shutdown();
	}

	@Test
	void pushesEachFinishedFileOverFtpAndRenamesTheCurrentOnesAtShutdown() throws Exception {
		UnixFakeFileSystem fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/feed"));
		FakeFtpServer ftp = new FakeFtpServer();
		// Port 0 lets the fake server pick a free port, which is read back for the agent's
		// settings.
		ftp.setServerControlPort(0);
		ftp.addUserAccount(new UserAccount("agent", "agent", "/feed"));
		ftp.setFileSystem(fs);
		ftp.start();
		try {
			// The first file must live for two polls: start early in a minute.
			long second = System.currentTimeMillis() / 1000 % 60;
			if (second >= 50) {
				// At second 55, for example, this sleeps (61 − 55) × 1000 = 6000 ms, into the next
				// minute.
				Thread.sleep((61 - second) * 1000);
			}
			startAgent("pollInterval", "1s", "fileInterval", "1m", "ftpPort", String.valueOf(ftp.getServerControlPort()),
					"remoteDir", "/feed");
			Date now = new Date();
			user(1, "jsmith", now, 5, 3, 20, 4, "");
			snmp.set("1.3.6.1.2.1.1.3.0", new TimeTicks(1000));
			snmp.set(SERVERS + "3.1", new Counter32(100));
			// Starts timed polling every second; files roll over on the one-minute file interval.
			agent.start();
			// Waits at most 800 × 100 ms = 80 s for three CSV files on the server, then 500 ms
			// more before shutting down.
			for (int i = 0; i < 800 && fs.listNames("/feed").stream().filter(n -> n.toString().endsWith(".csv")).count() < 3; i++) {
				Thread.sleep(100);
			}
			Thread.sleep(500);
			agent.shutdown();

			List<?> pushed = fs.listNames("/feed");
			// Exactly the three finished files are pushed. A pushed file is removed locally, and
			// the three current files stay, renamed without .tmp.
			assertEquals(3, pushed.size(), pushed.toString());
			String health = pushed.stream().map(Object::toString).filter(n -> n.endsWith("_BES01_besUserHealthTable.csv")).findFirst().get();
			FileEntry entry = (FileEntry) fs.getEntry("/feed/" + health);
			String text = new String(entry.createInputStream().readAllBytes());
			assertTrue(text.startsWith(HEALTH_HEADER + "\njsmith,5,3,20,4,"), text);
			assertFalse(new File(data.toFile(), health).exists());
			String[] left = data.toFile().list();
			assertEquals(3, left.length, Arrays.toString(left));
			assertEquals(0, data.toFile().list((d, n) -> n.endsWith(".tmp")).length, Arrays.toString(left));
		} finally {
			ftp.stop();
		}
	}
}
