/*
 * Holds the context, payment type, payment card type and rule map for one configuration lookup and
 * answers column reads by delegating to YSCPaymentConfigurationManagerImpl.getAttribute, which
 * reads these fields back through the getters at the end. Each XML name is resolved once per
 * instance and the result, null included, is kept in xmlNameMap. The typed getters each fix one
 * XML name and a return type and go through getColumnValue.
 */
package com.pelmevel.ysc.business.payment.struct;

import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.ysc.business.payment.YSCPaymentConfigurationManagerImpl;

import java.util.HashMap;
import java.util.Map;

public class YSCPaymentConfigurationStruct implements IOMPPaymentConfiguration{
	
	private YSCPaymentConfigurationStruct() {
		
	}
	
	public YSCPaymentConfigurationStruct(YFSContext ctx,YFS_Payment_Type oPaymentType,YFS_Payment_Card_Type oPaymentCardType,
			YFCDataBuf ruleMap) {
		this.ctx = ctx;
		this.oPaymentType = oPaymentType;
		this.oPaymentCardType = oPaymentCardType;
		this.ruleMap = ruleMap;
		// The cache belongs to this instance, so values are not shared between structs built for
		// different records.
		this.xmlNameMap = new HashMap<String,Object>();
	}
	
	private YFSContext ctx;
	private YFS_Payment_Type oPaymentType;
	private YFS_Payment_Card_Type  oPaymentCardType;
	private YFCDataBuf ruleMap;
	// This is used for caching so that every callBack method
	// doesn't have to call YSCPaymentConfigurationManagerImpl.getAttribute
	private Map<String,Object> xmlNameMap;
	
	
	private Object getCachedValue(String xmlName) {
		if(xmlNameMap.containsKey(xmlName))
		{
			return xmlNameMap.get(xmlName);
		}
		return null;
	}
	
	@Override
	public String getColumnValue(String xmlName) {
		
		return getColumnValue(xmlName,String.class);
		
	}
	
	@Override
	public <T> T getColumnValue(String xmlName,Class<T> returnValue) {
		// containsKey is used rather than a null test, so a null result is cached and not resolved
		// again. The key is the XML name alone: a later call with another class returns the first
		// cached object as it is.
		if(xmlNameMap.containsKey(xmlName))
		{
			return (T) xmlNameMap.get(xmlName);
		}
		T value  = YSCPaymentConfigurationManagerImpl.getAttribute(ctx, xmlName, returnValue, this);
		xmlNameMap.put(xmlName,value );
		return value;
		
	}
	
	@Override
	public boolean isColumnInheritable(String xmlName) {
		return YSCPaymentConfigurationManagerImpl.isColumnInheritable(xmlName);
		
	}
	
	@Override
	public String getAuth_Reversal_Strategy() {
		String xmlName = "AuthorizationReversalStrategy";
		return getColumnValue(xmlName);
	}

	/**
	 * Yields N when neither level sets it, through the manager's special handling; the same holds
	 * for the other Y/N flags handled there.
	 */
	@Override
	public String getCharge_Consol_Allowed() {
		String xmlName = "ChargeConsolAllowed";
		return getColumnValue(xmlName);
	}

	/**
	 * The resolved object is cast, not converted, so it must already be a Double when returned
	 * here.
	 */
	@Override
	public Double getMin_Charge_Consol_Hours() {
		String xmlName = "MinWaitTimeForConsol";
		return getColumnValue(xmlName, Double.class);
	}

	/**
	 * When void at both levels this falls back to the PAYMENT_COLLECTION rule
	 * IS_MULTIPLE_REQ_ALLOWED.
	 */
	@Override
	public String getUse_Same_Authorization_Mutliple_Times() {
		String xmlName = "UseSameAuthorizationMutlipleTimes";
		return getColumnValue(xmlName);
	}

	@Override
	public String getAllow_Authorizations_To_Exceed_Settlement_Request() {
		String xmlName = "AllowAuthorizationsToExceedSettlementRequest";
		return getColumnValue(xmlName);
	}

	/**
	 * Same cast without conversion as the Double getters, here to Long.
	 */
	@Override
	public Long getAuthorization_Expiration_Hours() {
		String xmlName = "AuthorizationExpirationHours";
		return getColumnValue(xmlName,Long.class);
		  
	}

	@Override
	public Long getAuthorization_Reversal_Hours() {
		String xmlName = "AuthorizationReversalHours";
		return getColumnValue(xmlName,Long.class);
		
	}

	@Override
	public String getCharge_Up_To_Available() {
		String xmlName = "ChargeUpToAvailable";
		return getColumnValue(xmlName);
	}

	@Override
	public String getPartial_Reversal_Supported() {
		String xmlName = "PartialReversalSupported";
		return getColumnValue(xmlName);

	}

	@Override
	public String getNo_Processing_Required() {
		String xmlName = "NoProcessingRequired";
		return getColumnValue(xmlName);
		
	}

	@Override
	public String getZero_Amount_Authorization_Supported() {
		String xmlName = "ZeroAmountAuthorizationSupported";
		return getColumnValue(xmlName);
	}

	@Override
	public String getVoidable() {
		String xmlName = "Voidable";
		return getColumnValue(xmlName);
	}

	@Override
	public Double getCashback_Limit() {
		String xmlName = "CashBackLimit";
		return getColumnValue(xmlName,Double.class);
	}
	
	
	/**
	 * Read by the manager's public getAttribute to rebuild its lookup arguments; a null payment
	 * type or card type skips that level of the lookup.
	 */
	public YFS_Payment_Type getPaymentType() { 
		return oPaymentType;
	}

	public YFS_Payment_Card_Type getPaymentCardType() { 
		return oPaymentCardType;
	}

	public YFCDataBuf getRuleMap() {
		return ruleMap;
	}

}
