package com.caldazo.sm.agent.blackberry.installer.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The agent's properties file as the configuration panels see it: the file is read once when the
 * wrapper is built, the panels get and set its keys, and save writes every key back to the same
 * file.
 */
public class ConfigFileWrapper {

	private File file = null;
	private Properties properties = new Properties();

	/**
	 * A file that cannot be read throws an unchecked exception, so the launcher reports it as a
	 * failed start.
	 */
	public ConfigFileWrapper(File file) {
		this.file = file;
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		catch (IOException e) {
			throw new UncheckedIOException("Cannot read " + file + ": " + e.getMessage(), e);
		}
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	/**
	 * Writes every key, set or read, back to the file the wrapper was built from.
	 */
	public void save() throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
	}
}
