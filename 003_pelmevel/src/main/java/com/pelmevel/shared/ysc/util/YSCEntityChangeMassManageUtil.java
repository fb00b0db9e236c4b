/*
 * Records entity changes in bulk for the rows of one entity table that a where clause selects. It
 * writes the YFS_ENTITY_CHANGE rows with a single INSERT ... SELECT, then rewrites or deletes the
 * change rows those entity rows already had. massManageEntityChange is the only entry point and
 * runs the steps in a fixed order: skip checks, table type resolution, change project and request
 * validation, locking validation, inserts, then updates. The insert step stamps new rows with the
 * database time now, and the update step only touches rows whose Modifyts is earlier than now, so
 * rows inserted by this same call are never rewritten.
 */
package com.pelmevel.shared.ysc.util;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Entity_ChangeDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRules;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataUtils;
import com.pelmevel.shared.ysc.changedata.YSCContextUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class YSCEntityChangeMassManageUtil {
	
	/**
	 * Shared log category for the timers and debug output of every method here.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCEntityChangeMassManageUtil.class);

	/**
	 * oWhere selects rows of the entity table. Each helper gets a new PLTQueryBuilder built from
	 * oWhere, because the where helpers append joins to the builder they are given. sOperation is
	 * written as DB_OPERATION and also picks the reconciliation branch in the update step.
	 */
	public static void massManageEntityChange( YFSContext ctx, String entity, PLTQueryBuilder oWhere, String sOperation ) {
		cat.beginTimer("massManageEntityChange");
		// Starts empty so the finally block pops a partition only when one was actually pushed.
		String partitionID = "";
		try {
			// Migration calls return at once and record no changes.
			if (YFCObject.equals("MIGRATION", ctx.getCallType()) ) {
				return;
			}
			
			// The returned instance is discarded; the call comes before the static
			// areEntityChangesMaintained check, which takes no context.
			YSCChangeDataRules.getInstance(ctx);
			if ( !YSCChangeDataRules.areEntityChangesMaintained() )
				return;

			YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(entity);
			String tableType = "";
			// An entity with a single supported table type always uses it; otherwise the pool
			// resolver's current type applies. For example, an entity that supports only
			// CONFIGURATION resolves to CONFIGURATION, and change project and request validation
			// is then skipped.
			if (dbHome.getSupportedTableTypes().length == 1) {
				tableType = dbHome.getSupportedTableTypes()[0];
			} else {
				tableType = ctx.getPoolResolver().getTableType();
			}
			if (!tableType.equals("CONFIGURATION")) {
				YSCChangeDataUtils.validateChangeProjectAndChangeRequest(ctx);
			}
			// With colonies enabled, a partition is pushed and given the table type as a fact for
			// the statements that follow; the finally block pops it again.
			if (ColonyUtil.isEnabled()) {
				partitionID = ctx.getPoolResolver().pushPartition("massManageEntityChange");
				ctx.getPoolResolver().addFact("TableType", tableType);
			}
			
			// Validate the locking by change project and change request
			validateLockingForEntityRecords(ctx, entity, tableType, new PLTQueryBuilder(oWhere));
			
			// Database time is taken once and used both as the create and modify stamp of inserted
			// rows and as the upper bound in the update filter.
			YTimestamp now = ctx.getDBDate();
			// The insert step must run before the update step; the Modifyts < now filter keeps the
			// just-inserted rows out of the update.
			PLTQueryBuilder oWhereForInserts = getWhereForInserts(ctx, entity, tableType, new PLTQueryBuilder(oWhere));
			handleInsertsForEntityChanges(ctx, oWhereForInserts, entity, sOperation, now);
			
			PLTQueryBuilder oWhereForUpdates = getWhereForUpdates(ctx, entity, tableType, new PLTQueryBuilder(oWhere), now);
			handleUpdatesForEntityChanges(ctx, oWhereForUpdates, entity, sOperation);
		} finally {
			// The pop happens only if a partition ID was returned by the push; the timer always
			// ends.
			if( ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID)) {
				ctx.getPoolResolver().popPartition(partitionID);
			}
			cat.endTimer("massManageEntityChange");
		}
	}

	/**
	 * Builds one INSERT ... SELECT that writes one change row per entity row matched by
	 * oWhereForInserts. The 18 select expressions must stay in the same order as the 18 listed
	 * columns. Constant values are quoted through toSQLLiteral, while the key column is left
	 * unquoted so it reads each selected row.
	 */
	private static void handleInsertsForEntityChanges(YFSContext ctx,
			PLTQueryBuilder oWhereForInserts, String entity, String sOperation, YTimestamp now) {
		cat.beginTimer("handleInsertsForEntityChanges");
		StringBuffer insertQry = null;
		Statement stmt =  null;
		
		YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(entity);
		YFS_Entity_ChangeDBHome oECDBHome = YFS_Entity_ChangeDBHome.getInstance();
		try {
			insertQry = new StringBuffer(
					" INSERT INTO YFS_ENTITY_CHANGE ( ");
			insertQry.append(" ENTITY_CHANGE_KEY, COLONY_ID, TABLE_TYPE, CHANGE_PROJECT_KEY, CHANGE_REQUEST_KEY, ");
			// The Entity column name comes from the entity change home, not from a fixed string.
			insertQry.append(" LOCKING_ENTITY, LOCKING_ENTITY_KEY, "+oECDBHome.getColumnName("Entity")+", ENTITY_KEY, DB_OPERATION, ");
			insertQry.append(" ORGANIZATION_CODE, SYNC_EXPORTED, ");
			insertQry.append(" CREATEUSERID, MODIFYUSERID, CREATEPROGID, MODIFYPROGID, CREATETS, MODIFYTS ) SELECT ");
			// The primary key is generated inside the SQL, so each selected row gets its own key.
			insertQry.append(YSCSQLUtils.getPrimaryKeyGeneratorSQL(ctx, "", dbHome)).append(", ");
			insertQry.append(toSQLLiteral(YSCMultiSchemaHelper.getColonyID(ctx))).append(", ");
			String tableType = "";
			// Same table type rule as in massManageEntityChange, repeated because this method is
			// not passed the table type.
			if (dbHome.getSupportedTableTypes().length == 1) {
				tableType = dbHome.getSupportedTableTypes()[0];
			} else {
				tableType = ctx.getPoolResolver().getTableType();
			}
			insertQry.append(toSQLLiteral(tableType)).append(", ");
			insertQry.append(toSQLLiteral(YSCContextUtils.getChangeProjectKey(ctx))).append(", ");
			insertQry.append(toSQLLiteral(YSCContextUtils.getChangeRequestKey(ctx))).append(", ");
			insertQry.append(toSQLLiteral(entity)).append(", ");
			// Only the first primary key attribute is used; it fills both LOCKING_ENTITY_KEY and
			// ENTITY_KEY.
			String pkColumn = dbHome.getColumnName(dbHome.getPrimaryKeyAttrNames()[0]);
			insertQry.append(pkColumn).append(", ");
			insertQry.append(toSQLLiteral(entity)).append(", ");
			insertQry.append(pkColumn).append(", ");
			insertQry.append(toSQLLiteral(sOperation)).append(", ");
			insertQry.append(toSQLLiteral(getOrganizationCodeFromContext(ctx))).append(", ");
			// New change rows start with SYNC_EXPORTED set to 'N'.
			insertQry.append("'N', ");
			insertQry.append(toSQLLiteral(ctx.getUserID())).append(", ");
			insertQry.append(toSQLLiteral(ctx.getUserID())).append(", ");
			insertQry.append(toSQLLiteral(ctx.getProgID())).append(", ");
			insertQry.append(toSQLLiteral(ctx.getProgID())).append(", ");
			insertQry.append(YFCEntityDBHome.formatTimestamp(now)).append(", ");
			insertQry.append(YFCEntityDBHome.formatTimestamp(now));

			insertQry.append(" FROM ").append(entity).append(oWhereForInserts.getReadableWhereClause(true));
			if (cat.isDebugEnabled() ) {
				cat.debug("Firing mass insert on YFS_ENTITY_CHANGE: "+insertQry);
			}
			// The statement runs on the entity table's connection because the SELECT reads from
			// that table.
			stmt = ctx.getConnectionForTable(entity).createStatement();
			int i = stmt.executeUpdate(insertQry.toString());
			cat.debug("Inserted "+i+" Entity Change records.");
			
		} catch (SQLException ex) {
			// SQLException is rethrown as a YFCDBException carrying the failed SQL text.
			YFCDBException dbex = YFSEntityDBHome.getYFCException(ctx, ex,
					ctx.getDBType(dbHome), null);
			dbex.setSqlStatement(insertQry.toString());
			throw dbex;
		} finally {
			YFSEntityDBHome.closeStatement (stmt);
			cat.endTimer("handleInsertsForEntityChanges");
		}
		
	}

	/**
	 * Wraps the text in single quotes and doubles any embedded quote, so O'Neil becomes 'O''Neil'.
	 * A null value becomes 'null' through String.valueOf.
	 */
	private static String toSQLLiteral(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Tries the calling organization first, then the enterprise code of the user's login, and
	 * falls back to "DEFAULT".
	 */
	private static String getOrganizationCodeFromContext(YFSContext ctx) {
		String sCallingOrgCode = ctx.getCallingOrganizationCode ();
		if (!YFCObject.isVoid (sCallingOrgCode)) {
			cat.debug("getOrganizationCodeFromContext: "+sCallingOrgCode);
			return sCallingOrgCode;
		}
		
		String sUserOrg = getUsersOrganizationFromUserID (ctx,ctx.getUserID ());
		if (!YFCObject.isVoid (sUserOrg)) {
			cat.debug("getOrganizationCodeFromContext: "+sUserOrg);
			return sUserOrg;
		}
		cat.debug("getOrganizationCodeFromContext:: DEFAULT");
		return "DEFAULT";
	}

	/**
	 * Returns null when no user matches the login ID.
	 */
	private static String getUsersOrganizationFromUserID(YFSContext ctx,
			String sUser) {
		YFS_User oUser = YFS_UserDBHome.getInstance().selectWithLoginID(ctx, sUser);
		if( YFCObject.isVoid(oUser))
			return null;
		return oUser.getEnterprise_Code();
	}

	/**
	 * Reconciles change rows that already existed for the selected entity rows. For INSERT, a
	 * recorded DELETE becomes UPDATE. For DELETE, a recorded UPDATE becomes DELETE, and a recorded
	 * INSERT is removed. Any other operation runs no statement, and stmt stays null for the
	 * finally block.
	 */
	private static void handleUpdatesForEntityChanges(YFSContext ctx,
			PLTQueryBuilder oWhereForUpdate, String entity, String sOperation) {
		cat.beginTimer("handleUpdatesForEntityChanges");
		StringBuffer query = null;
		Statement stmt =  null;
		
		YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(entity);
		try {
			query = new StringBuffer ();
			query.append (" UPDATE YFS_ENTITY_CHANGE SET ");
			// Housekeeping fields are set first, so the DB_OPERATION assignment is appended after
			// a comma.
			query.append (YSCSQLUtils.getUpdateSQLForHouseKeepingFields(ctx,
					"YFS_ENTITY_CHANGE"));
			query.append(", DB_OPERATION = '");

			if (YFCObject.equals("INSERT", sOperation)) {
				query.append("UPDATE").
					append("' WHERE YFS_ENTITY_CHANGE.DB_OPERATION = '");
				query.append("DELETE")
					.append("' AND ").append(oWhereForUpdate.getReadableWhereClause(true));
				if (cat.isDebugEnabled() )
					cat.debug("Updating YFS_ENTITY_CHANGE with: "+query);
				stmt = ctx.getConnectionForTable(entity).createStatement();
				int i = stmt.executeUpdate(query.toString());
				cat.debug("Updated "+i+" records.");
				
			} else if (YFCObject.equals("DELETE", sOperation)) {
				query.append("DELETE").
					append("' WHERE YFS_ENTITY_CHANGE.DB_OPERATION = '");
				query.append("UPDATE")
					.append("' AND ").append(oWhereForUpdate.getReadableWhereClause(true));
				if (cat.isDebugEnabled() )
					cat.debug("Updating YFS_ENTITY_CHANGE with: "+query);
				stmt = ctx.getConnectionForTable(entity).createStatement();
				int i = stmt.executeUpdate(query.toString());
				cat.debug("Updated "+i+" records.");
				
				// The second statement reuses the same Statement object and the same where clause
				// as the update.
				query = new StringBuffer ();
				query.append(" DELETE FROM YFS_ENTITY_CHANGE WHERE YFS_ENTITY_CHANGE.DB_OPERATION = '");
				query.append("INSERT")
					.append("' AND ").append(oWhereForUpdate.getReadableWhereClause(true));
				if (cat.isDebugEnabled() )
					cat.debug("Deleting YFS_ENTITY_CHANGE with: "+query);
				i = stmt.executeUpdate(query.toString());
				cat.debug("Deleted "+i+" records.");
			}
		} catch (SQLException ex) {
			YFCDBException dbex = YFSEntityDBHome.getYFCException(ctx, ex,
					ctx.getDBType(dbHome), null);
			dbex.setSqlStatement(query.toString());
			throw dbex;
		} finally {
			YFSEntityDBHome.closeStatement (stmt);
			cat.endTimer("handleUpdatesForEntityChanges");
		}
		
	}

	/**
	 * Adds a NOT EXISTS subquery so that entity rows that already have a change row for the same
	 * colony, table type, entity and key get no second one. Those rows are left to the update
	 * step. The subquery is tied to the outer row through ENTITY_KEY = entity.pkColumn.
	 */
	private static PLTQueryBuilder getWhereForInserts(YFSContext ctx,
			String entity, String tableType, 
			PLTQueryBuilder oWhere) {
		PLTQueryBuilder join = new PLTQueryBuilder(false);
		YFS_Entity_ChangeDBHome oECDBHome = YFS_Entity_ChangeDBHome.getInstance();
		join.append(" AND NOT EXISTS ");
		join.append("(SELECT 'CONST' FROM YFS_ENTITY_CHANGE WHERE ");
		join.appendString(oECDBHome.getColumnName("ColonyId"), "=", YSCMultiSchemaHelper.getColonyID(ctx));
		join.appendAND().appendString(oECDBHome.getColumnName("TableType"), "=", tableType);
		join.appendAND().appendString(oECDBHome.getColumnName("Entity"), "=", entity);
		YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(entity);
		String pkColumn = dbHome.getColumnName(dbHome.getPrimaryKeyAttrNames()[0]);
		join.appendAND().append(" YFS_ENTITY_CHANGE.ENTITY_KEY = ")
			.append(entity).append(".").append(pkColumn);
		join.append(" ) ");
		
		return  oWhere.appendQueryBuilder(join);
	}
	
	/**
	 * Builds the where clause over YFS_ENTITY_CHANGE for the same colony, table type and entity,
	 * with Modifyts before now. It also requires that the matching entity row is among the rows
	 * oWhere selects.
	 */
	private static PLTQueryBuilder getWhereForUpdates(YFSContext ctx,
			String entity, String tableType, 
			PLTQueryBuilder oWhere, YTimestamp now) {
		PLTQueryBuilder ecQuery = new PLTQueryBuilder(false);
		YFS_Entity_ChangeDBHome oECDBHome = YFS_Entity_ChangeDBHome.getInstance();
		ecQuery.appendString(oECDBHome.getColumnName("ColonyId"), "=", YSCMultiSchemaHelper.getColonyID(ctx));
		ecQuery.appendAND().appendString(oECDBHome.getColumnName("TableType"), "=", tableType);
		ecQuery.appendAND().appendString(oECDBHome.getColumnName("Entity"), "=", entity);
		ecQuery.appendAND().appendYTimestamp(oECDBHome.getColumnName("Modifyts"), "<", now);
		
		PLTQueryBuilder join = new PLTQueryBuilder(false);
		YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(entity);
		String pkColumn = dbHome.getColumnName(dbHome.getPrimaryKeyAttrNames()[0]);
		join.append(" AND EXISTS (SELECT 'CONST' FROM ").append(entity);
		join.appendQueryBuilder(oWhere);
		join.appendAND().append(" YFS_ENTITY_CHANGE.ENTITY_KEY = ")
			.append(entity).append(".").append(pkColumn).append(" ) ");

		return ecQuery.appendQueryBuilder(join);
	}

	/**
	 * When entity change validation is enabled, this reads the distinct change project and change
	 * request pairs already recorded for the selected rows. Each pair is passed to
	 * validateLocking, so a failure there stops the mass operation before any insert.
	 */
	private static void validateLockingForEntityRecords(YFSContext ctx, String entity,
			String tableType, PLTQueryBuilder oWhere) {
		cat.beginTimer("validateChangeProjectAndChangeRequest");
		StringBuffer query = new StringBuffer();
		Statement stmt = null;
		YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(entity);
		try {
			if ( !YSCChangeDataRules.getInstance(ctx).isEntityChangeValidationEnabled() ) {
				return;
			}
			String pkColumn = dbHome.getColumnName(dbHome.getPrimaryKeyAttrNames()[0]);
			PLTQueryBuilder where = new PLTQueryBuilder();
			where.appendString("COLONY_ID", "=", YSCMultiSchemaHelper.getColonyID(ctx));
			where.appendAND().appendString("TABLE_TYPE", "=", tableType);
			where.appendAND().appendString(YFS_Entity_ChangeDBHome.getInstance().getColumnName("Entity"), "=", entity);
			where.append(" AND EXISTS ( ").append("SELECT 'CONST' FROM ")
				.append(entity);
			where.appendQueryBuilder(oWhere);
			where.appendAND().append(" YFS_ENTITY_CHANGE.ENTITY_KEY = ")
				.append(entity).append(".").append(pkColumn).append(") ");

			ResultSet oRS = null;
			query = new StringBuffer(" SELECT DISTINCT CHANGE_PROJECT_KEY, " +
					"CHANGE_REQUEST_KEY FROM YFS_ENTITY_CHANGE ");
			if (cat.isDebugEnabled() )
				cat.debug("Firing query to validate CP/CR: "+ where.getReadableWhereClause());
			query.append(where.getReadableWhereClause(true));
			// The query runs on the connection of the entity change table, not the entity table.
			stmt = ctx.getConnectionForTable(YFS_Entity_ChangeDBHome.getInstance().getTableName()).createStatement();
			oRS = stmt.executeQuery (query.toString() );
			while (oRS.next()) {
				String sCPKey = oRS.getString(1);
				String sCRKey = oRS.getString(2);
				
				YSCChangeDataUtils.validateLocking(ctx, sCPKey, sCRKey);
			}
			if (oRS != null)
				oRS.close();
			
		} catch (SQLException ex) {
			YFCDBException dbex = YFSEntityDBHome.getYFCException(ctx, ex,
					ctx.getDBType(dbHome), null);
			dbex.setSqlStatement(query.toString());
			throw dbex;
		} finally {
			YFSEntityDBHome.closeStatement (stmt);
			cat.endTimer("validateChangeProjectAndChangeRequest");
		}
		
	}
}
