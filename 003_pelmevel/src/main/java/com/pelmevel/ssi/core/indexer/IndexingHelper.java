/*
 * Queues search-index adds and deletes for database entities so that they are applied after the
 * surrounding transaction commits, and records each pending change as an awaiting-index row. The
 * public submit paths check the shard-index setting and, for add and delete, whether SCUtils
 * allows the entity to be indexed. They then turn the entity or its key into a Doc through
 * IndexManager and pass it to the private submit. That method keeps one list per context under a
 * context user object and registers a single post-commit IndexUpdateHandler that holds the same
 * list. purgeIndexDocument skips the queue and deletes at once; on a client failure it reports
 * through Notifier and writes a delete-flagged awaiting row.
 */
package com.pelmevel.ssi.core.indexer;

import com.pelmevel.shared.dbi.YFS_Awaiting_Index;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.IndexManager;
import com.pelmevel.ssi.core.AwaitingIndexKey;
import com.pelmevel.ssi.core.TBIStruct;
import com.pelmevel.ssi.core.listener.IndexUpdateHandler;
import com.pelmevel.ssi.logging.Notifier;
import com.pelmevel.ssi.provider.Doc;
import com.pelmevel.ssi.provider.GenericClientException;
import com.pelmevel.ssi.provider.MapperException;
import com.pelmevel.ssi.utils.SCUtils;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;

public class IndexingHelper {
	private static final YFCLogCategory logger = YFCLogCategory
			.instance(IndexingHelper.class);

	public static final String tmpIndexableObject = "tmpIndexableObject";
	/**
	 * Key under which the per-context list of pending TBIStruct entries is stored on the
	 * YFSContext.
	 */
	public static final String toBeIndexedList = "toBeIndexedList";

	private static void submit(YFSContext ctx, Doc io, YFCEntity entity) {
		submit(ctx, io, entity, false);
	}

	/**
	 * The delete flag is carried only into the awaiting-index row, which is marked for deletion
	 * when it is true.
	 */
	private static void submit(YFSContext ctx, Doc io, YFCEntity entity,
			boolean delete) {
		if (Utils.useIndexForShard()) {
			logger.debug("submitting following index update to ctx cache: " + io);

			@SuppressWarnings("unchecked")
			List<TBIStruct> tbiList = (List<TBIStruct>) ctx
					.getUserObject(toBeIndexedList);
			// The first submission in a context creates the list, stores it and registers one
			// listener holding that same list. Later submissions in the context find the stored
			// list and append to it, so the single listener sees every entry.
			if (tbiList == null) {
				tbiList = new ArrayList<>();
				ctx.setUserObject(toBeIndexedList, tbiList);
				ctx.addPostCommitListener(new IndexUpdateHandler(tbiList));
			}

			// The awaiting row is inserted before the entry is queued, because the entry carries
			// that row's primary key and its creation timestamp, converted to a version long.
			YFS_Awaiting_Index ai = insertAwaitingIndexRecord(ctx, entity,
					delete);
			tbiList.add(new TBIStruct(Utils.getIndexName(entity), entity
					.getEnterpriseColValue(), io, new AwaitingIndexKey(ai
					.getPrimaryKey()), Utils.toVersionLong(ai.getCreatets())));
		}
	}

