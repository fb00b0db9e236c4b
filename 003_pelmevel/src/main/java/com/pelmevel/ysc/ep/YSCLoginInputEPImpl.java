/*
 * Rewrites login input when the GLOBAL_USER rule is Y. Any enterprise code is dropped, a missing
 * LoginID is taken from DisplayUserID, and DisplayUserID is then removed whenever a LoginID is
 * present, so only LoginID identifies the user. For any other rule value the input document is
 * returned untouched.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.sm.server.PLTloginInputExtension;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;

import org.w3c.dom.Document;

public class YSCLoginInputEPImpl implements PLTloginInputExtension {
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCLoginInputEPImpl.class);

	public YSCLoginInputEPImpl() {
	}

	public Document modifyLoginInput(YFSContext oContext, Document inDoc) {
		cat.beginTimer("YSCLoginInputEPImpl.modifyLoginInput");
			
		try
		{
			YFCDataBuf buff = new YFCDataBuf();
			String isGlobalUser = YSCRuleCacheManager.getInstance().getRuleValue(oContext, buff, "GLOBAL_USER", "IS_GLOBAL_USER" );
			YFCDocument yfcDoc = YFCDocument.getDocumentFor(inDoc);
			
			if (YFCCommon.equals("Y", isGlobalUser))
			{  
				if (yfcDoc.getDocumentElement().hasAttribute("EnterpriseCode")) {
					yfcDoc.getDocumentElement().removeAttribute("EnterpriseCode");
				}

				// The copy runs before the removal below, so input holding only DisplayUserID ends
				// up with just a LoginID carrying the same value.
				if (!yfcDoc.getDocumentElement().hasAttribute("LoginID")) {
					if (yfcDoc.getDocumentElement().hasAttribute("DisplayUserID")) {
						yfcDoc.getDocumentElement().setAttribute("LoginID",yfcDoc.getDocumentElement().getAttribute("DisplayUserID"));
					} 
				}
				if((yfcDoc.getDocumentElement().hasAttribute("LoginID")) && (yfcDoc.getDocumentElement().hasAttribute("DisplayUserID"))) {
					yfcDoc.getDocumentElement().removeAttribute("DisplayUserID");
				}
			}
			else
			{
				return inDoc;
			}
			return yfcDoc.getDocument();
		}
		finally
		{
			// Ends the timer on both return paths and on any exception.
			cat.endTimer("YSCLoginInputEPImpl.modifyLoginInput");
		}
	} 
  
}
