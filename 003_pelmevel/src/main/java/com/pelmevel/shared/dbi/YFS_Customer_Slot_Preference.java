package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Customer_Slot_PreferenceBase;

/**
 * <br>
 * Table Name : YFS_CUSTOMER_SLOT_PREFERENCE
 **/
public abstract class YFS_Customer_Slot_Preference extends YFS_Customer_Slot_PreferenceBase
{
	/**
	 * The day is passed as an int; its range and meaning are left to the implementation.
	 */
	public abstract boolean isValidForDay(int iDay);
	
} //End of YFS_Customer_Slot_Preference class
