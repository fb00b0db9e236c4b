/*
 * Charge category row with no behavior beyond its base class.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Charge_Category;

public class YFS_Charge_CategoryImpl extends YFS_Charge_Category {

}
