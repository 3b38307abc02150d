package com.caldazo.sm.agent.blackberry.generic;

/**
 * Property keys read from the agent configuration file.
 */
public interface ConfigConsts {
    // Blackberry Enterprise Server name as configured in the adapter
    static public final String BESNAME = "besname";
    // Maximum length of Blackberry Enterprise Server name
    public static final int BESNAME_MAXLENGTH = 64;
    // The frequency of the loop through which the agent pulls data from the adapter
    public static final String INTERVAL = "interval";
    // The filter definition file name
    public static final String FILTERS = "filters";
    // The directory in which the agent will cache the local files until
    // a transfer is made to the file system watched by the feed processor
    public static final String LOCALDIR = "localDir";
    // The directory on the file system monitored by the feed processor
    public static final String REMOTEDIR = "remoteDir";
    // Timezone of the agent
    public static final String AGENT_TZ = "agentTimezone";
    // Timezone of adapter database
    public static final String ADAPTER_TZ = "adapterTimezone";
    /**
     * Keys for pushing cached files to the remote directory over FTP or SFTP.
     */
    public static final String PUSHFILES = "pushFiles";
    public static final String FTPPORT = "ftpPort";
    public static final String FTPPROTOCOL = "ftpProtocol";
    public static final String FTPHOST = "ftpHost";
    public static final String FTPUSERNAME = "ftpUserName";
    public static final String FTPPASSWORD = "ftpPassword";
}
