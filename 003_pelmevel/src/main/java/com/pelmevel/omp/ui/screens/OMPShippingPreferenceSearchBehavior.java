/*
 * Prepares the shipping preference search screen. setData reads the application code from the
 * form's ConfigurationObject client property. It shows either the Ret or the Sc lookups and builds
 * an item classification component, and only after that calls the base setData. The classification
 * attribute name comes from MasterData/ShippingPreferencePurposes/ClassificationPurpose in the
 * inherited modelDoc. When it is present, the inner class gathers bindings, a search element and
 * grid placement for YCPClassificationAttributeFactory. The component is then added to
 * pnlShippingPreferenceSearchCriteria and the plain text field is hidden.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPShippingPreferenceSearch;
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

public class OMPShippingPreferenceSearchBehavior extends YCPSearchBehavior 
{
	OMPShippingPreferenceSearch myForm = null;
	/**
	 * The empty default falls into the branch that shows the Ret fields.
	 */
	String applicationCode = "";
	/**
	 * Remains null when no classification attribute is configured.
	 */
	JComponent classificationComp = null;
	public OMPShippingPreferenceSearchBehavior() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPSearchBehavior#setData()
	 */
	@Override
	public void setData() {
		// Both private helpers read myForm, so the form must be fetched first.
		myForm = (OMPShippingPreferenceSearch)getForm();
		YCPConfigurationObj configObj = (YCPConfigurationObj)myForm.getClientProperty("ConfigurationObject");
		if(configObj != null){
			applicationCode = configObj.getApplicationCode();
		}
		showRequiredFields();
		initClassificationLookup();
		// The base setData runs last, after the lookups are shown or hidden and the classification
		// component is in the panel.
		super.setData();
	}
	
	
	private void showRequiredFields() throws YFCException{

		boolean showRetFields = false;
		boolean showScFields = false;
		// "omr" and "omd" select the Ret fields, and "oms" selects the Sc fields. Any other code,
		// including an empty one, also selects the Ret fields. Example: "omd" gives showRetFields
		// true and showScFields false.
		if (YFCObject.equals(applicationCode, "omr") ||
				YFCObject.equals(applicationCode, "omd"))
		{
			showRetFields = true;
		} else if(YFCObject.equals(applicationCode, "oms")){
			showScFields = true;
		}else{
			showRetFields = true;
		}
		
		// A label and its lookup always share one flag, so one full set is visible and the other
		// hidden.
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
		// Works on the root of modelDoc. The Categories element is created because listName in the
		// inner class points into MasterData/Categories.
		YFCElement cMasterElem = modelDoc.getDocumentElement().getChildElement("MasterData");		
		cMasterElem.createChild("Categories");
		paintClassification();
	}
	
	/**Returns the configured classification attribute name taken from
	 * MasterData/ShippingPreferencePurposes/ClassificationPurpose, or null if none is configured.
	 * */
	private String getClassificationAttribute(){
		YFCElement cPurposeElem = modelDoc.getDocumentElement().getChildElement("MasterData");
		cPurposeElem = cPurposeElem.getChildElement("ShippingPreferencePurposes");
		cPurposeElem = cPurposeElem.getChildElement("ClassificationPurpose");
		// null comes back only when ClassificationPurpose is missing.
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
			// This client property hands the attribute name to the inner class, which reads it in
			// initAttributes.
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
			
			// The component is placed at column 3, row 1 of the search criteria panel, using the
			// constraints also given to the factory.
			myForm.pnlShippingPreferenceSearchCriteria.add(classificationComp, classificationProp.gridBagConstraints);
			
			/**Hide the Item Classification Text Field*/
			myForm.txtItemClassification.setVisible(false);
		}else{
			// No attribute means no component, so the text field stays visible but disabled.
			myForm.txtItemClassification.setEnabled(false);
		}
	}
	
	/** This class is responsible for managing all the classification attributes in this class.*/
	private class YCMInnerClassificationAttributes{
		private JLabel associatedLabel;
		private String classificationAttributeXMLName;
		/**
		 * The selected value is bound to ShippingPreference@ItemClassification.
		 */
		private String nameBinding 	       = "xml:/ShippingPreference@ItemClassification";
		private String dataTypeBinding     = "Text-40";
		private String listName		       = "xml:/ShippingPreference/MasterData/Categories@Category";
		private String codeAttribute	   = "CategoryID";
		/**
		 * Matches codeAttribute, so CategoryID is shown as both code and description.
		 */
		private String descriptionAttribute = "CategoryID";
		/**
		 * A new SearchElement document is created for every instance.
		 */
		private YFCElement lookupSearchElement = YFCDocument.createDocument("SearchElement").getDocumentElement();
		private GridBagConstraints gridBagConstraints;

		public YCMInnerClassificationAttributes(JLabel lblClassification){
			this.associatedLabel = lblClassification;
			// Called from the constructor, so the client property must already be on the label.
			initAttributes();
		}

		private void initAttributes(){
			classificationAttributeXMLName = (String)this.associatedLabel.getClientProperty("YFCClassificationAttribute");
			YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
			// The calling organization code is taken from the modelDoc root.
			tElm.setAttribute("CallingOrganizationCode", modelDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
			tElm.setAttribute("AttributeName", classificationAttributeXMLName);
			gridBagConstraints = getGridBagConstraints();
		}
		
		private GridBagConstraints getGridBagConstraints(){
			// Column 3, row 1, with insets (0, 0, 5, 5).
			int gridx = 3;
			int gridy = 1;
			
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
		 * Spans 2 columns, fills horizontally, and weightx 1.0 gives it the extra width.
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
