/*
 * Thin static and instance entry points to the inventory cost manager: loading an enterprise's
 * node costs as of the database's current time, checking whether a node's cost map is loaded, and
 * fetching the cost structure for a node at a ship timestamp.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_NODE_COST_STRUCT;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YFSPromiseEnterpriseNodeCost {
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseEnterpriseNodeCost.class);

  public static void loadNodeCost(YFSContext oEnv, String sEnterpriseKey){
	cat.beginTimer("loadNodeCost");
    // The database date, not the local clock, fixes the timestamp the costs are loaded for.
    updateNodeCostsInternally(oEnv, sEnterpriseKey, oEnv.getDBDate());
	cat.endTimer("loadNodeCost");

  }

  public boolean isEnterpriseNodeCostMapLoaded(String sEnterpriseKey, String sNodeKey) {
    return INVFactory.getInstance().getCostManager().isEnterpriseNodeCostMapLoaded(sEnterpriseKey, sNodeKey);
  }

  private static void updateNodeCostsInternally(YFSContext oEnv, 
    String sEnterpriseKey,
    YTimestamp starteTimeStamp) {

    INVFactory.getInstance().getCostManager().loadNodeCosts(oEnv, sEnterpriseKey, starteTimeStamp);
  }
  
  public YFS_NODE_COST_STRUCT getNodeCostStruct(YFSContext oEnv, String sEnterpriseKey,String sNodeKey, YTimestamp shipTimeStamp) {
    return INVFactory.getInstance().getCostManager().getNodeCostStruct(oEnv, sEnterpriseKey, sNodeKey, shipTimeStamp);
  }
}
