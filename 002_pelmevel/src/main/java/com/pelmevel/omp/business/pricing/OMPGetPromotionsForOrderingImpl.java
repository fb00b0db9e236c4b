/*
 * Answers a request for the promotions an order or item could receive and returns a document of
 * applicable pricing rules. With neither OrderNo nor OrderHeaderKey, it requires enterprise and
 * seller codes and passes the raw input straight to the rule lookup. Otherwise it loads the order
 * and builds a one-line pricing order from the input Item, rule flags and payment types. It then
 * runs the same lookup on that object and marks each returned rule by whether its name matches an
 * award already on the order. Each validation failure throws a YFCException carrying the error
 * code and the offending attribute values.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.omp.business.pricing.impl.OMPPricingOrderLineImpl;
import com.pelmevel.omp.business.pricing.impl.OMPPricingPaymentTypeImpl;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class OMPGetPromotionsForOrderingImpl
{
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(OMPGetPromotionsForOrderingImpl.class);

	public Document getPromotionsForOrdering(YFSContext oCtx, Document inputDoc)
	{

		_cat.debug("Processing of get promotions for ordering started");
		YFCDocument outDoc = null;
		YFCDocument inDoc = YFCDocument.getDocumentFor(inputDoc);
		// A null input or a missing root element is rejected with YFS10013 before any attribute is
		// read.
		if (inDoc == null || inDoc.getDocumentElement() == null)
			throw new YFCException("YFS10013");
		else
		{
			YFCElement elemInput = inDoc.getDocumentElement();
			String sOrderHeaderKey = elemInput.getAttribute("OrderHeaderKey");
			String sEnterprise = elemInput.getAttribute("EnterpriseCode");
			String sOrderNo = elemInput.getAttribute("OrderNo");
			String sDocumentType = elemInput.getAttribute("DocumentType");
			// Without an order reference, look up rules by enterprise and seller
			if(YFCCommon.isVoid(sOrderNo) && YFCCommon.isVoid(sOrderHeaderKey)){
				validateForEnterpriseAndSellerOrg(elemInput);
				// The lookup receives the input document itself here, so no order is loaded and no
				// pricing lines are built.
				outDoc = YPMFactory.getInstance().getApplicablePricingRuleList()
						.getApplicablePricingRulesList(oCtx, inDoc);
			}else{
				// An OrderHeaderKey alone is enough to pass this check. Without one,
				// EnterpriseCode, OrderNo and DocumentType must all be present, so a request with
				// only OrderNo fails with YFS10364.
				validateForOrderAttributes(elemInput);
				
				// Load the order the promotions are requested for
				YFS_Order_Header oOrder = YFSSuperOrderManager
						.getOrderHeader(oCtx, sEnterprise, sOrderNo,
										sOrderHeaderKey, null, sDocumentType);
				// The pricing order wraps the loaded order, but its line list is replaced by a
				// single line built from the input Item element.
				OMPPricingHeaderImpl pricingOrder = createPricingOrderFromInput(
						elemInput, oOrder);
	
				outDoc = YPMFactory.getInstance().getApplicablePricingRuleList()
						.getApplicablePricingRulesList(oCtx, pricingOrder);
	
				// set IsAlreadyApplied='Y' if promotion was previously applied
				checkForExistingPromotionOnOrder(oOrder, outDoc);
				
			}
		}
		return outDoc.getDocument();
	}

	@SuppressWarnings("rawtypes")
	private void validateForEnterpriseAndSellerOrg(YFCElement elemInput) {
		// If either code is blank, YFS10364 is thrown with both values attached, so the caller can
		// see which one was missing.
		if((YFCCommon.isVoid(elemInput.getAttribute("EnterpriseCode")) || YFCCommon.isVoid(elemInput.getAttribute("SellerOrganizationCode")))){
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("EnterpriseCode", elemInput.getAttribute("EnterpriseCode"));
			ex.setAttribute("SellerOrganizationCode", elemInput.getAttribute("SellerOrganizationCode"));
			throw ex;
		}
		
	}

	@SuppressWarnings("rawtypes")
	private void validateForOrderAttributes(YFCElement elemInput) {
		// The other three attributes are checked only when the key is blank.
		if((YFCCommon.isVoid(elemInput.getAttribute("OrderHeaderKey")))){
			if((YFCCommon.isVoid(elemInput.getAttribute("EnterpriseCode")) ||
					YFCCommon.isVoid(elemInput.getAttribute("OrderNo")) ||
						YFCCommon.isVoid(elemInput.getAttribute("DocumentType")))){
				
				YFCException ex = new YFCException("YFS10364");
				// The key is reported as empty because this branch is reached only when it was
				// blank.
				ex.setAttribute("OrderHeaderKey", "");
				ex.setAttribute("EnterpriseCode", elemInput.getAttribute("EnterpriseCode"));
				ex.setAttribute("OrderNo", elemInput.getAttribute("OrderNo"));
				ex.setAttribute("DocumentType", elemInput.getAttribute("DocumentType"));
				throw ex;
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private void checkForExistingPromotionOnOrder(YFS_Order_Header oOrder,
			YFCDocument outDoc)
	{
		// The award IDs of every award on the order are collected for matching against the rule
		// names below.
		List<YFS_Promotion_Award> promotionAwardList = oOrder
				.getAllAwardList();
		List<String> promotions = new ArrayList<String>();
		for (YFS_Promotion_Award promotion : promotionAwardList)
		{
			promotions.add(promotion.getAward_Id());
		}
		// Each direct child of the output root is treated as a rule and always gets
		// IsAlreadyApplied set to Y or N. For example, with awards R1 and R2 and returned rules R2
		// and R3, R2 is marked Y and R3 is marked N.
		Iterator<YFCElement> rulesIter = outDoc.getDocumentElement()
				.getChildren().iterator();
		while (rulesIter.hasNext())
		{
			YFCElement rule = rulesIter.next();
			if (promotions.contains(rule.getAttribute("PricingRuleName")))
			{
				rule.setAttribute("IsAlreadyApplied", "Y");
			}
			else
			{
				rule.setAttribute("IsAlreadyApplied", "N");
			}
		}
	}

	private OMPPricingHeaderImpl createPricingOrderFromInput(
			YFCElement elemInput, YFS_Order_Header oOrder)
	{
		OMPPricingHeaderImpl pricingOrder = new OMPPricingHeaderImpl(oOrder,
				false);

		// Validation runs before any line is built, so a request with no ItemID and neither rule
		// flag set fails here.
		validateItemOrHeaderRuleFlags(elemInput);

		// Populating pricing lines
		List<OMPPricingOrderLineImpl> pricingLineList = new ArrayList<OMPPricingOrderLineImpl>();

		// take the item as input for the pricing order
		OMPPricingOrderLineImpl itemLine = new OMPPricingOrderLineImpl(oOrder,
				elemInput.getChildElement("Item"));
		// The list always holds exactly one line. When a rule flag let validation pass without an
		// Item, that line is built from a missing Item element. MaximumRecords below defaults to
		// Integer.MAX_VALUE when absent.
		pricingLineList.add(itemLine);
		pricingOrder.setPricingLineList(pricingLineList);

		// set GetCoupons
		pricingOrder.setGetCoupons(elemInput.getBooleanAttribute("GetCoupons"));

		// set GetOrderRules
		pricingOrder.setGetOrderRules(elemInput
				.getBooleanAttribute("GetOrderRules"));

		// set GetShippingRules
		pricingOrder.setGetShippingRules(elemInput
				.getBooleanAttribute("GetShippingRules"));

		// set MaximumRecords
		pricingOrder.setMaximumRecords(elemInput.getIntAttribute(
				"MaximumRecords", Integer.MAX_VALUE));
		
		// when the order has no payment types, use the ones passed in the input
		if(YFCCommon.equals(pricingOrder.getPaymentTypeList().size(), 0) && !YFCCommon.isVoid(elemInput.getChildElement("PaymentTypeList"))){
			// Each child of PaymentTypeList becomes one payment type taken from its PaymentType
			// attribute. An empty PaymentTypeList element results in an empty list being set.
			List<YPMPaymentType> paymentTypeList = new ArrayList<YPMPaymentType>();
			for (Iterator<YFCElement> i = elemInput.getChildElement("PaymentTypeList").getChildren().iterator(); i
					.hasNext();)
			{
				YFCElement paymentTypeElem = i.next();
				YPMPaymentType oPaymentType = new OMPPricingPaymentTypeImpl(
						paymentTypeElem.getAttribute("PaymentType"));
				paymentTypeList.add(oPaymentType);
			}
			// This replaces the whole payment type list on the pricing order.
			pricingOrder.setPaymentTypeList(paymentTypeList);
		}

		return pricingOrder;
	}

	private void validateItemOrHeaderRuleFlags(YFCElement elemInput)
	{
		YFCElement itemElem = elemInput.getChildElement("Item");
		// Because && binds tighter than ||, the check passes if the Item has a non-blank ItemID,
		// or GetOrderRules is true, or GetShippingRules is true. For example, no Item with
		// GetShippingRules=Y returns here.
		if (itemElem != null
				&& !YFCCommon.isVoid(itemElem.getAttribute("ItemID"))
				|| elemInput.getBooleanAttribute("GetOrderRules")
				|| elemInput.getBooleanAttribute("GetShippingRules"))

			return;

		YFCException ex = new YFCException("YFS10364");
		ex.setAttribute("ItemID", "");
		throw ex;
	}

	protected void validateInput(String sEnterprise, String sOrderHeaderKey,
			String sOrderNo, String sDocumentType)
	{
		// This throws only when all four values are blank; any single non-blank value passes.
		if (YFCCommon.isVoid(sOrderHeaderKey) && YFCCommon.isVoid(sEnterprise)
				&& YFCCommon.isVoid(sOrderNo) && YFCCommon.isVoid(sDocumentType))
		{

			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("EnterpriseCode", sEnterprise);
			ex.setAttribute("OrderNo", sOrderNo);
			ex.setAttribute("DocumentType", sDocumentType);
			ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
			throw ex;
		}
	}
}
