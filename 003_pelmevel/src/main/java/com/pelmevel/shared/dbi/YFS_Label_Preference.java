/*
 * Declares an abstract subclass of YFS_Label_PreferenceBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Label_PreferenceBase;

public abstract class YFS_Label_Preference extends
		YFS_Label_PreferenceBase {
}
