/*
 * Search engine client that prints each request rather than storing documents, and serves as its
 * own mapper and querier. Documents added to a batch are queued per index name in a Batcher, which
 * keeps two LockableContainers and alternates between them. batchIndex and clearBatch swap the
 * active container, wait for adds already under way to finish, then process or collect the drained
 * queue before clearing and unlocking it for reuse. Each non-null batch id gets a separate engine
 * instance with its own batchers, while a null id uses this engine. After shutdown, index,
 * addToIndexBatch, batchIndex and clearBatch throw ShutdownException.
 */
package com.pelmevel.ssi.provider.dummy;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.provider.BatchClientException;
import com.pelmevel.ssi.provider.BatchResult;
import com.pelmevel.ssi.provider.ClientException;
import com.pelmevel.ssi.provider.Doc;
import com.pelmevel.ssi.provider.DocException;
import com.pelmevel.ssi.provider.DocRef;
import com.pelmevel.ssi.provider.DocVersion;
import com.pelmevel.ssi.provider.Mapper;
import com.pelmevel.ssi.provider.MapperException;
import com.pelmevel.ssi.provider.Querier;
import com.pelmevel.ssi.provider.QuerierException;
import com.pelmevel.ssi.provider.ResultStruct;
import com.pelmevel.ssi.provider.SearchEngineClient;
import com.pelmevel.ssi.provider.SearchResultDoc;
import com.pelmevel.ssi.provider.ShutdownException;
import com.pelmevel.ssi.utils.Pair;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public class DummySearchEngine implements SearchEngineClient, Mapper, Querier {

    @Override
    public Doc getDoc(String index, YFCEntity entity) {
        // Null is rejected explicitly; otherwise the doc takes the entity's meta name as its name
        // and its primary key as its key.
        if(entity == null) {
            throw new NullPointerException("entity passed was 'null'");
        }
        Doc doc = new DummyDoc(entity.getEntityMetaName(), entity.getPrimaryKey());
        System.out.println("Got request to parse entity: " + entity);
        return doc;
    }

    @Override
    public boolean index(YFSContext ctx, String index, String tenantId, Doc doc, DocVersion version) throws ClientException {
        if(shutdown) throw new ShutdownException();
        System.out.println("=========================");
        System.out.println(" -- index name: " + index);
        System.out.println(" -- tenant name: " + tenantId);
        System.out.println(" -- indexable obj: " + doc);
        System.out.println(" -- version cue: " + version);
        System.out.println("=========================");
        // Returns true for every document that reaches this point, so in batchIndex an entry only
        // counts as something other than a success if this call throws.
        return true;
    }

    @Override
    public BatchResult batchIndex(YFSContext ctx, String index) throws BatchClientException {
        if(shutdown) throw new ShutdownException();
        BatchResult result = null;
        // Interning the index name gives one lock object per distinct name, so batchIndex and
        // clearBatch on the same index never swap and drain at the same time, while different
        // indexes proceed in parallel.
        synchronized (index.intern()) {
            System.out.println();
            System.out.println("Starting batch index for: " + index);
            Batcher batcher = getBatcher(index);
            // Swapping first sends new adds to the other container, so the container returned here
            // only has to drain adds that were already in progress.
            LockableContainer<Pair<Doc, DocRef>> c = batcher.swapAndGet();
            try {
                // Blocks until adds that passed the container's locked check before the lock was
                // set have finished.
                Queue<Pair<Doc, DocRef>> q = c.lockAndGet();
                int successCount = 0;
                int failureCount = 0;
                int docExceptionCount = 0;
                int clientExceptionCount = 0;
                ArrayList<ResultStruct> res = new ArrayList<>();
                for(Pair<Doc, DocRef> tr : q) {
                    boolean result1 = false;
                    ClientException ex = null;
                    try {
                        // The cast requires every batched doc to be a DummyDoc, as addToIndexBatch
                        // already does; tenant and version are read back from the doc.
                        DummyDoc doc = (DummyDoc) tr.getFirst();
                        result1 = index(ctx, index, doc.getTenant(), doc, doc.getVersion());
                    } catch(ClientException e) {
                        ex = e;
                    }
                    // Each entry goes into exactly one counter. For example, three entries that
                    // return true, throw, and return false give success 1, client exception 1 and
                    // failure 1.
                    if (result1) {
                        successCount++;
                    } else if(ex != null) {
                        clientExceptionCount++;
                    } else {
                        failureCount++;
                    }
                    res.add(new DummyResultStruct(tr.getSecond(), result1, ex));
                }
                result = new BatchResult(successCount, failureCount, docExceptionCount, clientExceptionCount, res);
            } finally {
                c.resetAndUnlock();
                System.out.println("Finished batch indexing for: " + index);
                System.out.println();
            }
        }

        // Reached only when the try block completed, so result is set by this point.
        return result;
    }

    @Override
    public List<DocRef> clearBatch(YFSContext ctx, String index) {
        if(shutdown) throw new ShutdownException();
        List<DocRef> o = null;
        synchronized (index.intern()) {
            // Swaps like batchIndex, but only collects the references before the drained container
            // is reset and unlocked.
            LockableContainer<Pair<Doc, DocRef>> c = getBatcher(index).swapAndGet();
            try {
                final Queue<Pair<Doc, DocRef>> q = c.lockAndGet();
                // Anonymous ArrayList subclass whose initializer copies each queued entry's
                // DocRef, in queue order.
                o = new ArrayList<DocRef>(){{for (Pair<Doc, DocRef> pair : q) {
                    add(pair.getSecond());
                }}};
            } finally {
                c.resetAndUnlock();
            }
        }
        return o;
    }

    @Override
    public void addToIndexBatch(YFSContext ctx, String index, String tenantId,
        DocRef id, Doc doc, DocVersion versionCue) throws ClientException {
        if(shutdown) throw new ShutdownException();
        System.out.println("Adding to batch (Index, Tenant, Id, Doc, versionCue): " +
                index + ", " + tenantId + "," + id + ", " + doc + ", " + versionCue);
        ((DummyDoc) doc).setTenant(tenantId);
        ((DummyDoc) doc).setVersion(versionCue.toString());
        Batcher batcher = getBatcher(index);
        // LockableContainer.add throws UnsupportedOperationException if the container it reaches
        // is locked.
        batcher.add(new Pair<Doc, DocRef>(doc, id));
    }

    /**
     * One Batcher per index name, created on first use by getBatcher.
     */
    ConcurrentHashMap<String, Batcher> batcherMap = new ConcurrentHashMap<>();

    private Batcher getBatcher(String index){
        Batcher retval = null;
        // Double-checked lookup: the unlocked get serves the common case, and the second get under
        // the interned-name lock makes concurrent first calls for the same index share a single
        // Batcher.
        if((retval = batcherMap.get(index)) == null) {
            synchronized (index.intern()) {
                if((retval = batcherMap.get(index)) == null) {
                    retval = new Batcher(index);
                    batcherMap.put(index, retval);
                }
            }
        }
        return retval;
    }

    /**
     * Two containers alternate: idx selects the one receiving adds, and swapAndGet flips it and
     * returns the previous one.
     */
    static class Batcher {
        final String indexName;
        LockableContainer<Pair<Doc, DocRef>> [] batches  = new LockableContainer[]{new LockableContainer<>(), new LockableContainer<>()};
        /**
         * volatile so adders on other threads read the latest value set by swapAndGet.
         */
        volatile int idx = 0;

        Batcher(String name) {
            this.indexName = name;
        }

        public void add(Pair<Doc, DocRef> record) {
            // Reads idx without locking, so an add that races a swap can reach the container being
            // drained; the container's in-flight counter makes lockAndGet wait for adds already
            // past its locked check.
            batches[idx].add(record);
        }

        public LockableContainer<Pair<Doc, DocRef>> swapAndGet() {
            int last = idx;
            // For example, idx 0 becomes 1 and container 0 is returned; the next swap sets it back
            // to 0 and returns container 1.
            idx = (last + 1) % 2;
            return batches[last];
        }
    }

    /**
     * Set only by shutdown() and never cleared.
     */
    boolean shutdown = false;
    @Override
    public void shutdown(YFSContext ctx) {
        this.shutdown = true;
    }

    @Override
    public List<SearchResultDoc> search(YFSContext ctx, String index, String tenantId, Doc criteria) {
        // Prints the criteria and returns a new empty list for every query.
        System.out.println("Searching for: " + criteria);
        System.out.println(  "Returning nothing");
        return new ArrayList<>();
    }

    @Override
    public DocVersion getDocVersion(Comparable<?> versionCue) {
        // Long cues are used directly and String cues are parsed as decimal longs, so "42" gives
        // version 42; any other type is rejected.
        if (versionCue instanceof Long)
            return new LongVersion(((Long) versionCue).longValue());
        if (versionCue instanceof String)
            return new LongVersion(Long.parseLong((String) versionCue));
        throw new UnsupportedOperationException("Only 'Long' or 'String' types acceptable for version");
    }

    @Override
    public Mapper getMapper() {
        return this;
    }

    @Override
    public Querier getQuerier() {
        return this;
    }

    @Override
    public Doc getSearchDoc(String index, YFCDocument indexDoc) throws QuerierException {
        // Returns null for every input.
        return null;
    }

    /**
     * Caller-held batches: each batch id has its own engine holding that batch's documents; a
     * null id is the default batch of this engine.
     */
    ConcurrentHashMap<Object, DummySearchEngine> idBatchMap = new ConcurrentHashMap<>();

    private DummySearchEngine getBatchEngine(Object batchId) {
        if(shutdown) throw new ShutdownException();
        if(batchId == null) {
            return this;
        }
        DummySearchEngine engine = idBatchMap.get(batchId);
        // putIfAbsent followed by a second get means concurrent callers with the same new id all
        // receive the single engine that won the insert, even if each built its own candidate.
        if(engine == null) {
            idBatchMap.putIfAbsent(batchId, new DummySearchEngine());
            engine = idBatchMap.get(batchId);
        }
        return engine;
    }

    @Override
    public void addToIndexBatch(YFSContext ctx, Object batchId, String index,
            String tenantId, DocRef id, Doc doc, DocVersion versionCue) throws DocException,
            ClientException {
        // Delegates to the per-id engine's own batcher map, so batches with different ids never
        // mix documents, even for the same index.
        getBatchEngine(batchId).addToIndexBatch(ctx, index, tenantId, id, doc, versionCue);
    }

    @Override
    public BatchResult batchIndex(YFSContext ctx, Object batchId, String index)
            throws BatchClientException {
        return getBatchEngine(batchId).batchIndex(ctx, index);
    }

    @Override
    public List<DocRef> clearBatch(YFSContext ctx, Object batchId, String index) {
        return getBatchEngine(batchId).clearBatch(ctx, index);
    }

    @Override
    public void closeBatch(Object batchId, String index) {
        // Drops the index's batcher without draining it, and removes a per-id engine once it holds
        // no batchers; the null-id engine is always kept. Unlike the other batch methods, this
        // does not check shutdown.
        DummySearchEngine engine = batchId == null ? this : idBatchMap.get(batchId);
        if(engine != null) {
            engine.batcherMap.remove(index);
            if(engine != this && engine.batcherMap.isEmpty()) {
                idBatchMap.remove(batchId);
            }
        }
    }

    @Override
    public boolean delete(YFSContext ctx, String index, Doc criteria) throws DocException,
            ClientException {
        // Deletes nothing and returns false for every request.
        return false;
    }

    @Override
    public Doc getKeyDoc(String index, String entityKey) throws MapperException {
        if(entityKey == null) {
            throw new NullPointerException("entityKey passed was 'null'");
        }
        // Builds the doc from the index name and key, whereas getDoc uses the entity's meta name.
        Doc doc = new DummyDoc(index, entityKey);
        System.out.println("Got request to create doc with entityKey: " + entityKey);
        return doc;
    }

    @Override
    public Doc getDocForDelete(String index, String entityKey) throws MapperException {
        // Delete docs are built the same way as key docs.
        return getKeyDoc(index, entityKey);
    }

}
