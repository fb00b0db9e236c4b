package com.pelmevel.omp.business.rtam;
import com.pelmevel.omp.agent.YFSRealTimeAvailabilityMonitorAgent;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Kit_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers that build the node sets watched by the real time availability monitor for an
 * inventory item and, for bundles, for each of its components. All state is kept in the
 * YFSMonitorCriteriaStruct passed in, which the helpers fill and read back.
 */
public class YFSRealTimeAvailabilityMonitor {

    public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);

    /**
     * Keeps whatever MAX_SHIP_DATE_TIME the criteria already hold unless the enterprise system
     * rule returns a non-void value.
     */
    private static void setMaxShipDateTime(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        YFCDataBuf oInbuf = new YFCDataBuf();
        oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());

        String sValue = YFSRuleManager.getSystemRules(oEnv, oInbuf, "INVENTORY", "MAX_SHIP_DATE_TIME");
        if (!YFCObject.isVoid(sValue))
            oMonCriteria.sMaxShipDateTime = sValue;

        if (cat.isDebugEnabled())
            cat.debug("MAX_SHIP_DATE_TIME : " + oMonCriteria.sMaxShipDateTime);
    }

    private static void setMaxShipDateOffsetDays(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
        YFCDataBuf oInbuf = new YFCDataBuf();
        oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());

        // The cached rule is parsed with Integer.valueOf, so a non-numeric rule value raises
        // NumberFormatException here. A void value leaves the existing offset in place.
        String sValue = YSCRuleCacheManager.getInstance().getRuleValue(oEnv,oInbuf, "MAX_SHIP_DATE_OFFSET_DAYS","MAX_SHIP_DATE_OFFSET_DAYS");

        if (!YFCObject.isVoid(sValue))
            oMonCriteria.iMaxShipDateOffSetDays = Integer.valueOf(sValue);

        if (cat.isDebugEnabled())
            cat.debug("MAX_SHIP_DATE_OFFSET_DAYS : " + oMonCriteria.iMaxShipDateOffSetDays);
    }

    /**
     * Returns the nodes that have processed inventory activity for the item, limited to
     * colNodesInNodeLevelDistr when that set is given. A null set means no limit.
     */
    public static Set<String> getActivityNodes(YFSContext oEnv,
            YFSMonitorCriteriaStruct oMonCriteria, 
            Set<String> colNodesInNodeLevelDistr) {
        
        // Monitor option "3" skips the activity query and returns the given nodes, or an empty set
        // when none are given.
        if (YFCCommon.equals(oMonCriteria.sMonitorOption,
                "3")) return
                null == colNodesInNodeLevelDistr ? Collections.EMPTY_SET
                        : colNodesInNodeLevelDistr;

        // The query runs once per criteria object. Later calls reuse colActivityNodes and only
        // apply the intersection.
        if (!oMonCriteria.bActivityNodesRead) {
            cat.beginTimer("getActivityNodes");
            PLTQueryBuilder qry = new PLTQueryBuilder(
                    YFS_Inventory_ActivityDBHome.getInstance(), false);
            qry.append("SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER+" DISTINCT(NODE_KEY)");
            qry.append(" FROM YFS_INVENTORY_ACTIVITY");
            qry.append(" WHERE INVENTORY_ITEM_KEY = '").append(oMonCriteria.oInvItem.getInventory_Item_Key()).append("' " +
            		"AND PROCESSED_FLAG = 'Y'");

            // Unless every activity is to be processed, appendNextProcessingTS adds a further
            // condition built from the database date and the inventory organization.
            boolean bProcessAllActivities = oMonCriteria.bAlwaysRaiseEvent
                    || oMonCriteria.bProcessAllActivities;
            if (!bProcessAllActivities) {
                YFSRealTimeAvailabilityMonitorAgent.appendNextProcessingTS(
                        oEnv, qry, oEnv.getDBDate(),
                        oMonCriteria.sInvOrgCode);
            }
           
            Statement stmt = null;
            try {
                cat.beginTimer("YFS_Inventory_Activity.listWithWhere");
            	stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Inventory_ActivityDBHome
                        .getInstance()).createStatement();
            	
            	cat.sqldebug("Executing: " + qry.getReadableWhereClause());
            
            	 ResultSet rs = stmt.executeQuery(qry
                        .getReadableWhereClause(true));
            	cat.beginTimer("YFS_Inventory_Activity.listWithWhere : reading from ResultSet");
                while (rs.next()) {
                	String sNodeKey = rs.getString("NODE_KEY");
                	if(!(YFCCommon.isVoid(sNodeKey))) {
                		// Node keys are trimmed so that padded database values match node keys
                		// from sourcing. Void keys are added unchanged.
                		sNodeKey = sNodeKey.trim();
                	}
                	oMonCriteria.colActivityNodes.add(sNodeKey);
                }
                cat.endTimer("YFS_Inventory_Activity.listWithWhere : reading from ResultSet");
                cat.debug("listDistinctWithWhere result: %s", oMonCriteria.colActivityNodes.size());
                rs.close();
                // The flag is set only after every row has been read, so a failed query is run
                // again on the next call.
                oMonCriteria.bActivityNodesRead = true;
            } catch (Exception ex) {
                throw new YFCException(ex);
            } finally {
            	cat.endTimer("YFS_Inventory_Activity.listWithWhere");
                cat.endTimer("getActivityNodes");
                YFSDBHome.closeStatement(stmt);
            }
        }
        
        // Now, that we have got all activity nodes,
        // we need to intersect it with dest. nodes in node lvl monitoring
        // rule for this item.
        Set<String> setReturnNodes = new HashSet<String>(
                oMonCriteria.colActivityNodes);
        
        if (colNodesInNodeLevelDistr!=null) {
            setReturnNodes.retainAll(colNodesInNodeLevelDistr);
        }
        return setReturnNodes;
    }

    /**
     * Depth first: each kit that uses itemKey as a component is appended, then the kits that use
     * it in turn. Example: if C is in K1 and K2 and K1 is in K3, the list becomes K1, K3, K2. Kits
     * on one level are read in ITEM_KEY order with no row limit.
     */
    private static void getParentItemList(YFSContext oEnv, String itemKey,
            List<YFS_Kit_Item> colKitItems) {

        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("COMPONENT_ITEM_KEY", "=", itemKey);
        qry.appendOrderBy("ITEM_KEY");
        List<YFS_Kit_Item> colKitItem = YFS_Kit_ItemDBHome.getInstance()
                .listWithWhere(oEnv, qry, Integer.MAX_VALUE);

        for (YFS_Kit_Item oKitItem : colKitItem) {
            colKitItems.add(oKitItem);
            getParentItemList(oEnv, oKitItem.getItem_Key(), colKitItems);
        }
    }

    /**
     * Only bundle items with a components element are handled. Each component's nodes gather in
     * componentNodesMap under "ItemID::UnitOfMeasure::OrganizationCode", for example
     * "A1::EACH::ORG1".
     */
    private static void processOutputForComponents(YFSContext oEnv,
            YFCElement eComponents, YFSMonitorCriteriaStruct oMonCriteria,
            boolean validInvMonitorRule,
            boolean validNodeLvlMonitorRule) {

        if (YFCCommon.equals(oMonCriteria.oItem.getKit_Code(), "BUNDLE")
                && !YFCCommon.isVoid(eComponents)) {
        	  YFCNodeList<YFCElement> eColComponents = eComponents.getElementsByTagName("Component");

            if (!YFCCommon.isVoid(eColComponents)) {
            	// When the output carries any enterprise level or node level group, the matching
            	// per organization group map is emptied first so groups from an earlier read do
            	// not carry over.
            	if(eComponents.getElementsByTagName("EnterpriseLevelMonitoringDG").getLength()>0)
            	{
            		 oMonCriteria.distributionGroupForDGLevel.clear();
            	}
            	if(eComponents.getElementsByTagName("NodeLevelMonitoringDG").getLength()>0)
            	{
            		oMonCriteria.distributionGroupsForNodeLevel.clear();
            	}
              
                Iterator<YFCElement> compIter = eColComponents.iterator();

                while (compIter.hasNext()) {
                    YFCElement eComponent = compIter.next();
                    // Components without item, unit of measure or organization cannot form a key
                    // and are skipped.
                    if (YFCCommon.isVoid(eComponent.getAttribute("ItemID"))
                            || YFCCommon.isVoid(eComponent.getAttribute("UnitOfMeasure")) || YFCCommon.isVoid(eComponent.getAttribute("OrganizationCode"))) continue;
                    String sKey = eComponent.getAttribute("ItemID" ) + "::"
                    		+ eComponent.getAttribute("UnitOfMeasure" ) + "::"
                    		+ eComponent.getAttribute("OrganizationCode" );

                    if (!oMonCriteria.componentNodesMap.containsKey(sKey))
                        oMonCriteria.componentNodesMap.put(sKey,
                                new HashSet<String>());
                    // This is the live set held in the map, so everything added below ends up in
                    // componentNodesMap.
                    Set colNodesForComponent = (Set) oMonCriteria.componentNodesMap
                            .get(sKey);

                    if (validInvMonitorRule) {
                      YFCElement eEnterpriseLevelDGListForComponent = eComponent
                                .getChildElement("EnterpriseLevelMonitoringDGList");
                        if (!YFCCommon.isVoid(eEnterpriseLevelDGListForComponent)) {
                          YFCElement eEnterpriseLevelDGForComponent = eEnterpriseLevelDGListForComponent
                                    .getChildElement("EnterpriseLevelMonitoringDG");
                            if (!YFCCommon.isVoid(eEnterpriseLevelDGForComponent)) {
                              String sDGForComponent = eEnterpriseLevelDGForComponent
                                        .getAttribute("DistributionRuleId");
                                if (!YFCCommon.isVoid(sDGForComponent)) 
                                {
                                    //Add distribution group to mapping
                                    String sOrgn=eComponent.getAttribute("OrganizationCode");
                                	// Only the first distribution group seen for an organization
                                	// is recorded. Later groups for that organization are not
                                	// added.
                                	if(oMonCriteria.distributionGroupForDGLevel.get(sOrgn)==null)
                                	{
                                		  Map<String,Set<String>> monCriteriaDGMap = oMonCriteria.distributionGroupForDGLevel;
                                		  Set<String> distributionGroups = new HashSet<String>();
                                		  distributionGroups.add(sDGForComponent);
                                		  monCriteriaDGMap.put(sOrgn,distributionGroups);
                                	}
                                	// The first component of an organization only creates its
                                	// group struct. Nodes are resolved through getNodesFromDG only
                                	// when the organization has already been seen.
                                	if(oMonCriteria.mGrpsInDistrLevelRule.get(sOrgn)==null)
                                	{
                                		 Map<String,OMPMonitorDistributionGroupStruct> monCriteriaGroupDGMap = oMonCriteria.mGrpsInDistrLevelRule;
                                		 OMPMonitorDistributionGroupStruct mGrpsdgLevel = new OMPMonitorDistributionGroupStruct();
                                		 monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
                                	}
                                	else
                                	{
                                			Set<String> colNodesInDistrRule = getNodesFromDG(oEnv,oMonCriteria,sDGForComponent,sOrgn);
                                			if(colNodesInDistrRule!=null)
                                			{
                                				colNodesForComponent.addAll(colNodesInDistrRule);
                                			}
                                	}
                                	
                                    // A group is resolved once per organization struct. Sourcing
                                    // uses the enterprise and product class of the inventory item
                                    // but the component's item and unit of measure.
                                    for (String sOrg : oMonCriteria.mGrpsInDistrLevelRule.keySet())
                                    {
                                    	OMPMonitorDistributionGroupStruct oMonDGStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrg);
                                    	if(!oMonDGStruct.mNodesInDistLevelDistrRule.containsKey(sDGForComponent))
                                    	{
                                    		YFSSourcingStruct oSourcingStruct = INVFactory
				   		               .getInstance()
				   		               .getSourcingStructCache()
				   		               .getSourcingStructForDistributionRuleForMonitoring(
				   		               oEnv, oMonCriteria.oInvItem.getOrganization_Code(), sDGForComponent, 
				   		               eComponent.getAttribute("ItemID"),
				   		               eComponent.getAttribute("UnitOfMeasure"),
				   		               oMonCriteria.oInvItem.getProduct_Class(),
				   		               oMonCriteria.oItem.getOrganization_Code());
	                                		
                                    		colNodesForComponent.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
	      	               				colNodesForComponent.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
	      	               				// A copy is stored so that nodes added to the component
	      	               				// set later do not alter the nodes cached for the group.
	      	               				oMonDGStruct.mNodesInDistLevelDistrRule.put(sDGForComponent, new HashSet<String>(colNodesForComponent));
                                    	}
                                    }
                                }
                                readAdditionalNodesToMonitor(oEnv,
                                        eEnterpriseLevelDGForComponent,
                                        oMonCriteria, colNodesForComponent,
                                        false);
                            }
                        }
                    }
                    if (validNodeLvlMonitorRule) {
                        YFCElement eNodeLevelDGListForComponent = eComponent
                                .getChildElement("NodeLevelMonitoringDGList");
                        if (!YFCCommon.isVoid(eNodeLevelDGListForComponent)) {
                            YFCElement eNodeLevelDGForComponent = eNodeLevelDGListForComponent
                                    .getChildElement("NodeLevelMonitoringDG");
                            // A new set per component collects the sourced nodes for its node
                            // level group.
                            Set colNodes = new HashSet();
                            if (!YFCCommon.isVoid(eNodeLevelDGForComponent)) {
                                //Add distribution group to mapping
                                String sDGForComponent = eNodeLevelDGForComponent
                                        .getAttribute("DistributionRuleId");
                                if (!YFCCommon.isVoid(sDGForComponent)) 
                                {
                                    String sOrgn=eComponent.getAttribute("OrganizationCode");
                                	if(oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgn)==null)
                                	{
                                		 Map<String,OMPMonitorDistributionGroupStruct> monCriteriaGroupDGMap = oMonCriteria.mGrpsInNodeLevelDistrRule;
                                		 OMPMonitorDistributionGroupStruct mGrpsdgLevel = new OMPMonitorDistributionGroupStruct();
                                		 monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
                                	}
                                	else
                                	{
                                		// The activity nodes cached for this group under an
                                		// organization seen before are added to the component at
                                		// once.
                                		Set<String> colNodesInDistrRule = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgn).mActivityNodesInNodeLevelDistrRule.get(sDGForComponent);
            								if(colNodesInDistrRule!=null)
            								{
            									colNodesForComponent.addAll(colNodesInDistrRule);
            								}
                                	}
                                	if(oMonCriteria.distributionGroupsForNodeLevel.get(sOrgn)==null)
                                	{
                                		  Map<String,Set<String>> monCriteriaDGMap = oMonCriteria.distributionGroupsForNodeLevel;
                                		  Set<String> distributionGroups = new HashSet<String>();
                                		  distributionGroups.add(sDGForComponent);
                                		  monCriteriaDGMap.put(sOrgn,distributionGroups);
                                	}
                                    for (String sOrg : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet())
                                    {
                                    	OMPMonitorDistributionGroupStruct oMonitorDGStruct = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrg);
                                    	if(!oMonitorDGStruct.mActivityNodesInNodeLevelDistrRule.containsKey(sDGForComponent))
                                    	{
                                    		 YFSSourcingStruct oSourcingStruct = INVFactory
                                    		               .getInstance()
                                    		               .getSourcingStructCache()
                                    		               .getSourcingStructForDistributionRuleForMonitoring(
                                    		               oEnv, oMonCriteria.oInvItem.getOrganization_Code(), sDGForComponent, 
                                    		               eComponent.getAttribute("ItemID"),
                                    		               eComponent.getAttribute("UnitOfMeasure"),
                                    		               oMonCriteria.oInvItem.getProduct_Class(),
                                    		               oMonCriteria.oItem.getOrganization_Code());
                            				colNodes.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
                            				colNodes.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
                            				// With monitor option "1", only sourced nodes that
                            				// also have processed activity are kept.
                            				if (colNodes.size() > 0) {
                            	                if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1"))
                            	                    colNodes = getActivityNodes(oEnv, oMonCriteria, colNodes);
                            	                if (colNodes != null)
                            	                    colNodesForComponent.addAll(colNodes);
                            				}
                            				// The group is recorded even when no nodes were found,
                            				// which marks it as resolved for later components.
                            				oMonitorDGStruct.mActivityNodesInNodeLevelDistrRule.put(sDGForComponent, colNodes);
                                    	}
                                    }
                                }
                            }
                            // Explicit ship nodes are read whether or not a node level group was
                            // given.
                            readAdditionalNodesToMonitor(
                                    oEnv,
                                    eNodeLevelDGListForComponent
                                            .getChildElement("ShipNodesToMonitor"),
                                    oMonCriteria, colNodesForComponent,
                                    true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the ShipNode entries under eOutXml to every resolved group of the matching level and to
     * colNodesForComponent when it is not null. A void element is ignored.
     */
    private static void readAdditionalNodesToMonitor(YFSContext oEnv,
            YFCElement eOutXml, YFSMonitorCriteriaStruct oMonCriteria,
            Set colNodesForComponent, boolean bNodeLevel) {
        if (YFCCommon.isVoid(eOutXml)) return;

        YFCNodeList<YFCElement> eColNodes = eOutXml.getElementsByTagName("ShipNode");

        if (!YFCCommon.isVoid(eColNodes)) {
            Set<String> ActivityNodesSet = new HashSet<String>();
            boolean bNodeLevelActivityBased = bNodeLevel
                    && YFCCommon.equals(oMonCriteria.sMonitorOption,
                            "1");
            
            // For node level monitoring with option "1", a listed node is accepted only when it
            // has processed activity.
            if (bNodeLevelActivityBased) {
                ActivityNodesSet = getActivityNodes(oEnv, oMonCriteria, null);
            }
            
            Iterator<YFCElement> nodeIter = eColNodes.iterator();
            while (nodeIter.hasNext()) {
                String sNode = (nodeIter.next()).getAttribute("Node");
                // Every listed node level node is recorded here before the void and activity
                // checks, so this set can hold nodes that are not monitored.
                if (bNodeLevel) oMonCriteria.allNodesOfNodeLevelDGs.add(sNode);
                if (!YFCCommon.isVoid(sNode)
                        && (!bNodeLevelActivityBased || ActivityNodesSet
                                .contains(sNode))) {
                    // A node listed under a node level distribution group is
                    // added to the activity nodes of every node level group;
                    // otherwise it is added to the nodes of every
                    // distribution level group.
                    if (bNodeLevel) {
                    	 for (String sOrgKey : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet())
                         {
                    		 OMPMonitorDistributionGroupStruct nodeLvlDistGrpStruct = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgKey);
                    		 for (String sDistributionRuleID :nodeLvlDistGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet())
                    		 {
                    			 Set<String> colActivityNodesInNodeLevelDistrRule = nodeLvlDistGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID);
                    			 colActivityNodesInNodeLevelDistrRule.add(sNode);
                    		 }
                         }
                    } else {
                    	for (String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet())
                        {
                    		OMPMonitorDistributionGroupStruct DGLvlGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
                    		for (String sDistributionRuleID :DGLvlGrpStruct.mNodesInDistLevelDistrRule.keySet())
                    		{
                    			Set<String> colNodesInDistrRule = DGLvlGrpStruct.mNodesInDistLevelDistrRule.get(sDistributionRuleID);
                    			colNodesInDistrRule.add(sNode);
        	                }
                        }
                    }

                    if (colNodesForComponent != null) {
                        colNodesForComponent.add(sNode);
                    }
                    if (cat.isDebugEnabled())
                        cat.debug("Ship node added:" + sNode);
                }
            }
        }
    }
    
    /**
     * Orders criteria by organization, item, unit of measure and product class, joined without
     * separators. The inventory item is used when present, otherwise the item. With neither, the
     * key is empty.
     */
    private static class OMPItemComparator implements Comparator {
        private String getItemString(YFSMonitorCriteriaStruct struct) {
            StringBuilder sb = new StringBuilder();
            if (struct.oInvItem != null) {
                sb.append(struct.oInvItem.getOrganization_Code())
                        .append(struct.oInvItem.getItem_Id()).append(
                                struct.oInvItem.getUom()).append(
                                struct.oInvItem.getProduct_Class());
            } else if (struct.oItem != null) {
                sb.append(struct.oItem.getOrganization_Code()).append(
                        struct.oItem.getItem_Id()).append(struct.oItem.getUom());
            }
            return sb.toString();
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            // Only arg0 is type checked. A different type for arg1 raises ClassCastException, and
            // a non-criteria arg0 compares as equal.
            if (arg0 instanceof YFSMonitorCriteriaStruct) {
                String sAlpha = getItemString((YFSMonitorCriteriaStruct) arg0);
                String sBeta = getItemString((YFSMonitorCriteriaStruct) arg1);
                return sAlpha.compareTo(sBeta);
            }
            return 0;
        }
    }

    /**
     * Orders kit rows by "ItemKey:KitItemKey", that is by parent and then by kit row. A row
     * without a parent key sorts by its kit item key alone.
     */
    private static class OMPKitItemComparator implements Comparator {
        private String getItemString(YFS_Kit_Item kItem) {
            StringBuilder sb = new StringBuilder();
            if (kItem.getItem_Key() != null) {
                sb.append(kItem.getItem_Key()).append(":").append(
                        kItem.getKit_Item_Key());
            } else if (kItem != null) {
            	sb.append(kItem.getKit_Item_Key());
                cat.debug(" Error in set up - Bundle Item");
            }
            return sb.toString();
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            if (arg0 instanceof YFS_Kit_Item) {
                String sAlpha = getItemString((YFS_Kit_Item) arg0);
                String sBeta = getItemString((YFS_Kit_Item) arg1);
                return sAlpha.compareTo(sBeta);
            }
            return 0;
        }
    }
    /**
     * Resolves a distribution group to the union of its internal and external ship nodes for the
     * inventory item under orgKey. A null item organization is passed when the criteria hold no
     * item.
     */
    private static Set<String> getNodesFromDG(YFSContext oEnv,
            YFSMonitorCriteriaStruct oMonCriteria,
            String sDistributionRuleID, String orgKey) {
    	Set<String> colNodesInDistrRule = new HashSet<String>();
    	YFSSourcingStruct oSourcingStruct = null;
			oSourcingStruct = INVFactory.getInstance().getSourcingStructCache()
			.getSourcingStructForDistributionRuleForMonitoring(
				oEnv, orgKey, sDistributionRuleID, 
				oMonCriteria.oInvItem.getItem_Id(),
				oMonCriteria.oInvItem.getUom(),
				oMonCriteria.oInvItem.getProduct_Class(),
				oMonCriteria.oItem!=null ? oMonCriteria.oItem.getOrganization_Code() : null);
		colNodesInDistrRule.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
		colNodesInDistrRule.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
		
		return colNodesInDistrRule;
    }
}
