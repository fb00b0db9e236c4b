/*
 * Turns pricing-engine results into order data. It builds pricing input from orders, order lines,
 * items and bundles, calls the item, lowest-price or order pricer from YPMFactory, and writes the
 * returned prices, charges, awards, promotions, taxes and violations back onto the order entities.
 * The main path is determinePriceForOrder: it resets awards, then prices the regular lines and
 * then any recommended lines, each in its own pass through processOrderForPricing. That pass fans
 * out to priceAllLines for line results and processOrderHeaderAdjustments for header results, and
 * both send their charges through mergeCharges before YFSCharge reconciles them with the stored
 * charges. Creating, splitting or cancelling lines sets the order's line-adjustment flag;
 * priceAllLines runs that processing once, and determinePriceForOrder returns at once while the
 * flag is non-null.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderCancellations;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.omp.customdb.YFS_PromotionImpl;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Common_Code;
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
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMLowestPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedAddnlLinePrice;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedOrder;
import com.pelmevel.shared.ypm.priced.YPMPricedOrderLine;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrderLine;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pricing manager built on the enhanced pricing engine. Every public and private step below keeps
 * its own begin/end timer pair on the shared logger, so a timer name that is begun without being
 * ended skews only that step's timing.
 */
public class OMPEnhancedPricingManagerImpl extends OMPPricingManagerBase {

	/**
	 * Shared static logger, used both for debug output and for the named timers around each
	 * pricing step.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPEnhancedPricingManagerImpl.class);

	/**
	 * Prices one item by wrapping it in a single pricing line with id "1" under a fresh header
	 * proxy, so the first line of the item pricer's result is the line for that item. A result
	 * without a unit price comes back as 0.0 rather than null.
	 */
	@Override
	public double determinePriceForItem(YFSContext ctx, String sEnterpriseCode, String sPriceProgramKey, String sCurrency,
			YFCDate dtToday, String sItemGroupCode, String sItemID, String sUOM, String sProductClass, double dQty,
			YFS_Person_Info oPricingAddress, String sSellerOrgCode) {
		cat.beginTimer("determinePriceForItem");

		// The enterprise code is used as both organization and enterprise code; the seller
		// organization is set only when one is supplied, otherwise the proxy's own default
		// remains.
		OMPPricingHeaderProxy inPricingHeader = (OMPPricingHeaderProxy) newPricingHeaderProxy(ctx);
		inPricingHeader.setOrganization_Code(sEnterpriseCode);
		inPricingHeader.setEnterprise_Code(sEnterpriseCode);
		if (!YFCCommon.isVoid(sSellerOrgCode))
			inPricingHeader.setSeller_Organization_Code(sSellerOrgCode);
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

		YPMPricedItem outPricedHeader = (YPMPricedItem) YPMFactory.getInstance().getItemPricer()
				.price(ctx, inPricingHeader);
		// Only the first priced line is read; with exactly one input line it is the result for
		// inPricingItemLine.
		YPMPricedItemLine outPricedLine = (YPMPricedItemLine) outPricedHeader.getPricedLineList().get(0);
		cat.endTimer("determinePriceForItem");

		return outPricedLine.getUnit_Price() == null ? 0.0D : (double) outPricedLine.getUnit_Price().doubleValue();
	}

	/**
	 * Reprices the unlocked lines of a list through the lowest-price pricer, passing dNoOfDays as
	 * the header's number of days in the past. It writes the list and unit price and only the
	 * line-level adjustments of each result; order and shipping adjustments in the result are not
	 * read here.
	 */
	@Override
	public void determineLowestPriceForOrderLineList(YFSContext ctx, List<YFS_Order_Line> listOrderLines,
			Integer dNoOfDays) {
		cat.beginTimer("determineLowestPriceForOrderLineList");
		if (!YFCCommon.isVoid(listOrderLines)) {
			boolean bPricingHeaderCreated = false;
			OMPPricingHeaderProxy inPricingHeader = null;
			YFS_Order_Header oOrder = null;
			
			for (int i = 0; i < listOrderLines.size(); i++) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) listOrderLines.get(i);
				// Price-locked lines never reach the pricing input, so their prices, awards and
				// charges stay as they are.
				if (YFCCommon.equals(oOrderLine.getIs_Price_Locked(), "Y"))
					continue;
				// The header is built from the order of the first unlocked line and reused for all
				// later lines, and results are looked up on that same order. When every line is
				// locked the header stays null and the pricer is never called.
				if (!bPricingHeaderCreated) {
					oOrder = oOrderLine.getOrder();
					inPricingHeader = new OMPPricingHeaderImpl(oOrder);
					((OMPPricingHeaderImpl) inPricingHeader).setPricingLineList(new ArrayList<OMPPricingOrderLine>());
					inPricingHeader.setPricingAddress(oOrder.getPersonInfoBillTo());
					inPricingHeader.setNumber_Of_Days_InPast(dNoOfDays);
					bPricingHeaderCreated = true;
				}
				// The line id is the order line key, generated if the line has none yet, so each
				// result can be mapped back through getOrderLine below.
				OMPPricingLineProxy inPricingItemLine = newPricingLineProxy(ctx, oOrderLine.getItemDetails(false));

				inPricingItemLine.setLine_Id(oOrderLine.getOrderLineKeyGenerateIfReq());
				inPricingItemLine.setQuantity(oOrderLine.getOrdered_Qty());
				inPricingHeader.addPricingLine(inPricingItemLine);
			}

