/*
 * Prepares the shipping preference detail screen. setDefaults reads the application code from the
 * form's ConfigurationObject client property. It shows either the Ret or the Sc set of
 * organization and classification lookups, then builds an item classification component. That
 * component is made only when the detail model's
 * MasterData/ShippingPreferencePurposes/ClassificationPurpose gives an AttributeName. The inner
 * class then gathers bindings, a search element and grid placement for
 * YCPClassificationAttributeFactory. The result goes into pnlShippingPreferenceMain in place of
 * the plain text field. myForm and applicationCode are set in setDefaults, and the private helpers
 * depend on them.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPShippingPreferenceDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.ycp.ui.screens.util.YCPConfigurationObj;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class OMPShippingPreferenceDetailBehavior extends YCPDetailsBehavior{

	OMPShippingPreferenceDetail myForm = null;
	/**
	 * Keeps the default empty string when no configuration object is present, and that case falls
	 * into the branch that shows the Ret fields.
	 */
	String applicationCode = "";
	/**
	 * Stays null when no classification attribute is configured.
	 */
	JComponent classificationComp = null;
	
	public OMPShippingPreferenceDetailBehavior() {
		super();
	}
	
	public void init(Object obj) {
		super.init(obj);
	}
	

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPDetailsBehavior#setDefaults()
	 */
	public void setDefaults() {
		myForm = (OMPShippingPreferenceDetail)getForm();
		// The configuration object travels as a client property on the form.
		YCPConfigurationObj configObj = (YCPConfigurationObj)myForm.getClientProperty("ConfigurationObject");
		if(configObj != null){
			applicationCode = configObj.getApplicationCode();
		}
		// Both helpers read myForm, so they must follow the assignment above.
		showRequiredFields();
		initClassificationLookup();
	}
	
	private void showRequiredFields() throws YFCException{

		boolean showRetFields = false;
		boolean showScFields = false;
		// "omr" and "omd" show the Ret fields, and "oms" shows the Sc fields. Any other code,
		// including the empty default, shows the Ret fields. Example: "oms" gives showRetFields
		// false and showScFields true.
		if (YFCObject.equals(applicationCode, "omr") ||
				YFCObject.equals(applicationCode, "omd"))
		{
			showRetFields = true;
		} else if(YFCObject.equals(applicationCode, "oms")){
			showScFields = true;
		}else{
			showRetFields = true;
		}

		// Each label and its lookup share one flag, so exactly one of the two field sets ends up
		// visible.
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
	
	/**This method is used to paint the classification Lookup*/
	private void initClassificationLookup(){
		YFCElement cMasterElem = getDetailModelElement().getChildElement("MasterData");		
		// listName in the inner class points into MasterData/Categories, so that element is
		// created before the component is painted.
		cMasterElem.createChild("Categories");
		paintClassification();
	}
	
	/**Returns the configured classification attribute name taken from
	 * MasterData/ShippingPreferencePurposes/ClassificationPurpose, or null if none is configured.
	 * */
	private String getClassificationAttribute(){
		YFCElement cPurposeElem = getDetailModelElement().getChildElement("MasterData");
		cPurposeElem = cPurposeElem.getChildElement("ShippingPreferencePurposes");
		cPurposeElem = cPurposeElem.getChildElement("ClassificationPurpose");
		// null is returned only when ClassificationPurpose is absent, and in that case
		// paintClassification takes its text-field branch.
		if(cPurposeElem != null){
			return cPurposeElem.getAttribute("AttributeName");
		}
		return null;
	}
	
	//=============== BEGIN : PAINT THE COMPONENT TO CAPTURE CLASSIFICATION ===============//
	/**This method is to paint the classification panel and disable the UI of Item Classification*/
	private void paintClassification(){
		String attribute = getClassificationAttribute();
		JLabel classificationLabel = myForm.lblItemClassification;
		if(attribute != null){
			// The attribute name is passed through this client property, and the inner class reads
			// it back in initAttributes, so it must be set before construction.
			classificationLabel.putClientProperty("YFCClassificationAttribute", attribute);
			YCMInnerClassificationAttributes classificationProp = new YCMInnerClassificationAttributes(classificationLabel);
			boolean isClassificationAttrConfiguredForDefn = true;
			YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();
			classificationComp = classfactory.getClassificationDisplayComponent(isClassificationAttrConfiguredForDefn,
					classificationProp.associatedLabel, 
					classificationProp.classificationAttributeXMLName, 
					classificationProp.nameBinding,
					classificationProp.dataTypeBinding,
					classificationProp.listName, 
					classificationProp.codeAttribute, 
					classificationProp.descriptionAttribute, 
					classificationProp.lookupSearchElement,
					"false",
					classificationProp.gridBagConstraints);	
			
			// Uses the same constraints that were given to the factory, which places the component
			// at column 1, row 2 of the main panel.
			myForm.pnlShippingPreferenceMain.add(classificationComp, classificationProp.gridBagConstraints);

			String primaryKey = getDetailModelElement().getAttribute("ShippingPreferenceKey");
			// A non-void ShippingPreferenceKey marks an existing record, and its classification is
			// locked. A new record keeps the component editable.
			if(!YFCCommon.isVoid(primaryKey))
				classificationComp.setEnabled(false);
			
			/**Hide the Item Classification Text Field*/
			myForm.txtItemClassification.setVisible(false);
		}else{
			// With no attribute configured, no component is built and the text field stays visible
			// but read-only.
			myForm.txtItemClassification.setEnabled(false);
		}
	}
	
	/** This class is responsible for managing all the classification attributes in this class.*/
	private class YCMInnerClassificationAttributes{
		private JLabel associatedLabel;
		private String classificationAttributeXMLName;
		/**
		 * Binds the chosen value to ShippingPreference@ItemClassification.
		 */
		private String nameBinding 	       = "xml:/ShippingPreference@ItemClassification";
		private String dataTypeBinding     = "Text-40";
		private String listName		       = "xml:/ShippingPreference/MasterData/Categories@Category";
		private String codeAttribute	   = "CategoryID";
		/**
		 * Same as codeAttribute, so the category ID serves as both code and description.
		 */
		private String descriptionAttribute = "CategoryID";
		/**
		 * Each instance builds its own fresh SearchElement document.
		 */
		private YFCElement lookupSearchElement = YFCDocument.createDocument("SearchElement").getDocumentElement();
		private GridBagConstraints gridBagConstraints;

		public YCMInnerClassificationAttributes(JLabel lblClassification){
			this.associatedLabel = lblClassification;
			// Runs in the constructor, so the label's client property has to be in place first.
			initAttributes();
		}

		private void initAttributes(){
			classificationAttributeXMLName = (String)this.associatedLabel.getClientProperty("YFCClassificationAttribute");
			// The lookup search carries the calling organization code from the detail model and
			// the attribute name.
			YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
			tElm.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));
			tElm.setAttribute("AttributeName", classificationAttributeXMLName);
			gridBagConstraints = getGridBagConstraints();
		}
		
		private GridBagConstraints getGridBagConstraints(){
			// Column 1, row 2, with insets (0, 0, 5, 5).
			int gridx = 1;
			int gridy = 2;
			
			/** Optional - Specify Top Inset*/
			int topInset = 0;
			
			/** Optional - Specify Left Inset*/
			int leftInset = 0;

			/** Optional - Specify Bottom Inset*/
			int bottomInset = 5;
			
			/** Optional - Specify Right Inset*/
			int rightInset = 5;
			return getGridBagConstraints(gridx, gridy, topInset, leftInset, bottomInset, rightInset);
		}

		/**
		 * The cell spans 2 columns, fills horizontally, and takes extra width through weightx 1.0.
		 */
		private GridBagConstraints getGridBagConstraints(int gridx, int gridy, int topInset, int leftInset, int bottomInset, int rightInset){
			GridBagConstraints gridBagConstraints = new GridBagConstraints();

			gridBagConstraints.gridx = gridx;
			gridBagConstraints.gridy = gridy;

			//Specify the number of columns 2
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;		

			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new java.awt.Insets(topInset,leftInset,bottomInset,rightInset);	
			return gridBagConstraints;
		}
	}
	//=============== END : PAINT THE COMPONENT TO CAPTURE CLASSIFICATION ===============//
	
}
