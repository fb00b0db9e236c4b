/*
 * Inserts download rows one at a time with a prepared statement on the context's connection,
 * binding each protected row field at the position its column has in INSERT_SQL; a database
 * failure is rethrown as a YFCDBException carrying the statement text.
 */
package com.pelmevel.yfs.dblaypgm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Writes the rows of the warehouse interface download table over the context's connection.
 */
public class YFS_Infc_Dnld_Tab_1DBHome
{
	private static final String TABLE_NAME = "YFS_INFC_DNLD_TAB_1";

	/**
	 * The twelve placeholders match, in order, the indexes bound in insert, so a column added here
	 * needs its bind added there at the same position.
	 */
	private static final String INSERT_SQL = "INSERT INTO " + TABLE_NAME
		+ " (WHSE, INTERFACE_TYPE, TRAN_TIME_STAMP, SEQ_NO, INTERFACE_DATA, PROCESSED_FLAG, ERROR_REASON,"
		+ " REMOTE_HOST_ID, CREATE_TIME_STAMP, MODIFY_TIME_STAMP, USERID, MOD_PROGRAM_ID)"
		+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Created once when the class loads; the constructor is protected, so only subclasses and this
	 * package can make another.
	 */
	protected static YFS_Infc_Dnld_Tab_1DBHome _instance = new YFS_Infc_Dnld_Tab_1DBHome();

	public static YFS_Infc_Dnld_Tab_1DBHome getInstance()
	{
		return _instance;
	}

	protected YFS_Infc_Dnld_Tab_1DBHome()
	{
	}

	/**
	 * Inserts the row for the warehouse shipNode; the warehouses share the one table, their rows
	 * told apart by WHSE.
	 */
	public void insert(YFSContext ctx, YFS_Infc_Dnld_Tab_1 row, String shipNode)
	{
		PreparedStatement pstmt = null;
		try {
			pstmt = ctx.getConnection().prepareStatement(INSERT_SQL);
			pstmt.setString(1, row.whse);
			pstmt.setString(2, row.interface_type);
			setTimestamp(pstmt, 3, row.tran_time_stamp);
			pstmt.setLong(4, row.seq_no);
			pstmt.setString(5, row.interface_data);
			pstmt.setString(6, row.processed_flag);
			pstmt.setString(7, row.error_reason);
			pstmt.setString(8, row.remote_host_id);
			setTimestamp(pstmt, 9, row.create_time_stamp);
			setTimestamp(pstmt, 10, row.modify_time_stamp);
			pstmt.setString(11, row.userid);
			pstmt.setString(12, row.mod_program_id);
			pstmt.executeUpdate();
		} catch (SQLException ex) {
			YFCDBException dbex = YFCEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(), TABLE_NAME);
			dbex.setSqlStatement(INSERT_SQL);
			throw dbex;
		} finally {
			// Runs on success and failure alike, so the statement is closed even when
			// executeUpdate throws.
			YFSDBHome.closeStatement(pstmt);
		}
	}

	private static void setTimestamp(PreparedStatement pstmt, int index, Timestamp value) throws SQLException
	{
		// A null stamp is bound as a typed SQL NULL.
		if (value == null) {
			pstmt.setNull(index, Types.TIMESTAMP);
		} else {
			// A new Timestamp built from getTime() keeps milliseconds only, so nanos of 123456789
			// are written as 123000000.
			pstmt.setTimestamp(index, new Timestamp(value.getTime()));
		}
	}
}
