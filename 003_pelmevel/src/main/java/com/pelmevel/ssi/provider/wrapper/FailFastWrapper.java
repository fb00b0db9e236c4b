/*
 * Wraps a search engine client, mapper and querier so that calls to a failing index stop early.
 * Each guarded call first rejects work after shutdown, then asks EventManager whether the action
 * is allowed. It then runs the delegate and records the outcome, which may switch the action off.
 * Refused calls throw a not-working exception carrying the stored reason, while mapper and querier
 * calls pass straight through.
 */
package com.pelmevel.ssi.provider.wrapper;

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
import com.pelmevel.ssi.provider.SearchEngineClient;
import com.pelmevel.ssi.provider.SearchResultDoc;
import com.pelmevel.ssi.provider.ShutdownException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.List;

public class FailFastWrapper implements SearchEngineClient, Mapper, Querier{
	
	private final SearchEngineClient clientDelegate;
	private final Mapper mapperDelegate;
	private final Querier querierDelegate;
	private final EventManager eman;
	public FailFastWrapper(SearchEngineClient delegate, Mapper docHandler, Querier queryHandler) throws Exception{
		this.clientDelegate = delegate;
		this.mapperDelegate = docHandler;
		this.querierDelegate = queryHandler;
		// Building the EventManager reconciles the status table, so construction needs database
		// access and can throw.
		this.eman = new EventManager();
	}

	/**
	 * Set once shutdown has been requested; the guarded operations
	 * then throw a ShutdownException.
	 */
	volatile boolean shutdown = false;
	@Override
	public void shutdown(YFSContext ctx) throws ClientException {
		// The flag is set before the delegate shuts down, so no guarded call started after this
		// point reaches the delegate.
		shutdown = true;
		clientDelegate.shutdown(ctx);
	}

	@Override
	public boolean index(YFSContext ctx, String index, String tenant, Doc doc, DocVersion version)
			throws ClientException, DocException {
		if(shutdown)
			throw new ShutdownException();
			
		if(eman.shouldIndex(ctx, index)){
			try{
				boolean retval = clientDelegate.index(ctx, index, tenant, doc, version);
				eman.registerEvent(ctx, index, Action.INDEX, Event.SUCCESS);
				return retval;
			}catch(ClientException e){
				eman.registerEvent(ctx, index, Action.INDEX, Event.FAILURE);
				throw e;
			}catch(DocException e){
				// A DocException counts as a success, so bad documents never push the index toward
				// critical.
				eman.registerEvent(ctx, index, Action.INDEX, Event.SUCCESS);
				throw e;
			}
		}else{
			// The reason may be null when the flag is off but this instance has recorded no
			// critical reason.
			throw new IndexNotWorkingException(eman.getProblemString(Action.INDEX, index));
		}
	}

	@Override
	public void addToIndexBatch(YFSContext ctx, String index, String tenant,
			DocRef ref, Doc doc, DocVersion version) throws ClientException,
			DocException {
		addToIndexBatch(ctx, null, index, tenant, ref, doc, version);
	}

	@Override
	public void addToIndexBatch(YFSContext ctx, Object id, String index,
			String tenant, DocRef ref, Doc doc, DocVersion version)
			throws DocException, ClientException {
		if(shutdown)
			throw new ShutdownException();
		
		if(eman.shouldIndex(ctx, index)){
			// No outcome is recorded here; the batch is counted when batchIndex sends it.
			clientDelegate.addToIndexBatch(ctx, id, index, tenant, ref, doc, version);
		}else{
			throw new IndexNotWorkingException(eman.getProblemString(Action.INDEX, index));
		}
	}

	@Override
	public BatchResult batchIndex(YFSContext ctx, String index)
			throws BatchClientException {
		return batchIndex(ctx, null, index);
	}

