/*
 * Builds text filter expressions and hands them to YPMPromotionRulesCacheManager or
 * YPMPricingHeaderCacheManager, then prunes the returned lists in memory. An expression is made of
 * Token characters, quoted attribute names and key values whose segments are joined by "->". Each
 * lookup assembles its query in a StringBuilder and fetches the matching rules or price list
 * headers. getRules, getFreeGiftRules, getCouponRules and getPriceListHeader then let a filter
 * method remove entries by iterator, checking the priceable's flags, currency, payment types,
 * seller and customer data. Besides the logger, the only shared state is the static
 * pricingUpgradeCompleted flag, which widens every seller clause. Clauses that begin with '&' or
 * '|' expect an earlier term to be in the builder already, so the order of the append calls
 * matters.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.config.YPMPricingHeaderCacheManager;
import com.pelmevel.ypm.config.YPMPromotionRulesCacheManager;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YPMCacheExecutionManager {


    /**
     * Each constant carries the single character it adds to a filter expression; the builders
     * below append the symbol field, never the constant name.
     */
    private enum Token {

        LPAREN('('), 
        EQ('='),
        NE('!'),
        AND('&'),
        OR('|'),
        RPAREN(')'),
        SQUOTE('\''),
        QUOTATIION('\"');

        /**
         * Read directly as Token.X.symbol by the builders; it is not final, so assigning it would
         * change the syntax of every query built afterwards.
         */
        char symbol;

        private Token( char symbol ) {
            this.symbol = symbol;
        }
    }

    /**
     * Used only at verbose level, to log how many rows the cache returned and how many survived
     * filtering.
     */
    private static final YFCLogCategory cat  = YFCLogCategory.instance( YPMCacheExecutionManager.class );

    /**
     * Read once, when the class loads, from the "yfs.pricing.upgrade.complete" configuration
     * property, with a default of false. Nothing in this class assigns it again. While it is
     * false, every seller clause also accepts an 'ANY' enterprise key, and the seller check for
     * item rules starts out valid.
     */
    private static boolean pricingUpgradeCompleted = YFCConfigurator.getInstance().getBooleanProperty("yfs.pricing.upgrade.complete", false);


    /**
     * This method prepares the filter query and gets the matching Global Exclusion rules for
     * the given input.
     * 
     * @param priceable
     * @return
     */
    public List<YPM_Pricing_Rule> getGlobalExclusionRules( IYPMPriceableEntity priceable ) {

        YPMPromotionRulesCacheManager cacheManager  = YPMPromotionRulesCacheManager.getInstance();

        StringBuilder query  = new StringBuilder();

        // The query is fixed apart from the pricing organization code. For org "ORG1" the string
        // is (('YPM_Pricing_Rule'='ORG1->ANY->Y')&('RuleType'='GLOBAL_EXCLUSION->Y')).
        query.append( Token.LPAREN.symbol ).append( Token.LPAREN.symbol ).append( Token.SQUOTE.symbol ).append( "YPM_Pricing_Rule" ).append( Token.SQUOTE.symbol ).append(Token.EQ.symbol).append( Token.SQUOTE.symbol ).append( priceable.getPricingOrgCode() ).append( "->" ).append("ANY").append("->").append("Y").append( Token.SQUOTE.symbol ).append( Token.RPAREN.symbol )
        .append( Token.AND.symbol ).append( Token.LPAREN.symbol ).append( Token.SQUOTE.symbol ).append( "RuleType" ).append( Token.SQUOTE.symbol ).append(Token.EQ.symbol).append( Token.SQUOTE.symbol ).append( "GLOBAL_EXCLUSION" ).append("->").append("Y").append( Token.SQUOTE.symbol ).append( Token.RPAREN.symbol ) 
        .append( Token.RPAREN.symbol ); 

        // Unlike getRules, this result does not pass through filterCachedRules, so no currency,
        // seller, customer or payment type restriction is checked here.
        List<YPM_Pricing_Rule> getGlobalExclusionRules = cacheManager.getPromotionRules( query.toString() );

        // size() is called on the result directly, so getPromotionRules must return a list, even
        // an empty one, rather than null.
        cat.verbose("Global exclusion pricingRules size: "+getGlobalExclusionRules.size() );

        return getGlobalExclusionRules;
    }

    /**
     * This method prepares the filter query and gets the qualifying Rules for the given input
     * 
     * @param oCtx
     * @param isItemRule
     * @param priceable
     * @return
     */
    public List<YPM_Pricing_Rule> getRules( YFSContext oCtx, boolean isItemRule, IYPMPriceableEntity priceable) {

    	// First get normal qualifying rules
    	List<YPM_Pricing_Rule> pricingRules = getRules(oCtx,isItemRule,priceable,false);
    	
    	// Add the coupon rules when the priceable has coupons
    	if(priceable.getCoupons()){
        	// The second pass asks for coupon rules only. With getAllCouponRules true, the rule
        	// key's second segment becomes Y and filterCachedRules keeps only rules whose
        	// Is_Coupon_Rule is Y. The first pass removes exactly those rules, so the two lists
        	// never share a rule.
        	pricingRules.addAll(getRules(oCtx,isItemRule,priceable,true));
    	}

        // The list from the first pass is returned with the coupon rules appended, so non-coupon
        // rules come first.
        return pricingRules;

    }

    /**
     * This method prepares the filter query and gets the qualifying Rules for the given input
     * 
     * @param oCtx
     * @param isItemRule
     * @param priceable
     * @param getAllCouponRules
     * @return
     */
    public List<YPM_Pricing_Rule> getRules( YFSContext oCtx, boolean isItemRule, IYPMPriceableEntity priceable, boolean getAllCouponRules) {

        YPMPromotionRulesCacheManager cacheManager  = YPMPromotionRulesCacheManager.getInstance();

        StringBuilder query  = new StringBuilder();

        // Every other item clause is appended with a leading '|', so an item query cannot start
        // without a target item clause. When that clause is empty, a new empty list is returned
        // without touching the cache.
        if ( isItemRule && priceable.getCachePricingRuleTargetItemQueryClause().length() <= 0 ) {

            return new ArrayList<YPM_Pricing_Rule>();
        }

        // Item rules are found only through the item, category and attribute clauses the priceable
        // supplies. The rule key, customer and seller clauses are left out. filterCachedRules then
        // checks every assignment of these rules in memory, because it passes !isItemRule (false)
        // as didPreliminaryCachingChecks.
        if ( isItemRule ) {

            StringBuilder itemQuery  = new StringBuilder();
            itemQuery.append( priceable.getCachePricingRuleTargetItemQueryClause() );

            // Trigger item clauses are OR-ed in only when the priceable asks for trigger items;
            // otherwise only target-side clauses are queried.
            if ( priceable.queryTriggerItems() ) {

                itemQuery.append( Token.OR.symbol ).append( priceable.getCachePricingRuleTriggerItemQueryClause() ); 
            }

            // The trigger category clause is nested in this branch, so it is skipped whenever the
            // target category clause is empty, even if queryTriggerItems() is true.
            if ( priceable.getCachePricingRuleTargetCategoryQueryClause().length() > 0 ) {

                itemQuery.append( Token.OR.symbol ).append( priceable.getCachePricingRuleTargetCategoryQueryClause() ); 

                if ( priceable.queryTriggerItems() ) {

                    itemQuery.append( Token.OR.symbol ).append( priceable.getCachePricingRuleTriggerCategoryQueryClause() );
                }

            }

            // Same nesting as for categories: the trigger attribute clause is added only when the
            // target attribute clause is non-empty.
            if ( priceable.getCachePricingRuleTargetItemAttributeValueQueryClause().length() > 0 ) {

                itemQuery.append( Token.OR.symbol ).append( priceable.getCachePricingRuleTargetItemAttributeValueQueryClause() ); 

                if ( priceable.queryTriggerItems() ) {

                    itemQuery.append( Token.OR.symbol ).append( priceable.getCachePricingRuleTriggerItemAttributeValueQueryClause() );
                }

            }

            // The whole OR chain sits in one pair of parentheses. With no trigger items requested,
            // target item T, category C and attribute A give (T|C|A).
            query.append( Token.LPAREN.symbol );

            query.append( itemQuery ).append( Token.RPAREN.symbol ); 

        } else {

            // The rule key term has no leading operator, so it must be appended first; the
            // customer and seller clauses that follow each begin with '&'.
            appendPricingRuleQryClause( priceable, query, getAllCouponRules, isItemRule );

            appendCachePricingAssignmentPromotionQryClause( priceable, query, isItemRule );

            // A priceable with a seller organization code gets the seller attribute alternatives;
            // one without gets only the enterprise-wide key in which every seller attribute is
            // ANY.
            if(!YFCCommon.isVoid(priceable.getSeller_Organization_Code())){
            	appendPricingSellerAssignmentPromotionQryClause( priceable, query, isItemRule );
            }else{
            	appendPricingWithGlobalSellerAssignmentPromotionQryClause( priceable, query, isItemRule );
            }
        }

        // filterCachedRules later prunes this list in place by iterator removal, so the cache must
        // return a list that supports remove.
        List<YPM_Pricing_Rule> pricingRules = cacheManager.getPromotionRules( query.toString() );

        cat.verbose("pricingRules size: "+pricingRules.size() );

        // Filtering is skipped on an empty result, which also skips the per-rule price type
        // lookup.
        if ( !pricingRules.isEmpty() ) {

            filterCachedRules(oCtx, pricingRules, priceable, isItemRule, false ,getAllCouponRules);

            cat.verbose("Filtered PricingRules size:"+pricingRules.size() );
        }

        return pricingRules;

    }

    /**
     * This method prepares the filter query and gets the qualifying Free Gift Rules for the given input
     * 
     * @param oCtx
     * @param isItemRule
     * @param priceable
     * @return
     */
    public List<YPM_Pricing_Rule> getFreeGiftRules( YFSContext oCtx, boolean isItemRule, IYPMPriceableEntity priceable) {
       
      // Same two-pass scheme as getRules: non-coupon free gift rules first, then the coupon free
      // gift rules appended when the priceable has coupons. filterCachedRules keeps the two passes
      // disjoint by Is_Coupon_Rule.
      List<YPM_Pricing_Rule> freeGiftRules = getFreeGiftRules(oCtx, isItemRule,priceable,false);
      
      if(priceable.getCoupons()){
          freeGiftRules.addAll(getFreeGiftRules(oCtx,isItemRule,priceable,true));
      }

      return freeGiftRules;

    }    

    /**
     * This method prepares the filter query and gets the qualifying Free Gift Rules for the given input
     * 
     * @param oCtx
     * @param isItemRule
     * @param priceable
     * @param getAllCouponRules
     * @return
     */
    public List<YPM_Pricing_Rule> getFreeGiftRules( YFSContext oCtx, boolean isItemRule, IYPMPriceableEntity priceable ,boolean getAllCouponRules) {

        YPMPromotionRulesCacheManager cacheManager  = YPMPromotionRulesCacheManager.getInstance();

        StringBuilder query  = new StringBuilder();

        // For free gifts only the trigger item based rules are fetched
        if ( isItemRule ) {

            StringBuilder itemQuery  = new StringBuilder();

            // The trigger item clause opens the chain. The category and attribute trigger clauses
            // follow it with '|', each only when it is non-empty.
            itemQuery.append( priceable.getCachePricingRuleTriggerItemQueryClause() ); 

            if ( priceable.getCachePricingRuleTriggerCategoryQueryClause().length() > 0 ) {

                itemQuery.append( Token.OR.symbol ).append( priceable.getCachePricingRuleTriggerCategoryQueryClause() );

            }

            if ( priceable.getCachePricingRuleTriggerItemAttributeValueQueryClause().length() > 0 ) {

                itemQuery.append( Token.OR.symbol ).append( priceable.getCachePricingRuleTriggerItemAttributeValueQueryClause() ); 

            }

            query.append( Token.LPAREN.symbol );

            query.append( itemQuery ).append( Token.RPAREN.symbol ); 

        } else {

            // Non-item free gift queries are built exactly like non-item getRules queries. Only
            // the isFreeGiftRule flag passed to filterCachedRules differs.
            appendPricingRuleQryClause( priceable, query ,getAllCouponRules,isItemRule);

            appendCachePricingAssignmentPromotionQryClause( priceable, query, isItemRule );

            if(!YFCCommon.isVoid(priceable.getSeller_Organization_Code())){
            	appendPricingSellerAssignmentPromotionQryClause( priceable, query, isItemRule );
            }else{
            	appendPricingWithGlobalSellerAssignmentPromotionQryClause( priceable, query, isItemRule );
            }
        }

        List<YPM_Pricing_Rule> pricingRules = cacheManager.getPromotionRules( query.toString() );

        cat.verbose("pricingRules for free gift size: "+pricingRules.size() );

        if ( !pricingRules.isEmpty() ) {

            // Passing true makes filterCachedRules drop every rule whose Is_Free_Gift_Rule is not
            // Y, the reverse of what getRules keeps.
            filterCachedRules(oCtx, pricingRules, priceable, isItemRule, true,getAllCouponRules );

            cat.verbose("Filtered FreeGiftRules size:"+pricingRules.size() );
        }

        return pricingRules;

    }

    /**
     * @param priceable
     * @param query
     * @param getCouponRules
     * @param isItemRule 
     */
    private void appendPricingRuleQryClause( IYPMPriceableEntity priceable, StringBuilder query ,boolean getCouponRules, boolean isItemRule ) {

        // Writes the rule key term 'YPM_Pricing_Rule'='ORG->X->F' with no parentheses and no
        // leading operator, so callers place it first. For org "ORG1" and a non-item rule, the
        // coupon pass gives 'ORG1->Y->N' and the normal pass gives 'ORG1->ANY->N'.
        query.append( Token.SQUOTE.symbol ).append( "YPM_Pricing_Rule" ).append( Token.SQUOTE.symbol ).append(Token.EQ.symbol).append(Token.SQUOTE.symbol).append( priceable.getPricingOrgCode() ).append( "->" );
        
        if (  getCouponRules ){
        	query.append("Y");
        }
        else{
        	query.append("ANY");
        }
        
        // The last segment is Y for item rules and N otherwise. getRules and getFreeGiftRules call
        // this only in their non-item branches, so there it is always N.
        query.append("->").append( isItemRule ? "Y" : "N" ).append( Token.SQUOTE.symbol ); 
        
    }

    /**
     * 
     * @param priceable
     * @param query
     * @param isItemRule
     */
    private void appendPricingSellerAssignmentPromotionQryClause( IYPMPriceableEntity priceable, StringBuilder query, boolean isItemRule) {

        // Opens "&(" and leaves the group open. appendDynamicSellerAttributePromotionQuery appends
        // the matching closing parenthesis as its last step, so the two must always be used
        // together.
        query.append( Token.AND.symbol ).
        append( Token.LPAREN.symbol );
        
        appendDynamicSellerAttributePromotionQuery( priceable, query, isItemRule );

    }
    
    /**
     * 
     * @param priceable
     * @param query
     */
    private void appendPricingSellerAssignmentHeaderQryClause( IYPMPriceableEntity priceable, StringBuilder query) {

        // Same ownership as the promotion variant: appendDynamicSellerAttributeHeaderQuery closes
        // the "&(" opened here.
        query.append( Token.AND.symbol ).
        append( Token.LPAREN.symbol );
        
        appendDynamicSellerAttributeHeaderQuery( priceable, query );

    }
    
    /**
     * @param priceable
     * @param pricingGlobalcacheSellerAsnmtQry
     * @param isItemRule
     */
    private void appendPricingWithGlobalSellerAssignmentPromotionQryClause( IYPMPriceableEntity priceable, StringBuilder pricingGlobalcacheSellerAsnmtQry, boolean isItemRule  ){

        // One ANY segment is appended per configured seller assignment attribute name, so the key
        // length follows that configuration; the loop variable only counts.
        Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();

        // Builds a self-contained &((...)...) group. For enterprise "E1", a non-item rule and two
        // seller attributes, the first term is
        // ('YPM_Pricing_Seller_Assignment'='E1->N->ANY->ANY').
        pricingGlobalcacheSellerAsnmtQry.append(Token.AND.symbol).append( Token.LPAREN.symbol ).
        append(Token.LPAREN.symbol).
        append( Token.SQUOTE.symbol ).append( "YPM_Pricing_Seller_Assignment" ).append( Token.SQUOTE.symbol ).append(Token.EQ.symbol).append( Token.SQUOTE.symbol ).append( priceable.getEnterprise_Code() ).append("->").append( isItemRule ? "Y" : "N" );

        for(String sAttrName : oAttrSet ){
            pricingGlobalcacheSellerAsnmtQry.append("->").append("ANY");
        }  

        pricingGlobalcacheSellerAsnmtQry.append( Token.SQUOTE.symbol ).
        append( Token.RPAREN.symbol );


        // While the upgrade flag is false, an alternative with the literal 'ANY' in place of the
        // enterprise code is OR-ed in, e.g. |('YPM_Pricing_Seller_Assignment'='ANY->N->ANY->ANY').
        if ( !pricingUpgradeCompleted ) {

            pricingGlobalcacheSellerAsnmtQry.append( Token.OR.symbol ).append( Token.LPAREN.symbol ).
            append( Token.SQUOTE.symbol ).append( "YPM_Pricing_Seller_Assignment" ).append( Token.SQUOTE.symbol ).append(Token.EQ.symbol).append( Token.SQUOTE.symbol ).append( "ANY" ).append("->").append( isItemRule ? "Y" : "N" );

            for(String attribute : oAttrSet ){
                pricingGlobalcacheSellerAsnmtQry.append("->").append("ANY");
            }        

            pricingGlobalcacheSellerAsnmtQry.append( Token.SQUOTE.symbol ).
            append( Token.RPAREN.symbol );
        }

        // Closes the group opened at the start, so this method is balanced on its own, unlike the
        // seller attribute variant.
        pricingGlobalcacheSellerAsnmtQry.append( Token.RPAREN.symbol );  
    }
    
    /**
     * 
     * @param priceable
     * @param pricingGlobalcacheSellerAsnmtQry
     */
    private void appendPricingWithGlobalSellerAssignmentHeaderQryClause( IYPMPriceableEntity priceable, StringBuilder pricingGlobalcacheSellerAsnmtQry  ){
    	
    	 // Header variant of the global seller clause. Its keys have no item flag segment, so for
    	 // "E1" and two attributes the first term is
    	 // ('YPM_Pricing_Seller_Assignment'='E1->ANY->ANY').
    	 Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();

         pricingGlobalcacheSellerAsnmtQry.append(Token.AND.symbol).
         append( Token.LPAREN.symbol ).
         append(Token.LPAREN.symbol).
         append( Token.SQUOTE.symbol ).
         append( "YPM_Pricing_Seller_Assignment" ).
         append( Token.SQUOTE.symbol ).
         append(Token.EQ.symbol).
         append( Token.SQUOTE.symbol ).
         append( priceable.getEnterprise_Code() );

        for(String sAttrName : oAttrSet ){
            pricingGlobalcacheSellerAsnmtQry.append("->").append("ANY");
        }  

        pricingGlobalcacheSellerAsnmtQry.append( Token.SQUOTE.symbol ).
        append( Token.RPAREN.symbol );


        // As in the promotion variant, the 'ANY' enterprise alternative is added only while
        // pricingUpgradeCompleted is false.
        if ( !pricingUpgradeCompleted ) {

            pricingGlobalcacheSellerAsnmtQry.append( Token.OR.symbol ).append( Token.LPAREN.symbol ).
            append( Token.SQUOTE.symbol ).append( "YPM_Pricing_Seller_Assignment" ).append( Token.SQUOTE.symbol ).append(Token.EQ.symbol).append( Token.SQUOTE.symbol ).append( "ANY" ) ;

            for(String attribute : oAttrSet ){
                pricingGlobalcacheSellerAsnmtQry.append("->").append("ANY");
            }        

            pricingGlobalcacheSellerAsnmtQry.append( Token.SQUOTE.symbol ).
            append( Token.RPAREN.symbol );
        }

        pricingGlobalcacheSellerAsnmtQry.append( Token.RPAREN.symbol );  
    }

    /**
     * 
     * @param priceable
     * @param priceRulecacheSellerAsnmtQry
     * @param isItemRule
     */
    private void appendDynamicSellerAttributePromotionQuery( IYPMPriceableEntity priceable, StringBuilder priceRulecacheSellerAsnmtQry, boolean isItemRule ){


        // Expects the caller to have appended "&(" already, and closes that group at the end.
        Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();

        // The opening term matches the enterprise key in which every seller attribute is ANY, so
        // that key stays an alternative beside the value-specific terms below.
        priceRulecacheSellerAsnmtQry.append(Token.LPAREN.symbol).
        append(Token.LPAREN.symbol).
        append(Token.SQUOTE.symbol).append("YPM_Pricing_Seller_Assignment").append(Token.SQUOTE.symbol).
        append(Token.EQ.symbol).
        append(Token.SQUOTE.symbol).append(priceable.getEnterprise_Code()).
        append("->").
        append( isItemRule ? "Y" : "N" );

        for(String sAttrName : oAttrSet ){
            priceRulecacheSellerAsnmtQry.append("->").append("ANY");
        }  

        priceRulecacheSellerAsnmtQry.append(Token.SQUOTE.symbol).
        append(Token.RPAREN.symbol);

        // Iterate over set of seller attribute names
        for(String sAttrName : oAttrSet ){


            // Each cart value of each attribute becomes an OR-ed term ('A'='ENT->F->value'). Here
            // the item flag comes before the value, the reverse of the customer attribute terms.
            // Attribute A with values [v1, v2], enterprise E1, non-item gives
            // |('A'='E1->N->v1')|('A'='E1->N->v2').
            List attrValueList = priceable.getSellerAttrValuesForAttrName(sAttrName);

            if ( !attrValueList.isEmpty() ) {

                // The '|' that separates this attribute's terms from the earlier ones is written
                // only when there are values, so an attribute with no cart values adds nothing.
                priceRulecacheSellerAsnmtQry.append(Token.OR.symbol);
            }

            Iterator iterator = attrValueList.iterator();

            while(iterator.hasNext()) {

                Object object = iterator.next();

                priceRulecacheSellerAsnmtQry.append(Token.LPAREN.symbol).append(Token.SQUOTE.symbol).append(sAttrName).
                append(Token.SQUOTE.symbol).
                append(Token.EQ.symbol).
                append(Token.SQUOTE.symbol).
                append(priceable.getEnterprise_Code()).
                append("->").
                append( isItemRule ? "Y" : "N" ).
                append("->").
                append(object).
                append(Token.SQUOTE.symbol);

                // Terms of one attribute are joined with ")|" and the last is closed with ")"
                // alone, so each term stays in its own parentheses.
                if ( iterator.hasNext() ) {

                    priceRulecacheSellerAsnmtQry.append(Token.RPAREN.symbol).
                    append(Token.OR.symbol);

                } else {

                    priceRulecacheSellerAsnmtQry.append(Token.RPAREN.symbol);

                }
            }
        } // ends attribute names loop


        // ends the top level query
        priceRulecacheSellerAsnmtQry.append(Token.RPAREN.symbol); 

        // Until the pricing upgrade is complete, also match the generic seller assignment
        if ( !pricingUpgradeCompleted ) {

            // The 'ANY' enterprise alternative sits outside the group just closed, but still
            // inside the caller's "&(" group.
            priceRulecacheSellerAsnmtQry.append(Token.OR.symbol).append(Token.LPAREN.symbol).
            append( Token.SQUOTE.symbol ).append( "YPM_Pricing_Seller_Assignment" ).append( Token.SQUOTE.symbol ).append(Token.EQ.symbol).append( Token.SQUOTE.symbol ).append( "ANY" ).append("->").append( isItemRule ? "Y" : "N" );

            for(String attribute : oAttrSet ){
                priceRulecacheSellerAsnmtQry.append("->").append("ANY");
            }        

            priceRulecacheSellerAsnmtQry.append( Token.SQUOTE.symbol ).
            append( Token.RPAREN.symbol );
        }

        // Closes the "&(" opened by appendPricingSellerAssignmentPromotionQryClause.
        priceRulecacheSellerAsnmtQry.append( Token.RPAREN.symbol );

    }
    
    /**
     * 
     * @param priceable
     * @param priceRulecacheSellerAsnmtQry
     */
    private void appendDynamicSellerAttributeHeaderQuery( IYPMPriceableEntity priceable, StringBuilder priceRulecacheSellerAsnmtQry ){


        // Header counterpart with the same structure but no item flag segment, so a value term
        // reads ('A'='E1->value').
        Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();

        priceRulecacheSellerAsnmtQry.append(Token.LPAREN.symbol).
        append(Token.LPAREN.symbol).
        append(Token.SQUOTE.symbol).
        append("YPM_Pricing_Seller_Assignment").
        append(Token.SQUOTE.symbol).
        append(Token.EQ.symbol).
        append(Token.SQUOTE.symbol).
        append(priceable.getEnterprise_Code());

        for(String sAttrName : oAttrSet ){
            priceRulecacheSellerAsnmtQry.append("->").append("ANY");
        }  

        priceRulecacheSellerAsnmtQry.append(Token.SQUOTE.symbol).
        append(Token.RPAREN.symbol);

        // Iterate over set of seller attribute names
        for(String sAttrName : oAttrSet ){
            List attrValueList = priceable.getSellerAttrValuesForAttrName(sAttrName);

            if ( !attrValueList.isEmpty() ) {

                priceRulecacheSellerAsnmtQry.append(Token.OR.symbol);
            }


            Iterator iterator = attrValueList.iterator();

            while(iterator.hasNext()){
                Object object = iterator.next();

                priceRulecacheSellerAsnmtQry.append(Token.LPAREN.symbol).append(Token.SQUOTE.symbol).append(sAttrName).
                append(Token.SQUOTE.symbol).
                append(Token.EQ.symbol).
                append(Token.SQUOTE.symbol).
                append(priceable.getEnterprise_Code()).
                append("->").
                append(object).
                append(Token.SQUOTE.symbol);

                if ( iterator.hasNext() ) {

                    priceRulecacheSellerAsnmtQry.append(Token.RPAREN.symbol).
                    append(Token.OR.symbol);

                } else {

                    priceRulecacheSellerAsnmtQry.append(Token.RPAREN.symbol);
                }
            }

        }

        // Closes the inner group that holds the all-ANY term and the attribute terms, before the
        // optional 'ANY' enterprise alternative.
        priceRulecacheSellerAsnmtQry.append(Token.RPAREN.symbol);   

        if ( !pricingUpgradeCompleted ) {

            priceRulecacheSellerAsnmtQry.append(Token.OR.symbol).append(Token.LPAREN.symbol).
            append( Token.SQUOTE.symbol ).append( "YPM_Pricing_Seller_Assignment" ).append( Token.SQUOTE.symbol ).append(Token.EQ.symbol).append( Token.SQUOTE.symbol ).append( "ANY" );

            for(String attribute : oAttrSet ){
                priceRulecacheSellerAsnmtQry.append("->").append("ANY");
            }        

            priceRulecacheSellerAsnmtQry.append( Token.SQUOTE.symbol ).
            append( Token.RPAREN.symbol );
        }

        // Closes the "&(" opened by appendPricingSellerAssignmentHeaderQryClause.
        priceRulecacheSellerAsnmtQry.append( Token.RPAREN.symbol );

    }
    
    /**
     * 
     * @param oCtx
     * @param pricingRules
     * @param priceable
     * @param isItemRule
     * @param isFreeGiftRule
     * @param getAllCouponRules
     */
    private void filterCachedRules( YFSContext oCtx, List<YPM_Pricing_Rule> pricingRules, IYPMPriceableEntity priceable, final boolean isItemRule, final boolean isFreeGiftRule, final boolean getAllCouponRules) {

        // Walks the list once and removes a rule as soon as one condition matches. Every branch
        // removes, so a rule survives only when no condition matches, and the branch order does
        // not change which rules remain.
        Iterator<YPM_Pricing_Rule> i  = pricingRules.iterator();

        while ( i.hasNext() ) {

            YPM_Pricing_Rule rule = i.next();

            // A void flag resolves to "ANY", which never equals "Y". A rule without Is_Item_Rule
            // therefore counts as a non-item rule, and one without Is_Manual_Rule as non-manual.
            String itemRule = resolveValue( rule.getIs_Item_Rule() );

            String manualRule = resolveValue( rule.getIs_Manual_Rule() );

            // Looked up for the enterprise on each rule; the price type branch below reads it.
            boolean areMultiplePriceTypesEnabled = YPMUtils.areMultiplePriceTypesEnabled( oCtx, priceable.getEnterprise_Code() );

            if ( isFreeGiftRule && ( YFCObject.isVoid( rule.getIs_Free_Gift_Rule() ) || !YFCObject.equals( rule.getIs_Free_Gift_Rule(), "Y") )  ) {

                // Free gift lookups keep only rules whose Is_Free_Gift_Rule is exactly "Y"; a void
                // flag or any other value removes the rule.
                i.remove();

                continue;

            } else if ( !isFreeGiftRule && YFCObject.equals(  rule.getIs_Free_Gift_Rule(), "Y") ) {

                // Normal lookups drop free gift rules, so a rule flagged Y never shows up in both
                // getRules and getFreeGiftRules results.
                i.remove();

                continue;

            }
            
            // A rule set up for a specific currency only applies to that currency
            else if (!YFCObject.isVoid(rule.getCurrency()) && !YFCObject.equals(rule.getCurrency(), priceable.getCurrency())) {

                // A void rule currency passes this check. For a USD cart, a rule without a
                // currency stays while a EUR rule is removed.
                i.remove();

                continue;

            } else if ( !getAllCouponRules && YFCObject.equals( rule.getIs_Coupon_Rule(), "Y" ) ) {

                // Outside the coupon pass, rules flagged as coupon rules are removed.
                i.remove();

                continue;

            } else if ( getAllCouponRules && !YFCObject.equals( rule.getIs_Coupon_Rule(), "Y" ) ) {

                // In the coupon pass, any rule whose Is_Coupon_Rule is not exactly Y, void
                // included, is removed.
                i.remove();

                continue;

            } else if ( !getAllCouponRules && YFCObject.equals( rule.getIs_Coupon_Rule(), "Y" ) ) {

                i.remove();

                continue;

            } else if ( getAllCouponRules && !YFCObject.equals( rule.getIs_Coupon_Rule(), "Y" ) ) {

                i.remove();

                continue;

            } else if ( isItemRule && !YFCObject.equals( itemRule, "Y" ) ) {

                // Item lookups keep only rules whose resolved Is_Item_Rule is Y. The item query
                // has no rule key term, so this is where non-item rules are dropped from item
                // results.
                i.remove();

                continue;

            } else if ( !isItemRule && YFCObject.equals( itemRule, "Y" ) ) {

                // Non-item lookups drop rules whose resolved Is_Item_Rule is Y.
                i.remove();

                continue;

            } else if ( !priceable.suggestManualRuleAdjustments() && !priceable.considerItemWithoutUnitPriceForPricingRules() && 
                        YFCObject.equals( manualRule, "Y" ) ) {

                // A manual rule is removed only when the priceable neither suggests manual rule
                // adjustments nor considers items without unit price; if either flag is true, the
                // rule is kept.
                i.remove();

                continue;

            } else if ( !areMultiplePriceTypesEnabled && !rule.getConfigurationTargetPriceTypeNames().contains( null ) ) {

                // Without multiple price types enabled for the enterprise, a rule survives only if
                // its configured target price type names contain a null entry.
                i.remove();

                continue;

            } else if ( !YFCObject.isVoid( rule.getPayment_Type() ) && !priceable.considerItemWithoutUnitPriceForPricingRules() && (
                        priceable.getPaymentTypeList().size() > 1 || priceable.getPaymentTypeList().isEmpty() ) ) {

                // A rule tied to a payment type needs exactly one payment type on the priceable,
                // unless items without unit price are considered. With zero or two payment types,
                // the rule is removed here.
                i.remove();

                continue;

            } else if ( !YFCObject.isVoid( rule.getPayment_Type() ) && priceable.getPaymentTypeList().size() == 1 &&
                      !YFCObject.equals( rule.getPayment_Type(), ( (YPMPaymentType) priceable.getPaymentTypeList().get( 0 ) ).getPaymentType() ) ) {

                // With exactly one payment type, the rule's Payment_Type must equal that entry's
                // getPaymentType(), and the cast expects a YPMPaymentType. When items without unit
                // price are considered and there are two payment types, neither branch removes the
                // rule, because the size is not 1.
                i.remove();

                continue;

            } else if ( priceable.isPricingDataMaintainedAtSellerLevel() && !YFCCommon.equals( 
                        rule.getSeller_Organization_Code(), priceable.getSeller_Organization_Code() ) ) {

                // When pricing data is kept at seller level, the rule's seller organization must
                // equal the priceable's seller organization exactly.
                i.remove();

                continue;

            } else if ( !YFCObject.isVoid( rule.getSeller_Organization_Code() ) && !YFCCommon.equals( 
                        rule.getSeller_Organization_Code(), priceable.getSeller_Organization_Code() ) &&
                      !YFCCommon.equals( rule.getSeller_Organization_Code(), priceable.getPricingOrgCode() ) ) {

                // Otherwise a rule with no seller organization passes, and a rule with one must
                // name the priceable's seller or its pricing organization. With seller S1 and
                // pricing org P1, rules for S1 and P1 stay and a rule for S2 is removed.
                i.remove();

                continue;

            } else if ( !isValidRuleBasedOnSellerAttributes( priceable, rule, !isItemRule ) || 
                        !isValidRuleBasedOnCustomerAttributes( priceable, rule, !isItemRule ) ) {

                // didPreliminaryCachingChecks is !isItemRule. Non-item rules already matched the
                // customer and seller terms of the query, so only their non-specific assignments
                // are checked again; item rules have all their assignments checked here.
                i.remove();

            } 
        }
    }
    
    /**
     * 
     * @param priceable
     * @param rule
     * @param didPreliminaryCachingChecks
     * @return
     */
    private boolean isValidRuleBasedOnCustomerAttributes( 
        IYPMPriceableEntity priceable, YPM_Pricing_Rule rule, boolean didPreliminaryCachingChecks ) {

        // With no assignments, the result is this starting value: true for non-item rules and
        // false for item rules. filterCachedRules therefore removes an item rule that has no
        // customer assignment for the enterprise.
        boolean validCustomerAssignment = didPreliminaryCachingChecks;

        // Non-item callers supply only the non-customer-specific assignments; item callers supply
        // the full list for the enterprise.
        List<YPM_Pricing_Rule_Assignment> customerAssignments = didPreliminaryCachingChecks ? 
            rule.getNonCustomerSpecificAssignmentList(priceable.getEnterprise_Code()) : 
            rule.getPricingRuleAssignmentList(priceable.getEnterprise_Code());

        // Assignments are alternatives: the loop stops at the first one that passes, and returns
        // the flag left by the last assignment it examined.
        for(YPM_Pricing_Rule_Assignment customerAssignment : customerAssignments){

            // reset assignment to true
            validCustomerAssignment = true;

            // check if pricing rule customer assignment has customer attribute
            // set and cart assignment match and do not match with parent 
            // customer sharable hierarchy. If it does not match, we need to get out of if the rule
            // is not valid
            String sCustomerID = (String) customerAssignment.getAttrForXMLName("CustomerID");

            // The CustomerID test runs only for item rules, whose query had no customer terms.
            // With hierarchy [C1, P1], CustomerID C1 passes; P1 passes if Shareable is Y and fails
            // if it is N; X fails.
            if ( !didPreliminaryCachingChecks && !YFCCommon.isVoid(sCustomerID) ){

                // getCustomerHierarchyList must return a non-null list, since isEmpty() is called
                // on it directly.
                List<String> oCustomerList = priceable.getCustomerHierarchyList();

                // An empty hierarchy is compared against null. Any set CustomerID then needs
                // Shareable Y and membership in the empty list, so the assignment fails.
                if (!YFCCommon.equals(sCustomerID,oCustomerList.isEmpty() ? null : oCustomerList.get(0))){

                    // DO not consider pricing rule assignment if it is not sharable
                    // and do not match with cart assignment  
                    if ( !YFCCommon.equals(customerAssignment.getAttrForXMLName("Shareable"),"Y" ) 
                        || !oCustomerList.contains(sCustomerID)){

                        // customer assignment does not match with cart assignment. Sets
                        // validCustomerAssignment to false so that it will skip in the caller
                        // unless a later assignment matches
                        validCustomerAssignment = false;

                        // This moves on to the next assignment, so a later matching assignment
                        // can still qualify the rule.
                        continue;
                    }
                }
            }

            // The other dynamic attributes are checked for every assignment, item or not.
            // CustomerID is skipped because the hierarchy test above or the query already covered
            // it.
            Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleAssgnAttrs();

            // Iterate over set of customer attribute names
            for(String sAttrName : oAttrSet ){

                // if it is a customer ID, then we have already done hierarchy match 
                // so we dont need to compare again
                if(YFCObject.equals(sAttrName,"CustomerID"))
                    continue;

                List attrValueList = priceable.getCustomerAttrValuesForAttrName(sAttrName);

                // If pricing rule customer assignment does not have attribute set, we can ignore
                // if pricing rule customer assignment has attribute set, then make sure cart attribute value
                // should match to pricing rule customer assignment. If match fails then DO NOT process further
                if(!YFCObject.isVoid(customerAssignment.getAttrForXMLName(sAttrName))){
                    // An attribute set on the assignment must appear among the cart's values for
                    // that name; an unset attribute never disqualifies.
                    // getCustomerAttrValuesForAttrName must return a non-null list.
                    if(!attrValueList.contains(customerAssignment.getAttrForXMLName(sAttrName))){
                        validCustomerAssignment = false;
                        break;
                    }

                }
            }

            if (validCustomerAssignment) {

                break;
            }
        }

        return validCustomerAssignment;
    }

    /**
     * 
     * @param priceable
     * @param rule
     * @param didPreliminaryCachingChecks
     * @return
     */
    private boolean isValidRuleBasedOnSellerAttributes( 
        IYPMPriceableEntity priceable, YPM_Pricing_Rule rule, boolean didPreliminaryCachingChecks ) {

        // For non-item rules the default is valid. For item rules it is valid only while the
        // upgrade flag is false, so after the upgrade an item rule needs a matching seller
        // assignment.
        boolean validSellerAssignment = didPreliminaryCachingChecks ? true : !pricingUpgradeCompleted;

        List<YPM_Pricing_Rule_Seller_Assignment> sellerAssignments = didPreliminaryCachingChecks ? 
            rule.getNonSellerSpecificSellerAssignmentList(priceable.getEnterprise_Code()) : 
            rule.getPricingRuleSellerAssignmentList(priceable.getEnterprise_Code());
        
        // Without a seller organization code on the priceable, no assignment is examined and the
        // default above decides; after the upgrade, this rejects item rules.
        if(YFCCommon.isVoid(priceable.getSeller_Organization_Code())){
        	return validSellerAssignment;
        }
        
        // As for customers, the first fully matching assignment ends the loop, and an empty list
        // leaves the default in place.
        for(YPM_Pricing_Rule_Seller_Assignment sellerAssignment : sellerAssignments){

            // reset assignment to true
        	validSellerAssignment = true;

            Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();

            // Iterate over set of seller attribute names
            for(String sAttrName : oAttrSet ){


                List attrValueList = priceable.getSellerAttrValuesForAttrName(sAttrName);

                // If pricing rule seller assignment does not have attribute set, we can ignore
                // if pricing rule seller assignment has attribute set, then make sure cart attribute value
                // should match to pricing rule seller assignment. If match fails then DO NOT process further
                if(!YFCObject.isVoid(sellerAssignment.getAttrForXMLName(sAttrName))){
                    // Each seller attribute set on the assignment must be among the cart's seller
                    // values for that name. No attribute name is skipped here, unlike in the price
                    // list variant.
                    if(!attrValueList.contains(sellerAssignment.getAttrForXMLName(sAttrName))){
                    	validSellerAssignment = false;
                        break;
                    }
                }
            }

            if (validSellerAssignment) {

                break;
            }
        }

        return validSellerAssignment;
    }
    
    /**
     * 
     * @param priceable
     * @param priceListHeader
     * @return
     */
    private boolean isValidPriceListRuleBasedOnCustomerAttributes( 
        IYPMPriceableEntity priceable, YPM_Pricelist_Header priceListHeader ) {

        // Starts true, so a header with no non-customer-specific assignments for the enterprise
        // passes.
        boolean validCustomerAssignment = true;

        // Only non-customer-specific assignments are examined, because getPriceListHeader already
        // put the CustomerID hierarchy terms in the query.
        List<YPM_Pricelist_Assignment> customerAssignments = priceListHeader.getNonCustomerSpecificAssignmentList( priceable.getEnterprise_Code() ) ;

        for( YPM_Pricelist_Assignment customerAssignment : customerAssignments ){

            // reset assignment to true
            validCustomerAssignment = true;

            // Checks with the price list assignment attribute set, while
            // appendDynamicCustomerAttributeHeaderQuery built the query from the pricing rule
            // attribute set.
            Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricelistAssgnAttrs();

            // Iterate over set of customer attribute names
            for ( String sAttrName : oAttrSet ){

                // customer ID is not compared here
                
                if ( YFCObject.equals( sAttrName, "CustomerID" ) ) {
                    continue;
                }
                
                List attrValueList = priceable.getCustomerAttrValuesForAttrName( sAttrName );

                // If price list customer assignment does not have attribute set, we can ignore
                // if price list customer assignment has attribute set, then make sure cart attribute value
                // should match to price list customer assignment. If match fails then DO NOT process further
                if ( !YFCObject.isVoid( customerAssignment.getAttrForXMLName( sAttrName ) ) && 
                     !attrValueList.contains( customerAssignment.getAttrForXMLName( sAttrName ) ) ) {
                    
                    validCustomerAssignment = false;
                    
                    break;
                }
            }

            // The first matching assignment ends the search; otherwise the result of the last
            // assignment is returned.
            if ( validCustomerAssignment ) {

                break;
            }
        }

        return validCustomerAssignment;
    }

    /**
     * 
     * @param priceable
     * @param priceListHeader
     * @return
     */
    private boolean isValidPriceListHeaderBasedOnSellerAttributes( 
        IYPMPriceableEntity priceable, YPM_Pricelist_Header priceListHeader ) {

        // Starts true, so an empty list of non-seller-specific assignments accepts the header.
        boolean validSellerAssignment = true;

        List<YPM_Pricelist_Seller_Assignment> sellerAssignments = priceListHeader.getNonSellerSpecificSellerAssignmentList( priceable.getEnterprise_Code() ); 
        
        for( YPM_Pricelist_Seller_Assignment sellerAssignment : sellerAssignments ){

            // reset assignment to true
            validSellerAssignment = true;

            // Uses the pricing rule seller attribute set and skips SellerOrganizationCode, which
            // filterCachedPriceListHeader compares directly before calling this method.
            Set<String> oAttrSet =  YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();

            // Iterate over set of seller attribute names
            for ( String sAttrName : oAttrSet ) {
                
                if ( YFCObject.equals( sAttrName, "SellerOrganizationCode" ) ) {
                    continue;
                }

                List attrValueList = priceable.getSellerAttrValuesForAttrName( sAttrName );

                // If price list seller assignment does not have attribute set, we can ignore
                // if price list seller assignment has attribute set, then make sure cart attribute value
                // should match to price list seller assignment. If match fails then DO NOT process further
                if ( !YFCObject.isVoid( sellerAssignment.getAttrForXMLName( sAttrName ) )
                    && !attrValueList.contains( sellerAssignment.getAttrForXMLName( sAttrName ) ) ) {
                    
                    validSellerAssignment = false;
                    
                    break;
                }
            }

            if ( validSellerAssignment ) {

                break;
            }
        }

        return validSellerAssignment;
    }

    /**
     * @param priceable
     * @param pricingcacheAsnmtQry
     * @param isItemRule
     */
    public void appendCachePricingAssignmentPromotionQryClause( IYPMPriceableEntity priceable, StringBuilder pricingcacheAsnmtQry, boolean isItemRule ) {

        // Wraps all customer alternatives in one "&(...)" group: dynamic attribute terms first,
        // then CustomerID terms, each of those led by '|'. Attribute A [v1] with hierarchy [C1],
        // enterprise E1, non-item gives
        // &(('A'='E1->v1->N')|('CustomerID'='E1->C1->N->N')|('CustomerID'='E1->C1->Y->N')).
        pricingcacheAsnmtQry.append( Token.AND.symbol ).append( Token.LPAREN.symbol );
        
        appendDynamicCustomerAttributePromotionQuery( pricingcacheAsnmtQry, priceable, isItemRule );

        appendCustomerHierarchyPromotionQuery( pricingcacheAsnmtQry, priceable, isItemRule );
        
        pricingcacheAsnmtQry.append( Token.RPAREN.symbol );  

    }
    
    /**
     * @param priceable
     * @param pricingcacheAsnmtQry
     */
    public void appendCachePricingAssignmentHeaderQryClause( IYPMPriceableEntity priceable, StringBuilder pricingcacheAsnmtQry ) {

        // Header version of the same group. The terms lack the item flag segment, e.g.
        // ('A'='E1->v1') and ('CustomerID'='E1->C1->N').
        pricingcacheAsnmtQry.append( Token.AND.symbol ).append( Token.LPAREN.symbol );
        
        appendDynamicCustomerAttributeHeaderQuery( pricingcacheAsnmtQry, priceable);

        appendCustomerHierarchyHeaderQuery( pricingcacheAsnmtQry, priceable );
        
        pricingcacheAsnmtQry.append( Token.RPAREN.symbol );  

    }

    /**
     * 
     * @param priceRuleCacheAsnmtQry
     * @param priceable
     * @param isItemRule
     */
    private void appendDynamicCustomerAttributePromotionQuery( 
        StringBuilder priceRuleCacheAsnmtQry, IYPMPriceableEntity priceable, boolean isItemRule ) {

        // Writes one term for each cart value of each configured customer attribute, joined by
        // '|'.
        Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleAssgnAttrs();

        // Stays true until the first value is written. That suppresses the separating '|' before
        // the very first term, and an attribute without values adds nothing.
        boolean firstRecord = true;

        // Iterate over set of customer attribute names
        for ( String sAttrName : oAttrSet ) {

            List attrValueList = priceable.getCustomerAttrValuesForAttrName( sAttrName );

            if ( !attrValueList.isEmpty() ) {

                if ( !firstRecord ) {

                    priceRuleCacheAsnmtQry.append( Token.OR.symbol );
                }
            }

            Iterator valueIterator = attrValueList.iterator();

            while( valueIterator.hasNext() ) {

                firstRecord = false;

                Object object = valueIterator.next();

                // The value comes before the item flag, e.g. ('A'='E1->v1->N'), the reverse of the
                // seller attribute terms.
                priceRuleCacheAsnmtQry.append( Token.LPAREN.symbol ).
                append( Token.SQUOTE.symbol ).
                append( sAttrName ).
                append( Token.SQUOTE.symbol ).
                append( Token.EQ.symbol ).
                append( Token.SQUOTE.symbol ).
                append( priceable.getEnterprise_Code() ).
                append( "->" ).
                append( object ).
                append( "->" ).
                append( isItemRule ? "Y" : "N" ).
                append( Token.SQUOTE.symbol );

                if ( valueIterator.hasNext() ) {

                    priceRuleCacheAsnmtQry.append( Token.RPAREN.symbol ).
                    append( Token.OR.symbol );

                } else {

                    priceRuleCacheAsnmtQry.append( Token.RPAREN.symbol );

                }
            }
        } // ends attribute names loop
    }
    
    /**
     * 
     * @param priceRuleCacheAsnmtQry
     * @param priceable
     */
    private void appendDynamicCustomerAttributeHeaderQuery( 
        StringBuilder priceRuleCacheAsnmtQry, IYPMPriceableEntity priceable ) {

        // Same scheme as the promotion variant, without the trailing item flag segment.
        Set<String> oAttrSet =  YPMDynamicAttributeUtils.getDynamicPricingRuleAssgnAttrs();

        boolean firstRecord = true;

        // Iterate over set of customer attribute names
        for ( String sAttrName : oAttrSet ) {

            List attrValueList = priceable.getCustomerAttrValuesForAttrName( sAttrName );

            if ( !attrValueList.isEmpty() ) {

                if ( !firstRecord ) {

                    priceRuleCacheAsnmtQry.append( Token.OR.symbol );

                }

            }

            // Now get a list of all possible values for that attribute
            Iterator valueIterator = attrValueList.iterator();

            while ( valueIterator.hasNext() ) {

                firstRecord = false;

                Object object = valueIterator.next();

                priceRuleCacheAsnmtQry.append( Token.LPAREN.symbol ).
                append( Token.SQUOTE.symbol ).
                append( sAttrName ).
                append( Token.SQUOTE.symbol ).
                append( Token.EQ.symbol ).
                append( Token.SQUOTE.symbol ).
                append( priceable.getEnterprise_Code() ).
                append( "->" ).
                append( object ).
                append( Token.SQUOTE.symbol );

                if ( valueIterator.hasNext() ) {

                    priceRuleCacheAsnmtQry.append( Token.RPAREN.symbol ).
                    append( Token.OR.symbol );

                } else {

                    priceRuleCacheAsnmtQry.append( Token.RPAREN.symbol );
                }
            }

        }
    }

    /**
     * 
     * @param priceRulecacheAsnmtQry
     * @param priceable
     * @param isItemRule
     */
    private void appendCustomerHierarchyPromotionQuery( 
        StringBuilder priceRulecacheAsnmtQry, IYPMPriceableEntity priceable, boolean isItemRule ) {

        // get list of all hierarchy customer ID 
        List<String> hierarchyCustomerList = priceable.getCustomerHierarchyList();

        // Only add criteria for hierarchy customer attributes
        if ( !hierarchyCustomerList.isEmpty() ) {

            // Iterate over customer ID
            Iterator<String> iter = hierarchyCustomerList.iterator();

            // The first hierarchy entry gets two terms, one with N and one with Y in the third key
            // segment; later entries get only the Y form. For [C1, P1], E1 and a non-item rule
            // this gives
            // |('CustomerID'='E1->C1->N->N')|('CustomerID'='E1->C1->Y->N')|('CustomerID'='E1->P1->Y->N').
            String childCustomer = iter.next();

            priceRulecacheAsnmtQry.append( Token.OR.symbol ).
            append( Token.LPAREN.symbol ).
            append( Token.SQUOTE.symbol ).
            append( "CustomerID" ).
            append( Token.SQUOTE.symbol ).
            append( Token.EQ.symbol ).
            append( Token.SQUOTE.symbol ).
            append( priceable.getEnterprise_Code() ).
            append( "->" ).
            append( childCustomer ).
            append( "->" ).
            append( "N" ).
            append( "->" ).
            append( isItemRule ? "Y" : "N" ).
            append( Token.SQUOTE.symbol ).
            append( Token.RPAREN.symbol ).
            append( Token.OR.symbol ).
            append( Token.LPAREN.symbol ).
            append( Token.SQUOTE.symbol ).
            append( "CustomerID" ).
            append( Token.SQUOTE.symbol ).
            append( Token.EQ.symbol ).
            append( Token.SQUOTE.symbol ).
            append( priceable.getEnterprise_Code() ).
            append( "->" ).
            append( childCustomer ).
            append( "->" ).
            append( "Y" ).
            append( "->" ).
            append( isItemRule ? "Y" : "N" ).
            append( Token.SQUOTE.symbol ).
            append( Token.RPAREN.symbol );


            // now iterate over remaining customer ID
            while( iter.hasNext() ) {

                // Entries after the first are matched only through keys whose third segment is Y.
                childCustomer = iter.next();

                priceRulecacheAsnmtQry.append( Token.OR.symbol ).
                append( Token.LPAREN.symbol ).
                append( Token.SQUOTE.symbol ).
                append( "CustomerID" ).
                append( Token.SQUOTE.symbol ).
                append( Token.EQ.symbol ).
                append( Token.SQUOTE.symbol ).
                append( priceable.getEnterprise_Code() ).
                append( "->" ).
                append( childCustomer ).
                append( "->" ).
                append( "Y" ).
                append( "->" ).
                append( isItemRule ? "Y" : "N" ).
                append( Token.SQUOTE.symbol ).
                append( Token.RPAREN.symbol );

            }

        }

    }
    
    /**
     * 
     * @param priceRulecacheAsnmtQry
     * @param priceable
     */
    private void appendCustomerHierarchyHeaderQuery( 
        StringBuilder priceRulecacheAsnmtQry, IYPMPriceableEntity priceable ) {

        // get list of all hierarchy customer ID 
        List<String> hierarchyCustomerList = priceable.getCustomerHierarchyList();

        // Only add criteria for hierarchy customer attributes
        if ( !hierarchyCustomerList.isEmpty() ) {

            // Iterate over customer ID
            Iterator<String> iter = hierarchyCustomerList.iterator();

            // Header counterpart without the item flag: [C1, P1] yields
            // |('CustomerID'='E1->C1->N')|('CustomerID'='E1->C1->Y')|('CustomerID'='E1->P1->Y').
            String childCustomer = iter.next();

            priceRulecacheAsnmtQry.append( Token.OR.symbol ).
            append( Token.LPAREN.symbol ).
            append( Token.SQUOTE.symbol ).
            append( "CustomerID" ).
            append( Token.SQUOTE.symbol ).
            append( Token.EQ.symbol ).
            append( Token.SQUOTE.symbol ).
            append( priceable.getEnterprise_Code() ).
            append( "->" ).
            append( childCustomer ).
            append( "->" ).
            append( "N" ).
            append( Token.SQUOTE.symbol ).
            append( Token.RPAREN.symbol ).
            append( Token.OR.symbol ).
            append( Token.LPAREN.symbol ).
            append( Token.SQUOTE.symbol ).
            append( "CustomerID" ).
            append( Token.SQUOTE.symbol ).
            append( Token.EQ.symbol ).
            append( Token.SQUOTE.symbol ).
            append( priceable.getEnterprise_Code() ).
            append( "->" ).
            append( childCustomer ).
            append( "->" ).
            append( "Y" ).
            append( Token.SQUOTE.symbol ).
            append( Token.RPAREN.symbol );


            // now iterate over remaining customer ID
            while( iter.hasNext() ) {

                childCustomer = iter.next();

                priceRulecacheAsnmtQry.append( Token.OR.symbol ).
                append( Token.LPAREN.symbol ).
                append( Token.SQUOTE.symbol ).
                append( "CustomerID" ).
                append( Token.SQUOTE.symbol ).
                append( Token.EQ.symbol ).
                append( Token.SQUOTE.symbol ).
                append( priceable.getEnterprise_Code() ).
                append( "->" ).
                append( childCustomer ).
                append( "->" ).
                append( "Y" ).
                append( Token.SQUOTE.symbol ).
                append( Token.RPAREN.symbol );

            }

        }

    }

    /**
     * 
     * @param value
     * @return
     */
    private String resolveValue( Object value ) {

        // Turns a column value into the string that filterCachedRules compares with "Y". A void
        // value becomes "ANY", numbers use their string form, dates go through
        // YFCEntityDBHome.formatTimestamp, and anything else uses toString.
        if( YFCObject.isVoid( value ) ) {

            return "ANY";

        } else if ( value instanceof Number ) {

            return value+"";

        } else if ( value instanceof Date ) {

            return YFCEntityDBHome.formatTimestamp( (Date) value );

        }

        return value.toString();
    }

    /**
     * This method prepares the filter query and gets the matching Pricing Rules for
     * information provided in Cache Pricing Rule
     * 
     * @param pricingRule
     * @return
     */
    public boolean getIfPricingCacheRefreshRequired( YPM_Pricing_Rule pricingRule ) {

        StringBuilder pricingRuleQuery  = new StringBuilder();

        YPMPromotionRulesCacheManager cacheManager  = YPMPromotionRulesCacheManager.getInstance();


        // The query is a single term on the rule key, e.g. 'PricingRuleKey'='K1'. The method
        // returns true exactly when the promotion cache holds at least one matching rule, and
        // applies no filtering.
        pricingRuleQuery.append(Token.SQUOTE.symbol).append("PricingRuleKey").append(Token.SQUOTE.symbol).append(Token.EQ.symbol).append(Token.SQUOTE.symbol).append(pricingRule.getPricing_Rule_Key()).append(Token.SQUOTE.symbol);

        List<YPM_Pricing_Rule> pricingRules = cacheManager.getPromotionRules(pricingRuleQuery.toString());

        return !pricingRules.isEmpty();

    }
    
    /**
     * This method prepares the filter query and gets the matching Price List Header for
     * information provided in Cache Price List Header 
     * 
     * @param listHeader
     * @return
     */
    public boolean getIfPriceListCacheRefreshRequired( YPM_Pricelist_Header listHeader ) {

        StringBuilder priceListHeaderQuery  = new StringBuilder();

        YPMPricingHeaderCacheManager cacheManager  = YPMPricingHeaderCacheManager.getInstance();

        // Same approach for price lists: 'PricelistHeaderKey'='H1' against the header cache, true
        // when any header matches.
        priceListHeaderQuery.append( Token.SQUOTE.symbol ).append( "PricelistHeaderKey" ).append( Token.SQUOTE.symbol ).append( Token.EQ.symbol ).append( Token.SQUOTE.symbol ).append( listHeader.getPricelist_Header_Key() ).append( Token.SQUOTE.symbol );

        List<YPM_Pricelist_Header> pricelist = cacheManager.getPricingHeaderList( priceListHeaderQuery.toString() );

        return !pricelist.isEmpty();

    }

    /**
     * 
     * @param couponToLoadList
     * @param priceable
     * @return
     */
    public List<YPM_Pricing_Rule> getCouponRules( List<YPMPricingCouponLine> couponToLoadList, IYPMPriceableEntity priceable ) {

        StringBuilder couponQuery  = new StringBuilder();

        YPMPromotionRulesCacheManager cacheManager  = YPMPromotionRulesCacheManager.getInstance();

        // An empty coupon list returns a new empty list without querying the cache.
        if ( !couponToLoadList.isEmpty() ) {

            // Matches the coupon rule key in both its item (Y) and non-item (N) forms:
            // ('YPM_Pricing_Rule'='ORG1->Y->Y'|'YPM_Pricing_Rule'='ORG1->Y->N').
            couponQuery.append( Token.LPAREN.symbol ).
            append( Token.SQUOTE.symbol ).
            append( "YPM_Pricing_Rule" ).
            append( Token.SQUOTE.symbol ).
            append( Token.EQ.symbol ).
            append( Token.SQUOTE.symbol ).
            append( priceable.getPricingOrgCode() ).
            append( "->" ).
            append( "Y" ).
            append( "->" ).
            append( "Y" ).
            append( Token.SQUOTE.symbol ).
            append( Token.OR.symbol ).
            append( Token.SQUOTE.symbol ).
            append( "YPM_Pricing_Rule" ).
            append( Token.SQUOTE.symbol ).
            append( Token.EQ.symbol ).
            append( Token.SQUOTE.symbol ).
            append( priceable.getPricingOrgCode() ).
            append( "->" ).
            append( "Y" ).
            append( "->" ).
            append( "N" ).
            append( Token.SQUOTE.symbol ).
            append( Token.RPAREN.symbol );

            // The ')' written after the last coupon id closes the "&(" opened here, so the loop
            // must run at least once; the empty check above ensures it does.
            couponQuery.append( Token.AND.symbol ).append( Token.LPAREN.symbol );

            Iterator<YPMPricingCouponLine> iterator = couponToLoadList.iterator();

            while( iterator.hasNext() ) {

                YPMPricingCouponLine coupon =  iterator.next();

                // Each coupon adds 'YPM_CACHE_COUPONS'='id'. Coupons X and Y give the tail
                // &('YPM_CACHE_COUPONS'='X'|'YPM_CACHE_COUPONS'='Y').
                couponQuery.append( Token.SQUOTE.symbol ).
                append( "YPM_CACHE_COUPONS" ).
                append( Token.SQUOTE.symbol ).
                append( Token.EQ.symbol ).
                append( Token.SQUOTE.symbol ).
                append( coupon.getCoupon_Id() ).
                append( Token.SQUOTE.symbol );

                if ( iterator.hasNext() ) {

                    couponQuery.append( Token.OR.symbol );

                } else {

                    couponQuery.append( Token.RPAREN.symbol ); 
                }
            }

            List<YPM_Pricing_Rule> pricingRules = cacheManager.getPromotionRules( couponQuery.toString() );

            cat.verbose("CouponRules size: "+pricingRules.size() );

            if ( !pricingRules.isEmpty() ) {

                // Coupon rules get only the seller organization check, none of the flag, currency,
                // payment type or assignment checks of filterCachedRules.
                filterCachedCouponRules(pricingRules, priceable);

                cat.verbose("Filtered CouponRules size: "+pricingRules.size() );
            }

            return pricingRules;

        } else {

            return new ArrayList<YPM_Pricing_Rule>();
        }

    }

    /**
     * 
     * @param pricingRules
     * @param priceable
     */
    private void filterCachedCouponRules( List<YPM_Pricing_Rule> pricingRules, IYPMPriceableEntity priceable ) {

        Iterator<YPM_Pricing_Rule> i  = pricingRules.iterator();

        while ( i.hasNext() ) {

            YPM_Pricing_Rule rule = i.next();

            // At seller level, the rule's seller organization must equal the priceable's exactly,
            // as in filterCachedRules.
            if ( priceable.isPricingDataMaintainedAtSellerLevel() ) {

                if ( !YFCCommon.equals( rule.getSeller_Organization_Code(), priceable.getSeller_Organization_Code() ) ) {

                    i.remove();

                }

            } else {

                // Otherwise a rule with no seller organization stays, and a rule with one must
                // name the priceable's seller or pricing organization.
                if ( !YFCObject.isVoid( rule.getSeller_Organization_Code() ) && 
                     !YFCCommon.equals( rule.getSeller_Organization_Code(), priceable.getSeller_Organization_Code() ) &&
                     !YFCCommon.equals( rule.getSeller_Organization_Code(), priceable.getPricingOrgCode() ) ) {

                    i.remove();
                }
            }
        }
    }
    
    /**
     * This method prepares the filter query and gets the matching Price List Headers for
     * the given priceable
     * 
     * @param oCtx
     * @param priceable
     * @return
     */
    public List<YPM_Pricelist_Header> getPriceListHeader( YFSContext oCtx, IYPMPriceableEntity priceable ) {

        StringBuilder priceListHeaderQuery  = new StringBuilder();

        YPMPricingHeaderCacheManager cacheManager  = YPMPricingHeaderCacheManager.getInstance();

        // The base term keys headers by pricing organization and currency, e.g.
        // 'YPM_Pricelist_Header'='ORG1->USD'. The customer group and, when it applies, the seller
        // group follow with '&'.
        priceListHeaderQuery.append( Token.SQUOTE.symbol ).append( "YPM_Pricelist_Header" ).append( Token.SQUOTE.symbol ).append(Token.EQ.symbol).append( Token.SQUOTE.symbol ).append( priceable.getPricingOrgCode() ).append( "->" ).append( priceable.getCurrency() ).append( Token.SQUOTE.symbol );

        appendCachePricingAssignmentHeaderQryClause( priceable, priceListHeaderQuery );
        
        // Seller assignment clauses are only added when pricing data is not
        // maintained at seller level.

        if(!priceable.isPricingDataMaintainedAtSellerLevel()){
	        // A priceable with a seller organization code gets the seller attribute alternatives;
	        // without one, it gets only the enterprise key in which every seller attribute is ANY.
	        if(!YFCCommon.isVoid(priceable.getSeller_Organization_Code())){
	        	appendPricingSellerAssignmentHeaderQryClause(priceable, priceListHeaderQuery);
	        }else{
	        	appendPricingWithGlobalSellerAssignmentHeaderQryClause(priceable, priceListHeaderQuery);
	        }
        }

        List<YPM_Pricelist_Header> priceListHeaderList = cacheManager.getPricingHeaderList( priceListHeaderQuery.toString() );

        cat.verbose("pricinglistHeader size: "+priceListHeaderList.size() );

        if ( !priceListHeaderList.isEmpty() ) {

            // Removes headers by seller organization, then by seller and customer attribute
            // assignments.
            filterCachedPriceListHeader( priceListHeaderList, priceable );

            cat.verbose("Filtered pricinglistHeader size: "+priceListHeaderList.size() );
        }

        return priceListHeaderList;
    }
    
    /**
     * Returns the start and end timestamps of the 30-day interval that houses the given date
     * 
     * @param pricingDate
     * @return
     */
    public static List<YTimestamp> getDateIntervalForADate( YTimestamp pricingDate ) {
    	
    	long daysInMillis = 2592000000L; // 30 days in milliseconds
    	
    	YTimestamp t = YTimestamp.newTimestamp(pricingDate);
    	
    	t.setBeginOfDay();
    	
    	// Intervals are aligned to multiples of 30 days counted from time zero of getTime(), not
    	// to the given date or to calendar months. A begin-of-day time of 3,000,000,000 ms gives
    	// 3,000,000,000 / 2,592,000,000 = 1, so the start is 2,592,000,000 and the end is
    	// 5,184,000,000.
    	double dateInterval = Math.floor(t.getTime()/daysInMillis);
    	
    	long startDate = (long) (dateInterval * daysInMillis);
    	
    	// The end is the start plus 30 days, so the next interval begins exactly at this value.
    	long endDate = startDate + daysInMillis;
    	
    	
    	// Always returns two timestamps, start first and end second.
    	List<YTimestamp> dateList = new ArrayList<YTimestamp>(2);
    	
    	dateList.add(YTimestamp.newTimestamp(startDate));
    	
    	dateList.add(YTimestamp.newTimestamp(endDate));
    	
    	return dateList;
    }
    
    /**
     * 
     * @param priceListHeaderList
     * @param priceable
     */
    private void filterCachedPriceListHeader( List<YPM_Pricelist_Header> priceListHeaderList, IYPMPriceableEntity priceable ) {

        Iterator<YPM_Pricelist_Header> i  = priceListHeaderList.iterator();

        while ( i.hasNext() ) {

            YPM_Pricelist_Header priceListHeader = i.next();

            // At seller level, the header's seller organization must equal the priceable's
            // exactly, and no attribute check runs.
            if(priceable.isPricingDataMaintainedAtSellerLevel()){
                if ( !YFCCommon.equals( priceListHeader.getSeller_Organization_Code(), priceable.getSeller_Organization_Code() ) ) {

                    i.remove();
                }
            }else{
                // Otherwise the header's seller organization must equal the priceable's seller or
                // its pricing organization. Only headers that pass this are examined for seller
                // and customer attribute assignments.
                if ( !YFCCommon.equals(priceListHeader.getSeller_Organization_Code(), priceable.getSeller_Organization_Code()) 
                    && !YFCCommon.equals( priceListHeader.getSeller_Organization_Code(), priceable.getPricingOrgCode() ) ){

                    i.remove();

                } else if ( !isValidPriceListHeaderBasedOnSellerAttributes( priceable,priceListHeader) 
                    || !isValidPriceListRuleBasedOnCustomerAttributes( priceable, priceListHeader )) {

                    // A header that fails either attribute check is removed. Both checks accept a
                    // header with no relevant assignments.
                    i.remove();

                }
            }
        }
    }
}
