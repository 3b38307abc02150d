/*
 * Stand-in for the commercial SSH library that SFTPPusher uses, which no package registry serves.
 * Only the members that SFTPPusher calls are here. No licence key is valid, so SshConnector refuses
 * every connection; nothing behind that check does any work.
 */
package com.sshtools.sftp;

import com.maverick.ssh.SshClient;

import java.io.IOException;

public class SftpClient {

	public SftpClient(final SshClient ssh) throws IOException
	{
		throw new IOException("No valid licence is installed for the SSH library");
	}

	public void cd(final String dir)
	{
	}

	public void put(final String local, final String remote)
	{
	}

	public void rename(final String from, final String to)
	{
	}

	public void quit()
	{
	}
}
