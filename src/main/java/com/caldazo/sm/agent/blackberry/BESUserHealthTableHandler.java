/*
 * Rewrites each user health row in place before the base class writes it. It resolves the user's
 * group through the filter, turns the last-interaction timestamp into minutes before the poll end,
 * and flags the user as active or inactive. It also derives the availability, total latency and
 * last-error columns. The base class calls getIndexes from setMap to fix every column position,
 * then calls rearrange for each row after the first poll, with endDate from startPoll as the
 * reference time. Per-group counts of active users accumulate in userGrpActivity across every row
 * this instance handles, and any exception thrown here makes the base class drop the row.
 */
package com.caldazo.sm.agent.blackberry;

import com.caldazo.sm.agent.blackberry.file.FilePushHandler;
import com.caldazo.sm.agent.blackberry.generic.BESLogger;
import com.caldazo.util.PropertiesHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Table handler for the user health table, deriving activity, availability
 * and latency values for each user row.
 *
 */
public class BESUserHealthTableHandler extends BESTableHandler {

    /**
     * Maps a user name to the group name stored in the UserGroup column.
     */
    Filter flt;

    int lastInteractionIdx;
    int msgPendingIdx;
    int msAvailIdx;
    int msgLatencyIdx;
    int totalMsgLatencyIdx;
    int emailsToMsIdx;
    int userNameIdx;
    int userGrpIdx;
    int activeUserIdx;
    /**
     * Thresholds in milliseconds, compared with the time since last interaction: past the first a
     * user is inactive, and between the first and second availability falls off linearly.
     */
    long inactivityThreshold1;
    long inactivityThreshold2;
    /**
     * Minimum number of messages to the handheld before the average latency is counted.
     */
    int msgLatencyThreshold;
    int msgLatencyMultiplier;
    int msgLatencyDenomIdx;
    int msAvailAllUsersIdx;
    int lastErrorTimeIdx;
    int lastErrorTimeDeltaIdx;

    Map userActivity = null;
    /**
     * Group name to a two-element array: index 0 counts active users, index 1 counts active users
     * with pending messages.
     */
    Map userGrpActivity = null;

    private static final Integer ACTIVE_USER = new Integer(1);
    private static final Integer INACTIVE_USER = new Integer(0);

    public BESUserHealthTableHandler(PropertiesHelper props, FilePushHandler pushHandler,
    		Filter filter, String tableName, ArrayList tableHeader) {
        super(props, pushHandler, tableName, tableHeader);
        this.flt = filter;
        userActivity= new HashMap();
        userGrpActivity= new HashMap();
        this.inactivityThreshold1 = props.getTimeOffset("lastInteractionThreshold1");
        this.inactivityThreshold2 = props.getTimeOffset("lastInteractionThreshold2");
        this.msgLatencyThreshold = props.getInt("msgLatencyThreshold");
        this.msgLatencyMultiplier = props.getInt("msgLatencyMultiplier");
    }

    /*
     * Get indexes of the useful symbols we expect to be present
     *
     */
    public void getIndexes() {
        lastInteractionIdx = getIndex("besUserHealthLastInteractionWithDevice");
        msgPendingIdx = getIndex("besUserHealthMsgPending");
        msAvailIdx = getIndex("MSAvailable");
        msgLatencyIdx = getIndex("besUserHealthAvgLatencyInSecLast10Msg");
        totalMsgLatencyIdx = getIndex("TotalMsgLatency");
        emailsToMsIdx = getIndex("besUserHealthMsgToHandheld");
        userGrpIdx = getIndex("UserGroup");
        userNameIdx = getIndex("besUserHealthUserName");
        msgLatencyDenomIdx = getIndex("MsgLatencyDenom");
        activeUserIdx = getIndex("ActiveUser");
        msAvailAllUsersIdx = getIndex("MSAVailableAllUsers");
        lastErrorTimeIdx = getIndex("lastErrorTime");
        lastErrorTimeDeltaIdx = getIndex("lastErrorTimeDelta");
    }

