/*
 * Decides which approval rules an order and its lines break for a given role.
 * getApprovalRulesEvaluatedForRole fetches the rule set for the order's enterprise and document
 * type, then evaluates the header and each line, collecting results into one map keyed by entity.
 * A rule is collected when its rule-engine output has both RulesApply and ApprovalRequired set to
 * "Y". For each entity, override rules run first, and the non-override rules run only when no
 * override rule applied. Rule input comes from the OMPOrderApprovalAPIData XML map, so evaluating
 * a line temporarily attaches that line's element under the order element's OrderLines child.
 */
package com.pelmevel.omp.business.order.approval;

import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.approval.OMPOrderApprovalDBStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class OMPOrderApprovalRuleEvaluator {

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPOrderApprovalRuleEvaluator.class);

    public OMPOrderApprovalRuleEvaluator() {}

    /*
     *  Evaluate the RuleExpression planted in the Approval Rule to determine if
     *  this Order requires Order approval or not.
     */
    public static Map<YFCEntity, List<YFS_Order_Approval_Rule>> getApprovalRulesEvaluatedForRole(YFSContext env, YFS_Order_Header order, String sRole, OMPOrderApprovalAPIData apiData) {
        cat.beginTimer("getApprovalRulesEvaluated");

        try {
            Map<YFCEntity, List<YFS_Order_Approval_Rule>> approvalRules = new HashMap<YFCEntity, List<YFS_Order_Approval_Rule>>();

            // An empty role returns an empty map without fetching any rules.
            if (YFCObject.isVoid(sRole)) {
                cat.debug("Role to evaluate not found");
                return approvalRules;
            }

            // The enterprise key is passed as the organization code, so rule lookup and
            // inheritance start from the enterprise.
            OMPOrderApprovalDBStruct dbStruct = OMPOrderApprovalRuleCacheManager.getInstance().getOrderApprovalRules(env,
                    order.getEnterprise_Key(), order.getDocument_Type());

            // Order
            populateApprovalRulesViolatedByEntity(env, dbStruct, order, sRole, approvalRules, apiData);

            // Order Lines
            for (Object o : order.getOrderLineList()) {
                YFS_Order_Line orderLine = (YFS_Order_Line) o;
                populateApprovalRulesViolatedByEntity(env, dbStruct, orderLine, sRole, approvalRules, apiData);
            }

            return approvalRules;
        } finally {
            cat.endTimer("getApprovalRulesEvaluated");
        }
    }

    private static void populateApprovalRulesViolatedByEntity(YFSContext env, OMPOrderApprovalDBStruct dbStruct, YFCEntity entity, String sRole,
            Map<YFCEntity, List<YFS_Order_Approval_Rule>> rulesViolated, OMPOrderApprovalAPIData apiData) {
        cat.beginTimer("getApprovalRulesViolatedByEntity");
        try {
            if (entity instanceof YFS_Order_Header) {
                YFS_Order_Header order = (YFS_Order_Header) entity;

                boolean bOverrideExpirationRuleFound = evaluateRules(env, dbStruct.getOverrideHeaderRules(env), order, sRole, true, rulesViolated, apiData);
                // An override rule that applies suppresses the non-override rules for this entity,
                // whether it required approval or waived it.
                if (!bOverrideExpirationRuleFound) {
                    evaluateRules(env, dbStruct.getNonOverrideHeaderRules(env), order, sRole, false, rulesViolated, apiData);
                }

            } else if (entity instanceof YFS_Order_Line) {
                YFS_Order_Line orderLine = (YFS_Order_Line) entity;

                boolean bOverrideLineRuleFound = evaluateRules(env, dbStruct.getOverrideLineRules(env), orderLine, sRole, true, rulesViolated, apiData);
                if (!bOverrideLineRuleFound) {
                    evaluateRules(env, dbStruct.getNonOverrideLineRules(env), orderLine, sRole, false, rulesViolated, apiData);
                }
            }
        } finally {
            cat.endTimer("getApprovalRulesViolatedByEntity");
        }
    }

    private static boolean evaluateRules(YFSContext env, List<YFS_Order_Approval_Rule> rulesApplied, YFCEntity entity, String sRole, boolean isOverrideRule,
            Map<YFCEntity, List<YFS_Order_Approval_Rule>> rulesViolated, OMPOrderApprovalAPIData apiData) {

        cat.beginTimer("evaluateRules");
        boolean applicableOverrideRuleFound = false;
        // The same element is evaluated by every rule in the loop. For a line, it is the order
        // element with this line appended, and the appended line is removed at the end.
        YFCElement ruleData = getRuleData(env, entity, apiData);

        for (YFS_Order_Approval_Rule ruleApplied : rulesApplied) {

            Element inputData = (Element) ruleData.getDOMNode();
            Element output;
            // Rules can be shared cached instances, and setRoleToEvaluate changes their state.
            // Holding the rule's lock across setting the role and evaluating keeps another thread
            // from switching the role between the two calls.
            synchronized (ruleApplied) {
                if (!YFCObject.isVoid(sRole)) {
                    ruleApplied.setRoleToEvaluate(sRole);
                }

                output = ruleApplied.getGreexOutput(inputData);
            }

            if (YFCObject.equals("Y", output.getAttribute("RulesApply"))) {

                if (!applicableOverrideRuleFound && isOverrideRule)
                    applicableOverrideRuleFound = true;

                if (YFCObject.equals("Y", output.getAttribute("ApprovalRequired"))) {

                    if (rulesViolated.get(entity) == null) {
                        rulesViolated.put(entity, new ArrayList<YFS_Order_Approval_Rule>());
                    }

                    List<YFS_Order_Approval_Rule> rules = rulesViolated.get(entity);
                    rules.add(ruleApplied);
                } else {

                    // An override rule that applies but waives approval removes every rule
                    // recorded so far for this entity, including ones added earlier in this loop.
                    // Later rules can still add entries. For example, override rules A requires, B
                    // waives and C requires leave only C for the entity.
                    if (isOverrideRule) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("One of the override rules waives approval.");
                            cat.debug("No rules broken by this entity.");
                        }

                        // Clean out all previous rules that
                        // were found to be broken
                        if (rulesViolated.get(entity) != null)
                            rulesViolated.remove(entity);

                        applicableOverrideRuleFound = true;
                    }
                }
            }

        }

        // Removes the OrderLines child from the order element, so the next line's evaluation does
        // not also see this line.
        cleanRuleData(env, ruleData);

        cat.endTimer("evaluateRules");
        return applicableOverrideRuleFound;
    }

    private static void cleanRuleData(YFSContext env, YFCElement ruleData) {
        // The whole OrderLines child is removed, whatever it holds, including for a header
        // evaluation.
        YFCElement orderLinesElem = ruleData.getChildElement("OrderLines");
        if (orderLinesElem != null)
            ruleData.removeChild(orderLinesElem);
    }

    private static YFCElement getRuleData(YFSContext env, YFCEntity entity, OMPOrderApprovalAPIData apiData) {

        YFCElement orderElem = null;

        // Header Only
        if (entity instanceof YFS_Order_Header) {
            YFS_Order_Header orderHeader = (YFS_Order_Header) entity;
            // Header XML is looked up under "<OrderHeaderKey>|Order" and line XML under
            // "<OrderLineKey>|OrderLine" in the shared map.
            String sKey = orderHeader.getOrder_Header_Key() + "|" + "Order";
            Map<String, YFCElement> entityXMLMap = apiData.getOrderXMLMap();
            orderElem = entityXMLMap.get(sKey);
        }

        // Lines
        if (entity instanceof YFS_Order_Line) {

            YFS_Order_Line orderLine = (YFS_Order_Line) entity;
            YFS_Order_Header orderHeader = orderLine.getOrder();

            String sKey;

            // Get Line XML
            sKey = orderLine.getOrder_Line_Key() + "|" + "OrderLine";
            Map<String, YFCElement> entityXMLMap = apiData.getOrderXMLMap();
            YFCElement orderLineElem = entityXMLMap.get(sKey);

            // Get Order XML
            sKey = orderHeader.getOrder_Header_Key() + "|" + "Order";
            orderElem = entityXMLMap.get(sKey);

            // Appending the line under the order's OrderLines lets a line rule see the header data
            // together with only this line. If the order element is missing from the map, this
            // call throws a NullPointerException.
            YFCElement orderLinesElem = orderElem.getChildElement("OrderLines", true);
            orderLinesElem.appendChild(orderLineElem);

        }

        return orderElem;
    }

}
