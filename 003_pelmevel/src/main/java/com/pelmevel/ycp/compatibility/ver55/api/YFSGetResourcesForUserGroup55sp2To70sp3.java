/*
 * Serves getResourcesForUserGroup for 55sp2 callers by calling YCPApiImpl directly, with template,
 * input and output passed through unchanged. The 50sp4 wrapper of the same API builds this class
 * and calls its execute with its copied input, so requests from both older versions end here.
 */
package com.pelmevel.ycp.compatibility.ver55.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.api.YCPApiImpl;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

import org.w3c.dom.Document;

public class YFSGetResourcesForUserGroup55sp2To70sp3 extends YCPBCApiSupport {
		private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetResourcesForUserGroup55sp2To70sp3.class.getName());

		@Override
		public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
			YCPApiImpl oImpl = new YCPApiImpl();
			Document oDoc = oImpl.getResourcesForUserGroup(oCtx, inXML.getDocument());
			// A null reply from getResourcesForUserGroup is returned as null rather than wrapped.
			if(oDoc != null) {
				return YFCDocument.getDocumentFor(oDoc);
			}
			else {
				return null;
			}				
		}

		@Override
		public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
			return prevInXML;
		}
		
		@Override
		public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
		 YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
			return apiOutXML;
		}
		@Override
		public YFCDocument convertTemplate(YFSContext oCtx,
				YFCDocument prevTemplate) {
			return prevTemplate;
		}
		@Override
		public String getApiName() {
			return "getResourcesForUserGroup";
		}
}
