/*
 * Wraps one order-demand view row as an IBA demand. It turns the row into a fresh inventory demand
 * on each request, and into an order line reservation that is built once per object. Item, UOM and
 * product class come through override-aware getters, so both outputs carry the override values
 * whenever those are filled. Ship dates fall back from the line's requested date to the header's
 * requested date, then to the order date. The IBA sequence number is plain state that callers set
 * and read.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_IBA_Ord_Demand_Vw;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPIBADemand;
import com.pelmevel.shared.omp.OMPIBAItemNodeStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_IBA_Ord_Demand_VwImpl extends YFS_IBA_Ord_Demand_Vw implements OMPIBADemand {
    private YFS_Order_Line_Reservation oRes = null;
    
    public YFS_IBA_Ord_Demand_VwImpl() { }
    
    /**
     * Builds a new demand on each call. The owner is the seller organization, the quantity is the
     * status quantity, the ship date is the expected shipment date and the cancel date is the high
     * date. No ship node is set here. The demand keeps a link back to this row through
     * setIBADemand.
     */
    public YFS_Inventory_Demand getInvDemand() {
        YFS_Inventory_Demand oDemand = YFS_Inventory_Demand.newInstance(this.getDBContext());
        oDemand.setOwner_Key(this.getSeller_Organization_Code());
        oDemand.setQuantity(this.getStatus_Quantity());
        oDemand.setSegment(getSegment());
        oDemand.setSegment_Type(getSegment_Type());
        oDemand.setDemand_Ship_Date(this.getExpected_Shipment_Date());
        oDemand.setDemand_Cancel_Date(YDate.getHighDate());
        oDemand.setIBADemand(this);
        return oDemand;
    }

    /**
     * Builds the reservation once and caches it; every call gets a clone, so callers may change
     * their copy without touching the cached one. The node from the first call's struct sticks,
     * and later structs only matter through the clone.
     */
    public YFS_Order_Line_Reservation getOrderLineReservation(OMPIBAItemNodeStruct oStruct) {
        if(oRes != null) {
            return (YFS_Order_Line_Reservation)oRes.clone();
        }
        oRes = YFS_Order_Line_Reservation.newInstance(this.getDBContext());
        
        oRes.setOrder_Header_Key(this.getOrder_Header_Key());
        oRes.setOrder_Line_Key(this.getOrder_Line_Key());
        // These three calls go through the overriding getters below, so an override item, UOM or
        // product class replaces the base value on the reservation.
        oRes.setItem_Id(this.getItem_Id());
        oRes.setUom(this.getUom());
        oRes.setProduct_Class(this.getProduct_Class());
        oRes.setNode_Key(oStruct.sNode);
        // The status quantity is negated for both quantity fields, so a status quantity of 5 gives
        // -5 and -5.
        oRes.setQuantity((-1) * this.getStatus_Quantity());
        oRes.setAllocated_Quantity((-1) * this.getStatus_Quantity());
        oRes.setReq_Reservation_Date(this.getExpected_Shipment_Date());
        // Fall back to the expected shipment date when no product availability date is set
        if(!YFCCommon.isVoid(this.getProduct_Availability_Date())) {
            oRes.setProduct_Availability_Date(this.getProduct_Availability_Date());
        } else {
            oRes.setProduct_Availability_Date(this.getExpected_Shipment_Date());
        }

        oRes.setTag_Number(this.getTag_Number());
        // Tag attributes are looked up and copied only when a tag number is present. In that case
        // oStruct.oInventoryItem and oStruct.oItem are dereferenced.
        if(!YFCCommon.isVoid(oRes.getTag_Number())) {
            //Get the tag record
            YFS_Inventory_Tag oInvTag = INVFactory
                                        .getInstance()
                                        .getInventoryUpdate()
                                        .getTagRecordFromTagNo((YFSContext)this.getDBContext(),
                                                               oRes.getTag_Number(),
                                                               oStruct.oInventoryItem.getInventory_Item_Key()
                                                              );
            INVFactory
            .getInstance()
            .getInventoryUpdate()
            .setTagAttributesOnObject((YFSContext)this.getDBContext(), 
                                       oInvTag, 
                                       oRes, 
                                       oStruct.oItem);
        }
        
        // Even the call that builds the cache gets a clone, so no caller ever holds the cached
        // object itself.
        return (YFS_Order_Line_Reservation)oRes.clone();
    }

    /**
     * True when the line was chained from another order line, judged only by a non-void
     * chained-from line key.
     */
    public boolean isOfChainedOrder() {
        if(!YFCCommon.isVoid(this.getChained_From_Order_Line_Key())) {
            return true;
        }
        return false;
    }

    /**
     * True when a chained-to line key is present.
     */
    public boolean hasChainedOrder() {
        if(!YFCCommon.isVoid(this.getChained_To_Order_Line_Key())) {
            return true;
        }
        return false;
    }

    /**
     * A non-void override value wins over the stored column, and the same rule holds for the UOM
     * and product class getters.
     */
    public String getItem_Id() {
        if(!YFCCommon.isVoid(super.getOverride_Item_Id())) {
            return super.getOverride_Item_Id();
        }
        return super.getItem_Id();
    }

    public String getUom() {
        if(!YFCCommon.isVoid(super.getOverride_UOM())) {
            return super.getOverride_UOM();
        }
        return super.getUom();
    }

    public String getProduct_Class() {
        if(!YFCCommon.isVoid(super.getOverride_Product_Class())) {
            return super.getOverride_Product_Class();
        }
        return super.getProduct_Class();
    }

    /**
     * This method will return req_ship_date at order line level if populated.
     * Otherwise it will return req_ship_date populated at the header level
     */
    public YTimestamp getReq_Ship_Date() {
        if(!YFCCommon.isVoid(super.getReq_Ship_Date())) {
            return super.getReq_Ship_Date();
        }
        return super.getHeader_Req_Ship_Date();
    }
    
    /* (non-Javadoc)
     * @see com.pelmevel.shared.omp.OMPIBADemand#getEarliestShipDate()
     */
    public YTimestamp getEarliestShipDate() {
        // Uses the overriding getReq_Ship_Date, so the order is line date, then header date, then
        // order date. If both requested dates are void, the order date is returned.
        if(!YFCCommon.isVoid(this.getReq_Ship_Date())) {
            return this.getReq_Ship_Date();
        } else {
            return this.getOrder_Date();
        }
    }
    
    /**
     * Starts at Integer.MAX_VALUE (2147483647) until setIBASequenceNo is called.
     */
    private long sequenceNo = Integer.MAX_VALUE;
    public void setIBASequenceNo(long sequenceNo) {
        this.sequenceNo = sequenceNo;
    }
    public long getIBASequenceNo() {
        return this.sequenceNo;
    }
    
    /**
     * Returns string representation of this object.
     * @return the string representaion of this object.
     */
    public String toString() {
        // The override-aware getters are used here, so the logged item, UOM and product class
        // match what the reservation would carry.
        StringBuffer sb = new StringBuffer();
        sb.append("IBAOrderDemand[");
        sb.append(" ItemID:").append(this.getItem_Id());
        sb.append(" UOM:").append(this.getUom());
        sb.append(" PC:").append(this.getProduct_Class());
        sb.append(" OHK:").append(this.getOrder_Header_Key());
        sb.append(" OLK:").append(this.getOrder_Line_Key());
        sb.append(" OrderDate:").append(this.getOrder_Date());
        sb.append(" HeaderReqShipDate:").append(this.getHeader_Req_Ship_Date());
        sb.append(" ReqShipDate:").append(this.getReq_Ship_Date());
        sb.append(" ESD:").append(this.getExpected_Shipment_Date());
        sb.append(" PAD:").append(this.getProduct_Availability_Date());
        sb.append(" MinSBD:").append(this.getMin_Ship_By_Date());
        sb.append(" Node:").append(this.getShip_Node());
        sb.append(" ProcureNode:").append(this.getProcure_From_Node());
        sb.append(" Status:").append(this.getStatus());
        sb.append(" StatusQty:").append(this.getStatus_Quantity());
        sb.append(" ChainedToOLK:").append(this.getChained_To_Order_Line_Key());
        sb.append(" ChainedFromOLK:").append(this.getChained_From_Order_Line_Key());
        sb.append(" Segment:").append(this.getSegment());
        sb.append(" SegmentType:").append(this.getSegment_Type());
        sb.append(" TagNumber:").append(this.getTag_Number());
        sb.append(" SequenceNo:").append(this.getIBASequenceNo());
        sb.append("]");
        return sb.toString();
    }

}
