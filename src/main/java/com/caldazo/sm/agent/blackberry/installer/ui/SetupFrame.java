package com.caldazo.sm.agent.blackberry.installer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Base of the agent-specific setup windows that BESAgentConfigUI loads by name: init hands the
 * frame its configuration and lets the subclass build its tabs; closing and Cancel end the program
 * without saving.
 */
public abstract class SetupFrame extends JFrame {

	/** The agent's configuration, shared by every panel of the frame */
	protected ConfigFileWrapper propsConf = null;

	/**
	 * The configuration is stored before initComponents runs, because the panels read it while
	 * they are built.
	 */
	public void init(ConfigFileWrapper propsConf) {
		this.propsConf = propsConf;
		initComponents();
	}

	/**
	 * Builds the components of the frame from propsConf.
	 */
	public abstract void initComponents();

	/**
	 * Closing the window ends the program; nothing is saved.
	 */
	public void exitForm(WindowEvent evt) {
		System.exit(0);
	}

	/**
	 * Cancel ends the program; nothing is saved.
	 */
	public void cancelButtonActionPerformed(ActionEvent evt) {
		System.exit(0);
	}

	public void helpButtonActionPerformed(ActionEvent evt) {
		JOptionPane.showMessageDialog(this,
				"Edit the agent's settings on the tabs:\r\n"
				+ "General Configuration: server name, poll and file intervals, time zones.\r\n"
				+ "SNMP Configuration: MIB host, SNMP port, community, request timeout.\r\n"
				+ "FTP Configuration: local directory and pushing files to the adapter host.\r\n"
				+ "MIB Configuration: MIB file, last interaction thresholds, date format.\r\n"
				+ "Group Configuration: default group and user groups (member patterns separated by ';').\r\n"
				+ "OK saves every tab and exits; Cancel exits without saving.",
				"Help", JOptionPane.INFORMATION_MESSAGE);
	}
}
