/*
 * Drives the store pickup rules detail screen. init reads context attributes, embeds a radius
 * table panel and ties the enable checkbox to the dependent fields before the base class
 * initializes. massageInputDocument requests five rules for the calling organization, and getData
 * and afterSaveActions reshape the loaded rules and restamp the context. Both save paths first
 * require exactly one default radius row; otherwise an error dialog is shown and nothing is saved.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDWebChannelCartStorePickupRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class YCDWebChannelCartStorePickupRulesBehavior extends
		YCPBusinessRulesDtlBehavior {

	YCDWebChannelCartStorePickupRules myForm = null;
	private String sCallingOrganizationCode;
	private String sOwned;
	private String sInheritable;
	private String sGroupName;
	private String sGroupLevel;
	private String sSectionName;
	/**
	 * Inner panel holding the radius table; its model is what save validates and imports into the
	 * rules.
	 */
	private YFCPanel pnlRadius;
	/**
	 * First CodeValue found with Default Y during the last validation, or null;
	 * showStoreRadiusError uses it to choose its message.
	 */
	private String selectedValue;
	private String sDocumentType;

	public void init(Object object) throws YFCException {

		YFCElement dtlElem = (YFCElement) object;
		if (!YFCCommon.isVoid(dtlElem)) {
			sCallingOrganizationCode = dtlElem.getAttribute(
					"CallingOrganizationCode", "");
			sOwned = dtlElem.getAttribute("Owned", "");
			sInheritable = dtlElem.getAttribute("Inheritable", "");
			sGroupName = dtlElem.getAttribute("GroupName", "");
			sGroupLevel = dtlElem.getAttribute("GroupLevel", "");
			sSectionName = dtlElem.getAttribute("SectionName", "");
		}
		// Order matters: addListeners reads myForm, which embedInnerScreen assigns, and the base
		// init runs only after both.
		embedInnerScreen(object);
		addListeners();
		super.init(object);
	}

	private void embedInnerScreen(Object object) {

		YFCElement dtlElem = (YFCElement) object;
		if (!YFCCommon.isVoid(dtlElem)) {
			sCallingOrganizationCode = dtlElem.getAttribute(
					"CallingOrganizationCode", "");
			sOwned = dtlElem.getAttribute("Owned", "");
			sInheritable = dtlElem.getAttribute("Inheritable", "");
			sDocumentType = dtlElem.getAttribute("DocumentType", "");
			sGroupName = dtlElem.getAttribute("GroupName", "");
			sGroupLevel = dtlElem.getAttribute("GroupLevel", "");
			sSectionName = dtlElem.getAttribute("SectionName", "");
		}

		// The CommonCode document carries only the configuration attributes and is handed to the
		// inner panel list built for YCD0077 inside pnlTable.
		YFCDocument inDoc = YFCDocument.createDocument("CommonCode");
		setConfigurationAttributes(inDoc.getDocumentElement());
		myForm = (YCDWebChannelCartStorePickupRules) getForm();
		pnlRadius = YCPScreenUtils
				.addInnerPanelListToForm("YCD0077", myForm.pnlTable, myForm,
						inDoc);
	}

	private void setConfigurationAttributes(YFCElement element) {
		// Stamps the modify permission and the cached context fields, so screen inputs and outputs
		// carry the same context.
		element.setAttribute("ModifyFlag", getAllowToModify());
		element.setAttribute("CallingOrganizationCode",
				sCallingOrganizationCode);
		element.setAttribute("Owned", sOwned);
		element.setAttribute("Inheritable", sInheritable);
		element.setAttribute("GroupName", sGroupName);
		element.setAttribute("GroupLevel", sGroupLevel);
		element.setAttribute("SectionName", sSectionName);
	}

	private void addListeners() {
		// Applies the checkbox's current state once before listening, so the dependent fields
		// match it when the screen opens.
		disableOtherFields(myForm.cbxEnableStore.isSelected());
		myForm.cbxEnableStore.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				if (e.getSource() instanceof JCheckBox) {
					JCheckBox cbxEnableStore = (JCheckBox) e.getSource();
					disableOtherFields(cbxEnableStore.isSelected());
				}
			}
		});
	}

	public void disableOtherFields(boolean b) {
		myForm.cmbUOM.setEnabled(b);
		myForm.txtMaxStores.setEnabled(b);
		myForm.pnlTable.setEnabled(b);
		myForm.cbxFutureDate.setEnabled(b);
	}

	public void checkForError(YFCElement elem) {
		// Runs the same radius validation as the save button; on success the table model is
		// imported into elem before the base pre-save handling runs.
		YFCElement storeRadiusTableData = pnlRadius.getModel();
		boolean hasCurrentScreenError = moreThanOneRadiusSelected(storeRadiusTableData);
		if (hasCurrentScreenError) {
			showStoreRadiusError();
			return;
		} else {
			elem.importNode(storeRadiusTableData);
			super.beforeSaveActions(elem);
		}
	}

	// Also true when no default radius is selected at all.
	private boolean moreThanOneRadiusSelected(YFCElement storeRadiusTableData) {

		// Example: rows with Default Y, N, Y take selectedValue from the first Y row, skip the N
		// row and return true when the second Y makes the count 2. A single Y row with a CodeValue
		// returns false.
		int numberOfSelectedRadius = 0;
		// Reset on each call so that a value from an earlier validation cannot hide an empty
		// selection.
		selectedValue = null;

		YFCElement commonCode = null;
		for (YFCIterable i = storeRadiusTableData.getChildren(); i.hasNext();) {
			commonCode = (YFCElement) i.next();
			if (!YFCObject.isVoid(commonCode)) {
				if (commonCode.hasAttribute("Default")) {
					String isCommonCodeSelected = commonCode
							.getAttribute("Default");

					// Checked before the increment, so only the first selected row sets
					// selectedValue.
					if (numberOfSelectedRadius == 0
							&& "Y".equals(isCommonCodeSelected)) {
						selectedValue = commonCode
								.getAttribute("CodeValue");
					}
					if ("Y".equals(isCommonCodeSelected)
							&& ++numberOfSelectedRadius == 2) {
						return true;
					}
				}
			}
		}
		// Also true when the single selected row has an empty CodeValue.
		if (YFCCommon.isVoid(selectedValue)) {
			return true;
		}
		return false;
	}

	@Override
	public void afterSaveActions(YFCElement elem) {
		// Reloads the detail data, then reshapes elem and fires the UI change in the current mode.
		getData();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false, "RuleSetValue", false);
		YCPScreenUtils.fireUIChange(myForm, elem, this.mode);
	}

	public void btnSaveActionPerformed(ActionEvent ev) {
		YFCElement storeRadiusTableData = pnlRadius.getModel();
		boolean hasCurrentScreenError = moreThanOneRadiusSelected(storeRadiusTableData);
		if (hasCurrentScreenError) {
			showStoreRadiusError();
			return;
		} else {

			// Any CommonCodeList child already in the detail model is removed before the current
			// table model is imported.
			YFCElement childElement = getDetailModelDocument()
					.getDocumentElement().getChildElement("CommonCodeList");
			if (!YFCCommon.isVoid(childElement)) {

				getDetailModelElement().removeChild(childElement);
			}
			YFCElement elem = getDetailModelElement();
			elem.importNode(storeRadiusTableData);
			
			// Only the store pickup enabled rule keeps its document type
            Iterator<YFCElement> children = elem.getChildren();	            
			while (children.hasNext()) {
				YFCElement rulesElem = children.next();
				// Only Rules children are changed; the imported table data and any other children
				// keep their attributes.
				if("Rules".equals(rulesElem.getNodeName())){
					if(!"SWC_STORE_PICKUP_ENABLED".equals(rulesElem.getAttribute("RuleSetFieldName"))){
						rulesElem.setAttribute("DocumentType", "");
					}
				}
				
			}
			
			
			setDetailModelElement(elem);
			super.btnSaveActionPerformed(ev);
		}

	}

	@Override
	public void getData() throws YFCException {
		// The base getData fills detailsDocument. Its root is then reshaped by RuleSetFieldName
		// and RuleSetValue and restamped with the context attributes.
		super.getData();
		YFCElement outputElem = detailsDocument.getDocumentElement();
		YCPDomUtils.convertElementsIntoAttributes(outputElem, outputElem,
				"RuleSetFieldName", false, "RuleSetValue", false);
		setConfigurationAttributes(outputElem);
	}

	public YFCDocument massageInputDocument(YFCDocument tDoc) {
		// Requests the five pickup rules, each tagged with the calling organization. Only the
		// first carries DocumentType, matching the blanking done on save. Relies on fields set
		// during init.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_STORE_PICKUP_ENABLED");
		child.setAttribute("CallingOrganizationCode",
				sCallingOrganizationCode);
		child.setAttribute("DocumentType",
				sDocumentType);
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_DEFAULT_STORE_RADIUS");
		child.setAttribute("CallingOrganizationCode",
				sCallingOrganizationCode);
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_DEFAULT_STORE_RADIUS_UOM");
		child.setAttribute("CallingOrganizationCode",
				sCallingOrganizationCode);
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_MAX_STORES_RETURNED");
		child.setAttribute("CallingOrganizationCode",
				sCallingOrganizationCode);
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "SWC_FUTURE_STORE_PICKUP");
		child.setAttribute("CallingOrganizationCode",
				sCallingOrganizationCode);
		setConfigurationAttributes(elem);
		return doc;
	}

	private void showStoreRadiusError() {
		try {
			// The two messages follow the two failure cases of moreThanOneRadiusSelected: no
			// usable default, or two defaults. YFCException passes through unchanged; any other
			// exception is wrapped.
			if (YFCCommon.isVoid(selectedValue)) {
				JOptionPane.showMessageDialog(this.myForm, YFCFrame
						.getString("Select_Distance_With_Value"), YFCFrame
						.getString("Invalid_Selection"),
						JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this.myForm, YFCFrame
						.getString("Select_Only_One_Default_Distance"),
						YFCFrame.getString("Invalid_Selection"),
						JOptionPane.ERROR_MESSAGE);
			}
		} catch (YFCException yex) {
			throw yex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}
}
