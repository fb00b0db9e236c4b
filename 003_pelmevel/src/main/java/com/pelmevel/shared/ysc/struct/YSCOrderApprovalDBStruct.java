package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.ArrayList;
import java.util.List;

/**
 * This struct will contain all the 
 * Order approval rules necessary for 
 * validation processing
 *
 */
public class YSCOrderApprovalDBStruct {
	private List<YFS_Order_Approval_Rule> lineRules = new ArrayList<YFS_Order_Approval_Rule>();
	private List<YFS_Order_Approval_Rule> overrideLineRules = new ArrayList<YFS_Order_Approval_Rule>();
	private List<YFS_Order_Approval_Rule> headerRules = new ArrayList<YFS_Order_Approval_Rule>();
	private List<YFS_Order_Approval_Rule> overrideHeaderRules = new ArrayList<YFS_Order_Approval_Rule>();
	

	/**
	 * Get effective non-override line rules
	 * @param ctx
	 */
	public List<YFS_Order_Approval_Rule> getNonOverrideLineRules(YFSContext ctx){
		return this.getEffectiveRules(ctx, this.lineRules);
	}

	/**
	 * Get effective override line rules
	 * @param ctx
	 */
	public List<YFS_Order_Approval_Rule> getOverrideLineRules(YFSContext ctx){
		return this.getEffectiveRules(ctx, this.overrideLineRules);
	}

	/**
	 * Get effective non-override header rules
	 * @param ctx
	 */
	public List<YFS_Order_Approval_Rule> getNonOverrideHeaderRules(YFSContext ctx){
		return this.getEffectiveRules(ctx, this.headerRules);
	}

	/**
	 * Get effective override header rules
	 * @param ctx
	 */
	public List<YFS_Order_Approval_Rule> getOverrideHeaderRules(YFSContext ctx){
		return this.getEffectiveRules(ctx, this.overrideHeaderRules);
	}
	
	/**
	 * Add a collection of rules to this struct. The rules will be sorted into the
	 * various lists according to their configuration criteria.
	 * @param rules
	 */
	public void addRules(List<YFS_Order_Approval_Rule> rules){
		// Each rule is filed into at most one of the four lists. A rule that is neither header nor
		// line is dropped silently, and a rule that is both is filed as a header rule only.
		// Duplicates are not checked. A null list throws NullPointerException.
		for(YFS_Order_Approval_Rule rule : rules){
			// remove the ctx so it doesn't have to get serialized
			rule.setDBContext(null);
			
			if(rule.isHeaderRule()){
				if(rule.isOverrideRule()){
					this.overrideHeaderRules.add(rule);
				}else{
					this.headerRules.add(rule);
				}
			}else if(rule.isLineRule()){
				if(rule.isOverrideRule()){
					this.overrideLineRules.add(rule);
				}else{
					this.lineRules.add(rule);
				}
			}
		}
	}
	
	/**
	 * Get the given rules that are effective in the current date
	 * @param ctx
	 * @param ruleList
	 */
	private List<YFS_Order_Approval_Rule> getEffectiveRules(YFSContext ctx, List<YFS_Order_Approval_Rule> ruleList){
		try {
			List<YFS_Order_Approval_Rule> effectiveRules = new ArrayList<YFS_Order_Approval_Rule>();
			for(YFS_Order_Approval_Rule rule : ruleList){
				// Both bounds are strict: a rule whose start or end date equals the context date
				// exactly is not effective. A null start or end date would throw from after or
				// before.
				if(ctx.getDBDate().after(rule.getEffective_Start_Date()) && ctx.getDBDate().before(rule.getEffective_End_Date())){
					// The stored rules keep a null context, so each caller gets its own clone with
					// the context attached. The cached rule is never re-bound to a caller's
					// context.
					YFS_Order_Approval_Rule eligibleRule = (YFS_Order_Approval_Rule)rule.clone();
					eligibleRule.setDBContext(ctx);
					effectiveRules.add(eligibleRule);
				}
			}
			return effectiveRules;
		} catch (Throwable t) {
			// Rethrows the original throwable unchanged, including checked exceptions such as
			// CloneNotSupportedException, without wrapping it.
			throw rethrow(t);
		}
	}

	// rethrows a checked exception from clone() without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
