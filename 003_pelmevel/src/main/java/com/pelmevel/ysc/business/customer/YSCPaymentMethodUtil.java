package com.pelmevel.ysc.business.customer;

import com.pelmevel.shared.dbclasses.YFS_Customer_Payment_MethodDBHome;
import com.pelmevel.shared.omp.payment.IOMPPaymentMethod;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.HashMap;
import java.util.Iterator;

import org.omg.CORBA.StringHolder;

/**
 * This class provides a means of encrypting the sensitive fields in a payment method query
 * when an encryption rule is set.
 *  
 * @exclude
 */
public class YSCPaymentMethodUtil implements YSharedAPILiterals, YSharedConsts {

	/**
	 * The instance holds no state; every method except getPaymentNodeWhereClause is static.
	 */
	private static YSCPaymentMethodUtil _instance = new YSCPaymentMethodUtil();
	public static YSCPaymentMethodUtil getInstance() {
		return _instance;
	}
	private static YFCLogCategory cat = YFCLogCategory
	.instance(YSCPaymentMethodUtil.class);
	
	private YSCPaymentMethodUtil() {
		
	}
	
	/**
	 * This utility method modifies the PaymentMethod node, encrypting the sensitive fields
	 *   and any complex query.
	 * This method also returns a where clause which looks for the fields given in the PaymentMethod node and,
	 *   if PaymentReference1 is given, matches it in the database either as given or in its encrypted form.
	 *   
	 * Notes on the where clause:
	 * PaymentReference1 may be stored either encrypted or unencrypted in the database, so the
	 * clause has the form:
	 * <b>{payment method fields} AND (PAYMENT_REFERENCE1=? OR PAYMENT_REFERENCE1=Encrypt(?))</b>
	 *  
	 * 
	 * @param oEnv the environment used to determine the encryption rules
	 * @param ePaymentNode The payment node.  This might be the customer's payment node, which does not
	 *   have the payment reference field.  In that case, no PaymentReference1 condition is added.
	 *   If null, an empty query is returned.
	 * @return the query builder to append into a where clause
	 */
	@SuppressWarnings("unchecked")
	public PLTQueryBuilder getPaymentNodeWhereClause(YFSContext oEnv, YFCElement ePaymentNode) {
		cat.debug("Parameters : ePaymentNode is " + (ePaymentNode == null ? "null" : "set"));
		// A null node yields an empty builder, so callers can append the result unconditionally.
		if (ePaymentNode == null) {
			return new PLTQueryBuilder(false);
		}
		
		//encrypt the PaymentMethod XML, if necessary.  THIS MODIFIES THE INPUT PARAM
		modifyXMLForEncryption(oEnv, ePaymentNode);
		
		// paymentReference1 is normally ignored for stored value card and credit card, but not for 
		//    Customer Account or Other
		boolean bEncryptionUsedForPaymentRef1 = isEncryptionUsedForPaymentTypeGroup(oEnv, "CUSTOMER_ACCOUNT") ||
		     isEncryptionUsedForPaymentTypeGroup(oEnv, "OTHER");
		//if encryption is used for credit card, then there is an additional rule to check
		if(isEncryptionUsedForPaymentTypeGroup(oEnv, "CREDIT_CARD")) {
			// For the credit card group, PaymentReference1 is encrypted only when both the group
			// rule and this extra rule are "Y". Stored value card never takes part, so its
			// PaymentReference1 is matched only as given.
			bEncryptionUsedForPaymentRef1 = bEncryptionUsedForPaymentRef1 || 
			  isEncryptionRuleOn(oEnv, "ENCRYPT_PAYMENT_REFERENCE1_CREDIT_CARD_PAYMENT_TYPE_GROUP");
		}
		
		//grab the payment reference 1 as given, before encrypting it
		String sOldPaymentRef1 = ePaymentNode.getAttribute("PaymentReference1");
		// This stays null unless encryption applies; that null is what later selects the
		// single-condition branch.
		String sNewPaymentRef1 = null;
		//encrypt the payment ref1 value, if needed.
		if (bEncryptionUsedForPaymentRef1) {
			//put the encrypted payment ref1 in the database format
			sNewPaymentRef1 = getEncryptedPaymentData(oEnv, sOldPaymentRef1);
			//remove the original paymentReference1 from the node
			ePaymentNode.removeAttribute("PaymentReference1");
		}
		
		String sWhereClause = null;
		
		PLTQueryBuilder oPLTWhere = new PLTQueryBuilder(false);
		
		// create where clause for the payment method fields
		PLTQueryBuilder oPLTPmtWhere = new PLTQueryBuilder(false);
		// By this point ePaymentNode holds the encrypted sensitive fields, and PaymentReference1
		// has been removed if it is encrypted. The generated clause therefore compares stored
		// encrypted values and leaves the PaymentReference1 match to the OR group below.
		oPLTPmtWhere.appendQueryBuilder(YFS_Customer_Payment_MethodDBHome.getInstance()
				.getWhereClausePS(ePaymentNode));
		// The payment fields are wrapped in parentheses only when they produced a condition. This
		// keeps the later AND with the PaymentReference1 group from binding to just the last field
		// condition.
		if (oPLTPmtWhere.hasQueryAdded()) {
			oPLTWhere
			.appendOpenParenthesis()
			.appendQueryBuilder(oPLTPmtWhere)
			.appendCloseParenthesis();			
		}
		
		// The PaymentReference1 condition is built from the value read before encryption. If that
		// value is void, no condition is added at all, even when an encrypted form exists.
		if (!YFCUtils.isVoid(sOldPaymentRef1)) {
			// Skips the AND when no payment field condition was added, so the clause never starts
			// with a bare AND.
			if (oPLTWhere.hasQueryAdded()) {
				// and with next one
				oPLTWhere.appendAND();
			}
            sWhereClause = sWhereClause + " (PAYMENT_REFERENCE1='" + sOldPaymentRef1 + "' ";
            oPLTWhere
                .appendOpenParenthesis()
                .appendString("PAYMENT_REFERENCE1", "=", sOldPaymentRef1);
            
            // sNewPaymentRef1 is void when encryption is off for PaymentReference1. In that case
            // the clause matches only the plain value, giving "(PAYMENT_REFERENCE1=?)" rather than
            // the OR form.
            if (!YFCUtils.isVoid(sNewPaymentRef1)) {
                sWhereClause = sWhereClause + " OR PAYMENT_REFERENCE1='" + sNewPaymentRef1 + "' )";
                oPLTWhere.appendOR()
                    .appendString("PAYMENT_REFERENCE1", "=", sNewPaymentRef1)
                    .appendCloseParenthesis();
            } else {
                // close paren.
                oPLTWhere.appendCloseParenthesis();
            }
        }
		
		if (YFCLogManager.verboseEnabled) { 
			cat.verbose("YSCPaymentMethodUtil.getPaymentNodeWhereClause : sWhereClause:" + sWhereClause );
		}
		return oPLTWhere;
	}

