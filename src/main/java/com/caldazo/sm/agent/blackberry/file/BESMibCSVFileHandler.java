/*
 * Runs as its own thread, keeping one CSV output file open for each fixed time interval and
 * rolling it over when the interval ends. Rows arrive from other threads through writeRecord,
 * which shares the object's monitor with the open, close and rollover methods, so a record is
 * never written while the file is being swapped. Each file is written under a .tmp name and
 * renamed when it is closed. After each rollover, a push request for the table's files is queued
 * with the push handler. setFinished stops the loop, has the thread close the current file, and
 * waits for the thread to end.
 */
package com.caldazo.sm.agent.blackberry.file;

import com.caldazo.csv.CSVWriter;
import com.caldazo.sm.agent.blackberry.generic.BESLogger;
import com.caldazo.util.PropertiesHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 *
 *
 * Class that wraps behaviour of stats file object
 *
 *
 */
public class BESMibCSVFileHandler extends Thread {

    private String filenameRoot;
    private ArrayList headerInfo;
    private CSVWriter outputFileWriter;
    private String outputFilename;
    /**
     * End of the current interval in epoch milliseconds; the run loop waits until the clock passes
     * it.
     */
    private long endOfInterval = 0;
    private String besName;
    /**
     * Interval length in milliseconds, which is also the spacing of interval boundaries.
     */
    private final long fileIntervalLength;


    /**
     * Set under the monitor by setFinished and checked by run after each wait.
     */
    private boolean finished = false;

    /**
     * Formats interval bounds for file names in the adapter timezone.
     */
    private SimpleDateFormat fileDateFormat;

    public static final String FILE_DATE_FORMAT_STR = "yyyyMMdd.HHmm";

    private String dataDirectoryPathstr;

    private char csvSeparator;

    protected FilePushHandler pushHandler;

    /**
     *
     * Create a CSV file handler thread
     *
     */
    public BESMibCSVFileHandler(String filenameRoot,
                                ArrayList header,
                                PropertiesHelper props, FilePushHandler pushHandler) {
        super(filenameRoot + "CSVFileHandler");
        headerInfo = header;
        fileIntervalLength = props.getTimeOffset("fileInterval");
        this.filenameRoot = filenameRoot;
        this.pushHandler = pushHandler;
        besName = props.getString("besname");
        dataDirectoryPathstr = props.getString("localDir");
        // Only the first character of the separator property is used; an empty value throws
        // StringIndexOutOfBoundsException.
        csvSeparator = props.getString("csvSeparator").charAt(0);
        fileDateFormat = (SimpleDateFormat) SimpleDateFormat
            .getDateTimeInstance();
        Calendar simpleCal = Calendar.getInstance(TimeZone.getTimeZone(props.getString("adapterTimezone")));
        fileDateFormat.setCalendar(simpleCal);
        fileDateFormat.applyPattern(FILE_DATE_FORMAT_STR);
    }


    /**
     *
     * setFinished
     *
     * Signal the thread to close the current file and exit, and wait until it has
     *
     */
    public void setFinished() {
        // notify wakes run from its timed wait, so it sees the flag without waiting out the five
        // seconds.
        synchronized (this) {
            finished = true;
            notify();
        }
        try {
            // Blocks the caller until run has closed the file and returned.
            join();
        } catch (InterruptedException ie) {
            BESLogger.warn("Wait interrupted");
        }
    }

    /**
     *
     * pushFiles
     *
     * Push the file...
     *
     */
    private void pushFiles() {
        try {
            // The request names only the table root and the directory, not a single file.
            pushHandler.addPushRequest(new FilePushRequest(filenameRoot, dataDirectoryPathstr));
        } catch (Exception e) {
        	BESLogger.error("Exception placing push request for file type("
                                   + filenameRoot + ")", e);
        }
    }

    /**
     *
     * run
     *
     * Roll the output file over at the end of each file interval
     *
     */
    public void run() {

        // do the first file creation here
        long startOf = System.currentTimeMillis() / fileIntervalLength * fileIntervalLength;
        // The start is rounded down to a multiple of the interval since the epoch: with a 900,000
        // ms interval and a clock of 1,000,000,000 ms, the start is 999,900,000 and the end is
        // 1,000,800,000.
        endOfInterval = startOf + fileIntervalLength;

        try {
        	// If the first file cannot be created, writeRecord drops rows until the next rollover
        	// opens one.
        	createFile(startOf, endOfInterval);
        } catch (Exception ex) {
        	BESLogger.error("Exception: could not create file", ex);
        }

        while ( ! finished) {

            // Waits in slices of at most five seconds, so the interval end and the finished flag
            // are rechecked regularly.
            while (System.currentTimeMillis() < endOfInterval && !finished) {
                synchronized (this) {
                    try {
                        wait(5000);
                    } catch (InterruptedException ie) {
                    	BESLogger.warn("Wait interrupted");
                    }
                }
                if (finished) {
                    // Exiting closes the file but does not queue a push request.
                    closeAtExit();
                    break;
                }
            }

            // time is up -> close file
            if (!finished) {
                // Reached once the interval has ended; the loop then waits for the new one.
                closeAndOpen();
            }

        }

        BESLogger.debug("Exiting");

    }

