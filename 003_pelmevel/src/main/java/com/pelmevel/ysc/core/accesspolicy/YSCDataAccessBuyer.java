package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_Assignment_LookupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Assignment_Lookup;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Data_Security_Enterprise;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YSCDataAccessBuyer {
	/**
	 * Shared logger, also used for named timers; every beginTimer in this class is paired with an
	 * endTimer of the same string, mostly in a finally block.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCDataAccessBuyer.class);

	/**
	 * Returns true only when the entity's own check passes and, if relationships are examined,
	 * every examined relationship also passes; the relationship loop stops at the first failure,
	 * so the result is then false.
	 */
	public static boolean checkBuyerAccessRules(YFSContext oEnv,
			Entity entity, YFCEntity oEntityObject,
			YSCDataAccessPolicyEntityUtil accessPolicy,
			YSCDataAccessPolicyUtil policyUtil) {
		cat.beginTimer("checkBuyerAccessRules");
		boolean bBuyerDataAccessGranted = false;
		// An empty map means no column is excluded when the entity itself is checked.
		boolean bBuyerEntityAccess = checkBuyerAccessRulesForEntity(oEnv,
				entity, oEntityObject, new HashMap(), accessPolicy, policyUtil);
		// Built from the main entity's policy and passed only to parent checks, where column names
		// found here are removed from the parent's column lists.
		Map _DSUsageTypeColumnsValidated = getDSColumnsValidatedForEntity(
				oEnv, accessPolicy);

		// Parents are consulted only when the columns for this user's kind are not all validated
		// on the entity itself and the policy lists relationships for the current history mode;
		// the size check guarantees the loop below runs at least once, so the result is always
		// assigned.
		if (!allDSUsageColumnsValidatedForEntity(oEnv, accessPolicy, policyUtil)
				&& accessPolicy.getEntityRelationShipsUsedForDS(
						policyUtil.isHistory()).size() > 0) {
			List<RelationShip> l = accessPolicy
					.getEntityRelationShipsUsedForDS(policyUtil.isHistory());
			Iterator<RelationShip> iter = l.iterator();
			while (iter.hasNext()) {
				RelationShip rel = iter.next();
				boolean bBuyerEntityRelAccess = false;
				// When the concurrent read/update flag is off and
				// isAccessPolicyAppliedForEntityOrAPI returns true for "UPDATE", the relationship
				// counts as passed without loading or checking the parent.
				if (!accessPolicy.getIsConcurrentReadUpdate()
						&& policyUtil.isAccessPolicyAppliedForEntityOrAPI(
								oEnv, entity, accessPolicy, "UPDATE")) {
					bBuyerEntityRelAccess = true;
				} else {
					YSCDataAccessPolicyEntityUtil oRelationAccessPolicy = YSCDataAccessPolicyEntityUtil
							.getInstance(
									oEnv,
									accessPolicy.getEntityByName(rel
											.getForeignEntity()));
					// The parent record comes from getParentDataSecurityEntity using the
					// relationship name and is checked against its own policy instance, with the
					// main entity's validated-column map.
					bBuyerEntityRelAccess = checkBuyerAccessRulesForEntity(
							oEnv,
							accessPolicy.getEntityByName(rel.getForeignEntity()),
							oEntityObject
									.getParentDataSecurityEntity(rel.getName()),
							_DSUsageTypeColumnsValidated,
							oRelationAccessPolicy, policyUtil);
					// Records "UPDATE" as applied for the foreign entity after its check, whatever
					// the outcome.
					policyUtil
							.setAccessPolicyAppliedForEntity(
									oEnv,
									accessPolicy.getEntityByName(rel
											.getForeignEntity()), "UPDATE");
					// Setting the flag on the main policy makes later calls through the same
					// policy skip the shortcut above and check parents again.
					if (!bBuyerEntityRelAccess) {
						accessPolicy.setIsConcurrentReadUpdate(true);
					}
				}
				// Access needs both the entity check and this relationship; breaking on the first
				// failed relationship keeps the false result.
				bBuyerDataAccessGranted = (bBuyerEntityRelAccess) && (bBuyerEntityAccess);
				if (!bBuyerEntityRelAccess)
					break;
			}
		} else {
			bBuyerDataAccessGranted = bBuyerEntityAccess;
		}
		cat.endTimer("checkBuyerAccessRules");
		return bBuyerDataAccessGranted;
	}

	/**
	 * For a valid contact, true when the customer columns are validated, or when buyer-user access
	 * is overridden and the contact columns are validated; for any other user, true when the buyer
	 * columns are validated. True means parents need not be checked.
	 */
	private static boolean allDSUsageColumnsValidatedForEntity(YFSContext oEnv,
			YSCDataAccessPolicyEntityUtil accessPolicy,
			YSCDataAccessPolicyUtil policyUtil) {
		if (policyUtil.isValidContact(oEnv)) {
			if (((policyUtil.isBuyerUserAccessOverriden(oEnv)) && (accessPolicy
					.isDSUsageTypeContactValidatedForEntity()))
					|| (accessPolicy.isDSUsageTypeCustomerValidatedForEntity())) {
				return true;
			}
		} else if (accessPolicy.isDSUsageTypeBuyerValidatedForEntity()) {
			return true;
		}

		return false;
	}

	/**
	 * The keys must match the lookups in getBuyerOrgDSColumnsFromEntity ("BUYER") and
	 * getBuyerCustomerDSColumnsFromEntity ("CONTACTID", "CUSTOMER"); a different key would make
	 * those removals find no list.
	 */
	private static Map getDSColumnsValidatedForEntity(YFSContext oEnv,
			YSCDataAccessPolicyEntityUtil accessPolicy) {
		Map<String, List<String>> _DSUsageTypeColumnsValidated = new HashMap();
		_DSUsageTypeColumnsValidated.put("BUYER",
				accessPolicy.getColumnsByBuyerDSUsageType());
		_DSUsageTypeColumnsValidated.put("CONTACTID",
				accessPolicy.getColumnsByContactDSUsageType());

		_DSUsageTypeColumnsValidated.put("CUSTOMER",
				accessPolicy.getColumnsByCustomerDSUsageType());
		return _DSUsageTypeColumnsValidated;
	}

	/**
	 * Returns true without any check when buyer security is not overridden for the policy, the
	 * record is void, or the user is a hub user; the short-circuit order means the user is only
	 * asked about hub status once the first two tests fail.
	 */
	private static boolean checkBuyerAccessRulesForEntity(YFSContext oEnv,
			Entity entity, YFCEntity oEntityObject,
			Map dsBuyerUsageTypeColumnsValidated,
			YSCDataAccessPolicyEntityUtil accessPolicy,
			YSCDataAccessPolicyUtil oPolicyUtil) {
		boolean bBuyerAccessGranted = false;
		YFS_User oUser = oPolicyUtil.getDataAccessUser(oEnv);
		if ((!accessPolicy.isBuyerDataSecurityOverriden())
				|| (YFCCommon.isVoid(oEntityObject))
				|| (oUser.isHubUser())) {
			return true;
		}
		// The timer name includes the entity name, so each entity is timed separately; the finally
		// block ends it on every return inside the try.
		String timerString = "check buyer Access for Entity : "
				+ entity.getName();
		cat.beginTimer(timerString);
		try {
			cat.debug("Buyer Access : " + bBuyerAccessGranted);
			// Anonymous users and valid contacts pass outright unless the contact and customer
			// usage types are both validated for the entity; only then do the detailed checks
			// below run for them.
			if (((oUser.isAnonymousUser(oEnv)) || (oPolicyUtil
					.isValidContact(oEnv)))
					&& ((!accessPolicy
							.isDSUsageTypeContactValidatedForEntity()) || (!accessPolicy
							.isDSUsageTypeCustomerValidatedForEntity()))) {
				return true;
			}

			// Anonymous users are checked against their customer contacts, or must find the
			// record's customer and contact columns empty.
			if (oUser.isAnonymousUser(oEnv)) {
				bBuyerAccessGranted = validateAnonymousUserAccess(oEnv,
						entity, accessPolicy, oEntityObject,
						dsBuyerUsageTypeColumnsValidated, oUser);
				return bBuyerAccessGranted;
			}
			// Users without a valid contact are matched only on the buyer columns against their
			// own organization key.
			if (!oPolicyUtil.isValidContact(oEnv)) {
				bBuyerAccessGranted = validateBuyerAccessForOrg(oEnv, entity,
						accessPolicy, oEntityObject,
						dsBuyerUsageTypeColumnsValidated, oUser, oPolicyUtil);

				return bBuyerAccessGranted;
			}
			// Modes map to the two validateBuyerAccess flags (customer hierarchy, user contacts).
			// With the override, "01", "02" and "03" use neither flag and any other mode uses the
			// hierarchy. Without it, "01"/"04" use neither, "02"/"05" use the hierarchy, "03"/"06"
			// use the contacts of the user and sub-users, and any other mode leaves access false.
			// Example: mode "05" without the override checks each contact's customer plus all its
			// child customers.
			if (oPolicyUtil.isBuyerUserAccessOverriden(oEnv)) {
				if ((YFCCommon.equals(accessPolicy.getBuyerAccessMode(), "01"))
						|| (YFCCommon.equals(accessPolicy.getBuyerAccessMode(),
								"02"))
						|| (YFCCommon.equals(accessPolicy.getBuyerAccessMode(),
								"03"))) {
					bBuyerAccessGranted = validateBuyerAccess(
							oEnv,
							entity,
							accessPolicy,
							oEntityObject,
							dsBuyerUsageTypeColumnsValidated,
							false, false, oUser, oPolicyUtil);
				} else {
					bBuyerAccessGranted = validateBuyerAccess(
							oEnv,
							entity,
							accessPolicy,
							oEntityObject,
							dsBuyerUsageTypeColumnsValidated,
							true, false, oUser, oPolicyUtil);
				}
			} else if ((YFCCommon.equals(accessPolicy.getBuyerAccessMode(),
					"01"))
					|| (YFCCommon.equals(accessPolicy.getBuyerAccessMode(),
							"04")))
				bBuyerAccessGranted = validateBuyerAccess(
						oEnv,
						entity,
						accessPolicy,
						oEntityObject,
						dsBuyerUsageTypeColumnsValidated,
						false, false, oUser, oPolicyUtil);
			else if ((YFCCommon
					.equals(accessPolicy.getBuyerAccessMode(), "02"))
					|| (YFCCommon.equals(accessPolicy.getBuyerAccessMode(),
							"05")))
				bBuyerAccessGranted = validateBuyerAccess(
						oEnv,
						entity,
						accessPolicy,
						oEntityObject,
						dsBuyerUsageTypeColumnsValidated,
						true, false, oUser, oPolicyUtil);
			else if ((YFCCommon
					.equals(accessPolicy.getBuyerAccessMode(), "03"))
					|| (YFCCommon.equals(accessPolicy.getBuyerAccessMode(),
							"06"))) {
				bBuyerAccessGranted = validateBuyerAccess(
						oEnv,
						entity,
						accessPolicy,
						oEntityObject,
						dsBuyerUsageTypeColumnsValidated,
						false, true, oUser, oPolicyUtil);
			}
			// The assigned-customer check runs only as a fallback after the mode check failed, and
			// never when the assigned mode is "01".
			if ((!bBuyerAccessGranted)
					&& (!YFCCommon.equals(
							accessPolicy.getAssignedBuyerAccessMode(), "01"))) {
				bBuyerAccessGranted = validateAssignedBuyerAccess(oEnv, entity,
						accessPolicy, oEntityObject, oUser, oPolicyUtil);
			}
			cat.debug("Buyer Access : " + bBuyerAccessGranted);
		} finally {
			cat.endTimer(timerString);
		}
		return bBuyerAccessGranted;
	}

	/**
	 * customerQry carries the user and organization conditions on the assignment lookup. For each
	 * enterprise the user's data security allows, the method lists assignments with no customer
	 * organization or with that enterprise's customer master, collects their customer IDs, and
	 * grants access when the record's customer columns match one of those IDs and one of its
	 * organization columns equals that enterprise. The flag is never reset, so one matching
	 * enterprise is enough.
	 */
	private static boolean validateAssignedBuyerAccess(YFSContext oEnv,
			Entity entity, YSCDataAccessPolicyEntityUtil accessPolicy,
			YFCEntity oEntityObject, YFS_User oUser,
			YSCDataAccessPolicyUtil oPolicyUtil) {
		cat.beginTimer("validateAssignedBuyerAccess");
		try {
			boolean bAssignedBuyerAccess = false;
			PLTQueryBuilder customerQry = new PLTQueryBuilder();
			List<String> orgsList = new ArrayList();
			addCustomersAssignedToUserQuery(oEnv, customerQry, oUser);

			YFS_Data_Security_Group dsGroup = null;
			// The group is looked up first under the user's own organization, then up the parent
			// organization chain; with no group id, dsGroup stays null and the default enterprise
			// list is used.
			if (!YFCCommon.isVoid(oUser.getData_Security_Group_Id())) {
				dsGroup = getDataSecurityGroup(oEnv,
						oUser.getData_Security_Group_Id(),
						oUser.getOrganization_Key());
				if (dsGroup == null) {
					dsGroup = getDataSecurityGroupRecursive(oEnv,
							oUser.getData_Security_Group_Id(),
							oUser.getOrganization());
				}
			}

			orgsList.addAll(getDataSecurityEnterprises(oEnv, dsGroup, oUser));
			if (!YFCCommon.isVoid(orgsList)) {
				Iterator<String> iter = orgsList.iterator();
				while (iter.hasNext()) {
					String organization = iter.next();
					// Each enterprise gets a new builder seeded from customerQry, so one
					// enterprise's customer-master clause never carries into the next.
					PLTQueryBuilder qry = new PLTQueryBuilder(false);
					qry.appendQueryBuilder(customerQry);
					List<String> customerMasters = new ArrayList();
					YFS_Organization oOrg = YCPFactory.getInstance()
							.getOrganization(oEnv, organization);
					if (!YFCCommon.isVoid(oOrg.getCustomer_Master_Org_Code())) {
						customerMasters.add(oOrg.getCustomer_Master_Org_Code());
					}
					// Example: enterprise "E1" with customer master "CM1" adds " AND (<column> IS
					// NULL OR <column> IN ('CM1'))"; without a customer master only the IS NULL
					// test is added.
					qry.append(" AND ").appendOpenParenthesis();
					qry.append(YFS_Customer_Assignment_LookupDBHome
							.getInstance().getColumnName(
									"CustomerOrganizationCode")
							+ " IS NULL");
					if (customerMasters.size() > 0) {
						qry.append(" OR ");
						qry.appendStringForIN(YFS_Customer_Assignment_LookupDBHome
								.getInstance().getColumnName(
										"CustomerOrganizationCode"),
										customerMasters
										.toArray(new String[customerMasters
										                    .size()]));
					}

					qry.appendCloseParenthesis();
					List<YFS_Customer_Assignment_Lookup> CustomerAssignment = YFS_Customer_Assignment_LookupDBHome
							.getInstance().listWithWhere(oEnv, qry,
									2147483647);
					List<String> _UserCustomerAccessList = new ArrayList();
					Iterator<YFS_Customer_Assignment_Lookup> l = CustomerAssignment
							.iterator();
					while (l.hasNext()) {
						YFS_Customer_Assignment_Lookup oCustAssgn = l
								.next();
						_UserCustomerAccessList
						.add(oCustAssgn.getCustomer_ID());
					}

					List _DSCustomerUsageList = accessPolicy
							.getColumnsByCustomerDSUsageType();
					boolean bCustAccessGranted = oPolicyUtil
							.validateUserDataAccess(oEnv, entity, oEntityObject,
									_DSCustomerUsageList,
									_UserCustomerAccessList);
					boolean assignedEnt = false;
					// Every organization column is tested; assignedEnt becomes true if any
					// non-void column value equals the current enterprise code.
					Iterator i = accessPolicy
							.getColumnsByOrgDSUsageType().iterator();
					while (i.hasNext()) {
						String sDSColumnName = (String) i.next();
						String sDSColumnValue = (String) oEntityObject
								.getAttrForXMLName(entity
										.getAttributeByColumnName(
												sDSColumnName).getXMLName());
						if ((!YFCObject.isVoid(sDSColumnValue))
								&& (YFCCommon.equals(organization,
										sDSColumnValue))) {
							assignedEnt = true;
						}
					}
					if ((bCustAccessGranted) && (assignedEnt)) {
						bAssignedBuyerAccess = true;
					}
				}
			}
			return bAssignedBuyerAccess;
		} finally {
			cat.endTimer("validateAssignedBuyerAccess");
		}
	}

	/**
	 * Collects the organization codes of YFS_CUSTOMER rows whose buyer organization is the user's
	 * organization, then returns the enterprises whose customer master is one of them, without
	 * duplicates. When no such customer row exists, it returns just the primary enterprise key of
	 * the user's organization. Any exception is rethrown wrapped in YFCException, and the
	 * statement is closed in finally.
	 */
	private static List<String> getDefaultAccessibleOrgList(YFSContext oEnv,
			YFS_User oUser) {
		Set<String> colCustomerMaster = new HashSet<String>();
		List<String> orgs = new ArrayList<String>();
		PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
		oPLT.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER
				+ " DISTINCT(ORGANIZATION_CODE)");
		oPLT.append(" FROM YFS_CUSTOMER");
		oPLT.append(" WHERE BUYER_ORGANIZATION_CODE = ?");
		PreparedStatement stmt = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
					YFS_CustomerDBHome.getInstance()).prepareStatement(
					oPLT.getReadableWhereClause(true));
			// The organization key is bound to the single placeholder instead of being written
			// into the SQL text.
			stmt.setString(1, oUser.getOrganization_Key());
			cat.debug("Executing SQL: " + oPLT.getReadableWhereClause());

			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				// Trimmed so the same code with trailing padding is stored only once in the set
				// and in the IN list below.
				colCustomerMaster.add(rs.getString("ORGANIZATION_CODE").trim());
			}

			rs.close();
			if (colCustomerMaster.size() > 0) {
				PLTQueryBuilder PLTQry = new PLTQueryBuilder();
				PLTQry.appendStringForIN(
						"CUSTOMER_MASTER_ORG_CODE",
						(String[]) (String[]) colCustomerMaster
						.toArray(new String[colCustomerMaster
						                    .size()]));
				PLTQry.appendAND();
				PLTQry.appendString("IS_ENTERPRISE", "=", "Y");
				List<YFS_Organization> enterprises = YFS_OrganizationDBHome
						.getInstance().listWithWhere(oEnv, PLTQry,
								2147483647);
				if (!YFCCommon.isVoid(enterprises)) {
					Iterator<YFS_Organization> iter = enterprises.iterator();
					while (iter.hasNext()) {
						YFS_Organization ent = iter.next();
						if (!orgs.contains(ent.getOrganization_Code())) {
							orgs.add(ent.getOrganization_Code());
						}
					}
				}
			} else {
				orgs.add(oUser.getOrganization()
						.getPrimary_Enterprise_Key());
			}
		} catch (Exception ex) {
			throw new YFCException(ex);
		}

		finally {
			YFSDBHome.closeStatement(stmt);
		}

		return orgs;
	}

	/**
	 * Normal access or no group gives the default accessible list; restricted access gives the
	 * enterprises stored on the group; access from the parent repeats the decision for the parent
	 * group, and a null parent falls back to the default list. Any other access setting returns
	 * null.
	 */
	private static List<String> getDataSecurityEnterprises(YFSContext oEnv,
			YFS_Data_Security_Group dsGroup, YFS_User oUser) {
		if ((dsGroup != null) && (!dsGroup.isEnterpriseAccessNormal())) {
			if (dsGroup.isEnterpriseAccessRestricted()) {
				return getEnterpriseListFromDataSecEnterprise(oEnv, dsGroup);
			}
			if (dsGroup.isEnterpriseAccessFromParent()) {
				YFS_Data_Security_Group oParentGroup = dsGroup
						.getParentDataSecurityGroup();
				return getDataSecurityEnterprises(oEnv, oParentGroup, oUser);
			}

			return null;
		}

		return getDefaultAccessibleOrgList(oEnv, oUser);
	}

	/**
	 * Copies each enterprise organization code from the group's data security enterprise records,
	 * in list order.
	 */
	private static List<String> getEnterpriseListFromDataSecEnterprise(
			YFSContext oEnv, YFS_Data_Security_Group oGroup) {
		List<String> oList = new ArrayList();
		List entList = oGroup.getData_Security_EnterpriseList();
		for (int i = 0; i < entList.size(); i++) {
			YFS_Data_Security_Enterprise oEnt = (YFS_Data_Security_Enterprise) entList
					.get(i);
			String sEnt = oEnt.getEnterprise_Org_Code();
			oList.add(sEnt);
		}
		return oList;
	}

	/**
	 * Walks up the parent organization chain, looking for a group with the given id at each
	 * ancestor, and stops when one is found, when the chain ends or when an organization repeats.
	 * Example: user organization A, parent B, grandparent C: it looks in B, loads B to learn C and
	 * looks in C; if C's parent were A, the loop would stop because A is already in the set.
	 */
	private static YFS_Data_Security_Group getDataSecurityGroupRecursive(
			YFSContext oEnv, String dsId, YFS_Organization org) {
		Set<String> oOrgMap = new HashSet();

		// The starting organization is seeded into the set because callers have already searched
		// it, and so that a chain leading back to it ends the loop.
		oOrgMap.add(org.getOrganization_Code());

		YFS_Data_Security_Group oGroup = null;

		while ((oGroup == null) && (!YFCCommon.isVoid(org))
				&& (!YFCCommon.isVoid(org.getParent_Organization_Code()))) {
			String parentOrgCode = org.getParent_Organization_Code();

			if (oOrgMap.contains(parentOrgCode)) {
				break;
			}

			oOrgMap.add(parentOrgCode);
			oGroup = getDataSecurityGroup(oEnv, dsId, parentOrgCode);

			if (oGroup == null) {
				PLTQueryBuilder pltQryBuilderTemp = PLTQueryBuilderHelper
						.createPLTQueryBuilder();
				pltQryBuilderTemp
				.appendString("ORGANIZATION_CODE", "=",
						parentOrgCode);
				// The next organization is loaded only when no group was found; a code with no
				// organization row yields null, which ends the loop.
				org = 
						YFS_OrganizationDBHome
						.getInstance()
						.selectWithWhere(oEnv,
								pltQryBuilderTemp);
			}
		}
		return oGroup;
	}

	/**
	 * Selects one group by group id and organization code; callers treat a null result as not
	 * found and go on to search parent organizations.
	 */
	private static YFS_Data_Security_Group getDataSecurityGroup(
			YFSContext oEnv, String dsgId, String orgKey) {
		PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper
				.createPLTQueryBuilder();
		pltQryBuilder.appendString("DATA_SECURITY_GROUP_ID", "=",
				dsgId);
		pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE",
				"=", orgKey);
		YFS_Data_Security_Group oGroup = YFS_Data_Security_GroupDBHome
				.getInstance().selectWithWhere(oEnv, pltQryBuilder);
		return oGroup;
	}

	/**
	 * Appends "lookup.UserId = <login id> AND lookup.OrganizationCode = <organization key>", both
	 * table-qualified so the fragment works inside subqueries that also name the entity table. The
	 * organization key comes from the data-access user of a new policy-util instance, not from
	 * oUser.
	 */
	private static void addCustomersAssignedToUserQuery(YFSContext oEnv,
			PLTQueryBuilder PLTQry, YFS_User oUser) {
		PLTQry
		.appendString(YFS_Customer_Assignment_LookupDBHome.getInstance()
				.getTableName()
				+ "."
				+ YFS_Customer_Assignment_LookupDBHome.getInstance()
				.getColumnName("UserId"), "=", oUser.getLoginid());

		PLTQry.appendAND();
		PLTQry
		.appendString(YFS_Customer_Assignment_LookupDBHome.getInstance()
				.getTableName()
				+ "."
				+ YFS_Customer_Assignment_LookupDBHome.getInstance()
				.getColumnName("OrganizationCode"), "=",
				YSCDataAccessPolicyUtil.getInstance(oEnv)
				.getDataAccessUser(oEnv).getOrganization_Key());
	}

	/**
	 * A login with no customer contacts is allowed only when every remaining contact and customer
	 * column of the record is empty; for example, a record whose customer column holds "C100" is
	 * refused. A login with contacts is allowed as soon as one contact passes isAccessGranted.
	 */
	private static boolean validateAnonymousUserAccess(YFSContext oEnv,
			Entity entity, YSCDataAccessPolicyEntityUtil accessPolicy,
			YFCEntity oEntityObject, Map dsBuyerUsageTypeColumnsValidated,
			YFS_User oUser) {
		boolean bAccess = false;
		List oContacts = YSCFactory.getInstance().getCustomerContact(oEnv,
				oUser.getLoginid());

		if ((YFCCommon.isVoid(oContacts)) || (oContacts.size() == 0)) {
			boolean bAnonymousAccess = true;

			Iterator iter = getBuyerCustomerDSColumnsFromEntity(oEnv,
					accessPolicy, dsBuyerUsageTypeColumnsValidated, true)
					.iterator();
			while (iter.hasNext()) {
				String sValue = (String) oEntityObject
						.getAttrForXMLName(entity.getAttributeByColumnName(
								(String) iter.next()).getXMLName());
				if (!YFCCommon.isVoid(sValue)) {
					bAnonymousAccess = false;
				}
			}

			Iterator it = getBuyerCustomerDSColumnsFromEntity(oEnv, accessPolicy,
					dsBuyerUsageTypeColumnsValidated, false).iterator();
			while (it.hasNext()) {
				String sValue = (String) oEntityObject
						.getAttrForXMLName(entity.getAttributeByColumnName(
								(String) it.next()).getXMLName());
				if (!YFCCommon.isVoid(sValue)) {
					bAnonymousAccess = false;
				}
			}

			if (bAnonymousAccess) {
				bAccess = true;
			}
		} else if (oContacts.size() > 0) {
			Iterator i = oContacts.iterator();
			while (i.hasNext()) {
				YFS_Customer_Contact oCustomerCont = (YFS_Customer_Contact) i
						.next();
				bAccess = isAccessGranted(oEnv, accessPolicy, entity,
						oEntityObject, dsBuyerUsageTypeColumnsValidated,
						oCustomerCont, null, true);
				if (bAccess) {
					break;
				}

			}

		}

		return bAccess;
	}

	/**
	 * considerContact selects both the ID compared (contact ID or customer ID) and the column list
	 * (contact or customer columns). Access is granted when any listed column equals that ID and
	 * the first organization column holds an enterprise whose customer master is the customer's
	 * organization code.
	 */
	private static boolean isAccessGranted(YFSContext oEnv,
			YSCDataAccessPolicyEntityUtil accessPolicy, Entity entity,
			YFCEntity oEntityObject, Map dsBuyerUsageTypeColumnsValidated,
			YFS_Customer_Contact oCustomerCont, YFS_Customer oCustomer, boolean considerContact) {
		boolean access = false;
		PLTQueryBuilder oQry = new PLTQueryBuilder();

		String sCustomerMaster = null;
		if (considerContact) {
			sCustomerMaster = 
					oCustomerCont.getCustomer().getOrganization_Code();
		} else {
			sCustomerMaster = oCustomer.getOrganization_Code();
		}
		oQry.appendString("YFS_ORGANIZATION.CUSTOMER_MASTER_ORG_CODE", "=",
				sCustomerMaster);
		oQry.appendAND();
		oQry.appendString("YFS_ORGANIZATION.IS_ENTERPRISE", "=", "Y");
		Iterator i = YFS_OrganizationDBHome.getInstance()
				.listWithWhere(oEnv, oQry, 1000).iterator();
		List<String> oOrgs = new ArrayList();
		while (i.hasNext()) {
			YFS_Organization oOrg = (YFS_Organization) i.next();
			oOrgs.add(oOrg.getOrganization_Code());
		}

		List lColumns = new ArrayList();
		if (considerContact) {
			lColumns = getBuyerCustomerDSColumnsFromEntity(oEnv, accessPolicy,dsBuyerUsageTypeColumnsValidated, true);
		} else {
			lColumns = getBuyerCustomerDSColumnsFromEntity(oEnv, accessPolicy,dsBuyerUsageTypeColumnsValidated, false);
		}

		String sValidData = null;
		if (considerContact) {
			sValidData = oCustomerCont.getCustomer_Contact_ID();
		} else {
			sValidData = oCustomer.getCustomer_ID();
		}
		Iterator iter = lColumns.iterator();
		while (iter.hasNext()) {
			String sDSColumnName = (String) iter.next();
			// Only the first organization column is consulted, so the policy must list at least
			// one organization column whenever a column is iterated, or get(0) throws.
			String sOrgColumn = (String) accessPolicy
					.getColumnsByOrgDSUsageType().get(0);
			if ((YFCCommon.equals(sValidData,(String) oEntityObject.getAttrForXMLName(entity.getAttributeByColumnName(sDSColumnName).getXMLName()))) 
					&& (oOrgs.contains((String) oEntityObject.getAttrForXMLName(entity.getAttributeByColumnName(sOrgColumn).getXMLName())))) {
				cat.debug("isAccessGranted : Input has customer contact for which the user has access");
				access = true;
				break;
			}

		}

		return access;
	}

	/**
	 * With bConsiderUser, the contacts of the user's sub-users and of the data-access user are
	 * tried one by one. Otherwise each of the user's own contacts contributes its customer, plus
	 * all child customers when considerCustHier is set. lCustomerAccess is shared across contacts,
	 * so each pass checks every customer gathered so far; a customer that granted access is found
	 * again first on later passes, so the grant is not lost.
	 */
	private static boolean validateBuyerAccess(YFSContext oEnv, Entity entity,
			YSCDataAccessPolicyEntityUtil accessPolicy, YFCEntity oEntityObject,
			Map dsBuyerUsageTypeColumnsValidated, boolean considerCustHier,
			boolean bConsiderUser, YFS_User oUser,
			YSCDataAccessPolicyUtil policyUtil) {
		boolean buyerDataAccessGranted = false;

		List oCustContacts = YSCFactory.getInstance().getCustomerContact(oEnv,
				oUser.getLoginid());
		if (bConsiderUser) {
			List CustomerContacts = getCustomerContactsForUser(oEnv, oUser,policyUtil);

			Iterator i = CustomerContacts.iterator();
			while (i.hasNext()) {
				YFS_Customer_Contact oCustomerCont = (YFS_Customer_Contact) i
						.next();
				buyerDataAccessGranted = isAccessGranted(oEnv, accessPolicy,
						entity, oEntityObject,
						dsBuyerUsageTypeColumnsValidated, oCustomerCont, null, true);
				if (buyerDataAccessGranted) {
					break;
				}

			}

		} else {
			List<YFS_Customer> lCustomerAccess = new ArrayList();
			Iterator it = oCustContacts.iterator();
			while (it.hasNext()) {
				YFS_Customer_Contact oAccessCustomerContact = (YFS_Customer_Contact) it
						.next();
				YFS_Customer oAccessCustomer = oAccessCustomerContact
						.getCustomer();
				if (considerCustHier) {
					oAccessCustomer.getAllChildCustomers(oEnv,
							lCustomerAccess);
				}
				lCustomerAccess.add(oAccessCustomer);
				Iterator i = lCustomerAccess.iterator();
				while (i.hasNext()) {
					YFS_Customer oCustomer = (YFS_Customer) i.next();
					buyerDataAccessGranted = isAccessGranted(oEnv,
							accessPolicy, entity, oEntityObject,
							dsBuyerUsageTypeColumnsValidated, null, oCustomer, false);
					if (buyerDataAccessGranted) {
						break;
					}

				}

			}

		}

		return buyerDataAccessGranted;
	}

	/**
	 * Grants access when any buyer column not already validated on the main entity holds the
	 * user's organization key; the first match ends the loop.
	 */
	private static boolean validateBuyerAccessForOrg(YFSContext oEnv,
			Entity entity, YSCDataAccessPolicyEntityUtil accessPolicy,
			YFCEntity oEntityObject, Map dsBuyerUsageTypeColumnsValidated,
			YFS_User oUser, YSCDataAccessPolicyUtil policyUtil) {
		boolean bBuyerOrgAccess = false;
		Iterator iter = getBuyerOrgDSColumnsFromEntity(oEnv, accessPolicy,
				dsBuyerUsageTypeColumnsValidated).iterator();
		while (iter.hasNext()) {
			String sDSColumnName = (String) iter.next();
			if (YFCCommon.equals(oUser.getOrganization_Key(),
					(String) oEntityObject.getAttrForXMLName(entity
							.getAttributeByColumnName(sDSColumnName)
							.getXMLName()))) {
				cat.debug("Input has org for which the user has access .....");
				bBuyerOrgAccess = true;
				break;
			}

		}

		return bBuyerOrgAccess;
	}

	/**
	 * Adds the data-access user to the list returned by getSubUserList and then gathers the
	 * customer contacts of every login in it; logins with no contacts add nothing.
	 */
	private static List getCustomerContactsForUser(YFSContext oEnv,
			YFS_User oUser, YSCDataAccessPolicyUtil policyUtil) {
		List<YFS_Customer_Contact> colCustomerContacts = new ArrayList();
		List<YFS_User> oSubUserList = oUser.getSubUserList();
		oSubUserList.add(policyUtil.getDataAccessUser(oEnv));
		Iterator iter = oSubUserList.iterator();
		while (iter.hasNext()) {
			YFS_User oSubUser = (YFS_User) iter.next();
			List oUserContacts = YSCFactory.getInstance().getCustomerContact(
					oEnv, oSubUser.getLoginid());
			if (!YFCCommon.isVoid(oUserContacts)) {
				Iterator i = oUserContacts.iterator();
				while (i.hasNext()) {
					YFS_Customer_Contact oCont = (YFS_Customer_Contact) i.next();
					colCustomerContacts.add(oCont);
				}
			}
		}

		return colCustomerContacts;
	}

	private static List getBuyerOrgDSColumnsFromEntity(YFSContext oEnv,
			YSCDataAccessPolicyEntityUtil accessPolicy,
			Map buyerUsageTypeColumnsValidated) {
		// The policy's list is cloned before removeAll so the cached column list is not changed.
		// Example: buyer columns [A, B] with BUYER mapped to [B] give [A]; an empty map returns
		// the whole list.
		ArrayList<String> _DSBuyerOrgUsageList = (ArrayList) accessPolicy
				.getColumnsByBuyerDSUsageType();
		List<String> _newDSBuyerList = (List) _DSBuyerOrgUsageList.clone();
		if (buyerUsageTypeColumnsValidated.size() > 0) {
			_newDSBuyerList.removeAll((List) buyerUsageTypeColumnsValidated
					.get("BUYER"));
		}
		return _newDSBuyerList;
	}

	/**
	 * Same clone-and-remove approach as for buyer columns, applied to both the contact and
	 * customer lists; bConsiderContact selects which list is returned.
	 */
	private static List<String> getBuyerCustomerDSColumnsFromEntity(
			YFSContext oEnv, YSCDataAccessPolicyEntityUtil accessPolicy,
			Map buyerUsageTypeColumnsValidated, boolean bConsiderContact) {
		ArrayList<String> _DSCustomerContactUsageList = (ArrayList) accessPolicy
				.getColumnsByContactDSUsageType();
		List<String> _newDSCustContList = (List) _DSCustomerContactUsageList
				.clone();
		ArrayList<String> _DSCustomerUsageList = (ArrayList) accessPolicy
				.getColumnsByCustomerDSUsageType();
		List<String> _newDSCustList = (List) _DSCustomerUsageList.clone();
		if (buyerUsageTypeColumnsValidated.size() > 0) {
			_newDSCustContList.removeAll((List) buyerUsageTypeColumnsValidated
					.get("CONTACTID"));
			_newDSCustList.removeAll((List) buyerUsageTypeColumnsValidated
					.get("CUSTOMER"));

		}

		if (bConsiderContact) {
			return _newDSCustContList;
		}
		return _newDSCustList;
	}

	/**
	 * Builds the entity's own buyer filter, then, when the buyer or contact columns are not all
	 * validated, adds one filter per foreign entity of the data-security relationships. The
	 * combined filter is wrapped in parentheses and added to PLTQry, ORed after existing content
	 * when filterAdded is true. Returns false, adding nothing, for entities without buyer security
	 * and for hub users.
	 */
	public static boolean addBuyerFilterToQB(YFSContext oEnv, Entity entity,
			PLTQueryBuilder PLTQry, boolean filterAdded,
			YSCDataAccessPolicyUtil policyUtil) {
		cat.beginTimer("addBuyerFilterToQB");
		try {
			YSCDataAccessPolicyEntityUtil accessPolicy = YSCDataAccessPolicyEntityUtil
					.getInstance(oEnv, entity);
			boolean bBuyerFilterAdded = false;
			if ((!accessPolicy.isEntityEnabledForBuyerDataSecurity())
					|| (policyUtil.getDataAccessUser(oEnv).isHubUser())) {
				return bBuyerFilterAdded;
			}

			PLTQueryBuilder oBuyerPLTQry = new PLTQueryBuilder(false);
			bBuyerFilterAdded = addBuyerFilterforEntityToQB(oEnv, entity,
					oBuyerPLTQry, new HashMap(), policyUtil);
			Map _DSUsageTypeColumnsValidated = getDSColumnsValidatedForEntity(
					oEnv, accessPolicy);
			if ((!accessPolicy.isDSUsageTypeBuyerValidatedForEntity())
					|| (!accessPolicy
							.isDSUsageTypeContactValidatedForEntity())) {
				PLTQueryBuilder oBuyerRelQry = new PLTQueryBuilder(false);
				boolean bBuyerRelfilter = false;
				Iterator<RelationShip> iter = accessPolicy
						.getEntityRelationShipsUsedForDS(
								policyUtil.isHistory()).iterator();
				while (iter.hasNext()) {
					RelationShip rs = iter.next();
					// Relationships that point back to the same entity are skipped.
					if (YFCObject.equals(entity, accessPolicy
							.getEntityByName(rs.getForeignEntity()))) {
						continue;
					}

					// The foreign entity is recorded as "READ"-applied before its filter is built.
					policyUtil.setAccessPolicyAppliedForEntity(oEnv,
							accessPolicy.getEntityByName(rs.getForeignEntity()),
							"READ");
					// bBuyerRelfilter tells the call whether an earlier relationship already wrote
					// into oBuyerRelQry.
					if (addBuyerFilterforEntityRelToQB(oEnv, entity,
							accessPolicy.getEntityByName(rs.getForeignEntity()),
							rs, oBuyerRelQry, _DSUsageTypeColumnsValidated,
							bBuyerRelfilter, policyUtil)) {
						bBuyerRelfilter = true;
					}
				}
				// Result shape: "(entity filter) AND ((relationship filters))", or just
				// "((relationship filters))" when the entity contributed nothing.
				if (bBuyerRelfilter) {
					if (bBuyerFilterAdded) {
						oBuyerPLTQry.appendAND()
						.appendOpenParenthesis()
						.appendQueryBuilder(oBuyerRelQry)
						.appendCloseParenthesis();
					} else {
						oBuyerPLTQry.appendOpenParenthesis()
						.appendQueryBuilder(oBuyerRelQry)
						.appendCloseParenthesis();
					}

					bBuyerFilterAdded = true;
				}
			}
			if (bBuyerFilterAdded) {
				if (filterAdded) {
					PLTQry.appendOR().appendOpenParenthesis()
					.appendQueryBuilder(oBuyerPLTQry)
					.appendCloseParenthesis();
				} else {
					PLTQry.appendOpenParenthesis()
					.appendQueryBuilder(oBuyerPLTQry)
					.appendCloseParenthesis();
				}

			}

			return bBuyerFilterAdded;
		} finally {
			cat.endTimer("addBuyerFilterToQB");
		}
	}

	/**
	 * The foreign entity's own filter is built first, and the relationship join and filter are
	 * written only when that filter is non-empty. The two closing parentheses at the end require
	 * addEntityRelationShipFilter to leave one parenthesis open, or the SQL is unbalanced.
	 */
	private static boolean addBuyerFilterforEntityRelToQB(YFSContext oEnv,
			Entity entity, Entity foreignEntity, RelationShip rs,
			PLTQueryBuilder pltQry, Map usageTypeColumnsValidated,
			boolean bBuyerFilter, YSCDataAccessPolicyUtil policyUtil) {
		boolean bBuyerRelFilter = false;

		String sRelationJoinQry = policyUtil.getWhereClauseForRelationship(rs,
				entity, foreignEntity);

		PLTQueryBuilder oBuyerRelPLTQry = new PLTQueryBuilder(false);
		bBuyerRelFilter = addBuyerFilterforEntityToQB(oEnv, foreignEntity,
				oBuyerRelPLTQry, usageTypeColumnsValidated, policyUtil);
		if (bBuyerRelFilter) {
			policyUtil.addEntityRelationShipFilter(oEnv, foreignEntity, entity,
					pltQry, sRelationJoinQry, bBuyerFilter);
			pltQry.appendAND().appendOpenParenthesis()
			.appendQueryBuilder(oBuyerRelPLTQry)
			.appendCloseParenthesis().appendCloseParenthesis();
		}
		return bBuyerRelFilter;
	}

	/**
	 * Mirrors checkBuyerAccessRulesForEntity but writes SQL instead of checking a loaded record,
	 * using the same mode-to-flag mapping; the flags of addBuyerAccessFilterToQB are (user
	 * contacts, customer hierarchy), the reverse of validateBuyerAccess.
	 */
	private static boolean addBuyerFilterforEntityToQB(YFSContext oEnv,
			Entity entity, PLTQueryBuilder pltQry,
			Map dsBuyerUsageTypeColumnsValidated,
			YSCDataAccessPolicyUtil policyUtil) {
		boolean bBuyerFilter = false;
		YFS_User oUser = policyUtil.getDataAccessUser(oEnv);

		YSCDataAccessPolicyEntityUtil accessPolicy = YSCDataAccessPolicyEntityUtil
				.getInstance(oEnv, entity);

		// Anonymous and valid-contact users get no filter unless the contact and customer usage
		// types are both validated, matching the outright pass in the record check.
		if (!((accessPolicy.isDSUsageTypeContactValidatedForEntity())
				&& (accessPolicy.isDSUsageTypeCustomerValidatedForEntity()))
				&& ((oUser.isAnonymousUser(oEnv)) || (policyUtil
						.isValidContact(oEnv))))
			return bBuyerFilter;
		if (oUser.isAnonymousUser(oEnv)) {
			bBuyerFilter = addAnonymousUserAccessFilter(oEnv, entity,
					accessPolicy, pltQry, dsBuyerUsageTypeColumnsValidated,
					oUser, policyUtil);
			return bBuyerFilter;
		}
		if (!policyUtil.isValidContact(oEnv)) {
			bBuyerFilter = addBuyerAccessForOrg(oEnv, entity, accessPolicy,
					pltQry, dsBuyerUsageTypeColumnsValidated, oUser,
					policyUtil);
			return bBuyerFilter;
		}
		if (policyUtil.isBuyerUserAccessOverriden(oEnv)) {
			if ((YFCCommon.equals(accessPolicy.getBuyerAccessMode(), "01"))
					|| (YFCCommon.equals(accessPolicy.getBuyerAccessMode(),
							"02"))
							|| (YFCCommon.equals(accessPolicy.getBuyerAccessMode(),
									"03"))) {
				bBuyerFilter = addBuyerAccessFilterToQB(oEnv, entity, pltQry,
						accessPolicy, dsBuyerUsageTypeColumnsValidated, false,
						false, oUser, policyUtil);
			} else {
				bBuyerFilter = addBuyerAccessFilterToQB(oEnv, entity, pltQry,
						accessPolicy, dsBuyerUsageTypeColumnsValidated, false,
						true, oUser, policyUtil);
			}

		} else if ((!YFCCommon.equals(accessPolicy.getBuyerAccessMode(), "01"))
				&& (!YFCCommon.equals(accessPolicy.getBuyerAccessMode(), "04"))) {
			if ((YFCCommon.equals(accessPolicy.getBuyerAccessMode(), "02"))
					|| (YFCCommon.equals(accessPolicy.getBuyerAccessMode(),
							"05")))
				bBuyerFilter = addBuyerAccessFilterToQB(oEnv, entity, pltQry,
						accessPolicy, dsBuyerUsageTypeColumnsValidated, false,
						true, oUser, policyUtil);
			else if ((YFCCommon
					.equals(accessPolicy.getBuyerAccessMode(), "03"))
					|| (YFCCommon.equals(accessPolicy.getBuyerAccessMode(),
							"06")))
				bBuyerFilter = addBuyerAccessFilterToQB(oEnv, entity, pltQry,
						accessPolicy, dsBuyerUsageTypeColumnsValidated, true,
						false, oUser, policyUtil);
		} else {
			bBuyerFilter = addBuyerAccessFilterToQB(oEnv, entity, pltQry,
					accessPolicy, dsBuyerUsageTypeColumnsValidated, false,
					false, oUser, policyUtil);
		}
		// The assigned-customer clause goes into the same builder, ORed after any existing
		// content, and its result replaces bBuyerFilter.
		if (!YFCCommon.equals(accessPolicy.getAssignedBuyerAccessMode(), "01")) {
			bBuyerFilter = addAssignedBuyerFilterToQB(oEnv, entity, pltQry,
					accessPolicy, oUser, policyUtil);
		}
		return bBuyerFilter;
	}

	/**
	 * For each customer column it appends "<table><history suffix>.<column> IN (SELECT DISTINCT
	 * RTRIM(CUSTOMER_ID) FROM YFS_CUSTOMER_ASSIGNMENT_LOOKUP <user conditions> AND (<customer
	 * master conditions>))" and ORs the columns together. RTRIM strips trailing padding from the
	 * IDs before they are compared with the column.
	 */
	private static boolean addAssignedBuyerFilterToQB(YFSContext oEnv,
			Entity entity, PLTQueryBuilder pltQry,
			YSCDataAccessPolicyEntityUtil accessPolicy, YFS_User user,
			YSCDataAccessPolicyUtil policyUtil) {
		boolean assignedBuyerFilter = false;
		PLTQueryBuilder assignmentQry = new PLTQueryBuilder();
		addCustomersAssignedToUserQuery(oEnv, assignmentQry, user);
		List _DSCustomerUsageList = accessPolicy
				.getColumnsByCustomerDSUsageType();
		// Without user conditions nothing is appended.
		if (!assignmentQry.hasQueryAdded()) {
			return assignedBuyerFilter;
		}
		if ((pltQry.hasQueryAdded()) && (_DSCustomerUsageList.size() > 0)) {
			pltQry.appendOR();
			assignedBuyerFilter = true;
		}
		Iterator iter = _DSCustomerUsageList.iterator();
		while (iter.hasNext()) {
			String sDSColumnName = (String) iter.next();
			pltQry.append(entity.getTableName()
					+ policyUtil.historyEntity
					+ "."
					+ sDSColumnName + " IN");
			pltQry.appendOpenParenthesis();
			pltQry
			.append("SELECT DISTINCT RTRIM(CUSTOMER_ID) FROM YFS_CUSTOMER_ASSIGNMENT_LOOKUP ");
			pltQry
			.appendQueryBuilder(assignmentQry)
			.appendAND()
			.appendOpenParenthesis()
			.appendQueryBuilder(
					getCustomerMasterQry(oEnv, accessPolicy, user,
							policyUtil, entity)).appendCloseParenthesis();
			pltQry.appendCloseParenthesis();
			assignedBuyerFilter = true;
			if (iter.hasNext()) {
				pltQry.appendOR();
			}
		}
		return assignedBuyerFilter;
	}

	/**
	 * Builds "(lookup.CustomerOrganizationCode = <customer master> AND <table>.<org column> =
	 * <enterprise>)" for every enterprise and organization column, all ORed, then always ORs
	 * "lookup.CustomerOrganizationCode IS NULL", so the result is never empty. Example:
	 * enterprises E1 (master CM1) and E2 (master CM2) with one organization column give two
	 * bracketed terms plus the IS NULL term.
	 */
	private static PLTQueryBuilder getCustomerMasterQry(YFSContext oEnv,
			YSCDataAccessPolicyEntityUtil accessPolicy, YFS_User oUser,
			YSCDataAccessPolicyUtil policyUtil, Entity entity) {
		YFS_Data_Security_Group dsGroup = null;
		List<String> orgsList = new ArrayList();
		if (!YFCCommon.isVoid(oUser.getData_Security_Group_Id())) {
			dsGroup = getDataSecurityGroup(oEnv,
					oUser.getData_Security_Group_Id(),
					oUser.getOrganization_Key());
			if (dsGroup == null) {
				dsGroup = getDataSecurityGroupRecursive(oEnv,
						oUser.getData_Security_Group_Id(),
						oUser.getOrganization());
			}
		}
		orgsList = getDataSecurityEnterprises(oEnv, dsGroup, oUser);
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		Iterator<String> iter = orgsList.iterator();
		while (iter.hasNext()) {
			String ent = iter.next();
			String custMaster = YCPFactory.getInstance()
					.getOrganization(oEnv, ent).getCustomer_Master_Org_Code();
			Iterator<String> i = accessPolicy
					.getColumnsByOrgDSUsageType().iterator();
			while (i.hasNext()) {
				String column = i.next();
				qry.appendOpenParenthesis();
				qry.appendString(YFS_Customer_Assignment_LookupDBHome
						.getInstance().getTableName()
						+ "."
						+ YFS_Customer_Assignment_LookupDBHome
						.getInstance().getColumnName(
								"CustomerOrganizationCode"), "=", custMaster);
				qry.appendAND();
				qry.appendString(entity.getTableName()
						+ policyUtil.historyEntity + "." + column, "=", ent);
				qry.appendCloseParenthesis();
				if (i.hasNext()) {
					qry.appendOR();
				}
			}
			if (iter.hasNext()) {
				qry.appendOR();
			}
		}
		if (qry.hasQueryAdded()) {
			qry.appendOR();
		}
		qry.append(YFS_Customer_Assignment_LookupDBHome.getInstance()
				.getTableName()
				+ "."
				+ YFS_Customer_Assignment_LookupDBHome.getInstance()
				.getColumnName("CustomerOrganizationCode")
				+ " IS NULL");
		return qry;
	}

	/**
	 * For a login with no customer contacts, rows pass only when their customer and contact
	 * columns are blank or null and an organization column equals the user's organization key. The
	 * two parts are appended together only when both have content. For a login with contacts, each
	 * contact's addContactFilter clause is wrapped and ORed into pltQry.
	 */
	private static boolean addAnonymousUserAccessFilter(YFSContext oEnv,
			Entity entity, YSCDataAccessPolicyEntityUtil accessPolicy,
			PLTQueryBuilder pltQry, Map dsBuyerUsageTypeColumnsValidated,
			YFS_User oUser, YSCDataAccessPolicyUtil policyUtil) {
		boolean bAnonymousfilterAdded = false;
		List oContacts = YSCFactory.getInstance().getCustomerContact(oEnv,
				oUser.getLoginid());

		if ((YFCCommon.isVoid(oContacts)) || (oContacts.size() == 0)) {
			PLTQueryBuilder oAnonymousContQry = new PLTQueryBuilder(false);
			Iterator iter = getBuyerCustomerDSColumnsFromEntity(oEnv,
					accessPolicy, dsBuyerUsageTypeColumnsValidated, false)
					.iterator();

			while (iter.hasNext()) {
				String sCustomerCol = (String) iter.next();

				List customerContCols = getBuyerCustomerDSColumnsFromEntity(oEnv,
						accessPolicy, dsBuyerUsageTypeColumnsValidated, true);
				if (customerContCols.size() > 0) {
					Iterator it = customerContCols.iterator();
					while (it.hasNext()) {
						String sContactCol = (String) it.next();

						// A single blank " " is accepted alongside NULL, so rows with either empty
						// form in the customer column pass, as long as the contact column is null.
						oAnonymousContQry
						.appendOpenParenthesis()
						.appendString(
								entity.getTableName()
								+ policyUtil.historyEntity
								+ "."
								+ sCustomerCol, "=",
						" ");
						oAnonymousContQry
						.appendAND()
						.append(
								entity.getTableName()
								+ policyUtil.historyEntity
								+ "."
								+ sContactCol
								+ " IS NULL")
								.appendCloseParenthesis();
						oAnonymousContQry
						.appendOR()
						.appendOpenParenthesis()
						.append(
								entity.getTableName()
								+ policyUtil.historyEntity
								+ "."
								+ sCustomerCol + " IS NULL")
								.appendAND()
								.append(
										entity.getTableName()
										+ policyUtil.historyEntity
										+ "."
										+ sContactCol
										+ " IS NULL")
										.appendCloseParenthesis();

						if (it.hasNext())
							oAnonymousContQry.appendOR();
					}
				} else {
					// With no contact columns left, only the customer column is tested for blank
					// or null.
					oAnonymousContQry
					.appendOpenParenthesis()
					.appendString(
							entity.getTableName()
							+ policyUtil.historyEntity
							+ "."
							+ sCustomerCol, "=", " ");
					oAnonymousContQry
					.appendOR()
					.append(
							entity.getTableName()
							+ policyUtil.historyEntity
							+ "." + sCustomerCol
							+ " IS NULL").appendCloseParenthesis();
				}

				if (iter.hasNext()) {
					oAnonymousContQry.appendOR();
				}
				// The flag is set as soon as a customer column exists, whether or not the combined
				// clause below is appended.
				bAnonymousfilterAdded = true;
			}

			Iterator i = accessPolicy.getColumnsByOrgDSUsageType()
					.iterator();

			PLTQueryBuilder oAnonymousEntQry = new PLTQueryBuilder(false);
			while (i.hasNext()) {
				String sColumn = (String) i.next();
				oAnonymousEntQry
				.appendString(entity.getTableName()
						+ policyUtil.historyEntity + "."
						+ sColumn, "=", oUser.getOrganization_Key());
				if (i.hasNext()) {
					oAnonymousEntQry.appendOR();
				}
			}

			if ((oAnonymousContQry.hasQueryAdded())
					&& (oAnonymousEntQry.hasQueryAdded())) {
				pltQry.appendOpenParenthesis();
				pltQry.appendOpenParenthesis()
				.appendQueryBuilder(oAnonymousContQry)
				.appendCloseParenthesis();
				pltQry.appendAND().appendOpenParenthesis()
				.appendQueryBuilder(oAnonymousEntQry)
				.appendCloseParenthesis();
				pltQry.appendCloseParenthesis();
			}
		} else if (oContacts.size() > 0) {
			boolean qryAdded = false;
			Iterator i = oContacts.iterator();
			while (i.hasNext()) {
				YFS_Customer_Contact oCustomerCont = (YFS_Customer_Contact) i
						.next();
				PLTQueryBuilder oAnonyContQry = new PLTQueryBuilder(false);
				boolean bfilterAdded = addContactFilter(oEnv, accessPolicy,
						entity, oAnonyContQry,
						dsBuyerUsageTypeColumnsValidated, oCustomerCont, null, true,
						policyUtil);

				if (bfilterAdded) {
					if (qryAdded) {
						pltQry.appendOR().appendOpenParenthesis()
						.appendQueryBuilder(oAnonyContQry)
						.appendCloseParenthesis();
					} else {
						pltQry.appendOpenParenthesis()
						.appendQueryBuilder(oAnonyContQry)
						.appendCloseParenthesis();
						qryAdded = true;
					}
					bAnonymousfilterAdded = true;
				}
			}
		}
		return bAnonymousfilterAdded;
	}

	/**
	 * ORs "<table code><history suffix>.<column> = <user organization key>" for each buyer column
	 * not already validated on the main entity; no columns means nothing is appended and false is
	 * returned.
	 */
	private static boolean addBuyerAccessForOrg(YFSContext oEnv,
			Entity Entity1, YSCDataAccessPolicyEntityUtil accessPolicy,
			PLTQueryBuilder pltQry, Map dsBuyerUsageTypeColumnsValidated,
			YFS_User oUser, YSCDataAccessPolicyUtil oPolicyUtil) {
		boolean bBuyerOrgFilter = false;

		Iterator iter = getBuyerOrgDSColumnsFromEntity(oEnv, accessPolicy,
				dsBuyerUsageTypeColumnsValidated).iterator();
		while (iter.hasNext()) {
			String sDSColumnName = (String) iter.next();
			pltQry.appendString(Entity1.getTableCode()
					+ oPolicyUtil.historyEntity + "." + sDSColumnName, "=",
					oUser.getOrganization_Key());
			bBuyerOrgFilter = true;
			if (iter.hasNext()) {
				pltQry.appendOR();
			}
		}
		return bBuyerOrgFilter;
	}

	/**
	 * Builds the SQL form of validateBuyerAccess: each contact's or customer's clause from
	 * addContactFilter is wrapped in parentheses and ORed onto pltQry. Because accessCustomers is
	 * shared across contacts, clauses for earlier customers are appended again on later passes;
	 * the repeated OR terms do not change which rows match.
	 */
	private static boolean addBuyerAccessFilterToQB(YFSContext oEnv,
			Entity entity,  PLTQueryBuilder pltQry,
			YSCDataAccessPolicyEntityUtil accessPolicy,
			Map buyerUsageTypeColumnsValidated, boolean bUserFilter,
			boolean bConsiderCustHierarchy, YFS_User oUser,
			YSCDataAccessPolicyUtil policyUtil) {
		boolean buyerfilterAdded = false;

		List lCustContacts = YSCFactory.getInstance().getCustomerContact(oEnv,
				oUser.getLoginid());
		if (bUserFilter) {
			List customerContacts = getCustomerContactsForUser(oEnv, oUser,policyUtil);
			Iterator i;
			boolean qryAdded = false;
			i = customerContacts.iterator();
			while (i.hasNext()) {
				YFS_Customer_Contact oContact = (YFS_Customer_Contact) i.next();
				PLTQueryBuilder contactQry = new PLTQueryBuilder(false);
				boolean bContactfilter = addContactFilter(oEnv, accessPolicy,
						entity, contactQry, buyerUsageTypeColumnsValidated,
						oContact, null, true, policyUtil);
				if (bContactfilter) {
					if (qryAdded) {
						pltQry.appendOR().appendOpenParenthesis()
						.appendQueryBuilder(contactQry)
						.appendCloseParenthesis();
					} else {
						pltQry.appendOpenParenthesis()
						.appendQueryBuilder(contactQry)
						.appendCloseParenthesis();
						qryAdded = true;
					}
					buyerfilterAdded = true;
				}
			}
		} else {
			List<YFS_Customer> accessCustomers = new ArrayList();
			boolean qryAdded = false;
			Iterator it = lCustContacts.iterator();
			while (it.hasNext()) {
				YFS_Customer_Contact oAccessCustomerContact = (YFS_Customer_Contact) it
						.next();
				YFS_Customer oAccessCustomer = oAccessCustomerContact
						.getCustomer();
				if (bConsiderCustHierarchy) {
					oAccessCustomer.getAllChildCustomers(oEnv,
							accessCustomers);
				}
				accessCustomers.add(oAccessCustomer);
				Iterator i = accessCustomers.iterator();
				while (i.hasNext()) {
					YFS_Customer oCustomer = (YFS_Customer) i.next();
					PLTQueryBuilder custQry = new PLTQueryBuilder(false);
					boolean bCustfilter = addContactFilter(oEnv,
							accessPolicy, entity, custQry,
							buyerUsageTypeColumnsValidated, null, oCustomer, false,
							policyUtil);
					if (bCustfilter) {
						if (qryAdded) {
							pltQry.appendOR().appendOpenParenthesis()
							.appendQueryBuilder(custQry)
							.appendCloseParenthesis();
						} else {
							pltQry.appendOpenParenthesis()
							.appendQueryBuilder(custQry)
							.appendCloseParenthesis();
							qryAdded = true;
						}
						buyerfilterAdded = true;
					}
				}
			}
		}
		return buyerfilterAdded;
	}

	/**
	 * For each contact or customer column it appends "(<table><history suffix>.<column> = <ID> AND
	 * <first org column> IN (<enterprises>))" and ORs the columns. Example: contact "CC1" whose
	 * customer organization is "CM1", enterprises E1 and E2, and one contact column C1 give "(T.C1
	 * = 'CC1' AND T.<org> IN ('E1','E2'))". Returns false and appends nothing when no column
	 * remains.
	 */
	private static boolean addContactFilter(YFSContext oEnv,
			YSCDataAccessPolicyEntityUtil accessPolicy, Entity entity,
			PLTQueryBuilder anonyContQry, Map dsBuyerUsageTypeColumnsValidated,
			YFS_Customer_Contact customerCont, YFS_Customer oCustomer, boolean considerContact,
			YSCDataAccessPolicyUtil oPolicyUtil) {
		boolean filter = false;
		PLTQueryBuilder oQry = new PLTQueryBuilder();

		String sCustomerMaster = null;
		if (considerContact) {
			sCustomerMaster = 
					customerCont
					.getCustomer().getOrganization_Code();
		} else {
			sCustomerMaster = oCustomer.getOrganization_Code();
		}
		oQry.appendString("YFS_ORGANIZATION.CUSTOMER_MASTER_ORG_CODE", "=",
				sCustomerMaster);
		oQry.appendAND();
		oQry.appendString("YFS_ORGANIZATION.IS_ENTERPRISE", "=", "Y");
		// The enterprise lookup passes 1000 as its bound, where other listings in this class pass
		// Integer.MAX_VALUE.
		Iterator i = YFS_OrganizationDBHome.getInstance()
				.listWithWhere(oEnv, oQry, 1000).iterator();
		List<String> lDSOrgs = new ArrayList();
		while (i.hasNext()) {
			YFS_Organization oOrg = (YFS_Organization) i.next();
			lDSOrgs.add(oOrg.getOrganization_Code());
		}

		List lColumns = new ArrayList();
		if (considerContact) {
			lColumns = getBuyerCustomerDSColumnsFromEntity(oEnv, accessPolicy,
					dsBuyerUsageTypeColumnsValidated, true);
		} else {
			lColumns = getBuyerCustomerDSColumnsFromEntity(oEnv, accessPolicy,
					dsBuyerUsageTypeColumnsValidated, false);
		}
		Iterator iter = lColumns.iterator();
		while (iter.hasNext()) {
			String sDSColumnName = (String) iter.next();

			// Like isAccessGranted, only the first organization column is used, so at least one
			// must exist whenever a column is iterated.
			String sOrgColumn = (String) accessPolicy
					.getColumnsByOrgDSUsageType().get(0);
			anonyContQry.appendOpenParenthesis();
			if (considerContact) {
				anonyContQry.appendString(entity.getTableName()
						+ oPolicyUtil.historyEntity + "."
						+ sDSColumnName, "=", customerCont
						.getCustomer_Contact_ID());
			} else {
				anonyContQry.appendString(entity.getTableName()
						+ oPolicyUtil.historyEntity + "."
						+ sDSColumnName, "=", oCustomer.getCustomer_ID());
			}
			anonyContQry.appendAND();
			anonyContQry.appendStringForIN(
					entity.getTableName() + oPolicyUtil.historyEntity
					+ "." + sOrgColumn, (String[]) (String[]) lDSOrgs
					.toArray(new String[lDSOrgs.size()]));
			anonyContQry.appendCloseParenthesis();
			if (iter.hasNext()) {
				anonyContQry.appendOR();
			}
			filter = true;
		}

		return filter;
	}
}
