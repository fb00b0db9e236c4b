/*
 * Helpers for ver50 receipt compatibility that move attributes between a receipt element and a
 * nested Shipment element, and that resolve keys by listing shipments, orders and releases.
 * Database calls use the oEnv field inherited from OMPBCUtil, which receives the context through
 * its constructor. The lookups fill a value only when exactly one row matches; zero or several
 * matches leave the element unchanged or return null.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPBCUtil;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class OMPBCUtil50 extends OMPBCUtil {
	public OMPBCUtil50(YFSContext oCtx) {
		super(oCtx);
	}

	/**
	 * Moves ver50 receipt attributes onto a Shipment child, creating it if absent. The child's own
	 * Scac is copied to SCAC before the receipt's attributes are set on it, and the receipt-only
	 * ReceiptHeaderKey, ReceiptNo and ReceiptDate are then stripped from the child.
	 */
	public void copyShipmentAttributesFromReceipt(YFCElement oReceiptElement ) {
    	if (oReceiptElement == null) {
    		return;
    	}

		YFCElement oShipmentElement = oReceiptElement.getChildElement("Shipment");
		
		if (oShipmentElement == null) {
			oShipmentElement = oReceiptElement.createChild("Shipment");
		}
		if (oShipmentElement.hasAttribute("Scac"))
			oShipmentElement.setAttribute("SCAC", oShipmentElement.getAttribute("Scac"));
		
			
        oShipmentElement.setAttributes(oReceiptElement.getAttributes());
        oShipmentElement.removeAttribute("ReceiptHeaderKey");
        oShipmentElement.removeAttribute("ReceiptNo");
        oShipmentElement.removeAttribute("ReceiptDate");
	}
	

	/**
	 * Reverse of the single-argument copyShipmentAttributesFromReceipt: folds the Shipment child's
	 * attributes back onto the receipt and removes the child; with no child nothing changes.
	 */
	public void copyShipmentAttributesToReceipt(YFCElement oReceiptElement ) {
    	if (oReceiptElement == null) {
    		return;
    	}

		YFCElement oShipmentElement = oReceiptElement.getChildElement("Shipment");
		
		if (oShipmentElement == null) {
			return;
		}
		// Saved first because the shipment's attributes are set over the receipt's; non-empty
		// saved counts are restored afterwards, so a receipt with NumOfPallets 4 keeps 4 whatever
		// the shipment holds.
		String numPallets = oReceiptElement.getAttribute("NumOfPallets");
        String numCartons = oReceiptElement.getAttribute("NumOfCartons");
        
        oReceiptElement.setAttributes(oShipmentElement.getAttributes());
        if (oReceiptElement.hasAttribute("SCAC"))
			oReceiptElement.setAttribute("Scac", oReceiptElement.getAttribute("SCAC"));
        if(!YFCObject.isVoid(numPallets)) oReceiptElement.setAttribute("NumOfPallets", numPallets);
        if(!YFCObject.isVoid(numCartons)) oReceiptElement.setAttribute("NumOfCartons", numCartons);
        
        oReceiptElement.removeChild(oShipmentElement);
	}
	
    

	/**
	 * Unless ignoreReceiptHeaderKey is true, a receipt that already has a ReceiptHeaderKey is left
	 * alone.
	 */
	public void putUniqueAttributesFor70(YFCElement oReceiptElement, boolean ignoreReceiptHeaderKey) {
        if (oReceiptElement == null) {
    		return;
    	}

        if (!YFCObject.isVoid(oReceiptElement.getAttribute("ReceiptHeaderKey")) && ignoreReceiptHeaderKey == false) {
    		return;
    	}

        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        PLTQueryBuilder sWhereClause = null;
        sWhereClause = YFS_ShipmentDBHome.getInstance().getWhereClausePS(oReceiptElement);
        oReceiptElement.getAttribute("OrderReleaseKey");
        oReceiptElement.getAttribute("OrderHeaderKey");
        
        // WHERE is added only when the receipt yielded conditions; otherwise the list call runs
        // with no filter.
        if (sWhereClause.hasQueryAdded()) {
            qry.appendWhereByDefault();
            qry.appendQueryBuilder(sWhereClause);
        }
        ArrayList oShipmentList  = new ArrayList();
        YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, qry, " ", oShipmentList, Integer.MAX_VALUE);
        // Only a single match fills ReceivingNode, ShipmentKey and DocumentType; with two
        // candidate shipments the receipt stays as it was.
        if (oShipmentList.size() == 1) {
            YFS_Shipment oShipment = (YFS_Shipment)oShipmentList.get(0);
            oReceiptElement.setAttribute("ReceivingNode", oShipment.getReceiving_Node());
            oReceiptElement.setAttribute("ShipmentKey", oShipment.getShipment_Key());
            oReceiptElement.setAttribute("DocumentType", oShipment.getDocument_Type());
        }
    }
    
    /**
     * Returns the key of the one order matching the Order child's attributes, or null when the
     * child is missing or when zero or several orders match.
     */
    public String getOrderHeaderKeyFromOrderElement(YFCElement oReceiptElement) {
    	if (oReceiptElement == null) {
    		return null;
    	}
    	
    	if (oReceiptElement.getChildElement("Order") != null) {
    		PLTQueryBuilder qry = null;
    		String sWhereClause = new String("");
	        qry = YFS_Order_HeaderDBHome.getInstance().getWhereClausePS(oReceiptElement.getChildElement("Order"));
	        if (qry.hasQueryAdded()) {
	            qry.appendWhereByDefault();
	        }
	        ArrayList oOrderList = new ArrayList();
	        YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv, qry, " ",oOrderList , Integer.MAX_VALUE);
	        if (oOrderList.size() == 1) {
	            YFS_Order_Header oOrder = (YFS_Order_Header)oOrderList.get(0);
	            return oOrder.getOrder_Header_Key();
	        }
	        
    	}
        
    	return null;
    }
    
    /**
     * Same as getOrderHeaderKeyFromOrderElement, but for the OrderRelease child and the release
     * table.
     */
    public String getOrderReleaseKeyFromOrderReleaseElement(YFCElement oReceiptElement) {
    	if (oReceiptElement == null) {
    		return null;
    	}
    	
    	if (oReceiptElement.getChildElement("OrderRelease") != null) {
        	PLTQueryBuilder qry = null;
        	String sWhereClause = new String("");
        	qry = YFS_Order_ReleaseDBHome.getInstance().getWhereClausePS(oReceiptElement.getChildElement("OrderRelease"));
        	if (qry.hasQueryAdded()) {
        		qry.appendWhereByDefault();
        	}
        	ArrayList oOrderReleaseList = new ArrayList();
        	YFS_Order_ReleaseDBHome.getInstance().listWithWhere(oEnv, qry, " ",oOrderReleaseList , Integer.MAX_VALUE);
        	if (oOrderReleaseList.size() == 1) {
        		YFS_Order_Release oOrderRelease = (YFS_Order_Release)oOrderReleaseList.get(0);
        		return oOrderRelease.getOrder_Release_Key();
        	}
    	}
    	return null;
    	
    }
    
	/**
	 * Copies shipment values onto the receipt only for attributes the receipt template names; with
	 * no template passed, the ver50 getReceiptDetails template is used. ShipmentKey is removed
	 * from the receipt only when the shipment row is found.
	 */
	public void copyShipmentAttributesFromReceipt(String sShipmentKey, YFCElement oReceiptElement, YFCElement oTemplateReceiptElement) {
    	if (oTemplateReceiptElement == null) {
    		oTemplateReceiptElement = getReceiptTemplate(oReceiptElement.getOwnerDocument(), "getReceiptDetails");
    		
    	}
        if (YFCObject.isVoid(sShipmentKey) || oTemplateReceiptElement == null || oReceiptElement == null) {
        	return;
        }

        YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, sShipmentKey);
        if (oShipment != null ) {
        	if (oTemplateReceiptElement.hasAttribute("BolNo"))
        	oReceiptElement.setAttribute("BolNo", oShipment.getBol_No());
        	if (oTemplateReceiptElement.hasAttribute("CarrierServiceCode"))
        	oReceiptElement.setAttribute("CarrierServiceCode", oShipment.getCarrier_Service_Code());
        	if (oTemplateReceiptElement.hasAttribute("OrderHeaderKey"))
        	oReceiptElement.setAttribute("OrderHeaderKey", oShipment.getOrder_Header_Key());
        	if (oTemplateReceiptElement.hasAttribute("OrderReleaseKey"))
        	oReceiptElement.setAttribute("OrderReleaseKey", oShipment.getOrder_Release_Key());
        	if (oTemplateReceiptElement.hasAttribute("ProNo"))
        	oReceiptElement.setAttribute("ProNo", oShipment.getPro_No());
        	if (oTemplateReceiptElement.hasAttribute("Scac"))
        	oReceiptElement.setAttribute("Scac", oShipment.getScac());
        	oReceiptElement.removeAttribute("ShipmentKey");
        }
        return;
    }
    
    /**
     * Removes from the receipt each attribute that the receipt header reports as prevented and
     * whose value is empty; prevented attributes that carry a value stay.
     */
    public void removePreventedAttributes(YFCElement oReceiptElement) {
    	YFCElement oClonedReceiptElem = (YFCElement)oReceiptElement.cloneNode(false);
    	if (oClonedReceiptElem.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName()) != null) {
    		oClonedReceiptElem.removeChild(oClonedReceiptElem.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName()));
    	}
    	
    	Map oReceiptAttrsMap = oClonedReceiptElem.getAttributes();
    	YFS_Receipt_Header oRecptHeader = YFS_Receipt_Header.newInstance();
    	oRecptHeader.readXML(oClonedReceiptElem);

        String attrXMLName;
        for(Iterator oItr = oReceiptAttrsMap.entrySet().iterator(); oItr.hasNext();) {
        	Map.Entry oEntry = (Map.Entry)oItr.next();
        	attrXMLName = (String)oEntry.getKey();
        	if (oRecptHeader.isPreventedField(attrXMLName)) {
        		if (YFCObject.isVoid(oEntry.getValue())) {
        			oReceiptElement.removeAttribute(attrXMLName);
        		}
        	}
        }
        
        
    }
	
	/**
	 * Returns the root of the template for apiName looked up against inXML, or null when no
	 * template is found.
	 */
	public YFCElement getReceiptTemplate(YFCDocument inXML, String apiName) {
		// this function will always call receipt template to ver50
		YFCDocument oTempDoc = YCPTemplateManager.getInstance().getAPITemplate(this.oEnv, apiName, inXML, null,"ver50");
		if(oTempDoc!=null)
			return oTempDoc.getDocumentElement();
		
		return null;
	}
    
 
}
