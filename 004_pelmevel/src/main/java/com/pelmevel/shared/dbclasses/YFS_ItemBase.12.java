package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;

/**
 *  Defines attributes and methods of Item entity.
*/
public class YFS_ItemBase extends YFCEntity implements Cloneable,IYFS_Item,IObjectSize {

public void setExtendedAttributes(YFCElement extendedAttrs){

	}

/**
 * Overwrites every column of this entity with the value held by oldEntity, so afterwards the two
 * hold the same data, including the key, lock id and audit columns. A null oldEntity throws
 * NullPointerException on the first call, before anything on this entity has changed. Fields are
 * written one at a time, so an exception from a getter or setter part-way through leaves this
 * entity partly copied. A column added to the entity must also get a line here, or copies will
 * silently keep their old value for it.
 */
public void copyFrom( YFS_ItemBase oldEntity ) {

// The database context is taken first, so every setter below already runs with the source's
// context in place.
YFCDBContext oldDBContext = oldEntity.getDBContext();
// A source with no context leaves this entity's current context untouched rather than clearing it.
// The copy can therefore stay bound to its own context while taking all of the source's field
// values.
if( oldDBContext != null ) {
	setDBContext(oldDBContext);
}

		// The key is copied along with everything else, so the result names the same row as the
		// source, not a new one. A caller that wants a distinct record must set a new key after
		// this call.
		String Item_KeyValue = oldEntity.getItem_Key();
			this.setItem_Key(Item_KeyValue);
		String Item_IdValue = oldEntity.getItem_Id();
			this.setItem_Id(Item_IdValue);
		String Short_DescriptionValue = oldEntity.getShort_Description();
			this.setShort_Description(Short_DescriptionValue);
		String DescriptionValue = oldEntity.getDescription();
			this.setDescription(DescriptionValue);
		String Extended_DescriptionValue = oldEntity.getExtended_Description();
			this.setExtended_Description(Extended_DescriptionValue);
		String Extended_Display_DescriptionValue = oldEntity.getExtended_Display_Description();
			this.setExtended_Display_Description(Extended_Display_DescriptionValue);
		String Product_LineValue = oldEntity.getProduct_Line();
			this.setProduct_Line(Product_LineValue);
		String Kit_CodeValue = oldEntity.getKit_Code();
			this.setKit_Code(Kit_CodeValue);
		// Boxed numbers such as Lead_Time pass through as they are, so a null in the source stays
		// null here. Long and Double wrappers are immutable, so sharing the reference is harmless.
		Long Lead_TimeValue = oldEntity.getLead_Time();
			this.setLead_Time(Lead_TimeValue);
		// Primitive fields such as Processing_Time cannot carry null. The copy always gets the
		// source's plain number, for example 0 when nothing was set there.
		long Processing_TimeValue = oldEntity.getProcessing_Time();
			this.setProcessing_Time(Processing_TimeValue);
		double Unit_CostValue = oldEntity.getUnit_Cost();
			this.setUnit_Cost(Unit_CostValue);
		String Cost_CurrencyValue = oldEntity.getCost_Currency();
			this.setCost_Currency(Cost_CurrencyValue);
		String Manufacturer_NameValue = oldEntity.getManufacturer_Name();
			this.setManufacturer_Name(Manufacturer_NameValue);
		String Manufacturer_ItemValue = oldEntity.getManufacturer_Item();
			this.setManufacturer_Item(Manufacturer_ItemValue);
		String Manufacturer_Item_DescValue = oldEntity.getManufacturer_Item_Desc();
			this.setManufacturer_Item_Desc(Manufacturer_Item_DescValue);
		String Country_Of_OriginValue = oldEntity.getCountry_Of_Origin();
			this.setCountry_Of_Origin(Country_Of_OriginValue);
		String Harmonized_CodeValue = oldEntity.getHarmonized_Code();
			this.setHarmonized_Code(Harmonized_CodeValue);
		String Nmfc_CodeValue = oldEntity.getNmfc_Code();
			this.setNmfc_Code(Nmfc_CodeValue);
		String Nmfc_ClassValue = oldEntity.getNmfc_Class();
			this.setNmfc_Class(Nmfc_ClassValue);
		String Taxable_FlagValue = oldEntity.getTaxable_Flag();
			this.setTaxable_Flag(Taxable_FlagValue);
		String Velocity_CodeValue = oldEntity.getVelocity_Code();
			this.setVelocity_Code(Velocity_CodeValue);
		String Tax_Product_CodeValue = oldEntity.getTax_Product_Code();
			this.setTax_Product_Code(Tax_Product_CodeValue);
		String Default_Product_ClassValue = oldEntity.getDefault_Product_Class();
			this.setDefault_Product_Class(Default_Product_ClassValue);
		String Is_ReturnableValue = oldEntity.getIs_Returnable();
			this.setIs_Returnable(Is_ReturnableValue);
		String Credit_WO_ReceiptValue = oldEntity.getCredit_WO_Receipt();
			this.setCredit_WO_Receipt(Credit_WO_ReceiptValue);
		Long Return_WindowValue = oldEntity.getReturn_Window();
			this.setReturn_Window(Return_WindowValue);
		String Eccn_NoValue = oldEntity.getEccn_No();
			this.setEccn_No(Eccn_NoValue);
		String Schedule_B_CodeValue = oldEntity.getSchedule_B_Code();
			this.setSchedule_B_Code(Schedule_B_CodeValue);
		String Tag_Control_FlagValue = oldEntity.getTag_Control_Flag();
			this.setTag_Control_Flag(Tag_Control_FlagValue);
		String Tag_Req_At_ReceiptValue = oldEntity.getTag_Req_At_Receipt();
			this.setTag_Req_At_Receipt(Tag_Req_At_ReceiptValue);
		String Tag_Req_At_ShipmentValue = oldEntity.getTag_Req_At_Shipment();
			this.setTag_Req_At_Shipment(Tag_Req_At_ShipmentValue);
		String Time_SensitiveValue = oldEntity.getTime_Sensitive();
			this.setTime_Sensitive(Time_SensitiveValue);
		String Atp_RuleValue = oldEntity.getAtp_Rule();
			this.setAtp_Rule(Atp_RuleValue);
		String Inventory_Monitor_RuleValue = oldEntity.getInventory_Monitor_Rule();
			this.setInventory_Monitor_Rule(Inventory_Monitor_RuleValue);
		String Node_Level_Inv_Monitor_RuleValue = oldEntity.getNode_Level_Inv_Monitor_Rule();
			this.setNode_Level_Inv_Monitor_Rule(Node_Level_Inv_Monitor_RuleValue);
		long Default_Expiration_DaysValue = oldEntity.getDefault_Expiration_Days();
			this.setDefault_Expiration_Days(Default_Expiration_DaysValue);
		String Organization_CodeValue = oldEntity.getOrganization_Code();
			this.setOrganization_Code(Organization_CodeValue);
		String Item_TypeValue = oldEntity.getItem_Type();
			this.setItem_Type(Item_TypeValue);
		String UomValue = oldEntity.getUom();
			this.setUom(UomValue);
		String StatusValue = oldEntity.getStatus();
			this.setStatus(StatusValue);
		String Master_Catalog_IdValue = oldEntity.getMaster_Catalog_Id();
			this.setMaster_Catalog_Id(Master_Catalog_IdValue);
		// Each measurement travels together with its own unit-of-measure field, so a weight of 2.5
		// keeps whatever unit the source paired it with. Copying one of the pair without the other
		// would leave the number read against the wrong unit.
		double Unit_WeightValue = oldEntity.getUnit_Weight();
			this.setUnit_Weight(Unit_WeightValue);
		String Unit_Weight_UomValue = oldEntity.getUnit_Weight_Uom();
			this.setUnit_Weight_Uom(Unit_Weight_UomValue);
		double Unit_HeightValue = oldEntity.getUnit_Height();
			this.setUnit_Height(Unit_HeightValue);
		String Unit_Height_UomValue = oldEntity.getUnit_Height_Uom();
			this.setUnit_Height_Uom(Unit_Height_UomValue);
		double Unit_LengthValue = oldEntity.getUnit_Length();
			this.setUnit_Length(Unit_LengthValue);
		String Unit_Length_UomValue = oldEntity.getUnit_Length_Uom();
			this.setUnit_Length_Uom(Unit_Length_UomValue);
		double Unit_WidthValue = oldEntity.getUnit_Width();
			this.setUnit_Width(Unit_WidthValue);
		String Unit_Width_UomValue = oldEntity.getUnit_Width_Uom();
			this.setUnit_Width_Uom(Unit_Width_UomValue);
		String Naics_CodeValue = oldEntity.getNaics_Code();
			this.setNaics_Code(Naics_CodeValue);
		String UnspscValue = oldEntity.getUnspsc();
			this.setUnspsc(UnspscValue);
		String Hazmat_ClassValue = oldEntity.getHazmat_Class();
			this.setHazmat_Class(Hazmat_ClassValue);
		String Commodity_CodeValue = oldEntity.getCommodity_Code();
			this.setCommodity_Code(Commodity_CodeValue);
		double Min_Order_QuantityValue = oldEntity.getMin_Order_Quantity();
			this.setMin_Order_Quantity(Min_Order_QuantityValue);
		double Max_Order_QuantityValue = oldEntity.getMax_Order_Quantity();
			this.setMax_Order_Quantity(Max_Order_QuantityValue);
		String Primary_Enterprise_CodeValue = oldEntity.getPrimary_Enterprise_Code();
			this.setPrimary_Enterprise_Code(Primary_Enterprise_CodeValue);
		Long Advance_Notification_TimeValue = oldEntity.getAdvance_Notification_Time();
			this.setAdvance_Notification_Time(Advance_Notification_TimeValue);
		// Max_Notification_Time is held as a Double while the neighbouring minimum and advance
		// times are Longs. Each value is kept in the type its own getter returns.
		Double Max_Notification_TimeValue = oldEntity.getMax_Notification_Time();
			this.setMax_Notification_Time(Max_Notification_TimeValue);
		Long Min_Notification_TimeValue = oldEntity.getMin_Notification_Time();
			this.setMin_Notification_Time(Min_Notification_TimeValue);
		String Is_Standalone_ServiceValue = oldEntity.getIs_Standalone_Service();
			this.setIs_Standalone_Service(Is_Standalone_ServiceValue);
		String Is_Fifo_TrackedValue = oldEntity.getIs_Fifo_Tracked();
			this.setIs_Fifo_Tracked(Is_Fifo_TrackedValue);
		String Is_Sub_On_Order_AllowedValue = oldEntity.getIs_Sub_On_Order_Allowed();
			this.setIs_Sub_On_Order_Allowed(Is_Sub_On_Order_AllowedValue);
		String Is_Serial_TrackedValue = oldEntity.getIs_Serial_Tracked();
			this.setIs_Serial_Tracked(Is_Serial_TrackedValue);
		String Serialized_FlagValue = oldEntity.getSerialized_Flag();
			this.setSerialized_Flag(Serialized_FlagValue);
		long Num_Secondary_SerialsValue = oldEntity.getNum_Secondary_Serials();
			this.setNum_Secondary_Serials(Num_Secondary_SerialsValue);
		String Return_Shipping_Label_LevelValue = oldEntity.getReturn_Shipping_Label_Level();
			this.setReturn_Shipping_Label_Level(Return_Shipping_Label_LevelValue);
		String Global_Item_IdValue = oldEntity.getGlobal_Item_Id();
			this.setGlobal_Item_Id(Global_Item_IdValue);
		String Item_Group_CodeValue = oldEntity.getItem_Group_Code();
			this.setItem_Group_Code(Item_Group_CodeValue);
		String Requires_Prod_AssociationValue = oldEntity.getRequires_Prod_Association();
			this.setRequires_Prod_Association(Requires_Prod_AssociationValue);
		String Is_Return_ServiceValue = oldEntity.getIs_Return_Service();
			this.setIs_Return_Service(Is_Return_ServiceValue);
		String Pricing_UOM_StrategyValue = oldEntity.getPricing_UOM_Strategy();
			this.setPricing_UOM_Strategy(Pricing_UOM_StrategyValue);
		String Pricing_UOMValue = oldEntity.getPricing_UOM();
			this.setPricing_UOM(Pricing_UOMValue);
		String Capacity_UOMValue = oldEntity.getCapacity_UOM();
			this.setCapacity_UOM(Capacity_UOMValue);
		String Service_Type_IdValue = oldEntity.getService_Type_Id();
			this.setService_Type_Id(Service_Type_IdValue);
		String Pricing_Quantity_StrategyValue = oldEntity.getPricing_Quantity_Strategy();
			this.setPricing_Quantity_Strategy(Pricing_Quantity_StrategyValue);
		String Ordering_Quantity_StrategyValue = oldEntity.getOrdering_Quantity_Strategy();
			this.setOrdering_Quantity_Strategy(Ordering_Quantity_StrategyValue);
		double Fixed_Pricing_Qty_Per_LineValue = oldEntity.getFixed_Pricing_Qty_Per_Line();
			this.setFixed_Pricing_Qty_Per_Line(Fixed_Pricing_Qty_Per_LineValue);
		double Pricing_Quantity_Conv_FactorValue = oldEntity.getPricing_Quantity_Conv_Factor();
			this.setPricing_Quantity_Conv_Factor(Pricing_Quantity_Conv_FactorValue);
		String Capacity_Quantity_StrategyValue = oldEntity.getCapacity_Quantity_Strategy();
			this.setCapacity_Quantity_Strategy(Capacity_Quantity_StrategyValue);
		double Fixed_Capacity_Qty_Per_LineValue = oldEntity.getFixed_Capacity_Qty_Per_Line();
			this.setFixed_Capacity_Qty_Per_Line(Fixed_Capacity_Qty_Per_LineValue);
		double Capacity_Per_Ordered_QtyValue = oldEntity.getCapacity_Per_Ordered_Qty();
			this.setCapacity_Per_Ordered_Qty(Capacity_Per_Ordered_QtyValue);
		double Minimum_Capacity_QuantityValue = oldEntity.getMinimum_Capacity_Quantity();
			this.setMinimum_Capacity_Quantity(Minimum_Capacity_QuantityValue);
		String Is_Shipping_AllowedValue = oldEntity.getIs_Shipping_Allowed();
			this.setIs_Shipping_Allowed(Is_Shipping_AllowedValue);
		String Is_Delivery_AllowedValue = oldEntity.getIs_Delivery_Allowed();
			this.setIs_Delivery_Allowed(Is_Delivery_AllowedValue);
		String Is_Pickup_AllowedValue = oldEntity.getIs_Pickup_Allowed();
			this.setIs_Pickup_Allowed(Is_Pickup_AllowedValue);
		String Storage_TypeValue = oldEntity.getStorage_Type();
			this.setStorage_Type(Storage_TypeValue);
		String Picking_TypeValue = oldEntity.getPicking_Type();
			this.setPicking_Type(Picking_TypeValue);
		String Operational_Configuration_CompleteValue = oldEntity.getOperational_Configuration_Complete();
			this.setOperational_Configuration_Complete(Operational_Configuration_CompleteValue);
		String Is_Parcel_Shipping_AllowedValue = oldEntity.getIs_Parcel_Shipping_Allowed();
			this.setIs_Parcel_Shipping_Allowed(Is_Parcel_Shipping_AllowedValue);
		String Invoice_Based_On_ActualsValue = oldEntity.getInvoice_Based_On_Actuals();
			this.setInvoice_Based_On_Actuals(Invoice_Based_On_ActualsValue);
		String Is_Shipping_CntrValue = oldEntity.getIs_Shipping_Cntr();
			this.setIs_Shipping_Cntr(Is_Shipping_CntrValue);
		String Container_TypeValue = oldEntity.getContainer_Type();
			this.setContainer_Type(Container_TypeValue);
		String Container_SizeValue = oldEntity.getContainer_Size();
			this.setContainer_Size(Container_SizeValue);
		double Capacity_VolumeValue = oldEntity.getCapacity_Volume();
			this.setCapacity_Volume(Capacity_VolumeValue);
		String Capacity_Volume_UomValue = oldEntity.getCapacity_Volume_Uom();
			this.setCapacity_Volume_Uom(Capacity_Volume_UomValue);
		double Volume_AllowanceValue = oldEntity.getVolume_Allowance();
			this.setVolume_Allowance(Volume_AllowanceValue);
		double Max_Cntr_WeightValue = oldEntity.getMax_Cntr_Weight();
			this.setMax_Cntr_Weight(Max_Cntr_WeightValue);
		String Max_Cntr_Weight_UomValue = oldEntity.getMax_Cntr_Weight_Uom();
			this.setMax_Cntr_Weight_Uom(Max_Cntr_Weight_UomValue);
		double EmptyCntrWeightValue = oldEntity.getEmptyCntrWeight();
			this.setEmptyCntrWeight(EmptyCntrWeightValue);
		double Run_QuantityValue = oldEntity.getRun_Quantity();
			this.setRun_Quantity(Run_QuantityValue);
		String Involves_Segment_ChangeValue = oldEntity.getInvolves_Segment_Change();
			this.setInvolves_Segment_Change(Involves_Segment_ChangeValue);
		double Computed_Unit_CostValue = oldEntity.getComputed_Unit_Cost();
			this.setComputed_Unit_Cost(Computed_Unit_CostValue);
		String Primary_SupplierValue = oldEntity.getPrimary_Supplier();
			this.setPrimary_Supplier(Primary_SupplierValue);
		String Posting_ClassificationValue = oldEntity.getPosting_Classification();
			this.setPosting_Classification(Posting_ClassificationValue);
		String Assume_Infinite_InventoryValue = oldEntity.getAssume_Infinite_Inventory();
			this.setAssume_Infinite_Inventory(Assume_Infinite_InventoryValue);
		Double Onhand_Safety_Factor_QtyValue = oldEntity.getOnhand_Safety_Factor_Qty();
			this.setOnhand_Safety_Factor_Qty(Onhand_Safety_Factor_QtyValue);
		Double Onhand_Safety_Factor_PctValue = oldEntity.getOnhand_Safety_Factor_Pct();
			this.setOnhand_Safety_Factor_Pct(Onhand_Safety_Factor_PctValue);
		Double Future_Safety_Factor_PctValue = oldEntity.getFuture_Safety_Factor_Pct();
			this.setFuture_Safety_Factor_Pct(Future_Safety_Factor_PctValue);
		String Is_Air_Shipping_AllowedValue = oldEntity.getIs_Air_Shipping_Allowed();
			this.setIs_Air_Shipping_Allowed(Is_Air_Shipping_AllowedValue);
		String Is_HazmatValue = oldEntity.getIs_Hazmat();
			this.setIs_Hazmat(Is_HazmatValue);
		String Is_Freezer_RequiredValue = oldEntity.getIs_Freezer_Required();
			this.setIs_Freezer_Required(Is_Freezer_RequiredValue);
		String Is_Forwarding_AllowedValue = oldEntity.getIs_Forwarding_Allowed();
			this.setIs_Forwarding_Allowed(Is_Forwarding_AllowedValue);
		String Is_Procurement_AllowedValue = oldEntity.getIs_Procurement_Allowed();
			this.setIs_Procurement_Allowed(Is_Procurement_AllowedValue);
		String Is_Sold_SeparatelyValue = oldEntity.getIs_Sold_Separately();
			this.setIs_Sold_Separately(Is_Sold_SeparatelyValue);
		// YDate values are mutable objects, so each is cloned rather than shared. A later change
		// to this entity's dates then does not alter the source's dates, and the reverse also
		// holds.
		YDate Effective_Start_DateValue = oldEntity.getEffective_Start_Date();
			// The null check comes before clone(), because calling clone() on an absent date would
			// throw. An unset date therefore stays unset in the copy.
			this.setEffective_Start_Date((YDate)(Effective_Start_DateValue==null?null:Effective_Start_DateValue.clone()));
		YDate Effective_End_DateValue = oldEntity.getEffective_End_Date();
			this.setEffective_End_Date((YDate)(Effective_End_DateValue==null?null:Effective_End_DateValue.clone()));
		String Can_Use_As_Service_ToolValue = oldEntity.getCan_Use_As_Service_Tool();
			this.setCan_Use_As_Service_Tool(Can_Use_As_Service_ToolValue);
		String DepartmentValue = oldEntity.getDepartment();
			this.setDepartment(DepartmentValue);
		String Item_ClassValue = oldEntity.getItem_Class();
			this.setItem_Class(Item_ClassValue);
		String Item_Sub_ClassValue = oldEntity.getItem_Sub_Class();
			this.setItem_Sub_Class(Item_Sub_ClassValue);
		String Inherit_Attrs_From_ClassificationValue = oldEntity.getInherit_Attrs_From_Classification();
			this.setInherit_Attrs_From_Classification(Inherit_Attrs_From_ClassificationValue);
		String Size_CodeValue = oldEntity.getSize_Code();
			this.setSize_Code(Size_CodeValue);
		String Color_CodeValue = oldEntity.getColor_Code();
			this.setColor_Code(Color_CodeValue);
		String ModelValue = oldEntity.getModel();
			this.setModel(ModelValue);
		String Model_Item_UOMValue = oldEntity.getModel_Item_UOM();
			this.setModel_Item_UOM(Model_Item_UOMValue);
		Long UPC_Company_Prefix_LengthValue = oldEntity.getUPC_Company_Prefix_Length();
			this.setUPC_Company_Prefix_Length(UPC_Company_Prefix_LengthValue);
		Long Shp_Consol_WindowValue = oldEntity.getShp_Consol_Window();
			this.setShp_Consol_Window(Shp_Consol_WindowValue);
		String Is_IBA_AllowedValue = oldEntity.getIs_IBA_Allowed();
			this.setIs_IBA_Allowed(Is_IBA_AllowedValue);
		String Use_Unplanned_InvValue = oldEntity.getUse_Unplanned_Inv();
			this.setUse_Unplanned_Inv(Use_Unplanned_InvValue);
		String Bundle_Fulfillment_ModeValue = oldEntity.getBundle_Fulfillment_Mode();
			this.setBundle_Fulfillment_Mode(Bundle_Fulfillment_ModeValue);
		String Is_Model_ItemValue = oldEntity.getIs_Model_Item();
			this.setIs_Model_Item(Is_Model_ItemValue);
		String Allow_Gift_WrapValue = oldEntity.getAllow_Gift_Wrap();
			this.setAllow_Gift_Wrap(Allow_Gift_WrapValue);
		String Is_ConfigurableValue = oldEntity.getIs_Configurable();
			this.setIs_Configurable(Is_ConfigurableValue);
		String Is_Pre_ConfiguredValue = oldEntity.getIs_Pre_Configured();
			this.setIs_Pre_Configured(Is_Pre_ConfiguredValue);
		String Configured_Model_KeyValue = oldEntity.getConfigured_Model_Key();
			this.setConfigured_Model_Key(Configured_Model_KeyValue);
		// The timestamps are cloned for the same reason as the dates: a shared YTimestamp changed
		// through one entity would show up in the other. A null timestamp is passed on as null.
		YTimestamp SyncTSValue = oldEntity.getSyncTS();
			this.setSyncTS((YTimestamp)(SyncTSValue==null?null:SyncTSValue.clone()));
		YTimestamp Max_ModifyTSValue = oldEntity.getMax_ModifyTS();
			this.setMax_ModifyTS((YTimestamp)(Max_ModifyTSValue==null?null:Max_ModifyTSValue.clone()));
		YTimestamp Remote_ModifyTSValue = oldEntity.getRemote_ModifyTS();
			this.setRemote_ModifyTS((YTimestamp)(Remote_ModifyTSValue==null?null:Remote_ModifyTSValue.clone()));
		String Image_LocationValue = oldEntity.getImage_Location();
			this.setImage_Location(Image_LocationValue);
		String Image_IDValue = oldEntity.getImage_ID();
			this.setImage_ID(Image_IDValue);
		String Image_LabelValue = oldEntity.getImage_Label();
			this.setImage_Label(Image_LabelValue);
		String Is_Eligible_For_Shipping_DiscountValue = oldEntity.getIs_Eligible_For_Shipping_Discount();
			this.setIs_Eligible_For_Shipping_Discount(Is_Eligible_For_Shipping_DiscountValue);
		String Sub_Cat_Org_CodeValue = oldEntity.getSub_Cat_Org_Code();
			this.setSub_Cat_Org_Code(Sub_Cat_Org_CodeValue);
		String Bundle_Pricing_StrategyValue = oldEntity.getBundle_Pricing_Strategy();
			this.setBundle_Pricing_Strategy(Bundle_Pricing_StrategyValue);
		String KeywordsValue = oldEntity.getKeywords();
			this.setKeywords(KeywordsValue);
		String Configuration_KeyValue = oldEntity.getConfiguration_Key();
			this.setConfiguration_Key(Configuration_KeyValue);
		String Config_Model_NameValue = oldEntity.getConfig_Model_Name();
			this.setConfig_Model_Name(Config_Model_NameValue);
		String Requires_DG_OverrideValue = oldEntity.getRequires_DG_Override();
			this.setRequires_DG_Override(Requires_DG_OverrideValue);
		// The lock id is copied unchanged, so the copy carries the same version value the source
		// held at the moment of copying.
		long LockidValue = oldEntity.getLockid();
			this.setLockid(LockidValue);
		// Creation and modification times are copied, not refreshed. The copy reports when the
		// source row was created and last changed, not when this copy was made.
		YTimestamp CreatetsValue = oldEntity.getCreatets();
			this.setCreatets((YTimestamp)(CreatetsValue==null?null:CreatetsValue.clone()));
		YTimestamp ModifytsValue = oldEntity.getModifyts();
			this.setModifyts((YTimestamp)(ModifytsValue==null?null:ModifytsValue.clone()));
		// User and program ids are also copied as they are, so the audit columns of the copy name
		// whoever last touched the source.
		String CreateuseridValue = oldEntity.getCreateuserid();
			this.setCreateuserid(CreateuseridValue);
		String ModifyuseridValue = oldEntity.getModifyuserid();
			this.setModifyuserid(ModifyuseridValue);
		String CreateprogidValue = oldEntity.getCreateprogid();
			this.setCreateprogid(CreateprogidValue);
		String ModifyprogidValue = oldEntity.getModifyprogid();
			this.setModifyprogid(ModifyprogidValue);
	}
 }
