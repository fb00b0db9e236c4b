/*
 * Declares the bean contract for one skill attached to an item/service association. The row holds
 * the association key, an organization code and a service skill ID, plus a lock id and audit
 * fields, each as a getter/setter pair. Two read-only accessors return the service skill bean and
 * the association bean.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Item_Service_Assoc_Skill 
{
    public String getItem_Service_Assoc_Skill_Key();

    public void setItem_Service_Assoc_Skill_Key(
            String item_Service_Assoc_Skill_Key);

    public String getItem_Service_Assoc_Key();

    public void setItem_Service_Assoc_Key(String item_Service_Assoc_Key);

    public String getOrganization_Code();

    public void setOrganization_Code(String organization_Code);

    /**
     * The skill is named by organization code plus skill ID, not by a service skill key.
     */
    public String getService_Skill_Id();

    public void setService_Skill_Id(String service_Skill_Id);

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
     * These two links have no setters; their only writable counterparts are the key and ID columns
     * above.
     */
    public IYFS_Service_Skill getService_Skill();
    
    public IYFS_Item_Service_Assoc getItem_Service_Assoc();
}
