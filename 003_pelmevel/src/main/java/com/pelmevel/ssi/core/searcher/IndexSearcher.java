/*
 * Chooses the colonies an API call on an indexed entity should run against.
 * getColoniesForExecution checks that index use is on and that the input can be searched on the
 * index. It then narrows by the input's enterprise, or searches the index through IndexManager and
 * collects the colony ids of the hits. An empty collection stands for no restriction, and several
 * paths fall back to it or to the enterprise's colonies when the index cannot answer. The class
 * keeps no state and works only from the environment and the input document.
 */
package com.pelmevel.ssi.core.searcher;

import com.ibm.sterling.afc.colony.indexer.PLTIndexingService;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.ssi.IndexManager;
import com.pelmevel.ssi.provider.Doc;
import com.pelmevel.ssi.provider.QuerierException;
import com.pelmevel.ssi.provider.SearchResultDoc;
import com.pelmevel.ssi.utils.SCUtils;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.ssi.utils.transform.Helper;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class IndexSearcher implements PLTIndexingService {

	private static final YFCLogCategory logger = YFCLogCategory
			.instance(IndexSearcher.class);

	/**
	 * Returns null when the input is void, index use is off, or indexName is null or not among the
	 * available indexes. Because of the order of checks, the canApiSearchOnIndex fallback runs
	 * even for an index name missing from the available list.
	 */
	@Override
	public Collection<String> getColoniesForExecution(YFSEnvironment env,
			String indexName, YFCDocument indexDoc) {
		if (YFCCommon.isVoid(indexDoc)) {
			return null;
		}
		
		if (!Utils.useIndexForShard()) {
			return null;
		}
		
		if (!SCUtils.canApiSearchOnIndex(indexName, indexDoc)) {
			logger.debug("For this i/p, search on index is not correct. Proceeding without index.");
			return getColoniesWithOutIndex(getContext(env), indexName, indexDoc);
		}
		List<String> indices = Utils.getAvailableIndexes(getContext(env));
		if (indexName != null && indices.contains(indexName)) {
			// When the root's SearchOnAllEnterpriseShards attribute is true (false if absent), the
			// index is skipped and every colony of the input's enterprise is returned.
			boolean searchOnAllEnterpriseShards = indexDoc.getDocumentElement()
					.getBooleanAttribute("SearchOnAllEnterpriseShards", false);
			if (searchOnAllEnterpriseShards) {
				String enterpriseCode = getEnterpriseCode(getContext(env),
						indexName, indexDoc);
				return getColoniesForEnterprise(getContext(env), enterpriseCode);
			} else {
				// If reducing the input to its indexable attributes leaves nothing, an empty list
				// meaning no restriction is returned instead of searching with no criteria.
				YFCDocument indexInp = Helper.getIndexXML(indexName, indexDoc);
				if (indexInp == null || Helper.isXMLEmpty(indexInp.getDocumentElement())) {
					logger.debug("No indexable attributes are present in the i/p. Proceeding without index.");
					return Collections.<String>emptyList();	
				} else {
					return getColoniesFromIndex(getContext(env), indexName,
							indexInp.getOwnerDocument());
				}
				
			}
		}
		return null;
	}

	/**
	 * Parses the reduced input into a Doc, searches the named index scoped by the enterprise code,
	 * and returns the distinct colony ids of the hits in first-seen order. For example, hits from
	 * colonies A, B, A give [A, B]. A null result list from the search is passed up as null.
	 */
	private Collection<String> getColoniesFromIndex(YFSContext ctx,
			String indexName, YFCDocument indexDoc) {
		IndexManager indexMgr = IndexManager.getInstance();

		Doc doc = null;
		try {
			doc = indexMgr.parseApi(indexName, indexDoc);
			logger.verbose("Searching on index : " + doc);
			String enterpriseCode = getEnterpriseCode(ctx, indexName, indexDoc);
			List<SearchResultDoc> results = indexMgr.search(ctx, indexName, enterpriseCode,
					doc);
			if (results == null) {
				return null;
			} else {
				List<String> colonies = new ArrayList<String>();
				for (SearchResultDoc res : results) {
					if (!colonies.contains(res.getColonyId())) {
						colonies.add(res.getColonyId());
					}
				}
				

//because there could be a situation where enterprise code filter is going in the xml, but that enterprise may not have any entries in the index
				//in this case we should search all the enterprise shards
				if (colonies.isEmpty() && !YFCCommon.isStringVoid(enterpriseCode)) {
					colonies.addAll(getColoniesForEnterprise(ctx, enterpriseCode));
				}
				logger.debug("Returning colonies : " + colonies);
				return colonies;
			}
		} catch (QuerierException e) {
			e.printStackTrace();
			return getColoniesWithOutIndex(ctx, indexName, indexDoc);
		} catch (Exception e) {
			e.printStackTrace();
			return getColoniesWithOutIndex(ctx, indexName, indexDoc);
		}
	}

	/**
	 * Returns the colonies of the enterprise named in the input, or the empty no-restriction list
	 * when the input carries no enterprise code.
	 */
	private Collection<String> getColoniesWithOutIndex(YFSContext ctx,
			String indexName, YFCDocument indexDoc) {

		String enterpriseCode = getEnterpriseCode(ctx, indexName, indexDoc);
		if (!YFCCommon.isStringVoid(enterpriseCode)) {
			return getColoniesForEnterprise(ctx, enterpriseCode);
		}
		return allColonies();
	}

	private Collection<String> allColonies() {
		// an empty list places no restriction on the colonies
		return Collections.<String>emptyList();
	}

	/**
	 * Reads the enterprise code from the root attribute whose name is the enterprise column XML
	 * name of the index's DB home. Returns null when the index has no DB home.
	 */
	private String getEnterpriseCode(YFSContext ctx, String indexName,
			YFCDocument indexDoc) {

		String enterpriseCode = null;
		YFCEntityDBHome dbHome = Utils.getDBHomeForIndex(indexName);
		if (dbHome != null) {
			enterpriseCode = indexDoc.getDocumentElement().getAttribute(
					dbHome.getEnterpriseColXMLName());
		}
		if (YFCCommon.isStringVoid(enterpriseCode)) {
			
		}
		return enterpriseCode;
	}

	/**
	 * A void code, or any exception from YSCMultiColonyHelper, yields the empty no-restriction
	 * list; the exception is only logged as a warning.
	 */
	private Collection<String> getColoniesForEnterprise(YFSContext ctx,
			String enterpriseCode) {
		Collection<String> colonyList = null;
		try {
			if (!YFCCommon.isStringVoid(enterpriseCode)) {
				colonyList = YSCMultiColonyHelper.getColonies(ctx,
						enterpriseCode);
				logger.debug("Returning Enterprise colonies : " + colonyList);
				return colonyList;
			}
		} catch (Exception e) {
			logger.warn("Error on getting colonies for enterprise");
		}

		return allColonies();
	}

	/**
	 * Only a YFSContext environment gives a context; any other yields null, which the callers pass
	 * on unchecked.
	 */
	private YFSContext getContext(YFSEnvironment env) {
		if (env instanceof YFSContext) {
			return (YFSContext) env;
		}
		return null;
	}
}
