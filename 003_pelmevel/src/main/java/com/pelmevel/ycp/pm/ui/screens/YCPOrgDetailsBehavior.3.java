package com.pelmevel.ycp.pm.ui.screens;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class YCPOrgDetailsBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

	private YCPOrgDetails myForm;
	private YFCElement modelElement;

	private boolean loading = false;
	private YFCPanel calendarListInnerPanel = null;
	private YFCPanel childOrgInputDocInnerPanel = null;
	private YFCPanel departmentInputDocInnerPanel = null;

	public JRadioButton radDeselectInventoryOrg = new JRadioButton();

	/**
	 * Appends to the master data adjustment reason codes of dest every reason
	 * code of src that is neither already present nor one of the reserved
	 * codes.
	 */
	private void mergeAdjustmentReasonCode(YFCElement dest, YFCDocument src) {

		YFCElement adjustmentreasonCodes = dest.getChildElement("MasterData").getChildElement("AdjustmentReasonCodes");

		// Reserved reason codes that are never copied from the source
		Set<String> reasoncodeset = new TreeSet<String>();
		// These reserved codes are seeded into the same set used for duplicate detection, so
		// source entries with these codes are always skipped.
		reasoncodeset.add("PACK");
		reasoncodeset.add("RECEIPT");
		reasoncodeset.add("SHIP");
		reasoncodeset.add("VOICE");

		if (YFCObject.isVoid(adjustmentreasonCodes))
			return;
		String reasoncode;
		YFCNodeList nlist = adjustmentreasonCodes.getElementsByTagName("AdjustmentReason");

		// iterate over nodelist
		for (Iterator i = nlist.iterator(); i.hasNext();) {

			YFCElement srcElm = ((YFCElement) i.next());
			reasoncode = srcElm.getAttribute("ReasonCode");
			// remember existing codes so that they are not added twice
			reasoncodeset.add(reasoncode);
		}
		// Without a source document, dest keeps only its existing codes.
		if ((src == null) || (src.getDocumentElement() == null)) {
			return;
		}
		YFCElement srcRoot = src.getDocumentElement();

		// Only direct children of the source root are read. Existing codes in dest are collected
		// from all AdjustmentReason descendants.
		for (Iterator i1 = srcRoot.getChildren(); i1.hasNext();) {
			YFCElement aElm = (YFCElement) i1.next();

			reasoncode = aElm.getAttribute("ReasonCode");

			// if the code is not in the set yet, add a new node
			if (!reasoncodeset.contains(reasoncode)) {

				// create a node with same attributes as aElm
				YFCNode dElm = adjustmentreasonCodes.importNode(aElm);

				adjustmentreasonCodes.appendChild(dElm);

				// add the key to set
				reasoncodeset.add(reasoncode);
			}

		}

	}

	private void setEnableTab(boolean isEnabled, JTabbedPane tbpPnl, String tabName) {
		// The tab is found by its localized title, which must match exactly. indexOfTab returns -1
		// for an unknown title, and setEnabledAt then throws.
		tbpPnl.setEnabledAt(tbpPnl.indexOfTab(getString(tabName)), isEnabled);
	}

	private void duplicateModelForEntDropDown() {
		YFCElement partElem = getNodeByName("EnterpriseOrgList");
		String[] sortAttrs = { "EnterpriseOrganizationKey" };
		partElem.sortChildren(sortAttrs);
		YFCElement duplPartElem = getNodeByName("EnterpriseOrgListDupl");

		YFCElement part = null;
		for (Iterator i = partElem.getChildren(); i.hasNext();) {
			part = (YFCElement) i.next();
			// The duplicate list gets deep clones, so both dropdowns have their own nodes and the
			// sorted source list stays intact. Entries are appended without clearing, so the
			// duplicate list is expected to start empty.
			duplPartElem.appendChild(part.cloneNode(true));

		}
	}

	private void addInnerPanels() {

		YFCDocument calendarInputDoc = YFCDocument.createDocument("Calendar");
		// The organization key is passed as OrganizationCode, so modelElement must already be
		// loaded.
		calendarInputDoc.getDocumentElement().setAttribute("OrganizationCode",
				modelElement.getAttribute("OrganizationKey"));
		// The NE query type lists only calendars whose MeantForInternal is not Y.
		calendarInputDoc.getDocumentElement().setAttribute("MeantForInternal", "Y");
		calendarInputDoc.getDocumentElement().setAttribute("MeantForInternalQryType", "NE");

		calendarListInnerPanel = YCPScreenUtils.addInnerPanelListToForm(
				"YCPPM601", myForm.pnlCalendarList,
				myForm, calendarInputDoc);
		// The inner panel reports its changes back to this behavior through this client property.
		calendarListInnerPanel.putClientProperty(
				"UIChangeListener", this);

		YFCDocument childOrgInputDoc = YFCDocument.createDocument("Organization");
		childOrgInputDoc.getDocumentElement().setAttribute("ParentOrganizationCode",
				modelElement.getAttribute("OrganizationKey"));

		childOrgInputDocInnerPanel = YCPScreenUtils.addInnerPanelListToForm(
				"YCPPM372", myForm.pnlChildOrgInfo,
				myForm, childOrgInputDoc);
		childOrgInputDocInnerPanel.putClientProperty(
				"UIChangeListener", this);

		YFCDocument departmentInputDoc = YFCDocument.createDocument("Department");
		departmentInputDoc.getDocumentElement().setAttribute("OrganizationCode",
				modelElement.getAttribute("OrganizationKey"));

		departmentInputDocInnerPanel = YCPScreenUtils.addInnerPanelListToForm(
				"YCPPM589", myForm.pnlDepartmentsList,
				myForm, departmentInputDoc);
		departmentInputDocInnerPanel.putClientProperty(
				"UIChangeListener", this);

	}

	private ActionListener chkPaymentProcessingReqdListener = null;

	private void setupPaymentProcessingReqdListener() {
		chkPaymentProcessingReqdListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Programmatic checkbox changes during loading must not blank
				// DefaultPaymentRuleId.
				if (loading) return;
				doPaymentProcessingReqdAction(ev);
			}
		};
		// The initial enable state comes from the model, because the listener reacts only to later
		// clicks.
		myForm.cmbDefaultPaymentRule.setEnabled(
				modelElement.getBooleanAttribute("PaymentProcessingReqd"));
		myForm.isPaymentProcessingReqd.addActionListener(chkPaymentProcessingReqdListener);
	}

	public void doPaymentProcessingReqdAction(ActionEvent ev) {
		JCheckBox box = (JCheckBox) ev.getSource();
		if (box.isSelected()) {
			myForm.cmbDefaultPaymentRule.setEnabled(true);
		} else {
			myForm.cmbDefaultPaymentRule.setEnabled(false);
			// The rule is blanked with a single space, the same blank value this class uses to
			// clear other attributes.
			modelElement.setAttribute("DefaultPaymentRuleId", " ");
		}
	}

	private void setOrganizationTypeLookup(Component comp, String orgType, boolean isSelf, String orgSelectionAttribute,
			boolean deSelect) {
		// Deselecting blanks the selection attribute and is then treated like "self", so the
		// lookup is disabled and its organization code is blanked.
		if (deSelect) {
			modelElement.setAttribute(orgSelectionAttribute, " ");
			isSelf = true;
		} else
			modelElement.setAttribute(orgSelectionAttribute, isSelf);
		comp.setEnabled(!isSelf);
		if (isSelf)
			modelElement.setAttribute(orgType, " ");

		if (isInventoryOrg(orgType))
			processInventoryAttributes(isSelf, deSelect);
	}

	private void setOrganizationTypeLookup(Component comp, String orgType, boolean isSelf, String orgSelectionAttribute) {
		setOrganizationTypeLookup(comp, orgType, isSelf, orgSelectionAttribute, false);
	}

	private void processInventoryAttributes(boolean isSelf, boolean deSelect) {
		// Deselecting counts as "not own inventory". The external-inventory checkboxes are enabled
		// only when the organization keeps its own inventory, and otherwise
		// InventoryKeptExternally is reset to N.
		if (deSelect)
			isSelf = false;
		myForm.chkInventoryKeptExternally.setEnabled(isSelf);
		myForm.chkSupplyDemandKeptExternally.setEnabled(isSelf);
		myForm.chkSupplyKeptExternally1.setEnabled(isSelf);
		if (!isSelf) {
			myForm.chkInventoryKeptExternally.setSelected(isSelf);
			modelElement.setAttribute("InventoryKeptExternally", "N");
		}
		
	}

	private boolean isCapacityOrg(String orgType) {
		boolean isCapacityOrg = false;
		if (YFCCommon.equals(orgType, "CapacityOrganizationCode"))
			isCapacityOrg = true;
		return isCapacityOrg;
	}

	private boolean isInventoryOrg(String orgType) {
		boolean isInventoryOrg = false;
		if (YFCCommon.equals(orgType, "InventoryOrganizationCode"))
			isInventoryOrg = true;
		return isInventoryOrg;
	}

	private void setNodeInventoryFields(boolean state) {

		myForm.chkSupplyKeptExternally.setEnabled(state);
		// Without node inventory tracking, SupplyKeptExternally is forced back to N.
		if (!state) {
			modelElement.setAttribute("SupplyKeptExternally", "N");
		}

		setNodeTagCaptureFields(state);
	}

	private void defaultNodeTagcaptureFields(String sState) {
		YFCElement nodeElem = getNodeByName("Node");
		if (!YFCObject.isVoid(nodeElem)) {
			populateNodeTagCaptureFields(sState, nodeElem);
		}

	}

	private void populateNodeTagCaptureFields(String sState, YFCElement nodeElem) {
		nodeElem.setAttribute("NodeTagCaptureLevel", sState);
		if (YFCObject.equals("NONE", sState)) {
			// A NONE level on a node with none of the three tracking attributes set is turned into
			// INV with both tag flags true. Any other NONE request clears both flags.
			if (YFCObject.isVoid(nodeElem.getAttribute("TagTrackedAtReceipt"))
					&& YFCObject.isVoid(nodeElem.getAttribute("TagTrackedInInventory"))
					&& YFCObject.isVoid(nodeElem.getAttribute("InventoryTracked"))) {
				nodeElem.setAttribute("NodeTagCaptureLevel", "INV");
				nodeElem.setAttribute("TagTrackedAtReceipt", true);
				nodeElem.setAttribute("TagTrackedInInventory", true);

			} else {
				nodeElem.setAttribute("TagTrackedAtReceipt", false);
				nodeElem.setAttribute("TagTrackedInInventory", false);
			}
		} else if (YFCObject.equals("RCV", sState)) {
			nodeElem.setAttribute("TagTrackedAtReceipt", true);
			nodeElem.setAttribute("TagTrackedInInventory", false);

		} else if (YFCObject.equals("INV", sState)) {
			nodeElem.setAttribute("TagTrackedAtReceipt", true);
			nodeElem.setAttribute("TagTrackedInInventory", true);
		}
	}

	private void setInventoryOrgFields(boolean state) {
		boolean flag = state;
		if (state) {
			radDeselectInventoryOrg.setSelected(!state);
			// When enabled, the radio choice follows HasOwnInventory. When disabled, flag stays
			// false and the deselect path blanks HasOwnInventory.
			flag = getDetailModelElement().getBooleanAttribute("HasOwnInventory");
			if (flag)
				myForm.radOrgIsInventoryOrg.setSelected(flag);
			else
				myForm.radInventoryOrgIs.setSelected(flag);
			setOrganizationTypeLookup(myForm.lkpInventoryOrganization, "InventoryOrganizationCode", flag,
					"HasOwnInventory");
		} else {
			radDeselectInventoryOrg.setSelected(true);
			setOrganizationTypeLookup(myForm.lkpInventoryOrganization, "InventoryOrganizationCode", flag,
					"HasOwnInventory", true);
		}
		myForm.radOrgIsInventoryOrg.setEnabled(state);
		myForm.radInventoryOrgIs.setEnabled(state);
		// This runs last so the panel reflects the model values set above.
		showHideInventoryOrganizationRelationshipPanel();
	}

	private void updateInventoryAttributes(boolean flag) {
		restoreInventoryComponentState(flag);
		setInventoryOrgFields(flag);
	}

	private void setNodeInventoryState() {
		YFCElement eDtl = getNodeByName("Node");
		boolean invtTracked = eDtl.getBooleanAttribute("InventoryTracked");
		myForm.radTrackInventory.setSelected(invtTracked);
		myForm.radDontTrackInventory.setSelected(!invtTracked);
		if (isNodeOnly())
			setNodeInventoryFields(invtTracked);
	}

	private void setupScreen() {
		/* To set the inventory tracked properties */
		if (isNode())
			setNodeInventoryState();

		// Node inventory state is set first, so the inventory organization fields see the node's
		// tracking choice.
		boolean flag = getInventoryState();
		updateInventoryAttributes(flag);

		flag = getDetailModelElement().getBooleanAttribute("DefinesOwnCatalog");
		setOrganizationTypeLookup(myForm.lkpCatalogOrganization, "CatalogOrganizationCode", flag, "DefinesOwnCatalog");
		if (flag)
			myForm.radOrgDefinesCatalog.setSelected(flag);
		else
			myForm.radCatalogDefinedBy.setSelected(flag);

		flag = getDetailModelElement().getBooleanAttribute("HasOwnCapacity");

		setOrganizationTypeLookup(myForm.lkpCapacityOrganization, "CapacityOrganizationCode", flag, "HasOwnCapacity");
		if (flag)
			myForm.radOrgIsCapacityOrg.setSelected(true);
		else
			myForm.radCapacityOrgIs.setSelected(true);

		flag = getDetailModelElement().getBooleanAttribute("DefinesOwnCustomer");
		setOrganizationTypeLookup(myForm.lkpCustomerOrganization, "CustomerMasterOrganizationCode", flag,
				"DefinesOwnCustomer");
		if (flag)
			myForm.radOrgDefinesCustomer.setSelected(flag);
		else
			myForm.radCustomerDefinedBy.setSelected(flag);

		flag = getDetailModelElement().getBooleanAttribute("DefinesOwnPricing");
		setOrganizationTypeLookup(myForm.lkpPricingOrganization, "PricingOrganizationCode", flag, "DefinesOwnPricing");
		if (flag)
			myForm.radOrgDefinesPricing.setSelected(flag);
		else
			myForm.radPricingDefinedBy.setSelected(flag);

		flag = getDetailModelElement().getBooleanAttribute("DefinesOwnStoreConfig");
		setOrganizationTypeLookup(myForm.lkpStoreConfigOrganization, "StoreConfigOrganizationCode", flag,
				"DefinesOwnStoreConfig");
		if (flag)
			myForm.radOrgDefinesStoreConfig.setSelected(flag);
		else
			myForm.radStoreConfigDefinedBy.setSelected(flag);

		setupNodeScreen();
		setRoleSpecificFields();
	}

	private void setupNodeScreen() {
	
		YFCElement eDtl = getNodeByName("Node");
		// Enable or disable the dependent fields based on the interface type; default it to EVENTS if not set.
		if (!YFCObject.isVoid(eDtl.getAttribute("InterfaceType"))) {
			if (YFCObject.equals(eDtl.getAttribute("InterfaceType"), "WMS_YANTRA")) {
				disableDependentInterfaceTypeFields();

			} else if (YFCObject.equals(eDtl.getAttribute("InterfaceType"), "INTEGRATED_WMS")) {
				disableDependentInterfaceTypeFields();

			} else if (YFCObject.equals(eDtl.getAttribute("InterfaceType"), "EVENTS")) {
				enableDependentInterfaceTypeFields();

			} else if (YFCObject.equals(eDtl.getAttribute("InterfaceType"), "YFX")) {
				enableDependentInterfaceTypeFields();

			}
			// An unrecognized interface type leaves the dependent fields as they are but still
			// applies the inventory defaults.
			setInventoryAttributes();
		} else {
			// Only this branch defaults the interface type to EVENTS. It skips
			// setInventoryAttributes, so the serial tracking and tag capture defaults are not
			// applied here.
			eDtl.setAttribute("InterfaceType", "EVENTS");
			myForm.radEvents.setSelected(true);
		}
		// CreatePO is derived on every load: Y only for DROP_SHIP nodes, overwriting any stored
		// value.
		if (YFCObject.equals("DROP_SHIP", eDtl.getAttribute("ShipnodeType"))) {
            eDtl.setAttribute("CreatePO", "Y");
        } else {
            eDtl.setAttribute("CreatePO", "N");
        }
		
		convertCanShipToNodeTypesIntoCheckBoxes();
		boolean canShipToAllNodeTypes = false;
		// A missing or blank CanShipToAllNodes means the node can ship to all node types.
		if (eDtl.hasAttribute("CanShipToAllNodes") && !YFCCommon.isVoid(eDtl.getAttribute("CanShipToAllNodes"))) {
			canShipToAllNodeTypes = eDtl.getBooleanAttribute("CanShipToAllNodes");
		} else {
			canShipToAllNodeTypes = true;
		}
		myForm.radCanShipToAllNodeTypes.setSelected(canShipToAllNodeTypes);
		myForm.radCanShipToSpecificNodeTypes.setSelected(!canShipToAllNodeTypes);

		processCanShipToAllNodeTypesFields(myForm.radCanShipToAllNodeTypes.isSelected());
		// Tabs are addressed by fixed position here, so reordering the node detail tabs changes
		// which tab these rules apply to. Tab 7 opens only once the node has a ShipnodeKey, and
		// tabs 3 and 4 only once it has a ShipNode.
		if (YFCCommon.isVoid(eDtl.getAttribute("ShipnodeKey")))
			myForm.tbpNodeDtlTabAttr.setEnabledAt(7, false);
		else
			myForm.tbpNodeDtlTabAttr.setEnabledAt(7, true);

		if (YFCCommon.isVoid(eDtl.getAttribute("ShipNode"))) {
			myForm.tbpNodeDtlTabAttr.setEnabledAt(3, false);
			myForm.tbpNodeDtlTabAttr.setEnabledAt(4, false);
		} else {
			myForm.tbpNodeDtlTabAttr.setEnabledAt(3, true);
			myForm.tbpNodeDtlTabAttr.setEnabledAt(4, true);
		}

	}

	private void setInventoryAttributes() {
		if (isNode()) {
			YFCElement eDtl = getNodeByName("Node");
			/* Default some of the values to be populated in DB */
			if (YFCObject.isVoid(eDtl.getAttribute("ShipnodeKey"))
					&& YFCObject.isVoid(eDtl.getAttribute("SerialTracking")))
				eDtl.setAttribute("SerialTracking", "Y");

			if (YFCObject.isVoid(eDtl.getAttribute("ShipnodeKey"))
					&& YFCObject.isVoid(eDtl.getAttribute("IsItemBasedAllocationAllowed")))
				eDtl.setAttribute("IsItemBasedAllocationAllowed", "Y");

			if (!myForm.pnlNodeTagCaptureInfo.isVisible())
				myForm.pnlNodeTagCaptureInfo.setVisible(true);

			// When inventory is maintained only in the system, tracking cannot be switched off. A
			// node-only organization is forced to track, and other node roles are forced to
			// publish inventory.
			if (invtMaintainedOnlyInYantra(eDtl)) {
				if (isNodeOnly()) {
					myForm.radTrackInventory.setSelected(true);
					myForm.radDontTrackInventory.setEnabled(false);
					eDtl.setAttribute("InventoryTracked", true);
					// Full tag capture is defaulted only for a node not yet saved.
					if (YFCObject.isVoid(eDtl.getAttribute("ShipnodeKey")))
						populateNodeTagCaptureFields("INV", eDtl);
					setNodeInventoryFields(true);
				} else {
					myForm.radNotPublished.setEnabled(false);
					myForm.radInventoryMaintained.setSelected(true);
					modelElement.setAttribute("InventoryPublished", true);
				}
			} else {
				if (isNodeOnly()) {
					myForm.radDontTrackInventory.setEnabled(true);
					if (eDtl.getBooleanAttribute("InventoryTracked")) {
						myForm.radTrackInventory.setSelected(true);
					} else {
						myForm.radDontTrackInventory.setSelected(true);
					}
					setNodeInventoryFields(eDtl.getBooleanAttribute("InventoryTracked"));
				} else {
					myForm.radNotPublished.setEnabled(true);
				}
			}
			// If neither tag attribute exists yet and inventory is tracked, tags default to full
			// tracking (INV). TagTrackedInInventory also forces TagTrackedAtReceipt, since
			// inventory level implies receipt.
			if (!eDtl.hasAttribute("TagTrackedInInventory") && !eDtl.hasAttribute("TagTrackedAtReceipt")
					&& eDtl.getBooleanAttribute("InventoryTracked")) {
				myForm.radTagReceiveInv.setSelected(true);
				eDtl.setAttribute("TagTrackedAtReceipt", true);
				eDtl.setAttribute("TagTrackedInInventory", true);
				eDtl.setAttribute("NodeTagCaptureLevel", "INV");
			} else if (eDtl.getBooleanAttribute("TagTrackedInInventory")) {
				myForm.radTagReceiveInv.setSelected(true);
				eDtl.setAttribute("TagTrackedAtReceipt", true);
				eDtl.setAttribute("NodeTagCaptureLevel", "INV");
			} else if (eDtl.getBooleanAttribute("TagTrackedAtReceipt")) {
				myForm.radTagReceive.setSelected(true);
				eDtl.setAttribute("NodeTagCaptureLevel", "RCV");
			} else {
				myForm.radTagNone.setSelected(true);
				eDtl.setAttribute("NodeTagCaptureLevel", "NONE");
			}
			
			// Inventory operations during a physical count can be allowed only for a DCS
			// integrated node. Non-nodes always have this option disabled.
			if(!myForm.radDCSIntegrated.isSelected()){
				myForm.chkAllowInventoryOperationsWhilePhysicalCount.setEnabled(false);
			}else{
				myForm.chkAllowInventoryOperationsWhilePhysicalCount.setEnabled(true);
			}
		} else {
			myForm.chkAllowInventoryOperationsWhilePhysicalCount.setEnabled(false);
			if (myForm.pnlNodeTagCaptureInfo.isVisible())
				myForm.pnlNodeTagCaptureInfo.setVisible(false);
		}
	}

}
