/*
 * Resolves payment configuration values for a payment card type by looking first at the card-type
 * record and then at its payment type, and copies inheritable values into a configuration element.
 * getAttribute drives the lookup: the card-type level is consulted only when the
 * PAYMENT_COLLECTION rule USE_PMNT_CARD_TYPE_CONF_LEVEL is Y, the payment type fills any value
 * still void, and doSpecialHandling supplies defaults last. populateRulesFromConfigHierarchy walks
 * an element's attributes, keeps those isColumnInheritable accepts, and writes each resolved
 * value. Inheritability is memoized in a static map shared by all callers, seeded with fixed
 * answers and filled from entity metadata on first request.
 */
package com.pelmevel.ysc.business.payment;

import com.pelmevel.shared.dbclasses.YFS_Payment_Card_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Attribute;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.business.payment.struct.YSCPaymentConfigurationStruct;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.omg.CORBA.StringHolder;

public class YSCPaymentConfigurationManagerImpl {

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCPaymentConfigurationManagerImpl.class.getName());

	/**
	 * Entity metadata for both tables is looked up once at class load; isColumnInheritable
	 * compares attributes across the two.
	 */
	private static final Entity payment_type = ((EntityRepository) YFCEntityRepositoryImpl.getInstance())
			.getEntity(YFS_Payment_TypeDBHome.getInstance().getEntityName());

	private static final Entity payment_card_type = ((EntityRepository) YFCEntityRepositoryImpl.getInstance())
			.getEntity(YFS_Payment_Card_TypeDBHome.getInstance().getEntityName());

	/**
	 * Maps an XML attribute name to whether it inherits between the two levels. The seeded keys
	 * skip the metadata check; any other name is added the first time it is asked, false results
	 * included.
	 */
	private static Map<String, Boolean> inheritablityCache;

	static {
		inheritablityCache = new HashMap<String, Boolean>();
		inheritablityCache.put("PaymentType", false);
		inheritablityCache.put("OrganizationCode", false);
		inheritablityCache.put("ShortDescription", false);
		inheritablityCache.put("LongDescription", false);
		inheritablityCache.put("Lockid", false);
		inheritablityCache.put("Createprogid", false);
		inheritablityCache.put("Createts", false);
		inheritablityCache.put("Createuserid", false);
		inheritablityCache.put("Modifyprogid", false);
		inheritablityCache.put("Modifyts", false);
		inheritablityCache.put("Modifyuserid", false);

		// Always treated as inheritable, regardless of the entity metadata
		inheritablityCache.put("MinWaitTimeForConsol", true);
	}

	/**
	 * Unpacks the struct and delegates. returnValue only fixes T and no conversion is done, so the
	 * object read from the record is cast unchecked to the caller's type.
	 */
	public static <T> T getAttribute(YFSContext ctx, String xmlName, Class<T> returnValue,
			YSCPaymentConfigurationStruct struct) {
		YFS_Payment_Card_Type paymentCardType = struct.getPaymentCardType();
		YFCDataBuf ruleMap = struct.getRuleMap();
		YFS_Payment_Type paymentType = struct.getPaymentType();
		return (T) getAttribute(ctx, xmlName, paymentCardType, ruleMap, paymentType);
	}

	private static Object getAttribute(YFSContext ctx, String xmlName, YFS_Payment_Card_Type paymentCardType,
			YFCDataBuf ruleMap, YFS_Payment_Type paymentType) {
		String timerString = "getAttribute: " + xmlName;
		cat.beginTimer(timerString);
		try {
			// Starts null so the card-type check below sees a void value and may run.
			Object value = null;
			
			// If not present at card Type, check if configured at payment card type.
			// If configured at card type, retrieve value from card type (could be null).
			if (YSCPaymentConfigurationManagerImpl.checkRuleFromPaymentCardType(ctx, value, paymentCardType, ruleMap)) {
				value = paymentCardType.getAttrForXMLName(xmlName);
			}			
			
			// If not present at payment card type, check if configured at payment type
			// If configured at payment type, retrieve from payment type (could be null).
			if (YSCPaymentConfigurationManagerImpl.checkRuleFromPaymentType(value, paymentType)) {
				value = paymentType.getAttrForXMLName(xmlName);
			}
			// Defaults apply only after both levels left the value void.
			value = doSpecialHandling(ctx, ruleMap, xmlName, value);
			return value;
		} finally {
			cat.endTimer(timerString);
		}
	}

	/**
	 * Six Y/N flags fall back to N when void. UseSameAuthorizationMutlipleTimes instead falls back
	 * to the system rule IS_MULTIPLE_REQ_ALLOWED, which is N unless the rule manager sets the
	 * holder; with no rule map it stays void. Other names pass through unchanged.
	 */
	private static <T> T doSpecialHandling(YFSContext ctx, YFCDataBuf ruleMap, String xmlName, T value) {
		if ((YFCCommon.isVoid(value))
				&& (YFCCommon.equals("ChargeConsolAllowed", xmlName) || YFCCommon.equals("ChargeUpToAvailable", xmlName)
						|| YFCCommon.equals("NoProcessingRequired", xmlName)
						|| YFCCommon.equals("ZeroAmountAuthorizationSupported", xmlName)
						|| YFCCommon.equals("Voidable", xmlName)
						|| YFCCommon.equals("PartialReversalSupported", xmlName))) {
			value = (T) ("N");
		} else if ((YFCCommon.isVoid(value)) && (YFCCommon.equals("UseSameAuthorizationMutlipleTimes", xmlName))
				&& ruleMap != null) {
			StringHolder oStringHolder = new StringHolder("N");
			YFSRuleManager.getSystemRules(ctx, ruleMap, "PAYMENT_COLLECTION", "IS_MULTIPLE_REQ_ALLOWED", oStringHolder);
			if (oStringHolder != null) {
				value = (T) oStringHolder.value;
			}
		}
		return value;
	}

	private static boolean checkRuleFromPaymentCardType(YFSContext ctx, Object rule, YFS_Payment_Card_Type oPaymentCardType,
			YFCDataBuf ruleMap) {
		if (YFCCommon.isVoid(rule) && (oPaymentCardType != null) && checkRuleIfCardTypeConfigAllowed(ctx, ruleMap)) {
			return true;
		}
		return false;
	}

	private static boolean checkRuleFromPaymentType(Object rule, YFS_Payment_Type oPaymentType) {
		if (YFCCommon.isVoid(rule) && (oPaymentType != null)) {
			return true;
		}
		return false;
	}

	/**
	 * True only for the exact value Y; any other value, including the N default, keeps the
	 * card-type level out of the lookup.
	 */
	public static boolean checkRuleIfCardTypeConfigAllowed(YFSContext ctx, YFCDataBuf ruleMap) {
		String cardTypeConfigLevel = getPaymentRuleValue(ctx, ruleMap, "USE_PMNT_CARD_TYPE_CONF_LEVEL");
		if (!YFCCommon.equals(cardTypeConfigLevel, "Y")) {
			return false;
		}
		return true;
	}

	private static String getPaymentRuleValue(YFSContext oEnv, YFCDataBuf ruleMap, String rule) {
		// The holder starts at N, so N is returned unless the rule manager writes another value.
		StringHolder ruleVal = new StringHolder("N");
		YFSRuleManager.getSystemRules(oEnv, ruleMap, "PAYMENT_COLLECTION", rule, ruleVal);
		return ruleVal.value;
	}

	/**
	 * Returns at once for a null source element. The attributes of tempElem only choose which
	 * names to resolve; their own values are not copied, the value resolved from the records is.
	 */
	public static void populateRulesFromConfigHierarchy(YFSContext ctx, YFCElement paymentConfigElem,
			YFCElement tempElem, YFCDataBuf ruleMap, YFS_Payment_Type oPaymentType,
			YFS_Payment_Card_Type oPaymentCardType) {
		cat.beginTimer("populateRulesFromConfigHierarchy");
		try {
			if (tempElem == null) {
				return;
			}
			for (String xmlName : tempElem.getAttributes().keySet()) {
				if (!YSCPaymentConfigurationManagerImpl.isColumnInheritable(xmlName)) {
					continue;
				}
				YSCPaymentConfigurationManagerImpl.addAttribute(ctx, paymentConfigElem, tempElem, xmlName, ruleMap,
						oPaymentType, oPaymentCardType);
			}
		} finally {
			cat.endTimer("populateRulesFromConfigHierarchy");
		}
	}

	private static void addAttribute(YFSContext ctx, YFCElement paymentConfigElem, YFCElement tempElem, String xmlName,
			YFCDataBuf ruleMap, YFS_Payment_Type oPaymentType, YFS_Payment_Card_Type oPaymentCardType) {
		if (tempElem != null && tempElem.hasAttribute(xmlName)) {
			// An unresolved null is not written as an attribute value.
			Object resolved = YSCPaymentConfigurationManagerImpl.getAttribute(ctx, xmlName, oPaymentCardType, ruleMap, oPaymentType);
			// A non-null value is written with String.valueOf, so a Double 24.0 becomes the text
			// 24.0 in the element.
			if (resolved != null) {
				String value = String.valueOf(resolved);
				paymentConfigElem.setAttribute(xmlName, value);
			}
		}
	}

	public static boolean isColumnInheritable(String xmlName) {
		if (inheritablityCache.containsKey(xmlName)) {
			return inheritablityCache.get(xmlName);
		}
		// A name is inheritable only when both tables have the column, the card-type column is
		// nullable so it can stay empty and defer to the payment type, and both columns share a
		// data type. Names with no card-type column are false.
		boolean inheritable = false;
		String name = getNameForXmlName(xmlName);
		if (name != null) {
			Attribute pctAttr = payment_card_type.getAttribute(name);
			Attribute ptAttr = payment_type.getAttribute(name);
			inheritable = pctAttr != null && ptAttr != null && pctAttr.isNullable()
					&& YFCCommon.equals(pctAttr.getDataType(), ptAttr.getDataType());
		}

		inheritablityCache.put(xmlName, inheritable);
		return inheritable;
	}

	private static String getNameForXmlName(String xmlName) {
		// Linear scan of the card-type attributes; the first whose XML name matches gives the
		// column name, and null comes back when none does.
		for (Iterator<Attribute> attributeIterator = payment_card_type.attributeIterator(); attributeIterator
				.hasNext();) {
			Attribute attribute = (Attribute) attributeIterator.next();
			if (xmlName.equals(attribute.getXMLName())) {
				return attribute.getName();
			}
		}
		return null;
	}

}
