package com.pelmevel.yfs.dblaypgm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the interface defaults: the field layout of each interface buffer. The warehouses share
 * the one table, so the warehouse the callers pass selects nothing.
 */
public class YFS_Interface_DefaultsDBHome
{
	private static final String TABLE_NAME = "YFS_INTERFACE_DEFAULTS";

	private static final String SELECT_SQL = "SELECT BUFFER, RECORD_TYPE, FIELD_NAME, START_POSITION, FIELD_LENGTH, DEFAULT_VALUE FROM "
		+ TABLE_NAME;

	protected static YFS_Interface_DefaultsDBHome _instance = new YFS_Interface_DefaultsDBHome();

	public static YFS_Interface_DefaultsDBHome getInstance()
	{
		return _instance;
	}

	protected YFS_Interface_DefaultsDBHome()
	{
	}

	/**
	 * Up to iMaxRecords rows matching the where clause (which starts with WHERE).
	 */
	public List listWithWhere(YFSContext ctx, String sWhereClause, String sWhse, int iMaxRecords)
	{
		// No buffer is passed, so nothing is bound, and the where clause must carry its values as
		// literals, not placeholders.
		return list(ctx, SELECT_SQL + sWhereClause, null, iMaxRecords);
	}

	/**
	 * The layout of the interface type, keyed by record type and field name.
	 */
	public Map getInterfaceDefaults(YFSContext ctx, String sInterfaceType, String sWhse, int iMaxRecords)
	{
		Map map = new HashMap();
		for (Iterator i = list(ctx, SELECT_SQL + " WHERE BUFFER = ?", sInterfaceType, iMaxRecords).iterator(); i.hasNext();) {
			YFS_Interface_Defaults oDefault = (YFS_Interface_Defaults) i.next();
			// Rows sharing record type and field name overwrite one another. With no ORDER BY,
			// which one stays is not fixed.
			map.put(oDefault.getKey(), oDefault);
		}
		return map;
	}

	private List list(YFSContext ctx, String sql, String sBuffer, int iMaxRecords)
	{
		List list = new ArrayList();
		PreparedStatement pstmt = null;
		try {
			pstmt = ctx.getConnection().prepareStatement(sql);
			if (sBuffer != null) {
				pstmt.setString(1, sBuffer);
			}
			ResultSet rs = pstmt.executeQuery();
			// rs.next() runs before the size test, so one row beyond the limit is fetched but not
			// kept. A limit of zero gives an empty list.
			while (rs.next() && list.size() < iMaxRecords) {
				YFS_Interface_Defaults row = new YFS_Interface_Defaults();
				row.buffer = rs.getString(1);
				row.record_type = rs.getString(2);
				row.field_name = rs.getString(3);
				row.start_position = rs.getInt(4);
				row.field_length = rs.getInt(5);
				row.default_value = rs.getString(6);
				list.add(row);
			}
			return list;
		} catch (SQLException ex) {
			YFCDBException dbex = YFCEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(), TABLE_NAME);
			dbex.setSqlStatement(sql);
			throw dbex;
		} finally {
			// Closing the statement also closes its result set.
			YFSDBHome.closeStatement(pstmt);
		}
	}
}
