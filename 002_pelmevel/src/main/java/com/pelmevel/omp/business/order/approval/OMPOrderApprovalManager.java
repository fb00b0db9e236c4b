/*
 * Runs the order approval workflow: sending an order for approval, recording an approver's answer,
 * and storing pending rule violations on orders still in created status. sendOrderForApproval
 * evaluates approval rules for the order's role, resolves the eligible approval groups and their
 * approval plans, and creates one order approval per executed plan, walking successor plans while
 * violations continue. It then links predecessor sequences, sets statuses, persists the order and
 * moves its status only when nothing is left pending. An OMPOrderApprovalAPIData object carries
 * the map from plan key to created approval; creation, sequencing and predecessor linking all read
 * and write it. The instance field holding the transaction id is set by each public instance entry
 * point and read later by status moves, event templates and event raising.
 */
package com.pelmevel.omp.business.order.approval;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.manage.OMPQuoteManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.status.YFSChangeOrderStatus;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbclasses.YFS_Approval_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ApprovalDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Group_ListDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
import com.pelmevel.shared.dbi.YFS_Approval_Rule_Assoc;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Group;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ysc.business.approval.YSCApprovalConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPOrderApprovalManager
{
    /**
     * Shared logger; besides guarded debug output it brackets several methods with named timers
     * through beginTimer and endTimer.
     */
    private static YFCLogCategory _cat =
            YFCLogCategory.instance(OMPOrderApprovalManager.class);

    /**
     * Transaction id for the SEND_FOR_APPROVAL step of the order's document type. It is null until
     * sendOrderForApproval or recordOrderApproval assigns it, and is then read by moveStatus,
     * raiseEvents, getEventDocument and updateBasedOnApproval. The static methods never touch it.
     */
    private String _sTransactionId = null;

    /**
     * Entry point that rebuilds the approvals of the order named in the input element and returns
     * the order detail XML shaped by the API template. The steps run in a fixed order: reject
     * check, status change, template lookup, clearing old approvals, building new ones,
     * sequencing, persisting, then the status move and events.
     */
    public YFCDocument sendOrderForApproval(YFSContext env, YFCDocument inDoc)
    {

        YFS_Order_Header order =
                OMPApprovalUtils.getOrderHeaderFromInput(env, inDoc
                        .getDocumentElement());

        // Runs before any change so that an order whose approval hold is in status 1200 throws
        // OMP90_0025 without its status or approvals being touched.
        checkForRejectedApproval(order);

        // The transaction id is resolved from the order's document type for the SEND_FOR_APPROVAL
        // transaction of the ORDER_FULFILLMENT process and kept in the field for the later steps.
        _sTransactionId =
                YFSWorkFlowManager.getTransactionIdForDocumentType(env, order
                        .getDocument_Type(),
                        "ORDER_FULFILLMENT",
                        "SEND_FOR_APPROVAL");
        // The order status change to 1100 is built from the input element and processed before any
        // approval records are created.
        YFSChangeOrderStatus ordStatus =
                OMPQuoteManager.getChangeOrderStatus(order, _sTransactionId,
                        "1100", inDoc
                                .getDocumentElement());
        ordStatus.processOrder(env);

        // Enterprise key and document type select the configured API template for this call.
        YFCDataBuf oBuf = new YFCDataBuf();
        oBuf.append("EnterpriseCode", order.getEnterprise_Key());
        oBuf.append("DocumentType", order.getDocument_Type());

        YFCDocument oTemplate =
                YCPTemplateManager.getInstance().getAPITemplate(env,
                        "sendOrderForApproval", inDoc, oBuf);
        // Without a template the call fails with YCP0048; by this point the status change above
        // has already been processed in this context.
        if (oTemplate == null)
            throw new YFCException("YCP0048",
                    "sendOrderForApproval");

        // Stored on the order so the event check below, which reads the order's own transaction
        // id, uses the same value as the field.
        order.setTransactionId(_sTransactionId);

        // One apiData instance is handed to every later step, so all of them share its approval
        // plan execution map.
        OMPOrderApprovalAPIData apiData =
                new OMPOrderApprovalAPIData(env, order);

        // Existing approvals go to the deleted list and details not tied to an approval are
        // dropped, so a repeated send builds its approvals from a cleared set.
        deleteCurrentOrderApprovals(env, order);
        deleteOrderApprovalDetails(env, order);

        sendOrderForApproval(env, order, apiData);

        // Must follow sendOrderForApproval because it walks the execution map that approval
        // creation filled in.
        updateSequencesAndStatuses(env, order, apiData);

        // Persists the new approvals and details through manage order before the status move,
        // which itself checks the approval statuses set above.
        updateOrder(env, order);

        // Only moves the order on when no approval is left pending, for example when every
        // approval was auto-approved for the order's own user.
        moveStatus(env, order, inDoc.getDocumentElement());

        YFSEventManager oEventManager = new YFSEventManager();
        // Events are raised only when the transaction is configured to raise
        // ON_APPROVAL_STATUS_CHANGE.
        boolean bEventRequired =
                oEventManager.isRaiseEventReqd(env, order.getTransactionId(),
                        "ON_APPROVAL_STATUS_CHANGE");
        if (bEventRequired)
        {
            raiseEvents(env, order, oEventManager);
        }

        return YFSOrderDetail_New.getOrderDetailXML(env,
                order, oTemplate.getDocumentElement());
    }

    /**
     * Persists the order through manage order with events and auditing turned off and item
     * validation set to N. Internal_App is set to Y, and persistOrderApprovalDetailsOnOrder
     * returns at once for orders carrying that flag. Afterwards ValidateItem is cleared to null
     * and the raise-event flag is set to true; the audit flag is left false.
     */
    private void updateOrder(YFSContext env, YFS_Order_Header order)
    {
        order.setRaiseEventFlag(false);
        order.setInternal_App("Y");
        order.setAttribute("ValidateItem", "N");
        // A pricing date is added before the order is saved, so the saved order carries one.
        setPricingDate(env, order);
        order.setLogAuditRequired(false);

        YFSManageOrder.processManageOrder(env,
                order);

        order.setAttribute("ValidateItem", null);
        order
                .setRaiseEventFlag(true);
    }

    /*
     * Add the pricing date if not already added.
     */
    private void setPricingDate(YFSContext ctx,
            YFS_Order_Header order)
    {
        // Scans the order dates for a PRICING_DATE entry and returns at the first one found,
        // leaving its value as it is.
        YFS_Order_Date oOrderDate = null;
        Iterator i = order.getOrderDateList().iterator();
        while (i.hasNext())
        {
            oOrderDate = (YFS_Order_Date) i.next();
            if (YFCCommon.equals("PRICING_DATE", oOrderDate
                    .getDate_Type_Id()))
            {
                if (_cat.isDebugEnabled())
                    _cat.debug("Pricing date already set to "
                            + oOrderDate.getActual_Date());
                return;
            }
        }

        // No pricing date exists yet: a new date row is linked to the order by key and by
        // reference, and its value comes from OMPPricingUtil with a null third argument.
        oOrderDate = YFS_Order_Date.newInstance(ctx);
        oOrderDate.setOrder_Header_Key(order.getOrder_Header_Key());
        oOrderDate.setOrderHeader(order);
        oOrderDate.setDate_Type_Id("PRICING_DATE");
        oOrderDate.setActual_Date(OMPPricingUtil.getPricingDate(ctx,
                order, null));
        order.addOrderDate(oOrderDate);
        if (_cat.isDebugEnabled())
            _cat.debug("Pricing date set to " + oOrderDate.getActual_Date());

    }

    /**
     * Moves the order status with the stored transaction id unless some current approval is still
     * pending or pending immediate approval. A null approval list or a list of approved or
     * rejected approvals lets the move go ahead.
     */
    private void moveStatus(YFSContext env, YFS_Order_Header order, YFCElement inElem)
    {
        OMPQuoteManager mgr = new OMPQuoteManager();
        // check if there are more approvals left
        if (order.getCurrentOrderApprovalList() != null)
        {
            for (Iterator i =
                    order.getCurrentOrderApprovalList().iterator(); i
                    .hasNext();)
            {
                YFS_Order_Approval orderApproval = (YFS_Order_Approval) i.next();
                if (orderApproval.isPendingApproval()
                        || orderApproval.isPendingImmediateApproval())
                    return;
            }
        }

        // The target status 1100 matches the one used when the order was first sent in
        // sendOrderForApproval.
        mgr.movestatus(env, order, _sTransactionId,
                "1100", null, inElem);
    }

    /**
     * Moves every current approval onto the order's deleted list; the iterator's remove is used so
     * that the list can shrink while it is walked.
     */
    private static void deleteCurrentOrderApprovals(YFSContext env,
            YFS_Order_Header order)
    {
        if (order.getCurrentOrderApprovalList() != null
                && order.getCurrentOrderApprovalList().size() > 0)
        {
            for (Iterator i =
                    order.getCurrentOrderApprovalList().iterator(); i
                    .hasNext();)
            {
                YFS_Order_Approval currentOrderApproval =
                        (YFS_Order_Approval) i.next();
                order.getDeletedCurrentOrderApprovalList().add(
                        currentOrderApproval);
                i.remove();
            }
        }
    }

    private static void deleteOrderApprovalDetails(YFSContext env,
            YFS_Order_Header order)
    {
        // The flag is set on every call, even when the order has no details to move.
        order.setAttribute("DeleteAllDetailsWithNoApprovals", "Y");
        if (order.getOrderApprovalDetailList() != null
                && order.getOrderApprovalDetailList().size() > 0)
        {
            for (Iterator i =
                    order.getOrderApprovalDetailList().iterator(); i.hasNext();)
            {
                YFS_Order_Approval_Detail ordApprDtl =
                        (YFS_Order_Approval_Detail) i.next();
                // Only details without an order approval key are moved to the deleted list;
                // details linked to an approval stay in the order's detail list.
                if (YFCObject.isVoid(ordApprDtl.getOrder_Approval_Key()))
                {
                    order.getDeletedOrderApprovalDetailList().add(ordApprDtl);
                    i.remove();
                }
            }
        }
    }

    /**
     * Defaults the approval cycle to "1" when it is void and keeps any existing value;
     * createOrderApproval copies this cycle into each approval it builds.
     */
    private static void setApprovalCycle(
            YFS_Order_Header order)
    {
        if (YFCObject.isVoid(order.getApproval_Cycle()))
            order.setApproval_Cycle(Long.toString(1L));
    }

    /**
     * Sending an order for approval will test the order for rules and will
     * create approvals and order approval details
     * 
     * @param env
     * @param order
     * @param apiData
     */
    private static void sendOrderForApproval(YFSContext env,
            YFS_Order_Header order, OMPOrderApprovalAPIData apiData)
    {
        /* Test if the order violates a rule */
        Map<YFCEntity, List<YFS_Order_Approval_Rule>> ruleMap =
                OMPOrderApprovalRuleEvaluator.getApprovalRulesEvaluatedForRole(
                        env, order, order.getRole(), apiData);

        // The rule map holds each order or order line entity that violated at least one rule for
        // the order's role, with the rules it violated.
        if (_cat.isDebugEnabled())
        {
            _cat.debug("ApprovalTracerLog: " + ruleMap.size()
                    + " Entities violated rules for UserGroup: "
                    + order.getRole());
        }

        // May contain a null entry, which stands for the plans that belong to no approval group.
        Set<YFS_Approval_Group> eligibleApprovalGroupList =
                getEligibleApprovalGroupdList(env, ruleMap, order);

        // When nothing was violated, each group below only runs its mandatory plans.
        boolean bIsRuleViolated = !ruleMap.isEmpty();

        for (Iterator<YFS_Approval_Group> i =
                eligibleApprovalGroupList.iterator(); i.hasNext();)
        {
            // Each group gets its own mandatory list, which getApprovalPlansToExecute fills as a
            // side effect while it returns the parent plans to run.
            YFS_Approval_Group oApprovalGroup = i.next();

            List<YFS_Approval_Plan> mandatoryPlans =
                    new ArrayList<YFS_Approval_Plan>();

            List<YFS_Approval_Plan> plansToExecute =
                    getApprovalPlansToExecute(env, order, mandatoryPlans,
                            oApprovalGroup);

            if (bIsRuleViolated)
            {
                /* Create a Dummy Plan for the Orders UserGroup and Team Code */
                YFS_Approval_Plan dummyPlan =
                        getDummyApprovalPlanForOrdersUser(env, order);

                /*
                 * If Dummy Plan is in the mandatory list then it will remain
                 * and the Executable List will be refreshed with other Plans
                 */
                updateDummyPlan(dummyPlan, mandatoryPlans);

                // For the null group the dummy plan stays without a group key, so its approval
                // counts toward the ungrouped sequence.
                if (!YFCCommon.isVoid(oApprovalGroup))
                {
                    dummyPlan.setApproval_Group_Key(oApprovalGroup
                            .getApproval_Group_Key());
                    dummyPlan.setApprovalGroup(oApprovalGroup);
                }
                /* Create an Order Approval Record for the Dummy Plan */
                YFS_Order_Approval orderApproval =
                        createOrderApproval(env, order, dummyPlan, apiData);

                /*
                 * Create Order Approval Detail records for all the Entities
                 * which violated Rules
                 */
                for (YFCEntity entityForApproval : ruleMap.keySet())
                {
                    // Every violated rule becomes a detail attached to the dummy plan's approval,
                    // which createOrderApproval auto-approves when the order has an Entered_By
                    // user.
                    List<YFS_Order_Approval_Rule> rulesViolated =
                            ruleMap.get(entityForApproval);
                    createOrderApprovalDetails(env, entityForApproval,
                            orderApproval, rulesViolated, apiData, true);
                }

                /*
                 * Execute the rest of the plans. The plan which are executable
                 * now are the the plans which don't have any predecessors or
                 * are pointing to the Dummy Key
                 */
                for (YFS_Approval_Plan planToExecute : plansToExecute)
                {
                    if (_cat.isDebugEnabled())
                        _cat.debug("ApprovalTracerLog: Initial Plan Being Executed "
                                + planToExecute.getApproval_Plan_Key());
                    // Each call runs one parent plan and, through recursion, its successors while
                    // their roles still find violations.
                    sendOrderForApprovalWithApprovalPlan(env, planToExecute,
                            order, apiData);
                }
            }

            /*
             * Mandatory plans are executed regardless of rule violations,
             * unless they were already executed above.
             */
            executeMandatoryPlans(env, order, apiData, mandatoryPlans);
        }
    }

    /**
     * Collects the approval groups tied to the violated rules. A rule with associations adds each
     * associated group; a rule with none adds the enterprise's default group for the order's
     * document type, or, when no default exists, possibly a null entry for ungrouped plans. An
     * empty rule map only checks for ungrouped plans. A HashSet holds the result, so the same
     * group reached from several rules is added once.
     */
    private static Set<YFS_Approval_Group>
        getEligibleApprovalGroupdList(YFSContext oEnv,
            Map<YFCEntity, List<YFS_Order_Approval_Rule>> ruleMap,
            YFS_Order_Header oOrder)
    {
        Set<YFS_Approval_Group> eligibleApprovalGroup =
                new HashSet<YFS_Approval_Group>();
        Iterator<YFCEntity> i = ruleMap.keySet().iterator();
        while (i.hasNext())
        {
            YFCEntity oEnt = i.next();
            Iterator<YFS_Order_Approval_Rule> ruleIter =
                    ruleMap.get(oEnt).iterator();
            while (ruleIter.hasNext())
            {
                YFS_Order_Approval_Rule oRule = ruleIter.next();
                List<YFS_Approval_Rule_Assoc> lstRuleAssoc =
                        oRule.getApprovalRuleAssocList();
                if (!lstRuleAssoc.isEmpty())
                {
                    Iterator<YFS_Approval_Rule_Assoc> assocIter =
                            lstRuleAssoc.iterator();
                    while (assocIter.hasNext())
                    {
                        YFS_Approval_Rule_Assoc oRuleAssoc = assocIter.next();
                        eligibleApprovalGroup.add(oRuleAssoc.getApprovalGroup());
                    }
                }
                // No approval group association: use the default approval group
                else
                {
                    // This branch uses the order's enterprise key, while the empty-map case below
                    // uses the enterprise code.
                    String enterpriseCode = oOrder.getEnterprise_Key();

                    YFS_Approval_GroupDBHome oAGDB =
                            YFS_Approval_GroupDBHome.getInstance();
                    // Resolves which organization owns approval groups for this enterprise and
                    // document type through the configuration's inheritance.
                    YCPOrgConfiguration oOrg =
                            YCPConfigurationManager.getInstance()
                                    .getOrganizationListWithEntity(oEnv,
                                            enterpriseCode, null,
                                            oOrder.getDocument_Type(), null,
                                            oAGDB.getTableName(),
                                            oAGDB.getOrgColumnName(),
                                            oAGDB.getNodeColumnName());

                    // Only the first organization in the list is used; the list must not be empty,
                    // since get(0) would throw.
                    List<?> orgList = oOrg.getOrgList();
                    YFS_Organization org =
                            (YFS_Organization) orgList.get(0);

                    // Selects the group of that organization that is flagged IsDefault = Y for the
                    // order's document type.
                    PLTQueryBuilder qry = new PLTQueryBuilder(oAGDB);

                    qry.appendString(
                            oAGDB
                                    .getColumnName("OrganizationCode"),
                            "=", org.getOrganization_Code());
                    qry.appendAND();
                    qry.appendString(oAGDB.getColumnName("IsDefault"), "=",
                            "Y");
                    qry.appendAND();
                    qry.appendString(oAGDB.getColumnName("DocumentType"), "=",
                            oOrder.getDocument_Type());

                    YFS_Approval_Group oApprovalGroup = oAGDB.selectWithWhere(oEnv, qry);
                    // When no default group exists, the null entry for ungrouped plans is added
                    // instead, if such plans exist.
                    if(!YFCCommon.isVoid(oApprovalGroup)){
                        eligibleApprovalGroup.add(oApprovalGroup);
                    }else{
                    createEligibleApprovalGroupForUpgrade(oEnv,
                            eligibleApprovalGroup, enterpriseCode);
                    }
                }
            }
        }
        // With no violations at all, only ungrouped plans are considered, so mandatory ungrouped
        // plans can still run.
        if (ruleMap.isEmpty())
        {
            String sEnterpriseCode = oOrder.getEnterprise_Code();
            createEligibleApprovalGroupForUpgrade(oEnv, eligibleApprovalGroup,
                    sEnterpriseCode);
        }

        return eligibleApprovalGroup;
    }

    /**
     * Adds a null approval group when the enterprise has approval plans which
     * are not assigned to any approval group.
     * 
     * @param oEnv
     * @param eligibleApprovalGroup
     * @param sEnterpriseCode
     */
    private static void createEligibleApprovalGroupForUpgrade(YFSContext oEnv,
            Set<YFS_Approval_Group> eligibleApprovalGroup, String sEnterpriseCode)
    {
        // Looks up the organization that owns approval plans for this enterprise, without a
        // document type.
        YFS_Approval_PlanDBHome oAPDB = YFS_Approval_PlanDBHome.getInstance();
        YCPOrgConfiguration oOrg = YCPConfigurationManager.getInstance()
                .getOrganizationListWithEntity(oEnv, sEnterpriseCode,
                        null, null, null, oAPDB.getTableName(),
                        oAPDB.getOrgColumnName(), oAPDB.getNodeColumnName());

        // As above, only the first organization of the list is used and the list must hold at
        // least one.
        List<?> orgList = oOrg.getOrgList();
        YFS_Organization org =
                (YFS_Organization) orgList.get(0);
        PLTQueryBuilder qry = new PLTQueryBuilder(oAPDB);
        qry.appendString(oAPDB.getColumnName("OrganizationCode"), "=", org
                .getOrganization_Code());
        // Matches plans of that organization whose ApprovalGroupKey is void.
        qry.appendAND().appendVoid(oAPDB.getColumnName("ApprovalGroupKey"));
        // The full list is fetched only to test it for emptiness.
        List<YFS_Approval_Plan> oPlan =
                oAPDB.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
        if (!oPlan.isEmpty())
        {
            // The null entry is what later tells getApprovalPlansToExecute to query the ungrouped
            // plans.
            eligibleApprovalGroup.add(null);
        }
    }

    /**
     * Removes the mandatory plan matching the dummy plan's UserGroup and Team
     * from the mandatory list and carries its mandatory flag over to the dummy
     * plan.
     * 
     * @param plan
     * @param mandatoryPlans
     */
    private static void updateDummyPlan(YFS_Approval_Plan plan,
            List<YFS_Approval_Plan> mandatoryPlans)
    {
        // Only the first mandatory plan with the same user group and team code is removed; the
        // loop breaks after it.
        for (Iterator<YFS_Approval_Plan> iter = mandatoryPlans.iterator(); iter
                .hasNext();)
        {
            YFS_Approval_Plan mandatoryPlan = iter.next();

            if (YFCObject.equals(plan.getUser_Group_ID(), mandatoryPlan
                    .getUser_Group_ID())
                    && YFCObject.equals(plan.getTeam_Code(), mandatoryPlan
                            .getTeam_Code()))
            {
                /*
                 * There is a Mandatory Plan which matches the Exact Match Plan,
                 * this has to be removed from the mandatory list
                 */
                if (_cat.isDebugEnabled())
                {
                    _cat
                            .debug("Mandatory Plan is also an Exact Match Plan. It will not be executed: "
                                    + mandatoryPlan.getApproval_Plan_Key());
                }
                // The dummy plan takes over that plan's mandatory flag. For example, with the
                // dummy at group BUYER and team T1 and a mandatory plan BUYER/T1 flagged Y, the
                // mandatory plan leaves the list, the dummy becomes Y and only the dummy's
                // approval is created.
                plan.setIs_Mandatory(mandatoryPlan.getIs_Mandatory());
                iter.remove();

                break;
            }
        }

        /*
         * In case the Dummy Plan was not in the mandatory list, but is still
         * mandatory, it should be known in the Order Approval
         */
        if (!YFCObject.equals(plan.getIs_Mandatory(), "Y"))
        {
            plan.setIs_Mandatory("N");
        }
    }

    /**
     * Create a temporary Plan with the OrdersUserGroup and TeamCode
     * 
     * @param env
     * @param order
     * @return
     */
    private static YFS_Approval_Plan getDummyApprovalPlanForOrdersUser(
            YFSContext env, YFS_Order_Header order)
    {
        // The dummy plan is built in memory and never saved; its team and user group are those of
        // the order's entering user.
        YFS_Approval_Plan plan = YFS_Approval_Plan.newInstance(env);
        plan.setTeam_Code(order.getEnteredByUsersTeam());
        plan.setUser_Group_ID(order.getRole());
        // This fixed key is how the execution map and updateSequencesAndStatuses recognize the
        // dummy plan, and computeAndUpdatePredecessors returns early for it instead of reading it
        // from the database.
        plan.setApproval_Plan_Key("__________DUMMY_KEY__________");

        return plan;
    }

    /**
     * Execute all the mandatory approval plans which were not executed yet.
     * 
     * @param env
     * @param order
     * @param apiData
     * @param plansToExecute
     */
    private static void executeMandatoryPlans(YFSContext env,
            YFS_Order_Header order, OMPOrderApprovalAPIData apiData,
            List<YFS_Approval_Plan> plansToExecute)
    {
        // A mandatory plan only gets an approval record: no rules are evaluated, no details are
        // created and no successors run. Plans already in the execution map are skipped.
        for (YFS_Approval_Plan planToExecute : plansToExecute)
        {
            if (executeApprovalPlan(planToExecute, apiData))
                createOrderApproval(env, order, planToExecute, apiData);
        }

    }

    /**
     * Check all entities on the order if there are any rule violations for the
     * UserGroup specified by the ApprovalPlan. An order approval is created
     * and, for rule violations, approval details are created.
     * 
     * @param env
     * @param planToExecute
     * @param order
     * @param apiData
     */
    private static void sendOrderForApprovalWithApprovalPlan(YFSContext env,
            YFS_Approval_Plan planToExecute, YFS_Order_Header order,
            OMPOrderApprovalAPIData apiData)
    {
        // The check reads the execution map, and createOrderApproval adds the plan to it before
        // any successors are visited, so a plan reached through several predecessors, or through a
        // cycle of successors, runs only once.
        if (executeApprovalPlan(planToExecute, apiData))
        {
            // The approval is created even when this plan's role finds no violations; in that case
            // it gets no details and its successors are not run.
            YFS_Order_Approval orderApproval =
                    createOrderApproval(env, order, planToExecute, apiData);

            /*
             * Check if the entities in order violate rules defined for UserRole
             * attched to the Plan
             */
            Map<YFCEntity, List<YFS_Order_Approval_Rule>> ruleMap =
                    OMPOrderApprovalRuleEvaluator
                            .getApprovalRulesEvaluatedForRole(env, order,
                                    planToExecute.getUser_Group_ID(), apiData);

            if (_cat.isDebugEnabled())
            {
                _cat.debug("ApprovalTracerLog: " + ruleMap.size()
                        + " Entities violated rules for by Approval Plan UserGroup: "
                        + planToExecute.getUser_Group_ID());
            }

            if (ruleMap.size() > 0)
            {
                for (YFCEntity entityForApproval : ruleMap.keySet())
                {
                    List<YFS_Order_Approval_Rule> rulesViolated =
                            ruleMap.get(entityForApproval);

                    // Entities with an empty rule list are skipped.
                    if (rulesViolated.size() > 0)
                        createOrderApprovalDetails(env, entityForApproval, orderApproval,
                                rulesViolated, apiData, true);
                }

                /*
                 * Execute the successors if there was a rule violation
                 */
                for (YFS_Approval_Plan successorPlan : planToExecute
                        .getSuccessorApprovalPlans())
                {
                    if (_cat.isDebugEnabled())
                        _cat.debug("ApprovalTracerLog: Successor Plan Being Executed "
                                + successorPlan.getApproval_Plan_Key());

                    sendOrderForApprovalWithApprovalPlan(env, successorPlan,
                            order, apiData);
                }
            }
        }
    }

    /**
     * The list of approvals to execute = The list of all approvals minus the
     * list of all mandatory approvals minus the exact match approval plan and
     * its predecessors. The returned plans are the ones which don't have any
     * predecessors left in the list.
     * 
     * @param env
     * @param order
     * @param mandatoryPlans
     * @param oApprovalGroup
     * @return
     */
    private static List<YFS_Approval_Plan> getApprovalPlansToExecute(
            YFSContext env, YFS_Order_Header order,
            List<YFS_Approval_Plan> mandatoryPlans,
            YFS_Approval_Group oApprovalGroup)
    {
        YFS_Approval_PlanDBHome oAPDB = YFS_Approval_PlanDBHome.getInstance();
        PLTQueryBuilder query = new PLTQueryBuilder(oAPDB);

        if (YFCCommon.isVoid(oApprovalGroup))
        {
            // For ungrouped plans the owning organization is resolved through the enterprise's
            // configuration, and the first organization of a non-empty list is used.
            String enterpriseCode = order.getEnterprise_Key();
            YFS_Approval_PlanDBHome dbHome =
                    YFS_Approval_PlanDBHome.getInstance();
            YCPOrgConfiguration oOrg =
                    YCPConfigurationManager.getInstance()
                            .getOrganizationListWithEntity(env, enterpriseCode,
                                    null, null, null,
                                    dbHome.getTableName(),
                                    dbHome.getOrgColumnName(),
                                    dbHome.getNodeColumnName());

            List<?> orgList = oOrg.getOrgList();
            YFS_Organization org =
                    (YFS_Organization) orgList.get(0);

            if (_cat.isDebugEnabled())
            {
                _cat.debug(enterpriseCode + " inherits from " + orgList.size()
                        + " Enterprises.");
                _cat.debug("Picking the first of the list: "
                        + org.getOrganization_Code());
            }

            query.appendString(oAPDB
                    .getColumnName("OrganizationCode"), "=",
                    org.getOrganization_Code());
            query.appendAND().appendVoid(oAPDB
                    .getColumnName("ApprovalGroupKey"));

        } else
        {
            // For a real group only its key matters, whatever organization owns it.
            query.appendString(oAPDB.getColumnName("ApprovalGroupKey"), "=",
                    oApprovalGroup.getApproval_Group_Key());
        }

        // Sequence order is kept through every filter, so the parent plans come back in ascending
        // Sequence.
        query.appendOrderBy(oAPDB.getColumnName("Sequence"));

        List<YFS_Approval_Plan> initialList =
                oAPDB.listWithWhere(env, query, Integer.MAX_VALUE);

        List<YFS_Approval_Plan> exactMatchPlans =
                getAndRemoveExactMatchPlans(env, initialList, order);

        removePredecessorsOfExactMatchPlans(initialList, exactMatchPlans);

        filterMandatoryPlans(env, initialList, mandatoryPlans);

        // Example: with plans A and C left and C having A as predecessor, only A is returned; C
        // runs later as A's successor.
        return getParentPlans(initialList);
    }

    /**
     * Gets all the plans which do not have a predecessor in the list. Such
     * plans are called parent plans
     * 
     * @param initialList
     * @return
     */
    private static List<YFS_Approval_Plan> getParentPlans(
            List<YFS_Approval_Plan> initialList)
    {
        // A plan is a parent when none of the keys in its predecessor hierarchy is found in the
        // list. The nested scans make this quadratic in the list size.
        List<YFS_Approval_Plan> parentPlans =
                new ArrayList<YFS_Approval_Plan>();

        for (YFS_Approval_Plan plan : initialList)
        {
            boolean bPredExists = false;
            for (YFS_Approval_Plan predPlan : plan
                    .getPredecessorApprovalPlanHierarchy())
            {
                for (YFS_Approval_Plan planFromList : initialList)
                {
                    if (YFCObject.equals(planFromList.getApproval_Plan_Key(),
                            predPlan.getApproval_Plan_Key()))
                    {
                        if (_cat.isDebugEnabled())
                            _cat
                                    .debug("Approval Plan :"
                                            + plan.getApproval_Plan_Key()
                                            + " has a predecessor in the list: "
                                            + predPlan.getApproval_Plan_Key());
                        bPredExists = true;
                        break;
                    }
                }
                // Once one predecessor is found, the remaining predecessors of this plan are not
                // checked.
                if (bPredExists)
                    break;
            }
            if (!bPredExists)
                parentPlans.add(plan);
        }

        return parentPlans;
    }

    /**
     * Remove all the plans which are predecessors of the exact match plans
     * 
     * @param initialList
     * @param exactMatchPlans
     */
    private static void removePredecessorsOfExactMatchPlans(
            List<YFS_Approval_Plan> initialList,
            List<YFS_Approval_Plan> exactMatchPlans)
    {
        // Every plan whose key appears in an exact-match plan's predecessor hierarchy is dropped,
        // so it is neither executed nor treated as mandatory.
        for (YFS_Approval_Plan exactMatchPlan : exactMatchPlans)
        {
            for (YFS_Approval_Plan predExactMatchPlan : exactMatchPlan
                    .getPredecessorApprovalPlanHierarchy())
            {
                for (Iterator<YFS_Approval_Plan> iter = initialList.iterator(); iter
                        .hasNext();)
                {
                    YFS_Approval_Plan plan = iter.next();
                    if (YFCObject.equals(predExactMatchPlan
                            .getApproval_Plan_Key(), plan
                            .getApproval_Plan_Key()))
                    {
                        if (_cat.isDebugEnabled())
                            _cat.debug("Approval Plan: "
                                    + plan.getApproval_Plan_Key()
                                    + " is a predecessor of "
                                    + exactMatchPlan.getApproval_Plan_Key());

                        iter.remove();
                    }
                }
            }
        }
    }

    /**
     * Remove exact match plans from the original list and return them
     * 
     * @param env
     * @param initialList
     * @param order
     * @return
     */
    private static List<YFS_Approval_Plan> getAndRemoveExactMatchPlans(
            YFSContext env, List<YFS_Approval_Plan> initialList,
            YFS_Order_Header order)
    {
        // Returns an empty list when the order has no Entered_By user, when that user has no team,
        // or when the user has no primary user group.
        List<YFS_Approval_Plan> exactMatchPlans =
                new ArrayList<YFS_Approval_Plan>();

        if (!YFCObject.isVoid(order.getEntered_By()))
        {
            YFS_User orderUser =
                    YCPFactory.getInstance().getUser(env,
                            order.getEntered_By(), null);
            YFS_Data_Security_Group orderUsersTeam =
                    OMPApprovalUtils.getUsersTeam(env, orderUser);
            String orderUsersUserGroup =
                    OMPApprovalUtils.getPrimaryUserGroup(env, orderUser);

            if (orderUsersTeam != null && !YFCObject.isVoid(orderUsersUserGroup))
            {
                for (Iterator<YFS_Approval_Plan> iter = initialList.iterator(); iter
                        .hasNext();)
                {
                    YFS_Approval_Plan plan = iter.next();

                    // The team range is computed for each plan, because it depends on the plan's
                    // own team as well as on the user's team; each plan is expected to have a
                    // team, since its key is read below.
                    Set<String> userParentTeamKeys =
                            OMPApprovalUtils.getTeamHierarchyRange(env,
                                    orderUsersTeam, plan.getData_Security_Group());

                    // A plan matches when its user group equals the entering user's primary user
                    // group and its team key lies in that range; matches are moved out of the
                    // initial list.
                    if (YFCObject.equals(plan.getUser_Group_ID(),
                            orderUsersUserGroup)
                            && userParentTeamKeys.contains(plan
                                    .getData_Security_Group()
                                    .getData_Security_Group_Key()))
                    {
                        if (_cat.isDebugEnabled())
                            _cat.debug("Exact Match Plan "
                                    + plan.getApproval_Name()
                                    + "|" + plan.getApproval_Plan_Key());

                        exactMatchPlans.add(plan);
                        iter.remove();
                    }
                }
            }
        }

        return exactMatchPlans;
    }

    /**
     * Filter the initial list and get the mandatory pans
     * 
     * @param env
     * @param initialList
     * @param mandatoryPlans
     */
    private static void filterMandatoryPlans(YFSContext env,
            List<YFS_Approval_Plan> initialList,
            List<YFS_Approval_Plan> mandatoryPlans)
    {
        // Plans for which isMandatory holds are moved, in order, from the initial list into
        // mandatoryPlans.
        for (Iterator<YFS_Approval_Plan> iter = initialList.iterator(); iter
                .hasNext();)
        {
            YFS_Approval_Plan plan = iter.next();

            if (plan.isMandatory())
            {
                mandatoryPlans.add(plan);
                iter.remove();
            }
        }
    }

    /**
     * Create and add the order approval to the Current Order Approval List
     * 
     * @param env
     * @param order
     * @param planToExecute
     * @param apiData
     * @return
     */
    private static YFS_Order_Approval createOrderApproval(YFSContext env,
            YFS_Order_Header order, YFS_Approval_Plan planToExecute,
            OMPOrderApprovalAPIData apiData)
    {
        _cat.beginTimer("createOrderApproval");
        Map<String, YFS_Order_Approval> approvalPlansExecuted =
                apiData.getApprovalPlanExecutionMap();

        YFS_Order_Approval orderApproval =
                YFS_Order_Approval.newInstance(env);

        orderApproval.setOrder_Approval_Key(YFS_Order_ApprovalDBHome
                .getInstance().getUniqueKey(env,
                        YFS_Order_Approval.getTableCode()));
        orderApproval.setTeam_Code(planToExecute.getTeam_Code());
        orderApproval.setUser_Group_ID(planToExecute.getUser_Group_ID());
        orderApproval.setOrder_Header_Key(order.getOrder_Header_Key());
        orderApproval.setApproval_Cycle(order.getApproval_Cycle());
        orderApproval.setIs_Mandatory(planToExecute.getIs_Mandatory());

        // The group key and group are copied only when the plan has a group; ungrouped plans leave
        // the approval without a group.
        if (!YFCCommon.isVoid(planToExecute.getApproval_Group_Key()))
        {
            orderApproval.setApproval_Group_Key(planToExecute
                    .getApproval_Group_Key());
            orderApproval.setApprovalGroup(planToExecute.getApprovalGroup());
        }

        // The approval is added to the order before its sequence is computed, so the count below
        // includes it.
        order.addCurrentOrderApproval(orderApproval);
        orderApproval.setOrder(order);

        // Example: the first approval of a group gets sequence 1 and the next one of that group
        // gets 2; ungrouped approvals are numbered by the size of the whole current list.
        orderApproval.setSequence(getNextSequenceForOrderApproval(order,
                planToExecute));

        if (YFCObject.equals(planToExecute.getUser_Group_ID(), order.getRole())
                && YFCObject.equals(planToExecute.getTeam_Code(), order
                        .getEnteredByUsersTeam())
                && !YFCObject.isVoid(order.getEntered_By()))
        {
            orderApproval.setUser_ID(order.getEntered_By());
            orderApproval.setApprover_User_ID(order.getEntered_By());
            orderApproval.setStatus(YSCApprovalConstants.YSC_ORDER_APPROVAL_APPROVED);
        } else
        {
            Set<String> usersParentHierarchyKeys =
                    apiData.getParentUserHierarchy();

            YFS_User oUser =
                    getUserForOrderApproval(env, order,
                            planToExecute.getUser_Group(),
                            planToExecute.getData_Security_Group(),
                            usersParentHierarchyKeys);

            // No approver found leaves the approval without a user id, and the delegate is then
            // looked up for a null id.
            String sUserId = (oUser != null ? oUser.getLoginid() : null);

            orderApproval.setUser_ID(sUserId);
            orderApproval.setDelegate_User_ID(OMPApprovalUtils.getDelegate(env,
                    sUserId, order));
        }

        // An entry already stored for the same plan key is replaced, while the earlier approval
        // stays on the order.
        approvalPlansExecuted.put(planToExecute.getApproval_Plan_Key(),
                orderApproval);

        _cat.endTimer("createOrderApproval");
        return orderApproval;
    }

    /**
     * Get next sequence of an order approval
     * 
     * @param oOrder
     * @param oApprovalPlan
     * @return Approval Sequence
     */
    private static int getNextSequenceForOrderApproval(YFS_Order_Header oOrder,
            YFS_Approval_Plan oApprovalPlan)
    {
        // Without a group the sequence is the size of the current approval list; with one, it is
        // the number of approvals already carrying that group's key. Either way the caller has
        // already added the new approval, so numbering starts at 1 after the list was cleared.
        List<YFS_Order_Approval> lstOrderApproval =
                oOrder.getCurrentOrderApprovalList();

        YFS_Approval_Group oApprovalGroup = oApprovalPlan.getApprovalGroup();

        if (YFCCommon.isVoid(oApprovalGroup))
        {
            return lstOrderApproval.size();
        }

        String sApprovalGroupKey = oApprovalGroup.getApproval_Group_Key();

        int count = 0;

        Iterator<YFS_Order_Approval> i = lstOrderApproval.iterator();
        while (i.hasNext())
        {
            YFS_Order_Approval oOrderApproval = i.next();

            if (YFCCommon.equals(oOrderApproval.getApproval_Group_Key(),
                    sApprovalGroupKey))
                count++;
        }

        return count;
    }

    /**
     * Finds the approver for a user group and approval team. The first attempt starts at the
     * entering user's team and may climb to parent teams, but only when that team lies within the
     * range between it and the approval team. If that finds nobody, the approval team is searched
     * alone without climbing. The finally block ends the timer even when a lookup throws.
     */
    private static YFS_User getUserForOrderApproval(YFSContext env,
            YFS_Order_Header order,
            YFS_User_Group oUserGroup, YFS_Data_Security_Group approvalTeam,
            Set<String> usersParentHierarchyKeys)
    {
        try
        {
            _cat.beginTimer("getUserForOrderApproval");

            YFS_User orderUser =
                    YSCFactory.getInstance().getUser(env,
                            order.getEntered_By(), false);

            YFS_User approverUser = null;

            // With no entering user the hierarchy attempt is skipped and only the direct search
            // runs.
            if (orderUser != null)
            {
                YFS_Data_Security_Group oUserTeam =
                        OMPApprovalUtils.getUsersTeam(env, orderUser);

                if (oUserTeam != null)
                {
                    Set<String> teamHierarchyKeys =
                            OMPApprovalUtils.getTeamHierarchyRange(env, oUserTeam,
                                    approvalTeam);

                    if (teamHierarchyKeys.contains(oUserTeam
                            .getData_Security_Group_Key()))
                    {

                        approverUser = getUserFromTeamAndUserGroup(env, oUserTeam,
                                oUserGroup, orderUser, teamHierarchyKeys, usersParentHierarchyKeys,
                                true);
                    }
                }
            }

            if (approverUser == null)
            {
                if (_cat.isDebugEnabled())
                    _cat
                            .debug("LookupUser: User not found from hierarchy. Trying direct search for "
                                    + "TeamCode: "
                                    + approvalTeam.getData_Security_Group_Id()
                                    + " and UserGroup: "
                                    + oUserGroup.getUsergroup_Id());

                // A range holding only the approval team's key lets the containment check in the
                // callee pass for that one team.
                Set<String> teamHierarchyKeys = new HashSet<String>();
                teamHierarchyKeys.add(approvalTeam.getData_Security_Group_Key());

                approverUser = getUserFromTeamAndUserGroup(env, approvalTeam,
                        oUserGroup, orderUser, teamHierarchyKeys,
                        usersParentHierarchyKeys, false);
            }

            return approverUser;

        } finally
        {
            _cat.endTimer("getUserForOrderApproval");
        }

    }

    /**
     * Get the user for a team and usergroup combo.
     * 
     * @param env
     * @param oTeam
     * @param oUserGroup
     * @param orderUser
     * @param teamHierarchyKeys
     * @param parentUserKeys
     * @param bTryParentTeam
     * @return
     */
    private static YFS_User getUserFromTeamAndUserGroup(YFSContext env,
            YFS_Data_Security_Group oTeam,
            YFS_User_Group oUserGroup, YFS_User orderUser,
            Set<String> teamHierarchyKeys, Set<String> parentUserKeys,
            boolean bTryParentTeam)
    {

        YFS_User oUser = null;

        if (teamHierarchyKeys.contains(oTeam.getData_Security_Group_Key()))
        {
            // The appended text starts with a comma and a second table, so it adds YFS_USER to the
            // user group list query and joins the two on USER_KEY, filtered by user group key and
            // team id.
            PLTQueryBuilder query = new PLTQueryBuilder(false);
            query.append(", YFS_USER WHERE ");
            query.append(" YFS_USER_GROUP_LIST.USERGROUP_KEY = '"
                    + oUserGroup.getUsergroup_Key() + "'");
            query.append(" AND YFS_USER_GROUP_LIST.USER_KEY = YFS_USER.USER_KEY ");
            query.append(" AND YFS_USER.DATA_SECURITY_GROUP_ID = '"
                    + oTeam.getData_Security_Group_Id() + "'");

            if (_cat.isDebugEnabled())
                _cat.debug("LookupUser: Trying to get a User :"
                        + query.getReadableWhereClause());

            List<YFS_User_Group_List> userGroupListList =
                    YFS_User_Group_ListDBHome.getInstance().listWithWhere(env,
                            query, Integer.MAX_VALUE);

            // This if has no braces and governs the whole if-else chain below; a null list leaves
            // the user null.
            if (userGroupListList != null)

                if (userGroupListList.size() == 0)
                {
                    _cat.debug("LookupUser: No User Groups Found");
                } else if (userGroupListList.size() == 1)
                {
                    oUser = userGroupListList.get(0).getUser();
                    if (_cat.isDebugEnabled())
                        _cat
                                .debug("LookupUser: Found a single user from the only user group found:"
                                        + oUser.getLoginid());
                } else
                // we got a valid UserGroup List, try to find out the
                // appropriate user group with primary UserGroup
                {
                    List<YFS_User_Group_List> primaryUserGroupList =
                            OMPApprovalUtils
                                    .getPrimaryUserGroupLists(userGroupListList);

                    if (primaryUserGroupList.size() == 0)
                    {
                        _cat.debug("LookupUser: No Primary User Groups Found");
                    } else if (primaryUserGroupList.size() == 1)
                    {
                        oUser = primaryUserGroupList.get(0).getUser();
                        if (_cat.isDebugEnabled())
                            _cat
                                    .debug("LookupUser: Found a single user with primary UserGroup:"
                                            + oUser.getLoginid());
                    } else
                    // we got more than one primary user group
                    {
                        // Filter Eligible User from UserGroupList
                        Map<String, YFS_User> eligibleUsersMap =
                                new HashMap<String, YFS_User>();
                        for (YFS_User_Group_List oUGL : primaryUserGroupList)
                        {
                            // Keyed by user key, so a user who appears in several primary rows
                            // counts once.
                            if (parentUserKeys.contains(oUGL.getUser_Key()))
                                eligibleUsersMap.put(oUGL.getUser_Key(), oUGL
                                        .getUser());
                        }

                        if (eligibleUsersMap.size() > 0)
                        {
                            /*
                             * Get the closest parent user of the order user
                             * who has the eligible user group
                             */
                            oUser = OMPApprovalUtils.getClosestParent(env,
                                    orderUser, eligibleUsersMap);
                            if(oUser != null && _cat.isDebugEnabled())
                                _cat.debug("LookupUser: Found a single user with user hierarchy:"
                                        + oUser.getLoginid());
                        } else
                        {
                            _cat.debug("LookupUser: No Eligible Users Found from the Primary User Groups.");
                        }
                    }
                }
        }

        // Example: an order user in team T3 under T2 under T1, with a range of {T3, T2}, is
        // searched in T3, then T2, and the climb stops before T1 because T1 is outside the range.
        if (oUser == null && bTryParentTeam)
        {
            YFS_Data_Security_Group parentTeam =
                    oTeam.getParent_Data_Security_Group();

            if (parentTeam != null)
            {
                if (_cat.isDebugEnabled())
                    _cat.debug("LookupUser: Trying with parent team: "
                            + parentTeam.getData_Security_Group_Id());

                if (teamHierarchyKeys.contains(parentTeam
                        .getData_Security_Group_Key()))
                    oUser =
                            getUserFromTeamAndUserGroup(env,
                                    oTeam.getParent_Data_Security_Group(),
                                    oUserGroup, orderUser, teamHierarchyKeys,
                                    parentUserKeys, bTryParentTeam);
            }
        }

        return oUser;
    }

    /**
     * Called on an order to store its current rule violations as approval details that are not
     * linked to any approval. It returns at once for orders marked Internal_App Y, which
     * updateOrder sets, and does nothing unless every order line's valid statuses start with 1000.
     * Details are first gathered in the order's latest list and then reconciled against the
     * existing details.
     */
    public static void persistOrderApprovalDetailsOnOrder(YFSContext env,
            YFS_Order_Header orderHeader)
    {
        _cat.beginTimer("persistOrderApprovalDetailsOnOrder");
        try
        {
            if (YFCObject.equals(orderHeader.getInternal_App(), "Y"))
            {
                return;
            }

            boolean evaluateRules = false;

            evaluateRules = isOrderInCreatedStatus(orderHeader);

            if (evaluateRules)
            {
                // The cycle is defaulted here, before any approval exists, so later approvals copy
                // it.
                setApprovalCycle(orderHeader);
                OMPOrderApprovalAPIData apiData =
                        new OMPOrderApprovalAPIData(env, orderHeader);
                Map<YFCEntity, List<YFS_Order_Approval_Rule>> ruleMap =
                        OMPOrderApprovalRuleEvaluator
                                .getApprovalRulesEvaluatedForRole(env,
                                        orderHeader, orderHeader.getRole(),
                                        apiData);
                for (YFCEntity entityForApproval : ruleMap.keySet())
                {
                    // A null approval and persistOnOrder false put each new detail in the latest
                    // list rather than the order's detail list.
                    createOrderApprovalDetails(env, entityForApproval, null, ruleMap
                            .get(entityForApproval), apiData, false);
                }

                filterAndUpdateOrderApprovalDetails(env, orderHeader);
            } else
            {
                if (_cat.isDebugEnabled())
                    _cat.debug("Order not in created status");
            }
        } finally
        {
            _cat.endTimer("persistOrderApprovalDetailsOnOrder");
        }
    }

    /**
     * Reconciles existing details with the newly evaluated latest ones. An unlinked existing
     * detail matches a latest detail with the same line key and rule id; a linked one also needs
     * the same header key. Matched latest entries are removed so they are not added twice;
     * unmatched unlinked existing details move to the deleted list, and linked ones are always
     * kept. Example: existing unlinked {L1,R1} and {L2,R2} with latest {L1,R1} and {L3,R3} keep
     * L1/R1, delete L2/R2 and add L3/R3.
     */
    private static void filterAndUpdateOrderApprovalDetails(YFSContext env,
            YFS_Order_Header order)
    {
        /*
         * Compare the ExistingList of OrderApprovalDetails with the
         * LatestOrderApprovalDetail List to remove any extra dtls against the
         * orderLine.
         */
        _cat.beginTimer("filterOrderApprovalDetails");
        Iterator<?> existing =
                order
                        .getOrderApprovalDetailList().iterator();
        while (existing.hasNext())
        {
            YFS_Order_Approval_Detail existingDtl =
                    (YFS_Order_Approval_Detail) existing.next();

            boolean bMatchFound = false;
            // Only unlinked latest details can match, and the first match ends the inner scan.
            Iterator<YFS_Order_Approval_Detail> latest =
                    order.getLatestOrderApprovalDetailList().iterator();
            while (latest.hasNext())
            {
                YFS_Order_Approval_Detail latestDtl =
                        latest.next();

                if (YFCCommon.isVoid(existingDtl.getOrder_Approval_Key())
                        && YFCCommon.isVoid(latestDtl.getOrder_Approval_Key())
                        && YFCCommon.equals(existingDtl.getOrder_Line_Key(),
                                latestDtl.getOrder_Line_Key())
                        && YFCCommon.equals(existingDtl.getApproval_Rule_ID(),
                                latestDtl.getApproval_Rule_ID()))
                {
                    bMatchFound = true;
                } else if (!YFCCommon.isVoid(existingDtl
                        .getOrder_Approval_Key())
                        && YFCCommon.isVoid(latestDtl.getOrder_Approval_Key())
                        && YFCCommon.equals(existingDtl.getOrder_Line_Key(),
                                latestDtl.getOrder_Line_Key())
                        && YFCCommon.equals(existingDtl.getOrder_Header_Key(),
                                latestDtl.getOrder_Header_Key())
                        && YFCCommon.equals(existingDtl.getApproval_Rule_ID(),
                                latestDtl.getApproval_Rule_ID()))
                {
                    bMatchFound = true;
                }

                if (bMatchFound)
                {
                    latest.remove();
                    break;
                }
            }

            if (!bMatchFound
                    && YFCObject.isVoid(existingDtl.getOrder_Approval_Key()))
            {
                order.getDeletedOrderApprovalDetailList().add(existingDtl);
                existing.remove();
            }
        }

        // After checking the details, try to add it to the Order.
        for (YFS_Order_Approval_Detail oApprDtl : order
                .getLatestOrderApprovalDetailList())
        {
            // Newly evaluated details have no key yet, so each one gets a fresh unique key before
            // it is added to the order's detail list.
            if (YFCObject.isVoid(oApprDtl.getOrder_Approval_Detail_Key()))
            {
                oApprDtl
                        .setOrder_Approval_Detail_Key(YFS_Order_Approval_DetailDBHome
                                .getInstance().getUniqueKey(env,
                                        YFS_Order_Approval_Detail.getTableCode()));
                order.getOrderApprovalDetailList().add(oApprDtl);
            }
        }

        // The latest list is reset to null once its entries have been merged into the detail list.
        order.setLatestOrderApprovalDetailList(null);
        _cat.endTimer("filterOrderApprovalDetails");
    }

    /**
     * Returns false as soon as a valid status of any line does not start with 1000; lines with a
     * null or empty status collection are skipped, so an order without lines counts as created.
     * Example: a line at 1000.10 passes, a line at 1100 fails.
     */
    private static boolean isOrderInCreatedStatus(
            YFS_Order_Header orderHeader)
    {
        for (Object item : orderHeader.getOrderLineList())
        {
            YFS_Order_Line orderLine = (YFS_Order_Line) item;
            List<?> statusCol =
                    orderLine.getValidStatusCollection(true);
            if (statusCol != null && statusCol.size() > 0)
            {
                for (Object statusItem : statusCol)
                {
                    YFS_Order_Release_Status status =
                            (YFS_Order_Release_Status) statusItem;
                    if (!status.getStatus().startsWith("1000"))
                        return false;
                }
            }
        }

        return true;
    }

    /**
     * Creates one detail for each violated rule of an order or order line entity. The detail
     * carries the order header key, the line key only for a line entity, the rule id and the
     * rule's message and message code. It is linked to the approval when one is given, and it goes
     * to the order's detail list when persistOnOrder is true, otherwise to the latest list for
     * later reconciliation.
     */
    private static void createOrderApprovalDetails(YFSContext env,
            YFCEntity entity, YFS_Order_Approval orderApproval, List<YFS_Order_Approval_Rule> rulesViolated,
            OMPOrderApprovalAPIData apiData, boolean persistOnOrder)
    {
        _cat.beginTimer("createOrderApprovalDetails");

        YFS_Order_Header order = null;
        YFS_Order_Line orderLine = null;
        if (entity instanceof YFS_Order_Header)
        {
            order = (YFS_Order_Header) entity;
        } else if (entity instanceof YFS_Order_Line)
        {
            orderLine = (YFS_Order_Line) entity;
            order = orderLine.getOrder();
        }

        if (rulesViolated != null)
        {
            for (YFS_Order_Approval_Rule ruleViolated : rulesViolated)
            {
                YFS_Order_Approval_Detail oApprDtl =
                        YFS_Order_Approval_Detail.newInstance(env);
                oApprDtl.setOrder_Header_Key(order.getOrder_Header_Key());
                if (!YFCCommon.isVoid(orderLine))
                {
                    oApprDtl.setOrder_Line_Key(orderLine.getOrder_Line_Key());
                }
                oApprDtl.setApproval_Rule_ID(ruleViolated.getRule_ID());
                oApprDtl.setMessage(ruleViolated.getMessage());
                oApprDtl.setMessage_Code(ruleViolated.getMessage_Code());

                if (orderApproval != null)
                {
                    oApprDtl.setOrder_Approval(orderApproval);
                }

                if (persistOnOrder)
                {
                    order.addOrderApprovalDetail(oApprDtl);
                } else
                {
                    order
                            .addLatestOrderApprovalDetail(oApprDtl);
                }
            }
        }
        _cat.endTimer("createOrderApprovalDetails");
    }

    /**
     * Raises ON_APPROVAL_STATUS_CHANGE with the order's header buffer and an event document built
     * from the event template, using the stored transaction id; nothing is raised when the order
     * has no current approval list.
     */
    private void raiseEvents(YFSContext env, YFS_Order_Header order,
            YFSEventManager oEventManager)
    {
        if (order.getCurrentOrderApprovalList() != null)
        {
            YFCDocument eventDoc = getEventDocument(env, order, "ON_APPROVAL_STATUS_CHANGE");

            String sTranId = _sTransactionId;

            if (_cat.isDebugEnabled())
                _cat.debug("sTranId: " + sTranId);
            oEventManager.raiseEvent(env, order.getOrderHeaderBuf(env), eventDoc, sTranId,
                    "ON_APPROVAL_STATUS_CHANGE", null);
        }
    }

    /**
     * Uses the event template configured for the stored transaction and event name, and fails with
     * YFS10429, naming the event and transaction, when none exists.
     */
    private YFCDocument getEventDocument(YFSContext env, YFS_Order_Header order,
            String eventName)
    {
        if (order.getCurrentOrderApprovalList() == null)
        {
            return null;
        }
        YFCDataBuf oBuf = new YFCDataBuf();
        oBuf.append("EnterpriseCode", order.getEnterprise_Key());
        oBuf.append("DocumentType", order.getDocument_Type());
        YFCDocument templateXML =
                YCPTemplateManager.getInstance().getEventTemplate(env, _sTransactionId,
                        eventName, oBuf);
        if (templateXML == null)
        {
            YFCException ex = new YFCException("YFS10429");
            ex.setAttribute("EventName", eventName);
            ex.setAttribute("TransactionId", order.getTransactionId());
            throw ex;
        }

        return YFSOrderDetail_New
                .getOrderDetailXML(env, order, templateXML.getDocumentElement());
    }

    /**
     * Sets the status and predecessor sequence of each order approval created
     * for the executed approval plans.
     * 
     * @param env
     * @param order
     * @param apiData
     */

    private void updateSequencesAndStatuses(YFSContext env,
            YFS_Order_Header order, OMPOrderApprovalAPIData apiData)
    {
        Map<String, YFS_Order_Approval> approvalPlansExecuted =
                apiData.getApprovalPlanExecutionMap();

        boolean bDummyPlanExecuted = false;
        List<YFS_Order_Approval> parentList =
                new ArrayList<YFS_Order_Approval>();

        if (order.getCurrentOrderApprovalList() != null
                && order.getCurrentOrderApprovalList().size() > 0)
        {
            for (String sCurrentPlanKey : approvalPlansExecuted.keySet())
            {
                if (!bDummyPlanExecuted
                        && YFCObject.equals(sCurrentPlanKey,
                                "__________DUMMY_KEY__________"))
                    bDummyPlanExecuted = true;

                YFS_Order_Approval orderApproval =
                        approvalPlansExecuted.get(sCurrentPlanKey);

                // Since && binds tighter than ||, this reads as: (Entered_By set and the
                // approval's user is that user) or (user group equals the role and team equals the
                // entering user's team).
                if (!YFCObject.isVoid(order.getEntered_By())
                        && YFCObject.equals(orderApproval.getUser_ID(), order
                                .getEntered_By())
                        || YFCObject.equals(orderApproval.getUser_Group_ID(),
                                order.getRole())
                        && YFCObject.equals(orderApproval.getTeam_Code(), order
                                .getEnteredByUsersTeam()))
                {
                    if (_cat.isDebugEnabled())
                        _cat.debug("Auto Approving : "
                                + orderApproval.getOrder_Approval_Key());

                    orderApproval.setStatus(YSCApprovalConstants.YSC_ORDER_APPROVAL_APPROVED);
                    orderApproval.setApprover_User_ID(order.getEntered_By());
                }

                // Also approves executed predecessor approvals when this approval is already
                // approved.
                String sPredSeq =
                        computeAndUpdatePredecessors(env, orderApproval, sCurrentPlanKey,
                                approvalPlansExecuted);

                if (YFCObject.isVoid(sPredSeq))
                {
                    // A root approval can be acted on at once, unless it is already approved.
                    if (!orderApproval.isApproved())
                        orderApproval
                                .setStatus(YSCApprovalConstants.YSC_ORDER_APPROVAL_PENDING_IMMEDIATE_APPROVAL);

                    if (!YFCObject.equals(sCurrentPlanKey,
                            "__________DUMMY_KEY__________"))
                    {
                        // When the dummy plan ran, every other root approval gets the fixed
                        // predecessor string S1C, in the same S<sequence>C form that
                        // computeAndUpdatePredecessors builds.
                        if (bDummyPlanExecuted)
                            orderApproval.setPredecessor_Order_Appr_Seq("S" + 1
                                    + "C");
                        else
                            parentList.add(orderApproval);
                    }
                } else
                {
                    // Approvals with executed predecessors wait for them.
                    orderApproval.setPredecessor_Order_Appr_Seq(sPredSeq);
                    if (!orderApproval.isApproved())
                        orderApproval.setStatus(YSCApprovalConstants.YSC_ORDER_APPROVAL_PENDING_APPROVAL);
                }
            }
        }

        // Root approvals collected before the dummy key was reached get the same S1C predecessor;
        // without a dummy they keep no predecessor.
        for (YFS_Order_Approval orderApp : parentList)
        {
            if (bDummyPlanExecuted)
            {
                orderApp.setPredecessor_Order_Appr_Seq("S" + 1 + "C");
            }
        }
    }

    /**
     * Compares the approval plans executed to those which are predecessors of
     * the approval plan corresponding to the orderApproval record. Where a
     * match is found the predecessor order approval is set to approved if the
     * current order approval is approved and a String containing a list of
     * predecessor sequences is formed.
     * 
     * @param env
     * @param orderApproval
     * @param sCurrentPlanKey
     * @param approvalPlansExecuted
     * @return
     */
    private String computeAndUpdatePredecessors(YFSContext env,
            YFS_Order_Approval orderApproval, String sCurrentPlanKey,
            Map<String, YFS_Order_Approval> approvalPlansExecuted)
    {
        String sPredSeq = null;
        if (!YFCObject.equals(sCurrentPlanKey, "__________DUMMY_KEY__________"))
        {
            YFS_Approval_Plan currentPlan =
                    YFS_Approval_PlanDBHome.getInstance().selectWithPK(env, sCurrentPlanKey);
            for (YFS_Approval_Plan predPlan : currentPlan
                    .getPredecessorApprovalPlans())
            {
                YFS_Order_Approval predOrderApp =
                        approvalPlansExecuted.get(predPlan
                                .getApproval_Plan_Key());

                if (predOrderApp != null)
                {
                    if (orderApproval.isApproved())
                    {
                        predOrderApp.setStatus(YSCApprovalConstants.YSC_ORDER_APPROVAL_APPROVED);
                        predOrderApp.setApprover_User_ID(orderApproval
                                .getUser_ID());
                    }

                    if (sPredSeq == null)
                        sPredSeq = "S" + predOrderApp.getSequence() + "C";
                    else
                        sPredSeq =
                                sPredSeq + "," + "S"
                                        + predOrderApp.getSequence() + "C";
                }
            }
        }
        return sPredSeq;
    }

    /**
     * Records the calling user's answer for the order in the input and returns its detail XML. The
     * answer comes from the Approved attribute of the Response child and is treated as accepted
     * when the element or the attribute is missing or void.
     */
    public YFCDocument recordOrderApproval(YFSContext env,
            YFCDocument inDoc)
    {
        YFS_Order_Header oOrder =
                OMPApprovalUtils.getOrderHeaderFromInput(env, inDoc
                        .getDocumentElement());

        // Resolved the same way as in sendOrderForApproval, so status moves and events use the
        // same transaction.
        _sTransactionId =
                YFSWorkFlowManager.getTransactionIdForDocumentType(env, oOrder
                        .getDocument_Type(),
                        "ORDER_FULFILLMENT",
                        "SEND_FOR_APPROVAL");

        YFCDataBuf oBuf = new YFCDataBuf();
        oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
        oBuf.append("DocumentType", oOrder.getDocument_Type());

        YFCDocument oTemplate =
                YCPTemplateManager.getInstance().getAPITemplate(env,
                        "recordOrderApproval", inDoc, oBuf);
        // Unlike sendOrderForApproval, the template is checked before anything on the order
        // changes.
        if (oTemplate == null)
            throw new YFCException("YCP0048",
                    "recordOrderApproval");

        oOrder.setTransactionId(_sTransactionId);

        boolean isAccepted = true;
        YFCElement eResponse =
                inDoc.getDocumentElement().getChildElement("Response");
        if (eResponse != null
                && !YFCObject.isVoid(eResponse.getAttribute("Approved")))
            isAccepted = eResponse.getBooleanAttribute("Approved");

        recordOrderApproval(env, oOrder, isAccepted, inDoc.getDocumentElement());

        return YFSOrderDetail_New.getOrderDetailXML(env,
                oOrder, oTemplate.getDocumentElement());
    }

    /**
     * The approver is the user of the context. Every current approval that user may approve is
     * collected first, and all of them are then approved or rejected together.
     */
    public void recordOrderApproval(YFSContext context, YFS_Order_Header oOrder,
            boolean isAccepted, YFCElement inElem)
    {
        String sUserID = context.getUserId();
        YFS_User oUser = YCPFactory.getInstance().getUser(context, sUserID, null);

        // check for all the approval plans for which the given userID is
        // eligible
        List<YFS_Order_Approval> userAppSeqList =
                findUserApprovalSequence(oOrder, oUser, sUserID);

        updateBasedOnApproval(oOrder, sUserID, isAccepted,
                userAppSeqList, inElem);
    }

    /**
     * Recomputes the delegate of every approval that is not approved, using its assigned user;
     * called after statuses change, so newly rejected approvals get their delegate refreshed too.
     */
    private void reassignDelegates(YFSContext env, YFS_Order_Header oOrder)
    {
        for (Object item : oOrder.getCurrentOrderApprovalList())
        {
            YFS_Order_Approval orderApproval = (YFS_Order_Approval) item;

            if (!orderApproval.isApproved())
            {
                orderApproval.setDelegate_User_ID(OMPApprovalUtils.getDelegate(
                        env, orderApproval.getUser_ID(), oOrder));
            }
        }
    }

    private List<YFS_Order_Approval> findUserApprovalSequence(YFS_Order_Header oOrder,
            YFS_User oUser, String sUserID)
    {

        // Returns null when the order's approval hold is already in status 1200, which makes
        // updateBasedOnApproval change nothing, save nothing and raise no event.
        YFS_Hold_Type oHoldType =
                YFSOrderHoldTypeUtils
                        .getHoldTypeForApproval((YFSContext) oOrder
                                .getDBContext(), oOrder);
        if (oHoldType != null)
        {

            // if the Hold Type is Rejected then do not proceed any further
            YFS_Order_Hold_Type existingOrderHoldType =
                    YFSOrderHoldTypeUtils.getCorrespondingOrderHoldType(oHoldType,
                            oOrder.getOrderHoldTypeList());
            if (existingOrderHoldType != null
                    && YFCCommon.equals(existingOrderHoldType.getStatus(),
                            "1200"))
            {
                return null;
            }
        }

        // Collects every approval the user may approve whatever its status; the status is checked
        // by the caller.
        List<YFS_Order_Approval> apprList = new ArrayList<YFS_Order_Approval>();
        for (Object item : oOrder.getCurrentOrderApprovalList())
        {
            YFS_Order_Approval orderApproval =
                    (YFS_Order_Approval) item;

            if (orderApproval.canUserApprove(oUser.getLoginid()))
            {
                apprList.add(orderApproval);
            }
        }
        return apprList;
    }

    /**
     * Applies the answer to each collected approval; an approval that is not pending or pending
     * immediate approval throws OMP90_0017 and aborts the call, after earlier ones were changed
     * only in memory. Acceptance approves the approval and its unapproved predecessors, releases
     * successors whose predecessors are all approved and, once nothing is pending, sets the hold
     * to 1300 and moves the status. Rejection marks the approval rejected and sets the hold to
     * 1200. Afterwards delegates are refreshed, the order is saved and events raised.
     */
    private void updateBasedOnApproval(YFS_Order_Header oOrder, String sUserID,
            boolean isAccepted, List<YFS_Order_Approval> userAppSeqList, 
            YFCElement inElem)
    {
        YFSContext env = (YFSContext) oOrder.getDBContext();
        if (userAppSeqList != null)
        {
            for (YFS_Order_Approval userAppSeq : userAppSeqList)
            {
                if (userAppSeq != null
                        && (userAppSeq.isPendingApproval() || userAppSeq
                                .isPendingImmediateApproval()))
                {
                    if (_cat.isDebugEnabled())
                        _cat.debug("Approving seq " + userAppSeq.getSequence());

                    if (isAccepted)
                    {
                        userAppSeq.setStatus(YSCApprovalConstants.YSC_ORDER_APPROVAL_APPROVED);
                        userAppSeq.setApprover_User_ID(sUserID);

                        // search for predecessors approval plans and update
                        updatePredecessorsStatusAndUser(oOrder, userAppSeq);

                        // Must follow the predecessor update, because successors are released only
                        // when all their predecessors read as approved.
                        updateSuccessors(oOrder, userAppSeq);

                        // Checked after every accepted approval, so the hold is released and the
                        // status moved on as soon as the last pending approval is approved.
                        if (!anyActiveApprovalsLeft(oOrder))
                        {
                            OMPApprovalUtils.updateApprovalHold(env, oOrder,
                                    sUserID, "1300");
                            OMPQuoteManager mgr = new OMPQuoteManager();
                            mgr.movestatus(env, oOrder, _sTransactionId,
                                    "1100", null, inElem);
                        }
                    } else
                    {
                        userAppSeq.setStatus(YSCApprovalConstants.YSC_ORDER_APPROVAL_REJECTED);
                        userAppSeq.setApprover_User_ID(sUserID);

                        OMPApprovalUtils.updateApprovalHold(env, oOrder,
                                sUserID, "1200");
                    }
                } else
                {
                    {
                        YFCException ex = new YFCException("OMP90_0017");
                        ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
                        ex.setAttribute("OrderNo", oOrder.getOrder_No());
                        ex.setAttribute("Loginid", sUserID);
                        throw ex;
                    }
                }
            }

            // An empty list still reaches this point, so the order is saved and the event may be
            // raised with no approval changed.
            reassignDelegates(env, oOrder);

            YFSManageOrder.processManageOrder((YFSContext) oOrder.getDBContext(),
                    oOrder);

            YFSEventManager oEventManager = new YFSEventManager();
            boolean bEventRequired =
                    oEventManager.isRaiseEventReqd(env, _sTransactionId,
                            "ON_APPROVAL_STATUS_CHANGE");
            if (bEventRequired)
            {
                raiseEvents(env, oOrder, oEventManager);
            }
        }
    }

    private void updateSuccessors(YFS_Order_Header order,
            YFS_Order_Approval userAppSeq)
    {
        // A successor becomes pending immediate approval only when every one of its predecessors
        // is approved; the first unapproved one stops the check.
        for (YFS_Order_Approval appr : userAppSeq
                .getSuccessorOrderApprovals())
        {
            boolean bPredApproved = true;
            for (YFS_Order_Approval predAppr : appr
                    .getPredecessorOrderApprovals())
            {
                if (!predAppr.isApproved())
                {
                    if (_cat.isDebugEnabled())
                        _cat.debug("Predecessors: "
                                + predAppr.getOrder_Approval_Key()
                                + " of "
                                + appr
                                        .getOrder_Approval_Key()
                                + " is not approved");
                    bPredApproved = false;
                    break;
                }
            }
            if (bPredApproved)
            {
                appr.setStatus(YSCApprovalConstants.YSC_ORDER_APPROVAL_PENDING_IMMEDIATE_APPROVAL);
            }
        }
    }

    private boolean anyActiveApprovalsLeft(YFS_Order_Header order)
    {
        // True at the first approval that is pending or pending immediate approval; rejected and
        // approved ones do not count.
        for (Object item : order.getCurrentOrderApprovalList())
        {
            YFS_Order_Approval oOrderApproval =
                    (YFS_Order_Approval) item;

            if (oOrderApproval.isPendingApproval()
                    || oOrderApproval.isPendingImmediateApproval())
            {
                _cat.debug("More approvals left.");
                return true;
            }
        }
        return false;
    }

    private void updatePredecessorsStatusAndUser(YFS_Order_Header order,
            YFS_Order_Approval userAppSeq)
    {
        // Copies this approval's status and approver to each unapproved predecessor and recurses
        // through theirs, stopping at approvals already approved, so the whole unapproved chain
        // above it takes the same result.
        for (YFS_Order_Approval oOrderApproval : userAppSeq
                .getPredecessorOrderApprovals())
        {
            if (!oOrderApproval.isApproved())
            {
                oOrderApproval.setStatus(userAppSeq.getStatus());
                oOrderApproval.setApprover_User_ID(userAppSeq
                        .getApprover_User_ID());

                updatePredecessorsStatusAndUser(order, oOrderApproval);
            }
        }
    }

    private static boolean executeApprovalPlan(
            YFS_Approval_Plan planToExecute, OMPOrderApprovalAPIData apiData)
    {
        // True when the execution map holds no approval for this plan key yet, that is, when the
        // plan has not run in this call.
        Map<String, YFS_Order_Approval> approvalPlansExecuted =
                apiData.getApprovalPlanExecutionMap();
        YFS_Order_Approval orderApproval =
                approvalPlansExecuted.get(planToExecute.getApproval_Plan_Key());
        if (orderApproval == null)
            return true;

        return false;
    }

    /**
     * if a Hold Type of type OMP Approval exists with the Status of Rejected,
     * throw an exception
     * 
     * @param oOrder
     */
    private static void checkForRejectedApproval(
            YFS_Order_Header oOrder)
    {
        YFS_Hold_Type oHoldType =
                YFSOrderHoldTypeUtils
                        .getHoldTypeForApproval((YFSContext) oOrder
                                .getDBContext(), oOrder);
        if (oHoldType != null)
        {
            YFS_Order_Hold_Type existingOrderHoldType =
                    YFSOrderHoldTypeUtils.getCorrespondingOrderHoldType(oHoldType,
                            oOrder.getOrderHoldTypeList());
            // if an Approval record exists with the Hold Type
            if (existingOrderHoldType != null
                    && YFCCommon.equals(existingOrderHoldType.getStatus(),
                            "1200"))
            {
                YFCException ex = new YFCException("OMP90_0025");
                ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                throw ex;
            }
        }
    }
}
