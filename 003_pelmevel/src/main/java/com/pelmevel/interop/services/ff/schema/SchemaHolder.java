package com.pelmevel.interop.services.ff.schema;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * A validated flat file schema: its element, and the delimiters of its ParserDefaults
 * (RecordDelimiter, a line break by default; FieldDelimiter, a comma by default).
 */
public class SchemaHolder {

	public final YFCElement schemaElement;

	public SchemaHolder(YFCElement schemaElement) {
		this.schemaElement = schemaElement;
	}

	public char getRecordDelimiter() {
		return getDelimiter("RecordDelimiter", '\n');
	}

	public char getFieldDelimiter() {
		return getDelimiter("FieldDelimiter", ',');
	}

	private char getDelimiter(String name, char defaultValue) {
		String value = schemaElement.getChildElement("ParserDefaults").getAttribute(name);
		// Only the first character counts, so a delimiter of "ab" splits on 'a'. A missing or
		// empty value gives the default.
		return value == null || value.length() == 0 ? defaultValue : value.charAt(0);
	}
}
