package com.pelmevel.interop.services.ff;

import com.pelmevel.interop.services.InvalidConfigurationException;
import com.pelmevel.interop.services.ff.schema.FFSchemaRepository;
import com.pelmevel.interop.services.ff.schema.InvalidSchemaException;
import com.pelmevel.interop.services.ff.schema.SchemaHolder;
import com.pelmevel.interop.services.ff.schema.SchemaLoader;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Turns delimited text into XML by a flat file schema:
 * <pre>
 * &lt;Schema&gt;
 *   &lt;ParserDefaults RecordDelimiter="&amp;#10;" FieldDelimiter=","&gt;
 *     &lt;FileHeader FileHeaderId="HDR"/&gt;&lt;FileTrailer FileTrailerId="TRL"/&gt;
 *   &lt;/ParserDefaults&gt;
 *   &lt;Root&gt;
 *     &lt;Record RecordName="ITEM" XMLName="Item"&gt;&lt;Field XMLName="ItemID"/&gt;...&lt;/Record&gt;
 *     ...
 *   &lt;/Root&gt;
 * &lt;/Schema&gt;
 * </pre>
 * Each record of the text starts with its record name, followed by its fields in the order of
 * the record's Field elements; each becomes an element with an attribute per non-empty field. The
 * first record is the root of the output and the records after it are its children. The header
 * and trailer records are left out.
 */
public class StringToXMLTranslator {

	private final SchemaHolder schema;

	/**
	 * Configuration and schema failures become a YFCException carrying their error code. A parse
	 * failure becomes an IOException.
	 */
	public StringToXMLTranslator(YFCDBContext ctx, SchemaLoader loader, String schemaName, int iVersion) throws IOException {
		try {
			schema = FFSchemaRepository.getInstance().getValidatedSchema(ctx, loader, schemaName, iVersion);
		} catch (InvalidConfigurationException ex) {
			throw new YFCException(ex, ex.getLastErrorCode());
		} catch (InvalidSchemaException ex) {
			throw new YFCException(ex, ex.getErrorCode());
		} catch (SAXException ex) {
			throw new IOException(ex.getMessage(), ex);
		}
	}

	public Document transformRecord(String text) {
		// getValidatedSchema checked that ParserDefaults, FileHeader, FileTrailer and Root exist,
		// so these lookups find them.
		YFCElement defaults = schema.schemaElement.getChildElement("ParserDefaults");
		String headerId = defaults.getChildElement("FileHeader").getAttribute("FileHeaderId");
		String trailerId = defaults.getChildElement("FileTrailer").getAttribute("FileTrailerId");
		// Record names are the lookup keys. A later definition with the same name replaces an
		// earlier one.
		Map<String, YFCElement> records = new HashMap<String, YFCElement>();
		for (YFCElement record : schema.schemaElement.getChildElement("Root").getChildren()) {
			records.put(record.getAttribute("RecordName"), record);
		}
		// split takes a regular expression, so quote makes the delimiter literal. Without it a '|'
		// or '.' would split in the wrong places.
		String fieldDelimiter = Pattern.quote(String.valueOf(schema.getFieldDelimiter()));
		YFCDocument out = null;
		for (String line : text.split(Pattern.quote(String.valueOf(schema.getRecordDelimiter())))) {
			// A limit of -1 keeps trailing empty fields, so "ITEM,A,," gives four fields.
			String[] fields = line.split(fieldDelimiter, -1);
			String recordName = fields[0].trim();
			// Blank lines are skipped, and so are the header and trailer records.
			if (recordName.length() == 0 || recordName.equals(headerId) || recordName.equals(trailerId)) {
				continue;
			}
			YFCElement record = records.get(recordName);
			if (record == null) {
				YFCException ex = new YFCException("UNKNOWN_RECORD");
				ex.setAttribute("RecordName", recordName);
				throw ex;
			}
			YFCElement elem;
			if (out == null) {
				out = YFCDocument.createDocument(record.getAttribute("XMLName"));
				elem = out.getDocumentElement();
			} else {
				elem = out.getDocumentElement().createChild(record.getAttribute("XMLName"));
			}
			// Text field i goes to the i-th Field element. Extra text fields or extra Field
			// elements are ignored, and an empty value still uses up its Field.
			int i = 1;
			for (Iterator<YFCElement> f = record.getChildren("Field").iterator(); f.hasNext() && i < fields.length; i++) {
				String name = f.next().getAttribute("XMLName");
				if (fields[i].length() > 0) {
					elem.setAttribute(name, fields[i]);
				}
			}
		}
		// Text holding only header, trailer or blank lines ends with NO_RECORD.
		if (out == null) {
			throw new YFCException("NO_RECORD");
		}
		return out.getDocument();
	}
}
