/*
 * Models one supply line that orders can be promised against: a total quantity split into
 * hard-assigned and soft-assigned parts, so availability is the quantity minus both. setAttributes
 * and readXML fill it from an XML element and its Tag child, and getPromiseSupplyXML writes it
 * back, keeping only the attributes a template asks for. addDemand and removeDemandQty link
 * demands through YFSInventoryMatchStruct records held both in the demand's list and in this
 * supply's colMatchedDemand, and move quantity into the hard or soft part depending on exactMatch.
 * The assign methods fire property-change events whose old values resetProperty can restore, and
 * canBeCombined decides whether two supplies share every identifying attribute.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.inv.INVConstants;
import com.pelmevel.shared.inv.YFSInventoryMatchStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvAuditSupport;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Mutable and unsynchronized: the quantity fields are changed in place by the assign and match
 * methods and by resetProperty rollbacks, so one instance should not be shared across threads
 * without outside locking.
 */
public class YFSPromiseSupplyImpl implements YFSPromiseSupply, YCPSlvAuditSupport {

    /**
     * Total quantity of the supply; the hard and soft parts below are subtracted from it to get
     * what is still free.
     */
    private double quantity = 0;
    /**
     * Quantity promised to demands that match this supply exactly (same node and matching tag, see
     * exactMatch).
     */
    private double hardAssigned = 0;
    /**
     * Quantity promised to demands that do not match exactly; getAvailableNoSoftQty ignores it.
     */
    private double softAssigned = 0;
    private String tag_Number = null;
    /**
     * Defaults to tracked; when false, isAcrossAllTag and isAcrossAllSegments both return true and
     * writeXML reports an available quantity of 0.
     */
    private boolean trackedSupply = true;
    private boolean acrossAllTag = false;
    private YDate firstShipDate = null;
    private YDate lastShipDate = null;
    private String organization_Code = null;
    private String shipnode_Key = null;
    private String segment = "";
    private String segment_Type = "";
    private YFS_Inventory_Tag tag = null;
    private boolean isUnplannedSupply = false;
    /**
     * Event source for the assign methods; listeners get old/new Double values that can later be
     * passed to resetProperty to undo a change.
     */
    private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
    private String itemID = "";
    private String uom = "";
    private String product_class = "";


    private String orderLineReference = "";
    private String demandType = "";
    /**
     * Raw list of YFSInventoryMatchStruct records, one per addDemand call that allocated
     * something, each also stored in the matched demand's own list.
     */
    private List colMatchedDemand = new ArrayList();
    private boolean againstReservation = false;
    private String orderLineRes = "";
    private String reservationID = "";
    private boolean procurementPlacedSupply = false;
    private YTimestamp requestedReservationDate = null;
    /**
     * Explicit capacity reservation date; while null, getCapacityReservationDate derives one from
     * the requested reservation date or the first ship date.
     */
    private YDate dateCapacityReservation = null;
    /**
     * Explicit capacity end timestamp; while null, getCapacityReservationEndSlot builds one from
     * the derived reservation date.
     */
    private YTimestamp tsCapacityReservationEndTime = null;
    private boolean isNotPreReserved = false;

	/**
	 * Compared in canBeCombined, so supplies with different group keys are never merged.
	 */
	private String sConsolidationGroupKey = "";
	private String sSavedOrgCode = "";
	
    /**
     * Same name is used as the XML attribute both when reading in setAttributes and when writing
     * in writeXML.
     */
    private static final String CAPACITY_RESERVATION_END_TIME_STAMP =
        "CapacityReservationEndTimeStamp";

    public YFSPromiseSupplyImpl() {}
    /**
     * Clears both assigned parts without firing events and without touching colMatchedDemand, so
     * existing match records still name quantities that are no longer counted.
     */
    public void resetAllQty () {
        hardAssigned = 0.0;
        softAssigned = 0.0;
    }

    /**
     * No clamping: with quantity 10, hard 3 and soft 2 this gives 5, and if the assigned parts
     * exceed the quantity the result is negative.
     */
    public double getAvailableQty () {
        return quantity - hardAssigned - softAssigned;
    }

