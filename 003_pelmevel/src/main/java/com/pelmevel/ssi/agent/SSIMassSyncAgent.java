/*
 * Mass-synchronizes one enterprise's table rows into a search index as a two-phase agent.
 * getJobsForEnterprise builds a filter from the requested mode and walks colonies with a
 * CyclicPaginator, emitting one Job document per key range. executeJob turns a Job back into the
 * same filter narrowed to its key range and runs indexAll inside a colony-scoped pool partition.
 * indexAll lists the rows, submits them as one indexer batch, records failures for later indexing,
 * and then stamps the current index version on the rows through updateVersion, retrying rows that
 * are locked elsewhere.
 */
package com.pelmevel.ssi.agent;

import com.pelmevel.shared.dbi.YFS_Awaiting_Index;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.ssi.IndexManager;
import com.pelmevel.ssi.core.indexer.IndexingHelper;
import com.pelmevel.ssi.logging.Notifier;
import com.pelmevel.ssi.provider.BatchClientException;
import com.pelmevel.ssi.provider.BatchResult;
import com.pelmevel.ssi.provider.ClientException;
import com.pelmevel.ssi.provider.Doc;
import com.pelmevel.ssi.provider.DocException;
import com.pelmevel.ssi.provider.DocRef;
import com.pelmevel.ssi.provider.DocVersion;
import com.pelmevel.ssi.provider.GenericClientException;
import com.pelmevel.ssi.provider.MapperException;
import com.pelmevel.ssi.provider.ResultStruct;
import com.pelmevel.ssi.utils.Pair;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Document;

public class SSIMassSyncAgent extends YCPAbstractEnterpriseAgent{
    /**
     * Number of passes indexAll makes over still-locked rows before it gives up and throws the
     * last lock exception.
     */
    private static final int indexVersionUpdateAttempts = 5;
    
    private static final YSCLogCategory log = YSCLogCategory.instance(SSIMassSyncAgent.class);

    /**
     * Passed to pushPartition in executeJob, so the pool partition opened for a job is named after
     * this class.
     */
    static final String _partitionNamePrefix = SSIMassSyncAgent.class.getName();

    /**
     * Returns null rather than an empty list both when shard indexing is off and when the
     * paginator yields no key range.
     */
    public List<Document> getJobsForEnterprise(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
        YFSContext ctx = (YFSContext)env;
        YFCElement criteriaRoot = YFCDocument.getDocumentFor(criteria).getDocumentElement();
        log.debug("getJobsForEnterprise called with doc: ", criteriaRoot);
        if (!Utils.useIndexForShard()) {
            log.debug("Indexing is not enabled. Returning.");
            return null;
        }

        // 1. validate the mode and index name
        // 2. validate the tables has Enterprise assumption
        // 3. obtain colonies for the enterprise
        // 4. get the paginator
        // 5. loop each colony and keep on adding jobs until NumBatchesToBuffer is met
        // 6. cross-tie the lastMessageCreated
        // 7. return the result

        int batchSize = criteriaRoot.getIntAttribute("BatchSize");
        // Caps how many jobs one call can return and presizes the result list; e.g.
        // NumBatchesToBuffer 3 with BatchSize 500 yields at most three jobs of up to 500 keys
        // each.
        int noOfBatches = criteriaRoot.getIntAttribute("NumBatchesToBuffer");
        String indexName = criteriaRoot.getAttribute("IndexName");
        String enterprise = getEnterpriseCode();

        MassSyncMode mode = null;
        {// 1. validate the mode and index name
            SSIAgentHelper.validateIndexName(indexName);
            mode = SSIAgentHelper.validateAndGetMode(criteriaRoot.getAttribute("Mode"));
        }
        
        // The index name selects the table's DB home; later steps depend on it for the enterprise
        // column, primary-key column and entity creation.
        YFCEntityDBHome dbh = Utils.getDBHomeForIndex(indexName);

        log.debug(" working for enterprise: ", enterprise, " for index: ", indexName);
        
        {// 2. validate the tables has Enterprise assumption
            SSIAgentHelper.validateTableHasEnterprise(dbh);
        }
        List<Document> retdocs = null;
        {// 3. obtain colonies for the enterprise
            retdocs = new ArrayList<Document>(noOfBatches);
            List<String> colonies = YSCMultiColonyHelper.getColonies((YFSContext)env, enterprise);
            log.debug(" batchSize: ", batchSize, " ", "NumBatchesToBuffer", ": ", noOfBatches, " colonies: ", colonies);
            // The filter embeds the index version read now; executeJob reads the version again
            // when the job runs, so a job built under one version is executed against whatever
            // version is current then.
            PLTQueryBuilder where = whereClause(mode, dbh, enterprise, Utils.getCurrentIndexVersion(ctx, indexName));

            // A null lastMessageCreated is passed through as null to the paginator.
            YFCDocument lastMessage = (lastMessageCreated == null) ? null : YFCDocument.getDocumentFor(lastMessageCreated);

            // 4. get the paginator
            CyclicPaginator paginator = new CyclicPaginator(ctx, colonies, dbh, where, lastMessage, batchSize);

            // Each pass asks the paginator for one more key range; the loop ends early once next()
            // returns false.
            for (int i = 0; i < noOfBatches; i++) {
                if (!paginator.next()) {
                    log.debug(" nothing left to do");
                    break;
                }
                String colony = paginator.getColony();
                Pair<String, String> batchKeys = paginator.getKeyRange();
                
                // 5. create one job document per key range
                YFCDocument doc = createDoc(mode.name(), batchSize, colony, batchKeys.getFirst(), batchKeys.getSecond(), indexName, enterprise);
                // The job carries the mode, batch size, colony, key bounds, index and enterprise,
                // which is everything executeJob reads back.
                retdocs.add(doc.getDocument());
                log.debug(" adding job: ", doc);
            }

            if (retdocs.size() == 0) {
                log.debug("No job to do. Agent run finished");
                return null;
            }
            
            // 6. insert lastMessageCreated
            paginator.insertLastKeys(YFCDocument.getDocumentFor(retdocs.get(retdocs.size() -1)));
            
            // 7. return
            return retdocs;
        }
    }

