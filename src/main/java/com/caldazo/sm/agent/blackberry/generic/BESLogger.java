/*
 * Static logging front for the agent: init swaps the logger for one named after the agent, and
 * each method maps to a java.util.logging level, with debug going to FINE, which the default INFO
 * level hides.
 */
package com.caldazo.sm.agent.blackberry.generic;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The agent's log, through java.util.logging under the agent's name once init has been called.
 */
public class BESLogger {

	private static Logger logger = Logger.getLogger(BESLogger.class.getName());

	public static void init(final String agentName)
	{
		logger = Logger.getLogger(agentName);
	}

	public static void error(final String msg)
	{
		logger.severe(msg);
	}

	public static void error(final String msg, final Throwable t)
	{
		logger.log(Level.SEVERE, msg, t);
	}

	public static void warn(final String msg)
	{
		logger.warning(msg);
	}

	public static void info(final String msg)
	{
		logger.info(msg);
	}

	public static void debug(final String msg)
	{
		logger.fine(msg);
	}
}
