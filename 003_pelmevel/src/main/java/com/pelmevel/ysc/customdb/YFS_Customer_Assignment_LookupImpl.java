/*
 * Customer assignment lookup record with no behavior beyond its base type.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Customer_Assignment_Lookup;

public class YFS_Customer_Assignment_LookupImpl extends
		YFS_Customer_Assignment_Lookup {
}
