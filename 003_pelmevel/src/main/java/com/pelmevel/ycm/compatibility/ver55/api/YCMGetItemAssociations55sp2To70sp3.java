/*
 * Routes getItemAssociations for older callers. Template, input and output conversions pass their
 * documents through unchanged, and callApi calls a new YCMApiImpl and wraps any non-null result in
 * a YFCDocument.
 */
package com.pelmevel.ycm.compatibility.ver55.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.api.YCMApiImpl;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class YCMGetItemAssociations55sp2To70sp3 
	extends YCPBCApiSupport 
{

	@Override
	public YFCDocument convertTemplate(YFSContext oCtx,YFCDocument prevTemplate) 
	{
		return prevTemplate;
	}

	@Override
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) 
	{
		return prevInXML;
	}

	@Override
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) 
	{
		Document inDoc = null;		
		// A null input is tolerated here: getItemAssociations receives a null DOM instead of the
		// call failing on inXML.
		if (inXML != null) 
		{
			inDoc = inXML.getDocument();
		}

		Document doc = new YCMApiImpl().getItemAssociations(oCtx, inDoc);
		
		// A null answer from the API is returned as null, not wrapped.
		if (doc != null) 
		{
			return YFCDocument.getDocumentFor(doc);
		}

		return null;		
	}

	@Override
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) 
	{
		return apiOutXML;
	}

	@Override
	public String getApiName() 
	{
		return "getItemAssociations";
	}

}
