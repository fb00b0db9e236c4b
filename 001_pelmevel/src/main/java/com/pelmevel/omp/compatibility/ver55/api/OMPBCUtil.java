package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers that fill in or reshape receipt XML before it is passed to the receipt APIs.
 */
public class OMPBCUtil {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPBCUtil.class.getName());
	
	
	 /**
	  * Context used by getKitLinesForReceiptLines; the other lookups use the context passed to
	  * each method instead.
	  */
	 protected YFSContext oEnv;
	 
	 public OMPBCUtil(YFSContext oCtx) {
		 oEnv = oCtx;
	 }
	
	/**
	 * Finds the order and release corresponding to the receipt and populates the
	 * document type & receiving node attributes
	 * 
	 */
	 public void fillDocumentTypeAndReceivingNode(YFSContext oCtx, YFCElement oReceiptElement) {

		YFS_Order_Header oOrder = null;
		YFS_Order_Release oOrderRelease = null;
		// First, check for an order
		oOrder = OMPFactory.getCache(oCtx).getOrderHeader(oCtx,
				oReceiptElement.getAttribute("OrderHeaderKey"),
				oReceiptElement.getAttribute("EnterpriseCode"),
				oReceiptElement.getAttribute("OrderNo"),
				oReceiptElement.getAttribute("DocumentType"),
				"NO_WAIT");

		// An order found here makes its document type win over the one on the receipt, and the
		// release lookup is then scoped to that order.
		if (oOrder != null) {
			// Set the document type from the order
			oReceiptElement.setAttribute("DocumentType", oOrder
					.getDocument_Type());
			// Get the release
			oOrderRelease = OMPFactory.getCache(oCtx).getOrderRelease(oCtx,
					oReceiptElement
							.getAttribute("OrderReleaseKey"),
					oOrder.getOrder_Header_Key(), oReceiptElement
							.getLongAttribute("ReleaseNo"),
					"NO_WAIT");
			// If no release was found, fall back to any release of the order
			if (oOrderRelease == null) {
				// Any release of the order is accepted, so the receiving node may come from a
				// release other than the one on the receipt.
				oOrderRelease = getAnyReleaseForOrder(oCtx, oOrder);
			}
		} else {
			// No order found: get the order release object based on release key
			// and release number
			oOrderRelease = OMPFactory.getCache(oCtx).getOrderRelease(oCtx,
					oReceiptElement
							.getAttribute("OrderReleaseKey"),
					"",
					oReceiptElement
							.getLongAttribute("ReleaseNo"),
					"NO_WAIT");
		}

		// The release's document type overwrites the one taken from the order.
		if (oOrderRelease != null) {
			oReceiptElement.setAttribute("DocumentType",
					oOrderRelease.getDocument_Type());
			// Receiving node is either the ship node (returns) or the one
			// specified at the release level
			if (oOrderRelease.getOrderHeader().isReturn()){
              	// Returns are received at the release's ship node; with no ship node the attribute
              	// is left untouched.
              	if (oOrderRelease.getShipnode() != null)
              	{
              		oReceiptElement.setAttribute("ReceivingNode",
              				oOrderRelease.getShipnode().getShip_Node());
              	}
			} else {
				oReceiptElement.setAttribute("ReceivingNode",
						oOrderRelease.getReceiving_Node());				
			}
			
			// Once a release supplies a node we stop; a release with an empty node does not fall
			// back to the order or its lines.
			if (! YFCObject.isVoid(oReceiptElement.getAttribute("ReceivingNode")))
				return;
		} else if (oOrder != null) {
			// No release found: take the receiving node from the order
            	if (oOrder.isReturn()){
            		oReceiptElement.setAttribute("ReceivingNode",
            				oOrder.getShip_Node());
            	}else {
    				oReceiptElement.setAttribute("ReceivingNode",
    						oOrder.getReceiving_Node());				
    			}
            	
            	//The receiving node is still null then we pick the any one of order line receiving node
            	if (YFCObject.isVoid(oReceiptElement.getAttribute("ReceivingNode")))
            		getReceivingNodeFromOrderLine(oCtx,oOrder,oReceiptElement);
        }
	 }
	
	/*
	 * Sets the document type and, if absent, the receiving node from the order,
	 * or from the order release when no order is found.
	 */
	public void fillDocumentType(YFSContext oCtx, YFCElement oReceiptElement) {

		YFS_Order_Header oOrder = OMPFactory.getCache(oCtx).getOrderHeader(oCtx,
							oReceiptElement.getAttribute("OrderHeaderKey"),
							oReceiptElement.getAttribute("EnterpriseCode"),
							oReceiptElement.getAttribute("OrderNo"),
							oReceiptElement.getAttribute("DocumentType"),
							"NO_WAIT");

		if (oOrder != null) {
			oReceiptElement.setAttribute("DocumentType",oOrder.getDocument_Type());
			
			// An existing ReceivingNode, even an empty one, is never overwritten here.
			if (!oReceiptElement.hasAttribute("ReceivingNode"))
				oReceiptElement.setAttribute("ReceivingNode",oOrder.getReceiving_Node());
 
		} else {
			// Unlike fillDocumentTypeAndReceivingNode, the header key from the receipt is passed
			// to narrow the release lookup.
			YFS_Order_Release oOrderRel = OMPFactory.getCache(oCtx).getOrderRelease(oCtx,
						oReceiptElement.getAttribute("OrderReleaseKey"),
						oReceiptElement.getAttribute("OrderHeaderKey"),
						oReceiptElement.getLongAttribute("ReleaseNo"),
						"NO_WAIT");
			if (oOrderRel != null) {
						oReceiptElement.setAttribute("DocumentType", oOrderRel.getDocument_Type());
						if (!oReceiptElement.hasAttribute("ReceivingNode"))
							oReceiptElement.setAttribute("ReceivingNode",oOrderRel.getReceiving_Node());
			 }
		}
	}
	 
	/**
	 * This method looks for Break Into Components Attribute in Receipt Line
	 * If set true, the receipt line is replaced with the Kit Lines inside it
	 * with the default attributes of that of Parent Receipt Line
	 * If there is no KitLines element under the receipt line then that parent line is
	 * not replaced
	 */
	public void resolveBreakIntoComponentAttribute(YFCElement oReceiptElement) {
		if(oReceiptElement != null)
		{
			YFCElement oReceiptLinesElement		=	oReceiptElement.getChildElement("ReceiptLines");
			if(oReceiptLinesElement != null) 
			{
				// Lines added by importNode during this loop are appended to the same parent; each
				// parent line is removed only after all its kit lines are handled.
				for(Iterator oIter = oReceiptLinesElement.getChildren();oIter.hasNext();) 
				{
					YFCElement oReceiptLineElement		=	(YFCElement)oIter.next();
					print("Receipt Line Under consideration is-->" +oReceiptLineElement );
					// A line without KitLines keeps its place even when BreakIntoComponents is
					// true.
					if(oReceiptLineElement.getBooleanAttribute("BreakIntoComponents"))
					{
						YFCElement oKitLinesElement	= oReceiptLineElement.getChildElement("KitLines");
						if(oKitLinesElement != null) 
						{
							for(Iterator oIter1 = oKitLinesElement.getChildren(); oIter1.hasNext();) 
							{
								YFCElement oKitLineElement	=	(YFCElement)oIter1.next();
								print("oKitLineElement Under consideration is-->" +oKitLineElement);
								YFCElement oReceiptLinesUnderKitLineElement	=   oKitLineElement.getChildElement("ReceiptLines");
								if(oReceiptLinesUnderKitLineElement != null) 
								{
									for(Iterator oIter2 = oReceiptLinesUnderKitLineElement.getChildren(); oIter2.hasNext();)
									{
										YFCElement oReceiptLineUnderKitLineElement = (YFCElement)oIter2.next();
										print("oReceiptLineUnderKitLineElement Under consideration is-->" +oReceiptLineUnderKitLineElement);
										//Now inherit the attributes of the kit line and the parent receipt line
										inheritParentAttributes(oReceiptLineUnderKitLineElement,oKitLineElement,oReceiptLineElement);
										// The child line is moved up beside the parent receipt
										// lines, so it replaces the parent once line 331 runs.
										oReceiptLinesElement.importNode(oReceiptLineUnderKitLineElement);
									}
								}
							}// kitLines iterators
							// Removing the parent while oIter is still walking the same children
							// relies on the YFC child iterator tolerating this.
							oReceiptLinesElement.removeChild(oReceiptLineElement);
						}
					}
				}
			}
		}
	}
	
	/**
	 * This method inherits the attributes from the Parent, 
	 * The parent attributes will get overridden in this method
	 */
	private void inheritParentAttributes(
		YFCElement oReceiptLineUnderKitLineElement,YFCElement oKitLineElement, YFCElement oParentReceiptLine) {		
		//Kit line attributes are copied; Order Line Key & Line Nos are inherited from the parent receipt line
		oReceiptLineUnderKitLineElement.setAttributes(oKitLineElement.getAttributes());
		// Runs after the kit-line copy so the parent's keys override any the kit line carries.
		oReceiptLineUnderKitLineElement.setAttribute("OrderLineKey",oParentReceiptLine.getAttribute("OrderLineKey"));
		oReceiptLineUnderKitLineElement.setAttribute("SubLineNo",oParentReceiptLine.getAttribute("SubLineNo"));
		oReceiptLineUnderKitLineElement.setAttribute("PrimeLineNo",oParentReceiptLine.getAttribute("PrimeLineNo"));
	}

	
	/**
	 * This method groups receipt lines that belong to a logical kit order line
	 * into a single receipt line with kit lines, to be broken into components.
	 */
	 public void getKitLinesForReceiptLines(YFCElement oReceiptElement)
	 {
	 	// Holds component lines already folded into a kit line, so they are skipped and removed
	 	// later instead of processed again.
	 	ArrayList           oAlreadyConsideredList                  =     new ArrayList();
	 	
		if(oReceiptElement == null)
		{
			return;		
		}

		if(oReceiptElement.getChildElement("ReceiptLines") != null)
	 	{
			YFCElement oReceiptLines  = oReceiptElement.getChildElement("ReceiptLines");
			for (Iterator oIter = oReceiptLines.getChildren();oIter.hasNext();)
			{
				YFCElement   oReceiptLine   = (YFCElement)oIter.next();
				if(!alreadyconsidered(oReceiptLine,oAlreadyConsideredList))
	 	        {
					print("processing oReceiptLine -->" +oReceiptLine);
					String sOrderHeaderKey     =          "";

 	                 // The order is looked up from header attributes, so the same order is fetched
 	                 // on every line; an empty key is used when none is found.
 	                 YFS_Order_Header       oOrder     =          OMPFactory.getCache(oEnv).getOrderHeader(oEnv,
 	                                                       oReceiptElement.getAttribute("OrderHeaderKey"),
 	                                                       oReceiptElement.getAttribute("EnterpriseCode"),
 	                                                       oReceiptElement.getAttribute("OrderNo"),
 	                                                       oReceiptElement.getAttribute("DocumentType")          ,
 	                                                       "NO_WAIT"
 	                                                            );

 	                 if(oOrder != null)
 	                 {
 	                 		print("found the order -->");
                            sOrderHeaderKey        =           oOrder.getOrder_Header_Key();
 	                 }

                      PLTQueryBuilder qry           =           new PLTQueryBuilder( false );
                       // Written onto the receipt line so the generated where clause targets lines
                       // of this order.
                       oReceiptLine.setAttribute("OrderHeaderKey",sOrderHeaderKey);
                      PLTQueryBuilder                sWhereClause      =     YFS_Order_LineDBHome.getInstance().
                      																	getWhereClausePS(oReceiptLine);
                      ArrayList oList                 =          new ArrayList();
                      // Without this guard an empty where clause would list order lines of every
                      // order.
                      if( sWhereClause.hasQueryAdded( ) )
                      {
                                qry.appendWhereByDefault( );
                                qry .appendQueryBuilder(sWhereClause);
                      }
	                 	// At most 10 rows are fetched; only an exact single match is treated as
	                 	// the order line.
	                 	YFS_Order_LineDBHome.getInstance().listWithWhere(oEnv,qry,"",oList,10);
	                  if(1 == oList.size())
	                  {
                                  YFS_Order_Line  oOrderLine     =          (YFS_Order_Line)oList.get(0);
                                   if(oOrderLine.isLogicalKit())
                                   {
                                   	  	//remove the current receipt line & and any other lines of Sublne&prime line is same
                                   	  	//creates one kit line and add within that
                                   	  	//then add other components of the kit
                                   	  	//Those that are added to Receipt Line will be marked to remove from receipt lines
                                   	  	//then those receipt lines will be removed.
                                   	  	print("Found the order line , receipt line under consideration is -->" +oReceiptLine);
                                   	  	// Includes the current line, since it is compared against
                                   	  	// itself and matches on its own OrderLineKey.
                                   	  	List  oKitCompList      =           getOtherKitComponents(oReceiptLines,oReceiptLine);

                                    	// The original line is removed from the document here; it
                                    	// still supplies attributes to the new kit line below.
                                    	oIter.remove();

                                   	  	// Create new Kit Line
                                    	YFCElement   oNewReceiptLine    =           oReceiptLines.createChild("ReceiptLine");
                                        // Item identity is stripped so the new line stands for the
                                        // kit parent, not one component.
                                        oNewReceiptLine.setAttributes(oReceiptLine.getAttributes());
                                        oNewReceiptLine.removeAttribute("ItemID");
                                        oNewReceiptLine.removeAttribute("UnitOfMeasure");
                                        oNewReceiptLine.removeAttribute("ProductClass");

                                        // The kit line takes the ordered quantity and the key of the kit order line

                                        oNewReceiptLine.setAttribute("Quantity",oOrderLine.getOrdered_Qty());
                                        oNewReceiptLine.setAttribute("OrderLineKey",oOrderLine.getOrder_Line_Key());
                                        // Marks the line so resolveBreakIntoComponentAttribute
                                        // later expands it back into its components.
                                        oNewReceiptLine.setAttribute("BreakIntoComponents",true);

                                        YFCElement oKitLines 	=         oNewReceiptLine.getChildElement("KitLines");
                                        if(oKitLines == null)
                                        {
                                        	oKitLines     =         oNewReceiptLine.createChild("KitLines");
                                        }
                                        print(" There are " +
                                        				oKitCompList.size() +
                                        				" components for parent kit item" );
                                        // Now from the receiptLine under consideration find other components and add those to the kit line list
                                         for(int i = 0; i<oKitCompList.size(); i++)
									     {
                                             YFCElement   oKitCompReceiptLine        = (YFCElement)oKitCompList.get(i);
                                             print(" oKitCompReceiptLine No." +i +" "+ oKitCompReceiptLine);
                                             YFCElement oKitLine        = oKitLines.createChild("KitLine");
                                             oKitLine.setAttribute("ItemID",oKitCompReceiptLine.getAttribute("ItemID"));
                                             oKitLine.setAttribute("UnitOfMeasure",oKitCompReceiptLine.getAttribute("UnitOfMeasure"));
                                             oKitLine.setAttribute("ProductClass",oKitCompReceiptLine.getAttribute("ProductClass"));
                                             YFCElement 	oReceiptLinesUnderKitLine 		= oKitLine.createChild("ReceiptLines");
                                             YFCElement   	oNewRecLineUnderKitLine        =           oReceiptLinesUnderKitLine.createChild("ReceiptLine");
                                             oNewRecLineUnderKitLine.setAttributes(oKitCompReceiptLine.getAttributes());
                                             // Every component line is keyed to the kit order line
                                             // rather than its own order line.
                                             oNewRecLineUnderKitLine.setAttribute("OrderLineKey",oNewReceiptLine.getAttribute("OrderLineKey"));
                                             // Marked so the outer loop drops it and the final
                                             // loop removes it from ReceiptLines.
                                             oAlreadyConsideredList.add(oKitCompReceiptLine);
                                          }//RecLines under the kit lines iterators
                                   }// kitLines iterators
                          }
	                  }
	 
			else
            {
                   print("Already considered hence removing-->" + oReceiptLine);
				   // Already folded into a kit line, so it is dropped from the document.
				   oIter.remove();
            }
		}//recLines iterators
		// Removes component lines that the outer loop never reached; ones already gone have no
		// parent and are skipped, as removeChild refuses a node that is not a child.
		for(int iIter=0; iIter<oAlreadyConsideredList.size(); iIter++)
 		{
			YFCElement oReceiptLine        =          (YFCElement)oAlreadyConsideredList.get(iIter);	 	   
			if(oReceiptLine.getParentNode() != null)
			{
				oReceiptLines.removeChild(oReceiptLine);
			}
		}
	 }


	 }

	/**
	* 	This method returns the list of other kit component receiptLines
	**/
	private List getOtherKitComponents(YFCElement oReceiptLines,YFCElement oFirstReceiptLine)
 	 {
		ArrayList oList =          new ArrayList();
		for(Iterator oIter = oReceiptLines.getChildren();oIter.hasNext();)
 	  	{
		 	YFCElement oReceiptLine =          (YFCElement)oIter.next();
		 	// A line matches on OrderLineKey, or on prime and sub line numbers plus either the
		 	// same header key or the same enterprise code and order number.
		 	if(YFCObject.equals(oReceiptLine.getAttribute("OrderLineKey"),
		 			oFirstReceiptLine.getAttribute("OrderLineKey")))
			{
		 		oList.add(oReceiptLine);
			}
			else if(YFCObject.equals(oReceiptLine.getAttribute("PrimeLineNo"),
				oFirstReceiptLine.getAttribute("PrimeLineNo")) &&
                YFCObject.equals(oReceiptLine.getAttribute("SubLineNo"),
                oFirstReceiptLine.getAttribute("SubLineNo")))
			{
				if( YFCObject.equals(oReceiptLine.getAttribute("OrderHeaderKey"),
                    oFirstReceiptLine.getAttribute("OrderHeaderKey")))
                                {
			    	oList.add(oReceiptLine);
                                }
				else if(YFCObject.equals(oReceiptLine.getAttribute("EnterpriseCode"),
                     oFirstReceiptLine.getAttribute("EnterpriseCode")) &&
                    YFCObject.equals(oReceiptLine.getAttribute("OrderNo"),
                    oFirstReceiptLine.getAttribute("OrderNo")))
				{
					oList.add(oReceiptLine);
				}
			}
		}
		return oList;
	 }

	private boolean alreadyconsidered(YFCElement oReceiptLine, ArrayList oList)
 	{
		for(int iIter=0; iIter<oList.size();iIter++)
 		{
			YFCElement oParentReceiptLine  =  (YFCElement)oList.get(iIter);

			// Identity comparison: a different element with equal attributes is not treated as
			// considered.
			if(oParentReceiptLine == oReceiptLine)
			{
				return true;
			}
		}
		return false;
	 }

	/**
	 * 	This method returns any OrderRelease for an Order
	**/
	private YFS_Order_Release getAnyReleaseForOrder(YFSContext oCtx, YFS_Order_Header oOrder) {
	   
		PLTQueryBuilder qry = new PLTQueryBuilder();
	    // No order by is set, so which release comes back when several exist is not fixed.
	    qry.appendString("ORDER_HEADER_KEY", "=", oOrder.getOrder_Header_Key());
	    YFS_Order_Release oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().
	    															selectWithWhere(oCtx, qry);
	    return oOrderRelease;
	}
	
	 
	/**
	 * Sets the node from the first order line that has one; on returns that is the line's ship
	 * node key, otherwise its receiving node.
	 */
	private void getReceivingNodeFromOrderLine(YFSContext oCtx,YFS_Order_Header oOrder, YFCElement oReceiptElement) {
	    
		List oOrderLineList = oOrder.getOrderLineList();
		YFS_Order_Line oOrderLine;
		
		if(oOrderLineList == null || oOrderLineList.size()<=0)
			return;
		else {
			int size = oOrderLineList.size();
			//get the first orderline which has a node set
			for(int i=0;i<size;i++)
			{
				 oOrderLine = (YFS_Order_Line)oOrderLineList.get(i);
				 if(oOrder.isReturn())
				 {
					if(!YFCObject.isVoid(oOrderLine.getShipnode_Key()))
					{
						oReceiptElement.setAttribute("ReceivingNode", oOrderLine.getShipnode_Key());
						return;
					}
				 } else
				 {
					if(!YFCObject.isVoid(oOrderLine.getReceiving_Node()))
					{
						oReceiptElement.setAttribute("ReceivingNode", oOrderLine.getReceiving_Node());
						return;
					}
				 }
			  }
			
		}
	 }
	
	
	
	private void print( String outString ) {
		// The check skips the verbose call when verbose logging is off; the message string has
		// already been built by the caller.
		if( YFCLogManager.verboseEnabled ) cat.verbose( outString );
	}
	
}
