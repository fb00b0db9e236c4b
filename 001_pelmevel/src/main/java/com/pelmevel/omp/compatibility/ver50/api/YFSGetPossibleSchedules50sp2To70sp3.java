/*
 * Adapts the getPossibleSchedules call by copying PromiseLine attributes in both directions around
 * YFSGetPossibleSchedules55sp2To70sp3. Templates gain TagNumber, ShipEndSearchDate and
 * ShipStartSearchDate from LotNumber, ReqEndDate and ReqStartDate, and output gets the reverse
 * copies. Both converters edit the document in place, while the input passes through unchanged.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.YFSGetPossibleSchedules55sp2To70sp3;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import org.w3c.dom.Document;

public class YFSGetPossibleSchedules50sp2To70sp3 extends YCPBCApiSupport {

	
	public YFCDocument convertTemplate(YFSContext oCtx,
			YFCDocument prevTemplate) {

		convertGetPossibleSchedulesTemplate(prevTemplate);
		
		return prevTemplate;
	}

	
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		
		convertGetPossibleSchedulesOutput(apiOutXML);
		return apiOutXML;
	}

	
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {

		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		
		Document ret = new YFSGetPossibleSchedules55sp2To70sp3().execute(oCtx, inXML.getDocument());
			
		if ( ret != null )
			return YFCDocument.getDocumentFor(ret);
		
		return null;
	}

	public String getApiName() {
		return "getPossibleSchedules";
	}
	
	/**
	 * Visits every PromiseLine element found under the root and only adds attributes, so the set
	 * of matched elements does not change during the loop. A null document or root is a no-op.
	 */
	static void convertGetPossibleSchedulesOutput(YFCDocument doc){
		if ( doc == null )
			return;
		
		YFCElement root = doc.getDocumentElement();
		if ( root == null )
			return;
		
		YFCNodeList lst = root.getElementsByTagName("PromiseLine");
		
		for ( int i=0; i<lst.getLength(); i++ ){
			YFCElement elem = (YFCElement) lst.item(i);
			setAttribute(elem, "TagNumber", "LotNumber");
			setAttribute(elem, "ShipEndSearchDate", "ReqEndDate"); 
			setAttribute(elem, "ShipStartSearchDate", "ReqStartDate"); 
		}
	}

	static void convertGetPossibleSchedulesTemplate(YFCDocument doc){
		if ( doc == null )
			return;
		
		YFCElement root = doc.getDocumentElement();
		if ( root == null )
			return;
		
		YFCNodeList lst = root.getElementsByTagName("PromiseLine");
		
		for ( int i=0; i<lst.getLength(); i++ ){
			YFCElement elem = (YFCElement) lst.item(i);
			setAttribute(elem, "LotNumber", "TagNumber");
			setAttribute(elem, "ReqEndDate", "ShipEndSearchDate"); 
			setAttribute(elem, "ReqStartDate", "ShipStartSearchDate");
		}
	}
	
	/**
	 * Copies only when the source exists and the target is absent, so existing values win. On
	 * output, TagNumber="T1" with LotNumber="L9" keeps L9, while TagNumber="T1" alone yields
	 * LotNumber="T1".
	 */
	private static void setAttribute(YFCElement elem, String fromAttrName, String toAttrName ){
		if ( elem != null && elem.hasAttribute(fromAttrName) && ! elem.hasAttribute(toAttrName) )
			elem.setAttribute(toAttrName, elem.getAttribute(fromAttrName));
	}
	
	/**
	 * Manual check that loads a fixed local XML file, runs the output conversion on it and prints
	 * the resulting XML.
	 */
	public static void main(String[] args) {
		YFCDocument doc = YFCDocument.getDocumentForXMLFile("C:\\getPossSchedules-out.xml");
		convertGetPossibleSchedulesOutput(doc);
		System.out.println(doc.getString());
	}

}
