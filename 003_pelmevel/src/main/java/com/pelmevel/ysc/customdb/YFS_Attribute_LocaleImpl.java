/*
 * Adds nothing to YFS_Attribute_Locale beyond a no-argument constructor calling super.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Attribute_Locale;

public class YFS_Attribute_LocaleImpl extends YFS_Attribute_Locale {
	
	public YFS_Attribute_LocaleImpl(){
		super();
	}

}
