/*
 * Validates and deletes customer assignment records that link a customer to a user or to a team
 * (data security group). manageCustomerAssignments runs defaultAndValidateInput and then delete.
 * On its full path, validation writes the resolved TeamKey, CustomerKey and AssignmentType back
 * onto the input element, and delete builds its queries from those attributes, so both must run in
 * that order on the same element. Validation resolves the customer, classifies the assignment as
 * seller or buyer, enforces per-user and per-customer limits, and checks that the customer's
 * organization is reachable through the enterprises the team or user may access. Several helpers
 * walk up the organization tree by parent code, keeping a set of visited codes so that a cycle
 * ends the walk.
 */
package com.pelmevel.ycp.business.participant;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_AssignmentDBCacheHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Assignment;
import com.pelmevel.shared.dbi.YFS_Data_Security_Enterprise;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is used to specifically manage customer assignments. i.e. in
 * YFS_Customer_Assignment table.
 * 
 */
public class YCPCustomerAssignmentManager {
  /**
   * Shared logger used for the method timer and for debug output of the generated where clauses.
   */
  private static YFCLogCategory cat = YFCLogCategory
      .instance(YCPCustomerAssignmentManager.class);


  /**
   * manages Customer asssignments: validates the input and deletes the
   * matching Customer assignments
   * 
   * @param oEnv
   * @param inDoc
   */
  public static void manageCustomerAssignments(YFSContext oEnv, YFCDocument inDoc) {

    // The timer is closed in the finally block, so it is ended even when validation or deletion
    // throws.
    cat.beginTimer("manageCustomerAssignments");

    try {
      YFCElement oRootElem = inDoc.getDocumentElement();

      // default and validate the input, resolving the Team
      YFS_Data_Security_Group oDSGroup = defaultAndValidateInput(oEnv, oRootElem);

      // Must follow validation. delete reads TeamKey and CustomerKey from the element, which
      // validation fills in when the caller supplied only TeamCode or CustomerID, and it uses the
      // returned team to choose the team-deletion path.
      delete(oEnv, oRootElem, oDSGroup);

    } finally {
      cat.endTimer("manageCustomerAssignments");
    }

  }


  /**
   * Chooses between two deletion modes. Without UserId and CustomerAssignmentKey, it removes the
   * team assignments found by a query. With either of them, it removes the single assignment
   * looked up from the element. In the first mode nothing is deleted when no team was resolved.
   */
  private static void delete(YFSContext oEnv, YFCElement oRootElem, YFS_Data_Security_Group oDSGroup) {

    // When true, the assignments of every child team are removed together with those of the given
    // team.
    boolean bDeleteChildTeamAssgns = oRootElem
        .getBooleanAttribute("DeleteChildTeamAssignments");

    PLTQueryBuilder oPLT = new PLTQueryBuilder();

    List colDelCustomerAssgs = new ArrayList();


    if ((YFCCommon.isVoid(oRootElem.getAttribute("UserId")))
        && (YFCCommon.isVoid(oRootElem.getAttribute("CustomerAssignmentKey")))) {
      // neither User nor CustomerAssignmentKey given: delete Team Assignments

      if (!YFCCommon.isVoid(oDSGroup)) {
        // 1. Data Seccurity Group != null
        // - match all using DataSecurityGroup

        if (bDeleteChildTeamAssgns) {

          // Scenario 1: get all TeamAssignment of Parent & Child Teams and
          // delete them
          // SELECT * FROM YFS_Customer_Assignment WHERE TEAM_KEY IN ('A',
          // 'B', 1) AND CUSTOMER_KEY=123

          oPLT.appendWHERE().append(" TEAM_KEY IN (");
          // The team itself is appended to its child list so one IN clause covers both; for team A
          // with children B and C the clause becomes TEAM_KEY IN ('B','C','A').
          List<YFS_Data_Security_Group> colChildTeams = oDSGroup.getChildTeamList();
          colChildTeams.add(oDSGroup);


          for (Iterator iter = colChildTeams.iterator(); iter.hasNext();) {
            YFS_Data_Security_Group oTeam = (YFS_Data_Security_Group) iter.next();

            // Keys are quoted by hand into the SQL text, and a comma is added only between entries
            // so the list has no trailing separator.
            oPLT.append("'" + oTeam.getData_Security_Group_Key() + "'");
            // append , value
            if (iter.hasNext()) {
              oPLT.append(",");
            }
          }
          oPLT.append(")");

          // CustomerKey is present on the element even if the caller passed only CustomerID,
          // because validation writes the resolved key back.
          oPLT.appendAND().appendString("CUSTOMER_KEY", "=",
              oRootElem.getAttribute("CustomerKey"));


          if (cat.isDebugEnabled()) {
            cat.debug("Delete Child Teams Clause..." + oPLT.getReadableWhereClause());
          }

          // Integer.MAX_VALUE lifts the row limit, so every matching assignment is returned and
          // deleted.
          colDelCustomerAssgs = YFS_Customer_AssignmentDBHome.getInstance().listWithWhere(oEnv,
              oPLT, Integer.MAX_VALUE);

          for (Iterator i = colDelCustomerAssgs.iterator(); i.hasNext();) {
            YFS_Customer_Assignment oCustAssgn = (YFS_Customer_Assignment) i.next();
            // Unlike the single-assignment path below, this loop leaves the customer's
            // Assigned_Reps counter unchanged.
            oCustAssgn.deleteRecursive();
          }



        } else {


          // Scenario 2: delete atleast Team Assignment w/ given TeamKey
          // requires - TeamKey, CustomerKey
          // SELECT * FROM YFS_Customer_Assignment WHERE CUSTOMER_KEY=123 AND
          // TEAM_KEY='A'
          // Instead use the CustomerKey & TeamKey master attributes of
          // YFS_Customer_Assignment
          oPLT.appendWHERE().appendString("CUSTOMER_KEY", "=",
              oRootElem.getAttribute("CustomerKey"));

          // TeamKey is set here even for TeamCode input, because validation writes the resolved
          // team key back to the element.
          oPLT.appendAND().appendString("TEAM_KEY", "=",
              oRootElem.getAttribute("TeamKey"));


          // get all Assignments defined on the Customer
          colDelCustomerAssgs = YFS_Customer_AssignmentDBHome.getInstance().listWithWhere(oEnv,
              oPLT, Integer.MAX_VALUE);

          // delete all Assignments for given CustomerKey and TeamKey
          for (Iterator i = colDelCustomerAssgs.iterator(); i.hasNext();) {
            YFS_Customer_Assignment oCustAssgn = (YFS_Customer_Assignment) i.next();
            oCustAssgn.deleteRecursive();
          }


        }
      }



    } else {
      // 2. User or CustomerAssignmentKey given: the assignment is unique
      // delete the assignment
      YFS_Customer_Assignment oCustomerAssgn = YFS_Customer_AssignmentDBHome.getInstance()
          .selectWithKey(oEnv, oRootElem);

      // A key that matches no assignment is ignored rather than reported.
      if (oCustomerAssgn != null) {

        if (cat.isDebugEnabled()) {
          cat.debug("Delete unique assignment.....");
        }

        // decrement YFS_Customer.AssignedReps for User assignments
        if (!YFCCommon.isVoid(oCustomerAssgn.getUser_Id())) {
          // Only assignments carrying a user id count toward Assigned_Reps, so only those
          // decrement it, for example from 3 to 2; the customer row is updated before the
          // assignment is deleted.
          YFS_Customer oCustomer = oCustomerAssgn.getCustomer();
          oCustomer.setAssigned_Reps(oCustomer.getAssigned_Reps() - 1);
          oCustomer.update();
        }

        oCustomerAssgn.deleteRecursive();
      }
    }


  }