    private synchronized void createFile(long startOf, long endOf) throws Exception {

        Date start = new Date(startOf);
        Date end = new Date(endOf);

        // Names follow A<start>-<end>_<besName>_<root>.csv in the data directory, with both times
        // formatted by FILE_DATE_FORMAT_STR in the adapter timezone.
        StringBuffer currentFilename = new StringBuffer(dataDirectoryPathstr)
            .append(File.separator)
            .append("A")
            .append(fileDateFormat.format(start))
            .append("-")
            .append(fileDateFormat.format(end))
            .append("_")
            .append(besName)
            .append("_")
            .append(getFilenameRoot())
            .append(".csv");

        setOutputFilename(currentFilename.toString());
        openOutputFile();
    }

    public boolean hasHeader() {
        // A null header and an empty header both count as no header.
        return(headerInfo != null) && (headerInfo.size() > 0);
    }

    public ArrayList getFileHeader() {
        return(headerInfo);
    }

    public void setFileHeader(ArrayList header) {
        headerInfo = header;
    }

    public String getFilenameRoot() {
        return(filenameRoot);
    }

    /**
     *
     * setOutputFilename
     *
     * Set the filename of the file we write to at this time
     *
     * @param outputFilename see description
     *
     */
    public synchronized void setOutputFilename(String outputFilename) {
        this.outputFilename = outputFilename;
    }

    /**
     *
     * closeOutput
     *
     * Close the current output file and rename it from its temporary name
     *
     */
    public synchronized void closeOutputFile() throws IOException {
        // Throws NullPointerException if no file is open; both callers catch and log it.
        outputFileWriter.flush();
        outputFileWriter.close();
        File from = new File(outputFilename + ".tmp");
        if (! from.renameTo( new File(outputFilename))) {
        	BESLogger.warn("closeOutputFile: could not rename file " + outputFilename);
        }
        // A null writer makes writeRecord discard records until the next file is opened.
        outputFileWriter = null;
    }

    public synchronized void openOutputFile() throws IOException {

        FileWriter fw;
        boolean oldFileFound = false;

        String tmpFileName = outputFilename + ".tmp";
        File finishedFile = new File(outputFilename);
        // A finished file of the same name exists when a handler reopens an interval it already
        // wrote, such as after a restart; the file is moved back to .tmp and appended to.
        if (finishedFile.exists()) {
            // reuse old file
            finishedFile.renameTo(new File(tmpFileName));
            oldFileFound = true;
        }

        File oFile = new File(tmpFileName);
        if (oFile.isFile()) {
            // re-writing file
            fw = new FileWriter(tmpFileName, true);
            oldFileFound = true;
        } else {
            fw = new FileWriter(oFile);
        }

        CSVWriter csvW = new CSVWriter(fw);
        csvW.setQuote('"');
        csvW.setSeparator(csvSeparator);

        outputFileWriter = csvW;
        if (hasHeader() && ! oldFileFound) {
            outputFileWriter.writeRecord(headerInfo);
        }

        BESLogger.info(tmpFileName + " opened");

    }

    private synchronized void closeAtExit() {

        try {
            closeOutputFile();
        } catch (Exception e) {
        	BESLogger.error("closeAtExit: failed to close output file", e);
        }

        endOfInterval = 0;
    }

    private synchronized void closeAndOpen() {

        // The next interval starts at the previous end rather than the current time, so boundaries
        // stay on the same grid even when the wake-up is late.
        long startOf = endOfInterval;
        endOfInterval += fileIntervalLength;

        try {
            closeOutputFile();
        } catch (Exception e) {
        	BESLogger.error("closeAndOpen: failed to close output file", e);
        }

        // A new file is created even when closing failed, so writing continues into the next
        // interval.
        try {
        	createFile(startOf, endOfInterval);
        } catch (Exception e) {
        	BESLogger.error("closeAndOpen: failed to create output file", e);
        }

        // The push is queued only after the closed file has been renamed and the next file is
        // open.
        pushFiles();

    }

    public synchronized void writeRecord(ArrayList record) throws IOException {
        // Records arriving while no file is open are dropped silently; each written record is
        // flushed at once so the .tmp file stays current.
        if (outputFileWriter != null) {
            outputFileWriter.writeRecord(record);
            outputFileWriter.flush();
        }
    }

}
