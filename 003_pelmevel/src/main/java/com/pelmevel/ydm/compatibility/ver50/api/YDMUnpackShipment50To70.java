/*
 * Adapts a 5.0-style unpackShipment call to the 7.0 API through the 5.5-to-7.0 adapter. The input
 * root receives the 7.0 unique shipment attributes, and when verbose logging is on it is logged
 * first. The output, which holds the containers, is reshaped into 5.0 container form against the
 * template root and then trimmed. The template is passed through unchanged.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMUnpackShipment55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import org.w3c.dom.Document;

public class YDMUnpackShipment50To70 extends YCPBCApiSupport {
	
	/**
	 * A single logger shared by all instances, created once when the class loads.
	 */
	private static YFCLogCategory cat;

	  static {
	    cat = YFCLogCategory.instance(YDMUnpackShipment50To70.class.getName());
	  }

	
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML){

		YDMUnpackShipment55To70 wrapper = new YDMUnpackShipment55To70(); 
		Document oDoc = wrapper.execute(oCtx, inXML.getDocument());
		
		if (oDoc!=null)
			return YFCDocument.getDocumentFor(oDoc);
		else
			return null;
	}
	
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		// Put the 7.0 unique shipment attributes on the shipment
		if (prevInXML == null) return prevInXML;
		YFCElement oShipmentElement = (YFCElement) prevInXML.getDocumentElement();
		
		YDMBCUtil oUtil = new YDMBCUtil(oCtx);		
		// The message string is built before print checks the verbose flag, so the concatenation
		// happens on every call.
		print("oShipmentElement before modification is -->" + oShipmentElement);
		
		oUtil.putShipmentUniqueAttributesFor70(oShipmentElement);
		
		 
		return prevInXML;

	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML){

		// Reshaping needs both documents; the trim below runs even when one of them is null.
		if (apiOutXML != null && modTemplateXML != null) {
			// the returned document has the containers in it. 
			
			YDMConvertShipmentForms oConvertFormat = new YDMConvertShipmentForms();
			
			YFCElement oOutShipmentElement = (YFCElement) apiOutXML.getDocumentElement();
			
			YFCElement oTemplateShipmentElement = (YFCElement) modTemplateXML.getDocumentElement();
			oConvertFormat.getShipmentFor50WithContainers(oCtx, oOutShipmentElement, oTemplateShipmentElement);
		}
		trimOutputForTemplate(apiOutXML, modTemplateXML);
		return apiOutXML;

	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate){
		return prevTemplate;
		
	}
	public String getApiName() {
		return "unpackShipment";
	}
	
	private void print(String outString ){
		 // Messages are dropped unless verbose logging is enabled globally.
		 if (YFCLogManager.verboseEnabled) {
			 cat.verbose(outString);
		 }
	}

}
