package com.pelmevel.ycp.pm.ui.screens;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Screen behavior for the organization details form: puts each pair or set of radio buttons into
 * its own ButtonGroup and ties each group's choice to the related fields and detail model
 * attributes.
 */
public class YCPOrgDetailsBehavior extends YCPDetailsBehavior
    implements YCPUIChangeListener {

  private YCPOrgDetails myForm;

  /**
   * While true, every radio listener below returns at once, so selections set by code while data
   * is being filled in do not rewrite fields or model attributes.
   */
  private boolean loading = false;

  private ActionListener catalogModelListener = null;

  private ActionListener inventoryModelListener = null;

  private ActionListener nodeInventoryModelListener = null;

  private ActionListener nodeTagModelListener = null;

  private ActionListener inventoryOrgListener = null;

  private ActionListener capacityModelListener = null;

  private ActionListener customerModelListener = null;

  private ActionListener pricingModelListener = null;

  private ActionListener storeConfigModelListener = null;

  private ActionListener grpRadInterfacesListener = null;

  ButtonGroup grpRadInvt = new ButtonGroup();
  ButtonGroup grpRadNodeInvt = new ButtonGroup();
  ButtonGroup grpRadNodeTagCapture = new ButtonGroup();

  ButtonGroup grpRadInvtOrg = new ButtonGroup();
  ButtonGroup grpRadCatalog = new ButtonGroup();
  ButtonGroup grpRadCustomer = new ButtonGroup();
  ButtonGroup grpRadPricing = new ButtonGroup();
  ButtonGroup grpRadStoreConfig = new ButtonGroup();
  ButtonGroup grpRadCapacity = new ButtonGroup();

  ButtonGroup grpRadInterfaces = new ButtonGroup();

  /**
   * Each listener is created and attached only while its field is still null, so calling this
   * again does not attach a second copy that would run twice per click.
   */
  private void setupRadioButtons() {

    grpRadInvt.add(myForm.radNotPublished);
    grpRadInvt.add(myForm.radInventoryMaintained);
    if (YFCObject.isNull(inventoryModelListener)) {
      inventoryModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean state = false;
          // A deselection event matches neither branch and leaves state false, the same as
          // choosing not published.
          if (rb.equals(myForm.radNotPublished) && rb.isSelected()) {
            state = false;
          } else if (rb.equals(myForm.radInventoryMaintained) && rb.isSelected()) {
            state = true;
          }

          // Both the inventory organization fields and the tag capture fields follow the same
          // published flag.
          setInventoryOrgFields(state);
          setNodeTagCaptureFields(state);

        }
      };
      myForm.radNotPublished.addActionListener(inventoryModelListener);
      myForm.radInventoryMaintained.addActionListener(inventoryModelListener);
    }

    grpRadInvtOrg.add(myForm.radOrgIsInventoryOrg);
    grpRadInvtOrg.add(myForm.radInventoryOrgIs);
    // radDeselectInventoryOrg is in the group but gets no listener, so selecting it clears both
    // visible choices without running inventoryOrgListener.
    grpRadInvtOrg.add(radDeselectInventoryOrg);
    if (YFCObject.isNull(inventoryOrgListener)) {
      inventoryOrgListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          // If neither branch matches, this stays true and the lookup is set up as if this
          // organization is its own inventory organization.
          boolean isInvtOrg = true;
          if (rb.equals(myForm.radOrgIsInventoryOrg) && rb.isSelected()) {
            isInvtOrg = true;
          } else
          if (rb.equals(myForm.radInventoryOrgIs) && rb.isSelected()) {
            isInvtOrg = false;
          }
          setOrganizationTypeLookup(myForm.lkpInventoryOrganization,
              "InventoryOrganizationCode", isInvtOrg,
              "HasOwnInventory");
          showHideInventoryOrganizationRelationshipPanel();
        }
      };
      myForm.radOrgIsInventoryOrg.addActionListener(inventoryOrgListener);
      myForm.radInventoryOrgIs.addActionListener(inventoryOrgListener);
    }
    grpRadNodeInvt.add(myForm.radDontTrackInventory);
    grpRadNodeInvt.add(myForm.radTrackInventory);
    if (YFCObject.isNull(nodeInventoryModelListener)) {
      nodeInventoryModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean state = false;
          // The tag capture default is applied before setNodeInventoryFields: "NONE" when
          // inventory is not tracked, "INV" when it is.
          if (rb.equals(myForm.radDontTrackInventory) && rb.isSelected()) {
            state = false;
            defaultNodeTagcaptureFields("NONE");
          } else
          if (rb.equals(myForm.radTrackInventory) && rb.isSelected()) {
            state = true;
            defaultNodeTagcaptureFields("INV");
          }
          setNodeInventoryFields(state);

        }
      };
      myForm.radTrackInventory.addActionListener(nodeInventoryModelListener);
      myForm.radDontTrackInventory.addActionListener(nodeInventoryModelListener);
    }
    grpRadNodeTagCapture.add(myForm.radTagNone);
    grpRadNodeTagCapture.add(myForm.radTagReceive);
    grpRadNodeTagCapture.add(myForm.radTagReceiveInv);
    if (YFCObject.isNull(nodeTagModelListener)) {
      nodeTagModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          // Falls back to "NONE" when the event comes from a button that is not selected.
          String sState = "NONE";
          if (rb.equals(myForm.radTagNone) && rb.isSelected()) {
            sState = "NONE";
          } else
          if (rb.equals(myForm.radTagReceive) && rb.isSelected()) {
            sState = "RCV";
          } else
          if (rb.equals(myForm.radTagReceiveInv) && rb.isSelected()) {
            sState = "INV";
          }
          defaultNodeTagcaptureFields(sState);

        }
      };
      myForm.radTagNone.addActionListener(nodeTagModelListener);
      myForm.radTagReceive.addActionListener(nodeTagModelListener);
      myForm.radTagReceiveInv.addActionListener(nodeTagModelListener);
    }
    grpRadCatalog.add(myForm.radOrgDefinesCatalog);
    grpRadCatalog.add(myForm.radCatalogDefinedBy);
    if (YFCObject.isNull(catalogModelListener)) {
      catalogModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean isCatalogOrg = true;
          if (rb.equals(myForm.radOrgDefinesCatalog) && rb.isSelected()) {
            isCatalogOrg = true;
          } else
          if (rb.equals(myForm.radCatalogDefinedBy) && rb.isSelected()) {
            isCatalogOrg = false;
          }
          setOrganizationTypeLookup(myForm.lkpCatalogOrganization,
              "CatalogOrganizationCode", isCatalogOrg,
              "DefinesOwnCatalog");
        }
      };
      myForm.radOrgDefinesCatalog.addActionListener(catalogModelListener);
      myForm.radCatalogDefinedBy.addActionListener(catalogModelListener);
    }
    grpRadCapacity.add(myForm.radOrgIsCapacityOrg);
    grpRadCapacity.add(myForm.radCapacityOrgIs);
    if (YFCObject.isNull(capacityModelListener)) {
      capacityModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean isCapacityOrg = true;
          if (rb.equals(myForm.radOrgIsCapacityOrg) && rb.isSelected()) {
            isCapacityOrg = true;
          } else
          if (rb.equals(myForm.radCapacityOrgIs) && rb.isSelected()) {
            isCapacityOrg = false;
          }
          setOrganizationTypeLookup(myForm.lkpCapacityOrganization,
              "CapacityOrganizationCode", isCapacityOrg,
              "HasOwnCapacity");
        }
      };
      myForm.radOrgIsCapacityOrg.addActionListener(capacityModelListener);
      myForm.radCapacityOrgIs.addActionListener(capacityModelListener);
    }
    grpRadCustomer.add(myForm.radOrgDefinesCustomer);
    grpRadCustomer.add(myForm.radCustomerDefinedBy);
    if (YFCObject.isNull(customerModelListener)) {
      customerModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean isCustomerOrg = true;
          if (rb.equals(myForm.radOrgDefinesCustomer) && rb.isSelected()) {
            isCustomerOrg = true;
            // The checkbox is enabled only while this organization defines its own customers.
            myForm.radOrgDefinesCustomer.setSelected(true);
            myForm.radCustomerDefinedBy.setSelected(false);
            myForm.chkCustomerMaintainedExternally.setEnabled(true);
          } else
          if (rb.equals(myForm.radCustomerDefinedBy) && rb.isSelected()) {
            isCustomerOrg = false;
            myForm.radOrgDefinesCustomer.setSelected(false);
            myForm.radCustomerDefinedBy.setSelected(true);
            myForm.chkCustomerMaintainedExternally.setEnabled(false);
            // When another organization defines customers, the checkbox is disabled and the model
            // value is forced to "N", so an earlier "Y" cannot be kept.
            getDetailModelElement().setAttribute(
                "CustomerMaintainedExternally",
                "N");
          }
          setOrganizationTypeLookup(myForm.lkpCustomerOrganization,
              "CustomerMasterOrganizationCode", isCustomerOrg,
              "DefinesOwnCustomer");
        }
      };
      myForm.radOrgDefinesCustomer.addActionListener(customerModelListener);
      myForm.radCustomerDefinedBy.addActionListener(customerModelListener);
    }
    grpRadPricing.add(myForm.radOrgDefinesPricing);
    grpRadPricing.add(myForm.radPricingDefinedBy);
    if (YFCObject.isNull(pricingModelListener)) {
      pricingModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean isPricingOrg = true;
          if (rb.equals(myForm.radOrgDefinesPricing) && rb.isSelected()) {
            isPricingOrg = true;
            myForm.radOrgDefinesPricing.setSelected(true);
            myForm.radPricingDefinedBy.setSelected(false);
          } else
          if (rb.equals(myForm.radPricingDefinedBy) && rb.isSelected()) {
            isPricingOrg = false;
            myForm.radOrgDefinesPricing.setSelected(false);
            myForm.radPricingDefinedBy.setSelected(true);
          }
          setOrganizationTypeLookup(myForm.lkpPricingOrganization,
              "PricingOrganizationCode", isPricingOrg,
              "DefinesOwnPricing");
        }
      };
      myForm.radOrgDefinesPricing.addActionListener(pricingModelListener);
      myForm.radPricingDefinedBy.addActionListener(pricingModelListener);
    }
    grpRadStoreConfig.add(myForm.radOrgDefinesStoreConfig);
    grpRadStoreConfig.add(myForm.radStoreConfigDefinedBy);
    if (YFCObject.isNull(storeConfigModelListener)) {
      storeConfigModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean isStoreConfigOrg = true;
          if (rb.equals(myForm.radOrgDefinesStoreConfig) && rb.isSelected()) {
            isStoreConfigOrg = true;
            myForm.radOrgDefinesStoreConfig.setSelected(true);
            myForm.radStoreConfigDefinedBy.setSelected(false);
          } else
          if (rb.equals(myForm.radStoreConfigDefinedBy) && rb.isSelected()) {
            isStoreConfigOrg = false;
            myForm.radOrgDefinesStoreConfig.setSelected(false);
            myForm.radStoreConfigDefinedBy.setSelected(true);
          }
          setOrganizationTypeLookup(myForm.lkpStoreConfigOrganization,
              "StoreConfigOrganizationCode", isStoreConfigOrg,
              "DefinesOwnStoreConfig");
        }
      };
      myForm.radOrgDefinesStoreConfig.addActionListener(storeConfigModelListener);
      myForm.radStoreConfigDefinedBy.addActionListener(storeConfigModelListener);
    }
    setupRadInterfaceType();

    initializeInboundCompliance();
  }

  /**
   * The four buttons are attached to grpRadInterfacesListener only when the field is null at the
   * time of the check.
   */
  private void setupRadInterfaceType() {
    grpRadInterfaces.add(myForm.radEvents);
    grpRadInterfaces.add(myForm.radDCS);
    grpRadInterfaces.add(myForm.radPortal);
    grpRadInterfaces.add(myForm.radDCSIntegrated);
    if (YFCObject.isNull(grpRadInterfacesListener)) {
      createListeners();
      myForm.radEvents.addActionListener(grpRadInterfacesListener);
      myForm.radDCS.addActionListener(grpRadInterfacesListener);
      myForm.radPortal.addActionListener(grpRadInterfacesListener);
      myForm.radDCSIntegrated.addActionListener(grpRadInterfacesListener);
    }
  }

  /**
   * Blank CaptureTagWhileShipping and CaptureSerialWhileShipping default to "Y". SCMLabelReqd is
   * read before these defaults are written, but it is not one of them.
   */
  private void initializeInboundCompliance() {
    YFCElement inboundCompliance = this.getDetailModelElement()
        .getChildElement("InboundCompliance", true);
    String ScmLabelReqd = inboundCompliance.getAttribute("SCMLabelReqd");
    if (YFCObject.isVoid(inboundCompliance
        .getAttribute("CaptureTagWhileShipping"))) {
      inboundCompliance.setAttribute("CaptureTagWhileShipping", "Y");
    }
    if (YFCObject.isVoid(inboundCompliance
        .getAttribute("CaptureSerialWhileShipping"))) {
      inboundCompliance.setAttribute("CaptureSerialWhileShipping", "Y");
    }
    // The SCM applied-on fields are enabled only for REQUIRED_WITH_CONTENTS and
    // REQUIRED_WITHOUT_CONTENTS. Any other value, blank included, disables them.
    if (!(YFCObject.equals(ScmLabelReqd, "REQUIRED_WITH_CONTENTS") || YFCObject
        .equals(ScmLabelReqd, "REQUIRED_WITHOUT_CONTENTS"))) {
      disableSCMAppliedOn();
    } else {
      enableSCMAppliedOn();
    }
  }

  /**
   * Ignored while loading. A deselection event matches neither branch and changes nothing.
   */
  public void radCanShipToAllNodeTypesChanged(ActionEvent ev) {
    if (loading) {
      return;
    }
    JRadioButton rb = (JRadioButton) ev.getSource();
    if (rb.equals(myForm.radCanShipToAllNodeTypes) && rb.isSelected()) {
      processCanShipToAllNodeTypesFields(true);
    } else
    if (rb.equals(myForm.radCanShipToSpecificNodeTypes) && rb.isSelected()) {
      processCanShipToAllNodeTypesFields(false);
    }
  }

  /**
   * Choosing all node types first clears every stored node type flag, then disables the per-type
   * checkboxes. Choosing specific node types leaves the flags as they are and enables the
   * checkboxes.
   */
  public void processCanShipToAllNodeTypesFields(boolean canShipToAllNodeTypes) {
    if (canShipToAllNodeTypes) {
      updateCanShipToCheckBoxes();
    }
    disableCanShipToCheckBoxes(myForm.pnlCanShipToNodeTypes,
        !canShipToAllNodeTypes);
  }

  /**
   * Despite the name, the flag is applied as given: true enables and false disables. Only
   * checkboxes that are direct children of the panel are changed; checkboxes inside nested
   * containers are left alone.
   */
  private void disableCanShipToCheckBoxes(JPanel pnl, boolean isEnabled) {
    Component[] comps = pnl.getComponents();
    JCheckBox comp = null;
    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof JCheckBox) {
        comp = (JCheckBox) comps[i];
        comp.setEnabled(isEnabled);
      }
    }
  }

  private void updateCanShipToCheckBoxes() {
    YFCElement nodeElem = getNodeByName("Node");
    YFCElement canShipToNodeTypesElem = null;
    if (nodeElem != null) {
      canShipToNodeTypesElem = nodeElem.getChildElement(
          "CanShipToNodeTypes", true);
    }
    // Only attributes that already exist on CanShipToNodeTypes are reset. Node types with no
    // attribute are not added.
    Map canShipToNodeTypes = canShipToNodeTypesElem.getAttributes();
    getMasterDataElement("CanShipToNodeTypes");
    String nodeType = null;
    // A null attribute map ends the method with nothing changed.
    if (canShipToNodeTypes == null) {
      return;
    }
    Iterator i = canShipToNodeTypes.keySet().iterator();
    while (i.hasNext()) {
      nodeType = (String) i.next();
      // Every existing node type flag is set to false, because the all node types choice replaces
      // the individual selections.
      canShipToNodeTypesElem.setAttribute(nodeType, false);
    }
  }
  
  /**
   * This button is used only as an extra member of grpRadInvtOrg; no listener is attached to it in
   * this class.
   */
  public JRadioButton radDeselectInventoryOrg = new JRadioButton();

}