    /**
     * Attribute names written here must match the ones executeJob reads; renaming one side breaks
     * job execution.
     */
    private YFCDocument createDoc(String mode, int batchSize, String colId, String startPK, String endPK, String indexName, String enterprise) {
        YFCDocument doc = YFCDocument.createDocument("Job");
        YFCElement root = doc.getDocumentElement();
        root.setAttribute("ActualMode", mode);
        root.setAttribute("BatchSize", batchSize);
        root.setAttribute("ColonyId", colId);
        root.setAttribute("StartKey", startPK);
        root.setAttribute("EndKey", endPK);
        root.setAttribute("IndexName", indexName);
        root.setAttribute("EnterpriseCode", enterprise);
        return doc;
    }

    /**
     * Returns silently when shard indexing is disabled, mirroring the check in
     * getJobsForEnterprise.
     */
    public void executeJob(YFSEnvironment env, Document executionMessage) {
        YFSContext ctx = (YFSContext)env;
        YFCElement msg = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();

        log.debug("executeJob invoked with message: ", msg);

        if (!Utils.useIndexForShard()) { log.debug("Indexing is not enabled. Returning."); return; }

        String colony = msg.getAttribute("ColonyId");
        String indexName = msg.getAttribute("IndexName");
        YFCEntityDBHome dbhome = Utils.getDBHomeForIndex(indexName);
        String enterprise = msg.getAttribute("EnterpriseCode");
        String startPK = msg.getAttribute("StartKey");
        String endPK = msg.getAttribute("EndKey");
        int batchSize = msg.getIntAttribute("BatchSize");
        long currVersion = Utils.getCurrentIndexVersion(ctx, indexName);

        // valueOf throws for an ActualMode that is not a MassSyncMode constant, before any
        // partition is pushed.
        MassSyncMode mode = MassSyncMode.valueOf(msg.getAttribute("ActualMode"));
        PLTQueryBuilder whereclause = whereClause(mode, dbhome, enterprise, currVersion);
        // Narrows the mode filter to the job's StartKey..EndKey range, passing true for both
        // boundary flags.
        SSIAgentHelper.appendKeyRange(whereclause, dbhome, startPK, true, endPK, true);
        log.debug("Using where clause: ", whereclause);
        // The ColonyId fact added inside this partition steers database access for the job to the
        // job's colony; the finally block pops the partition even when indexing throws.
        String partName = ctx.getPoolResolver().pushPartition(_partitionNamePrefix);
        try {
            ctx.getPoolResolver().addFact("ColonyId", colony);
            {
                try {
                    indexAll(ctx, IndexManager.getInstance(), indexName, enterprise, dbhome, whereclause, batchSize, currVersion);
                } catch (Exception e) {
                    // Any failure from indexAll, checked or not, is rethrown as a YFCException
                    // with code SSI921_0011.
                    throw new YFCException(e, "SSI921_0011");
                }
            }
        } finally {
            ctx.getPoolResolver().popPartition(partName);
        }
    }

