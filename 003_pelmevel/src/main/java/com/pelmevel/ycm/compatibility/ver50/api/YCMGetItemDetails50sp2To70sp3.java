/*
 * Serves getItemDetails for callers that expect LotControlFlag on a single root Item.
 * convertTemplate uses the shared helper in YCMGetItemList50sp2To70sp3 to add TagControlFlag and
 * InventoryTagAttributes/@LotNumber, and callApi runs YCMGetItemDetails55sp2To70sp3. convertOutput
 * then derives LotControlFlag from those two values and strips InventoryTagAttributes again if the
 * caller's template lacked it.
 */
package com.pelmevel.ycm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.compatibility.ver55.api.YCMGetItemDetails55sp2To70sp3;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import org.w3c.dom.Document;

public class YCMGetItemDetails50sp2To70sp3 extends YCPBCApiSupport {


	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return YCMGetItemList50sp2To70sp3.convertItemTemplate(prevTemplate, "xml:/Item");
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		// Output is rewritten in place, and only when its root element is Item.
		if(apiOutXML == null) {
			return null;
		}
		YFCElement eItem = apiOutXML.getDocumentElement();
		if(YFCCommon.equals("Item", eItem.getTagName())) {
			YFCElement eInvParams = eItem.getChildElement("InventoryParameters");
			// LotControlFlag is set only when TagControlFlag is present. It becomes "Y" when
			// TagControlFlag reads true and LotNumber equals "02", and "N" otherwise; for example,
			// a true flag with LotNumber "01" yields "N".
			if(eInvParams != null && eInvParams.hasAttribute("TagControlFlag")) {
				eInvParams.setAttribute("LotControlFlag", "N");
				if(eInvParams.getBooleanAttribute("TagControlFlag")) {
					YFCElement eInvTagAttr = eItem.getChildElement("InventoryTagAttributes");
					if(eInvTagAttr != null && YFCObject.equals("02", eInvTagAttr.getAttribute("LotNumber"))) {
						eInvParams.setAttribute("LotControlFlag", "Y");
					}
				}
			}
			// The check reads the caller's original template, so tag attributes added only by
			// convertTemplate are removed from the result.
			if(YCPDomUtils.getElementForPath("xml:/Item/InventoryTagAttributes", prevTemplateXML.getDocumentElement()) == null) {
				if(eItem.getChildElement("InventoryTagAttributes") != null) {
					eItem.removeChild(eItem.getChildElement("InventoryTagAttributes"));
				}
			}			
		}
		return apiOutXML;
	}


	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}


	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		Document ret = (new YCMGetItemDetails55sp2To70sp3()).execute(oCtx, inXML.getDocument());
		if (ret != null) {
			return YFCDocument.getDocumentFor(ret);
		}
		return null;
	}

	public String getApiName() {
		return "getItemDetails";
	}

}
