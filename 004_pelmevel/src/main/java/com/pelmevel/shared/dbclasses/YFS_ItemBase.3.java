package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.dblayer.YFCEntity;
import java.util.BitSet;

/*
 * Property accessors for item attributes. Each accessor loads deferred data
 * for records that are not new; each setter compares the old and new values,
 * records the change in the flag sets and fires a property change.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize {

	/**
	 * Marks which attributes already hold their stored value, one bit per attribute, so getters
	 * and setters call loadRest() only for bits still clear. The 155 only sizes the set up front;
	 * bits beyond it are still valid.
	 */
	BitSet loadedFlags = new BitSet(155);
	
	/**
	 * Marks which attributes were changed through a setter. This is separate from loadedFlags,
	 * because a value can be loaded without being changed. Each attribute uses the same bit index
	 * in both sets, from 27 for Schedule_B_Code up to 59 for Is_Standalone_Service.
	 */
	BitSet flags = new BitSet(155);
	
	protected String schedule_B_Code = null;
	
	/** Setter for Schedule_B_Code **/
	@Override
	public void setSchedule_B_Code(String aValue) {
	
		// Loading must come before the comparison. Otherwise a persisted record would compare
		// against the field default (null or 0) instead of its stored value, and could report the
		// wrong old value or skip a real change. New records never load, so their fields keep the
		// declared defaults until set.
		if (!isNewRecord() && !loadedFlags.get(27)) {
			loadRest();			
		}
		
		// Only a real change is recorded. Setting the same value again leaves both flag sets alone
		// and fires no event.
		if (!equals(schedule_B_Code, aValue)) {
			String oldValue = schedule_B_Code;	
			schedule_B_Code = aValue;
			// The changed bit must match the attribute's fixed index. Reusing another attribute's
			// index would mark the wrong attribute as changed.
			flags.set(27);
			// Setting the loaded bit here means later getters on this attribute skip loadRest().
			loadedFlags.set(27);
			// Listeners are keyed by this property name, which is not always the field name. Here
			// it keeps the underscores, while most attributes below use a camel-case name.
			propertySupport.firePropertyChange("Schedule_B_Code",oldValue,schedule_B_Code);
		}	
	}	
    	
	protected String tag_Control_Flag = null;
	
	/** Getter for Tag_Control_Flag **/
	@Override
	public String getTag_Control_Flag() {
	
		// Each getter checks the same bit that its setter sets. A new attribute needs one unused
		// index, used in both methods and both flag sets.
		if (!isNewRecord() && !loadedFlags.get(28)) {
			loadRest();			
		}	
		return tag_Control_Flag;
	
	}
	
	/** Setter for Tag_Control_Flag **/
	@Override
	public void setTag_Control_Flag(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(28)) {
			loadRest();			
		}
		
		if (!equals(tag_Control_Flag, aValue)) {
			String oldValue = tag_Control_Flag;	
			tag_Control_Flag = aValue;
			flags.set(28);
			loadedFlags.set(28);
			// Listeners receive "TagControlFlag", not the field name, so the property name and the
			// field name cannot be assumed to match.
			propertySupport.firePropertyChange("TagControlFlag",oldValue,tag_Control_Flag);
		}	
	}	
    	
	protected String tag_Req_At_Receipt = null;
	
	/** Getter for Tag_Req_At_Receipt **/
	@Override
	public String getTag_Req_At_Receipt() {
	
		if (!isNewRecord() && !loadedFlags.get(29)) {
			loadRest();			
		}	
		return tag_Req_At_Receipt;
	
	}
	
	/** Setter for Tag_Req_At_Receipt **/
	@Override
	public void setTag_Req_At_Receipt(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(29)) {
			loadRest();			
		}
		
		if (!equals(tag_Req_At_Receipt, aValue)) {
			String oldValue = tag_Req_At_Receipt;	
			tag_Req_At_Receipt = aValue;
			flags.set(29);
			loadedFlags.set(29);
			propertySupport.firePropertyChange("TagReqAtReceipt",oldValue,tag_Req_At_Receipt);
		}	
	}	
    	
	protected String tag_Req_At_Shipment = null;
	
	/** Getter for Tag_Req_At_Shipment **/
	@Override
	public String getTag_Req_At_Shipment() {
	
		if (!isNewRecord() && !loadedFlags.get(30)) {
			loadRest();			
		}	
		return tag_Req_At_Shipment;
	
	}
	
	/** Setter for Tag_Req_At_Shipment **/
	@Override
	public void setTag_Req_At_Shipment(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(30)) {
			loadRest();			
		}
		
		if (!equals(tag_Req_At_Shipment, aValue)) {
			String oldValue = tag_Req_At_Shipment;	
			tag_Req_At_Shipment = aValue;
			flags.set(30);
			loadedFlags.set(30);
			propertySupport.firePropertyChange("TagReqAtShipment",oldValue,tag_Req_At_Shipment);
		}	
	}	
    	
	protected String time_Sensitive = null;
	
	/** Getter for Time_Sensitive **/
	@Override
	public String getTime_Sensitive() {
	
		if (!isNewRecord() && !loadedFlags.get(31)) {
			loadRest();			
		}	
		return time_Sensitive;
	
	}
	
	/** Setter for Time_Sensitive **/
	@Override
	public void setTime_Sensitive(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(31)) {
			loadRest();			
		}
		
		if (!equals(time_Sensitive, aValue)) {
			String oldValue = time_Sensitive;	
			time_Sensitive = aValue;
			flags.set(31);
			loadedFlags.set(31);
			propertySupport.firePropertyChange("TimeSensitive",oldValue,time_Sensitive);
		}	
	}	
    	
	protected String atp_Rule = null;
	
	/** Getter for Atp_Rule **/
	@Override
	public String getAtp_Rule() {
	
		if (!isNewRecord() && !loadedFlags.get(32)) {
			loadRest();			
		}	
		return atp_Rule;
	
	}
	
	/** Setter for Atp_Rule **/
	@Override
	public void setAtp_Rule(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(32)) {
			loadRest();			
		}
		
		if (!equals(atp_Rule, aValue)) {
			String oldValue = atp_Rule;	
			atp_Rule = aValue;
			flags.set(32);
			loadedFlags.set(32);
			propertySupport.firePropertyChange("ATPRule",oldValue,atp_Rule);
		}	
	}	
    	
	protected String inventory_Monitor_Rule = null;
	
	/** Getter for Inventory_Monitor_Rule **/
	@Override
	public String getInventory_Monitor_Rule() {
	
		if (!isNewRecord() && !loadedFlags.get(33)) {
			loadRest();			
		}	
		return inventory_Monitor_Rule;
	
	}
	
	/** Setter for Inventory_Monitor_Rule **/
	@Override
	public void setInventory_Monitor_Rule(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(33)) {
			loadRest();			
		}
		
		if (!equals(inventory_Monitor_Rule, aValue)) {
			String oldValue = inventory_Monitor_Rule;	
			inventory_Monitor_Rule = aValue;
			flags.set(33);
			loadedFlags.set(33);
			propertySupport.firePropertyChange("InventoryMonitorRule",oldValue,inventory_Monitor_Rule);
		}	
	}	
    	
	protected String node_Level_Inv_Monitor_Rule = null;
	
	/** Getter for Node_Level_Inv_Monitor_Rule **/
	@Override
	public String getNode_Level_Inv_Monitor_Rule() {
	
		if (!isNewRecord() && !loadedFlags.get(34)) {
			loadRest();			
		}	
		return node_Level_Inv_Monitor_Rule;
	
	}
	
	/** Setter for Node_Level_Inv_Monitor_Rule **/
	@Override
	public void setNode_Level_Inv_Monitor_Rule(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(34)) {
			loadRest();			
		}
		
		if (!equals(node_Level_Inv_Monitor_Rule, aValue)) {
			String oldValue = node_Level_Inv_Monitor_Rule;	
			node_Level_Inv_Monitor_Rule = aValue;
			flags.set(34);
			loadedFlags.set(34);
			propertySupport.firePropertyChange("NodeLevelInventoryMonitorRule",oldValue,node_Level_Inv_Monitor_Rule);
		}	
	}	
    	
	/**
	 * A primitive cannot hold null, so an unset value reads as 0 for a new record. That makes it
	 * indistinguishable from an explicit 0.
	 */
	protected long default_Expiration_Days = 0;
	
	/** Getter for Default_Expiration_Days **/
	@Override
	public long getDefault_Expiration_Days() {
	
		if (!isNewRecord() && !loadedFlags.get(35)) {
			loadRest();			
		}	
		return default_Expiration_Days;
	
	}
	
	/** Setter for Default_Expiration_Days **/
	@Override
	public void setDefault_Expiration_Days(long aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(35)) {
			loadRest();			
		}
		
		// The long values are compared through the same equals helper as strings, so setting 0 on
		// a new record counts as no change and is not flagged.
		if (!equals(default_Expiration_Days, aValue)) {
			long oldValue = default_Expiration_Days;	
			default_Expiration_Days = aValue;
			flags.set(35);
			loadedFlags.set(35);
			// The long old and new values are passed to a method that takes objects, so they are
			// boxed before the event fires.
			propertySupport.firePropertyChange("DefaultExpirationDays",oldValue,default_Expiration_Days);
		}	
	}	
    	
	protected String organization_Code = null;
	
	/** Getter for Organization_Code **/
	@Override
	public String getOrganization_Code() {
	
		if (!isNewRecord() && !loadedFlags.get(36)) {
			loadRest();			
		}	
		return organization_Code;
	
	}
	
	/** Setter for Organization_Code **/
	@Override
	public void setOrganization_Code(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(36)) {
			loadRest();			
		}
		
		if (!equals(organization_Code, aValue)) {
			String oldValue = organization_Code;	
			organization_Code = aValue;
			flags.set(36);
			loadedFlags.set(36);
			propertySupport.firePropertyChange("OrganizationCode",oldValue,organization_Code);
		}	
	}	
    	
	protected String item_Type = null;
	
	/** Getter for Item_Type **/
	@Override
	public String getItem_Type() {
	
		if (!isNewRecord() && !loadedFlags.get(37)) {
			loadRest();			
		}	
		return item_Type;
	
	}
	
	/** Setter for Item_Type **/
	@Override
	public void setItem_Type(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(37)) {
			loadRest();			
		}
		
		if (!equals(item_Type, aValue)) {
			String oldValue = item_Type;	
			item_Type = aValue;
			flags.set(37);
			loadedFlags.set(37);
			propertySupport.firePropertyChange("ItemType",oldValue,item_Type);
		}	
	}	
    	
	protected String uom = null;
	
	/** Getter for Uom **/
	@Override
	public String getUom() {
	
		if (!isNewRecord() && !loadedFlags.get(38)) {
			loadRest();			
		}	
		return uom;
	
	}
	
	/** Setter for Uom **/
	@Override
	public void setUom(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(38)) {
			loadRest();			
		}
		
		if (!equals(uom, aValue)) {
			String oldValue = uom;	
			uom = aValue;
			flags.set(38);
			loadedFlags.set(38);
			// The field is uom, but the event carries "UnitOfMeasure". Code that listens for a
			// unit of measure change has to use that name.
			propertySupport.firePropertyChange("UnitOfMeasure",oldValue,uom);
		}	
	}	
    	
	protected String status = null;
	
	/** Getter for Status **/
	@Override
	public String getStatus() {
	
		if (!isNewRecord() && !loadedFlags.get(39)) {
			loadRest();			
		}	
		return status;
	
	}
	
	/** Setter for Status **/
	@Override
	public void setStatus(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(39)) {
			loadRest();			
		}
		
		if (!equals(status, aValue)) {
			String oldValue = status;	
			status = aValue;
			flags.set(39);
			loadedFlags.set(39);
			propertySupport.firePropertyChange("Status",oldValue,status);
		}	
	}	
    	
	protected String master_Catalog_Id = null;
	
	/** Getter for Master_Catalog_Id **/
	@Override
	public String getMaster_Catalog_Id() {
	
		if (!isNewRecord() && !loadedFlags.get(40)) {
			loadRest();			
		}	
		return master_Catalog_Id;
	
	}
	
	/** Setter for Master_Catalog_Id **/
	@Override
	public void setMaster_Catalog_Id(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(40)) {
			loadRest();			
		}
		
		if (!equals(master_Catalog_Id, aValue)) {
			String oldValue = master_Catalog_Id;	
			master_Catalog_Id = aValue;
			flags.set(40);
			loadedFlags.set(40);
			propertySupport.firePropertyChange("MasterCatalogID",oldValue,master_Catalog_Id);
		}	
	}	
    	
	/**
	 * Like the other double attributes, this starts at 0.0. On a new record, setting 0.0 matches
	 * the default and records no change.
	 */
	protected double unit_Weight = 0.0;
	
	/** Getter for Unit_Weight **/
	@Override
	public double getUnit_Weight() {
	
		if (!isNewRecord() && !loadedFlags.get(41)) {
			loadRest();			
		}	
		return unit_Weight;
	
	}
	
	/** Setter for Unit_Weight **/
	@Override
	public void setUnit_Weight(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(41)) {
			loadRest();			
		}
		
		if (!equals(unit_Weight, aValue)) {
			double oldValue = unit_Weight;	
			unit_Weight = aValue;
			flags.set(41);
			loadedFlags.set(41);
			// Both doubles are boxed for the event. A listener sees Double values, not primitives.
			propertySupport.firePropertyChange("UnitWeight",oldValue,unit_Weight);
		}	
	}	
    	
	protected String unit_Weight_Uom = null;
	
	/** Getter for Unit_Weight_Uom **/
	@Override
	public String getUnit_Weight_Uom() {
	
		if (!isNewRecord() && !loadedFlags.get(42)) {
			loadRest();			
		}	
		return unit_Weight_Uom;
	
	}
	
	/** Setter for Unit_Weight_Uom **/
	@Override
	public void setUnit_Weight_Uom(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(42)) {
			loadRest();			
		}
		
		if (!equals(unit_Weight_Uom, aValue)) {
			String oldValue = unit_Weight_Uom;	
			unit_Weight_Uom = aValue;
			flags.set(42);
			loadedFlags.set(42);
			// Weight and its unit of measure are separate attributes with separate bits, so
			// changing one never flags the other.
			propertySupport.firePropertyChange("UnitWeightUOM",oldValue,unit_Weight_Uom);
		}	
	}	
    	
	protected double unit_Height = 0.0;
	
	/** Getter for Unit_Height **/
	@Override
	public double getUnit_Height() {
	
		if (!isNewRecord() && !loadedFlags.get(43)) {
			loadRest();			
		}	
		return unit_Height;
	
	}
	
	/** Setter for Unit_Height **/
	@Override
	public void setUnit_Height(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(43)) {
			loadRest();			
		}
		
		if (!equals(unit_Height, aValue)) {
			double oldValue = unit_Height;	
			unit_Height = aValue;
			flags.set(43);
			loadedFlags.set(43);
			propertySupport.firePropertyChange("UnitHeight",oldValue,unit_Height);
		}	
	}	
    	
	protected String unit_Height_Uom = null;
	
	/** Getter for Unit_Height_Uom **/
	@Override
	public String getUnit_Height_Uom() {
	
		if (!isNewRecord() && !loadedFlags.get(44)) {
			loadRest();			
		}	
		return unit_Height_Uom;
	
	}
	
	/** Setter for Unit_Height_Uom **/
	@Override
	public void setUnit_Height_Uom(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(44)) {
			loadRest();			
		}
		
		if (!equals(unit_Height_Uom, aValue)) {
			String oldValue = unit_Height_Uom;	
			unit_Height_Uom = aValue;
			flags.set(44);
			loadedFlags.set(44);
			propertySupport.firePropertyChange("UnitHeightUOM",oldValue,unit_Height_Uom);
		}	
	}	
    	
	protected double unit_Length = 0.0;
	
	/** Getter for Unit_Length **/
	@Override
	public double getUnit_Length() {
	
		if (!isNewRecord() && !loadedFlags.get(45)) {
			loadRest();			
		}	
		return unit_Length;
	
	}
	
	/** Setter for Unit_Length **/
	@Override
	public void setUnit_Length(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(45)) {
			loadRest();			
		}
		
		if (!equals(unit_Length, aValue)) {
			double oldValue = unit_Length;	
			unit_Length = aValue;
			flags.set(45);
			loadedFlags.set(45);
			propertySupport.firePropertyChange("UnitLength",oldValue,unit_Length);
		}	
	}	
    	
	protected String unit_Length_Uom = null;
	
	/** Getter for Unit_Length_Uom **/
	@Override
	public String getUnit_Length_Uom() {
	
		if (!isNewRecord() && !loadedFlags.get(46)) {
			loadRest();			
		}	
		return unit_Length_Uom;
	
	}
	
	/** Setter for Unit_Length_Uom **/
	@Override
	public void setUnit_Length_Uom(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(46)) {
			loadRest();			
		}
		
		if (!equals(unit_Length_Uom, aValue)) {
			String oldValue = unit_Length_Uom;	
			unit_Length_Uom = aValue;
			flags.set(46);
			loadedFlags.set(46);
			propertySupport.firePropertyChange("UnitLengthUOM",oldValue,unit_Length_Uom);
		}	
	}	
    	
	protected double unit_Width = 0.0;
	
	/** Getter for Unit_Width **/
	@Override
	public double getUnit_Width() {
	
		if (!isNewRecord() && !loadedFlags.get(47)) {
			loadRest();			
		}	
		return unit_Width;
	
	}
	
	/** Setter for Unit_Width **/
	@Override
	public void setUnit_Width(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(47)) {
			loadRest();			
		}
		
		if (!equals(unit_Width, aValue)) {
			double oldValue = unit_Width;	
			unit_Width = aValue;
			flags.set(47);
			loadedFlags.set(47);
			propertySupport.firePropertyChange("UnitWidth",oldValue,unit_Width);
		}	
	}	
    	
	protected String unit_Width_Uom = null;
	
	/** Getter for Unit_Width_Uom **/
	@Override
	public String getUnit_Width_Uom() {
	
		if (!isNewRecord() && !loadedFlags.get(48)) {
			loadRest();			
		}	
		return unit_Width_Uom;
	
	}
	
	/** Setter for Unit_Width_Uom **/
	@Override
	public void setUnit_Width_Uom(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(48)) {
			loadRest();			
		}
		
		if (!equals(unit_Width_Uom, aValue)) {
			String oldValue = unit_Width_Uom;	
			unit_Width_Uom = aValue;
			flags.set(48);
			loadedFlags.set(48);
			propertySupport.firePropertyChange("UnitWidthUOM",oldValue,unit_Width_Uom);
		}	
	}	
    	
	protected String naics_Code = null;
	
	/** Getter for Naics_Code **/
	@Override
	public String getNaics_Code() {
	
		if (!isNewRecord() && !loadedFlags.get(49)) {
			loadRest();			
		}	
		return naics_Code;
	
	}
	
	/** Setter for Naics_Code **/
	@Override
	public void setNaics_Code(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(49)) {
			loadRest();			
		}
		
		if (!equals(naics_Code, aValue)) {
			String oldValue = naics_Code;	
			naics_Code = aValue;
			flags.set(49);
			loadedFlags.set(49);
			propertySupport.firePropertyChange("NAICSCode",oldValue,naics_Code);
		}	
	}	
    	
	protected String unspsc = null;
	
	/** Getter for Unspsc **/
	@Override
	public String getUnspsc() {
	
		if (!isNewRecord() && !loadedFlags.get(50)) {
			loadRest();			
		}	
		return unspsc;
	
	}
	
	/** Setter for Unspsc **/
	@Override
	public void setUnspsc(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(50)) {
			loadRest();			
		}
		
		if (!equals(unspsc, aValue)) {
			String oldValue = unspsc;	
			unspsc = aValue;
			flags.set(50);
			loadedFlags.set(50);
			propertySupport.firePropertyChange("UNSPSC",oldValue,unspsc);
		}	
	}	
    	
	protected String hazmat_Class = null;
	
	/** Getter for Hazmat_Class **/
	@Override
	public String getHazmat_Class() {
	
		if (!isNewRecord() && !loadedFlags.get(51)) {
			loadRest();			
		}	
		return hazmat_Class;
	
	}
	
	/** Setter for Hazmat_Class **/
	@Override
	public void setHazmat_Class(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(51)) {
			loadRest();			
		}
		
		if (!equals(hazmat_Class, aValue)) {
			String oldValue = hazmat_Class;	
			hazmat_Class = aValue;
			flags.set(51);
			loadedFlags.set(51);
			propertySupport.firePropertyChange("HazmatClass",oldValue,hazmat_Class);
		}	
	}	
    	
	protected String commodity_Code = null;
	
	/** Getter for Commodity_Code **/
	@Override
	public String getCommodity_Code() {
	
		if (!isNewRecord() && !loadedFlags.get(52)) {
			loadRest();			
		}	
		return commodity_Code;
	
	}
	
	/** Setter for Commodity_Code **/
	@Override
	public void setCommodity_Code(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(52)) {
			loadRest();			
		}
		
		if (!equals(commodity_Code, aValue)) {
			String oldValue = commodity_Code;	
			commodity_Code = aValue;
			flags.set(52);
			loadedFlags.set(52);
			propertySupport.firePropertyChange("CommodityCode",oldValue,commodity_Code);
		}	
	}	
    	
	protected double min_Order_Quantity = 0.0;
	
	/** Getter for Min_Order_Quantity **/
	@Override
	public double getMin_Order_Quantity() {
	
		if (!isNewRecord() && !loadedFlags.get(53)) {
			loadRest();			
		}	
		return min_Order_Quantity;
	
	}
	
	/** Setter for Min_Order_Quantity **/
	@Override
	public void setMin_Order_Quantity(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(53)) {
			loadRest();			
		}
		
		if (!equals(min_Order_Quantity, aValue)) {
			double oldValue = min_Order_Quantity;	
			min_Order_Quantity = aValue;
			flags.set(53);
			loadedFlags.set(53);
			propertySupport.firePropertyChange("MinOrderQuantity",oldValue,min_Order_Quantity);
		}	
	}	
    	
	protected double max_Order_Quantity = 0.0;
	
	/** Getter for Max_Order_Quantity **/
	@Override
	public double getMax_Order_Quantity() {
	
		if (!isNewRecord() && !loadedFlags.get(54)) {
			loadRest();			
		}	
		return max_Order_Quantity;
	
	}
	
	/** Setter for Max_Order_Quantity **/
	@Override
	public void setMax_Order_Quantity(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(54)) {
			loadRest();			
		}
		
		if (!equals(max_Order_Quantity, aValue)) {
			double oldValue = max_Order_Quantity;	
			max_Order_Quantity = aValue;
			flags.set(54);
			loadedFlags.set(54);
			propertySupport.firePropertyChange("MaxOrderQuantity",oldValue,max_Order_Quantity);
		}	
	}	
    	
	protected String primary_Enterprise_Code = null;
	
	/** Getter for Primary_Enterprise_Code **/
	@Override
	public String getPrimary_Enterprise_Code() {
	
		if (!isNewRecord() && !loadedFlags.get(55)) {
			loadRest();			
		}	
		return primary_Enterprise_Code;
	
	}
	
	/** Setter for Primary_Enterprise_Code **/
	@Override
	public void setPrimary_Enterprise_Code(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(55)) {
			loadRest();			
		}
		
		if (!equals(primary_Enterprise_Code, aValue)) {
			String oldValue = primary_Enterprise_Code;	
			primary_Enterprise_Code = aValue;
			flags.set(55);
			loadedFlags.set(55);
			propertySupport.firePropertyChange("PrimaryEnterpriseCode",oldValue,primary_Enterprise_Code);
		}	
	}	
    	
	/**
	 * This attribute is a boxed Long, so null can mean "not set", unlike the primitive long
	 * attributes above. Both the default and a cleared value are null.
	 */
	protected Long advance_Notification_Time = null;
	
	/** Getter for Advance_Notification_Time **/
	@Override
	public Long getAdvance_Notification_Time() {
	
		if (!isNewRecord() && !loadedFlags.get(56)) {
			loadRest();			
		}	
		return advance_Notification_Time;
	
	}
	
	/** Setter for Advance_Notification_Time **/
	@Override
	public void setAdvance_Notification_Time(Long aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(56)) {
			loadRest();			
		}
		
		// Either side of this comparison may be null, because the boxed setter accepts null.
		if (!equals(advance_Notification_Time, aValue)) {
			Long oldValue = advance_Notification_Time;	
			advance_Notification_Time = aValue;
			flags.set(56);
			loadedFlags.set(56);
			// The old or new value passed to listeners may be null.
			propertySupport.firePropertyChange("AdvanceNotificationTime",oldValue,advance_Notification_Time);
		}	
	}	
	
	/** Setter for Advance_Notification_Time **/
	public void setAdvance_Notification_Time(long aValue) {
		// The primitive overload boxes its argument and delegates, so loading, comparing, flagging
		// and firing all happen in one place. A call through this overload can never clear the
		// value to null; only the boxed overload can.
		setAdvance_Notification_Time(new Long(aValue));
	}    	
    	
	/**
	 * The field is a Double, unlike the Long fields for the advance and minimum notification
	 * times. Callers must pass the matching boxed type.
	 */
	protected Double max_Notification_Time = null;
	
	/** Getter for Max_Notification_Time **/
	@Override
	public Double getMax_Notification_Time() {
	
		if (!isNewRecord() && !loadedFlags.get(57)) {
			loadRest();			
		}	
		return max_Notification_Time;
	
	}
	
	/** Setter for Max_Notification_Time **/
	@Override
	public void setMax_Notification_Time(Double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(57)) {
			loadRest();			
		}
		
		if (!equals(max_Notification_Time, aValue)) {
			Double oldValue = max_Notification_Time;	
			max_Notification_Time = aValue;
			flags.set(57);
			loadedFlags.set(57);
			// The event name is "MaximumNotificationTime" in full, while the field and the
			// accessors use the short form.
			propertySupport.firePropertyChange("MaximumNotificationTime",oldValue,max_Notification_Time);
		}	
	}	
	
	/** Setter for Max_Notification_Time **/
	public void setMax_Notification_Time(double aValue) {
		// The argument is boxed and passed to the Double overload, so a primitive call goes
		// through the same load, compare and flag steps.
		setMax_Notification_Time(new Double(aValue));
	}    	
    	
	protected Long min_Notification_Time = null;
	
	/** Getter for Min_Notification_Time **/
	@Override
	public Long getMin_Notification_Time() {
	
		if (!isNewRecord() && !loadedFlags.get(58)) {
			loadRest();			
		}	
		return min_Notification_Time;
	
	}
	
	/** Setter for Min_Notification_Time **/
	@Override
	public void setMin_Notification_Time(Long aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(58)) {
			loadRest();			
		}
		
		if (!equals(min_Notification_Time, aValue)) {
			Long oldValue = min_Notification_Time;	
			min_Notification_Time = aValue;
			flags.set(58);
			loadedFlags.set(58);
			propertySupport.firePropertyChange("MinNotificationTime",oldValue,min_Notification_Time);
		}	
	}	
	
	/** Setter for Min_Notification_Time **/
	public void setMin_Notification_Time(long aValue) {
		// The argument is boxed and passed to the Long overload. This overload cannot set null.
		setMin_Notification_Time(new Long(aValue));
	}    	
    	
	/**
	 * Only a getter is shown for this attribute. On a persisted record its value comes from
	 * loadRest() through bit 59; on a new record it stays null.
	 */
	protected String is_Standalone_Service = null;
	
	/** Getter for Is_Standalone_Service **/
	@Override
	public String getIs_Standalone_Service() {
	
		// On a persisted record, each getter call with bit 59 still clear calls loadRest() again.
		if (!isNewRecord() && !loadedFlags.get(59)) {
			loadRest();			
		}	
		return is_Standalone_Service;
	
	}
	
}
