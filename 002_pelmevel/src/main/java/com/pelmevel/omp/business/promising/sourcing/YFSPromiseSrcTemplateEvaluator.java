/*
 * Works out which ship nodes a promise line may source from under one sourcing rule detail, and
 * applies node lists returned by an external sourcing user exit. getNodeSet picks nodes by the
 * detail's template type (distribution group, a fixed node, relationship queries, node types or
 * the user exit). It then drops nodes smart sourcing already handled and narrows the rest with
 * idle-asset, radius and capacity filters, recording exclusions in the sourcing audit cache. The
 * XML builders produce the user exit's input. getNodesFromUEOutput either reads a plain node list
 * or applies sourcing corrections to the line extension's active nodes, criteria, sequences,
 * distribution group map and supporting lines.
 */
package com.pelmevel.omp.business.promising.sourcing;

import com.pelmevel.omp.business.YFSMultiStopTransferManager;
import com.pelmevel.omp.business.order.schedule.YFSSchHeader;
import com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseAddNodesToPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseEngineInvReads;
import com.pelmevel.omp.business.promising.YFSPromiseEngineSrvcReads;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseItem;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineExtension;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseNode;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseResourcePool;
import com.pelmevel.omp.business.promising.YFSPromiseRuleManager;
import com.pelmevel.omp.business.promising.YFSPromiseSourcingCriteria;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcAssocFI;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.shared.dbclasses.YFS_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetSourcedFromNodesExternallyUE;
import com.pelmevel.ysc.business.path.YSCMultiStopGraphManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods and no per-instance state; the state these methods read and change
 * lives in the promise header and the promise line extension passed to them.
 */
public class YFSPromiseSrcTemplateEvaluator implements OMPConstants {
  /**
   * Logger for debug output and for the named timers that bracket getNodeSet and the filter
   * methods.
   */
  private static YFCLogCategory cat = YFCLogCategory
      .instance(YFSPromiseSrcTemplateEvaluator.class);

  
  /**
   * Returns the node keys one sourcing rule detail makes eligible for a promise line.
   * Distribution_Group, Specific_Node and Primary_Vendor need no template. Every other type needs
   * the template read at the start, and adds nothing when the template is missing or lacks a
   * required argument. The raw set is audited, trimmed of smart-sourcing nodes and filtered by
   * additional attributes. For example, a five-node distribution group whose radius filter keeps
   * two returns those two and records them in the filtered distribution group map.
   */
  public static Set getNodeSet(YFSContext oEnv,
      YFS_Sourcing_Rule_Detail oDtl, YFSPromiseHeader oPromiseHeader,
      YFSPromiseLine oPromiseLine) {
    cat.beginTimer("getNodeSet");
    Set colNodeKeys = new HashSet();
    String sTemplateType = oDtl.getBaseTemplateType();
    YFSPromiseSrcTemplate oTemplate = null;

    // The template is loaded only when the detail asks for it; otherwise oTemplate stays null, and
    // any type that reads template arguments then falls into the null-template branch below.
    if (oDtl.getNeedToReadTemplate()) {

      YFSPromiseSrcTemplateManager oSrcTemplateManager = YFSPromiseSrcTemplateManager
          .getInstance();
      oTemplate = oSrcTemplateManager.getSourcingTemplate(oDtl);

    }
    if ("Distribution_Group".equalsIgnoreCase(sTemplateType)) {
      colNodeKeys.addAll(YFSPromiseSrcTemplateEvaluator
          .getNodesFromDistributionGroup(oEnv, oDtl, oPromiseHeader,
              oPromiseLine));
    }

    else if ("Specific_Node".equalsIgnoreCase(sTemplateType)) {
      // The detail's FROM node key is added as stored, without the node check that
      // getNodeUsingEntity applies to the entity-based types.
      colNodeKeys.add(oDtl.getFROM_Node_Key());
    }

    else if ("Primary_Vendor".equalsIgnoreCase(sTemplateType)) {
      // getNodeUsingEntity returns an empty string when the item has no primary supplier or the
      // supplier is not a node, and that case adds nothing.
      String sNode = getNodeUsingEntity(oEnv, "PrimaryVendor", oPromiseHeader,
          oPromiseLine);
      if (!YFCCommon.isVoid(sNode)) {
        colNodeKeys.add(sNode);
      }
    }

    else if (oTemplate == null) {
      // Reached for every template-dependent type when no template was loaded, because this test
      // sits after the three types that need none; the set stays empty.
      cat.debug("Invalid Sourcing Template XML");
    }

    else if ("All_Nodes_Of_Type".equalsIgnoreCase(sTemplateType)) {
      // NODE_TYPE_1 holds a list of node types; every ship node of those types becomes eligible
      // through one query on the ship node table.
      if (!YFCCommon.isVoid(oTemplate.getNodeTypeListByArgID("NODE_TYPE_1"))) {
        colNodeKeys.addAll(getNodesFromNodeType(oEnv, oTemplate
            .getNodeTypeListByArgID("NODE_TYPE_1")));
      } else {
        cat.debug("Invalid Sourcing Template XML");
      }
    }

    else if ("Seller_Nodes_Relationship"
        .equalsIgnoreCase(sTemplateType)) {

      // The seed list always holds exactly one entry, the seller organization or an empty string
      // when that organization is not a node, so the relationship query always runs.
      List colNodes = new ArrayList();
      colNodes.add(getNodeUsingEntity(oEnv, "SellerNode", oPromiseHeader,
          oPromiseLine));

      if (!YFCCommon.isVoid(oTemplate
          .getRelationshipTypeByArgID("ORG_REL_1"))) {
        colNodeKeys.addAll(getNodesFromRelationship(oEnv, oTemplate
            .getRelationshipTypeByArgID("ORG_REL_1"), oTemplate
            .getDirectionByArgID("ORG_REL_1"), null, colNodes));
      } else {
        cat.debug("Invalid Sourcing Template XML");
      }
    }

    else if ("Ship_Nodes_Relationship"
        .equalsIgnoreCase(sTemplateType)) {
      List colNodes = new ArrayList();
      colNodes.add(getNodeUsingEntity(oEnv, "ShipNode", oPromiseHeader,
          oPromiseLine));

      if (!YFCCommon.isVoid(oTemplate
          .getRelationshipTypeByArgID("ORG_REL_1"))) {
        // When the enterprise's multi-hop relationship type is the same as the template's
        // ORG_REL_1, nodes come from the header's fulfillment network graph through
        // YFSMultiStopTransferManager instead of a query on the relationship table.
        String sRelTypeForMulti = YSCMultiStopGraphManager.getInstance()
            .getRelationshipTypeForMultiHop(oEnv,
                oPromiseHeader.getEnterpriseCode());

        if (YFCCommon.equals(sRelTypeForMulti, oTemplate
            .getRelationshipTypeByArgID("ORG_REL_1"))) {
          cat.debug("Adding nodes based on multi hop relationship");
          YFSMultiStopTransferManager mgr = new YFSMultiStopTransferManager(
              oPromiseHeader.getFulfillmentNetworkGraph(), oPromiseHeader
                  .getEnterpriseCode());
          Iterator<String> i = colNodes.iterator();
          while (i.hasNext()) {
            colNodeKeys.addAll(mgr.getNodesThatFulfillSpecifiedNode(oEnv, i
                .next()));
          }
        } else {
          cat.debug("Adding nodes based on sourcing rule detail");
          colNodeKeys.addAll(getNodesFromRelationship(oEnv, oTemplate
              .getRelationshipTypeByArgID("ORG_REL_1"), oTemplate
              .getDirectionByArgID("ORG_REL_1"), null, colNodes));
        }

      } else {
        cat.debug("Invalid Sourcing Template XML");
      }

    }

    else if ("Receiving_Nodes_Relationship"
        .equalsIgnoreCase(sTemplateType)) {
      // ReceivingNode, like ShipNode, resolves to the line's receiving node, so this type differs
      // from Ship_Nodes_Relationship only in skipping the multi-hop check.
      List colNodes = new ArrayList();
      colNodes.add(getNodeUsingEntity(oEnv, "ReceivingNode", oPromiseHeader,
          oPromiseLine));
      if (!YFCCommon.isVoid(oTemplate
          .getRelationshipTypeByArgID("ORG_REL_1"))) {
        colNodeKeys.addAll(getNodesFromRelationship(oEnv, oTemplate
            .getRelationshipTypeByArgID("ORG_REL_1"), oTemplate
            .getDirectionByArgID("ORG_REL_1"), null, colNodes));
      } else {
        cat.debug("Invalid Sourcing Template XML");
      }
    }

    else if ("All_Node_Types_Ship_Node_Relationship"
        .equalsIgnoreCase(sTemplateType)) {
      List colNodes = new ArrayList();
      colNodes.add(getNodeUsingEntity(oEnv, "ShipNode", oPromiseHeader,
          oPromiseLine));
      // All three template arguments must be present; if any is void nothing is added.
      if (!YFCCommon.isVoid(oTemplate
          .getRelationshipTypeByArgID("ORG_REL_1"))
          && !YFCCommon.isVoid(oTemplate
              .getRelationshipTypeByArgID("ORG_REL_2"))
          && !YFCCommon
              .isVoid(oTemplate.getNodeTypeListByArgID("NODE_TYPE_1"))) {
        // Two hops. The inner call follows ORG_REL_2 from the receiving node with no type filter.
        // The outer call follows ORG_REL_1 from those results and keeps only codes found among the
        // ship-node keys of the NODE_TYPE_1 types. For example, ORG_REL_2 gives [DC1, DC2],
        // ORG_REL_1 from both gives [STORE1, DC3], and only STORE1 has a listed type, so the
        // result is {STORE1}.
        colNodeKeys
            .addAll(getNodesFromRelationship(
                oEnv,
                oTemplate.getRelationshipTypeByArgID("ORG_REL_1"),
                oTemplate.getDirectionByArgID("ORG_REL_1"),
                oTemplate.getNodeTypeListByArgID("NODE_TYPE_1"),
                getNodesFromRelationship(oEnv, oTemplate
                    .getRelationshipTypeByArgID("ORG_REL_2"), oTemplate
                    .getDirectionByArgID("ORG_REL_2"), null, colNodes)));
      } else {
        cat.debug("Invalid Sourcing Template XML");
      }
    }
    
    else if (YFCCommon.equals(sTemplateType, "Externally_Defined")) {
      Set<String> colNodes = getExternallyDefinedSourcingNodes(oEnv, oPromiseLine, oTemplate, oDtl);
      if(colNodes.size() > 0 ) {
        colNodeKeys.addAll(colNodes);
      }
    }

    // Eligible locations are audited before smart-sourcing removal and attribute filtering, so the
    // audit holds the unfiltered template result; the attribute filters record their own
    // exclusions.
    YFSSourcingAuditCacheManagerFactory.getCacheManager()
        .capturedEligibleLocations(oPromiseLine, colNodeKeys);

    // Nodes already evaluated by smart sourcing for this line are removed only when the template
    // allows smart sourcing; with no template, or one that disallows it, they stay eligible.
    if (oPromiseLine.getPromiseLineExtension()
        .getNodesProcessedBySmartSourcing() != null
        && oTemplate != null
        && oTemplate.isSmartSourcingAllowed()) {
      if (cat.isDebugEnabled()) {
        cat
            .debug("Following nodes have been "
                + "processed by smart sourcing and will not be considered again: "
                + oPromiseLine.getPromiseLineExtension()
                    .getNodesProcessedBySmartSourcing());
      }
      colNodeKeys.removeAll(oPromiseLine.getPromiseLineExtension()
          .getNodesProcessedBySmartSourcing());
    }

    YFSPromiseSourcingCriteria oCriteria = new YFSPromiseSourcingCriteria(
        oDtl);
    // Additional-attribute filters never run for Externally_Defined nodes, which come straight
    // from the user exit.
    if (oTemplate != null 
		&& oTemplate.hasAddtlAttributes()
		&& !YFCCommon.equals(sTemplateType, "Externally_Defined")) {
	      // The count is taken before filtering so the distribution group map can tell whether
	      // filtering dropped anything. The map is only updated for rules whose header purpose is
	      // SOURCING, when the unfiltered set was non-empty and the detail's template type relates
	      // to distribution groups.
	      int nodeCount = colNodeKeys.size();
	      colNodeKeys = processAdditionalAttributes(oEnv, oPromiseLine,
	          oTemplate, oCriteria, colNodeKeys);
	      if(YFCCommon.equals(oDtl.getSourcingRuleHeader().getPurpose(),"SOURCING") 
	    		  && nodeCount > 0
	    		  && oDtl.isDistributionGroupRelatedTemplateType())
        	  updateDistributionGroupDueToFiltering(oDtl.getDistribution_Rule_Id(), oPromiseLine, colNodeKeys, nodeCount);
    }

    
    // Removes any empty key a branch or filter left in the set, so the caller never receives one.
    colNodeKeys.remove("");
    if (cat.isDebugEnabled()) {
      cat.debug("NodeSet(" + colNodeKeys.size() + ")=" + colNodeKeys);
    }

    cat.endTimer("getNodeSet");
    return colNodeKeys;
  }

