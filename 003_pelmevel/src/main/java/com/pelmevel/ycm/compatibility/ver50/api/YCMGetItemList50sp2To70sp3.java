/*
 * Adapts getItemList between the older LotControlFlag and the newer TagControlFlag plus
 * InventoryTagAttributes/@LotNumber. convertInput translates the lot flag in the criteria, and
 * convertTemplate widens the template so the newer values come back. callApi hands the request to
 * YCMGetItemList55sp2To70sp3, and convertOutput rebuilds LotControlFlag on every Item.
 * convertItemTemplate is shared with the item details adapter.
 */
package com.pelmevel.ycm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.compatibility.ver55.api.YCMGetItemList55sp2To70sp3;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YCMGetItemList50sp2To70sp3 extends YCPBCApiSupport {


	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return convertItemTemplate(prevTemplate, "xml:/ItemList/Item");
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		if(apiOutXML == null) {
			return apiOutXML;
		}
		YFCElement eItemList = apiOutXML.getDocumentElement();
		if(eItemList == null) {
			return apiOutXML;
		}
		
		// Each Item child follows the details rule: with TagControlFlag present, LotControlFlag is
		// "Y" only for a true flag and LotNumber "02", else "N". Items without TagControlFlag are
		// left as they are.
		for(Iterator children = eItemList.getChildren(); children.hasNext();) {
			YFCElement eItem = (YFCElement) children.next();
			if(YFCCommon.equals("Item", eItem.getTagName())) {
				YFCElement eInvParams = eItem.getChildElement("InventoryParameters");
				if(eInvParams != null && eInvParams.hasAttribute("TagControlFlag")) {
					eInvParams.setAttribute("LotControlFlag", "N");
					if(eInvParams.getBooleanAttribute("TagControlFlag")) {
						YFCElement eInvTagAttr = eItem.getChildElement("InventoryTagAttributes");
						if(eInvTagAttr != null && YFCObject.equals("02", eInvTagAttr.getAttribute("LotNumber"))) {
							eInvParams.setAttribute("LotControlFlag", "Y");
						}
					}
				}
				// Reads the caller's original template, so InventoryTagAttributes added by
				// convertItemTemplate is stripped from each item.
				if(YCPDomUtils.getElementForPath("xml:/ItemList/Item/InventoryTagAttributes", prevTemplateXML.getDocumentElement()) == null) {
					if(eItem.getChildElement("InventoryTagAttributes") != null) {
						eItem.removeChild(eItem.getChildElement("InventoryTagAttributes"));
					}
				}
			}
		}
		return apiOutXML;
	}

	
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		if(prevInXML == null) {
			return null;
		}
		YFCElement root = prevInXML.getDocumentElement();
		if(root == null) {
			return prevInXML;
		}
		YFCElement elem = root.getChildElement("InventoryParameters");
		// Translates only when the old flag is given and the new one is not. A true LotControlFlag
		// becomes TagControlFlag "Y" with LotNumber "02", the pair convertOutput maps back to "Y";
		// any other value becomes "N".
		if(elem != null && elem.hasAttribute("LotControlFlag") && !elem.hasAttribute("TagControlFlag")) {
			if(elem.getBooleanAttribute("LotControlFlag")) {
				elem.setAttribute("TagControlFlag", "Y");
				YFCElement eInvTag = root.getChildElement("InventoryTagAttributes", true);
				eInvTag.setAttribute("LotNumber", "02");
			}
			else {
				elem.setAttribute("TagControlFlag", "N");
			}
		}
		// Copies LotControlFlag verbatim only where TagControlFlag is still absent, so an element
		// already handled above keeps the values set there.
		setAttribute(prevInXML.getDocumentElement(), "xml:/Item/InventoryParameters", "LotControlFlag", "TagControlFlag");
		return prevInXML;
	}

	
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		Document ret = (new YCMGetItemList55sp2To70sp3()).execute(oCtx, inXML.getDocument());
		if (ret != null) {
			return YFCDocument.getDocumentFor(ret);
		}
		return null;
	}

	public String getApiName() {
		return "getItemList";
	}

	/**
	 * Copies one attribute to another on the element at path, never overwriting an existing
	 * target; a null root or an unmatched path does nothing.
	 */
	static void setAttribute(YFCElement root, String path, final String fromAttr, final String toAttr) {
		if(root == null) {
			return;
		}
	    YFCElement elem = YCPDomUtils.getElementForPath(path, root);
		if (elem != null && elem.hasAttribute(fromAttr) && !elem.hasAttribute(toAttr)) {
			elem.setAttribute(toAttr, elem.getAttribute(fromAttr));
		}
	}
	
	/**
	 * A null template is returned as is. Otherwise the result is a new document, and fields are
	 * added only when the item's InventoryParameters carries LotControlFlag.
	 */
	public static YFCDocument convertItemTemplate(YFCDocument template, String pathToItem) {
		if(template == null) {
			return template;
		}
		
		// Work on a copy of the template in a new document
		YFCDocument newTemplate = YFCDocument.createDocument();
		// The Temp element only hosts the imported root until that root is appended to the new
		// document.
		YFCElement tempElement = newTemplate.createElement("Temp");
		tempElement.importNode(template.getDocumentElement());
		newTemplate.appendChild(tempElement.getFirstChildElement());
		template = newTemplate;

		YFCElement eItem = YCPDomUtils.getElementForPath(pathToItem, template.getDocumentElement());
		if (eItem != null) {
			YFCElement eInvParams = eItem.getChildElement("InventoryParameters");
			if(eInvParams != null && eInvParams.hasAttribute("LotControlFlag")) {
				// Both added attributes hold blank values; they are the two values convertOutput
				// reads to rebuild LotControlFlag.
				eInvParams.setAttribute("TagControlFlag", " ");
				YFCElement eInvTagAttr = eItem.getChildElement("InventoryTagAttributes", true);
				eInvTagAttr.setAttribute("LotNumber", " ");
			}
		}
		return template;
	}


	/**
	 * Runs convertOutput on one XML file used as both output and template, with a null context,
	 * which convertOutput never reads.
	 */
	public static void main(String[] args) {
		YFCDocument outXML = YFCDocument.getDocumentForXMLFile("C:\\getItemListOutput.xml");
		YFCDocument tplXML = YFCDocument.getDocumentForXMLFile("C:\\getItemListOutput.xml");
		System.out.println((new YCMGetItemList50sp2To70sp3()).convertOutput(null, outXML, tplXML, tplXML).getString());
	}

}
