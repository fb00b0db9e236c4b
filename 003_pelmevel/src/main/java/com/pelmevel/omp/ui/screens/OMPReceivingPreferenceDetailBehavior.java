/*
 * Drives the receiving preference detail screen. setDefaults reads the application code from the
 * form's configuration object and shows either the retail or the supply-chain organization fields.
 * It then adds a classification lookup built from MasterData, disabled for a saved preference. The
 * QC-required checkbox handler keeps QCPercentage in step with the box, and hasError adds a 0 to
 * 100 range check after the superclass checks. A private inner class gathers the bindings, lookup
 * search input and grid placement that are handed to the classification factory.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPReceivingPreferenceDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.ycp.ui.screens.util.YCPConfigurationObj;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class OMPReceivingPreferenceDetailBehavior extends YCPDetailsBehavior
{
    /**
     * Set in setDefaults and again in setQCPercentage; isNotValidQCPercentage reads it without
     * setting it.
     */
    OMPReceivingPreferenceDetail myForm = null;
    /**
     * Stays empty unless setDefaults finds a configuration object. An empty code falls into the
     * default retail branch of showRequiredFields.
     */
    String applicationCode = "";
    /**
     * Holds the factory-built lookup that is added to the main panel; it stays null when no
     * classification attribute is configured.
     */
    JComponent classificationComp = null;

    public void init(Object object)
    {
        super.init(object);
    }

    public EventHandler[] getEventHandlers()
    {
        // btnSave goes to the superclass handler. The checkbox is bound to item state changes, so
        // both checking and unchecking call onStateChangedForQCRequired.
        return (new EventHandler[] {
                new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
                new EventHandler("chkQCRequired", "onStateChangedForQCRequired", "item", "itemStateChanged")
        });
    }

    public void onStateChangedForQCRequired(ItemEvent itemevent)
    {
        setQCPercentage();
    }

    public boolean hasError()
    {
        // The QC range check runs only when the superclass reports no error, so at most one of the
        // two reports comes from this call.
        return super.hasError() ? true : isNotValidQCPercentage();
    }

    private void setQCPercentage()
    {
        myForm = (OMPReceivingPreferenceDetail)getForm();
        YFCElement yfcelement = getDetailModelElement();
        // With no detail model, the percentage and the field state are left unchanged.
        if(YFCCommon.isVoid(yfcelement))
        {
            return;
        }
        // Example: unchecking stores 0. Checking on a new preference (no ReceivingPreferenceKey),
        // or on one whose percentage is 0, stores 100. Checking on a saved preference holding 40
        // keeps 40.
        if(!myForm.chkQCRequired.isSelected())
        {
            yfcelement.setAttribute("QCPercentage", "0");
        } else
        if(YFCObject.isVoid(yfcelement.getAttribute("ReceivingPreferenceKey")) || yfcelement.getDoubleAttribute("QCPercentage") == 0.0D)
        {
            yfcelement.setAttribute("QCPercentage", "100");
        }
        // The percentage field is editable only while QC is required.
        myForm.txtQCPercentage.setEnabled(myForm.chkQCRequired.isSelected());
    }

    private boolean isNotValidQCPercentage()
    {
        // Example: with the box checked, 0 and 120 fail and show the between 0 and 100 message,
        // while 0.5 and 100 pass. With the box unchecked the value is forced to 0 and the check
        // passes.
        double dPercentage = getDetailModelElement().getDoubleAttribute("QCPercentage");
        if(myForm.chkQCRequired.isSelected())
        {
            if(dPercentage <= 0.0D || dPercentage > 100D)
            {
                showError(getForm(), YCPScreenUtils.getFormatedString("arg0_must_be_between_arg1", new String[] {
                        myForm.lblQCPercentage.getText(), "0", "100"
                }));
                return true;
            }
        }
        else
            getDetailModelElement().setAttribute("QCPercentage", "0");
        return false;
    }

    public void setDefaults()
    {
        myForm = (OMPReceivingPreferenceDetail)getForm();
        // The configuration object is read from a client property on the form; without it
        // applicationCode keeps its empty default.
        YCPConfigurationObj configObj = (YCPConfigurationObj)myForm.getClientProperty("ConfigurationObject");
        if(configObj != null)
        {
            applicationCode = configObj.getApplicationCode();
        }
        showRequiredFields();
        initClassificationLookup();
    }

    private void showRequiredFields()
        throws YFCException
    {
        boolean showRetFields = false;
        boolean showScFields = false;
        // omr and omd show the Ret fields and oms shows the Sc fields. Any other code, including
        // empty, also shows the Ret fields, so exactly one group is visible.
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

    
	private void initClassificationLookup() {
		YFCElement cMasterElem = getDetailModelElement().getChildElement("MasterData");
		// Adds an empty Categories node under MasterData, which is the node the lookup's list
		// binding points to.
		cMasterElem.createChild("Categories");

		paintClassification();
	}

	private String getClassificationAttribute() {
		// Walks MasterData/ReceivingPreferencePurposes/ClassificationPurpose and returns its
		// AttributeName, or null when ClassificationPurpose is absent.
		YFCElement cPurposeElem = getDetailModelElement().getChildElement("MasterData");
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
	
		// Without a configured attribute, no lookup is built and the plain text field stays
		// visible but read-only.
		if (attribute != null) {
			// The attribute name is stored on the label because the inner class reads it back from
			// the label's client property.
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

			// The component is added with the same constraints that were passed to the factory.
			myForm.pnlReceivingPreferenceMain.add(classificationComp, classificationProp.gridBagConstraints);
			
			String primaryKey = getDetailModelElement().getAttribute("ReceivingPreferenceKey");
			
			// An existing preference keeps its classification
			if(!YFCCommon.isVoid(primaryKey)){
				classificationComp.setEnabled(false);
			}
			
            // The factory component takes the place of the plain text field, which is hidden.
            myForm.txtItemClassification.setVisible(false);
		
		} else
			myForm.txtItemClassification.setEditable(false);
	}

	/**
	 * Holds fixed bindings to ReceivingPreference@ItemClassification and to the MasterData
	 * Categories list, with CategoryID as both code and description, plus lookup input and
	 * placement built for each instance.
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
			// Must run after associatedLabel is set, because it reads the attribute name from that
			// label.
			initAttributes();
		}

		private void initAttributes() {
			classificationAttributeXMLName = (String) associatedLabel.getClientProperty("YFCClassificationAttribute");
			YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
			// StaticAttributes passes the model's CallingOrganizationCode and the classification
			// attribute name to the lookup as fixed search inputs.
			tElm.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));
			tElm.setAttribute("AttributeName",classificationAttributeXMLName);
			gridBagConstraints = getGridBagConstraints();
		}

		private GridBagConstraints getGridBagConstraints() {
			// Places the lookup at column 1, row 2, with 5-pixel bottom and right insets.
			int gridx = 1;
			int gridy = 2;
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
