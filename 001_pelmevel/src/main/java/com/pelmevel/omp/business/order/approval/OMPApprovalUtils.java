/*
 * Static helpers for the order approval flow. They build the order and line XML map that approval
 * rules are evaluated against, and resolve a user's primary group, team hierarchies and
 * parent-user chain. They also select the pending approval details of the current approval cycle,
 * update the order's approval hold, and hand out approval plan sequence and approval cycle
 * numbers. The methods share no state apart from the log category. Each one works from the
 * entities passed in or loads them through YFSContext, the factories or the DB homes.
 */
package com.pelmevel.omp.business.order.approval;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPApprovalUtils {
    public static final String APPROVAL_PLAN_DUMMY_KEY = "__________DUMMY_KEY__________";
    
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPApprovalUtils.class);
	
	/**
	 * Runs MAX(SEQUENCE) + 1 over the organization's approval plans. For example, an existing
	 * maximum of 4 returns 5. An organization with no plans gives SQL NULL, which getLong reads as
	 * 0, and the check below turns that into 1. A SQLException is rethrown as a YFCDBException
	 * with the query text attached.
	 */
	public static long getNextApprovalPlanSequence(YFSContext env, String sOrganization) {
		cat.beginTimer("getNextApprovalPlanSequence");
		ResultSet oRs = null;
		PreparedStatement stmt = null;
		long seq = 1;
		String sQuery=null;
		try
		{
			sQuery = "SELECT MAX(SEQUENCE) + 1  FROM YFS_APPROVAL_PLAN WHERE ORGANIZATION_CODE = ?" ;
			stmt = env.getConnectionForTable(YFS_Approval_PlanDBHome.getInstance().getTableName()).prepareStatement(sQuery);
			stmt.setString(1, sOrganization);
			if(cat.isDebugEnabled()){
				cat.debug("Getting Next Higher Sequence: " + sQuery);
			}
			oRs = stmt.executeQuery();
			if(oRs.next()){
				seq = oRs.getLong(1);
			}
		} 
		catch (SQLException ex) {
			YFCDBException dbex = YFSEntityDBHome.getYFCException(env, ex, env.getDBType(), null);
			dbex.setSqlStatement(sQuery);
			throw dbex;
		}
		finally
		{
			YFSEntityDBHome.closeStatement(stmt);
		}
		cat.endTimer("getNextApprovalPlanSequence");
		if(seq==0) {
			return 1;
		}
		return seq;
	}

	/**
	 * With exactly one group assignment, that group is returned whatever its Is_Primary flag says.
	 * With several, the first one flagged "Y" wins, and if none is flagged the first in the list
	 * is returned. For example, A(N),B(Y) gives B and A(N),B(N) gives A. A null or empty list
	 * returns "".
	 */
	public static String getPrimaryUserGroup(YFSContext env, YFS_User oUser) {
		cat.beginTimer("getPrimaryUserGroup");
		
		try {
			
			List<YFS_User_Group_List> usersUserGroups = oUser.getUser_Group_ListList();
			
			if (usersUserGroups != null && usersUserGroups.size() > 0) {
				// Assume the 1st one is the primary if there is only 1
				// assignment or scan for one whose Is_Primary flag is "Y"
				YFS_User_Group_List usersUserGroup = usersUserGroups.get(0);
				
				if (usersUserGroups.size() == 1) {
					return usersUserGroup.getUserGroup().getUsergroup_Id();
				} else {
					for (Iterator groupIterator = usersUserGroups.iterator(); groupIterator.hasNext();) {
						YFS_User_Group_List usersUG = (YFS_User_Group_List) groupIterator.next();
	
						if (YFCObject.equals("Y", usersUG.getIs_Primary())) {
							return usersUG.getUserGroup().getUsergroup_Id();
						}
					}
				} 
				
				return usersUserGroup.getUserGroup().getUsergroup_Id();
			} else {
				return "";
			}
			
		} finally {
			cat.endTimer("getPrimaryUserGroup");
		}
	}

	/**
	 * All four attributes go to the factory together, so the order can be found either by
	 * OrderHeaderKey or by enterprise, order number and document type. When nothing is found, the
	 * YFCException carries all four input values.
	 */
	public static YFS_Order_Header getOrderHeaderFromInput(YFSContext env, YFCElement inDoc) {
		String sOrderHeaderKey = inDoc.getAttribute("OrderHeaderKey");
		String sEnterpriseCode = inDoc.getAttribute("EnterpriseCode");
		String sOrderNo = inDoc.getAttribute("OrderNo");
		String sDocumentType = inDoc.getAttribute("DocumentType");
		
		YFS_Order_Header order = OMPFactory.getInstance().getOrderHeader(env, sOrderHeaderKey, sEnterpriseCode, sOrderNo, sDocumentType, null, true);
		
		if (order == null) {
			YFCException ex = new YFCException("YFS10003");
			ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
			ex.setAttribute("EnterpriseCode", sEnterpriseCode);
			ex.setAttribute("OrderNo", sOrderNo);
			ex.setAttribute("DocumentType", sDocumentType);
			throw (ex);
		}
		
		return order;
	}
	
	/**
	 * Returns one entry for the header, keyed "<OrderHeaderKey>|Order", and one per line, keyed
	 * "<OrderLineKey>|OrderLine". For example, header H1 with lines L1 and L2 gives "H1|Order",
	 * "L1|OrderLine" and "L2|OrderLine". The template is resolved per enterprise code and document
	 * type. Empty key attributes are added to it so that the detail output always carries the keys
	 * these map keys are built from.
	 */
	public static Map<String, YFCElement> getOrderXMLMap(YFSContext env, YFS_Order_Header order) {
		cat.beginTimer("getOrderXMLMap");
		
		if(cat.isDebugEnabled()){
			cat.debug("Getting Order XML Map For OrderNo: " + 
					order.getOrder_No() + " OrderHeaderKey: " + order.getOrder_Header_Key());
		}
		
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", order.getEnterprise_Key());
		oBuf.append("DocumentType", order.getDocument_Type());
		
		YFCElement greexRuleTemplate = YCPTemplateManager.getInstance().getResourceTemplate(null, "orderApprovalGreexTemplate", null, oBuf)
															.getDocumentElement();
		// Called before the null check below; a template with no OrderLines element gives no line template.
		YFCElement orderLinesTemplate = greexRuleTemplate.getChildElement("OrderLines");
		YFCElement orderLineTemplate = orderLinesTemplate != null ? orderLinesTemplate.getChildElement("OrderLine") : null;
		if(greexRuleTemplate!=null && !greexRuleTemplate.hasAttribute("OrderHeaderKey")){
			//In order to map OrderHeaderKey to OrderLineKey
			greexRuleTemplate.setAttribute("OrderHeaderKey", "");
		}
		if(orderLineTemplate!=null && !orderLineTemplate.hasAttribute("OrderLineKey")){
			//In order to map OrderHeaderKey to OrderLineKey
			orderLineTemplate.setAttribute("OrderLineKey", "");
		}
		
		YFCDocument doc = YFCDocument.createDocument();
		
		YFSOrderDetail_New.getOrderDetailXML(env, order, greexRuleTemplate, doc);
	
		YFCElement orderXML = (YFCElement) doc.getDocumentElement();
		Map<String, YFCElement> orderXMLMap = new HashMap<String, YFCElement>();
		
		if(orderXML != null){
			// Adding Order XML Element
			String sKey = orderXML.getAttribute("OrderHeaderKey") + "|" + "Order";
			YFCElement orderLineListElem = orderXML.getChildElement("OrderLines");
			// Detaching OrderLines keeps the header entry free of line data. The detached list is
			// still walked below, so every line element stays reachable through its own entry.
			if(orderLineListElem!=null)
				orderXML.removeChild(orderLineListElem);
			
			orderXMLMap.put(sKey, orderXML);
	
			// Adding OrderLine XML Elements	
			if(orderLineListElem!=null){
				Iterator<YFCElement> orderLineIter = orderLineListElem.getElementsByTagName("OrderLine").iterator();
	
				while (orderLineIter.hasNext()) {
					YFCElement orderLineElem = orderLineIter.next();
		
					sKey = orderLineElem.getAttribute("OrderLineKey") 
						+ "|" + "OrderLine";
					
					// Changes the line element in place, so the map holds the adjusted
					// CategoryPath values.
					handleCategoryAttributes(orderLineElem);
					
					orderXMLMap.put(sKey, orderLineElem);
				}
			}
		}
		
		cat.endTimer("getOrderXMLMap");
		
		return orderXMLMap;
	}

	/**
	 * Appends "/" to every non-blank CategoryPath under ItemDetails/CategoryList, so "/Root/Shoes"
	 * becomes "/Root/Shoes/". The method returns quietly when any level is missing. It adds a
	 * slash on each call, so running it twice on the same element appends two.
	 */
	private static void handleCategoryAttributes(YFCElement orderLineElem) {
		if(orderLineElem==null)
			return;
		
		YFCElement itemDetailsElem = orderLineElem.getChildElement("ItemDetails");
		if(itemDetailsElem==null)
			return;
		
		YFCElement categoryListElem = itemDetailsElem.getChildElement("CategoryList");
		if(categoryListElem==null)
			return;
		
		YFCNodeList<YFCElement> categoriesElem = categoryListElem.getElementsByTagName("Category");
		if(categoriesElem==null)
			return;
		
		for (YFCElement categoryElem : categoriesElem) {
			String sCategoryPath = categoryElem.getAttribute("CategoryPath");
			if(!YFCObject.isVoid(sCategoryPath))
				categoryElem.setAttribute("CategoryPath", sCategoryPath+"/");
		}
	}

	/**
	 * Returns Data_Security_Group_Id values, not keys: the user's own team plus every entry in its
	 * child team list. The set is empty when the user has no team id or organization, or when no
	 * matching team exists.
	 */
	public static Set<String> getChildTeamsForUser(YFSContext ctx, YFS_User user) {
		cat.beginTimer("getChildTeamsForUser");
		
		Set<String> teamCodes = new HashSet<String>();
		
		if( !(YFCObject.isVoid(user.getData_Security_Group_Id()) || YFCObject.isVoid(user.getOrganization_Key()))) {
			
			YFS_Data_Security_Group oDSG = OMPApprovalUtils.getUsersTeam(ctx, user);
			
			if(oDSG != null) {
				teamCodes.add(oDSG.getData_Security_Group_Id());
				for(Object o : oDSG.getChildTeamList()) {
					YFS_Data_Security_Group dsg = (YFS_Data_Security_Group) o;
					teamCodes.add(dsg.getData_Security_Group_Id());
				}
			}
		}
		
		cat.endTimer("getChildTeamsForUser");
		return teamCodes;
	}

	/**
	 * Mirrors getChildTeamsForUser but adds the parent team list. It has the same empty-set cases.
	 */
	public static Set<String> getParentTeamsForUser(YFSContext ctx, YFS_User user) {
		cat.beginTimer("getParentTeamsForUser");
		
		Set<String> teamCodes = new HashSet<String>();
		
		if( !(YFCObject.isVoid(user.getData_Security_Group_Id()) || YFCObject.isVoid(user.getOrganization_Key()))) {
			
			YFS_Data_Security_Group oDSG = OMPApprovalUtils.getUsersTeam(ctx, user);
			
			if(oDSG != null) {
				teamCodes.add(oDSG.getData_Security_Group_Id());
				for(Object o : oDSG.getParentTeamList()) {
					YFS_Data_Security_Group dsg = (YFS_Data_Security_Group) o;
					teamCodes.add(dsg.getData_Security_Group_Id());
				}
			}
		}
		
		cat.endTimer("getParentTeamsForUser");
		return teamCodes;
	}

	/**
	 * Does nothing when the order has no approval hold type or carries no matching hold. Otherwise
	 * it sets the hold's status and resolver user, then writes the hold through
	 * updateOrderApprovalHold.
	 */
	public static void updateApprovalHold(YFSContext env, YFS_Order_Header order, String userID, String status) {
		YFS_Hold_Type oHoldType = YFSOrderHoldTypeUtils.getHoldTypeForApproval(env, order);
		
		if (oHoldType == null) {
			return;
		}
		
		YFS_Order_Hold_Type existingOrderHoldType = YFSOrderHoldTypeUtils.getCorrespondingOrderHoldType(oHoldType, order.getOrderHoldTypeList()); 
		
		if(existingOrderHoldType == null) {
			return;
		}
		
		existingOrderHoldType.setStatus(status);
		existingOrderHoldType.setResolver_User_Id(userID);
		
		YFSOrderHoldTypeUtils.updateOrderApprovalHold(env, existingOrderHoldType, order);
	}

	
	/**
	 * A detail is kept when it has no order approval, or when its approval is in the order's
	 * current approval cycle and is pending or pending immediate. For example, with order cycle
	 * "2", a pending approval from cycle "1" is skipped. For an order line, only details whose
	 * Order_Line_Key matches that line are considered. Any other entity type yields an empty list.
	 */
	public static List<YFS_Order_Approval_Detail> getPendingOrderApprovalDetails(YFSContext env,
			YFCEntity entity) {
		
		List<YFS_Order_Approval_Detail> orderApprDtls = new ArrayList<YFS_Order_Approval_Detail>();
		
		if(entity instanceof YFS_Order_Header) {
			YFS_Order_Header order = (YFS_Order_Header) entity;
			for(Object o : order.getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail oApprDtl = (YFS_Order_Approval_Detail) o;
				YFS_Order_Approval oAppr = oApprDtl.getOrder_Approval();
				
				if (oAppr == null
						|| ((YFCObject.equals(oAppr.getApproval_Cycle(), order.getApproval_Cycle())) 
						&& (oAppr.isPendingApproval() || oAppr.isPendingImmediateApproval()))) {
					orderApprDtls.add(oApprDtl);
				}
			}
		} else if(entity instanceof YFS_Order_Line) {
			YFS_Order_Line orderLine = (YFS_Order_Line) entity;
			YFS_Order_Header order = orderLine.getOrder();
			
			for(Object o : order.getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail oApprDtl = (YFS_Order_Approval_Detail) o;
				if(!YFCObject.equals(orderLine.getOrder_Line_Key(), oApprDtl.getOrder_Line_Key())) {
					continue;
				}
				
				YFS_Order_Approval oAppr = oApprDtl.getOrder_Approval();
				
				if (oAppr == null
						|| ((YFCObject.equals(oAppr.getApproval_Cycle(), order.getApproval_Cycle())) 
						&& (oAppr.isPendingApproval() || oAppr.isPendingImmediateApproval()))) {
					orderApprDtls.add(oApprDtl);
				}
			}
		}
		return orderApprDtls;
	}

	/**
	 * Team lookup by the user's organization key and data security group id.
	 */
	public static YFS_Data_Security_Group getUsersTeam(YFSContext env, YFS_User oUser) {
		PLTQueryBuilder query = new PLTQueryBuilder();
		
		query.appendString("ORGANIZATION_CODE", "=", oUser.getOrganization_Key());
		query.appendAND();
		query.appendString("DATA_SECURITY_GROUP_ID", "=", oUser.getData_Security_Group_Id());
		
		return YFS_Data_Security_GroupDBHome.getInstance().selectWithWhere(env, query);
	}

	/**
	 * Returns Data_Security_Group_Key values. It starts from the parent team and its child team
	 * list, and is empty if the child team is not in that set. It then removes the child team's
	 * own children. For example, parent P with children {A,B,C} and child A with child list {C}
	 * gives {P,A,B}. A null team also gives an empty set.
	 */
	public static Set<String> getTeamHierarchyRange(YFSContext env, YFS_Data_Security_Group childTeam,
			YFS_Data_Security_Group parentTeam) {
		
		if(childTeam == null || parentTeam == null) {
			return new HashSet<String>();
		}
		
		Set<String> userTeamHierarchyKeys = new HashSet<String>();
		
		for(Object o : parentTeam.getChildTeamList()) {
			YFS_Data_Security_Group dsg = (YFS_Data_Security_Group) o;
			userTeamHierarchyKeys.add(dsg.getData_Security_Group_Key());
		}
		
		userTeamHierarchyKeys.add(parentTeam.getData_Security_Group_Key());
		
		if(!userTeamHierarchyKeys.contains(childTeam.getData_Security_Group_Key())) {
			return new HashSet<String>();
		}
		
		for(Object o : childTeam.getChildTeamList()) {
			YFS_Data_Security_Group dsg = (YFS_Data_Security_Group) o;
			if(userTeamHierarchyKeys.contains(dsg.getData_Security_Group_Key()))
				userTeamHierarchyKeys.remove(dsg.getData_Security_Group_Key());
		}
		
		return userTeamHierarchyKeys;
	}

	public static Set<String> getParentUserHierarchy(YFSContext env, YFS_User oUser) {
		Set<String> usersParentHierarchyKeys = new HashSet<String>();
	
		addUserKeys(env, oUser, usersParentHierarchyKeys);
		
		return usersParentHierarchyKeys;
	}

	/**
	 * Adds the user's own key, then recurses up through Parent_User_Key, loading each parent
	 * through YCPFactory. It stops at the first user with a void parent key.
	 */
	private static void addUserKeys(YFSContext env, YFS_User oUser, Set<String> usersParentHierarchyKeys) {
		usersParentHierarchyKeys.add(oUser.getUser_Key());
	
		if(!YFCObject.isVoid(oUser.getParent_User_Key())) {
			YFS_User parentUser = YCPFactory.getInstance().getUser(env, null, oUser.getParent_User_Key());
			addUserKeys(env, parentUser, usersParentHierarchyKeys);
		}
	}

	/**
	 * Walks up the parent chain and returns the first ancestor whose user key is in
	 * eligibleUsersMap. The starting user itself is never checked, and null comes back when the
	 * chain ends without a match.
	 */
	public static YFS_User getClosestParent(YFSContext env, YFS_User oUser,
			Map<String, YFS_User> eligibleUsersMap) {
		if(!YFCObject.isVoid(oUser.getParent_User_Key())) {
			if(eligibleUsersMap.containsKey(oUser.getParent_User_Key())) 
				return eligibleUsersMap.get(oUser.getParent_User_Key());
			else {
				YFS_User parentUser = YCPFactory.getInstance().getUser(env, null, oUser.getParent_User_Key());
				return getClosestParent(env, parentUser, eligibleUsersMap);
			}
		}
		return null;
	}

	/**
	 * Keeps entries flagged Is_Primary "Y", plus unflagged entries that are their user's only
	 * group assignment. This matches the single-assignment rule in getPrimaryUserGroup. Unlike
	 * that method, it adds no first-entry fallback when a user has several unflagged assignments.
	 */
	public static List<YFS_User_Group_List> getPrimaryUserGroupLists(List<YFS_User_Group_List> userGroupListList) {
		List<YFS_User_Group_List> userGroupLists = new ArrayList<YFS_User_Group_List>();
		
		for(YFS_User_Group_List oUGL : userGroupListList) {
			if(YFCObject.equals("Y", oUGL.getIs_Primary())) {
				userGroupLists.add(oUGL);
			} else {
				YFS_User user = oUGL.getUser();
				List<YFS_User_Group_List> usersUserGroupList = user.getUser_Group_ListList();
				
				if(usersUserGroupList != null && usersUserGroupList.size() == 1 && 
						YFCObject.equals(oUGL.getUser_Group_List_Key(), usersUserGroupList.get(0).getUser_Group_List_Key())) {
					userGroupLists.add(oUGL);
				}
			}
		}
		
		return userGroupLists;
	}

	/**
	 * A void cycle becomes "1" and "3" becomes "4". Non-numeric text makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public static void increaseApprovalCycle(YFS_Order_Header order) {
		long onUp = YFCObject.isVoid(order.getApproval_Cycle()) ? 1 : Long.parseLong(order.getApproval_Cycle())+1;
		order.setApproval_Cycle(Long.toString(onUp));		
	}
}