    /**
     * Counts only hard assignments, so the example quantity 10, hard 3, soft 2 gives 7.
     */
    public double getAvailableNoSoftQty () {
        return quantity - hardAssigned;
    }

    /**
     * The old value is rebuilt as new minus qty; with qty 0 old and new Doubles are equal and
     * PropertyChangeSupport fires no event.
     */
    public void assignSoftQty (double qty) {
        softAssigned += qty;
        propSupport.firePropertyChange("softAssigned", 
                                       new Double(softAssigned - qty),
                                       new Double(softAssigned));
    }

    public void assignHardQty (double qty) {
        hardAssigned += qty;
        propSupport.firePropertyChange("hardAssigned",
                                       new Double(hardAssigned - qty),
                                       new Double(hardAssigned));
    }

    /**
     * Fires the hard event first and then the soft one; the old soft value is rebuilt as the new
     * value plus qty, e.g. soft 5 moving 2 reports 5 to 3.
     */
    public void moveSoftQtyToHardQty (double qty) {
        softAssigned -= qty;
        hardAssigned += qty;
        propSupport.firePropertyChange("hardAssigned",
                                       new Double(hardAssigned - qty),
                                       new Double(hardAssigned));
        propSupport.firePropertyChange("softAssigned", 
                                       new Double(softAssigned + qty),
                                       new Double(softAssigned));
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propSupport.addPropertyChangeListener(listener);
    }

    /**
     * Rollback hook for the events above: oldValue must be a Double, as the events deliver it, and
     * any name other than hardAssigned or softAssigned is ignored.
     */
    public void resetProperty (String sPropertyName, Object oldValue) {
        if (YFCCommon.equals(sPropertyName, "hardAssigned")) {
            hardAssigned = ((Double)oldValue).doubleValue();
        } else if (YFCCommon.equals(sPropertyName, "softAssigned")) {
            softAssigned = ((Double)oldValue).doubleValue();
        }
    }

    /**
     * Untracked supply is treated as usable for every tag whatever the stored flag says.
     */
    public boolean isAcrossAllTag() {
        if (!isTrackedSupply()) 	return true;
        return acrossAllTag;
    }

    public void setAcrossAllTag(boolean acrossAllTag) {
        this.acrossAllTag = acrossAllTag;
    }

    public YDate getFirstShipDate() {
        return firstShipDate;
    }

    public void setFirstShipDate(YDate firstShipDate) {
        this.firstShipDate = firstShipDate;
    }

    public double getHardAssigned() {
        return hardAssigned;
    }

    public void setHardAssigned(double hardAssigned) {
        this.hardAssigned = hardAssigned;
    }

    public YDate getLastShipDate() {
        return lastShipDate;
    }
    
    /**
     * Alias of getLastShipDate; canBeCombined compares supplies through this name.
     */
    public YDate getShip_By_Date() {
        return lastShipDate;
    }

    public void setLastShipDate(YDate lastShipDate) {
        this.lastShipDate = lastShipDate;
    }

    public String getTag_Number() {
        return tag_Number;
    }

    public String getOrganization_Code() {
        return organization_Code;
    }

