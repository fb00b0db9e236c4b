package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Region_DetailDBHome;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

/**
 * Lazy singleton without synchronization. Concurrent first calls may create separate instances,
 * but the class holds no state.
 */
public class YFS_CustomRegion_DetailDBHome {
	private static YFS_CustomRegion_DetailDBHome _instance = null;
	/**
	 * Constructor to ensure no one can instantiate this class.
	 */
	private YFS_CustomRegion_DetailDBHome() {}
	
	/**
	 * Returns the Singleton of this object.<BR>
	 * 
	 * @return <code>YFS_CustomRegion_DetailDBHome</code> <BR>
	 */
	public static YFS_CustomRegion_DetailDBHome getInstance() {
		if (null == _instance) {
			_instance = new YFS_CustomRegion_DetailDBHome();
		}
		return _instance;
	}


	/**
	 * <code>getRegionDetailsForRegions</code> returns all the region details
	 * corresponding to a collection of Regions provided.<br>
	 * @param regionKeys Collection of Region Keys for which region details needs to be found
	 * @return Collection of Region details that have Region key in the provided collection.
	 */
	public List getRegionDetailsForRegions(YFSContext ctx, List regionKeys){
		// Builds a single IN clause over all region keys and returns every matching detail row
		// without a row limit.
		String sWhere = YFS_Region_DetailDBHome.getWhereClauseForIn("REGION_KEY", regionKeys);
		return YFS_Region_DetailDBHome.getInstance().listWithWhere(ctx,sWhere,Integer.MAX_VALUE);
	}
}
