/*
 * Edits an item-creation document before passing it to the delegate user exit. When
 * InventoryParameters has TagControlFlag, LotControlFlag becomes N, or Y if tag control is on and
 * LotNumber under InventoryTagAttributes is "02". setDelegate must run first, because
 * validateItemCreation casts the stored delegate. convertTemplate defers to the shared
 * item-template conversion under xml:/Item.
 */
package com.pelmevel.ycm.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.compatibility.ver50.api.YCMGetItemList50sp2To70sp3;
import com.pelmevel.ycm.japi.ue.YCMValidateItemCreationUE;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public class YCMValidateItemCreation55To50sp4
	implements YCPDelegate ,YCPBCUETemplateWrapper , YCMValidateItemCreationUE
{
	Object oChildDelegate;

	@Override
	public void setDelegate(Object delegate) {
		 oChildDelegate = delegate;
	}

	@Override
	public void validateItemCreation(YFSEnvironment oEnv, Document inDoc)
			throws YFSUserExitException {
		
		// A null document skips the rewrite and is still forwarded to the delegate as null.
		if (inDoc != null)
		{				
			YFCDocument doc = YFCDocument.getDocumentFor(inDoc);		
			YFCElement eItem = doc.getDocumentElement();
				
			if(YFCCommon.equals("Item", eItem.getTagName()))
			{
				YFCElement eInvParams = eItem.getChildElement("InventoryParameters");
				
				// Without TagControlFlag the document stays as it came, keeping any LotControlFlag
				// the caller sent.
				if (eInvParams != null && eInvParams.hasAttribute("TagControlFlag"))
				{
					eInvParams.setAttribute("LotControlFlag", "N");
					if (eInvParams.getBooleanAttribute("TagControlFlag"))
					{
						YFCElement eInvTagAttr = eItem.getChildElement("InventoryTagAttributes");
						// Example: TagControlFlag Y and LotNumber "02" give Y. A missing
						// InventoryTagAttributes element leaves N.
						if (eInvTagAttr != null 
								&& YFCObject.equals("02", eInvTagAttr.getAttribute("LotNumber")))
						{
							eInvParams.setAttribute("LotControlFlag", "Y");
						}
					}
				}
			}
			
			// inDoc is swapped for the DOM held by the wrapper, so the delegate sees the
			// LotControlFlag edits.
			inDoc = doc.getDocument();
		}
		
		((YCMValidateItemCreationUE)oChildDelegate).validateItemCreation(oEnv, inDoc);		
	}

	@Override
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument doc) {
		// The caller gets the converted copy returned by convertItemTemplate.
		return YCMGetItemList50sp2To70sp3.convertItemTemplate(doc, "xml:/Item");
	}
	
}
