/*
 * Works with productivity references and types by calling backend APIs through invokeAPI and
 * reshaping their results. listProductivityReference copies stored references for a type and
 * organization into a ProductivityReferenceList element. It then adds a MasterData list of every
 * productivity XML attribute name with its localized text and returns that list as a new document.
 * dissociateTaskType clears a task type's productivity type, and recursiveDelete deletes every
 * productivity type a list call returns. The rootElem and childElemMaster fields are overwritten
 * on each call, so state is shared across calls on one instance.
 */
package com.pelmevel.ycp.productivity.ui.backend;

import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.util.YFSServlet;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.Iterator;
import java.util.Set;

public class ProductivityReferenceServlet extends YFSServlet {
	
	private YFCElement rootElem = null;
	private YFCElement childElemMaster = null;
	/**
	 * Read once per servlet instance. Each name becomes one ProductivityReference entry in the
	 * MasterData; for example, three names give three entries.
	 */
	private Set columnNames = YFS_Productivity.getXMLAttributeNames("ProductivityReferences");
	
	public YFCDocument listProductivityReference(YFCDocument inDoc) {
		rootElem = inDoc.getDocumentElement();
		YFCElement listRefElem = inDoc.getDocumentElement().getChildElement("ProductivityReferenceList",true);
		
		if(rootElem.hasAttribute("ProductivityType"))
		{
			String sProdType = rootElem.getAttribute("ProductivityType");
			String sOrgCode = rootElem.getAttribute("OrganizationCode");
			// When the attribute is present but empty, the API call is skipped and the reference
			// list has no stored entries.
			if (sProdType.length()>0){
			
			YFCDocument listRefInDoc = YFCDocument.createDocument("ProductivityReference");
			YFCElement listRefTempElem = listRefInDoc.getDocumentElement();
			listRefTempElem.setAttribute("ProductivityType",sProdType);
			listRefTempElem.setAttribute("OrganizationCode",sOrgCode);
			YFCDocument listRefOutDoc = invokeAPI("listProductivityReference",listRefInDoc);
			YFCElement listOutElem = listRefOutDoc.getDocumentElement();
			Iterator i = listOutElem.getChildren();
			while (i.hasNext()) {
				YFCElement tempElem = (YFCElement)i.next();
				listRefElem.importNode(tempElem);
			}
			}
		}
		
		// From here rootElem points at the list element inside the input document, so the
		// MasterData built below is also written into the caller's document.
		rootElem = rootElem.getChildElement("ProductivityReferenceList",true);
		childElemMaster = rootElem.getChildElement("MasterData",true);
		
		YFCElement elemReferences = childElemMaster.getChildElement("ProductivityReferences", true);
		Iterator i = columnNames.iterator();
		while(i.hasNext()) {
			String tempColumn = (String)i.next();
			YFCElement elemChildReference = elemReferences.createChild("ProductivityReference");
			elemChildReference.setAttribute("ProductivityReference", tempColumn);
			elemChildReference.setAttribute("ProductivityReferenceDesc", YFSSystem.getString(getLocale(), tempColumn));
		}
		
		YFCDocument outDoc = YFCDocument.createDocument();
		// The list element is deep-copied into a fresh document, so the returned root is
		// ProductivityReferenceList rather than the input's root.
		YFCElement childElem = outDoc.importNode(rootElem,true);
		outDoc.appendChild(childElem);
		return outDoc;
	}
	
	public YFCDocument dissociateTaskType(YFCDocument inDoc)
	{
		// before calling the api to delete the task type
		// dissociate task type from productivity type if associated
		// to make sure that Productivity Type can be deleted
		rootElem = inDoc.getDocumentElement();
		if(rootElem.hasAttribute("TaskTypeKey"))
		{
			rootElem.setAttribute("ProductivityType","");
			YFCDocument outDoc = invokeAPI("modifyTaskType",inDoc);
			return outDoc;
		}
		// Without a TaskTypeKey the input comes back unchanged and no API is called.
		return inDoc;
	}
	
	public void recursiveDelete(YFCDocument inDoc) {
		YFCElement eProductivityType = YFCDocument.createDocument("ProductivityType").getDocumentElement();
		eProductivityType.setAttribute("ProductivityType",inDoc.getDocumentElement().getAttribute("ProductivityType"));
		eProductivityType.setAttribute("OrganizationCode", inDoc.getDocumentElement().getAttribute("OrganizationCode"));
		YFCDocument listProductivityType = invokeAPI("listProductivityType", eProductivityType.getOwnerDocument());
		
		// Each listed element is re-rooted in its own document and passed to
		// deleteProductivityType, one call per type; an empty list deletes nothing.
		Iterator oIter = listProductivityType.getDocumentElement().getChildren();
		while(oIter.hasNext())
		{
			YFCElement eProdType = (YFCElement)oIter.next();
			YFCDocument inputDoc=YFCDocument.createDocument();
			YFCNode inNode=inputDoc.importNode(eProdType,true);
			inputDoc.appendChild(inNode);	
			invokeAPI("deleteProductivityType",inputDoc);
		}
	}

}
