/*
 * Works out which ship-node keys one sourcing rule detail allows for a promise line. getNodeSet
 * picks the source from the detail's base template type: a distribution group's sourcing struct,
 * one fixed node, the item's primary vendor, every node of the listed types, or
 * organization-relationship rows seeded with the seller, ship or receiving node. The relationship
 * and node-type lookups build WHERE clauses through getInClause and read relationship or ship-node
 * rows. When the template has additional attributes, the set then passes through the idle-asset,
 * radius and capacity filters in that order. For distribution groups, the outcome of that
 * filtering is recorded in the line's filtered-group map.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.YFSMultiStopTransferManager;
import com.pelmevel.shared.dbclasses.YFS_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.business.path.YSCMultiStopGraphManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Evaluator class for sourcing templates.
 */
public class YFSPromiseSrcTemplateEvaluator implements OMPConstants {

	/**
	 * Used for debug traces of invalid templates and resolved nodes, and for the timer around the
	 * capacity filter.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseSrcTemplateEvaluator.class);
	
	/**
	 * This method derives a valid set of nodes for a Sourcing Rule detail
	 * and given org, based on the associated Sourcing Template
	 * 
	 * @param oEnv 
	 * @param oDtl
	 * @return Set of String of all possible node keys
	 */
	public static Set getNodeSet(YFSContext oEnv, YFS_Sourcing_Rule_Detail oDtl,
								 YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {

		// A HashSet, so a node reached through more than one source appears once.
		Set colNodeKeys = new HashSet();
		String sTemplateType = oDtl.getBaseTemplateType();
		YFSPromiseSrcTemplate oTemplate = null;
		// The template is read only when the detail asks for it. The first three template types
		// below work without it; the later types fall into the invalid-template branch when it is
		// null.
		if(oDtl.getNeedToReadTemplate()) {
			YFSPromiseSrcTemplateManager oSrcTemplateManager = YFSPromiseSrcTemplateManager.getInstance();
			oTemplate = oSrcTemplateManager.getSourcingTemplate(oDtl);
		}
		if ("Distribution_Group"
				.equalsIgnoreCase(sTemplateType)) {

            // The distribution group is looked up under this sourcing configuration organization's
            // code, not the header enterprise's own code.
            YFS_Organization configEnterprise = YFSPromiseEngine.getConfigOrganizationForSourcing(oEnv, oPromiseHeader.getEnterprise(), oPromiseHeader);
            YFSSourcingStruct oSourcingStruct = INVFactory.getInstance()
							.getSourcingStructForOrganization(
									oEnv,
									configEnterprise.getOrganization_Code(), oDtl
											.getDistribution_Rule_Id(),
									oPromiseLine.getItem_Id(),
									oPromiseLine.getUom(),
									oPromiseLine.getProduct_Class(),
									oPromiseHeader.getItemOrganizationCode());
			// Internal and external sourced nodes are merged into one set.
			colNodeKeys.addAll(oSourcingStruct
					.getInternalSourcedShipNodeKeys());
			colNodeKeys.addAll(oSourcingStruct
					.getExternalSourcedShipNodeKeys());

		} else if ("Specific_Node"
				.equalsIgnoreCase(sTemplateType)) {
            colNodeKeys.add(oDtl.getFROM_Node_Key());
        } else if ("Primary_Vendor"
                .equalsIgnoreCase(sTemplateType)) {
			// getNodeUsingEntity returns "" when there is no supplier or the supplier is not a
			// node, so the void check keeps the empty key out.
			String sNode = getNodeUsingEntity(oEnv, "PrimaryVendor", oPromiseHeader, oPromiseLine);
			if(!YFCCommon.isVoid(sNode)) {
                colNodeKeys.add(sNode);
            }
        }  else if (oTemplate == null) {
			cat.debug("Invalid Sourcing Template XML");
		} else  if ("All_Nodes_Of_Type"
				.equalsIgnoreCase(sTemplateType)) {
			// NODE_TYPE_1 holds a list of node types, and every ship node of those types is added.
			if(!YFCCommon.isVoid(oTemplate.getNodeTypeListByArgID("NODE_TYPE_1"))) {
				colNodeKeys.addAll(getNodesFromNodeType(oEnv, oTemplate
						.getNodeTypeListByArgID("NODE_TYPE_1")));
			} else {
				cat.debug("Invalid Sourcing Template XML");
			}
		} else if ("Seller_Nodes_Relationship"
				.equalsIgnoreCase(sTemplateType)) {

			// The single seed can be "" when the header organization is not a node.
			List colNodes = new ArrayList();
			colNodes.add(getNodeUsingEntity(oEnv, "SellerNode",
							oPromiseHeader, oPromiseLine));

			if(!YFCCommon.isVoid(oTemplate.getRelationshipTypeByArgID("ORG_REL_1"))) {
				colNodeKeys.addAll(getNodesFromRelationship(oEnv, oTemplate
						.getRelationshipTypeByArgID("ORG_REL_1"), oTemplate
						.getDirectionByArgID("ORG_REL_1"), null, colNodes));
			} else {
				cat.debug("Invalid Sourcing Template XML");
			}

		} else if ("Ship_Nodes_Relationship"
				.equalsIgnoreCase(sTemplateType)) {

			List colNodes = new ArrayList();
			colNodes.add(getNodeUsingEntity(oEnv, "ShipNode", oPromiseHeader, oPromiseLine));

			if(!YFCCommon.isVoid(oTemplate.getRelationshipTypeByArgID("ORG_REL_1"))) {
                // Gets the relationship type configured for multi-hop fulfillment for the header's
                // enterprise.
                String sRelTypeForMulti = YSCMultiStopGraphManager.getInstance().
                        getRelationshipTypeForMultiHop(oEnv, oPromiseHeader.getEnterpriseCode());

                // For Multi Stop Fulfillment related filtering
                //   Compare relationship with that used for multi stop fulfillment,
                //   and add all nodes that fulfill the node in multi-stop fulfillment
				if (YFCCommon.equals(sRelTypeForMulti, oTemplate.getRelationshipTypeByArgID("ORG_REL_1"))) {
                    cat.debug("Adding nodes based on multi hop relationship");
                    // When the template's relationship matches the multi-hop type, candidates come
                    // from the header's fulfillment network graph instead of the relationship
                    // table, one lookup per seed node.
                    YFSMultiStopTransferManager mgr =
                        new YFSMultiStopTransferManager(oPromiseHeader.getFulfillmentNetworkGraph(),
                                oPromiseHeader.getEnterpriseCode());
                    for (Iterator i = colNodes.iterator(); i.hasNext();) {
                        colNodeKeys.addAll(mgr.getNodesThatFulfillSpecifiedNode(oEnv, (String)i.next()));
                    }      
                } else {
                    cat.debug("Adding nodes based on sourcing rule detail");
                    colNodeKeys.addAll(getNodesFromRelationship(
                        oEnv, oTemplate.getRelationshipTypeByArgID("ORG_REL_1"),
                        oTemplate.getDirectionByArgID("ORG_REL_1"), null, colNodes));
                }
			} else {
                cat.debug("Invalid Sourcing Template XML");
            }
			
		 } else if ("Receiving_Nodes_Relationship"
				.equalsIgnoreCase(sTemplateType)) {

			// Seeded with the line's receiving node, and then follows ORG_REL_1 in its configured
			// direction.
			List colNodes = new ArrayList();
			colNodes.add(getNodeUsingEntity(oEnv,
					"ReceivingNode", oPromiseHeader,
					oPromiseLine));

			if(!YFCCommon.isVoid(oTemplate.getRelationshipTypeByArgID("ORG_REL_1"))) {
                colNodeKeys.addAll(getNodesFromRelationship(oEnv, oTemplate
						.getRelationshipTypeByArgID("ORG_REL_1"), oTemplate
						.getDirectionByArgID("ORG_REL_1"), null, colNodes));
			} else {
				cat.debug("Invalid Sourcing Template XML");
			}

		} else if ("All_Node_Types_Ship_Node_Relationship"
				.equalsIgnoreCase(sTemplateType)) {

			// Two hops: the inner call follows ORG_REL_2 from the seed, and its result seeds the
			// outer ORG_REL_1 call. The outer call also keeps only far-side organizations whose
			// code is a ship node of a NODE_TYPE_1 type. All three template arguments are
			// required.
			List colNodes = new ArrayList();
			colNodes.add(getNodeUsingEntity(oEnv, "ShipNode", oPromiseHeader,
					oPromiseLine));

			if(!YFCCommon.isVoid(oTemplate.getRelationshipTypeByArgID("ORG_REL_1")) &&
					!YFCCommon.isVoid(oTemplate.getRelationshipTypeByArgID("ORG_REL_2")) &&
					!YFCCommon.isVoid(oTemplate.getNodeTypeListByArgID("NODE_TYPE_1"))) {
                colNodeKeys.addAll(getNodesFromRelationship(oEnv, oTemplate
						.getRelationshipTypeByArgID("ORG_REL_1"), oTemplate
						.getDirectionByArgID("ORG_REL_1"), oTemplate
						.getNodeTypeListByArgID("NODE_TYPE_1"), getNodesFromRelationship(oEnv,
						oTemplate.getRelationshipTypeByArgID("ORG_REL_2"),
						oTemplate.getDirectionByArgID("ORG_REL_2"), null,
						colNodes)));
			} else {
				cat.debug("Invalid Sourcing Template XML");
			}

		}

		// Supplies the capacity percentage and the day count that the capacity filter uses.
		YFSPromiseSourcingCriteria oCriteria = new YFSPromiseSourcingCriteria(oDtl);
		if(oTemplate != null && oTemplate.hasAddtlAttributes()) {
			// The size before filtering lets the distribution-group bookkeeping tell whether
			// filtering removed any nodes.
			int nodeCount = colNodeKeys.size();
 			colNodeKeys = processAdditionalAttributes(oEnv, oPromiseLine, oTemplate, oCriteria, colNodeKeys);
 			//Update the filtered dg number if needed
 			if(YFCCommon.equals(oDtl.getSourcingRuleHeader().getPurpose(), "SOURCING") && nodeCount > 0){
 				// Reached only for SOURCING-purpose rules whose pre-filter set was non-empty. Only
 				// distribution groups keep a record of their filtered nodes.
 				if("Distribution_Group".equalsIgnoreCase(sTemplateType)) {
 					updateDistributionGroupDueToFiltering(oDtl.getDistribution_Rule_Id(), oPromiseLine, colNodeKeys,
 							nodeCount);
 				}		
 			}
		}

		// Drops the empty key that unresolved entities or relationship seeds can add, so callers
		// never receive "".
		colNodeKeys.remove("");
		return colNodeKeys;

	}

    /**
     * Keeps the line's filtered map in step, keyed by distribution group id. For example, 5 nodes
     * that filter down to 3 store those 3, while 5 that stay 5 remove the entry. A set that grows
     * after filtering is left untouched.
     */
    private static void updateDistributionGroupDueToFiltering(String sDG, YFSPromiseLine oPromiseLine,
            Set colNodeKeys, int nodeCount) {
	    Map mFilteredDG = oPromiseLine.getPromiseLineExtension().getFilteredDistributionGroupMap();
        if(nodeCount > colNodeKeys.size()) {
            if(!mFilteredDG.containsKey(sDG)) {
                Set validNodes = new HashSet();
                // The set passed in is the caller's result object, so removing the empty key here
                // also changes what getNodeSet returns.
                colNodeKeys.remove("");
                if(colNodeKeys.size() > 0) {
                    validNodes.addAll(colNodeKeys);
                }
                mFilteredDG.put(sDG, validNodes);
            } else {
                // The stored set is refilled in place, so anything already holding that set object
                // sees the new contents.
                Set validNodes = (Set) mFilteredDG.get(sDG);
                validNodes.clear();
                colNodeKeys.remove("");
                if(colNodeKeys.size() > 0) {
                    validNodes.addAll(colNodeKeys);
                }
            }
        } else if (nodeCount == colNodeKeys.size()){
            if(mFilteredDG.containsKey(sDG)) {
                mFilteredDG.remove(sDG);
            }
        }
    }

    /**
     * Turns an entity name into an organization code. SellerNode uses the header organization,
     * ShipNode and ReceivingNode both use the line's receiving node, and PrimaryVendor uses the
     * item's primary supplier. The code is returned only when that organization is a node;
     * otherwise the result is "".
     */
    private static String getNodeUsingEntity(YFSContext oEnv,
            String sEntity, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
		String sOrg = "";
		if ("SellerNode".equalsIgnoreCase(sEntity)) {
			sOrg = oPromiseHeader.getOrganizationCode();
		}
		if ("ShipNode".equalsIgnoreCase(sEntity)) {
			sOrg = oPromiseLine.getReceiving_Node();
		}
		if ("ReceivingNode".equalsIgnoreCase(sEntity)) {
			sOrg = oPromiseLine.getReceiving_Node();
		}
		if ("PrimaryVendor".equalsIgnoreCase(sEntity) &&
		        !YFCCommon.isVoid(oPromiseLine.getItem_Id())) {
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			// The item is looked up by enterprise, item id, product class and UOM. A null item
			// leaves the code as "".
			YFS_Item oItem = oItemMgr.getItemDetails(oEnv,
					oPromiseHeader.getEnterpriseCode(), oPromiseLine
							.getItem_Id(), oPromiseLine
							.getProduct_Class(), oPromiseLine.getUom());
			if (oItem != null)
				sOrg = oItem.getPrimary_Supplier();
		}

		if (!YFCCommon.isVoid(sOrg) && isOrgNode(oEnv, sOrg)) {
			return sOrg;
		}
		return "";

	}

    /**
     * True when the organization with this code is flagged as a node.
     */
    private static boolean isOrgNode(YFSContext oEnv, String sOrgCode) {
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, sOrgCode);
		return oOrg.isNode();
	}

