package com.pelmevel.ydm.business;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * This class encapsulates the code for confirming a shipment.
 * <PRE>
 * Confirming a shipment sets Shipment.BackOrderRemovedQuantity and 
 * Shipment.CancelRemovedQuantity to the equivalent
 * non-shipped quantities,
 * namely, 
 * Shipment.BackOrderRemovedQuantity=
 *    Shipment.BackOrderNonShippedQuantity
 * Shipment.CancelRemovedQuantity=
 *    Shipment.CancelNonShippedQuantity
 * </PRE> 
 */
public class YDMConfirmShipment   {

	private static YFCLogCategory cat =    
	              YFCLogCategory.instance(YDMConfirmShipment.class.getName());


	
	public YFCDocument confirmShipment(YFSContext oEnv, YFCDocument inDoc)  {
		return confirmShipment(oEnv, inDoc, true);
	}



	/**
	 * The input is changed in place before the change-shipment code sees it, so the caller's
	 * document keeps the removed quantities and ConfirmShip="Y".
	 */
	public YFCDocument confirmShipment(YFSContext oEnv, YFCDocument inDoc, boolean bGenerateOutDoc)     {
		transformInputDoc(oEnv, inDoc);		
		YFCDocument outDoc = (new YDMChangeShipmentImpl()).confirmShipment(oEnv, inDoc, bGenerateOutDoc);
		return outDoc;
	}


	private void transformInputDoc(YFSContext oEnv, YFCDocument inDoc)   {
	    //Set the removed attributes
		YFCElement eShipmentElem = inDoc.getDocumentElement();		
		eShipmentElem.setAttribute ("BackOrderRemovedQuantity", eShipmentElem.getAttribute("BackOrderNonShippedQuantity"));
		eShipmentElem.setAttribute ("CancelRemovedQuantity", eShipmentElem.getAttribute("CancelNonShippedQuantity"));
		eShipmentElem.setAttribute("ConfirmShip", "Y");
		// Make sure a ShipmentLines element exists
		eShipmentElem.getChildElement("ShipmentLines", true);		
	}

}
