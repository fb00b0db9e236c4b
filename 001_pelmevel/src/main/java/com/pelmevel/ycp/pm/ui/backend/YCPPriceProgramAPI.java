/*
 * Backend for price programs. delete uses listOrganization to find organizations that hold the
 * program as their default. If any exist it throws YCP0097_50SP3 naming the PriceProgramName;
 * otherwise it calls deletePriceProgram and returns the input.
 */
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YCPPriceProgramAPI extends YCPGenericMasterData{
	/**
	 * Deletes the PriceProgram unless some Organization uses it as its default
	 * @param inDoc
	 * @return	the input document
	 * @throws YFCException
	 */
	public YFCDocument delete(YFCDocument inDoc)throws YFCException
	{
		YFCDocument outDoc=invokeAPI("listOrganization",createOrganizationInput(inDoc));
		if(!YFCObject.isVoid(outDoc)){
			// The match uses PriceProgramKey while the message uses PriceProgramName, so the input
			// needs both attributes.
			if(outDoc.getDocumentElement().getChildNodes().getLength()>0){
				throw new YFCException("YCP0097_50SP3", inDoc.getDocumentElement().getAttribute("PriceProgramName") );
			}
		}
		outDoc=invokeAPI("deletePriceProgram",inDoc);
		return inDoc;
	}

	private YFCDocument createOrganizationInput(YFCDocument inDoc)
	{
		YFCDocument outDoc=YFCDocument.createDocument("Organization");
		YFCElement elem=inDoc.getDocumentElement();
		outDoc.getDocumentElement().setAttribute("OrganizationCode",elem.getAttribute("OrganizationCode"));
		// The input's PriceProgramKey is sent as DefaultPriceProgramKey, alongside its
		// OrganizationCode.
		outDoc.getDocumentElement().setAttribute("DefaultPriceProgramKey",elem.getAttribute("PriceProgramKey"));
		return outDoc;
	}
}
