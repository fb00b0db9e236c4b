/*
 * Subclass of YFS_Base_Ship_Constraints that adds no members.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Base_Ship_Constraints;

public class YFS_Base_Ship_ConstraintsImpl extends	YFS_Base_Ship_Constraints {
}
