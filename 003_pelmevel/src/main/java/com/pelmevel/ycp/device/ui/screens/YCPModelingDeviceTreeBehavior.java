/*
 * Drives the device-modeling tree, whose nodes are DeviceTypes, DeviceType, DeviceSubType and
 * device leaves. getActionsForTreeElement picks the buttons for the selected node by its node
 * name, and getEventHandlers binds each button name to a handler method here. Each handler copies
 * the selected node's attributes into a new one-element document. It then opens a detail form,
 * runs a template action, or posts a delete and removes the node from the tree model. handleCreate
 * places newly created elements under their matching parent in the tree model and hands the
 * imported copy to the sending form. init must run before any action lookup, because the delete
 * buttons depend on the ModifyFlag of the element it stores.
 */
package com.pelmevel.ycp.device.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPTreeBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;

public class YCPModelingDeviceTreeBehavior extends YCPTreeBehavior
{
    /**
     * Holds the model element passed to init, and its ModifyFlag attribute decides whether delete
     * buttons are offered; while it is null, every lookup except the DeviceTypes node throws
     * NullPointerException.
     */
    YFCElement oModelElem = null;


    @Override
    public void init(Object obj)
    {
        // The cast requires the init argument to be a YFCElement; any other type throws
        // ClassCastException before super.init runs.
        oModelElem = (YFCElement) obj;
        super.init(obj);
    }

    /**
     * Drag and drop is fully disabled: nothing can be dragged or dropped, and no drag-drop update
     * element is produced.
     */
    public boolean nodeCanBeDropped(YFCElement droppedElement, int x, int y)
    {
        return false;
    }

    public boolean nodeCanBeDragged(YFCElement treeElement)
    {
        return false;
    }

    public YFCElement updateDragDropOperation(YFCElement draggedElement, YFCElement droppedIntoElement)
    {
        return null;
    }
    
       /**
        * Returns null, so no action is offered regardless of the selected node.
        */
       public String[] getPersistentTreeActions()
       {
            return null;
       }

    /**
     * Picks button names from the node name alone, in order DeviceTypes, DeviceType,
     * DeviceSubType, then anything else. For example, a DeviceSubType node with ModifyFlag true
     * gets btnCreateNew, btnDeviceSubTypeDetails and btnDeleteDeviceSubType, and with ModifyFlag
     * false the delete button is dropped.
     */
    public String[] getActionsForTreeElement(YFCElement treeNodeElement)
    {
        
        if (treeNodeElement.getNodeName().equals("DeviceTypes"))
        {
            String[] actions =
            { "btnCreateNewDeviceType" };
            return actions;
        }
        else
            if (treeNodeElement.getNodeName().equals("DeviceType"))
            {
                //offer the delete button only when ModifyFlag is set on the model
                if (oModelElem.getBooleanAttribute("ModifyFlag"))
                {
                    String[] actions =
                    { "btnModifyDeviceType","btnCreateNewDeviceSubType", "btnDeleteDeviceType" };
                    return actions;
                }
                else
                {
                    String[] actions =
                    { "btnModifyDeviceType","btnCreateNewDeviceSubType" };
                    return actions;
                }
            }
            else
                if (treeNodeElement.getNodeName().equals("DeviceSubType"))
                {
                	if (oModelElem.getBooleanAttribute("ModifyFlag"))
                    {
                        String[] actions =
                        { "btnCreateNew", "btnDeviceSubTypeDetails", "btnDeleteDeviceSubType" };
                        return actions;
                    }
                    else
                    {
                        String[] actions =
                        { "btnCreateNew", "btnDeviceSubTypeDetails" };
                        return actions;
                    }
                }
                else if (oModelElem.getBooleanAttribute("ModifyFlag"))
                {
                	
                    String[] actions =
                    { "btnModify", "btnSaveAs", "btnDeleteDeviceId" };
                    return actions;
                }
                else
                {
                    String[] actions =
                    { "btnModify", "btnSaveAs" };
                    return actions;
                }
    }

