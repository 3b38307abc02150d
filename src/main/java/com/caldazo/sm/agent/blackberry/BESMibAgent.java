/*
 * Polls MIB tables on a timer and hands their rows to per-table handlers that share one file push
 * handler. init must run first: it resolves the MIB file's names to OIDs, builds the pusher, and
 * turns pollAttributes into one MibTable per table, all given to a single MibPoller. start runs
 * the push handler thread and the poller, then a Timer asks the poller for a poll at once and
 * every pollInterval after; shutdown cancels the timer first, so it starts no further polls.
 */
package com.caldazo.sm.agent.blackberry;

import com.caldazo.sm.agent.blackberry.file.FilePushHandler;
import com.caldazo.sm.agent.blackberry.generic.BESConfiguration;
import com.caldazo.sm.agent.blackberry.generic.BESLogger;
import com.caldazo.sm.agent.blackberry.generic.GenericAgent;
import com.caldazo.sm.agent.blackberry.snmp.MibPoller;
import com.caldazo.sm.agent.blackberry.snmp.MibTable;
import com.caldazo.sm.agent.blackberry.transfer.FTPPusher;
import com.caldazo.sm.agent.blackberry.transfer.Pusher;
import com.caldazo.sm.agent.blackberry.transfer.SFTPPusher;
import com.caldazo.util.PropertiesHelper;
import com.caldazo.xml.common.ParsingException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.snmp4j.smi.OID;

/**
 * The agent that AgentFramework starts: it polls the BlackBerry Enterprise Server's MIB tables
 * named by pollAttributes every pollInterval, writes their rows to CSV files and pushes the
 * finished files.
 */
public class BESMibAgent implements GenericAgent, BESMibAgentConfigConsts {

    /**
     * Only the table with this name gets a BESUserHealthTableHandler, which also receives the
     * username filter; every other table gets a plain BESTableHandler.
     */
    private static final String USER_HEALTH_TABLE = "besUserHealthTable";

    /**
     * An OBJECT IDENTIFIER, OBJECT-TYPE or MODULE-IDENTITY assignment: name ... ::= { parent n }.
     */
    private static final Pattern MIB_ASSIGNMENT = Pattern.compile(
        "\\b([a-z][\\w-]*)\\s+(?:OBJECT\\s+IDENTIFIER|OBJECT-TYPE|MODULE-IDENTITY)\\b"
        + "(?:(?!::=).)*::=\\s*\\{\\s*([a-zA-Z][\\w-]*)\\s+(\\d+)\\s*\\}", Pattern.DOTALL);

    /**
     * Fixed OIDs for the top of the tree; resolving a name ends at one of these, so a name whose
     * parents never reach them gets no OID.
     */
    private static final String[][] MIB_ROOTS = {
        {"iso", "1"}, {"org", "1.3"}, {"dod", "1.3.6"}, {"internet", "1.3.6.1"},
        {"mgmt", "1.3.6.1.2"}, {"mib-2", "1.3.6.1.2.1"}, {"private", "1.3.6.1.4"},
        {"enterprises", "1.3.6.1.4.1"}
    };

    private FilePushHandler pushHandler;
    MibPoller poller;
    private Timer pollTimer;
    /**
     * Milliseconds between polls from getTimeOffset, so "5m" gives 300000; it must be positive,
     * because start passes it to Timer.scheduleAtFixedRate, which refuses a period of zero or
     * less.
     */
    private long pollInterval;

    public String getName() {
        return "BESMibAgent";
    }

