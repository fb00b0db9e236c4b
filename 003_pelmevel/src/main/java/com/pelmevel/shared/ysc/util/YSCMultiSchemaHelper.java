/*
 * Answers multi-schema ("colony") questions for a context: whether the feature is on, which
 * colony, version and primary key prefix apply, and whether several entities' tables resolve to
 * pools on the same database. Most public methods first check ColonyUtil.isEnabled() and fall back
 * to single-schema answers when it is off, such as the "DEFAULT" colony, the yfs property version
 * or the context's own connection. TableTypeHelper maps a table to its default table type, which
 * the context's pool resolver turns into a pool id. ConnectionHelper compares the configurations
 * stored in PLT_DbPool rows and builds fresh contexts through a createEnvironment method resolved
 * by reflection. Its getNewContext and removePartitionFromContext work as a pair: the second pops
 * the partition the first pushed. PersonInfoHelper compares person info records while skipping
 * housekeeping and address-verification attributes.
 */
package com.pelmevel.shared.ysc.util;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.interop.util.YFSContextManager;
import com.pelmevel.shared.dbclasses.PLT_DbPoolDBHome;
import com.pelmevel.shared.dbi.PLT_DbPool;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/*******************************************************************************
 * The server side implementation of the Multi Schema Helper class.
 ******************************************************************************/
public class YSCMultiSchemaHelper {
	/**
	 * Shared by the outer class and ConnectionHelper, which uses it for the getNewContext timer
	 * and debug output.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCMultiSchemaHelper.class);

	/**
	 * Whether the Multi Schema feature is enabled
	 * @param ctx
	 */
	public static boolean isMultiSchemaEnabled(YFSContext ctx) {
		// The ctx argument is not consulted; the answer comes from global colony state.
		return ColonyUtil.isEnabled();
	}

	/**
	 * Returns the resolver's colony id only when colonies are enabled and that id is non-void. For
	 * example, with colonies enabled but an empty resolver id, the result is still "DEFAULT".
	 */
	public static String getColonyID(YFSContext ctx) {
		String colonyId = "DEFAULT";
		if (ColonyUtil.isEnabled() && !YFCObject.isVoid(ctx.getPoolResolver().getColonyId())) 	{
			colonyId = ctx.getPoolResolver().getColonyId();
		}
		return colonyId;
	}

	/**
	 * Gets the version: the colony version when multi schema is enabled,
	 * otherwise the yfs.properties property sterling.foundation.version
	 * 
	 * @param ctx
	 */
	public static String getVersion(YFSContext ctx) {
		if (ColonyUtil.isEnabled()) {
			return ColonyUtil.getVersion();
		}
		return Manager.getProperty("yfs", "sterling.foundation.version");
	}

	public static String getPrimaryKeyPrefix(YFSContext ctx) {
		// Looks the colony up without checking isEnabled first.
		Colony oColony = ColonyConfig.getInstance().getColony(ctx, ctx.getPoolResolver().getColonyId());
		// A missing colony or a void prefix both yield "20". getPrimaryKeyGeneratorSQL quotes this
		// value at the head of each generated key.
		if ((oColony == null|| (oColony != null && YFCObject.isVoid(oColony.getPkPrefix())))) {
			return "20";
		} else {
			return oColony.getPkPrefix();
		}
	}

	/**
	 * gets colony list for version
	 * @param ctx
	 */
	public static List<Colony> getColonyListForVersion(YFSContext ctx) {
		if (ColonyUtil.isEnabled()) {
			return ColonyConfig.getInstance().getColonyList(ctx);
		}
		// When the feature is off, callers get a new empty list rather than null.
		return new ArrayList<Colony>();
	}

	/**
	 * Only a pair of YFS_Person_Info objects can compare equal here. Any other pair returns false,
	 * even the same object passed twice.
	 */
	public static boolean equals(Object o1, Object o2) {
		if ((o1 instanceof YFS_Person_Info) 
				&& (o2 instanceof YFS_Person_Info)){
			return PersonInfoHelper.arePersonInfoRecordsSame((YFS_Person_Info)o1, (YFS_Person_Info)o2);
		} 

		return false;
	}

	/**
	 * This method takes in a list of Entities and determines if all of these
	 * entities are in the same schema
	 * 
	 * @param ctx
	 * @param entityList
	 */
	public static boolean areEntitiesOnInSameSchema(YFSContext ctx,	Entity... entityList) {
		// Both varargs overloads funnel into one Object[] implementation. The runtime type of each
		// element selects which getDefaultTableType is used.
		return internal_areEntitiesOnInSameSchema(ctx, entityList);
	}


