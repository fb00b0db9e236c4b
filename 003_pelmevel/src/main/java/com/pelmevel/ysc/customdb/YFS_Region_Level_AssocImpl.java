/*
 * Region level association entity that adds nothing to its base class.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Region_Level_Assoc;

public class YFS_Region_Level_AssocImpl extends YFS_Region_Level_Assoc {

}
