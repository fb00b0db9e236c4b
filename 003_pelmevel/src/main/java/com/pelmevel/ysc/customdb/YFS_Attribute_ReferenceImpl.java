/*
 * Adds nothing to YFS_Attribute_Reference beyond a no-argument constructor calling super.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Attribute_Reference;

public class YFS_Attribute_ReferenceImpl extends YFS_Attribute_Reference {
	
	public YFS_Attribute_ReferenceImpl(){
		super();
	}

}