	public static boolean areEntitiesOnInSameSchema(YFSContext ctx, YFCEntityDBHome... dbHomeList) {
		return internal_areEntitiesOnInSameSchema(ctx, dbHomeList);
	}

	/**
	 * Implementation for areEntitiesOnSameSchema
	 * 
	 * @param ctx
	 * @param objList
	 */
	private static boolean internal_areEntitiesOnInSameSchema(YFSContext ctx, Object[] objList) {
		// With the feature off, every table shares the one schema.
		if (!ColonyUtil.isEnabled()) {
			return true;
		}

		// An empty array passes this check and the loop and returns true; a single element returns
		// true at once.
		if (objList.length < 0) {
			throw new YFCException("Entities must be passed");
		} else if (objList.length == 1) {
			return true;
		}

		try {
			String sMainPool = null;

			for (int i = 0; i < objList.length; i++) {
				Object obj = objList[i];
				String sTableType = null;
				if (obj instanceof Entity) {
					Entity oEntity = (Entity) obj;
					sTableType = TableTypeHelper.getDefaultTableType(ctx, oEntity);
				} else if (obj instanceof YFCEntityDBHome) {
					YFCEntityDBHome oEntityDBHome = (YFCEntityDBHome) obj;
					sTableType = TableTypeHelper.getDefaultTableType(ctx, oEntityDBHome);
				} else {
					throw new YFCException("Unsupported Object type");
				}

				// The first element's pool becomes the reference. Each later pool is compared only
				// with that first one, so with three entities on pools A, B and A, the checks are
				// A against B and A against A.
				String sPoolId = ctx.getPoolResolver().getPoolIdForTableType(sTableType);
				if (i == 0) {
					sMainPool = sPoolId;
				} else {
					// Start checking after the 2nd entity has been passed
					if (!ConnectionHelper.arePoolsForSameDatabase(ctx, sMainPool, sPoolId)) {
						// The first mismatch ends the scan.
						return false;
					}
				}
			}

			return true;
		} catch (SQLException e) {
			// SQL failures from pool resolution reach callers as YFCException.
			throw new YFCException(e);
		}
	}

	/**
	 * Returns the DB Type for the given driver name
	 * 
	 * @param sDriver
	 */
	public static int getDBTypeFromDriver(String sDriver) {
		// Use the driver name to identify the database type
		if (sDriver.toLowerCase().contains("oracle")) {
			// Matching is a case-insensitive substring test. "oracle.jdbc.OracleDriver" gives 1,
			// and a driver class name containing "db2" gives 3. Because oracle is tested first, a
			// name containing both strings gives 1.
			return 1;
		} else if (sDriver.toLowerCase().contains("db2")) {
			return 3;
		} 

		// Any other driver throws. A null name fails earlier on toLowerCase.
		throw new RuntimeException("Unsupported Database Driver");
	}

	public static int getDBTypeFromVendor(String sVendor) {
		// Use the Database Vendor to identify the database type
		if (sVendor.toUpperCase().equals("ORACLE")) {
			return 1;
		} else if (sVendor.toUpperCase().equals("DB2")) {
			return 3;
		}
		throw new RuntimeException("Unsupported Database Vendor");
	}

	/**
	 * Connection Helper Class for Multi DB interface
	 *
	 */
	public static class ConnectionHelper {

		// FIELDS
		private static Method _createEnvironment = null;
		/**
		 * Both fields are resolved once in the static block below and then reused by
		 * createNewContext. A reflection failure is rethrown as YFCException, which makes the
		 * class fail to initialize.
		 */
		private static Object _api = null;

		static {
			try {
				
				// getLocalApi is looked up on the factory's runtime class and invoked on the
				// factory instance; its result becomes the target of later createEnvironment
				// calls.
				Object oYIFClientFactory = YIFClientFactory.getInstance();
				Class classYIFClientFactory = YIFClientFactory.getInstance().getClass();
				Method methodGetLocalApi = classYIFClientFactory.getDeclaredMethod("getLocalApi");
				_api = methodGetLocalApi.invoke(oYIFClientFactory);

				// The YIFApi class is loaded by name, and createEnvironment(Document) is taken
				// from it so it can be invoked on _api.
				Class classYIFApi = Class.forName("com.pelmevel.interop.japi.YIFApi");			
				_createEnvironment = classYIFApi.getDeclaredMethod("createEnvironment", Document.class);

			} catch (SecurityException e) {
				throw new YFCException(e);
			} catch (NoSuchMethodException e) {
				throw new YFCException(e);
			} catch (IllegalArgumentException e) {
				throw new YFCException(e);
			} catch (IllegalAccessException e) {
				throw new YFCException(e);
			} catch (InvocationTargetException e) {
				throw new YFCException(e);
			} catch (ClassNotFoundException e) {
				throw new YFCException(e);
			}
		}

