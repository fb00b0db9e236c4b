package com.pelmevel.ycm.customdb;

/**
 * A master catalog of an organization.
 */
public class YFS_Master_CatalogImpl extends com.pelmevel.shared.dbi.YFS_Master_Catalog
{
}
