/*
 * Connects an Apache Commons Net client to the profile's host and port, wraps it in the package's
 * FTPClient and switches it to local passive mode; a failed connect, or a greeting whose reply
 * code is not a positive completion, becomes an FTPException.
 */
package com.caldazo.net.ftp;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPReply;

/**
 * Opens FTP sessions.
 */
public class FTPClientFactory {

	/**
	 * @return a client connected to the profile's server, in passive mode
	 */
	public static FTPClient getFTPSession(final FTPHostProfile profile) throws FTPException
	{
		final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
		try
		{
			ftp.connect(profile.host, profile.port);
		} catch (final IOException e) {
			throw new FTPException("cannot connect to " + profile.host + ":" + profile.port + ": " + e.getMessage());
		}
		final FTPClient client = new FTPClient(ftp);
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()))
		{
			// The refusal text is taken before the session is closed, and it goes into the
			// exception.
			final String reply = ftp.getReplyString();
			client.disconnect();
			throw new FTPException("connection refused: " + reply);
		}
		ftp.enterLocalPassiveMode();
		return client;
	}
}
