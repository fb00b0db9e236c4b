/*
 * Keeps one order line reservation: its item, node, dates, demand type and quantities, plus a map
 * of named reservation IDs to the quantity each one covers. readXML loads and checks the record,
 * sets its defaults and registers any ReservationID. splitQty and consolidateWith divide and merge
 * quantity, allocated quantity and the ID map. The compareTo overloads and compareItem match
 * reservations against other reservations, order lines and schedules. consumeReservations and
 * performInventoryUpdates reserve stock and raise demand through the inventory factories, then add
 * what they got to the allocated quantity. The allocated quantity starts unset and must be set
 * before any method that reads it through getAllocatedQuantity.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSReserveOrder;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ReservationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVNodeCapacityAdjustmentStruct;
import com.pelmevel.shared.inv.INVReservationStruct;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_Line_ReservationImpl extends YFS_Order_Line_Reservation
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line_ReservationImpl.class);

    /**
     * Cached demand type record for getDemand_Type(). readDemandTypeDefn loads it, and only
     * reloads it on a refresh or while it is still null.
     */
    YFS_Inventory_Demand_Type oDemandType = null; // Defn of demand type

    public YFS_Order_Line_ReservationImpl()
    {
    }

    /**
     * Builds the record from XML, then checks and defaults it. The ReservationID is registered
     * with the quantity that super.readXML just parsed. The item, node and quantity checks run
     * before defaultTagNumber, which needs item details.
     */
    public YFS_Order_Line_Reservation readXML(YFCElement oXPXMLElem)
    {
    	YFS_Order_Line_Reservation retVal = super.readXML(oXPXMLElem);

        if (!YFCCommon.isVoid(oXPXMLElem.getAttribute("ReservationID")))
            addReservationToMap(oXPXMLElem.getAttribute("ReservationID"), getQuantity());

        if (YFCCommon.isVoid(getItem_Id()))
        	throwExForMandatoryAttribute("ItemID");
        
        if (YFCCommon.isVoid(getNode_Key()))
        	throwExForMandatoryAttribute("Node");

        // Quantity is checked by whether the attribute is present, not whether it is empty,
        // because a missing quantity could not be told apart from zero after parsing.
        if ( ! oXPXMLElem.hasAttribute("Quantity"))
        	throwExForMandatoryAttribute("Quantity");
        
        defaultTagNumber(this);
        
        // Handle an empty DemandType appropriately
        if (YFCCommon.isVoid(getDemand_Type())) {
            // The default demand type comes from the document definition of the order's document
            // type. The order must therefore be reachable here.
            setDemand_Type(YCPFactory.getInstance().getDocument((YFSContext) getDBContext(), getOrder().getDocument_Type())
                    .getDemandTypeForOrderReservations());
        }

        // If no reservation key exists yet, generate one
        if (YFCCommon.isVoid(getOrder_Line_Reservation_Key()))
            setOrder_Line_Reservation_Key(YFS_Order_Line_ReservationDBHome.getInstance().getUniqueKey(getDBContext(),
                    YFS_Order_Line_Reservation.getTableCode()));
        
        return retVal;
    }
    
    /**
     * Default tag number based on tag-control flag
     */
    protected static void defaultTagNumber(YFS_Order_Line_Reservation oRsv)
    {
        // Only tag control flags "Y" and "S" derive a tag number. For any other flag the tag
        // number already on the reservation is left as it is.
        if (YFCCommon.equals(oRsv.getItemDetails(false).getTag_Control_Flag(), "Y")
                || YFCCommon.equals(oRsv.getItemDetails(false).getTag_Control_Flag(), "S"))
        {
            // The inventory update for the order's enterprise builds the tag number from the
            // reservation's own attributes and item, so those attributes must be set first.
            String sTagNumber = INVFactory.getInstance().
            	getInventoryUpdate((YFSContext) oRsv.getDBContext(), oRsv.getOrder().getEnterprise_Code()).
	            getTagNoFromCriteria(
	                    (YFSContext) oRsv.getDBContext(),
	                    (YFCEntity) oRsv,
	                    oRsv.getItemDetails(false));
            oRsv.setTag_Number(sTagNumber);
        }
    }
    
    /**
     * Always throws error YFS10364, naming the OrderLineReservation element and the missing
     * attribute, so the caller sees which field is absent.
     */
    private void throwExForMandatoryAttribute(String sAttrName) {
    	YFCException ex = new YFCException("YFS10364");
    	ex.setAttribute("Element", "OrderLineReservation");
		ex.setAttribute("Attribute", sAttrName);
		throw ex;
    }

    /**
     * Cached item for the item ID, product class and UOM. The setters for item ID and UOM clear
     * it, so the next getItemDetails reads the item again.
     */
    private YFS_Item _oItem = null;

    /**
     * Reads the item through the item factory for the order's enterprise when nothing is cached or
     * bRefresh is true. If the lookup finds nothing, an empty item is cached instead, so this
     * never returns null and later lookups are not repeated.
     */
    public YFS_Item getItemDetails(boolean bRefresh)
    {
        if (_oItem == null || bRefresh)
        {
            _oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(
                    (YFSContext) getDBContext(), getOrder().getEnterprise_Key(), getItem_Id(), getProduct_Class(), getUom());

            if (_oItem == null)
                _oItem = YFS_Item.newInstance(getDBContext());
        }
        return _oItem;
    }

    public void setItem_Id(String sItemId) {
        super.setItem_Id(sItemId);
        _oItem = null;
    }

    public void setUom(String sUom) {
        super.setUom(sUom);
        _oItem = null;
    }

    /**
     * Reduces the quantity and the allocated quantity by the same amount. For example, 10 with 6
     * allocated, consuming 2, gives 8 with 4 allocated. It throws if the allocated quantity was
     * never set.
     */
    public void consumeQuantities(double dQty) {
        setAllocated_Quantity(getAllocatedQuantity() - dQty);
        setQuantity(getQuantity() - dQty);    	
    }

    /**
     * Null means the allocated quantity was never set. This is kept apart from zero so that
     * getAllocatedQuantity can refuse an unset value.
     */
    private Double allocated_Quantity = null;

    /**
     * Strict getter: throws instead of returning a default when the allocated quantity is unset.
     * Use getAllocated_Quantity where unset is allowed, as toString does.
     */
    public double getAllocatedQuantity() {
        Double d = this.allocated_Quantity;
        if (d == null)
        	throw new YFCException("allocated qty not set");
        
        return d.doubleValue();
    }

    public Double getAllocated_Quantity() {
        return this.allocated_Quantity;
    }

    public void setAllocated_Quantity(double aVal) {
        this.allocated_Quantity = new Double(aVal);
    }

    
    /**
     * Dispatches on the argument's type. A reservation is compared on all fields, including dates
     * and demand type. An order line is matched on its procure-from node if it has one, otherwise
     * on its ship node. Any other type throws IllegalArgumentException.
     */
    public int compareTo(Object o)
    {
        if (o instanceof YFS_Order_Line_Reservation)
            return compareTo((YFS_Order_Line_Reservation) o, false, false);
        else if (o instanceof YFS_Order_Line)
            return compareTo(((YFS_Order_Line) o), !YFCCommon.isVoid(((YFS_Order_Line) o).getProcure_From_Node()));
        else
            throw new IllegalArgumentException("Not a reservation or an order line");
    }

    /**
     * Sorts by item ID, UOM, product class, tag number and node, then by dates, then by demand
     * type. The first difference decides. The two flags drop the date step or the demand type
     * step, so callers can find reservations that differ only in those fields.
     */
    public int compareTo(YFS_Order_Line_Reservation other, boolean bIgnoreDemandTypeMatch,
            boolean bIgnoreDatesMatch)
    {
        int icmp = YFCCommon.compareStrings(getItem_Id(), other.getItem_Id());
        if (icmp != 0)
            return icmp;

        icmp = YFCCommon.compareStrings(getUom(), other.getUom());
        if (icmp != 0)
            return icmp;

        icmp = YFCCommon.compareStrings(getProduct_Class(), other.getProduct_Class());
        if (icmp != 0)
            return icmp;
        
        icmp = YFCCommon.compareStrings(getTag_Number(), other.getTag_Number());
        if (icmp != 0)
            return icmp;

        icmp = YFCCommon.compareStrings(getNode_Key(), other.getNode_Key());
        if (icmp != 0)
            return icmp;

        if ( ! bIgnoreDatesMatch)
        {
            // If the other reservation has a product availability date, compare that first
            if ( ! YFCCommon.isVoid(other.getProduct_Availability_Date())) {
            	icmp = compareDates(getProduct_Availability_Date(), other.getProduct_Availability_Date());
            	if (icmp != 0)
            		return icmp;
            }

            icmp = compareDates(getReq_Reservation_Date(), other.getReq_Reservation_Date());
            if (icmp != 0)
                return icmp;
        }

        if ( ! bIgnoreDemandTypeMatch)
        {
            icmp = YFCCommon.compareStrings(getDemand_Type(), other.getDemand_Type());
            if (icmp != 0)
                return icmp;
        }

        return 0;
    }

    /**
     * Matches against an order line by item fields, then by node (procure-from node or ship node,
     * as bForProcurement chooses), then by this reservation date against the line's requested ship
     * date.
     */
    private int compareTo(YFS_Order_Line line, boolean bForProcurement)
    {
        int icmp = compareItem(line);
        if (icmp != 0)
            return icmp;

        if (bForProcurement)
            icmp = YFCCommon.compareStrings(getNode_Key(), line.getProcure_From_Node());
        else
            icmp = YFCCommon.compareStrings(getNode_Key(), line.getShipnode_Key());
        if (icmp != 0)
            return icmp;

        icmp = compareDates(getReq_Reservation_Date(), line.getReq_Ship_Date());
        if (icmp != 0)
            return icmp;

        return 0;        
    }

    /**
     * Matches item fields and node only, never dates. The node is picked in this order: with
     * bConsiderProcurements, the line's procure-from node if set, else the schedule's; without it,
     * the line's ship node if set, else the schedule's ship node. The schedule is only read in the
     * fallback cases, so it may be null when the line supplies the node.
     */
    public int compareExceptDate(YFS_Order_Line line, YFS_Order_Line_Schedule oSchedule,
            boolean bConsiderProcurements)
    {
    	int icmp = compareItem(line);
        if (icmp != 0)
            return icmp;

        String sNode = null;
    	if (bConsiderProcurements && !YFCCommon.isVoid(line.getProcure_From_Node()))
        	sNode = line.getProcure_From_Node();
        else if (bConsiderProcurements)
        	sNode = oSchedule.getProcure_From_Node();
        else if (!YFCCommon.isVoid(line.getShipnode_Key())) 
            sNode = line.getShipnode_Key();
        else
            sNode = oSchedule.getShip_Node();

        icmp = YFCCommon.compareStrings(getNode_Key(), sNode);
        if (icmp != 0)
            return icmp;
        
        return 0;
    }
    
    public int compareTo(
            YFS_Order_Line_Schedule schedule,
            YFS_Order_Line line,
            boolean bForProcurement,
            boolean bIgnoreTimes)
    {
        return compareTo(
                schedule.getTag_Number(), 
                schedule.getProcure_From_Node(),
                schedule.getShip_Node(),
                schedule.getExpected_Shipment_Date(),
                line,
                bForProcurement,
                bIgnoreTimes);
    }

    /**
     * Unlike the order line match, this one also compares tag numbers. Dates are compared against
     * the schedule's expected shipment date, and bIgnoreTimes compares only the calendar day.
     */
    public int compareTo(
            String lineSchTagNo,
            String lineSchProcureFromNode,
            String lineSchShipNode,
            YTimestamp lineSchExpectedShipmentDate,
            YFS_Order_Line line,
            boolean bForProcurement,
            boolean bIgnoreTimes)
    {
        int icmp = compareItem(line);
        if (icmp != 0)
            return icmp;

        icmp = YFCCommon.compareStrings(getTag_Number(), lineSchTagNo);

        if (icmp != 0)
        	return icmp;
        
        if (bForProcurement)
            icmp = YFCCommon.compareStrings(getNode_Key(), lineSchProcureFromNode);
        else
            icmp = YFCCommon.compareStrings(getNode_Key(), lineSchShipNode);
        if (icmp != 0)
            return icmp;

        icmp = compareDates(getReq_Reservation_Date(), lineSchExpectedShipmentDate, bIgnoreTimes);
        if (icmp != 0)
            return icmp;

        return 0;        
    }

    /**
     * Compares item ID, then UOM, then product class, and returns the first nonzero result. Zero
     * means the same item in the same UOM and class.
     */
    public int compareItem(YFS_Order_Line line)
    {
        int icmp = YFCCommon.compareStrings(getItem_Id(), line.getItem_Id());
        if (icmp != 0)
            return icmp;

        icmp = YFCCommon.compareStrings(getUom(), line.getUom());
        if (icmp != 0)
            return icmp;

        icmp = YFCCommon.compareStrings(getProduct_Class(), line.getProduct_Class());
        if (icmp != 0)
            return icmp;

        return 0;
    }
    
    /**
     * Maps a reservation ID (String) to the quantity still held under it (Double).
     * _dTotalQtyInReservations has to stay equal to the sum of these values. addReservationToMap,
     * splitQty and consumeReservations update both together.
     */
    private Map _colReservations = new HashMap();
    
    /**
     * Total quantity across all reservations
     */
    private double _dTotalQtyInReservations = 0.0;

    public Map getReservationMap()
    {
        return this._colReservations;
    }

    /** 
     * Adds the specified qty to the reservations data structure, consolidating quantities
     * when the same reservation id is passed in.
     * 
     * @param reservationId
     * @param qty
     */
    public void addReservationToMap(String reservationId, double qty)
    {
        Double dPrev = (Double) _colReservations.get(reservationId);
        
        _dTotalQtyInReservations += qty;
        
        if (dPrev == null)
        {
            _colReservations.put(reservationId, new Double(qty));
        }
        else
        {
            _colReservations.put(reservationId, new Double (dPrev.doubleValue() + qty));
        }
    }
    
    /** 
     * Consolidate the quantity and reservation data structure of the specified reservation
     * with this instance
     * 
     * @param oRsv
     */
    public void consolidateWith(YFS_Order_Line_Reservation oRsv)
    {
        for (Iterator i = oRsv.getReservationMap().entrySet().iterator(); i.hasNext();)
        {
            Map.Entry ent = (Map.Entry) i.next();
            
            addReservationToMap((String) ent.getKey(), ((Double) ent.getValue()));
        }
        
        setQuantity(this.getQuantity() + oRsv.getQuantity());
        setAllocated_Quantity(this.getAllocatedQuantity() + oRsv.getAllocatedQuantity());
    }
    
    /**
     * Attributes that splitQty does not copy from the base into the new reservation, by XML name.
     * Audit fields and the lock ID are left for the new record to get its own.
     */
    private static Set _excludedSplitFields = new HashSet(Arrays.asList(new String[] {
            "OrderLineReservationKey",  // excluded as new key should be generated
            "Quantity",                 // excluded as it is set by the splitQty() method internally
            // Audit fields
            "Createprogid",
            "Createts",
            "Createuserid",
            "Modifyprogid",
            "Modifyts",
            "Modifyuserid",
            "Lockid"
    }));
    
    /**
     * Moves up to dQtyToSplit into a new reservation and reduces this one by the same amount.
     * Allocation goes to the new piece only where this one would otherwise hold more allocated
     * than its quantity. For example, 10 with 6 allocated, split 7: 7 moves, 3 stays, the new
     * piece gets max(6 - 3, 0) = 3 allocated and the base keeps 3. Split 4 instead: the new piece
     * gets max(6 - 6, 0) = 0. The new reservation and its key are generated, not saved.
     */
    public YFS_Order_Line_Reservation splitQty(double dQtyToSplit)
    {
        double dQtyAvailableForSplit = Math.min(dQtyToSplit, getQuantity());
        if (cat.isDebugEnabled())
            cat.debug("Splitting reservation, qty avail for split: " + dQtyAvailableForSplit);
        if (cat.isVerboseEnabled()) cat.verbose("SPLIT BASE: " + this);
        
        // Returns null when there is nothing to split: the requested amount or the current
        // quantity is zero or below. Callers must check for null.
        if (dQtyAvailableForSplit <= 0.0) return null;
        
        double dQtyRemaining = getQuantity() - dQtyAvailableForSplit;
        double dAllocatedQtyForSplit = Math.max(getAllocatedQuantity() - dQtyRemaining, 0.0);       
        // The named reservation quantity that moves is capped both by the map total and by the
        // split amount. With {A:3, B:2} and a split of 4, 4 moves and 1 stays.
        double dReservationQtyForSplit = Math.min(_dTotalQtyInReservations, dQtyAvailableForSplit);
        
        YFS_Order_Line_ReservationImpl oNewReservation 
            = (YFS_Order_Line_ReservationImpl) newInstance(getDBContext());

        // We need to generate a new reservation key so there is no clash on the DB
        oNewReservation.setOrder_Line_Reservation_Key(
        		YFS_Order_Line_ReservationDBHome.getInstance().getUniqueKey(getDBContext(), 
                        YFS_Order_Line_Reservation.getTableCode()));
        
        // first copy the generic attributes
        for(Iterator i = getXMLAttributeNames().iterator(); i.hasNext();)
        {
            String sAttr = (String) i.next();
            if ( ! _excludedSplitFields.contains(sAttr))
            {
                oNewReservation.setAttrForXMLName(sAttr, this.getAttrForXMLName(sAttr));
            }
        }
        
        // copy the extn attributes
        if (this.getXMLExtendedAttributeNames() != null)
	        for(Iterator i=this.getXMLExtendedAttributeNames().iterator(); i.hasNext(); ) {
	            // Extended attributes are stored under their XML names with an "Extn_" prefix.
	            // Each one is read and written under that prefixed name.
	            String sAttr = "Extn_"+((String) i.next());
	            oNewReservation.setAttrForXMLName(sAttr, this.getAttrForXMLName(sAttr));    	
	        }
        
        oNewReservation.setQuantity(dQtyAvailableForSplit);
        oNewReservation.setAllocated_Quantity(dAllocatedQtyForSplit);
        // The tag number is worked out again for the new reservation from its copied attributes
        // and item.
        defaultTagNumber(oNewReservation);

        this.setQuantity(this.getQuantity() - dQtyAvailableForSplit);
        this.setAllocated_Quantity(
                this.getAllocatedQuantity() - dAllocatedQtyForSplit);
        
        // extract the portion of the reservation-wise qty if any
        if (dReservationQtyForSplit > 0.0)
        {
            // Drains map entries in HashMap iteration order, which is not fixed. It moves whole
            // entries until the remainder fits, then reduces one entry in place. With {A:3, B:2}
            // and 4 to move, if A comes first, A moves whole and B gives 1 and keeps 1.
            for(Iterator rsv = _colReservations.entrySet().iterator(); rsv.hasNext() && dReservationQtyForSplit > 0.0;)
            {
                Map.Entry ent = (Map.Entry) rsv.next();
                double dQtyInThisRsv = ((Double) ent.getValue()).doubleValue();
                
                double dQtyToMove = Math.min(dQtyInThisRsv, dReservationQtyForSplit);
                if (cat.isDebugEnabled())
                    cat.debug("Pulling reservation qty from rsvid " + ent.getKey() 
                    		+ ", qty in rsv: " + dQtyInThisRsv + ", qty to move: " + dQtyToMove);
                
                oNewReservation.addReservationToMap((String) ent.getKey(), dQtyToMove);
                
                _dTotalQtyInReservations -= dQtyToMove;
                dReservationQtyForSplit -= dQtyToMove;
                
                if (dQtyToMove < dQtyInThisRsv)
                {
                    // leave some quantity in the base reservation
                    ent.setValue(new Double(dQtyInThisRsv - dQtyToMove));
                }
                else
                {
                    rsv.remove();
                }
            }
        }

        if (cat.isVerboseEnabled())
        {
            if (cat.isVerboseEnabled()) cat.verbose("SPLIT FROM: " + this);
            if (cat.isVerboseEnabled()) cat.verbose("SPLIT TO  : " + oNewReservation);
        }

        return oNewReservation;
    }
        
    /**
     * Allocates the unallocated part of the quantity. First, if consumeReservations flagged the
     * line, it adjusts demand for the consumed reservations and clears the flag. Then it hands the
     * rest to performStandardAllocations. Inventory is blocked unless the property
     * yfs.enableedgedeployment is true; it is false by default.
     */
    public void performInventoryUpdates(
            YFSContext oEnv,
            Map mapItemPublishDemandData, YFCElement demandEventTemplate)
    {
        double dQtyNeeded = getQuantity() - getAllocatedQuantity();
        
        // Nothing to do if the quantity has already been allocated
        if (YFCDoubleUtils.equals(dQtyNeeded, 0.0))
            return;
                
        cat.beginTimer("performInventoryUpdates");
        
        if (cat.isVerboseEnabled())
            cat.verbose("performInventoryUpdates for " + this);

        // adjust demands for consumed reservations
        if (!YFCCommon.isVoid(this.getOrderLine().getAttribute("ReservationUpdatePerformed"))) {
        	YFSReserveOrder.getInstance();
        	YFSReserveOrder.adjustDemandForConsumedReservations(oEnv, this.getOrder(), this.getOrderLine(),
        			mapItemPublishDemandData, demandEventTemplate);
        	this.getOrderLine().setAttribute("ReservationUpdatePerformed", "");
        }
        
        dQtyNeeded -= performStandardAllocations(
                oEnv,
                dQtyNeeded, 
                !YFCConfigurator.getInstance().getBooleanProperty("yfs.enableedgedeployment", false),
                mapItemPublishDemandData, demandEventTemplate);
        
        cat.endTimer("performInventoryUpdates");
    }
    
    /** 
     * Consume quantity from sales reservations that have been selected prior to allocation
     * 
     * @param dQtyRequested
     * @return The quantity that was fulfilled through consumption of sales reservations
     */
    public double consumeReservations(YFSContext oEnv, double dQtyRequested, boolean blockInventory)
    {
        cat.beginTimer("consumeReservations");
        
        try
        {
            double dQtyReserved = 0.0;
    
            if (cat.isDebugEnabled())
                cat.debug("Total quantity available in reservations: " 
                        + _dTotalQtyInReservations + ", requested:" + dQtyRequested);
            
            // This is only used to return early: when the request or the map total is zero or
            // below, nothing is reserved.
            double dQtyToReserve = Math.min(dQtyRequested, _dTotalQtyInReservations);
            
            if (dQtyToReserve <= 0.0)
                return 0.0;
                        
            YFS_Order_Header oOrder = getOrder();
            YFS_Order_Line oLine = getOrderLine();
            YFS_Item oItem = getItemDetails(false);
            
            for(Iterator itrRsv = _colReservations.entrySet().iterator(); 
                itrRsv.hasNext() && dQtyReserved < dQtyRequested; )
            {                
                Map.Entry entry = (Map.Entry) itrRsv.next();
                String reservationId = (String) entry.getKey();
                double dQtyAvailThisRsv = ((Double) entry.getValue()).doubleValue();
                double dQtyRemainingToReserve = dQtyRequested - dQtyReserved;
                    
                if (cat.isDebugEnabled())
                    cat.debug("Current reservation: " + reservationId 
                            + " qty avail: " + dQtyAvailThisRsv + ", req: " + dQtyRequested + ", rsvd: " + dQtyReserved);
    
                YFS_INVENTORY_MAIN_STRUCT oInv = getInvMainStruct(oEnv);
                
                if (oItem != null && !YFCCommon.isVoid(oItem.getLead_Time())) {
                	
                	// The rule defaults to "Y", meaning no lead time shift, when the order has no
                	// enterprise key. Otherwise it is read from the rule cache for that
                	// enterprise.
                	String sRuleValue = "Y";
                    if(!YFCCommon.isVoid(oOrder.getEnterprise_Key())){
                		YFCDataBuf oDataBuf = new YFCDataBuf();
                		oDataBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
                		sRuleValue = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER",
                				"CONSIDER_RESERVATIONS_WITH_EXACT_DATE");
                	}

                	// Unless CONSIDER_RESERVATIONS_WITH_EXACT_DATE is Y, advance the required date
                	// by the item lead time
                	if ( !sRuleValue.equals("Y") && oItem.getLead_Time().intValue() > 0) {
                		oInv.tRequiredShipDate = YDate.newDate(oInv.tRequiredShipDate.getYDate(), oItem.getLead_Time().intValue()).getYTimestamp();
                	}
                }
                
                oInv.sReservationId = reservationId;
                // Each reservation is asked for the smaller of what is still wanted and what it
                // holds. For example, a request of 5 against R1 = 3 asks for 3; if 3 come back,
                // the next reservation is asked for 2.
                oInv.dRequiredQty = Math.min(dQtyRemainingToReserve, dQtyAvailThisRsv);
                oInv.setOrderAttributesFromOrderObjects(oOrder, oLine);
                
                YFSInventoryManager.setDefaultsForOrderInvStruct(oEnv, oInv, oOrder, oLine, oItem);
                
                oInv.sUOM = getUom();
                oInv.sProductClass = getProduct_Class();
                oInv.sSegment = oLine.getSegment();
                oInv.sSegmentType = oLine.getSegment_Type();

                oInv.sTagNumber = getTag_Number();
                
                // The demand type sent to the availability manager is the default one for
                // reservations from the reservation manager of the inventory organization. It is
                // not this record's demand type.
                oInv.sDemandType = INVFactory.getInstance().getReservationManager(oEnv, oInv.sOrganizationCode)
                        .getDefaultDemandTypeForReservation();
                
                oInv.sOLRReference = this.getOrder_Line_Reservation_Key();
                
                YFSAvailabilityManager oAvailMgr =
                    INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode);

                oAvailMgr.reserveItemInventoryForOrderCreate(oEnv, oInv);

                // The manager fills mReservationStruct with the reservations it used. The earliest
                // product availability date among them is kept on this record. The structs are
                // added to the order line's collection, and the line is flagged for
                // performInventoryUpdates.
                if (oInv.mReservationStruct != null)
                {
                    if (oInv.mReservationStruct.values() != null) 
                    {
                        for (Iterator i=oInv.mReservationStruct.values().iterator(); i.hasNext();)
                        {
                            INVReservationStruct oStruct = (INVReservationStruct) i.next();
                            if (!YFCCommon.isVoid(oStruct.tProdAvailDate) &&
                                    (YFCCommon.isVoid(this.getProduct_Availability_Date()) ||
                                            oStruct.tProdAvailDate.before(this.getProduct_Availability_Date()))
                                    )
                                this.setProduct_Availability_Date(oStruct.tProdAvailDate);
                        } 
                    }
                    List colReservationStructs = oLine.getReservationStructCollection();
                    if (colReservationStructs != null)
                        colReservationStructs.addAll(oInv.mReservationStruct.values());
                    else
                        oLine.setReservationStructCollection(new ArrayList(oInv.mReservationStruct.values()));
                    oLine.setAttribute("ReservationUpdatePerformed", "Y");
                }

                if (cat.isDebugEnabled())
                    cat.debug("Reserved " + oInv.dQtyReserved);

                // apply the changes to the base item reservation
                if (blockInventory)
                {
	                INVFactory.getInstance().getInventoryUpdate(oEnv, oInv.getInvItemOrg())
	                        .adjustDemand(oEnv, oInv, 
	                                this.getDemand_Type(),  // caution: use the demand type from the
	                                                        // base reservation and not the formulated one.
	                                oInv.dQtyReserved);
                }
                
                // Counts what the manager reported as reserved, which can be less than
                // dRequiredQty. That is why the loop condition checks dQtyReserved and not the
                // map.
                dQtyReserved += oInv.dQtyReserved;
                
                // drop the reservation if fully consumed, otherwise reduce its remaining qty
                if (dQtyRemainingToReserve >= dQtyAvailThisRsv)
                {
                    _dTotalQtyInReservations -= dQtyAvailThisRsv;
                    itrRsv.remove();
                }
                else
                {
                    _dTotalQtyInReservations -= dQtyRemainingToReserve;
                    entry.setValue(new Double(dQtyAvailThisRsv - dQtyRemainingToReserve));
                }
            }
            
            if (blockInventory) this.setAllocated_Quantity(this.getAllocatedQuantity() + dQtyReserved);
            
            return dQtyReserved;
        }
        finally
        {
            cat.endTimer("consumeReservations");            
        }
    }
    
    /** Checks the CREATE_DEMAND_DETAILS inventory rule of the inventory organization;
     * a failed rule lookup counts as N.
     */
    private boolean isDemandDetailsUpdateRequired(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv){
		
		String sValue = null;
		YFCDataBuf Inbuf = new YFCDataBuf();
		Inbuf.append("EnterpriseCode", oInv.oOrganization.getInventory_Organization_Code());
		try {
			sValue = YFSRuleManager.getSystemRules(oEnv, Inbuf,"INVENTORY","CREATE_DEMAND_DETAILS");
		} catch(YFCException yfcexception) {
			sValue = "N";
		}
		
		return "Y".equalsIgnoreCase(sValue);
	}
    
    /**
     * Raises demand for the outstanding quantity, capped by dQtyRequested when that is zero or
     * more. A negative request means no cap. For example, 10 with 4 allocated and a request of 2
     * allocates 2; with a request of -1 it allocates 6. The result is always added to the
     * allocated quantity, whether or not inventory is blocked.
     */
    private double performStandardAllocations(
            YFSContext oEnv,
            double dQtyRequested, 
            boolean blockInventory,
            Map mapItemPublishDemandData, YFCElement eDemandEventTemplate)
    {
        cat.beginTimer("performStandardAllocations");

        try
        {
        	double dQtyAllocated = 0.0;
        	double dQtyToAllocate = getQuantity() - getAllocatedQuantity();
        	if (dQtyRequested >= 0.0 && dQtyRequested < dQtyToAllocate)
        	    dQtyToAllocate = dQtyRequested;

        	if (cat.isDebugEnabled())
                cat.debug("Quantity to allocate: " + dQtyToAllocate 
                        + ", Quantity requested: " + dQtyRequested);
            
            // draft being confirmed with nothing left to allocate
            if (getOrder().draftBeingConfirmed() && dQtyToAllocate == 0.0)
                return getAllocatedQuantity();
                
            // Nothing to allocate
            if (dQtyToAllocate == 0.0)
                return 0.0;

            YFS_Order_Header oOrder = getOrder();
            YFS_Order_Line oLine = getOrderLine();        

            YFS_Item oItem = getItemDetails(false);

            YFS_INVENTORY_MAIN_STRUCT oInv = getInvMainStruct(oEnv);

            oInv.dRequiredQty = dQtyToAllocate;
            oInv.setOrderAttributesFromOrderObjects(oOrder, oLine);
            
            YFSInventoryManager.setDefaultsForOrderInvStruct(oEnv, oInv, oOrder, oLine, oItem);

            oInv.sUOM = getUom();
            oInv.sProductClass = getProduct_Class();
            
            // handle tag number if needed.
            oInv.sTagNumber = getTag_Number();
            oInv.sSegment = oLine.getSegment();
            oInv.sSegmentType = oLine.getSegment_Type();
            // A new tag object is filled from this reservation's tag attributes, so the demand is
            // recorded against the same tag as the reservation.
            oInv.oTag = YFS_Inventory_Tag.newInstance(oEnv);

            INVFactory.getInstance().
                	getInventoryUpdate(oEnv, oInv.getInvItemOrg())
                	.setTagAttributesOnObject(
		                    oEnv,
		                    this,
		                    (YFCEntity) oInv.oTag,
		                    getItemDetails(false));
                
            oInv.sDemandType = getDemand_Type();
            if(isDemandDetailsUpdateRequired(oEnv, oInv)){
	            oInv.bInsertDemandDetails = true;
            }

            // When the amount is positive it is re-read from oInv.dRequiredQty after the defaults
            // were applied. A negative amount, when more is allocated than the quantity (4 with 6
            // allocated gives -2), passes through as is and lowers demand.
            double dQtyAvailable = dQtyToAllocate;
			if(dQtyToAllocate > 0.00)
			{
				dQtyAvailable = oInv.dRequiredQty;
				if (cat.isDebugEnabled())
	                cat.debug("Quantity available: " + dQtyAvailable);			
			}
            
            // Blocking raises demand, consumes node capacity for the new demand, and records
            // demand publish data in the caller's map. All three use the same quantity, so they
            // stay in step with each other.
            if (blockInventory)
            {
            	INVFactory.getInstance()
		            .getInventoryUpdate(oEnv, oInv.getInvItemOrg())
		            .adjustDemand(oEnv, oInv, oInv.sDemandType, dQtyAvailable);
            	
            	/* Invoke the nodal capacity consumption */
        		performNodeCapacityConsumption(oInv);

        		YFSInventoryManager.getAndPutDemandPublishDataToMapIfNeeded(oEnv, oInv, oInv.oNewDemand,
        				dQtyAvailable, mapItemPublishDemandData, eDemandEventTemplate);            
            
	            // The IBA trigger is checked only for a negative adjustment, a known ship node and
	            // no "Y" on the IgnoreTriggerIBARunRequired attribute.
	            if (YFCDoubleUtils.lessThan(dQtyAvailable, 0.0) &&
	                !YFCCommon.equals(getAttribute("IgnoreTriggerIBARunRequired"), "Y") &&
	                !YFCCommon.isVoid(oInv.sShipNode)) {
	                // If product was negatively consumed, then trigger a run to bring inventory availabilities into positive territory.
	                triggerIBARunRequiredIfNeeded(oEnv, oInv, oInv.sShipNode);
	            }
            }

			dQtyAllocated = dQtyAvailable;
            if (cat.isDebugEnabled())
                cat.debug("After updates, qtyallocated: " + dQtyAllocated);

            this.setAllocated_Quantity(this.getAllocatedQuantity() + dQtyAllocated);
            
            return dQtyAllocated;
        }
        finally
        {
            cat.endTimer("performStandardAllocations");
        }
    }
 
    /**
     * Builds a capacity adjustment from the struct's new demand and required quantity, adds the
     * order line and header keys when a line is loaded, and passes it to the capacity manager. It
     * reads oInv.oNewDemand, so in this class it runs right after adjustDemand in
     * performStandardAllocations.
     */
    public void performNodeCapacityConsumption(YFS_INVENTORY_MAIN_STRUCT oInv) {
    	
    	if(cat.isDebugEnabled()) {
			cat.debug("Performing node capacity updates based on OLR: " + this);
	    }

    	INVNodeCapacityAdjustmentStruct struct = 
    			INVFactory.getInstance().getCapacityManager().getNodeCapacityAdjustmentStruct
    			(oInv, oInv.oNewDemand, (oInv.dRequiredQty), null, false, null);
    
    	YFS_Order_Line line = this.getOrderLine();

    	if (line != null)
    	{
    		struct.setOrderLineKey(line.getOrder_Line_Key());
    		struct.setOrderHeaderKey(line.getOrder_Header_Key());
    	}

    	INVFactory.getInstance().getCapacityManager().handleCapacityAllocation((YFSContext)this.getDBContext(), struct);
    	return;
    }
    
    /**
     * Builds the inventory struct for this item, UOM, product class and node, using the order's
     * enterprise and seller organizations. The availability manager used is that of the seller
     * organization. Each call returns a new struct, so each reservation attempt in
     * consumeReservations starts from clean values.
     */
    public YFS_INVENTORY_MAIN_STRUCT getInvMainStruct(YFSContext oEnv) {
        YFS_Organization oEnterpriseOrg = 
                getOrder().getEnterpriseOrganization(oEnv, false);
        YFS_Organization oSellerOrg = 
            getOrder().getSellerOrganization(oEnv, false);
        
        // use the reservation date if set, otherwise the current DB date
        YTimestamp oResDate = getDBContext().getDBDate();
        if ( ! YFCCommon.isVoid(getReq_Reservation_Date()))
            oResDate = getReq_Reservation_Date();
        
        YFS_INVENTORY_MAIN_STRUCT oInv =
            INVFactory.getInstance().getAvailabilityManager(
                    oEnv, oSellerOrg.getOrganization_Code()).
                    getInvMainStruct(
                            oEnv,
                            getItem_Id(),
                            getUom(),
                            getProduct_Class(),
                            null,
                            null,
                            getNode_Key(),
                            oResDate,
                            oEnterpriseOrg.getOrganization_Code(),
                            oEnterpriseOrg,
                            oSellerOrg.getOrganization_Code(),
                            oSellerOrg); 
        
        /*
         * Only ignore the demand end date when the assume-inf rule is explicitly 'N'
         */
        if ("N".equals(getOrder().getAllocationRule().getAssume_Inf_Inv_After_Lead_Time())) {
        	oInv.bIgnoreDemandEndDate = true;
        }
        
        /* 
         * Unpromised demand is not read for the line.
         */
        oInv.bIgnoreUnpromised = true;
        
        return oInv;
    }
    
    /**
     * Triggers an IBA run for the item and node if IBA is allowed.
     * 
     * @param oEnv
     * @param oInv
     * @param sNode
     */
    private void triggerIBARunRequiredIfNeeded(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv, String sNode) 
    {
    	// The IBA check uses oInv.oItem, but the trigger names the item, UOM, product class and
    	// organization from oInv.oInventoryItem.
    	if (oInv.bUseIBARule && isIBAAllowed(oEnv, oInv.oItem, sNode))
    		OMPFactory.getInstance().getIBATriggerManager().triggerIBARunRequired(
	            oEnv,
	            oInv.oInventoryItem.getOrganization_Code(),
	            oInv.oInventoryItem.getItem_Id(),
	            oInv.oInventoryItem.getUom(),
	            oInv.oInventoryItem.getProduct_Class(),
	            sNode
	    );
    }
    
    /**
     * A null item skips the item check, so only the node flag decides. Otherwise both the item and
     * the node must have their IBA flag equal to "Y".
     */
    private boolean isIBAAllowed(YFSContext oEnv, YFS_Item oItem, String sNodeKey) {
    	if(oItem != null && !YFCCommon.equals(oItem.getIs_IBA_Allowed(),"Y"))
	    {
		    if ( cat.isDebugEnabled() )
		    {
			    cat.debug("Item is not allowed for IBA. ItemID:" + oItem.getItem_Id() + 
	                          " UOM:" + oItem.getUom());
		    }
		    return false;
	    }
	    
	    YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNodeKey);
	    if(!YFCCommon.equals(oNode.getIs_IBA_Allowed(),"Y"))
	    {
		    if (cat.isDebugEnabled())
	            cat.debug("Node "+sNodeKey+" is not allowed for IBA.");
		    return false;	
	    }
	    return true;
    }

    /**
     * Loads the order header by this record's order header key alone; all other lookup criteria
     * are passed as null.
     */
    protected void loadorder() {
    	setOrder(
    			YFSSuperOrderManager.getOrderHeader(
    	                (YFSContext) getDBContext(),
    	                null,
    	                null,
    	                getOrder_Header_Key(),
    	                null,
    	                null
    	    ));
    }
    
    /**
     * Finds the line by key through getOrder(), so the order has to be available first.
     */
    protected void loadorderLine() {
    	setOrderLine(getOrder().getOrderLine(
    			(YFSContext)getDBContext(), getOrder_Line_Key(), 0L, 0L));
    }
    
    private static int compareDates(YTimestamp t1, YTimestamp t2)
    {
        return compareDates(t1, t2, false);
    }

    /**
     * A void timestamp sorts before any set one, and two void timestamps are equal. With
     * bIgnoreTimes only the calendar day is compared, so two times on the same day give 0.
     */
    private static int compareDates(YTimestamp t1, YTimestamp t2, boolean bIgnoreTimes)
    {
        if (YFCCommon.isVoid(t1))
        {
            if (YFCCommon.isVoid(t2))
                return 0;
            else
                return -1;
        }
        else if (YFCCommon.isVoid(t2))
        {
            return 1;
        }
        else if (bIgnoreTimes)
        {
            return t1.getYDate().compareTo(t2.getYDate());
        }

        return t1.compareTo(t2);
    }
    
    /**
     * Shows the allocated quantity in brackets. While it is unset, the plain quantity is shown
     * there instead, so logging never throws.
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("Reservation[");
    	sb.append(" OLK:").append(getOrder_Line_Key());
    	sb.append(" Qty:").append(getQuantity());
    	sb.append("(");
    	if (getAllocated_Quantity() == null)
    	    sb.append(getQuantity());
    	else
    	    sb.append(getAllocatedQuantity());
    	sb.append("alloc)");
    	sb.append(" nd:").append(getNode_Key());
    	sb.append(" date:").append(getReq_Reservation_Date());
    	sb.append(" tag:").append(getTag_Number());
    	sb.append(" demand type:").append(getDemand_Type());
    	sb.append(" rsvs:").append(_colReservations);
    	sb.append("]");
    	return sb.toString();
    }
 	
    
    /**
     * Looks up the demand type record by this record's demand type. If none exists, it builds one
     * in memory that is allocated demand, not promised, with priority 1.0, so callers always get a
     * definition. That default is not saved.
     */
    private void readDemandTypeDefn(boolean bRefresh) {
        if (bRefresh || oDemandType == null) {
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("DEMAND_TYPE", "=", getDemand_Type());

            oDemandType = 
                YFS_Inventory_Demand_TypeDBHome.getInstance().
                selectWithWhere((YFSContext) getDBContext(), qry);

            if (oDemandType == null) {
                // create an object with default values
                oDemandType = YFS_Inventory_Demand_Type.newInstance((YFSContext) getDBContext());
                
                oDemandType.setPromised_Demand("N");
                oDemandType.setAllocated_Demand("Y");
                oDemandType.setPriority(1.0);
            }
        }
    }
    
    public YFS_Inventory_Demand_Type getDemandTypeDefn(boolean bRefresh) {
        readDemandTypeDefn(bRefresh);
        return oDemandType;
    }
    
    /**
     * Set product availability date, but uses lowest date 
     * as priority to set
     */
    public void setProduct_Availability_Date(YDate t) {
        if (YFCCommon.isVoid(t))
            return;
        if (YFCCommon.isVoid(getProduct_Availability_Date()) || t.before(getProduct_Availability_Date()))
            super.setProduct_Availability_Date(t);
    }
    
    public double getTotalQtyInReservations()
    {
        return _dTotalQtyInReservations;
    }

    public void setTotalQtyInReservations(double totalQtyInReservations)
    {
        // Overwrites the running total without touching the ID map, so it can leave the total out
        // of step with the map's sum.
        _dTotalQtyInReservations = totalQtyInReservations;
    }
    
    /**
     * Reloads the definition when none is cached, then treats only a promised-demand flag of "Y"
     * as promised.
     */
    public boolean isPromisedDemand() {
    	if (YFCCommon.isVoid(oDemandType))
    		readDemandTypeDefn(true);
    	// Use the promised demand flag of YFS_Inventory_Demand_Type
    	// to determine whether demand type is promised type
    	if (YFCCommon.equals("Y",oDemandType.getPromised_Demand()))
    			return true;
    	return false;
    }
    
    /**
     * @return Reservation Required Date.
     * If <b>bExternalAvailability</b> is passed as <b>true</b> and ReqReservationDate of a reservation is void
     * then it is defaulted to the current DB Date else <b>getReq_Reservation_Date()</b> is returned.
     */
    public YTimestamp getReq_Reservation_Date(boolean bExternalAvailability) {
    	// Falls back to the current DB date only when bExternalAvailability is true and the
    	// reservation date is void. Otherwise the stored date is returned, even if void.
    	if(bExternalAvailability && YFCCommon.isVoid(getReq_Reservation_Date()))
    		return getDBContext().getDBDate();
    	return getReq_Reservation_Date();
    }
    
}
