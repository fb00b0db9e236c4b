/*
 * Drives a list screen of change requests. The buttons enabled for a row depend on that row's
 * Status. Modify opens a detail dialog. Select and Deselect send a ChangeRequestUser document, and
 * Complete sends a ChangeProject document that nests the request with Status 1200. rootElement
 * holds the list root and supplies CallingOrganizationCode to every input built here, so init must
 * run before any action. After each template action, and on every UI change event, the list is
 * fetched again from the backend and becomes the new model.
 */
package com.pelmevel.ysc.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class YSCChangeRequestListBehavior extends YCPGenericListBehavior implements
        YCPUIChangeListener {

    /**
     * Root of the current list data, and the source of CallingOrganizationCode for every input
     * document. doResetTheModel replaces it.
     */
    YFCElement rootElement = null;

	public void init(Object obj) throws YFCException {
        super.init(obj);
        // Read only after the parent init, so the list data is already loaded.
        rootElement  = (YFCElement) getListData().getDocumentElement();
	}

    
    public void setModifyFlagOnAction(YFCElement elem) {
        elem.setAttribute("ModifyFlag", "N");
    }

    /**
     * Every action is handled in mode 1, whatever its name.
     */
    protected int getMode(String action) {
        return 1;
    }

    /**
     * Each entry binds a named component to a handler by method name, listener type and listener
     * method. A handler name must match a public method exactly, or the event is not delivered.
     */
    public YFCBehavior.EventHandler[] getEventHandlers() {
        return new YFCBehavior.EventHandler[] {
                new YFCBehavior.EventHandler("tblGenericList", "tblGenericListMouseClicked", "mouse",
                        "mouseClicked"),
                new YFCBehavior.EventHandler("btnModify", "btnModifyActionPerformed", "action",
                        "actionPerformed"),
                new YFCBehavior.EventHandler("btnSelect", "btnSelectActionPerformed", "action",
                        "actionPerformed"),
                new YFCBehavior.EventHandler("btnDeselect", "btnDeselectActionPerformed", "action",
                        "actionPerformed"),
                new YFCBehavior.EventHandler("btnComplete", "btnCompleteActionPerformed", "action",
                        "actionPerformed"), };
    }

    /**
     * Modify is always offered. Status "1100" adds Select, and status "1100.50" adds Select,
     * Deselect and Complete. Any other status leaves only Modify, so a row with status "1200" gets
     * just btnModify.
     */
    public String[] getTableRowSelectedActions() {
        ArrayList actions = new ArrayList();
        actions.add("btnModify");
        
        if (YFCCommon.equals(getTableSelectedElement().getAttribute("Status"), 
        					 "1100")) 
        {
        	actions.add("btnSelect");
        } else if (
        		YFCCommon.equals(getTableSelectedElement().getAttribute("Status"), 
					 "1100.50")) 
		{
        	actions.add("btnSelect");
        	actions.add("btnDeselect");
        	actions.add("btnComplete");
        }
        return (String[]) (String[]) actions.toArray(new String[] { });
    }
    
    /**
     * The right-click menu returns the same status-dependent set as row selection.
     */
    public String[] getRightClickActions() {
        String[] actions={"btnModify","btnSelect","btnDeselect", "btnComplete"};
        return getTableRowSelectedActions();
    }

    /**
     * Read-only rows can only be opened with Modify.
     */
    public String[] getReadOnlyTableRowSelectedActions() {
    	String[] actions={"btnModify"};
    	return actions;
	}
    
    /**
     * Marks the selected row with ModifyFlag N and drops its CallingOrganizationCode before
     * opening the form registered as YCPPM851 in a dialog. Nothing happens if the screen manager
     * rejects the Modify action.
     */
    public void doModify() {
        if (!scrnMgr.isActionValid("Modify"))
            return;
        selectedElement = getTableSelectedElement();
        selectedElement.setAttribute("ModifyFlag", "N");
        if (selectedElement.hasAttribute("CallingOrganizationCode")) {
            selectedElement.removeAttribute("CallingOrganizationCode");
        }
        YFCPanel form = newForm("YCPPM851", selectedElement);
        getForm().getFrame().showDialog(form);
    }
    
    public void btnSelectActionPerformed(ActionEvent ev) throws YFCException {
        doSelect();
    }

    public void btnDeselectActionPerformed(ActionEvent ev) throws YFCException {
        doDeselect();
    }

    public void btnCompleteActionPerformed(ActionEvent ev) throws YFCException {
        doComplete();
    }

    /**
     * Select and Deselect differ only in the action name. Both send the same ChangeRequestUser
     * input built from the selected row.
     */
    public void doSelect() {
        if (!scrnMgr.isActionValid("Select"))
            return;
        
        selectedElement = getChangeRequestInputElement(
        				getTableSelectedElement());
        performActionFromTemplate("Select");
    }

    public void doDeselect() {
        if (!scrnMgr.isActionValid("Deselect"))
            return;
        
        selectedElement = getChangeRequestInputElement(
        				getTableSelectedElement());
        performActionFromTemplate("Deselect");
    }

    /**
     * Complete sends a ChangeProject document instead of a ChangeRequestUser document, because the
     * request's status is set through its change project.
     */
    public void doComplete() {
        if (!scrnMgr.isActionValid("Complete"))
            return;
        
        selectedElement = getChangeProjectInputElement(
        				getTableSelectedElement());
        performActionFromTemplate("Complete");
    }
    
    /**
     * Reloading after the parent action lets the list, and so the enabled buttons, show the new
     * status.
     */
    public void performActionFromTemplate(String action) {
        super.performActionFromTemplate(action);
        doResetTheModel();
    }
    
    /**
     * Builds the ChangeRequestUser input from the list root's CallingOrganizationCode and the
     * row's ChangeRequestKey and ChangeProjectKey.
     */
    private YFCElement getChangeRequestInputElement(YFCElement selectedElement) {
        YFCDocument inputDoc = YFCDocument.createDocument(
                "ChangeRequestUser"); 

        inputDoc.getDocumentElement().setAttribute("CallingOrganizationCode",
        		rootElement.getAttribute("CallingOrganizationCode"));
        
        inputDoc.getDocumentElement().setAttribute
        				("ChangeRequestKey", 
        			selectedElement.getAttribute("ChangeRequestKey"));
        
        inputDoc.getDocumentElement().setAttribute
						("ChangeProjectKey", 
					selectedElement.getAttribute("ChangeProjectKey"));
        
        
        return inputDoc.getDocumentElement();
    }
    /**
     * The project key comes from the ChangeProject child of the table's selected row. The request
     * key comes from the element passed in, which doComplete also takes from the selected row.
     */
    private YFCElement getChangeProjectInputElement(YFCElement selectedElement) {
        
        YFCElement cpElem = getTableSelectedElement().
        					getChildElement("ChangeProject");
        YFCDocument inputDoc = YFCDocument.createDocument
        							("ChangeProject");
        
        //Change Project
        inputDoc.getDocumentElement().setAttribute
				("ChangeProjectKey", 
						cpElem.getAttribute
							("ChangeProjectKey"));
        
        inputDoc.getDocumentElement().setAttribute
					("CallingOrganizationCode", 
								rootElement.getAttribute("CallingOrganizationCode"));

        //Change Request Details
        YFCElement crElem = inputDoc.getDocumentElement().
							createChild("ChangeRequestList").
							createChild("ChangeRequest");  
        
        crElem.setAttribute("ChangeRequestKey", 
        			selectedElement.getAttribute("ChangeRequestKey"));
        
        // The nested request is always sent with Status "1200".
        crElem.setAttribute("Status",
        			"1200");
        
        return inputDoc.getDocumentElement();
    }

    /**
     * Handle change.
     * Resets the model so the list is kept up-to-date.
     */
    public void handleChange(YCPUIChangeEvent event) {
        doResetTheModel();
    }

    /**
     * Reloads the change request list into the model.
     */
	private void doResetTheModel() {
		YFCDocument inDoc = YFCDocument.createDocument
									("ChangeRequest");
        YFCElement inElem = inDoc.getDocumentElement();
        
        inElem.setAttribute("CallingOrganizationCode", 
				rootElement.getAttribute("CallingOrganizationCode"));
        
		YFCDocument outDoc =   
            (YFCDocument) YCPUISystem.getFrame().post(
                        "com.pelmevel.ysc.ui.backend.YSCChangeRequestAPI",
                        "getChangeRequestList", inDoc);
		// rootElement first falls back to the form's current model. It is replaced by the fetched
		// list only when the backend returns a document, and that list then becomes the model.
		rootElement = getForm().getModel();
		if (outDoc != null) {
            rootElement = outDoc.getDocumentElement();
            setModel(rootElement);
        }
	}	
    
}
