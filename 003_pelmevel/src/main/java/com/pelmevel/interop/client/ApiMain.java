package com.pelmevel.interop.client;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.io.File;

import org.w3c.dom.Document;

/**
 * Invokes one API on an XML file and prints its output:
 * <pre>ApiMain &lt;apiName&gt; &lt;input.xml&gt;</pre>
 * The API runs in a context on the database of pelmevel-db.properties, which is committed when
 * the API returns and rolled back when it fails.
 */
public class ApiMain {

	public static void main(String[] args) throws Exception {
		// Exactly two arguments, or nothing runs.
		if (args.length != 2) {
			throw new IllegalArgumentException("Usage: ApiMain <apiName> <input.xml>");
		}
		YFSInitializer.initialize();
		// This run owns the context: the local API leaves committing to its caller, so commit,
		// rollback and close all happen here.
		YCPContext ctx = new YCPContext("admin", "ApiMain");
		try {
			YIFApi api = YIFClientFactory.getInstance().getLocalApi();
			Document output = api.invoke(ctx, args[0], YFCDocument.getDocumentFor(new File(args[1])).getDocument());
			ctx.commit();
			// A null output prints an empty line.
			System.out.println(output == null ? "" : YFCDocument.getDocumentFor(output).getString());
		} catch (Exception ex) {
			// Rolled back, then rethrown; close runs afterwards either way.
			ctx.rollback();
			throw ex;
		} finally {
			ctx.close();
		}
	}
}
