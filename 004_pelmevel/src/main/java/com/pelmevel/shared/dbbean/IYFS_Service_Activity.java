/*
 * Declares the bean contract for one activity of a service item. The row holds an item key, an
 * activity code and an activity sequence number, with a lock id and audit fields. Read-only
 * accessors return the service item, the activity and a list.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

public interface IYFS_Service_Activity
{
	public String getService_Activity_Key();

	public void setService_Activity_Key(String service_Activity_Key);

	public String getItem_Key();

	public void setItem_Key(String item_Key);

	public String getActivity_Code();

	public void setActivity_Code(String activity_Code);

	/**
	 * The activity sequence number is a primitive long, so it can never be null.
	 */
	public long getActivity_Seq_No();

	public void setActivity_Seq_No(long activity_Seq_No);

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
	
	public IYFS_Item getServiceItem();
	
	public IYFS_Activity getActivity();
	
	/**
	 * This returns a raw List with no declared element type, so callers must cast each element. A
	 * wrong cast throws ClassCastException at runtime.
	 */
	public List getServiceActivityInstructionList();
}
