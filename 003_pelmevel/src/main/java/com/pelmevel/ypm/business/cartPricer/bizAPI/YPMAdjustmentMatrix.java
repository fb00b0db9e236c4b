package com.pelmevel.ypm.business.cartPricer.bizAPI;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMAdjustmentOrderLineInfo;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrderLine;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.price.item.priced.YPMAdjustmentImpl;
import com.pelmevel.ypm.business.price.item.priced.YPMQualifierLineInfoImpl;
import com.pelmevel.ypm.util.YPMSparseMatrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class holds the results of a rule firing.  It has a getAdjustmentList() method that
 * can return items from the matrix based on criteria within the entry.  A matrix of this class
 * contains an association of rule/line/adjustment.  Because of itemized/promotional coupon
 * exclusivity, some number of these entries can be marked as INITIAL and others will be marked
 * FINAL.  An adjustment that is FINAL means that it will appear in the list when getAdjustmentList
 * is called.  A INITIAL record will not show up in a call to getAdjustmentList().
 *
 * Entries in the getAdjustmentList() have a reference to the line, so it is possible to call
 * YPMAdjustemnt.getPricedLine().getQuantity() or getRemainingQuantity() to get the quantity
 * still needing an award in the cart and the quantity/value of the awards that are in the cart
 * (yet to be persisted) at the time of that call.
 */
public class YPMAdjustmentMatrix extends YPMSparseMatrix<String, YPM_Pricing_Rule_Action, HashMap<String, YPMAdjustmentMatrix.CellValue>>
{
  private IYPMPriceableEntity priceable = null;
  private YFSContext oCtx = null;
  private boolean m_allowZeroAdjRules = false;

  public YPMAdjustmentMatrix (YFSContext oCtx, IYPMPriceableEntity priceable)
  {
    this.priceable = priceable;
    this.oCtx = oCtx;
  }

  public class CellValue extends YPMAdjustmentImpl implements YPMAdjustmentOrderLineInfo
  {
     private YPM_Pricing_Rule_Action rowIndex = null;
     private String colIndex = null;
     private IYPMPriceableEntityLine priceableLine = null;

     public CellValue(YPM_Pricing_Rule_Action rowIndex, String colIndex, IYPMPriceableEntityLine priceableLine, String sPriceTypeName)
     {
        super(YPMAdjustmentMatrix.this.oCtx, YPMAdjustmentMatrix.this.priceable, priceableLine, sPriceTypeName);
        this.priceableLine = priceableLine;
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
     }

     public Map<String, String> getRegisteredXMLAttributeMap()
     {
        Map<String, String> attrMap = new LinkedHashMap<String, String>();
        attrMap.putAll(super.getRegisteredXMLAttributeMap());
        attrMap.putAll(YPMAdjustmentMatrix._extraAttrMap);
        return attrMap;
     }

     public List<YPMAdjustmentOrderLineInfo> getAdjustmentOrderLineInfoList()
     {
        // grab the row from the matrix that corresponds to this rule and collect the
        // line-level cells (the cart summary excluded) for this cell's price type.
        Map<String, HashMap<String, CellValue>> row = getRow(rowIndex);
        ArrayList<YPMAdjustmentOrderLineInfo> ret = new ArrayList<YPMAdjustmentOrderLineInfo>();
        if(row != null)
        {
          for(Map.Entry<String, HashMap<String, CellValue>> mapEntry : row.entrySet())
          {
             // The "cart" column holds the rule's summary totals; leaving it out keeps those
             // totals from being counted a second time next to the lines they were built from.
             if("cart".equals(mapEntry.getKey()))
                continue;
             else if(mapEntry.getValue() == null)
                continue;
             // Each cell holds one map keyed by price type name, so only the entry for this cell's
             // own price type is collected from each line column.
             CellValue cv = (CellValue)((HashMap<String, CellValue>)mapEntry.getValue()).get(priceTypeName);
             if(cv != null)
                ret.add(cv);
          }
        }
        
        return ret;
     }

     public boolean isUnitLevelAdjustment()
     {
        return(getAdjustment_Per_Unit() != null);
     }

     public String getLine_Id()
     {
        // A cart summary cell is created with no line, so it reports no line id here instead of
        // reading from a null line.
        if(YFCObject.equals(colIndex, "cart"))
           return null;
        else
           return priceableLine.getLine_Id();
     }