    /**
     * Each entry names a component, the method of this class to invoke, the listener kind and the
     * event method; the second string must match a handler method name exactly for the binding to
     * reach it.
     */
    public YFCBehavior.EventHandler[] getEventHandlers()
    {
        return new YFCBehavior.EventHandler[] { new YFCBehavior.EventHandler("treGenericTree", "treGenericTreeMouseClicked", "mouse", "mouseClicked"), new YFCBehavior.EventHandler("btnCreateNewDeviceType", "btnCreateNewDeviceTypeActionPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnModifyDeviceType", "btnModifyDeviceTypeActionPerformed", "action", "actionPerformed"), new YFCBehavior.EventHandler("btnDeleteDeviceType", "btnDeleteDeviceTypeActionPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnCreateNewDeviceSubType", "btnCreateNewDeviceSubTypeActionPerformed", "action", "actionPerformed"), new YFCBehavior.EventHandler("btnCreateNew", "btnCreateNewActionPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnDeleteDeviceId", "btnDeleteDeviceIdActionPerformed", "action", "actionPerformed"), new YFCBehavior.EventHandler("btnDeleteDeviceSubType","btnDeleteDeviceSubTypeActionPerformed","action","actionPerformed"),
                new YFCBehavior.EventHandler("btnModify", "btnModifyActionPerformed", "action", "actionPerformed"), new YFCBehavior.EventHandler("btnSaveAs", "btnSaveAsActionPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnDeviceSubTypeDetails", "btnDeviceSubTypeDetailsActionPerformed", "action", "actionPerformed") };

    }

    /**
     * A double-click on a node that carries a DeviceId opens detail form YCPDV106 for it; single
     * clicks and nodes without DeviceId do nothing here.
     */
    public void treGenericTreeMouseClicked(MouseEvent ev)
    {
        YFCDocument inDoc=YFCDocument.createDocument("Device");
        YFCElement selectedElement = getSelectedElement();
        // An empty selection returns before any attribute is read, avoiding a NullPointerException
        // on the click.
        if(selectedElement==null)
            return;
        String sSelectedDeviceId = getSelectedElement().getAttribute("DeviceId");
        if (ev.getClickCount()==2 && sSelectedDeviceId!=null)
        {
            inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
            // Show details
            YFCPanel form = getForm().getFrame().newForm("YCPDV106", inDoc.getDocumentElement());
            YCPScreenUtils.showDialog(getForm(), form);
        }
    }

    public void btnCreateNewDeviceTypeActionPerformed(ActionEvent ev)
    {
        // Only the OrganizationCode of the selected node seeds the new DeviceType, and the rest of
        // the creation flow is left to the CreateNewDeviceType template action.
        YFCDocument inDoc=YFCDocument.createDocument("DeviceType");
        getSelectedElement();
        inDoc.getDocumentElement().setAttribute("OrganizationCode", getSelectedElement().getAttribute("OrganizationCode"));
        performActionFromTemplate("CreateNewDeviceType",inDoc.getDocumentElement());
    
    }

    public void btnModifyDeviceTypeActionPerformed(ActionEvent ev)
    {
        YFCDocument inDoc=YFCDocument.createDocument("DeviceType");
        YFCElement selectedElement=getSelectedElement();
        inDoc.getDocumentElement().setAttributes(selectedElement.getAttributes());
        // Opens the device type detail form YCPDV105 modally, with every attribute of the selected
        // node.
        YFCPanel form = getForm().getFrame().newForm("YCPDV105", inDoc.getDocumentElement());
        YCPScreenUtils.showDialog(getForm(), form);
    }

    public void btnCreateNewDeviceSubTypeActionPerformed(ActionEvent ev)
    {
        YFCDocument inDoc=YFCDocument.createDocument("DeviceSubType");
        YFCElement selectedElement=getSelectedElement();
        // The selected node's attribute map is taken before the template action so it can be
        // written back onto the node afterwards.
        Map selectedAttrs = selectedElement.getAttributes();
        inDoc.getDocumentElement().setAttribute("OrganizationCode", getSelectedElement().getAttribute("OrganizationCode"));
        inDoc.getDocumentElement().setAttribute("DeviceType", getSelectedElement().getAttribute("DeviceType"));
        performActionFromTemplate("CreateNewDeviceSubType",inDoc.getDocumentElement());
        getSelectedElement().setAttributes(selectedAttrs);
        // Handing the same document back to setTreeModelDocument makes the tree rebuild from the
        // current model after the creation action.
        setTreeModelDocument(getTreeModelDocument());
    }

