package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * This class is the value object which will be passed between the methods 
 * in ValidateInspection and InspectReceipt..
 *
 */
public class OMPInspectOrderStruct {

	/**
	 * The receipt document that is being inspected.
	 */
	private YFCDocument receiptDocument;
	/**
	 * The node where the receipt is inspected.
	 */
	private YFS_Ship_Node receivingNode;
	
	/**
	 * gets the receipt document.
	 * @return: YFCDocument Receipt Document
	 */
	public YFCDocument getReceiptDocument() {
		return receiptDocument;
	}
	/**
	 *  sets the receipt document.
	 */
	public void setReceiptDocument(YFCDocument receiptDocument) {
		this.receiptDocument = receiptDocument;
	}
	
	/**
	 * gets the receiving node.
	 * @return: YFS_Ship_Node Receiving Node
	 */
	public YFS_Ship_Node getReceivingNode() {
		return receivingNode;
	}
	/**
	 * sets the Ship Node.
	 */
	public void setReceivingNode(YFS_Ship_Node receivingNode) {
		this.receivingNode = receivingNode;
	}
	
	
}
