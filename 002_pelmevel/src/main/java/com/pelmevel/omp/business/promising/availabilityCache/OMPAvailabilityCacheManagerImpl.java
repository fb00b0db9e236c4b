/*
 * Records availability changes for one inventory item as inventory alert rows, and reads those
 * alerts back per requested line for availability cache queries. importAvailabilityCache resolves
 * the item, upserts one alert per AvailabilityChange, and passes each alert detail to the
 * transaction cache manager. It then flushes the batched writes and may raise a realtime event
 * carrying the consolidated document that YFSMonitorCriteriaStruct collects. getAvailabilityCache
 * builds an OMPAvailabilityCacheHeader from the input and, depending on the inventory visibility
 * integration phase, fetches alerts from a user exit, a database query or the integration manager.
 * It attaches those alerts to the header's lines, may filter ship node alerts by distance and
 * closest-node count, and renders the header through the caller's template.
 */
package com.pelmevel.omp.business.promising.availabilityCache;

import com.ibm.sterling.afc.cassandra.PLTCassandraQueryBuilder;
import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.pelmevel.omp.business.rtam.OMPInventoryAlertTransactionCacheManagerImpl;
import com.pelmevel.omp.business.rtam.YFSMonitorCriteriaStruct;
import com.pelmevel.omp.business.rtam.YFSRealTimeAvailabilityMonitor;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Alert_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsBase;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.promising.availabilityCache.OMPAvailabilityCacheLineProxy;
import com.pelmevel.shared.omp.promising.availabilityCache.OMPAvailabilityCacheManager;
import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetInventoryFromCacheUE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Imports inventory alerts into the database and reads the availability cache.
 */
public class OMPAvailabilityCacheManagerImpl implements OMPAvailabilityCacheManager {
	/**
	 * Used both for debug logging and for the named timers that bracket each phase of a cache
	 * read.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPAvailabilityCacheManagerImpl.class);

	/**
	 * Columns that the alert list fetched in assignAlertsToLines is indexed by, so
	 * colAlerts.getList("InventoryItemKey", key) returns one key's alerts directly; filled once by
	 * the static block.
	 */
	private static Set<String> setAlertColumnsToIndex = new HashSet<String>();

	/**
	 * Element names used under the item root in both the import input and its template: an
	 * AvailabilityChanges list holding AvailabilityChange entries.
	 */
	public static final String ELEMENT_Availability = "AvailabilityChange";
	public static final String ELEMENT_AvailabilityList = "AvailabilityChanges";

	static {
		setAlertColumnsToIndex.add("InventoryItemKey");
	}

	/**
	 * Created lazily on the first getInstance call; the class keeps all its fields static, so the
	 * instance carries no per-call state.
	 */
	private static OMPAvailabilityCacheManagerImpl _instance = null;
	public static OMPAvailabilityCacheManagerImpl getInstance(){
		if(_instance == null){
			_instance = new OMPAvailabilityCacheManagerImpl();
		}
		return _instance;
	}

