/*
 * Stand-in for the commercial SSH library that SFTPPusher uses, which no package registry serves.
 * Only the members that SFTPPusher calls are here. No licence key is valid, so SshConnector refuses
 * every connection; nothing behind that check does any work.
 */
package com.maverick.ssh;

import com.sshtools.net.SocketTransport;

import java.io.IOException;

public class SshConnector {

	private SshConnector()
	{
	}

	public static SshConnector getInstance() throws IOException
	{
		throw new IOException("No valid licence is installed for the SSH library");
	}

	public SshClient connect(final SocketTransport transport, final String username) throws IOException
	{
		throw new IOException("No valid licence is installed for the SSH library");
	}
}
