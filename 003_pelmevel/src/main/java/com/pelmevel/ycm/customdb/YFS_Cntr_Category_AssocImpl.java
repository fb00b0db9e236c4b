/*
 * Adds no behaviour to the base entity class; everything is inherited.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Cntr_Category_Assoc;

public class YFS_Cntr_Category_AssocImpl extends YFS_Cntr_Category_Assoc 
{
}
