/*
 * Totals inventory for one item at one ship node and hands out quantity from it. addSupply takes
 * only supplies at this node, adds each one's quantity and hard allocated, reserved and unpromised
 * amounts, sorts its other matched demands into hard or soft buckets, keeps the lowest priority
 * and stores the supply in colSupply. getAvailableQty derives free quantity from those totals,
 * capped by tag-matched supplies; addAssignQty, addPreReservedQty and addPreAllocatedQty spread
 * quantity over matching supplies in colSupply order. compareTo sorts nodes by ascending priority.
 * setShipNodeKey must come before addSupply, as supplies are compared with the key, which starts
 * as "".
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.YFSInventoryMatchStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class YFSAllocateItemShipNode
 */
public class YFSAllocateItemShipNode
    implements Comparable, YSharedConsts
{

    /**
     * public constructor for YFSAllocateItemShipNode
     */
    public YFSAllocateItemShipNode()
    {
       cat.debug("YFSAllocateItemShipNode");
    }

    /**
     * Description of function getAvailableQty
     *
     * @param oSchedule
     * @param sInventoryTagKey
     * @return double
     *
     */
    public double getAvailableQty(
        YFS_Order_Line_Schedule oSchedule, String sInventoryTagKey)
    {
    	cat.beginTimer("getAvailableQty");

    	if(YFCLogManager.verboseEnabled){
    		cat.verbose("Parameters:" + YFCLogUtil.toString(oSchedule) + ":" +  sInventoryTagKey);
    	}
    	try{
    		// One untracked supply clears bTracked, so the node reports Integer.MAX_VALUE widened
    		// to double as unlimited stock.
    		if (!bTracked)
    		{
    			return Integer.MAX_VALUE;
    		}

    		// Example: quantity 100, pre-allocated 5, pre-reserved 10, unpromised 8, allocated 20,
    		// reserved 30, assigned 7 gives 100+5+10-8-20-30-7 = 50.
    		double dAvailQty =
    				dQuantity + dHardPreAllocatedQty + dHardPreReservedQty
    				- dHardUnpromisedQty - dHardAllocatedQty - dHardReservedQty - dAssignQty;
    		// When pre-reserved stock exceeds the result, reservations and unpromised are dropped:
    		// quantity 40, pre-reserved 10, allocated 20, reserved 25 gives 5, below 10, so it
    		// becomes 40+0-20-0 = 20.
    		if( dAvailQty < dHardPreReservedQty && YFCDoubleUtils.greaterThan(dHardPreReservedQty, 0) )
    		{
    			dAvailQty = dQuantity + dHardPreAllocatedQty - dHardAllocatedQty - dAssignQty;
    		}
    		if (dAvailQty < 0.0)
    		{
    			dAvailQty=0.0;
    		}

    		double dQty = 0.0;
    		// With a tag key, the result is capped at the allocatable sum of supplies with that
    		// tag; resetTestQty runs on each matched supply before its allocatable quantity is
    		// read.
    		if (!YFCCommon.isVoid(sInventoryTagKey) )
    		{
    			for ( int i=0; i<colSupply.size(); i++ )
    			{
    				YFS_Inventory_Supply oSupply = (YFS_Inventory_Supply) colSupply.get(i);
    				if(validSupplyMatch(oSupply,oSchedule,sInventoryTagKey)){
    					oSupply.resetTestQty();
    					dQty += oSupply.getAllocatableQty();
    				}
    			}
    			if ((dQty) < dAvailQty)
    			{
    				dAvailQty = dQty;
    			}
    		}
    		return dAvailQty;
    	}finally{
    		cat.endTimer("getAvailableQty");
    	}

    }

    private boolean validSupplyMatch(
    		YFS_Inventory_Supply oSupply,  YFS_Order_Line_Schedule oSchedule, String sInventoryTagKey
    )
    {
    	cat.beginTimer("validSupplyMatch");

    	if(YFCLogManager.verboseEnabled){
    		cat.verbose("Parameters:" + YFCLogUtil.toString(oSupply) + ":" +  YFCLogUtil.toString(oSchedule) + ":" +sInventoryTagKey);
    	}
    	try{
    		boolean bValid = true;
    		// A void tag key accepts every supply; otherwise the supply's inventory tag key must
    		// equal it.
    		if (  !YFCCommon.isVoid(sInventoryTagKey) )
    		{
    			if(!YFCCommon.equals(oSupply.getInventory_Tag_Key(),sInventoryTagKey)){
    				bValid = false;
    			}
    		}
    		return bValid;

    	}finally{
    		cat.endTimer("validSupplyMatch");
    	}

    }

    /**
     * Description of function getPriority
     *
     * @return double
     *
     */
    public double getPriority()
    {
        return dPriority;
    }

    /**
     * Description of function getShipNodeKey
     *
     * @return String
     *
     */
    public String getShipNodeKey()
    {
        return sShipNodeKey;
    }

    /**
     * Description of function getSupplierCode
     *
     * @return String
     *
     */
    public String getSupplierCode()
    {
        return sSupplierCode;
    }

    /**
     * Description of function getTracked
     *
     * @param oEnv
     * @return boolean
     *
     */
    public boolean getTracked(YFSContext oEnv)
    {
        return bTracked;
    }

    /**
     * Description of function getItemId
     *
     * @return String
     *
     */
    public String getItemId()
    {
        return sItemId;
    }

    /**
     * Description of function getQuantity
     *
     * @return double
     *
     */
    public double getQuantity()
    {
        return dQuantity;
    }

    /**
     * Description of function getHardAllocatedQty
     *
     * @return double
     *
     */
    public double getHardAllocatedQty()
    {
        return dHardAllocatedQty;
    }

    /**
     * Description of function getHardReservedQty
     *
     * @return double
     *
     */
    public double getHardReservedQty()
    {
        return dHardReservedQty;
    }

    /**
     * Description of function getHardUnpromisedQty
     *
     * @return double
     *
     */
    public double getHardUnpromisedQty()
    {
        return dHardUnpromisedQty;
    }

    /**
     * Description of function getTracked
     *
     * @return boolean
     *
     */
    public boolean getTracked()
    {
        return bTracked;
    }

    /**
     * Description of function setTracked
     *
     * @param b
     *
     */
    public void setTracked(boolean b)
    {
        bTracked = b;
    }

    /**
     * Description of function setInventoryItemKey
     *
     * @param sStr
     *
     */
    public void setInventoryItemKey(String sStr)
    {
        sInventoryItemKey = sStr;
    }

    /**
     * Description of function setItemId
     *
     * @param sStr
     *
     */
    public void setItemId(String sStr)
    {
        sItemId = sStr;
    }

    /**
     * Description of function setProductClass
     *
     * @param sStr
     *
     */
    public void setProductClass(String sStr)
    {
        sProductClass = sStr;
    }

    /**
     * Description of function setUOM
     *
     * @param sStr
     *
     */
    public void setUOM(String sStr)
    {
        sUOM = sStr;
    }

    /**
     * Description of function setShipNodeKey
     *
     * @param oEnv
     * @param sStr
     *
     */
    public void setShipNodeKey(YFSContext oEnv, String sStr)
    {
    	cat.beginTimer("setShipNodeKey");
    	if(YFCLogManager.verboseEnabled){
    		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) +  ":" + sStr);
    	}
    	sShipNodeKey = sStr;

        // The node record is read by primary key only when none is held yet, and its supplier key
        // is copied then; after setShipNode, sSupplierCode is left as it was.
        if (oShipNode == null)
        {
            oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sShipNodeKey);
            sSupplierCode = oShipNode.getSupplier_Key();
        }
        cat.endTimer("setShipNodeKey");
    }

    /**
     * Description of function setShipNode
     *
     * @param oSN
     *
     */
    public void setShipNode(YFS_Ship_Node oSN)
    {
        oShipNode = oSN;
    }

    /**
     * Description of function getShipNode
     *
     * @param oEnv
     * @return YFS_Ship_Node
     *
     */
    public YFS_Ship_Node getShipNode(YFSContext oEnv)
    {
        return oShipNode;
    }

    /**
     * Description of function getShipNodeAddress
     *
     * @param oEnv
     * @return YFS_Person_Info
     *
     */
    public YFS_Person_Info getShipNodeAddress(YFSContext oEnv)
    {
    	cat.beginTimer("getShipNodeAddress");

    	if(YFCLogManager.verboseEnabled){
    		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv));
    	}
        getShipNode(oEnv);

        YFS_Person_Info oPIShipFrom = null;
        // Returns null when no ship node is held; otherwise the address comes from the node's
        // address key and table name.
        if (oShipNode != null)
        {
            oPIShipFrom = YSCFactory.getInstance().getPersonInfo(oEnv, oShipNode.getShip_Node_Address_Key(), oShipNode.getTableName());
        }
        cat.endTimer("getShipNodeAddress");
        return oPIShipFrom;
    }

    /**
     * Description of function setHardPreReservedQty
     *
     * @param dVal
     *
     */
    public void setHardPreReservedQty(double dVal)
    {
        dHardPreReservedQty = dVal;
    }

    /**
     * Description of function setHardPreAllocatedQty
     *
     * @param dVal
     *
     */
    public void setHardPreAllocatedQty(double dVal)
    {
        dHardPreAllocatedQty = dVal;
    }

    /**
     * Description of function setQuantity
     *
     * @param dVal
     *
     */
    public void setQuantity(double dVal)
    {
        dQuantity = dVal;
    }

    /**
     * Description of function setSoftReservedQty
     *
     * @param dVal
     *
     */
    public void setSoftReservedQty(double dVal)
    {
        dSoftReservedQty = dVal;
    }

    /**
     * Description of function setHardAllocatedQty
     *
     * @param dVal
     *
     */
    public void setHardAllocatedQty(double dVal)
    {
        dHardAllocatedQty = dVal;
    }

    /**
     * Description of function setHardReservedQty
     *
     * @param dVal
     *
     */
    public void setHardReservedQty(double dVal)
    {
        dHardReservedQty = dVal;
    }

    /**
     * Description of function setPriority
     *
     * @param dVal
     *
     */
    public void setPriority(double dVal)
    {
        dPriority = dVal;
    }

    /**
     * Description of function addAssignQty
     *
     * @param dVal
     *
     */
    public void addAssignQty(double dVal, YFS_Order_Line_Schedule oSchedule, String sInventoryTagKey)
    {
    	cat.beginTimer("addAssignQty");

    	if(YFCLogManager.verboseEnabled){
    		cat.verbose("Parameters:" + dVal +":"+  YFCLogUtil.toString(oSchedule)
    				+ ":" +  sInventoryTagKey);
    	}

        // The full amount always goes into dAssignQty, which getAvailableQty subtracts, whatever
        // the supplies below absorb.
        dAssignQty += dVal;

        if(!YFCCommon.isVoid(sInventoryTagKey)){

        	double dQty = dVal;
        	// Each matching supply, in list order, reports how much it took; the loop stops once
        	// the remainder is no longer above zero, e.g. 10 split as 6 then 4 ends after the
        	// second supply.
        	for(int i=0;i<colSupply.size() && YFCDoubleUtils.greaterThan( dQty,0.0);i++){

        		YFS_Inventory_Supply oSupply = (YFS_Inventory_Supply)colSupply.get(i);
        		if ( validSupplyMatch(oSupply,oSchedule,sInventoryTagKey) )
        		{
        			dQty = dQty - oSupply.addHardAssignQtyWithCheck(dQty);
        		}

        	}
        }
        cat.endTimer("addAssignQty");
    }

    /**
     * Description of function addPreReservedQty
     *
     * @param dVal
     *
     */
    public double addPreReservedQty(double dVal, YFS_Order_Line_Schedule oSchedule, String sInventoryTagKey)
    {
    	cat.beginTimer("addPreReservedQty");

    	if(YFCLogManager.verboseEnabled){
    		cat.verbose("Parameters:" + dVal +":"+  YFCLogUtil.toString(oSchedule)
    				+ ":" +  sInventoryTagKey);
    	}

    	double dToAddQty = dVal;
    	// Unlike addAssignQty there is no void-tag check, so a void tag key lets every supply take
    	// a share.
    	for(int i=0;i<colSupply.size() && YFCDoubleUtils.greaterThan( dToAddQty, 0.0);i++){

    		YFS_Inventory_Supply oSupply = (YFS_Inventory_Supply)colSupply.get(i);
    		if ( validSupplyMatch(oSupply,oSchedule,sInventoryTagKey) )
    		{
    			dToAddQty =  dToAddQty - oSupply.addHardPreReservedQtyWithCheck(dToAddQty);
    		}
    	}
    	// Only the placed part is added: 10 asked, supplies take 3 and 5, remainder 2, so 8 is
    	// added and returned.
    	dHardPreReservedQty= dHardPreReservedQty + (dVal - dToAddQty);

        cat.endTimer("addPreReservedQty");
        return (dVal - dToAddQty);
    }

    /**
     * Description of function addPreAllocatedQty
     *
     * @param dVal
     *
     */
    public void addPreAllocatedQty(double dVal, YFS_Order_Line_Schedule oSchedule, String sInventoryTagKey)
    {
    	cat.beginTimer("addPreAllocatedQty");

    	if(YFCLogManager.verboseEnabled){
    		cat.verbose("Parameters:" + dVal +":"+  YFCLogUtil.toString(oSchedule)
    				+ ":" +  sInventoryTagKey);
    	}

    	double dToAddQty = dVal;
    	for(int i=0;i<colSupply.size() && YFCDoubleUtils.greaterThan( dToAddQty, 0.0);i++){

    		YFS_Inventory_Supply oSupply = (YFS_Inventory_Supply)colSupply.get(i);
    		if ( validSupplyMatch(oSupply,oSchedule,sInventoryTagKey) )
    		{
    			dToAddQty = dToAddQty - oSupply.addHardPreAllocatedQtyWithCheck(dToAddQty);
    		}
    	}

    	// Same placement rule as addPreReservedQty: only what supplies accepted is added, and
    	// nothing is returned to the caller.
    	dHardPreAllocatedQty=dHardPreAllocatedQty +  (dVal - dToAddQty);

    	cat.endTimer("addPreAllocatedQty");
    }

    /**
     * Description of function addSupply
     *
     * @param oEnv
     * @param oSupply
     *
     */
    public void addSupply(YFSContext oEnv, YFS_Inventory_Supply oSupply)
    {
    	cat.beginTimer("addSupply");

    	try{

    		if(YFCLogManager.verboseEnabled){
    			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oSupply));
    		}

    		// A supply at another node is dropped before any total changes and is not kept in
    		// colSupply.
    		if (!YFCCommon.equals( oSupply.getShipnode_Key(), getShipNodeKey()))
    		{
    			return;
    		}
    		dQuantity += oSupply.getQuantity();
    		dHardAllocatedQty += oSupply.getHardAllocatedQty();
    		dHardReservedQty += oSupply.getHardReservedQty();
    		dHardUnpromisedQty += oSupply.getHardUnpromisedQty();

    		YFSInventoryMatchStruct oMatch = null;
    		YFS_Inventory_Demand oDemand = null;
    		for ( int i=0; i<oSupply.getColMatchedDemand().size(); i++ )
    		{
    			oMatch = (YFSInventoryMatchStruct) oSupply.getColMatchedDemand().get(i);

    			oDemand = oMatch.oMatchedDemand;

    			// Exactly matched demands are not bucketed here; every other matched demand goes
    			// to hard buckets when it has a ship node, soft otherwise, and within each to
    			// allocated, then promised, else unpromised.
    			if(!oSupply.exactMatch(oDemand))
    			{
    				if (!YFCCommon.isVoid( oDemand.getShipnode_Key() ))
    				{
    					if (oDemand.Allocated(oEnv) )
    					{
    						dHardAllocatedQty += oMatch.dQuantity;
    					}
    					else  if (oDemand.PromisedDemand(oEnv) )
    					{
    						dHardReservedQty += oMatch.dQuantity;
    					}
    					else
    					{
    						dHardUnpromisedQty += oMatch.dQuantity;
    					}
    				}
    				else
    				{
    					if (oDemand.Allocated(oEnv) )
    					{
    						dSoftAllocatedQty += oMatch.dQuantity;
    					}
    					else    if (oDemand.PromisedDemand(oEnv) )
    					{
    						dSoftReservedQty += oMatch.dQuantity;
    					}
    					else
    					{
    						dSoftUnpromisedQty += oMatch.dQuantity;
    					}
    				}
    			}
    		}

    		// Keeps the lowest priority seen; since dPriority starts at 0, only a negative supply
    		// priority lowers it unless setPriority set a higher value first.
    		if (oSupply.getPriority() < dPriority)
    		{
    			dPriority = oSupply.getPriority();
    		}

    		if (!oSupply.isTracked())
    		{
    			bTracked = false;
    		}

    		colSupply.add(oSupply);

    	}finally{
    		cat.endTimer("addSupply");
    	}
    }

    /**
     *
     * @param o an Object
     *
     * @return int
     */
    public int compareTo(Object o)
    {
        // The cast throws ClassCastException for any other type; equal priorities compare as 0.
        YFSAllocateItemShipNode oAllocateItemShipNode = (YFSAllocateItemShipNode) o;

        double d1 = dPriority;
        double d2 = oAllocateItemShipNode.getPriority();

        return (d1 < d2) ? -1 : ((d1 == d2) ? 0 : 1);
    }

    /**
     * Description of function addUnmatchedDemand
     *
     * @param oEnv
     * @param oDemand
     *
     */
    public void addUnmatchedDemand(YFSContext oEnv, YFS_Inventory_Demand oDemand)
    {
        colUnmatchedDemand.add(oDemand);
    }

    // class data
    public String sInventoryItemKey="";
    public String sItemId="";
    public String sProductClass="";
    public String sUOM="";
    public String sShipNodeKey="";
    public double dQuantity=0;
    /**
     * Starts true and is only cleared by addSupply or setTracked; read by getAvailableQty.
     */
    public boolean bTracked=true;
    public double dPriority=0;
    public YFCDataBuf dataBuf;
    public double dHardPreReservedQty=0;
    public double dHardPreAllocatedQty=0;
    public double dAssignQty=0;
    public String sSupplierCode="";
    /**
     * Only supplies at this node, in the order added; that order decides which supplies take
     * quantity first.
     */
    public List colSupply=new ArrayList();
    public List colUnmatchedDemand =new ArrayList();
    private YFS_Ship_Node oShipNode=null;
    private double dHardAllocatedQty=0;
    private double dSoftAllocatedQty=0;
    private double dHardReservedQty=0;
    private double dSoftReservedQty=0;
    private double dHardUnpromisedQty=0;
    private double dSoftUnpromisedQty=0;
	private static YFCLogCategory cat = 
			YFCLogCategory.instance(YFSAllocateItemShipNode.class);
}
