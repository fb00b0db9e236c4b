/*
 * Keeps per-index, per-enterprise sync rows in the index sync table and answers whether an index
 * is in sync. Rows are created by syncAvailableIndexes or insert, using Utils.getAvailableIndexes
 * and the enterprise table, and deleted by remove. The markInSync and markNotInSync variants flip
 * them, and their all-enterprise and all-index forms loop over the single-row forms. Every query
 * is a PLTQueryBuilder that filters on column names resolved through Utils.getColumnName.
 */
package com.pelmevel.ssi.core;

import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Index_SyncDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Index_Sync;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.logging.Notifier;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbIndexSyncManager {

	private static final YSCLogCategory log = YSCLogCategory.instance(DbIndexSyncManager.class);
	private static final YFS_Index_SyncDBHome dbh = YFS_Index_SyncDBHome.getInstance();

	/**
	 * check the DB for if the index is in-sync across enterprises or for a
	 * specific enterprise.
	 */
	public static boolean isInSync(YFSContext ctx, String index, String tenant) {
		// With no tenant, an index that has no rows at all counts as in sync. With a tenant that
		// has no row, the call throws YCP0045 instead of returning false.
		if (index == null) {
			throw new NullPointerException("Index name cannot be null");
		}
		PLTQueryBuilder where = new PLTQueryBuilder() {
			{
				appendString(Utils.getColumnName(dbh,"IndexName"), "=", index);
			}
		};
		if (YFCCommon.isVoid(tenant)) {
			// if tenant is not given, return true only if all tenants are
			// in sync.
			for (YFS_Index_Sync sync : dbh.listWithWhere(ctx, where, java.lang.Integer.MAX_VALUE)) {
				if (!sync.isInSync()) {
					log.warn(
							"returning 'not in sync' since current enterprise is unknown and at least one enterprise - '",
							sync.getEnterprise_Code(), "' - is not in sync");
					return false;
				}
			}
			return true;
		} else {
			// The tenant filter is appended to the same builder, so the query matches both the
			// index name and the enterprise code.
			YFS_Index_Sync sync = dbh
					.selectWithWhere(ctx, where.appendAND().appendString(Utils.getColumnName(dbh, "EnterpriseCode"), "=", tenant));
			if (sync == null) {
				YFCException ex = new YFCException("YCP0045");
				ex.setAttribute("TableName", dbh.getTableName());
				ex.setAttribute("EnterprisCode", tenant);
				ex.setAttribute("IndexName", index);
				throw ex;
			}
			boolean retval = sync.isInSync();
			if (!retval) {
				log.warn("returning 'not in sync' for enterprise ", sync.getEnterprise_Code());
			}
			return retval;
		}
	}

	public static void syncAvailableIndexes(YFSContext ctx) throws Exception {
		List<String> availableIndexes = Utils.getAvailableIndexes(ctx);
		YFS_Index_SyncDBHome dbh = YFS_Index_SyncDBHome.getInstance();
		List<String> enterprises = getEnterpriseList(ctx);
		Set<String> indexes = new HashSet<>();
		Map<String, List<YFS_Index_Sync>> records = new HashMap<>();
		// Groups every existing row by index name so that a stale index can later be deleted
		// together with all its rows.
		for (YFS_Index_Sync record : dbh.listWithWhere(ctx, PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere(), Integer.MAX_VALUE)) {
			String index = record.getIndex_Name();
			indexes.add(index);
			if (!records.containsKey(index)) {
				records.put(index, new ArrayList<>());
			}
			records.get(index).add(record);
		}
		// These are set differences. With available {A, B} and stored {B, C}, A is new and gets a
		// not-in-sync row for each enterprise, and C is stale, so all its rows are deleted. B is
		// left untouched, even for enterprises that lack a row for it.
		Set<String> newIndexes = new HashSet<String>(availableIndexes) {
			{
				removeAll(indexes);
			}
		};
		Set<String> staleIndexes = new HashSet<String>(indexes) {
			{
				removeAll(availableIndexes);
			}
		};
		for (String neww : newIndexes) {
			for (String tenant : enterprises) {
				insert(ctx, neww, tenant, false);
			}
		}
		for (String stale : staleIndexes) {
			for (YFS_Index_Sync record : records.get(stale)) {
				record.delete();
			}
		}
	}

	private static List<String> getEnterpriseList(YFSContext ctx) {
		List<String> enterprises = new ArrayList<String>() {
			{
				for (YFS_Enterprise e : YFS_EnterpriseDBHome.getInstance().listWithWhere(ctx,
						PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere(), Integer.MAX_VALUE)) {
					add(e.getEnterprisecode());
				}
			}
		};
		return enterprises;
	}

	public static void insert(YFSContext ctx, final String index, final String tenant, boolean inSync) {
		log.debug("creating ", dbh.getTableName(), " record for index '", index, "', for enterprise '", tenant,
				"' with default In_Sync=", Boolean.valueOf(inSync));
		YFS_Index_Sync rec = YFS_Index_Sync.newInstance(ctx);
		if (inSync)
			rec.setInSync();
		else
			rec.setNotInSync();
		rec.setEnterprise_Code(tenant);
		rec.setIndex_Name(index);
		rec.insert();
	}

	/**
	 * Creates one row for each available index for the given enterprise, all with the same flag.
	 */
	public static void insert(YFSContext ctx, String tenant, boolean inSync) {
		for (String index : Utils.getAvailableIndexes(ctx)) {
			insert(ctx, index, tenant, inSync);
		}

	}

	/**
	 * Deletes only rows for indexes that are currently available; rows of other indexes for this
	 * enterprise remain.
	 */
	public static void remove(YFSContext ctx, String tenant) {
		for (String index : Utils.getAvailableIndexes(ctx)) {
			remove(ctx, index, tenant);
		}
	}

	private static void remove(YFSContext ctx, final String index, final String tenant) {
		log.debug("removing ", dbh.getTableName(), " record for index '", index, "', for enterprise '", tenant, "'");
		PLTQueryBuilder where = new PLTQueryBuilder() {
			{
				appendString(Utils.getColumnName(dbh, "EnterpriseCode"), "=", tenant);
				appendAND();
				appendString(Utils.getColumnName(dbh,"IndexName"), "=", index);
			}
		};
		// A missing row is ignored, so removing twice is harmless.
		YFS_Index_Sync rec = dbh.selectWithWhere(ctx, where);
		if (rec != null) {
			rec.delete();
		}
	}

	public static void markNotInSync(YFSContext ctx, final String index, boolean notify, String warningCode) {
		log.debug("Marking 'not in sync' for all enterprises for index: ",index);
		PLTQueryBuilder where = new PLTQueryBuilder() {
			{
				appendString(Utils.getColumnName(dbh,"IndexName"), "=", index);
			}
		};
		// Each listed row is re-read by primary key through selectWithPKForUpdWait before it is
		// tested. Only rows still in sync are flipped and notified, so a row that is already not
		// in sync triggers no notification.
		for (YFS_Index_Sync rec : dbh.listWithWhere(ctx, where, java.lang.Integer.MAX_VALUE)) {
			if (!YFCCommon.isVoid(rec)) {
				rec = (YFS_Index_Sync) dbh.selectWithPKForUpdWait(ctx, rec.getIndex_Sync_Key());
				if (!YFCCommon.isVoid(rec) && rec.isInSync()) {
					String ecode = rec.getEnterprise_Code();
					log.warn("Marking 'not in sync' for enterprise '", ecode, "' for index '", index, "'");
					if (notify)
						Notifier.getInstance().notifyMarkingNotInSync(ctx, index, ecode, warningCode);
					rec.setNotInSync();
					rec.update();
				}
			}
		}
	}

	/**
	 * Applies the single-index form to each available index, passing reason through as the warning
	 * code.
	 */
	public static void markNotInSync(YFSContext ctx, boolean notify, String reason) {
		log.debug("Marking 'not in sync' for all indexes, for all enterprises");
		for (String index : Utils.getAvailableIndexes(ctx)) {
			markNotInSync(ctx, index, notify, reason);
		}
	}

	public static void markInSync(YFSContext ctx, final String index, final String tenant) {
		markInSync(ctx, index, tenant, true);
	}

	public static void markInSync(YFSContext ctx, final String index, final String tenant, boolean inSync) {
		log.debug("Marking 'in sync' for index '", index, "', for enterprise '", tenant, "'");

		PLTQueryBuilder bldr = new PLTQueryBuilder() {
			{
				appendString(Utils.getColumnName(dbh,"EnterpriseCode"), "=", tenant);
				appendAND();
				appendString(Utils.getColumnName(dbh,"IndexName"), "=", index);
			}
		};
		// With no matching row nothing is changed or created, so an enterprise that has no row
		// still has none afterwards.
		YFS_Index_Sync rec = dbh.selectWithWhere(ctx, bldr, true, true);
		if (!YFCCommon.isVoid(rec)) {
			if (inSync)
				rec.setInSync();
			else
				rec.setNotInSync();
			rec.update();
		}
	}

	public static void markInSync(YFSContext ctx, String index) {
		markInSync(ctx, index, true);
	}

	public static void markInSync(YFSContext ctx, String index, boolean inSync) {
		log.debug("Marking 'in sync' for index '", index, "', for ALL enterprises");
		// Enterprises come from the enterprise table, not from existing sync rows, and each one is
		// updated through the single-enterprise form.
		List<String> enterprises = getEnterpriseList(ctx);
		for (String enterprise : enterprises) {
			markInSync(ctx, index, enterprise, inSync);
		}

	}

}
