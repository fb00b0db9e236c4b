/*
 * Builds request documents for two order operations on a single order line and passes them
 * straight to the order management calls. callSplitLine moves a quantity off an existing line onto
 * a split line at a given ship node. callChangeOrder reassigns an existing line to a different
 * ship node. Neither method returns a result to its caller.
 */
package com.pelmevel.omp.business.order.manage.reassign.utils;

import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSSplitLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YFSOrderUtil {

 private static YFCLogCategory cat = YFCLogCategory.instance( YFSOrderUtil.class.getName());
	public static void callSplitLine(YFSContext env,String oOrderLineKey,Double qty, String oOrderHeaderKey, String oShipNode)
	{
		cat.debug("calling SplitLine API");
		 YFCDocument doc1 = YFCDocument.createDocument( "Order");
         YFCElement eleOrder1 = doc1.getDocumentElement();
         eleOrder1.setAttribute( "OrderHeaderKey",oOrderHeaderKey);
         YFCElement eleOrderLines1 = eleOrder1.createChild( "OrderLines");
         YFCElement eleOrderLine1 = eleOrderLines1.createChild( "OrderLine");
         eleOrderLine1.setAttribute( "OrderLineKey", oOrderLineKey );
         // The same qty serves as QuantityToSplit and as the OrderedQty of the one SplitLine, so
         // the whole amount goes to a single new line. For example, qty 3 creates one split line
         // of 3 at oShipNode.
         eleOrderLine1.setAttribute( "QuantityToSplit",qty);
         YFCElement eleSplitLines = eleOrderLine1.createChild( "SplitLines");
         YFCElement eleSplitLine = eleSplitLines.createChild( "SplitLine");
         eleSplitLine.setAttribute("OrderedQty",qty);
         eleSplitLine.setAttribute("ShipNode", oShipNode);
         
         YFSSplitLine.splitLine(env, doc1);
	}
	
	public static void callChangeOrder(YFSContext env,String oOrderLineKey, String oOrderHeaderKey, String oShipNode)
	{
		cat.debug("Calling ChangeOrder API");
        // An empty document is passed in as the output holder for changeOrder. It is never read
        // afterwards.
        YFCDocument outDoc = YFCDocument.createDocument();
		YFCDocument doc1 = YFCDocument.createDocument("Order");
        YFCElement eleOrder1 = doc1.getDocumentElement();
        eleOrder1.setAttribute( "OrderHeaderKey",oOrderHeaderKey);
        YFCElement eleOrderLines1 = eleOrder1.createChild( "OrderLines");
        YFCElement eleOrderLine1 = eleOrderLines1.createChild( "OrderLine");
        // Action Modify makes changeOrder update the existing line named by OrderLineKey instead
        // of adding a new one.
        eleOrderLine1.setAttribute("Action","Modify");
        eleOrderLine1.setAttribute( "OrderLineKey", oOrderLineKey );
        eleOrderLine1.setAttribute("ShipNode", oShipNode );
        YFSManageOrder.changeOrder(env, doc1, outDoc);
	}
	
}
