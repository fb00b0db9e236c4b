/*
 * Loads the coupon pricing rules for a priceable entity's coupon lines, after checking those lines
 * through an optional validate-coupon user exit and an internal check of their reference codes.
 * getAllCoupons copies the lines and passes the copy to validateCouponUE and then
 * validateInternal. Both can remove lines from the copy; validateInternal can also add lines. The
 * surviving lines' rules then come from the promotion cache or the database, and
 * rearrangeCouponsToList puts them in line order. getAllDeletedCoupons does the same lookup and
 * ordering for deleted promotions, without validation. Results go into the priced entity's rule
 * state, and the user-exit flag set by validateCouponUE is read later by rearrangeCouponsToList.
 */
package com.pelmevel.ypm.business.coupons.apps;

import com.pelmevel.shared.dbclasses.YPM_CouponDBHome;
import com.pelmevel.shared.dbclasses.YPM_Coupon_CodeDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Coupon_Code;
import com.pelmevel.shared.dbi.YPM_Coupon_Policy;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.YPMCacheExecutionManager;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.coupon.gen.YPMCouponCodeGeneratorManager;
import com.pelmevel.ypm.business.coupon.gen.YPMCouponCodeGeneratorManagerImpl;
import com.pelmevel.ypm.business.coupon.gen.YPMCouponCodeManager;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMValidateCoupon;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedCouponLineImpl;
import com.pelmevel.ypm.japi.ue.YPMValidateCouponUE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YPMCouponLoader {
    
    /**
     * The class level category. Initialized with the current class name. 
     */
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMCouponLoader.class);
    
    /**
     * Set to true by validateCouponUE when the user exit is configured, and read by
     * rearrangeCouponsToList to decide what happens to a coupon id with no rule. Only true is ever
     * assigned, so once set it stays set for the life of the instance.
     */
    private boolean isValidateCouponUEImplemented = false;
    /**
     * Gets all active pricing rules relating to coupons. The coupon ids are
     * taken from the coupon lines and the rules are looked up from the cache or the db.
     * 
     * @param oCtx the YFS Context
     * @param priceable the priceable object
     * @return a list of coupon rule beans
     */
    public List<YPM_Pricing_Rule> getAllCoupons(YFSContext oCtx,
            IYPMPriceableEntity priceable) {
        // Returned unchanged when there are no coupon lines or when validation removes them all.
        List<YPM_Pricing_Rule> couponList = new ArrayList<YPM_Pricing_Rule>();
        List<YPM_Pricing_Rule> ruleList = new ArrayList<YPM_Pricing_Rule>();

        // With no coupon lines the method returns before either validation runs, so the user exit
        // is not called and the flag is not set on this call.
        if ((priceable.getInternalCouponLineList() == null)
                || (priceable.getInternalCouponLineList().size() == 0)) {
            return couponList;
        }

        // Validation works on this copy, so removing a line does not touch the priceable's own
        // list. Lines created by getCouponLine are still added to both lists.
        List<YPMPricingCouponLine> couponToLoadList = new ArrayList<YPMPricingCouponLine>(priceable.getInternalCouponLineList());

        // The user exit runs first for two reasons: validateInternal skips lines whose status it
        // has already marked invalid, and it sets the flag that rearrangeCouponsToList reads.
        validateCouponUE(oCtx,priceable, couponToLoadList);
        
        validateInternal(oCtx, priceable, couponToLoadList);

        // Either validation step may have removed every line, in which case nothing is looked up.
        if ((couponToLoadList == null) || couponToLoadList.size() == 0) {
            return couponList;
        }

        // If caching is enabled, get the coupon rules from the cache
        if ((YPMFactory.getInstance().getCache(oCtx).isPromotionRulesCachingEnabled(
                oCtx, priceable.getPricing_Date()))
                && !priceable.isLowestItemPricing()) {
            // The cache is used only when promotion rule caching is enabled for the pricing date
            // and lowest item pricing is off.
            ruleList = new YPMCacheExecutionManager().getCouponRules(
                    couponToLoadList, priceable);
            // The cache result counts as complete only if it has one rule per line. For example,
            // with 3 lines and 2 cached rules, all 3 are reloaded from the database.
            if (ruleList.size() != couponToLoadList.size()) {
                ruleList = getPricingRuleListFromDB(oCtx, priceable,
                        couponToLoadList);
            }
        } else {
            ruleList = getPricingRuleListFromDB(oCtx, priceable, couponToLoadList);
        }

        // Keyed by coupon id so that rules can be matched back to lines. If two rules share a
        // coupon id, the later one in the list replaces the earlier.
        Map<String, YPM_Pricing_Rule> couponsTable = new HashMap<String, YPM_Pricing_Rule>();

        Iterator<YPM_Pricing_Rule> iter = ruleList.iterator();

        while (iter.hasNext()) {
            YPM_Pricing_Rule bean = iter.next();
            YPM_Coupon aRule = bean.getCoupon();
            couponsTable.put(aRule.getCoupon_ID(), bean);
        }

        // The result follows the order of couponToLoadList, not the order in which the rules were
        // loaded.
        couponList = rearrangeCouponsToList(oCtx, priceable, couponToLoadList, couponsTable);

        return couponList;
    }

    /**
     * Builds one query for the coupon rules of the pricing organization whose coupon id is one of
     * the given lines' ids, then returns every matching row (the row limit is Integer.MAX_VALUE).
     * It is also used by validateCouponUE for coupons the user exit rejected.
     */
    private List<YPM_Pricing_Rule> getPricingRuleListFromDB(YFSContext oCtx,
            IYPMPriceableEntity priceable,
            List<YPMPricingCouponLine> couponToLoadList) {

        YPM_Pricing_RuleDBHome ruleDBHome = YPM_Pricing_RuleDBHome.getInstance();
        YPM_CouponDBHome couponDBHome = YPM_CouponDBHome.getInstance();

        PLTQueryBuilder query = new PLTQueryBuilder(ruleDBHome, true);
        query.appendString(ruleDBHome.getColumnName("IsCouponRule"), "=", "Y").appendAND().appendString(
                ruleDBHome.getColumnName("OrganizationCode"),
                "=",
                priceable.getPricingOrgCode()).appendAND();

        // When pricing data is not kept at seller level, rules are matched for the line's seller,
        // for the pricing organization, or with no seller; without a seller code only the last two
        // apply. When it is kept at seller level, only the seller's own rules match.
        if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
            if (!YFCCommon.isVoid(priceable.getSeller_Organization_Code())) {
                query.append(" (").appendString(
                        ruleDBHome.getColumnName("SellerOrganizationCode"),
                        "=",
                        priceable.getSeller_Organization_Code()).appendOR().appendString(
                        ruleDBHome.getColumnName("SellerOrganizationCode"),
                        "=",
                        priceable.getPricingOrgCode()).appendOR().append(
                        ruleDBHome.getColumnName("SellerOrganizationCode")).append(
                        " IS NULL ").append(") ").appendAND();
            } else {
                query.appendOpenParenthesis().appendString(
                        ruleDBHome.getColumnName("SellerOrganizationCode"),
                        "=",
                        priceable.getPricingOrgCode()).appendOR().append(
                        ruleDBHome.getColumnName("SellerOrganizationCode")).append(
                        " IS NULL ").appendCloseParenthesis().appendAND();
            }
        } else {
            query.appendString(
                    ruleDBHome.getColumnName("SellerOrganizationCode"),
                    "=",
                    priceable.getSeller_Organization_Code()).appendAND();
        }

        // The correlated EXISTS ties each coupon row to its rule through PRICING_RULE_KEY, so only
        // rules that own one of the listed coupons are returned.
        query.append(" EXISTS ( SELECT '1' FROM YPM_COUPON WHERE ").append(
                couponDBHome.getColumnName("CouponID")).append(" IN ( ");

        Iterator<YPMPricingCouponLine> iter = couponToLoadList.iterator();
        while (iter.hasNext()) {
            // For example, the id O'NEIL is written into the IN list as 'O''NEIL'.
            String couponId = iter.next().getCoupon_Id();
            // Quotes in the coupon id are doubled so that it stays a single literal
            query.append("'").append(couponId == null ? null : couponId.replace("'", "''")).append("'");
            if (iter.hasNext()) {
                query.append(", ");
            }
        }

        query.append(" ) AND YPM_COUPON.PRICING_RULE_KEY = YPM_PRICING_RULE.PRICING_RULE_KEY ) ");

        return ruleDBHome.listWithWhere(oCtx, query,
                Integer.MAX_VALUE);
    }
    
    /**
     * Get all deleted coupons from the DB. 
     * 
     * @param oCtx the YFSContext
     * @param priceable the order that the deleted coupons belong
     * @return the list of coupon rules
     */
    public List<YPM_Pricing_Rule> getAllDeletedCoupons(YFSContext oCtx, IYPMPriceableEntity priceable) {
        // Returned unchanged when the priceable has no deleted promotions.
        List<YPM_Pricing_Rule> deletedCouponList = new ArrayList<YPM_Pricing_Rule>();
        
        if((priceable.getDeletedPromotionList() == null) || (priceable.getDeletedPromotionList().size() == 0)) {
            return deletedCouponList;
        }
        
        YPM_Pricing_RuleDBHome ruleDBHome = YPM_Pricing_RuleDBHome.getInstance();
        YPM_CouponDBHome couponDBHome = YPM_CouponDBHome.getInstance();
        
        // A copy, so that building the query and the later ordering never change the priceable's
        // deleted list.
        List<YPMPricingCouponLine> couponToLoadList = new ArrayList<YPMPricingCouponLine>(priceable.getDeletedPromotionList());
        
        if((couponToLoadList == null) || couponToLoadList.size() == 0) {
            return deletedCouponList;
        }

        // Same query shape as getPricingRuleListFromDB, but the rules always come from the
        // database and no validation is run.
        PLTQueryBuilder query = new PLTQueryBuilder(ruleDBHome, true);
        query.appendString(ruleDBHome.getColumnName("IsCouponRule"), "=", "Y").appendAND().appendString(
                ruleDBHome.getColumnName("OrganizationCode"),
                "=",
                priceable.getPricingOrgCode()).appendAND();

        // Unlike getPricingRuleListFromDB, there is no IS NULL alternative here, so rules with no
        // seller organization code are not matched for deleted coupons.
        if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
            if (!YFCCommon.isVoid(priceable.getSeller_Organization_Code())) {
                query.append(" (").appendString(
                        ruleDBHome.getColumnName("SellerOrganizationCode"),
                        "=",
                        priceable.getSeller_Organization_Code()).appendOR().appendString(
                        ruleDBHome.getColumnName("SellerOrganizationCode"),
                        "=",
                        priceable.getPricingOrgCode()).append(") ").appendAND();
            } else {
                query.appendString(
                        ruleDBHome.getColumnName("SellerOrganizationCode"),
                        "=",
                        priceable.getPricingOrgCode()).appendAND();
            }
        } else {
            query.appendString(
                    ruleDBHome.getColumnName("SellerOrganizationCode"),
                    "=",
                    priceable.getSeller_Organization_Code()).appendAND();
        }

        query.append(" EXISTS ( SELECT '1' FROM YPM_COUPON WHERE ").append(
                couponDBHome.getColumnName("CouponID")).append(" IN ( ");

        Iterator<YPMPricingCouponLine> iter = couponToLoadList.iterator();
        while (iter.hasNext()) {
            String couponId = iter.next().getCoupon_Id();
            // Quotes in the coupon id are doubled so that it stays a single literal
            query.append("'").append(couponId == null ? null : couponId.replace("'", "''")).append("'");
            if (iter.hasNext()) {
                query.append(", ");
            }
        }

        query.append(" ) AND YPM_COUPON.PRICING_RULE_KEY = YPM_PRICING_RULE.PRICING_RULE_KEY ) ");

        List<YPM_Pricing_Rule> ruleList = ruleDBHome.listWithWhere(oCtx, query,
                Integer.MAX_VALUE);
        
        // Coupon id to rule, used by rearrangeCouponsToList to restore the order of the deleted
        // lines.
        Map<String, YPM_Pricing_Rule> couponsTable = new HashMap<String, YPM_Pricing_Rule>();
        
        Iterator<YPM_Pricing_Rule> iter1 = ruleList.iterator();
        
        while (iter1.hasNext()) {
            YPM_Pricing_Rule bean = iter1.next();
            YPM_Coupon aRule = bean.getCoupon();
            couponsTable.put(aRule.getCoupon_ID(), bean);
        }
        
        // A deleted coupon id with no rule gets the same handling as in getAllCoupons: an invalid
        // status, or a placeholder rule when the user exit is configured.
        deletedCouponList = rearrangeCouponsToList(oCtx, priceable, couponToLoadList, couponsTable);
        
        return deletedCouponList;
    }

    /**
     * Walks the lines in order and collects each line's rule. A rule is left out when catalog-only
     * or item-level-only pricing excludes it, and is then recorded in the rule state as not
     * applicable. A coupon id with no rule is handled as described at the null check below.
     */
    private List<YPM_Pricing_Rule> rearrangeCouponsToList(YFSContext oCtx,
            IYPMPriceableEntity priceable, List<YPMPricingCouponLine> couponToLoadList,
            Map<String, YPM_Pricing_Rule> couponsTable) {
        List<YPM_Pricing_Rule> rearrangedCoupons = new ArrayList<YPM_Pricing_Rule>();

        Iterator<YPMPricingCouponLine> iter = couponToLoadList.iterator();
        while (iter.hasNext()) {
            YPMPricingCouponLine oCoupon = iter.next();

            String sCouponID = oCoupon.getCoupon_Id();

            YPM_Pricing_Rule couponRule = couponsTable.get(sCouponID);

            if (couponRule == null) {
                // There was no rule for the coupon id. If external validation is implemented,
                // a temporary coupon rule is prepared for it; otherwise the coupon is marked invalid.
                if (!isValidateCouponUEImplemented()) {
                    // Takes the existing status for the coupon if there is one, and otherwise
                    // creates it from a Coupon element with Valid=N. Either way it ends as invalid
                    // with YPM_RULE_INVALID.
                    IPricingState state = priceable.getPricedEntity().getRuleState();
                    YPMPricedCouponLineImpl couponStatus = state.getCouponExecutionStatus(sCouponID);
                    if (couponStatus == null) {
                        YFCElement element = YFCDocument.createDocument("Coupon").getDocumentElement();
                        element.setAttribute("Valid", "N");
                        state.addCouponStatus(sCouponID, element);
                        couponStatus = state
                                .getCouponExecutionStatus(sCouponID);
                    }
                    couponStatus.setIsValid("N");
                    couponStatus.setCoupon_Status_Msg_Code("YPM_RULE_INVALID");
                } else {
                	// The placeholder is built from the line alone: a coupon rule holding a
                	// non-exclusive coupon with the line's id and, when present, its references
                	// and validate flag. It goes into the result without the catalog-only or
                	// item-level filters below.
                	couponRule = YPM_Pricing_Rule.newInstance(oCtx);
                    couponRule.setIs_Coupon_Rule("Y");
                    YPM_Coupon coupon = YPM_Coupon.newInstance(oCtx);
                    coupon.setCoupon_ID(sCouponID);
                    coupon.setIs_Exclusive("N");
                    coupon.setPricingRule(couponRule);
                    couponRule.setCoupon(coupon);
                    rearrangedCoupons.add(couponRule);
                    if (oCoupon.getReferenceList() != null) {
                        coupon.setValidateReferences(oCoupon.getValidate_References());
                        coupon.setReferenceList(oCoupon.getReferenceList());
                    }
                }
                continue;
            }
            // The line's references and validate flag are copied onto the loaded rule's coupon, so
            // that later steps see the codes the customer entered.
            if (oCoupon.getReferenceList() != null) {
                couponRule.getCoupon().setValidateReferences(oCoupon.getValidate_References());
                couponRule.getCoupon().setReferenceList(oCoupon.getReferenceList());
            }

            // If this rule cannot be run, change the status of the rule in
            // order to make sure the rule appears in the output.
            if (priceable.runCatalogOnlyRules()) {
                // The catalog-only check comes first and wins over item-level-only. Under it only
                // ITEM_QUANTITY rules of category PRICING are kept.
                if (YFCObject.equals("ITEM_QUANTITY", couponRule.getRule_Type())
                        && YFCObject.equals("PRICING", couponRule.getRule_Category())) {
                    rearrangedCoupons.add(couponRule);
                } else {
                    // The RunCatalogOnlyRules=Y detail is stored with the not-applicable status,
                    // so the output can show why the rule was skipped.
                    IPricingState state = priceable.getPricedEntity().getRuleState();
                    Map<String, Object> statusMap = new HashMap<String, Object>();
                    statusMap.put("RunCatalogOnlyRules","Y");
                    state.addRuleExecutionStatus(couponRule, statusMap, "YPM_RULE_NOT_APPLICABLE", false);
                }
            } else if (priceable.applyOnlyItemLevelPricingRules()) {
                if (YFCObject.equals("Y", couponRule.getIs_Item_Rule())) {
                    rearrangedCoupons.add(couponRule);
                } else {
                    // A non-item rule under item-level-only pricing is recorded the same way, with
                    // an ApplyOnlyItemLevelPricingRules=Y detail.
                    IPricingState state = priceable.getPricedEntity().getRuleState();
                    Map<String, Object> statusMap = new HashMap<String, Object>();
                    statusMap.put("ApplyOnlyItemLevelPricingRules","Y");
                    state.addRuleExecutionStatus(couponRule, statusMap, "YPM_RULE_NOT_APPLICABLE", false);
                }
            } else {
                rearrangedCoupons.add(couponRule);
            }
        }

        return rearrangedCoupons;
    }
    
    /*
     * Returns the coupon line to use for the given coupon id: the validate coupon line if there is one,
     * otherwise the next coupon line without an id (which then gets the coupon id), otherwise a new
     * coupon line that is added to the lists.
     */
    private YPMPricingCouponLine getCouponLine(YFSContext oCtx,
            IYPMPriceableEntity priceable,
            String couponId, YPMPricingCouponLine validateCouponLine, Iterator<YPMPricingCouponLine> couponLinesWithoutIdsIter,
            List<YPMPricingCouponLine> couponToLoadList) {
        YPMPricingCouponLine couponLine = null;
        if(validateCouponLine != null){
            // The validate coupon line is returned as it is, without taking the new id, so several
            // coupon ids in couponMap can map to this one line.
            couponLine = validateCouponLine;
        }else if (couponLinesWithoutIdsIter.hasNext()) {
            couponLine = couponLinesWithoutIdsIter.next();
            // Removing the line through the shared iterator stops it being handed out again. It
            // also keeps the line out of the leftover loop in validateInternal, which drops unused
            // lines from couponToLoadList.
            couponLinesWithoutIdsIter.remove();
            couponLine.setCoupon_Id(couponId);
        } else {

            // A new line has reference validation on and is added to both the working list and the
            // priceable's internal list, so it is loaded here and also appears on the priceable.
            couponLine = new YPMPricedCouponLineImpl(oCtx, couponId);
            ((YPMPricedCouponLineImpl)couponLine).setValidate_References(true);
            couponToLoadList.add(couponLine);
            priceable.getInternalCouponLineList().add(couponLine);
        }
        return couponLine;
    }
    
    /**
     * Validates the reference codes of internal coupon lines in bulk. References from lines
     * without a coupon id are pooled and matched to coupons, first by the policy's id prefix and
     * then by imported or assigned codes. Every line's references are then checked, and a line is
     * dropped from couponToLoadList when none of its references is valid.
     */
    private void validateInternal(YFSContext oCtx, IYPMPriceableEntity priceable,
            List<YPMPricingCouponLine> couponToLoadList) {
        _cat.beginTimer("validateInternal");
        try {
            // Get the coupon policy
            YPM_Coupon_Policy policy = YPMCouponCodeManager.getCouponPolicy(oCtx, priceable, false);
            
            IPricingState state = priceable.getPricedEntity().getRuleState();
            // create a coupon map first and initialize
            Map<String, YPMPricingCouponLine> couponMap = new HashMap<String, YPMPricingCouponLine>(couponToLoadList.size());
            // References of coupon lines that have no coupon id; they are matched to coupons
            // by the coupon id prefix or by imported or assigned codes.
            List<YPMPricingCouponLineReference> refsToAssociate = new ArrayList<YPMPricingCouponLineReference>();

            // Coupon lines that have no coupon id; they are reused for the coupons found
            // for their references.
            List<YPMPricingCouponLine> couponLinesWithoutIds = new ArrayList<YPMPricingCouponLine>();
            
            // Add all the internal coupons with references to the map. If there is no coupon id, collect the references
            YPMPricingCouponLine validateCouponLine = null;
            boolean couponsToProcess=false;
            Iterator<YPMPricingCouponLine> iter = couponToLoadList.iterator();
            while (iter.hasNext()) {
                YPMPricingCouponLine couponLine = iter.next();  
                // Only internal lines that ask for reference validation and carry references take
                // part, and only if they have no id, have no status yet, or are still valid after
                // the user exit.
                if(!couponLine.getIs_External_Coupon() && couponLine.getValidate_References() && !YFCObject.isVoid(couponLine.getReferenceList()) && 
                		!couponLine.getReferenceList().isEmpty()){
                	// coupons that have not already been determined to be invalid due to external validation need to have internal references validated (in bulk).
                	if(YFCCommon.isVoid(couponLine.getCoupon_Id()) || YFCCommon.isVoid(state.getCouponExecutionStatus(couponLine.getCoupon_Id())) || state.getCouponExecutionStatus(couponLine.getCoupon_Id()).isValid()){
                		// The references of a line without an id go into the shared pool and are
                		// cleared from the line. The empty line is kept so it can be reused for a
                		// coupon found later.
                		if (YFCCommon.isVoid(couponLine.getCoupon_Id())) {
                			refsToAssociate.addAll(couponLine.getReferenceList());
                			couponLine.getReferenceList().clear();
                			couponLinesWithoutIds.add(couponLine);
                			couponsToProcess=true;
	            		}else {
	                        couponMap.put(couponLine.getCoupon_Id(), couponLine);                     
	                        couponsToProcess = true;
	                    }
                		// Taken out of the reusable lines so it is never renamed. If more than one
                		// line qualifies, the last one found becomes validateCouponLine.
                		if(couponLine instanceof YPMValidateCoupon){
                			validateCouponLine = couponLine;
                			couponLinesWithoutIds.remove(validateCouponLine);
                		}
                	}
                }
            }
            
            
            
            //if there are no coupons to validate, return
            if(!couponsToProcess) {
            	_cat.debug("validateInternal: no coupons to validate references for");
            	return;
            }
            // Both iterators are created once and shared. The prefix phase, the code phase and the
            // leftover step all draw reusable lines from the same iterator, and the prefix phase
            // also removes matched references through refsToAssociateIter.
            Iterator<YPMPricingCouponLine> couponLinesWithoutIdsIter = couponLinesWithoutIds.listIterator();
            Iterator<YPMPricingCouponLineReference> refsToAssociateIter = refsToAssociate.iterator();
          //Refs to associate now has all applicable refs. Check against prefix.
            if (!YFCObject.isVoid(policy)) {
            	//check the refs against prefix and if there is match, get the coupons
                Map<String, YPM_Coupon> prefixMap = new HashMap<String, YPM_Coupon>(refsToAssociate.size());
                while (refsToAssociateIter.hasNext()) {
                    YPMPricingCouponLineReference ref = refsToAssociateIter.next();
                    // The id part is cut from each pooled reference as described on
                    // getCouponIdPrefix.
                    String prefix = getCouponIdPrefix(policy, ref.getReference_Id());
                    YPM_Coupon coupObj=null;
                    // Only prefixes that found a coupon are stored, so a prefix with no coupon is
                    // queried again for each reference that has it.
                    if (!prefixMap.containsKey(prefix)) {
                    	coupObj = getCouponObjForPrefix(oCtx, priceable,prefix);
                        if (coupObj != null) {
                            prefixMap.put(prefix, coupObj);
                        }
                    } else {
                        coupObj = prefixMap.get(prefix);
                    }

                    // A matched reference moves from the pool to the coupon's line. That line is
                    // found in couponMap, or else obtained from getCouponLine and then recorded.
                    if (coupObj != null) {
                    	YPMPricingCouponLine couponLine = couponMap.get(coupObj.getCoupon_ID());
						if(couponLine==null){
							couponLine = getCouponLine(oCtx, priceable, coupObj.getCoupon_ID(), validateCouponLine, couponLinesWithoutIdsIter, couponToLoadList);
							couponMap.put(coupObj.getCoupon_ID(), couponLine);
						}
                        
                        couponLine.getReferenceList().add(ref);
                        //Removing from the list prevents us from a second iteration
                        refsToAssociateIter.remove();
                    }
                }
            }

            // All the codes that are left which may represent managed coupons codes or random. Check against imported or assigned codes
            if (!refsToAssociate.isEmpty()) {
            	// No coupon line is passed, so the lookup is not limited to one coupon id: any
            	// code row of the organization whose code equals a pooled reference is returned.
            	List<YPM_Coupon_Code> couponCodes = getImportedOrAssignedCodes(oCtx, false, priceable, null, refsToAssociate);
            	for (YPM_Coupon_Code code: couponCodes) {
            		YPMPricingCouponLine couponLine = couponMap.get(code.getCoupon_ID());
            		if(couponLine==null){
            			couponLine = getCouponLine(oCtx, priceable, code.getCoupon_ID(), validateCouponLine, couponLinesWithoutIdsIter, couponToLoadList);
            			couponMap.put(code.getCoupon_ID(), couponLine);
            		}
            		// For each code row the pool is scanned again, and only the first reference
            		// with the same text is moved. For example, with pooled references A1 and A1
            		// and one row for A1, the second A1 stays in the pool.
            		refsToAssociateIter = refsToAssociate.iterator();
            		while (refsToAssociateIter.hasNext()) {
            			YPMPricingCouponLineReference ref = refsToAssociateIter.next();
            			if (code.getCoupon_Code().equals(ref.getReference_Id())) {
            				couponLine.getReferenceList().add(ref);
            				
            				//Make sure that we dont go the second iteration
                            refsToAssociateIter.remove();
                            break;
            			}
            			
            		}
            		
            	}
            }
            
            //If there are still references left that can't find a match
            if(!refsToAssociate.isEmpty()){
            	// Leftover references go to the validate coupon line when there is one. Otherwise
            	// they go on a line under the id NO_COUPON_ID_FOUND: all are marked invalid, the
            	// line is taken out of the load list, and an invalid status is stored for it, so
            	// the codes are reported without any rule being loaded.
            	if(validateCouponLine!=null){
            		validateCouponLine.getReferenceList().addAll(refsToAssociate);
            	} else {
	            	// validateCouponLine is null on this branch, so getCouponLine renames the next
	            	// reusable line or creates a new one on the priceable.
	            	YPMPricingCouponLine couponLine = getCouponLine(oCtx, priceable, "NO_COUPON_ID_FOUND", validateCouponLine, couponLinesWithoutIdsIter, couponToLoadList);
	            	couponLine.getReferenceList().addAll(refsToAssociate);
	                initializeReferenceList(couponLine.getReferenceList());
	                couponToLoadList.remove(couponLine);
	                YPMRuleEngineState.YPMRuleExecutionStatus ruleExecutionStatus = new YPMRuleEngineState.YPMRuleExecutionStatus(oCtx, couponLine.getCoupon_Id());
	                ruleExecutionStatus.setReferenceList(couponLine.getReferenceList());
                    ruleExecutionStatus.setIsValid("N");
                    ruleExecutionStatus.setCoupon_Status_Msg_Code("YPM_RULE_INVALID");
            		state.addCouponStatus(couponLine.getCoupon_Id(), ruleExecutionStatus);
            	}
            }
            
            // For all coupons that weren't reset above, remove them from the list
            while (couponLinesWithoutIdsIter.hasNext()) {
	    	   couponToLoadList.remove(couponLinesWithoutIdsIter.next());
            }

            // The second pass checks the references of every line still to load, including lines
            // that kept their own id from the first loop.
            iter = couponToLoadList.iterator();
            while (iter.hasNext()) {
                YPMPricingCouponLine couponLine = iter.next();
                if (!couponLine.getValidate_References() || YFCObject.isVoid(couponLine.getReferenceList())) {
                    continue;
                }
                List<YPMPricingCouponLineReference> refsToValidate = couponLine.getReferenceList();
                // Every reference starts as invalid with YPM_CODE_INVALID, so the checks below
                // only need to mark the ones that match.
                initializeReferenceList(refsToValidate);
                
                //To be initialized from either generated or imported (or assigned) coupon
                YPM_Coupon couponObj = null;
                
                boolean isGenerated = false;
                if (!YFCCommon.isVoid(policy)) {
                	// With a policy, references are checked against the coupon's code generator.
                	// The returned coupon, or null, decides whether the code table is searched
                	// next.
                	couponObj = checkAgainstGeneration(oCtx, couponLine, priceable, policy,
							refsToValidate);
                	if (!YFCCommon.isVoid(couponObj)) {
                		isGenerated = "Y".equalsIgnoreCase(couponObj.getGenerate_Unique_Codes());
                	}
                }
                
                List<YPM_Coupon_Code> couponCodes = new ArrayList<YPM_Coupon_Code>(0);
                // The code table is searched when no coupon was found, or when the coupon uses
                // assigned or imported unique codes.
                if(YFCCommon.isVoid(couponObj) || "Y".equalsIgnoreCase(couponObj.getAssigned_Unique_Codes()) || "Y".equalsIgnoreCase(couponObj.getImport_Unique_Codes())) {
                	// isGenerated makes the lookup skip references that the generator already
                	// rejected.
                	couponCodes = getImportedOrAssignedCodes( oCtx,  isGenerated, priceable, couponLine,
    						refsToValidate);
                }
                
                for (YPM_Coupon_Code code: couponCodes) {
            		boolean valid=true;
            		String statusMessage="YPM_CODE_VALID";
            		// A code tied to a customer only counts for that customer. The contact check
            		// runs only if the customer check passed, so the first failure sets the
            		// message.
            		if(!YFCCommon.isVoid(code.getCustomerID()) && !code.getCustomerID().equals(priceable.getCustomer_Id())){
            			valid = false;
            			statusMessage="YPM_RULE_BAD_CUSTOMER";
            		} 
            		if(valid && !YFCCommon.isVoid(code.getCustomer_Contact_Id()) && !code.getCustomer_Contact_Id().equals(priceable.getCustomer_Contact_Id())){
            			valid = false;
            			statusMessage="YPM_RULE_BAD_CUSTOMER_CONTACT";
            		}
            		//if it was not auto-generated, the validity is set from the code.
            		//if it was auto-generated, the validity is only set here if the code has failed
            		if(!isGenerated || !valid){
            			for(YPMPricingCouponLineReference ref: refsToValidate){
            				// Only the first reference whose text equals the code is updated for
            				// each code row.
            				if(ref.getReference_Id().equals(code.getCoupon_Code())){
            					ref.setIsValid(valid);
            					ref.setReference_Status_Msg_Code(statusMessage);
            					
            					//If the coupon line has no coupon id yet, take it from the code
            					if (YFCCommon.isVoid(couponLine.getCoupon_Id())) {
            						couponLine.setCoupon_Id(code.getCoupon_ID());
            					}
            					break;
            				}
            			}
            		}
            	}
                // The status holds the whole reference list, so each code's result is reported
                // under the coupon id.
                YPMRuleEngineState.YPMRuleExecutionStatus ruleExecutionStatus = new YPMRuleEngineState.YPMRuleExecutionStatus(oCtx, couponLine.getCoupon_Id());
                ruleExecutionStatus.setReferenceList(refsToValidate);
                int invalidCount = 0;
                for(YPMPricingCouponLineReference refs: refsToValidate){
            	   if(!refs.getIsValid()) invalidCount++;
                }
               
                // The line is dropped only when every reference is invalid. For example, with 3
                // references and 1 valid, the line stays and no status is added here.
                if(invalidCount==refsToValidate.size()){
            	  ruleExecutionStatus.setIsValid("N");
                  ruleExecutionStatus.setCoupon_Status_Msg_Code("YPM_RULE_INVALID");
                  state.addCouponStatus(couponLine.getCoupon_Id(), ruleExecutionStatus);
                  iter.remove();
               }   
            }
        }finally {
            _cat.endTimer("validateInternal");
        }
                                                                                                                                                                  
    }
	
    /**
     * Returns the code rows of the priceable's organization whose code is one of the reference
     * ids. When the given line has a coupon id, the rows are limited to that coupon.
     */
    private List<YPM_Coupon_Code> getImportedOrAssignedCodes(YFSContext oCtx, boolean isGenerated,
			IYPMPriceableEntity priceable, YPMPricingCouponLine couponLine,
			List<YPMPricingCouponLineReference> refsToValidate) {
        String method = "getImportedOrAssignedCodes";
        try {
        	YPM_Coupon_CodeDBHome couponCodeHome = YPM_Coupon_CodeDBHome.getInstance();
    		PLTQueryBuilder couponCodeQuery = new PLTQueryBuilder(couponCodeHome, true);
    		couponCodeQuery.appendString(couponCodeHome.getColumnName("OrganizationCode"),
                            "=",
                            priceable.getOrganization_Code());
           
            if (!YFCCommon.isVoid(couponLine) && !YFCCommon.isVoid(couponLine.getCoupon_Id())) {
            	couponCodeQuery.appendAND();
            	couponCodeQuery.appendString(couponCodeHome.getColumnName("CouponID"),
                        "=",
                        couponLine.getCoupon_Id());
            }
            
            String[] refIds = new String[refsToValidate.size()];
            int index = 0;
            for(YPMPricingCouponLineReference code: refsToValidate){
            	//if generated and reference is not valid, continue
            	if(isGenerated && !code.getIsValid()) continue;
            	refIds[index++] = code.getReference_Id();
            }
            couponCodeQuery.appendAND();
            couponCodeQuery.appendStringForIN(couponCodeHome.getColumnName("CouponCode"), refIds);	
            return couponCodeHome.listWithWhere(oCtx, couponCodeQuery, Integer.MAX_VALUE);
		} finally {
            _cat.endTimer(method);
        }
	}
    
    /**
     * Resets every reference to invalid with YPM_CODE_INVALID before validation, so a reference
     * that nothing matches is reported as invalid.
     */
    private void initializeReferenceList(List<YPMPricingCouponLineReference> refsToValidate){
        for(YPMPricingCouponLineReference ref : refsToValidate){
            ref.setIsValid(false);
            ref.setReference_Status_Msg_Code("YPM_CODE_INVALID");
        }
    }
    
	/**
	 * Loads the line's coupon by id for the priceable's organization. If the coupon generates
	 * unique codes, each reference is set valid or invalid by the generator built from the coupon,
	 * the policy and the rule's character sets; otherwise the references are left alone. It
	 * returns null when the line has no id or no coupon is found.
	 */
	private YPM_Coupon checkAgainstGeneration(YFSContext oCtx,
            YPMPricingCouponLine couponLine,
            IYPMPriceableEntity priceable, YPM_Coupon_Policy policy, List<YPMPricingCouponLineReference> refsToValidate) {
		String method = "checkAgainstGeneration";
		try {
			YPM_Coupon couponObj=null;
			if(!YFCCommon.isVoid(couponLine.getCoupon_Id())){
				if(couponObj==null){
					couponObj = YPMCouponCodeManager.getCoupon(oCtx, couponLine.getCoupon_Id(), priceable.getOrganization_Code(), false);
				}
				//If the coupon generates unique codes, validate each reference against the generator
				if (!YFCCommon.isVoid(couponObj) && "Y".equalsIgnoreCase(couponObj.getGenerate_Unique_Codes())) {
					
					YPM_Pricing_Rule pricingRule = couponObj.getPricingRule(); 
					// The character sets come from the coupon's pricing rule and are passed to the
					// generator, which uses them to decide whether a code is valid.
					Map<Character, String> charSetMap = YPMCouponCodeManager.getCharSetMap(oCtx, pricingRule);
					YPMCouponCodeGeneratorManager codeManager = new YPMCouponCodeGeneratorManagerImpl(oCtx,
							couponObj, policy, charSetMap);
					for (YPMPricingCouponLineReference ref: refsToValidate) {
					    if(codeManager.isValid(ref.getReference_Id())){
					        ref.setIsValid(true);
							ref.setReference_Status_Msg_Code("YPM_CODE_VALID");
					    } else {
					        ref.setIsValid(false);
							ref.setReference_Status_Msg_Code("YPM_CODE_INVALID");
					    }
					}
				}
			}
			return couponObj;
		} finally {
			_cat.endTimer(method);
		}
	}
    
	/**
	 * Cuts the coupon id part out of a code using the policy and strips trailing pad characters. A
	 * negative starting index counts the id from the end. For example, with length 4 and code
	 * ABCD1234, the start is 8 - 4 = 4 and the id part is 1234. With start 0, length 4, pad X and
	 * code ABXX9999, the result is AB.
	 */
	private String getCouponIdPrefix(YPM_Coupon_Policy policy, String codeString){
		int startingIndex = (int) policy.getCoupon_Id_Starting_Index();
		if(startingIndex<0){
			startingIndex = codeString.length()-(int)policy.getCoupon_Id_Length();
		}
		String couponIdPrefix = codeString.substring(startingIndex, startingIndex + (int)policy.getCoupon_Id_Length());
		// Strip trailing pad characters
		couponIdPrefix = couponIdPrefix.replaceFirst("[" + policy.getPad_Char()+ "]+$","") ;
		return couponIdPrefix;
	}

	/**
	 * Finds a coupon that generates unique codes, in the priceable's organization, whose id starts
	 * with the prefix. For example, prefix AB matches both AB and ABC. The query sets no order, so
	 * when several match, which one comes first is up to the database.
	 */
	private YPM_Coupon getCouponObjForPrefix(YFSContext oCtx,
			IYPMPriceableEntity priceable, String couponIdPrefix) {
		YPM_Coupon couponObj = null;
		YPM_CouponDBHome couponHome = YPM_CouponDBHome.getInstance();
		PLTQueryBuilder couponQuery = new PLTQueryBuilder(couponHome, true);
		couponQuery.appendString(couponHome.getColumnName("OrganizationCode"), 
                "=", 
                priceable.getOrganization_Code());
		couponQuery.appendAND();
		couponQuery.appendString(couponHome.getColumnName("CouponID"),
				"LIKE",
				couponIdPrefix + "%");
		couponQuery.appendAND();
		couponQuery.appendString(couponHome.getColumnName("GenerateUniqueCodes"),
				"=",
				"Y");
		List<YPM_Coupon> coupons = couponHome.listWithWhere(oCtx, couponQuery, Integer.MAX_VALUE); 
		if(!coupons.isEmpty()){
			couponObj = coupons.get(0);
		}
		return couponObj;
	}
    
    /**
     * When the validateCoupon user exit is configured, it calls the exit once per coupon line and
     * stores each reply as that coupon's status. Lines the exit marks invalid are removed from
     * couponToLoadList; they are added back at the end if their rule overrides external
     * validation. Without the exit nothing changes apart from the timer.
     */
    private void validateCouponUE(YFSContext oCtx, IYPMPriceableEntity priceable, List<YPMPricingCouponLine> couponToLoadList) {
        try {
            _cat.beginTimer("validateCouponUE");
            // The enterprise code is set as a user exit parameter before the exit is fetched.
            oCtx.setUEParam("EnterpriseCode", priceable.getEnterprise_Code());
            YPMValidateCouponUE oUserExit = (YPMValidateCouponUE)oCtx.getUserExit("ypm.ue.validateCoupon.class");
            YPMCouponOverrides overridesEntity = priceable.getOverridesEntity();
            if (!YFCObject.isVoid(oUserExit)) {
            	setValidateCouponUEImplemented(true);
                YFCDocument templateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oCtx, "ypm.ue.validateCoupon.class");
                 // A configured exit without a template stops pricing with YFS10430, naming the
                 // user exit.
                 if(templateDoc == null) {
                     YFCException yex = new YFCException("YFS10430");
                     yex.setAttribute("UserExit","ypm.ue.validateCoupon.class");
                     throw yex;
                 }
                 YFCDocument userExitDoc = YFCDocument.createDocument();
                 // The input document is built from the priceable through the template, with
                 // Coupon as its root element.
                 YFCElement userExitDocElem = priceable.getXML(userExitDoc, templateDoc.getDocumentElement(), "Coupon");
                 userExitDoc.appendChild(userExitDocElem);
                 List<YPMPricingCouponLine> removedCoupons = new ArrayList<YPMPricingCouponLine>();
                 IPricingState state = priceable.getPricedEntity().getRuleState();
                 YFCElement prevReferencesElem = null;
                 Iterator<YPMPricingCouponLine> iter = couponToLoadList.iterator();
                 while (iter.hasNext()) {
                     YPMPricingCouponLine couponLine = iter.next();
                     // The same input element is reused for every coupon, and only its CouponID
                     // and References change.
                     userExitDocElem.setAttribute("CouponID",couponLine.getCoupon_Id());
                     YFCElement refsTemplateElem = templateDoc.getDocumentElement().getChildElement("References");
                     if(!YFCCommon.isVoid(refsTemplateElem)){
                         // A fresh References child is added on each pass. The child from the
                         // previous coupon is removed first.
                         if (prevReferencesElem != null) {
                             userExitDocElem.removeChild(prevReferencesElem);
                         }
                         YFCElement referencesElem = userExitDocElem.createChild("References");
                         prevReferencesElem = referencesElem;
                         List referenceList = couponLine.getReferenceList();
                         YFCElement refTemplateElem = refsTemplateElem.getChildElement("Reference");
                         if(referenceList != null && referenceList.size()>0 && refTemplateElem != null){
                             Iterator it = referenceList.iterator();
                             while(it.hasNext()){
                                 YPMPricingCouponLineReference oReferenceObj = (YPMPricingCouponLineReference)it.next();
                                 referencesElem.appendChild(oReferenceObj.getXML(referencesElem.getOwnerDocument(), refTemplateElem, "Reference"));
                             }
                         }
                         userExitDocElem.appendChild(referencesElem);
                     }
                     _cat.debug("<<<<<------ validateCouponUE input : "+userExitDoc.getDocumentElement());
                     Document ueOutDoc = oUserExit.validateCoupon(oCtx, userExitDoc.getDocument());
                     YFCDocument outDoc= YFCDocument.getDocumentFor(ueOutDoc);
                     // The root of the reply is stored as the coupon's status, and that status's
                     // validity decides whether the line is removed.
                     state.addCouponStatus(couponLine.getCoupon_Id(), outDoc.getDocumentElement());
                     if (!state.getCouponExecutionStatus(couponLine.getCoupon_Id()).isValid()) {
                         removedCoupons.add(couponLine);
                         iter.remove();
                     }
                 }
                 
                 // Re-add the removed coupons whose rules override the external validation.
                 if (!removedCoupons.isEmpty()) {
                     // The rejected coupons' rules are always read from the database, and each
                     // rule's overrides check decides whether its coupon is valid again.
                     List<YPM_Pricing_Rule> removedCouponRules = getPricingRuleListFromDB(oCtx, priceable, removedCoupons);
                     List<String> readdedCouponIds = new ArrayList<String>();
                     for(YPM_Pricing_Rule removedCouponRule: removedCouponRules){
                     	if(overridesEntity.checkOverridesExternalValidation(priceable,oCtx, removedCouponRule)){
                     		state.getCouponExecutionStatus(removedCouponRule.getCoupon().getCoupon_ID()).setIsValid("Y");
                     		readdedCouponIds.add(removedCouponRule.getCoupon().getCoupon_ID());
                     	}
                     }
                     
                     // Lines that are added back go to the end of the list. For example, lines A,
                     // B and C with B rejected and then overridden end up as A, C, B.
                     for(YPMPricingCouponLine removedCoupon: removedCoupons){
                     	if(readdedCouponIds.contains(removedCoupon.getCoupon_Id())){
                     		couponToLoadList.add(removedCoupon);
                     	}
                     }
                 }
            }
        }catch(YFSUserExitException ex) {
            YFCException yex = new YFCException(ex, ex.getMessage());
            yex.setAttribute("UserExit", "ypm.ue.validateCoupon.class");
            throw yex;
        }finally {
            _cat.endTimer("validateCouponUE");
        }
    }
    
    private void setValidateCouponUEImplemented(boolean isValidateCouponUEImplemented) {
    	this.isValidateCouponUEImplemented = isValidateCouponUEImplemented;
    }
    
    private boolean isValidateCouponUEImplemented() {
    	return this.isValidateCouponUEImplemented;
    }
}
