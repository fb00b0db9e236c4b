package com.pelmevel.yfs.dblaypgm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

/**
 * Reads and updates the rows of the warehouse interface upload table over the context's
 * connection. The warehouses share the one table, their rows told apart by WHSE, so the
 * warehouse the callers pass last selects nothing.
 */
public class YFS_Infc_Upld_Tab_1DBHome
{
	private static final String TABLE_NAME = "YFS_INFC_UPLD_TAB_1";

	/**
	 * The column order here fixes the positions getObjectFromRS reads, 1 for WHSE through 12 for
	 * MOD_PROGRAM_ID. A column added or moved here must be matched there.
	 */
	private static final String SELECT_SQL = "SELECT WHSE, INTERFACE_TYPE, TRAN_TIME_STAMP, SEQ_NO, INTERFACE_DATA,"
		+ " PROCESSED_FLAG, ERROR_REASON, REMOTE_HOST_ID, CREATE_TIME_STAMP, MODIFY_TIME_STAMP, USERID, MOD_PROGRAM_ID FROM "
		+ TABLE_NAME;

	/**
	 * Four placeholders, which setKey binds in this order: warehouse, interface type, transaction
	 * stamp, sequence number.
	 */
	private static final String PK_WHERE = " WHERE WHSE = ? AND INTERFACE_TYPE = ? AND TRAN_TIME_STAMP = ? AND SEQ_NO = ?";

	/**
	 * The five SET values take parameters 1 to 5, so the key starts at 6.
	 */
	private static final String UPDATE_SQL = "UPDATE " + TABLE_NAME
		+ " SET PROCESSED_FLAG = ?, ERROR_REASON = ?, MODIFY_TIME_STAMP = ?, USERID = ?, MOD_PROGRAM_ID = ?" + PK_WHERE;

	protected static YFS_Infc_Upld_Tab_1DBHome _instance = new YFS_Infc_Upld_Tab_1DBHome();

	public static YFS_Infc_Upld_Tab_1DBHome getInstance()
	{
		return _instance;
	}

	protected YFS_Infc_Upld_Tab_1DBHome()
	{
	}

	public YFS_Infc_Upld_Tab_1 selectWithPK(YFSContext ctx, String whse, String interfaceType, YTimestamp tranTimeStamp,
		Long seqNo, String shipNode)
	{
		return select(ctx, SELECT_SQL + PK_WHERE, whse, interfaceType, tranTimeStamp, seqNo);
	}

	/**
	 * Reads the row and locks it for the transaction; fails at once when another holds the lock.
	 */
	public YFS_Infc_Upld_Tab_1 selectWithPKForUpd(YFSContext ctx, String whse, String interfaceType, YTimestamp tranTimeStamp,
		Long seqNo, String shipNode)
	{
		return select(ctx, SELECT_SQL + PK_WHERE + " FOR UPDATE NOWAIT", whse, interfaceType, tranTimeStamp, seqNo);
	}

	/**
	 * Reads the row and locks it for the transaction, waiting while another holds the lock.
	 */
	public YFS_Infc_Upld_Tab_1 selectWithPKForUpdWait(YFSContext ctx, String whse, String interfaceType, YTimestamp tranTimeStamp,
		Long seqNo, String shipNode)
	{
		return select(ctx, SELECT_SQL + PK_WHERE + " FOR UPDATE", whse, interfaceType, tranTimeStamp, seqNo);
	}

	/**
	 * Adds to list up to iMaxRecords rows matching the where clause (which starts with WHERE and
	 * may end with ORDER BY).
	 */
	public void listWithWhere(YFSContext ctx, String sWhereClause, String shipNode, List list, int iMaxRecords)
	{
		ResultSet rs = listWithWhere(ctx, sWhereClause, shipNode);
		try {
			int count = 0;
			// The count is tested before rs.next(), so no row past the limit is fetched. A limit
			// of zero or less adds nothing.
			while (count < iMaxRecords && rs.next()) {
				list.add(getObjectFromRS(rs));
				count++;
			}
		} catch (SQLException ex) {
			throw getException(ctx, ex, SELECT_SQL + sWhereClause);
		} finally {
			closeStatement(rs);
		}
	}

	/**
	 * The open result set of the rows matching the where clause; the caller reads the rows with
	 * getObjectFromRS and closes it with closeStatement.
	 */
	public ResultSet listWithWhere(YFSContext ctx, String sWhereClause, String shipNode)
	{
		String sql = SELECT_SQL + sWhereClause;
		PreparedStatement pstmt = null;
		try {
			// On success the statement stays open behind the result set, and only the caller's
			// closeStatement releases it.
			pstmt = ctx.getConnection().prepareStatement(sql);
			return pstmt.executeQuery();
		} catch (SQLException ex) {
			// On failure the caller gets no result set to close, so the statement is closed here.
			YFSDBHome.closeStatement(pstmt);
			throw getException(ctx, ex, sql);
		}
	}

