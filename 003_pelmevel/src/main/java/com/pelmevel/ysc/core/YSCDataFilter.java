package com.pelmevel.ysc.core;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPErrors;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YSCDataFilter implements YCPErrors, YCPConsts{

  private static YFCLogCategory cat = YFCLogCategory.instance(YCPDataFilter.class);
  
  /**
   * Adds data security filters for the getBatchList and getTaskList apis.
   * 
   * @param ctx context
   * @param input api input
   * @param apiName api name
   * @return the input
   */

  public static YFCElement addFilter(
    YFSContext ctx, 
    YFCElement input,
    String apiName)
  {
	  // If no data security filters need to applied, just return the input
      if (!YCPDataFilter.filterRequired(ctx))
      {
	        return input;
      }
      // With the newer access policy in use, these filters apply only when the api is overridden
      // to use the old data access behaviour; otherwise the input goes back untouched.
      if ((!(YSCDataAccessPolicyUtil.getInstance(ctx).
			useOldDataAccessFunctionality(ctx))) && 
				(!YSCDataAccessPolicyUtil.getInstance(ctx).
						isApiOverridenForDataAccess(ctx))){
    	  return input;
      }
	  cat.debug("Adding filter for " + apiName);
      if ("getBatchList".equals(apiName) &&
      		YCPDataFilter.requiresOrganizationFilter(ctx))
      {
        addgetBatchListFilter(ctx, input);
      } 
      else if ("getTaskList".equals(apiName) &&
      		YCPDataFilter.requiresOrganizationFilter(ctx))
      {
        if (input != null)
        {
          YFCElement DataAccessFilter = input.getChildElement("DataAccessFilter");
          // The task list is filtered only when the caller asks for it with
          // ApplyDataSecurityFilters="Y"; a missing DataAccessFilter element means no filter.
          if (DataAccessFilter != null && "Y".equals(DataAccessFilter.getAttribute("ApplyDataSecurityFilters")))
          {
            addgetTaskListFilter(ctx, input);
          }
        }
      }
      return input;
  }
  
  /**
   * Checks whether the yfs.DataSecurityGroupExclude property of the api is set to Y.
   * 
   * @param sApiName api name
   * @return true if the property is Y
   */
  public static boolean validateIfFilterNeeded(String sApiName) {
	  String sApiProperty = YFSSystem.getProperty("yfs.DataSecurityGroupExclude."+sApiName);
	  // Only the exact value "Y" counts; "y" or any other value returns false.
	  if (!YFCCommon.isVoid(sApiProperty) && sApiProperty.equals("Y"))
		  return true;
	  else
		  return false;
  }
  /**
   * Checks whether the data security group of the user restricts customer access.
   * 
   * @param ctx context
   * @return true if a customer access mode other than 01 is set
   */
  public static boolean customerAccessRequired(YFSContext ctx) {
	    YFS_User oUser =  YCPDataFilter.getUser(ctx);
		
		YFS_Data_Security_Group oDSG = YCPDataSecurityManager.getInstance().getDataSecurityGroup(ctx, oUser);
		// Mode "01" is read as no customer restriction. An access mode of null would throw here.
		if (!YFCCommon.isVoid(oDSG) &&
				!oDSG.getCustomer_Access_Mode().equalsIgnoreCase("01"))
		{
	        return true;
        }
		return false;
  }
  
  /**
   * Adds the account management where clause for order headers.
   * 
   * @param ctx context
   * @param retVal api input
   * @param oUser user
   * @param bReadFromHistory whether the history table is read
   * @param sTable table name
   */
  public static void addAccountManagementOrderHeaderFilter(YFSContext ctx, YFCElement retVal, YFS_User oUser, boolean bReadFromHistory, String sTable)
  {
	    YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
	    
        YFCElement andElem = dataSecElm.getChildElement("And", true);
        PLTQueryBuilder sWhereClause = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();

		YFS_Data_Security_Group oDSG = YCPDataSecurityManager.getInstance().getDataSecurityGroup(ctx, oUser);
  	    // Orders read from history sit in YFS_ORDER_HEADER_H, so the column prefixes must name
  	    // that table instead of the live order header table code.
  	    if (bReadFromHistory && YFCCommon.equals(sTable, YFS_Order_HeaderBase.getTableCode()))
  	    	sTable = "YFS_ORDER_HEADER_H";
	    if (!oUser.isSupervisor()){
			addAccoungManagementFilterForNonManagerUser(ctx, oUser, retVal, sWhereClause, oUser.isSupervisor(), oDSG, sTable);
	    } else {
	    	addAccountManagementFilterForManagerUser(ctx, oUser, retVal, sWhereClause, 
				oUser.isSupervisor(), oDSG, sTable);
	    }
	    
        // The whole clause is stored as readable text under And/WhereClause; getChildElement with
        // true reuses an existing element, so a second call overwrites the earlier clause rather
        // than adding one.
        YFCElement eWhere = andElem.getChildElement("WhereClause",true);
        eWhere.setNodeValue(sWhereClause.getReadableWhereClause(true));
        
	    if(cat.isDebugEnabled())
	    	cat.debug("Data Security Elem for Accnt mgmt..."+ dataSecElm.getString());
  }
  
  /**
   * Adds the team code and bill to id filters for a manager user.
   * 
   * @param ctx context
   * @param oUser user
   * @param retVal api input
   * @param whereClause where clause
   * @param isManager whether the user is a manager
   * @param oDSG data security group of the user
   * @param sTable table name
   */
  private static void addAccountManagementFilterForManagerUser(YFSContext ctx, YFS_User oUser, YFCElement retVal,
		PLTQueryBuilder whereClause, boolean isManager, YFS_Data_Security_Group oDSG, String sTable)
	  {	 
		if(cat.isDebugEnabled())
		{	
			cat.debug("Account Management, filtering being applied for manager user..." + oUser.getLoginid());
	    }
		
		addTeamCodeFilter(ctx, whereClause, oUser, oDSG, sTable);
		addBillToIDFilter(ctx, whereClause, oUser, false, isManager, oDSG, sTable);
	  }
  
  /**
   * Restricts the team code to the child teams and the team of the user.
   * 
   * @param ctx context
   * @param whereClause where clause
   * @param oUser user
   * @param oDSG data security group of the user
   * @param sTable table name
   */
  private static void addTeamCodeFilter(YFSContext ctx, PLTQueryBuilder whereClause, YFS_User oUser, YFS_Data_Security_Group oDSG,
		String sTable)
	  {	 
		// The IN list holds the ids of all child teams and the user's own group id.
		whereClause.appendStringForIN(sTable + ".TEAM_CODE", addChildTeamsToFilter(ctx, oUser, whereClause, false, oDSG));
	  }
  
  /**
   * Adds the team code and bill to id filters for a non-manager user.
   * 
   * @param ctx context
   * @param oUser user
   * @param retVal api input
   * @param whereClause where clause
   * @param isManager whether the user is a manager
   * @param oDSG data security group of the user
   * @param sTable table name
   */
  private static void addAccoungManagementFilterForNonManagerUser(YFSContext ctx, YFS_User oUser, YFCElement retVal,
    PLTQueryBuilder whereClause, boolean isManager, YFS_Data_Security_Group oDSG, String sTable)
  {
		if(cat.isDebugEnabled())
	    	cat.debug("Account Management, filtering being applied for non-manager user...");
	    
		String sTeamCode = oUser.getData_Security_Group_Id();
		if(!YFCCommon.isVoid(sTeamCode))
		{
			whereClause.appendString(sTable + ".TEAM_CODE", "=", sTeamCode); 
		}
		else
		{
			whereClause.append("1 = 0 ");
		}
		addBillToIDFilter(ctx, whereClause, oUser, isManualUserAssignmentRequired(ctx, oUser), false, oDSG, sTable);
  }

  
  /**
 * Adds the filter on the bill to id through the customer assignments.
 * 
 * @param ctx context
 * @param whereClause where clause
 * @param oUser user
 * @param isManualAssgnRequired whether customers are assigned to users
 * @param isManager whether the user is a manager
 * @param oDSG data security group of the user
 * @param sTable table name
 */
private static void addBillToIDFilter(YFSContext ctx, PLTQueryBuilder whereClause, YFS_User oUser,
		boolean isManualAssgnRequired, boolean isManager, YFS_Data_Security_Group oDSG, String sTable) {
	// Filtering unassigned orders for account mgmt 
	whereClause.appendOR().appendOpenParenthesis();
	// Builds "OR ((BILL_TO_ID IS NULL OR BILL_TO_ID = ' ') AND TEAM_CODE IS NULL) OR BILL_TO_ID IN
	// (subquery)". The leading OR attaches to whatever the caller already appended, so this must
	// follow a condition the caller appended first.
	whereClause.appendOpenParenthesis();
	whereClause.append(sTable + ".BILL_TO_ID IS NULL ");
	whereClause.appendOR();
	// A single blank is matched besides NULL, so rows holding a blank bill to id also count as
	// unassigned.
	whereClause.appendString(sTable + ".BILL_TO_ID", "=", " ");
	whereClause.appendCloseParenthesis();
	whereClause.appendAND().append(sTable + ".TEAM_CODE IS NULL ");
	whereClause.appendCloseParenthesis();
	whereClause.appendOR().append(sTable + ".BILL_TO_ID IN( ");
	// RTRIM lets padded CUSTOMER_ID values compare equal to BILL_TO_ID.
	whereClause.append("SELECT DISTINCT RTRIM(CUSTOMER_ID) FROM YFS_CUSTOMER_ASSIGNMENT_LOOKUP ");
	whereClause.appendWHERE();					
	
	// Non-managers match on their login id when manual assignment applies, or else on their own
	// team id; managers match on their team and all child teams.
	if (!isManager)
	{
		if(isManualAssgnRequired) 
		{					
			whereClause.appendString("YFS_CUSTOMER_ASSIGNMENT_LOOKUP.USER_ID", "=", oUser.getLoginid());			
		}
		else 
		{			
			whereClause.appendString("YFS_CUSTOMER_ASSIGNMENT_LOOKUP.TEAM_ID", "=", oUser.getData_Security_Group_Id());					
		}
	}	
	else
	{
		whereClause.appendStringForIN("YFS_CUSTOMER_ASSIGNMENT_LOOKUP.TEAM_ID", addChildTeamsToFilter(ctx, oUser, whereClause, false, oDSG));		
	}		
	whereClause.appendAND().appendString("YFS_CUSTOMER_ASSIGNMENT_LOOKUP.ORGANIZATION_CODE","=",oUser.getOrganization_Key());
	// Closes the IN subquery opened above; the parentheses must stay balanced with the opening
	// ones.
	whereClause.appendCloseParenthesis();
}

  
  
  /**
   * Returns the keys or ids of all child teams of the given team, then the user's own team id.
   * 
   * @param ctx context
   * @param oUser user
   * @param whereClause where clause
   * @param classificationMode whether the key instead of the id is returned
   * @param oTeam team
   * @return the teams
   */
  @SuppressWarnings("unchecked")
private static String[] addChildTeamsToFilter(YFSContext ctx, YFS_User oUser,  PLTQueryBuilder whereClause,
		boolean classificationMode, YFS_Data_Security_Group oTeam)
  {
	  List lTeams = new ArrayList();
	  if(!YFCCommon.isVoid(oTeam)){
		  List colChildTeams = oTeam.getChildTeamList();
	
	        for (Iterator iter = colChildTeams.iterator(); iter.hasNext();)
	        {
	            YFS_Data_Security_Group oDSG = (YFS_Data_Security_Group)iter.next();	        
	            if(classificationMode)
	            	lTeams.add(oDSG.getData_Security_Group_Key());
	            else
	            	lTeams.add(oDSG.getData_Security_Group_Id());
	        }		  
	  }
	  lTeams.add(oUser.getData_Security_Group_Id());
	  return (String[]) lTeams.toArray(new String[lTeams.size()]);
  }
    
  /**
   * This method is used to add the filter for getTaskList API
   * @param ctx context
   * @param retVal api input
   */
  private static void addgetTaskListFilter(YFSContext ctx, YFCElement retVal)
  {
    String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);
    YFS_User oUser = YCPDataFilter.getUser(ctx);

    // Hub users see everything, so no filter is added.
    if (oUser.isHubUser())
    {
      cat.debug("Hub user found...");
      return;
    }
    else if (oUser.isEnterpriseUser())
    {
      cat.debug("Enterprise user found...");
      YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
      
      YFCElement orNode = dataSecElm.createChild("Or");
      String sEnterpriseKey = oUser.getOrganization_Key();
	  YCPDataFilter.createExpressionNode(orNode, "EnterpriseKey", sEnterpriseKey);
	  // The enterprise and its inventory organization are ORed, so tasks owned by either match;
	  // both may be the same code when the organization has no separate one.
	  YCPDataFilter.createExpressionNode(orNode, "EnterpriseKey", getInventoryOrganizationCode(ctx, sEnterpriseKey));
    }   
    else if (oUser.isNodeUser())
    {
      cat.debug("Node user found...");
      addEnterpriseKeyFilter(ctx, retVal);
    }
    else
    {
      cat.debug("Non hub/enterprise/node user, default filtering being applied...");  
      // Other users are limited by intersecting EnterpriseKey with the filter organization code.
      YFCElement oEle = retVal.getChildElement("Intersect",true);
      oEle.setAttribute("EnterpriseKey",sOrganization);
    }
  }

  /**
   * This method is used to add the filter for getBatchList API
   * @param ctx context
   * @param retVal api input
   */
  private static void addgetBatchListFilter(YFSContext ctx, YFCElement retVal)
  {
    String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);
    YFS_User oUser = YCPDataFilter.getUser(ctx);

    if (oUser.isHubUser())
    {
      cat.debug("Hub user found...");
      return;
    }    
    // make sure a Task node is present
	YFCElement tasksElem = retVal.getChildElement("Tasks", true);
	// Creating a Task when none exists ensures the loop below runs at least once, so the filter is
	// always applied.
	YFCElement taskElem = tasksElem.getChildElement("Task", true);
	YFCNodeList taskElemList = tasksElem.getElementsByTagName("Task");
	
	for (int j=0 ; j<taskElemList.getLength() ; j++) {
		taskElem = (YFCElement) taskElemList.item(j);
	    if (oUser.isEnterpriseUser())
	    {
	      cat.debug("Enterprise user found...");
	      YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(taskElem);
	      YFCElement orNode = dataSecElm.createChild("Or");
	      String sEnterpriseKey = oUser.getOrganization_Key();
		  YCPDataFilter.createExpressionNode(orNode, "EnterpriseKey", sEnterpriseKey);
		  YCPDataFilter.createExpressionNode(orNode, "EnterpriseKey", getInventoryOrganizationCode(ctx, sEnterpriseKey));
	    }   
	    else if (oUser.isNodeUser())
	    {
	      cat.debug("Node user found...");
	      addEnterpriseKeyFilter(ctx, taskElem);
	    }
	    else
	    {
	      cat.debug("Non hub/enterprise/node user, default filtering being applied...");  
	      YFCElement oEle = taskElem.getChildElement("Intersect",true);
	      oEle.setAttribute("EnterpriseKey",sOrganization);
	    }
	}
  }

  /**
   * This method is used to add the filter for enterpriseKey
   * @param ctx context
   * @param retVal element to filter
   */
  private static void addEnterpriseKeyFilter(YFSContext ctx, YFCElement retVal)
  {
	  String enterprise = retVal.getAttribute("EnterpriseKey");

	  List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
	 
	  List oInvOrgList = new ArrayList();
	  // When the input already names an enterprise the user may see, it is left as is.
	  if(!YFCCommon.isVoid(enterprise) && YCPDataFilter.exists(oList, enterprise))
	  {
		  cat.debug("Input has enterprise which exists in enterprise list, no additional filtering reqd...");
		  return;
	  }
	  
	  if(oList!=null){
		  for(int i=0; i<oList.size();i++){
			  String listEnterprise = (String)oList.get(i);
			  
			  String sInvOrg = getInventoryOrganizationCode(ctx, listEnterprise) ;
			  // Inventory organizations are added only when they differ from the enterprise,
			  // avoiding duplicate expressions.
			  if(!YFCCommon.equals(listEnterprise,sInvOrg)){
				  oInvOrgList.add(sInvOrg);
			  }			  
		  }
	  }
	  	  
	  cat.debug("Enterprise level filter being applied...");
	      YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
	      YFCElement orNode = dataSecElm.createChild("Or");
		  YCPDataFilter.addEnterpriseElements("EnterpriseKey", orNode, oList);	      
		  YCPDataFilter.addEnterpriseElements("EnterpriseKey", orNode, oInvOrgList);		  
		  // A blank EnterpriseKey expression is also allowed, so rows with no enterprise still
		  // match.
		  YCPDataFilter.createVoidQryTypeExpressionNode(orNode, "EnterpriseKey", " ");
	      if(YFCLogUtil.isVerboseEnabled())
	    	  cat.verbose("addgetBatchListFilter Data Security element is " + dataSecElm.getString());
	      
  }
  
  
  

  /**
   * Returns true when the enterprise rule MANUAL_USER_ASSIGNMENT_TO_CUSTOMERS_REQUIRED is "Y", or
   * when the user's group uses customer access mode "03".
   */
  private static boolean isManualUserAssignmentRequired(YFSContext oEnv, YFS_User oUser)
  {
    YFCDataBuf oDataBuf = new YFCDataBuf ();
    oDataBuf.append("EnterpriseCode",oUser.getOrganization_Key());
    
    String sManualUserToCustomerAssignment = "N";
    
    try{
    	sManualUserToCustomerAssignment = YFSRuleManager.getSystemRules(oEnv,oDataBuf,"ORDER","MANUAL_USER_ASSIGNMENT_TO_CUSTOMERS_REQUIRED");
    }
    catch(YFCException ex){
    	sManualUserToCustomerAssignment = "N";
    }    

    if(YFCUtils.equals(sManualUserToCustomerAssignment, "Y"))
    {
      return true;
    } 
    
	// Assumes the user has a data security group; a null group would throw here.
	YFS_Data_Security_Group oDSG = YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, oUser);
    if (YFCCommon.equals(oDSG.getCustomer_Access_Mode(), "03"))
    {
      return true;
    }
    return false;

  }  
 
  
  /**
   * Returns the inventory organization code of the organization, or the given code when no
   * organization row matches.
   */
  private static String getInventoryOrganizationCode(YFSContext ctx, String sEntCode){
	  
	  String sInvOrgCode = sEntCode;
	  PLTQueryBuilder oPLT = new PLTQueryBuilder();
	  
	  oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", sEntCode);
	  YFS_Organization oOrg = (YFS_Organization)YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, oPLT);
	 
	  if(oOrg!=null){
		  sInvOrgCode =   oOrg.getInventory_Organization_Code();
	  }
	  
	  return sInvOrgCode;
  }
  
}
