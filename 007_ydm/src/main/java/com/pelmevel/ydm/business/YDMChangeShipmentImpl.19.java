package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPSyncShipmentAttrWithOrder;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.struct.YDMShipmentIsSCMReqdStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants {
	
	private static YFCLogCategory _cat	= YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());
	
	private boolean bIsManifestAtContainerLevel = false;
	 
	/**
	 * Checks whether the shipment may be ship confirmed with respect to its manifest.
	 * If there is no manifest attached to the shipment the ship confirm is allowed.
	 * If the shipment is manifested at shipment level, the manifest must be closed.
	 * If bIsManifestAtContainerLevel is set, every container must be manifested and the
	 * manifest of each container, if any, must be closed.
	 */
	private boolean isShipConfirmAllowed(YFSContext oEnv, YFS_Shipment oShipment) {
        // no manifest system
        if (YFCObject.isVoid(oShipment.getManifest_Key())) {
                _cat.debug("No Manifest. Ship confirm allowed for shipment " + oShipment.getShipment_No());
                return true;
        }

		YFS_Manifest oManifest = null;
		if (!bIsManifestAtContainerLevel) {
			// manifested at shipment level.
			oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, oShipment.getManifest_Key());
			// A manifest key with no matching manifest record does not block ship confirm. Only a
			// found manifest that is not closed does.
			if (!YFCObject.isVoid(oManifest) && !YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")) {	
				_cat.debug("Manifest  " + oManifest.getManifest_No() + " is NOT closed for shipment "
						+ oShipment.getShipment_No() + " hence ship confirm NOT allowed ");
				return false;
			}
		} else {
			// manifested at container level.
			Iterator oIter = oShipment.getContainerList().iterator();
			while (oIter.hasNext()) {
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter.next();
				if (!YFCObject.equals(oContainer.getIs_Manifested(), "Y")) {
					_cat.debug("Container  " + oContainer.getContainer_No()
							+ " is NOT manifested hence ship confirm NOT allowed ");
					return false;
				}
				// A container marked manifested but with no manifest key passes without any closed
				// check.
				if (!YFCObject.isVoid(oContainer.getManifest_Key())) {
					oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, oContainer.getManifest_Key());
					if (!YFCObject.isVoid(oManifest) && !YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")) {
						_cat.debug("Manifest  " + oManifest.getManifest_No() + " is NOT closed for container "
								+ oContainer.getContainer_No() + "hence ship confirm NOT allowed ");
						return false;
					}
				}
			}
		}
		_cat.debug("Manifest Closed. Ship confirm allowed for shipment " + oShipment.getShipment_No());
        return true;
	}
	
	private YDMShipmentMoveStatusStruct fillMoveStatusStruct(YFS_Shipment oShipment) {
		YDMShipmentMoveStatusStruct oMoveStatus = new YDMShipmentMoveStatusStruct();
		
		// The status move neither writes the shipment nor raises events.
		oMoveStatus.bDontExecuteShipmentDBUpdate = true;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.oShipment = oShipment;
	
		// Precedence of the drop status is Cancel, then confirm ship, then unconfirm, then cancel
		// on zero total quantity, then the default 1100. Reordering these branches changes which
		// status wins when several flags are set.
		if (YFCObject.equals(oShipment.getAction(), "Create") || YFCObject.equals(oShipment.getAction(), "Cancel"))
			oMoveStatus.bDontValidatePickupStatus = true;

		if (YFCObject.equals(oShipment.getAction(), "Cancel"))
			oMoveStatus.sBaseDropStatus = "9000";
		else if (getConfirmShipAttr())
			oMoveStatus.sBaseDropStatus = "1400";
		else if (isUnconfirmShipment())
			oMoveStatus.sBaseDropStatus = getBaseDropStatusFromAudit(oShipment);
		else if (getCancelShipmentOnZeroTotQtyAttr() && oShipment.getTotal_Quantity() == 0) {
			oMoveStatus.bDontValidatePickupStatus = true;
			oMoveStatus.sBaseDropStatus = "9000";
		} else
			oMoveStatus.sBaseDropStatus = "1100";

		oMoveStatus.sTransactionId = getTransactionId();
		oMoveStatus.eShipmentStatusAuditElem = getStatusAuditElem();

		return oMoveStatus;
	}
	
	/**
	 * Finds the status the shipment held before its latest move into shipped. If no audit
	 * qualifies or its old status is void, the result is "1100".
	 */
	private String getBaseDropStatusFromAudit(YFS_Shipment oShipment) {
		List colStatusAuditList = oShipment.getShipmentStatusAuditList();
		
		YFS_Shipment_Status_Audit oLastStatusAudit = null;
		Iterator i = colStatusAuditList.iterator();
		while (i.hasNext()) {
			YFS_Shipment_Status_Audit oStatusAudit = (YFS_Shipment_Status_Audit) i.next();
            if (useNewAudit(oLastStatusAudit, oStatusAudit))
                oLastStatusAudit = oStatusAudit;

		}
        
		
		if (oLastStatusAudit != null) {
			// Return the old status in 4 digit 
			_cat.debug("Last status before shipped was " + oLastStatusAudit.getOld_Status());
			
			if ( !YFCCommon.isVoid(oLastStatusAudit.getOld_Status())) {
                // Only the four digit base status is returned, so "1300.10" becomes "1300".
                return oLastStatusAudit.getOld_Status().substring(0, 4);
			}
		}
		
		// If for some reason we have none of the values there,
		// default to the 1100 code.
		return "1100";
	}

	private boolean useNewAudit(YFS_Shipment_Status_Audit oLastStatusAudit, YFS_Shipment_Status_Audit oStatusAudit) {		
        // only consider the latest audit record that moved the shipment to shipped
        // from a status before shipped
        if (!oStatusAudit.getNew_Status().startsWith("1400"))
            return false;

        // The comparison is strictly after, so when two audits have the same new status date, the
        // one met first in the list stays chosen.
        if (!(oLastStatusAudit == null || oStatusAudit.getNew_Status_Date().after(oLastStatusAudit.getNew_Status_Date())))
            return false;

        // Both statuses need at least four numeric leading characters. Otherwise substring or
        // parseInt throws.
        String newStatus = oStatusAudit.getNew_Status().substring(0,4);
        String oldStatus;
        if (!YFCCommon.isVoid(oStatusAudit.getOld_Status())) {
            oldStatus = oStatusAudit.getOld_Status().substring(0,4);            
        }
        else {
            oldStatus = "1100";
        }
        
        int newStatusValue = (Integer.parseInt(newStatus));
        int oldStatusValue = (Integer.parseInt(oldStatus));
        
        // Keeps only audits that moved forward into shipped from a status below 1400. For example,
        // an old status of "1300.10" gives 1300 and a new status of "1400" gives 1400, so the
        // audit is kept. An old status of "1400" is rejected because it is not below 1400. A void
        // old status counts as 1100.
        return (newStatusValue >= oldStatusValue && (oldStatusValue < Integer.parseInt("1400")));
        
	}
	
	private void validateShipmentLinesForShipConfirm(YFSContext oEnv, YFS_Shipment oShipment) {
		// Invoke the extension point before validating the lines
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMShipmentIsSCMReqdStruct oStruct = new YDMShipmentIsSCMReqdStruct();
                oStruct.setShipment(oShipment);
		// The extension runs first because its struct decides isSCMReqd, which the label check
		// below reads.
		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeChangeShipmentValidateLines", oStruct);

		// Validate SCM label reqd 
		if (!YFCObject.isVoid(oShipment.getShipnode_Key()) && oShipment.getContainerList().size() == 0 && oStruct.isSCMReqd()) {
			// An SCM label is required but the shipment has a ship node and no containers, so ship
			// confirm fails.
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("SCMLabelReqd", "Y");
			oErrorDetails.put("ConfirmShip", "Y");
			throwErrorForShipment(oEnv, oShipment, "YDM00229", oErrorDetails);
		}
		
		// Now for each line 
		List oShipmentLineList = oShipment.getShipmentLineList();
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			YDMItemUtils.validateShipmentLineForMandatoryItemAttributesForShipping(oEnv, oShipmentLine);
		}
    	
    	// With carrier integration the shipment must have containerized flag 03
		if (getCarrierIntegrationRequiredFlag() && !YFCObject.equals(oShipment.getShipment_Containerized_Flag(), "03")) {
    		// With carrier integration, only containerized flag "03" may be ship confirmed.
    		throwErrorForShipment(oEnv, oShipment, "YDM00083", null);
    	}
	}
	
	/********
	 * Gets an order header from the cache.
	 * @param oEnv
	 * @param sOrderHeaderKey
	 */
	public YFS_Order_Header getOrderHeaderFromCache(YFSContext oEnv, String sOrderHeaderKey) {
		return YDMCacheUtil.getOrderHeader(oEnv, sOrderHeaderKey);
	}

	/********
	 * Gets an order line from the cache.
	 * @param oEnv
	 * @param sOrderLineKey
	 */
	public YFS_Order_Line getOrderLineFromCache(YFSContext oEnv, String sOrderLineKey) {
		return YDMCacheUtil.getOrderLine(oEnv, sOrderLineKey, null);
	}

	/********
	 * Gets an order release from the cache.
	 * @param oEnv
	 * @param sOrderReleaseKey
	 */
	public YFS_Order_Release getOrderReleaseFromCache(YFSContext oEnv, String sOrderReleaseKey) {
		return YDMCacheUtil.getOrderRelease(oEnv, sOrderReleaseKey, null);
	}
	
	private void callOrderUpdates(YFSContext oEnv, YFS_Shipment oShipment) 
	{    	

		if (getDontDoOrderUpdates()) {
			return;
		}
		
		// In order to avoid deadlock, the inventory items are locked in sorted order
		// at the start of this order update method.
		
		YFS_Organization oSellerOrg = YCPFactory.getInstance().getOrganization(oEnv, oShipment.getSeller_Organization_Code());
		
		// Only lock inventory items if inventory is published
		if (YFCUtils.equals(oSellerOrg.getInventory_Published(), "Y")) {
			// Locks are taken before any order API call below, so every later update runs with the
			// item locks already held.
			lockInventoryItemsInSortedFashion(oEnv, oShipment.getShipmentLineList());
		}


		// The call to IncludeShipment is broken into a Remove and an Add call.
		if (getUpdateOrderFulfillmentAttr()) {
			// Remove must run before Add so that the pair acts as one include call.
			callIncludeInOrRemoveFromShipmentAPI(oEnv, oShipment, false);
			callIncludeInOrRemoveFromShipmentAPI(oEnv, oShipment, true);
		}

		if (getConfirmShipAttr()) {
			callOrderShipAPI(oEnv, oShipment);
		}
	
		
		// If Shipment was unconfirmed then call Order Unconfirm Shipment
		if (isUnconfirmShipment()) {
			callOrderUnconfirmShipment(oEnv, oShipment);
		}


		// If the actual dates changed, pass them on to the order lines.
		// This runs after Ship.
		syncActualDatesWithOrder(oEnv, oShipment);
		
		
		// A newly created shipment needs no further sync of its attributes with the order
		if (YFCObject.equals(oShipment.getAction(), "Create")) {
			return;
		}

		// Take the expected dates from the matching work order appointment
		if ((hasAttributeChanged(oShipment, "WorkOrderApptKey") || hasAttributeChanged(oShipment, "WorkOrderKey"))
				&& !YFCCommon.isVoid(oShipment.getWork_Order_Key()) && !YFCCommon.isVoid(oShipment.getWork_Order_Appt_Key())) {
			 YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, oShipment.getWork_Order_Key(), true);
			 List colAppts = oWorkOrder.getWorkOrderAppointmentList();
	         if (colAppts != null &&colAppts.size() > 0) {
	             Iterator itrAppt = colAppts.iterator();
	             while (itrAppt.hasNext()) {
	            	 YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt)itrAppt.next();
	                 // If several appointments match, the last one wins. Both expected dates take
	                 // the promised appointment start date.
	                 if (YFCCommon.equals(oAppt.getWork_Order_Appt_Key(), oShipment.getWork_Order_Appt_Key())) {
	                	 // Update the Shipment
	                	 oShipment.setExpected_Shipment_Date(oAppt.getPromised_Appt_Start_Date());
	                	 oShipment.setExpected_Delivery_Date(oAppt.getPromised_Appt_Start_Date());
	                 }
	             }
	         }			
		}
		
		// If the expected dates or the receiving node changed and there is no work order,
		// sync the attributes with the order.
		if ((hasAttributeChanged(oShipment, "ExpectedShipmentDate")
				|| hasAttributeChanged(oShipment, "ExpectedDeliveryDate")
				|| hasAttributeChanged(oShipment, "ReceivingNode"))
				&& YFCCommon.isVoid(oShipment.getWork_Order_Key())) {
			// This needs a void work order key, while the appointment block above needs a non-void
			// one. Dates set from an appointment are therefore never synced here.
			syncShipmentAttrWithOrder(oEnv, oShipment);
		}
    }
	
	private void syncActualDatesWithOrder(YFSContext oEnv, YFS_Shipment oShipment) 
	{    	
		YFSOrderMessageData oMessageData = new YFSOrderMessageData();
		List colMessageLineList = new ArrayList();
		List oShipmentLineList = oShipment.getShipmentLineList();

		sortShipmentLines(oShipmentLineList);

		boolean syncNeeded = false;
		
		// Only new lines get message lines, and only if the actual dates changed
		if (oShipment.hasAttributeChanged(this.getCheckPointId(), "ActualShipmentDate")||oShipment.hasAttributeChanged(this.getCheckPointId(), "ActualDeliveryDate")){
			syncNeeded = true;
		}
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

			// Lines whose order is not on this system are left out of the order sync.
			if (!oShipmentLine.isOrderAvailableOnSystem()) {
				continue;
			}
			
			if (oShipmentLine.isNewRecord()){
				if (syncNeeded){	
					colMessageLineList.add(createMessageLine(oEnv, oShipment, oShipmentLine));
				}
			}

		}
		
		oMessageData.setMessageLineList(colMessageLineList);
		
		// Sync with the order lines
		OMPSyncShipmentAttrWithOrder oSyncWithOrder = OMPFactory.getInstance().getSyncShipmentAttrWithOrder();

		oSyncWithOrder.syncActualDatesWithOrder(oEnv, oMessageData, oShipment.getActual_Shipment_Date(),
				oShipment.getActual_Delivery_Date());
		
    }
		
	private void syncShipmentAttrWithOrder(YFSContext oEnv, YFS_Shipment oShipment) 
	{    	
		YFSOrderMessageData oMessageData = new YFSOrderMessageData();
		if (getConfirmShipAttr()) {
			oMessageData.setForShipConfirm(true);
		}
		List colMessageLineList = new ArrayList();
		List colOrdersToBeUpdatedList = new ArrayList();
		List oShipmentLineList = oShipment.getShipmentLineList();

		sortShipmentLines(oShipmentLineList);

		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

			if (!oShipmentLine.isOrderAvailableOnSystem()) {
				continue;
			}
			colMessageLineList.add(createMessageLine(oEnv, oShipment, oShipmentLine));
		}
		oMessageData.setMessageLineList(colMessageLineList);
		// Sync with the order lines
		OMPSyncShipmentAttrWithOrder oSyncWithOrder = OMPFactory.getInstance().getSyncShipmentAttrWithOrder();

		// The orders list is passed empty. Only the message lines carry data into the sync.
		oSyncWithOrder.syncShipmentAttrWithOrder(oEnv, colOrdersToBeUpdatedList, oMessageData);
    }
	
	private void lockInventoryItemsInSortedFashion(YFSContext oEnv, List oShipmentLineList) 
	{
		YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();
		
		// convert the shipment line list to a sorted inventory fact list
		YFS_INVENTORY_MAIN_STRUCT oSellerInvStruct = null;
		
		List oInvStructList = new ArrayList();
		
		Iterator iter = oShipmentLineList.iterator();
		while (iter.hasNext())
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) iter.next();
			// Lines whose order is not on this system and non-pickable lines are never locked.
			if (!oShipmentLine.isOrderAvailableOnSystem()) {
				continue;
			}
			if (YFCObject.equals(oShipmentLine.getIs_Pickable(), "N")) {
				continue;
			}
			oSellerInvStruct = getSellerInventoryStructFromShipmentLine(oEnv, oShipmentLine);
			// A null struct, from a void seller organization, is skipped rather than locked.
			if(oSellerInvStruct != null){
				oInvStructList.add(oSellerInvStruct);
			}
		}
		sortInventoryStruct(oInvStructList);
		
		// lock the inventory item
		YFS_INVENTORY_MAIN_STRUCT oInvStruct = null;
		YFS_Inventory_Item oInvItem = null;
		
		iter = oInvStructList.iterator();
		while (iter.hasNext()) 
		{
			oInvStruct = (YFS_INVENTORY_MAIN_STRUCT) iter.next();
			oInvItem = oAvailMgr.getInventoryItem(oEnv, oInvStruct);
			// The inventory item is attached to the struct before the lock call, which locks that
			// item.
			oInvStruct.oInventoryItem = oInvItem;
			oAvailMgr.lockInventoryItem(oEnv, oInvStruct);
		}
		
		// we now have all the inventory item record locks.
	}

	/*******
	 * Sorting function used for determining explicit lock order.  Will be 
	 * org, item, uom, product class in the constructed key on the struct of the
	 * inventory item.
	 * @param oInvStructList
	 */
	
	private void sortInventoryStruct(List oInvStructList) 
	{

    	// The sort fixes one lock order, so two transactions that lock overlapping inventory items
    	// take them in the same sequence and cannot deadlock each other. The key joins
    	// organization, item, UOM and product class with no separator, and a null field is
    	// concatenated as the text "null".
    	Collections.sort(oInvStructList, new Comparator() {
    		/** Method to sort inventory structure
    		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
    		 */
    		public int compare(Object o1, Object o2) {
    			return compare((YFS_INVENTORY_MAIN_STRUCT)o1, (YFS_INVENTORY_MAIN_STRUCT)o2);
    		}

    		private int compare(YFS_INVENTORY_MAIN_STRUCT o1, YFS_INVENTORY_MAIN_STRUCT o2)
    		{
    			String s1 = o1.sOrganizationCode + o1.sItemId + o1.sUOM + o1.sProductClass;
    			String s2 = o2.sOrganizationCode + o2.sItemId + o2.sUOM + o2.sProductClass;
    			return s1.compareTo(s2);
    		}
    	});
	}
	
	private YFS_INVENTORY_MAIN_STRUCT getSellerInventoryStructFromShipmentLine(YFSContext oEnv,
 YFS_Shipment_Line oShipmentLine) 
	{
        String sSellerOrg = oShipmentLine.getShipment().getSeller_Organization_Code();
		if (YFCObject.isVoid(sSellerOrg)) {
        	return null;
        }
        YFS_Organization oSellerOrg = YCPFactory.getInstance().getOrganization(oEnv, sSellerOrg);
        YFS_INVENTORY_MAIN_STRUCT oInvStruct = new YFS_INVENTORY_MAIN_STRUCT();
        oInvStruct.sItemId = oShipmentLine.getItem_Id();
        oInvStruct.sUOM = oShipmentLine.getUom();
        oInvStruct.sProductClass = oShipmentLine.getProduct_Class();
        // Locks are keyed on the seller's inventory organization, so sellers sharing one inventory
        // organization contend for the same item locks.
        oInvStruct.sOrganizationCode = oSellerOrg.getInventory_Organization_Code();
        String sExternalAvailabilityRule = YCPFactory.getInstance().getOrganization(oEnv, oInvStruct.sOrganizationCode).getIs_Supply_Demand_Kept_Externally();
        // When supply and demand are kept externally, the struct is marked for external
        // availability and bLock is cleared.
        if(YFCCommon.equals(sExternalAvailabilityRule, "Y")){
        	oInvStruct.bExternalAvailability = true;
        	oInvStruct.bLock = false;
        }
        return oInvStruct;
	}	

	private YFSOrderMessageLine createMessageLine(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) 
	{
		YFSOrderMessageLine oMessageLine = new YFSOrderMessageLine();
		oMessageLine.setOrderHeaderKey(oShipmentLine.getOrder_Header_Key());
		oMessageLine.setOrderLineKey(oShipmentLine.getOrder_Line_Key());
		oMessageLine.setOrderReleaseKey(oShipmentLine.getOrder_Release_Key());
		oMessageLine.setQuantity(oShipmentLine.getShipmentLineActualQuantity());
		oMessageLine.setExactMatchFromTagNo("Y");
		oMessageLine.setFromTagNo(oShipmentLine.getRequested_Tag_No());
		// Without an old expected ship date, use the current one as the from date.
		if( YFCCommon.isVoid((YTimestamp)oShipment.getOldValue("ExpectedShipmentDate")) )
			oMessageLine.setFromExpectedShipDate(oShipment.getExpected_Shipment_Date());
		else
			oMessageLine.setFromExpectedShipDate((YTimestamp)oShipment.getOldValue("ExpectedShipmentDate"));
    	
    	oMessageLine.setToExpectedShipDate(oShipment.getExpected_Shipment_Date());
		oMessageLine.setToExpectedDeliveryDate(oShipment.getExpected_Delivery_Date());
    	oMessageLine.setToReceivingNode(oShipment.getReceiving_Node());
    	
		return oMessageLine;
	}
}
