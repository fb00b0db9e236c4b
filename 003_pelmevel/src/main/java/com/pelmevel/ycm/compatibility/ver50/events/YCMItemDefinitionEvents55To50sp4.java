/*
 * Rewrites an item document passed in as a string so that its InventoryParameters element carries
 * a LotControlFlag worked out from TagControlFlag and the LotNumber value under
 * InventoryTagAttributes, then returns the edited document as a string. Templates are handed to
 * the shared item-template conversion under the xml:/Item path.
 */
package com.pelmevel.ycm.compatibility.ver50.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.compatibility.ver50.api.YCMGetItemList50sp2To70sp3;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCMItemDefinitionEvents55To50sp4 
	implements YCPBCEventSupport 
{
	/**
	 * Need to set LotControlFlag
	 */
	public Object convertData(YFSContext ctx, Object inData) 
	{
		YFCDocument doc = YFCDocument.getDocumentFor((String) inData);
		// When the string yields no document, null is returned rather than an empty string.
		if (doc == null)
		{
			return null;
		}
	
		YFCElement eItem = doc.getDocumentElement();
		
		if (YFCCommon.equals("Item", eItem.getTagName()))
		{
			YFCElement eInvParams = eItem.getChildElement("InventoryParameters");
			
			if (eInvParams != null && eInvParams.hasAttribute("TagControlFlag"))
			{
				eInvParams.setAttribute("LotControlFlag", "N");
				if (eInvParams.getBooleanAttribute("TagControlFlag"))
				{
					YFCElement eInvTagAttr = eItem.getChildElement("InventoryTagAttributes");
					if (eInvTagAttr != null 
							&& YFCObject.equals("02", eInvTagAttr.getAttribute("LotNumber")))
					{
						eInvParams.setAttribute("LotControlFlag", "Y");
					}
				}
			}
		}
		
		return doc.getString();
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) 
	{
		inDoc = YCMGetItemList50sp2To70sp3.convertItemTemplate(inDoc, "xml:/Item");
		
		return inDoc;
	}
	
}
