package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import java.util.BitSet;

/**
 * Generated-style persistent entity for the YFS_ITEM table. Every write and delete path except the
 * NoCheck variants is wrapped in named BEFORE and AFTER extension points, so listeners see the
 * entity both before and after the database call.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize {
	/**
	 * Both bit sets are sized for 155 positions up front. A BitSet grows on demand, so this size
	 * is a starting capacity, not a hard limit.
	 */
	BitSet loadedFlags = new BitSet(155);
	BitSet flags = new BitSet(155);

	protected String item_Key = null;
	protected String item_Id = null;
	protected String short_Description = null;
	protected String description = null;
	protected String extended_Description = null;
	protected String extended_Display_Description = null;
	protected String product_Line = null;
	protected String kit_Code = null;
	/**
	 * Boxed Long and Double fields start as null and can stay null. Primitive long and double
	 * fields always hold a number, starting at 0. Code that reads them must treat null and 0 as
	 * different states.
	 */
	protected Long lead_Time = null;
	protected long processing_Time = 0L;
	protected double unit_Cost = 0.0;
	protected String cost_Currency = null;
	protected String manufacturer_Name = null;
	protected String manufacturer_Item = null;
	protected String manufacturer_Item_Desc = null;
	protected String country_Of_Origin = null;
	protected String harmonized_Code = null;
	protected String nmfc_Code = null;
	protected String nmfc_Class = null;
	protected String taxable_Flag = null;
	protected String velocity_Code = null;
	protected String tax_Product_Code = null;
	protected String default_Product_Class = null;
	protected String is_Returnable = null;
	protected String credit_WO_Receipt = null;
	protected Long return_Window = null;
	protected String eccn_No = null;
	protected String schedule_B_Code = null;
	protected String tag_Control_Flag = null;
	protected String tag_Req_At_Receipt = null;
	protected String tag_Req_At_Shipment = null;
	protected String time_Sensitive = null;
	protected String atp_Rule = null;
	protected String inventory_Monitor_Rule = null;
	protected String node_Level_Inv_Monitor_Rule = null;
	protected long default_Expiration_Days = 0L;
	protected String organization_Code = null;
	protected String item_Type = null;
	protected String uom = null;
	protected String status = null;
	protected String master_Catalog_Id = null;
	protected double unit_Weight = 0.0;
	protected String unit_Weight_Uom = null;
	protected double unit_Height = 0.0;
	protected String unit_Height_Uom = null;
	protected double unit_Length = 0.0;
	protected String unit_Length_Uom = null;
	protected double unit_Width = 0.0;
	protected String unit_Width_Uom = null;
	protected String naics_Code = null;
	protected String unspsc = null;
	protected String hazmat_Class = null;
	protected String commodity_Code = null;
	protected double min_Order_Quantity = 0.0;
	protected double max_Order_Quantity = 0.0;
	protected String primary_Enterprise_Code = null;
	protected Long advance_Notification_Time = null;
	protected Double max_Notification_Time = null;
	protected Long min_Notification_Time = null;
	protected String is_Standalone_Service = null;
	protected String is_Fifo_Tracked = null;
	protected String is_Sub_On_Order_Allowed = null;
	protected String is_Serial_Tracked = null;
	protected String serialized_Flag = null;
	protected long num_Secondary_Serials = 0L;
	protected String return_Shipping_Label_Level = null;
	protected String global_Item_Id = null;
	protected String item_Group_Code = null;
	protected String requires_Prod_Association = null;
	protected String is_Return_Service = null;
	protected String pricing_UOM_Strategy = null;
	protected String pricing_UOM = null;
	protected String capacity_UOM = null;
	protected String service_Type_Id = null;
	protected String pricing_Quantity_Strategy = null;
	protected String ordering_Quantity_Strategy = null;
	protected double fixed_Pricing_Qty_Per_Line = 0.0;
	protected double pricing_Quantity_Conv_Factor = 0.0;
	protected String capacity_Quantity_Strategy = null;
	protected double fixed_Capacity_Qty_Per_Line = 0.0;
	protected double capacity_Per_Ordered_Qty = 0.0;
	protected double minimum_Capacity_Quantity = 0.0;
	protected String is_Shipping_Allowed = null;
	protected String is_Delivery_Allowed = null;
	protected String is_Pickup_Allowed = null;
	protected String storage_Type = null;
	protected String picking_Type = null;
	protected String operational_Configuration_Complete = null;
	protected String is_Parcel_Shipping_Allowed = null;
	protected String invoice_Based_On_Actuals = null;
	protected String is_Shipping_Cntr = null;
	protected String container_Type = null;
	protected String container_Size = null;
	protected double capacity_Volume = 0.0;
	protected String capacity_Volume_Uom = null;
	protected double volume_Allowance = 0.0;
	protected double max_Cntr_Weight = 0.0;
	protected String max_Cntr_Weight_Uom = null;
	protected double emptyCntrWeight = 0.0;
	protected double run_Quantity = 0.0;
	protected String involves_Segment_Change = null;
	protected double computed_Unit_Cost = 0.0;
	protected String primary_Supplier = null;
	protected String posting_Classification = null;
	protected String assume_Infinite_Inventory = null;
	protected Double onhand_Safety_Factor_Qty = null;
	protected Double onhand_Safety_Factor_Pct = null;
	protected Double future_Safety_Factor_Pct = null;
	protected String is_Air_Shipping_Allowed = null;
	protected String is_Hazmat = null;
	protected String is_Freezer_Required = null;
	protected String is_Forwarding_Allowed = null;
	protected String is_Procurement_Allowed = null;

	/**
	 * Fills obj with this entity's state, field by field. The bit sets and every YDate and
	 * YTimestamp are cloned, so changing those on either object does not affect the other. Strings
	 * and boxed numbers are immutable, so sharing the reference is enough. A field added to the
	 * class but not copied here is silently lost on clone.
	 */
	private final void cloneFields(YFS_ItemBase obj) {
		// The flag sets are mutable, so copying the reference would let the two entities share and
		// overwrite each other's flag state.
		obj.flags = (BitSet) this.flags.clone();
		obj.loadedFlags = (BitSet) this.loadedFlags.clone();
		obj.item_Key = this.item_Key;
		obj.item_Id = this.item_Id;
		obj.short_Description = this.short_Description;
		obj.description = this.description;
		obj.extended_Description = this.extended_Description;
		obj.extended_Display_Description = this.extended_Display_Description;
		obj.product_Line = this.product_Line;
		obj.kit_Code = this.kit_Code;
		obj.lead_Time = this.lead_Time;
		obj.processing_Time = this.processing_Time;
		obj.unit_Cost = this.unit_Cost;
		obj.cost_Currency = this.cost_Currency;
		obj.manufacturer_Name = this.manufacturer_Name;
		obj.manufacturer_Item = this.manufacturer_Item;
		obj.manufacturer_Item_Desc = this.manufacturer_Item_Desc;
		obj.country_Of_Origin = this.country_Of_Origin;
		obj.harmonized_Code = this.harmonized_Code;
		obj.nmfc_Code = this.nmfc_Code;
		obj.nmfc_Class = this.nmfc_Class;
		obj.taxable_Flag = this.taxable_Flag;
		obj.velocity_Code = this.velocity_Code;
		obj.tax_Product_Code = this.tax_Product_Code;
		obj.default_Product_Class = this.default_Product_Class;
		obj.is_Returnable = this.is_Returnable;
		obj.credit_WO_Receipt = this.credit_WO_Receipt;
		obj.return_Window = this.return_Window;
		obj.eccn_No = this.eccn_No;
		obj.schedule_B_Code = this.schedule_B_Code;
		obj.tag_Control_Flag = this.tag_Control_Flag;
		obj.tag_Req_At_Receipt = this.tag_Req_At_Receipt;
		obj.tag_Req_At_Shipment = this.tag_Req_At_Shipment;
		obj.time_Sensitive = this.time_Sensitive;
		obj.atp_Rule = this.atp_Rule;
		obj.inventory_Monitor_Rule = this.inventory_Monitor_Rule;
		obj.node_Level_Inv_Monitor_Rule = this.node_Level_Inv_Monitor_Rule;
		obj.default_Expiration_Days = this.default_Expiration_Days;
		obj.organization_Code = this.organization_Code;
		obj.item_Type = this.item_Type;
		obj.uom = this.uom;
		obj.status = this.status;
		obj.master_Catalog_Id = this.master_Catalog_Id;
		obj.unit_Weight = this.unit_Weight;
		obj.unit_Weight_Uom = this.unit_Weight_Uom;
		obj.unit_Height = this.unit_Height;
		obj.unit_Height_Uom = this.unit_Height_Uom;
		obj.unit_Length = this.unit_Length;
		obj.unit_Length_Uom = this.unit_Length_Uom;
		obj.unit_Width = this.unit_Width;
		obj.unit_Width_Uom = this.unit_Width_Uom;
		obj.naics_Code = this.naics_Code;
		obj.unspsc = this.unspsc;
		obj.hazmat_Class = this.hazmat_Class;
		obj.commodity_Code = this.commodity_Code;
		obj.min_Order_Quantity = this.min_Order_Quantity;
		obj.max_Order_Quantity = this.max_Order_Quantity;
		obj.primary_Enterprise_Code = this.primary_Enterprise_Code;
		obj.advance_Notification_Time = this.advance_Notification_Time;
		obj.max_Notification_Time = this.max_Notification_Time;
		obj.min_Notification_Time = this.min_Notification_Time;
		obj.is_Standalone_Service = this.is_Standalone_Service;
		obj.is_Fifo_Tracked = this.is_Fifo_Tracked;
		obj.is_Sub_On_Order_Allowed = this.is_Sub_On_Order_Allowed;
		obj.is_Serial_Tracked = this.is_Serial_Tracked;
		obj.serialized_Flag = this.serialized_Flag;
		obj.num_Secondary_Serials = this.num_Secondary_Serials;
		obj.return_Shipping_Label_Level = this.return_Shipping_Label_Level;
		obj.global_Item_Id = this.global_Item_Id;
		obj.item_Group_Code = this.item_Group_Code;
		obj.requires_Prod_Association = this.requires_Prod_Association;
		obj.is_Return_Service = this.is_Return_Service;
		obj.pricing_UOM_Strategy = this.pricing_UOM_Strategy;
		obj.pricing_UOM = this.pricing_UOM;
		obj.capacity_UOM = this.capacity_UOM;
		obj.service_Type_Id = this.service_Type_Id;
		obj.pricing_Quantity_Strategy = this.pricing_Quantity_Strategy;
		obj.ordering_Quantity_Strategy = this.ordering_Quantity_Strategy;
		obj.fixed_Pricing_Qty_Per_Line = this.fixed_Pricing_Qty_Per_Line;
		obj.pricing_Quantity_Conv_Factor = this.pricing_Quantity_Conv_Factor;
		obj.capacity_Quantity_Strategy = this.capacity_Quantity_Strategy;
		obj.fixed_Capacity_Qty_Per_Line = this.fixed_Capacity_Qty_Per_Line;
		obj.capacity_Per_Ordered_Qty = this.capacity_Per_Ordered_Qty;
		obj.minimum_Capacity_Quantity = this.minimum_Capacity_Quantity;
		obj.is_Shipping_Allowed = this.is_Shipping_Allowed;
		obj.is_Delivery_Allowed = this.is_Delivery_Allowed;
		obj.is_Pickup_Allowed = this.is_Pickup_Allowed;
		obj.storage_Type = this.storage_Type;
		obj.picking_Type = this.picking_Type;
		obj.operational_Configuration_Complete = this.operational_Configuration_Complete;
		obj.is_Parcel_Shipping_Allowed = this.is_Parcel_Shipping_Allowed;
		obj.invoice_Based_On_Actuals = this.invoice_Based_On_Actuals;
		obj.is_Shipping_Cntr = this.is_Shipping_Cntr;
		obj.container_Type = this.container_Type;
		obj.container_Size = this.container_Size;
		obj.capacity_Volume = this.capacity_Volume;
		obj.capacity_Volume_Uom = this.capacity_Volume_Uom;
		obj.volume_Allowance = this.volume_Allowance;
		obj.max_Cntr_Weight = this.max_Cntr_Weight;
		obj.max_Cntr_Weight_Uom = this.max_Cntr_Weight_Uom;
		obj.emptyCntrWeight = this.emptyCntrWeight;
		obj.run_Quantity = this.run_Quantity;
		obj.involves_Segment_Change = this.involves_Segment_Change;
		obj.computed_Unit_Cost = this.computed_Unit_Cost;
		obj.primary_Supplier = this.primary_Supplier;
		obj.posting_Classification = this.posting_Classification;
		obj.assume_Infinite_Inventory = this.assume_Infinite_Inventory;
		obj.onhand_Safety_Factor_Qty = this.onhand_Safety_Factor_Qty;
		obj.onhand_Safety_Factor_Pct = this.onhand_Safety_Factor_Pct;
		obj.future_Safety_Factor_Pct = this.future_Safety_Factor_Pct;
		obj.is_Air_Shipping_Allowed = this.is_Air_Shipping_Allowed;
		obj.is_Hazmat = this.is_Hazmat;
		obj.is_Freezer_Required = this.is_Freezer_Required;
		obj.is_Forwarding_Allowed = this.is_Forwarding_Allowed;
		obj.is_Procurement_Allowed = this.is_Procurement_Allowed;
		obj.is_Sold_Separately = this.is_Sold_Separately;
		// A null date stays null instead of calling clone on it.
		obj.effective_Start_Date = this.effective_Start_Date == null ? null : (YDate) this.effective_Start_Date.clone();
		obj.effective_End_Date = this.effective_End_Date == null ? null : (YDate) this.effective_End_Date.clone();
		obj.can_Use_As_Service_Tool = this.can_Use_As_Service_Tool;
		obj.department = this.department;
		obj.item_Class = this.item_Class;
		obj.item_Sub_Class = this.item_Sub_Class;
		obj.inherit_Attrs_From_Classification = this.inherit_Attrs_From_Classification;
		obj.size_Code = this.size_Code;
		obj.color_Code = this.color_Code;
		obj.model = this.model;
		obj.model_Item_UOM = this.model_Item_UOM;
		obj.uPC_Company_Prefix_Length = this.uPC_Company_Prefix_Length;
		obj.shp_Consol_Window = this.shp_Consol_Window;
		obj.is_IBA_Allowed = this.is_IBA_Allowed;
		obj.use_Unplanned_Inv = this.use_Unplanned_Inv;
		obj.bundle_Fulfillment_Mode = this.bundle_Fulfillment_Mode;
		obj.is_Model_Item = this.is_Model_Item;
		obj.allow_Gift_Wrap = this.allow_Gift_Wrap;
		obj.is_Configurable = this.is_Configurable;
		obj.is_Pre_Configured = this.is_Pre_Configured;
		obj.configured_Model_Key = this.configured_Model_Key;
		// Timestamps follow the same rule as dates: null stays null, otherwise the copy gets its
		// own instance.
		obj.syncTS = this.syncTS == null ? null : (YTimestamp) this.syncTS.clone();
		obj.max_ModifyTS = this.max_ModifyTS == null ? null : (YTimestamp) this.max_ModifyTS.clone();
		obj.remote_ModifyTS = this.remote_ModifyTS == null ? null : (YTimestamp) this.remote_ModifyTS.clone();
		obj.image_Location = this.image_Location;
		obj.image_ID = this.image_ID;
		obj.image_Label = this.image_Label;
		obj.is_Eligible_For_Shipping_Discount = this.is_Eligible_For_Shipping_Discount;
		obj.sub_Cat_Org_Code = this.sub_Cat_Org_Code;
		obj.bundle_Pricing_Strategy = this.bundle_Pricing_Strategy;
		obj.keywords = this.keywords;
		obj.configuration_Key = this.configuration_Key;
		obj.config_Model_Name = this.config_Model_Name;
		obj.requires_DG_Override = this.requires_DG_Override;
		obj.lockid = this.lockid;
		obj.createts = this.createts == null ? null : (YTimestamp) this.createts.clone();
		obj.modifyts = this.modifyts == null ? null : (YTimestamp) this.modifyts.clone();
		obj.createuserid = this.createuserid;
		obj.modifyuserid = this.modifyuserid;
		obj.createprogid = this.createprogid;
		obj.modifyprogid = this.modifyprogid;

	}

	/**
	 * BEFORE_UPDATE listeners run first and can still change this entity. If the database update
	 * throws, AFTER_UPDATE never runs.
	 */
	@Override
	public void update() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_UPDATE", this);

		YFS_ItemDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_UPDATE", this);
	}

	public void updateRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_UPDATE_RECURSIVE", this);
		YFS_ItemDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_UPDATE_RECURSIVE", this);
	}

	/**
	 * Fires no extension points, so listeners registered for update are bypassed on this path.
	 */
	public void updateNoCheck() {
		YFS_ItemDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}

	@Override
	public void insert() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_INSERT", this);
		YFS_ItemDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_INSERT", this);

	}

	/**
	 * Runs the same BEFORE/AFTER pattern as insert(), and also runs the beforeInsert data security
	 * extensions. Those run after BEFORE_INSERT_NO_KEY_GEN, so they see any changes that listeners
	 * made.
	 */
	public void insertNoKeyGen() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_INSERT_NO_KEY_GEN", this);
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
		YFS_ItemDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_INSERT_NO_KEY_GEN", this);
	}

	/**
	 * Only this delete path calls validateDelete(). It runs after the BEFORE hook, so a listener
	 * can still affect the entity before the reference checks run. A failed check throws before
	 * anything is deleted.
	 */
	public void deleteRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_DELETE_RECURSIVE", this);
		validateDelete();
		YFS_ItemDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_DELETE_RECURSIVE", this);
	}

	/**
	 * Fires no extension points and runs no reference checks.
	 */
	public void deleteNoCheck() {
		YFS_ItemDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	/**
	 * Unlike deleteRecursive(), this path does not call validateDelete(), so referencing rows are
	 * not checked here.
	 */
	public void delete() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_DELETE", this);
		YFS_ItemDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_DELETE", this);
	}

	/**
	 * Refuses the delete while other rows still refer to this item. Checks run in a fixed order,
	 * and the first hit throws a YFCException carrying the table name and this entity's key.
	 * AFTER_VALIDATE_DELETE fires only when every check passes.
	 */
	public void validateDelete() throws YFCDBException {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_VALIDATE_DELETE", this);
		StringBuffer sbuf = null;
		// Category links block the delete only when the cascade validation switch is on. With that
		// switch off, a non-empty category list is allowed through.
		if (getCategory_ItemList().size() > 0 && isValidateDeleteCascade()) {
			YFCException ex = new YFCException("YDB100168");
			ex.setAttribute("Table Name", "YFS_ITEM");
			ex.setAttribute("Primary Key", getKey().toString());
			throw ex;
		}
		sbuf = new StringBuffer();
		sbuf = new StringBuffer();
		// Builds a raw WHERE fragment shaped like " WHERE (YFS_ITEM_SERVICE_ASSOC.SERVICE_ITEM_ID
		// = '<id>'  AND  ...SERVICE_UOM = '<uom>'  AND  ...SERVICE_ORGANIZATION_CODE = '<org>')".
		// Each value goes through fixDBString before it is placed inside the quotes.
		sbuf.append(" WHERE (");
		// Service associations point at this item by its natural key (item id, UOM and
		// organization code), not by item_Key. All three must match.
		sbuf.append("YFS_ITEM_SERVICE_ASSOC" + "." + "SERVICE_ITEM_ID");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getItem_Id()));
		sbuf.append('\'');
		sbuf.append("  AND  ");
		sbuf.append("YFS_ITEM_SERVICE_ASSOC" + "." + "SERVICE_UOM");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getUom()));
		sbuf.append('\'');
		sbuf.append("  AND  ");
		sbuf.append("YFS_ITEM_SERVICE_ASSOC" + "." + "SERVICE_ORGANIZATION_CODE");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getOrganization_Code()));
		sbuf.append('\'');
		sbuf.append(')');
		// Any count above zero means at least one service association still names this item as its
		// service item.
		if (YFS_Item_Service_AssocDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0) {
			YFCException ex = new YFCException("YDB10058");
			ex.setAttribute("Table Name", "YFS_ITEM");
			ex.setAttribute("Primary Key", getKey().toString());
			throw ex;
		}
		sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		// Option rows also refer to the item by item id, UOM and organization code.
		sbuf.append("YFS_ITEM_OPTION" + "." + "OPTION_ITEM_ID");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getItem_Id()));
		sbuf.append('\'');
		sbuf.append("  AND  ");
		sbuf.append("YFS_ITEM_OPTION" + "." + "OPTION_UOM");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getUom()));
		sbuf.append('\'');
		sbuf.append("  AND  ");
		sbuf.append("YFS_ITEM_OPTION" + "." + "OPTION_ORGANIZATION_CODE");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getOrganization_Code()));
		sbuf.append('\'');
		sbuf.append(')');
		if (YFS_Item_OptionDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0) {
			YFCException ex = new YFCException("YDB100104");
			ex.setAttribute("Table Name", "YFS_ITEM");
			ex.setAttribute("Primary Key", getKey().toString());
			throw ex;
		}
		sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		// Kit components are matched by item_Key alone. A kit that uses this item as a component
		// blocks the delete even when the item id is reused elsewhere.
		sbuf.append("YFS_KIT_ITEM" + "." + "COMPONENT_ITEM_KEY");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getItem_Key()));
		sbuf.append('\'');
		sbuf.append(')');
		// This is the last check, so reaching the AFTER hook below means none of the four
		// reference checks found a row.
		if (YFS_Kit_ItemDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0) {
			YFCException ex = new YFCException("YDB100169");
			ex.setAttribute("Table Name", "YFS_ITEM");
			ex.setAttribute("Primary Key", getKey().toString());
			throw ex;
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_VALIDATE_DELETE", this);

	}

}
