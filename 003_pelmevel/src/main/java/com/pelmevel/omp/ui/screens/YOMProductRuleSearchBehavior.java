/*
 * Prepares a sourcing rule search screen according to the item group code held in the model
 * document. setData reads that code and, for PROD, paints up to seven classification fields into
 * the classification panel; for any other code it hides them. It then sets the item lookup's
 * screen ids, copies a matching region schema key from master data onto the model root, and
 * disables the region lookup when no key is present, before calling the superclass. Each
 * classification field is built by an inner helper that reads the attribute name and purpose
 * stored on its label, picks a binding path and grid cell by purpose, and passes these to the
 * classification factory. massageListDoc removes the Region child from the list document after the
 * superclass has handled it.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMProductRuleSearch;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class YOMProductRuleSearchBehavior extends YCPSearchBehavior {

	/**
	 * Assigned by setMyForm at the start of setData; every other method dereferences it, so they
	 * rely on setData having run first.
	 */
	YOMProductRuleSearch myForm = null;
	/**
	 * Read from the model root in setData and shared by the item lookup setup and the region
	 * schema search.
	 */
	private String itemGroupCode=null;
	
	/**
	 * Each field holds the component painted for one classification slot, or null when that
	 * purpose has no attribute configured; initClassifications hides the panel only when all seven
	 * are null.
	 */
	JComponent classificationComp = null;
	JComponent classificationComp2 = null;
	JComponent classificationComp3 = null;
	JComponent classificationComp4 = null;
	JComponent classificationComp5 = null;
	JComponent classificationComp6 = null;
	JComponent classificationComp7 = null;
	
	
    /**
     * Names of the master data children, one per classification slot. The same strings select the
     * binding and grid cell in the inner class, where purposes 1 to 6 are matched exactly and any
     * other value falls into the slot 7 branch.
     */
    private static String CLASSIFICATION_PURPOSE1="SourcingClassificationPurposes";
    private static String CLASSIFICATION_PURPOSE2="SourcingClassificationPurpose2s";
    private static String CLASSIFICATION_PURPOSE3="SourcingClassificationPurpose3s";
    private static String CLASSIFICATION_PURPOSE4="SourcingClassificationPurpose4s";
    private static String CLASSIFICATION_PURPOSE5="SourcingClassificationPurpose5s";
    private static String CLASSIFICATION_PURPOSE6="SourcingClassificationPurpose6s";
    private static String CLASSIFICATION_PURPOSE7="SourcingClassificationPurpose7s";
    

    /**
     * Sets up the form for the item group code of the model: classification
     * attributes are painted only for products, other item groups hide them.
     */
	@Override	
	public void setData(){
		// set the form
		setMyForm();
		
		itemGroupCode = modelDoc.getDocumentElement().getAttribute("ItemGroupCode");
		// Only products show classification fields; every other item group goes to the hiding
		// branch.
		if(itemGroupCode.equals("PROD")) 
			initClassifications();
		else {	
		   // hide the item ID fields only for digital sourcing rule
	       if (itemGroupCode.equals("DS")) {	
			    // Digital sourcing rules also lose the item ID label, lookup and combo, on top of
			    // the classification fields.
			    myForm.lblItemID.setVisible(false);
				myForm.lkpItemID.setVisible(false);
				myForm.cmbItemID.setVisible(false);
	       }	
			myForm.lblItemClassification.setVisible(false);	
			myForm.lblItemClassification2.setVisible(false);	
			myForm.lblItemClassification3.setVisible(false);	
			myForm.lblItemClassification4.setVisible(false);	
			myForm.lblItemClassification5.setVisible(false);	
			myForm.lblItemClassification6.setVisible(false);	
			myForm.lblItemClassification7.setVisible(false);	
			myForm.pnlItemClassificationContainer.setVisible(false);	
			// With the classification panel hidden, the divider is moved to 250 and the split pane
			// revalidated so the layout is recomputed.
			myForm.splMain.setDividerLocation(250);	
			myForm.splMain.revalidate();	
		}	
		
		// Order matters: setRegionSchemaForLookup writes RegionSchemaKey onto the model root and
		// setRegionLookup reads it back, and the superclass runs last, after these model changes.
		setItemIdLookupProperties();
		
		setRegionSchemaForLookup();
		setRegionLookup();	

       // let super perform its task
		super.setData();

	}

	@Override	
	public void massageListDoc(YFCDocument listDoc) {	
		super.massageListDoc(listDoc);	
		// The superclass prepares the list document first; only then is the Region child of its
		// root element removed.
		listDoc.getDocumentElement().removeChild(listDoc.getDocumentElement().getChildElement("Region", true));	
	}	
	
	/**
	 * Returns without changing the model when the item group code is void or MasterData or
	 * RegionUsages is missing. Every usage whose ItemGroupCode matches overwrites RegionSchemaKey,
	 * so with several matches the last one wins.
	 */
	private void setRegionSchemaForLookup()	{
		if (YFCCommon.isVoid(itemGroupCode)) return;

		YFCElement modelElement = modelDoc.getDocumentElement();

		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		if (masterDataElem == null) return;

		YFCElement regionUsageListElem = masterDataElem.getChildElement("RegionUsages");
		if (regionUsageListElem == null) return;

		for (Iterator children = (Iterator) regionUsageListElem.getChildren(); children.hasNext();){
			YFCElement regionUsageElem = (YFCElement) children.next();

			String regionUsageItemGroupCode = regionUsageElem.getAttribute("ItemGroupCode");

			if (YFCCommon.equals(itemGroupCode, regionUsageItemGroupCode)){					
				String regionSchemaKey = regionUsageElem.getAttribute("RegionSchemaKey");
				modelElement.setAttribute("RegionSchemaKey", regionSchemaKey);
			}
		}
	}
	
	/**
	 * Only disables; nothing in this class re-enables the region lookup.
	 */
	private void setRegionLookup(){
		// check whether region schema key attribute exists in SR model, if not disable the lookup.
		YFCElement modelElement = modelDoc.getDocumentElement();
		String regionSchemaKey = modelElement.getAttribute("RegionSchemaKey");
		if (YFCCommon.isVoid(regionSchemaKey)) {
			myForm.lkpRegion.setEnabled(false);
		}		
	}
	
	
	/**
	 * Three cases: PROD, PS, and every other code including DS. PS and the fallback share the
	 * create-new ids and differ only in the search ids.
	 */
	private void setItemIdLookupProperties() {
		if (itemGroupCode.equals("PROD")) {
			myForm.lkpItemID.setSearchActionId("YCM00002");
			myForm.lkpItemID.setSearchFormId("YCM00002");
			myForm.lkpItemID.setCreateNewFormId("YCM00014");
			myForm.lkpItemID.setCreateNewActionId("YCM00022A01");
		} else if (itemGroupCode.equals("PS")) {
			myForm.lkpItemID.setSearchActionId("YCM00060");
			myForm.lkpItemID.setSearchFormId("YCM00060");
			myForm.lkpItemID.setCreateNewFormId("YCM00062");
			myForm.lkpItemID.setCreateNewActionId("YCM00062A01");
		} else {
			myForm.lkpItemID.setSearchActionId("YCM00067");
			myForm.lkpItemID.setSearchFormId("YCM00067");
			myForm.lkpItemID.setCreateNewFormId("YCM00062");
			myForm.lkpItemID.setCreateNewActionId("YCM00062A01");
		}
	}
	

	private void setMyForm() {	
		myForm = (YOMProductRuleSearch) getForm();	
	}
	
	/**
	 * An empty Categories element is created under MasterData because the inner class's list
	 * binding points at MasterData/Categories@Category. MasterData is assumed to exist here.
	 */
	private void initClassifications() {	
		YFCElement cMasterElem = modelDoc.getDocumentElement().getChildElement("MasterData");
		cMasterElem.createChild("Categories");

		classificationComp = paintClassification(CLASSIFICATION_PURPOSE1, myForm.lblItemClassification);
		classificationComp2 = paintClassification(CLASSIFICATION_PURPOSE2, myForm.lblItemClassification2);
		classificationComp3 = paintClassification(CLASSIFICATION_PURPOSE3, myForm.lblItemClassification3);
		classificationComp4 = paintClassification(CLASSIFICATION_PURPOSE4, myForm.lblItemClassification4);
		classificationComp5 = paintClassification(CLASSIFICATION_PURPOSE5, myForm.lblItemClassification5);
		classificationComp6 = paintClassification(CLASSIFICATION_PURPOSE6, myForm.lblItemClassification6);
		classificationComp7 = paintClassification(CLASSIFICATION_PURPOSE7, myForm.lblItemClassification7);

		// If no purpose yields an attribute, nothing was added, so the whole container is hidden.
		if (classificationComp==null
				&& classificationComp2 == null
				&& classificationComp3 == null
				&& classificationComp4 == null
				&& classificationComp5 == null
				&& classificationComp6 == null
				&& classificationComp7 == null)
			myForm.pnlItemClassificationContainer.setVisible(false);

	}	
	
	/**
	 * Walks MasterData, then the purpose element, then ClassificationPurpose, and returns its
	 * AttributeName. Only the last step is null-checked, so a null result means the purpose
	 * element exists but has no ClassificationPurpose child.
	 */
	private String getClassificationAttribute(String sourcingClassificationPurpose){
		YFCElement cPurposeElem = modelDoc.getDocumentElement().getChildElement("MasterData");
		cPurposeElem = cPurposeElem.getChildElement(sourcingClassificationPurpose);
		cPurposeElem = cPurposeElem.getChildElement("ClassificationPurpose");
		if (cPurposeElem != null){
			return cPurposeElem.getAttribute("AttributeName");
		}
		else
			return null;
	}

	
	/**
	 * Stores the attribute and purpose on the label as client properties before building the inner
	 * helper, because its constructor reads them back from the label. Returns the component added
	 * to the panel, or null with the label hidden when no attribute is configured.
	 */
	private JComponent paintClassification(String sourcingClassificationPurpose, JLabel classificationLabel){

		JComponent classificationCompCreated = null;
		String attribute = getClassificationAttribute(sourcingClassificationPurpose);
		
		if (attribute != null) {
		classificationLabel.setText(getString(attribute));

		classificationLabel.putClientProperty("YFCClassificationAttribute",attribute);		
		classificationLabel.putClientProperty("YOMSourcingClassificationPurpose",sourcingClassificationPurpose);

		YCMInnerClassificationAttributes classificationProp = new YCMInnerClassificationAttributes(classificationLabel);
		boolean isClassificationAttrConfiguredForDefn = true;

		YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();
		// Every argument except the fixed flag and the literal comes from the helper, and the same
		// constraints object is reused for adding the result to the panel.
		classificationCompCreated = classfactory.getClassificationDisplayComponent(isClassificationAttrConfiguredForDefn,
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

		myForm.pnlItemClassificationContainer.add(classificationCompCreated,classificationProp.gridBagConstraints);
		} else classificationLabel.setVisible(false);
		
		return classificationCompCreated;

	}
	
	/**
	 * Gathers the factory arguments for one classification label. Its constructor derives them
	 * from the label's client properties and from the model's CallingOrganizationCode.
	 */
	private class YCMInnerClassificationAttributes
	{
		private JLabel associatedLabel;
		private String classificationAttributeXMLName;
		private String sourcingClassificationPurpose;
		private String nameBinding;
		/**
		 * Defaults shared by every slot: a Text-40 data type and a list of categories, with
		 * CategoryID used as both code and description.
		 */
		private String dataTypeBinding="Text-40";
		private String listName = "xml:/SourcingRuleHeader/MasterData/Categories@Category";
		private String codeAttribute = "CategoryID";
		private String descriptionAttribute = "CategoryID";
		private GridBagConstraints gridBagConstraints;
		
		/**
		 * A fresh search element per helper; initAttributes adds a StaticAttributes child carrying
		 * the calling organization and attribute name.
		 */
		private YFCElement lookupSearchElement = YFCDocument.createDocument("SearchElement").getDocumentElement();

        public YCMInnerClassificationAttributes(JLabel lblClassification)
		{
			associatedLabel = lblClassification;
			initAttributes();
		}

		private void initAttributes()
		{
			classificationAttributeXMLName = (String)associatedLabel.getClientProperty("YFCClassificationAttribute");
			sourcingClassificationPurpose = (String)associatedLabel.getClientProperty("YOMSourcingClassificationPurpose");
		    
			setNameBindingForLookup(sourcingClassificationPurpose);
			
			YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
			tElm.setAttribute("CallingOrganizationCode", modelDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
			tElm.setAttribute("AttributeName", this.classificationAttributeXMLName);

			gridBagConstraints = getGridBagConstraints(sourcingClassificationPurpose);
		}

		
		/**
		 * Maps the purpose to its header attribute, for example SourcingClassificationPurpose3s
		 * gives xml:/SourcingRuleHeader@ItemClassification3; any unmatched purpose binds to
		 * ItemClassification7.
		 */
		private void setNameBindingForLookup(String sourcingClassificationPurpose){
		if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE1)) {
			nameBinding = "xml:/SourcingRuleHeader@ItemClassification";
		} else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE2)) {
			nameBinding = "xml:/SourcingRuleHeader@ItemClassification2";
		} else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE3)) {
			nameBinding = "xml:/SourcingRuleHeader@ItemClassification3";
		} else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE4)) {
			nameBinding = "xml:/SourcingRuleHeader@ItemClassification4";
		} else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE5)) {
			nameBinding = "xml:/SourcingRuleHeader@ItemClassification5";
		} else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE6)) {
			nameBinding = "xml:/SourcingRuleHeader@ItemClassification6";
		} else {
			nameBinding = "xml:/SourcingRuleHeader@ItemClassification7";
		}		
	}
		
		/**
		 * Insets are the same in every branch (0, 0, 5, 5). Odd slots go to column 1 and even
		 * slots to column 4, one row per pair: purpose 5 gives gridx 1, gridy 2, and purpose 7
		 * sits alone at gridx 1, gridy 3.
		 */
		private GridBagConstraints getGridBagConstraints(String sourcingClassificationPurpose){

			int gridx;
			int gridy;
			int topInset=0;
			int leftInset=0;
			int bottomInset=0;
			int rightInset=5; 
			
			if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE1)) {
				topInset=0;
				leftInset=0;
				bottomInset=5;
				rightInset=5;
				gridx = 1;
				gridy = 0;
			}else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE2)) {
				topInset=0;
				leftInset=0;
				bottomInset=5;
				rightInset=5;
				gridx = 4;
				gridy = 0;
			}else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE3)) {
				topInset=0;
				leftInset=0;
				bottomInset=5;
				rightInset=5;
				gridx = 1;
				gridy = 1;
			}else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE4)) {
				topInset=0;
				leftInset=0;
				bottomInset=5;
				rightInset=5;
				gridx = 4;
				gridy = 1;
			}else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE5)) {
				topInset=0;
				leftInset=0;
				bottomInset=5;
				rightInset=5;
				gridx = 1;
				gridy = 2;
			}else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE6)) {
				topInset=0;
				leftInset=0;
				bottomInset=5;
				rightInset=5;
				gridx = 4;
				gridy = 2;
			}else {
				topInset=0;
				leftInset=0;
				bottomInset=5;
				rightInset=5;
				gridx = 1;
				gridy = 3;
			}
			
			return getGridBagConstraints(gridx, gridy, topInset, leftInset, bottomInset, rightInset);
		}		
		
		/**
		 * Each field spans two grid columns, fills horizontally and has weightx 1, so it widens
		 * with the panel; a field at gridx 4 therefore occupies columns 4 and 5.
		 */
		private GridBagConstraints getGridBagConstraints(int gridx, int gridy, int topInset, int leftInset, int bottomInset, int rightInset){
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = gridx;
			gridBagConstraints.gridy = gridy;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.insets = new Insets(topInset,leftInset,bottomInset,rightInset);

			return gridBagConstraints;			
		}
	}
	
}
