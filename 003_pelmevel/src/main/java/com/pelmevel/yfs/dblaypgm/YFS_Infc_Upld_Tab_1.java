package com.pelmevel.yfs.dblaypgm;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One row of the warehouse interface upload table: a fixed-width record (pick ticket, receipt,
 * return) that the warehouse system leaves for the upload agents while its processed flag is "0".
 * The record type stands in columns 6 to 11 of the data; the interface defaults give where each
 * field of a record type stands.
 */
public class YFS_Infc_Upld_Tab_1
{
	protected String whse = null;
	protected String interface_type = null;
	protected YTimestamp tran_time_stamp = null;
	protected long seq_no = 0;
	protected String interface_data = null;
	protected String processed_flag = null;
	protected String error_reason = null;
	protected String remote_host_id = null;
	protected YTimestamp create_time_stamp = null;
	protected YTimestamp modify_time_stamp = null;
	protected String userid = null;
	protected String mod_program_id = null;

	public YFS_Infc_Upld_Tab_1()
	{
	}

	public String getWhse()
	{
		return whse;
	}

	public String getInterface_Type()
	{
		return interface_type;
	}

	public YTimestamp getTran_Time_Stamp()
	{
		return tran_time_stamp;
	}

	public long getSeq_No()
	{
		return seq_no;
	}

	public String getInterface_Data()
	{
		return interface_data;
	}

	public String getProcessed_Flag()
	{
		return processed_flag;
	}

	/**
	 * Only the processed flag and the modify time can be changed; the record as uploaded stays
	 * read-only.
	 */
	public void setProcessed_Flag(String aValue)
	{
		processed_flag = aValue;
	}

	public void setModify_Time_Stamp(YTimestamp aValue)
	{
		modify_time_stamp = aValue;
	}

	public String getRecordType()
	{
		// Columns 6 to 11, trimmed: "12345ABC   XYZ" gives "ABC". Data shorter than 11 gives what
		// there is, and data under 6 characters gives null.
		if (interface_data == null || interface_data.length() < 6) {
			return null;
		}
		return interface_data.substring(5, Math.min(11, interface_data.length())).trim();
	}

	/**
	 * The field of the record type as the interface defaults lay it out; null when they do not
	 * name the field.
	 */
	public String getValueFromInterfaceData(String sRecordType, String sFieldName, List colInterfaceDefaults)
	{
		// The first default that matches wins, found by a scan on every call.
		for (Iterator i = colInterfaceDefaults.iterator(); i.hasNext();) {
			YFS_Interface_Defaults oDefault = (YFS_Interface_Defaults) i.next();
			if (oDefault.isFor(sRecordType, sFieldName)) {
				return oDefault.getValue(interface_data);
			}
		}
		return null;
	}

	/**
	 * As the list form, with the defaults keyed by record type and field name.
	 */
	public String getValueFromInterfaceData(String sRecordType, String sFieldName, Map colInterfaceDefaults)
	{
		// The map must be keyed by YFS_Interface_Defaults.getKey of the same record type and field
		// name.
		YFS_Interface_Defaults oDefault = (YFS_Interface_Defaults) colInterfaceDefaults.get(YFS_Interface_Defaults.getKey(sRecordType, sFieldName));
		return oDefault == null ? null : oDefault.getValue(interface_data);
	}
}