	@Override
	public BatchResult batchIndex(YFSContext ctx, Object id, String index)
			throws BatchClientException {
		if(shutdown)
			throw new ShutdownException();
		
		if(eman.shouldIndex(ctx, index)){
			try{
				BatchResult retval = clientDelegate.batchIndex(ctx, id, index);
				
				// Only client exceptions count as failures; successes, per-document failures and
				// document exceptions all count as successes. Failures are registered first and
				// each call validates, so the failure-only state is checked before the successes
				// arrive. Example: 3 client exceptions and 7 successes register 3 failures, then 7
				// successes.
				eman.registerEvent(ctx, index, Action.INDEX, Event.FAILURE, retval.getClientExceptionCount());
				eman.registerEvent(ctx, index, Action.INDEX, Event.SUCCESS, retval.getSuccessCount() + retval.getFailureCount() + retval.getDocExceptionCount());
				
				return retval;
			}catch(BatchClientException e){
				// The whole batch counts as failed, one event per document it held.
				eman.registerEvent(ctx, index, Action.INDEX, Event.FAILURE, e.getBatch().size());
				throw e;
			}
		}else{
			// Refusing a batch also clears it in the delegate and hands the cleared documents to
			// the caller inside the exception.
			throw new BatchIndexNotWorkingException(clientDelegate.clearBatch(ctx, id, index), eman.getProblemString(Action.INDEX, index));
		}
	}

	@Override
	public List<SearchResultDoc> search(YFSContext ctx, String index, String tenant,
			Doc criteria) throws ClientException, DocException {
		if(shutdown)
			throw new ShutdownException();
		
		if(eman.shouldSearch(ctx, index)){
			try{
				List<SearchResultDoc> retval = clientDelegate.search(ctx, index, tenant, criteria);
				eman.registerEvent(ctx, index, Action.SEARCH, Event.SUCCESS);
				return retval;
			}catch(ClientException e){
				eman.registerEvent(ctx, index, Action.SEARCH, Event.FAILURE);
				throw e;
			}catch(DocException e){
				eman.registerEvent(ctx, index, Action.SEARCH, Event.SUCCESS);
				throw e;
			}
		}else{
			// Tells the two causes apart: the search flag's own reason, or a fixed message when
			// only the index flag is off. This reads the status row again and may notify the
			// listener.
			if(!eman.isSearchWorking(ctx, index))
				throw new SearchNotWorkingException(eman.getProblemString(Action.SEARCH, index));
			else
				throw new SearchNotWorkingException("Search disabled since indexing operation has continously been failing for some time resulting in a dirty index.");
		}
	}

	@Override
	public List<DocRef> clearBatch(YFSContext ctx, String index) {
		return clearBatch(ctx, null, index);
	}

	@Override
	public List<DocRef> clearBatch(YFSContext ctx, Object id, String index) {
		// Guarded only by shutdown; clearing has no health check.
		if(shutdown)
			throw new ShutdownException();
		
		return clientDelegate.clearBatch(ctx, id, index);
	}

	@Override
	public void closeBatch(Object id, String index) {
		// Not guarded by the shutdown flag, so batches can still be closed after shutdown.
		clientDelegate.closeBatch(id, index);
	}

	@Override
	public Doc getDoc(String index, YFCEntity entity) throws MapperException {
		return mapperDelegate.getDoc(index, entity);
	}

	@Override
	public DocVersion getDocVersion(Comparable<?> versionCue) {
		return mapperDelegate.getDocVersion(versionCue);
	}

	@Override
	public Mapper getMapper() {
		// Returns the wrapper itself, so callers asking for the mapper or querier keep going
		// through it.
		return this;
	}

	@Override
	public Querier getQuerier() {
		return this;
	}

	@Override
	public Doc getSearchDoc(String index, YFCDocument indexDoc)
			throws QuerierException {
		return querierDelegate.getSearchDoc(index, indexDoc);
	}

	@Override
	public boolean delete(YFSContext ctx, String index, Doc criteria)
			throws DocException, ClientException {
		if(shutdown)
			throw new ShutdownException();
		
		// Deletes count as INDEX outcomes, with the same success and failure rules as index.
		if(eman.shouldIndex(ctx, index)){
			try{
			boolean retval = clientDelegate.delete(ctx, index, criteria);
			eman.registerEvent(ctx, index, Action.INDEX, Event.SUCCESS);
			return retval;
			}catch(ClientException e){
				eman.registerEvent(ctx, index, Action.INDEX, Event.FAILURE);
				throw e;
			}catch(DocException e){
				eman.registerEvent(ctx, index, Action.INDEX, Event.SUCCESS);
				throw e;
			}
		}else{
			throw new IndexNotWorkingException(eman.getProblemString(Action.INDEX, index));
		}
	}

	@Override
	public Doc getKeyDoc(String index, String entityKey)
			throws MapperException {
		return mapperDelegate.getKeyDoc(index, entityKey);
	}

	@Override
	public Doc getDocForDelete(String index, String entityKey)
			throws MapperException {
		return mapperDelegate.getDocForDelete(index, entityKey);
	}

}
