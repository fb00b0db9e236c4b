/*
 * Pairs an input document with a shipment container. Both are null until set, and both are stored
 * and returned by reference without checks.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCDocument;

@SuppressWarnings( { "unchecked", "serial" })
public class OMPUnreceiveOrderValidateInputStruct {
	private YFCDocument inDoc;
	// The accessors are named getContainer and setContainer, without the o prefix.
	private YFS_Shipment_Container oContainer;
	
	
	
	public YFS_Shipment_Container getContainer() {
		return oContainer;
	}
	public void setContainer(YFS_Shipment_Container container) {
		oContainer = container;
	}
	public YFCDocument getInDoc() {
		return inDoc;
	}
	public void setInDoc(YFCDocument inDoc) {
		this.inDoc = inDoc;
	}
	
	
}
