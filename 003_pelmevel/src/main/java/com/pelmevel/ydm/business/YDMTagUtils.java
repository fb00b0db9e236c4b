/*
 * Fills in and looks up inventory tag numbers for shipment lines, containers and inner packs. The
 * create methods copy a tag request from an order schedule or order line into a
 * ShipmentLineInvAttRequest child of the shipment line XML and set RequestedTagNo. The lookup
 * methods resolve the item through YDMItemUtils, load the tag criteria, and ask the inventory
 * update service for a matching tag number. Lookups swallow two specific error codes and return an
 * empty string in their place, while any other YFCException propagates.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YDMTagUtils {

private static YFCLogCategory _cat = YFCLogCategory.instance(YDMTagUtils.class.getName());

	/**
	 * Writes the looked-up tag number into both RequestedTagNo on the line and TagNumber on its
	 * ShipmentLineInvAttRequest child. The XML stays unchanged when getRequestedTagNo finds no
	 * tag. The shipment line object is built from the same element only to resolve the item.
	 */
	public static void getRequestedTagFromInv(YFSContext oEnv,
			YFS_Shipment oShipment, YFCElement oShipmentLineElem) {
		YFCElement oReqTagElem = (YFCElement)oShipmentLineElem.getChildElement("ShipmentLineInvAttRequest");
		YFS_Shipment_Line oShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
		oShipmentLine.setAttributes(oShipmentLineElem);
		String sTagNoFromInv = getRequestedTagNo(oEnv,oShipment, oShipmentLine, oReqTagElem );
		if(!YFCObject.isVoid(sTagNoFromInv)){
		oShipmentLineElem.setAttribute("RequestedTagNo", sTagNoFromInv);
		oReqTagElem.setAttribute("TagNumber", sTagNoFromInv);}
	}

/**
 * When the schedule carries a tag number, that number wins, and the request attributes come from
 * the order line's request if it has one, otherwise from the schedule. Without a schedule tag, the
 * order line's own request is used through createReqTagFromOrderLine. Returns the chosen tag
 * number, or an empty string when the order line has no tag request.
 */