    public void btnCreateNewActionPerformed(ActionEvent ev)
    {
        // The screen manager is fetched, but its result is not used.
        getScreenManager();
        YFCDocument inDoc=YFCDocument.createDocument("Device");
        YFCElement selectedElement=getSelectedElement();
        Map selectedAttrs = selectedElement.getAttributes();
        // The new Device is keyed by organization, type and sub-type, all copied from the selected
        // sub-type node.
        inDoc.getDocumentElement().setAttribute("OrganizationCode", getSelectedElement().getAttribute("OrganizationCode"));
        inDoc.getDocumentElement().setAttribute("DeviceType", getSelectedElement().getAttribute("DeviceType"));
        inDoc.getDocumentElement().setAttribute("DeviceSubType", getSelectedElement().getAttribute("DeviceSubType"));
        performActionFromTemplate("CreateNew",inDoc.getDocumentElement());
        getSelectedElement().setAttributes(selectedAttrs);
        setTreeModelDocument(getTreeModelDocument());
    }

    /**
     * Opens the same YCPDV106 form as a double-click, but without the DeviceId check.
     */
    public void btnModifyDeviceIdActionPerformed(ActionEvent ev)
    {
        YFCDocument inDoc=YFCDocument.createDocument("Device");
        inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
        YFCPanel form = getForm().getFrame().newForm("YCPDV106", inDoc.getDocumentElement());
        YCPScreenUtils.showDialog(getForm(), form);
    }

    /**
     * This method shows the details for the device sub type
     * 
     * @param ev
     */
    public void btnDeviceSubTypeDetailsActionPerformed(ActionEvent ev)
    {
        // Copies every attribute of the selected sub-type node, so form YCPDV108 receives its full
        // key data.
        YFCDocument inDoc=YFCDocument.createDocument("DeviceSubType");
        inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
        YFCPanel form = getForm().getFrame().newForm("YCPDV108", inDoc.getDocumentElement());
        YCPScreenUtils.showDialog(getForm(), form);
    }

    public void btnDeleteDeviceTypeActionPerformed(ActionEvent ev)
    {
        // Comparing with the literal "Y" first also treats a missing SystemDefined attribute as
        // not system-defined; system-defined types only show the localized error, and nothing is
        // posted.
        if("Y".equals(getSelectedElement().getAttribute("SystemDefined")))
        {
            getForm().getFrame().popupError(getString("DEVICE_TYPE_ERROR_MESSAGE"));
        }else if(confirmDeleteAction())
        {
            
            YFCDocument inDoc=YFCDocument.createDocument("DeviceType");
            inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
            // The delete is posted to the server before the tree is touched, so the node is
            // removed locally only after the post call returns.
            getForm().getFrame().post("/yantra/entities/DeviceType/delete", "", inDoc);
            YFCElement oParentOfSelectedElem = getSelectedElement().getParentElement();
            YFCElement oSelectedElem = getSelectedElement();
                
            // A node with no parent element cannot be removed directly, so the model is searched
            // for a node with the same DeviceTypeKey instead.
            if (!YFCObject.isVoid(oParentOfSelectedElem))
                {
                    oParentOfSelectedElem.removeChild(oSelectedElem);
                }
                else
                {
                    this.searchAndRemoveFromModel(oSelectedElem, "DeviceType");
                }
        }
    }

    public void btnDeleteDeviceSubTypeActionPerformed(ActionEvent ev)
    {
        // Follows the same flow as the device type delete, but the parent is read before the post
        // rather than after it.
        if("Y".equals(getSelectedElement().getAttribute("SystemDefined")))
        {
            getForm().getFrame().popupError(getString("DEVICE_SUB_TYPE_ERROR_MESSAGE"));
        }else if (confirmDeleteAction())
        {
            
            YFCDocument inDoc=YFCDocument.createDocument("DeviceSubType");
            inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
            YFCElement oParentOfSelectedElem = getSelectedElement().getParentElement();
            getForm().getFrame().post("/yantra/entities/DeviceSubType/delete", "", inDoc);
            YFCElement oSelectedElem = getSelectedElement();
            if (!YFCObject.isVoid(oParentOfSelectedElem))
            {
                oParentOfSelectedElem.removeChild(oSelectedElem);
            }
            else
            {
                this.searchAndRemoveFromModel(oSelectedElem, "DeviceSubType");
            }
        }
    }

