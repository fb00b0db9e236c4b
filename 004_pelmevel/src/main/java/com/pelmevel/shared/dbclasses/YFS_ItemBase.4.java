package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.dblayer.YFCEntity;
import java.util.BitSet;

/**
 * Item entity base whose columns are exposed as lazily loaded properties. Each property owns one
 * bit index, used in both loadedFlags and flags; the indices in this part run from 59 to 88. They
 * must stay unique, because two properties sharing a bit would mark each other as loaded or
 * changed.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize 
{

/******************* PROPERTY IsStandaloneService ***********************/

    protected String is_Standalone_Service = null;

    /**
     * Every setter below follows this pattern. First it loads the stored row if needed. Then it
     * assigns, marks and notifies only when the value actually differs. Bit 59 belongs to this
     * property. On an existing record a set can call loadRest before any assignment, so setting a
     * value can cost the same load as reading one.
     */
    @Override
    public void setIs_Standalone_Service(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(59)) { loadRest(); }

        // This runs after the lazy load, so the comparison is against the stored value rather than
        // the null initializer. Otherwise setting an unchanged value on an existing record would
        // look like a change and mark the property as changed.
        if (!equals(is_Standalone_Service, aValue)) 
        {
            // This is captured before the assignment so listeners receive the previous value, not
            // the new one twice.
            String oldValue = is_Standalone_Service;
            is_Standalone_Service = aValue;
            // This marks the property as changed. An equal value never reaches this line, so a set
            // that changes nothing leaves the bit clear.
            flags.set(59);
            // This also marks the property as loaded, so later gets and sets of this property skip
            // loadRest and keep the assigned value as the known one.
            loadedFlags.set(59);

            // The event name is the property name from the header, not the field name. Listeners
            // match on this string, so it must stay the same if the field is renamed.
            propertySupport.firePropertyChange("IsStandaloneService", oldValue, is_Standalone_Service);
        }

    }

/******************* PROPERTY IsFifoTracked ***********************/

    protected String is_Fifo_Tracked = null;

    /**
     * Every getter below follows this pattern. An existing record whose bit is not yet loaded
     * calls loadRest before returning. A new record returns the field as it is, which is null
     * until a setter assigns it.
     */
    @Override
    public String getIs_Fifo_Tracked()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(60)) { loadRest(); }

        return this.is_Fifo_Tracked;
    }

    @Override
    public void setIs_Fifo_Tracked(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(60)) { loadRest(); }

        // This uses equalsForNullable where most properties here use equals. Keep each property's
        // comparison routine as it is when editing, since the two inherited routines are distinct.
        if (!equalsForNullable(is_Fifo_Tracked, aValue)) 
        {
            String oldValue = is_Fifo_Tracked;
            is_Fifo_Tracked = aValue;
            flags.set(60);
            loadedFlags.set(60);

            propertySupport.firePropertyChange("IsFifoTracked", oldValue, is_Fifo_Tracked);
        }

    }

/******************* PROPERTY IsSubOnOrderAllowed ***********************/

    protected String is_Sub_On_Order_Allowed = null;

    @Override
    public String getIs_Sub_On_Order_Allowed()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(61)) { loadRest(); }

        return this.is_Sub_On_Order_Allowed;
    }

    @Override
    public void setIs_Sub_On_Order_Allowed(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(61)) { loadRest(); }

        if (!equals(is_Sub_On_Order_Allowed, aValue)) 
        {
            String oldValue = is_Sub_On_Order_Allowed;
            is_Sub_On_Order_Allowed = aValue;
            flags.set(61);
            loadedFlags.set(61);

            propertySupport.firePropertyChange("IsSubOnOrderAllowed", oldValue, is_Sub_On_Order_Allowed);
        }

    }

/******************* PROPERTY IsSerialTracked ***********************/

    protected String is_Serial_Tracked = null;

    /**
     * Bit 62. This getter and its setter follow the same load-then-return and
     * load-compare-mark-notify steps as the first property.
     */
    @Override
    public String getIs_Serial_Tracked()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(62)) { loadRest(); }

        return this.is_Serial_Tracked;
    }

    @Override
    public void setIs_Serial_Tracked(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(62)) { loadRest(); }

        if (!equals(is_Serial_Tracked, aValue)) 
        {
            String oldValue = is_Serial_Tracked;
            is_Serial_Tracked = aValue;
            flags.set(62);
            loadedFlags.set(62);

            propertySupport.firePropertyChange("IsSerialTracked", oldValue, is_Serial_Tracked);
        }

    }

