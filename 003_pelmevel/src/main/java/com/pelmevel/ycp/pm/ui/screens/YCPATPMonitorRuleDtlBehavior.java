/*
 * Drives a detail screen for an inventory monitor rule that is either event based or action based.
 * setDefaults reads InventoryMonitorRuleType from the detail model, selects the matching radio
 * button and shows the matching panel. After that, the two radio buttons route to
 * monitorRuleTypeSelected. Each switch rewrites the rule type on the model and blanks the twelve
 * lead-time quantity and action attributes. The loading flag keeps that clearing from running
 * during setup.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPATPMonitorRuleDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

import javax.swing.JRadioButton;

public class YCPATPMonitorRuleDtlBehavior extends YCPDetailsBehavior
{
    YCPATPMonitorRuleDtl myForm;
    /**
     * Stays true until setDefaults finishes, so radio events fired while the form is being filled
     * do not clear the model.
     */
    private boolean loading = true;
    public YCPATPMonitorRuleDtlBehavior() {
        super();
    }

    public   void setDefaults() {
    	
    	myForm = (YCPATPMonitorRuleDtl)getForm();							     
    	// Only the exact value ACTION picks the action-based layout; a missing, empty or other
    	// value falls to the event-based one, which also writes EVENT back to the model.
    	if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("InventoryMonitorRuleType")) && 
     	     YFCCommon.equals(getDetailModelElement().getAttribute("InventoryMonitorRuleType"), "ACTION")){
	    	myForm.radActionBasedRule.setSelected(true);
    		setMonitorRuleTypePanel(false);
    	}
    	else{
	    	myForm.radEventBasedRule.setSelected(true);
    		setMonitorRuleTypePanel(true);
        }
    	

        loading = false;
    }
    

    public EventHandler[] getEventHandlers() {
        return new EventHandler[]
        {
        	new EventHandler("btnSave","btnSaveActionPerformed","action","actionPerformed",true),
        	new EventHandler("radEventBasedRule","monitorRuleTypeSelected","action","actionPerformed"),
        	new EventHandler("radActionBasedRule","monitorRuleTypeSelected","action","actionPerformed")
        };
    }
    
    public void monitorRuleTypeSelected(ActionEvent ev) throws YFCException {
        if (!loading) {
            JRadioButton rb = (JRadioButton)ev.getSource();
            if (rb.equals(myForm.radEventBasedRule)) {
                if (rb.isSelected())
                    setMonitorRuleTypePanel(true);
            }
            else if (rb.equals(myForm.radActionBasedRule)) {
                if (rb.isSelected())
                    setMonitorRuleTypePanel(false);
            }
            // Runs after any radio click once loading has ended, so quantities and actions entered
            // for one rule type do not carry over to the other.
            resetAttributes();
        }
    }

    
    private void setMonitorRuleTypePanel(boolean isEventBased){
    	myForm.pnlInvMonitorNew.setVisible(isEventBased);
    	myForm.pnlIvMonitor.setVisible(!isEventBased);
    	getDetailModelElement().setAttribute("InventoryMonitorRuleType",isEventBased?"EVENT":"ACTION");
    }
    
    private void resetAttributes(){
        getDetailModelElement().setAttribute("LeadTimeLevel1Qty", "");
        getDetailModelElement().setAttribute("LeadTimeLevel2Qty", "");
        getDetailModelElement().setAttribute("LeadTimeLevel3Qty", "");

        getDetailModelElement().setAttribute("BeyondLeadTimeLevel1Qty", "");        
        getDetailModelElement().setAttribute("BeyondLeadTimeLevel2Qty", "");
        getDetailModelElement().setAttribute("BeyondLeadTimeLevel3Qty", "");

        getDetailModelElement().setAttribute("LeadTimeLevel1Action", "");
        getDetailModelElement().setAttribute("LeadTimeLevel2Action", "");
        getDetailModelElement().setAttribute("LeadTimeLevel3Action", "");

        getDetailModelElement().setAttribute("BeyondLeadTimeLevel1Action", "");
        getDetailModelElement().setAttribute("BeyondLeadTimeLevel2Action", "");
        getDetailModelElement().setAttribute("BeyondLeadTimeLevel3Action", ""); 
    }
}