    /**
     * Order matters: rows are indexed first and only then marked with currVersion, so a row is
     * never stamped with the new version unless a batch containing it was submitted without a
     * BatchClientException.
     */
    private static final void indexAll(YFSContext ctx, IndexManager indexer, final String indexName, final String enterprise, final YFCEntityDBHome dbh,
            PLTQueryBuilder whereclause, int batchSize, long currVersion) throws GenericClientException, MapperException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, SQLException {

        List<YFCEntity> batch = new ArrayList<YFCEntity>(batchSize);
        
        log.debug("calling listWithWhere");
        // Lists at most batchSize rows matching the filter, loading only the primary-key and
        // IndexVersion attributes.
        dbh.listEntitiesWithWhereClause(ctx, whereclause, batch, batchSize, new HashSet<String>() {{add(Utils.getPKXmlName(dbh)); add("IndexVersion"); }});
        // 0. list records
        // 1. form doc, add to batch
        // 2. batchIndex()
        // 3. walk the result list
        // 4. add entity to awaiting index if required
        // 5. closeBatch()
        // 6. update the index version of the listed records

        log.debug("listWithWhere returned ", batch.size(), " results");
        // The identity of this object keys the indexer batch, tying together addToIndexBatch,
        // batchIndex and closeBatch.
        Object id = new Object();
        try {
            // Wraps the submitted entity so a failed batch result can be traced back to its row's
            // primary key.
            class EntityRef implements DocRef { YFCEntity e; EntityRef(YFCEntity e) { this.e = e; } }
            for (YFCEntity entity : batch) {
                try {
                    // index a fresh, non-new copy that carries only the primary key
                    log.debug("submitting to batch: " + entity.getPrimaryKey());
                    YFCEntity entitycopy = dbh.newEntityInstance(ctx);
                    entitycopy.setAttrForXMLName(Utils.getPKXmlName(dbh), entity.getPrimaryKey());
                    entitycopy.setNewRecord(false);
                    entity = entitycopy;

                    Doc doc = indexer.parseEntity(entity);
                    // The document version is derived from the Modifyts value of the entity being
                    // indexed, which at this point is the key-only copy.
                    DocVersion version = indexer.getDocVersion(Utils.toVersionLong((YTimestamp) entity.getValue("Modifyts")));
                    indexer.addToIndexBatch(ctx, id, indexName, enterprise, new EntityRef(entity), doc , version);
                } catch (DocException e) {
                    throw e;
                } catch (ClientException e) {
                    throw e;
                } catch (MapperException e) {
                    throw e;
                }
            }
            try {
                log.debug("calling indexer.batchIndex");
                BatchResult idxresult = indexer.batchIndex(ctx, id, indexName);
                // Per-document failures do not abort the run: each is reported through Notifier
                // and gets an awaiting-index record, and the loop goes on to the next result.
                if (idxresult.hasExceptions()) {
                    log.warn("Exceptions were present in the batch response");
                    for (ResultStruct res : idxresult.getResultList()) {
                        if (res.getClientException() != null || res.getDocException() != null) {
                            // When a result has both exceptions, the client exception is the one
                            // reported.
                            GenericClientException ex = (res.getClientException() == null) ? res.getDocException() : res.getClientException();
                            YFCException yex = new YFCException(ex, "SSI921_0001");
                            yex.setAttribute("IndexName", indexName);
                            yex.setAttribute("ReferenceName", Utils.getDBHomeForIndex(indexName).getTableName());
                            yex.setAttribute("ReferenceValue", ((EntityRef) res.getRef()).e.getPrimaryKey());
                            yex.setAttribute("Reason", Utils.toString(ex.getInnermostCause()));
                            yex.setAttribute("Comments", "Comment_IndividualDocumentIndexingFailed_referEntityKey");

                            Notifier.getInstance().indexingFailed(ctx, yex);
                            YFS_Awaiting_Index airec = IndexingHelper.insertAwaitingIndexRecord(ctx, ((EntityRef) res.getRef()).e);
                            log.warn("added awaiting index record: " + airec.getPrimaryKey());
                        }
                    }
                }
            } catch (BatchClientException e) {
                log.warn(e);
                // A whole-batch failure is logged and rethrown; closeBatch still runs, and the
                // version update below is skipped.
                throw e;
            }
        } finally {
            log.debug("clearing the batch");
            // Releasing the batch in finally keeps a failed run from leaving entries under this
            // id.
            indexer.closeBatch(id, indexName);
        }
        log.debug(" updating index-version");


        // Rows whose documents failed in the batch are still in the batch list and get the new
        // version too; their awaiting-index records are what keeps them pending.
        YFCDBException dbex = null;
        List<YFCEntity> alreadyLocked = null;
        for (int attempt = 1; attempt <= indexVersionUpdateAttempts; attempt++) {

            // the entities which are locked will again be retried 
            if (attempt > 1) {
                log.warn(batch.size(), " records couldn't be updated, possibly because they were already locked by another transaction. Another attempt will now be made. ");
            }
            alreadyLocked = new ArrayList<YFCEntity>();
            // On lock failures updateVersion returns the first lock exception instead of throwing,
            // and fills alreadyLocked with the rows it skipped.
            dbex = updateVersion(ctx, dbh, batch, alreadyLocked, currVersion, true);

            if (dbex == null) 
                break;
            else {
                // Commits the rows already updated before retrying only the locked ones; e.g. 100
                // rows with 3 locked leaves 97 committed and a 3-row second attempt.
                ctx.commit();
                batch = alreadyLocked;
            }
        }

        // Still non-null only if the final attempt hit a lock, so the run ends with the earlier
        // attempts' updates committed and the rest unchanged.
        if (dbex != null) {
            log.warn(alreadyLocked.size(), " records couldn't be updated after ", indexVersionUpdateAttempts, " attempts. This run would partially fail. Please resolve the issue and re-run this agent. ");
            throw dbex;
        }
        
        log.debug(" ...done updating index-version");
    }

