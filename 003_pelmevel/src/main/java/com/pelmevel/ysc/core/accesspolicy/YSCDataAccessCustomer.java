/*
 * Decides whether the data-access user may see one record, and builds SQL conditions that limit a
 * query to visible records, using an entity's team columns and customer columns. Both entry points
 * first skip all work when neither usage type is validated for the entity. They then load the user
 * and its data security group, build the user's team ID list and a customer-assignment query. The
 * record check tests customer access first and falls back to team access; the query path ORs a
 * team IN filter with customer IN subqueries into a separate builder and joins it to the caller's
 * query. Access mode codes "02" and "03" choose between team, team-hierarchy and per-user customer
 * assignments.
 */
package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbclasses.YFS_Customer_Assignment_LookupDBHome;
import com.pelmevel.shared.dbi.YFS_Customer_Assignment_Lookup;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This Class can be used to validate user data access to the entity/record based on Customer Data
 * Security Usage Type
 */
public class YSCDataAccessCustomer {

  /** Logger */
  private static YFCLogCategory cat =
      YFCLogCategory.instance(YSCDataAccessCustomer.class);

  /**
   * Checks if User has access to the Entity based on customer Data Security Usage Type
   *
   * @param oEnv YFSContext
   * @param oAccessPolicy YSCDataAccessPolicyEntityUtil
   * @param _Entity Entity
   * @param oEntityObject YFCEntity
   * @param _DSUsageTypeColumnsValidated Map
   * @return boolean
   */
  protected boolean checkCustomerAccessRules(
    YFSContext oEnv,
    YSCDataAccessPolicyEntityUtil oAccessPolicy,
    Entity _Entity,
    YFCEntity oEntityObject,
    Map _DSUsageTypeColumnsValidated,
    YSCDataAccessPolicyUtil policyUtil) {
    // Passes every argument unchanged to the private implementation, which holds the logic.
    return checkCustomerAccessRulesForEntity(
        oEnv,
        oAccessPolicy,
        _Entity,
        oEntityObject,
        _DSUsageTypeColumnsValidated,
        policyUtil);
  }

  /**
   * Adds Customer filter to the pql query object and returns back if customer/team
   * filter has been added
   *
   * @param oEnv   YFSContext
   * @param oAccessPolicy  YSCDataAccessPolicyEntityUtil
   * @param _Entity   Entity
   * @param PLTQry   PLTQueryBuilder
   * @param _DSUsageTypeColumnsValidated  Map
   * @param bEntFilterAdded   boolean
   * @return boolean
   */
  protected boolean addCustomerFilterToQB(
      YFSContext oEnv,
      YSCDataAccessPolicyEntityUtil oAccessPolicy,
      Entity _Entity,
      PLTQueryBuilder PLTQry,
      Map _DSUsageTypeColumnsValidated,
      boolean bEntFilterAdded,
      YSCDataAccessPolicyUtil policyUtil) {
    // Passes every argument unchanged to the private implementation, which returns whether
    // anything was appended to PLTQry.
    return addCustomerFilterForEntityToQB(
        oEnv,
        oAccessPolicy,
        _Entity,
        PLTQry,
        _DSUsageTypeColumnsValidated,
        bEntFilterAdded,
        policyUtil);
  }

