/*
 * Records which database pools hold each table type during install: it runs once per restart
 * record, then either renames the versioned CONFIGURATION and STATISTICS pools of colonies at the
 * current version (multi-schema), or updates or creates the DEFAULT colony. The DEFAULT colony is
 * created with one colony pool and one JDBC pool row per supported table type. The work is
 * committed as a single unit after the status flag is set, and rolled back on failure. The version
 * string is read once into a field and reused by every method as the pool-id suffix.
 */
package com.pelmevel.ysc.install;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.PLT_DbColonyDBHome;
import com.pelmevel.shared.dbclasses.PLT_DbPoolDBHome;
import com.pelmevel.shared.dbi.PLT_DbColony;
import com.pelmevel.shared.dbi.PLT_DbColonyPool;
import com.pelmevel.shared.dbi.PLT_DbPool;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.tools.migrator.DefaultMigratorImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSCPreInstallMetadataCreator extends DefaultMigratorImpl {
	/**
	 * Product version read when the object is built; dots are stripped wherever it is used as a
	 * pool-id suffix, so "10.0" becomes "100".
	 */
	private String sVersion = Manager.getProperty("si_config", "STERLING_FOUNDATION_PRODUCT_VERSION");

	@Override
	public void migrate(YFSContext env, YFCElement restartInfo) throws Exception {
		// A true status on the restart element means an earlier run already finished, so nothing
		// is redone.
		if (getMigrationStatus(restartInfo)) {
			return;
		}
		if (ColonyUtil.isEnabled()){
			updateColonyPools(env);
			System.out.println("Multi Schema Enabled. Pools Ids changed to reflect the correct version.");
		} else if (YFCObject.isVoid(Manager.getProperty("si_config", "STERLING_FOUNDATION_PRODUCT_VERSION"))){
			System.out.println("Could not determine version. Creation Of Metadata Skipped.");
		} else {
			String sDefaultColonyId = "DEFAULT";
			String sPkPrefix = "20";
			
			manageColony(env, sDefaultColonyId, sVersion, sPkPrefix);
		}	
		// The status is set before the commit so that it is saved in the same transaction as the
		// colony changes.
		setMigrationStatus(true, restartInfo);
		try {
			commit(env);
		} catch (Exception ex) {
			rollback(env);
			throw new YFCException(ex);
		}
	}

	/**
	 * Works on colonies whose COLONY_VERSION equals the current version. The pools collects
	 * old-to-new pool ids across all of them, and is then used to rename matching pools of other
	 * table types and the pool rows themselves.
	 */
	private void updateColonyPools(YFSContext env) {
		try{
			PLTQueryBuilder qry = new PLTQueryBuilder();
			Map<String,String> pools = new HashMap<String, String>();
			boolean hasChanged = false;
			qry.appendString("COLONY_VERSION", "=", sVersion);		
			List<PLT_DbColony> colonies = PLT_DbColonyDBHome.getInstance().listWithWhere(env, qry, Integer.MAX_VALUE);
			Iterator<PLT_DbColony> iter = colonies.iterator();
			while(iter.hasNext()){
				PLT_DbColony cly = iter.next();
				List<PLT_DbColonyPool> colonyPool = cly.getColonyPoolList();
				Iterator<PLT_DbColonyPool> j = colonyPool.iterator();
				while (j.hasNext()){
					PLT_DbColonyPool clyPool = j.next();
					// Only pool ids containing the default name for their own table type qualify,
					// so a custom pool id is left untouched.
					if ( (clyPool.getPool_Id().contains("DEFAULT_CONFIGURATION") && "CONFIGURATION".equals(clyPool.getTable_Type())) ||
						 (clyPool.getPool_Id().contains("DEFAULT_STATISTICS")  && "STATISTICS".equals(clyPool.getTable_Type())) ) {
						String sPoolId = clyPool.getPool_Id();
						// Cuts the id just after the table type and appends the version:
						// "DEFAULT_CONFIGURATION_95" at version "10.0" gives index 8+13=21, so the
						// new id is "DEFAULT_CONFIGURATION_100".
						int i = sPoolId.indexOf(clyPool.getTable_Type()) + clyPool.getTable_Type().length();
						String newPoolId = sPoolId.substring(0,i) + "_" + sVersion.replace(".","");
						// An id that already ends in the current version is skipped. Otherwise the
						// mapping is recorded and the pool is renamed and saved.
						if (YFCCommon.equals(sPoolId,newPoolId)){
							continue;
						} else 
						pools.put(sPoolId, newPoolId);
						hasChanged = true;
						clyPool.setPool_Id(newPoolId);
						clyPool.update();
					}
				}
				if (hasChanged) {
					// Pools of other table types that share a renamed id are moved to the new id,
					// so they stay on the same pool.
					Iterator<PLT_DbColonyPool> j1 = colonyPool.iterator();
					while(j1.hasNext()){
						PLT_DbColonyPool clyPool = j1.next();
						if ("CONFIGURATION".equals(clyPool.getTable_Type()) || "STATISTICS".equals(clyPool.getTable_Type())){
							continue;
						}	
						if (pools.containsKey(clyPool.getPool_Id()))
						{
							clyPool.setPool_Id(pools.get(clyPool.getPool_Id()));
							clyPool.update();
						}
					}
				}	
			}
			if (hasChanged){
				updateDBPool(env,pools);
			}
		}
		catch (YFCException ex) {
			throw ex;
		}
	}

	/**
	 * Renames each PLT_DbPool row whose POOL_ID is an old key in pools to its mapped new id,
	 * keeping it in step with the renamed colony pools.
	 */
	private void updateDBPool( YFSContext env, Map<String, String> pools) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendStringForIN("POOL_ID", pools.keySet().toArray(new String[pools.keySet().size()]));
		List<PLT_DbPool> dbPools = PLT_DbPoolDBHome.getInstance().listWithWhere(env, qry, Integer.MAX_VALUE);
		Iterator<PLT_DbPool> iter = dbPools.iterator();
		while(iter.hasNext()){
			PLT_DbPool dbPool = iter.next();
			dbPool.setPool_Id(pools.get(dbPool.getPool_Id()));
			dbPool.update();
		}		 
	}

	/**
	 * For every table type known to the entity repository, inserts a colony pool and a matching
	 * pool row. Blank types are reported and skipped.
	 */
	private void createColonyPools(YFSContext env, PLT_DbColony colony) {

		EntityRepository er = (EntityRepository)YFCEntityRepositoryImpl.getInstance();  
		for(String tableType:er.getAllSupportedTableTypes())
		{
			if(YFCObject.isVoid(tableType))
			{
				System.out.println("One or more entities do not have proper TableType definitions.");
				continue;
			}
			PLT_DbColonyPool oColonyPool = PLT_DbColonyPool.newInstance(env);
			oColonyPool.setColony_Key(colony.getColony_Key());
			oColonyPool.setTable_Type(tableType);
			//Pool Id for metadata tables should not be appended with versions.
			if(!YFCCommon.equals(tableType.toUpperCase(), "METADATA"))
			{
				// Colony "DEFAULT" with type "statistics" at version "10.0" gives
				// "DEFAULT_STATISTICS_100", while METADATA gives just "DEFAULT_METADATA".
				oColonyPool.setPool_Id(colony.getColony_Id() + "_" + tableType.toUpperCase() + "_"	+ sVersion.replace(".", ""));
			}
			else
			{
				oColonyPool.setPool_Id(colony.getColony_Id() + "_" + tableType.toUpperCase());
			}
			System.out.println("Inserting Colony Pool.");
			System.out.println("COLONY_KEY - " + oColonyPool.getColony_Key());
			System.out.println("TABLE_TYPE - " + oColonyPool.getTable_Type());
			System.out.println("POOL_ID - " + oColonyPool.getPool_Id());
			oColonyPool.insert();
			createPool(env, oColonyPool);
		}
	}

	/**
	 * Builds the pool config as a jdbc element holding five param children (url, user, password,
	 * driver, schema). The first four are read from DB properties prefixed by the configured
	 * dbPool name, and the schema from si_config.
	 */
	private void createPool(YFSContext env, PLT_DbColonyPool colonyPool) {
		PLT_DbPool oPool = PLT_DbPool.newInstance(env);
		oPool.setPool_Id(colonyPool.getPool_Id());
		YFCDocument jdbcDoc = YFCDocument.createDocument("jdbc");
		String dbpool = Manager.getProperty("dbPool");
		String driverClass = Manager.getDBProperty(dbpool + ".driver");
		String url = Manager.getDBProperty(dbpool + ".url");
		String userID = Manager.getDBProperty(dbpool + ".user");
		String password = Manager.getDBProperty(dbpool + ".password");
		String schema = Manager.getProperty("si_config", "DB_SCHEMA_OWNER");
		YFCElement paramElem = jdbcDoc.getDocumentElement().createChild("param");
		paramElem.setAttribute("name", "url");
		paramElem.setAttribute("value", url);
		paramElem = jdbcDoc.getDocumentElement().createChild("param");
		paramElem.setAttribute("name", "user");
		paramElem.setAttribute("value", userID);
		paramElem = jdbcDoc.getDocumentElement().createChild("param");
		paramElem.setAttribute("name", "password");
		paramElem.setAttribute("value", password);
		paramElem = jdbcDoc.getDocumentElement().createChild("param");
		paramElem.setAttribute("name", "driver");
		paramElem.setAttribute("value", driverClass);
		paramElem = jdbcDoc.getDocumentElement().createChild("param");
		paramElem.setAttribute("name", "schema");
		paramElem.setAttribute("value", schema);
		oPool.setPool_Config(jdbcDoc.getDocumentElement().toString());
		oPool.insert();
	}

	/**
	 * An existing colony with the given id gets its version updated and its pools renamed.
	 * Otherwise a new colony is inserted with the given primary-key prefix, and its pools are
	 * built from scratch.
	 */
	private void manageColony(YFSContext env, String defaultColonyId, String version, String pkPrefix) {
		PLT_DbColony oColony;
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendString("COLONY_ID", "=", defaultColonyId);		
		oColony = PLT_DbColonyDBHome.getInstance().selectWithWhere(env, pltQryBuilder);
		if (oColony !=null){
			oColony.setColony_Version(version);
			System.out.println("Updating Colony Record For COLONY_ID: " + defaultColonyId + " with COLONY_VERSION: " + version);
			oColony.update();
			updateColonyPools(env);
		}
		else {	
			oColony = PLT_DbColony.newInstance(env);
			oColony.setColony_Id(defaultColonyId);
			oColony.setColony_Version(version);
			oColony.setPk_Prefix(pkPrefix);
			System.out.println("Inserting Colony Record For COLONY_ID: " + defaultColonyId + " with COLONY_VERSION: " + version);
			oColony.insert();
			createColonyPools(env, oColony);
		}
	}	
	
}
