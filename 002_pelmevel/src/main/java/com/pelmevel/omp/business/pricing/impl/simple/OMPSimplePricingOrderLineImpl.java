/*
 * Captures the pricing inputs of one order line, one line option, or another such snapshot into
 * plain fields and lists that the pricing code reads through the getters. The order-line
 * constructor copies scalar values first, then runs loaders for ship info, manual charges with
 * additional line prices, manual promotions, awards, taxes and modification types. The option
 * constructor loads only ship info and modification types and starts its other lists empty.
 * Getters hand back the live lists, and refreshFromHeader later clears the modification types and
 * marks the line as not needing repricing.
 */
package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.impl.OMPPricingAddnLinePriceImpl;
import com.pelmevel.omp.business.pricing.impl.OMPPricingOrderLineShippingInfoImpl;
import com.pelmevel.omp.customdb.YFSModificationTypeImpl;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.pricing.OMPPricingAddnlLinePrice;
import com.pelmevel.shared.omp.pricing.OMPPricingLineCacheDataSource;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;
import com.pelmevel.shared.omp.pricing.simple.OMPSimpleManualRuleLineAdjustment;
import com.pelmevel.shared.omp.pricing.simple.OMPSimpleOrderLineShipInfo;
import com.pelmevel.shared.omp.pricing.simple.OMPSimplePricingOrderLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OMPSimplePricingOrderLineImpl implements OMPSimplePricingOrderLine {

	/**
	 * Order matters here: the shipping-discount flag is set before loadShipInfo reads it, and
	 * isFreeGiftLine is left for loadAwards to set. The split flag always starts false for a line
	 * built this way.
	 */
	public OMPSimplePricingOrderLineImpl(YFS_Order_Line line) {

		this.deliveryMethod = line.getDelivery_Method();
		// Any value other than exactly "N", null included, makes the line eligible, whereas the
		// price lock below needs exactly "Y".
		this.isEligibleForShippingDiscount = !YFCCommon.equals(line.getIs_Eligible_For_Shipping_Discount(), "N");
		this.isLinePriceForInfoOnly = line.isLinePriceForInformationOnly();
		this.isPriceLocked = YFCCommon.equals(line.getIs_Price_Locked(), "Y");
		this.lineID = line.getPrimaryKey();
		this.itemID = line.getItem_Id();
		this.uom = line.getUom();
		this.quantity = line.getActual_Pricing_Quantity();
		this.unitPrice = line.getUnit_Price();
		this.listPrice = line.getList_Price();
		this.shipNode = line.getShipnode_Key();
		this.repriceLine = OMPPricingUtil.isRepricingRequired(line);
		this.loadShipInfo(line);
		this.loadManAdjListAndAddnlLinePrices(line);
		this.loadManualPricingRuleList(line);
		this.loadAwards(line);
		this.loadLineTaxesList(line);
		this.loadLineModTypesForOrderLine(line);
		this.isLineSplit = false;
		this.pricingMaxModifyTS = line.getPricing_Input_Max_Modify_TS();
	}

	/**
	 * Takes item, quantity, unit price and lock from the option itself, and delivery method, ship
	 * node, info-only flag, repricing need and modification types from its parent line. List price
	 * keeps its 0.0 default, and the additional line prices, award list and free-gift flag are
	 * never set here.
	 */
	public OMPSimplePricingOrderLineImpl(YFS_Order_Line_Option option) {

		this.deliveryMethod = option.getOrderLine().getDelivery_Method();
		this.isEligibleForShippingDiscount = false; // cannot be eligible on its
													// own
		this.isLinePriceForInfoOnly = option.getOrderLine().isLinePriceForInformationOnly();
		this.isPriceLocked = YFCCommon.equals(option.getIs_Price_Locked(), "Y");
		this.lineID = option.getPrimaryKey();
		this.itemID = option.getItem_Id();
		this.uom = option.getUom();
		this.quantity = option.getQuantity();
		this.unitPrice = option.getUnit_Price();
		this.shipNode = option.getOrderLine().getShipnode_Key();
		this.repriceLine = OMPPricingUtil.isRepricingRequired(option.getOrderLine());

		// These lists are never filled for an option; they start empty rather than null.
		this.manLineAdjustments = new ArrayList<>(1);
		this.manRuleLineAdjustments = new ArrayList<>(1);
		this.lineTaxes = new ArrayList<>(1);
		this.extCouponAdjustments = new ArrayList<>(1);
		// Eligibility was forced to false above, so this always leaves shipInfo null for an
		// option.
		this.loadShipInfo(option.getOrderLine());

		this.loadLineModTypesForOrderLine(option.getOrderLine());
		this.isLineSplit = false;
		this.pricingMaxModifyTS = option.getPricing_Input_Max_Modify_TS();
	}

	/**
	 * Each of the five lists is copied into a new ArrayList, so adding to or removing from one
	 * instance's list leaves the other alone, but the elements and the ship info object are
	 * shared. The ArrayList copy throws NullPointerException if any source list is null.
	 * Additional line prices, award adjustments and bundle components are not copied and stay
	 * null.
	 */
	public OMPSimplePricingOrderLineImpl(OMPSimplePricingOrderLine oLine) {

		this.deliveryMethod = oLine.getDelivery_Method();
		this.isEligibleForShippingDiscount = oLine.isEligibleForShippingDiscount();
		this.isLinePriceForInfoOnly = oLine.isLinePriceForInformationOnly();
		this.isPriceLocked = oLine.isPriceLocked();
		this.lineID = oLine.getLine_Id();
		this.itemID = oLine.getItem_Id();
		this.uom = oLine.getUom();
		this.quantity = oLine.getQuantity();
		this.unitPrice = oLine.getUnit_Price();
		this.listPrice = oLine.getList_Price();
		this.shipNode = oLine.getShipNode();
		this.isFreeGiftLine = oLine.isFreeGiftLine();
		this.repriceLine = oLine.repriceLine();
		this.shipInfo = oLine.getPricing_Ship_Info();
		this.pricingMaxModifyTS = oLine.getPricingMaxModifyTS();
		this.manLineAdjustments = new ArrayList<>(oLine.getManualAdjustmentList());
		this.manRuleLineAdjustments = new ArrayList<>(oLine.getManualRuleAdjustmentList());
		this.extCouponAdjustments = new ArrayList<>(oLine.getExternalCouponAdjustmentList());
		this.lineTaxes = new ArrayList<>(oLine.getLineTaxesList());
		this.lineModTypes = new ArrayList<>(oLine.getLineModTypeList());
		this.isLineSplit = oLine.getIsLineSplit();

	}

	/**
	 * Logger whose named timers bracket the timed loaders; each ends its timer in a finally block
	 * so the timer closes even when loading throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPSimplePricingOrderLineImpl.class);

	// Load Mod types for order line
	private void loadLineModTypesForOrderLine(YFS_Order_Line oLine) {

		// For each mod type on the line, looks up its status modification definition for
		// ORDER_LINE, the order's document type and ORDER_FULFILLMENT; the type is recorded as
		// impacting pricing ("Y") only when a definition is found and its reprice flag is "Y", so
		// an unknown type gets "N".
		cat.beginTimer("loadLineModTypesForOrderLine");
		try {
			lineModTypes = new ArrayList<>(oLine.getModTypeSet().size());
			String impactsPricing;

			for (String modType : oLine.getModTypeSet()) {

				final YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
						.getStatusModificationType((YFSContext) oLine.getDBContext(), modType,
								"ORDER_LINE", oLine.getOrder().getDocument_Type(),
								"ORDER_FULFILLMENT");
				impactsPricing = (oStatusModificationType != null
						&& YFCCommon.equals(oStatusModificationType.getReprice_Order(), "Y"))
								? "Y" : "N";
				lineModTypes
						.add(new YFSModificationTypeImpl("ORDER_LINE", modType, impactsPricing));
			}
		} finally {
			cat.endTimer("loadLineModTypesForOrderLine");
		}
	}

	/**
	 * Reads eligibility through the getter, so the field must already be set; the null result is
	 * why refreshFromHeader checks shipInfo before refreshing it.
	 */
	private void loadShipInfo(YFS_Order_Line line) {

		// generate ship info only if the line can participate for shipping
		// charge calculations
		shipInfo = this.isEligibleForShippingDiscount()
				? new OMPSimpleOrderLineShipInfoImpl(new OMPPricingOrderLineShippingInfoImpl(line)) : null;
	}

	/**
	 * Wraps each tax breakup of the line after pointing the breakup back at this line object; the
	 * list is empty when the line has no breakups.
	 */
	private void loadLineTaxesList(YFS_Order_Line line) {

		cat.beginTimer("OMPSimplePricingOrderLineImpl.loadLineTaxesList");

		try {
			lineTaxes = new ArrayList<>(line.getOrderLineTaxBreakupList().size());

			for (YFS_Tax_Breakup oLineTax : line.getOrderLineTaxBreakupList()) {
				oLineTax.setOrderLine(line);
				lineTaxes.add(new OMPSimplePricedTaxImpl(oLineTax));
			}

		} finally {
			cat.endTimer("OMPSimplePricingOrderLineImpl.loadLineTaxesList");
		}

	}

	// Load Awards list for order line
	private void loadAwards(YFS_Order_Line line) {

		// Every award goes into awardAdjustments, only those with a non-void promotion id also
		// become coupon adjustments, and any free-gift award sets isFreeGiftLine, which nothing
		// here resets. Example: three awards, one with a promotion id and one flagged free gift,
		// give three award entries, one coupon adjustment and a free-gift line.
		this.extCouponAdjustments = new ArrayList<>(line.getAwardList().size());
		this.awardAdjustments = new ArrayList<>(line.getAwardList().size());

		for (YFS_Promotion_Award oAward : line.getAwardList()) {
			awardAdjustments.add(oAward);

			// awards tied to a promotion are external coupon adjustments
			if (!YFCCommon.isVoid(oAward.getPromotion_Id())) {
				this.extCouponAdjustments.add(new OMPSimpleExternalCouponAdjustmentImpl(oAward));
			}

			if (YFCCommon.equals(oAward.getIs_Free_Gift_Award(), "Y")) {

				this.isFreeGiftLine = true;
			}
		}
	}

	/**
	 * With two promotions on the line, one whose action is remove, the list ends up holding one
	 * adjustment.
	 */
	private void loadManualPricingRuleList(YFS_Order_Line line) {
		cat.beginTimer("OMPSimplePricingOrderLineImpl.loadManualPricingRuleList");
		try {
			this.manRuleLineAdjustments = new ArrayList<>(line.getPromotionList().size());

			for (YFS_Promotion oPromo : line.getPromotionList()) {
				// skip promotions with remove action
				if (!YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					this.manRuleLineAdjustments.add(new OMPSimpleManualRuleLineAdjustmentImpl(oPromo));
				}
			}
		} finally {
			cat.endTimer("OMPSimplePricingOrderLineImpl.loadManualPricingRuleList");
		}
	}

	// Load Manual adjustment list for Order Line
	private void loadManAdjListAndAddnlLinePrices(YFS_Order_Line line) {

		// Collects billable manual line charges as line-level adjustments, then builds one wrapper
		// per additional line price (ALP). Manual awards on an ALP become that ALP's adjustments
		// and are subtracted from the line-level adjustment with the same charge name and
		// category, so the map must be filled before the ALP loop reads it.
		cat.beginTimer("OMPSimplePricingOrderLineImpl.loadManAdjListAndAddnlLinePrices");

		try {

			this.manLineAdjustments = new ArrayList<>();
			this.addnlLinePrices = new ArrayList<>();

			// get all line charges for the line whether manual or from other
			// sources
			List<YFS_Line_Charges> lineCharges = line.getCharges((YFSContext) line.getDBContext(), false);

			// A null or empty ALP list counts as none; the map exists only then, so each map
			// access below is guarded by hasALPs or a null check.
			boolean hasALPs = !(line.getAdditional_Line_PriceList() == null
					|| line.getAdditional_Line_PriceList().isEmpty());
			// map to store manual line charges by charge name and category
			Map<String, OMPSimpleManualLineAdjustmentImpl> chargeNameCatToManualLineCharge = hasALPs
					? new HashMap<String, OMPSimpleManualLineAdjustmentImpl>(
							line.getAdditional_Line_PriceList().size()) : null;

			if (lineCharges != null && !lineCharges.isEmpty()) {
				for (YFS_Line_Charges oCharge : lineCharges) {
					if (oCharge.isManualAdjustment() && oCharge.isBillable()) {
						oCharge.setOrderLine(line);
						OMPSimpleManualLineAdjustmentImpl manLineAdj = new OMPSimpleManualLineAdjustmentImpl(oCharge);
						this.manLineAdjustments.add(manLineAdj);

						if (hasALPs) {
							chargeNameCatToManualLineCharge.put(
									(null == oCharge.getCharge_Name() ? "" : oCharge.getCharge_Name().trim())
											+ "\u241f" + oCharge.getCharge_Category(),
									manLineAdj);
						}
					}
				}
			}

			if (hasALPs) {
				for (YFS_Additional_Line_Price oAddnlLinePrice : line.getAdditional_Line_PriceList()) {
					List<YPMManualLineAdjustment> oALPManAdjList = new ArrayList<YPMManualLineAdjustment>();

					// manual awards on the ALP become manual line adjustments of
					// the ALP and are taken off the matching line-level adjustment
					List<YFS_Promotion_Award> oAwardList = oAddnlLinePrice.getAwardList();
					for (YFS_Promotion_Award oAward : oAwardList) {
						// An ALP award is used only when at least one billable manual line charge
						// exists and the award is non-void and manual; with no such charge, manual
						// ALP awards are skipped. Example: a line adjustment of 10 and a matching
						// ALP award of 4 give the ALP an adjustment of 4 and leave 6 on the line;
						// matching awards on several ALPs keep subtracting from the same
						// adjustment.
						if (chargeNameCatToManualLineCharge != null && !chargeNameCatToManualLineCharge.isEmpty()
								&& !YFCCommon.isVoid(oAward)
								&& YFCCommon.equals(oAward.getIs_Manual(), "Y")) {
							oALPManAdjList.add(new OMPSimpleManualLineAdjustmentImpl(oAward.getAward_Id(),
									oAward.getAward_Amount(), null, oAward.getCharge_Category(),
									oAward.getCharge_Name(), null));
							OMPSimpleManualLineAdjustmentImpl oOrderLineAdj = chargeNameCatToManualLineCharge
									.get((null == oAward.getCharge_Name() ? "" : oAward.getCharge_Name().trim())
											+ "\u241f" + oAward.getCharge_Category());
							// When no line charge has a matching name and category, get returns
							// null and no line-level adjustment is reduced.
							if (oOrderLineAdj != null) {
								oOrderLineAdj
										.setAdjustment_Per_Line(oOrderLineAdj.getAdjustment_Per_Line() - oAward.getAward_Amount());
							}
						}
					}

					List<YPMManualRuleLineAdjustment> oManRuleAdjList = new ArrayList<YPMManualRuleLineAdjustment>();

					// manual promotions on the ALP become manual rule line
					// adjustments, one per promotion id
					List<YFS_Promotion> oPromotionList = oAddnlLinePrice.getPromotionList();
					for (YFS_Promotion oPromotion : oPromotionList) {
						// Only promotions in the MANUAL group count; promotions of any other group
						// are ignored.
						if (!YFCCommon.isVoid(oPromotion)
								&& YFCCommon.equals(oPromotion.getPromotion_Group(), "MANUAL")) {
							OMPSimpleManualRuleLineAdjustment oManRuleLineAdjustment = new OMPSimpleManualRuleLineAdjustmentImpl(
									oPromotion.getPromotion_Id(), null, oPromotion.getAdjustment());
							oManRuleAdjList.add(oManRuleLineAdjustment);
						}
					}

					// Every ALP gets a wrapper, even when both of its adjustment lists are empty.
					OMPPricingAddnlLinePrice oPricingAddnlLinePrice = new OMPPricingAddnLinePriceImpl(oAddnlLinePrice,
							oALPManAdjList, oManRuleAdjList);
					addnlLinePrices.add(oPricingAddnlLinePrice);
				}
			}
		} finally {
			cat.endTimer("OMPSimplePricingOrderLineImpl.loadManAdjListAndAddnlLinePrices");
		}
	}

	private boolean isPriceLocked = false;

	@Override
	public boolean isPriceLocked() {
		return this.isPriceLocked;
	}

	/**
	 * Defaults to true but each constructor overwrites it; genericRefreshFromHeader sets it to
	 * false.
	 */
	private boolean repriceLine = true;

	@Override
	public boolean repriceLine() {
		return this.repriceLine;
	}

	public boolean repriceLineFlag() {
		return repriceLine();
	}

	private Double unitPrice = 0.0;

	@Override
	public Double getUnit_Price() {
		return this.unitPrice;
	}

	/**
	 * Stays 0.0 for a snapshot built from an option, since that constructor never assigns it.
	 */
	private Double listPrice = 0.0;

	@Override
	public Double getList_Price() {
		return this.listPrice;
	}

	private String deliveryMethod = null;

	@Override
	public String getDelivery_Method() {
		return this.deliveryMethod;
	}

	private boolean isEligibleForShippingDiscount = false;

	@Override
	public boolean isEligibleForShippingDiscount() {
		return this.isEligibleForShippingDiscount;
	}

	private boolean isLinePriceForInfoOnly = false;

	@Override
	public boolean isLinePriceForInformationOnly() {

		return this.isLinePriceForInfoOnly;
	}

	/**
	 * Filled only by the order-line constructor; snapshots built from an option or copied from
	 * another snapshot keep null here.
	 */
	private List<YPMPricingAddnlLinePrice> addnlLinePrices = null;

	// YPMPricingAddnlLinePrice contains list of YPMManualLineAdjustment and
	// List of YPMManualRuleLineAdjustment
	public List<YPMPricingAddnlLinePrice> getAdditionalLinePriceList() {

		return this.addnlLinePrices;
	}

	/**
	 * Returned as the live list; after loading, entries may already be reduced by manual awards on
	 * additional line prices.
	 */
	private List<YPMManualLineAdjustment> manLineAdjustments = null;

	// manual line adjustments
	@Override
	public List<YPMManualLineAdjustment> getManualAdjustmentList() {

		return this.manLineAdjustments;
	}

	private List<YPMManualRuleLineAdjustment> manRuleLineAdjustments = null;

	// manual rule line adjustments
	@Override
	public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList() {

		return this.manRuleLineAdjustments;
	}

	private List<YPMExternalCouponAdjustment> extCouponAdjustments = null;

	@Override
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {

		return this.extCouponAdjustments;
	}

	/**
	 * Every award of the line, with or without a promotion id; null unless built by the order-line
	 * constructor.
	 */
	private List<YPMExternalCouponAdjustment> awardAdjustments = null;

	public List<YPMExternalCouponAdjustment> getAwardAdjustmentList() {

		return this.awardAdjustments;
	}

	private List<OMPCommonPricedTax> lineTaxes = null;

	@Override
	public List<OMPCommonPricedTax> getLineTaxesList() {

		return this.lineTaxes;
	}

	private String shipNode = null;

	@Override
	public String getShipNode() {
		return this.shipNode;
	}

	/**
	 * Replaced, not cleared, by genericRefreshFromHeader, so a list obtained earlier from the
	 * getter keeps its entries.
	 */
	private List<YPMModificationType> lineModTypes = null;

	@Override
	public List<YPMModificationType> getLineModTypeList() {
		return this.lineModTypes;
	}

	private boolean isFreeGiftLine = false;

	@Override
	public boolean isFreeGiftLine() {
		return this.isFreeGiftLine;
	}

	/**
	 * Does nothing; quantity keeps the value taken at construction.
	 */
	public void setQuantityForFreeGiftLine(double quantity) {
		// not required for simpleimpl
	}

	// return pricing ship info
	private OMPSimpleOrderLineShipInfo shipInfo = null;

	/**
	 * Null for options and for lines not eligible for shipping discount.
	 */
	@Override
	public OMPSimpleOrderLineShipInfo getPricing_Ship_Info() {

		return this.shipInfo;
	}

	private String itemID = null;

	@Override
	public String getItem_Id() {

		return this.itemID;
	}

	private String uom = null;

	@Override
	public String getUom() {

		return this.uom;
	}

	private Double quantity = 0.0;

	@Override
	public Double getQuantity() {

		return this.quantity;
	}

	private String lineID = null;

	@Override
	public String getLine_Id() {

		return this.lineID;
	}

	private YTimestamp pricingMaxModifyTS = null;

	@Override
	public YTimestamp getPricingMaxModifyTS() {
		return this.pricingMaxModifyTS;
	}

	public void setPricingMaxModifyTS(YTimestamp pricingMaxModifyTS) {
		this.pricingMaxModifyTS = pricingMaxModifyTS;
	}

	public void setIsLinePriceForInformationOnly(boolean isLinePriceForInfoOnly) {
		this.isLinePriceForInfoOnly = isLinePriceForInfoOnly;
	}

	/**
	 * Creates the component list on first use and appends in call order; duplicates are kept.
	 */
	public void addBundleComponent(OMPPricingOrderLine component) {

		if (null == this.bundleComponents) {
			this.bundleComponents = new ArrayList<OMPPricingOrderLine>();
		}
		this.bundleComponents.add(component);

	}

	private List<OMPPricingOrderLine> bundleComponents = null;

	/**
	 * Returns an immutable empty list until a component is added, so adding to that result throws
	 * UnsupportedOperationException; afterwards it returns the live list.
	 */
	public List<OMPPricingOrderLine> getBundleComponentList() {

		if (null == this.bundleComponents) {
			return Collections.emptyList();
		}
		return this.bundleComponents;
	}
	
	/**
	 * Resets modification types and the reprice flag, then refreshes ship info against the same
	 * line.
	 */
	@Override
	public void refreshFromHeader(final YFS_Order_Line line) {
		genericRefreshFromHeader(line);
		// ship info exists only for lines eligible for shipping discount
		if (shipInfo != null) {
			shipInfo.refreshFromHeader(line);
		}
	}

	/**
	 * Options have no ship info, so only the generic reset runs.
	 */
	@Override
	public void refreshFromHeader(final YFS_Order_Line_Option option) {
		genericRefreshFromHeader(option);
	}

	/**
	 * Swaps in a new empty modification type list when the current one has entries, and marks the
	 * line as not needing repricing.
	 */
	private void genericRefreshFromHeader(final OMPPricingLineCacheDataSource dataSource) {
		if (!this.lineModTypes.isEmpty())
			this.lineModTypes= new ArrayList<>();
		// default is true
		this.repriceLine = false;
	}

	/**
	 * False for snapshots built from a line or option; only the copy constructor carries another
	 * value over, and nothing here sets it.
	 */
	private boolean isLineSplit = false;

	@Override
	public boolean getIsLineSplit() {
		return this.isLineSplit;
	}
}
