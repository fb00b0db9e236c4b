/*
 * Stand-in for the file store of the maker's platform, which no registry serves; only the members
 * pelmevel calls. Reads the content of a file attachment: the rows of table PLT_FILE_DATA whose
 * FILE_DATA_KEY is the attachment key, in the order of SEQUENCE_NO, column FILE_DATA, over a
 * connection to the database of the "dbPool" settings.
 */
package com.sterlingcommerce.woodstock.util.frame.file.impl;

import com.sterlingcommerce.woodstock.util.frame.Manager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PLTJDBCInputStream extends InputStream {

	private final String fileAttachmentKey;
	private InputStream content;

	/** The context is not needed: the content is read over a connection of its own. */
	public PLTJDBCInputStream(Object ctx, String fileAttachmentKey) {
		this.fileAttachmentKey = fileAttachmentKey;
	}

	private InputStream content() throws IOException {
		if (content != null)
			return content;
		String pool = Manager.getProperty("dbPool");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			String driver = Manager.getDBProperty(pool + ".driver");
			if (driver != null)
				Class.forName(driver);
			Connection con = DriverManager.getConnection(Manager.getDBProperty(pool + ".url"), Manager.getDBProperty(pool + ".user"), Manager.getDBProperty(pool + ".password"));
			try {
				PreparedStatement ps = con.prepareStatement("SELECT FILE_DATA FROM PLT_FILE_DATA WHERE FILE_DATA_KEY = ? ORDER BY SEQUENCE_NO");
				try {
					ps.setString(1, fileAttachmentKey);
					ResultSet rs = ps.executeQuery();
					while (rs.next()) {
						byte[] chunk = rs.getBytes(1);
						if (chunk != null)
							out.write(chunk);
					}
					rs.close();
				} finally {
					ps.close();
				}
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			throw new IOException("Cannot read file attachment " + fileAttachmentKey, e);
		} catch (ClassNotFoundException e) {
			throw new IOException("Cannot load the database driver", e);
		}
		content = new ByteArrayInputStream(out.toByteArray());
		return content;
	}

	public int read() throws IOException {
		return content().read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return content().read(b, off, len);
	}
}
