package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Base entity for one item record. It implements Cloneable so that super.clone() in clone() can
 * copy the instance field by field. Attribute names handled here are the record's column-style
 * names, such as ItemKey, ItemID and Lockid.
 */
public class YFS_ItemBase extends YFCEntity
implements Cloneable, IYFS_Item, IObjectSize {

    /**
    * Returns the type of the given attribute.
    *
    * @param strAttrName Name of the attribute.
    * @return Type of the attribute. Returns null if the attribute is not found.
    */
    public static Class getAttributeType(String strAttrName) {
        // Names are matched exactly and case-sensitively, with no trimming. A null name matches no
        // branch, because "x".equals(null) is false, and ends in the null return at the bottom.
        // Each name appears once, so the order of the checks does not change the result.
        if ("ItemKey".equals(strAttrName))
            return String.class;

        if ("ItemID".equals(strAttrName))
            return String.class;

        if ("ShortDescription".equals(strAttrName))
            return String.class;

        if ("Description".equals(strAttrName))
            return String.class;

        if ("ExtendedDescription".equals(strAttrName))
            return String.class;

        if ("ExtendedDisplayDescription".equals(strAttrName))
            return String.class;

        if ("ProductLine".equals(strAttrName))
            return String.class;

        if ("KitCode".equals(strAttrName))
            return String.class;

        if ("LeadTime".equals(strAttrName))
            return Long.class;

        if ("ProcessingTime".equals(strAttrName))
            return Long.class;

        if ("UnitCost".equals(strAttrName))
            return Double.class;

        if ("CostCurrency".equals(strAttrName))
            return String.class;

        if ("ManufacturerName".equals(strAttrName))
            return String.class;

        if ("ManufacturerItem".equals(strAttrName))
            return String.class;

        if ("ManufacturerItemDesc".equals(strAttrName))
            return String.class;

        if ("CountryOfOrigin".equals(strAttrName))
            return String.class;

        if ("HarmonizedCode".equals(strAttrName))
            return String.class;

        if ("NMFCCode".equals(strAttrName))
            return String.class;

        if ("NMFCClass".equals(strAttrName))
            return String.class;

        // Yes/no style fields like this flag are typed as String, not Boolean. The same holds for
        // every Is... and Allow... attribute below.
        if ("TaxableFlag".equals(strAttrName))
            return String.class;

        if ("VelocityCode".equals(strAttrName))
            return String.class;

        if ("TaxProductCode".equals(strAttrName))
            return String.class;

        if ("DefaultProductClass".equals(strAttrName))
            return String.class;

        if ("IsReturnable".equals(strAttrName))
            return String.class;

        if ("CreditWOReceipt".equals(strAttrName))
            return String.class;

        if ("ReturnWindow".equals(strAttrName))
            return Long.class;

        if ("ECCNNo".equals(strAttrName))
            return String.class;

        if ("Schedule_B_Code".equals(strAttrName))
            return String.class;

        if ("TagControlFlag".equals(strAttrName))
            return String.class;

        if ("TagReqAtReceipt".equals(strAttrName))
            return String.class;

        if ("TagReqAtShipment".equals(strAttrName))
            return String.class;

        if ("TimeSensitive".equals(strAttrName))
            return String.class;

        if ("ATPRule".equals(strAttrName))
            return String.class;

        if ("InventoryMonitorRule".equals(strAttrName))
            return String.class;

        if ("NodeLevelInventoryMonitorRule".equals(strAttrName))
            return String.class;

        if ("DefaultExpirationDays".equals(strAttrName))
            return Long.class;

        if ("OrganizationCode".equals(strAttrName))
            return String.class;

        if ("ItemType".equals(strAttrName))
            return String.class;

        if ("UnitOfMeasure".equals(strAttrName))
            return String.class;

        if ("Status".equals(strAttrName))
            return String.class;

        if ("MasterCatalogID".equals(strAttrName))
            return String.class;

        if ("UnitWeight".equals(strAttrName))
            return Double.class;

        if ("UnitWeightUOM".equals(strAttrName))
            return String.class;

        if ("UnitHeight".equals(strAttrName))
            return Double.class;

        if ("UnitHeightUOM".equals(strAttrName))
            return String.class;

        if ("UnitLength".equals(strAttrName))
            return Double.class;

        if ("UnitLengthUOM".equals(strAttrName))
            return String.class;

        if ("UnitWidth".equals(strAttrName))
            return Double.class;

        if ("UnitWidthUOM".equals(strAttrName))
            return String.class;

        if ("NAICSCode".equals(strAttrName))
            return String.class;

        if ("UNSPSC".equals(strAttrName))
            return String.class;

        if ("HazmatClass".equals(strAttrName))
            return String.class;

        if ("CommodityCode".equals(strAttrName))
            return String.class;

        if ("MinOrderQuantity".equals(strAttrName))
            return Double.class;

        if ("MaxOrderQuantity".equals(strAttrName))
            return Double.class;

        if ("PrimaryEnterpriseCode".equals(strAttrName))
            return String.class;

        if ("AdvanceNotificationTime".equals(strAttrName))
            return Long.class;

        // This one is Double, while the neighbouring AdvanceNotificationTime and
        // MinNotificationTime are Long. Values read through this lookup therefore differ in
        // numeric type within the same group.
        if ("MaximumNotificationTime".equals(strAttrName))
            return Double.class;

        if ("MinNotificationTime".equals(strAttrName))
            return Long.class;

        if ("IsStandaloneService".equals(strAttrName))
            return String.class;

        if ("IsFifoTracked".equals(strAttrName))
            return String.class;

        if ("IsSubOnOrderAllowed".equals(strAttrName))
            return String.class;

        if ("IsSerialTracked".equals(strAttrName))
            return String.class;

        if ("SerializedFlag".equals(strAttrName))
            return String.class;

        if ("NumSecondarySerials".equals(strAttrName))
            return Long.class;

        if ("ReturnShippingLabelLevel".equals(strAttrName))
            return String.class;

        if ("GlobalItemID".equals(strAttrName))
            return String.class;

        if ("ItemGroupCode".equals(strAttrName))
            return String.class;

        if ("RequiresProdAssociation".equals(strAttrName))
            return String.class;

        if ("IsReturnService".equals(strAttrName))
            return String.class;

        if ("PricingUOMStrategy".equals(strAttrName))
            return String.class;

        if ("PricingUOM".equals(strAttrName))
            return String.class;

        if ("CapacityUOM".equals(strAttrName))
            return String.class;

        if ("ServiceTypeID".equals(strAttrName))
            return String.class;

        if ("PricingQuantityStrategy".equals(strAttrName))
            return String.class;

        if ("OrderingQuantityStrategy".equals(strAttrName))
            return String.class;

        if ("FixedPricingQtyPerLine".equals(strAttrName))
            return Double.class;

        if ("PricingQuantityConvFactor".equals(strAttrName))
            return Double.class;

        if ("CapacityQuantityStrategy".equals(strAttrName))
            return String.class;

        if ("FixedCapacityQtyPerLine".equals(strAttrName))
            return Double.class;

        if ("CapacityPerOrderedQty".equals(strAttrName))
            return Double.class;

        if ("MinimumCapacityQuantity".equals(strAttrName))
            return Double.class;

        if ("IsShippingAllowed".equals(strAttrName))
            return String.class;

        if ("IsDeliveryAllowed".equals(strAttrName))
            return String.class;

        if ("IsPickupAllowed".equals(strAttrName))
            return String.class;

        if ("StorageType".equals(strAttrName))
            return String.class;

        if ("PickingType".equals(strAttrName))
            return String.class;

        if ("OperationalConfigurationComplete".equals(strAttrName))
            return String.class;

        if ("IsParcelShippingAllowed".equals(strAttrName))
            return String.class;

        if ("InvoiceBasedOnActuals".equals(strAttrName))
            return String.class;

        if ("IsShippingCntr".equals(strAttrName))
            return String.class;

        if ("ContainerType".equals(strAttrName))
            return String.class;

        if ("ContainerSize".equals(strAttrName))
            return String.class;

        if ("CapacityVolume".equals(strAttrName))
            return Double.class;

        if ("CapacityVolumeUom".equals(strAttrName))
            return String.class;

        if ("VolumeAllowance".equals(strAttrName))
            return Double.class;

        if ("MaxCntrWeight".equals(strAttrName))
            return Double.class;

        if ("MaxCntrWeightUom".equals(strAttrName))
            return String.class;

        if ("EmptyCntrWeight".equals(strAttrName))
            return Double.class;

        if ("RunQuantity".equals(strAttrName))
            return Double.class;

        if ("InvolvesSegmentChange".equals(strAttrName))
            return String.class;

        if ("ComputedUnitCost".equals(strAttrName))
            return Double.class;

        if ("PrimarySupplier".equals(strAttrName))
            return String.class;

        if ("PostingClassification".equals(strAttrName))
            return String.class;

        if ("AssumeInfiniteInventory".equals(strAttrName))
            return String.class;

        if ("OnhandSafetyFactorQuantity".equals(strAttrName))
            return Double.class;

        if ("OnhandSafetyFactorPercentage".equals(strAttrName))
            return Double.class;

        if ("FutureSafetyFactorPercentage".equals(strAttrName))
            return Double.class;

        if ("IsAirShippingAllowed".equals(strAttrName))
            return String.class;

        if ("IsHazmat".equals(strAttrName))
            return String.class;

        if ("IsFreezerRequired".equals(strAttrName))
            return String.class;

        if ("IsForwardingAllowed".equals(strAttrName))
            return String.class;

        if ("IsProcurementAllowed".equals(strAttrName))
            return String.class;

        if ("IsSoldSeparately".equals(strAttrName))
            return String.class;

        // The effective dates are typed YDate. SyncTS, the modify timestamps and Createts use
        // YTimestamp instead.
        if ("EffectiveStartDate".equals(strAttrName))
            return YDate.class;

        if ("EffectiveEndDate".equals(strAttrName))
            return YDate.class;

        if ("CanUseAsServiceTool".equals(strAttrName))
            return String.class;

        if ("Department".equals(strAttrName))
            return String.class;

        // "Class" here is an attribute name, not java.lang.Class. It maps to String like its
        // neighbours Department and SubClass.
        if ("Class".equals(strAttrName))
            return String.class;

        if ("SubClass".equals(strAttrName))
            return String.class;

        if ("InheritAttributesFromClassification".equals(strAttrName))
            return String.class;

        if ("SizeCode".equals(strAttrName))
            return String.class;

        if ("ColorCode".equals(strAttrName))
            return String.class;

        if ("Model".equals(strAttrName))
            return String.class;

        if ("ModelItemUnitOfMeasure".equals(strAttrName))
            return String.class;

        if ("UPCCompanyPrefixLength".equals(strAttrName))
            return Long.class;

        if ("ShipmentConsolidationWindow".equals(strAttrName))
            return Long.class;

        if ("IsItemBasedAllocationAllowed".equals(strAttrName))
            return String.class;

        if ("UseUnplannedInventory".equals(strAttrName))
            return String.class;

        if ("BundleFulfillmentMode".equals(strAttrName))
            return String.class;

        if ("IsModelItem".equals(strAttrName))
            return String.class;

        if ("AllowGiftWrap".equals(strAttrName))
            return String.class;

        if ("IsConfigurable".equals(strAttrName))
            return String.class;

        if ("IsPreConfigured".equals(strAttrName))
            return String.class;

        if ("ConfiguredModelKey".equals(strAttrName))
            return String.class;

        if ("SyncTS".equals(strAttrName))
            return YTimestamp.class;

        if ("MaxModifyTS".equals(strAttrName))
            return YTimestamp.class;

        if ("RemoteModifyTS".equals(strAttrName))
            return YTimestamp.class;

        if ("ImageLocation".equals(strAttrName))
            return String.class;

        if ("ImageID".equals(strAttrName))
            return String.class;

        if ("ImageLabel".equals(strAttrName))
            return String.class;

        if ("IsEligibleForShippingDiscount".equals(strAttrName))
            return String.class;

        if ("SubCatalogOrganizationCode".equals(strAttrName))
            return String.class;

        if ("BundlePricingStrategy".equals(strAttrName))
            return String.class;

        if ("Keywords".equals(strAttrName))
            return String.class;

        if ("ConfigurationKey".equals(strAttrName))
            return String.class;

        if ("ConfigurationModelName".equals(strAttrName))
            return String.class;

        if ("RequiresDGOverride".equals(strAttrName))
            return String.class;

        // Lockid is the only Long among the audit attributes at the end. Createts and Modifyts are
        // YTimestamp, and the user and program ids are String.
        if ("Lockid".equals(strAttrName))
            return Long.class;

        if ("Createts".equals(strAttrName))
            return YTimestamp.class;

        if ("Modifyts".equals(strAttrName))
            return YTimestamp.class;

        if ("Createuserid".equals(strAttrName))
            return String.class;

        if ("Modifyuserid".equals(strAttrName))
            return String.class;

        if ("Createprogid".equals(strAttrName))
            return String.class;

        if ("Modifyprogid".equals(strAttrName))
            return String.class;

        // Any name without a branch above gets null, including one with a different letter case.
        // An attribute added to the record also needs a branch here, or its type lookup returns
        // null.
        return null;
    }

    /**
     * Returns the given object unchanged and filters nothing at this level. A null argument comes
     * back as null.
     */
    public YFS_Item applyRecordFilter(YFCDBContext dbContext, YFS_Item anObject) {
        return anObject;
    }

    /**
     * Creates a table object with in memory content exactly the same as that of the current object.
     * All the in memory data would be copied into the new table object.
     */
    public Object clone() {
        // The result is declared as Object, so callers must cast it. When super.clone() throws,
        // this returns null and cloneFields is skipped, so callers should check for null before
        // use.
        YFS_ItemBase ret;
        try {
            ret = (YFS_ItemBase) super.clone();
        } catch(CloneNotSupportedException e) {
            ret = null;
        }
        // cloneFields runs only on a copy that super.clone() actually produced.
        if (ret != null)
            cloneFields(ret);
        return ret;
    }

    /**
     * Always builds a plain YFS_ItemBase, even when called on a subclass, so the copy keeps only
     * what cloneFields carries over and none of a subclass's own state. It is final so no subclass
     * can change that result. The copy keeps the new-record flag and points to the same DB context
     * object rather than a copy of it.
     */
    public final YFS_ItemBase getBaseCopy() {
        YFS_ItemBase ret = new YFS_ItemBase();
        ret.setNewRecord(isNewRecord());
        ret.setDBContext(getDBContext());
        cloneFields(ret);
        return ret;
    }

}