/******************* PROPERTY SerializedFlag ***********************/

    protected String serialized_Flag = null;

    /**
     * Bit 63. This is the last index below 64; the long property that follows takes bit 64, and
     * nothing here depends on the word boundary.
     */
    @Override
    public String getSerialized_Flag()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(63)) { loadRest(); }

        return this.serialized_Flag;
    }

    @Override
    public void setSerialized_Flag(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(63)) { loadRest(); }

        if (!equals(serialized_Flag, aValue)) 
        {
            String oldValue = serialized_Flag;
            serialized_Flag = aValue;
            flags.set(63);
            loadedFlags.set(63);

            propertySupport.firePropertyChange("SerializedFlag", oldValue, serialized_Flag);
        }

    }

/******************* PROPERTY NumSecondarySerials ***********************/

    protected long num_Secondary_Serials = 0;

    /**
     * This is the only long property in this part. On a new record the getter returns the
     * initializer 0 until a value is set, so 0 cannot be told apart from "never set" without
     * checking the flags.
     */
    @Override
    public long getNum_Secondary_Serials()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(64)) { loadRest(); }

        return this.num_Secondary_Serials;
    }

    /**
     * A long is compared here, so the set is skipped only for an identical number. Bit 64 is
     * marked in both sets on a real change.
     */
    @Override
    public void setNum_Secondary_Serials(long aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(64)) { loadRest(); }

        if (!equals(num_Secondary_Serials, aValue)) 
        {
            long oldValue = num_Secondary_Serials;
            num_Secondary_Serials = aValue;
            flags.set(64);
            loadedFlags.set(64);

            propertySupport.firePropertyChange("NumSecondarySerials", oldValue, num_Secondary_Serials);
        }

    }

/******************* PROPERTY ReturnShippingLabelLevel ***********************/

    protected String return_Shipping_Label_Level = null;

    @Override
    public String getReturn_Shipping_Label_Level()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(65)) { loadRest(); }

        return this.return_Shipping_Label_Level;
    }

    @Override
    public void setReturn_Shipping_Label_Level(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(65)) { loadRest(); }

        // This also uses equalsForNullable rather than equals. Keep it that way so this property's
        // change detection does not shift.
        if (!equalsForNullable(return_Shipping_Label_Level, aValue)) 
        {
            String oldValue = return_Shipping_Label_Level;
            return_Shipping_Label_Level = aValue;
            flags.set(65);
            loadedFlags.set(65);

            propertySupport.firePropertyChange("ReturnShippingLabelLevel", oldValue, return_Shipping_Label_Level);
        }

    }

/******************* PROPERTY GlobalItemID ***********************/

    protected String global_Item_Id = null;

    @Override
    public String getGlobal_Item_Id()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(66)) { loadRest(); }

        return this.global_Item_Id;
    }

    @Override
    public void setGlobal_Item_Id(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(66)) { loadRest(); }

        if (!equals(global_Item_Id, aValue)) 
        {
            String oldValue = global_Item_Id;
            global_Item_Id = aValue;
            flags.set(66);
            loadedFlags.set(66);

            // The event name ends in "ID" while the field ends in "Id". Listeners must use the
            // spelling in this string.
            propertySupport.firePropertyChange("GlobalItemID", oldValue, global_Item_Id);
        }

    }

/******************* PROPERTY ItemGroupCode ***********************/

    protected String item_Group_Code = null;

    @Override
    public String getItem_Group_Code()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(67)) { loadRest(); }

        return this.item_Group_Code;
    }

    @Override
    public void setItem_Group_Code(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(67)) { loadRest(); }

        if (!equals(item_Group_Code, aValue)) 
        {
            String oldValue = item_Group_Code;
            item_Group_Code = aValue;
            flags.set(67);
            loadedFlags.set(67);

            propertySupport.firePropertyChange("ItemGroupCode", oldValue, item_Group_Code);
        }

    }