	/**
	 * This utility method returns the primary account number of the payment method based on its
	 * payment type group.
	 * @param payment
	 * @param isDisplay
	 * @return the primary account number of the registered payment.  If
	 *  isDisplay is true, returns the primary account number display version
	 */
	public static String getPrimaryAccountNo(IOMPPaymentMethod payment, boolean isDisplay) {
		String group =  payment.getPayment_Type_Group();
		if(YFCCommon.equals("CREDIT_CARD", group)) {
			return isDisplay ? payment.getDisplay_Credit_Card_No() : payment.getCredit_Card_No();
		} else if(YFCCommon.equals("CUSTOMER_ACCOUNT", group)) {
			return isDisplay ? payment.getDisplay_Customer_Account_No() : payment.getCustomer_Account_No();
		} else if(YFCCommon.equals("STORED_VALUE_CARD", group)) {
			return isDisplay ? payment.getDisplay_Svc_No() : payment.getSvc_No();
		}
		// Any group other than the three above, including null, falls back to PaymentReference1.
		return isDisplay ? payment.getDisplay_Payment_Reference1() : payment.getPayment_Reference1();
	}
	
	/**
	 * Adds additional attributes specific to the payment methods output to the payment method element.
	 * @param paymentMethod
	 * @param paymentMethodElement
	 * @param template the output template; if null or without attributes, all additional attributes are set
	 */

