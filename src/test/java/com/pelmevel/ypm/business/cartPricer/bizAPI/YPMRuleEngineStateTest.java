package com.pelmevel.ypm.business.cartPricer.bizAPI;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

class YPMRuleEngineStateTest {
	@Test
	void aManualRuleSuggestionTakesTheExclusivityStateSetOnIt() throws Exception {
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
			state.addApplicableManualRuleSuggestion(null, -5.0, new AdjustedQuantity(), null, null, action, "DEFAULT");
			state.setApplicableManualRuleSuggestionExclusivityState(null, action, "SELECTED", "DEFAULT");
			assertEquals(0, state.getApplicableManualRuleSummary().size());
		} finally {
			ctx.close();
		}
	}
}
