/*
 * Holds the receipt, shipment container and LPN structure for a pre-receipt location inventory
 * update as plain get/set pairs with no validation, so any of them may be null until set.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;

public class OMPPreReceiptLocInventoryUpdateStruct {

	private YFS_Receipt_Header oReceipt;
	private YFS_Shipment_Container oContainer;
	private LPNStruct oLPNStruct;


	public YFS_Shipment_Container getContainer() {
		return oContainer;
	}

	public void setContainer(YFS_Shipment_Container container) {
		this.oContainer = container;
	}

	public LPNStruct getLPNStruct() {
		return oLPNStruct;
	}

	public void setLPNStruct(LPNStruct struct) {
		this.oLPNStruct = struct;
	}

	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}

	public void setReceipt(YFS_Receipt_Header receipt) {
		this.oReceipt = receipt;
	}


}
