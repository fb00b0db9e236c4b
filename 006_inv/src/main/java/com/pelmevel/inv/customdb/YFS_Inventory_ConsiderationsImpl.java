package com.pelmevel.inv.customdb;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * A row of YFS_INVENTORY_CONSIDERATIONS: a demand type that a supply type considers.
 */
public class YFS_Inventory_ConsiderationsImpl extends com.pelmevel.shared.dbi.YFS_Inventory_Considerations
{
	private YFS_Inventory_Demand_Type oDemandType = null;

	/**
	 * The definition of this row's demand type, read once; null when the demand type has none.
	 */
	public YFS_Inventory_Demand_Type getDemandType() {
		// The result is cached after the first read. A lookup that returns null leaves the field
		// null, so the query runs again on the next call.
		if (oDemandType == null) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DEMAND_TYPE", "=", getDemand_Type());
			// The row's own DB context is cast to YFSContext to run the lookup.
			oDemandType = YFS_Inventory_Demand_TypeDBHome.getInstance().selectWithWhere((YFSContext) getDBContext(), qry);
		}
		return oDemandType;
	}
}
