/*
 * Drives the first detail tab of a routing guide screen. It shows, hides or enables each
 * selection-criteria input (freight terms, department code, item classification) according to that
 * attribute's query operator in SelectionCriteria. It also keeps a
 * RoutingGuideAttrs/RoutingGuideAttr/Value tree in the detail model in step with list popups.
 * Choosing a new operator clears the attribute's value, list text and live values. The list button
 * opens a popup on a copy of the attribute's element, and handleChange merges the result back,
 * marking dropped values Action="Delete". Saving drops childless RoutingGuideAttr elements before
 * the superclass save, then reapplies field visibility.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.ydm.ui.screens.forms.YDMRoutingGuideDtlTab1;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class YDMRoutingGuideDtlTab1Behavior extends YCPDetailsBehavior
		implements YCPUIChangeListener {

	/**
	 * Assigned in init before setFormFields runs; every visibility method reads this form's
	 * fields, so it must be set before any of them is called.
	 */
	YDMRoutingGuideDtlTab1 myForm = null;
	/**
	 * Stays false until setData completes; cmbAttrQueryChanged returns early while it is false, so
	 * item events fired while combos are filled do not wipe the model's values.
	 */
	boolean classLoaded = false;
	JLabel classificationLabel = null;
	/**
	 * Stays null when MasterData has no ClassificationPurpose; setItemClassification then leaves
	 * the classification controls untouched.
	 */
	JComponent classificationComp = null;
	/**
	 * Copied from the classification label's client property when the helper is built, and handed
	 * to the item classification popup as ItemClassAttrName.
	 */
	String itemClassAttrName = "";
	/**
	 * Read from the model once, in init, and stamped on each popup's input element.
	 */
	String freightTermsCallingOrg = "";

	/**
	 * Initializes the screen: keeps a handle to the form and sets up the selection criteria fields.
	 */
	public void init(Object obj) {
		super.init(obj);
		myForm = (YDMRoutingGuideDtlTab1) getForm();
		// Runs after myForm is assigned, because the three setters show and hide that form's
		// fields from the model's query operators.
		setFormFields();
		freightTermsCallingOrg = getDetailModelElement().getAttribute("FreightTermsCallingOrg");
	}

	/**
	 * Loads the screen data; query combo changes are ignored while this runs.
	 */
	public void setData() throws YFCException {
        // The flag is cleared before and set after the superclass load; if super.setData throws,
        // it stays false and query combo changes keep being ignored.
        classLoaded = false;
        super.setData();
        classLoaded = true;
	}

	/**
	 * Adds the classification component to the form if it has not been created yet.
	 */
	public void setDefaults() {
		// Get handle to the form
		myForm = (YDMRoutingGuideDtlTab1) getForm();

		//Get classification
		if (classificationComp == null) {
			// Runs only while no component exists; if no classification attribute is found the
			// component stays null and this runs again on the next call.
			initClassifications();
		}
	}

	private void initClassifications() {
		// Adds an empty Categories element under MasterData, the node the component's list binding
		// (MasterData/Categories@Category) reads from.
		YFCElement cMasterElem = detailsElement.getChildElement( "MasterData" );
		cMasterElem.createChild( "Categories" );

		paintClassification();
	}

	/**
	 * Walks MasterData, then "<tag>s", then ClassificationPurpose and returns its AttributeName;
	 * e.g. "ItemClassification" reads MasterData/ItemClassifications/ClassificationPurpose. Only
	 * the last step is null-checked.
	 */
	private String getAttribute(String classificationTagName,
			String purposeType) {
		YFCElement cPurposeElem = detailsElement
				.getChildElement("MasterData");

		cPurposeElem = cPurposeElem.getChildElement(classificationTagName
				+ "s");
		cPurposeElem = cPurposeElem.getChildElement("ClassificationPurpose");

		if (cPurposeElem != null) {
			return cPurposeElem.getAttribute("AttributeName");
		} else {
			return null;
		}
	}

	private void paintClassification() {

		String attribute = getAttribute("ItemClassification", "ROUTING_GUIDE_CLASS");

		if (attribute != null) {
			// The label text is the localized attribute name, and the raw name is stored as a
			// client property so the helper class can read it back; this must happen before the
			// helper is constructed.
			classificationLabel = new JLabel(getString(attribute));
			classificationLabel.putClientProperty("YFCClassificationAttribute", attribute);

			YCMInnerClassificationAttributes classificationProp = new YCMInnerClassificationAttributes(classificationLabel);

            boolean isClassificationAttrConfiguredForDefn = true;

            YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();
            // The factory builds the input bound to SelectionCriteria@ItemClassification, offering
            // the Categories list as choices and using the helper's lookup element and layout
            // constraints.
            classificationComp = classfactory.getClassificationDisplayComponent(
                isClassificationAttrConfiguredForDefn,classificationProp.associatedLabel,classificationProp.classificationAttributeXMLName,
                classificationProp.nameBinding,classificationProp.dataTypeBinding,classificationProp.listName,
                classificationProp.codeAttribute, classificationProp.descriptionAttribute,
                classificationProp.lookupSearchElement,"false",
                classificationProp.gridBagConstraints,"YCM00090");

            // The label goes in column 0 of row 2; the component fills columns 2 and 3 of the same
            // row through the helper's constraints.
            myForm.pnlClassification.add(classificationLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(0, 5, 5, 5), 0, 0));
            myForm.pnlClassification.add(classificationComp, classificationProp.gridBagConstraints);
		}
	}

	/**
	 * Bundles the arguments for the classification factory: value and list bindings, code and
	 * description attribute (both CategoryID), lookup search element and layout. Constructing it
	 * also sets the outer itemClassAttrName as a side effect.
	 */
	private class YCMInnerClassificationAttributes {

		private JLabel associatedLabel;

		private String classificationAttributeXMLName;

        private String nameBinding = "xml:/RoutingGuide/SelectionCriteria@ItemClassification";

        private String dataTypeBinding = "Text-40";

        private String listName = "xml:/RoutingGuide/MasterData/Categories@Category";

		private String codeAttribute = "CategoryID";

		private String descriptionAttribute = "CategoryID";

		private YFCElement lookupSearchElement;

        private GridBagConstraints gridBagConstraints;

		public YCMInnerClassificationAttributes(JLabel lblClassification) {
			// Each instance gets its own SearchElement document; initSearchAttributes adds a
			// StaticAttributes child to it.
			lookupSearchElement = YFCDocument.createDocument("SearchElement")
					.getDocumentElement();

			associatedLabel = lblClassification;

			initSearchAttributes();
		}

		/**
		 * Builds the lookup search element for the label's classification attribute
		 * and sets up the layout constraints of the component.
		 */
		private void initSearchAttributes() {

			classificationAttributeXMLName = (String)associatedLabel.getClientProperty("YFCClassificationAttribute");

			YFCElement tElm = lookupSearchElement
					.createChild("StaticAttributes");
			// Scopes the lookup by the model's OrganizationCode and the classification attribute
			// name.
			tElm.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("OrganizationCode"));
			tElm.setAttribute("AttributeName", classificationAttributeXMLName);

            gridBagConstraints = getGridBagConstraints();
			itemClassAttrName = classificationAttributeXMLName;
		}

        /**
         * Row 2, columns 2-3, filling horizontally and taking all extra width, with a 5-pixel gap
         * below and to the right.
         */
        private GridBagConstraints getGridBagConstraints() {
            GridBagConstraints gridBagConstraints;
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.gridheight = 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 0, 5, 5);

            return gridBagConstraints;
        }
	}

	/**
	 * Registers the event handlers for the form's fields.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {

		// Both query combos share cmbAttrQueryChanged and both list buttons share
		// btnAttrListClicked. The handlers tell fields apart by the component's action command,
		// which must equal the attribute name (FreightTerms or DepartmentCode).
		return new YFCBehavior.EventHandler[] { new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
									new YFCBehavior.EventHandler("cmbFreightTermsQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
									new YFCBehavior.EventHandler("cmbDepartmentCodeQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
									new YFCBehavior.EventHandler("btnFreightTermsList", "btnAttrListClicked", "action", "actionPerformed"),
									new YFCBehavior.EventHandler("btnDepartmentCodeList", "btnAttrListClicked", "action", "actionPerformed")
		};
	}

	public void cmbAttrQueryChanged(ItemEvent ev) {
		// Ignore the event while the data is being loaded
        if (!classLoaded) {
            return;
        }

		// The action command is the attribute name and is used to build SelectionCriteria
		// attribute names; e.g. "FreightTerms" gives FreightTermsList and FreightTermsQuery.
		JComboBox box = (JComboBox) ev.getSource();
		String attrName = box.getActionCommand();

		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("SelectionCriteria");

		// Reset the values for the attribute
		attrNodeElem.setAttribute(attrName, "");
		attrNodeElem.setAttribute(attrName + "List", "");
		attrNodeElem.getAttribute(attrName + "Query");

		// Reset the values held in the RoutingGuideAttr element for the attribute.
		updateAttrValues(attrName);

		// Only the changed attribute's controls are refreshed.
		if (YFCObject.equals(attrName, "FreightTerms")) {
			setFreightTerms();
		} else if (YFCObject.equals(attrName, "DepartmentCode")) {
			setDepartmentCode();
		} else if (YFCObject.equals(attrName, "ItemClassification")) {
			setItemClassification();
		}
	}

	/**
	 * Finds or creates the RoutingGuideAttr whose AttrName equals the button's action command,
	 * then opens the matching popup on a deep copy. Edits reach the model only through
	 * handleChange, which relies on the RoutingGuideAttrs and RoutingGuideAttr elements this
	 * method guarantees.
	 */
	public void btnAttrListClicked(ActionEvent ev)
	{
		JButton button = (JButton) ev.getSource();
		String attrName = button.getActionCommand();

		YFCElement actionData = getDetailModelElement();
		YFCElement rgAttrsElem = actionData.getChildElement("RoutingGuideAttrs");
		if (rgAttrsElem == null) {
			rgAttrsElem = actionData.createChild("RoutingGuideAttrs");
		}

		// Looks for the RoutingGuideAttr whose AttrName matches. If none matches, one is created
		// for the attribute.
		Iterator rgAttrIter = rgAttrsElem.getChildren();
		YFCElement rgAttrElem = null;
		boolean recFound = false;
		while (rgAttrIter.hasNext()) {
			rgAttrElem = (YFCElement) rgAttrIter.next();
			if (! rgAttrElem.getTagName().equals("RoutingGuideAttr")) {
				continue;
			}
			if (rgAttrElem.getAttribute("AttrName").equals(attrName)) {
				recFound = true;
				break;
			}
		}

		// When nothing matched, rgAttrElem holds the last child seen, so it is replaced here by a
		// new element.
		if (! recFound) {
			rgAttrElem = rgAttrsElem.createChild("RoutingGuideAttr");
			rgAttrElem.setAttribute("AttrName", attrName);
		}

		// Deep copy, so the popup's edits reach the model only through handleChange. The copy also
		// carries OrganizationCode and FreightTermsCallingOrg for the popup.
		YFCElement popupAttrElem = (YFCElement) rgAttrElem.cloneNode(true);
		popupAttrElem.setAttribute("OrganizationCode", actionData.getAttribute("OrganizationCode"));
		popupAttrElem.setAttribute("FreightTermsCallingOrg", freightTermsCallingOrg);

		if (YFCObject.equals(attrName, "ItemClassification")) {
			popupAttrElem.setAttribute("ItemClassAttrName", itemClassAttrName);
			// The item classification popup also gets the classification attribute name, and
			// MasterData/Categories is requested with the true flag on the copy.
			YFCElement masterData = popupAttrElem.getChildElement("MasterData",true);
			masterData.getChildElement("Categories",true);
		}

		// Drops values already marked Action="Delete" from the copy so the popup lists only live
		// values; the model keeps them for the save.
		Iterator popupValueIter = popupAttrElem.getChildren();
		YFCElement popupValueElem = null;
		while (popupValueIter.hasNext()) {
			popupValueElem = (YFCElement) popupValueIter.next();
			if (! popupValueElem.getTagName().equals("Value")) {
				continue;
			}
			if (YFCObject.equals(popupValueElem.getAttribute("Action"), "Delete")) {
				popupAttrElem.removeChild(popupValueElem);
			}
		}

		// Unknown attribute names map to an empty form name.
		String popupFormName = getPopupFormName(attrName);

		YCPGenericList popupEditableList = (YCPGenericList) newForm(popupFormName, popupAttrElem);
		// The popup receives its input element and this behavior as change listener; handleChange
		// is how its result comes back.
		popupEditableList.putClientProperty("UIInputElem", popupAttrElem);
		popupEditableList.putClientProperty("UIChangeListener", this);
        YCPUISystem.getFrame().showDialog(popupEditableList);
	}

	public void btnSaveActionPerformed(ActionEvent ev) {
		// If there is an error then return
		if (hasError()) {
			return;
		}

		getMode();
		YFCElement actionData = getDetailModelElement();
		YFCElement rgAttrsElem = actionData.getChildElement("RoutingGuideAttrs");
		if (rgAttrsElem != null) {
			Iterator rgAttrIter = rgAttrsElem.getChildren();
			YFCElement rgAttrElem = null;

			// Remove those RoutingGuideAttr's that do not have a child element.
			while (rgAttrIter.hasNext()) {
				rgAttrElem = (YFCElement) rgAttrIter.next();
				if (! rgAttrElem.getTagName().equals("RoutingGuideAttr")) {
					continue;
				}

				Iterator rgValueIter = rgAttrElem.getChildren();
				// A RoutingGuideAttr with no children is dropped; e.g. one created by
				// btnAttrListClicked whose popup produced no values. Elements holding only
				// Action="Delete" values still have children, so those deletes are kept for the
				// save.
				if (! rgValueIter.hasNext()) { // No child elements.
					rgAttrsElem.removeChild(rgAttrElem);
				}
			}
		}

		super.btnSaveActionPerformed(ev);

		// After the save, visibility is recomputed from the model's current query operators.
		setFormFields();
	}

	private void setFormFields() {
		setFreightTerms();
		setDepartmentCode();
		setItemClassification();
	}

	/**
	 * ISIN or ISNOTIN shows the list text and list button and hides the combo. Any other operator
	 * shows the combo, enabled only for EQ; an empty operator leaves it visible but disabled.
	 */
	private void setFreightTerms() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("SelectionCriteria");
		String attrNameQuery = attrNodeElem.getAttribute("FreightTermsQuery");

		if (YFCObject.equals(attrNameQuery,"ISIN") || YFCObject.equals(attrNameQuery,"ISNOTIN")) {
			myForm.cmbFreightTerms.setVisible(false);
			myForm.btnFreightTermsList.setVisible(true);
			myForm.txtFreightTermsList.setVisible(true);
		} else {
			myForm.cmbFreightTerms.setVisible(true);
			myForm.btnFreightTermsList.setVisible(false);
			myForm.txtFreightTermsList.setVisible(false);
			if (YFCObject.equals(attrNameQuery,"EQ")) {
				myForm.cmbFreightTerms.setEnabled(true);
			} else {
				myForm.cmbFreightTerms.setEnabled(false);
			}
		}
	}

	private void setDepartmentCode() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("SelectionCriteria");
		String attrNameQuery = attrNodeElem.getAttribute("DepartmentCodeQuery");

		if (YFCObject.equals(attrNameQuery,"ISIN") || YFCObject.equals(attrNameQuery,"ISNOTIN")) {
			myForm.txtDepartmentCode.setVisible(false);
			myForm.btnDepartmentCodeList.setVisible(true);
			myForm.txtDepartmentCodeList.setVisible(true);
		} else {
			myForm.txtDepartmentCode.setVisible(true);
			myForm.btnDepartmentCodeList.setVisible(false);
			myForm.txtDepartmentCodeList.setVisible(false);
			if (YFCObject.equals(attrNameQuery,"EQ")) {
				myForm.txtDepartmentCode.setEditable(true);
			} else {
				myForm.txtDepartmentCode.setEditable(false);
			}
		}

		// The OUTBOUND check runs after the operator logic and hides the whole department row
		// whatever the operator, so it must stay last.
		if (YFCObject.equals(actionData.getAttribute("Type"), "OUTBOUND")) {
			myForm.lblDepartmentCode.setVisible(false);
			myForm.cmbDepartmentCodeQuery.setVisible(false);
			myForm.txtDepartmentCode.setVisible(false);
			myForm.btnDepartmentCodeList.setVisible(false);
			myForm.txtDepartmentCodeList.setVisible(false);
		}
	}

	private void setItemClassification() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("SelectionCriteria");
		// Same operator rule as the other fields, but only the classification component is
		// switched; the label is hidden only for INBOUND guides.
		String attrNameQuery = attrNodeElem.getAttribute("ItemClassificationQuery");

		if (classificationComp != null) {
			if (YFCObject.equals(attrNameQuery,"ISIN") || YFCObject.equals(attrNameQuery,"ISNOTIN")) {
				classificationComp.setVisible(false);
			} else {
				classificationComp.setVisible(true);
				if (YFCObject.equals(attrNameQuery,"EQ")) {
					classificationComp.setEnabled(true);
				} else {
					classificationComp.setEnabled(false);
				}
			}
		}

		// For INBOUND guides the label and component are hidden after the operator logic has run;
		// when no component exists nothing changes.
		if (classificationComp == null || YFCObject.equals(actionData.getAttribute("Type"), "INBOUND")) {
			if (classificationComp != null) {
				classificationLabel.setVisible(false);
				classificationComp.setVisible(false);
			}
		}
	}

	/**
	 * Merges the values edited on the list popup back into the details model.
	 *
	 * The popup receives a copy of the <RoutingGuideAttr> element for the attribute
	 * and returns it through this listener. The <Value> children of the model's
	 * <RoutingGuideAttr> element are then reconciled with the popup's:
	 * values no longer present in the popup are removed if they were added with
	 * Action="Create", otherwise they are marked with Action="Delete"; values only
	 * present in the popup are added. Duplicate values are removed and the xxxList
	 * and xxxQueryAndList attributes are rebuilt.
	 */
	public void handleChange(YCPUIChangeEvent event) {
		// Nothing is merged when the event carries no element.
		if ( YFCCommon.isVoid(event.getElement()) ) {
			return;
		}

		YFCElement popupAttrElem = event.getElement();
		String attrName = popupAttrElem.getAttribute("AttrName");

		YFCElement actionData = getDetailModelElement();
		YFCElement rgAttrsElem = actionData.getChildElement("RoutingGuideAttrs");

		// 1. Get handle on RoutingGuideAttr corresponding to the attrName
		// These records represent the entries on the Details form.
		Iterator rgAttrIter = rgAttrsElem.getChildren();
		YFCElement rgAttrElem = null;
		while (rgAttrIter.hasNext()) {
			rgAttrElem = (YFCElement) rgAttrIter.next();
			if (! rgAttrElem.getTagName().equals("RoutingGuideAttr")) {
				continue;
			}
			if (rgAttrElem.getAttribute("AttrName").equals(attrName)) {
				break;
			}
		}

		// Remove the <MasterData> element from the popup result.
		YFCElement masterData = popupAttrElem.getChildElement("MasterData");
		// Removes the MasterData element that btnAttrListClicked adds to item classification
		// copies, before values are compared.
		if (masterData != null) {
			popupAttrElem.removeChild(masterData);
		}

		// 2. Values not found in the popup are removed if they have Action="Create",
		// otherwise they are marked with Action="Delete".
		Iterator rgValueIter = rgAttrElem.getChildren();
		YFCElement rgValueElem = null;
		while (rgValueIter.hasNext()) {
			rgValueElem = (YFCElement) rgValueIter.next();
			if (! rgValueElem.getTagName().equals("Value")) {
				continue;
			}

			//Ignore the records that are already marked as deleted.
			if (YFCObject.equals(rgValueElem.getAttribute("Action"), "Delete")) {
				continue;
			}

			// A model value matches a popup row only when Value, StartZip and EndZip are all
			// equal.
			String rgValue = rgValueElem.getAttribute("Value");
			String rgStartZip = rgValueElem.getAttribute("StartZip");
			String rgEndZip = rgValueElem.getAttribute("EndZip");

			Iterator popupValueIter = popupAttrElem.getChildren();
			YFCElement popupValueElem = null;
			boolean recFoundInPopup = false;
			while (popupValueIter.hasNext()) {
				popupValueElem = (YFCElement) popupValueIter.next();
				if (! popupValueElem.getTagName().equals("Value")) {
					continue;
				}

				String popupValue = popupValueElem.getAttribute("Value");
				String popupStartZip = popupValueElem.getAttribute("StartZip");
				String popupEndZip = popupValueElem.getAttribute("EndZip");

				// Each popup row is matched at most once, so duplicate rows in the popup are not lost.
				if (YFCObject.equals(rgValue,popupValue) && YFCObject.equals(rgStartZip,popupStartZip)
						&& YFCObject.equals(rgEndZip,popupEndZip) && (! YFCObject.equals(popupValueElem.getAttribute("Processed"), "Y"))) {

					// Processed="Y" marks the popup row as matched, so step 3 skips it. Example:
					// the model holds A (existing) and B (Action="Create") and the popup returns A
					// and C; A matches, B is removed, and C is imported in step 3.
					popupValueElem.setAttribute("Processed", "Y");
					recFoundInPopup = true;
					break;
				}
			}

			if (! recFoundInPopup) {
				if (YFCObject.equals(rgValueElem.getAttribute("Action"), "Create")) {
					rgAttrElem.removeChild(rgValueElem);
				} else {
					rgValueElem.setAttribute("Action", "Delete");
				}
			}
		}

		// 3. Add all the child <Value> elements from the popupAttr to the rgAttrElement, if they
		// do not have Processed="Y" -- these will be the newly added records.
		Iterator popupValueIter = popupAttrElem.getChildren();
		YFCElement popupValueElem = null;
		while (popupValueIter.hasNext()) {
			popupValueElem = (YFCElement) popupValueIter.next();
			if (! popupValueElem.getTagName().equals("Value")) {
				continue;
			}
			if (YFCObject.equals(popupValueElem.getAttribute("Processed"), "Y")) {
				continue;
			}

			// New rows are copied with the attributes the popup gave them; matched rows are never
			// copied twice.
			rgAttrElem.importNode(popupValueElem.cloneNode(true));
		}

        String[] sortSeqAttrs = {"Value"};
		// Sorting by Value puts equal values next to each other, which the duplicate pass below
		// needs.
		rgAttrElem.sortChildren(sortSeqAttrs, true);

		// 4. Remove duplicates -- Iterate over the childrens of the rgAttr,
		// compare their value with the previous record.
		String prevValue = "";
		String currValue = "";
		boolean firstRecord = true;
		YFCElement elem = null;
		Iterator i = rgAttrElem.getChildren();
		while (i.hasNext()) {
			elem = (YFCElement) i.next();
			// Deleted rows are skipped and never become the previous value. Only Value is
			// compared, so two rows "X" with different StartZip keep just the first.
			if (YFCObject.equals(elem.getAttribute("Action"), "Delete")) {
				continue;
			}

			currValue = elem.getAttribute("Value");
			if (firstRecord) {
				prevValue = currValue;
				firstRecord = false;
				continue;
			} else if (YFCObject.equals(currValue, prevValue)) {
				rgAttrElem.removeChild(elem);
			} else {
				prevValue = currValue;
			}
		}

		// 5. Rebuild the xxxList and xxxQueryAndList values.
		rebuildAttrList(attrName, rgAttrElem);
	}

	public void handleCreate(YCPUIChangeEvent event) {
	}

	public void handleDelete(YCPUIChangeEvent event) {
	}

	/**
	 * Writes up to three live values, comma-joined, into <attr>List, adding " ..." when there are
	 * more; e.g. A,B,C,D gives "A,B,C ...". <attr>QueryAndList gets the same text, wrapped as "Not
	 * in(A,B,C ...)" when Include="N"; with no live values it is "" or "Not in()".
	 */
	private void rebuildAttrList(String attrName, YFCElement rgAttrElem) {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("SelectionCriteria");

		Iterator rgValueIter = rgAttrElem.getChildren();
		YFCElement rgValueElem = null;
		String attrValueList = "";
		String attrValueQuery = "";
		String strComma = "";
		int valueCount = 0;
		while (rgValueIter.hasNext()) {
			rgValueElem = (YFCElement) rgValueIter.next();
			if (! rgValueElem.getTagName().equals("Value")) {
				continue;
			}
			if (YFCObject.equals(rgValueElem.getAttribute("Action"), "Delete")) {
				continue;
			}
			valueCount++;

			// Show at most 3 entries
			if (valueCount > 3) {
				attrValueList += " ...";
				break;
			}

			String strValue = rgValueElem.getAttribute("Value");
			attrValueList += strComma + strValue;
			strComma = ",";
		}
		attrNodeElem.setAttribute(attrName + "List", attrValueList);

		// Set the xxxQueryAndList attribute, prefixed with "Not in" for exclusion lists.
		String attrValueQueryAndList = "";
		if (YFCObject.equals(rgAttrElem.getAttribute("Include"), "N")) {
			// NOT IN
			attrValueQueryAndList = "Not in(" + attrValueList + ")";
		} else {
			attrValueQueryAndList = attrValueList;
		}
		attrNodeElem.setAttribute(attrName + "QueryAndList", attrValueQueryAndList);
	}

	/**
	 * Finds or creates the attribute's RoutingGuideAttr and sets Include to Y for ISIN or N for
	 * ISNOTIN; any other operator leaves Include as it was.
	 */
	private void updateAttrValues(String attrName) {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("SelectionCriteria");
		String attrNameQuery = attrNodeElem.getAttribute(attrName + "Query");

		// Find or create the RoutingGuideAttr element for the attribute.
		YFCElement rgAttrsElem = actionData.getChildElement("RoutingGuideAttrs");
		if (rgAttrsElem == null) {
			rgAttrsElem = actionData.createChild("RoutingGuideAttrs");
		}

		Iterator rgAttrIter = rgAttrsElem.getChildren();
		YFCElement rgAttrElem = null;
		boolean recFound = false;
		while (rgAttrIter.hasNext()) {
			rgAttrElem = (YFCElement) rgAttrIter.next();
			if (! rgAttrElem.getTagName().equals("RoutingGuideAttr")) {
				continue;
			}
			if (rgAttrElem.getAttribute("AttrName").equals(attrName)) {
				recFound = true;
				break;
			}
		}

		if (! recFound) {
			rgAttrElem = rgAttrsElem.createChild("RoutingGuideAttr");
			rgAttrElem.setAttribute("AttrName", attrName);
		}

		if (YFCObject.equals(attrNameQuery,"ISIN")) {
			rgAttrElem.setAttribute("Include", "Y");
		} else if (YFCObject.equals(attrNameQuery,"ISNOTIN")) {
			rgAttrElem.setAttribute("Include", "N");
		}

		// Drop newly created values and mark existing ones as deleted.
		Iterator rgValueIter = rgAttrElem.getChildren();
		YFCElement rgValueElem = null;
		while (rgValueIter.hasNext()) {
			rgValueElem = (YFCElement) rgValueIter.next();
			if (! rgValueElem.getTagName().equals("Value")) {
				continue;
			}
			if (YFCObject.equals(rgValueElem.getAttribute("Action"), "Delete")) {
				continue;
			}

			// Values added since load are discarded outright, while stored ones are only marked
			// Delete so the save can remove them.
			if (YFCObject.equals(rgValueElem.getAttribute("Action"), "Create")) {
				rgAttrElem.removeChild(rgValueElem);
			} else {
				rgValueElem.setAttribute("Action", "Delete");
			}
		}
	}

	/**
	 * Maps the attribute name to the id of its list popup form; any other name returns "".
	 */
	private String getPopupFormName(String attrName) {
		String formName = "";
		if (attrName.equals("FreightTerms")) {
			formName = "YDM00106";
		} else if (attrName.equals("DepartmentCode")) {
			formName = "YDM00107";
		} else if (attrName.equals("ItemClassification")) {
			formName = "YDM00108";
		}

		return formName;
	}
}