    public void btnDeleteDeviceIdActionPerformed(ActionEvent ev)
    {
        // Devices have no SystemDefined check; only the user's confirmation is required before the
        // delete is posted.
        if (confirmDeleteAction())
        {
            YFCDocument inDoc=YFCDocument.createDocument("Device");
            inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
            
            getForm().getFrame().post("/yantra/entities/Device/delete", "", inDoc);
            YFCElement oParentOfSelectedElem = getSelectedElement().getParentElement();
            YFCElement oSelectedElem = getSelectedElement();
            if (!YFCObject.isVoid(oParentOfSelectedElem))
            {
                oParentOfSelectedElem.removeChild(oSelectedElem);
            }
            else
            {
                this.searchAndRemoveFromModel(oSelectedElem, "Device");
            }
        }
    }

    
    /**
     * Hooks creations into the tree. A created DeviceType goes under the tree root, while a
     * DeviceSubType or Device goes under the parent found by getParentMenuGroupElem. The imported
     * copy is stored on the sending form as the UIInputElem client property, and other node names
     * are ignored.
     */
    public void handleCreate(YCPUIChangeEvent event)
    {
        YFCPanel sendingForm = event.getForm();
        YFCElement eImport = null;
        // The tree's model root is the element whose direct children are the DeviceType nodes.
        YFCElement eTreeModelElem = (YFCElement) this.getTree().getModel().getRoot();
        YFCElement createdElement = event.getElement();
        if (createdElement.getNodeName().equals("DeviceType"))
        {
           	// Child elements are stripped so that only the created element itself, without nested
           	// data, is imported into the tree.
           	for (Iterator i = createdElement.getChildren(); i.hasNext();)
            {
                YFCElement elemDeviceTypeChild = (YFCElement) i.next();
                createdElement.removeChild(elemDeviceTypeChild);
            }
            eImport = (YFCElement) eTreeModelElem.importNode(createdElement);
            sendingForm.putClientProperty("UIInputElem", eImport);
        }
        else if (createdElement.getNodeName().equals("DeviceSubType") || createdElement.getNodeName().equals("Device"))
        {
            YFCElement eParentMenuGroupElem=getParentMenuGroupElem(eTreeModelElem,createdElement);
            if(eParentMenuGroupElem!=null)
            {
            	for (Iterator i = createdElement.getChildren(); i.hasNext();)
                {
                    YFCElement elemDeviceSubTypeChild = (YFCElement) i.next();
                    createdElement.removeChild(elemDeviceSubTypeChild);
                }
            	eImport = (YFCElement) eParentMenuGroupElem.importNode(createdElement);
            	sendingForm.putClientProperty("UIInputElem", eImport);
            }
        }
            
    }
    /**
     * Finds where a created element belongs. A DeviceSubType is matched to a root child by its
     * DeviceType attribute. A Device is matched by DeviceType and then by DeviceSubType among that
     * type's children. If several nodes match, the last one wins; if none match, the created
     * element itself is returned. For example, a Device with DeviceType A and DeviceSubType B
     * returns the B sub-type node under type A.
     */
    public YFCElement getParentMenuGroupElem(YFCElement eTreeModelElem,YFCElement createdElement)
    {
        YFCElement elemTemp=createdElement;
        if (createdElement.getNodeName().equals("DeviceSubType"))
        {
      	  String sDeviceType=createdElement.getAttribute("DeviceType");
      
            for (Iterator i = eTreeModelElem.getChildren(); i.hasNext();)
            {
                YFCElement elemDeviceType = (YFCElement) i.next();
                if(sDeviceType.equals(elemDeviceType.getAttribute("DeviceType")))
                {
                	elemTemp=elemDeviceType;
                }
            }
            
        }
        else if (createdElement.getNodeName().equals("Device"))
        {
      	  String sDeviceType=createdElement.getAttribute("DeviceType");
      	  String sDeviceSubType=createdElement.getAttribute("DeviceSubType");
            for (Iterator i = eTreeModelElem.getChildren(); i.hasNext();)
            {
                YFCElement elemDeviceType = (YFCElement) i.next();
                if(sDeviceType.equals(elemDeviceType.getAttribute("DeviceType")))
                {
                	for (Iterator j = elemDeviceType.getChildren(); j.hasNext();)
                    {
                        YFCElement elemDeviceSubType = (YFCElement) j.next();
                        if(sDeviceSubType.equals(elemDeviceSubType.getAttribute("DeviceSubType")))
                        {
                        	elemTemp=elemDeviceSubType;
                        }	
                    }
                }
            }
            
        }
       
        return elemTemp;
    }
    
