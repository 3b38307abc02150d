package com.caldazo.net.ftp;

/**
 * Thrown when the FTP server refuses a command or the connection fails.
 */
public class FTPException extends Exception {

	public FTPException(final String message)
	{
		super(message);
	}
}
