package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Entity base for YFS_Item records. getAttrForXMLName lets generic code read any mapped field by
 * its XML attribute name without calling each getter directly.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize {

    // Returns the value of the column mapped to the given XML attribute name, or null if unknown.
    public Object getAttrForXMLName(String yfsColName)
    {
      // Despite the parameter name, keys are XML attribute names, not column names. They are
      // matched exactly and case-sensitively, and the first equal key wins. A null argument
      // matches no key and falls through to null. Object-valued getters may themselves return
      // null, so a null result does not tell an unknown name apart from an unset value.
      if ("ItemKey".equals(yfsColName))
        return getItem_Key();
      if ("ItemID".equals(yfsColName))
        return getItem_Id();
      if ("ShortDescription".equals(yfsColName))
        return getShort_Description();
      if ("Description".equals(yfsColName))
        return getDescription();
      if ("ExtendedDescription".equals(yfsColName))
        return getExtended_Description();
      if ("ExtendedDisplayDescription".equals(yfsColName))
        return getExtended_Display_Description();
      if ("ProductLine".equals(yfsColName))
        return getProduct_Line();
      if ("KitCode".equals(yfsColName))
        return getKit_Code();
      if ("LeadTime".equals(yfsColName))
        return getLead_Time();
      if ("ProcessingTime".equals(yfsColName))
        return getProcessing_Time();
      if ("UnitCost".equals(yfsColName))
        return getUnit_Cost();
      if ("CostCurrency".equals(yfsColName))
        return getCost_Currency();
      if ("ManufacturerName".equals(yfsColName))
        return getManufacturer_Name();
      if ("ManufacturerItem".equals(yfsColName))
        return getManufacturer_Item();
      if ("ManufacturerItemDesc".equals(yfsColName))
        return getManufacturer_Item_Desc();
      if ("CountryOfOrigin".equals(yfsColName))
        return getCountry_Of_Origin();
      if ("HarmonizedCode".equals(yfsColName))
        return getHarmonized_Code();
      if ("NMFCCode".equals(yfsColName))
        return getNmfc_Code();
      if ("NMFCClass".equals(yfsColName))
        return getNmfc_Class();
      if ("TaxableFlag".equals(yfsColName))
        return getTaxable_Flag();
      if ("VelocityCode".equals(yfsColName))
        return getVelocity_Code();
      if ("TaxProductCode".equals(yfsColName))
        return getTax_Product_Code();
      if ("DefaultProductClass".equals(yfsColName))
        return getDefault_Product_Class();
      if ("IsReturnable".equals(yfsColName))
        return getIs_Returnable();
      if ("CreditWOReceipt".equals(yfsColName))
        return getCredit_WO_Receipt();
      if ("ReturnWindow".equals(yfsColName))
        return getReturn_Window();
      if ("ECCNNo".equals(yfsColName))
        return getEccn_No();
      // This key keeps underscores, unlike the camel-case keys around it. Callers must pass
      // "Schedule_B_Code" exactly as written, or they get null.
      if ("Schedule_B_Code".equals(yfsColName))
        return getSchedule_B_Code();
      if ("TagControlFlag".equals(yfsColName))
        return getTag_Control_Flag();
      if ("TagReqAtReceipt".equals(yfsColName))
        return getTag_Req_At_Receipt();
      if ("TagReqAtShipment".equals(yfsColName))
        return getTag_Req_At_Shipment();
      if ("TimeSensitive".equals(yfsColName))
        return getTime_Sensitive();
      if ("ATPRule".equals(yfsColName))
        return getAtp_Rule();
      if ("InventoryMonitorRule".equals(yfsColName))
        return getInventory_Monitor_Rule();
      if ("NodeLevelInventoryMonitorRule".equals(yfsColName))
        return getNode_Level_Inv_Monitor_Rule();
      if ("DefaultExpirationDays".equals(yfsColName))
        return getDefault_Expiration_Days();
      if ("OrganizationCode".equals(yfsColName))
        return getOrganization_Code();
      if ("ItemType".equals(yfsColName))
        return getItem_Type();
      // The XML key and the getter name differ here ("UnitOfMeasure" reads getUom). Keep this
      // pairing intact when renaming either side.
      if ("UnitOfMeasure".equals(yfsColName))
        return getUom();
      if ("Status".equals(yfsColName))
        return getStatus();
      if ("MasterCatalogID".equals(yfsColName))
        return getMaster_Catalog_Id();
      // Numeric values are wrapped in a new Double, so this branch and the other Double branches
      // never return null. For example, a unit weight of 2.5 comes back as Double 2.5, and an
      // unset numeric column still yields a boxed number rather than null.
      if ("UnitWeight".equals(yfsColName))
        return new Double(getUnit_Weight());
      if ("UnitWeightUOM".equals(yfsColName))
        return getUnit_Weight_Uom();
      if ("UnitHeight".equals(yfsColName))
        return new Double(getUnit_Height());
      if ("UnitHeightUOM".equals(yfsColName))
        return getUnit_Height_Uom();
      if ("UnitLength".equals(yfsColName))
        return new Double(getUnit_Length());
      if ("UnitLengthUOM".equals(yfsColName))
        return getUnit_Length_Uom();
      if ("UnitWidth".equals(yfsColName))
        return new Double(getUnit_Width());
      if ("UnitWidthUOM".equals(yfsColName))
        return getUnit_Width_Uom();
      if ("NAICSCode".equals(yfsColName))
        return getNaics_Code();
      if ("UNSPSC".equals(yfsColName))
        return getUnspsc();
      if ("HazmatClass".equals(yfsColName))
        return getHazmat_Class();
      if ("CommodityCode".equals(yfsColName))
        return getCommodity_Code();
      if ("MinOrderQuantity".equals(yfsColName))
        return new Double(getMin_Order_Quantity());
      if ("MaxOrderQuantity".equals(yfsColName))
        return new Double(getMax_Order_Quantity());
      if ("PrimaryEnterpriseCode".equals(yfsColName))
        return getPrimary_Enterprise_Code();
      if ("AdvanceNotificationTime".equals(yfsColName))
        return getAdvance_Notification_Time();
      // The key spells out "Maximum", but the getter uses the short "Max" form. The Min
      // counterpart below uses the short form in its key as well.
      if ("MaximumNotificationTime".equals(yfsColName))
        return getMax_Notification_Time();
      if ("MinNotificationTime".equals(yfsColName))
        return getMin_Notification_Time();
      if ("IsStandaloneService".equals(yfsColName))
        return getIs_Standalone_Service();
      if ("IsFifoTracked".equals(yfsColName))
        return getIs_Fifo_Tracked();
      if ("IsSubOnOrderAllowed".equals(yfsColName))
        return getIs_Sub_On_Order_Allowed();
      if ("IsSerialTracked".equals(yfsColName))
        return getIs_Serial_Tracked();
      if ("SerializedFlag".equals(yfsColName))
        return getSerialized_Flag();
      // Boxed as Long rather than Double, so callers comparing or casting the result must expect a
      // Long here.
      if ("NumSecondarySerials".equals(yfsColName))
        return new Long(getNum_Secondary_Serials());
      if ("ReturnShippingLabelLevel".equals(yfsColName))
        return getReturn_Shipping_Label_Level();
      if ("GlobalItemID".equals(yfsColName))
        return getGlobal_Item_Id();
      if ("ItemGroupCode".equals(yfsColName))
        return getItem_Group_Code();
      if ("RequiresProdAssociation".equals(yfsColName))
        return getRequires_Prod_Association();
      if ("IsReturnService".equals(yfsColName))
        return getIs_Return_Service();
      if ("PricingUOMStrategy".equals(yfsColName))
        return getPricing_UOM_Strategy();
      if ("PricingUOM".equals(yfsColName))
        return getPricing_UOM();
      if ("CapacityUOM".equals(yfsColName))
        return getCapacity_UOM();
      if ("ServiceTypeID".equals(yfsColName))
        return getService_Type_Id();
      if ("PricingQuantityStrategy".equals(yfsColName))
        return getPricing_Quantity_Strategy();
      if ("OrderingQuantityStrategy".equals(yfsColName))
        return getOrdering_Quantity_Strategy();
      if ("FixedPricingQtyPerLine".equals(yfsColName))
        return new Double(getFixed_Pricing_Qty_Per_Line());
      if ("PricingQuantityConvFactor".equals(yfsColName))
        return new Double(getPricing_Quantity_Conv_Factor());
      if ("CapacityQuantityStrategy".equals(yfsColName))
        return getCapacity_Quantity_Strategy();
      if ("FixedCapacityQtyPerLine".equals(yfsColName))
        return new Double(getFixed_Capacity_Qty_Per_Line());
      if ("CapacityPerOrderedQty".equals(yfsColName))
        return new Double(getCapacity_Per_Ordered_Qty());
      if ("MinimumCapacityQuantity".equals(yfsColName))
        return new Double(getMinimum_Capacity_Quantity());
      if ("IsShippingAllowed".equals(yfsColName))
        return getIs_Shipping_Allowed();
      if ("IsDeliveryAllowed".equals(yfsColName))
        return getIs_Delivery_Allowed();
      if ("IsPickupAllowed".equals(yfsColName))
        return getIs_Pickup_Allowed();
      if ("StorageType".equals(yfsColName))
        return getStorage_Type();
      if ("PickingType".equals(yfsColName))
        return getPicking_Type();
      if ("OperationalConfigurationComplete".equals(yfsColName))
        return getOperational_Configuration_Complete();
      if ("IsParcelShippingAllowed".equals(yfsColName))
        return getIs_Parcel_Shipping_Allowed();
      if ("InvoiceBasedOnActuals".equals(yfsColName))
        return getInvoice_Based_On_Actuals();
      if ("IsShippingCntr".equals(yfsColName))
        return getIs_Shipping_Cntr();
      if ("ContainerType".equals(yfsColName))
        return getContainer_Type();
      if ("ContainerSize".equals(yfsColName))
        return getContainer_Size();
      if ("CapacityVolume".equals(yfsColName))
        return new Double(getCapacity_Volume());
      if ("CapacityVolumeUom".equals(yfsColName))
        return getCapacity_Volume_Uom();
      if ("VolumeAllowance".equals(yfsColName))
        return new Double(getVolume_Allowance());
      if ("MaxCntrWeight".equals(yfsColName))
        return new Double(getMax_Cntr_Weight());
      if ("MaxCntrWeightUom".equals(yfsColName))
        return getMax_Cntr_Weight_Uom();
      if ("EmptyCntrWeight".equals(yfsColName))
        return new Double(getEmptyCntrWeight());
      if ("RunQuantity".equals(yfsColName))
        return new Double(getRun_Quantity());
      if ("InvolvesSegmentChange".equals(yfsColName))
        return getInvolves_Segment_Change();
      if ("ComputedUnitCost".equals(yfsColName))
        return new Double(getComputed_Unit_Cost());
      if ("PrimarySupplier".equals(yfsColName))
        return getPrimary_Supplier();
      if ("PostingClassification".equals(yfsColName))
        return getPosting_Classification();
      if ("AssumeInfiniteInventory".equals(yfsColName))
        return getAssume_Infinite_Inventory();
      if ("OnhandSafetyFactorQuantity".equals(yfsColName))
        return getOnhand_Safety_Factor_Qty();
      if ("OnhandSafetyFactorPercentage".equals(yfsColName))
        return getOnhand_Safety_Factor_Pct();
      if ("FutureSafetyFactorPercentage".equals(yfsColName))
        return getFuture_Safety_Factor_Pct();
      if ("IsAirShippingAllowed".equals(yfsColName))
        return getIs_Air_Shipping_Allowed();
      if ("IsHazmat".equals(yfsColName))
        return getIs_Hazmat();
      if ("IsFreezerRequired".equals(yfsColName))
        return getIs_Freezer_Required();
      if ("IsForwardingAllowed".equals(yfsColName))
        return getIs_Forwarding_Allowed();
      if ("IsProcurementAllowed".equals(yfsColName))
        return getIs_Procurement_Allowed();
      if ("IsSoldSeparately".equals(yfsColName))
        return getIs_Sold_Separately();
      if ("EffectiveStartDate".equals(yfsColName))
        return getEffective_Start_Date();
      if ("EffectiveEndDate".equals(yfsColName))
        return getEffective_End_Date();
      if ("CanUseAsServiceTool".equals(yfsColName))
        return getCan_Use_As_Service_Tool();
      if ("Department".equals(yfsColName))
        return getDepartment();
      // The generic keys "Class" and "SubClass" map to the item-class getters. Keep this mapping
      // if the getter names change.
      if ("Class".equals(yfsColName))
        return getItem_Class();
      if ("SubClass".equals(yfsColName))
        return getItem_Sub_Class();
      if ("InheritAttributesFromClassification".equals(yfsColName))
        return getInherit_Attrs_From_Classification();
      if ("SizeCode".equals(yfsColName))
        return getSize_Code();
      if ("ColorCode".equals(yfsColName))
        return getColor_Code();
      if ("Model".equals(yfsColName))
        return getModel();
      if ("ModelItemUnitOfMeasure".equals(yfsColName))
        return getModel_Item_UOM();
      if ("UPCCompanyPrefixLength".equals(yfsColName))
        return getUPC_Company_Prefix_Length();
      // The abbreviated getter name backs the long XML key "ShipmentConsolidationWindow". The same
      // applies to the item-based-allocation key on the next branch.
      if ("ShipmentConsolidationWindow".equals(yfsColName))
        return getShp_Consol_Window();
      if ("IsItemBasedAllocationAllowed".equals(yfsColName))
        return getIs_IBA_Allowed();
      if ("UseUnplannedInventory".equals(yfsColName))
        return getUse_Unplanned_Inv();
      if ("BundleFulfillmentMode".equals(yfsColName))
        return getBundle_Fulfillment_Mode();
      if ("IsModelItem".equals(yfsColName))
        return getIs_Model_Item();
      if ("AllowGiftWrap".equals(yfsColName))
        return getAllow_Gift_Wrap();
      if ("IsConfigurable".equals(yfsColName))
        return getIs_Configurable();
      if ("IsPreConfigured".equals(yfsColName))
        return getIs_Pre_Configured();
      if ("ConfiguredModelKey".equals(yfsColName))
        return getConfigured_Model_Key();
      if ("SyncTS".equals(yfsColName))
        return getSyncTS();
      if ("MaxModifyTS".equals(yfsColName))
        return getMax_ModifyTS();
      if ("RemoteModifyTS".equals(yfsColName))
        return getRemote_ModifyTS();
      if ("ImageLocation".equals(yfsColName))
        return getImage_Location();
      if ("ImageID".equals(yfsColName))
        return getImage_ID();
      if ("ImageLabel".equals(yfsColName))
        return getImage_Label();
      if ("IsEligibleForShippingDiscount".equals(yfsColName))
        return getIs_Eligible_For_Shipping_Discount();
      if ("SubCatalogOrganizationCode".equals(yfsColName))
        return getSub_Cat_Org_Code();
      if ("BundlePricingStrategy".equals(yfsColName))
        return getBundle_Pricing_Strategy();
      if ("Keywords".equals(yfsColName))
        return getKeywords();
      if ("ConfigurationKey".equals(yfsColName))
        return getConfiguration_Key();
      if ("ConfigurationModelName".equals(yfsColName))
        return getConfig_Model_Name();
      if ("RequiresDGOverride".equals(yfsColName))
        return getRequires_DG_Override();
      // The lock id is boxed as Long, so this branch never returns null, unlike the audit fields
      // that follow.
      if ("Lockid".equals(yfsColName))
        return new Long(getLockid());
      if ("Createts".equals(yfsColName))
        return getCreatets();
      if ("Modifyts".equals(yfsColName))
        return getModifyts();
      if ("Createuserid".equals(yfsColName))
        return getCreateuserid();
      if ("Modifyuserid".equals(yfsColName))
        return getModifyuserid();
      if ("Createprogid".equals(yfsColName))
        return getCreateprogid();
      if ("Modifyprogid".equals(yfsColName)) {
        return getModifyprogid();
      }
      // Reached for null, unknown or differently cased names. Any new attribute needs its own
      // branch above this line, or reads of it silently return null.
      return null;
    }
}
