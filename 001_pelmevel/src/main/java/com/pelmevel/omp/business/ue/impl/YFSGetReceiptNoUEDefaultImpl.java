/*
 * Builds a receipt number for a shipment by counting receipt headers that already match the input
 * root's ShipmentKey and ReceivingNode, adding one, and appending that count to the Shipment
 * child's ShipmentNo. For example, two existing receipts for shipment S100 give S100-3. Any
 * failure is printed and rethrown as YFSUserExitException.
 */
package com.pelmevel.omp.business.ue.impl;

import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetReceiptNoUE;

import org.w3c.dom.Document;

public class YFSGetReceiptNoUEDefaultImpl implements YFSGetReceiptNoUE {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetReceiptNoUEDefaultImpl.class);

    public YFSGetReceiptNoUEDefaultImpl() {
    }


	@Override
	public String getReceiptNo(YFSEnvironment oEnv, Document inXML)
			throws YFSUserExitException {
		try{
			// The environment must be a YFSContext; any other kind fails the cast and is reported
			// through the catch below.
			YFSContext oCtx = (YFSContext)oEnv;
			YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
			YFCElement inDocElem = inDoc.getDocumentElement();
			YFCElement inShipmentElem = inDocElem.getChildElement("Shipment");
			cat.debug("input for user exit: " + inDocElem);
			
			YFS_Receipt_HeaderDBHome oRcptDBHome = YFS_Receipt_HeaderDBHome.getInstance();
			
			PLTQueryBuilder qBldr = getWhereClauseReceiptNo(inDocElem);
			
			int nMaxNoOfReceipt = 0;
			nMaxNoOfReceipt = oRcptDBHome.countWithWhere(oCtx, qBldr);
	    	
			nMaxNoOfReceipt++;
			
			String sShipmentNo = inShipmentElem.getAttribute("ShipmentNo");
			return (sShipmentNo + "-" +Integer.toString(nMaxNoOfReceipt));

			
		}catch(Exception ex){
			ex.printStackTrace();
			throw new YFSUserExitException("Error in YFSGetReceiptNo User Exit");
		}
	}


	/**
	 * Matches SHIPMENT_KEY and RECEIVINGNODE_KEY against attributes on the root element, not on
	 * the Shipment child.
	 */
	private PLTQueryBuilder getWhereClauseReceiptNo(YFCElement inDocElem) {

		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Receipt_HeaderDBHome.getInstance());
		qBldr.appendString("SHIPMENT_KEY", "=", inDocElem.getAttribute("ShipmentKey")); 
		qBldr.appendAND().appendString("RECEIVINGNODE_KEY", "=", inDocElem.getAttribute("ReceivingNode"));
		return qBldr;
	}
   


    
}
