package com.pelmevel.interop.services.ff.schema;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Loads a flat file schema by name.
 */
public interface SchemaLoader {

	/**
	 * The schema document, or null when there is none of that name.
	 */
	public YFCDocument loadSchema(YFCDBContext ctx, String schemaName) throws IOException, SAXException;
}
