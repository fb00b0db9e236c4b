/*
 * Drives the resource pool create screen, keeping the detail model, its MasterData and the form
 * controls in step as the user changes the item group, capacity organization and capacity check
 * boxes. setDefaults captures the starting item group, node and region schema; setData then fills
 * the form, attaches listeners once and derives the organization codes, with the loading flag
 * muting listeners until it finishes. Most refreshes follow one pattern: prepareMasterData empties
 * MasterData, refreshMasterData and setModel reload it, and attribute values saved beforehand are
 * written back. hasError and massageInputDocument act on the input before saving, and
 * beforeSaveActions prunes calendars and regions that no longer match.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.inv.ui.screens.forms.INVResourcePoolCreate;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

public class INVResourcePoolCreateBehavior extends YCPDetailsBehavior {
	/**
	 * Set from getForm in setData; every listener and check reads form controls through it, so
	 * they need setData to have run.
	 */
	private INVResourcePoolCreate	myForm							= null;

	ActionListener					grpRadItemGroupCodeListener		= null;

	ActionListener					lkpCapacityOrganizationListener	= null;

	ActionListener					chkCapacityInfoAvailableListener	= null;

	ActionListener					chkCapacityAtResourceLevelListener	= null;

	private YFCElement				modelElement;

	/**
	 * True only while setData runs, so each listener returns at once for events fired while the
	 * form is being filled.
	 */
	private boolean					loading							= false;

	/**
	 * Item group currently applied to the model, compared with the selected radio button so that
	 * clicking the already active one does nothing.
	 */
	String							itemGroupSelected				= "DS";

	/**
	 * Node and region schema key as they stood in setDefaults; beforeSaveActions compares them
	 * with the model to decide which child data to drop.
	 */
	String							nodeSelected					= "";

	String							prevRegionSchemaKey				= "";

	@Override
	public void setData() {
		// The read of ItemGroupCode here has no effect on the model or on any field.
		YFCElement inputElem = getInputElement();
		inputElem.getAttribute("ItemGroupCode");
		loading = true;
		super.setData();
		this.myForm = (INVResourcePoolCreate) getForm();

		// Matches what the item group listener does: DS clears ShipNodeOwnerKey, and any other
		// group copies ProviderOrganizationCode into it, as the PS branch does. modelElement comes
		// from setDefaults, since setData does not assign it before this point.
		if (YFCObject.equals(this.itemGroupSelected, "DS")) {
			this.modelElement.setAttribute("ShipNodeOwnerKey", "");
		} else {
			modelElement.setAttribute("ShipNodeOwnerKey", modelElement.getAttribute("ProviderOrganizationCode"));
		}

		// Listeners are attached while loading is still true, so events fired by the later
		// refreshes return without acting.
		setListeners();

		setCapacityOrg();

		setCatalogOrg();

		// This must run after setCapacityOrg and setCatalogOrg, because those rebuild the master
		// data and would drop the nodes added here.
		updateNodeMasterData();

		// Copies CallingOrganizationCode into ProviderOrganizationCode, after the ShipNodeOwnerKey
		// choice above has already read the earlier value.
		setProviderOrg();

		enableCapacityUOM();
		loading = false;
		printAllFormsLoadedMessage();
	}

	/**
	 * Captures the starting item group, node and region schema key that the listeners and
	 * beforeSaveActions compare against.
	 */
	public void setDefaults() {
		this.modelElement = getDetailModelElement();
		this.itemGroupSelected = this.modelElement.getAttribute("ItemGroupCode");
		this.nodeSelected = this.modelElement.getAttribute("Node");
		this.prevRegionSchemaKey = this.modelElement.getAttribute("RegionSchemaKey");
	}

	/**
	 * Sets the UOM type of the input to TIME when capacity is maintained at
	 * resource level.
	 */
	public YFCDocument massageInputDocument(YFCDocument inDocument) {
		YFCElement rootElement = inDocument.getDocumentElement();

		// If maintain capcity at resource level is set to Y then set UOM type as Time.
		if (YFCCommon.equals("Y", rootElement.getAttribute("CapacityMaintainAtResourceLevel"))) {
			rootElement.setAttribute("UOMType", "TIME");
		}

		return inDocument;
	}

	public boolean hasError() {
		// Checks run in order and stop at the first failure, so at most one of these error
		// messages is shown per save.
		boolean hasError = super.hasError();
		if (!hasError) {
			hasError = checkCapacityUom();
			if (!hasError) {
				hasError = checkServiceSlotGrp();
			}
		}

		return hasError;
	}

	/**
	 * Check if capacity UOM is applicable and if yes then whether it has been
	 * set
	 */
	private boolean checkCapacityUom() {
		// Capacity UOM is required for every item group except SS. Example: itemGroupSelected "PS"
		// with a blank CapacityUnitOfMeasure shows the mandatory message built from the UOM label
		// and returns true.
		if (!YFCObject.equals(itemGroupSelected, "SS")
				&& YFCCommon.isVoid(modelElement.getAttribute("CapacityUnitOfMeasure"))) {
			String errMsg = YFCUIUtils.getFormattedString(
					"Mandatory_ErrorMessage", myForm.lblCapacityUOM.getText());
			showError(myForm, errMsg);
			return true;
		}

		return false;
	}

	/**
	 * check if service slot group is applicable and if yes then whether set or not
	 */
	private boolean checkServiceSlotGrp() {
		// Unlike checkCapacityUom, this reads ItemGroupCode from the model; any group other than
		// SS needs a ServiceSlotGroupId.
		if (!YFCObject.equals(modelElement.getAttribute("ItemGroupCode"), "SS")
				&& YFCCommon.isVoid(modelElement.getAttribute("ServiceSlotGroupId"))) {
			String errMsg = YFCUIUtils.getFormattedString(
					"Mandatory_ErrorMessage", myForm.lblServiceSlotGroup.getText());
			showError(myForm, errMsg);
			return true;
		}
		return false;
	}

	private void setProviderOrg() {
		String callingOrganizationCode = modelElement.getAttribute("CallingOrganizationCode");
		modelElement.setAttribute("ProviderOrganizationCode", callingOrganizationCode);
	}

	private void setCapacityOrg() {
		// The calling organization is read before modelElement is reloaded from
		// getDetailModelElement. For each CallingOrganizations entry whose code matches, its
		// CapacityOrganizationCode is copied into the model and MasterData is rebuilt.
		String callingOrganizationCode = modelElement.getAttribute("CallingOrganizationCode");
		modelElement = getDetailModelElement();
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		if (masterDataElem != null) {
			YFCElement callingOrganizationsElem = masterDataElem
					.getChildElement("CallingOrganizations");
			if (callingOrganizationsElem != null) {
				YFCIterable children = callingOrganizationsElem.getChildren();
				while (((Iterator) children).hasNext()) {
					YFCElement organizationElem = (YFCElement) ((Iterator) children).next();
					if (YFCObject.equals(organizationElem
							.getAttribute("OrganizationCode"), callingOrganizationCode)) {
						String capacityOrganizationCode = organizationElem
								.getAttribute("CapacityOrganizationCode");
						modelElement.setAttribute("CapacityOrganizationCode", capacityOrganizationCode);
						prepareMasterData();
						refreshMasterData();
						setModel(getDetailModelElement());
					}
				}
			}
		}
	}

	private void setCatalogOrg() {
		// Same lookup as setCapacityOrg, but it copies CatalogOrganizationCode from the matching
		// calling organization.
		String callingOrganizationCode = modelElement.getAttribute("CallingOrganizationCode");
		modelElement = getDetailModelElement();
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		if (masterDataElem != null) {
			YFCElement callingOrganizationsElem = masterDataElem
					.getChildElement("CallingOrganizations");
			if (callingOrganizationsElem != null) {
				YFCIterable children = callingOrganizationsElem.getChildren();
				while (((Iterator) children).hasNext()) {
					YFCElement organizationElem = (YFCElement) ((Iterator) children).next();
					if (YFCObject.equals(organizationElem
							.getAttribute("OrganizationCode"), callingOrganizationCode)) {
						String capacityOrganizationCode = organizationElem
								.getAttribute("CatalogOrganizationCode");
						modelElement.setAttribute("CatalogOrganizationCode", capacityOrganizationCode);
						prepareMasterData();

						refreshMasterData();
						setModel(getDetailModelElement());
					}
				}
			}
		}
	}

	private void setListeners() {
		// The null checks make this idempotent, so calling setData again does not attach a second
		// copy of any listener. The three item group radio buttons share one listener.
		if (YFCObject.isNull(grpRadItemGroupCodeListener)) {
			createListeners();
			myForm.radProvidedService.addActionListener(grpRadItemGroupCodeListener);
			myForm.radDeliveryService.addActionListener(grpRadItemGroupCodeListener);
			myForm.radSpecialService.addActionListener(grpRadItemGroupCodeListener);
		}

		if (YFCObject.isNull(lkpCapacityOrganizationListener)) {
			createCapacityOrganizationListener();
			myForm.lkpCapacityOrganization.addActionListener(lkpCapacityOrganizationListener);
		}

		if (YFCObject.isNull(chkCapacityInfoAvailableListener)) {
			createCapacityInfoAvailableListener();
			myForm.chkCapacityInfoAvailable.addActionListener(chkCapacityInfoAvailableListener);
		}

		if (YFCObject.isNull(chkCapacityAtResourceLevelListener)) {
			createCapacityAtResourceLevelListener();
			myForm.chkCapacityMaintainAtResourceLevel.addActionListener(chkCapacityAtResourceLevelListener);
		}
	}

	public void createListeners() {
		grpRadItemGroupCodeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (loading) {
					return;
				}
				if (myForm.radProvidedService.isSelected()) {
					// PS points ShipNodeOwnerKey at the provider organization and, after the
					// common refresh, re-adds node-only nodes to ShipNodes, because refreshing
					// MasterData would otherwise leave them out.
					if (!YFCObject.equals(itemGroupSelected, "PS")) {
						itemGroupSelected = "PS";
						prepareMasterData();
						modelElement.setAttribute("ItemGroupCode", "PS");
						modelElement.setAttribute("ShipNodeOwnerKey", modelElement.getAttribute(
								"ProviderOrganizationCode"));
						doCommonItemGroupCodeRefresh();
						updateNodeMasterData();
					}
				} else if (myForm.radDeliveryService.isSelected()) {
					// DS and SS both clear ShipNodeOwnerKey; they differ only in what
					// doCommonItemGroupCodeRefresh enables afterwards.
					if (!YFCObject.equals(itemGroupSelected, "DS")) {
						itemGroupSelected = "DS";
						prepareMasterData();
						modelElement.setAttribute("ItemGroupCode", "DS");
						modelElement.setAttribute("ShipNodeOwnerKey", "");
						doCommonItemGroupCodeRefresh();
					}
				} else if (myForm.radSpecialService.isSelected()) {
					if (!YFCObject.equals(itemGroupSelected, "SS")) {
						itemGroupSelected = "SS";
						prepareMasterData();
						modelElement.setAttribute("ItemGroupCode", "SS");
						modelElement.setAttribute("ShipNodeOwnerKey", "");
						doCommonItemGroupCodeRefresh();
					}
				}
			}
		};
	}

	public void createCapacityInfoAvailableListener() {
		chkCapacityInfoAvailableListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (loading) {
					return;
				}
				boolean checked = ((JCheckBox) ev.getSource()).isSelected();
				processForCapacityInfoAvailableClicked(checked);
			}
		};
	}

	private void processForCapacityInfoAvailableClicked(boolean isSelected) {
		// The resource level box can only be used while capacity info is available; unchecking
		// availability also forces resource level off and runs its reset.
		myForm.chkCapacityMaintainAtResourceLevel.setEnabled(isSelected);
		if (!isSelected) {
			getDetailModelElement().setAttribute("CapacityMaintainAtResourceLevel", false);
			processForCapacityAtResourceLevelChecked(false);
		}
	}

	public void createCapacityAtResourceLevelListener() {
		chkCapacityAtResourceLevelListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (loading) {
					return;
				}
				boolean checked = ((JCheckBox) ev.getSource()).isSelected();
				processForCapacityAtResourceLevelChecked(checked);
			}

		};
	}

	private void processForCapacityAtResourceLevelChecked(boolean isSelected) {
		// Any chosen UOM is cleared because the UOM type changes. Capacity organization and slot
		// group are saved first and written back after setModel, which otherwise resets them.
		YFCElement modelElem = myForm.getModel();
		modelElem.setAttribute("CapacityUnitOfMeasure", "");
		String capacityOrganizationCode = modelElem.getAttribute("CapacityOrganizationCode");
		String serviceSlotGroupId = modelElem.getAttribute("ServiceSlotGroupId");
		prepareMasterData();
		// Checked sets UOMType to TIME, unchecked clears it; this happens before
		// refreshMasterData, so the refresh follows the change.
		if (isSelected) {
			modelElem.setAttribute("UOMType", "TIME");

		} else {
			modelElem.setAttribute("UOMType", "");

		}
		refreshMasterData();
		setModel(getDetailModelElement());

		modelElem.setAttribute("CapacityOrganizationCode", capacityOrganizationCode);
		modelElem.setAttribute("ServiceSlotGroupId", serviceSlotGroupId);
		enableCapacityUOM();
	}

	public void createCapacityOrganizationListener() {
		lkpCapacityOrganizationListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (loading) {
					return;
				}
				String capacityOrg = "";
				YFCElement modelElem = myForm.getModel();
				capacityOrg = modelElem.getAttribute("CapacityOrganizationCode");
				// Acts only when a capacity organization is set. UOM and slot group are cleared
				// because they depend on it, and Node is saved around setModel so the chosen node
				// survives the reload.
				if (!YFCObject.isVoid(capacityOrg)) {
					prepareMasterData();
					modelElement.setAttribute("CapacityUnitOfMeasure", "");
					modelElement.setAttribute("ServiceSlotGroupId", "");
					refreshMasterData();
					// below statement reset the Model attributes
					String node = modelElement.getAttribute("Node");
					setModel(getDetailModelElement());
					modelElement.setAttribute("Node", node);
					enableCapacityUOM();
					myForm.lkpServiceSlotGroup.setEnabled(true);
					myForm.lkpNode.setEnabled(true);
				}
			}
		};
	}

	private void prepareMasterData() {
		// Replaces MasterData with an empty child and registers it. Callers then run
		// refreshMasterData and setModel to fill it again.
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		modelElement.removeChild(masterDataElem);
		YFCElement newMasterDataElem = modelElement.createChild("MasterData");
		setMasterDataElement(newMasterDataElem);
	}

	private void doCommonItemGroupCodeRefresh() {
		// Node and UOM are cleared because they depend on the item group. The capacity
		// organization is kept for every group. Slot group is kept only outside SS, and for SS
		// both capacity flags become N and the related controls are disabled.
		boolean isSpecialService = YFCObject.equals(itemGroupSelected, "SS");
		modelElement.setAttribute("Node", "");
		modelElement.setAttribute("CapacityUnitOfMeasure", "");
		refreshMasterData();
		String capacityOrganizationCode = modelElement.getAttribute("CapacityOrganizationCode");
		String serviceSlotGroupId = modelElement.getAttribute("ServiceSlotGroupId");
		setModel(getDetailModelElement());
		modelElement.setAttribute("CapacityOrganizationCode", capacityOrganizationCode);
		if (!isSpecialService) {
			modelElement.setAttribute("ServiceSlotGroupId", serviceSlotGroupId);
		} else {
			getDetailModelElement().setAttribute("CapacityInfoAvailable", "N");
			getDetailModelElement().setAttribute("CapacityMaintainAtResourceLevel", "N");
		}

		this.myForm.lkpNode.setEnabled(true);
		enableCapacityUOM();
		myForm.lkpServiceSlotGroup.setEnabled(!isSpecialService);
		myForm.chkCapacityInfoAvailable.setEnabled(!isSpecialService);
		myForm.chkCapacityMaintainAtResourceLevel.setEnabled(!isSpecialService);
		myForm.lkpServiceSlotGroup.setEnabled(!isSpecialService);
	}

	private void enableCapacityUOM() {
		// UOM lookup is usable for every item group except SS, which matches the rule in
		// checkCapacityUom.
		myForm.lkpCapacityUOM.setEnabled(!YFCObject.equals(itemGroupSelected, "SS"));
	}

	public void beforeSaveActions(YFCElement modelDoc) {
		// CallingOrganizationCode is removed from the saved document.
		modelDoc.removeAttribute("CallingOrganizationCode");
		// A node change since setDefaults invalidates calendars, so CalendarKey is cleared and
		// ResourceCalendar and ServiceResources are dropped. With the same node, resources are
		// kept but each ServiceResource loses its ServiceResourceCalendar child. Example:
		// nodeSelected "N1", model Node "N2" takes the first branch.
		if (!YFCObject.equals(nodeSelected, modelElement.getAttribute("Node"))) {
			modelElement.setAttribute("CalendarKey", "");

			YFCElement resourceCalendarElem = modelElement.getChildElement("ResourceCalendar");
			if (resourceCalendarElem != null) {
				modelElement.removeChild(resourceCalendarElem);
			}

			YFCElement serviceResourcesElem = modelElement.getChildElement("ServiceResources");
			if (serviceResourcesElem != null) {
				modelElement.removeChild(serviceResourcesElem);
			}
		} else {
			YFCElement serviceResourcesElem = modelElement.getChildElement("ServiceResources");
			if (serviceResourcesElem != null) {
				YFCIterable children = serviceResourcesElem.getChildren();
				YFCElement serviceResourceElem = null;
				while (((Iterator) children).hasNext()) {
					serviceResourceElem = (YFCElement) ((Iterator) children).next();
					if (!serviceResourceElem.getTagName().equals("ServiceResource")) {
						continue;
					}
					YFCElement serviceResourceCalendar = serviceResourceElem
							.getChildElement("ServiceResourceCalendar");
					if (serviceResourceCalendar != null) {
						serviceResourceElem.removeChild(serviceResourceCalendar);
					}
				}
			}
		}
		YFCElement regionsServicedElem = modelElement.getChildElement("RegionsServiced");
		// Serviced regions are dropped only when a starting schema key existed and the model's key
		// now differs; a blank starting key keeps them.
		if (regionsServicedElem != null
				&& !YFCCommon.isVoid(prevRegionSchemaKey)
				&& !YFCCommon.equals(
						prevRegionSchemaKey, modelElement
								.getAttribute("RegionSchemaKey"))) {
			modelElement.removeChild(regionsServicedElem);
		}

		// When the node lookup is bound to Node_ShipnodeKey and its text field is hidden, that
		// attribute is filled from Node.
		if (myForm.lkpNode.getName().equals("xml:/ResourcePool@Node_ShipnodeKey")) {
			if (!myForm.lkpNode.txtLookup.isVisible()) {
				modelElement.setAttribute("Node_ShipnodeKey", modelElement.getAttribute("Node"));
			}
		}
	}

	private void updateNodeMasterData() {
		// Looks for the ContextOrganizations entry that matches the calling organization. If it
		// has only the node role and a Node child, a ShipNode built from that child is added.
		String callingOrganizationCode = modelElement.getAttribute("CallingOrganizationCode");
		YFCElement masterDataElem = getMasterDataElement();
		if (masterDataElem != null) {
			YFCElement contextOrganizationsElem = masterDataElem
					.getChildElement("ContextOrganizations");
			if (contextOrganizationsElem != null) {
				YFCIterable children = contextOrganizationsElem.getChildren();
				while (((Iterator) children).hasNext()) {
					YFCElement organizationElem = (YFCElement) ((Iterator) children).next();
					if (YFCObject.equals(organizationElem
							.getAttribute("OrganizationCode"), callingOrganizationCode)) {
						if (isNodeOnlyRole(organizationElem)) {
							YFCElement nodeElem = organizationElem.getChildElement("Node");
							if (nodeElem != null) {
								addNodeToMasterData(nodeElem);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds nothing when MasterData or its ShipNodes child is absent; otherwise the new ShipNode
	 * takes every attribute of the given element.
	 */
	private void addNodeToMasterData(YFCElement elem) {
		YFCElement masterDataElem = getMasterDataElement();
		if (masterDataElem != null) {
			YFCElement nodesElem = masterDataElem.getChildElement("ShipNodes");
			if (nodesElem != null) {
				YFCElement shipNodeElem = nodesElem.createChild("ShipNode");
				shipNodeElem.setAttributes(elem.getAttributes());
			}
		}
	}

	private boolean isNodeOnlyRole(YFCElement elem) {
		// True only when IsNode is set and buyer, enterprise, carrier and seller are all unset.
		// Example: IsNode Y with IsSeller Y returns false.
		if (!elem.getBooleanAttribute("IsBuyer")
				&& !elem.getBooleanAttribute("IsEnterprise")
				&& !elem.getBooleanAttribute("IsCarrier")
				&& !elem.getBooleanAttribute("IsSeller")
				&& elem.getBooleanAttribute("IsNode")) {
			return true;
		}
		return false;
	}
}
