/*
 * Manages a cost factor group detail form in which the calculation method decides whether an
 * application method and a unit of measure apply. setDefaults normalizes the model from
 * CostCalculationMethod. The calculation radios enable or disable the application-method controls,
 * and the application radios pick the UOM family. Picking a family rebuilds MasterData/UOMs from
 * the matching UOMVolumes, UOMWeights or UOMQuantitys child and rebinds the form model. Uom is
 * cleared only after loading ends.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPCostFactorGrpDtlDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.Iterator;

public class YCPCostFactorGrpDtlDetailsBehavior extends YCPDetailsBehavior {

    private String uomType=null;
    YCPCostFactorGrpDtlDetails myForm;
    private boolean loading = true;
    public YCPCostFactorGrpDtlDetailsBehavior() {
        super();
    }

    public   void setDefaults() {
    	
    	myForm = (YCPCostFactorGrpDtlDetails)getForm();							     
    	// Only method 01 keeps an application method; any other or absent value is forced to 00,
    	// and the UOM controls are turned off and cleared.
    	if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("CostCalculationMethod")) && 
    			 getDetailModelElement().getAttribute("CostCalculationMethod").equals("01")){
        	
    		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("CostApplicationMethod")))
    			getDetailModelElement().setAttribute("CostApplicationMethod", "");
    		else
    			setUOMType(getDetailModelElement().getAttribute("CostApplicationMethod"));
    			
    	} else{
    		getDetailModelElement().setAttribute("CostCalculationMethod", "00");
    		// A blank uomType means no UOM list has been built, since setUOMComboListElement is
    		// not reached on this path.
    		uomType = " ";
    		setApplicationMethodEnabled(false);
    		
    	}    	
    	
        loading = false;
    }
    
   

    public EventHandler[] getEventHandlers() {
        return new EventHandler[]
        {
        	new EventHandler("btnSave","btnSaveActionPerformed","action","actionPerformed",true),
        	new EventHandler("radPercentage","calculationMethodRadioSelected","action","actionPerformed"),
        	new EventHandler("radAmount","calculationMethodRadioSelected","action","actionPerformed"),
        	new EventHandler("radVolume","applicationMethodRadioSelected","action","actionPerformed"),
        	new EventHandler("radWeight","applicationMethodRadioSelected","action","actionPerformed"),
        	new EventHandler("radQuantity","applicationMethodRadioSelected","action","actionPerformed")
        };
    }
    
    public void calculationMethodRadioSelected(ActionEvent ev) throws YFCException {

        String actionCommand = ev.getActionCommand();
		// The PERCENTAGE action command disables the application method; any other command enables
		// it and defaults it to VOLUME.
		if(actionCommand.equals("PERCENTAGE")){
			setApplicationMethodEnabled(false);
		}else{
			setApplicationMethodEnabled(true);
		}
		
    }
    
    
    
    private void setApplicationMethodEnabled(boolean setEnabled){
        	myForm.radVolume.setEnabled(setEnabled);
        	myForm.radWeight.setEnabled(setEnabled);
         	myForm.radQuantity.setEnabled(setEnabled);
         	myForm.cmbCostFactorUOM.setEnabled(setEnabled);            		
    		if(!setEnabled){
    			getDetailModelElement().setAttribute("CostApplicationMethod", "");
    			getDetailModelElement().setAttribute("Uom", "");
    			myForm.cmbCostFactorUOM.putClientProperty("YFCXMLBinding.isMandatory", "false");
    			myForm.cmbCostFactorUOM.putClientProperty("YFC.HasError", Boolean.FALSE);
    		}
    		else{
    			// Enabling always resets the application method to VOLUME and rebuilds the volume
    			// UOM list, whatever was chosen before.
    			getDetailModelElement().setAttribute("CostApplicationMethod", "VOLUME");
    			setUOMType("VOLUME");
    		}

    }
    
    public void applicationMethodRadioSelected(ActionEvent ev) throws YFCException {
    	String actionCommand = ev.getActionCommand();
    	setUOMType(actionCommand);
    	
    }
    
    private void setUOMType(String uom){
    	
    	myForm.cmbCostFactorUOM.putClientProperty("YFCXMLBinding.isMandatory", "true");
     	// The combo is mandatory for VOLUME and WEIGHT; any other value, QUANTITY included,
     	// becomes Quantity with the combo optional and its error flag cleared.
     	if (uom.equals("VOLUME"))
    		uomType = "Volume";
    	else if (uom.equals("WEIGHT"))
    		uomType = "Weight";
    	else{
    		uomType = "Quantity";
    		myForm.cmbCostFactorUOM.putClientProperty("YFCXMLBinding.isMandatory", "false");
    		myForm.cmbCostFactorUOM.putClientProperty("YFC.HasError", Boolean.FALSE);
    	}
    	setUOMComboListElement();
    }
    
    private void setUOMComboListElement() {
    	// Builds the source node name, e.g. uomType Weight gives UOMWeights.
    	String uomElemNodeName = "UOM"+uomType+"s";
    	// While loading, the stored Uom is kept so a saved selection survives; after that, each
    	// family change clears it.
    	if (!loading)
    		getDetailModelElement().setAttribute("Uom", "");
    	YFCElement masterDataElem = getDetailModelElement().getChildElement("MasterData");
    	YFCElement uomElem = masterDataElem.getChildElement(uomElemNodeName);
    	// Replaces the UOMs node wholesale with deep copies, so the family list it was copied from
    	// stays untouched.
    	masterDataElem.removeChild(masterDataElem.getChildElement("UOMs"));
    	YFCElement newUOMComboElem = masterDataElem.createChild("UOMs");
    	for(Iterator<YFCElement> children = uomElem.getChildren();
        children.hasNext();) {
  	      YFCElement tUomElem = children.next();
  	      newUOMComboElem.importNode(tUomElem.cloneNode(true));
    	}
    	getForm().setModel(getDetailModelElement());
    }
    
}
