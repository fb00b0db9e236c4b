package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import java.util.Map;

/**
 * Item entity base. writeXML selects attributes by name from the template, but always writes them
 * in the fixed order below, whatever order the template lists them in.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize {

	/**
	 * Writes the attributes of the given item to the element. With no group name the
	 * top-level attributes are written, otherwise a child element named after the group
	 * is created and that group's attributes are written to it. An empty or missing
	 * template writes every attribute.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement aTemplate, YFS_ItemBase aOwner) {
		boolean bCopyAll = false;
		Map amap = null;
		YFCElement template = aTemplate;
		YFCElement element = aElement;
		YFS_ItemBase obj = aOwner;
		// A null template gives a null map, so the method falls into copy-all mode instead of
		// failing.
		amap = aTemplate == null ? null : aTemplate.getAttributes();
		// A template with zero attributes also means copy-all, even if it has child elements. So a
		// template like <Item><PrimaryInformation/></Item> writes every top-level attribute.
		if ((amap == null) || (amap.size() == 0)) {
			bCopyAll = true;
		}
		// With no group name, the template's attribute names are matched only against the
		// top-level fields. For example, with template <Item ItemID="" Status=""/> only ItemID is
		// written here, because Status belongs to PrimaryInformation.
		if (groupName == null) {
			// Add attributes
			if (bCopyAll || template.hasAttribute("ItemKey"))
				element.setAttribute("ItemKey", obj.getItem_Key());
			if (bCopyAll || template.hasAttribute("ItemID"))
				element.setAttribute("ItemID", obj.getItem_Id());
			if (bCopyAll || template.hasAttribute("OrganizationCode"))
				element.setAttribute("OrganizationCode", obj.getOrganization_Code());
			if (bCopyAll || template.hasAttribute("UnitOfMeasure"))
				element.setAttribute("UnitOfMeasure", obj.getUom());
			if (bCopyAll || template.hasAttribute("GlobalItemID"))
				element.setAttribute("GlobalItemID", obj.getGlobal_Item_Id());
			if (bCopyAll || template.hasAttribute("ItemGroupCode"))
				element.setAttribute("ItemGroupCode", obj.getItem_Group_Code());
			if (bCopyAll || template.hasAttribute("IsShippingCntr"))
				element.setAttribute("IsShippingCntr", obj.getIs_Shipping_Cntr());
			if (bCopyAll || template.hasAttribute("CanUseAsServiceTool"))
				element.setAttribute("CanUseAsServiceTool", obj.getCan_Use_As_Service_Tool());
			if (bCopyAll || template.hasAttribute("InheritAttributesFromClassification"))
				element.setAttribute("InheritAttributesFromClassification",
						obj.getInherit_Attrs_From_Classification());
			// Fields guarded by a null check are left out when unset, even in copy-all mode. So a
			// copy-all result does not always carry the same attribute set. Fields without a guard
			// are always passed to setAttribute once selected.
			if ((bCopyAll || template.hasAttribute("UPCCompanyPrefixLength"))
					&& null != obj.getUPC_Company_Prefix_Length())
				element.setAttribute("UPCCompanyPrefixLength", obj.getUPC_Company_Prefix_Length());
			if ((bCopyAll || template.hasAttribute("SyncTS")) && null != obj.getSyncTS())
				element.setAttribute("SyncTS", obj.getSyncTS());
			if ((bCopyAll || template.hasAttribute("MaxModifyTS")) && null != obj.getMax_ModifyTS())
				element.setAttribute("MaxModifyTS", obj.getMax_ModifyTS());
			if ((bCopyAll || template.hasAttribute("RemoteModifyTS"))
					&& null != obj.getRemote_ModifyTS())
				element.setAttribute("RemoteModifyTS", obj.getRemote_ModifyTS());
			if ((bCopyAll || template.hasAttribute("SubCatalogOrganizationCode"))
					&& null != obj.getSub_Cat_Org_Code())
				element.setAttribute("SubCatalogOrganizationCode", obj.getSub_Cat_Org_Code());
			// Lockid and the create/modify stamp fields are included under copy-all like any other
			// field. A template must list them by name to get them otherwise.
			if (bCopyAll || template.hasAttribute("Lockid"))
				element.setAttribute("Lockid", obj.getLockid());
			if (bCopyAll || template.hasAttribute("Createts"))
				element.setAttribute("Createts", obj.getCreatets());
			if (bCopyAll || template.hasAttribute("Modifyts"))
				element.setAttribute("Modifyts", obj.getModifyts());
			if (bCopyAll || template.hasAttribute("Createuserid"))
				element.setAttribute("Createuserid", obj.getCreateuserid());
			if (bCopyAll || template.hasAttribute("Modifyuserid"))
				element.setAttribute("Modifyuserid", obj.getModifyuserid());
			if (bCopyAll || template.hasAttribute("Createprogid"))
				element.setAttribute("Createprogid", obj.getCreateprogid());
			if (bCopyAll || template.hasAttribute("Modifyprogid"))
				element.setAttribute("Modifyprogid", obj.getModifyprogid());

		} else {
			// Create a new element
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			// The child is appended before the group name is checked. A name that matches none of
			// the four groups below, or differs only in case, still leaves an empty child under
			// aElement.
			element.appendChild(el);
			// From here on, every setAttribute targets the new group child, not aElement. With the
			// same template <Item ItemID="" Status=""/> and group PrimaryInformation, only Status
			// lands on the child.
			element = el;

			// The group tests are separate ifs compared with case-sensitive equals. The four names
			// are distinct, so at most one block runs. Matching needs the exact spelling, for
			// example "PrimaryInformation".
			if (groupName.equals("PrimaryInformation")) {
				// Add attributes to this group
				if (bCopyAll || template.hasAttribute("ShortDescription"))
					element.setAttribute("ShortDescription", obj.getShort_Description());
				if (bCopyAll || template.hasAttribute("Description"))
					element.setAttribute("Description", obj.getDescription());
				if (bCopyAll || template.hasAttribute("ExtendedDescription"))
					element.setAttribute("ExtendedDescription", obj.getExtended_Description());
				// Within this group, only the fields with a null guard are skipped when empty. The
				// descriptions, cost and dimension fields above and below are set whenever they
				// are selected.
				if ((bCopyAll || template.hasAttribute("ExtendedDisplayDescription"))
						&& null != obj.getExtended_Display_Description())
					element.setAttribute("ExtendedDisplayDescription",
							obj.getExtended_Display_Description());
				if (bCopyAll || template.hasAttribute("ProductLine"))
					element.setAttribute("ProductLine", obj.getProduct_Line());
				if (bCopyAll || template.hasAttribute("KitCode"))
					element.setAttribute("KitCode", obj.getKit_Code());
				if (bCopyAll || template.hasAttribute("UnitCost"))
					element.setAttribute("UnitCost", obj.getUnit_Cost());
				if (bCopyAll || template.hasAttribute("CostCurrency"))
					element.setAttribute("CostCurrency", obj.getCost_Currency());
				if (bCopyAll || template.hasAttribute("ManufacturerName"))
					element.setAttribute("ManufacturerName", obj.getManufacturer_Name());
				if (bCopyAll || template.hasAttribute("ManufacturerItem"))
					element.setAttribute("ManufacturerItem", obj.getManufacturer_Item());
				if (bCopyAll || template.hasAttribute("ManufacturerItemDesc"))
					element.setAttribute("ManufacturerItemDesc", obj.getManufacturer_Item_Desc());
				if (bCopyAll || template.hasAttribute("CountryOfOrigin"))
					element.setAttribute("CountryOfOrigin", obj.getCountry_Of_Origin());
				if (bCopyAll || template.hasAttribute("TaxableFlag"))
					element.setAttribute("TaxableFlag", obj.getTaxable_Flag());
				if (bCopyAll || template.hasAttribute("DefaultProductClass"))
					element.setAttribute("DefaultProductClass", obj.getDefault_Product_Class());
				// IsReturnable and ReturnWindow are skipped when null. CreditWOReceipt, between
				// them, is written whenever it is selected.
				if ((bCopyAll || template.hasAttribute("IsReturnable"))
						&& null != obj.getIs_Returnable())
					element.setAttribute("IsReturnable", obj.getIs_Returnable());
				if (bCopyAll || template.hasAttribute("CreditWOReceipt"))
					element.setAttribute("CreditWOReceipt", obj.getCredit_WO_Receipt());
				if ((bCopyAll || template.hasAttribute("ReturnWindow"))
						&& null != obj.getReturn_Window())
					element.setAttribute("ReturnWindow", obj.getReturn_Window());
				if (bCopyAll || template.hasAttribute("ItemType"))
					element.setAttribute("ItemType", obj.getItem_Type());
				if (bCopyAll || template.hasAttribute("Status"))
					element.setAttribute("Status", obj.getStatus());
				if (bCopyAll || template.hasAttribute("MasterCatalogID"))
					element.setAttribute("MasterCatalogID", obj.getMaster_Catalog_Id());
				if (bCopyAll || template.hasAttribute("UnitWeight"))
					element.setAttribute("UnitWeight", obj.getUnit_Weight());
				if (bCopyAll || template.hasAttribute("UnitWeightUOM"))
					element.setAttribute("UnitWeightUOM", obj.getUnit_Weight_Uom());
				if (bCopyAll || template.hasAttribute("UnitHeight"))
					element.setAttribute("UnitHeight", obj.getUnit_Height());
				if (bCopyAll || template.hasAttribute("UnitHeightUOM"))
					element.setAttribute("UnitHeightUOM", obj.getUnit_Height_Uom());
				if (bCopyAll || template.hasAttribute("UnitLength"))
					element.setAttribute("UnitLength", obj.getUnit_Length());
				if (bCopyAll || template.hasAttribute("UnitLengthUOM"))
					element.setAttribute("UnitLengthUOM", obj.getUnit_Length_Uom());
				if (bCopyAll || template.hasAttribute("UnitWidth"))
					element.setAttribute("UnitWidth", obj.getUnit_Width());
				if (bCopyAll || template.hasAttribute("UnitWidthUOM"))
					element.setAttribute("UnitWidthUOM", obj.getUnit_Width_Uom());
				// Quantity fields go through setQtyAttribute. The other numeric-looking fields in
				// this group, such as UnitCost and UnitWeight, use setAttribute. Keep each field
				// on the setter it uses now so its written form stays the same.
				if (bCopyAll || template.hasAttribute("MinOrderQuantity"))
					element.setQtyAttribute("MinOrderQuantity",
							obj.getMin_Order_Quantity());
				if (bCopyAll || template.hasAttribute("MaxOrderQuantity"))
					element.setQtyAttribute("MaxOrderQuantity",
							obj.getMax_Order_Quantity());
				if (bCopyAll || template.hasAttribute("PrimaryEnterpriseCode"))
					element.setAttribute("PrimaryEnterpriseCode",
							obj.getPrimary_Enterprise_Code());
				if (bCopyAll || template.hasAttribute("IsStandaloneService"))
					element.setAttribute("IsStandaloneService",
							obj.getIs_Standalone_Service());
				if (bCopyAll || template.hasAttribute("IsSubOnOrderAllowed"))
					element.setAttribute("IsSubOnOrderAllowed",
							obj.getIs_Sub_On_Order_Allowed());
				if (bCopyAll || template.hasAttribute("SerializedFlag"))
					element.setAttribute("SerializedFlag", obj.getSerialized_Flag());
				if (bCopyAll || template.hasAttribute("NumSecondarySerials"))
					element.setAttribute("NumSecondarySerials", obj.getNum_Secondary_Serials());
				if ((bCopyAll || template.hasAttribute("ReturnShippingLabelLevel"))
						&& null != obj.getReturn_Shipping_Label_Level())
					element.setAttribute("ReturnShippingLabelLevel",
							obj.getReturn_Shipping_Label_Level());
				if (bCopyAll || template.hasAttribute("RequiresProdAssociation"))
					element.setAttribute("RequiresProdAssociation",
							obj.getRequires_Prod_Association());
				if (bCopyAll || template.hasAttribute("IsReturnService"))
					element.setAttribute("IsReturnService", obj.getIs_Return_Service());
				if (bCopyAll || template.hasAttribute("PricingUOMStrategy"))
					element.setAttribute("PricingUOMStrategy", obj.getPricing_UOM_Strategy());
				if (bCopyAll || template.hasAttribute("PricingUOM"))
					element.setAttribute("PricingUOM", obj.getPricing_UOM());
				if (bCopyAll || template.hasAttribute("CapacityUOM"))
					element.setAttribute("CapacityUOM", obj.getCapacity_UOM());
				if (bCopyAll || template.hasAttribute("ServiceTypeID"))
					element.setAttribute("ServiceTypeID", obj.getService_Type_Id());
				if (bCopyAll || template.hasAttribute("PricingQuantityStrategy"))
					element.setAttribute("PricingQuantityStrategy",
							obj.getPricing_Quantity_Strategy());
				if (bCopyAll || template.hasAttribute("OrderingQuantityStrategy"))
					element.setAttribute("OrderingQuantityStrategy",
							obj.getOrdering_Quantity_Strategy());
				if (bCopyAll || template.hasAttribute("FixedPricingQtyPerLine"))
					element.setQtyAttribute("FixedPricingQtyPerLine",
							obj.getFixed_Pricing_Qty_Per_Line());
				if (bCopyAll || template.hasAttribute("PricingQuantityConvFactor"))
					element.setQtyAttribute("PricingQuantityConvFactor",
							obj.getPricing_Quantity_Conv_Factor());
				if (bCopyAll || template.hasAttribute("CapacityQuantityStrategy"))
					element.setAttribute("CapacityQuantityStrategy",
							obj.getCapacity_Quantity_Strategy());
				if (bCopyAll || template.hasAttribute("FixedCapacityQtyPerLine"))
					element.setQtyAttribute("FixedCapacityQtyPerLine",
							obj.getFixed_Capacity_Qty_Per_Line());
				if (bCopyAll || template.hasAttribute("CapacityPerOrderedQty"))
					element.setQtyAttribute("CapacityPerOrderedQty",
							obj.getCapacity_Per_Ordered_Qty());
				if (bCopyAll || template.hasAttribute("MinimumCapacityQuantity"))
					element.setQtyAttribute("MinimumCapacityQuantity",
							obj.getMinimum_Capacity_Quantity());
				if ((bCopyAll || template.hasAttribute("IsShippingAllowed"))
						&& null != obj.getIs_Shipping_Allowed())
					element.setAttribute("IsShippingAllowed", obj.getIs_Shipping_Allowed());
				if ((bCopyAll || template.hasAttribute("IsDeliveryAllowed"))
						&& null != obj.getIs_Delivery_Allowed())
					element.setAttribute("IsDeliveryAllowed", obj.getIs_Delivery_Allowed());
				if ((bCopyAll || template.hasAttribute("IsPickupAllowed"))
						&& null != obj.getIs_Pickup_Allowed())
					element.setAttribute("IsPickupAllowed", obj.getIs_Pickup_Allowed());
				if ((bCopyAll || template.hasAttribute("IsParcelShippingAllowed"))
						&& null != obj.getIs_Parcel_Shipping_Allowed())
					element.setAttribute("IsParcelShippingAllowed",
							obj.getIs_Parcel_Shipping_Allowed());
				if (bCopyAll || template.hasAttribute("InvoiceBasedOnActuals"))
					element.setAttribute("InvoiceBasedOnActuals",
							obj.getInvoice_Based_On_Actuals());
				if (bCopyAll || template.hasAttribute("RunQuantity"))
					element.setQtyAttribute("RunQuantity", obj.getRun_Quantity());
				if (bCopyAll || template.hasAttribute("InvolvesSegmentChange"))
					element.setAttribute("InvolvesSegmentChange",
							obj.getInvolves_Segment_Change());
				if (bCopyAll || template.hasAttribute("ComputedUnitCost"))
					element.setAttribute("ComputedUnitCost", obj.getComputed_Unit_Cost());
				if (bCopyAll || template.hasAttribute("PrimarySupplier"))
					element.setAttribute("PrimarySupplier", obj.getPrimary_Supplier());
				if ((bCopyAll || template.hasAttribute("AssumeInfiniteInventory"))
						&& null != obj.getAssume_Infinite_Inventory())
					element.setAttribute("AssumeInfiniteInventory",
							obj.getAssume_Infinite_Inventory());
				if ((bCopyAll || template.hasAttribute("IsAirShippingAllowed"))
						&& null != obj.getIs_Air_Shipping_Allowed())
					element.setAttribute("IsAirShippingAllowed",
							obj.getIs_Air_Shipping_Allowed());
				if (bCopyAll || template.hasAttribute("IsHazmat"))
					element.setAttribute("IsHazmat", obj.getIs_Hazmat());
				if ((bCopyAll || template.hasAttribute("IsFreezerRequired"))
						&& null != obj.getIs_Freezer_Required())
					element.setAttribute("IsFreezerRequired", obj.getIs_Freezer_Required());
				if ((bCopyAll || template.hasAttribute("IsForwardingAllowed"))
						&& null != obj.getIs_Forwarding_Allowed())
					element.setAttribute("IsForwardingAllowed",
							obj.getIs_Forwarding_Allowed());
				if ((bCopyAll || template.hasAttribute("IsProcurementAllowed"))
						&& null != obj.getIs_Procurement_Allowed())
					element.setAttribute("IsProcurementAllowed",
							obj.getIs_Procurement_Allowed());
				if ((bCopyAll || template.hasAttribute("IsSoldSeparately"))
						&& null != obj.getIs_Sold_Separately())
					element.setAttribute("IsSoldSeparately", obj.getIs_Sold_Separately());
				// Effective start and end dates are written separately. Either can be present
				// without the other.
				if ((bCopyAll || template.hasAttribute("EffectiveStartDate"))
						&& null != obj.getEffective_Start_Date())
					element.setAttribute("EffectiveStartDate", obj.getEffective_Start_Date());
				if ((bCopyAll || template.hasAttribute("EffectiveEndDate"))
						&& null != obj.getEffective_End_Date())
					element.setAttribute("EffectiveEndDate", obj.getEffective_End_Date());
				if ((bCopyAll || template.hasAttribute("Department"))
						&& null != obj.getDepartment())
					element.setAttribute("Department", obj.getDepartment());
				// The XML names here differ from the getters: Class reads getItem_Class and
				// SubClass reads getItem_Sub_Class. Templates must use the XML name, not the
				// column-style name.
				if ((bCopyAll || template.hasAttribute("Class"))
						&& null != obj.getItem_Class())
					element.setAttribute("Class", obj.getItem_Class());
				if ((bCopyAll || template.hasAttribute("SubClass"))
						&& null != obj.getItem_Sub_Class())
					element.setAttribute("SubClass", obj.getItem_Sub_Class());
				if ((bCopyAll || template.hasAttribute("SizeCode"))
						&& null != obj.getSize_Code())
					element.setAttribute("SizeCode", obj.getSize_Code());
				if ((bCopyAll || template.hasAttribute("ColorCode"))
						&& null != obj.getColor_Code())
					element.setAttribute("ColorCode", obj.getColor_Code());
				// ModelItemUnitOfMeasure is fed from getModel_Item_UOM, and
				// ShipmentConsolidationWindow from getShp_Consol_Window. The template key is the
				// long name.
				if ((bCopyAll || template.hasAttribute("ModelItemUnitOfMeasure"))
						&& null != obj.getModel_Item_UOM())
					element.setAttribute("ModelItemUnitOfMeasure",
							obj.getModel_Item_UOM());
				if ((bCopyAll || template.hasAttribute("ShipmentConsolidationWindow"))
						&& null != obj.getShp_Consol_Window())
					element.setAttribute("ShipmentConsolidationWindow",
							obj.getShp_Consol_Window());
				if ((bCopyAll || template.hasAttribute("BundleFulfillmentMode"))
						&& null != obj.getBundle_Fulfillment_Mode())
					element.setAttribute("BundleFulfillmentMode",
							obj.getBundle_Fulfillment_Mode());
				if ((bCopyAll || template.hasAttribute("IsModelItem"))
						&& null != obj.getIs_Model_Item())
					element.setAttribute("IsModelItem", obj.getIs_Model_Item());
				if ((bCopyAll || template.hasAttribute("AllowGiftWrap"))
						&& null != obj.getAllow_Gift_Wrap())
					element.setAttribute("AllowGiftWrap", obj.getAllow_Gift_Wrap());
				if ((bCopyAll || template.hasAttribute("IsConfigurable"))
						&& null != obj.getIs_Configurable())
					element.setAttribute("IsConfigurable", obj.getIs_Configurable());
				if ((bCopyAll || template.hasAttribute("IsPreConfigured"))
						&& null != obj.getIs_Pre_Configured())
					element.setAttribute("IsPreConfigured", obj.getIs_Pre_Configured());
				if ((bCopyAll || template.hasAttribute("ConfiguredModelKey"))
						&& null != obj.getConfigured_Model_Key())
					element.setAttribute("ConfiguredModelKey",
							obj.getConfigured_Model_Key());
				if ((bCopyAll || template.hasAttribute("ImageLocation"))
						&& null != obj.getImage_Location())
					element.setAttribute("ImageLocation", obj.getImage_Location());
				if ((bCopyAll || template.hasAttribute("ImageID"))
						&& null != obj.getImage_ID())
					element.setAttribute("ImageID", obj.getImage_ID());
				if ((bCopyAll || template.hasAttribute("ImageLabel"))
						&& null != obj.getImage_Label())
					element.setAttribute("ImageLabel", obj.getImage_Label());
				if ((bCopyAll || template.hasAttribute("IsEligibleForShippingDiscount"))
						&& null != obj.getIs_Eligible_For_Shipping_Discount())
					element.setAttribute("IsEligibleForShippingDiscount",
							obj.getIs_Eligible_For_Shipping_Discount());
				if ((bCopyAll || template.hasAttribute("BundlePricingStrategy"))
						&& null != obj.getBundle_Pricing_Strategy())
					element.setAttribute("BundlePricingStrategy",
							obj.getBundle_Pricing_Strategy());
				if ((bCopyAll || template.hasAttribute("Keywords"))
						&& null != obj.getKeywords())
					element.setAttribute("Keywords", obj.getKeywords());
				if ((bCopyAll || template.hasAttribute("ConfigurationKey"))
						&& null != obj.getConfiguration_Key())
					element.setAttribute("ConfigurationKey", obj.getConfiguration_Key());
				if ((bCopyAll || template.hasAttribute("ConfigurationModelName"))
						&& null != obj.getConfig_Model_Name())
					element.setAttribute("ConfigurationModelName",
							obj.getConfig_Model_Name());

			}

			// This group shares the same template lookup, so a template key such as LeadTime
			// selects a field only when this group is being written.
			if (groupName.equals("InventoryParameters")) {
				// Add attributes to this group
				if ((bCopyAll || template.hasAttribute("LeadTime"))
						&& null != obj.getLead_Time())
					element.setAttribute("LeadTime", obj.getLead_Time());
				if (bCopyAll || template.hasAttribute("ProcessingTime"))
					element.setAttribute("ProcessingTime", obj.getProcessing_Time());
				if (bCopyAll || template.hasAttribute("TagControlFlag"))
					element.setAttribute("TagControlFlag", obj.getTag_Control_Flag());
				if (bCopyAll || template.hasAttribute("TagReqAtReceipt"))
					element.setAttribute("TagReqAtReceipt", obj.getTag_Req_At_Receipt());
				if (bCopyAll || template.hasAttribute("TagReqAtShipment"))
					element.setAttribute("TagReqAtShipment", obj.getTag_Req_At_Shipment());
				if (bCopyAll || template.hasAttribute("TimeSensitive"))
					element.setAttribute("TimeSensitive", obj.getTime_Sensitive());
				if (bCopyAll || template.hasAttribute("ATPRule"))
					element.setAttribute("ATPRule", obj.getAtp_Rule());
				if (bCopyAll || template.hasAttribute("InventoryMonitorRule"))
					element.setAttribute("InventoryMonitorRule",
							obj.getInventory_Monitor_Rule());
				if (bCopyAll || template.hasAttribute("NodeLevelInventoryMonitorRule"))
					element.setAttribute("NodeLevelInventoryMonitorRule",
							obj.getNode_Level_Inv_Monitor_Rule());
				if (bCopyAll || template.hasAttribute("DefaultExpirationDays"))
					element.setAttribute("DefaultExpirationDays",
							obj.getDefault_Expiration_Days());
				if ((bCopyAll || template.hasAttribute("AdvanceNotificationTime"))
						&& null != obj.getAdvance_Notification_Time())
					element.setAttribute("AdvanceNotificationTime",
							obj.getAdvance_Notification_Time());
				if ((bCopyAll || template.hasAttribute("MaximumNotificationTime"))
						&& null != obj.getMax_Notification_Time())
					element.setAttribute("MaximumNotificationTime",
							obj.getMax_Notification_Time());
				if ((bCopyAll || template.hasAttribute("MinNotificationTime"))
						&& null != obj.getMin_Notification_Time())
					element.setAttribute("MinNotificationTime",
							obj.getMin_Notification_Time());
				if ((bCopyAll || template.hasAttribute("IsFifoTracked"))
						&& null != obj.getIs_Fifo_Tracked())
					element.setAttribute("IsFifoTracked", obj.getIs_Fifo_Tracked());
				if (bCopyAll || template.hasAttribute("IsSerialTracked"))
					element.setAttribute("IsSerialTracked",
							obj.getIs_Serial_Tracked());
				// OnhandSafetyFactorQuantity is the only quantity in this group and uses
				// setQtyAttribute. The two percentage fields that follow use setAttribute.
				if ((bCopyAll || template.hasAttribute("OnhandSafetyFactorQuantity"))
						&& null != obj.getOnhand_Safety_Factor_Qty())
					element.setQtyAttribute("OnhandSafetyFactorQuantity",
							obj.getOnhand_Safety_Factor_Qty());
				if ((bCopyAll || template.hasAttribute("OnhandSafetyFactorPercentage"))
						&& null != obj.getOnhand_Safety_Factor_Pct())
					element.setAttribute("OnhandSafetyFactorPercentage",
							obj.getOnhand_Safety_Factor_Pct());
				if ((bCopyAll || template.hasAttribute("FutureSafetyFactorPercentage"))
						&& null != obj.getFuture_Safety_Factor_Pct())
					element.setAttribute("FutureSafetyFactorPercentage",
							obj.getFuture_Safety_Factor_Pct());
				// The template key IsItemBasedAllocationAllowed maps to getIs_IBA_Allowed.
				if ((bCopyAll || template.hasAttribute("IsItemBasedAllocationAllowed"))
						&& null != obj.getIs_IBA_Allowed())
					element.setAttribute("IsItemBasedAllocationAllowed",
							obj.getIs_IBA_Allowed());
				if ((bCopyAll || template.hasAttribute("UseUnplannedInventory"))
						&& null != obj.getUse_Unplanned_Inv())
					element.setAttribute("UseUnplannedInventory",
							obj.getUse_Unplanned_Inv());
				if ((bCopyAll || template.hasAttribute("RequiresDGOverride"))
						&& null != obj.getRequires_DG_Override())
					element.setAttribute("RequiresDGOverride",
							obj.getRequires_DG_Override());

			}

			// Most classification codes are written whenever they are selected. Only Model is
			// skipped when null.
			if (groupName.equals("ClassificationCodes")) {
				// Add attributes to this group
				if (bCopyAll || template.hasAttribute("HarmonizedCode"))
					element.setAttribute("HarmonizedCode", obj.getHarmonized_Code());
				if (bCopyAll || template.hasAttribute("NMFCCode"))
					element.setAttribute("NMFCCode", obj.getNmfc_Code());
				if (bCopyAll || template.hasAttribute("NMFCClass"))
					element.setAttribute("NMFCClass", obj.getNmfc_Class());
				if (bCopyAll || template.hasAttribute("VelocityCode"))
					element.setAttribute("VelocityCode", obj.getVelocity_Code());
				if (bCopyAll || template.hasAttribute("TaxProductCode"))
					element.setAttribute("TaxProductCode", obj.getTax_Product_Code());
				if (bCopyAll || template.hasAttribute("ECCNNo"))
					element.setAttribute("ECCNNo", obj.getEccn_No());
				// This XML name keeps its underscores, so a template must spell it Schedule_B_Code
				// exactly.
				if (bCopyAll || template.hasAttribute("Schedule_B_Code"))
					element.setAttribute("Schedule_B_Code", obj.getSchedule_B_Code());
				if (bCopyAll || template.hasAttribute("NAICSCode"))
					element.setAttribute("NAICSCode", obj.getNaics_Code());
				if (bCopyAll || template.hasAttribute("UNSPSC"))
					element.setAttribute("UNSPSC", obj.getUnspsc());
				if (bCopyAll || template.hasAttribute("HazmatClass"))
					element.setAttribute("HazmatClass", obj.getHazmat_Class());
				if (bCopyAll || template.hasAttribute("CommodityCode"))
					element.setAttribute("CommodityCode", obj.getCommodity_Code());
				if (bCopyAll || template.hasAttribute("StorageType"))
					element.setAttribute("StorageType", obj.getStorage_Type());
				if (bCopyAll || template.hasAttribute("PickingType"))
					element.setAttribute("PickingType", obj.getPicking_Type());
				if (bCopyAll || template.hasAttribute("OperationalConfigurationComplete"))
					element.setAttribute("OperationalConfigurationComplete",
							obj.getOperational_Configuration_Complete());
				if (bCopyAll || template.hasAttribute("PostingClassification"))
					element.setAttribute("PostingClassification",
							obj.getPosting_Classification());
				if ((bCopyAll || template.hasAttribute("Model"))
						&& null != obj.getModel())
					element.setAttribute("Model", obj.getModel());

			}

			// Container fields have no null guards. Once selected, or in copy-all mode, every one
			// is passed to setAttribute.
			if (groupName.equals("ContainerInformation")) {
				// Add attributes to this group
				if (bCopyAll || template.hasAttribute("ContainerType"))
					element.setAttribute("ContainerType", obj.getContainer_Type());
				if (bCopyAll || template.hasAttribute("ContainerSize"))
					element.setAttribute("ContainerSize", obj.getContainer_Size());
				if (bCopyAll || template.hasAttribute("CapacityVolume"))
					element.setAttribute("CapacityVolume", obj.getCapacity_Volume());
				if (bCopyAll || template.hasAttribute("CapacityVolumeUom"))
					element.setAttribute("CapacityVolumeUom",
							obj.getCapacity_Volume_Uom());
				if (bCopyAll || template.hasAttribute("VolumeAllowance"))
					element.setAttribute("VolumeAllowance", obj.getVolume_Allowance());
				if (bCopyAll || template.hasAttribute("MaxCntrWeight"))
					element.setAttribute("MaxCntrWeight", obj.getMax_Cntr_Weight());
				if (bCopyAll || template.hasAttribute("MaxCntrWeightUom"))
					element.setAttribute("MaxCntrWeightUom",
							obj.getMax_Cntr_Weight_Uom());
				// EmptyCntrWeight has no matching UOM attribute in this group, unlike
				// MaxCntrWeight and CapacityVolume.
				if (bCopyAll || template.hasAttribute("EmptyCntrWeight"))
					element.setAttribute("EmptyCntrWeight", obj.getEmptyCntrWeight());

			}
		}
	}

}