     public boolean isManualAdjustment()
     {
        // in order for us to get the Adjustment from the DB, this rulename better be in a save state
        return(getPricing_Rule_Action() == null);
     }

     public String getAdjustment_Id()
     {
        // Coupon rules are identified by their coupon id and all other rules by the rule name.
        if(rowIndex.getPricingRule().isCouponRule())
          return( rowIndex.getPricingRule().getCoupon().getCoupon_ID());
        else
          return( rowIndex.getPricingRule().getPricing_Rule_Name());
     }

     public String toString()
     {
        StringBuffer sbuf = new StringBuffer(getAdjustment_Id());
        sbuf.append("::");
        sbuf.append(this.getAdjustment_Available());
        sbuf.append("::");
        sbuf.append(this.getAdjustment_Applied());
        sbuf.append("::");
        sbuf.append(this.getAdjustment_Per_Unit());
        sbuf.append("::");
        sbuf.append(this.getAdjustment_Per_Line());
        return (sbuf.toString());
     }

     public YPMPricingOrderLine getPricingOrderLine()
     {
        if(YFCObject.equals(colIndex, "cart"))
           return null;
        else
           return priceableLine;
     }

     /**
      * Add the value of the parameter to the "adjustment applied" property
      * @param dAdjToAdd The value of the additional adjustment to add to the existing adjustement
      */
     public void addToAdjustment_Applied(Double dAdjToAdd)
     {
        // A null amount is ignored. When nothing has been applied yet, the first amount becomes
        // the value, so 5.0 then 2.5 gives 7.5.
        if(dAdjToAdd == null)
          return;

        Double dExistingAdj = getAdjustment_Applied();
        this.setAdjustment_Applied((dExistingAdj == null)? dAdjToAdd.doubleValue() : (dExistingAdj.doubleValue() + dAdjToAdd.doubleValue()));
     }

     /**
      * Add the value of the parameter to the "adjustment available" property
      * @param dAdjToAdd The value of the additional adjustment to add to the existing value
      */
     public void addToAdjustment_Available(Double dAdjToAdd)
     {
        if(dAdjToAdd == null)
          return;

        Double dExistingAdj = getAdjustment_Available();
        this.setAdjustment_Available((dExistingAdj == null)? dAdjToAdd.doubleValue() : (dExistingAdj.doubleValue() + dAdjToAdd.doubleValue()));
     }

     /**
      * Add the value of the parameter to the "max adjustment available" property
      * @param dAdjToAdd The value of the additional adjustment to add to the existing value
      */
     public void addToMaximum_Adjustment_Available(Double dAdjToAdd)
     {
        if(dAdjToAdd == null)
          return;

        Double dExistingAdj = getMaximum_Adjustment_Available();
        this.setMaximum_Adjustment_Available((dExistingAdj == null)? dAdjToAdd.doubleValue() : (dExistingAdj.doubleValue() + dAdjToAdd.doubleValue()));
     }
  }

  public void setZeroAdjustmentsAllowed(boolean isZeroAdjAllowed)
  {
     m_allowZeroAdjRules = isZeroAdjAllowed;
  }

   public void addAdjustmentEntry(String sPath,
                                  Double dAdjustmentPerUnit,
                                  Double dAdjustmentPerLine,
                                  Double dAdjustmentAvailable,
                                  AdjustedQuantity adjustmentApplied,
                                  Double dMaxAdjustmentPerUnit,
                                  Double dMaxAdjustmentAvailable,
                                  YPM_Pricing_Rule_Action action,
                                  String exclusivityState,
                                  Map<String,Double> qualifierLineInfo,
                                  String chargeCategory,
                                  String chargeName,
                                  String sPriceTypeName)
   {
      IYPMPriceableEntityLine aLine = null;
      // Any path other than "cart" must be the decimal index of a line in the pricing line list; a
      // non-numeric path throws NumberFormatException.
      if(!YFCObject.equals(sPath, "cart"))
         aLine =  (IYPMPriceableEntityLine)priceable.getPricingLineList().get(Integer.parseInt(sPath));

      // create the cell entry and flag it for update based on what type of adjustment was sent in
      CellValue cv = new CellValue(action,
                                   sPath,
                                   aLine,
                                   sPriceTypeName);

      cv.setAdjustment_Per_Unit(dAdjustmentPerUnit);
      cv.setAdjustment_Per_Line(dAdjustmentPerLine);
      cv.setAdjustment_Available(dAdjustmentAvailable);
      // Both the amount and the quantity it covers are copied out of the AdjustedQuantity, so the
      // cell keeps the values as they were at this call.
      cv.setAdjustment_Applied(adjustmentApplied.getAdjustment());
      cv.setAdjustment_Quantity(adjustmentApplied.getAdjustedQuantity());
      cv.setMaximum_Adjustment_Per_Unit(dMaxAdjustmentPerUnit);
      cv.setMaximum_Adjustment_Available(dMaxAdjustmentAvailable);
      cv.setCharge_Category(chargeCategory);
      cv.setCharge_Name(chargeName);
      cv.setExclusivityEvaluationState(exclusivityState);
      cv.setQualifierLineInfoList(YPMQualifierLineInfoImpl.toQualifierLineInfoList(qualifierLineInfo));

      // if the entity is in "save" state, it is a custom rule or an external coupon, populate the
      // pricingRuleAct and its parent
      if(!action.isNewRecord() || action.getPricingRule().isCustomRule() || action.getPricingRule().getIs_External_Coupon())
      {
         cv.setPricing_Rule(action.getPricingRule());
         cv.setPricing_Rule_Action(action);
      }

      this.setCellValue(action, sPath, cv, sPriceTypeName);
   }   

