package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.sterlingcommerce.woodstock.util.frame.colony.PoolNameResolver;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A unit of work on the database: one JDBC connection, opened from the settings in
 * pelmevel-db.properties (each overridable by a system property), with commit and rollback and
 * the listeners told of them.
 */
public abstract class YFCDBContext
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFCDBContext.class);

	public static final String SETTINGS_RESOURCE = "/pelmevel-db.properties";
	public static final String URL = "pelmevel.db.url";
	public static final String USER = "pelmevel.db.user";
	public static final String PASSWORD = "pelmevel.db.password";
	public static final String DB_TYPE = "pelmevel.db.type";
	public static final String SCRIPTS = "pelmevel.db.scripts";

	/**
	 * The name of the one connection pool.
	 */
	public static final String DEFAULT_POOL = "DEFAULT";

	/**
	 * Loaded on the first lookup that misses the system properties, and never reloaded.
	 */
	private static Properties settings;
	/**
	 * URLs already checked for a new database. The set is shared by every context in the JVM.
	 */
	private static final Set<String> initializedDatabases = Collections.synchronizedSet(new HashSet<String>());

	private String userId;
	private String progId;
	private Connection connection;
	private PropertyChangeListener auditor;
	private PoolNameResolver poolResolver;
	private Map mapForBatchUpdate = new HashMap();
	private int batchSize = 1000;
	private String displayLocalizedFieldInLocale;
	private YTimestamp dbTime;
	private final Set<String> tablesAccessed = new java.util.LinkedHashSet<String>();
	private final List<YFCPreCommitListener> preCommitListeners = new ArrayList<YFCPreCommitListener>();
	private final List<YFCPostCommitListener> postCommitListeners = new ArrayList<YFCPostCommitListener>();
	private final List<YFCDBContextListener> listeners = new ArrayList<YFCDBContextListener>();

	protected YFCDBContext(String userId, String progId)
	{
		this.userId = userId;
		this.progId = progId;
	}

	/**
	 * A setting from the system properties, else from pelmevel-db.properties.
	 */
	public static synchronized String getSetting(String name)
	{
		// A system property wins over the file, even when the file also has the setting.
		String value = System.getProperty(name);
		if (value != null) {
			return value;
		}
		if (settings == null) {
			Properties p = new Properties();
			InputStream in = YFCDBContext.class.getResourceAsStream(SETTINGS_RESOURCE);
			// Without the resource the settings stay empty, so every name not set as a system
			// property reads as null.
			if (in != null) {
				try {
					p.load(in);
				} catch (IOException ex) {
					throw new YFCException(ex);
				} finally {
					try {
						in.close();
					} catch (IOException ex) {
						cat.debug(ex);
					}
				}
			}
			// Kept even when the file is absent, so a missing file is not looked up again.
			settings = p;
		}
		return settings.getProperty(name);
	}

	/**
	 * The connection of this context, opened on first use.
	 */
	public Connection getConnection()
	{
		if (connection == null) {
			String url = getSetting(URL);
			try {
				// Auto-commit is off, so nothing is written until commit(); close() rolls back the
				// rest.
				connection = DriverManager.getConnection(url, getSetting(USER), getSetting(PASSWORD) == null ? "" : getSetting(PASSWORD));
				connection.setAutoCommit(false);
				initializeDatabase(url, connection);
			} catch (SQLException ex) {
				throw YFCEntityDBHome.getYFCException(this, ex, getDBType(), null);
			}
		}
		return connection;
	}

	/**
	 * Runs the scripts of the settings when a database is new: when it has no order header table
	 * yet. A database that has it keeps its rows.
	 */
	private static void initializeDatabase(String url, Connection conn) throws SQLException
	{
		// The lock covers both the check and the scripts, so concurrent first connections to one
		// URL run the scripts once.
		synchronized (initializedDatabases) {
			if (initializedDatabases.contains(url)) {
				return;
			}
			// The presence of YFS_ORDER_HEADER is the only test of whether a database is new.
			ResultSet tables = conn.getMetaData().getTables(null, null, "YFS_ORDER_HEADER", null);
			boolean isNew = !tables.next();
			tables.close();
			String scripts = getSetting(SCRIPTS);
			if (isNew && scripts != null) {
				// A comma-separated list of classpath resources, run in order with blank entries
				// skipped. "a.sql, ,b.sql" runs a.sql, then b.sql.
				for (String script : scripts.split(",")) {
					if (script.trim().length() == 0) {
						continue;
					}
					Statement stmt = conn.createStatement();
					try {
						// RUNSCRIPT FROM is H2 syntax; each name is trimmed and loaded from the
						// classpath root.
						stmt.execute("RUNSCRIPT FROM 'classpath:/" + script.trim() + "'");
					} finally {
						stmt.close();
					}
				}
				// The scripts' work is committed here because auto-commit is off.
				conn.commit();
			}
			// Marked even when no script ran, so an existing database is tested only once. A
			// failure above leaves the URL unmarked, and the next connection tests it again.
			initializedDatabases.add(url);
		}
	}

	public Connection getConnectionForTable(String tableName)
	{
		// A null name is not recorded, but the caller still gets the connection.
		if (tableName != null) {
			tablesAccessed.add(tableName);
		}
		return getConnection();
	}

	/**
	 * The tables read or written in the current transaction.
	 */
	public Set<String> getTablesAccessedInTran()
	{
		// The set itself is returned, so callers see it emptied after each transaction.
		return tablesAccessed;
	}

	public Connection getConnectionForTableType(String tableType)
	{
		return getConnection();
	}

	public boolean isConnectionInitialized()
	{
		return connection != null;
	}

	/**
	 * The database type the SQL dialect branches test (1 Oracle, 2 SQL Server, 3 DB2, 8 Derby).
	 */
	public int getDBType()
	{
		String type = getSetting(DB_TYPE);
		// Unset means 1. A value that is not a number throws NumberFormatException.
		return type == null ? 1 : Integer.parseInt(type.trim());
	}

	/**
	 * The DBHome plays no part: every table has the one type.
	 */
	public int getDBType(YFCEntityDBHome dbHome)
	{
		return getDBType();
	}

	/**
	 * The current time of the database.
	 */
	public YTimestamp getDBDate()
	{
		// Built anew from the fixed time's milliseconds on each call.
		if (dbTime != null) {
			return YTimestamp.newTimestamp(dbTime.getTime());
		}
		// With no fixed time this is the JVM's clock, not the database's.
		return YTimestamp.newTimestamp(System.currentTimeMillis());
	}

	/**
	 * Fixes the time getDBDate returns, as when a context continues the work of another.
	 */
	public void setDBTime(YTimestamp time)
	{
		this.dbTime = time;
	}

	public String getUserID()
	{
		return userId;
	}

	public void setUserID(String userId)
	{
		this.userId = userId;
	}

	public String getProgID()
	{
		return progId;
	}

	public void setProgID(String progId)
	{
		this.progId = progId;
	}

	/**
	 * The listener entities read through this context report their changes to; none unless one
	 * is set.
	 */
	public PropertyChangeListener getAuditor()
	{
		return auditor;
	}

	public void setAuditor(PropertyChangeListener auditor)
	{
		this.auditor = auditor;
	}

	public PoolNameResolver getPoolResolver()
	{
		// Created on first use, one per context.
		if (poolResolver == null) {
			poolResolver = new PoolNameResolver();
		}
		return poolResolver;
	}

	/**
	 * Table name to the batched update statements of addToBatch.
	 */
	public Map getMapForBatchUpdate()
	{
		return mapForBatchUpdate;
	}

	public int getBatchSize()
	{
		return batchSize;
	}

	public void setBatchSize(int batchSize)
	{
		this.batchSize = batchSize;
	}

	public String getDisplayLocalizedFieldInLocale()
	{
		return displayLocalizedFieldInLocale;
	}

	public void setDisplayLocalizedFieldInLocale(String localeCode)
	{
		this.displayLocalizedFieldInLocale = localeCode;
	}

	/**
	 * The next value of a database sequence.
	 */
	public long getNextDBSeqNo(String sequenceName)
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "SELECT NEXT VALUE FOR " + sequenceName;
		try {
			pstmt = getConnection().prepareStatement(sql);
			rs = pstmt.executeQuery();
			// When there is no row, getLong throws SQLException, which is reported with this SQL.
			rs.next();
			return rs.getLong(1);
		} catch (SQLException ex) {
			YFCDBException dbex = YFCEntityDBHome.getYFCException(this, ex, getDBType(), null);
			dbex.setSqlStatement(sql);
			throw dbex;
		} finally {
			// A close failure is only logged, so it never replaces the error thrown above.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					cat.debug(ex);
				}
			}
			YFCEntityDBHome.closeStatement(pstmt);
		}
	}

	/**
	 * The next value of a sequence, kept to at most iLength digits.
	 */
	public long getNextDBSeqNo(String sequenceName, int iLength)
	{
		long value = getNextDBSeqNo(sequenceName);
		// Only lengths 1 to 18 are applied: 10^18 fits a long, but 10^19 would overflow. 1234567
		// with length 4 gives 4567, and 10000 gives 0.
		if (iLength > 0 && iLength < 19) {
			long limit = 1;
			for (int i = 0; i < iLength; i++) {
				limit *= 10;
			}
			value = value % limit;
		}
		return value;
	}

	public void addPreCommitListener(YFCPreCommitListener listener)
	{
		// Each listener is kept once, by equals, and they are called in the order they were added.
		if (!preCommitListeners.contains(listener)) {
			preCommitListeners.add(listener);
		}
	}

	public void addPostCommitListener(YFCPostCommitListener listener)
	{
		if (!postCommitListeners.contains(listener)) {
			postCommitListeners.add(listener);
		}
	}

	public void addListener(YFCDBContextListener listener)
	{
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The id of the current transaction.
	 */
	public abstract String getTxnID();

	/**
	 * Runs the pending batches, tells the listeners, commits, and tells the post-commit
	 * listeners.
	 */
	public void commit()
	{
		// This loop runs over a copy and outside the try. A failure here skips afterTransaction,
		// so the listeners stay registered.
		for (YFCPreCommitListener l : new ArrayList<YFCPreCommitListener>(preCommitListeners)) {
			l.beforeCommit(this);
		}
		boolean success = false;
		try {
			for (YFCDBContextListener l : new ArrayList<YFCDBContextListener>(listeners)) {
				l.beforeCommit(this);
			}
			// With no connection opened there is nothing to write, yet the listeners above have
			// still run.
			if (connection != null) {
				// Batches run before the commit so that their rows are part of it.
				flushBatches();
				connection.commit();
			}
			success = true;
		} catch (SQLException ex) {
			// afterTransaction still runs, reporting failure; the connection is not rolled back
			// here.
			throw YFCEntityDBHome.getYFCException(this, ex, getDBType(), null);
		} finally {
			afterTransaction(success);
		}
	}

	private void flushBatches() throws SQLException
	{
		// A failing batch's statement is still closed, then its exception ends the loop, and later
		// batches do not run.
		for (Object tableMap : mapForBatchUpdate.values()) {
			for (Object o : ((Map) tableMap).values()) {
				BatchHelper helper = (BatchHelper) o;
				try {
					// A helper with nothing added is closed without being executed.
					if (helper.getCount() > 0) {
						helper.getPreparedStatement().executeBatch();
					}
				} finally {
					YFCEntityDBHome.closeStatement(helper.getPreparedStatement());
				}
			}
		}
		mapForBatchUpdate.clear();
	}

	public void rollback()
	{
		try {
			if (connection != null) {
				connection.rollback();
			}
		} catch (SQLException ex) {
			throw YFCEntityDBHome.getYFCException(this, ex, getDBType(), null);
		} finally {
			// The batch statements are closed and dropped even when the rollback fails.
			for (Object tableMap : mapForBatchUpdate.values()) {
				for (Object o : ((Map) tableMap).values()) {
					YFCEntityDBHome.closeStatement(((BatchHelper) o).getPreparedStatement());
				}
			}
			mapForBatchUpdate.clear();
			afterTransaction(false);
		}
	}

	/**
	 * Tells the post-commit listeners; a transaction's listeners are told once.
	 */
	protected void afterTransaction(boolean success)
	{
		// Copied before the lists are cleared, so listeners that register new ones during
		// afterCommit add them to the next transaction.
		List<YFCPostCommitListener> l = new ArrayList<YFCPostCommitListener>(postCommitListeners);
		tablesAccessed.clear();
		preCommitListeners.clear();
		postCommitListeners.clear();
		listeners.clear();
		for (YFCPostCommitListener listener : l) {
			// Listeners see the context with its tables and listener lists already cleared.
			listener.afterCommit(this, success);
		}
	}

	/**
	 * Rolls back what is not committed and closes the connection.
	 */
	public void close()
	{
		if (connection != null) {
			try {
				// Uncommitted work is rolled back explicitly rather than left to the driver's
				// close.
				connection.rollback();
				connection.close();
			} catch (SQLException ex) {
				throw YFCEntityDBHome.getYFCException(this, ex, getDBType(), null);
			} finally {
				// Cleared even when closing fails, so the next getConnection opens a new
				// connection.
				connection = null;
			}
		}
	}
}
