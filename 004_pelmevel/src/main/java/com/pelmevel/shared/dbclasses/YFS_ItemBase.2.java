package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Locale;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityLocaleUtil;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Item entity whose columns can be read lazily. Each column owns one bit index, used the same way
 * in both BitSets. Bit 2 is Short_Description, 3 is Description, 4 is Extended_Description and 5
 * is Extended_Display_Description. Bits 6 to 27 follow the field order below, ending at
 * Schedule_B_Code. On a stored record, a getter or setter calls loadRest when its bit in
 * loadedFlags is clear. A new record never calls it, so its fields keep their Java defaults. The
 * 155 given to each BitSet is only an initial size, since a BitSet grows if a higher index is set.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize {
    // holds the bits to track which of the columns were loaded during initial read
    BitSet loadedFlags = new BitSet(155);
    // holds the bits to track which of the columns have been modified during the lifetime of this
    // object.
    BitSet flags = new BitSet(155);
    // locale records already looked up, keyed by display locale
    private Map localizedFieldsMap = new HashMap();
    /* -----  getters/setters for Short_Description ----- */
    @Override
    public String getShort_Description() {
        // Returns Short_Description in the context's display locale when a locale record supplies
        // one. Otherwise it returns the stored column through getNonLocalizedShort_Description.
        String localizedString = null;
 
        // With no display locale on the context, the locale table is never consulted and the cache
        // stays untouched.
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {            
            // This cache is shared by all four localized getters. Once any one of them has looked
            // up a locale, the others reuse that record without another query.
            if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getShort_Description();
            } else {
                // The locale row is found by this item's primary key, matched against the ITEM_KEY
                // column, for the context's display locale.
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), 
                            getLocaleDBHomeInstance(), "ITEM_KEY", getPrimaryKey(), 
                            getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity)) 
                    localizedString = oEntity.getShort_Description();
                // The result is cached even when no locale record is found. The next call for this
                // locale then takes the containsKey branch and skips the query. That cached entry
                // gives no localized string, so the base column is returned.
                localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }
        // Only null falls back to the base column. An empty localized string is returned as it is.
        if (localizedString != null) 
            return localizedString;
        else 
            return getNonLocalizedShort_Description();
    }
    
    /**
     * The API ShortDescription
     */
    protected  String short_Description = null;
    /**
     * Base-table value with no locale substitution. On a stored record it calls loadRest if bit 2
     * is not yet loaded.
     */
    public String getNonLocalizedShort_Description()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(2) == false) )
        {
            loadRest();
        }

        return short_Description;	
    }
    @Override
    public void setShort_Description(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(2) == false) )
        {
            // Loading before the compare makes both the comparison and the old value in the event
            // reflect the stored column. Without it, they would use whatever the field held before
            // the read, and an unchanged value could be flagged as modified.
            loadRest();
        }

        // Setting the current value again changes nothing: no modified bit is set and no event
        // fires.
        if( !equals(short_Description, aValue) )
        {
            String oldValue = short_Description;
            short_Description = aValue;

            // set modification flags
            flags.set(2);  // update related flags
            // Marking the column loaded means a later get or set on it does not call loadRest
            // again.
            loadedFlags.set(2);  // changed column is now loaded
            // The event fires only after the field and both bits are updated, so a listener that
            // reads the entity sees the new state. Listeners match on the string
            // "ShortDescription", not on the field name.
            propertySupport.firePropertyChange("ShortDescription", oldValue, short_Description);
        }
    }
    /* ----- getters/setters for Description ----- */
    @Override
    public String getDescription() {
        // Same lookup as getShort_Description, sharing its locale cache. It falls back to
        // getNonLocalizedDescription when no localized value is found.
        String localizedString = null;
 
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {            
            if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getDescription();
            } else {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), 
                            getLocaleDBHomeInstance(), "ITEM_KEY", getPrimaryKey(), 
                            getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity)) 
                    localizedString = oEntity.getDescription();
                localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }
        if (localizedString != null) 
            return localizedString;
        else 
            return getNonLocalizedDescription();
    }
    
    /**
     * The API Description
     */
    protected  String description = null;
    /**
     * Base-table value for Description. It calls loadRest when bit 3 is clear on a stored record.
     */
    public String getNonLocalizedDescription()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(3) == false) )
        {
            loadRest();
        }

        return description;	
    }
    @Override
    public void setDescription(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(3) == false) )
        {
            // Load first so the compare and the event's old value reflect the stored Description.
            loadRest();
        }

        if( !equals(description, aValue) )
        {
            String oldValue = description;
            description = aValue;

            // set modification flags
            flags.set(3);  // update related flags
            loadedFlags.set(3);  // changed column is now loaded
            propertySupport.firePropertyChange("Description", oldValue, description);
        }
    }
    /* ----- getters/setters for Extended_Description ----- */
    @Override
    public String getExtended_Description() {
        // Same lookup as getShort_Description, sharing its locale cache. It falls back to
        // getNonLocalizedExtended_Description.
        String localizedString = null;
 
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {            
            if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getExtended_Description();
            } else {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), 
                            getLocaleDBHomeInstance(), "ITEM_KEY", getPrimaryKey(), 
                            getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity)) 
                    localizedString = oEntity.getExtended_Description();
                localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }
        if (localizedString != null) 
            return localizedString;
        else 
            return getNonLocalizedExtended_Description();
    }
    
    /**
     * The API ExtendedDescription
     */
    protected  String extended_Description = null;
    /**
     * Base-table value for Extended_Description. It calls loadRest when bit 4 is clear on a stored
     * record.
     */
    public String getNonLocalizedExtended_Description()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(4) == false) )
        {
            loadRest();
        }

        return extended_Description;	
    }
    @Override
    public void setExtended_Description(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(4) == false) )
        {
            // Load first so the compare and the event's old value reflect the stored
            // Extended_Description.
            loadRest();
        }

        if( !equals(extended_Description, aValue) )
        {
            String oldValue = extended_Description;
            extended_Description = aValue;

            // set modification flags
            flags.set(4);  // update related flags
            loadedFlags.set(4);  // changed column is now loaded
            propertySupport.firePropertyChange("ExtendedDescription", oldValue, extended_Description);
        }
    }
    /* ----- getters/setters for Extended_Display_Description ----- */
    @Override
    public String getExtended_Display_Description() {
        // Same lookup as getShort_Description, sharing its locale cache. It falls back to
        // getNonLocalizedExtended_Display_Description.
        String localizedString = null;
 
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {            
            if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getExtended_Display_Description();
            } else {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), 
                            getLocaleDBHomeInstance(), "ITEM_KEY", getPrimaryKey(), 
                            getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity)) 
                    localizedString = oEntity.getExtended_Display_Description();
                localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }
        if (localizedString != null) 
            return localizedString;
        else 
            return getNonLocalizedExtended_Display_Description();
    }
    
    /**
     * The API ExtendedDisplayDescription
     */
    protected  String extended_Display_Description = null;
    /**
     * Base-table value for Extended_Display_Description. It calls loadRest when bit 5 is clear on
     * a stored record.
     */
    public String getNonLocalizedExtended_Display_Description()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(5) == false) )
        {
            loadRest();
        }

        return extended_Display_Description;	
    }
    @Override
    public void setExtended_Display_Description(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(5) == false) )
        {
            loadRest();
        }

        // Compared with equalsForNullable, as in setIs_Returnable, while the other columns here
        // use equals. Whether a change is flagged and an event fires depends on that method's
        // notion of equality.
        if( !equalsForNullable(extended_Display_Description, aValue) )
        {
            String oldValue = extended_Display_Description;
            extended_Display_Description = aValue;

            // set modification flags
            flags.set(5);  // update related flags
            loadedFlags.set(5);  // changed column is now loaded
            propertySupport.firePropertyChange("ExtendedDisplayDescription", oldValue, extended_Display_Description);
        }
    }
    /* ----- getters/setters for Product_Line ----- */
    /**
     * The API ProductLine
     */
    protected  String product_Line = null;
    @Override
    public String getProduct_Line()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(6) == false) )
        {
            loadRest();
        }

        return product_Line;	
    }
    @Override
    public void setProduct_Line(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(6) == false) )
        {
            loadRest();
        }

        if( !equals(product_Line, aValue) )
        {
            String oldValue = product_Line;
            product_Line = aValue;

            // set modification flags
            flags.set(6);  // update related flags
            loadedFlags.set(6);  // changed column is now loaded
            propertySupport.firePropertyChange("ProductLine", oldValue, product_Line);
        }
    }
    /**
     * The API KitCode
     */
    protected  String kit_Code = null;
    @Override
    public String getKit_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(7) == false) )
        {
            loadRest();
        }

        return kit_Code;	
    }
    @Override
    public void setKit_Code(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(7) == false) )
        {
            loadRest();
        }

        if( !equals(kit_Code, aValue) )
        {
            String oldValue = kit_Code;
            kit_Code = aValue;

            // set modification flags
            flags.set(7);  // update related flags
            loadedFlags.set(7);  // changed column is now loaded
            propertySupport.firePropertyChange("KitCode", oldValue, kit_Code);
        }
    }
    /* ----- getters/setters for Lead_Time ----- */
    /**
     * The API LeadTime
     */
    protected  Long lead_Time = null;
    /**
     * lead_Time is a Long that starts null, so unlike processing_Time it can report that no value
     * was set.
     */
    @Override
    public Long getLead_Time()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(8) == false) )
        {
            loadRest();
        }

        return lead_Time;	
    }
    @Override
    public void setLead_Time(Long aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(8) == false) )
        {
            loadRest();
        }

        if( !equals(lead_Time, aValue) )
        {
            Long oldValue = lead_Time;
            lead_Time = aValue;

            // set modification flags
            flags.set(8);  // update related flags
            loadedFlags.set(8);  // changed column is now loaded
            propertySupport.firePropertyChange("LeadTime", oldValue, lead_Time);
        }
    }
    // primitive-wrapper setter
    public void setLead_Time(long aValue)
    {
        // Delegates so a primitive argument goes through the same load, compare, flag and event
        // steps. A value set this way is never null.
        setLead_Time(new Long(aValue));
    }
    /* ----- getters/setters for Processing_Time ----- */
    /**
     * The API ProcessingTime
     */
    protected long processing_Time = 0;
    /**
     * processing_Time is a primitive that starts at 0. A new record therefore reports 0 rather
     * than null, and "no value" cannot be told apart from zero.
     */
    @Override
    public long getProcessing_Time()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(9) == false) )
        {
            loadRest();
        }

        return processing_Time;	
    }
    @Override
    public void setProcessing_Time(long aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(9) == false) )
        {
            // Load first so the compare and the event's old value reflect the stored
            // Processing_Time.
            loadRest();
        }

        if( !equals(processing_Time, aValue) )
        {
            long oldValue = processing_Time;
            processing_Time = aValue;

            // set modification flags
            flags.set(9);  // update related flags
            loadedFlags.set(9);  // changed column is now loaded
            propertySupport.firePropertyChange("ProcessingTime", oldValue, processing_Time);
        }
    }
    /* ----- getters/setters for Unit_Cost ----- */
    /**
     * The API UnitCost
     */
    protected double unit_Cost = 0;
    /**
     * unit_Cost is a primitive double that starts at 0. A new record reports 0, and an unset cost
     * cannot be told apart from a zero cost.
     */
    @Override
    public double getUnit_Cost()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(10) == false) )
        {
            loadRest();
        }

        return unit_Cost;	
    }
    @Override
    public void setUnit_Cost(double aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(10) == false) )
        {
            // Load first so the compare and the event's old value reflect the stored Unit_Cost.
            loadRest();
        }

        if( !equals(unit_Cost, aValue) )
        {
            double oldValue = unit_Cost;
            unit_Cost = aValue;

            // set modification flags
            flags.set(10);  // update related flags
            loadedFlags.set(10);  // changed column is now loaded
            propertySupport.firePropertyChange("UnitCost", oldValue, unit_Cost);
        }
    }
    /* ----- getters/setters for Cost_Currency ----- */
    /**
     * The API Cost Currency
     */
    protected  String cost_Currency = null;
    @Override
    public String getCost_Currency()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(11) == false) )
        {
            loadRest();
        }

        return cost_Currency;	
    }
    @Override
    public void setCost_Currency(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(11) == false) )
        {
            loadRest();
        }

        if( !equals(cost_Currency, aValue) )
        {
            String oldValue = cost_Currency;
            cost_Currency = aValue;

            // set modification flags
            flags.set(11);  // update related flags
            loadedFlags.set(11);  // changed column is now loaded
            propertySupport.firePropertyChange("CostCurrency", oldValue, cost_Currency);
        }
    }
    /* ----- getters/setters for Manufacturer_Name ----- */
    /**
     * The API ManufacturerName
     */
    protected  String manufacturer_Name = null;
    @Override
    public String getManufacturer_Name()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(12) == false) )
        {
            loadRest();
        }

        return manufacturer_Name;	
    }
    @Override
    public void setManufacturer_Name(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(12) == false) )
        {
            loadRest();
        }

        if( !equals(manufacturer_Name, aValue) )
        {
            String oldValue = manufacturer_Name;
            manufacturer_Name = aValue;

            // set modification flags
            flags.set(12);  // update related flags
            loadedFlags.set(12);  // changed column is now loaded
            propertySupport.firePropertyChange("ManufacturerName", oldValue, manufacturer_Name);
        }
    }
    /* ----- getters/setters for Manufacturer_Item ----- */
    /**
     * The API ManufacturerItem
     */
    protected  String manufacturer_Item = null;
    @Override
    public String getManufacturer_Item()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(13) == false) )
        {
            loadRest();
        }

        return manufacturer_Item;	
    }
    @Override
    public void setManufacturer_Item(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(13) == false) )
        {
            loadRest();
        }

        if( !equals(manufacturer_Item, aValue) )
        {
            String oldValue = manufacturer_Item;
            manufacturer_Item = aValue;

            // set modification flags
            flags.set(13);  // update related flags
            loadedFlags.set(13);  // changed column is now loaded
            propertySupport.firePropertyChange("ManufacturerItem", oldValue, manufacturer_Item);
        }
    }
    /* ----- getters/setters for Manufacturer_Item_Desc ----- */
    /**
     * The API ManufacturerItemDesc
     */
    protected  String manufacturer_Item_Desc = null;
    @Override
    public String getManufacturer_Item_Desc()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(14) == false) )
        {
            loadRest();
        }

        return manufacturer_Item_Desc;	
    }
    @Override
    public void setManufacturer_Item_Desc(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(14) == false) )
        {
            loadRest();
        }

        if( !equals(manufacturer_Item_Desc, aValue) )
        {
            String oldValue = manufacturer_Item_Desc;
            manufacturer_Item_Desc = aValue;

            // set modification flags
            flags.set(14);  // update related flags
            loadedFlags.set(14);  // changed column is now loaded
            propertySupport.firePropertyChange("ManufacturerItemDesc", oldValue, manufacturer_Item_Desc);
        }
    }
    /* ----- getters/setters for Country_Of_Origin ----- */
    /**
     * The API CountryOfOrigin
     */
    protected  String country_Of_Origin = null;
    @Override
    public String getCountry_Of_Origin()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(15) == false) )
        {
            loadRest();
        }

        return country_Of_Origin;	
    }
    @Override
    public void setCountry_Of_Origin(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(15) == false) )
        {
            loadRest();
        }

        if( !equals(country_Of_Origin, aValue) )
        {
            String oldValue = country_Of_Origin;
            country_Of_Origin = aValue;

            // set modification flags
            flags.set(15);  // update related flags
            loadedFlags.set(15);  // changed column is now loaded
            propertySupport.firePropertyChange("CountryOfOrigin", oldValue, country_Of_Origin);
        }
    }
    /* ----- getters/setters for Harmonized_Code ----- */
    /**
     * The API HarmonizedCode
     */
    protected  String harmonized_Code = null;
    @Override
    public String getHarmonized_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(16) == false) )
        {
            loadRest();
        }

        return harmonized_Code;	
    }
    @Override
    public void setHarmonized_Code(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(16) == false) )
        {
            loadRest();
        }

        if( !equals(harmonized_Code, aValue) )
        {
            String oldValue = harmonized_Code;
            harmonized_Code = aValue;

            // set modification flags
            flags.set(16);  // update related flags
            loadedFlags.set(16);  // changed column is now loaded
            propertySupport.firePropertyChange("HarmonizedCode", oldValue, harmonized_Code);
        }
    }
    /* ----- getters/setters for Nmfc_Code ----- */
    /**
     * The API NMFCCode
     */
    protected  String nmfc_Code = null;
    @Override
    public String getNmfc_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(17) == false) )
        {
            loadRest();
        }

        return nmfc_Code;	
    }
    @Override
    public void setNmfc_Code(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(17) == false) )
        {
            loadRest();
        }

        if( !equals(nmfc_Code, aValue) )
        {
            String oldValue = nmfc_Code;
            nmfc_Code = aValue;

            // set modification flags
            flags.set(17);  // update related flags
            loadedFlags.set(17);  // changed column is now loaded
            // The property name "NMFCCode" differs in case from the accessor name. Listeners must
            // use exactly this string.
            propertySupport.firePropertyChange("NMFCCode", oldValue, nmfc_Code);
        }
    }
    /* ----- getters/setters for Nmfc_Class ----- */
    /**
     * The API NMFCClass
     */
    protected  String nmfc_Class = null;
    @Override
    public String getNmfc_Class()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(18) == false) )
        {
            loadRest();
        }

        return nmfc_Class;	
    }
    @Override
    public void setNmfc_Class(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(18) == false) )
        {
            loadRest();
        }

        if( !equals(nmfc_Class, aValue) )
        {
            String oldValue = nmfc_Class;
            nmfc_Class = aValue;

            // set modification flags
            flags.set(18);  // update related flags
            loadedFlags.set(18);  // changed column is now loaded
            propertySupport.firePropertyChange("NMFCClass", oldValue, nmfc_Class);
        }
    }
    /* ----- getters/setters for Taxable_Flag ----- */
    /**
     * The API TaxableFlag
     */
    protected  String taxable_Flag = null;
    @Override
    public String getTaxable_Flag()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(19) == false) )
        {
            loadRest();
        }

        return taxable_Flag;	
    }
    @Override
    public void setTaxable_Flag(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(19) == false) )
        {
            loadRest();
        }

        if( !equals(taxable_Flag, aValue) )
        {
            String oldValue = taxable_Flag;
            taxable_Flag = aValue;

            // set modification flags
            flags.set(19);  // update related flags
            loadedFlags.set(19);  // changed column is now loaded
            propertySupport.firePropertyChange("TaxableFlag", oldValue, taxable_Flag);
        }
    }
    /* ----- getters/setters for Velocity_Code ----- */
    /**
     * The API VelocityCode
     */
    protected  String velocity_Code = null;
    @Override
    public String getVelocity_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(20) == false) )
        {
            loadRest();
        }

        return velocity_Code;	
    }
    @Override
    public void setVelocity_Code(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(20) == false) )
        {
            loadRest();
        }

        if( !equals(velocity_Code, aValue) )
        {
            String oldValue = velocity_Code;
            velocity_Code = aValue;

            // set modification flags
            flags.set(20);  // update related flags
            loadedFlags.set(20);  // changed column is now loaded
            propertySupport.firePropertyChange("VelocityCode", oldValue, velocity_Code);
        }
    }
    /* ----- getters/setters for Tax_Product_Code ----- */
    /**
     * The API TaxProductCode
     */
    protected  String tax_Product_Code = null;
    @Override
    public String getTax_Product_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(21) == false) )
        {
            loadRest();
        }

        return tax_Product_Code;	
    }
    @Override
    public void setTax_Product_Code(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(21) == false) )
        {
            loadRest();
        }

        if( !equals(tax_Product_Code, aValue) )
        {
            String oldValue = tax_Product_Code;
            tax_Product_Code = aValue;

            // set modification flags
            flags.set(21);  // update related flags
            loadedFlags.set(21);  // changed column is now loaded
            propertySupport.firePropertyChange("TaxProductCode", oldValue, tax_Product_Code);
        }
    }
    /* ----- getters/setters for Default_Product_Class ----- */
    /**
     * The API DefaultProductClass
     */
    protected  String default_Product_Class = null;
    @Override
    public String getDefault_Product_Class()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(22) == false) )
        {
            loadRest();
        }

        return default_Product_Class;	
    }
    @Override
    public void setDefault_Product_Class(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(22) == false) )
        {
            loadRest();
        }

        if( !equals(default_Product_Class, aValue) )
        {
            String oldValue = default_Product_Class;
            default_Product_Class = aValue;

            // set modification flags
            flags.set(22);  // update related flags
            loadedFlags.set(22);  // changed column is now loaded
            propertySupport.firePropertyChange("DefaultProductClass", oldValue, default_Product_Class);
        }
    }
    /* ----- getters/setters for Is_Returnable ----- */
    protected  String is_Returnable = null;
    @Override
    public String getIs_Returnable()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(23) == false) )
        {
            loadRest();
        }

        return is_Returnable;	
    }
    @Override
    public void setIs_Returnable(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(23) == false) )
        {
            loadRest();
        }

        // Compared with equalsForNullable, like Extended_Display_Description, rather than equals.
        if( !equalsForNullable(is_Returnable, aValue) )
        {
            String oldValue = is_Returnable;
            is_Returnable = aValue;

            // set modification flags
            flags.set(23);  // update related flags
            loadedFlags.set(23);  // changed column is now loaded
            propertySupport.firePropertyChange("IsReturnable", oldValue, is_Returnable);
        }
    }
    /* ----- getters/setters for Credit_WO_Receipt ----- */
    protected  String credit_WO_Receipt = null;
    @Override
    public String getCredit_WO_Receipt()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(24) == false) )
        {
            loadRest();
        }

        return credit_WO_Receipt;	
    }
    @Override
    public void setCredit_WO_Receipt(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(24) == false) )
        {
            loadRest();
        }

        if( !equals(credit_WO_Receipt, aValue) )
        {
            String oldValue = credit_WO_Receipt;
            credit_WO_Receipt = aValue;

            // set modification flags
            flags.set(24);  // update related flags
            loadedFlags.set(24);  // changed column is now loaded
            propertySupport.firePropertyChange("CreditWOReceipt", oldValue, credit_WO_Receipt);
        }
    }
    /* ----- getters/setters for Return_Window ----- */
    protected Long return_Window;
    /**
     * return_Window has no initializer, so it also starts null until it is loaded or set.
     */
    @Override
    public Long getReturn_Window()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(25) == false) )
        {
            loadRest();
        }

        return return_Window;	
    }
    @Override
    public void setReturn_Window(Long aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(25) == false) )
        {
            loadRest();
        }

        if( !equals(return_Window, aValue) )
        {
            Long oldValue = return_Window;
            return_Window = aValue;

            // set modification flags
            flags.set(25);  // update related flags
            loadedFlags.set(25);  // changed column is now loaded
            propertySupport.firePropertyChange("ReturnWindow", oldValue, return_Window);
        }
    }
    // primitive-wrapper setter
    public void setReturn_Window(long aValue)
    {
        // Delegates so a primitive argument goes through the same load, compare, flag and event
        // steps as the Long setter. A value set this way is never null.
        setReturn_Window(new Long(aValue));
    }
    /* ----- getters/setters for Eccn_No ----- */
    /**
     * The API ECCNNo
     */
    protected  String eccn_No = null;
    @Override
    public String getEccn_No()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(26) == false) )
        {
            loadRest();
        }

        return eccn_No;	
    }
    @Override
    public void setEccn_No(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(26) == false) )
        {
            loadRest();
        }

        if( !equals(eccn_No, aValue) )
        {
            String oldValue = eccn_No;
            eccn_No = aValue;

            // set modification flags
            flags.set(26);  // update related flags
            loadedFlags.set(26);  // changed column is now loaded
            // Listeners for this column must match "ECCNNo", which differs in case from the
            // accessor name.
            propertySupport.firePropertyChange("ECCNNo", oldValue, eccn_No);
        }
    }
    /* ----- getters/setters for Schedule_B_Code ----- */
    protected  String schedule_B_Code = null;
    /**
     * Bit 27. It follows the same lazy-load rule as the other getters.
     */
    @Override
    public String getSchedule_B_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(27) == false) )
        {
            loadRest();
        }

        return schedule_B_Code;	
    }

}
