/*
 * Exercises YPMRuleEngineState's bookkeeping of manual rule suggestions and of preferred
 * adjustments and awards. The first test builds the state directly on a proxy order, adds a manual
 * suggestion and marks it SELECTED. The other two get the state from YPMPricingStateFactory for a
 * one-line order and load preferred awards or adjustments. They then record or skip an applied
 * adjustment and call finalizeRuleAdjustments for the rule before reading the summaries.
 */
package com.pelmevel.ypm.business.cartPricer.bizAPI;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.YPMPricingStateFactory;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableOrder;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingOrderImpl;
import java.lang.reflect.Proxy;
import java.util.Collections;
import org.junit.jupiter.api.Test;

class YPMRuleEngineStateTest {
	@Test
	void aManualRuleSuggestionTakesTheExclusivityStateSetOnIt() throws Exception {
		// The proxy returns DEFAULT for getEnterprise_Code. Boolean methods return true only for
		// suggestManualRuleAdjustments and false otherwise, and every other method returns null.
		IYPMPriceableEntity order = (IYPMPriceableEntity) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IYPMPriceableEntity.class },
				(proxy, method, args) -> method.getName().equals("getEnterprise_Code") ? "DEFAULT"
						: method.getReturnType() == boolean.class ? method.getName().equals("suggestManualRuleAdjustments") : null);
		YCPContext ctx = new YCPContext("tester", "YPMRuleEngineStateTest");
		try {
			YPMRuleEngineState state = new YPMRuleEngineState(ctx, order);
			YPM_Pricing_Rule rule = YPM_Pricing_Rule.newInstance();
			rule.setIs_Item_Rule("N");
			YPM_Pricing_Rule_Action action = YPM_Pricing_Rule_Action.newInstance();
			action.setPricingRule(rule);
			// The suggestion carries -5.0 with an empty AdjustedQuantity for enterprise DEFAULT;
			// its null arguments are left unset.
			state.addApplicableManualRuleSuggestion(null, -5.0, new AdjustedQuantity(), null, null, action, "DEFAULT");
			// Marking the same action SELECTED must take the suggestion out of the applicable
			// manual rule summary, which the assertion expects to be empty.
			state.setApplicableManualRuleSuggestionExclusivityState(null, action, "SELECTED", "DEFAULT");
			assertEquals(0, state.getApplicableManualRuleSummary().size());
		} finally {
			ctx.close();
		}
	}

	@Test
	void aPreferredRuleThatAppliedNothingThisRunDropsItsAwards() throws Exception {
		YCPContext ctx = new YCPContext("tester", "YPMRuleEngineStateTest");
		YFCLogRegistry.add("API", "getOrderPrice");
		try {
			YPMPricingOrderImpl order = new YPMPricingOrderImpl(ctx);
			order.readXML(YFCDocument.parse("<Order OrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\" Currency=\"USD\"><OrderLines>"
					+ "<OrderLine LineID=\"1\" ItemID=\"A\" UnitOfMeasure=\"EACH\" Quantity=\"1\" IsPriceLocked=\"Y\" UnitPrice=\"20\" ListPrice=\"20\"/>"
					+ "</OrderLines></Order>").getDocumentElement());
			YPMRuleEngineState state = (YPMRuleEngineState) new YPMPricingStateFactory().getState(ctx, new YPMPriceableOrder(ctx, order), null);
			// An applied award TEN_OFF of -10.0 is loaded as preferred and finalized before the
			// rule is finalized, and no adjustment entry is added for it in this run.
			YFS_Promotion_Award award = YFS_Promotion_Award.newInstance();
			award.setAward_Id("TEN_OFF");
			award.setAward_Applied("Y");
			award.setAward_Amount(-10.0);
			state.populatePreferredPromotionAwards(Collections.singletonList(award), 0, 1.0, true);
			state.finalizePreferredPromotionAwards();
			YPM_Pricing_Rule rule = YPM_Pricing_Rule.newInstance();
			// The rule's name matches the award id; finalizing it with nothing applied must leave
			// no preferred adjustments.
			rule.setPricing_Rule_Name("TEN_OFF");
			state.finalizeRuleAdjustments(rule);
			assertTrue(state.getPreferredAdjustments().isEmpty());
		} finally {
			YFCLogRegistry.remove("API", "getOrderPrice");
			ctx.close();
		}
	}

	@Test
	void aPreferredTotalWithoutAwardsKeepsTheMatchingAppliedAdjustment() throws Exception {
		YCPContext ctx = new YCPContext("tester", "YPMRuleEngineStateTest");
		YFCLogRegistry.add("API", "getOrderPrice");
		try {
			YPMPricingOrderImpl order = new YPMPricingOrderImpl(ctx);
			order.readXML(YFCDocument.parse("<Order OrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\" Currency=\"USD\"><OrderLines>"
					+ "<OrderLine LineID=\"1\" ItemID=\"A\" UnitOfMeasure=\"EACH\" Quantity=\"1\" IsPriceLocked=\"Y\" UnitPrice=\"20\" ListPrice=\"20\"/>"
					+ "</OrderLines></Order>").getDocumentElement());
			YPMRuleEngineState state = (YPMRuleEngineState) new YPMPricingStateFactory().getState(ctx, new YPMPriceableOrder(ctx, order), null);
			YPM_Pricing_Rule rule = YPM_Pricing_Rule.newInstance();
			rule.setPricing_Rule_Key("TEN_OFF");
			rule.setPricing_Rule_Name("TEN_OFF");
			rule.setIs_Item_Rule("N");
			YPM_Pricing_Rule_Action action = YPM_Pricing_Rule_Action.newInstance();
			action.setPricingRule(rule);
			// The proxy gives a preferred adjustment tied to the rule with -10.0 applied; every
			// other method returns null.
			YPMAdjustment preferred = (YPMAdjustment) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { YPMAdjustment.class },
					(proxy, method, args) -> method.getName().equals("getPricing_Rule") ? rule : method.getName().equals("getAdjustment_Applied") ? -10.0 : null);
			state.populatePreferredAdjustments(Collections.singletonList(preferred));
			// The entry adds -10.0 to the state's running amount for the same action, marked
			// FINAL, matching the preferred total of -10.0.
			state.addAdjustmentEntry(null, null, null, -10.0, -10.0, new AdjustedQuantity(state.getDoubleProperty(state).add(-10.0), 1d), action, "FINAL", null, false, true, true);
			state.finalizeRuleAdjustments(rule);
			// After finalizing, exactly one adjustment must remain in the summary: the entry that
			// matches the preferred -10.0.
			assertEquals(1, state.getAdjustmentSummary().size());
		} finally {
			YFCLogRegistry.remove("API", "getOrderPrice");
			ctx.close();
		}
	}
}
