/*
 * List screen for status modification types. Modify stays available with no row selected, in both
 * normal and read-only modes. doModify opens a subscription popup on the whole list model, with
 * form ids taken from the list input or from defaults. The popup registers this object as its
 * listener, so saves and creates return through handleChange. handleChange strips MasterData,
 * records the StatusModificationType count and resets the list with the event element.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

public class YOMPModificationTypeListBehavior extends YCPGenericListBehavior {	   

	/**
	 * Modify works on the whole list model rather than on a row, so it needs no selection.
	 */
	public String[] getNoTableRowSelectedActions() {
		String[] actions = { "btnModify" };
		return actions;
	}
	
	public String[] getReadOnlyNoTableRowSelectedActions() {
        String[] actions = {"btnModify"};
        return actions;
    }
	
	public void handleChange(YCPUIChangeEvent event) {
    YFCElement eventElement = event.getElement();
    if (eventElement != null) {
    		// MasterData is removed before the element becomes the list model.
    		eventElement.removeChild(eventElement.getChildElement("MasterData",true));
        YFCNodeList childList = eventElement.getElementsByTagName("StatusModificationType");
		if(childList != null)  
            eventElement.setAttribute("TotalNumberOfRecords", childList.getLength());
	        // The Reset flag on the list data is set before setModel replaces the model.
	        getListData().getDocumentElement().setAttribute("Reset", true);
	        setModel(eventElement);
	        // The total counts StatusModificationType elements at any depth. For example, four
	        // such elements give a total of 4.
	        setTotalRecords(childList.getLength());
        }
    }
    
    /**
     * Creates go through the same refresh as changes.
     */
    public void handleCreate(YCPUIChangeEvent event) {
	    	handleChange(event);
	    }
    

    public void doModify() {
        YFCElement inElem = getListInputDoc().getDocumentElement();
        YFCElement sRoot = (YFCElement)myForm.getModel();
        setModifyFlagOnAction(sRoot);
        // Defaults apply when the list input lacks the attribute: no SubscriptionPopupFormId gives
        // YCPPM1012, and no SubscriptionFormToOpen gives YCPPM1013. MasterListRootNodeName has no
        // default.
        String subscriptionPopupFormId = inElem.getAttribute("SubscriptionPopupFormId", "YCPPM1012");
        String subscriptionFormToOpen  = inElem.getAttribute("SubscriptionFormToOpen", "YCPPM1013");
        String masterListRootNodeName  = inElem.getAttribute("MasterListRootNodeName");
        openSubscriptionPopup(sRoot, subscriptionPopupFormId, subscriptionFormToOpen, masterListRootNodeName);
     }

    public void btnModifyActionPerformed(ActionEvent ev) throws YFCException {
    	doModify();
     }
    
	/**
	 * The attributes are set on the live model, and the model is also passed as the popup's
	 * UIInputElem.
	 */
	private void openSubscriptionPopup(YFCElement sRoot, String subscriptionPopupFormId, String subscriptionFormToOpen, String masterListRootNodeName) {
        sRoot.setAttribute("SubscriptionFormToOpen", subscriptionFormToOpen);
        sRoot.setAttribute("MasterListRootNodeName", masterListRootNodeName);
        YFCPanel popupSubscriptionList = (YFCPanel)YCPUISystem.getFrame().newForm(subscriptionPopupFormId, sRoot);
        popupSubscriptionList.putClientProperty("UIInputElem", sRoot);
        popupSubscriptionList.putClientProperty("UIChangeListener",this);
        YCPUISystem.getFrame().showDialog(popupSubscriptionList);
    }
}
