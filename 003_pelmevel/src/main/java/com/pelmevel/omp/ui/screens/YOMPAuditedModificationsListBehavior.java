/*
 * List screen for audited modifications. The create-new button opens popup form YCPPM1014, telling
 * it to open YCPPM1015 with StatusModificationTypes as the master list root. The popup registers
 * this object as its change listener, so its results come back through handleChange, which
 * replaces the list form's model with the event element.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

public class YOMPAuditedModificationsListBehavior extends YCPGenericListBehavior {

    public void handleChange(YCPUIChangeEvent event) {
        myForm = (YCPGenericList) getForm();
        YFCElement eventElement = event.getElement();
        // A null event element leaves the current model in place.
        if (eventElement != null) {
            myForm.setModel(eventElement);
        }
    }

    public void btnCreateNewActionPerformed(ActionEvent ev) throws YFCException {
        YFCElement sRoot = myForm.getModel();
        openSubscriptionPopup(sRoot, "YCPPM1014", "YCPPM1015", "StatusModificationTypes");
    }

    /**
     * The two attributes are written onto sRoot itself, the form's model, so they remain on the
     * model after the popup closes.
     */
    private void openSubscriptionPopup(YFCElement sRoot, String subscriptionPopupFormId, String subscriptionFormToOpen, String masterListRootNodeName) {
        sRoot.setAttribute("SubscriptionFormToOpen", subscriptionFormToOpen);
        sRoot.setAttribute("MasterListRootNodeName", masterListRootNodeName);
        YFCPanel popupSubscriptionList = (YFCPanel) YCPUISystem.getFrame().newForm(subscriptionPopupFormId, sRoot);
        popupSubscriptionList.putClientProperty("UIInputElem", sRoot);
        popupSubscriptionList.putClientProperty("UIChangeListener", this);
        YCPUISystem.getFrame().showDialog(popupSubscriptionList);
    }


}
