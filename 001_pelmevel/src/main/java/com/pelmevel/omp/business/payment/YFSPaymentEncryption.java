package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;

/**
 * Encrypts and decrypts payment values through the system encrypter, controlled by
 * INSTALLATION-level system rules.
 */
public class YFSPaymentEncryption implements YFSConsts, YFSErrors, YFSAPILiterals, YFSDatabaseTypes, YFSStatusDefns, YFSRulesDefn{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPaymentEncryption.class);

	private static YFCLogCategory catSecurity = YFCLogCategory.instance("com.stercomm.SecurityLogger");

	public YFSPaymentEncryption () {}

	/**
	 * The value comes back unchanged unless the group's rule is Y. An unknown group is never
	 * encrypted.
	 */
	public static String getEncryptedPaymentData(YFSContext oEnv, String sPaymentTypeGroup, String sValueToEncrypt, YFS_Order_Header oOrder)
	{
		String encryptedNo = sValueToEncrypt;

		//Checking the payment type group to see if this payment is to be encrypted as per the Installation Rules
		boolean bEncrypt = isEncryptionUsedForPaymentTypeGroup(oEnv, sPaymentTypeGroup);

		if (bEncrypt) {
			encryptedNo = getEncryptedPaymentData(oEnv, sValueToEncrypt, oOrder);
		}
		return encryptedNo;
	}

	/**
	 * For the listed additional attributes, and for PaymentReference1 on credit cards, a dedicated
	 * rule replaces the group rule. That dedicated rule can turn encryption on even when the group
	 * rule is off, or off when it is on.
	 */
	public static String getEncryptedPaymentData(YFSContext oEnv, String sPaymentTypeGroup,  String attribName, String sValueToEncrypt, YFS_Order_Header oOrder)
	{
		String encryptedNo = sValueToEncrypt;

		//Checking the payment type group to see if this payment is to be encrypted as per the Installation Rules
		boolean bEncrypt = isEncryptionUsedForPaymentTypeGroup(oEnv, sPaymentTypeGroup);

		//Additional Attributes
		//this is made only for the following tags, the rule will not be looked for all additional attribute tags
		if(YFCCommon.equals("CreditCardExpDate", attribName) ||
				YFCCommon.equals("CreditCardName", attribName) ||
				YFCCommon.equals("FirstName", attribName) ||
				YFCCommon.equals("MiddleName", attribName) ||
				YFCCommon.equals("LastName", attribName)){

			bEncrypt =isEncryptionRuleOn(oEnv,"ENCRYPT_ADDNL_ATTRIBUTES_CREDIT_CARD_PAYMENT_TYPE_GROUP");
		}

		//PaymentReference1
		//check for specific payment group credit card and for PaymentReference1 attribute
		else if(YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup) && YFCCommon.equals("PaymentReference1", attribName)){
			bEncrypt = isEncryptionRuleOn(oEnv, "ENCRYPT_PAYMENT_REFERENCE1_CREDIT_CARD_PAYMENT_TYPE_GROUP");
		}
		if (bEncrypt) {
			encryptedNo = getEncryptedPaymentData(oEnv, sValueToEncrypt, oOrder);
		}
		return encryptedNo;
	}
	/**
	 * Gets the encrypted value.
	 * @param oEnv the environment object
	 * @param sValueToEncrypt Value which needs to be encrypted
	 * @param oOrder Used only if info is included in exception
	 * @return value which has been encrypted if valid
	 */
	public static String getEncryptedPaymentData(YFSContext oEnv, String sValueToEncrypt, YFS_Order_Header oOrder)
	{
		// Void input is returned as is, before the context check, so an empty value never needs a
		// context.
		if (YFCUtils.isVoid(sValueToEncrypt))
		{
			return sValueToEncrypt;
		}
		if (oEnv == null) {
			throw new YFCException("YFS_CONTEXT_NULL", "YFSPaymentEncryption.getEncryptedPaymentData got a null context");
		}
		String encryptedNo = sValueToEncrypt;

		try {			
			return YFSSystem.getEncrypter().encrypt(encryptedNo);
		} catch (Exception ex) {
			// Any encrypter failure is wrapped as YFS10540. The order number and enterprise key
			// are added when an order is given.
			YFCException yex=new YFCException(ex, "YFS10540");
			if (oOrder!=null)
			{
				yex.setAttribute("OrderNo", oOrder.getOrder_No());
				yex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			}
			throw yex;
		}
	}

	/**
	 * Uncrypts the encrypted value.
	 * @param oEnv the environment object
	 * @param encryptedString Value whose unencrypted form is required
	 * @param oOrder
	 * @return unencrypted value. If Null is passed back null is returned.
	 */

	public static String getDecryptedPaymentData(YFSContext oEnv, String attribName, String displayAttrib, String displayValue, String encryptedString, YFS_Order_Header oOrder){

		String orderHeaderKey = "";
		String orderNo = "";
		String docType = "";
		String entCode = "";
		if (oOrder != null){

			orderHeaderKey = oOrder.getOrder_Header_Key();
			orderNo = oOrder.getOrder_No();
			docType = oOrder.getDocument_Type();
			entCode = oOrder.getEnterprise_Code();

		}
		catSecurity.info("Decrypting Payment Attribute : "+attribName+" , Additional Details: "+displayAttrib +" : "+displayValue +" OrderHeaderKey : "+orderHeaderKey +" OrderNo : "+orderNo+" DocumentType : "+docType+" EnterpriseCode :"+entCode);
		return (getDecryptedPaymentData(oEnv,encryptedString,oOrder));
	}

	public static String getDecryptedPaymentData(YFSContext oEnv, String encryptedString, YFS_Order_Header oOrder)
	{
		if (YFCUtils.isVoid(encryptedString))
		{
			return encryptedString;
		}
		if (oEnv == null) {
			throw new YFCException("YFS_CONTEXT_NULL", "YFSPaymentEncryption.getDecryptedPaymentData got a null context");
		}
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(encryptedString);
		}

		String decValue=encryptedString;
		try
		{
			return YFSSystem.getEncrypter().decrypt(decValue);
		} catch (Exception ex) {
			YFCException yex=new YFCException(ex, "YFS10536");
			if (oOrder!=null)
			{
				yex.setAttribute("OrderNo", oOrder.getOrder_No());
				yex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			}
			throw yex;
		}
	}

	/**
	 * Only CREDIT_CARD, CUSTOMER_ACCOUNT, OTHER and STORED_VALUE_CARD have a rule. Any other
	 * group, or null, returns false.
	 */
	public static boolean isEncryptionUsedForPaymentTypeGroup(YFSContext oEnv, String sPaymentTypeGroup)
	{
		String sRule = null;
		if (YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup))  {
			sRule = "ENCRYPT_CREDIT_CARD_PAYMENT_TYPE_GROUP";
		} else if (YFCCommon.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_CUSTOMER_ACCOUNT_PAYMENT_TYPE_GROUP";
		} else if (YFCCommon.equals("OTHER", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_OTHER_PAYMENT_TYPE_GROUP";
		} else if (YFCCommon.equals("STORED_VALUE_CARD", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_STORED_VALUE_CARD_PAYMENT_TYPE_GROUP";
		} else
		{
			return false;
		}

		return isEncryptionRuleOn(oEnv, sRule);
	}

	public static boolean isEncryptionRuleOn(YFSContext oEnv, String sRule)
	{
		YFCDataBuf oBuf=new YFCDataBuf();
		org.omg.CORBA.StringHolder encryptRule = new org.omg.CORBA.StringHolder();
		YFSRuleManager.getSystemRules(oEnv, oBuf, "INSTALLATION", sRule, encryptRule);

		// Only the exact value "Y" turns the rule on. A missing or other value means off.
		if (YFCUtils.equals(encryptRule.value,"Y"))
			return true;
		else
			return false;
	}
}