    public void init(final BESConfiguration config) {
        PropertiesHelper props = config.getProperties();
        pollInterval = props.getTimeOffset(POLL_INTERVAL);
        Map mib = readMib(props.getString(MIBFILE));
        Filter filter;
        try {
            filter = new FilterDefinition(props.getString(FILTERS)).getFilter("username");
        } catch (ParsingException ex) {
            BESLogger.error("Failed to read filters: " + ex.getMessage());
            throw new IllegalStateException(ex.getMessage());
        }

        // The pusher is null when pushing is off, and the push handler then leaves finished files
        // in place.
        pushHandler = new FilePushHandler(createPusher(props));
        ArrayList tables = new ArrayList();
        // Tables are separated by ';', each written as name:columns with columns separated by ',';
        // every definition needs a ':', or def[1] does not exist.
        String[] tableDefs = props.getString(POLL_ATTRS).split(";");
        for (int t = 0; t < tableDefs.length; t++) {
            String[] def = tableDefs[t].trim().split(":", 2);
            String tableName = def[0].trim();
            String[] columns = def[1].split(",");
            ArrayList header = new ArrayList();
            Map map = new HashMap();
            OID[] oids = new OID[columns.length];
            for (int c = 0; c < columns.length; c++) {
                // A column is either header=mibName or a bare name used as both, so
                // "userName=besUserName" gives header userName with the OID of besUserName, while
                // "loginsDelta" is used for both.
                String[] column = columns[c].trim().split("=", 2);
                header.add(column[0]);
                map.put(column[0], Integer.valueOf(c));
                // A name missing from the MIB map gives a null OID, which MibTable treats as an
                // unpolled column, as a Delta column needs.
                oids[c] = (OID) mib.get(column[column.length - 1]);
            }
            BESTableHandler handler = USER_HEALTH_TABLE.equals(tableName)
                ? new BESUserHealthTableHandler(props, pushHandler, filter, tableName, header)
                : new BESTableHandler(props, pushHandler, tableName, header);
            handler.setMap(map);
            tables.add(new MibTable(tableName, header, oids, handler));
        }
        poller = new MibPoller(getName(), props, tables, pushHandler, true);
    }

    /**
     * Reads the name to OID assignments of a MIB file.
     */
    static Map readMib(String mibFile) {
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(mibFile)), "ISO-8859-1");
        } catch (IOException ex) {
            BESLogger.error("Failed to read MIB file: " + mibFile);
            throw new IllegalStateException(ex.toString());
        }
        Map parents = new HashMap();
        // Comments from -- to the end of the line are removed first, so commented-out assignments
        // are not matched.
        Matcher m = MIB_ASSIGNMENT.matcher(text.replaceAll("--[^\\n]*", ""));
        while (m.find()) {
            parents.put(m.group(1), new String[] {m.group(2), m.group(3)});
        }
        Map oids = new HashMap();
        for (int i = 0; i < MIB_ROOTS.length; i++) {
            oids.put(MIB_ROOTS[i][0], new OID(MIB_ROOTS[i][1]));
        }
        for (Iterator i = parents.keySet().iterator(); i.hasNext();) {
            resolve((String) i.next(), parents, oids);
        }
        return oids;
    }

    /**
     * Resolves a name through its parent chain and stores each result in oids for reuse; for foo
     * ::= { enterprises 7 } and bar ::= { foo 2 }, bar becomes 1.3.6.1.4.1.7.2. It returns null
     * when the chain ends in a name with neither an OID nor an assignment.
     */
    private static OID resolve(String name, Map parents, Map oids) {
        OID oid = (OID) oids.get(name);
        String[] assignment = (String[]) parents.get(name);
        if (oid == null && assignment != null) {
            OID parent = resolve(assignment[0], parents, oids);
            if (parent != null) {
                // The parent is copied because append changes the OID it is called on, which would
                // otherwise alter the parent's stored entry.
                oid = new OID(parent).append(Integer.parseInt(assignment[1]));
                oids.put(name, oid);
            }
        }
        return oid;
    }

    private static Pusher createPusher(PropertiesHelper props) {
        if (!"true".equalsIgnoreCase(props.getString(PUSHFILES))) {
            return null;
        }
        String host = props.getString(FTPHOST);
        int port = props.getInt(FTPPORT);
        String user = props.getString(FTPUSERNAME);
        String password = props.getString(FTPPASSWORD);
        String remoteDir = props.getString(REMOTEDIR);
        // Only "sftp", in any case, picks SFTP; any other value, or none, gives plain FTP.
        if ("sftp".equalsIgnoreCase(props.getString(FTPPROTOCOL))) {
            return new SFTPPusher(host, port, user, password, remoteDir);
        }
        return new FTPPusher(host, port, user, password, remoteDir);
    }

    /**
     * Starts the threads, polls now and then every pollInterval.
     */
    public void start() {
        pushHandler.start();
        poller.start();
        pollTimer = new Timer(getName() + "PollTimer");
        // A delay of 0 runs the first poll at once; each run stamps the poll with its own start
        // time, and all runs share the timer's one thread.
        pollTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                poller.poll(new Date());
            }
        }, 0L, pollInterval);
    }

    /**
     * Stops polling, then shuts the poller, which closes and renames the current files, and the
     * push handler down.
     */
    public void shutdown() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        poller.shutdown();
        pushHandler.shutdown();
    }
}
