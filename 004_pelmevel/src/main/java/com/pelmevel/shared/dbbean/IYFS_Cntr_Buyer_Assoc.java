/*
 * Declares get/set pairs for a row linking an item to a buyer organization code, with an Include
 * value, plus one getter with no setter that returns the item.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Cntr_Buyer_Assoc {
	public String getCntr_Buyer_Assoc_Key();
	public void setCntr_Buyer_Assoc_Key(String cntr_Buyer_Assoc_Key);
	public String getItem_Key();
	public void setItem_Key(String item_Key);
	public String getBuyer_Organization_Code();
	public void setBuyer_Organization_Code(String buyer_Organization_Code);
	/**
	 * Include is a String, not a boolean, so callers compare text.
	 */
	public String getInclude();
	public void setInclude(String include);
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
	 * The returned item corresponds to Item_Key; no setter pairs with this getter.
	 */
	public IYFS_Item getContainerBuyerAssociation() ;
}
