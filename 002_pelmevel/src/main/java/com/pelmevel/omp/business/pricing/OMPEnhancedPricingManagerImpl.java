package com.pelmevel.omp.business.pricing;

import com.google.common.cache.Cache;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderCancellations;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.pricing.impl.OMPPricedLineCache;
import com.pelmevel.omp.business.pricing.impl.OMPPricedOrderImpl;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.omp.customdb.YFS_PromotionImpl;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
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
import com.pelmevel.shared.omp.pricing.OMPPricedLineCacheDataSource;
import com.pelmevel.shared.omp.pricing.OMPPricedLineEntity;
import com.pelmevel.shared.omp.pricing.OMPPricedOrder;
import com.pelmevel.shared.omp.pricing.OMPPricedOrderLine;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.omp.pricing.OMPWrappedPricedOrderLine;
import com.pelmevel.shared.omp.pricing.PromotionAwardMap;
import com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedAddnlLinePrice;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedCouponLineReference;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedItemLine;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedManualRuleAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;
import com.pelmevel.shared.omp.pricing.simple.OMPSimplePricedOrderLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.priced.YPMLowestPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedOrder;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrderLine;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCPostCommitListener;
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
 * Most helpers are static so that priceOrderLine, priceOrderLineOption and mergeCharges can be
 * called without an instance; the order-level steps and the post-commit cacher, an inner class
 * tied to an instance, need one. Methods share state only through the order entities and the maps
 * and lists passed between them, not through instance fields.
 */
public class OMPEnhancedPricingManagerImpl extends OMPPricingManagerBase {
   
    /**
     * One logger serves both static and instance methods, for debug output and for the named
     * timers that bracket each step; a timer opened with beginTimer is closed with the matching
     * name in endTimer.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPEnhancedPricingManagerImpl.class);

    /**
     * Prices one item outside any order by building a one-line pricing header and running the item
     * pricer. The enterprise code fills both the organization and the enterprise fields, while the
     * seller organization is set only when the caller passes a non-void value, so a blank seller
     * leaves the header default in place.
     */
    @Override
    public double determinePriceForItem(YFSContext ctx, String sEnterpriseCode, String sPriceProgramKey, String sCurrency, YFCDate dtToday, String sItemGroupCode, String sItemID,
      String sUOM, String sProductClass, double dQty, YFS_Person_Info oPricingAddress, String sSellerOrgCode) {
        cat.beginTimer("determinePriceForItem");
        OMPPricingHeaderProxy inPricingHeader = newPricingHeaderProxy(ctx);

        inPricingHeader.setOrganization_Code(sEnterpriseCode);
        inPricingHeader.setEnterprise_Code(sEnterpriseCode);
        
        if (!YFCCommon.isVoid(sSellerOrgCode)) {
            inPricingHeader.setSeller_Organization_Code(sSellerOrgCode);
        }

        // The date is turned into a timestamp here; dtToday must be non-null or this line throws
        // before any pricing runs.
        inPricingHeader.setPricing_Date(dtToday.getYTimestamp()); 
        inPricingHeader.setCurrency(sCurrency);
        inPricingHeader.setPricingAddress(oPricingAddress);

        OMPPricingLineProxy inPricingItemLine = newPricingLineProxy(ctx);

        // A fixed line id is enough because the header holds just this one line and the result is
        // read back by position, not by id.
        inPricingItemLine.setLine_Id("1");
        inPricingItemLine.setItem_Group_Code(sItemGroupCode);
        inPricingItemLine.setItem_Id(sItemID);
        inPricingItemLine.setUom(sUOM);
        inPricingItemLine.setProduct_Class(sProductClass);
        inPricingItemLine.setQuantity(dQty);

        inPricingHeader.addPricingLine(inPricingItemLine);

        // Only the first priced line is read, so if the pricer returned no lines at all the get(0)
        // below would throw instead of yielding a price.
        YPMPricedItem outPricedHeader = YPMFactory.getInstance().getItemPricer().price(ctx, inPricingHeader);

        YPMPricedItemLine outPricedLine = (YPMPricedItemLine)outPricedHeader.getPricedLineList().get(0);
        cat.endTimer("determinePriceForItem");
        // A missing unit price comes back as 0.0, so a caller cannot tell an item with no price
        // from one that is free.
        return outPricedLine.getUnit_Price()!=null?outPricedLine.getUnit_Price().doubleValue():0.0D;
    }


