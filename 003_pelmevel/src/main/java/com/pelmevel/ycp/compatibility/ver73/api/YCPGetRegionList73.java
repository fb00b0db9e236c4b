package com.pelmevel.ycp.compatibility.ver73.api;

import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.api.YSCApiImpl;

import org.w3c.dom.Document;

/**
 * Version 7.3 compatibility wrapper for the getRegionList API.
 */
public class YCPGetRegionList73 extends YCPBCApiSupport
{
    /**
     * Forwards the converted input to the current getRegionList implementation and wraps its DOM
     * result; a null result from the implementation is passed on as null.
     */
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML)
	{
		YSCApiImpl oImpl = new YSCApiImpl();
		Document oDoc = oImpl.getRegionList(oCtx, inXML.getDocument());
		
		if(oDoc != null)
		{
			return YFCDocument.getDocumentFor(oDoc);
		}
	
		return null;
	}
	
	
	/**
	 * @see com.pelmevel.ycp.core.YCPBaseApi#convertInput
	 * Manipulate input XML here
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML)
	{
		// A null input is returned unchanged, so convertInput never fails on missing input.
		if(prevInXML != null)
		{
			YFCElement oElement = prevInXML.getDocumentElement();
				// Only inputs that do not already carry a person info child get one built from
				// root attributes, so an explicit child always wins.
				if(oElement.getChildElement(YFS_Person_InfoDBHome.getInstance().getXMLName()) == null)
					moveAttributesToPersonInfoXMLNode(oElement);
		}

		return prevInXML;
	}
	
	
	/**
	 * Copies ZipCode and Country from the given element into a new person info child element.
	 * @param e
	 */
	private void moveAttributesToPersonInfoXMLNode(YFCElement e)
	{
		if( e != null)
		{
			String sZip = e.getAttribute("ZipCode");
			String sCountry = e.getAttribute("Country");
			
			// The child is created only when at least one of ZipCode or Country has a value; with
			// neither, the element stays unchanged.
			if(!YFCCommon.isVoid(sZip) || !YFCCommon.isVoid(sCountry))
			{
				YFCElement ePI = e.createChild(YFS_Person_InfoDBHome.getInstance().getXMLName());
				// Each attribute is copied only if non-void, so empty values never reach the
				// person info child. The root attributes are left in place.
				if(!YFCCommon.isVoid(sZip))
					ePI.setAttribute("ZipCode",sZip);
				if(!YFCCommon.isVoid(sCountry))
					ePI.setAttribute("Country",sCountry);
			}
		}
	}	
	
	/**
	 * @see com.pelmevel.ycp.core.YCPBaseApi#convertOutput
	 * Manipulate output XML here
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML)
	{
		return apiOutXML;
	}
	
	
	/**
	 * @see com.pelmevel.ycp.core.YCPBaseApi#convertTemplate
	 * Manipulate template XML here
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate)
	{
		return prevTemplate;
	}
	
	/**
	 * Identify the API
	 */
	public String getApiName()
	{
		return "getRegionList";
	}	
}
