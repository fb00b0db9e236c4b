/*
 * Declares the accessor contract for one audit entry of a mass catalog change: the run it belongs
 * to, the input criteria, the affected table and key, the operation and the change itself. Two
 * getters with no setter return Lists of related records.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

public interface IYFS_Catalog_Mass_Audit {
	public String getCatalog_Mass_Audit_Key();
	public void setCatalog_Mass_Audit_Key(String catalog_Mass_Audit_Key);
	public String getMass_Audit_ID();
	public void setMass_Audit_ID(String mass_Audit_ID);
	/**
	 * Input criteria and change details are held as String values of XML text; nothing here parses
	 * them.
	 */
	public String getInput_Criteria_XML();
	public void setInput_Criteria_XML(String input_Criteria_XML);
	/**
	 * Table_Name and Table_Key locate the changed row only as text, so any table can be
	 * referenced.
	 */
	public String getTable_Name();
	public void setTable_Name(String table_Name);
	public String getTable_Key();
	public void setTable_Key(String table_Key);
	public String getOperation();
	public void setOperation(String operation);
	public String getChange_XML();
	public void setChange_XML(String change_XML);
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
	 * The Lists declare no element type; callers cast each entry.
	 */
	public List getItem_AttrList() ;
	public List getAdditional_AttributeList() ;
}
