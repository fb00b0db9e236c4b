/*
 * Builds pieces of order and order-line XML: the modification types currently allowed on an order
 * or line, bundle totals kept on bundle parent lines, and a trimmed CustomAttributes element.
 * Allowed modifications start from the configured status-based map of types to override flags.
 * Types blocked by an effective hold type are dropped. A bundle definition change on a bundle
 * parent goes through a recursive status check of its components. Bundle figures come from
 * recursing down the component tree, multiplying kit quantities level by level, and are written
 * back onto the line objects through their setters.
 */
package com.pelmevel.omp.customdbhelper;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSGetXMLHelper {

    /**
     * Used only for timers and debug output around the bundle overall totals.
     */
    static private YFCLogCategory LOG=YFCLogCategory.instance(YFSGetXMLHelper.class);

   /**
    * Resolves the process type key from the document type and base process type, then delegates to
    * the key-based overload with every other argument unchanged.
    */
   public static YFCElement getAllowedModificationTypesElement(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFCDocument oDoc, String sModLevel, String sEnterpriseCode, String sDocumentType, String sBaseProcessType, List colStatus)
   {
        String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv, sDocumentType, sBaseProcessType);
        return getAllowedModificationTypesElement(oEnv, oOrder, oLine, oDoc, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus);
   }

   /**
    * Returns a new AllowedModifications element created from oDoc, which this code does not append
    * to oDoc. It holds one Modification child per allowed type, each carrying ModificationType and
    * ThroughOverride.
    */
   public static YFCElement getAllowedModificationTypesElement(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFCDocument oDoc, String sModLevel, String sEnterpriseCode, String sProcessTypeKey, List colStatus)
   {      
        YFCElement oRootElem = (YFCElement) oDoc.createElement("AllowedModifications");

        // Keys are modification types and values are their override flags; ThroughOverride copies
        // the flag as given unless the bundle check below promotes it to Y.
        Map oMap = YCPStatusModification.getAllowedModificationTypesMap(oEnv, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus);
        List holdTypeList=null;
        // At ORDER_LINE level only hold types effective for this line can block a type; at any
        // other level every effective hold type on the order is considered.
        if (YFCCommon.equals(sModLevel,"ORDER_LINE"))
        {
            holdTypeList=YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oOrder,oLine);
        }
        else
        {
            holdTypeList=YFSOrderHoldTypeUtils.getAllEffectiveHoldTypeList(oOrder);
        }

        YFS_Hold_Type holdType;
        Iterator i = oMap.keySet().iterator();
        while(i.hasNext())
        {
            String sModType = (String) i.next();
            // A non-null result is the hold type that forbids this modification, and the type is
            // then left out of the output entirely.
            holdType=YCPHoldTypeModification.isModificationAllowed(oEnv, sModType, sModLevel, sEnterpriseCode, sProcessTypeKey, holdTypeList);
            if(holdType==null)
            {
                String sOverrideFlag = (String) oMap.get(sModType);

                if(YFCCommon.equals(sModType,"CHANGE_BUNDLE_DEFINITION"))
                {
                    // On a bundle parent the type is written only if every component with ordered
                    // quantity passes its own status check, and that check may upgrade the flag to
                    // Y.
                    if(oLine.isBundleParent())
                    {
                        // A one-entry mutable map lets isItAllowed report back that an override
                        // was needed, so the written ThroughOverride reflects the components and
                        // not only the configured flag.
                        Map overrideMap=new HashMap();
                        overrideMap.put("Override",sOverrideFlag);
                        appendBundleChangeModType(oEnv, oLine, overrideMap, oRootElem);

                    }else
                    {
                        YFCElement oModElem = (YFCElement)oRootElem.createChild("Modification");
                        oModElem.setAttribute("ModificationType", sModType);
                        oModElem.setAttribute("ThroughOverride", sOverrideFlag);                        
                    }
                }
                else
                {
                    YFCElement oModElem = (YFCElement)oRootElem.createChild("Modification");
                    oModElem.setAttribute("ModificationType", sModType);
                    oModElem.setAttribute("ThroughOverride", sOverrideFlag);                    
                }
            }

        }
        return oRootElem;
}

    /**
     * Writes the CHANGE_BUNDLE_DEFINITION element only when the component check passes.
     * ThroughOverride is read from the map after the check, so a promoted Y is what gets written.
     */
    private static boolean appendBundleChangeModType(YFSContext env, YFS_Order_Line line, Map overrideFlag, YFCElement oRootElem)
    {

        boolean bAllowed =isItAllowed(env,line,overrideFlag);
        String sModType="CHANGE_BUNDLE_DEFINITION";
        if(bAllowed)
        {
            YFCElement oModElem = (YFCElement)oRootElem.createChild("Modification");
            oModElem.setAttribute("ModificationType", sModType);
            oModElem.setAttribute("ThroughOverride", (String)overrideFlag.get("Override"));
        }

        return bAllowed;
    }

    /**
     * Walks component lines depth-first and stops at the first failure; components with zero
     * ordered quantity are skipped, and an empty list returns true. Each component is checked at
     * ORDER_LINE level in ORDER_FULFILLMENT against its status collection. A failure without
     * override is retried with override, and a pass then sets the shared map to Y so later checks
     * start with override. Example: with flag N, component A passes and B fails normally but
     * passes with override, so the result is true and Override becomes Y.
     */
    private static boolean isItAllowed(YFSContext env, YFS_Order_Line line, Map overrideFlag)
    {
        String sOverrideFlag = (String)overrideFlag.get("Override");
        boolean bOverride=false;
        String sModType="CHANGE_BUNDLE_DEFINITION";
        if(YFCCommon.equals(sOverrideFlag,"Y"))
            bOverride=true;

        boolean bAllowed=true;
        Iterator itr=line.getBundleComponentLineList().iterator();
        while(itr.hasNext())
        {
            YFS_Order_Line comp=(YFS_Order_Line) itr.next();
            if(comp.getOrdered_Qty()>0)
            {
                bAllowed=YSCStatusModification.isModificationValidForStatusList(env,sModType, "ORDER_LINE",
                                                                                 line.getOrder().getEnterprise_Key(),
                                                                                 line.getOrder().getDocument_Type(),
                                                                                 "ORDER_FULFILLMENT",
                                                                                 comp.getStatusCollection(),  bOverride) ;
                if(!bAllowed)
                {
                    if(!bOverride)
                    {

                        bAllowed=YSCStatusModification.isModificationValidForStatusList(env,sModType, "ORDER_LINE",
                                                                                 line.getOrder().getEnterprise_Key(),
                                                                                 line.getOrder().getDocument_Type(),
                                                                                 "ORDER_FULFILLMENT",
                                                                                 comp.getStatusCollection(), true);
                        if(bAllowed)
                        {
                            overrideFlag.put("Override","Y");
                            bOverride=true;
                        }

                    }
                }

                if(!bAllowed)
                    break;

                // A nested bundle parent is checked recursively with the same shared map, and only
                // after its own status check has passed.
                if(comp.isBundleParent())
                {
                    bAllowed=isItAllowed(env,comp,overrideFlag);
                    if(!bAllowed)
                        break;
                }

            }
        }
        return bAllowed;
    }

    /**
     * Computes bundle figures only when the output template asks for them. A BundleTotal attribute
     * on OrderLines/OrderLine/LinePriceInfo triggers the plain bundle total, and a
     * BundleOverallTotals or ComputedPrice child of OrderLine triggers the overall totals. A
     * missing template, OrderLines or OrderLine element means neither is computed.
     */
    public static void setBundleTotal(YFCElement root, YFCElement template, YFS_Order_Header oOrder)
    {
        if (template == null)
        {
            return;
        }
        YFCElement tLines = template.getChildElement("OrderLines");

        if (tLines == null)
        {
           return;
        }
        YFCElement tLine =tLines.getChildElement("OrderLine");
        if (tLine == null)
        {
            return;
        }
        YFCElement tPriceInfo=tLine.getChildElement("LinePriceInfo");

        if(tPriceInfo!=null && tPriceInfo.hasAttribute("BundleTotal"))
        {
           setBundleTotal(oOrder);
        }

        YFCElement tOverallBundleTotals = tLine.getChildElement("BundleOverallTotals");
        YFCElement tmplComputedPrice = tLine.getChildElement("ComputedPrice");
        if((tOverallBundleTotals != null) || (tmplComputedPrice != null))
        {
            setBundleOverallTotals(oOrder);
        }
    }

    /**
     * Visits every order line, components included, so a nested bundle parent gets its own map
     * computed with kit quantity 1.0, besides being folded into its ancestor's totals.
     */
    public static void setBundleOverallTotals(YFS_Order_Header oOrder)
    {
        LOG.beginTimer("setBundleOverallTotals");
        Iterator iter = oOrder.getOrderLineList().iterator();
        while(iter.hasNext())
        {
            YFS_Order_Line oLine = (YFS_Order_Line)iter.next();

            YFSGetXMLHelper.setBundleOverallTotalsForLineIfNecessary(oLine);
        }
        LOG.endTimer("setBundleOverallTotals");
    }

    public static void setBundleOverallTotalsForLineIfNecessary(YFS_Order_Line oLine)
    {
         if (oLine.isBundleParent())
         {
            LOG.beginTimer("setBundleOverallTotalsForLineIfNecessary");
           // Only recommended lines carry the item's bundle pricing strategy. For other lines the
           // null strategy sums components but forces neither parent nor components past the
           // information-only price check.
           String sPricingStrategy = oLine.isRecommendedLine() ? oLine.getItemDetails(false).getBundle_Pricing_Strategy():null;
           LOG.debug("Determining BundleTotals for Line (OrderLineKey|PricingStrategy = " +
              oLine.getPrimaryKey() + "|" + sPricingStrategy);
           Map mapTotals = getBundleOverallTotalsForParent(oLine, 1.0D, sPricingStrategy);
           oLine.setBundleOverallTotalsMap(mapTotals);
             LOG.endTimer("setBundleOverallTotalsForLineIfNecessary");
         }
    }

    /**
     * Returns rounded totals for a bundle parent and its component tree. With strategy null, ALL
     * or COMP the components are summed first, recursing into nested parents, and the parent's own
     * figures are then added in every case. dParentKitQty is the product of kit quantities above
     * this line and scales only unit prices. Example: kit quantity 2 under the top parent and 3
     * below it give 6, so a leaf with unit price 4 adds 24 to UnitPrice.
     */
    private static Map<String, Double> getBundleOverallTotalsForParent(YFS_Order_Line line, double dParentKitQty, String sPricingStrategy)
    {

        double dTotalCharges = 0.0D;
        double dTotalDiscounts = 0.0D;
        double dTotal = 0.0D;
        double dUnitPrice = 0.0D;
        double dTotalTax = 0.0D;

        double dProfit = 0.0; //Margin support
        double dLineCost = 0.0; //Margin support

        if((sPricingStrategy == null) || YFCCommon.equals(sPricingStrategy, "ALL") || YFCCommon.equals(sPricingStrategy, "COMP"))
        {
           Iterator i = line.getBundleComponentLineList().iterator();
           while(i.hasNext())
           {
              YFS_Order_Line comp = (YFS_Order_Line)i.next();
              Map mapCompData = null;
              // A missing kit quantity counts as 0, which zeroes the unit-price contribution of
              // that component and of everything below it.
              double dKitQty = comp.getKit_Qty() == null ? 0.0D : comp.getKit_Qty().doubleValue();

              if(comp.isBundleParent())
              {
                 // A nested parent uses its own item's strategy only when this level has one; with
                 // a null strategy the whole subtree stays null.
                 String sPricStrat = sPricingStrategy != null ? comp.getItemDetails(false).getBundle_Pricing_Strategy() : null;
                 mapCompData = getBundleOverallTotalsForParent(comp, dParentKitQty * dKitQty, sPricStrat);
              }
              else
              {
                 // Any non-null strategy reaching here is ALL or COMP, and then components count
                 // even when their prices are information only.
                 mapCompData = calcBundleTotalsForLine(comp, dParentKitQty * dKitQty, sPricingStrategy != null);
              }
              dTotalCharges += ((Double)mapCompData.get("Charges")).doubleValue();
              dTotalDiscounts += ((Double)mapCompData.get("Discount")).doubleValue();
              dTotal += ((Double)mapCompData.get("LineTotal")).doubleValue();
              dUnitPrice += ((Double)mapCompData.get("UnitPrice")).doubleValue();
              dTotalTax += ((Double)mapCompData.get("Tax")).doubleValue();

              //Margin support
              dProfit += ((Double)mapCompData.get("LineProfit")).doubleValue(); 
              dLineCost += ((Double)mapCompData.get("LineCost")).doubleValue(); 
                
           }
        }

        // The parent's own prices are forced in only for ALL and PARENT; under COMP or null they
        // count only when not information only. Under PARENT the component loop is skipped, so
        // only the parent is totaled.
        boolean bForceBundleParent = YFCCommon.equals(sPricingStrategy, "ALL") || YFCCommon.equals(sPricingStrategy, "PARENT");
        Map mapParentData = calcBundleTotalsForLine(line, dParentKitQty, bForceBundleParent);
        dTotalCharges += ((Double)mapParentData.get("Charges")).doubleValue();
        dTotalDiscounts += ((Double)mapParentData.get("Discount")).doubleValue();
        dTotal += ((Double)mapParentData.get("LineTotal")).doubleValue();
        dUnitPrice += ((Double)mapParentData.get("UnitPrice")).doubleValue();
        dTotalTax += ((Double)mapParentData.get("Tax")).doubleValue();

        //Margin support
        dProfit += ((Double)mapParentData.get("LineProfit")).doubleValue();
        dLineCost += ((Double)mapParentData.get("LineCost")).doubleValue();
        // Margin comes from the summed profit and cost, and it is added to the result further down
        // only when it is not void.
        Double DProfitMargin = YFSCharge.calculateProfitMargin(dProfit, dLineCost);

        Map<String, Double> mapRet = new HashMap();
        
        // NOTE : All quantities added above are Qty of Bundle X Each Component Qty.
        mapRet.put("GrandCharges", new Double(YFCDoubleUtils.roundOff(dTotalCharges)));
        mapRet.put("Charges", new Double(YFCDoubleUtils.roundOff(dTotalCharges)));

        mapRet.put("GrandDiscounts", new Double(YFCDoubleUtils.roundOff(dTotalDiscounts)));
        mapRet.put("Discount", new Double(YFCDoubleUtils.roundOff(dTotalDiscounts)));

        // Summed per-bundle unit price times the parent's actual pricing quantity; a unit price of
        // 15 with pricing quantity 2 gives 30.
        mapRet.put("ExtendedPrice", new Double(YFCDoubleUtils.roundOff(dUnitPrice * line.getActual_Pricing_Quantity())));

        mapRet.put("GrandTotal", new Double(YFCDoubleUtils.roundOff(dTotal)));
        mapRet.put("LineTotal", new Double(YFCDoubleUtils.roundOff(dTotal)));
        // Charges/GrandCharges, Discount/GrandDiscounts and LineTotal/GrandTotal hold the same
        // rounded values. The total without tax subtracts the unrounded tax sum before rounding,
        // so it can differ by a rounding step from LineTotal minus Tax.
        mapRet.put("LineTotalWithoutTax", new Double(YFCDoubleUtils.roundOff(dTotal - dTotalTax)));
        mapRet.put("Tax", new Double(YFCDoubleUtils.roundOff(dTotalTax)));
        mapRet.put("UnitPrice", new Double(YFCDoubleUtils.roundOff(dUnitPrice)));
        
        //Margin support
        mapRet.put("LineProfit", new Double(YFCDoubleUtils.roundOff(dProfit)));
        mapRet.put("LineCost", new Double(YFCDoubleUtils.roundOff(dLineCost)));
        if (!YFCCommon.isVoid(DProfitMargin)){
            mapRet.put("PercentProfitMargin", new Double(YFCDoubleUtils.roundOff(DProfitMargin.doubleValue())));
        }

        return mapRet;
    }