    /**
     * Direction "F" matches the input nodes against TO_ORG_CODE and returns FROM_ORG_CODE values.
     * Any other direction, including null, matches against FROM_ORG_CODE and returns TO_ORG_CODE
     * values. The returned list can hold duplicates; callers add it into sets.
     */
    private static List getNodesFromRelationship(YFSContext oEnv,
                                                 String sRelationshipType, String sDirection, List NodeTypes,
                                                 List Nodes) {
		List colNodeKeys = new ArrayList();
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendString("RELATIONSHIP_TYPE_ID", "=", sRelationshipType);
		// Starts as an empty builder, so the node-type condition is appended only when a type list
		// produced a clause that hasQueryAdded reports.
		PLTQueryBuilder sNodeTypeFilter = new PLTQueryBuilder(false);
		if (NodeTypes != null && NodeTypes.size() > 0) {
			sNodeTypeFilter = getInClause(getNodesFromNodeType(oEnv, NodeTypes));
		}

		if ("F".equalsIgnoreCase(sDirection)) {
			// Returns an empty list with no query when there are no seed nodes.
			if(Nodes == null || Nodes.size() <=0) {
				return colNodeKeys ;
			}
			sWhere.appendAND().append(" TO_ORG_CODE").appendQueryBuilder(
					getInClause(Nodes));
			if (sNodeTypeFilter.hasQueryAdded()) {
				sWhere.appendAND().append(" FROM_ORG_CODE").appendQueryBuilder(
						sNodeTypeFilter);
			}
			List colNodes = YFS_Org_RelationshipDBHome.getInstance()
					.listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
			Iterator itr = colNodes.iterator();
			while (itr.hasNext()) {
				YFS_Org_Relationship oRel = (YFS_Org_Relationship) itr.next();
				colNodeKeys.add(oRel.getFrom_Org_Code());
			}

		} else {
			if(Nodes == null || Nodes.size() <=0) {
				return colNodeKeys ;
			}
			sWhere.appendAND().append(" FROM_ORG_CODE").appendQueryBuilder(
					getInClause(Nodes));
			if (sNodeTypeFilter.hasQueryAdded()) {
				sWhere.appendAND().append(" TO_ORG_CODE").appendQueryBuilder(
						sNodeTypeFilter);
			}
			List colNodes = YFS_Org_RelationshipDBHome.getInstance()
					.listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
			Iterator itr = colNodes.iterator();
			while (itr.hasNext()) {
				YFS_Org_Relationship oRel = (YFS_Org_Relationship) itr.next();
				colNodeKeys.add(oRel.getTo_Org_Code());
			}

		}
		cat.debug("RelationshipType: " + sRelationshipType + " Direction:"
				+ sDirection + "NodeTypes:" + NodeTypes + "InputNodes" + Nodes);
		cat.debug("The following Nodes added from Rel:" + colNodeKeys);
		return colNodeKeys;

	}