/******************* PROPERTY RequiresProdAssociation ***********************/

    protected String requires_Prod_Association = null;

    @Override
    public String getRequires_Prod_Association()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(68)) { loadRest(); }

        return this.requires_Prod_Association;
    }

    @Override
    public void setRequires_Prod_Association(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(68)) { loadRest(); }

        if (!equals(requires_Prod_Association, aValue)) 
        {
            String oldValue = requires_Prod_Association;
            requires_Prod_Association = aValue;
            flags.set(68);
            loadedFlags.set(68);

            propertySupport.firePropertyChange("RequiresProdAssociation", oldValue, requires_Prod_Association);
        }

    }

/******************* PROPERTY IsReturnService ***********************/

    protected String is_Return_Service = null;

    @Override
    public String getIs_Return_Service()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(69)) { loadRest(); }

        return this.is_Return_Service;
    }

    @Override
    public void setIs_Return_Service(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(69)) { loadRest(); }

        if (!equals(is_Return_Service, aValue)) 
        {
            String oldValue = is_Return_Service;
            is_Return_Service = aValue;
            flags.set(69);
            loadedFlags.set(69);

            propertySupport.firePropertyChange("IsReturnService", oldValue, is_Return_Service);
        }

    }

/******************* PROPERTY PricingUOMStrategy ***********************/

    protected String pricing_UOM_Strategy = null;

    @Override
    public String getPricing_UOM_Strategy()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(70)) { loadRest(); }

        return this.pricing_UOM_Strategy;
    }

    @Override
    public void setPricing_UOM_Strategy(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(70)) { loadRest(); }

        if (!equals(pricing_UOM_Strategy, aValue)) 
        {
            String oldValue = pricing_UOM_Strategy;
            pricing_UOM_Strategy = aValue;
            flags.set(70);
            loadedFlags.set(70);

            propertySupport.firePropertyChange("PricingUOMStrategy", oldValue, pricing_UOM_Strategy);
        }

    }

/******************* PROPERTY PricingUOM ***********************/

    protected String pricing_UOM = null;

    @Override
    public String getPricing_UOM()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(71)) { loadRest(); }

        return this.pricing_UOM;
    }

    @Override
    public void setPricing_UOM(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(71)) { loadRest(); }

        if (!equals(pricing_UOM, aValue)) 
        {
            String oldValue = pricing_UOM;
            pricing_UOM = aValue;
            flags.set(71);
            loadedFlags.set(71);

            propertySupport.firePropertyChange("PricingUOM", oldValue, pricing_UOM);
        }

    }

/******************* PROPERTY CapacityUOM ***********************/

    protected String capacity_UOM = null;

    @Override
    public String getCapacity_UOM()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(72)) { loadRest(); }

        return this.capacity_UOM;
    }

    @Override
    public void setCapacity_UOM(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(72)) { loadRest(); }

        if (!equals(capacity_UOM, aValue)) 
        {
            String oldValue = capacity_UOM;
            capacity_UOM = aValue;
            flags.set(72);
            loadedFlags.set(72);

            propertySupport.firePropertyChange("CapacityUOM", oldValue, capacity_UOM);
        }

    }

/******************* PROPERTY ServiceTypeID ***********************/

    protected String service_Type_Id = null;

    @Override
    public String getService_Type_Id()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(73)) { loadRest(); }

        return this.service_Type_Id;
    }

    @Override
    public void setService_Type_Id(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(73)) { loadRest(); }

        if (!equals(service_Type_Id, aValue)) 
        {
            String oldValue = service_Type_Id;
            service_Type_Id = aValue;
            flags.set(73);
            loadedFlags.set(73);

            // As with GlobalItemID, the event name uses "ID" rather than the field's "Id".
            propertySupport.firePropertyChange("ServiceTypeID", oldValue, service_Type_Id);
        }

    }

