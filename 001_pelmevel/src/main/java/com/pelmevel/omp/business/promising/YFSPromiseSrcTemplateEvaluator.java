/*
 * Resolves one sourcing rule detail into the set of candidate ship node keys for one promise line.
 * getNodeSet picks a branch by the detail's base template type. Some types take nodes straight
 * from the detail, the item, a distribution group or the multi-hop fulfillment graph. The
 * relationship types query organization relationships through getNodesFromRelationship, which
 * builds SQL IN lists with getInClause. Every type except Distribution_Group, Specific_Node and
 * Primary_Vendor needs a parsed template from the shared template manager, and the result then
 * passes through the optional idle-asset and radius filters in processAdditionalAttributes before
 * empty keys are dropped.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.YFSMultiStopTransferManager;
import com.pelmevel.shared.dbclasses.YFS_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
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
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.business.path.YSCMultiStopGraphManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSPromiseSrcTemplateEvaluator implements OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseSrcTemplateEvaluator.class);

	public YFSPromiseSrcTemplateEvaluator() {
		super();
	}

	public static void main(String[] args) {

	}

	/**
	 * 
	 * Returns the node key set that satisfies this constraint
	 * 
	 */
	public static Set getNodeSet(YFSContext oEnv, YFS_Sourcing_Rule_Detail oDtl, YFSPromiseHeader oPromiseHeader,
			YFSPromiseLine oPromiseLine) {

		// Create an empty Node set
		Set colNodeKeys = new HashSet();

		// The base template type alone chooses the branch below; the comparisons ignore case.
		String sTemplateType = oDtl.getBaseTemplateType();
		YFSPromiseSrcTemplate oTemplate = null;
		
		
		// The template is read only when the detail asks for it, otherwise oTemplate stays null
		// and only the first three template types can produce nodes.
		if(oDtl.getNeedToReadTemplate())
		{
		YFSPromiseSrcTemplateManager oSrcTemplateManager = YFSPromiseSrcTemplateManager.getInstance();
		oTemplate = oSrcTemplateManager.getSourcingTemplate(oDtl);
		}
		
		// Sourcing is resolved under the configuration organization for the header's enterprise
		// rather than the enterprise itself, and both internally and externally sourced nodes of
		// the distribution rule are kept.
		if ("Distribution_Group".equalsIgnoreCase(sTemplateType)) {
			YFS_Organization configEnterprise = YFSPromiseEngine.getConfigOrganizationForSourcing(oEnv, oPromiseHeader
					.getEnterprise(), oPromiseHeader);

			YFSSourcingStruct oSourcingStruct = INVFactory.getInstance().getSourcingStructForOrganization(
					oEnv,
					configEnterprise.getOrganization_Code(),
					oDtl.getDistribution_Rule_Id(),
					oPromiseLine.getItem_Id(),
					oPromiseLine.getUom(),
					oPromiseLine.getProduct_Class(),
					oPromiseHeader.getItemOrganizationCode());

			colNodeKeys.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
			colNodeKeys.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
			

		} else if ("Specific_Node".equalsIgnoreCase(sTemplateType)) {
			// The detail's from-node key is added as is, without checking that it is a node; a
			// void key is removed at the end along with any other empty string.
			colNodeKeys.add(oDtl.getFROM_Node_Key());
		} else if ("Primary_Vendor".equalsIgnoreCase(sTemplateType)) {
			String sNode = getNodeUsingEntity(oEnv, "PrimaryVendor", oPromiseHeader, oPromiseLine);
			if (!YFCCommon.isVoid(sNode)) {
				colNodeKeys.add(sNode);
			}
		} else if (oTemplate == null) {
			// Reached when the type is none of the first three and no template was read, so every
			// later branch, which dereferences oTemplate, is skipped and the set stays empty.
			cat.debug("Invalid Sourcing Template XML");
		} else if ("All_Nodes_Of_Type".equalsIgnoreCase(sTemplateType)) {
			if (!YFCCommon.isVoid(oTemplate.getNodeTypeListByArgID("NODE_TYPE_1"))) {
				colNodeKeys.addAll(getNodesFromNodeType(oEnv, oTemplate.getNodeTypeListByArgID("NODE_TYPE_1")));
			} else {
				cat.debug("Invalid Sourcing Template XML");
			}

		} else if ("Seller_Nodes_Relationship".equalsIgnoreCase(sTemplateType)) {
			List colNodes = new ArrayList();
			// getNodeUsingEntity returns an empty string when the seller organization is not a
			// node, and that empty string still goes into the IN list passed to the relationship
			// query.
			colNodes.add(getNodeUsingEntity(oEnv, "SellerNode", oPromiseHeader, oPromiseLine));
			if (!YFCCommon.isVoid(oTemplate.getRelationshipTypeByArgID("ORG_REL_1"))) {
				colNodeKeys.addAll(getNodesFromRelationship(oEnv, oTemplate.getRelationshipTypeByArgID("ORG_REL_1"),
						oTemplate.getDirectionByArgID("ORG_REL_1"), null, colNodes));
			} else {
				cat.debug("Invalid Sourcing Template XML");
			}
		} else if ("Ship_Nodes_Relationship".equalsIgnoreCase(sTemplateType)) {
			List colNodes = new ArrayList();
			colNodes.add(getNodeUsingEntity(oEnv, "ShipNode", oPromiseHeader, oPromiseLine));
			if (!YFCCommon.isVoid(oTemplate.getRelationshipTypeByArgID("ORG_REL_1"))) {
				//FindOut if multistop transfers is enabled.
				//Which relationship type is set as Multi-hop relationship in the configuration
				String sRelTypeForMulti=YSCMultiStopGraphManager.getInstance().getRelationshipTypeForMultiHop(oEnv,oPromiseHeader.getEnterpriseCode());
               
				//If the template's relationship type is equal to the Multihop relationship type, then load for multistop.
			   if (YFCCommon.equals(sRelTypeForMulti,oTemplate.getRelationshipTypeByArgID("ORG_REL_1")))
			   {
			      cat.debug("Adding nodes based on multi hop relationship");
			      //Load Rules based on multistop
			      YFSMultiStopTransferManager mgr= new YFSMultiStopTransferManager(oPromiseHeader.getFulfillmentNetworkGraph(),oPromiseHeader.getEnterpriseCode());
			      //colNodes is expected to have one Node in this list.
			      for (Iterator i=colNodes.iterator();i.hasNext();)
				{ 
					// colNodes holds exactly one entry here, the line's receiving node or an empty
					// string, so the loop runs once.
					String sNode=(String)i.next();
					//Get all nodes that's downstream the array of Nodes
					colNodeKeys.addAll(mgr.getNodesThatFulfillSpecifiedNode(oEnv,sNode));
				}
			   }
			  else
				{	//If multistop is not enabled for the relationship type, then load nodes from the relationship.
					cat.debug("Adding nodes based on sourcing rule detail");
					colNodeKeys.addAll(getNodesFromRelationship(oEnv, oTemplate.getRelationshipTypeByArgID("ORG_REL_1"),
							oTemplate.getDirectionByArgID("ORG_REL_1"), null, colNodes));
				}
			} else {
				cat.debug("Invalid Sourcing Template XML");
			}

		} else if ("Receiving_Nodes_Relationship".equalsIgnoreCase(sTemplateType)) {
			List colNodes = new ArrayList();
			colNodes.add(getNodeUsingEntity(oEnv, "ReceivingNode", oPromiseHeader, oPromiseLine));
			if (!YFCCommon.isVoid(oTemplate.getRelationshipTypeByArgID("ORG_REL_1"))) {
				colNodeKeys.addAll(getNodesFromRelationship(oEnv, oTemplate.getRelationshipTypeByArgID("ORG_REL_1"),
						oTemplate.getDirectionByArgID("ORG_REL_1"), null, colNodes));

			} else {
				cat.debug("Invalid Sourcing Template XML");
			}
		} else if ("All_Node_Types_Ship_Node_Relationship".equalsIgnoreCase(sTemplateType)) {
			List colNodes = new ArrayList();
			colNodes.add(getNodeUsingEntity(oEnv, "ShipNode", oPromiseHeader, oPromiseLine));
			// All three template arguments must be present; if any is void, no query runs and the
			// set stays empty.
			if (!YFCCommon.isVoid(oTemplate.getRelationshipTypeByArgID("ORG_REL_1"))
					&& !YFCCommon.isVoid(oTemplate.getRelationshipTypeByArgID("ORG_REL_2"))
					&& !YFCCommon.isVoid(oTemplate.getNodeTypeListByArgID("NODE_TYPE_1"))) {
				// Two hops: the inner call follows ORG_REL_2 from the receiving node, then
				// ORG_REL_1 is followed from those results, keeping only organizations whose codes
				// are keys of ship nodes of the NODE_TYPE_1 types.
				colNodeKeys.addAll(getNodesFromRelationship(oEnv, oTemplate.getRelationshipTypeByArgID("ORG_REL_1"),
						oTemplate.getDirectionByArgID("ORG_REL_1"), oTemplate.getNodeTypeListByArgID("NODE_TYPE_1"),
						(getNodesFromRelationship(oEnv, oTemplate.getRelationshipTypeByArgID("ORG_REL_2"), oTemplate
								.getDirectionByArgID("ORG_REL_2"), null, colNodes))));

			} else {
				cat.debug("Invalid Sourcing Template XML");
			}
		}

		// Now, we need to add additional attributes
		if ((oTemplate != null) && oTemplate.hasAddtlAttributes()) {
			// The set is replaced by the filtered one, so later steps see only nodes that passed
			// the idle-asset and radius checks.
			colNodeKeys = processAdditionalAttributes(oEnv, oPromiseLine, oTemplate, colNodeKeys);
		}

		// Drops the empty string that getNodeUsingEntity returns for a non-node, so callers never
		// receive a blank key.
		colNodeKeys.remove("");
		return colNodeKeys;
	}

	/**
	 * Maps an entity name to an organization code and returns it only when that organization is a
	 * node, else an empty string. ShipNode and ReceivingNode both read the line's receiving node;
	 * PrimaryVendor looks up the item's primary supplier and is skipped when the line has no item
	 * id. An unknown entity name yields an empty string.
	 */
	private static String getNodeUsingEntity(YFSContext oEnv, String sEntity, YFSPromiseHeader oPromiseHeader,
			YFSPromiseLine oPromiseLine) {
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
		if ("PrimaryVendor".equalsIgnoreCase(sEntity) && !YFCCommon.isVoid(oPromiseLine.getItem_Id())) {
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			YFS_Item oItem = oItemMgr.getItemDetails(oEnv, oPromiseHeader.getEnterpriseCode(), oPromiseLine
					.getItem_Id(), oPromiseLine.getProduct_Class(), oPromiseLine.getUom());
			if (oItem != null) {
				sOrg = oItem.getPrimary_Supplier();
			}
		}

		if (!YFCCommon.isVoid(sOrg)) {
			if (isOrgNode(oEnv, sOrg)) {
				return sOrg;
			}
		}
		return "";
	}

	private static boolean isOrgNode(YFSContext oEnv, String sOrgCode) {
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, sOrgCode);
		return oOrg.isNode();
	}

	/**
	 * Returns the organization codes at the other end of relationships of one type that touch any
	 * of the given nodes, optionally limited to codes among ship node keys of the given node
	 * types. An empty or null node list returns an empty list without querying.
	 */
	private static List getNodesFromRelationship(YFSContext oEnv, String sRelationshipType, String sDirection,
			List NodeTypes, List Nodes) {
		List colNodeKeys = new ArrayList();
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendString("RELATIONSHIP_TYPE_ID", "=", sRelationshipType);
		PLTQueryBuilder sNodeTypeFilter = new PLTQueryBuilder(false);
		// The node-type filter is built once and later applied to the result column only if the
		// builder reports that it holds a query.
		if (NodeTypes != null && NodeTypes.size() > 0) {
			sNodeTypeFilter = getInClause(getNodesFromNodeType(oEnv, NodeTypes));
		}

		// With "F" the input nodes are matched on TO_ORG_CODE and FROM_ORG_CODE is returned; any
		// other value, including null, runs the reverse query. For example, relationships A to X
		// and B to X with input X in direction F yield A and B.
		if ("F".equalsIgnoreCase(sDirection)) {// FORWARD Relationship
			if (Nodes != null && Nodes.size() > 0) {
				sWhere.appendAND().append(" TO_ORG_CODE").appendQueryBuilder(getInClause(Nodes));
				if (sNodeTypeFilter.hasQueryAdded()) {
					sWhere.appendAND().append(" FROM_ORG_CODE").appendQueryBuilder(sNodeTypeFilter);
				}
				// Integer.MAX_VALUE as the row limit reads every matching relationship row.
				List colNodes = YFS_Org_RelationshipDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
				Iterator itr = colNodes.iterator();
				while (itr.hasNext()) {
					YFS_Org_Relationship oRel = (YFS_Org_Relationship) itr.next();
					colNodeKeys.add(oRel.getFrom_Org_Code());
				}
			} else {
				return colNodeKeys;
			}
		} else {// REVERSE Relationship
			if (Nodes != null && Nodes.size() > 0) {
				sWhere.appendAND().append(" FROM_ORG_CODE").appendQueryBuilder(getInClause(Nodes));
				if (sNodeTypeFilter.hasQueryAdded()) {
					sWhere.appendAND().append(" TO_ORG_CODE").appendQueryBuilder(sNodeTypeFilter);
				}
				List colNodes = YFS_Org_RelationshipDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
				Iterator itr = colNodes.iterator();
				while (itr.hasNext()) {
					YFS_Org_Relationship oRel = (YFS_Org_Relationship) itr.next();
					colNodeKeys.add(oRel.getTo_Org_Code());
				}
			} else {
				return colNodeKeys;
			}
		}

		cat.debug("RelationshipType: " + sRelationshipType + " Direction:" + sDirection + "NodeTypes:" + NodeTypes + "InputNodes" + Nodes);
		cat.debug("The following Nodes added from Rel:" + colNodeKeys);

		return colNodeKeys;
	}

	/**
	 * Returns the keys of all ship nodes whose node type is in the given list, as a set so
	 * duplicates collapse.
	 */
	private static Set getNodesFromNodeType(YFSContext oEnv, List colNodeTypes) {
		Set colNodeKeys = new HashSet();

		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		// For types T1 and T2 the where text becomes WHERE NODE_TYPE IN ('', 'T1', 'T2').
		sWhere.append("WHERE NODE_TYPE").appendQueryBuilder(getInClause(colNodeTypes));
		List colNodes = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);

		Iterator itr = colNodes.iterator();
		while (itr.hasNext()) {
			YFS_Ship_Node oNode = (YFS_Ship_Node) itr.next();
			colNodeKeys.add(oNode.getShipnode_Key());
		}

		cat.debug("nodeTypes:" + colNodeTypes.toString() + "Nodes:" + colNodeKeys.toString());
		return colNodeKeys;
	}

	/**
	 * Builds an IN list that starts with an empty literal so every real value can be written with
	 * a leading comma. For ["N1", "O'K"] it yields " IN ('', 'N1', 'O''K') "; for an empty
	 * collection the builder is left without text.
	 */
	private static PLTQueryBuilder getInClause(Collection colStrings) {
		PLTQueryBuilder sbAndClause = new PLTQueryBuilder(false);
		if (!colStrings.isEmpty()) {
			sbAndClause.append(" IN (''");
			for (Iterator itr = colStrings.iterator(); itr.hasNext();) {
				String s = (String) itr.next();
				// Double single quotes so a value cannot end the SQL literal
				sbAndClause.append(", '").append(s == null ? null : s.replace("'", "''")).append("'");
			}
			sbAndClause.append(") ");
		}
		return sbAndClause;
	}

	/**
	 * Applies the template's extra filters in a fixed order: idle assets first, then radius, so
	 * the radius search only sees nodes that survived the idle-asset filter.
	 */
	public static Set processAdditionalAttributes(YFSContext oEnv, YFSPromiseLine oPromiseLine,
			YFSPromiseSrcTemplate oTemplate, Set colNodeKeys) {

		// With no filter requested, the caller's own set is returned unchanged.
		Set colOutNodeKeys = colNodeKeys;

		// Is it asked for Idle Assets?
		if (!YFCCommon.isVoid(oTemplate.getAddtlAttribute("IdleAsset"))
				&& YFCCommon.equals(oTemplate.getAddtlAttribute("IdleAsset"), "Y")) {
			colOutNodeKeys = filterNodeKeysByIdleAssets(oEnv, oPromiseLine, colOutNodeKeys);
		}

		// Are we doing Radial search?
		if (!YFCCommon.isVoid(oTemplate.getAddtlAttribute("Radius"))) {
			// Double.valueOf throws NumberFormatException for text that is not a number. A radius
			// of zero or less, or an empty set, skips the search.
			Double d = Double.valueOf(oTemplate.getAddtlAttribute("Radius"));
			if (d > 0 && colOutNodeKeys.size() > 0) {
				// Call OMP API to find Surrounding Nodes
				// Getting ship to address
				colOutNodeKeys = filterNodeKeysByRadius(oEnv, oPromiseLine.getShipToPersonInfo(), colOutNodeKeys, d,
						oTemplate.getAddtlAttribute("RadiusUOM"), oPromiseLine.getPromiseHeader().getEnterpriseCode());
			}
		}

		return colOutNodeKeys;
	}

	/**
	 * Keeps only nodes that appear both in the input set and in the inventory organization's
	 * idle-asset node list for this item, UOM and product class.
	 */
	private static Set filterNodeKeysByIdleAssets(YFSContext oEnv, YFSPromiseLine oPromiseLine, Set colNodeKeys) {

		String sInvOrgCode = oPromiseLine.getPromiseHeader().getOrganization().getInventory_Organization_Code();

		// The inventory organization code comes from the header's organization, not from the line.
		List colIdleNodes = INVFactory.getCache(oEnv).getInventoryNodeControlNodesForIdleAsset(oEnv, sInvOrgCode,
				oPromiseLine.getItem_Id(), oPromiseLine.getUom(), oPromiseLine.getProduct_Class());

		Set colOutNodeKeys = new HashSet();
		for (Iterator i = colIdleNodes.iterator(); i.hasNext();) {
			String sNode = (String) i.next();
			if (colNodeKeys.contains(sNode)) {
				colOutNodeKeys.add(sNode);
			}
		}
		return colOutNodeKeys;
	}

	/**
	 * The surrounding-node search writes its result into the new set passed in, which is then
	 * returned in place of the input.
	 */
	private static Set filterNodeKeysByRadius(YFSContext oEnv, YFS_Person_Info oPI, Set colNodeKeys, double dRadius,
			String sDistanceUOM, String sEnterpriseCode) {
		Set colOutput = new HashSet();
		OMPFactory.getCache(oEnv).getSurroundingNodes(oEnv, colNodeKeys, colOutput, oPI, dRadius, sDistanceUOM, sEnterpriseCode);
		return colOutput;

	}
}
