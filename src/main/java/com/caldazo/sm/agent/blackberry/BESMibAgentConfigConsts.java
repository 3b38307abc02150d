package com.caldazo.sm.agent.blackberry;

import com.caldazo.sm.agent.blackberry.generic.ConfigConsts;

/**
 * Keys under which the agent's settings are stored in its configuration file. The installer panels
 * write several of these same keys as string literals, so renaming a constant here does not rename
 * the key they write.
 */
public interface BESMibAgentConfigConsts extends ConfigConsts {

	/**
	 * The property for the BlackBerry Enterprise Server MIB Adapter hostname.
	 */
	public final static String MIBHOST = "mibHost";

	/**
	 * The property for the BlackBerry Enterprise Server SNMP service port.
	 */
	public final static String SNMPPORT = "snmpPort";

	/**
	 * The property for the BlackBerry Enterprise Server SNMP agent community string.
	 */
	public final static String COMMUNITY = "community";

	/**
	 * The property for the BlackBerry Enterprise Server SNMP poll attributes.
	 */
	public final static String POLL_ATTRS = "pollAttributes";

	/**
	 * The property for the BlackBerry Enterprise Server last interaction threshold 1.
	 */
	public final static String LASTINTER_T1 = "lastInteractionThreshold1";

	/**
	 * The property for the BlackBerry Enterprise Server last interaction threshold 2.
	 */
	public final static String LASTINTER_T2 = "lastInteractionThreshold2";

	/**
	 * The property for the BlackBerry Enterprise Server message latency threshold.
	 */
	public final static String MSGLATENCYTHRES = "msgLatencyThreshold";

	/**
	 * The property for the BlackBerry Enterprise Server message latency multiplier.
	 */
	public final static String MSGLATENCYMUL = "msgLatencyMultiplier";

	/**
	 * The property for the BlackBerry Enterprise Server MIB date format.
	 */
	public final static String MIBDATEFORMAT = "mibDateFormat";

	/**
	 * The property for the BlackBerry Enterprise Server MIB file path.
	 */
	public final static String MIBFILE = "mibFile";

	/**
	 * The property for the CSV file separator character.
	 */
	public final static String CSV_SEPARATOR = "csvSeparator";
	
	/**
	 * The property for the poll interval.
	 */
	public final static String POLL_INTERVAL = "pollInterval";
	
	/**
	 * The property for the file interval.
	 */
	public final static String FILE_INTERVAL = "fileInterval";
	
	/**
	 * The property defining the timeout for the initial requests to the MIB Adapter
	 */
	public final static String REQUEST_TIMEOUT = "requestTimeout";

}