	public YFS_Infc_Upld_Tab_1 getObjectFromRS(ResultSet rs) throws SQLException
	{
		YFS_Infc_Upld_Tab_1 row = new YFS_Infc_Upld_Tab_1();
		row.whse = rs.getString(1);
		row.interface_type = rs.getString(2);
		row.tran_time_stamp = YTimestamp.newTimestamp(rs.getTimestamp(3));
		// JDBC returns 0 for a NULL sequence number.
		row.seq_no = rs.getLong(4);
		row.interface_data = rs.getString(5);
		row.processed_flag = rs.getString(6);
		row.error_reason = rs.getString(7);
		row.remote_host_id = rs.getString(8);
		row.create_time_stamp = YTimestamp.newTimestamp(rs.getTimestamp(9));
		row.modify_time_stamp = YTimestamp.newTimestamp(rs.getTimestamp(10));
		row.userid = rs.getString(11);
		row.mod_program_id = rs.getString(12);
		return row;
	}

	/**
	 * Closes the result set and the statement that gave it.
	 */
	public static void closeStatement(ResultSet rs)
	{
		if (rs == null) {
			return;
		}
		Statement stmt = null;
		try {
			// The statement is taken before the close, because a closed result set no longer gives
			// it.
			stmt = rs.getStatement();
			rs.close();
		} catch (SQLException ex) {
			// the statement is still closed below
		}
		YFSDBHome.closeStatement(stmt);
	}

	/**
	 * Writes back the processed flag, error reason and modify stamp of the row.
	 */
	public void update(YFSContext ctx, YFS_Infc_Upld_Tab_1 row, String shipNode)
	{
		PreparedStatement pstmt = null;
		try {
			pstmt = ctx.getConnection().prepareStatement(UPDATE_SQL);
			pstmt.setString(1, row.processed_flag);
			pstmt.setString(2, row.error_reason);
			setTimestamp(pstmt, 3, row.modify_time_stamp);
			pstmt.setString(4, row.userid);
			pstmt.setString(5, row.mod_program_id);
			setKey(pstmt, 6, row.whse, row.interface_type, row.tran_time_stamp, Long.valueOf(row.seq_no));
			pstmt.executeUpdate();
		} catch (SQLException ex) {
			throw getException(ctx, ex, UPDATE_SQL);
		} finally {
			YFSDBHome.closeStatement(pstmt);
		}
	}

	private YFS_Infc_Upld_Tab_1 select(YFSContext ctx, String sql, String whse, String interfaceType, YTimestamp tranTimeStamp,
		Long seqNo)
	{
		PreparedStatement pstmt = null;
		try {
			pstmt = ctx.getConnection().prepareStatement(sql);
			setKey(pstmt, 1, whse, interfaceType, tranTimeStamp, seqNo);
			ResultSet rs = pstmt.executeQuery();
			// Only the first row is read. The WHERE holds the whole key, so null means no row has
			// it.
			return rs.next() ? getObjectFromRS(rs) : null;
		} catch (SQLException ex) {
			throw getException(ctx, ex, sql);
		} finally {
			// Closing the statement also closes the result set read above.
			YFSDBHome.closeStatement(pstmt);
		}
	}

	private static void setKey(PreparedStatement pstmt, int index, String whse, String interfaceType, Timestamp tranTimeStamp,
		Long seqNo) throws SQLException
	{
		pstmt.setString(index, whse);
		pstmt.setString(index + 1, interfaceType);
		setTimestamp(pstmt, index + 2, tranTimeStamp);
		// A null sequence number binds 0, never NULL, so it finds rows stored with 0.
		pstmt.setLong(index + 3, seqNo == null ? 0 : seqNo.longValue());
	}

	private static YFCDBException getException(YFSContext ctx, SQLException ex, String sql)
	{
		YFCDBException dbex = YFCEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(), TABLE_NAME);
		// The statement is attached so the error carries the SQL that failed.
		dbex.setSqlStatement(sql);
		return dbex;
	}

	private static void setTimestamp(PreparedStatement pstmt, int index, Timestamp value) throws SQLException
	{
		if (value == null) {
			pstmt.setNull(index, Types.TIMESTAMP);
		} else {
			// This copies into a plain Timestamp from milliseconds, so the bound value keeps no
			// finer precision: 10:15:30.123456789 binds as 10:15:30.123.
			pstmt.setTimestamp(index, new Timestamp(value.getTime()));
		}
	}
}
