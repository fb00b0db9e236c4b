package com.pelmevel.ycp.business.participant;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_Assignment_LookupDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Assignment;
import com.pelmevel.shared.dbi.YFS_Customer_Assignment_Lookup;
import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Rules;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YCPCustomerAssignmentLookup {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPCustomerAssignmentLookup.class);
	private static YCPCustomerAssignmentLookup _instance = null;

	protected YCPCustomerAssignmentLookup() {
	}

	/**
	 * getInstance Factory method; returns singleton instance for this class
	 * 
	 * @return YCPCustomerAssignmentLookup
	 */
	public static YCPCustomerAssignmentLookup getInstance() {
		// The lazy initialisation is not synchronized, so two threads that start at the same
		// moment may each build their own instance.
		if (_instance == null) {
			_instance = new YCPCustomerAssignmentLookup();
		}
		return _instance;
	}

	/**
	 * Rebuilds the customer assignment lookup entries for the customer given
	 * in the input and its whole child hierarchy.
	 * 
	 * @param oEnv
	 * @param inDoc
	 */
	public void synchCustomerAssignments(YFSContext oEnv, YFCDocument inDoc) {
		cat.beginTimer("synchCustomerAssignments");
		try {
			String customerOrgCode = null;
			// Getting Input
			List<YFS_Customer_Assignment_Lookup> colCustomerLookupDeletions = new ArrayList<YFS_Customer_Assignment_Lookup>();
			Map<String, YFS_Customer_Assignment_Lookup> mapCustomerAssignmentLookup = new HashMap<String, YFS_Customer_Assignment_Lookup>();
			YFCElement oRootElem = inDoc.getDocumentElement();
			// Validating the Input
			YFS_Customer oCustomer = validate(oEnv, oRootElem);
			// When no customer record can be resolved, the lookup rows for the given CustomerID
			// are only deleted and nothing is rebuilt. Without a CustomerID nothing happens at
			// all.
			if (YFCCommon.isVoid(oCustomer)) {
				customerOrgCode = oRootElem
						.getAttribute("CustomerOrganizationCode");
				//Delete customer assignment lookup for the particular Customer
				if (!YFCCommon.isVoid(oRootElem
						.getAttribute("CustomerID"))) {
					PLTQueryBuilder oPLT = new PLTQueryBuilder();				
					oPLT.appendWHERE()
							.appendString(
									"CUSTOMER_ID",
									"=",
									oRootElem
											.getAttribute("CustomerID"));
					
					// Rows with a null customer organization code are matched as well, because
					// populateAndAddCustomerLookupObject leaves that column unset when no customer
					// organization code is known.
					if (!YFCCommon.isVoid(oRootElem.getAttribute("CustomerOrganizationCode")))
					{
						oPLT.appendAND();
						oPLT.appendOpenParenthesis();
						oPLT.appendString(
								"CUSTOMER_ORGANIZATION_CODE",
								"=",
										oRootElem
												.getAttribute("CustomerOrganizationCode"));
						// The OR is wrapped in parentheses so it does not bind looser than the
						// CUSTOMER_ID condition that comes before it.
						oPLT.appendOR()
						.append(YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("CustomerOrganizationCode")+" IS NULL");
						oPLT.appendCloseParenthesis();
					}					
					else
					{
						 oPLT
						 .appendAND()
						 .appendString
						 (YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("OrganizationCode"), 
							"=",
							oRootElem
							.getAttribute("OrganizationCode"));						
						}						
					@SuppressWarnings("unchecked")
					List colChildCustAssgnments = YFS_Customer_Assignment_LookupDBHome
							.getInstance().listWithWhere(oEnv, oPLT,
									Integer.MAX_VALUE);
					for(Iterator iter = colChildCustAssgnments.iterator(); iter
							.hasNext();) {
						YFS_Customer_Assignment_Lookup oCustLookup = (YFS_Customer_Assignment_Lookup) iter
								.next();
						oCustLookup.delete();
					}
				}
				return;

			} else {
				customerOrgCode = oCustomer.getOrganization_Code();
			}

			List<YFS_Customer> colAllChildCustomers = new ArrayList<YFS_Customer>();
			// Getting all the child customers of the customer for who team/user
			// has been assigned
			oCustomer.getAllChildCustomers(oEnv, colAllChildCustomers);
			// Adding parent customer ,so that for each team get all child
			// customers
			colAllChildCustomers.add(oCustomer);
			String sAssignmentType = oRootElem
					.getAttribute("AssignmentType");
			cat.debug("sAssignmentType =" + sAssignmentType);
			// Deleting all the assignments corresponding to all the customers
			// found above.
			if (!colAllChildCustomers.isEmpty()) {
				List<String> collAllCustomerIds = new ArrayList<String>(
						colAllChildCustomers.size());
				for(Iterator iter = colAllChildCustomers.iterator(); iter
						.hasNext();) {
					YFS_Customer oChildCustomer = (YFS_Customer)iter
							.next();
					collAllCustomerIds.add(oChildCustomer.getCustomer_ID());
				}
				PLTQueryBuilder oPLT2 = new PLTQueryBuilder(
						YFCEntityDBHome
								.getDBHomeInstance(YFS_Customer_Assignment_Lookup.getTableCode()));
				// Only rows of the assignment type being synched are collected for deletion. BUYER
				// rows have no team ID and all other types do, which keeps a BUYER sync from
				// wiping the team rows and the reverse.
				oPLT2.appendWHERE().appendDatatypeForIN(null, "CUSTOMER_ID",
						collAllCustomerIds.toArray(), "String", false);
               if (!YFCCommon.isVoid(oRootElem.getAttribute("CustomerOrganizationCode")))
               {
            	   oPLT2.appendAND();
            	   oPLT2.appendOpenParenthesis();
            	   oPLT2.appendString
            	   (YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("CustomerOrganizationCode"),
						"=",
						oRootElem.getAttribute
								("CustomerOrganizationCode"));
				oPLT2.appendOR()
				.append(YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("CustomerOrganizationCode")+" IS NULL");
				oPLT2.appendCloseParenthesis();  
               }
				else
				{
					 oPLT2
					 .appendAND()
					 .appendString
					 (YFS_Customer_Assignment_LookupDBHome.getInstance().getColumnName("OrganizationCode"), 
						"=",
						oRootElem
						.getAttribute("OrganizationCode"));						
					}	
				// If the assignment type is not void, check for Team_ID
				if(!YFCCommon.isVoid(sAssignmentType)){
					oPLT2.appendAND();
					// A null or empty type means every row of these customers is rebuilt.
					if(sAssignmentType.equals("BUYER")){
						oPLT2.appendVoid("TEAM_ID");							
					}else{
						oPLT2.appendNotVoid("TEAM_ID");	
					}
				}
				cat.debug("Before synching delete ....."
						+ oPLT2.getReadableWhereClause());
				@SuppressWarnings("unchecked")
				List<YFS_Customer_Assignment_Lookup> colChildCustAssgnments = YFS_Customer_Assignment_LookupDBHome
						.getInstance().listWithWhere(oEnv, oPLT2,
								Integer.MAX_VALUE);
				if (!colChildCustAssgnments.isEmpty()) {
					colCustomerLookupDeletions.addAll(colChildCustAssgnments);
				}
			}

			// This Flag is to check if team should be assigned to the
			// customers.
			boolean bSyncChildCustomersForSeller = shouldChildCustomersBeSynchedForSeller(oEnv);
			// This Flag is to check if user should be assigned to the
			// customers.
			boolean bSyncChildCustomersForBuyer = shouldChildCustomersBeSynchedForBuyer(oEnv);

			List<YFS_Customer_Assignment> colParentCustomerAssignments = new ArrayList<YFS_Customer_Assignment>();
			// Get all the assignments for parent customer.
			getAllParentCustomerTeamsAssignments(oEnv, oCustomer,
					colParentCustomerAssignments, sAssignmentType);

			for(Iterator iter = colParentCustomerAssignments.iterator(); iter
					.hasNext();) {
				YFS_Customer_Assignment oCustAssgn = (YFS_Customer_Assignment)iter
						.next();
				// Checking if the teams should be assigned to the child
				// customers as assigning team to the customer is optional.
				if ((!YFCCommon.isVoid(oCustAssgn.getAssignment_Type()) && !YFCCommon
						.equals(oCustAssgn.getAssignment_Type(),
								"SELLER"))
						|| bSyncChildCustomersForSeller) {
					// Checking if the user should be assigned to the child
					// customers as assigning user to the customer is optional.
					if (!YFCCommon.equals(oCustAssgn.getAssignment_Type(),
							"BUYER")
							|| bSyncChildCustomersForBuyer) {
						// Assigning customer details to the assignment object
						// - as this will be needed to get details when adding
						// entries for child customers of parent
						// customers...and also to set the parent customer
						// details for a corresponding team assignment
						oCustAssgn.setCustomer(oCustomer);
						oCustAssgn.setCustomer_Key(oCustomer.getCustomer_Key());
						// Updating the customer assignment lookup
						// corresponding to team or user for parent customer
						populateAndAddCustomerLookupObject(oEnv, oCustAssgn,
								mapCustomerAssignmentLookup, customerOrgCode);
					}
				}
			}
			// The below method is to add entries corresponding to team/user
			// for all the direct assignments of the customer.
			synchDirectCustomerAssignments(oEnv, oCustomer,
					colParentCustomerAssignments, mapCustomerAssignmentLookup,
					false, sAssignmentType, customerOrgCode);

			// Begin to add entries for all the child customers through the
			// customer hierarchy
			synchChildCustomerAssignments(oEnv, oCustomer,
					colParentCustomerAssignments,
					mapCustomerAssignmentLookup,
					bSyncChildCustomersForSeller, bSyncChildCustomersForBuyer,
					sAssignmentType, customerOrgCode);
			// Deletions and inserts are written only after the whole hierarchy has been walked, so
			// the stale rows found above are compared against the complete new set.
			updateCustomerAssignmentLookup(mapCustomerAssignmentLookup,
					colCustomerLookupDeletions);
		} finally {
			cat.endTimer("synchCustomerAssignments");
		}
	}

	private boolean shouldChildCustomersBeSynchedForBuyer(YFSContext env) {
		YFS_Data_Access_Policy_Rules oDataAccessPolRule = YSCDataAccessPolicyUtil
				.getInstance(env).getDataAccessPolicyRules(env);
		// Child customers inherit buyer assignments only when the assigned buyer access mode is
		// exactly "03".
		if (!YFCCommon.equals(oDataAccessPolRule
				.getAssigned_Buyer_Access_Mode(),
				"03")) {
			return false;
		} else {
			return true;
		}
	}

	private boolean shouldChildCustomersBeSynchedForSeller(YFSContext env) {
		YFS_Data_Access_Policy_Rules oDataAccessPolRule = YSCDataAccessPolicyUtil
				.getInstance(env).getDataAccessPolicyRules(env);
		// Child customers inherit seller assignments unless the customer access mode is something
		// other than "01" and child customer access is "N".
		if (!YFCCommon.equals(oDataAccessPolRule.getCustomer_Access_Mode(),
				"01")
				&& YFCCommon.equals(oDataAccessPolRule
						.getChild_Customer_Access(),
						"N")) {
			return false;
		} else {
			return true;
		}
	}

	private YFS_Customer validate(YFSContext oEnv, YFCElement oRootElem) {
		// At least one of OrganizationCode and CustomerOrganizationCode has to be supplied,
		// otherwise YFS10364 is thrown with both values.
		if (YFCCommon.isVoid(oRootElem
				.getAttribute("OrganizationCode"))
				&& YFCCommon.isVoid(oRootElem
						.getAttribute("CustomerOrganizationCode"))) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", oRootElem
					.getAttribute("OrganizationCode"));
			ex.setAttribute("CustomerOrganizationCode",
					oRootElem
							.getAttribute("CustomerOrganizationCode"));
			throw ex;
		}
		YFS_Customer oCustomer = null;
		if (!YFCCommon.isVoid(oRootElem
				.getAttribute("CustomerKey"))) {
			oCustomer = YFS_CustomerDBHome
					.getInstance()
					.selectWithPK(oEnv,
							oRootElem.getAttribute("CustomerKey"));
		}

		// A customer is looked up by organization and ID only when CustomerKey found nothing and
		// no customer organization code was given. The search uses the customer master org of the
		// primary enterprise, or OrganizationCode when no master org is set.
		if (oCustomer == null
				&& YFCCommon.isVoid(oRootElem
						.getAttribute("CustomerOrganizationCode"))) {
			YFS_Organization oOrg = YCPFactory
					.getInstance()
					.getOrganization(
							oEnv,
							oRootElem
									.getAttribute("OrganizationCode"));
			// We need only the primary organization
			oOrg = YCPFactory.getInstance().getOrganization(oEnv,
					oOrg.getPrimary_Enterprise_Key());

			String sMasterOrg = oRootElem
					.getAttribute("OrganizationCode");
			if (!YFCCommon.isVoid(oOrg.getCustomer_Master_Org_Code())) {
				sMasterOrg = oOrg.getCustomer_Master_Org_Code();
			}
			PLTQueryBuilder oPLT = new PLTQueryBuilder();

			oPLT.appendWHERE().appendString(
					"ORGANIZATION_CODE",
					"=", sMasterOrg);

			if (!YFCCommon.isVoid(oRootElem
					.getAttribute("CustomerID"))) {
				oPLT.appendAND()
						.appendString(
								"CUSTOMER_ID",
								"=",
								oRootElem
										.getAttribute("CustomerID"));
			}
			oCustomer = YFS_CustomerDBHome.getInstance().selectWithWhere(oEnv,
					oPLT);
		}

		String customerOrgCode = null;
		// As a last resort the customer organization code itself is used as the owning
		// organization. This can still give null, and the caller treats that as a delete-only
		// request.
		if (oCustomer == null) {
			customerOrgCode = oRootElem
					.getAttribute("CustomerOrganizationCode");
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT
					.appendWHERE()
					.appendString(
							"ORGANIZATION_CODE",
							"=",
							customerOrgCode);
			if (!YFCCommon.isVoid(oRootElem
					.getAttribute("CustomerID"))) {
				oPLT.appendAND()
						.appendString(
								"CUSTOMER_ID",
								"=",
								oRootElem
										.getAttribute("CustomerID"));
			}
			oCustomer = YFS_CustomerDBHome.getInstance().selectWithWhere(oEnv,
					oPLT);
		} else {
			// This local value is never returned, so callers read the organization code from the
			// customer again.
			customerOrgCode = oCustomer.getOrganization_Code();
		}

		return oCustomer;

	}

	private void updateCustomerAssignmentLookup(
			Map mapCustomerAssignmentLookup, List colCustomerLookupDeletions) {

		for(Iterator it = mapCustomerAssignmentLookup.values()
				.iterator(); it.hasNext();) {
			YFS_Customer_Assignment_Lookup oCustLookup = (YFS_Customer_Assignment_Lookup)it
					.next();
			// Entries built this run that already exist in the database are left untouched: each
			// is struck from the deletion list and not inserted again, so only rows that are truly
			// new or truly stale are written. This depends on equals() of the lookup object
			// matching rows that carry the same data.
			if (colCustomerLookupDeletions.contains(oCustLookup)) {
				colCustomerLookupDeletions.remove(oCustLookup);
				continue;
			}
			oCustLookup.insert();
		}
		// Whatever stays on the deletion list after the map pass had no matching entry in the
		// rebuilt set, so it is removed.
		for(Iterator iter = colCustomerLookupDeletions.iterator(); iter
				.hasNext();) {
			YFS_Customer_Assignment_Lookup oCustLookup = (YFS_Customer_Assignment_Lookup) iter
					.next();
			oCustLookup.delete();
		}
	}

	private void synchChildCustomerAssignments(YFSContext oEnv,
			YFS_Customer oCustomer,
			List<YFS_Customer_Assignment> colParentCustomerAssignmentTeams,
			Map<String, YFS_Customer_Assignment_Lookup> mapCustomerAssignmentLookup,
			boolean bSyncChildCustomersForSeller,
			boolean bSyncChildCustomersForBuyer, String sAssignmentType,
			String customerOrgCode) {

		if (YFCCommon.isVoid(oCustomer))
			return;
		@SuppressWarnings("unchecked")
		List colChildCustomersForACustomer = oCustomer.getChildCustomerList();
		if (!colChildCustomersForACustomer.isEmpty()) {
			cat.debug("For Customer .." + oCustomer.getCustomer_ID()
					+ " children are...."
					+ colChildCustomersForACustomer.size());
			for(Iterator iter = colChildCustomersForACustomer.iterator(); iter
					.hasNext();) {
				YFS_Customer oChildCustomer = (YFS_Customer)iter
						.next();
				List<YFS_Customer_Assignment> colChildCustomerAssignmentTeams = new ArrayList<YFS_Customer_Assignment>();
				// A fresh list is built for each child so that one sibling's direct assignments
				// never leak to another sibling's subtree.
				List<YFS_Customer_Assignment> colAllParentAndChildCustomerAssignmentTeams = new ArrayList<YFS_Customer_Assignment>();
				colAllParentAndChildCustomerAssignmentTeams
						.addAll(colParentCustomerAssignmentTeams);
				// The below method is to add entries corresponding to
				// team/user for all the direct assignments of the child
				// customer.
				synchDirectCustomerAssignments(oEnv, oChildCustomer,
						colChildCustomerAssignmentTeams,
						mapCustomerAssignmentLookup, true, sAssignmentType,
						customerOrgCode);

				// The parent assignments are copied before this child's own assignments are added,
				// so a child receives its ancestors' assignments here while its own direct ones
				// are written by the call above. Each grandchild then inherits both sets through
				// the recursion below.
				for(Iterator i = colAllParentAndChildCustomerAssignmentTeams
						.iterator(); i.hasNext();)
				{
					YFS_Customer_Assignment oCustAssgn = (YFS_Customer_Assignment)i
							.next();
					// Checking if the teams should be assigned to the child
					// customers as assigning team to
					// the customer is optional.
					if ((!YFCCommon.isVoid(oCustAssgn.getAssignment_Type()) && !YFCCommon
							.equals(oCustAssgn.getAssignment_Type(),
									"SELLER"))
							|| bSyncChildCustomersForSeller) {
						// Checking if the user should be assigned to the child
						// customers as assigning user
						// to the customer is optional.
						if (!YFCCommon.equals(oCustAssgn.getAssignment_Type(),
								"BUYER")
								|| bSyncChildCustomersForBuyer) {
							// Assigning customer details to the assignment
							// object - as this will be
							// needed to get details when adding entries for
							// child customers of parent
							// customers...and also to set the parent customer
							// details for a
							// corresponding team assignment
							oCustAssgn.setCustomer(oChildCustomer);
							oCustAssgn.setCustomer_Key(oChildCustomer
									.getCustomer_Key());
							populateAndAddCustomerLookupObject(oEnv,
									oCustAssgn, mapCustomerAssignmentLookup,
									customerOrgCode);
						}
					}
				}
				colAllParentAndChildCustomerAssignmentTeams
						.addAll(colChildCustomerAssignmentTeams);
				synchChildCustomerAssignments(oEnv, oChildCustomer,
						colAllParentAndChildCustomerAssignmentTeams,
						mapCustomerAssignmentLookup,
						bSyncChildCustomersForSeller,
						bSyncChildCustomersForBuyer, sAssignmentType,
						customerOrgCode);
			}
		}
	}

	/**
	 * Method to get all the assignments of the parent chain of a customer.
	 * 
	 * @param oEnv
	 * @param oCustomer
	 * @param colParentCustomerAssignments
	 */
	private void getAllParentCustomerTeamsAssignments(YFSContext oEnv,
			YFS_Customer oCustomer,
			List<YFS_Customer_Assignment> colParentCustomerAssignments,
			String sAssignmentType) {
		cat.beginTimer("getAllParentCustomerTeamsAssignments");
		try {
			List<String> customerKeyList = new ArrayList<String>();
			YFS_Customer tempCustomer = oCustomer;
			// This walks up to the root, gathering every ancestor key but not the customer's own
			// key. A root customer runs no query and gets no inherited assignments.
			while (tempCustomer.getParent_Customer_Key() != null) {
				customerKeyList.add(tempCustomer.getParent_Customer_Key());
				cat.debug("Parent Customer .."
						+ tempCustomer.getParent_Customer_Key()
						+ " For Customer..."
						+ tempCustomer.getCustomer_Key());
				tempCustomer = tempCustomer.getParentCustomer();
			}
			if (customerKeyList.size() >= 1) {
				PLTQueryBuilder oPLT = new PLTQueryBuilder(
						YFCEntityDBHome
								.getDBHomeInstance(YFS_Customer_Assignment
										.getTableCode()));
				oPLT.appendWHERE().appendDatatypeForIN(null,
						"CUSTOMER_KEY",
						customerKeyList.toArray(), "String", false);
				if(!YFCCommon.isVoid(sAssignmentType)){
					oPLT.appendAND();
					oPLT.appendOpenParenthesis();
					oPLT.appendString("ASSIGNMENT_TYPE",
							"=", sAssignmentType);
					// A SELLER filter also takes in assignments with no type, which matches the
					// caller treating an untyped assignment as a seller one.
					if (sAssignmentType.equals("SELLER")) {
						oPLT.appendOR().appendVoid("ASSIGNMENT_TYPE");
					}
					oPLT.appendCloseParenthesis();
				}
				List<YFS_Customer_Assignment> colParentCustAssgn = new ArrayList<YFS_Customer_Assignment>();
				colParentCustAssgn = YFS_Customer_AssignmentDBHome.getInstance()
						.listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
				if (!colParentCustAssgn.isEmpty()) {
					colParentCustomerAssignments.addAll(colParentCustAssgn);
				}
			}
		} finally {
			cat.endTimer("getAllParentCustomerTeamsAssignments");
		}
	}

	/**
	 * Method to populate and add the customer lookup object for a <code>YFS_Customer_Assignment</code>
	 * 
	 * @param oEnv
	 * @param oCustAssignment
	 * @param mapCustomerAssignmentLookup
	 *            - Map to store all team/user, its corresponding customer for that customer/customer heirarchy is to be inserted
	 * @param customerOrgCode
	 *            - organization code of the customer.
	 */
	private void populateAndAddCustomerLookupObject(YFSContext oEnv,
			YFS_Customer_Assignment oCustAssignment,
			Map<String, YFS_Customer_Assignment_Lookup> mapCustomerAssignmentLookup,
			String customerOrgCode) {

		YFS_Customer_Assignment_Lookup oCustomerlookup = YFS_Customer_Assignment_Lookup
				.newInstance(oEnv);
		oCustomerlookup.setCustomer_ID(oCustAssignment.getCustomer()
				.getCustomer_ID());
		oCustomerlookup.setOrganization_Code(oCustAssignment
				.getOrganization_Code());

		// The customer organization code is left unset when it is empty, which is why the delete
		// queries also match rows where that column is null.
		if (!YFCCommon.isVoid(customerOrgCode)) {
			oCustomerlookup.setCustomer_Organization_Code(customerOrgCode);
		}

		// The team ID is taken from the team's data security group only when a team key is
		// present; user assignments carry just the user ID.
		if (!YFCCommon.isVoid(oCustAssignment.getTeam_Key())) {
			oCustomerlookup.setTeam_Id(oCustAssignment.getTeam()
					.getData_Security_Group_Id());
		}
		oCustomerlookup.setUser_Id(oCustAssignment.getUser_Id());
		// The map key joins customer ID, team ID, user ID and customer organization code with no
		// separator, so the first assignment seen for a given combination wins and later
		// duplicates are dropped. A null team or user joins as the text "null", so for example ID
		// "C1", team null, user "U1", org "ORG" gives "C1nullU1ORG".
		String sKey = oCustomerlookup.getCustomer_ID()
				+ oCustomerlookup.getTeam_Id() 
				+ oCustomerlookup.getUser_Id() + oCustomerlookup.getCustomer_Organization_Code();
		if (!mapCustomerAssignmentLookup.containsKey(sKey)) {
			mapCustomerAssignmentLookup.put(sKey, oCustomerlookup);
		}
	}
	
	/**
	 * Method to get all the assignments corresponding to a customer.
	 * 
	 * @param oEnv
	 * @param oCustomer
	 * @param colParentCustomerAssignmentTeams
	 * @param mapCustomerAssignmentLookup
	 *            - Map to store all team/user, its corresponding customer for that customer/customer heirarchy is to be inserted.
	 * @param childCustomer
	 *            - flag to check if the customer is child customer
	 * @param customerOrgCode
	 *            - organization code associated with the customer
	 */
	private void synchDirectCustomerAssignments(YFSContext oEnv, YFS_Customer oCustomer,
			List<YFS_Customer_Assignment> colParentCustomerAssignmentTeams,
			Map<String, YFS_Customer_Assignment_Lookup> mapCustomerAssignmentLookup,
			boolean childCustomer, String sAssignmentType, String customerOrgCode) {
		PLTQueryBuilder oPLT = getCustomerAssignmentWhereClause(oCustomer
				.getCustomer_Key(), sAssignmentType);
		List<YFS_Customer_Assignment> colCustomerAssignment = new ArrayList<YFS_Customer_Assignment>();

		colCustomerAssignment = YFS_Customer_AssignmentDBHome.getInstance()
				.listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
		// The caller's list is extended with this customer's direct assignments so they can be
		// passed on to its descendants.
		colParentCustomerAssignmentTeams.addAll(colCustomerAssignment);
		for(Iterator i = colCustomerAssignment.iterator(); i.hasNext();) {
			YFS_Customer_Assignment oCustAssgn = (YFS_Customer_Assignment)i
					.next();
			populateAndAddCustomerLookupObject(oEnv, oCustAssgn, mapCustomerAssignmentLookup,customerOrgCode);
		}
	}

	/**
	 * Private method to construct where clause using <code>YFS_Customer_Assignment</code> DB Class
	 * @param customerKey
	 * @param sAssignmentType
	 * @return - query for the given customer key
	 */
	private PLTQueryBuilder getCustomerAssignmentWhereClause(
			String customerKey, String sAssignmentType) {

		PLTQueryBuilder oPLT = new PLTQueryBuilder(YFCEntityDBHome
				.getDBHomeInstance(YFS_Customer_Assignment.getTableCode()));
		oPLT.appendWHERE().appendString("CUSTOMER_KEY",
				"=",
				customerKey);
		if(!YFCCommon.isVoid(sAssignmentType)){
			oPLT.appendAND();
			oPLT.appendOpenParenthesis();
			oPLT.appendString("ASSIGNMENT_TYPE",
					"=", sAssignmentType);
			// The type filter is kept the same as the one in getAllParentCustomerTeamsAssignments,
			// so direct and inherited assignments are picked the same way.
			if (sAssignmentType.equals("SELLER")) {
				oPLT.appendOR().appendVoid("ASSIGNMENT_TYPE");
			}
			oPLT.appendCloseParenthesis();
		}
		return oPLT;
	}
}
