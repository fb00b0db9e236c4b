package com.pelmevel.interop.services.ff.schema;

import com.pelmevel.interop.util.PLTResourceLoader;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Loads a schema file from the class path; a copy for the values of the buffer parameters (for
 * instance under a directory named by the enterprise code) comes before the file itself.
 */
public abstract class SchemaTemplateLoader implements SchemaLoader {

	/**
	 * May return null, and then no parameter directories are searched.
	 */
	protected abstract Map<?, ?> getBuffParams(YFCDBContext ctx);

	public YFCDocument loadSchema(YFCDBContext ctx, String schemaName) throws IOException, SAXException {
		Map<String, String> params = new HashMap<String, String>();
		Map<?, ?> buffParams = getBuffParams(ctx);
		if (buffParams != null) {
			for (Iterator<? extends Map.Entry<?, ?>> i = buffParams.entrySet().iterator(); i.hasNext();) {
				Map.Entry<?, ?> entry = i.next();
				// Keys and values are turned into strings. A null value stays null, and the
				// resource lookup skips it.
				params.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
		}
		URL url = new PLTResourceLoader(schemaName).getResource(ctx, params);
		if (url == null) {
			return null;
		}
		// The stream is closed in finally whether or not parsing succeeds.
		InputStream in = url.openStream();
		try {
			return YFCDocument.parse(in);
		} finally {
			in.close();
		}
	}
}