    public void setOrganization_Code(String organization_Code) {
        this.organization_Code = organization_Code;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getShipnode_Key() {
        return shipnode_Key;
    }
    
    public void setShipnode_Key(String shipnode_Key) {
        this.shipnode_Key = shipnode_Key;
    }


    public double getSoftAssigned() {
        return softAssigned;
    }

    public void setSoftAssigned(double softAssigned) {
        this.softAssigned = softAssigned;
    }

    public boolean isTrackedSupply() {
        return trackedSupply;
    }


    public void setTrackedSupply(boolean trackedSupply) {
        this.trackedSupply = trackedSupply;
    }

    /**
     * Reads this supply from the XML element's attributes and its Tag child.
     * @param element The XML element
     */
    public YFSPromiseSupply readXML(YFCElement element) {
        // Attributes are applied before the Tag child; a new tag is created only when a Tag child
        // exists, otherwise any tag already set stays in place.
        setAttributes(element);
        //Parse out the children
        YFCElement tagElement = element.getChildElement("Tag");
        if (tagElement != null) {
            tag = YFS_Inventory_Tag.newInstance(null);
            tag.setAttributes(tagElement);
        }

        // Returns this instance so the call can be chained after construction.
        return this;
    }

    /**
     * Each attribute overwrites its field only when present on the element, so absent attributes
     * keep their current values; string attributes that read as null are stored as a single space.
     */
    public void setAttributes(YFCElement element) {
        //Parse out the attributes
        if (element.hasAttribute("ShipNode")) {
            String shipNode = element.getAttribute("ShipNode");
            shipNode = shipNode == null? " ":shipNode;
            setShipnode_Key(shipNode);
        }

        if (element.hasAttribute("OrganizationCode")) {
            String organizationCode =
                element.getAttribute("OrganizationCode");
            organizationCode =
                    organizationCode == null? " ":organizationCode;
            setOrganization_Code(organizationCode);
        }

        if (element.hasAttribute("Quantity")) {
            double quantity = element.getDoubleAttribute("Quantity");
            setQuantity(quantity);
        }

        // Only the soft part is read from XML; the hard-assigned amount keeps whatever value it
        // already has.
        if (element.hasAttribute("SoftAssignedQty")) {
            double softAssignedQty =
                element.getDoubleAttribute("SoftAssignedQty");
            setSoftAssigned(softAssignedQty);
        }

        // Setting Track to false here also changes isAcrossAllTag, isAcrossAllSegments and the
        // AvailableQuantity that is written out.
        if (element.hasAttribute("Track")) {
            setTrackedSupply(element.getBooleanAttribute("Track"));
        }

        if (element.hasAttribute("IsUnplannedSupply")) {
            setUnplannedSupply(element.
                    getBooleanAttribute("IsUnplannedSupply"));
        }

        if (element.hasAttribute("AcrossAllTag")) {
            setAcrossAllTag(element.
                    getBooleanAttribute( "AcrossAllTag"));
        }


        if (element.hasAttribute("FirstShipDate")) {
            YDate firstShipDate =
                    element.getYDateAttribute("FirstShipDate");
            setFirstShipDate(firstShipDate);
        }

        if (element.hasAttribute("LastShipDate")) {
            YDate lastShipDate =
                    element.getYDateAttribute("LastShipDate");
            setLastShipDate(lastShipDate);
        }
        if (element.hasAttribute("SegmentType")) {
            String segmentType =
                element.getAttribute("SegmentType");
            segmentType = segmentType == null? " ": segmentType;
            setSegment_Type(segmentType);
        }
        if (element.hasAttribute("Segment")) {
            String segment = element.getAttribute("Segment");
            segment = segment == null? " ":segment;
            setSegment(segment);
        }

        if (element.hasAttribute("OrderLineReference")) {
            String orderLineReference =
                element.getAttribute("OrderLineReference");
            orderLineReference =
                    orderLineReference == null? " ": orderLineReference;
            setOrderLineReference(orderLineReference);
        }
        if (element.hasAttribute("DemandType")) {
            String demandType =
                element.getAttribute("DemandType");
            demandType = demandType == null? " ": demandType;
            setDemandType(demandType);
        }
        if (element.hasAttribute("OrderLineReservationKey")) {
        	String orderLineReservationKey = element.getAttribute("OrderLineReservationKey");
        	orderLineReservationKey = orderLineReservationKey == null ? " " : orderLineReservationKey;
        	setOrderLineResKey(orderLineReservationKey);
        }
        if(element.hasAttribute("ConsolidationGroupKey"))
        {
        	String consolidationGroupKey = element.getAttribute("ConsolidationGroupKey");
        	consolidationGroupKey = consolidationGroupKey == null ? " " : consolidationGroupKey;
        	setConsolidationGroupKey(consolidationGroupKey);        	
        }
        if (element.hasAttribute("ItemID")) {
            String itemId =
                element.getAttribute("ItemID");
            itemId = itemId == null? " ": itemId;
            setItemID(itemId);
        }
        if (element.hasAttribute("UOM")) {
            String uom =
                element.getAttribute("UOM");
            uom = uom == null? " ": uom;
            setUom(uom);
        }
        if (element.hasAttribute("ProductClass")) {
            String productClass =
                element.getAttribute("ProductClass");
            productClass = productClass == null? " ": productClass;
            setProduct_Class(productClass);
        }
        if (element.hasAttribute("ReservationID")) {
            String reservationId =
                element.getAttribute("ReservationID");
            reservationId = reservationId == null? " ":reservationId;
            setReservationID(reservationId);
        }
        // A void timestamp is skipped, so an earlier requested reservation date survives an empty
        // attribute.
        if (element.hasAttribute("RequestedReservationDate")) {
            YTimestamp requestedReservationDate =
                element.getYTimestampAttribute("RequestedReservationDate");
            if (!YFCCommon.isVoid(requestedReservationDate)) {
                setRequestedReservationDate(requestedReservationDate);
            }
        }
        // Same rule for the tag number: a void value leaves the stored one alone.
        if (element.hasAttribute("TagNumber")) {
            String tagNumber = element.getAttribute("TagNumber");
            if (!YFCCommon.isVoid(tagNumber)) {
                setTag_Number(tagNumber);
            }
        }
        // Unlike the checks above, these two are assigned on every call, so a previous override is
        // replaced by whatever the element yields; when that is null the getters go back to their
        // derived values.
        setCapacityReservationDate(element.
                getYDateAttribute("CapacityReservationDate"));
        setCapacityReservationEndSlot(element.
                getYTimestampAttributeBlindly(CAPACITY_RESERVATION_END_TIME_STAMP));

    }


    public String getSegment() {
        return segment;
    }

    public String getSegment_Type() {
        return segment_Type;
    }

    public void setSegment(String segmentName) {
        this.segment = segmentName;
    }

    public void setSegment_Type(String segmentTypeName) {
        this.segment_Type = segmentTypeName;
    }

    /**
     * Get my Tag
     */
    public YFS_Inventory_Tag getTag() {
        return tag;
    }

    public void setTag(YFS_Inventory_Tag tag) {
        this.tag = tag;
    }

    /**
     * Uses Supply as the root element name.
     */
    public YFCElement getPromiseSupplyXML (YFCDocument doc, YFCElement template) {
        return getPromiseSupplyXML(doc, template, "Supply");
    }

    /**
     * Builds the root element, writes the attributes, then the tag: with no template the tag is
     * always appended when present; with a template it is appended once for each Tag child the
     * template has, using that child as the tag's own template.
     */
    public YFCElement getPromiseSupplyXML (YFCDocument doc, YFCElement template,
                                            String sRootName) {
        YFCElement retVal = (YFCElement) doc.createElement(sRootName);
        getMyXML(retVal, template);

        if (template == null) {
            getTagXML(retVal, null);
        } else {
            for (Iterator iterator = template.getChildren();
                iterator.hasNext(); ) {
                YFCElement tmpNode = (YFCElement) iterator.next();
                String tagName = tmpNode.getTagName();
                if ("Tag".equals(tagName)) {
                    getTagXML(retVal, tmpNode);
                }
            }
        }

        return retVal;
    }

    /**
     * Protected so subclasses can add to the element; here it writes the attributes with no group
     * element.
     */
    protected void getMyXML(YFCElement retVal, YFCElement template) {

        writeXML(retVal, null, template);

        if (template != null) {
            Iterator iterator = template.getChildren();
            while(iterator.hasNext()){
                YFCElement tmpNode = (YFCElement) iterator.next();
                tmpNode.getTagName();
            }
        }

    }

    /**
     * Nothing is written when there is no tag object; the tag builds its element in the same owner
     * document so it can be appended directly.
     */
    protected void getTagXML(YFCElement retVal, YFCElement template) {
        if (getTag() == null) {
            return;
        }

        YFCElement child =
            getTag().getXML(retVal.getOwnerDocument(), template, "Tag");
        retVal.appendChild(child);
    }

    /**
     * A null template or one with no attributes means every attribute is written; otherwise only
     * those the template names are written.
     */
    private void writeXML (YFCElement element, String groupName,
                    YFCElement template) {
        boolean includeAll = false;
        Map amap = null;
        amap = template == null ? null : template.getAttributes();

        if (amap == null || amap.size() == 0) {
            includeAll = true;
        }

        YFCElement retVal = element;
        if (groupName != null) {
            retVal = (YFCElement) element.getOwnerDocument().
                createElement(groupName);
            element.appendChild(retVal);
            element = retVal;
        } else {
            if (includeAll || (template.hasAttribute("OrganizationCode"))) {
                element.setAttribute("OrganizationCode", getOrganization_Code());
            }

            if (includeAll || (template.hasAttribute("ShipNode"))) {
                element.setAttribute("ShipNode", getShipnode_Key());
            }

            if (includeAll || (template.hasAttribute("AvailableQuantity"))) {
                // Untracked supply always reports zero available, whatever quantity it holds.
                if (isTrackedSupply()) {
                    element.setQtyAttribute("AvailableQuantity", getAvailableQty());
                } else {
                    element.setQtyAttribute("AvailableQuantity", 0.0);
                }
            }

            if (includeAll || (template.hasAttribute("LastShipDate"))) {
                element.setAttribute("LastShipDate", getLastShipDate());
            }

            if (includeAll || (template.hasAttribute("FirstShipDate"))) {
                element.setAttribute("FirstShipDate", getFirstShipDate());
            }

            if (includeAll || (template.hasAttribute("OrganizationCode"))) {
                element.setAttribute("OrganizationCode", getOrganization_Code());
            }

            if (includeAll || (template.hasAttribute("AcrossAllTag"))) {
                element.setAttribute("AcrossAllTag", (isAcrossAllTag()));
            }

            if (includeAll || (template.hasAttribute("Track"))) {
                element.setAttribute("Track", isTrackedSupply());
            }

            if (includeAll || (template.hasAttribute("OrderLineReference"))) {
                element.setAttribute("OrderLineReference", getOrderLineReference());
            }
            if (includeAll || (template.hasAttribute("DemandType"))) {
                element.setAttribute("DemandType", getDemandType());
            }
            if (includeAll || (template.hasAttribute("OrderLineReservationKey"))) {
            	element.setAttribute("OrderLineReservationKey", getOrderLineResKey());
            }
            if (includeAll || (template.hasAttribute("ConsolidationGroupKey"))) {
            	element.setAttribute("ConsolidationGroupKey", getConsolidationGroupKey());
            }

            if (includeAll || (template.hasAttribute("Quantity"))) {
                element.setAttribute("Quantity", getQuantity());
            }
            if (includeAll || (template.hasAttribute("ItemID"))) {
                element.setAttribute("ItemID", getItemID());
            }
            if (includeAll || (template.hasAttribute("UOM"))) {
                element.setAttribute("UOM", getUom());
            }
            if (includeAll || (template.hasAttribute("ProductClass"))) {
                element.setAttribute("ProductClass", getProduct_Class());
            }
            if (includeAll || (template.hasAttribute("ReservationID"))) {
                element.setAttribute("ReservationID", getReservationID());
            }
            if (includeAll || (template.hasAttribute("RequestedReservationDate"))) {
                element.setAttribute("RequestedReservationDate",
                                     getRequestedReservationDate());
            }
            if (includeAll || (template.hasAttribute("TagNumber"))) {
                // The tag object's number takes precedence over the tag_Number field, which is
                // written only when no tag is set.
                if (!YFCCommon.isVoid(tag)) {
                    element.setAttribute("TagNumber", tag.getTag_Number());
                } else {
                    element.setAttribute("TagNumber", getTag_Number());
                }
            }

            // Writes the derived date when no explicit one was set, so the output can hold a date
            // that was never read in.
            if(includeAll || (template.hasAttribute("CapacityReservationDate"))) {
                element.setAttribute("CapacityReservationDate", getCapacityReservationDate());
            }

            // Likewise writes the derived end slot when none was set explicitly.
            if(includeAll || (template.hasAttribute(CAPACITY_RESERVATION_END_TIME_STAMP))) {
                element.setAttribute(CAPACITY_RESERVATION_END_TIME_STAMP, getCapacityReservationEndSlot());
            }
        }
    }

    /** 
    * Returns Current Soft Assigned quantity
    * 
    * @return double
    */
    public double getSoftAssignedQty() {
        return softAssigned;
    }

    /**
    * Returns Current Hard Assigned quantity
    * 
    * @return double
    */
    public double getHardAssignedQty() { 
        return hardAssigned;
    }

    public boolean isUnplannedSupply() {
        return isUnplannedSupply;
    }

    public void setUnplannedSupply(boolean isUnplannedSupply) {
        this.isUnplannedSupply = isUnplannedSupply;
    }

    /**
     * True when the first ship date is on or before now; equal dates count as on hand.
     */
    public boolean isOnhandSupply(YDate now) {
      return !getFirstShipDate().after(now);
   }

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}
       public String getOrderLineReference() {
        return orderLineReference;
    }