    /**
     * Calls the backend API for all the saved Devices and updates the treemodel with the latest data.
     */
    private void updateTreeUI()
    {
		
		/*create a doc with Root element Device*/
		YFCDocument inDocAPI=YFCDocument.createDocument("Device");
		// The organization code comes from the current tree model's root, so the refreshed data is
		// requested for the same organization.
		String sOrgCode=getTreeModelDocument().getDocumentElement().getAttribute("OrganizationCode");
		inDocAPI.getDocumentElement().setAttribute("OrganizationCode", sOrgCode );
		// The backend method getDeviceTreeMetaData returns a document whose root children are the
		// device types to show.
		YFCDocument modelDoc=getForm().getFrame().
		   post("com.pelmevel.ycp.device.ui.backend.YCPModelingDeviceAPI", "getDeviceTreeMetaData", inDocAPI);
		
		// now iterate through the getTreeModelDocument() and remove all the elements.
		for (Iterator rootIterator = getTreeModelDocument().getDocumentElement().getChildren();
		   rootIterator.hasNext();)
		{
			// Every existing child of the tree model root is removed before the fresh data is
			// imported, so the tree mirrors the backend result.
			YFCElement oChildElement = (YFCElement) rootIterator.next();
			getTreeModelDocument().getDocumentElement().getChildren();
			getTreeModelDocument().getDocumentElement().removeChild(oChildElement);
		}
		// now add all the elements from the modelDoc to treeModelDoc
		for (Iterator modelIterator = modelDoc.getDocumentElement().getChildren();
					modelIterator.hasNext();)
		{
			YFCElement oChildElement = (YFCElement) modelIterator.next();
			// Each child from the backend is imported into the tree model document, keeping the
			// root element itself in place.
			getTreeModelDocument().getDocumentElement().importNode(oChildElement);
		}
		
    }
    
    /**
     * Removes the deleted node from the treemodel.
     * Searches device types, device sub types and devices for a matching key and removes the match.
     * @param oPassedElem
     * @param sNodeName
     */
    private void searchAndRemoveFromModel(YFCElement oPassedElem, String sNodeName)
    {
        // The key attribute compared at every level is the node name plus "Key"; for example,
        // sNodeName "DeviceSubType" compares DeviceSubTypeKey on types, sub-types and devices
        // alike.
        YFCDocument inDoc=YFCDocument.createDocument(sNodeName);
        YFCElement oSelectedElem = inDoc.getDocumentElement();
        oSelectedElem.setAttributes(oPassedElem.getAttributes());
             
        YFCElement root = getTreeModelDocument().getDocumentElement();
        // These flags stop the outer loops once a match deeper in the tree has been removed.
        boolean bBreakFromOuter = false;
        boolean bBreakFromInner = false;
        for (Iterator i = root.getChildren(); i.hasNext() && !bBreakFromOuter;)
        {
            YFCElement elemDeviceType = (YFCElement) i.next();
            // delete deviceType.
            if (YFCObject.equals(oSelectedElem.getAttribute(sNodeName + "Key"), elemDeviceType.getAttribute(sNodeName + "Key")))
            {
                // A matching device type is removed together with its whole subtree, and the
                // search ends.
                root.removeChild(elemDeviceType);
                break;
            }
            // now dig deep to find devicesubtype
            for (Iterator j = elemDeviceType.getChildren(); j.hasNext() && !bBreakFromInner;)
            {
                YFCElement elemDeviceSubType = (YFCElement) j.next();
                if (YFCObject.equals(oSelectedElem.getAttribute(sNodeName + "Key"), elemDeviceSubType.getAttribute(sNodeName + "Key")))
                {
                    elemDeviceType.removeChild(elemDeviceSubType);
                    bBreakFromOuter = true;
                    break;
                }
                // now dig deep to find Device
                for (Iterator k = elemDeviceSubType.getChildren(); k.hasNext();)
                {
                    YFCElement elemDevice = (YFCElement) k.next();
                    if (YFCObject.equals(oSelectedElem.getAttribute(sNodeName + "Key"), elemDevice.getAttribute(sNodeName + "Key")))
                    {
                        elemDeviceSubType.removeChild(elemDevice);
                        bBreakFromInner = true;
                        bBreakFromOuter = true;
                        break;
                    }
                }
            }
        }
    }
}
