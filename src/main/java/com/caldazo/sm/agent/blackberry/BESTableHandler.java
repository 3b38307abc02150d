/*
 * Receives rows of a polled MIB table, lets a subclass rewrite each row through the rearrange
 * hook, fills in the timezone and server-name columns, and appends the row to a CSV file through a
 * BESMibCSVFileHandler whose thread is started in the constructor. Before any rows arrive, the
 * caller must supply the column-name map through setMap, because that map fixes every column
 * index. The caller must also bracket each poll with startPoll and stopPoll. Rows from the first
 * poll are discarded, and process writes nothing until the first stopPoll. shutdown stops the file
 * thread and waits for it to close its file.
 */
package com.caldazo.sm.agent.blackberry;

import com.caldazo.sm.agent.blackberry.file.BESMibCSVFileHandler;
import com.caldazo.sm.agent.blackberry.file.FilePushHandler;
import com.caldazo.sm.agent.blackberry.generic.BESLogger;
import com.caldazo.sm.agent.blackberry.snmp.TableHandler;
import com.caldazo.sm.agent.blackberry.transfer.Pusher;
import com.caldazo.util.PropertiesHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Handles the rows of a polled MIB table and writes them to a CSV file.
 *
 */
public class BESTableHandler implements TableHandler {

    protected PropertiesHelper props;

    protected BESMibCSVFileHandler csvFileHandler;
    protected ArrayList header;

    protected String agentTz;

    protected String adapterTz;

    protected String besName = null;

    protected String agentName;

    /**
     * Column positions resolved in setMap; process writes the timezone and server name into these
     * slots of every row.
     */
    protected int tzIdx;
    protected int besNameIdx;

    protected int besMibNameIdx;
    /**
     * Both are read through getTimeOffset; fileInterval is treated as milliseconds by the file
     * handler and by subclasses.
     */
    protected long pollInterval;
    protected long fileInterval;

    /**
     * Maps column names to Integer positions in the row array; getIndex relies on every value
     * being an Integer.
     */
    protected Map map;

    /**
     * End time of the current poll, set by startPoll; subclasses measure elapsed times against it.
     */
    protected Date endDate;

    protected String tableName = null;

    private static final String adapterDateFormatStr = "EEE MMM dd HH:mm:ss z yyyy";

    protected SimpleDateFormat mibDateFormat;
    protected SimpleDateFormat adapterDateFormat;

    String currentFilename;

    Pusher pusher;

    /**
     * True until the first stopPoll call; while it is set, process ignores every row.
     */
    boolean firstPass = true;

    public BESTableHandler(PropertiesHelper props, FilePushHandler pushHandler,
                           String tableName, ArrayList tableHeader) {
        this.props = props;
        this.tableName = tableName;
        this.header = tableHeader;
        this.pollInterval = props.getTimeOffset("pollInterval");
        this.fileInterval = props.getTimeOffset("fileInterval");
        this.agentTz = props.getString("agentTimezone");
        this.adapterTz = props.getString("adapterTimezone");
        this.besName = props.getString("besname");
        this.agentName = props.getString("besname");
        String mibDateFormatStr = props.getString("mibDateFormat");
        // MIB timestamps are read in the agent timezone, while reformatted dates are written in
        // the adapter timezone.
        this.mibDateFormat = getDateFormat(mibDateFormatStr, agentTz);
        this.adapterDateFormat = getDateFormat(adapterDateFormatStr, adapterTz);
        // The file thread opens its output file on its own schedule; until it has done so, records
        // passed to writeRecord are dropped.
        csvFileHandler = new BESMibCSVFileHandler(tableName, header, props, pushHandler);
        csvFileHandler.start();
    }

    public void setHeader(ArrayList h) {
        this.header = h;
    }

    public void setMap(Map m) {
        this.map = m;
        // call get indexes here
        getIndexes();
        // getIndexes runs first so a subclass can resolve its own columns; any missing name,
        // including TZ or Enterprise, throws IllegalStateException out of setMap.
        tzIdx = getIndex("TZ");
        besNameIdx = getIndex("Enterprise");
    }

    public void startPoll(String name, Date d) {
        endDate = d;
        if (firstPass) return;
    }
    public void stopPoll() {
        // The first stopPoll only clears the flag, so rows from the first poll never reach the
        // file.
        if (firstPass) {
            firstPass = false;
        return;
        }
    }

    public void process(Object[] row) {

        if (firstPass) return;

        // Any exception from rearrange, such as the IllegalStateException or ClassCastException a
        // subclass may raise, drops just this row after logging it.
        try {
            rearrange(row);
        } catch (Exception ex) {
            BESLogger.error("Data processing error", ex);
            return;
        }

        // add timezone
        row[tzIdx] = this.agentTz;
        // With no configured server name, the value in column 0 of the row is copied into the
        // Enterprise column.
        if (besName != null) {
            row[besNameIdx] = this.besName;
        } else {
            row[besNameIdx] = row[0];
        }
        // The row is copied into a list in column order because the CSV writer takes an ArrayList.
        ArrayList arr = new ArrayList();
        for (int i = 0; i < row.length; i++) arr.add(i, row[i]);
        // Write failures are logged and the row is lost rather than rethrown to the poller.
        try {
            this.csvFileHandler.writeRecord(arr);
        } catch (IOException ex) {
            BESLogger.error("IO EX = <" + ex.toString() + ">");
        } catch (Exception e) {
            BESLogger.error("General Exception = <" + e.toString() + ">");
            e.printStackTrace();
        }
    }

    public void getIndexes() {}

    public void rearrange(Object[] row) {}

    /**
     * Get the index into the row event list of the supplied parameter name
     * (might be helpful if the rows are not concatenated in the correct order).
     *
     * @param name
     *          the name of the parameter.
     * @return the index
     * @throws IllegalStateException if the name is not found.
     */
    public int getIndex(String name) {
        Object val = this.map.get(name);
        if (val == null) {
           BESLogger.debug("Index for <" + name + "> not found");
           throw new IllegalStateException("Index for <"
                 + name + "> not found");
        }
        // Values must be Integers; any other type throws ClassCastException here.
        return ((Integer) val).intValue();
    }

    public Date parseDate(String s) throws ParseException {
        return this.mibDateFormat.parse(s);
    }

    /**
     * Shutdown this row handler and it's owned objects, flushing any pending
     * file buffers.
     */
    public void shutdown() {
        BESLogger.debug(this.tableName + " handler shutting down");
        if (csvFileHandler != null) {
            // setFinished blocks until the file thread has closed its current file and exited.
            csvFileHandler.setFinished();
        }
    }

    private SimpleDateFormat getDateFormat(String formatStr, String timezone) {
      // The default date-time instance is reconfigured: its calendar is replaced with one in the
      // given zone so parsing and formatting use that zone, then the pattern is applied;
      // TimeZone.getTimeZone falls back to GMT for an unknown ID.
      SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
      Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
      sdf.setCalendar(cal);
      sdf.applyPattern(formatStr);
      return sdf;
    }

    protected String convertToAdapterFormat(Date d) {
      // Renders dates parsed from MIB values in the adapter timezone and pattern.
      return this.adapterDateFormat.format(d);
    }

}
