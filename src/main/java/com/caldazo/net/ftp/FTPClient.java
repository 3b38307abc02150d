/*
 * Wraps a commons-net FTP session so that each command either succeeds or throws FTPException.
 * Each command method hands execute a lambda; execute turns an IOException into a message holding
 * the command and its error, and a false result into one holding the server's reply. The wrapped
 * client is given already made, through the package-private constructor.
 */
package com.caldazo.net.ftp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A connected FTP session; each command that the server refuses throws FTPException.
 */
public class FTPClient {

	/**
	 * One FTP command, true when the server accepted it.
	 */
	private interface Command {
		boolean run() throws IOException;
	}

	private final org.apache.commons.net.ftp.FTPClient ftp;

	FTPClient(final org.apache.commons.net.ftp.FTPClient ftp)
	{
		this.ftp = ftp;
	}

	public void login(final String user, final String password) throws FTPException
	{
		execute("login", () -> ftp.login(user, password));
	}

	public void setType(final TransferType type) throws FTPException
	{
		execute("type", () -> ftp.setFileType(type.fileType));
	}

	public void chdir(final String dir) throws FTPException
	{
		execute("cd " + dir, () -> ftp.changeWorkingDirectory(dir));
	}

	public void put(final String localPath, final String remoteName) throws FTPException
	{
		execute("put " + remoteName, () -> {
			// The local file is closed after the upload, stored or not; a missing local file
			// throws here and is reported as "put <name>: <message>".
			try (InputStream in = new FileInputStream(localPath))
			{
				return ftp.storeFile(remoteName, in);
			}
		});
	}

	public void rename(final String from, final String to) throws FTPException
	{
		execute("rename " + from, () -> ftp.rename(from, to));
	}

	/**
	 * Ends the session and closes the connection.
	 */
	public void logout() throws FTPException
	{
		try
		{
			ftp.logout();
		} catch (final IOException e) {
			throw new FTPException("logout: " + e.getMessage());
		} finally {
			// Runs even when logout throws, so the connection is always dropped.
			disconnect();
		}
	}

	void disconnect()
	{
		try
		{
			ftp.disconnect();
		} catch (final IOException e) {
			// the connection is gone either way
		}
	}

	private void execute(final String command, final Command c) throws FTPException
	{
		final boolean ok;
		try
		{
			ok = c.run();
		} catch (final IOException e) {
			throw new FTPException(command + ": " + e.getMessage());
		}
		if (!ok)
		{
			// The reply string is the server's last reply, so the message carries its code and
			// text.
			throw new FTPException(command + " refused: " + ftp.getReplyString());
		}
	}
}
