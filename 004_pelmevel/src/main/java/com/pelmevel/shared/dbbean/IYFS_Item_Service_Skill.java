/*
 * Declares the bean contract for a skill attached directly to an item. The row holds an item key,
 * an organization code and a service skill ID, with a lock id and audit fields as getter/setter
 * pairs. It has the same shape as the association-level skill bean, but it hangs off an item key
 * instead of an association key.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Item_Service_Skill
{
	public String getItem_Service_Skill_Key();

	public void setItem_Service_Skill_Key(String item_Service_Skill_Key);

	public String getItem_Key();

	public void setItem_Key(String item_Key);

	public String getOrganization_Code();

	public void setOrganization_Code(String organization_Code);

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
	 * These are read-only links to the skill and to the item, and neither one has a setter here.
	 */
	public IYFS_Service_Skill getService_Skill();
	
	public IYFS_Item getItem();
}
