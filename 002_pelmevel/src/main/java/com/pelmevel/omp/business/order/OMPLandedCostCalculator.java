/*
 * Computes three landed-cost parts for promising at a ship node: outbound handling cost, item cost
 * from the node's average cost, and hours-of-supply cost from item-node velocity. Each public cost
 * method reads the enterprise's setup (sourcing config, or a passed factor) first and returns 0
 * when that cost is not in use. Each converts a result into the enterprise locale's currency as of
 * the context's DB date when the source currency differs. getOutboundHandlingCost uses a
 * node-level cost only when the cost manager reports the node cost map as loaded;
 * loadEnterpriseNodeCosts asks the cost manager to load node costs for an enterprise.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.promising.YFSPromiseLandedCost;
import com.pelmevel.omp.business.promising.YFSPromiseRuleManager;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Item_Node_Cost;
import com.pelmevel.shared.dbi.YFS_Sourcing_Config;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_NODE_COST_STRUCT;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSRuleManager;

public class OMPLandedCostCalculator {
  public static YFCLogCategory cat = YFCLogCategory.instance(OMPLandedCostCalculator.class);

  /**
   * Loads node costs for the given enterprise key, effective as of the context's DB date.
   */
  public static void loadEnterpriseNodeCosts(YFSContext oEnv, String sEnterpriseKey) {
    INVFactory.getInstance().getCostManager().loadNodeCosts(oEnv, sEnterpriseKey, oEnv.getDBDate());
  }

  public static double getOutboundHandlingCost(
      YFSContext ctx,
      String sEnterpriseCode,
      String sShipNode,
      long lTotalShipments,
      long lTotalLines,
      double dTotalUnits,
      double dUnitWeight,
      String sWeightUom) {

    // Get the Sourcing Config for this enterprise
    YFS_Sourcing_Config oSourcingConfig =
        YFSPromiseRuleManager.getSourcingConfig(ctx, sEnterpriseCode);
    // Handling cost counts only when a sourcing config exists and its Use_Handling_Cost flag is
    // exactly "Y"; otherwise the else branch returns 0.
    if (oSourcingConfig != null && YFCCommon.equals(oSourcingConfig.getUse_Handling_Cost(), "Y")) {
      double dNodeHandlingCostFactor = oSourcingConfig.getNode_Handling_Cost_Factor();

      // Enterprise currency
      String sEntCurrency =
          YFCLocale.getYFCLocale(
                  YCPFactory.getInstance()
                      .getOrganization(ctx, sEnterpriseCode)
                      .getLocale_Code())
              .getCurrency();

      // Check if the Node cost has been loaded
      if (INVFactory.getInstance()
          .getCostManager()
          .isEnterpriseNodeCostMapLoaded(
              oSourcingConfig.getOrganization_Code(), sShipNode) == true) {
        // Node Level Handling Cost
        YFS_NODE_COST_STRUCT struct =
            INVFactory.getInstance()
                .getCostManager()
                .getNodeCostStruct(
                    ctx, oSourcingConfig.getOrganization_Code(), sShipNode, ctx.getDBDate());

        // With no node cost struct the cost stays 0 and is returned without any currency
        // conversion.
        double dOutboundCost = 0.00d;
        if (!YFCCommon.isVoid(struct)) {
          dOutboundCost = struct.calculatedCost;
          // The node handling factor scales the node cost, e.g. calculatedCost 20 with factor 1.5
          // gives 30.
          dOutboundCost = dNodeHandlingCostFactor * dOutboundCost;
        }
        // The void check comes first, so sCostCurrency is read only when a struct exists.
        if (YFCCommon.isVoid(struct) || YFCCommon.equals(struct.sCostCurrency, sEntCurrency)) {
          return dOutboundCost;
        } else {
          YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
          return oCurrencyConverter.convertCurrency(
              ctx,
              struct.sCostCurrency,
              sEntCurrency,
              ctx.getDBDate(),
              dOutboundCost,
              sEnterpriseCode);
        }
      }

      // Node Type Level Handling Cost
      String sNodeType =
          YCPFactory.getInstance()
              .getShipNode(ctx, sShipNode)
              .getNode_Type();
      // Node-type path: the total is built from four rate terms for the node type. Example: 2
      // shipments at 5, 3 lines at 1 and 10 units at 0.5 give 10 + 3 + 5 = 18 before the weight
      // term.
      double dOutboundCost =
          lTotalShipments
              * YFSPromiseRuleManager.getOutboundHandlingShipmentCostForPromiseHeader(
                  ctx, sEnterpriseCode, sNodeType);

      dOutboundCost =
          dOutboundCost
              + (lTotalLines
                  * YFSPromiseRuleManager.getOutboundHandlingShipmentLineCostForPromiseHeader(
                      ctx, sEnterpriseCode, sNodeType));

      dOutboundCost =
          dOutboundCost
              + (dTotalUnits
                  * YFSPromiseRuleManager.getOutboundHandlingShipmentUnitCostForPromiseHeader(
                      ctx, sEnterpriseCode, sNodeType));

      // UOM Conversion
      YFCDataBuf oDataBuf = new YFCDataBuf();
      // The buffer carries the enterprise code into the UOM conversion rate lookup below.
      oDataBuf.append("EnterpriseCode", sEnterpriseCode);

      double dConvertedWeight = dUnitWeight;
      String sToWeightUOM =
          YFSPromiseRuleManager.getOutboundHandlingWeightUOMForPromiseHeader(
              ctx, sEnterpriseCode, sNodeType);
      // Weight is converted only when the caller's UOM differs from the rule's UOM, e.g. unit
      // weight 2 at rate 0.5 becomes 1.
      if (!YFCCommon.equals(sWeightUom, sToWeightUOM)) {
        dConvertedWeight =
            dUnitWeight
                * YFSRuleManager.getUOMConversionRate(ctx, oDataBuf, sWeightUom, sToWeightUOM);
      }

      // The weight term is units × converted unit weight × weight rate, e.g. 10 × 1 × 0.2 adds 2.
      dOutboundCost =
          dOutboundCost
              + (dTotalUnits
                  * dConvertedWeight
                  * YFSPromiseRuleManager.getOutboundHandlingShipmentUnitWeightCostForPromiseHeader(
                      ctx, sEnterpriseCode, sNodeType));

      // The factor is applied once to the summed total, after all four terms.
      dOutboundCost = dNodeHandlingCostFactor * dOutboundCost;

      String sNodeTypeCurrency =
          YFSPromiseRuleManager.getNodeTypeCostCurrencyForPromiseHeader(
              ctx, sEnterpriseCode, sNodeType);

      // Node-type rates carry their own currency; the result is converted only when it differs
      // from the enterprise currency.
      if (YFCCommon.equals(sNodeTypeCurrency, sEntCurrency)) {
        return dOutboundCost;
      } else {
        YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
        return oCurrencyConverter.convertCurrency(
            ctx, sNodeTypeCurrency, sEntCurrency, ctx.getDBDate(), dOutboundCost, sEnterpriseCode);
      }
    } else {
      return 0.00d;
    }
  }

  /**
   * Returns average item cost at the node times quantity. The cost record is looked up under the
   * enterprise's inventory organization. Returns 0 when Use_Item_Cost is not "Y" or no record
   * exists.
   */
  public static double getItemCost(
      YFSContext ctx,
      String sEnterpriseCode,
      String sItemID,
      String sUOM,
      String sProductClass,
      String sShipNode,
      double dQty) {

    double dCost = 0.00d;
    // Get the Sourcing Config for this enterprise
    YFS_Sourcing_Config oSourcingConfig =
        YFSPromiseRuleManager.getSourcingConfig(ctx, sEnterpriseCode);
    if (oSourcingConfig != null && YFCCommon.equals(oSourcingConfig.getUse_Item_Cost(), "Y")) {
      YFS_Inventory_Item_Node_Cost oInvItemNodeCost =
          INVFactory.getInstance()
              .getCostManager()
              .getInvItemNode(
                  ctx,
                  sItemID,
                  sProductClass,
                  sUOM,
                  sShipNode,
                  YCPFactory.getInstance()
                      .getOrganization(ctx, sEnterpriseCode)
                      .getInventory_Organization_Code());

      // No cost record gives 0 without conversion.
      if (oInvItemNodeCost == null) {
        return dCost;
      }

      // For example, average cost 4.25 for quantity 10 gives 42.5 in the record's currency.
      dCost = oInvItemNodeCost.getAverage_Cost() * dQty;

      String sEnterpriseCurrency =
          YFCLocale.getYFCLocale(
                  YCPFactory.getInstance()
                      .getOrganization(ctx, sEnterpriseCode)
                      .getLocale_Code())
              .getCurrency();
      // Converted only when the record's currency differs from the enterprise locale's currency.
      if (!YFCCommon.equals(oInvItemNodeCost.getCost_Currency(), sEnterpriseCurrency)) {
        YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
        dCost =
            oCurrencyConverter.convertCurrency(
                ctx,
                oInvItemNodeCost.getCost_Currency(),
                sEnterpriseCurrency,
                ctx.getDBDate(),
                dCost,
                sEnterpriseCode);
      }
    }
    return dCost;
  }

  /**
   * Cost grows with quantity and with how quickly supply at the node is consumed relative to what
   * is available. The factor gates the whole computation.
   */
  public static double getHoursOfSupplyCost(
      YFSContext oEnv,
      String sEnterpriseCode,
      YFS_Inventory_Item oInvItem,
      double dCurrentAvailableQty,
      String sNode,
      Double dHrsOfSupplyCostfactor,
      String sCurrency,
      double dQty) {

    double dHrsOfSupplyCost = 0.00d;
    // A null, zero or negative factor gives 0.
    if (!YFCCommon.isVoid(dHrsOfSupplyCostfactor)
        && YFCDoubleUtils.greaterThan(dHrsOfSupplyCostfactor, 0.00d)) {
      // With positive supply the cost is (velocity / available) × factor × qty. For example,
      // velocity 2, available 100, factor 5 and qty 4 give 0.02 × 5 × 4 = 0.4.
      if (YFCDoubleUtils.greaterThan(dCurrentAvailableQty, 0.00d)) {
        Double dVelocity = null;
        dVelocity =
            INVFactory.getInstance()
                .getAvailabilityManager(oEnv, sEnterpriseCode)
                .getItemNodeVelocity(oEnv, oInvItem.getInventory_Item_Key(), sNode);

        // No velocity, or a non-positive one, gives 0.
        if (dVelocity == null || YFCDoubleUtils.lessThanEqualTo(dVelocity, 0.00d)) {
          return dHrsOfSupplyCost;
        }

        dHrsOfSupplyCost =
            (dVelocity / dCurrentAvailableQty) * dHrsOfSupplyCostfactor.doubleValue() * dQty;
      } else {
        // With zero or negative available supply, factor × qty is divided by the hours-of-supply
        // value YFSPromiseLandedCost gives for zero current supply.
        dHrsOfSupplyCost =
            (dHrsOfSupplyCostfactor.doubleValue() * dQty)
                / YFSPromiseLandedCost.getHoursOfSupplyForZeroCurrentSupply();
      }

      // Only a positive cost is converted; the cost is taken to be in sCurrency and moves to the
      // enterprise currency when they differ.
      if (YFCDoubleUtils.greaterThan(dHrsOfSupplyCost, 0.00d)) {
        String sEnterpriseCurrency =
            YFCLocale.getYFCLocale(
                    YCPFactory.getInstance()
                        .getOrganization(oEnv, sEnterpriseCode)
                        .getLocale_Code())
                .getCurrency();
        if (!YFCCommon.equals(sCurrency, sEnterpriseCurrency)) {
          YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
          dHrsOfSupplyCost =
              oCurrencyConverter.convertCurrency(
                  oEnv,
                  sCurrency,
                  sEnterpriseCurrency,
                  oEnv.getDBDate(),
                  dHrsOfSupplyCost,
                  sEnterpriseCode);
        }
      }
    }

    return dHrsOfSupplyCost;
  }
}
