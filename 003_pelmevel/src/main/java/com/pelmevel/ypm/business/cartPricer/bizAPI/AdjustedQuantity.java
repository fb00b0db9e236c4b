package com.pelmevel.ypm.business.cartPricer.bizAPI;

import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;

/**
 * This class contains two pieces of data, the adjusted quantity and the adjustment.
 * A rule with quantity-based exclusivity will award an adjustment which does not cover all
 * the units requested by the customer.  As the RuleEngine runs, the quantity covered by each rule
 * is removed from the summary of the &lt;quantity&gt; from the original pricer call.  That
 * value is adjusted as the rule engine progresses, indicating to the engine how many units
 * of the line can still be awarded.  The state of each rule is also maintained in a list
 * in the PricingState.  This class is used by the rules in the rules engine to communicate
 * those two values with the rule.  Each rule passes cumulative values to the next one in
 * the run of rules.
 */
public class AdjustedQuantity
{
   /**
    * Both fields start at zero, so an instance built with the no-argument constructor reports no
    * adjustment and no remaining quantity until a rule sets them.
    */
   private double m_adjustment = 0;
   private double m_adjustedQuantity = 0;

   public AdjustedQuantity ()
   {}

   /**
    * Only the numeric value of the property is kept, so later changes to that property object do
    * not reach this instance.
    */
   public AdjustedQuantity(RuleEngineDoubleProperty adjustment, double dQty)
   {
      m_adjustment = adjustment.doubleValue();
      m_adjustedQuantity = dQty;
   }

   public void setAdjustment (RuleEngineDoubleProperty adjustment)
   {
      this.m_adjustment = adjustment.doubleValue();
   }

   public double getAdjustment ()
   {
      return m_adjustment;
   }

   /**
    * This is the running count of units still open for award; each rule passes its result on to
    * the next one, so the value is cumulative.
    */
   public void setAdjustedQuantity (double adjustedQuantity)
   {
      this.m_adjustedQuantity = adjustedQuantity;
   }

   public double getAdjustedQuantity ()
   {
      return m_adjustedQuantity;
   }

   public String toString()
   {
      return (new StringBuffer("adjustment=").append(m_adjustment)
                                             .append(", adjustedQuantity=")
                                             .append(m_adjustedQuantity)).toString();
   }
}
