/*
 * Declares the accessor contract for a link row between two records: each end is named by a table
 * and key pair, and the link carries a type, a group, an effective date range, a quantity and a
 * priority. Two getters with no setter return typed Item views of the two ends.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Association {
	public String getAssociation_Key();
	public void setAssociation_Key(String association_Key);
	/**
	 * Parent_Table with Parent_Key names the owning end, and Associated_Table with Associated_Key
	 * names the other end; both are plain Strings, so nothing in this contract ties a key to its
	 * table.
	 */
	public String getParent_Table();
	public void setParent_Table(String parent_Table);
	public String getParent_Key();
	public void setParent_Key(String parent_Key);
	public String getAssociation_Type();
	public void setAssociation_Type(String association_Type);
	public String getAssociation_Group();
	public void setAssociation_Group(String association_Group);
	/**
	 * The effective range uses YDate, while the audit columns below use YTimestamp.
	 */
	public YDate getEffective_From();
	public void setEffective_From(YDate effective_From);
	public YDate getEffective_To();
	public void setEffective_To(YDate effective_To);
	public String getAssociated_Table();
	public void setAssociated_Table(String associated_Table);
	public String getAssociated_Key();
	public void setAssociated_Key(String associated_Key);
	/**
	 * Quantity and priority are primitive doubles, so neither can be null.
	 */
	public double getAssociated_Quantity();
	public void setAssociated_Quantity(double associated_Quantity);
	public double getPriority();
	public void setPriority(double priority);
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
	 * getParentItem corresponds to the parent end and getItem to the associated end.
	 */
	public IYFS_Item getParentItem() ;
	public IYFS_Item getItem() ;
}