/******************* PROPERTY PricingQuantityStrategy ***********************/

    protected String pricing_Quantity_Strategy = null;

    @Override
    public String getPricing_Quantity_Strategy()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(74)) { loadRest(); }

        return this.pricing_Quantity_Strategy;
    }

    @Override
    public void setPricing_Quantity_Strategy(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(74)) { loadRest(); }

        if (!equals(pricing_Quantity_Strategy, aValue)) 
        {
            String oldValue = pricing_Quantity_Strategy;
            pricing_Quantity_Strategy = aValue;
            flags.set(74);
            loadedFlags.set(74);

            propertySupport.firePropertyChange("PricingQuantityStrategy", oldValue, pricing_Quantity_Strategy);
        }

    }

/******************* PROPERTY OrderingQuantityStrategy ***********************/

    protected String ordering_Quantity_Strategy = null;

    @Override
    public String getOrdering_Quantity_Strategy()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(75)) { loadRest(); }

        return this.ordering_Quantity_Strategy;
    }

    @Override
    public void setOrdering_Quantity_Strategy(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(75)) { loadRest(); }

        if (!equals(ordering_Quantity_Strategy, aValue)) 
        {
            String oldValue = ordering_Quantity_Strategy;
            ordering_Quantity_Strategy = aValue;
            flags.set(75);
            loadedFlags.set(75);

            propertySupport.firePropertyChange("OrderingQuantityStrategy", oldValue, ordering_Quantity_Strategy);
        }

    }

/******************* PROPERTY FixedPricingQtyPerLine ***********************/

    protected double fixed_Pricing_Qty_Per_Line = 0;

    /**
     * This starts a group of double properties (bits 76, 77, 79, 80, 81). Each starts at 0 on a
     * new record, so a getter result of 0 may mean unset rather than a stored zero.
     */
    @Override
    public double getFixed_Pricing_Qty_Per_Line()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(76)) { loadRest(); }

        return this.fixed_Pricing_Qty_Per_Line;
    }

    /**
     * A double setter follows the same steps as the string setters. Only the inherited equals
     * decides whether the new number counts as a change.
     */
    @Override
    public void setFixed_Pricing_Qty_Per_Line(double aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(76)) { loadRest(); }

        if (!equals(fixed_Pricing_Qty_Per_Line, aValue)) 
        {
            double oldValue = fixed_Pricing_Qty_Per_Line;
            fixed_Pricing_Qty_Per_Line = aValue;
            flags.set(76);
            loadedFlags.set(76);

            propertySupport.firePropertyChange("FixedPricingQtyPerLine", oldValue, fixed_Pricing_Qty_Per_Line);
        }

    }

/******************* PROPERTY PricingQuantityConvFactor ***********************/

    protected double pricing_Quantity_Conv_Factor = 0;

    /**
     * Bit 77. This is a double that defaults to 0 until it is loaded or set.
     */
    @Override
    public double getPricing_Quantity_Conv_Factor()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(77)) { loadRest(); }

        return this.pricing_Quantity_Conv_Factor;
    }

    @Override
    public void setPricing_Quantity_Conv_Factor(double aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(77)) { loadRest(); }

        if (!equals(pricing_Quantity_Conv_Factor, aValue)) 
        {
            double oldValue = pricing_Quantity_Conv_Factor;
            pricing_Quantity_Conv_Factor = aValue;
            flags.set(77);
            loadedFlags.set(77);

            propertySupport.firePropertyChange("PricingQuantityConvFactor", oldValue, pricing_Quantity_Conv_Factor);
        }

    }

/******************* PROPERTY CapacityQuantityStrategy ***********************/

    protected String capacity_Quantity_Strategy = null;

    /**
     * This is a string property sitting between two double groups. Bit 78 keeps the order of the
     * indices contiguous.
     */
    @Override
    public String getCapacity_Quantity_Strategy()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(78)) { loadRest(); }

        return this.capacity_Quantity_Strategy;
    }

    @Override
    public void setCapacity_Quantity_Strategy(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(78)) { loadRest(); }

        if (!equals(capacity_Quantity_Strategy, aValue)) 
        {
            String oldValue = capacity_Quantity_Strategy;
            capacity_Quantity_Strategy = aValue;
            flags.set(78);
            loadedFlags.set(78);

            propertySupport.firePropertyChange("CapacityQuantityStrategy", oldValue, capacity_Quantity_Strategy);
        }

    }