    public void setOrderLineReference(String orderLineReferrence) {
        this.orderLineReference = orderLineReferrence;
    }

    public String getDemandType() {
        return demandType;
    }

    public void setDemandType (String sDemandType) {
        this.demandType = sDemandType;
    }

	public String getProduct_Class() {
		return product_class;
	}

	public void setProduct_Class(String product_class) {
		this.product_class = product_class;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}
    /**
     * Allocates min(remaining, available), with negative remaining treated as 0: available 5 and
     * remaining 8 allocates 5, while remaining -2 returns 0 and records nothing.
     */
    public double addDemand (YFSContext oEnv, YFS_Inventory_Demand oDemand) {
        double dAvailable = getAvailableQty();
        double dToAllocate = oDemand.getRemainingQty() ;
        if (dToAllocate < 0) dToAllocate = 0;
        if (dToAllocate > dAvailable) dToAllocate = dAvailable;
        if (dToAllocate <= 0) return dToAllocate;
	
        // One record is shared by the demand's list and this supply's list, so removeDemandQty can
        // drop the same object from both.
        YFSInventoryMatchStruct oMatch = new YFSInventoryMatchStruct();
        oMatch.oMatchedSupply = this;
        oMatch.oMatchedDemand = oDemand;
        oMatch.dQuantity = dToAllocate;
        oDemand.getColMatchedSupply().add(oMatch);
        // The demand's allocated total grows here, and each call adds a new record even for a
        // demand already matched.
        oDemand.setAllocatedQty(oDemand.getAllocatedQty()+ dToAllocate);
        colMatchedDemand.add(oMatch);
        // Fields are changed directly, so unlike assignHardQty and assignSoftQty no
        // property-change event is fired.
        if (exactMatch(oDemand)) hardAssigned += dToAllocate;
        else softAssigned += dToAllocate;
        return dToAllocate;
    }

