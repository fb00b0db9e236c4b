package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_TypeDBHome;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * The concrete YFS_Status_Inventory_Types (the inventory a status of a document type stands for)
 * that YFS_Status_Inventory_TypesBase makes for each row.
 */
public class YFS_Status_Inventory_TypesImpl extends YFS_Status_Inventory_Types {

	public YFS_Inventory_Supply_Type getBuyerSupplyTypeOfInventory() {
		return getSupplyTypeOfInventory(getBuyer_Supply_Type());
	}

	public YFS_Inventory_Supply_Type getSellerSupplyTypeOfInventory() {
		return getSupplyTypeOfInventory(getSeller_Supply_Type());
	}

	/**
	 * The supply type record of the given type; null when the type is blank or has none.
	 */
	private YFS_Inventory_Supply_Type getSupplyTypeOfInventory(String sSupplyType) {
		// A blank type skips the query and gives null.
		if (YFCCommon.isVoid(sSupplyType)) {
			return null;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("SUPPLY_TYPE", "=", sSupplyType);
		// Every call runs a new query and keeps no result. Only SUPPLY_TYPE is filtered on.
		return YFS_Inventory_Supply_TypeDBHome.getInstance().selectWithWhere(getDBContext(), qry);
	}
}
