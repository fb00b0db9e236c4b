/*
 * Prices an item for a lowest-price lookup over a date window and adjusts the parent's assignment
 * and date queries to fit that lookup. When the pricing input asks to ignore customer or seller
 * assignments, the assignment query methods fall back to a clause filtered only by enterprise
 * code. The date comparison selects records whose active period overlaps the span from
 * getStart_Pricing_Date to the pricing date. The ignore flags are read from the pricing object
 * once and cached in Boolean fields. Pricing-rule attribute-value queries are cached per current
 * item, and the priced entity is created lazily.
 */
package com.pelmevel.ypm.business.price.item.priceable;

import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_Attribute_ValueDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ypm.pricing.YPMLowestPricingItem;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.ypm.business.price.YPMPricedEntity;
import com.pelmevel.ypm.business.price.item.priced.YPMLowestPricedItemImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YPMLowestPriceableItem extends YPMPriceableItem {


	public YPMLowestPriceableItem(YFSContext oCtx,
			YPMLowestPricingItem itemInput) {
		super(oCtx, itemInput);
	}
	protected YPMLowestPricingItem getPricingObject() {
		return (YPMLowestPricingItem) super.getPricingObject();
	}	
	
	protected Map<ItemUOMStruct, PLTQueryBuilder> sku_PricingRuleTargetItemQueryClause = null;

	/**
	 * If ignoreCustomerAssignments() is set to true then we return a query for listing all pricelists
	 */
	public PLTQueryBuilder getPricelistAssignmentQryClause() {
		// Decided by ignoreCustomerAssignments, which is cached after its first call.
		if (!ignoreCustomerAssignments()) {
			return super.getPricelistAssignmentQryClause();
		} else {
	    	YPM_Pricelist_Assignment pla = YPM_Pricelist_Assignment.newInstance(oCtx);
			return getDefaultAssignmentQryClause(pla);
		}
	}

	/**
	 * If ignoreCustomerAssignments() is set to true then we return a query for listing all pricingRules
	 */
	public PLTQueryBuilder getPricingRuleAssignmentQryClause() {
		if (!ignoreCustomerAssignments()) {
			return super.getPricingRuleAssignmentQryClause();
		} else {
	    	YPM_Pricing_Rule_Assignment pla = YPM_Pricing_Rule_Assignment.newInstance(oCtx);
			return getDefaultAssignmentQryClause(pla);
		}
	}

	/**
	 * Returns a generic query clause
	 * @param anAssignmentEntity
	 * @return
	 */
	protected PLTQueryBuilder getDefaultAssignmentQryClause(YFCEntity anAssignmentEntity) {
		// The clause holds a single condition, EnterpriseCode equal to getEnterprise_Code(), so
		// every assignment in the enterprise matches regardless of customer or seller.
		YFCEntityDBHome aAssignmentDBHome = anAssignmentEntity.getDBHomeInstance();
		PLTQueryBuilder pricelistAsnmtQry = new PLTQueryBuilder(aAssignmentDBHome, false);
		pricelistAsnmtQry.appendString(aAssignmentDBHome.getColumnName("EnterpriseCode"), "=", getEnterprise_Code());
		return pricelistAsnmtQry;
	}

    /**
	 * Overridden to change the query to
	 * <START_DATE_ACTIVE> <= :Pricing_Date AND
	 * <END_DATE_ACTIVE> >=  :Start_Pricing_Date
	 */
	protected void getQueryForDatesComparison(PLTQueryBuilder query) {
		// The window's start comes from getStart_Pricing_Date and is widened to the beginning of
		// its day; the end is the pricing date widened to the end of its day.
		YTimestamp startDate = YTimestamp.newMutableTimestamp(getStart_Pricing_Date(),0);
		YTimestamp endDate = YTimestamp.newMutableTimestamp(getPricing_Date(),0);
		startDate.setBeginOfDay();
		endDate.setEndOfDay();
		
		query.appendOpenParenthesis();
		// An overlap test: a record matches if it starts by the end of the pricing day and ends on
		// or after the window start. With a 10-day window, a record active from 5 to 3 days before
		// the pricing date matches.
		query.appendYTimestamp("START_DATE_ACTIVE","<=",endDate);
		query.appendAND();
		query.appendYTimestamp("END_DATE_ACTIVE",">=", startDate);
		query.appendCloseParenthesis();
		
	}
	
	/**
	 * A reload is needed when the map is null or empty, or has no entry for the item currently
	 * being processed.
	 */
	protected boolean isReloadProductFeatureMaps() {
		return (productTargetFeatureMap == null
				|| YFCObject.isVoid(productTargetFeatureMap)
				|| YFCObject.isVoid(productTargetFeatureMap.get(getCurrentItemToProcess()))
				);
	}
	
	protected Map<ItemUOMStruct, PLTQueryBuilder> sku_pricingRuleTargetItemAttributeValueQry  = null;
	public PLTQueryBuilder getPricingRuleTargetItemAttributeValueQueryClause() {
		// Loads the feature maps first, since the feature lookup below reads
		// productTargetFeatureMap for the current item.
		loadProductFeatureMaps();
		
		// The cache is keyed by the current item; a miss or an empty cache builds a new query for
		// that item.
		if (YFCObject.isVoid(sku_pricingRuleTargetItemAttributeValueQry) || YFCObject.isVoid(sku_pricingRuleTargetItemAttributeValueQry.get(getCurrentItemToProcess()))) {
			pricingRuleTargetItemAttributeValueQry = new PLTQueryBuilder(
					YPM_Pricing_Rule_Target_Attribute_ValueDBHome.getInstance(),false);
			

			List<ItemAttributeStruct>  featuresList = null;
			featuresList = productTargetFeatureMap.get(getCurrentItemToProcess());
			// An item with no features still gets a query, with no feature conditions, and it is
			// cached like any other.
			if (!YFCObject.isVoid(featuresList))  {
				for(ItemAttributeStruct attr : featuresList) {
					pricingRuleTargetItemAttributeValueQry = getFeatureQuery(attr, pricingRuleTargetItemAttributeValueQry);
				}
			}
			// The cache map is created on the first miss.
			if (YFCObject.isVoid(sku_pricingRuleTargetItemAttributeValueQry)) {
				sku_pricingRuleTargetItemAttributeValueQry = new HashMap<ItemUOMStruct, PLTQueryBuilder>();
			}
			sku_pricingRuleTargetItemAttributeValueQry.put(getCurrentItemToProcess(),pricingRuleTargetItemAttributeValueQry);
		} else {
			// A hit reuses the cached builder instance and also stores it in the inherited field,
			// so that field always reflects the current item.
			pricingRuleTargetItemAttributeValueQry = sku_pricingRuleTargetItemAttributeValueQry.get(getCurrentItemToProcess());
		}
		return pricingRuleTargetItemAttributeValueQry;
	}


	/**
	 *  Builds the seller assignment query clause, or a generic one when seller assignments are ignored.
	 *
	 * @return
	 */
	public PLTQueryBuilder getPricelistSellerAssignmentQryClause() {
    	YPM_Pricelist_Seller_Assignment pla = YPM_Pricelist_Seller_Assignment.newInstance(oCtx);
    	// The attribute set is fetched even when seller assignments are ignored and it goes
    	// unused.
    	Set<String> oAttrSet = pla.getDynamicAssignmentAttributes();

    	if (!ignoreSellerAssignments()) {
    		return getSellerAssignmentQryClause(pla, oAttrSet);
    	} else {
    		return getDefaultAssignmentQryClause(pla);
    	}
	}

	/**
	 *  Builds the global seller assignment query clause, or a generic one when seller assignments are ignored.
	 *
	 * @return
	 */
	public PLTQueryBuilder getPricelistWithGlobalSellerAssignmentQryClause() {
    	YPM_Pricelist_Seller_Assignment pla = YPM_Pricelist_Seller_Assignment.newInstance(oCtx);
    	Set<String> oAttrSet = pla.getDynamicAssignmentAttributes();

    	if (!ignoreSellerAssignments()) {
    		// Same selection as getPricelistSellerAssignmentQryClause but building the global
    		// seller assignment clause.
    		return getGlobalSellerAssignmentQryClause(pla, oAttrSet);
    	} else {
    		return getDefaultAssignmentQryClause(pla);
    	}
	}

	/**
	 *  Builds the seller assignment query clause, or a generic one when seller assignments are ignored.
	 *
	 * @return
	 */
	public PLTQueryBuilder getPricingRuleSellerAssignmentQryClause() {
    	YPM_Pricing_Rule_Seller_Assignment pla = YPM_Pricing_Rule_Seller_Assignment.newInstance(oCtx);
    	// Pricing-rule seller attributes come from a shared utility rather than from the entity
    	// instance.
    	Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();

    	if (!ignoreSellerAssignments()) {
    		return getSellerAssignmentQryClause(pla, oAttrSet);
    	} else {
    		return getDefaultAssignmentQryClause(pla);
    	}
	}

	/**
	 *  Builds the global seller assignment query clause, or a generic one when seller assignments are ignored.
	 *
	 * @return
	 */
	public PLTQueryBuilder getPricingRuleWithGlobalSellerAssignmentQryClause() {
    	YPM_Pricing_Rule_Seller_Assignment pla = YPM_Pricing_Rule_Seller_Assignment.newInstance(oCtx);
    	Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();

    	if (!ignoreSellerAssignments()) {
    		return getGlobalSellerAssignmentQryClause(pla, oAttrSet);
    	} else {
    		return getDefaultAssignmentQryClause(pla);
    	}
	}

	private YPMPricedEntity pricedEntity = null;

	/**
	 * Returns the priced entity, creating a lowest-price model on first use
	 */
	public YPMPricedEntity getPricedEntity() {
		// Created on first call and reused afterwards unless replaced through setPricedEntity.
		if (pricedEntity == null) {
			pricedEntity = new YPMLowestPricedItemImpl(oCtx, this);
		}
		return pricedEntity;
	}
	
	/**
	 * Allows the pricing engine to set a custom priced entity back into the system.
	 *
	 * @param pe
	 */
	public void setPricedEntity(YPMPricedEntity pe) {
		// A value set here is returned as is, and a null sets the next getPricedEntity call back
		// to lazy creation.
		this.pricedEntity = pe;
	}
	public boolean aggregateLineQuantityEnabled() {
		return false;
	}

	public boolean runCatalogOnlyRules() {
		return false;
	}

	public boolean processItemSeparately() {
	    return true;
	}
	/**
	 * Lowest Price Engine returns false;
	 */
	public boolean isShippingInfoRequiredInState() {
		return (false);
	}
	

    public boolean canMergeSameItemLines(){
    	return true;
    }

	/**
	 * Returns the pricing date minus getNumber_Of_Days_InPast(), or the current time when no number of days is set
	 */
	public YTimestamp getStart_Pricing_Date() {
		// Once computed or set, the value is cached, so later changes to the pricing date or day
		// count are not picked up.
		if (!YFCObject.isVoid(startPricingDate)) {
			return startPricingDate;
		}
		// With no day count, the window starts at the current time instead of a point before the
		// pricing date.
		if (YFCObject.isVoid(getPricingObject().getNumber_Of_Days_InPast())) {
			getPricingObject().getPricing_Date();
			startPricingDate = YTimestamp.newTimestamp();
		} else {
			// Subtracts the day count from the pricing date; for a count of 7, the start is the
			// pricing date minus 7 days, later moved to the beginning of that day.
			startPricingDate = getPricingObject().getPricing_Date()
			.getNewDate(-(getPricingObject().getNumber_Of_Days_InPast().intValue())).getYTimestamp();
        }
		return startPricingDate;
	}

	public boolean isLowestItemPricing() {
		return true;
	}
	
	public Integer getNumber_Of_Days_InPast() {
		return getPricingObject().getNumber_Of_Days_InPast();
	}
	
	/**
	 * Bypasses the derivation in getStart_Pricing_Date.
	 */
	public void setStart_Pricing_Date(YTimestamp startPricingDate) {
		this.startPricingDate = startPricingDate ;
	}

	public void setNumber_Of_Days_InPast(Integer number_Of_Days_InPast){
		// Writes through to the pricing object, but a start date already cached is not recomputed.
		getPricingObject().setNumber_Of_Days_InPast(number_Of_Days_InPast);
	}

	private Boolean ignoreCombinationRules = null;
	public boolean ignoreCombinationRules() {
		// The first call copies the pricing object's answer; later calls return the cached value.
		if (ignoreCombinationRules == null) {
			if (getPricingObject().ignoreCombinationRules()){
				ignoreCombinationRules = new Boolean(true);
			}else{
				ignoreCombinationRules = new Boolean(false);
			}
		}
		return ignoreCombinationRules;
	};

	private Boolean ignoreCustomerAssignments = null;
	public boolean ignoreCustomerAssignments() {
		// Cached on first use; it selects between the parent's clauses and the enterprise-only
		// clause in both customer assignment query methods.
		if (ignoreCustomerAssignments == null) {
			if (getPricingObject().ignoreCustomerAssignments()) {
				ignoreCustomerAssignments = new Boolean(true);
			} else{
				ignoreCustomerAssignments = new Boolean(false);
				}
		}
		return ignoreCustomerAssignments;
	};

	private Boolean ignoreSellerAssignments = null;
	public boolean ignoreSellerAssignments() {
		// Cached on first use; all four seller assignment query methods branch on it.
		if (ignoreSellerAssignments == null) {
			if(getPricingObject().ignoreSellerAssignments()){
				ignoreSellerAssignments = new Boolean(true);
			} else{
				ignoreSellerAssignments = new Boolean(false);
				}
		}
		return ignoreSellerAssignments;
	};

	private Boolean ignorePriceListQuantityTiers = null;
	public boolean ignorePriceListQuantityTiers() {
		// Cached on first use from the pricing object, like the other flags.
		if (ignorePriceListQuantityTiers == null) {
			if(getPricingObject().ignorePriceListQuantityTiers()){
				ignorePriceListQuantityTiers = new Boolean(true);
			}else{
				ignorePriceListQuantityTiers = new Boolean(false);
			}
		}
		return ignorePriceListQuantityTiers;
	};

	private Boolean ignoreRuleQuantity = null;
	public boolean ignoreRuleQuantity() {
		// Cached on first use from the pricing object, like the other flags.
		if (ignoreRuleQuantity == null) {
			if(getPricingObject().ignoreRuleQuantity()){
				ignoreRuleQuantity = new Boolean(true);
			}else{
				ignoreRuleQuantity = new Boolean(false);
			}
		}
		return ignoreRuleQuantity;
	};


}
