/*
 * Adapts ver50 changeReceipt calls to the ver55-to-ver70 changeReceipt wrapper. convertInput
 * reshapes the receipt into a layout with a Shipment child, callApi hands it to
 * OMPChangeReceipt55To70, and convertOutput folds the Shipment child back into receipt attributes
 * and trims to the modified template. convertTemplate adds the shipment child to the template so
 * the output carries the attributes that convertOutput folds back.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPChangeReceipt55To70;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import java.util.Iterator;

import org.w3c.dom.Document;

public class OMPChangeReceipt50To70 extends YCPBCApiSupport {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPChangeReceipt50To70.class.getName());
	@Override
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		OMPChangeReceipt55To70 a55Wrapper = new OMPChangeReceipt55To70();
		// A null result from the wrapper is returned as null.
		Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
		if(oDoc!=null)
			return YFCDocument.getDocumentFor(oDoc);
		else
			return null;
	}

	@Override
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		if(prevInXML!=null){
			// Order matters: attributes are moved onto the shipment child first, then
			// removeUnmodifiableShipmentAttributes strips the shipment element, then empty
			// prevented attributes are removed, and only then are ReceivingNode, ShipmentKey and
			// DocumentType looked up for receipts without a ReceiptHeaderKey.
			YFCElement oReceiptElement = prevInXML.getDocumentElement();
			print("Receipt Element before conversion-->" + oReceiptElement);
			OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
			oUtil.copyShipmentAttributesFromReceipt(oReceiptElement);
			removeUnmodifiableShipmentAttributes(oReceiptElement);
			oUtil.removePreventedAttributes(oReceiptElement);
			oUtil.putUniqueAttributesFor70(oReceiptElement, false);
			oReceiptElement.setAttribute("OverrideModificationRules","Y");
			print("Receipt Element after conversion-->" + oReceiptElement);
		}
		return prevInXML;
		
	}

	@Override
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML,
			YFCDocument modTemplateXML) {
		if(apiOutXML!=null){
			YFCElement oReceiptElement = apiOutXML.getDocumentElement();
			OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
			oUtil.copyShipmentAttributesToReceipt(oReceiptElement);
			// Without a modified template the output is returned untrimmed.
			if(modTemplateXML !=null)
				trimOutputForTemplate(apiOutXML, modTemplateXML);
		}
		return apiOutXML;
	}

	@Override
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		
		if(prevTemplate!=null){
			YFCElement oReceiptTemplate = prevTemplate.getDocumentElement();
			if(oReceiptTemplate.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName()) == null) 
				oReceiptTemplate.createChild(YFS_ShipmentDBHome.getInstance().getXMLName());
			
		}
		return prevTemplate;
	}
	 /**
	  * Keeps only OrderHeaderKey, OrderReleaseKey and ReleaseNo on the shipment child; for example
	  * Scac and ShipmentNo would be removed.
	  */
	 private void removeUnmodifiableShipmentAttributes(YFCElement oReceiptElement) {
	    	YFCElement oShipmentElement = oReceiptElement.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName());
	    	if (oShipmentElement != null ) {
		    	for(Iterator oItr = oShipmentElement.getAttributes().keySet().iterator(); oItr.hasNext();) {
		        	String sAttr = (String)oItr.next();
		        	if ( !YFCObject.equals(sAttr, "OrderHeaderKey") && !YFCObject.equals(sAttr, "OrderReleaseKey") && 
		        			!YFCObject.equals(sAttr, "ReleaseNo") ) {
		        		oShipmentElement.removeAttribute(sAttr);
		        	}
		        }
	    	}
	    }
	public String getApiName() {
			return "changeReceipt";
		}
	
	 /**
	  * Logs only when verbose logging is on.
	  */
	 private void print(String outString) {
			if(YFCLogManager.verboseEnabled)
				cat.verbose(outString);
		}
	
	

}
