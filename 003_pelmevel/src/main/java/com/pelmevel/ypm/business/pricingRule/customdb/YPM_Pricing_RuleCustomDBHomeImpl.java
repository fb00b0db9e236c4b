/*
 * Resolves one pricing rule from an input element by trying three lookups in a fixed order: the
 * primary key, then the rule name together with the organization code, then the rule key stored on
 * a coupon named by a Coupon child element. The first identifier present decides the path, and
 * later ones are ignored once an earlier one is set. Null comes back when none is given or nothing
 * matches.
 */
package com.pelmevel.ypm.business.pricingRule.customdb;

import com.pelmevel.shared.dbclasses.YPM_CouponDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Finds a pricing rule by its key, by its name within the organization, or by the coupon given as
 * a Coupon child element.
 */
public class YPM_Pricing_RuleCustomDBHomeImpl extends YPM_Pricing_RuleDBHome {

	/**
	 * Created eagerly when the class loads and shared by all callers through getInstance.
	 */
	private static YPM_Pricing_RuleCustomDBHomeImpl instance = new YPM_Pricing_RuleCustomDBHomeImpl();

	public static YPM_Pricing_RuleCustomDBHomeImpl getInstance() {
		return instance;
	}

	@Override
	public YPM_Pricing_Rule selectWithKey(YFCDBContext ctx, YFCElement element) {
		if (!isVoid(element.getAttribute("PricingRuleKey"))) {
			return YPM_Pricing_RuleDBHome.getInstance().selectEntityWithPK(ctx, element.getAttribute("PricingRuleKey"));
		}
		// The name alone is not enough: both the name and the organization must be non-void,
		// otherwise the coupon path is tried.
		if (!isVoid(element.getAttribute("PricingRuleName")) && !isVoid(element.getAttribute("OrganizationCode"))) {
			PLTQueryBuilder qb = new PLTQueryBuilder(true);
			qb.appendString(getColumnName("PricingRuleName"), "=", element.getAttribute("PricingRuleName"));
			qb.appendAND();
			qb.appendString(getColumnName("OrganizationCode"), "=", element.getAttribute("OrganizationCode"));
			return YPM_Pricing_RuleDBHome.getInstance().selectWithWhere(ctx, qb);
		}
		YFCElement couponElem = element.getChildElement("Coupon");
		if (couponElem != null) {
			YPM_Coupon coupon = YPM_CouponDBHome.getInstance().selectWithKey(ctx, couponElem);
			// A coupon that is found but has no rule key falls through to null rather than
			// failing.
			if (coupon != null && !isVoid(coupon.getPricing_Rule_Key())) {
				return YPM_Pricing_RuleDBHome.getInstance().selectEntityWithPK(ctx, coupon.getPricing_Rule_Key());
			}
		}
		return null;
	}
}
