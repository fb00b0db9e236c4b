package com.pelmevel.omp.business.rtam;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.INV_Monitor_Rule_Delivery_Method;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public class YFSRealTimeAvailabilityMonitor
{
	public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);

	private static class OMPKitItemComparator implements Comparator
	{
		
		/**
		 * Builds the sort key, for example "I1:K2" from item key I1 and kit item key K2. With no
		 * item key it falls back to the kit item key alone.
		 */
		private String getItemString(YFS_Kit_Item kItem)
		{
			StringBuilder sb=new StringBuilder();
			if (null != kItem.getItem_Key()) {
				sb.append(kItem.getItem_Key()).append(":").append(kItem.getKit_Item_Key());
			} else if (null != kItem) {
				sb.append(kItem.getKit_Item_Key());
				cat.debug(" Error in set up - Bundle Item");
			}
			return sb.toString();
		}
		
		public int compare(Object arg0, Object arg1)
		{
			if (arg0 instanceof YFS_Kit_Item)
			{
				String sAlpha = getItemString((YFS_Kit_Item) arg0);
				String sBeta = getItemString((YFS_Kit_Item) arg1);
				return sAlpha.compareTo(sBeta);
			}
			else
				return 0;
		}
	};

	private static void populateRulesAndNodes(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria)
	{
		populateMonitorRules(oEnv, oMonCriteria);
		populateSetOfDistributionGroupsForMonitoring(oEnv, oMonCriteria);
		oMonCriteria.readInventoryForOnlyActivityNodes = setReadInventoryForOnlyActivityNodes(oEnv, oMonCriteria);
		populateSetOfNodesToMonitor(oEnv, oMonCriteria);
		setComputeDynamicShipmentDates(oEnv, oMonCriteria);
		
		// The max ship date settings are read only when dynamic ship dates are off and
		// availability computation for RTAM is enabled.
		if(oMonCriteria.bComputeDynamicShipmentDates)
			cat.debug("Using dynamic ship dates for RTAM calculations");
		else
		{
			cat.beginTimer("setComputeAvailabilityForRTAMRules");
			setComputeAvailablityForRTAMEnabled(oEnv, oMonCriteria);
			
			if(oMonCriteria.bComputeAvailabilityForRTAM)
			{
				setMaxShipDateTime(oEnv, oMonCriteria);
				setMaxShipDateOffsetDays(oEnv, oMonCriteria);
			}
			
			cat.endTimer("setComputeAvailabilityForRTAMRules");
		}

		// Set delivery methods
		populateDeliveryMethodsToMonitor(oEnv, oMonCriteria,
				oMonCriteria.oInvMonitorRule);
		// Called for both rules. A null rule adds nothing.
		populateDeliveryMethodsToMonitor(oEnv, oMonCriteria,
				oMonCriteria.oNodeLevelMonitorRule);
	}

	private static void populateDeliveryMethodsToMonitor(
			YFSContext ctx, YFSMonitorCriteriaStruct monCriteria,
			YFS_Inventory_Monitor_Rules monRule) {
		try {
			cat.beginTimer("populateDeliveryMethodsToMonitor");
			// The finally block still ends the timer on this early return.
			if (monRule == null) {
				return;
			}
			YFS_Item item = monCriteria.oItem;
			Set<String> allDeliveryMethodsToMonitor = monCriteria.allDeliveryMethodsToMonitor;

			// Each call stores a fresh set for this rule, replacing any earlier one. The shared
			// allDeliveryMethodsToMonitor set only ever grows.
			monCriteria.deliveryMethodsForInvMonitorRule.put(monRule,
					new HashSet<String>());
			Set<String> delMethodsToMonitorForMonitorRule = monCriteria.deliveryMethodsForInvMonitorRule
					.get(monRule);

			for (Iterator<INV_Monitor_Rule_Delivery_Method> itrDeliveryMethods = monRule
					.getDeliveryMethodToMonitorList().iterator(); itrDeliveryMethods
					.hasNext();) {
				String deliveryMethod = itrDeliveryMethods.next()
						.getDelivery_Method();
				// With no item, no listed method is kept.
				if (item != null && item.isDeliveryMethodAllowed(deliveryMethod)) {
					delMethodsToMonitorForMonitorRule.add(deliveryMethod);
					allDeliveryMethodsToMonitor.add(deliveryMethod);
				}
			}
			//Add SHP delivery method when the rule lists no delivery methods
			if (0 == delMethodsToMonitorForMonitorRule.size()) {
				// SHP is added only when the rule lists no delivery methods at all. If the rule
				// lists methods but the item allows none of them, the set stays empty.
				if(YFCCommon.isVoid(monRule.getDeliveryMethodToMonitorList()) ||
						monRule.getDeliveryMethodToMonitorList().size() == 0){
					if (cat.isDebugEnabled()) {
						cat.debug("Adding SHP delivery method for inventory monitor rule for BC");
					}
					delMethodsToMonitorForMonitorRule.add("SHP");
					allDeliveryMethodsToMonitor.add("SHP");
				}
			}
		} finally {
			cat.endTimer("populateDeliveryMethodsToMonitor");
		}
	}

	// Adds related monitor criteria for the bundle parents of the item

	private static void addAdditionalCriteriaForBundleParents(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria)
	{
		cat.beginTimer("addAdditionalCriteriaForBundleParents");
		if(cat.isDebugEnabled())
			cat.debug("List of criteria before: " + listCriteria.size());
		
		List<YFS_Kit_Item> colKitItem = new ArrayList<YFS_Kit_Item>();
		
		// Parents are looked up only when this criteria has no component key. Criteria built for a
		// bundle parent always get one, so they never expand to further parents.
		if(oMonCriteria.oItem != null && YFCCommon.isVoid(oMonCriteria.sComponentInvItemKey))
			getParentItemList(oEnv, oMonCriteria.oItem.getItem_Key(), colKitItem);

		// Sorting by "itemKey:kitItemKey" appends the parent criteria in a repeatable order,
		// whatever order getParentItemList returned them in.
		Collections.sort(colKitItem, new OMPKitItemComparator());
		for(Iterator<YFS_Kit_Item> kitItemsIter = colKitItem.iterator(); kitItemsIter.hasNext();)
		{
			YFS_Kit_Item oKitItem = kitItemsIter.next();
			YFSMonitorCriteriaStruct oMonCriteriaForParent = newRelatedMonitorCriteria(oEnv, oMonCriteria);
			oMonCriteriaForParent.oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, 
					null, oKitItem.getItem_Key(), null, 
					null, null, null, null, null);
			
			if(oMonCriteriaForParent.oItem != null)
			{
				if(YFCCommon.equals(oMonCriteriaForParent.oItem.getKit_Code(),"BUNDLE"))
				{
					
					// The parent keeps the inventory item key of the component it was reached
					// from. If this criteria already carries a component key, that key is passed
					// on unchanged.
					if (YFCCommon.isVoid(oMonCriteria.sComponentInvItemKey)) {
						oMonCriteriaForParent.sComponentInvItemKey = oMonCriteria.oInvItem
								.getInventory_Item_Key();
					} else {
						oMonCriteriaForParent.sComponentInvItemKey = oMonCriteria.sComponentInvItemKey;
					}
					
					oMonCriteriaForParent.oInvItem  = INVFactory.getInstance().getAvailabilityManager(oEnv, oMonCriteria.sInvOrgCode).readInventoryItem(oEnv, 
						oMonCriteria.oInvItem.getOrganization_Code(), 
						oMonCriteriaForParent.oItem.getItem_Id(), 
						oMonCriteriaForParent.oItem.getUom(),
						oMonCriteria.oInvItem.getProduct_Class());
					
					// A missing inventory item for the parent is inserted, so the key and
					// identifier read below always come from a real row.
					if(oMonCriteriaForParent.oInvItem == null)
						oMonCriteriaForParent.oInvItem = INVFactory.getInstance().getInventoryUpdate(oEnv, oMonCriteria.sInvOrgCode).insertInventoryItem(oEnv,
							oMonCriteria.oInvItem.getOrganization_Code(), 
							oMonCriteriaForParent.oItem.getItem_Id(), 
							oMonCriteriaForParent.oItem.getUom(),
							oMonCriteria.oInvItem.getProduct_Class());
					
					oMonCriteriaForParent.sInvItemKey = oMonCriteriaForParent.oInvItem.getInventory_Item_Key();
					oMonCriteriaForParent.sItemIdentifier = oMonCriteriaForParent.oInvItem.getItemIdentifier();
					
					oMonCriteriaForParent.oInvMonitorRule = getMonitoringRule(oEnv, oMonCriteriaForParent.oItem.getOrganization_Code(), 
							oMonCriteriaForParent.oItem.getInventory_Monitor_Rule());
					
					// This check reads the original criteria, not the parent, so it gives the same
					// answer for every kit item. It runs after the read or insert above, so an
					// inventory item can be created even when the parent is skipped.
					if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria))
						continue;
					YFS_Organization oOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv, oMonCriteriaForParent.oInvItem.getOrganization(), null);
					oMonCriteriaForParent.sSourcingConfigOrgCode = oOrg.getOrganization_Code();
					
					oMonCriteriaForParent.oNodeLevelMonitorRule = getMonitoringRule(oEnv, oMonCriteriaForParent.oItem.getOrganization_Code(), 
							oMonCriteriaForParent.oItem.getNode_Level_Inv_Monitor_Rule());
					
					if(YFCCommon.equals(oMonCriteriaForParent.oItem.getBundle_Fulfillment_Mode(), "02"))
					{
						// For fulfillment mode 02 only the inventory monitor rule is considered
						if((oMonCriteriaForParent.oInvMonitorRule != null && YFCCommon.equals(oMonCriteriaForParent.oInvMonitorRule.getDisable_Flag(), "N")))
						{
							listCriteria.add(oMonCriteriaForParent);
						}
					}
					else
					{
						// Add to the list if one of the monitor rules apply
						if((oMonCriteriaForParent.oInvMonitorRule != null && YFCCommon.equals(oMonCriteriaForParent.oInvMonitorRule.getDisable_Flag(), "N")) ||
								(oMonCriteriaForParent.oNodeLevelMonitorRule != null && YFCCommon.equals(oMonCriteriaForParent.oNodeLevelMonitorRule.getDisable_Flag(), "N")))
						{
							listCriteria.add(oMonCriteriaForParent);

						}
					}
				}
			}
		}
		if(cat.isDebugEnabled())
			cat.debug("List of criteria after: " + listCriteria.size());
		
		cat.endTimer("addAdditionalCriteriaForBundleParents");
	}

	// Copies only the shared agent, distribution and organization settings. Item, inventory item,
	// keys, monitor rules and the expand flag stay unset, and callers fill them in.
	private static YFSMonitorCriteriaStruct newRelatedMonitorCriteria(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria){
		YFSMonitorCriteriaStruct oRelatedCriteria = new YFSMonitorCriteriaStruct();
		oRelatedCriteria.sAgentCriteriaId = oMonCriteria.sAgentCriteriaId;
		oRelatedCriteria.bAlwaysRaiseEvent = oMonCriteria.bAlwaysRaiseEvent;
		oRelatedCriteria.sProcessedFlag = oMonCriteria.sProcessedFlag;
		oRelatedCriteria.sMonitorOption = oMonCriteria.sMonitorOption;
		// The maps are copied so a related criteria can change its distribution groups without
		// touching the original.
		oRelatedCriteria.distributionGroupForDGLevel = new HashMap<>(oMonCriteria.distributionGroupForDGLevel);
		oRelatedCriteria.distributionGroupsForNodeLevel = new HashMap<>(oMonCriteria.distributionGroupsForNodeLevel);
		oRelatedCriteria.sDefaultDistributionRule = oMonCriteria.sDefaultDistributionRule;
		oRelatedCriteria.sDefaultDistributionRuleOrgn = oMonCriteria.sDefaultDistributionRuleOrgn;
		oRelatedCriteria.sItemStatuses = oMonCriteria.sItemStatuses;
		oRelatedCriteria.sInvOrgCode = oMonCriteria.sInvOrgCode;
		oRelatedCriteria.bActivityNodesRead = oMonCriteria.bActivityNodesRead;
		// The activity node set is copied only once it has been read. Otherwise the new struct
		// keeps its own default.
		if (oMonCriteria.bActivityNodesRead)
		{
			oRelatedCriteria.colActivityNodes = new HashSet<>(oMonCriteria.colActivityNodes);
		}
		return oRelatedCriteria;
	}

	private static void addAdditionalCriteriaForItemsWithMatchingXMLAttribute(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria)
	{
		List<YFS_Item> listItems = null;
		cat.beginTimer("addAdditionalCriteriaForItemsWithMatchingXMLAttribute");
		// The matching items are fetched only when expansion is on. Otherwise listItems stays null
		// and nothing is added.
		if (oMonCriteria.bExpandAdditionalItems && oMonCriteria.oItem != null)
		{
		listItems = INVFactory.getInstance().getAvailabilityManager(oEnv, oMonCriteria.sInvOrgCode).getAdditionalItemsForXMLAttribute(oEnv, oMonCriteria.oInvItem
					.getOrganization_Code(), oMonCriteria.oItem, null);
		}
		if (listItems != null)
		{
			cat.debug("GTIN items found");
			for (Iterator<YFS_Item> itemIter = listItems.iterator(); itemIter.hasNext();)
			{
				YFS_Item oItem = itemIter.next();
				// The lookup can return the item itself, which is already covered by the original
				// criteria.
				if (YFCCommon.equals(oItem.getItem_Id(), oMonCriteria.oItem.getItem_Id()))
					continue;

				YFSMonitorCriteriaStruct oMonCriteriaForGTIN = newRelatedMonitorCriteria(oEnv, oMonCriteria);
				oMonCriteriaForGTIN.oItem = oItem;
				// Turned off so a matched item does not expand again through XML attributes or
				// model parents.
				oMonCriteriaForGTIN.bExpandAdditionalItems = false;
				// The matched item is limited to the groups found in the original item's
				// node-level distribution rule.
				oMonCriteriaForGTIN.mGrpsToConsiderForGTIN = new HashMap<>(
						oMonCriteria.mGrpsInNodeLevelDistrRule);
				oMonCriteriaForGTIN.oInvItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oMonCriteria.sInvOrgCode).readInventoryItem(oEnv,
						oMonCriteria.oInvItem.getOrganization_Code(), oItem.getItem_Id(), oItem.getUom(),
						oMonCriteria.oInvItem.getProduct_Class());
				if (oMonCriteriaForGTIN.oInvItem == null)
					oMonCriteriaForGTIN.oInvItem = INVFactory.getInstance().getInventoryUpdate(oEnv, oMonCriteria.sInvOrgCode).insertInventoryItem(oEnv,
							oMonCriteria.oInvItem.getOrganization_Code(), oItem.getItem_Id(), oItem.getUom(),
							oMonCriteria.oInvItem.getProduct_Class());
				oMonCriteriaForGTIN.sInvItemKey = oMonCriteriaForGTIN.oInvItem.getInventory_Item_Key();
				oMonCriteriaForGTIN.sItemIdentifier = oMonCriteriaForGTIN.oInvItem.getItemIdentifier();

				if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria))
					continue;
				YFS_Organization oOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv, oMonCriteriaForGTIN.oInvItem.getOrganization(), null);
				oMonCriteriaForGTIN.sSourcingConfigOrgCode = oOrg.getOrganization_Code();
				// The duplicate check runs before the rule lookups, so an already-listed item
				// costs no rule reads.
				if (listCriteria.contains(oMonCriteriaForGTIN))
					continue;
				
				// Add to the list if one of the monitor rules apply
				oMonCriteriaForGTIN.oInvMonitorRule = getMonitoringRule(oEnv, oItem.getOrganization_Code(),
						oItem.getInventory_Monitor_Rule());
				oMonCriteriaForGTIN.oNodeLevelMonitorRule = getMonitoringRule(oEnv, oItem.getOrganization_Code(),
						oItem.getNode_Level_Inv_Monitor_Rule());
				if ((oMonCriteriaForGTIN.oInvMonitorRule != null && YFCCommon.equals(
						oMonCriteriaForGTIN.oInvMonitorRule.getDisable_Flag(), "N"))
						|| (oMonCriteriaForGTIN.oNodeLevelMonitorRule != null && YFCCommon.equals(
								oMonCriteriaForGTIN.oNodeLevelMonitorRule.getDisable_Flag(), "N")))
					listCriteria.add(oMonCriteriaForGTIN);
			}
		}
		cat.endTimer("addAdditionalCriteriaForItemsWithMatchingXMLAttribute");
	}
	
	private static void addAdditionalCriteriaForModelParents(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List<YFSMonitorCriteriaStruct> listCriteria)
	{
		cat.beginTimer("addAdditionalCriteriaForModelParents");
		// A model parent is considered only when expansion is on and the item names a model.
		if (oMonCriteria.bExpandAdditionalItems && oMonCriteria.oItem != null && !YFCCommon.isVoid(oMonCriteria.oItem.getModel()))
		{
			cat.beginTimer("addAdditionalCriteriaForModelParents");
			cat.debug("Item has a model parent.");
			if (cat.isDebugEnabled())
			{
				cat.debug("List of criteria before: " + listCriteria.size());
			}
			YFSMonitorCriteriaStruct oMonCriteriaForModel = newRelatedMonitorCriteria(oEnv, oMonCriteria);
			// The model item is looked up by the child's organization, model id and model UOM,
			// using the product class of the child's inventory item.
			oMonCriteriaForModel.oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
					oMonCriteria.oItem.getOrganization_Code(), oMonCriteria.oItem.getModel(),
					oMonCriteria.oInvItem.getProduct_Class(), oMonCriteria.oItem.getModel_Item_UOM());

			if (oMonCriteriaForModel.oItem != null)
			{
				oMonCriteriaForModel.oInvItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oMonCriteria.sInvOrgCode).readInventoryItem(oEnv,
						oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteriaForModel.oItem.getItem_Id(),
						oMonCriteriaForModel.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
				// As for bundle parents, a missing inventory item for the model is inserted, so
				// the key below is always set.
				if (oMonCriteriaForModel.oInvItem == null)
					oMonCriteriaForModel.oInvItem = INVFactory.getInstance().getInventoryUpdate(oEnv, oMonCriteria.sInvOrgCode).insertInventoryItem(oEnv,
							oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteriaForModel.oItem.getItem_Id(),
							oMonCriteriaForModel.oItem.getUom(), oMonCriteria.oInvItem.getProduct_Class());
				oMonCriteriaForModel.sInvItemKey = oMonCriteriaForModel.oInvItem.getInventory_Item_Key();
				oMonCriteriaForModel.sItemIdentifier = oMonCriteriaForModel.oInvItem.getItemIdentifier();
				if (!isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria))
					return;
				YFS_Organization oOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv, oMonCriteriaForModel.oInvItem.getOrganization(), null);
				oMonCriteriaForModel.sSourcingConfigOrgCode = oOrg.getOrganization_Code();
				if (!listCriteria.contains(oMonCriteriaForModel))
				{
					oMonCriteriaForModel.oInvMonitorRule = getMonitoringRule(oEnv, oMonCriteriaForModel.oItem.getOrganization_Code(),
							oMonCriteriaForModel.oItem.getInventory_Monitor_Rule());
					oMonCriteriaForModel.oNodeLevelMonitorRule = getMonitoringRule(oEnv, oMonCriteriaForModel.oItem.getOrganization_Code(),
							oMonCriteriaForModel.oItem.getNode_Level_Inv_Monitor_Rule());

					// Add to the list of criterias to process if there is at least one
					// applicable monitor rule to process
					if ((oMonCriteriaForModel.oInvMonitorRule != null && YFCCommon.equals(oMonCriteriaForModel.oInvMonitorRule.getDisable_Flag(),
							"N"))
							|| (oMonCriteriaForModel.oNodeLevelMonitorRule != null && YFCCommon.equals(
									oMonCriteriaForModel.oNodeLevelMonitorRule.getDisable_Flag(), "N")))
					{
						cat.debug("Model parent");
						listCriteria.add(oMonCriteriaForModel);
					}
				}
			}
		}
		if (cat.isDebugEnabled())
		{
			cat.debug("List of criteria after: " + listCriteria.size());
		}
		cat.endTimer("addAdditionalCriteriaForModelParents");
	}

}
