/*
 * Holds one row for the warehouse interface download table. It has setters only, and its fields
 * are protected so that YFS_Infc_Dnld_Tab_1DBHome, in the same package, reads them directly when
 * it binds its insert.
 */
package com.pelmevel.yfs.dblaypgm;

import com.pelmevel.yfc.date.YTimestamp;

import java.sql.Timestamp;

/**
 * One row of the warehouse interface download table: a fixed-width record (order, purchase
 * order, return) that the warehouse system picks up while its processed flag is "0".
 */
public class YFS_Infc_Dnld_Tab_1
{
	protected String whse = null;
	protected String interface_type = null;
	protected YTimestamp tran_time_stamp = null;
	/**
	 * A primitive, so a row whose sequence is never set is inserted with 0 rather than NULL.
	 */
	protected long seq_no = 0;
	protected String interface_data = null;
	protected String processed_flag = null;
	protected String error_reason = null;
	protected String remote_host_id = null;
	protected YTimestamp create_time_stamp = null;
	protected YTimestamp modify_time_stamp = null;
	protected String userid = null;
	protected String mod_program_id = null;

	public YFS_Infc_Dnld_Tab_1()
	{
	}

	public void setWhse(String aValue)
	{
		whse = aValue;
	}

	public void setInterface_Type(String aValue)
	{
		interface_type = aValue;
	}

	/**
	 * The java.sql.Timestamp is wrapped as a YTimestamp, which the insert later binds back as a
	 * Timestamp; the create and modify stamps below are handled the same way.
	 */
	public void setTran_Time_Stamp(Timestamp aValue)
	{
		tran_time_stamp = YTimestamp.newTimestamp(aValue);
	}

	public void setSeq_No(long aValue)
	{
		seq_no = aValue;
	}

	public void setInterface_Data(String aValue)
	{
		interface_data = aValue;
	}

	public void setProcessed_Flag(String aValue)
	{
		processed_flag = aValue;
	}

	public void setError_Reason(String aValue)
	{
		error_reason = aValue;
	}

	public void setRemote_Host_Id(String aValue)
	{
		remote_host_id = aValue;
	}

	public void setCreate_Time_Stamp(Timestamp aValue)
	{
		create_time_stamp = YTimestamp.newTimestamp(aValue);
	}

	public void setModify_Time_Stamp(Timestamp aValue)
	{
		modify_time_stamp = YTimestamp.newTimestamp(aValue);
	}

	public void setUserid(String aValue)
	{
		userid = aValue;
	}

	public void setMod_Program_Id(String aValue)
	{
		mod_program_id = aValue;
	}
}
