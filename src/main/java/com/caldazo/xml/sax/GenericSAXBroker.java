/*
 * Dispatches SAX events by qualified element name to registered GenericSAXElement readers, keeping
 * one text buffer per open element, so each reader gets only the text directly inside its element:
 * for <a>x<b>y</b>z</a>, a gets "xz" and b gets "y".
 */
package com.caldazo.xml.sax;

import com.caldazo.xml.common.ParsingException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that hands each element to the GenericSAXElement registered under its name. A
 * ParsingException from a reader travels out of the parser inside a SAXException.
 */
public class GenericSAXBroker extends DefaultHandler {

	private final Map elements = new HashMap();
	private final Deque texts = new ArrayDeque();

	public void addGenericSAXElement(final GenericSAXElement element)
	{
		// One reader per name; registering the same name again replaces the earlier reader.
		elements.put(element.elementName, element);
	}

	@Override
	public void startElement(final String uri, final String localName, final String qName,
			final Attributes attributes) throws SAXException
	{
		// A buffer is pushed for every element, read or not, so the pop in endElement always
		// matches.
		texts.push(new StringBuilder());
		final GenericSAXElement element = (GenericSAXElement) elements.get(qName);
		if (element != null)
		{
			try
			{
				element.handleStart(this, attributes);
			} catch (final ParsingException e) {
				throw new SAXException(e);
			}
		}
	}

	@Override
	public void characters(final char[] ch, final int start, final int length)
	{
		// Characters that arrive while no element is open have no buffer and are dropped.
		if (!texts.isEmpty())
		{
			((StringBuilder) texts.peek()).append(ch, start, length);
		}
	}

	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException
	{
		final String text = texts.pop().toString();
		final GenericSAXElement element = (GenericSAXElement) elements.get(qName);
		if (element != null)
		{
			try
			{
				element.handleEnd(this, text);
			} catch (final ParsingException e) {
				throw new SAXException(e);
			}
		}
	}
}
