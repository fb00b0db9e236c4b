/*
 * Declares get/set pairs for per-category item settings, tied to one category through
 * Category_Key: notification and lead times, monitor and rule names, safety factors, a return
 * window and a long run of String flags. Numeric settings use boxed Long and Double, so each can
 * be null, while the lock id alone stays a primitive long. A single getter with no setter returns
 * the owning category.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Class_Item_Attr {
	public String getClass_Item_Attr_Key();
	public void setClass_Item_Attr_Key(String class_Item_Attr_Key);
	public String getCategory_Key();
	public void setCategory_Key(String category_Key);
	/**
	 * Boxed types let a caller tell an unset value (null) apart from zero; unboxing a null into a
	 * primitive throws NullPointerException.
	 */
	public Long getAdvance_Notification_Time();
	public void setAdvance_Notification_Time(Long advance_Notification_Time);
	/**
	 * Max_Notification_Time is a Double while Advance_Notification_Time and Min_Notification_Time
	 * are Long, so code comparing them must convert between the two types.
	 */
	public Double getMax_Notification_Time();
	public void setMax_Notification_Time(Double max_Notification_Time);
	public String getAtp_Rule();
	public void setAtp_Rule(String atp_Rule);
	public String getDefault_Product_Class();
	public void setDefault_Product_Class(String default_Product_Class);
	public String getInventory_Monitor_Rule();
	public void setInventory_Monitor_Rule(String inventory_Monitor_Rule);
	/**
	 * Every Is_, Allow_, Assume_, Use_ and Requires_ setting here is a String, not a boolean;
	 * callers compare text.
	 */
	public String getIs_Fifo_Tracked();
	public void setIs_Fifo_Tracked(String is_Fifo_Tracked);
	public Long getLead_Time();
	public void setLead_Time(Long lead_Time);
	public String getNode_Level_Inv_Monitor_Rule();
	public void setNode_Level_Inv_Monitor_Rule(String node_Level_Inv_Monitor_Rule);
	public String getIs_Air_Shipping_Allowed();
	public void setIs_Air_Shipping_Allowed(String is_Air_Shipping_Allowed);
	public String getIs_Freezer_Required();
	public void setIs_Freezer_Required(String is_Freezer_Required);
	public String getIs_Sub_On_Order_Allowed();
	public void setIs_Sub_On_Order_Allowed(String is_Sub_On_Order_Allowed);
	public Long getShp_Consol_Window();
	public void setShp_Consol_Window(Long shp_Consol_Window);
	public String getAssume_Infinite_Inventory();
	public void setAssume_Infinite_Inventory(String assume_Infinite_Inventory);
	/**
	 * Safety factors come as a quantity and two percentages, each a boxed Double that may be null.
	 */
	public Double getOnhand_Safety_Factor_Qty();
	public void setOnhand_Safety_Factor_Qty(Double onhand_Safety_Factor_Qty);
	public Double getOnhand_Safety_Factor_Pct();
	public void setOnhand_Safety_Factor_Pct(Double onhand_Safety_Factor_Pct);
	public Double getFuture_Safety_Factor_Pct();
	public void setFuture_Safety_Factor_Pct(Double future_Safety_Factor_Pct);
	public Long getMin_Notification_Time();
	public void setMin_Notification_Time(Long min_Notification_Time);
	public String getIs_Delivery_Allowed();
	public void setIs_Delivery_Allowed(String is_Delivery_Allowed);
	public String getIs_Parcel_Shipping_Allowed();
	public void setIs_Parcel_Shipping_Allowed(String is_Parcel_Shipping_Allowed);
	public String getIs_Pickup_Allowed();
	public void setIs_Pickup_Allowed(String is_Pickup_Allowed);
	public String getIs_Shipping_Allowed();
	public void setIs_Shipping_Allowed(String is_Shipping_Allowed);
	public String getIs_Forwarding_Allowed();
	public void setIs_Forwarding_Allowed(String is_Forwarding_Allowed);
	public String getIs_Procurement_Allowed();
	public void setIs_Procurement_Allowed(String is_Procurement_Allowed);
	public String getIs_Returnable();
	public void setIs_Returnable(String is_Returnable);
	/**
	 * Return_Window is a boxed Long that may be null, independent of the Is_Returnable String.
	 */
	public Long getReturn_Window();
	public void setReturn_Window(Long return_Window);
	public String getIs_IBA_Allowed();
	public void setIs_IBA_Allowed(String is_IBA_Allowed);
	public String getUse_Unplanned_Inv();
	public void setUse_Unplanned_Inv(String use_Unplanned_Inv);
	public String getAllow_Gift_Wrap();
	public void setAllow_Gift_Wrap(String allow_Gift_Wrap);
	public String getIs_Eligible_For_Shipping_Discount();
	public void setIs_Eligible_For_Shipping_Discount(String is_Eligible_For_Shipping_Discount);
	public String getRequires_DG_Override();
	public void setRequires_DG_Override(String requires_DG_Override);
	/**
	 * Primitive long, unlike the boxed numbers above, so it cannot be null.
	 */
	public long getLockid();
	public void setLockid(long lockid);
	public YTimestamp getCreatets();
	public void setCreatets(YTimestamp createts);
	public YTimestamp getModifyts();
	public void setModifyts(YTimestamp modifyts);
	public String getCreateuserid();
	public void setCreateuserid(String createuserid);
	public String getModifyuserid();
	public void setModifyuserid(String modifyuserid);
	public String getCreateprogid();
	public void setCreateprogid(String createprogid);
	public String getModifyprogid();
	public void setModifyprogid(String modifyprogid);
	/**
	 * No setter pairs with this getter; the owning category is changed through setCategory_Key.
	 */
	public IYFS_Category getCategory() ;
}
