package com.pelmevel.ycp.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ycp.compatibility.ver55.api.YFSGetResourcesForUserGroup55sp2To70sp3;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Business Component Wrappers extend YCPBCApiSupport.
 * 
 *  It has following four methods.
 *   1. convertTemplate: converts the templates between older version and current version
 *   2. convertInput: converts the input XML between older version and current version. Converted XML is used internally to invoke the API.
 *   3. callApi : this is responsible for making the actual call to the API implementation
 *   4. convertOutput: converts the output XML between current version and older version. 
 */
public class YFSGetResourcesForUserGroup50sp4To55sp2 extends YCPBCApiSupport {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetResourcesForUserGroup50sp4To55sp2.class.getName());

	/**
	 * Run this main to see that transformation works. The attributes and
	 * children of the input are copied unchanged under a new root element.
	 */
	public static void main  (String args[]) {
		YFSGetResourcesForUserGroup50sp4To55sp2 obj = new YFSGetResourcesForUserGroup50sp4To55sp2();
		YFCDocument doc=YFCDocument.createDocument("SomeRoot");
		YFCElement el = doc.getDocumentElement();
		el.setAttribute("attr1", "value1");
		System.out.println("before" + doc.getDocumentElement());
		YFCDocument dTrasformed = obj.convertInput(null, doc);
		System.out.println("after" + dTrasformed.getDocumentElement());
	}

	
	/**
	 * This performs the actual API call.
	 * In this case instead of invoking the implementation class directly, this delegates to the
	 * 55sp2 to 70sp3 wrapper of the same API.
	 */
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML){
		// Instead of calling the implementation directly, each call builds a fresh 55sp2 to 70sp3
		// wrapper, so that wrapper's own input, template and output conversions still apply on top
		// of this one.
		YFSGetResourcesForUserGroup55sp2To70sp3 o55BCWrapper = new YFSGetResourcesForUserGroup55sp2To70sp3();
		Document outDoc = o55BCWrapper.execute(oCtx, inXML.getDocument());
		// A null result from the chained wrapper is passed on as null rather than wrapped in an
		// empty document.
		if(outDoc != null){
			return YFCDocument.getDocumentFor(outDoc);
		}
		else {
			return null;
		}
	}

	
	/**
	 * We create input doc of the version we want to invoke the API with.
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		// A null input gives a null converted input, with no root element created.
		if(prevInXML == null)
			return null;
		
		//Create the new input document
		YFCDocument dConverted = YFCDocument.createDocument("getResourcesForUserGroup");
		YFCElement eConverted = dConverted.getDocumentElement();

		//Here we are just copying whatever is there in the old input
		Map mAttrs = prevInXML.getDocumentElement().getAttributes();
		eConverted.setAttributes(mAttrs);
		Iterator it = prevInXML.getDocumentElement().getChildren();
		while(it.hasNext()) {
			// Each child is imported deeply into the new document before it is appended, because a
			// node can only be appended to the document that owns it.
			YFCElement el = dConverted.importNode((YFCElement) it.next(), true);
			eConverted.appendChild(el);
		}
		return dConverted;
	}

	
	/**
	 * Our API does not modify output, so just return same node as the method parameter.
	 */
	@Override
	public YFCDocument convertOutput(YFSContext oCtx,YFCDocument apiOutXML,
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
