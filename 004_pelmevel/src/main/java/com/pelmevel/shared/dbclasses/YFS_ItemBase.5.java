package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCDate;
import java.util.BitSet;

// Paired getters and setters for item container, shipping, safety-factor, availability and
// date attributes. Each getter and setter loads the rest of the record when needed and tracks
// changes through the flag sets.
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize {

    /**
     * Bit i is set once attribute i holds its real value, either read from the record or assigned
     * by a setter. While it is clear on a stored record, accessors call loadRest(). This class
     * uses indices 89 to 118, one per attribute, and the same index is used in both BitSets.
     */
    BitSet loadedFlags = new BitSet(155);

    /**
     * Bit i is set when a setter changes attribute i, so it records modified attributes, not
     * loaded ones. An assignment equal to the current value leaves the bit clear.
     */
    BitSet flags = new BitSet(155);

    /**
     * For a new record this stays null until set, because the lazy load is skipped. For a stored
     * record it holds no real value until bit 89 is loaded.
     */
    protected String invoice_Based_On_Actuals = null;

    /**
     * Gets invoice_Based_On_Actuals
     * invoice_Based_On_Actuals of Item
     */
    @Override
    public String getInvoice_Based_On_Actuals() {
        // For a stored record whose attribute 89 is not loaded yet, the rest of the record is
        // loaded before the field is read. A new record skips this and returns whatever was
        // assigned, or null if nothing was.
        if (!isNewRecord() && !loadedFlags.get(89)) {
            loadRest();
        }
        return invoice_Based_On_Actuals;
    }

    /**
     * Sets invoice_Based_On_Actuals
     * 
     * @param aValue
     */
    @Override
    public void setInvoice_Based_On_Actuals(String aValue) {
        // The setter loads before comparing so that the equality check and the old value in the
        // change event see the record's stored value, not the initial null. Without this, setting
        // a value equal to the stored one would still count as a change.
        if (!isNewRecord() && !loadedFlags.get(89)) {
            loadRest();
        }
        // If the value is equal, the setter returns without setting any flag or firing an event,
        // so setting the same value again is not recorded as a modification.
        if (!equals(this.invoice_Based_On_Actuals, aValue)) {
            String oldValue = this.invoice_Based_On_Actuals;
            this.invoice_Based_On_Actuals = aValue;
            // The modified bit is set together with the loaded bit, so later getters and setters
            // for this attribute do not call loadRest() again.
            flags.set(89);
            loadedFlags.set(89);
            // Listeners register by this property name, not by the field name. Renaming the field
            // does not change the event name.
            propertySupport.firePropertyChange("InvoiceBasedOnActuals", oldValue, this.invoice_Based_On_Actuals);
        }
    }

    protected String is_Shipping_Cntr = null;

    /**
     * Gets is_Shipping_Cntr
     * is_Shipping_Cntr of Item
     */
    @Override
    public String getIs_Shipping_Cntr() {
        if (!isNewRecord() && !loadedFlags.get(90)) {
            loadRest();
        }
        return is_Shipping_Cntr;
    }

    /**
     * Sets is_Shipping_Cntr
     * 
     * @param aValue
     */
    @Override
    public void setIs_Shipping_Cntr(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(90)) {
            loadRest();
        }
        if (!equals(this.is_Shipping_Cntr, aValue)) {
            String oldValue = this.is_Shipping_Cntr;
            this.is_Shipping_Cntr = aValue;
            flags.set(90);
            loadedFlags.set(90);
            propertySupport.firePropertyChange("IsShippingCntr", oldValue, this.is_Shipping_Cntr);
        }
    }

    protected String container_Type = null;

    /**
     * Gets container_Type
     * container_Type of Item
     */
    @Override
    public String getContainer_Type() {
        if (!isNewRecord() && !loadedFlags.get(91)) {
            loadRest();
        }
        return container_Type;
    }

    /**
     * Sets container_Type
     * 
     * @param aValue
     */
    @Override
    public void setContainer_Type(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(91)) {
            loadRest();
        }
        if (!equals(this.container_Type, aValue)) {
            String oldValue = this.container_Type;
            this.container_Type = aValue;
            flags.set(91);
            loadedFlags.set(91);
            propertySupport.firePropertyChange("ContainerType", oldValue, this.container_Type);
        }
    }

    protected String container_Size = null;

    /**
     * Gets container_Size
     * container_Size of Item
     */
    @Override
    public String getContainer_Size() {
        if (!isNewRecord() && !loadedFlags.get(92)) {
            loadRest();
        }
        return container_Size;
    }

    /**
     * Sets container_Size
     * 
     * @param aValue
     */
    @Override
    public void setContainer_Size(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(92)) {
            loadRest();
        }
        if (!equals(this.container_Size, aValue)) {
            String oldValue = this.container_Size;
            this.container_Size = aValue;
            flags.set(92);
            loadedFlags.set(92);
            propertySupport.firePropertyChange("ContainerSize", oldValue, this.container_Size);
        }
    }

    /**
     * Primitive attributes start at 0.0, so on a new record an unset value and an explicit 0.0
     * read the same. A setter call with 0.0 on a new record is a no-op and sets no flag.
     */
    protected double capacity_Volume = 0.0;

    /**
     * Gets capacity_Volume
     * capacity_Volume of Item
     */
    @Override
    public double getCapacity_Volume() {
        if (!isNewRecord() && !loadedFlags.get(93)) {
            loadRest();
        }
        return capacity_Volume;
    }

    /**
     * Sets capacity_Volume
     * 
     * @param aValue
     */
    @Override
    public void setCapacity_Volume(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(93)) {
            loadRest();
        }
        // Values are compared with the inherited equals(double, double). Only a value that differs
        // under that comparison sets the flags and fires the event.
        if (!equals(this.capacity_Volume, aValue)) {
            double oldValue = this.capacity_Volume;
            this.capacity_Volume = aValue;
            flags.set(93);
            loadedFlags.set(93);
            propertySupport.firePropertyChange("CapacityVolume", oldValue, this.capacity_Volume);
        }
    }

    protected String capacity_Volume_Uom = null;

    /**
     * Gets capacity_Volume_Uom
     * capacity_Volume_Uom of Item
     */
    @Override
    public String getCapacity_Volume_Uom() {
        if (!isNewRecord() && !loadedFlags.get(94)) {
            loadRest();
        }
        return capacity_Volume_Uom;
    }

    /**
     * Sets capacity_Volume_Uom
     * 
     * @param aValue
     */
    @Override
    public void setCapacity_Volume_Uom(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(94)) {
            loadRest();
        }
        if (!equals(this.capacity_Volume_Uom, aValue)) {
            String oldValue = this.capacity_Volume_Uom;
            this.capacity_Volume_Uom = aValue;
            flags.set(94);
            loadedFlags.set(94);
            propertySupport.firePropertyChange("CapacityVolumeUom", oldValue, this.capacity_Volume_Uom);
        }
    }

    protected double volume_Allowance = 0.0;

    /**
     * Gets volume_Allowance
     * volume_Allowance of Item
     */
    @Override
    public double getVolume_Allowance() {
        if (!isNewRecord() && !loadedFlags.get(95)) {
            loadRest();
        }
        return volume_Allowance;
    }

    /**
     * Sets volume_Allowance
     * 
     * @param aValue
     */
    @Override
    public void setVolume_Allowance(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(95)) {
            loadRest();
        }
        if (!equals(this.volume_Allowance, aValue)) {
            double oldValue = this.volume_Allowance;
            this.volume_Allowance = aValue;
            flags.set(95);
            loadedFlags.set(95);
            propertySupport.firePropertyChange("VolumeAllowance", oldValue, this.volume_Allowance);
        }
    }

    protected double max_Cntr_Weight = 0.0;

    /**
     * Gets max_Cntr_Weight
     * max_Cntr_Weight of Item
     */
    @Override
    public double getMax_Cntr_Weight() {
        if (!isNewRecord() && !loadedFlags.get(96)) {
            loadRest();
        }
        return max_Cntr_Weight;
    }

    /**
     * Sets max_Cntr_Weight
     * 
     * @param aValue
     */
    @Override
    public void setMax_Cntr_Weight(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(96)) {
            loadRest();
        }
        if (!equals(this.max_Cntr_Weight, aValue)) {
            double oldValue = this.max_Cntr_Weight;
            this.max_Cntr_Weight = aValue;
            flags.set(96);
            loadedFlags.set(96);
            propertySupport.firePropertyChange("MaxCntrWeight", oldValue, this.max_Cntr_Weight);
        }
    }

    protected String max_Cntr_Weight_Uom = null;

    /**
     * Gets max_Cntr_Weight_Uom
     * max_Cntr_Weight_Uom of Item
     */
    @Override
    public String getMax_Cntr_Weight_Uom() {
        if (!isNewRecord() && !loadedFlags.get(97)) {
            loadRest();
        }
        return max_Cntr_Weight_Uom;
    }

    /**
     * Sets max_Cntr_Weight_Uom
     * 
     * @param aValue
     */
    @Override
    public void setMax_Cntr_Weight_Uom(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(97)) {
            loadRest();
        }
        if (!equals(this.max_Cntr_Weight_Uom, aValue)) {
            String oldValue = this.max_Cntr_Weight_Uom;
            this.max_Cntr_Weight_Uom = aValue;
            flags.set(97);
            loadedFlags.set(97);
            propertySupport.firePropertyChange("MaxCntrWeightUom", oldValue, this.max_Cntr_Weight_Uom);
        }
    }

    protected double emptyCntrWeight = 0.0;

    /**
     * Gets emptyCntrWeight
     * emptyCntrWeight of Item
     */
    @Override
    public double getEmptyCntrWeight() {
        if (!isNewRecord() && !loadedFlags.get(98)) {
            loadRest();
        }
        return emptyCntrWeight;
    }

    /**
     * Sets emptyCntrWeight
     * 
     * @param aValue
     */
    @Override
    public void setEmptyCntrWeight(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(98)) {
            loadRest();
        }
        if (!equals(this.emptyCntrWeight, aValue)) {
            double oldValue = this.emptyCntrWeight;
            this.emptyCntrWeight = aValue;
            flags.set(98);
            loadedFlags.set(98);
            propertySupport.firePropertyChange("EmptyCntrWeight", oldValue, this.emptyCntrWeight);
        }
    }

    protected double run_Quantity = 0.0;

    /**
     * Gets run_Quantity
     * run_Quantity of Item
     */
    @Override
    public double getRun_Quantity() {
        if (!isNewRecord() && !loadedFlags.get(99)) {
            loadRest();
        }
        return run_Quantity;
    }

    /**
     * Sets run_Quantity
     * 
     * @param aValue
     */
    @Override
    public void setRun_Quantity(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(99)) {
            loadRest();
        }
        if (!equals(this.run_Quantity, aValue)) {
            double oldValue = this.run_Quantity;
            this.run_Quantity = aValue;
            flags.set(99);
            loadedFlags.set(99);
            propertySupport.firePropertyChange("RunQuantity", oldValue, this.run_Quantity);
        }
    }

    protected String involves_Segment_Change = null;

    /**
     * Gets involves_Segment_Change
     * involves_Segment_Change of Item
     */
    @Override
    public String getInvolves_Segment_Change() {
        if (!isNewRecord() && !loadedFlags.get(100)) {
            loadRest();
        }
        return involves_Segment_Change;
    }

    /**
     * Sets involves_Segment_Change
     * 
     * @param aValue
     */
    @Override
    public void setInvolves_Segment_Change(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(100)) {
            loadRest();
        }
        if (!equals(this.involves_Segment_Change, aValue)) {
            String oldValue = this.involves_Segment_Change;
            this.involves_Segment_Change = aValue;
            flags.set(100);
            loadedFlags.set(100);
            propertySupport.firePropertyChange("InvolvesSegmentChange", oldValue, this.involves_Segment_Change);
        }
    }

    protected double computed_Unit_Cost = 0.0;

    /**
     * Gets computed_Unit_Cost
     * computed_Unit_Cost of Item
     */
    @Override
    public double getComputed_Unit_Cost() {
        if (!isNewRecord() && !loadedFlags.get(101)) {
            loadRest();
        }
        return computed_Unit_Cost;
    }

    /**
     * Sets computed_Unit_Cost
     * 
     * @param aValue
     */
    @Override
    public void setComputed_Unit_Cost(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(101)) {
            loadRest();
        }
        if (!equals(this.computed_Unit_Cost, aValue)) {
            double oldValue = this.computed_Unit_Cost;
            this.computed_Unit_Cost = aValue;
            flags.set(101);
            loadedFlags.set(101);
            propertySupport.firePropertyChange("ComputedUnitCost", oldValue, this.computed_Unit_Cost);
        }
    }

    protected String primary_Supplier = null;

    /**
     * Gets primary_Supplier
     * primary_Supplier of Item
     */
    @Override
    public String getPrimary_Supplier() {
        if (!isNewRecord() && !loadedFlags.get(102)) {
            loadRest();
        }
        return primary_Supplier;
    }

    /**
     * Sets primary_Supplier
     * 
     * @param aValue
     */
    @Override
    public void setPrimary_Supplier(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(102)) {
            loadRest();
        }
        if (!equals(this.primary_Supplier, aValue)) {
            String oldValue = this.primary_Supplier;
            this.primary_Supplier = aValue;
            flags.set(102);
            loadedFlags.set(102);
            propertySupport.firePropertyChange("PrimarySupplier", oldValue, this.primary_Supplier);
        }
    }

    protected String posting_Classification = null;

    /**
     * Gets posting_Classification
     * posting_Classification of Item
     */
    @Override
    public String getPosting_Classification() {
        if (!isNewRecord() && !loadedFlags.get(103)) {
            loadRest();
        }
        return posting_Classification;
    }

    /**
     * Sets posting_Classification
     * 
     * @param aValue
     */
    @Override
    public void setPosting_Classification(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(103)) {
            loadRest();
        }
        if (!equals(this.posting_Classification, aValue)) {
            String oldValue = this.posting_Classification;
            this.posting_Classification = aValue;
            flags.set(103);
            loadedFlags.set(103);
            propertySupport.firePropertyChange("PostingClassification", oldValue, this.posting_Classification);
        }
    }

    protected String assume_Infinite_Inventory = null;

    /**
     * Gets assume_Infinite_Inventory
     * assume_Infinite_Inventory of Item
     */
    @Override
    public String getAssume_Infinite_Inventory() {
        if (!isNewRecord() && !loadedFlags.get(104)) {
            loadRest();
        }
        return assume_Infinite_Inventory;
    }

    /**
     * Sets assume_Infinite_Inventory
     * 
     * @param aValue
     */
    @Override
    public void setAssume_Infinite_Inventory(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(104)) {
            loadRest();
        }
        // Unlike most String attributes here, this one is compared with equalsForNullable.
        // Switching it to equals, or the reverse, changes which assignments count as changes.
        if (!equalsForNullable(this.assume_Infinite_Inventory, aValue)) {
            String oldValue = this.assume_Infinite_Inventory;
            this.assume_Infinite_Inventory = aValue;
            flags.set(104);
            loadedFlags.set(104);
            propertySupport.firePropertyChange("AssumeInfiniteInventory", oldValue, this.assume_Infinite_Inventory);
        }
    }

    /**
     * This is a Double object rather than a double, so null can stand for "no value" separately
     * from 0. The getter can return null.
     */
    protected Double onhand_Safety_Factor_Qty = null;

    /**
     * Gets onhand_Safety_Factor_Qty
     * onhand_Safety_Factor_Qty of Item
     */
    @Override
    public Double getOnhand_Safety_Factor_Qty() {
        if (!isNewRecord() && !loadedFlags.get(105)) {
            loadRest();
        }
        return onhand_Safety_Factor_Qty;
    }

    /**
     * Sets onhand_Safety_Factor_Qty
     * 
     * @param aValue
     */
    @Override
    public void setOnhand_Safety_Factor_Qty(Double aValue) {
        if (!isNewRecord() && !loadedFlags.get(105)) {
            loadRest();
        }
        if (!equals(this.onhand_Safety_Factor_Qty, aValue)) {
            Double oldValue = this.onhand_Safety_Factor_Qty;
            this.onhand_Safety_Factor_Qty = aValue;
            flags.set(105);
            loadedFlags.set(105);
            // The event name spells out "Quantity" in full, unlike the field name. Listeners must
            // use this exact string.
            propertySupport.firePropertyChange("OnhandSafetyFactorQuantity", oldValue, this.onhand_Safety_Factor_Qty);
        }
    }

    /**
     * Sets onhand_Safety_Factor_Qty
     * 
     * @param aValue
     */
    public void setOnhand_Safety_Factor_Qty(double aValue) {
        // This primitive overload always stores a non-null value. Only the Double overload can
        // clear the attribute back to null.
        setOnhand_Safety_Factor_Qty(new Double(aValue));
    }

    protected Double onhand_Safety_Factor_Pct = null;

    /**
     * Gets onhand_Safety_Factor_Pct
     * onhand_Safety_Factor_Pct of Item
     */
    @Override
    public Double getOnhand_Safety_Factor_Pct() {
        if (!isNewRecord() && !loadedFlags.get(106)) {
            loadRest();
        }
        return onhand_Safety_Factor_Pct;
    }

    /**
     * Sets onhand_Safety_Factor_Pct
     * 
     * @param aValue
     */
    @Override
    public void setOnhand_Safety_Factor_Pct(Double aValue) {
        if (!isNewRecord() && !loadedFlags.get(106)) {
            loadRest();
        }
        if (!equals(this.onhand_Safety_Factor_Pct, aValue)) {
            Double oldValue = this.onhand_Safety_Factor_Pct;
            this.onhand_Safety_Factor_Pct = aValue;
            flags.set(106);
            loadedFlags.set(106);
            // The event name says "Percentage", while the field name uses "Pct".
            propertySupport.firePropertyChange("OnhandSafetyFactorPercentage", oldValue, this.onhand_Safety_Factor_Pct);
        }
    }

    /**
     * Sets onhand_Safety_Factor_Pct
     * 
     * @param aValue
     */
    public void setOnhand_Safety_Factor_Pct(double aValue) {
        // Like the quantity overload, this boxes the value and can never set null.
        setOnhand_Safety_Factor_Pct(new Double(aValue));
    }

    protected Double future_Safety_Factor_Pct = null;

    /**
     * Gets future_Safety_Factor_Pct
     * future_Safety_Factor_Pct of Item
     */
    @Override
    public Double getFuture_Safety_Factor_Pct() {
        if (!isNewRecord() && !loadedFlags.get(107)) {
            loadRest();
        }
        return future_Safety_Factor_Pct;
    }

    /**
     * Sets future_Safety_Factor_Pct
     * 
     * @param aValue
     */
    @Override
    public void setFuture_Safety_Factor_Pct(Double aValue) {
        if (!isNewRecord() && !loadedFlags.get(107)) {
            loadRest();
        }
        if (!equals(this.future_Safety_Factor_Pct, aValue)) {
            Double oldValue = this.future_Safety_Factor_Pct;
            this.future_Safety_Factor_Pct = aValue;
            flags.set(107);
            loadedFlags.set(107);
            propertySupport.firePropertyChange("FutureSafetyFactorPercentage", oldValue, this.future_Safety_Factor_Pct);
        }
    }

    /**
     * Sets future_Safety_Factor_Pct
     * 
     * @param aValue
     */
    public void setFuture_Safety_Factor_Pct(double aValue) {
        setFuture_Safety_Factor_Pct(new Double(aValue));
    }

    protected String is_Air_Shipping_Allowed = null;

    /**
     * Gets is_Air_Shipping_Allowed
     * is_Air_Shipping_Allowed of Item
     */
    @Override
    public String getIs_Air_Shipping_Allowed() {
        if (!isNewRecord() && !loadedFlags.get(108)) {
            loadRest();
        }
        return is_Air_Shipping_Allowed;
    }

    /**
     * Sets is_Air_Shipping_Allowed
     * 
     * @param aValue
     */
    @Override
    public void setIs_Air_Shipping_Allowed(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(108)) {
            loadRest();
        }
        // This flag attribute is also compared with equalsForNullable, unlike is_Hazmat below,
        // which uses equals.
        if (!equalsForNullable(this.is_Air_Shipping_Allowed, aValue)) {
            String oldValue = this.is_Air_Shipping_Allowed;
            this.is_Air_Shipping_Allowed = aValue;
            flags.set(108);
            loadedFlags.set(108);
            propertySupport.firePropertyChange("IsAirShippingAllowed", oldValue, this.is_Air_Shipping_Allowed);
        }
    }

    protected String is_Hazmat = null;

    /**
     * Gets is_Hazmat
     * is_Hazmat of Item
     */
    @Override
    public String getIs_Hazmat() {
        if (!isNewRecord() && !loadedFlags.get(109)) {
            loadRest();
        }
        return is_Hazmat;
    }

    /**
     * Sets is_Hazmat
     * 
     * @param aValue
     */
    @Override
    public void setIs_Hazmat(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(109)) {
            loadRest();
        }
        if (!equals(this.is_Hazmat, aValue)) {
            String oldValue = this.is_Hazmat;
            this.is_Hazmat = aValue;
            flags.set(109);
            loadedFlags.set(109);
            propertySupport.firePropertyChange("IsHazmat", oldValue, this.is_Hazmat);
        }
    }

    protected String is_Freezer_Required = null;

    /**
     * Gets is_Freezer_Required
     * is_Freezer_Required of Item
     */
    @Override
    public String getIs_Freezer_Required() {
        if (!isNewRecord() && !loadedFlags.get(110)) {
            loadRest();
        }
        return is_Freezer_Required;
    }

    /**
     * Sets is_Freezer_Required
     * 
     * @param aValue
     */
    @Override
    public void setIs_Freezer_Required(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(110)) {
            loadRest();
        }
        if (!equalsForNullable(this.is_Freezer_Required, aValue)) {
            String oldValue = this.is_Freezer_Required;
            this.is_Freezer_Required = aValue;
            flags.set(110);
            loadedFlags.set(110);
            propertySupport.firePropertyChange("IsFreezerRequired", oldValue, this.is_Freezer_Required);
        }
    }

    protected String is_Forwarding_Allowed = null;

    /**
     * Gets is_Forwarding_Allowed
     * is_Forwarding_Allowed of Item
     */
    @Override
    public String getIs_Forwarding_Allowed() {
        if (!isNewRecord() && !loadedFlags.get(111)) {
            loadRest();
        }
        return is_Forwarding_Allowed;
    }

    /**
     * Sets is_Forwarding_Allowed
     * 
     * @param aValue
     */
    @Override
    public void setIs_Forwarding_Allowed(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(111)) {
            loadRest();
        }
        if (!equalsForNullable(this.is_Forwarding_Allowed, aValue)) {
            String oldValue = this.is_Forwarding_Allowed;
            this.is_Forwarding_Allowed = aValue;
            flags.set(111);
            loadedFlags.set(111);
            propertySupport.firePropertyChange("IsForwardingAllowed", oldValue, this.is_Forwarding_Allowed);
        }
    }

    protected String is_Procurement_Allowed = null;

    /**
     * Gets is_Procurement_Allowed
     * is_Procurement_Allowed of Item
     */
    @Override
    public String getIs_Procurement_Allowed() {
        if (!isNewRecord() && !loadedFlags.get(112)) {
            loadRest();
        }
        return is_Procurement_Allowed;
    }

    /**
     * Sets is_Procurement_Allowed
     * 
     * @param aValue
     */
    @Override
    public void setIs_Procurement_Allowed(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(112)) {
            loadRest();
        }
        if (!equalsForNullable(this.is_Procurement_Allowed, aValue)) {
            String oldValue = this.is_Procurement_Allowed;
            this.is_Procurement_Allowed = aValue;
            flags.set(112);
            loadedFlags.set(112);
            propertySupport.firePropertyChange("IsProcurementAllowed", oldValue, this.is_Procurement_Allowed);
        }
    }

    protected String is_Sold_Separately = null;

    /**
     * Gets is_Sold_Separately
     * is_Sold_Separately of Item
     */
    @Override
    public String getIs_Sold_Separately() {
        if (!isNewRecord() && !loadedFlags.get(113)) {
            loadRest();
        }
        return is_Sold_Separately;
    }

    /**
     * Sets is_Sold_Separately
     * 
     * @param aValue
     */
    @Override
    public void setIs_Sold_Separately(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(113)) {
            loadRest();
        }
        if (!equalsForNullable(this.is_Sold_Separately, aValue)) {
            String oldValue = this.is_Sold_Separately;
            this.is_Sold_Separately = aValue;
            flags.set(113);
            loadedFlags.set(113);
            propertySupport.firePropertyChange("IsSoldSeparately", oldValue, this.is_Sold_Separately);
        }
    }

    /**
     * Dates are held as YDate. Callers that pass a YFCDate go through the overload below, which
     * converts it.
     */
    protected YDate effective_Start_Date = null;

    /**
     * Gets effective_Start_Date
     * effective_Start_Date of Item
     */
    @Override
    public YDate getEffective_Start_Date() {
        if (!isNewRecord() && !loadedFlags.get(114)) {
            loadRest();
        }
        return effective_Start_Date;
    }

    /**
     * Sets effective_Start_Date
     * 
     * @param aValue
     */
    @Override
    public void setEffective_Start_Date(YDate aValue) {
        if (!isNewRecord() && !loadedFlags.get(114)) {
            loadRest();
        }
        if (!equals(this.effective_Start_Date, aValue)) {
            YDate oldValue = this.effective_Start_Date;
            this.effective_Start_Date = aValue;
            flags.set(114);
            loadedFlags.set(114);
            propertySupport.firePropertyChange("EffectiveStartDate", oldValue, this.effective_Start_Date);
        }
    }

    /**
     * Sets effective_Start_Date
     * 
     * @param aValue
     */
    public void setEffective_Start_Date(YFCDate aValue) {
        // The cast makes this call the YDate overload rather than this method, which would
        // otherwise call itself forever. A null YFCDate clears the date through the normal change
        // check.
        if (aValue == null) {
            setEffective_Start_Date((YDate) aValue);
        } else {
            // A non-null value is rebuilt as a YDate from its getTime() millisecond value and then
            // goes through the YDate setter, so flags, loading and the change event work the same
            // as for a YDate argument.
            setEffective_Start_Date(YDate.newDate(aValue.getTime()));
        }
    }

    protected YDate effective_End_Date = null;

    /**
     * Gets effective_End_Date
     * effective_End_Date of Item
     */
    @Override
    public YDate getEffective_End_Date() {
        if (!isNewRecord() && !loadedFlags.get(115)) {
            loadRest();
        }
        return effective_End_Date;
    }

    /**
     * Sets effective_End_Date
     * 
     * @param aValue
     */
    @Override
    public void setEffective_End_Date(YDate aValue) {
        if (!isNewRecord() && !loadedFlags.get(115)) {
            loadRest();
        }
        if (!equals(this.effective_End_Date, aValue)) {
            YDate oldValue = this.effective_End_Date;
            this.effective_End_Date = aValue;
            flags.set(115);
            loadedFlags.set(115);
            propertySupport.firePropertyChange("EffectiveEndDate", oldValue, this.effective_End_Date);
        }
    }

    /**
     * Sets effective_End_Date
     * 
     * @param aValue
     */
    public void setEffective_End_Date(YFCDate aValue) {
        // The YDate cast matters here as well: without it, a null argument would recurse into this
        // overload instead of clearing the end date.
        if (aValue == null) {
            setEffective_End_Date((YDate) aValue);
        } else {
            // The end date is rebuilt from the millisecond value in the same way as the start
            // date.
            setEffective_End_Date(YDate.newDate(aValue.getTime()));
        }
    }

    protected String can_Use_As_Service_Tool = null;

    /**
     * Gets can_Use_As_Service_Tool
     * can_Use_As_Service_Tool of Item
     */
    @Override
    public String getCan_Use_As_Service_Tool() {
        if (!isNewRecord() && !loadedFlags.get(116)) {
            loadRest();
        }
        return can_Use_As_Service_Tool;
    }

    /**
     * Sets can_Use_As_Service_Tool
     * 
     * @param aValue
     */
    @Override
    public void setCan_Use_As_Service_Tool(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(116)) {
            loadRest();
        }
        if (!equals(this.can_Use_As_Service_Tool, aValue)) {
            String oldValue = this.can_Use_As_Service_Tool;
            this.can_Use_As_Service_Tool = aValue;
            flags.set(116);
            loadedFlags.set(116);
            propertySupport.firePropertyChange("CanUseAsServiceTool", oldValue, this.can_Use_As_Service_Tool);
        }
    }

    protected String department = null;

    /**
     * Gets department
     * department of Item
     */
    @Override
    public String getDepartment() {
        if (!isNewRecord() && !loadedFlags.get(117)) {
            loadRest();
        }
        return department;
    }

    /**
     * Sets department
     * 
     * @param aValue
     */
    @Override
    public void setDepartment(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(117)) {
            loadRest();
        }
        // This attribute also uses equalsForNullable for change detection.
        if (!equalsForNullable(this.department, aValue)) {
            String oldValue = this.department;
            this.department = aValue;
            flags.set(117);
            loadedFlags.set(117);
            propertySupport.firePropertyChange("Department", oldValue, this.department);
        }
    }

    protected String item_Class = null;

    /**
     * Gets item_Class
     * item_Class of Item
     */
    @Override
    public String getItem_Class() {
        // Index 118 is used for item_Class, right after department's 117. A new attribute needs an
        // index that no other attribute in either BitSet uses.
        if (!isNewRecord() && !loadedFlags.get(118)) {
            loadRest();
        }
        return item_Class;
    }
}
