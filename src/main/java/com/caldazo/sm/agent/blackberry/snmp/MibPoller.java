/*
 * Runs a background thread that polls an SNMP v2c agent on request. Callers queue poll dates with
 * poll(), and run() takes at most one queued request per pass, then waits up to a second on the
 * poller itself. executePoll() first reads sysUpTime and resets every table when a reboot is seen,
 * then walks each table's OIDs with GETBULK requests, handing each returned binding to its table.
 * After the walk it can append a connect-result row to a CSV file. The finished flag set by
 * shutdown() is checked throughout these loops so that a poll stops early.
 */
package com.caldazo.sm.agent.blackberry.snmp;

import com.caldazo.concurrent.Queue;
import com.caldazo.sm.agent.blackberry.file.BESMibCSVFileHandler;
import com.caldazo.sm.agent.blackberry.file.FilePushHandler;
import com.caldazo.sm.agent.blackberry.generic.BESLogger;
import com.caldazo.sm.agent.blackberry.poll.PollDateRequest;
import com.caldazo.util.PropertiesHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class MibPoller extends Thread
{
    PropertiesHelper props;
    final String hostname;
    int port;
    final String community;
    /**
     * Holds MibTable instances, cast on each use; they are reset, walked, ended and shut down in
     * list order.
     */
    ArrayList tables;

    public static final String SYSUPTIME = "1.3.6.1.2.1.1.3.0";
    public static final String NEXT_SYSUPTIME = "1.3.6.1.2.1.1.3";
    static final OID sysUptime = new OID(SYSUPTIME);
    static final OID nextSysUptime = new OID(NEXT_SYSUPTIME);
    /**
     * Last sysUpTime in ticks; zero means no reading yet, so the first valid reading is never
     * treated as a reboot.
     */
    long lastUptime = 0L;
    long interval = 0L;
    String agentName = null;
    String besName = null;

    Snmp snmp;
    CommunityTarget target;
    long snmpRequestTimeout;

    private BESMibCSVFileHandler csvFileHandler;

    /**
     * Used both as a status and as a multiplier in writeMIBConnect, where failure zeroes the
     * written minutes.
     */
    private  static final int CONNECT_SUCCESS = 1;
    private  static final int CONNECT_FAIL    = 0;

    private boolean finished = false;

    private Queue pollRequestQueue;
    private boolean canWriteMibConnect;
    /**
     * Column names for the besMibConnect CSV, matching the three values that writeMIBConnect
     * writes in the same order.
     */
    private static final ArrayList mibConnectHeader = new ArrayList();

    static {
        mibConnectHeader.add("besInstance");
        mibConnectHeader.add("Enterprise");
        mibConnectHeader.add("ConnectSuccess");
    }

    /**
     * Fails with IllegalStateException if the host cannot be resolved or the UDP transport cannot
     * listen, so no poller exists without a usable session.
     */
    public MibPoller(String name, PropertiesHelper props, ArrayList tables, FilePushHandler pushHandler, boolean canWriteMibConnect)
    {
        super(name);

        this.props = props;

        hostname = props.getString("mibHost");
        port = props.getInt("snmpPort");

        community = props.getString("community");

        this.tables = tables;
        this.canWriteMibConnect = canWriteMibConnect;

        snmpRequestTimeout = props.getTimeOffset("requestTimeout");
        // Zero or negative configured timeouts fall back to 1500, which is then given to the
        // target as the per-request timeout.
        if(snmpRequestTimeout <= 0L)
            snmpRequestTimeout = 1500L;

        interval = props.getTimeOffset("pollInterval");
        agentName = props.getString("besname");
        // agentName and besName both read the same besname property; only besName is written to
        // the CSV.
        besName   = props.getString("besname");

        // create SNMP stuff
        target = new CommunityTarget();
        target.setCommunity(new OctetString(community));
        InetAddress addr = null;
        try {
            addr = InetAddress.getByName(hostname);
        } catch (UnknownHostException uhex) {
            BESLogger.error("Failed to resolve MIB hostname : " + uhex);
            throw new IllegalStateException(uhex.toString());
        }
        target.setAddress(new UdpAddress(addr, port));
        // Each request is retried twice, so a dead agent costs about three timeouts per request
        // before sendRequest returns null.
        target.setRetries(2);
        target.setTimeout(snmpRequestTimeout);
        target.setVersion(SnmpConstants.version2c);

        try {
            TransportMapping transport = new DefaultUdpTransportMapping();
            transport.listen();
            snmp = new Snmp(transport);
        } catch (java.io.IOException ex) {
            BESLogger.error("Failed to create SNMP context : " + ex);
            ex.printStackTrace();
            throw new IllegalStateException(ex.toString());
        }

        // The CSV handler is created only when connect rows are wanted, so csvFileHandler stays
        // null otherwise.
        if (canWriteMibConnect) {
            csvFileHandler = new BESMibCSVFileHandler("besMibConnect", mibConnectHeader, props, pushHandler);
            csvFileHandler.start();
        }

        pollRequestQueue = new Queue();
    }

    /**
     * Only enqueues the date; the poll itself runs later on the poller thread.
     */
    public void poll(Date pollDate)
    {
        synchronized (pollRequestQueue) {
            pollRequestQueue.put(new PollDateRequest(pollDate));
            pollRequestQueue.notify();
        }
    }

    public void run() {
        while (true) {
            if(finished)
                break;

            PollDateRequest request;

            // The queue is locked only to take a request, so executePoll runs without holding it
            // and poll() callers are not blocked during a walk.
            synchronized (pollRequestQueue) {
                if (!pollRequestQueue.isEmpty()) {
                    request = (PollDateRequest)pollRequestQueue.get();
                }
                else {
                    request = null;
                }
            }

            if (request != null) {
                if (finished)
                    break;
                executePoll(request.getPollDate());
            }

            if (finished)
                break;

            synchronized (this) {
                try {
                    // The wait ends after one second or when shutdown() notifies this object,
                    // whichever comes first.
                    this.wait(1000L);
                } catch (Exception e) {;}
                this.notify();
            }
        }
    }

    public void executePoll(Date pollDate)
    {
        BESLogger.info(this.getName() + " executing Mib poll for " + pollDate);

        // First check uptime for reboot
        BESLogger.debug("Checking remote sysUpTime for reboot");
        // Reboot check: a single GET of sysUpTime.0 whose reading is compared against the previous
        // poll.
        PDU pdu = new PDU();
        pdu.setType(PDU.GET);
        pdu.add(new VariableBinding(sysUptime));
        PDU responsePdu = null;
        int connectSuccess = CONNECT_SUCCESS;
        try {
            responsePdu = sendRequest(pdu);
            // A null response means timeout, transport error or an error status; the poll is then
            // recorded as failed and no table is walked.
            if(responsePdu == null)
            {
                connectSuccess = CONNECT_FAIL;
                writeMIBConnect(pollDate, connectSuccess);
                return;
            }
            // Only the first binding is inspected, since the request asked for one.
            VariableBinding vb = responsePdu.get(0);
            boolean noreboot = checkUptime(vb);
            // checkUptime also returns false for a wrong OID or value type, which clears the
            // tables just as a reboot does.
            if(!noreboot) {
                //Clear all delta values in all tables
                BESLogger.debug("Clear all deltas");
                for(Iterator i=tables.iterator();i.hasNext();) {
                    MibTable table = (MibTable)i.next();
                    table.reset();
                }
            }
        } catch (IOException ex) {
            BESLogger.error("SNMP IO error : " + ex.toString());
            connectSuccess = CONNECT_FAIL;
            writeMIBConnect(pollDate, connectSuccess);
            return;
        }

        //Now walk the tables
        for (Iterator i=tables.iterator(); i.hasNext() && !finished;) {
            MibTable table = (MibTable)i.next();
            BESLogger.debug("Polling table " + table.name);
            // Each table OID is walked separately, starting from the OID itself and continuing
            // after the last OID returned.
            for (int j = 0; j < table.oids.length && !finished; j++) {
                final OID firstOid = table.oids[j];
                BESLogger.debug("Walking oid <" + firstOid + ">");
                OID lastOid = firstOid;
                while (lastOid != null) {
                    PDU bulkPdu = new PDU();
                    bulkPdu.setType(PDU.GETBULK);
                    bulkPdu.setNonRepeaters(0);
                    // Up to 20 bindings come back per request, so a 45-row column needs three
                    // requests plus the one that passes its end.
                    bulkPdu.setMaxRepetitions(20);
                    bulkPdu.add(new VariableBinding(lastOid));
                    try {
                        responsePdu = sendRequest(bulkPdu);
                        // A failed request ends the walk of this OID only; setting lastOid to null
                        // makes the while test exit, and later OIDs and tables are still tried.
                        if (responsePdu == null) {
                            connectSuccess = CONNECT_FAIL;
                            lastOid = null;
                            continue;
                        }
                        Vector vbv = responsePdu.getVariableBindings();
                        VariableBinding vbs[] = (VariableBinding[])vbv.toArray(new VariableBinding[vbv.size()]);
                        for (int k = 0; k < vbs.length && !finished; k++) {
                            OID oid = vbs[k].getOid();
                            // Rows belong to the column only while their OID starts with the
                            // column OID plus a dot; for a column ending in .1.2, a returned
                            // .1.3.1 ends the walk.
                            if (!oid.toString().startsWith((firstOid.toString().concat("."))))
                            {
                                lastOid = null;
                                break;          //Get out of loop, reached end of table
                            }
                            Variable res = vbs[k].getVariable();
                            if (res != null) {
                                BESLogger.debug("oid <" + oid + "> value <" + res.toString() + ">");
                                // Remembering the OID here makes the next GETBULK start right
                                // after the last row seen.
                                lastOid = oid;
                                if (pdu.getErrorStatus() == SMIConstants.EXCEPTION_END_OF_MIB_VIEW) {
                                    lastOid = null;
                                    break;
                                }
                                // An endOfMibView value marks the end of the agent's tree and ends
                                // this walk without passing the binding to the table.
                                if (res.getSyntax() == SMIConstants.EXCEPTION_END_OF_MIB_VIEW) {
                                    lastOid = null;
                                    break;
                                }
                                table.process(vbs[k]);
                            }
                            else {
                                BESLogger.debug("No response");
                                connectSuccess = CONNECT_FAIL;
                            }
                        }
                    } catch (IOException ex) {
                        BESLogger.error("SNMP IO error : " + ex.toString());
                        connectSuccess = CONNECT_FAIL;
                        lastOid = null;
                        continue;
                    }
                }
            }
            // Called once per table entered, even when its walk failed or stopped early, so the
            // table always gets the poll date.
            table.endOfTable(pollDate);
        }
        writeMIBConnect(pollDate, connectSuccess);
    }

    /**
     * Returns null on timeout, on a response-level error or on a non-zero error status; only an
     * IOException from send propagates.
     */
    public PDU sendRequest(PDU pdu) throws IOException {
        ResponseEvent response = snmp.send(pdu, target);
        PDU responsePdu = response.getResponse();
        if (responsePdu == null) {
            BESLogger.error("SNMP request timed out");
            return null;
        }
        if (response.getError() != null) {
            BESLogger.error("SNMP IO error : " + response.getError().toString());
            return null;
        }
        int errorStatus = responsePdu.getErrorStatus();
        if(errorStatus != PDU.noError) {
            BESLogger.error("Bad response : " + errorStatus);
            return null;
        }
        return responsePdu;
    }

    boolean checkUptime(VariableBinding vb)
    {
        OID oid = vb.getOid();
        if(!oid.equals(sysUptime)) {
            BESLogger.debug("Invalid OID for sysUpTime: " + oid);
            return false;
        }
        Variable value = vb.getVariable();
        if(!(value instanceof UnsignedInteger32)) {
            BESLogger.debug("Invalid OID for sysUpTime: " + oid + " type: " + AbstractVariable.getSyntaxString(value.getSyntax()));
            return false;
        }
        UnsignedInteger32 uptimeValue = (UnsignedInteger32)value;
        long ticks = uptimeValue.getValue();
        // Uptime that does not increase means the agent restarted; for example, a previous 50000
        // ticks followed by 1200 is a reboot.
        if(lastUptime > 0L && ticks <= lastUptime) {
            // Ticks are hundredths of a second, so multiplying by 10 gives milliseconds to
            // subtract from the current time.
            BESLogger.debug("Remote reboot at: " + new Date(System.currentTimeMillis() - ticks * 10L));
            // Storing the new low value lets the next poll compare against the restarted counter
            // instead of reporting the reboot again.
            lastUptime = ticks;
            return false;
        }
        lastUptime = ticks;
        return true;
    }

    // Writes MIBConnect result
    private void writeMIBConnect(Date d, int connectSuccess) {
        if (canWriteMibConnect) {
            try {
                ArrayList data = new ArrayList();

                // The instance column is always written as 1.
                data.add(new Integer(1));               // besInstance
                data.add(besName);                      // Enterprise (from config)
                // Minutes are connectSuccess times interval divided by 60000; with an interval of
                // 300000 the row shows 5 on success and 0 on failure.
                Long connectMinutes = new Long((connectSuccess * interval) / (1000L * 60L));
                data.add(connectMinutes);

                csvFileHandler.writeRecord(data);

            }
            catch(IOException ex) {
                BESLogger.error("IO EX = <" + ex.toString() + ">");
            }
        }
    }

    /**
     * Tables and the CSV handler are stopped before the finished flag is set. The notify then
     * wakes run() so it can see the flag and exit, and the SNMP session and its transport are
     * closed.
     */
    public void shutdown()
    {
        for(Iterator i = tables.iterator(); i.hasNext();) {
            MibTable table = (MibTable)i.next();
            table.shutDown();
        }

        // Null when the poller was built without connect-row writing.
        if(csvFileHandler != null) {
            BESLogger.debug(this + ": Shutting down CSVFileHandler");
            try {
                csvFileHandler.setFinished();
            }
            catch(Exception e) {
                BESLogger.error("MibPoller.shutdown: Got Exception stopping FileHandler", e);
            }
        }

        synchronized(this) {
            finished = true;
            this.notify();
        }

        try {
            // Closing the session also closes the UDP transport opened in the constructor.
            snmp.close();
        }
        catch(IOException e) {
            BESLogger.error("MibPoller.shutdown: Got Exception closing SNMP session", e);
        }
    }


}
