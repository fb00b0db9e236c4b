/*
 * Resolves payment settings for a payment type and its card type through a fallback chain. Each
 * getter starts with an empty result and takes the card type's value only when a card type is
 * given and the payment rule USE_PMNT_CARD_TYPE_CONF_LEVEL equals "Y". While the result is still
 * void, it falls back to the payment type's value, and two getters then apply a final default.
 * populateRulesFromConfigHierarchy drives the getters and copies a resolved value onto the output
 * element for each attribute the template element carries. The only shared state is the static log
 * category, and every public method runs inside a timer that is ended in finally.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;

import org.omg.CORBA.StringHolder;

public class OMPPaymentConfigurationManagerImpl {

	/**
	 * Shared logger, used here only to time each public method.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPPaymentConfigurationManagerImpl.class.getName());

	/**
	 * Returns null when neither source supplies a value. For example, if a card type is given with
	 * a void strategy, the rule is "Y" and the payment type has a strategy, the payment type's
	 * value is returned.
	 */
	public static String getAuth_Reversal_Strategy(YFSContext ctx, YFS_Payment_Type oPaymentType,
			YFS_Payment_Card_Type oPaymentCardType, YFCDataBuf ruleMap) {
		cat.beginTimer("getAuth_Reversal_Strategy");
		try {
			String authRevStrategy = null;

			// authRevStrategy is still null here, so the void test inside always passes and the
			// outcome depends only on the card type and the rule.
			if (checkRuleFromPaymentCardType(ctx, authRevStrategy, oPaymentCardType, ruleMap)) {
				authRevStrategy = oPaymentCardType.getAuth_Reversal_Strategy();
			}

			// Runs after the card-type step so that a card-type value is kept; the payment type
			// only fills a result that is still void.
			if (checkRuleFromPaymentType(authRevStrategy, oPaymentType))
				authRevStrategy = oPaymentType.getAuth_Reversal_Strategy();
			return authRevStrategy;
		} finally {
			// Placed in finally so the timer ends even if a getter or a rule lookup throws.
			cat.endTimer("getAuth_Reversal_Strategy");
		}
	}

	/**
	 * Same chain as the strategy getter, yielding hours as a Long; null when neither source gives
	 * a value.
	 */
	public static Long getAuthorization_Expiration_Hours(YFSContext ctx, YFS_Payment_Type oPaymentType,
			YFS_Payment_Card_Type oPaymentCardType, YFCDataBuf ruleMap) {
		cat.beginTimer("getAuthorization_Expiration_Hours");
		try {
			Long authExpHours = null;

			if (checkRuleFromPaymentCardType(ctx, authExpHours, oPaymentCardType, ruleMap)) {
				authExpHours = oPaymentCardType.getAuthorization_Expiration_Hours();
			}

			if (checkRuleFromPaymentType(authExpHours, oPaymentType))
				authExpHours = oPaymentType.getAuthorization_Expiration_Hours();
			return authExpHours;
		} finally {
			cat.endTimer("getAuthorization_Expiration_Hours");
		}
	}

	public static Long getAuthorization_Reversal_Hours(YFSContext ctx, YFS_Payment_Type oPaymentType,
			YFS_Payment_Card_Type oPaymentCardType, YFCDataBuf ruleMap) {
		cat.beginTimer("getAuthorization_Reversal_Hours");
		try {
			Long authRevHours = null;

			if (checkRuleFromPaymentCardType(ctx, authRevHours, oPaymentCardType, ruleMap)) {
				authRevHours = oPaymentCardType.getAuthorization_Reversal_Hours();
			}

			if (checkRuleFromPaymentType(authRevHours, oPaymentType))
				authRevHours = oPaymentType.getAuthorization_Reversal_Hours();
			return authRevHours;
		} finally {
			cat.endTimer("getAuthorization_Reversal_Hours");
		}
	}

	public static String getCharge_Consol_Allowed(YFSContext ctx, YFS_Payment_Type oPaymentType,
			YFS_Payment_Card_Type oPaymentCardType, YFCDataBuf ruleMap) {
		cat.beginTimer("getCharge_Consol_Allowed");
		try {
			String chargeConsolAllowed = null;

			if (checkRuleFromPaymentCardType(ctx, chargeConsolAllowed, oPaymentCardType, ruleMap)) {
				chargeConsolAllowed = oPaymentCardType.getCharge_Consol_Allowed();
			}

			if (checkRuleFromPaymentType(chargeConsolAllowed, oPaymentType))
				chargeConsolAllowed = oPaymentType.getCharge_Consol_Allowed();
			// Final default: when both sources are void, for example with no card type and an
			// empty payment-type value, the result is "N" rather than null.
			if (YFCCommon.isVoid(chargeConsolAllowed)) {
				chargeConsolAllowed = "N";
			}
			return chargeConsolAllowed;
		} finally {
			cat.endTimer("getCharge_Consol_Allowed");
		}
	}

	/**
	 * Same chain as the other getters, with no default, so it may return null.
	 */
	public static Double getMin_Charge_Consol_Hours(YFSContext ctx, YFS_Payment_Type oPaymentType,
			YFS_Payment_Card_Type oPaymentCardType, YFCDataBuf ruleMap) {
		cat.beginTimer("getMin_Charge_Consol_Hours");
		try {
			Double minChargeConsolHrs = null;

			if (checkRuleFromPaymentCardType(ctx, minChargeConsolHrs, oPaymentCardType, ruleMap)) {
				minChargeConsolHrs = oPaymentCardType.getMin_Charge_Consol_Hours();
			}

			if (checkRuleFromPaymentType(minChargeConsolHrs, oPaymentType))
				minChargeConsolHrs = oPaymentType.getMin_Charge_Consol_Hours();
			return minChargeConsolHrs;
		} finally {
			cat.endTimer("getMin_Charge_Consol_Hours");
		}
	}

	public static String getUse_Same_Authorization_Mutliple_Times(YFSContext ctx, YFS_Payment_Type oPaymentType,
			YFS_Payment_Card_Type oPaymentCardType, YFCDataBuf ruleMap) {
		cat.beginTimer("getUse_Same_Authorization_Mutliple_Times");
		try {
			String useSameAuthMultiple = null;

			if (checkRuleFromPaymentCardType(ctx, useSameAuthMultiple, oPaymentCardType, ruleMap)) {
				useSameAuthMultiple = oPaymentCardType.getUse_Same_Authorization_Mutliple_Times();
			}

			if (checkRuleFromPaymentType(useSameAuthMultiple, oPaymentType))
				useSameAuthMultiple = oPaymentType.getUse_Same_Authorization_Mutliple_Times();
			// Only when both sources are void and a rule map exists is the system rule
			// PAYMENT_COLLECTION / IS_MULTIPLE_REQ_ALLOWED consulted; without a rule map the
			// result can stay null.
			if (YFCCommon.isVoid(useSameAuthMultiple) && ruleMap != null) {
				// Preset to "N", so "N" is returned unless getSystemRules writes another value
				// into the holder.
				StringHolder ruleValue = new StringHolder("N");
				YFSRuleManager.getSystemRules(ctx, ruleMap, "PAYMENT_COLLECTION",
						"IS_MULTIPLE_REQ_ALLOWED", ruleValue);
				if (ruleValue != null)
					useSameAuthMultiple = ruleValue.value;
			}
			return useSameAuthMultiple;
		} finally {
			cat.endTimer("getUse_Same_Authorization_Mutliple_Times");
		}
	}

	/**
	 * Card type first, then payment type, with no default; may return null.
	 */
	public static String getAllow_Authorizations_To_Exceed_Settlement_Request(YFSContext ctx,
			YFS_Payment_Type oPaymentType, YFS_Payment_Card_Type oPaymentCardType, YFCDataBuf ruleMap) {
		cat.beginTimer("getAllow_Authorizations_To_Exceed_Settlement_Request");
		try {
			String allowAuthToExceedSettleReq = null;

			if (checkRuleFromPaymentCardType(ctx, allowAuthToExceedSettleReq, oPaymentCardType, ruleMap)) {
				allowAuthToExceedSettleReq = oPaymentCardType.getAllow_Authorizations_To_Exceed_Settlement_Request();
			}

			if (checkRuleFromPaymentType(allowAuthToExceedSettleReq, oPaymentType))
				allowAuthToExceedSettleReq = oPaymentType.getAllow_Authorizations_To_Exceed_Settlement_Request();
			return allowAuthToExceedSettleReq;
		} finally {
			cat.endTimer("getAllow_Authorizations_To_Exceed_Settlement_Request");
		}
	}

	/**
	 * True only when nothing has been resolved yet, a card type exists and card-type-level
	 * configuration is switched on. The && chain evaluates left to right, so the rule lookup runs
	 * only after the first two tests pass.
	 */
	private static boolean checkRuleFromPaymentCardType(YFSContext ctx, Object rule,
			YFS_Payment_Card_Type oPaymentCardType, YFCDataBuf ruleMap) {
		if (YFCCommon.isVoid(rule) && null != oPaymentCardType && checkRuleIfCardTypeConfigAllowed(ctx, ruleMap)) {
			return true;
		}
		return false;
	}

	/**
	 * Fallback test: the result is still void and a payment type exists. Unlike the card-type
	 * test, it reads no rule.
	 */
	private static boolean checkRuleFromPaymentType(Object rule, YFS_Payment_Type oPaymentType) {
		if (YFCCommon.isVoid(rule) && null != oPaymentType) {
			return true;
		}
		return false;
	}

	/**
	 * Reads USE_PMNT_CARD_TYPE_CONF_LEVEL through YFSPaymentUtils; any value other than "Y" turns
	 * the card-type level off for every getter.
	 */
	private static boolean checkRuleIfCardTypeConfigAllowed(YFSContext ctx, YFCDataBuf ruleMap) {
		String cardTypeConfigLevel = YFSPaymentUtils.getPaymentRuleValue(ctx, ruleMap,
				"USE_PMNT_CARD_TYPE_CONF_LEVEL");
		if (!YFCCommon.equals(cardTypeConfigLevel, "Y")) {
			return false;
		}
		return true;
	}

	/**
	 * Computes and copies values only for attributes present on tempElem, so the template decides
	 * which settings are resolved. A null tempElem leaves paymentConfigElem untouched, and
	 * paymentConfigElem is only used when tempElem carries at least one of the checked attributes.
	 * Each call re-reads the card-type rule separately.
	 */
	public static void populateRulesFromConfigHierarchy(YFSContext ctx, YFCElement paymentConfigElem,
			YFCElement tempElem, YFCDataBuf ruleMap, YFS_Payment_Type oPaymentType,
			YFS_Payment_Card_Type oPaymentCardType) {
		cat.beginTimer("populateRulesFromConfigHierarchy");
		try {
			if (tempElem != null
					&& tempElem.hasAttribute("AllowAuthorizationsToExceedSettlementRequest")) {
				paymentConfigElem.setAttribute("AllowAuthorizationsToExceedSettlementRequest",
						getAllow_Authorizations_To_Exceed_Settlement_Request(ctx, oPaymentType, oPaymentCardType,
								ruleMap));
			}
			if (tempElem != null && tempElem.hasAttribute("AuthorizationReversalStrategy")) {
				paymentConfigElem.setAttribute("AuthorizationReversalStrategy",
						getAuth_Reversal_Strategy(ctx, oPaymentType, oPaymentCardType, ruleMap));
			}
			if (tempElem != null && tempElem.hasAttribute("AuthorizationExpirationHours")) {
				paymentConfigElem.setAttribute("AuthorizationExpirationHours",
						getAuthorization_Expiration_Hours(ctx, oPaymentType, oPaymentCardType, ruleMap));
			}
			if (tempElem != null && tempElem.hasAttribute("AuthorizationReversalHours")) {
				paymentConfigElem.setAttribute("AuthorizationReversalHours",
						getAuthorization_Reversal_Hours(ctx, oPaymentType, oPaymentCardType, ruleMap));
			}
			if (tempElem != null && tempElem.hasAttribute("ChargeConsolAllowed")) {
				paymentConfigElem.setAttribute("ChargeConsolAllowed",
						getCharge_Consol_Allowed(ctx, oPaymentType, oPaymentCardType, ruleMap));
			}
			// The target attribute name differs from the getter: MinWaitTimeForConsol receives the
			// minimum charge-consolidation hours.
			if (tempElem != null && tempElem.hasAttribute("MinWaitTimeForConsol")) {
				paymentConfigElem.setAttribute("MinWaitTimeForConsol",
						getMin_Charge_Consol_Hours(ctx, oPaymentType, oPaymentCardType, ruleMap));
			}
			if (tempElem != null
					&& tempElem.hasAttribute("UseSameAuthorizationMutlipleTimes")) {
				paymentConfigElem.setAttribute("UseSameAuthorizationMutlipleTimes",
						getUse_Same_Authorization_Mutliple_Times(ctx, oPaymentType, oPaymentCardType, ruleMap));
			}
		} finally {
			cat.endTimer("populateRulesFromConfigHierarchy");
		}
	}
}