public static String createRequestedTagFromOrder(YFSContext oEnv, YFS_Order_Line_Schedule oSchedule,
			YFS_Order_Release_Status oStatus,
			YFCElement oShipmentLineElem) {
		String sReqTagNo = "";	
	if(!YFCObject.isVoid(oSchedule.getTag_Number())){
		oShipmentLineElem.setAttribute("RequestedTagNo", oSchedule.getTag_Number());
		YFCElement oReqTagElem = (YFCElement)oShipmentLineElem.createChild("ShipmentLineInvAttRequest");
		// The order line is fetched by key through YDMCacheUtil here, while the no-tag branch uses
		// oStatus.getOrderLine().
		YFS_Order_Line oOrderLine = YDMCacheUtil.getOrderLine(oEnv,oStatus.getOrder_Line_Key(), null );
		YFS_Order_Line_Req_Tag oLineReqTag = oOrderLine.getOrderLineInvAttRequest();
		YFS_Item oItem =  oOrderLine.getItemDetails(true);
		if(!YFCObject.isVoid(oLineReqTag)){
		INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnXML(oEnv,oLineReqTag, oReqTagElem, oItem);	
		}else {
		INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnXML(oEnv,oSchedule, oReqTagElem, oItem);
		}
		oReqTagElem.setAttribute("TagNumber", oSchedule.getTag_Number());
		sReqTagNo = oSchedule.getTag_Number();
	}
	else{
		YFS_Order_Line oOrderLine = oStatus.getOrderLine();
		sReqTagNo = createReqTagFromOrderLine(oEnv,oOrderLine ,  oShipmentLineElem);
	}
	return sReqTagNo;
	}
	/**
	 * Adds a ShipmentLineInvAttRequest child only when the order line has a tag request. The child
	 * is added and its TagNumber set in that case, but RequestedTagNo is set only if that tag
	 * number is non-void.
	 */
	public static String createReqTagFromOrderLine(YFSContext oEnv, YFS_Order_Line oOrderLine,
			YFCElement oShipmentLineElem) {
		YFS_Order_Line_Req_Tag oOrderLineReqTag = oOrderLine.getOrderLineInvAttRequest();
		String sReqTagNo = "";
		if(oOrderLineReqTag != null){
			YFCDocument.createDocument("OrderLineInvAttRequest");	
			YFCElement oReqTagElem = null;
			oReqTagElem = (YFCElement)oShipmentLineElem.createChild("ShipmentLineInvAttRequest");
			YFS_Item oItem =  oOrderLine.getItemDetails(true);
			INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnXML(oEnv,oOrderLineReqTag, oReqTagElem, oItem);
			oReqTagElem.setAttribute("TagNumber", oOrderLineReqTag.getTag_Number());
			sReqTagNo = oReqTagElem.getAttribute("TagNumber");
			if(!YFCObject.isVoid(sReqTagNo)){
			oShipmentLineElem.setAttribute("RequestedTagNo", sReqTagNo);
			}
		}
		return sReqTagNo;
	}

	/**
	 * Strips the audit, lock and OrderLineKey attributes from a tag request element.
	 */
	private static void fixAttributes(YFCElement oReqTagElem) {
		oReqTagElem.removeAttribute("Createts");
		oReqTagElem.removeAttribute("Createprogid");
		oReqTagElem.removeAttribute("Createuserid");
		oReqTagElem.removeAttribute("Modifyts");
		oReqTagElem.removeAttribute("Modifyprogid");
		oReqTagElem.removeAttribute("Modifyuserid");
		oReqTagElem.removeAttribute("Lockid");
		oReqTagElem.removeAttribute("OrderLineKey");
	}
	

	/**
	 * Queries inventory only when the shipment has a ship node and the item requires tag capture
	 * at that node for the buyer; otherwise it returns an empty string without a lookup.
	 */
	public static String getRequestedTagNo(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine,
			YFCElement oTagElem) {
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine, oShipment);
		YFS_Shipment_Line_Req_Tag oReqTag = YFS_Shipment_Line_Req_Tag.newInstance(oEnv);
		oReqTag.readXML(oTagElem);
		String sTagNo = "";
        if(!YFCObject.isVoid(oShipment.getShipnode_Key()) && oItem.isTagCaptureRequired(2, oShipment.getShipnode_Key(),oShipment.getBuyer_Organization_Code())){
            try
            {
                // Get Tag
            
               sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oEnv, oReqTag,oItem );
                _cat.debug(" Got Tag " + sTagNo);
            }
            catch (YFCException yex)
            {
                String sErrorCode = yex.getAttribute("ErrorCode");
                
                // These two codes are treated as no matching tag, so sTagNo stays empty; every
                // other error is rethrown.
                if(!(YFCObject.equals(sErrorCode, "YFSI10004") || YFCObject.equals(sErrorCode, "INV10029")))
                    {
                    throw yex;
                    }
            }
        }
        return sTagNo;

	}
	/**
	 * Unlike getRequestedTagNo, this variant always queries inventory, with no ship node or tag
	 * capture check.
	 */
	public static String getTagNo(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine,
			YFCElement oTagElem) {
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine, oShipment);
		YFS_Shipment_Tag_Serial oTag = YFS_Shipment_Tag_Serial.newInstance(oEnv);
		oTag.readXML(oTagElem);
		String sTagNo = "";
        try
        {
            // Get Tag
            sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oEnv,oTag, oItem);
            _cat.debug(" Got Tag " + sTagNo);
        }
        catch (YFCException yex)
        {
            String sErrorCode = yex.getAttribute("ErrorCode");
            
        if(!(YFCObject.equals(sErrorCode, "YFSI10004") || YFCObject.equals(sErrorCode, "INV10029")))
                    {
                throw yex;
                }
        }

		return sTagNo;
	}
	public static String getTagNo(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Container_Details oContainerDetail,
			YFCElement oTagElem) {
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oContainerDetail, oShipment);
		// If the container item exists and is neither always nor sometimes tag controlled, the
		// lookup uses the buyer's item for the shipment's buyer organization instead.
		if(!(oItem.isNewRecord() || oItem.isItemAlwaysTagControlled() || oItem.isItemSometimesTagControlled()))
			oItem=oItem.getBuyerItem((String)oShipment.getBuyer_Organization_Code());
		
		
		YFS_Shipment_Tag_Serial oTag = YFS_Shipment_Tag_Serial.newInstance(oEnv);
		oTag.readXML(oTagElem);
		String sTagNo = "";
        try
        {
            // Get Tag
            sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oEnv,oTag, oItem);
            _cat.debug(" Got Tag " + sTagNo);
        }
        catch (YFCException yex)
        {
            String sErrorCode = yex.getAttribute("ErrorCode");
            
        if(!(YFCObject.equals(sErrorCode, "YFSI10004") || YFCObject.equals(sErrorCode, "INV10029")))
                    {
                throw yex;
                }
        }

		return sTagNo;
	}
	/**
	 * Takes an already built tag record instead of reading XML, and applies the same ship node and
	 * tag capture guard as getRequestedTagNo.
	 */
	public static String getTagNo(YFSContext oEnv, YFS_Shipment oShipment,
			YFS_Container_Inner_Pack oPack, YFS_Shipment_Tag_Serial oTag) {
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oPack, oShipment);
		String sTagNo = "";
		 if(!YFCObject.isVoid(oShipment.getShipnode_Key()) && oItem.isTagCaptureRequired(2, oShipment.getShipnode_Key(),oShipment.getBuyer_Organization_Code())){
		        try
		        {
		            // Get Tag
		            sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oEnv,oTag, oItem);
		            _cat.debug(" Got Tag " + sTagNo);
		        }
		        catch (YFCException yex)
		        {
		            String sErrorCode = yex.getAttribute("ErrorCode");
		            
		        if(!(YFCObject.equals(sErrorCode, "YFSI10004") || YFCObject.equals(sErrorCode, "INV10029")))
		                    {
		                throw yex;
		                }
		        }
		 }
		return sTagNo;
	}
	
	/**
	 * Copies the Extn child of source into target when it is present; nothing happens when source
	 * has none.
	 */
	public static void setExtnTagAttributes(YFCElement source,YFCElement target)
	{
		if(!YFCObject.isVoid(source.getChildElement("Extn"))){
			target.importNode(source.getChildElement("Extn"));
		}
	}
	
}