  /**
   * Adds a new record for the specified pricing rule action / price line.
   */
  public void addAdjustmentEntry(String sPath,
                                 Double dAdjustmentPerUnit,
                                 Double dAdjustmentPerLine,
                                 Double dAdjustmentAvailable,
                                 AdjustedQuantity adjustmentApplied,
                                 YPM_Pricing_Rule_Action action,
                                 String exclusivityState,
                                 Map<String,Double>qualifierLineInfo,
                                 String chargeCategory,
                                 String chargeName,
                                 String sPriceTypeName,
                                 boolean checkNonZeroAdj)
   {
      // With the check on, an entry whose applied adjustment is exactly 0.0 is dropped, so rules
      // that award nothing leave no cell.
      if(!checkNonZeroAdj || (adjustmentApplied.getAdjustment() != 0.0d))
         addAdjustmentEntry(sPath,
                            dAdjustmentPerUnit,
                            dAdjustmentPerLine,
                            dAdjustmentAvailable,
                            adjustmentApplied,
                            null,
                            null,
                            action,
                            exclusivityState,
                            qualifierLineInfo,
                            chargeCategory,
                            chargeName,
                            sPriceTypeName);
   }

  public void addAdjustmentEntry(String sPath,
                                 Double dAdjustmentPerUnit,
                                 Double dAdjustmentPerLine,
                                 Double dAdjustmentAvailable,
                                 AdjustedQuantity adjustmentApplied,
                                 YPM_Pricing_Rule_Action action,
                                 String exclusivityState,
                                 Map<String,Double>qualifierLineInfo,
                                 String sPriceTypeName,
                                 boolean checkNonZeroAdj)
   {
      addAdjustmentEntry(sPath,
                         dAdjustmentPerUnit,
                         dAdjustmentPerLine,
                         dAdjustmentAvailable,
                         adjustmentApplied,
                         action,
                         exclusivityState,
                         qualifierLineInfo,
                         null,
                         null,
                         sPriceTypeName,
                         checkNonZeroAdj);
   }

   public void addAdjustmentEntry(String sPath,
                                  Double dAdjustmentPerUnit,
                                  Double dAdjustmentPerLine,
                                  Double dAdjustmentAvailable,
                                  AdjustedQuantity adjustmentApplied,
                                  Double dMaxAdjustmentPerUnit,
                                  Double dMaxAdjustmentAvailable,
                                  YPM_Pricing_Rule_Action action,
                                  String exclusivityState,
                                  Map<String,Double>qualifierLineInfo,
                                  String sPriceTypeName)
   {
      addAdjustmentEntry(sPath,
                         dAdjustmentPerUnit,
                         dAdjustmentPerLine,
                         dAdjustmentAvailable,
                         adjustmentApplied,
                         dMaxAdjustmentPerUnit,
                         dMaxAdjustmentAvailable,
                         action,
                         exclusivityState,
                         qualifierLineInfo,
                         null,
                         null,
                         sPriceTypeName);
   }

