package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import java.util.HashMap;
import java.util.Map;

/**
 * Base entity for item records. It holds static tables that place each item attribute into an XML
 * group, plus an optional copy of an ExtnDataElement child read from input. The tables are static,
 * so every instance in the process shares them.
 */
public class YFS_ItemBase extends YFCEntity implements java.lang.Cloneable,
        IYFS_Item, IObjectSize {

    // Attribute name to XML group name; NULL_XML_GROUP marks attributes outside any group.
    private static Map attributeGroupMap;
    /**
     * Audit counterpart of attributeGroupMap. The static block gives it the same keys with the
     * same groups. An attribute added to or regrouped in one map should be changed in the other
     * too, or the two lookups will disagree.
     */
    private static Map auditAttributeGroupMap;
    /**
     * Sentinel meaning "belongs to no group". It is a plain Object rather than null so that
     * Map.get can tell an ungrouped attribute (returns this object) from a name that is not listed
     * at all (returns null). Compare against it with ==, since Object equality is identity.
     */
    private static Object NULL_XML_GROUP;
    /**
     * Stays null until readExtnDataElement finds an ExtnDataElement child. Nothing here resets it
     * to null once it is set.
     */
    private YFCElement aExtnDataElement = null;
    static {
        // Raw HashMaps that are filled only in this static block and are not synchronized. The JVM
        // completes class initialisation before other threads can use the class, so readers see
        // the finished maps as long as nothing puts into them afterwards.
        attributeGroupMap = new HashMap();
        auditAttributeGroupMap = new HashMap();
        // This must be created before the first put below. If it came later, every ungrouped
        // attribute would be stored with a null value and would then look unlisted to a get.
        NULL_XML_GROUP = new Object();
        // Keys are attribute names matched case-sensitively, so "Lockid" is a different key from
        // "LockId". A second put for the same name silently replaces the earlier group, so each
        // name should appear only once per map.
        attributeGroupMap.put("ItemKey", NULL_XML_GROUP);
        attributeGroupMap.put("ItemID", NULL_XML_GROUP);
        // Every value in both maps is one of four group names (PrimaryInformation,
        // InventoryParameters, ClassificationCodes, ContainerInformation) or NULL_XML_GROUP. Any
        // other string would introduce a new group.
        attributeGroupMap.put("ShortDescription",
                "PrimaryInformation");
        attributeGroupMap.put("Description", "PrimaryInformation");
        attributeGroupMap.put("ExtendedDescription",
                "PrimaryInformation");
        attributeGroupMap.put("ExtendedDisplayDescription",
                "PrimaryInformation");
        attributeGroupMap.put("ProductLine", "PrimaryInformation");
        attributeGroupMap.put("KitCode", "PrimaryInformation");
        attributeGroupMap.put("LeadTime", "InventoryParameters");
        attributeGroupMap
                .put("ProcessingTime", "InventoryParameters");
        attributeGroupMap.put("UnitCost", "PrimaryInformation");
        attributeGroupMap.put("CostCurrency", "PrimaryInformation");
        attributeGroupMap.put("ManufacturerName",
                "PrimaryInformation");
        attributeGroupMap.put("ManufacturerItem",
                "PrimaryInformation");
        attributeGroupMap.put("ManufacturerItemDesc",
                "PrimaryInformation");
        attributeGroupMap
                .put("CountryOfOrigin", "PrimaryInformation");
        attributeGroupMap.put("HarmonizedCode",
                "ClassificationCodes");
        attributeGroupMap.put("NMFCCode", "ClassificationCodes");
        attributeGroupMap.put("NMFCClass", "ClassificationCodes");
        attributeGroupMap.put("TaxableFlag", "PrimaryInformation");
        attributeGroupMap
                .put("VelocityCode", "ClassificationCodes");
        attributeGroupMap.put("TaxProductCode",
                "ClassificationCodes");
        attributeGroupMap.put("DefaultProductClass",
                "PrimaryInformation");
        attributeGroupMap
                .put("IsReturnable", "PrimaryInformation");
        attributeGroupMap
                .put("CreditWOReceipt", "PrimaryInformation");
        attributeGroupMap
                .put("ReturnWindow", "PrimaryInformation");
        attributeGroupMap.put("ECCNNo", "ClassificationCodes");
        attributeGroupMap.put("Schedule_B_Code",
                "ClassificationCodes");
        attributeGroupMap
                .put("TagControlFlag", "InventoryParameters");
        attributeGroupMap.put("TagReqAtReceipt",
                "InventoryParameters");
        attributeGroupMap.put("TagReqAtShipment",
                "InventoryParameters");
        attributeGroupMap
                .put("TimeSensitive", "InventoryParameters");
        attributeGroupMap.put("ATPRule", "InventoryParameters");
        attributeGroupMap.put("InventoryMonitorRule",
                "InventoryParameters");
        attributeGroupMap.put("NodeLevelInventoryMonitorRule",
                "InventoryParameters");
        attributeGroupMap.put("DefaultExpirationDays",
                "InventoryParameters");
        attributeGroupMap.put("OrganizationCode", NULL_XML_GROUP);
        attributeGroupMap.put("ItemType", "PrimaryInformation");
        attributeGroupMap.put("UnitOfMeasure", NULL_XML_GROUP);
        attributeGroupMap.put("Status", "PrimaryInformation");
        attributeGroupMap.put("MasterCatalogID",
                "PrimaryInformation");
        attributeGroupMap.put("UnitWeight", "PrimaryInformation");
        attributeGroupMap
                .put("UnitWeightUOM", "PrimaryInformation");
        attributeGroupMap.put("UnitHeight", "PrimaryInformation");
        attributeGroupMap.put("UnitHeightUOM",
                "PrimaryInformation");
        attributeGroupMap.put("UnitLength", "PrimaryInformation");
        attributeGroupMap.put("UnitLengthUOM",
                "PrimaryInformation");
        attributeGroupMap.put("UnitWidth", "PrimaryInformation");
        attributeGroupMap
                .put("UnitWidthUOM", "PrimaryInformation");
        attributeGroupMap.put("NAICSCode", "ClassificationCodes");
        attributeGroupMap.put("UNSPSC", "ClassificationCodes");
        attributeGroupMap.put("HazmatClass",
                "ClassificationCodes");
        attributeGroupMap.put("CommodityCode",
                "ClassificationCodes");
        attributeGroupMap.put("MinOrderQuantity",
                "PrimaryInformation");
        attributeGroupMap.put("MaxOrderQuantity",
                "PrimaryInformation");
        attributeGroupMap.put("PrimaryEnterpriseCode",
                "PrimaryInformation");
        attributeGroupMap.put("AdvanceNotificationTime",
                "InventoryParameters");
        attributeGroupMap.put("MaximumNotificationTime",
                "InventoryParameters");
        attributeGroupMap.put("MinNotificationTime",
                "InventoryParameters");
        attributeGroupMap.put("IsStandaloneService",
                "PrimaryInformation");
        attributeGroupMap
                .put("IsFifoTracked", "InventoryParameters");
        attributeGroupMap.put("IsSubOnOrderAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsSerialTracked",
                "InventoryParameters");
        attributeGroupMap
                .put("SerializedFlag", "PrimaryInformation");
        attributeGroupMap.put("NumSecondarySerials",
                "PrimaryInformation");
        attributeGroupMap.put("ReturnShippingLabelLevel",
                "PrimaryInformation");
        attributeGroupMap.put("GlobalItemID", NULL_XML_GROUP);
        attributeGroupMap.put("ItemGroupCode", NULL_XML_GROUP);
        attributeGroupMap.put("RequiresProdAssociation",
                "PrimaryInformation");
        attributeGroupMap.put("IsReturnService",
                "PrimaryInformation");
        attributeGroupMap.put("PricingUOMStrategy",
                "PrimaryInformation");
        attributeGroupMap.put("PricingUOM", "PrimaryInformation");
        attributeGroupMap.put("CapacityUOM", "PrimaryInformation");
        attributeGroupMap.put("ServiceTypeID",
                "PrimaryInformation");
        attributeGroupMap.put("PricingQuantityStrategy",
                "PrimaryInformation");
        attributeGroupMap.put("OrderingQuantityStrategy",
                "PrimaryInformation");
        attributeGroupMap.put("FixedPricingQtyPerLine",
                "PrimaryInformation");
        attributeGroupMap.put("PricingQuantityConvFactor",
                "PrimaryInformation");
        attributeGroupMap.put("CapacityQuantityStrategy",
                "PrimaryInformation");
        attributeGroupMap.put("FixedCapacityQtyPerLine",
                "PrimaryInformation");
        attributeGroupMap.put("CapacityPerOrderedQty",
                "PrimaryInformation");
        attributeGroupMap.put("MinimumCapacityQuantity",
                "PrimaryInformation");
        attributeGroupMap.put("IsShippingAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsDeliveryAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsPickupAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("StorageType", "ClassificationCodes");
        attributeGroupMap.put("PickingType", "ClassificationCodes");
        attributeGroupMap.put("OperationalConfigurationComplete",
                "ClassificationCodes");
        attributeGroupMap.put("IsParcelShippingAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("InvoiceBasedOnActuals",
                "PrimaryInformation");
        // The container flag itself has no group, while the container measurements that follow all
        // go under ContainerInformation.
        attributeGroupMap.put("IsShippingCntr", NULL_XML_GROUP);
        attributeGroupMap.put("ContainerType",
                "ContainerInformation");
        attributeGroupMap.put("ContainerSize",
                "ContainerInformation");
        attributeGroupMap.put("CapacityVolume",
                "ContainerInformation");
        attributeGroupMap.put("CapacityVolumeUom",
                "ContainerInformation");
        attributeGroupMap.put("VolumeAllowance",
                "ContainerInformation");
        attributeGroupMap.put("MaxCntrWeight",
                "ContainerInformation");
        attributeGroupMap.put("MaxCntrWeightUom",
                "ContainerInformation");
        attributeGroupMap.put("EmptyCntrWeight",
                "ContainerInformation");
        attributeGroupMap.put("RunQuantity", "PrimaryInformation");
        attributeGroupMap.put("InvolvesSegmentChange",
                "PrimaryInformation");
        attributeGroupMap.put("ComputedUnitCost",
                "PrimaryInformation");
        attributeGroupMap
                .put("PrimarySupplier", "PrimaryInformation");
        attributeGroupMap.put("PostingClassification",
                "ClassificationCodes");
        attributeGroupMap.put("AssumeInfiniteInventory",
                "PrimaryInformation");
        attributeGroupMap.put("OnhandSafetyFactorQuantity",
                "InventoryParameters");
        attributeGroupMap.put("OnhandSafetyFactorPercentage",
                "InventoryParameters");
        attributeGroupMap.put("FutureSafetyFactorPercentage",
                "InventoryParameters");
        attributeGroupMap.put("IsAirShippingAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsHazmat", "PrimaryInformation");
        attributeGroupMap.put("IsFreezerRequired",
                "PrimaryInformation");
        attributeGroupMap.put("IsForwardingAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsProcurementAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsSoldSeparately",
                "PrimaryInformation");
        attributeGroupMap.put("EffectiveStartDate",
                "PrimaryInformation");
        attributeGroupMap.put("EffectiveEndDate",
                "PrimaryInformation");
        attributeGroupMap.put("CanUseAsServiceTool", NULL_XML_GROUP);
        attributeGroupMap.put("Department", "PrimaryInformation");
        attributeGroupMap.put("Class", "PrimaryInformation");
        attributeGroupMap.put("SubClass", "PrimaryInformation");
        attributeGroupMap.put("InheritAttributesFromClassification",
                NULL_XML_GROUP);
        attributeGroupMap.put("SizeCode", "PrimaryInformation");
        attributeGroupMap.put("ColorCode", "PrimaryInformation");
        attributeGroupMap.put("Model", "ClassificationCodes");
        attributeGroupMap.put("ModelItemUnitOfMeasure",
                "PrimaryInformation");
        attributeGroupMap.put("UPCCompanyPrefixLength",
                NULL_XML_GROUP);
        attributeGroupMap.put("ShipmentConsolidationWindow",
                "PrimaryInformation");
        attributeGroupMap.put("IsItemBasedAllocationAllowed",
                "InventoryParameters");
        attributeGroupMap.put("UseUnplannedInventory",
                "InventoryParameters");
        attributeGroupMap.put("BundleFulfillmentMode",
                "PrimaryInformation");
        attributeGroupMap.put("IsModelItem", "PrimaryInformation");
        attributeGroupMap.put("AllowGiftWrap",
                "PrimaryInformation");
        attributeGroupMap.put("IsConfigurable",
                "PrimaryInformation");
        attributeGroupMap.put("IsPreConfigured",
                "PrimaryInformation");
        attributeGroupMap.put("ConfiguredModelKey",
                "PrimaryInformation");
        // The sync and modify timestamps are kept outside every group, the same way as the
        // record-control columns at the end of each list.
        attributeGroupMap.put("SyncTS", NULL_XML_GROUP);
        attributeGroupMap.put("MaxModifyTS", NULL_XML_GROUP);
        attributeGroupMap.put("RemoteModifyTS", NULL_XML_GROUP);
        attributeGroupMap.put("ImageLocation",
                "PrimaryInformation");
        attributeGroupMap.put("ImageID", "PrimaryInformation");
        attributeGroupMap.put("ImageLabel", "PrimaryInformation");
        attributeGroupMap.put("IsEligibleForShippingDiscount",
                "PrimaryInformation");
        attributeGroupMap.put("SubCatalogOrganizationCode",
                NULL_XML_GROUP);
        attributeGroupMap.put("BundlePricingStrategy",
                "PrimaryInformation");
        attributeGroupMap.put("Keywords", "PrimaryInformation");
        attributeGroupMap.put("ConfigurationKey",
                "PrimaryInformation");
        attributeGroupMap.put("ConfigurationModelName",
                "PrimaryInformation");
        attributeGroupMap.put("RequiresDGOverride",
                "InventoryParameters");
        // Lock id and the create/modify columns are listed with no group, here and in the audit
        // map.
        attributeGroupMap.put("Lockid", NULL_XML_GROUP);
        attributeGroupMap.put("Createts", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
        // From here the audit map is filled in the same order and with the same groups as
        // attributeGroupMap. Keeping the two lists aligned line for line makes a missed edit easy
        // to spot.
        auditAttributeGroupMap.put("ItemKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemID", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ShortDescription",
                "PrimaryInformation");
        auditAttributeGroupMap.put("Description",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ExtendedDescription",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ExtendedDisplayDescription",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ProductLine",
                "PrimaryInformation");
        auditAttributeGroupMap.put("KitCode", "PrimaryInformation");
        auditAttributeGroupMap.put("LeadTime", "InventoryParameters");
        auditAttributeGroupMap.put("ProcessingTime",
                "InventoryParameters");
        auditAttributeGroupMap.put("UnitCost", "PrimaryInformation");
        auditAttributeGroupMap.put("CostCurrency",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ManufacturerName",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ManufacturerItem",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ManufacturerItemDesc",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CountryOfOrigin",
                "PrimaryInformation");
        auditAttributeGroupMap.put("HarmonizedCode",
                "ClassificationCodes");
        auditAttributeGroupMap.put("NMFCCode",
                "ClassificationCodes");
        auditAttributeGroupMap
                .put("NMFCClass", "ClassificationCodes");
        auditAttributeGroupMap.put("TaxableFlag",
                "PrimaryInformation");
        auditAttributeGroupMap.put("VelocityCode",
                "ClassificationCodes");
        auditAttributeGroupMap.put("TaxProductCode",
                "ClassificationCodes");
        auditAttributeGroupMap.put("DefaultProductClass",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsReturnable",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CreditWOReceipt",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ReturnWindow",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ECCNNo",
                "ClassificationCodes");
        auditAttributeGroupMap.put("Schedule_B_Code",
                "ClassificationCodes");
        auditAttributeGroupMap.put("TagControlFlag",
                "InventoryParameters");
        auditAttributeGroupMap.put("TagReqAtReceipt",
                "InventoryParameters");
        auditAttributeGroupMap.put("TagReqAtShipment",
                "InventoryParameters");
        auditAttributeGroupMap.put("TimeSensitive",
                "InventoryParameters");
        auditAttributeGroupMap
                .put("ATPRule", "InventoryParameters");
        auditAttributeGroupMap.put("InventoryMonitorRule",
                "InventoryParameters");
        auditAttributeGroupMap.put("NodeLevelInventoryMonitorRule",
                "InventoryParameters");
        auditAttributeGroupMap.put("DefaultExpirationDays",
                "InventoryParameters");
        auditAttributeGroupMap.put("OrganizationCode", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemType",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitOfMeasure", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Status",
                "PrimaryInformation");
        auditAttributeGroupMap.put("MasterCatalogID",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitWeight",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitWeightUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitHeight",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitHeightUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitLength",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitLengthUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitWidth",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitWidthUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("NAICSCode",
                "ClassificationCodes");
        auditAttributeGroupMap.put("UNSPSC",
                "ClassificationCodes");
        auditAttributeGroupMap.put("HazmatClass",
                "ClassificationCodes");
        auditAttributeGroupMap.put("CommodityCode",
                "ClassificationCodes");
        auditAttributeGroupMap.put("MinOrderQuantity",
                "PrimaryInformation");
        auditAttributeGroupMap.put("MaxOrderQuantity",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PrimaryEnterpriseCode",
                "PrimaryInformation");
        auditAttributeGroupMap.put("AdvanceNotificationTime",
                "InventoryParameters");
        auditAttributeGroupMap.put("MaximumNotificationTime",
                "InventoryParameters");
        auditAttributeGroupMap.put("MinNotificationTime",
                "InventoryParameters");
        auditAttributeGroupMap.put("IsStandaloneService",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsFifoTracked",
                "InventoryParameters");
        auditAttributeGroupMap.put("IsSubOnOrderAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsSerialTracked",
                "InventoryParameters");
        auditAttributeGroupMap.put("SerializedFlag",
                "PrimaryInformation");
        auditAttributeGroupMap.put("NumSecondarySerials",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ReturnShippingLabelLevel",
                "PrimaryInformation");
        auditAttributeGroupMap.put("GlobalItemID", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemGroupCode", NULL_XML_GROUP);
        auditAttributeGroupMap.put("RequiresProdAssociation",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsReturnService",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PricingUOMStrategy",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PricingUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CapacityUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ServiceTypeID",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PricingQuantityStrategy",
                "PrimaryInformation");
        auditAttributeGroupMap.put("OrderingQuantityStrategy",
                "PrimaryInformation");
        auditAttributeGroupMap.put("FixedPricingQtyPerLine",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PricingQuantityConvFactor",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CapacityQuantityStrategy",
                "PrimaryInformation");
        auditAttributeGroupMap.put("FixedCapacityQtyPerLine",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CapacityPerOrderedQty",
                "PrimaryInformation");
        auditAttributeGroupMap.put("MinimumCapacityQuantity",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsShippingAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsDeliveryAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsPickupAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("StorageType",
                "ClassificationCodes");
        auditAttributeGroupMap.put("PickingType",
                "ClassificationCodes");
        auditAttributeGroupMap.put(
                "OperationalConfigurationComplete",
                "ClassificationCodes");
        auditAttributeGroupMap.put("IsParcelShippingAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("InvoiceBasedOnActuals",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsShippingCntr", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ContainerType",
                "ContainerInformation");
        auditAttributeGroupMap.put("ContainerSize",
                "ContainerInformation");
        auditAttributeGroupMap.put("CapacityVolume",
                "ContainerInformation");
        auditAttributeGroupMap.put("CapacityVolumeUom",
                "ContainerInformation");
        auditAttributeGroupMap.put("VolumeAllowance",
                "ContainerInformation");
        auditAttributeGroupMap.put("MaxCntrWeight",
                "ContainerInformation");
        auditAttributeGroupMap.put("MaxCntrWeightUom",
                "ContainerInformation");
        auditAttributeGroupMap.put("EmptyCntrWeight",
                "ContainerInformation");
        auditAttributeGroupMap.put("RunQuantity",
                "PrimaryInformation");
        auditAttributeGroupMap.put("InvolvesSegmentChange",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ComputedUnitCost",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PrimarySupplier",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PostingClassification",
                "ClassificationCodes");
        auditAttributeGroupMap.put("AssumeInfiniteInventory",
                "PrimaryInformation");
        auditAttributeGroupMap.put("OnhandSafetyFactorQuantity",
                "InventoryParameters");
        auditAttributeGroupMap.put("OnhandSafetyFactorPercentage",
                "InventoryParameters");
        auditAttributeGroupMap.put("FutureSafetyFactorPercentage",
                "InventoryParameters");
        auditAttributeGroupMap.put("IsAirShippingAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsHazmat", "PrimaryInformation");
        auditAttributeGroupMap.put("IsFreezerRequired",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsForwardingAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsProcurementAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsSoldSeparately",
                "PrimaryInformation");
        auditAttributeGroupMap.put("EffectiveStartDate",
                "PrimaryInformation");
        auditAttributeGroupMap.put("EffectiveEndDate",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CanUseAsServiceTool",
                NULL_XML_GROUP);
        auditAttributeGroupMap.put("Department",
                "PrimaryInformation");
        auditAttributeGroupMap.put("Class", "PrimaryInformation");
        auditAttributeGroupMap.put("SubClass", "PrimaryInformation");
        auditAttributeGroupMap.put(
                "InheritAttributesFromClassification", NULL_XML_GROUP);
        auditAttributeGroupMap.put("SizeCode", "PrimaryInformation");
        auditAttributeGroupMap.put("ColorCode", "PrimaryInformation");
        auditAttributeGroupMap.put("Model", "ClassificationCodes");
        auditAttributeGroupMap.put("ModelItemUnitOfMeasure",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UPCCompanyPrefixLength",
                NULL_XML_GROUP);
        auditAttributeGroupMap.put("ShipmentConsolidationWindow",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsItemBasedAllocationAllowed",
                "InventoryParameters");
        auditAttributeGroupMap.put("UseUnplannedInventory",
                "InventoryParameters");
        auditAttributeGroupMap.put("BundleFulfillmentMode",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsModelItem",
                "PrimaryInformation");
        auditAttributeGroupMap.put("AllowGiftWrap",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsConfigurable",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsPreConfigured",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ConfiguredModelKey",
                "PrimaryInformation");
        auditAttributeGroupMap.put("SyncTS", NULL_XML_GROUP);
        auditAttributeGroupMap.put("MaxModifyTS", NULL_XML_GROUP);
        auditAttributeGroupMap.put("RemoteModifyTS", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ImageLocation",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ImageID",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ImageLabel",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsEligibleForShippingDiscount",
                "PrimaryInformation");
        auditAttributeGroupMap.put("SubCatalogOrganizationCode",
                NULL_XML_GROUP);
        auditAttributeGroupMap.put("BundlePricingStrategy",
                "PrimaryInformation");
        auditAttributeGroupMap.put("Keywords",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ConfigurationKey",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ConfigurationModelName",
                "PrimaryInformation");
        auditAttributeGroupMap.put("RequiresDGOverride",
                "InventoryParameters");
        auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
    }

    // Keeps a copy of the ExtnDataElement child, imported into a new document.
    private void readExtnDataElement(YFCElement aElement) {
        // A null element returns early and leaves any previously stored extension element in
        // place.
        if (aElement == null) {
            return;
        }
        // Only the element named ExtnDataElement is taken. Other children of aElement are ignored.
        YFCElement anExtnElement = aElement
                .getChildElement("ExtnDataElement");
        // If the child is absent, the field keeps its earlier value rather than being cleared.
        // Calling this on two inputs in turn can therefore leave data from the first one when the
        // second has no extension element.
        if (anExtnElement != null) {
            // The copy gets its own fresh document, so the stored element does not depend on the
            // document aElement belongs to.
            YFCDocument aDoc = YFCDocument.createDocument();
            // The true flag asks for a deep import, so the element's attributes and descendants
            // come along. A shallow import would keep only the element itself.
            YFCElement aElm = aDoc.importNode(anExtnElement, true);
            aExtnDataElement = aElm;
        }
    }

    /**
     * Returns the stored element itself, not a copy, so any change a caller makes is seen by later
     * callers. Returns null when no ExtnDataElement has been read.
     */
    private YFCElement getExtnDataElement() {
        return aExtnDataElement;
    }

}