  /**
   * @param oEnv YFSContext
   * @param oAccessPolicy YSCDataAccessPolicyEntityUtil
   * @param _Entity Entity
   * @param oEntityObject YFCEntity
   * @param _DSUsageTypeColumnsValidated Map
   * @return boolean
   */
  private boolean checkCustomerAccessRulesForEntity(
    YFSContext oEnv,
    YSCDataAccessPolicyEntityUtil oAccessPolicy,
    Entity _Entity,
    YFCEntity oEntityObject,
    Map _DSUsageTypeColumnsValidated,
    YSCDataAccessPolicyUtil policyUtil) {

    // Starts false, so the early returns below give !false, which is true: a record that no rule
    // covers is visible.
    boolean bCustomerAccessGranted = false;

    cat.beginTimer("checkCustomerAccessRulesForEntity");
    try {

      // Filled in place by getTeamAccessListForUser; it stays empty when the user has no data
      // security group.
      List<String> _UserTeamAccessList = new ArrayList<String>();

      // With neither customer nor team columns validated for the entity, there is nothing to check
      // and access is granted.
      if (!oAccessPolicy.isDSUsageTypeCustomerValidatedForEntity()
          && !oAccessPolicy.isDSUsageTypeTeamValidatedForEntity()) {
        return !bCustomerAccessGranted;
      }

      // A record whose checked team and customer columns are all void is visible to every user.
      if (voidTeamAndCustomer(oAccessPolicy, oEntityObject, _Entity)) {
        return !bCustomerAccessGranted;
      }

      YFS_User oUser = YSCDataAccessPolicyUtil.getInstance(oEnv).getDataAccessUser(oEnv);
      YFS_Data_Security_Group oDSG =
          YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, oUser);

      // The return value is ignored because the method adds the team IDs to _UserTeamAccessList
      // itself.
      getTeamAccessListForUser(oEnv, oUser, oAccessPolicy, _UserTeamAccessList, oDSG);

      // The customer check runs only when the entity has customer columns; the assignment query it
      // receives comes from getCustomerAccessListForUser.
      if (!YFCCommon.isVoid(oAccessPolicy.getColumnsByCustomerDSUsageType())) {
        bCustomerAccessGranted =
            validateUserDataAccessForCustomer(
                oEnv,
                oAccessPolicy,
                getCustomerAccessListForUser(oEnv, oUser, oAccessPolicy, oDSG),
                _Entity,
                oEntityObject,
                _DSUsageTypeColumnsValidated,
                policyUtil,
                oDSG);
      }

      // Team access is only a fallback, so passing either the customer check or the team check
      // grants access.
      if (!bCustomerAccessGranted) {
        if (!YFCCommon.isVoid(oAccessPolicy.getColumnsByTeamDSUsageType())) {
          bCustomerAccessGranted =
              validateUserDataAccessForTeam(
                  oEnv,
                  oAccessPolicy,
                  _UserTeamAccessList,
                  _Entity,
                  oEntityObject,
                  _DSUsageTypeColumnsValidated,
                  policyUtil);
        }
      }

    } finally {
      // The timer is closed in finally, so the early returns also end it.
      cat.endTimer("checkCustomerAccessRulesForEntity");
    }