  /*
   * Validates the input, resolves the Customer and Team, checks the User's and
   * Customer's maximum assignments and the accessible organizations.
   * 
   * @param oEnv @param oRootElem @return YFS_Data_Security_Group
   */
  public static YFS_Data_Security_Group defaultAndValidateInput(YFSContext oEnv,
      YFCElement oRootElem) {

    // Returns the resolved team, or null for buyer assignments. As side effects it may rewrite
    // TeamKey, CustomerKey and AssignmentType on the element and update the customer's
    // Assigned_Reps.
    YFS_Data_Security_Group oDSGroup = null;
    YFS_Customer oCustomer = null;
    YFS_Customer_Assignment CustomerAssign = null;
    
    // An existing CustomerAssignmentKey short-circuits everything: the stored assignment's team is
    // returned without any other validation, and an unknown key fails with YFS80_10544.
    if (!YFCCommon.isVoid(oRootElem.getAttribute("CustomerAssignmentKey"))) {
    	CustomerAssign = YFS_Customer_AssignmentDBHome.getInstance().selectWithPK(oEnv, oRootElem.getAttribute("CustomerAssignmentKey"));
		if (!YFCCommon.isVoid(CustomerAssign))
			oDSGroup = CustomerAssign.getTeam();
		else{
			 YFCException ex = new YFCException("YFS80_10544");
		        ex.setAttribute("CustomerAssignmentKey", oRootElem.getAttribute("CustomerAssignmentKey"));
		        throw ex;
		}
        return oDSGroup;
    }

    // validate non optional attributes
    validateAndMassageInput(oEnv, oRootElem);


    // The customer is resolved before the seller check and the limit checks, since both need the
    // customer record; a customer that cannot be resolved stops processing with YCP0165.
    oCustomer = getCustomer(oEnv, oRootElem);
    if (YFCCommon.isVoid(oCustomer)) {
      // throw exception (Customer ID is invalid)
      YFCException ex = new YFCException("YCP0165");
      ex.setAttribute("CustomerID", oRootElem.getAttribute("CustomerID"));
      ex.setAttribute("CustomerKey", oRootElem.getAttribute("CustomerKey"));
      throw ex;
    }

    // Seller when no UserId is given, the user cannot be found, or the user is an enterprise user;
    // otherwise buyer.
    boolean isSellerAssignment = isAssignmentForSeller(oEnv, oRootElem, oCustomer);
    
    if (isSellerAssignment && YFCCommon.isVoid(oRootElem.getAttribute("TeamKey"))
    && YFCCommon.isVoid(oRootElem.getAttribute("TeamCode"))) {
    	// Team Information should be specified for
    	// customer Seller Team Assignments
    	YFCException ex = new YFCException("YFS10460");
		ex.setAttribute("TeamKey", null);
		ex.setAttribute("TeamCode", null);
    	throw  ex;    	
    }
    
    
    // Because of the check above, this condition holds for every seller assignment, so a seller
    // assignment leaves this block with either a non-null team or an exception.
    if (isSellerAssignment && (!YFCCommon.isVoid(oRootElem.getAttribute("TeamKey"))
        || !YFCCommon.isVoid(oRootElem.getAttribute("TeamCode")))) {

      // resolve the Team from TeamKey or from TeamCode + OrganizationCode
      String sTeamKey = oRootElem.getAttribute("TeamKey");
      if (!YFCCommon.isVoid(sTeamKey)) {
        
          // A TeamKey that matches no group leaves oDSGroup null, and this is reported below with
          // YFS80_10545.
          oDSGroup = YFS_Data_Security_GroupDBHome.getInstance().selectWithPK(oEnv, sTeamKey);        

      } else {
        // Validate Organization Code
        validateOrg(oEnv, oRootElem);

        PLTQueryBuilder oPLT = new PLTQueryBuilder();


        // get Group by querying against Team Id + OrganizationCode
        oDSGroup = getDataSecurityGroup(oEnv, oRootElem.getAttribute("TeamCode"),  oRootElem.getAttribute("OrganizationCode"));
        
        // if oDSGroup not found search using Ancestral Organizations
        if (oDSGroup == null) {
          // The input organization must exist for the ancestor search to start; a missing one
          // fails with its own message.
          YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, oRootElem.getAttribute("OrganizationCode"));
          if(YFCCommon.isVoid(org)){
           YFCException ex = new YFCException("No Data Found For the Users Organization");
           throw ex;          
          }
          // The walk starts above the input organization, which was already searched just before.
          oDSGroup = getDataSecurityGroupRecursive(oEnv, oRootElem.getAttribute("TeamCode"), org);
        }

      }

      if (oDSGroup == null) {
        YFCException ex = new YFCException("YFS80_10545");
        ex.setAttribute("TeamKey", oRootElem.getAttribute("TeamKey"));
        ex.setAttribute("TeamCode", oRootElem.getAttribute("TeamCode"));

        throw ex;
      }
      // Set the Team Key in the input as Team Key could be null at this point,
      // in case the attribute passed in is 'TeamCode'
      oRootElem.setAttribute("TeamKey", oDSGroup.getData_Security_Group_Key());
     
    }