		public static boolean arePoolsForSameDatabase(YFSContext ctx, String sPoolId1, String sPoolId2) {

			// Identical ids short-circuit without reading any pool rows.
			if (YFCObject.equals(sPoolId1, sPoolId2)) {
				return true;
			}

			try {
				PLTQueryBuilder qry1 = new PLTQueryBuilder();
				qry1.appendString("POOL_ID", "=", sPoolId1);
				PLTQueryBuilder qry2 = new PLTQueryBuilder();
				qry2.appendString("POOL_ID", "=", sPoolId2);

				PLT_DbPool pool1 = PLT_DbPoolDBHome.getInstance().selectWithWhere(ctx, qry1);
				PLT_DbPool pool2 = PLT_DbPoolDBHome.getInstance().selectWithWhere(ctx, qry2);

				// If either pool row is missing, the pools are reported as different databases.
				if ((pool1 != null) && (pool2 != null)) {
					YFCDocument jdbcDoc1 = YFCDocument.parse(pool1.getPool_Config());
					YFCDocument jdbcDoc2 = YFCDocument.parse(pool2.getPool_Config());

					YFCElement jdbcElem1 = jdbcDoc1.getDocumentElement();
					YFCElement jdbcElem2 = jdbcDoc2.getDocumentElement();

					// The pools point to different databases if any url, user or schema param differs
					for (YFCElement param1 : jdbcElem1.getChildren("param")) {
						Iterator iter = jdbcElem2.getChildren("param").iterator();
						while (iter.hasNext()) {
							YFCElement param2 = (YFCElement) iter.next();

							if ((YFCObject.equals(param1.getAttribute("name"), "url")) 
									&& (YFCObject.equals(param2.getAttribute("name"), "url"))
									|| (YFCObject.equals(param1.getAttribute("name"), "user")) 
									&& (YFCObject.equals(param2.getAttribute("name"), "user"))
									|| (YFCObject.equals(param1.getAttribute("name"), "schema")) 
									&& (YFCObject.equals(param2.getAttribute("name"), "schema"))) {

								if (!YFCObject.equals(param1.getAttribute("value"), param2.getAttribute("value"))) {
									return false;
								}
							} 
						}
					}

					return true;

				} else {
					return false;
				}

			} catch (Exception e) {
				// Parse errors and database errors alike are wrapped in YFCException.
				throw new YFCException(e);
			}
		}

		public static Connection getConnectionForEntity(YFSContext ctx, YFCEntityDBHome entityDBHome) {
			if (!isMultiSchemaEnabled(ctx)) {
				// With the feature off, the entity's table type is ignored and the context's own
				// connection is returned.
				return ctx.getConnection();
			}

			String sTableType = TableTypeHelper.getDefaultTableType(ctx, entityDBHome);
			return getConnectionForTableType(ctx, sTableType);
		}

		public static Connection getConnectionForTableType(
				YFSContext ctx, String sTableType) {
			if (!isMultiSchemaEnabled(ctx)) {
				return ctx.getConnection();
			}

			return ctx.getConnectionForTableType(sTableType);
		}

