package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMServiceTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * Detail behavior for service types, controlling the reference item and UOM fields.
 */
public class YCMServiceTypeDtlBehavior extends YCPDetailsBehavior {

	 YCMServiceTypeDtl myForm = null;

	 public YCMServiceTypeDtlBehavior(){

		 super();
	 }

	 public void setDefaults()
	 {
		super.setDefaults();

		// The form reference is taken once and reused on later setDefaults calls.
		if(myForm == null)
			myForm = (YCMServiceTypeDtl)getForm();

		disableReferenceUOMField();
		initializeCreateMode();
	 }
	 
	 /*
	  * Called when creating a new ServiceType. Disables the
	  * reference item and UOM fields and blanks out their values.
	  */
	 private void initializeCreateMode()
	  {
		if(getMode() == 0)
		{
			myForm.lkpItemId.setEnabled(false);
			myForm.cmbItemUOM.setEnabled(false);
			// A single space is written rather than an empty value to blank the reference fields.
			getDetailModelElement().setAttribute("ReferenceItemID", " ");
			getDetailModelElement().setAttribute("ReferenceItemUOM", " ");
		}
	  }

	 /**
	   * Disables the reference UOM field if the list of Items is empty
	   */
	private void disableReferenceUOMField(){

		  boolean disableUOM = false; //flag to indicate if UOM is to be enabled or disabled

		  // The UOM combo is disabled when MasterData is missing or has no Items children;
		  // otherwise its state is left unchanged.
		  YFCElement masterDataElem = this.getDetailModelElement().getChildElement("MasterData");

		  if(!(YFCCommon.isVoid(masterDataElem))){

			  YFCElement childElem = null;
			  YFCElement itemElem = null;

			  boolean slotFound = false;

			  YFCElement itemListElem = masterDataElem.getChildElement("Items");

			  //if the item list is empty then disable the UOM field
			  if(isListEmpty(itemListElem))
				  disableUOM = true;
		  }
		  else
		    disableUOM=true; //if master data is missing, then disable the UOM field
	
	
		  if(disableUOM)
			  myForm.cmbItemUOM.setEnabled(false);
	  }
	  /**
	   * Treats a null element as empty; returns false as soon as the first child is found.
	   */
	  private boolean isListEmpty(YFCElement elem){
		  if(elem != null)
			  for(Iterator i = elem.getChildren(); i.hasNext(); )
				  return false;
		  return true;
	  }

}
