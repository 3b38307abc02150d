/*
 * Stand-in for the commercial SSH library that SFTPPusher uses, which no package registry serves.
 * Only the members that SFTPPusher calls are here. No licence key is valid, so SshConnector refuses
 * every connection; nothing behind that check does any work.
 */
package com.maverick.ssh;

public interface SshClient {

	int authenticate(PasswordAuthentication authentication);

	boolean isAuthenticated();

	void disconnect();
}
