/*
 * Checks CSVWriter with quote ' and separator ;. Null and empty values give empty fields, and only
 * fields holding the separator, the quote or a newline are quoted, with inner quotes doubled; each
 * record ends with a newline.
 */
package com.caldazo.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CSVWriterTest {

	@Test
	void writesOneLinePerRecordQuotingOnlyWhereNeeded() throws Exception {
		StringWriter out = new StringWriter();
		CSVWriter csv = new CSVWriter(out);
		csv.setQuote('\'');
		csv.setSeparator(';');

		csv.writeRecord(Arrays.asList("a", null, Integer.valueOf(3), "x;y", "it's", "two\nlines", "p,q\"r"));
		csv.writeRecord(Arrays.asList("", null));
		csv.close();

		assertEquals("a;;3;'x;y';'it''s';'two\nlines';p,q\"r\n;\n", out.toString());
	}
}
