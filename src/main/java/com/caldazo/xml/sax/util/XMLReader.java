/*
 * Parses a file with a fresh default SAX parser, feeding its events to the broker. Every failure
 * is reported as a ParsingException, except a path that is not a regular file, which raises
 * FileNotFoundException.
 */
package com.caldazo.xml.sax.util;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Parses an XML file, named by a plain path or a file: URL, into a GenericSAXBroker.
 */
public class XMLReader {

	private static final String FILE_URL = "file:";

	public static void parse(final String name, final GenericSAXBroker broker)
		throws FileNotFoundException, ParsingException
	{
		// Only the leading file: is removed, so file:conf/a.xml reads conf/a.xml.
		final File file = new File(name.startsWith(FILE_URL) ? name.substring(FILE_URL.length()) : name);
		if (!file.isFile())
		{
			throw new FileNotFoundException(file.getPath());
		}
		try
		{
			SAXParserFactory.newInstance().newSAXParser().parse(file, broker);
		} catch (final SAXException e) {
			if (e.getException() instanceof ParsingException)
			{
				// A reader's own ParsingException, wrapped by the broker, is rethrown unchanged,
				// without the file name.
				throw (ParsingException) e.getException();
			}
			throw new ParsingException(name + ": " + e.getMessage());
		} catch (final ParserConfigurationException | IOException e) {
			throw new ParsingException(name + ": " + e.getMessage());
		}
	}
}
