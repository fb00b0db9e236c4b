/*
 * Carries a quantity to release together with a work order record, its XML element, a separate
 * root element and a work order output document.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class VASWorkOrderReleaseQuantityStruct {
	
	/**
	 * A double that reads 0.0 until setQuantityToRelease runs, so an unset quantity looks the same
	 * as a release of zero.
	 */
	private double quantityToRelease;
	private YFCElement workOrderElement;
	/**
	 * Held separately from workOrderElement; nothing here links the two, so a caller must set each
	 * one.
	 */
	private YFCElement rootElement;
	private YFS_Work_Order workOrder;
	private YFCDocument workOrderOutputDocument;
	
	
	public YFCDocument getWorkOrderOutputDocument() {
		return workOrderOutputDocument;
	}
	public void setWorkOrderOutputDocument(YFCDocument workOrderOutputDocument) {
		this.workOrderOutputDocument = workOrderOutputDocument;
	}
	public double getQuantityToRelease() {
		return quantityToRelease;
	}
	public void setQuantityToRelease(double quantityToRelease) {
		this.quantityToRelease = quantityToRelease;
	}
	public YFS_Work_Order getWorkOrder() {
		return workOrder;
	}
	public void setWorkOrder(YFS_Work_Order workOrder) {
		this.workOrder = workOrder;
	}
	public YFCElement getWorkOrderElement() {
		return workOrderElement;
	}
	public void setWorkOrderElement(YFCElement workOrderElement) {
		this.workOrderElement = workOrderElement;
	}
	public YFCElement getRootElement() {
		return rootElement;
	}
	public void setRootElement(YFCElement rootElement) {
		this.rootElement = rootElement;
	}
	
}
