/*
 * Handles getItemList for older callers. Template, input and output are returned untouched, and
 * callApi runs the list call on a new YCMApiImpl and wraps the resulting DOM.
 */
package com.pelmevel.ycm.compatibility.ver55.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.api.YCMApiImpl;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class YCMGetItemList55sp2To70sp3
	extends YCPBCApiSupport 
{
	@Override
	public YFCDocument convertTemplate(YFSContext oCtx,
			YFCDocument prevTemplate) 
	{
		return prevTemplate;
	}

	@Override
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) 
	{
		return apiOutXML;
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
		// Calls getDocument on inXML directly, so callApi needs a non-null input.
		Document ret = new YCMApiImpl().getItemList(oCtx, inXML.getDocument());
		// A null list result is passed back as null.
		if (ret != null)
		{
			return YFCDocument.getDocumentFor(ret);
		}
		return null;
	}

	@Override
	public String getApiName() 
	{
		return "getItemList";
	}

}
