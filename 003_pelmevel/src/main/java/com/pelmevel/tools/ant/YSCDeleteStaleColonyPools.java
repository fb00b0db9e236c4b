/*
 * Removes leftover colony pool rows and pool rows after a colony upgrade, run as a standalone
 * program through one database context. It loads the colonies at the current colony version and
 * sorts their pools into two groups: pools of the DEFAULT colony, and METADATA or CONFIGURATION
 * pools of other colonies. The links for that second group are deleted by key. A pool id is then
 * also deleted from the pool table when the DEFAULT colony doesn't use it and its colony's setting
 * for that table type equals the DEFAULT colony's. Both deletes share the context and are
 * committed together at the end; on any exception the error is logged and the commit is skipped.
 */
package com.pelmevel.tools.ant;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.PLT_DbColonyDBHome;
import com.pelmevel.shared.dbclasses.PLT_DbColonyPoolDBHome;
import com.pelmevel.shared.dbclasses.PLT_DbPoolDBHome;
import com.pelmevel.shared.dbi.PLT_DbColony;
import com.pelmevel.shared.dbi.PLT_DbColonyPool;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YSCDeleteStaleColonyPools {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YSCDeleteStaleColonyPools.class);

	public static void main(String[] args) {
		Set<String> defaultColonyPoolIDs = null;
		List<String> dbColonyPoolListToDelete = null;
		Set<String> poolIdForQuery = null;
		Set<PLT_DbColonyPool> poolIdToDelete = null;
		YSCUpgradeHelper upgradeHelper = null;

		YFSContext ctx = null;
		try {
			_cat.verbose("Inside main() of YSCDeleteOldColonyPools");
			ctx = new YCPContext("YSCDeleteOldColonyPools",
					"YSCDeleteOldColonyPools");
			PLTQueryBuilder oDBColonyWhereClause = new PLTQueryBuilder();
			// Only colonies at the version reported by ColonyUtil are examined; rows of any other
			// version are left alone.
			oDBColonyWhereClause.appendString("COLONY_VERSION", "=",
					ColonyUtil.getVersion());

			_cat.verbose("oDBColonyWhereClause :"
					+ oDBColonyWhereClause.getReadableWhereClause());
			List<PLT_DbColony> dbColonyList = PLT_DbColonyDBHome.getInstance()
					.listWithWhere(ctx, oDBColonyWhereClause, Integer.MAX_VALUE);

			_cat.verbose("dbColonyList size:" + dbColonyList.size());
			defaultColonyPoolIDs = new HashSet<String>();
			dbColonyPoolListToDelete = new ArrayList<String>();
			poolIdForQuery = new HashSet<String>();
			poolIdToDelete = new HashSet<PLT_DbColonyPool>();
			// Maps colony key to colony id, so the second pass can build a configuration lookup
			// key from a pool's colony key.
			Map<String, String> colonyMap = new HashMap<String, String>();
			upgradeHelper = YSCUpgradeHelper.getInstance();


			for (PLT_DbColony colony : dbColonyList) {
				List<PLT_DbColonyPool> colonyPoolList = colony
						.getColonyPoolList();
				for (PLT_DbColonyPool colonyPool : colonyPoolList) {
					// DEFAULT colony pools are only recorded, never deleted; their pool ids later
					// keep shared pool rows from removal.
					if ("DEFAULT".equalsIgnoreCase(colony.getColony_Id())) {
						defaultColonyPoolIDs.add(colonyPool.getPool_Id());
					} else {
						String strtableType = colonyPool.getTable_Type();
						if ("METADATA".equalsIgnoreCase(strtableType)
								|| "CONFIGURATION"
										.equalsIgnoreCase(strtableType)) {
							dbColonyPoolListToDelete
									.add(colonyPool.getDb_Colony_Pool_Key());
							poolIdToDelete.add(colonyPool);
						}
					}
					colonyMap.put(colony.getColony_Key(), colony.getColony_Id());

				}
			}

			if (!dbColonyPoolListToDelete.isEmpty()) {
				PLTQueryBuilder oDBColPoolDelWhereClause = new PLTQueryBuilder();
				// Builds an IN clause over the collected keys; the isEmpty guard ensures the list
				// is never empty here.
				oDBColPoolDelWhereClause.appendDatatypeForIN(null,
						"DB_COLONY_POOL_KEY",
						dbColonyPoolListToDelete.toArray(), "String", false);
				_cat.verbose("oDBColPoolDelWhereClause:"
						+ oDBColPoolDelWhereClause.getReadableWhereClause());

				int iColonyPoolDelete = PLT_DbColonyPoolDBHome.getInstance()
						.deleteWithWhere(ctx, oDBColPoolDelWhereClause);
				_cat.verbose("DB_COLONY_POOL table records deleted, iColonyPoolDelete :"
						+ iColonyPoolDelete);
				
			} else {
				_cat.verbose("No DB_COLONY_POOL table records to delete.");
			}
			
			// Walks the same pool objects whose link rows were just deleted; the in-memory objects
			// still carry pool id, table type and colony key.
			for (PLT_DbColonyPool delcolpool : poolIdToDelete) {
				if(!defaultColonyPoolIDs.contains(delcolpool.getPool_Id())){
					String poolId = delcolpool.getPool_Id();
					String tableTpye = delcolpool.getTable_Type();
					// The lookup key is the colony id followed directly by the table type, e.g. id
					// EU and type METADATA give EUMETADATA; a missing entry makes toString throw,
					// which aborts the run before commit.
					String strColPoolTTConfig = upgradeHelper
							.getColonyConfigParams()
							.get(colonyMap.get(delcolpool.getColony_Key())
									+ tableTpye).toString();
					_cat.verbose("strColPoolTTConfig:"
							+ strColPoolTTConfig);
					String strDefColTTConfig = upgradeHelper
							.getColonyConfigParams().get("DEFAULT" + tableTpye)
							.toString();
					_cat.verbose("strDefColTTConfig -" + tableTpye
							+ ":" + strDefColTTConfig);

					// The pool row is marked for removal only when both settings match, ignoring
					// case; a differing setting keeps it.
					if (strDefColTTConfig
							.equalsIgnoreCase(strColPoolTTConfig)) {
						poolIdForQuery.add(poolId);
					}	
				}
			}

			if (!poolIdForQuery.isEmpty()) {
				PLTQueryBuilder oDBPoolIDDelWhereClause = new PLTQueryBuilder();
				oDBPoolIDDelWhereClause.appendDatatypeForIN(null,
						"POOL_ID", poolIdForQuery.toArray(), "String", false);
				_cat.verbose("oDBPoolIDDelWhereClause:"
						+ oDBPoolIDDelWhereClause.getReadableWhereClause());

				int iPoolIDDelete = PLT_DbPoolDBHome.getInstance()
						.deleteWithWhere(ctx, oDBPoolIDDelWhereClause);
				_cat.verbose("DB_POOL table records deleted, iPoolIDDelete :"
						+ iPoolIDDelete);
			} else {
				_cat.verbose("No DB_POOL table records to delete.");
			}
			// Reached only if every step above succeeded, so neither delete is committed on
			// failure.
			ctx.commit();
		} catch (Exception e) {
			e.printStackTrace();
			_cat.error(e);
		} finally {
			if (ctx != null) {
				ctx.close();
			}
		}
	}

}
