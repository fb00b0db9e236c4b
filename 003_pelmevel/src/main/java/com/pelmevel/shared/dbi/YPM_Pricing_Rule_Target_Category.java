package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycm.YCMCategoryInputStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;

/**
 * Target-side category; it mirrors YPM_Pricing_Rule_Category, and a change to one signature should
 * be matched in the other.
 */
public abstract class YPM_Pricing_Rule_Target_Category extends 
com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_CategoryBase {

	/********************************************************************
	 * This Method returns YCMCategoryInputStruct object for the 
	 * pricing rule target category object
	 * @param none
	 * @return YCMCategoryInputStruct returns YCMCategoryInputStruct object
	 ********************************************************************/

	public abstract YCMCategoryInputStruct getCategoryInputStruct();


	/************************************************************************
	 * Returns the category instance for the given categoryName
	 * @param none
	 * @return YFS_Category returns category instance for the given name
	 ************************************************************************/

	public abstract YFS_Category getCategory();


	/*****************************************************************************
	 * This method returns ItemCategoryStruct object & populates with required
	 * information using instance variables
	 * @param none
	 * @return ItemCategoryStruct returns ItemCategoryStruct
	 ****************************************************************************/

	public abstract ItemCategoryStruct getItemCategoryStruct();


}