    // User checks run only when UserId is given. For buyer assignments oDSGroup is null, and the
    // seller-only checks below skip it through short-circuit evaluation.
    if (!YFCCommon.isVoid(oRootElem.getAttribute("UserId"))) {
      // Retrieve User and validate

      // Validate Organization Code
      validateOrg(oEnv, oRootElem);

      YFS_User oUser = YSCFactory.getInstance().getUser(oEnv,
          oRootElem.getAttribute("UserId"), false);
      // A UserId that resolves to no user fails with YCP0084 before any team or limit check.
      if (oUser == null) {
        YFCException ex = new YFCException("YCP0084");
        ex.setAttribute("UserId", oRootElem.getAttribute("UserId"));
        throw ex;
      }

      // For sellers, validateUser requires the team's organization to be the user's organization
      // or one of its ancestors; for buyers, it requires the input OrganizationCode to be the
      // user's organization.
      validateUser(oEnv, oRootElem, isSellerAssignment, oDSGroup, oUser);

      // Validate that the User's TeamCode matches the Team
      if(isSellerAssignment && !YFCUtils.equals(oUser.getData_Security_Group_Id(), oDSGroup.getData_Security_Group_Id())) {
          YFCException ex = new YFCException("YCP80_0006");
          ex.setAttribute("User's TeamCode ", oUser.getData_Security_Group_Id());
          ex.setAttribute("TeamCode ", oDSGroup.getData_Security_Group_Id());
          throw ex;
      }      
          
      // The limit applies to every operation except Delete, since a delete does not add an
      // assignment; an absent Operation counts as an add.
      if(isSellerAssignment &&
              (YFCCommon.isVoid(oRootElem.getAttribute("Operation")) ||
               (!YFCCommon.isVoid(oRootElem.getAttribute("Operation")) &&
                       !oRootElem.getAttribute("Operation").equals("Delete")))){                
      
          List oCustUserAssignments = null;
          
          // check User's Max_Customer_Assignments
          int sMaxUserAssgns = (int) oUser.getMax_Cust_Assign();

          PLTQueryBuilder oPLT = new PLTQueryBuilder();


          // use the cached version of the list !!!
          oPLT.appendWHERE().appendString("USER_ID", "=",
            	  oUser.getLoginid());
          oPLT.appendAND().appendString("ORGANIZATION_CODE", "=",
            	  oUser.getOrganization_Key());
          // The count is read through the cached home, keyed by the user's login id and
          // organization.
          oCustUserAssignments = YFS_Customer_AssignmentDBCacheHome.getInstance().listWithWhere(
            	  oEnv, oPLT, Integer.MAX_VALUE);
          
          // validate User has not exceed max
          if (sMaxUserAssgns != 0 && sMaxUserAssgns <= oCustUserAssignments.size()) {
        	  YFCException ex = new YFCException("YCP80_0004");
        	  ex.setAttribute("Loginid", oUser.getLoginid());
        	  ex.setAttribute("MaxCustomerAssignments", Long.toString(sMaxUserAssgns));
        	  throw ex;
          }
      }
    }


