/*
 * Encrypts and decrypts payment attribute values with the system encrypter, deciding from
 * installation-level system rules whether encryption is on for a payment type group or attribute.
 * The group-level and attribute-level overloads pick a rule and, when it reads "Y", delegate to
 * the core encrypt overload. The core encrypt and decrypt overloads return blank values unchanged
 * and require a context. They wrap any encrypter failure in a YFCException tagged with order
 * details when an order is given. The six-argument decrypt overload writes an audit line to a
 * separate security category before decrypting.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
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

public class YFSPaymentEncryption 
	implements YFSConsts, YFSErrors, YFSAPILiterals, YFSDatabaseTypes, YFSStatusDefns, YFSRulesDefn {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPaymentEncryption.class);
	/**
	 * Separate category so decryption audit entries can be routed apart from ordinary logging.
	 */
	private static YFCLogCategory catSecurity= YFCLogCategory.instance("com.stercomm.SecurityLogger");

	/**
	 * An unrecognized group returns the value unchanged because
	 * isEncryptionUsedForPaymentTypeGroup yields false.
	 */
	public static String getEncryptedPaymentData(
		YFSContext oEnv,
		String sPaymentTypeGroup,
		String sValueToEncrypt,
		YFS_Order_Header oOrder) 
	{
		String encryptedNo = sValueToEncrypt;
		boolean bEncrypt = 
			isEncryptionUsedForPaymentTypeGroup(oEnv, sPaymentTypeGroup);
			
		if(bEncrypt) {
			encryptedNo = getEncryptedPaymentData(oEnv, sValueToEncrypt, oOrder);
		}
		
		return encryptedNo;
	}
	
	public static String getEncryptedPaymentData(
			YFSContext oEnv,
			String sPaymentTypeGroup,
			String attribName,
			String sValueToEncrypt,
			YFS_Order_Header oOrder) 
		{
			String encryptedNo = sValueToEncrypt;
			boolean bEncrypt = 
				isEncryptionUsedForPaymentTypeGroup(oEnv, sPaymentTypeGroup);
				
			// For these five attributes the group decision is replaced, not combined, by the
			// additional-attributes rule whatever the group; for example, group OTHER with
			// FirstName is decided by that rule alone.
			if(YFCCommon.equals("CreditCardExpDate", attribName)
					|| YFCCommon.equals("CreditCardName", attribName)
					|| YFCCommon.equals("FirstName", attribName)
					|| YFCCommon.equals("MiddleName", attribName)
					|| YFCCommon.equals("LastName", attribName)
				) {	
				
				bEncrypt = isEncryptionRuleOn(oEnv, 
						"ENCRYPT_ADDNL_ATTRIBUTES_CREDIT_CARD_PAYMENT_TYPE_GROUP");
			} else if(YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup)
						&& YFCCommon.equals("PaymentReference1", attribName)) {
				bEncrypt =isEncryptionRuleOn(oEnv, 
					"ENCRYPT_PAYMENT_REFERENCE1_CREDIT_CARD_PAYMENT_TYPE_GROUP");
			}
			
			if(bEncrypt) {
				encryptedNo = getEncryptedPaymentData(oEnv, sValueToEncrypt, oOrder);
			}
			
			return encryptedNo;
	}
	
	public static String getEncryptedPaymentData(
			YFSContext oEnv,
			String sValueToEncrypt,
			YFS_Order_Header oOrder) 
	{
		// The blank check comes before the context check, so a blank value returns even with a
		// null context.
		if(YFCUtils.isVoid(sValueToEncrypt)) {
			return sValueToEncrypt;
		}
		if(oEnv == null) {
			throw new YFCException("YFS_CONTEXT_NULL", 
				"YFSPaymentEncryption.getEncryptedPaymentData got a null context");
		}
		String encryptedNo = sValueToEncrypt;
		try {
			return YFSSystem.getEncrypter().encrypt(encryptedNo);
		} catch(Exception ex) {
			YFCException yex = new YFCException(ex, "YFS10540");
			if(oOrder != null) {
				yex.setAttribute("OrderNo", oOrder.getOrder_No());
				yex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			}
			throw yex;
		}	
	}
	
	public static String getDecryptedPaymentData(
			YFSContext oEnv,
			String attribName,
			String displayAttrib,
			String displayValue,
			String encryptedString,
			YFS_Order_Header oOrder) 
	{
		// Blank defaults let the audit line print empty order fields when no order is passed.
		String orderHeaderKey = "";
		String orderNo = "";
		String docType = "";
		String entCode = "";
		if (oOrder != null)
		{
			orderHeaderKey = oOrder.getOrder_Header_Key();
			orderNo = oOrder.getOrder_No();
			docType = oOrder.getDocument_Type();
			entCode = oOrder.getEnterprise_Code();
		}
		// Records the attribute name, the caller's display pair and the order identifiers; the
		// encrypted string itself is not part of this line.
		catSecurity.info("Decrypting Payment Attribute : "+attribName+" , Additional Details: "+displayAttrib+" : "+displayValue+ " OrderHeaderKey : "+orderHeaderKey+" OrderNo : "+orderNo+" DocumentType : "+docType+" EnterpriseCode :"+entCode);
		
		return getDecryptedPaymentData(oEnv, encryptedString, oOrder);
	}
	
	public static String getDecryptedPaymentData(
			YFSContext oEnv,
			String encryptedString,
			YFS_Order_Header oOrder) 
	{
		if(YFCUtils.isVoid(encryptedString)) {
			return encryptedString;
		}
		
		if(oEnv == null) {
			throw new YFCException("YFS_CONTEXT_NULL", 
				"YFSPaymentEncryption.getDecryptedPaymentData got a null context");
		}
		
		// At verbose level the encrypted input is logged, never the decrypted result.
		if(cat.isVerboseEnabled()) {
			cat.verbose(encryptedString);
		}
		
		String decValue = encryptedString;
		try {
			return YFSSystem.getEncrypter().decrypt(decValue);
		} catch(Exception ex) {
			YFCException yex = new YFCException(ex, "YFS10536");
			if(oOrder != null) {
				yex.setAttribute("OrderNo", oOrder.getOrder_No());
				yex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			}		
			
			throw yex;
		}	
	}
	
	/**
	 * Maps the four known groups to rule names; any other group, null included, returns false
	 * without a rule lookup.
	 */
	public static boolean isEncryptionUsedForPaymentTypeGroup(YFSContext oEnv,
		String sPaymentTypeGroup) 
	{
		String sRule = null;
		if(YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_CREDIT_CARD_PAYMENT_TYPE_GROUP";
		} else 	if(YFCCommon.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_CUSTOMER_ACCOUNT_PAYMENT_TYPE_GROUP";
		} else 	if(YFCCommon.equals("OTHER", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_OTHER_PAYMENT_TYPE_GROUP";
		} else 	if(YFCCommon.equals("STORED_VALUE_CARD", sPaymentTypeGroup)) {
			sRule = "ENCRYPT_STORED_VALUE_CARD_PAYMENT_TYPE_GROUP";
		} else {
			return false;
		}
		
		return isEncryptionRuleOn(oEnv, sRule);
	}
	
	/**
	 * Only a rule value of exactly "Y" counts as on; any other value, including null, means off.
	 */
	public static boolean isEncryptionRuleOn(YFSContext oEnv, String sRule) {
		return YFCCommon.equals(YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), 
			"INSTALLATION", sRule), "Y");
	}
}
