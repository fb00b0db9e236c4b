/*
 * Drives the receiving preference search screen. setData reads the application code, shows the
 * retail or supply-chain organization criteria, and adds a classification lookup read from
 * modelDoc. It then lets the superclass load. Finally it rebuilds a Yes/No QueryType list under
 * MasterData of the search model and sets that element back as the model. The classification code
 * works like the detail screen's but reads modelDoc directly, sits at a different grid cell and is
 * never disabled.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPReceivingPreferenceSearch;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.ycp.ui.screens.util.YCPConfigurationObj;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class OMPReceivingPreferenceSearchBehavior extends YCPSearchBehavior
{
    OMPReceivingPreferenceSearch myForm = null;
    /**
     * Empty unless a configuration object is present; an empty code selects the Ret fields.
     */
    String applicationCode = "";
    /**
     * Holds the factory-built lookup in the search criteria panel; it stays null when no
     * classification attribute is configured.
     */
    JComponent classificationComp = null;

    public void setData()
    {
        myForm = (OMPReceivingPreferenceSearch)getForm();
        YCPConfigurationObj configObj = (YCPConfigurationObj)myForm.getClientProperty("ConfigurationObject");
        if(configObj != null)
        {
            applicationCode = configObj.getApplicationCode();
        }
        // The field setup and the classification lookup read modelDoc before super.setData runs.
        // The QueryType list is added after it, to the element returned by getModelForSearch.
        showRequiredFields();
        initClassificationLookup();
        
        super.setData();
        setQueryTypeMasterData();
       
    }

    private void showRequiredFields()
        throws YFCException
    {
        boolean showRetFields = false;
        boolean showScFields = false;
        // omr and omd show the Ret criteria and oms shows the Sc criteria. Any other or empty code
        // falls back to Ret, so exactly one group is visible.
        if(YFCObject.equals(applicationCode, "omr") || YFCObject.equals(applicationCode, "omd"))
            showRetFields = true;
        else
        if(YFCObject.equals(applicationCode, "oms"))
            showScFields = true;
        else
            showRetFields = true;
        myForm.lblRetSellerOrganizationCode.setVisible(showRetFields);
        myForm.lkpRetSellerOrganizationCode.setVisible(showRetFields);
        myForm.lblRetBuyerOrganizationCode.setVisible(showRetFields);
        myForm.lkpRetBuyerOrganizationCode.setVisible(showRetFields);
        myForm.lblRetCustomerClassification.setVisible(showRetFields);
        myForm.lkpRetCustomerClassification.setVisible(showRetFields);
        myForm.lblScBuyerOrganizationCode.setVisible(showScFields);
        myForm.lkpScBuyerOrganizationCode.setVisible(showScFields);
        myForm.lblScSellerOrganizationCode.setVisible(showScFields);
        myForm.lkpScSellerOrganizationCode.setVisible(showScFields);
        myForm.lblScVendorClassification.setVisible(showScFields);
        myForm.lkpScVendorClassification.setVisible(showScFields);
    }

    private void setQueryTypeMasterData()
    {
        YFCElement actionData = getModelForSearch();
        YFCElement masterDataElem = actionData.getChildElement("MasterData");
        // Any existing list is removed before rebuilding, so repeated setData calls leave a single
        // list with two entries: Y with the localized Yes text and N with No.
        YFCElement listElem = masterDataElem.getChildElement("QueryTypeYesNoList");
        if(listElem != null)
            masterDataElem.removeChild(listElem);
        listElem = masterDataElem.createChild("QueryTypeYesNoList");
        YFCElement queryTypeElem = listElem.createChild("QueryType");
        queryTypeElem.setAttribute("QueryType", "Y");
        queryTypeElem.setAttribute("QueryTypeDesc", getString("Yes"));
        queryTypeElem = listElem.createChild("QueryType");
        queryTypeElem.setAttribute("QueryType", "N");
        queryTypeElem.setAttribute("QueryTypeDesc", getString("No"));
        // The edited search element is set back as the screen model, so the new list is part of
        // it.
        setModel(actionData);
    }
    
	private void initClassificationLookup() {
		// Adds an empty Categories node under MasterData, which is the node the lookup's list
		// binding points to.
		YFCElement cMasterElem = modelDoc.getDocumentElement().getChildElement("MasterData");
		cMasterElem.createChild("Categories");

		paintClassification();
	}

	private String getClassificationAttribute() {
		// Returns the AttributeName of
		// MasterData/ReceivingPreferencePurposes/ClassificationPurpose, or null when
		// ClassificationPurpose is absent.
		YFCElement cPurposeElem = modelDoc.getDocumentElement().getChildElement("MasterData");
		cPurposeElem = cPurposeElem.getChildElement("ReceivingPreferencePurposes");
		cPurposeElem = cPurposeElem.getChildElement("ClassificationPurpose");
		if (cPurposeElem != null) {
			return (cPurposeElem.getAttribute("AttributeName"));
		} else
			return (null);
	}

	private void paintClassification() {
		String attribute = getClassificationAttribute();
		

        JLabel classificationLabel = myForm.lblItemClassification;
	
		// Without an attribute, no lookup is added and the plain text field is disabled, not just
		// made read-only as on the detail screen.
		if (attribute != null) {
			// The inner class reads the attribute name back from this label property.
			classificationLabel.putClientProperty("YFCClassificationAttribute", attribute);
			YCMInnerClassificationAttributes classificationProp = new YCMInnerClassificationAttributes(
					classificationLabel);
			 boolean isClassificationAttrConfiguredForDefn = true;

				YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();
				classificationComp = classfactory.getClassificationDisplayComponent(
						isClassificationAttrConfiguredForDefn, classificationProp.associatedLabel, classificationProp.classificationAttributeXMLName,
					classificationProp.nameBinding, classificationProp.dataTypeBinding, classificationProp.listName,
					classificationProp.codeAttribute, classificationProp.descriptionAttribute, classificationProp.lookupSearchElement,
					"false", classificationProp.gridBagConstraints);

			// The lookup goes into the search criteria panel with the constraints the factory
			// received; unlike the detail screen, it is never disabled.
			myForm.pnlReceivingPreferenceSearchCriteria.add(classificationComp, classificationProp.gridBagConstraints);
			
            // The factory component takes the place of the plain text field, which is hidden.
            myForm.txtItemClassification.setVisible(false);
		
		} else
			myForm.txtItemClassification.setEnabled(false);
	}

	/**
	 * Uses the same fixed bindings as the detail screen's inner class, but reads
	 * CallingOrganizationCode from the modelDoc root.
	 */
	private class YCMInnerClassificationAttributes {
		private JLabel associatedLabel;

		private String classificationAttributeXMLName ;

		private String nameBinding = "xml:/ReceivingPreference@ItemClassification";

		private String dataTypeBinding = "Text-40";

		private String listName = "xml:/ReceivingPreference/MasterData/Categories@Category";
		private String codeAttribute = "CategoryID";
		private String descriptionAttribute = "CategoryID";
		/**
		 * Each instance gets its own SearchElement document, so StaticAttributes children never
		 * pile up on a shared element.
		 */
		private YFCElement lookupSearchElement = YFCDocument.createDocument("SearchElement").getDocumentElement();
		private GridBagConstraints gridBagConstraints;

		public YCMInnerClassificationAttributes(JLabel lblClassification) {
			associatedLabel = lblClassification;
			// Must run after associatedLabel is set, because initAttributes reads the attribute
			// name from it.
			initAttributes();
		}

		private void initAttributes() {
			classificationAttributeXMLName = (String) associatedLabel.getClientProperty("YFCClassificationAttribute");
			YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
			// The calling organization and the attribute name become the lookup's fixed search
			// inputs.
			tElm.setAttribute("CallingOrganizationCode", modelDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
			tElm.setAttribute("AttributeName",classificationAttributeXMLName);
			gridBagConstraints = getGridBagConstraints();
		}

		private GridBagConstraints getGridBagConstraints() {
			// Places the lookup at column 3, row 1 of the criteria panel, with 5-pixel bottom and
			// right insets.
			int gridx = 3;
			int gridy = 1;
			int topInset = 0;
			int leftInset = 0;
			int bottomInset = 5;
			int rightInset = 5;
			return (getGridBagConstraints(gridx, gridy, topInset, leftInset, bottomInset, rightInset));
		}

		private GridBagConstraints getGridBagConstraints(int gridx, int gridy, int topInset, int leftInset,
				int bottomInset, int rightInset) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = gridx;
			gridBagConstraints.gridy = gridy;
			// The lookup spans two columns and fills its cell horizontally; weightx 1 lets it take
			// extra horizontal space.
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0f;
			gridBagConstraints.insets = new Insets(topInset, leftInset, bottomInset, rightInset);
			return (gridBagConstraints);
		}

	}

}
