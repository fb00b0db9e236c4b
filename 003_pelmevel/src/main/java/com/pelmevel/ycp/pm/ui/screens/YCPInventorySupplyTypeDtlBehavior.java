/*
 * Checks supply-type saves and links the on-hand supply checkbox to the retain-reference and
 * trigger-IBA checkboxes. setData loads through the inherited behavior, stores the form in myForm
 * and then installs the checkbox listener, with loading held true the whole time.
 * btnSaveActionPerformed checks the supply-type length first and only then hands off to the
 * inherited save.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPInventorySupplyTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class YCPInventorySupplyTypeDtlBehavior extends YCPDetailsBehavior {
        
    YCPInventorySupplyTypeDtl myForm = null;

    private boolean loading = false;
    
    /**
     * Only mode 0 is checked, and SupplyType is trimmed first: 22 characters ending in two spaces
     * pass, while 21 non-blank characters fail and show the error.
     */
    public boolean isInvalidSupplyTypeLength(){
        boolean errorExists = false;
        if(getMode() == 0){
            if(myForm.getModel().getAttribute("SupplyType").trim().length() > 20) {
                // Error Supply Type cannot exceed 20 characters
                showError(myForm, getString("Supply_Type_cannot_exceed_20_characters"));
                errorExists = true;
            }
        }
        
        return errorExists;
    }
    
    /* (non-Javadoc)
     * @see com.pelmevel.ycp.ui.screens.YCPDetailsBehavior#btnSaveActionPerformed(java.awt.event.ActionEvent)
     */
    public void btnSaveActionPerformed(ActionEvent ev) {
        if (isInvalidSupplyTypeLength()) {
            return;
        }
        super.btnSaveActionPerformed(ev);
    }
    private ItemListener chkOnhandSupplyListener = null;
    
    private void setupOnhandSupplyListener() {
        chkOnhandSupplyListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ev) {
                // Item events raised while setData is still running are ignored, so loading the
                // form does not rewrite the dependent attributes.
                if(loading) return;
                doOnhandSupplyAction();
            }
        };
        // The starting enabled state comes from the stored OnhandSupply value, not from an event.
        myForm.chkRetainReference.setEnabled(!getDetailModelElement().getBooleanAttribute("OnhandSupply"));
        myForm.chkTriggerIBA.setEnabled(!getDetailModelElement().getBooleanAttribute("OnhandSupply"));
        myForm.chkOnhandSupply.addItemListener(chkOnhandSupplyListener);        
    }
    
    /**
     * Selecting on-hand supply sets RetainReference and TriggerItemBasedAllocation to N and locks
     * both checkboxes. Clearing it only unlocks them and leaves the N values in place.
     */
    public void doOnhandSupplyAction() {
    
        if(myForm.chkOnhandSupply.isSelected()){
            getDetailModelElement().setAttribute("RetainReference", "N");
            myForm.chkRetainReference.setEnabled(false);
            
            getDetailModelElement().setAttribute("TriggerItemBasedAllocation", "N");
            myForm.chkTriggerIBA.setEnabled(false);
        }
        if(!myForm.chkOnhandSupply.isSelected()){
            myForm.chkRetainReference.setEnabled(true);
            myForm.chkTriggerIBA.setEnabled(true);
        }
        
    }
    /* (non-Javadoc)
     * @see com.pelmevel.ycp.ui.screens.YCPDetailsBehavior#setData()
     */
    public void setData() {
        loading = true;
        super.setData();
        // myForm is set only after the inherited setData returns, and setupOnhandSupplyListener
        // reads it.
        myForm = (YCPInventorySupplyTypeDtl)getForm();
        setupOnhandSupplyListener();
        loading = false;
    }
    
}
