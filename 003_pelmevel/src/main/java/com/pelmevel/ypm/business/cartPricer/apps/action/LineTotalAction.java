/*
 * Computes a cart's line totals, subtotal and shipping totals in the pricing rules engine state,
 * once exclusivity has been completed. execute first adds each line's price and order adjustments
 * to that line's lineTotal, along with its capped shipping adjustments and charge unless shipping
 * is suppressed, and sums prices and shipping charges along the way. It then resets the cart
 * totals from those sums. Last, when negative totals are not allowed, it shrinks order adjustments
 * so the subtotal does not stay below zero. The steps share state only through rstate's named
 * properties and adjustment lists, so their order matters.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMAdjustmentOrderLineInfo;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.DistributeShippingChargeAdjustmentIfAny;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.item.priced.YPMAdjustmentImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LineTotalAction extends BasePricingAction
{
	private final static YFCLogCategory _cat = YFCLogCategory
			.instance(LineTotalAction.class);

	public void execute(IState istate)
	{
		_cat.beginTimer("execute");
		
		try
		{
			YPMRuleEngineState rstate = (YPMRuleEngineState) istate;
			// Runs before any property is read, so every total below is built after this action's
			// exclusions are completed.
			rstate.getExclusivityProcessor().completeAllExclusions(this);
			
			// Element 0 is the sum of line prices and element 1 the sum of line shipping charges;
			// this call also updates each line's lineTotal and the cart's exclusive shipping
			// properties that setShippingTotals reads later.
			double[] lineSums = getLineTotal(rstate);
			double summedLinePrice = lineSums[0];
			double summedLineShippingCharge = lineSums[1];

			RuleEngineDoubleProperty linePriceTotal = getRuleEngineDoubleProperty(
					rstate, "cart", "linePriceTotal");

			RuleEngineDoubleProperty lineShippingChargeTotal = getRuleEngineDoubleProperty(
					rstate, "cart", "lineShippingChargeTotal");

			// Multiplying by zero and then adding sets the property to the new sum instead of
			// adding to a value left from before.
			linePriceTotal.multiply(Double.valueOf(0.0)).add(
					Double.valueOf(summedLinePrice));

			lineShippingChargeTotal.multiply(Double.valueOf(0.0)).add(
					Double.valueOf(summedLineShippingCharge));

			RuleEngineDoubleProperty orderAdjustment = getRuleEngineDoubleProperty(
					rstate, "cart", "orderAdjustment");

			RuleEngineDoubleProperty orderSubTotal = getRuleEngineDoubleProperty(
					rstate, "cart", "orderSubTotal");

			// The subtotal is the summed line prices plus the cart-level order adjustment, e.g.
			// 100 + (-15) = 85; line-level order adjustments only reach each lineTotal.
			orderSubTotal.multiply(Double.valueOf(0.0)).add(
					Double.valueOf(linePriceTotal.doubleValue()
							+ orderAdjustment.doubleValue()));

			// Must follow the line loop, because it reads lineShippingChargeTotal set above and
			// the exclusive shipping sums built per line.
			setShippingTotals(rstate);
			
			// Runs last so it works on the finished subtotal.
			checkNegativeOrderTotal(rstate,orderSubTotal,orderAdjustment);
		}
		finally
		{
			_cat.endTimer("execute");
		}
	}

	/**
	 * When negative totals are not allowed and the subtotal is below zero, the deficit is added
	 * back to the cart orderAdjustment and the subtotal is zeroed. Negative, non-distributed order
	 * adjustments are then shrunk in list order until the deficit is absorbed. Example: a subtotal
	 * of -10 with adjustments -4 then -8: the first is zeroed, leaving -6 to absorb, and the
	 * second becomes -8 - (-6) = -2, after which the method returns.
	 */
	private void checkNegativeOrderTotal(YPMRuleEngineState rstate,
			RuleEngineDoubleProperty orderSubTotal,
			RuleEngineDoubleProperty orderAdjustment)
	{
		if (!rstate.getPriceable().isNegativeLineTotalAllowed()
		        && orderSubTotal.doubleValue() < 0.0)
		{
			double currentSubTotal = orderSubTotal.doubleValue();
			// Adding the negated subtotal, e.g. +10 for -10, lifts the order adjustment by exactly
			// the deficit before the subtotal is zeroed.
			orderAdjustment.add(Double.valueOf(-orderSubTotal.doubleValue()));
			orderSubTotal.multiply(Double.valueOf(0.0));
			
			for (YPMAdjustment adj : rstate.getOrderAdjusmtentList(null,
			        false, YPMConstants.YPM_DEFAULT_PRICE))
			{
				if (!adj.getPricing_Rule().distributeAdjustment()
				        && !YFCObject.isVoid(adj.getAdjustment_Applied())
				        && !adj.getAdjustment_Applied().isNaN()
				        && adj.getAdjustment_Applied() < 0)
				{
					// Both values are negative here, so this holds when the adjustment is smaller
					// in size than the remaining deficit: it is zeroed and the deficit shrinks by
					// its amount; otherwise it absorbs the rest and no later adjustment changes.
					if (currentSubTotal < adj.getAdjustment_Applied())
					{
						currentSubTotal-=adj.getAdjustment_Applied();
						((YPMAdjustmentImpl) adj).setAdjustment_Applied(0.0);
					}
					else {
						((YPMAdjustmentImpl) adj).setAdjustment_Applied(adj.getAdjustment_Applied()-currentSubTotal);
						return;
					}
				}
			}
		}
	}

	/**
	 * Walks every line index listed under each item/UOM key and adds linePrice, orderAdjustment
	 * and addnlLinePriceOrderAdjustment onto the line's existing lineTotal. Only when
	 * suppressShipping equals "N" does it also add the line's shipping adjustments and
	 * ShippingCharge. An empty map yields two zeros.
	 */
	private double[] getLineTotal(YPMRuleEngineState rstate)
	{
		@SuppressWarnings("unchecked")
		Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>) getString(
				rstate, "cart", "itemLineIndexMap").getProperty().getValue();
		String suppressShipping = (String) getString(rstate, "cart",
				"suppressShipping").getProperty().getValue();
		double dSummedLinePrice = 0.0D;
		double dSummedLineShippingCharge = 0.0D;
		double[] ret = new double[2];
		RuleEngineDoubleProperty lineTotalDoubleProperty = null;
		RuleEngineDoubleProperty shippingAdjustmentDoubleProperty = null;
		Iterator<List<String>> iter = itemLineIndexMap.values().iterator();

		while (iter.hasNext())
		{
			Iterator<String> iiter = ((List<String>) iter.next()).iterator();

			while (iiter.hasNext())
			{
				String sLineIndex = (String) iiter.next();
				// Line properties are addressed by paths such as line[3].
				String sPath = new StringBuffer("line[").append(sLineIndex)
						.append("]").toString();
				RuleEngineDoubleProperty linePrice = getRuleEngineDoubleProperty(
						rstate, sPath, "linePrice");
				dSummedLinePrice += linePrice.doubleValue();

				lineTotalDoubleProperty = getRuleEngineDoubleProperty(rstate,
						sPath, "lineTotal");

				RuleEngineDoubleProperty orderAdjustment = getRuleEngineDoubleProperty(
						rstate, sPath, "orderAdjustment");
				RuleEngineDoubleProperty addnlLinePriceOrderAdjustment = getRuleEngineDoubleProperty(
						rstate, sPath, "addnlLinePriceOrderAdjustment");

				lineTotalDoubleProperty.add(linePrice).add(orderAdjustment)
						.add(addnlLinePriceOrderAdjustment);

				if (YFCObject.equals(suppressShipping,"N"))
				{
					// Receives the lineTotal as it stands after price and order adjustments, so
					// charge adjustments can be capped against it.
					shippingAdjustmentDoubleProperty = getShippingAdjustments(
							rstate, sPath, sLineIndex, lineTotalDoubleProperty
									.doubleValue());
					RuleEngineDoubleProperty shippingCharge = getRuleEngineDoubleProperty(
							rstate, sPath, "ShippingCharge");
					lineTotalDoubleProperty.add(
							shippingAdjustmentDoubleProperty).add(shippingCharge);
					dSummedLineShippingCharge += shippingCharge.doubleValue();
				}
			}

		}
		
		ret[0] = dSummedLinePrice;
		ret[1] = dSummedLineShippingCharge;
		return ret;
	}
	
	private void distriubuteShipping(YPMRuleEngineState rstate)
	{
		DistributeShippingChargeAdjustmentIfAny distributor = new DistributeShippingChargeAdjustmentIfAny();
		distributor.distributeShipping(rstate);
	}
	

	/**
	 * Sums the cart-level shipping adjustments and rebuilds the cart's shippingSurcharge,
	 * shippingChargeAdjustment, shippingAdjustment and adjustedShippingTotal. It also refreshes
	 * the applied references and execution status for adjustments of coupon rules.
	 */
	private void setShippingTotals(YPMRuleEngineState rstate)
	{
		_cat.beginTimer("setShippingTotals");
		try
		{
			RuleEngineDoubleProperty adjustedShippingTotal = getRuleEngineDoubleProperty(
					rstate, "cart", "adjustedShippingTotal");
			RuleEngineDoubleProperty shippingCharge = getRuleEngineDoubleProperty(
					rstate, "cart", "ShippingCharge");

			RuleEngineDoubleProperty shippingAdjustment = getRuleEngineDoubleProperty(
					rstate, "cart", "shippingAdjustment");
			RuleEngineDoubleProperty shippingChargeAdjustment = getRuleEngineDoubleProperty(
					rstate, "cart", "shippingChargeAdjustment");
			RuleEngineDoubleProperty shippingSurcharge = getRuleEngineDoubleProperty(
					rstate, "cart", "shippingSurcharge");

			RuleEngineDoubleProperty lineShippingChargeTotal = getRuleEngineDoubleProperty(
					rstate, "cart", "lineShippingChargeTotal");

			double totalShippingChargeAdj = 0.0;
			double totalShippingSurchargeAdj = 0.0;
			List<YPMAdjustment> shippingAdjustments = rstate
					.getShippingAdjusmtentList(null, false,
							YPMConstants.YPM_DEFAULT_PRICE);
			
			BasePricingRule brule;
			for (YPMAdjustment adj : shippingAdjustments)
			{
				// Non-distributed adjustments count directly toward the cart totals and are split
				// by rule type into surcharge or charge adjustment.
				if (!adj.getPricing_Rule().distributeAdjustment())
				{
					if ("SURCHARGE".equals(adj.getPricing_Rule().getRule_Type()))
					{
						totalShippingSurchargeAdj += adj
								.getAdjustment_Applied();
					}
					else
					{
						totalShippingChargeAdj += adj.getAdjustment_Applied();
					}
				}
				else if (!rstate.getPriceable().isNegativeLineTotalAllowed()
				        && adj.getPricing_Rule().distributeAdjustment()
				        && !YFCObject.isVoid(adj.getAdjustmentOrderLineInfoList()))
				{
					// Recompute the applied adjustment from its final line-level adjustments
					double actualAdj = 0;
					Iterator i = adj.getAdjustmentOrderLineInfoList().iterator();
					while (i.hasNext())
					{
						YPMAdjustmentOrderLineInfo lineAdj = (YPMAdjustmentOrderLineInfo) i.next();
						// Only line infos in the FINAL exclusivity state count; e.g. FINAL lines
						// of -3 and -2 give an applied amount of -5.
						if(!"FINAL".equals(lineAdj.getExclusivityEvaluationState()))
						{
							continue;
						}
						actualAdj += lineAdj.getAdjustment_Applied();
					}
					((YPMAdjustmentImpl) adj).setAdjustment_Applied(actualAdj);
					// Available is raised to the recomputed amount only when its magnitude is
					// smaller, so afterwards it is at least as large in size as what was applied.
					if(YFCDoubleUtils.lessThan(Math.abs(adj.getAdjustment_Available().doubleValue()), Math.abs(actualAdj)))
					{
						((YPMAdjustmentImpl) adj).setAdjustment_Available(actualAdj);
					}
				}
				
				
				// Checking if the active reference associated with the adjustment has to be changed(in case there are multiple references)
				brule =  rstate.getExclusivityProcessor().getBasePricingRule(adj.getPricing_Rule());
				
				List<YPMPricingCouponLineReference> refs = null;
				if (brule != null && brule.getPricingCartRule() != null
				        && brule.getPricingCartRule().isCouponRule())
				{
					//ReferenceID should always be 1 for coupon rules
					refs = brule.getNextReferences(1,
					        YPMConstants.YPM_DEFAULT_PRICE, null);
					adj.setApplied_Reference_List(refs);
					rstate.updateCouponExecutionStatus(rstate
					        .getCouponExecutionStatus(brule.getPricingCartRule()
					                .getCoupon().getCoupon_ID()));
				}
			}
			
			RuleEngineDoubleProperty exclShippingChangeAdjustment = getRuleEngineDoubleProperty(
					rstate, "cart", "shippingChargeAdjustmentForExclusive");

			RuleEngineDoubleProperty exclShippingSurCharge = getRuleEngineDoubleProperty(
					rstate, "cart", "shippingSurChargeForExclusive");

			// The cart surcharge and charge adjustment each combine the per-line sums gathered in
			// the exclusive properties with the non-distributed cart adjustments, e.g. 4 + 1 = 5.
			shippingSurcharge.multiply(Double.valueOf(0.0)).add(
					Double.valueOf(exclShippingSurCharge.doubleValue())).add(
					Double.valueOf(totalShippingSurchargeAdj));
			shippingChargeAdjustment.multiply(Double.valueOf(0.0)).add(
					Double.valueOf(exclShippingChangeAdjustment.doubleValue()))
					.add(Double.valueOf(totalShippingChargeAdj));
			shippingAdjustment.multiply(Double.valueOf(0.0)).add(
					shippingChargeAdjustment).add(shippingSurcharge);
			// adjustedShippingTotal = cart ShippingCharge + summed line shipping charges +
			// combined shipping adjustment, e.g. 5 + 12 + (-3) = 14.
			adjustedShippingTotal.multiply(Double.valueOf(0.0))
					.add(shippingCharge).add(lineShippingChargeTotal).add(
							shippingAdjustment);
		}
		finally
		{
			_cat.endTimer("setShippingTotals");
		}
	}

	/**
	 * Caps and totals one line's shipping adjustments. Surcharges are summed as they are. Other
	 * adjustments are taken in list order against running remainders of the line total and the
	 * line shipping charge. One is clamped when it would push the line total below zero, if
	 * negative totals are not allowed, or the shipping charge below zero, for item rules. Each
	 * clamp reports its change to the rule's per-line total.
	 */
	private RuleEngineDoubleProperty getShippingAdjustments(
			YPMRuleEngineState rstate, String sPath, String sLineIndex,
			double lineTotal)
	{
		double remainingLineTotal = lineTotal;
		RuleEngineDoubleProperty shippingChargeAdjustment = getRuleEngineDoubleProperty(
				rstate, sPath, "shippingChargeAdjustment");
		RuleEngineDoubleProperty shippingSurcharge = getRuleEngineDoubleProperty(
				rstate, sPath, "shippingSurcharge");
		RuleEngineDoubleProperty shippingAdjustment = getRuleEngineDoubleProperty(
				rstate, sPath, "shippingAdjustment");
		RuleEngineDoubleProperty lineShippingCharge = getRuleEngineDoubleProperty(
				rstate, sPath, "ShippingCharge");
		double remainingLineShippingCharge = lineShippingCharge.doubleValue();
		RuleEngineDoubleProperty exclShippingChangeAdjustment = getRuleEngineDoubleProperty(
				rstate, "cart", "shippingChargeAdjustmentForExclusive");
		RuleEngineDoubleProperty exclShippingSurCharge = getRuleEngineDoubleProperty(
				rstate, "cart", "shippingSurChargeForExclusive");
		double totalChargeAdjLine = 0.0D;
		double totalSurchargeLine = 0.0D;
		List<YPMAdjustment> adjustmentsLine = rstate
				.getShippingAdjusmtentList(Integer.valueOf(sLineIndex), false,
						YPMConstants.YPM_DEFAULT_PRICE);

		for (YPMAdjustment adj : adjustmentsLine)
		{
			if ("SURCHARGE".equals(adj.getPricing_Rule().getRule_Type()))
			{
				totalSurchargeLine += adj.getAdjustment_Applied();

			}
			else
			{
				if (!rstate.getPriceable().isNegativeLineTotalAllowed()
				        && YFCDoubleUtils.lessThan(remainingLineTotal
				                + adj.getAdjustment_Applied(), 0))
				{
					// Example: a remaining total of 5 and an applied amount of -8 give a new
					// applied amount of -5, and a difference of +3 is recorded for the rule on
					// this line.
					Double prevAdj = adj.getAdjustment_Applied();
					((YPMAdjustmentImpl) adj)
					        .setAdjustment_Applied(-1 * remainingLineTotal);
					Double difference = adj.getAdjustment_Applied()-prevAdj;
					rstate.addToRuleAdjTotalForLine(adj.getPricing_Rule(), sLineIndex, null, difference);
				}
				
				if (adj.getPricing_Rule().isItemRule()
				        && YFCDoubleUtils.lessThan(remainingLineShippingCharge
				                + adj.getAdjustment_Applied(), 0))
				{
					Double prevAdj = adj.getAdjustment_Applied();
					((YPMAdjustmentImpl) adj)
					        .setAdjustment_Applied(-1 * remainingLineShippingCharge);
					Double difference = adj.getAdjustment_Applied()-prevAdj;
					rstate.addToRuleAdjTotalForLine(adj.getPricing_Rule(), sLineIndex, null, difference);
				}
				// Both remainders drop by each charge adjustment, so later adjustments in the list
				// are capped against what is left.
				remainingLineTotal += adj.getAdjustment_Applied();
				remainingLineShippingCharge += adj.getAdjustment_Applied();
				totalChargeAdjLine += adj.getAdjustment_Applied();
			}
		}

		// The cart-level exclusive properties accumulate across every line processed, and
		// setShippingTotals reads them afterwards.
		exclShippingChangeAdjustment.add(Double.valueOf(totalChargeAdjLine));
		exclShippingSurCharge.add(Double.valueOf(totalSurchargeLine));

		shippingSurcharge.multiply(Double.valueOf(0.0)).add(
				Double.valueOf(totalSurchargeLine));
		shippingChargeAdjustment.multiply(Double.valueOf(0.0)).add(
				Double.valueOf(totalChargeAdjLine));
		// The line's shippingAdjustment is added to rather than reset, while its two parts were
		// just reset to this line's sums.
		shippingAdjustment.add(shippingChargeAdjustment).add(shippingSurcharge);
		return shippingAdjustment;
	}
}
