/*
 * Abstract entity type that adds no members to YFS_Master_CatalogBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Master_CatalogBase;

public abstract class YFS_Master_Catalog extends YFS_Master_CatalogBase {

}
