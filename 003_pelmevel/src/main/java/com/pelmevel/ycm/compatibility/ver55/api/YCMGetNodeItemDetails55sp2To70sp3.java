/*
 * Serves getNodeItemDetails for older callers. convertInput fills AlternateUOM from
 * TransactionalUOM on the root element, and template and output pass through unchanged. callApi
 * calls a new YCMApiImpl with the input's DOM, or with null, and wraps a non-null reply.
 */
package com.pelmevel.ycm.compatibility.ver55.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.api.YCMApiImpl;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

public class YCMGetNodeItemDetails55sp2To70sp3 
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
		// copy TransactionalUOM to AlternateUOM when AlternateUOM is not given
		if(prevInXML != null)
		{
	  		YFCElement root = prevInXML.getDocumentElement();
	  		// A null document or null root leaves the input untouched.
	  		if(root != null)
	  		{	  			
	  			// Example: a root with TransactionalUOM="EACH" and no AlternateUOM gains
	  			// AlternateUOM="EACH". An AlternateUOM that is already present is never
	  			// overwritten.
	  			if(root.hasAttribute("TransactionalUOM") 
	  					&& !root.hasAttribute("AlternateUOM"))
	  			{	  				
	  				root.setAttribute("AlternateUOM", root.getAttribute("TransactionalUOM"));
	  			}
	  		}
		}
  		
		return prevInXML;
	}

	@Override
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) 
	{
		Document inDoc = null;
		
		// A null inXML sends a null DOM to getNodeItemDetails rather than failing here.
		if (inXML != null) {
			inDoc = inXML.getDocument();
		}
		
		Document doc = new YCMApiImpl().getNodeItemDetails(oCtx, inDoc);
		
		if (doc != null) {
			return YFCDocument.getDocumentFor(doc);
		}
		
		return null;
	}

	@Override
	public String getApiName() 
	{
		return "getNodeItemDetails";
	}

}
