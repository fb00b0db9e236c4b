/*
 * Maps both ways between a ship node key and the organization code held in that node's
 * NODE_ORG_CODE. Each lookup reads one node row through YFS_Ship_NodeDBHome. The key-returning
 * lookup reuses the object-returning one and keeps only the key.
 */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Translates between a ship node and the organization that stands for it (the node's
 * NODE_ORG_CODE); null when there is no such node.
 */
public class YFS_Ship_NodeCustomDBHome {

	public static String getOrganizationFromNode(YFSContext ctx, String sNode) {
		// A void key gives null before any query is built.
		if (YFCCommon.isVoid(sNode)) {
			return null;
		}
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("SHIPNODE_KEY", "=", sNode);
		YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(ctx, oPLT);
		// If no node has the key, the result is null, the same answer as for a void key.
		return oNode == null ? null : oNode.getNode_Org_Code();
	}

	public static String getNodeFromOrganization(YFSContext ctx, String sOrgCode) {
		// Delegates so the void check and the NODE_ORG_CODE query live in one place. For example,
		// an organization with no node gives null here rather than a key.
		YFS_Ship_Node oNode = getNodeObjectFromOrganization(ctx, sOrgCode);
		return oNode == null ? null : oNode.getShipnode_Key();
	}

	public static YFS_Ship_Node getNodeObjectFromOrganization(YFSContext ctx, String sOrgCode) {
		if (YFCCommon.isVoid(sOrgCode)) {
			return null;
		}
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("NODE_ORG_CODE", "=", sOrgCode);
		return YFS_Ship_NodeDBHome.getInstance().selectWithWhere(ctx, oPLT);
	}
}
