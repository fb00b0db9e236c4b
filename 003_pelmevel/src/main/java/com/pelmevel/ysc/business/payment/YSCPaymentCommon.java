package com.pelmevel.ysc.business.payment;

import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Payment logic shared beyond orders; the order's payment common class builds on it.
 */
public class YSCPaymentCommon {

	/**
	 * A card type can be kept only for a payment type that the organization has and whose group is
	 * a card group: the check the card type record makes when it reads its input. The operation
	 * (Create, Modify or Manage) does not change the check.
	 */
	public static void validatePaymentCardType(YFSContext ctx, String cardType, String paymentType, String orgCode, String operation) {
		// The element exists only to feed readXML of a new card type record; the record is neither
		// kept nor saved.
		YFCElement elem = YFCDocument.createDocument("PaymentCardType").getDocumentElement();
		elem.setAttribute("PaymentCardType", cardType);
		elem.setAttribute("PaymentType", paymentType);
		elem.setAttribute("OrganizationCode", orgCode);
		// Any rejection comes from readXML; on success the method just returns.
		YFS_Payment_Card_Type.newInstance(ctx).readXML(elem);
	}
}
