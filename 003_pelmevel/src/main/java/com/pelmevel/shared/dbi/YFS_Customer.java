/*
 * Declares, on top of YFS_CustomerBase, the abstract operations that a concrete YFS_CUSTOMER
 * record must supply, so callers can work through this type without naming the implementing class.
 * The methods cover business or consumer checks, contact and default address lookups, walks up and
 * down the customer hierarchy that take a YFSContext, and event raising. None has a body here, so
 * every behaviour comes from a subclass.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CustomerBase;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;
import java.util.Map;

/**
 * <br>
 * Table Name : YFS_CUSTOMER
 **/
public abstract class YFS_Customer extends YFS_CustomerBase
{
	public abstract boolean isBusiness();
	public abstract boolean isConsumer();
	public abstract boolean isConsiderSupplementalCapacity();
	public abstract void callRaiseEvent(boolean bForceSyncModify);
	public abstract YFS_Customer_Contact getCustomerContactForUser(String sUserId);
	public abstract Map getCustomerBuf();
	/**
	 * The return type is void, so results can reach the caller only through the List passed in,
	 * which the caller creates and owns.
	 */
	public abstract void getAllChildCustomers(YFSContext yfscontext, List vecChildCustomers);
	public abstract void getAllParentCustomers(YFSContext yfscontext, List vecParentCustomers);
	public abstract YFS_Person_Info getDefaultBillToAddress();
	public abstract YFS_Person_Info getDefaultShipToAddress();
	public abstract YFS_Person_Info getDefaultSoldToAddress();
	public abstract YFS_Customer_Contact getCustomerContact(String sCustomerContactId);
	/**
	 * Three getCustomerContact overloads exist. The longer ones also take two lists, and the last
	 * also takes an audit flag.
	 */
	public abstract YFS_Customer_Contact getCustomerContact(String sCustomerContactId, 
															List vecChangedAttrs, List vecObjectData);
	public abstract YFS_Customer_Contact getCustomerContact(String sCustomerContactId, 
															 List vecChangedAttrs, List vecObjectData, 
															 boolean bAudit);
	/**
	 * Takes an event name, a transaction and a data key value, and needs a context.
	 */
	public abstract void handleRaiseEvent(YFSContext yfscontext, String sEventName, 
											String sTransaction, String sDataKeyValue);
	public abstract boolean hasAccountLimitChanged();
	public abstract String getAggStatus();
	public abstract YFS_Customer_Payment_Method getDefaultPaymentMethod();
	public abstract void updateRootCustomerRelation(YFSContext yfscontext);
	public abstract YFS_Person_Info getPricingAddress();
	public abstract YFS_Customer_Contact getCustomerContactForId(String sCustomerContactId);
	public abstract String getDefaultCurrency();
	public abstract void fillNoteSeqNo(YFSContext yfscontext, List vecNewRecords);
	public abstract YFS_Customer getRootCustomer(YFSContext yfscontext);
	public abstract void setUserExitCall(boolean bUserExit);

} //End of YFS_Customer class