  /**
   * Returns the union of the internal and external sourced node keys of the detail's distribution
   * group. They are looked up in the sourcing-struct cache by configuration organization, group
   * id, item, unit of measure, product class and item organization. The set keeps a node listed in
   * both lists only once.
   */
  public static Collection<String> getNodesFromDistributionGroup(
      YFSContext oEnv, YFS_Sourcing_Rule_Detail oDtl,
      YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {

    cat.beginTimer("getNodesFromDistributionGroup");
    Set<String> colNodeKeys = new HashSet<String>();

    // The cache key uses the code of the configuration organization returned for the enterprise,
    // not the enterprise code itself.
    YFS_Organization configEnterprise = YFSPromiseUtil
        .getConfigOrganizationForSourcing(oEnv, oPromiseHeader
            .getEnterprise(), oPromiseHeader);

    YFSSourcingStruct oSourcingStruct = INVFactory.getInstance()
        .getSourcingStructCache().getSourcingStructForOrganization(oEnv,
            configEnterprise.getOrganization_Code(),
            oDtl.getDistribution_Rule_Id(), oPromiseLine.getItem_Id(),
            oPromiseLine.getUom(), oPromiseLine.getProduct_Class(),
            oPromiseHeader.getItemOrganizationCode());

    colNodeKeys.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
    colNodeKeys.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());

    cat.endTimer("getNodesFromDistributionGroup");
    return colNodeKeys;

  }

  /**
   * Keeps the line extension's filtered distribution group map in step with attribute filtering.
   * When filtering dropped nodes, the entry for the group holds the survivors; when nothing was
   * dropped the entry is removed. For example, nodeCount 5 with survivors {N1, N2} stores {N1, N2}
   * under the group id, while nodeCount 5 with five survivors removes the entry. When the set has
   * grown past nodeCount, neither branch runs.
   */
  public static void updateDistributionGroupDueToFiltering(
      String sDG, YFSPromiseLine oPromiseLine, Set colNodeKeys, int nodeCount) {
	  Map mFilteredDG = oPromiseLine.getPromiseLineExtension().getFilteredDistributionGroupMap();
	  if(nodeCount > colNodeKeys.size()) {
		  if(!mFilteredDG.containsKey(sDG)) {
			  Set validNodes = new HashSet();
			  // The empty key is removed from the caller's own set, not only from the copy stored
			  // in the map.
			  colNodeKeys.remove("");
			  if(colNodeKeys.size()>0) {
				  validNodes.addAll(colNodeKeys);
			  }
			  mFilteredDG.put(sDG, validNodes);
		  }
		  else {
			  // An existing entry is cleared and refilled in place, so any other holder of that
			  // same set sees the new survivors.
			  Set validNodes = (Set)mFilteredDG.get(sDG);
			  validNodes.clear();
			  colNodeKeys.remove("");
			  if(colNodeKeys.size()>0) {
				  validNodes.addAll(colNodeKeys);
			  }
		  }
	  }
	  else if(nodeCount == colNodeKeys.size()){
		  if(mFilteredDG.containsKey(sDG)) {
			  mFilteredDG.remove(sDG);
		  }
	  }
  }
  
  /** Returns the seller node, ship node, receiving node or primary vendor node for the given entity name */
  private static String getNodeUsingEntity(YFSContext oEnv, String sEntity,
      YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
    // Starts empty, so an unrecognized entity, a void item id or a missing item all end in an
    // empty string.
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

    // The primary vendor is the item's primary supplier, read from item details keyed by
    // enterprise, item id, product class and unit of measure.
    if ("PrimaryVendor".equalsIgnoreCase(sEntity)
        && !YFCCommon.isVoid(oPromiseLine.getItem_Id())) {
      YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();

      YFS_Item oItem;
      oItem = oItemMgr.getItemDetails(oEnv, oPromiseHeader.getEnterpriseCode(),
          oPromiseLine.getItem_Id(), oPromiseLine.getProduct_Class(),
          oPromiseLine.getUom());
      if (!(oItem == null)) {
        sOrg = oItem.getPrimary_Supplier();
      }

    }

    // An organization that is not a node still yields an empty string, which the Primary_Vendor
    // branch skips and the relationship branches pass on as their seed.
    if (!YFCCommon.isVoid(sOrg) && isOrgNode(oEnv, sOrg)) {
      return sOrg;

    }

    else {
      return "";
    }

  }

