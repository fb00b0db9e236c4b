/*
 * Implements INVCapacityManager as a singleton that lists resource pools, hands out availability
 * and adjustment objects, and updates cached resource pool consumption when demand changes.
 * handleCapacityAllocation is the main path. For a demand with a ship node that is promised or
 * allocated, it finds that node's pools through findResourcePools, which queries via the factory's
 * capacity manager. It then looks up each pool's cached consumption record by reservation id or by
 * order header key (plus release key for RELEASE pools). Finally it adjusts that record through
 * the cache with a one-entry map from the pool's capacity uom to a quantity. Pools counted in
 * releases move by at most one unit per adjustment, whatever the order quantity.
 */
package com.pelmevel.inv.business.resourcepool;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.inv.INVCapacityManager;
import com.pelmevel.shared.inv.INVConstants;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVNodeCapacityAdjustmentStruct;
import com.pelmevel.shared.inv.INVResourcePoolQueryStruct;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class INVCapacityManagerImpl implements INVCapacityManager
{

    private static YFCLogCategory cat = YFCLogCategory.instance(INVCapacityManagerImpl.class);
    
    
    /**
     * Created eagerly; the constructor is also public, so other instances can exist besides this
     * one.
     */
    private static INVCapacityManagerImpl _instance = new INVCapacityManagerImpl();
    public static INVCapacityManagerImpl getInstance() {
        return _instance;
    }
    public INVCapacityManagerImpl()
    {
        cat.debug("INVCapacityManagerImpl.<begin>");
    }

    
    /**
     * A new INVGetResourcePoolList is made per call, and the finally block ends the timer even
     * when the query throws.
     */
    @Override
    public List getResourcePoolList(YFSContext oEnv,INVResourcePoolQueryStruct queryStruct) {
    	
    		cat.beginTimer("getResourcePoolList");
    		try
    		{
                INVGetResourcePoolList oResPoolList = new INVGetResourcePoolList();
    	        return oResPoolList.getResourcePoolList(oEnv,queryStruct);
    	        
            	} finally {
    		cat.endTimer("getResourcePoolList");
    	}
        
    }



    /**
     * Returns a new INVResPoolDateCapacity each call, so the timer measures only its construction.
     */
    public YFSPromiseResourcePoolAvail getResPoolAvail()
    {
        cat.beginTimer("getResPoolAvail");
        try {
        	INVResPoolDateCapacity oCapacity = new INVResPoolDateCapacity();
        	return oCapacity;

        }finally {
        	cat.endTimer("getResPoolAvail");
        }
    }

    /**
     * Only wraps the arguments in a new struct; no lookups happen here.
     */
    public INVNodeCapacityAdjustmentStruct getNodeCapacityAdjustmentStruct(YFS_INVENTORY_MAIN_STRUCT oInv, 
            YFS_Inventory_Demand oAdjustDemand, double dChangeQty, 
            YFSInventoryStatusStruct oInvStatusStruct,
            boolean bPromisingCallMade)
    {
        INVNodeCapacityAdjustmentStruct struct = new INVNodeCapacityAdjustmentStructImpl(oInv, oAdjustDemand, dChangeQty, oInvStatusStruct,bPromisingCallMade);
        return struct; 
    }
    
    
    
    
    @Override
    public void handleCapacityAllocation(YFSContext oEnv, INVNodeCapacityAdjustmentStruct struct)
    {
        // The timer is ended by hand on both exits rather than in a finally block, so an exception
        // thrown in the loop leaves it open.
        cat.beginTimer("handleCapacityAllocation");
        String sShipNode = struct.getShipNode();
        // Without a ship node there are no pools to match, so capacity is left unchanged.
        if(YFCCommon.isVoid(sShipNode))
        {
            cat.debug("No ship node");
            cat.endTimer("handleCapacityAllocation");
            return;
        }

        // The sign of this quantity picks the lookup and adjustment path: positive adds
        // consumption and negative removes it.
        double dAdjustQty = struct.getInventoryAdjustmentQuantity();

        YFS_Order_Line oLine = struct.getOrderLine();


        YFS_Inventory_Demand oNewDemand = struct.getInventoryDemand();
    	// Only promised or allocated demand touches capacity; any other demand falls through to
    	// the end with no change.
    	if(oNewDemand.PromisedDemand(oEnv) || oNewDemand.Allocated(oEnv))
    	{
    		
    		// Pools come from findResourcePools, which queries by this ship node, the seller
    		// organization and the item group.
    		Collection<YFS_Res_Pool> colResPool = findResourcePools(oEnv,struct.getInventoryMainStruct(),sShipNode);
    		
            YFS_Res_Pool_Consmptn_Dtls existingCapacity = null;

    		Iterator<YFS_Res_Pool> iter = colResPool.iterator();
    		while(iter.hasNext())
    		{
    			YFS_Res_Pool oResPool = iter.next();
    			//check node key on resource pool
    			if(!YFCCommon.equals(oResPool.getNode_Key(),sShipNode))
    				continue;
    			
    			// A fresh map is built for each pool and cleared at the end of the iteration.
    			Map<String,Double> mAvailCapMap = new HashMap<String,Double>();
    			
    			//get consumption detail record
    			if(!YFCCommon.isVoid(struct.getReservationID())) {
    			    
    			    // A reservation id takes precedence over the order line. The lookup uses the
    			    // pool key, consumption date, fixed start and end time constants, and that
    			    // reservation id.
    			    cat.debug(
    				                "Adjusting Res Pool Capacity Consumption for reservation id "
    			                                    + struct.getReservationID());
    			
    			    existingCapacity = 
    				    INVFactory.getCache(oEnv).getResPoolConsmptnDtlsFromCachedList(oEnv, 
    				            oResPool.getResource_Pool_Key(),
    		                null, 
    		                null, 
    		                struct.getConsumptionDate(), 
    		                INVConstants.INV_INVENTORY_NODE_CAPACITY_START_TIME,
    		                INVConstants.INV_INVENTORY_NODE_CAPACITY_END_TIME, 
    		                struct.getReservationID(),
    		                null, 
    		                null, 
    		                null, 
    		                null,
    		                0, 
    		                null,
    		                false, 
    		                false);

    			} else if(!YFCCommon.isVoid(oLine)) {
    			    
    			    // With no reservation id, the lookup uses the order header key. If the
    			    // adjustment is zero, neither branch below runs and no lookup happens here.
    			    cat.debug(
    			            "Adjusting Res Pool Capacity Consumption for order header key "
    		                                    + oLine.getOrder_Header_Key());

    			    // The release key is passed only for RELEASE pools; unit pools pass an empty
    			    // string.
    			    String sOrderReleaseKey = "";
    				if(YFCCommon.equals(oResPool.getCapacity_Uom(),"RELEASE"))
    					sOrderReleaseKey = struct.getOrderReleaseKey();

    				// For a negative adjustment, the record is looked up in three cases: when
    				// promising was called for the pool, when the pool is not a RELEASE pool, or
    				// when the line reports that capacity reduction is required on that date and
    				// node.
    				if(YFCDoubleUtils.lessThan(dAdjustQty,0))
    				{
    				    //subtract consumption when promising was called for the resource pool
    					if(struct.isPromisingCalledForResourcePool())
    					{
        					// When promising was called for the pool, the lookup happens whatever
        					// the pool's capacity uom.
        					existingCapacity = 
        					    INVFactory.getCache(oEnv).getResPoolConsmptnDtlsFromCachedList(oEnv, 
        					            oResPool.getResource_Pool_Key(),
        			                    null, 
        			                    null,
        			                    struct.getConsumptionDate(), 
        			                    INVConstants.INV_INVENTORY_NODE_CAPACITY_START_TIME,
        			                    INVConstants.INV_INVENTORY_NODE_CAPACITY_END_TIME,
        			                    null, 
        			                    oLine.getOrder_Header_Key(), 
        			                    null, 
        			                    sOrderReleaseKey, 
        			                    null, 
        			                    0, 
        			                    null,
        			                    false, 
        			                    false);
    					}
    					else
    					{
    					    //can only update when pool is unit pool , not a release pool
        					if(!YFCCommon.equals(oResPool.getCapacity_Uom(),"RELEASE"))
        					{
            					// Not promised through the pool: unit pools are looked up
            					// directly, and RELEASE pools only when the order line asks for
            					// capacity reduction.
            					existingCapacity = 
        					    INVFactory.getCache(oEnv).getResPoolConsmptnDtlsFromCachedList(oEnv, 
        					            oResPool.getResource_Pool_Key(),
        			                    null, 
        			                    null,
        			                    struct.getConsumptionDate(), 
        			                    INVConstants.INV_INVENTORY_NODE_CAPACITY_START_TIME,
        			                    INVConstants.INV_INVENTORY_NODE_CAPACITY_END_TIME,
        			                    null, 
        			                    oLine.getOrder_Header_Key(), 
        			                    null, 
        			                    sOrderReleaseKey, 
        			                    null, 
        			                    0, 
        			                    null,
        			                    false, 
        			                    false);
        					}
        					else if(oLine.isInvCapacityReductionRequried(oEnv ,struct.getConsumptionDate(), sShipNode))
        					{
        					    //release pool: only update if capacity reduction is required for the line
            					existingCapacity = 
        					    INVFactory.getCache(oEnv).getResPoolConsmptnDtlsFromCachedList(oEnv, 
        					            oResPool.getResource_Pool_Key(),
        			                    null, 
        			                    null,
        			                    struct.getConsumptionDate(), 
        			                    INVConstants.INV_INVENTORY_NODE_CAPACITY_START_TIME,
        			                    INVConstants.INV_INVENTORY_NODE_CAPACITY_END_TIME,
        			                    null, 
        			                    oLine.getOrder_Header_Key(), 
        			                    null, 
        			                    sOrderReleaseKey, 
        			                    null, 
        			                    0, 
        			                    null,
        			                    false, 
        			                    false);
        					}
    					}
    				}
    				else if(YFCDoubleUtils.greaterThan(dAdjustQty,0))
    					existingCapacity = 
    					    INVFactory.getCache(oEnv).getResPoolConsmptnDtlsFromCachedList(oEnv, 
    					            oResPool.getResource_Pool_Key(),
    			                    null, 
    			                    null,
    			                    struct.getConsumptionDate(), 
    			                    INVConstants.INV_INVENTORY_NODE_CAPACITY_START_TIME,
    			                    INVConstants.INV_INVENTORY_NODE_CAPACITY_END_TIME,
    			                    null, 
    			                    oLine.getOrder_Header_Key(), 
    			                    null, 
    			                    sOrderReleaseKey, 
    			                    null, 
    			                    0, 
    			                    null,
    			                    false, 
    			                    false);
    			}
    			
    			// With no cached consumption record, nothing is adjusted for this pool.
    			if(existingCapacity != null)
    			{
    				// For a positive adjustment on a RELEASE pool, a record at 0 moves by 1 and
    				// any other record by 0. Example: a 5-unit release against a record at 0 adds
    				// 1, and a second one at 1 adds 0. dAdjustQty is reassigned here, and the new
    				// value carries into later pools in the loop.
    				if(YFCDoubleUtils.greaterThan(dAdjustQty,0))
    				{
    					if(YFCCommon.equals(oResPool.getCapacity_Uom(),"RELEASE"))
    					{
    						if(YFCDoubleUtils.equals(existingCapacity.getCurrentCapacity(), 0.0))
    						{
    							//for resource pool having capacity UOM = Releases, if the current "Units" is 0, 
    							//raise it by one unit
    							dAdjustQty = 1;
    						}
    						else
    						{
    							//for resource pool having capacity UOM = Releases, if the current "Units" > 0, 
    							//we don't want to increase the capacity!
    							dAdjustQty = 0;
    						}
    					}
						// Builds the one-entry map and applies it to the cached record with a
						// multiplier of 1.
						setAvailableCapacities(oEnv,existingCapacity, dAdjustQty, mAvailCapMap);
    					INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv, existingCapacity, mAvailCapMap, 1);
    				}
    				else
    				{
    					// For a negative adjustment on a RELEASE pool, the pool is skipped when a
    					// reservation exists whose quantity differs from the amount removed;
    					// otherwise the amount becomes -1. Example: with a reservation of 5, an
    					// adjustment of -5 becomes -1, while -3 skips the pool.
    					if(YFCCommon.equals(oResPool.getCapacity_Uom(),"RELEASE"))
    					{
    						if(YFCDoubleUtils.greaterThan(dAdjustQty,0))
    						{
    							//for resource pool having capacity UOM = Releases, if the adjustment is positive(release allocated), 
    							//then increase the current available only if it's growing out of 0
    							if(YFCDoubleUtils.greaterThan(existingCapacity.getCurrentCapacity(), 0))
    								continue;
    							else
    								dAdjustQty = 1;
    						}
    						else
    						{
    							//for resource pool having capacity UOM = Releases, if the adjustment is negative(release canceled), 
    							//then reduce by one unit unless a reservation exists for a different quantity
    							if(struct.getInventoryReservation() != null &&  
    	                                !YFCDoubleUtils.equals(-dAdjustQty,struct.getInventoryReservation().getQuantity()))
    	                            continue;
    							else
    								dAdjustQty = -1;
    						}
    					}
						// setAvailableCapacities returns the same map it was given, so this
						// reassignment keeps the same object.
						mAvailCapMap = setAvailableCapacities(oEnv,existingCapacity, dAdjustQty, mAvailCapMap);
    					INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv, existingCapacity, mAvailCapMap, 1);
    				}
    			}	
    			// Reached only when the pool was not skipped by continue; skipped pools rely on a
    			// new map being made at the top of the next iteration.
    			mAvailCapMap.clear();
    		}
    	}
    	cat.endTimer("handleCapacityAllocation");
    }
    
    
    /**
     * Keys the quantity by the pool's capacity uom, which is read through the consumption record's
     * parent pool. Example: a RELEASE pool with -1 gives the entry RELEASE → -1.0. Any earlier
     * value for that key is overwritten.
     */
    private Map setAvailableCapacities(YFSContext oCtx,YFS_Res_Pool_Consmptn_Dtls existingCap,double dQty, Map<String,Double> mAvailCapMap)
    {
        YFS_Res_Pool oResPool = existingCap.getResPoolCapctyConsmptn().getResourcePool();
    					
        mAvailCapMap.put(oResPool.getCapacity_Uom (), new Double(dQty));
        return mAvailCapMap;
    }



    /**
     * The query has one node key (the ship node when not void) and one provider org (the seller
     * org). The capacity org comes from the seller org and the calling org is the enterprise code.
     * The item group is taken from the item, or "PROD" when there is no item.
     */
    private Collection<YFS_Res_Pool> findResourcePools(YFSContext oEnv,YFS_INVENTORY_MAIN_STRUCT oInv, String sShipNode)
    {
        cat.beginTimer("findResourcePools");
        Set<String> nodeSet = new HashSet<String>();
        Set<String> providerOrgSet = new HashSet<String>();
        INVResourcePoolQueryStruct queryStruct = new INVResourcePoolQueryStruct();
        Collection<YFS_Res_Pool> resourcePool = null;
        
        if(!YFCCommon.isVoid(sShipNode))
        	nodeSet.add(sShipNode);
        
        // The seller organization is read from the cache by the inventory struct's organization
        // code; it supplies both the provider org and the capacity org.
        YFS_Organization oSellerOrganization = YCPFactory.getCache(oEnv).getOrganization(oEnv, oInv.sOrganizationCode);
        providerOrgSet.add(oSellerOrganization.getOrganization_Code());
        
        queryStruct.setCapacityOrgCode(oSellerOrganization.getCapacity_Organization_Code());
        queryStruct.setCallingOrgCode(oInv.sEnterpriseCode);
        queryStruct.setShipToPersonInfo(null);
        
        if(oInv.oItem != null)
        {
            queryStruct.setItemGroupCode(oInv.oItem.getItem_Group_Code());    
        }
        else
        {
            //if no item specified, assume the more generic Product item group
            queryStruct.setItemGroupCode("PROD");
        }
        
        queryStruct.setServiceItemId(oInv.sItemId);
        queryStruct.getNodeKeys().addAll(nodeSet);
        queryStruct.getProviderOrgKeys().addAll(providerOrgSet);
        queryStruct.setSupervisorId(null);
        queryStruct.setConsiderNonSupervisedRes(true);
        // The list is fetched through the capacity manager that INVFactory returns, not through
        // this instance directly.
        resourcePool = INVFactory.getInstance().getCapacityManager().getResourcePoolList(oEnv, queryStruct);
        cat.endTimer("findResourcePools");
        return resourcePool;
    }
    
    


}