    /**
     * This method is used to set the lowest price on the order lines.
     */
    @Override
    public void determineLowestPriceForOrderLineList(YFSContext ctx,
            List<YFS_Order_Line> listOrderLines, Integer dNoOfDays) {

        // Locked lines are left out of the request, and only lines the lowest pricer returns are
        // updated afterwards.
        cat.beginTimer("determineLowestPriceForOrderLineList");
        // An empty or null list skips all work; the timer is still closed at the end of the
        // method.
        if (!YFCCommon.isVoid(listOrderLines)) {

            // The header and oOrder are built lazily from the first line whose price is not
            // locked, and oOrder is later used to look up every priced line, so all lines in the
            // list are expected to belong to that one order.
            boolean bPricingHeaderCreated = false;
            OMPPricingHeaderProxy inPricingHeader = null;
            YFS_Order_Header oOrder = null;
            for (int i = 0; i < listOrderLines.size(); i++) {
                YFS_Order_Line oOrderLine = listOrderLines
                        .get(i);
                // Only the exact value "Y" counts as locked; a null or "N" flag lets the line be
                // repriced.
                if (!YFCCommon.equals(oOrderLine.getIs_Price_Locked(), "Y")) {

                    if (!bPricingHeaderCreated) {
                        oOrder = oOrderLine.getOrder();
                        inPricingHeader = new OMPPricingHeaderImpl(oOrder);
                        ((OMPPricingHeaderImpl) inPricingHeader)
                                .setPricingLineList(new ArrayList<OMPPricingOrderLine>());
                        inPricingHeader.setPricingAddress(oOrder
                                .getPersonInfoBillTo());
                        // dNoOfDays goes onto the header unchanged, so a null Integer is handed to
                        // the pricer as null.
                        inPricingHeader.setNumber_Of_Days_InPast(dNoOfDays);
                        bPricingHeaderCreated = true;
                    }

                    OMPPricingLineProxy inPricingItemLine = newPricingLineProxy(
                            ctx, oOrderLine.getItemDetails(false));
                    // The order line key, generated if the line has none yet, becomes the pricing
                    // line id so each result can be mapped back through getOrderLine below.
                    inPricingItemLine.setLine_Id(oOrderLine
                            .getOrderLineKeyGenerateIfReq());
                    inPricingItemLine.setQuantity(oOrderLine.getOrdered_Qty());
                    inPricingHeader.addPricingLine(inPricingItemLine);
                }
            }

            // A null header here means every line in the list was price locked, and no pricing
            // call is made.
            if (!YFCCommon.isVoid(inPricingHeader)) {
                YPMLowestPricedItem outPricedHeader = YPMFactory
                        .getInstance()
                        .getItemLowestPricer()
                        .price(ctx, inPricingHeader);

                for (YPMPricedItemLine oPricedLine : outPricedHeader
                        .getPricedLineList()) {
                    // The priced line id is the order line key set above, which is how each result
                    // finds its order line.
                    YFS_Order_Line oLine = oOrder.getOrderLine(ctx, oPricedLine
                            .getLine_Id(), 0L, 0L);
                    // Existing awards on this line are keyed by award id, so an adjustment whose
                    // pricing rule name matches an existing award updates that award instead of
                    // creating a second one.
                    Map<String, YFS_Promotion_Award> mapPricingToAward = initializeMapOfAwards(
                            oOrder, oLine);
                    // No pricing date from the lowest pricer is used as given; processPricedLine
                    // falls back to its own date rule only when this value is null.
                    processPricedLine(ctx, outPricedHeader.getPricing_Date(),
                            oPricedLine, oLine);
                    // Charges are only rebuilt when the pricer returned line adjustments; a line
                    // with none keeps its existing charges even though its price fields were just
                    // updated.
                    if (!YFCCommon.isVoid(oPricedLine.getLineAdjustmentList())) {

                        List listCharges = processAdjustmentsForLine(ctx,
                                oLine, oPricedLine.getLineAdjustmentList()
                                        .iterator(), mapPricingToAward);
                        // Duplicates by record type, category and name are folded together first,
                        // so the match step below sees at most one charge per key.
                        mergeCharges(listCharges);
                        // The merged list is reconciled against the line's current charges under
                        // record type "ORD".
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
    public Map<String, Object> determinePriceForItemList(YFSContext ctx, OMPPricingHeaderProxy pricingHeader)
    {
        // Prices a caller-built header and returns the priced lines keyed by line id; the map is
        // raw, so callers cast each value to YPMPricedItemLine.
        cat.beginTimer("determinePriceForItemList");
        Map mapResults = new HashMap();
        // All of this logging, including the selection criteria lookups, runs only when debug
        // output is enabled.
        if(cat.isDebugEnabled())
        {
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
            if(oPricingAddress == null)
                cat.debug("\tPricingAddress=null");
            else
            if(cat.isDebugEnabled())
                cat.debug("\tPricingAddress=" + oPricingAddress.getAddress_Line1() + oPricingAddress.getCity() + oPricingAddress.getState() + oPricingAddress.getZip_Code() + oPricingAddress.getCountry());
            if(cat.isDebugEnabled())
                cat.debug("\tSelectionAttributes=" + pricingHeader.getSelection_Criteria().getSelectionAttributes());
        }
        // The header is passed to the item pricer as given; no fields are added here.
        YPMPricedItem oResultHdr = YPMFactory.getInstance().getItemPricer().price(ctx, pricingHeader);
        for(Iterator i = oResultHdr.getPricedLineList().iterator(); i.hasNext();)
        {
            YPMPricedItemLine oLine = (YPMPricedItemLine)i.next();
            // Two priced lines with the same id collapse to one entry, and the later one in the
            // pricer's list wins.
            mapResults.put(oLine.getLine_Id(), oLine);
        }

        cat.endTimer("determinePriceForItemList");
        return mapResults;
    }

    @Override
    public void determinePriceForOrder(YFSContext ctx, YFS_Order_Header oOrder)
    {
        // The data security setting is saved first and restored in the finally block, so it
        // returns to its prior value even after an early return or an exception in pricing.
        boolean dataSecValue = ctx.isDataSecurityExtensionDisabled();
        try{
        	cat.beginTimer("determinePriceForOrder");
	        // Pricing runs with the extension switched off for its whole duration, including both
	        // pricing passes and award cleanup.
	        ctx.setDataSecurityExtensionDisabled(true);
	        // The flag is set to "Y" when pricing adds, splits or cancels lines and is reset to
	        // null only after priceAllLines has run processManageOrder, so a non-null value means
	        // that run is still in progress and the order is left unpriced here.
	        if(oOrder.getIsOrderProcessingRequiredForLineAdjustment() != null)
	            return;
	        // In validation-only mode the header awards and promotions are not reset, recommended
	        // lines are not separated, and the pass only writes the PriceNotSet attribute on
	        // lines.
	        boolean bValidationOnly = YFCCommon.equals(oOrder.getAttribute("DeterminePriceForValidationsOnly"), "Y");
	        boolean bOnlyRecommendedLines = false;
	        // The header is built from the order once and reused for both passes; its line list is
	        // swapped between the actual and the recommended lines.
	        OMPPricingHeaderImpl pricingHeader = new OMPPricingHeaderImpl(oOrder);
	        // The reset must come before pricing, because it marks every header award for removal
	        // and every promotion as not applied, and only the awards the pricer confirms are
	        // brought back.
	        if(!bValidationOnly)
	            initializeOrderHeaderForPricingResults(oOrder);
	        // After this call the header holds only non-recommended lines, and the recommended
	        // ones wait in the returned list for the second pass.
	        List listRecommendedLines = bValidationOnly ? new ArrayList() : removeAndAlterRecommendedLines(ctx, oOrder, pricingHeader);
	        cat.debug("Pricing order without recommended lines");
	        // The first pass refreshes header charges; the second pass passes false so header
	        // charges are not rebuilt from recommended lines.
	        processOrderForPricing(ctx, oOrder, bValidationOnly, pricingHeader, true, bOnlyRecommendedLines);
	        // When no ordinary lines remain, the recommended pass becomes the only real pass, so
	        // it is allowed to update promotion denial reasons. Example: an order with two
	        // recommended lines and nothing else hits the empty branch in the first pass and then
	        // prices both lines with denial reasons updated.
	        if(pricingHeader.getPricingLineList().size() == 0)
	            bOnlyRecommendedLines = true;
	        // The second pass runs only when recommended lines exist; replaceRecommendedLines also
	        // switches the header to catalog-only rules for it.
	        if(replaceRecommendedLines(pricingHeader, listRecommendedLines))
	        {
	            cat.debug("Pricing order with recommended lines only");
	            processOrderForPricing(ctx, oOrder, bValidationOnly, pricingHeader, false, bOnlyRecommendedLines);
	        }
	        if(!bValidationOnly)
	        {
	            // For quotes needing special recommended-line handling, any change in price or
	            // award after pricing raises an exception instead of being saved.
	            if(oOrder.isQuote() && YFSManageOrderUtils.requiresRecommendedLineSpecialProcessing(oOrder))
	                checkOrderForPriceChanges(oOrder);
	            // Cleanup runs after both passes so that a promotion is judged against awards from
	            // either pass.
	            cleanupAwardsForEntireOrder(oOrder);
	        }
        }
        finally
        {
            ctx.setDataSecurityExtensionDisabled(dataSecValue);
            cat.endTimer("determinePriceForOrder");
        }
        return;
    }    

    private void cleanupAwardsForEntireOrder(YFS_Order_Header oOrder)
    {
        // The header promotions are restored first, then award actions run on the header and then
        // on each order line, so actions see the restored promotion state.
        cat.beginTimer("cleanupAwardsForEntireOrder");
        keepHeaderPromotionsWithValidAwards(oOrder);
        oOrder.handleAwardActions();
        for(Iterator i = oOrder.getOrderLineList().iterator(); i.hasNext();)
        {
            YFS_Order_Line oLine = (YFS_Order_Line)i.next();
            oLine.handleAwardActions();
        }

        cat.endTimer("cleanupAwardsForEntireOrder");
        return;
    }

    /**
     * Reverses the reset from initializeOrderHeaderForPricingResults for promotions that pricing
     * did not mark applied but that still own at least one award not marked REMOVE. A new
     * promotion is set to "Y"; an existing one gets back its applied flag, its denial reason and,
     * unless it is an external coupon, the applied flag on each reference, all read from the
     * BEFORE_INIT_FOR_PRICING_RESULTS checkpoint.
     */
    private void keepHeaderPromotionsWithValidAwards(YFS_Order_Header oOrder)
    {
        for(YFS_Promotion promotion : oOrder.getPromotionList())
        {
            // Promotions already applied, or partly applied with "P", are left as pricing set
            // them.
            if(!"N".equals(promotion.getPromotion_Applied()))
                continue;
            for(YFS_Promotion_Award award : promotion.getAwardList())
            {
                if("REMOVE".equals(award.getAction()))
                    continue;
                // The checkpoint read here is created during header initialization, which is
                // skipped in validation-only mode; cleanup also runs only outside that mode.
                promotion.setPromotion_Applied(promotion.isNewRecord() ? "Y" : (String)promotion.getOldValue("BEFORE_INIT_FOR_PRICING_RESULTS", "PromotionApplied"));
                promotion.setDenial_Reason((String)promotion.getOldValue("BEFORE_INIT_FOR_PRICING_RESULTS", "DenialReason"));
                if(!promotion.getIs_External_Coupon())
                {
                    for(YFS_Promotion_Reference ref : promotion.getPromotionReferenceList())
                        ref.setReference_Applied((String)ref.getOldValue("BEFORE_INIT_FOR_PRICING_RESULTS", "ReferenceApplied"));

                }
                // One live award is enough to restore the promotion, so the scan stops at the
                // first.
                break;
            }

        }

    }    

    /**
     * Throws on the first price difference it finds, checking header awards first, then for each
     * line its UnitPrice, each option's OptionPrice and the line's awards, so the order of these
     * loops decides which difference is reported.
     */
    private void checkOrderForPriceChanges(YFS_Order_Header oOrder)
    {
        cat.beginTimer("checkOrderForPriceChanges");
        for(Iterator iterAwards = oOrder.getAwardList().iterator(); iterAwards.hasNext();)
            checkAwardForPriceChange(oOrder, null, (YFS_Promotion_Award)iterAwards.next());

        for(Iterator iterLines = oOrder.getOrderLineList().iterator(); iterLines.hasNext();)
        {
            YFS_Order_Line oLine = (YFS_Order_Line)iterLines.next();
            if(cat.isDebugEnabled())
                cat.debug("Checking order line " + oLine.getOrder_Line_Key());
            // Any change to the line's unit price during this pricing run aborts the quote update.
            if(oLine.hasAttributeChanged("", "UnitPrice"))
                throwExceptionForPriceChange(oOrder, oLine, null, null, "UnitPrice");
            for(Iterator iterOptions = oLine.getOrderLineOptionList().iterator(); iterOptions.hasNext();)
            {
                YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)iterOptions.next();
                if(oOption.hasAttributeChanged("", "OptionPrice"))
                    throwExceptionForPriceChange(oOrder, oLine, oOption, null, "OptionPrice");
            }

            for(Iterator lineAwardIter = oLine.getAwardList().iterator(); lineAwardIter.hasNext();)
                checkAwardForPriceChange(oOrder, oLine, (YFS_Promotion_Award)lineAwardIter.next());

        }

        cat.endTimer("checkOrderForPriceChanges");
        return;
    }

    /**
     * A new award or one about to be removed always counts as a price change; otherwise only an
     * award amount that differs from its old value, compared with the double tolerance helper,
     * does. An award with no old AwardAmount recorded passes.
     */
    private void checkAwardForPriceChange(YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Promotion_Award oAward)
    {
        if(oAward.isNewRecord() || YFCCommon.equals(oAward.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
            throwExceptionForPriceChange(oOrder, oLine, null, oAward, null);
        else
        if(oAward.getOldValue("AwardAmount") != null && !YFCDoubleUtils.equals(((Double)oAward.getOldValue("AwardAmount")).doubleValue(), oAward.getAward_Amount()))
            throwExceptionForPriceChange(oOrder, oLine, null, oAward, "AwardAmount");
    }

    /**
     * Returns false and leaves the header untouched when there are no recommended lines; otherwise
     * the header's line list is replaced outright, not appended to.
     */
    private boolean replaceRecommendedLines(OMPPricingHeaderImpl oPricingHeader, List listRecommendedLines)
    {
        if(listRecommendedLines.isEmpty())
        {
            return false;
        } else
        {
            oPricingHeader.setPricingLineList(listRecommendedLines);
            oPricingHeader.setRunCatalogOnlyRules(true);
            return true;
        }
    }

    /**
     * Splits the header's pricing lines into actual lines, which stay on the header, and
     * recommended lines, which are returned. A recommended bundle parent that is not itself a
     * component is marked for price information only and returned together with all of its nested
     * component pricing lines; a recommended plain line has its information-only flag cleared; a
     * recommended bundle component is dropped here because it reaches the list through its parent.
     */
    private List removeAndAlterRecommendedLines(YFSContext ctx, YFS_Order_Header oOrder, OMPPricingHeaderImpl oPricingHeader)
    {
        cat.beginTimer("removeAndAlterRecommendedLines");
        try
        {
	        List listRecommended = new ArrayList();
	        List listActual = new ArrayList();
	        for(Iterator i = oPricingHeader.getPricingLineList().iterator(); i.hasNext();)
	        {
	            OMPPricingOrderLine oPricingLine = (OMPPricingOrderLine)i.next();
	            YFS_Order_Line oLine = oOrder.getOrderLine(ctx, oPricingLine.getLine_Id(), 0L, 0L);
	            // A pricing line whose id matches no order line is treated as an actual line and
	            // stays on the header.
	            if(oLine != null && oLine.isRecommendedLine())
	            {
	                if(oLine.isBundleParent() && !oLine.isBundleComponent())
	                {
	                    YFSOrderLineValidator.setPriceInfoOnlyForBundlePricingLine(oPricingLine, oLine);
	                    listRecommended.addAll(getAllBundleComponents(oPricingLine));
	                    continue;
	                }
	                // Components are skipped so that getAllBundleComponents does not add them a
	                // second time.
	                if(!oLine.isBundleComponent())
	                {
	                    oPricingLine.setIsLinePriceForInformationOnly(false);
	                    listRecommended.add(oPricingLine);
	                }
	            } else
	            {
	                listActual.add(oPricingLine);
	            }
	        }
	
	        // The header now holds only the actual lines for the first pricing pass.
	        oPricingHeader.setPricingLineList(listActual);
	        return listRecommended;
        }
        finally
        {
            cat.endTimer("removeAndAlterRecommendedLines");
        }
    }

    /**
     * Walks the bundle tree depth first, adding each line before its components. Example: parent P
     * with component A, which has component A1, and component B gives the list P, A, A1, B.
     */
    private List getAllBundleComponents(OMPPricingOrderLine pricingLine) {
        List allComp = new ArrayList();
        allComp.add(pricingLine);

        for (Iterator i = pricingLine.getBundleComponentList().iterator(); i
                .hasNext();) {
            allComp.addAll(getAllBundleComponents((OMPPricingOrderLine) i.next()));
        }
        return allComp;
    }

    private void processOrderForPricing(YFSContext ctx, YFS_Order_Header oOrder, boolean bValidationOnly,
      OMPPricingHeaderImpl oPricingHeader, boolean bRefreshHeaderCharges, boolean bUpdateValidationFailureReasonCode) {

        cat.beginTimer("processOrderForPricing");
        try {

            // With nothing to price, both the header and every order line are reset, and when
            // header charges are being refreshed only the manual header charges are passed on as
            // the new charge list.
            if (oPricingHeader.getPricingLineList().size() == 0) {
                cat.debug("No lines to price.");
                initializeOrderHeaderForPricingResults(oOrder);
                initializeOrderLinesForPricingResults(oOrder
                        .getOrderLineList());
                // This runs only on the first pass; the recommended pass never rebuilds header
                // charges.
                if (bRefreshHeaderCharges) {
                    ArrayList<YFS_Header_Charges> lstManualHeaderCharge = new ArrayList<YFS_Header_Charges>();
                    Iterator<YFS_Header_Charges> i = oOrder.getCharges(ctx,
                            false).iterator();
                    while (i.hasNext()) {
                        YFS_Header_Charges oHC = i.next();
                        if (oHC.isManualAdjustment())
                            lstManualHeaderCharge.add(oHC);
                    }

                    YFSCharge.matchAndUpdateHeaderCharges(ctx, oOrder
                            .getOrder_Header_Key(), "ORD", oOrder.getCharges(
                            ctx, false), lstManualHeaderCharge, true);
                }
                return;
            }

            // A promotion without an id triggers assignPromotionReferences after pricing, which
            // moves its references onto coupon promotions and then deletes promotions that still
            // have no id. The check is made before pricing runs.
            boolean promotionRefsToAssign = false;
            for (YFS_Promotion promotion : oOrder.getPromotionList()) {
                if (YFCCommon.isVoid(promotion.getPromotion_Id())) {
                    promotionRefsToAssign = true;
                    break;
                }
            }

            // The whole input dump is built only when debug output is on, so the selection
            // criteria and ship info getters are not called otherwise.
            if (cat.isDebugEnabled()) {
                StringBuilder debugString = new StringBuilder();
                debugString
                        .append(
                                "Input to Pricing (PricingInput):\n")
                        .append("PricingInput:\tCurrency=")
                        .append(oPricingHeader.getCurrency()).append(".\n")
                        .append("PricingInput:\tEnterpriseCode=")
                        .append(oPricingHeader.getEnterprise_Code()).append(
                                ".\n").append("PricingInput:\tCustomerID=")
                        .append(oPricingHeader.getCustomer_Id()).append(".\n")
                        .append("PricingInput:\tCustomerContactID=")
                        .append(oPricingHeader.getCustomer_Contact_Id())
                        .append(".\n").append("PricingInput:\tBuyerUserID=")
                        .append(oPricingHeader.getBuyer_User_Id()).append(
                                ".\n").append("PricingInput:\tOrderReference=")
                        .append(oPricingHeader.getOrder_Reference()).append(
                                ".\n")
                        .append("PricingInput:\tOrganizationCode=").append(
                                oPricingHeader.getOrganization_Code()).append(
                                ".\n").append(
                                "PricingInput:\tSellerOrganizationCode=")
                        .append(oPricingHeader.getSeller_Organization_Code())
                        .append(".\n").append("PricingInput:\tPricingDate=")
                        .append(oPricingHeader.getPricing_Date()).append(".\n")
                        .append("PricingInput:\trepriceAllLines=").append(
                                oPricingHeader.repriceAllLines()).append(".\n");

                YFS_Person_Info oPricingAddress = oPricingHeader
                        .getSelection_Criteria().getPersonInfo();
                if (oPricingAddress == null) {
                    debugString.append(
                            "PricingInput:\tPricingAddress=null.\n");
                } else {
                    debugString.append("PricingInput:\tPricingAddress=")
                            .append(oPricingAddress.getAddress_Line1()).append(
                                    oPricingAddress.getCity()).append(
                                    oPricingAddress.getState())
                            .append(
                                    oPricingAddress.getZip_Code()).append(
                                    oPricingAddress.getCountry()).append(".\n");
                }
                debugString.append(
                        "PricingInput:\tSelectionAttributes=").append(
                        oPricingHeader.getSelection_Criteria()
                                .getSelectionAttributes()).append(".\n")
                        .append("PricingInput:\tCarrierServiceCode=").append(
                                oPricingHeader.getPricing_Ship_Info()
                                        .getCarrier_Service_Code()).append(
                                ".\n").append("PricingInput:\tShippingCharge=")
                        .append(
                                oPricingHeader.getPricing_Ship_Info()
                                        .getShipping_Charge()).append(".\n")
                        .append(
                                "PricingInput:\tNumber of Manual Adjustments=")
                        .append(oPricingHeader.getManualAdjustmentList().size())
                        .append('\n').append(
                                "PricingInput:\tNumber of Manual Pricing Rules=")
                        .append(
                                oPricingHeader.getManualRuleAdjustmentList()
                                        .size()).append('\n').append(
                                "PricingInput:\tNumber of Coupons=").append(
                                oPricingHeader.getCouponLineList().size())
                        .append('\n');

                // Each pricing line is cast to YPMPricingOrderLine, which the header's lines are
                // expected to implement.
                for (Iterator i = oPricingHeader.getPricingLineList()
                        .iterator(); i.hasNext();) {
                    YPMPricingOrderLine priceLine = (YPMPricingOrderLine) i
                            .next();
                    debugString.append(
                            "PricingInput:\tLineID|ItemID|Uom=").append(
                            priceLine.getLine_Id()).append('|').append(
                            priceLine.getItem_Id()).append('|').append(
                            priceLine.getUom()).append(".\n").append(
                            "PricingInput:\t\tDeliveryMethod=").append(
                            priceLine.getDelivery_Method()).append(".\n")
                            .append("PricingInput:\t\tQuantity=").append(
                                    priceLine.getQuantity()).append('\n')
                            .append("PricingInput:\t\tListPrice=").append(
                                    priceLine.getList_Price()).append('\n')
                            .append("PricingInput:\t\tUnitPrice=").append(
                                    priceLine.getUnit_Price()).append('\n')
                            .append("PricingInput:\t\trepriceLine=").append(
                                    priceLine.repriceLine()).append('\n')
                            .append(
                                    "PricingInput:\t\tIsEligibleForShippingDiscount=")
                            .append(
                                    priceLine
                                            .isEligibleForShippingDiscount())
                            .append('\n').append(
                                    "PricingInput:\t\tIsLinePriceForInformationOnly=")
                            .append(
                                    priceLine.isLinePriceForInformationOnly())
                            .append('\n').append(
                                    "PricingInput:\t\tIsPriceLocked=")
                            .append(priceLine.isPriceLocked()).append('\n')
                            .append(
                                    "PricingInput:\t\tNumber of Manual Adjustments=")
                            .append(
                                    priceLine.getManualAdjustmentList().size())
                            .append('\n').append(
                                    "PricingInput:\t\tNumber of Manual Pricing Rules=")
                            .append(
                                    priceLine.getManualRuleAdjustmentList()
                                            .size()).append('\n');
                }

                cat.debug(debugString);
            }

            cat.beginTimer("OrderPricer.price");
            // The order pricer gets the header as prepared for this pass, with either the actual
            // lines or the recommended lines.
            YPMPricedOrder oPricingInformation = YPMFactory
                    .getInstance().getOrderPricer().price(ctx,
                            oPricingHeader);
            cat.endTimer("OrderPricer.price");
            // The wrapper ties the pricer's output to the order, so each priced line can reach its
            // order line entity through getEntity.
            OMPPricedOrderImpl oPricedOrder = new OMPPricedOrderImpl(
                    oPricingInformation, oOrder);
            // Only large orders compare results with the priced-line cache to pick the modified
            // lines; for other orders the modified list is whatever OMPPricedOrderImpl provides.
            if (YFSManageOrderUtils.isLargeOrder(oOrder))
                setModifiedLinesFromPricingResults(oOrder, oPricedOrder);
            // Modified lines are reset before results are written, so stale awards and promotions
            // on them are cleared first.
            initializeOrderLinesForPricingResults(oOrder, oPricedOrder);
            if (bValidationOnly) 
            {
                cat.debug("Only for validation purposes");
                // In validation mode nothing but PriceNotSet is written, and charges, awards,
                // violations and events are left alone.
                setValidationAttributesOnLines(ctx, oOrder, oPricedOrder);
            }
            else 
            {
                // Violations are recorded only in the first pass and only when manager overrides
                // are enabled on the header.
                if (oPricingHeader.isManagerOverridesEnabled()
                        && bRefreshHeaderCharges)
                    processViolationsForPricing(ctx, oPricedOrder,
                            oPricingHeader);
                // References are reassigned before lines are priced, since line pricing looks up
                // promotions by coupon id.
                if (promotionRefsToAssign)
                    assignPromotionReferences(ctx, oPricedOrder, oOrder);
                // Lines are priced before header adjustments, and denial reasons come after both,
                // because processPromotionsDenialReasons only sets a reason on promotions that no
                // adjustment has marked applied.
                priceAllLines(ctx, oOrder, oPricingHeader, oPricedOrder);
                processOrderHeaderAdjustments(ctx, oPricedOrder, oOrder,
                        bRefreshHeaderCharges);
                if (bRefreshHeaderCharges
                        || bUpdateValidationFailureReasonCode)
                    processPromotionsDenialReasons(ctx, oPricedOrder, oOrder);
                // The promotion change event is built last so it carries the award state left by
                // this pass.
                processPromotionChanges(ctx, oOrder, oPricingHeader);
            }
        }
        finally 
        {
            cat.endTimer("processOrderForPricing");
        }
    }

    /**
     * Marks which priced lines really changed since they were last cached. New orders skip the
     * cache, and when no cache entry exists all priced lines are scheduled for caching without
     * changing the modified list. Otherwise a priced line is modified when it has no entity, no
     * cached copy, a cached timestamp older than the entity's pricing output, or differs from the
     * cached copy; only modified lines are added to the modified list and queued for caching.
     */
    private void setModifiedLinesFromPricingResults(YFS_Order_Header oOrderHeader, OMPPricedOrderImpl oPricedOrder)
    {
    	cat.beginTimer("setModifiedLinesFromPricingResults");
        try
        {
	        // The cache maps an order header key to a map from line id to the priced line stored
	        // after the last successful commit.
	        Map<String, OMPSimplePricedOrderLine> pricedLineMap = oOrderHeader.isNewRecord() ? null : (Map<String, OMPSimplePricedOrderLine>)OMPPricedLineCache.getCache().getIfPresent(oOrderHeader.getOrder_Header_Key());
	        OMPSimplePricedLinePostCommitCacher tempCache = null;
	        if(pricedLineMap != null)
	        {
	            for(OMPWrappedPricedOrderLine pricedLine : oPricedOrder.getPricedLineList())
	            {
	                OMPSimplePricedOrderLine cachedLine = null == pricedLineMap ? null : (OMPSimplePricedOrderLine)pricedLineMap.get(pricedLine.getLine_Id());
	                OMPPricedLineEntity entity = (OMPPricedLineEntity)pricedLine.getEntity();
	                // Example: a cached line equal to the new result but stamped before the
	                // entity's latest pricing output change still counts as modified.
	                boolean modified = null == entity || null == cachedLine || cachedLine.getPricingMaxModifyTS().lt(entity.getPricing_Output_Max_Modify_TS()) || !cachedLine.equals(pricedLine);
	                if(!modified)
	                {
	                    // Unmodified lines are not added to the modified list, so priceAllLines
	                    // and the reset step leave them as they are.
	                    entity.setRequiredPostPricing(false);
	                } else
	                {
	                    oPricedOrder.addModifiedPricedLine(pricedLine);
	                    if(null == tempCache)
	                        tempCache = this.new OMPSimplePricedLinePostCommitCacher(oOrderHeader.getOrder_Header_Key());
	                    tempCache.addLineToCache(pricedLine);
	                    if(entity != null)
	                    {
	                        entity.setRequiredPostPricing(true);
	                        if(cachedLine != null)
	                        {
	                            // Lines compared against a cached copy are marked potentially
	                            // modified here and flagged, so priceAllLines does not check them
	                            // a second time with hasOrderLineChanged.
	                            oOrderHeader.addPotentiallyModifiedLine(entity.getOrderLine());
	                            pricedLine.setComparedToCache(true);
	                        } else
	                        {
	                            pricedLine.setComparedToCache(false);
	                        }
	                    }
	                }
	            }
	
	        } else
	        {
	            // Without a cache entry, every priced line is queued so the whole order is cached
	            // after commit.
	            tempCache = this.new OMPSimplePricedLinePostCommitCacher(oOrderHeader.getOrder_Header_Key(), oPricedOrder.getPricedLineList());
	        }
	        // The listener runs after commit and writes to the cache only when the commit
	        // succeeded.
	        if(tempCache != null)
	            oOrderHeader.getDBContext().addPostCommitListener(tempCache);
        }
        finally
        {
            cat.endTimer("setModifiedLinesFromPricingResults");
        }
        return;
    }

    /**
     * Sets PriceNotSet to "Y" on each modified line entity that received no unit price and "N"
     * otherwise; lines with no entity are only logged.
     */
    private void setValidationAttributesOnLines(YFSContext ctx, YFS_Order_Header oOrder, OMPPricedOrderImpl oPricingInformation)
    {
        for(OMPWrappedPricedOrderLine oPricedLine : oPricingInformation.getModifiedPricedLineList())
        {
            OMPPricedLineEntity entity = (OMPPricedLineEntity)oPricedLine.getEntity();
            if(entity != null)
                entity.setAttribute("PriceNotSet", null == oPricedLine.getUnit_Price() ? "Y" : "N");
            else
            if(cat.isDebugEnabled())
                if(cat.isDebugEnabled())
                    cat.debug("Line price returned for an invalid line. LineId=" + oPricedLine.getLine_Id());
        }

    }

    /**
     * Expires existing violations that pricing no longer reports, then records each new violation
     * group with its delete list cleared.
     */
    public void processViolationsForPricing(YFSContext ctx, OMPPricedOrderImpl oPricingInformation, OMPPricingHeaderImpl oPricingOrder)
    {
        cat.beginTimer("processViolationsForPricing");
        try
        {
	        expireViolations(ctx, oPricingInformation, oPricingOrder);
	        // The double cast converts the raw list to the struct type for the loop.
	        for(YSCViolationStruct newViolation : (List<YSCViolationStruct>)(List)oPricingInformation.getViolationStructList())
	        {
	            newViolation.setDeleteViolations(null);
	            YSCViolationManager.recordViolations(ctx, newViolation, false);
	        }
        }
        finally
        {
            cat.endTimer("processViolationsForPricing");
        }
        return;
    }

    /**
     * Compares the violations already on the order with those pricing produced and marks each old
     * one not found among the new ones as expired. Expired violations are grouped by validation id
     * into one struct per validation, and each group is recorded once at the end.
     */
    private void expireViolations(YFSContext ctx, OMPPricedOrderImpl oPricingInformation, OMPPricingHeaderImpl oPricingOrder)
    {
        cat.beginTimer("expireViolations");
        try
        {
	        List<YFS_Transaction_Violation> existingViolations = oPricingOrder.getTransactionViolationList();
	        if(cat.isDebugEnabled())
	            cat.debug("Found " + existingViolations.size() + " existing violations.");
	        YSCValidationCheck.printViolationData(existingViolations);
	        Set<YFS_Transaction_Violation> newViolations = new HashSet();
	        Map<String, YSCViolationStruct> expirationStructs = new HashMap();
	        YSCViolationStruct expirationStruct;
	        // The update clause runs after the body assigns expirationStruct, so every transaction
	        // violation from every new struct lands in the set; matching depends on how
	        // YFS_Transaction_Violation compares for equality.
	        for(Iterator i = oPricingInformation.getViolationStructList().iterator(); i.hasNext(); newViolations.addAll(expirationStruct.getTransactionViolations()))
	            expirationStruct = (YSCViolationStruct)i.next();
	
	        if(cat.isDebugEnabled())
	            cat.debug("Found " + newViolations.size() + " new violations.");
	        YSCValidationCheck.printViolationData(newViolations);
	        for(YFS_Transaction_Violation existingViolation : existingViolations)
	        {
	            if(newViolations.contains(existingViolation))
	                continue;
	            // A violation already expired and unchanged since the RECORD_VIOLATIONS checkpoint
	            // is skipped, so it is not recorded again on each pricing run.
	            if(YSCConstants.YSC_TRANS_EXPIRED.equals(existingViolation.getStatus()) && !existingViolation.hasAttributeChanged("RECORD_VIOLATIONS", "Status"))
	                continue;
	            if(cat.isDebugEnabled())
	                cat.debug((new StringBuilder()).append("Found non-expired existing violation with no corresponding new violation. TransactionViolationKey: ").append(existingViolation.getTransaction_Violation_Key()).toString());
	            expirationStruct = null;
	            // The first expired violation for a validation id creates its struct; later ones
	            // reuse it.
	            if(!expirationStructs.containsKey(existingViolation.getValidation_ID()))
	            {
	                expirationStruct = new YSCViolationStruct(existingViolation.getOrder_Approval_Rule().getValidation(), new ArrayList(), null, 0);
	                expirationStructs.put(existingViolation.getValidation_ID(), expirationStruct);
	            } else
	            {
	                expirationStruct = (YSCViolationStruct)expirationStructs.get(existingViolation.getValidation_ID());
	            }
	            cat.debug("Expiring Violation");
	            existingViolation.setStatus(YSCConstants.YSC_TRANS_EXPIRED);
	            expirationStruct.getTransactionViolations().add(existingViolation);
	        }
	
	        // Each group is written once, after all expired violations have been collected.
	        for(String validationID : expirationStructs.keySet())
	            YSCViolationManager.recordViolations(ctx, (YSCViolationStruct)expirationStructs.get(validationID), false);
        }
        finally
        {
            cat.endTimer("expireViolations");
        }
        return;
    }

    /**
     * Prepares the header before pricing so that results rebuild awards and promotions from
     * scratch. Header awards are marked REMOVE and lose their internal-creation mark, and each
     * promotion is checkpointed, set to not applied with a blank denial reason, and linked to its
     * awards in the promotion award map; non-external coupons have each reference set to not
     * applied too.
     */
    private void initializeOrderHeaderForPricingResults(YFS_Order_Header order) {
        cat.beginTimer("initializeOrderHeaderForPricingResults");
        try {

            PromotionAwardMap oMap = order.getPromotionAwardMap();

            cat.debug("Resetting header awards");
            for (Iterator i = order.getAwardList().iterator(); i.hasNext();) {
                YFS_Promotion_Award award = (YFS_Promotion_Award) i.next();
                // Free gift awards denied because they were removed by hand keep their state,
                // which later stops doProcessAddMissingLine from adding the gift back.
                if (!YFCCommon.equals(award.getDenial_Reason(),
                        "YPM_RULE_FREE_GIFT_REMOVED_MANUALLY")) {
                    award.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
                    // Clearing the mark makes createAwardsForAdjustment treat the next matching
                    // adjustment as the first one, resetting the amount instead of adding to the
                    // old one.
                    award.setAttribute("AwardCreatedInternally", null);
                    oMap.associate(award);
                }
            }

            cat.debug("Resetting header promotions");

            for (Iterator promotionIter = order.getPromotionList().iterator(); promotionIter
                    .hasNext();) {
                YFS_Promotion promotion = (YFS_Promotion) promotionIter
                        .next();
                // Line-level awards of this promotion are found through the indexed list of all
                // awards by promotion key, and only those that have an order line key are
                // associated.
                List<YFS_Promotion_Award> listNonHeaderAwards = ((SCIndexedEntityList) order
                        .getAllAwardList()).getList("PromotionKey",
                        promotion.getPromotion_Key());
                for (YFS_Promotion_Award award : listNonHeaderAwards) 
                {
                    if (!YFCCommon.isVoid(award.getOrder_Line_Key())) 
                        oMap.associate(award);
                }

                // The checkpoint is taken before the fields change so
                // keepHeaderPromotionsWithValidAwards can restore the prior values.
                promotion.createCheckPoint("BEFORE_INIT_FOR_PRICING_RESULTS");
                promotion.setPromotion_Applied("N");
                promotion.setDenial_Reason(" ");
                oMap.linkAwards(promotion);

                if (!promotion.getIs_External_Coupon()) {
                    for (YFS_Promotion_Reference ref : promotion
                            .getPromotionReferenceList()) {
                        ref
                                .createCheckPoint("BEFORE_INIT_FOR_PRICING_RESULTS");
                        ref.setReference_Applied("N");
                    }

                }
            }

            // Runs after all awards and promotions have been reset.
            order.calculateOldManualDiscountPercentage();
        } finally {
            cat.endTimer("initializeOrderHeaderForPricingResults");
        }
    }

    /**
     * Resets only the entities of modified priced lines plus the modified lines that were not
     * passed to pricing; lines the cache found unchanged keep their awards and promotions.
     */
    private void initializeOrderLinesForPricingResults(YFS_Order_Header order, OMPPricedOrderImpl pricedOrder)
    {
        cat.beginTimer("initializeOrderLinesForPricingResults");
        try
        {
	        cat.debug("Resetting line award and promotions");
	        for(OMPWrappedPricedOrderLine modifiedPricedLine : pricedOrder.getModifiedPricedLineList())
	        {
	            if(modifiedPricedLine.getEntity() != null)
	                ((OMPPricedLineEntity)modifiedPricedLine.getEntity()).initializeForPricingResults();
	        }
	
	        initializeOrderLinesForPricingResults(order.getModifiedLinesNotPassedToPricing());
        }
        finally
        {
            cat.endTimer("initializeOrderLinesForPricingResults");
        }
        return;
    }

    private void initializeOrderLinesForPricingResults(Collection<YFS_Order_Line> lines)
    {
        // A null or empty collection is a no-op.
        if(lines == null || lines.isEmpty())
            return;
        for(YFS_Order_Line line : lines)
            line.initializeForPricingResults();

    }

    /**
     * Writes the pricer's output onto the order's lines. Each modified priced line with an entity
     * is priced in place; a priced line with no entity is either added as a new order line or, for
     * a split on a draft or new order, collected by its split-from line. Splits are then
     * processed, lines pricing dropped are cancelled, a manage-order run is made when flagged, and
     * only then are charges, taxes and extensions applied.
     */
    private void priceAllLines(YFSContext ctx, YFS_Order_Header oOrder, OMPPricingHeaderImpl oPricingHeader, OMPPricedOrderImpl oPricingInformation)
    {
        cat.beginTimer("priceAllLines");
        // Charges built while pricing are collected here under order line keys and handed to each
        // entity only after lines have been added, split or cancelled.
        Map<String, List<YFS_Line_Charges>> mapLinesToCharges = new HashMap();
        // These lists are filled by addOrderLineForAdjustment while adding new and split lines.
        List<YFS_Order_Line> newLineList = new ArrayList<YFS_Order_Line>();
        List<YFS_Order_Line> splitLineList = new ArrayList<YFS_Order_Line>();
        List<String> splitLineKeys = new ArrayList<String>();
        // Maps each split-from line id to a SplitLines document with one SplitLine child per split
        // result.
        Map<String, YFCDocument> splitLineMap = new HashMap<String, YFCDocument>();
        List<OMPWrappedPricedOrderLine> splitLinePricedLines = new ArrayList<OMPWrappedPricedOrderLine>();
        if(cat.isDebugEnabled())
        {
            cat.debug((new StringBuilder()).append("Number of priced Lines").append(oPricingInformation.getPricedLineList().size()).toString());
            cat.debug((new StringBuilder()).append("Number of modified priced Lines: ").append(oPricingInformation.getModifiedPricedLineList().size()).toString());
        }
        // Header-level extensions from the pricer are written both as extended attributes and
        // through the order's custom XML reader.
        if(!YFCObject.isVoid(oPricingInformation.getExtensions()))
        {
            if(cat.isDebugEnabled())
                cat.debug("updating extendsions for header");
            oOrder.setExtendedAttributes(oPricingInformation.getExtensions());
            oOrder.customReadXML(oPricingInformation.getExtensions());
        }
        // The last priced line that had an entity is remembered so a split result that follows its
        // parent can use it without another lookup.
        YFS_Order_Line oPrevLine = null;
        OMPWrappedPricedOrderLine oPrevPricedLine = null;
        for(OMPWrappedPricedOrderLine oPricedLine : oPricingInformation.getModifiedPricedLineList())
        {
            if(cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("priced Line is").append(oPricedLine).toString());
            OMPPricedLineEntity entity = (OMPPricedLineEntity)oPricedLine.getEntity();
            if(entity != null)
            {
                // The entity writes the line's own results and adds its charges to
                // mapLinesToCharges.
                entity.price(ctx, oPricingInformation, mapLinesToCharges, oPricedLine);
                cat.debug("Adding order line for priced line %s as a potentially modified line due to pricing output.", new Object[] {
                    oPricedLine.getLine_Id()
                });
                // Lines already compared with the cache were marked earlier; others are marked
                // only when the order line itself changed.
                if(!oPricedLine.comparedToCache() && oPricedLine.getEntity().getOrderLine().hasOrderLineChanged())
                    oOrder.addPotentiallyModifiedLine(entity.getOrderLine());
                oPrevLine = entity.getOrderLine();
                oPrevPricedLine = oPricedLine;
                continue;
            }
            if(cat.isDebugEnabled())
                cat.debug("Line price returned for an invalid line. LineId=" + oPricedLine.getLine_Id());
            // A priced line with no matching order line is a free gift, an extra award line or a
            // split of an order line.
            if(doProcessAddMissingLine(ctx, oOrder, oPricedLine))
            {
                addOrderLineForAdjustment(ctx, oOrder, oPricingInformation, mapLinesToCharges, oPricedLine, newLineList, oPrevLine, oPrevPricedLine, splitLineList, splitLineKeys);
                continue;
            }
            // Splits from an existing line on a draft or new order are gathered per parent here
            // and applied together by processSplitLines. Example: line L1 priced into two split
            // results of quantity 3 and 2 gives a SplitLines document for L1 with two SplitLine
            // children of OrderedQty 3 and 2.
            if(oPricedLine.getSplitFromLineID() != null && (oOrder.isDraftOrder() || oOrder.isNewRecord()))
            {
                if(!splitLineMap.containsKey(oPricedLine.getSplitFromLineID()))
                {
                    YFCDocument doc = YFCDocument.createDocument("SplitLines");
                    splitLineMap.put(oPricedLine.getSplitFromLineID(), doc);
                }
                YFCDocument splitEl = (YFCDocument)splitLineMap.get(oPricedLine.getSplitFromLineID());
                YFCElement splitLine = splitEl.getDocumentElement().createChild("SplitLine");
                splitLine.setAttribute("OrderedQty", oPricedLine.getNewQuantity());
                splitLinePricedLines.add(oPricedLine);
            }
        }
        // Splits are processed after the loop so that all results for one parent are known first.
        processSplitLines(ctx, splitLinePricedLines, oOrder, splitLineMap, oPricingInformation, mapLinesToCharges);
        // Pricing lines that came back without a result can cancel their order lines here and set
        // the manage-order flag.
        updateOrderWithLineNAwards(ctx, oOrder, oPricingHeader, oPricingInformation);
        // The manage-order run happens once for all added, split or cancelled lines, and clearing
        // the flag afterwards lets later pricing calls proceed.
        if(oOrder.getIsOrderProcessingRequiredForLineAdjustment() != null && oOrder.isOrderProcessingRequiredForLineAdjustment())
        {
            cat.beginTimer("ProcessingOrderForLineAdjustment(s)");
            YFSManageOrder.processManageOrder(ctx, oOrder);
            cat.endTimer("ProcessingOrderForLineAdjustment(s)");
            oOrder.setIsOrderProcessingRequiredForLineAdjustment(null);
        }
        cat.beginTimer("setLineChargesOnOrderLine");
        
        // Charges are applied only to modified lines that now have an entity, including new lines
        // linked in createNewOrderLineForPricedLine.
        for(Iterator i = oPricingInformation.getModifiedPricedLineList().iterator(); i.hasNext();)
        {
            OMPWrappedPricedOrderLine oPricedLine = (OMPWrappedPricedOrderLine)i.next();
            if(oPricedLine.getEntity() != null)
                ((OMPPricedLineEntity)oPricedLine.getEntity()).handleCharges(oPricedLine, mapLinesToCharges);
        }

        // Taxes and extensions are applied to every priced line with an entity, not just the
        // modified ones.
        for(Iterator i = oPricingInformation.getPricedLineList().iterator(); i.hasNext();)
        {
            OMPWrappedPricedOrderLine oPricedLine = (OMPWrappedPricedOrderLine)i.next();
            if(oPricedLine.getEntity() != null)
            {
                ((OMPPricedLineEntity)oPricedLine.getEntity()).handleTaxes(oPricedLine);
                ((OMPPricedLineEntity)oPricedLine.getEntity()).handleExtensions(oPricedLine);
            }
        }

        cat.endTimer("setLineChargesOnOrderLine");
        cat.endTimer("priceAllLines");
    }

    /**
     * Returns the first priced line whose id equals lineId, or null when none matches; the order
     * argument is not consulted.
     */
    private OMPWrappedPricedOrderLine getPricedOrderLine(YFS_Order_Header oOrder, OMPPricedOrder oPricingInformation, String lineId)
    {
        for(Iterator iLines = oPricingInformation.getPricedLineList().iterator(); iLines.hasNext();)
        {
            OMPWrappedPricedOrderLine oPricedLine = (OMPWrappedPricedOrderLine)iLines.next();
            if(YFCCommon.equals(oPricedLine.getLine_Id(), lineId))
                return oPricedLine;
        }

        return null;
    }

    /**
     * Decides whether a priced line with no order line should become a new order line. A split
     * from a line that is itself new on a draft or new order is added; a free gift line is added
     * unless its rule was removed by hand; any other line is added only when one of its
     * adjustments has a rule category listed under the EXTRALINE_AWARD_TYPE common codes.
     */
    private boolean doProcessAddMissingLine(YFSContext ctx, YFS_Order_Header oOrder, OMPPricedOrderLine oPricedLine)
    {
        cat.beginTimer("doProcessAddMissingLine");
        try
        {

	        if(oPricedLine.getSplitFromLineID() != null && (oOrder.isDraftOrder() || oOrder.isNewRecord()))
	        {
	            YFS_Order_Line orderLine = oOrder.getOrderLine(ctx, oPricedLine.getSplitFromLineID(), 0L, 0L);
	            if(orderLine != null && orderLine.isNewRecord())
	                return true;
	        }
	        // For free gifts, any adjustment whose rule name matches a header award that was
	        // denied as removed by hand, and that is not itself being removed, blocks the gift
	        // from being added again.
	        if(oPricedLine.isFreeGiftLine())
	        {
	            List adjList = getAllLineAdjustments(oPricedLine);
	            List headerAwardList = oOrder.getAwardList();
	            OMPCommonAdjustment oAdj;
	            for(Iterator<OMPCommonAdjustment> iterAdj = adjList.iterator(); iterAdj.hasNext();)
	            {
	                oAdj = (OMPCommonAdjustment)iterAdj.next();
	                YFS_Promotion_Award oAward;
	                for(Iterator<YFS_Promotion_Award> iterAward = headerAwardList.iterator(); iterAward.hasNext();)
	                {
	                    oAward = (YFS_Promotion_Award)iterAward.next();
	                    if(YFCCommon.equals(oAdj.getPricing_Rule().getPricing_Rule_Name(), oAward.getAward_Id()) && YFCCommon.equals(oAward.getDenial_Reason(), "YPM_RULE_FREE_GIFT_REMOVED_MANUALLY") && !YFCCommon.equals(oAward.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
	                        return false;
	                }
	
	            }
	
	            // A free gift with no such award is always added.
	            return true;
	        }
	        // The common codes are looked up per enterprise and document type; with none
	        // configured the line is not added.
	        List<YFS_Common_Code> commonCodeList = YFSRuleManager.getCommonCodeList(ctx, "EXTRALINE_AWARD_TYPE", oOrder.getEnterprise_Code(), oOrder.getDocument_Type());
	        if(commonCodeList != null && commonCodeList.size() > 0)
	        {
	            List adjList = getAllLineAdjustments(oPricedLine);
	            if(adjList.size() > 0)
	            {
	                OMPCommonAdjustment oAdj;
	                YFS_Common_Code oCommonCode;
	                for(Iterator<OMPCommonAdjustment> iterAdj = adjList.iterator(); iterAdj.hasNext();)
	                {
	                    oAdj = (OMPCommonAdjustment)iterAdj.next();
	                    for(Iterator commonCodeIter = commonCodeList.iterator(); commonCodeIter.hasNext();)
	                    {
	                        oCommonCode = (YFS_Common_Code)commonCodeIter.next();
	                        if(YFCCommon.equals(oCommonCode.getCode_Value(), oAdj.getPricing_Rule().getRule_Category()))
	                            return true;
	                    }
	                }
	
	            }
	        }
        }
        finally
        {
            cat.endTimer("doProcessAddMissingLine");
        }
        // Lines that match none of the cases above are not added, and processing continues without
        // them.
        return false;
    }

    /**
     * Collects the line, order and shipping adjustments of a priced line into one list in that
     * order, skipping void lists.
     */
    private List getAllLineAdjustments(OMPPricedOrderLine oPricedLine)
    {
        List adjList = new ArrayList();
        if(!YFCObject.isVoid(oPricedLine.getLineAdjustmentList()))
        {
            if(cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Found Line Adjustments for Line: ").append(oPricedLine.getLine_Id()).toString());
            adjList.addAll(oPricedLine.getLineAdjustmentList());
        } else
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("No Line Adjustments for Line: ").append(oPricedLine.getLine_Id()).toString());
        if(!YFCObject.isVoid(oPricedLine.getOrderAdjustmentList()))
        {
            if(cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Processing Order Adjustments for Line: ").append(oPricedLine.getLine_Id()).toString());
            adjList.addAll(oPricedLine.getOrderAdjustmentList());
        } else
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("No Order Adjustments for Line: ").append(oPricedLine.getLine_Id()).toString());
        if(!YFCObject.isVoid(oPricedLine.getShippingAdjustmentList()))
        {
            if(cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Processing Shipping Adjustments for Line: ").append(oPricedLine.getLine_Id()).toString());
            adjList.addAll(oPricedLine.getShippingAdjustmentList());
        } else
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("No Shipping Adjustments for Line: ").append(oPricedLine.getLine_Id()).toString());
        return adjList;
    }

    /**
     * Applies gathered splits for existing lines on draft or new orders. Each split-from line gets
     * its ordered quantity cut to the parent's new quantity, the remainder recorded as the
     * quantity to split, the SplitLines element and a SPLIT action; the cancellation helper then
     * creates the new lines, which are priced from the split results.
     */
    private void processSplitLines(YFSContext ctx, List<OMPWrappedPricedOrderLine> splitLinePricedLines, YFS_Order_Header oOrder, Map<String, YFCDocument> splitLineMap, OMPPricedOrder oPricingInformation,
            Map<String, List<YFS_Line_Charges>> mapLinesToCharges)
    {
        // No split results means the split-line map is also empty, so nothing is done.
        if(splitLinePricedLines.size() == 0)
            return;
        for(String splitFromKey : splitLineMap.keySet())
        {
            OMPWrappedPricedOrderLine oParentPricedLine;
            YFS_Order_Line oOldLine = oOrder.getOrderLine(ctx, splitFromKey, 0L, 0L);
            // The split-from line must be on the order and have a priced line of its own in the
            // results.
            oParentPricedLine = getPricedOrderLine(oOrder, oPricingInformation, splitFromKey);
            // Example: an old line ordered at 10 whose priced line now has quantity 6 gets 4 to
            // split and an ordered quantity of 6.
            oOldLine.setQuantityToSplit(oOldLine.getOrdered_Qty() - oParentPricedLine.getNewQuantity());
            oOldLine.setOrdered_Qty(oParentPricedLine.getNewQuantity());
            oOldLine.setSplitLineElement(((YFCDocument)splitLineMap.get(splitFromKey)).getDocumentElement());
            oOldLine.setAction("SPLIT");
        }

        YFSManageOrderCancellations mng = new YFSManageOrderCancellations();
        String internalFlag = oOrder.getInternal_App();
        // The internal-application flag is set to "Y" only around the cancellation call and then
        // set back to its prior value.
        oOrder.setInternal_App("Y");
        // The result maps each split-from key to the collection of new lines created for it.
        Map newLines = mng.processDraftLineCancellations(ctx, oOrder);
        oOrder.setInternal_App(internalFlag);
        for(String splitFromKey : splitLineMap.keySet())
        {
            Collection newLineList = (Collection)newLines.get(splitFromKey);
            if(newLineList == null)
                continue;
            Iterator<OMPWrappedPricedOrderLine> pricedIter = splitLinePricedLines.iterator();
            for(Iterator i = newLineList.iterator(); i.hasNext();)
            {
                YFS_Order_Line oLine = (YFS_Order_Line)i.next();
                // Split priced lines are paired with new lines by position within each
                // split-from key. Only priced lines split from the same key are walked, so both
                // sequences must have the same per-key line count.
                OMPWrappedPricedOrderLine oPricedLine = pricedIter.next();
                while(!splitFromKey.equals(oPricedLine.getSplitFromLineID()))
                    oPricedLine = pricedIter.next();
                // Each new line is priced from its paired split result, and its charges go into
                // mapLinesToCharges under the new line's key.
                priceOrderLine(ctx, oPricingInformation, mapLinesToCharges, oPricedLine, oLine);
            }

        }

        // Setting the flag makes priceAllLines run manage-order processing once the loop is done.
        oOrder.setIsOrderProcessingRequiredForLineAdjustment("Y");
    }

    /**
     * Folds charges in place that share record type, category and trimmed name, with a void name
     * counting as a single space. The first charge of a key stays in the list and absorbs amounts
     * from later ones, which are removed; the manual flags must agree, with a void flag read as
     * "Y", or an exception naming both charges is thrown. Example: two line charges with key
     * "ORD:Discount:Promo" of -5 and -3 leave one charge of -8.
     */
    @SuppressWarnings("unchecked")
    public static void mergeCharges(List<OMPCharge> listCharges) {
        cat.beginTimer("mergeCharges");
        try {
            Map mapChargeKeysToCharges = new HashMap();
            for (Iterator i = listCharges.iterator(); i.hasNext();) {
                OMPCharge charge = (OMPCharge) i.next();
                String sKey = (new StringBuilder()).append(charge
                        .getRecord_Type()).append(":").append(
                        charge.getCharge_Category()).append(":").append(
                        YFCCommon.isVoid(charge.getCharge_Name()) ? " "
                                : charge.getCharge_Name().trim()).toString();
                // A repeated key merges into the charge kept first, so the list order decides
                // which charge object survives.
                if (mapChargeKeysToCharges.containsKey(sKey)) {
                    OMPCharge otherCharge = (OMPCharge) mapChargeKeysToCharges
                            .get(sKey);
                    String sChargeManual = YFCCommon.isVoid(charge
                            .getIs_Manual()) ? "Y" : charge.getIs_Manual();
                    String sOtherChargeManual = YFCCommon
                            .isVoid(otherCharge.getIs_Manual()) ? "Y"
                            : otherCharge.getIs_Manual();
                    if (!YFCCommon
                            .equals(sChargeManual, sOtherChargeManual)) {
                        YFCException ex = new YFCException("OMP85_0062");
                        ex.setAttribute("ChargeCategory1", charge
                                .getCharge_Category());
                        ex
                                .setAttribute("ChargeName1", charge
                                        .getCharge_Name());
                        ex.setAttribute("IsManual1", sChargeManual);
                        ex.setAttribute("ChargeCategory2", otherCharge
                                .getCharge_Category());
                        ex
                                .setAttribute("ChargeName2", otherCharge
                                        .getCharge_Name());
                        ex.setAttribute("IsManual2", sOtherChargeManual);
                        throw ex;
                    }

                    // The type of the later charge picks the merge, so all charges sharing a key
                    // must be the same kind, line or header.
                    if (charge instanceof YFS_Line_Charges)
                        mergeLineCharge((YFS_Line_Charges) charge,
                                (YFS_Line_Charges) otherCharge);
                    else
                        mergeHeaderCharge((YFS_Header_Charges) charge,
                                (YFS_Header_Charges) otherCharge);
                    // Removing through the iterator requires a list that supports removal.
                    i.remove();
                } else {
                    mapChargeKeysToCharges.put(sKey, charge);
                }
            }

            // Each remaining charge, merged or not, rebuilds its dynamic input XML after merging.
            Iterator chargeIter = listCharges.iterator();
            while (chargeIter.hasNext()) {
                OMPCharge charge = (OMPCharge) chargeIter.next();
                charge.generateDynamicInputXML();
            }
        } finally {
            cat.endTimer("mergeCharges");
        }
    }

    /**
     * Adds the amount, per-line and per-unit values of fromCharge to destinationCharge and appends
     * its breakups; fromCharge itself is not changed.
     */
    private static YFS_Line_Charges mergeLineCharge(YFS_Line_Charges fromCharge, YFS_Line_Charges destinationCharge) {
        destinationCharge.setChargeamount(destinationCharge.getChargeamount()
                + fromCharge.getChargeamount());
        destinationCharge.setChargeperline(destinationCharge
                .getChargeperline()
                + fromCharge.getChargeperline());
        destinationCharge.setChargeperunit(destinationCharge
                .getChargeperunit()
                + fromCharge.getChargeperunit());
        destinationCharge.getChargeBreakupList().addAll(
                fromCharge.getChargeBreakupList());
        return destinationCharge;
    }

    /**
     * Adds the charge amount of newCharge to existingCharge and appends its breakups; newCharge is
     * left as it was.
     */
    private static YFS_Header_Charges mergeHeaderCharge(YFS_Header_Charges newCharge, YFS_Header_Charges existingCharge) {
        existingCharge.setCharge(existingCharge.getCharge()
                + newCharge.getCharge());
        existingCharge.getChargeBreakupList().addAll(
                newCharge.getChargeBreakupList());
        return existingCharge;
    }

    /**
     * Finds or creates the award for one adjustment and fills it in. The award is looked up in the
     * map by pricing rule name, or for an additional line price by line key, price type and rule
     * name; a new award is attached to the additional line price, the line or the order, in that
     * order of preference. The first time an award is met in a run its fields are set from the
     * adjustment; later adjustments for the same rule only add their amounts.
     */
    private static YFS_Promotion_Award createAwardsForAdjustment(YFSContext ctx, YFS_Order_Header oOrder, YFS_Order_Line oLine, OMPCommonAdjustment adj,
      Map<String, YFS_Promotion_Award> mapPricingRuleToAward, YFS_Additional_Line_Price oALP) {
        cat.beginTimer("createAwardsForAdjustment");

        try {

            String sPricingRuleID = adj.getPricing_Rule().getPricing_Rule_Name();
            // The composite key uses the same separator and part order as
            // initializeMapOfAwardsForAddnlLinePrices, so awards already on an additional line
            // price are found again.
            String mapID = null == oALP ? adj.getPricing_Rule().getPricing_Rule_Name() : (new StringBuilder()).append(oLine.getOrder_Line_Key()).append("\u241F").append(oALP.getPrice_Type_Name()).append("\u241F").append(adj.getPricing_Rule().getPricing_Rule_Name()).toString();
            YFS_Promotion_Award oAward = (YFS_Promotion_Award) mapPricingRuleToAward
                    .get(mapID);
            if (oAward == null) {
                if (cat.isDebugEnabled())
                    cat.debug((new StringBuilder()).append(
                            "Award not found in map ").append(mapID)
                            .toString());

                oAward = YFS_Promotion_Award.newInstance(ctx);
                // The new award goes into the map at once, so a later adjustment for the same rule
                // in this run reuses it.
                mapPricingRuleToAward.put(mapID, oAward);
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

            // An award already marked in this run accumulates. Example: rule R adds -2 through a
            // line adjustment and -3 through an order adjustment on the same line, giving an award
            // amount of -5.
            if (YFCCommon.equals(oAward.getAttribute("AwardCreatedInternally"),
                    "Y")) {
                cat.debug("Increasing award amount on award");
                oAward.setAward_Amount(oAward.getAward_Amount()
                        + adj.getAdjustment_Applied());
            } else {
                cat.debug("First time award was found.");
                oAward.setAttribute("AwardCreatedInternally", "Y");

                // For coupon rules the promotion is found on the order by coupon id, marked
                // applied with its denial reason cleared, and its references are synced with the
                // adjustment.
                if (adj.getPricing_Rule().isCouponRule()) {
                    String sCouponID = adj.getPricing_Rule().getCouponID();
                    oAward.setPromotion_Id(sCouponID);
                    YFS_Promotion oPromotion = oOrder.getPromotion(ctx, null,
                            sCouponID);
                    if (oPromotion != null) {
                        oAward.setPromotion_Key(oPromotion
                                .getPromotion_Key());
                        oAward.setPromotion(oPromotion);
                        oPromotion.setPromotion_Applied("Y");
                        oPromotion.setDenial_Reason(null);

                        // The award is added to the promotion's list only when the award or the
                        // promotion is new.
                        if (oAward.isNewRecord()
                                || oPromotion.isNewRecord())
                            oPromotion.addAward(oAward);
                        setPromotionReferences(ctx, adj, oPromotion, oAward);
                    } else {
                        cat
                                .debug("Coupon rule applied even though promotion doesn't exist on the order.");
                    }
                } else if (adj.getPricing_Rule().isManualRule()) {
                    String sPromotionId = adj.getPricing_Rule()
                            .getPricing_Rule_Name();
                    oAward.setPromotion_Id(sPromotionId);

                    YFS_Promotion oPromo = null;
                    if (oALP != null) {
                        oPromo = oALP.getPromotion(null, sPromotionId);
                    } else if (oLine != null) {
                        oPromo = oLine.getPromotion(null, sPromotionId);
                    }

                    if (oPromo == null)
                        oPromo = oOrder
                                .getPromotion(ctx, null, sPromotionId);

                    if (oPromo != null) {
                        oAward.setPromotion_Key(oPromo.getPromotion_Key());
                        oAward.setPromotion(oPromo);
                        oPromo.setPromotion_Applied("Y");
                        oPromo.setDenial_Reason(null);

                        if (oAward.isNewRecord()
                                || oPromo.isNewRecord()) {
                            oPromo.addAward(oAward);
                        }
                    } else {
                        cat
                                .debug("Manual Pricing Rule applied even though promotion doesn't exist on the order or line.");
                    }
                }
                // Clearing the action undoes the REMOVE set during header initialization, so the
                // award is kept.
                oAward.setAction(null);
                oAward.setAward_Type(adj.getPricing_Rule().getRule_Category());
                oAward.setAward_Applied("Y");
                oAward.setAward_Amount(adj.getAdjustment_Applied());
                oAward.setAward_Id(sPricingRuleID);
                oAward.setCharge_Category(adj.getPricing_Rule_Action()
                        .getCharge_Category());
                oAward.setCharge_Name(adj.getPricing_Rule_Action()
                        .getCharge_Name());
                oAward.setDescription(adj.getPricing_Rule().getDescription());
                oAward.setAwardQuantity(adj.getAdjustment_Quantity());
                oAward
                        .setIs_Free_Gift_Award(adj.getPricing_Rule()
                                .isFreeGiftRule() ? "Y" : "N");

                // Free gift awards also take the adjustment's status message as their denial
                // reason.
                if (adj.getPricing_Rule().isFreeGiftRule()) {
                    oAward.setDenial_Reason(adj.getStatus_Msg_Code());
                }
            }
            return oAward;
        } finally {
            cat.endTimer("createAwardsForAdjustment");
        }
    }

    /**
     * Makes the award's reference mappings match the references the adjustment applied. Existing
     * mappings whose reference id and sequence match an applied reference are kept and the others
     * are marked Delete and moved to the deleted list; then each applied reference left over gets
     * a new mapping to the promotion's reference with the same id and sequence. Example: mappings
     * A/1 and B/1 with applied A/1 and C/1 keep A/1, delete B/1 and add C/1 if the promotion holds
     * C/1.
     */
    private static void setPromotionReferences(YFSContext ctx, OMPCommonAdjustment adj, YFS_Promotion oPromotion, YFS_Promotion_Award oAward)
    {
        cat.beginTimer("setPromotionReferences");
        try
        {
	        // External coupons and adjustments without applied references leave the mappings
	        // unchanged.
	        if(oPromotion.getIs_External_Coupon())
	            return;
	        if(adj.getApplied_Reference_List() == null || adj.getApplied_Reference_List().isEmpty())
	            return;
	        // A copy is used so matched references can be removed without changing the
	        // adjustment's own list.
	        List<OMPCommonPricedCouponLineReference> appliedRefsToMatch = new ArrayList<OMPCommonPricedCouponLineReference>(adj.getApplied_Reference_List().size());
	        appliedRefsToMatch.addAll(adj.getApplied_Reference_List());
	        Iterator<OMPCommonPricedCouponLineReference> appliedRefsToMatchIter = appliedRefsToMatch.iterator();
	        for(Iterator<YFS_Promotion_Award_Reference_Mapping> mappingIter = oAward.getPromotionAwardReferenceMappingList().iterator(); mappingIter.hasNext();)
	        {
	            YFS_Promotion_Award_Reference_Mapping mapping = (YFS_Promotion_Award_Reference_Mapping)mappingIter.next();
	            boolean found = false;
	            appliedRefsToMatchIter = appliedRefsToMatch.iterator();
	            while(appliedRefsToMatchIter .hasNext()) 
	            {
	                OMPCommonPricedCouponLineReference appliedRef = (OMPCommonPricedCouponLineReference)appliedRefsToMatchIter.next();
	                if(appliedRef.getReference_Id().equals(mapping.getPromotion_Reference().getReference_Id()) && appliedRef.getReference_Sequence().equals(mapping.getPromotion_Reference().getReference_Sequence()))
	                {
	                    found = true;
	                    appliedRefsToMatchIter.remove();
	                    break;
	                }
	            }
	            if(!found)
	            {
	                mapping.setAction("Delete");
	                mappingIter.remove();
	                oAward.getDeletedPromotionAwardReferenceMappingList().add(mapping);
	            }
	 
	        }
	
	        appliedRefsToMatchIter = appliedRefsToMatch.iterator();
	        while(appliedRefsToMatchIter .hasNext()) 
	        {
	            OMPCommonPricedCouponLineReference appliedRef = (OMPCommonPricedCouponLineReference)appliedRefsToMatchIter.next();
	            // An applied reference with no matching promotion reference gets no mapping.
	            for(Iterator iterator = oPromotion.getPromotionReferenceList().iterator(); iterator.hasNext();)
	            {
	                YFS_Promotion_Reference promoRef = (YFS_Promotion_Reference)iterator.next();
	                if(!promoRef.getReference_Id().equals(appliedRef.getReference_Id()) || !promoRef.getReference_Sequence().equals(appliedRef.getReference_Sequence()))
	                    continue;
	                YFS_Promotion_Award_Reference_Mapping mapping = YFS_Promotion_Award_Reference_Mapping.newInstance(ctx);
	                mapping.setPromotion_Award_Key(oAward.getPromotionAwardKeyGenerateIfReq());
	                mapping.setPromotion_Award(oAward);
	                mapping.setPromotion_Reference_Key(promoRef.getPromotionReferenceKeyGenerateIfReq());
	                mapping.setPromotion_Reference(promoRef);
	                oAward.getPromotionAwardReferenceMappingList().add(mapping);
	                break;
	            }
	
	        }
        }
        finally
        {
            cat.endTimer("setPromotionReferences");
        }
        return;
    }

    /**
     * Builds a map of existing awards keyed by award id, from the line's awards when a line is
     * given and from the header's otherwise. When two awards share an id, the later one in the
     * list wins.
     */
    @SuppressWarnings("unchecked")
	private static Map<String, YFS_Promotion_Award> initializeMapOfAwards(YFS_Order_Header oOrder, YFS_Order_Line line)
    {
        cat.beginTimer("initializeMapOfAwards");
        try
        {
	        Map<String,YFS_Promotion_Award> mapAwards = new HashMap<String, YFS_Promotion_Award>();
	        List listAwards = null;
	        if(line != null)
	        {
	            listAwards = line.getAwardList();
	        } else
	        {
	            listAwards = oOrder.getAwardList();
	        }
	        if(cat.isDebugEnabled())
	            cat.debug("List of awards.size()=" + listAwards.size());
	        Iterator i = listAwards.iterator();
	        while(i.hasNext()) 
	        {
	            YFS_Promotion_Award award = (YFS_Promotion_Award)i.next();
	            if(cat.isDebugEnabled())
	            {
	                cat.debug((new StringBuilder()).append("Initializing map to use award ").append(award.getAward_Id()).append(":").append(award.getAward_Type()).append(":").append(award.getPromotion_Id()).append(" with Action=").append(award.getAction()).toString());
	                cat.debug((new StringBuilder()).append("Award belongs to OrderLineKey = ").append(award.getOrder_Line_Key()).toString());
	            }
	            mapAwards.put(award.getAward_Id(), award);
	        }
	        return mapAwards;
        }
        finally
        {
            cat.endTimer("initializeMapOfAwards");
        }
    }

    /**
     * Collects the awards of every additional line price on the line under the composite key of
     * line key, price type name and award id, joined by the same separator
     * createAwardsForAdjustment uses. A line with no additional line prices yields an empty map.
     */
    @SuppressWarnings("unchecked")
	private static Map<String,YFS_Promotion_Award> initializeMapOfAwardsForAddnlLinePrices(YFS_Order_Line line)
    {
        cat.beginTimer("initializeMapOfAwardsForAddnlLinePrices");
        try
        {
        	Map<String,YFS_Promotion_Award> mapAwards = new HashMap<String, YFS_Promotion_Award>();
	        if(!line.getAdditional_Line_PriceList().isEmpty())
	        {
	            List<YFS_Additional_Line_Price> oALPList = line.getAdditional_Line_PriceList();
	            for (YFS_Additional_Line_Price oALP : oALPList) {
	                List<YFS_Promotion_Award> oAwardList = oALP.getAwardList();
	                for (YFS_Promotion_Award oAward : oAwardList) {
	                	if(cat.isDebugEnabled())
	 	                {
	 	                    cat.debug(new StringBuilder().append("Initializing map to use award ").append(oAward.getAward_Id()).append(":").append(oAward.getAward_Type()).append(":").
	 	                    		append(oAward.getPromotion_Id()).append(" with Action=").append(oAward.getAction()).toString());
	 	                    cat.debug(new StringBuilder().append("Award belongs to AdditionalLinePrice = ").append(line.getOrder_Line_Key()).append("\u241F").
	 	                    		append(oALP.getPrice_Type_Name()).toString());
	 	                }
	                	mapAwards.put(line.getOrder_Line_Key()+"\u241F"+oALP.getPrice_Type_Name()+"\u241F"+oAward.getAward_Id(), oAward);	                
					}
	            } 
	        }
	        
        	if(cat.isDebugEnabled())
             cat.debug(new StringBuilder().append("List of ALP awards.size() = ").append(mapAwards.size()).toString());
        	return mapAwards;
       	 }
       finally
         {
           cat.endTimer("initializeMapOfAwardsForAddnlLinePrices");
         }
    }

    /**
     * Adds a new order line for a priced line that has no order line, copying attributes from a
     * template line. A split result copies from its split-from line with the split template; the
     * first split result seen for a parent also cuts the parent's ordered quantity to its new
     * quantity and records the difference as split quantity. The new line is priced right away and
     * the order is flagged for manage-order processing.
     */
    private void addOrderLineForAdjustment(YFSContext ctx, YFS_Order_Header oOrder, OMPPricedOrder oPricingInformation, Map<String, List<YFS_Line_Charges>> mapLinesToCharges, OMPWrappedPricedOrderLine oPricedLine,
            List newLineList, YFS_Order_Line oParentLine, OMPWrappedPricedOrderLine oParentPricedLine, List splitLineList, List splitLineKeys)
    {
        cat.beginTimer("addOrderLineForAdjustment");
        if(cat.isDebugEnabled())
        {
            cat.debug((new StringBuilder()).append("Creating OrderLine for price line: ").append(oPricedLine.getLine_Id()).toString());
            cat.debug((new StringBuilder()).append("\tItemID|UOM. = ").append(oPricedLine.getItem_Id()).append("|").append(oPricedLine.getUom()).append(".").toString());
            cat.debug((new StringBuilder()).append("\tUnitPrice|ListPrice|Quantity. = ").append(oPricedLine.getUnit_Price()).append("|").append(oPricedLine.getLine_Price()).append("|").append(oPricedLine.getQuantity()).append(".").toString());
        }
        // Any non-split new line copies from the first order line, so the order must already have
        // at least one line.
        YFS_Order_Line oAnyOldLine = (YFS_Order_Line)oOrder.getOrderLineList().get(0);
        YFCElement elemTemplate = YFSManageOrderUtils.getOrderDocumentTemplate(ctx, oOrder, "FreeGiftLineDefaultTemplate");
        if(oPricedLine.getSplitFromLineID() != null)
        {
            // The previous priced line is used only when it is the split parent; otherwise the
            // parent order line and its priced line are looked up by id.
            if(!YFCCommon.equals(oPricedLine.getSplitFromLineID(), oParentPricedLine.getLine_Id()))
            {
                oAnyOldLine = oOrder.getOrderLine(ctx, oPricedLine.getSplitFromLineID(), 0L, 0L);
                oParentPricedLine = getPricedOrderLine(oOrder, oPricingInformation, oPricedLine.getSplitFromLineID());
            } else
            {
                oAnyOldLine = oParentLine;
            }
            elemTemplate = YFSManageOrderUtils.getOrderDocumentTemplate(ctx, oOrder, "SplitLineDefaultTemplate");
            // splitLineKeys makes the parent's quantities change only once. Example: parent
            // ordered at 10 with a new quantity of 6 gets split quantity 4 and ordered quantity 6,
            // even if it has several split results.
            if(!splitLineKeys.contains(oPricedLine.getSplitFromLineID()))
            {
                oAnyOldLine.setSplit_Qty(oAnyOldLine.getOrdered_Qty() - oParentPricedLine.getNewQuantity());
                oAnyOldLine.setOrdered_Qty(oParentPricedLine.getNewQuantity());
                splitLineList.add(oAnyOldLine);
                splitLineKeys.add(oPricedLine.getSplitFromLineID());
            }
        }
        YFS_Order_Line oLine = createNewOrderLineForPricedLine(ctx, oOrder, oAnyOldLine, (OMPWrappedPricedOrderLine)oPricedLine, elemTemplate);
        priceOrderLine(ctx, oPricingInformation, mapLinesToCharges, (OMPWrappedPricedOrderLine)oPricedLine, oLine);
        // A split result keeps a link to the line it came from through the original order line
        // key.
        if(oPricedLine.getSplitFromLineID() != null)
            oLine.setOrig_Order_Line_Key(oPricedLine.getSplitFromLineID());
        newLineList.add(oLine);
        oOrder.setIsOrderProcessingRequiredForLineAdjustment("Y");
        cat.endTimer("addOrderLineForAdjustment");
    }

    /**
     * Builds a new order line by copying the template line's XML through the given template,
     * replacing quantity and prices with those of the priced line. The new line gets a generated
     * key, a CREATE action and fresh line numbers, and it is linked as the priced line's entity
     * and added to the order.
     */
    private YFS_Order_Line createNewOrderLineForPricedLine(YFSContext ctx, YFS_Order_Header oOrder, YFS_Order_Line oAnyOldLine, OMPWrappedPricedOrderLine oPricedLine, YFCElement elemTemplate)
    {
        YFCElement elemAttributes = oAnyOldLine.getXML(YFCDocument.createDocument(), elemTemplate);
        YFS_Order_Line oNewLine = YFS_Order_Line.newInstance(ctx);
        // The copied line numbers are removed so the new line gets its own from
        // setOneTimeLineAttributes, which are then written back into the element.
        elemAttributes.removeAttribute("PrimeLineNo");
        elemAttributes.removeAttribute("SubLineNo");
        elemAttributes.setAttribute("OrderedQty", oPricedLine.getQuantity());
        elemAttributes.setAttribute("UnitPrice", oPricedLine.getUnit_Price());
        elemAttributes.setAttribute("ListPrice", oPricedLine.getList_Price());
        oNewLine.setOrder_Header_Key(oOrder.getOrder_Header_Key());
        oNewLine.setOrder(oOrder);
        oNewLine.setItem_Id(oPricedLine.getItem_Id());
        oNewLine.setUom(oPricedLine.getUom());
        oNewLine.setItem_Group_Code("PROD");
        oNewLine.setDelivery_Method(oPricedLine.getDelivery_Method());
        // Item id, UOM and item group are set again after readXML so values copied from the
        // template line cannot replace them.
        oNewLine.readXML(elemAttributes);
        oNewLine.setIsOrderProcessingRequiredForLineAdjustment("Y");
        oNewLine.setItem_Id(oPricedLine.getItem_Id());
        oNewLine.setUom(oPricedLine.getUom());
        oNewLine.setItem_Group_Code("PROD");
        // An actual delivery method from pricing overrides the one set before, when present.
        if(!YFCCommon.isVoid(oPricedLine.getActualDeliveryMethod()))
            oNewLine.setDelivery_Method(oPricedLine.getActualDeliveryMethod());
        // The key is generated now so it can be written into the line element and used for charge
        // lookups.
        oNewLine.getOrderLineKeyGenerateIfReq();
        oNewLine.setAction(YFSManageOrderUtils.YFS_ACTION_CREATE);
        YFSOrderLineValidator.getInstance().setOneTimeLineAttributes(ctx, oOrder, oNewLine);
        elemAttributes.setAttribute("PrimeLineNo", oNewLine.getPrime_Line_No());
        elemAttributes.setAttribute("SubLineNo", oNewLine.getSub_Line_No());
        elemAttributes.setAttribute("OrderLineKey", oNewLine.getOrder_Line_Key());
        oNewLine.setLineElement(elemAttributes);
        // Linking the priced line to the new line lets the later charge, tax and extension loops
        // in priceAllLines reach it.
        oPricedLine.setEntity(oNewLine);
        oOrder.addOrderLine(oNewLine);
        return oNewLine;
    }

    /**
     * Cancels order lines that were sent to pricing with a non-zero quantity but got no result
     * back. The check runs only when extra-line award types are configured or some award on the
     * order is a free gift, since only such lines can be removed this way.
     */
    private void updateOrderWithLineNAwards(YFSContext ctx, YFS_Order_Header oOrder, OMPPricingHeaderImpl oPricingHeader, OMPPricedOrder oPricingInformation)
    {
        cat.beginTimer("updateOrderWithLineNAwards");
        try
        {
	        if(cat.isDebugEnabled())
	        {
	            cat.debug((new StringBuilder()).append("Number of pricing Lines").append(oPricingHeader.getPricingLineList().size()).toString());
	            cat.debug((new StringBuilder()).append("Number of priced Lines").append(oPricingInformation.getPricedLineList().size()).toString());
	        }
	        boolean found = false;
	        List<YFS_Common_Code> commonCodeList = YFSRuleManager.getCommonCodeList(ctx, "EXTRALINE_AWARD_TYPE", oOrder.getEnterprise_Code(), oOrder.getDocument_Type());
	        List<YFS_Promotion_Award> awardList = oOrder.getAllAwardList();
	        boolean hasFreeGiftAward = false;
	        for(Iterator awardIter = awardList.iterator(); awardIter.hasNext();)
	        {
	            YFS_Promotion_Award award = (YFS_Promotion_Award)awardIter.next();
	            if(YFCCommon.equals(award.getIs_Free_Gift_Award(), "Y"))
	            {
	                hasFreeGiftAward = true;
	                break;
	            }
	        }
	
	        if((commonCodeList == null || commonCodeList.size() < 1) && !hasFreeGiftAward)
	            return;
	        for(Object o : oPricingHeader.getPricingLineList())
	        {
	            YPMPricingOrderLine pricingLine = (YPMPricingOrderLine)o;
	            // Zero-quantity pricing lines are skipped, so they never cause a cancellation.
	            if(YFCDoubleUtils.equals(pricingLine.getQuantity().doubleValue(), 0.0D))
	                continue;
	            found = false;
	            // The priced lines are scanned in full for each pricing line, stopping at the
	            // first id match.
	            Iterator iterator = oPricingInformation.getPricedLineList().iterator();
	            do
	            {
	                if(!iterator.hasNext())
	                    break;
	                OMPPricedOrderLine oPricedLine = (OMPPricedOrderLine)iterator.next();
	                if(YFCCommon.equals(oPricedLine.getLine_Id(), pricingLine.getLine_Id()))
	                {
	                    found = true;
	                    break;
	                }
	            } while(true);
	            if(!found)
	            {
	                cat.debug("No matched priced line found");
	                if(cat.isDebugEnabled())
	                    cat.debug((new StringBuilder()).append("pricingLine.getLine_Id() : ").append(pricingLine.getLine_Id()).toString());
	                removeLineNAward(ctx, commonCodeList, oOrder, pricingLine.getLine_Id());
	            }
	        }
        }
        finally
        {
            cat.endTimer("updateOrderWithLineNAwards");
        }
        return;
    }

    /**
     * Looks at the awards of the order line whose key matches the missing pricing line. A non-gift
     * award whose type is a configured extra-line code cancels the line and the scan goes on; the
     * first free gift award either throws for a new line or, for an existing line, is marked
     * REMOVE, cancels the line, marks it as cancelled automatically and ends the scan.
     */
    private void removeLineNAward(YFSContext ctx, List<YFS_Common_Code> commonCodeList, YFS_Order_Header order, String orderLineKey)
    {
        cat.beginTimer("removeLineNAward");
        // The key must match a line on the order.
        YFS_Order_Line orderLine = order.getOrderLine(ctx, orderLineKey, 0L, 0L);
        for(Iterator iterAwards = orderLine.getAwardList().iterator(); iterAwards.hasNext();)
        {
            YFS_Promotion_Award oAward = (YFS_Promotion_Award)iterAwards.next();
            if(!YFCCommon.equals(oAward.getIs_Free_Gift_Award(), "Y"))
            {
                for(YFS_Common_Code oCommonCode : commonCodeList)
                {
                    if(!YFCCommon.equals(oAward.getAward_Type(), oCommonCode.getCode_Value()))
                        continue;
                    orderLine.setAction(YFSManageOrderUtils.YFS_ACTION_CANCEL);
                    order.setIsOrderProcessingRequiredForLineAdjustment("Y");
                    break;
                }

                continue;
            }
            // A free gift line that is still new cannot be cancelled, so this raises an exception
            // carrying order and line details.
            if(orderLine.isNewRecord())
            {
                YFCException ex = new YFCException("OMP922_002");
                ex.setAttribute("OrderHeaderKey", orderLine.getOrder_Header_Key());
                ex.setAttribute("OrderNo", order.getOrder_No());
                ex.setAttribute("EnterpriseCode", order.getEnterprise_Key());
                ex.setAttribute("ItemID", orderLine.getItem_Id());
                ex.setAttribute("OrderAction", order.getAction());
                ex.setAttribute("LineAction", orderLine.getAction());
                throw ex;
            }
            oAward.setAction("REMOVE");
            orderLine.setAction(YFSManageOrderUtils.YFS_ACTION_CANCEL);
            orderLine.setAttribute("LineCanceledAutomatically", "Y");
            // The flag makes priceAllLines run manage-order processing for the cancellation.
            order.setIsOrderProcessingRequiredForLineAdjustment("Y");
            break;
        }

        cat.endTimer("removeLineNAward");
    }

    /**
     * Moves references from other promotions onto the coupon promotions that pricing reports,
     * creating a coupon promotion when the order lacks one. References already held as unique on
     * the coupon's promotion are dropped from the match list; the rest are taken from other
     * promotions by matching id and sequence. Promotions left without an id are then moved to the
     * deleted list.
     */
    private void assignPromotionReferences(YFSContext ctx, OMPPricedOrderImpl pricingInformation, YFS_Order_Header order)
    {
        cat.beginTimer("assignPromotionReferences");
        try
        {
	        for(Iterator i = pricingInformation.getPricedCouponLineList().iterator(); i.hasNext();)
	        {
	            YPMPricedCouponLine oCouponLine = (YPMPricedCouponLine)i.next();
	            // Coupons without references need no reassignment.
	            if(YFCCommon.isVoid(oCouponLine.getReferenceList()))
	                continue;
	            YFS_Promotion oPromotion = order.getPromotion(ctx, null, oCouponLine.getCoupon_Id());
	            if(oPromotion == null)
	            {
	                // A created promotion gets a generated key, the coupon id and the
	                // reference-validation flag from the coupon line.
	                oPromotion = YFS_PromotionImpl.newInstance(ctx); 
	                oPromotion.getPromotionKeyGenerateIfReq();
	                oPromotion.setPromotion_Id(oCouponLine.getCoupon_Id());
	                oPromotion.setValidate_References_Value(oCouponLine.getValidate_References() ? "Y" : "N");
	                order.addPromotion(oPromotion);
	            }
	            // A copy is used so matched references can be removed as they are handled.
	            List<YPMPricingCouponLineReference> refToMatch = new ArrayList<YPMPricingCouponLineReference>(oCouponLine.getReferenceList().size());
	            refToMatch.addAll(oCouponLine.getReferenceList());
	            if(!YFCCommon.isVoid(oPromotion.getPromotionReferenceList()))
	            {
	                YPMPricingCouponLineReference ref;
	                for(Iterator<YFS_Promotion_Reference> promoIter = oPromotion.getPromotionReferenceList().iterator(); promoIter.hasNext(); )
	                {
	                	YFS_Promotion_Reference promoRef = (YFS_Promotion_Reference)promoIter.next();	                
		                for(Iterator<YPMPricingCouponLineReference> refIter = refToMatch.iterator(); refIter.hasNext(); )
		                {
		                    ref = (YPMPricingCouponLineReference)refIter.next();
		                    // A unique reference on the coupon's own promotion is matched by
		                    // reference id alone, without the sequence.
		                    if("Y".equals(promoRef.getIs_Unique()) && promoRef.getReference_Id().equals(ref.getReference_Id()))
		                    {
		                        refIter.remove();
		                        break;
		                    }
		                }
	                }
	
	            }
	            for(Iterator<YFS_Promotion> promoIter = order.getPromotionList().iterator(); promoIter.hasNext();)
	            {
	                YFS_Promotion promo = (YFS_Promotion)promoIter.next();
	                // Only other promotions that still hold references are searched, and the
	                // search stops once every reference is matched.
	                if(!refToMatch.isEmpty() && ( (YFCCommon.isVoid(promo.getPromotion_Id()) || !promo.getPromotion_Id().equals(oPromotion.getPromotion_Id())) && !YFCCommon.isVoid(promo.getPromotionReferenceList()) ))
	                {
	                    Iterator<YPMPricingCouponLineReference> refIter = refToMatch.iterator();
	                    do
	                    {
	                        if(!refIter.hasNext())
	                            break;
	                        YPMPricingCouponLineReference ref = (YPMPricingCouponLineReference)refIter.next();
	                        Iterator<YFS_Promotion_Reference> promoRefIter = promo.getPromotionReferenceList().iterator();
	                        do
	                        {
	                            if(!promoRefIter.hasNext())
	                                break;
	                            YFS_Promotion_Reference promoRef = (YFS_Promotion_Reference)promoRefIter.next();
	                            if(promoRef.getReference_Id().equals(ref.getReference_Id()) && promoRef.getReference_Sequence().equals(ref.getReference_Sequence()))
	                            {
	                                // The matching reference moves to the coupon promotion and
	                                // leaves its old promotion's list.
	                                promoRef.setPromotion(oPromotion);
	                                promoRef.setPromotion_Key(oPromotion.getPromotionKeyGenerateIfReq());
	                                oPromotion.addPromotionReference(promoRef);
	                                promoRefIter.remove();
	                                refIter.remove();
	                                break;
	                            }
	                        } while(true);
	                    } while(true);
	                }
	            }
	
	        }
	
	        // Promotions still without an id are removed from the order and listed for deletion
	        // once their references have moved.
	        if(order.getPromotionList() != null && order.getPromotionList().size() > 0)
	        {
	            for(Iterator<YFS_Promotion> promoIter = order.getPromotionList().iterator(); promoIter.hasNext();)
	            {
	                YFS_Promotion promo = (YFS_Promotion)promoIter.next();
	                if(YFCCommon.isVoid(promo.getPromotion_Id()))
	                {
	                    order.getDeletedPromotionList().add(promo);
	                    promoIter.remove();
	                }
	            }
	
	        }
        }
        finally
        {
            cat.endTimer("assignPromotionReferences");
        }
        return;
    }
    
    /**
     * Sets promotion states from the pricer's coupon and manual rule results. An invalid coupon
     * gets its status message as denial reason and is marked not applied; a coupon applied or
     * valid as "P" is marked partly applied along with all its awards; a coupon not otherwise
     * applied gets the status message as denial reason. Manual rules at header and at line level
     * do the same only for promotions not marked applied.
     */
    private void processPromotionsDenialReasons(YFSContext ctx, OMPPricedOrderImpl pricingInformation, YFS_Order_Header order)
    {
        cat.beginTimer("processPromotionsDenialReasons");
        if(pricingInformation.getPricedCouponLineList() != null)
        {
            for(Iterator i = pricingInformation.getPricedCouponLineList().iterator(); i.hasNext();)
            {
                YPMPricedCouponLine oCouponLine = (YPMPricedCouponLine)i.next();
                if(cat.isDebugEnabled())
                    cat.debug((new StringBuilder()).append("Setting Reason for Coupon:").append(oCouponLine.getCoupon_Id()).append(" as ").append(oCouponLine.getCoupon_Status_Msg_Code()).append(".").toString());
                YFS_Promotion oPromotion = order.getPromotion(ctx, null, oCouponLine.getCoupon_Id());
                // Coupons reported by pricing but not on the order are skipped.
                if(oPromotion != null)
                    if(!oCouponLine.isValid())
                    {
                        oPromotion.setDenial_Reason(oCouponLine.getCoupon_Status_Msg_Code());
                        oPromotion.setPromotion_Applied("N");
                    } else
                    if(YFCCommon.equalsIgnoreCase("P", oCouponLine.getIsApplied()) || YFCCommon.equalsIgnoreCase("P", oCouponLine.getIsValid()))
                    {
                        oPromotion.setPromotion_Applied("P");
                        for(Iterator iterator = oPromotion.getAwardList().iterator(); iterator.hasNext();)
                        {
                            Object oAward = iterator.next();
                            ((YFS_Promotion_Award)oAward).setAward_Applied("P");
                        }

                    } else
                    if(!YFCCommon.equals(oPromotion.getPromotion_Applied(), "Y"))
                        oPromotion.setDenial_Reason(oCouponLine.getCoupon_Status_Msg_Code());
            }

        }
        if(pricingInformation.getPricedManualRuleAdjustmentList() != null)
        {
            for(Iterator<YPMPricedManualRuleAdjustment> i = pricingInformation.getPricedManualRuleAdjustmentList().iterator(); i.hasNext();)
            {
                YPMPricedManualRuleAdjustment oPricedManualRule = i.next();
                if(cat.isDebugEnabled())
                    cat.debug((new StringBuilder()).append("Setting Reason for Manual Pricing Rule ").append(oPricedManualRule.getPricing_Rule_Name()).append(" as ").append(oPricedManualRule.getStatus_Msg_Code()).toString());
                YFS_Promotion oPromotion = order.getPromotion(ctx, null, oPricedManualRule.getPricing_Rule_Name());
                // A manual rule promotion already applied by an award keeps no denial reason.
                if(oPromotion != null && !YFCCommon.equals(oPromotion.getPromotion_Applied(), "Y"))
                    oPromotion.setDenial_Reason(oPricedManualRule.getStatus_Msg_Code());
                
            }
        }
        // Line-level manual rules are read only for modified lines whose entity is an order line.
        for(OMPWrappedPricedOrderLine oPricedLine : pricingInformation.getModifiedPricedLineList())
        {
            OMPPricedLineEntity oLine = (OMPPricedLineEntity)oPricedLine.getEntity();
            if(oLine instanceof YFS_Order_Line && oPricedLine.getPricedManualRuleAdjustmentList() != null)
            {
                for(OMPCommonPricedManualRuleAdjustment oPricedManualRule : oPricedLine.getPricedManualRuleAdjustmentList())
                {
                    YFS_Promotion oPromotion = ((YFS_Order_Line)oLine).getPromotion(null, oPricedManualRule.getPricing_Rule_Name());
                    if(oPromotion != null && !YFCCommon.equals(oPromotion.getPromotion_Applied(), "Y"))
                        oPromotion.setDenial_Reason(oPricedManualRule.getStatus_Msg_Code());
                }

            }
        }

        cat.endTimer("processPromotionsDenialReasons");
        return;
    }

    /**
     * Rebuilds header charges from existing charges and pricer output. The list starts with each
     * existing shipping charge and each manual charge; order and shipping adjustments not tied to
     * lines add new charges and awards; header taxes are written; the shipping charge is set from
     * the pricer or dropped; and the list is merged and matched against the order's charges.
     */
    private void processOrderHeaderAdjustments(YFSContext ctx, OMPPricedOrderImpl oPricedOrder, YFS_Order_Header oOrder, boolean bRefreshCharges)
    {
        cat.beginTimer("processOrderHeaderAdjustments");
        YFS_Header_Charges oShippingCharge = null;
        List listCharges = new ArrayList();
        Iterator<YFS_Header_Charges> i = oOrder.getCharges(ctx, false).iterator();
        // When several shipping charges exist, oShippingCharge ends up as the last one seen.
        do 
        {
            if(!i.hasNext())
                break;
            YFS_Header_Charges oCurCharge = (YFS_Header_Charges)i.next();
            if(oCurCharge.isShippingCharge())
            {
                oShippingCharge = oCurCharge;
                if(!listCharges.contains(oCurCharge))
                    listCharges.add(oCurCharge);
            } else
            if(oCurCharge.isManualAdjustment())
                listCharges.add(oCurCharge);
        } while(true);
        if(cat.isDebugEnabled())
        {
            cat.debug("Processing order header: " + oOrder.getOrder_Header_Key());
            cat.debug("\tNumber of order adjustments: " + (oPricedOrder.getAdjustmentList() != null ? oPricedOrder.getAdjustmentList().size() : 0));
            cat.debug("\tNumber of shipping adjustments: " + (oPricedOrder.getPriced_Ship_Info() != null ? oPricedOrder.getPriced_Ship_Info().getShippingAdjustmentList() != null ? oPricedOrder.getPriced_Ship_Info().getShippingAdjustmentList().size() : 0 : 0));
            cat.debug("\tExisting Shipping Charge Amount: " + (oShippingCharge != null ? oShippingCharge.getChargeAmount() : 0.0D));
            cat.debug("\tCalculated Shipping Charge Amount: " + (oPricedOrder.getPriced_Ship_Info() != null ? oPricedOrder.getPriced_Ship_Info().getShipping_Charge() != null ? oPricedOrder.getPriced_Ship_Info().getShipping_Charge().doubleValue() : 0.0D : 0.0D));
        }
        // The map holds header awards only, so header adjustments reuse or create header-level
        // awards.
        Map<String, YFS_Promotion_Award> mapPricingToAward = initializeMapOfAwards(oOrder, null);
        if(!YFCObject.isVoid(oPricedOrder.getAdjustmentList()))
        {
            cat.debug("Processing Order Adjustments");
            List listOrderAdjustments = processAdjustmentsForHeader(ctx, oOrder, mapPricingToAward, oPricedOrder.getAdjustmentList().iterator(), oPricedOrder.getAdjustmentSummary());
            listCharges.addAll(listOrderAdjustments);
        } else
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("No Order Adjustments for Order: ").append(oOrder.getOrder_Header_Key()).append(":").append(oOrder.getOrder_No()).toString());
        List<? extends OMPCommonPricedTax> pricedHeaderTaxList = oPricedOrder.getPricedHeaderTaxList();
        if(!YFCObject.isVoid(pricedHeaderTaxList) && pricedHeaderTaxList.size() > 0)
        {
            cat.debug("Processing Order Header Taxes");
            // Header taxes are replaced through processNewTaxes built from the pricer's tax
            // elements.
            setOrderHeaderForTaxes(pricedHeaderTaxList, oOrder, ctx);
        } else
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("No Order Header Taxes for Order: ").append(oOrder.getOrder_Header_Key()).append(":").append(oOrder.getOrder_No()).toString());
        if(!YFCObject.isVoid(oPricedOrder.getPriced_Ship_Info()) && !YFCObject.isVoid(oPricedOrder.getPriced_Ship_Info().getShippingAdjustmentList()))
        {
            cat.debug("Processing Shipping Adjustments");
            List listShippingAdjustments = processAdjustmentsForHeader(ctx, oOrder, mapPricingToAward, oPricedOrder.getPriced_Ship_Info().getShippingAdjustmentList().iterator(), oPricedOrder.getAdjustmentSummary());
            listCharges.addAll(listShippingAdjustments);
        } else
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("No Shipping Adjustments for Order: ").append(oOrder.getOrder_Header_Key()).append(":").append(oOrder.getOrder_No()).toString());
        // A non-zero shipping charge from the pricer updates the existing shipping charge or
        // creates one named by the CHARGE_NAME_FOR_SHIPPING rule. Example: a priced shipping
        // charge of -12.5 is stored as 12.5.
        if(!YFCObject.isVoid(oPricedOrder.getPriced_Ship_Info()) && oPricedOrder.getPriced_Ship_Info().getShipping_Charge() != null && !YFCDoubleUtils.equals(oPricedOrder.getPriced_Ship_Info().getShipping_Charge().doubleValue(), 0.0D))
        {
            if(oShippingCharge == null)
            {
                oShippingCharge = YFS_Header_Charges.newInstance(ctx);
                String sShippingChargeNameKey = oOrder.getOrderRule(ctx, "CHARGE_NAME_FOR_SHIPPING");
                YFS_Charge_Name oChargeName = (YFS_Charge_Name)YFS_Charge_NameDBHome.getInstance().selectWithPK(ctx, sShippingChargeNameKey);
                // A rule value that selects no charge name stops pricing with an exception.
                if(oChargeName == null)
                    throw new YFCException("CHARGE_NAME_FOR_SHIPPING rule not configured correctly.");
                oShippingCharge.setCharge_Name(oChargeName.getCharge_Name());
                oShippingCharge.setRecord_Type("ORD");
                oShippingCharge.setCharge_Category(oChargeName.getCharge_Category());
                oShippingCharge.setOrderHeader(oOrder);
                oShippingCharge.setHeader_Key(oOrder.getOrder_Header_Key());
                oShippingCharge.setIs_Manual("N");
                listCharges.add(oShippingCharge);
            }
            oShippingCharge.setCharge(Math.abs(oPricedOrder.getPriced_Ship_Info().getShipping_Charge().doubleValue()));
        } else
        if(oShippingCharge != null)
        {
            listCharges.remove(oShippingCharge);
            oShippingCharge = null;
        }
        mergeCharges(listCharges);
        // The last argument is true only in the first pass, when header charges are refreshed.
        YFSCharge.matchAndUpdateHeaderCharges(ctx, oOrder.getOrder_Header_Key(), "ORD", oOrder.getCharges(ctx, false), listCharges, bRefreshCharges);
        cat.endTimer("processOrderHeaderAdjustments");
    }

    /**
     * Turns each priced header tax into a tax breakup read from its tax element, keeping that
     * element in the XMLRead attribute, and hands all of them to the header in one processNewTaxes
     * call.
     */
    private static void setOrderHeaderForTaxes(List<? extends OMPCommonPricedTax> colOutputTax, YFS_Order_Header oOrderHeader, YFSContext ctx)
    {
        YFCElement taxElement = null;
        YFS_Tax_Breakup oTax = null;
        List<YFS_Tax_Breakup> temp = new ArrayList<YFS_Tax_Breakup>();
        for(OMPCommonPricedTax ypmPricedTax : colOutputTax)
        {
            taxElement = ypmPricedTax.getTaxElement();
            oTax = YFS_Tax_Breakup.newInstance(ctx);
            oTax.readXML(taxElement);
            oTax.setOrderHeader(oOrderHeader);
            oTax.setAttribute("XMLRead", taxElement);
            temp.add(oTax);
        }
        oOrderHeader.processNewTaxes(ctx, 0.0D, temp);
    }

    /**
     * Returns true when the adjustment itself carries order line info; otherwise the first summary
     * entry with the same adjustment id decides, and false is returned when no entry matches or
     * there is no summary.
     */
    private boolean hasAdjustmentOrderLineInfoList(OMPCommonAdjustment oAdjustment, Iterator<? extends OMPCommonAdjustment> adjustmentSummaryIterator)
    {
        if(oAdjustment.hasAdjustmentOrderLineInfoList())
            return true;
        if(adjustmentSummaryIterator != null)
        {
            while(adjustmentSummaryIterator.hasNext()) 
            {
                OMPCommonAdjustment adj = (OMPCommonAdjustment)adjustmentSummaryIterator.next();
                if(YFCCommon.equals(oAdjustment.getAdjustment_Id(), adj.getAdjustment_Id()))
                    if(adj.hasAdjustmentOrderLineInfoList())
                        return true;
                    else
                        return false;
            }
        }
        return false;
    }

    /**
     * Creates header charges only for adjustments that are not tied to order lines. An adjustment
     * is kept when it is a rule adjustment with a rule action, or when its charge has a category
     * or a name; since && binds before ||, a manual adjustment with a blank category and name is
     * dropped. Only non-manual kept adjustments create or update an award.
     */
    private List<YFS_Header_Charges> processAdjustmentsForHeader(YFSContext ctx, YFS_Order_Header oOrder, Map mapPricingToAwards, Iterator<? extends OMPCommonAdjustment> i, List<? extends OMPCommonAdjustment> adjustmentSummary)
    {
        List listNewCharges = new ArrayList();
        do
        {
            if(!i.hasNext())
                break;
            OMPCommonAdjustment oAdjustment = (OMPCommonAdjustment)i.next();
            // A fresh summary iterator is used for each adjustment, because the check consumes it.
            if(!hasAdjustmentOrderLineInfoList(oAdjustment, adjustmentSummary == null ? null : adjustmentSummary.iterator()))
            {
                YFS_Header_Charges oCharge = YFS_Header_Charges.newInstance(ctx);
                oCharge.readAdjustment(oAdjustment);
                if(!oAdjustment.isManualAdjustment() && !YFCCommon.isVoid(oAdjustment.getPricing_Rule_Action()) || !YFCCommon.isVoid(oCharge.getCharge_Category()) || !YFCCommon.isVoid(oCharge.getCharge_Name()))
                {
                    listNewCharges.add(oCharge);
                    if(!oAdjustment.isManualAdjustment())
                    {
                        YFS_Promotion_Award oAward = createAwardsForAdjustment(ctx, oOrder, null, oAdjustment, (Map<String, YFS_Promotion_Award>)mapPricingToAwards, null);
                        if(cat.isDebugEnabled())
                        {
                            cat.debug((new StringBuilder()).append("New charge created ").append(oCharge.getCharge_Category()).append(".").append(oCharge.getCharge_Name()).append(" for ").append(oCharge.getChargeAmount()).append(" manually ").append(oCharge.getIs_Manual()).toString());
                            cat.debug((new StringBuilder()).append("New award created ").append(oAward.getAward_Id()).append("(").append(oAward.getAward_Type()).append(") for ").append(oAward.getAward_Amount()).append(" using promotion ").append(oAward.getPromotion_Id()).toString());
                        }
                    }
                }
            }
        } while(true);
        return listNewCharges;
    }

    /**
     * Sets an option's unit and option price from the priced line and adds its adjustment charges
     * to the parent line's list in mapLinesToCharges. For options in item group "SS" the price is
     * scaled by quantity; other options take the unit price as option price.
     */
    public static void priceOrderLineOption(YFSContext ctx, OMPPricedOrder oPricingInformation, Map<String, List<YFS_Line_Charges>> mapLinesToCharges, OMPWrappedPricedOrderLine oPricedLine, YFS_Order_Line_Option oLineOption)
    {
        cat.beginTimer("priceOrderLineOption");
        if(cat.isDebugEnabled())
        {
            cat.debug((new StringBuilder()).append("Setting price for order line option: ").append(oLineOption.getOrder_Line_Option_Key()).toString());
            cat.debug((new StringBuilder()).append("\tUnitPrice = ").append(oPricedLine.getUnit_Price()).toString());
            cat.debug((new StringBuilder()).append("\tNumber of line adjustments: ").append(oPricedLine.getLineAdjustmentList() != null ? oPricedLine.getLineAdjustmentList().size() : 0).toString());
            cat.debug((new StringBuilder()).append("\tNumber of order adjustments: ").append(oPricedLine.getOrderAdjustmentList() != null ? oPricedLine.getOrderAdjustmentList().size() : 0).toString());
            cat.debug((new StringBuilder()).append("\tNumber of shipment adjustments: ").append(oPricedLine.getShippingAdjustmentList() != null ? oPricedLine.getShippingAdjustmentList().size() : 0).toString());
        }
        // Options share the charge list of their parent order line key, so option charges merge
        // with the line's charges.
        List<YFS_Line_Charges> listAdjustments = (List<YFS_Line_Charges>)mapLinesToCharges.get(oLineOption.getOrder_Line_Key());
        if(listAdjustments == null)
        {
            listAdjustments = new ArrayList<YFS_Line_Charges>();
            mapLinesToCharges.put(oLineOption.getOrder_Line_Key(), listAdjustments);
        }
        if(oPricedLine.getUnit_Price() != null)
        {
            oLineOption.setUnit_Price(oPricedLine.getUnit_Price());
            double price = oPricedLine.getUnit_Price().doubleValue();
            // When price changes after invoicing are not allowed, only the quantity not yet
            // invoiced is repriced. Example: unit price 10, pricing quantity 5, invoiced quantity
            // 2 and invoiced option price 18 gives 10 x 3 + 18 = 48; otherwise it is 10 x 5 = 50.
            if(YFCCommon.equals(oLineOption.getItemOptionDetails(false).getItem_Group_Code(), "SS"))
            {
                if(((YFS_Order_Line)oLineOption.getOrderLine()).getOrder().isPriceChangePostInvoiceAllowed())
                    price *= oLineOption.getPricing_Quantity();
                else
                    price = price * (oLineOption.getPricing_Quantity() - oLineOption.getInvoiced_Pricing_Quantity()) + oLineOption.getInvoiced_Option_Price();
            }
            // The option price is rounded by the rounding set for the pricing enterprise and
            // seller.
            oLineOption.setOption_Price(YSCDoubleUtils.roundOffPrice(ctx, oPricingInformation.getEnterprise_Code(), oPricingInformation.getSeller_Organization_Code(), price));
            oLineOption.setAttribute("PriceNotSet", "N");
        } else
        {
            // A missing unit price zeroes both prices and marks the option with PriceNotSet "Y".
            oLineOption.setUnit_Price(new Double(0.0D));
            oLineOption.setOption_Price(new Double(0.0D));
            oLineOption.setAttribute("PriceNotSet", "Y");
        }
        // Passing false keeps the line's existing manual charges from being added again for each
        // option.
        listAdjustments.addAll(processLineAdjustments(ctx, oPricedLine, (YFS_Order_Line)oLineOption.getOrderLine(), false));
        cat.endTimer("priceOrderLineOption");
    }

    /**
     * Writes price fields onto an order line and adds its adjustment charges to its list in
     * mapLinesToCharges, creating the list on first use. Free gift lines also take the priced
     * quantity, and lines with additional line prices add their total to the order.
     */
    public static void priceOrderLine(YFSContext ctx, OMPPricedOrder oPricedOrder, Map<String, List<YFS_Line_Charges>> mapLinesToCharges, OMPWrappedPricedOrderLine oPricedLine, YFS_Order_Line oLine)
    {
        cat.beginTimer("priceOrderLine");
        if(cat.isDebugEnabled())
        {
            cat.debug((new StringBuilder()).append("Setting price for order line: ").append(oLine.getOrder_Line_Key()).append(" or ").append(oLine.getLine_Seq_No()).toString());
            cat.debug((new StringBuilder()).append("\tItemID|ProductClass|UOM. = ").append(oPricedLine.getItem_Id()).append("|").append(oLine.getProduct_Class()).append("|").append(oPricedLine.getUom()).append(".").toString());
            cat.debug((new StringBuilder()).append("\tUnitPrice|ListPrice|PricingDate. = ").append(oPricedLine.getUnit_Price()).append("|").append(oPricedLine.getList_Price()).append("|").append(oPricedOrder.getPricing_Date()).append(".").toString());
            cat.debug((new StringBuilder()).append("\tNumber of line adjustments: ").append(oPricedLine.getLineAdjustmentList() != null ? oPricedLine.getLineAdjustmentList().size() : 0).toString());
            cat.debug((new StringBuilder()).append("\tNumber of order adjustments: ").append(oPricedLine.getOrderAdjustmentList() != null ? oPricedLine.getOrderAdjustmentList().size() : 0).toString());
            cat.debug((new StringBuilder()).append("\tNumber of shipment adjustments: ").append(oPricedLine.getShippingAdjustmentList() != null ? oPricedLine.getShippingAdjustmentList().size() : 0).toString());
        }
        List listCharges = (List)mapLinesToCharges.get(oLine.getOrder_Line_Key());
        if(listCharges == null)
        {
            listCharges = new ArrayList();
            mapLinesToCharges.put(oLine.getOrder_Line_Key(), listCharges);
        }
        processPricedLine(ctx, oPricedOrder.getPricing_Date(), (OMPCommonPricedItemLine)oPricedLine, oLine);
        if(oPricedLine.isFreeGiftLine())
            processFreeGiftQuantity((OMPPricedOrderLine)oPricedLine, oLine);
        // Passing true carries the line's existing manual charges into the new list, so they
        // survive charge matching.
        listCharges.addAll(processLineAdjustments(ctx, oPricedLine, oLine, true));
        if(!YFCObject.isVoid(oLine.getAdditional_Line_PriceList()))
            processAddnlLinePriceTotals(oLine, (OMPPricedOrderLine)oPricedLine);
        cat.endTimer("priceOrderLine");
    }

    /**
     * Copies list price, unit price, lock flag, discount percentage and pricing date from a priced
     * line. A missing list price zeroes it only when the line's list price has not been changed
     * and the line is not locked; a missing unit price sets 0 with PriceNotSet "Y".
     */
    protected static void processPricedLine(YFSContext ctx, YTimestamp oPricingDate, OMPCommonPricedItemLine oPricedLine, YFS_Order_Line oLine)
    {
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
        // The lock flag is taken from the pricer's output, so a line can become locked or unlocked
        // here.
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
        // Only negative percent adjustments are recorded, as a positive discount. Example: -15
        // becomes 15, while +5 leaves the discount percentage unchanged.
        if(oPricedLine.getPercent_Adjustment() != null && YFCDoubleUtils.lessThan(oPricedLine.getPercent_Adjustment().doubleValue(), 0.0D))
            oLine.setDiscount_Percentage(new Double(-oPricedLine.getPercent_Adjustment().doubleValue()));
        // Without a date from the pricer the date comes from the pricing utility for this order
        // and line.
        if(oPricingDate == null)
            oPricingDate = OMPPricingUtil.getPricingDate(ctx, (YFS_Order_Header)oLine.getOrder(), oLine);
        // The REPRICE_ALL_LINES_LEAD_HRS rule value is parsed with Double.valueOf, so it must be a
        // numeric string or this throws.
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

    /**
     * The free gift quantity is replaced only when it differs exactly from the ordered quantity;
     * no tolerance is applied.
     */
    protected static void processFreeGiftQuantity(OMPPricedOrderLine oPricedLine, YFS_Order_Line oLine)
    {
        if(oPricedLine.getQuantity().doubleValue() != oLine.getOrdered_Qty())
            oLine.setOrdered_Qty(oPricedLine.getQuantity().doubleValue());
    }

    /**
     * Builds the new charge list for a line: its existing manual charges when bForOrderLine is
     * true, then charges from line, order and shipping adjustments, and then charges from
     * additional line price adjustments. All adjustments of the line share one award map, so one
     * rule's amounts from different lists add into one award.
     */
    @SuppressWarnings("unchecked")
	private static List<YFS_Line_Charges> processLineAdjustments(YFSContext ctx, OMPWrappedPricedOrderLine oPricedLine, YFS_Order_Line oLine, boolean bForOrderLine)
    {
        cat.beginTimer("processLineAdjustments");
        List<YFS_Line_Charges> listNewCharges = new ArrayList();
        if(bForOrderLine)
        {
            for(Iterator i = oLine.getCharges(ctx, false).iterator(); i.hasNext();)
            {
                YFS_Line_Charges oCharge = (YFS_Line_Charges)i.next();
                if(oCharge.isManualAdjustment())
                    listNewCharges.add(oCharge);
            }

        }
        // The map is built from the line's own awards.
        Map<String, YFS_Promotion_Award> mapPricingToAward = initializeMapOfAwards(oLine.getOrder(), oLine);
        if(!YFCObject.isVoid(oPricedLine.getLineAdjustmentList()))
        {
            if(cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Processing Line Adjustments for Line: ").append(oLine.getPrimaryKey()).append(":").append(oLine.getLine_Seq_No()).toString());
            List listLineAdjustmentCharges = processAdjustmentsForLine(ctx, oLine, oPricedLine.getLineAdjustmentList().iterator(), mapPricingToAward);
            listNewCharges.addAll(listLineAdjustmentCharges);
        } else
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("No Line Adjustments for Line: ").append(oLine.getPrimaryKey()).append(":").append(oLine.getLine_Seq_No()).toString());
        if(!YFCObject.isVoid(oPricedLine.getOrderAdjustmentList()))
        {
            if(cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Processing Order Adjustments for Line: ").append(oLine.getPrimaryKey()).append(":").append(oLine.getLine_Seq_No()).toString());
            List listOrderAdjustmentCharges = processAdjustmentsForLine(ctx, oLine, oPricedLine.getOrderAdjustmentList().iterator(), mapPricingToAward);
            listNewCharges.addAll(listOrderAdjustmentCharges);
        } else
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("No Order Adjustments for Line: ").append(oLine.getPrimaryKey()).append(":").append(oLine.getLine_Seq_No()).toString());
        if(!YFCObject.isVoid(oPricedLine.getShippingAdjustmentList()))
        {
            if(cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Processing Shipping Adjustments for Line: ").append(oLine.getPrimaryKey()).append(":").append(oLine.getLine_Seq_No()).toString());
            List listShippingAdjustmentCharges = processAdjustmentsForLine(ctx, oLine, oPricedLine.getShippingAdjustmentList().iterator(), mapPricingToAward);
            listNewCharges.addAll(listShippingAdjustmentCharges);
        } else
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("No Shipping Adjustments for Line: ").append(oLine.getPrimaryKey()).append(":").append(oLine.getLine_Seq_No()).toString());
        if(!YFCObject.isVoid(oPricedLine.getAdditionalLinePriceList()))
        {
            if(cat.isDebugEnabled())
                cat.debug((new StringBuilder()).append("Processing Additional Line Price Adjustments for Line: ").append(oLine.getPrimaryKey()).append(":").append(oLine.getLine_Seq_No()).toString());
            // This call appends straight into listNewCharges instead of returning a list.
            processAdjustmentsForAddnlLinePrice(ctx, oLine, (OMPWrappedPricedOrderLine)oPricedLine, listNewCharges);
        } else
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("No Additional Line Price Adjustments for Line: ").append(oLine.getPrimaryKey()).append(":").append(oLine.getLine_Seq_No()).toString());
        cat.endTimer("processLineAdjustments");
        return listNewCharges;
    }

    /**
     * Turns adjustments into line charges using the same keep rule as header adjustments, creating
     * awards only for kept rule adjustments. A dropped adjustment marks the line as potentially
     * modified and as having pricing input changed by post-pricing.
     */
    @SuppressWarnings("unchecked")
	private static List<YFS_Line_Charges> processAdjustmentsForLine(YFSContext ctx, YFS_Order_Line oLine, Iterator<? extends OMPCommonAdjustment> iterAdj, Map<String,YFS_Promotion_Award> mapPricingRuleToAward)
    {
        if(cat.isDebugEnabled())
            cat.debug((new StringBuilder()).append("For Order Line: ").append(oLine.getOrder_Line_Key()).append(":").append(oLine.getLine_Seq_No()).toString());
        List listNewCharges = new ArrayList();
        while(iterAdj.hasNext()) 
        {
            OMPCommonAdjustment oAdj = (OMPCommonAdjustment)iterAdj.next();
            YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance(ctx);
            oCharge.readAdjustment(oAdj);
            if(!oAdj.isManualAdjustment() && !YFCCommon.isVoid(oAdj.getPricing_Rule_Action())
            		|| !YFCCommon.isVoid(oCharge.getCharge_Category()) || !YFCCommon.isVoid(oCharge.getCharge_Name()))
            {
                listNewCharges.add(oCharge);
                // Manual adjustments keep their charge but never create an award.
                if(oAdj.isManualAdjustment())
                    continue;
                YFS_Promotion_Award oAward = createAwardsForAdjustment(ctx, oLine.getOrder(), oLine, oAdj, (Map<String, YFS_Promotion_Award>)mapPricingRuleToAward, null);
                if(cat.isDebugEnabled())
                {
                    cat.debug((new StringBuilder()).append("New line charge created: ").append(oCharge.toString()).append(" as Manual=").append(oCharge.getIs_Manual()).toString());
                    cat.debug((new StringBuilder()).append("New line award created (").append(oAward.isNewRecord()).append(") ").append(oAward.getAward_Id()).append("(").append(oAward.getAward_Type()).append(") for ").append(oAward.getAward_Amount()).append(" using Promotion ").append(oAward.getPromotion_Id()).toString());
                }
            } else
            {
                oLine.getOrder().addPotentiallyModifiedLine(oLine);
                oLine.setPostPricingAffectedPricingInput(true);
            }
        }
        return listNewCharges;
    }

    @Override
    public YFS_Person_Info getPricingAddress(YFS_Order_Header order, YFS_Order_Line line) {
        // The address is chosen by the pricing utility for this order and line.
        return OMPPricingUtil.getEnhancedPricingAddress(order, line);
    }

    @Override
    public String getPricingUOM(YFS_Item item, String inventoryUOM) {
        // Pricing uses the inventory unit of measure as given; the item is not consulted.
        return inventoryUOM;
    }

    /**
     * Adds pricing lines for a bundle according to its pricing strategy: "ALL" or "PARENT" adds
     * the bundle itself, and "ALL" or "COMP" adds each kit component, recursing into components
     * whose kit code is "BUNDLE" with the quantity multiplied by the kit quantity. Example: a
     * bundle at quantity 1 with a sub-bundle of kit quantity 3 that has a component of kit
     * quantity 2 prices that component at 6.
     */
    private void explodeBundleAndComponents(YFSContext ctx, OMPPricingHeaderProxy oPricingInput, YFS_Item oItem, double dQty)
    {
        if(YFCCommon.equals(oItem.getBundle_Pricing_Strategy(), "ALL") || YFCCommon.equals(oItem.getBundle_Pricing_Strategy(), "PARENT"))
        {
            // The bundle's own pricing line is given no line id here.
            OMPPricingLineProxy oPricingBundleInput = newPricingLineProxy(ctx, oItem);
            oPricingBundleInput.setQuantity(dQty);
            oPricingInput.addPricingLine(oPricingBundleInput);
        }
        if(YFCCommon.equals(oItem.getBundle_Pricing_Strategy(), "ALL") || YFCCommon.equals(oItem.getBundle_Pricing_Strategy(), "COMP"))
        {
            for(Iterator i = oItem.getKit_ItemList().iterator(); i.hasNext();)
            {
                YFS_Kit_Item oKitItem = (YFS_Kit_Item)i.next();
                YFS_Item oComponent = YCMFactory.getInstance().getItemFactory().getItemDetails(ctx, "", oKitItem.getComponent_Item_Key(), "", "", "", "", "", "");
                if(YFCCommon.equals(oComponent.getKit_Code(), "BUNDLE"))
                {
                    explodeBundleAndComponents(ctx, oPricingInput, oComponent, dQty * oKitItem.getKit_Quantity());
                    continue;
                }
                // Component lines come from the pricing manager that OMPFactory returns for "N",
                // and each uses the kit item's primary key as its line id.
                OMPPricingLineProxy oPricingComponentInput = OMPFactory.getInstance().getPricingManager(ctx, "N").newPricingLineProxy(ctx, oComponent);
                oPricingComponentInput.setLine_Id(oKitItem.getPrimaryKey());
                oPricingComponentInput.setQuantity(dQty * oKitItem.getKit_Quantity());
                oPricingInput.addPricingLine(oPricingComponentInput);
            }

        }
    }

    /**
     * Sums the extended price of every priced line that has a unit price, skipping unpriced ones.
     * Returns null when no line has a price. Example: lines of 20 and 5 with a third unpriced give
     * 25.
     */
    private Double calculateBundleTotalFromPricingResults(YPMPricedItem oPriceResult)
    {
        cat.beginTimer("calculateBundleTotalFromPricingResults");
        Double dTotal = null;
        for(Iterator i = oPriceResult.getPricedLineList().iterator(); i.hasNext();)
        {
            YPMPricedItemLine oPriceLineResult = (YPMPricedItemLine)i.next();
            if(oPriceLineResult.getUnit_Price() == null)
                continue;
            if(dTotal == null)
                dTotal = oPriceLineResult.getExtended_Price();
            else
                dTotal = dTotal + oPriceLineResult.getExtended_Price();
        }

        cat.endTimer("calculateBundleTotalFromPricingResults");
        return dTotal;
    }

    /**
     * Prices a bundle parent as the sum of its exploded lines at quantity 1, using the given
     * organization, date, currency and address; the result is null when no exploded line was
     * priced.
     */
    public Double determinePriceForBundleParent(YFSContext ctx, String sPricingOrg, String sPriceProgramKey, String sCurrency, YTimestamp tsPricingDate, YFS_Person_Info oAddress, YFS_Item oItem)
    {
        cat.beginTimer("determinePriceForBundleParent");
        OMPPricingHeaderProxy header = newPricingHeaderProxy(ctx);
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

    /**
     * Always throws a price-change exception. The entity reported is the last non-null one among
     * order, line, option and award, and its old and new values for sAttr go into the exception,
     * with empty strings when a value is missing.
     */
    private void throwExceptionForPriceChange(YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Order_Line_Option oOption, YFS_Promotion_Award oAward, String sAttr)
    {
        YFCException ex = new YFCException("OMP90_0013");
        YFCEntity entity = null;
        if(oOrder != null)
        {
            entity = (YFCEntity)oOrder;
            ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
            ex.setAttribute("DocumentType", oOrder.getDocument_Type());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Code());
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
        }
        if(oLine != null)
        {
            entity = (YFCEntity)oLine;
            ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
            ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
        }
        if(oOption != null)
        {
            entity = (YFCEntity)oOption;
            ex.setAttribute("OrderHeaderKey", oOption.getOrder_Header_Key());
            ex.setAttribute("OrderLineKey", oOption.getOrder_Line_Key());
            ex.setAttribute("OrderLineOptionKey", oOption.getOrder_Line_Option_Key());
            ex.setAttribute("OptionItemID", oOption.getOption_Item_Id());
            ex.setAttribute("OptionUOM", oOption.getOption_UOM());
        }
        if(oAward != null)
        {
            entity = (YFCEntity)oAward;
            ex.setAttribute("AwardKey", oAward.getPromotion_Award_Key());
            ex.setAttribute("AwardId", oAward.getAward_Id());
        }
        ex.setAttribute("Attribute", sAttr);
        ex.setAttribute("OldValue", entity.getOldValue(sAttr) != null ? entity.getOldValue(sAttr).toString() : "");
        ex.setAttribute("NewValue", entity.getAttrForXMLName(sAttr) != null ? entity.getAttrForXMLName(sAttr).toString() : "");
        ex.setAttribute("IsNewRecord", entity.isNewRecord() ? "Y" : "N");
        throw ex;
    }

    /**
     * Raises the PROMOTION_CHANGED event when it is configured for the order's transaction. The
     * event holds the order XML plus a PromotionAwards element filled from header awards and then
     * from each line's awards; the event is raised only when at least one award entry was added.
     */
    private void processPromotionChanges(YFSContext ctx, YFS_Order_Header oOrder, OMPPricingHeaderImpl oPricingHeader)
    {
        YFSEventManager oEventMgr = new YFSEventManager();
        String sTranId = YFSManageOrderUtils.getTransactionId(ctx, oOrder);
        if(!oEventMgr.isRaiseEventReqd(ctx, sTranId, "PROMOTION_CHANGED"))
            return;
        // The event template may be missing, and then the order and award XML are built without
        // one.
        YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(ctx, sTranId, "PROMOTION_CHANGED", null);
        YFCElement templateElem = templateDoc == null ? null : templateDoc.getDocumentElement();
        YFCDocument eventDoc = YFCDocument.createDocument();
        YFCElement orderElem = oOrder.getXML(eventDoc, templateElem);
        eventDoc.appendChild(orderElem);
        YFCElement promotionAwardsTemplateElem = templateElem == null ? null : templateElem.getChildElement("PromotionAwards");
        YFCElement promotionAwardsElem = orderElem.createChild("PromotionAwards");
        promotionAwardsElem.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
        promotionAwardsElem.setAttribute("CustomerID", oOrder.getCustomer_Id());
        promotionAwardsElem.setAttribute("CustomerContactID", oOrder.getCustomer_Contact_ID());
        promotionAwardsElem.setAttribute("OrganizationCode", oPricingHeader.getOrganization_Code());
        promotionAwardsElem.setAttribute("SellerOrganizationCode", oPricingHeader.getSeller_Organization_Code());
        YFCElement awardTemplateElem = promotionAwardsTemplateElem == null ? null : promotionAwardsTemplateElem.getChildElement("PromotionAward");
        Set<String> promotionIds = new HashSet<String>();
        if(!YFCObject.isVoid(oOrder.getAwardList()))
        {
            YFS_Promotion_Award award;
            for(Iterator i = oOrder.getAwardList().iterator(); i.hasNext(); addEventAwardXML(award, promotionIds, promotionAwardsElem, eventDoc, awardTemplateElem))
                award = (YFS_Promotion_Award)i.next();

        }
        if(!YFCObject.isVoid(oOrder.getOrderLineList()))
        {
            Iterator i = oOrder.getOrderLineList().iterator();
            do
            {
                if(!i.hasNext())
                    break;
                YFS_Order_Line oLine = (YFS_Order_Line)i.next();
                if(!YFCObject.isVoid(oLine.getAwardList())) 
                {
                    Iterator iterator = oLine.getAwardList().iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        YFS_Promotion_Award award = (YFS_Promotion_Award)iterator.next();
                        addEventAwardXML(award, promotionIds, promotionAwardsElem, eventDoc, awardTemplateElem);
                    } while(true);
                }
            } while(true);
        }
        if(promotionAwardsElem.hasChildNodes())
            oEventMgr.raiseEvent(ctx, new HashMap(), eventDoc, sTranId, "PROMOTION_CHANGED", null);
    }

    /**
     * Adds a REMOVE entry the first time a promotion id appears, built from this award with its
     * references removed, and a CREATE entry for every award not marked REMOVE. Example: awards A1
     * active and A2 removed under promotion P give one REMOVE for P and one CREATE for A1.
     */
    private void addEventAwardXML(YFS_Promotion_Award award, Set<String> promotionIds, YFCElement promotionAwardsElem, YFCDocument eventDoc, YFCElement awardTemplateElem)
    {
        if(!promotionIds.contains(award.getPromotion_Id()))
        {
            YFCElement awardXML = award.getXML(eventDoc, awardTemplateElem, "PromotionAward");
            YFCElement referencesElem = awardXML.getChildElement("PromotionReferences");
            if(referencesElem != null)
                awardXML.removeChild(referencesElem);
            awardXML.setAttribute("Action", "REMOVE");
            promotionAwardsElem.appendChild(awardXML);
            promotionIds.add(award.getPromotion_Id());
        }
        if(!YFCUtils.equals(award.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
        {
            YFCElement awardXML = award.getXML(eventDoc, awardTemplateElem, "PromotionAward");
            awardXML.setAttribute("Action", "CREATE");
            promotionAwardsElem.appendChild(awardXML);
        }
    }

    /**
     * Builds a fresh additional line price for each priced one on the line and turns its line and
     * order adjustments into charges and awards with the same keep rule as line adjustments.
     * Information-only price types still get awards but add no charges. The new prices are then
     * merged into the line's existing ones.
     */
    @SuppressWarnings("unchecked")
	private static void processAdjustmentsForAddnlLinePrice
            (YFSContext oCtx,YFS_Order_Line oLine,OMPWrappedPricedOrderLine oPricedLine,List<YFS_Line_Charges> listNewCharges){
       	 
	   	  cat.beginTimer("processAdjustmentsForAddnlLinePrice");
	   	  try
    	  {
		   	 // Existing additional-line-price awards are keyed by line key, price type and award
		   	 // id, matching what createAwardsForAdjustment looks up.
		   	 Map<String, YFS_Promotion_Award> mapPricingRuleToAward = initializeMapOfAwardsForAddnlLinePrices(oLine);	         
		   	 List<YFS_Additional_Line_Price> oNewALPList = new ArrayList<YFS_Additional_Line_Price>();
		   	 
		   	 Collection<? extends OMPCommonAdjustment> oLineAdjList;
		   	 Collection<? extends OMPCommonAdjustment> oOrderAdjList; 
		   	 
		   	 for(OMPCommonPricedAddnlLinePrice oPricedALP : oPricedLine.getAdditionalLinePriceList())
	         {
	        	oLineAdjList = oPricedALP.getLineAdjustmentList();
	         	oOrderAdjList = oPricedALP.getOrderAdjustmentList();
	         	
	         	// A new object is built even when the line already has this price type;
	         	// mergeAndUpdateAddnlLinePrices later folds it into the existing one.
	         	YFS_Additional_Line_Price oALP = getAdditionalLinePriceFromPricedLine(oCtx, oLine, oPricedALP);
			   
			    for(OMPCommonAdjustment oAdj : oLineAdjList)
			    {
	             	YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance(oCtx);
		            oCharge.readAdjustment(oAdj);
		            
			            if(!oAdj.isManualAdjustment() && !YFCCommon.isVoid(oAdj.getPricing_Rule_Action()) || !YFCCommon.isVoid(oCharge.getCharge_Category()) || !YFCCommon.isVoid(oCharge.getCharge_Name()))
			            {
			            	if(!YFCCommon.equals(oALP.getIs_Price_Type_For_Information_Only(), "Y"))
			            	{
			                	listNewCharges.add(oCharge);
			                } 
			            
			            	if(!oAdj.isManualAdjustment())
			                {
			               
			                    // Awards are attached to the new additional line price object and
			                    // move to the existing one during the merge.
			                    YFS_Promotion_Award oAward = createAwardsForAdjustment(oCtx, oLine.getOrder(), oLine, oAdj, mapPricingRuleToAward, oALP);
				                if(cat.isDebugEnabled())
				                {
				                    cat.debug((new StringBuilder()).append("New AdditionalLinePrice line charge created: ").append(oCharge.toString()).append(" as Manual =").append(oCharge.getIs_Manual()).toString());
				                    cat.debug((new StringBuilder()).append("New AdditionalLinePrice line award created (").append(oAward.isNewRecord()).append(") ").append(oAward.getAward_Id()).append("(").append(oAward.getAward_Type()).append(") for ").append(oAward.getAward_Amount()).append(" using Promotion ").append(oAward.getPromotion_Id()).toString());
				                }		            
			                }
			            }
			        }	
			          
			            for(OMPCommonAdjustment oAdj : oOrderAdjList)
			          	{
			    	        YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance(oCtx);
			    		    oCharge.readAdjustment(oAdj);
			    		    
				    	    if(!oAdj.isManualAdjustment() && !YFCCommon.isVoid(oAdj.getPricing_Rule_Action())
				    	    || !YFCCommon.isVoid(oCharge.getCharge_Category()) || !YFCCommon.isVoid(oCharge.getCharge_Name()))
						    {
				    	    	if(!YFCCommon.equals(oALP.getIs_Price_Type_For_Information_Only(), "Y"))
				    	    	{
				    	    		listNewCharges.add(oCharge);
				                }        
				    		  	if(!oAdj.isManualAdjustment())
				                {
				                	YFS_Promotion_Award oAward = createAwardsForAdjustment(oCtx, oLine.getOrder(), oLine, oAdj, mapPricingRuleToAward, oALP);
				    	            if(cat.isDebugEnabled())
					                {
					                    cat.debug((new StringBuilder()).append("New AdditionalLinePrice line charge created: ").append(oCharge.toString()).append(" as Manual =").append(oCharge.getIs_Manual()).toString());
					                    cat.debug((new StringBuilder()).append("New AdditionalLinePrice line award created (").append(oAward.isNewRecord()).append(") ").append(oAward.getAward_Id()).append("(").append(oAward.getAward_Type()).append(") for ").append(oAward.getAward_Amount()).append(" using Promotion ").append(oAward.getPromotion_Id()).toString());
					                }		 
				                }
						    }
					    }
		            
			          // Every priced type is added, including those with no adjustments.
			          oNewALPList.add(oALP);   
			        }
		        
		      	mergeAndUpdateAddnlLinePrices(oCtx, oLine, oNewALPList, oLine.getAdditional_Line_PriceList());
	        
        }
        finally
        {
        	  cat.endTimer("processAdjustmentsForAddnlLinePrice");
        }
    }

    /**
     * Creates an additional line price from the priced one, linked to the line and its order. When
     * the line already has this price type, its promotions are copied over so manual rule
     * adjustments can find them through the new object.
     */
    private static YFS_Additional_Line_Price getAdditionalLinePriceFromPricedLine(YFSContext ctx, YFS_Order_Line oLine, OMPCommonPricedAddnlLinePrice oPricedALP)
    {
        
        cat.beginTimer("getAdditionalLinePriceFromPricedLine");
        try
        {
            YFS_Additional_Line_Price oALP = YFS_Additional_Line_Price.newInstance(ctx);
            oALP.setPrice_Type_Name(oPricedALP.getPriceTypeName());
            oALP.setOrder_Line(oLine);
            oALP.setOrder_Header(oLine.getOrder());
            oALP.setOrder_Header_Key(oLine.getOrder().getOrder_Header_Key());
            oALP.setPrice(oPricedALP.getPrice());
            oALP.setRecurring_Type(oPricedALP.getRecurringType());
            oALP.setIs_Price_Locked(oPricedALP.getIsPriceLocked() ? "Y" : "N");
            // Only Boolean.TRUE counts as information only; null or false gives "N".
            oALP.setIs_Price_Type_For_Information_Only(Boolean.TRUE.equals(oPricedALP.getIsPriceTypeForInfoOnly()) ? "Y" : "N");
            if(oLine.getOrder_Line_Key() != null)
            {
                oALP.setOrder_Line_Key(oLine.getOrder_Line_Key());
            }    
            YFS_Additional_Line_Price oExistingALP = oLine.getAddnlLinePrice(null, oPricedALP.getPriceTypeName());
            if(oExistingALP != null)
                oALP.setPromotionList(new ArrayList<YFS_Promotion>(oExistingALP.getPromotionList()));
            return oALP;
            
        }
        finally
        {
            cat.endTimer("getAdditionalLinePriceFromPricedLine");
        }
    }

    /**
     * Matches each newly priced additional line price to an existing one by line key and price
     * type. A match is updated in place, takes over the new awards and promotions, and marks the
     * line changed when any attribute moved since its checkpoint; an unmatched one is added as
     * new. Existing prices left unmatched are put on the deleted list unless they are locked.
     */
    private static void mergeAndUpdateAddnlLinePrices(YFSContext oCtx, YFS_Order_Line oLine, List<YFS_Additional_Line_Price> oPricedALPList, List<YFS_Additional_Line_Price> oExistingALPList)
    {
    	cat.beginTimer("mergeAndUpdateAddnlLinePrices");
	    	try {
	    		List<YFS_Additional_Line_Price> oMergedALPList = new ArrayList<YFS_Additional_Line_Price>();
	    		for(YFS_Additional_Line_Price oPricedALP : oPricedALPList) {
	    			boolean bIsNewALP = true;
	    			for(Iterator<YFS_Additional_Line_Price> it=oExistingALPList.iterator(); it.hasNext();){
	    				YFS_Additional_Line_Price oExistingALP = it.next();
	    				if(YFCCommon.equals(oExistingALP.getOrder_Line_Key(),oPricedALP.getOrder_Line_Key()) && YFCCommon.equals(oExistingALP.getPrice_Type_Name(),oPricedALP.getPrice_Type_Name())){
				        	oExistingALP.createCheckPoint("mergeAndUpdateAddnlLinePrices");
				        	oExistingALP.setPrice(oPricedALP.getPrice());
				        	oExistingALP.setIs_Price_Locked(oPricedALP.getIs_Price_Locked());
				        	oExistingALP.setIs_Price_Type_For_Information_Only(oPricedALP.getIs_Price_Type_For_Information_Only());
				        	oExistingALP.setRecurring_Type(oPricedALP.getRecurring_Type());
				        	
				        	reassignAwardsAndPromotions(oExistingALP, oPricedALP.getAwardList(), oPricedALP.getPromotionList());
				        	
				        	bIsNewALP = false;
				        	oMergedALPList.add(oExistingALP);    				
				        	
				        	// The matched entry is removed from the existing list, so what remains
				        	// afterwards is what pricing no longer returned.
				        	it.remove();
				        	
				        	if(oExistingALP.hasAttributeSinceCheckPoint("mergeAndUpdateAddnlLinePrices")){
				        		oLine.getOrder().addPotentiallyModifiedLine(oLine);
					            oLine.setPostPricingAffectedPricingInput(true);	
				        	}
				        	break;
	    				}
	    			}
	
	    			if(bIsNewALP){
	    				oMergedALPList.add(oPricedALP);
	    				oLine.getOrder().addPotentiallyModifiedLine(oLine);
			            oLine.setPostPricingAffectedPricingInput(true);
	    			}
	        	}
	        	
	        	// The changed flag is set whenever at least one price was merged or added, even
	        	// when nothing differs.
	        	if(oMergedALPList.size()>0)	
	        		oLine.setHaveAdditionalLinePricesChanged(true);
	        	
	        	// The line's list is replaced by the merged list.
	        	oLine.setAdditional_Line_PriceList(oMergedALPList);
	        	
	        	for(YFS_Additional_Line_Price oRemainingALP : oExistingALPList){
	        		if(!YFCCommon.equals(oRemainingALP.getIs_Price_Locked(), "Y")){
	        			oLine.getDeletedAdditional_Line_PriceList().add(oRemainingALP);
	        			oLine.getOrder().addPotentiallyModifiedLine(oLine);
	    	            oLine.setPostPricingAffectedPricingInput(true);
	        			}
	        	}
	
	    	}
	        finally
	        {
	        	 cat.endTimer("mergeAndUpdateAddnlLinePrices");
	        }
    }


    /**
     * Moves awards and promotions from the new additional line price onto the existing one,
     * skipping those already present, and points each moved item back to the existing one.
     */
    private static void reassignAwardsAndPromotions(YFS_Additional_Line_Price oExistingALP, List<YFS_Promotion_Award> oAwardList, List<YFS_Promotion> oPromoList)
    {
        cat.beginTimer("reassignAwardsAndPromotions");
        
        for(YFS_Promotion_Award oAward : oAwardList) {
        	if(!oExistingALP.getAwardList().contains(oAward)) {
        		oExistingALP.getAwardList().add(oAward);
        		oAward.setAdditional_Line_Price(oExistingALP);
        		}
        }
        for(YFS_Promotion oPromo : oPromoList) {
           	if(!oExistingALP.getPromotionList().contains(oPromo)) {
           		oExistingALP.getPromotionList().add(oPromo);
                oPromo.setAdditional_Line_Price(oExistingALP);
           		}
        }
        cat.endTimer("reassignAwardsAndPromotions");
    }

	
    /**
     * Adds the priced additional line price total of a line to the order total unless the line is
     * for information only. Example: an order total of 30 and a line total of 12.5 give 42.5; a
     * void value adds 0.
     */
    private static void processAddnlLinePriceTotals(YFS_Order_Line oLine, OMPPricedOrderLine oPricedLine)
    {
        cat.beginTimer("processAddnlLinePriceTotals");
        try
        {
            if(!oLine.isLinePriceForInformationOnly())
            {
	            double dAddnlLinePriceTotal = 0.0D;
	            if(!YFCCommon.isVoid(oPricedLine) && !YFCCommon.isVoid(oPricedLine.getAdditionalLinePrice()))
	                dAddnlLinePriceTotal = oPricedLine.getAdditionalLinePrice().doubleValue();
	            oLine.getOrder().setAddnlLinePriceTotal(oLine.getOrder().getAddnlLinePriceTotal() + dAddnlLinePriceTotal);
            }
        }
        finally
        {
            cat.endTimer("processAddnlLinePriceTotals");
        }
        return;
    }


    /**
     * Post-commit listener that writes priced lines into the shared cache under one order header
     * key, so later pricing of the same order can compare against them.
     */
    class OMPSimplePricedLinePostCommitCacher
        implements YFCPostCommitListener
    {

        private String orderHeaderKey;
        /**
         * Stays null until a line is added; afterCommit does nothing while it is null or empty.
         */
        private List<OMPPricedLineCacheDataSource> lines;

        public OMPSimplePricedLinePostCommitCacher(String orderHeaderKey)
        {
            this.orderHeaderKey = null;
            lines = null;
            this.orderHeaderKey = orderHeaderKey;
        }

        @SuppressWarnings("unchecked")
		public OMPSimplePricedLinePostCommitCacher(String orderHeaderKey, Collection<? extends OMPPricedLineCacheDataSource> lines)
        {
            this.orderHeaderKey = null;
            this.lines = null;
            this.orderHeaderKey = orderHeaderKey;
            // The lines are copied into a new list, so later changes to the caller's collection do
            // not affect what is cached.
            this.lines = new ArrayList<OMPPricedLineCacheDataSource>(lines);
        }

        /**
         * Writes only after a successful commit. It creates the order's map if absent and stores a
         * cache copy of each queued line under its line id, replacing older entries; cached lines
         * not in the queue are left as they were.
         */
        public void afterCommit(YFCDBContext ctx, boolean commitSuccessful)
        {
            if(commitSuccessful && lines != null && !lines.isEmpty())
            {
                Cache<String, Map<String, OMPSimplePricedOrderLine>> mainCache = OMPPricedLineCache.getCache();
                Map<String, OMPSimplePricedOrderLine> orderCache = (Map<String, OMPSimplePricedOrderLine>)mainCache.getIfPresent(orderHeaderKey);
                if(null == orderCache)
                {
                    orderCache = new HashMap();
                    mainCache.put(orderHeaderKey, orderCache);
                }
                OMPSimplePricedOrderLine updatedPricedLineToCache;
                // The put in the update clause runs after the body builds each cache copy.
                for(Iterator<OMPPricedLineCacheDataSource> i = lines.iterator(); i.hasNext(); orderCache.put(updatedPricedLineToCache.getLine_Id(), updatedPricedLineToCache))
                {
                    OMPPricedLineCacheDataSource dataSource = (OMPPricedLineCacheDataSource)i.next();
                    updatedPricedLineToCache = dataSource.createPricedLineForCache();
                }

            }
        }

        /**
         * The list is created on the first add.
         */
        public void addLineToCache(OMPPricedLineCacheDataSource addee)
        {
            if(null == lines)
                lines = new ArrayList();
            lines.add(addee);
        }

        /**
         * The list is created on first use, sized to the incoming collection.
         */
        public void addLinesToCache(Collection<? extends OMPPricedLineCacheDataSource> addees)
        {
            if(null == lines)
                lines = new ArrayList(addees.size());
            lines.addAll(addees);
        }

    }

}
