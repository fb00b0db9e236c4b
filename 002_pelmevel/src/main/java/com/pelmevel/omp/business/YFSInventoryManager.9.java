package com.pelmevel.omp.business;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVInventoryEventDataManager;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSInventoryManagerInterface;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSInventoryManager implements YFSInventoryManagerInterface, YFSConsts, YFSAPILiterals, YFSErrors,
		YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, INVRuleDefn
{

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSInventoryManager.class);

	public enum UpdateInventoryMode {
		NO_INVENTORY, ONLY_INVENTORY, BOTH
	}

	/**
	 * Builds an inventory tag from the given schedule.
	 * The tag criteria are copied only when the schedule has the same tag number.
	 * 
	 */

	private static YFS_Inventory_Tag createInvTagFromSchedule(YFSContext oEnv,
			YFSInventoryStatusStruct.YFSInventoryLineSchedule fromSchedule, YFS_Item oItem,
			Map oTagCritetiaHolder)
	{

		// A new tag is created on every call, so the tags returned for different schedules never
		// share state.
		YFS_Inventory_Tag oInvTag = YFS_Inventory_Tag.newInstance(oEnv);
		/*
		 * From the items inventory extended attributes, pick out the ones with value 02. Get those attributes
		 * from the order schedule and update them in inv tag.
		 */
		if (oTagCritetiaHolder != null
				&& YFCCommon.equals(fromSchedule.tagNumber,
						oTagCritetiaHolder.get("TagNumber")))
		{
			for (Object attr : oTagCritetiaHolder.keySet())
			{
				oInvTag.setAttrForXMLName((String) attr,
						oTagCritetiaHolder.get(attr));
			}
		}
		// These are set after the holder's criteria, so they replace any same-named values copied
		// from it.
		oInvTag.setLot_Number(fromSchedule.lotNumber);
		oInvTag.setRevision_No(fromSchedule.revisionNo);
		oInvTag.setBatch_No(fromSchedule.batchNo);

		// A null set means no extended attribute is copied from the schedule.
		Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule
				.getXMLExtendedAttributeNames();
		if (oItem != null)
		{
			YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
			if (oItemTag != null)
			{
				Set colItemTagExtnAttrNames = YFS_Item_Tag
						.getXMLExtendedAttributeNames();
				if (colItemTagExtnAttrNames != null
						&& colItemTagExtnAttrNames.size() > 0)
				{
					Iterator i = colItemTagExtnAttrNames.iterator();
					while (i.hasNext())
					{
						String sName = (String) i.next();
						// Names in the set are unprefixed. The item tag and the schedule are read
						// with the "Extn_" prefix, for example "Color" becomes "Extn_Color". The
						// schedule check below uses the unprefixed name.
						String sExtnName = "Extn_" + sName;
						String sValue = (String) oItemTag
								.getAttrForXMLName(sExtnName);
						// Only the value "02" copies the attribute. "01" and any other value leave
						// the tag without it.
						if (YFCCommon.equals(sValue, "02"))
						{
							/* Only if that extended attribute is present in schedule, update it in INV Tag */
							if (colScheduleExtnAttrNames != null
									&& colScheduleExtnAttrNames
											.contains(sName))
							{
								oInvTag.setAttrForXMLName(sExtnName,
										fromSchedule
												.getExtendedAttribute(sExtnName));
							}
						}
						// Do nothing in case of 01
					}
				}
			}
		}

		return oInvTag;
	}

	/**
	 * 
	 * 
	 * Loooks at order header chained type and order lines chain link
	 * 
	 */
	public static String getHasChainedParent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sChainedFromLineKey)
	{
		if (YFCCommon.equals(oOrderHeader.getChain_Type(), "PROCURE_TO_SHIP"))
			return "N"; // There can never be parent link in Procure 2 ship Chain.
		/*
		 * This relationship is stored in the order line. Order line with
		 * non-void link has parent. Order line with non-void link has child.
		 * This is sufficient as YFS does not allow branching of chain.
		 */
		return !YFCUtils.isVoid(sChainedFromLineKey) ? "Y" : "N";
	}

	/**
	 * 
	 * 
	 * Loooks at order header chained type and order lines chain link
	 * 
	 */
	public static String getHasChainedChild(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sChainedToLineKey)
	{
		if (YFCCommon.equals(oOrderHeader.getChain_Type(), "PROCURE_TO_SHIP"))
		{
			return "N"; // There can never be child link in Procure 2 ship
						// Chain.
		}
		/*
		 * This relationship is stored in the order line. Order line with
		 * non-void link has parent. Order line with non-void link has child.
		 * This is sufficient as YFS does not allow branching of chain.
		 */
		return !YFCUtils.isVoid(sChainedToLineKey) ? "Y" : "N";
	}

	/**
	 * Loooks at order header chained type and order lines chain link
	 */
	private static String getHasChainedParent(YFSContext oEnv,
			String sChainedType, String sChainedFromLineKey)
	{
		if (YFCCommon.equals(sChainedType, "PROCURE_TO_SHIP"))
		{
			return "N"; // There can never be parent link in Procure 2 ship
						// Chain.
		}
		/*
		 * This relationship is stored in the order line. Order line with
		 * non-void link has parent. Order line with non-void link has child.
		 * This is sufficient as YFS does not allow branching of chain.
		 */
		return !YFCUtils.isVoid(sChainedFromLineKey) ? "Y" : "N";
	}

	/**
	 * 
	 * 
	 * Loooks at order header chained type and order lines chain link
	 */

	private static String getHasChainedChild(YFSContext oEnv,
			String sChainedType, String sChainedToLineKey)
	{
		if (YFCCommon.equals(sChainedType, "PROCURE_TO_SHIP"))
		{
			return "N"; // There can never be child link in Procure 2 ship
						// Chain.
		}
		/*
		 * This relationship is stored in the order line. Order line with
		 * non-void link has parent. Order line with non-void link has child.
		 * This is sufficient as YFS does not allow branching of chain.
		 */
		return !YFCUtils.isVoid(sChainedToLineKey) ? "Y" : "N";
	}

	private static boolean isInventoryExternallyMaintained(YFSContext oEnv,
			String sShipNode)
	{
		// A void ship node returns false before any node or organization lookup.
		if (YFCCommon.isVoid(sShipNode))
		{
			return false;
		}

		YFS_Ship_Node oNode = YCPFactory.getInstance()
				.getShipNode(oEnv, sShipNode);
		YFS_Organization oOrg = YCPFactory.getInstance()
				.getOrganization(oEnv, oNode.getOwner_Key());

		// Returns true when either the node owner's organization or the node's own organization
		// keeps inventory externally.
		if (!YFCUtils.equals(oOrg.getInventory_Kept_Externally(), "Y")
				&& (oNode == null || !YFCUtils.equals("Y", oNode
						.getOrganization().getInventory_Kept_Externally())))
		{
			return false;
		}
		return true;
	}

	/**
	 * <p>
	 * <b>IMPORTANT : </b>This method is only for issuing demand change events for sellers. For supply change
	 * events from sellers, please refer raiseExternalEventsForSellerInventoryUpdates(). This method gets the
	 * demand related data into a map, if required. Also, this method takes into consideration the online
	 * externally maintained behavior.
	 * </p>
	 * 
	 */
	public static void getAndPutDemandPublishDataToMapIfNeeded(
			YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv,
			YFS_Inventory_Demand oDemand, double dChangeQty,
			Map mapItemPublishDemandData, YFCElement eDemandEventTemplate)
	{

		// A null map means the caller does not collect demand data, so the method returns before
		// the node lookup.
		if (mapItemPublishDemandData == null) { return; }

		YFS_Ship_Node oNode = YCPFactory.getInstance()
				.getShipNode(oEnv, oInv.sShipNode);
		YFS_Organization oOrg = YCPFactory.getInstance()
				.getOrganization(oEnv, oNode.getOwner_Key());
		boolean bInvMaintainedExternally = YFCCommon.equals(oOrg
				.getInventory_Kept_Externally(), "Y");

		boolean bIsAvailabilityExternal = false;
		// External availability for the order's enterprise is checked only when the struct has an
		// order line key.
		if (!YFCObject.isVoid(oInv.orderLineKey))
		{
			bIsAvailabilityExternal = YFSInventoryManager
					.isAvailabilityExternallyMaintained(oEnv,
							oInv.orderEnterpriseKey);
		}

		// Any one of the three conditions is enough to collect the demand data.
		if (bInvMaintainedExternally || oInv.bExternalAvailability
				|| bIsAvailabilityExternal)
		{
			if (mapItemPublishDemandData != null)
			{
				getAndPutDemandPublishDataToMap(oEnv, oInv,
						oInv.oNewDemand, oInv.dRequiredQty,
						mapItemPublishDemandData, eDemandEventTemplate);
			}
		}
	}

	/**
	 * 
	 * 
	 * Returns the equal struct already in the list, or adds the new struct to the list and returns it
	 * 
	 */
	public static INVDetermineActualInventoryItemInputStruct getExistingInvItemStructFromList(List<INVDetermineActualInventoryItemInputStruct> invItemStructList,
			INVDetermineActualInventoryItemInputStruct newStruct)
	{
		INVDetermineActualInventoryItemInputStruct invStruct = newStruct;
		if (invItemStructList == null)
		{
			return invStruct;
		}

		// Matching uses the struct's equals, not identity. Callers must keep using the returned
		// struct, because an equal struct already in the list wins over newStruct.
		int indexOfExistingStruct = invItemStructList.indexOf(newStruct);

		if (indexOfExistingStruct < 0)
		{
			invItemStructList.add(newStruct);
			// The new struct copies the consumption map of the list's first struct. When the list
			// was empty, that first struct is newStruct itself.
			newStruct.cloneConsumptionMap(invItemStructList.get(0));
		} else
		{
			invStruct = invItemStructList.get(indexOfExistingStruct);
		}
		return invStruct;
	}

	public static Map getTagCriteria(YFSContext oEnv, YFCEntity oTagCriteria,
			YFS_Item item)
	{
		Map tagCriteria = new HashMap();

		if (item != null)
		{
			YFS_Item_Tag oItemTag = item
					.getInventoryTagAttributes();
			if (oItemTag != null)
			{
				Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
				// Only attributes whose item tag value is "01" or "02" and whose criteria value is
				// non-void are kept. A null item or a null tag gives an empty map, never null.
				Iterator i = attrNames.iterator();
				while (i.hasNext())
				{
					String sName = (String) i.next();

					if (YFCCommon.equals(oItemTag.getAttrForXMLName(sName),
							"01")
							|| YFCCommon.equals(oItemTag
									.getAttrForXMLName(sName), "02"))
					{
						if (!YFCObject.isVoid(oTagCriteria
								.getAttrForXMLName(sName)))
						{
							tagCriteria.put(sName, oTagCriteria
									.getAttrForXMLName(sName));
						}
					}
				}
			}
		}
		return tagCriteria;
	}

	private static void setNodeCapacityFlags(
			YFSInventoryStatusStruct oInventoryStatus, UpdateInventoryMode invMode)
	{
		// ONLY_INVENTORY leaves the capacity flags as they are, and so does a null order line.
		// Each of the four nodes is evaluated on its own.
		if (invMode.equals(UpdateInventoryMode.ONLY_INVENTORY))
			return;
		YFS_Order_Line oLine = oInventoryStatus.oOrderLine;
		if (oLine != null)
		{
			oInventoryStatus.setCapacityUpdateRequiredForFromShipNode(oLine
					.isNodeCapacityUpdateRequired(oInventoryStatus.sFromShipNode));
			oInventoryStatus.setCapacityUpdateRequiredForToShipNode(oLine
					.isNodeCapacityUpdateRequired(oInventoryStatus.sToShipNode));
			oInventoryStatus
					.setCapacityUpdateRequiredForFromProcureFromNode(oLine
							.isNodeCapacityUpdateRequired(oInventoryStatus.sFromProcureFromNode));
			oInventoryStatus
					.setCapacityUpdateRequiredForToProcureFromNode(oLine
							.isNodeCapacityUpdateRequired(oInventoryStatus.sToProcureFromNode));
		}
	}

	/**
	 * Gets details of orders for the purpose of informing an external system about demand change,
	 * when availability is maintained externally.
	 */
	private static void loadInventoryDemandXMLList(YFSContext oEnv,
			Set<YFS_Order_Header> orderList, String enterpriseCode,
			List<YFCElement> orderElemList, Map mapItemPublishDemandData, UpdateInventoryMode invMode)
	{
		cat.beginTimer("loadInventoryDemandXMLList");

		try
		{
			// An ONLY_INVENTORY mode or an empty order set adds nothing to orderElemList. The
			// finally block still ends the timer.
			if (UpdateInventoryMode.ONLY_INVENTORY == invMode || orderList == null
					|| orderList.size() == 0)
			{
				return;
			}

			// Order elements are built only when availability is externally maintained for the
			// enterprise. Otherwise the list is left unchanged.
			if (INVFactory.getInstance().getAvailabilityManager(oEnv,
					enterpriseCode).isAvailabilityExternallyMaintained(oEnv,
					enterpriseCode))
			{
				YFCDocument doc = YFCDocument.createDocument();

				for (YFS_Order_Header order : orderList)
				{

					YFCElement orderElem = doc.createElement("Order");
					orderElem.setAttribute("OrderHeaderKey", order
							.getOrder_Header_Key());
					/*
					 * No change to event data, but adding extra attribute
					 * for internal use, to see if line quantity has been added.
					 */
					orderElem.setAttribute("QuantityAddedToLine",
							(String) order.getAttribute("QuantityAddedToLine"));

					/*
					 * Need the following attributes for use in 
					 * isSuppressExternalDemandChangeEvent
					 */
					orderElem.setAttribute("ExternalScheduleMode",
							(String) order.getAttribute("ExternalScheduleMode"));
					orderElem.setAttribute("ExternalReleaseMode",
							(String) order.getAttribute("ExternalReleaseMode"));
					orderElemList.add(orderElem);
				}
			}
		} finally {
			cat.endTimer("loadInventoryDemandXMLList");
		}
	}

	/**
	 * Raises events for provided demand or supply updation events.
	 * InventoryMode accepts one of NO_INVENTORY, ONLY_INVENTORY, BOTH. Acceptable values:
	 * 		1. NO_INVENTORY : Inventory will not be updated.
	 * 		2. ONLY_INVENTORY : Inventory items will be updated without adjusting capacity
	 * 		3. BOTH : (Default) Inventory items will be updated and capacity will be adjusted.
	 * @param oEnv Context object
	 * @param eventDataObject Holds the map for publish data of Procurement change as well as Supply change and their corresponding templates
	 * @param enterpriseCode
	 *            representing enterprise code
	 * @param externalAvlOrderElemList
	 *            having collection of order header key, qty added to line and schedule/release mode
	 * @param colOrderHdrKeyForConfirmShip The list of order header key for which 'confirm shipment' is in progress.
	 * 			This variable is used to set a flag so that capacity to be frozen during the transaction.
	 * @param invMode
	 *            Spcifies whether InventoryItems would be updated or not
	 */
	private static void raiseExternalEventsForSellerInventoryUpdates(
			YFSContext oEnv, EventDataObject eventDataObject,
			String enterpriseCode, List<YFCElement> externalAvlOrderElemList,
			Set colOrderHdrKeyForConfirmShip, UpdateInventoryMode invMode)
	{

		/* Don't raise events if inventory mode is 'NO_INVENTORY'. */
		if (UpdateInventoryMode.NO_INVENTORY.equals(invMode))
		{
			cat.debug("InventoryMode=NO_INVENTORY, thus not raising events.");
			return;
		}

		// The timer starts after the NO_INVENTORY return, so that early exit has no timer to end.
		cat.beginTimer("raiseExternalEventsForSellerInventoryUpdates");

		YFSEventManager oEventManager = new YFSEventManager();

		// A null map means initializeEventDataObject found the event not required, so this check
		// also serves as the event-enabled switch.
		if (eventDataObject.mapItemPublishDemandData != null
				&& eventDataObject.mapItemPublishDemandData.size() > 0)
		{
			Map mapKeyData = new HashMap();
			if (YFCCommon.isVoid((String) mapKeyData.get("EnterpriseCode")))
			{
				mapKeyData.put("EnterpriseCode", enterpriseCode);
			}

			/*
			 * Raise seller level events based on whether availability is
			 * externally maintained or not. Actual creation of publish data
			 * need not be done sometimes.
			 */
			YFCDocument docPublishData = null;

			if (INVFactory.getInstance()
					.getAvailabilityManager(oEnv,
							(String) mapKeyData
									.get("EnterpriseCode"))
					.isAvailabilityExternallyMaintained(oEnv,
							(String) mapKeyData
									.get("EnterpriseCode")))
			{

				if(cat.isDebugEnabled())
				{
					cat.debug("External Available Order Elements="+externalAvlOrderElemList);
				}
				/*
				 * Don't raise event if there are no orders to report to
				 * external systems
				 */
				if (externalAvlOrderElemList.size() > 0)
				{
					INVInventoryEventDataManager oInvEventDataMrg = INVFactory
							.getInstance().getINVEventDataManager();

					for (YFCElement orderElem : externalAvlOrderElemList) {
						String sOrderHeaderKey = orderElem.getAttribute("OrderHeaderKey");
						String sIsLineQtyAdded = orderElem.getAttribute("QuantityAddedToLine");
						String sExternalScheduleMode = orderElem.getAttribute("ExternalScheduleMode");
						String sExternalReleaseMode = orderElem.getAttribute("ExternalReleaseMode");
						// 1. Check whether Order Header is pre upgrade
						YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, sOrderHeaderKey, null, null);
						// Orders without a creation timestamp count as post upgrade orders.
						boolean bPreUpgradeOrder = false;
						if (oOrder.getCreatets() != null) {
							// An order counts as pre-upgrade when the date mapped for its
							// enterprise is later than its creation timestamp.
							bPreUpgradeOrder = YFCDateUtils.GT(YFSPromisingServerManager.mapDateTime.get(oOrder.getEnterprise_Code()), oOrder.getCreatets(), true); 
						}
						
						// 2. Add the order's demand unless line quantity was added on a post upgrade order
						// or the event is suppressed for the order.
						if ((bPreUpgradeOrder || !YFCCommon.equals(sIsLineQtyAdded, "Y")) && !isSuppressExternalDemandChangeEvent(oEnv, sExternalScheduleMode, sExternalReleaseMode, oOrder))
						{
							// The publish document is built once, for the first order that passes
							// the check, and every later order is merged into that same document.
							// If no order passes, it stays null and no demand event is raised
							// below.
							if (docPublishData==null) {
								docPublishData =  makeEventPublishData(oEnv, eventDataObject.mapItemPublishDemandData, mapKeyData);
							}
							
							if (bPreUpgradeOrder) {
								// The flag sits on the shared document and is never cleared. Once
								// any pre-upgrade order is merged, the whole event carries
								// DemandUpdateOnlyMode.
								docPublishData.getDocumentElement().setAttribute("DemandUpdateOnlyMode", "Y");
							}
							
							/*
							 * Merge the demand of the order into the publish data.
							 */
							oInvEventDataMrg.applySpecialUnion(docPublishData.getDocumentElement(),
									oOrder.getInventoryDemandXML().getDocumentElement());
						}
						
						// This also applies to an order whose demand was not merged, as long as
						// the document already exists. An order seen before the document is
						// created does not set the flag.
						if (docPublishData != null && !bPreUpgradeOrder && colOrderHdrKeyForConfirmShip.contains(sOrderHeaderKey))
						{
							YFCElement eItemsElem = docPublishData.getDocumentElement();
							eItemsElem.setAttribute("IgnoreCapacityUpdate", "Y");
						}
					}
				}
			} else {
				// 3. Availability is not maintained externally: publish all demand data
				docPublishData =  makeEventPublishData(oEnv, eventDataObject.mapItemPublishDemandData, mapKeyData);
			}		
			if (docPublishData != null)
			{	
				oEventManager.raiseEvent(oEnv, mapKeyData,
							docPublishData,
							"INVENTORY_CHANGE",
							"EXTERNAL_DEMAND_CHANGE", null);
			}
		}

		if (eventDataObject.mapItemPublishSupplyData != null && eventDataObject.mapItemPublishSupplyData.size() > 0)
		{
			Map mapKeyData = new HashMap();
			if (YFCCommon.isVoid((String) mapKeyData.get("EnterpriseCode")))
			{
				mapKeyData.put("EnterpriseCode", enterpriseCode);
			}

			// The supply event depends only on a non-empty supply map; external availability is
			// not checked for it.
			YFCDocument docPublishData =  makeEventPublishData(oEnv, eventDataObject.mapItemPublishSupplyData, mapKeyData);
			oEventManager.raiseEvent(oEnv, mapKeyData,
							docPublishData,
							"INVENTORY_CHANGE",
							"EXTERNAL_SUPPLY_CHANGE", null);
		}

		cat.endTimer("raiseExternalEventsForSellerInventoryUpdates");
	}
	
	private static void handleQuantityReductionDueToReservations(YFSContext oEnv, YFSAvailabilityManager oAvlMgr, 
			YFSInventoryStatusStruct oInventoryStatus, UpdateInventoryMode invMode)
	{
		try
		{
            cat.beginTimer("handleQuantityReductionDueToReservations");

			// ONLY_INVENTORY leaves both reservation adjustments unset.
			if (invMode.equals(UpdateInventoryMode.ONLY_INVENTORY)) { return; }
			
            if (!reservationCheckNeeded(oInventoryStatus))
            	return;
			
            YFS_Organization oOrderSellerOrg = oInventoryStatus.oOrderHeader.getSellerOrganization();
			// Processing continues only when availability is externally maintained for the
			// seller's inventory organization, or when seller demand updates are required.
			if(!oAvlMgr.isAvailabilityExternallyMaintained(oEnv, oOrderSellerOrg.getInventory_Organization_Code()) 
					&& !requiresSellerDemandUpdates(oEnv, oInventoryStatus))
			{	
				return;
			}

    		// Order lines with kit code "LK" or "BUNDLE" get no reservation adjustment.
    		if(YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "LK") || YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "BUNDLE")) {
    			return;
    		}

			String sDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(), 
					oInventoryStatus.sFromOrderStatus, 
					oInventoryStatus.oOrderLine.getFob(),
					oInventoryStatus.sFromChainedToLinedKey,
					oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
					oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));

			// A void demand type means there is no seller demand to adjust, so neither adjustment
			// is set.
			if (YFCObject.isVoid(sDemandType))
			{
				return;
			}
			// Get Quantity reduction due to reservations for the order line.
			double dQty = getQtyReductionDueToReservations(oEnv, oInventoryStatus, sDemandType, 
					oInventoryStatus.dQty, false);
			oInventoryStatus.setOrderLineQuantityAdjustmentDueToReservations(dQty);
			// The procurement adjustment is set only when a procurement inventory update is
			// needed. Otherwise it keeps its previous value.
			boolean bProcurementUpdateNeeded = isProcurementInventoryUpdateNeeded(oEnv, oInventoryStatus.sFromOrderStatus, oInventoryStatus.sFromProcureFromNode);
			if(bProcurementUpdateNeeded){
				// Get Quantity reduction due to reservations for procurement.
				double dQtyProcurement = getQtyReductionDueToReservations(oEnv, oInventoryStatus, sDemandType, 
						oInventoryStatus.dQty, true);
				oInventoryStatus.setOrderLineProcurementQuantityAdjustmentDueToReservations(dQtyProcurement);
			}
		} finally {
            cat.endTimer("handleQuantityReductionDueToReservations");
		}
	}
	
	/**
	 * A null map or template means the matching event is not required. With the no-argument
	 * constructor, all four stay null.
	 */
	private static class EventDataObject {
		public Map mapItemPublishDemandData = null;
		public YFCElement eDemandEventTemplate = null;
		public Map mapItemPublishSupplyData = null;
		public YFCElement eSupplyEventTemplate = null;
		
		public EventDataObject() {
			
		}
		
		public EventDataObject(Map mapDemandData, YFCElement elemDemandTemplate, 
				Map mapSupplyData, YFCElement elemSupplyTemplate) {
			this();
			this.mapItemPublishDemandData = mapDemandData;
			this.eDemandEventTemplate = elemDemandTemplate;
			this.mapItemPublishSupplyData = mapSupplyData;
			this.eSupplyEventTemplate = elemSupplyTemplate;
		}
	}

	/**
	 * This initializes the templates for external demand and supply change events and the
	 * corresponding publish data if required.
	 * 
	 * @return The structure containing map and templates for demand as well as supply change events.
	 */
	private static EventDataObject initializeEventDataObject(YFSContext oEnv, UpdateInventoryMode invMode) {
		/* No template and publish data if inventory mode is 'NO_INVENTORY'.*/
		if (invMode.equals(UpdateInventoryMode.NO_INVENTORY)) {
			// For NO_INVENTORY everything stays null, so no publish data is collected for either
			// event.
			return new EventDataObject();
		}
		
		YFSEventManager oEventManager = new YFSEventManager();

		Map mapItemPublishDemandData = null;
		YFCElement eDemandEventTemplate = null;
		Map mapItemPublishSupplyData = null;
		YFCElement eSupplyEventTemplate = null;

		/*
		 * Publish data and template are prepared only for events that
		 * need to be raised.
		 */
		if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE")) {
			mapItemPublishDemandData = new HashMap();
			eDemandEventTemplate = getEventTemplate(oEnv,
					"INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE");
		}

		if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE", "EXTERNAL_SUPPLY_CHANGE")) {
			mapItemPublishSupplyData = new HashMap();
			eSupplyEventTemplate = getEventTemplate(oEnv,
					"INVENTORY_CHANGE", "EXTERNAL_SUPPLY_CHANGE");
		}
		
		return new EventDataObject(mapItemPublishDemandData, eDemandEventTemplate, mapItemPublishSupplyData, eSupplyEventTemplate);
	}
	
}
