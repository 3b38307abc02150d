package com.caldazo.xml.sax;

import com.caldazo.xml.common.ParsingException;

import org.xml.sax.Attributes;

/**
 * Reads one kind of element for a GenericSAXBroker; both handlers do nothing unless overridden.
 */
public class GenericSAXElement {

	final String elementName;

	public GenericSAXElement(final String elementName)
	{
		this.elementName = elementName;
	}

	public void handleStart(final GenericSAXBroker saxBroker, final Attributes attr) throws ParsingException
	{
	}

	/**
	 * @param text the characters that the element holds directly
	 */
	public void handleEnd(final GenericSAXBroker saxBroker, final String text) throws ParsingException
	{
	}
}
