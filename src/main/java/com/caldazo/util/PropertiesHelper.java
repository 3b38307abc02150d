package com.caldazo.util;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Typed access to a Properties set: strings with their variables resolved, whole numbers and time
 * offsets. The prefix names the helper in its error messages.
 */
public class PropertiesHelper {

	/**
	 * A whole number with an optional unit; a bare number is in seconds.
	 */
	private static final Pattern TIME_OFFSET = Pattern.compile("(\\d+)\\s*(ms|s|m|h|d)?");

	private final Properties properties;
	private final String prefix;
	private VariableResolver resolver = null;

	public PropertiesHelper(final Properties properties, final String prefix)
	{
		this.properties = properties;
		this.prefix = prefix;
	}

	public void setVariableResolver(final VariableResolver resolver)
	{
		this.resolver = resolver;
	}

	/**
	 * @return the value with its variables resolved, or null when the key is missing
	 */
	public String getString(final String key)
	{
		final String value = properties.getProperty(key);
		if (value == null || resolver == null)
		{
			return value;
		}
		return resolver.resolve(value);
	}

	/**
	 * @return the whole number under the key, 0 when the key is missing or empty
	 */
	public int getInt(final String key)
	{
		final String value = getString(key);
		if (value == null || value.trim().length() == 0)
		{
			return 0;
		}
		try
		{
			return Integer.parseInt(value.trim());
		} catch (final NumberFormatException e) {
			throw new IllegalArgumentException(prefix + ": <" + key + "> is not a whole number: " + value);
		}
	}

	/**
	 * @return the offset under the key in milliseconds, 0 when the key is missing or empty
	 */
	public long getTimeOffset(final String key)
	{
		final String value = getString(key);
		if (value == null || value.trim().length() == 0)
		{
			return 0L;
		}
		final Matcher m = TIME_OFFSET.matcher(value.trim());
		if (!m.matches())
		{
			throw new IllegalArgumentException(prefix + ": <" + key + "> is not a time offset: " + value);
		}
		final long n = Long.parseLong(m.group(1));
		final String unit = m.group(2) == null ? "s" : m.group(2);
		switch (unit)
		{
			case "ms": return n;
			case "m":  return n * 60000L;
			case "h":  return n * 3600000L;
			case "d":  return n * 86400000L;
			default:   return n * 1000L;
		}
	}
}
