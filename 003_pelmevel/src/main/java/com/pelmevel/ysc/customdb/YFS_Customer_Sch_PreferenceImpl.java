package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Customer_Sch_Preference;

/**
 * This class is for Customer Scheduling Preferences.
 */

public class YFS_Customer_Sch_PreferenceImpl extends YFS_Customer_Sch_Preference
{

}
