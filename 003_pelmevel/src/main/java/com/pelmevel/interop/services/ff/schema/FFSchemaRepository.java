/*
 * Validates a named flat file schema and wraps its root element in a SchemaHolder for the
 * translator. The shared instance keeps no state, so every call goes through the loader again.
 * Checks run from the cheapest to the deepest, and each kind of failure has its own exception and
 * error code.
 */
package com.pelmevel.interop.services.ff.schema;

import com.pelmevel.interop.services.InvalidConfigurationException;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Gives the flat file schemas, checked for what the translator reads: ParserDefaults with its
 * FileHeader and FileTrailer, and the Root of the record definitions.
 */
public class FFSchemaRepository {

	/**
	 * The version of the schema format this repository reads.
	 */
	public static final int SCHEMA_VERSION = 1;

	private static final FFSchemaRepository instance = new FFSchemaRepository();

	public static FFSchemaRepository getInstance() {
		return instance;
	}

	public SchemaHolder getValidatedSchema(YFCDBContext ctx, SchemaLoader loader, String schemaName, int iVersion)
			throws InvalidConfigurationException, InvalidSchemaException, IOException, SAXException {
		// Name and version are checked before anything is loaded; for example version 2, or an
		// empty name, fails with INVALID_SCHEMA_CONFIGURATION carrying both values.
		if (YFCCommon.isVoid(schemaName) || iVersion != SCHEMA_VERSION) {
			YFCException ex = new YFCException("INVALID_SCHEMA_CONFIGURATION");
			ex.setAttribute("SchemaName", schemaName);
			ex.setAttribute("Version", String.valueOf(iVersion));
			throw new InvalidConfigurationException(ex);
		}
		YFCDocument schema = loader.loadSchema(ctx, schemaName);
		// A loader returns null for an unknown name, so this is reported as a configuration error,
		// not a schema error.
		if (schema == null) {
			YFCException ex = new YFCException("SCHEMA_NOT_FOUND");
			ex.setAttribute("SchemaName", schemaName);
			throw new InvalidConfigurationException(ex);
		}
		YFCElement schemaElement = schema.getDocumentElement();
		YFCElement defaults = schemaElement.getChildElement("ParserDefaults");
		// Only presence is checked. The translator reads these four elements without null checks
		// of its own.
		if (defaults == null || defaults.getChildElement("FileHeader") == null || defaults.getChildElement("FileTrailer") == null
				|| schemaElement.getChildElement("Root") == null) {
			throw new InvalidSchemaException("INVALID_SCHEMA", "Schema " + schemaName + " lacks ParserDefaults, FileHeader, FileTrailer or Root");
		}
		return new SchemaHolder(schemaElement);
	}
}
