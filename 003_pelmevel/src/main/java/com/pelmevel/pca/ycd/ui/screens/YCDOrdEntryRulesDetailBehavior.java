/*
 * Backs an order-entry rules details screen: it requests a fixed set of rule values, turns the
 * returned rule rows into attributes on the detail model, and derives readable summary text from
 * them. init copies context attributes such as document type, calling organization and group from
 * the input element into fields, and these fields are stamped onto both the request and the
 * result. setData computes the summary attributes and the wizard summary label, and creates the
 * screen manager and form reference that handleChange later reuses. When the configuration popup
 * reports a change through handleChange, the model is replaced and the same summaries are computed
 * again.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrdEntryRulesDetail;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JButton;

public class YCDOrdEntryRulesDetailBehavior extends YCPDetailsBehavior
		implements YCPUIChangeListener {

	/**
	 * Typed form reference, set in setData; it stays null until then, and handleChange reads it,
	 * so setData must have run first.
	 */
	private YCDOrdEntryRulesDetail myForm = null;

	/**
	 * Screen manager for the same "YCD0011" screen that btnChangeConfigActionPerformed opens; it
	 * is created in setData and reused by handleChange to recompute the wizard summary.
	 */
	private YCPUIScreenManager scrn = null;

	JButton btnChangeConfig = null;
	
	/**
	 * Context copied in init; each starts as "" so that if init gets a void element the empty
	 * strings are what reach the request and the model.
	 */
	private String sCallingOrganizationCode = "";
	private String sCallingNodeKey = "";
	private String sInheritable = "";
	private String sOwned = "";
	private String sGroupName = "";
	private String sGroupLevel = "";
	private String sDocumentType = "";
	private String sSectionName = "";

	@Override
	public void init(Object obj) {
		// The argument must be a YFCElement, or the cast throws ClassCastException; a void element
		// skips the copy and leaves every context field at "".
		YFCElement dtlElem = (YFCElement) obj;
		if (!YFCCommon.isVoid(dtlElem)) {

			// Each read passes "" as the default, so a missing attribute is stored as an empty
			// string rather than null.
			sDocumentType = dtlElem.getAttribute("DocumentType", "");
			sCallingOrganizationCode = dtlElem.getAttribute(
					"CallingOrganizationCode", "");
			sCallingNodeKey = dtlElem.getAttribute("CallingNodeKey", "");
			sOwned = dtlElem.getAttribute("Owned", "");
			sInheritable = dtlElem.getAttribute("Inheritable", "");
			sGroupName = dtlElem.getAttribute("GroupName", "");
			sGroupLevel = dtlElem.getAttribute("GroupLevel", "");
			sSectionName = dtlElem.getAttribute("SectionName", "");

		}
		// The base init runs only after the context fields are filled, so anything it triggers
		// already sees them.
		super.init(obj);
	}

	@Override
	public void setData() {
		super.setData();

		myForm = (YCDOrdEntryRulesDetail) getForm();
		// The derived description attributes are written onto the detail model before the wizard
		// summary is fetched; handleChange keeps the same order.
		setDescription();

		scrn = new YCPUIScreenManager("YCD0011", myForm);
		YFCElement wizardElem = scrn.getWizardElement();
		// The summary text is shown in lblWizardSummary, and the form's change button is passed
		// along with it.
		String ordRulesDetailDesc = scrn.getWizardSummary(wizardElem, "",
				myForm.btnChangeConfig);
		myForm.lblWizardSummary.setText(ordRulesDetailDesc);
		btnChangeConfig = myForm.btnChangeConfig;
	}

	/**
	 * Writes display-only attributes onto the detail model element in place: YCD_DISP_SRCH_DESCRP,
	 * Related_Items_Descrp, YCD_ALTERNATE_ITEM_DISPLAY, Display_Description and
	 * YCD_SELCTED_ASSOCIATIONS. Each one is derived from rule values that are already attributes
	 * on that element.
	 */
	private void setDescription() {

		YFCElement elem = getDetailModelElement();

		putCustDBSummaryPlaceHolder(
				elem.getAttribute("YCD_DEFAULT_CUST_SRCH"), elem);
		putRelItemSummaryPlaceHolder(
				elem.getAttribute("YCD_SHOW_RELITEMS_POPUP"), elem);
		putAdvancedItemConfiguration(elem);
		putLineDisplaySummaryPlaceHolder(elem);
		putAssocRelatnPlaceHolder(elem);
	}

	/**
	 * "N" gives the never text. "Y" with a minimum of "1" gives the always text. "Y" with any
	 * other minimum gives the conditional text with the number appended and no space; for example,
	 * "4" yields the conditional string followed directly by 4. Any other page value, including a
	 * missing one, leaves the attribute unchanged.
	 */
	private void putAdvancedItemConfiguration(YFCElement elem) {
		String advancedItemPage = elem.getAttribute("YCD_SHOW_ADVANCED_ADD_ITEM_PAGE");
		String orderLineNumber = elem.getAttribute("YCD_MIN_LINES_FOR_ADVANCE_ADD_ITEM");
		if(YFCObject.equals(advancedItemPage,"N")) {
			elem.setAttribute("YCD_ALTERNATE_ITEM_DISPLAY",YFCFrame.getString("Never_Display_Alternate_Item"));
		} else if(YFCObject.equals(advancedItemPage,"Y")){
			if(YFCObject.equals(orderLineNumber,"1")) {
				elem.setAttribute("YCD_ALTERNATE_ITEM_DISPLAY",YFCFrame.getString("Always_Display_Alternate_Item"));
			} else {
				elem.setAttribute("YCD_ALTERNATE_ITEM_DISPLAY",YFCFrame.getString("Conditional_Display_Alternate_Item")+orderLineNumber);
			}
		}
	}
	
	/**
	 * Maps each named button's action event to the method of that name; only the btnSave entry
	 * passes the extra true argument.
	 */
	@Override
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action",
						"actionPerformed", true),
				new YFCBehavior.EventHandler("btnExtendedAttributes",
						"btnExtendedAttributesActionPerformed", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("btnChangeConfig",
						"btnChangeConfigActionPerformed", "action",
						"actionPerformed") };
	}

	/**
	 * Opens the "YCD0011" form as a dialog over this form and registers this object as its
	 * UIChangeListener, so a change made in the popup comes back through handleChange. The current
	 * detail model element is the popup's input.
	 */
	public void btnChangeConfigActionPerformed(ActionEvent ev) {
		YFCElement modelElem = getDetailModelElement();
		YFCPanel OrdEntryRulesWizardPopup = newForm("YCD0011", modelElem);
		OrdEntryRulesWizardPopup.putClientProperty("UIChangeListener", this);
		OrdEntryRulesWizardPopup.putClientProperty("UIInputElem",
				getDetailModelElement());
		YCPScreenUtils.showDialog(getForm(), OrdEntryRulesWizardPopup);
	}

	/**
	 * Adopts the element from the event as the new detail model. setDefaults then flattens rule
	 * rows and stamps context, and setDescription runs after it because it reads rule values as
	 * plain attributes. The wizard label is refreshed last.
	 */
	public void handleChange(YCPUIChangeEvent event) {
		YFCElement orderEntryElement = event.getElement();
		setDetailModelElement(orderEntryElement);
		setModel(orderEntryElement);
		setDefaults();
		setDescription();
		YFCElement wizardElem = scrn.getWizardElement();
		String computedOrderEntryDesc = scrn.getWizardSummary(wizardElem, "",
				myForm.btnChangeConfig);
		myForm.lblWizardSummary.setText(computedOrderEntryDesc);
	}

	/**
	 * Delete events from the popup are ignored.
	 */
	public void handleDelete(YCPUIChangeEvent event) {
	}

	/**
	 * Create events from the popup are ignored.
	 */
	public void handleCreate(YCPUIChangeEvent event) {
	}

	/**
	 * Builds the rule query: a RulesList root with one Rules child for each of 19 rule field
	 * names, and each child tagged with the stored DocumentType and CallingOrganizationCode. The
	 * names include every rule that setDescription reads, for example YCD_SHOW_UOM_ORD_ENTRY and
	 * YCD_COMBO_LINE_PANEL.
	 */
	public YFCDocument massageInputDocument(YFCDocument tDoc) {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_CUSTOMER_SCR_SEQ");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_MULTI_LINE_SCR_SEQ");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_FOCUS_NEXT_EDITABLE_FIELD");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_CUSTOMER_SEARCH");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DISP_CUST_SRCH_TYPE");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DEFAULT_CUST_SRCH");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_CORPORATE_USER_ENABLED");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DEFAULT_DELIVERY_METHOD");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SHOW_UOM_ORD_ENTRY");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SHOW_QTY_ORD_ENTRY");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SHOW_UNIT_PRICE_ORD_ENTRY");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SHOW_LINE_PRICE_ORD_ENTRY");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SHOW_RELITEMS_POPUP");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SHOW_DELIVERY_AS_FULFILLMENT_METHOD");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		// This rule and the minimum-lines rule below are the two inputs of
		// putAdvancedItemConfiguration.
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_SHOW_ADVANCED_ADD_ITEM_PAGE");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_MIN_LINES_FOR_ADVANCE_ADD_ITEM");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DISPLAY_TAX_OPTIONS");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		// These two line-panel rules drive the default-lines part of Display_Description.
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DEFAULT_NUMBER_LINE_PANEL");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_COMBO_LINE_PANEL");
		child.setAttribute("DocumentType", sDocumentType);
		child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
		
		// The root also carries ModifyFlag and all eight context values, matching what setDefaults
		// stamps on the result.
		setConfigurationAttributes(elem);

		return doc;
	}

	/**
	 * Flattens the result so that each child's RuleSetFieldName becomes an attribute on the root,
	 * holding its RuleSetValue. For example, a row named YCD_SHOW_UOM_ORD_ENTRY with value Y
	 * becomes YCD_SHOW_UOM_ORD_ENTRY="Y". The context is then stamped back on.
	 */
	@Override
	public void setDefaults() throws YFCException {
		YFCElement outputElem = detailsDocument.getDocumentElement();
		YCPDomUtils.convertElementsIntoAttributes(outputElem, outputElem,
				"RuleSetFieldName", false, "RuleSetValue", false);
		setConfigurationAttributes(outputElem);
	}
	/**
	 * Writes ModifyFlag from getAllowToModify and the eight context fields. It is used on both the
	 * request root and the result root, so both carry the same context.
	 */
	private void setConfigurationAttributes(YFCElement element) {
		element.setAttribute("ModifyFlag",getAllowToModify());
		element.setAttribute("DocumentType", sDocumentType);
		element.setAttribute("CallingOrganizationCode",
				sCallingOrganizationCode);
		element.setAttribute("CallingNodeKey", sCallingNodeKey);
		element.setAttribute("Owned", sOwned);
		element.setAttribute("Inheritable", sInheritable);
		element.setAttribute("GroupName", sGroupName);
		element.setAttribute("GroupLevel", sGroupLevel);
		element.setAttribute("SectionName", sSectionName);
	}

	/**
	 * "01" maps to the Business label and "02" to the Consumer label; any other value leaves
	 * YCD_DISP_SRCH_DESCRP unchanged.
	 */
	private void putCustDBSummaryPlaceHolder(String searchType, YFCElement elem) {
		if ("01".equals(searchType)) {
			elem.setAttribute("YCD_DISP_SRCH_DESCRP",
					YFCFrame.getString("Business"));
		} else if ("02".equals(searchType)) {
			elem.setAttribute("YCD_DISP_SRCH_DESCRP",
					YFCFrame.getString("Consumer"));
		}

	}

	/**
	 * "Y" is described as a popup and "N" as a panel; any other value leaves Related_Items_Descrp
	 * unchanged.
	 */
	private void putRelItemSummaryPlaceHolder(String dispType, YFCElement elem) {
		if ("Y".equals(dispType)) {
			elem.setAttribute("Related_Items_Descrp",
					YFCFrame.getString("A_Popup"));
		} else if ("N".equals(dispType)) {
			elem.setAttribute("Related_Items_Descrp",
					YFCFrame.getString("A_Panel"));
		}

	}

	/**
	 * Builds Display_Description in three parts: the shown line columns, the focus behaviour, then
	 * the default line count. For example, UOM Y, quantity N, unit price Y, total N, focus "02",
	 * default rule "N" and combo "5" give "<Unit_Of_Measure>, <Line_Price>.
	 * <Set_Focus_Next_Enterable_Field>. <Default_Lines_Rule> 5".
	 */
	private void putLineDisplaySummaryPlaceHolder(YFCElement elem) {
		String showUOMRule = "YCD_SHOW_UOM_ORD_ENTRY";
		String showLineQuantRule = "YCD_SHOW_QTY_ORD_ENTRY";
		String showUnitPriceRule = "YCD_SHOW_UNIT_PRICE_ORD_ENTRY";
		String showLineTotalRule = "YCD_SHOW_LINE_PRICE_ORD_ENTRY";
		String setFocusItemIDField = elem
				.getAttribute("YCD_FOCUS_NEXT_EDITABLE_FIELD");

		String showUOMRuleVal = elem.getAttribute(showUOMRule);
		String showLineQuantRuleVal = elem.getAttribute(showLineQuantRule);
		String showUnitPriceRuleVal = elem.getAttribute(showUnitPriceRule);
		String showLineTotalRuleVal = elem.getAttribute(showLineTotalRule);
		String defaultLinesRule = elem
				.getAttribute("YCD_DEFAULT_NUMBER_LINE_PANEL");
		String defaultNoOfLines = elem.getAttribute("YCD_COMBO_LINE_PANEL");

		StringBuffer description = new StringBuffer("");

		// sepRequired becomes true once any column name is appended; sep joins column names, and
		// sep1 opens the later parts.
		boolean sepRequired = false;
		String sep = ", ";
		String sep1 = ". ";

		if ("Y".equals(showUOMRuleVal)) {
			description.append(YFCFrame.getString("Unit_Of_Measure"));
			sepRequired = true;
		}

		if ("Y".equals(showLineQuantRuleVal)) {
			if (sepRequired)
				description.append(sep);
			description.append(YFCFrame.getString("Line_Quantity"));
			sepRequired = true;
		}
		if ("Y".equals(showUnitPriceRuleVal)) {
			if (sepRequired)
				description.append(sep);
			description.append(YFCFrame.getString("Line_Price"));
			sepRequired = true;
		}
		if ("Y".equals(showLineTotalRuleVal)) {
			if (sepRequired)
				description.append(sep);
			description.append(YFCFrame.getString("Line_Totals"));
			sepRequired = true;
		}

		// The focus part is added only for "01" or "02", and sepRequired is not changed here.
		if ("01".equals(setFocusItemIDField)) {
			if (sepRequired)
				description.append(sep1);
			description.append(YFCFrame.getString("Set_Focus_Next_Item_ID"));

		} else if ("02".equals(setFocusItemIDField)) {
			if (sepRequired)
				description.append(sep1);
			description
					.append(YFCFrame.getString("Set_Focus_Next_Enterable_Field"));

		}

		// Only "N" uses the YCD_COMBO_LINE_PANEL value; any other value, including a missing one,
		// shows the fixed count 3.
		if ("N".equals(defaultLinesRule)) {
			if (sepRequired)
				description.append(sep1);
			description.append(YFCFrame.getString("Default_Lines_Rule") + " "
					+ defaultNoOfLines);
		} else {
			if (sepRequired)
				description.append(sep1);

			description.append(YFCFrame.getString("Default_Lines_Rule") + " "
					+ 3);
		}

		elem.setAttribute("Display_Description", description.toString());

	}

	/**
	 * Sets YCD_SELCTED_ASSOCIATIONS from AsscRelationshipList. Types with ShowInUI "Y" are joined
	 * with ", ", and types with InventoryChkRequired "Y" follow after ". " plus the
	 * inventory-check text. For example, A (show Y, check Y) and B (show Y, check N) give "descA,
	 * descB. <Order_Entry_Inv_Chk_Desc>descA". A void list yields "".
	 */
	private void putAssocRelatnPlaceHolder(YFCElement elem) {
		YFCElement asscRelationshipList = elem
				.getChildElement("AsscRelationshipList");
		YFCElement commonCodeList = elem.getChildElement("CommonCodeList");
		String description = "";
		boolean hasSeparator = false;
		boolean invHasSeperator = false;
		String sep = ", ";
		String invSep = ". ";
		String invDesc = "";
		if (!YFCObject.isVoid(asscRelationshipList)) {
			for (YFCIterable iterator = asscRelationshipList.getChildren(); ((Iterator) iterator)
					.hasNext();) {
				YFCElement child = (YFCElement) ((Iterator) iterator).next();
				String showInUI = child.getAttribute("ShowInUI");
				String inventoryChkRequired = child
						.getAttribute("InventoryChkRequired");
				if (YFCObject.equals("Y", showInUI)) {
					String associationType = child
							.getAttribute("AssociationType");
					// When no code matches, the description is null, and string concatenation
					// renders it as the text null.
					String associationTypeDescription = getAssociationDescription(
							commonCodeList, associationType);
					if (hasSeparator) {
						description = description + sep
								+ associationTypeDescription;
					} else {
						description = associationTypeDescription;
						hasSeparator = true;
					}

				}
				if (YFCObject.equals("Y", inventoryChkRequired)) {
					String invCheckDescription = YFCFrame
							.getString("Order_Entry_Inv_Chk_Desc");
					String invAssociationType = child
							.getAttribute("AssociationType");
					String invAssociationTypeDescription = getAssociationDescription(
							commonCodeList, invAssociationType);
					// The first checked type gets the ". " prefix and the label; each later one is
					// appended with ", ".
					if (invHasSeperator) {
						invDesc = invDesc + sep + invAssociationTypeDescription;
						invHasSeperator = true;
					} else {
						invDesc = invSep + invCheckDescription
								+ invAssociationTypeDescription;
						invHasSeperator = true;
					}
				}
			}
		}
		description = description + invDesc;
		elem.setAttribute("YCD_SELCTED_ASSOCIATIONS", description);
	}

	/**
	 * Scans CommonCodeList in order and returns the CodeShortDescription of the first child whose
	 * CodeValue equals the type; it returns null when the list is void or nothing matches.
	 */
	private String getAssociationDescription(YFCElement commonCodeList,
			String associationType) {
		String shortDescription = null;
		if (!YFCObject.isVoid(commonCodeList)) {
			for (YFCIterable iterator = commonCodeList.getChildren(); ((Iterator) iterator)
					.hasNext();) {
				YFCElement commonCodeElem = (YFCElement) ((Iterator) iterator).next();
				String codeValue = commonCodeElem.getAttribute("CodeValue");
				if (YFCObject.equals(associationType, codeValue)) {
					shortDescription = commonCodeElem
							.getAttribute("CodeShortDescription");
					break;
				}
			}
		}
		return shortDescription;
	}

	
}
