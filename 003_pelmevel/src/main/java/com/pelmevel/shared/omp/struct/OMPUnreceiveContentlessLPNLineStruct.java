/*
 * Pairs a shipment container and a receipt header on the input side with a boolean
 * isReceivedLPNContentLess and a raw map oLPNNoMap on the result side. All fields start as null or
 * false, and the getters return exactly the stored references.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;

import java.util.Map;

@SuppressWarnings("unchecked")
public class OMPUnreceiveContentlessLPNLineStruct {
	/**Input*/
	private YFS_Shipment_Container oContainer; 
	private YFS_Receipt_Header oReceipt;
	
	/**Output*/
	private boolean isReceivedLPNContentLess; 
	/**
	 * Raw Map with no declared key or value type. The setter takes it under the parameter name
	 * noMap and stores it as is.
	 */
	private Map oLPNNoMap;
	
	
	public boolean isReceivedLPNContentLess() {
		return isReceivedLPNContentLess;
	}
	public void setReceivedLPNContentLess(boolean isReceivedLPNContentLess) {
		this.isReceivedLPNContentLess = isReceivedLPNContentLess;
	}
	public YFS_Shipment_Container getContainer() {
		return oContainer;
	}
	public void setContainer(YFS_Shipment_Container container) {
		oContainer = container;
	}
	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}
	public void setReceipt(YFS_Receipt_Header receipt) {
		oReceipt = receipt;
	}
	public Map getLPNNoMap() {
		return oLPNNoMap;
	}
	public void setLPNNoMap(Map noMap) {
		oLPNNoMap = noMap;
	}
	
	
}
