/*
 * Declares the bean contract for one unit of measure of an item. The row holds the item key, the
 * UOM code and a quantity, along with positive and negative package tolerances. It holds length,
 * width, height and weight, each with its own UOM column, plus ordering and operational flags, a
 * lock id and audit fields. getItem is the only read-only link.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Item_UOM
{
	public String getItem_Uom_Key();

	public void setItem_Uom_Key(String item_Uom_Key);

	public String getItem_Key();

	public void setItem_Key(String item_Key);

	public String getUom();

	public void setUom(String uom);

	/**
	 * The quantity is a primitive double, so it can never be null.
	 */
	public double getQuantity();

	public void setQuantity(double quantity);

	/**
	 * The tolerances are two separate doubles, one positive and one negative, instead of a single
	 * signed value.
	 */
	public double getPositive_Package_Tolerance_Qty();

	public void setPositive_Package_Tolerance_Qty(
			double positive_Package_Tolerance_Qty);

	public double getNegative_Package_Tolerance_Qty();

	public void setNegative_Package_Tolerance_Qty(
			double negative_Package_Tolerance_Qty);

	/**
	 * Each dimension is a bare double, and its unit lives in the matching *_Uom String. Values
	 * from two rows can only be compared when those units agree.
	 */
	public double getLength();

	public void setLength(double length);

	public double getWidth();

	public void setWidth(double width);

	public double getHeight();

	public void setHeight(double height);

	public double getWeight();

	public void setWeight(double weight);

	public String getLength_Uom();

	public void setLength_Uom(String length_Uom);

	public String getWidth_Uom();

	public void setWidth_Uom(String width_Uom);

	public String getHeight_Uom();

	public void setHeight_Uom(String height_Uom);

	public String getWeight_Uom();

	public void setWeight_Uom(String weight_Uom);

	/**
	 * Both UOM flags are Strings, not booleans.
	 */
	public String getIs_Ordering_Uom();

	public void setIs_Ordering_Uom(String is_Ordering_Uom);

	public String getIs_Operational_Uom();

	public void setIs_Operational_Uom(String is_Operational_Uom);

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
}
