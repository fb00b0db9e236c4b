/*
 * Connects to an Elasticsearch cluster as a client-only node and serves searches, deletes and
 * batched indexing through the SearchEngineClient interface. A static block splits the
 * "elasticsearch" properties into node settings and the client's own "yfs." options before any
 * instance exists; the constructor then validates them, starts the node and optionally checks
 * cluster health, in that order. Searches build a request from an ESSearchDoc and turn hits into
 * result documents, one per returnable field found. Indexing goes through Batch objects held in a
 * concurrent map keyed by caller id and index name, filled by addToIndexBatch and emptied by
 * batchIndex, clearBatch or closeBatch. After shutdown, adding, submitting and clearing batches,
 * index and delete throw ShutdownException.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.provider.BatchClientException;
import com.pelmevel.ssi.provider.BatchResult;
import com.pelmevel.ssi.provider.ClientException;
import com.pelmevel.ssi.provider.Doc;
import com.pelmevel.ssi.provider.DocException;
import com.pelmevel.ssi.provider.DocRef;
import com.pelmevel.ssi.provider.DocVersion;
import com.pelmevel.ssi.provider.Mapper;
import com.pelmevel.ssi.provider.Querier;
import com.pelmevel.ssi.provider.ResultStruct;
import com.pelmevel.ssi.provider.SearchEngineClient;
import com.pelmevel.ssi.provider.SearchResultDoc;
import com.pelmevel.ssi.provider.ShutdownException;
import com.pelmevel.ssi.utils.Pair;
import com.pelmevel.ssi.utils.SCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.elasticsearch.ElasticSearchException;
import org.elasticsearch.action.admin.cluster.health.ClusterHealthRequestBuilder;
import org.elasticsearch.action.admin.cluster.health.ClusterHealthResponse;
import org.elasticsearch.action.admin.cluster.health.ClusterHealthStatus;
import org.elasticsearch.action.bulk.BulkItemResponse;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.delete.DeleteResponse;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.ShardSearchFailure;
import org.elasticsearch.client.AdminClient;
import org.elasticsearch.client.Client;
import org.elasticsearch.client.ClusterAdminClient;
import org.elasticsearch.common.settings.ImmutableSettings;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeBuilder;
import org.elasticsearch.rest.RestStatus;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHitField;

public class ElasticSearchClient implements SearchEngineClient {

	private static final YFCLogCategory log = YFCLogCategory.instance(ElasticSearchClient.class);
	/**
	 * Settings handed unchanged to the NodeBuilder; holds every property without the "yfs."
	 * prefix.
	 */
	private static final Properties esproperties = new Properties();
	/**
	 * The client's own options, the keys starting with "yfs." in any case.
	 */
	private static final Properties yfsproperties = new Properties();
	private Node node;
	/**
	 * Set by validateProps from the yfs properties; validateClusterState reads them.
	 */
	boolean validateNodeConnection;
	int validationTimeoutSecs;
	ValidationFailAction validationFailAction;

	/**
	 * Looks up Elasticsearch settings only; yfs options are read directly from yfsproperties.
	 */
	private static String getProperty(String name) {
		if (esproperties == null)
			return null;
		return esproperties.getProperty(name);
	}

	enum ValidationFailAction {
		WARN, FAIL
	}

	/**
	 * Rejects bad configuration before any node is built, then turns the yfs options into fields,
	 * defaulting to validation on, a 5 second timeout and "warn".
	 */
	private void validateProps() throws ESClientConfigurationException {
		if (YFCCommon.isVoid(getProperty("cluster.name")) || YFCCommon.isVoid(getProperty("discovery.zen.ping.unicast.hosts")))
			throw new ESClientConfigurationException(
					"The following properties need to be set: cluster.name, discovery.zen.ping.unicast.hosts");
		// A missing value fails these checks too, since equalsIgnoreCase returns false for null;
		// node.client must be "true" and node.data and multicast "false".
		if ("true".equalsIgnoreCase(getProperty("node.client")) == false || "false".equalsIgnoreCase(getProperty("node.data")) == false
				|| "false".equalsIgnoreCase(getProperty("discovery.zen.ping.multicast.enabled")) == false)
			throw new ESClientConfigurationException(
					"Please reset the following elasticsearch properties to their default values: node.client, node.data, discovery.zen.ping.multicast.enabled");

		String value = null;

		value = yfsproperties.getProperty("yfs.validate.service.availability.at.startup", "true");
		// Accepts only true or false in any case, so "yes" is rejected rather than read as false.
		if (value.equalsIgnoreCase("true") == false && value.equalsIgnoreCase("false") == false)
			throw new ESClientConfigurationException("Valid values for yfs.validate.service.availability.at.startup are 'true' or 'false'");
		validateNodeConnection = Boolean.parseBoolean(value);

		try {
			// A non-numeric value such as "abc" surfaces as a configuration exception, not a
			// NumberFormatException.
			validationTimeoutSecs = Integer.parseInt(yfsproperties.getProperty("yfs.validation.timeout.secs", "5"));
		} catch (NumberFormatException ex) {
			throw new ESClientConfigurationException(ex);
		}

		value = yfsproperties.getProperty("yfs.validation.fail.behavior", "warn");
		// Unlike the check above, this one is case-sensitive: "WARN" is rejected.
		if (value.equals("warn") == false && value.equals("fail") == false)
			throw new ESClientConfigurationException("Valid values for yfs.validation.fail.behavior are 'warn' or 'fail'");
		validationFailAction = value.equals("warn") ? ValidationFailAction.WARN : ValidationFailAction.FAIL;

	}

	/**
	 * Needs the node started by initialize, so it must run last in the constructor.
	 */
	private void validateClusterState() throws ESClientConfigurationException {
		if (!validateNodeConnection) {
			log.verbose("client node connection validation is disabled");
			return;
		}

		Client client = node.client();

		AdminClient admin = client.admin();
		ClusterAdminClient cadmin = admin.cluster();

		ClusterHealthResponse chr = null;

		try {
			// The timeout is passed as a time string, e.g. 5 becomes "5s".
			chr = cadmin.prepareHealth().setMasterNodeTimeout(Integer.toString(validationTimeoutSecs) + "s").execute().actionGet();
			ClusterHealthStatus ch = chr.getStatus();

			log.info("Current elasticsearch cluster status: " + ch);
		} catch (ElasticSearchException ex) {
			// Only an unavailable service is subject to the configured fail action; any other
			// error always aborts construction.
			if (ex.status().equals(RestStatus.SERVICE_UNAVAILABLE) == false)
				throw new ESClientConfigurationException(ex.getMostSpecificCause());

			String errorMsg = "Elasticsearch service unavailable";
			switch (validationFailAction) {
			case FAIL:
				throw new ESClientConfigurationException("Elasticsearch service unavailable", ex.getMostSpecificCause());
			case WARN:
				// With WARN the error is logged and the constructor completes with an unverified
				// connection.
				log.error("Elasticsearch service unavailable: " + ex.getMostSpecificCause());
			}

		}

	}

	private void initialize() {

		log.info("Elasticsearch client initializing for cluster '" + getProperty("cluster.name") + "'");

		// Every esproperties entry becomes a node setting, so validateProps' checks decide what
		// kind of node joins the cluster.
		NodeBuilder nb = NodeBuilder.nodeBuilder().settings(ImmutableSettings.settingsBuilder().put(esproperties));

		if (log.isVerboseEnabled()) {
			log.verbose("~ Elasticsearch Settings : " + nb.getSettings().internalMap());
		}

		// NodeBuilder.node() builds and starts the node; all clients used later come from it.
		node = nb.node();

	}

	/**
	 * The static property load has already run; validation comes first so no node is started on
	 * bad settings.
	 */
	public ElasticSearchClient() throws ESClientConfigurationException {
		validateProps();
		initialize();
		validateClusterState();
	}

	/**
	 * The index and type searched come from the criteria document, not from the index argument.
	 */
	@Override
	public List<SearchResultDoc> search(YFSContext ctx, String index, String tenant, Doc criteria) throws DocException, ClientException {

		log.verbose("Inside search");

		// Unlike the other operations, search has no shutdown check.
		SearchResponse response = performSearch(tenant, criteria);
		return parseSearchResponse(response);
	}

	private SearchResponse performSearch(String tenant, Doc criteria) throws ClientException {

		Client searchClient = node.client();
		// Criteria must be an ESSearchDoc; any other Doc type raises ClassCastException here.
		ESSearchDoc escriteria = (ESSearchDoc) criteria;
		SearchResponse response = null;
		try {
			SearchRequestBuilder srb = searchClient.prepareSearch(escriteria.index).setTypes(escriteria.type).setSearchType(escriteria.searchType)
					.setExplain(escriteria.explain).setFrom(escriteria.from).setSize(escriteria.size);

			srb = srb.setQuery(escriteria.qb);

			// With no field list, no stored fields are requested and hits may carry none for the
			// parser below.
			if (escriteria.fields != null) {
				for (int i = 0; i < escriteria.fields.length; i++) {
					srb.addField(escriteria.fields[i]);
				}
			}

			log.debug("Searching for " + escriteria.index + "/" + escriteria.type + " '" + srb.toString() + "'");
			response = srb.execute().actionGet();
		} catch (ElasticSearchException e) {
			// The REST status name becomes the exception message, with the deepest cause attached.
			throw new ESClientException(e.status().name(), e.getMostSpecificCause());
		}

		return response;
	}

	private List<SearchResultDoc> parseSearchResponse(SearchResponse response) throws ClientException {
		log.debug("Response took " + response.getTookInMillis() + " ms");

		// Treats the whole search as failed if no shard answered, any shard failed or the request
		// timed out; the message lists the REST status and each shard failure.
		if (response.getTotalShards() == 0 || response.getFailedShards() > 0 || response.isTimedOut()) {

			ShardSearchFailure[] shardFailures = response.getShardFailures();
			StringBuffer sb = new StringBuffer();
			sb.append("RestStatus : " + response.status().name() + " ");

			if (shardFailures != null && shardFailures.length > 0) {
				for (int i = 0; i < shardFailures.length; i++) {
					sb.append(shardFailures[i].toString() + " ");
				}
			}

			ESClientException ex = new ESClientException(sb.toString());
			throw ex;
		}
		long noofhits = response.getHits().getTotalHits();
		log.debug("Noofhits : " + noofhits);

		// Zero hits yields null rather than an empty list, so callers must check for null.
		if (noofhits == 0)
			return null;

		List<SearchResultDoc> results = new ArrayList<SearchResultDoc>();

		for (SearchHit ihit : response.getHits().getHits()) {
			Map<String, SearchHitField> hitfieldmap = ihit.fields();

			// Adds one result per returnable field per hit, so three hits and two fields give six
			// results; a field missing from a hit is skipped.
			for (int i = 0; i < SCUtils.getReturnableFields().length; i++) {

				// The field value is cast to String, so a returnable field holding another type
				// raises ClassCastException.
				SearchHitField shf = hitfieldmap.get(SCUtils.getReturnableFields()[i]);

				if (shf != null)
					results.add(new ESSearchResultDoc((String) shf.getValue()));
			}

		}

		return results;
	}

	@Override
	public void addToIndexBatch(YFSContext ctx, String index, String tenant, DocRef ref, Doc doc, DocVersion version) throws ClientException {
		addToIndexBatch(ctx, null, index, tenant, ref, doc, version);
	}

	@Override
	public void addToIndexBatch(YFSContext ctx, Object id, String index, String tenant, DocRef ref, Doc doc, DocVersion version) throws ClientException {
		if (shutdown)
			throw new ShutdownException();
		// The document must be an ESDoc and the version a LongVersion; the long is stamped onto
		// the document before it is queued.
		ESDoc esdoc = (ESDoc) doc;
		LongVersion lver = (LongVersion) version;
		esdoc.setVersion(lver.version);
		// The batch is created on first use for this id and index.
		getBatch(id, index).add(esdoc, ref);
	}

	@Override
	public BatchResult batchIndex(YFSContext ctx, String index) throws BatchClientException {
		return batchIndex(ctx, null, index);
	}

	@Override
	public BatchResult batchIndex(YFSContext ctx, Object id, String index) throws BatchClientException {
		if (shutdown)
			throw new ShutdownException();
		return getBatch(id, index).submitBatch();
	}

	@Override
	public boolean index(YFSContext ctx, String index, String tenant, Doc doc, DocVersion version) throws ClientException {
		if (shutdown)
			throw new ShutdownException();
		throw new ESClientException(new UnsupportedOperationException("The 'index' method is unimplemented"));
	}

	@Override
	public List<DocRef> clearBatch(YFSContext ctx, String index) {
		return clearBatch(ctx, null, index);
	}

	@Override
	public List<DocRef> clearBatch(YFSContext ctx, Object id, String index) {
		if (shutdown)
			throw new ShutdownException();
		return getBatch(id, index).clearBatch();
	}

	/**
	 * Key object used whenever no id is given, so all id-less calls for one index share a single
	 * batch.
	 */
	private final Object defid = new Object();
	ConcurrentHashMap<Pair<Object, String>, Batch> batchMap = new ConcurrentHashMap<Pair<Object, String>, ElasticSearchClient.Batch>();

	private Batch getBatch(Object id, String index) {

		Batch retval = null;

		if (id == null)
			id = defid;

		Pair<Object, String> batchid = new Pair<Object, String>(id, index);

		// double-checked creation, locked per batch key
		if ((retval = batchMap.get(batchid)) == null) {
			// Locks on the interned text of the key, so threads whose keys print the same share
			// one monitor and only one of them creates the batch; the second lookup catches a
			// batch made while waiting.
			synchronized (batchid.toString().intern()) {
				if ((retval = batchMap.get(batchid)) == null) {
					retval = new Batch();
					batchMap.put(batchid, retval);
				}
			}

		}

		return retval;
	}

	private void removeBatch(Object id, String index) {
		Pair<Object, String> batchid = new Pair<Object, String>(id, index);
		// Uses the same lock as getBatch, so removal cannot interleave with creation for that key.
		synchronized (batchid.toString().intern()) {
			batchMap.remove(batchid);
		}
	}

	@Override
	public void closeBatch(Object id, String index) {

		// The shared default batch therefore can never be closed through this method.
		if (id == null)
			throw new NullPointerException("Batch identifier cannot be null for this operation");

		// If no batch exists for the key, getBatch creates one that is then cleared and closed at
		// once.
		Batch b = getBatch(id, index);

		b.clearBatch();
		// Closes both clients the batch holds, then the map entry is dropped so a later call with
		// the same key gets a new Batch.
		b.close();

		removeBatch(id, index);

	}

	/**
	 * Keeps two bulk requests and swaps between them, so documents can keep
	 * being added while the previous request is submitted or cleared.
	 */
	class Batch {
		/**
		 * Slot curr receives new documents while the other slot holds what the last swap took out.
		 */
		final Client client[] = new Client[2];
		final BulkRequestBuilder brb[] = new BulkRequestBuilder[2];
		final ArrayList<DocRef> refs[] = new ArrayList[2];

		volatile int curr = 0;

		Batch() {
			client[0] = node.client();
			client[1] = node.client();
			curr = 0;
			// Only slot 0 is prepared here; slot 1 gets its builder and list at the first swap.
			brb[curr] = client[curr].prepareBulk();
			refs[curr] = new ArrayList<DocRef>();
		}

		public void add(ESDoc doc, DocRef ref) {
			// Shares _lock with swap so a document never lands in a buffer being swapped out; add
			// does not take the Batch monitor, so adds continue while a submit is running.
			synchronized (_lock) {
				if (doc.isForDelete())
					brb[curr].add(client[curr].prepareDelete(doc.index, doc.type, doc.id));
				else
					brb[curr].add(client[curr].prepareIndex(doc.index, doc.type, doc.id).setSource(doc.source));

				if (log.isVerboseEnabled())
					log.verbose("adding document-reference: " + ref);

				// References are appended in the same order as bulk actions, which submitBatch
				// relies on to match responses to references.
				refs[curr].add(ref);
			}
		}

		/**
		 * Swaps first, then returns a copy of the pending references; the abandoned bulk builder
		 * is replaced when that slot becomes current again.
		 */
		public synchronized List<DocRef> clearBatch() {
			int last = swap();
			ArrayList<DocRef> retval = new ArrayList<DocRef>(refs[last]);
			refs[last].clear();
			return retval;
		}

		public void close() {
			client[0].close();
			client[1].close();
		}

		// switches to the other buffer and returns the index of the one just filled
		private synchronized int swap() {
			int last;
			synchronized (_lock) {
				last = curr;
				// Toggles between the two slots, e.g. 1 becomes 0.
				curr = (last + 1) % 2;
				// The new current slot gets a fresh builder and list, discarding whatever it held
				// before.
				brb[curr] = client[curr].prepareBulk();
				refs[curr] = new ArrayList<DocRef>();
			}
			return last;
		}

		Object _lock = new Object();

		/**
		 * Synchronized with clearBatch, so only one submit or clear runs at a time per batch.
		 */
		public synchronized BatchResult submitBatch() throws ESBatchIndexException {
			int last = swap();
			BulkRequestBuilder bulk = brb[last];
			ArrayList<DocRef> bulkRefs = refs[last];
			int successCount = 0, failureCount = 0, docExceptionCount = 0, clientExceptionCount = 0;
			ArrayList<ResultStruct> res = null;
			try {
				int pendingCommit = bulk.numberOfActions();

				res = new ArrayList<ResultStruct>(pendingCommit);

				// An empty buffer returns all-zero counts without sending a request.
				if (pendingCommit == 0)
					return new BatchResult(successCount, failureCount, docExceptionCount, clientExceptionCount, res);

				// Refresh makes the indexed documents searchable as soon as the bulk call returns.
				bulk.setRefresh(true);
				BulkResponse bulkResponse = null;
				try {
					log.debug("Submitting batch commit for " + pendingCommit + " operations");
					bulkResponse = bulk.execute().actionGet();
					log.debug("Finished batch commit");
				} catch (ElasticSearchException e) {
					// The references are copied because the finally block clears the original
					// list.
					throw new ESBatchIndexException(new ArrayList<DocRef>(bulkRefs), "Batch failed!", e);
				}

				if (bulkResponse.hasFailures()) {
					log.error("Batch commit has failures : " + bulkResponse.buildFailureMessage());
				}

				BulkItemResponse responses[] = bulkResponse.items();
				if (responses.length != bulkRefs.size())
					log.error("no. of responses for bulk action (" + responses.length + ") != no. of objects submitted in batch(" + bulkRefs.size() + ")");

				for (int i = 0; i < responses.length; i++) {
					BulkItemResponse response = responses[i];
					ESClientException ex = null;
					boolean success = true;

					// A failed item becomes an ESClientException naming its type, id and message
					// and is counted as a client exception.
					if (response.failed()) {
						success = false;
						StringBuilder sb = new StringBuilder();
						sb.append("type [").append(response.type()).append("], id [").append(response.id()).append("], message [")
								.append(response.failureMessage()).append("]");
						ex = new ESClientException(sb.toString());
					}

					// Responses are matched to references by position, the i-th response to the
					// i-th reference added.
					DocRef ref = bulkRefs.get(i);
					if (success)
						successCount++;
					else if (ex != null)
						clientExceptionCount++;
					else
						failureCount++;
					res.add(new ESResultStruct(ref, success, ex));
				}

				return new BatchResult(successCount, failureCount, docExceptionCount, clientExceptionCount, res);
			} finally {
				// Runs even when the bulk call throws, so the submitted slot's references are
				// always emptied.
				bulkRefs.clear();
			}
		}

	}

	/**
	 * Checked at the start of most operations; set by shutdown.
	 */
	boolean shutdown = false;

	static {
		// properties prefixed with "yfs." configure this client, all others go to elasticsearch
		for (Map.Entry<Object, Object> prop : com.sterlingcommerce.woodstock.util.frame.Manager.getProperties("elasticsearch").entrySet()) {
			String key = (String) prop.getKey();
			String value = (String) prop.getValue();
			(key.toLowerCase().startsWith("yfs.") ? yfsproperties : esproperties).setProperty(key, value);
		}
		if (log.isDebugEnabled())
			log.debug("Initialized properties for " + ElasticSearchClient.class.getSimpleName() + ": " + esproperties);
	}

	@Override
	public void shutdown(YFSContext ctx) {
		log.debug("shutting down " + ElasticSearchClient.class.getSimpleName());
		// Set before the node closes, so guarded calls throw ShutdownException rather than reach a
		// closed node.
		shutdown = true;
		node.close();
		log.debug("..done");
	}

	@Override
	public Mapper getMapper() {
		// Returns a new mapper on each call.
		return new ESMapper();
	}

	@Override
	public Querier getQuerier() {
		return new ESQuerier();
	}

	@Override
	public boolean delete(YFSContext ctx, String index, Doc criteria) throws DocException, ClientException {
		if (shutdown)
			throw new ShutdownException();

		Client deleteClient = node.client();
		// Criteria must be an ESDoc; its index, type and id name the single document removed.
		ESDoc escriteria = (ESDoc) criteria;
		DeleteResponse response = null;
		try {
			log.verbose("Deleting " + escriteria.index + "/" + escriteria.type + "/" + escriteria.id);
			response = deleteClient.prepareDelete(escriteria.index, escriteria.type, escriteria.id).execute().actionGet();
		} catch (ElasticSearchException e) {
			throw new ESClientException(e.status().name(), e.getMostSpecificCause());
		}

		// True only if the document existed and was deleted; a missing document gives false, not
		// an exception.
		return !response.isNotFound();
	}

}
