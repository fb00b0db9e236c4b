package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.omp.business.order.returns.OMPReturnOrderUtils;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;

/**
 * Stateless singleton; each call builds fresh policy objects, so one instance can serve all
 * callers.
 */
public class OMPReturnPolicyManager {

	private static YFCLogCategory cat;

	static {
		cat = YFCLogCategory.instance(OMPReturnPolicyManager.class);
	}

	// Internal attribute to hold singleton instance of the class
	private static OMPReturnPolicyManager instance = null;

	/**
	 * Default private constructor
	 */
	private OMPReturnPolicyManager() {
	}

	/**
	 * Static method to get the singleton instance of the class
	 * 
	 * @return OMPReturnPolicyManager object
	 */
	public static synchronized OMPReturnPolicyManager getInstance() {
		if (instance == null) {
			instance = new OMPReturnPolicyManager();
		}
		return instance;
	}

	public void runPrePricingReturnPolicies(YFSContext ctx,
			OMPReturnPolicyInput input) {

		// Pre-pricing checks need no prices: first the return reason, then returnability.
		cat.beginTimer("runPrePricingReturnPolicies");
		// Run return reason policy
		new OMPReturnPolicyReturnReason(ctx, input.getOrder(),
				input.isInquiry()).executePolicy();

		// Check for valid returnable indicator
		new OMPReturnPolicyIsReturnable(ctx, input.getOrder(),
				input.isInquiry()).executePolicy();

		cat.endTimer("runPrePricingReturnPolicies");
	}

	public void runPostPricingReturnPolicies(YFSContext ctx,
			OMPReturnPolicyInput input) {

		// Window and unit price limit run after pricing, as their names and order here show; the
		// blind line check is last.
		cat.beginTimer("runPostPricingReturnPolicies");
		// Run return window policy
		new OMPReturnPolicyReturnWindow(ctx, input.getOrder(),
				input.isInquiry()).executePolicy();

		// Run unit price limit policy
		new OMPReturnPolicyUnitPriceLimit(ctx, input.getOrder(),
				input.isInquiry()).executePolicy();

		new OMPReturnPolicyBlindLine(ctx, input.getOrder(), input.isInquiry())
				.executePolicy();
		cat.endTimer("runPostPricingReturnPolicies");
	}

	/**
	 * To validate the Return Order captured, all relevant policies are run
	 * 
	 * @param ctx
	 *            YFSContext object
	 * @param input
	 *            OMPReturnPolicyInput holding the return order and the
	 *            inquiry indicator
	 * @return OMPReturnPolicyResult object for the return order
	 */
	public OMPReturnPolicyResult runAllReturnPolicies(YFSContext ctx,
			OMPReturnPolicyInput input) {
		// The order is validated before any policy runs; any failure there stops the run before
		// policies execute.
		OMPReturnOrderUtils.getInstance().validateReturnOrder(input.getOrder());
		runPrePricingReturnPolicies(ctx, input);

		// Run post-pricing return policies
		runPostPricingReturnPolicies(ctx, input);
		return new OMPReturnPolicyResult(input.getOrder());
	}

	/**
	 * Runs only the returnable, window and price limit checks on the input's single line.
	 * Violations are collected into the list, not raised; the list is empty when all pass.
	 */
	public ArrayList<YSCViolationStruct> runReturnPoliciesForLine(
			YFSContext ctx, OMPReturnPolicyInput input) {
		ArrayList<YSCViolationStruct> violationList = new ArrayList<YSCViolationStruct>();
		new OMPReturnPolicyIsReturnable(ctx, input)
				.executePolicyForLine(violationList);
		new OMPReturnPolicyReturnWindow(ctx, input)
				.executePolicyForLine(violationList);
		new OMPReturnPolicyUnitPriceLimit(ctx, input)
				.executePolicyForLine(violationList);
		return violationList;
	}

}
