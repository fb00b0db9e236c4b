/*
 * Wraps one inventory demand taken either from an order release status record or from an order
 * line reservation record. The item, unit, key, date and node getters read from whichever record
 * was supplied, and the release status wins when it is set. Quantity is copied at construction and
 * can then be changed, while the demand type is resolved lazily and cached. getKey joins item,
 * unit, product class, demand type, dates, order keys and node into a string that drives equals
 * and hashCode, so instances can be merged in hashed collections. fillDemandElementAttributes
 * writes these values into an XML demand element and a tag element, filtered by templates, and
 * adds an on-hold inventory node control for back-order demands using system rules.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSBaseRuleManager;

/**
 * Order Inventory Demand Information
 */
public class OMPOrderInventoryDemandStruct{
    /**
     * Order release status
     */
    private YFS_Order_Release_Status oOrderStatus			= null;

    /**
     * Order line reservation
     */
    private YFS_Order_Line_Reservation oOrderLineReservation	= null;

    /**
     * Demand Quantity
     */
    private double dQuantity				= 0.0;

    /**
     * Demand Type
     */
    private String sDemandType				= "";

    /**
     * Node to procure from
     */
    private String procurementNode  = "";

    /**
     * Constructor
     * @param orderReservation
     */
    public OMPOrderInventoryDemandStruct(Object orderReservation) {
        // Only these two record types are recognised; any other object, including null, leaves
        // both sources null and the quantity at 0.0. The quantity is copied once here as a double,
        // so later changes on the record are not reflected.
        if (orderReservation instanceof YFS_Order_Release_Status) {
            this.oOrderStatus = (YFS_Order_Release_Status) orderReservation;
            this.setQuantity(this.oOrderStatus.getStatus_Quantity());
        } else if (orderReservation instanceof YFS_Order_Line_Reservation) {
            this.oOrderLineReservation = (YFS_Order_Line_Reservation) orderReservation;
            this.setQuantity(this.oOrderLineReservation.getQuantity());
        }
    }

    /**
     * Constructor
     * @param orderReservation
     * @param sNodeKey
     */
    public OMPOrderInventoryDemandStruct(Object orderReservation, String sNodeKey) {
        // Only a release status record is accepted here; a line reservation or any other object
        // leaves both sources null. sNodeKey is kept only as a marker: getShipNode checks that it
        // is non-empty but returns the schedule's procure-from node, not this value.
        if (orderReservation instanceof YFS_Order_Release_Status) {
            this.oOrderStatus = (YFS_Order_Release_Status) orderReservation;
            this.setQuantity(this.oOrderStatus.getStatus_Quantity());
            this.procurementNode = sNodeKey;
        }
    }

    /**
     * Get Delivery Method
     * @return
     * String
     */
    public String getDeliveryMethod() {
        // The release status takes precedence, and the reservation is read only when no status
        // record was given; the other order-line getters below follow the same rule.
        if (oOrderStatus != null)
            return oOrderStatus.getOrderLine().getDelivery_Method();
        return this.oOrderLineReservation.getOrderLine().getDelivery_Method();
    }

    /**
     * Get Backorder demand - BackOrderFromNode=Y and the status quantity increased
     * @return
     */
    public boolean isBackOrderDemand() {
    	// Only status records whose status code starts with "1300", on an order header flagged
    	// BackOrderFromNode=Y, can qualify; reservations never do.
    	if(oOrderStatus!= null && oOrderStatus.getStatus().startsWith("1300")){
    		if(!YFCCommon.equals(oOrderStatus.getOrderHeader().getAttribute("BackOrderFromNode"),"Y"))
    			return false;
    		double dOldQty=0;
    		// The previous StatusQty comes from the record's old-value tracking, and a missing old
    		// value counts as 0. A fresh record with quantity 5 compares 5 > 0 and is a back-order
    		// demand, while a record that went from 5 to 3 is not.
    		Double temp=(Double)oOrderStatus.getOldValue("StatusQty");
    		if(temp!=null)
    			dOldQty= temp;
    		if(YFCDoubleUtils.greaterThan(oOrderStatus.getStatus_Quantity(), dOldQty))
    			return true;
    	}
    	return false;
    }

