package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;
import java.util.Map;

/**
 * Trims copied association and relationship XML down to the lines being transferred.
 */
public class OMPCreateOrderFromOtherOrder 
{
	
	public static void cleanupServiceProductAssociations(YFSContext ctx, Map mapLinesAndQuantity, YFS_Order_Header oOrder, YFCElement inputXML)
	{
		// Nothing is removed when the list element is absent or no lines are being transferred. An
		// empty map leaves every association in place.
		YFCElement elemAssocs = inputXML.getChildElement(YFS_Order_Prod_Ser_AssocDBHome.getInstance().getListXMLName());
		if (elemAssocs==null || mapLinesAndQuantity.isEmpty())
			return;
		// remove the associations that we are not going to transfer.
		// Meaning : if either the product or the service line is missing from mapLinesAndQuantity
		// then the association will be missing too
		for (Iterator i=elemAssocs.getChildren(); i.hasNext(); )
		{
			YFCElement elemAssoc = (YFCElement)i.next();
			YFCElement elemService = elemAssoc.getChildElement("ServiceLine");
			YFCElement elemProd = elemAssoc.getChildElement("ProductLine");
			// Lines are resolved by PrimeLineNo and SubLineNo only. Each association is expected
			// to carry both ServiceLine and ProductLine children.
			YFS_Order_Line oService = oOrder.getOrderLine(ctx, null, elemService.getLongAttribute("PrimeLineNo"), elemService.getLongAttribute("SubLineNo"));
			YFS_Order_Line oProd = oOrder.getOrderLine(ctx, null, elemProd.getLongAttribute("PrimeLineNo"), elemProd.getLongAttribute("SubLineNo"));
			// An association is kept only when both lines' keys are in the map.
			if (mapLinesAndQuantity.containsKey(oService.getOrder_Line_Key()) && mapLinesAndQuantity.containsKey(oProd.getOrder_Line_Key()))
				continue;
			// The child is removed while its list is being walked, so the iterator from
			// getChildren must tolerate that removal.
			elemAssocs.removeChild(elemAssoc);
		}
	}
	public static void cleanupOrderLineRelationships(YFSContext ctx, Map mapLinesAndQuantity, YFS_Order_Header oOrder, YFCElement inputXML)
	{
		YFCElement elemRelationshipList = inputXML.getChildElement("OrderLineRelationships");
		if (elemRelationshipList==null || mapLinesAndQuantity.isEmpty())
			return;
		// remove the relationships that we are not going to transfer.
		// Meaning : if either the parent or the child line is missing from mapLinesAndQuantity
		// then the relationship will be missing too
		for (Iterator i=elemRelationshipList.getChildren(); i.hasNext(); )
		{
			YFCElement elemRelationship = (YFCElement)i.next();
			YFCElement elemParent = elemRelationship.getChildElement("ParentLine");
			YFCElement elemChild = elemRelationship.getChildElement("ChildLine");
			// The key attribute is passed along with the line numbers. When a ParentLine or
			// ChildLine element is missing, the line numbers default to 0.
			YFS_Order_Line oParent = oOrder.getOrderLine(ctx, elemRelationship.getAttribute("ParentOrderLineKey"), elemParent!=null? elemParent.getLongAttribute("PrimeLineNo") : 0, elemParent!=null ? elemParent.getLongAttribute("SubLineNo") : 0);
			YFS_Order_Line oChild = oOrder.getOrderLine(ctx, elemRelationship.getAttribute("ChildOrderLineKey"), elemChild!=null? elemChild.getLongAttribute("PrimeLineNo") : 0, elemChild!=null ? elemChild.getLongAttribute("SubLineNo") : 0);
			// A relationship is kept only when both the parent and the child keys are being
			// transferred.
			if (mapLinesAndQuantity.containsKey(oParent.getOrder_Line_Key()) && mapLinesAndQuantity.containsKey(oChild.getOrder_Line_Key()))
				continue;
			elemRelationshipList.removeChild(elemRelationship);
		}
	}
}
