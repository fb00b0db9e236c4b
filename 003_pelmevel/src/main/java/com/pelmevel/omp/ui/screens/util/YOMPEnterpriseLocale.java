package com.pelmevel.omp.ui.screens.util;

import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * This class provides methods to get locale information of an organization.
 * 
 */
public class YOMPEnterpriseLocale {

	/**
	 * This method accepts YFCDocument(Organization) object as an input and returns the Locale using Organization input call.
	 * @param inDoc the Organization input document
	 * @return the Locale document, or null if not found
	 */
	public static YFCDocument getLocaleCode(YFCDocument inDoc)
	{
		// Looks up the organization from inDoc; the Locale is fetched only when the result has a
		// non-empty LocaleCode, otherwise null is returned.
		YFCElement temp = null; 
		
		YFCDocument outDoc = YCPUISystem.getFrame().post("/yantra/entities/Organization/get", "",inDoc);
		if(outDoc != null)
		{
			if(!"".equals(outDoc.getDocumentElement().getAttribute("LocaleCode")))
			{
		    	inDoc = YFCDocument.createDocument("Locale");
				inDoc.getDocumentElement().setAttribute("Localecode", outDoc.getDocumentElement().getAttribute("LocaleCode"));
				temp = inDoc.getDocumentElement().createChild("Template");
				temp = temp.createChild("Locale");
				// Template attributes limit which Locale fields the response carries.
				temp.setAttribute("Localecode", " ");
		    	temp.setAttribute("Currency", " ");
		    	temp.setAttribute("DimensionUom", " ");
		    	temp.setAttribute("VolumeUom", " ");
		    	temp.setAttribute("WeightUom", " ");
		    	temp.setAttribute("DateFormat", " ");
		    	temp.setAttribute("Language", " ");
		    	temp.setAttribute("Country", " ");
		    	outDoc = YCPUISystem.getFrame().post("/yantra/entities/Locale/get", "",inDoc);
			}
		    else
		    {
		       outDoc = null;
		    }
		}
	    return outDoc;
	}
	
	/**
	 * This method accepts a string input(EnterpriseKey) and then a YFCDocument(Organization) input is created and
	 * the organization is fetched; the Locale is then fetched using the response and returned.
	 * 
	 * @param enterpriseKey the organization code
	 * @return the Locale document, or null if not found
	 */
	public static YFCDocument getLocaleCode(String enterpriseKey)
	{
		
		// The template asks only for OrganizationCode and LocaleCode, which is all the Locale
		// lookup below needs.
		YFCElement temp = null;
		YFCDocument inDoc = YFCDocument.createDocument("Organization");
		inDoc.getDocumentElement().setAttribute("OrganizationCode", enterpriseKey);

		temp = inDoc.getDocumentElement().createChild("Template");
		temp = temp.createChild("Organization");
		temp.setAttribute("OrganizationCode", " ");
		temp.setAttribute("LocaleCode", " ");
		
    	YFCDocument outDoc = YCPUISystem.getFrame().post("/yantra/entities/Organization/get", "",inDoc);
    	
    	if(outDoc != null)
    	{
    		// An empty LocaleCode gives null rather than a Locale lookup with a blank code.
    		if(!"".equals(outDoc.getDocumentElement().getAttribute("LocaleCode")))
    		{
    	    	inDoc = YFCDocument.createDocument("Locale");
    			inDoc.getDocumentElement().setAttribute("Localecode", outDoc.getDocumentElement().getAttribute("LocaleCode"));
    			temp = inDoc.getDocumentElement().createChild("Template");
    			temp = temp.createChild("Locale");
    			temp.setAttribute("Localecode", " ");
    	    	temp.setAttribute("Currency", " ");
    	    	temp.setAttribute("DimensionUom", " ");
    	    	temp.setAttribute("VolumeUom", " ");
    	    	temp.setAttribute("WeightUom", " ");
    	    	temp.setAttribute("DateFormat", " ");
    	    	temp.setAttribute("Language", " ");
    	    	temp.setAttribute("Country", " ");
    	    	outDoc = YCPUISystem.getFrame().post("/yantra/entities/Locale/get", "",inDoc);
    		}
    	    else
    	    {
    	       outDoc = null;
    	    }
    	}
		return outDoc;
	}

	/**
	 * Checks whether the given organization is a hub organization.
	 */
	public static boolean isHubOrganization(String OrganizationCode){
		
		YFCElement temp = null;
		YFCDocument inDoc = YFCDocument.createDocument("Organization");
		inDoc.getDocumentElement().setAttribute("OrganizationCode", OrganizationCode);

		temp = inDoc.getDocumentElement().createChild("Template");
		temp = temp.createChild("Organization");
		temp.setAttribute("IsHubOrganization", " ");
		
    	YFCDocument outDoc = YCPUISystem.getFrame().post("/yantra/entities/Organization/get", "",inDoc);
    	
    	if(outDoc != null)
    	{
    		return outDoc.getDocumentElement().getBooleanAttribute("IsHubOrganization", false);
    		
    	}
		return false;
	}


}
