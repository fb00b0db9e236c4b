/*
 * Prices an order for its pricing rules only, on top of YPMPriceableOrder. The constructor copies
 * the coupon, order-rule and shipping-rule flags and the maximum record count from the pricing
 * order into inherited state, and the three flag getters return those copies. The target-item
 * query and the item input list are built together on the first call to
 * getPricingRuleTargetItemQueryClause, with one OR-joined clause per entry of the item line map.
 * The two feature-map getters run the inherited loader before returning the inherited maps.
 */
package com.pelmevel.ypm.business.price.order.priceable;

import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_ItemDBHome;
import com.pelmevel.shared.ycm.YCMItemInputStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Priceable Order to Price pricing rules only
 * 
 */
public class YPMPriceableRules extends YPMPriceableOrder {
  private static YFCLogCategory _cat = YFCLogCategory.instance(YPMPriceableRules.class);

  /**
   * Constructor to setup pricing for order
   * 
   * @param oCtx
   * @param pricingObj
   */
  public YPMPriceableRules(final YFSContext oCtx, YPMPricingOrder pricingObj) {
    // The superclass must be set up first, because the lines after it assign inherited fields and
    // call an inherited setter.
    super(oCtx, pricingObj);
    this.getCoupons = pricingObj.getCoupons();
    this.getOrderRules = pricingObj.getOrderRules();
    this.getShippingRules = pricingObj.getShippingRules();
    setMaxRecordsValue(pricingObj.getMaximumRecords());

  }

  /**
   * Init the pricing Rule Target Item Query Clause with all the received Item_ID and UOM pairs made
   * from unique combinations.
   * 
   * @return the target item query clause
   */
  @Override
  public PLTQueryBuilder getPricingRuleTargetItemQueryClause() {
    loadLineItems();
    return pricingRuleTargetItemQry;
  }

  @Override
  public Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductFeatureMap() {
    // The loader runs before the map is read, so a caller never has to prepare the map through a
    // separate call.
    loadProductFeatureMaps();
    return productTargetFeatureMap;
  }

  @Override
  public Map<ItemAttributeStruct, List<ItemUOMStruct>> getFeatureProductMap() {
    loadProductFeatureMaps();
    return targetFeatureProductMap;
  }

  protected void loadLineItems() {

    // The builder is created once. Later calls return the same query and do not add duplicate
    // entries to itemInputList.
    if (pricingRuleTargetItemQry != null) {
      return;
    }
    pricingRuleTargetItemQry =
        new PLTQueryBuilder(YPM_Pricing_Rule_Target_ItemDBHome.getInstance(), false);
    // The catalog organization of the pricing organization is looked up once and stamped on every
    // item input struct built below.
    String sCatalogOrgCode =
        YCPFactory.getInstance().getOrganization(oCtx, getPricingOrgCode())
            .getCatalog_Organization_Code();

    Iterator<Map.Entry<ItemUOMStruct, List<IYPMPriceableEntityLine>>> iter =
        getItemLineMap().entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<ItemUOMStruct, List<IYPMPriceableEntityLine>> anEntry = iter.next();
      Iterator<IYPMPriceableEntityLine> iiter = anEntry.getValue().iterator();
      // Only the first line under each item/UOM key is read, which gives one clause per key. A key
      // with an empty line list adds nothing.
      if (iiter.hasNext()) {
        IYPMPriceableEntityLine line = iiter.next();
        // A leading OR is added only once a clause exists, so two keys A and B produce "(A) OR
        // (B)" with no stray OR at the front.
        if (pricingRuleTargetItemQry.hasQueryAdded()) {
          pricingRuleTargetItemQry.appendOR();
        }
        // A void UOM is queried as a single space, so a line without a UOM matches target rows
        // stored with a blank UOM.
        pricingRuleTargetItemQry //
            .appendOpenParenthesis() //
            .appendString("TARGET_ITEM_ID", "=", line.getItem_Id())//
            .appendAND() //
            .appendString("TARGET_UOM", "=", (YFCObject.isVoid(line.getUom()) ? " " : line.getUom()))//
            .appendCloseParenthesis();
        // The item input list grows in step with the query: each clause added above gets exactly
        // one struct here.
        itemInputList.add(new YCMItemInputStruct(line.getItem_Id(), line.getUom(),
            sCatalogOrgCode));

      }
    }
  }

  @Override
  public boolean considerItemWithoutUnitPriceForPricingRules() {
    return true;
  }


  @Override
  public boolean getCoupons() {
    return getCoupons;
  }

  @Override
  public boolean getOrderRules() {
    return getOrderRules;
  }

  @Override
  public boolean getShippingRules() {
    return getShippingRules;
  }

  @Override
  public boolean queryTriggerItems() {
    return true;
  }
}
