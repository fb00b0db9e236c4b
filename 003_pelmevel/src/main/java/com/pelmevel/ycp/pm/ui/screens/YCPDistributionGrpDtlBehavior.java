/*
 * Drives the detail screen for a distribution group entry whose source is either a ship node or an
 * external organization. setDefaults records the current choice in SourceFromNodeOrOrg and enables
 * the matching lookup. The radio actions wired in getEventHandlers call useOrg and useNode, which
 * swap the lookups and blank the other source in the model. hasError adds a check that at least
 * one source is filled.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPDistributionGrpDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class YCPDistributionGrpDtlBehavior extends YCPDetailsBehavior {

  YCPDistributionGrpDtl myForm= null;

  private boolean loading = false;

@Override
public void setDefaults() {
	myForm = (YCPDistributionGrpDtl) getForm();
	initNodeFromDistGroup();
	// Runs after initNodeFromDistGroup so that, for item group codes PS and DS, disabling the
	// external organization controls overrides any enabling done for an existing organization.
	protectSourceOrg();
	loading = false;
	myForm.lblHiddenSourceShipNode.setVisible(false);
}
	  
 
  
  private void protectSourceOrg() {
	if(getDetailModelElement().getChildElement("DistributionRule").getAttribute("ItemGroupCode").equals("PS") || 
			getDetailModelElement().getChildElement("DistributionRule").getAttribute("ItemGroupCode").equals("DS")   ){
      myForm.radExternalOrg.setEnabled(false);
      myForm.lkpExternalOrg.setEnabled(false);
    }
  }

private void initNodeFromDistGroup() {
	// Example: a filled SourceFromOrganization gives ORG and clears ShipnodeKey, while an empty
	// one gives NODE and clears SourceFromOrganization.
	if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("SourceFromOrganization"))) {
		getDetailModelElement().setAttribute("SourceFromNodeOrOrg", "ORG");
		enableCmbNode(false);
	} else {
		getDetailModelElement().setAttribute("SourceFromNodeOrOrg", "NODE");
		enableCmbNode(true);
	}
}

public YFCBehavior.EventHandler[] getEventHandlers()  {
	return new YFCBehavior.EventHandler[] {
    new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
    new YFCBehavior.EventHandler("radExternalOrg", "useOrg", "action", "actionPerformed"),
    new YFCBehavior.EventHandler("radShipNode", "useNode", "action", "actionPerformed")
  }  ;
}
  
public void useOrg(ActionEvent ev){
  if (loading) return ;
  enableCmbNode(false);
}

public void useNode(ActionEvent ev){
  if (loading)return;
  enableCmbNode(true);
}

private void enableCmbNode(boolean enableCmbNode){
  // true enables the ship node lookup and blanks SourceFromOrganization; false enables the
  // organization lookup and blanks ShipnodeKey, so after a switch only one source holds a value.
  if (enableCmbNode){
    myForm.lkpShipNode.setEnabled(true);  // combo box;
    myForm.lkpExternalOrg.setEnabled(false);

    // update model
    getDetailModelElement().setAttribute("SourceFromOrganization","");
  }
  else {
    myForm.lkpExternalOrg.setEnabled(true);
    myForm.lkpShipNode.setEnabled(false);

    // update model
    getDetailModelElement().setAttribute("ShipnodeKey","");
  }
}

private boolean validateSourceFromOrg(YFCElement modelElement) {
  // Returns true, meaning an error, only when both sources are empty; the case of both filled is
  // not tested here.
  if (YFCCommon.isVoid(modelElement.getAttribute("SourceFromOrganization")) && YFCCommon.isVoid(modelElement.getAttribute("ShipnodeKey"))) {
    showError(myForm, getString("Either_Source_Organization_Or_Source_Ship_Node_Must_Be_Entered"));
    return true;
  }
  return false;
}

@Override
public boolean hasError() {
	boolean hasError = false;
	hasError = super.hasError();
	if (!hasError) {
		hasError = validateSourceFromOrg(getDetailModelElement());
	}
	return hasError;
}


}