    @Override
    public void rearrange(Object[] row) {
    	String uname = (String)row[userNameIdx];
    	// An empty name throws, so the base class logs the error and leaves the row out of the
    	// file.
    	if (uname == null || uname.length() == 0) {
    		throw new IllegalStateException("Empty username encountered");
    	}
    	String grp = flt.filter(uname);
    	row[userGrpIdx] = grp;
    	BESLogger.debug("Resolved user <" + uname + "> to group <" + grp + ">");

    	long lastInteractionDiff = 0l;
    	String lastInteractionTimeStr = (String)row[lastInteractionIdx];
    	if (lastInteractionTimeStr != null) {
    		try {
    			// convert to mins
    			BESLogger.debug("Read last interaction from mib: " + lastInteractionTimeStr);
    			Date lastDate = mibDateFormat.parse(lastInteractionTimeStr);
    			BESLogger.debug("Value of last interaction after parse: " + lastDate.toString());
    			// Elapsed milliseconds from the last interaction to the poll end, stored as whole
    			// minutes; for example 5,400,000 ms becomes 90.
    			lastInteractionDiff = endDate.getTime() - lastDate.getTime();
    			row[lastInteractionIdx] = new Long(lastInteractionDiff/(1000*60));
    			// A user exactly at the first threshold still counts as active.
    			if (lastInteractionDiff > inactivityThreshold1) {
    				row[activeUserIdx] = INACTIVE_USER;
    			} else {
    				row[activeUserIdx] = ACTIVE_USER;
    			}
    			String userGrp = (String)row[userGrpIdx];
    			int[] grpActivityInfo = null;
    			// The first row seen for a group creates its counter array with both counts at
    			// zero.
    			if ((grpActivityInfo = (int [])userGrpActivity.get(userGrp)) == null) {
    				grpActivityInfo = new int[2];
    				grpActivityInfo[0] = 0;
    				grpActivityInfo[1] = 0;
    				userGrpActivity.put(userGrp, grpActivityInfo);
    			}
    			// Adding the 0 or 1 flag counts only active users.
    			grpActivityInfo[0] += (Integer)row[activeUserIdx];

    			// Active users with at least one pending message are counted again in the second
    			// slot.
    			Integer msgPend = (Integer)row[msgPendingIdx];
    			if (msgPend != null && msgPend > 0) {
    				grpActivityInfo[1] += (Integer)row[activeUserIdx];
    			}

    		} catch (ParseException ex){
    			BESLogger.error("Inconsistent lastInteractionTime <" + lastInteractionTimeStr
    					+ "> expected format is <" + this.mibDateFormat.toPattern() + "> "
    					+ ex.toString());
    		}
    	}

    	// Now work out MS available time (timeWeightedAvail)

    	double  timeWeightAvail = 0.0;
    	// Availability falls linearly from 1 at the first threshold to 0 at the second; with
    	// thresholds of 1,800,000 and 5,400,000 ms, a gap of 3,600,000 ms gives ratio 0.5 and
    	// availability 0.5.
    	if (lastInteractionDiff > inactivityThreshold1 && lastInteractionDiff < inactivityThreshold2) {
    		double ratio = (double)(lastInteractionDiff - inactivityThreshold1)/(inactivityThreshold2 - inactivityThreshold1);
    		timeWeightAvail = 1.0 - (inactivityThreshold2 > 0 ? ratio : 0.0);
    	} else if (lastInteractionDiff > inactivityThreshold2) {
    		timeWeightAvail = 0.0;
    	} else {
    		timeWeightAvail = 1.0;
    	}
    	// Availability is scaled to seconds of the file interval, and the integer division drops
    	// any sub-second part; 0.5 with a 900,000 ms interval gives 450.0.
    	row[msAvailAllUsersIdx] = new Double(timeWeightAvail*(fileInterval/1000));

    	// Available time only counts for users with pending messages
        Integer msgPending = (Integer)row[msgPendingIdx];
        // A missing pending count is handled like zero pending and leaves the column empty.
        if (msgPending != null) {
            if (msgPending > 0) {
                row[msAvailIdx] = row[msAvailAllUsersIdx];
            } else {
                row[msAvailIdx] = null;
            }
        } else {
            row[msAvailIdx] = null;
        }

        // allow the message latency through if the threshold condition is met
        Integer emailsToMs = (Integer)row[emailsToMsIdx];

        // Too few emails or a missing average leaves the total empty; otherwise the average is
        // multiplied, so 4 s with a multiplier of 10 gives 40.
        if (emailsToMs != null && emailsToMs >= msgLatencyThreshold
                && (Integer)row[msgLatencyIdx] != null) {
            row[totalMsgLatencyIdx] = new Integer(((Integer)row[msgLatencyIdx]).intValue() * msgLatencyMultiplier);
        } else {
            row[totalMsgLatencyIdx] = null;
        }
        // The denominator is written on every row, so dividing a total by it gives back the
        // average.
        row[msgLatencyDenomIdx] = new Integer(msgLatencyMultiplier);

        Integer lastErrorTimeDelta = (Integer)row[lastErrorTimeDeltaIdx];
        // Only a positive delta keeps the last-error time, reparsed with the agent-timezone MIB
        // format and rewritten in the adapter format; a parse failure leaves the original string,
        // and a null or empty string stays as it is.
        if (lastErrorTimeDelta != null && lastErrorTimeDelta > 0) {
			String lastErrorTimeStr = (String)row[lastErrorTimeIdx];
			if (lastErrorTimeStr != null && lastErrorTimeStr.length() > 0) {
				try {
					row[lastErrorTimeIdx] = convertToAdapterFormat(parseDate(lastErrorTimeStr));
				} catch (ParseException e) {
					BESLogger.error("Failed to convert lastErrorTime  to adapter timezone.");
				}
			}
        } else {
        	row[lastErrorTimeIdx] = null;
        }


    }
}
