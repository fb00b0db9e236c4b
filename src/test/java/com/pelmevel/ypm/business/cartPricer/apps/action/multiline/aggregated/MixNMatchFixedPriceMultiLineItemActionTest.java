package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import static org.junit.jupiter.api.Assertions.*;

import com.comergent.api.appservices.rulesEngine.IRule;
import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct;
import com.pelmevel.ypm.business.cartPricer.apps.YPMPricingStateFactory;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.EnhancedAggregatedItemQuantityRule;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingOrderImpl;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableOrder;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The mix and match fixed price action on lines that earlier actions have partly taken. */
class MixNMatchFixedPriceMultiLineItemActionTest {

	@Test
	void anItemWhoseLinesOfferLessThanItsCountEndsWithWhatTheLinesGave() throws Exception {
		// The context is opened before the try, so finally closes one that exists; API logging for
		// getOrderPrice is switched off again there.
		YCPContext ctx = new YCPContext("tester", "MixNMatchFixedPriceMultiLineItemActionTest");
		YFCLogRegistry.add("API", "getOrderPrice");
		try {
			YPMPricingOrderImpl order = new YPMPricingOrderImpl(ctx);
			order.readXML(YFCDocument.parse("<Order OrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\" Currency=\"USD\"><OrderLines>"
					+ "<OrderLine LineID=\"1\" ItemID=\"MIX-A\" UnitOfMeasure=\"EACH\" Quantity=\"4\" IsPriceLocked=\"Y\" UnitPrice=\"10\" ListPrice=\"10\"/>"
					+ "</OrderLines></Order>").getDocumentElement());
			// The factory builds the state from the order wrapped as a YPMPriceableOrder; the
			// third argument is left null.
			YPMRuleEngineState state = (YPMRuleEngineState) new YPMPricingStateFactory().getState(ctx, new YPMPriceableOrder(ctx, order), null);

			YPM_Pricing_Rule rule = YPM_Pricing_Rule.newInstance();
			rule.setPricing_Rule_Key("MIX_PR1");
			rule.setRule_Category("PRICING");
			rule.setRule_Type("ITEM_QUANTITY");
			rule.setIs_Item_Rule("Y");
			rule.setEnable_Mix_N_Match_Items("Y");
			// One tier: 4 units for a fixed line price of 30, against a line of 4 units at 10
			// each, or 40.
			YPM_Pricing_Rule_Action tier = YPM_Pricing_Rule_Action.newInstance();
			tier.setQuantity(4.0);
			tier.setAdjustment(30.0);
			tier.setAdjustment_Type("FIXED_LINE_PRICE");
			tier.setPricingRule(rule);
			List<YPM_Pricing_Rule_Action> tiers = new ArrayList<YPM_Pricing_Rule_Action>();
			tiers.add(tier);
			// The tier points at the rule and the rule holds the tier list, so each can reach the
			// other.
			rule.setPricing_Rule_ActionList(tiers);

			// An earlier action took 3 of the line's 4 units, so the line offers 1.
			MixNMatchFixedPriceMultiLineItemAction action = new MixNMatchFixedPriceMultiLineItemAction(tier) {
				public double getRemaingQuantity(IState s, String index, String sPriceTypeName) {
					return 1.0;
				}
			};
			List<IRule> rules = new ArrayList<IRule>();
			// The rule is wrapped with an empty tiered action list and a null last argument,
			// giving the exclusivity processor and qualifier info a rule to work from.
			EnhancedAggregatedItemQuantityRule brule = new EnhancedAggregatedItemQuantityRule(ctx, rule, new ArrayList<TieredQuantityActions>(), null);
			rules.add(brule);
			state.getExclusivityProcessor().initialize(rules);
			action.setQualiferLinesInfo(new QualifierLinesInfoStruct(state, brule, action));
			ItemUOMStruct item = new ItemUOMStruct("MIX-A", "EACH");
			action.addLineIndex(state, "0", YPMPriceTypeUtils.createPriceTypeLineStruct(state, "line[0]", "0", item,
					Collections.singleton((String) null)).getPriceTypeToUnitWeight(), 40.0);
			// The total is 4, the tier's full count, while the override offers only 1: this is the
			// shortfall under test.
			action.setTotalQuantity(4.0);

			// The preemptive timeout fails the test if execute has not returned within 20 seconds,
			// rather than letting it hang.
			assertTimeoutPreemptively(Duration.ofSeconds(20), () -> action.execute(state));
			// The first child action must end with the 1 unit the line gave, not the 4 the tier
			// asks for.
			assertEquals(1.0, action.getChildActions().get(0).getAdjustedQuantity(), 0.001);
		} finally {
			YFCLogRegistry.remove("API", "getOrderPrice");
			ctx.close();
		}
	}

