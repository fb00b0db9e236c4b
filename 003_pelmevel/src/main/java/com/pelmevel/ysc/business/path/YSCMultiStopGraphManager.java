/*
 * Builds and caches, per enterprise code, a directed graph of organization relationships of a
 * single relationship type, along with the relationship type itself and the maximum stop count
 * used for multi-stop transfers. The relationship type comes from an organization-specific
 * property first, then a global property, then the sourcing config of the organization that
 * supplies it. getFulfillmentNetworkGraph returns a stored graph or builds one from every
 * YFS_Org_Relationship row of that type, with each edge reversed. All three maps are static and
 * shared through the singleton, and cacheChanged empties them together. Public accessors are
 * synchronized on the singleton, so a rebuild never interleaves with a clear.
 */
package com.pelmevel.ysc.business.path;

import com.pelmevel.shared.dbclasses.YFS_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sourcing_ConfigDBHome;
import com.pelmevel.shared.dbi.YFS_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Sourcing_Config;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSCMultiStopGraphManager implements CacheChangeListener {

	/**
	 * Created lazily by getInstance; the constructor registers the instance as a cache listener
	 * before it is returned.
	 */
	private static YSCMultiStopGraphManager _instance = null;

	/**
	 * Set to false when either DB home is not cached; built graphs are then not stored, so each
	 * getFulfillmentNetworkGraph call rebuilds from the database.
	 */
	private boolean bCacheEnabled = true;

	/**
	 * Graphs keyed by enterprise code; emptied only by cacheChanged.
	 */
	private static Map<String, YCPGraph> oGraphMap = new HashMap<String, YCPGraph>();

	/**
	 * Relationship type per enterprise code; a void value may be stored, and the next lookup
	 * resolves it again instead of using it.
	 */
	private static Map<String, String> relationshipTypeMap = new HashMap<String, String>();

	/**
	 * Maximum stops per enterprise code; 0 means not configured.
	 */
	private static Map<String, Integer> maxNoOfStopsMap = new HashMap<String, Integer>();

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCMultiStopGraphManager.class);

	/**
	 * Return YSCMultiStopGraphManager instance
	 * 
	 * @return the shared instance
	 */
	public static YSCMultiStopGraphManager getInstance() {
		if (null == _instance) {
			_instance = new YSCMultiStopGraphManager();
		}
		return _instance;
	}

	/**
	 * Constructor
	 */
	private YSCMultiStopGraphManager() {
		initialize();
	}

	/**
	 * Registering for the cache changes for relationship object & sourcing config
	 * 
	 */
	private void initialize() {
		// Both homes must be cached, because their change events are what call cacheChanged, and
		// cacheChanged is the only thing that empties these maps.
		if (YFS_Org_RelationshipDBHome.getInstance().isBeingCached() && YFS_Sourcing_ConfigDBHome.getInstance().isBeingCached()) {
			cat
			.verbose("YFS_Org_Relationship is registerd with CacheChangeListener");
			YFS_Org_RelationshipDBHome.getInstance()
			.registerCacheChangeListener(this);
			
			cat
			.verbose("YFS_Sourcing_Config is registerd with CacheChangeListener");
			YFS_Sourcing_ConfigDBHome.getInstance()
			.registerCacheChangeListener(this);

			
			
		} else {
			bCacheEnabled = false;
		}
	}

	public boolean isCacheEnabled() {
		return bCacheEnabled;
	}

	/**
	 * Every event clears all three maps regardless of which object changed; the entries are
	 * rebuilt lazily on the next lookup.
	 */
	public synchronized void cacheChanged(CacheChangeEvent oEvent) {
		relationshipTypeMap.clear();
		oGraphMap.clear();
		maxNoOfStopsMap.clear();
	}

	/**
	 * Looks the organization up in the context cache, then resolves the organization whose
	 * sourcing config applies to it.
	 */
	private YFS_Organization getSourcingConfig(YFSContext oEnv, String sOrg) {
		YFS_Organization oOrganization = YCPFactory
				.getCache(oEnv).getOrganization(oEnv, sOrg);
		return getConfigOrganizationForSourcing(oEnv, oOrganization);
	}

	private YFS_Organization getConfigOrganizationForSourcing(YFSContext oEnv,
			YFS_Organization oOrganization) {
		YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance()
				.getOrganizationListWithEntity(oEnv,
						oOrganization.getOrganization_Code(), "", "", "",
						"YFS_SOURCING_CONFIG", "", "");
		YFS_Organization configOrg = oOrganization;
		// Uses the first organization listed for the YFS_SOURCING_CONFIG entity; with an empty
		// list, the organization's own record is kept.
		if (orgConfig.getOrgList().size() > 0)
			configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);

		return configOrg;
	}

	/**
	 * API used to get the relationship type used for multihop.
	 * 
	 * Sequence of obtaining relationship type is 1. Property - organization
	 * specific, then global 2. YFS_Sourcing_Config
	 * 
	 * @param ctx
	 * @param sEnterpriseCode
	 * @return the relationship type, possibly void
	 */
	public synchronized String getRelationshipTypeForMultiHop(YFSContext ctx, String sEnterpriseCode) {

		// A cached void value is not returned, so an unresolved type is looked up again on each
		// call.
		if(relationshipTypeMap.containsKey(sEnterpriseCode) && !YFCObject.isVoid(relationshipTypeMap.get(sEnterpriseCode))){
			return relationshipTypeMap.get(sEnterpriseCode);
		}
		
		// The property key uses the config organization's code, not the enterprise code: for
		// enterprise E1 configured through P1, "yfs.P1.MultiStopTransfer" is read, then
		// "yfs.MultiStopTransfer".
		String s = getSourcingConfig(ctx, sEnterpriseCode).getOrganization_Code();
		
		if(YFCObject.isVoid(s))
			s = sEnterpriseCode;
		// we first check the "yfs.<org>.MultiStopTransfer" property, then "yfs.MultiStopTransfer"
		String prop = YFSSystem.getProperty("yfs.".concat(s).concat(".MultiStopTransfer"));
		
		if(YFCObject.isVoid(prop))
			prop = YFSSystem.getProperty("yfs.MultiStopTransfer");

		// The sourcing config is read only when neither property is set; a null config leaves the
		// value void.
		if (YFCCommon.isVoid(prop)) {
			// if its void we use the config to get the relationship type.
			YFS_Sourcing_Config oSourcingConfig = getSourcingConfig(ctx, sEnterpriseCode).getSourcing_Config();
			if (oSourcingConfig != null)
				prop = oSourcingConfig.getRelationship_Type_For_Multistop();
		}
		
		// Stored even when void; such entries are skipped by the check at the top.
		relationshipTypeMap.put(sEnterpriseCode, prop);
		return relationshipTypeMap.get(sEnterpriseCode);
	}

	/**
	 * API used to get the Max no of stops to be used for multihop, taken from
	 * YFS_Sourcing_Config. Returns 0 when not configured.
	 * 
	 * @param ctx
	 * @param sEnterpriseCode
	 * @return the maximum number of stops
	 */
	public synchronized int getMaxNoOfStopsForPath(YFSContext ctx, String sEnterpriseCode) {

		// Any non-void stored Integer is returned, including the 0 stored for an unconfigured
		// enterprise.
		if(maxNoOfStopsMap.containsKey(sEnterpriseCode) && !YFCObject.isVoid(maxNoOfStopsMap.get(sEnterpriseCode))){
			return maxNoOfStopsMap.get(sEnterpriseCode);
		}
		
		
		YFS_Sourcing_Config oSourcingConfig = getSourcingConfig(ctx, sEnterpriseCode).getSourcing_Config();
		// Only a positive configured value is kept; a null config, void value, 0 or a negative
		// number all store 0. For example, a configured 3 returns 3 and a configured -1 returns 0.
		if (oSourcingConfig != null
				&& !YFCCommon
						.isVoid(oSourcingConfig
								.getMax_Stops_For_Multistop_Transfer())
				&& oSourcingConfig.getMax_Stops_For_Multistop_Transfer() > 0)
			maxNoOfStopsMap.put(sEnterpriseCode, oSourcingConfig
					.getMax_Stops_For_Multistop_Transfer().intValue());
		else
			maxNoOfStopsMap.put(sEnterpriseCode, 0);

		return maxNoOfStopsMap.get(sEnterpriseCode);

	}

	/**
	 * When isReverseFlowRequired is true, edges point from the to-organization back to the
	 * from-organization; getFulfillmentNetworkGraph always passes true.
	 */
	private YCPGraph createFulfillmentNetworkGraph(YFSContext oEnv,
			boolean isReverseFlowRequired, String sEnterpriseCode) {

		cat.beginTimer("createFulfillmentNetworkGraph");

		String sRule = getRelationshipTypeForMultiHop(oEnv, sEnterpriseCode);

		// With no relationship type there is nothing to query; null is returned and nothing is
		// stored, so the next call tries again.
		if (YFCObject.isVoid(sRule)) {
			return null;
		}

		// Build SQL to get all Relationship.
		PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper
				.createPLTQueryBuilder();
		pltQryBuilder.append("RELATIONSHIP_TYPE_ID='" + sRule + "'");

		// Integer.MAX_VALUE as the row limit loads every relationship of the type.
		List colRel = YFS_Org_RelationshipDBHome.getInstance().listWithWhere(
				oEnv, pltQryBuilder, Integer.MAX_VALUE);

		YCPGraph oGraph = new YCPGraph();
		Iterator itr = colRel.iterator();
		while (itr.hasNext()) {
			YFS_Org_Relationship oRel = (YFS_Org_Relationship) itr.next();

			String sFromNode = oRel.getFrom_Org_Code();
			String sToNode = oRel.getTo_Org_Code();
			String sRelType = oRel.getRelationship_Type_ID();

			// Parent Node = From Node.
			YCPGraphNode oParentNode = oGraph.getNode(sFromNode);
			if (null == oParentNode) {
				oParentNode = new YCPGraphNode(sFromNode);
				oGraph.addNode(oParentNode);
			}

			// Child Node = To Node.
			YCPGraphNode oChildNode = oGraph.getNode(sToNode);
			if (null == oChildNode) {
				oChildNode = new YCPGraphNode(sToNode);
				oGraph.addNode(oChildNode);
			}

			cat.debug(sFromNode + ":" + sToNode + ":" + sRelType);
			YCPGraphEdge edge;
			// A relationship A to B of type T becomes edge "B:A:T" with B as parent and A as
			// child; without reversal it is "A:B:T" from A to B.
			if (isReverseFlowRequired) {
				edge = new YCPGraphEdge(sToNode + ":" + sFromNode + ":"
						+ sRelType);
				edge.setChildNode(oParentNode);
				edge.setParentNode(oChildNode);
			} else {
				edge = new YCPGraphEdge(sFromNode + ":" + sToNode + ":"
						+ sRelType);
				edge.setChildNode(oChildNode);
				edge.setParentNode(oParentNode);
			}
			// Edges are one-way and carry distance -1.
			edge.setBidirectional(false);
			edge.setDistance(-1);
			oGraph.addEdge(edge);
		}

		// Synch with cache
		if(isCacheEnabled()){
			oGraphMap.put(sEnterpriseCode, oGraph);
		}

		cat.endTimer("createFulfillmentNetworkGraph");

		return oGraph;

	}

	public synchronized YCPGraph getFulfillmentNetworkGraph(YFSContext oEnv, String sEnterpriseCode) {
		// A void stored graph is treated as absent and rebuilt.
		if (oGraphMap.containsKey(sEnterpriseCode)
				&& !YFCObject.isVoid(oGraphMap.get(sEnterpriseCode))) {
			return oGraphMap.get(sEnterpriseCode);
		} else {
			return createFulfillmentNetworkGraph(oEnv, true, sEnterpriseCode);
		}

	}

}
