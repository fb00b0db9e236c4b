/*
 * Holds three read-only sets of dynamic assignment attribute names, each taken once from a new
 * instance of one assignment type when the class initialises, and hands the same set objects out
 * through static getters.
 */
package com.pelmevel.shared.ypm;

import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;

import java.util.Collections;
import java.util.Set;

/**
 * 
 * Class used to get the dynamic attribute names for all pricing classes.
 *
 */
public class YPMDynamicAttributeUtils {
  
  /**
   * These sets are built during class initialisation, so an exception from newInstance or
   * getDynamicAssignmentAttributes surfaces as ExceptionInInitializerError. The unmodifiable
   * wrapper is a view, and any add or remove by a caller throws UnsupportedOperationException.
   */
  private final static Set<String> dynamicPricingRuleAssgnAttrs = Collections.unmodifiableSet(
      YPM_Pricing_Rule_Assignment.newInstance().getDynamicAssignmentAttributes());
  private final static Set<String> dynamicPricingRuleSellerAssgnAttrs = Collections.unmodifiableSet(
      YPM_Pricing_Rule_Seller_Assignment.newInstance().getDynamicAssignmentAttributes());
  private final static Set<String> dynamicPricelistAssgnAttrs = Collections.unmodifiableSet(
      YPM_Pricelist_Assignment.newInstance().getDynamicAssignmentAttributes());

  public static Set<String> getDynamicPricingRuleAssgnAttrs() {
    return dynamicPricingRuleAssgnAttrs;
  }

  public static Set<String> getDynamicPricingRuleSellerAssgnAttrs() {
    return dynamicPricingRuleSellerAssgnAttrs;
  }

  public static Set<String> getDynamicPricelistAssgnAttrs() {
    return dynamicPricelistAssgnAttrs;
  }
}