	@Test
	void aLineTakenByTwoTiersCountsTheUnitsOfBoth() throws Exception {
		YCPContext ctx = new YCPContext("tester", "MixNMatchFixedPriceMultiLineItemActionTest");
		YFCLogRegistry.add("API", "getOrderPrice");
		try {
			YPMPricingOrderImpl order = new YPMPricingOrderImpl(ctx);
			order.readXML(YFCDocument.parse("<Order OrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\" Currency=\"USD\"><OrderLines>"
					+ "<OrderLine LineID=\"1\" ItemID=\"MIX-A\" UnitOfMeasure=\"EACH\" Quantity=\"8\" IsPriceLocked=\"Y\" UnitPrice=\"20\" ListPrice=\"20\"/>"
					+ "</OrderLines></Order>").getDocumentElement());
			YPMRuleEngineState state = (YPMRuleEngineState) new YPMPricingStateFactory().getState(ctx, new YPMPriceableOrder(ctx, order), null);

			YPM_Pricing_Rule rule = YPM_Pricing_Rule.newInstance();
			rule.setPricing_Rule_Key("MIX_PR2");
			rule.setRule_Category("PRICING");
			rule.setRule_Type("ITEM_QUANTITY");
			rule.setIs_Item_Rule("Y");
			rule.setEnable_Mix_N_Match_Items("Y");
			List<YPM_Pricing_Rule_Action> tiers = new ArrayList<YPM_Pricing_Rule_Action>();
			// Tiers of 2 and 3 units, each priced at qty times 15: 30 for 2 units and 45 for 3.
			for (double qty : new double[] { 2.0, 3.0 }) {
				YPM_Pricing_Rule_Action tier = YPM_Pricing_Rule_Action.newInstance();
				tier.setQuantity(qty);
				tier.setAdjustment(qty * 15);
				tier.setAdjustment_Type("FIXED_LINE_PRICE");
				tier.setPricingRule(rule);
				tiers.add(tier);
			}
			rule.setPricing_Rule_ActionList(tiers);

			// 8 units: two sets of 3, then one set of 2, all from the one line.
			MixNMatchFixedPriceMultiLineItemAction action = new MixNMatchFixedPriceMultiLineItemAction(tiers.get(1));
			List<IRule> rules = new ArrayList<IRule>();
			EnhancedAggregatedItemQuantityRule brule = new EnhancedAggregatedItemQuantityRule(ctx, rule, new ArrayList<TieredQuantityActions>(), null);
			rules.add(brule);
			state.getExclusivityProcessor().initialize(rules);
			action.setQualiferLinesInfo(new QualifierLinesInfoStruct(state, brule, action));
			ItemUOMStruct item = new ItemUOMStruct("MIX-A", "EACH");
			action.addLineIndex(state, "0", YPMPriceTypeUtils.createPriceTypeLineStruct(state, "line[0]", "0", item,
					Collections.singleton((String) null)).getPriceTypeToUnitWeight(), 160.0);
			action.setTotalQuantity(8.0);

			action.execute(state);
			assertEquals(8.0, action.getConsumedQuantityMapForThisAction().get("0").get(null), 0.001);
		} finally {
			YFCLogRegistry.remove("API", "getOrderPrice");
			ctx.close();
		}
	}
}
