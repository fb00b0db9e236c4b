/*
 * Makes getAdditionalOptionsForLine documents accept either name for an option's price. A template
 * gets each ItemOption's OptionPrice copied into Price, and API output gets Price copied into
 * OptionPrice, both edited in place. Input passes through unchanged, and callApi runs YFSApiImpl
 * on the inner W3C document and wraps the result as a YFCDocument. The two static helpers are also
 * called by the services adapter.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import org.w3c.dom.Document;

public class OMPGetAdditionalOptionsForLine55sp2To70sp3 extends YCPBCApiSupport{

	public YFCDocument convertTemplate(YFSContext oCtx,
			YFCDocument prevTemplate) {
		convertTemplate(prevTemplate);
		return prevTemplate;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		convertOutput(apiOutXML);
		return apiOutXML;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		Document ret = new YFSApiImpl().getAdditionalOptionsForLine(oCtx, inXML
				.getDocument());
	    if (ret != null) 
	    	return YFCDocument.getDocumentFor(ret);
	    else 
	    	return null;

	}

	public String getApiName() {
		return "getAdditionalOptionsForLine";
	}
	
	static void convertTemplate(YFCDocument doc){
		convertOutput(doc, "OptionPrice", "Price");
	}
	static void convertOutput(YFCDocument doc){
		convertOutput(doc, "Price", "OptionPrice");
	}
	// Copies fromAttr into toAttr on every ItemOption element that lacks toAttr
	private static void convertOutput(YFCDocument doc, String fromAttr, String toAttr){
		// A null document is left as it is, so both public convert methods can take a null
		// argument and return it.
		if(doc == null)
			return;
		YFCElement root = doc.getDocumentElement();
		YFCNodeList list = root.getElementsByTagName("ItemOption");
		for(int i=0; i < list.getLength(); i++){
			YFCElement option = (YFCElement)list.item(i);
			// An existing target attribute is never overwritten, so a second pass changes nothing;
			// e.g. Price="5" with no OptionPrice gains OptionPrice="5".
			if(option.hasAttribute(fromAttr) && !option.hasAttribute(toAttr))
				option.setAttribute(toAttr, option.getAttribute(fromAttr));
		}	
	}

}
