/*
 * Shows a detail model's inherited attributes in inner panel YCM00971. Each InheritedAttribute
 * gets a localized DisplayName and is copied under a new InventoryRoot element, whose
 * MaximumRecords is set to the number copied. That root is deep-imported into a fresh document,
 * which is handed to the panel.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMInheritedFromClassification;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;

import javax.swing.JPanel;

public class YCMInheritedFromClassificationBehavior extends YCPDetailsBehavior {

    YCMInheritedFromClassification myForm = null;

    public void setDefaults() {
        myForm = (YCMInheritedFromClassification) getForm();

        YFCElement eInheritedAttributes = getDetailModelElement().getChildElement("InheritedAttributes");

        init_inheritedAttrs(eInheritedAttributes);

    }

    private void init_inheritedAttrs(YFCElement root) {
        YFCDocument dInventory = YFCDocument.createDocument("InventoryRoot");
        createFormElement(root, dInventory.getDocumentElement());

        addPanel(dInventory.getDocumentElement(), myForm.pnInheritedAttrs, "YCM00971");
    }

    private void createFormElement(YFCElement root, YFCElement eDestination) {
        int count = 0;

        YFCNodeList nlInheritedAttribute = root.getElementsByTagName("InheritedAttribute");
        for (int i = 0; i < nlInheritedAttribute.getLength(); i++) {
            YFCElement eInheritedAttribute = (YFCElement) nlInheritedAttribute.item(i);

            // localized display name for the inherited attribute
            String displayKey = "CLASSIFICATION_" + eInheritedAttribute.getAttribute("Name");
            eInheritedAttribute.setAttribute("DisplayName", getString(displayKey));

            eDestination.importNode(eInheritedAttribute);
            count++;
        }

        // MaximumRecords equals the number of attributes copied; for example, three
        // InheritedAttribute elements give 3, and none gives 0.
        eDestination.setAttribute("MaximumRecords", count);
    }

    private void addPanel(YFCElement eIn, JPanel jpanelToAdd, String sPanelId) {
        YFCDocument dIn = YFCDocument.createDocument();
        // The element is deep-imported into the new document and appended as its root, because the
        // panel takes a whole document.
        YFCNode eToAppend = dIn.importNode(eIn, true);
        dIn.appendChild(eToAppend);
        YCPScreenUtils.addInnerPanelDetailToForm(sPanelId, jpanelToAdd, myForm, dIn);
    }
}
