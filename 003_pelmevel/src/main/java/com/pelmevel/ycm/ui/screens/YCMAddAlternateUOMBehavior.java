/*
 * Keeps the ordering-UOM checkbox of an alternate unit-of-measure detail form in step with the
 * master data, and validates the form before save. setDefaults caches the form and runs the
 * checkbox check once for the current unit. It then registers a listener on the unit lookup, so
 * the same check runs again whenever the lookup fires. The check finds the detail model's
 * UnitOfMeasure under MasterData/UOMs and enables the checkbox only when that entry has
 * IsOrderingUOM Y; otherwise it disables the box and forces the flag to N. hasError runs the base
 * checks, then the tolerance and dimension rules, and stops at the first failure.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMAddAlternateUOM;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

public class YCMAddAlternateUOMBehavior extends YCPDetailsBehavior{
	YCMAddAlternateUOM myForm=null;

	/**
	 * Created and added only once, guarded by the null check in setListeners, so repeated
	 * setDefaults calls do not stack duplicate listeners on the lookup.
	 */
	ActionListener	lkpUOMListener = null;
	
	public void setDefaults()
	{
		myForm= (YCMAddAlternateUOM)getForm();
		// Must run after myForm is assigned, because setting the checkbox state reads the form.
		handleOrderingUOM();
		setListeners();
	}
	
	private void setListeners(){
		if(YFCObject.isNull(lkpUOMListener)){
			createUOMListener();
			myForm.lkpUOM.addActionListener(lkpUOMListener);
		}
	}
	
	private void createUOMListener()
	{
		lkpUOMListener= new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				handleOrderingUOM();
			}
					
		};
	}

	
	private void handleOrderingUOM() {
		YFCElement myModelElem = getDetailModelElement();
		String currentSelectedUOM = myModelElem.getAttribute("UnitOfMeasure");
		if(isOrderingUOMInMasterData(currentSelectedUOM, myModelElem)){
			setOrderingUOMCheckboxState(true);
		}
		else{
			setOrderingUOMCheckboxState(false);
		}
	}
	
	private boolean isOrderingUOMInMasterData(String currentSelectedUOM,	YFCElement myModelElem) {
		YFCElement myMasterDataElem = myModelElem.getChildElement("MasterData", true);
		YFCElement uomListElem = myMasterDataElem.getChildElement("UOMs", true);
		// The first UOMs entry whose UnitOfMeasure matches decides the result; a unit with no
		// entry, or an empty list, yields false.
		for(Iterator i=uomListElem.getChildren(); i.hasNext();){
			YFCElement singleUOMElem = (YFCElement)i.next();
			if(YFCObject.equals(singleUOMElem.getAttribute("UnitOfMeasure"), currentSelectedUOM)){
				if(YFCObject.equals(singleUOMElem.getAttribute("IsOrderingUOM"), "Y"))
					return true;
				else
					return false;
			}
		}
		return false;
	}

	private void setOrderingUOMCheckboxState(boolean enable) {
		myForm.chkOrderingUOM.setEnabled(enable);
		// When the box is disabled, the model flag is reset to N so that a Y left from a
		// previously selected unit is not kept for a unit that is not an ordering UOM.
		if(!enable)
		{
			YFCElement myModelElem = getDetailModelElement(); 
			myModelElem.setAttribute("IsOrderingUOM","N");
		}
	}
	public boolean hasError()
	{
		boolean hasError = super.hasError();
		if (hasError)
			return hasError;
		
		// Each tolerance must not exceed the package Quantity, and equal is allowed. Example: with
		// Quantity 10, a PositivePackageToleranceQty of 12 fails and 10 passes.
		if(getDetailModelElement().getDoubleAttribute("PositivePackageToleranceQty") > getDetailModelElement().getDoubleAttribute("Quantity"))
		{
			showError(myForm,getString("Positive_Package_Tolerance_Qty_Cannot_be_greater"));
			return true;
		}
	
		if(getDetailModelElement().getDoubleAttribute("NegativePackageToleranceQty") > getDetailModelElement().getDoubleAttribute("Quantity"))
		{
			showError(myForm,getString("Negative_Package_Tolerance_Qty_Cannot_be_greater"));
			return true;
		}
		// Inverted because validateDimensionAttributes returns true when the attributes are valid.
		hasError = !validateDimensionAttributes();
		return hasError;
	}

	
	  public boolean validateDimensionAttributes()
	  {
		  boolean bRetVal = true;
		  YFCElement itemUomElem = getDetailModelElement();
		  double dWeight =itemUomElem.getDoubleAttribute("Weight");
		  double dLength =itemUomElem.getDoubleAttribute("Length");
		  double dHeight =itemUomElem.getDoubleAttribute("Height");
		  double dWidth =itemUomElem.getDoubleAttribute("Width");
		  String sWeightUom =itemUomElem.getAttribute("WeightUOM");
		  String sLengthUom =itemUomElem.getAttribute("LengthUOM");
		  String sHeightUom =itemUomElem.getAttribute("HeightUOM");
		  String sWidthUom =itemUomElem.getAttribute("WidthUOM");
		  // for weight
		  bRetVal = bRetVal && !( dWeight>0.0 && YFCObject.isVoid(sWeightUom) );
		  bRetVal = bRetVal && !( dLength>0.0 && YFCObject.isVoid(sLengthUom) );
		  bRetVal = bRetVal && !( dHeight>0.0 && YFCObject.isVoid(sHeightUom) );
		  bRetVal = bRetVal && !( dWidth>0.0 && YFCObject.isVoid(sWidthUom) );
		 
		  if ( !bRetVal)
				showError(myForm, getString("Please_Select_Appropriate_UOM"));
		  return bRetVal;
		  
	  }
}
