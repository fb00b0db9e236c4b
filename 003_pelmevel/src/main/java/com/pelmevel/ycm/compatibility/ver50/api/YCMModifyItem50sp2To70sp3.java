/*
 * Adapts modifyItem requests with the same input rule as createItem. convertInput reuses
 * YCMCreateItem50sp2To70sp3.modifyInput to derive TagControlFlag and tag attributes from
 * LotControlFlag. callApi then sends the result to YCMModifyItem55sp2To70sp3. Templates and output
 * pass through unchanged.
 */
package com.pelmevel.ycm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.compatibility.ver55.api.YCMModifyItem55sp2To70sp3;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * The purpose of this class is to convert the input documents
 * from 50.2 version to 7.0.0.sp3 version.
 * 
 */
public class YCMModifyItem50sp2To70sp3 extends YCPBCApiSupport {


	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return prevTemplate;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		return apiOutXML;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		YCMCreateItem50sp2To70sp3.modifyInput(prevInXML);
		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		// A null result from the delegate is returned as null.
		Document ret = (new YCMModifyItem55sp2To70sp3()).execute(oCtx, inXML.getDocument());
		if(ret != null) {
			return YFCDocument.getDocumentFor(ret);
		}
		return null;
	}

	public String getApiName() {
		return "modifyItem";
	}


}
