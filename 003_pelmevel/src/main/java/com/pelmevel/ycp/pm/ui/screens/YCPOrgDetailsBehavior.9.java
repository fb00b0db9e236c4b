package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.app.config.YantraConfigMain;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

// Behavior for the organization details screen.
public class YCPOrgDetailsBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

	private YCPOrgDetails myForm;
	private YFCElement modelElement;
	private boolean loading = false;
	Map menuMap = new HashMap();

	private ActionListener grpRadInterfacesListener = null;
	ActionListener btnSchemaDetailsListener = null;

	private void loadNewOrgEnterprise(YFCElement orgList) {
		YFCElement orgEnt = null;
		Iterator orgIter = orgList.getChildren();
		while (orgIter.hasNext()) {
			orgEnt = (YFCElement) orgIter.next();
			if (orgEnt.getChildElement("EnterpriseOrgList") != null) {
				Iterator entIter = orgEnt.getChildElement("EnterpriseOrgList").getChildren();
				while (entIter.hasNext()) {
					YFCElement org = (YFCElement) entIter.next();
					// The isVoid check comes first so equals is never called on a null key. Every
					// enterprise entry whose key equals this organization's code adds another
					// YCPPM096 panel.
					if (!YFCObject.isVoid(org.getAttribute("EnterpriseOrganizationKey"))
							&& org.getAttribute("EnterpriseOrganizationKey")
									.equals(myForm.getModel().getAttribute("OrganizationCode"))) {
						YFCDocument inDoc = YFCDocument.createDocument("OrgEnterprise");
						// The panel's input uses this organization's OrganizationKey, not the
						// matched code.
						inDoc.getDocumentElement().setAttribute("EnterpriseOrganizationKey",
								myForm.getModel().getAttribute("OrganizationKey"));
						YCPScreenUtils.addInnerPanelListToForm("YCPPM096", myForm.pnlEnterpriseParticipants, myForm,
								inDoc);
					}
				}
			}
		}
	}

	private void replaceEntireList(YCPUIChangeEvent event) {
		YFCElement oldElem = event.getElement();
		String replaceNodeName = getReplaceListNodeName(oldElem);
		// An empty name means the list type is not handled, so the model is left unchanged.
		if (YFCObject.isVoid(replaceNodeName))
			return;
		YFCDocument newDoc = YFCDocument.createDocument(replaceNodeName);
		YFCElement newElem = newDoc.getDocumentElement();
		// A null source element skips both the replacement and the form refresh.
		if (!YFCObject.isNull(oldElem)) {
			processListData(oldElem, newElem);
			replaceList(newElem, replaceNodeName);
			localSetModel();
		}
	}

	// Re-applies the model while keeping the current inventory state and radio selections.
	private void localSetModel() {
		// State is captured before setModel because setModel redraws the radio buttons from the
		// model and would lose the user's unsaved choices.
		boolean invtState = getInventoryState();
		boolean isInvtOrgChecked = myForm.radOrgIsInventoryOrg.isSelected();
		boolean isCatalogOrgChecked = myForm.radOrgDefinesCatalog.isSelected();
		boolean isCapacityOrgChecked = myForm.radOrgIsCapacityOrg.isSelected();
		boolean isCustomerOrgChecked = myForm.radOrgDefinesCustomer.isSelected();
		boolean isPricingOrgChecked = myForm.radOrgDefinesPricing.isSelected();
		boolean isStoreConfigOrgChecked = myForm.radOrgDefinesStoreConfig.isSelected();
		// Listeners return early while loading is true, so events fired while setModel redraws the
		// form do not clear or rewrite model attributes.
		loading = true;
		myForm.setModel(myForm.getModel());
		loading = false;
		// Restoring happens after loading is cleared, so setting these buttons acts like a user
		// choice.
		restoreInventoryComponentState(invtState);
		myForm.radOrgIsInventoryOrg.setSelected(isInvtOrgChecked);
		// Each pair is two opposite choices. Both are set explicitly so exactly one of each pair
		// ends up selected.
		myForm.radInventoryOrgIs.setSelected(!isInvtOrgChecked);
		myForm.radOrgDefinesCatalog.setSelected(isCatalogOrgChecked);
		myForm.radCatalogDefinedBy.setSelected(!isCatalogOrgChecked);
		myForm.radOrgIsCapacityOrg.setSelected(isCapacityOrgChecked);
		myForm.radCapacityOrgIs.setSelected(!isCapacityOrgChecked);
		myForm.radOrgDefinesCustomer.setSelected(isCustomerOrgChecked);
		myForm.radCustomerDefinedBy.setSelected(!isCustomerOrgChecked);
		myForm.radOrgDefinesPricing.setSelected(isPricingOrgChecked);
		myForm.radPricingDefinedBy.setSelected(!isPricingOrgChecked);
		myForm.radOrgDefinesStoreConfig.setSelected(isStoreConfigOrgChecked);
		myForm.radStoreConfigDefinedBy.setSelected(!isStoreConfigOrgChecked);
	}

	private boolean getInventoryState() {
		boolean invtPublished = getDetailModelElement().getBooleanAttribute("InventoryPublished");
		return invtPublished;
	}

	private void restoreInventoryComponentState(boolean state) {
		modelElement.setAttribute("InventoryPublished", state);
		if (!state) {
			myForm.radNotPublished.setSelected(true);
		} else {
			myForm.radInventoryMaintained.setSelected(true);
		}
	}

	private void processListData(YFCElement oldElem, YFCElement newElem) {
		YFCElement childElem = null;
		// Calendars are not copied from the event. They are fetched again from the Calendar list
		// service, so the event's own children are ignored for this list.
		if (YFCObject.equals(oldElem.getNodeName(), "Calendars")) {
			oldElem = getCalendarMasterData();
		}
		Iterator i = oldElem.getChildren();
		while (i.hasNext()) {
			childElem = (YFCElement) i.next();
			// importNode is needed because the child belongs to a different document than newElem.
			newElem.appendChild(newElem.importNode(childElem));
		}
	}

	private YFCElement getCalendarMasterData() {
		YFCDocument inDoc = YFCDocument.createDocument("Calendar");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("OrganizationKey"));
		inElem.setAttribute("MeantForInternal", "Y");
		inElem.setAttribute("MeantForInternalQryType", "NE");
		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/Calendar/list", "", inDoc);
		return outDoc.getDocumentElement();
	}

	private void replaceList(YFCNode newList, String name) {
		// The list is always replaced under the first MasterData element of the form model.
		YFCElement masterDataElem = (YFCElement) myForm.getModel().getElementsByTagName("MasterData").item(0);
		YFCElement elementToReplace = masterDataElem.getChildElement(name);
		// The old list is removed before the new one is appended, so the named list is replaced
		// rather than added beside itself.
		if (!YFCObject.isNull(elementToReplace)) {
			masterDataElem.removeChild(elementToReplace);
		}
		masterDataElem.appendChild(masterDataElem.importNode(newList));
	}

	/**
	 * Maps an event list name to its MasterData child name. For example, PriceProgramList becomes
	 * PricePrograms. Any other name gives an empty string.
	 */
	private String getReplaceListNodeName(YFCElement elem) {
		String replaceNodeName = "";
		String nodeName = elem.getNodeName();
		if (YFCObject.equals(nodeName, "Calendars")) {
			replaceNodeName = "Calendars";
		} else if (YFCObject.equals(nodeName, "PriceProgramList")) {
			replaceNodeName = "PricePrograms";
		}
		return replaceNodeName;
	}

	public void createListeners() {
		grpRadInterfacesListener = new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (loading)
					return;
				JRadioButton rb = (JRadioButton) e.getSource();
				if (rb.equals(myForm.radDCS) && rb.isSelected())
					disableDependentInterfaceTypeFields();
				else if (rb.equals(myForm.radPortal) && rb.isSelected())
					enableDependentInterfaceTypeFields();
				else if (rb.equals(myForm.radEvents) && rb.isSelected())
					enableDependentInterfaceTypeFields();
				else if (rb.equals(myForm.radDCSIntegrated) && rb.isSelected())
					disableDependentInterfaceTypeFields();

				// Inventory attributes are refreshed after every interface radio action, whichever
				// button fired it.
				setInventoryAttributes();
			}
		};
	}

	public void disableDependentInterfaceTypeFields() {
		if (!loading) {
			// When dependent fields are disabled, their stored values are reset too: subtype and
			// declared value are emptied and AcceptanceRequired is set to N.
			YFCElement eDtl = getNodeByName("Node");
			eDtl.setAttribute("InterfaceSubType", "");
			myForm.lkpActionName.setEnabled(false);
			myForm.txtDefaultDeclareValue.setEditable(false);
			eDtl.setAttribute("DefaultDeclaredValue", "");
			eDtl.setAttribute("AcceptanceRequired", "N");
		}
	}

	public void enableDependentInterfaceTypeFields() {
		if (!loading) {
			myForm.lkpActionName.setEnabled(true);
			myForm.txtDefaultDeclareValue.setEditable(true);
		}
	}

	private boolean invtMaintainedOnlyInYantra(YFCElement elem) {
		boolean invtMaintainedOnlyInYantra = false;
		if (elem != null) {
			String interfaceType = elem.getAttribute("InterfaceType");
			// Only INTEGRATED_WMS returns true. A null element returns false.
			if (YFCCommon.equals(interfaceType, "INTEGRATED_WMS")) {
				invtMaintainedOnlyInYantra = true;
			}
		}
		return invtMaintainedOnlyInYantra;
	}

	private void setNodeTagCaptureFields(boolean bState) {

		if (!isNode())
			return;

		if (bState) {
			myForm.pnlNodeTagCaptureInfo.setEnabled(true);
			myForm.radTagNone.setEnabled(true);
			myForm.radTagReceive.setEnabled(true);
			myForm.radTagReceiveInv.setEnabled(true);
		} else {
			// None is selected before the buttons are disabled, so a disabled group never keeps a
			// tag capture choice.
			myForm.radTagNone.setSelected(true);
			myForm.radTagNone.setEnabled(false);
			myForm.radTagReceive.setEnabled(false);
			myForm.radTagReceiveInv.setEnabled(false);
			myForm.pnlNodeTagCaptureInfo.setEnabled(false);
		}
	}

	private void setRegionAttributes(YFCElement modelElem) {
		modelElem.setAttribute("RoutingRegionUsageKey", modelElem.getAttribute("RegionUsageKey"));
		modelElem.setAttribute("RoutingRegionSchema", modelElem.getAttribute("RegionSchemaKey"));
	}

	private void setSchemaDetailsListeners() {
		// The listener is created and attached only once. Later calls do not register duplicates
		// on btnRegionUsage.
		if (YFCObject.isNull(btnSchemaDetailsListener)) {
			createListener();
			myForm.btnRegionUsage.addActionListener(btnSchemaDetailsListener);
		}
	}

	public void createListener() {
		btnSchemaDetailsListener = new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (loading)
					return;
				YFCElement modelElem = myForm.getModel();
				String regionSchemaKey = "";
				e.getSource();
				regionSchemaKey = modelElem.getAttribute("RegionSchemaKey");

				// Without a RegionSchemaKey no dialog is opened.
				if (!YFCObject.isVoid(regionSchemaKey)) {
					YFCDocument regionSchemaDoc = YFCDocument.createDocument();
					YFCElement regionSchemaElem = regionSchemaDoc.createElement("RegionSchema");
					regionSchemaElem.setAttribute("RegionSchemaKey", regionSchemaKey);
					YFCPanel newForm = newForm("YCP00061", regionSchemaElem);
					YCPScreenUtils.showDialog(getForm(), newForm);
				}
			}
		};
	}

	private void setRootModelFromMasterData() {
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		if (!YFCObject.isNull(masterDataElem)) {
			YFCElement elemRegionUsages = masterDataElem.getChildElement("RegionUsages");
			if (!YFCObject.isVoid(elemRegionUsages)) {
				YFCElement elemRegionUsage = elemRegionUsages.getFirstChildElement();
				if (!YFCObject.isVoid(elemRegionUsage)) {
					// Copies all attributes of the first RegionUsage onto the detail model. The
					// routing attributes below are then derived from them.
					getDetailModelElement().setAttributes(elemRegionUsage.getAttributes());
				}

			}
		}
		YFCElement modelElem = getDetailModelElement();
		modelElem.setAttribute("RoutingRegionUsageKey", modelElem.getAttribute("RegionUsageKey"));
		modelElem.setAttribute("RoutingRegionSchema", modelElem.getAttribute("RegionSchemaKey"));
		// setMode runs last so it sees the updated detail element.
		setMode(getDetailModelElement());
	}

	public void createApplicationMenu() {
		// In PCA mode the field chooser is hidden and no application menu is built.
		if (isPCAMode()) {
			myForm.btnFieldChooser.setVisible(false);
			return;
		}

		menuMap = ((YantraConfigMain) myForm.getFrame()).getApplicationMenuComponents();
		// Existing items are cleared first so repeated calls do not duplicate menu entries.
		myForm.popAttributes.removeAll();
		buildMenuFromMap(myForm.popAttributes);
	}

	public void buildMenuFromMap(javax.swing.JPopupMenu popupMenu) {
		String menuDescription = "";
		javax.swing.JMenuItem mnuItem;
		// Menu order follows HashMap iteration, not the order of the source components.
		Iterator i = menuMap.keySet().iterator();
		while (i.hasNext()) {
			menuDescription = (String) i.next();
			mnuItem = new javax.swing.JMenuItem();
			// The label comes from a resource key. For example, a map key X gives label key
			// PM_APP_X.
			mnuItem.setLabel(getString("PM_APP_" + menuDescription));
			// The map key is stored on the item so the handler can look up the menu element again.
			mnuItem.putClientProperty("MenuDescription", menuDescription);
			mnuItem.setActionCommand(menuDescription);
			mnuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					mnuItemActionPerformed(evt);
				}
			});
			popupMenu.add(mnuItem);
		}
	}

	public void mnuItemActionPerformed(java.awt.event.ActionEvent ev) {
		String menuDescription = (String) ((JComponent) ev.getSource()).getClientProperty("MenuDescription");
		YFCElement menuElem = (YFCElement) menuMap.get(menuDescription);
		String resourceKey = menuElem.getAttribute("ResourceKey");
		YFCDocument doc = YFCDocument.createDocument("ConfigurationManagement");
		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("OrganizationCode", modelElement.getAttribute("OrganizationCode"));

		YFCPanel form = newForm(resourceKey, elem);
		getForm().getFrame().dockForm(form);
	}


	public YFCDocument massageInputDocument(YFCDocument tDoc) {
		if (isPCAMode()) {
			YFCElement elem = null;
			String orgKey = getInputElement().getAttribute("OrganizationKey");
			String org = getInputElement().getAttribute("CallingOrganizationCode");
			// In PCA mode, an input with no OrganizationKey but a CallingOrganizationCode uses
			// that calling code as the OrganizationKey.
			if (YFCCommon.isVoid(orgKey) && !YFCCommon.isVoid(org)) {
				elem = tDoc.getDocumentElement();
				elem.setAttribute("OrganizationKey", org);
			}

		}
		return tDoc;
	}

	private boolean isPCAMode() {
		// Any non-void PCA module code means PCA mode. The casts require the form to be
		// YCPOrgDetails and its frame to be YantraConfigMain.
		String pcaModuleCode = ((YantraConfigMain) ((YCPOrgDetails) getForm()).getFrame()).getPCAModuleCode();
		if (!YFCCommon.isVoid(pcaModuleCode))
			return true;
		else
			return false;
	}

	public void setMode(YFCElement inputElement) {
		super.setMode(inputElement);
		if (isPCAMode()) {
			String orgKey = getInputElement().getAttribute("OrganizationKey");
			String org = getInputElement().getAttribute("CallingOrganizationCode");
			// The same input condition as in massageInputDocument forces mode 1.
			if (YFCCommon.isVoid(orgKey) && !YFCCommon.isVoid(org))
				mode = 1;
		}
	}

	private ActionListener radDCSIntegratedListener = null;

	private void setupDockSchedulingPanel() {
		radDCSIntegratedListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (loading)
					return;
				doDockSchedulingReqdPanel(ev);
			}
		};

		// One listener is shared by all four interface-type radios. The dock scheduling panel is
		// visible only while radDCSIntegrated is selected.
		myForm.radDCSIntegrated.addActionListener(radDCSIntegratedListener);
		myForm.radDCS.addActionListener(radDCSIntegratedListener);
		myForm.radEvents.addActionListener(radDCSIntegratedListener);
		myForm.radPortal.addActionListener(radDCSIntegratedListener);
	}

	private void doDockSchedulingReqdPanel(ActionEvent ev) {
		if(myForm.radDCSIntegrated.isSelected())
			myForm.pnlDockSchdl.setVisible(true);
		else
			myForm.pnlDockSchdl.setVisible(false);
	}

	private YFCDocument getAdjustmentReasonCodes() {
		YFCDocument inDoc = YFCDocument.createDocument("AdjustmentReason");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("Node", modelElement.getAttribute("OrganizationKey"));
		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/AdjustmentReason/list", "", inDoc);

		return outDoc;

	}



	private void setOrganizationSkinTab(JComponent attrComp, boolean enable) {
		String titleKey = "Organization_Themes";
		String iconFileName = "/com/pelmevel/ycp/ui/icons/theme.gif";

		getNodeByName("EnterpriseOrgList");
		getMasterDataElement("Enterprises");
		boolean participatesIn = false;
		if (enable) {
			getScreenManager();
			// A theme tab is appended only when none exists yet and a component was given.
			if ((YCPUIScreenManager.getTabComponent(myForm.tbpRoleAttributes, 0, titleKey) == null) && attrComp != null) {
				int tabIndex = myForm.tbpRoleAttributes.getTabCount();
				if (tabIndex < 0) {
					tabIndex = 0;
				}

				myForm.tbpRoleAttributes.insertTab(getString(titleKey), getForm().getFrame().getIcon(iconFileName),
						attrComp, null, tabIndex);
			}
		} else {
			// Disabling removes the given component's tab, whether or not it was present.
			myForm.tbpRoleAttributes.remove(attrComp);
		}
	}

	private void removeDepartmentList() {
		// Only the first DepartmentList child is removed.
		YFCElement departmentList = modelElement.getChildElement("DepartmentList");
		if (departmentList != null) {
			modelElement.removeChild(departmentList);
		}
	}

}
