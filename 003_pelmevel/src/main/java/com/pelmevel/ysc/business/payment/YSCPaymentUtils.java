/*
 * Checks a payment card type input document before it is managed. The card type, payment type and
 * organization code are taken from the root element; when any is missing, the record found by
 * PaymentCardTypeKey supplies only the missing ones. Without a key or a matching record it raises
 * error YFS10364 carrying the four input attributes. Every operation except Delete is then passed
 * to YSCPaymentCommon.validatePaymentCardType.
 */
package com.pelmevel.ysc.business.payment;

import com.pelmevel.shared.dbclasses.YFS_Payment_Card_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YSCPaymentUtils implements YFSAPILiterals, YFSConsts, YFSErrors {

	private static YFCLogCategory logger = YFCLogCategory.instance(YSCPaymentUtils.class);

	public static void validatePaymentCardType(YFSContext ctx, YFCDocument inXml) {
		String operation = inXml.getDocumentElement().getAttribute("Operation");
		// An absent Operation is treated as Manage, so the document is validated.
		if (YFCCommon.isVoid(operation)) {
			operation = "Manage";
		}
		String cardType = inXml.getDocumentElement().getAttribute("PaymentCardType");
		String paymentType = inXml.getDocumentElement().getAttribute("PaymentType");
		String orgCode = inXml.getDocumentElement().getAttribute("OrganizationCode");
		String key = inXml.getDocumentElement().getAttribute("PaymentCardTypeKey");

		// The key lookup runs for Delete too, so a Delete with incomplete fields and no key still
		// fails here.
		if (YFCCommon.isVoid(cardType) || YFCCommon.isVoid(paymentType) || YFCCommon.isVoid(orgCode)) {
			if (YFCCommon.isVoid(key)) {
				throwPaymentCardTypeNeedsMoreInfoException(inXml);
			} else {
				YFS_Payment_Card_Type pct = YFS_Payment_Card_TypeDBHome.getInstance().selectWithPK(ctx, key);
				if (YFCCommon.isVoid(pct)) {
					// The helper always throws, so pct is not read when the record is missing.
					throwPaymentCardTypeNeedsMoreInfoException(inXml);
				}
				if (YFCCommon.isVoid(cardType)) {
					cardType = pct.getPayment_Card_Type();
				}

				if (YFCCommon.isVoid(paymentType)) {
					paymentType = pct.getPayment_Type();
				}

				if (YFCCommon.isVoid(orgCode)) {
					orgCode = pct.getOrganization_Code();
				}
			}
		}
		if (!YFCCommon.equals(operation, "Delete")) {
			YSCPaymentCommon.validatePaymentCardType(ctx, cardType, paymentType, orgCode, operation);
		}
	}

	/**
	 * Echoes the raw input values, not the ones filled from the record, so the error shows exactly
	 * what the caller sent.
	 */
	private static void throwPaymentCardTypeNeedsMoreInfoException(YFCDocument inXml) {
		String operation = inXml.getDocumentElement().getAttribute("Operation");
		YFCException ex = new YFCException("YFS10364");
		ex.setAttribute("PaymentCardType", inXml.getDocumentElement().getAttribute("PaymentCardType"));
		ex.setAttribute("PaymentType", inXml.getDocumentElement().getAttribute("PaymentType"));
		ex.setAttribute("OrganizationCode", inXml.getDocumentElement().getAttribute("OrganizationCode"));
		ex.setAttribute("PaymentCardTypeKey", inXml.getDocumentElement().getAttribute("PaymentCardTypeKey"));
		throw ex;
	}
}
