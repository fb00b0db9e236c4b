package com.pelmevel.interop.util;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Finds a resource file on the class path. A copy under a directory named by one of the
 * parameter values (for instance the enterprise code) comes before the file itself.
 */
public class PLTResourceLoader {

	private final String fileName;

	public PLTResourceLoader(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The resource for the parameters, or null when there is none.
	 */
	public URL getResource(YFCDBContext ctx, Map<String, String> params) {
		// Class loader names take no leading slash, so "/x.xml" and "x.xml" find the same file.
		String name = fileName.startsWith("/") ? fileName.substring(1) : fileName;
		if (params != null) {
			// Values are tried in the map's iteration order. The first directory that holds the
			// file wins.
			for (Iterator<String> i = params.values().iterator(); i.hasNext();) {
				String value = i.next();
				if (!YFCCommon.isVoid(value)) {
					URL url = getClass().getClassLoader().getResource(value + "/" + name);
					if (url != null) {
						return url;
					}
				}
			}
		}
		return getClass().getClassLoader().getResource(name);
	}

	public byte[] getBytes(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads until read returns -1. The buffer size only bounds each chunk.
			for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
