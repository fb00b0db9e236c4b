package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycm.YCMAttributeValueInputStruct;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;

/**
 * Trigger-side attribute value; it declares the same methods as
 * YPM_Pricing_Rule_Target_Attribute_Value but is a separate type, so changes to one are not shared
 * with the other.
 */
public abstract class YPM_Pricing_Rule_Attribute_Value extends 
com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Attribute_ValueBase {


	/**************************************************************************
	 * Method to return the instance field YFS_Attribute Object.
	 * If the Instance YFS_Attribute object is null then fetch the object
	 *
	 * @param none
	 * @return YFS_Attribute returns YFS_Attribute unique attribute code 
	 **************************************************************************/
	public abstract YFS_Attribute getAttribute();
	
	/**************************************************************************
	 * Method to check validity of the assigned attribute value
	 *
	 * @param none
	 * @return boolean returns true if the assigned value is valid
	 **************************************************************************/
	public abstract boolean isAssignedValueValid();

	/**************************************************************************
	 * This method returns input struct to save the attribute value object.
	 * Prepares YCMAttributeValueInputStruct object using instance variables
	 *
	 * @param none
	 * @return YCMAttributeValueInputStruct returns YCMAttributeValueInputStruct  
	 **************************************************************************/
	public abstract YCMAttributeValueInputStruct getAttributeValueInputStruct();

	/************************************************************************
	 * Method to check whether attribute & assigned value for the current 
	 * instance are valid
	 * @param none
	 * @return boolean returns true if the attribute + value are valid else false
	************************************************************************/

	public abstract boolean isAttributeValidForPricing();

	/*****************************************************************************
	 * This method returns ItemAttributeStruct object & populates by 
	 * extracting information from the instance fields
	 * @param null
	 *@return ItemAttributeStruct returns ItemAttributeStruct object
	 *****************************************************************************/
	
	public abstract ItemAttributeStruct getItemAttributeStruct();
	

}
