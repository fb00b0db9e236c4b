package com.pelmevel.ycp.business.common;

import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Security_NodesDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Data_Security_Nodes;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Decides which ship nodes the current data-access user may see. A null list means every node
 * (ALL_NODES); an empty list means none, so callers must not treat null as "nothing found".
 */
public class YCPUserAccesibleShipNodesFilter {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPUserAccesibleShipNodesFilter.class);
	private static YCPUserAccesibleShipNodesFilter instance = null;
	
	/**
	 * Sentinel for unrestricted access. It is null, so callers can only test for it with == null
	 * or a null check, never with isEmpty().
	 */
	public static final List<YFS_Ship_Node> ALL_NODES = null;
	
	/**
	 * Lazily creates the shared instance. It is synchronized so that concurrent first calls cannot
	 * build two instances.
	 */
	public static synchronized YCPUserAccesibleShipNodesFilter getInstance () {
		if(instance == null) {
			instance = new YCPUserAccesibleShipNodesFilter();
		}
		return instance;
	}
	
	private YCPUserAccesibleShipNodesFilter(){
		
	}

	public static List<String> getDataSecurityNodeList(YFCDBContext ctx,
			String sNodeAccessMode) {

		cat
				.beginTimer("YCPUserAccesibleShipNodesFilter-->getDataSecurityNodeList1");
		List<String> validNodeValues = null;
		// A null result means the user sees all nodes, and validNodeValues then stays null. A
		// non-null result, even an empty one, becomes a list of ship node codes.
		List<YFS_Ship_Node> dsgNodeList = getInstance().getDataDesurityNodeList(
				ctx, sNodeAccessMode);
		if (dsgNodeList != null) {
			validNodeValues = new ArrayList<String>();
			YFS_Ship_Node shipNd = null;
			Iterator<YFS_Ship_Node> iter = dsgNodeList.iterator();
			while (iter.hasNext()) {
				shipNd = iter.next();
				validNodeValues.add(shipNd.getShip_Node());
			}
		}
		cat.debug("User accessible nodes are " + validNodeValues);
		cat
				.endTimer("YCPUserAccesibleShipNodesFilter-->getDataSecurityNodeList1");
		return validNodeValues;

	}

	public static List<String> getDataSecurityNodeList(YFCDBContext ctx) {

		// "02" is the default mode: it sends the user through the data security group lookup,
		// which handles the ownership case.
		return getDataSecurityNodeList(ctx, "02");
	}

	/**
	 * takes care of all enabled/disabled conditions and returns the node list.
	 * 
	 * @param oEnv -
	 *            enviroment object
	 * @param sNodeAccessMode -
	 *            data security mode
	 * @return - node that the user has access to, if the constant ALL_NODES is
	 *         returned, user has access to all nodes od the system.
	 */
	public List<YFS_Ship_Node> getDataDesurityNodeList(YFCDBContext oEnv,
			String sNodeAccessMode) {

		// get the current user
		YFS_User oUser = YSCDataAccessPolicyUtil.getInstance((YFSContext)oEnv)
				.getDataAccessUser((YFSContext)oEnv);

		// check if user is valid
		validateUser(oEnv, oUser);

		// Mode "02" goes straight to the group-based lookup. Hub users are checked inside that
		// lookup, so only the other modes test isHubUser here.
		if (YFCObject.equals(sNodeAccessMode, "02")) {
			// ownership case
			return getDataSecShipNodeList((YFSContext) oEnv, oUser);
		} else if (oUser.isHubUser()) {
			// hub user case
			return ALL_NODES;
		}
		// Any mode other than "02" for a non-hub user falls back to the user's own organization,
		// either a single node or all nodes.
		return getDefaultNodeList((YFSContext) oEnv, oUser);

	}

	/**
	 * Throws YCP0084 when the user is null. Callers rely on this to keep a null user out of every
	 * later lookup.
	 */
	private YFS_User validateUser(YFCDBContext oEnv, YFS_User oUser) {
		
		if ( oUser == null){
			throw new YFCException("YCP0084");
		}
		return oUser;
		
	}

	/**
	 * returns the list of nodes for which the given user has access to. If user
	 * doesn't have access to any node, and empty list (non-null) object is
	 * returned. If the user has access to all node, the constant ALL_NODES is
	 * returned.
	 * 
	 * @param oEnv -
	 *            context object
	 * @param oUser -
	 *            user object for which the data security has to be checked for.
	 * @return list of accessible nodes
	 */
	public List<YFS_Ship_Node> getDataSecShipNodeList(YFSContext oEnv,
			YFS_User oUser) {

		// check for hub user
		if (oUser.isHubUser()) {
			return ALL_NODES;
		}

		// get the user group key
		String sDsgId = oUser.getData_Security_Group_Id();
		
		// A user with no group id gets the default node rules, as if no data security group were
		// configured.
		if (YFCCommon.isVoid(sDsgId)){
			return getDefaultNodeList(oEnv, oUser);
		}
		
		YFS_Data_Security_Group oGroup = YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, oUser);
		
		// if data security group not defined, user assigned as node to node
		// access
		if (oGroup == null) {
			cat.debug("Data Security setup is inconsistent with User record...");
			return getDefaultNodeList(oEnv, oUser);
		}

		// The group key ties the group to its rows in YFS_Data_Security_Nodes, which mode "03"
		// reads.
		String oKey = oGroup.getData_Security_Group_Key();

		// get the next access mode for the data group
		String shipNodeAccesMode = oGroup.getShip_Node_Access_Mode();

		// All nodes
		if ("01".equals(shipNodeAccesMode)) {
			return ALL_NODES;
		}

		// node owner ship
		if ("02".equals(shipNodeAccesMode)) {
			return getOwnedNodeList(oEnv, oUser);

		}
		// An unknown access mode falls through to the end and returns this list while it is still
		// empty, so the user sees no nodes.
		List<YFS_Ship_Node> shipNodeList = new ArrayList<YFS_Ship_Node>();

		if ("03".equals(shipNodeAccesMode)) {

			// here the ship node list is obtained and returned in
			// list of nodes
			PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper
					.createPLTQueryBuilder();
			pltQryBuilder.appendString("DATA_SECURITY_GROUP_KEY",
					"=", oKey);

			// Fetches every node assigned to the group with no row cap. Each entry holds only a
			// ship node key, so the full record is loaded one row at a time below.
			List<YFS_Data_Security_Nodes> dataSecurityNodeList = YFS_Data_Security_NodesDBHome
					.getInstance().listWithWhere(oEnv, pltQryBuilder,
							Integer.MAX_VALUE);
			Iterator<YFS_Data_Security_Nodes> iter = dataSecurityNodeList
					.iterator();
			while (iter.hasNext()) {
				String oShipNodeKey = iter.next().getShipnode_Key();
				//get the shipnode
				PLTQueryBuilder shipNdQryBuilder = PLTQueryBuilderHelper
						.createPLTQueryBuilder();
				shipNdQryBuilder.appendString("SHIPNODE_KEY", "=",
						oShipNodeKey);
				// Data security is switched off for the ship node read so the lookup itself is not
				// filtered by the access rules being computed. The saved flag is restored in
				// finally, even if the select throws.
				boolean currentDataAccessFilter = oEnv.isDataSecurityExtensionDisabled();
				try {
					oEnv.setDataSecurityExtensionDisabled(true);
					YFS_Ship_Node shipNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(oEnv, shipNdQryBuilder);
					if (shipNode != null) {
						shipNodeList.add(shipNode);
					}
				}
				finally {
					oEnv.setDataSecurityExtensionDisabled(currentDataAccessFilter);
				}
			}
			return shipNodeList;
		}

		// "04" takes its access from the user who created the group. When that user is the current
		// user, this branch uses the owned nodes to avoid calling itself forever. Otherwise it
		// recurses on the creator's own group, and a cycle of groups created by each other would
		// not end.
		if ("04".equals(shipNodeAccesMode)) {
			// get the data access user to which this user is associated
			String sGranter = oGroup.getCreateuserid();

			YFS_User oGranter = YCPFactory.getInstance().getUser(oEnv, sGranter,
					"");

			// user is not proper in this case
			validateUser(oEnv, oGranter);

			// Compares against the original user's login id, not the creator's, so this only
			// guards the case where a user created their own group.
			if (YFCObject.equals(sGranter, oUser.getLoginid()))
				return getOwnedNodeList(oEnv, oGranter);
			else
				return getDataSecShipNodeList(oEnv, oGranter);

		}

		return shipNodeList;
	}

	public YFS_Data_Security_Group getDataSecurityGroup(YFSContext oEnv, YFS_User oUser) {
		//get the security group id from user
		String dsId = oUser.getData_Security_Group_Id();
		//get the organization key for the given user
		String orgKey = oUser.getOrganization_Key();	
		YFS_Data_Security_Group oGroup = getDataSecurityGroup(oEnv, dsId, orgKey);
		return oGroup;
	}
		
	/**
	 * looks up the data security group with the given group id and
	 * organization
	 * 
	 * @param dsId - data security group id
	 * @param orgKey - organization of the group
	 */
	
	private YFS_Data_Security_Group getDataSecurityGroup(YFSContext oEnv,
			String dsId, String orgKey) {

		PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper
				.createPLTQueryBuilder();
		pltQryBuilder.appendString("DATA_SECURITY_GROUP_ID",
				"=", dsId);
		pltQryBuilder.appendAND().appendString(
				"ORGANIZATION_CODE", "=", orgKey);

		YFS_Data_Security_Group oGroup = YFS_Data_Security_GroupDBHome
				.getInstance().selectWithWhere(oEnv, pltQryBuilder);
		return oGroup;
	}

	/**
	 * returns ALL_NODES, unless the user's organization is a node; then a
	 * list holding that node (if found) is returned
	 */
	public List<YFS_Ship_Node> getDefaultNodeList(YFSContext oEnv, YFS_User oUser) {
		// account level user
		List<YFS_Ship_Node> shipNode = ALL_NODES;

		YFS_Organization oUserOrg = oUser.getOrganization();
		if (oUserOrg != null) {
			// node based security
			if (oUserOrg.isNode()) {
				// A node organization is limited to its own node. If no ship node exists for its
				// code, the list stays empty, meaning no access.
				shipNode = new ArrayList<YFS_Ship_Node>();
				boolean currentDataAccessFilter = oEnv.isDataSecurityExtensionDisabled();
				try {
					oEnv.setDataSecurityExtensionDisabled(true);
					YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oUserOrg.getOrganization_Code());
					if (oShipNode != null) {
						shipNode.add(oShipNode);
					}
				}
				finally {
					oEnv.setDataSecurityExtensionDisabled(currentDataAccessFilter);
				}

			}

		}
		return shipNode;
	}

	/**
	 * returns the list of nodes whose owner key is the user organization
	 * 
	 * @param oEnv -
	 *            context
	 * @param oUser -
	 *            current user
	 * @return the list of nodes owned by ther user, empty list (non-null) if
	 *         user doesn't have access to any nodes of all nodes
	 */
	public List<YFS_Ship_Node> getOwnedNodeList(YFSContext oEnv, YFS_User oUser) {

		// check if the user is non-node user
		List<YFS_Ship_Node> shipNode = new ArrayList<YFS_Ship_Node>();
		YFS_Organization oUserOrg = oUser.getOrganization();

		// A non-node user owns every node whose OWNER_KEY is an enterprise code found in its
		// organization subtree. A node user gets only its own node.
		if (!oUser.isNodeUser()) {

			// traverse the hierarchy to get an enterprise
			List<String> orgHierarchyList = getEnterprisesInHierarchy(oEnv,
					oUserOrg);

			// Skips the query when no enterprise was found, because an IN clause with no values
			// would be invalid.
			if (orgHierarchyList.size() > 0) {
				PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper
						.createPLTQueryBuilder();
				pltQryBuilder.appendStringForIN("OWNER_KEY",
						(String[]) orgHierarchyList.toArray(new String[orgHierarchyList
								.size()]));
				
				boolean currentDataAccessFilter = oEnv.isDataSecurityExtensionDisabled();
				try {
					oEnv.setDataSecurityExtensionDisabled(true);
					List<YFS_Ship_Node> shipNodes = YFS_Ship_NodeDBHome.
					getInstance().listWithWhere(oEnv, pltQryBuilder,
							Integer.MAX_VALUE);
					// Keeps the empty list if the query returns null, so the method never returns
					// null.
					if (shipNodes != null) {
						shipNode = shipNodes;
					}
				}
				finally {
					oEnv.setDataSecurityExtensionDisabled(currentDataAccessFilter);
				}
			}

		}

		else {
			if (oUserOrg != null) {
				// node based security
				if (oUserOrg.isNode()) {

					boolean currentDataAccessFilter = oEnv.isDataSecurityExtensionDisabled();
					try {
						oEnv.setDataSecurityExtensionDisabled(true);
						YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oUserOrg.getOrganization_Code());
						if (oShipNode != null) {
							shipNode.add(oShipNode);
						}
					}
					finally {
						oEnv.setDataSecurityExtensionDisabled(currentDataAccessFilter);
					}

				}
			}

		}

		return shipNode;

	}

	/**
	 * helper function that walks the child organizations of the given
	 * organization and returns the codes of all enterprises found, including
	 * the given organization if it is an enterprise
	 */
	private List<String> getEnterprisesInHierarchy(YFSContext oEnv,
			YFS_Organization oOrg) {

		// Children are matched by PARENT_ORGANIZATION_CODE against this organization's key. The
		// recursion walks the whole subtree depth-first, and a cycle in the parent links would not
		// end.
		PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper
				.createPLTQueryBuilder();
		pltQryBuilder.appendString("PARENT_ORGANIZATION_CODE", "=",
				oOrg.getOrganization_Key());

		List<String> oList = new ArrayList<String>();

		List<YFS_Organization> aList = YFS_OrganizationDBHome.getInstance()
				.listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);

		if (oOrg.isEnterprise()) {
			oList.add(oOrg.getOrganization_Code());
		}

		for (int i = 0; i < aList.size(); i++) {
			YFS_Organization aOrg = aList.get(i);
			List<String> nList = getEnterprisesInHierarchy(oEnv,
					aOrg);
			if ((nList == null) || nList.size() == 0) {
				continue;
			}
			oList.addAll(nList);
		}

		return oList;
	}

}
