/*
 * Holder for a consuming inventory organization, its consumable organization list and an inventory
 * struct.
 */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;

import java.util.List;

public class YSCInventoryOrgRelationshipStruct {
	public String sConsumingInventoryOrg;
	public List consumableOrgList;
	public YFS_INVENTORY_MAIN_STRUCT oInv;
}
