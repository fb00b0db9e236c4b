/*
 * Drives a search form for procurement rules whose behavior depends on the model's ItemGroupCode.
 * setData caches the form and reads the code. For PROD only, it adds a Categories node under
 * MasterData and paints the item classification field. It then points the item lookup at search
 * and create screens chosen by the code, and runs the parent's setData last. The classification
 * field comes from YCPClassificationAttributeFactory, fed by a private helper that collects its
 * bindings, lookup filter and grid position. When no classification attribute is configured, the
 * max-records row takes that grid row instead.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMProdProcurementRuleSearch;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class YOMProdProcurementRuleSearchBehavior extends YCPSearchBehavior {
	YOMProdProcurementRuleSearch myForm = null;
	private String itemGroupCode = null;

	public void setData() {
		setMyForm();
		// Read once here; setItemIdLookupProperties reuses the value.
		itemGroupCode = modelDoc.getDocumentElement().getAttribute("ItemGroupCode");
		if (itemGroupCode.equals("PROD")) {
			initClassifications();
		}
		setItemIdLookupProperties();
		// The parent runs after the classification field and lookup ids are in place.
		super.setData();
	}

	/**
	 * Sets the lookup properties for the lkpItemId, based on the ItemGroupCode.
	 */
	private void setItemIdLookupProperties() {
		if (itemGroupCode.equals("PROD")) // Product item group code
		{
			myForm.lkpItemID.setSearchActionId("YCM00002");
			myForm.lkpItemID.setSearchFormId("YCM00002");
			myForm.lkpItemID.setCreateNewFormId("YCM00014");
			myForm.lkpItemID.setCreateNewActionId("YCM00022A01");
		} else if (itemGroupCode.equals("PS")) // Product Service item group
			// code
		{
			myForm.lkpItemID.setSearchActionId("YCM00060");
			myForm.lkpItemID.setSearchFormId("YCM00060");
			myForm.lkpItemID.setCreateNewFormId("YCM00062");
			myForm.lkpItemID.setCreateNewActionId("YCM00062A01");
		} else // any other item group code
		{
			myForm.lkpItemID.setSearchActionId("YCM00067");
			myForm.lkpItemID.setSearchFormId("YCM00067");
			myForm.lkpItemID.setCreateNewFormId("YCM00062");
			myForm.lkpItemID.setCreateNewActionId("YCM00062A01");
		}
	}

	private void setMyForm() {
		myForm = (YOMProdProcurementRuleSearch) getForm();
	}

	private void initClassifications() {
		// The helper's list binding points at MasterData/Categories, so that node is created
		// before the field is painted.
		YFCElement cMasterElem = modelDoc.getDocumentElement().getChildElement("MasterData");
		cMasterElem.createChild("Categories");
		paintClassification();
	}

	/**
	 * Walks MasterData, SourcingClassificationPurposes and ClassificationPurpose, and returns the
	 * AttributeName, or null when there is no ClassificationPurpose element.
	 */
	private String getClassificationAttribute() {
		YFCElement cPurposeElem = modelDoc.getDocumentElement().getChildElement("MasterData");
		cPurposeElem = cPurposeElem.getChildElement("SourcingClassificationPurposes");
		cPurposeElem = cPurposeElem.getChildElement("ClassificationPurpose");
		if (cPurposeElem != null) {
			return cPurposeElem.getAttribute("AttributeName");
		}
		return null;
	}

	private void paintClassification() {
		String attribute = getClassificationAttribute();
		JLabel classificationLabel = myForm.lblItemClassification;
		if (attribute != null) {
			// The helper reads the attribute name back from this client property, so it must be
			// set before the helper is built.
			classificationLabel.putClientProperty("YFCClassificationAttribute", attribute);
			YCMInnerClassificationAttributes classificationProp = new YCMInnerClassificationAttributes(classificationLabel);

			/*
			 * The classification attribute is always treated as configured
			 * for this form.
			 */
			boolean isClassificationAttrConfiguredForDefn = true;
			YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();
			JComponent classificationComp = classfactory.getClassificationDisplayComponent(isClassificationAttrConfiguredForDefn,
					classificationProp.associatedLabel, classificationProp.classificationAttributeXMLName, classificationProp.nameBinding,
					classificationProp.dataTypeBinding, classificationProp.listName, classificationProp.codeAttribute,
					classificationProp.descriptionAttribute, classificationProp.lookupSearchElement, "false",
					classificationProp.gridBagConstraints);
			// The component goes at column 1, row 2, spanning two columns beside the label.
			myForm.pnlSearchInfo.add(classificationComp, classificationProp.gridBagConstraints);
		} else {
			/* Configure the fields on the form if AttributeName is null */
			myForm.lblItemClassification.setVisible(false);
			// With no attribute, row 2 holds the max-records label at column 0 and its text field
			// at column 1, spanning two columns.
			GridBagConstraints gridBag;
			gridBag = new GridBagConstraints();
			gridBag.gridx = 0;
			gridBag.gridy = 2;
			gridBag.gridwidth = 1;
			gridBag.fill = GridBagConstraints.BOTH;
			gridBag.weightx = 1;
			gridBag.insets = new Insets(0, 5, 5, 5);
			myForm.pnlSearchInfo.add(myForm.lblMaxRecords, gridBag);

			// The same constraints object is reused, so gridy 2, fill BOTH and weightx 1 carry
			// over to the text field.
			gridBag.gridx = 1;
			gridBag.gridwidth = 2;
			gridBag.insets = new Insets(0, 0, 5, 5);
			myForm.pnlSearchInfo.add(myForm.txtMaxRecords, gridBag);
		}
	}

	/**
	 * Gathers the arguments the factory needs: the label, the attribute name, the bindings into
	 * SourcingRuleHeader, the Categories list with CategoryID as both code and description, a
	 * lookup filter and the grid placement.
	 */
	private class YCMInnerClassificationAttributes {

		private JLabel associatedLabel;
		private String classificationAttributeXMLName;
		private String nameBinding = "xml:/SourcingRuleHeader@ItemClassification";
		private String dataTypeBinding = "Text-40";
		private String listName = "xml:/SourcingRuleHeader/MasterData/Categories@Category";
		private String codeAttribute = "CategoryID";
		private String descriptionAttribute = "CategoryID";
		/**
		 * Field initializers run before the constructor body, so this element already exists when
		 * initAttributes adds to it.
		 */
		private YFCElement lookupSearchElement = YFCDocument.createDocument("SearchElement").getDocumentElement();
		private GridBagConstraints gridBagConstraints;

		public YCMInnerClassificationAttributes(JLabel lblClassification) {
			associatedLabel = lblClassification;
			initAttributes();
		}

		private void initAttributes() {
			classificationAttributeXMLName = (String) associatedLabel.getClientProperty("YFCClassificationAttribute");

			// The lookup filter carries the model's calling organization code and the
			// classification attribute name as static attributes.
			YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
			tElm.setAttribute("CallingOrganizationCode", modelDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
			tElm.setAttribute("AttributeName", classificationAttributeXMLName);

			gridBagConstraints = getGridBagConstraints();
		}

		/**
		 * Places the field at column 1, row 2, with insets of top 0, left 0, bottom 5 and right 5.
		 */
		private GridBagConstraints getGridBagConstraints() {
			int gridx = 1;
			int gridy = 2;
			int topInset = 0;
			int leftInset = 0;
			int bottomInset = 5;
			int rightInset = 5;

			return getGridBagConstraints(gridx, gridy, topInset, leftInset, bottomInset, rightInset);
		}

		/**
		 * Every constraint built here spans two columns and fills horizontally; only the position
		 * and insets vary.
		 */
		private GridBagConstraints getGridBagConstraints(int gridx, int gridy, int topInset, int leftInset, int bottomInset, int rightInset) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = gridx;
			gridBagConstraints.gridy = gridy;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.insets = new Insets(topInset, leftInset, bottomInset, rightInset);
			return gridBagConstraints;
		}
	}

}
