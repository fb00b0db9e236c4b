/*
 * Extends YFS_Charge_Category with an empty body, inheriting all parent behaviour unchanged.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Charge_Category;

public class YFS_Charge_CategoryImpl extends YFS_Charge_Category
{


}