	public static void setAdditionalPaymentMethodInfo(IOMPPaymentMethod paymentMethod, YFCElement paymentMethodElement, YFCElement template) {
	    boolean bIncludeAll = true;
	    
	    if (template != null && template.getAttributes().size() != 0) {
	        bIncludeAll = false;
	    }
	    
        // When template is null, bIncludeAll stays true and the short-circuit keeps template from
        // being dereferenced. A template with attributes limits output to those listed here, so a
        // template holding only unrelated attributes adds none of the three.
        if (bIncludeAll || template.hasAttribute("PrimaryAccountNo")) {
            paymentMethodElement.setAttribute("PrimaryAccountNo", YSCPaymentMethodUtil.getPrimaryAccountNo(paymentMethod, false));
        }

        if (bIncludeAll || template.hasAttribute("DisplayPrimaryAccountNo")) {
            paymentMethodElement.setAttribute("DisplayPrimaryAccountNo", YSCPaymentMethodUtil.getPrimaryAccountNo(paymentMethod, true));
        }

        if (bIncludeAll || template.hasAttribute("PaymentTypeGroup")) {
            paymentMethodElement.setAttribute("PaymentTypeGroup", paymentMethod.getPayment_Type_Group());
        }

	}
	/**
	 * This method modifies the PaymentMethod XML so that its sensitive attributes and the complex query's
	 * values are encrypted, if needed.
	 * 
	 * @param oEnv the environment used to determine the encryption rules
	 * @param oElem The payment node.  Must not be null
	 */
	private static void modifyXMLForEncryption(YFSContext oEnv, YFCElement oElem) {
		cat.debug("  ---------- entered modifyXMLForEncryption method -----------");
		
		// Encrypt the key attributes.
		String sAttribute = null;
		
		// Each call leaves an attribute unchanged when its rule is off or the attribute is void.
		// Order does not matter, since each attribute is handled independently.
		sAttribute = "CreditCardNo";
		encryptAttribute(oEnv, oElem, sAttribute);
		
		sAttribute = "CustomerAccountNo";
		encryptAttribute(oEnv, oElem, sAttribute);
		
		encryptAttribute(oEnv, oElem, "CreditCardName");
		encryptAttribute(oEnv, oElem, "CreditCardExpDate");
		encryptAttribute(oEnv, oElem, "FirstName");
		encryptAttribute(oEnv, oElem, "MiddleName");
		encryptAttribute(oEnv, oElem, "LastName");
		
		//also must encrypt the complex query
		cat.debug("Checking for a complex query");
		YFCElement query = oElem.getChildElement("ComplexQuery"); 
		// A node without a ComplexQuery skips this block. Inside it, each child is an operator
		// whose own children are the expressions, so the walk is exactly two levels deep.
		if (!YFCCommon.isVoid(query)) {
			cat.debug("complex query found.  modifying it for encryption");
			
			// hit each of the queryExp node and encrypt the values if they are sensitive.
			//get the children. these will contain queryExp nodes
			Iterator operators = query.getChildren();
			while (operators.hasNext()) {
				YFCElement operator = (YFCElement)operators.next();
				// get each queryExp and encrypt its value
				Iterator expressions = operator.getChildren();
				while (expressions.hasNext()) {
					YFCElement exp = (YFCElement)expressions.next();
					// the expression's Name determines the payment type group of its Value
					
					String name = exp.getAttribute("Name");
					
					// The attribute is always "Value", but the group is looked up by the
					// expression's Name. This is the four-argument overload's reason to exist: for
					// example, Name="CreditCardNo" encrypts Value under the CREDIT_CARD rule.
					encryptAttribute(oEnv, exp, "Value", name);	
				}
			}
			
			cat.debug(query);
		}		
		
		cat.debug("  ---------- end modifyXMLForEncryption method -----------");
	}
	