    /**
     * When lockThenUpdate is true each row is first re-read by primary key with only the key and
     * IndexVersion loaded; rows that come back null are dropped without being reported.
     */
    private static YFCDBException updateVersion(YFSContext ctx, YFCEntityDBHome dbh, List<YFCEntity> entityList, List<YFCEntity> locked, long currVersion, boolean lockThenUpdate) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {

        YFCDBException firstdbe = null;
        if (lockThenUpdate) {
            log.debug("lockThenUpdate was true");
            List<YFCEntity> newlist = new ArrayList<YFCEntity>(entityList.size());
            log.debug("entitylist size: " + entityList.size());
            for (final YFCEntity entity : entityList) {
                YFCEntity newentity = null;
                try {
                    newentity = dbh.selectEntityWithWhereClause(ctx, new PLTQueryBuilder() {{appendString(Utils.getColumnName(dbh, Utils.getPKXmlName(dbh)), "=", entity.getPrimaryKey());}}, true, false, 
                            new HashSet<String>() {{add(Utils.getPKXmlName(dbh)); add("IndexVersion"); }});
                    if (newentity != null)
                        newlist.add(newentity);
                } catch (YFCDBException dbe) {
                    // records that are locked elsewhere are collected for another attempt
                    if (dbe.getAttribute("ErrorCode").equals("YFC0101") || dbe.getAttribute("ErrorCode").equals("YFC0006")) {
                        // Only the first lock exception is kept, and it is the value handed back
                        // to indexAll.
                        if (firstdbe == null )  firstdbe = dbe;
                        locked.add(entity);
                    } else {
                        throw dbe;
                    }
                }
            }
            // From here on only the rows successfully re-read are updated; the locked ones are
            // left for the caller's next attempt.
            entityList = newlist;
        }
        if (entityList.size() > 0) {
            log.debug("setting batch size: " + entityList.size());
            // The context batch size is set to the exact row count before the reflective
            // addToBatch calls are queued.
            ctx.setBatchSize(entityList.size());
            Method addToBatch = SSIAgentHelper.getAddToBatchMethod(ctx, dbh);
            log.debug("addToBatch method obtained was: " + addToBatch);
            for (YFCEntity entity : entityList) {
                // Each row gets currVersion and is queued via the add-to-batch method from
                // SSIAgentHelper, invoked on the DB home; executeBatch then writes them together.
                entity.setIndex_Version(currVersion);
                addToBatch.invoke(dbh, ctx, entity);
            } 
            log.debug("calling executeBatch");
            dbh.executeBatch(ctx, dbh.newEntityInstance(ctx));
        } else {
            log.debug("no entities to update");
        }
        return firstdbe;
    }

    /**
     * Every mode filters on the enterprise column, and FULL adds nothing else, so it selects all
     * of the enterprise's rows.
     */
    private static final PLTQueryBuilder whereClause(MassSyncMode mode, YFCEntityDBHome dbh, String enterprise, long version) {
        PLTQueryBuilder whereclause = PLTQueryBuilderHelper.createPLTQueryBuilder();
        whereclause.appendString(dbh.getEnterpriseColName(), "=", enterprise);
        switch (mode) {
        case FULL:
            break;
        case VERSION_SYNC:
            whereclause.appendAND();
            // Picks rows stamped with an older version; e.g. with version 7, rows holding 6 or
            // lower qualify and rows holding 7 do not.
            whereclause.appendLong("INDEX_VERSION", "<", version);
            break;
        case UNINDEXED:
            whereclause.appendAND();
            // The DB home is set on the builder just before the void test on INDEX_VERSION is
            // appended.
            whereclause.setCurrentDBHome(dbh);
            whereclause.appendVoid("INDEX_VERSION");
            break;
        default:
            new RuntimeException("Unhandled mode: " + mode);
        }
        return whereclause;
    }
}
