/*
 * Uploads local files to a directory on an FTP server and deletes each local copy once it is on
 * the server. Connection, login and upload errors are logged, not thrown, and a logout is
 * attempted after uploading.
 */
package com.caldazo.sm.agent.blackberry.transfer;

import com.caldazo.net.ftp.FTPClient;
import com.caldazo.net.ftp.FTPClientFactory;
import com.caldazo.net.ftp.FTPException;
import com.caldazo.net.ftp.FTPHostProfile;
import com.caldazo.net.ftp.TransferType;
import com.caldazo.sm.agent.blackberry.generic.BESLogger;

import java.io.File;

public class FTPPusher extends Pusher {
	public FTPPusher(final String host, final int port,
			   			final String username, final String pwd,
			   			final String remoteDir)
	{
		super(host, port, username, pwd, remoteDir);
	}
	@Override
	public void push(final String [] files)
	{
		FTPClient client = null;
		
		try {
			final FTPHostProfile hostProfile = new FTPHostProfile(this.ftpHost, this.ftpPort);
			client = FTPClientFactory.getFTPSession(hostProfile);
		} catch (final Exception fe) {
			// Could not create client
			BESLogger.error("failed to create FTP client: " + fe.getMessage());
			return;
		}
		
		// Attempt to log in
		try {
			client.login(this.ftpUsername, this.ftpPwd);
		}
		catch (final FTPException fe) {
			try
			{
				// If this logout also fails, only its message is logged and the login error is
				// dropped.
				client.logout();
			} catch (final Exception lfe) {
				BESLogger.error("FTP login failed : " + lfe.getMessage());
				return;
			}
			BESLogger.error("FTP login failed: " + fe.getMessage());
			return;
		} 

		try {
			// Attempt to push files and
			// remove local reference file on success
			client.setType(TransferType.BINARY);
			client.chdir(this.remoteDir);
			String remote, tmp;
			for (int i=0; i<files.length; i++) {
				File tFile = new File(files[i]);
				remote = tFile.getName();
				// Each file is written under a temporary name and renamed only when complete; for
				// example, /data/out/a.csv goes up as a.csv.tmp and becomes a.csv.
				tmp = remote + ".tmp";
				client.put(files[i], tmp);
				client.rename(tmp, remote);
				tFile.delete();
			}
		} catch (final Exception fe) {
			// The first failure stops the loop, so that file and any later ones keep their local
			// copies.
			BESLogger.error("FTP put() failed : " + fe.getMessage());
		}

		try
		{
			client.logout();
		} catch (final Exception fe) {
			BESLogger.error("Failed to logout FTP session: " + fe.getMessage());
		}
	}
}
