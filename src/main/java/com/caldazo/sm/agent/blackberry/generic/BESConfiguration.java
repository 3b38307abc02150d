/*
 * Loads agent settings from a properties file and hands them out wrapped in a PropertiesHelper
 * built with the prefix "BES" and a variable resolver over the system properties.
 */
package com.caldazo.sm.agent.blackberry.generic;

import com.caldazo.util.PropertiesHelper;
import com.caldazo.util.VariableResolver;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BESConfiguration {
	
	private Properties properties =  null;
	
	public BESConfiguration()
	{
		// Reads the file named by the agentconfig system property; any load failure, or no such
		// property, ends the process with status -1.
		final String agentConfigFile = System.getProperty("agentconfig");
		FileInputStream stream = null;
		try
		{
			properties = new Properties();
			stream = new FileInputStream(agentConfigFile);
			properties.load(stream);
			// On success the stream is closed here; the catch closes it when loading fails part
			// way.
			stream.close();
		} catch (final IOException | NullPointerException ioe) {
			BESLogger.error("Failed to load agent configuration: " + agentConfigFile);
			if (stream != null)
			{
				try {
					stream.close();
				} catch (Exception e) {
					BESLogger.error("Failed to close agent configuration file: " + e.getMessage());
				} 
			}
			System.exit(-1);
		}
	}

	public PropertiesHelper getProperties()
	{
		// Each call builds a new helper over the same Properties object, so every helper sees the
		// same loaded values.
		final PropertiesHelper helper = new PropertiesHelper(this.properties, "BES");
		
		helper.setVariableResolver(new VariableResolver(null, System.getProperties(), '$', '%'));
		
		return helper;
	}
}
