/*
 * Declares get/set pairs for the assignment of an entitlement rule header to a target: the owning
 * organization, the rule header key, an assign-to organization, a purpose, customer details, a
 * vertical, a region key and a sharable value. Getters with no setter return the rule header, both
 * organizations and the region.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Entitle_Rule_Assignment {
	public String getEntitle_Rule_Assignment_Key();
	public void setEntitle_Rule_Assignment_Key(String entitle_Rule_Assignment_Key);
	/**
	 * Two organization codes coexist: Organization_Code owns the assignment and
	 * Assign_To_Organization_Code names the target, with getOrganization and
	 * getAssignedToOrganization returning each one.
	 */
	public String getOrganization_Code();
	public void setOrganization_Code(String organization_Code);
	public String getEntitlement_Rule_Hdr_Key();
	public void setEntitlement_Rule_Hdr_Key(String entitlement_Rule_Hdr_Key);
	public String getAssign_To_Organization_Code();
	public void setAssign_To_Organization_Code(String assign_To_Organization_Code);
	public String getPurpose();
	public void setPurpose(String purpose);
	public String getCustomer_Id();
	public void setCustomer_Id(String customer_Id);
	public String getCustomer_Type();
	public void setCustomer_Type(String customer_Type);
	public String getRelationship_Type();
	public void setRelationship_Type(String relationship_Type);
	public String getCustomer_Level();
	public void setCustomer_Level(String customer_Level);
	public String getVertical();
	public void setVertical(String vertical);
	/**
	 * Region_Key is the text link that getRegion resolves.
	 */
	public String getRegion_Key();
	public void setRegion_Key(String region_Key);
	/**
	 * Sharable is a String, not a boolean.
	 */
	public String getSharable();
	public void setSharable(String sharable);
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
	 * The lock id is declared after the audit columns here, unlike most other contracts in this
	 * package; order has no effect in an interface.
	 */
	public long getLockid();
	public void setLockid(long lockid);
	/**
	 * None of these four getters has a setter; links change only through the key and code setters
	 * above.
	 */
	public IYFS_Entitlement_Rule_Hdr getEntitlementRule() ;
	public IYFS_Organization getOrganization() ;
	public IYFS_Region getRegion() ;
	public IYFS_Organization getAssignedToOrganization() ;
}
