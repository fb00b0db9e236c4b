/*
 * Declares an abstract demand-type definition that adds no members to its generated base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeBase;

public abstract class YFS_Inventory_Demand_Type extends YFS_Inventory_Demand_TypeBase {
}
