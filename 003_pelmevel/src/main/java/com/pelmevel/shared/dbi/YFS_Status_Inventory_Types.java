/*
 * Abstract subclass of the status inventory types base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Status_Inventory_TypesBase;

public abstract class YFS_Status_Inventory_Types extends YFS_Status_Inventory_TypesBase {}