    /**
     * Get Item ID
     * @return
     * String
     */
    public String getItemId() {
        if (oOrderStatus != null) {
            // A non-empty override item on the schedule wins over the scheduled item. getUom and
            // getProductClass follow the same override rule, and both getKey and getItemID_PC_Uom
            // depend on all three.
            if (!YFCCommon.isVoid(oOrderStatus.getSchedule().getOverride_Item_Id()))
                return oOrderStatus.getSchedule().getOverride_Item_Id();
            return oOrderStatus.getSchedule().getItem_Id();
        }

        return this.oOrderLineReservation.getItem_Id();
    }

    /**
     * Get Uom
     * @return
     * String
     */
    public String getUom() {
        if (this.oOrderStatus != null) {
            if (!YFCCommon.isVoid(this.oOrderStatus.getSchedule().getOverride_UOM()))
                return this.oOrderStatus.getSchedule().getOverride_UOM();
            return this.oOrderStatus.getSchedule().getUom();
        }

        return this.oOrderLineReservation.getUom();
    }

    /**
     * Get Product Class
     * @return
     * String
     */
    public String getProductClass() {
        if (this.oOrderStatus != null) {
            if (!YFCCommon.isVoid(this.oOrderStatus.getSchedule().getOverride_Product_Class()))
                return this.oOrderStatus.getSchedule().getOverride_Product_Class();
            return this.oOrderStatus.getSchedule().getProduct_Class();
        }

        return this.oOrderLineReservation.getProduct_Class();
    }

    /**
     * Get Demand Type
     * @return
     * String
     */
    public String getDemandType() {
        // A zero quantity skips resolution and returns the cached value. That value stays ""
        // unless an earlier call with a non-zero quantity filled it, so a demand reduced to zero
        // keeps its old type.
        if (!YFCDoubleUtils.equal(getQuantity(), 0.0)) {
            if (this.oOrderStatus != null) {
                // For status records the inventory manager computes the type once from chain type,
                // status, FOB, chain links and the header's status inventory types. It is then
                // cached, so later status changes on the record do not alter it.
                if (YFCCommon.isVoid(this.sDemandType)) {
                	this.sDemandType = OMPFactory.getInstance().getInventoryManager().getDemandTypeForSeller((YFSContext)this.oOrderStatus.getDBContext(), this.oOrderStatus.getOrderHeader().getChain_Type(),this.oOrderStatus.getStatus(), this.oOrderStatus.getOrderLine().getFob(),this.oOrderStatus.getChained_To_Order_Line_Key(),this.oOrderStatus.getOrderLine().getChained_From_Order_Line_Key(),this.oOrderStatus.getOrderHeader().getStatusInventoryTypes((YFSContext) this.oOrderStatus.getDBContext(), false));
                }
            } else {
                // For reservations the stored demand type is re-read on every non-zero call, so
                // the cache is simply overwritten on this path.
                this.sDemandType = this.oOrderLineReservation.getDemand_Type();
            }
        }
        return this.sDemandType;
    }

    /**
     * Whether the demand is in one of the procured statuses.
     */
    public boolean isProcuredDemand(){
    	// True only for a status record whose status is exactly "2160" or "2130"; reservations
    	// always give false. fillDemandElementAttributes writes this result as AgainstProcurement.
    	if(oOrderStatus != null && (YFCCommon.equals(oOrderStatus.getStatus(), "2160") || YFCCommon.equals(oOrderStatus.getStatus(), "2130")))
    		return true;
    	return false;
    }

    /**
     * Get Demand ship date
     * @return
     * YDate
     */
    public YDate getDemandShipDate() {
        // Status records use the schedule's expected shipment date, and reservations use the
        // requested reservation date. Both are converted with getYDate before use in getKey and
        // the demand element.
        if (this.oOrderStatus != null)
            return this.oOrderStatus.getSchedule().getExpected_Shipment_Date().getYDate();
        return this.oOrderLineReservation.getReq_Reservation_Date(true).getYDate();
    }

    /**
     * Get Demand Quantity
     * @return
     * double
     */
    public double getQuantity() {
        return this.dQuantity;
    }

    /**
     * Set the Demand Quantity
     * @param dQty
     */
    public void setQuantity(double dQty) {
        this.dQuantity = dQty;
    }

