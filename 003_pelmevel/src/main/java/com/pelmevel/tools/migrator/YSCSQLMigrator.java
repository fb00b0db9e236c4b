/*
 * Overrides migrate so that, when colonies are enabled, each SQLMigrate element runs once per
 * distinct database connection among the colonies that hold its table types; without colonies it
 * defers to SQLMigrator.migrate. Progress is recorded in the restart info through migration-status
 * flags on the root, each SQLMigrate, each TableType and ColonyId children. Parts already flagged
 * are skipped, so a rerun resumes where an earlier run stopped. Changes are committed once, after
 * every SQLMigrate has been handled.
 */
package com.pelmevel.tools.migrator;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCColonyDbHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YSCSQLMigrator extends SQLMigrator{
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCSQLMigrator.class);

	@Override
	public void migrate(YFSContext oEnv, YFCElement eRestartInfo) throws Exception{
		YSCColonyDbHelper dbHelper = YSCColonyDbHelper.getInstance();
		// A restart element already flagged as done makes the whole call a no-op.
		if(getMigrationStatus(eRestartInfo)){
			return;
		}
		if (ColonyUtil.isEnabled()) {
			YFCElement eSQLMigrateList = eRestartInfo.getChildElement("SQLMigrateList");
			for(YFCElement eSQLMigrate : eSQLMigrateList.getChildren()){
				// Only table types not yet marked migrated are returned, so an SQLMigrate whose
				// types are all done is skipped here.
				Map<String, YFCElement> tableTypeMap = getAllTableTypes(oEnv, eSQLMigrate);
				YFCElement eTableTypeList = eSQLMigrate.getChildElement("TableTypeList");
				// TableType children exist but all are flagged done, so this SQLMigrate counts as
				// finished.
				if(tableTypeMap.size() == 0 && eTableTypeList != null && eTableTypeList.getChildren("TableType").iterator().hasNext()){
					setMigrationStatus(true, eSQLMigrate);
					continue;
				}
				// Having no TableType child at all, or no TableTypeList, is reported as error
				// YCP0353.
				if(tableTypeMap.size() == 0){
					YFCException ex = new YFCException("YCP0353");
					ex.setAttribute("TableType", "");
					ex.setErrorDescription("TableType or TableName Not Found On SQLMigrate Element");
					throw ex;
				}
				// Keyed by the connection parameter's text and shared by all table types of this
				// SQLMigrate, so a later table type or colony on an already used connection is
				// only flagged, not run again.
				Map<String, String> schemaProcessed = new HashMap<String, String>();
				for(String tableType : tableTypeMap.keySet()) {
					YFCElement tableTypeElem = tableTypeMap.get(tableType);
					List<String> colonyList = getAllColonies(oEnv, tableTypeElem);
					for (YSCColonyDbHelper.Colony oColony : dbHelper.getColonyList()) {
						// Colonies already recorded as done for this table type are skipped.
						if (colonyList.contains(oColony.getColonyId())){
							continue;
						}
						for (YSCColonyDbHelper.TableType tt : oColony.getTableTypes()) {
							if (YFCObject.equals(tableType, tt.getTableType())) {
								// When two colonies use the same connection for this table type,
								// the SQL runs only for the first, and the second just gets a
								// ColonyId entry flagged done.
								if (schemaProcessed.containsKey(tt.getConnectionParam().toString())) {
									cat.debug("SQL already processed for this connection: " + tt.getConnectionParam().toString());
									YFCElement colonyElem = tableTypeElem.createChild("ColonyId");
									colonyElem.setAttribute("Name", oColony.getColonyId());
									setMigrationStatus(true, colonyElem);
									continue;
								}
								// The pushed partition and the ColonyId and TableType facts steer
								// the pool resolver to this colony's connection during
								// processSQLMigrate; the returned id is used to pop the partition
								// afterwards.
								String partitionID = oEnv.getPoolResolver().pushPartition("YSCSQLMigrator.migrate");
								oEnv.getPoolResolver().addFact("ColonyId", oColony.getColonyId());
								oEnv.getPoolResolver().addFact("TableType", tt.getTableType());
								cat.debug("Calling SQLMigrator.processSQLMigrate for Colony " + oColony.getColonyId() + " TableType " + tt.getTableType() + " @ " + tt.getConnectionParam().toString());
								// A deep copy is processed each time, so anything
								// processSQLMigrate changes on it does not reach the original used
								// for the next colony.
								YFCElement eSQLMigrateCopy = (YFCElement)eSQLMigrate.cloneNode(true);
								super.processSQLMigrate(oEnv, eSQLMigrateCopy);
								oEnv.getPoolResolver().popPartition(partitionID);
								schemaProcessed.put(tt.getConnectionParam().toString(), "");
								// Recording each colony lets getAllColonies skip it on a rerun.
								YFCElement colonyElem = tableTypeElem.createChild("ColonyId");
								colonyElem.setAttribute("Name", oColony.getColonyId());
								setMigrationStatus(true, colonyElem);
							}
						}
					}
					setMigrationStatus(true, tableTypeElem);
				}
				setMigrationStatus(true, eSQLMigrate);
			}
			setMigrationStatus(true, eRestartInfo);
			// commit is inherited and runs only on the colony path, after all SQLMigrate elements.
			commit(oEnv);
		}
		else{
			super.migrate(oEnv, eRestartInfo);
		}
	}
	
	private List<String> getAllColonies(YFSContext env, YFCElement tableTypeElem){
		// Collects the Name of each ColonyId child flagged done, once per name.
		List<String> colonyList = new ArrayList<String>();
		if (!YFCCommon.isVoid(tableTypeElem.getChildren("ColonyId"))) {
			for(YFCElement colonyElem : tableTypeElem.getChildren("ColonyId")){
				String colonyId = colonyElem.getAttribute("Name");
				if(!colonyList.contains(colonyId)){
					if(getMigrationStatus(colonyElem)){
						colonyList.add(colonyId);
					}
				}
			}
		}
		return colonyList;
	}
	
	
	/**
	 * Gets the map of table types and their respective table type element from the SQL Migrate Element,
	 * skipping table types that are already migrated.
	 */
	public Map<String, YFCElement> getAllTableTypes(YFSContext oEnv,  YFCElement element){
		Map<String, YFCElement> tableTypeMap = new HashMap<String, YFCElement>();
		YFCElement tableTypeListElem = element.getChildElement("TableTypeList");
		if(tableTypeListElem != null){
			for(YFCElement tableTypeElem : tableTypeListElem.getChildren("TableType")){
				if(getMigrationStatus(tableTypeElem)){
					continue;
				}
				String sTableType = tableTypeElem.getAttribute("Name"); 				
				// When several pending TableType elements share a Name, only the first is kept.
				if(!tableTypeMap.containsKey(sTableType)){
							tableTypeMap.put(sTableType, tableTypeElem);
				}
			}	
		}
		return tableTypeMap;
	}
}
