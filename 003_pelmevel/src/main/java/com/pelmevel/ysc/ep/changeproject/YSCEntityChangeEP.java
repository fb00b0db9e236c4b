package com.pelmevel.ysc.ep.changeproject;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.TableTypeLookup;
import com.pelmevel.shared.dbclasses.YFS_Entity_ChangeDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRules;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataUtils;
import com.pelmevel.shared.ysc.changedata.YSCContextUtils;
import com.pelmevel.shared.ysc.changedata.YSCDataSyncUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.datasync.YSCDataSyncManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * This Implementation class is called after insert/update/delete for every
 * table where YSCPostInitializationEPImpl has registered this extension. It
 * checks whether the table type of the object is configured for entity
 * changes and, based on the existing record for this object in the
 * YFS_ENTITY_CHANGE table, inserts/updates/deletes that record.
 */

public class YSCEntityChangeEP implements YCPExtension {

	/**
	 * Category for logging
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCEntityChangeEP.class);

	/**
	 * This method manages the Entity Change.
	 * 
	 * @see #callAfterInsertEP(YFSContext, YFCEntity, String)
	 * @see #callAfterUpdateEP(YFSContext, YFCEntity, String)
	 * @see #callAfterDeleteEP(YFSContext, YFCEntity, String)
	 * @param oEnv
	 *            YFSContext to store global Attributes
	 * @param extensionPoint
	 *            Name of the EP.
	 * @param context
	 *            Pre-Build Object
	 */
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		cat.beginTimer("YSCEntityChangeEP.contribute");
		
