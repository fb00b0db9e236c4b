/*
 * Holds one process-wide search-engine client, picked from configuration, and sends all indexing,
 * batch flushing, searching and deleting through it while recording timing statistics. The
 * constructor loads the engine class by reflection and either uses its mapper and querier directly
 * or wraps all three in a FailFastWrapper. Callers queue documents with indexAll or
 * addToIndexBatch. batchIndex then flushes the batch, reports each failed document through
 * Notifier and deletes the awaiting-index rows of the documents that succeeded, using a separate
 * context. The shared shutdown flag, once set by shutdown(), makes later indexing, search and
 * delete calls throw ShutdownException.
 */
package com.pelmevel.ssi;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Awaiting_IndexDBHome;
import com.pelmevel.shared.dbi.YFS_Awaiting_Index;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.agent.SSIDelayedSyncAgent;
import com.pelmevel.ssi.core.AwaitingIndexKey;
import com.pelmevel.ssi.core.DbIndexSyncManager;
import com.pelmevel.ssi.core.TBIStruct;
import com.pelmevel.ssi.core.indexer.PeriodicBatchIndexer;
import com.pelmevel.ssi.logging.Notifier;
import com.pelmevel.ssi.provider.BatchClientException;
import com.pelmevel.ssi.provider.BatchResult;
import com.pelmevel.ssi.provider.ClientException;
import com.pelmevel.ssi.provider.Doc;
import com.pelmevel.ssi.provider.DocException;
import com.pelmevel.ssi.provider.DocRef;
import com.pelmevel.ssi.provider.DocVersion;
import com.pelmevel.ssi.provider.GenericClientException;
import com.pelmevel.ssi.provider.Mapper;
import com.pelmevel.ssi.provider.MapperException;
import com.pelmevel.ssi.provider.Querier;
import com.pelmevel.ssi.provider.QuerierException;
import com.pelmevel.ssi.provider.ResultStruct;
import com.pelmevel.ssi.provider.SearchEngineClient;
import com.pelmevel.ssi.provider.SearchResultDoc;
import com.pelmevel.ssi.provider.ShutdownException;
import com.pelmevel.ssi.provider.wrapper.BatchIndexNotWorkingException;
import com.pelmevel.ssi.provider.wrapper.FailFastWrapper;
import com.pelmevel.ssi.provider.wrapper.IndexNotWorkingException;
import com.pelmevel.ssi.provider.wrapper.SearchNotWorkingException;
import com.pelmevel.ssi.utils.SCUtils;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IndexManager {
    private static final YSCLogCategory log = YSCLogCategory.instance(IndexManager.class);

    /**
     * The field is volatile so that the unsynchronized first check in getInstance sees a fully
     * constructed object published by another thread.
     */
    private static volatile IndexManager _instance;
    private YFCStatisticsContext oStatCtx = null;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two racing threads
     * from both constructing one. Any failure during construction is rethrown unchecked as
     * YFCException SSI921_0021.
     */
    public static IndexManager getInstance() {
        if (_instance == null) {
            synchronized (IndexManager.class) {
                if (_instance == null) {
                    try {
                        initialize();
                    } catch (Exception e) {
                        throw new YFCException(e, "SSI921_0021");
                    }
                }
            }
        }
        return _instance;
    }

    /**
     * A static synchronized method locks IndexManager.class, the same monitor getInstance holds,
     * so calling it from there re-enters the lock. Once an instance exists, further calls do
     * nothing.
     */
    public static synchronized void initialize() throws Exception {
        if (_instance == null) {
            _instance = new IndexManager();
        }
    }

    private IndexManager() throws Exception {
        String engineName = YFCConfigurator.getInstance().getProperty("yfs.ssi.search.engine.name");
        // The engine name selects the class property. For a name of x, the key read is
        // yfs.ssi.search.engine.x.class.
        String klass = YFCConfigurator.getInstance().getProperty("yfs.ssi.search.engine." + engineName + ".class");
        //statistics
        oStatCtx = YFCStatisticsContextFactory.getContext();
        log.debug("Initializing search engine : " + klass);

        long startTime = System.currentTimeMillis();
        // The class needs a public no-argument constructor. Loading or instantiation errors
        // propagate out of the constructor and are wrapped by getInstance.
        SearchEngineClient client = (SearchEngineClient) Class.forName(klass).newInstance();
        // The measured interval covers both class loading and construction of the client.
        long endTime = System.currentTimeMillis();        
        //Key: IndexEngineInitializationTime, Value: Time taken to initialize or configure index engine
        oStatCtx.addToStatistic("IndexEngineInitializationTime", endTime - startTime);

        // When the property is missing the default "false" applies, and parseBoolean treats any
        // value other than a case-insensitive "true" as false.
        if (Boolean
                .parseBoolean(YFCConfigurator.getInstance().getProperty("yfs.ssi.fail.fast", "false"))) {
            // A single wrapper object then serves as provider, mapper and querier, so every later
            // delegation goes through it.
            FailFastWrapper wrapper = new FailFastWrapper(client, client.getMapper(), client.getQuerier());
            provider = wrapper;
            mapper = wrapper;
            querier = wrapper;
        } else {
            provider = client;
            mapper = client.getMapper();
            querier = client.getQuerier();
        }
        log.debug("...Done");
    }

    private final SearchEngineClient provider;
    private final Mapper mapper;
    private final Querier querier;
    
    /**
     * Drains the caller's list. Each entry is removed in finally, whether it was queued or failed,
     * so the list must support Iterator.remove. A ShutdownException is thrown before any entry is
     * touched, which leaves the list intact.
     */
    public void indexAll(YFSContext ctx, List<TBIStruct> tbiList) {
        if (shutdown) {
            throw new ShutdownException();
        }
        Iterator<TBIStruct> itr = tbiList.iterator();
        while (itr.hasNext()) {
            TBIStruct tbi = itr.next();
            try {
                addToIndexBatch(ctx, tbi.indexName, tbi.tenant, tbi.awaitingIndexKey, tbi.doc,
                        getDocVersion(tbi.version));
            } catch (IndexNotWorkingException e) {
                log.warn(e.toString());
            } catch (Exception e) {
                // Any other failure is reported for that entry alone, tagged with its
                // awaiting-index key, so one bad document does not stop the rest of the list.
                YFCException ex = new YFCException(e, "SSI921_0001");
                ex.setAttribute("IndexName", tbi.indexName);
                ex.setAttribute("Reason", Utils.toString(Utils.getInnermostCause(e)));
                ex.setAttribute("Comments", "Comment_UnableToAddToBatch");
                ex.setAttribute("ReferenceName", YFS_Awaiting_IndexDBHome.getInstance().getTableName());
                ex.setAttribute("ReferenceValue", tbi.awaitingIndexKey.get());

                Notifier.getInstance().indexingFailed(ctx, ex);
            } finally {
                // every processed entry is taken out of the list, whether it succeeded or not
                itr.remove();
            }
        }
    }

    
    /**
     * indexAll turns each entry's raw version into the mapper's DocVersion through this method
     * before queuing it.
     */
    public DocVersion getDocVersion(Comparable<?> c) {
        return mapper.getDocVersion(c);
    }

    public void addToIndexBatch(YFSContext ctx, String indexName, String tenant, DocRef awaitingIndexKey, Doc doc,
            DocVersion docVersion) throws DocException,
            ClientException {

        // Delegates to the full overload with a null batch id.
        addToIndexBatch(ctx, null, indexName, tenant, awaitingIndexKey, doc, docVersion);
    }

    public void addToIndexBatch(YFSContext ctx, Object id, String indexName, String tenant, DocRef awaitingIndexKey,
            Doc doc,
            DocVersion docVersion) throws DocException,
            ClientException {
        if (shutdown) {
            throw new ShutdownException();
        }

        provider.addToIndexBatch(ctx, id, indexName, tenant, awaitingIndexKey, doc, docVersion);
    }

    /**
     * The no-lock flag is set on the entity before mapping, so the mapper sees it. The index name
     * is derived from the entity itself rather than passed in.
     */
    public Doc parseEntity(YFCEntity entity) throws MapperException {
        if (SCUtils.insistNoLockReadMode(entity)) {
            entity.setAttribute("UpdNoLockReadMode", "Y");
        }
        return mapper.getDoc(Utils.getIndexName(entity), entity);
    }

    public Doc parseKey(String index, String entityKey) throws MapperException {
        return mapper.getKeyDoc(index, entityKey);
    }
    
    public Doc parseKeyForDelete(String index, String entityKey) throws MapperException {
    	return mapper.getDocForDelete(index, entityKey);
    }

    public Doc parseApi(String index, YFCDocument indexDoc) throws QuerierException {
        return querier.getSearchDoc(index, indexDoc);
    }

    /**
     * Only shutdown() sets this, and nothing resets it. Indexing, search and delete check it at
     * entry.
     */
    boolean shutdown = false;

    /**
     * The flag is set first so that new requests are refused while the periodic indexer and then
     * the provider shut down. Each step reports its own failure, so a failing indexer shutdown
     * still lets the provider shutdown run.
     */
    public void shutdown() {
        shutdown = true;

        YFSContext ctx = null;
        try {
            ctx = new YCPContext(getClass().getSimpleName(), getClass().getSimpleName());

            try {
                PeriodicBatchIndexer.shutdown(ctx);
            } catch (Exception e) {
                Notifier.getInstance().notify(ctx, e);
            }

            try {
                provider.shutdown(ctx);
            } catch (ClientException e) {
                Notifier.getInstance().notify(ctx, e);
            }

            ctx.commit();
        } catch (Exception e1) {
            // Failures creating or committing the shutdown context are only printed. The context
            // is still closed in finally.
            e1.printStackTrace();
        } finally {
            if (ctx != null) {
                ctx.close();
            }
        }
    }

    /**
     * Flushes the provider's pending batch for one index. Statistics and cleanup happen only when
     * the result list is non-empty, and no failure leaves this method, since each is reported
     * through Notifier instead.
     */
    public void batchIndex(YFSContext ctx, String index) throws Exception {
        try {
        	long startTime = System.currentTimeMillis();
        	BatchResult r = batchIndex_internal(ctx, index);
            List<ResultStruct> batchResult = r.getResultList();
        	long endTime = System.currentTimeMillis();
            
            if (batchResult != null && batchResult.size() > 0) {
            	//Following calculations shall be valid only if result of batchResult call is not null or size is greater than zero
            	long batchIndexingTime = endTime - startTime;
            	int numOfDocumentsAttempted = batchResult.size();
            	//Key: IndexBatchBuildRequestTime, Value: Time in milliseconds to perform batch indexing, including fetching the batch result.
				oStatCtx.addToStatistic("IndexBatchBuildRequestTime", batchIndexingTime);
	            //Key: NumOfDocumentsInBatchBuild, Value: Number of documents attempted to index in one batch cycle
				oStatCtx.addToStatistic("NumOfDocumentsInBatchBuild", numOfDocumentsAttempted);
				//Key: NumOfDocumentsCanBeIndexedPerMillisecond, Value: Average number of documents that can be attempted for indexing in one millisecond in spite of possibility of some of these documents could've failed
				oStatCtx.addToStatistic("NumOfDocumentsCanBeIndexedPerMillisecond", (numOfDocumentsAttempted*1.0/batchIndexingTime));

	            log.debug("got result for batch indexing: ", batchResult);
	            List<String> awaitingIndexRecords = new ArrayList<String>();

	            for (ResultStruct result : batchResult) {
	                // Every result reference is cast to AwaitingIndexKey. A reference of another
	                // type throws ClassCastException, which the catch-all below reports.
	                String awaitingIndexKey = ((AwaitingIndexKey) result.getRef()).get();

	                if (result.getClientException() != null || result.getDocException() != null) {
	                    // When both exceptions are present, the client exception takes precedence
	                    // over the document exception.
	                    GenericClientException ex = result.getClientException() != null ? result.getClientException()
	                            : result.getDocException();

	                    YFCException yex = new YFCException(ex, "SSI921_0001");
	                    yex.setAttribute("Reason", Utils.toString(ex.getInnermostCause()));
	                    yex.setAttribute("Comments", "Comment_IndividualDocumentIndexingFailed_referAwaiting");
	                    yex.setAttribute("ReferenceName", YFS_Awaiting_IndexDBHome.getInstance().getTableName());
	                    yex.setAttribute("ReferenceValue", awaitingIndexKey);

	                    Notifier.getInstance().indexingFailed(ctx, yex);
	                } else {
	                    // Only successful documents are collected for removal. Failed ones keep
	                    // their awaiting-index rows, so they can be retried later.
	                    awaitingIndexRecords.add(awaitingIndexKey);
	                }
	            }

	            // Rows are deleted only after the whole result list has been examined. An
	            // exception here is reported by the catch-all with code SSI921_1000.
	            removeAwaitingIndexRecords(ctx, awaitingIndexRecords);
            }

        } catch (BatchIndexNotWorkingException e) {
            // This failure is logged only and is not passed to Notifier.
            log.warn(e.toString());
        } catch (BatchClientException e) {
            YFCException yex;
            yex = new YFCException(e, "SSI921_0001");
            yex.setAttribute("Reason", Utils.toString(e.getInnermostCause()));
            yex.setAttribute("Comments", "Comment_BatchIndexFailed");
            yex.setAttribute("IndexName", index);

            Notifier.getInstance().indexingFailed(ctx, yex);
        } catch (Exception e) {
            YFCException yex;
            yex = new YFCException(e, "SSI921_1000");
            yex.setAttribute("Reason", Utils.toString(Utils.getInnermostCause(e)));
            yex.setAttribute("IndexName", index);

            Notifier.getInstance().indexingFailed(ctx, yex);
        }
    }

    private BatchResult batchIndex_internal(YFSContext ctx, String index) throws BatchClientException {
        return provider.batchIndex(ctx, index);
    }

    /**
     * Unlike the single-index variant, this overload returns the raw result without statistics,
     * failure notification or awaiting-row removal. The caller must handle all of that.
     */
    public BatchResult batchIndex(YFSContext ctx, Object id, String index) throws BatchClientException {
        return provider.batchIndex(ctx, id, index);
    }

    public void closeBatch(Object id, String index) {
        provider.closeBatch(id, index);
    }

    /**
     * Deletes the given awaiting-index rows in a fresh system context under the caller's user and
     * program id. The caller's own transaction is not used, and the commit is independent of it.
     */
    private void removeAwaitingIndexRecords(YFSContext ctx, List<String> awaitingIndexRecords) throws Exception {
        YFSContext newctx = null;
        try {
            newctx = new YCPContext(ctx.getUserId(), ctx.getProgId());
            newctx.setSystemCall(true);

            // Copying the resolver facts lets the new context resolve the same database pool as
            // the caller when colony support is enabled.
            if (ColonyUtil.isEnabled()) {
                newctx.getPoolResolver().addAllFacts(ctx.getPoolResolver());
            }

            // A null or empty list still creates, commits and closes the context.
            if (awaitingIndexRecords != null && awaitingIndexRecords.size() > 0) {
                log.debug("removing awaitingIndexRecords: " + awaitingIndexRecords);
                for (String record : awaitingIndexRecords) {
                    // A void result from the primary-key lookup means the row no longer exists.
                    // The loop logs this and continues instead of failing.
                    YFCEntity ai = YFS_Awaiting_IndexDBHome.getInstance().selectWithPK(newctx, record);
                    if (!YFCObject.isVoid(ai)) {
                        ai.delete();
                    } else {
                        // the record is already gone, e.g. removed concurrently by SSIDelayedSyncAgent
                        log.warn(YFS_Awaiting_Index.class.getName() + " record " + record
                                + " does not exist. Unless " + SSIDelayedSyncAgent.class.getSimpleName()

                                + " was running concurrently, this problem is an exception and sholdn't be ignored"

                        );
                    }

                }
            }
            // All deletions commit together. An exception before this point skips the commit, and
            // the finally block closes the context.
            newctx.commit();
        } finally {
            if (newctx != null) {
                newctx.close();
            }
        }
    }

    /**
     * Returns an empty list when the index is not in sync for the tenant, in which case the engine
     * is not queried. It also returns an empty list when the search fails, because failures are
     * reported rather than thrown.
     */
    public List<SearchResultDoc> search(YFSContext ctx, String index, String tenant, Doc doc) throws Exception {
        if (shutdown) {
            throw new ShutdownException();
        }

        List<SearchResultDoc> result = Collections.emptyList();
        try {
            if (DbIndexSyncManager.isInSync(ctx, index, tenant)) {
            	//statistics
            	long startTime = System.currentTimeMillis();
                result = provider.search(ctx, index, tenant, doc);
                long endTime = System.currentTimeMillis();
                long indexSearchResponseTime = endTime - startTime;
                int numOfHitsFromResponse = 0;
                // The provider may return null, which is passed back to the caller as is. In that
                // case the hit count is recorded as 0.
                if(result != null) {
                	numOfHitsFromResponse = result.size();
                }
                //Key: IndexSearchResponseTime, Value: Response time to search index API 
                oStatCtx.addToStatistic("IndexSearchResponseTime", indexSearchResponseTime);
                //Key: IndexNumOfHitsFromResponse, Value: Number of hits in the response of search index API
                oStatCtx.addToStatistic("IndexNumOfHitsFromResponse", numOfHitsFromResponse);
            }

        } catch (SearchNotWorkingException e) {
            log.warn(e.toString());
        } catch (Exception e) {
            YFCException yex = new YFCException(e, "SSI921_0003");
            yex.setAttribute("IndexName", index);
            yex.setAttribute("EnterpriseCode", tenant);
            yex.setAttribute("Reason", Utils.toString(Utils.getInnermostCause(e)));
            yex.setAttribute("SearchCriteria", Utils.toString(doc));

            Notifier.getInstance().searchFailed(ctx, yex);
        }
        return result;
    }

    /**
     * Unlike search, failures here are not caught, so they propagate to the caller. The
     * delete-time statistic is recorded only when provider.delete returns normally.
     */
    public void delete(YFSContext ctx, String index, Doc io) throws DocException, ClientException {
        if (shutdown) {
            throw new ShutdownException();
        }
                
        	long startTime = System.currentTimeMillis();
            provider.delete(ctx, index, io);
            long endTime = System.currentTimeMillis();
            long indexDocumentDeleteResponseTime = endTime - startTime;
            //Key: IndexDocumentDeleteResponseTime, Value: Response time to delete a document from the index
            oStatCtx.addToStatistic("IndexDocumentDeleteResponseTime", indexDocumentDeleteResponseTime);
       
    }
}
