package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Locale;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityLocaleUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize {

    // Columns whose values have been loaded from the database, by column index
    BitSet loadedFlags = new BitSet(155);

    // Columns whose values have been changed, by column index
    BitSet flags = new BitSet(155);

    // Locale records already looked up, keyed by display locale
    private Map localizedFieldsMap = new HashMap<>();

    protected String item_Class = null;

    @Override
    public void setItem_Class(String aValue) {
        // A stored record whose later columns (118 and up) are not loaded yet is loaded first. The
        // comparison below then sees the real database value, and a later load cannot overwrite
        // the value set here.
        if (!this.isNewRecord() && !loadedFlags.get(118)) {
            loadRest();
        }
        // Nothing changes and no event fires when the new value matches the current one, so
        // setting the same value twice leaves the column unmarked.
        if (!equalsForNullable(item_Class, aValue)) {
            String oldValue = item_Class;
            item_Class = aValue;
            // Marking the column loaded as well as changed means a later getter never calls
            // loadRest and replaces this value with the stored one.
            flags.set(118);
            loadedFlags.set(118);
            // The event fires only after the field is updated, so listeners reading the entity see
            // the new value.
            propertySupport.firePropertyChange("Class", oldValue, item_Class);
        }
    }

    protected String item_Sub_Class = null;

    @Override
    public String getItem_Sub_Class() {
        // New records skip the lazy load because there is no stored row yet; their unset fields
        // stay null.
        if (!this.isNewRecord() && !loadedFlags.get(119)) {
            loadRest();
        }
        return item_Sub_Class;
    }

    @Override
    public void setItem_Sub_Class(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(119)) {
            loadRest();
        }
        if (!equalsForNullable(item_Sub_Class, aValue)) {
            String oldValue = item_Sub_Class;
            item_Sub_Class = aValue;
            flags.set(119);
            loadedFlags.set(119);
            propertySupport.firePropertyChange("SubClass", oldValue, item_Sub_Class);
        }
    }

    protected String inherit_Attrs_From_Classification = null;

    @Override
    public String getInherit_Attrs_From_Classification() {
        return inherit_Attrs_From_Classification;
    }

    /**
     * Unlike the neighbouring accessors, neither method here consults loadedFlags before reading
     * or comparing, and the setter sets only the loaded bit for column 120.
     */
    @Override
    public void setInherit_Attrs_From_Classification(String aValue) {
        if (!equals(inherit_Attrs_From_Classification, aValue)) {
            String oldValue = inherit_Attrs_From_Classification;
            inherit_Attrs_From_Classification = aValue;
            loadedFlags.set(120);
            propertySupport.firePropertyChange("InheritAttributesFromClassification", oldValue,
                    inherit_Attrs_From_Classification);
        }
    }

    protected String size_Code = null;

    @Override
    public String getSize_Code() {
        if (!this.isNewRecord() && !loadedFlags.get(121)) {
            loadRest();
        }
        return size_Code;
    }

    @Override
    public void setSize_Code(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(121)) {
            loadRest();
        }
        if (!equalsForNullable(size_Code, aValue)) {
            String oldValue = size_Code;
            size_Code = aValue;
            flags.set(121);
            loadedFlags.set(121);
            propertySupport.firePropertyChange("SizeCode", oldValue, size_Code);
        }
    }

    protected String color_Code = null;

    @Override
    public String getColor_Code() {
        if (!this.isNewRecord() && !loadedFlags.get(122)) {
            loadRest();
        }
        return color_Code;
    }

    @Override
    public void setColor_Code(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(122)) {
            loadRest();
        }
        if (!equalsForNullable(color_Code, aValue)) {
            String oldValue = color_Code;
            color_Code = aValue;
            flags.set(122);
            loadedFlags.set(122);
            propertySupport.firePropertyChange("ColorCode", oldValue, color_Code);
        }
    }

    protected String model = null;

    @Override
    public String getModel() {
        if (!this.isNewRecord() && !loadedFlags.get(123)) {
            loadRest();
        }
        return model;
    }

    @Override
    public void setModel(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(123)) {
            loadRest();
        }
        if (!equalsForNullable(model, aValue)) {
            String oldValue = model;
            model = aValue;
            flags.set(123);
            loadedFlags.set(123);
            propertySupport.firePropertyChange("Model", oldValue, model);
        }
    }

    protected String model_Item_UOM = null;

    @Override
    public String getModel_Item_UOM() {
        if (!this.isNewRecord() && !loadedFlags.get(124)) {
            loadRest();
        }
        return model_Item_UOM;
    }

    @Override
    public void setModel_Item_UOM(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(124)) {
            loadRest();
        }
        if (!equalsForNullable(model_Item_UOM, aValue)) {
            String oldValue = model_Item_UOM;
            model_Item_UOM = aValue;
            flags.set(124);
            loadedFlags.set(124);
            propertySupport.firePropertyChange("ModelItemUnitOfMeasure", oldValue, model_Item_UOM);
        }
    }

    protected Long uPC_Company_Prefix_Length = null;

    @Override
    public Long getUPC_Company_Prefix_Length() {
        if (!this.isNewRecord() && !loadedFlags.get(125)) {
            loadRest();
        }
        return uPC_Company_Prefix_Length;
    }

    @Override
    public void setUPC_Company_Prefix_Length(Long aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(125)) {
            loadRest();
        }
        if (!equals(uPC_Company_Prefix_Length, aValue)) {
            Long oldValue = uPC_Company_Prefix_Length;
            uPC_Company_Prefix_Length = aValue;
            flags.set(125);
            loadedFlags.set(125);
            propertySupport.firePropertyChange("UPCCompanyPrefixLength", oldValue,
                    uPC_Company_Prefix_Length);
        }
    }

    /**
     * Boxes the primitive and delegates, so a primitive argument can never store null; passing 0
     * stores 0.
     */
    public void setUPC_Company_Prefix_Length(long aValue) {
        setUPC_Company_Prefix_Length(new Long(aValue));
    }

    protected Long shp_Consol_Window = null;

    @Override
    public Long getShp_Consol_Window() {
        if (!this.isNewRecord() && !loadedFlags.get(126)) {
            loadRest();
        }
        return shp_Consol_Window;
    }

    @Override
    public void setShp_Consol_Window(Long aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(126)) {
            loadRest();
        }
        if (!equals(shp_Consol_Window, aValue)) {
            Long oldValue = shp_Consol_Window;
            shp_Consol_Window = aValue;
            flags.set(126);
            loadedFlags.set(126);
            propertySupport.firePropertyChange("ShipmentConsolidationWindow", oldValue,
                    shp_Consol_Window);
        }
    }

    /**
     * Boxes the primitive and delegates; the field can only become null through the Long overload.
     */
    public void setShp_Consol_Window(long aValue) {
        setShp_Consol_Window(new Long(aValue));
    }

    protected String is_IBA_Allowed = null;

    @Override
    public String getIs_IBA_Allowed() {
        if (!this.isNewRecord() && !loadedFlags.get(127)) {
            loadRest();
        }
        return is_IBA_Allowed;
    }

    @Override
    public void setIs_IBA_Allowed(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(127)) {
            loadRest();
        }
        if (!equalsForNullable(is_IBA_Allowed, aValue)) {
            String oldValue = is_IBA_Allowed;
            is_IBA_Allowed = aValue;
            flags.set(127);
            loadedFlags.set(127);
            propertySupport.firePropertyChange("IsItemBasedAllocationAllowed", oldValue,
                    is_IBA_Allowed);
        }
    }

    protected String use_Unplanned_Inv = null;

    @Override
    public String getUse_Unplanned_Inv() {
        if (!this.isNewRecord() && !loadedFlags.get(128)) {
            loadRest();
        }
        return use_Unplanned_Inv;
    }

    @Override
    public void setUse_Unplanned_Inv(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(128)) {
            loadRest();
        }
        if (!equalsForNullable(use_Unplanned_Inv, aValue)) {
            String oldValue = use_Unplanned_Inv;
            use_Unplanned_Inv = aValue;
            flags.set(128);
            loadedFlags.set(128);
            propertySupport.firePropertyChange("UseUnplannedInventory", oldValue,
                    use_Unplanned_Inv);
        }
    }

    protected String bundle_Fulfillment_Mode = null;

    @Override
    public String getBundle_Fulfillment_Mode() {
        if (!this.isNewRecord() && !loadedFlags.get(129)) {
            loadRest();
        }
        return bundle_Fulfillment_Mode;
    }

    @Override
    public void setBundle_Fulfillment_Mode(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(129)) {
            loadRest();
        }
        if (!equalsForNullable(bundle_Fulfillment_Mode, aValue)) {
            String oldValue = bundle_Fulfillment_Mode;
            bundle_Fulfillment_Mode = aValue;
            flags.set(129);
            loadedFlags.set(129);
            propertySupport.firePropertyChange("BundleFulfillmentMode", oldValue,
                    bundle_Fulfillment_Mode);
        }
    }

    protected String is_Model_Item = null;

    @Override
    public String getIs_Model_Item() {
        if (!this.isNewRecord() && !loadedFlags.get(130)) {
            loadRest();
        }
        return is_Model_Item;
    }

    @Override
    public void setIs_Model_Item(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(130)) {
            loadRest();
        }
        if (!equalsForNullable(is_Model_Item, aValue)) {
            String oldValue = is_Model_Item;
            is_Model_Item = aValue;
            flags.set(130);
            loadedFlags.set(130);
            propertySupport.firePropertyChange("IsModelItem", oldValue, is_Model_Item);
        }
    }

    protected String allow_Gift_Wrap = null;

    @Override
    public String getAllow_Gift_Wrap() {
        if (!this.isNewRecord() && !loadedFlags.get(131)) {
            loadRest();
        }
        return allow_Gift_Wrap;
    }

    @Override
    public void setAllow_Gift_Wrap(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(131)) {
            loadRest();
        }
        if (!equalsForNullable(allow_Gift_Wrap, aValue)) {
            String oldValue = allow_Gift_Wrap;
            allow_Gift_Wrap = aValue;
            flags.set(131);
            loadedFlags.set(131);
            propertySupport.firePropertyChange("AllowGiftWrap", oldValue, allow_Gift_Wrap);
        }
    }

    protected String is_Configurable = null;

    @Override
    public String getIs_Configurable() {
        if (!this.isNewRecord() && !loadedFlags.get(132)) {
            loadRest();
        }
        return is_Configurable;
    }

    @Override
    public void setIs_Configurable(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(132)) {
            loadRest();
        }
        if (!equalsForNullable(is_Configurable, aValue)) {
            String oldValue = is_Configurable;
            is_Configurable = aValue;
            flags.set(132);
            loadedFlags.set(132);
            propertySupport.firePropertyChange("IsConfigurable", oldValue, is_Configurable);
        }
    }

    protected String is_Pre_Configured = null;

    @Override
    public String getIs_Pre_Configured() {
        if (!this.isNewRecord() && !loadedFlags.get(133)) {
            loadRest();
        }
        return is_Pre_Configured;
    }

    @Override
    public void setIs_Pre_Configured(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(133)) {
            loadRest();
        }
        if (!equalsForNullable(is_Pre_Configured, aValue)) {
            String oldValue = is_Pre_Configured;
            is_Pre_Configured = aValue;
            flags.set(133);
            loadedFlags.set(133);
            propertySupport.firePropertyChange("IsPreConfigured", oldValue, is_Pre_Configured);
        }
    }

    protected String configured_Model_Key = null;

    @Override
    public String getConfigured_Model_Key() {
        if (!this.isNewRecord() && !loadedFlags.get(134)) {
            loadRest();
        }
        return configured_Model_Key;
    }

    @Override
    public void setConfigured_Model_Key(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(134)) {
            loadRest();
        }
        if (!equalsForNullable(configured_Model_Key, aValue)) {
            String oldValue = configured_Model_Key;
            configured_Model_Key = aValue;
            flags.set(134);
            loadedFlags.set(134);
            propertySupport.firePropertyChange("ConfiguredModelKey", oldValue,
                    configured_Model_Key);
        }
    }

    protected YTimestamp syncTS = null;

    @Override
    public YTimestamp getSyncTS() {
        if (!this.isNewRecord() && !loadedFlags.get(135)) {
            loadRest();
        }
        return syncTS;
    }

    @Override
    public void setSyncTS(YTimestamp aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(135)) {
            loadRest();
        }
        if (!equals(syncTS, aValue)) {
            YTimestamp oldValue = syncTS;
            syncTS = aValue;
            flags.set(135);
            loadedFlags.set(135);
            propertySupport.firePropertyChange("SyncTS", oldValue, syncTS);
        }
    }

	/**
	 * Converts a YFCDate into a YTimestamp built from its getTime() value and hands it to the
	 * YTimestamp setter, so the lazy load and change tracking happen there.
	 */
	public void setSyncTS(YFCDate aValue) {
		// Null is cast through Object so the call resolves to the YTimestamp overload. Passing
		// aValue with its declared type would call this method again without end.
		if (aValue == null)
			setSyncTS((YTimestamp) (Object) aValue);
		else
			setSyncTS(YTimestamp.newTimestamp(aValue.getTime()));
	}

    protected YTimestamp max_ModifyTS = null;

    @Override
    public YTimestamp getMax_ModifyTS() {
        if (!this.isNewRecord() && !loadedFlags.get(136)) {
            loadRest();
        }
        return max_ModifyTS;
    }

    @Override
    public void setMax_ModifyTS(YTimestamp aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(136)) {
            loadRest();
        }
        if (!equals(max_ModifyTS, aValue)) {
            YTimestamp oldValue = max_ModifyTS;
            max_ModifyTS = aValue;
            flags.set(136);
            loadedFlags.set(136);
            propertySupport.firePropertyChange("MaxModifyTS", oldValue, max_ModifyTS);
        }
    }

	/**
	 * Same conversion as setSyncTS(YFCDate): null goes to the YTimestamp overload by the double
	 * cast, and any other value is rebuilt from getTime().
	 */
	public void setMax_ModifyTS(YFCDate aValue) {
		if (aValue == null)
			setMax_ModifyTS((YTimestamp) (Object) aValue);
		else
			setMax_ModifyTS(YTimestamp.newTimestamp(aValue.getTime()));
	}

    protected YTimestamp remote_ModifyTS = null;

    @Override
    public YTimestamp getRemote_ModifyTS() {
        if (!this.isNewRecord() && !loadedFlags.get(137)) {
            loadRest();
        }
        return remote_ModifyTS;
    }

    @Override
    public void setRemote_ModifyTS(YTimestamp aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(137)) {
            loadRest();
        }
        if (!equals(remote_ModifyTS, aValue)) {
            YTimestamp oldValue = remote_ModifyTS;
            remote_ModifyTS = aValue;
            flags.set(137);
            loadedFlags.set(137);
            propertySupport.firePropertyChange("RemoteModifyTS", oldValue, remote_ModifyTS);
        }
    }

	/**
	 * Same conversion as setSyncTS(YFCDate): null goes to the YTimestamp overload by the double
	 * cast, and any other value is rebuilt from getTime().
	 */
	public void setRemote_ModifyTS(YFCDate aValue) {
		if (aValue == null)
			setRemote_ModifyTS((YTimestamp) (Object) aValue);
		else
			setRemote_ModifyTS(YTimestamp.newTimestamp(aValue.getTime()));
	}

    /**
     * Returns the image location from the item's locale record for the context's display locale.
     * It falls back to the stored column when no display locale is set, no locale record exists,
     * or the record's value is null. An empty string from the locale record is returned as is;
     * only null triggers the fallback.
     */
    @Override
    public String getImage_Location() {
        String localizedString = null;
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {

            // Each display locale is looked up at most once per entity. The image ID and label
            // getters share this cache, so whichever runs first fetches the record for the others.
            if (localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) this.localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_Location();
            } else {
                // The locale record is found by this item's primary key under the ITEM_KEY column.
                YFS_Item_Locale oEntity = (YFS_Item_Locale) YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ITEM_KEY", this.getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_Location();

                // The result is cached even when no locale record was found. Later calls for the
                // same locale then skip the query and go straight to the non-localized value.
                this.localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }

        if (localizedString != null)
            return localizedString;
        else
            return getNonLocalizedImage_Location();
    }

    protected String image_Location = null;

    /**
     * Reads the stored column directly, bypassing any locale record. The localized getter falls
     * back to this.
     */
    public String getNonLocalizedImage_Location() {
        if (!this.isNewRecord() && !loadedFlags.get(138)) {
            loadRest();
        }
        return image_Location;
    }

    /**
     * Changes only the stored column. For a display locale with its own record, getImage_Location
     * keeps returning that record's value rather than this one.
     */
    @Override
    public void setImage_Location(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(138)) {
            loadRest();
        }
        if (!equalsForNullable(image_Location, aValue)) {
            String oldValue = image_Location;
            image_Location = aValue;
            flags.set(138);
            loadedFlags.set(138);
            propertySupport.firePropertyChange("ImageLocation", oldValue, image_Location);
        }
    }

    /**
     * Uses the same locale lookup and fallback as getImage_Location. Only null from the locale
     * record falls back to the stored image ID.
     */
    @Override
    public String getImage_ID() {
        String localizedString = null;
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {

            if (localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) this.localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_ID();
            } else {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ITEM_KEY", this.getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_ID();

                // Caching a missing record as well keeps repeated calls for this locale from
                // querying again.
                this.localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }

        if (localizedString != null)
            return localizedString;
        else
            return getNonLocalizedImage_ID();
    }

    protected String image_ID = null;

    /**
     * Returns the stored image ID without consulting any locale record.
     */
    public String getNonLocalizedImage_ID() {
        if (!this.isNewRecord() && !loadedFlags.get(139)) {
            loadRest();
        }
        return image_ID;
    }

    /**
     * Writes only the stored column. The localized getter may still prefer a locale record's
     * value.
     */
    @Override
    public void setImage_ID(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(139)) {
            loadRest();
        }
        if (!equalsForNullable(image_ID, aValue)) {
            String oldValue = image_ID;
            image_ID = aValue;
            flags.set(139);
            loadedFlags.set(139);
            propertySupport.firePropertyChange("ImageID", oldValue, image_ID);
        }
    }

    /**
     * Uses the same locale lookup and fallback as getImage_Location. The label comes from the
     * cached locale record when one holds a non-null value.
     */
    @Override
    public String getImage_Label() {
        String localizedString = null;
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {

            if (localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) this.localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_Label();
            } else {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ITEM_KEY", this.getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_Label();

                // Stores the record, or its absence, under the display locale so the other
                // localized getters reuse it.
                this.localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }

        if (localizedString != null)
            return localizedString;
        else
            return getNonLocalizedImage_Label();
    }

    protected String image_Label = null;

    /**
     * Returns the stored image label without consulting any locale record.
     */
    public String getNonLocalizedImage_Label() {
        if (!this.isNewRecord() && !loadedFlags.get(140)) {
            loadRest();
        }
        return image_Label;
    }

    /**
     * Writes only the stored column. The localized getter may still prefer a locale record's
     * value.
     */
    @Override
    public void setImage_Label(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(140)) {
            loadRest();
        }
        if (!equalsForNullable(image_Label, aValue)) {
            String oldValue = image_Label;
            image_Label = aValue;
            flags.set(140);
            loadedFlags.set(140);
            propertySupport.firePropertyChange("ImageLabel", oldValue, image_Label);
        }
    }

    protected String is_Eligible_For_Shipping_Discount = null;

    @Override
    public String getIs_Eligible_For_Shipping_Discount() {
        if (!this.isNewRecord() && !loadedFlags.get(141)) {
            loadRest();
        }
        return is_Eligible_For_Shipping_Discount;
    }

    @Override
    public void setIs_Eligible_For_Shipping_Discount(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(141)) {
            loadRest();
        }
        if (!equalsForNullable(is_Eligible_For_Shipping_Discount, aValue)) {
            String oldValue = is_Eligible_For_Shipping_Discount;
            is_Eligible_For_Shipping_Discount = aValue;
            flags.set(141);
            loadedFlags.set(141);
            propertySupport.firePropertyChange("IsEligibleForShippingDiscount", oldValue,
                    is_Eligible_For_Shipping_Discount);
        }
    }

    protected String sub_Cat_Org_Code = null;

    @Override
    public String getSub_Cat_Org_Code() {
        if (!this.isNewRecord() && !loadedFlags.get(142)) {
            loadRest();
        }
        return sub_Cat_Org_Code;
    }

}
