package com.pelmevel.ycp.productivity.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class houses the behaviors for the Productivity Type List Screen
 */

public class YCPProductivityTypeListBehavior extends YCPGenericListBehavior
		implements com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener {

	private YFCDocument listInputDoc;
	/**
	 * Holds the map passed to init when obj is not a YFCElement; it may be null.
	 */
	private Map inMap = new HashMap();

	protected YCPGenericList myForm = null;
	protected com.pelmevel.ycp.ui.screens.YCPUIScreenManager scrnMgr;

	/**
	 * This method executes whenever this screen is loaded.
	 */
	public void init(Object obj) throws YFCException {
		myForm = (YCPGenericList) (Object) getForm();
		scrnMgr = new YCPUIScreenManager(this.getForm());

		// preparing input xml
		if (obj instanceof YFCElement) {
			YFCElement elem = (YFCElement) obj;
			// Node is copied into both organization attributes so the list query is scoped to that
			// node.
			if (elem.hasAttribute("Node")) {
				elem.setAttribute("CallingOrganizationCode", elem
						.getAttribute("Node"));
				elem.setAttribute("OrganizationCode", elem
						.getAttribute("Node"));
			}
			listInputDoc = YFCDocument.createDocument();
			// The element is imported into a new document, so the caller's element is not attached
			// to listInputDoc.
			YFCElement root = (YFCElement) listInputDoc.importNode(elem, true);
			listInputDoc.appendChild(root);
		} else {
			// Any obj that is not a YFCElement is cast to HashMap; another type throws
			// ClassCastException.
			inMap = (HashMap) obj;
			if (inMap == null) {
				// Without input, an empty document named after the screen's entity is used as the
				// list input.
				listInputDoc = YFCDocument.createDocument(scrnMgr
						.getEntityName());
			} else if (!YFCObject.isNull(inMap.get("Document"))) {
				YFCDocument inDoc = (YFCDocument) inMap.get("Document");
				listInputDoc = YFCDocument.createDocument();
				YFCElement root = (YFCElement) listInputDoc.importNode(inDoc
						.getDocumentElement(), true);
				listInputDoc.appendChild(root);
			} else {
				listInputDoc = YFCDocument.createDocument(scrnMgr
						.getEntityName());
			}
		}
		// super.init runs last so listInputDoc is already built when the base class loads the
		// list.
		super.init(obj);
	}
	
	public void btnDeleteActionPerformed(ActionEvent ev) throws YFCException{
		// If no row is selected, selectedElement is null and there is nothing to delete.
		YFCElement selectedElement = getTableSelectedElement();
		if (selectedElement == null) {
			return;
		}
		//create new document
		YFCDocument inDoc = YFCDocument.createDocument("TaskType");
		//add attributes to document
		inDoc.getDocumentElement().setAttribute("OrganizationCode",selectedElement.getAttribute("OrganizationCode"));
		// Task types are matched on organization and productivity type, so only task types of the
		// deleted productivity type are found.
		inDoc.getDocumentElement().setAttribute("ProductivityType",selectedElement.getAttribute("ProductivityType"));
		
		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/TaskType/list","",inDoc);
		//get each child and set productivity type to blank and modify it again
		YFCElement outElem = outDoc.getDocumentElement();
		for (Iterator i = outElem.getChildren();i.hasNext();){
			YFCElement tempElem = (YFCElement)i.next();
			// A single space is written instead of an empty string, so the modify call blanks the
			// productivity type.
			tempElem.setAttribute("ProductivityType"," ");
			//create a new document
			YFCDocument inTempDoc = YFCDocument.createDocument();
			YFCElement childElem = (YFCElement)inTempDoc.importNode(tempElem,true);
			inTempDoc.appendChild(childElem);
			//call the post api
			getForm().getFrame().post("/yantra/entities/TaskType/modify","",inTempDoc);
		}
		// Task types are detached one by one with separate modify posts before the productivity
		// type itself is deleted.
		doDelete();
	}


}
