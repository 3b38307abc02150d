package com.caldazo.net.ftp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A connected FTP session; each command that the server refuses throws FTPException.
 */
public class FTPClient {

	private final org.apache.commons.net.ftp.FTPClient ftp;

	FTPClient(final org.apache.commons.net.ftp.FTPClient ftp)
	{
		this.ftp = ftp;
	}

	public void login(final String user, final String password) throws FTPException
	{
		try
		{
			check(ftp.login(user, password), "login");
		} catch (final IOException e) {
			throw new FTPException("login: " + e.getMessage());
		}
	}

	public void setType(final TransferType type) throws FTPException
	{
		try
		{
			check(ftp.setFileType(type.fileType), "type");
		} catch (final IOException e) {
			throw new FTPException("type: " + e.getMessage());
		}
	}

	public void chdir(final String dir) throws FTPException
	{
		try
		{
			check(ftp.changeWorkingDirectory(dir), "cd " + dir);
		} catch (final IOException e) {
			throw new FTPException("cd " + dir + ": " + e.getMessage());
		}
	}

	public void put(final String localPath, final String remoteName) throws FTPException
	{
		try (InputStream in = new FileInputStream(localPath))
		{
			check(ftp.storeFile(remoteName, in), "put " + remoteName);
		} catch (final IOException e) {
			throw new FTPException("put " + remoteName + ": " + e.getMessage());
		}
	}

	public void rename(final String from, final String to) throws FTPException
	{
		try
		{
			check(ftp.rename(from, to), "rename " + from);
		} catch (final IOException e) {
			throw new FTPException("rename " + from + ": " + e.getMessage());
		}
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

	private void check(final boolean ok, final String command) throws FTPException
	{
		if (!ok)
		{
			throw new FTPException(command + " refused: " + ftp.getReplyString());
		}
	}
}
