/*
 * Declares the bean contract for a service type. The row holds an ID, an item group code, a
 * description, an organization code, a capacity UOM, a complexity level and a reference item ID
 * and UOM, with a lock id and audit fields. Read-only accessors return the organization and a
 * list.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

public interface IYFS_Service_Type
{
	public String getService_Type_Key();

	public void setService_Type_Key(String service_Type_Key);

	public String getService_Type_Id();

	public void setService_Type_Id(String service_Type_Id);

	public String getItem_Group_Code();

	public void setItem_Group_Code(String item_Group_Code);

	public String getDescription();

	public void setDescription(String description);

	public String getOrganization_Code();

	public void setOrganization_Code(String organization_Code);

	/**
	 * The capacity UOM is kept on this row; the additional capacity bean declares an amount but no
	 * unit column.
	 */
	public String getCapacity_UOM();

	public void setCapacity_UOM(String capacity_UOM);

	/**
	 * The complexity level is a primitive long, so it can never be null.
	 */
	public long getService_Complexity_Level();

	public void setService_Complexity_Level(long service_Complexity_Level);

	public String getRef_Item_ID();

	public void setRef_Item_ID(String ref_Item_ID);

	public String getRef_Item_UOM();

	public void setRef_Item_UOM(String ref_Item_UOM);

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
	
    public IYFS_Organization getOrganization();
    
    /**
     * This returns a raw List with no declared element type. Callers must cast each element, and a
     * wrong cast throws ClassCastException.
     */
    public List getRegionAdditionalCapacityList();
}