	/**
	 * Stores the availability changes of an inventory item and returns the
	 * consolidated availability change document.
	 */
	public YFCDocument importAvailabilityCache(YFSContext oCtx,
			YFCDocument docInput, YFCDocument docTemplate)  {
		// The root is the inventory item; getInventoryItemObject may rewrite its identifying
		// attributes before they are copied onto each change.
		YFCElement elmInvItem = docInput.getDocumentElement(); // InventoryItem
		// element
		YFCElement elmAvailLst = elmInvItem.getChildElement(ELEMENT_AvailabilityList);

		YFS_Inventory_AlertsDBHome oInvAlrtDBHome = YFS_Inventory_AlertsDBHome
				.getInstance();		
		YFCDocument outDoc = null;
		List<YFS_Inventory_Alerts> colInvAlrtList = new ArrayList<YFS_Inventory_Alerts>();

		YFCElement templateInventoryItem = docTemplate.getDocumentElement();
		YFCElement templateAvailabilityList = templateInventoryItem.getChildElement(ELEMENT_AvailabilityList);
		// If the template has no AvailabilityChanges/AvailabilityChange, this stays null and the
		// per-change output building below is skipped, so the consolidated document is not filled
		// by this loop.
		YFCElement templateAvailability = YFCCommon.isVoid(templateAvailabilityList) ?
				null : templateAvailabilityList.getChildElement(ELEMENT_Availability);
				
		// Resolves the item and normalizes the item attributes on the input element; throws
		// YFS10363 when no key resolves and ItemID or InventoryOrganizationCode is missing.
		YFS_Inventory_Item oInvItem = getInventoryItemObject(oCtx, elmInvItem);

		YFSMonitorCriteriaStruct oMonCriteriaStruct = new YFSMonitorCriteriaStruct();
		oMonCriteriaStruct.oInvItem = oInvItem;		
		oMonCriteriaStruct.oItem = null;
		YFCElement templateItem = templateInventoryItem.getChildElement("Item");
		// Item details are only fetched when the item resolved and the template asks for an Item
		// element, so the extra lookup is avoided otherwise.
		if (oInvItem != null && !YFCCommon.isVoid(templateItem)) {
			oMonCriteriaStruct.oItem = YCMFactory.getInstance().getItemFactory()
				.getItemDetails(oCtx, oInvItem.getOrganization_Code(), 
						oInvItem.getItem_Id(), oInvItem.getProduct_Class(),
						oInvItem.getUom());
		}
		oMonCriteriaStruct.sMonitorOption = null;
		oMonCriteriaStruct.sAgentCriteriaId = null;

		// Without an inventory item the input element itself is used as the item output
		YFCElement preprocessedInvItemOutput = oInvItem == null ? elmInvItem : null;
		
		for (YFCElement elmAvail : elmAvailLst.getChildren(ELEMENT_Availability)) {		
			/* Copy the inventory item attributes to the element */
			elmAvail.setAttributes(elmInvItem.getAttributes());

			/* Get the Inventory Alerts object from DB or Create a new one */
			YFS_Inventory_Alerts oInvAlrt = getInventoryAlertFromDB(oCtx, elmAvail);

			// readXML applies the change onto either the stored alert or a fresh one;
			// addToBatchRecursive only queues the write, which happens in executeBatch after the
			// loop.
			oInvAlrt.readXML(elmAvail);
			oInvAlrt.addToBatchRecursive();

			// Each detail of the alert is upserted into the per-context transaction cache manager
			// before the batches are written.
			for (YFS_Inventory_Alert_Detail oAlertDetail : oInvAlrt.getInventory_Alert_DetailList()) {
				OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oCtx).upsertInventoryAlertDetail(oAlertDetail);
			}

			if (templateAvailability != null) {
				YFSRealTimeAvailabilityMonitor.prepareXMLForAvailabilityChangeListAlert(
						oCtx, oInvAlrt, oMonCriteriaStruct, oInvItem, templateInventoryItem, preprocessedInvItemOutput);
			}
		}