	/**
	 * This utility method encrypts the attribute if the corresponding Payment_Type_Group encryption rule is set.
	 * CreditCardNo, CreditCardName, CreditCardExpDate, FirstName, MiddleName and LastName belong to the
	 * credit card group; CustomerAccountNo belongs to the customer account group.
		
	 * @param oEnv The calling environment, which must not be null
	 * @param oElem The Customer_Payment_Method element or the ExpressionList, which must not be null
	 * @param sAttribute The attribute to encrypt when applicable
	 */
	private static void encryptAttribute(YFSContext oEnv, YFCElement oElem, String sAttribute) {
		encryptAttribute(oEnv, oElem, sAttribute, sAttribute);		
	}		

	private static void encryptAttribute(YFSContext oEnv, YFCElement oElem, String attributeName, String paymentType) {
        // An attribute name missing from PAYMENT_TYPE_GROUPS gives a null group, which
        // isEncryptionUsedForPaymentTypeGroup treats as "no rule", so the value is written back
        // unchanged. For complex query expressions the lookup key is the expression's Name, so
        // only expressions naming one of the mapped attributes are encrypted.
        String paymentTypeGroup = (String)PAYMENT_TYPE_GROUPS.get(paymentType);
        // getAttribute on an absent attribute gives a void value, which getEncryptedPaymentData
        // returns unchanged. The set then writes back whatever was read.
        String oldValue = oElem.getAttribute(attributeName);
        String sValue = getEncryptedPaymentData(oEnv, paymentTypeGroup, attributeName, oldValue);
        oElem.setAttribute(attributeName, sValue);
        if (cat.isDebugEnabled())
            cat.debug("encrypted attribute " + attributeName + " with payment type group: " + paymentTypeGroup);
    }

    /**
	 * This utility method encrypts the sensitive payment input data if the attribute's corresponding Payment_Type_Group encryption rule is set
	 * The oEnv context must not be null
	 * The additional credit card attributes (CreditCardExpDate, CreditCardName, FirstName, MiddleName, LastName)
	 * and PaymentReference1 of the credit card group each need an additional rule to be set.
	 * 
	 * @param oEnv  The calling environment, which must not be null
	 * @param sPaymentTypeGroup The payment type group of the given info
	 * @param attribName The name of the attribute holding the value
	 * @param sValueToEncrypt The value to test encrypt.  Typically a credit card no or PaymentReference1.
	 * @return the encrypted version, or the same as the input if there is not proper encryption rule found.
	 */
	public static String getEncryptedPaymentData(YFSContext oEnv, String sPaymentTypeGroup, String attribName, String sValueToEncrypt) {
	    String encryptedNo = sValueToEncrypt;
		boolean bEncrypt = isEncryptionUsedForPaymentTypeGroup(oEnv, sPaymentTypeGroup);
		
		// Even with the group rule on, the additional credit card fields need a second rule, and
		// the result of that second rule replaces the first. Both must be "Y" for these fields to
		// be encrypted.
		if (bEncrypt && 
		        (YFCCommon.equals("CreditCardExpDate", attribName) ||
		                YFCCommon.equals("CreditCardName", attribName) ||
		                YFCCommon.equals("FirstName", attribName) ||
		                YFCCommon.equals("MiddleName", attribName) ||
		                YFCCommon.equals("LastName", attribName))) {
		    //determine if encryption rule is set for these fields
		    bEncrypt = isEncryptionRuleOn(oEnv, "ENCRYPT_ADDNL_ATTRIBUTES_CREDIT_CARD_PAYMENT_TYPE_GROUP");
		} else if(bEncrypt && YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup) && YFCCommon.equals("PaymentReference1", attribName)) {
			//determine if encryption rule is set for this field
		    bEncrypt = isEncryptionRuleOn(oEnv, "ENCRYPT_PAYMENT_REFERENCE1_CREDIT_CARD_PAYMENT_TYPE_GROUP");
		}
		
