/*
 * Forwards changeShipmentStatus in the ver55 compatibility package to a new
 * YDMShipmentStatusManager on each call. The convert methods return their argument unchanged, so
 * input, output and template pass straight through. callApi does all the work and does not read
 * origInXML.
 */
package com.pelmevel.ydm.compatibility.ver55.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.business.YDMShipmentStatusManager;
import com.pelmevel.yfc.dom.YFCDocument;

public class YDMChangeShipmentStatus55To70 extends YCPBCApiSupport {
	
	public YFCDocument callApi(YFSContext oCtx,YFCDocument inXML, YFCDocument origInXML) {
		
		YDMShipmentStatusManager oStatusManager = new YDMShipmentStatusManager() ;
		// The manager's document is returned as is, and a fresh manager is built per call, so no
		// state is kept between calls.
		YFCDocument oOutDoc = oStatusManager.changeShipmentStatus(oCtx,inXML);
		return oOutDoc;
	}
	public YFCDocument convertInput(YFSContext oCtx,YFCDocument prevInXML) {
		return prevInXML;
	}
	public  YFCDocument convertOutput(YFSContext oCtx,YFCDocument apiOutXML,YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		return apiOutXML;
	}
	public YFCDocument convertTemplate(YFSContext oCtx,YFCDocument prevTemplate) {
		return prevTemplate;
	}
	public String getApiName() {
		return "changeShipmentStatus";
	}
}
