package com.pelmevel.inv.business.inventory.activity;

import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

/*
 * Class to create/update the inventory activities for all the nodes affected in an API.
 */
public class INVNetDemandChangesOnAPICompleteEPImpl implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory.instance(INVNetDemandChangesOnAPICompleteEPImpl.class);
	
	@Override
	public void contribute(YFSContext oCtx, String extensionPoint,
			Object context) {
		
		try{
		cat.beginTimer("INVNetDemandChangesOnAPICompleteEPImpl.contribute");
		// Relies on the "INV" transaction cache being an INVTransactionCache; a different type
		// fails with ClassCastException.
		INVTransactionCache cache = (INVTransactionCache) oCtx
				.getTransactionCache("INV");
		
		//Creates/Updates the inventory activity cached during the API
		cache.insertCachedInventoryActivities(oCtx);
		
		} finally{
			cat.endTimer("INVNetDemandChangesOnAPICompleteEPImpl.contribute");
		}
		
	}

}
