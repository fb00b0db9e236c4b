/*
 * Declares the bean contract for a service skill. The row holds an organization code, a skill ID
 * and a description, with a lock id and audit fields as getter/setter pairs. getOrganization is
 * its single read-only link.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Service_Skill
{
	public String getService_Skill_Key();

	public void setService_Skill_Key(String service_Skill_Key);

	public String getOrganization_Code();

	public void setOrganization_Code(String organization_Code);

	/**
	 * Organization code plus skill ID is the same pair the item skill beans use to name a skill,
	 * and it is separate from the Service_Skill_Key column.
	 */
	public String getService_Skill_Id();

	public void setService_Skill_Id(String service_Skill_Id);

	public String getDescription();

	public void setDescription(String description);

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
}
