package com.pelmevel.omp.business.rtam;

import com.ibm.sterling.afc.cassandra.PLTCassandraQueryBuilder;
import com.pelmevel.omp.business.order.OMPLandedCostCalculator;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Activity;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSRealTimeAvailabilityMonitor {

	/** Definition of storage for logging and tracing */
    public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);
	
	/**
	 * Builds the availability change list document. When a monitor criteria is passed, the
	 * consolidated document is created once and kept in the criteria; each call then appends
	 * an AvailabilityChange element for the given alert, if the template asks for it.
	 * 
	 * @param oEnv
	 * @param oInvAlert
	 * @param oMonCriteria
	 * @param oInvItem
	 * @param templateInvItem
	 * @param preprocessedInvItemOutput
	 * @return
	 */
	public static YFCDocument prepareXMLForAvailabilityChangeListAlert(YFSContext oEnv, YFS_Inventory_Alerts oInvAlert,
			YFSMonitorCriteriaStruct oMonCriteria, YFS_Inventory_Item oInvItem,
			YFCElement templateInvItem, YFCElement preprocessedInvItemOutput){
		cat.beginTimer("prepareXMLForAvailabilityChangeListAlert");
		
		// Without a criteria, MonitorOption and AgentCriteriaId are written as empty strings, and
		// each call builds a fresh InventoryItem document.
		YFS_Item oItem= oMonCriteria == null ? null : oMonCriteria.oItem;
		String sMonitorOption = oMonCriteria == null ? "" : oMonCriteria.sMonitorOption;
		String sAgentCriteriaId = oMonCriteria == null ? "" : oMonCriteria.sAgentCriteriaId;

		YFCDocument rtnDoc=null;
		// The consolidated document is built only on the first call for a criteria. Later calls
		// reuse it, so the root attributes and the Item child come from the first alert only.
		if(oMonCriteria != null&& oMonCriteria.docConsolidatedAvailabilityChange==null){
			//populate the consolidated inventory node XML with info present in the template/Monitor criteria.
			YFCElement elemInvItem = null;
			if(preprocessedInvItemOutput != null) {
				// Only the root name and attributes of the preprocessed output are copied, not its
				// child elements.
				rtnDoc = YFCDocument.createDocument(preprocessedInvItemOutput.getNodeName());
				elemInvItem = rtnDoc.getDocumentElement();
				elemInvItem.setAttributes(preprocessedInvItemOutput.getAttributes());
			} else {
				rtnDoc = YFCDocument.createDocument();
				elemInvItem = oInvItem.getXML(rtnDoc, templateInvItem);
				rtnDoc.appendChild(elemInvItem);
			}
			
			//Keep the consolidated document in the monitor criteria.
			oMonCriteria.docConsolidatedAvailabilityChange = rtnDoc;
			
			setAgentAttributes(sMonitorOption, sAgentCriteriaId, templateInvItem, elemInvItem);
			
			YFCElement templateItemDetails = templateInvItem.getChildElement("Item");
			if(templateItemDetails != null && oItem != null) {
				elemInvItem.appendChild(oItem.getXML(rtnDoc, templateItemDetails));
			}
		}

		//Append the AvailabilityChanges to the publish XML.		
		YFCElement templateAvailabilityChangeList = templateInvItem.getChildElement("AvailabilityChanges");
		// templateInvItem must not be null: it is read here and in the first-call branch without a
		// check.
		YFCElement templateAvailabilityChange = templateAvailabilityChangeList == null
					? null : templateAvailabilityChangeList.getChildElement("AvailabilityChange");
		// When the criteria already holds a document and the template has no AvailabilityChange,
		// rtnDoc is still null here and the method returns null.
		if(templateAvailabilityChange!=null) {
			//Create a document and fetch the InventoryItem root element.
			if(oMonCriteria!=null)
				rtnDoc = oMonCriteria.docConsolidatedAvailabilityChange;
			else
				rtnDoc = YFCDocument.createDocument("InventoryItem");
			
			YFCElement elemInventoryItem = rtnDoc.getDocumentElement();
			
			//Create a new AvailabilityChange element and append it to InventoryItem.
			YFCElement elemAvailabilityChangeList = elemInventoryItem.getChildElement("AvailabilityChanges", true);
			YFCElement elemPublish = getPublishXML(oEnv, rtnDoc, oInvAlert, oInvItem, oItem, sMonitorOption, sAgentCriteriaId, templateAvailabilityChange);
			elemAvailabilityChangeList.appendChild(elemPublish);
		}

		cat.endTimer("prepareXMLForAvailabilityChangeListAlert");
		
		return rtnDoc;
	}

	private static void setAgentAttributes(String sMonitorOption, String sAgentCriteriaId,
			YFCElement templateInvItem, YFCElement elemInvItem) {
		
		// Only attributes that the template names are copied, and a null template copies nothing.
		if(templateInvItem!=null) {
			if(templateInvItem.hasAttribute("MonitorOption")) {
				elemInvItem.setAttribute("MonitorOption", sMonitorOption);
			}
			if(templateInvItem.hasAttribute("AgentCriteriaId")) {
				elemInvItem.setAttribute("AgentCriteriaId", sAgentCriteriaId);
			}
		}
	}

	/**
	 * Method to populate the PublishEventXML from InventoryItem
	 * 
	 * @param oEnv
	 * @param oDoc
	 * @param oAlert
	 * @param oInvItem
	 * @param oItem
	 * @param sMonitorOption
	 * @param sAgentCriteriaId
	 * @param templateAvailabilityChange
	 * @return
	 */
	private static YFCElement getPublishXML(YFSContext oEnv, YFCDocument oDoc,
			YFS_Inventory_Alerts oAlert, YFS_Inventory_Item oInvItem,
			YFS_Item oItem, String sMonitorOption, String sAgentCriteriaId,
			YFCElement templateAvailabilityChange) {
		cat.beginTimer("getPublishXML");

		YFCElement eRoot = oAlert.getXML(oDoc, templateAvailabilityChange, "AvailabilityChange");

		//Populate AvailabilityChange attributes, if required.
		boolean includeAll = false;
		// A missing template, or one with no attributes, means every attribute is included.
		Map amap = templateAvailabilityChange == null ? null : templateAvailabilityChange.getAttributes();
		if(amap == null || amap.size() == 0) includeAll = true;

		if(includeAll || templateAvailabilityChange.hasAttribute("MonitorOption")) {
			eRoot.setAttribute("MonitorOption", sMonitorOption);
		}
		if(includeAll || templateAvailabilityChange.hasAttribute("AgentCriteriaId")) {
			eRoot.setAttribute("AgentCriteriaId", sAgentCriteriaId);
		}
		// A non-empty Node value is trimmed, so "N1  " is published as "N1".
		if(includeAll || eRoot.hasAttribute("Node")) {
			String shipNode = eRoot.getAttribute("Node");
			if (!YFCCommon.isVoid(shipNode)) {
				String shipNodeTrimmed = shipNode.trim();
				eRoot.setAttribute("Node", shipNodeTrimmed);
			}
		}

		//Populate item node for PublishEvent XML.
		YFCElement eItemTemplate = templateAvailabilityChange == null ? null : templateAvailabilityChange.getChildElement("Item");
		// A null template includes Item. A template without an Item child leaves it out.
		if (templateAvailabilityChange==null || eItemTemplate != null)
		{
			//Fetch the item details if they were not passed in.
			if(oItem == null && oInvItem != null) {
				// Item details are looked up only when none were passed in.
				oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem.getProduct_Class(), oInvItem.getUom());
			}
			if(oItem != null) {
				YFCElement eItemElem = oItem.getXML(oDoc, eItemTemplate, "Item");
			
				//Check if ProductClass attribute has to be populated for PublishEvent.
				boolean includeAll2 = false;
				Map amap2 = eItemTemplate == null ? null : eItemTemplate.getAttributes();
				if(amap2 == null || amap2.size() == 0) includeAll2 = true;
	
				if(includeAll2 || eItemTemplate.hasAttribute("ProductClass")) {
					// ProductClass comes from the inventory item, not the item.
					eItemElem.setAttribute("ProductClass", oInvItem.getProduct_Class());
				}
				
				eRoot.appendChild(eItemElem);
			}
		}
		
		if(oInvItem != null) {
			// The InventoryItem child is added only when an inventory item is given and the
			// template is null or asks for it.
			YFCElement eInvItemTemplate = templateAvailabilityChange == null ? null : templateAvailabilityChange.getChildElement("InventoryItem");
			if (templateAvailabilityChange==null || eInvItemTemplate != null)
			{
				YFCElement eInvItemElem = oInvItem.getXML(oDoc, eInvItemTemplate, "InventoryItem");
				eRoot.appendChild(eInvItemElem);
			}

		}

		cat.endTimer("getPublishXML");
		return eRoot;
	}
	
	/**
	 * Returns the template of the event to be raised for the monitor.
	 * 
	 * @param oEnv The YFSContext environment to be used in the service
	 * @param oStruct YFSMonitorCriteriaStruct object containing details about 
	 * record that needs to be processed
	 * 
	 * @return YFCElement of the event template, or null if no event is to be raised.	
	 */
	private static YFCElement getEventTemplate(YFSContext oEnv, YFSMonitorCriteriaStruct oStruct){
		// Event mode "NONE" means no event is raised and null is returned.
		String sEventID = getEventMode(oEnv, oStruct);
		if (YFCCommon.equals(sEventID, "NONE"))
		{
			return null;
		}
		
		// Without a criteria the template is loaded each time, and a missing template raises
		// YFS10379. With a criteria, its stored template is used as is, even if null.
		if(oStruct == null) {
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
					"REALTIME_ATP_MONITOR", sEventID, new HashMap<>());
			
			if (templateDoc==null){
				YFCException ex=new YFCException("YFS10379");
				ex.setAttribute("TransactionId", "REALTIME_ATP_MONITOR");
				ex.setAttribute("EventId", sEventID);
				throw ex;
			}
			
			return templateDoc.getDocumentElement();
		} else {
			return oStruct.elemEventTemplate;
		}
	}
	
	/**
	 * Return the first and last available dates and the cumulative quantity on the last date.
	 * 
	 * @param mFutureDateQty map of Date value and quantity for that date.
	 * 
	 * @return map with the FIRST_AVAIL_DATE, DATE and QUANTITY entries.
	 */
	public static Map getEarliestDateMaxQty(Map mFutureDateQty){
		
		// Keys must be YTimestamp and values YFSMonitorQuantityStruct. For example, day 3 with
		// cumulative 5 and day 7 with cumulative 12 gives FIRST_AVAIL_DATE day 3, DATE day 7 and
		// QUANTITY 12. An empty map gives the high date for both dates and quantity 0.
		Map mRetMap = new HashMap<>(3);
		Set colDateSet = mFutureDateQty.keySet();
		
		if(mFutureDateQty.size() > 0 && colDateSet!= null){
			List colDateList = new ArrayList<>(colDateSet);
			// Ascending sort, so index 0 is the earliest date and the last index is the latest.
			Collections.sort(colDateList);

			YTimestamp oLastFutureDate = (YTimestamp) colDateList.get((colDateList.size() - 1));
			mRetMap.put("FIRST_AVAIL_DATE", ((YTimestamp) colDateList.get(0)).getYDate());
			mRetMap.put("DATE", oLastFutureDate.getYDate());
			YFSMonitorQuantityStruct qtyStruct = ((YFSMonitorQuantityStruct)mFutureDateQty.get(oLastFutureDate));
			mRetMap.put("QUANTITY", qtyStruct.dCummulativeQty);
		}
		else{
			mRetMap.put("FIRST_AVAIL_DATE", YDate.getHighDate());
			mRetMap.put("DATE", YDate.getHighDate());
			mRetMap.put("QUANTITY", new Double(0.00));
		}
		
		return mRetMap;
	}

	/**
	 * Raises the alerts of the inventory item, or of the given alert, and the consolidated event.
	 * 
	 * @param oEnv
	 * @param sInventoryItemKey
	 * @param sInventoryAlertKey
	 * @param oMonCriteria
	 */
	public static void processQuickSync(YFSContext oEnv, String sInventoryItemKey, String sInventoryAlertKey,
			YFSMonitorCriteriaStruct oMonCriteria) {
		
		cat.beginTimer("processQuickSync");
		PLTCassandraQueryBuilder qry = new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true, true);
		
		// Without an alert key, all alerts of the item are read, narrowed by the virtual item
		// identifier. This needs a non-null criteria.
		if(YFCCommon.isVoid(sInventoryAlertKey)) {
			qry.appendString("INVENTORY_ITEM_KEY", "=", sInventoryItemKey);
			OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oEnv, qry, oMonCriteria.sItemIdentifier, "=");
		} else {
			qry.appendString("INVENTORY_ALERT_KEY", "=", sInventoryAlertKey);
		}
		// Integer.MAX_VALUE puts no limit on the number of alerts read.
		Collection<YFS_Inventory_Alerts> colAlerts = 
			YFS_Inventory_AlertsDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		
		// Loop though all the alerts and process the alerts. 
		for(YFS_Inventory_Alerts alert : colAlerts) {
			raiseAlert(oEnv, alert, oMonCriteria);
		}
		
		//Raising event for the items which are part of colAlertsToRaiseEvent.
		raiseConsolidatedEvent(oEnv, oMonCriteria);

		cat.endTimer("processQuickSync");
	}

	private static void raiseConsolidatedEvent(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		
		cat.beginTimer("raiseConsolidatedEvent");
		// Each alert is removed through the iterator once raised, so a later call does not raise
		// it again and the list is not modified outside the iterator.
		for(Iterator<YFS_Inventory_Alerts> iter = oMonCriteria.colAlertsToRaiseEvent.iterator(); iter.hasNext();) {
			YFS_Inventory_Alerts oAlert = iter.next();
			raiseAlert(oEnv, oAlert, oMonCriteria);
			iter.remove();
		}
		
		//Publish the consolidated availability change document, if one was built. 
		if(oMonCriteria.docConsolidatedAvailabilityChange !=  null) {
			Map mPublishMap= new HashMap<>();
			if(oMonCriteria.oInvItem != null)	mPublishMap.put("EnterpriseCode", oMonCriteria.oInvItem.getOrganization_Code());
			new YFSEventManager().raiseEvent(oEnv, mPublishMap,
				oMonCriteria.docConsolidatedAvailabilityChange, "REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE_LIST", null);
		}
		cat.endTimer("raiseConsolidatedEvent");
	}
	
	/**
	 * Returns a YFS_Inventory_Monitor_Rules given the organization and rule id.
	 * 
	 * @param oEnv
	 * @param orgcode Id of the organization whose rule is needed
	 * @param sMonitorRuleID Rule Id to be fetched
	 * @return YFS_Inventory_Monitor_Rules object if found, else null.
	 */
	public static YFS_Inventory_Monitor_Rules getMonitoringRule(YFSContext oEnv, String orgcode,
			String sMonitorRuleID) {

		cat.beginTimer("getMonitoringRule");
		try {
			// A void rule id returns null without a lookup.
			if (YFCCommon.isVoid(sMonitorRuleID)) {
				return null;
			}
			YFCDataBuf InBuf = new YFCDataBuf();
			InBuf.append("EnterpriseCode", orgcode);
			YFS_Inventory_Monitor_Rules oInvMonitorRule = YFS_Inventory_Monitor_Rules.newInstance(oEnv);
			try {
				YFSRuleManager.getInventoryMonitorRules(oEnv, InBuf, sMonitorRuleID, oInvMonitorRule);
				// Marks the loaded rule as an existing record, not a new one.
				oInvMonitorRule.setNewRecord(false);
				return oInvMonitorRule;
			} catch (YFCException ex) {
				//ignore exception, the monitor rule might not be found. 
			}
			return null;
		} finally {
			cat.endTimer("getMonitoringRule");
		}
	}
	
	/**
	 * Returns the list of monitor criteria to process for the item and its related items.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @param bProcessRelatedItemsWithItem
	 * 
	 * @return List of YFSMonitorCriteriaStruct
	 */
	private static List<YFSMonitorCriteriaStruct> getListOfMonitorCriteriaToProcess(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria, boolean bProcessRelatedItemsWithItem) {
		
		cat.beginTimer("getListOfMonitorCriteriaToProcess");
		List<YFSMonitorCriteriaStruct> listCriteria = new ArrayList<>();
		// Only in this mode is the item itself included and the list sorted. Otherwise the list
		// holds related items alone, unsorted.
		if(bProcessRelatedItemsWithItem) {
			listCriteria.add(oMonCriteria);
		}
		
		//Add related items when the mode is applicable and the purpose is not 70, or when the monitor option is 3.
		if(isModeApplicableForAdditionalMonitorCriteriaProcessing(oMonCriteria) && 
				!YFCCommon.equals(oMonCriteria.sPurpose, "70") || YFCCommon.equals(oMonCriteria.sMonitorOption, "3")) {
		
			addAdditionalCriteriaForBundleParents(oEnv, oMonCriteria, listCriteria);

			// Model parents and items with a matching XML attribute are added only when
			// bExpandAdditionalItems is set. Bundle parents and VMI are always considered.
			if(oMonCriteria.bExpandAdditionalItems) {
				addAdditionalCriteriaForModelParents(oEnv, oMonCriteria, listCriteria);
				addAdditionalCriteriaForItemsWithMatchingXMLAttribute(oEnv, oMonCriteria, listCriteria);
			} 
			addAdditonalCriteriaForVMI(oEnv, oMonCriteria, listCriteria);
		}

		//Sort the criteria with OMPItemComparator. 
		if(bProcessRelatedItemsWithItem) {
			cat.beginTimer("sortListOfCriteria");
			if(cat.isDebugEnabled())
				cat.debug("Criteria before sorting: " + listCriteria);
			Collections.sort(listCriteria, new OMPItemComparator());
			if(cat.isDebugEnabled())
				cat.debug("Criteria after sorting: " + listCriteria);
			cat.endTimer("sortListOfCriteria");
		}
		
		cat.endTimer("getListOfMonitorCriteriaToProcess");
		return listCriteria;
	}

	/**
	 * Method to check whether the mode can involve additional monitor criteria processing.
	 * 
	 * @param oMonCriteria
	 * @return
	 */
	private static boolean isModeApplicableForAdditionalMonitorCriteriaProcessing(YFSMonitorCriteriaStruct oMonCriteria) {
		return (oMonCriteria.bIsAPIMode || YFCCommon.equals(oMonCriteria.sMonitorOption, "1"));
	}

	/**
	 * Executes the monitor for the criteria and, depending on the configuration, for its related items.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 */
	public static void executeMonitor(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria) {
		
		cat.beginTimer("executeMonitor");
		populateRulesAndNodes(oEnv, oMonCriteria);
		OMPLandedCostCalculator.loadEnterpriseNodeCosts(oEnv, oMonCriteria.sSourcingConfigOrgCode);
		
		// With no distribution groups at either level, no node applies, so every alert of the
		// inventory item is deleted.
		if(oMonCriteria.mGrpsInDistrLevelRule.size() > 0 
				|| oMonCriteria.mGrpsInNodeLevelDistrRule.size() > 0 ){

			// With "Y", related items are monitored in this run, sorted together with the item.
			// Otherwise the item is monitored now and related items only get activity rows for a
			// later run.
			if(YFCCommon.equals(YFSSystem.getProperty("yfs.rtam.activityMode.processRelatedItemsWithItem"), "Y")) {
				List<YFSMonitorCriteriaStruct> listCriteria = getListOfMonitorCriteriaToProcess(oEnv, oMonCriteria, true);
				for(YFSMonitorCriteriaStruct aCriteria : listCriteria) {
					// The passed criteria was already populated at the start of executeMonitor.
					if(aCriteria != oMonCriteria)
						populateRulesAndNodes(oEnv, aCriteria);
					monitorATP(oEnv, aCriteria);
				}
			} else {
				monitorATP(oEnv, oMonCriteria);
				List<YFSMonitorCriteriaStruct> listCriteria = getListOfMonitorCriteriaToProcess(oEnv, oMonCriteria, false);
				List<String> colRelatedInvItems = new ArrayList<>();
				for(YFSMonitorCriteriaStruct aCriteria : listCriteria) {
					// Every related criteria must carry an inventory item.
					colRelatedInvItems.add(aCriteria.oInvItem.getInventory_Item_Key());
				}
				
				insertActivityForRelatedItems(oEnv, oMonCriteria, colRelatedInvItems);
			}
		} else {
			//There are no nodes to be considered for this item. Hence, we can delete all
			//the alerts of the inventory item.
			deleteUnusedAlertsInFullSync(oEnv, oMonCriteria, true);
		}
		
		cat.endTimer("executeMonitor");
	}

	private static void insertActivityForRelatedItems(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, List colRelatedInvItemsToProcess) {
		
		cat.beginTimer("insertActivityForRelatedItems");
		
		String sProcessedFlagForRelatedItems = oMonCriteria.sProcessedFlag;
		// sProcessedFlagForRelatedItems starts as the criteria's own processed flag.
		if(YFCCommon.equals(Boolean.valueOf(oMonCriteria.bAlwaysRaiseEvent), "Y")){
			sProcessedFlagForRelatedItems = "F";
		}
		
		// A set, so a node shared by several node-level rules gets one activity row per item.
		Set<String> colActivityNodeKeysInNodeLevelDistrRule = new HashSet<>();
		for(String sOrgKey : oMonCriteria.mGrpsInNodeLevelDistrRule.keySet()) {
			OMPMonitorDistributionGroupStruct distrGrpStruct = oMonCriteria.mGrpsInNodeLevelDistrRule.get(sOrgKey);
			if(distrGrpStruct == null) {//skip the org if not set
				continue;
			}
			for(String sDistributionRuleID : distrGrpStruct.mActivityNodesInNodeLevelDistrRule.keySet()) {
				Set<String> colActivityNodesInNodeLevelDistrRule = distrGrpStruct.mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID);
				if(colActivityNodesInNodeLevelDistrRule == null ) {//skip the RuleID if not set
					continue;
				}
				colActivityNodeKeysInNodeLevelDistrRule.addAll(colActivityNodesInNodeLevelDistrRule);
			}
		}
		
		for(Iterator i = colRelatedInvItemsToProcess.iterator(); i.hasNext();) {
			String sInvItemKey = (String) i.next();
			for(String sNodeKey : colActivityNodeKeysInNodeLevelDistrRule) {
				YFS_Inventory_Activity oInvAct = YFS_Inventory_Activity.newInstance(oEnv);
				oInvAct.setInventory_Item_Key(sInvItemKey);
				oInvAct.setProcessed_Flag(sProcessedFlagForRelatedItems);
				oInvAct.setNode_Key(sNodeKey);
				// Purpose "70" rows do not expand into related items again unless the monitor
				// option is "3".
				oInvAct.setPurpose("70");
				YFS_Inventory_ActivityDBHome.getInstance().addToBatchForInsert(oEnv, (YFCEntity) oInvAct);
			}
		}
		
		for(String sOrgKey : oMonCriteria.mGrpsInDistrLevelRule.keySet()) {
			OMPMonitorDistributionGroupStruct distGrpStruct = oMonCriteria.mGrpsInDistrLevelRule.get(sOrgKey);
			if(distGrpStruct == null) {//skip the org if not set
				continue;
			}
			for(String sDistRuleID : distGrpStruct.mNodesInDistLevelDistrRule.keySet()) {
				Set<String> colNodesInDistRule = distGrpStruct.mNodesInDistLevelDistrRule.get(sDistRuleID);
                Set<String> colActivityNodesInDistRule = getActivityNodes(oEnv, oMonCriteria, colNodesInDistRule);
				
				//Leave out the nodes already covered by the node level distribution rules.
				colNodesInDistRule.removeAll(colActivityNodeKeysInNodeLevelDistrRule);
				colActivityNodesInDistRule.removeAll(colActivityNodeKeysInNodeLevelDistrRule);
				// Nothing is inserted for a rule whose nodes are all covered by node-level rules.
				if(colNodesInDistRule.isEmpty() || colActivityNodesInDistRule.isEmpty()) {
					//Nothing left to insert for this distribution rule.
					continue;
				}
				for(Iterator<String> i1 = colRelatedInvItemsToProcess.iterator(); i1.hasNext();) {
					String sInvItemKey = i1.next();
					for(String sNodeKey : colActivityNodesInDistRule) {
						YFS_Inventory_Activity oInvAct = YFS_Inventory_Activity.newInstance(oEnv);
						oInvAct.setInventory_Item_Key(sInvItemKey);
						oInvAct.setProcessed_Flag(sProcessedFlagForRelatedItems);
						oInvAct.setNode_Key(sNodeKey);
						oInvAct.setPurpose("70");
						YFS_Inventory_ActivityDBHome.getInstance().addToBatchForInsert(oEnv, (YFCEntity) oInvAct);
					}
				}
			}
		}
		// Rows queued with addToBatchForInsert in both loops are written only here, in a single
		// batch.
		YFS_Inventory_ActivityDBHome.getInstance().executeBatch(oEnv);
		cat.endTimer("insertActivityForRelatedItems");
	}

}
