/*
 * Static helpers for users and user delegate records. One method validates primary-delegate flags
 * per delegation purpose and sets the flag when a purpose has a single candidate. Another builds
 * one directed user-to-delegate graph per purpose from active records, recursing into assigned
 * delegates, and throws on the first cycle. getDelegate follows the delegation chain through
 * findDelegate to its final user.
 */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Delegate;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YCPUserUtils {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPUserUtils.class);

	public static YFS_User getUser(YFSContext oEnv, String sLoginId) {
		return YCPFactory.getInstance().getUser(oEnv, sLoginId, null);
	}
	
	
	/**
	 * Throws YSC922_0002 when two records of one purpose are both primary ("Y", any case). A
	 * purpose with no primary and exactly one other record gets that record set to "Y". For
	 * example, P:[D1 blank] and Q:[D2, D3] promotes D1 and leaves Q alone.
	 */
	public static void validateAndAssignUniquePrimaryDelegate(List<YFS_User_Delegate> userDelegateList){
		Map<String, String> userDelegateValidationMap = new HashMap<String, String>();
		Map<String, List> userDelegateAssignmentMap = new HashMap<String, List>();
		for (YFS_User_Delegate userDelegate : userDelegateList) {
			String delegationPurpose = userDelegate.getDelegation_Purpose();
			//Validate the User Delegates for their primary Delegate setting
			if("Y".equalsIgnoreCase(userDelegate.getIs_Primary_Delegate())){
				if(userDelegateValidationMap.containsKey(delegationPurpose)){
					YFCException oErr = new YFCException("YSC922_0002");
					throw oErr;
				}else{
					userDelegateValidationMap.put(delegationPurpose, "Y");
					// Drops candidates gathered before the primary appeared, so record order does
					// not change the outcome.
					userDelegateAssignmentMap.remove(delegationPurpose);
					continue;
				}
			}else{
				if(userDelegateValidationMap.containsKey(delegationPurpose)){
					userDelegateAssignmentMap.remove(delegationPurpose);
					continue;
				}
			}
			List<YFS_User_Delegate> list = new ArrayList<YFS_User_Delegate>();
			if(userDelegateAssignmentMap.containsKey(delegationPurpose))
			{
				list = userDelegateAssignmentMap.get(delegationPurpose);
			} else{
				userDelegateAssignmentMap.put(delegationPurpose,list);
			}
			list.add(userDelegate);
		}
		for (Map.Entry<String,List> mapEntry : userDelegateAssignmentMap.entrySet()) {
			List entryList = (ArrayList)mapEntry.getValue();
			if(entryList.size() == 1){
				YFS_User_Delegate userDel = (YFS_User_Delegate)entryList.get(0);
				userDel.setIs_Primary_Delegate("Y");
			}
		}
	}

	/**
	 * The graphs are local, so each call starts fresh. The method returns normally only when no
	 * cycle is found.
	 */
	public static void validateUserDelegateHierarchyCircularDependency(List<YFS_User_Delegate> userDelegateList){
		Map<String, YCPGraph> userDelegateGraphMaps = new HashMap<String, YCPGraph>();
		addUserDelegateToGraph(userDelegateList, userDelegateGraphMaps);
	}
	
	/**
	 * Inactive records are skipped and not followed. Edges are named "user->delegate" and added
	 * once, and recursion into assigned delegates happens only for a new edge, so a repeated edge
	 * is not walked again.
	 */
	private static void addUserDelegateToGraph(List<YFS_User_Delegate> userDelegateList, Map<String, YCPGraph> userDelegateGraphMaps){
		for (YFS_User_Delegate userDelegate : userDelegateList) {
			if(!"Y".equalsIgnoreCase(userDelegate.getActive_Flag())){
				continue;
			}
			String delegationPurpose = userDelegate.getDelegation_Purpose();
			YCPGraph oGraph = new YCPGraph();
			if(userDelegateGraphMaps.containsKey(delegationPurpose)){
				oGraph = userDelegateGraphMaps.get(delegationPurpose);
			} else{
				userDelegateGraphMaps.put(delegationPurpose,oGraph);
			}
			if(!YFCCommon.isVoid(userDelegate) && !YFCCommon.isVoid(userDelegate.getDelegate_User_ID())){
				YCPGraphNode oNode = getOrCreateNode(oGraph, userDelegate.getUser_ID());
				YCPGraphNode oDelegate = getOrCreateNode(oGraph, userDelegate.getDelegate_User_ID());
				String sEdgeName = oNode.getName() + "->" + oDelegate.getName();
				if (oGraph.getEdge(sEdgeName) == null) {
					oGraph.createEdge(oNode, oDelegate, 1.0, false, sEdgeName);
					// Checked after each new edge, so the error describes the record whose edge
					// closed the cycle, e.g. A->B existing and then B->A.
					checkCircularDependency(oGraph, userDelegate);					
					List userDelegateList2= userDelegate.getAssignedUserDelegateList();
					addUserDelegateToGraph(userDelegateList2, userDelegateGraphMaps);
				}
			}
		}
	}

	private static void checkCircularDependency(YCPGraph oGraph,YFS_User_Delegate userDelegate){
		if(oGraph.isCircularDependency()){
			YFCException oErr = new YFCException("YSC922_0001");
			oErr.setAttribute("UserDelegateKey",userDelegate.getUser_Delegate_Key());
			oErr.setAttribute("UserID",userDelegate.getUser_ID());
			oErr.setAttribute("DelegateUserID",userDelegate.getDelegate_User_ID());
			oErr.setAttribute("DelegationPurpose",userDelegate.getDelegation_Purpose());
			throw oErr;
		}
	}

	
	
	/**
	 * Reuses nodes by name so the same user from different records is one node.
	 */
	private static YCPGraphNode getOrCreateNode(YCPGraph oGraph, String sNodeName) {
		YCPGraphNode oNode = oGraph.getNode(sNodeName);
		if (oNode == null) {
			oNode = new YCPGraphNode(sNodeName);
			oGraph.addNode(oNode);
		}
		return oNode;
	}
	
	/**
	 * Returns the end of the chain, e.g. A->B->C gives C. Returns null when there is no delegate,
	 * or when the chain resolves back to userID.
	 */
	public static String getDelegate(YFSContext env, String userID,String delegationPurpose){
			String delegateUserID = findDelegate(env, null, userID, delegationPurpose);
			if(YFCCommon.isVoid(delegateUserID)|| YFCCommon.equals(userID, delegateUserID)){
				return null;
			}
		return delegateUserID;
	}

	/**
	 * With one record, it is used if valid. With several, the valid primary wins when there is
	 * exactly one; otherwise a single valid blank-flag record wins. Records flagged anything other
	 * than "Y" or blank are ignored. The chosen delegate is resolved recursively. A user with no
	 * delegate ends the chain, and a user that cannot be loaded makes the previous user (null at
	 * the top) the answer.
	 */
	private static String findDelegate(YFSContext env,String parentDelegateUserID, String userID,String delegationPurpose){
		String delegateUserID = null;
		YFS_User oUser = YSCFactory.getInstance().getUser(env, userID, false);
		if (!YFCCommon.isVoid(oUser)) {
			List<YFS_User_Delegate> userDelegateList = oUser.getUserDelegateList();
			if(userDelegateList!=null && userDelegateList.size() > 0){
				if(userDelegateList.size() == 1){
					if(isValidDelegate(userDelegateList.get(0), delegationPurpose)){
						delegateUserID = userDelegateList.get(0).getDelegate_User_ID();
					}
				}else{
					int primaryDelegateCount = 0;
					int blankCount = 0;
					for (YFS_User_Delegate userDelegate:userDelegateList) {
						if(isValidDelegate(userDelegate,delegationPurpose)){
							if("Y".equalsIgnoreCase(userDelegate.getIs_Primary_Delegate())){
								primaryDelegateCount++;
								if(primaryDelegateCount == 1){
									delegateUserID = userDelegate.getDelegate_User_ID();
								}
							}else{
								if(YFCCommon.isVoid(userDelegate.getIs_Primary_Delegate())){
									blankCount++;
									if(primaryDelegateCount == 0 && blankCount == 1){
										delegateUserID = userDelegate.getDelegate_User_ID();
									}
								}
							}
							// Clears the choice when it is ambiguous. A primary that turns up
							// after two blank records still wins, because primaryDelegateCount is
							// then 1.
							if(primaryDelegateCount>1 || (primaryDelegateCount == 0 && blankCount>1)){
								delegateUserID = null;
							}
						}
					}
				}
			}
			if(!YFCCommon.isVoid(delegateUserID)){
				return findDelegate(env, userID, delegateUserID, delegationPurpose);
			}
			return userID;
		}
		return parentDelegateUserID;
	}
	
	/**
	 * Valid when the purpose matches, the active flag is "Y", and the database date is on or after
	 * the start and on or before the end. An empty bound counts as open.
	 */
	private static boolean isValidDelegate(YFS_User_Delegate userDelegate, String delegationPurpose){
		YDate currentDate = userDelegate.getDBContext().getDBDate().getYDate();
		YDate startDate = userDelegate.getEffective_Start_Date();
		boolean isValidStartDate = true;
		if(!YFCCommon.isVoid(startDate)){
			isValidStartDate = currentDate.gte(userDelegate.getEffective_Start_Date());
		}
		YDate endDate = userDelegate.getEffective_End_Date();
		boolean isValidEndDate = true;
		if(!YFCCommon.isVoid(endDate)){
			isValidEndDate = currentDate.lte(userDelegate.getEffective_End_Date());
		}
		return (YFCCommon.equals(delegationPurpose, userDelegate.getDelegation_Purpose()) && 
				"Y".equalsIgnoreCase(userDelegate.getActive_Flag()) && isValidStartDate && isValidEndDate);
	}
}
