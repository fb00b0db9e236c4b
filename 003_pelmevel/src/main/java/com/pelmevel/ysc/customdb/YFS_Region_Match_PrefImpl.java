/*
 * Region match preference entity that adds nothing to its base class.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Region_Match_Pref;

public class YFS_Region_Match_PrefImpl extends YFS_Region_Match_Pref {

}
