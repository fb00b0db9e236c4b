/*
 * Adapts createItem requests that use the older lot flag. convertInput rewrites each Item's
 * InventoryParameters so that a TagControlFlag sits alongside LotControlFlag. callApi then passes
 * the document to YCMCreateItem55sp2To70sp3 and wraps its result back into a YFCDocument.
 * Templates and output are returned as received. The static input rewrite is package-visible so
 * YCMModifyItem50sp2To70sp3 can apply the same rule.
 */
package com.pelmevel.ycm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.compatibility.ver55.api.YCMCreateItem55sp2To70sp3;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * The purpose of this class is to convert the I/O documents
 * from 50.2 version to 7.0.0.sp3 version.
 * 
 */
public class YCMCreateItem50sp2To70sp3 extends YCPBCApiSupport {


	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return prevTemplate;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		return apiOutXML;
	}

	/**
	 * Edits the passed document in place and returns that same object.
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		modifyInput(prevInXML);
		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		// The raw DOM goes to the next conversion step; a null return from it is passed on as
		// null.
		Document ret = (new YCMCreateItem55sp2To70sp3()).execute(oCtx, inXML.getDocument());
		if(ret != null) {
			return YFCDocument.getDocumentFor(ret);
		}
		return null;
	}

	public String getApiName() {
		return "createItem";
	}

	/**
	 * Only direct children of the root tagged Item are rewritten, and the root itself is never
	 * treated as an item; a null document or root is ignored.
	 */
	static void modifyInput(YFCDocument doc) {
		if(doc == null) {
			return;
		}
		YFCElement eItemList = doc.getDocumentElement();
		if(eItemList == null) {
			return;
		}
		
		for(Iterator children = eItemList.getChildren(); children.hasNext();) {
			YFCElement child = (YFCElement) children.next();
			if(YFCCommon.equals("Item", child.getTagName())) {
				modifyInput(child);
			}
		}
	}

	/**
	 * Copies LotControlFlag into TagControlFlag only when TagControlFlag is absent, so an explicit
	 * newer flag is kept. When LotControlFlag reads as true, an InventoryTagAttributes child is
	 * also created; otherwise only the copied flag is added.
	 */
	private static void modifyInput(YFCElement eItem) {
		YFCElement invParams = eItem.getChildElement("InventoryParameters");
		if(invParams == null) {
			return;
		}
		if(invParams.hasAttribute("LotControlFlag") && !invParams.hasAttribute("TagControlFlag")) {
			invParams.setAttribute("TagControlFlag", invParams.getAttribute("LotControlFlag"));
			if(invParams.getBooleanAttribute("LotControlFlag")) {
				// Each lot field on the new tag element gets a fixed code.
				YFCElement eInvTag = eItem.createChild("InventoryTagAttributes");
				eInvTag.setAttribute("LotNumber", "02");
				eInvTag.setAttribute("LotAttribute1", "01");
				eInvTag.setAttribute("LotAttribute2", "01");
				eInvTag.setAttribute("LotAttribute3", "01");
				eInvTag.setAttribute("LotKeyReference", "01");
				eInvTag.setAttribute("ManufacturingDate", "01");
			}
		}
	}
	
	/**
	 * Runs the input rewrite on an XML file read from disk and prints the result, without calling
	 * the API.
	 */
	public static void main(String[] args) {
		YFCDocument input = YFCDocument.getDocumentForXMLFile("C:\\createItemTest.xml");
		modifyInput(input);
		System.out.println(input.getString());
	}


}
