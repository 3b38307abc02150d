package com.caldazo.csv;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

/**
 * Writes records as lines of separated fields. A null field is written empty; a field holding the
 * separator, the quote or a line break is quoted, with the quote doubled inside.
 */
public class CSVWriter {

    private final Writer writer;
    private char quote = '"';
    private char separator = ',';

    public CSVWriter(Writer writer) {
        this.writer = writer;
    }

    public void setQuote(char quote) {
        this.quote = quote;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    public void writeRecord(List record) throws IOException {
        StringBuilder line = new StringBuilder();
        for (Iterator i = record.iterator(); i.hasNext();) {
            Object field = i.next();
            if (field != null) {
                line.append(escape(field.toString()));
            }
            if (i.hasNext()) {
                line.append(separator);
            }
        }
        line.append('\n');
        writer.write(line.toString());
    }

    private String escape(String s) {
        if (s.indexOf(separator) < 0 && s.indexOf(quote) < 0
                && s.indexOf('\n') < 0 && s.indexOf('\r') < 0) {
            return s;
        }
        String q = String.valueOf(quote);
        return q + s.replace(q, q + q) + q;
    }

    public void flush() throws IOException {
        writer.flush();
    }

    public void close() throws IOException {
        writer.close();
    }
}