		/**
		 * Gets The Execution Context For Getting a pooled connection, this method
		 * will set the context properties for the connection, before the connection
		 * is actually requested.
		 * 
		 * @param oldCtx
		 * @param classMethodName
		 * @return the new context and the pushed partition id
		 */
		public static Object[] getNewContext(YFSContext oldCtx, String classMethodName) {
			// Returns {newCtx, partitionId}. The partitionId is null when colonies are disabled.
			// Callers should hand the same array to removePartitionFromContext when they are
			// finished.
			try {
				cat.beginTimer("ConnectionHelper.getNewContext");
				String partitionId = null;
				YFSContext newCtx = createNewContext(oldCtx);

				// A null here means the context manager produced no context for the new
				// environment.
				if (newCtx == null) {
					throw new YFCException("Connection Could Not Be Established");
				}

				if (cat.isDebugEnabled()) {
					cat.debug("New Context Requested By: " + classMethodName);
					cat.debug("A new Environment was obtained ? " + (newCtx != oldCtx));
					cat.debug("getDBDate: " + oldCtx.getDBDate());
					cat.debug("isDataSecurityExtensionDisabled: " + oldCtx.isDataSecurityExtensionDisabled());
					cat.debug("isUserTokenIgnored: " + oldCtx.isUserTokenIgnored());
					cat.debug("oldCtx.getTokenID: " + oldCtx.getTokenID());
					cat.debug("isSystemCall: " + oldCtx.isSystemCall());
				}

				// Carries the DB time, the data-security flag, the token settings and the app
				// context map over to the new context. It also marks the new context as a system
				// call whatever the old value was.
				newCtx.setDBTime(oldCtx.getDBDate());
				newCtx.setDataSecurityExtensionDisabled(oldCtx.isDataSecurityExtensionDisabled());
				newCtx.setUserTokenIgnored(oldCtx.isUserTokenIgnored());
				newCtx.setTokenID(oldCtx.getTokenID());
				newCtx.getAppContextInfoMap().putAll(oldCtx.getAppContextInfoMap());
				newCtx.setSystemCall(true);

				prepareNewContextForDS(newCtx, oldCtx);

				if (ColonyUtil.isEnabled()) {
					// The partition is pushed on the new context's resolver before the old
					// resolver's facts are added to it.
					partitionId = newCtx.getPoolResolver().pushPartition("YSCMultiSchemaHelper.getNewContext");
					copyFactsFromOldCtxToNewCtx(oldCtx, newCtx);
				}

				return new Object[]{newCtx, partitionId};
			} finally {
				// The timer is closed even when creation throws.
				cat.endTimer("ConnectionHelper.getNewContext");
			}
		}

		private static void prepareNewContextForDS(YFSContext newCtx,
				YFSContext oldCtx) {
			cat.verbose("Setting AP Cache objects on new context ....");
			// The object the old context holds under this key is stored on the new context under
			// the same key.
			newCtx.setTxnObject("AccessPolicyCache", oldCtx.getTxnObject("AccessPolicyCache"));
		}

		/**
		 * this copies facts from old environment to the new environment when
		 * the two differ
		 * 
		 * @param oldCtx
		 * @param newCtx
		 */
		private static void copyFactsFromOldCtxToNewCtx(YFSContext oldCtx, YFSContext newCtx) {
			if (ColonyUtil.isEnabled()) {
				// The fact copy is skipped when both references are the same context, which the
				// debug output above allows for. This avoids adding a resolver's facts to itself.
				if (oldCtx != newCtx) {
					newCtx.getPoolResolver().addAllFacts(oldCtx.getPoolResolver());
				}
			}
		}

		private static YFSContext createNewContext(YFSContext ctx) {
			YFSContext newCtx = null;
			// The environment request carries only the old context's userId and progId.
			// getNewContext copies the remaining settings afterwards.
			YFCDocument envDoc = YFCDocument.createDocument("YFSEnvironment");
			envDoc.getDocumentElement().setAttribute("userId", ctx.getUserID());
			envDoc.getDocumentElement().setAttribute("progId", ctx.getProgID());

			try {
				// If the result is not a YFSEnvironment, the cast fails and the generic catch
				// wraps the error as YFCException.
				Object oEnv = _createEnvironment.invoke(_api, envDoc.getDocument());
				
				YFSEnvironment env = (YFSEnvironment)oEnv;
				newCtx = YFSContextManager.getInstance()
						.getContextFor(env);
			} catch (IllegalArgumentException e) {
				throw new YFCException(e);
			} catch (IllegalAccessException e) {
				throw new YFCException(e);
			} catch (InvocationTargetException e) {
				throw new YFCException(e);
			} catch (Exception e) {
				throw new YFCException(e);
			}

			return newCtx;			
		}

		public static void removePartitionFromContext(	Object[] pair, String classMethodName) {
			// Pairs from calls made with colonies disabled carry a null partition id, so they do
			// nothing here.
			if (pair != null && pair[1] != null) {
				String partitionId = (String) pair[1];
				YFSContext ctx = (YFSContext) pair[0];
				ctx.getPoolResolver().popPartition(partitionId);
			}
		}
	}
	/**
	 * Table Type helper routines congregated here
	 * 
	 *
	 */
	public static class TableTypeHelper {