  /** Validates if the organization code is a node or not */
  private static boolean isOrgNode(YFSContext oEnv, String sOrgCode) {

    YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv,
        sOrgCode);
    return oOrg.isNode();

  }

  
  
  /**
   * Follows organization relationships of one type from the seed nodes. Direction F matches the
   * seeds against TO_ORG_CODE and returns FROM_ORG_CODE; any other direction, null included, does
   * the reverse. Given node types limit the returned side to ship-node keys of those types. A null
   * or empty seed list returns an empty list without a query. The result is a List, so a node
   * reached through several rows appears more than once until getNodeSet adds it to its set.
   */
  private static List getNodesFromRelationship(YFSContext oEnv,
      String sRelationshipType, String sDirection, List NodeTypes, List Nodes) {
    List colNodeKeys = new ArrayList();
    Set listNodesForNodeType = new HashSet();

    PLTQueryBuilder sWhere = new PLTQueryBuilder();

    // Every query starts from the relationship type; the direction-specific conditions are joined
    // to it with AND.
    sWhere.appendString("RELATIONSHIP_TYPE_ID", "=", sRelationshipType);
    new PLTQueryBuilder(false);

    // Node types are turned into ship-node keys first, because the relationship rows hold
    // organization codes rather than node types.
    if (!(NodeTypes == null) && NodeTypes.size() > 0) {
      listNodesForNodeType = getNodesFromNodeType(oEnv, NodeTypes);
    }

    if ("F".equalsIgnoreCase(sDirection)) {

      if (!(Nodes == null) && Nodes.size() > 0) {
        sWhere.appendAND().append(" TO_ORG_CODE").appendQueryBuilder(
            getInClause(Nodes));

        // When node types were given but no ship node has one of them, the key set is empty and no
        // type condition is added, so the query is not narrowed by type.
        if (listNodesForNodeType.size() > 0) {
          sWhere.appendAND().appendStringForIN(
              "FROM_ORG_CODE",
              (String[]) listNodesForNodeType
                  .toArray(new String[listNodesForNodeType.size()]));
        }

        // Integer.MAX_VALUE leaves the number of rows read effectively unbounded.
        List colNodes = YFS_Org_RelationshipDBHome.getInstance()
            .listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        Iterator itr = colNodes.iterator();
        while (itr.hasNext()) {
          YFS_Org_Relationship oRel = (YFS_Org_Relationship) itr.next();
          // Direction F reads relationships that point at the seeds, so the source side of each
          // row is collected.
          colNodeKeys.add(oRel.getFrom_Org_Code());
        }
      }

      else
        return colNodeKeys;

    }

    else {

      if (!(Nodes == null) && Nodes.size() > 0) {
        sWhere.appendAND().append(" FROM_ORG_CODE").appendQueryBuilder(
            getInClause(Nodes));

        if (listNodesForNodeType.size() > 0) {
          sWhere.appendAND().appendStringForIN(
              "TO_ORG_CODE",
              (String[]) listNodesForNodeType
                  .toArray(new String[listNodesForNodeType.size()]));
        }

        List colNodes = YFS_Org_RelationshipDBHome.getInstance()
            .listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        Iterator itr = colNodes.iterator();
        while (itr.hasNext()) {
          YFS_Org_Relationship oRel = (YFS_Org_Relationship) itr.next();
          // The reverse direction reads relationships leaving the seeds and collects the target
          // side of each row.
          colNodeKeys.add(oRel.getTo_Org_Code());
        }
      }

      else
        return colNodeKeys;
    }

    cat.debug("RelationshipType: " + sRelationshipType + " Direction:"
        + sDirection + "NodeTypes:" + NodeTypes + "InputNodes" + Nodes);
    if (cat.isDebugEnabled()) {
      cat.debug("The following Nodes added from Rel:" + colNodeKeys);
    }

    return colNodeKeys;
  }

  /**
   * Returns the ship-node keys of every node whose node type is in the given list, using one IN
   * query on the ship node table; every caller checks the list before calling.
   */
  private static Set getNodesFromNodeType(YFSContext oEnv, List colNodeTypes) {
    Set colNodeKeys = new HashSet();
    PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
    sWhere.append("WHERE NODE_TYPE").appendQueryBuilder(
        getInClause(colNodeTypes));

    List colNodes = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv,
        sWhere, Integer.MAX_VALUE);
    Iterator itr = colNodes.iterator();
    while (itr.hasNext()) {
      YFS_Ship_Node oNode = (YFS_Ship_Node) itr.next();
      colNodeKeys.add(oNode.getShipnode_Key());
    }

    if (cat.isDebugEnabled()) {
      cat.debug("nodeTypes:" + colNodeTypes.toString() + "Nodes:"
          + colNodeKeys.toString());
    }
    return colNodeKeys;
  }

  /**
   * Builds an SQL IN list from the strings. It opens with an empty literal so every real value can
   * be appended after a comma; for example, [N1, O'K] gives IN ('', 'N1', 'O''K'). Single quotes
   * are doubled so each value stays one literal. An empty collection returns a builder with no IN
   * at all.
   */
  private static PLTQueryBuilder getInClause(Collection colStrings) {
    PLTQueryBuilder sbAndClause = new PLTQueryBuilder(false);
    if (!colStrings.isEmpty()) {
      sbAndClause.append(" IN (''");
      Iterator itr = colStrings.iterator();
      while (itr.hasNext()) {
        String s = (String) itr.next();
        // escape quotes so the value stays a single SQL literal
        String sEscaped = s == null ? s : s.replace("'", "''");
        sbAndClause.append(", '").append(sEscaped).append("'");
      }
      sbAndClause.append(") ");
    }
    return sbAndClause;
  }

  /**
   * Applies the template's additional attributes in a fixed order: idle assets, then radius, then
   * node capacity, each filter taking the previous one's output. When no filter runs, the caller's
   * own set is returned rather than a new one.
   */
  public static Set processAdditionalAttributes(YFSContext oEnv,
      YFSPromiseLine oPromiseLine, YFSPromiseSrcTemplate oTemplate,
      YFSPromiseSourcingCriteria oCriteria, Set colNodeKeys) {

    Set colOutNodeKeys = colNodeKeys;

    // Idle-asset filtering applies only to merchandise lines whose template sets IdleAsset to Y.
    if (oPromiseLine.isMerchandiseLine()
        && !YFCCommon.isVoid(oTemplate.getAddtlAttribute("IdleAsset"))
        && YFCCommon
            .equals(oTemplate.getAddtlAttribute("IdleAsset"), "Y")) {
      // Filter Idle Assets
      colOutNodeKeys = filterNodeKeysByIdleAssets(oEnv, oPromiseLine,
          colOutNodeKeys);
    }

    // Radius is parsed with Double.valueOf, so a non-numeric value throws NumberFormatException; a
    // zero or negative radius, or an empty candidate set, skips the filter.
    if (!YFCCommon.isVoid(oTemplate.getAddtlAttribute("Radius"))) {
      // Filter Radius
      Double d = Double.valueOf(oTemplate
          .getAddtlAttribute("Radius"));
      if (d > 0 && colOutNodeKeys.size() > 0) {
        colOutNodeKeys = filterNodeKeysByRadius(oEnv, oPromiseLine,
            colOutNodeKeys, d, oTemplate
                .getAddtlAttribute("RadiusUOM"));
      }
    }
    
    // Capacity filtering needs the attribute on the template, a percentage set on the criteria and
    // capacity checking on the header.
    if (!YFCCommon.isVoid(oTemplate.getAddtlAttribute("AvailableCapacityPercentage"))
    		&& !YFCCommon.equals(oCriteria.getAvailableCapacityPercentage(),YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET)
    		&& oPromiseLine.getPromiseHeader().isCheckCapacity()) {
    	
    	if (cat.isDebugEnabled()) {
    		cat.debug("Nodes to consider for capacity filtering("+colOutNodeKeys.size()+"): "+colOutNodeKeys);
    	}
    	// Filters when the line checks node capacity and smart sourcing is off. It also filters
    	// when smart sourcing is on, the template disallows it and the candidates outnumber the
    	// enterprise's smart-sourcing node count. For example, with a count of 10, fifteen
    	// candidates are filtered here while eight pass unfiltered.
    	if ( (oPromiseLine.getPromiseHeader().isCheckCapacity() 
    			&& oPromiseLine.isCheckNodeCapacity()
    			&& !oPromiseLine.getPromiseHeader().isSmartSourcingAllowed())
    			|| (oPromiseLine.getPromiseHeader().isSmartSourcingAllowed()
    					&& !oTemplate.isSmartSourcingAllowed()
    					&& colOutNodeKeys.size() > 
    					YFSPromiseRuleManager.getSmartSourcingNodeCount(oEnv, oPromiseLine.getPromiseHeader().getEnterpriseCode()))){
    		//Filter Capacity
    		colOutNodeKeys = filterNodeKeysForNodeCapacity(oEnv, oPromiseLine, oCriteria, colOutNodeKeys);
    	}
    	else {
    		if (cat.isDebugEnabled()) {
        		cat.debug("Skipping node filtering either due to smart sourcing or capacity check not required.");
        	}	
    	}
    	if (cat.isDebugEnabled()) {
    		cat.debug("Nodes after capacity filtering("+colOutNodeKeys.size()+"): "+colOutNodeKeys);
    	}
    }

    return colOutNodeKeys;

  }

  /**
   * Keeps the nodes with enough free capacity within a window of days. Nodes exempt from capacity
   * checks and nodes with no resource pool are kept as they are. For the rest, days from today are
   * read until the best daily availability factor reaches the required fraction or the window
   * ends. A node stays when that best factor times 100 reaches the percentage, when no day's
   * factor was taken, or when an evaluated day has prereserved capacity. Exclusions are audited as
   * NODE_CAPACITY.
   */
  public static Set filterNodeKeysForNodeCapacity(YFSContext oEnv,
      YFSPromiseLine oPromiseLine, YFSPromiseSourcingCriteria oCriteria, Collection<String> colNodeKeys) {

    cat.beginTimer("filterNodeKeysForNodeCapacity");

    Set<String> colOutNodeKeys = new HashSet<String>();
    // dateMax is the last day of the window: with iDays 3 the loop reads offsets 0, 1 and 2 from
    // today, and dateMax is offset 2.
    int iDays = oCriteria.getDaysForAvailableCapacityPercentage();
    YDate dateMax = oPromiseLine.getPromiseHeader().getDateCache().getDate(
    		oPromiseLine.getPromiseHeader().getNow().getYDate(), iDays - 1);
    
    YFSPromiseHeader oPromiseHeader = oPromiseLine.getPromiseHeader();
    
    Set<String> colNodesWithPools = new HashSet<String>();
    Set<String> colNodesWithoutPools = new HashSet<String>();
    for(String sNode : colNodeKeys) {
    	
    	// Nodes the line extension exempts from capacity checks go straight into the result.
    	if (!oPromiseLine.getPromiseLineExtension().isCapacityCheckAllowed(sNode)) {
            	colOutNodeKeys.add(sNode);
            	continue;
            }
    	
    	// getWithCreatingPromiseNode adds the node to the header when absent; the split decides
    	// which nodes still need a pool lookup.
    	YFSPromiseNode oNode = oPromiseLine.getPromiseHeader().getWithCreatingPromiseNode(sNode);
    	if(oNode.getInventoryResourcePools().isEmpty()) {
    		//Need to find pools for this node. 
    		colNodesWithoutPools.add(sNode);
    	}
    	else {
    		colNodesWithPools.add(sNode);
    	}
    }
    // Pools are looked up only for nodes that have none yet. Each found pool is registered on the
    // header and attached to its node, which then moves to the with-pools set. Nodes still without
    // pools are kept unfiltered.
    Collection<YFS_Res_Pool> colNewResPool = findResourcePools(oEnv,oPromiseLine, colNodesWithoutPools); 
    for(YFS_Res_Pool oResPool :  colNewResPool){
    	//Add the Res Pool found to promise Line 
    	YFSPromiseResourcePool promiseResPool = oPromiseHeader.getAndAddIfReqResourcePool(oResPool);
    	oPromiseLine.getPromiseHeader().getWithCreatingPromiseNode(promiseResPool.getNode_Key()).addInventoryResourcePool(promiseResPool);
    	colNodesWithPools.add(oResPool.getNode_Key());
    	colNodesWithoutPools.remove(oResPool.getNode_Key());
    }
    
    
    colOutNodeKeys.addAll(colNodesWithoutPools);
    // The required percentage as a fraction, so 30 becomes 0.3, for comparison with the daily
    // factors.
    double dAvailCapacityFactor = oCriteria.getAvailableCapacityPercentage()/100.0;
    for (String sNode : colNodesWithPools) {

      // -1.0 marks that no day's factor was taken; such a node is kept below.
      double dMaxAvailability = -1.0;

    	//Read the capacity details for the node from capacity engine.
    	if(oPromiseHeader.determineCarrierService()){ 
    		// For merchandise lines with a ship end timestamp, the window end becomes that date;
    		// dateMax is declared outside the node loop, so nodes handled after this one also use
    		// it.
    		if(oPromiseLine.isMerchandiseLine() && 
    				!YFCCommon.isVoid(((YFSPromiseProdLine)oPromiseLine).getShipEndTS()))
    			dateMax = ((YFSPromiseProdLine)oPromiseLine).getShipEndTS().getYDate();
        	YFSPromiseNode oNode = oPromiseLine.getPromiseHeader().getWithCreatingPromiseNode(sNode);
        	for(YFSPromiseResourcePool promiseResPool : oNode.getInventoryResourcePools()) {
        		// Capacity is read from now, or from now in the pool's time zone when the header
        		// uses node-locale time for capacity, through the window end, before the daily
        		// factors are read.
        		final YDate rpstartDate = !oPromiseHeader.bUseNodeLocaleTimeForCapacity? 
						oPromiseHeader.getNow().getYDate(): 
							YFCTimeZone.getTimeZoneTimestamp(oPromiseHeader.getNow(),  
									promiseResPool.getResourcePool().getTimezone())
								.getYDate();
        		YFSPromiseEngineSrvcReads.readCapacityAvailability(oEnv, oPromiseHeader, promiseResPool, new ArrayList(), 
		   				rpstartDate, dateMax);
        	}
    	}
        
        // The loop stops as soon as the best factor reaches the required fraction, since one
        // adequate day is enough to keep the node.
        for (int j = 0; j < iDays && 
        		YFCDoubleUtils.lessThan(dMaxAvailability,dAvailCapacityFactor) ; j++) {
          YDate oDate = oPromiseHeader.getDateCache().getDate(
          		oPromiseHeader.getNow().getYDate(), j);
          // Days after dateMax are not read, which matters when dateMax was moved to the ship end
          // date.
          if(!YFCDateUtils.LTE(oDate, dateMax, false)){
        	  //Past the last date to check.
        	  break;
          }
          
          // The line is cast to a product line here, so this path expects a merchandise line.
          String sDeliveryMethod = ((YFSPromiseProdLine)oPromiseLine).getDeliveryMethod();
          Double dExistingFactor = oPromiseHeader.getAvailNodeCapacityFactor(sNode, oDate, true,sDeliveryMethod);
          // A day with prereserved capacity from reservations keeps the node outright, and that
          // day's factor is left out of the maximum.
          if(oPromiseHeader.getPromiseNode(sNode).
        	   getPrereservedCapacityFromReservations((YFSPromiseProdLine)oPromiseLine, oDate) > 0){	  
	    	  if (cat.isDebugEnabled()) {
		          cat.debug("Found Prereserved capacity for Node "+sNode+" Adding to collection");
		        }
	    	  colOutNodeKeys.add(sNode);
          }
          else {
        	  dMaxAvailability = Math.max(dMaxAvailability, dExistingFactor);
          }
        }
        
        // Example: a required 30 percent and daily factors 0.1 and 0.35 give 35, which reaches 30,
        // so the node is kept. Factors 0.1 and 0.2 give 20, so the node is dropped unless a
        // prereserved day already added it.
        if (YFCDoubleUtils.equals(-1.0,dMaxAvailability) ||
        		YFCDoubleUtils.greaterThanEqualTo(dMaxAvailability*100,
        				oCriteria.getAvailableCapacityPercentage())) {
          if (cat.isDebugEnabled()) {
            cat.debug(sNode + " is considered as availability ratio is "
                + dMaxAvailability);

          }

          colOutNodeKeys.add(sNode);

        } else {
          if (cat.isDebugEnabled()) {
            cat.debug(sNode + " is filtered as not enough node capacity available.");
          }
        }

    }

    if (cat.isDebugEnabled()) {
      cat.debug("Nodes to consider(" + colNodeKeys.size() + "): "
          + colNodeKeys);
      cat.debug("Final list of nodes(" + colOutNodeKeys.size() + "): "
          + colOutNodeKeys);
    }

    // Audits the input nodes missing from the result as excluded for node capacity.
    YFSSourcingAuditCacheManagerFactory
        .getCacheManager()
        .captureExcludedShipNodesFromSourcingRuleRead(oPromiseLine,
            colNodeKeys, colOutNodeKeys, "NODE_CAPACITY");

    cat.endTimer("filterNodeKeysForNodeCapacity");

    return colOutNodeKeys;

  }
  
  /**
   * Finds resource pools for the given nodes through the line's promise item. A replenishment
   * support line without its own item uses the product item the header already created for the
   * line's item key. With no item, the result is an empty set.
   */
  private static Collection<YFS_Res_Pool> findResourcePools(YFSContext oEnv, YFSPromiseLine oLine, Set nodeSet){
	  YFSPromiseItem oPromiseItem = oLine.getPromiseLineExtension().getPromiseItem();
	  Collection<YFS_Res_Pool> colResPool = new HashSet<YFS_Res_Pool>();
	  if(YFCCommon.isVoid(oPromiseItem) && 
		 YFCCommon.equals(oLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)){
		 YFSPromiseHeader oPromiseHeader =  oLine.getPromiseHeader(); 
		 oPromiseItem = oPromiseHeader.getAlreadyCreatedProdItem(oPromiseHeader.getItemKeyFromPromiseLine((YFSPromiseProdLine)oLine),(YFSPromiseProdLine)oLine);
	  }
	  if (oPromiseItem !=null){
		 colResPool = YFSPromiseEngineInvReads.findResourcePools(oEnv, oLine.
			      getPromiseHeader(), oPromiseItem, nodeSet);
	  }
	  return colResPool;
  }

  /**
   * Keeps only the candidates that appear in the idle-asset node list for the item under the
   * header organization's inventory organization. For example, candidates {A, B, C} and idle list
   * [B, D] give {B}. Exclusions are audited as IDLE_ASSET.
   */
  private static Set filterNodeKeysByIdleAssets(YFSContext oEnv,
      YFSPromiseLine oPromiseLine, Set colNodeKeys) {

    String sInvOrgCode = oPromiseLine.getPromiseHeader().getOrganization()
        .getInventory_Organization_Code();
    List colIdleNodes = INVFactory.getCache(oEnv)
        .getInventoryNodeControlNodesForIdleAsset(oEnv, sInvOrgCode,
            oPromiseLine.getItem_Id(), oPromiseLine.getUom(),
            oPromiseLine.getProduct_Class());
    Set colOutNodeKeys = new HashSet();

    Iterator i = colIdleNodes.iterator();
    while (i.hasNext()) {
      String sNode = (String) i.next();
      if (colNodeKeys.contains(sNode)) {
        colOutNodeKeys.add(sNode);
      }
    }

    YFSSourcingAuditCacheManagerFactory
        .getCacheManager()
        .captureExcludedShipNodesFromSourcingRuleRead(oPromiseLine,
            colNodeKeys, colOutNodeKeys, "IDLE_ASSET");

    return colOutNodeKeys;
  }

  /**
   * Narrows the candidates by the radius and distance unit around the line's ship-to person info.
   * The empty set handed to the cache call is what gets returned, and nodes in the input but not
   * in it are audited as SURROUNDING_NODES.
   */
  private static Set filterNodeKeysByRadius(YFSContext oEnv,
      YFSPromiseLine oPromiseLine, Set colNodeKeys, double dRadius,
      String sDistanceUOM) {

    cat.beginTimer("filterNodeKeysByRadius");
    YFS_Person_Info oPI = oPromiseLine.getShipToPersonInfo();
    String sEnterpriseCode = oPromiseLine.getPromiseHeader()
        .getEnterpriseCode();

    Set colOutNodeKeys = new HashSet();

    OMPFactory.getCache(oEnv).getSurroundingNodes(oEnv, colNodeKeys,
        colOutNodeKeys, oPI, dRadius, sDistanceUOM, sEnterpriseCode);

    if (cat.isDebugEnabled()) {
      cat.debug("Nodes to consider(" + colNodeKeys.size() + "): "
          + colNodeKeys);
      cat.debug("Final list of nodes(" + colOutNodeKeys.size() + "): "
          + colOutNodeKeys);
    }

    YFSSourcingAuditCacheManagerFactory.getCacheManager()
        .captureExcludedShipNodesFromSourcingRuleRead(oPromiseLine,
            colNodeKeys, colOutNodeKeys, "SURROUNDING_NODES");

    cat.endTimer("filterNodeKeysByRadius");

    return colOutNodeKeys;
  }
  
  /**
   * Asks the configured sourcing user exit for the line's nodes, after setting the enterprise code
   * as a user exit parameter. With no exit configured, an empty set is returned. Otherwise the
   * exit gets the document from formInXML, and its output is read in plain mode, which only
   * collects ShipNode values. A user exit exception is rethrown as a YFCException tagged with the
   * exit name, and the timer ends on every path.
   */
  private static Set<String> getExternallyDefinedSourcingNodes(YFSContext oEnv, YFSPromiseLine oPromiseLine, 
		  												YFSPromiseSrcTemplate oTemplate, YFS_Sourcing_Rule_Detail oDtl){
	  
	  cat.beginTimer("getExternallyDefinedSourcingNodes");
	  Set<String> colNodes = new HashSet<String>();
	  
	  YFSPromiseHeader oPromiseHdr = oPromiseLine.getPromiseHeader();
	  
	  YFCDocument inDoc;
	  YFCDocument outDoc = null;
	  try
	    {
	      oEnv.setUEParam("EnterpriseCode", oPromiseHdr.getEnterpriseCode());
	      OMPGetSourcedFromNodesExternallyUE oUe = 
	    		  (OMPGetSourcedFromNodesExternallyUE)(oEnv.getUserExit("yfs.ue.getSourcedFromNodesExternally.class"));
	      
	      if (oUe == null) {
	    	  return colNodes;
	      }
	      
	      inDoc = formInXML(oEnv, oPromiseLine, oTemplate, oDtl);

	      outDoc = YFCDocument.getDocumentFor(oUe.getSourcedFromNodesExternally(oEnv.getEnvironment(), inDoc.getDocument()));
	      
	      return getNodesFromUEOutput(oEnv,outDoc,oPromiseLine,null,false);

	    }
	    catch (YFSUserExitException e)
	    {
	      YFCException ex = new YFCException(e, e.getMessage());
	      ex.setAttribute("UserExit", "yfs.ue.getSourcedFromNodesExternally.class");
	      throw ex;
	    }
	  finally {
		  cat.endTimer("getExternallyDefinedSourcingNodes");
	  }
  }

  /**
   * Builds the user exit's input: a Promise element with the header, the ship-to address, one line
   * element carrying the sourcing rule detail, and the line's service associations. When the exit
   * has a template, each section is written only if the template has the matching child, and the
   * template elements shape each part. With no template, every section is written.
   */
  private static YFCDocument formInXML(YFSContext oEnv, YFSPromiseLine oPromiseLine, YFSPromiseSrcTemplate oTemplate,
			YFS_Sourcing_Rule_Detail oDtl) {

	  YFCDocument inDoc = YFCDocument.createDocument();
	  YFCElement promiseElem = inDoc.createElement("Promise");
	  inDoc.appendChild(promiseElem);
	  YFCDocument template =  YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getSourcedFromNodesExternally.class");
	  YFCElement templateRootNode = ((template != null) ? template.getDocumentElement() : null);
	  
	  YFSPromiseHeader promiseHeader = oPromiseLine.getPromiseHeader();

      //form promise element
      if(YFCCommon.isVoid(promiseHeader.getElementHeader()))
          promiseHeader.setElementHeader(YFCDocument.createDocument("Promise").getDocumentElement());
      promiseHeader.getMyXML(promiseElem, templateRootNode);

      //form ShipToAddress element
      if (templateRootNode == null || templateRootNode.getChildElement("ShipToAddress") != null) {
          
          // Schedule headers take the ship-to from their order header instead of the header's own
          // person info.
          YFS_Person_Info oShipTo = promiseHeader.getShipToPersonInfo(); 
          if(promiseHeader instanceof YFSSchHeader)
        	  oShipTo = ((YFSSchHeader)promiseHeader).getOrderHeader().getShipTo(oEnv, false);
          if (!YFCCommon.isVoid(oShipTo)) {
              YFCElement templateShipToAddress = (templateRootNode != null? templateRootNode.getChildElement("ShipToAddress") : null);
              YFCElement eShipTo = oShipTo.getXML(promiseElem.getOwnerDocument(), templateShipToAddress, "ShipToAddress");
              promiseElem.appendChild(eShipTo);
          }
      }
      
      //form lines element
      String sLinesElementName = oPromiseLine.isMerchandiseLine()? "PromiseLines" : "PromiseServiceLines";
      // Merchandise lines use PromiseLines and PromiseLine, service lines use PromiseServiceLines
      // and PromiseServiceLine; getNodesFromUEOutput reads the exit's output under the same names.
      String sLineElementName = oPromiseLine.isMerchandiseLine()? "PromiseLine" :  "PromiseServiceLine";
      YFCElement templatePromiseLines = templateRootNode == null? null : templateRootNode.getChildElement(sLinesElementName);
      if (templateRootNode == null || templatePromiseLines != null) {
          YFCElement ePromiseLines = promiseElem.createChild(sLinesElementName);
          promiseElem.appendChild(ePromiseLines);
          
          // With a template, templatePromiseLines is non-null here because the enclosing test
          // required it, so it can be dereferenced.
          YFCElement templatePromiseLine = templateRootNode == null? null : templatePromiseLines.getChildElement(sLineElementName);
          if (templateRootNode == null || templatePromiseLine != null) {	
              
        	  YFCElement ePromLine = oPromiseLine.getXML(ePromiseLines.getOwnerDocument(), templatePromiseLine, sLineElementName);
              
              YFCElement eSrcDtlTemplate = templateRootNode == null? null : 
                  templatePromiseLine.getChildElement("SourcingRuleDetail");
              if (templateRootNode == null || eSrcDtlTemplate != null) {
                  // The sourcing rule detail is nested inside the line element, so the exit sees
                  // which rule detail is asking for nodes.
                  YFCElement eSrcDtl = oDtl.getXML(ePromiseLines.getOwnerDocument(), eSrcDtlTemplate, "SourcingRuleDetail");
                  ePromLine.appendChild(eSrcDtl);
              }
              
              ePromiseLines.appendChild(ePromLine);
          }
      }
      
      //form ServiceAssociations element
      YFCElement templateSrvcAssociations = templateRootNode == null ? null : templateRootNode.getChildElement("ServiceAssociations");
      if (templateRootNode == null || templateSrvcAssociations != null){
          YFCElement eProdServAssocs = promiseElem.createChild("ServiceAssociations");
          promiseElem.appendChild(eProdServAssocs);
          
          YFCElement oTemp = templateRootNode == null? null : templateSrvcAssociations.getChildElement("ServiceAssociation");
          if (templateRootNode == null || oTemp != null){
	          // YFSPromiseLineImpl lines carry their own service association list; any other line
	          // is cast to a schedule promise line and uses its order line's associations.
	          if (oPromiseLine instanceof YFSPromiseLineImpl){
	              List colSrvcAssoc = (List) ((YFSPromiseLineImpl)oPromiseLine).getServiceAssocList();
	              if (colSrvcAssoc != null) {
	                  
	                  for(Iterator i = ((YFSPromiseLineImpl)oPromiseLine).getServiceAssocList().iterator(); i.hasNext(); ) {
	                      YFSPromiseSrvcAssocFI oServAssoc = (YFSPromiseSrvcAssocFI)i.next();
	                      YFCElement eProdServAssoc = oServAssoc.getXML(eProdServAssocs.getOwnerDocument(), oTemp, "ServiceAssociation");
	                      eProdServAssocs.appendChild(eProdServAssoc);
	                      // ServiceTimeOffsetHours is set after getXML from the association's
	                      // offset when there is no template or the template asks for it.
	                      if (templateRootNode == null || 
	                    		  oTemp.hasAttribute("ServiceTimeOffsetHours"))
	                      eProdServAssoc.setAttribute("ServiceTimeOffsetHours",
	                    		  oServAssoc.getTimeOffsetHours());
	                  }
	                  // TotalNumberOfRecords is the size of the association list, written only
	                  // when there is no template or the template has that attribute.
	                  if (templateRootNode == null ||  templateSrvcAssociations.hasAttribute("TotalNumberOfRecords"))
	                  eProdServAssocs.setAttribute("TotalNumberOfRecords", colSrvcAssoc.size());
	              }
	          }
	          else {
	              List colSrvcAssoc = ((YFSSchPromiseLine)oPromiseLine).getOrderLine().getServiceLineAssociationList();
	              if (colSrvcAssoc != null) {
	                  
	                  for(Iterator i = colSrvcAssoc.iterator(); i.hasNext(); ) {
	                      YFS_Order_Prod_Ser_Assoc oServAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
	                      YFCElement eProdServAssoc = oServAssoc.getXML(eProdServAssocs.getOwnerDocument(), oTemp, "ServiceAssociation");
	                      eProdServAssocs.appendChild(eProdServAssoc);
	                      if (templateRootNode == null || oTemp.hasAttribute("ServiceTimeOffsetHours"))
	                      eProdServAssoc.setAttribute("ServiceTimeOffsetHours", oServAssoc.getService_Time_Offset());
	                  }
	                  if (templateRootNode == null || templateSrvcAssociations.hasAttribute("TotalNumberOfRecords"))
	                  eProdServAssocs.setAttribute("TotalNumberOfRecords", colSrvcAssoc.size());
	              }
	          }
          }
      }
        
      return inDoc;
	}
  
  
  /**
   * Reads one line's node list from user exit output. The line element is the first one under the
   * lines container of outDoc, or eLine when outDoc is null. In plain mode it returns the
   * non-empty ShipNode values under ShipNodes. In override mode it applies sourcing corrections to
   * the line extension and returns null. It also returns null when no line element is found.
   */
  private static Set<String> getNodesFromUEOutput(YFSContext oEnv,YFCDocument outDoc, YFSPromiseLine oPromiseLine, YFCElement eLine, boolean bOverride){
	  Set<String> colNodes = new HashSet<String>();
	  YFCElement ePromiseLine = null;
	  if(!YFCCommon.isVoid(outDoc)) {		
		  String sLinesElementName = oPromiseLine.isMerchandiseLine()? "PromiseLines" : "PromiseServiceLines";
		  String sLineElementName = oPromiseLine.isMerchandiseLine()? "PromiseLine" :  "PromiseServiceLine";
		  YFCElement outElem = outDoc.getDocumentElement();
		  YFCElement ePromiseLines = outElem.getChildElement(sLinesElementName);
		  if(!YFCCommon.isVoid(ePromiseLines))
			  ePromiseLine = ePromiseLines.getChildElement(sLineElementName);
	  	}
		else {
			ePromiseLine = eLine;
		}
	  
	  if(!YFCCommon.isVoid(ePromiseLine)) {
		  if(!bOverride) {
		  YFCElement eShipNodes = ePromiseLine.getChildElement("ShipNodes");
		  if(!YFCCommon.isVoid(eShipNodes)) {	  
			  YFCNodeList<YFCElement> nList = eShipNodes.getElementsByTagName("ShipNode");
			  Iterator<YFCElement> nListIter = nList.iterator();
			  while (nListIter.hasNext()) {
				  YFCElement eShipNode = nListIter.next();
				  String sNode = eShipNode.getAttribute("ShipNode");
				  if(!YFCCommon.isVoid(sNode)) {
					  colNodes.add(sNode);
				  }
			  }
		  }
		  
		  return colNodes;
		  }
		  else {
			  YFSPromiseHeader oPromiseHeader = oPromiseLine.getPromiseHeader();
			  YFSPromiseLineExtension plx = oPromiseLine.getPromiseLineExtension();
			  // The sorted details and startIndexForSrcDtlList form a forward scan: each element
			  // is matched from where the previous match ended, so the elements must follow the
			  // sorted order. For example, sorted sequences 10, 20, 30 with elements 10 and 30
			  // match index 0, then scan from index 1 and match index 2.
			  List colSrcDtlList = plx.getSourcingRule().getSortedSourcingRuleDetailList();
			  int startIndexForSrcDtlList = 0;
			  boolean bNodeRemoved = false;
			  if (cat.isDebugEnabled()) {
				  cat.debug("SourcingCorrections for LineID = "
					        + oPromiseLine.getLineId());
			  }
			  List colSrcDtlNodeElements = new ArrayList();
			  YFCNodeList<YFCElement> nSrcDtlList = ePromiseLine.getElementsByTagName("SourcingRuleDetail");
			  // With expand-all, every SourcingRuleDetail element is handled after being sorted
			  // into rule order; otherwise only the first element is used, taken as the line's
			  // current detail.
			  if(oPromiseHeader.isExpandAllSourcingRules()) {
				  Iterator<YFCElement> nSrcDtlIter = nSrcDtlList.iterator();
				  while(nSrcDtlIter.hasNext()) {
					  colSrcDtlNodeElements.add( (YFCElement)nSrcDtlIter.next());
				  }
				  plx.getSourcingRule().getSortedSrcRuleDtlElementList(colSrcDtlNodeElements);		  
			  }
			  else {
				  colSrcDtlNodeElements.add(nSrcDtlList.item(0));
			  }
			  Iterator nSrcDtlIter = colSrcDtlNodeElements.iterator();
			  while(nSrcDtlIter.hasNext()) {
				  YFCElement eSrcDtl = (YFCElement)nSrcDtlIter.next();
				  Set colNodes1 = new HashSet<String>();
				  Set colNewNodes = new HashSet();
				  Set colNodesFromSourcingDtl = new HashSet();
				  Long seq;
				  YFS_Sourcing_Rule_Detail oSrcDtl;
				  if(oPromiseHeader.isExpandAllSourcingRules()){
					  // The element's SeqNo picks the matching rule detail; the nodes that detail
					  // added earlier are the baseline for finding new and removed nodes.
					  seq = eSrcDtl.getLongAttribute("SeqNo");
					  oSrcDtl = null;
					  for(int i=startIndexForSrcDtlList; i<colSrcDtlList.size(); i++) {
						  if(((YFS_Sourcing_Rule_Detail)colSrcDtlList.get(i)).getSeq_No() == seq.longValue()) {
							  oSrcDtl = (YFS_Sourcing_Rule_Detail)colSrcDtlList.get(i);
							  startIndexForSrcDtlList = i+1;
							  colNodesFromSourcingDtl = plx.getNodesAddedFromSourcingDtl(oSrcDtl);
							  break;
						  }
					  }					  
				  }
				  else {
					  oSrcDtl = plx.getCurrentSourcingRuleDetail();
					  colNodesFromSourcingDtl = plx.getNodesAddedFromSourcingDtl(oSrcDtl);
					  seq = oSrcDtl.getSeq_No();
				  }
				  YFSPromiseSourcingCriteria criteria = new YFSPromiseSourcingCriteria(oSrcDtl);
				  YFCNodeList<YFCElement> nList = eSrcDtl.getElementsByTagName("ShipNode");
			  
				  Iterator<YFCElement> nNodeIter = nList.iterator();
				  while (nNodeIter.hasNext()) {
					  YFCElement eShipNode = nNodeIter.next();
					  String sNode = eShipNode.getAttribute("ShipNode");
					  if(YFCCommon.isVoid(sNode)) continue;
					  
					  // Each named node joins the active set. If it is then active, its criteria,
					  // sequence and future inventory window are replaced with this detail's, and
					  // it counts as new when the detail had not added it before.
					  colNodes1.add(sNode);
					  
					  //add to ActiveNodeSet
					  plx.addShipNodeKeyToActiveSet(sNode);
					  
					  //update sourcing criteria, sequence and future inventory window for the active node
					  if(plx.getActiveShipnodeKeySet().contains(sNode))	{
						  plx.getColNodeSourcingCriteria().remove(sNode);
						  plx.getColNodeSourcingCriteria().put(sNode, criteria);
						  plx.getNodeSeqInSourcingRule().put(sNode, seq);
						  plx.getFutureInvWindowMap().
						  	put(sNode, criteria.getFutureInventoryWindow());
						  if(!colNodesFromSourcingDtl.contains(sNode)) {
							  colNewNodes.add(sNode);
							  if(cat.isDebugEnabled()) {
								  cat.debug("Added Node: "+sNode);
							  }
						  }
					  }
					  
					  // Single-node template types use only the first named node that has a value.
					  if("Specific_Node".equalsIgnoreCase(oSrcDtl.getBaseTemplateType()) ||  
							  "Primary_Vendor".equalsIgnoreCase(oSrcDtl.getBaseTemplateType()))
						  break;
				  }
				  
				  //record the sourcing sequence the user exit was called for
				  plx.getSourcingSeqsUECalled().add(oSrcDtl.getSeq_No());
				  
				  // Supporting lines apply only to a merchandise line that allows procurement on
				  // header and line, is neither a special expansion nor itself a replenishment
				  // support line, and has a procure-from node or header merging.
				  boolean bChkForReplnSupportLines = false;

	              if (oPromiseLine.isMerchandiseLine()
	                  && oPromiseHeader.isProcurementAllowed()
	                  && ((YFSPromiseProdLine) oPromiseLine).isProcurementAllowed()
	                  && !(oPromiseLine.getPromiseLineExtension().getIsSpecialExpansion())) {

	                if(YFCCommon.equals(oPromiseLine.getSupportType() , YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
	                      
	                  //no support lines for support lines
	                }
	                else {
	                  if(!YFCUtils.isVoid(((YFSPromiseProdLine) oPromiseLine).getProcureFromNode())||
	                      oPromiseHeader.isMergingAllowed()){

	                    bChkForReplnSupportLines = true;
	                  }
	                }
	              }

	              // Handles the nodes the detail added but the exit left out; the returned set
	              // lists those now dropped.
	              Set colNodesRemoved = getAndProcessForRemovedNodes(oPromiseHeader,plx,colNodes1,colNodesFromSourcingDtl, bChkForReplnSupportLines);

				  YFSSourcingAuditCacheManagerFactory.getCacheManager()
				        .captureExcludedShipNodesFromSourcingRuleRead(oPromiseLine,
				            colNodesRemoved,  "SOURCING_CORRECTION_UE");
        		
        		
        		// Updates the distribution group map and allowed procurement nodes from the nodes
        		// the exit named.
        		updateDGForSourcingCorrections(plx, oSrcDtl, colNodes1);
        		
        		
        		// Whenever anything changed, lines associated to this service line get the exit's
        		// nodes added to their active set and the dropped nodes removed.
        		if(colNewNodes.size() >0 || colNodesRemoved.size() >0) {
        			//Add these new nodes into the active set of associated lines as well.
                    for (Iterator i = oPromiseLine.getLinesAssociatedToSrvc().iterator(); i.hasNext();){
                        YFSPromiseLine oAssociatedLine = (YFSPromiseLine)i.next();
                        YFSPromiseLineExtension oAssocPlx = oAssociatedLine.getPromiseLineExtension();
                        oAssocPlx.addShipNodeKeyToActiveSet(colNodes1);
                        if(colNodesRemoved.size() >0){
        		        	//Remove these nodes from the active set of associated lines as well.
        					oAssocPlx.getActiveShipnodeKeySet().removeAll(colNodesRemoved);
        		        }
                    }
     				// Each new node gets a replenishment supporting line when the line has a
     				// procure-from node, otherwise merge supporting lines when merging is allowed.
     				if	(colNewNodes.size() >0 && bChkForReplnSupportLines){
     					
     					for(Iterator j = colNewNodes.iterator(); j.hasNext();){
     						String sNode = (String)j.next();
     						if (!YFCUtils.isVoid(((YFSPromiseProdLine) oPromiseLine).getProcureFromNode())){
     				                  YFSPromiseAddNodesToPromiseLine.addReplenSupportingLineForNode(oPromiseHeader, (YFSPromiseProdLine)oPromiseLine, sNode);
     				        }
     				        else if (oPromiseHeader.isMergingAllowed())
     				        {
     				               YFSPromiseAddNodesToPromiseLine.addMergeSupportingLinesForNode(oPromiseHeader,(YFSPromiseProdLine) oPromiseLine, sNode);
     				        }	
     				}
     			}
        		 		
				  // With expand-all, the detail's node set from the extension is updated with new
				  // and dropped nodes, and any drop sets bNodeRemoved.
				  if(oPromiseHeader.isExpandAllSourcingRules()) {
					  colNodesFromSourcingDtl.addAll(colNewNodes);
					  if(colNodesRemoved.size() > 0) {
						  colNodesFromSourcingDtl.removeAll(colNodesRemoved);
						  bNodeRemoved = true;
					  }
				  }
			 }
			  }
			  
			 // After any drop in expand-all mode, the active set keeps only nodes present in some
			 // sequence's node set.
			 if(oPromiseHeader.isExpandAllSourcingRules() && bNodeRemoved) {
			  Set colNodesAfterSrcCorrection = new HashSet();
			  for(Iterator i=plx.getSrcSeqNodesForExpandAllSrcRules().values().iterator(); i.hasNext();) {
				  colNodesAfterSrcCorrection.addAll((Set)i.next());
			  }
			  plx.getActiveShipnodeKeySet().retainAll(colNodesAfterSrcCorrection);
			 }
			 cat.endTimer("getNodesFromUEOutput");
			 return null;
		  }
	  }

	  return null;
	  
}
  

  /**
   * Finds the nodes the detail added that the exit did not return. In expand-all mode they are
   * only reported. Otherwise each loses this detail's criteria, window and sequence. If the
   * extension holds earlier criteria for it, those are restored and the node stays active and
   * unreported; else it leaves the active set, is reported, and its replenishment supporting lines
   * are removed from the header. For example, detail nodes {A, B}, exit {A} and no earlier
   * criteria for B return {B}.
   */
  public static Set getAndProcessForRemovedNodes(YFSPromiseHeader oPromiseHeader,
		  YFSPromiseLineExtension plx,Set colNodesFromUE,Set colNodesFromSourcingDtl, boolean bChkForReplnSupportLines){
	  cat.beginTimer("getAndProcessForRemovedNodes");
	  Set colNodesRemoved = new HashSet();
	  
	  for(Iterator<String> i = colNodesFromSourcingDtl.iterator(); i.hasNext();) {
		  String sNode = i.next(); 
		  if(!colNodesFromUE.contains(sNode)){
			  if(oPromiseHeader.isExpandAllSourcingRules()){
				  colNodesRemoved.add(sNode);
				  if(cat.isDebugEnabled()) {
					  cat.debug("Removed Node: "+sNode);
				  }
			  }
			  else {//remove node
				  plx.getColNodeSourcingCriteria().remove(sNode);
				  plx.getFutureInvWindowMap().remove(sNode);
				  plx.getNodeSeqInSourcingRule().remove(sNode);
				  //get previous sourcing criteria and activate node again (if exists)
				  YFSPromiseSourcingCriteria prevCriteria =  plx.getPromisePreviousSourcingCriteria(sNode);
				  if(prevCriteria!=null) {
					  plx.getColNodeSourcingCriteria().put(sNode, prevCriteria);
					  plx.getFutureInvWindowMap().put(sNode, prevCriteria.getFutureInventoryWindow());
					  plx.getColNodePreviousSourcingCriteria().remove(sNode);
					  Long prevSeq = plx.getNodePreviousSeqInSourcingRule(sNode);
					  if(prevSeq!=null) {
						  plx.getNodeSeqInSourcingRule().put(sNode, prevSeq);
						  plx.getNodePreviousSeqInSourcingRule().remove(sNode);
					  }
				  }
				  else
				  {
					  plx.getActiveShipnodeKeySet().remove(sNode);
					  colNodesRemoved.add(sNode);
					  if(cat.isDebugEnabled()) {
						  cat.debug("Removed Node: "+sNode);
					  }
					  if	(bChkForReplnSupportLines &&
							  	plx.getSupportingLines()!=null){
							  
							  for (Iterator k = ((List)plx.getSupportingLines()).iterator(); k.hasNext();){
								  YFSPromiseLine oSupportingLine = (YFSPromiseLine)k.next();
								  if	(YFCCommon.equals(oSupportingLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)&&
										  YFCCommon.equals(sNode, oSupportingLine.getShipnode_Key())){
								  
									  // i.remove() also takes the node out of the detail's node
									  // set being iterated.
									  i.remove();
									  oPromiseHeader.getColSupportingPromiseLines().remove(oSupportingLine);
									  if (cat.isDebugEnabled()){
											cat.debug("Removed line: " + oSupportingLine.getLineId());
									  }
								  }
							  }
					  }
				  }	  
			  } 
		  }
	  }
	  cat.endTimer("getAndProcessForRemovedNodes");
	  return colNodesRemoved;
  }
  
  /**
   * Brings the filtered distribution group map in line with the exit's nodes for a detail tied to
   * a distribution group. The full group is recomputed from the sourcing struct. When the exit
   * returned exactly the group, the entry is removed; otherwise it is set to a copy of the exit's
   * nodes. For example, group {A, B, C} with exit {A, B} stores {A, B}, with {A, B, C} removes the
   * entry, and with {A, B, C, D} stores all four.
   */
  public static void updateDGForSourcingCorrections(YFSPromiseLineExtension plx, YFS_Sourcing_Rule_Detail oCurrentSrcDtl, Set colNodes)
  {
	  if(YFCCommon.isVoid(oCurrentSrcDtl.getDistribution_Rule_Id()))
		  return;
	  
	  // Procure-to-ship details add the exit's nodes to the allowed procurement nodes when there
	  // are any.
	  if("Y".equalsIgnoreCase(oCurrentSrcDtl.getProcure_To_Ship_Allowed()) && colNodes.size() >0)
		  plx.addNodeToAllowedProcurementNodes(colNodes);
	  
	  //update the filtered distribution group map of the promise line extension
	  YFSPromiseLine oPromiseLine = plx.getPromiseLine();
	  YFSPromiseHeader oPromiseHeader = oPromiseLine.getPromiseHeader();
      Map<String, Set<String>> mFilteredDG = plx.getFilteredDistributionGroupMap();
      
      YFS_Organization configEnterprise = YFSPromiseEngine.getConfigOrganizationForSourcing(oPromiseHeader.getContext(),oPromiseHeader.getEnterprise(), oPromiseHeader);
      
      // The group is read through INVFactory directly here, with the same key arguments
      // getNodesFromDistributionGroup uses.
      YFSSourcingStruct oSourcingStruct = INVFactory.getInstance().getSourcingStructForOrganization(oPromiseHeader.getContext(), 
              configEnterprise.getOrganization_Code(),
              oCurrentSrcDtl.getDistribution_Rule_Id(),
              oPromiseLine.getItem_Id(), oPromiseLine.getUom(), oPromiseLine.getProduct_Class(), oPromiseHeader.getItemOrganizationCode());
      
	  Set colNodeKeys = new HashSet();
	  colNodeKeys.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
	  colNodeKeys.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
	  
	  if(colNodes.containsAll(colNodeKeys) && colNodes.size() == colNodeKeys.size())
	  {
		  if(mFilteredDG.keySet().contains(oCurrentSrcDtl.getDistribution_Rule_Id()))
			  mFilteredDG.remove(oCurrentSrcDtl.getDistribution_Rule_Id());
	  }
	  else
	  {
		  mFilteredDG.put(oCurrentSrcDtl.getDistribution_Rule_Id(), new HashSet(colNodes));
	  }
	  
  }


  /**
   * Writes the header and ship-to address into a caller-supplied Promise element, as formInXML
   * does. For schedule headers whose order header has a FindInventoryCallNeeded value, Purpose is
   * set to BackorderToHighestPriorityNode, but only when a template exists and has a Purpose
   * attribute.
   */
  public static void formPromiseElement(YFSContext oEnv,
      YFCElement promiseElem, YFCElement templateRootNode, YFSPromiseHeader promiseHeader) {

    if(YFCCommon.isVoid(promiseHeader.getElementHeader()))
		  promiseHeader.setElementHeader(YFCDocument.createDocument("Promise").getDocumentElement());
		promiseHeader.getMyXML(promiseElem, templateRootNode);
      
	    if (promiseHeader instanceof YFSSchHeader && 
	    		!YFCCommon.isVoid((Object)((YFSSchHeader)promiseHeader).getOrderHeader().getAttribute("FindInventoryCallNeeded")) 
	    		&& templateRootNode != null && templateRootNode.hasAttribute("Purpose")) {
	        promiseElem.setAttribute("Purpose", "BackorderToHighestPriorityNode");
	    }
      
      //form ShipToAddress element
      if (templateRootNode == null || templateRootNode.getChildElement("ShipToAddress") != null) {
          
          YFS_Person_Info oShipTo = promiseHeader.getShipToPersonInfo(); 
          if(promiseHeader instanceof YFSSchHeader)
        	  oShipTo = ((YFSSchHeader)promiseHeader).getOrderHeader().getShipTo(oEnv, false);
          if (!YFCCommon.isVoid(oShipTo)) {
              YFCElement templateShipToAddress = (templateRootNode != null? templateRootNode.getChildElement("ShipToAddress") : null);
              YFCElement eShipTo = oShipTo.getXML(promiseElem.getOwnerDocument(), templateShipToAddress, "ShipToAddress");
              promiseElem.appendChild(eShipTo);
          }
      }
    
  }

  
  /**
   * Adds one line element and the service associations to a caller-supplied Promise element,
   * obtaining the containers with getChildElement and true rather than creating them. Normally the
   * line carries its sourcing rule detail. For sourcing corrections it carries the rule header
   * with its details and their current ShipNodes instead, written only when the template defines a
   * SourcingRuleHeader.
   */
  public static void formLinesElement(YFSPromiseLine oPromiseLine, YFS_Sourcing_Rule_Detail oDtl,
      YFCElement promiseElem, YFCElement templateRootNode, boolean bForSourcingCorrections) { 
      
      //Forming PromiseLines element
      
      String sLinesElementName = oPromiseLine.isMerchandiseLine()? "PromiseLines" : "PromiseServiceLines";
      String sLineElementName = oPromiseLine.isMerchandiseLine()? "PromiseLine" :  "PromiseServiceLine";
      YFCElement templatePromiseLines = templateRootNode == null? null : templateRootNode.getChildElement(sLinesElementName);
      if (templateRootNode == null || templatePromiseLines != null) {
      
	      YFCElement ePromiseLines = promiseElem.getChildElement(sLinesElementName, true);
	      
	      YFCElement templatePromiseLine = templateRootNode == null? null : templatePromiseLines.getChildElement(sLineElementName);
	      if (templateRootNode == null || templatePromiseLine != null) {
	      
		      YFCElement ePromLine = oPromiseLine.getXML(ePromiseLines.getOwnerDocument(), templatePromiseLine, sLineElementName);
		      
		      if (!bForSourcingCorrections) {
		          YFCElement eSrcDtlTemplate = templateRootNode == null? null : 
		              templatePromiseLine.getChildElement("SourcingRuleDetail");
		          if (templateRootNode == null || eSrcDtlTemplate != null) {
		              YFCElement eSrcDtl = oDtl.getXML(ePromiseLines.getOwnerDocument(), eSrcDtlTemplate, "SourcingRuleDetail");
		              ePromLine.appendChild(eSrcDtl);
		          }
		      }
		      else {
		          YFCElement eSrcHdrTemplate = templateRootNode == null? null : 
		              templatePromiseLine.getChildElement("SourcingRuleHeader");
		          
		          // Without a template the header template is null, so correction mode writes no
		          // sourcing rule data.
		          if (eSrcHdrTemplate != null) {
		              YFCElement eSrcDtlsTemplate = eSrcHdrTemplate.getChildElement("SourcingRuleDetails");
		              
		              if (eSrcDtlsTemplate != null) {
		                  // The details sub-template is detached while the header is written and
		                  // put back right after, leaving the template as it was; the details are
		                  // then built explicitly below.
		                  eSrcHdrTemplate.removeChild(eSrcDtlsTemplate);
		                  YFS_Sourcing_Rule_Header oHdr = oPromiseLine.getPromiseLineExtension().getSourcingRule();
		                  YFCElement eSrcHdr = oHdr.getXML(ePromiseLines.getOwnerDocument(), eSrcHdrTemplate, "SourcingRuleHeader");
		                  eSrcHdrTemplate.appendChild(eSrcDtlsTemplate);
		                  YFCElement eDtls = eSrcHdr.createChild("SourcingRuleDetails");
		                  YFCElement eSrcDtlTemplate = eSrcDtlsTemplate.getChildElement("SourcingRuleDetail");
		                  if(eSrcDtlTemplate != null) {
			                  // Expand-all writes every expanded detail not yet sent to the exit;
			                  // otherwise only the current detail and its nodes are written.
			                  if(oPromiseLine.getPromiseHeader().isExpandAllSourcingRules()) {
			                	  getInxmlForExpandAllSrcRules(oPromiseLine,eDtls, eSrcDtlTemplate);
			                  }
			                  else {
			                      YFCElement eSrcDtl = oDtl.getXML(ePromiseLines.getOwnerDocument(), eSrcDtlTemplate, "SourcingRuleDetail");
			                      eDtls.appendChild(eSrcDtl);
			                      
			                      //Forming ShipNodes element
			                      formShipNodesXml(oPromiseLine, oDtl, eSrcDtl, eSrcDtlTemplate);
			                      
			                  }
		                  }
		                  ePromLine.appendChild(eSrcHdr);
		                  
		              }
		          }
		      }
		      ePromiseLines.appendChild(ePromLine);
	      }
      }
      
      //form ServiceAssociations element
      YFCElement templateSrvcAssociations = templateRootNode == null ? null : templateRootNode.getChildElement("ServiceAssociations");
      if (templateRootNode == null || templateSrvcAssociations != null){
          YFCElement eProdServAssocs = promiseElem.getChildElement("ServiceAssociations", true);
          YFCElement oTemp = templateRootNode == null? null : templateSrvcAssociations.getChildElement("ServiceAssociation");
          if (templateRootNode == null || oTemp != null){
              if (oPromiseLine instanceof YFSPromiseLineImpl){
                  List colSrvcAssoc = (List) ((YFSPromiseLineImpl)oPromiseLine).getServiceAssocList();
                  if (colSrvcAssoc != null) {
                      for(Iterator i = ((YFSPromiseLineImpl)oPromiseLine).getServiceAssocList().iterator(); i.hasNext(); ) {
                          YFSPromiseSrvcAssocFI oServAssoc = (YFSPromiseSrvcAssocFI)i.next();
                          YFCElement eProdServAssoc = oServAssoc.getXML(eProdServAssocs.getOwnerDocument(), oTemp, "ServiceAssociation");
                          eProdServAssocs.appendChild(eProdServAssoc);
                          if (templateRootNode == null || oTemp.hasAttribute("ServiceTimeOffsetHours"))
                          eProdServAssoc.setAttribute("ServiceTimeOffsetHours", oServAssoc.getTimeOffsetHours());
                      }
                      if (templateRootNode == null || templateSrvcAssociations.hasAttribute("TotalNumberOfRecords"))
                      eProdServAssocs.setAttribute("TotalNumberOfRecords", colSrvcAssoc.size());
                  }
              }
              else {
                  List colSrvcAssoc = ((YFSSchPromiseLine)oPromiseLine).getOrderLine().getServiceLineAssociationList();
                  if (colSrvcAssoc != null) {
                      for(Iterator i = colSrvcAssoc.iterator(); i.hasNext(); ) {
                          YFS_Order_Prod_Ser_Assoc oServAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
                          YFCElement eProdServAssoc = oServAssoc.getXML(eProdServAssocs.getOwnerDocument(), oTemp, "ServiceAssociation");
                          eProdServAssocs.appendChild(eProdServAssoc);
                          if (templateRootNode == null || oTemp.hasAttribute("ServiceTimeOffsetHours"))
                          eProdServAssoc.setAttribute("ServiceTimeOffsetHours", oServAssoc.getService_Time_Offset());
                      }
                      if (templateRootNode == null || templateSrvcAssociations.hasAttribute("TotalNumberOfRecords"))
                      eProdServAssocs.setAttribute("TotalNumberOfRecords", colSrvcAssoc.size());
                  }
              }
          }
      }
  }
      
  	/**
  	 * Writes a SourcingRuleDetail with ShipNodes for each expanded sequence the exit has not yet
  	 * been called for. Details are found by the same forward scan as in getNodesFromUEOutput, so
  	 * the expanded sequences must follow the sorted detail order. For example, expanded 10, 20, 30
  	 * with 20 already called writes 10 and 30.
  	 */
  	public static void getInxmlForExpandAllSrcRules(YFSPromiseLine oPromiseLine, YFCElement eDtls,YFCElement eSrcDtlTemplate) {
		List colSrcSeqExpanded = oPromiseLine.getPromiseLineExtension().getSourcingSeqsExpanded();
		if(!YFCCommon.isVoid(colSrcSeqExpanded)) {	
			Set colSrcSeqUECalledAlready = (Set)oPromiseLine.getPromiseLineExtension().getSourcingSeqsUECalled();
			List details = oPromiseLine.getPromiseLineExtension().getSourcingRule().getSortedSourcingRuleDetailList();
			int iSourcingDtlIndex = 0;
			for(Iterator k=colSrcSeqExpanded.iterator(); k.hasNext();) {	  
				Long seq = (Long)k.next();
				if(colSrcSeqUECalledAlready.contains(seq)) continue; 
				for(int j=iSourcingDtlIndex; j<details.size(); j++) {
					YFS_Sourcing_Rule_Detail oDtlExpanded = (YFS_Sourcing_Rule_Detail)details.get(j);
					if(oDtlExpanded.getSeq_No() == seq.longValue()) {
						iSourcingDtlIndex = j+1;
						YFCElement eSrcDtl = oDtlExpanded.getXML(eDtls.getOwnerDocument(), eSrcDtlTemplate, "SourcingRuleDetail");
						eDtls.appendChild(eSrcDtl);
	
						//Forming ShipNodes element
						formShipNodesXml(oPromiseLine, oDtlExpanded, eSrcDtl, eSrcDtlTemplate);
						break;
					}
				}
			}
		}
	}


  /**
   * Adds a ShipNodes element when the template has one, even if no node follows. A ShipNode child
   * is added for each non-empty node the detail added, when the template's ShipNode has a ShipNode
   * attribute. templateElem must not be null, and the node set is cast to HashSet.
   */
  public static void formShipNodesXml(YFSPromiseLine oPromiseLine, YFS_Sourcing_Rule_Detail oDtl, YFCElement inElem, YFCElement templateElem) 
  {
      YFCElement templateShipNodes = templateElem.getChildElement("ShipNodes");
      if (templateShipNodes != null) {
          YFCElement templateShipNode = templateShipNodes.getChildElement("ShipNode");
          YFCElement eShipNodes = inElem.createChild("ShipNodes");
          inElem.appendChild(eShipNodes);
          
          if (templateShipNode != null && templateShipNode.hasAttribute("ShipNode")) {
    
              Set colNodes = (HashSet)oPromiseLine.getPromiseLineExtension().getNodesAddedFromSourcingDtl(oDtl);
              if(!YFCCommon.isVoid(colNodes)) {
                  Iterator i = colNodes.iterator();
                  while(i.hasNext()){
                      String sNode = (String)i.next();
                      if (!YFCCommon.isVoid(sNode)) {
                          YFCElement eShipNode = eShipNodes.createChild("ShipNode");
                          eShipNodes.appendChild(eShipNode);
                          eShipNode.setAttribute("ShipNode", sNode);
                      }                    
                  }
              }
          }
      }
  }
  
  /**
   * Applies a user exit's output for several lines: every PromiseLine and PromiseServiceLine
   * element anywhere in the document is matched to a line in colPromiseLine. A null document does
   * nothing.
   */
  public static void getOveriddenNodesFromUE(YFSContext oEnv, YFCDocument outDoc, YFSPromiseHeader oPromiseHeader,List colPromiseLine, boolean bOverride){
	  if(!YFCCommon.isVoid(outDoc)) {	
		  cat.beginTimer("getOveriddenNodesFromUE");
		  YFCElement outElem = outDoc.getDocumentElement();
		  if(!YFCCommon.isVoid(outElem)) {
			  YFCNodeList<YFCElement> nPromiseLineList = outElem.getElementsByTagName("PromiseLine");
			  if(!YFCCommon.isVoid(nPromiseLineList)) {
			  	  getOverriddenNodesForLinesFromUE(oPromiseHeader, colPromiseLine,nPromiseLineList,bOverride);			  
			  }
			  YFCNodeList<YFCElement> nPromiseSrvcLineList = outElem.getElementsByTagName("PromiseServiceLine");
			  if(!YFCCommon.isVoid(nPromiseSrvcLineList)) {
			  	  getOverriddenNodesForLinesFromUE(oPromiseHeader, colPromiseLine, nPromiseSrvcLineList, bOverride);			  		  
			  }
		  }
		  cat.endTimer("getOveriddenNodesFromUE");
	  }
  }
 
  /**
   * Matches each output element to a line by LineId and passes it to getNodesFromUEOutput with no
   * document, so the element itself is read. A matched line is removed from colPromiseLine, so
   * each line is handled once and the caller's list ends up holding only lines without output.
   * Elements with no matching line are ignored.
   */
  public static void getOverriddenNodesForLinesFromUE(YFSPromiseHeader oPromiseHeader,List colPromiseLine, YFCNodeList<YFCElement> nPromiseLineList, boolean bOverride){
	  Iterator<YFCElement> nListIter = nPromiseLineList.iterator();
	  while (nListIter.hasNext()) {
		  YFCElement ePromiseLine = nListIter.next();
		  if(!YFCCommon.isVoid(ePromiseLine)) {					  
			  YFSPromiseLine oPromiseLine = null;
			  for (Iterator j = colPromiseLine.iterator(); j.hasNext();) {
				  YFSPromiseLine oLine = (YFSPromiseLine)j.next();
				  if(YFCCommon.equals(ePromiseLine.getAttribute("LineId"),oLine.getLineId())) {
					  oPromiseLine = oLine;
					  j.remove();
					  break;
				  }
			  }
			  if(!YFCCommon.isVoid(oPromiseLine)) {
				  getNodesFromUEOutput(oPromiseHeader.getContext(),null,oPromiseLine,ePromiseLine,bOverride);
			  }
		  }
	  }
  }

}