/******************* PROPERTY FixedCapacityQtyPerLine ***********************/

    protected double fixed_Capacity_Qty_Per_Line = 0;

    /**
     * Bit 79. This is a double that defaults to 0 until it is loaded or set.
     */
    @Override
    public double getFixed_Capacity_Qty_Per_Line()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(79)) { loadRest(); }

        return this.fixed_Capacity_Qty_Per_Line;
    }

    @Override
    public void setFixed_Capacity_Qty_Per_Line(double aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(79)) { loadRest(); }

        if (!equals(fixed_Capacity_Qty_Per_Line, aValue)) 
        {
            double oldValue = fixed_Capacity_Qty_Per_Line;
            fixed_Capacity_Qty_Per_Line = aValue;
            flags.set(79);
            loadedFlags.set(79);

            propertySupport.firePropertyChange("FixedCapacityQtyPerLine", oldValue, fixed_Capacity_Qty_Per_Line);
        }

    }

/******************* PROPERTY CapacityPerOrderedQty ***********************/

    protected double capacity_Per_Ordered_Qty = 0;

    /**
     * Bit 80. This is a double that defaults to 0 until it is loaded or set.
     */
    @Override
    public double getCapacity_Per_Ordered_Qty()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(80)) { loadRest(); }

        return this.capacity_Per_Ordered_Qty;
    }

    @Override
    public void setCapacity_Per_Ordered_Qty(double aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(80)) { loadRest(); }

        if (!equals(capacity_Per_Ordered_Qty, aValue)) 
        {
            double oldValue = capacity_Per_Ordered_Qty;
            capacity_Per_Ordered_Qty = aValue;
            flags.set(80);
            loadedFlags.set(80);

            propertySupport.firePropertyChange("CapacityPerOrderedQty", oldValue, capacity_Per_Ordered_Qty);
        }

    }

/******************* PROPERTY MinimumCapacityQuantity ***********************/

    protected double minimum_Capacity_Quantity = 0;

    /**
     * Bit 81. This is a double that defaults to 0 until it is loaded or set.
     */
    @Override
    public double getMinimum_Capacity_Quantity()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(81)) { loadRest(); }

        return this.minimum_Capacity_Quantity;
    }

    @Override
    public void setMinimum_Capacity_Quantity(double aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(81)) { loadRest(); }

        if (!equals(minimum_Capacity_Quantity, aValue)) 
        {
            double oldValue = minimum_Capacity_Quantity;
            minimum_Capacity_Quantity = aValue;
            flags.set(81);
            loadedFlags.set(81);

            propertySupport.firePropertyChange("MinimumCapacityQuantity", oldValue, minimum_Capacity_Quantity);
        }

    }

/******************* PROPERTY IsShippingAllowed ***********************/

    protected String is_Shipping_Allowed = null;

    @Override
    public String getIs_Shipping_Allowed()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(82)) { loadRest(); }

        return this.is_Shipping_Allowed;
    }

    @Override
    public void setIs_Shipping_Allowed(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(82)) { loadRest(); }

        // This is the first of four delivery-method flags (bits 82 to 84 and 88) that all compare
        // with equalsForNullable. Keep them consistent with one another.
        if (!equalsForNullable(is_Shipping_Allowed, aValue)) 
        {
            String oldValue = is_Shipping_Allowed;
            is_Shipping_Allowed = aValue;
            flags.set(82);
            loadedFlags.set(82);

            propertySupport.firePropertyChange("IsShippingAllowed", oldValue, is_Shipping_Allowed);
        }

    }

/******************* PROPERTY IsDeliveryAllowed ***********************/

    protected String is_Delivery_Allowed = null;

    @Override
    public String getIs_Delivery_Allowed()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(83)) { loadRest(); }

        return this.is_Delivery_Allowed;
    }

    @Override
    public void setIs_Delivery_Allowed(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(83)) { loadRest(); }

        // This uses equalsForNullable, like the other delivery-method flags.
        if (!equalsForNullable(is_Delivery_Allowed, aValue)) 
        {
            String oldValue = is_Delivery_Allowed;
            is_Delivery_Allowed = aValue;
            flags.set(83);
            loadedFlags.set(83);

            propertySupport.firePropertyChange("IsDeliveryAllowed", oldValue, is_Delivery_Allowed);
        }

    }

