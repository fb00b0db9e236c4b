package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Item entity whose fields can be set one at a time by XML attribute name through
 * setAttrForXMLName.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize {

	/**
	 * Sets one field from its XML attribute name. Names match exactly and are case-sensitive. A
	 * null or unknown name matches no test, so nothing changes and no error is raised. Each
	 * matched name returns right after its setter, so at most one field is set per call. A plain
	 * cast throws ClassCastException when the value has another runtime type. Null passes through
	 * a plain cast and reaches the setter.
	 */
	public void setAttrForXMLName(String name, Object value) {

	if ("ItemKey".equals(name)) {
				setItem_Key((String) value);
				return;
	}
	if ("ItemID".equals(name)) {
				setItem_Id((String) value);
				return;
	}
	if ("ShortDescription".equals(name)) {
				setShort_Description((String) value);
				return;
	}
	if ("Description".equals(name)) {
				setDescription((String) value);
				return;
	}
	if ("ExtendedDescription".equals(name)) {
				setExtended_Description((String) value);
				return;
	}
	if ("ExtendedDisplayDescription".equals(name)) {
				setExtended_Display_Description((String) value);
				return;
	}
	if ("ProductLine".equals(name)) {
				setProduct_Line((String) value);
				return;
	}
	if ("KitCode".equals(name)) {
				setKit_Code((String) value);
				return;
	}
	if ("LeadTime".equals(name)) {
		// Null is applied and clears the field, unlike ProcessingTime, where null is ignored. A
		// non-null value of another type throws ClassCastException.
		if(value==null){
				setLead_Time(null);
		} else {
			setLead_Time((Long) value);
		}
				return;
	}
	if ("ProcessingTime".equals(name)) {
		// Only a Long is applied here. Null or any other type skips this branch, matches no later
		// name, and the call returns without changing the field. Every name guarded by instanceof
		// below behaves the same way.
		if(value instanceof Long) {
				setProcessing_Time((Long) value);
				return;
		}
	}
	if ("UnitCost".equals(name)) {
		if(value instanceof Double) {
				setUnit_Cost((Double) value);
				return;
		}
	}
	if ("CostCurrency".equals(name)) {
				setCost_Currency((String) value);
				return;
	}
	if ("ManufacturerName".equals(name)) {
				setManufacturer_Name((String) value);
				return;
	}
	if ("ManufacturerItem".equals(name)) {
				setManufacturer_Item((String) value);
				return;
	}
	if ("ManufacturerItemDesc".equals(name)) {
				setManufacturer_Item_Desc((String) value);
				return;
	}
	if ("CountryOfOrigin".equals(name)) {
				setCountry_Of_Origin((String) value);
				return;
	}
	if ("HarmonizedCode".equals(name)) {
				setHarmonized_Code((String) value);
				return;
	}
	if ("NMFCCode".equals(name)) {
				setNmfc_Code((String) value);
				return;
	}
	if ("NMFCClass".equals(name)) {
				setNmfc_Class((String) value);
				return;
	}
	if ("TaxableFlag".equals(name)) {
				setTaxable_Flag((String) value);
				return;
	}
	if ("VelocityCode".equals(name)) {
				setVelocity_Code((String) value);
				return;
	}
	if ("TaxProductCode".equals(name)) {
				setTax_Product_Code((String) value);
				return;
	}
	if ("DefaultProductClass".equals(name)) {
				setDefault_Product_Class((String) value);
				return;
	}
	if ("IsReturnable".equals(name)) {
				setIs_Returnable((String) value);
				return;
	}
	if ("CreditWOReceipt".equals(name)) {
				setCredit_WO_Receipt((String) value);
				return;
	}
	if ("ReturnWindow".equals(name)) {		
	if(value==null){
				setReturn_Window(null);
	} else {
			setReturn_Window((Long) value);
	}
				return;
	}
	if ("ECCNNo".equals(name)) {
				setEccn_No((String) value);
				return;
	}
	// This name keeps its underscores, unlike the other names. An attribute spelled ScheduleBCode
	// matches nothing and is dropped.
	if ("Schedule_B_Code".equals(name)) {
				setSchedule_B_Code((String) value);
				return;
	}
	if ("TagControlFlag".equals(name)) {
				setTag_Control_Flag((String) value);
				return;
	}
	if ("TagReqAtReceipt".equals(name)) {
				setTag_Req_At_Receipt((String) value);
				return;
	}
	if ("TagReqAtShipment".equals(name)) {
				setTag_Req_At_Shipment((String) value);
				return;
	}
	
	if ("TimeSensitive".equals(name)) {
				setTime_Sensitive((String) value);
				return;
	}
	if ("ATPRule".equals(name)) {
				setAtp_Rule((String) value);
				return;
	}
	if ("InventoryMonitorRule".equals(name)) {
				setInventory_Monitor_Rule((String) value);
				return;
	}
	if ("NodeLevelInventoryMonitorRule".equals(name)) {
				// The long XML name maps to the shortened setter setNode_Level_Inv_Monitor_Rule.
				setNode_Level_Inv_Monitor_Rule((String) value);
				return;
	}
	if ("DefaultExpirationDays".equals(name)) {
		if(value instanceof Long) {
				setDefault_Expiration_Days((Long) value);
				return;
		}
	}
	if ("OrganizationCode".equals(name)) {
				setOrganization_Code((String) value);
				return;
	}
	if ("ItemType".equals(name)) {
				setItem_Type((String) value);
				return;
	}
	// The XML name UnitOfMeasure maps to setUom, so lookups must use the XML name rather than the
	// field name.
	if ("UnitOfMeasure".equals(name)) {
				setUom((String) value);
				return;
	}
	if ("Status".equals(name)) {
				setStatus((String) value);
				return;
	}
	if ("MasterCatalogID".equals(name)) {
				setMaster_Catalog_Id((String) value);
				return;
	}
	if ("UnitWeight".equals(name)) {
		if(value instanceof Double) {
				setUnit_Weight((Double) value);
				return;
		}
	}
	if ("UnitWeightUOM".equals(name)) {
				setUnit_Weight_Uom((String) value);
				return;
	}
	if ("UnitHeight".equals(name)) {
		if(value instanceof Double) {
				setUnit_Height((Double) value);
				return;
		}
	}
	if ("UnitHeightUOM".equals(name)) {
				setUnit_Height_Uom((String) value);
				return;
	}
	if ("UnitLength".equals(name)) {
		if(value instanceof Double) {
				setUnit_Length((Double) value);
				return;
		}
	}
	if ("UnitLengthUOM".equals(name)) {
				setUnit_Length_Uom((String) value);
				return;
	}
	if ("UnitWidth".equals(name)) {
		if(value instanceof Double) {
				setUnit_Width((Double) value);
				return;
		}
	}
	if ("UnitWidthUOM".equals(name)) {
				setUnit_Width_Uom((String) value);
				return;
	}
	if ("NAICSCode".equals(name)) {
				setNaics_Code((String) value);
				return;
	}
	if ("UNSPSC".equals(name)) {
				setUnspsc((String) value);
				return;
	}
	if ("HazmatClass".equals(name)) {
				setHazmat_Class((String) value);
				return;
	}
	if ("CommodityCode".equals(name)) {
				setCommodity_Code((String) value);
				return;
	}
	// Minimum and maximum order quantities are set independently. Nothing here checks that the
	// minimum does not exceed the maximum.
	if ("MinOrderQuantity".equals(name)) {
		if(value instanceof Double) {
				setMin_Order_Quantity((Double) value);
				return;
		}
	}
	if ("MaxOrderQuantity".equals(name)) {
		if(value instanceof Double) {
				setMax_Order_Quantity((Double) value);
				return;
		}
	}
	if ("PrimaryEnterpriseCode".equals(name)) {
				setPrimary_Enterprise_Code((String) value);
				return;
	}
	if ("AdvanceNotificationTime".equals(name)) {
		if(value==null){
				setAdvance_Notification_Time(null);
		} else {
				setAdvance_Notification_Time((Long) value);
		}
				return;
	}
	
	// The cast is to Double, unlike the Long used for the advance and minimum notification times.
	// A null value still reaches the setter and clears the field.
	if ("MaximumNotificationTime".equals(name)) {
		if(value==null){
			setMax_Notification_Time(null);
		} 
		setMax_Notification_Time((Double) value);
		return;
	}
	
	if ("MinNotificationTime".equals(name)) {
		if(value==null){
				setMin_Notification_Time(null);
		} else {
			setMin_Notification_Time((Long) value);
		}
		return;
	}
	if ("IsStandaloneService".equals(name)) {
				setIs_Standalone_Service((String) value);
				return;
	}
	if ("IsFifoTracked".equals(name)) {
				setIs_Fifo_Tracked((String) value);
				return;
	}
	if ("IsSubOnOrderAllowed".equals(name)) {
				setIs_Sub_On_Order_Allowed((String) value);
				return;
	}
	if ("IsSerialTracked".equals(name)) {
				setIs_Serial_Tracked((String) value);
				return;
	}
	if ("SerializedFlag".equals(name)) {
				setSerialized_Flag((String) value);
				return;
	}
	if ("NumSecondarySerials".equals(name)) {
		if(value instanceof Long) {
				setNum_Secondary_Serials((Long) value);
				return;
		}
	}
	if ("ReturnShippingLabelLevel".equals(name)) {
				setReturn_Shipping_Label_Level((String) value);
				return;
	}
	if ("GlobalItemID".equals(name)) {
				setGlobal_Item_Id((String) value);
				return;
	}
	if ("ItemGroupCode".equals(name)) {
				setItem_Group_Code((String) value);
				return;
	}
	if ("RequiresProdAssociation".equals(name)) {
				setRequires_Prod_Association((String) value);
				return;
	}
	if ("IsReturnService".equals(name)) {
				setIs_Return_Service((String) value);
				return;
	}
	if ("PricingUOMStrategy".equals(name)) {
				setPricing_UOM_Strategy((String) value);
				return;
	}
	if ("PricingUOM".equals(name)) {
				setPricing_UOM((String) value);
				return;
	}
	if ("CapacityUOM".equals(name)) {
				setCapacity_UOM((String) value);
				return;
	}
	if ("ServiceTypeID".equals(name)) {
				setService_Type_Id((String) value);
				return;
	}
	if ("PricingQuantityStrategy".equals(name)) {
				setPricing_Quantity_Strategy((String) value);
				return;
	}
	if ("OrderingQuantityStrategy".equals(name)) {
				setOrdering_Quantity_Strategy((String) value);
				return;
	}
	if ("FixedPricingQtyPerLine".equals(name)) {
		if(value instanceof Double) {
				setFixed_Pricing_Qty_Per_Line((Double) value);
				return;
		}
	}
	if ("PricingQuantityConvFactor".equals(name)) {
		if(value instanceof Double) {
				setPricing_Quantity_Conv_Factor((Double) value);
				return;
		}
	}
	if ("CapacityQuantityStrategy".equals(name)) {
				setCapacity_Quantity_Strategy((String) value);
				return;
	}
	if ("FixedCapacityQtyPerLine".equals(name)) {
		if(value instanceof Double) {
				setFixed_Capacity_Qty_Per_Line((Double) value);
				return;
		}
	}
	if ("CapacityPerOrderedQty".equals(name)) {
		if(value instanceof Double) {
				setCapacity_Per_Ordered_Qty((Double) value);
				return;
		}
	}
	if ("MinimumCapacityQuantity".equals(name)) {
		if(value instanceof Double) {
				setMinimum_Capacity_Quantity((Double) value);
				return;
		}
	}
	if ("IsShippingAllowed".equals(name)) {
				setIs_Shipping_Allowed((String) value);
				return;
	}
	if ("IsDeliveryAllowed".equals(name)) {
				setIs_Delivery_Allowed((String) value);
				return;
	}
	if ("IsPickupAllowed".equals(name)) {
				setIs_Pickup_Allowed((String) value);
				return;
	}
	if ("StorageType".equals(name)) {
				setStorage_Type((String) value);
				return;
	}
	if ("PickingType".equals(name)) {
				setPicking_Type((String) value);
				return;
	}
	if ("OperationalConfigurationComplete".equals(name)) {
				setOperational_Configuration_Complete((String) value);
				return;
	}
	if ("IsParcelShippingAllowed".equals(name)) {
				setIs_Parcel_Shipping_Allowed((String) value);
				return;
	}
	if ("InvoiceBasedOnActuals".equals(name)) {
				setInvoice_Based_On_Actuals((String) value);
				return;
	}
	if ("IsShippingCntr".equals(name)) {
				setIs_Shipping_Cntr((String) value);
				return;
	}
	if ("ContainerType".equals(name)) {
				setContainer_Type((String) value);
				return;
	}
	if ("ContainerSize".equals(name)) {
				setContainer_Size((String) value);
				return;
	}
	if ("CapacityVolume".equals(name)) {
		if(value instanceof Double) {
				setCapacity_Volume((Double) value);
				return;
		}
	}
	if ("CapacityVolumeUom".equals(name)) {
				setCapacity_Volume_Uom((String) value);
				return;
	}
	if ("VolumeAllowance".equals(name)) {
		if(value instanceof Double) {
				setVolume_Allowance((Double) value);
				return;
		}
	}
	if ("MaxCntrWeight".equals(name)) {
		if(value instanceof Double) {
				setMax_Cntr_Weight((Double) value);
				return;
		}
	}
	if ("MaxCntrWeightUom".equals(name)) {
				setMax_Cntr_Weight_Uom((String) value);
				return;
	}
	if ("EmptyCntrWeight".equals(name)) {
		if(value instanceof Double) {
				setEmptyCntrWeight((Double) value);
				return;
		}
	}
	if ("RunQuantity".equals(name)) {
		if(value instanceof Double) {
				setRun_Quantity((Double) value);
				return;
		}
	}
	if ("InvolvesSegmentChange".equals(name)) {
				setInvolves_Segment_Change((String) value);
				return;
	}
	if ("ComputedUnitCost".equals(name)) {
		if(value instanceof Double) {
				setComputed_Unit_Cost((Double) value);
				return;
		}
	}
	if ("PrimarySupplier".equals(name)) {
				setPrimary_Supplier((String) value);
				return;
	}
	if ("PostingClassification".equals(name)) {
				setPosting_Classification((String) value);
				return;
	}
	if ("AssumeInfiniteInventory".equals(name)) {
				setAssume_Infinite_Inventory((String) value);
				return;
	}
	// Null clears the field, and a value that is not a Double throws ClassCastException. This
	// differs from the instanceof-guarded quantities above, which silently ignore such values.
	if ("OnhandSafetyFactorQuantity".equals(name)) {
		if(value == null){
				setOnhand_Safety_Factor_Qty(null);
		}
			setOnhand_Safety_Factor_Qty((Double) value);
			return;
	}
	if ("OnhandSafetyFactorPercentage".equals(name)) {
		if(value == null){
				setOnhand_Safety_Factor_Pct(null);
		}
			setOnhand_Safety_Factor_Pct((Double) value);
			return;
	}
	if ("FutureSafetyFactorPercentage".equals(name)) {
		if(value == null){
				setFuture_Safety_Factor_Pct(null);
		}
			setFuture_Safety_Factor_Pct((Double) value);
			return;
	}
	if ("IsAirShippingAllowed".equals(name)) {
				setIs_Air_Shipping_Allowed((String) value);
				return;
	}
	if ("IsHazmat".equals(name)) {
				setIs_Hazmat((String) value);
				return;
	}
	if ("IsFreezerRequired".equals(name)) {
				setIs_Freezer_Required((String) value);
				return;
	}
	if ("IsForwardingAllowed".equals(name)) {
				setIs_Forwarding_Allowed((String) value);
				return;
	}
	if ("IsProcurementAllowed".equals(name)) {
				setIs_Procurement_Allowed((String) value);
				return;
	}
	if ("IsSoldSeparately".equals(name)) {
				setIs_Sold_Separately((String) value);
				return;
	}
	// The value must be a YDate or null. A value of any other date type throws ClassCastException.
	if ("EffectiveStartDate".equals(name)) {
				setEffective_Start_Date((YDate) value);
				return;
	}
	if ("EffectiveEndDate".equals(name)) {
				setEffective_End_Date((YDate) value);
				return;
	}
	if ("CanUseAsServiceTool".equals(name)) {
				setCan_Use_As_Service_Tool((String) value);
				return;
	}
	if ("Department".equals(name)) {
				setDepartment((String) value);
				return;
	}
	// The XML name Class sets the item class field.
	if ("Class".equals(name)) {
				setItem_Class((String) value);
				return;
	}
	if ("SubClass".equals(name)) {
				setItem_Sub_Class((String) value);
				return;
	}
	if ("InheritAttributesFromClassification".equals(name)) {
				setInherit_Attrs_From_Classification((String) value);
				return;
	}
	if ("SizeCode".equals(name)) {
				setSize_Code((String) value);
				return;
	}
	if ("ColorCode".equals(name)) {
				setColor_Code((String) value);
				return;
	}
	if ("Model".equals(name)) {
				setModel((String) value);
				return;
	}
	if ("ModelItemUnitOfMeasure".equals(name)) {
				setModel_Item_UOM((String) value);
				return;
	}
	if ("UPCCompanyPrefixLength".equals(name)) {
		if(value==null){
			setUPC_Company_Prefix_Length(null);
		} else {
			setUPC_Company_Prefix_Length((Long) value);
		}
		return;
	}
	if ("ShipmentConsolidationWindow".equals(name)) {
		if(value==null){
			setShp_Consol_Window(null);
		} else {
			setShp_Consol_Window((Long) value);
		}
		return;
	}
	if ("IsItemBasedAllocationAllowed".equals(name)) {
		setIs_IBA_Allowed((String) value);
		return;
    }
    if ("UseUnplannedInventory".equals(name)) {
		setUse_Unplanned_Inv((String) value);
		return;
    }
	if ("BundleFulfillmentMode".equals(name)) {
		setBundle_Fulfillment_Mode((String) value);
		return;
	}
	if ("IsModelItem".equals(name)) {
		setIs_Model_Item((String) value);
		return;
	}
	if ("AllowGiftWrap".equals(name)) {
		setAllow_Gift_Wrap((String) value);
		return;
	}
	if ("IsConfigurable".equals(name)) {
		setIs_Configurable((String) value);
		return;
	}
	if ("IsPreConfigured".equals(name)) {
		setIs_Pre_Configured((String) value);
		return;
	}
	if ("ConfiguredModelKey".equals(name)) {
		setConfigured_Model_Key((String) value);
		return;
	}
	// These timestamps and the Createts and Modifyts audit fields require a YTimestamp or null.
	if ("SyncTS".equals(name)) {
		setSyncTS((YTimestamp) value);
		return;
	}
	if ("MaxModifyTS".equals(name)) {
		setMax_ModifyTS((YTimestamp) value);
		return;
	}
	if ("RemoteModifyTS".equals(name)) {
		setRemote_ModifyTS((YTimestamp) value);
		return;
	}
	
	if ("ImageLocation".equals(name)) 
	{
		setImage_Location((String) value);
		return;
	}
	if ("ImageID".equals(name)) 
	{
		setImage_ID((String) value);
		return;
	}
	if ("ImageLabel".equals(name)) 
	{
		setImage_Label((String) value);
		return;
	}
	
	if ("IsEligibleForShippingDiscount".equals(name)) 
	{
		setIs_Eligible_For_Shipping_Discount((String) value);
		return;
	}
	if("SubCatalogOrganizationCode".equals(name)) 
	{
		setSub_Cat_Org_Code((String) value);
		return;
	}
	if("BundlePricingStrategy".equals(name)) 
	{
		setBundle_Pricing_Strategy((String) value);
		return;
	}
	
	if( "Keywords".equals(name) )
	{
		setKeywords((String) value);
		return;
	}
	
	if("ConfigurationKey".equals(name)) 
	{
		setConfiguration_Key((String) value);
		return;
	}
	
	if("ConfigurationModelName".equals(name)) 
	{
		setConfig_Model_Name((String) value);
		return;
	}
	
	if("RequiresDGOverride".equals(name)) 
	{
		setRequires_DG_Override((String) value);
		return;
	}
	
	// A lock id that is not a Long, including null, is ignored, so the stored value stays as it
	// was.
	if ("Lockid".equals(name)) {
		if(value instanceof Long) {
				setLockid((Long) value);
		return;
		}
	}

	if ("Createts".equals(name)) {
		setCreatets((YTimestamp) value);
		return;
	}

	if ("Modifyts".equals(name)) {
		setModifyts((YTimestamp) value);
		return;
	}

	if ("Createuserid".equals(name)) {
		setCreateuserid((String) value);
		return;
	}

	if ("Modifyuserid".equals(name)) {
		setModifyuserid((String) value);
		return;
	}

	if ("Createprogid".equals(name)) {
		setCreateprogid((String) value);
		return;
	}

	if ("Modifyprogid".equals(name)) {
		setModifyprogid((String) value);
		return;
	}
 
	} 

}