    // validateAndMassageInput guarantees one of these attributes, and the customer was resolved
    // above, so this block runs whenever this point is reached.
    if (!YFCCommon.isVoid(oRootElem.getAttribute("CustomerKey"))
        || !YFCCommon.isVoid(oRootElem.getAttribute("CustomerID"))) {

      // Set the Customer Key in the input as Customer Key could be null at this point,
      // in case the attribute passed in is 'CustomerID'
      oRootElem.setAttribute("CustomerKey", oCustomer.getCustomer_Key());

      // check Customer's Max_Assign_Reps_Or_Teams
      if(YFCCommon.isVoid(oRootElem.getAttribute("Operation")) || (!YFCCommon.isVoid(oRootElem.getAttribute("Operation")) && !oRootElem.getAttribute("Operation").equals("Delete")) ) {

        // Customer-side limit on distinct reps or teams; 0 means unlimited.
        int sMaxCustomerAssgns = (int) oCustomer.getMax_Assign_Reps_Or_Teams();


        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        // Counts only the customer's seller assignments and treats a null assignment type as
        // seller: CUSTOMER_KEY = key AND (type = 'SELLER' OR type IS NULL). The column name is
        // taken from the home rather than written literally.
        oPLT.appendWHERE().appendString("CUSTOMER_KEY", "=",
            oCustomer.getCustomer_Key());
        oPLT.appendAND();
        
        oPLT.appendOpenParenthesis();     
        oPLT.appendString(YFS_Customer_AssignmentDBHome.getInstance().getColumnName("AssignmentType"), 
        		"=", "SELLER");        
        oPLT.appendOR().append(YFS_Customer_AssignmentDBHome.getInstance().getColumnName("AssignmentType")+
        		" IS NULL");        
        oPLT.appendCloseParenthesis();
        List<YFS_Customer_Assignment> colCustAssignments = YFS_Customer_AssignmentDBHome
            .getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
        // The sets collapse duplicates, so a user or team assigned twice counts once; every row
        // adds its team key, including user assignments.
        Set<String> userAssign = new HashSet<String>();
        Set<String> teamAssign = new HashSet<String>();
        Iterator<YFS_Customer_Assignment> iter = colCustAssignments.iterator();
        while (iter.hasNext()) {

          YFS_Customer_Assignment oCustAssgn = iter.next();
          if (!YFCCommon.isVoid(oCustAssgn.getUser_Id())) {
            userAssign.add(oCustAssgn.getUser_Id());
          }
          teamAssign.add(oCustAssgn.getTeam_Key());
        }

        // Because && binds tighter than ||, this throws for a seller assignment with a nonzero
        // limit in two cases: a UserId is given and the distinct users reach the limit, or the
        // distinct teams reach it. For example, a limit of 2 with teams {A,B} throws even for a
        // user assignment when only one user exists.
        if (isSellerAssignment && sMaxCustomerAssgns != 0
            && (!YFCCommon.isVoid(oRootElem.getAttribute("UserId"))
                && sMaxCustomerAssgns <= userAssign.size() 
                || sMaxCustomerAssgns <= teamAssign.size())) {
          YFCException ex = new YFCException("YCP80_0004");

          ex.setAttribute("CustomerID", oCustomer.getCustomer_ID());
          ex.setAttribute("MaxAssignRepsOrTeams", Long.toString(sMaxCustomerAssgns));
          throw ex;
        }
        
        // Assigned_Reps is recomputed rather than incremented: it is the number of distinct
        // existing users plus one for the assignment being added, so 2 existing users give 3. This
        // also applies to buyer assignments, and the value is saved with updateRecursive.
        if(!YFCCommon.isVoid(oRootElem.getAttribute("UserId"))){
          oCustomer.setAssigned_Reps(userAssign.size() + 1);
        }
        oCustomer.updateRecursive();
      }
    }

    // Set the AssignmentType field
    if (isSellerAssignment) {
      // The type is written back to the input element, so later processing of the same element
      // sees it.
      oRootElem.setAttribute("AssignmentType", "SELLER");
    } else {
      oRootElem.setAttribute("AssignmentType", "BUYER");
    }

    // validate accessible organizations unless deleting
    if (!YFCCommon.isVoid(oRootElem.getAttribute("Operation")) && (oRootElem.getAttribute("Operation").equals("Delete"))){
      // Deletes skip the accessible-organization check and return the team as resolved.
      return oDSGroup;
    }
    
