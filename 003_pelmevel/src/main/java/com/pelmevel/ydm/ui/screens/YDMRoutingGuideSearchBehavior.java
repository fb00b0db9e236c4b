/*
 * When the model holds a ScacAndServiceKey, the routing guide search asks a backend API for the
 * matching Scac and CarrierServiceCode and writes them into the model before the parent search
 * runs. Afterwards, and after a reset, both attributes are set to empty again, so they carry
 * values only during the search call.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.ydm.ui.screens.forms.YDMRoutingGuideDtlTab2;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionEvent;

public class YDMRoutingGuideSearchBehavior extends YCPSearchBehavior {
    private YDMRoutingGuideDtlTab2 myForm = null;

    public YDMRoutingGuideSearchBehavior() {
        super();
    }

    public void btnSearchActionPerformed(ActionEvent evt) {
        YFCElement elemModel = (YFCElement) getForm().getModel();
        // Both the ScacAndService child and its key must be present; otherwise the search runs on
        // the model unchanged.
        if(!YFCObject.isVoid(elemModel.getChildElement("ScacAndService")) && !YFCObject.isVoid(elemModel.getChildElement("ScacAndService").getAttribute("ScacAndServiceKey"))) {
            YFCDocument doc = getForm().getFrame().post("com.pelmevel.ydm.uibackend.YDMRoutingGuideAPI", "getScacAndServiceCode", elemModel.getOwnerDocument());
            // A null response leaves Scac and CarrierServiceCode as they were.
            if(doc != null) {
                elemModel.setAttribute("Scac", doc.getDocumentElement().getAttribute("Scac"));
                elemModel.setAttribute("CarrierServiceCode", doc.getDocumentElement().getAttribute("CarrierServiceCode"));
            }
        }
        super.btnSearchActionPerformed(evt);
        blankOutScacAndService(elemModel);
    }

    private void blankOutScacAndService(YFCElement elemModel) {
        elemModel.setAttribute("Scac", "");
        elemModel.setAttribute("CarrierServiceCode", "");
    }

    public void btnResetActionPerformed(ActionEvent evt) {
        super.btnResetActionPerformed(evt);
        YFCElement elemModel = (YFCElement) getForm().getModel();
        blankOutScacAndService(elemModel);
    }

}
