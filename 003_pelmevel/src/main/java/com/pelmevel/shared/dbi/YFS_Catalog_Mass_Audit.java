package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Catalog_Mass_AuditBase;

/**
 * YFS_Catalog_Mass_Audit(yfs_catalog_mass_audit table) 
 * DB Class extends YFS_Catalog_Mass_AuditBase where base class is auto generated. 
 */

public abstract class YFS_Catalog_Mass_Audit extends YFS_Catalog_Mass_AuditBase
{
}
