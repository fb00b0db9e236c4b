/*
 * Prepares the item attributes form of a classification each time setDefaults runs. It caches the
 * form and wires the safety-factor radio buttons once. It then chooses the editable on-hand safety
 * factor field from the model, fills display text for the checkbox values and the two combo lists
 * under MasterData, and puts a single space into a void IsItemBasedAllocationAllowed. The safety
 * factor is entered either as a quantity or as a percentage; the radio listener keeps one of the
 * two text fields editable and clears the other one's model attribute.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMClassItemAttrs;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

public class YCMClassItemAttrsBehavior extends YCPDetailsBehavior
{
	/**
	 * Assigned in setDefaults before any helper runs; the helpers and the listener all read the
	 * form through it.
	 */
	YCMClassItemAttrs myForm = null;
    @Override
	public void setDefaults() {
        myForm = (YCMClassItemAttrs)this.getForm();
        setListeners();
        setOnhandSafetyFactorCtrl();
        setCheckBoxDesc();
        setComboBoxDesc("ComboBoxDelivery");
        setComboBoxDesc("ComboBoxShipping");
        setDefaultComboValueForIBA();
	}
    
    private void setDefaultComboValueForIBA()
    {
        if (YFCCommon.isVoid(this.getDetailModelElement().getAttribute("IsItemBasedAllocationAllowed")))
            this.getDetailModelElement().setAttribute("IsItemBasedAllocationAllowed", " ");
    }
    
    private void setCheckBoxDesc()
    {
        // Each CheckboxValue entry gets CheckboxValueDesc set to the localized COMBO_YES or
        // COMBO_NO, according to its boolean CheckboxValue.
        YFCElement checkBoxValuesElem = (YFCElement) this.getDetailModelElement().getChildElement("MasterData", true).getChildElement("CheckboxValues", true);
        for (Iterator it = checkBoxValuesElem.getChildren(); it.hasNext();) {
            YFCElement tElem = (YFCElement) it.next();
            if (tElem.getBooleanAttribute("CheckboxValue")) {
                tElem.setAttribute("CheckboxValueDesc", this.getString("COMBO_YES"));
            } else tElem.setAttribute("CheckboxValueDesc", this.getString("COMBO_NO"));
        }
    }
    private void setComboBoxDesc(String childName)
    {
        YFCElement comboBoxValuesElem = (YFCElement) this.getDetailModelElement().getChildElement("MasterData",true).getChildElement(childName, true);
        for(Iterator iter = comboBoxValuesElem.getChildren(); iter.hasNext();)
        {
          YFCElement tElem = (YFCElement)iter.next();
          // Display is the localized string found by using the entry's Description as the key.
          tElem.setAttribute("Display", this.getString(tElem.getAttribute("Description")));
        }      
    }

	private void setOnhandSafetyFactorCtrl()
	{
	    YFCElement eForm = getDetailModelElement();
	    // A void OnhandSafetyFactorQuantity selects percentage mode. Example: a quantity of "10"
	    // selects the quantity radio, makes the quantity field editable and the percentage field
	    // read-only.
	    boolean bSafetyPct = YFCCommon.isVoid(eForm.getAttribute("OnhandSafetyFactorQuantity"));
		   	
		myForm.radOnhandSafetyFactorQty.setSelected(!bSafetyPct);
		myForm.txtOnhandSafetyFactorQty.setEditable(!bSafetyPct);
			
		myForm.radOnhandSafetyFactorPct.setSelected(bSafetyPct);
		myForm.txtOnhandSafetyFactorPct.setEditable(bSafetyPct);		
	}

	//Switches the editable safety factor field when a radio button is chosen
	ActionListener  onhandSafetyFactorListener = null;
	private void setListeners()
	{
	    // The null check creates and registers the listener only on the first setDefaults, so
	    // repeated calls do not add duplicate listeners to the radios.
	    if( onhandSafetyFactorListener == null) {
		    createSafetyFactorListener();
		    myForm.radOnhandSafetyFactorPct.addActionListener(onhandSafetyFactorListener);
		    myForm.radOnhandSafetyFactorQty.addActionListener(onhandSafetyFactorListener);
	    
	    }  
	    
	}
	
    public void createSafetyFactorListener(){
        
        onhandSafetyFactorListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean bIsOnhandSafetyFactor = myForm.radOnhandSafetyFactorPct.isSelected();
                
                myForm.txtOnhandSafetyFactorPct.setEditable(bIsOnhandSafetyFactor); 
                myForm.txtOnhandSafetyFactorQty.setEditable(!bIsOnhandSafetyFactor);
                // Choosing percentage blanks OnhandSafetyFactorQuantity on detailsElement, and
                // choosing quantity blanks OnhandSafetyFactorPercentage, so only one kind of value
                // stays filled.
                if (bIsOnhandSafetyFactor)
                    detailsElement.setAttribute("OnhandSafetyFactorQuantity","");
                else
                    detailsElement.setAttribute("OnhandSafetyFactorPercentage","");
                	
            }
        };
    }
}
