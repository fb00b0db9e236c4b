/*
 * Shows and edits a list of adapter property elements kept under
 * PrintAdapter/AdapterPropertyXML/Attributes in the list data. init builds an input document from
 * either an element or a map's "Document" entry. It lets the superclass load the list data, swaps
 * in the input's AdapterPropertyXML when one is present, and binds the form to the list root.
 * handleChange, handleCreate and performDeleteFromTemplate all edit the Attributes element reached
 * through the form model's owner document, and they share selectedElement as the current row.
 * updateTableData fills in localized DisplayName values before the table redraws.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YCPAdapterPropertyListBehavior extends YCPGenericListBehavior {
	
	/**
	 * Holds the list data document read right after super.init; rootElement is its root and
	 * becomes the form model.
	 */
	YFCDocument initDoc = null;
	YFCElement rootElement = null;
	YFCElement elemAttributes = null;
	/**
	 * Replaced by the init argument whenever that argument is not an element.
	 */
	private Map inMap = new HashMap();
	
	@Override
	public void init(Object obj) {
		
		YFCDocument listInputDoc;
		// A deep copy is imported into a fresh document, so the caller's element stays in its own
		// document while this one can be searched by tag name.
		if(obj instanceof YFCElement){
			YFCElement elem = (YFCElement)obj;
			listInputDoc = YFCDocument.createDocument();
			YFCElement root = (YFCElement) listInputDoc.importNode(elem, true);
			listInputDoc.appendChild(root);
		}
		else {
			// A null argument fails the instanceof test above, passes this cast, and takes the
			// next branch, which gives an empty document named after the screen entity.
			inMap = (HashMap)obj;
			if(inMap == null){
				listInputDoc = YFCDocument.createDocument(scrnMgr.getEntityName());
			}
			else if(!YFCObject.isNull(inMap.get("Document"))){
				YFCDocument inDoc = (YFCDocument)(inMap.get("Document"));
				listInputDoc = YFCDocument.createDocument();
				YFCElement root = (YFCElement) listInputDoc.importNode(inDoc.getDocumentElement(), true);
				listInputDoc.appendChild(root);
			}
			else{
				listInputDoc = YFCDocument.createDocument(scrnMgr.getEntityName());
			}
		}
		// The superclass gets the original argument, not listInputDoc; listInputDoc only supplies
		// a replacement AdapterPropertyXML.
		super.init(obj);
		initDoc = getListData();
		rootElement = initDoc.getDocumentElement();
		// Only the first PrintAdapter and the first AdapterPropertyXML found are used.
		YFCElement printAdapterEle = (YFCElement) rootElement.getElementsByTagName("PrintAdapter").item(0);
		YFCNode adapterProXML	=	rootElement.getElementsByTagName("AdapterPropertyXML").item(0);
		YFCNode adapterProXMLFromInputDoc	=	 listInputDoc.getElementsByTagName("AdapterPropertyXML").item(0);			
		// When the input carries AdapterPropertyXML, the loaded one is dropped and the input's
		// serialized XML is parsed back under PrintAdapter, so the list shows the caller's
		// properties instead of the stored ones.
		if(!YFCCommon.isVoid(adapterProXMLFromInputDoc)){
			printAdapterEle.removeChild(adapterProXML);				
			printAdapterEle.addXMLToNode(adapterProXMLFromInputDoc.toString());			
		}
		// The handlers below reach Attributes through this model's owner document, which is
		// initDoc.
		getForm().setModel(rootElement);	
	}
	/*
	 * Adds the changed record into the same location
	 * and resets it to the same position in the table scroll panel.
	 */
	public void handleChange(YCPUIChangeEvent event) {		
		// The row index is read before the DOM swap so the same row can be selected again after
		// the table refresh.
		int selectedRowIndex = myForm.tblGenericList.getSelectedRow();		
		YFCPanel sendingForm = event.getForm();		
		YFCElement newRecord = event.getElement();		
		// Both attributes are stripped before the record is copied, so they never land in the
		// adapter property XML.
		newRecord.removeAttribute("ResourceIDForMasterData");
		newRecord.removeAttribute("ModifyFlag");
		YFCElement formElement = (YFCElement)this.myForm.getModel();	
		selectedElement = (YFCElement) sendingForm.getClientProperty("UIInputElem");
		// Only Attribute records are put back into the list; for any other node name the list is
		// unchanged, though selectedElement has already been reassigned above.
		if(YFCObject.equals(newRecord.getNodeName(), "Attribute")){
			YFCElement attributeElem	= 	formElement.getOwnerDocument().getDocumentElement().getChildElement("PrintAdapter")
											.getChildElement("AdapterPropertyXML").getChildElement("Attributes");
			YFCNode importedNewRecord = attributeElem.importNode(newRecord.cloneNode(false));
			// Inserting before the old node and then removing it keeps the edited record at the
			// same position; selectedElement must be a child of Attributes.
			attributeElem.insertBefore(importedNewRecord, selectedElement);
			attributeElem.removeChild(selectedElement);			
			// The sending form now points at the node inside the list, so later edits act on that
			// copy.
			sendingForm.putClientProperty("UIInputElem", importedNewRecord);
			setTotalRecords(0);
			myForm.tblGenericList.changeSelection(selectedRowIndex, 0, false, false);
			// The selection is read back from the table after the refresh rather than reused from
			// the imported node.
			selectedElement = getTableSelectedElement();
		}				
	}
	
	/**
	 * Builds the new record's node, appends it to Attributes, and stores it on the form and as
	 * the selection.
	 */
	public void handleCreate(YCPUIChangeEvent event) {
		YFCPanel sendingForm = (YFCPanel) event.getForm();
		YFCElement newRecord = event.getElement();		
		YFCElement formElement = (YFCElement)this.myForm.getModel();			
		newRecord.removeAttribute("ResourceIDForMasterData");
		newRecord.removeAttribute("ModifyFlag");
		YFCElement attributeElem	= 	formElement.getOwnerDocument().getDocumentElement().getChildElement("PrintAdapter")
										.getChildElement("AdapterPropertyXML").getChildElement("Attributes");
		YFCElement eImport = (YFCElement) attributeElem.importNode(newRecord.cloneNode(false));
		sendingForm.putClientProperty("UIInputElem", eImport);		
		// The new node becomes the selection, so a following delete or change acts on it.
		setTotalRecords(1);
		selectedElement = eImport;
		// The screen manager's follow-up action for CreateNew runs only when one is configured.
		String nextAction = scrnMgr.getNextActionForListAction("CreateNew");
		if(!YFCObject.isVoid(nextAction)) {
			performActionFromTemplate(nextAction);					
		}
	}
	
	 public void performDeleteFromTemplate() {
		 // A missing flag or "N" allows removal, while "Y" shows the error popup; selectedElement
		 // must be a child of Attributes.
		 String sNotDeletable	=	selectedElement.getAttribute("IsNotDeletable");
		if(YFCObject.isNull(sNotDeletable) || sNotDeletable.equals("N")){
			 YFCElement formElement = (YFCElement) this.myForm.getModel();
			 YFCElement attributeElem	= 	formElement.getOwnerDocument().getDocumentElement()
					 						.getChildElement("PrintAdapter").getChildElement("AdapterPropertyXML").getChildElement("Attributes");
			 attributeElem.removeChild(selectedElement);
		 }
		 else{
			 this.getForm().getFrame().popupError(getString("ADAPTER_PROPERTY_LIST_ERROR_MESSAGE"));
		 }
	 }
	 
	 /**
	      * Function that determines the mode from the action.
	      * @param action The action string that is extracted from the Table Row Popup menu
	      * @return The corresponding mode.
	      */

	protected int getMode(String action) {

		// 0 = create, 1 = view, 2 = delete
		int mode = 1;

		// For example, "Delete" gives 2, while "View" or null falls through to 1.
		if (YFCObject.equals(action, "CreateNew")) {

			mode = 0;

		} else if (YFCObject.equals(action, "Delete")) {

			mode = 2;

		} else

			mode = 1;

		return mode;

	}
	
	protected void updateTableData() {
		// Display names are refreshed first, so new or changed rows already carry DisplayName when
		// the superclass redraws the table.
		updateAttributeDisplayName();
		super.updateTableData();
	}
	
	private void updateAttributeDisplayName(){
		YFCElement childElem = null;
		// If AdapterPropertyXML or its Attributes child is missing, nothing is changed.
		YFCElement messageXMLElem = (YFCElement)(getListData().getElementsByTagName("AdapterPropertyXML").item(0));
		if(messageXMLElem!=null){
			YFCElement attribElem =messageXMLElem.getChildElement("Attributes");
			if(attribElem!=null){
				Iterator i=attribElem.getChildren();
				while(i.hasNext()){
					childElem = (YFCElement)i.next();
					// DisplayName is overwritten on every refresh with the localized text looked
					// up by the attribute's Name.
					childElem.setAttribute("DisplayName", getString(childElem.getAttribute("Name")));
				}
			}
		}
	}
		
}
