/*
 * Holds order approval rules in four lists, split by header or line and by override or not, and
 * returns the ones in effect for a given context. addRules stores each rule with its DB context
 * cleared and sorts it into a list. Each getter then filters one list by the context's DB date and
 * returns clones bound to that context, so the stored rules stay context-free and can serve many
 * callers.
 */
package com.pelmevel.shared.omp.approval;

import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class OMPOrderApprovalDBStruct {
	private List<YFS_Order_Approval_Rule> lineRules = new ArrayList<YFS_Order_Approval_Rule>();
	private List<YFS_Order_Approval_Rule> overrideLineRules = new ArrayList<YFS_Order_Approval_Rule>();
	private List<YFS_Order_Approval_Rule> headerRules = new ArrayList<YFS_Order_Approval_Rule>();
	private List<YFS_Order_Approval_Rule> overrideHeaderRules = new ArrayList<YFS_Order_Approval_Rule>();

	public OMPOrderApprovalDBStruct(){
	}
	
	public List<YFS_Order_Approval_Rule> getNonOverrideLineRules(YFSContext ctx){
		return getEffectiveRules(ctx, lineRules);
	}
	public List<YFS_Order_Approval_Rule> getOverrideLineRules(YFSContext ctx){
		return getEffectiveRules(ctx, overrideLineRules);
	}
	public List<YFS_Order_Approval_Rule> getNonOverrideHeaderRules(YFSContext ctx){
		return getEffectiveRules(ctx, headerRules);
	}
	public List<YFS_Order_Approval_Rule> getOverrideHeaderRules(YFSContext ctx){
		return getEffectiveRules(ctx, overrideHeaderRules);
	}

	/**
	 * The header check comes first, so a rule that is both header and line is filed as a header
	 * rule; a rule that is neither is dropped.
	 */
	public void addRules(List <YFS_Order_Approval_Rule> rules) {
		for (YFS_Order_Approval_Rule rule:rules){
			rule.setDBContext(null);
			if (rule.isHeaderRule()) {
				if (rule.isOverrideRule()) {
					overrideHeaderRules.add(rule);
				} else 
					headerRules.add(rule);
			} else
				if (rule.isLineRule()){
					if (rule.isOverrideRule()) 
						overrideLineRules.add(rule);
					else 
						lineRules.add(rule);
				} 
		}
	}
	@SneakyThrows
	private List<YFS_Order_Approval_Rule> getEffectiveRules(YFSContext ctx, List <YFS_Order_Approval_Rule> ruleList){
		List<YFS_Order_Approval_Rule> effectiveRules = new ArrayList <YFS_Order_Approval_Rule>();
		for (YFS_Order_Approval_Rule rule:ruleList){
			// Both bounds are exclusive, so a rule whose start or end date equals the DB date is
			// left out; an empty list yields an empty result.
			if (ctx.getDBDate().after(rule.getEffective_Start_Date()) 
					&& ctx.getDBDate().before(rule.getEffective_End_Date())) {
				YFS_Order_Approval_Rule eligibleRule = (YFS_Order_Approval_Rule) rule.clone();
				eligibleRule.setDBContext(ctx);
				effectiveRules.add(eligibleRule);
			}
		}
		return effectiveRules;
	}
}