		//This class is not called for database migration
		YSCChangeDataRules _CDRules = YSCChangeDataRules.getInstance(oEnv);
		// Migration calls and systems without change project management skip all entity change
		// tracking.
		if (!YFCObject.equals("MIGRATION", oEnv.getCallType())
				&& _CDRules.isChangeProjectManagementEnabled()) {
			String partitionID = "";
			String tableType = "";
	
			YFCEntityDBHome dbHome = null;
			YFCEntity entity = (YFCEntity) context;
			try {
				// Getting the table type and dbHome
				dbHome = entity.getDBHomeInstance();
				// A single supported table type is used directly; otherwise the pool resolver
				// decides, falling back to the table default.
				if (dbHome.getSupportedTableTypes().length == 1) {
					tableType = dbHome.getSupportedTableTypes()[0];
				} else {
					tableType = oEnv.getPoolResolver().getTableType();
					if (null == tableType) {
						tableType = TableTypeLookup.getDefaultTableType(dbHome
								.getTableName());
					}
				}
				
				// Configuration tables are exempt from the change project and request check even
				// when validation is enabled.
				if(_CDRules.isEntityChangeValidationEnabled() && !tableType.equals("CONFIGURATION")){
					YSCChangeDataUtils.validateChangeProjectAndChangeRequest(oEnv);
				}
			} catch (Exception e) {
				cat.debug("dbHome is null: " + e.getMessage());
				// Any failure resolving the table type aborts the database operation instead of
				// recording no change.
				throw new YFCException(e);
			}
	
			try {
	
				// With colonies enabled, a partition is pushed so later queries resolve to this
				// table type; the finally block pops it.
				if (ColonyUtil.isEnabled()) {
					// Push Partition
					partitionID = oEnv.getPoolResolver().pushPartition(
							"YSCEntityChangeEP.contribute");
					// Adding Fact
					oEnv.getPoolResolver().addFact("TableType", tableType);
				}
			
				if (YSCChangeDataRules.getInstance(oEnv).getTableTypeSetForEntityChanges().contains(
						tableType)) {
					// The extension point names are public static fields on each generated DB home
					// and are read by reflection, so a home lacking them throws
					// NoSuchFieldException.
					Field f = dbHome.getClass().getField("EP_AFTER_DB_INSERT");
					String strE_IEP = (String) (f.get(dbHome));
					if (YFCObject.equals(extensionPoint, strE_IEP)) 
						callAfterInsertEP(oEnv, entity, tableType);
					else {
						f = dbHome.getClass().getField("EP_AFTER_DB_UPDATE");
						String strE_UEP = (String) (f.get(dbHome));
						if (YFCObject.equals(extensionPoint, strE_UEP))
							callAfterUpdateEP(oEnv, entity, tableType);
						else {
							f = dbHome.getClass().getField("EP_AFTER_DB_DELETE");
							String strE_DEP = (String) (f.get(dbHome));
							if (YFCObject.equals(extensionPoint, strE_DEP))
								callAfterDeleteEP(oEnv, entity, tableType);
						}
					}
				} else {
					cat.debug("TableType not configured for entity change: "
							+ tableType);
				}
			} catch (NoSuchFieldException e) {
				throw new YFCException(e);
			} catch (IllegalAccessException e) {
				throw new YFCException(e);
			} finally {
				if (ColonyUtil.isEnabled()) {
					// Popping the Partition
					if (partitionID != null)
						oEnv.getPoolResolver().popPartition(partitionID);
					else {
						cat.debug("partitionID not found");
					}
				}
				cat.endTimer("YSCEntityChangeEP.contribute");
			}
		}
	}

	/**
	 * This method executes when Insert executed.
	 * 
	 * @param oEnv
	 * @param entity
	 * @param tableType
	 */
	private void callAfterInsertEP(YFSContext oEnv, YFCEntity entity,
			String tableType) {
		cat.beginTimer("callAfterInsertEP");
		try {
			// Validate the Entity Change object
			YFS_Entity_Change oEC = validateAndGetEntityChangeRecordForEntity(
					oEnv, entity);
			String operation = "INSERT";
			// The Operation is by default 'INSERT' and if there is any data
			// related to this record already exported as an insert, change
			// the operation to 'UPDATE'. If any other change
			// request has deleted the entity but that changes is not exported
			// than change the operation to 'UPDATE'
			if (oEC != null) {
				// Example: an exported INSERT followed by a new insert becomes UPDATE, and an
				// unexported DELETE followed by a re-insert also becomes UPDATE.
				if ("Y".equals(oEC.getExported())) {
					if (YFCCommon.equals(oEC.getDB_Operation(), "INSERT")) {
						operation = "UPDATE";
					}
				} else {
					if (YFCCommon.equals(oEC.getDB_Operation(), "DELETE"))
						operation = "UPDATE";
				}
			}
			manageEntityChangeForEntity(oEnv, oEC, entity, operation, tableType);
		} finally {
			cat.endTimer("callAfterInsertEP");
		}
	}

	/**
	 * This method executed when Update executed
	 * 
	 * @param oEnv
	 * @param entity
	 * @param tableType
	 */
	private void callAfterUpdateEP(YFSContext oEnv, YFCEntity entity,
			String tableType) {
		cat.beginTimer("callAfterUpdateEP");
		try {
			// Validate the Entity Change object
			YFS_Entity_Change oEC = validateAndGetEntityChangeRecordForEntity(
					oEnv, entity);
			// A new 'UPDATE' record is created only if there is no record
			// for this entity or the existing one has already been exported
			// or synced; otherwise the existing operation stays the same.
			if (oEC == null
					|| oEC.getExported().equals("Y")
					|| oEC.getSync_Exported().equals("Y")) {
				manageEntityChangeForEntity(oEnv, null, entity,
						"UPDATE", tableType);

			} else if (null != oEC && YFCObject.equals(oEC.getDB_Operation(), "DELETE")) {
				throw new YFCException("Unsupported Operation");
			}
		} finally {
			cat.endTimer("callAfterUpdateEP");
		}
	}

	/**
	 * This method executed when Delete executed.
	 * 
	 * @param oEnv
	 * @param entity
	 * @param tableType
	 */
	private void callAfterDeleteEP(YFSContext oEnv, YFCEntity entity,
			String tableType) {
		cat.beginTimer("callAfterDeleteEP");
		try {
			// Validate the Entity Change object
			YFS_Entity_Change oEC = validateAndGetEntityChangeRecordForEntity(
					oEnv, entity);
			// An unexported UPDATE is turned into a DELETE in place, because the target must
			// remove the row.
			if (oEC == null
					|| oEC.getExported().equals("Y")
					|| oEC.getSync_Exported().equals("Y")
					|| YFCObject.equals(oEC.getDB_Operation(), "UPDATE")) {
				manageEntityChangeForEntity(oEnv, oEC, entity,
						"DELETE", tableType);
			} else if (YFCObject.equals(oEC.getDB_Operation(), "INSERT")) {
				oEC.delete();
			}

		} finally {
			cat.endTimer("callAfterDeleteEP");
		}
	}

	/**
	 * Gives Entity Change record of the given entity.
	 * 
	 * @param oEnv
	 * @param entity
	 * @return the Entity Change record of the entity, or null if none exists
	 */
	private YFS_Entity_Change validateAndGetEntityChangeRecordForEntity(
			YFSContext oEnv, YFCEntity entity) {
		cat.beginTimer("validateAndGetEntityChangeRecordForEntity");
		YSCDataSyncManager.printDebugEntityChangeTableSnapshot(oEnv);

		try {
			PLTQueryBuilder query = new PLTQueryBuilder();
			YFS_Entity_ChangeDBHome dbHome = YFS_Entity_ChangeDBHome
					.getInstance();
			
			String sOrgCode = YSCDataSyncUtil.getOrganizationCodeFromContext(oEnv);
			// Records match either by the same locking entity or by this exact entity, limited to
			// the current table type, organization and colony.
			query.appendOpenParenthesis();
			query.appendString("LOCKING_ENTITY_KEY", "=", entity.getLockingEntityKey());	
			query.appendAND();
			query.appendString("LOCKING_ENTITY", "=", entity.getLockingEntity().getTableName());	
			query.appendCloseParenthesis();
			query.appendOR(); 
			
			query.appendOpenParenthesis();
			query.appendString("ENTITY_KEY", "=", entity.getPrimaryKey());			
			query.appendAND();
			query.appendString(dbHome.getColumnName("Entity"), "=", entity.getTableName());
			query.appendCloseParenthesis();
			
			query.appendAND();
			query.appendString("TABLE_TYPE", "=", oEnv.getPoolResolver().getTableType());
			query.appendAND();
			// A missing organization code is stored as DEFAULT and its colony is taken from the
			// schema instead of the organization.
			query.appendString("ORGANIZATION_CODE", "=", null == sOrgCode ? "DEFAULT" : sOrgCode);
			query.appendAND();
			query.appendString("COLONY_ID", "=", null == sOrgCode ? YSCMultiSchemaHelper.getColonyID(oEnv) : YSCDataSyncManager.getColonyIdFromOrgCode(oEnv, sOrgCode));
			// Newest first, so the first non-matching record checked for locking is the most
			// recent for the locking entity.
			query.appendOrderBy("Modifyts DESC");
			List<YFS_Entity_Change> oECList = dbHome.listWithWhere(oEnv, query,
					Integer.MAX_VALUE);
			YFS_Entity_Change oEC = null;
			boolean oneLockEntValidated = false;
			for (YFS_Entity_Change o : oECList) {
				// An exact match returns at once after its own lock check; otherwise only one
				// locking-entity record is checked and null is returned.
				if (YFCObject.equals(o.getEntity_Key(), entity.getPrimaryKey()) && YFCObject.equals(o.getEntity(), entity.getTableName())) {
					oEC = o;
					// Validate the locking of the matching Entity Change record
					o.validateLocking();
					return oEC;
				}
				// Otherwise validate only the most recent entry of the locking entity
				if (!oneLockEntValidated) {
					o.validateLocking();
					oneLockEntValidated = true;
				}
			}
			return oEC;
		} finally {
			cat.endTimer("validateAndGetEntityChangeRecordForEntity");
		}
	}

	/**
	 * This method manages Entity Change records.
	 * 
	 * @param ctx
	 * @param oEC
	 * @param entity
	 * @param dbOperation
	 * @param tableType
	 */
	private void manageEntityChangeForEntity(YFSContext ctx,
			YFS_Entity_Change oEC, YFCEntity entity, String dbOperation,
			String tableType) {
		try {
			cat.beginTimer("manageEntityChangeForEntity");
			
			// A missing or already exported record is never reused; a fresh row is built so the
			// exported history stays untouched.
			if (oEC == null || oEC.getExported().equals("Y")
					|| oEC.getSync_Exported().equals("Y")) {
				
					String sOrgCode = YSCDataSyncUtil.getOrganizationCodeFromContext(ctx);					
					oEC = YFS_Entity_Change.newInstance(ctx);
					oEC.setColony_Id(null == sOrgCode ? YSCMultiSchemaHelper.getColonyID(ctx) : YSCDataSyncManager.getColonyIdFromOrgCode(ctx, sOrgCode));
					oEC.setChange_Project_Key(YSCContextUtils
									.getChangeProjectKey(ctx));
					oEC.setChange_Request_Key(YSCContextUtils
							.getChangeRequestKey(ctx));
					oEC.setEntity(entity.getTableName());
					oEC.setEntity_Key(entity.getPrimaryKey());
					oEC.setLocking_Entity(entity.getLockingEntity().getTableName());
					oEC.setLocking_Entity_Key(entity.getLockingEntityKey());
					oEC.setTable_Type(tableType);
					oEC.setOrganization_Code(null == sOrgCode ? "DEFAULT" : sOrgCode);
					oEC.setSync_Exported("N");
					cat.debug("Inserting into YFS_ENTITY_CHANGE\n");
			}

			oEC.setDB_Operation(dbOperation);
			// New rows are inserted and reused unexported rows are updated with the new operation.
			if (oEC.isNewRecord())
				oEC.insert();
			else
				oEC.update();

			if (cat.isDebugEnabled())
				oEC.printDebugInfo();
		} finally {
			cat.endTimer("manageEntityChangeForEntity");
		}
	}
}
