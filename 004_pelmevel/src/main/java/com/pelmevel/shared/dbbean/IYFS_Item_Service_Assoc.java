/*
 * Declares the bean contract for an association between an item and a service item. The row holds
 * item and category keys and the service item's ID, UOM and organization code. It also holds
 * service and product quantities, pricing quantities, a time offset, a hold flag and a service
 * item group code, plus a lock id and audit fields. Read-only accessors return the item, the
 * category, the service item and a list.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

public interface IYFS_Item_Service_Assoc
{
	public String getItem_Service_Assoc_Key();

	public void setItem_Service_Assoc_Key(String item_Service_Assoc_Key);

	public String getItem_Key();

	public void setItem_Key(String item_Key);

	public String getCategory_Key();

	public void setCategory_Key(String category_Key);

	public String getService_Item_Id();

	public void setService_Item_Id(String service_Item_Id);

	public String getService_UOM();

	public void setService_UOM(String service_UOM);

	public String getService_Organization_Code();

	public void setService_Organization_Code(
			String service_Organization_Code);

	/**
	 * All four quantities are primitive doubles, so they can never be null, and they are subject
	 * to binary floating-point rounding.
	 */
	public double getService_Quantity();

	public void setService_Quantity(double service_Quantity);

	public double getProduct_Quantity();

	public void setProduct_Quantity(double product_Quantity);

	public double getPricing_Service_Quantity();

	public void setPricing_Service_Quantity(double pricing_Service_Quantity);

	public double getPricing_Product_Quantity();

	public void setPricing_Product_Quantity(double pricing_Product_Quantity);

	/**
	 * The time offset is a bare double, and no unit column is declared next to it.
	 */
	public double getService_Time_Offset();

	public void setService_Time_Offset(double service_Time_Offset);

	/**
	 * The hold flag is a String rather than a boolean.
	 */
	public String getHold_Sched_Till_Completion();

	public void setHold_Sched_Till_Completion(
			String hold_Sched_Till_Completion);

	public String getService_Item_Group_Code();

	public void setService_Item_Group_Code(
			String service_Item_Group_Code);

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
	
	public IYFS_Item getItem();
	
	public IYFS_Category getCategory();
	
	public IYFS_Item getService_Item();

	/**
	 * This returns a raw List, so no element type is declared. Callers must cast each element, and
	 * a wrong cast fails with ClassCastException at runtime.
	 */
	public List getItem_Service_Assoc_SkillList();
}
