/*
 * Declares the bean contract for an additional capacity entry. The row holds an organization code,
 * a service type ID, an item group code, a region level name and a capacity amount, with a lock id
 * and audit fields. Read-only accessors return the service type and organization beans.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Region_Addnl_Capacity 
{
    public String getRegion_Addnl_Capacity_Key();

    public void setRegion_Addnl_Capacity_Key(String region_Addnl_Capacity_Key);

    public String getOrganization_Code();

    public void setOrganization_Code(String organization_Code);

    public String getService_Type_Id();

    public void setService_Type_Id(String service_Type_Id);

    public String getItem_Group_Code();

    public void setItem_Group_Code(String item_Group_Code);

    public String getRegion_Level_Name();

    public void setRegion_Level_Name(String region_Level_Name);

    /**
     * The capacity is a primitive double, so it can never be null. This row declares no unit
     * column for it.
     */
    public double getAdditional_Capacity();

    public void setAdditional_Capacity(double additional_Capacity);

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
     * These links have no setters, so the only way to change them through this contract is via the
     * code and ID columns above.
     */
    public IYFS_Service_Type getServiceType();
    
    public IYFS_Organization getOrganization();
}