    /**
     * Needs the same ship node and a non-null tag whose filter accepts the demand's tag; a supply
     * with no tag never matches exactly, so its allocations go to the soft part.
     */
    public boolean exactMatch (YFS_Inventory_Demand oDemand) {
        //In the same shipnode and the tag matches
        if(YFCCommon.equals(getShipnode_Key(), oDemand.getShipnode_Key())
                && tag != null
                && tag.matchesFilterCriteria(oDemand.getTag())) { 
            return true;
        }

        return false;
    }


    /**
     *
     * @param oEnv 
     * @param oMatchRecord - The match record to reduce and, once empty, remove.
     * @param dQuantity the quantity
     * @return the quantity actually removed
     */
    public double removeDemandQty (YFSContext oEnv, 
                                    YFSInventoryMatchStruct oMatchRecord, 
                                    double dQuantity) {
        // Never removes more than the record holds: a record of 4 and a request of 6 removes 4.
        if(YFCDoubleUtils.greaterThan(dQuantity, oMatchRecord.dQuantity)) {
            dQuantity = oMatchRecord.dQuantity;
        }

        oMatchRecord.dQuantity -= dQuantity;
        YFS_Inventory_Demand oDemand = oMatchRecord.oMatchedDemand;
        // Uses a tolerant comparison so a rounding remainder still counts as empty; the record
        // always leaves the demand's list, but leaves this supply's list only when the demand is
        // not a test run.
        if (YFCDoubleUtils.lessThanEqualTo(oMatchRecord.dQuantity, 0.0)) {
            oDemand.getColMatchedSupply().remove(oMatchRecord); 
            if(!oDemand.isTestRun())
            	colMatchedDemand.remove(oMatchRecord);
        }

        // exactMatch is checked again here, so node and tag must be the same as when the demand
        // was added for the quantity to come back out of the same part; the demand's allocated
        // quantity is left unchanged.
        if (exactMatch(oDemand)) hardAssigned -= dQuantity;
        else softAssigned -= dQuantity;
        return dQuantity;
    }

