/*
 * Holds the host, port, credentials and target directory that the FTP and SFTP subclasses use in
 * their push implementations.
 */
package com.caldazo.sm.agent.blackberry.transfer;

abstract public class Pusher {
	protected String ftpHost;
	protected int ftpPort;
	protected String ftpUsername;
	protected String ftpPwd;
	protected String remoteDir;
	
	public Pusher(final String host, final int port,
			   			final String username, final String pwd,
			   			final String remoteDir)
	{
		this.ftpHost = host;
		this.ftpPort = port;
		this.ftpUsername = username;
		this.ftpPwd = pwd;
		this.remoteDir = remoteDir;
	}
	/**
	 * Takes the paths of the local files to upload.
	 */
	abstract public void push(final String [] files);
}