		if (bEncrypt) {
			encryptedNo = getEncryptedPaymentData(oEnv, sValueToEncrypt);
		}
		return encryptedNo;
	}
	
	/**
	 * This utility method encrypts the sensitive payment input data regardless of any encryption rule.
	 * @param oEnv  the calling environment.  It must not be null
	 * @param sValueToEncrypt The value to encrypt.  Typically a credit card no or PaymentReference1. If this value is null or "", it is returned.
	 * @return the encrypted version of the value
	 * @throws YFCException if the context is null or an error occurred during encryption
	 */
	public static String getEncryptedPaymentData(YFSContext oEnv, String sValueToEncrypt) {
		// A null or empty value is returned as is, before the context is checked. Void input
		// therefore never throws, even with a null context.
		if (YFCUtils.isVoid(sValueToEncrypt)) { // nothing to do
			return sValueToEncrypt;
		}
		if(oEnv == null ) {
    		throw new YFCException("YFS_CONTEXT_NULL", "YFSPaymentEncryption.getEncryptedPaymentData got a null context");
    	}
		// Any failure from the encrypter is rethrown as YFS10540, so callers see only
		// YFCException.
		try {
			return YFSSystem.getEncrypter().encrypt(sValueToEncrypt);
		}  catch (Exception ex) {
			//wrap in a yantra exception
			YFCException yex = new YFCException(ex, "YFS10540");			
			throw yex;
		}
	}
	
	/**
	 * This returns true only if the payment type group has an encryption rule set.  
	 * Any problems, like the pmt group is null, etc.  will return false
	 * @param oEnv
	 * @param sPaymentTypeGroup
	 * @return true if the payment type group has an corresponding rule and it is turned on.
	 * Else it returns false.
	 */
	private static boolean isEncryptionUsedForPaymentTypeGroup(YFSContext oEnv, String sPaymentTypeGroup) {
		//find out the rule type needed
		String sRule = null;
		
		if (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_CREDIT_CARD_PAYMENT_TYPE_GROUP";
		} else if (YFCCommon.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_CUSTOMER_ACCOUNT_PAYMENT_TYPE_GROUP";
		} else if (YFCCommon.equals("OTHER", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_OTHER_PAYMENT_TYPE_GROUP";
		} else if (YFCCommon.equals("STORED_VALUE_CARD", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_STORED_VALUE_CARD_PAYMENT_TYPE_GROUP";
		} else {
			// Groups other than the four listed, including null, never encrypt.
			return false;
		}
		
		//now get the rule
		return isEncryptionRuleOn(oEnv, sRule);
	}

	/*
	 * This returns true only if the given installation rule is set to "Y".
	 * @param oEnv
	 * @param sRule One of the system encryption rules.
	 */
	public static boolean isEncryptionRuleOn(YFSContext oEnv, String sRule) {
		YFCDataBuf oBuf = new YFCDataBuf();
		StringHolder encryptRule = new StringHolder();		
		YFSRuleManager.getSystemRules(oEnv, oBuf, "INSTALLATION", sRule, encryptRule);
		// Only the exact value "Y" turns a rule on; an unset rule, a null value or any other value
		// means off.
		if (YFCUtils.equals(encryptRule.value, "Y")) {
			return true;
		}
		return false;
	}
	/* A map to determine the payment type group based on the attribute list of 
	 * sensitive values.
	 */
    private static HashMap PAYMENT_TYPE_GROUPS = new HashMap();
    static {
        PAYMENT_TYPE_GROUPS.put("CreditCardNo", "CREDIT_CARD");
        PAYMENT_TYPE_GROUPS.put("CustomerAccountNo", "CUSTOMER_ACCOUNT");
        PAYMENT_TYPE_GROUPS.put("CreditCardName", "CREDIT_CARD");
        PAYMENT_TYPE_GROUPS.put("CreditCardExpDate", "CREDIT_CARD");
        PAYMENT_TYPE_GROUPS.put("FirstName", "CREDIT_CARD");
        PAYMENT_TYPE_GROUPS.put("MiddleName", "CREDIT_CARD");
        PAYMENT_TYPE_GROUPS.put("LastName", "CREDIT_CARD");
    };	
}