   /**
    * Returns the live list, so callers that change it change this supply's match records.
    */
   public List getColMatchedDemand() {
      return colMatchedDemand;
   }

    
   /**
    * Only untracked supply counts as spanning all segments.
    */
   public boolean isAcrossAllSegments() {
        if (!trackedSupply) return true;
        
        return false;
   }

   public boolean isReservation() {
       return againstReservation;
   }
   public void setAgainstReservation (boolean againstReservation) {
       this.againstReservation = againstReservation;
   }

   /**
    * Debug text; AvailQty uses getAvailableQty, so untracked supply shows its real free quantity
    * here, unlike the XML output.
    */
   public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append ("PromiseSupply[");
        sb.append(" ItemID:").append(getItemID());
        sb.append(" UOM:").append(getUom());
        sb.append(" PC:").append(getProduct_Class());
        
        sb.append(" OrgCode:").append(getOrganization_Code());
        sb.append(" Node:").append(getShipnode_Key());
        sb.append(" Qty:").append(getQuantity());
        sb.append(" AvailQty:").append(getAvailableQty());
        sb.append(" FirstShipDate:").append(getFirstShipDate());
        sb.append(" LastShipDate:").append(getLastShipDate());
        sb.append(" TagNumber:").append(getTag_Number());
        sb.append(" Segment:").append(getSegment());
        sb.append(" SegmentType:").append(getSegment_Type());
        sb.append(" OrderLineReference:").append(getOrderLineReference());
        sb.append(" DemandType:").append(getDemandType());
        sb.append(" AcrossAllTag:").append(isAcrossAllTag());
        sb.append("]");
        return sb.toString();
    
    }
   /**
    * @return the orderLineRes
    */
   public String getOrderLineResKey () {
       return orderLineRes;
   }
   /**
    * @param orderLineRes the orderLineRes to set
    */
   public void setOrderLineResKey (String orderLineRes) {
       this.orderLineRes = orderLineRes;
   }

   public boolean isProcurementPlacedSupply() {
    return procurementPlacedSupply;
   }

   public void setProcurementPlacedSupply(boolean procurementPlacedSupply) {
      this.procurementPlacedSupply = procurementPlacedSupply;
   }

	/**
	 * This method returns true if the two promise supplies can be combined.
	 *  
	 * @param oOtherSupply
	 * @param bIgnoreOrderLineReference
	 */
	public boolean canBeCombined(YFSPromiseSupplyImpl oOtherSupply, boolean bIgnoreOrderLineReference) {
		// A supply never combines with itself; after that every compared field must be equal, and
		// the order-line reference is skipped only when the flag is true.
		if(this == oOtherSupply)
			return false;
		if(!YFCUtils.equals(getConsolidationGroupKey(),oOtherSupply.getConsolidationGroupKey()))
			return false;
		if(!bIgnoreOrderLineReference && !YFCUtils.equals(getOrderLineReference(), oOtherSupply.getOrderLineReference()))
			return false;
		if(!YFCDateUtils.EQ(getShip_By_Date(),oOtherSupply.getShip_By_Date(), false))
			return false;
		if(!YFCDateUtils.EQ(getFirstShipDate(),oOtherSupply.getFirstShipDate(), false))
			return false;
		if(!YFCUtils.equals(getShipnode_Key(),oOtherSupply.getShipnode_Key()))
				return false;
		if(!YFCUtils.equals(getOrganization_Code(),oOtherSupply.getOrganization_Code()))
			return false;
		if(!YFCUtils.equals(getItemID(),oOtherSupply.getItemID()))
			return false;
		if(!YFCUtils.equals(getUom(), oOtherSupply.getUom()))
			return false;
		if(!YFCUtils.equals(getProduct_Class(),oOtherSupply.getProduct_Class()))
			return false;
		// Tags must both be null or both present with equal tag numbers; the separate tag_Number
		// field and the quantities are not compared.
		if((getTag() == null && oOtherSupply.getTag() != null) || (getTag() != null && oOtherSupply.getTag() == null) )
			return false;
		if((getTag() != null && oOtherSupply.getTag() != null)  && 
           (!YFCUtils.equals(getTag().
                   getTag_Number(), oOtherSupply.getTag().getTag_Number()))){
			return false;
		}
		
		return true;
	}
	public String getConsolidationGroupKey() {
		return sConsolidationGroupKey;
	}
	public void setConsolidationGroupKey(String sConsolidationGroupKey) {
		this.sConsolidationGroupKey = sConsolidationGroupKey;
	}
    public String getReservationID() {
        return reservationID;
    }

    public void setReservationID(String reservationID) {
        this.reservationID = reservationID;
    }

    public YTimestamp getRequestedReservationDate() {
        return requestedReservationDate;
    }

    public void setRequestedReservationDate(YTimestamp requestedReservationDate) {
        this.requestedReservationDate = requestedReservationDate;
    }

    public void setTag_Number(String tag_Number) {
        this.tag_Number = tag_Number;
    }


	/**
	 * Only stored and returned here; nothing else in this code reads it.
	 */
	public void setSavedOrganizationCode(String savedOrgCode) {
		this.sSavedOrgCode = savedOrgCode;
	}

	public String getSavedOrganizationCode() {
		return sSavedOrgCode;
	}

    public void setIsNotPreReserved(boolean bLineStatus) {
		this.isNotPreReserved = bLineStatus;
    }

    public boolean isNotPreReserved() {
		return isNotPreReserved;
    }

    /**
     * Fallback order is explicit date, then the date part of the requested reservation timestamp,
     * then the first ship date; e.g. with no explicit date and no requested date it returns the
     * first ship date.
     */
    public YDate getCapacityReservationDate() {
        if(null == dateCapacityReservation ) {
            return (getRequestedReservationDate() != null ?
                    getRequestedReservationDate().getYDate() :
                    getFirstShipDate());
        }
        else {
            return dateCapacityReservation;
        }
    }

    public void setCapacityReservationDate(YDate date) {
        dateCapacityReservation = date;
    }

    public void setCapacityReservationEndSlot(YTimestamp tsEndTime) {
        tsCapacityReservationEndTime = tsEndTime;
    }

    /**
     * Without an explicit end slot it combines the derived reservation date with the node-capacity
     * end time constant; if that date is null it tries the requested reservation timestamp and
     * then the first ship date.
     */
    public YTimestamp getCapacityReservationEndSlot() {
        if(null == tsCapacityReservationEndTime) {
            YTimestamp ts = null;
            if(null != getCapacityReservationDate()) {
                ts = YTimestamp.newTimestamp(getCapacityReservationDate(), INVConstants.INV_INVENTORY_NODE_CAPACITY_END_TIME);
            }
            if(null == ts) {
                ts = getRequestedReservationDate();
            }
            if(null == ts) {
                ts = YTimestamp.newTimestamp(getFirstShipDate(), INVConstants.INV_INVENTORY_NODE_CAPACITY_END_TIME);
            }
            return ts;
        }
        else {
            return tsCapacityReservationEndTime;
        }
    }

   
	
	/**
	 * Only stored and returned; getAvailableQty and the matching methods do not subtract it.
	 */
	private double safetyQty=0;
    /**
	 * @param safetyQty the safetyQty to set
	 */
	public void setSafetyQty(double safetyQty)
	{
		this.safetyQty = safetyQty;
	}
	/**
	 * @return the safetyQty
	 */
	public double getSafetyQty()
	{
		return safetyQty;
	}
}
