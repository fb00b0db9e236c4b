/*
 * Prices single items, bundles, lists of items and whole orders. Each entry point fills a pricing
 * header and its lines, hands them to an item, lowest-price or order pricer from YPMFactory, and
 * writes the priced results back onto order lines, options, charges, awards and promotions. For an
 * order, determinePriceForOrder first resets promotions and awards and takes recommended lines out
 * of the header. It then prices the remaining lines, prices the recommended lines alone with
 * catalog-only rules, and finally applies the pending award actions. Each pass turns adjustments
 * that are not manual into line or header charges plus awards keyed by pricing rule name. Charges
 * sharing a record type, category and name are merged before YFSCharge reconciles them with the
 * stored charges, so awards must be reset before the passes and cleaned up after them.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedOrder;
import com.pelmevel.shared.ypm.priced.YPMPricedOrderLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrderLine;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.pelmevel.shared.ypm.priced.YPMLowestPricedItem;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedItemLine;

/**
 * Enhanced Pricing Manager Implementation. This class implements Enhanced
 * Pricing Manager
 */
public class OMPEnhancedPricingManagerImpl extends OMPPricingManagerBase {
	/**
	 * Shared logger for debug output; the beginTimer and endTimer calls throughout the class use
	 * it with the name of each step.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPEnhancedPricingManagerImpl.class);

	/**
	 * This API will return a price for the given item and UOM
	 * 
	 * @param ctx
	 *            YFSContext
	 * @param sEnterpriseCode
	 *            Enterprise Code
	 * @param sPriceProgramKey
	 *            Price program key; not used by this implementation
	 * @param sCurrency
	 *            Currency to use for pricing
	 * @param dtToday
	 *            Today's date
	 * @param sItemGroupCode
	 *            Group code
	 * @param sItemID
	 *            Item ID
	 * @param sUOM
	 *            UOM
	 * @param sProductClass
	 *            Product class
	 * @param dQty
	 *            Quantity
	 * @param oPricingAddress
	 *            Pricing address
	 * @return price in the given currency and UOM
	 */
	@Override
	public double determinePriceForItem(YFSContext ctx,
			String sEnterpriseCode, String sPriceProgramKey, String sCurrency,
			YFCDate dtToday, String sItemGroupCode, String sItemID,
			String sUOM, String sProductClass, double dQty,
			YFS_Person_Info oPricingAddress) {
		cat.beginTimer("determinePriceForItem");

		OMPPricingHeaderProxy inPricingHeader = newPricingHeaderProxy(ctx);

		// The enterprise code fills both the organization and the enterprise code on the header;
		// sPriceProgramKey is never read by this method.
		inPricingHeader.setOrganization_Code(sEnterpriseCode);
		inPricingHeader.setEnterprise_Code(sEnterpriseCode);
		inPricingHeader.setPricing_Date(dtToday.getYTimestamp());
		inPricingHeader.setCurrency(sCurrency);
		inPricingHeader.setPricingAddress(oPricingAddress);

		OMPPricingLineProxy inPricingItemLine = newPricingLineProxy(ctx);

		// The id only has to be unique within this one-line header, because the result is read
		// back by position rather than by id.
		inPricingItemLine.setLine_Id("1");
		inPricingItemLine.setItem_Group_Code(sItemGroupCode);
		inPricingItemLine.setItem_Id(sItemID);
		inPricingItemLine.setUom(sUOM);
		inPricingItemLine.setProduct_Class(sProductClass);
		inPricingItemLine.setQuantity(dQty);
		inPricingHeader.addPricingLine(inPricingItemLine);

		// The result is read as the first priced line, so this relies on the item pricer returning
		// at least one line for the single input line.
		YPMPricedItem outPricedHeader = YPMFactory.getInstance()
				.getItemPricer().price(ctx, inPricingHeader);
		YPMPricedItemLine outPricedLine = (YPMPricedItemLine) outPricedHeader
				.getPricedLineList().get(0);

		cat.endTimer("determinePriceForItem");

		// A null unit price comes back as 0, so to a caller an item with no price looks the same
		// as an item priced at zero.
		return outPricedLine.getUnit_Price() == null ? 0d : outPricedLine
				.getUnit_Price().doubleValue();
	}

	/**
	 * This API will return price information for the given item and UOM in the
	 * input price header. The input price header contains a list of item lines
	 * whose price information is required. It in turn contains header
	 * information like currency to price these items as well as selection rule
	 * information that drives which price program to use.
	 * 
	 * @param ctx
	 *            YFSContext
	 * @param pricingHeader
	 *            Input Pricing Header.
	 * @return Map, <LineId, YPMPricedItemLine>
	 */
	@Override
	public Map<String, Object> determinePriceForItemList(YFSContext ctx,
			OMPPricingHeaderProxy pricingHeader) {
		cat.beginTimer("determinePriceForItemList");
		// Raw map keyed by the priced line's Line_Id, with YPMPricedItemLine values.
		Map mapResults = new HashMap();

		// Debug-only dump of the caller's header; it reads values and changes nothing used by
		// pricing.
		if (cat.isDebugEnabled()) {
			cat.debug("Data for pricing");
			cat.debug("\tCurrency=" + pricingHeader.getCurrency());
			cat.debug("\tEnterpriseCode=" + pricingHeader.getEnterprise_Code());
			cat.debug("\tCustomerID=" + pricingHeader.getCustomer_Id());
			cat.debug("\tOrderReference="
					+ pricingHeader.getOrder_Reference());
			cat.debug("\tOrganizationCode="
					+ pricingHeader.getOrganization_Code());
			cat.debug("\tPricingDate=" + pricingHeader.getPricing_Date());

			YFS_Person_Info oPricingAddress = pricingHeader
					.getSelection_Criteria().getPersonInfo();
			if (oPricingAddress == null) {
				cat.debug("\tPricingAddress=null");
			} else {
				cat.debug("\tPricingAddress="
						+ oPricingAddress.getAddress_Line1()
						+ oPricingAddress.getCity() + oPricingAddress.getState()
						+ oPricingAddress.getZip_Code()
						+ oPricingAddress.getCountry());
			}

			cat.debug("\tSelectionAttributes="
					+ pricingHeader.getSelection_Criteria()
							.getSelectionAttributes());
		}

		// The whole caller-built header, including its lines and selection criteria, is priced in
		// one call.
		YPMPricedItem oResultHdr = YPMFactory.getInstance().getItemPricer()
				.price(ctx, pricingHeader);

		// Place each line from the result into a map with the corresponding LineId
		for (Iterator i = oResultHdr.getPricedLineList().iterator(); i
				.hasNext();) {
			YPMPricedItemLine oLine = (YPMPricedItemLine) i.next();

			// If two priced lines share a Line_Id, the later one replaces the earlier, so callers
			// need a distinct id on each input line.
			mapResults.put(oLine.getLine_Id(), oLine);
		}

		cat.endTimer("determinePriceForItemList");

		return mapResults;
	}

	/**
	 * This will determine how much each line, and therefore the order is
	 * worth...
	 * 
	 * @param ctx
	 *            YFSContext
	 * @param oOrder
	 *            YFS_Order_Header
	 */
	@Override
	public void determinePriceForOrder(YFSContext ctx, YFS_Order_Header oOrder) {
		cat.beginTimer("determinePriceForOrder");

		// Validation mode is requested through the order attribute
		// DeterminePriceForValidationsOnly set to Y; in that mode promotions and awards are
		// neither reset nor cleaned up, and pricing results only set PriceNotSet flags.
		boolean bValidationOnly = YFCCommon
				.equals(oOrder.getAttribute("DeterminePriceForValidationsOnly"), "Y");
		// The header is built from the order once and reused for both passes; its line list is
		// swapped in place between them.
		OMPPricingHeaderImpl pricingHeader = new OMPPricingHeaderImpl(oOrder);

		if (!bValidationOnly) {
			// Must run before any pass: it marks every existing award REMOVE and every promotion
			// not applied, so awards reproduced by pricing get the action cleared and the rest are
			// handled as removals in cleanupAwardsForEntireOrder.
			initializeOrderForPricingResults(oOrder);
		}

		// Recommended lines are taken out of the header here, leaving only the other lines for the
		// first pass; validation mode uses an empty list and keeps all lines.
		List listRecommendedLines = bValidationOnly ? new ArrayList()
				: removeAndAlterRecommendedLines(ctx, oOrder, pricingHeader);

		// first processOrderForPricing when all lines but recommended are there
		cat.debug("Pricing order without recommended lines");
		// Only this pass passes true for bRefreshHeaderCharges; the second pass passes false, and
		// the flag reaches YFSCharge.matchAndUpdateHeaderCharges.
		processOrderForPricing(ctx, oOrder, bValidationOnly, pricingHeader, true);

		// then swap to recommended lines
		if (replaceRecommendedLines(pricingHeader, listRecommendedLines)) {
			// second processOrderForPricing for recommended lines only
			cat.debug("Pricing order with recommended lines only");
			processOrderForPricing(ctx, oOrder, bValidationOnly, pricingHeader, false);
		}

		if (!bValidationOnly) {
			// For quotes that need recommended-line special processing, the check throws
			// OMP90_0013 on the first changed unit price or option price, or on an award that is
			// new, still marked REMOVE, or has a changed amount.
			if (oOrder.isQuote()
					&& YFSManageOrderUtils
							.requiresRecommendedLineSpecialProcessing(oOrder)) {
				// The order and its lines are priced by now, so any changed
				// price or award on them raises an exception.
				checkOrderForPriceChanges(oOrder);
			}

			// Apply the pending award actions on the order and all its lines.
			cleanupAwardsForEntireOrder(oOrder);
		}

		cat.endTimer("determinePriceForOrder");
	}

