/*
 * Stand-in for the commercial SSH library that SFTPPusher uses, which no package registry serves.
 * Only the members that SFTPPusher calls are here. No licence key is valid, so SshConnector refuses
 * every connection; nothing behind that check does any work.
 */
package com.maverick.ssh;

public class LicenseManager {

	/**
	 * Takes a licence key; no key is valid for this stand-in.
	 */
	public static void addLicense(final String licence)
	{
	}
}
