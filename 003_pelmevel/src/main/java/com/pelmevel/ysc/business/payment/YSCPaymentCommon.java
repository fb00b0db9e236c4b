package com.pelmevel.ysc.business.payment;

import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

/**
 * Payment logic shared beyond orders; the order's payment common class builds on it.
 */
public class YSCPaymentCommon {

	/**
	 * A card type can be kept only for a payment type that the organization has and whose group is
	 * a card group (credit, debit or stored value card); the operation (Create, Modify or Manage)
	 * does not change the check.
	 */
	public static void validatePaymentCardType(YFSContext ctx, String cardType, String paymentType, String orgCode, String operation) {
		YFCElement elem = YFCDocument.createDocument("PaymentType").getDocumentElement();
		elem.setAttribute("PaymentType", paymentType);
		elem.setAttribute("OrganizationCode", orgCode);
		YFS_Payment_Type oPaymentType = YFS_Payment_TypeDBHome.getInstance().selectWithKey(ctx, elem);
		if (oPaymentType == null) {
			YFCException ex = new YFCException("OMP85HF799_03");
			ex.setAttribute("PaymentCardType", cardType);
			ex.setAttribute("PaymentType", paymentType);
			ex.setAttribute("OrganizationCode", orgCode);
			throw ex;
		}
		String sPaymentTypeGroup = oPaymentType.getPayment_Type_Group();
		if (!YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup) && !YFCCommon.equals("DEBIT_CARD", sPaymentTypeGroup)
				&& !YFCCommon.equals("STORED_VALUE_CARD", sPaymentTypeGroup)) {
			YFCException ex = new YFCException("OMP85HF799_04");
			ex.setAttribute("PaymentCardType", cardType);
			ex.setAttribute("PaymentType", paymentType);
			ex.setAttribute("PaymentTypeGroup", sPaymentTypeGroup);
			ex.setAttribute("OrganizationCode", orgCode);
			throw ex;
		}
	}
}
