package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Pairs an inventory document with its shipment. Both are null until set, and nothing here ties
 * one to the other.
 */
public class YDMInventoryDocumentStruct {
	private YFCDocument invDocument = null;

	private YFS_Shipment shipment = null;

	/**
	 * @return Returns the invDocument.
	 */
	public YFCDocument getInvDocument() {
		return invDocument;
	}

	/**
	 * @param invDocument
	 *            The invDocument to set.
	 */
	public void setInvDocument(YFCDocument invDocument) {
		this.invDocument = invDocument;
	}

	/**
	 * @return Returns the shipment.
	 */
	public YFS_Shipment getShipment() {
		return shipment;
	}

	/**
	 * @param shipment
	 *            The shipment to set.
	 */
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}

}
