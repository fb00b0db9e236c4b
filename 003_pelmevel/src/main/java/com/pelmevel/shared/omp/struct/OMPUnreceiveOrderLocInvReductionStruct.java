/*
 * Holds what an inventory-reduction step during unreceiving is given: an input element, a receipt
 * header, a raw map named inventory status map, a shipment container, an unreceiving location and
 * a destroy-LPN flag. There is no logic. Setters overwrite fields, getters return stored
 * references, and unset fields read null, except the flag, which reads false.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

@SuppressWarnings( { "unchecked", "serial" })
public class OMPUnreceiveOrderLocInvReductionStruct {
	private YFCElement inDocElem;
	private YFS_Receipt_Header oReceipt;
	// Raw Map returned as the live instance, so changes made through the getter are seen by all
	// users of this object.
	private Map _oInventoryStatusMap;
	private YFS_Shipment_Container _oContainer;
	// Primitive flag, so an untouched instance reports false from isCallDestroyLPN.
	private boolean _bCallDestroyLPN;
	private String _sUnreceivingLocation;
	
	
	public boolean isCallDestroyLPN() {
		return _bCallDestroyLPN;
	}
	public void setCallDestroyLPN(boolean callDestroyLPN) {
		_bCallDestroyLPN = callDestroyLPN;
	}
	public YFS_Shipment_Container getContainer() {
		return _oContainer;
	}
	public void setContainer(YFS_Shipment_Container container) {
		_oContainer = container;
	}
	public Map getInventoryStatusMap() {
		return _oInventoryStatusMap;
	}
	public void setInventoryStatusMap(Map inventoryStatusMap) {
		_oInventoryStatusMap = inventoryStatusMap;
	}
	public String getUnreceivingLocation() {
		return _sUnreceivingLocation;
	}
	public void setUnreceivingLocation(String unreceivingLocation) {
		_sUnreceivingLocation = unreceivingLocation;
	}
	public YFCElement getInDocElem() {
		return inDocElem;
	}
	public void setInDocElem(YFCElement inDocElem) {
		this.inDocElem = inDocElem;
	}
	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}
	public void setReceipt(YFS_Receipt_Header receipt) {
		oReceipt = receipt;
	}
	
	
}
