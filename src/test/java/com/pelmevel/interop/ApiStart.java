package com.pelmevel.interop;

import com.pelmevel.interop.client.ApiMain;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/** Runs the API start on an input and reads back the XML it prints. */
public class ApiStart {

	public static YFCElement run(String apiName, String inputXml) throws Exception {
		File in = File.createTempFile(apiName, ".xml");
		in.deleteOnExit();
		Files.writeString(in.toPath(), inputXml);
		return runFile(apiName, in.getPath());
	}

	/** As runFile, for an input several tests share: the record an earlier test created is kept (the repeat is refused, YFC0001). */
	public static YFCElement runFileOnce(String apiName, String path) throws Exception {
		try {
			return runFile(apiName, path);
		} catch (YFSException ex) {
			// Only YFC0001 in the first Error child is swallowed. Then null is returned, so
			// callers of runFileOnce must not use the result.
			if (!"YFC0001".equals(ex.getXML().getDocumentElement().getChildElement("Error").getAttribute("ErrorCode"))) {
				throw ex;
			}
			return null;
		}
	}

	/** Runs the statements in a context of their own and commits. */
	public static void sql(String... statements) throws Exception {
		YCPContext ctx = new YCPContext("tester", "ApiStart");
		try {
			for (String s : statements) {
				ctx.getConnection().createStatement().execute(s);
			}
			// Commits only after every statement has run; a failing statement leaves the context
			// to be closed without a commit.
			ctx.commit();
		} finally {
			ctx.close();
		}
	}

	/** The first column of the query's rows, read in a context of its own. */
	public static List<String> column(String query) throws Exception {
		YCPContext ctx = new YCPContext("tester", "ApiStart");
		try {
			List<String> l = new ArrayList<String>();
			ResultSet rs = ctx.getConnection().createStatement().executeQuery(query);
			while (rs.next()) {
				l.add(rs.getString(1));
			}
			return l;
		} finally {
			ctx.close();
		}
	}

	/**
	 * Captures what ApiMain prints to System.out and parses it as the API's output; output that is
	 * empty after trimming gives null. The old stream is put back in finally, so an API that
	 * throws does not leave later output captured.
	 */
	public static YFCElement runFile(String apiName, String path) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			ApiMain.main(new String[] { apiName, path });
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString("UTF-8").trim();
		return printed.isEmpty() ? null : YFCDocument.parse(printed).getDocumentElement();
	}
}
