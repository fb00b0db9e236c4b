/*
 * Adapts the scheduleOrderLines API with pass-through conversion. The template, input and output
 * methods each return their argument unchanged, and callApi runs the call through
 * YFSScheduleOrderLines55sp2To70sp3.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.YFSScheduleOrderLines55sp2To70sp3;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class YFSScheduleOrderLines50sp2To70sp3 extends YCPBCApiSupport {

	@Override
	public String getApiName() {
		return "scheduleOrderLines";
	}

	@Override
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		
		// The same template object is returned, not a copy.
		return prevTemplate;
	}

	@Override
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {

		return apiOutXML;
	}

	@Override
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {

		return prevInXML;
	}

	@Override
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		// The wrapper is unwrapped to a raw DOM for execute, and a non-null result is rewrapped as
		// a YFCDocument; a null result stays null.
		Document ret = new YFSScheduleOrderLines55sp2To70sp3().execute(oCtx, inXML.getDocument());
        if (ret != null)
            return YFCDocument.getDocumentFor(ret);
        else
            return null;
	}
}
