/*
 * Resolves item records for work orders and their components through the item factory, builds
 * small Item XML elements, and derives inventory tag numbers. Lookups combine the enterprise code
 * of the work order with the item ID, product class and UOM of the work order or component; the
 * service item is looked up with an empty product class. Tag numbers come from the inventory
 * update service, and the result is an empty string when no component or item is found. An empty
 * string is also returned when the service fails with one of two specific error codes, while any
 * other failure is passed on to the caller.
 */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class VASItemUtils {
	private static YFCLogCategory _cat = YFCLogCategory.instance(VASItemUtils.class.getName());

	public static YFS_Item getItem(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		YFS_Item oItem = null;
		// When the work order has no item ID there is nothing to look up, so null is returned and
		// callers such as getTag must handle a null item.
		if (YFCObject.isVoid(oWorkOrder.getItem_ID()) ) {
			return null;
		}
		
		oItem = YCMFactory.getInstance().getItemFactory().getItemDetails((YFSContext)oEnv, 
				oWorkOrder.getEnterprise_Code(), 
				oWorkOrder.getItem_ID(),
				oWorkOrder.getProduct_Class(),
				oWorkOrder.getUom());				

		return oItem;

	}
	
	public static YFS_Item getItem(YFSContext oEnv, YFS_Work_Order_Component oWorkOrderComp)
	{
		// The enterprise code is taken from the parent work order, because the component lookup
		// below uses only its own item ID, product class and UOM. The item ID is not checked for a
		// void value here, unlike the work-order overload.
		YFS_Work_Order oWorkOrder = oWorkOrderComp.getWork_Order();		
		
		YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails((YFSContext)oEnv, 
				oWorkOrder.getEnterprise_Code(), 
				oWorkOrderComp.getItem_ID(), 
				oWorkOrderComp.getProduct_Class(), 
				oWorkOrderComp.getUom());
		
		return oItem;
	}
	
	public static YFS_Item getServiceItem(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		YFS_Item oItem = null;

		if (YFCObject.isVoid(oWorkOrder.getService_Item_ID()) ) {
			return null;
		}

		// The product class is passed as an empty string, so the service item is identified only
		// by enterprise, service item ID and service UOM.
		oItem = YCMFactory.getInstance().getItemFactory().getItemDetails((YFSContext)oEnv, 
					oWorkOrder.getEnterprise_Code(), 
					oWorkOrder.getService_Item_ID(), 
					"", 
					oWorkOrder.getService_Uom());

		return oItem;
	}
	
	/**
	 * The returned element is the root of a new "Item" document with the item's own "Item" element
	 * nested beneath it. The oEnv and oTemplateElem arguments are not read.
	 */
	public static YFCElement getItemXML(YFSContext oEnv, YFS_Item oItem, YFCElement oTemplateElem)
	{
		YFCDocument tempDoc = YFCDocument.createDocument("Item");
		YFCElement tempElem = tempDoc.getDocumentElement();

		YFCElement outElem = oItem.getXML(tempDoc, null, "Item");
		tempElem.appendChild(outElem);

		return tempElem;
	}
	
	/**
	 * For example, an sElementName of "PrimaryInformation" yields an Item root with a single empty
	 * PrimaryInformation child. The root, not the child, is returned.
	 */
	public static YFCElement createItemDetailAPITemplate(YFSContext oEnv, String sElementName)
	{
		YFCDocument oTempDoc = YFCDocument.createDocument("Item");
		YFCElement oTempElem = oTempDoc.getDocumentElement();
		YFCElement oChildElem = oTempDoc.createElement(sElementName);
		oTempElem.appendChild(oChildElem);		
		return oTempElem;
	}
	
	public static String getTag(YFSContext oEnv, 
			YFS_Work_Order_Tag oWorkOrderTag) {
		YFS_Work_Order oWorkOrder = oWorkOrderTag.getWork_Order();			
		// A work order without an item ID gives a null item here, which getTagNo turns into an
		// empty tag.
		YFS_Item oItem = getItem(oEnv, oWorkOrder);					
		return getTagNo(oEnv, oWorkOrderTag, oItem);
	}
	
	public static String getTag(YFSContext oEnv, 
			YFS_Work_Order_Component_Tag oWorkOrderCompTag) {
		YFS_Work_Order_Component oWorkOrderComp = oWorkOrderCompTag.getWork_Order_Component();
		YFS_Item oItem = null;
		if (oWorkOrderComp == null) {
			// A new empty String object is returned, so callers must test it with equals or isVoid
			// rather than by identity.
			return new String("");
		}

		oItem = getItem(oEnv, oWorkOrderComp);
		if (oItem == null) {
			return new String("");
		}
		
		return getTagNo(oEnv, oWorkOrderCompTag, oItem);
	}

	private static String getTagNo(YFSContext oEnv, 
			YFCEntity oEntity, 
			YFS_Item oItem) {
		
		String sTagNo = "";
		if (oItem == null) {
			return sTagNo;
		}
		
		try {
			// The tag is computed from the entity, which is either the work-order tag or the
			// component tag, together with its item.
			sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oEnv, oEntity, oItem);
			_cat.debug(" Got Tag " + sTagNo);
		}
		catch(YFCException yex) {
			// these error codes mean no tag could be determined; an empty tag is returned
			String sErrorCode = yex.getAttribute("ErrorCode");
			if (
					!YFCObject.equals(sErrorCode, "YFSI10004") && 
					!YFCObject.equals(sErrorCode, "INV10029")
			) {
				throw yex;
			}
		}	
		
		return sTagNo;
	}
	
	/**
	 * The Extn child of the source, when present, is passed to importNode on the target. When it
	 * is absent the target is left unchanged, and no other attributes are copied.
	 */
	public static void setExtnTagAttributes(YFCElement source, YFCElement target) {
		if (!YFCObject.isVoid(source.getChildElement("Extn"))) {
			target.importNode(source.getChildElement("Extn"));
		}
	}

}
