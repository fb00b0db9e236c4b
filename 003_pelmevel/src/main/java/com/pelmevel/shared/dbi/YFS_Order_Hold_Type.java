package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeBase;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Subclasses supply the action, the audit XML and the prevention checks documented below.
 */
public abstract class YFS_Order_Hold_Type extends YFS_Order_Hold_TypeBase {

	/**
	 * The action getter and setter form a pair and must stay consistent with each other.
	 */
	public abstract String getAction();
	
	public abstract void setAction(String action);
	
	public abstract YFCElement getAuditXML(YFCDocument doc, String auditKey);
   
  /**
   * 
   * @param transactionId Transaction Id
   * @return Whether the transaction specified by transactionId is prevented due 
   * to this hold-type object.
   */
  public abstract boolean isTransactionPrevented(String transactionId);


  /**
   * Returns a reference to the <code>YFS_Hold_Type</code> object that
   * this object extends
   * @return reference to the base object
   */
  public abstract YFS_Hold_Type getHoldType();
  
  /**
   * Sets the reference to base <code>YFS_Hold_Type</code> object
   * @param ref reference to the base hold type instance
   */
  public abstract void setHoldType(YFS_Hold_Type ref);

  /**
   * 
   * @param field Attribute name which is to be checked whether 
   * it is configured to be prevented. 
   * @return 
   *   <li><code>true</code> : If the provided <code>field</code> is
   *   configured to be prevented
   *   <li><code>false</code> : Otherwise   
   */
  public abstract boolean isPreventedField(String field);
	
	/**
	 * 
	 * @param lineLevel one of the line levels configured in 
	 * the main table for the hold type
	 * @param transactionId Transaction Key
	 * @return <code>true</code> if the <code>transactionId</code> 
	 * for the specified <code>lineLevel</code> is prevented by 
	 * this hold type, <code>false</code> otherwise.
	 */
	public abstract boolean isTransactionPreventedForLineAtSpecificLevel(
			String lineLevel, String transactionId);

	/**
	 * Same check as the method above, but keyed by an order line key rather than a line level.
	 */
	public abstract boolean isTransactionPreventedForLineAtSpecificLevelForTransactionKey(String orderlineKey, String transactionId) ;

	public abstract boolean hasProcessOrderHOldTransaction(String processOrderHoldt);
	
	/**
	 * @return whether the resolver user id was passed when resolving the hold.
	 */
	public abstract boolean isResolverUserIdPassed() ;
	
	/**
	 * Pairs with isResolverUserIdPassed above.
	 */
	public abstract void setResolverUserIdPassed(boolean resolverUserIdPassed) ;

}
