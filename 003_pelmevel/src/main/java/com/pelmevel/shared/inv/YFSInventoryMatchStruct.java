/*
 * Pairs a supply and a demand with a quantity, which starts at 0.0.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;

public class YFSInventoryMatchStruct
{
	public YFSPromiseSupply oMatchedSupply;
	public YFS_Inventory_Demand oMatchedDemand;
	public double dQuantity;


	public YFSInventoryMatchStruct() {
		dQuantity = 0.0;
	}
}
