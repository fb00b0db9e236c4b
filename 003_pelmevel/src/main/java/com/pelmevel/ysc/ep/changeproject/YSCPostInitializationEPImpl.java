/*
 * Registers change-tracking hooks at startup. contribute fetches the extension point registry and
 * passes it to registerEntityChangeEPForEntities, which does nothing unless entity changes are
 * maintained. When they are, it first turns off export for audit, entity-change and lock tables,
 * and for project-locked entities when projects are not exported. It then walks every repository
 * entity and attaches a YSCEntityChangeEP to the after-insert, after-update and after-delete
 * extension points of each eligible table. It finally registers the application context info
 * extension when change project management is on.
 */
package com.pelmevel.ysc.ep.changeproject;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.sterlingcommerce.woodstock.util.frame.colony.PoolResolverFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRegistry;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRules;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * YSCPostInitializationEPImpl implements YCPExtension. In contribute method
 * it goes through all entities of the entity repository and, through the
 * registerExtension() API of YCPExtensionPointRegistry, registers
 * YSCEntityChangeEP for the after insert, after update and after delete
 * extension points of every entity whose table logs entity changes and
 * supports a configured table type.
 * 
 */

public class YSCPostInitializationEPImpl implements YCPExtension {

	/**
	 * Category for logging
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCPostInitializationEPImpl.class);

	/**
	 * Registers the entity change extension points.
	 * 
	 * @param oEnv
	 * @param extensionPoint
	 * @param context
	 */
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		cat.beginTimer("YSCInitializerEPImpl.contribute");
		try {
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
					.getInstance();
			registerEntityChangeEPForEntities(oEnv, epr);

		} finally {
			cat.endTimer("YSCInitializerEPImpl.contribute");
		}
	}

	/**
	 * This will find out all entities and register entity change extension
	 * point
	 * 
	 * @param oEnv
	 * @param epr
	 */
	private void registerEntityChangeEPForEntities(YFSContext oEnv,
			YCPExtensionPointRegistry epr) {
		cat.beginTimer("registerEntityChangeEPForEntities");
		try {
			YSCChangeDataRules.getInstance(oEnv);
			if (YSCChangeDataRules.areEntityChangesMaintained()) {

				// Table type resolution is turned on only when colony support is off, and turned
				// off otherwise.
				PoolResolverFactory.getInstance().enableTableTypeResolution(
						!ColonyUtil.isEnabled());

				EntityRepository er = (EntityRepository) YFCEntityRepositoryImpl
						.getInstance();
				// These four tables are excluded from export up front, before any entity is
				// examined.
				disableExportForTables();

				if(!YSCChangeDataRules.getInstance(oEnv).exportsProjects()){
					// Entities whose locking entity is the change project are kept out of export
					// unless the rules say projects are exported.
					YSCChangeDataRegistry.getInstance().disableExportForEntityWithLockingEntity("YFS_CHANGE_PROJECT");
				}
								
				if (er != null) {
					// Only entities whose table is flagged for entity-change logging go on.
					// Superclass entities are skipped, subclass entities look up their DB home by
					// entity name, and all others look it up by table name.
					for (String entityName : er.getEntityNames()) {
						Entity e = er.getEntity(entityName);
						if (YSCChangeDataRegistry.getInstance().logEntityChangeForTable(e.getTableName())) {
							YFCEntityDBHome dbHome = null;
							if (e.isSubclass()) {
								dbHome = YFCEntityDBHome.lookupSubclassDBHome(e.getName());
							} else if (e.isSuperclass()) {
								continue;
							} else {
								dbHome = YFCEntityDBHome.lookupDBHome(e.getTableName());
							}
	
							// An entity with no DB home found gets no registration and is skipped
							// without error.
							if (dbHome != null) {
								for (String tableType : dbHome.getSupportedTableTypes()) {
									final Set<String> configuredTableTypes = YSCChangeDataRules.getInstance(oEnv).getTableTypeSetForEntityChanges();
									// The extension point names are read by reflection from public
									// fields on the DB home's class. A missing field surfaces as
									// an exception that is wrapped below.
									if (configuredTableTypes.contains(tableType)) {
										Field epField = dbHome.getClass().getField("EP_AFTER_DB_INSERT");
										String afterInsert = (String) epField.get(dbHome);
										epr.registerExtension(afterInsert,
												new YSCEntityChangeEP());
										epField = dbHome.getClass().getField("EP_AFTER_DB_UPDATE");
										String afterUpdate = (String) epField.get(dbHome);
										epr.registerExtension(afterUpdate,
												new YSCEntityChangeEP());
										epField = dbHome.getClass().getField("EP_AFTER_DB_DELETE");
										String afterDelete = (String) epField.get(dbHome);
										epr.registerExtension(afterDelete,
												new YSCEntityChangeEP());
										// The first supported table type found in the configured
										// set triggers registration, and the break stops the loop.
										// For example, if a table supports CONFIGURATION and
										// MASTER and both are configured, the three extensions are
										// still registered only once.
										break;
									} else if (cat.isDebugEnabled()) {
										cat.debug("Ignoring Table Type from YSCEntityChangeEP: " 
												+ tableType + "for Table: " 
												+ e.getTableName());
									}
								}
							}
						}
					}
				}
								
				if(YSCChangeDataRules.getInstance(oEnv).isChangeProjectManagementEnabled()){
					epr.registerExtension("AppContextInfoUtil.APP_CONTEXT_INFO_EP", new YSCAppContextInfoEPImpl());
				}
			}
		} catch (Exception e) {
			// Any failure, including reflection errors, is rethrown as YFCException. The finally
			// block still stops the timer.
			throw new YFCException(e);
		} finally {
			cat.endTimer("registerEntityChangeEPForEntities");
		}
	}

	private void disableExportForTables() {
		YSCChangeDataRegistry.getInstance().disableExportForTable("YFS_AUDIT");
		YSCChangeDataRegistry.getInstance().disableExportForTable("YFS_AUDIT_HEADER");
		YSCChangeDataRegistry.getInstance().disableExportForTable("YFS_ENTITY_CHANGE");
		YSCChangeDataRegistry.getInstance().disableExportForTable("YFS_ENTITY_LOCK");
	}
}
