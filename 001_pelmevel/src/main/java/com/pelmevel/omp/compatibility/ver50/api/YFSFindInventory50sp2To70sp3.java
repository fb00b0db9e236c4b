/*
 * Adapts the findInventory call. Before the request goes to YFSFindInventory55sp2To70sp3,
 * convertInput copies each PromiseLine's LotNumber onto its Tag child, while template and output
 * pass through unchanged and a null reply stays null.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.YFSFindInventory55sp2To70sp3;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YFSFindInventory50sp2To70sp3 extends YCPBCApiSupport {

	
	public YFCDocument convertTemplate(YFSContext oCtx,
			YFCDocument prevTemplate) {

		return prevTemplate;
	}

	
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		
		return apiOutXML;
	}

	
	/**
	 * Edits prevInXML in place and returns that same object. A null document, missing root or
	 * missing PromiseLines element leaves it as it is.
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {

		if ( prevInXML != null ){
			YFCElement root = prevInXML.getDocumentElement();
			
			if ( root != null ){
				YFCElement ePromiseLines = root.getChildElement("PromiseLines");
				
				if ( ePromiseLines != null ){
					Iterator i = ePromiseLines.getChildren();
					
					while ( i.hasNext()  ){
						YFCElement child = (YFCElement) i.next();
						
						// Only PromiseLine children that carry LotNumber are touched, and a Tag
						// that already has LotNumber keeps it. Given PromiseLine LotNumber="L1"
						// with Tag LotNumber="L2", the Tag keeps L2, while a Tag without one gets
						// L1.
						if ( YFCCommon.equals("PromiseLine", child.getTagName()) && 
							child.hasAttribute("LotNumber") ){
						
							YFCElement eTag = child.getChildElement("Tag", true);
							if ( !eTag.hasAttribute("LotNumber"))
								eTag.setAttribute("LotNumber", child.getAttribute("LotNumber"));	
						}
					}
				}	
			}
		}
		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		
		Document ret = new YFSFindInventory55sp2To70sp3().execute(oCtx, inXML.getDocument());
		
		if ( ret != null )
			return YFCDocument.getDocumentFor(ret);
		
		return null;
	}

	public String getApiName() {
		return "findInventory";
	}
}
