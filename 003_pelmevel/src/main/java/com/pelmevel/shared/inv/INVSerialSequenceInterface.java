/*
 * Declares operations that obtain or generate serial numbers for an item and UOM from YFCElement
 * criteria and inputs, each taking a YFSContext, plus a lookup that maps a node key to a ship node
 * key.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

public interface INVSerialSequenceInterface {
    public com.pelmevel.yfc.dom.YFCElement getSerialNumbers(YFSContext context, 
                                                          com.pelmevel.yfc.dom.YFCElement sourceInput, 
                                                          com.pelmevel.yfc.dom.YFCElement targetInput, String itemId, 
                                                          String uom);

	/**
	 * Differs from the first overload only by the trailing bisQtyProcess flag.
	 */
	public YFCElement getSerialNumbers(YFSContext context, YFCElement serialGenerationCriteria, YFCElement serialInfoInput, String sItemID, String sUOM,boolean bisQtyProcess);

	public YFCElement generateSerialNumbers(YFSContext context, YFCElement serialGenerationCriteria, 
			YFCElement serialInfoInput, String sItemID, String sUOM, String sProductClass);
	
	/**
	 * @return shipNodeKey
	 */
	public String getShipNodeKey(YFSContext context, String nodeKey);
}