    /**
     * Selects every ship node whose NODE_TYPE is in the given list and returns their shipnode
     * keys.
     */
    private static Set getNodesFromNodeType(YFSContext oEnv, List colNodeTypes) {
		Set colNodeKeys = new HashSet();
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		sWhere.append("WHERE NODE_TYPE").appendQueryBuilder(getInClause(colNodeTypes));

		List colNodes = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv,
				sWhere, Integer.MAX_VALUE);
		Iterator itr = colNodes.iterator();
		while (itr.hasNext()) {
			YFS_Ship_Node oNode = (YFS_Ship_Node) itr.next();
			colNodeKeys.add(oNode.getShipnode_Key());
		}
		cat.debug("nodeTypes:" + colNodeTypes.toString() + "Nodes:"
				+ colNodeKeys.toString());
		return colNodeKeys;
	}

    /**
     * Builds a clause such as " IN ('', 'A', 'B') ". The leading empty literal lets each value
     * carry its own comma prefix. Single quotes are doubled, so O'Neil becomes 'O''Neil'. An empty
     * collection gives an empty builder.
     */
    private static PLTQueryBuilder getInClause(Collection colStrings) {
		PLTQueryBuilder sbAndClause = new PLTQueryBuilder(false);
		if (!colStrings.isEmpty()) {
			// starts with an empty literal so every value can be prefixed by a comma
			sbAndClause.append(" IN (''");
			Iterator itr = colStrings.iterator();

			while (itr.hasNext()) {
				String s = (String) itr.next();
				if (s != null) {
					s = s.replace("'", "''");
				}
				sbAndClause.append(", '").append(s).append("'");
			}
			sbAndClause.append(") ");
		}
		return sbAndClause;
	}

	/**
	 * Process any additional attributes
	 * 	- Idle Asset Source, Radius and Available Capacity Percentage
	 * 
	 * @param oEnv
	 * @param oPromiseLine
	 * @param oTemplate
	 * @param oCriteria
	 * @param colNodeKeys
	 * @return Set of String
	 */
	public static Set processAdditionalAttributes(YFSContext oEnv,
			YFSPromiseLine oPromiseLine, YFSPromiseSrcTemplate oTemplate,
			YFSPromiseSourcingCriteria oCriteria, Set colNodeKeys) {
		// The filters are chained: each one receives the previous output. If none apply, the input
		// set is returned as it is.
		Set colOutNodeKeys = colNodeKeys;
		
		// Only the exact value "Y" turns the idle-asset filter on.
		if(!YFCCommon.isVoid(oTemplate.getAddtlAttribute("IdleAsset")) &&
				YFCCommon.equals(oTemplate.getAddtlAttribute("IdleAsset"), "Y")) {
			colOutNodeKeys= filterNodeKeysByIdleAssets(oEnv, oPromiseLine, colOutNodeKeys);
		}
		if(!YFCCommon.isVoid(oTemplate.getAddtlAttribute("Radius"))) {
			// Double.valueOf throws NumberFormatException for a non-numeric radius. Filtering
			// happens only for a positive radius and a non-empty set.
			Double d = Double.valueOf(oTemplate.getAddtlAttribute("Radius"));
			if(d > 0 && colOutNodeKeys.size() > 0) {
				colOutNodeKeys = filterNodeKeysByRadius(oEnv, oPromiseLine.getShipToPersonInfo(), colOutNodeKeys, d,
						oTemplate.getAddtlAttribute("RadiusUOM"), oPromiseLine.getPromiseHeader().getEnterpriseCode());
			}
		}
		
		// The capacity filter needs all three conditions: the template attribute, a percentage set
		// on the rule detail, and capacity checking enabled on the header.
		if (!YFCCommon.isVoid(oTemplate.getAddtlAttribute("AvailableCapacityPercentage"))
				&& !YFCCommon.equals(oCriteria.getAvailableCapacityPercentage(), YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET)
				&& oPromiseLine.getPromiseHeader().isCheckCapacity()) {
			colOutNodeKeys = filterNodeKeysForNodeCapacity(oEnv, oPromiseLine, oCriteria, colOutNodeKeys);
		}
		
		return colOutNodeKeys;
	}

	/**
	 * Nodes without resource pools always pass. Otherwise the node's best daily capacity factor
	 * must reach the percentage. For example, with 40 percent and 3 days, factors of 0.2 and then
	 * 0.5 stop the scan after day two, and 50 is at least 40, so the node is kept.
	 */
	private static Set filterNodeKeysForNodeCapacity(YFSContext oEnv, YFSPromiseLine oPromiseLine,
			YFSPromiseSourcingCriteria oCriteria, Set<String> colNodeKeys) {
		YFSPromiseResourcePool oPromiseResPool;
		cat.beginTimer("filterNodeKeysForNodeCapacity");
		Set<String> colOutNodeKeys = new HashSet<String>();
		int iDays = oCriteria.getDaysForAvailableCapacityPercentage();
		// The window ends iDays after now, using the header's date cache. A merchandise line with
		// a ship-end timestamp uses that timestamp instead.
		YDate dateMax = oPromiseLine.getPromiseHeader().getDateCache().getDate(
								oPromiseLine.getPromiseHeader().getNow().getYDate(), iDays);
		if(oPromiseLine.isMerchandiseLine() && !YFCCommon.isVoid(((YFSPromiseProdLine) oPromiseLine).getShipEndTS())){
			dateMax = ((YFSPromiseProdLine) oPromiseLine).getShipEndTS().getYDate();
		}
		// Converts the percentage to a fraction, so 40 becomes 0.4, to compare with the daily
		// factors.
		double dAvailCapacityFactor = oCriteria.getAvailableCapacityPercentage()/100.0;
		YFSPromiseHeader oPromiseHeader = oPromiseLine.getPromiseHeader();	
		Iterator<String> i = colNodeKeys.iterator();
		while (i.hasNext()) {
			String sNode = i.next();
			YFSPromiseNode oNode = oPromiseLine.getPromiseHeader().getWithCreatingPromiseNode(sNode);
			// Pools are found and attached only when the promise node has none yet, so later lines
			// reuse what is already on the node.
			if (oNode.getColResourcePools().isEmpty()) {
				Collection<YFS_Res_Pool> colResPool = findResourcePools(oEnv, oPromiseLine, sNode);
				for (YFS_Res_Pool oResPool: colResPool) {
					oPromiseResPool = oPromiseHeader.getAndAddIfReqResourcePool(oResPool);
					oNode.addResourcePool(oPromiseResPool);
				}
				
			}
			if (oNode.getColResourcePools().isEmpty()) {
				colOutNodeKeys.add(sNode);
				continue;
			}
			// The value -1 marks that no day was scanned, which happens when iDays is zero or
			// less; such a node is kept.
			double dMaxAvailability = -1;	
			for (YFSPromiseResourcePool promiseResPool : oNode.getColResourcePools()) {
				// Capacity availability is read for each pool over now to dateMax before the
				// per-day factors are taken from the header.
				YFSPromiseEngineSrvcReads.readCapacityAvailability(oEnv, oPromiseHeader, promiseResPool, new ArrayList(), 
						oPromiseHeader.getNow().getYDate(), dateMax);				
			}
			// The scan stops early once any day reaches the required fraction, because later days
			// cannot change the outcome.
			for(int j=0; j< iDays && 
					(YFCDoubleUtils.lessThan(dMaxAvailability, dAvailCapacityFactor)); 
					j++) {
				YDate oDate = oPromiseHeader.getDateCache().getDate(
						oPromiseHeader.getNow().getYDate(), j);					
				Double dExistingFactor = oPromiseHeader.getAvailNodeCapacityFactor(sNode, oDate, false);					
				dMaxAvailability = Math.max(dMaxAvailability, dExistingFactor.doubleValue());							
			}						
			if (YFCDoubleUtils.equals(-1.0, dMaxAvailability) || 
					YFCDoubleUtils.greaterThanEqualTo(dMaxAvailability*100.0, oCriteria.getAvailableCapacityPercentage())) {
				colOutNodeKeys.add(sNode);
			} else {
				cat.debug(sNode + " is filtered as not enough node capacity available.");
			}		
		}
		cat.endTimer("filterNodeKeysForNodeCapacity");
		return colOutNodeKeys;		
	}

	/**
	 * Looks up pools for this one node. A replenishment line with no promise item on its extension
	 * falls back to the header's already-created product item; that branch casts the line to
	 * YFSPromiseProdLine.
	 */
	private static Collection<YFS_Res_Pool> findResourcePools(YFSContext oEnv, YFSPromiseLine oLine, String sNode) {
		Set<String> nodeSet = new HashSet<String>();
		nodeSet.add(sNode);		
		YFSPromiseItem oPromiseItem = oLine.getPromiseLineExtension().getPromiseItem();
		if (YFCCommon.isVoid(oPromiseItem) &&
				YFCCommon.equals(oLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
			YFSPromiseHeader oPromiseHeader = oLine.getPromiseHeader();	
            oPromiseItem =  oPromiseHeader.getAlreadyCreatedProdItem(oPromiseHeader.getItemKeyFromPromiseLine((YFSPromiseProdLine) oLine), (YFSPromiseProdLine) oLine);
		}
		return YFSPromiseEngineInvReads.findResourcePools(oEnv, oLine.getPromiseHeader(), oPromiseItem, nodeSet);
	}

	/**
	 * Keeps only the input nodes that also appear in the idle-asset node list for the header
	 * organization's inventory organization and the line's item, UOM and product class.
	 */
	private static Set filterNodeKeysByIdleAssets(YFSContext oEnv,
			YFSPromiseLine oPromiseLine, Set colNodeKeys) {
		String sInvOrgCode = oPromiseLine.getPromiseHeader().getOrganization().getInventory_Organization_Code();
		List colIdleNodes = INVFactory.getCache(oEnv).getInventoryNodeControlNodesForIdleAsset
								(oEnv, sInvOrgCode, oPromiseLine.getItem_Id(), oPromiseLine.getUom(), oPromiseLine.getProduct_Class());
		Set colOutNodeKeys = new HashSet();		
		Iterator i = colIdleNodes.iterator();
		while(i.hasNext()) {
			String sNode = (String) i.next();
			if (colNodeKeys.contains(sNode)) {
				colOutNodeKeys.add(sNode);
			}
		}
		return colOutNodeKeys;
	}	

	/**
	 * filter Node keys based on the actual radius (i.e. distance)
	 * 
	 * @param oPI
	 * @param colNodeKeys
	 * @param dRadius
	 * @param sDistanceUOM
	 * @return Filtered Set
	 */
    private static Set filterNodeKeysByRadius(YFSContext oEnv, YFS_Person_Info oPI, Set colNodeKeys, double dRadius, String sDistanceUOM, String sEnterpriseCode) {
    	// The cache call gets an empty set to fill, and whatever it adds is the result. If it adds
    	// nothing, an empty set comes back.
    	Set colOutput = new HashSet();
    	OMPFactory.getCache(oEnv).getSurroundingNodes(oEnv, colNodeKeys, colOutput, oPI, dRadius, sDistanceUOM, sEnterpriseCode);
    	return colOutput;    	
    }
	
}
