package com.pelmevel.omp.business.order.approval;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.manage.OMPQuoteManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.business.order.status.YFSChangeOrderStatus;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ApprovalDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Group_ListDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds order approvals from approval plans and violated approval rules, and records approvers'
 * decisions. _sTransactionId is set at the start of each public API and read later by moveStatus,
 * raiseEvents and updateBasedOnApproval in the same call.
 */
public class OMPOrderApprovalManager {

    /**
     * Logger for this class
     */
    private static YFCLogCategory _cat = YFCLogCategory
        .instance(OMPOrderApprovalManager.class);

    /** Internal Variable for storing the Transaction ID */
    private String _sTransactionId = null;

    /**
     * API for Sending the Order for Approval
     * 
     * LOGIC: 1. Validate if there's a Rejected Approval Hold on the Order
     * 
     * 2. Get the Transaction ID of the Order Being Sent for Approval
     * 
     * 3. Process a status change to 1100 - Pending Approval
     * 
     * 4. Fetch the output template
     * 
     * 5. Delete Current Order Approvals and the Order Approval Details without an approval
     * 
     * 6. Call sendOrderForApproval with the API data
     * 
     * 7. Update the Sequences and Statuses of the created approvals
     * 
     * 8. Save the order, move its status and raise the events
     * 
     * OUTPUT: This API returns the Order back to the Caller with its Approval Status
     * 
     * @param env YFSContext object
     * @param inDoc Document which has the Order
     * @return Document with the Order details as per the output template
     */
    public YFCDocument sendOrderForApproval(YFSContext env,YFCDocument inDoc) {
      //1.
        YFS_Order_Header order = OMPApprovalUtils.getOrderHeaderFromInput(env, inDoc.getDocumentElement() );
        checkForRejectedApproval(order);
        
      //2.
        _sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(env, order.getDocument_Type(), "ORDER_FULFILLMENT", "SEND_FOR_APPROVAL");
      //3.
        YFSChangeOrderStatus ordStatus = OMPQuoteManager.getChangeOrderStatus(order, _sTransactionId,"1100",inDoc.getDocumentElement());
        // The order enters 1100 before the approvals are rebuilt. moveStatus later takes it out of
        // 1100 only if no approval is pending.
        ordStatus.processOrder(env);

        //4.
        YFCDataBuf oBuf = new YFCDataBuf();
        oBuf.append("EnterpriseCode",order.getEnterprise_Key());
        oBuf.append("DocumentType",order.getDocument_Type());
        YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(env,"sendOrderForApproval",inDoc,oBuf);
        // A missing output template stops the API with YCP0048, after the status change above.
        if (oTemplate == null)
        {
            throw new YFCException("YCP0048","sendOrderForApproval");
        }
        
        // The transaction ID must be on the order before isRaiseEventReqd and getEventDocument
        // read it.
        order.setTransactionId(_sTransactionId);
        
        // The execution map of this apiData collects the approvals created in this call.
        // updateSequencesAndStatuses reads it.
        OMPOrderApprovalAPIData apiData = new OMPOrderApprovalAPIData(env, order);
        
      //5.
        deleteCurrentOrderApprovals(env, order);
        // Details already attached to an approval are kept.
        deleteOrderApprovalDetails(env, order);
        
      //6.
        sendOrderForApproval(env, order, apiData);
        
      //7.
        updateSequencesAndStatuses(env, order, apiData);
      
        //Build the "ON_APPROVAL_STATUS_CHANGE" event document before the order is saved
        YFSEventManager oEventManager = new YFSEventManager();
        boolean bEventRequired = oEventManager.isRaiseEventReqd(env, order.getTransactionId(),"ON_APPROVAL_STATUS_CHANGE");
        YFCDocument eventDoc = null;
        if(bEventRequired)
          eventDoc = getEventDocument(env, order, "ON_APPROVAL_STATUS_CHANGE");
      //8.
        updateOrder(env,order);
        moveStatus(env,order, inDoc.getDocumentElement() );
        if(bEventRequired)
          raiseEvents(env,order,oEventManager,eventDoc);
      
        return YFSOrderDetail_New.getOrderDetailXML(env, order, oTemplate.getDocumentElement());
      }

    /**
     * Saves other changes on the order as part of the sendOrderForApproval
     * API to the Database.
     * 
     * @param env YFSContext object
     * @param order Order Header with the Approval Status handled
     */
    private void updateOrder(YFSContext env, YFS_Order_Header order) {
      // Event raising is off during this save because ON_APPROVAL_STATUS_CHANGE is raised
      // separately by the caller. The flag is set back to true afterwards.
      order.setRaiseEventFlag(false);
      // persistOrderApprovalDetailsOnOrder returns at once for an order with Internal_App "Y", so
      // the approval details built in this call are not re-evaluated.
      order.setInternal_App("Y");
      order.setAttribute("ValidateItem", "N");
      
      // The pricing date is added before the save so that it is written with the order.
      setPricingDate(env,order);
      
      // No audit is logged for this save.
      order.setLogAuditRequired(false);
      YFSManageOrder.processManageOrder(env, order);
      
      // ValidateItem is cleared again so the "N" applies only to the save above.
      order.setAttribute("ValidateItem", null);
      order.setRaiseEventFlag(true);
    }

    /**
     * Sets the PRICING_DATE on the OrderDate list of the order.
     * 
     * LOGIC: Checks if the Date exists already in the Order Date list.
     * If not, adds it with the date from the pricing utility.
     * 
     * @param ctx YFS Context Object
     * @param order Order to set the PRICING_DATE in
     */
    private void setPricingDate(YFSContext ctx, YFS_Order_Header order) {
      YFS_Order_Date oOrderDate = null;
      for(Iterator<?> i = order.getOrderDateList().iterator();i.hasNext();)
      {
        oOrderDate = (YFS_Order_Date)i.next();
        // The first PRICING_DATE found ends the method. An existing pricing date is never
        // replaced.
        if(YFCCommon.equals("PRICING_DATE",oOrderDate.getDate_Type_Id()))
        {
          _cat.debug("Pricing date already set to " + oOrderDate.getActual_Date());
          return;
        }
      }
      
      oOrderDate = YFS_Order_Date.newInstance(ctx);
      
      oOrderDate.setOrder_Header_Key(order.getOrder_Header_Key());
      oOrderDate.setOrderHeader(order);
      oOrderDate.setDate_Type_Id("PRICING_DATE");
      oOrderDate.setActual_Date(OMPPricingUtil.getPricingDate(ctx, order, null));
      
      order.addOrderDate(oOrderDate);
      
      _cat.debug("Pricing date set to " + oOrderDate.getActual_Date());
    }
    
    /**
     * Moves the order out of the 1100 - Pending Approval status
     * 
     * LOGIC: If any approval of the order is still pending, the order stays at
     * the 1100 status, else the status is moved on.
     * 
     * NOTE: Always call this Logic AFTER the updateStatuses, so that the Order moves
     * based on the Statuses of the OrderApproval entity properly
     *  
     * @param env YFSContext object
     * @param order Order to move through the 1100 status
     * @param inElem Input XML of the API
     */
    private void moveStatus(YFSContext env, YFS_Order_Header order, YFCElement inElem) {
      OMPQuoteManager mgr = new OMPQuoteManager();
      
      //Checking if the order actually has approvals
      if(order.getCurrentOrderApprovalList() != null)
      {
        // A null list or a list with no pending approval lets the order move out of 1100.
        for(Iterator<?> i = order.getCurrentOrderApprovalList().iterator();i.hasNext();)
        {
          YFS_Order_Approval orderApproval = (YFS_Order_Approval)i.next();
          //If pending approvals exist then you can stay here
          if( orderApproval.isPendingApproval() || 
              orderApproval.isPendingImmediateApproval() )
          {
            return;
          }
        }
      }
      
      //Move to next status since No more approvals left
      mgr.movestatus(env,order,_sTransactionId,"1100", null, inElem);
    }

    /**
     * Deletes the current Order Approvals off this Order object.
     * Called before sending the order for approval to ensure the current
     * approvals are regenerated.
     * 
     * @param env Context Object
     * @param order Order with the existing approvals
     */
  private static void deleteCurrentOrderApprovals(YFSContext env, YFS_Order_Header order) {

    if(order.getCurrentOrderApprovalList() != null && order.getCurrentOrderApprovalList().size() > 0) {
      
      Iterator<?> i = order.getCurrentOrderApprovalList().iterator();
      while(i.hasNext()) {
        
        YFS_Order_Approval currentOrderApproval = (YFS_Order_Approval) i.next();
        // Each approval moves to the deleted list. The current list is left empty.
        order.getDeletedCurrentOrderApprovalList().add( currentOrderApproval );
        
        //removing current approval from list
        i.remove();
      }
    }
  }
  