		// The lookup by ItemID can return null, so relationships are only persisted when an item
		// actually resolved.
		if(null != oInvItem) {
			OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oCtx)
				.persistRelationshipsToDB(oInvItem.getInventory_Item_Key());
		}

		// Both batches run once after all changes are queued, alerts first and then their details.
		oInvAlrtDBHome.executeBatch(oCtx);			
		YFS_Inventory_Alert_DetailDBHome.getInstance().executeBatch(oCtx);
		
		// Filled by prepareXMLForAvailabilityChangeListAlert through the shared struct; if that
		// call never ran, this is whatever the struct holds by default.
		outDoc = oMonCriteriaStruct.docConsolidatedAvailabilityChange;
		
		if (oInvItem != null) {
			YFSEventManager oEventMgr = new YFSEventManager();			
			// The event is raised only when it is configured for REALTIME_ATP_MONITOR /
			// REALTIME_AVAILABILITY_CHANGE_LIST, and it is published under the item's organization
			// code as EnterpriseCode.
			if (oEventMgr.isRaiseEventReqd(oCtx,
					"REALTIME_ATP_MONITOR",
					"REALTIME_AVAILABILITY_CHANGE_LIST")) {
				
				Map<String, String> mPublishMap = new HashMap<String, String>();
				mPublishMap.put("EnterpriseCode",
						oInvItem.getOrganization_Code());				
				oEventMgr.raiseEvent(oCtx, mPublishMap, outDoc, "REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE_LIST", null);			
			}
		}
		return outDoc;
	}

	private static YFS_Inventory_Item getInventoryItemObject(YFSContext oCtx,
			YFCElement elmInventoryItem) {
		YFS_Inventory_Item oInvItem = null;

		String sInvItemKey = elmInventoryItem
				.getAttribute("InventoryItemKey");
		// A key that is given takes priority. If it is missing or resolves nothing, ItemID and
		// InventoryOrganizationCode are both required and the item is looked up by them.
		// UnitOfMeasure and ProductClass may be void when the lookup is made.
		if (!YFCCommon.isVoid(sInvItemKey)) {
			oInvItem = INVFactory.getCache(oCtx).getInventoryItem(oCtx,
					sInvItemKey);
		}
		if (oInvItem == null) {
			if (YFCCommon.isVoid(elmInventoryItem.getAttribute("ItemID")) ||
					YFCCommon.isVoid(elmInventoryItem.getAttribute("InventoryOrganizationCode"))) {
				// The error carries all five identifying input values so the failing lookup can be
				// diagnosed from the exception alone.
				YFCException ex = new YFCException("YFS10363");
				ex.setAttribute("InventoryItemKey", 
						elmInventoryItem.getAttribute("InventoryItemKey"));
				ex.setAttribute("ItemID", 
						elmInventoryItem.getAttribute("ItemID"));
				ex.setAttribute("InventoryOrganizationCode", 
						elmInventoryItem.getAttribute("InventoryOrganizationCode"));
				ex.setAttribute("UnitOfMeasure", 
						elmInventoryItem.getAttribute("UnitOfMeasure"));
				ex.setAttribute("ProductClass", 
						elmInventoryItem.getAttribute("ProductClass"));
				throw ex;
			}
			oInvItem = INVFactory.getCache(oCtx).getInventoryItem(oCtx,
					elmInventoryItem.getAttribute("ItemID"),
					elmInventoryItem.getAttribute("UnitOfMeasure"),
					elmInventoryItem.getAttribute("ProductClass"),
					elmInventoryItem.getAttribute("InventoryOrganizationCode"));
		}
		if (!YFCCommon.isVoid(oInvItem)) {
			// Overwrite the input values with the ones stored for the
			// inventory item, which may differ from what the XML input sent
			elmInventoryItem.setAttribute("ItemID", oInvItem.getItem_Id());
			elmInventoryItem.setAttribute("InventoryOrganizationCode",
					oInvItem.getOrganization_Code());
			elmInventoryItem.setAttribute("ProductClass", oInvItem.getProduct_Class());
			elmInventoryItem.setAttribute("UnitOfMeasure", oInvItem.getUom());
			elmInventoryItem.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());
		}
		return oInvItem;
	}

	private YFS_Inventory_Alerts getInventoryAlertFromDB(YFSContext oCtx,
			YFCElement elmAvailability) {		
		// Only Manage or a missing Operation is accepted; Delete and every other value throw
		// YFS10423 with the Operation attached.
		String sOperation = elmAvailability.getAttribute("Operation");
		YFS_Inventory_Alerts oInvAlrt = null;
		if ("Manage".equals(sOperation) ||
				YFCCommon.isVoid(sOperation)) {
			/*
			 * Find the Inventory Alerts object from DB if not create a new
			 * object
			 */

			oInvAlrt = YFS_Inventory_AlertsDBHome.getInstance().selectWithKey(
					oCtx, elmAvailability);
			if (oInvAlrt == null) {
				oInvAlrt = YFS_Inventory_Alerts.newInstance(oCtx);
			}
		} else if ("Delete".equals(sOperation)) {
			YFCException ex = new YFCException("YFS10423");
			ex.setAttribute("Operation", sOperation);
			throw ex;
		} else {
			YFCException ex = new YFCException("YFS10423");
			ex.setAttribute("Operation", sOperation);
			throw ex;
		}
		return oInvAlrt;
	}
	
    /**
     * @see com.pelmevel.shared.omp.promising.availabilityCache.OMPAvailabilityCacheManager#getAvailabilityCache(YFSContext, YFCDocument, YFCDocument)
     * 
     * documentation in interface
     */
    @Override
    public YFCDocument getAvailabilityCache(YFSContext oEnv, YFCDocument docInput, YFCDocument docTemplate) {
        // The root carries the header attributes and the requested lines, which oHeader.readXML
        // parses.
        YFCElement elemAvailability = docInput.getDocumentElement();
        
        /**
         * Create header
         */
        cat.beginTimer("initialize");
        OMPAvailabilityCacheHeader oHeader = new OMPAvailabilityCacheHeader(oEnv);
        oHeader.readXML(oEnv, elemAvailability);
        cat.endTimer("initialize");
        
        // Branches on the integration phase for the inventory organization: for example, phase 3.0
        // takes the item-identifier path, while phase 2.0 takes the inventory-item-key path below.
        if (YFCDoubleUtils.greaterThanEqualTo(INVFactory.getInstance()
				.getInventoryVisibilityIntegrationPhase(getContext(oEnv), 
						oHeader.getInventoryOrganizationCode()),2.5))
        {
        	// phase 2.5 enabled
        	cat.debug("iv adapter phase 2.5 enabled");
        	// On this path, distance and top-node filtering runs only inside
        	// getAlertsAndAssignToLines and only when a user exit is configured.
        	getAlertsAndAssignToLines(oEnv, oHeader, docInput, docTemplate);
        }
		else
		{
			// Alerts are gathered first because the filtering that follows removes from each
			// line's ship node alerts.
			assignAlertsToLines(oHeader, oEnv, docInput, docTemplate);

	        /**
	         * Remove all alerts which are not applicable due to distance or due to the number of closest nodes.
	         */
	        removeAlertsNotMatchingDistanceAndNotInTop(docTemplate, oHeader);
		}
        
        /**
         * Create output document object and return
         */
        cat.beginTimer("createOutput");
        YFCDocument docOutput = YFCDocument.createDocument();
        // The template root decides which parts of the header and its lines are written into the
        // output.
        YFCElement elemOut = oHeader.getXML(docOutput, docTemplate.getDocumentElement());
        docOutput.appendChild(elemOut);
        cat.endTimer("createOutput");        
        return docOutput;
    }

	/**
	 * Only ship node alerts are filtered; network alerts are never touched, and each filter runs
	 * only when the header sets its limit.
	 */
	private void removeAlertsNotMatchingDistanceAndNotInTop(YFCDocument docTemplate, OMPAvailabilityCacheHeader oHeader) {
		// Filtering only applies when the template asks for ship node availability
		if (doesTemplateHaveShipNodeAvailability(docTemplate)) {
			if (oHeader.getDistanceToConsider() != null) {
				removeAlertsNotMatchingDistance(oHeader);
			}

			if (oHeader.getNumberOfClosestNodesToConsider() != null) {
				removeAlertsNotInTheTop(oHeader);
			}
		}
	}
	
	/**
	 * Keeps an alert only if its ship node is in the line's top nodes; for example, top nodes {N1,
	 * N2} and alerts for N1 and N3 leave only N1. Iterator.remove deletes from the collection that
	 * getShipNodeAlerts returns while it is being walked.
	 */
	private void removeAlertsNotInTheTop(OMPAvailabilityCacheHeader oHeader) {
		cat.beginTimer("removeAlertsNotInTheTop");
		for (OMPAvailabilityCacheLine oLine : oHeader.getLines()) {
			Collection<String> colNodes = oLine.getTopNodes();
			Iterator<YFS_Inventory_Alerts> iter = oLine.getShipNodeAlerts().iterator();
			while (iter.hasNext()) {
				YFS_Inventory_Alerts oAlert = iter.next();
				if (!colNodes.contains(oAlert.getShip_Node())) {
					iter.remove();
				}
			}
		}
		cat.endTimer("removeAlertsNotInTheTop");
	}

	/**
	 * Removes alerts strictly farther than the limit; with a limit of 50 miles, an alert at 50 is
	 * kept and one at 50.1 is removed.
	 */
	private void removeAlertsNotMatchingDistance(OMPAvailabilityCacheHeader oHeader) {
		cat.beginTimer("removeAlertsNotMatchingDistance");
		for (OMPAvailabilityCacheLine oLine : oHeader.getLines()) {

			Iterator<YFS_Inventory_Alerts> iterAlerts = oLine.getShipNodeAlerts().iterator();
			while (iterAlerts.hasNext()) {
				YFS_Inventory_Alerts oNodeAlert = iterAlerts.next();
				if (YFCDoubleUtils.greaterThan(oLine.getDistanceInMiles(oNodeAlert),
						oHeader.getDistanceToConsiderInMiles())) {
					iterAlerts.remove();
				}
			}
		}
		cat.endTimer("removeAlertsNotMatchingDistance");
	}

	/**
	 * Checks only the first Line of the template for a ShipNodeAvailabilities element; any missing
	 * level returns false.
	 */
	private boolean doesTemplateHaveShipNodeAvailability(YFCDocument docTemplate) {
		YFCElement elemLineList = docTemplate.getDocumentElement()
				.getChildElement("Lines");
		if (elemLineList == null) {
			return false;
		}
		YFCElement elemLine = elemLineList
				.getChildElement("Line");
		if (elemLine == null) {
			return false;
		}
		YFCElement elemShipNodeAvailabilityList = elemLine
				.getChildElement("ShipNodeAvailabilities");
		return elemShipNodeAvailabilityList != null;
	}

	/**
	 * Same walk as the ship node check, looking for NetworkAvailabilities in the first template
	 * Line.
	 */
	private boolean doesTemplateHaveNetworkAvailability(YFCDocument docTemplate) {
		YFCElement elemLineList = docTemplate.getDocumentElement()
				.getChildElement("Lines");
		if (elemLineList == null) {
			return false;
		}
		YFCElement elemLine = elemLineList
				.getChildElement("Line");
		if (elemLine == null) {
			return false;
		}
		YFCElement elemNetworkAvailabilityList = elemLine
				.getChildElement("NetworkAvailabilities");
		return elemNetworkAvailabilityList != null;
	}

	/**
	 * Pre-2.5 path: alerts are matched to lines by inventory item key, so lines without a key
	 * receive none.
	 */
	private void assignAlertsToLines(OMPAvailabilityCacheHeader oHeader,
			YFSEnvironment oEnv,YFCDocument inDoc, YFCDocument docTemplate) {
		cat.beginTimer("assignAlertsToLines");
		
		Set<String> setInventoryItemKeys = new HashSet<String>();
		Set<String> setItemIdentifiers = new HashSet<String>();
		for (OMPAvailabilityCacheLine oLine : oHeader.getLines()) {
			if (!YFCCommon.isVoid(oLine.getInventoryItemKey())) {
				setInventoryItemKeys.add(oLine.getInventoryItemKey());
			}
			if (!YFCCommon.isVoid(oLine.getItemIdentifier())) {
				setItemIdentifiers.add(oLine.getItemIdentifier());
			}

		}

		// With no inventory item keys at all, neither the user exit nor the query runs and every
		// line stays empty.
		if (setInventoryItemKeys.size() > 0) {
			// A configured user exit replaces the database query entirely; its output is grouped
			// by inventory item key.
			OMPGetInventoryFromCacheUE ue = (OMPGetInventoryFromCacheUE)((YFSContext)oEnv).getUserExit(
				"yfs.ue.getInventoryFromCache.class");
			if (ue != null) {
				invokeUEAndProcessOutput(oEnv, oHeader, ue, inDoc, docTemplate, false);
			} else {
				// Builds INVENTORY_ITEM_KEY IN (keys) AND (DELIVERY_METHOD IN (methods) [OR
				// DELIVERY_METHOD void]); for methods {SHP, PICK}, rows with no delivery method
				// also match, because the void check is added whenever SHP is present.
				PLTCassandraQueryBuilder query = new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true);
				query.appendStringForIN("INVENTORY_ITEM_KEY",
						setInventoryItemKeys.toArray(new String[0]));

				query.appendAND();
				query.appendOpenParenthesis();
				Set<String> validDeliveryMethods = oHeader.getValidDeliveryMethodsForAllLines();
				query.appendStringForIN("DELIVERY_METHOD", validDeliveryMethods.toArray(new String[0]));
				if (validDeliveryMethods.contains("SHP")) {
					query.appendOR();
					query.appendVoid("DELIVERY_METHOD");
				}
				query.appendCloseParenthesis();
				
				// The positive on-hand or future quantity filter is added to the query only when
				// Cassandra is not enabled.
				if (oHeader.considerOnlyAvailableAlerts() && !PLTCassandraUtil.isEnabled()) {
					query.appendAND().appendOpenParenthesis()
				.appendDouble("ONHAND_AVAILABLE_QUANTITY", ">", 0.00d)
				.appendOR().appendDouble("FUTURE_AVAILABLE_QUANTITY", ">", 0.00d)
				.appendCloseParenthesis();
				}
						
				// Adds the item identifier condition, built by the Cassandra manager, to the same
				// query.
				OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oHeader.getContext(), query, setItemIdentifiers, "IN");
				// Integer.MAX_VALUE applies no row cap; the result is indexed by InventoryItemKey
				// through setAlertColumnsToIndex.
				SCIndexedEntityList<YFS_Inventory_Alerts> colAlerts = YFS_Inventory_AlertsDBHome
						.getInstance().indexedListWithWhere(oHeader.getContext(), query,
								Integer.MAX_VALUE, null, setAlertColumnsToIndex);
				// Lines that share a key each receive that key's full alert list.
				for (OMPAvailabilityCacheLine oLine : oHeader.getLines()) {
					if (!YFCCommon.isVoid(oLine.getInventoryItemKey()))
					 {
					oLine.addAllAlerts(colAlerts.getList(
							"InventoryItemKey",
							oLine.getInventoryItemKey()));
				}
				}
			}
		}
		cat.endTimer("assignAlertsToLines");
	}
	
	/**
	 * useItemIdentifier selects the grouping key for the output: item identifier on the 2.5 path,
	 * inventory item key otherwise. A user exit template is required, otherwise YFS10430 is
	 * thrown. The exit is called at most twice, once for ship node and once for network
	 * availability, and user exit failures are rethrown as YFCException with their description.
	 */
	private void invokeUEAndProcessOutput(YFSEnvironment oEnv,
			OMPAvailabilityCacheHeader oHeader, OMPGetInventoryFromCacheUE ue,
			YFCDocument inDoc, YFCDocument docTemplate, boolean useItemIdentifier) {
		try {
			YFCDocument sUETemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(
					getContext(oEnv), "yfs.ue.getInventoryFromCache.class");
			if (YFCCommon.isVoid(sUETemplateXML)) {
				throw new YFCException("YFS10430", "yfs.ue.getInventoryFromCache.class");
			}
			YFCElement inputXML = getXMLForInventoryCache(
					oHeader,oHeader.getEnterpriseCode(), sUETemplateXML.getDocumentElement());
			
			if (doesTemplateHaveShipNodeAvailability(docTemplate)) {
				YFCDocument outDoc = YFCDocument.getDocumentFor(ue.getInventoryFromCache(oEnv,
						inputXML.getOwnerDocument().getDocument()));
				processUEOutput(oHeader, outDoc, inDoc, useItemIdentifier);	
			}
			
			if (doesTemplateHaveNetworkAvailability(docTemplate)) {
				// The network call adds the calling organization's default distribution rule, and
				// only when the user exit template declares DistributionRuleId; the ship node call
				// is made before this attribute is set.
				String distributionRuleId = oHeader.getCallingOrganization().getDefault_Distribution_Rule_Id();
				if (sUETemplateXML.getDocumentElement().hasAttribute("DistributionRuleId")) {
					inputXML.setAttribute( "DistributionRuleId", distributionRuleId);
				}
				YFCDocument outDocForNetwork = YFCDocument.getDocumentFor(ue.getInventoryFromCache(oEnv,
						inputXML.getOwnerDocument().getDocument()));
				processUEOutput(oHeader, outDocForNetwork, inDoc, useItemIdentifier);			
			}		
		} catch (YFSUserExitException ex) {
			throw new YFCException(ex.getErrorDescription());
		}		
	}
	
	/**
	 * Lines with a void key are skipped; every other line gets the alert list stored under its
	 * key.
	 */
	private void processUEOutput(OMPAvailabilityCacheHeader oHeader,YFCDocument outDoc, YFCDocument inDoc, boolean useItemIdentifier) {
		HashMap<String, List<YFS_Inventory_Alerts>> alertmap = populateAvailabilityElementForItem(oHeader, inDoc,outDoc, useItemIdentifier);
		
		for (OMPAvailabilityCacheLine oLine : oHeader.getLines()) {
			String key = useItemIdentifier ? oLine.getItemIdentifier() : oLine.getInventoryItemKey();
			if (!YFCCommon.isVoid(key)) 
				oLine.addAllAlerts(alertmap.get(key));
		}
		
	}

	/**
	 * 2.5 path: alerts come from the user exit or the integration manager and are matched to lines
	 * by item identifier.
	 */
	private void getAlertsAndAssignToLines(YFSEnvironment oEnv,OMPAvailabilityCacheHeader oHeader, YFCDocument inDoc, YFCDocument docTemplate) {
		cat.beginTimer("getAlertsAndAssignToLines");
		try {
			/***
			 * we need to fetch the ship node and network availability from IV
			 ***/
			
			Set<String> setItemIdentifiers = new HashSet<String>();
			
			for (OMPAvailabilityCacheLine oLine : oHeader.getLines()) {
				if (!YFCCommon.isVoid(oLine.getItemIdentifier())) {
					setItemIdentifiers.add(oLine.getItemIdentifier());
				}
			}
			
			// With no item identifiers there is nothing to look up, so every line stays empty and
			// no filtering is done.
			if(setItemIdentifiers.isEmpty())
			{
				cat.debug("No items");
				return; // there are no items to get it for
			}
			
			 OMPGetInventoryFromCacheUE ue = (OMPGetInventoryFromCacheUE)((YFSContext)oEnv).getUserExit(
						"yfs.ue.getInventoryFromCache.class");
			 
			if (ue != null) {
				invokeUEAndProcessOutput(oEnv, oHeader, ue, inDoc, docTemplate, true);
				removeAlertsNotMatchingDistanceAndNotInTop(docTemplate, oHeader);
			} else {
				// Copies the lines into a collection typed for the integration manager's
				// signatures.
				Collection<OMPAvailabilityCacheLineProxy> colLines = new ArrayList<OMPAvailabilityCacheLineProxy>();
				for (OMPAvailabilityCacheLineProxy line : oHeader.getLines()) {
					colLines.add(line);
				}
				
				// The input root's UseDefaultDistributionRuleId defaults to false; when it is
				// true, the ship node lookup below is skipped.
				boolean useDefaultDistributionRuleId = false;
				if(!YFCCommon.isVoid(inDoc)){
					YFCElement inDocElem = inDoc.getDocumentElement();
					useDefaultDistributionRuleId = inDocElem.
							getBooleanAttribute("UseDefaultDistributionRuleId", false);
					
					if(cat.isDebugEnabled()){
						cat.debug("UseDefaultDistributionRuleId" + ": " + useDefaultDistributionRuleId);
					}
				}
				if (!useDefaultDistributionRuleId && doesTemplateHaveShipNodeAvailability(docTemplate)) {
					/**** consider all the ship nodes for the distance cache ***/
					oHeader.considerAllNodesForDistanceCache();
					
					Map<String, List<YFS_Inventory_Alerts>> lineIdAlerts = SIVFactory.getInstance().getIntegrationManager().
							getShipNodeAvailabilityForLines((YFSContext)oEnv,oHeader.getInventoryOrganizationCode(), colLines, oHeader.considerOnlyAvailableAlerts());
					// The integration manager returns alerts keyed by line id, and each list is
					// appended to that line's ship node alerts.
					for (String id : lineIdAlerts.keySet()) {
						oHeader.getLine(id).getShipNodeAlerts().addAll(lineIdAlerts.get(id));
					}
				}
				
				if (doesTemplateHaveNetworkAvailability(docTemplate)) {
					// Network availability is fetched only when the header has a non-void DG
					// value.
					if(!YFCCommon.isVoid(oHeader.getDG())) {
					Map<String, List<YFS_Inventory_Alerts>> lineIdAlerts = SIVFactory.getInstance().getIntegrationManager().
							getNetworkAvailabilityForLines((YFSContext)oEnv,oHeader.getInventoryOrganizationCode(),oHeader.getDG(), colLines , oHeader.considerOnlyAvailableAlerts());
					for (String id : lineIdAlerts.keySet()) {
						oHeader.getLine(id).getNetworkAlerts().addAll(lineIdAlerts.get(id));
					}
				}
				}
			}
		} finally {
			cat.endTimer("getAlertsAndAssignToLines");
		}
	}

	/**
	 * Returns null for any environment that is not a YFSContext, and callers pass that result on.
	 */
	private YFSContext getContext(YFSEnvironment env) {
		if (env instanceof YFSContext) {
			return (YFSContext) env;
		} else {
			return null;
		}
	}

	/**
	 * Builds the user exit input, setting only the attributes the exit template declares. The
	 * template root must be InventoryAlerts, or an exception naming the expected and received
	 * roots is thrown.
	 */
	private YFCElement getXMLForInventoryCache(OMPAvailabilityCacheHeader oHeader,String sCallingOrgCode, YFCElement ueTemplate) {
		cat.beginTimer("getXMLForInventoryCache");
		try {
			if (!YFCUtils.equals(ueTemplate.getTagName(),"InventoryAlerts")) {
				YFCException ex = new YFCException("Invalid xml");
				ex.setAttribute("Expected Root Node", "InventoryAlerts");
				ex.setAttribute("Received Root Node", ueTemplate.getTagName());
				throw ex;
			}
			YFCDocument retDoc = YFCDocument.createDocument("InventoryAlerts");
			YFCElement retVal = retDoc.getDocumentElement();
			
			
			
			if (ueTemplate.hasAttribute("OrganizationCode")) {
				retVal.setAttribute("OrganizationCode",
					sCallingOrgCode);
			}
			if (ueTemplate.hasAttribute("InventoryOrganizationCode")) {
				retVal.setAttribute("InventoryOrganizationCode",
						oHeader.getInventoryOrganizationCode());
			}
			if (ueTemplate.hasAttribute("AlertLevel")) {
				// AlertLevel, AlertType and Node are sent empty whenever the template lists them;
				// UseDefaultDistributionRuleId is always sent as Y.
				retVal.setAttribute("AlertLevel","");
			}
			if (ueTemplate.hasAttribute("AlertType")) {
				retVal.setAttribute("AlertType","");
			}
			if (ueTemplate.hasAttribute("Node")) {
				retVal.setAttribute("Node","");
			}
			if (ueTemplate.hasAttribute("UseDefaultDistributionRuleId")) {
				retVal.setAttribute("UseDefaultDistributionRuleId","Y");
			}
			// create elements
			YFCElement invItems = retVal
					.createChild("InventoryItems");
			// The loop reads templateInvItem for every line, so the template must contain
			// InventoryItems/InventoryItem whenever the header has lines.
			YFCElement templateInvItems = ueTemplate
					.getChildElement("InventoryItems");
			YFCElement templateInvItem = templateInvItems == null ? null
					: templateInvItems
							.getChildElement("InventoryItem");
			// One InventoryItem per header line, in line order; ProductClass and DeliveryMethod
			// are written only when the line has a value.
			for (OMPAvailabilityCacheLine oLine : oHeader.getLines()) {
				YFCElement elemLine = invItems
						.createChild("InventoryItem");
				if (templateInvItem
						.hasAttribute("InventoryItemKey")) {
					elemLine
							.setAttribute(
									"InventoryItemKey",
									oLine.getInventoryItemKey());
				}
				if (templateInvItem.hasAttribute("ItemID")) {
					elemLine.setAttribute("ItemID",
							oLine.getItem_Id());
				}
				if (templateInvItem
						.hasAttribute("UnitOfMeasure")) {
					elemLine.setAttribute(
							"UnitOfMeasure",
							oLine.getUnit_Of_Measure());
				}
				if (templateInvItem.hasAttribute("ProductClass")
						&& !YFCCommon.isVoid(oLine.getProduct_Class())) {
					elemLine.setAttribute("ProductClass",
							oLine.getProduct_Class());
				}
				if (templateInvItem
						.hasAttribute("DeliveryMethod")
						&& !YFCCommon.isVoid(oLine.getDelivery_Method())) {
					elemLine.setAttribute("DeliveryMethod",
							oLine.getDelivery_Method());
				}
			}

			return retVal;
		} finally {
			cat.endTimer("getXMLForInventoryCache");
		}
	}
	
	/**
	 * Turns the user exit output into alerts grouped by key. A null output yields an empty map.
	 */
	private HashMap<String, List<YFS_Inventory_Alerts>> populateAvailabilityElementForItem(OMPAvailabilityCacheHeader oHeader,
			YFCDocument inDoc, YFCDocument output, boolean useItemIdentifier) {
		cat.beginTimer("populateAvailabilityElementForItem:YFCDocument");
		try {
			YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(oHeader.getContext(), "getAvailabilityCache", inDoc,null);
			YFCElement elemOut = docTemplate.getDocumentElement();
			String sInvOrgCode = oHeader.getInventoryOrganizationCode();
			HashMap<String,List<YFS_Inventory_Alerts>> alertMap = new HashMap<String,List<YFS_Inventory_Alerts>>();
			if (output == null) {
				return alertMap;
			}
			
			YFCNodeList invItemList = output.getElementsByTagName("InventoryItem");
			

		if (invItemList.getLength() > 0) {
				for (Object obj : invItemList)
			{
					YFCElement invItem = (YFCElement) obj;
					YFCElement eInvAlerts = invItem.getChildElement("InventoryAlertsList");
					if (eInvAlerts == null)
					continue;
					YFCNodeList invAlerts = eInvAlerts.getElementsByTagName("InventoryAlerts");
					if(invAlerts.getLength() > 0 ){
						for(Object obj1 : invAlerts)
						{
							YFCElement invAlert = (YFCElement) obj1;
							YFS_Inventory_Alerts oAlert = YFS_Inventory_AlertsBase.newInstance();
							// Each alert gets a freshly generated key before readXML copies the
							// exit's values onto it.
							oAlert.setInventory_Alert_Key(YFS_Inventory_AlertsDBHome.getInstance().getKey(oHeader.getContext(), "YFS_INVENTORY_ALERTS"));
							
								oAlert.readXML(invAlert);
							// With useItemIdentifier, the key is built from the inventory
							// organization and the enclosing InventoryItem's ItemID, ProductClass
							// and UnitOfMeasure, so it matches line.getItemIdentifier(); otherwise
							// the alert's own inventory item key is used.
							String key = useItemIdentifier ? INVFactory.getInstance().getInventoryAlertItemIdentifier(sInvOrgCode, invItem.getAttribute("ItemID"), invItem.getAttribute("ProductClass"), invItem.getAttribute("UnitOfMeasure")) : oAlert.getInventory_Item_Key();
								// group the alerts by item key
								List<YFS_Inventory_Alerts> colAlertList = alertMap.get(key);		
								// The first alert for a key creates that key's list, and later
								// alerts append to it.
								if(YFCCommon.isVoid(colAlertList)){
									colAlertList = new ArrayList<YFS_Inventory_Alerts>();
									colAlertList.add(oAlert);
									alertMap.put(key, colAlertList);
								}else{
									colAlertList.add(oAlert);
									alertMap.put(key, colAlertList);
								}
						}
					}				
					
					}
				}
		return alertMap;
		} finally {
			cat.endTimer("populateAvailabilityElementForItem:YFCDocument");
		}
	}

}
