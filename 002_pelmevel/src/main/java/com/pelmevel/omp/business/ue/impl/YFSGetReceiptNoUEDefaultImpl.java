/*
 * Generates a receipt number for a shipment. It counts the receipt headers already stored for the
 * input's ShipmentKey and ReceivingNode, then appends that count plus one to the ShipmentNo of the
 * Shipment child. getReceiptNo builds its query through getWhereClauseReceiptNo and turns any
 * failure into a user exit exception.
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

	private static YFCLogCategory cat = YFCLogCategory
			.instance(com.pelmevel.omp.business.ue.impl.YFSGetReceiptNoUEDefaultImpl.class);
	/* 
	 * The generated receipt No is aligned with the shipment number,
	 * in the format ShipmentNo-N. 
	 * Here a number <nMaxNoOfReceipt> is appended to an existing shipment number <sShipmentNo>
	 */
	@Override
	public String getReceiptNo(YFSEnvironment oEnv, Document inXML)
			throws YFSUserExitException {
		try {
			YFSContext oCtx = (YFSContext) oEnv;
			YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
			YFCElement inDocElem = inDoc.getDocumentElement();
			YFCElement inShipmentElem = inDocElem.getChildElement("Shipment");

			if (cat.isDebugEnabled()) {
				cat.debug("input for user exit: " + inDocElem);
			}
			PLTQueryBuilder qBldr = getWhereClauseReceiptNo(inDocElem);
			int nMaxNoOfReceipt = 0;
			// Example: two receipts already exist for the shipment and node, so the count is 2 and
			// the suffix is 3, giving S100-3 for shipment S100.
			nMaxNoOfReceipt = YFS_Receipt_HeaderDBHome.getInstance().countWithWhere(oCtx, qBldr);
			nMaxNoOfReceipt = nMaxNoOfReceipt + 1;	
			// A request without a Shipment child fails here and surfaces as the generic user exit
			// exception.
			String sShipmentNo = inShipmentElem.getAttribute("ShipmentNo");
			return sShipmentNo + "-"
					+ Integer.toString(nMaxNoOfReceipt);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new YFSUserExitException("Error in YFSGetReceiptNo User Exit");
		}
	}

	/*
	 * Reads the ShipmentKey and ReceivingNode attributes of the root element.
	 */	
	private PLTQueryBuilder getWhereClauseReceiptNo(YFCElement inDocElem) {
		// The two conditions are joined with AND, so receipts of the same shipment at another node
		// do not raise the count.
		PLTQueryBuilder qBldr = new PLTQueryBuilder(
				YFS_Receipt_HeaderDBHome.getInstance());

		qBldr
				.appendString("SHIPMENT_KEY", "=", inDocElem
						.getAttribute("ShipmentKey"));
		// restrict to the receiving node
		qBldr.appendAND().appendString("RECEIVINGNODE_KEY", "=", inDocElem.getAttribute("ReceivingNode"));

		return qBldr;
	}

	}
