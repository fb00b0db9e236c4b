/*
 * Adds nothing to the productivity reference record it extends.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Productivity_Reference;

public class YFS_Productivity_ReferenceImpl extends com.pelmevel.shared.dbi.YFS_Productivity_Reference {
	
}
