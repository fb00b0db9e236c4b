/*
 * Region level entity that adds nothing to its base class.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Region_Level;

public class YFS_Region_LevelImpl extends YFS_Region_Level {

}
