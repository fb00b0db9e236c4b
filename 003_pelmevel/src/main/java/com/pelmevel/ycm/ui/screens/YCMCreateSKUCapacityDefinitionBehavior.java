/*
 * Builds a create screen for a capacity definition whose dynamic part is one classification field.
 * setDefaults adds an empty Categories list under MasterData. It then looks up the classification
 * attribute name under MasterData/ItemClassifications/ClassificationPurpose. If that name is
 * found, it builds a label and a component through YCPClassificationAttributeFactory and places
 * them on pnlCreateSKUCapacity. If no component results, an error pops up and the form closes. The
 * inner class gathers the bindings, lookup element and layout that the factory call needs.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMCreateSKUCapacityDefinition;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class YCMCreateSKUCapacityDefinitionBehavior extends YCPDetailsBehavior {

    YCMCreateSKUCapacityDefinition myForm = null;

    /**
     * Both stay null until paintClassification finds a purpose attribute; classificationComp also
     * marks that painting has been done.
     */
    JLabel classificationLabel = null;
    JComponent classificationComp = null;

    public void setDefaults() {
        myForm = (YCMCreateSKUCapacityDefinition)getForm();
        /* Paint the dynamic classification control and load the data */
        if (classificationComp == null) {
            initClassifications ();
        }
        // Still null here means no ClassificationPurpose was found, so the screen cannot be used
        // and is closed.
        if (classificationComp == null) {
            getForm().getFrame().popupError(getString("Sku_Size_Code_classification_purpose_is_not_defined"));
            getForm().close();
        }
    }

    /**
     * Adds an empty Categories list to the master data and paints
     * the classification field.
     */
    private void initClassifications() {
        // Expects MasterData to be present in the details element.
        YFCElement cMasterElem = detailsElement.getChildElement("MasterData");
        cMasterElem.createChild("Categories");
        paintClassification();
    }

    /**
     * Appends "s" to the tag name, so "ItemClassification" is looked up as
     * MasterData/ItemClassifications, and returns that purpose's AttributeName, or null when no
     * ClassificationPurpose child exists.
     */
    private String getAttribute(String classificationTagName, String purposeType) {
        YFCElement cPurposeElem = detailsElement.getChildElement("MasterData");
        cPurposeElem = cPurposeElem.getChildElement(classificationTagName + "s");
        cPurposeElem = cPurposeElem.getChildElement("ClassificationPurpose");
        if (cPurposeElem != null) {
            return cPurposeElem.getAttribute("AttributeName");
        } else {
            return null;
        }
    }

    private void paintClassification() {
        String attribute = getAttribute("ItemClassification", "SKU_UNIT_SIZE_CODE_CLASS");
        if (attribute != null) {
            // The label shows the localized attribute name and keeps the raw name as a client
            // property, which the inner class reads back as the attribute XML name.
            classificationLabel = new JLabel(getString(attribute));
            classificationLabel.putClientProperty("YFCClassificationAttribute", attribute);
            YCMInnerClassificationAttributes classificationProp = new YCMInnerClassificationAttributes(classificationLabel);
            // Paint the classification
            boolean isClassificationAttrConfiguredForDefn = true;
            YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();
            // The field binds to SkuUnitSizeCode and lists choices from MasterData/Categories, the
            // list added in initClassifications, using CategoryID as both code and description.
            classificationComp = classfactory.getClassificationDisplayComponent(isClassificationAttrConfiguredForDefn, classificationProp.associatedLabel, classificationProp.classificationAttributeXMLName, classificationProp.nameBinding, classificationProp.dataTypeBinding, classificationProp.listName, classificationProp.codeAttribute, classificationProp.descriptionAttribute, classificationProp.lookupSearchElement, "false", classificationProp.gridBagConstraints);
            // Paint the default content
            myForm.pnlCreateSKUCapacity.add(classificationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                     GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
            // The label sits at column 0 and row 0, and the component spans columns 1 and 2 of the
            // same row, stretching horizontally.
            myForm.pnlCreateSKUCapacity.add(classificationComp, classificationProp.gridBagConstraints);
        }
    }

    // ==================== YCMInnerClassificationAttributes ====================
    /**
     * Inner class used for storing properties for sub components of the main
     * field.
     */
    private class YCMInnerClassificationAttributes {

        private JLabel associatedLabel;
        private String classificationAttributeXMLName;
        private String nameBinding = "xml:/CntrCapacityDefn@SkuUnitSizeCode";
        private String dataTypeBinding = "Text-40";
        private String listName = "xml:/CntrCapacityDefn/MasterData/Categories@Category";
        private String codeAttribute = "CategoryID";
        private String descriptionAttribute = "CategoryID";
        /**
         * Each instance builds its own SearchElement root, which initSearchAttributes fills and
         * the factory receives as the lookup search element.
         */
        private YFCElement lookupSearchElement = YFCDocument.createDocument("SearchElement").getDocumentElement();
        private GridBagConstraints gridBagConstraints;

        public YCMInnerClassificationAttributes(JLabel lblClassification) {
            associatedLabel = lblClassification;
            initSearchAttributes();
        }

        /**
         * Must run after associatedLabel is set, since the attribute XML name is read from the
         * label's client property.
         */
        private void initSearchAttributes() {
            classificationAttributeXMLName = 
                    (String) associatedLabel.getClientProperty("YFCClassificationAttribute");

            YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
            // The lookup's CallingOrganizationCode comes from the detail model's OrganizationCode
            // attribute.
            tElm.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("OrganizationCode"));
            tElm.setAttribute("AttributeName", classificationAttributeXMLName);
            gridBagConstraints = getGridBagConstraints();
        }

        private GridBagConstraints getGridBagConstraints() {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 0, 5, 5);
            return gridBagConstraints;
        }
    }
}
