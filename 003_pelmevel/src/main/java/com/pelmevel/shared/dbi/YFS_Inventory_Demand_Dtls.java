/*
 * Declares an abstract demand-details type that adds no members to its generated base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_DtlsBase;

public abstract class YFS_Inventory_Demand_Dtls extends YFS_Inventory_Demand_DtlsBase {
}