			if (!YFCCommon.isVoid(inPricingHeader)) {
				// 调用最低价格计算类
				YPMLowestPricedItem outPricedHeader = YPMFactory.getInstance().getItemLowestPricer().price(ctx,
						inPricingHeader);
				for (YPMPricedItemLine oPricedLine : outPricedHeader.getPricedLineList()) {
					YFS_Order_Line oLine = (YFS_Order_Line) oOrder.getOrderLine(ctx,
							(String) oPricedLine.getLine_Id(), 0L, 0L);
					// The award map holds only this line's awards, keyed by award id, so an
					// adjustment for a rule that is already awarded updates that award instead of
					// creating a second one.
					Map<String, YFS_Promotion_Award> mapPricingToAward = initializeMapOfAwards(oOrder, oLine);
					// set price of actual item
					processPricedLine(ctx, outPricedHeader.getPricing_Date(), oPricedLine, oLine);
					// set the applied line adjustments (awards, charges)
					if (!YFCCommon.isVoid(oPricedLine.getLineAdjustmentList())) {
						// Only line adjustments become charges here; they are merged by record
						// type, category and name before matchAndUpdateLineCharges reconciles them
						// with the line's stored charges.
						List listCharges = processAdjustmentsForLine(ctx, oLine, oPricedLine.getLineAdjustmentList()
								.iterator(), mapPricingToAward);
						// update charges
						mergeCharges(listCharges);
						YFSCharge.matchAndUpdateLineCharges(ctx, oLine.getOrder_Header_Key(), oLine.getOrder_Line_Key(),
								"ORD", oLine.getCharges(ctx, false), listCharges, oLine, true);
					}
				}
			}
		}
		cat.endTimer("determineLowestPriceForOrderLineList");
	}

	/**
	 * Prices a caller-built header with the item pricer and returns the priced lines keyed by line
	 * id. Two input lines with the same id leave only the later priced line in the map, so callers
	 * need distinct ids.
	 */
	@Override
	public Map<String, Object> determinePriceForItemList(YFSContext ctx, OMPPricingHeaderProxy pricingHeader) {
		cat.beginTimer("determinePriceForItemList");
		Map mapResults = new HashMap();

		// Debug-only dump of the pricing input; nothing here affects the result.
		if (cat.isDebugEnabled()) {
			cat.debug("Data for pricing");
			cat.debug("\tCurrency=" + pricingHeader.getCurrency());
			cat.debug("\tEnterpriseCode=" + pricingHeader.getEnterprise_Code());
			cat.debug("\tCustomerID=" + pricingHeader.getCustomer_Id());
			cat.debug("\tOrderReference=" + pricingHeader.getOrder_Reference());
			cat.debug("\tOrganizationCode=" + pricingHeader.getOrganization_Code());
			cat.debug("\tSellerOrganizationCode=" + pricingHeader.getSeller_Organization_Code());
			cat.debug("\tPricingDate=" + pricingHeader.getPricing_Date());
			cat.debug("\tCustomerContactID=" + pricingHeader.getCustomer_Contact_Id());
			cat.debug("\tBuyerUserId=" + pricingHeader.getBuyer_User_Id());

			YFS_Person_Info oPricingAddress = pricingHeader.getSelection_Criteria().getPersonInfo();
			if (oPricingAddress == null)
				cat.debug("\tPricingAddress=null");
			else
				cat.debug("\tPricingAddress=" + oPricingAddress.getAddress_Line1() + oPricingAddress.getCity()
						+ oPricingAddress.getState() + oPricingAddress.getZip_Code() + oPricingAddress.getCountry());
			cat.debug("\tSelectionAttributes=" + pricingHeader.getSelection_Criteria().getSelectionAttributes());
		}

		// The returned map is raw, so callers cast each value back to YPMPricedItemLine.
		YPMPricedItem oResultHdr = (YPMPricedItem) YPMFactory.getInstance().getItemPricer().price(ctx, pricingHeader);
		Iterator i = oResultHdr.getPricedLineList().iterator();
		while (i.hasNext()) {
			YPMPricedItemLine oLine = (YPMPricedItemLine) i.next();
			mapResults.put(oLine.getLine_Id(), oLine);
		}
		cat.endTimer("determinePriceForItemList");
		return mapResults;
	}

	/**
	 * Runs full order pricing. It returns early while line-adjustment processing is pending,
	 * resets awards, removes recommended lines from the header, prices the regular lines, prices
	 * the recommended lines in a second pass, and finally checks quotes for price changes and
	 * applies award actions. The finally block ends the timer on every exit, including the early
	 * return.
	 */
	@Override
	public void determinePriceForOrder(YFSContext ctx, YFS_Order_Header oOrder) {
		try {
			cat.beginTimer("determinePriceForOrder");

			// Skip while line adjustment processing is pending on the order
			if (oOrder.getIsOrderProcessingRequiredForLineAdjustment() != null)
				return;

			// The DeterminePriceForValidationsOnly attribute selects a read-only mode: awards are
			// not reset, recommended lines are priced together with the rest, and results only set
			// the PriceNotSet flags.
			boolean bValidationOnly = YFCCommon.equals(oOrder.getAttribute("DeterminePriceForValidationsOnly"), "Y");

			// Becomes true only when no regular line is left to price; it is passed to the second
			// pass so that promotion denial reasons are still recorded when recommended lines are
			// the only ones priced.
			boolean bOnlyRecommendedLines = false;
			OMPPricingHeaderImpl pricingHeader = new OMPPricingHeaderImpl(oOrder);

			if (!bValidationOnly)
				initializeOrderForPricingResults(oOrder);
			// removeAndAlterRecommendedLines leaves only the regular lines on pricingHeader and
			// returns the recommended ones for the second pass.
			List listRecommendedLines = bValidationOnly ? new ArrayList() : removeAndAlterRecommendedLines(ctx,
					oOrder, pricingHeader);

			cat.debug("Pricing order without recommended lines");
			// The first pass passes true for refreshing header charges, which also makes it the
			// only pass that processes manager overrides.
			processOrderForPricing(ctx, oOrder, bValidationOnly, pricingHeader, true, bOnlyRecommendedLines);

			if (pricingHeader.getPricingLineList().size() == 0)
				bOnlyRecommendedLines = true;

			// The second pass runs only when recommended lines exist. It reuses the same header
			// with its line list swapped and catalog-only rules switched on, and it does not
			// refresh header charges.
			if (replaceRecommendedLines(pricingHeader, listRecommendedLines)) {
				cat.debug("Pricing order with recommended lines only");
				processOrderForPricing(ctx, oOrder, bValidationOnly, pricingHeader, false, bOnlyRecommendedLines);
			}

			if (!bValidationOnly) {
				// For quotes that need recommended-line special processing, any unit price, option
				// price or award change made by this pricing throws an exception; the check runs
				// before cleanupAwardsForEntireOrder.
				if (oOrder.isQuote() && YFSManageOrderUtils.requiresRecommendedLineSpecialProcessing(oOrder))
					checkOrderForPriceChanges(oOrder);
				cleanupAwardsForEntireOrder(oOrder);
			}
		} finally {
			cat.endTimer("determinePriceForOrder");
		}
	}

	/**
	 * Lets the header and then each order line act on the actions left on their awards by this
	 * pricing, such as the REMOVE set in initializeOrderForPricingResults on awards that no
	 * adjustment reclaimed.
	 */
	private void cleanupAwardsForEntireOrder(YFS_Order_Header oOrder) {
		cat.beginTimer("cleanupAwardsForEntireOrder");
		oOrder.handleAwardActions();
		Iterator i = oOrder.getOrderLineList().iterator();
		while (i.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			oLine.handleAwardActions();
		}
		cat.endTimer("cleanupAwardsForEntireOrder");
	}

	/**
	 * Walks the header awards, then for each line its unit price, every option price and the line
	 * awards. The first change found is thrown through throwExceptionForPriceChange; the method
	 * returns normally only when nothing changed.
	 */
	private void checkOrderForPriceChanges(YFS_Order_Header oOrder) {
		cat.beginTimer("checkOrderForPriceChanges");
		Iterator iterAwards = oOrder.getAwardList().iterator();
		while (iterAwards.hasNext())
			// Check awards
			checkAwardForPriceChange(oOrder, null, (YFS_Promotion_Award) iterAwards.next());

		Iterator iterLines = oOrder.getOrderLineList().iterator();
		while (iterLines.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) iterLines.next();
			cat.debug("Checking order line " + oLine.getOrder_Line_Key());
			if (oLine.hasAttributeChanged("", "UnitPrice"))
				throwExceptionForPriceChange(oOrder, oLine, null, null, "UnitPrice");
			Iterator iterOptions = oLine.getOrderLineOptionList().iterator();
			while (iterOptions.hasNext()) {
				YFS_Order_Line_Option oOption = (YFS_Order_Line_Option) iterOptions.next();
				if (oOption.hasAttributeChanged("", "OptionPrice"))
					throwExceptionForPriceChange(oOrder, oLine, oOption, null, "OptionPrice");
			}
			// Check order line awards
			Iterator iterLineAwards = oLine.getAwardList().iterator();
			while (iterLineAwards.hasNext())
				checkAwardForPriceChange(oOrder, oLine, (YFS_Promotion_Award) iterLineAwards.next());
		}
		cat.endTimer("checkOrderForPriceChanges");
	}

	/**
	 * A new award, or one marked REMOVE, counts as a change with no attribute name. Otherwise only
	 * an AwardAmount that differs from its recorded old value counts; an award with no old amount
	 * is treated as unchanged.
	 */
	private void checkAwardForPriceChange(YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Promotion_Award oAward) {
		// New award or removal
		if (oAward.isNewRecord() || YFCCommon.equals(oAward.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
			throwExceptionForPriceChange(oOrder, oLine, null, oAward, null);
		// Award amount changed
		else if (oAward.getOldValue("AwardAmount") != null
				&& !YFCDoubleUtils.equals(((Double) oAward.getOldValue("AwardAmount")).doubleValue(), oAward
						.getAward_Amount()))
			throwExceptionForPriceChange(oOrder, oLine, null, oAward, "AwardAmount");
	}

	/**
	 * Swaps the header's lines for the recommended ones and enables catalog-only rules. With an
	 * empty list the header is left alone and false tells the caller to skip the second pass.
	 */
	private boolean replaceRecommendedLines(OMPPricingHeaderImpl oPricingHeader, List listRecommendedLines) {
		if (listRecommendedLines.isEmpty())
			return false;

		else {
			oPricingHeader.setPricingLineList(listRecommendedLines);
			oPricingHeader.setRunCatalogOnlyRules(true);
			return true;
		}

	}

	/**
	 * Splits the header's lines into regular and recommended ones. Example: regular line A,
	 * recommended line B, and recommended bundle parent C with component D leave the header with
	 * [A] and return [B, C, D]. C goes through the validator's bundle price-info call first and D
	 * is reached through getAllBundleComponents.
	 */
	private List removeAndAlterRecommendedLines(YFSContext ctx, YFS_Order_Header oOrder,
			OMPPricingHeaderImpl oPricingHeader) {
		List listRecommended = new ArrayList();
		List listActual = new ArrayList();
		Set setBundleParentLines = new HashSet();
		Iterator i = oPricingHeader.getPricingLineList().iterator();
		while (i.hasNext()) {
			OMPPricingOrderLine oPricingLine = (OMPPricingOrderLine) i.next();
			// A pricing line that matches no order line is treated as a regular line.
			YFS_Order_Line oLine = oOrder.getOrderLine(ctx, oPricingLine.getLine_Id(), 0L, 0L);
			// Recommended bundle components are not queued on their own, because they are added
			// later under their top-level parent; a line that is both parent and component counts
			// as a component.
			if (oLine != null && oLine.isRecommendedLine()) {
				// If a bundle parent, treat it as a special case (kit) it has
				// to follow through to a validation check.
				if (oLine.isBundleParent() && !oLine.isBundleComponent())
					setBundleParentLines.add(oLine.getPrimaryKey());
				// Regular recommended lines - process to its own header.
				else if (!oLine.isBundleComponent()) {
					// A regular recommended line is forced to carry a real price rather than an
					// information-only one.
					oPricingLine.setIsLinePriceForInformationOnly(false);
					listRecommended.add(oPricingLine);
				}
			}
			else
				listActual.add(oPricingLine);
		}
		// Special case to handle bundle pricing
		if (!setBundleParentLines.isEmpty()) {
			Iterator iterBundleParents = setBundleParentLines.iterator();
			while (iterBundleParents.hasNext()) {
				String sParentId = (String) iterBundleParents.next();
				OMPPricingOrderLine oPricingLine = oPricingHeader.getPricingOrderLine(sParentId);
				// The set of primary keys keeps each parent once. Each parent's pricing line is
				// passed to setPriceInfoOnlyForBundlePricingLine before it and all of its nested
				// components are queued.
				YFSOrderLineValidator.setPriceInfoOnlyForBundlePricingLine(oPricingLine);
				listRecommended.addAll(getAllBundleComponents(oPricingLine));
			}
		}
		// From here on the header holds only non-recommended lines; recommended lines return to it
		// only through replaceRecommendedLines.
		oPricingHeader.setPricingLineList(listActual);
		return listRecommended;
	}

	/**
	 * Returns the line followed by its components, depth first: a parent P whose component K has
	 * its own component M yields [P, K, M].
	 */
	private List getAllBundleComponents(OMPPricingOrderLine pricingLine) {
		List allComp = new ArrayList();
		allComp.add(pricingLine);
		Iterator i = pricingLine.getBundleComponentList().iterator();
		while (i.hasNext())
			allComp.addAll(getAllBundleComponents((OMPPricingOrderLine) i.next()));
		return allComp;
	}

	/**
	 * Runs one pricing pass. bRefreshHeaderCharges marks the first pass, which alone handles
	 * manager overrides and refreshes header charges. bUpdateValidationFailureReasonCode lets a
	 * recommended-only pass still record denial reasons. In validation mode only the PriceNotSet
	 * flags are written.
	 */
	private void processOrderForPricing(YFSContext ctx, YFS_Order_Header oOrder, boolean bValidationOnly,
			OMPPricingHeaderImpl oPricingHeader, boolean bRefreshHeaderCharges, boolean bUpdateValidationFailureReasonCode) {
		cat.beginTimer("processOrderForPricing");

		try {
			// With no lines nothing is sent to the pricer. On the first pass header charges are
			// reconciled against the manual header charges alone, which are the only ones passed
			// as the wanted list.
			if (oPricingHeader.getPricingLineList().size() == 0) {
				cat.debug("No lines to price.");
				if (bRefreshHeaderCharges) {
					ArrayList<YFS_Header_Charges> lstManualHeaderCharge = new ArrayList();
					Iterator<YFS_Header_Charges> i = oOrder.getCharges(ctx, false).iterator();
					while (i.hasNext()) {
						YFS_Header_Charges oHC = i.next();
						if (oHC.isManualAdjustment())
							lstManualHeaderCharge.add(oHC);
					}
					YFSCharge.matchAndUpdateHeaderCharges(ctx, oOrder.getOrder_Header_Key(), "ORD", oOrder
							.getCharges(ctx, false), lstManualHeaderCharge, true);
				}
				return;
			}

			// reset the applied flag on all references of non-external coupons
			// before pricing
			for (YFS_Promotion_Reference ref : oOrder.getAllPromotionReferenceList()) {
				// Before pricing, the applied flag of every reference whose promotion is not an
				// external coupon is reset to N; references of external coupons keep their flag.
				if (!YFCObject.isVoid(ref.getPromotion()) && !ref.getPromotion().getIs_External_Coupon())
					ref.setReference_Applied("N");
			}

			// Any header promotion without a promotion id makes assignPromotionReferences run
			// after pricing; that method moves its references to coupon promotions and then
			// deletes it.
			boolean promotionRefsToAssign = false;
			for (YFS_Promotion promotion : oOrder.getPromotionList()) {
				if (YFCCommon.isVoid(promotion.getPromotion_Id())) {
					promotionRefsToAssign = true;
					break;
				}
			}
			if (cat.isDebugEnabled()) {
				// The whole input dump goes into one string so it is logged as a single entry.
				StringBuilder debugString = new StringBuilder();
				debugString.append("Input to Pricing (PricingInput):\n");
				debugString.append("PricingInput:\tCurrency=").append(oPricingHeader.getCurrency()).append(".\n");
				debugString.append("PricingInput:\tEnterpriseCode=").append(oPricingHeader.getEnterprise_Code()).append(
						".\n");
				debugString.append("PricingInput:\tCustomerID=").append(oPricingHeader.getCustomer_Id()).append(".\n");
				debugString.append("PricingInput:\tCustomerContactID=").append(oPricingHeader.getCustomer_Contact_Id())
						.append(".\n");
				debugString.append("PricingInput:\tBuyerUserID=").append(oPricingHeader.getBuyer_User_Id()).append(
						".\n");
				debugString.append("PricingInput:\tOrderReference=").append(oPricingHeader.getOrder_Reference()).append(
						".\n");
				debugString.append("PricingInput:\tOrganizationCode=").append(oPricingHeader.getOrganization_Code())
						.append(".\n");
				debugString.append("PricingInput:\tSellerOrganizationCode=").append(
						oPricingHeader.getSeller_Organization_Code()).append(".\n");
				debugString.append("PricingInput:\tPricingDate=").append(oPricingHeader.getPricing_Date()).append(
						".\n");
				debugString.append("PricingInput:\trepriceAllLines=").append(oPricingHeader.repriceAllLines()).append(
						".\n");

				YFS_Person_Info oPricingAddress = oPricingHeader.getSelection_Criteria().getPersonInfo();
				if (oPricingAddress == null)
					debugString.append("PricingInput:\tPricingAddress=null.\n");
				else
					debugString.append("PricingInput:\tPricingAddress=").append(oPricingAddress.getAddress_Line1())
							.append(oPricingAddress.getCity()).append(oPricingAddress.getState()).append(
									oPricingAddress.getZip_Code()).append(oPricingAddress.getCountry()).append(".\n");

				debugString.append("PricingInput:\tSelectionAttributes=").append(
						oPricingHeader.getSelection_Criteria().getSelectionAttributes()).append(".\n");
				debugString.append("PricingInput:\tCarrierServiceCode=").append(
						oPricingHeader.getPricing_Ship_Info().getCarrier_Service_Code()).append(".\n");
				debugString.append("PricingInput:\tShippingCharge=").append(
						oPricingHeader.getPricing_Ship_Info().getShipping_Charge()).append(".\n");

				debugString.append("PricingInput:\tNumber of Manual Adjustments=").append(
						oPricingHeader.getManualAdjustmentList().size()).append('\n');
				debugString.append("PricingInput:\tNumber of Manual Pricing Rules=").append(
						oPricingHeader.getManualRuleAdjustmentList().size()).append('\n');
				debugString.append("PricingInput:\tNumber of Coupons=")
						.append(oPricingHeader.getCouponLineList().size()).append('\n');
				Iterator i = oPricingHeader.getPricingLineList().iterator();
				while (i.hasNext()) {
					YPMPricingOrderLine priceLine = (YPMPricingOrderLine) i.next();
					debugString.append("PricingInput:\tLineID|ItemID|Uom=").append(priceLine.getLine_Id()).append('|')
							.append(priceLine.getItem_Id()).append('|').append(priceLine.getUom()).append(".\n");
					debugString.append("PricingInput:\t\tDeliveryMethod=").append(priceLine.getDelivery_Method()).append(
							".\n");
					debugString.append("PricingInput:\t\tQuantity=").append(priceLine.getQuantity()).append('\n');
					debugString.append("PricingInput:\t\tListPrice=").append(priceLine.getList_Price()).append('\n');
					debugString.append("PricingInput:\t\tUnitPrice=").append(priceLine.getUnit_Price()).append('\n');
					debugString.append("PricingInput:\t\trepriceLine=").append(priceLine.repriceLine()).append('\n');
					debugString.append("PricingInput:\t\tIsEligibleForShippingDiscount=").append(
							priceLine.isEligibleForShippingDiscount()).append('\n');
					debugString.append("PricingInput:\t\tIsLinePriceForInformationOnly=").append(
							priceLine.isLinePriceForInformationOnly()).append('\n');
					debugString.append("PricingInput:\t\tIsPriceLocked=").append(priceLine.isPriceLocked()).append('\n');
					debugString.append("PricingInput:\t\tNumber of Manual Adjustments=").append(
							priceLine.getManualAdjustmentList().size()).append('\n');
					debugString.append("PricingInput:\t\tNumber of Manual Pricing Rules=").append(
							priceLine.getManualRuleAdjustmentList().size()).append('\n');
				}
				cat.debug(debugString);
			}
			cat.beginTimer("OrderPricer.price");
			// The cast matches the result type of the order pricer used for header-based order
			// pricing.
			YPMPricedOrder oPricingInformation = (YPMPricedOrder) YPMFactory.getInstance().getOrderPricer().price(ctx,
					oPricingHeader);
			cat.endTimer("OrderPricer.price");

			// Validation mode stops after the PriceNotSet flags; no prices, charges, awards or
			// events are written.
			if (bValidationOnly) {

				cat.debug("Only for validation purposes");
				setValidationAttributesOnLines(ctx, oOrder, oPricingInformation);

				return;

			} else {
				// Manager overrides are only processed on the pass that
				// refreshes header charges
				if (oPricingHeader.isManagerOverridesEnabled() && bRefreshHeaderCharges)
					processViolationsForPricing(ctx, oPricingInformation, oPricingHeader);
				// References are reassigned before any line is priced, so coupon awards created
				// while pricing lines can already find the promotion references in
				// setPromotionReferences.
				if (promotionRefsToAssign)
					assignPromotionReferences(ctx, oPricingInformation, oOrder);
				// Lines are priced before header adjustments. Line awards use line-scoped award
				// maps and header awards use a map of header awards only, so the same rule can
				// hold one award at each level.
				priceAllLines(ctx, oOrder, oPricingHeader, oPricingInformation);
				processOrderHeaderAdjustments(ctx, oPricingInformation, oOrder, bRefreshHeaderCharges);
				// Only process reason codes in reprice and no-recommended lines
				// pass
				if (bRefreshHeaderCharges || bUpdateValidationFailureReasonCode)
					processPromotionsDenialReasons(ctx, oPricingInformation, oOrder);
				// Runs on every non-validation pass, so the PROMOTION_CHANGED event can be raised
				// twice when recommended lines get a second pass.
				processPromotionChanges(ctx, oOrder, oPricingHeader);
			}
		} finally {
			cat.endTimer("processOrderForPricing");
		}
	}

	/**
	 * Marks each returned line or option PriceNotSet Y when the pricer gave no unit price and N
	 * otherwise; a result that matches neither is only logged.
	 */
	private void setValidationAttributesOnLines(YFSContext ctx, YFS_Order_Header oOrder,
			YPMPricedOrder oPricingInformation) {
		Iterator i = oPricingInformation.getPricedLineList().iterator();
		while (i.hasNext()) {
			YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) i.next();
			YFS_Order_Line oLine = (YFS_Order_Line) oOrder.getOrderLine(ctx, oPricedLine.getLine_Id(), 0L, 0L);
			if (oLine != null) {
				if (oPricedLine.getUnit_Price() == null)
					oLine.setAttribute("PriceNotSet", "Y");
				else
					
					oLine.setAttribute("PriceNotSet", "N");
				continue;
			}

			
			YFS_Order_Line_Option oLineOption = null;
			// Ids that are not order lines are tried as order line option keys before the result
			// is given up.
			oLineOption = (YFS_Order_Line_Option) oOrder.getOrderLineOption(ctx, oPricedLine.getLine_Id());
			if (oLineOption != null) {
				if (oPricedLine.getUnit_Price() == null)
					oLineOption.setAttribute("PriceNotSet", "Y");
				else
					
					oLineOption.setAttribute("PriceNotSet", "N");
			} else
				cat.debug("Line price returned for an invalid line. LineId=" + oPricedLine.getLine_Id());
		}
	}

	/**
	 * This method will process manager overrides. It will check for existing
	 * violations, see if they are still occurring. If they are not, it will
	 * expire them. Violations will be reported to the approval manager
	 * 
	 * @param ctx
	 * @param oPricingInformation
	 * @param oPricingOrder
	 */
	public void processViolationsForPricing(YFSContext ctx, YPMPricedOrder oPricingInformation,
			OMPPricingHeaderImpl oPricingOrder) {
		cat.beginTimer("processViolationsForPricing");

		try {
			// Expiry runs first and compares the existing violations with the full set of new
			// ones; only then are the new violations recorded.
			expireViolations(ctx, oPricingInformation, oPricingOrder);

			for (YSCViolationStruct newViolation : oPricingInformation.getViolationStructList()) {

				// To prevent re-expiring the same violations.
				newViolation.setDeleteViolations(null);
				// Each new violation struct is recorded on its own, one call per struct.
				YSCViolationManager.recordViolations(ctx, newViolation, false);
			}
		} finally {
			cat.endTimer("processViolationsForPricing");
		}
	}

	/**
	 * This method goes through all the existing violations on the order and
	 * sees if they now occur. If they no longer occur, they are expired.
	 * 
	 * @param ctx
	 * @param oPricingInformation
	 * @param oPricingOrder
	 */
	private void expireViolations(YFSContext ctx, YPMPricedOrder oPricingInformation,
			OMPPricingHeaderImpl oPricingOrder) {
		cat.beginTimer("expireViolations");

		try {
			List<YFS_Transaction_Violation> existingViolations = oPricingOrder.getTransactionViolationList();

			cat.debug("Found " + existingViolations.size() + " existing violations.");

			YSCValidationCheck.printViolationData(existingViolations);

			// Membership in this HashSet depends on the equals and hashCode of
			// YFS_Transaction_Violation to recognise an existing violation among the new ones.
			Set<YFS_Transaction_Violation> newViolations = new HashSet();

			// Keyed by validation id, so all expired violations of one validation are gathered
			// into a single struct and recorded with one call.
			Map<String, YSCViolationStruct> expirationStructs = new HashMap();

			for (YSCViolationStruct violationStruct : oPricingInformation.getViolationStructList())
				newViolations.addAll(violationStruct.getTransactionViolations());

			cat.debug("Found " + newViolations.size() + " new violations.");

			YSCValidationCheck.printViolationData(newViolations);

			for (YFS_Transaction_Violation existingViolation : existingViolations) {

				// If the existing violation is not in the new violation list,
				// and the violation has not already been expired, we need to
				// expire it.
				if (!newViolations.contains(existingViolation)
						&& (!YSCConstants.YSC_TRANS_EXPIRED.equals(existingViolation.getStatus()) || existingViolation
								.hasAttributeChanged("RECORD_VIOLATIONS", "Status"))) {
					// A violation whose status is already expired gets here only when
					// hasAttributeChanged reports its Status as changed under RECORD_VIOLATIONS.
					if (cat.isDebugEnabled())
						cat
								.debug("Found non-expired existing violation with no corresponding new violation. TransactionViolationKey: "
										+ existingViolation.getTransaction_Violation_Key());

					// A new struct starts with the validation of the violation's approval rule and
					// an empty violation list; the expired violations are appended to that list
					// below.
					YSCViolationStruct expirationStruct = null;
					if (!expirationStructs.containsKey(existingViolation.getValidation_ID())) {
						expirationStruct = new YSCViolationStruct(existingViolation.getOrder_Approval_Rule()
								.getValidation(), new ArrayList(), null, 0);
						expirationStructs.put(existingViolation.getValidation_ID(), expirationStruct);
					} else
						expirationStruct = (YSCViolationStruct) expirationStructs.get(existingViolation
								.getValidation_ID());

					cat.debug("Expiring Violation");
					// The status is set before the struct is recorded, so the recorded violations
					// already carry the expired status.
					existingViolation.setStatus(YSCConstants.YSC_TRANS_EXPIRED);
					expirationStruct.getTransactionViolations().add(existingViolation);
				}
			}
			// Expiries are recorded only after every existing violation has been checked, one call
			// per validation id.
			for (String validationID : expirationStructs.keySet())
				YSCViolationManager.recordViolations(ctx, expirationStructs.get(validationID), false);
		} finally {
			cat.endTimer("expireViolations");
		}
	}

	/**
	 * Groups awards by promotion key so each promotion's award list can be rebuilt from the awards
	 * reset in initializeOrderForPricingResults.
	 */
	private class PromotionAwardMap {
		/**
		 * Promotion key to the awards found for it; the map is never cleared within one reset
		 * pass.
		 */
		private final Map<String, List<YFS_Promotion_Award>> mapPromotionKeyToAwardCol;

		private PromotionAwardMap() {
			this.mapPromotionKeyToAwardCol = new HashMap<String, List<YFS_Promotion_Award>>();
		}

		/**
		 * Awards without a promotion key are ignored, so they are never linked to any promotion.
		 */
		public void associate(YFS_Promotion_Award award) {
			if (!YFCCommon.isVoid(award.getPromotion_Key())) {
				List list = mapPromotionKeyToAwardCol.get(award.getPromotion_Key());
				if (list == null) {
					list = new ArrayList();
					mapPromotionKeyToAwardCol.put(award.getPromotion_Key(), list);
				}
				list.add(award);
			}
		}

		/**
		 * Replaces the promotion's award list with the awards gathered for its key, or an empty
		 * list when there are none, and points each of those awards back at the promotion.
		 */
		public void linkAwards(YFS_Promotion oPromo) {
			List<YFS_Promotion_Award> list = mapPromotionKeyToAwardCol.get(oPromo.getPromotion_Key());
			if (list == null)
				list = new ArrayList();
			oPromo.setAwardList(list);
			for (YFS_Promotion_Award award : list)
				award.setPromotion(oPromo);
		}
	}

	/**
	 * This method marks the existing awards for removal, resets the applied
	 * attribute of the promotions to N and relinks the awards to their
	 * promotions.
	 * 
	 * It also clears the denial reason so if we have no results later on then
	 * that is blank.
	 * 
	 */
	private void initializeOrderForPricingResults(YFS_Order_Header order) {
		PromotionAwardMap oMap = new PromotionAwardMap();

		cat.debug("Resetting header awards");
		Iterator i = order.getAwardList().iterator();
		while (i.hasNext()) {
			YFS_Promotion_Award award = (YFS_Promotion_Award) i.next();
			// Header awards that record a manually removed free gift are left untouched and
			// unlinked, so doProcessAddMissingLine can still find them and does not add the gift
			// line back.
			if (!YFCCommon.equals(award.getDenial_Reason(), "YPM_RULE_FREE_GIFT_REMOVED_MANUALLY")) {
				award.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
				// Clearing AwardCreatedInternally makes createAwardsForAdjustment treat the next
				// matching adjustment as the first one of this run, so it overwrites the amount
				// instead of adding to it.
				award.setAttribute("AwardCreatedInternally", null);
				oMap.associate(award);
			}
		}

		cat.debug("Resetting line award and promotions");
		Iterator iterLines = order.getOrderLineList().iterator();
		while (iterLines.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) iterLines.next();
			Iterator iterLineAwards = oLine.getAwardList().iterator();
			while (iterLineAwards.hasNext()) {
				YFS_Promotion_Award award = (YFS_Promotion_Award) iterLineAwards.next();
				// All line awards are reset, manual ones included, unlike additional line price
				// awards below, where manual awards are kept.
				award.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
				award.setAttribute("AwardCreatedInternally", null);
				oMap.associate(award);
			}
			Iterator iterLinePromotions = oLine.getPromotionList().iterator();
			while (iterLinePromotions.hasNext()) {
				YFS_Promotion promotion = (YFS_Promotion) iterLinePromotions.next();
				promotion.setPromotion_Applied("N");
				// A single space is used as the blank denial reason; createAwardsForAdjustment
				// sets it to null for promotions that are applied again.
				promotion.setDenial_Reason(" ");
				oMap.linkAwards(promotion);
			}
			// Awards and promotions on additional line prices
			if (!YFCCommon.isVoid(oLine.getAdditional_Line_PriceList())) {
				List<YFS_Additional_Line_Price> oALPList = oLine.getAdditional_Line_PriceList();
				for (YFS_Additional_Line_Price oALP : oALPList) {
					List<YFS_Promotion_Award> oAwardList = oALP.getAwardList();
					List<YFS_Promotion> oPromoList = oALP.getPromotionList();
					for (YFS_Promotion_Award oAward : oAwardList) {
						// Only non-manual additional line price awards are marked for removal and
						// relinked.
						if (!YFCCommon.equals(oAward.getIs_Manual(), "Y")) {
							oAward.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
							oAward.setAttribute("AwardCreatedInternally", null);
							oMap.associate(oAward);
						}
					}
					for (YFS_Promotion oPromo : oPromoList) {
						oPromo.setPromotion_Applied("N");
						oPromo.setDenial_Reason(" ");
						oMap.linkAwards(oPromo);
					}
				}
			}
		}

		cat.debug("Resetting header promotions");
		// Header promotions are relinked last, after all line and additional line price
		// promotions.
		Iterator iterHeaderPromotions = order.getPromotionList().iterator();
		while (iterHeaderPromotions.hasNext()) {
			YFS_Promotion promotion = (YFS_Promotion) iterHeaderPromotions.next();
			promotion.setPromotion_Applied("N");
			promotion.setDenial_Reason(" ");
			oMap.linkAwards(promotion);
		}

		// Recalculate the manual discount percentage
		order.calculateOldManualDiscountPercentage();
	}

	/**
	 * Writes the order pricer's line results onto the order. A first walk prices known lines and
	 * options and adds or collects lines the order lacks. Splits, lines missing from the result
	 * and any pending line-adjustment processing follow. A second walk then reconciles each line's
	 * charges and taxes, and new lines finally receive generated keys.
	 */
	private void priceAllLines(YFSContext ctx, YFS_Order_Header oOrder, OMPPricingHeaderImpl oPricingHeader,
			YPMPricedOrder oPricingInformation) {
		cat.beginTimer("priceAllLines");

		// Charges are collected per order line key across all results, so option results and added
		// or split lines add to the same lists before one reconciliation per line at the end.
		Map<String, List<YFS_Line_Charges>> mapLinesToCharges = new HashMap();
		List<YFS_Order_Line> newLineList = new ArrayList();

		// Split bookkeeping: lines already split by addOrderLineForAdjustment with their keys,
		// plus one SplitLines document per split source and the results that are still to be
		// split.
		List<YFS_Order_Line> splitLineList = new ArrayList();
		List<String> splitLineKeys = new ArrayList();
		Map<String, YFCDocument> splitLineMap = new HashMap();
		List<YPMPricedOrderLine> splitLinePricedLines = new ArrayList();
		if(cat.isDebugEnabled())
		{	
		cat.debug("Number of priced Lines"+oPricingInformation.getPricedLineList().size());
		}
		YPMPricedOrderLine oldPricedLine = null;
		
		// Header extensions are applied both as extended attributes and through customReadXML.
		if (!YFCObject.isVoid(oPricingInformation.getExtensions())) {
			if (cat.isDebugEnabled())
				cat.debug("updating extendsions for header");
			
			oOrder.setExtendedAttributes(oPricingInformation.getExtensions());
			oOrder.customReadXML(oPricingInformation.getExtensions());
		}
		// These remember the last result that matched an existing line; addOrderLineForAdjustment
		// uses them as split parent when a split result directly follows its parent.
		YFS_Order_Line oPrevLine = null;
		YPMPricedOrderLine oPrevPricedLine = null;
		Iterator i = oPricingInformation.getPricedLineList().iterator();
		while (i.hasNext()) {
			YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) i.next();
			if (cat.isDebugEnabled())
				cat.debug("priced Line is" + oPricedLine);
			YFS_Order_Line oLine = (YFS_Order_Line) oOrder.getOrderLine(ctx, oPricedLine.getLine_Id(), 0L, 0L);
			if (oLine != null) {
				priceOrderLine(ctx, oPricingInformation, mapLinesToCharges, oPricedLine, oLine);
				if (oldPricedLine == null && !YFCObject.isVoid(oPricedLine.getLineAdjustmentList())
						&& (oPricedLine.getLineAdjustmentList()).size() > 0) {
					oldPricedLine = oPricedLine;
				}

				oPrevLine = oLine;
				oPrevPricedLine = oPricedLine;
				continue;
			}

			
			YFS_Order_Line_Option oLineOption = null;
			oLineOption = (YFS_Order_Line_Option) oOrder.getOrderLineOption(ctx, oPricedLine.getLine_Id());
			if (oLineOption != null) {
				priceOrderLineOption(ctx, oPricingInformation, mapLinesToCharges, oPricedLine, oLineOption);
			} else {
				cat.debug("Line price returned for an invalid line. LineId=" + oPricedLine.getLine_Id());
				// A result for an unknown line is created as a new line, collected as a split of a
				// stored line, or dropped after the log entry.
				if (doProcessAddMissingLine(ctx, oOrder, oPricedLine))
					addOrderLineForAdjustment(ctx, oOrder, oPricingInformation, mapLinesToCharges, oPricedLine,
							newLineList, oPrevLine, oPrevPricedLine, splitLineList, splitLineKeys);
				else if (oPricedLine.getSplitFromLineID() != null && (oOrder.isDraftOrder() || oOrder.isNewRecord())) {
					// Splits of stored lines are gathered only for draft or new orders. Each split
					// source gets one SplitLines document with a SplitLine child per new piece:
					// two results split from line L with quantities 2 and 3 give one document with
					// two SplitLine elements.
					if (!splitLineMap.containsKey(oPricedLine.getSplitFromLineID())) {
						YFCDocument doc = YFCDocument.createDocument("SplitLines");
						splitLineMap.put(oPricedLine.getSplitFromLineID(), doc);
					}

					YFCDocument splitEl = (YFCDocument) splitLineMap.get(oPricedLine.getSplitFromLineID());
					YFCElement createChild = splitEl.getDocumentElement().createChild("SplitLine");
					createChild.setAttribute("OrderedQty", oPricedLine.getNewQuantity());
					splitLinePricedLines.add(oPricedLine);

				}

			}
		}
		// Collected splits are handled after the loop, so processDraftLineCancellations is called
		// once for the order.
		processSplitLines(ctx, splitLinePricedLines, oOrder, splitLineMap, oPricingInformation, mapLinesToCharges);
		// Lines that were sent to the pricer but came back without a result are cancelled or
		// removed here, before the line-adjustment processing below sees the order.
		updateOrderWithLineNAwards(ctx, oOrder, oPricingHeader, oPricingInformation);
		// Process the order again when lines were added, split or cancelled
		// for adjustments
		if (oOrder.getIsOrderProcessingRequiredForLineAdjustment() != null
				&& oOrder.isOrderProcessingRequiredForLineAdjustment()) {
			// Runs only when some step set the flag to Y; the order then goes once through
			// processManageOrder, and the flag is reset to null afterwards so later pricing calls
			// are not skipped.
			cat.beginTimer("ProcessingOrderForLineAdjustment(s)");
			new YFSManageOrder();
			YFSManageOrder.processManageOrder(ctx, oOrder);
			cat.endTimer("ProcessingOrderForLineAdjustment(s)");
			oOrder.setIsOrderProcessingRequiredForLineAdjustment(null);
		}

		cat.beginTimer("setLineChargesOnOrderLine");
		// Second walk over the results: charges and taxes are applied only now, after lines may
		// have been added or split. Added lines still resolve through getOrderLine because their
		// key is still the priced line id.
		Iterator iLines = oPricingInformation.getPricedLineList().iterator();
		while (iLines.hasNext()) {
			YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) iLines.next();
			YFS_Order_Line oLine = (YFS_Order_Line) oOrder.getOrderLine(ctx, oPricedLine.getLine_Id(), 0L, 0L);
			if (oLine == null) 
			{
				continue;
			} List listCharges = (List) mapLinesToCharges.get(oLine.getPrimaryKey());
			// A line without collected charges gets an empty list, which still goes through
			// matchAndUpdateLineCharges with refresh set.
			if (listCharges == null)
				 listCharges = new ArrayList();
			mergeCharges(listCharges); YFSCharge.matchAndUpdateLineCharges(ctx, oLine
					.getOrder_Header_Key(), oLine
					.getOrder_Line_Key(), "ORD", oLine.getCharges(ctx, false), listCharges, oLine, true);
			// Each line tax element becomes a tax breakup entity linked to the order and the line,
			// keeping its source element under XMLRead, before processNewTaxes takes the whole
			// list.
			List<YPMPricedTax> pricedLineTaxesList = oPricedLine.getPricedLineTaxesList();
			if (!YFCObject.isVoid(pricedLineTaxesList) && pricedLineTaxesList.size() > 0) {
				YFCElement taxElement = null;
				YFS_Tax_Breakup oTax = null;
				// Create YFS-tax-Breakup instances from Tax Elements.
				List<YFS_Tax_Breakup> temp = new ArrayList();
				for( YPMPricedTax ypmPricedTax : pricedLineTaxesList) {
					taxElement = ypmPricedTax.getTaxElement();
					oTax = YFS_Tax_Breakup.newInstance(ctx);
					oTax.readXML(taxElement);
					oTax.setOrderHeader(oOrder);
					oTax.setOrderLine(oLine);
					oTax.setAttribute("XMLRead", taxElement);
					temp.add(oTax);
				}
				// 调用方法把tax加入Line
				oLine.processNewTaxes(ctx, 0.0D, temp);
			}
		}
		

		// Added lines carried the priced line id as their key so results could be matched above;
		// they receive generated unique keys only after all matching is done.
		updateOrderLineKey(ctx, newLineList);
		cat.endTimer("setLineChargesOnOrderLine");
		cat.endTimer("priceAllLines");
	}

	private YPMPricedOrderLine getPricedOrderLine(YFS_Order_Header oOrder, YPMPricedOrder oPricingInformation,
			String lineId) {

		// Linear search of the results by line id; returns null when no result has that id.
		Iterator iLines = oPricingInformation.getPricedLineList().iterator();
		while (iLines.hasNext()) {
			YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) iLines.next();
			if (YFCCommon.equals(oPricedLine.getLine_Id(), lineId))
				return oPricedLine;
		}
		return null;
	}

	private boolean doProcessAddMissingLine(YFSContext ctx, YFS_Order_Header oOrder, YPMPricedOrderLine oPricedLine) {

		// A split whose source line is itself new returns true, so it is created as a fresh line.
		// A split of a stored line goes on to the checks below and, when they fail, to the split
		// branch in priceAllLines.
		if (oPricedLine.getSplitFromLineID() != null && (oOrder.isDraftOrder() || oOrder.isNewRecord())) {

			YFS_Order_Line orderLine = oOrder.getOrderLine(ctx, oPricedLine.getSplitFromLineID(), 0l, 0l);
			if (orderLine != null && orderLine.isNewRecord()) {

				return true;
			}
		}
		// A free gift line is added unless one of its adjustments' rules names a header award that
		// records a manual removal and is not being removed. Example: a gift from rule GIFT1
		// returns false while such a GIFT1 award is on the header.
		if (oPricedLine.isFreeGiftLine()) {
			List adjList = getAllLineAdjustments(oPricedLine);
			List headerAwardList = oOrder.getAwardList();
			Iterator<YPMAdjustment> iterAdj = adjList.iterator();
			while (iterAdj.hasNext()) {
				YPMAdjustment oAdj = (YPMAdjustment) iterAdj.next();
				Iterator<YFS_Promotion_Award> iterAward = headerAwardList.iterator();
				while (iterAward.hasNext()) {
					YFS_Promotion_Award oAward = (YFS_Promotion_Award) iterAward.next();
					if (YFCCommon.equals(oAdj.getPricing_Rule().getPricing_Rule_Name(), oAward.getAward_Id())
							&& YFCCommon.equals(oAward.getDenial_Reason(), "YPM_RULE_FREE_GIFT_REMOVED_MANUALLY")
							&& !YFCCommon.equals(oAward.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						return false;
					}
				}
			}
			return true;
		}

		// Adjustments whose rule category is a configured extra line award type
		List<YFS_Common_Code> commonCodeList = YFSRuleManager.getCommonCodeList(ctx, "EXTRALINE_AWARD_TYPE", oOrder
				.getEnterprise_Code(), oOrder.getDocument_Type());
		// Any adjustment whose rule category equals a configured EXTRALINE_AWARD_TYPE code value
		// gets the line created; with no codes configured the answer is false.
		if (commonCodeList != null && commonCodeList.size() > 0) {
			List adjList = getAllLineAdjustments(oPricedLine);
			if (adjList.size() > 0) {
				Iterator<YPMAdjustment> iterAdj = adjList.iterator();
				while (iterAdj.hasNext()) {
					YPMAdjustment oAdj = (YPMAdjustment) iterAdj.next();
					for (YFS_Common_Code oCommonCode : commonCodeList) {
						if (YFCCommon.equals(oCommonCode.getCode_Value(), oAdj.getPricing_Rule().getRule_Category())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private void processSplitLines(YFSContext ctx, List<YPMPricedOrderLine> splitLinePricedLines,
			YFS_Order_Header oOrder, Map<String, YFCDocument> splitLineMap, YPMPricedOrder oPricingInformation,
			Map<String, List<YFS_Line_Charges>> mapLinesToCharges) {
		// No collected split results means no cancellation processing is run.
		if (splitLinePricedLines.size() == 0) {
			return;
		}

		for (String splitFromKey : splitLineMap.keySet()) {
			YFS_Order_Line oOldLine = oOrder.getOrderLine(ctx, splitFromKey, 0L, 0L);
			YPMPricedOrderLine oParentPricedLine = getPricedOrderLine(oOrder, oPricingInformation, splitFromKey);
			// The source keeps the new quantity and records the rest as the quantity to split:
			// ordered 10 and returned 6 gives a split of 4 and an ordered quantity of 6.
			oOldLine.setQuantityToSplit(oOldLine.getOrdered_Qty() - oParentPricedLine.getNewQuantity());
			oOldLine.setOrdered_Qty(oParentPricedLine.getNewQuantity());
			oOldLine.setSplitLineElement(((YFCDocument) splitLineMap.get(splitFromKey)).getDocumentElement());
			oOldLine.setAction("SPLIT");
		}
		YFSManageOrderCancellations mng = new YFSManageOrderCancellations();
		String internalFlag = oOrder.getInternal_App();
		// Internal_App is Y only for the duration of processDraftLineCancellations and is then set
		// back to the saved value.
		oOrder.setInternal_App("Y");
		Map newLines = mng.processDraftLineCancellations(ctx, oOrder);

		oOrder.setInternal_App(internalFlag);

		// j pairs the new lines with splitLinePricedLines by position: the k-th new line across
		// all split sources receives the k-th collected result, so both sequences must follow the
		// same order.
		int j = 0;
		for (String splitFromKey : splitLineMap.keySet()) {
			Collection newLineList = (Collection) newLines.get(splitFromKey);
			if (newLineList == null)
				continue;

			Iterator i = newLineList.iterator();
			while (i.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) splitLinePricedLines.get(j);
				priceOrderLine(ctx, oPricingInformation, mapLinesToCharges, oPricedLine, oLine);
				j++;
			}
		}
		// Split lines always need line-adjustment processing, which priceAllLines runs after this
		// method.
		oOrder.setIsOrderProcessingRequiredForLineAdjustment("Y");
	}

	/**
	 * This method returns all the line level adjustments on the PriceLine
	 * object.
	 * 
	 * @param oPricedLine
	 * @return
	 */
	private List getAllLineAdjustments(YPMPricedOrderLine oPricedLine) {
		// Concatenates line, order and shipping adjustments in that order; doProcessAddMissingLine
		// reads it only to inspect the rules behind them.
		List adjList = new ArrayList();
		// Process Line Adjustments
		if (!YFCObject.isVoid(oPricedLine.getLineAdjustmentList())) {
			cat.debug("Found Line Adjustments for Line: " + oPricedLine.getLine_Id());

			adjList.addAll(oPricedLine.getLineAdjustmentList());
		} else
			cat.debug("No Line Adjustments for Line: " + oPricedLine.getLine_Id());

		// Process Order Adjustments
		if (!YFCObject.isVoid(oPricedLine.getOrderAdjustmentList())) {
			cat.debug("Processing Order Adjustments for Line: " + oPricedLine.getLine_Id());
			adjList.addAll(oPricedLine.getOrderAdjustmentList());
		} else {
			cat.debug("No Order Adjustments for Line: " + oPricedLine.getLine_Id());
		}
		if (!YFCObject.isVoid(oPricedLine.getShippingAdjustmentList())) {
			cat.debug("Processing Shipping Adjustments for Line: " + oPricedLine.getLine_Id());
			adjList.addAll(oPricedLine.getShippingAdjustmentList());
		} else {
			cat.debug("No Shipping Adjustments for Line: " + oPricedLine.getLine_Id());
		}
		return adjList;
	}

	private void updateOrderLineKey(YFSContext ctx, List<YFS_Order_Line> newLineList) {
		for ( YFS_Order_Line oNewLine : newLineList) {
			// Keys come from the order line table's unique key generator and replace the temporary
			// priced line ids.
			oNewLine.setOrder_Line_Key(YFS_Order_LineDBHome.getInstance().getUniqueKey(ctx,
					YFS_Order_Line.getTableCode()));
		}
	}

	/**
	 * Merges charges with the same record type, category and name, then
	 * generates the dynamic input XML of the remaining charges.
	 * 
	 * @param listCharges
	 */
	public static void mergeCharges(List<OMPCharge> listCharges) {
		Map mapChargeKeysToCharges = new HashMap();
		Iterator i = listCharges.iterator();
		while (i.hasNext()) {
			OMPCharge charge = (OMPCharge) i.next();
			// Charges group by record type, category and trimmed name, and a void name becomes a
			// space, so "PROMO " and "PROMO" share the key ORD:DISCOUNT:PROMO.
			String sKey = charge.getRecord_Type() + ":" + charge.getCharge_Category() + ":"
					+ (YFCCommon.isVoid(charge.getCharge_Name()) ? " " : charge.getCharge_Name().trim());
			if (mapChargeKeysToCharges.containsKey(sKey)) {
				OMPCharge otherCharge = (OMPCharge) mapChargeKeysToCharges.get(sKey);
				// A void manual flag counts as Y, so a blank flag merges with Y while a blank flag
				// and N throw the exception below.
				String sChargeManual = YFCCommon.isVoid(charge.getIs_Manual()) ? "Y" : charge.getIs_Manual();
				String sOtherChargeManual = YFCCommon.isVoid(otherCharge.getIs_Manual()) ? "Y" : otherCharge
						.getIs_Manual();
				if (!YFCCommon.equals(sChargeManual, sOtherChargeManual)) {
					YFCException ex = new YFCException("OMP85_0062");
					ex.setAttribute("ChargeCategory1", charge.getCharge_Category());
					ex.setAttribute("ChargeName1", charge.getCharge_Name());
					ex.setAttribute("IsManual1", sChargeManual);
					ex.setAttribute("ChargeCategory2", otherCharge.getCharge_Category());
					ex.setAttribute("ChargeName2", otherCharge.getCharge_Name());
					ex.setAttribute("IsManual2", sOtherChargeManual);
					throw ex;
				}
				// The later charge is folded into the first one seen with the same key and removed
				// from the list: line charges of 5.0 and 3.0 leave one charge of 8.0.
				if (charge instanceof YFS_Line_Charges)
					mergeLineCharge((YFS_Line_Charges) charge, (YFS_Line_Charges) otherCharge);
				else
					mergeHeaderCharge((YFS_Header_Charges) charge, (YFS_Header_Charges) otherCharge);
				// Removing through the iterator keeps the walk valid while the list shrinks.
				i.remove();
				continue;
			}
			mapChargeKeysToCharges.put(sKey, charge);
		}

		// Dynamic input XML is generated only for the surviving charges, after all amounts have
		// been summed.
		Iterator i1 = listCharges.iterator();
		while (i1.hasNext()) {
			OMPCharge charge = (OMPCharge) i1.next();
			charge.generateDynamicInputXML();
		}
	}

	private static YFS_Line_Charges mergeLineCharge(YFS_Line_Charges fromCharge, YFS_Line_Charges destinationCharge) {
		// Sums charge amount, per-line and per-unit amounts, and moves the breakups; the first
		// argument is the source and the second receives the totals.
		destinationCharge.setChargeamount(destinationCharge.getChargeamount() + fromCharge.getChargeamount());
		destinationCharge.setChargeperline(destinationCharge.getChargeperline() + fromCharge.getChargeperline());
		destinationCharge.setChargeperunit(destinationCharge.getChargeperunit() + fromCharge.getChargeperunit());
		destinationCharge.getChargeBreakupList().addAll(fromCharge.getChargeBreakupList());
		return destinationCharge;
	}

	private static YFS_Header_Charges mergeHeaderCharge(YFS_Header_Charges newCharge, YFS_Header_Charges existingCharge) {
		// Header charges only carry one amount, so only it and the breakups are combined.
		existingCharge.setCharge(existingCharge.getCharge() + newCharge.getCharge());
		existingCharge.getChargeBreakupList().addAll(newCharge.getChargeBreakupList());
		return existingCharge;
	}

	private YFS_Promotion_Award createAwardsForAdjustment(YFSContext ctx, YFS_Order_Header oOrder, YFS_Order_Line oLine,
			YPMAdjustment adj, Map<String, YFS_Promotion_Award> mapPricingRuleToAward, YFS_Additional_Line_Price oALP) {
		// Finds or creates the award for one rule adjustment. A first hit in this run overwrites
		// the award's fields from the adjustment and links coupon or manual-rule promotions; later
		// hits for the same rule add to the amount.
		String sPricingRuleID = adj.getPricing_Rule().getPricing_Rule_Name();
		// Line and header awards are keyed by rule name. Additional line price awards are keyed by
		// line key, price type name and rule name joined by a separator character, matching the
		// keys built in initializeMapOfAwardsForAddnlLinePrices.
		String mapID = null == oALP ? adj.getPricing_Rule().getPricing_Rule_Name() : oLine.getOrder_Line_Key()
				+ "\u241F" + oALP.getPrice_Type_Name() + "\u241F" + adj.getPricing_Rule().getPricing_Rule_Name();
		YFS_Promotion_Award oAward = (YFS_Promotion_Award) mapPricingRuleToAward.get(mapID);

		if (oAward == null) {
			cat.debug("Award not found in map " + mapID);

			// No existing award found. Need to create a new one
			oAward = YFS_Promotion_Award.newInstance(ctx);
			// The new award is put into the map at once, so further adjustments of the same rule
			// in this run find it.
			mapPricingRuleToAward.put(mapID, oAward);
			// A new award hangs off the additional line price (and its line), else off the line,
			// else off the header; header awards get no order line.
			if (oALP != null) {
				oALP.addAward(oAward);
				oAward.setAdditional_Line_Price(oALP);
				oAward.setOrderLine(oLine);
			} else if (oLine != null) {
				oLine.addAward(oAward);
				oAward.setOrderLine(oLine);
			} else {
				oOrder.addAward(oAward);
			}

			oAward.setOrderHeader(oOrder);
		}
		// AwardCreatedInternally Y means this run already set the award, so another adjustment of
		// the same rule adds to it: adjustments of 4.0 and then 6.0 for rule R give an award of
		// 10.0.
		if (YFCCommon.equals(oAward.getAttribute("AwardCreatedInternally"), "Y")) {
			// Award found. Increasing amount
			cat.debug("Increasing award amount on award");
			oAward.setAward_Amount(oAward.getAward_Amount() + adj.getAdjustment_Applied());
		} else {
			cat.debug("First time award was found.");
			oAward.setAttribute("AwardCreatedInternally", "Y");
			if (adj.getPricing_Rule().isCouponRule()) {
				// Coupon awards take the coupon id as promotion id; the promotion is looked up on
				// the header, marked applied, and its denial reason cleared.
				String sCouponID = adj.getPricing_Rule().getCoupon().getCoupon_ID();
				oAward.setPromotion_Id(sCouponID);

				YFS_Promotion oPromotion = oOrder.getPromotion(ctx, null, sCouponID);
				if (oPromotion != null) {
					oAward.setPromotion_Key(oPromotion.getPromotion_Key());
					oAward.setPromotion(oPromotion);
					oPromotion.setPromotion_Applied("Y");
					oPromotion.setDenial_Reason(null);
					// The award is added to the promotion only when one of them is new; stored
					// pairs already share a list from initializeOrderForPricingResults.
					if (oAward.isNewRecord() || oPromotion.isNewRecord()) {
						oPromotion.addAward(oAward);
					}
					// set references
					setPromotionReferences(ctx, adj, oPromotion, oAward);
				} else {
					// this is not a fatal error
					cat.debug("Coupon rule applied even though promotion doesn't exist on the order.");
				}
			}
			else if (adj.getPricing_Rule().isManualRule()) {
				// Manual rule awards use the rule name as promotion id; the promotion is searched
				// on the additional line price, then the line, then the header.
				String sPromotionId = adj.getPricing_Rule().getPricing_Rule_Name();
				oAward.setPromotion_Id(sPromotionId);

				YFS_Promotion oPromo = null;
				if (oALP != null) {
					oPromo = oALP.getPromotion(null, sPromotionId);
				} else if (oLine != null) {
					oPromo = oLine.getPromotion(null, sPromotionId);
				}

				if (oPromo == null) {
					// fall back to the promotions on the header
					oPromo = oOrder.getPromotion(ctx, null, sPromotionId);
				}

				if (oPromo != null) {
					oAward.setPromotion_Key(oPromo.getPromotion_Key());
					oAward.setPromotion(oPromo);
					oPromo.setPromotion_Applied("Y");
					oPromo.setDenial_Reason(null);
					if (oAward.isNewRecord() || oPromo.isNewRecord()) {
						oPromo.addAward(oAward);
					}
				} else {
					// this is not a fatal error
					cat
							.debug("Manual Pricing Rule applied even though promotion doesn't exist on the order or line.");
				}
			}

			// set other attributes from the adjustment
			oAward.setAction(null);
			// The action is cleared here, which keeps an award that
			// initializeOrderForPricingResults had marked for removal.
			oAward.setAward_Type(adj.getPricing_Rule().getRule_Category());
			oAward.setAward_Applied("Y");
			oAward.setAward_Amount(adj.getAdjustment_Applied());
			oAward.setAward_Id(sPricingRuleID);
			oAward.setCharge_Category(adj.getPricing_Rule_Action().getCharge_Category());
			oAward.setCharge_Name(adj.getPricing_Rule_Action().getCharge_Name());

			oAward.setDescription(adj.getPricing_Rule().getDescription());
			oAward.setAwardQuantity(adj.getAdjustment_Quantity());
			// Free gift awards carry the adjustment's status message code as their denial reason.
			oAward.setIs_Free_Gift_Award(adj.getPricing_Rule().isFreeGiftRule() ? "Y" : "N");
			if (adj.getPricing_Rule().isFreeGiftRule()) {
				// The status message code is kept as the denial reason of
				// free gift awards
				oAward.setDenial_Reason(adj.getStatus_Msg_Code());
			}
		}
		return oAward;
	}

	/**
	 * Brings the award's reference mappings in line with the references the adjustment applied:
	 * stale mappings are marked Delete and moved to the deleted list, and applied references
	 * without a mapping get a new one.
	 */
	private void setPromotionReferences(YFSContext ctx, YPMAdjustment adj, YFS_Promotion oPromotion,
			YFS_Promotion_Award oAward) {
		// references are not tracked for external coupons
		if (oPromotion.getIs_External_Coupon())
			return;

		// No applied references means the award's mappings are left unchanged.
		if (adj.getApplied_Reference_List() != null && !adj.getApplied_Reference_List().isEmpty()) {
			// A working copy is used so matched references can be removed without touching the
			// adjustment's own list.
			List<YPMPricingCouponLineReference> appliedRefsToMatch = new ArrayList(adj.getApplied_Reference_List()
					.size());
			appliedRefsToMatch.addAll(adj.getApplied_Reference_List());
			Iterator<YPMPricingCouponLineReference> appliedRefsToMatchIter = appliedRefsToMatch.iterator();
			Iterator<YFS_Promotion_Award_Reference_Mapping> mappingIter = oAward.getPromotionAwardReferenceMappingList()
					.iterator();
			while (mappingIter.hasNext()) {
				YFS_Promotion_Award_Reference_Mapping mapping = mappingIter.next();
				YPMPricingCouponLineReference appliedRef;
				boolean found = false;
				while (appliedRefsToMatchIter.hasNext()) {
					appliedRef = appliedRefsToMatchIter.next();
					if (appliedRef.getReference_Id().equals(mapping.getPromotion_Reference().getReference_Id())
							&& appliedRef.getReference_Sequence().equals(
									mapping.getPromotion_Reference().getReference_Sequence())) {
						found = true;
						// removed this mapping already existed
						appliedRefsToMatchIter.remove();
						break;
					}
				}
				// A mapping whose reference was not matched is marked Delete, taken off the live
				// list and kept on the deleted list.
				if (!found) {
					// mapping no longer there we should delete it
					mapping.setAction("Delete");
					mappingIter.remove();
					oAward.getDeletedPromotionAwardReferenceMappingList().add(mapping);
				}
			}

			// We reset the iterator to not break on erases
			appliedRefsToMatchIter = appliedRefsToMatch.iterator();
			// Whatever is left in the working copy gets a new mapping to the promotion reference
			// with the same id and sequence; references the promotion does not hold get no
			// mapping.
			while (appliedRefsToMatchIter.hasNext()) {
				YPMPricingCouponLineReference appliedRef = appliedRefsToMatchIter.next();
				for (YFS_Promotion_Reference promoRef : oPromotion.getPromotionReferenceList()) {
					if (promoRef.getReference_Id().equals(appliedRef.getReference_Id())
							&& promoRef.getReference_Sequence().equals(appliedRef.getReference_Sequence())) {
						YFS_Promotion_Award_Reference_Mapping mapping = YFS_Promotion_Award_Reference_Mapping
								.newInstance(ctx);
						// Keys of the award and of the reference are generated if needed so the
						// mapping can point at both.
						mapping.setPromotion_Award_Key(oAward.getPromotionAwardKeyGenerateIfReq());
						mapping.setPromotion_Award(oAward);
						mapping.setPromotion_Reference_Key(promoRef.getPromotionReferenceKeyGenerateIfReq());
						mapping.setPromotion_Reference(promoRef);
						oAward.getPromotionAwardReferenceMappingList().add(mapping);
						break;
					}
				}
			}
		}
	}

	/**
	 * This method returns a map of the awards on the document based for all
	 * awards for the document, if line != null, then awards on the line only.
	 * 
	 * @param oOrder
	 * @param line
	 * @return
	 */
	private Map<String, YFS_Promotion_Award> initializeMapOfAwards(YFS_Order_Header oOrder, YFS_Order_Line line) {
		Map<String, YFS_Promotion_Award> mapAwards = new HashMap();

		List listAwards = null;
		if (line != null)
			listAwards = line.getAwardList();
		else
			listAwards = oOrder.getAwardList();
		cat.debug("List of awards.size()=" + listAwards.size());
		Iterator i = listAwards.iterator();
		while (i.hasNext()) {
			YFS_Promotion_Award award = (YFS_Promotion_Award) i.next();
			if (cat.isDebugEnabled()) {
				cat.debug("Initializing map to use award " + award.getAward_Id() + ":" + award.getAward_Type() + ":"
						+ award.getPromotion_Id() + " with Action=" + award.getAction());
				cat.debug("Award belongs to OrderLineKey = " + award.getOrder_Line_Key());
			}
			// Awards are keyed by award id, which createAwardsForAdjustment sets to the rule name,
			// so lookups by rule name find them; two awards with one id leave only the later one
			// in the map.
			mapAwards.put(award.getAward_Id(), award);
		}
		return mapAwards;
	}

	/**
	 * This method returns a map of the awards on the AdditionalLinePrices of
	 * the line
	 * 
	 * @param line
	 * @return
	 */
	private Map<String, YFS_Promotion_Award> initializeMapOfAwardsForAddnlLinePrices(YFS_Order_Line line) {
		Map<String, YFS_Promotion_Award> mapAwards = new HashMap();

		// Only get awards for ALPs
		if (!line.getAdditional_Line_PriceList().isEmpty()) {
			List<YFS_Additional_Line_Price> oALPList = line.getAdditional_Line_PriceList();
			for (YFS_Additional_Line_Price oALP : oALPList) {
				List<YFS_Promotion_Award> oAwardList = oALP.getAwardList();
				for (YFS_Promotion_Award oAward : oAwardList) {
					if (cat.isDebugEnabled()) {
						cat.debug("Initializing map to use award " + oAward.getAward_Id() + ":"
								+ oAward.getAward_Type() + ":" + oAward.getPromotion_Id() + " with Action="
								+ oAward.getAction());
						cat.debug("Award belongs to AdditionalLinePrice = " + line.getOrder_Line_Key() + "\u241F"
								+ oALP.getPrice_Type_Name());
					}
					// Uses the same composite key as createAwardsForAdjustment builds for
					// additional line prices.
					mapAwards.put(line.getOrder_Line_Key() + "\u241F" + oALP.getPrice_Type_Name() + "\u241F"
							+ oAward.getAward_Id(), oAward);
				}
			}
		}
		cat.debug("List of ALP awards.size() = " + mapAwards.size());
		return mapAwards;
	}

	/**
	 * This method creates a new order line based on the information on the
	 * priced lines list.
	 * 
	 * @param ctx
	 * @param oPricedLine
	 */
	private void addOrderLineForAdjustment(YFSContext ctx, YFS_Order_Header oOrder, YPMPricedOrder oPricingInformation,
			Map<String, List<YFS_Line_Charges>> mapLinesToCharges, YPMPricedOrderLine oPricedLine, List newLineList,
			YFS_Order_Line oParentLine, YPMPricedOrderLine oParentPricedLine, List splitLineList, List splitLineKeys) {
		cat.beginTimer("addOrderLineForAdjustment");
		if (cat.isDebugEnabled()) {
			cat.debug("Creating OrderLine for price line: " + oPricedLine.getLine_Id());

			cat.debug("\tItemID|UOM. = " + oPricedLine.getItem_Id() + "|" + oPricedLine.getUom() + ".");
			cat.debug("\tUnitPrice|ListPrice|Quantity. = " + oPricedLine.getUnit_Price() + "|"
					+ oPricedLine.getLine_Price() + "|" + oPricedLine.getQuantity() + ".");
		}
		// The first in-memory line is used as the source of the default
		// line attributes
		YFS_Order_Line oOldLine = (YFS_Order_Line) oOrder.getOrderLineList().get(0);
		// 获得Template
		YFCElement elemTemplate = YFSManageOrderUtils.getOrderDocumentTemplate(ctx, oOrder,
				"FreeGiftLineDefaultTemplate");
		// A split result takes its source line and parent result as template source and uses the
		// split template instead of the free gift template.
		if (oPricedLine.getSplitFromLineID() != null) {

			// When the split source is not the previous result's line, its line and result are
			// fetched; otherwise the previous line is reused.
			if (!YFCCommon.equals(oPricedLine.getSplitFromLineID(), oParentPricedLine.getLine_Id())) {
				oOldLine = oOrder.getOrderLine(ctx, oPricedLine.getSplitFromLineID(), 0l, 0l);
				oParentPricedLine = getPricedOrderLine(oOrder, oPricingInformation, oPricedLine.getSplitFromLineID());
			} else {
				oOldLine = oParentLine;
			}
			elemTemplate = YFSManageOrderUtils.getOrderDocumentTemplate(ctx, oOrder, "SplitLineDefaultTemplate");
			// The source line is adjusted once per split source: ordered 10 and a new quantity 6
			// set Split_Qty 4 and ordered quantity 6, and later splits of the same source only add
			// lines.
			if (!splitLineKeys.contains(oPricedLine.getSplitFromLineID())) {
				oOldLine.setSplit_Qty(oOldLine.getOrdered_Qty() - oParentPricedLine.getNewQuantity());
				oOldLine.setOrdered_Qty(oParentPricedLine.getNewQuantity());
				splitLineList.add(oOldLine);
				splitLineKeys.add(oPricedLine.getSplitFromLineID());

			}

		}

		// The new line is priced at once so its charges land in mapLinesToCharges with the other
		// results.
		YFS_Order_Line oLine = createNewOrderLineForPricedLine(ctx, oOrder, oOldLine, oPricedLine, elemTemplate);
		priceOrderLine(ctx, oPricingInformation, mapLinesToCharges, oPricedLine, oLine);

		if (oPricedLine.getSplitFromLineID() != null) {

			// Split lines point back to their source through the original order line key.
			oLine.setOrig_Order_Line_Key(oPricedLine.getSplitFromLineID());

		}

		// Collected so updateOrderLineKey can give the line a real key after all results are
		// matched.
		newLineList.add(oLine);
		// Set the flag for processing the order for the added lines
		oOrder.setIsOrderProcessingRequiredForLineAdjustment("Y");
		cat.endTimer("addOrderLineForAdjustment");
	}

	/**
	 * This method will add a new order line to the order using the attributes
	 * of the order line passed in, as selected by the template.
	 * 
	 * @param ctx
	 * @param oOrder
	 * @param oOldLine
	 * @param oPricedLine
	 * @return
	 */
	private YFS_Order_Line createNewOrderLineForPricedLine(YFSContext ctx, YFS_Order_Header oOrder,
			YFS_Order_Line oOldLine, YPMPricedOrderLine oPricedLine, YFCElement elemTemplate) {
		// Builds the attribute element from the source line's XML as shaped by the template, so
		// only the template's attributes carry over.
		YFCElement elemAttributes = oOldLine.getXML(YFCDocument.createDocument(), elemTemplate);

		// Set the attributes of the new line.
		YFS_Order_Line oNewLine = YFS_Order_Line.newInstance(ctx);

		// Remove prime/sub now - they get recalculated
		elemAttributes.removeAttribute("PrimeLineNo");
		// Quantity, unit price and list price come from the result and override the copied values.
		elemAttributes.removeAttribute("SubLineNo");

		elemAttributes.setAttribute("OrderedQty", oPricedLine.getQuantity());
		elemAttributes.setAttribute("UnitPrice", oPricedLine.getUnit_Price());
		elemAttributes.setAttribute("ListPrice", oPricedLine.getList_Price());

		// Header key and order are set before readXML so the line is attached to the order while
		// it reads the attributes.
		oNewLine.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oNewLine.setOrder(oOrder);
		oNewLine.readXML(elemAttributes);
		oNewLine.setIsOrderProcessingRequiredForLineAdjustment("Y");

		oOrder.addOrderLine(oNewLine);

		oNewLine.setItem_Id(oPricedLine.getItem_Id());
		oNewLine.setUom(oPricedLine.getUom());
		// Item, UOM and a fixed item group of PROD are set after readXML so they win over the
		// copied attributes.
		oNewLine.setItem_Group_Code("PROD");

		if (!YFCCommon.isVoid(oPricedLine.getActualDeliveryMethod())) {
			oNewLine.setDelivery_Method(oPricedLine.getActualDeliveryMethod());
		}

		// The key is the priced line id so getOrderLine can match this line in the rest of
		// priceAllLines; updateOrderLineKey replaces it later.
		oNewLine.setOrder_Line_Key(oPricedLine.getLine_Id());
		oNewLine.setAction(YFSManageOrderUtils.YFS_ACTION_CREATE);

		// One-time attributes assign the prime and sub line numbers, which are then written back
		// into the element together with the key before it is stored as the line element.
		YFSOrderLineValidator.getInstance().setOneTimeLineAttributes(ctx, oOrder, oNewLine);
		elemAttributes.setAttribute("PrimeLineNo", oNewLine.getPrime_Line_No());
		elemAttributes.setAttribute("SubLineNo", oNewLine.getSub_Line_No());
		elemAttributes.setAttribute("OrderLineKey", oNewLine.getOrder_Line_Key());

		oNewLine.setLineElement(elemAttributes);

		return oNewLine;
	}

	private void updateOrderWithLineNAwards(YFSContext ctx, YFS_Order_Header oOrder,
			OMPPricingHeaderImpl oPricingHeader, YPMPricedOrder oPricingInformation) {
		cat.beginTimer("updateOrderWithLineNAwards");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Number of pricing Lines" + oPricingHeader.getPricingLineList().size());
				cat.debug("Number of priced Lines" + oPricingInformation.getPricedLineList().size());
			}

			boolean found = false;
			// Removal only runs when extra line award types are configured or some line holds a
			// free gift award.
			List<YFS_Common_Code> commonCodeList = YFSRuleManager.getCommonCodeList(ctx, "EXTRALINE_AWARD_TYPE",
					oOrder.getEnterprise_Code(), oOrder.getDocument_Type());

			List<YFS_Promotion_Award> awardList = new ArrayList();
			for (YFS_Order_Line orderLine : oOrder.getOrderLineList()) {
				awardList.addAll(orderLine.getAwardList());
			}

			boolean hasFreeGiftAward = false;

			for (Iterator awardIter = awardList.iterator(); awardIter.hasNext();) {
				YFS_Promotion_Award award = (YFS_Promotion_Award) awardIter.next();
				if (YFCCommon.equals(award.getIs_Free_Gift_Award(), "Y")) {
					hasFreeGiftAward = true;
					break;
				}
			}
			if ((commonCodeList != null && commonCodeList.size() >= 1) || hasFreeGiftAward) {
				for (Object o : oPricingHeader.getPricingLineList()) {
					YPMPricingOrderLine pricingLine = (YPMPricingOrderLine) o;
					// Input lines with zero quantity are never treated as missing.
					if (YFCDoubleUtils.equals(pricingLine.getQuantity().doubleValue(), 0.0D))
						continue;
					// An input line counts as missing only when no result carries its line id.
					found = false;
					for (Iterator iter = oPricingInformation.getPricedLineList().iterator(); iter.hasNext();) {
						YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) iter.next();
						if (YFCCommon.equals(oPricedLine.getLine_Id(), pricingLine.getLine_Id())) {
							found = true;
							break;
						}
					}
					if (!found) {
						cat.debug("No matched priced line found");
						cat.debug("pricingLine.getLine_Id() : " + pricingLine.getLine_Id());

						removeLineNAward(ctx, commonCodeList, oOrder, pricingLine.getLine_Id());
					}
				}
			}
		} finally {
			cat.endTimer("updateOrderWithLineNAwards");
		}
	}

	/**
	 * This method cancels or removes an order line that was not returned by
	 * pricing, based on the awards on the line.
	 * 
	 * @param ctx
	 * @param commonCodeList
	 * @param order
	 * @param orderLineKey
	 */
	private void removeLineNAward(YFSContext ctx, List<YFS_Common_Code> commonCodeList, YFS_Order_Header order,
			String orderLineKey) {
		cat.beginTimer("removeLineNAward");
		cat.debug("OrderIsDraft?: " + order.isDraftOrder());

		// Each award of the missing line decides its fate; the line's action is set on the order
		// line itself.
		YFS_Order_Line orderLine = (YFS_Order_Line) order.getOrderLine(ctx, orderLineKey, 0L, 0L);
		Iterator iterAwards = orderLine.getAwardList().iterator();
		while (iterAwards.hasNext()) {
			YFS_Promotion_Award oAward = (YFS_Promotion_Award) iterAwards.next();
			// A non-gift award whose type is a configured extra line award type cancels the line
			// and flags the order.
			if (!YFCCommon.equals(oAward.getIs_Free_Gift_Award(), "Y")) {
				for (YFS_Common_Code oCommonCode: commonCodeList) {
					if (YFCCommon.equals(oAward.getAward_Type(), oCommonCode.getCode_Value())) {
						orderLine.setAction(YFSManageOrderUtils.YFS_ACTION_CANCEL);
						order.setIsOrderProcessingRequiredForLineAdjustment("Y");
						break;
					}
				}
			} else {
				// A new free gift line cannot be removed or cancelled
				if (orderLine.isNewRecord()) {
					YFCException ex = new YFCException("OMP922_002");
					ex.setAttribute("OrderHeaderKey", orderLine.getOrder_Header_Key());
					ex.setAttribute("OrderNo", order.getOrder_No());
					ex.setAttribute("EnterpriseCode", order.getEnterprise_Key());
					ex.setAttribute("ItemID", orderLine.getItem_Id());
					ex.setAttribute("OrderAction", order.getAction());
					ex.setAttribute("LineAction", orderLine.getAction());
					throw ex;
				}
				// A free gift line is removed on draft orders and cancelled otherwise; the first
				// free gift award ends the loop.
				if (order.isDraftOrder()) {
					cat
							.debug("Removing free gift line instead of cancelling since in Order's in Draft status");
					orderLine.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
				} else {
					orderLine.setAction(YFSManageOrderUtils.YFS_ACTION_CANCEL);
				}
				// Mark that the order line was canceled automatically
				orderLine.setAttribute("LineCanceledAutomatically", "Y");
				order.setIsOrderProcessingRequiredForLineAdjustment("Y");
				
				break;
			}

		}
		cat.endTimer("removeLineNAward");
	}

	private void assignPromotionReferences(YFSContext ctx, YPMPricedOrder pricingInformation, YFS_Order_Header order) {
		// Distributes coupon line references to the promotion of each coupon, creating that
		// promotion when the order has none, and deletes every header promotion left without a
		// promotion id.
		Iterator i = pricingInformation.getPricedCouponLineList().iterator();
		while (i.hasNext()) {
			YPMPricedCouponLine oCouponLine = (YPMPricedCouponLine) i.next();

			// no reference id
			if (YFCCommon.isVoid(oCouponLine.getReferenceList()))
				continue;

			// the references are distributed to the promotion of the coupon;
			// a promotion is created if the order does not have one yet
			YFS_Promotion oPromotion = order.getPromotion(ctx, null, oCouponLine.getCoupon_Id());

			// A new promotion gets a generated key at once so references moved to it can take that
			// key; its validate-references flag comes from the coupon line.
			if (oPromotion == null) {
				oPromotion = YFS_PromotionImpl.newInstance(ctx);
				oPromotion.getPromotionKeyGenerateIfReq();
				oPromotion.setPromotion_Id(oCouponLine.getCoupon_Id());
				oPromotion.setValidate_References_Value(oCouponLine.getValidate_References() ? "Y" : "N");
				order.addPromotion(oPromotion);
			}

			// first pass unique references and see what is already assigned
			List<YPMPricingCouponLineReference> refToMatch = new ArrayList(oCouponLine.getReferenceList().size());
			refToMatch.addAll(oCouponLine.getReferenceList());

			// References the coupon's promotion already holds as unique are dropped from matching;
			// this check compares reference ids only, not sequences.
			if (!YFCCommon.isVoid(oPromotion.getPromotionReferenceList())) {
				for (YFS_Promotion_Reference promoRef : oPromotion.getPromotionReferenceList()) {
					Iterator<YPMPricingCouponLineReference> refIter = refToMatch.iterator();
					while (refIter.hasNext()) {
						YPMPricingCouponLineReference ref = refIter.next();
						if ("Y".equals(promoRef.getIs_Unique())
								&& promoRef.getReference_Id().equals(ref.getReference_Id())) {
							refIter.remove();
							break;
						}
					}
				}
			}

			// if there are no more promos or all are already assigned
			// references then there is no need to go onward
			Iterator<YFS_Promotion> promoIter = order.getPromotionList().iterator();
			// Other promotions give up references that match on id and sequence; the loop stops as
			// soon as nothing is left to match.
			while (promoIter.hasNext()) {
				YFS_Promotion promo = promoIter.next();

				if (refToMatch.isEmpty())
					break;

				// The coupon's own promotion and promotions without references are skipped.
				if ((!YFCCommon.isVoid(promo.getPromotion_Id()) && promo.getPromotion_Id().equals(
						oPromotion.getPromotion_Id()))
						|| YFCCommon.isVoid(promo.getPromotionReferenceList()))
					continue;

				Iterator<YFS_Promotion_Reference> promoRefIter = promo.getPromotionReferenceList().iterator();
				YFS_Promotion_Reference promoRef;
				Iterator<YPMPricingCouponLineReference> refIter = refToMatch.iterator();
				while (refIter.hasNext()) {
					YPMPricingCouponLineReference ref = refIter.next();
					while (promoRefIter.hasNext()) {
						promoRef = promoRefIter.next();

						// matches
						if (promoRef.getReference_Id().equals(ref.getReference_Id())
								&& promoRef.getReference_Sequence().equals(ref.getReference_Sequence())) {
							// The reference moves: it is pointed at the coupon's promotion, added
							// there, and removed from its old promotion's list.
							promoRef.setPromotion(oPromotion);
							promoRef.setPromotion_Key(oPromotion.getPromotionKeyGenerateIfReq());
							oPromotion.addPromotionReference(promoRef);
							promoRefIter.remove();
							refIter.remove();
							break;
						}
					}
				}
			}
		}

		// any promotions that were not assigned, need to be deleted
		if (order.getPromotionList() != null && order.getPromotionList().size() > 0) {
			Iterator<YFS_Promotion> promoIter = order.getPromotionList().iterator();
			while (promoIter.hasNext()) {
				YFS_Promotion promo = promoIter.next();
				// A promotion without an id is taken off the order and put on the deleted list,
				// whether or not its references were moved.
				if (YFCCommon.isVoid(promo.getPromotion_Id())) {
					order.getDeletedPromotionList().add(promo);
					promoIter.remove();
				}
			}
		}
	}

	private void processPromotionsDenialReasons(YFSContext ctx, YPMPricedOrder pricingInformation,
			YFS_Order_Header order) {
		cat.beginTimer("processPromotionsDenialReasons");
		// Copies the pricer's coupon and manual rule status onto the order's promotions, but only
		// as denial reasons for promotions that did not end up applied, plus the partial state P.
		if (pricingInformation.getPricedCouponLineList() != null) {
			Iterator i = pricingInformation.getPricedCouponLineList().iterator();
			while (i.hasNext()) {
				YPMPricedCouponLine oCouponLine = (YPMPricedCouponLine) i.next();
				cat.debug("Setting Reason for Coupon:" + oCouponLine.getCoupon_Id() + " as "
						+ oCouponLine.getCoupon_Status_Msg_Code() + ".");
				// try to find adjustment for this
				YFS_Promotion oPromotion = order.getPromotion(ctx, null, oCouponLine.getCoupon_Id());
				if (oPromotion != null) {
					// An invalid coupon always gets its status code as denial reason and is marked
					// not applied, even if an award set it applied earlier.
					if (!oCouponLine.isValid()) {
						// set denial reason
						oPromotion.setDenial_Reason(oCouponLine.getCoupon_Status_Msg_Code());
						oPromotion.setPromotion_Applied("N");
						continue;
					}
					
					// A partial apply or validity, P in either field, marks the promotion and
					// every one of its awards as partially applied.
					if (YFCCommon.equalsIgnoreCase("P", oCouponLine.getIsApplied()) || YFCCommon.equalsIgnoreCase("P", oCouponLine.getIsValid())) {
						oPromotion.setPromotion_Applied("P");
						for (Object oAward : oPromotion.getAwardList()) {
							YFS_Promotion_Award award = (YFS_Promotion_Award) oAward;
							award.setAward_Applied("P");
					
						}						
					} else if (!YFCCommon.equals(oPromotion.getPromotion_Applied(), "Y")) {
						// we only set the denial reason when the promotion was
						// not actually applied
						oPromotion.setDenial_Reason(oCouponLine.getCoupon_Status_Msg_Code());
					}
				}

			}
		}

		// Set the denial reasons of the manual pricing rules on the header
		if (pricingInformation.getPricedManualRuleAdjustmentList() != null) {
			// Manual rule promotions on the header get a status code only when they are not
			// applied.
			Iterator<YPMPricedManualRuleAdjustment> i = pricingInformation.getPricedManualRuleAdjustmentList()
					.iterator();
			while (i.hasNext()) {
				YPMPricedManualRuleAdjustment oPricedManualRule = i.next();
				cat.debug("Setting Reason for Manual Pricing Rule " + oPricedManualRule.getPricing_Rule_Name() + " as "
						+ oPricedManualRule.getStatus_Msg_Code());
				// try to find adjustment for this
				YFS_Promotion oPromotion = order.getPromotion(ctx, null, oPricedManualRule.getPricing_Rule_Name());
				if (oPromotion != null && !YFCCommon.equals(oPromotion.getPromotion_Applied(), "Y")) {
					oPromotion.setDenial_Reason(oPricedManualRule.getStatus_Msg_Code());
				}
			}
		}

		// Line-level manual rules are matched to promotions on their own line, again only when not
		// applied.
		Iterator iterPricedLines = pricingInformation.getPricedLineList().iterator();
		while (iterPricedLines.hasNext()) {

			YPMPricedOrderLine oPricedLine = (YPMPricedOrderLine) iterPricedLines.next();
			YFS_Order_Line oLine = order.getOrderLine(ctx, oPricedLine.getLine_Id(), 0L, 0L);
			if (oLine != null && oPricedLine.getPricedManualRuleAdjustmentList() != null) {
				Iterator<YPMPricedManualRuleAdjustment> i = oPricedLine.getPricedManualRuleAdjustmentList().iterator();
				while (i.hasNext()) {
					YPMPricedManualRuleAdjustment oPricedManualRule = i.next();
					YFS_Promotion oPromotion = oLine.getPromotion(null, oPricedManualRule.getPricing_Rule_Name());
					if (oPromotion != null && !YFCCommon.equals(oPromotion.getPromotion_Applied(), "Y")) {
						oPromotion.setDenial_Reason(oPricedManualRule.getStatus_Msg_Code());
					}
				}
			}

		}
		cat.endTimer("processPromotionsDenialReasons");
	}

	private void processOrderHeaderAdjustments(YFSContext ctx, YPMPricedOrder oPricedOrder, YFS_Order_Header oOrder,
			boolean bRefreshCharges) {
		cat.beginTimer("processOrderHeaderAdjustments");
		// Header charges start from the existing shipping charges and manual adjustments. Order
		// and shipping adjustments are added, the shipping charge is created, updated or dropped
		// from the computed amount, and the list is merged and reconciled with the stored header
		// charges.
		YFS_Header_Charges oShippingCharge = null;
		List listCharges = new ArrayList();
		// Keep shipping charge separate
		Iterator i = oOrder.getCharges(ctx, false).iterator();
		while (i.hasNext()) {
			YFS_Header_Charges oCurCharge = (YFS_Header_Charges) i.next();
			// The last shipping charge seen is the one updated below; the contains check stops the
			// same charge object from being listed twice.
			if (oCurCharge.isShippingCharge()) {
				oShippingCharge = oCurCharge;
				// 避免重复Add
				if (!listCharges.contains(oCurCharge)) {
					listCharges.add(oCurCharge);
				}
			} else if (oCurCharge.isManualAdjustment()) {
				listCharges.add(oCurCharge);
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Processing order header: " + oOrder.getOrder_Header_Key());
			cat.debug("\tNumber of order adjustments: "
					+ (oPricedOrder.getAdjustmentList() == null ? 0 : oPricedOrder.getAdjustmentList().size()));
			cat.debug("\tNumber of shipping adjustments: "
					+ ((oPricedOrder.getPriced_Ship_Info() == null ? 0 : oPricedOrder.getPriced_Ship_Info()
							.getShippingAdjustmentList() == null ? 0 : oPricedOrder.getPriced_Ship_Info()
							.getShippingAdjustmentList().size())));
			cat.debug("\tExisting Shipping Charge Amount: "
					+ (oShippingCharge != null ? oShippingCharge.getChargeAmount() : 0.0D));
			cat.debug("\tCalculated Shipping Charge Amount: "
					+ (oPricedOrder.getPriced_Ship_Info() != null ? (oPricedOrder.getPriced_Ship_Info()
							.getShipping_Charge() != null ? oPricedOrder.getPriced_Ship_Info().getShipping_Charge()
							.doubleValue() : 0.0D) : 0.0D));
		}

		// Header awards only, keyed by award id, shared by the order and shipping adjustments
		// below.
		Map<String, YFS_Promotion_Award> mapPricingToAward = initializeMapOfAwards(oOrder, null);
		// Process Order Adjustments
		if (!YFCObject.isVoid(oPricedOrder.getAdjustmentList())) {
			cat.debug("Processing Order Adjustments");
			// The adjustment summary lets processAdjustmentsForHeader skip adjustments that are
			// spread over lines.
			List listOrderAdjustments = processAdjustmentsForHeader(ctx, oOrder, mapPricingToAward, oPricedOrder
					.getAdjustmentList().iterator(), oPricedOrder.getAdjustmentSummary());
			listCharges.addAll(listOrderAdjustments);
		} else
			cat.debug("No Order Adjustments for Order: " + oOrder.getOrder_Header_Key() + ":" + oOrder.getOrder_No());
		
		// Process Header taxes
		List<YPMPricedTax> pricedHeaderTaxList = oPricedOrder.getPricedHeaderTaxList();
		// Header taxes replace the order's taxes through setOrderHeaderForTaxes.
		if (!YFCObject.isVoid(pricedHeaderTaxList) && pricedHeaderTaxList.size() > 0) {
			cat.debug("Processing Order Header Taxes");
			setOrderHeaderForTaxes(pricedHeaderTaxList, oOrder, ctx);
		} else
			cat.debug("No Order Header Taxes for Order: " + oOrder.getOrder_Header_Key() + ":" + oOrder.getOrder_No());

		// Process Shipping Adjustments
		if (!YFCObject.isVoid(oPricedOrder.getPriced_Ship_Info())
				&& !YFCObject.isVoid(oPricedOrder.getPriced_Ship_Info().getShippingAdjustmentList())) {
			cat.debug("Processing Shipping Adjustments");
			List listShippingAdjustments = processAdjustmentsForHeader(ctx, oOrder, mapPricingToAward, oPricedOrder
					.getPriced_Ship_Info().getShippingAdjustmentList().iterator(), oPricedOrder.getAdjustmentSummary());
			listCharges.addAll(listShippingAdjustments);
		} else
			cat.debug("No Shipping Adjustments for Order: " + oOrder.getOrder_Header_Key() + ":"
					+ oOrder.getOrder_No());

		// Update Shipping Charge
		if (!YFCObject.isVoid(oPricedOrder.getPriced_Ship_Info())
				&& oPricedOrder.getPriced_Ship_Info().getShipping_Charge() != null
				&& !YFCDoubleUtils.equals(oPricedOrder.getPriced_Ship_Info().getShipping_Charge().doubleValue(), 0.0D)) {

			// A nonzero computed shipping charge creates a charge when none exists, named by the
			// CHARGE_NAME_FOR_SHIPPING order rule; a rule that names no charge throws.
			if (oShippingCharge == null) {
				oShippingCharge = YFS_Header_Charges.newInstance(ctx);
				String sShippingChargeNameKey = oOrder.getOrderRule(ctx, "CHARGE_NAME_FOR_SHIPPING");
				YFS_Charge_Name oChargeName = YFS_Charge_NameDBHome.getInstance().selectWithPK(ctx,
						sShippingChargeNameKey);

				if (oChargeName == null) {
					throw new YFCException("CHARGE_NAME_FOR_SHIPPING rule not configured correctly.");
				}

				oShippingCharge.setCharge_Name(oChargeName.getCharge_Name());
				oShippingCharge.setRecord_Type("ORD");
				oShippingCharge.setCharge_Category(oChargeName.getCharge_Category());
				oShippingCharge.setOrderHeader(oOrder);
				oShippingCharge.setHeader_Key(oOrder.getOrder_Header_Key());
				oShippingCharge.setIs_Manual("N");
				listCharges.add(oShippingCharge);
			}
			// The charge holds the absolute value, so a computed shipping charge of -12.5 is
			// stored as 12.5.
			oShippingCharge.setCharge(Math.abs(oPricedOrder.getPriced_Ship_Info().getShipping_Charge().doubleValue()));
		} else if (oShippingCharge != null) {
			// Shipping charge exists while shipping charge adjustment no longer
			// exists
			listCharges.remove(oShippingCharge);
			// With no nonzero computed shipping charge the existing one leaves the list, so the
			// merge and header charge reconciliation that follow no longer include it.
			oShippingCharge = null;
		}
		// merge charges
		mergeCharges(listCharges);

		// Process modifications
		YFSCharge.matchAndUpdateHeaderCharges(ctx, oOrder.getOrder_Header_Key(), "ORD", oOrder.getCharges(ctx, false),
				listCharges, bRefreshCharges);

		cat.endTimer("processOrderHeaderAdjustments");
	}

	private static void setOrderHeaderForTaxes(List<YPMPricedTax> colOutputTax, YFS_Order_Header oOrderHeader,
			YFSContext ctx) {
		// Builds tax breakup entities from the header tax elements, each keeping its source
		// element under XMLRead, and passes them to processNewTaxes with 0.0.
		YFCElement taxElement = null;
		YFS_Tax_Breakup oTax = null;
		// Create YFS-tax-Breakup instances from Tax Elements.
		List<YFS_Tax_Breakup> temp = new ArrayList();
		for (YPMPricedTax ypmPricedTax : colOutputTax) {
			taxElement = ypmPricedTax.getTaxElement();
			oTax = YFS_Tax_Breakup.newInstance(ctx);
			oTax.readXML(taxElement);
			oTax.setOrderHeader(oOrderHeader);
			oTax.setAttribute("XMLRead", taxElement);
			temp.add(oTax);
		}
		oOrderHeader.processNewTaxes(ctx, 0.0, temp);
	}
	
	/**
	 * True when the adjustment itself lists order lines, or when the first summary entry with the
	 * same adjustment id does. Example: a header adjustment with no line info whose summary twin
	 * lists two lines returns true; with no matching summary entry it returns false.
	 */
	private boolean hasAdjustmentOrderLineInfoList(YPMAdjustment oAdjustment, Iterator<YPMAdjustment> adjustmentSummaryIterator)	{
		if(oAdjustment.getAdjustmentOrderLineInfoList() != null && oAdjustment.getAdjustmentOrderLineInfoList().size() > 0) {
			return true;
		}
		
		if(adjustmentSummaryIterator != null) {
			while(adjustmentSummaryIterator.hasNext()) {
				YPMAdjustment adj = adjustmentSummaryIterator.next();
				if(YFCCommon.equals(oAdjustment.getAdjustment_Id(), adj.getAdjustment_Id())) {
					if(adj.getAdjustmentOrderLineInfoList() != null && adj.getAdjustmentOrderLineInfoList().size() > 0) {
						return true;
					}
					else {
						return false;
					}
				}
			}
		}
		return false;
		
	}

	/**
	 * This method processes all order adjustments Some of the adjustments may
	 * be manual, so we need to keep manual charges and update the manual ones.
	 * 
	 * @param ctx
	 * @param oOrder
	 * @param mapPricingToAwards
	 * @param i
	 * @param adjustmentSummary
	 * @return
	 */
	private List<YFS_Header_Charges> processAdjustmentsForHeader(YFSContext ctx, YFS_Order_Header oOrder,
			Map mapPricingToAwards, Iterator i, List<YPMAdjustment> adjustmentSummary) {
		List listNewCharges = new ArrayList();
		// Builds header charges from adjustments and awards from rule-driven ones, skipping
		// adjustments that are spread over lines.
		while (i.hasNext()) {
			YPMAdjustment oAdjustment = (YPMAdjustment) i.next();
			
			//if there are lines associated with adjustment, just ignore this adjustment
			if(hasAdjustmentOrderLineInfoList(oAdjustment, adjustmentSummary == null ? null : adjustmentSummary.iterator())) {
				continue;
			}
			
			YFS_Header_Charges oCharge = YFS_Header_Charges.newInstance(ctx);
			// The charge takes its amount, category, name and manual flag from the adjustment.
			oCharge.readAdjustment(oAdjustment);

			// price rules do not need to set charge category/name
			// if either are set, we add it
			if ((!oAdjustment.isManualAdjustment() && !YFCCommon.isVoid(oAdjustment.getPricing_Rule_Action()))
					|| !YFCCommon.isVoid(oCharge.getCharge_Category()) || !YFCCommon.isVoid(oCharge.getCharge_Name())) {
				// A charge is kept when it comes from a rule with an action, or carries a category
				// or name; only non-manual adjustments also get an award.
				listNewCharges.add(oCharge);

				// If auto pricing rule, create/update award
				if (!oAdjustment.isManualAdjustment()) {

					YFS_Promotion_Award oAward = createAwardsForAdjustment(ctx, oOrder, null, oAdjustment,
							mapPricingToAwards, null);
					if (cat.isDebugEnabled()) {
						cat
								.debug("New charge created " + oCharge.getCharge_Category() + "."
										+ oCharge.getCharge_Name() + " for " + oCharge.getChargeAmount() + " manually "
										+ oCharge.getIs_Manual());

						cat.debug("New award created " + oAward.getAward_Id() + "(" + oAward.getAward_Type()
								+ ") for " + oAward.getAward_Amount() + " using promotion " + oAward.getPromotion_Id());

					}
				}
			}
		}
		return listNewCharges;
	}

	private void priceOrderLineOption(YFSContext ctx, YPMPricedOrder oPricingInformation,
			Map<String, List<YFS_Line_Charges>> mapLinesToCharges, YPMPricedOrderLine oPricedLine,
			YFS_Order_Line_Option oLineOption) {
		// Prices one order line option: it sets the unit price and option price, or zeros them
		// with PriceNotSet Y, and files the result's adjustments under the parent line.
		cat.beginTimer("priceOrderLineOption");
		if (cat.isDebugEnabled()) {
			cat.debug("Setting price for order line option: " + oLineOption.getOrder_Line_Option_Key());
			cat.debug("\tUnitPrice = " + oPricedLine.getUnit_Price());
			cat.debug("\tNumber of line adjustments: "
					+ (oPricedLine.getLineAdjustmentList() == null ? 0 : oPricedLine.getLineAdjustmentList().size()));
			cat
					.debug("\tNumber of order adjustments: "
							+ (oPricedLine.getOrderAdjustmentList() == null ? 0 : oPricedLine.getOrderAdjustmentList()
									.size()));
			cat.debug("\tNumber of shipment adjustments: "
					+ (oPricedLine.getShippingAdjustmentList() == null ? 0 : oPricedLine.getShippingAdjustmentList()
							.size()));
		}

		// Option charges are stored under the parent line's key, so they join that line's charges
		// in priceAllLines.
		List<YFS_Line_Charges> listAdjustments = (List) mapLinesToCharges.get(oLineOption.getOrder_Line_Key());

		if (listAdjustments == null) {

			listAdjustments = new ArrayList();
			mapLinesToCharges.put(oLineOption.getOrder_Line_Key(), listAdjustments);
		}

		// Process the Price.
		if (oPricedLine.getUnit_Price() != null) {
			oLineOption.setUnit_Price(oPricedLine.getUnit_Price());
			// For SS item group options the option price covers quantity. Unit 6, pricing quantity
			// 4: 24 when post-invoice price changes are allowed; otherwise with 1 unit invoiced at
			// 5 it is 6 * (4 - 1) + 5 = 23.
			double price = oPricedLine.getUnit_Price();
			
			//这个是直接指套装的SS元素，不是指product class.
			if (YFCCommon.equals(oLineOption.getItemOptionDetails(false).getItem_Group_Code(), "SS")) {
				if (oLineOption.getOrderLine().getOrder().isPriceChangePostInvoiceAllowed()) {
					// Compute the complete price
					price *= oLineOption.getPricing_Quantity();
				} else {
					// Compute the Non-Allocated Portion
					price = price * (oLineOption.getPricing_Quantity() - oLineOption.getInvoiced_Pricing_Quantity()) + oLineOption.getInvoiced_Option_Price();
				}
			}

			// The option price is rounded using the enterprise and seller organization of the
			// result.
			oLineOption.setOption_Price(YSCDoubleUtils.roundOffPrice(ctx, oPricingInformation.getEnterprise_Code(),
					oPricingInformation.getSeller_Organization_Code(), price));
			oLineOption.setAttribute("PriceNotSet", "N");
		} else {

			oLineOption.setUnit_Price(0.0D);
			oLineOption.setOption_Price(0.0D);
			oLineOption.setAttribute("PriceNotSet", "Y");
		}

		// Adjustments are processed against the parent line, so its award map and existing manual
		// charges are used.
		listAdjustments.addAll(processLineAdjustments(ctx, oPricedLine, oLineOption.getOrderLine()));

		if (!YFCObject.isVoid(oPricedLine.getExtensions())) {
			if (cat.isDebugEnabled())
				cat.debug("updating extendsions for " + oPricedLine);

			oLineOption.setExtendedAttributes(oPricedLine.getExtensions());
			oLineOption.customReadXML(oPricedLine.getExtensions());

		}

		cat.endTimer("priceOrderLineOption");
	}

	private void priceOrderLine(YFSContext ctx, YPMPricedOrder oPricedOrder,
			Map<String, List<YFS_Line_Charges>> mapLinesToCharges, YPMPricedOrderLine oPricedLine, YFS_Order_Line oLine) {
		// Prices one order line: it sets prices and pricing date, fixes free gift quantity,
		// collects the line's charges, applies extensions and adds the additional line price to
		// the order total.
		cat.beginTimer("priceOrderLine");
		if (cat.isDebugEnabled()) {
			cat.debug("Setting price for order line: " + oLine.getOrder_Line_Key() + " or " + oLine.getLine_Seq_No());

			cat.debug("\tItemID|ProductClass|UOM. = " + oPricedLine.getItem_Id() + "|" + oLine.getProduct_Class() + "|"
					+ oPricedLine.getUom() + ".");
			cat.debug("\tUnitPrice|ListPrice|PricingDate. = " + oPricedLine.getUnit_Price() + "|"
					+ oPricedLine.getList_Price() + "|" + oPricedOrder.getPricing_Date() + ".");
			cat.debug("\tNumber of line adjustments: "
					+ (oPricedLine.getLineAdjustmentList() == null ? 0 : oPricedLine.getLineAdjustmentList().size()));
			cat
					.debug("\tNumber of order adjustments: "
							+ (oPricedLine.getOrderAdjustmentList() == null ? 0 : oPricedLine.getOrderAdjustmentList()
									.size()));
			cat.debug("\tNumber of shipment adjustments: "
					+ (oPricedLine.getShippingAdjustmentList() == null ? 0 : oPricedLine.getShippingAdjustmentList()
							.size()));
		}

		// Charges accumulate under the order line key, shared with any option results of the same
		// line.
		List listCharges = (List) mapLinesToCharges.get(oLine.getOrder_Line_Key());
		if (listCharges == null) {
			listCharges = new ArrayList();
			mapLinesToCharges.put(oLine.getOrder_Line_Key(), listCharges);
		}

		processPricedLine(ctx, oPricedOrder.getPricing_Date(), oPricedLine, (YFS_Order_Line) oLine);

		// recalculate the quantity in case of free gift line
		if (oPricedLine.isFreeGiftLine()) {
			// A free gift line whose quantity differs from the result takes the result's quantity
			// and flags the order.
			processFreeGiftQuantity(oPricedLine, oLine);
		}

		listCharges.addAll(processLineAdjustments(ctx, oPricedLine, oLine));

		if (!YFCObject.isVoid(oPricedLine.getExtensions())) {
			if (cat.isDebugEnabled())
				cat.debug("updating extendsions for " + oPricedLine);

			oLine.setExtendedAttributes(oPricedLine.getExtensions());
			oLine.customReadXML(oPricedLine.getExtensions());
		}
       
		// Add the additional line price to the order total
		if (!YFCObject.isVoid(oLine.getAdditional_Line_PriceList())) {
			// Only lines that hold additional line prices add to the order's additional line price
			// total.
			processAddnlLinePriceTotals(oLine, oPricedLine);
		}

		cat.endTimer("priceOrderLine");
	}

	protected void processPricedLine(YFSContext ctx, YTimestamp oPricingDate, YPMPricedItemLine oPricedLine,
			YFS_Order_Line oLine) {
		// A missing list price zeroes list and retail price only when the caller did not change
		// ListPrice and the line is not locked; otherwise the current values stay.
		if (oPricedLine.getList_Price() != null) {
			oLine.setList_Price(oPricedLine.getList_Price());
			oLine.setRetail_Price(oPricedLine.getList_Price());
		} else if (!oLine.hasAttributeChanged("", "ListPrice")
				&& !YFCCommon.equals(oLine.getIs_Price_Locked(), "Y")) {
			oLine.setList_Price(0.0D);
			oLine.setRetail_Price(0.0D);
		}
		
		// The lock flag always follows the result.
		oLine.setIs_Price_Locked(oPricedLine.isPriceLocked() ? "Y" : "N");

		// A missing unit price becomes 0.0 with PriceNotSet Y. Afterwards a negative percent
		// adjustment such as -15 sets a discount percentage of 15.
		if (oPricedLine.getUnit_Price() != null) {
			oLine.setUnit_Price(oPricedLine.getUnit_Price());
			oLine.setAttribute("PriceNotSet", "N");
		} else {
			oLine.setUnit_Price(0.0D);
			oLine.setAttribute("PriceNotSet", "Y");
		}
		// Set the discount percentage from a negative percent adjustment
		if (oPricedLine.getPercent_Adjustment() != null
				&& YFCDoubleUtils.lessThan(oPricedLine.getPercent_Adjustment(), 0.0D))
			oLine.setDiscount_Percentage(-oPricedLine.getPercent_Adjustment());

		// The REPRICE_ALL_LINES_LEAD_HRS order rule must parse as a number. When it is 0, the line
		// gets the result's pricing date or, failing that, getPricingDate; any other value sets
		// the database date.
		if (YFCDoubleUtils.equals(Double.valueOf(oLine.getOrder().getOrderRule(ctx, "REPRICE_ALL_LINES_LEAD_HRS"))
				.doubleValue(), 0.0D)) {
			if (cat.isDebugEnabled())
				cat.debug("PricingDate is set to " + oPricingDate + " for line " + oLine);
			if (oPricingDate == null)
				oPricingDate = getPricingDate(ctx, oLine.getOrder(), oLine);
			oLine.setPricing_Date(oPricingDate);
		} else {
			if (cat.isDebugEnabled())
				cat.debug("PricingDate is set to " + ctx.getDBDate() + " for line " + oLine);
			oLine.setPricing_Date(ctx.getDBDate());
		}
	}

	protected void processFreeGiftQuantity(YPMPricedOrderLine oPricedLine, YFS_Order_Line oLine) {
		// Quantities are compared with exact double inequality, so any difference updates the line
		// and flags the order.
		if (oPricedLine.getQuantity().doubleValue() != oLine.getOrdered_Qty()) {
			oLine.setOrdered_Qty(oPricedLine.getQuantity());

			oLine.getOrder().setIsOrderProcessingRequiredForLineAdjustment("Y");
		}
	}

	/**
	 * This method processes all line adjustments Some of the adjustments may be
	 * manual, so we need to keep manual charges and update the manual ones.
	 * 
	 * @param ctx
	 * @param oPricedLine
	 * @param oLine
	 * @return
	 */
	private List<YFS_Line_Charges> processLineAdjustments(YFSContext ctx, YPMPricedOrderLine oPricedLine,
			YFS_Order_Line oLine) {
		cat.beginTimer("processLineAdjustments");

		List listNewCharges = new ArrayList();

		// Existing manual line charges are kept first, so pricing never drops them; generated
		// charges are appended after them.
		Iterator i = oLine.getCharges(ctx, false).iterator();
		while (i.hasNext()) {
			YFS_Line_Charges oCharge = (YFS_Line_Charges) i.next();

			if (oCharge.isManualAdjustment())
				listNewCharges.add(oCharge);
		}

		// One award map of this line's awards is shared by line, order and shipping adjustments,
		// so the same rule across them builds a single award.
		Map<String, YFS_Promotion_Award> mapPricingToAward = initializeMapOfAwards(oLine.getOrder(), oLine);

		// Process Line Adjustments
		if (!YFCObject.isVoid(oPricedLine.getLineAdjustmentList())) {
			cat.debug("Processing Line Adjustments for Line: " + oLine.getPrimaryKey() + ":" + oLine.getLine_Seq_No());

			List listLineAdjustmentCharges = processAdjustmentsForLine(ctx, oLine, oPricedLine.getLineAdjustmentList()
					.iterator(), mapPricingToAward);
			listNewCharges.addAll(listLineAdjustmentCharges);
		} else
			cat.debug("No Line Adjustments for Line: " + oLine.getPrimaryKey() + ":" + oLine.getLine_Seq_No());

		// Process Order Adjustments
		if (!YFCObject.isVoid(oPricedLine.getOrderAdjustmentList())) {
			cat.debug("Processing Order Adjustments for Line: " + oLine.getPrimaryKey() + ":" + oLine.getLine_Seq_No());

			List listOrderAdjustmentCharges = processAdjustmentsForLine(ctx, oLine, oPricedLine
					.getOrderAdjustmentList().iterator(), mapPricingToAward);
			listNewCharges.addAll(listOrderAdjustmentCharges);
		} else
			cat.debug("No Order Adjustments for Line: " + oLine.getPrimaryKey() + ":" + oLine.getLine_Seq_No());

		// Process Shipping Adjustments
		if (!YFCObject.isVoid(oPricedLine.getShippingAdjustmentList())) {
			cat.debug("Processing Shipping Adjustments for Line: " + oLine.getPrimaryKey() + ":" + oLine.getLine_Seq_No());

			List listShippingAdjustmentCharges = processAdjustmentsForLine(ctx, oLine, oPricedLine
					.getShippingAdjustmentList().iterator(), mapPricingToAward);
			listNewCharges.addAll(listShippingAdjustmentCharges);
		} else
			cat.debug("No Shipping Adjustments for Line: " + oLine.getPrimaryKey() + ":" + oLine.getLine_Seq_No());

		// Process Additional Line Price Adjustments
		if (!YFCObject.isVoid(oPricedLine.getAdditionalLinePriceList())) {
			cat.debug("Processing Additional Line Price Adjustments for Line: " + oLine.getPrimaryKey() + ":"
					+ oLine.getLine_Seq_No());
			// Additional line price adjustments add their charges to the same list and keep their
			// own award map.
			processAdjustmentsForAddnlLinePrice(ctx, oLine, oPricedLine, listNewCharges);
		} else
			cat.debug("No Additional Line Price Adjustments for Line: " + oLine.getPrimaryKey() + ":"
					+ oLine.getLine_Seq_No());

		cat.endTimer("processLineAdjustments");

		return (List) listNewCharges;
	}

	private List<YFS_Line_Charges> processAdjustmentsForLine(YFSContext ctx, YFS_Order_Line oLine,
			Iterator<YPMAdjustment> iterAdj, Map<String, YFS_Promotion_Award> mapPricingRuleToAward) {
		cat.debug("For Order Line: " + oLine.getOrder_Line_Key() + ":" + oLine.getLine_Seq_No());
		// Same filter as for header adjustments: a charge is kept when rule-driven or named, and
		// only non-manual adjustments create or update an award on this line.
		List listNewCharges = new ArrayList();
		while (iterAdj.hasNext()) {
			YPMAdjustment oAdj = (YPMAdjustment) iterAdj.next();
			YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance(ctx);
			oCharge.readAdjustment(oAdj);
			// price rules do not need to set charge category/name
			// if either are set, we add it
			if ((!oAdj.isManualAdjustment() && !YFCCommon.isVoid(oAdj.getPricing_Rule_Action()))
					|| !YFCCommon.isVoid(oCharge.getCharge_Category()) || !YFCCommon.isVoid(oCharge.getCharge_Name())) {
				listNewCharges.add(oCharge);
				// If auto pricing rule, create/update award
				if (!oAdj.isManualAdjustment()) {

					YFS_Promotion_Award oAward = null;
					oAward = createAwardsForAdjustment(ctx, oLine.getOrder(), oLine, oAdj, mapPricingRuleToAward, null);
					if (cat.isDebugEnabled()) {
						cat.debug("New line charge created: " + oCharge.toString() + " as Manual="
								+ oCharge.getIs_Manual());

						cat.debug("New line award created (" + oAward.isNewRecord() + ") " + oAward.getAward_Id() + "("
								+ oAward.getAward_Type() + ") for " + oAward.getAward_Amount() + " using Promotion "
								+ oAward.getPromotion_Id());

					}
				}
			}
		}
		return listNewCharges;
	}

	@Override
	public YFS_Person_Info getPricingAddress(YFS_Order_Header order, YFS_Order_Line line) {
		// Delegates to OMPPricingUtil for the enhanced pricing address.
		return OMPPricingUtil.getEnhancedPricingAddress(order, line);
	}

	/**
	 * Returns the inventory UOM unchanged, whatever the item.
	 */
	@Override
	public String getPricingUOM(YFS_Item item, String inventoryUOM) {

		return inventoryUOM;
	}

	/**
	 * Adds bundle pricing lines to the input according to the item's bundle pricing strategy: ALL
	 * adds the parent and its components, PARENT only the parent, COMP only the components.
	 */
	private void explodeBundleAndComponents(YFSContext ctx, OMPPricingHeaderProxy oPricingInput, YFS_Item oItem,
			double dQty) {
		if (YFCCommon.equals(oItem.getBundle_Pricing_Strategy(), "ALL")
				|| YFCCommon.equals(oItem.getBundle_Pricing_Strategy(), "PARENT")) {
			OMPPricingLineProxy oPricingBundleInput = newPricingLineProxy(ctx, oItem);
			oPricingBundleInput.setQuantity(dQty);
			oPricingInput.addPricingLine(oPricingBundleInput);
		}
		if (YFCCommon.equals(oItem.getBundle_Pricing_Strategy(), "ALL")
				|| YFCCommon.equals(oItem.getBundle_Pricing_Strategy(), "COMP")) {

			Iterator i = oItem.getKit_ItemList().iterator();
			while (i.hasNext()) {
				YFS_Kit_Item oKitItem = (YFS_Kit_Item) i.next();
				// Each component's item details are fetched by its component item key.
				YFS_Item oComponent = YCMFactory.getInstance().getItemFactory().getItemDetails(ctx, "",
						oKitItem.getComponent_Item_Key(), "", "", "", "", "", "");

				// Nested bundles are exploded recursively
				if (YFCCommon.equals(oComponent.getKit_Code(), "BUNDLE")) {
					// A nested bundle is exploded with its own strategy and a multiplied quantity:
					// bundle quantity 2 and kit quantity 3 give 6.
					explodeBundleAndComponents(ctx, oPricingInput, oComponent, dQty * oKitItem.getKit_Quantity());
				} else {
					OMPPricingLineProxy oPricingComponentInput = OMPFactory.getInstance().getPricingManager(ctx, "N")
							.newPricingLineProxy(ctx, oComponent);
					// Component lines use the kit item's primary key as line id; the parent line
					// gets no line id here.
					oPricingComponentInput.setLine_Id(oKitItem.getPrimaryKey());
					oPricingComponentInput.setQuantity(dQty * oKitItem.getKit_Quantity());

					oPricingInput.addPricingLine(oPricingComponentInput);
				}

			}
		}
	}

	private Double calculateBundleTotalFromPricingResults(YPMPricedItem oPriceResult) {
		cat.beginTimer("calculateBundleTotalFromPricingResults");
		// Sums the extended price of every result that has a unit price; 10.0 and 4.5 give 14.5,
		// and null is returned when no line was priced.
		Double dTotal = null;

		Iterator i = oPriceResult.getPricedLineList().iterator();

		while (i.hasNext()) {
			YPMPricedItemLine oPriceLineResult = (YPMPricedItemLine) i.next();
			if (oPriceLineResult.getUnit_Price() != null) {

				if (dTotal == null)
					dTotal = oPriceLineResult.getExtended_Price();
				else

					dTotal = Double.valueOf(dTotal.doubleValue() + oPriceLineResult.getExtended_Price());
			}
		}
		cat.endTimer("calculateBundleTotalFromPricingResults");
		
		return dTotal;
	}

	public Double determinePriceForBundleParent(YFSContext ctx, String sPricingOrg, String sPriceProgramKey,
			String sCurrency, YTimestamp tsPricingDate, YFS_Person_Info oAddress, YFS_Item oItem) {
		cat.beginTimer("determinePriceForBundleParent");

		// Prices one bundle for quantity 1 by exploding it into pricing lines and summing the
		// results; the price program key is not used.
		OMPPricingHeaderProxy header = (OMPPricingHeaderProxy) newPricingHeaderProxy(ctx);
		header.setOrganization_Code(sPricingOrg);
		header.setPricing_Date(tsPricingDate);
		header.setCurrency(sCurrency);
		header.setPricingAddress(oAddress);

		cat.beginTimer("explodeBundleAndComponents");
		explodeBundleAndComponents(ctx, header, oItem, 1.0D);
		cat.endTimer("explodeBundleAndComponents");
		YPMPricedItem priced = YPMFactory.getInstance().getItemPricer().price(ctx, header);

		Double dTotal = calculateBundleTotalFromPricingResults(priced);
		
		cat.endTimer("determinePriceForBundleParent");

		return dTotal;
	}

	private void throwExceptionForPriceChange(YFS_Order_Header oOrder, YFS_Order_Line oLine,
			YFS_Order_Line_Option oOption, YFS_Promotion_Award oAward, String sAttr) {
		// Always throws. The most specific of award, option, line and order supplies the old
		// value, new value and new-record flag; the others only add identifying attributes.
		YFCException ex = new YFCException("OMP90_0013");
		YFCEntity entity = null;
		if (oOrder != null) {
			entity = oOrder;
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Code());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
		}
		if (oLine != null) {
			entity = oLine;
			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
		}
		if (oOption != null) {
			entity = oOption;
			ex.setAttribute("OrderHeaderKey", oOption.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oOption.getOrder_Line_Key());
			ex.setAttribute("OrderLineOptionKey", oOption.getOrder_Line_Option_Key());
			ex.setAttribute("OptionItemID", oOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOption.getOption_UOM());
		}
		if (oAward != null) {
			entity = oAward;
			ex.setAttribute("AwardKey", oAward.getPromotion_Award_Key());
			ex.setAttribute("AwardId", oAward.getAward_Id());
		}

		ex.setAttribute("Attribute", sAttr);
		// Old and new values are read by the attribute name, and an empty string stands in for a
		// missing value.
		ex.setAttribute("OldValue", entity.getOldValue(sAttr) == null ? "" : entity.getOldValue(sAttr).toString());
		ex.setAttribute("NewValue", entity.getAttrForXMLName(sAttr) == null ? "" : entity.getAttrForXMLName(sAttr)
				.toString());
		ex.setAttribute("IsNewRecord", entity.isNewRecord() ? "Y" : "N");
		throw ex;
	}

	/**
	 * This method will raise the promotion changed event. This event holds the
	 * promotion changes based upon the current price
	 * 
	 * @param ctx
	 * @param oOrder
	 * @param oPricingHeader
	 */
	private void processPromotionChanges(YFSContext ctx, YFS_Order_Header oOrder,
			OMPPricingHeaderImpl oPricingHeader) {

		// Raises PROMOTION_CHANGED only when the transaction has that event configured and at
		// least one award was written into the document.
		YFSEventManager oEventMgr = new YFSEventManager();
		String sTranId = YFSManageOrderUtils.getTransactionId(ctx, oOrder);

		// check that the event is configured
		if (oEventMgr.isRaiseEventReqd(ctx, sTranId, "PROMOTION_CHANGED")) {
			// get the template for the event
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(ctx, sTranId,
					"PROMOTION_CHANGED", null);
			// Without a configured template the order and awards are rendered with a null
			// template.
			YFCElement templateElem = templateDoc == null ? null : templateDoc.getDocumentElement();

			YFCDocument eventDoc = YFCDocument.createDocument();
			YFCElement orderElem = oOrder.getXML(eventDoc, templateElem);
			eventDoc.appendChild(orderElem);

			YFCElement promotionAwardsTemplateElem = templateElem == null ? null : templateElem
					.getChildElement("PromotionAwards");
			YFCElement promotionAwardsElem = orderElem.createChild("PromotionAwards");

			promotionAwardsElem.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			promotionAwardsElem.setAttribute("CustomerID", oOrder.getCustomer_Id());
			promotionAwardsElem.setAttribute("CustomerContactID", oOrder.getCustomer_Contact_ID());
			promotionAwardsElem.setAttribute("OrganizationCode", oPricingHeader.getOrganization_Code());
			promotionAwardsElem.setAttribute("SellerOrganizationCode", oPricingHeader.getSeller_Organization_Code());

			YFCElement awardTemplateElem = promotionAwardsTemplateElem == null ? null : promotionAwardsTemplateElem
					.getChildElement("PromotionAward");
			// Tracks promotion ids that already have a REMOVE entry in the event.
			Set<String> promotionIds = new HashSet();

			// add all the order-level awards
			if (!YFCObject.isVoid(oOrder.getAwardList())) {
				for ( YFS_Promotion_Award award : oOrder.getAwardList()) {
					addEventAwardXML(award, promotionIds, promotionAwardsElem, eventDoc, awardTemplateElem);
				}
			}

			// add all the line-level awards
			if (!YFCObject.isVoid(oOrder.getOrderLineList())) {
				// Line awards follow header awards, sharing the same set of promotion ids.
				for ( YFS_Order_Line oLine : oOrder.getOrderLineList()) {
					if (!YFCObject.isVoid(oLine.getAwardList())) {
						for ( YFS_Promotion_Award award : oLine.getAwardList()) {
							addEventAwardXML(award, promotionIds, promotionAwardsElem, eventDoc, awardTemplateElem);
						}
					}
				}
			}
			if (promotionAwardsElem.hasChildNodes()) {
				oEventMgr.raiseEvent(ctx, new HashMap(), eventDoc, sTranId, "PROMOTION_CHANGED", null);
			}
		}
	}

	/**
	 * For each promotion id the first award seen writes a REMOVE entry without its
	 * PromotionReferences child; every award not marked REMOVE also writes a CREATE entry.
	 * Example: promotion P with live award A1 then removed award A2 gives REMOVE for P, CREATE A1.
	 */
	private void addEventAwardXML(YFS_Promotion_Award award, Set<String> promotionIds, YFCElement promotionAwardsElem,
			YFCDocument eventDoc, YFCElement awardTemplateElem) {
		// a REMOVE entry is added once per promotion before its CREATE entries
		if (!promotionIds.contains(award.getPromotion_Id())) {
			YFCElement awardXML = award.getXML(eventDoc, awardTemplateElem, "PromotionAward");
			YFCElement referencesElem = awardXML.getChildElement("PromotionReferences");
			if (referencesElem != null)
				awardXML.removeChild(referencesElem);
			awardXML.setAttribute("Action", "REMOVE");
			promotionAwardsElem.appendChild(awardXML);
			promotionIds.add(award.getPromotion_Id());
		}
		if (!YFCUtils.equals(award.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			YFCElement awardXML = award.getXML(eventDoc, awardTemplateElem, "PromotionAward");
			awardXML.setAttribute("Action", "CREATE");
			promotionAwardsElem.appendChild(awardXML);
		}
	}

	/**
	 * This method processes all AdditionalLinePrice adjustments Some of the
	 * adjustments may be manual, so we need to keep manual charges and update
	 * the manual ones.
	 * 
	 * @param oCtx
	 * @param oLine
	 * @param oPricedLine
	 * @param listNewCharges
	 */
	private void processAdjustmentsForAddnlLinePrice(YFSContext oCtx, YFS_Order_Line oLine,
			YPMPricedOrderLine oPricedLine, List<YFS_Line_Charges> listNewCharges) {
		cat.beginTimer("processAdjustmentsForAddnlLinePrice");
		try {
			// Map of this line's additional line price awards, keyed by line key, price type name
			// and rule name.
			Map<String, YFS_Promotion_Award> mapPricingRuleToAward = initializeMapOfAwardsForAddnlLinePrices(oLine);

			List<YPMPricedAddnlLinePrice> oPricedAddnlLinePriceList = oPricedLine.getAdditionalLinePriceList();
			List<YFS_Additional_Line_Price> oNewALPList = new ArrayList();
			for (YPMPricedAddnlLinePrice oPricedALP : oPricedAddnlLinePriceList) {
				List<YPMAdjustment> oLineAdjList = oPricedALP.getLineAdjustmentList();
				List<YPMAdjustment> oOrderAdjList = oPricedALP.getOrderAdjustmentList();
				// Each priced additional line price becomes a new entity, which
				// mergeAndUpdateAddnlLinePrices later folds into a stored one with the same price
				// type.
				YFS_Additional_Line_Price oALP = getAdditionalLinePriceFromPricedLine(oCtx, oLine, oPricedALP);
				// Process Line Adjustments
				for (YPMAdjustment oAdj : oLineAdjList) {
					YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance(oCtx);
					oCharge.readAdjustment(oAdj);

					// price rules do not need to set charge category/name
					// if either are set, we add it
					if ((!oAdj.isManualAdjustment() && !YFCCommon.isVoid(oAdj.getPricing_Rule_Action()))
							|| !YFCCommon.isVoid(oCharge.getCharge_Category())
							|| !YFCCommon.isVoid(oCharge.getCharge_Name())) {
						// Charges of information-only price types are not added to the line, but
						// their awards are still created.
						if (!YFCCommon.equals(oALP.getIs_Price_Type_For_Information_Only(), "Y")) {
							listNewCharges.add(oCharge);
						}

						// If auto pricing rule, create/update award
						if (!oAdj.isManualAdjustment()) {
							YFS_Promotion_Award oAward = null;

							oAward = createAwardsForAdjustment(oCtx, oLine.getOrder(), oLine, oAdj,
									mapPricingRuleToAward, oALP);
							if (cat.isDebugEnabled()) {
								cat.debug("New AdditionalLinePrice line charge created: " + oCharge.toString()
										+ " as Manual =" + oCharge.getIs_Manual());

								cat.debug("New AdditionalLinePrice line award created (" + oAward.isNewRecord() + ") "
										+ oAward.getAward_Id() + "(" + oAward.getAward_Type() + ") for "
										+ oAward.getAward_Amount() + " using Promotion " + oAward.getPromotion_Id());
							}
						}
					}
				}
				// Process Order Adjustments
				for (YPMAdjustment oAdj : oOrderAdjList) {
					YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance(oCtx);
					oCharge.readAdjustment(oAdj);

					// price rules do not need to set charge category/name
					// if either are set, we add it
					if ((!oAdj.isManualAdjustment() && !YFCCommon.isVoid(oAdj.getPricing_Rule_Action()))
							|| !YFCCommon.isVoid(oCharge.getCharge_Category())
							|| !YFCCommon.isVoid(oCharge.getCharge_Name())) {
						if (!YFCCommon.equals(oALP.getIs_Price_Type_For_Information_Only(), "Y")) {
							listNewCharges.add(oCharge);
						}

						// If auto pricing rule, create/update award
						if (!oAdj.isManualAdjustment()) {
							YFS_Promotion_Award oAward = null;

							oAward = createAwardsForAdjustment(oCtx, oLine.getOrder(), oLine, oAdj,
									mapPricingRuleToAward, oALP);
							if (cat.isDebugEnabled()) {
								cat.debug("New AdditionalLinePrice line charge created: " + oCharge.toString()
										+ " as Manual =" + oCharge.getIs_Manual());

								cat.debug("New AdditionalLinePrice line award created (" + oAward.isNewRecord() + ") "
										+ oAward.getAward_Id() + "(" + oAward.getAward_Type() + ") for "
										+ oAward.getAward_Amount() + " using Promotion " + oAward.getPromotion_Id());
							}
						}
					}
				}
				oNewALPList.add(oALP);
			}
			// Merges the new prices into the line's stored list; the existing list passed here is
			// trimmed by the merge.
			mergeAndUpdateAddnlLinePrices(oCtx, oLine, oNewALPList, oLine.getAdditional_Line_PriceList());
		} finally {
			cat.endTimer("processAdjustmentsForAddnlLinePrice");
		}
	}

	private static YFS_Additional_Line_Price getAdditionalLinePriceFromPricedLine(YFSContext ctx,
			YFS_Order_Line oLine, YPMPricedAddnlLinePrice oPricedALP) {
		cat.beginTimer("getAdditionalLinePriceFromPricedLine");
		try {
			// Builds an unsaved additional line price from a result; a null information-only flag
			// counts as N.
			YFS_Additional_Line_Price oALP = YFS_Additional_Line_Price.newInstance(ctx);
			oALP.setPrice_Type_Name(oPricedALP.getPriceTypeName());
			oALP.setOrder_Line(oLine); // Map to Line
			oALP.setOrder_Header(oLine.getOrder());
			oALP.setOrder_Header_Key(oLine.getOrder().getOrder_Header_Key());
			oALP.setPrice(oPricedALP.getPrice());
			oALP.setRecurring_Type(oPricedALP.getRecurringType());
			oALP.setIs_Price_Locked(oPricedALP.getIsPriceLocked() ? "Y" : "N");
			oALP.setIs_Price_Type_For_Information_Only(Boolean.TRUE.equals(oPricedALP.getIsPriceTypeForInfoOnly()) ? "Y"
					: "N");

			// The line key is copied only when the line has one, so the merge can match on it.
			if (oLine.getOrder_Line_Key() != null) {
				oALP.setOrder_Line_Key(oLine.getOrder_Line_Key());
			}
			return oALP;
		} finally {
			cat.endTimer("getAdditionalLinePriceFromPricedLine");
		}
	}

	private void mergeAndUpdateAddnlLinePrices(YFSContext oCtx, YFS_Order_Line oLine,
			List<YFS_Additional_Line_Price> oPricedALPList, List<YFS_Additional_Line_Price> oExistingALPList) {
		cat.beginTimer("mergeAndUpdateAddnlLinePrices");
		try {
			// Matches each new price to a stored one with the same line key and price type. A
			// match is updated in place, takes over the new awards and promotions, and leaves the
			// stored list; otherwise the new entity is used.
			List<YFS_Additional_Line_Price> oMergedALPList = new ArrayList();
			for (YFS_Additional_Line_Price oPricedALP : oPricedALPList) {
				boolean bIsNewALP = true;
				Iterator<YFS_Additional_Line_Price> it = oExistingALPList.iterator();
				while (it.hasNext()) {
					YFS_Additional_Line_Price oExistingALP = it.next();
					if (YFCCommon.equals(oExistingALP.getOrder_Line_Key(), oPricedALP.getOrder_Line_Key())
							&& YFCCommon.equals(oExistingALP.getPrice_Type_Name(), oPricedALP.getPrice_Type_Name())) {
						oExistingALP.setPrice(oPricedALP.getPrice());
						oExistingALP.setIs_Price_Locked(oPricedALP.getIs_Price_Locked());
						oExistingALP.setIs_Price_Type_For_Information_Only(oPricedALP
								.getIs_Price_Type_For_Information_Only());
						oExistingALP.setRecurring_Type(oPricedALP.getRecurring_Type());
						reassignAwardsAndPromotions(oExistingALP, oPricedALP.getAwardList(), oPricedALP
								.getPromotionList());
						bIsNewALP = false;
						oMergedALPList.add(oExistingALP);
						it.remove();
						break;
					}
				}
				if (bIsNewALP) {
					oMergedALPList.add(oPricedALP);
				}
			}
			// The changed flag is set whenever the merged list has any entries.
			if (oMergedALPList.size() > 0) {
				oLine.setHaveAdditionalLinePricesChanged(true);
			}
			// The merged list replaces the line's list, while oExistingALPList now holds only the
			// unmatched stored prices.
			oLine.setAdditional_Line_PriceList(oMergedALPList);
			// existing prices not returned by pricing are deleted unless locked
			for (YFS_Additional_Line_Price oRemainingALP : oExistingALPList) {
				// Unmatched stored prices are deleted unless locked; locked ones end up in neither
				// list.
				if (!YFCCommon.equals(oRemainingALP.getIs_Price_Locked(), "Y"))
					oLine.getDeletedAdditional_Line_PriceList().add(oRemainingALP);
			}
		} finally {
			cat.endTimer("mergeAndUpdateAddnlLinePrices");
		}
	}

	private static void reassignAwardsAndPromotions(YFS_Additional_Line_Price oExistingALP,
			List<YFS_Promotion_Award> oAwardList, List<YFS_Promotion> oPromoList) {
		cat.beginTimer("reassignAwardsAndPromotions");
		// Adds only awards and promotions the stored price does not already hold, and points each
		// added one at it.
		for (YFS_Promotion_Award oAward : oAwardList) {
			if (!oExistingALP.getAwardList().contains(oAward)) {
				oExistingALP.getAwardList().add(oAward);
				oAward.setAdditional_Line_Price(oExistingALP);
			}
		}

		for (YFS_Promotion oPromo : oPromoList) {
			if (!oExistingALP.getPromotionList().contains(oPromo)) {
				oExistingALP.getPromotionList().add(oPromo);
				oPromo.setAdditional_Line_Price(oExistingALP);
			}
		}
		cat.endTimer("reassignAwardsAndPromotions");
	}

	private static void processAddnlLinePriceTotals(YFS_Order_Line oLine, YPMPricedOrderLine oPricedLine) {
		cat.beginTimer("processAddnlLinePriceTotals");
		try {
			// Adds the result's additional line price to the order total unless the line's price
			// is information only; with no additional price nothing changes, and a total of 40
			// plus 15 becomes 55.
			if (!oLine.isLinePriceForInformationOnly()) {
				double dAddnlLinePriceTotal = 0;
				if (!YFCCommon.isVoid(oPricedLine) && !YFCCommon.isVoid(oPricedLine.getAdditionalLinePrice())) {
					dAddnlLinePriceTotal = oPricedLine.getAdditionalLinePrice();
				}
				oLine.getOrder().setAddnlLinePriceTotal(
						oLine.getOrder().getAddnlLinePriceTotal() + dAddnlLinePriceTotal);
			}
		} finally {
			cat.endTimer("processAddnlLinePriceTotals");
		}
	}
}
