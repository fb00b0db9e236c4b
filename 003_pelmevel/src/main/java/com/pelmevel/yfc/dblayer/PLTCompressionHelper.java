/*
 * Compresses and decompresses string column values. A compressed value is the marker followed by
 * Base64 of the GZIP of its UTF-8 bytes, so a string without the marker is always plain text. The
 * table and column names passed in do not affect the result.
 */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.util.YFCException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compression of large text columns: a compressed value is kept as a marker followed by the
 * Base64 of its GZIP bytes.
 */
public class PLTCompressionHelper
{
	private static final String MARKER = "{GZIP}";

	/**
	 * Whether a value is kept compressed.
	 */
	public static boolean forceCompression(String value)
	{
		return value != null && value.startsWith(MARKER);
	}

	public static String compress(String tableName, String columnName, String value)
	{
		// A null or already marked value is returned unchanged, so compressing twice does not wrap
		// the value twice.
		if (value == null || value.startsWith(MARKER)) {
			return value;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream out = new GZIPOutputStream(bytes);
			out.write(value.getBytes(StandardCharsets.UTF_8));
			// Closing the stream writes the GZIP trailer before the bytes are read out.
			out.close();
			return MARKER + Base64.getEncoder().encodeToString(bytes.toByteArray());
		} catch (IOException ex) {
			throw new YFCException(ex);
		}
	}

	public static String decompress(String tableName, String columnName, String value)
	{
		// Unmarked values pass through as they are, so plain text stored earlier still reads
		// correctly.
		if (value == null || !value.startsWith(MARKER)) {
			return value;
		}
		try {
			// Malformed Base64 after the marker raises the decoder's IllegalArgumentException,
			// which the catch below does not wrap.
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(value.substring(MARKER.length()))));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the data, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new YFCException(ex);
		}
	}
}
