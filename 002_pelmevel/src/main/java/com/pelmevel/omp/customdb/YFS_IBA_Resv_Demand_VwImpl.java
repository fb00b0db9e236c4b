/*
 * Adapts a reservation demand view row to the OMPIBADemand contract, alongside the order demand
 * view. getInvDemand builds an inventory demand from the reserved quantity, node and requested
 * reservation date. getOrderLineReservation builds a cached negative-quantity reservation that
 * also carries the demand type. Item details are looked up only to decide whether the minimum
 * ship-by date applies. Chaining is reported only in the chained-from direction, and the procure
 * node and appointment date are derived here rather than read from the row.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_IBA_Resv_Demand_Vw;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPIBADemand;
import com.pelmevel.shared.omp.OMPIBAItemNodeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_IBA_Resv_Demand_VwImpl extends YFS_IBA_Resv_Demand_Vw
        implements
            OMPIBADemand {

    /**
     * Package-visible cache of the reservation; it is set by the first getOrderLineReservation
     * call and cloned on each later call.
     */
    YFS_Order_Line_Reservation oRes = null;

    public YFS_Inventory_Demand getInvDemand() {
        YFS_Inventory_Demand oDemand = YFS_Inventory_Demand.newInstance(getDBContext());
        oDemand.setOwner_Key(this.getSeller_Organization_Code());
        oDemand.setShipnode_Key(this.getNode_Key());
        oDemand.setQuantity(this.getQuantity());
        oDemand.setSegment(this.getSegment());
        oDemand.setSegment_Type(this.getSegment_Type());
        oDemand.setDemand_Ship_Date(this.getReq_Reservation_Date());
        oDemand.setDemand_Cancel_Date(YDate.getHighDate());
        // The minimum ship-by date is copied only when the view has one and the item, looked up by
        // enterprise key, item id, product class and UOM, has Time_Sensitive equal to "Y"; any
        // other value leaves it unset.
        if (!YFCCommon.isVoid(this.getMin_Ship_By_Date())) {
            YFS_Item oItem = YCMFactory.getInstance()
                    .getItemFactory()
                    .getItemDetails((YFSContext) getDBContext(), this.getEnterprise_Key(),
                            this.getItem_Id(), this.getProduct_Class(), this.getUom());
            if (YFCCommon.equals(oItem.getTime_Sensitive(), "Y")) {
                oDemand.setMin_Ship_By_Date(this.getMin_Ship_By_Date());
            }
        }

        oDemand.setIBADemand(this);
        return oDemand;
    }

    public YFS_Order_Line_Reservation getOrderLineReservation(OMPIBAItemNodeStruct oStruct) {
        // Later calls ignore oStruct and return a clone of the first result, so the node and tag
        // attributes come from the first struct that was passed.
        if (oRes != null) {
            return (YFS_Order_Line_Reservation) (oRes.clone());
        }
        oRes = YFS_Order_Line_Reservation.newInstance(getDBContext());
        oRes.setOrder_Header_Key(this.getOrder_Header_Key());
        oRes.setOrder_Line_Key(this.getOrder_Line_Key());
        oRes.setItem_Id(this.getItem_Id());
        oRes.setUom(this.getUom());
        oRes.setProduct_Class(this.getProduct_Class());
        oRes.setNode_Key(oStruct.sNode);
        // The reserved quantity is negated, so a quantity of 3 becomes -3.0 for both Quantity and
        // Allocated_Quantity.
        oRes.setQuantity(-1.0 * this.getQuantity());
        oRes.setAllocated_Quantity(-1.0 * this.getQuantity());
        oRes.setReq_Reservation_Date(this.getReq_Reservation_Date());
        // There is no fallback here: a void availability date on the view stays void on the
        // reservation.
        oRes.setProduct_Availability_Date(this.getProduct_Availability_Date());
        oRes.setTag_Number(this.getTag_Number());
        oRes.setDemand_Type(this.getDemand_Type());
        // Only when a tag number is set, the tag record is found by tag number within the struct's
        // inventory item key, and its attributes are copied onto the reservation.
        if (!YFCCommon.isVoid(oRes.getTag_Number())) {
            YFS_Inventory_Tag oInvTag = INVFactory.getInstance()
                    .getInventoryUpdate((YFSContext) getDBContext(), oStruct.sOrganization)
                    .getTagRecordFromTagNo((YFSContext) getDBContext(), oRes.getTag_Number(),
                            oStruct.oInventoryItem.getInventory_Item_Key());

            INVFactory.getInstance()
                    .getInventoryUpdate((YFSContext) getDBContext(), oStruct.sOrganization)
                    .setTagAttributesOnObject((YFSContext) getDBContext(), oInvTag, oRes,
                            oStruct.oItem);
        }
        return oRes;
    }

    public boolean isOfChainedOrder() {
        if (!YFCCommon.isVoid(this.getChained_From_Order_Line_Key())) {
            return true;
        }
        return false;
    }

    /**
     * Always false for reservation rows; only isOfChainedOrder reads a chain key.
     */
    public boolean hasChainedOrder() {
        return false;
    }

    public String getProcure_From_Node() {
        return null;
    }

    /**
     * The appointment start date is the requested ship date, resolved line first and then header
     * by getReq_Ship_Date below.
     */
    public YTimestamp getPromised_Appt_Start_Date() {
        return this.getReq_Ship_Date();
    }

    public YTimestamp getReq_Ship_Date() {
        if (!YFCCommon.isVoid(super.getReq_Ship_Date())) {
            return super.getReq_Ship_Date();
        } else {
            return super.getHeader_Req_Ship_Date();
        }
    }

    /**
     * The earliest ship date is the requested reservation date, with no fallback to the order
     * date.
     */
    public YTimestamp getEarliestShipDate() {
        return this.getReq_Reservation_Date();
    }

    /**
     * Same default as the order view: Integer.MAX_VALUE until a caller sets it.
     */
    private long sequenceNo = Integer.MAX_VALUE;

    public void setIBASequenceNo(long no) {
        this.sequenceNo = no;
    }

    public long getIBASequenceNo() {
        return this.sequenceNo;
    }

    /**
     * Uses the same labels as the order view's text but reports Qty and ReqResDate in place of
     * status quantity and expected shipment date.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("IBAResDemand[");
        sb.append(" ItemID:").append(this.getItem_Id());
        sb.append(" UOM:").append(this.getUom());
        sb.append(" PC:").append(this.getProduct_Class());
        sb.append(" OHK:").append(this.getOrder_Header_Key());
        sb.append(" OLK:").append(this.getOrder_Line_Key());
        sb.append(" OrderDate:").append(this.getOrder_Date());
        sb.append(" HeaderReqShipDate:").append(this.getHeader_Req_Ship_Date());
        sb.append(" ReqShipDate:").append(this.getReq_Ship_Date());
        sb.append(" PAD:").append(this.getProduct_Availability_Date());
        sb.append(" ReqResDate:").append(this.getReq_Reservation_Date());
        sb.append(" Node:").append(this.getNode_Key());
        sb.append(" Qty:").append(this.getQuantity());
        sb.append(" MinSBD:").append(this.getMin_Ship_By_Date());
        sb.append(" ChainedFromOLK:").append(this.getChained_From_Order_Line_Key());
        sb.append(" Segment:").append(this.getSegment());
        sb.append(" SegmentType:").append(this.getSegment_Type());
        sb.append(" TagNumber:").append(this.getTag_Number());
        sb.append(" SequenceNo:").append(this.getIBASequenceNo());
        sb.append("]");
        return sb.toString();
    }
}
