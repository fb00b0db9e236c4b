package com.pelmevel.yfc.dblayer;

import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated XDBHome classes: runs their SQL over the context's JDBC connection and
 * serves the parts every table shares (select, list and count by where clause, keys, lock ids,
 * the attribute map loaded from XAttributeMap.ser).
 *
 * @param <E> the entity type
 * @param <B> the generated base class of the entity
 */
public abstract class YFCEntityDBHome<E extends YFCEntity, B extends YFCEntity>
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFCEntityDBHome.class);

	public static boolean DISABLE_EXTENSIONS = false;

	/**
	 * What a Java program sees instead of a database vendor name in front of a select list.
	 */
	public static final String YANTRA_IDENTIFIER = "";

	private static final Map<String, YFCEntityDBHome> baseHomes = new ConcurrentHashMap<String, YFCEntityDBHome>();
	private static final Map<String, YFCEntityDBHome> subclassHomes = new ConcurrentHashMap<String, YFCEntityDBHome>();
	private static final Map<String, YFCDocument> indexTemplates = new ConcurrentHashMap<String, YFCDocument>();

	/**
	 * One column of the table: its XML name, the field suffix of its getter and setter, its
	 * column, data type and whether it may hold NULL; flagIndex is its bit in the entity's loaded
	 * flags (-1 when the entity keeps none).
	 */
	public static class Attribute
	{
		private String name;
		private String fieldName;
		private String columnName;
		private String dataType;
		private boolean nullable;
		private int flagIndex;

		public Attribute(String name, String fieldName, String columnName, String dataType, boolean nullable, int flagIndex)
		{
			this.name = name;
			this.fieldName = fieldName;
			this.columnName = columnName;
			this.dataType = dataType;
			this.nullable = nullable;
			this.flagIndex = flagIndex;
		}

		public String getName()
		{
			return name;
		}

		public String getFieldName()
		{
			return fieldName;
		}

		public String getColumnName()
		{
			return columnName;
		}

		public String getDataType()
		{
			return dataType;
		}

		public boolean isNullable()
		{
			return nullable;
		}

		public int getFlagIndex()
		{
			return flagIndex;
		}

		/**
		 * Whether the attribute stands for no column of the table.
		 */
		public boolean isVirtual()
		{
			return columnName == null || columnName.length() == 0;
		}
	}

	private final Map<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
	private final Map<String, Attribute> attributesByColumn = new HashMap<String, Attribute>();
	private String indexHint;
	private List cacheChangeListeners = new ArrayList();

	protected YFCEntityDBHome()
	{
	}

	// ------------------------------------------------------------------ what each table defines

	public abstract String getTableCode();

	public abstract String getTableName();

	protected abstract boolean isKeyRandomized();

	public abstract String[] getPrimaryKeyAttrNames();

	public abstract boolean isEntityConfiguredForTS();

	public abstract String getEntityName();

	public abstract YFCEntity newEntityInstance(YFCDBContext ctx);

	public abstract String getXMLName();

	public abstract String getListXMLName();

	public abstract String[] getSupportedTableTypes();

	public abstract boolean isHistory();

	public abstract void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException;

	protected abstract YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException;

	public abstract YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException;

	public abstract YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException;

	public abstract void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException;

	public abstract void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException;

	public abstract List getColumns(ResultSetMetaData rsmd) throws SQLException;

	public abstract String getWhereClause(YFCElement element, String tableCode);

	public abstract String getIntersectingClause(YFCElement element, String tableCode);

	public abstract String getExtendedWhereClause(YFCElement element, String tableCode);

	public abstract String getExtendedIntersectingClause(YFCElement element, String tableCode);

	public abstract PLTQueryBuilder getWhereClausePS(YFCElement element, String tableCode);

	public abstract PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode);

	public abstract PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, String tableCode);

	public abstract PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode);

	public abstract YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr);

	protected abstract String getSQLLogForInsertNoKeyGen(YFCEntity entity);

	protected abstract String getInsertPreparedStatementString();

	protected abstract PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException;

	protected abstract void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity) throws SQLException;

	protected abstract void preBatchInsert(YFCDBContext ctx, YFCEntity entity);

	public abstract void insert(YFCDBContext ctx, YFCEntity aDBObject);

	public abstract void update(YFCDBContext ctx, YFCEntity aDBObject);

	public abstract void delete(YFCDBContext ctx, YFCEntity aDBObject);

	public abstract int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder);

	public abstract void resetCache(YFCDBContext ctx);

	public boolean isDataSecurityEnabled()
	{
		return false;
	}

	// ------------------------------------------------------------------ registry of homes

	protected static void setBaseDBHomeInstance(String tableName, YFCEntityDBHome home)
	{
		if (home != null) {
			baseHomes.put(tableName.toUpperCase(), home);
		}
	}

	public static void setDBHomeInstance(String tableName, YFCEntityDBHome home)
	{
		if (home != null) {
			subclassHomes.put(tableName.toUpperCase(), home);
		}
	}

	public static YFCEntityDBHome lookupDBHome(String tableName)
	{
		return tableName == null ? null : baseHomes.get(tableName.toUpperCase());
	}

	/**
	 * The home that replaces the base one for the table, or the base one.
	 */
	public static YFCEntityDBHome lookupSubclassDBHome(String tableName)
	{
		if (tableName == null) {
			return null;
		}
		YFCEntityDBHome home = subclassHomes.get(tableName.toUpperCase());
		return home != null ? home : lookupDBHome(tableName);
	}

	public static YFCEntityDBHome getDBHomeInstance(String tableName)
	{
		return lookupSubclassDBHome(tableName);
	}

	public static YCPConfigurationManager getConfigManagerInstance()
	{
		return YCPConfigurationManager.getInstance();
	}

	public static YFCDocument getIndexTemplate(String indexName)
	{
		return indexName == null ? null : indexTemplates.get(indexName);
	}

	public static void setDisableExtensions(boolean disable)
	{
		DISABLE_EXTENSIONS = disable;
	}

	// ------------------------------------------------------------------ attribute map

	/**
	 * Reads the attribute map: a serialized java.util.List of String[] rows {XML name, field
	 * name, column name, data type, "Y"/"N" nullable, loaded-flag index}.
	 */
	protected void loadAttributes(InputStream in)
	{
		if (in == null) {
			throw new YFCException("YFC0004");
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(in);
			try {
				List rows = (List) ois.readObject();
				for (Object o : rows) {
					String[] row = (String[]) o;
					Attribute attr = new Attribute(row[0], row[1], row[2], row[3], "Y".equals(row[4]), Integer.parseInt(row[5]));
					attributes.put(attr.getName(), attr);
					attributesByColumn.put(attr.getColumnName(), attr);
				}
			} finally {
				ois.close();
			}
		} catch (IOException ex) {
			throw new YFCException(ex);
		} catch (ClassNotFoundException ex) {
			throw new YFCException(ex);
		}
	}

	public Attribute getAttribute(String xmlName)
	{
		return xmlName == null ? null : attributes.get(xmlName);
	}

	public Attribute getAttributeForColumnName(String columnName)
	{
		return columnName == null ? null : attributesByColumn.get(columnName.trim().toUpperCase());
	}

	public List<Attribute> getAttributes()
	{
		return new ArrayList<Attribute>(attributes.values());
	}

	/**
	 * The column of the attribute with this XML name; null when there is none.
	 */
	public String getColumnName(String xmlName)
	{
		Attribute attr = getAttribute(xmlName);
		return attr == null ? null : attr.getColumnName();
	}

	/**
	 * The data type of the attribute (String, YTimestamp, long ...); null when the table has no
	 * such attribute.
	 */
	public String getDataType(String xmlName)
	{
		Attribute attr = getAttribute(xmlName);
		return attr == null ? null : attr.getDataType();
	}

	/**
	 * The XML names of all attributes but the ones given.
	 */
	protected Set<String> getColumnSetAfterExclusion(Set<String> columnsToExclude)
	{
		Set<String> s = new LinkedHashSet<String>(attributes.keySet());
		if (columnsToExclude != null) {
			s.removeAll(columnsToExclude);
		}
		return s;
	}

	public String getOrgColumnName()
	{
		return null;
	}

	public String getNodeColumnName()
	{
		return null;
	}

	public String getEnterpriseColName()
	{
		return null;
	}

	public String getEnterpriseColXMLName()
	{
		return null;
	}

	public boolean isUsedForIndexing()
	{
		return false;
	}

	public boolean isBeingCached()
	{
		return false;
	}

	public void registerCacheChangeListener(Object listener)
	{
		cacheChangeListeners.add(listener);
	}

	public void setIndexHint(String hint)
	{
		this.indexHint = hint;
	}

	// ------------------------------------------------------------------ SQL text helpers

	protected static boolean isVoid(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	protected static boolean isVoid(Object o)
	{
		if (o instanceof String) {
			return isVoid((String) o);
		}
		return o == null;
	}

	/**
	 * The value to bind for a string column: the entities keep a single blank for an empty value.
	 */
	public static String fixDBStringForPS(String value)
	{
		return fixDBStringForPS(value, false);
	}

	/**
	 * As fixDBStringForPS(String); with bTrim the value is bound without surrounding blanks.
	 */
	public static String fixDBStringForPS(String value, boolean bTrim)
	{
		if (value == null || value.length() == 0) {
			return " ";
		}
		if (bTrim) {
			String t = value.trim();
			return t.length() == 0 ? " " : t;
		}
		return value;
	}

	/**
	 * The value to write between quotes in SQL text: quotes doubled, an empty value as a blank.
	 */
	public static String fixDBString(String value)
	{
		return fixDBString(value, false);
	}

	public static String fixDBString(String value, boolean bTrim)
	{
		return fixDBStringForPS(value, bTrim).replace("'", "''");
	}

	/**
	 * A where clause that matches the rows whose column holds one of the values; none when the
	 * collection is empty.
	 */
	public static String getWhereClauseForIn(String columnName, Collection values)
	{
		if (values == null || values.isEmpty()) {
			return " WHERE 1 = 0";
		}
		StringBuffer sbuf = new StringBuffer(" WHERE ").append(columnName).append(" IN (");
		for (Iterator i = values.iterator(); i.hasNext();) {
			sbuf.append("'").append(fixDBString(String.valueOf(i.next()))).append("'");
			sbuf.append(i.hasNext() ? "," : ")");
		}
		return sbuf.toString();
	}

	/**
	 * Normalizes a key value before it is bound.
	 */
	protected String fixKeyAttribute(String value)
	{
		return fixDBStringForPS(value);
	}

	public static String formatTimestamp(YTimestamp ts)
	{
		return formatTimestamp((Object) ts);
	}

	public static String formatTimestamp(YDate date)
	{
		return formatTimestamp((Object) date);
	}

	public static String formatTimestamp(YFCDate date)
	{
		return formatTimestamp((Object) date);
	}

	/**
	 * A timestamp literal for SQL text.
	 */
	public static String formatTimestamp(Date date)
	{
		return formatTimestamp((Object) date);
	}

	private static String formatTimestamp(Object value)
	{
		Date d = toDate(value);
		if (d == null) {
			return "NULL";
		}
		return "TIMESTAMP '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(d) + "'";
	}

	/**
	 * The instant of a date value of any of the date classes the code uses.
	 */
	static Date toDate(Object value)
	{
		if (value == null) {
			return null;
		}
		if (value instanceof Date) {
			return (Date) value;
		}
		if (value instanceof YDate) {
			return new Date(((YDate) value).getTime());
		}
		if (value instanceof YFCDate) {
			return new Date(((YFCDate) value).getTime());
		}
		return null;
	}

	/**
	 * Reads a character column whole.
	 */
	protected static String getString(Reader reader) throws SQLException
	{
		if (reader == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		try {
			int n;
			while ((n = reader.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
		} catch (IOException ex) {
			throw new SQLException(ex);
		}
		return sb.toString();
	}

	protected String getSQLComment()
	{
		return "";
	}

	protected void sqlLog(String sql)
	{
		if (cat.isDebugEnabled()) {
			cat.debug(sql);
		}
	}

	protected void sqlLog(StringBuffer sql)
	{
		if (cat.isDebugEnabled()) {
			cat.debug(sql.toString());
		}
	}

	protected void startTimer(String name)
	{
		cat.beginTimer(name);
	}

	protected void endTimer(String name, String sql)
	{
		cat.endTimer(name);
	}

	protected String sqlLogForInsertNoKeyGen(YFCEntity entity, boolean always)
	{
		if (always || cat.isDebugEnabled()) {
			String s = getSQLLogForInsertNoKeyGen(entity);
			sqlLog(s);
			return s;
		}
		return null;
	}

	/**
	 * The text to follow "FROM table", as the caller gives it: its own WHERE (a builder made WHERE
	 * by default writes it), a join (", T T WHERE ..."), an ORDER BY or a CONNECT BY.
	 */
	protected static String whereText(String where)
	{
		return where == null ? "" : " " + where;
	}

	private String selectList(Set columns)
	{
		if (columns == null || columns.isEmpty()) {
			return getTableName() + ".*";
		}
		Set<String> cols = new LinkedHashSet<String>();
		for (String pk : getPrimaryKeyAttrNames()) {
			String c = getColumnName(pk);
			if (c != null) {
				cols.add(c);
			}
		}
		for (Object o : columns) {
			String c = getColumnName((String) o);
			if (c == null && getAttributeForColumnName((String) o) != null) {
				c = ((String) o).trim().toUpperCase();
			}
			if (c != null) {
				cols.add(c);
			}
		}
		if (cols.isEmpty()) {
			return getTableName() + ".*";
		}
		StringBuilder sb = new StringBuilder();
		for (String c : cols) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(getTableName()).append('.').append(c);
		}
		return sb.toString();
	}

	private String selectStatement(String where, boolean forUpd, boolean wait, Set columns)
	{
		StringBuilder sb = new StringBuilder("SELECT ");
		sb.append(getSQLComment());
		if (indexHint != null) {
			sb.append(' ').append(indexHint).append(' ');
		}
		sb.append(selectList(columns)).append(" FROM ").append(getTableName()).append(whereText(where));
		if (forUpd) {
			sb.append(" FOR UPDATE");
			if (!wait) {
				sb.append(" NOWAIT");
			}
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ JDBC plumbing

	protected PreparedStatement prepareCall(YFCDBContext ctx, String sql) throws SQLException
	{
		Connection conn = ctx.getConnectionForTable(getTableName());
		return conn.prepareStatement(sql);
	}

	/**
	 * Sets the attributes changed on the entity, in every row the where clause selects (the lock
	 * id of each row goes up by one and its Modifyts is the database time); returns the number of
	 * rows updated. Nothing is updated when no attribute changed.
	 */
	public int updateWithWhere(YFCDBContext ctx, YFCEntity entity, PLTQueryBuilder where)
	{
		StringBuffer sql = new StringBuffer("UPDATE ").append(getTableName()).append(" SET ");
		List values = new ArrayList();
		String[] changed = entity.getChangedAttributes();
		for (int i = 0; i < changed.length; i++) {
			Attribute attr = getAttribute(changed[i]);
			if (attr == null || "Lockid".equals(attr.getName()) || "Modifyts".equals(attr.getName())) {
				continue;
			}
			sql.append(values.isEmpty() ? "" : ", ").append(attr.getColumnName()).append(" = ?");
			values.add(entity.getValue(changed[i]));
		}
		if (values.isEmpty()) {
			return 0;
		}
		if (getAttribute("Lockid") != null) {
			sql.append(", LOCKID = LOCKID + 1");
		}
		if (getAttribute("Modifyts") != null) {
			sql.append(", MODIFYTS = ?");
			values.add(ctx.getDBDate());
		}
		if (where != null) {
			sql.append(" ").append(whereOf(where));
			values.addAll(where.getColumnValues());
		}
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, sql.toString());
			setObjectsIntoPS(ctx, pstmt, values);
			return pstmt.executeUpdate();
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(sql.toString());
			throw dbex;
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Writes the record as it was read, lock id and housekeeping fields included, into this
	 * home's table: a history home keeps a purged record so.
	 */
	public void insertCopy(YFCDBContext ctx, YFCEntity entity)
	{
		PreparedStatement pstmt = null;
		try {
			pstmt = getPreparedStatementForInsert(ctx);
			setValuesOnInsertPreparedStatement(pstmt, entity);
			pstmt.executeUpdate();
		} catch (SQLException ex) {
			throw getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Copies of the entities of a list, each in the given context, so that a caller may change
	 * them without touching the originals (a cached list, for instance).
	 */
	public static List clone(List entities, YFCDBContext ctx)
	{
		if (entities == null) {
			return null;
		}
		List copies = new ArrayList(entities.size());
		for (Object o : entities) {
			try {
				YFCEntity copy = (YFCEntity) ((YFCEntity) o).clone();
				copy.setDBContext(ctx);
				copies.add(copy);
			} catch (CloneNotSupportedException ex) {
				throw new YFCException(ex);
			}
		}
		return copies;
	}

	public static void closeStatement(Statement stmt)
	{
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException ex) {
				cat.debug(ex);
			}
		}
	}

	/**
	 * The YFCDBException for a SQL error, with the error code the callers test: YFC0001 for a
	 * duplicate key, YFC0006 for a lock that could not be had, YFC0101 for a deadlock.
	 */
	public static YFCDBException getYFCException(YFCDBContext ctx, SQLException ex, int dbType, String tableCode)
	{
		String state = ex.getSQLState() == null ? "" : ex.getSQLState();
		String code;
		if (state.startsWith("23")) {
			code = "YFC0001";
		} else if (state.equals("40001")) {
			code = "YFC0101";
		} else if (state.equals("HYT00") || ex.getErrorCode() == 50200) {
			code = "YFC0006";
		} else {
			code = "YFC0003";
		}
		YFCDBException dbex = new YFCDBException(ex);
		dbex.setAttribute("ErrorCode", code);
		dbex.setAttribute("ErrorDescription", ex.getMessage());
		if (tableCode != null) {
			dbex.setAttribute("TableName", tableCode);
		}
		return dbex;
	}

	public static YFCDBException getYFCException(SQLException ex, int dbType)
	{
		return getYFCException(null, ex, dbType, null);
	}

	/**
	 * Binds the values in order; YFCAttrType values are bound by their data type.
	 */
	protected void setObjectsIntoPS(YFCDBContext ctx, PreparedStatement pstmt, List values) throws SQLException
	{
		if (values == null) {
			return;
		}
		for (int i = 0; i < values.size(); i++) {
			setObjectIntoPS(pstmt, i + 1, values.get(i));
		}
	}

	protected void setObjectsIntoPS(YFCDBContext ctx, PreparedStatement pstmt, Object[] values) throws SQLException
	{
		if (values == null) {
			return;
		}
		for (int i = 0; i < values.length; i++) {
			setObjectIntoPS(pstmt, i + 1, values[i]);
		}
	}

	private static void setObjectIntoPS(PreparedStatement pstmt, int index, Object value) throws SQLException
	{
		if (value instanceof YFCAttrType) {
			value = ((YFCAttrType) value).getValue();
		}
		if (value == null) {
			pstmt.setNull(index, Types.VARCHAR);
		} else if (value instanceof String) {
			pstmt.setString(index, (String) value);
		} else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
			pstmt.setLong(index, ((Number) value).longValue());
		} else if (value instanceof Number) {
			pstmt.setBigDecimal(index, new java.math.BigDecimal(value.toString()));
		} else if (toDate(value) != null) {
			pstmt.setTimestamp(index, new Timestamp(toDate(value).getTime()));
		} else if (value instanceof Boolean) {
			pstmt.setString(index, ((Boolean) value).booleanValue() ? "Y" : "N");
		} else if (value instanceof byte[]) {
			pstmt.setBytes(index, (byte[]) value);
		} else {
			pstmt.setString(index, value.toString());
		}
	}

	/**
	 * Binds a string column; bIsChar marks a fixed-width column, which H2 compares with its
	 * trailing blanks, so the value is bound as it is.
	 */
	protected void setStringIntoPS(YFCDBContext ctx, PreparedStatement pstmt, int index, String value, boolean bTrim, boolean bIsChar) throws SQLException
	{
		pstmt.setString(index, fixDBStringForPS(value, bTrim));
	}

	public void setStringIntoPS(YFCDBContext ctx, String pool, PreparedStatement pstmt, int index, String value, boolean bTrim, boolean bIsChar) throws SQLException
	{
		setStringIntoPS(ctx, pstmt, index, value, bTrim, bIsChar);
	}

	public static int getTransactionIsolationLevel(YFCDBContext ctx)
	{
		try {
			return ctx.getConnection().getTransactionIsolation();
		} catch (SQLException ex) {
			throw getYFCException(ctx, ex, ctx.getDBType(), null);
		}
	}

	public static void setIsolationLevelUncommited(YFCDBContext ctx)
	{
		resetIsolationLevel(ctx, Connection.TRANSACTION_READ_UNCOMMITTED);
	}

	public static void resetIsolationLevel(YFCDBContext ctx, int level)
	{
		try {
			ctx.getConnection().setTransactionIsolation(level);
		} catch (SQLException ex) {
			throw getYFCException(ctx, ex, ctx.getDBType(), null);
		}
	}

	// ------------------------------------------------------------------ keys and lock ids

	/**
	 * A new key: the prefix "20", the time as yyMMddHHmmss and the next value of
	 * SEQ_YFS_TABLE_KEY.
	 */
	public String getKey(YFCDBContext ctx, String tableName)
	{
		String time = new SimpleDateFormat("yyMMddHHmmss").format(new Date(ctx.getDBDate().getTime()));
		long seq = ctx.getNextDBSeqNo("SEQ_YFS_TABLE_KEY");
		return "20" + time + seq;
	}

	protected long getNextLockId(long lockid)
	{
		return lockid + 1;
	}

	/**
	 * Whether writes to this table are refused; nothing in this build suppresses them.
	 */
	protected boolean suppressHistory(YFCDBContext ctx, String operation)
	{
		return false;
	}

	protected void resetFlagsPostInsert(YFCEntity entity)
	{
		entity.setNewRecord(false);
	}

	protected void postInsert(YFCDBContext ctx, YFCEntity entity)
	{
		entity.resetChanges();
	}

	protected int getBatchSize(YFCDBContext ctx)
	{
		return ctx.getBatchSize();
	}

	/**
	 * Hook for the data security extensions; nothing is registered for them in this build.
	 */
	protected void invokeDataSecurityExtensions(YFCDBContext ctx, String operation, YFCEntity entity)
	{
	}

	protected void invokeDataSecurityExtensions(YFCDBContext ctx, String operation, PLTQueryBuilder queryBuilder)
	{
	}

	/**
	 * Runs the updates this table has queued on the context through addToBatch.
	 */
	public void executeBatch(YFCDBContext ctx, B entity)
	{
		Map batch = (Map) ctx.getMapForBatchUpdate().remove(getTableName());
		if (batch == null) {
			return;
		}
		for (Object o : batch.values()) {
			BatchHelper helper = (BatchHelper) o;
			PreparedStatement pstmt = helper.getPreparedStatement();
			try {
				if (helper.getCount() > 0) {
					pstmt.executeBatch();
				}
			} catch (SQLException ex) {
				throw getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			} finally {
				closeStatement(pstmt);
			}
		}
	}

	/**
	 * Reads the columns the entity has not loaded yet.
	 */
	public void loadRest(B entity)
	{
		YFCDBContext ctx = entity.getDBContext();
		if (ctx == null || entity.isNewRecord()) {
			return;
		}
		BitSet loaded = entity.getLoadedFlags();
		StringBuilder cols = new StringBuilder();
		for (Attribute attr : attributes.values()) {
			if (attr.getFlagIndex() >= 0 && (loaded == null || !loaded.get(attr.getFlagIndex()))) {
				if (cols.length() > 0) {
					cols.append(',');
				}
				cols.append(attr.getColumnName());
			}
		}
		if (cols.length() == 0) {
			return;
		}
		String[] pk = getPrimaryKeyAttrNames();
		StringBuilder sql = new StringBuilder("SELECT ").append(cols).append(" FROM ").append(getTableName()).append(" WHERE ");
		Object[] values = new Object[pk.length];
		for (int i = 0; i < pk.length; i++) {
			if (i > 0) {
				sql.append(" AND ");
			}
			sql.append(getColumnName(pk[i])).append(" = ?");
			values[i] = entity.getKey().get(pk[i]);
		}
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = prepareCall(ctx, sql.toString());
			setObjectsIntoPS(ctx, pstmt, values);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				getObjectFromRS(ctx, rs, entity, getColumns(rs.getMetaData()));
			}
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(sql.toString());
			throw dbex;
		} finally {
			closeResultSet(rs);
			closeStatement(pstmt);
		}
	}

	private static void closeResultSet(ResultSet rs)
	{
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException ex) {
				cat.debug(ex);
			}
		}
	}

	// ------------------------------------------------------------------ select, list, count

	private List query(YFCDBContext ctx, String sql, List values, int maxRows, boolean forUpdate, List into)
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String timer = getClass().getName() + ".select";
		startTimer(timer);
		sqlLog(sql);
		try {
			pstmt = prepareCall(ctx, sql);
			setObjectsIntoPS(ctx, pstmt, values);
			if (maxRows > 0 && maxRows < Integer.MAX_VALUE) {
				pstmt.setMaxRows(maxRows);
			}
			rs = pstmt.executeQuery();
			List l = into != null ? into : new ArrayList();
			int before = l.size();
			getListFromRS(ctx, rs, l, maxRows <= 0 ? Integer.MAX_VALUE : maxRows);
			for (int i = before; i < l.size(); i++) {
				((YFCEntity) l.get(i)).unsetDBHKFields();
			}
			return l;
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(sql);
			throw dbex;
		} finally {
			endTimer(timer, sql);
			closeResultSet(rs);
			closeStatement(pstmt);
		}
	}

	private YFCEntity first(List l)
	{
		return l.isEmpty() ? null : (YFCEntity) l.get(0);
	}

	private static List asList(Object[] arr)
	{
		List l = new ArrayList();
		if (arr != null) {
			Collections.addAll(l, arr);
		}
		return l;
	}

	public E selectEntityWithWhereClause(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns)
	{
		return (E) first(query(ctx, selectStatement(aWhereClause, forUpd, wait, columns), null, 1, forUpd, null));
	}

	public E selectEntityWithWhereClause(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns)
	{
		String where = whereOf(queryBuilder);
		List values = queryBuilder == null ? null : queryBuilder.getColumnValues();
		return (E) first(query(ctx, selectStatement(where, forUpd, wait, columns), values, 1, forUpd, null));
	}

	/**
	 * Selects with a where clause whose '?' take the values in order; columns names the
	 * attributes to read (a Set or an array of XML names, or a comma-separated String; null for
	 * all).
	 */
	public E selectEntityWithWhereClausePS(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Object columns, Object[] values)
	{
		return (E) first(query(ctx, selectStatement(aWhereClause, forUpd, wait, columnSet(columns)), asList(values), 1, forUpd, null));
	}

	private static Set columnSet(Object columns)
	{
		if (columns == null || columns instanceof Set) {
			return (Set) columns;
		}
		Object[] names = columns instanceof Object[] ? (Object[]) columns : columns.toString().split(",");
		Set<String> s = new LinkedHashSet<String>();
		for (Object o : names) {
			if (o != null && o.toString().trim().length() > 0) {
				s.add(o.toString().trim());
			}
		}
		return s;
	}

	/**
	 * Selects by primary key (a single key attribute).
	 */
	public E selectEntityWithPK(YFCDBContext ctx, String key)
	{
		String col = getColumnName(getPrimaryKeyAttrNames()[0]);
		return selectEntityWithWhereClausePS(ctx, " WHERE " + getTableName() + "." + col + " = ?", false, false, null,
				new Object[] { fixKeyAttribute(key) });
	}

	public void listEntitiesWithWhereClause(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns)
	{
		query(ctx, selectStatement(aWhereClause, false, false, columns), null, aMaxRows, false, aList);
	}

	public void listEntitiesWithWhereClause(YFCDBContext ctx, PLTQueryBuilder queryBuilder, List aList, int aMaxRows, Set columns)
	{
		String where = whereOf(queryBuilder);
		List values = queryBuilder == null ? null : queryBuilder.getColumnValues();
		query(ctx, selectStatement(where, false, false, columns), values, aMaxRows, false, aList);
	}

	public List listEntitiesWithWhereClausePS(YFCDBContext ctx, String aWhereClause, int aMaxRows, Object columns, Object[] values)
	{
		return query(ctx, selectStatement(aWhereClause, false, false, columnSet(columns)), asList(values), aMaxRows, false, null);
	}

	/**
	 * As listEntitiesWithWhereClausePS, for reads that no data security applies to.
	 */
	public List listEntitiesWithWhereClausePS_NODSG(YFCDBContext ctx, String aWhereClause, int aMaxRows, Object columns, Object[] values)
	{
		return listEntitiesWithWhereClausePS(ctx, aWhereClause, aMaxRows, columns, values);
	}

	public E selectWithWhere(YFCDBContext ctx, String aWhereClause)
	{
		return selectWithWhere(ctx, aWhereClause, null);
	}

	public E selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns)
	{
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}

	public E selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait)
	{
		return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
	}

	public E selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns)
	{
		return selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
	}

	public E selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder)
	{
		return selectWithWhere(ctx, queryBuilder, null);
	}

	public E selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns)
	{
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	}

	public E selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)
	{
		return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
	}

	public E selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns)
	{
		return selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
	}

	/**
	 * Selects by the primary key or an alternate key given as attributes of the element: the
	 * primary key when the element has all of its attributes, else the first alternate key
	 * (getAlternateKeyColumns) whose attributes it all has; null when it has none of them.
	 */
	public E selectWithKey(YFCDBContext ctx, YFCElement element)
	{
		for (String[] names : getKeyAttrNames()) {
			PLTQueryBuilder qb = keyWhere(element, names);
			if (qb != null) {
				return selectEntityWithWhereClause(ctx, qb, false, false, null);
			}
		}
		return null;
	}

	/**
	 * The XML names of the primary key's attributes, then of each alternate key's
	 * (getAlternateKeyColumns), in the order they are tried.
	 */
	List<String[]> getKeyAttrNames()
	{
		List<String[]> keys = new ArrayList<String[]>();
		keys.add(getPrimaryKeyAttrNames());
		String[][] altKeys = getAlternateKeyColumns();
		for (int k = 0; altKeys != null && k < altKeys.length; k++) {
			String[] names = new String[altKeys[k].length];
			for (int i = 0; i < names.length; i++) {
				names[i] = getAttributeForColumnName(altKeys[k][i]).getName();
			}
			keys.add(names);
		}
		return keys;
	}

	/**
	 * The columns of each of the table's alternate keys, the unique keys its records are named by
	 * besides the primary key (ORGANIZATION_CODE and VENDOR_ID for a vendor), in the order they
	 * are tried; null when it has none.
	 */
	protected String[][] getAlternateKeyColumns()
	{
		return null;
	}

	/**
	 * The where clause matching the element's values of the key attributes; null when the element
	 * lacks one of them.
	 */
	private PLTQueryBuilder keyWhere(YFCElement element, String[] xmlNames)
	{
		PLTQueryBuilder qb = new PLTQueryBuilder(true);
		for (int i = 0; i < xmlNames.length; i++) {
			if (isVoid(element.getAttribute(xmlNames[i]))) {
				return null;
			}
			if (i > 0) {
				qb.appendAND();
			}
			qb.appendString(getTableName() + "." + getColumnName(xmlNames[i]), "=", fixKeyAttribute(element.getAttribute(xmlNames[i])));
		}
		return qb;
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows)
	{
		String where = aWhereClause == null ? "" : aWhereClause;
		if (!isVoid(orderBy)) {
			where += " " + orderBy;
		}
		listWithWhere(ctx, where, aList, aMaxRows);
	}

	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows)
	{
		List l = new ArrayList();
		listWithWhere(ctx, aWhereClause, l, aMaxRows);
		return l;
	}

	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns)
	{
		List l = new ArrayList();
		listWithWhere(ctx, aWhereClause, l, aMaxRows, columns);
		return l;
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows)
	{
		listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns)
	{
		listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
	}

	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows)
	{
		int level = getTransactionIsolationLevel(ctx);
		setIsolationLevelUncommited(ctx);
		try {
			return listWithWhere(ctx, aWhereClause, aMaxRows);
		} finally {
			resetIsolationLevel(ctx, level);
		}
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, String orderBy, List aList, int aMaxRows)
	{
		PLTQueryBuilder qb = queryBuilder;
		if (!isVoid(orderBy)) {
			qb = new PLTQueryBuilder(queryBuilder);
			qb.appendOrderBy(orderBy);
		}
		listWithWhere(ctx, qb, aList, aMaxRows);
	}

	public List<E> listWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, int aMaxRows)
	{
		return listWithWhere(ctx, queryBuilder, aMaxRows, null);
	}

	public List<E> listWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, int aMaxRows, Set columns)
	{
		List l = new ArrayList();
		listWithWhere(ctx, queryBuilder, l, aMaxRows, columns);
		return l;
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, List aList, int aMaxRows)
	{
		listWithWhere(ctx, queryBuilder, aList, aMaxRows, null);
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, List aList, int aMaxRows, Set columns)
	{
		listEntitiesWithWhereClause(ctx, queryBuilder, aList, aMaxRows, columns);
	}

	/**
	 * The builder's where clause as this table runs it (PLTQueryBuilder.resolveColumns).
	 */
	private String whereOf(PLTQueryBuilder queryBuilder)
	{
		return queryBuilder == null ? "" : queryBuilder.resolveColumns(this).getWhereClause();
	}

	public int countWithWhere(YFCDBContext ctx, String aWhereClause)
	{
		return count(ctx, "SELECT COUNT(*) FROM " + getTableName() + whereText(aWhereClause), null);
	}

	public int countWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder)
	{
		String where = whereOf(queryBuilder);
		List values = queryBuilder == null ? null : queryBuilder.getColumnValues();
		return count(ctx, "SELECT COUNT(*) FROM " + getTableName() + whereText(where), values);
	}

	/**
	 * Counts the rows the where clause selects, reading them through a result set.
	 */
	public int countWithWhereRS(YFCDBContext ctx, String aWhereClause)
	{
		return countWithWhere(ctx, aWhereClause);
	}

	/**
	 * Lists the entities that a query group reads; a group reads every column of the table.
	 */
	public List<E> listWithWhereForQueryGroup(YFCDBContext ctx, PLTQueryBuilder queryBuilder, int aMaxRows, String queryGroup)
	{
		return listWithWhere(ctx, queryBuilder, aMaxRows);
	}

	/**
	 * Selects the distinct values of the given attributes over the rows the query selects: one
	 * element named elementName for each distinct combination, under an element named listName.
	 */
	public YFCElement distinctWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, int aMaxRows, Set<String> attributes, String listName, String elementName)
	{
		YFCElement list = YFCDocument.createDocument(listName).getDocumentElement();
		List<String> names = new ArrayList<String>();
		StringBuilder cols = new StringBuilder();
		for (String name : attributes) {
			String c = getColumnName(name);
			if (c != null) {
				names.add(name);
				cols.append(cols.length() > 0 ? "," : "").append(c);
			}
		}
		if (names.isEmpty()) {
			return list;
		}
		String where = whereOf(queryBuilder);
		List values = queryBuilder == null ? null : queryBuilder.getColumnValues();
		String sql = "SELECT DISTINCT " + cols + " FROM " + getTableName() + whereText(where);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		sqlLog(sql);
		try {
			pstmt = prepareCall(ctx, sql);
			setObjectsIntoPS(ctx, pstmt, values);
			if (aMaxRows > 0 && aMaxRows < Integer.MAX_VALUE) {
				pstmt.setMaxRows(aMaxRows);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				YFCElement elem = list.createChild(elementName);
				for (int i = 0; i < names.size(); i++) {
					String value = rs.getString(i + 1);
					if (value != null) {
						elem.setAttribute(names.get(i), value.trim());
					}
				}
			}
			return list;
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(sql);
			throw dbex;
		} finally {
			closeResultSet(rs);
			closeStatement(pstmt);
		}
	}

	private int count(YFCDBContext ctx, String sql, List values)
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		sqlLog(sql);
		try {
			pstmt = prepareCall(ctx, sql);
			setObjectsIntoPS(ctx, pstmt, values);
			rs = pstmt.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(sql);
			throw dbex;
		} finally {
			closeResultSet(rs);
			closeStatement(pstmt);
		}
	}

	// ------------------------------------------------------------------ where clauses from XML

	public String getWhereClause(YFCElement element)
	{
		return getWhereClause(element, getTableCode());
	}

	public PLTQueryBuilder getWhereClausePS(YFCElement element)
	{
		return getWhereClausePS(element, getTableCode());
	}

	public YFCQueryBuilder.EntityNode getWhereClauseNodePS(YFCElement element)
	{
		return getWhereClauseNode(null, element, true);
	}

	public YFCQueryBuilder.EntityNode getWhereClauseNodePS(YFCDBContext ctx, YFCElement element)
	{
		return getWhereClauseNode(ctx, element, true);
	}

	/**
	 * The ORDER BY the element asks for: OrderBy/Attribute children with Name and Desc.
	 */
	public String getOrderByClause(YFCElement element)
	{
		YFCElement orderBy = element == null ? null : element.getChildElement("OrderBy");
		if (orderBy == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (java.util.Iterator i = orderBy.getChildren(); i.hasNext();) {
			YFCElement attr = (YFCElement) i.next();
			String col = getColumnName(attr.getAttribute("Name"));
			if (col == null) {
				continue;
			}
			sb.append(sb.length() == 0 ? " ORDER BY " : ", ").append(col);
			if (attr.getBooleanAttribute("Desc")) {
				sb.append(" DESC");
			}
		}
		return sb.toString();
	}

	/**
	 * Values of a "Compression" attribute must name a known compression.
	 */
	protected void validateCompressionAttribute(YFCElement element, String xmlName)
	{
		String value = element.getAttribute(xmlName + "Compression");
		if (!isVoid(value) && !"N".equals(value) && !"Y".equals(value)) {
			YFCException ex = new YFCException("YFC0008");
			ex.setAttribute("AttributeName", xmlName);
			throw ex;
		}
	}

	private static String sqlOperator(String qryType)
	{
		if (qryType == null || qryType.length() == 0 || "EQ".equals(qryType)) {
			return "=";
		}
		if ("NE".equals(qryType)) {
			return "<>";
		}
		if ("GT".equals(qryType)) {
			return ">";
		}
		if ("GE".equals(qryType) || "GTE".equals(qryType)) {
			return ">=";
		}
		if ("LT".equals(qryType)) {
			return "<";
		}
		if ("LE".equals(qryType) || "LTE".equals(qryType)) {
			return "<=";
		}
		if ("LIKE".equals(qryType) || "FLIKE".equals(qryType)) {
			return "LIKE";
		}
		return null;
	}

	private static Object typedValue(String dataType, String value)
	{
		if ("long".equals(dataType) || "Long".equals(dataType) || "int".equals(dataType) || "Integer".equals(dataType)) {
			return Long.valueOf(value.trim());
		}
		if ("double".equals(dataType) || "Double".equals(dataType) || "BigDecimal".equals(dataType) || "float".equals(dataType)) {
			return Double.valueOf(value.trim());
		}
		return value;
	}

	/**
	 * The condition one non-date attribute of a list element adds: its value with the operator
	 * its "QryType" attribute names (EQ, NE, GT, GE, LT, LE, LIKE (anywhere), FLIKE (starts
	 * with), ISNULL, NOTNULL, VOID); nothing when the element does not have the attribute.
	 * Returns whether a condition has been written so far.
	 */
	protected boolean addWhereClauseForNonDateDT(String dataType, String tableCode, StringBuffer sbuf, String fieldName,
			String xmlName, YFCElement element, String andOr, String columnName, boolean bCaseInsensitive, String defaultValue,
			boolean bNullable, boolean notFirst, boolean bEncrypted, Object encryptor, boolean bTrim)
	{
		PLTQueryBuilder qb = new PLTQueryBuilder(false);
		boolean added = addWhereClauseForNonDateDT(dataType, tableCode, qb, fieldName, xmlName, element, andOr, columnName,
				bCaseInsensitive, defaultValue, bNullable, false, bEncrypted, encryptor, bTrim, false);
		if (added) {
			if (notFirst) {
				sbuf.append(' ').append(andOr).append(' ');
			}
			sbuf.append(qb.getReadableWhereClause(true));
			return true;
		}
		return notFirst;
	}

	protected boolean addWhereClauseForNonDateDT(String dataType, String tableCode, PLTQueryBuilder qb, String fieldName,
			String xmlName, YFCElement element, String andOr, String columnName, boolean bCaseInsensitive, String defaultValue,
			boolean bNullable, boolean notFirst, boolean bEncrypted, Object encryptor, boolean bTrim, boolean bIndexed)
	{
		String qryType = element.getAttribute(xmlName + "QryType");
		String column = tableCode + "." + columnName;
		if ("ISNULL".equals(qryType) || "NOTNULL".equals(qryType) || "VOID".equals(qryType) || "NOTVOID".equals(qryType)) {
			if (notFirst) {
				qb.append(" " + andOr + " ");
			}
			if ("ISNULL".equals(qryType)) {
				qb.append(" " + column + " IS NULL ");
			} else if ("NOTNULL".equals(qryType)) {
				qb.append(" " + column + " IS NOT NULL ");
			} else if ("VOID".equals(qryType)) {
				qb.appendVoid(column);
			} else {
				qb.appendNotVoid(column);
			}
			return true;
		}
		if (!element.hasAttribute(xmlName)) {
			return notFirst;
		}
		String value = element.getAttribute(xmlName);
		if (value == null || value.length() == 0) {
			return notFirst;
		}
		String op = sqlOperator(qryType);
		if (op == null) {
			YFCException ex = new YFCException("YFC0007");
			ex.setAttribute("QryType", qryType);
			ex.setAttribute("AttributeName", xmlName);
			throw ex;
		}
		Object bound;
		if ("LIKE".equals(qryType)) {
			bound = "%" + value + "%";
		} else if ("FLIKE".equals(qryType)) {
			bound = value + "%";
		} else {
			bound = typedValue(dataType, value);
		}
		if (notFirst) {
			qb.append(" " + andOr + " ");
		}
		if (bCaseInsensitive && bound instanceof String) {
			qb.append(" UPPER(" + column + ") " + op + " UPPER(?) ");
			PLTQueryBuilder.YFCAttrTypeRef ref = new PLTQueryBuilder.YFCAttrTypeRef(this, columnName, bound);
			ref.operator = op;
			qb.getAttributeValueList().add(ref);
		} else if (bound instanceof String) {
			qb.appendString(column, op, (String) bound);
		} else if (bound instanceof Long) {
			qb.appendLong(column, op, (Long) bound);
		} else {
			qb.appendDouble(column, op, (Double) bound);
		}
		return true;
	}

	/**
	 * The conditions one date attribute of a list element adds: the value with its "QryType",
	 * or a range from the From/To attributes ("From" + name, "To" + name).
	 */
	protected boolean addWhereClauseForDates(boolean bPS, String dataType, String tableCode, StringBuffer sbuf, String xmlName,
			YFCElement element, String andOr, String columnName, boolean bNullable, boolean bRange, boolean notFirst)
	{
		PLTQueryBuilder qb = new PLTQueryBuilder(false);
		boolean added = addWhereClauseForDates(bPS, dataType, tableCode, qb, xmlName, element, andOr, columnName, bNullable, bRange, false);
		if (added) {
			if (notFirst) {
				sbuf.append(' ').append(andOr).append(' ');
			}
			sbuf.append(qb.getReadableWhereClause(true));
			return true;
		}
		return notFirst;
	}

	protected boolean addWhereClauseForDates(boolean bPS, String dataType, String tableCode, PLTQueryBuilder qb, String xmlName,
			YFCElement element, String andOr, String columnName, boolean bNullable, boolean bRange, boolean notFirst)
	{
		String column = tableCode + "." + columnName;
		boolean wrote = false;
		String value = element.getAttribute(xmlName);
		String from = element.getAttribute("From" + xmlName);
		String to = element.getAttribute("To" + xmlName);
		String qryType = element.getAttribute(xmlName + "QryType");
		if ("BETWEEN".equals(qryType) || "DATERANGE".equals(qryType)) {
			value = null;
		}
		if (!isVoid(value)) {
			String op = sqlOperator(qryType);
			if (op == null || "LIKE".equals(op)) {
				op = "=";
			}
			qb.append(notFirst ? " " + andOr + " " : "");
			qb.appendYTimestamp(column, op, YTimestamp.newTimestamp(value));
			wrote = true;
		}
		if (!isVoid(from)) {
			qb.append(notFirst || wrote ? " " + andOr + " " : "");
			qb.appendYTimestamp(column, ">=", YTimestamp.newTimestamp(from));
			wrote = true;
		}
		if (!isVoid(to)) {
			qb.append(notFirst || wrote ? " " + andOr + " " : "");
			qb.appendYTimestamp(column, "<=", YTimestamp.newTimestamp(to));
			wrote = true;
		}
		return notFirst || wrote;
	}

	/**
	 * The "ComplexQuery" child of a list element: And/Or groups of Exp elements with Name,
	 * Value and QryType.
	 */
	protected void addAdvancedWhereClause(StringBuffer sbuf, YFCElement element, String tableCode)
	{
		PLTQueryBuilder qb = new PLTQueryBuilder(false);
		addAdvancedWhereClause(qb, element, tableCode);
		if (qb.hasQueryAdded()) {
			if (sbuf.length() > 0) {
				sbuf.append(" AND ");
			}
			sbuf.append(qb.getReadableWhereClause(true));
		}
	}

	protected void addAdvancedWhereClause(PLTQueryBuilder qb, YFCElement element, String tableCode)
	{
		YFCElement complex = element.getChildElement("ComplexQuery");
		if (complex == null) {
			return;
		}
		String op = complex.getAttribute("Operator");
		PLTQueryBuilder group = new PLTQueryBuilder(false);
		addGroup(group, complex, isVoid(op) ? "AND" : op.toUpperCase(), tableCode);
		if (group.hasQueryAdded()) {
			if (qb.hasQueryAdded()) {
				qb.appendAND();
			}
			qb.appendOpenParenthesis().appendQueryBuilder(group).appendCloseParenthesis();
		}
	}

	private void addGroup(PLTQueryBuilder qb, YFCElement group, String andOr, String tableCode)
	{
		boolean first = true;
		for (java.util.Iterator i = group.getChildren(); i.hasNext();) {
			YFCElement child = (YFCElement) i.next();
			String tag = child.getTagName();
			PLTQueryBuilder part = new PLTQueryBuilder(false);
			if ("And".equals(tag) || "Or".equals(tag)) {
				addGroup(part, child, tag.toUpperCase(), tableCode);
			} else if ("Exp".equals(tag)) {
				Attribute attr = getAttribute(child.getAttribute("Name"));
				if (attr == null) {
					continue;
				}
				YFCElement probe = YFCDocument.createDocument(getXMLName()).getDocumentElement();
				probe.setAttribute(attr.getName(), child.getAttribute("Value"));
				if (child.hasAttribute("QryType")) {
					probe.setAttribute(attr.getName() + "QryType", child.getAttribute("QryType"));
				}
				if ("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType())) {
					addWhereClauseForDates(true, attr.getDataType(), tableCode, part, attr.getName(), probe, "AND",
							attr.getColumnName(), attr.isNullable(), false, false);
				} else {
					addWhereClauseForNonDateDT(attr.getDataType(), tableCode, part, attr.getFieldName(), attr.getName(), probe, "AND",
							attr.getColumnName(), false, "null", attr.isNullable(), false, false, null, false, false);
				}
			}
			if (part.hasQueryAdded()) {
				if (!first) {
					qb.append(" " + andOr + " ");
				}
				qb.appendOpenParenthesis().appendQueryBuilder(part).appendCloseParenthesis();
				first = false;
			}
		}
	}

	/**
	 * Converts a value to the parameter type of a setter.
	 */
	static Object convert(Object value, Class type)
	{
		if (value == null) {
			if (type == long.class) {
				return Long.valueOf(0);
			}
			if (type == double.class) {
				return Double.valueOf(0);
			}
			if (type == int.class) {
				return Integer.valueOf(0);
			}
			return null;
		}
		if (type.isInstance(value)) {
			return value;
		}
		String s = value.toString();
		if (type == long.class || type == Long.class) {
			return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(s.trim());
		}
		if (type == double.class || type == Double.class) {
			return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : Double.valueOf(s.trim());
		}
		if (type == int.class || type == Integer.class) {
			return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(s.trim());
		}
		if (type == String.class) {
			return s;
		}
		if (type == byte[].class) {
			return s.getBytes();
		}
		if (type == YTimestamp.class) {
			Date d = toDate(value);
			return d != null ? YTimestamp.newTimestamp(d.getTime()) : YTimestamp.newTimestamp(s);
		}
		if (type == YDate.class) {
			Date d = toDate(value);
			return d != null ? YDate.newDate(d.getTime()) : YDate.newDate(s);
		}
		return value;
	}
}
