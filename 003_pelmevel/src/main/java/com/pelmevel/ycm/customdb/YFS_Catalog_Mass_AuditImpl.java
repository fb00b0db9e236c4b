/*
 * Adds no behaviour to the base entity class; everything is inherited.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Catalog_Mass_Audit;

public class YFS_Catalog_Mass_AuditImpl extends YFS_Catalog_Mass_Audit 
{
}
