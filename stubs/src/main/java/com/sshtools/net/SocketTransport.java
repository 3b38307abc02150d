/*
 * Stand-in for the commercial SSH library that SFTPPusher uses, which no package registry serves.
 * Only the members that SFTPPusher calls are here. No licence key is valid, so SshConnector refuses
 * every connection; nothing behind that check does any work.
 */
package com.sshtools.net;

import java.io.IOException;
import java.net.Socket;

public class SocketTransport extends Socket {

	public SocketTransport(final String host, final int port) throws IOException
	{
		super(host, port);
	}
}
