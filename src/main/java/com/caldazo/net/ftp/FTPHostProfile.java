package com.caldazo.net.ftp;

/**
 * Where an FTP server is found.
 */
public class FTPHostProfile {

	final String host;
	final int port;

	public FTPHostProfile(final String host, final int port)
	{
		this.host = host;
		this.port = port;
	}
}
