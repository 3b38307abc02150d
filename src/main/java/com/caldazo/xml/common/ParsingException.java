package com.caldazo.xml.common;

/**
 * Thrown when an XML document cannot be read or holds content that its readers refuse.
 */
public class ParsingException extends Exception {

	public ParsingException(final String message)
	{
		super(message);
	}
}
