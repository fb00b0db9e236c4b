/*
 * Declares the accessor contract for one detail row of an entitlement rule. It covers the row's
 * own key, the key of its header row, ordering and matching fields, and a value held in string,
 * double and long forms. Audit timestamps, user and program ids, and a lock id round it out. Three
 * read-only accessors expose related objects: the header as IYFS_Entitlement_Rule_Hdr, a category
 * as IYFS_Category, and an untyped list of detail items.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

/**
 * Core Interface for Entitlement Rule Dtl base table
 *
 */
public interface IYFS_Entitlement_Rule_Dtl
{

	public String getEntitlement_Rule_Dtl_Key();

	public void setEntitlement_Rule_Dtl_Key(String entitlement_rule_dtl_Key);
	
	
	/**
	 * Carries the same kind of key that IYFS_Entitlement_Rule_Hdr returns from
	 * getEntitlement_Rule_Hdr_Key, tying this detail to one header, whose object
	 * getEntitlementRule returns.
	 */
	public String getEntitlement_Rule_Hdr_Key();

	public void setEntitlement_Rule_Hdr_Key(String entitlement_rule_hdr_Key);
	
	
	public long getSequence_No();

	public void setSequence_No(long sequence_No);

	
	public String getInclusion_Flag();

	public void setInclusion_Flag(String inclusion_Flag);

	
	public String getSource_Type();

	public void setSource_Type(String source_Type);

	
	public String getCategory_Key();

	public void setCategory_Key(String category_Key);

	
	public String getAttribute_Group_ID();

	public void setAttribute_Group_ID(String attribute_Group_ID);

	
	public String getAttribute_Domain_Id();

	public void setAttribute_Domain_Id(String attribute_Domain_Id);

	
	public String getAttribute_Id();

	public void setAttribute_Id(String attribute_Id);

	
	public String getValue();

	public void setValue(String value);

	
	/**
	 * Double_Value and Integer_Value use the wrapper types Double and Long, so either can be null,
	 * unlike the primitive Sequence_No and Lockid.
	 */
	public Double getDouble_Value();

	public void setDouble_Value(Double double_Value);

	
	public Long getInteger_Value();

	public void setInteger_Value(Long integer_Value);
	
	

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
	   * YFS_Entitlement_Rule_Dtl child table Lock ID
	   *
	   * @lockid
	   */
	  public long getLockid();

	  public void setLockid(long lockid);
	  //Parent' field.
	  public IYFS_Entitlement_Rule_Hdr getEntitlementRule();
	//Parent' field.
	  public IYFS_Category getCategory();
	  
	  /**
	   * Returns a raw List with no declared element type, so callers must cast each element.
	   */
	  public List getEntitlementRuleDetailItemList();
	  
	}
