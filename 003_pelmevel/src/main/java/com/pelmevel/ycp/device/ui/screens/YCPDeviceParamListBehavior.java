/*
 * Builds the editable device-parameter table for one device and reconciles the device's Attributes
 * with the DeviceTypeTemplate found for its DeviceType. Depending on the template's SocketsMode,
 * it drops either DropDirectory or the PrintServerHostName and PrintServerPort entries. init must
 * run first: it builds listInputDoc from an element or a map, runs the parent init, edits the list
 * data and installs it as the form model. handleChange, handleCreate and performDeleteFromTemplate
 * then work on the Attributes element under Device/DeviceParamsXML of the model's document. They
 * share selectedElement and the "UIInputElem" client property with the dialog. updateTableData
 * refreshes each attribute's DisplayName before the parent redraws the table.
 */
package com.pelmevel.ycp.device.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.YFCPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YCPDeviceParamListBehavior extends YCPGenericListBehavior{

	/**
	 * initDoc and rootElement are set in init from the list data; the edit handlers reach
	 * Attributes through the form model's owner document instead.
	 */
	YFCDocument initDoc = null;
	YFCElement rootElement = null;
	YFCElement elemDeviceTypeTemp = null;
	/**
	 * Built in init; its root supplies the DeviceType for the template query and, when the device
	 * has no attributes yet, the attributes copied onto Device.
	 */
	private YFCDocument listInputDoc;
	/**
	 * The template's Attributes element; set only when a DeviceTypeTemplate is returned.
	 */
	YFCElement elemAttributes = null;

	/**
	 * Starts as an empty map and is replaced in init whenever obj is not a YFCElement.
	 */
	private Map inMap = new HashMap();

	@Override
	public void init(Object obj) {
    	// An element input becomes the root of a new document; any other input is treated as a
    	// map.
    	if (obj instanceof YFCElement) {
    		YFCElement elem = (YFCElement)obj;
    		listInputDoc = YFCDocument.createDocument();
        	YFCElement root = listInputDoc.importNode(elem, true);
        	listInputDoc.appendChild(root);

        } else {
        	// A null map, or a map whose "Document" entry is null, falls back to an empty document
        	// named after the screen's entity.
        	inMap = (HashMap)obj;
        	if ( inMap == null ){
        		listInputDoc = YFCDocument.createDocument(scrnMgr.getEntityName());
        	} else if ( !YFCObject.isNull(inMap.get("Document")) ) {
        		YFCDocument inDoc = (YFCDocument)inMap.get("Document");
            	listInputDoc = YFCDocument.createDocument();
            	YFCElement root = listInputDoc.importNode(inDoc.getDocumentElement(), true);
            	listInputDoc.appendChild(root);
       		} else {
        		listInputDoc = YFCDocument.createDocument(scrnMgr.getEntityName());
        	}
        }

    	// getListData below is read only after the parent's init has run.
    	super.init(obj);

    	initDoc = getListData();
    	rootElement = initDoc.getDocumentElement();
    	// Expects Device/DeviceParamsXML/Attributes to be present in the list data.
    	YFCElement elemDeviceParamsXML = rootElement.getChildElement("Device").getChildElement("DeviceParamsXML");
    	YFCElement elemDeviceAttrOld = elemDeviceParamsXML.getChildElement("Attributes");
    	YFCDocument inDocDeviceTypeTemp = YFCDocument.createDocument("DeviceTypeTemplate");
    	// The template is looked up by the DeviceType from the input root, not from the list data.
    	inDocDeviceTypeTemp.getDocumentElement().setAttribute("DeviceType", listInputDoc.getDocumentElement().getAttribute("DeviceType"));

    	//Invoke API to get the Device Type Template
		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/DeviceTypeTemplate/list", "", inDocDeviceTypeTemp);
    	/* Two cases:
    		1. The device has no attributes yet -> the attributes registered in the Device Type Template are used.
    		2. The device already has attributes -> they are filtered by the template's SocketsMode.
    	*/
    	if (!elemDeviceAttrOld.hasChildNodes()){
    		// Case 1 - either source the values from DeviceTypeTemplate or do nothing if this does not exist.
    		if ( outDoc.getDocumentElement().getChildElement("DeviceTypeTemplate") != null ){
    			elemDeviceTypeTemp = outDoc.getDocumentElement().getChildElement("DeviceTypeTemplate");
    			// get Attributes and remove {"DropDirectory" or "PrintServerHostName" and "PrintServerPort"} based on SocketsMode from DeviceTypeTemplate
        		elemAttributes = elemDeviceTypeTemp.getChildElement("DeviceTypeParamsXML").getChildElement("Attributes");
        		String socketsMode = elemAttributes.getAttribute("SocketsMode");

        		// A SocketsMode of "Y" in any case, for example "y", removes only DropDirectory.
        		// Any other non-null value removes PrintServerHostName and PrintServerPort.
        		if (socketsMode.equalsIgnoreCase("Y")) {
        			Iterator it = elemAttributes.getChildren();
    				while(it.hasNext()){
    					  YFCElement attrElem = (YFCElement)it.next();
    					  if (attrElem.getAttribute("Name").equals("DropDirectory")) {
    						  attrElem.getParentElement().removeChild(attrElem);
    					  }
    				}
        		}
    			//Logics for Capability Type as "Drop Directory"
    			else {
    				Iterator it = elemAttributes.getChildren();
    				while(it.hasNext()){
      					  YFCElement attrElem = (YFCElement)it.next();
      					  if (attrElem.getAttribute("Name").equals("PrintServerHostName")) {
      						  attrElem.getParentElement().removeChild(attrElem);
      					  }
      				}

    				// Each name is removed in its own pass, and each pass starts from a fresh
    				// iterator.
    				it = elemAttributes.getChildren();
    				while(it.hasNext()){
      					  YFCElement attrElem = (YFCElement)it.next();
      					  if (attrElem.getAttribute("Name").equals("PrintServerPort")) {
      						  attrElem.getParentElement().removeChild(attrElem);
      					  }
    				}
    			}

        		// The empty device Attributes is replaced by the filtered template Attributes. The
        		// input root's attributes, such as DeviceType, are then set on Device.
        		elemDeviceParamsXML.removeChild(elemDeviceAttrOld);
        		elemDeviceParamsXML.importNode(elemAttributes);
        		rootElement.getChildElement("Device").setAttributes(listInputDoc.getDocumentElement().getAttributes());
    		}
    	} else {
    		// Case 2 - remove the "DropDirectory" / "PrintServerHostName" and "PrintServerPort" attribute from the current values based on SocketsMode.
    		if ( outDoc.getDocumentElement().getChildElement("DeviceTypeTemplate") != null ){
    			elemDeviceTypeTemp = outDoc.getDocumentElement().getChildElement("DeviceTypeTemplate");
        		elemAttributes = elemDeviceTypeTemp.getChildElement("DeviceTypeParamsXML").getChildElement("Attributes");
        		String socketsMode = elemAttributes.getAttribute("SocketsMode");

        		if (socketsMode.equalsIgnoreCase("Y")) {
        			Iterator it = elemDeviceAttrOld.getChildren();
    				while(it.hasNext()){
    					  YFCElement attrElem = (YFCElement)it.next();
    					  if (attrElem.getAttribute("Name").equals("DropDirectory")) {
    						  attrElem.getParentElement().removeChild(attrElem);
    					  }
    				}
    			}
    			//Logics for Capability Type as "Drop Directory"
    			else {
    				Iterator it = elemDeviceAttrOld.getChildren();
    				while(it.hasNext()){
      					  YFCElement attrElem = (YFCElement)it.next();
      					  if (attrElem.getAttribute("Name").equals("PrintServerHostName")) {
      						  attrElem.getParentElement().removeChild(attrElem);
      					  }
      				}

    				it = elemDeviceAttrOld.getChildren();
    				while(it.hasNext()){
      					  YFCElement attrElem = (YFCElement)it.next();
      					  if (attrElem.getAttribute("Name").equals("PrintServerPort")) {
      						  attrElem.getParentElement().removeChild(attrElem);
      					  }
    				}
    			}
    		}
    	}


        // The form model is set only after filtering, so the table starts from the reconciled
        // list.
        getForm().setModel(rootElement);
	}

	public void handleChange(YCPUIChangeEvent event) {
		// The row index is kept so that the same row can be selected again after the table is
		// refreshed below.
		int selectedRowIndex = myForm.tblGenericList.getSelectedRow();

       // Get forms.
       YFCPanel sendingForm= event.getForm();

       // Get element returned from the dialog.
       YFCElement newRecord = event.getElement();
		// These two attributes are stripped so that they are not stored with the parameter.
		newRecord.removeAttribute("ResourceIDForMasterData");
   		newRecord.removeAttribute("ModifyFlag");

       // Get form model.
       YFCElement formElement = myForm.getModel();

		// UIInputElem is the element the dialog edited. The new record is inserted before it and
		// the old one is then removed, so the attribute keeps its position in the list.
		selectedElement = (YFCElement)sendingForm.getClientProperty("UIInputElem");
		// Only records named Attribute are merged; any other node name leaves the model unchanged.
		if ( YFCObject.equals(newRecord.getNodeName(), "Attribute") ) {

			// Replace the edited attribute in place with the record returned from the dialog
			YFCElement attributeElem= formElement.getOwnerDocument().getDocumentElement().getChildElement("Device").getChildElement("DeviceParamsXML").getChildElement("Attributes");
			YFCNode importedNewRecord = attributeElem.importNode(newRecord.cloneNode(false));

			attributeElem.insertBefore(importedNewRecord, selectedElement);
			attributeElem.removeChild(selectedElement);

	       // UIInputElem is pointed at the inserted node so that later edits target it.
	       // selectedElement is then re-read from the restored table selection.
	       sendingForm.putClientProperty("UIInputElem", importedNewRecord);
	       setTotalRecords(0);
	       myForm.tblGenericList.changeSelection(selectedRowIndex, 0, false, false);
	       selectedElement = getTableSelectedElement();

		}



	}
	
   //   Handle create new event
   public void handleCreate(YCPUIChangeEvent event) {

       // Get forms. 
       YFCPanel sendingForm = event.getForm();
       // Get new record element returned from the dialog.
       YFCElement newRecord = event.getElement(); 
       
       // The dialog's new record is stripped of ResourceIDForMasterData and ModifyFlag,
       // shallow-cloned and imported through the Attributes element.
       YFCElement formElement = myForm.getModel();
       newRecord.removeAttribute("ResourceIDForMasterData");
		newRecord.removeAttribute("ModifyFlag");
       
		YFCElement attributeElem= formElement.getOwnerDocument().getDocumentElement().getChildElement("Device").getChildElement("DeviceParamsXML").getChildElement("Attributes");
		YFCElement eImport = (YFCElement)attributeElem.importNode(newRecord.cloneNode(false));
		
		
       // Set as input element for post-dialog processing.  
       sendingForm.putClientProperty("UIInputElem", eImport);
       
       // Set total records, which will update the table.
       setTotalRecords(1);
       
       // The imported element becomes both UIInputElem and the current selection for the follow-up
       // action.
       selectedElement = eImport;
       // Proceed to any other specified processing steps.  
       String nextAction = scrnMgr.getNextActionForListAction("CreateNew");
       // The CreateNew follow-up action runs only when the screen template defines one.
       if(!YFCObject.isVoid(nextAction)) {
           performActionFromTemplate(nextAction);
       }
   }
	
	public void performDeleteFromTemplate(){
		// Deletion is allowed when IsNotDeletable is null or exactly "N". "Y" or any other value
		// shows the localized error popup instead.
		String sNotDeletable = selectedElement.getAttribute("IsNotDeletable");
		if ( YFCObject.isNull(sNotDeletable) || sNotDeletable.equals("N") ) {
       		// This attribute can be deleted
       		// remove element from output
       		YFCElement formElement = myForm.getModel();
    		YFCElement attributeElem= formElement.getOwnerDocument().getDocumentElement().getChildElement("Device").getChildElement("DeviceParamsXML").getChildElement("Attributes");
    		attributeElem.removeChild(selectedElement);        		

       	} else {
       	    getForm().getFrame().popupError(getString("DEVICE_PARAM_LIST_ERROR_MESSAGE"));
       	}

	}
	
	 //decide what got handled for Delete vs. Modify vs. Create
    protected int getMode( String action ) {
        // CreateNew maps to 0 and Delete maps to 2. Every other action, including null, maps to 1.
        int mode = 1;
        
        if( YFCObject.equals(action, "CreateNew") ) {
            mode = 0;
        } else if( YFCObject.equals(action, "Delete") ) {
            mode = 2;
        } else {
            mode = 1;
        }
        
        return mode;
    }
    @Override
    protected void updateTableData(){
    	// Display names are set before the parent refresh so that the table shows them.
    	updateAttributeDisplayName();
    	super.updateTableData();
    }
    
    private void updateAttributeDisplayName() {
    	   YFCElement childElem = null;
    	   // Only the first DeviceParamsXML in the list data is processed; without it, or without
    	   // its Attributes child, nothing changes.
    	   YFCElement messageXMLElem = (YFCElement)getListData().getElementsByTagName("DeviceParamsXML").item(0);            

    	   if(messageXMLElem != null) {                       

    	       YFCElement attribElem = messageXMLElem.getChildElement("Attributes");

    	       if (attribElem != null) {
    	           Iterator i = attribElem.getChildren();

    	           while (i.hasNext()) {
    	               childElem = (YFCElement)i.next();
    	               // DisplayName is the localized string keyed by the attribute's Name, for
    	               // example the string for "PrintServerPort".
    	               childElem.setAttribute("DisplayName", getString(childElem.getAttribute("Name")));

    	           }
    	       }
    	   }
    	}
}