    /**
     * Increment the demand quantity by dQty.
     * @param dQty
     */
    public void incrementQuantity(double dQty) {
        // Adds dQty to the current quantity: 4.0 plus 2.5 gives 6.5, and a negative dQty lowers
        // it. Moving the quantity to or from zero changes how getDemandType behaves, and so can
        // change getKey.
        this.dQuantity = this.dQuantity + dQty;
    }

    /**
     * Get Demand Min Ship By Date
     * @return
     */
    public YDate getMinShipByDate() {
        // Returns null when the line has no min ship by date. getKey then omits that segment, and
        // fillDemandElementAttributes writes an empty string.
        if (this.oOrderStatus != null) {
            if (this.oOrderStatus.getOrderLine().getMin_Ship_By_Date() != null)
                return this.oOrderStatus.getOrderLine().getMin_Ship_By_Date().getYDate();
        } else if (this.oOrderLineReservation.getOrderLine().getMin_Ship_By_Date() != null)
            return this.oOrderLineReservation.getOrderLine().getMin_Ship_By_Date().getYDate();
        return null;
    }

    /**
     * Get Order Line Key
     * @return
     * String
     */
    public String getOrderLineKey() {
        if (this.oOrderStatus != null)
            return this.oOrderStatus.getOrder_Line_Key();
        return this.oOrderLineReservation.getOrder_Line_Key();
    }

    /**
     * Get Order Header Key
     * @return
     * String
     */
    public String getOrder_Header_Key() {
        if (this.oOrderStatus != null)
            return this.oOrderStatus.getOrder_Header_Key();
        return this.oOrderLineReservation.getOrder_Header_Key();
    }

    /**
     * Get Prime Line No
     * @return
     * long
     */
    public long getPrimeLineNo() {
        if (this.oOrderStatus != null)
            return this.oOrderStatus.getOrderLine().getPrime_Line_No();
        return this.oOrderLineReservation.getOrderLine().getPrime_Line_No();
    }

    /**
     * Get Sub Line No
     * @return
     * long
     */
    public long getSubLineNo() {
        if (this.oOrderStatus != null)
            return this.oOrderStatus.getOrderLine().getSub_Line_No();
        return this.oOrderLineReservation.getOrderLine().getSub_Line_No();
    }

    /**
     * Get Segment
     * @return    The segment value
     */
    public String getSegment() {
        if (this.oOrderStatus != null)
            return this.oOrderStatus.getOrderLine().getSegment();
        return this.oOrderLineReservation.getOrderLine().getSegment();
    }

    /**
     * Get Segment Type
     * @return    The segmentType value
     */
    public String getSegmentType() {
        if (this.oOrderStatus != null)
            return this.oOrderStatus.getOrderLine().getSegment_Type();
        return this.oOrderLineReservation.getOrderLine().getSegment_Type();
    }

    /**
     * Get Ship Node
     * @return
     * String
     */
    public String getShipNode() {
        if (this.oOrderStatus != null) {
        	// The procure-from node is used only when a node key was passed to the two-argument
        	// constructor and the schedule carries one; otherwise the schedule's ship node is
        	// used. Reservations return their own node key.
        	if(!YFCCommon.isVoid(this.procurementNode) && !YFCCommon.isVoid(this.oOrderStatus.getSchedule().getProcure_From_Node())) {
        		return this.oOrderStatus.getSchedule().getProcure_From_Node();
        	}
        	return this.oOrderStatus.getSchedule().getShip_Node();
        }
        return this.oOrderLineReservation.getNode_Key();
    }

    /**
     * Get Revision No
     * @return
     * String
     */
    public String getRevisionNo() {
        // Status records read the line's inventory attribute request and give null when it is
        // absent; reservations read their own field. getBatchNo and getLotNo follow the same
        // pattern, and fillDemandElementAttributes writes a null as a single space.
        if (this.oOrderStatus != null) {
            if(this.oOrderStatus.getOrderLine().getOrderLineInvAttRequest() != null) {
                return this.oOrderStatus.getOrderLine().getOrderLineInvAttRequest().getRevision_No();
            }
        } else if (this.oOrderLineReservation != null) {
            return this.oOrderLineReservation.getRevision_No();
        }
        return null;
    }

    /**
     * Get Batch No
     * @return
     * String
     */
    public String getBatchNo() {
        if (this.oOrderStatus != null) {
            if (this.oOrderStatus.getOrderLine().getOrderLineInvAttRequest() != null) {
                return this.oOrderStatus.getOrderLine().getOrderLineInvAttRequest().getBatch_No();
            }
        } else if (this.oOrderLineReservation != null) {
            return this.oOrderLineReservation.getBatch_No();
        }
        return null;
    }