  /**
   * Deletes all the Order Approval Details that have a null OrderApprovalKey.
   * Called before sending the order for approval to ensure the current
   * approvals are regenerated.
   * Note: Order Approval Details which have a valid Order Approval Key (attached to an
   * Order Approval) are retained.
   * 
   * @param env Context Object
   * @param order Order which has the order approval details
   */
  private static void deleteOrderApprovalDetails(YFSContext env, YFS_Order_Header order) {
    
    //Setting an attribute to mass delete the order approval details that dont have an
    //order approval key
    order.setAttribute("DeleteAllDetailsWithNoApprovals", "Y");
    
    if(order.getOrderApprovalDetailList() != null && order.getOrderApprovalDetailList().size() > 0) {
      
      Iterator<?> i = order.getOrderApprovalDetailList().iterator();
      while(i.hasNext()) {
        
        YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) i.next();
        
        //If Approval Key is void, then the detail is ready to be deleted
        if( YFCObject.isVoid( ordApprDtl.getOrder_Approval_Key() ) ) {
          
          // Only details without an approval key are moved to the deleted list.
          order.getDeletedOrderApprovalDetailList().add(ordApprDtl);
          
          //removing current appr dtl from list
          i.remove();
        }
      }
    }
  }
  
  /**
   * Sets the ApprovalCycle to 1 on the Order Header object when it is not set yet.
   * 
   * @param order Order to set the Approval Cycle
   */
  private static void setApprovalCycle(YFS_Order_Header order) {
    
    //If the Approval Cycle is void set the value to 1
    if(YFCObject.isVoid( order.getApproval_Cycle() ))
      order.setApproval_Cycle( Long.toString(1) );
  }
  
  /**
   * Sends the order for approval and makes sure that all the appropriate
   * approvals are executed recursively.
   * 
   * LOGIC: The rules are evaluated for the role of the order. If any rule is violated,
   * an approval for the order's own user group and team is created and the violated rules
   * are attached to it. Then the initial Approval Plans are executed, and each executed
   * plan invokes its Successor Plans recursively.
   * 
   * Irrespective of the rules violated, the Mandatory Plans not yet executed are executed.
   * 
   * @param env YFS Context object
   * @param order Order to send for approval
   * @param apiData Used to pick some data for approval plans
   */
  private static void sendOrderForApproval(YFSContext env, YFS_Order_Header order, OMPOrderApprovalAPIData apiData)
  {  
    Map<YFCEntity, List<YFS_Order_Approval_Rule>> ruleMap =
      OMPOrderApprovalRuleEvaluator.getApprovalRulesEvaluatedForRole(env, order, order.getRole(), apiData);
    if ( _cat.isDebugEnabled() )
    {
      _cat.debug("ApprovalTracerLog: "
          + ruleMap.size()
          + " Entities violated rules for UserGroup: "
          + order.getRole());
    }
    
    List<YFS_Approval_Plan> mandatoryPlans = new ArrayList<YFS_Approval_Plan>();
    // mandatoryPlans is filled as a side effect here. It must be filled before updateDummyPlan
    // reads it.
    List<YFS_Approval_Plan> plansToExecute = getApprovalPlansToExecute(env, order, mandatoryPlans);
    
    // When the order's own role violates no rule, neither the dummy approval nor the initial plans
    // are created, and only the mandatory plans run.
    boolean bRulesViolated = ruleMap.size() > 0 ? true : false;
    if ( bRulesViolated )
    {
      // The dummy approval is created before any other approval. deleteCurrentOrderApprovals has
      // already emptied the current list, so it gets sequence 1. The "S1C" predecessor written in
      // updateSequencesAndStatuses depends on this.
      YFS_Approval_Plan dummyPlan = getDummyApprovalPlanForOrdersUser(env,order);
      // A mandatory plan with the dummy's user group and team is taken off the list, so
      // executeMandatoryPlans does not create a second approval for the same group and team.
      updateDummyPlan(dummyPlan,mandatoryPlans);
      YFS_Order_Approval orderApproval = createOrderApproval(env, order, dummyPlan, apiData);
      
      for ( YFCEntity entityForApproval : ruleMap.keySet() )
      {
        List<YFS_Order_Approval_Rule> rulesViolated = ruleMap.get(entityForApproval);
        createOrderApprovalDetails(env, entityForApproval, orderApproval, rulesViolated, apiData, true);
      }

      for ( YFS_Approval_Plan planToExecute : plansToExecute )
      {
        if (_cat.isDebugEnabled())
        {
          _cat.debug("ApprovalTracerLog: Initial Plan Being Executed "
              + planToExecute.getApproval_Plan_Key());
        }
        sendOrderForApprovalWithApprovalPlan(env, planToExecute, order, apiData);
      }
    }
    
    // Mandatory plans get an approval only. No rules are evaluated, no details are attached and no
    // successors are executed for them. Plans already executed above are skipped.
    executeMandatoryPlans(env, order,apiData, mandatoryPlans);
  }

  /**
   * Goes through the mandatory plans to check if one of the mandatory plans has the
   * same user group and team as the dummy plan. If yes, the dummy plan takes its
   * mandatory flag and that mandatory plan is not executed separately. Otherwise the
   * dummy plan is marked as not mandatory.
   * 
   * @param plan Incoming Dummy approval plan using the user's default user group and
   *             user team
   * @param mandatoryPlans List of mandatory plans
   */
  private static void updateDummyPlan(YFS_Approval_Plan plan, List<YFS_Approval_Plan> mandatoryPlans)
  {
    for ( Iterator<YFS_Approval_Plan> iter = mandatoryPlans.iterator(); iter.hasNext(); )
    {
      YFS_Approval_Plan mandatoryPlan = iter.next();
      if ( YFCObject.equals(plan.getUser_Group_ID(), mandatoryPlan.getUser_Group_ID()) 
          && YFCObject.equals(plan.getTeam_Code(), mandatoryPlan.getTeam_Code()) )
      {
        if ( _cat.isDebugEnabled() )
        {
          _cat.debug("Mandatory Plan is also an Exact Match Plan. It will not be executed: "
              + mandatoryPlan.getApproval_Plan_Key());
        }
        plan.setIs_Mandatory(mandatoryPlan.getIs_Mandatory());
        iter.remove();
        // Only the first mandatory plan with a matching group and team is merged into the dummy
        // plan.
        break;
      }
    }
    
    //if the dummy plan is not mandatory then by default, the is mandatory needs to be N
    if(!YFCObject.equals(plan.getIs_Mandatory(), "Y")){
      // Any value other than "Y", including a void one, is normalized to "N".
      plan.setIs_Mandatory("N");
    }
  }

  /**
   * Builds an in-memory Approval Plan with the User Group and Team of the Order's
   * Entered By User. It is used as the reference point for the approvals created
   * when the order's own role violates rules.
   * 
   * @param env YFS Context Object
   * @param order Order to build the plan for
   * @return Approval Plan with the UserGroup and Team from the Order's Entered By User
   */
  private static YFS_Approval_Plan getDummyApprovalPlanForOrdersUser(YFSContext env, YFS_Order_Header order)
  {
    YFS_Approval_Plan plan = YFS_Approval_Plan.newInstance(env);
    
    //setting the approval plan's user and team
    plan.setTeam_Code(order.getEnteredByUsersTeam());
    plan.setUser_Group_ID(order.getRole());
    // updateSequencesAndStatuses and computeAndUpdatePredecessors compare this key as a literal,
    // so all three must stay identical. The plan exists only in memory, and
    // computeAndUpdatePredecessors skips the database lookup for it.
    plan.setApproval_Plan_Key("__________DUMMY_KEY__________");
    
    return plan;
  }

  /**
   * Iterates and executes the mandatory plans if the approval plan wasn't
   * already executed.
   * 
   * @param env YFS Context Object
   * @param order Order for the approvals
   * @param apiData APIData used for execution
   * @param plansToExecute Approval Plans to be executed
   */
  private static void executeMandatoryPlans(YFSContext env, YFS_Order_Header order,
      OMPOrderApprovalAPIData apiData, List<YFS_Approval_Plan> plansToExecute)
  {
    for (YFS_Approval_Plan planToExecute : plansToExecute)
    {
      if (executeApprovalPlan(planToExecute, apiData))
      {
        createOrderApproval(env, order, planToExecute, apiData);
      }
    }
  }

  /**
   * Executes the approval plan passed in, if it wasn't already executed.
   * 
   * LOGIC: An Order Approval is created for the plan. The rules are then evaluated for
   * the plan's user group; the violated rules are attached to the approval, and only when
   * rules are violated are the Successor Plans executed recursively.
   * 
   * @param env YFS Context Object
   * @param planToExecute Approval Plan to be executed
   * @param order Order for which the approval is invoked
   * @param apiData APIData used for the Is Violation functions
   */
  private static void sendOrderForApprovalWithApprovalPlan(YFSContext env,
                              YFS_Approval_Plan planToExecute, YFS_Order_Header order,
                              OMPOrderApprovalAPIData apiData)
  {
    // A plan already in the execution map yields no second approval, so a plan shared by several
    // predecessors gets exactly one approval.
    if (executeApprovalPlan(planToExecute, apiData))
    {
      YFS_Order_Approval orderApproval = createOrderApproval(env, order, planToExecute, apiData);
      
      // Rules are evaluated for the plan's user group. Details are attached and successors are
      // executed only when that group violates something. The chain therefore stops at the first
      // plan whose group violates nothing, after that plan's approval has already been created.
      Map<YFCEntity, List<YFS_Order_Approval_Rule>> ruleMap =
        OMPOrderApprovalRuleEvaluator.getApprovalRulesEvaluatedForRole(env, order, planToExecute
                                                                                      .getUser_Group_ID(),
                                                                       apiData);
      if (_cat.isDebugEnabled())
      {
        _cat.debug("ApprovalTracerLog: " + ruleMap.size()
            + " Entities violated rules for by Approval Plan UserGroup: "
            + planToExecute.getUser_Group_ID());
      }

      //Evaluating the user apr dtls only when there are rules violated
      if (ruleMap.size() > 0)
      {
        for (YFCEntity entityForApproval : ruleMap.keySet())
        {
          List<YFS_Order_Approval_Rule> rulesViolated = ruleMap.get(entityForApproval);
          // Entities with an empty rule list get no details.
          if (rulesViolated.size() > 0)
          {
            createOrderApprovalDetails(env, entityForApproval, orderApproval, rulesViolated,
                apiData, true);
          }
        }
        //Recursion on the Successor Plans
        for (YFS_Approval_Plan successorPlan : planToExecute.getSuccessorApprovalPlans())
        {
          if (_cat.isDebugEnabled())
          {
            _cat.debug("ApprovalTracerLog: Successor Plan Being Executed "
                + successorPlan.getApproval_Plan_Key());
          }
          sendOrderForApprovalWithApprovalPlan(env, successorPlan, order, apiData);
        }
      }
    }
  }

  /**
   * Gets the approval plans that need to be executed initially.
   * 
   * LOGIC: The Approval Plans of the first organization in the enterprise's inheritance
   * are fetched. The exact match plans (user group of the order user and a team within the
   * user's team hierarchy) and their predecessors are removed, the mandatory plans are moved
   * to the mandatory list, and from the remaining plans only those without a predecessor in
   * the list are returned.
   * Refer {@link OMPApprovalUtils#getTeamHierarchyRange(YFSContext,YFS_Data_Security_Group,YFS_Data_Security_Group)}
   * 
   * @param env YFS Context Object
   * @param order Order for which the approval is generated
   * @param mandatoryPlans List into which the mandatory plans are added
   * @return List of Approval Plans that have to be executed
   */
  private static List<YFS_Approval_Plan> getApprovalPlansToExecute(  YFSContext env
                                                                   , YFS_Order_Header order
                                                                   , List<YFS_Approval_Plan> mandatoryPlans)
  {
    String enterpriseCode = order.getEnterprise_Key();
    
    YFS_Approval_PlanDBHome dbHome = YFS_Approval_PlanDBHome.getInstance();
    
    //Get the organizations in the hierarchy for which Approval Plans are set-up
    YCPOrgConfiguration oOrg = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(
                    env,
                    enterpriseCode,
                    null,
                    null,
                    null,
                    dbHome.getTableName(),
                    dbHome.getOrgColumnName(),
                    dbHome.getNodeColumnName());
    
    //Get the Approval Plan List from the first organization of the list
    List<?> orgList = oOrg.getOrgList();
    // Only the first organization of the inheritance list is used for plans. The list must hold at
    // least one entry, or get(0) fails.
    YFS_Organization org = (YFS_Organization)orgList.get(0);
    
    if ( _cat.isDebugEnabled() )
    {
      _cat.debug( enterpriseCode + " inherits from "
                                 + orgList.size()
                                 + " Enterprises." );
      _cat.debug( "Picking the first of the list: " + org.getOrganization_Code() );
    }
    
    //Creating a Where clause for Organization Code to get the Approval Plans
    PLTQueryBuilder query = new PLTQueryBuilder(YFS_Approval_PlanDBHome.getInstance());
    query.appendString("ORGANIZATION_CODE", "=", org.getOrganization_Code());
    
    // Integer.MAX_VALUE leaves the number of plans read unbounded.
    List<YFS_Approval_Plan> initialList = YFS_Approval_PlanDBHome.getInstance()
                                                                 .listWithWhere(env, query, Integer.MAX_VALUE);
    // Exact match plans are taken out first. Later steps never see them, and their approvals are
    // not created from this list.
    List<YFS_Approval_Plan> exactMatchPlans = getAndRemoveExactMatchPlans(env, initialList, order);
    
    // This must follow the exact match step, because it needs the exact match plans to find their
    // predecessor hierarchies.
    removePredecessorsOfExactMatchPlans(initialList, exactMatchPlans);
    
    // Mandatory plans are pulled out before parents are computed. A plan whose only predecessor in
    // the list is mandatory therefore becomes a parent.
    filterMandatoryPlans(env, initialList,mandatoryPlans);

    // Only plans with no predecessor left in the trimmed list are returned. Their successors are
    // reached later through recursion.
    return getParentPlans(initialList);
  }
  
  /**
   * Gets the parent approval plans.
   * 
   * LOGIC: Any approval plan whose predecessors don't exist in the list is considered as the parent
   * plan.
   * 
   * @param initialList Initial list containing all approval plans
   * 
   * @return List of parent approval plans
   */
  private static List<YFS_Approval_Plan> getParentPlans(List<YFS_Approval_Plan> initialList)
  {
    // List of parent plans.
    List<YFS_Approval_Plan> parentPlans = new ArrayList<YFS_Approval_Plan>();

    for (YFS_Approval_Plan plan : initialList)
    {
      boolean bPredExists = false;

      // The whole predecessor hierarchy is checked, not only direct predecessors. Any ancestor
      // still in the list means the plan is not a parent.
      for (YFS_Approval_Plan predPlan : plan.getPredecessorApprovalPlanHierarchy())
      {
        for (YFS_Approval_Plan planFromList : initialList)
        {
          if (!YFCObject.equals(planFromList.getApproval_Plan_Key(), predPlan.getApproval_Plan_Key()))
            continue;

          if (_cat.isDebugEnabled())
          {
            _cat.debug("Approval Plan :" + plan.getApproval_Plan_Key()
                + " has a predecessor in the list: " + predPlan.getApproval_Plan_Key());
          }

          // If the predecessor exists then the approval plan is not considered as parent.
          bPredExists = true;
          break;
        }

        // No point in looking for other predecessors.
        if (bPredExists)
        {
          break;
        }
      }

      // No predecessor found in the list, then the plan is
      // considered as parent.
      if (!bPredExists)
      {
        parentPlans.add(plan);
      }
    }

    return parentPlans;
  }

  /**
   * Removes all predecessor plans of exact match plan from the list if present.
   * 
   * LOGIC: Iterates through the exact match plans and gets the predecessors of the
   * exact match plans and removes them from the intialList if they exist.
   * 
   * @param initialList Initial list containing all approval plans
   * @param exactMatchPlans List of exact match approval plans
   */
  private static void removePredecessorsOfExactMatchPlans( List<YFS_Approval_Plan>
                                                              initialList
                                                          , List<YFS_Approval_Plan>
                                                              exactMatchPlans )
  {
    for (YFS_Approval_Plan exactMatchPlan : exactMatchPlans)
    {
      for (YFS_Approval_Plan predExactMatchPlan : exactMatchPlan
          .getPredecessorApprovalPlanHierarchy())
      {
        for (Iterator<YFS_Approval_Plan> iter = initialList.iterator(); iter.hasNext();)
        {
          YFS_Approval_Plan plan = iter.next();

          if (YFCObject.equals(predExactMatchPlan.getApproval_Plan_Key(),
              plan.getApproval_Plan_Key()))
          {
            if (_cat.isDebugEnabled())
            {
              _cat.debug("Approval Plan: " + plan.getApproval_Plan_Key()
                  + " is a predecessor of " + exactMatchPlan.getApproval_Plan_Key());
            }

            iter.remove();
          }
        }
      }
    }
  }

  /**
   * Gets and removes the exact match plans from initial list.
   * 
   * LOGIC: If the user group matches the order user's primary user group and the plan's
   * team is within the order user's team hierarchy range, then the plan is an exact match.
   * 
   * @param env YFS Context Object
   * @param initialList Intial list containing all approval plans
   * @param order Order for which approval is generated
   * 
   * @return List of Exact Match Approval Plans.
   */
  private static List<YFS_Approval_Plan> getAndRemoveExactMatchPlans(  YFSContext env
                                                                      , List<YFS_Approval_Plan>
                                                                          initialList
                                                                      , YFS_Order_Header order )
  {
    // Approval plans which exactly matches.
    List<YFS_Approval_Plan> exactMatchPlans = new ArrayList<YFS_Approval_Plan>();

    // Without an Entered_By user, or without a team or primary user group, no plan is an exact
    // match.
    if ( !YFCObject.isVoid(order.getEntered_By()) )
    {
      YFS_User orderUser = YCPFactory.getInstance().getUser(env, order.getEntered_By(), null);
  
      YFS_Data_Security_Group orderUsersTeam = OMPApprovalUtils.getUsersTeam(env, orderUser);
      String orderUsersUserGroup = OMPApprovalUtils.getPrimaryUserGroup(env, orderUser);
  
      if ( orderUsersTeam != null && !YFCObject.isVoid(orderUsersUserGroup) )
      {
        // Get the exact match plans
        for (Iterator<YFS_Approval_Plan> iter = initialList.iterator(); iter.hasNext();)
        {
          YFS_Approval_Plan plan = iter.next();
  
          Set<String> userParentTeamKeys = OMPApprovalUtils.getTeamHierarchyRange(  env
                                                                                  , orderUsersTeam
                                                                                  , plan.getData_Security_Group());
  
          // The plan's Data Security Group must be non-null, because its key is read here.
          if ( YFCObject.equals(plan.getUser_Group_ID(), orderUsersUserGroup)
              && userParentTeamKeys.contains(plan.getData_Security_Group()
                                                 .getData_Security_Group_Key()) )
          {
            if (_cat.isDebugEnabled())
            {
              _cat.debug("Exact Match Plan "
                  + plan.getApproval_Name()
                  + "|"
                  + plan.getApproval_Plan_Key());
            }
            
            //add to the exactMatchPlans list
            exactMatchPlans.add(plan);
            
            //remove from the initial list
            iter.remove();
          }
        }
      }
    }

    return exactMatchPlans;
  }
  
  /**
   * Filters the mandatory plans from the inital list.
   * 
   * @param initialList Intial list containing all approval plans
   * @param mandatoryPlans List of mandatory approval plans.
   */
  private static void filterMandatoryPlans( YFSContext env
                                           ,List<YFS_Approval_Plan> initialList
                                           ,List<YFS_Approval_Plan> mandatoryPlans)
  {
    for(Iterator<YFS_Approval_Plan> iter = initialList.iterator();iter.hasNext();)
    {
      YFS_Approval_Plan plan = (YFS_Approval_Plan)iter.next();
      if ( plan.isMandatory() )
      {
        mandatoryPlans.add(plan);
        //remove from the initial list
        iter.remove();
      }
    }
  }

  /**
   * Creates the Order Approval for an order.
   * 
   * LOGIC: The user group and team of the approval plan are set on the order approval.
   * If they match the role and team of the user who entered the order, the approval is
   * assigned to that user and marked approved. Otherwise an approver user is looked up
   * for the plan's user group and team.
   * 
   * @param env YFS Context Object
   * @param order Order for which the approval is generated
   * @param planToExecute Approval Plan for which this approval is generated
   * @param apiData APIData used for user lookup
   * @return OrderApproval created based on the Approval Plan.
   */
  private static YFS_Order_Approval createOrderApproval(YFSContext env,
      YFS_Order_Header order, YFS_Approval_Plan planToExecute, OMPOrderApprovalAPIData apiData)
  {
    _cat.beginTimer("createOrderApproval");

    Map<String, YFS_Order_Approval> approvalPlansExecuted = apiData.getApprovalPlanExecutionMap();
    
    YFS_Order_Approval orderApproval = YFS_Order_Approval.newInstance(env);

    // Get the unique order approval key
    YFS_Order_ApprovalDBHome dbHome = YFS_Order_ApprovalDBHome.getInstance();
    // Each approval gets a new unique key, even when plans are re-executed on a resend.
    orderApproval.setOrder_Approval_Key(dbHome.getUniqueKey(env, YFS_Order_Approval.getTableCode()));
    orderApproval.setTeam_Code(planToExecute.getTeam_Code());
    orderApproval.setUser_Group_ID(planToExecute.getUser_Group_ID());
    orderApproval.setOrder_Header_Key(order.getOrder_Header_Key());
    orderApproval.setApproval_Cycle(order.getApproval_Cycle());
    orderApproval.setIs_Mandatory(planToExecute.getIs_Mandatory());
    order.addCurrentOrderApproval(orderApproval);
    orderApproval.setOrder(order);
    // The sequence is the 1-based position in the current list right after the add. For example,
    // the third approval created gets 3, and a successor refers to it as "S3C".
    orderApproval.setSequence(order.getCurrentOrderApprovalList().size());

    // The approval is set to approved at once only when the plan's group and team are the order
    // user's and an Entered_By user exists. Otherwise an approver is looked up.
    if (    YFCObject.equals(planToExecute.getUser_Group_ID(),order.getRole())
         && YFCObject.equals(planToExecute.getTeam_Code(),order.getEnteredByUsersTeam())
         && !YFCObject.isVoid(order.getEntered_By()) )
    {
      orderApproval.setUser_ID(order.getEntered_By());
      orderApproval.setApprover_User_ID(order.getEntered_By());
      orderApproval.setStatus(OMPApprovalConstants.OMP_ORDER_APPROVAL_APPROVED);
    }
    else
    {
      Set<String> usersParentHierarchyKeys = apiData.getParentUserHierarchy();
      YFS_User oUser = getUserForOrderApproval(env, order, planToExecute.getUser_Group(),
                                               planToExecute.getData_Security_Group(),
                                               usersParentHierarchyKeys);
      // No approver found leaves User_ID null on the approval.
      String sUserId = oUser != null ? oUser.getLoginid() : null;
      orderApproval.setUser_ID(sUserId);
    }
    
    // The approval is registered here, before sendOrderForApprovalWithApprovalPlan walks the
    // successors. Because of that, a plan reached a second time is skipped, whether through two
    // predecessors or a loop of successors, and the recursion ends.
    approvalPlansExecuted.put(planToExecute.getApproval_Plan_Key(), orderApproval);
    
    _cat.endTimer("createOrderApproval");
    
    return orderApproval;
  }

  /**
   * Gets the user to be set for an Order Approval based on the Approval Team and
   * User Group that this Approval Plan was set in.
   * 
   * LOGIC: First the user is searched from the order user's team upwards within the
   * team hierarchy range. If no user is found, the Approval Team is searched directly.
   * 
   * @param env YFS Context Object
   * @param order Order for which the Order Approval will be created
   * @param oUserGroup Approval Plan's User Group
   * @param approvalTeam Approval Team set for the Approval Plan
   * @param usersParentHierarchyKeys Hierarchy of the user who placed this order
   * @return Approver user, or null if none is found
   */
  private static YFS_User getUserForOrderApproval(  YFSContext env
                                                   ,YFS_Order_Header order
                                                   ,YFS_User_Group oUserGroup
                                                   ,YFS_Data_Security_Group approvalTeam
                                                   ,Set<String> usersParentHierarchyKeys)
  {
    try
    {
      _cat.beginTimer("getUserForOrderApproval");
      
      //get entered by users
      YFS_User orderUser = YSCFactory.getInstance().getUser(env, order.getEntered_By(), false);
      YFS_User approverUser = null;
      if(orderUser != null)
      {
        //Get the team of the Order User
        YFS_Data_Security_Group oUserTeam = OMPApprovalUtils.getUsersTeam(env,orderUser);
        if(oUserTeam != null)
        {
          //Deducting the hierarchy of the user's team
          Set<String> teamHierarchyKeys = OMPApprovalUtils.getTeamHierarchyRange(env,oUserTeam,approvalTeam);    
          // The climb from the user's own team runs only when that team lies within the range
          // toward the approval team. Otherwise only the direct search below runs.
          if(teamHierarchyKeys.contains(oUserTeam.getData_Security_Group_Key()))
            approverUser = getUserFromTeamAndUserGroup(  env
                                                       , oUserTeam
                                                       , oUserGroup
                                                       , orderUser
                                                       , teamHierarchyKeys
                                                       , usersParentHierarchyKeys
                                                       , true);
        }
      }
        
      //If the user could not be obtained, search the Approval Team directly
      if(approverUser == null)
      {
        if ( _cat.isDebugEnabled() )
        {
          _cat.debug("LookupUser: User not found from hierarchy. Trying direct search for TeamCode: "
              + approvalTeam.getData_Security_Group_Id() + " and UserGroup: "
              + oUserGroup.getUsergroup_Id());
        }
        // The range holds only the approval team, and the parent retry is off, so exactly one team
        // is queried. approvalTeam must be non-null here. orderUser may be null.
        Set<String> teamHierarchyKeys = new HashSet<String>();
        teamHierarchyKeys.add(approvalTeam.getData_Security_Group_Key());
        approverUser = getUserFromTeamAndUserGroup(  env
                                                   , approvalTeam
                                                   , oUserGroup
                                                   , orderUser
                                                   , teamHierarchyKeys
                                                   , usersParentHierarchyKeys
                                                   , false);
      }
      
      return approverUser;
    }
    finally
    {
      _cat.endTimer("getUserForOrderApproval");
    }
  }

  /**
   * Method is called recursively to get the user whose team matches the Data Security
   * Group passed in along with the User Group. If the user doesn't exist for one team,
   * the search goes up to the parent team.
   * 
   * @param env YFS Context Obect
   * @param oTeam Team to search the user in
   * @param oUserGroup User Group for which the users needs to be got
   * @param orderUser User who has entered the order
   * @param teamHierarchyKeys Team's range.
   *              {@link OMPApprovalUtils#getTeamHierarchyRange(YFSContext,YFS_Data_Security_Group,YFS_Data_Security_Group)}
   * @param parentUserKeys Keys of the users in the order user's parent hierarchy
   * @param bTryParentTeam Determines whether to try with the parent team.
   * 
   * @return User based on team and user group
   */
  private static YFS_User getUserFromTeamAndUserGroup(YFSContext env
                                                     ,YFS_Data_Security_Group oTeam
                                                     ,YFS_User_Group oUserGroup
                                                     ,YFS_User orderUser
                                                     ,Set<String> teamHierarchyKeys
                                                     ,Set<String> parentUserKeys
                                                     ,boolean bTryParentTeam)
  {
    YFS_User oUser = null;
   
    // A team outside the range is not queried, but its parent may still be tried when the retry is
    // on.
    if(teamHierarchyKeys.contains(oTeam.getData_Security_Group_Key()))
    {
      PLTQueryBuilder query = new PLTQueryBuilder(false);
      query.append(", YFS_USER WHERE ");
      query.append(" YFS_USER_GROUP_LIST.USERGROUP_KEY = '").append(oUserGroup.getUsergroup_Key()).append("'");
      // Joining with the YFS_User Table
      query.append(" AND YFS_USER_GROUP_LIST.USER_KEY = YFS_USER.USER_KEY ");
      query.append(" AND YFS_USER.DATA_SECURITY_GROUP_ID = '").append(oTeam.getData_Security_Group_Id())
          .append("'");
      
      if ( _cat.isDebugEnabled() )
      {
        _cat.debug("LookupUser: Trying to get a User :" + query.getReadableWhereClause());
      }
      
      List<YFS_User_Group_List> userGroupListList =  YFS_User_Group_ListDBHome.getInstance().listWithWhere(env, query, Integer.MAX_VALUE);
      
      if ( userGroupListList != null )
      {
        if ( userGroupListList.size() == 0 )
        {
          _cat.debug("LookupUser: No User Groups Found");
        }
        else if ( userGroupListList.size() == 1 )
        {
          oUser = ((YFS_User_Group_List)userGroupListList.get(0)).getUser();
          _cat.debug("LookupUser: Found a single user from the only user group found:" + oUser.getLoginid());
        }
        else
        {
          // Several matches are narrowed to primary user group entries. Among several primaries,
          // only users in the order user's parent hierarchy qualify, and the closest one is
          // chosen. If none qualify, the result is null.
          List<YFS_User_Group_List> primaryUserGroupList = OMPApprovalUtils.getPrimaryUserGroupLists(userGroupListList);
          if ( primaryUserGroupList.size() == 0 )
          {
            _cat.debug("LookupUser: No Primary User Groups Found");
          }
          else if ( primaryUserGroupList.size() == 1 )
          {
            oUser = ((YFS_User_Group_List)primaryUserGroupList.get(0)).getUser();
            _cat.debug("LookupUser: Found a single user with primary UserGroup:" + oUser.getLoginid());
          }
          else
          {
            //Only users in the order user's parent hierarchy are eligible
            Map<String, YFS_User> eligibleUsersMap = new HashMap<String, YFS_User>();
            for(YFS_User_Group_List oUGL : primaryUserGroupList)
            {
              if(parentUserKeys.contains(oUGL.getUser_Key()))
              {
                eligibleUsersMap.put(oUGL.getUser_Key(), oUGL.getUser());
              }
            }
            //If eligible users are found get the closest parent of the order User
            if(eligibleUsersMap.size() > 0)
            {
              oUser = OMPApprovalUtils.getClosestParent(env, orderUser, eligibleUsersMap);
              if(oUser != null) _cat.debug("LookupUser: Found a single user with user hierarchy:" + oUser.getLoginid());
            }
            else
            {
              _cat.debug("LookupUser: No Eligible Users Found from the Primary User Groups.");
            }
          }
        }
      }
    }
    
    //Retry with the parent team when allowed
    if(oUser == null && bTryParentTeam)
    {
      // The climb ends at a team with no parent or at the first parent outside the range. The
      // search falls back to getUserForOrderApproval's direct search only when nothing is found
      // along the way.
      YFS_Data_Security_Group parentTeam = oTeam.getParent_Data_Security_Group();
      if( parentTeam != null)
      {
        _cat.debug("LookupUser: Trying with parent team: " + parentTeam.getData_Security_Group_Id());
        //Checking ensures it doesn't go out of the hierarchy range
        if(teamHierarchyKeys.contains(parentTeam.getData_Security_Group_Key()))
          oUser = getUserFromTeamAndUserGroup(env
                                             ,oTeam.getParent_Data_Security_Group()
                                             ,oUserGroup
                                             ,orderUser
                                             ,teamHierarchyKeys
                                             ,parentUserKeys
                                             ,bTryParentTeam);
      }
    }
    return oUser;
  }
  
  /**
   * Recreates the Order Approval Details and persists them on the order.
   * 
   * LOGIC: Obtains the list of all violated rules of the order and filters out the order
   * appr dtls that need to be deleted, persisted, and updated.
   * 
   * @param env Context Object
   * @param orderHeader Header of the order whose Order Approval Details need to be persisted
   */
  public static void persistOrderApprovalDetailsOnOrder(YFSContext env, YFS_Order_Header orderHeader)
  {
    //Starting the timer
    _cat.beginTimer("persistOrderApprovalDetailsOnOrder");
    
    // Rules are evaluated only when the order is not being saved by updateOrder and every valid
    // line status is in the 1000 series. The approval cycle defaults to "1".
    try
    {
      //Return if the order is being saved internally by the approval
      if( YFCObject.equals(orderHeader.getInternal_App(), "Y"))
        return;
        
      //Do evaluation only in case of created status
      boolean evaluateRules = isOrderInCreatedStatus(orderHeader);
      
      //Handling rules only when in created status
      if(evaluateRules) {
        //Set the approval cycle to 1 if not set
        setApprovalCycle(orderHeader);
        
        //Set the API data for rules to be evaluated
        OMPOrderApprovalAPIData apiData = new OMPOrderApprovalAPIData(env,orderHeader);
        
        //Get the rules to be evaluated based on the processing role
        Map<YFCEntity,List<YFS_Order_Approval_Rule>> ruleMap =
          OMPOrderApprovalRuleEvaluator.getApprovalRulesEvaluatedForRole(env
                                     , orderHeader
                                     , orderHeader.getRole()
                                     , apiData);
        
        //Time to persist the rules on the order
        for(YFCEntity entityForApproval : ruleMap.keySet())
        {
          // These details are created without an approval and are held in the latest list until
          // the merge below.
          createOrderApprovalDetails( env
                                     ,entityForApproval
                                     ,null
                                     ,ruleMap.get(entityForApproval)
                                     ,apiData
                                     ,false);
        }
        
        //Filtering the already existing order approval details of the order based on
        //the new added ones and updating them
        filterAndUpdateOrderApprovalDetails(env,orderHeader);
      }
      else
      {
        if(_cat.isDebugEnabled()) _cat.debug("Order not in created status");
      }
    }
    finally
    {
      //Ending the timer
      _cat.endTimer("persistOrderApprovalDetailsOnOrder");
    }
  }
 
  /**
   * Compares the existing order approval details of the order with the latest ones.
   * 
   * LOGIC: Existing details without an Order Approval Key are matched with latest details
   * without one by Order Line Key and Approval Rule ID. A matched latest detail is dropped
   * from the latest list. Unmatched existing details without an Order Approval Key are
   * marked for delete. The remaining latest details get a key and are added to the order.
   * 
   * @param env Context Object
   * @param order Order holding the order approval
   */
  private static void filterAndUpdateOrderApprovalDetails(YFSContext env, YFS_Order_Header order)
  {
    _cat.beginTimer("filterOrderApprovalDetails");
    
    // Example: existing unattached details (L1,R1) and (L2,R2), latest (L1,R1) and (L3,R3). L1 is
    // kept, L2 is marked for delete, and L3 gets a key and is added.
    for(Iterator<?> existing = order.getOrderApprovalDetailList().iterator();existing.hasNext();)
    {
      YFS_Order_Approval_Detail existingDtl  = (YFS_Order_Approval_Detail)existing.next();
      
      boolean bMatchFound = false;
      for(Iterator<YFS_Order_Approval_Detail> latest = order.getLatestOrderApprovalDetailList().iterator();latest.hasNext();)
      {
          YFS_Order_Approval_Detail latestDtl  = (YFS_Order_Approval_Detail)latest.next();
          
          // Only details with no approval key on both sides are matched, by line key and rule ID.
          // Details attached to an approval never match and are never deleted here.
          if ( YFCObject.isVoid(existingDtl.getOrder_Approval_Key())
              && YFCObject.isVoid(latestDtl.getOrder_Approval_Key()) 
              && YFCObject.equals(existingDtl.getOrder_Line_Key(), latestDtl.getOrder_Line_Key()) 
              && YFCObject.equals(existingDtl.getApproval_Rule_ID(), latestDtl.getApproval_Rule_ID() ) )
          {
            bMatchFound = true;
          }
            
          if( bMatchFound )
          {                   
            //Remove from the new Order Appr details since it is used already
            latest.remove();
            break;
          }
      }
      
      //If no match is found and the Order Appr Key is void then the order approval detail is marked for delete
      if ( !bMatchFound &&
          YFCObject.isVoid(existingDtl.getOrder_Approval_Key()) ) {
        order.getDeletedOrderApprovalDetailList().add(existingDtl);
        
        //removing current appr dtl from list
        existing.remove();
      }
    }
    
    //For the newly added order approval details set the key
    //and add them to the order appr detail list of order
    if(order.getLatestOrderApprovalDetailList().size() > 0)
    {
      for ( YFS_Order_Approval_Detail oApprDtl : order.getLatestOrderApprovalDetailList()  )
      {
        // Latest details that already carry a key are not added to the list again.
        if ( YFCObject.isVoid(oApprDtl.getOrder_Approval_Detail_Key()) )
        {
          oApprDtl.setOrder_Approval_Detail_Key(YFS_Order_Approval_DetailDBHome.getInstance()
                                                                        .getUniqueKey(env, YFS_Order_Approval_Detail.getTableCode()));
          
          order.getOrderApprovalDetailList().add(oApprDtl);
        }
      }
      //Set the latest order approval list to null after updating the data
      //into the order
      order.setLatestOrderApprovalDetailList(null);
    }
    _cat.endTimer("filterOrderApprovalDetails");
  }

  /**
   * Checks across all order lines whether any valid status of a line is outside
   * the 1000 series of statuses.
   * 
   * @param orderHeader Order Header
   * @return false if any line has a valid status outside the 1000 series, else true
   */
  private static boolean isOrderInCreatedStatus(YFS_Order_Header orderHeader)
  {
    for(Object o : orderHeader.getOrderLineList())
    {
      YFS_Order_Line orderLine = (YFS_Order_Line) o;
      // Lines without valid statuses are skipped.
      List<?> statusCol = orderLine.getValidStatusCollection(true);
      if(statusCol != null && statusCol.size() > 0)
        for(Object o1 : statusCol)
        {
          YFS_Order_Release_Status status = (YFS_Order_Release_Status) o1;
          // Statuses are matched by prefix, so "1000" and "1000.10" count as created and "1100"
          // does not. An order with no lines, or whose lines have no valid status, counts as
          // created.
          if(!status.getStatus().startsWith("1000"))
            return false;
        }
    }
    return true;
  }
  
  /**
   * Creates the order approval details for the violated rules of an entity and
   * relates them to the order approval, if one is passed. The details are added
   * either to the order approval detail list or to the latest order approval
   * detail list of the order (which is held in memory only).
   * 
   * @param env Context Object
   * @param entity An entity for approval for which the order appr detail needs to be attached
   * @param orderApproval Order approval to which the order appr detail is attached
   * @param rulesViolated Violated rules by the entity for which the order appr details
   *            need to be created
   * @param apiData API Data for the order
   * @param persistOnOrder Should the order approval details be added to orderapprovaldtllist
   *                if not then add to the latestOrderApprovalDtlList
   */
  private static void createOrderApprovalDetails(  YFSContext env,
                                                   YFCEntity entity,
                                                   YFS_Order_Approval orderApproval,
                                                   List<YFS_Order_Approval_Rule> rulesViolated,
                                                   OMPOrderApprovalAPIData apiData,
                                                   boolean persistOnOrder)
  {
    _cat.beginTimer("createOrderApprovalDetails");
    
    YFS_Order_Header order = null;
    YFS_Order_Line orderLine = null;
    // The entity must be an order header or an order line. Otherwise order stays null and reading
    // its key below fails.
    if( entity instanceof YFS_Order_Header )
    {
      order = (YFS_Order_Header)entity;
    }
    else if( entity instanceof YFS_Order_Line )
    {
      orderLine = (YFS_Order_Line)entity;
      order = orderLine.getOrder();
    }

    // Every detail gets the header key, and line details also get the line key.
    String sOrderHeaderKey = order.getOrder_Header_Key();
    String sOrderLineKey = orderLine != null?orderLine.getOrder_Line_Key() : null;

    // A null rule list creates no details.
    if ( rulesViolated != null )
    {
      for ( YFS_Order_Approval_Rule ruleViolated : rulesViolated )
      {
        YFS_Order_Approval_Detail oApprDtl = YFS_Order_Approval_Detail.newInstance(env);
        
        oApprDtl.setOrder_Header_Key( sOrderHeaderKey );
        oApprDtl.setOrder_Line_Key( sOrderLineKey );
        oApprDtl.setApproval_Rule_ID( ruleViolated.getRule_ID() );
        oApprDtl.setMessage( ruleViolated.getMessage() );
        oApprDtl.setMessage_Code( ruleViolated.getMessage_Code() );
        oApprDtl.setOrder_Header_Key( order.getOrder_Header_Key() );
        
        // Order approval is null when the details are only persisted on the order
        if( orderApproval != null )
        {
          oApprDtl.setOrder_Approval(orderApproval);
        }
        if ( orderLine != null )
        {
           oApprDtl.setOrder_Line_Key( orderLine.getOrder_Line_Key() );
        }
        
        // The send flow passes true, so details go with the approvals being saved.
        // persistOrderApprovalDetailsOnOrder passes false, so filterAndUpdateOrderApprovalDetails
        // can merge them with the existing ones.
        if(persistOnOrder)
          order.addOrderApprovalDetail(oApprDtl);
        else
          order.addLatestOrderApprovalDetail(oApprDtl);
      }
    }
    
    _cat.endTimer("createOrderApprovalDetails");
 }

  /**
   * Raises Event based on the current Approval status
   * 
   * @param env
   *          YFSContext object
   */
  private void raiseEvents(YFSContext env, YFS_Order_Header order,
                           YFSEventManager oEventManager, YFCDocument eventDoc)
  {
    // If no approvals exist the event need not be raised
    if( order.getCurrentOrderApprovalList() != null )
    {
      String sTranId = _sTransactionId;
      if (_cat.isDebugEnabled())
        _cat.debug("sTranId: " + sTranId);
      // Raising the event ON_APPROVAL_STATUS_CHANGE
      oEventManager.raiseEvent( env,
                                order.getOrderHeaderBuf(env),
                                eventDoc,
                                sTranId,
                                "ON_APPROVAL_STATUS_CHANGE",
                                null );
    }
  }
  
  /**
   * Gets the event template for the Event (eventName) and builds
   * the Event Document with it
   * 
   * @param env
   *            YFSContext object
   * @param eventName
   *            Name of the Event
   * @return XML with the Order details as per the event template
   */
  private YFCDocument getEventDocument(  YFSContext env,
                                       YFS_Order_Header order,
                                       String eventName)
  {
    // If no approvals exist the event need not be raised
    if(order.getCurrentOrderApprovalList() == null)
      return null;
    
    YFCDataBuf oBuf = new YFCDataBuf();
    oBuf.append("EnterpriseCode", order.getEnterprise_Key());
    oBuf.append("DocumentType", order.getDocument_Type());
    YFCDocument templateXML = YCPTemplateManager.getInstance()
                                                .getEventTemplate(  env,
                                                                    order.getTransactionId(),
                                                                    eventName,
                                                                    oBuf );
    // A missing event template throws YFS10429 with the event name and transaction ID, before the
    // order is saved in both callers.
    if (templateXML == null)
    {
      YFCException ex = new YFCException("YFS10429");
      ex.setAttribute("EventName", eventName);
      ex.setAttribute("TransactionId", order.getTransactionId());
      throw ex;
    }
    
    return YFSOrderDetail_New.getOrderDetailXML(env, order, templateXML
        .getDocumentElement());
  }

  /**
   * Updates all approvals in order object based on approval plans executed,
   * with appropriate statuses and predecessor sequences.
   * 
   * LOGIC: Approvals of the order's own user, or of its role and team, are
   * auto approved. Approvals with predecessors get the predecessor sequence
   * and are pending approval; approvals without predecessors are pending
   * immediate approval and, when the dummy plan was executed, get the dummy
   * approval (sequence 1) as predecessor.
   * 
   * @param env
   *            YFS Context Object
   * @param order
   *            Order for which approvals are evaluated.
   */
  private void updateSequencesAndStatuses(YFSContext env,
      YFS_Order_Header order, OMPOrderApprovalAPIData apiData)
  {
    Map<String, YFS_Order_Approval> approvalPlansExecuted = apiData
        .getApprovalPlanExecutionMap();

    // flag to track if the dummy plan has been executed
    boolean bDummyPlanExecuted = false;
    // Map iteration order does not guarantee the dummy key comes first, so approvals visited
    // before it cannot yet know the dummy plan ran. Root approvals without predecessors are
    // collected here and given the dummy predecessor after the loop.
    List<YFS_Order_Approval> parentList = new ArrayList<YFS_Order_Approval>();
    // Without current approvals nothing is sequenced, and moveStatus moves the order on.
    if (order.getCurrentOrderApprovalList() != null
        && order.getCurrentOrderApprovalList().size() > 0)
    {
      for (String sCurrentPlanKey : approvalPlansExecuted.keySet())
      {
        if (!bDummyPlanExecuted
            && YFCObject.equals(sCurrentPlanKey,
                "__________DUMMY_KEY__________"))
        {
          bDummyPlanExecuted = true;
        }

        // Auto approval applies when the approval's user is the Entered_By user, or when its group
        // is the order's role and its team is the Entered_By user's team.
        YFS_Order_Approval orderApproval = approvalPlansExecuted.get(sCurrentPlanKey);

        // Check For Auto Approval
        if ((!YFCObject.isVoid(order.getEntered_By()) && YFCObject
            .equals(orderApproval.getUser_ID(), order.getEntered_By()))
            || (YFCObject.equals(orderApproval.getUser_Group_ID(), order
                .getRole()) && YFCObject.equals(orderApproval.getTeam_Code(),
                order.getEnteredByUsersTeam())))
        {
          _cat.debug("Auto Approving : " + orderApproval.getOrder_Approval_Key());
          orderApproval.setStatus(OMPApprovalConstants.OMP_ORDER_APPROVAL_APPROVED);
          orderApproval.setApprover_User_ID(order.getEntered_By());
        }

        // This is called after auto approval so that an approved approval also marks its executed
        // direct predecessors approved.
        String sPredSeq = computeAndUpdatePredecessors(env, orderApproval,
            sCurrentPlanKey, approvalPlansExecuted);

        // Only if there's no predecessor, then this can be invoked
        // immediately.
        if (YFCObject.isVoid(sPredSeq))
        {
          if (!orderApproval.isApproved())
          {
            orderApproval.setStatus(OMPApprovalConstants.OMP_ORDER_APPROVAL_PENDING_IMMEDIATE_APPROVAL);
          }

          // The dummy approval itself never gets a predecessor.
          if (!YFCObject.equals(sCurrentPlanKey,
              "__________DUMMY_KEY__________"))
          {
            // "S1C" points at sequence 1, the dummy approval, so every root approval waits behind
            // the approval of the order's own role and team.
            if (bDummyPlanExecuted)
            {
              // the dummy plan is a simple, direct predecessor of the current
              // plan
              orderApproval.setPredecessor_Order_Appr_Seq("S1C");
            }
            else
            {
              parentList.add(orderApproval);
            }
          }
        }
        else
        // if predecessor is not void
        {
          orderApproval.setPredecessor_Order_Appr_Seq(sPredSeq);

          if (!orderApproval.isApproved())
          {
            orderApproval.setStatus(OMPApprovalConstants.OMP_ORDER_APPROVAL_PENDING_APPROVAL);
          }
        }
      }
    }
    // all those order approvals which don't have any predecessors
    for (YFS_Order_Approval orderApp : parentList)
    {
      if (bDummyPlanExecuted)
      {
        // These roots were visited before the dummy key was seen in the map. They get the same
        // "S1C" predecessor as the roots handled inside the loop.
        orderApp.setPredecessor_Order_Appr_Seq("S1C");
      }
    }
  }

  /**
   * Finds the order approvals of the predecessor plans of the current approval plan
   * and builds the predecessor sequence from them.
   * 
   * LOGIC: The Approval Plans Map passed in is complete. It is used as a lookup
   * to figure out the order approvals of the predecessors. If the current approval
   * is approved, its predecessor approvals are marked approved too.
   * 
   * @param env
   *            YFS Object
   * @param orderApproval
   *            Order Approval Object, which needs to be updated with the
   *            sequence
   * @param sCurrentPlanKey
   *            Key of the current plan being computed
   * @param approvalPlansExecuted
   *            Order approvals by executed approval plan key
   * @return The sequence determined by predecessor approval plans
   */
  private String computeAndUpdatePredecessors(  YFSContext env
                                               ,YFS_Order_Approval orderApproval
                                               ,String sCurrentPlanKey
                                               ,Map<String, YFS_Order_Approval> approvalPlansExecuted)
  {
    String sPredSeq = null;

    if (!YFCObject.equals(sCurrentPlanKey,"__________DUMMY_KEY__________"))
    {
      // Each non-dummy key is reloaded from the database to read its direct predecessors.
      YFS_Approval_Plan currentPlan = YFS_Approval_PlanDBHome.getInstance()
                                                             .selectWithPK(env, sCurrentPlanKey);
      
      for (YFS_Approval_Plan predPlan : currentPlan.getPredecessorApprovalPlans())
      {
        YFS_Order_Approval predOrderApp = approvalPlansExecuted.get(predPlan.getApproval_Plan_Key());
        // Predecessor plans that were not executed have no approval and are ignored
        if (predOrderApp != null)
        {
          // Approval carries to direct predecessors, with the current approval's user as approver.
          if ( orderApproval.isApproved() )
          {
            predOrderApp.setStatus(OMPApprovalConstants.OMP_ORDER_APPROVAL_APPROVED);
            predOrderApp.setApprover_User_ID(orderApproval.getUser_ID());
          }
          // Predecessor plans that were not executed have no approval and add nothing. A plan
          // whose predecessors all went unexecuted therefore returns null and is treated as a
          // root.
          if (sPredSeq == null)
          {
            // Each executed predecessor adds one entry. For example, predecessors with sequences 2
            // and 4 give "S2C,S4C".
            sPredSeq = "S" + predOrderApp.getSequence() + "C";
          }
          else
          {
            sPredSeq += ",S" + predOrderApp.getSequence() + "C";
          }
        }
      }
    }
    return sPredSeq;
  }
  
  /**
   * API to record the approval or rejection of the Order by an approver.
   * 
   * LOGIC: The approver and the decision are read from the Response element of the
   * input. If the approver is not passed, the user of the context is used.
   * 
   * @param env YFS Context Object
   * @param inDoc Document which has the Order and the Response
   * 
   * @return Document with the Order details as per the output template
   */
  public YFCDocument recordOrderApproval(YFSContext env,YFCDocument inDoc)
  {
      //get Order Object
      YFS_Order_Header oOrder = OMPApprovalUtils.getOrderHeaderFromInput(env, inDoc.getDocumentElement() );
      
      //Get Transaction ID
      _sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(env, oOrder.getDocument_Type(), "ORDER_FULFILLMENT", "SEND_FOR_APPROVAL");

      //Getting template from TemplateManager
      YFCDataBuf oBuf = new YFCDataBuf();
      oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
      oBuf.append("DocumentType", oOrder.getDocument_Type());
      YFCDocument oTemplate = YCPTemplateManager.getInstance()
                                                .getAPITemplate(env,"recordOrderApproval",inDoc,oBuf);
      if (oTemplate == null)
      {
          throw new YFCException("YCP0048","recordOrderApproval");
      }
      
      //Set the Transaction ID
      oOrder.setTransactionId(_sTransactionId);
      
      YFCElement eResponse = inDoc.getDocumentElement().getChildElement("Response");
      
      String sUserID = null;
      // A missing Approved attribute, or a missing Response element, counts as approval.
      boolean isAccepted = true;
      if(eResponse != null)
      {
        if (!YFCObject.isVoid(eResponse.getAttribute("Approved")) )
        {
          isAccepted = eResponse.getBooleanAttribute("Approved");
        }
        
        // A void approver falls back to the context user in recordOrderApproval.
        sUserID = eResponse.getAttribute("ApproverUserID");
      }
      recordOrderApproval(env,oOrder,sUserID,isAccepted,inDoc.getDocumentElement());
      
      return YFSOrderDetail_New.getOrderDetailXML(env, oOrder, oTemplate.getDocumentElement());
  }

  /**
   * Records the order approval of the user:
   * --> Find the order approval of the order that the user can approve
   * --> Make sure that approval is pending
   * --> Update the statuses based on whether the user is approving or rejecting the order.
   * 
   * @param context current context information
   * @param oOrder Refreshed order
   */
  public void recordOrderApproval(YFSContext context, YFS_Order_Header oOrder, String sUserID, boolean isAccepted, YFCElement inElem)
  {
    //getting user
      if ( YFCCommon.isVoid(sUserID) )
          sUserID = context.getUserId();
      
      // The user must resolve, because findUserApprovalSequence reads its login ID.
      YFS_User oUser = YCPFactory.getInstance().getUser(context, sUserID, null);
      
      //Find the order approval the user can process
      YFS_Order_Approval userAppSeq = findUserApprovalSequence(oOrder, oUser, sUserID);
      // An approval that was found but is already approved or rejected fails in the same way as
      // finding none.
      if(userAppSeq != null &&
           ( userAppSeq.isPendingApproval() ||
             userAppSeq.isPendingImmediateApproval() ) )
      {
        _cat.debug("Approving seq " + userAppSeq.getSequence());
        updateBasedOnApproval(oOrder,sUserID,isAccepted,userAppSeq, inElem);
      }
      else
      {
        //The user is not eligible to approve the order
        YFCException ex = new YFCException("OMP90_0017");
        ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
        ex.setAttribute("OrderNo", oOrder.getOrder_No());
        ex.setAttribute("Loginid", sUserID);
        
        throw ex;
      }
  }
  
  /**
   * Finds the first order approval of the order that the user can approve.
   * If the approval hold of the order is rejected, no approval is returned.
   * 
   * @param oOrder Latest copy of the order, which has the latest added approvals
   * 
   * @return Approval for the current user.
   */
  private  YFS_Order_Approval findUserApprovalSequence(YFS_Order_Header oOrder,YFS_User oUser, String sUserID)
  {
    //getting hold type for approval
    YFS_Hold_Type oHoldType = YFSOrderHoldTypeUtils.getHoldTypeForApproval((YFSContext)oOrder.getDBContext(),oOrder);
    
    // A hold status of "1200" means the approval was rejected. No approval is returned, and the
    // caller throws OMP90_0017.
    if(oHoldType != null)
    {
      //getting the corresponding order hold type
      YFS_Order_Hold_Type existingOrderHoldType = YFSOrderHoldTypeUtils.
                                          getCorrespondingOrderHoldType(oHoldType, oOrder.getOrderHoldTypeList());
      
      //Approval was rejected, so do stop
      if(existingOrderHoldType != null && YFCCommon.equals(existingOrderHoldType.getStatus(), "1200") )
        return null;
    }
    
    //Collect the approvals the user can approve
    List<YFS_Order_Approval> apprList = new ArrayList<YFS_Order_Approval>();
    for(Object o : oOrder.getCurrentOrderApprovalList())
    {
      YFS_Order_Approval orderApproval = (YFS_Order_Approval) o;
      // Approvals are collected in the order of the current approval list.
      if( orderApproval.canUserApprove(oUser.getLoginid()) ) {
        apprList.add(orderApproval);
      }
    }
    // Only the first approval the user can approve is returned. If that one is no longer pending,
    // recordOrderApproval throws, even when a later approval for the same user is still pending.
    if(apprList.size() > 0 && apprList.get(0) != null)
      return apprList.get(0);
    
    return null;
  }
  
  /**
   * Updates the user's approval as approved or rejected, updates the related
   * approvals, the approval hold and the order status, saves the order and
   * raises the approval status change event.
   * 
   * @param oOrder Latest copy of the order, which has the latest added approvals
   */
  private  void updateBasedOnApproval(YFS_Order_Header oOrder,String sUserID, boolean isAccepted,YFS_Order_Approval userAppSeq, YFCElement inElem)
  {
    YFSContext env = (YFSContext)oOrder.getDBContext();
    
      if(isAccepted)
      {
        userAppSeq.setStatus(OMPApprovalConstants.OMP_ORDER_APPROVAL_APPROVED);
        userAppSeq.setApprover_User_ID(sUserID);
        updatePredecessorsStatusAndUser(oOrder,userAppSeq);
        updateSuccessors(oOrder,userAppSeq);
        //if no more approvals left release the approval hold and move the status
        if(!anyActiveApprovalsLeft(oOrder))
        {
          // The approval hold gets "1300" and the order leaves 1100 only after the last pending
          // approval is approved.
          OMPApprovalUtils.updateApprovalHold(env,oOrder,sUserID,"1300");
          OMPQuoteManager mgr = new OMPQuoteManager();
          mgr.movestatus(env, oOrder, _sTransactionId, "1100", null, inElem);
        }
      }
      else
      {
        // A rejection sets the hold to "1200" and leaves the order status as is. A later
        // sendOrderForApproval then fails in checkForRejectedApproval.
        userAppSeq.setStatus(OMPApprovalConstants.OMP_ORDER_APPROVAL_REJECTED);
        userAppSeq.setApprover_User_ID(sUserID);
        OMPApprovalUtils.updateApprovalHold(env,oOrder,sUserID,"1200");
      }
      
      //Build the "ON_APPROVAL_STATUS_CHANGE" event document before the order is saved
      YFSEventManager oEventManager = new YFSEventManager();
      // The flag and the document are taken before updateObjects saves the order. The document
      // reflects the new approval statuses.
      boolean bEventRequired = oEventManager.isRaiseEventReqd( env,
                                                   _sTransactionId,
                                                   "ON_APPROVAL_STATUS_CHANGE" );
      YFCDocument eventDoc = null;
      if(bEventRequired)
        eventDoc = getEventDocument(env, oOrder, "ON_APPROVAL_STATUS_CHANGE");
      
      //updateDB
      YFSManageOrderUpdate.updateObjects((YFSContext)oOrder.getDBContext(), oOrder,false);
      
      if(bEventRequired)
        raiseEvents(env,oOrder,oEventManager,eventDoc);
  }
  
  /**
   * Goes through the successor approvals of the current approval, to move them to Pending Imm App
   * if all their predecessors are approved.
   * 
   * @param order Order which has the approvals
   * @param userAppSeq Order Appr which has the current order appr
   */
  private void updateSuccessors(YFS_Order_Header order, YFS_Order_Approval userAppSeq)
  {
      // Only direct successors are checked. A successor with any unapproved predecessor keeps its
      // status.
      for(YFS_Order_Approval appr : userAppSeq.getSuccessorOrderApprovals())
      {
          //checking if it shall move to pending immediate approval
          boolean bPredApproved = true;
          for(YFS_Order_Approval predAppr : appr.getPredecessorOrderApprovals())
          {
            if(!predAppr.isApproved()){
              if(_cat.isDebugEnabled()){
                _cat.debug("Predecessors: " + predAppr.getOrder_Approval_Key() + " of " + appr.getOrder_Approval_Key() + " is not approved");
              }
              bPredApproved = false;
              break;
            }
          }
          //if all predecessors are approved the successor can be approved immediately
          if(bPredApproved)
            appr.setStatus(OMPApprovalConstants.OMP_ORDER_APPROVAL_PENDING_IMMEDIATE_APPROVAL);
      }
  }
  /**
   * Method finds if there are any more approvals pending on the order
   * @param order Order which has the approvals
   * @return true if any approval is still pending
   */
  private boolean anyActiveApprovalsLeft(YFS_Order_Header order) {
    for(Object o : order.getCurrentOrderApprovalList())
    {
      YFS_Order_Approval oOrderApproval = (YFS_Order_Approval) o;
      // Approved and rejected approvals do not count as active.
      if( oOrderApproval.isPendingApproval() ||
          oOrderApproval.isPendingImmediateApproval() ) {
        _cat.debug("More approvals left.");
        return true;
      }
    }
    return false;
  }

  /**
   * When the approver decides to approve the approvals, all predecessor approvals that do not have an
   * approved status, will have to be approved;
   * @param order
   * @param userAppSeq
   */
  private void updatePredecessorsStatusAndUser(YFS_Order_Header order,
      YFS_Order_Approval userAppSeq) {
    // The recursion stops at approvals that are already approved. It copies the approved status
    // and the approver of userAppSeq, and it is called only on acceptance.
    for(YFS_Order_Approval oOrderApproval : userAppSeq.getPredecessorOrderApprovals())
    {
      if(!oOrderApproval.isApproved())
      {
        oOrderApproval.setStatus(userAppSeq.getStatus());
        oOrderApproval.setApprover_User_ID(userAppSeq.getApprover_User_ID());
        updatePredecessorsStatusAndUser(order, oOrderApproval);
      }
    }
 }
  
  /**
   * Checks whether the approval plan passed in still has to be executed, i.e.
   * no order approval was created for it yet.
   * 
   * @param planToExecute Approval Plan to be invoked
   * @param apiData APIData holding the executed approval plans
   * @return true if the plan hasn't been executed yet
   */
  private static boolean executeApprovalPlan(YFS_Approval_Plan planToExecute, OMPOrderApprovalAPIData apiData)
  {
    Map<String, YFS_Order_Approval> approvalPlansExecuted = apiData.getApprovalPlanExecutionMap();
    YFS_Order_Approval orderApproval = approvalPlansExecuted.get(planToExecute.getApproval_Plan_Key());
    // An approval in the execution map means the plan already ran in this call.
    if(orderApproval == null)
    {
      return true;
    }
    return false;
  }
  
  /**
   * Method checks if the approval of the order has currently been rejected,
   * and throws an exception if so.
   * 
   * @param oOrder Order to check
   */
  private static void checkForRejectedApproval(YFS_Order_Header oOrder)  {
    //getting hold type for approval
    YFS_Hold_Type oHoldType = YFSOrderHoldTypeUtils.getHoldTypeForApproval((YFSContext)oOrder.getDBContext(),oOrder);
    
    if(oHoldType != null)
    {
      //getting the corresponding order hold type
      YFS_Order_Hold_Type existingOrderHoldType = YFSOrderHoldTypeUtils.
                                          getCorrespondingOrderHoldType(oHoldType, oOrder.getOrderHoldTypeList());
      
      //The approval was rejected
      if(existingOrderHoldType != null && YFCCommon.equals(existingOrderHoldType.getStatus(), "1200") )
      {
        // Thrown when the approval hold is "1200", the status updateBasedOnApproval writes on
        // rejection, so a rejected order cannot be sent for approval again.
        YFCException ex = new YFCException("OMP90_0025");
        ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
        ex.setAttribute("OrderNo", oOrder.getOrder_No());
        throw ex;
      }
    }
  }
}
