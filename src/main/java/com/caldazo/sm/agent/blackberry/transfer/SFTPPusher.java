/*
 * Uploads local files to a directory over SFTP: it connects by socket, authenticates with a
 * password, and writes each file under a temporary name before renaming it. Every error is logged
 * instead of thrown, and once connected the session is disconnected in the finally block.
 */
package com.caldazo.sm.agent.blackberry.transfer;

import com.caldazo.sm.agent.blackberry.generic.BESLogger;
import com.maverick.ssh.LicenseManager;
import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshConnector;
import com.sshtools.net.SocketTransport;
import com.sshtools.sftp.SftpClient;

import java.io.File;

public class SFTPPusher extends Pusher {
	public SFTPPusher(final String host, final int port,
			   			final String username, final String pwd,
			   			final String remoteDir)
	{
		super(host, port, username, pwd, remoteDir);
		
		final String licenseText = "LICENSE_KEY_PLACEHOLDER";
		
		// The licence is registered each time a pusher is constructed, before any push opens a
		// connection.
		LicenseManager.addLicense(licenseText);
	}
	@Override
	public void push(final String [] files)
	{
		// Create a socket connection to the SSH server
		SshClient ssh = null;
		
		try {
			final SshConnector con = SshConnector.getInstance();
			
			final SocketTransport t = new SocketTransport(this.ftpHost, this.ftpPort);
	        t.setTcpNoDelay(true);
	        
			// Connect to the host
			ssh = con.connect(t, this.ftpUsername);
		} catch (final Exception e) {
			BESLogger.error("failed to create SFTP client : " + e);
			return;
		}
		
		try {
	        // Create a password authentication instance
	        final PasswordAuthentication pwd = new PasswordAuthentication();

	        pwd.setPassword(this.ftpPwd);

	        int result = ssh.authenticate(pwd);
	            
	        // A result other than 1 is only logged; the upload below still checks isAuthenticated
	        // before sending anything.
	        if(result != 1)
	        {
				BESLogger.error("authentication failed : " + result);
	        }
		} catch (final Exception e) {
			try
			{
				ssh.disconnect();
			} catch (final Exception le) {
				// Nothing to do here
			}

			BESLogger.error("SFTP login failed : " + e);
		}
		
		SftpClient sftpClient = null;
		try
		{
			if (ssh.isAuthenticated())
			{
				sftpClient = new SftpClient(ssh);
				sftpClient.cd(this.remoteDir);
				
				String remote, tmp;
				// As with FTP, each file is sent as name.tmp, renamed to its plain name and then
				// deleted locally; the first failure ends the loop and leaves the rest in place.
				for (int i=0; i<files.length; i++) {
					File tFile = new File(files[i]);
					remote = tFile.getName();
					tmp = remote + ".tmp";
					sftpClient.put(files[i], tmp);
					sftpClient.rename(tmp, remote);
					tFile.delete();
				}
			}
		} catch (final Exception e) {
			BESLogger.error("SFTP put() failed : " + e.getMessage());
		} finally {
			try {
				if (sftpClient != null)
				{
					// The SFTP channel is quit before the underlying SSH connection is
					// disconnected.
					sftpClient.quit();
				}
				
				ssh.disconnect();
			}
			catch (final Exception e) {
				// Nothing to do
			}
		}
	}
}