    return bCustomerAccessGranted;
  }

  /** Returns true if the entity has no values in any of its team and customer columns */
  private boolean voidTeamAndCustomer(
    YSCDataAccessPolicyEntityUtil oAccessPolicy, YFCEntity oEntityObject, Entity _Entity) {

    // Both flags start true and go false when a non-void value is found. Example: team validated,
    // team column empty, customer column "C1" gives false; both columns empty gives true.
    boolean noTeam = true;
    boolean noTeamAndCustomer = true;
    if (oAccessPolicy.isDSUsageTypeTeamValidatedForEntity()) {

      // Each column name is mapped to its XML attribute name through the entity metadata, and the
      // record value is read by that name.
      Iterator iTeam = oAccessPolicy.getColumnsByTeamDSUsageType().iterator();
      while (iTeam.hasNext()) {
        String sTeamColumn = (String) iTeam.next();
        if (!YFCCommon.isVoid(
            oEntityObject.getAttrForXMLName(
                _Entity.getAttributeByColumnName(sTeamColumn).getXMLName()))) {
          noTeam = false;
          noTeamAndCustomer = false;
        }
      }
      // Customer columns are scanned only when no team value was found, because a team value
      // already makes the result false.
      if (noTeam) {
        Iterator iCust = oAccessPolicy.getColumnsByCustomerDSUsageType().iterator();
        while (iCust.hasNext()) {
          String sCustColumn = (String) iCust.next();
          if (!YFCCommon.isVoid(
              oEntityObject.getAttrForXMLName(
                  _Entity.getAttributeByColumnName(sCustColumn).getXMLName()))) {
            noTeamAndCustomer = false;
          }
        }
      }
    } else {
      // When team validation is off, team columns are not inspected and only the customer columns
      // decide.
      Iterator iCust = oAccessPolicy.getColumnsByCustomerDSUsageType().iterator();
      while (iCust.hasNext()) {
        String sCustColumn = (String) iCust.next();
        if (!YFCCommon.isVoid(
            oEntityObject.getAttrForXMLName(
                _Entity.getAttributeByColumnName(sCustColumn).getXMLName()))) {
          noTeamAndCustomer = false;
        }
      }
    }
    return noTeamAndCustomer;
  }

  /**
   * @param oEnv YFSContext
   * @param oAccessPolicy YSCDataAccessPolicyEntityUtil
   * @param _UserTeamAccessList List
   * @param _Entity Entity
   * @param oEntityObject YFCEntity
   * @param _DSUsageTypeColumnsValidated Map
   * @return boolean
   */
  private boolean validateUserDataAccessForTeam(
    YFSContext oEnv,
    YSCDataAccessPolicyEntityUtil oAccessPolicy,
    List<String> _UserTeamAccessList,
    Entity _Entity,
    YFCEntity oEntityObject,
    Map _DSUsageTypeColumnsValidated,
    YSCDataAccessPolicyUtil policyUtil) {

    boolean bTeamAccessGranted = false;
    List _DSTeamUsageList = oAccessPolicy.getColumnsByTeamDSUsageType();

    // Team access is decided by policyUtil, comparing the record's team columns with the user's
    // team IDs.
    bTeamAccessGranted =
        policyUtil.validateUserDataAccess(
            oEnv, _Entity, oEntityObject, _DSTeamUsageList, _UserTeamAccessList);
    return bTeamAccessGranted;
  }

  /**
   * @param oEnv YFSContext
   * @param oAccessPolicy YSCDataAccessPolicyEntityUtil
   * @param customerQry PLTQueryBuilder
   * @param _Entity Entity
   * @param oEntityObject YFCEntity
   * @param _DSUsageTypeColumnsValidated Map
   * @param policyUtil
   * @param oDsg
   * @return boolean
   */
  private boolean validateUserDataAccessForCustomer(
    YFSContext oEnv,
    YSCDataAccessPolicyEntityUtil oAccessPolicy,
    PLTQueryBuilder customerQry,
    Entity _Entity,
    YFCEntity oEntityObject,
    Map _DSUsageTypeColumnsValidated,
    YSCDataAccessPolicyUtil policyUtil,
    YFS_Data_Security_Group oDsg) {

    // Without customer assignment conditions no customer is granted.
    if (!customerQry.hasQueryAdded()) {
      // The builder is empty for a non-supervisor with no group or with a mode other than "02" or
      // "03", and for a supervisor whose group is void or whose policy mode is neither code.
      return false;
    }

    // The organizations to try are the user's data security enterprises, followed by the user's
    // own organization key.
    List<String> orgsList =
        YCPDataSecurityManager.getInstance()
            .getDataSecurityEnterprises(oEnv, policyUtil.getDataAccessUser(oEnv));
    // A void result is replaced by a new list so that the add below cannot act on a missing list.
    if (YFCCommon.isVoid(orgsList)) {
      orgsList = new ArrayList<String>();
    }
    orgsList.add(policyUtil.getDataAccessUser(oEnv).getOrganization_Key());

    boolean bCustomerAccessGranted = false;

    if (!YFCCommon.isVoid(orgsList)) {
      Iterator<String> iter = orgsList.iterator();

      // Each organization is tried in order; the first one for which both the customer check and
      // the enterprise check pass grants access and stops the loop.
      while (iter.hasNext()) {
        String organization = iter.next();

        // Each organization gets a new builder seeded with customerQry, so the customer master
        // condition of one organization does not carry into the next.
        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        qry.appendQueryBuilder(customerQry);
        List<String> customerMasters = new ArrayList<String>();

        YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, organization);
        // Only a non-void customer master code is used; without one, the IN clause below is
        // skipped.
        if (!YFCCommon.isVoid(oOrg.getCustomer_Master_Org_Code())) {
          customerMasters.add(oOrg.getCustomer_Master_Org_Code());
        }
        // Appends "AND (customer org code IS NULL OR customer org code IN (master))". Example:
        // organization E1 with master CM1 keeps assignment rows that have no customer organization
        // or have CM1.
        qry.append(" AND ").appendOpenParenthesis();
        qry.append(
            YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("CustomerOrganizationCode")
                + " IS NULL");

        if (customerMasters.size() > 0) {
          qry.append(" OR ");
          qry.appendStringForIN(
              YFS_Customer_Assignment_LookupDBHome.getInstance()
                  .getColumnName("CustomerOrganizationCode"),
              customerMasters.toArray(new String[customerMasters.size()]));
        }
        qry.appendCloseParenthesis();

        List<YFS_Customer_Assignment_Lookup> CustomerAssignment =
            YFS_Customer_Assignment_LookupDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
        List<String> _UserCustomerAccessList = new ArrayList<String>();

        // Holds only the current organization, so the enterprise check below matches the record
        // against this one organization.
        List<String> entList = new ArrayList<String>();
        entList.add(organization);
        Iterator<YFS_Customer_Assignment_Lookup> custAssignIter = CustomerAssignment.iterator();
        while (custAssignIter.hasNext()) {

          YFS_Customer_Assignment_Lookup oCustAssgn = custAssignIter.next();
          // The customer IDs of all matching assignment rows become the values the record's
          // customer columns may hold.
          _UserCustomerAccessList.add(oCustAssgn.getCustomer_ID());
        }

        List _DSCustomerUsageList = oAccessPolicy.getColumnsByCustomerDSUsageType();

        boolean bEntAccess = false;
        boolean bCustAccessGranted =
            policyUtil.validateUserDataAccess(
                oEnv, _Entity, oEntityObject, _DSCustomerUsageList, _UserCustomerAccessList);

        // The record's organization columns, as found by YSCDataAccessEnterprise, must also match
        // the current organization; a new empty map is passed on each pass.
        bEntAccess =
            policyUtil.validateUserDataAccess(
                oEnv,
                _Entity,
                oEntityObject,
                YSCDataAccessEnterprise.getOrgDSColumnsFromEntity(
					oEnv, oAccessPolicy, new HashMap()),
                entList);

        // Both checks must pass for the same organization; a customer match for one organization
        // and an enterprise match for another do not grant access.
        if (bCustAccessGranted && bEntAccess) {
          bCustomerAccessGranted = true;
          break;
        }

      }
    }

    return bCustomerAccessGranted;
  }

  /**
   * Returns the Team Access list for the current login user
   *
   * @param oEnv YFSContext
   * @param oUser YFS_User
   * @param oAccessPolicy YSCDataAccessPolicyEntityUtil
   * @param _UserTeamCodeList List
   * @param oDSG YFS_Data_Security_Group
   * @return List
   */
  private List getTeamAccessListForUser(
    YFSContext oEnv,
    YFS_User oUser,
    YSCDataAccessPolicyEntityUtil oAccessPolicy,
    List<String> _UserTeamCodeList,
    YFS_Data_Security_Group oDSG) {

    // A user without a data security group gets an empty team list, so addTeamFilter adds nothing
    // and the team check has no IDs to match.
    if (YFCCommon.isVoid(oDSG)) {
      return _UserTeamCodeList;
    }

    // Only a supervisor under policy mode "03" gets the group's direct children as well. Every
    // other user with a group, whatever the mode, gets just their own group ID.
    if (oUser.isSupervisor()
        && (YFCCommon.equals(
            oAccessPolicy.getCustomerAccessMode(),
            "03"))) {
      getTeamHierarchy(oEnv, _UserTeamCodeList, oDSG);

    } else {
      _UserTeamCodeList.add(oDSG.getData_Security_Group_Id());
    }

    return _UserTeamCodeList;

  }

  /**
   * Adds the team and its direct child teams to the team code list
   *
   * @param oEnv YFSContext
   * @param _UserTeamCodeList List
   */
  private void getTeamHierarchy(YFSContext oEnv, List<String> _UserTeamCodeList, YFS_Data_Security_Group oDSG) {
    // Only direct children are read, not deeper levels. Example: group T1 with children T2 and T3
    // yields T2, T3, T1, in that order.
    List colChildTeams = oDSG.getChildTeamList();
    for (Iterator iter = colChildTeams.iterator(); iter.hasNext();) {
      YFS_Data_Security_Group oChildDSG = (YFS_Data_Security_Group) iter.next();
      _UserTeamCodeList.add(oChildDSG.getData_Security_Group_Id());
    }
    _UserTeamCodeList.add(oDSG.getData_Security_Group_Id());
  }

  /**
   * Returns the customer assignment query of the supervisor/team member
   *
   * @param oEnv YFSContext
   * @param oUser YFS_User
   * @param oAccessPolicy YSCDataAccessPolicyEntityUtil
   * @param oDSG YFS_Data_Security_Group
   * @return PLTQueryBuilder
   */
  private PLTQueryBuilder getCustomerAccessListForUser(
    YFSContext oEnv, YFS_User oUser, YSCDataAccessPolicyEntityUtil oAccessPolicy, YFS_Data_Security_Group oDSG) {
    PLTQueryBuilder PLTQry = new PLTQueryBuilder();
    // A non-supervisor's mode comes from the group's own Customer_Access_Mode; a supervisor's mode
    // comes from the access policy.
    if (!oUser.isSupervisor()) {
      if (YFCCommon.isVoid(oDSG)) {
        return PLTQry;
      }
      if (YFCCommon.equals(
          oDSG.getCustomer_Access_Mode(),
          "03")) {
        // Under mode "03", a non-supervisor sees customers assigned to their own login ID, not to
        // their team.
        getCustomersAssignedToUser(oEnv, PLTQry, oUser);

      } else if (YFCCommon.equals(
          oDSG.getCustomer_Access_Mode(),
          "02")) {
        // Under mode "02", the customers assigned to the user's own team are used, without child
        // teams.
        getCustomersAssignedToTeamOrHierarchy(oEnv, PLTQry, oDSG, false);

      }
    } else {

      if (YFCCommon.equals(
          oAccessPolicy.getCustomerAccessMode(),
          "02")) {
        getCustomersAssignedToTeamOrHierarchy(oEnv, PLTQry, oDSG, false);

      } else if (YFCCommon.equals(
          oAccessPolicy.getCustomerAccessMode(),
          "03")) {
        // Under policy mode "03", a supervisor sees customers of their team and of its direct
        // child teams.
        getCustomersAssignedToTeamOrHierarchy(oEnv, PLTQry, oDSG, true);
      }
    }
    return PLTQry;
  }

  /**
   * Adds the filter for customers assigned to the team, or to the team and its child teams
   *
   * @param oEnv YFSContext
   * @param PLTQry PLTQueryBuilder
   * @param oDSG YFS_Data_Security_Group
   * @param btraverseHierarchy boolean
   */
  private void getCustomersAssignedToTeamOrHierarchy(
    YFSContext oEnv, PLTQueryBuilder PLTQry, YFS_Data_Security_Group oDSG, boolean btraverseHierarchy) {

    cat.debug("Customers assigned to Team or Team Hierarchy");

    // A void group leaves the builder untouched, so later hasQueryAdded checks find no customer
    // conditions.
    if (YFCCommon.isVoid(oDSG)) {
      return;
    }

    // The parenthesis groups the team conditions. Example with children T2, T3 of T1: "(TeamId =
    // T2 OR TeamId = T3 OR TeamId = T1) AND OrganizationCode = user org".
    PLTQry.appendOpenParenthesis();

    if (btraverseHierarchy) {
      // Each child condition is followed by OR, so the own-team condition appended next closes the
      // chain.
      addChildTeamsToFilter(oEnv, PLTQry, oDSG);
    }

    PLTQry.appendString(
        YFS_Customer_Assignment_LookupDBHome.getInstance().getTableName()
            + "."
            + YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("TeamId"),
        "=",
        oDSG.getData_Security_Group_Id());
    PLTQry.appendCloseParenthesis();

    // Assignments are further limited to rows whose organization code equals the data-access
    // user's organization key.
    PLTQry.append(" AND ");
    PLTQry.appendString(
        YFS_Customer_Assignment_LookupDBHome.getInstance().getTableName()
            + "."
            + YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("OrganizationCode"),
        "=",
        YSCDataAccessPolicyUtil.getInstance(oEnv).getDataAccessUser(oEnv).getOrganization_Key());

  }

  /** Add Child Teams into the Filter */
  private static void addChildTeamsToFilter(YFSContext oEnv, PLTQueryBuilder PLTQry, YFS_Data_Security_Group oDSG) {
    // Emits "table.TeamId = id OR" for each child, so the caller must append a closing condition
    // after it.
    if (!YFCCommon.isVoid(oDSG)) {
      List colChildTeams = oDSG.getChildTeamList();
      for (Iterator iter = colChildTeams.iterator(); iter.hasNext();) {
        YFS_Data_Security_Group oChildDSG = (YFS_Data_Security_Group) iter.next();
        PLTQry.appendString(
            YFS_Customer_Assignment_LookupDBHome.getInstance().getTableName()
                + "."
                + YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("TeamId"),
            "=",
            oChildDSG.getData_Security_Group_Id());
        PLTQry.appendOR();
      }
    }
  }

  /**
   * Adds the Customer codes assigned to User(login)
   *
   * @param oEnv YFSContext
   * @param oUser YFS_User
   */
  private void getCustomersAssignedToUser(YFSContext oEnv, PLTQueryBuilder PLTQry, YFS_User oUser) {
    PLTQry.append(" ");
    // Produces "table.UserId = login ID AND table.OrganizationCode = user organization key",
    // limiting assignments to this user within the user's organization.
    PLTQry.appendString(
        YFS_Customer_Assignment_LookupDBHome.getInstance().getTableName()
            + "."
            + YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("UserId"),
        "=",
        oUser.getLoginid());
    PLTQry.append(" AND ");
    PLTQry.appendString(
        YFS_Customer_Assignment_LookupDBHome.getInstance().getTableName()
            + "."
            + YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("OrganizationCode"),
        "=",
        YSCDataAccessPolicyUtil.getInstance(oEnv).getDataAccessUser(oEnv).getOrganization_Key());
  }

  /**
   * Add Customer Filter to the Query Builder
   *
   * @param oEnv YFSContext
   * @param oAccessPolicy YSCDataAccessPolicyEntityUtil
   * @param _Entity Entity
   * @param PLTQry PLTQueryBuilder
   * @param _DSUsageTypeColumnsValidated Map
   * @param bEntFilterAdded boolean
   * @return true if a customer or team filter is added
   */
  private boolean addCustomerFilterForEntityToQB(
      YFSContext oEnv,
      YSCDataAccessPolicyEntityUtil oAccessPolicy,
      Entity _Entity,
      PLTQueryBuilder PLTQry,
      Map _DSUsageTypeColumnsValidated,
      boolean bEntFilterAdded,
      YSCDataAccessPolicyUtil policyUtil) {

    cat.beginTimer("addCustomerFilterForEntityToQB");
    try {

      boolean bAccntManagmentFilterAdded = false;
      List<String> _UserTeamAccessList = new ArrayList<String>();

      // Returns false without touching PLTQry, so the caller knows no condition was added.
      if (!oAccessPolicy.isDSUsageTypeCustomerValidatedForEntity()
          && !oAccessPolicy.isDSUsageTypeTeamValidatedForEntity()) {
        return bAccntManagmentFilterAdded;
      }

      YFS_User oUser = policyUtil.getDataAccessUser(oEnv);
      YFS_Data_Security_Group oDSG =
          YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, oUser);

      // Team and customer conditions go into this separate builder so they can be wrapped in
      // parentheses as one unit before joining PLTQry.
      PLTQueryBuilder oCustPLTQry = new PLTQueryBuilder(false);

      // add the condition for Team
      getTeamAccessListForUser(oEnv, oUser, oAccessPolicy, _UserTeamAccessList, oDSG);
      // The team filter is built first; its result tells addCustomerFilter whether an OR is needed
      // before the customer conditions.
      boolean bTeamFilterAdded =
          addTeamFilter(
              oEnv,
              oAccessPolicy,
              _UserTeamAccessList,
              _Entity,
              oCustPLTQry,
              _DSUsageTypeColumnsValidated,
              policyUtil);

      // restricted customer filter
      boolean bCustFilterAdded =
          addCustomerFilter(
              oEnv,
              oAccessPolicy,
              getCustomerAccessListForUser(oEnv, oUser, oAccessPolicy, oDSG),
              _Entity,
              oCustPLTQry,
              _DSUsageTypeColumnsValidated,
              bTeamFilterAdded,
              policyUtil);

      // add the customer or team filter to the present PLTQry
      if (bCustFilterAdded || bTeamFilterAdded) {

        // bEntFilterAdded means PLTQry already holds a condition, so AND joins them. Example:
        // "entCond AND (teamCond OR custCond)"; otherwise only "(teamCond OR custCond)" is
        // appended.
        if (bEntFilterAdded) {
          PLTQry.appendAND().appendOpenParenthesis().appendQueryBuilder(oCustPLTQry)
              .appendCloseParenthesis();
        } else {
          PLTQry.appendOpenParenthesis().appendQueryBuilder(oCustPLTQry).appendCloseParenthesis();
        }
        bAccntManagmentFilterAdded = true;
      }

      return bAccntManagmentFilterAdded;
    } finally {
      cat.endTimer("addCustomerFilterForEntityToQB");
    }
  }

  /**
   * Add the Team filter to the pql Query Object
   *
   * @param oEnv YFSContext
   * @param oAccessPolicy YSCDataAccessPolicyEntityUtil
   * @param _UserTeamAccessList List
   * @param _Entity Entity
   * @param PLTQry PLTQueryBuilder
   * @param _DSUsageTypeColumnsValidated Map
   * @return bTeamFilterAdded boolean
   */
  private boolean addTeamFilter(
      YFSContext oEnv,
      YSCDataAccessPolicyEntityUtil oAccessPolicy,
      List<String> _UserTeamAccessList,
      Entity _Entity,
      PLTQueryBuilder PLTQry,
      Map _DSUsageTypeColumnsValidated,
      YSCDataAccessPolicyUtil policyUtil) {

    boolean bTeamFilterAdded = false;
    // With no team IDs, no filter is added, which also avoids writing an empty IN list.
    if (_UserTeamAccessList.size() == 0) {
      return bTeamFilterAdded;
    }
    Iterator iter = oAccessPolicy.getColumnsByTeamDSUsageType().iterator();
    while (iter.hasNext()) {
      String sDSColumnName = (String) iter.next();
      // For each team column, adds "table name + policyUtil.historyEntity + . + column IN (team
      // IDs)".
      PLTQry.appendStringForIN(
          _Entity.getTableName() + policyUtil.historyEntity + "." + sDSColumnName,
          _UserTeamAccessList.toArray(new String[_UserTeamAccessList.size()]));
      bTeamFilterAdded = true;
      // OR goes only between columns, never after the last one.
      if (iter.hasNext()) PLTQry.appendOR();
    }

    return bTeamFilterAdded;
  }

  /**
   * Add Customer Filter to the pql Query Object
   *
   * @param oEnv YFSContext
   * @param oAccessPolicy YSCDataAccessPolicyEntityUtil
   * @param customerQry PLTQueryBuilder
   * @param _Entity Entity
   * @param pltQry PLTQueryBuilder
   * @param _DSUsageTypeColumnsValidated Map
   * @param bTeamFilterAdded boolean
   * @return true if customer filter is added
   */
  private boolean addCustomerFilter(
      YFSContext oEnv,
      YSCDataAccessPolicyEntityUtil oAccessPolicy,
      PLTQueryBuilder customerQry,
      Entity _Entity,
      PLTQueryBuilder pltQry,
      Map _DSUsageTypeColumnsValidated,
      boolean bTeamFilterAdded,
      YSCDataAccessPolicyUtil policyUtil) {
    List _DSCustomerUsageList = oAccessPolicy.getColumnsByCustomerDSUsageType();

    boolean CustFilter = false;

    // Without assignment conditions, no customer filter is written even when customer columns
    // exist; then only the team filter, if any, applies.
    if (!customerQry.hasQueryAdded()) {
      return CustFilter;
    }

    // OR links the customer conditions to the team filter already in pltQry. When there are no
    // customer columns this is skipped and nothing is appended.
    if (bTeamFilterAdded && (_DSCustomerUsageList.size() > 0)) {
      pltQry.appendOR();
      CustFilter = true;
    }

    Iterator iter = _DSCustomerUsageList.iterator();
    while (iter.hasNext()) {
      String sDSColumnName = (String) iter.next();

      // For each customer column: the null-or-blank conditions, then OR "column IN (SELECT
      // DISTINCT RTRIM(CUSTOMER_ID) FROM lookup table + customerQry + AND (master condition))";
      // RTRIM removes trailing spaces from the stored IDs before they are compared.
      pltQry.appendQueryBuilder(addNullOrBlankValues(
          oEnv, oAccessPolicy, _Entity, _DSUsageTypeColumnsValidated, sDSColumnName, policyUtil));
      pltQry.appendOR()
          .append(_Entity.getTableName() + policyUtil.historyEntity + "." + sDSColumnName + " IN");

      pltQry.appendOpenParenthesis();
      pltQry.append(
          "SELECT DISTINCT RTRIM(CUSTOMER_ID) FROM YFS_CUSTOMER_ASSIGNMENT_LOOKUP ");
      pltQry.appendQueryBuilder(customerQry);

      PLTQueryBuilder customerMasterQry = new PLTQueryBuilder(false);

      // The builder made above is replaced by this result. It is null for a hub user with no
      // enterprises, and then the subquery gets no master condition.
      customerMasterQry = getCustomerMasterQry(oEnv, oAccessPolicy, policyUtil, _Entity);

      if (!YFCCommon.isVoid(customerMasterQry)) {
        pltQry
            .appendAND()
            .appendOpenParenthesis()
            .appendQueryBuilder(customerMasterQry)
            .appendCloseParenthesis();
      }
      pltQry.appendCloseParenthesis();

      CustFilter = true;
      // OR goes only between customer columns, never after the last one.
      if (iter.hasNext()) pltQry.appendOR();
    }
    return CustFilter;
  }

  private PLTQueryBuilder getCustomerMasterQry(
    YFSContext oEnv,
    YSCDataAccessPolicyEntityUtil accessPolicy,
    YSCDataAccessPolicyUtil policyUtil,
    Entity entity) {
    YFS_User oUser = policyUtil.getDataAccessUser(oEnv);
    List<String> enterprises =
        YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(oEnv, oUser);
    // A hub user with no data security enterprises gets no customer master limit at all; the
    // caller checks for null.
    if (oUser.isHubUser() && YFCCommon.isVoid(enterprises)) {
      return null;
    }

    PLTQueryBuilder qry = new PLTQueryBuilder(false);

    // For each enterprise and each organization column, adds "(lookup customer org code =
    // enterprise's master AND entity table.column = enterprise)". These refer to the outer entity
    // table, so the subquery is tied to each record's organization.
    if (!YFCCommon.isVoid(enterprises)) {
      Iterator<String> iter = enterprises.iterator();
      while (iter.hasNext()) {
        String ent = iter.next();
        String custMaster =
            YCPFactory.getInstance().getOrganization(oEnv, ent).getCustomer_Master_Org_Code();

        Iterator<String> columnIter = accessPolicy.getColumnsByOrgDSUsageType().iterator();
        while (columnIter.hasNext()) {
          String column = columnIter.next();

          qry.appendOpenParenthesis();

          qry.appendString(
              YFS_Customer_Assignment_LookupDBHome.getInstance().getTableName()
                  + "."
                  + YFS_Customer_Assignment_LookupDBHome.getInstance()
                      .getColumnName("CustomerOrganizationCode"),
              "=",
              custMaster);

          qry.appendAND();

          qry.appendString(
              entity.getTableName() + policyUtil.historyEntity + "." + column, "=", ent);

          qry.appendCloseParenthesis();

          // OR separates the column groups of one enterprise, and the check at the end of the
          // outer loop separates enterprises, so no trailing OR is written.
          if (columnIter.hasNext()) {
            qry.appendOR();
          }
        }

        if (iter.hasNext()) {
          qry.appendOR();
        }
      }
    }

    // OR is added only when enterprise conditions exist; a non-hub user without enterprises gets
    // just the IS NULL condition.
    if (qry.hasQueryAdded()) {
      qry.appendOR();
    }

    // Assignment rows with no customer organization code always qualify. Example: enterprise E1
    // with master CM1 gives "(code = CM1 AND table.col = E1) OR code IS NULL".
    qry.append(
        YFS_Customer_Assignment_LookupDBHome.getInstance().getTableName()
            + "."
            + YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("CustomerOrganizationCode")
            + " IS NULL");

    return qry;
  }

  /**
   * Check for the null values under the Team and Account Managment DS Usage Type. Users with no
   * teams assigned will also be able to see the records having null values for the columns for
   * these types
   *
   * @param oEnv YFSContext
   * @param oAccessPolicy YSCDataAccessPolicyEntityUtil
   * @param _Entity Entity
   * @param _DSUsageTypeColumnsValidated Map
   * @param sCustomerUsageColumn String
   * @return PLTQry PLTQueryBuilder
   */
  private PLTQueryBuilder addNullOrBlankValues(
      YFSContext oEnv,
      YSCDataAccessPolicyEntityUtil oAccessPolicy,
      Entity _Entity,
      Map _DSUsageTypeColumnsValidated,
      String sCustomerUsageColumn,
      YSCDataAccessPolicyUtil oPolicyUtil) {

    PLTQueryBuilder PLTQry = new PLTQueryBuilder(false);
    List teamsUsageColumns = oAccessPolicy.getColumnsByTeamDSUsageType();

    // With team columns, a record with a blank or null customer value qualifies only if the team
    // column is also null. Example per team column: "(cust = ' ' AND team IS NULL) OR (cust IS
    // NULL AND team IS NULL)".
    if (teamsUsageColumns.size() > 0) {
      Iterator iter = teamsUsageColumns.iterator();
      while (iter.hasNext()) {
        String sTeamUsageColumn = (String) iter.next();
        PLTQry
            .appendOpenParenthesis()
            .appendString(
                _Entity.getTableName() + oPolicyUtil.historyEntity + "." + sCustomerUsageColumn,
                "=",
                " ");
        PLTQry
            .appendAND()
            .append(
                _Entity.getTableName() + oPolicyUtil.historyEntity + "." + sTeamUsageColumn + " IS NULL")
            .appendCloseParenthesis();
        PLTQry
            .appendOR()
            .appendOpenParenthesis()
            .append(
                _Entity.getTableName()
                    + oPolicyUtil.historyEntity
                    + "."
                    + sCustomerUsageColumn
                    + " IS NULL");
        PLTQry
            .appendAND()
            .append(
                _Entity.getTableName() + oPolicyUtil.historyEntity + "." + sTeamUsageColumn + " IS NULL")
            .appendCloseParenthesis();
        // Each team column's pair of conditions is OR-joined to the next, without a trailing OR.
        if (iter.hasNext()) PLTQry.appendOR();
      }
    } else {
      // Without team columns, the customer column only needs to be a single space or null: "(cust
      // = ' ' OR cust IS NULL)".
      PLTQry
          .appendOpenParenthesis()
          .appendString(
              _Entity.getTableName() + oPolicyUtil.historyEntity + "." + sCustomerUsageColumn,
              "=",
              " ");
      PLTQry
          .appendOR()
          .append(
              _Entity.getTableName() + oPolicyUtil.historyEntity + "." + sCustomerUsageColumn + " IS NULL")
          .appendCloseParenthesis();
    }
    return PLTQry;
  }
}
