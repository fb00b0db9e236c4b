/*
 * Declares the accessor contract for an entitlement rule header row. It covers its key,
 * organization code, purpose, id, description, and an effective date range held as YDate values.
 * It also holds a start-with-all-catalog-items setting kept as a String, plus audit timestamps,
 * user and program ids, and a lock id. Two read-only accessors return raw Lists of related detail
 * and assignment rows.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

/**
 * Core Interface for Entitlement Rule Hdr base table
 *
 */
public interface IYFS_Entitlement_Rule_Hdr
{

	public String getEntitlement_Rule_Hdr_Key();

	public void setEntitlement_Rule_Hdr_Key(String entitlement_rule_hdr_Key);
	
	
	public String getOrganization_Code();

	public void setOrganization_Code(String organization_Code);
	
	
	public String getPurpose();

	public void setPurpose(String purpose);

	
	public String getEntitlement_Rule_Hdr_Id();

	public void setEntitlement_Rule_Hdr_Id(String entitlement_Rule_Hdr_Id);

	
	public String getDescription();

	public void setDescription(String description);

	
	public YDate getEffective_From_Date();

	public void setEffective_From_Date(YDate effective_From_Date);

	
	public YDate getEffective_To_Date();

	public void setEffective_To_Date(YDate effective_To_Date);

	
	/**
	 * Typed as a String rather than a boolean, so callers read and compare its text value.
	 */
	public String getStart_With_All_Catalog_Items();

	public void setStart_With_All_Catalog_Items(String start_With_All_Catalog_Items);
	
	

	  /**
	   *
	   * @createts
	   */
	  public YTimestamp getCreatets();

	  public void setCreatets(YTimestamp createts);

	  /**
	   * @modifyts
	   */
	  public YTimestamp getModifyts();

	  public void setModifyts(YTimestamp modifyts);

	  /**
	   *
	   * @createuserid
	   */
	  public String getCreateuserid();

	  public void setCreateuserid(String createuserid);

	  /**
	   * @modifyuserid
	   */
	  public String getModifyuserid();

	  public void setModifyuserid(String modifyuserid);

	  /**
	   * @createprogid
	   */
	  public String getCreateprogid();

	  public void setCreateprogid(String createprogid);

	  /**
	   * @modifyprogid
	   */
	  public String getModifyprogid();

	  public void setModifyprogid(String modifyprogid);

	  /**
	   * YFS_Entitlement_Rule_Hdr Lock ID
	   *
	   * @lockid
	   */
	  public long getLockid();

	  public void setLockid(long lockid);
	  
	  /**
	   * Both list accessors return raw Lists with no matching setter and no declared element type,
	   * so callers cast each element themselves.
	   */
	  public List getEntitlementRuleDetailList();
	  
	  public List getEntitlementRuleAssignmentList();
	  
	}
