/*
 * Holds a receipt header and a shipment container together with a boolean flag that reads false
 * until its setter is called. The setters store references as given, so null is accepted and the
 * getters return those same objects.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;

public class OMPIsLinesMandatoryToUnreceiveLPNStruct {
	
	private YFS_Receipt_Header receipt;
	
	private YFS_Shipment_Container oContainer;
	
	private boolean bLinesMandatory;

	public boolean isLinesMandatory() {
		return bLinesMandatory;
	}

	public void setLinesMandatory(boolean linesMandatory) {
		this.bLinesMandatory = linesMandatory;
	}
	
	public YFS_Shipment_Container getContainer() {
		return oContainer;
	}

	public void setContainer(YFS_Shipment_Container container) {
		this.oContainer = container;
	}
	
	public YFS_Receipt_Header getReceipt() {
		return receipt;
	}

	public void setReceipt(YFS_Receipt_Header receipt) {
		this.receipt = receipt;
	}

}
