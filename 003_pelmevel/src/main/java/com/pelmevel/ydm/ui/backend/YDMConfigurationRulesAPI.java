/*
 * Builds the document type list for a module, with two module codes remapped: "SHIP" pools the
 * lists of three fixed application codes, "LOAD" uses one, and any other code goes straight to the
 * parent class. The lists are merged so that the earlier document wins on a repeated DocumentType.
 * The result is then filtered against the base process type.
 */
package com.pelmevel.ydm.ui.backend;

import com.pelmevel.ycp.pm.ui.backend.YCPRuleSetAPI;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;

public class YDMConfigurationRulesAPI extends YCPRuleSetAPI 
{
	@Override
	public YFCDocument getDocumentTypeListForModule(String applCode, String moduleCode, String sBaseProcessType)
	{
		YFCDocument outDoc = null;

		// moduleCode must not be null, since equals is called on it.
		if(moduleCode.equals("SHIP"))
		{			
			YFCDocument omdoutDoc = super.getDocumentTypeListForModule("omd", "", sBaseProcessType);
			YFCDocument omroutDoc = super.getDocumentTypeListForModule("omr", "", sBaseProcessType);
			YFCDocument omsoutDoc = super.getDocumentTypeListForModule("oms", "", sBaseProcessType);

			// Merge order sets precedence: entries from the first list are kept over later ones
			// with the same DocumentType.
			YFCDocument outputDoc = mergeDocuments(omdoutDoc, omroutDoc);
			outDoc = mergeDocuments(outputDoc, omsoutDoc);					
		}
		else if(moduleCode.equals("LOAD"))
		{
			YFCDocument ydmoutDoc = super.getDocumentTypeListForModule("ydm", "", sBaseProcessType);
			outDoc = ydmoutDoc;										
		}
		else
		{
			outDoc = super.getDocumentTypeListForModule(applCode, moduleCode, sBaseProcessType);
		}
				
		return filterDocumentTypes(outDoc, sBaseProcessType);
	}
	
	private YFCDocument filterDocumentTypes(YFCDocument oDocument, String sBaseProcessType)
	{
		if(!YFCCommon.isVoid(oDocument))
		{
			YFCElement elem = null;		
			
			for(YFCIterable children = oDocument.getDocumentElement().getChildren(); children.hasNext();)
			{
				elem = (YFCElement)children.next();
				
				// Entries for which the parent finds no process type under the base process type
				// are removed.
				if(YFCCommon.isVoid(super.getProcessType(elem.getAttribute("DocumentType"), sBaseProcessType)))
				{
					oDocument.getDocumentElement().removeChild(elem);
				}
			}
		}
		
		return oDocument;
	}
	
	/**
	 * Mutates and returns doc1. Example: doc1 holds A,B and doc2 holds B,C, so doc1 ends as A,B,C.
	 * If doc1 is void, doc2 is returned as is; if both are void, the result is null.
	 */
	private YFCDocument mergeDocuments(YFCDocument doc1, YFCDocument doc2)
	{
		if(!YFCCommon.isVoid(doc1))
		{
			HashMap oMap = prepareDocumentTypeMap(doc1);
			
			if(!YFCCommon.isVoid(doc2))
			{
				for(YFCIterable children = doc2.getDocumentElement().getChildren(); children.hasNext();)
				{
					YFCElement elem = (YFCElement)children.next();
					if(!oMap.containsKey(elem.getAttribute("DocumentType")))
					{
						doc1.getDocumentElement().importNode(elem);
					}	
				}	
			}		
			
			return doc1;
		}
		else if(!YFCCommon.isVoid(doc2))
		{
			return doc2;
		}		
		else 	
			return null;
	}
	
	/**
	 * The map serves only as a set of DocumentType keys; each value equals its key.
	 */
	private HashMap prepareDocumentTypeMap(YFCDocument oDocument)
	{
		HashMap oMap = new HashMap();
		
		if(!YFCCommon.isVoid(oDocument))
		{
			YFCElement elem = null;
			
			for(YFCIterable children = oDocument.getDocumentElement().getChildren(); children.hasNext();)
			{
				elem = (YFCElement)children.next();
				if(!oMap.containsKey(elem.getAttribute("DocumentType")))
				{
					oMap.put(elem.getAttribute("DocumentType"), elem.getAttribute("DocumentType"));
				}
			}
		}
		
		return oMap;
	}
}
