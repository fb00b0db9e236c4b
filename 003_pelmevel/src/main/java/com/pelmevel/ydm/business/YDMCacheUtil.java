/*
 * Static helpers that read order headers, releases and lines through the OMPFactory singleton,
 * always passing "NONE" as the last argument. The element overloads take their keys from XML
 * attributes, and the string overloads take the keys directly. Wherever an ifUKnow header is
 * given, its key is used instead of any header key on the element. The line lookups return null,
 * without calling the order manager, when they have no usable key.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public abstract class YDMCacheUtil {
	
	/**
	 * Passes the element's OrderHeaderKey, EnterpriseCode, OrderNo and DocumentType attributes
	 * unchanged to OMPFactory.getOrderHeader.
	 */
	public static YFS_Order_Header getOrderHeader(YFSContext oEnv, YFCElement elem)
	{
		YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, elem.getAttribute("OrderHeaderKey"),
							elem.getAttribute("EnterpriseCode"), elem.getAttribute("OrderNo"), elem.getAttribute("DocumentType"), "NONE");
		
		return oOrderHeader;
	}
	public static YFS_Order_Release getOrderRelease(YFSContext oEnv, YFCElement oOrderReleaseElem, YFS_Order_Header ifUKnow)
	{
		YFS_Order_Release oOrderRelease = null;
		String sOrderHeaderKey = null;
		
		// The known header's key wins over the element's OrderHeaderKey attribute, even when the
		// two differ.
		if (ifUKnow != null) {
			sOrderHeaderKey = ifUKnow.getOrder_Header_Key();
		}
		else {
			sOrderHeaderKey = oOrderReleaseElem.getAttribute("OrderHeaderKey");
		}
		
		
		// ReleaseNo is read as a long and passed along with the release key and the chosen header
		// key.
		oOrderRelease = OMPFactory.getInstance().getOrderRelease(oEnv, oOrderReleaseElem.getAttribute("OrderReleaseKey"),
							sOrderHeaderKey, oOrderReleaseElem.getLongAttribute("ReleaseNo"), "NONE");
		
		return oOrderRelease;
	}

	public static YFS_Order_Line getOrderLine(YFSContext oEnv, YFCElement oOrderLineElem, YFS_Order_Header ifUKnow)
	{
		YFS_Order_Line oOrderLine = null;
		String sOrderHeaderKey = null;
		
		if (ifUKnow != null) {
			sOrderHeaderKey = ifUKnow.getOrder_Header_Key();
		}
		else {
			sOrderHeaderKey = oOrderLineElem.getAttribute("OrderHeaderKey");
		}
		

		// Searches with the line key, PrimeLineNo, SubLineNo and header key together; the fallback
		// below runs only when this returns null.
		oOrderLine = OMPFactory.getInstance().findLineInReadOrders(oEnv, oOrderLineElem.getAttribute("OrderLineKey"),
							oOrderLineElem.getLongAttribute("PrimeLineNo"),
							oOrderLineElem.getLongAttribute("SubLineNo"),
							sOrderHeaderKey
							);
							
		if (oOrderLine == null) {
			// Not among the orders already read: load the line by its key, if one is given
			if (YFCObject.isVoid(oOrderLineElem.getAttribute("OrderLineKey"))) {
				return null;
			}
			// The fallback passes empty strings for the header key and both line numbers, so the
			// OrderLineKey alone identifies the line.
			oOrderLine = (OMPFactory.getInstance().getOrderManager().getOrderLine(oEnv, "", "", "", 
										oOrderLineElem.getAttribute("OrderLineKey"), "NONE"));
		}
		
		return oOrderLine;
		
	}

	/**
	 * Only the key is supplied; enterprise, order number and document type are passed as null.
	 */
	public static YFS_Order_Header getOrderHeader(YFSContext oEnv, String sOrderHeaderKey)
	{
		YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey,
							null, null, null, "NONE");
		
		return oOrderHeader;
	}	
	/**
	 * The release number is passed as 0, and the header key is null when ifUKnow is null, so then
	 * the release key alone identifies the release.
	 */
	public static YFS_Order_Release getOrderRelease(YFSContext oEnv, String sOrderReleaseKey, YFS_Order_Header ifUKnow)
	{
		YFS_Order_Release oOrderRelease = null;
		String sOrderHeaderKey = null; 
		if (ifUKnow != null) {
			sOrderHeaderKey = ifUKnow.getOrder_Header_Key();
		}		

		oOrderRelease = OMPFactory.getInstance().getOrderRelease(oEnv, sOrderReleaseKey, sOrderHeaderKey, 0, "NONE");
		return oOrderRelease;
	}

	/**
	 * Looks up the release by ship advice number and ship node instead of by key.
	 */
	public static YFS_Order_Release getOrderReleaseWithShipAdviceNo(YFSContext oEnv, String sShipAdviceNo, String sShipNode)
	{
		return OMPFactory.getInstance().getOrderRelease(oEnv, sShipAdviceNo, sShipNode, "NONE");
	}

	public static YFS_Order_Line getOrderLine(YFSContext oEnv, String sOrderLineKey, YFS_Order_Header ifUKnow)
	{
		YFS_Order_Line oOrderLine = null;
		String sOrderHeaderKey = null;
		// A void line key returns null at once; unlike the element overload, there is no search by
		// line numbers.
		if (YFCObject.isVoid(sOrderLineKey)) {
			return null;
		}

		if (ifUKnow != null) {
			sOrderHeaderKey = ifUKnow.getOrder_Header_Key();
		}
		
		oOrderLine = (OMPFactory.getInstance().getOrderManager().getOrderLine(oEnv, sOrderHeaderKey, null, null, sOrderLineKey, "NONE"));
		return oOrderLine;
	}

	/**
	 * All three identifiers must be non-void, or null is returned; the line key is passed as null,
	 * so the header key and line numbers find the line.
	 */
	public static YFS_Order_Line getOrderLine(YFSContext oEnv, String sOrderHeaderKey, String sPrimeLineNo, String sSubLineNo)
	{
		YFS_Order_Line oOrderLine = null;
		if (YFCObject.isVoid(sOrderHeaderKey) || YFCObject.isVoid(sPrimeLineNo) || 
			YFCObject.isVoid(sSubLineNo)) {
			return null;
		}

		
		oOrderLine = (OMPFactory.getInstance().getOrderManager().getOrderLine(oEnv, sOrderHeaderKey, sPrimeLineNo, sSubLineNo, null, "NONE"));
		return oOrderLine;
	}
	public static YFS_Order_Header getOrderHeader(YFSContext oEnv, String sOrderHeaderKey, String sEnterpriseCode, 
				String sOrderNo, String sDocumentType)
	{
		YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey,
							sEnterpriseCode, sOrderNo, sDocumentType, "NONE");	
		return oOrderHeader;
	}

	
}
