package com.pelmevel.tools.util;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 * Collects rows of tables as INSERT statements, one a line, and writes them out; loading the
 * output back into an empty schema recreates the rows.
 */
public class DBSerializer {

	private final Connection connection;
	private final String prefix;
	private final StringBuilder out = new StringBuilder();

	/**
	 * Tables are read as catalog.schema.TABLE, each part only when given.
	 */
	public DBSerializer(Connection connection, String catalog, String schema) {
		this.connection = connection;
		// With catalog null and schema "APP", tables are read as "APP.TABLE".
		this.prefix = (catalog == null ? "" : catalog + ".") + (schema == null ? "" : schema + ".");
	}

	/**
	 * Adds the rows of the table that the where clause (" WHERE ...", or blank for all rows)
	 * selects.
	 */
	public void saveTableWithWhere(String tableName, String whereClause) throws SQLException {
		Statement stmt = connection.createStatement();
		try {
			// The where clause follows after one blank; null selects every row.
			ResultSet rs = stmt.executeQuery("SELECT * FROM " + prefix + tableName + (whereClause == null ? "" : " " + whereClause));
			ResultSetMetaData md = rs.getMetaData();
			int count = md.getColumnCount();
			StringBuilder columns = new StringBuilder();
			for (int i = 1; i <= count; i++) {
				// The column list is built once from the metadata, in SELECT * order, and shared
				// by every row's INSERT.
				columns.append(i > 1 ? ", " : "").append(md.getColumnName(i));
			}
			while (rs.next()) {
				// The INSERT names the bare table without the prefix, so the statements load into
				// whatever schema is current when they run.
				out.append("INSERT INTO ").append(tableName).append(" (").append(columns).append(") VALUES (");
				for (int i = 1; i <= count; i++) {
					out.append(i > 1 ? ", " : "");
					appendValue(rs, md.getColumnType(i), i);
				}
				out.append(");\n");
			}
			rs.close();
		} finally {
			stmt.close();
		}
	}

	private void appendValue(ResultSet rs, int type, int column) throws SQLException {
		String value = rs.getString(column);
		// SQL NULL is written unquoted as NULL.
		if (value == null) {
			out.append("NULL");
			return;
		}
		switch (type) {
		case Types.BIGINT:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.INTEGER:
		case Types.NUMERIC:
		case Types.REAL:
		case Types.SMALLINT:
		case Types.TINYINT:
			// Numeric types go out as their text, unquoted. Every other type, dates included, is
			// quoted with single quotes doubled: O'Neil becomes 'O''Neil'.
			out.append(value);
			break;
		default:
			out.append('\'').append(value.replace("'", "''")).append('\'');
		}
	}

	public void saveTo(OutputStream stream) throws IOException {
		// The buffer is never cleared, so each saveTo writes every row collected so far.
		stream.write(out.toString().getBytes("UTF-8"));
		stream.flush();
	}
}
