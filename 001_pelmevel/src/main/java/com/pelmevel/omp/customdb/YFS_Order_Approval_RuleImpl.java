/*
 * Wraps an order approval rule with its type checks and rule evaluation. The stored rule text is
 * parsed once into a rule object, and getGreexOutput runs it against caller-supplied data. A role
 * set beforehand is written into that data as a Role attribute and cleared after evaluation, so it
 * applies to one call only.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.ycp.greex.GreexContext;
import com.pelmevel.ycp.greex.GreexXmlUtils;
import com.pelmevel.ycp.greex.model.GreexRule;
import com.pelmevel.ycp.greex.model.GreexRuleFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.ysc.struct.YSCApprovalPlanStruct;
import java.util.List;

public class YFS_Order_Approval_RuleImpl extends YFS_Order_Approval_Rule {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Approval_RuleImpl.class);

	private String sRole = null;
	
	private  GreexRule _greexRule;

	
	public boolean isHeaderRule() {
		// Type "01" marks a header rule and "02" a line rule; any other value is neither.
		return YFCObject.equals("01", getType());
	}

	public boolean isLineRule() {
		return YFCObject.equals("02", getType());
	}

	public void setRoleToEvaluate(String role) {
		sRole = role;
	}

	public boolean isOverrideRule() {
		return YFCObject.equals("Y", getIs_Override());
	}
	

	/**
	 * Returns null for null data; otherwise ruleData itself is modified when a role is set, before
	 * the rule sees it.
	 */
	public Element getGreexOutput(Element ruleData) {
		cat.beginTimer("getGreexOutput");
		try {
			if (ruleData == null) {
				return null;
			}
			if (!YFCObject.isVoid(this.getRoleToEvaluate())) {
				ruleData.setAttribute("Role", this.getRoleToEvaluate());
			}
			final GreexContext greexCtx = new GreexContext(ruleData);
			final Element output = getGreexRuleObject().evaluate(greexCtx);
			// Clearing here means the next evaluation runs without a role unless setRoleToEvaluate
			// is called again.
			this.setRoleToEvaluate(null);
			
			if (cat.isDebugEnabled()) {
				cat.debug("Data Passed To Greex: " + GreexXmlUtils.getString(ruleData));
				cat.debug("Greex Rule :" + getGreexRuleObject().getReadableXML(greexCtx));
				cat.debug("Greex Output :" + GreexXmlUtils.getString(output));
				cat.debug("Greex Rule Document:" + getGreex_Rule());
			}
			return output;

		} finally {
			cat.endTimer("getGreexOutput");
		}
	}

	
	
	/**
	 * Parses the stored rule text on first use and reuses the parsed object for the life of this
	 * instance.
	 */
	private GreexRule getGreexRuleObject(){
		if(_greexRule == null){
			Document ruledoc = GreexXmlUtils.createFromString(getGreex_Rule());	
			_greexRule = GreexRuleFactory.getInstance().create(ruledoc.getDocumentElement());
		}
		return _greexRule;
	}
	
	private String getRoleToEvaluate(){
		return sRole;
	}


    public Document getGreex_Rule_Doc(YFSContext oCtx) {

        // This lookup and the approval plan list below both go through the transaction cache
        // obtained for the given context.
        YSCTransactionCache tc = YSCFactory.getCache(oCtx);
        return tc.getGreexRule(oCtx, null, this);
    }

    public List<YSCApprovalPlanStruct> getApprovalPlanStructList(YFSContext oCtx) {
        YSCTransactionCache tc = YSCFactory.getCache(oCtx);
        return tc.getApprovalPlanStructList(oCtx, this);
    }
}
