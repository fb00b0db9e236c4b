/*
 * Answers payment configuration lookups for one payment type, card type and rule buffer, and
 * remembers each answer by attribute name. Every typed getter maps to a fixed attribute name and
 * goes through getColumnValue. That method checks the per-instance map first and otherwise asks
 * OMPPaymentConfigurationManagerImpl.getAttribute, handing it this instance and the requested
 * class. The three accessors at the end return the constructor arguments as given.
 */
package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.payment.OMPPaymentConfigurationManagerImpl;
import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.omp.payment.IOMPPaymentConfiguration;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCDataBuf;

import java.util.HashMap;
import java.util.Map;

public class OMPPaymentConfigurationStruct implements IOMPPaymentConfiguration {

	private YFSContext ctx = null;
	private YFS_Payment_Type oPaymentType = null;
	private YFS_Payment_Card_Type oPaymentCardType = null;
	private YFCDataBuf ruleMap = null;
	/**
	 * Memo keyed only by attribute name and created per instance in the public constructor.
	 * Because lookups test containsKey, a null answer is stored too, so the manager is asked at
	 * most once per name for the life of the instance.
	 */
	private Map<String, Object> xmlNameMap = null;

	/**
	 * Leaves every field null, including xmlNameMap.
	 */
	private OMPPaymentConfigurationStruct() {
		super();
	}

	public OMPPaymentConfigurationStruct(YFSContext ctx, YFS_Payment_Type oPaymentType,
			YFS_Payment_Card_Type oPaymentCardType, YFCDataBuf ruleMap) {
		super();
		this.ctx = ctx;
		this.oPaymentType = oPaymentType;
		this.oPaymentCardType = oPaymentCardType;
		this.ruleMap = ruleMap;
		this.xmlNameMap = new HashMap<String, Object>();
	}

	/**
	 * Returns null both when the name was never looked up and when the stored answer is null, so
	 * callers cannot tell the two apart.
	 */
	private Object getCachedValue(String xmlName) {
		Object returnValue = null;
		if (xmlNameMap.containsKey(xmlName)) {
			returnValue = xmlNameMap.get(xmlName);
		}
		return returnValue;
	}

	public String getColumnValue(String xmlName) {
		return this.getColumnValue(xmlName, String.class);
	}

	/**
	 * The cache key ignores the requested class, so the first call for a name fixes the stored
	 * object. A later call for the same name with another class gets that object back through an
	 * unchecked cast.
	 */
	public <T> T getColumnValue(String xmlName, Class<T> returnValue) {

		if (xmlNameMap.containsKey(xmlName)) {
			return (T) xmlNameMap.get(xmlName);
		} else {
			// The result is stored before returning, whatever its value, so later calls skip the
			// manager.
			T value = OMPPaymentConfigurationManagerImpl.getAttribute(ctx, xmlName, returnValue, this);
			xmlNameMap.put(xmlName, value);
			return value;

		}

	}

	/**
	 * Delegates to a static check on the name alone, with no caching and no use of this instance's
	 * payment type or rule buffer.
	 */
	public boolean isColumnInheritable(String xmlName) {
		return OMPPaymentConfigurationManagerImpl.isColumnInheritable(xmlName);
	}

	@Override
	public String getAuth_Reversal_Strategy() {
		String xmlName = "AuthorizationReversalStrategy";
		return getColumnValue(xmlName);
	}

	@Override
	public String getCharge_Consol_Allowed() {
		String xmlName = "ChargeConsolAllowed";
		return getColumnValue(xmlName);
	}

	@Override
	public Double getMin_Charge_Consol_Hours() {
		String xmlName = "MinWaitTimeForConsol";
		return getColumnValue(xmlName, Double.class);
	}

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
	 * Requested as Long. The value is cached under the name as whatever getAttribute returned for
	 * Long.class.
	 */
	public Long getAuthorization_Expiration_Hours() {
		String xmlName = "AuthorizationExpirationHours";
		return getColumnValue(xmlName, Long.class);
	}

	public Long getAuthorization_Reversal_Hours() {
		String xmlName = "AuthorizationReversalHours";
		return getColumnValue(xmlName, Long.class);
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
		return getColumnValue(xmlName, Double.class);
	}

	/**
	 * Returns the payment type passed to the constructor.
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
