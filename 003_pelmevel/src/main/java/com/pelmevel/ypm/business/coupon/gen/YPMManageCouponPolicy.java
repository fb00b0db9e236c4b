/*
 * Handles create, modify and delete of coupon policy records through the hooks of the generic
 * YPMManageEntityApi base, exposed as one shared instance. Entities are found by input key or
 * newly created, filled from the input element and saved together with their children. After a
 * Create or Modify, an active policy whose active date range overlaps another active policy of the
 * same organization is rejected with error YPM10168, before the base afterManage builds its
 * result.
 */
package com.pelmevel.ypm.business.coupon.gen;

import com.pelmevel.shared.dbclasses.YPM_Coupon_PolicyDBHome;
import com.pelmevel.shared.dbi.YPM_Coupon_Policy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.pricelist.YPMManageEntityApi;

import java.util.List;

public class YPMManageCouponPolicy extends YPMManageEntityApi<YPM_Coupon_Policy> {

	private static final YPMManageCouponPolicy _instance = new YPMManageCouponPolicy();
	private static final YFCLogCategory              _cat = YFCLogCategory.instance(YPMManageCouponPolicy.class);
	
	private YPMManageCouponPolicy() {}
	
	public static YPMManageCouponPolicy getInstance() {
		return _instance;
	}
	
	@Override
	protected void deleteEntity(YPM_Coupon_Policy oEntity) {
		oEntity.deleteRecursive();
	}

	@Override
	protected YPM_Coupon_Policy getEntity(YFSContext oCtx, YFCElement inDocElem) {
		YPM_Coupon_Policy rule = YPM_Coupon_PolicyDBHome.getInstance().selectWithKey(oCtx, inDocElem);
		if (rule == null) { 
			rule = YPM_Coupon_Policy.newInstance(oCtx); 
		}
		return rule;
	}

	@Override
	protected void loadAndUpdateEntity(YFSContext oCtx, YPM_Coupon_Policy oEntity, YFCElement inDocElem) {
		oEntity.readXML(inDocElem);
		oEntity.updateRecursive();
	}

	@Override
	protected YFCDocument afterManage(YFSContext oCtx, String sOperation, YPM_Coupon_Policy oEntity, YFCElement inDocElem) {
		// Delete and any other operation skip the overlap check. Because the check runs first and
		// throws, no base result is built for a rejected policy.
		if (YFCObject.equals(sOperation, "Modify") || YFCObject.equals(sOperation, "Create")) {
			checkForOnlyOneActivePolicy(oCtx, oEntity);
		}
		YFCDocument doc = super.afterManage(oCtx, sOperation, oEntity, inDocElem);
		return doc;
	}
	
	private void checkForOnlyOneActivePolicy(YFSContext oCtx, YPM_Coupon_Policy oEntity) {
		// Inactive policies never conflict. This status test ignores case, while the query below
		// matches the stored text "ACTIVE" exactly.
		if (!"ACTIVE".equalsIgnoreCase(oEntity.getStatus())) {
			return;
		}
		
		YPM_Coupon_PolicyDBHome policyHome = YPM_Coupon_PolicyDBHome.getInstance();
		PLTQueryBuilder policyQuery = new PLTQueryBuilder(policyHome, true);        	
    	policyQuery.appendString(policyHome.getColumnName("OrganizationCode"), "=", oEntity.getOrganization_Code());
    	policyQuery.appendAND();    	
    	policyQuery.appendString(policyHome.getColumnName("Status"), "=", "ACTIVE");
    	policyQuery.appendAND();    	
    	// Two ranges overlap when the other one ends on or after this start and starts on or
    	// before this end. Both bounds are inclusive, so ranges 1–10 and 10–20 count as
    	// overlapping.
    	policyQuery.appendOpenParenthesis();
    	policyQuery.appendYTimestamp(policyHome.getColumnName("EndDateActive"), ">=", oEntity.getStart_Date_Active());
    	policyQuery.appendAND();
    	policyQuery.appendYTimestamp(policyHome.getColumnName("StartDateActive"), "<=", oEntity.getEnd_Date_Active());
    	policyQuery.appendCloseParenthesis();
    	policyQuery.appendAND();
    	// Excludes this policy's own key, so the policy is not compared with its own stored row.
    	policyQuery.appendString(policyHome.getColumnName("CouponPolicyKey"), "<>", oEntity.getCoupon_Policy_Key());
    	List<YPM_Coupon_Policy> policies = policyHome.listWithWhere(oCtx, policyQuery, Integer.MAX_VALUE);
    	
    	// A single overlapping active policy is enough to throw; the error carries the
    	// organization and this policy's own date range.
    	if (policies.size() > 0) {    		
    		YFCException yex = new YFCException("YPM10168");
    		yex.setAttribute("OrganizationCode", oEntity.getOrganization_Code());
    		yex.setAttribute("StartDateActive", oEntity.getStart_Date_Active().getString());
    		yex.setAttribute("EndDateActive", oEntity.getEnd_Date_Active().getString());
    		throw yex;
    	}
	}
}
