/*
 * Shipment hold record that resolves its hold type through the rule manager and reports whether a
 * given transaction is blocked by that hold. getHoldType looks up the hold type for the shipment's
 * enterprise code and document type on first use and caches it. isTransactionPrevented then walks
 * that hold type's list of prevented transactions.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Hold_Type_Tran;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Iterator;
import java.util.List;

public class YFS_Shipment_Hold_TypeImpl extends YFS_Shipment_Hold_Type
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Shipment_Hold_TypeImpl.class);
	/**
	 * Cache filled lazily by getHoldType or directly by setHoldType. While it stays void, each
	 * getHoldType call repeats the rule-manager lookup.
	 */
	private YFS_Hold_Type holdType = null;

	public YFS_Shipment_Hold_TypeImpl()
	{
		super();
	}

	public boolean isPreventedField(String name)
	{
		return false;
	}

	public boolean isTransactionPrevented(String transactionId)
	{
		YFS_Hold_Type holdType = getHoldType();
		// A hold type that cannot be resolved prevents no transaction.
		if(holdType == null)
		{
			if (YFCLogUtil.isDebugEnabled()) 
			{
	        	cat.debug("Hold type :" + getHold_Type() + " is null..");
			}
			return false;
		}

		List preventedTranList = holdType.getHoldTypePreventedTransactionList();
		Iterator tranItr = preventedTranList.iterator();
		while (tranItr.hasNext())
		{
			YFS_Hold_Type_Tran oHoldTypeTran = (YFS_Hold_Type_Tran) tranItr.next();
			// The first prevented transaction whose ID equals the given one makes the answer true.
			// An empty list gives false.
			if (YFCObject.equals(oHoldTypeTran.getTransaction_Id(), transactionId))
				return true;
		}

		return false;
	}


	/**
	* Returns the hold type instance for the hold.
	* 
	* @return YFS_Hold_Type
	*/
	public YFS_Hold_Type getHoldType()
	{
		if(YFCObject.isVoid(holdType))
		{
			String sOrganizationCode = getShipment().getEnterprise_Code();
			cat.debug("sOrganisationCode = " + sOrganizationCode);
			
			String sDocType = getShipment().getDocument_Type();
			cat.debug("sDocType = " + sDocType);
			
			YFSContext oEnv = (YFSContext)getDBContext();

			holdType = YFSRuleManager.getHoldType(oEnv, hold_Type, sOrganizationCode, sDocType, "ORDER_DELIVERY");
		}
		return holdType;
	}

	/**
	* Sets the value of hold type.
	*
	* @param oHoldType HoldType
	*/
	public void setHoldType(YFS_Hold_Type oHoldType)
	{
		holdType = oHoldType;
	}

}