    /**
     * Get Lot No
     * @return
     * String
     */
    public String getLotNo() {
        if (this.oOrderStatus != null) {
            if (this.oOrderStatus.getOrderLine().getOrderLineInvAttRequest() != null) {
                return this.oOrderStatus.getOrderLine().getOrderLineInvAttRequest().getLot_Number();
            }
        } else if (this.oOrderLineReservation != null) {
            return this.oOrderLineReservation.getLot_Number();
        }
        return null;
    }

    /**
     * Compares demands by key; equals(Object) delegates here, so collections that compare keys
     * through Object.equals use the same comparison as hashCode.
     */
    public boolean equals(OMPOrderInventoryDemandStruct orderInvDemand) {
        // Two demands are equal exactly when their composite key strings match. Changing only the
        // quantity leaves equality intact unless it moves to or from zero, which can change the
        // demand type segment.
        if (YFCCommon.equals(this.getKey(), orderInvDemand.getKey())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OMPOrderInventoryDemandStruct && this.equals((OMPOrderInventoryDemandStruct) obj);
    }

    public int hashCode() {
        // Uses the same key string as equals, so equal demands hash alike. Each call rebuilds the
        // key and may trigger the demand type lookup.
        return this.getKey().hashCode();
    }

    /**
     * Get Key
     * @return
     * String
     */
    public String getKey() {
        // Segments are joined with ':' in this order: item, unit, product class, demand type, ship
        // date, optional min ship by date, order line key, order header key, ship node. For
        // example, item I1, unit EA, class GOOD, type ALLOCATED, no min date, line L1, header H1
        // and node N1 give I1:EA:GOOD:ALLOCATED:<date>:L1:H1:N1. A null string value is appended
        // as "null", and the ship date must be non-null.
        StringBuilder sKey = new StringBuilder();

        sKey.append(this.getItemId());
        sKey.append(":");
        sKey.append(this.getUom());
        sKey.append(":");
        sKey.append(this.getProductClass());
        sKey.append(":");
        sKey.append(this.getDemandType());
        sKey.append(":");
        sKey.append(this.getDemandShipDate().toString());
        sKey.append(":");
        // The min ship by date and its separator are appended together. Keys with and without that
        // date therefore differ in segment count instead of keeping an empty slot.
        if (this.getMinShipByDate() != null) {
            sKey.append(this.getMinShipByDate());
            sKey.append(":");
        }
        sKey.append(this.getOrderLineKey());
        sKey.append(":");
        sKey.append(this.getOrder_Header_Key());
        sKey.append(":");
        sKey.append(this.getShipNode());
        return sKey.toString();
    }

    /**
     * Method getItemID_PC_Uom
     *
     * @return String
     */
    public String getItemID_PC_Uom() {
        // Unlike getKey, product class comes before unit here. A void value becomes a single space
        // so both separators stay in place: item A, no class and unit EA give "A: :EA".
        StringBuffer sKey = new StringBuffer();

        sKey.append(this.getItemId());
        sKey.append(":");
        if (YFCCommon.isVoid(this.getProductClass()))
            sKey.append(" ");
        else
            sKey.append(this.getProductClass());
        sKey.append(":");
        if (YFCCommon.isVoid(this.getUom()))
            sKey.append(" ");
        else
            sKey.append(this.getUom());
        return sKey.toString();
    }

    /**
     * Method fillDemandElementAttributes.
     *
     * @param eDemandElem
     * @param bIncludeAll
     */
    public void fillDemandElementAttributes(YFCElement eDemandElem, YFCElement eTagElement, YFCElement templateElem, YFCElement templateTag, boolean bIncludeAll, boolean bIncludeTagAll) {
        // Each demand attribute is written when bIncludeAll is set or the template element names
        // it. templateElem is consulted only when bIncludeAll is false, so it must be non-null in
        // that case.
        if (bIncludeAll || templateElem.hasAttribute("DemandType"))
            eDemandElem.setAttribute("DemandType", this.getDemandType());
        if (bIncludeAll || templateElem.hasAttribute("DemandShipDate"))
            eDemandElem.setAttribute("DemandShipDate", this.getDemandShipDate());
        // Quantity is forced to 0 when no demand type resolved, as happens for a zero quantity
        // with nothing cached; otherwise the stored quantity is written.
        if (bIncludeAll || templateElem.hasAttribute("Quantity"))
        	if(YFCCommon.isVoid(this.getDemandType()))
        		eDemandElem.setAttribute("Quantity", 0L);
        	else
        		eDemandElem.setAttribute("Quantity", this.getQuantity());
        if (bIncludeAll || templateElem.hasAttribute("MinShipByDate")){
        	if(this.getMinShipByDate()==null)
        		eDemandElem.setAttribute("MinShipByDate", "");
        	else
        		eDemandElem.setAttribute("MinShipByDate", this.getMinShipByDate());	
        }
        if (bIncludeAll || templateElem.hasAttribute("OrderLineKey"))
            eDemandElem.setAttribute("OrderLineKey", this.getOrderLineKey());
        if (bIncludeAll || templateElem.hasAttribute("OrderHeaderKey"))
            eDemandElem.setAttribute("OrderHeaderKey", this.getOrder_Header_Key());
        if (bIncludeAll || templateElem.hasAttribute("PrimeLineNo"))
            eDemandElem.setAttribute("PrimeLineNo", this.getPrimeLineNo());
        if (bIncludeAll || templateElem.hasAttribute("SubLineNo"))
            eDemandElem.setAttribute("SubLineNo", this.getSubLineNo());
        if (bIncludeAll || templateElem.hasAttribute("Segment"))
            eDemandElem.setAttribute("Segment", this.getSegment());
        if (bIncludeAll || templateElem.hasAttribute("SegmentType"))
            eDemandElem.setAttribute("SegmentType", this.getSegmentType());
        if (bIncludeAll || templateElem.hasAttribute("DeliveryMethod"))
            eDemandElem.setAttribute("DeliveryMethod", this.getDeliveryMethod());
        if (bIncludeAll || templateElem.hasAttribute("ShipNode"))
            eDemandElem.setAttribute("ShipNode", this.getShipNode());
        // ConfirmShipment, DemandCancelDate, SupplyType, DemandReference and DemandReferenceType
        // are fixed values and are not taken from the wrapped records.
        if (bIncludeAll || templateElem.hasAttribute("ConfirmShipment"))
            eDemandElem.setAttribute("ConfirmShipment", "N");
		if (bIncludeAll || templateElem.hasAttribute("AgainstProcurement")) {
			eDemandElem.setAttribute("AgainstProcurement", isProcuredDemand());
		}
        if (bIncludeAll || templateElem.hasAttribute("DemandCancelDate"))
			eDemandElem.setAttribute("DemandCancelDate",YDate.getHighDate());
        if (bIncludeAll || templateElem.hasAttribute("SupplyType"))
        	eDemandElem.setAttribute("SupplyType","");
        if (bIncludeAll || templateElem.hasAttribute("DemandReference"))
        	eDemandElem.setAttribute("DemandReference","");
        if (bIncludeAll || templateElem.hasAttribute("DemandReferenceType"))
        	eDemandElem.setAttribute("DemandReferenceType","");
        	

        // Tag attributes use their own include flag and template. A missing value is written as a
        // single space rather than being left out.
        if (bIncludeTagAll || templateTag.hasAttribute("BatchNo")){
            if(this.getBatchNo() == null){
                eTagElement.setAttribute("BatchNo", " ");
            }
            else{
              eTagElement.setAttribute("BatchNo", this.getBatchNo());
            }
        }
        if (bIncludeTagAll || templateTag.hasAttribute("LotNumber")){
            if (this.getLotNo() == null){
                eTagElement.setAttribute("LotNumber", " ");
            }
            else{
                eTagElement.setAttribute("LotNumber", this.getLotNo());
            }
        }
        if (bIncludeTagAll || templateTag.hasAttribute("RevisionNo")){
            if(this.getRevisionNo() == null){
                eTagElement.setAttribute("RevisionNo", " ");
            }
            else{
               eTagElement.setAttribute("RevisionNo", this.getRevisionNo());
            }
        }

        // Only back-order demands get node control info, and those are always status records, so
        // oOrderStatus is non-null inside the helper.
        if (isBackOrderDemand()) {
        	appendInventoryNodeControlInfo((YFSContext)oOrderStatus.getDBContext(), eDemandElem, templateElem, bIncludeAll);
        }
    }

	/**
	 * Adds an on-hold InventoryNodeControl child whose InvPictureIncorrectTillDate comes from
	 * system rules resolved for the order's enterprise and seller. Nothing is added unless
	 * MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE is Y.
	 */
	private void appendInventoryNodeControlInfo(YFSContext oEnv,
			YFCElement eDemandElem, YFCElement templateElem,
			boolean bIncludeAll) {
		YTimestamp tsInvPicIncorrectTillDate= null;
		YFCDataBuf ruleMap = new YFCDataBuf();
        ruleMap.append("EnterpriseCode",
                oOrderStatus.getOrderHeader().getEnterprise_Key());
        ruleMap.append("CallingOrganizationCode",
                oOrderStatus.getOrderHeader().getSeller_Organization_Code());
		
		String sMarkInvIncorrectOnBackorderFromNode = YFSBaseRuleManager.getSystemRules(oEnv,ruleMap,"INVENTORY", "MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE");
		if(!YFCCommon.equals(sMarkInvIncorrectOnBackorderFromNode, "Y"))
			return;
		String sMarkInvIncorrectForHours = YFSBaseRuleManager.getSystemRules(oEnv,ruleMap,"INVENTORY", "MARK_INV_INCORRECT_FOR_HOURS");
		String sMarkInvIncorrectRoundOffTime = YFSBaseRuleManager.getSystemRules(oEnv,ruleMap,"INVENTORY", "MARK_INV_INCORRECT_ROUND_OFF_TIME");
		double dMarkInvIncorrectForHours=0;
		// An empty MARK_INV_INCORRECT_FOR_HOURS means zero hours, so the till time starts at the
		// database date itself.
		if(!YFCCommon.isVoid(sMarkInvIncorrectForHours))
			dMarkInvIncorrectForHours = YFCUtils.doublefromString(sMarkInvIncorrectForHours);
		// Hours become seconds, with any fraction of a second dropped by the int cast; 2.5 hours
		// gives an offset of 9000 seconds from the database timestamp.
		YTimestamp tsTillTimestamp = YTimestamp.newMutableTimestamp(oEnv.getDBDate().getYTimestamp(), (int)(dMarkInvIncorrectForHours*60*60));
		// With no round-off time the till date is the offset timestamp as it is. Otherwise it
		// moves to the round-off time on the same day, or the next day when the offset time is
		// strictly later. For example, 10:00 plus 4 hours is 14:00: a round-off of 18:00 gives
		// 18:00 that day, and a round-off of 12:00 gives 12:00 the next day.
		if(YFCCommon.isVoid(sMarkInvIncorrectRoundOffTime)){
			tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp);
		}
		else{
			YTime tMarkInvIncorrectRoundOffTime = YTime.getYTime(sMarkInvIncorrectRoundOffTime);
			tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp.getYDate(), tMarkInvIncorrectRoundOffTime);
			// past the round-off time today, so round off to the next day
			if(tsTillTimestamp.getYTime().gt(tMarkInvIncorrectRoundOffTime))
				tsInvPicIncorrectTillDate.changeDate(1);
		}	
		// The node control child is fetched from the output demand element, but its attributes are
		// set only when the template yields a non-void child. Each attribute is then filtered by
		// bIncludeAll or by its presence in that template.
		YFCElement eInventoryNodeControl = eDemandElem.getChildElement("InventoryNodeControl",true);
		YFCElement templateInvNodeControl = templateElem.getChildElement("InventoryNodeControl", bIncludeAll);
		if(!YFCObject.isVoid(templateInvNodeControl)){
			if (bIncludeAll || templateInvNodeControl.hasAttribute("NodeControlType"))
				eInventoryNodeControl.setAttribute("NodeControlType","ON_HOLD");
			if (bIncludeAll || templateInvNodeControl.hasAttribute("InvPictureIncorrectTillDate"))
				eInventoryNodeControl.setAttribute("InvPictureIncorrectTillDate",tsInvPicIncorrectTillDate);
			if (bIncludeAll || templateInvNodeControl.hasAttribute("StartDate"))
				eInventoryNodeControl.setAttribute("StartDate",new YTimestamp(false));
		}
	}
}