    // Runs last, once the team, the user and the customer are all resolved.
    validateIfOrganizationInAccesssibleList(oEnv, oRootElem, oDSGroup, oCustomer, isSellerAssignment);
    return oDSGroup;

  }

  /**
   * @param oEnv
   *          - YFSContext
   * @param rootElem
   *          - Root Element
   * @param dsGroup
   *          - DataSecurityGroup
   * @param oCustomer
   *          - Customer YFS_Customer
   * @param isSellerAssignment
   *          - flag used for constructing validations
   */
  private static void validateIfOrganizationInAccesssibleList(YFSContext oEnv, YFCElement rootElem,
      YFS_Data_Security_Group dsGroup, YFS_Customer oCustomer, boolean isSellerAssignment) {
    // The customer passes only if its organization is the customer master organization of at least
    // one enterprise the assignment can reach; otherwise YSC90_0001 is thrown with the customer,
    // organization, team and user. For example, enterprises [E1, E2] where only E1 has master M1
    // give {M1}, so a customer in M1 passes and any other fails.
    List<String> orgsList = new ArrayList<String>();
    Set<String> customerMasters = new HashSet<String>();
    if (isSellerAssignment) {
      // Sellers reach the enterprises granted to the team, starting from the team's organization.
      // A null result is replaced by an empty list, and the team's own organization is added if
      // absent.
      orgsList = getDataSecurityEnterprises(oEnv, dsGroup.getOrganization_Code(), dsGroup, null,
          true);
        if(YFCCommon.isVoid(orgsList)){
          orgsList = new ArrayList<String>();         
        }
        if(!orgsList.contains(dsGroup.getOrganization_Code()))
            orgsList.add(dsGroup.getOrganization_Code());      
    } else {
      // Buyers use the user's own team, looked up by the user's group id at the user's
      // organization and then up its ancestors; when the user has no group id, dsGroup keeps the
      // value passed in.
      YFS_User oUser = YSCFactory.getInstance().getUser(oEnv,
          rootElem.getAttribute("UserId"), false);
        if(!YFCCommon.isVoid(oUser.getData_Security_Group_Id())) {
            dsGroup = getDataSecurityGroup(oEnv, oUser.getData_Security_Group_Id(),oUser.getOrganization_Key());
            if(dsGroup == null) {
              dsGroup = getDataSecurityGroupRecursive(oEnv, oUser.getData_Security_Group_Id(), oUser.getOrganization());
            }
        }
      orgsList.addAll(getDataSecurityEnterprises(oEnv, oUser.getOrganization_Key(), dsGroup, oUser,
          false));   
    }
    if (!YFCCommon.isVoid(orgsList)) {
      for (Iterator<String> iter = orgsList.iterator(); iter.hasNext();) {
        String organization =  iter.next();
        YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, organization);  
        // Enterprises without a customer master organization contribute nothing to the set.
        if(!YFCCommon.isVoid(oOrg.getCustomer_Master_Org_Code()))
        customerMasters.add(oOrg.getCustomer_Master_Org_Code());
      }
    }
    if (!customerMasters.contains(oCustomer.getOrganization_Code())) {
      YFCException ex = new YFCException("YSC90_0001");
      ex.setAttribute("CustomerOrganizationCode", oCustomer.getOrganization_Code());
      ex.setAttribute("CustomerID", oCustomer.getCustomer_ID());
      ex.setAttribute("OrganizationCode", rootElem.getAttribute("OrganizationCode"));
      if (!YFCCommon.isVoid(dsGroup)) {
        ex.setAttribute("TeamId", dsGroup.getData_Security_Group_Id());        
      }
      ex.setAttribute("UserId", rootElem.getAttribute("UserId"));
      throw ex;
    }
  }

  /**
   * Builds the buyer default access list from the customers whose buyer organization is the user's
   * organization. Their distinct organization codes are taken as customer master codes, and every
   * enterprise that uses one of them as its master is returned once. When there are no such
   * customers, the primary enterprise of the user's organization is returned instead.
   */
  private static List<String> getDefaultAccessibleOrgList(YFSContext oEnv, YFS_User oUser) {
    Set<String> colCustomerMaster = new HashSet<String>();
    List<String> orgs = new ArrayList<String>();
    PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
    // The query is assembled as full SQL text and run directly on a JDBC statement rather than
    // through a home.
    oPLT.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " DISTINCT(ORGANIZATION_CODE)");
    oPLT.append(" FROM YFS_CUSTOMER");
    // escape quotes as the value is placed into the SQL text
    String sBuyerOrgCode = oUser.getOrganization_Key();
    if (sBuyerOrgCode != null) {
      // Single quotes are doubled, so a code such as A'B is written as 'A''B' and stays a single
      // literal.
      sBuyerOrgCode = sBuyerOrgCode.replace("'", "''");
    }
    oPLT.append(" WHERE BUYER_ORGANIZATION_CODE = '" + sBuyerOrgCode + "'");

    Statement stmt = null;
    try {
      stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_CustomerDBHome.getInstance())
          .createStatement();
      cat.debug("Executing SQL: " + oPLT.getReadableWhereClause());
      ResultSet rs = stmt.executeQuery(oPLT.getReadableWhereClause(true));

      while (rs.next()) {
        // Values are trimmed, so padding in the column does not produce separate master codes.
        colCustomerMaster.add(rs.getString("ORGANIZATION_CODE").trim());
      }
      rs.close();
     
      if (colCustomerMaster.size() > 0) {
          PLTQueryBuilder PLTQry = new PLTQueryBuilder();
          PLTQry.appendStringForIN("CUSTOMER_MASTER_ORG_CODE",
              colCustomerMaster.toArray(new String[colCustomerMaster.size()]));
          PLTQry.appendAND();
          // Only enterprise organizations are returned, and the contains check keeps each code
          // once.
          PLTQry.appendString("IS_ENTERPRISE", "=", "Y");
          List<YFS_Organization> enterprises = YFS_OrganizationDBHome.getInstance()
              .listWithWhere(oEnv, PLTQry, Integer.MAX_VALUE);
          if(!YFCCommon.isVoid(enterprises)){
            for(Iterator<YFS_Organization> iter = enterprises.iterator(); iter.hasNext();){
              YFS_Organization ent = iter.next();
              if(!orgs.contains(ent.getOrganization_Code())){
                orgs.add(ent.getOrganization_Code());
              }
            }
          }
      }
      else{
    	  // Incorrect if used individually
    	  // Eg: user is not in Super Organization, and Primary_Enterprise_Key is not set
    	  // This scenario has to be handled
    	  orgs.add(oUser.getOrganization().getPrimary_Enterprise_Key());    	  
      }
    } catch (Exception ex) {
      // Any failure, including SQL errors, is rethrown wrapped in YFCException, and the finally
      // block closes the statement either way.
      throw new YFCException(ex);

    } finally {
      YFSDBHome.closeStatement(stmt);
    }

    return orgs;
  }


  /**
   * @param oEnv
   * @param enterprise
   * @param dsGroup
   * @param oUser
   * @param sellerAssignment
   * @return List<String>
   */
  private static List<String> getDataSecurityEnterprises(YFSContext oEnv, String enterprise,
      YFS_Data_Security_Group dsGroup, YFS_User oUser, boolean sellerAssignment) {
    // Picks the enterprise list by the group's enterprise access mode. Restricted groups return
    // their explicit enterprise rows. Groups that inherit from the parent recurse with the parent
    // group and the same organization, climbing until a group with another mode or no group is
    // reached. Any other non-normal mode returns null. With normal access or no group, sellers get
    // the data security manager's default list for the organization and buyers get
    // getDefaultAccessibleOrgList.
    YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, enterprise);

    if (dsGroup != null && !dsGroup.isEnterpriseAccessNormal()) {
        if (dsGroup.isEnterpriseAccessRestricted()) {
          return getEnterpriseListFromDataSecEnterprise(oEnv, dsGroup);
        } else if(dsGroup.isEnterpriseAccessFromParent()) {
          YFS_Data_Security_Group oParentGroup = dsGroup.getParentDataSecurityGroup();
          return getDataSecurityEnterprises(oEnv, org.getOrganization_Code(), oParentGroup, oUser, sellerAssignment);
        }
        return null;
    }
    if (sellerAssignment) {
      return YCPDataSecurityManager.getInstance().getDefaultEnterpriseListForOrg(oEnv, org);
    } else {
      return getDefaultAccessibleOrgList(oEnv, oUser);
    }
  }

  


