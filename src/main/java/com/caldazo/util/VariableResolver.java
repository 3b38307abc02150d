package com.caldazo.util;

import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the variables in a value: with the marks '$' and '%', both ${name} and %name% become the
 * named variable, taken from the map first and then from the properties. Unknown names stay as
 * written.
 */
public class VariableResolver {

	private final Map variables;
	private final Properties properties;
	private final Pattern pattern;

	public VariableResolver(final Map variables, final Properties properties,
			final char braceMark, final char enclosingMark)
	{
		this.variables = variables;
		this.properties = properties;
		final String b = Pattern.quote(String.valueOf(braceMark));
		final String e = Pattern.quote(String.valueOf(enclosingMark));
		this.pattern = Pattern.compile(b + "\\{([^}]+)\\}|" + e + "(\\S+?)" + e);
	}

	public String resolve(final String value)
	{
		final Matcher m = pattern.matcher(value);
		final StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			final String name = m.group(1) != null ? m.group(1) : m.group(2);
			Object v = variables == null ? null : variables.get(name);
			if (v == null && properties != null)
			{
				v = properties.getProperty(name);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : v.toString()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
