/*
 * Runs a details screen for a sequence header whose detail rows are shown in an embedded list
 * panel. setDefaults reads the detail model and builds that panel from a separate copy of the
 * model's IBASequenceDetailList, with the calling organization code and the starting record total
 * added. beforeSaveActions swaps the model's list for a reworked copy of the panel's model, so it
 * relies on setDefaults having built the panel first.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPIBASequenceHeaderDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPIBASequenceHeaderDtlBehavior extends YCPDetailsBehavior {

    YCPIBASequenceHeaderDtl myForm = null;
    /**
     * Set to true only while setDefaults runs; nothing in this class reads it.
     */
    private boolean loading = false;
    YFCElement modelElement = null;
    private YFCPanel sequenceDetailInnerPanel = null;

    public void setDefaults() {
        loading = true;
        modelElement = getDetailModelElement();
        myForm = (YCPIBASequenceHeaderDtl) getForm();
        
        addInnerPanelSequenceDetailList();
        
	    loading = false;
    }
    
    private void addInnerPanelSequenceDetailList() {
        // Removes any earlier panel so that a repeated setDefaults call leaves a single list on
        // the form.
        if (sequenceDetailInnerPanel != null)
            getForm().remove(sequenceDetailInnerPanel);
        // The list is re-parsed from its string form, so the attributes set below go onto a
        // separate document and not onto the detail model.
        YFCDocument inDoc
                = YFCDocument.getDocumentFor(getDetailModelElement().getChildElement("IBASequenceDetailList", true).toString());
        YFCElement inElem = inDoc.getDocumentElement();
        inElem.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));
        // Keeps the record total as it stood at load time, next to the live TotalNumberOfRecords.
        inElem.setAttribute("InitialTotalNumberOfRecords", inElem.getAttribute("TotalNumberOfRecords"));
        
        sequenceDetailInnerPanel
    		= YCPScreenUtils.addInnerPanelListToForm("YCPPM553", myForm.pnlConditionList, myForm, inDoc);
    }
    
    /**
     * Removes the model's current list, then imports a re-parsed copy of listElem marked
     * Reset="Y".
     */
    private void updateModel(YFCElement modelElem, YFCElement listElem) {
        YFCElement childElem = modelElem.getChildElement("IBASequenceDetailList");
        if (childElem != null) {
            modelElem.removeChild(childElem);
        }
        if (listElem != null) {
            //to ensure Reset attribute is set
            YFCElement newListElem = YFCDocument.getDocumentFor(listElem.toString()).getDocumentElement();
            newListElem.setAttribute("Reset", "Y");
            YFCIterable iter = newListElem.getChildren("IBASequenceDetail");
            while (iter.hasNext()) {
                YFCElement sequenceDtlElem = (YFCElement) iter.next();
                YFCElement conditionElem = sequenceDtlElem.getChildElement("Condition");
                // A row with no IBASequenceDetailKey and with a ConditionID gets that ID as its
                // ConditionKey, so Condition "C1" becomes ConditionKey="C1". The Condition child
                // is then removed from every row.
                if (YFCCommon.isVoid(sequenceDtlElem.getAttribute("IBASequenceDetailKey")) &&
                        !YFCCommon.isVoid(conditionElem.getAttribute("ConditionID"))) {
                    sequenceDtlElem.setAttribute("ConditionKey", conditionElem.getAttribute("ConditionID"));
                }
                sequenceDtlElem.removeChild(conditionElem);
                // When the header has no key yet, each row's detail and header keys are removed.
                if (YFCCommon.isVoid(modelElem.getAttribute("IBASequenceHeaderKey"))) {
                    if (sequenceDtlElem.hasAttribute("IBASequenceDetailKey")) {
                        sequenceDtlElem.removeAttribute("IBASequenceDetailKey");
                    }
                    if (sequenceDtlElem.hasAttribute("IBASequenceHeaderKey")) {
                        sequenceDtlElem.removeAttribute("IBASequenceHeaderKey");
                    }
                }
            }
            modelElem.importNode(newListElem);
        }
    }
    
    public void beforeSaveActions(YFCElement modelElem) {
        // The model is rewritten before the parent's save handling runs, so that handling sees the
        // reworked list.
        updateModel(modelElem, sequenceDetailInnerPanel.getModel());
        super.beforeSaveActions(modelElem);
    }
}
