/*
 * Detail screen for a sourcing configuration with three checkbox-driven rule panels: forwarding,
 * shipment merging and smart sourcing. setDefaults registers one shared item listener on all three
 * checkboxes and sets loading to false only afterwards, so events raised while defaults load are
 * ignored. setData then aligns each panel with its checkbox. Disabling a panel also resets its
 * model attributes; for example, turning forwarding off sets AverageVolumePerCarton to 0. hasError
 * adds two checks after the parent's: a nonzero volume per carton needs a volume UOM, and merging
 * needs a relationship type.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPSrcgConfigForwardingDtl;
import com.pelmevel.omp.ui.screens.util.YOMPEnterpriseLocale;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class YOMPSrcgConfigForwardingDtlBehavior extends YCPDetailsBehavior
{
  YOMPSrcgConfigForwardingDtl myForm = null;
  ItemListener myListener = null;
  /**
   * True until setDefaults finishes adding listeners. While it is true, checkbox events are not
   * acted on.
   */
  private boolean loading = true;


  public boolean isFormModelRequired()
  {
    return true;
  }

  protected void setGenericDetailScreenUniqueKey()
  {
  }

  /**
   * Called by the frame to set the default values of the form.
   */
  public void setDefaults()
  {
    myForm = (YOMPSrcgConfigForwardingDtl) getForm();
    YFCElement root = getRoot();
    boolean chkUseForwarding = root.getBooleanAttribute("IsForwardingAllowed");
    boolean chkIsSmartSourcingAllowed = root.getBooleanAttribute("IsSmartSourcingAllowed");
  
    // Fills the volume UOM from the organization's locale only when IsForwardingAllowed is false.
    setDefaultUOM(root, chkUseForwarding);
    // The listener is built once and kept in a field. A SELECTED state change enables the matching
    // panel, and any other change disables it.
    if (myListener == null) {
      myListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          if (loading == false) {
            if (myForm.chkUseForwarding == e.getSource()) {
               enableForwardingRulesPanel(e.getStateChange() == ItemEvent.SELECTED);
            } else if (myForm.chkMinimizeShipments == e.getSource()) {
               enableTransferRulesPanel(e.getStateChange() == ItemEvent.SELECTED);
            } else if (myForm.chkIsSmartSourcingAllowed == e.getSource()) {
              enableSmartSourcingRulesPanel(e.getStateChange() == ItemEvent.SELECTED);
           }
          }
        }
      };
    }
    myForm.chkUseForwarding.addItemListener(myListener);
    myForm.chkMinimizeShipments.addItemListener(myListener);
    myForm.chkIsSmartSourcingAllowed.addItemListener(myListener);
    loading = false;
  }

  /**
   * When checkbox "Use Forwarding Enabled" is clicked enables or disables all
   * fields
   *
   * @param enable
   */
  private void enableForwardingRulesPanel(boolean enable) {
    // Acts only when modification is allowed. Otherwise both the fields and the model are left as
    // they are.
    if (getAllowToModify()) {
      myForm.lkpDefaultCarrierServForward.setEnabled(enable);
      myForm.lkpVolumeUOM.setEnabled(enable);
      myForm.txtVolumePerCarton.setEnabled(enable);
      myForm.btnOutboundConstraints.setEnabled(enable);
      if (!enable) {
        getRoot().setAttribute("DefaultForwardingCarrierSrvc", " ");
        getRoot().setAttribute("AverageVolumePerCarton", "0");
        // Passing false makes setDefaultUOM put the locale's volume UOM back into
        // AverageVolumeUOM.
        setDefaultUOM(getRoot(), false);
      }
    }
  }

  /**
   * When check box "Minimize Multiple Shipments" is clicked enables or disables
   * all fields
   *
   * @param enable
   */
  private void enableTransferRulesPanel(boolean enable) {
    if (getAllowToModify()) {
      myForm.lkpRelationshipType.setEnabled(enable);
      if (!enable) {
        getRoot().setAttribute("RelationshipTypeForMerges", " ");
      }
    }
  }
  
  /**
   * Enables the Panel of Smart Sourcing rules
   * @param enable
   */

  private void enableSmartSourcingRulesPanel(boolean enable) {
    if (getAllowToModify()) {
      myForm.txtNumberOfSmartNodes.setEnabled(enable);
      if (!enable) {
        getRoot().setAttribute("NumberOfSmartNodes", "0");
      }
    }
  }

  public void getData() throws YFCException {
    super.getData();
    setMode(detailsDocument.getDocumentElement());
  }

  public void setData() {
    super.setData();
    // Runs after the parent loads data so each panel's enabled state matches its loaded checkbox.
    // For an unchecked box this also writes that panel's reset values into the model.
    enableTransferRulesPanel(myForm.chkMinimizeShipments.isSelected());
    enableForwardingRulesPanel(myForm.chkUseForwarding.isSelected());
    enableSmartSourcingRulesPanel(myForm.chkIsSmartSourcingAllowed.isSelected());
  }
  public void setMode(YFCElement inputElement) {
    // no key yet: new record, otherwise an existing one
    if (!inputElement.hasAttribute("SourcingConfigKey")) {
      this.mode = 0;
    } else {
      this.mode = 1;
    }
  }

  private void setDefaultUOM(YFCElement root, boolean chkUseForwarding) {
    // If no locale document comes back for the organization, AverageVolumeUOM is left unchanged.
    YFCDocument localeXML = YOMPEnterpriseLocale.getLocaleCode(root
        .getAttribute("OrganizationCode"));
    if (localeXML != null) {
      String volumeUOM = localeXML.getDocumentElement().getAttribute(
          "VolumeUom");
      if (!chkUseForwarding) {
        root.setAttribute("AverageVolumeUOM", volumeUOM);
      }
    }
  }

  public YFCBehavior.EventHandler[] getEventHandlers() {
    return new YFCBehavior.EventHandler[] {
        new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action",
                         "actionPerformed", true),
        new YFCBehavior.EventHandler("btnOutboundConstraints",
                         "btnOutboundConstraintsActionPerformed", "action",
                         "actionPerformed")};
  }

  private YFCElement getRoot() {
    return getDetailModelElement();
  }

  public void btnOutboundConstraintsActionPerformed(ActionEvent ev) {
    boolean showDetails = false;
    String orgCode = getDetailModelElement().getAttribute("CallingOrganizationCode");
    YFCDocument doc = YFCDocument.createDocument("Organization");
    YFCElement elem = doc.getDocumentElement();
    // The new screen receives the modify permission, and the calling organization serves as both
    // calling and owner organization.
    elem.setAttribute("ModifyFlag", getAllowToModify());
    elem.setAttribute("CallingOrganizationCode", orgCode);
    elem.setAttribute("OwnerOrganizationCode", orgCode);
    YFCPanel form = newForm("YOMP0079", elem);
    getForm().getFrame().showForm(form);
  }

  public boolean hasError() {
    boolean hasError = super.hasError();
    if (hasError) {
      return true;
    }
    // The checks are joined with ||, so the relationship type check runs, and can show its error,
    // only when the UOM check passes.
    hasError = setUOMMandatory() || setRelationshipTypeMandatory();
    return hasError;
  }

  private boolean setUOMMandatory() {
    double volumePerCarton = getDetailModelElement().getDoubleAttribute("AverageVolumePerCarton");
    // Example: 2.5 per carton with an empty AverageVolumeUOM is an error, while 0 skips the check
    // whatever the UOM.
    if (volumePerCarton == 0) {
      return false;
    }
    if (YFCCommon.isVoid(getDetailModelElement().getAttribute("AverageVolumeUOM"))) {
      showError(getForm(),getString("Volume_UOM_Is_Mandatory"));
      return true;
    }
    return false;
  }

  private boolean setRelationshipTypeMandatory() {
    boolean useMergingToMinShpNum = getDetailModelElement().getBooleanAttribute("UseMergingToMinShpNum");
    // When merging is off, no relationship type is required.
    if (!useMergingToMinShpNum) {
      return false;
    }
    if (YFCCommon.isVoid(getDetailModelElement().getAttribute("RelationshipTypeForMerges"))) {
      showError(getForm(),getString("Relationship_Type_Is_Mandatory"));
      return true;
    }
    return false;
  }

}
