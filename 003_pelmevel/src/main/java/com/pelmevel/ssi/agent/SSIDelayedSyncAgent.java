/*
 * Turns pending rows of the awaiting-index table into search-index updates, in two phases. getJobs
 * builds a filter for one entity type and for rows created before a cutoff. A CyclicPaginator over
 * the chosen colonies then supplies up to NumBatchesToBuffer key ranges, and each range becomes a
 * Job document. executeJob takes one Job, reads the rows in its range inside a pushed pool
 * partition tagged with the colony, sends updated entities through an IndexManager batch, deletes
 * removed keys from the index, and finally deletes the rows it read. The Job attributes written by
 * createDoc must match the names executeJob reads back.
 */
package com.pelmevel.ssi.agent;

import com.pelmevel.shared.dbclasses.YFS_Awaiting_IndexDBHome;
import com.pelmevel.shared.dbi.YFS_Awaiting_Index;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.IndexManager;
import com.pelmevel.ssi.core.indexer.IndexingHelper;
import com.pelmevel.ssi.logging.Notifier;
import com.pelmevel.ssi.provider.BatchClientException;
import com.pelmevel.ssi.provider.BatchResult;
import com.pelmevel.ssi.provider.ClientException;
import com.pelmevel.ssi.provider.DocException;
import com.pelmevel.ssi.provider.DocRef;
import com.pelmevel.ssi.provider.GenericClientException;
import com.pelmevel.ssi.provider.MapperException;
import com.pelmevel.ssi.provider.ResultStruct;
import com.pelmevel.ssi.utils.Pair;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class SSIDelayedSyncAgent extends YCPAbstractAgent
{
	private static final YSCLogCategory log = YSCLogCategory
			.instance(SSIDelayedSyncAgent.class);

	/**
	 * Equals the fully qualified class name; executeJob pushes it as the pool partition name.
	 */
	static final String _partitionNamePrefix = SSIDelayedSyncAgent.class
	.getName();

	/**
	 * Returns null, not an empty list, both when indexing is off and when no range is found.
	 * Otherwise it returns at most NumBatchesToBuffer Job documents. lastMessageCreated is passed
	 * unchanged to the paginator.
	 */
	public List<Document> getJobs(YFSEnvironment env, 
								  Document criteria, 
								  Document lastMessageCreated) throws Exception 
	{
		YFSContext ctx = (YFSContext) env;


		YFCElement criteriaRoot = ((YFCDocument.getDocumentFor(criteria)).getDocumentElement());
		log.debug("getJobs called with doc: ", criteriaRoot);
		if(!Utils.useIndexForShard())
		{
			log.debug("Indexing is not enabled. Returning.");
			return null;
		}
		
		int batchSize =criteriaRoot.getIntAttribute ("BatchSize");
		int noOfBatches = criteriaRoot.getIntAttribute("NumBatchesToBuffer");
		String indexName = criteriaRoot.getAttribute("IndexName");
		String sOlderThanSeconds  = criteriaRoot.getAttribute("OlderThanSeconds");
		YTimestamp olderThan =null;
		String colonyId =  criteriaRoot.getAttribute("ColonyId");
		
		SSIAgentHelper.validateIndexName(indexName);
		olderThan = SSIAgentHelper.validateAndGetOlderThan(ctx, sOlderThanSeconds);
		// ColonyId is validated only when the attribute is present; a void value is still treated
		// below as "scan all colonies".
		if(colonyId!=null)
		{
			SSIAgentHelper.validateColonyId(ctx, colonyId);
		}

		log.debug(" working on records older than: ", olderThan , " for index: ", indexName );
		String entityName = Utils.getDBHomeForIndex(indexName).getEntityName();
		


		// The argument only sets the initial capacity; the loop below decides how many jobs are
		// actually added.
		List<Document> retdocs = new ArrayList<Document>(noOfBatches);

		List<String> colonies = new ArrayList<String>();
		if(!YFCCommon.isVoid(colonyId))
		{
			colonies.add(colonyId);
		}
		else
		{
			colonies.addAll(SSIAgentHelper.getAllColonies(ctx));
		}
		log.debug(" batchSize: ", Integer.valueOf(batchSize) , " " 
				,"NumBatchesToBuffer", ": ", Integer.valueOf(noOfBatches) ," colonies: ", colonies) ;
		

		YFS_Awaiting_IndexDBHome dbh = YFS_Awaiting_IndexDBHome.getInstance();
		// executeJob rebuilds this same filter from the Job attributes and adds the key range, so
		// both phases select the same kind of rows.
		PLTQueryBuilder where = whereClause(dbh, entityName, olderThan);
		YFCDocument lastMessage = lastMessageCreated==null ? null : YFCDocument.getDocumentFor(lastMessageCreated);
		CyclicPaginator paginator = new CyclicPaginator(ctx, colonies, dbh, where, lastMessage, batchSize);
		
		
		// Each pass takes one range from the paginator. For example, with NumBatchesToBuffer 3 and
		// only two ranges available, two jobs are added and the third pass breaks out.
		for(int i=0; i<noOfBatches; i++)
		{
			if(!paginator.next())
			{
				log.debug(" nothing left to do");
				break;
			}
			String colony = paginator.getColony();
			Pair<String, String> batchKeys = paginator.getKeyRange();
			YFCDocument doc =  createDoc(batchSize, colony, batchKeys.getFirst(), batchKeys.getSecond() , indexName, olderThan);
			retdocs.add(doc.getDocument());
			log.debug(" adding job: ", doc);
		}

		if(retdocs.size()==0)
		{
			log.debug("No job to do. Agent run finished");
			return null;
		}
		
		// Only the last emitted job, with its colony and key range, is handed to the paginator.
		paginator.insertLastKeys(com.pelmevel.yfc.dom.YFCDocument.getDocumentFor((retdocs.get(retdocs.size()-1))));

		
		return retdocs;
	}




	/**
	 * olderThan is an absolute timestamp computed once in getJobs, so every job from one run uses
	 * the same cutoff, however late it executes.
	 */
	private YFCDocument createDoc(int batchSize, String colId, String startPK, String endPK, String indexName, YTimestamp olderThan)
	{
		YFCDocument doc = YFCDocument.createDocument("Job");
		YFCElement root = doc.getDocumentElement();
		root.setAttribute ("BatchSize", batchSize);
		root.setAttribute ("ColonyId", colId); 
		root.setAttribute ("StartKey", startPK);
		root.setAttribute ("EndKey", endPK);
		root.setAttribute ("IndexName",indexName);
		root.setAttribute ("OlderThanTimestamp", olderThan);
		
		return doc;
	}




	/**
	 * Reads one Job produced by getJobs. Per-document batch failures and client failures on delete
	 * are reported and re-queued as new awaiting-index rows; other exceptions end the job before
	 * the processed rows are deleted.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage)
	throws Exception 
	{
		YFSContext ctx = (YFSContext) env;
		YFCElement msg =  ((YFCDocument.getDocumentFor(executionMessage)).getDocumentElement());
		log.debug("executeJob invoked with message: ", msg);

		if(!Utils.useIndexForShard())
		{
			log.debug("Indexing is not enabled. Returning.");
			return;
		}

		String colony = msg.getAttribute ("ColonyId"); 
		String indexName = msg.getAttribute ("IndexName"); 
		YFCEntityDBHome edbh = Utils.getDBHomeForIndex(indexName);
		String entityName = edbh.getEntityName();
		YTimestamp olderThan = msg.getYTimestampAttribute ("OlderThanTimestamp");
		String startPK =msg.getAttribute ("StartKey");
		String endPK =msg.getAttribute ("EndKey");
		int batchSize = msg.getIntAttribute ("BatchSize");

		YFS_Awaiting_IndexDBHome dbh = YFS_Awaiting_IndexDBHome.getInstance();

		PLTQueryBuilder whereclause = whereClause(dbh, entityName, olderThan);
		SSIAgentHelper.appendKeyRange(whereclause, dbh, startPK, true, endPK, true);
		log.debug("Using where clause: ", whereclause);

		// Pushing the partition before addFact scopes the ColonyId fact to this job. The finally
		// block pops it even when an exception escapes.
		String partName = ctx.getPoolResolver().pushPartition(_partitionNamePrefix);
		try 
		{

			ctx.getPoolResolver().addFact("ColonyId", colony);

			// batchSize caps the rows read, so one job touches at most BatchSize awaiting-index
			// rows.
			List<YFS_Awaiting_Index> records= new ArrayList<YFS_Awaiting_Index>(batchSize); 
			log.debug("calling listWithWhere in awaiting-index table");
			dbh.listWithWhere(ctx, whereclause, records, batchSize);
			
			log.debug(Integer.valueOf( records.size()) ," awaiting-index records to process");

			// Sets collapse repeated rows for the same entity into a single index call.
			Set<String> toupdate = new HashSet<String>();
			Set<String> todelete = new HashSet<String>();

			for(YFS_Awaiting_Index record : records)
			{
				String entitykey = record.getEntity_Key();
				boolean delete = record.isDelete();
				if(delete)
				{
					todelete.add(entitykey);
				}
				else
					toupdate.add(entitykey);
			}

			// A delete wins over updates for the same key. For example, rows (K1 update), (K1
			// delete) and (K2 update) give toupdate {K2} and todelete {K1}.
			toupdate.removeAll(todelete);

			log.debug(" to update: ", Integer.valueOf(toupdate.size()) , " to delete: ", Integer.valueOf(todelete.size()));


			IndexManager indexer = IndexManager.getInstance();
			// A fresh object identifies this batch in addToIndexBatch, batchIndex and closeBatch,
			// so the three calls refer to the same batch.
			Object id = new Object();


			try {
				// Reference handed to the batch so failed results can be traced back to their entity key
				class RecordRef implements DocRef
				{
					String entitykey;

					RecordRef(String key)
					{
						this.entitykey = key;
					}
				}

				for(String key: toupdate)
				{
					// An entity that no longer exists is skipped, but its awaiting-index row is
					// still deleted at the end.
					YFCEntity entity = edbh.selectEntityWithPK(ctx, key);
					if(entity==null)
					{
						log.debug("entity for key: ", key," was not found in ", edbh.getTableName(), " table");
						continue;
					}
					String enterprise = entity.getEnterpriseColValue();
					try 
					{
						log.debug(" submitting to batch: ", entity.getPrimaryKey());
						// The document version comes from the entity's Modifyts timestamp,
						// converted through Utils.toVersionLong.
						indexer.addToIndexBatch(ctx, id, indexName,  enterprise, new RecordRef(key), 
								indexer.parseEntity(entity), indexer.getDocVersion(Utils.toVersionLong( (YTimestamp)entity.getValue("Modifyts"))));
					} 
					catch (DocException e) 
					{
						throw e;
					} catch (ClientException e) {
						throw e;
					}catch (MapperException e) {
						throw e;
					}
				}


				try
				{
					log.debug("calling indexer.batchIndex");
					BatchResult idxresult = indexer.batchIndex(ctx, id, indexName);
					// A batch can succeed overall and still carry per-document errors. Each
					// failing result is notified using its client exception, or else its doc
					// exception. The key is recovered from RecordRef and re-queued as an update
					// row (delete flag false).
					if(idxresult.hasExceptions())
					{
						log.warn("Exceptions were present in the batch response");
						for(ResultStruct res : idxresult.getResultList())
						{
							if(res.getClientException()!=null || 
									res.getDocException()!=null
							)
							{
								GenericClientException ex = res.getClientException() ==null ? 
										res.getDocException() : res.getClientException();
								YFCException yex = new YFCException(ex, "SSI921_0001");
								yex.setAttribute("IndexName", indexName);
								yex.setAttribute("ReferenceName", Utils.getDBHomeForIndex(indexName).getTableName());
								yex.setAttribute("ReferenceValue",((RecordRef)res.getRef()).entitykey);
								yex.setAttribute("Reason", Utils.toString(Utils.getInnermostCause(ex)));
								yex.setAttribute("Comments", "Comment_IndividualDocumentIndexingFailed_referEntityKey");
								Notifier.getInstance().indexingFailed(ctx, yex);
								YFS_Awaiting_Index airec = IndexingHelper.insertAwaitingIndexRecord(ctx, entityName, ((RecordRef)res.getRef()).entitykey, false);
								log.warn("added awaiting index record: " , airec.getPrimaryKey());
							}
						}
					}
				}
				catch(BatchClientException e)
				{
					log.error(e);
					throw e;
				}
			} finally {

				log.debug("clearing the batch");
				// Runs on both success and failure, so the batch opened under id is always closed
				// for this index.
				indexer.closeBatch(id, indexName);
			}



			// Deletes run one key at a time after the batch. A DocException aborts the job; a
			// ClientException is notified and the key is re-queued with the delete flag true.
			for(String key : todelete)
			{
				log.debug(" deleting from index entity-key: ", key);

				try 
				{
					indexer.delete(ctx, indexName,  indexer.parseKey(indexName, key));
				} 
				catch (DocException e) 
				{
					throw e;
				} catch (ClientException e) 
				{
					YFCException yex = new YFCException(e, "SSI921_0002");
					yex.setAttribute("IndexName", indexName);
					yex.setAttribute("ReferenceName", Utils.getDBHomeForIndex(indexName).getTableName());
					yex.setAttribute("ReferenceValue", Utils.toString(key));
					yex.setAttribute("Reason", Utils.toString(e.getInnermostCause()));
					yex.setAttribute("Comments", "Comment_IndividualDocumentDeleteFailed_referEntityKey");
					Notifier.getInstance().deleteFailed(ctx, yex);
					YFS_Awaiting_Index airec = IndexingHelper.insertAwaitingIndexRecord(ctx, entityName, key, true);
					log.warn("added awaiting index record: " , airec.getPrimaryKey());

				}
			}


			log.debug("index updated successfully. Removing awaiting-index records");

			// Reached only when nothing above threw. Every row read is deleted, including rows for
			// missing entities and for failed documents; those failures now live only in the newly
			// inserted rows.
			for(YFS_Awaiting_Index rec: records)
			{
				rec.delete();
			}
			log.debug("...finished removing awaiting-index records");
			log.debug("executeJob completed");
		}
		finally
		{
			ctx.getPoolResolver().popPartition(partName);
		}


	}




	/**
	 * With entity X and cutoff T this yields EntityName = X AND Createts < T. Column names are
	 * resolved through Utils.getColumnName against the given home.
	 */
	private static PLTQueryBuilder whereClause(YFCEntityDBHome dbh, String entityName, YTimestamp olderThan)
	{
		PLTQueryBuilder whereclause = PLTQueryBuilderHelper.createPLTQueryBuilder();
		whereclause.appendString(Utils.getColumnName(dbh, "EntityName"), "=", entityName);
		whereclause.appendAND();
		whereclause.appendYTimestamp(Utils.getColumnName(dbh,"Createts"), "<", olderThan);
		return whereclause;
	}

}