   /**
    * Each row and column pair holds a map keyed by price type, so one rule and line can carry a
    * separate cell for each price type.
    */
   public void setCellValue(YPM_Pricing_Rule_Action rowIndex, String colIndex, CellValue value, String sPriceTypeName)
   {
      HashMap<String, CellValue>map = getCell(rowIndex, colIndex);
      if(null == map)
      {
        map = new HashMap<String, CellValue>();
        super.setCell(rowIndex, colIndex, map);
      }

      map.put(sPriceTypeName, value);
      // The summary is updated on every call and only ever added to. Setting the same cell twice
      // therefore counts its amounts twice in the cart total.
      updateSummary(rowIndex, colIndex, value, sPriceTypeName);
   }

   /**
    * Removes the cell at the specifed intersection.
    * @param rowIndex The rule action used in the adjustment
    * @param colIndex The priced line to which the adjustment applied
    */
  public CellValue removeCellValue(YPM_Pricing_Rule_Action rowIndex, String colIndex, String sPriceTypeName)
  {
    HashMap<String, CellValue>map = this.getCell(rowIndex, colIndex);
    return((map != null)? ((CellValue)map.remove(sPriceTypeName)) : null);
  }

  public CellValue getCellValue(YPM_Pricing_Rule_Action rowIndex, String colIndex, String sPriceTypeName)
  {
     HashMap<String, CellValue>map = this.getCell(rowIndex, colIndex);
     return (map != null)? (CellValue)map.get(sPriceTypeName) : null;
  }

   public void updateSummary(YPM_Pricing_Rule_Action rowIndex, String colIndex, CellValue value, String sPriceTypeName)
   {
      // mark our line adjustment summary at the same time
      if(!YFCObject.equals(colIndex, "cart") && rowIndex.getPricingRule().isItemRule() && "FINAL".equals(value.getExclusivityEvaluationState()))
      {
         HashMap<String, CellValue>map = this.getCell(rowIndex, "cart");
         if(null == map)
         {
           map = new HashMap<String, CellValue>();
           super.setCell(rowIndex, "cart", map);
         }
         CellValue summary = (CellValue)map.get(sPriceTypeName);
         if(summary == null)
         {
           // no line is attached to the cart entry because it is a summary entry; this keeps
           // it apart from the rules that awarded into individual lines.
           summary = new CellValue(rowIndex, "cart", null, sPriceTypeName);
           map.put(sPriceTypeName, summary);

           // if the entity is in "save" state, it is a custom rule or an external coupon, populate
           // the pricingRuleAct and its parent
           if(!rowIndex.isNewRecord() || rowIndex.getPricingRule().isCustomRule() || rowIndex.getPricingRule().getIs_External_Coupon())
           {
              summary.setPricing_Rule(rowIndex.getPricingRule());
              summary.setPricing_Rule_Action(rowIndex);
           }
         }
         summary.addToAdjustment_Applied(value.getAdjustment_Applied());
         summary.addToAdjustment_Available(value.getAdjustment_Available());
         summary.addToMaximum_Adjustment_Available(value.getMaximum_Adjustment_Available());
      }
   }

  /**
   * Update the values in a table cell..
   * @param dAdjustmentPerUnit
   * @param dAdjustmentPerLine
   * @param dAdjustmentApplied
   * @param action
   */
  public void updateAdjustmentEntry(String colIndex,
                                    Double dAdjustmentPerUnit,
                                    Double dAdjustmentPerLine,
                                    Double dAdjustmentApplied,
                                    YPM_Pricing_Rule_Action action,
                                    String sPriceTypeName)
   {
      HashMap<String, CellValue>map = this.getCell(action, colIndex);

      // When zero adjustments are not allowed, a zero applied amount removes the cell for that
      // price type instead of keeping it at zero. The map must already exist, or this throws.
      if(YFCDoubleUtils.equals(dAdjustmentApplied.doubleValue(), 0.0d) && !m_allowZeroAdjRules)
      {
         map.remove(sPriceTypeName);
      }
      else
      {
         CellValue cell = (CellValue)map.get(sPriceTypeName);
         // The current values are saved in the _orig fields before being replaced, so the value
         // before the update stays readable.
         cell.setAdjustment_Applied_orig(cell.getAdjustment_Applied());
         cell.setAdjustment_Per_Line_orig(cell.getAdjustment_Per_Line());
         cell.setAdjustment_Per_Unit_orig(cell.getAdjustment_Per_Unit());
         cell.setAdjustment_Applied(dAdjustmentApplied);
         cell.setAdjustment_Per_Line(dAdjustmentPerLine);
         cell.setAdjustment_Per_Unit(dAdjustmentPerUnit);
         super.setCell(action, colIndex, map);
      }
   }

