/*
 * Abstract approval rule entity whose subclasses classify the rule by kind, set the role to
 * evaluate, return rule output and a rule document, and build approval plan structures from a
 * context.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCApprovalPlanStruct;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class YFS_Order_Approval_Rule extends YFS_Order_Approval_RuleBase {
    
    public abstract boolean isHeaderRule();
    public abstract boolean isLineRule();
    public abstract boolean isOverrideRule();
    /**
     * Uses the standard org.w3c.dom Element rather than the YFC DOM wrappers that the other entity
     * types here use.
     */
    public abstract Element getGreexOutput(Element element);
    /**
     * A setter with no matching getter in this class, so whatever reads the role does so inside
     * the implementation.
     */
    public abstract void setRoleToEvaluate(String roleToEvaluate);
    public abstract Document getGreex_Rule_Doc(YFSContext ycpContext);
    public abstract List<YSCApprovalPlanStruct> getApprovalPlanStructList(YFSContext ycpContext);
   }
