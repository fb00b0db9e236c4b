/*
 * Adapts an order-line demand view row to the OMPIBADemand contract. getInvDemand turns the row
 * into an inventory demand that carries the status quantity and expected shipment date.
 * getOrderLineReservation builds a negative-quantity reservation for the node in the given struct
 * and adds tag attributes when a tag number is present. The item, UOM and product class getters
 * prefer override values, and the reservation builder and toString read through them. The
 * reservation is built once and kept in a field, while the IBA sequence number is plain state that
 * callers set.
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

    /**
     * Reservation built on the first getOrderLineReservation call; once it is set, that method
     * only hands out clones of it and never rebuilds it.
     */
    private YFS_Order_Line_Reservation oRes = null;

    /**
     * Builds a new demand on every call, unlike the cached reservation; the cancel date is always
     * YDate.getHighDate(), and setIBADemand links the demand back to this row.
     */
    public YFS_Inventory_Demand getInvDemand() {
        YFS_Inventory_Demand oDemand = YFS_Inventory_Demand.newInstance(getDBContext());
        oDemand.setOwner_Key(this.getSeller_Organization_Code());
        oDemand.setQuantity(this.getStatus_Quantity());
        oDemand.setSegment(this.getSegment());
        oDemand.setSegment_Type(this.getSegment_Type());
        oDemand.setDemand_Ship_Date(this.getExpected_Shipment_Date());
        oDemand.setDemand_Cancel_Date(YDate.getHighDate());

        oDemand.setIBADemand(this);
        return oDemand;
    }

    public YFS_Order_Line_Reservation getOrderLineReservation(OMPIBAItemNodeStruct oStruct) {
        // The first call returns the cached object itself and only later calls return clones,
        // which keep the node and tag values from the first call whatever oStruct is passed.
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
        // Quantities are negated: a status quantity of 5 gives -5.0 for both Quantity and
        // Allocated_Quantity.
        oRes.setQuantity(-1.0 * this.getStatus_Quantity());
        oRes.setAllocated_Quantity(-1.0 * this.getStatus_Quantity());
        oRes.setReq_Reservation_Date(this.getExpected_Shipment_Date());
        // The availability date falls back to the expected shipment date when the view has none.
        if (!YFCCommon.isVoid(this.getProduct_Availability_Date())) {
            oRes.setProduct_Availability_Date(this.getProduct_Availability_Date());
        } else {
            oRes.setProduct_Availability_Date(this.getExpected_Shipment_Date());
        }
        oRes.setTag_Number(this.getTag_Number());
        // Runs only when a tag number is set: the tag record is found by tag number within the
        // struct's inventory item key, then its attributes are copied onto the reservation through
        // the inventory update for the struct's organization.
        if (!YFCCommon.isVoid(oRes.getTag_Number())) {
            YFS_Inventory_Tag oInvTag = INVFactory.getInstance()
                    .getInventoryUpdate((YFSContext)getDBContext(), oStruct.sOrganization)
                    .getTagRecordFromTagNo((YFSContext) getDBContext(), oRes.getTag_Number(),
                            oStruct.oInventoryItem.getInventory_Item_Key());

            INVFactory.getInstance().getInventoryUpdate((YFSContext) getDBContext(), oStruct.sOrganization).setTagAttributesOnObject(
                    (YFSContext) getDBContext(), oInvTag, oRes, oStruct.oItem);
        }
        return oRes;
    }

    public boolean isOfChainedOrder() {
        if (!YFCCommon.isVoid(this.getChained_From_Order_Line_Key())) {
            return true;
        }
        return false;
    }

    public boolean hasChainedOrder() {
        if (!YFCCommon.isVoid(this.getChained_To_Order_Line_Key())) {
            return true;
        }
        return false;
    }

    /**
     * The override item id wins whenever it is not void, so the reservation and toString report
     * the override item; getUom and getProduct_Class below follow the same rule.
     */
    public String getItem_Id() {
        if (!YFCCommon.isVoid(super.getOverride_Item_Id())) {
            return super.getOverride_Item_Id();
        } else {
            return super.getItem_Id();
        }
    }

    public String getUom() {
        if (!YFCCommon.isVoid(super.getOverride_UOM())) {
            return super.getOverride_UOM();
        } else {
            return super.getUom();
        }
    }

    public String getProduct_Class() {
        if (!YFCCommon.isVoid(super.getOverride_Product_Class())) {
            return super.getOverride_Product_Class();
        } else {
            return super.getProduct_Class();
        }
    }

    // Falls back to the header's requested ship date when the line has none.
    public YTimestamp getReq_Ship_Date() {
        if (!YFCCommon.isVoid(super.getReq_Ship_Date())) {
            return super.getReq_Ship_Date();
        } else {
            return super.getHeader_Req_Ship_Date();
        }
    }
    
    /**
     * Returns the line or header requested ship date as resolved by getReq_Ship_Date, and the
     * order date only when both of those are void.
     */
    public YTimestamp getEarliestShipDate(){
        if(!YFCCommon.isVoid(getReq_Ship_Date()))
            return getReq_Ship_Date();
        else
            return getOrder_Date();                        
    }

    /**
     * Holds Integer.MAX_VALUE (2147483647) in a long until setIBASequenceNo is called.
     */
    private long sequenceNo = Integer.MAX_VALUE;

    public void setIBASequenceNo(long no) {
        this.sequenceNo = no;
    }

    public long getIBASequenceNo() {
        return this.sequenceNo;
    }

    /**
     * Mixes raw and resolved values: HeaderReqShipDate prints the raw header date, while
     * ReqShipDate prints the header date too when the line date is void.
     */
    public String toString() {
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
        sb.append(" PromisedApptStartDate:").append(this.getPromised_Appt_Start_Date());        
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
