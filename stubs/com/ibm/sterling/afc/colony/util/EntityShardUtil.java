/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. Runs a query of an entity on each colony (shard) and
 * keeps the result of each; with multi-schema mode off there is one shard, the default pool.
 */
package com.ibm.sterling.afc.colony.util;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class EntityShardUtil {

	private static volatile PreviousShardResolver previousShardResolver;

	private EntityShardUtil() {
	}

	public static void registerPreviousShardResolver(PreviousShardResolver resolver) {
		previousShardResolver = resolver;
	}

	public static PreviousShardResolver getPreviousShardResolver() {
		return previousShardResolver;
	}

	/** The lists of the shards, one list for each shard that was queried. */
	public static class ListResult {
		private final List<List> result = new ArrayList<List>();

		public List<List> getResult() {
			return result;
		}
	}

	/** The records found, at most one for each shard that was queried. */
	public static class SelectResult {
		private final List result = new ArrayList();

		public List getResult() {
			return result;
		}
	}

	private static Collection<String> shards(YFSContext ctx) {
		Collection<String> shards = ShardUtil.getAllColonies(ctx);
		if (shards.isEmpty())
			shards.add(null);
		return shards;
	}

	public static ListResult listWithWhere(YFSContext ctx, String indexType, YFCDocument indexDoc, YFCEntityDBHome dbHome, PLTQueryBuilder query, int maxRows) {
		return listWithWhere(ctx, indexType, indexDoc, dbHome, query, maxRows, null);
	}

	public static ListResult listWithWhere(YFSContext ctx, String indexType, YFCDocument indexDoc, YFCEntityDBHome dbHome, PLTQueryBuilder query, int maxRows, Set columns) {
		ListResult result = new ListResult();
		for (String colonyId : shards(ctx)) {
			String partition = ctx.getPoolResolver().pushPartition("EntityShardUtil.listWithWhere");
			try {
				if (colonyId != null)
					ctx.getPoolResolver().addFact("ColonyId", colonyId);
				List list = columns == null ? dbHome.listWithWhere(ctx, query, maxRows) : dbHome.listWithWhere(ctx, query, maxRows, columns);
				result.getResult().add(list == null ? new ArrayList() : list);
			} finally {
				ctx.getPoolResolver().popPartition(partition);
			}
		}
		return result;
	}

	public static SelectResult selectWithWhere(YFSContext ctx, String indexType, YFCDocument indexDoc, YFCEntityDBHome dbHome, PLTQueryBuilder query) {
		SelectResult result = new SelectResult();
		for (String colonyId : shards(ctx)) {
			String partition = ctx.getPoolResolver().pushPartition("EntityShardUtil.selectWithWhere");
			try {
				if (colonyId != null)
					ctx.getPoolResolver().addFact("ColonyId", colonyId);
				Object record = dbHome.selectWithWhere(ctx, query);
				if (record != null)
					result.getResult().add(record);
			} finally {
				ctx.getPoolResolver().popPartition(partition);
			}
		}
		return result;
	}
}
