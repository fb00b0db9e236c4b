/*
 * Backend for payment rule master data. delete asks listOrganization for organizations whose
 * default payment rule is the one given. If any come back it refuses with YCP0083; otherwise it
 * calls deletePaymentRule. getPaymentRuleList wraps listPaymentRule and passes the result to
 * refreshMasterData when the caller supplies ResourceIDForMasterData.
 */
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YCPPaymentRuleAPI extends YCPGenericMasterData{
	/**
	 * Deletes the PaymentRule unless some Organization uses it as its default
	 * @param inDoc
	 * @return	the input document
	 * @throws YFCException
	 */
	public YFCDocument delete(YFCDocument inDoc)throws YFCException
	{
		YFCDocument outDoc=invokeAPI("listOrganization",createOrganizationInput(inDoc));
		if(!YFCObject.isVoid(outDoc)){
			// Any child under the returned list root means an organization still uses this rule as
			// its default, so the delete is blocked.
			if(outDoc.getDocumentElement().getChildNodes().getLength()>0){
				throw new YFCException("YCP0083", inDoc.getDocumentElement().getAttribute("PaymentRuleId") );
			}
		}
		// The delete output is dropped, and the caller gets inDoc back as it was passed in.
		outDoc=invokeAPI("deletePaymentRule",inDoc);
		return inDoc;
	}

	/**
	 * Builds the listOrganization filter from the input's OrganizationCode, with its PaymentRuleId
	 * sent as DefaultPaymentRuleId.
	 */
	private YFCDocument createOrganizationInput(YFCDocument inDoc)
	{
		YFCDocument outDoc=YFCDocument.createDocument("Organization");
		YFCElement elem=inDoc.getDocumentElement();
		outDoc.getDocumentElement().setAttribute("OrganizationCode",elem.getAttribute("OrganizationCode"));
		outDoc.getDocumentElement().setAttribute("DefaultPaymentRuleId",elem.getAttribute("PaymentRuleId"));
		return outDoc;
	}

    public YFCDocument getPaymentRuleList(YFCDocument inDoc)throws YFCException {
        YFCElement inElem = inDoc.getDocumentElement();
        YFCDocument outDoc =  invokeAPI("listPaymentRule", inDoc);
        if(outDoc!= null) {
            YFCElement outElem = outDoc.getDocumentElement();
            // The resource ID is copied onto the output before the refresh, so refreshMasterData
            // finds it on the document it receives.
            if(inElem.hasAttribute("ResourceIDForMasterData")) {
                outElem.setAttribute("ResourceIDForMasterData",inElem.getAttribute("ResourceIDForMasterData"));
                super.refreshMasterData(outDoc);
            }
        }
        return outDoc;
    }
}