private static List<String> getEnterpriseListFromDataSecEnterprise(YFSContext oEnv,
      YFS_Data_Security_Group oGroup) {
    // Copies the enterprise codes of the group's data security enterprise rows in order;
    // duplicates are kept.
    List<String> oList = new ArrayList<String>();
    List entList = oGroup.getData_Security_EnterpriseList();
    for (int i = 0; i < entList.size(); i++) {
      YFS_Data_Security_Enterprise oEnt = (YFS_Data_Security_Enterprise) entList.get(i);
      String sEnt = oEnt.getEnterprise_Org_Code();        
        oList.add(sEnt);
    }
    return oList;
  }


  /**
   * @param oEnv
   * @param rootElem
   * @param isSellerAssignment
   * @param oDSGroup
   * @param oUser
   */
  private static void validateUser(YFSContext oEnv, YFCElement rootElem,
      boolean isSellerAssignment, YFS_Data_Security_Group oDSGroup, YFS_User oUser) {
    // Sellers pass when the team's organization is the user's organization or one of its
    // ancestors; buyers pass when the input OrganizationCode equals the user's organization. A
    // failure throws YFS80_10544 with the user's organization and, when known, the team's.
    boolean userTeamOrg = false;

    if (isSellerAssignment) {
      if (YFCCommon.equals(oUser.getOrganization_Key(), oDSGroup.getOrganization_Code())) {
        userTeamOrg = true;
      }
      
      if(getUserOrgRecursive(oEnv, oUser).contains(oDSGroup.getOrganization_Code())) {
          userTeamOrg = true;
      }
    }
    else{
        if(YFCCommon.equals(rootElem.getAttribute("OrganizationCode"),
                    oUser.getOrganization_Key())){
          userTeamOrg=true;
        }
      }
    if (!userTeamOrg) {
        YFCException ex = new YFCException("YFS80_10544");
        ex.setAttribute("User's Org", oUser.getOrganization_Key());
        if(!YFCCommon.isVoid(oDSGroup)){
          ex.setAttribute("Team's Org", oDSGroup.getOrganization_Code());
        }
        throw ex;
      }

  }

  /**
   * @param oEnv
   * @param oUser
   * @return Set<String>
   */
  private static Set<String> getUserOrgRecursive(YFSContext oEnv, YFS_User oUser) {
    // Collects the user's organization and all its ancestors. The walk stops at a root with no
    // parent, at a parent code that repeats (which ends a cycle), or when a parent lookup returns
    // nothing. For U with parent P and grandparent R, the result is {U, P, R}.
    YFS_Organization org = oUser.getOrganization();
    Set<String> oOrgMap = new HashSet<String>();
    oOrgMap.add(org.getOrganization_Code());

    while (!YFCCommon.isVoid(org) && !YFCCommon.isVoid(org.getParent_Organization_Code())) {
      String parentOrgCode = org.getParent_Organization_Code();
      if (!oOrgMap.contains(parentOrgCode)) {
        oOrgMap.add(parentOrgCode);
        org = YCPFactory.getInstance().getOrganization(oEnv, org.getParent_Organization_Code());

      } else {
        break;
      }
    }
    return oOrgMap;
  }

  /**
   * Traverse up the Organization Tree to find the DataSecurityGroup against the
   * given dsId
   * 
   * @param oEnv
   * @param dsId
   * @param org
   * @return YFS_Data_Security_Group
   */
  private static YFS_Data_Security_Group getDataSecurityGroupRecursive(YFSContext oEnv, String dsId,
      YFS_Organization org) {

    // The given organization itself is not checked, because both callers search it first; the walk
    // starts at its parent and queries the group id there. It loads that parent to continue only
    // when no group was found. It returns null when it reaches a root, meets an already visited
    // code, or cannot load the parent organization.
    Set<String> oOrgMap = new HashSet<String>();
    oOrgMap.add(org.getOrganization_Code());
    YFS_Data_Security_Group oGroup = null;
    while (oGroup == null && !YFCCommon.isVoid(org)
        && !YFCCommon.isVoid(org.getParent_Organization_Code())) {
      String parentOrgCode = org.getParent_Organization_Code();
      if (oOrgMap.contains(parentOrgCode)) {
        break;
      }

      oOrgMap.add(parentOrgCode);

      // check DataSecurityGroup
      oGroup = getDataSecurityGroup(oEnv, dsId, parentOrgCode);
      if (oGroup == null) {
        // traverse up the Organization Tree
        PLTQueryBuilder pltQryBuilderTemp = PLTQueryBuilderHelper.createPLTQueryBuilder();
        pltQryBuilderTemp.appendString("ORGANIZATION_CODE", "="
            , parentOrgCode);
        org = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilderTemp);
      }
    }
    return oGroup;

  }


  /**
   * @param oEnv
   * @param dsgId
   * @param orgKey
   * @return YFS_Data_Security_Group
   */
  private static YFS_Data_Security_Group getDataSecurityGroup(YFSContext oEnv, String dsgId,
      String orgKey) {
    // Exact match on group id and owning organization code; callers treat a null result as no such
    // group at that organization.
    PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
    pltQryBuilder.appendString("DATA_SECURITY_GROUP_ID", "=", dsgId);
    pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=",
        orgKey);

    YFS_Data_Security_Group oGroup = YFS_Data_Security_GroupDBHome.getInstance().selectWithWhere(
        oEnv, pltQryBuilder);

    return oGroup;
  }


  /**
   * @param oEnv
   * @param oRootElem
   * @return YFS_Customer
   */
  private static YFS_Customer getCustomer(YFSContext oEnv, YFCElement oRootElem) {
    // Tries three lookups in order, each only while no customer has been found: by CustomerKey,
    // then by CustomerID within CustomerOrganizationCode, then by CustomerID within a default
    // master organization. When CustomerKey is absent, the input OrganizationCode is validated
    // first, since the fallback depends on it.
    YFS_Customer oCustomer = null;

    if (YFCCommon.isVoid(oRootElem.getAttribute("CustomerKey"))) {
    	
      // E.G. Throw ex if Organization Code is invalid
      validateOrg(oEnv, oRootElem);
    }
    // if CustomerKey is available use it
    else {
      oCustomer = YFS_CustomerDBHome.getInstance().selectWithPK(oEnv,
          oRootElem.getAttribute("CustomerKey"));
    }

      // else query using CustomerMastOrg and CustomerID

    if (oCustomer == null && !YFCCommon.isVoid(oRootElem.getAttribute("CustomerID"))
        && !YFCCommon.isVoid(oRootElem.getAttribute("CustomerOrganizationCode"))) {
      String sMasterOrg = oRootElem.getAttribute("CustomerOrganizationCode");
      PLTQueryBuilder oPLT = new PLTQueryBuilder();
      oPLT.appendWHERE()
          .appendString("ORGANIZATION_CODE", "=", sMasterOrg);
      oPLT.appendAND().appendString("CUSTOMER_ID", "=",
          oRootElem.getAttribute("CustomerID"));

      oCustomer = YFS_CustomerDBHome.getInstance().selectWithWhere(oEnv, oPLT);

    }
    
    // fallback to default
    if (oCustomer == null && !YFCCommon.isVoid(oRootElem.getAttribute("CustomerID"))
        && YFCCommon.isVoid(oRootElem.getAttribute("CustomerOrganizationCode"))) {
        
        // Resolves the input organization's primary enterprise. For S with primary enterprise E
        // whose customer master is M, the query below searches ORGANIZATION_CODE = 'M'; when E has
        // no master, it searches S.
        YFS_Organization oOrg =  YCPFactory.getInstance().getOrganization(oEnv, oRootElem.getAttribute("OrganizationCode"));	
        oOrg = YCPFactory.getInstance().getOrganization(oEnv, oOrg.getPrimary_Enterprise_Key());
        
        String sMasterOrg = oRootElem.getAttribute("OrganizationCode");
    	// use the primary enterprise's customer master organization if set
    	if(!YFCCommon.isVoid(oOrg.getCustomer_Master_Org_Code())) {
    		sMasterOrg = oOrg.getCustomer_Master_Org_Code();
    	}
    	
    	PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE()
            .appendString("ORGANIZATION_CODE", "=", sMasterOrg);
        oPLT.appendAND().appendString("CUSTOMER_ID", "=",
            oRootElem.getAttribute("CustomerID"));
        oCustomer = YFS_CustomerDBHome.getInstance().selectWithWhere(oEnv, oPLT);
      
      
    }

    return oCustomer;
  }


  /**
   * @param oEnv
   * @param oRootElem
   */
  private static void validateOrg(YFSContext oEnv, YFCElement oRootElem) {
    // Validate Organization Code
    YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithKey(oEnv, oRootElem);
    // The organization is looked up from the element's own attributes, and a miss fails with
    // YFS10395 naming OrganizationCode.
    if (YFCCommon.isVoid(oOrg)) {
      YFCException ex = new YFCException("YFS10395");
      ex.setAttribute("OrganizationCode", oRootElem.getAttribute("OrganizationCode"));
      throw ex;
    }

  }

  /**
   * Validates the root element and the mandatory attributes of the input
   * 
   * @param oEnv
   * @param oRootElem
   */
  private static void validateAndMassageInput(YFSContext oEnv, YFCElement oRootElem) {


    // The checks run in order, and the first failure throws: the root tag must be
    // CustomerAssignment, a customer must be identified through CustomerKey or CustomerID, at
    // least one of UserId, TeamKey or TeamCode must be given, and a given CustomerOrganizationCode
    // must exist.
    if (oRootElem == null
        || !YFCCommon
            .equals(oRootElem.getTagName(), "CustomerAssignment")) {
      YFCException ex = new YFCException("YCP0073");
      ex.setAttribute("CustomerAssignment", oRootElem.getTagName());
      throw ex;
    }

    // either CustomerKey or CustomerID is required
    if (YFCCommon.isVoid(oRootElem.getAttribute("CustomerKey"))
        && YFCCommon.isVoid(oRootElem.getAttribute("CustomerID"))) {
      YFCException ex = new YFCException("YCP80_0003");
      ex.setAttribute("CustomerKey", null);
      ex.setAttribute("CustomerID", null);
      throw ex;
    }

    if (YFCCommon.isVoid(oRootElem.getAttribute("UserId"))
        && YFCCommon.isVoid(oRootElem.getAttribute("TeamKey"))
        && YFCCommon.isVoid(oRootElem.getAttribute("TeamCode"))) {

      // If the UserId, TeamKey and TeamCode are all null - fail
      YFCException ex = new YFCException("YFS10460");
      ex.setAttribute("TeamKey", "TeamKey");
      ex.setAttribute("TeamCode", oRootElem.getAttribute("TeamCode"));
      ex.setAttribute("UserId", oRootElem.getAttribute("UserId"));
      throw ex;

    }

    // Validate Customer Organization Code
    if (!YFCCommon.isVoid(oRootElem.getAttribute("CustomerOrganizationCode"))) {

      // The customer organization must exist as an organization record, and a miss reuses error
      // YFS10395.
      YFS_Organization oCustomerOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,
          oRootElem.getAttribute("CustomerOrganizationCode"));
      if (YFCCommon.isVoid(oCustomerOrg)) {
        YFCException ex = new YFCException("YFS10395");
        ex.setAttribute("OrganizationCode", oRootElem.getAttribute("OrganizationCode"));
        throw ex;
      }


    }


  }

  /**
   * Seller assignment if no User is given, the User is not found or the User is
   * an enterprise user
   * 
   * @param oEnv
   * @param oRootElem
   * @param oCustomer
   * @return boolean
   */
  private static boolean isAssignmentForSeller(YFSContext oEnv, YFCElement oRootElem,
      YFS_Customer oCustomer) {
    // Only a user who is found and is not an enterprise user makes this a buyer assignment.
    boolean bSellerAssignment = false;

    if (YFCCommon.isVoid(oRootElem.getAttribute("UserId"))) {
      bSellerAssignment = true;
    } else {

      // added the check because attribute could contain LoginID
      String loginID = oRootElem.getAttribute("UserId");
      YFS_User oUser = YSCFactory.getInstance().getUser(oEnv, loginID, true);
      if (YFCCommon.isVoid(oUser) || oUser.isEnterpriseUser()) {
        bSellerAssignment = true;
      }
      // if user is buyer organization user then
      // it is buyer assignment
    }
    return bSellerAssignment;
  }


  /**
   * Normalizes list input. When a customer is identified by key or ID, the customer is resolved
   * and CustomerKey is written back so the list query can filter on it. A customer that cannot be
   * resolved fails with YCP0165, and with neither attribute the input is left unchanged.
   */
  public static void defaultAndValidateGetListInput(YFSContext oEnv, YFCElement oRootElem) {
    if (!YFCCommon.isVoid(oRootElem.getAttribute("CustomerKey")) || !YFCCommon.isVoid(oRootElem.getAttribute("CustomerID"))) {
      if (YFCCommon.isVoid(oRootElem.getAttribute("CustomerKey"))) {
        validateOrg(oEnv, oRootElem);
      }

      YFS_Customer oCustomer = getCustomer(oEnv, oRootElem);
      if (YFCCommon.isVoid(oCustomer)) {
        // throw exception (Customer ID is invalid)
        YFCException ex = new YFCException("YCP0165");
        ex.setAttribute("CustomerID", oRootElem.getAttribute("CustomerID"));
        ex.setAttribute("CustomerKey", oRootElem.getAttribute("CustomerKey"));
        throw ex;
      }
      oRootElem.setAttribute("CustomerKey", oCustomer.getCustomer_Key());
    }

  }


}