	/**
	 * Returns true only when the entity was parsed and queued. It returns false when shard
	 * indexing is off or when parsing throws MapperException.
	 */
	public static boolean submit(YFSContext ctx, YFCEntity entity) {

		if (Utils.useIndexForShard()) {
			Doc io;
			try {
				io = IndexManager.getInstance().parseEntity(entity);
				submit(ctx, io, entity);
				return true;
			} catch (MapperException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static void submitForIndexing(YFSContext ctx, YFCEntity entity) {
		if (!Utils.useIndexForShard()) {
			return;
		}
		String indexName = Utils.getIndexName(entity);
		final boolean isIndexDirty = entity.isIndexDirty(indexName);
		// The dirty flag is cleared only after a successful queue, so an entity that fails to
		// parse keeps its flag set.
		if(isIndexDirty && SCUtils.canEntityBeIndexed(entity))
		{
			logger.debug("Is Index Dirty : "+ isIndexDirty);
			if (submit(ctx, entity))
				entity.resetDirtyIndex(indexName);
		}
	}

	public static void submitForDeleting(YFSContext ctx, YFCEntity entity) {
		if (!Utils.useIndexForShard()) {
			return;
		}
		if (SCUtils.canEntityBeIndexed(entity)) {
			String indexName = Utils.getIndexName(entity);

			Doc io;
			try {
				// A delete needs only a key document built from the index name and primary key; it
				// is queued with delete set to true.
				io = IndexManager.getInstance().parseKeyForDelete(indexName,
						entity.getPrimaryKey());
				submit(ctx, io, entity, true);
			} catch (MapperException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Unlike submitForDeleting, this deletes from the index immediately instead of after commit,
	 * and only for entities whose DB home is used for indexing.
	 */
	public static void purgeIndexDocument(YFSContext ctx, YFCEntity entity) {
		if (Utils.useIndexForShard()) {
			YFCEntityDBHome dbHome = entity.getDBHomeInstance();
			if (dbHome.isUsedForIndexing()) {
				logger.verbose("Inside purgeIndexDocument");
				deleteFromIndex(ctx, entity);
			}
		}

	}

	private static void deleteFromIndex(YFSContext ctx, YFCEntity entity) {
		if (!Utils.useIndexForShard()) {
			return;
		}
		String indexName = Utils.getIndexName(entity);
		Doc io;
		try {
			// An entity whose index is not among the context's available indexes is logged and
			// skipped, with no delete and no awaiting row.
			if (!Utils.getAvailableIndexes(ctx).contains(indexName)) {
				logger.warn("entity " + entity
						+ " to be deleted from index, is not part of any configured indexes");
				return;
			}
			io = IndexManager.getInstance().parseKey(indexName,
					entity.getPrimaryKey());
			IndexManager.getInstance().delete(ctx, indexName, io);
		} catch (MapperException e) {
			e.printStackTrace();
		} catch (GenericClientException e) {
			logger.debug("Failed to delete");
			// The wrapped exception carries the index name, the table name, the entity key and the
			// innermost cause so that Notifier can report which document failed.
			YFCException yex = new YFCException(e, "SSI921_0002");
			yex.setAttribute("IndexName", indexName);
			yex.setAttribute("ReferenceName", Utils.getDBHomeForIndex(indexName).getTableName());
			yex.setAttribute("ReferenceValue", Utils.toString(entity.getKey()));
			yex.setAttribute("Reason", Utils.toString(e.getInnermostCause()));
			yex.setAttribute("Comments", "Comment_IndividualDocumentDeleteFailed_referEntityKey");

			Notifier.getInstance().deleteFailed(ctx, yex);

			// record the failed delete in the Awaiting Index table
			insertAwaitingIndexRecord(ctx, entity, true);
		}
	}

	/**
	 * This public overload always records a non-delete row.
	 */
	public static YFS_Awaiting_Index insertAwaitingIndexRecord(YFSContext ctx,
			YFCEntity entity) {

		YFS_Awaiting_Index tmpRec = insertAwaitingIndexRecord(ctx, entity,
				false);

		return tmpRec;
	}

	private static YFS_Awaiting_Index insertAwaitingIndexRecord(YFSContext ctx,
			YFCEntity entity, boolean ToDelete) {

		return insertAwaitingIndexRecord(ctx, entity.getDBHomeInstance()
				.getEntityName(), entity.getPrimaryKey(), ToDelete);

	}

	/**
	 * Creates, fills and inserts the row within ctx. It returns the inserted record so callers can
	 * read its primary key and creation timestamp.
	 */
	public static YFS_Awaiting_Index insertAwaitingIndexRecord(YFSContext ctx,
			String entityName, String entityKey, boolean ToDelete) {

		YFS_Awaiting_Index tmpRec = YFS_Awaiting_Index.newInstance(ctx);
		tmpRec.setEntity_Name(entityName);
		tmpRec.setEntity_Key(entityKey);
		if (ToDelete) {
			tmpRec.setDelete();
		}
		tmpRec.insert();
		return tmpRec;

	}

}
