package com.pelmevel.omp.business.rtam;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSRealTimeAvailabilityMonitor  {

	public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);


	/**
	 * Adds one criteria per parent inventory organization that the criteria's org consumes from,
	 * but only where that org has a catalog item and a usable monitoring rule. Does nothing when
	 * oItem is null.
	 */
	private static void addAdditonalCriteriaForVMI (YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria){
		cat.beginTimer("addAdditonalCriteriaForVMI");

		if (oMonCriteria.oItem != null) {
			PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Inventory_Org_RelationshipDBHome.getInstance(),true);
			qry.appendString("CONSUMABLE_INVENTORY_ORG","=",oMonCriteria.sInvOrgCode);
			qry.appendOrderBy("INVENTORY_ORGANIZATION");
			// At most 1000 relationships are read, fetching only the INVENTORY_ORGANIZATION
			// column.
			Collection<YFS_Inventory_Org_Relationship> colInvOrgRelation =
				YFS_Inventory_Org_RelationshipDBHome.getInstance().listWithWhere(oEnv,qry,1000,setInventoryOrgRelationshipColumns);
			List<String> colParentInvOrgs = new ArrayList<String>(colInvOrgRelation.size());
			for (YFS_Inventory_Org_Relationship oInvOrgRel: colInvOrgRelation){
				colParentInvOrgs.add(oInvOrgRel.getInventory_Organization());
			}
			// Catalog item of each parent inventory organization
			Map<String,YFS_Item> mapInvOrgToCatalogItem =
				YCMFactory.getInstance().getItemFactory().getItemsForInventoryOrganizations(oEnv,oMonCriteria.sInvOrgCode,
						colParentInvOrgs,oMonCriteria.oItem.getItem_Id(),oMonCriteria.oItem.getUom());
			if (cat.isDebugEnabled()){
				cat.debug("List of criteria before: " + listCriteria.size());
			}
			for (String sInvOrg: colParentInvOrgs){
				YFS_Item oOtherItem = mapInvOrgToCatalogItem.get(sInvOrg);
				if (oOtherItem != null) {
					YFSMonitorCriteriaStruct oMonCriteriaForOtherInv = newRelatedMonitorCriteria(oEnv,oMonCriteria);
					oMonCriteriaForOtherInv.oItem = oOtherItem;
					oMonCriteriaForOtherInv.oInvMonitorRule = getMonitoringRule(oEnv, oOtherItem.getOrganization_Code() ,oOtherItem.getInventory_Monitor_Rule());
					oMonCriteriaForOtherInv.oNodeLevelMonitorRule = getMonitoringRule(oEnv, oOtherItem.getOrganization_Code(), oOtherItem.getNode_Level_Inv_Monitor_Rule());

					// A rule counts only when it is present and its Disable_Flag is exactly "N". A
					// null rule or any other flag value is treated as disabled.
					if ((oMonCriteriaForOtherInv.oInvMonitorRule != null && YFCCommon.equals(oMonCriteriaForOtherInv.oInvMonitorRule.getDisable_Flag(),"N"))
							|| (oMonCriteriaForOtherInv.oNodeLevelMonitorRule != null && YFCCommon.equals(oMonCriteriaForOtherInv.oNodeLevelMonitorRule.getDisable_Flag(),"N"))) {
						oMonCriteriaForOtherInv.oInvItem = INVFactory.getInstance().getAvailabilityManager(oEnv,oMonCriteria.sInvOrgCode).
							readInventoryItem(oEnv,oMonCriteria.oInvItem.getOrganization_Code() , oOtherItem.getItem_Id() , oOtherItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
						// A missing inventory item is created here so the new criteria always has
						// a key and identifier to copy.
						if (oMonCriteriaForOtherInv.oInvItem == null) {
							oMonCriteriaForOtherInv.oInvItem = INVFactory.getInstance().getInventoryUpdate(oEnv,oMonCriteria.sInvOrgCode).
								insertInventoryItem(oEnv,sInvOrg , oOtherItem.getItem_Id() , oOtherItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
						}
						oMonCriteriaForOtherInv.sInvItemKey = oMonCriteriaForOtherInv.oInvItem.getInventory_Item_Key();
						oMonCriteriaForOtherInv.sItemIdentifier = oMonCriteriaForOtherInv.oInvItem.getItemIdentifier();
						// The org code is taken from the resolved inventory item, so the related
						// criteria points at the org that holds it.
						oMonCriteriaForOtherInv.sInvOrgCode = oMonCriteriaForOtherInv.oInvItem.getOrganization_Code();
						YFS_Organization oOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv,oMonCriteriaForOtherInv.oInvItem.getOrganization(),null);
						oMonCriteriaForOtherInv.sSourcingConfigOrgCode = oOrg.getOrganization_Code();
						// This check depends only on the original criteria, not on the per-org
						// copy. When it fails, the method returns at the first qualifying parent
						// org. By then the inventory item may already have been inserted, and no
						// further criteria are added.
						if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria)) return;
						// Duplicates are judged by the struct's own equality, so an equal criteria
						// already queued is not added twice.
						if (!listCriteria.contains(oMonCriteriaForOtherInv)){
							cat.debug("VMI");
							listCriteria.add(oMonCriteriaForOtherInv);
						}
					}
				}
				// Removing the entry means an org listed twice in the relationships finds null on
				// its second pass, so it is processed only once.
				mapInvOrgToCatalogItem.remove(sInvOrg);
			}
			if (cat.isDebugEnabled()){
				cat.debug("List of criteria after: " + listCriteria.size());
			}
		}
		cat.endTimer("addAdditonalCriteriaForVMI");
	}

	/**
	 * Restricts the relationship query to INVENTORY_ORGANIZATION, the only column read from each
	 * row.
	 */
	private static Set setInventoryOrgRelationshipColumns = new HashSet();
	static {
		setInventoryOrgRelationshipColumns.add("INVENTORY_ORGANIZATION");
	}


	/**
	 * Method to get DG key list based on activity nodes set
	 * @param oEnv
	 * @param oMonCriteria
	 * @param colActivityNodes
	 * @return
	 */
	private static Set<String> getDistributionGroupKeyList(YFSContext oEnv,YFSMonitorCriteriaStruct oMonCriteria,Set<String> colActivityNodes) {
		cat.beginTimer("getDistributionGroup");
		Set<String> colDG = new HashSet<String>();
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " DISTINCT(YFS_DISTRIBUTION_RULE.DISTRIBUTION_RULE_KEY)");
		qry.append(" FROM YFS_DISTRIBUTION_RULE, YFS_ITEM_SHIP_NODE WHERE ");
		qry.appendStringForIN(" YFS_ITEM_SHIP_NODE.SHIPNODE_KEY", colActivityNodes.toArray(new String[0]));
		qry.append(" AND YFS_DISTRIBUTION_RULE.DISTRIBUTION_RULE_ID=YFS_ITEM_SHIP_NODE.DISTRIBUTION_RULE_ID ");

		Statement stmt = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Item_Ship_NodeDBHome.getInstance()).createStatement();
			cat.sqldebug("Executing: " + qry.getReadableWhereClause());
			ResultSet rs = stmt.executeQuery(qry.getReadableWhereClause(true));
			while (rs.next()) {
				// Keys are trimmed before being stored. This set is matched against distribution
				// rule keys when filtering groups by activity node.
				String sDG = rs.getString("DISTRIBUTION_RULE_KEY").trim();
				colDG.add(sDG);
			}
			// If the loop throws, this is skipped; closing the statement in the finally block also
			// closes its result set.
			rs.close();
		} catch (Exception ex) {
			// Any failure, SQL or otherwise, surfaces as a YFCException.
			throw new YFCException (ex);
		} finally {
			YFSDBHome.closeStatement(stmt);
		}
		cat.debug("Number of DGs: %s",colDG.size());
		cat.endTimer("getDistributionGroup");
		return colDG;
	}

	/**
	 * A null key set adds no where clause, so every distribution rule is listed, with no row
	 * limit.
	 */
	private static List<YFS_Distribution_Rule> getDistributionGroupWithKeyList (YFSContext oEnv,Set<String> lstDistributionGrpKey){
		cat.beginTimer("getAllDistributionGroupKeyList");
		YFS_Distribution_RuleDBHome oDisRuleDBHome = YFS_Distribution_RuleDBHome.getInstance();

		PLTQueryBuilder qry = new PLTQueryBuilder(false);

		if (lstDistributionGrpKey != null) {
			qry.appendWhereByDefault();
			qry.appendStringForIN(oDisRuleDBHome.getColumnName("DistributionRuleKey"), lstDistributionGrpKey.toArray(new String[lstDistributionGrpKey.size()]));
		}

		List<YFS_Distribution_Rule> lstDistRule = oDisRuleDBHome.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		cat.endTimer("getAllDistributionGroupKeyList");
		return lstDistRule;
	}

	/**
	 * Method to populate DG Id's set for monitoring
	 * @param oEnv
	 * @param oMonCriteria
	 */
	private static void populateSetOfDistributionGroupsForMonitoring(YFSContext oEnv,YFSMonitorCriteriaStruct oMonCriteria) {
		cat.beginTimer("populateSetOfDistributionGroupsForMonitoring");
		boolean validInvMonitorRule = oMonCriteria.oInvMonitorRule != null && YFCCommon.equals(oMonCriteria.oInvMonitorRule.getDisable_Flag(),"N");
		boolean validNodeLvlMonitorRule = oMonCriteria.oNodeLevelMonitorRule != null && YFCCommon.equals(oMonCriteria.oNodeLevelMonitorRule.getDisable_Flag(),"N");

		if (validInvMonitorRule) {
			populateMapsForDistributionGroups(oEnv ,oMonCriteria);
		}

		if (validNodeLvlMonitorRule) {
			populateMapsForNodeLevelDistribution(oEnv, oMonCriteria);
		}

		// The item-level DG override runs only after both maps are filled, only for items flagged
		// Requires_DG_Override "Y", and only if at least one rule is usable.
		if (!YFCCommon.isVoid(oMonCriteria.oItem) && "Y".equalsIgnoreCase(oMonCriteria.oItem.getRequires_DG_Override())&&
				(validInvMonitorRule || validNodeLvlMonitorRule)) {
			YFCDocument outDoc = getOverriddenDGForItem(oEnv ,oMonCriteria);
			processOutXml (oEnv , oMonCriteria, outDoc);
		}
		cat.endTimer("populateSetOfDistributionGroupsForMonitoring");
	}

	/**
	 *Method to populate the list of DG for group level Monitoring
	 * @param oEnv
	 * @param oMonCriteria
	 */

	private static void populateMapsForDistributionGroups(YFSContext oEnv ,YFSMonitorCriteriaStruct oMonCriteria) {
		// An overridden DG id takes precedence over common codes and the org default. It is stored
		// under the first org configured for YFS_DISTRIBUTION_RULE; if there is none, nothing is
		// stored.
		if(!YFCCommon.isVoid(oMonCriteria.overriddenDistributionRuleId))
		{
			Set <String> distributionGroups = new HashSet<String>();
			distributionGroups.add(oMonCriteria.overriddenDistributionRuleId);

			YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),"","","","YFS_DISTRIBUTION_RULE","","");

			if(orgConfig!=null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0)
			{
				YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
				oMonCriteria.distributionGroupForDGLevel.put(configOrg.getOrganization_Code(), distributionGroups);
			}
		} else {
			//getting the list of distribution groups for group level monitoring
			List<YFS_Common_Code> lDistrGroupsForGroupLvl =  YFSRuleManager.getCommonCodeList(oEnv, "DIST_GRP_LVL_MTR", oMonCriteria.oInvItem.getOrganization_Code());

			if(!YFCCommon.isVoid(lDistrGroupsForGroupLvl) && lDistrGroupsForGroupLvl.size() > 0)
			{

				// Common code values are distribution rule keys. A repeated value keeps the last
				// common code.
				Map<String,YFS_Common_Code> AllDGKeyToCommonCodeMapping = new HashMap<String,YFS_Common_Code>();
				for(YFS_Common_Code oCC:lDistrGroupsForGroupLvl){
					String sDistGrpKey = oCC.getCode_Value();
				AllDGKeyToCommonCodeMapping.put(sDistGrpKey, oCC);
				}

				// Making a single call to DB to get all the distribution groups which are defined in common code
				List<YFS_Distribution_Rule> lstAllDistRule = getDistributionGroupWithKeyList(oEnv, AllDGKeyToCommonCodeMapping.keySet());

				// Under full sync every configured group is monitored. Otherwise only groups
				// linked through YFS_ITEM_SHIP_NODE to an activity node are kept.
				if(isFullSyncEnabled(oEnv, oMonCriteria)){
					for (YFS_Distribution_Rule oDistRule : lstAllDistRule ) {
						String sOwnerKey = oDistRule.getOwner_Key();
						// Groups are keyed by the rule's owner key; each value is the set of rule
						// IDs under that owner.
						Set<String> distributionGroupSet = oMonCriteria.distributionGroupForDGLevel.get(sOwnerKey);
						if (distributionGroupSet == null) {
							distributionGroupSet = new HashSet <String>();
							oMonCriteria.distributionGroupForDGLevel.put(sOwnerKey, distributionGroupSet);
						}
						distributionGroupSet.add(oDistRule.getDistribution_Rule_Id());
						addDGIDToPriorityTreeMap(oMonCriteria, AllDGKeyToCommonCodeMapping.get(oDistRule.getDistribution_Rule_Key()), oDistRule);
					}
				} else {
					// Get the activity node set for DG retirieval
					Set<String> colActivityNodes = new HashSet<String>(getActivityNodes(oEnv, oMonCriteria, null));
					Set<String> colDG = getDistributionGroupKeyList(oEnv, oMonCriteria, colActivityNodes);

					for (YFS_Distribution_Rule oDistRule : lstAllDistRule){
						if(colDG.contains(oDistRule.getDistribution_Rule_Key())){
							String sOwnerKey = oDistRule.getOwner_Key();
							Set<String> distributionGroupSet = oMonCriteria.distributionGroupForDGLevel.get(sOwnerKey);
							if (distributionGroupSet == null) {
								distributionGroupSet = new HashSet <String>();
								oMonCriteria.distributionGroupForDGLevel.put(sOwnerKey, distributionGroupSet);
							}
							distributionGroupSet.add(oDistRule.getDistribution_Rule_Id());
						}
						// This sits outside the activity-node check, so the priority map receives
						// every configured rule, matched or not.
						addDGIDToPriorityTreeMap(oMonCriteria, AllDGKeyToCommonCodeMapping.get(oDistRule.getDistribution_Rule_Key()), oDistRule);
					}
				}
			} else {
				// With no common codes, the org's default distribution rule is used, falling back
				// to the config org for YFS_DISTRIBUTION_RULE.
				Set <String> distributionGroups= new HashSet<String>();
				YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, oMonCriteria.oInvItem.getOrganization_Code());
				String sDistributionRuleId = oOrganization.getDefault_Distribution_Rule_Id();
				if(YFCCommon.isVoid(sDistributionRuleId))
				{
					YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),"","","","YFS_DISTRIBUTION_RULE","","");
					if(orgConfig!=null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0)
					{
						YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
						sDistributionRuleId = configOrg.getDefault_Distribution_Rule_Id();
						distributionGroups.add(sDistributionRuleId);
						oMonCriteria.distributionGroupForDGLevel.put(configOrg.getOrganization_Code(), distributionGroups);
						oMonCriteria.sDefaultDistributionRule = sDistributionRuleId;
						oMonCriteria.sDefaultDistributionRuleOrgn = configOrg.getOrganization_Code(); 
					}
				}
				else
				{
					distributionGroups.add(sDistributionRuleId);
					// The default rule found on the inventory org is stored under the sourcing
					// config org code, not the inventory org code.
					oMonCriteria.distributionGroupForDGLevel.put(oMonCriteria.sSourcingConfigOrgCode, distributionGroups);
					oMonCriteria.sDefaultDistributionRule = sDistributionRuleId;
					oMonCriteria.sDefaultDistributionRuleOrgn = oMonCriteria.sSourcingConfigOrgCode;
				}
			}
		}
	}

	/**
	 * Method to populate the list of distribution groups for
	 * node level monitoring
	 * @param oEnv
	 * @param oMonCriteria
	 */
	private static void populateMapsForNodeLevelDistribution(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		// The same precedence holds for node level: override, then NODE_LVL_MTR common codes, then
		// the DISTR_RULE_FOR_NODE_MONITOR rule value.
		if(!YFCCommon.isVoid(oMonCriteria.sOverriddenNodeLevelDistributionRuleId))
		{
			Set <String> distributionGroups = new HashSet<String>();
			distributionGroups.add(oMonCriteria.sOverriddenNodeLevelDistributionRuleId);

			YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, oMonCriteria.oInvItem.getOrganization_Code(),"","","","YFS_DISTRIBUTION_RULE","","");

			if(orgConfig!=null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0)
			{
				YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
				oMonCriteria.distributionGroupsForNodeLevel.put(configOrg.getOrganization_Code(), distributionGroups);
			}
		}else {
			List<YFS_Common_Code> lDistrGroupsForNodeLvl =  YFSRuleManager.getCommonCodeList(oEnv, "NODE_LVL_MTR", oMonCriteria.oInvItem.getOrganization_Code());
			if(!YFCCommon.isVoid(lDistrGroupsForNodeLvl) && lDistrGroupsForNodeLvl.size() >0)
			{
				List<String> distributionGrpKeys = new ArrayList<String>();
				for(Iterator<YFS_Common_Code> iter = lDistrGroupsForNodeLvl.iterator();iter.hasNext();)
					distributionGrpKeys.add(iter.next().getCode_Value());
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendStringForIN("Distribution_Rule_Key", (String[]) distributionGrpKeys.toArray(new String[distributionGrpKeys.size()]));

				List<YFS_Distribution_Rule> lDistrGrps = YFS_Distribution_RuleDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

				if(!YFCCommon.isVoid(lDistrGrps) && lDistrGrps.size() >0)
				{
					for(Iterator<YFS_Distribution_Rule> i= lDistrGrps.iterator(); i.hasNext();)
					{
						YFS_Distribution_Rule distRule = i.next();
						// Get-or-create, then put back every time so a new set is registered under
						// its owner key.
						Set <String> distributionGroups = oMonCriteria.distributionGroupsForNodeLevel.get(distRule.getOwner_Key());
						if(distributionGroups == null)
							distributionGroups = new HashSet<String>();
						distributionGroups.add(distRule.getDistribution_Rule_Id());
						oMonCriteria.distributionGroupsForNodeLevel.put(distRule.getOwner_Key(), distributionGroups);
					}
				}
			} else {
				YFCDataBuf oInbuf = new YFCDataBuf();
				oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
				String sNodeLevelDistRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oInbuf ,"INVENTORY" , "DISTR_RULE_FOR_NODE_MONITOR");

				// If the rule value is void, no node-level groups are recorded.
				if(!YFCCommon.isVoid(sNodeLevelDistRuleID))
				{
					Set <String> distributionGroups= new HashSet<String>();
					distributionGroups.add(sNodeLevelDistRuleID);

					oMonCriteria.distributionGroupsForNodeLevel.put(oMonCriteria.oInvItem.getOrganization_Code(), distributionGroups);
				}

			}
		}

	}

	private static void processOutXml (YFSContext oEnv ,YFSMonitorCriteriaStruct oMonCriteria , YFCDocument outDoc) {
		cat.beginTimer("processOutXml");
		if(!YFCCommon.isVoid(outDoc)) {
			YFCElement eOut = outDoc.getDocumentElement();
			boolean validInvMonitorRule = false;
			boolean validNodeLevelMonitorRule = false;

			// The output is applied only when its root element is InventoryItem.
			if(!YFCCommon.isVoid(eOut) && YFCCommon.equals(eOut.getNodeName(),"InventoryItem")) {

				// Only the presence of each rule is checked here, not its Disable_Flag. The flags
				// passed on to components mean "rule present".
				if(oMonCriteria.oInvMonitorRule != null)
				{
					validInvMonitorRule=true;
					updateMonitoringDGListFromUE(oEnv, oMonCriteria, eOut.getChildElement("EnterpriseLevelMonitoringDGList"),true);
				}

				if(oMonCriteria.oNodeLevelMonitorRule != null)
				{
					validNodeLevelMonitorRule=true;
					updateMonitoringDGListFromUE(oEnv, oMonCriteria, eOut.getChildElement("NodeLevelMonitoringDGList"),false);
				}

				processOutputForComponents(oEnv, eOut.getChildElement("Components"), oMonCriteria, validInvMonitorRule, validNodeLevelMonitorRule);
			}
		}
		cat.endTimer("processOutXml");
	}


}
