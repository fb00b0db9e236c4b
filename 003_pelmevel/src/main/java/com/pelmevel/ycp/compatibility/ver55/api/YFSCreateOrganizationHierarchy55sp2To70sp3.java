/*
 * Passes createOrganizationHierarchy calls from the older interface through to the current API
 * without change. The template, input and output hooks return what they are given, and callApi
 * invokes the local API by the name getApiName returns, under the caller's context.
 */
package com.pelmevel.ycp.compatibility.ver55.api;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;

import org.w3c.dom.Document;

/**
 * Input, template and output of createOrganizationHierarchy pass through unchanged; the current API is called by
 * name.
 */
public class YFSCreateOrganizationHierarchy55sp2To70sp3 extends YCPBCApiSupport
{
	@Override
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate)
	{
		return prevTemplate;
	}

	@Override
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML)
	{
		return prevInXML;
	}

	@Override
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML)
	{
		Document outDoc;
		try {
			outDoc = YIFClientFactory.getInstance().getLocalApi().invoke(oCtx, getApiName(), inXML.getDocument());
		} catch (RuntimeException ex) {
			// Runtime exceptions from invoke propagate as thrown, and only checked exceptions are
			// wrapped in YFCException below.
			throw ex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		// A null document from invoke is returned as null rather than wrapped.
		return outDoc == null ? null : YFCDocument.getDocumentFor(outDoc);
	}

	@Override
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML,
			YFCDocument modTemplateXML)
	{
		return apiOutXML;
	}

	@Override
	public String getApiName()
	{
		return "createOrganizationHierarchy";
	}
}
