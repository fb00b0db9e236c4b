/*
 * Declares get/set pairs for one item line under an entitlement rule detail, tied through
 * Entitlement_Rule_Dtl_Key, plus one getter with no setter that returns that detail.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Entitle_Rule_Dtl_Item {
	public String getEntitle_Rule_Dtl_Item_Key();
	public void setEntitle_Rule_Dtl_Item_Key(String entitle_Rule_Dtl_Item_Key);
	public String getEntitlement_Rule_Dtl_Key();
	public void setEntitlement_Rule_Dtl_Key(String entitlement_Rule_Dtl_Key);
	/**
	 * The item is named by Item_Id and Uom as text, not by an item key, so no typed item getter is
	 * declared here.
	 */
	public String getItem_Id();
	public void setItem_Id(String item_Id);
	public String getUom();
	public void setUom(String uom);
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
	public long getLockid();
	public void setLockid(long lockid);
	/**
	 * No setter pairs with this getter; the detail is changed through setEntitlement_Rule_Dtl_Key.
	 */
	public IYFS_Entitlement_Rule_Dtl getEntitlementRuleDetail() ;
}
