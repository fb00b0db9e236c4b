package com.pelmevel.ycp.gdpr;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The personal attributes (by XML name) of the tables holding personal data, blanked when the
 * person asks for their data to be forgotten (GDPR) or restricted.
 */
public class YCPGDPRDataManager
{
	/**
	 * Arrays.asList is fixed size and is returned to callers, so adding to it throws
	 * UnsupportedOperationException.
	 */
	private static final List<String> CUSTOMER_ATTRIBUTES = Arrays.asList("CustomerFirstName", "CustomerLastName",
			"CustomerEMailID", "CustomerPhoneNo", "CustomerZipCode");

	/**
	 * Filled only in the static block and read only afterwards.
	 */
	private static final Map<String, List<String>> personalAttributes = new HashMap<String, List<String>>();

	static {
		personalAttributes.put("YFS_PAYMENT", Arrays.asList("FirstName", "MiddleName", "LastName", "CreditCardName",
				"CreditCardNo", "DisplayCreditCardNo", "CreditCardExpDate", "CustomerAccountNo",
				"DisplayCustomerAccountNo", "SvcNo", "DisplaySvcNo", "DebitCardNo", "DisplayDebitCardNo"));
		// The same list serves both tables.
		personalAttributes.put("YFS_ORDER_HEADER", CUSTOMER_ATTRIBUTES);
		personalAttributes.put("YFS_OPPORTUNITY", CUSTOMER_ATTRIBUTES);
	}

	/**
	 * The personal attributes of the table (or of the table whose history it is, TABLE_H); none
	 * when it holds no personal data.
	 */
	public static List<String> getPersonalAttributes(String sTableName)
	{
		// A null table has no personal attributes.
		if (sTableName == null) {
			return Collections.<String> emptyList();
		}
		// Looked up upper case. A name ending _H with no entry of its own uses its base table,
		// e.g. YFS_PAYMENT_H gives YFS_PAYMENT.
		String sTable = sTableName.toUpperCase();
		if (!personalAttributes.containsKey(sTable) && sTable.endsWith("_H")) {
			sTable = sTable.substring(0, sTable.length() - 2);
		}
		List<String> colAttributes = personalAttributes.get(sTable);
		return colAttributes == null ? Collections.<String> emptyList() : colAttributes;
	}

	/**
	 * Blanks the personal attributes (those holding text) of the record of the table and
	 * updates it through the DBHome given (the table's or its history's).
	 */
	public static void setEntityAttributesToBlank(YFSContext oEnv, YFCEntity oEntity, YFCEntityDBHome oDBHome,
			String sTableName)
	{
		boolean bChanged = false;
		for (String sAttribute : getPersonalAttributes(sTableName)) {
			// Attributes the DBHome does not know are skipped.
			if (oDBHome.getAttribute(sAttribute) == null) {
				continue;
			}
			Object oValue = oEntity.getAttrForXMLName(sAttribute);
			// Only non-empty text is blanked. Other types and empty values are left alone.
			if (oValue instanceof String && ((String) oValue).length() > 0) {
				oEntity.setAttrForXMLName(sAttribute, "");
				bChanged = true;
			}
		}
		// Written only when something changed, so records already blank cause no update.
		if (bChanged) {
			oDBHome.update(oEnv, oEntity);
		}
	}

	/**
	 * Blanks the personal attributes of the entity's table in its XML.
	 */
	public static void setRestrictedAttributesAsBlank(YFCEntity oEntity, YFCElement eEntity)
	{
		if (oEntity == null || eEntity == null) {
			return;
		}
		for (String sAttribute : getPersonalAttributes(oEntity.getTableName())) {
			// Only attributes already present are blanked, so none are added to the XML.
			if (eEntity.hasAttribute(sAttribute)) {
				eEntity.setAttribute(sAttribute, "");
			}
		}
	}
}
