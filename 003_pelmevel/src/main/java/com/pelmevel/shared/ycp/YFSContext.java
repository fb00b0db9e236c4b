/*
 * Extends a database context with the state an API call keeps, held in plain hash maps: user exits
 * built from class names in "yfs" properties and wrapped in a proxy, transaction caches built per
 * module on first use, API templates, user and transaction objects. Locale, transaction id, user
 * exits and caches are filled on first read. rollback runs the registered exception callbacks
 * after the parent rollback, even if that rollback throws. afterTransaction clears the transaction
 * id and audit flag, so the next getTxnID draws a new sequence value.
 */
package com.pelmevel.shared.ycp;

import com.pelmevel.ycp.core.cache.YCPTransactionCacheManager;
import com.pelmevel.ycp.core.ue.YCPUEDefaultImpl;
import com.pelmevel.yfc.dblayer.YFCContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTransactionCache;
import com.pelmevel.yfs.core.ExceptionCallback;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.sterlingcommerce.woodstock.util.frame.Manager;

import org.w3c.dom.Document;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The environment an API, agent or user exit runs in: the database context of its transaction
 * plus what the code keeps for the length of a call (user exits, templates, caches, objects).
 */
public abstract class YFSContext extends YFCContext implements YFSEnvironment
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSContext.class);
	/**
	 * Static and shared by every context in the JVM; being atomic, contexts built at the same time
	 * still get distinct ids.
	 */
	private static final AtomicLong contextIds = new AtomicLong();

	/**
	 * The API being invoked and its input.
	 */
	public static class APIInfoHolder
	{
		public String apiName;
		public YFCDocument apiInput;

		public APIInfoHolder(String apiName, YFCDocument apiInput)
		{
			this.apiName = apiName;
			this.apiInput = apiInput;
		}
	}

	/**
	 * Set once at construction from the shared counter: the first context gets "1", the third gets
	 * "3".
	 */
	private final String contextId = Long.toString(contextIds.incrementAndGet());
	private YFCLocale locale;
	private final Map<String, Object> userExits = new HashMap<String, Object>();
	private final Map<String, String> ueParams = new HashMap<String, String>();
	private final Map<String, YFCTransactionCache> transactionCaches = new HashMap<String, YFCTransactionCache>();
	private final Map<String, Document> apiTemplates = new HashMap<String, Document>();
	private final Map<String, Object> userObjects = new HashMap<String, Object>();
	private final Map<String, Object> txnObjects = new HashMap<String, Object>();
	private final Map<String, String> appContextInfo = new HashMap<String, String>();
	private final List<ExceptionCallback> exceptionCallbacks = new ArrayList<ExceptionCallback>();
	/**
	 * Starts true; only setRollbackSafe changes it.
	 */
	private boolean rollbackSafe = true;
	private String txnID;
	private boolean tranAuditRequired;
	private boolean auditWritten;
	private boolean dataSecurityExtensionDisabled;
	private boolean systemCall;
	private String callingOrganizationCode;
	private String organizationCode;
	private APIInfoHolder apiInfoHolder;
	private Object applicationSecurityContext;
	private String cursorSharing;
	private String tokenID;
	private boolean userTokenIgnored;
	private String callType;
	private String callName;
	private int lockTimeoutForUpdate;

	protected YFSContext(String userId, String progId)
	{
		super(userId, progId);
	}

	// ------------------------------------------------------------------ YFSEnvironment

	public String getUserId()
	{
		return getUserID();
	}

	public String getProgId()
	{
		return getProgID();
	}

	public YFSEnvironment getEnvironment()
	{
		return this;
	}

	public Document getApiTemplate(String apiName)
	{
		return apiTemplates.get(apiName);
	}

	public void setApiTemplate(String apiName, Document template)
	{
		apiTemplates.put(apiName, template);
	}

	public void clearApiTemplate(String apiName)
	{
		apiTemplates.remove(apiName);
	}

	public Object getTxnObject(String name)
	{
		return txnObjects.get(name);
	}

	public void setTxnObject(String name, Object value)
	{
		txnObjects.put(name, value);
	}

	// ------------------------------------------------------------------ call state

	public String getContextId()
	{
		return contextId;
	}

	public YFCLocale getYFCLocale()
	{
		// Setting the locale to null makes the next read fall back to the default again.
		if (locale == null) {
			locale = YFCLocale.getDefaultLocale();
		}
		return locale;
	}

	public void setYFCLocale(YFCLocale locale)
	{
		this.locale = locale;
	}

	/**
	 * The user exit configured under the property key (the implementing class name), called
	 * through the proxy of its module; null when none is configured.
	 */
	public Object getUserExit(String propertyKey)
	{
		return getUserExit(propertyKey, false);
	}

	/**
	 * As getUserExit(String); with bNewInstance a fresh instance is made instead of the one kept
	 * for this context.
	 */
	public Object getUserExit(String propertyKey, boolean bNewInstance)
	{
		// containsKey rather than a null check, so a key with no class configured is looked up
		// once and its cached null is returned afterwards.
		if (!bNewInstance && userExits.containsKey(propertyKey)) {
			return userExits.get(propertyKey);
		}
		String className = Manager.getProperty("yfs", propertyKey);
		Object ue = null;
		// A missing, empty or whitespace-only class name leaves ue null, which is then cached like
		// a real exit.
		if (className != null && className.trim().length() > 0) {
			try {
				// The class needs a no-argument constructor; any failure (class not found,
				// constructor throwing) becomes a YFCException and nothing is cached.
				ue = YCPUEDefaultImpl.getProxy(Class.forName(className.trim()).getDeclaredConstructor().newInstance());
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
		}
		// A fresh instance is not stored, so the instance kept for this context stays in place.
		if (!bNewInstance) {
			userExits.put(propertyKey, ue);
		}
		return ue;
	}

	public void setUEParam(String name, String value)
	{
		ueParams.put(name, value);
	}

	public String getUEParam(String name)
	{
		return ueParams.get(name);
	}

	/**
	 * The transaction cache of a module (OMP, INV, YSC ...), made on first use from the class
	 * registered for the module.
	 */
	public YFCTransactionCache getTransactionCache(String module)
	{
		YFCTransactionCache cache = transactionCaches.get(module);
		if (cache == null) {
			String className = YCPTransactionCacheManager.getTransactionCacheClass(module);
			// Nothing is cached for an unregistered module, so every call asks the manager again
			// and gets null.
			if (className == null) {
				return null;
			}
			try {
				// The cast is inside the try, so a class that is not a YFCTransactionCache also
				// surfaces as a YFCException.
				cache = (YFCTransactionCache) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
			transactionCaches.put(module, cache);
		}
		return cache;
	}

	/**
	 * Forgets what was kept for the transaction: caches and transaction objects.
	 */
	public void clearCache()
	{
		// User objects, templates, user exits and UE parameters are kept.
		transactionCaches.clear();
		txnObjects.clear();
	}

	public void setRollbackSafe(boolean rollbackSafe)
	{
		this.rollbackSafe = rollbackSafe;
	}

	public boolean isRollbackSafe()
	{
		return rollbackSafe;
	}

	public Object getUserObject(String name)
	{
		return userObjects.get(name);
	}

	public void setUserObject(String name, Object value)
	{
		userObjects.put(name, value);
	}

	public Map<String, String> getAppContextInfoMap()
	{
		// The live map is returned, so a caller's changes are seen by every later reader of this
		// context.
		return appContextInfo;
	}

	public APIInfoHolder getAPIInfoHolder()
	{
		return apiInfoHolder;
	}

	public void setAPIInfoHolder(APIInfoHolder holder)
	{
		this.apiInfoHolder = holder;
	}

	public String getCallingOrganizationCode()
	{
		return callingOrganizationCode;
	}

	public void setCallingOrganizationCode(String code)
	{
		this.callingOrganizationCode = code;
	}

	public String getOrganizationCode()
	{
		return organizationCode;
	}

	public void setOrganizationCode(String code)
	{
		this.organizationCode = code;
	}

	public boolean isSystemCall()
	{
		return systemCall;
	}

	public void setSystemCall(boolean systemCall)
	{
		this.systemCall = systemCall;
	}

	public String getCallType()
	{
		return callType;
	}

	public void setCallType(String callType)
	{
		this.callType = callType;
	}

	public String getCallName()
	{
		return callName;
	}

	public void setCallName(String callName)
	{
		this.callName = callName;
	}

	public String getTokenID()
	{
		return tokenID;
	}

	public void setTokenID(String tokenID)
	{
		this.tokenID = tokenID;
	}

	public boolean isUserTokenIgnored()
	{
		return userTokenIgnored;
	}

	public void setUserTokenIgnored(boolean ignored)
	{
		this.userTokenIgnored = ignored;
	}

	public Object getApplicationSecurityContext()
	{
		return applicationSecurityContext;
	}

	public void setApplicationSecurityContext(Object securityContext)
	{
		this.applicationSecurityContext = securityContext;
	}

	public boolean isDataSecurityExtensionDisabled()
	{
		return dataSecurityExtensionDisabled;
	}

	public void setDataSecurityExtensionDisabled(boolean disabled)
	{
		this.dataSecurityExtensionDisabled = disabled;
	}

	public String getAppPath()
	{
		// The working directory of the JVM, not a per-context value.
		return System.getProperty("user.dir");
	}

	public void dumpError(String message)
	{
		cat.error(message);
	}

	// ------------------------------------------------------------------ transaction ids and audit

	/**
	 * The id of the current transaction, taken from SEQ_AUDIT_TXN_ID when first asked.
	 */
	public String getTxnID()
	{
		// afterTransaction resets the id to null, so each transaction gets its own id on first
		// request and keeps it for later reads.
		if (txnID == null) {
			txnID = getNextTxnID();
		}
		return txnID;
	}

	public void setTxnID(String txnID)
	{
		this.txnID = txnID;
	}

	public String getNextTxnID()
	{
		// Draws a new sequence value on every call and does not touch the cached txnID.
		return Long.toString(getNextDBSeqNo("SEQ_AUDIT_TXN_ID"));
	}

	public boolean isTranAuditRequired()
	{
		return tranAuditRequired;
	}

	public void setTranAuditRequired(boolean required)
	{
		this.tranAuditRequired = required;
	}

	public void setAuditWritten()
	{
		auditWritten = true;
	}

	public boolean hasAuditWritten()
	{
		return auditWritten;
	}

	// ------------------------------------------------------------------ database session

	/**
	 * The literal for the database's current time in SQL text.
	 */
	public String getSysdateLiteral()
	{
		// Type code 1 gets SYSDATE; every other code gets CURRENT_TIMESTAMP.
		return getDBType() == 1 ? "SYSDATE" : "CURRENT_TIMESTAMP";
	}

	/**
	 * The literal for the current time of the database the table is in (all tables are in the
	 * one database).
	 */
	public String getSysdateLiteral(String tableName)
	{
		// The table name is not used.
		return getSysdateLiteral();
	}

	/**
	 * The date as a timestamp literal for SQL text.
	 */
	public String getDateTimeStrForEmbedSQLs(com.pelmevel.yfc.util.YFCDate date)
	{
		return YFCEntityDBHome.formatTimestamp(date);
	}

	public Connection getDBConnection()
	{
		return getConnection();
	}

	public String getCursorSharing()
	{
		return cursorSharing;
	}

	public void setCursorSharing(String cursorSharing)
	{
		this.cursorSharing = cursorSharing;
	}

	/**
	 * The isolation level in force, for resetIsolationLevelState.
	 */
	public Object getIsolationLevelState()
	{
		// Boxed as an Integer so that resetIsolationLevelState can recognise the state it is given
		// back.
		return Integer.valueOf(YFCEntityDBHome.getTransactionIsolationLevel(this));
	}

	/**
	 * Sets the JDBC isolation level for the database types listed (-1: all of them).
	 */
	public void setIsolationLevel(int level, int[] dbTypes)
	{
		// A null array applies everywhere. {3, -1} applies on any database because of -1; {2}
		// applies only when getDBType() returns 2.
		boolean applies = dbTypes == null;
		for (int i = 0; dbTypes != null && i < dbTypes.length; i++) {
			applies |= dbTypes[i] == -1 || dbTypes[i] == getDBType();
		}
		if (applies) {
			YFCEntityDBHome.resetIsolationLevel(this, level);
		}
	}

	public void resetIsolationLevelState(Object state)
	{
		// Any state that is not an Integer, null included, is ignored.
		if (state instanceof Integer) {
			YFCEntityDBHome.resetIsolationLevel(this, ((Integer) state).intValue());
		}
	}

	public int getLockTimeoutForUpdate()
	{
		return lockTimeoutForUpdate;
	}

	/**
	 * Seconds a lock is waited for before the statement fails.
	 */
	public void setLockTimeoutForUpdate(int seconds)
	{
		// The field is set before the statement runs, so it keeps the new value even if the SQL
		// fails.
		this.lockTimeoutForUpdate = seconds;
		try {
			Statement stmt = getConnection().createStatement();
			try {
				// Seconds become milliseconds in long arithmetic: 30 gives "SET LOCK_TIMEOUT
				// 30000", and large values cannot wrap around as int.
				stmt.execute("SET LOCK_TIMEOUT " + (seconds * 1000L));
			} finally {
				// The statement is closed whether or not execute succeeds.
				stmt.close();
			}
		} catch (SQLException ex) {
			// A SQLException from creating or running the statement is turned into the layer's
			// YFCException.
			throw YFCEntityDBHome.getYFCException(this, ex, getDBType(), null);
		}
	}

	public void addExceptionCallback(ExceptionCallback callback)
	{
		// Duplicates by equals are skipped, so each callback runs at most once per rollback.
		if (!exceptionCallbacks.contains(callback)) {
			exceptionCallbacks.add(callback);
		}
	}

	/**
	 * After a rollback the exception callbacks of the transaction run.
	 */
	public void rollback()
	{
		try {
			super.rollback();
		} finally {
			// The list is copied and cleared before any callback runs. A callback registered
			// during invoke waits for the next rollback and does not disturb this loop. A callback
			// that throws stops the remaining ones.
			List<ExceptionCallback> l = new ArrayList<ExceptionCallback>(exceptionCallbacks);
			exceptionCallbacks.clear();
			for (ExceptionCallback callback : l) {
				callback.invoke(this);
			}
		}
	}

	protected void afterTransaction(boolean success)
	{
		// After a failure the callbacks are kept, so a later rollback can still run them.
		if (success) {
			exceptionCallbacks.clear();
		}
		// Cleared before the parent's handling, so the next transaction starts without an id and
		// without an audit record.
		txnID = null;
		auditWritten = false;
		super.afterTransaction(success);
	}
}
