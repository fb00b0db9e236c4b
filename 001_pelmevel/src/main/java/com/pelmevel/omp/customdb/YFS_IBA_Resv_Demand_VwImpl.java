/*
 * Wraps one reservation-demand view row as an IBA demand. It fills an inventory demand with the
 * row's node, quantity and requested reservation date. It also builds one order line reservation
 * per object, kept in a field and returned again on later calls. This demand never reports a
 * chained-to order or a procure-from node. Its earliest ship date is the requested reservation
 * date rather than a line or header ship date.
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

public class YFS_IBA_Resv_Demand_VwImpl
  extends YFS_IBA_Resv_Demand_Vw
  implements OMPIBADemand
{
  /**
   * Holds the reservation built on the first getOrderLineReservation call.
   */
  YFS_Order_Line_Reservation oRes = null;

  public YFS_Inventory_Demand getInvDemand()
  {
    YFS_Inventory_Demand oDemand = YFS_Inventory_Demand.newInstance(getDBContext());
    oDemand.setOwner_Key(getSeller_Organization_Code());
    oDemand.setShipnode_Key(getNode_Key());
    oDemand.setQuantity(getQuantity());
    oDemand.setSegment(getSegment());
    oDemand.setSegment_Type(getSegment_Type());
    oDemand.setDemand_Ship_Date(getReq_Reservation_Date());
    oDemand.setDemand_Cancel_Date(YDate.getHighDate());
    // The item is looked up only when a min ship-by date exists. The date is copied onto the
    // demand only when that item's Time_Sensitive flag equals "Y".
    if (!YFCCommon.isVoid(getMin_Ship_By_Date())) {
      YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(
        (YFSContext)getDBContext(), getEnterprise_Key(), 
        getItem_Id(), getProduct_Class(), getUom());
      if (YFCCommon.equals(oItem.getTime_Sensitive(), "Y")) {
        oDemand.setMin_Ship_By_Date(getMin_Ship_By_Date());
      }
    }
    oDemand.setIBADemand(this);

    return oDemand;
  }

  public YFS_Order_Line_Reservation getOrderLineReservation(OMPIBAItemNodeStruct oStruct) {
    if (this.oRes != null) {
      return (YFS_Order_Line_Reservation)this.oRes.clone();
    }
    this.oRes = YFS_Order_Line_Reservation.newInstance(getDBContext());

    this.oRes.setOrder_Header_Key(getOrder_Header_Key());
    this.oRes.setOrder_Line_Key(getOrder_Line_Key());
    this.oRes.setItem_Id(getItem_Id());
    this.oRes.setUom(getUom());
    this.oRes.setProduct_Class(getProduct_Class());
    this.oRes.setNode_Key(oStruct.sNode);
    // Quantity is negated into both fields, so 3.0 becomes -3.0.
    this.oRes.setQuantity(-1.0D * getQuantity());
    this.oRes.setAllocated_Quantity(-1.0D * getQuantity());
    this.oRes.setReq_Reservation_Date(getReq_Reservation_Date());
    // Unlike the order demand, there is no fallback here when the product availability date is
    // void.
    this.oRes.setProduct_Availability_Date(getProduct_Availability_Date());

    this.oRes.setTag_Number(getTag_Number());

    // The demand type is copied only on this kind of demand.
    this.oRes.setDemand_Type(getDemand_Type());

    // Tag attributes are filled only when a tag number is set. That step dereferences
    // oStruct.oInventoryItem and oStruct.oItem.
    if (!YFCCommon.isVoid(this.oRes.getTag_Number()))
    {
      YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getInventoryUpdate().getTagRecordFromTagNo(
        (YFSContext)getDBContext(), 
        this.oRes.getTag_Number(), oStruct.oInventoryItem
        .getInventory_Item_Key());

      INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject(
        (YFSContext)getDBContext(), 
        oInvTag, this.oRes, oStruct.oItem);
    }

    return this.oRes;
  }

  public boolean isOfChainedOrder()
  {
    if (!YFCCommon.isVoid(getChained_From_Order_Line_Key())) {
      return true;
    }
    return false;
  }

  /**
   * Always false: a reservation demand never reports a chained-to order.
   */
  public boolean hasChainedOrder()
  {
    return false;
  }

  /**
   * Always null, whatever the row holds.
   */
  public String getProcure_From_Node() {
    return null;
  }

  public YTimestamp getReq_Ship_Date()
  {
    if (!YFCCommon.isVoid(super.getReq_Ship_Date())) {
      return super.getReq_Ship_Date();
    }
    return super.getHeader_Req_Ship_Date();
  }

  /**
   * Returns the requested reservation date, not the line or header ship date.
   */
  public YTimestamp getEarliestShipDate()
  {
    return getReq_Reservation_Date();
  }

  /**
   * Defaults to the same value as Integer.MAX_VALUE until set.
   */
  private long sequenceNo = 2147483647L;

  public void setIBASequenceNo(long sequenceNo) {
    this.sequenceNo = sequenceNo;
  }

  public long getIBASequenceNo() {
    return this.sequenceNo;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("IBAResDemand[");
    sb.append(" ItemID:").append(getItem_Id());
    sb.append(" UOM:").append(getUom());
    sb.append(" PC:").append(getProduct_Class());
    sb.append(" OHK:").append(getOrder_Header_Key());
    sb.append(" OLK:").append(getOrder_Line_Key());
    sb.append(" OrderDate:").append(getOrder_Date());
    sb.append(" HeaderReqShipDate:").append(getHeader_Req_Ship_Date());
    sb.append(" ReqShipDate:").append(getReq_Ship_Date());

    sb.append(" PAD:").append(getProduct_Availability_Date());
    sb.append(" ReqResDate:").append(getReq_Reservation_Date());
    sb.append(" Node:").append(getNode_Key());
    sb.append(" Qty:").append(getQuantity());
    sb.append(" MinSBD:").append(getMin_Ship_By_Date());
    sb.append(" ChainedFromOLK:").append(getChained_From_Order_Line_Key());
    sb.append(" Segment:").append(getSegment());
    sb.append(" SegmentType:").append(getSegment_Type());
    sb.append(" TagNumber:").append(getTag_Number());
    sb.append(" SequenceNo:").append(getIBASequenceNo());
    sb.append("]");
    return sb.toString();
  }


    /**
     * Gives the line's requested ship date, or the header's requested ship date when the line's is
     * void.
     */
    public YTimestamp getPromised_Appt_Start_Date() {
        return this.getReq_Ship_Date();
    }
}