/**
 * Returns one line's raw, unrounded figures, and every key the callers unbox is present, holding
 * 0.0 when the line is skipped. The line counts when forced or when its price is not information
 * only. Only the unit price is multiplied by dKitQty; line total, tax, discount, charges, profit
 * and cost are taken as stored on the line.
 */
private static Map<String, Double> calcBundleTotalsForLine(YFS_Order_Line comp, double dKitQty, boolean bForceLine)
    {
        Map<String, Double> mapRet = new HashMap();
        double dGrandCharges = 0.0D;
        double dGrandDiscounts = 0.0D;
        double dTotal = 0.0D;
        double dUnitPrice = 0.0D;
        double dTax = 0.0D;

        double dProfit = 0.0D; //Margin support
        double dCost = 0.0D; //Margin support
        YFSLinePriceSummary oLinePriceSummary = null; //Margin support

        if(bForceLine || !comp.isLinePriceForInformationOnly())
        {
            //Margin support
            oLinePriceSummary = comp.getLinePriceData((YFSContext)comp.getDBContext(), false);

            dTotal += comp.getLine_Total();
            dUnitPrice += comp.getUnit_Price() * dKitQty;
            dTax += comp.getTax();
            dGrandDiscounts += comp.getDiscount();

            // Other charges are read without discounts applied, since discounts are carried
            // separately under Discount.
            dGrandCharges += comp.getOtherChargesNoDiscount();

            //Margin support
            dProfit += oLinePriceSummary.dProfit;
            dCost += oLinePriceSummary.dLineCost;
        }

        mapRet.put("Charges", new Double(dGrandCharges));
        mapRet.put("Discount", new Double(dGrandDiscounts));
        mapRet.put("LineTotal", new Double(dTotal));
        mapRet.put("UnitPrice", new Double(dUnitPrice));
        mapRet.put("Tax", new Double(dTax));

        //Margin support
        mapRet.put("LineProfit", new Double(dProfit));
        mapRet.put("LineCost", new Double(dCost));

        return mapRet;
    }

    // Stores the bundle total on each top-level bundle parent line of the order.
    public static void setBundleTotal(YFS_Order_Header oOrder)
    {
        // Only top-level bundle parents are handled here; nested parents get their totals set
        // inside getBundleTotal during the same pass.
        Iterator iter = oOrder.getOrderLineList().iterator();
        while(iter.hasNext())
        {
            YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
            if(oLine.isBundleParent() && !oLine.isBundleComponent())
            {
                double dBundleTotal = getBundleTotal(oLine);
                oLine.setBundleTotal(dBundleTotal);
            }
        }
    }
    /**
     * Adds the parent's line total to every component's, skipping any line whose
     * Is_Price_Info_Only is Y, and recurses into nested bundles, storing each nested total on that
     * nested line. Example: parent 10, a plain component of 5, and a nested bundle of 3 with a
     * child of 2 give 20, and the nested line is set to 5.
     */
    public static double getBundleTotal(YFS_Order_Line oParent)
    {
        double dBundleTotal = 0.0D;
        if(!YFCCommon.equals(oParent.getIs_Price_Info_Only(), "Y"))
            dBundleTotal = oParent.getLine_Total();
        Iterator iter = oParent.getBundleComponentLineList().iterator();
        // The loop exits only through the break once components run out; an empty list returns
        // just the parent's own amount.
        do
        {
            if(!iter.hasNext())
                break;
            YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
            if(oLine.isBundleParent())
            {
                double nestedBundleTotal = getBundleTotal(oLine);
                oLine.setBundleTotal(nestedBundleTotal);
                dBundleTotal += nestedBundleTotal;
            } else
            if(!YFCCommon.equals(oLine.getIs_Price_Info_Only(), "Y"))
                dBundleTotal += oLine.getLine_Total();
        } while(true);
        return dBundleTotal;
    }

	/**
	 * This method iterate over each attribute in the CustomAttributes element and
	 * removes the attribute if it is a house keeping field (Lockid, Createts,
	 * Modifyts, Createuserid, Modifyuserid, Createprogid & Modifyprogid) or a
	 * key field (OrderHeaderKey, OrderLineKey, OrganizationCode, DocumentType
	 * and the extension and option keys).
	 * 
	 * @param root -
	 *            root element of the XML under construction
	 */
	public static void massageXMLForCustomAttributes(YFCElement root) {		
		YFCElement customAttributes = root
				.getChildElement("CustomAttributes");
		// Without a CustomAttributes child the root is left untouched.
		if (customAttributes != null) {
			for (String attrName : customAttributes.getAttributes(true).keySet()) {
				if (isHouseKeepingOrPrimaryKeyField(attrName)) {
					customAttributes.removeAttribute(attrName);
				}
			}
		}
	}

	/**
	 * Matching is exact and case sensitive against fifteen fixed attribute names.
	 */
	private static boolean isHouseKeepingOrPrimaryKeyField(String xmlName) {
		return "Lockid".equals(xmlName) || "Createts".equals(xmlName)
				|| "Modifyts".equals(xmlName) || "Createuserid".equals(xmlName)
				|| "Modifyuserid".equals(xmlName) || "Createprogid".equals(xmlName)
				|| "Modifyprogid".equals(xmlName) || "OrderHeaderKey".equals(xmlName)
				|| "OrderLineKey".equals(xmlName) || "OrganizationCode".equals(xmlName)
				|| "OrderLineExtensionKey".equals(xmlName) || "DocumentType".equals(xmlName)
				|| "OrderHeaderExtensionKey".equals(xmlName) || "OrderLineOptionKey".equals(xmlName)
				|| "OrderLineOptionExtnKey".equals(xmlName);
	}

}
