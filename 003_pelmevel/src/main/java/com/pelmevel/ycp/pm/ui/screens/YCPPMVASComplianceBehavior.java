/*
 * Details behavior for the inbound VAS compliance form, driven by whether EnterpriseCode is set.
 * With an enterprise, the service item lookup is enabled and master data is refreshed. Without
 * one, the compliance services and classification purpose lists are emptied. After each refresh,
 * the classification component that was added is removed and rebuilt. It becomes a factory-made
 * lookup when a single classification purpose names an attribute, and otherwise the read-only text
 * field is shown. Saving also requires a RunQuantity.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPPMVASCompliance;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class YCPPMVASComplianceBehavior extends YCPDetailsBehavior {
	YCPPMVASCompliance myForm;
	private boolean loading = true;
	/**
	 * Holds the component that paintClassification added to pnlMain. The flag below records
	 * whether it is on the panel, so afterRefreshMasterData can remove it before painting again.
	 */
	JComponent classificationComp = null;
	private boolean clasifictaionCompAdded = false;
	public void setDefaults() {
		// The form is cached here, so setDefaults must run before afterRefreshMasterData,
		// paintClassification or validateRunQuantity use myForm.
		myForm = (YCPPMVASCompliance) getForm();
		setScreenComponents();
	}

	private void setScreenComponents() {
		if (isEnterpriseSelected()) {
			myForm.lkpComplianceServiceItem.setEnabled(true);	
		} else {
			myForm.lkpComplianceServiceItem.setEnabled(false);
			// Emptying the purposes list leaves no purpose, so paintClassification falls back to
			// the plain text field.
			removeComponentMasterData("InboundVASComplianceClassificationPurposes");
		}
		initClassificationLookup();
	}

	private boolean isEnterpriseSelected() {
		if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("EnterpriseCode")))
			return true;
		else
			return false;
	}

	public void afterRefreshMasterData() {
		// Removing the old component first stops repeated refreshes from stacking classification
		// components on the panel.
		if(clasifictaionCompAdded){
			myForm.pnlMain.remove(classificationComp);
		}
		setScreenComponents();
		if (isEnterpriseSelected()) {
			initLookupComponents(getDetailModelElement());
		}
		
	}

	public void refreshMasterData() {
		if (isEnterpriseSelected()) {
			// create mode
			if (getMode() == 0){
				getDetailModelElement().setAttribute("ItemClassification", "");
				getDetailModelElement().setAttribute("ServiceItemID", "");
			}
			super.refreshMasterData();
		} else {
			// Without an enterprise the base refresh is skipped, and both lists are cleared
			// instead so no stale entries remain.
			removeComponentMasterData("ComplianceServices");
			removeComponentMasterData("InboundVASComplianceClassificationPurposes");
		}
	}

	private void removeComponentMasterData(String nodeName) {
		// The child is removed and recreated empty rather than emptied in place; a child that does
		// not exist is left absent.
		YFCElement listElem = getMasterDataElement().getChildElement(nodeName);
		if (listElem != null) {
			getMasterDataElement().removeChild(listElem);
			getMasterDataElement().createChild(nodeName);
		}
	}

    private void  initClassificationLookup(){
        YFCElement cMasterElem = getDetailModelElement().getChildElement("MasterData");
        cMasterElem.getChildElement("Categories", true);
        paintClassification();
    }

    private String getClassificationAttribute(){
        YFCElement cPurposeElem = getDetailModelElement().getChildElement("MasterData");
        cPurposeElem = cPurposeElem.getChildElement("InboundVASComplianceClassificationPurposes");
        YFCElement cClassificationPurposeElem =null;
        // An attribute name is returned only when there is at most one ClassificationPurpose. If
        // there are two or more, the result is null and the text field is used; one purpose
        // returns its AttributeName.
        if(cPurposeElem.getElementsByTagName("ClassificationPurpose").getLength()<=1)
            cClassificationPurposeElem = cPurposeElem.getChildElement("ClassificationPurpose");
        if( cClassificationPurposeElem != null )
            return (String)cClassificationPurposeElem.
                                   getAttribute("AttributeName");
        return null;
    }

    private void paintClassification()  
    {
            String attribute = getClassificationAttribute();
            JLabel classificationLabel = myForm.lblItemClassification;
            if (attribute != null){
                    myForm.txtClassification.setVisible(false);
            
                    // The constructor of the inner class reads this client property back, so it
                    // must be set before that constructor is called.
                    classificationLabel.putClientProperty("YFCClassificationAttribute", attribute);

                    YCMInnerClassificationAttributes classificationProp = 
                                            new YCMInnerClassificationAttributes(classificationLabel);
                    boolean isClassificationAttrConfiguredForDefn = true ;
                    YCPClassificationAttributeFactory 
                            classfactory = new YCPClassificationAttributeFactory();
                    classificationComp = classfactory.getClassificationDisplayComponent(
                                            isClassificationAttrConfiguredForDefn, 
                                            classificationProp.associatedLabel,
                                            classificationProp.classificationAttributeXMLName, 
                                            classificationProp.nameBinding, 
                                            classificationProp.dataTypeBinding, 
                                            classificationProp.listName,
                                            classificationProp.codeAttribute, 
                                            classificationProp.descriptionAttribute, 
                                            classificationProp.lookupSearchElement,
                                            "false", 
                                            classificationProp.gridBagConstraints, 
                                            "YCM00090" );
                    myForm.pnlMain.add(classificationComp, classificationProp.gridBagConstraints);
                    clasifictaionCompAdded = true;
            }else{
            	// With no single attribute, the plain text field is shown read-only instead.
            	myForm.txtClassification.setVisible(true);
                myForm.txtClassification.setEditable(false);
                clasifictaionCompAdded = false;
            }
    }

    /**
     * Bundles the binding paths, list attributes, search element and layout used to build the
     * classification component; code and description both use CategoryID.
     */
    private class YCMInnerClassificationAttributes{
        private JLabel associatedLabel;
        private String classificationAttributeXMLName;
            
        private String nameBinding = "xml:/InboundVasCompliance@ItemClassification";
        private String dataTypeBinding = "Text-40";
        private String listName = "xml:/InboundVasCompliance/MasterData/Categories@Category";
        private String codeAttribute = "CategoryID";
        private String descriptionAttribute = "CategoryID";
        
        /**
         * Each instance gets its own search element, and initAttributes adds one StaticAttributes
         * child to it.
         */
        private YFCElement lookupSearchElement = YFCDocument.createDocument("SearchElement").getDocumentElement();
        private java.awt.GridBagConstraints gridBagConstraints;
        
        public YCMInnerClassificationAttributes(JLabel lblClassification){
                associatedLabel = lblClassification;
                initAttributes();
                
        }
        
        private void initAttributes(){
                classificationAttributeXMLName = 		(String)associatedLabel.getClientProperty("YFCClassificationAttribute");
                YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
                // The search is scoped by the detail model's EnterpriseCode together with the
                // attribute name read from the label.
                tElm.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("EnterpriseCode"));
                tElm.setAttribute("AttributeName", classificationAttributeXMLName);
                gridBagConstraints = getGridBagConstraints();
        }
        
        private java.awt.GridBagConstraints getGridBagConstraints(){
            int gridx = 1;
            int gridy =1;
            int topInset = 0;
            int leftInset = 0;
            int bottomInset = 5;
            int rightInset = 5;
            // Grid cell 1,1 with zero top and left insets and 5 pixels of bottom and right inset.
            java.awt.GridBagConstraints gridBagConstraints = getGridBagConstraints(gridx, gridy, topInset, leftInset, bottomInset, rightInset);
            return gridBagConstraints;
        }

        private java.awt.GridBagConstraints getGridBagConstraints(int gridx, int gridy, int topInset, int leftInset, int bottomInset,int rightInset){
            java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = gridx;
            gridBagConstraints.gridy = gridy;
            gridBagConstraints.gridwidth = 1;
            // The component is one cell wide and fills that cell horizontally, but with zero
            // weight it gets no extra width from the panel.
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 0.0;
            gridBagConstraints.insets = new Insets(topInset, leftInset, bottomInset, rightInset);

            return gridBagConstraints;
        }

    }

	public boolean hasError() {
		boolean hasError = false;
		hasError = super.hasError();
		// The run quantity check runs only when the base validation passes, so a base error
		// suppresses its message.
		if (!hasError) {
			hasError = validateRunQuantity();
		}
		return hasError;
	}

	private boolean validateRunQuantity() {
		boolean hasError = false;
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute(
				"RunQuantity"))) {
			// A void RunQuantity shows the error on the form and counts as an error; any non-void
			// value passes, zero included.
			showError(myForm, getString("Run_quantity_must_be_specified"));
			hasError = true;
		}
		return hasError;
	}
}
