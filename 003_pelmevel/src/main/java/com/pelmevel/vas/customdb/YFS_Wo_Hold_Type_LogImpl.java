/*
 * Declares an empty subclass that inherits all behaviour from its shared base.
 */
package com.pelmevel.vas.customdb;

public class YFS_Wo_Hold_Type_LogImpl extends
	com.pelmevel.shared.dbi.YFS_Wo_Hold_Type_Log {
}