	private void cleanupAwardsForEntireOrder(YFS_Order_Header oOrder) {
		cat.beginTimer("cleanupAwardsForEntireOrder");
		// Order-level award actions are handled first, then those of each line; this runs after
		// both passes so awards recreated in either pass no longer carry REMOVE.
		oOrder.handleAwardActions();
		for (Iterator i = oOrder.getOrderLineList().iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			oLine.handleAwardActions();
		}
		cat.endTimer("cleanupAwardsForEntireOrder");
	}

	private void checkOrderForPriceChanges(YFS_Order_Header oOrder) {
		cat.beginTimer("checkOrderForPriceChanges");
		// Order-level awards are checked with a null line, so the exception carries order keys
		// plus the award's keys.
		for (Iterator i = oOrder.getAwardList().iterator(); i.hasNext();)
			checkAwardForPriceChange(oOrder, null,
					(YFS_Promotion_Award) i.next());

		for (Iterator i = oOrder.getOrderLineList().iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			cat.debug("Checking order line " + oLine.getOrder_Line_Key());
			// A unit price changed by either pricing pass is reported with attribute UnitPrice;
			// the first change found ends the check with an exception.
			if (oLine.hasAttributeChanged("", "UnitPrice")) {
				throwExceptionForPriceChange(oOrder, oLine, null, null,
						"UnitPrice");
			}

			for (Iterator i2 = oLine.getOrderLineOptionList().iterator(); i2
					.hasNext();) {
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option) i2
						.next();
				if (oOption.hasAttributeChanged("", "OptionPrice")) {
					throwExceptionForPriceChange(oOrder, oLine, oOption, null,
							"OptionPrice");
				}
			}

			for (Iterator i2 = oLine.getAwardList().iterator(); i2.hasNext();) {
				checkAwardForPriceChange(oOrder, oLine,
						(YFS_Promotion_Award) i2.next());
			}
		}
		cat.endTimer("checkOrderForPriceChanges");
	}

	private void checkAwardForPriceChange(YFS_Order_Header oOrder,
			YFS_Order_Line oLine, YFS_Promotion_Award oAward) {
		// New awards and awards still marked REMOVE mean the set of awards changed, and they are
		// reported with no attribute name; a null old AwardAmount is treated as unchanged.
		if (oAward.isNewRecord()
				|| YFCCommon.equals(oAward.getAction(),
						YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			throwExceptionForPriceChange(oOrder, oLine, null, oAward, null);
		} else if (oAward.getOldValue("AwardAmount") != null
				&& !YFCDoubleUtils.equals(((Double) oAward
						.getOldValue("AwardAmount")).doubleValue(), oAward
						.getAward_Amount())) {
			// Example: an award loaded with AwardAmount 5.0 and re-priced to 4.5 fails
			// YFCDoubleUtils.equals and is reported with OldValue 5.0 and the new AwardAmount as
			// NewValue.
			throwExceptionForPriceChange(oOrder, oLine, null, oAward,
					"AwardAmount");
		}
	}

	private boolean replaceRecommendedLines(OMPPricingHeaderImpl oPricingHeader,
			List listRecommendedLines) {
		// With no recommended lines the header is left as the first pass left it.
		if (listRecommendedLines.isEmpty())
			return false;

		// price only the recommended lines, running catalog-only rules
		oPricingHeader.setPricingLineList(listRecommendedLines);
		// The catalog-only flag stays on the header after this; determinePriceForOrder makes no
		// later pricing call with it.
		oPricingHeader.setRunCatalogOnlyRules(true);

		return true;
	}

	private List removeAndAlterRecommendedLines(YFSContext ctx,
			YFS_Order_Header oOrder, OMPPricingHeaderImpl oPricingHeader) {
		// Header lines are split into three groups: non-recommended lines kept on the header,
		// stand-alone recommended lines returned for the second pass, and recommended top-level
		// bundle parents collected by primary key for explosion.
		List listRecommended = new ArrayList();
		List listActual = new ArrayList();
		Set setBundleParentLines = new HashSet();

		for (Iterator i = oPricingHeader.getPricingLineList().iterator(); i
				.hasNext();) {
			OMPPricingOrderLine oPricingLine = (OMPPricingOrderLine) i.next();
			// A pricing line whose id matches no order line, such as an option line, stays with
			// the actual lines.
			YFS_Order_Line oLine = oOrder.getOrderLine(ctx, oPricingLine
					.getLine_Id(), 0, 0);

			if (oLine != null && oLine.isRecommendedLine()) {
				// Only top-level bundle parents are recorded; a nested parent is also a component,
				// and components are reached through their top parent's component list, so adding
				// them here would list them twice.
				if (oLine.isBundleParent() && !oLine.isBundleComponent()) {
					setBundleParentLines.add(oLine.getPrimaryKey());
				} else if (!oLine.isBundleComponent()) {
					// Stand-alone recommended lines are priced as real prices, not information
					// only, in the second pass.
					oPricingLine.setIsLinePriceForInformationOnly(false);
					listRecommended.add(oPricingLine);
				}
				// components will be added as part of the bundle parent's
				// pricing line and hence are not to be added separately
			} else {
				listActual.add(oPricingLine);
			}
		}

		// Bundle parents are priced together with all of their components.
		if (!setBundleParentLines.isEmpty()) {
			for (Iterator i = setBundleParentLines.iterator(); i.hasNext();) {
				String sParentId = (String) i.next();
				// Each stored primary key is looked up as a pricing line id; a HashSet gives no
				// order, so bundles are appended to the recommended list in no fixed order, each
				// followed by its whole component tree.
				OMPPricingOrderLine oPricingLine = oPricingHeader
						.getPricingOrderLine(sParentId);

				// must be done before we get all bundle components
				YFSOrderLineValidator.setPriceInfoOnlyForBundlePricingLine(oPricingLine);

				// explode bundle
				listRecommended.addAll(getAllBundleComponents(oPricingLine));
			}
		}

		// The header keeps only the non-recommended lines, so the first pass never sees
		// recommended ones.
		oPricingHeader.setPricingLineList(listActual);
		return listRecommended;
	}

	private List getAllBundleComponents(OMPPricingOrderLine pricingLine) {
		// Depth-first flattening puts the parent first, then each component followed by its own
		// components; a parent P with components A (which has A1) and B gives [P, A, A1, B].
		List allComp = new ArrayList();

		allComp.add(pricingLine);

		for (Iterator i = pricingLine.getBundleComponentList().iterator(); i
				.hasNext();) {
			OMPPricingOrderLine oPCompLine = (OMPPricingOrderLine) i.next();

			allComp.addAll(getAllBundleComponents(oPCompLine));
		}

		return allComp;
	}

	/**
	 * Reprices complete order
	 * 
	 * @param oOrder
	 *            Order details
	 */
	private void processOrderForPricing(YFSContext ctx, YFS_Order_Header oOrder,
			boolean bValidationOnly, OMPPricingHeaderImpl oPricingHeader,
			boolean bRefreshHeaderCharges) {
		cat.beginTimer("processOrderForPricing");
		YPMPricedOrder oPricingInformation;

		try {
			// An empty line list skips the pricer call; this branch runs in validation mode too,
			// so header charges can still be refreshed there.
			if (oPricingHeader.getPricingLineList().size() == 0) {
				cat.debug("No lines to price.");

				if (bRefreshHeaderCharges) {
					// With no lines to price, only the manually applied
					// header charges are kept.
					List lstManualHeaderCharge = new ArrayList();
					for (Iterator<YFS_Header_Charges> i = oOrder
							.getCharges(ctx, false).iterator(); i.hasNext();) {
						YFS_Header_Charges oHC = i.next();

						if (oHC.isManualAdjustment())
							lstManualHeaderCharge.add(oHC);
					}

					// The stored charges and the target list both come from getCharges(ctx,
					// false), so the target holds only the manual adjustments among the order's
					// current header charges.
					YFSCharge.matchAndUpdateHeaderCharges(ctx, oOrder
							.getOrder_Header_Key(), "ORD",
							oOrder.getCharges(ctx, false),
							lstManualHeaderCharge, true);
				}

				// The finally block still ends the processOrderForPricing timer on this early
				// return and on the validation return below.
				return;
			}

			if (cat.isDebugEnabled()) {
				cat.debug("Input to Pricing (PricingInput):");
				cat.debug("PricingInput:\tCurrency="
						+ oPricingHeader.getCurrency() + ".");
				cat.debug("PricingInput:\tEnterpriseCode="
						+ oPricingHeader.getEnterprise_Code() + ".");
				cat.debug("PricingInput:\tCustomerID="
						+ oPricingHeader.getCustomer_Id() + ".");
				cat.debug("PricingInput:\tOrderReference="
						+ oPricingHeader.getOrder_Reference() + ".");
				cat.debug("PricingInput:\tOrganizationCode="
						+ oPricingHeader.getOrganization_Code() + ".");
				cat.debug("PricingInput:\tPricingDate="
						+ oPricingHeader.getPricing_Date() + ".");

				YFS_Person_Info oPricingAddress = oPricingHeader
						.getSelection_Criteria().getPersonInfo();
				if (oPricingAddress == null) {
					cat.debug("PricingInput:\tPricingAddress=null.");
				} else {
					cat.debug("PricingInput:\tPricingAddress="
							+ oPricingAddress.getAddress_Line1()
							+ oPricingAddress.getCity()
							+ oPricingAddress.getState()
							+ oPricingAddress.getZip_Code()
							+ oPricingAddress.getCountry() + ".");
				}

				cat.debug("PricingInput:\tSelectionAttributes="
						+ oPricingHeader.getSelection_Criteria()
								.getSelectionAttributes() + ".");

				cat.debug("PricingInput:\tCarrierServiceCode="
						+ oPricingHeader.getPricing_Ship_Info()
								.getCarrier_Service_Code() + ".");

				cat.debug("PricingInput:\tShippingCharge="
						+ oPricingHeader.getPricing_Ship_Info()
								.getShipping_Charge() + ".");

				cat.debug("PricingInput:\tNumber of Manual Adjustments="
						+ oPricingHeader.getManualAdjustmentList().size());
				cat.debug("PricingInput:\tNumber of Manual Pricing Rules="
						+ oPricingHeader.getManualRuleAdjustmentList().size());
				cat.debug("PricingInput:\tNumber of Coupns="
						+ oPricingHeader.getCouponLineList().size());

				for (Iterator i = oPricingHeader.getPricingLineList()
						.iterator(); i.hasNext();) {
					YPMPricingOrderLine priceLine = (YPMPricingOrderLine) i
							.next();

					cat.debug("PricingInput:\tLineID|ItemID|Uom="
							+ priceLine.getLine_Id() + "|"
							+ priceLine.getItem_Id() + "|" + priceLine.getUom()
							+ ".");
					cat.debug("PricingInput:\t\tDeliveryMethod="
							+ priceLine.getDelivery_Method() + ".");
					cat.debug("PricingInput:\t\tQuantity="
							+ priceLine.getQuantity());
					cat.debug("PricingInput:\t\tUnitPrice="
							+ priceLine.getUnit_Price());
					cat
							.debug("PricingInput:\t\tIsEligibleForShippingDiscount="
									+ priceLine
											.isEligibleForShippingDiscount());
					cat.debug("PricingInput:\t\tIsLinePriceForInformationOnly="
							+ priceLine.isLinePriceForInformationOnly());
					cat.debug("PricingInput:\t\tIsPriceLocked="
							+ priceLine.isPriceLocked());
					cat.debug("PricingInput:\t\tNumber of Manual Adjustments="
							+ priceLine.getManualAdjustmentList().size());
					cat
							.debug("PricingInput:\t\tNumber of Manual Pricing Rules="
									+ priceLine.getManualRuleAdjustmentList()
											.size());
				}
			}

			cat.beginTimer("OrderPricer.price");
			// The priced order supplies the priced lines, header adjustments, ship info, coupon
			// results and manual-rule results that the steps below consume.
			oPricingInformation = YPMFactory.getInstance().getOrderPricer()
					.price(ctx, oPricingHeader);
			cat.endTimer("OrderPricer.price");

			// Validation mode stops after flagging PriceNotSet, so no prices, charges, awards or
			// denial reasons are written.
			if (bValidationOnly) {
				cat.debug("Only for validation purposes");
				setValidationAttributesOnLines(ctx, oOrder, oPricingInformation);
				return;
			}

			// Order matters: lines and header adjustments run first, because they mark promotions
			// applied, and denial reasons are written only on promotions still not applied
			// afterwards.
			priceAllLines(ctx, oOrder, oPricingInformation);

			processOrderHeaderAdjustments(ctx, oPricingInformation, oOrder,
					bRefreshHeaderCharges);
			processPromotionsDenialReasons(ctx, oPricingInformation, oOrder);
		} finally {
			cat.endTimer("processOrderForPricing");
		}
	}

	private void setValidationAttributesOnLines(YFSContext ctx,
			YFS_Order_Header oOrder, YPMPricedOrder oPricingInformation) {
		// Each priced id is resolved first as an order line, then as an order line option; Y means
		// the pricer found no unit price.
		for (Iterator i = oPricingInformation.getPricedLineList().iterator(); i
				.hasNext();) {
			YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) i.next();
			YFS_Order_Line oLine = oOrder.getOrderLine(ctx, oPricedLine
					.getLine_Id(), 0, 0);

			if (oLine != null) {
				if (oPricedLine.getUnit_Price() == null)
					oLine.setAttribute("PriceNotSet", "Y");
				else
					oLine.setAttribute("PriceNotSet", "N");
			} else {
				YFS_Order_Line_Option oLineOption = null;

				oLineOption = oOrder
						.getOrderLineOption(ctx, oPricedLine.getLine_Id());

				if (oLineOption != null) {
					if (oPricedLine.getUnit_Price() == null)
						oLineOption.setAttribute("PriceNotSet",
								"Y");
					else
						oLineOption.setAttribute("PriceNotSet",
								"N");
				} else {
					// An id matching neither an order line nor an option is only logged, and the
					// loop goes on.
					cat
							.error("Line price returned for an invalid line. LineId="
									+ oPricedLine.getLine_Id());
				}
			}
		}
	}

	/**
	 * Marks the awards for removal and sets the promotions to not applied.
	 * 
	 * @param order
	 *            order being priced
	 */
	private void initializeOrderForPricingResults(YFS_Order_Header order) {
		// The denial reason is reset to a single space; promotions later applied get it cleared to
		// null, and those still unapplied get a reason from processPromotionsDenialReasons.
		cat.debug("Resetting promotions");
		for (Iterator i = order.getPromotionList().iterator(); i.hasNext();) {
			YFS_Promotion promotion = (YFS_Promotion) i.next();
			promotion.setPromotion_Applied("N");
			promotion.setDenial_Reason(" ");
		}

		cat.debug("Resetting awards");
		for (Iterator i = order.getAwardList().iterator(); i.hasNext();) {
			YFS_Promotion_Award award = (YFS_Promotion_Award) i.next();
			// Each award starts as REMOVE with its AwardCreatedInternally marker cleared;
			// createAwardsForAdjustment reads the missing marker as the first use of that award in
			// this run.
			award.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
			award.setAttribute("AwardCreatedInternally", null);
		}

		// Repeat the same for the Order Line as well
		for (Iterator iterLines = order.getOrderLineList().iterator(); iterLines
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iterLines.next();
			for (Iterator i2 = oLine.getAwardList().iterator(); i2.hasNext();) {
				YFS_Promotion_Award award = (YFS_Promotion_Award) i2.next();
				award.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
				award.setAttribute("AwardCreatedInternally", null);
			}
			for (Iterator i3 = oLine.getPromotionList().iterator(); i3
					.hasNext();) {
				YFS_Promotion promotion = (YFS_Promotion) i3.next();
				promotion.setPromotion_Applied("N");
				promotion.setDenial_Reason(" ");
			}
		}
		order.calculateOldManualDiscountPercentage();
	}

	/**
	 * Processes each line from the pricing results
	 * 
	 * @param ctx
	 *            YFSContext
	 * @param oOrder
	 *            YFS_Order_Header
	 * @param oPricingInformation
	 *            YPMPricedOrder
	 */
	private void priceAllLines(YFSContext ctx, YFS_Order_Header oOrder,
			YPMPricedOrder oPricingInformation) {
		cat.beginTimer("priceAllLines");
		// Build up a map of lines to line charges before the charges
		// are reconciled
		Map<String, List<YFS_Line_Charges>> mapLinesToCharges = new HashMap<String, List<YFS_Line_Charges>>();

		// Each priced line updates its order line or option and appends new charges to
		// mapLinesToCharges under the order line key, so a line and its options collect charges
		// into one list.
		for (Iterator i = oPricingInformation.getPricedLineList().iterator(); i
				.hasNext(); ) {
			YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) i.next();
			YFS_Order_Line oLine = oOrder.getOrderLine(ctx, oPricedLine
					.getLine_Id(), 0, 0);
			
			if (oLine != null) {
				priceOrderLine(ctx, oPricingInformation, mapLinesToCharges,
						oPricedLine, oLine);
			} else {
				YFS_Order_Line_Option oLineOption = null;
				
				oLineOption = oOrder.getOrderLineOption(ctx, oPricedLine
						.getLine_Id());						
				
				if (oLineOption != null){	
					priceOrderLineOption(ctx, oPricingInformation,
							mapLinesToCharges, oPricedLine, oLineOption);					
				} else {
					cat
							.error("Line price returned for an invalid line. LineId="
									+ oPricedLine.getLine_Id());
				}
			}
		}

		cat.beginTimer("setLineChargesOnOrderLine");
		// Charges are reconciled only after every priced line is processed, because an option can
		// add charges to its order line's list after that line was handled.
		for (Iterator iLines = oPricingInformation.getPricedLineList()
				.iterator(); iLines.hasNext();) {
			YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) iLines.next();
			YFS_Order_Line oLine = oOrder.getOrderLine(ctx, oPricedLine
					.getLine_Id(), 0, 0);

			if (oLine == null){
				// not an order line, e.g. an order line option
				continue;
			}
			
			// A line with no collected charges gets an empty list, so matchAndUpdateLineCharges
			// receives an empty target list for it.
			List listCharges = mapLinesToCharges.get(oLine.getPrimaryKey());
			if (listCharges == null)
				listCharges = new ArrayList();

			// Charges with the same record type, category and name are combined first, so the line
			// gets one charge per such key.
			mergeCharges(listCharges);

			YFSCharge.matchAndUpdateLineCharges(ctx, oLine
					.getOrder_Header_Key(), oLine.getOrder_Line_Key(),
					"ORD", oLine.getCharges(ctx, false),
					listCharges, oLine, true);
		}
		cat.endTimer("setLineChargesOnOrderLine");
		cat.endTimer("priceAllLines");
	}

	/**
	 * Merges the charges in the list that share record type, category and
	 * name, then generates the dynamic input XML of the remaining charges.
	 * 
	 * @param listCharges
	 *            charges to merge; merged duplicates are removed from it
	 */
	private void mergeCharges(List<OMPCharge> listCharges) {
		// Keys are recordType:category:name with a void name written as a single space; two line
		// charges under one key with ChargeAmount 5 and 3 leave a single charge of 8 in the list.
		Map mapChargeKeysToCharges = new HashMap();

		for (Iterator i = listCharges.iterator(); i.hasNext();) {
			OMPCharge charge = (OMPCharge) i.next();

			// create unique name for charge based on its record_type,
			// category and name.
			// overwrite values that are merged
			String sKey = charge.getRecord_Type()
					+ ":"
					+ charge.getCharge_Category()
					+ ":"
					+ (YFCCommon.isVoid(charge.getCharge_Name()) ? " " : charge
							.getCharge_Name().trim());
			if (mapChargeKeysToCharges.containsKey(sKey)) {
				OMPCharge otherCharge = (OMPCharge) mapChargeKeysToCharges
						.get(sKey);

				// A void Is_Manual counts as Y, so a charge without the flag merges only with
				// manual charges and mixing raises OMP85_0062.
				String sChargeManual = YFCCommon
						.isVoid(charge.getIs_Manual()) ? "Y" : charge
						.getIs_Manual();
				String sOtherChargeManual = YFCCommon.isVoid(otherCharge
						.getIs_Manual()) ? "Y" : otherCharge.getIs_Manual();

				// merge only charges that are either both manual or both not
				// manual.
				// cannot mixed manual and promotion based charges.
				if (!YFCCommon.equals(sChargeManual, sOtherChargeManual)) {
					YFCException ex = new YFCException("OMP85_0062");
					ex.setAttribute("ChargeCategory1", charge
							.getCharge_Category());
					ex.setAttribute("ChargeName1", charge.getCharge_Name());
					ex.setAttribute("IsManual1", sChargeManual);
					ex.setAttribute("ChargeCategory2", otherCharge
							.getCharge_Category());
					ex.setAttribute("ChargeName2", otherCharge.getCharge_Name());
					ex.setAttribute("IsManual2", sOtherChargeManual);
					throw ex;
				}

				// Merging an object into itself would double its amounts, so identical references
				// skip the merge, but the later occurrence is still removed.
				if (charge == otherCharge) {
					// the same charge was collected twice; keep a single entry
				} else if (charge instanceof YFS_Line_Charges) {
					// The later charge is added into the first charge found with the key; the
					// first stays in the list and the later one is removed below.
					mergeLineCharge((YFS_Line_Charges) charge,
							(YFS_Line_Charges) otherCharge);
				} else {
					mergeHeaderCharge((YFS_Header_Charges) charge,
							(YFS_Header_Charges) otherCharge);
				}
				// Removing through the iterator lets the list shrink during the loop without a
				// ConcurrentModificationException.
				i.remove();
			} else {
				// map key to charge and move on
				mapChargeKeysToCharges.put(sKey, charge);
			}
		}

		// now we need to create the dynamic input xml for all the charges
		// that were inserted into the list.
		for (Iterator i = listCharges.iterator(); i.hasNext();) {
			OMPCharge charge = (OMPCharge) i.next();
			// The dynamic input XML is generated only after merging, so it reflects the summed
			// amounts.
			charge.generateDynamicInputXML();
		}
	}

	private YFS_Line_Charges mergeLineCharge(YFS_Line_Charges fromCharge,
			YFS_Line_Charges destinationCharge) {
		// Per-line and per-unit amounts are summed as well as the total, so the destination charge
		// stands for both inputs.
		destinationCharge.setChargeamount(destinationCharge.getChargeamount()
				+ fromCharge.getChargeamount());
		destinationCharge.setChargeperline(destinationCharge.getChargeperline()
				+ fromCharge.getChargeperline());
		destinationCharge.setChargeperunit(destinationCharge.getChargeperunit()
				+ fromCharge.getChargeperunit());
		return destinationCharge;
	}

	private YFS_Header_Charges mergeHeaderCharge(YFS_Header_Charges newCharge,
			YFS_Header_Charges existingCharge) {
		// A header charge holds a single amount, which is added into the existing charge.
		existingCharge.setCharge(existingCharge.getCharge()
				+ newCharge.getCharge());
		return existingCharge;
	}

	private YFS_Promotion_Award createAwardsForAdjustment(YFSContext ctx,
			YFS_Order_Header oOrder, YFS_Order_Line oLine, YPMAdjustment adj,
			Map<String, YFS_Promotion_Award> mapPricingRuleToAward) {
		// Awards are identified by pricing rule name, and one map serves every adjustment of a
		// line or of the header, so several adjustments from one rule share one award.
		String sPricingRuleID = adj.getPricing_Rule().getPricing_Rule_Name();

		YFS_Promotion_Award oAward = (YFS_Promotion_Award) mapPricingRuleToAward
				.get(sPricingRuleID);

		// When the rule has no award yet, a new one is created, registered in the map and attached
		// to the line, or to the order when oLine is null.
		if (oAward == null) {
			cat.debug("Award not found in map " + sPricingRuleID);
			// Award corresponding to this pricing rule has not been created
			// yet, so add the Award

			oAward = YFS_Promotion_Award.newInstance(ctx);
			mapPricingRuleToAward.put(sPricingRuleID, oAward);

			if (oLine != null) {
				oLine.addAward(oAward);
				oAward.setOrderLine(oLine);
			} else
				oOrder.addAward(oAward);

			oAward.setOrderHeader(oOrder);
		}

		// The marker separates an award already filled in during this run from one reused from
		// before; rule R applying 2.0 and then 3.0 on the same line gives an award amount of 5.0.
		if (YFCCommon.equals(oAward.getAttribute("AwardCreatedInternally"),
				"Y")) {
			// If we come here that means that for the same pricing rule
			// we have created 2 awards. now these have to get merged.
			cat.debug("Increasing award amount on award");

			oAward.setAward_Amount(oAward.getAward_Amount()
					+ adj.getAdjustment_Applied());
		} else {
			cat.debug("First time award was found.");

			oAward.setAttribute("AwardCreatedInternally", "Y");

			// Coupon rules link the award to the order promotion with the coupon ID; manual rules
			// look for a promotion named after the rule, first on the line, then on the order.
			if (adj.getPricing_Rule().isCouponRule()) {
				String sCouponID = adj.getPricing_Rule().getCoupon()
						.getCoupon_ID();

				oAward.setPromotion_Id(sCouponID);

				YFS_Promotion oPromotion = oOrder.getPromotion(ctx, null,
						sCouponID);

				if (oPromotion != null) {
					oAward.setPromotion_Key(oPromotion.getPromotion_Key());
					oAward.setPromotion(oPromotion);

					// Marking the promotion applied keeps processPromotionsDenialReasons from
					// writing a denial reason on it later.
					oPromotion.setPromotion_Applied("Y");
					oPromotion.setDenial_Reason(null);

					// If we just created the award, if we add it to the
					// promotion
					// it helps keep track of the dependences
					if (oAward.isNewRecord() || oPromotion.isNewRecord())
						oPromotion.addAward(oAward);
				} else {
					cat
							.debug("Coupon rule applied even though promotion doesn't exist on the order.");
				}
			} else if (adj.getPricing_Rule().isManualRule()) {
				String sPromotionId = adj.getPricing_Rule()
						.getPricing_Rule_Name();

				oAward.setPromotion_Id(sPromotionId);

				YFS_Promotion oPromo = null;
				if (oLine != null)
					oPromo = oLine.getPromotion(null, sPromotionId);

				if (oPromo == null)
					oPromo = oOrder.getPromotion(ctx, null, sPromotionId);

				if (oPromo != null) {
					oAward.setPromotion_Key(oPromo.getPromotion_Key());
					oAward.setPromotion(oPromo);

					oPromo.setPromotion_Applied("Y");
					oPromo.setDenial_Reason(null);

					if (oAward.isNewRecord() || oPromo.isNewRecord())
						oPromo.addAward(oAward);
				} else {
					cat
							.debug("Manual Pricing Rule applied even though promotion doesn't exist on the order or line.");
				}
			}

			oAward.setAction(null); // to prevent if from going in as REMOVE
			oAward.setAward_Type(adj.getPricing_Rule().getRule_Category());
			oAward.setAward_Applied("Y");
			// Type, description and charge names come from the first adjustment for this rule;
			// later adjustments for the same rule only add to the amount.
			oAward.setAward_Amount(adj.getAdjustment_Applied());
			oAward.setAward_Id(sPricingRuleID);
			oAward.setDescription(adj.getPricing_Rule().getDescription());
			oAward.setCharge_Category(adj.getPricing_Rule_Action()
					.getCharge_Category());
			oAward.setCharge_Name(adj.getPricing_Rule_Action().getCharge_Name());
		}

		return oAward;
	}

	private Map<String, YFS_Promotion_Award> initializeMapOfAwards(
			YFS_Order_Header oOrder, YFS_Order_Line line) {
		// Built fresh on each call from the line's awards, or the order's when line is null, and
		// keyed by Award_Id, which createAwardsForAdjustment matches against the pricing rule
		// name; a duplicate Award_Id keeps the later award.
		Map<String, YFS_Promotion_Award> mapAwards = new HashMap<String, YFS_Promotion_Award>();
		List listAwards = null;

		if (line != null) {
			listAwards = line.getAwardList();
		} else {
			listAwards = oOrder.getAwardList();
		}

		cat.debug("List of awards.size()=" + listAwards.size());

		for (Iterator i = listAwards.iterator(); i.hasNext();) {
			YFS_Promotion_Award award = (YFS_Promotion_Award) i.next();

			if (cat.isDebugEnabled()) {
				cat.debug("Initializing map to use award "
						+ award.getAward_Id() + ":" + award.getAward_Type()
						+ ":" + award.getPromotion_Id() + " with Action="
						+ award.getAction());
				cat.debug("Award belongs to OrderLineKey = "
						+ award.getOrder_Line_Key());
			}

			mapAwards.put(award.getAward_Id(), award);
		}

		return mapAwards;
	}

	private void processPromotionsDenialReasons(YFSContext ctx,
			YPMPricedOrder pricingInformation, YFS_Order_Header order) {
		cat.beginTimer("processPromotionsDenialReasons");
		// Set the denial reasons of the promotions that were not applied
		for (Iterator i = pricingInformation.getPricedCouponLineList()
				.iterator(); i.hasNext();) {
			// Each coupon reported by the pricer is matched to the order promotion with its coupon
			// ID, and gets the pricer's status message as denial reason unless an award marked it
			// applied.
			YPMPricedCouponLine oCouponLine = (YPMPricedCouponLine) i.next();

			cat.debug("Setting Reason for Coupon:"
					+ oCouponLine.getCoupon_Id() + " as "
					+ oCouponLine.getCoupon_Status_Msg_Code() + ".");

			YFS_Promotion oPromotion = order.getPromotion(ctx, null,
					oCouponLine.getCoupon_Id());

			if (!YFCCommon.equals(oPromotion.getPromotion_Applied(), "Y")) {
				oPromotion.setDenial_Reason(oCouponLine
						.getCoupon_Status_Msg_Code());
			}
		}

		// Order-level manual rule results are matched to order promotions by rule name, in the
		// same way as coupons.
		if (pricingInformation.getPricedManualRuleAdjustmentList() != null) {
			for (Iterator<YPMPricedManualRuleAdjustment> i = pricingInformation
					.getPricedManualRuleAdjustmentList().iterator(); i
					.hasNext();) {
				YPMPricedManualRuleAdjustment oPricedManualRule = i.next();

				cat.debug("Setting Reason for Manual Pricing Rule "
						+ oPricedManualRule.getPricing_Rule_Name() + " as "
						+ oPricedManualRule.getStatus_Msg_Code());

				YFS_Promotion oPromotion = order.getPromotion(ctx, null,
						oPricedManualRule.getPricing_Rule_Name());

				if (!YFCCommon.equals(oPromotion.getPromotion_Applied(), "Y")) {
					oPromotion.setDenial_Reason(oPricedManualRule
							.getStatus_Msg_Code());
				}
			}
		}

		// Do the same iteration for order lines
		for (Iterator iterPricedLines = pricingInformation.getPricedLineList()
				.iterator(); iterPricedLines.hasNext();) {
			YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) iterPricedLines
					.next();
			YFS_Order_Line oLine = order.getOrderLine(ctx, oPricedLine
					.getLine_Id(), 0, 0);

			// Priced ids that resolve to options have no order line of their own, so they are
			// skipped.
			if (oLine == null) 
				continue;
			
			if (oPricedLine.getPricedManualRuleAdjustmentList() != null ) {
				for (Iterator<YPMPricedManualRuleAdjustment> i = oPricedLine
						.getPricedManualRuleAdjustmentList().iterator(); i.hasNext();) {
					YPMPricedManualRuleAdjustment oPricedManualRule = i.next();

					// Line manual rules are looked up only among the line's own promotions.
					YFS_Promotion oPromotion = oLine.getPromotion(null,
							oPricedManualRule.getPricing_Rule_Name());

					if (!YFCCommon.equals(oPromotion.getPromotion_Applied(),
							"Y")) {
						oPromotion.setDenial_Reason(oPricedManualRule
								.getStatus_Msg_Code());
					}
				}
			}
		}

		cat.endTimer("processPromotionsDenialReasons");
	}

	private void processOrderHeaderAdjustments(YFSContext ctx,
			YPMPricedOrder oPricedOrder, YFS_Order_Header oOrder,
			boolean bRefreshCharges) {
		cat.beginTimer("processOrderHeaderAdjustments");
		// First find the existing shipping charge and the manual charges
		YFS_Header_Charges oShippingCharge = null;
		// The starting list holds the existing shipping charge and every manual header adjustment;
		// any other existing header charge reaches the list only if this run's adjustments produce
		// it again.
		List listCharges = new ArrayList();
		for (Iterator i = oOrder.getCharges(ctx, false).iterator(); i.hasNext();) {
			YFS_Header_Charges oCurCharge = (YFS_Header_Charges) i.next();

			// Only the last shipping charge found is kept in oShippingCharge; the contains check
			// keeps it from being listed twice.
			if (oCurCharge.isShippingCharge()) {
				oShippingCharge = oCurCharge;
				if (!listCharges.contains(oCurCharge))
					listCharges.add(oCurCharge);
			} else if (oCurCharge.isManualAdjustment()) {
				listCharges.add(oCurCharge);
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Processing order header: " + oOrder.getOrder_Header_Key());

			cat.debug("\tNumber of order adjustments: "
					+ oPricedOrder.getAdjustmentList().size());
			cat.debug("\tNumber of shipping adjustments: "
					+ oPricedOrder.getPriced_Ship_Info()
							.getShippingAdjustmentList().size());

			cat.debug("\tExisting Shipping Charge Amount: "
					+ (oShippingCharge != null ? oShippingCharge
							.getChargeAmount() : 0d));
			cat.debug("\tCalculated Shipping Charge Amount: "
					+ (oPricedOrder.getPriced_Ship_Info() != null
							&& oPricedOrder.getPriced_Ship_Info()
									.getShipping_Charge() != null ? oPricedOrder
							.getPriced_Ship_Info().getShipping_Charge()
							.doubleValue()
							: 0d));
		}

		// One award map serves both the order and the shipping adjustment lists, so a rule
		// appearing in both adds to a single order award.
		Map<String, YFS_Promotion_Award> mapPricingToAward = initializeMapOfAwards(
				oOrder, null);

		cat.debug("Processing Order Adjustments");
		List listOrderAdjustments = processAdjustmentsForHeader(ctx, oOrder,
				mapPricingToAward, oPricedOrder.getAdjustmentList().iterator());
		listCharges.addAll(listOrderAdjustments);

		cat.debug("Processing Shipping Adjustments");
		List listShippingAdjustments = processAdjustmentsForHeader(ctx, oOrder,
				mapPricingToAward, oPricedOrder.getPriced_Ship_Info()
						.getShippingAdjustmentList().iterator());
		listCharges.addAll(listShippingAdjustments);

		// Handle the shipping charge...
		if (oPricedOrder.getPriced_Ship_Info().getShipping_Charge() != null
				&& !YFCDoubleUtils.equals(oPricedOrder.getPriced_Ship_Info()
						.getShipping_Charge().doubleValue(), 0d)) {
			// A non-zero calculated shipping charge updates the existing charge or creates one
			// named by the CHARGE_NAME_FOR_SHIPPING rule, storing its absolute value, so -7.5 and
			// 7.5 both give 7.5; zero or null takes the existing one out of the target list.
			if (oShippingCharge == null)
				// Didn't find shipping charge in existing charges.
				// So, we create one.
			{
				oShippingCharge = YFS_Header_Charges.newInstance(ctx);

				// The rule value is used as the primary key of a charge name record; a missing
				// record raises an exception instead of creating an unnamed charge.
				String sShippingChargeNameKey = YFSRuleManager
						.getInstance().getSystemRules(ctx,
								oOrder.getRuleMap(), " ",
								"CHARGE_NAME_FOR_SHIPPING");
				YFS_Charge_Name oChargeName = YFS_Charge_NameDBHome
						.getInstance().selectWithPK(ctx, sShippingChargeNameKey);

				if (oChargeName == null) {
					throw new YFCException(
							"CHARGE_NAME_FOR_SHIPPING rule not configured correctly.");
				}

				oShippingCharge.setCharge_Name(oChargeName.getCharge_Name());
				oShippingCharge.setRecord_Type("ORD");
				oShippingCharge.setCharge_Category(oChargeName
						.getCharge_Category());
				oShippingCharge.setOrderHeader(oOrder);
				oShippingCharge.setHeader_Key(oOrder.getOrder_Header_Key());
				oShippingCharge.setIs_Manual("N");
				listCharges.add(oShippingCharge);
			}

			// Shipping charge is on the order, so get the values in there
			oShippingCharge.setCharge(Math.abs(oPricedOrder.getPriced_Ship_Info()
					.getShipping_Charge().doubleValue()));
		} else {
			// Shipping charge no longer applicable on the order
			// so we remove it from the list of charges
			if (oShippingCharge != null) {
				listCharges.remove(oShippingCharge);
				oShippingCharge = null;
			}
		}

		// Merging runs after the shipping charge is settled, so that charge takes part in it too.
		mergeCharges(listCharges);

		YFSCharge.matchAndUpdateHeaderCharges(ctx, oOrder
				.getOrder_Header_Key(), "ORD", oOrder
				.getCharges(ctx, false), listCharges, bRefreshCharges);
		cat.endTimer("processOrderHeaderAdjustments");
	}

	private List<YFS_Header_Charges> processAdjustmentsForHeader(YFSContext ctx,
			YFS_Order_Header oOrder, Map mapPricingToAwards, Iterator i) {
		List listNewCharges = new ArrayList();

		// Manual adjustments are skipped because existing manual header charges are already
		// carried over from the order.
		while (i.hasNext()) {
			YPMAdjustment oAdjustment = (YPMAdjustment) i.next();

			/*
			 * If the adjustment has an adjustment order line ID, the adjustment
			 * belongs to an order line.
			 */
			if (oAdjustment.isManualAdjustment()
					|| oAdjustment.getAdjustmentOrderLineInfoList() != null
					&& oAdjustment.getAdjustmentOrderLineInfoList().size() > 0) {
				continue;
			}

			// Each remaining adjustment yields a new header charge read from the adjustment and an
			// order-level award for its pricing rule.
			YFS_Header_Charges oCharge = YFS_Header_Charges.newInstance(ctx);

			oCharge.readAdjustment(oAdjustment);
			listNewCharges.add(oCharge);

			YFS_Promotion_Award oAward = createAwardsForAdjustment(ctx,
					oOrder, null, oAdjustment, mapPricingToAwards);

			if (cat.isDebugEnabled()) {
				cat.debug("New charge created " + oCharge.getCharge_Category()
						+ "." + oCharge.getCharge_Name() + " for "
						+ oCharge.getChargeAmount() + " manually "
						+ oCharge.getIs_Manual());
				cat.debug("New award created " + oAward.getAward_Id() + "("
						+ oAward.getAward_Type() + ") for "
						+ oAward.getAward_Amount() + " using promotion "
						+ oAward.getPromotion_Id());
			}
		}

		return listNewCharges;
	}

	private void priceOrderLineOption(YFSContext ctx,
			YPMPricedOrder oPricingInformation,
			Map<String, List<YFS_Line_Charges>> mapLinesToCharges,
			YPMPricedOrderLine oPricedLine, YFS_Order_Line_Option oLineOption) {
		cat.beginTimer("priceOrderLineOption");
		if (cat.isDebugEnabled()) {
			cat.debug("Setting price for order line option: "
					+ oLineOption.getOrder_Line_Option_Key());
			cat.debug("\tUnitPrice = " + oPricedLine.getUnit_Price());
			cat.debug("\tNumber of line adjustments: "
					+ oPricedLine.getLineAdjustmentList().size());
			cat.debug("\tNumber of order adjustments: "
					+ oPricedLine.getOrderAdjustmentList().size());
			cat.debug("\tNumber of shipment adjustments: "
					+ oPricedLine.getShippingAdjustmentList().size());
		}

		// Option charges are filed under the option's order line key, the same key priceOrderLine
		// uses, so they join that line's list.
		List<YFS_Line_Charges> listAdjustments = mapLinesToCharges
				.get(oLineOption.getOrder_Line_Key());
		if (listAdjustments == null) {
			listAdjustments = new ArrayList<YFS_Line_Charges>();
			mapLinesToCharges.put(oLineOption.getOrder_Line_Key(),
					listAdjustments);
		}

		// The unit price is copied into both unit price and option price; a null unit price sets
		// both to 0 and PriceNotSet to Y.
		if (oPricedLine.getUnit_Price() != null) {
			oLineOption.setUnit_Price(oPricedLine.getUnit_Price());
			oLineOption.setOption_Price(oPricedLine.getUnit_Price());
			oLineOption.setAttribute("PriceNotSet", "N");

		} else {
			oLineOption.setUnit_Price(0.0d);
			oLineOption.setOption_Price(0.0d);
			oLineOption.setAttribute("PriceNotSet", "Y");
		}

		// Adjustments are processed against the option's order line, so charges and awards belong
		// to that line; the line's manual charges are added again here, and mergeCharges later
		// keeps one entry per repeated object.
		listAdjustments.addAll(processLineAdjustments(ctx, oPricedLine,
				oLineOption.getOrderLine()));

		cat.endTimer("priceOrderLineOption");

		
	}

	private void priceOrderLine(YFSContext ctx, YPMPricedOrder oPricedOrder,
			Map<String, List<YFS_Line_Charges>> mapLinesToCharges,
			YPMPricedOrderLine oPricedLine, YFS_Order_Line oLine) {
		cat.beginTimer("priceOrderLine");
		if (cat.isDebugEnabled()) {
			cat.debug("Setting price for order line: "
					+ oLine.getOrder_Line_Key() + " or "
					+ oLine.getLine_Seq_No());
			cat.debug("\tItemID|ProductClass|UOM. = "
					+ oPricedLine.getItem_Id() + "|"
					+ oLine.getProduct_Class() + "|" + oPricedLine.getUom()
					+ ".");
			cat.debug("\tUnitPrice|ListPrice|PricingDate. = "
					+ oPricedLine.getUnit_Price() + "|"
					+ oPricedLine.getList_Price() + "|"
					+ oPricedOrder.getPricing_Date() + ".");
			cat.debug("\tNumber of line adjustments: "
					+ oPricedLine.getLineAdjustmentList().size());
			cat.debug("\tNumber of order adjustments: "
					+ oPricedLine.getOrderAdjustmentList().size());
			cat.debug("\tNumber of shipment adjustments: "
					+ oPricedLine.getShippingAdjustmentList().size());
		}

		// Created on first use so that whichever of the line or its options comes first starts the
		// shared list.
		List listCharges = mapLinesToCharges.get(oLine.getOrder_Line_Key());
		if (listCharges == null) {
			listCharges = new ArrayList();
			mapLinesToCharges.put(oLine.getOrder_Line_Key(), listCharges);
		}

		if (oPricedLine.getList_Price() != null) {
			oLine.setList_Price(oPricedLine.getList_Price());
			oLine.setRetail_Price(oPricedLine.getList_Price());
		} else if (!oLine.hasAttributeChanged("", "ListPrice")
				&& !YFCCommon
						.equals(oLine.getIs_Price_Locked(), "Y")) {
			// if a list price does not exist, and it wasn't changed manually
			// by the user and it isn't a locked line then we reset
			// the price to zero.
			oLine.setList_Price(0.0d);
			oLine.setRetail_Price(0.0d);
		}

		// A null unit price is stored as 0 with PriceNotSet Y; in the next step a percent
		// adjustment of -15 becomes a discount percentage of 15, while 0 or a positive value
		// leaves the discount as it was.
		if (oPricedLine.getUnit_Price() != null) {
			oLine.setUnit_Price(oPricedLine.getUnit_Price());
			oLine.setAttribute("PriceNotSet", "N");
		} else {
			oLine.setUnit_Price(0.0d);
			oLine.setAttribute("PriceNotSet", "Y");
		}

		// if percent_adjustment is -ve then discount percentage has to be set
		if (oPricedLine.getPercent_Adjustment() != null
				&& YFCDoubleUtils.lessThan(oPricedLine.getPercent_Adjustment(),
						0.0d)) {
			// Since the value is set in percent already, set the value to a
			// positive number as that is what gets entered on the discount.
			oLine.setDiscount_Percentage(-oPricedLine.getPercent_Adjustment());
		}
		
		// Every line takes the priced order's pricing date rather than a date of its own.
		oLine.setPricing_Date(oPricedOrder.getPricing_Date());

		listCharges.addAll(processLineAdjustments(ctx, oPricedLine, oLine));

		cat.endTimer("priceOrderLine");
	}

	private List<YFS_Line_Charges> processLineAdjustments(YFSContext ctx,
			YPMPricedOrderLine oPricedLine, YFS_Order_Line oLine) {
		cat.beginTimer("processLineAdjustments");
		List listNewCharges = new ArrayList();

		// The line's manual charges are carried over as they are; only non-manual pricer
		// adjustments produce new charges.
		for (Iterator i = oLine.getCharges(ctx, false).iterator(); i.hasNext();) {
			YFS_Line_Charges oCharge = (YFS_Line_Charges) i.next();

			if (oCharge.isManualAdjustment())
				listNewCharges.add(oCharge);
		}

		// One award map covers the line, order and shipping adjustments of this line, so a rule
		// appearing in several lists adds to one line award.
		Map<String, YFS_Promotion_Award> mapPricingToAward = initializeMapOfAwards(
				oLine.getOrder(), oLine);

		cat.debug("Processing Line Adjustments for Line: "
				+ oLine.getPrimaryKey() + ":" + oLine.getLine_Seq_No());
		List listLineAdjustmentCharges = processAdjustmentsForLine(ctx, oLine,
				oPricedLine.getLineAdjustmentList().iterator(),
				mapPricingToAward);
		listNewCharges.addAll(listLineAdjustmentCharges);

		cat.debug("Processing Order Adjustments for Line: "
				+ oLine.getPrimaryKey() + ":" + oLine.getLine_Seq_No());
		List listOrderAdjustmentCharges = processAdjustmentsForLine(ctx, oLine,
				oPricedLine.getOrderAdjustmentList().iterator(),
				mapPricingToAward);
		listNewCharges.addAll(listOrderAdjustmentCharges);

		cat.debug("Processing Shipping Adjustments for Line: "
				+ oLine.getPrimaryKey() + ":" + oLine.getLine_Seq_No());
		List listShippingAdjustmentCharges = processAdjustmentsForLine(ctx,
				oLine, oPricedLine.getShippingAdjustmentList().iterator(),
				mapPricingToAward);
		listNewCharges.addAll(listShippingAdjustmentCharges);

		cat.endTimer("processLineAdjustments");
		return listNewCharges;
	}

	private List<YFS_Line_Charges> processAdjustmentsForLine(YFSContext ctx,
			YFS_Order_Line oLine, Iterator<YPMAdjustment> iterAdj,
			Map<String, YFS_Promotion_Award> mapPricingRuleToAward) {
		cat.debug("For Order Line: " + oLine.getOrder_Line_Key() + ":"
				+ oLine.getLine_Seq_No());
		List listNewCharges = new ArrayList();

		while (iterAdj.hasNext()) {
			YPMAdjustment oAdj = iterAdj.next();

			if (oAdj.isManualAdjustment())
				continue;

			// Every non-manual adjustment becomes a new line charge and an award on this line,
			// even when it comes from the order or shipping adjustment list.
			YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance(ctx);
			oCharge.readAdjustment(oAdj);
			listNewCharges.add(oCharge);

			YFS_Promotion_Award oAward = createAwardsForAdjustment(ctx, oLine
					.getOrder(), oLine, oAdj, mapPricingRuleToAward);

			if (cat.isDebugEnabled()) {
				cat.debug("New line charge created (" + oCharge.isNewRecord()
						+ ") " + oCharge.getCharge_Category() + "."
						+ oCharge.getCharge_Name() + " for "
						+ oCharge.getChargeAmount() + " as manually "
						+ oCharge.getIs_Manual());
				cat.debug("New line award created (" + oAward.isNewRecord()
						+ ") " + oAward.getAward_Id() + "("
						+ oAward.getAward_Type() + ") for "
						+ oAward.getAward_Amount() + " using Promotion "
						+ oAward.getPromotion_Id());
			}

		}

		return listNewCharges;
	}

	/**
	 * this API will return correct pricing address to be used
	 * 
	 * @param order
	 *            Order header details
	 * @param line
	 *            Order line details
	 * @return Pricing address
	 */
	@Override
	public YFS_Person_Info getPricingAddress(YFS_Order_Header order,
			YFS_Order_Line line) {
		// The address choice is made by OMPPricingUtil.getEnhancedPricingAddress and passed back
		// unchanged.
		return OMPPricingUtil.getEnhancedPricingAddress(order, line);
	}

	/**
	 * Return the pricing UOM
	 * 
	 * @param item
	 *            complete item object
	 * @param inventoryUOM
	 *            actual uom of order line
	 * @return uom for pricing
	 */
	@Override
	public String getPricingUOM(YFS_Item item, String inventoryUOM) {
		// Lines are priced in their own inventory UOM; the item is not consulted.
		return inventoryUOM;
	}

	/**
	 * Explode a bundle based on the pricing strategy and add all the relevant
	 * lines to the input pricing header.
	 * 
	 * @param ctx
	 *            YFSContext
	 * @param oPricingInput
	 *            OMPPricingHeaderProxy instance of the input for pricing
	 * @param oItem
	 *            YFS_Item instance of the bundle item
	 * @param dQty
	 *            quantity of the bundle item
	 */
	private void explodeBundleAndComponents(YFSContext ctx,
			OMPPricingHeaderProxy oPricingInput, YFS_Item oItem, double dQty) {
		// Strategy ALL adds the parent and its components, PARENT only the parent, COMP only the
		// components; any other value adds no lines.
		if (YFCCommon.equals(oItem.getBundle_Pricing_Strategy(),
				"ALL")
				|| YFCCommon.equals(oItem.getBundle_Pricing_Strategy(),
						"PARENT")) {
			// The parent's line is built from the item itself and carries the quantity handed down
			// to this call.
			OMPPricingLineProxy oPricingBundleInput = newPricingLineProxy(ctx,
					oItem);
			oPricingBundleInput.setQuantity(dQty);
			oPricingInput.addPricingLine(oPricingBundleInput);
		}

		if (YFCCommon.equals(oItem.getBundle_Pricing_Strategy(),
				"ALL")
				|| YFCCommon.equals(oItem.getBundle_Pricing_Strategy(),
						"COMP")) {

			for (Iterator i = oItem.getKit_ItemList().iterator(); i.hasNext();) {
				YFS_Kit_Item oKitItem = (YFS_Kit_Item) i.next();

				// Component details are fetched by the kit item's component item key, with empty
				// strings for the other lookup arguments.
				YFS_Item oComponent = YCMFactory
						.getInstance()
						.getItemFactory()
						.getItemDetails(ctx, "",
								oKitItem.getComponent_Item_Key(), "", "", "", "",
								"", "");

				// Nested bundles recurse with their own strategy and multiplied quantity; a
				// sub-bundle with kit quantity 2 under a parent priced at 1, holding a component
				// with kit quantity 3, gives that component quantity 6.
				if (YFCCommon.equals(oComponent.getKit_Code(), "BUNDLE")) {
					explodeBundleAndComponents(ctx, oPricingInput, oComponent,
							dQty * oKitItem.getKit_Quantity());
				} else {
					// Plain components get a line proxy from the pricing manager OMPFactory
					// returns for N, and the kit item's primary key as line id.
					OMPPricingLineProxy oPricingComponentInput = OMPFactory
							.getInstance().getPricingManager(ctx, "N")
							.newPricingLineProxy(ctx, oComponent);

					oPricingComponentInput.setLine_Id(oKitItem.getPrimaryKey());
					oPricingComponentInput.setQuantity(dQty
							* oKitItem.getKit_Quantity());

					oPricingInput.addPricingLine(oPricingComponentInput);
				}
			}
		}
	}

	/**
	 * Calculate the total bundle price for a list of priced lines for an
	 * exploded bundle.
	 * 
	 * @param oPriceResult
	 *            YPMPricedItem with <code>YPMPricedItemLine</code> objects
	 *            within the parent and other components.
	 * @return sum of the extended prices of all lines with a non-null unit
	 *         price, or null if no line has one
	 */
	private Double calculateBundleTotalFromPricingResults(
			YPMPricedItem oPriceResult) {
		cat.beginTimer("calculateBundleTotalFromPricingResults");
		Double dTotal = null;

		// we consider a null price to imply that the item is not orderable
		// and hence we leave that out of the total. A null is returned when
		// nothing has a valid price.
		for (Iterator i = oPriceResult.getPricedLineList().iterator(); i
				.hasNext();) {
			YPMPricedItemLine oPriceLineResult = (YPMPricedItemLine) i.next();

			// Lines with a null unit price are left out; extended prices 10 and 4.5 plus one
			// unpriced line total 14.5, and if no line has a price the result stays null.
			if (oPriceLineResult.getUnit_Price() != null) {
				if (dTotal == null)
					dTotal = oPriceLineResult.getExtended_Price();
				else
					dTotal = dTotal.doubleValue()
							+ oPriceLineResult.getExtended_Price().doubleValue();
			}
		}

		cat.endTimer("calculateBundleTotalFromPricingResults");

		return dTotal;
	}

	/**
	 * This API gives the price for a BUNDLE parent from the price for its
	 * components. Price is the total price of all components for a quantity of
	 * 1.
	 * 
	 * @param ctx
	 *            YFSContext
	 * @param sPricingOrg
	 *            Pricing Organization
	 * @param sPriceProgramKey
	 *            Price program key; not used by this implementation
	 * @param sCurrency
	 *            Currency to use for pricing
	 * @param tsPricingDate
	 *            Pricing Date
	 * @param oAddress
	 *            Address for location
	 * @param oItem
	 *            YFS_Item corresponding to the parent item in the bundle.
	 * 
	 * @return total price for all parts of the bundle.
	 */
	public Double determinePriceForBundleParent(YFSContext ctx,
			String sPricingOrg, String sPriceProgramKey, String sCurrency,
			YTimestamp tsPricingDate, YFS_Person_Info oAddress, YFS_Item oItem) {
		cat.beginTimer("determinePriceForBundleParent");
		OMPPricingHeaderProxy header = newPricingHeaderProxy(ctx);

		header.setOrganization_Code(sPricingOrg);
		header.setPricing_Date(tsPricingDate);
		header.setCurrency(sCurrency);
		header.setPricingAddress(oAddress);

		cat.beginTimer("explodeBundleAndComponents");
		// A quantity of 1 makes the total the price of one bundle; no enterprise code is set on
		// this header and sPriceProgramKey is never read.
		explodeBundleAndComponents(ctx, header, oItem, 1.0d);
		cat.endTimer("explodeBundleAndComponents");

		YPMPricedItem priced = YPMFactory.getInstance().getItemPricer().price(
				ctx, header);

		Double dTotal = calculateBundleTotalFromPricingResults(priced);
		cat.endTimer("determinePriceForBundleParent");

		return dTotal;
	}

	private void throwExceptionForPriceChange(YFS_Order_Header oOrder,
			YFS_Order_Line oLine, YFS_Order_Line_Option oOption,
			YFS_Promotion_Award oAward, String sAttr) {
		// Later non-null arguments override earlier ones: each adds its key attributes, and o ends
		// as the most specific object given (award, else option, else line, else order), whose old
		// and new values for sAttr fill OldValue and NewValue.
		YFCException ex = new YFCException("OMP90_0013");
		Object o = null;
		if (oOrder != null) {
			o = oOrder;
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Code());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
		}

		if (oLine != null) {
			o = oLine;
			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
		}

		if (oOption != null) {
			o = oOption;
			ex.setAttribute("OrderHeaderKey", oOption.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oOption.getOrder_Line_Key());
			ex.setAttribute("OrderLineOptionKey", oOption
					.getOrder_Line_Option_Key());
			ex.setAttribute("OptionItemID", oOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOption.getOption_UOM());
		}

		if (oAward != null) {
			o = oAward;
			ex.setAttribute("AwardKey", oAward.getPromotion_Award_Key());
			ex.setAttribute("AwardId", oAward.getAward_Id());
		}

		ex.setAttribute("Attribute", sAttr);
		ex.setAttribute("OldValue",
				((YFCEntity) o).getOldValue(sAttr) != null ? ((YFCEntity) o)
						.getOldValue(sAttr).toString() : "");
		ex
				.setAttribute("NewValue", ((YFCEntity) o)
						.getAttrForXMLName(sAttr) != null ? ((YFCEntity) o)
						.getAttrForXMLName(sAttr).toString() : "");
		// IsNewRecord describes that most specific object, not the order.
		ex.setAttribute("IsNewRecord", ((YFCEntity) o).isNewRecord() ? "Y"
				: "N");
		throw ex;
	}

    /**
     * This method is used to set the lowest price on the order lines.
     */
    @Override
    public void determineLowestPriceForOrderLineList(YFSContext ctx,
            List<YFS_Order_Line> listOrderLines, Integer dNoOfDays) {

        cat.beginTimer("determineLowestPriceForOrderLineList");
        // A void list does nothing beyond starting and ending the timer.
        if (!YFCCommon.isVoid(listOrderLines)) {

            boolean bPricingHeaderCreated = false;
            OMPPricingHeaderProxy inPricingHeader = null;
            YFS_Order_Header oOrder = null;
            for (int i = 0; i < listOrderLines.size(); i++) {
                YFS_Order_Line oOrderLine = listOrderLines
                        .get(i);
                // Price-locked lines are left out; the header is created from the first unlocked
                // line's order and its bill-to address, and every priced result is resolved
                // against that order.
                if (!YFCCommon.equals(oOrderLine.getIs_Price_Locked(), "Y")) {

                    if (!bPricingHeaderCreated) {
                        oOrder = oOrderLine.getOrder();
                        inPricingHeader = new OMPPricingHeaderImpl(oOrder);
                        ((OMPPricingHeaderImpl) inPricingHeader)
                                .setPricingLineList(new ArrayList<OMPPricingOrderLine>());
                        inPricingHeader.setPricingAddress(oOrder
                                .getPersonInfoBillTo());
                        // dNoOfDays is handed to the header as the number of days in the past for
                        // the lowest-price pricer.
                        inPricingHeader.setNumber_Of_Days_InPast(dNoOfDays);
                        bPricingHeaderCreated = true;
                    }

                    OMPPricingLineProxy inPricingItemLine = newPricingLineProxy(
                            ctx, oOrderLine.getItemDetails(false));
                    // The key is generated if the line has none yet, so each priced line can be
                    // mapped back to its order line by id.
                    inPricingItemLine.setLine_Id(oOrderLine
                            .getOrderLineKeyGenerateIfReq());
                    inPricingItemLine.setQuantity(oOrderLine.getOrdered_Qty());
                    inPricingHeader.addPricingLine(inPricingItemLine);
                }
            }

            // Still null when every line is price locked, and then no pricing call is made.
            if (!YFCCommon.isVoid(inPricingHeader)) {
                YPMLowestPricedItem outPricedHeader = YPMFactory
                        .getInstance()
                        .getItemLowestPricer()
                        .price(ctx, inPricingHeader);

                for (YPMPricedItemLine oPricedLine : outPricedHeader
                        .getPricedLineList()) {
                    YFS_Order_Line oLine = oOrder.getOrderLine(ctx, oPricedLine
                            .getLine_Id(), 0L, 0L);
                    // The award map is built for this line before its adjustments create or reuse
                    // awards.
                    Map<String, YFS_Promotion_Award> mapPricingToAward = initializeMapOfAwards(
                            oOrder, oLine);
                    processPricedLine(ctx, outPricedHeader.getPricing_Date(),
                            oPricedLine, oLine);
                    // Only line adjustments are applied here, and charges are reconciled only when
                    // at least one exists; the line's manual charges are not added to the target
                    // list.
                    if (!YFCCommon.isVoid(oPricedLine.getLineAdjustmentList())) {

                        List listCharges = processAdjustmentsForLine(ctx,
                                oLine, oPricedLine.getLineAdjustmentList()
                                        .iterator(), mapPricingToAward);
                        mergeCharges(listCharges);
                        YFSCharge.matchAndUpdateLineCharges(ctx, oLine
                                .getOrder_Header_Key(), oLine.getOrder_Line_Key(),
                                "ORD", oLine.getCharges(ctx, false), listCharges,
                                oLine, true);
                    }
                }
            }
        }
        cat.endTimer("determineLowestPriceForOrderLineList");
    }

    @Override
    public double determinePriceForItem(YFSContext ctx, String sEnterpriseCode, String sPriceProgramKey, String sCurrency, YFCDate dtToday, String sItemGroupCode, String sItemID,
      String sUOM, String sProductClass, double dQty, YFS_Person_Info oPricingAddress, String sSellerOrgCode) {
        cat.beginTimer("determinePriceForItem");
        OMPPricingHeaderProxy inPricingHeader = newPricingHeaderProxy(ctx);

        inPricingHeader.setOrganization_Code(sEnterpriseCode);
        inPricingHeader.setEnterprise_Code(sEnterpriseCode);
        
        // Unlike the method above, a non-void seller organization code is also set on the header;
        // otherwise the request and the 0 for a null price are the same.
        if (!YFCCommon.isVoid(sSellerOrgCode)) {
            inPricingHeader.setSeller_Organization_Code(sSellerOrgCode);
        }

        inPricingHeader.setPricing_Date(dtToday.getYTimestamp()); 
        inPricingHeader.setCurrency(sCurrency);
        inPricingHeader.setPricingAddress(oPricingAddress);

        OMPPricingLineProxy inPricingItemLine = newPricingLineProxy(ctx);

        inPricingItemLine.setLine_Id("1");
        inPricingItemLine.setItem_Group_Code(sItemGroupCode);
        inPricingItemLine.setItem_Id(sItemID);
        inPricingItemLine.setUom(sUOM);
        inPricingItemLine.setProduct_Class(sProductClass);
        inPricingItemLine.setQuantity(dQty);

        inPricingHeader.addPricingLine(inPricingItemLine);

        YPMPricedItem outPricedHeader = YPMFactory.getInstance().getItemPricer().price(ctx, inPricingHeader);

        YPMPricedItemLine outPricedLine = (YPMPricedItemLine)outPricedHeader.getPricedLineList().get(0);
        cat.endTimer("determinePriceForItem");
        return outPricedLine.getUnit_Price()!=null?outPricedLine.getUnit_Price().doubleValue():0.0D;
    }

    /**
     * Copies list, unit and discount values and the pricing date from a priced item line onto an
     * order line, and also sets Is_Price_Locked from the priced line, which priceOrderLine does
     * not do.
     */
    protected static void processPricedLine(YFSContext ctx, YTimestamp oPricingDate, OMPCommonPricedItemLine oPricedLine, YFS_Order_Line oLine)
    {
        // Without a list price, a manually changed or locked list price is kept; otherwise list
        // and retail prices are reset to 0.
        if(oPricedLine.getList_Price() != null)
        {
            oLine.setList_Price(oPricedLine.getList_Price());
            oLine.setRetail_Price(oPricedLine.getList_Price());
        } else
        if(!oLine.hasAttributeChanged("", "ListPrice") && !YFCCommon.equals(oLine.getIs_Price_Locked(), "Y"))
        {
            oLine.setList_Price(new Double(0.0D));
            oLine.setRetail_Price(new Double(0.0D));
        }
        oLine.setIs_Price_Locked(oPricedLine.isPriceLocked() ? "Y" : "N");
        if(oPricedLine.getUnit_Price() != null)
        {
            oLine.setUnit_Price(oPricedLine.getUnit_Price());
            oLine.setAttribute("PriceNotSet", "N");
        } else
        {
            oLine.setUnit_Price(new Double(0.0D));
            oLine.setAttribute("PriceNotSet", "Y");
        }
        // A negative percent adjustment becomes a positive discount, so -10 gives a discount
        // percentage of 10.
        if(oPricedLine.getPercent_Adjustment() != null && YFCDoubleUtils.lessThan(oPricedLine.getPercent_Adjustment().doubleValue(), 0.0D))
            oLine.setDiscount_Percentage(new Double(-oPricedLine.getPercent_Adjustment().doubleValue()));
        // A null pricing date falls back to OMPPricingUtil.getPricingDate for this line's order.
        if(oPricingDate == null)
            oPricingDate = OMPPricingUtil.getPricingDate(ctx, (YFS_Order_Header)oLine.getOrder(), oLine);
        // The REPRICE_ALL_LINES_LEAD_HRS rule value is parsed with Double.valueOf; its value only
        // changes which date the debug message shows, as both branches set the same pricing date.
        if(YFCDoubleUtils.equals(Double.valueOf(oLine.getOrder().getOrderRule(ctx, "REPRICE_ALL_LINES_LEAD_HRS")).doubleValue(), 0.0D))
        {
            if(cat.isDebugEnabled())
                cat.debug("PricingDate is set to " + oPricingDate + " for line " + oLine);
            oLine.setPricing_Date(oPricingDate);
        } else
        {
            if(cat.isDebugEnabled())
                cat.debug("PricingDate is set to " + ctx.getDBDate() + " for line " + oLine);
            oLine.setPricing_Date(oPricingDate);
        }
    }
}