		/**
		 * Gets the currently DEFAULT table type for the named entity
		 * 
		 * @param entityDBHome
		 */
		public static String getDefaultTableType(YFSContext ctx, YFCEntityDBHome entityDBHome) {
			// A null home gives "" instead of a config lookup. In the same-schema check, that ""
			// is still passed to the pool resolver.
			if (entityDBHome == null) {
				return "";
			}

			return ColonyConfig.getInstance().getDefaultTableTypeForTable(entityDBHome.getTableName());
		}

		/**
		 * Gets the currently DEFAULT table type for the named entity
		 * 
		 * @param entity
		 */
		public static String getDefaultTableType(YFSContext ctx, Entity entity) {
			if (entity == null) {
				return "";
			}
			return ColonyConfig.getInstance().getDefaultTableTypeForTable(entity.getTableName());
		}

		public static boolean isTableTypeValid(YFSContext ctx, String tableType) {
			// Any null repository or null type list gives false; otherwise the match must be
			// exact.
			EntityRepository er = (EntityRepository) (Object) YFCEntityRepositoryImpl.getInstance();
			if (er != null) {
				List<String> oSupportedTableTypes = er.getAllSupportedTableTypes();
				if (oSupportedTableTypes != null) {
					for(String sTableType : oSupportedTableTypes) {
						if (YFCObject.equals(sTableType, tableType)) {
							return true;
						}
					}
				}
			}

			return false;
		}
	}

	/**
	 * Person Info
	 * 
	 *
	 */
	public static class PersonInfoHelper {
		public static boolean arePersonInfoRecordsSame(YFS_Person_Info oPI1, YFS_Person_Info oPI2) {
			// With colonies off, plain equals() can return true early. An unequal pair still goes
			// on to the attribute comparison below. With colonies on, only the attribute
			// comparison is used.
			if (!ColonyUtil.isEnabled()) {
				if (oPI1.equals(oPI2)) {
					return true;
				}
			}

			Map<String, String> oPIUpdatableAttrs = getPersonInfoUpdatableAttrs();

			Iterator<?> iter = YFS_Person_Info.getXMLAttributeNames().iterator();
			while (iter.hasNext()) {
				String sAttribute = (String) iter.next();

				// Base attributes are compared unless they are keys in the exclusion map. For
				// example, two records that differ only in Modifyts and Latitude are treated as
				// the same.
				if (!oPIUpdatableAttrs.containsKey(sAttribute)) {
					if (!YFCObject.equals((Object) oPI1.getAttrForXMLName(sAttribute), (Object) oPI2.getAttrForXMLName(sAttribute))) {
						return false;
					}
				}
			}

			// Extended attributes are all compared; none are excluded.
			if ((YFS_Person_Info.getXMLExtendedAttributeNames() != null) 
					&& (YFS_Person_Info.getXMLExtendedAttributeNames().size() > 0)) {
				Iterator<?> iter1 = YFS_Person_Info.getXMLExtendedAttributeNames().iterator();

				while (iter1.hasNext()) {
					String sAttribute = (String) iter1.next();
					if (!YFCObject.equals((Object) oPI1.getAttrForXMLName(sAttribute), (Object) oPI2.getAttrForXMLName(sAttribute))) {
						return false;
					}
				}
			}
			return true;
		}

		private static Map<String, String> getPersonInfoUpdatableAttrs() {
			// A new map is built on each call. Only its keys are used, as a set of attribute names
			// to skip.
			Map<String, String> updatableAttributes = new HashMap<String, String>();
			updatableAttributes.put("IsAddressVerified", "");
			updatableAttributes.put("IsCommercialAddress", "");
			updatableAttributes.put("Latitude", "");
			updatableAttributes.put("Longitude", "");
			updatableAttributes.put("TaxGeoCode", "");
    
			updatableAttributes.put("PersonInfoKey", "");
			updatableAttributes.put("Lockid", "");
			updatableAttributes.put("Createts", "");
			updatableAttributes.put("Modifyts", "");
			updatableAttributes.put("Createuserid", "");
			updatableAttributes.put("Modifyuserid", "");
			updatableAttributes.put("Createprogid", "");
			updatableAttributes.put("Modifyprogid", "");
			return updatableAttributes;
		}
	}
}
