/*
 * Builds a work-order XML element for a shipment container and passes it to VASCreateWorkOrder to
 * create the work order. The LPN attributes, enterprise and service item come straight from the
 * container. The start and finish window is derived from the database date and the owning
 * shipment's requested ship date. The service item's group code comes from an item list lookup.
 * The container's node and shipment keys, a fixed priority of 1 and the container flag complete
 * the element before creation.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.vas.VASContainerManager;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;

public class VASContainerManagerImpl implements VASContainerManager {
	
	/**
	 * Logger used only to trace the item list output when verbose logging is on.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(VASContainerManagerImpl.class.getName());

	@Override
	public void createContainerWorkOrder(YFSContext oCtx, YFS_Shipment_Container oShipmentContainer) {
		YFCElement workOrderElem = YFCDocument.createDocument(
				YFS_Work_OrderDBHome.getInstance().getXMLName()).getDocumentElement();
		// The attribute name is built from the container type, so a type of "Case" writes
		// "CaseId", with the container SCM as its value.
		workOrderElem.setAttribute(oShipmentContainer.getContainer_Type()+"Id", oShipmentContainer.getContainer_Scm());
		workOrderElem.setAttribute("LPNNo", oShipmentContainer.getContainer_Scm());
		workOrderElem.setAttribute("LPNType", oShipmentContainer.getContainer_Type());
		workOrderElem.setAttribute("Purpose", "SHIP");

		workOrderElem.setAttribute("EnterpriseCode", oShipmentContainer.getEnterprise_Code());

		workOrderElem.setAttribute("ServiceItemID", oShipmentContainer.getService_Item_ID());
		// The database date is the earliest start and also the basis of the fallback finish date
		// computed further down.
		YTimestamp oStartNoEarlierThan = oCtx.getDBDate();
		workOrderElem.setAttribute("StartNoEarlierThan", oStartNoEarlierThan);
		// if initializing container work order from shipment duplicate sourcing
		// information as well
		YFS_Shipment oShipment = YDMFactory.getInstance().getShipment(oCtx,
				oShipmentContainer.getShipment_Key());
		
		// The shipment number is added only when the container's shipment key resolves to a
		// shipment.
		if (!YFCObject.isVoid(oShipment))
			workOrderElem.setAttribute("ShipmentNo", oShipment.getShipment_No());
		
		// The requested ship date becomes the deadline only when it is set and is not the high
		// date, which here stands for no deadline.
		if (!YFCObject.isVoid(oShipment) && !YFCObject.isVoid(oShipment.getRequested_Shipment_Date()) && !YFCObject.equals(oShipment.getRequested_Shipment_Date(), YDate.getHighDate())){
			workOrderElem.setAttribute("FinishNoLaterThan", oShipment.getRequested_Shipment_Date());
		}
		
		// The finish date is read back from the element so one check covers both the copied ship
		// date and the case where none was set.
		YFCDate oFinishNoLaterThan = workOrderElem.getDateTimeAttribute("FinishNoLaterThan");
		// When the finish date is missing or earlier than the start, it becomes the end of the
		// start day. For example, a start at 10:00 with a requested ship date of the day before
		// gives a finish at the end of the start day.
		if (YFCObject.isVoid(oFinishNoLaterThan)
				|| YFCDateUtils.LT(oFinishNoLaterThan, oStartNoEarlierThan, true)) {
			oStartNoEarlierThan.setEndOfDay();
			workOrderElem.setAttribute("FinishNoLaterThan", oStartNoEarlierThan);
		}
		// A finish date equal to the start date means no real deadline; use the high date
		if (YFCObject.equals((YFCDate) workOrderElem.getDateTimeAttribute("FinishNoLaterThan"),
				(YFCDate) workOrderElem.getDateTimeAttribute("StartNoEarlierThan"))) {
			workOrderElem.setAttribute("FinishNoLaterThan", YDate.getHighDate());
		}
		// The item list is queried by service item ID within the container's enterprise to find
		// its group code.
		YFCElement itemElem = YFCDocument.createDocument("Item").getDocumentElement();
		itemElem.setAttribute("ItemID", oShipmentContainer.getService_Item_ID());
		itemElem.setAttribute("CallingOrganizationCode", oShipmentContainer.getEnterprise_Code());
		// Stays empty when the lookup returns nothing or no returned item carries a group code.
		String sItemGroupCode = "";
		YFCDocument outDoc = YCMFactory.getInstance().getItemFactory().getItemList(oCtx, itemElem.getOwnerDocument());
		if (!YFCObject.isVoid(outDoc) && !YFCObject.isVoid(outDoc.getDocumentElement())) {
			if(YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("item list output : " + outDoc.getDocumentElement());
			}
			YFCNodeList oItemNodeList = outDoc.getElementsByTagName("Item");
			if (!YFCObject.isVoid(oItemNodeList) && oItemNodeList.getLength() > 0) {
				// The first returned item with a non-empty group code wins, and later items are
				// ignored.
				for (int i = 0; i < oItemNodeList.getLength(); i++) {
					YFCElement outItemElem = (YFCElement) oItemNodeList.item(i);
					if (!YFCObject.isVoid(outItemElem.getAttribute("ItemGroupCode"))) {
						sItemGroupCode = outItemElem.getAttribute("ItemGroupCode");
						break;
					}
				}
			}
		}

		workOrderElem.setAttribute("ServiceItemGroupCode", sItemGroupCode);

		workOrderElem.setAttribute("NodeKey", oShipmentContainer.getShipnode_Key());
		workOrderElem.setAttribute("ShipmentKey", oShipmentContainer.getShipment_Key());
		workOrderElem.setAttribute("Priority", "1");
		workOrderElem.setAttribute("ContainerWorkOrder", "Y");
		
		// All creation rules beyond these attributes are left to VASCreateWorkOrder.
		new VASCreateWorkOrder().createWorkOrder(oCtx,workOrderElem.getOwnerDocument());
	}

}