   public List<YPMAdjustment> getAdjustmentSummary()
   {
      List<YPMAdjustment> adjustmentList = new ArrayList<YPMAdjustment>();

      // extract the column corresponding to summary.
      Map<YPM_Pricing_Rule_Action, HashMap<String, CellValue>>column = this.getColumn("cart");

      if(column != null)
      {
         HashMap<String, CellValue> map;
         CellValue value;
         for(Map.Entry<YPM_Pricing_Rule_Action, HashMap<String, CellValue>>entryA : column.entrySet())
         {
            map = entryA.getValue();
            for(Map.Entry<String, CellValue>entryB : map.entrySet())
            {
               value = (CellValue)entryB.getValue();
               // Only FINAL summaries are returned, so INITIAL awards from exclusivity evaluation
               // never show up in the summary list.
               if("FINAL".equals(value.getExclusivityEvaluationState()))
                  adjustmentList.add(value);
            }
         }
      }
      return adjustmentList;
   }

  public List<YPMAdjustment> getAdjustmentList(String path, String sRuleCategory, Boolean isItemRule, boolean priceTypeSpecific, String sPriceTypeName)
  {
     return getAdjustmentList(path, sRuleCategory, isItemRule, "FINAL", priceTypeSpecific, sPriceTypeName);
  }

  public List<YPMAdjustment> getAdjustmentList(String colIndex, String sRuleCategory, Boolean isItemRule, String exclusiveState, boolean priceTypeSpecific, String sPriceTypeName)
  {
     List<YPMAdjustment> adjustmentList = new ArrayList<YPMAdjustment>();

     Map<YPM_Pricing_Rule_Action, HashMap<String, CellValue>>column = this.getColumn(colIndex);

     if(column != null)
     {
        YPM_Pricing_Rule_Action action;
        HashMap<String, CellValue> map;
        CellValue value;
        String currPriceType;
        for(Map.Entry<YPM_Pricing_Rule_Action, HashMap<String, CellValue>>entryA : column.entrySet())
        {
          action = (YPM_Pricing_Rule_Action)entryA.getKey();

          if ((YFCObject.isVoid(sRuleCategory) ||
              (YFCObject.equals(action.getPricingRule().getRule_Category(), sRuleCategory))))
          {
            // free gift item rules in the cart column also count when non-item rules are requested
            if((YFCObject.isVoid(isItemRule) || (YFCObject.equals(Boolean.valueOf(action.getPricingRule().isItemRule()), isItemRule)))
             || ((action.getPricingRule().isFreeGiftRule() && action.getPricingRule().isItemRule())) && !isItemRule.booleanValue() && YFCObject.equals(colIndex, "cart"))
            {
                map = (HashMap<String, CellValue>)entryA.getValue();
                for(Map.Entry<String, CellValue>entryB : map.entrySet())
                {
                  currPriceType = (String)entryB.getKey();
                  value = (CellValue)entryB.getValue();
                  // A cell with an award quantity passes the item-rule test even when the rule
                  // type does not match. A null exclusiveState accepts every state.
                  if((YFCObject.isVoid(isItemRule) || (YFCObject.equals(Boolean.valueOf(action.getPricingRule().isItemRule()), isItemRule))
                      || !YFCCommon.isVoid(value.getAward_Quantity()))
                      && ((exclusiveState == null) || value.getExclusivityEvaluationState().equals(exclusiveState))
                      &&  (!priceTypeSpecific || YFCCommon.equals(sPriceTypeName, currPriceType)))
                     {
                        adjustmentList.add(value);
                     }
                }
              }
            }
        }
     }
     return adjustmentList;
  }

  public boolean hasAnyManualAdjustment(String path)
  {
    // All price types and both rule kinds are searched, in the PRICING category only, with FINAL
    // state only.
    List<YPMAdjustment> adjustmentList = getAdjustmentList(path, "PRICING", null, false, null);

    for(YPMAdjustment anAdjustment : adjustmentList)
    {
      if(anAdjustment.isManualAdjustment() == true || anAdjustment.getPricing_Rule().isManualRule())
        return true;
    }
    return false;
  }

  private static Map<String, String> _extraAttrMap = new LinkedHashMap<String, String>();
  static
  {
    _extraAttrMap.put("LineID", "Line_Id");
  }
}