/******************* PROPERTY IsPickupAllowed ***********************/

    protected String is_Pickup_Allowed = null;

    @Override
    public String getIs_Pickup_Allowed()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(84)) { loadRest(); }

        return this.is_Pickup_Allowed;
    }

    @Override
    public void setIs_Pickup_Allowed(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(84)) { loadRest(); }

        // This uses equalsForNullable, like the other delivery-method flags.
        if (!equalsForNullable(is_Pickup_Allowed, aValue)) 
        {
            String oldValue = is_Pickup_Allowed;
            is_Pickup_Allowed = aValue;
            flags.set(84);
            loadedFlags.set(84);

            propertySupport.firePropertyChange("IsPickupAllowed", oldValue, is_Pickup_Allowed);
        }

    }

/******************* PROPERTY StorageType ***********************/

    protected String storage_Type = null;

    @Override
    public String getStorage_Type()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(85)) { loadRest(); }

        return this.storage_Type;
    }

    @Override
    public void setStorage_Type(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(85)) { loadRest(); }

        if (!equals(storage_Type, aValue)) 
        {
            String oldValue = storage_Type;
            storage_Type = aValue;
            flags.set(85);
            loadedFlags.set(85);

            propertySupport.firePropertyChange("StorageType", oldValue, storage_Type);
        }

    }

/******************* PROPERTY PickingType ***********************/

    protected String picking_Type = null;

    @Override
    public String getPicking_Type()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(86)) { loadRest(); }

        return this.picking_Type;
    }

    @Override
    public void setPicking_Type(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(86)) { loadRest(); }

        if (!equals(picking_Type, aValue)) 
        {
            String oldValue = picking_Type;
            picking_Type = aValue;
            flags.set(86);
            loadedFlags.set(86);

            propertySupport.firePropertyChange("PickingType", oldValue, picking_Type);
        }

    }

/******************* PROPERTY OperationalConfigurationComplete ***********************/

    protected String operational_Configuration_Complete = null;

    /**
     * Bit 87. This follows the same lazy-load and change-marking steps as the other string
     * properties.
     */
    @Override
    public String getOperational_Configuration_Complete()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(87)) { loadRest(); }

        return this.operational_Configuration_Complete;
    }

    @Override
    public void setOperational_Configuration_Complete(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(87)) { loadRest(); }

        if (!equals(operational_Configuration_Complete, aValue)) 
        {
            String oldValue = operational_Configuration_Complete;
            operational_Configuration_Complete = aValue;
            flags.set(87);
            loadedFlags.set(87);

            propertySupport.firePropertyChange("OperationalConfigurationComplete", oldValue, operational_Configuration_Complete);
        }

    }

/******************* PROPERTY IsParcelShippingAllowed ***********************/

    protected String is_Parcel_Shipping_Allowed = null;

    @Override
    public String getIs_Parcel_Shipping_Allowed()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(88)) { loadRest(); }

        return this.is_Parcel_Shipping_Allowed;
    }

    @Override
    public void setIs_Parcel_Shipping_Allowed(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(88)) { loadRest(); }

        // This uses equalsForNullable, like the other delivery-method flags. Bit 88 is the highest
        // index used in this part.
        if (!equalsForNullable(is_Parcel_Shipping_Allowed, aValue)) 
        {
            String oldValue = is_Parcel_Shipping_Allowed;
            is_Parcel_Shipping_Allowed = aValue;
            flags.set(88);
            loadedFlags.set(88);

            propertySupport.firePropertyChange("IsParcelShippingAllowed", oldValue, is_Parcel_Shipping_Allowed);
        }

    }


/**
 * Bit n is set once property n holds a known value, either read through loadRest or assigned by a
 * setter. Getters and setters check it before deciding to load. The 155 is only an initial size; a
 * BitSet grows if a higher index is set.
 */
BitSet loadedFlags = new BitSet(155);
/**
 * Bit n is set when a setter changed property n to a different value. A set with an equal value
 * leaves it untouched, so this records only real changes.
 */
BitSet flags = new BitSet(155);

}
