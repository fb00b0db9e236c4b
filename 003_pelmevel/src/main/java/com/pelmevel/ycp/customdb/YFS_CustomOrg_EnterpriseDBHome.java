/*
 * Lists the ship nodes of the organizations that take part in an enterprise. It first reads the
 * YFS_ORG_ENTERPRISE rows whose ENTERPRISE_ORGANIZATION_KEY equals the enterprise's key. It then
 * resolves each row's organization key to a ship node through YFS_Ship_NodeCustomDBHome. A single
 * shared instance serves every caller and keeps no state between calls.
 */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The organizations that participate in an enterprise (YFS_ORG_ENTERPRISE rows), read as the
 * ship nodes that stand for them.
 */
public class YFS_CustomOrg_EnterpriseDBHome {

	private static YFS_CustomOrg_EnterpriseDBHome instance = new YFS_CustomOrg_EnterpriseDBHome();

	public static YFS_CustomOrg_EnterpriseDBHome getInstance() {
		return instance;
	}

	public List getParticipatingNodes(YFSContext oEnv, YFS_Enterprise oEnterprise) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("ENTERPRISE_ORGANIZATION_KEY", "=", oEnterprise.getEnterprise_Key());
		List<YFS_Ship_Node> nodes = new ArrayList<YFS_Ship_Node>();
		for (Object o : YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE)) {
			YFS_Ship_Node oNode = YFS_Ship_NodeCustomDBHome.getNodeObjectFromOrganization(oEnv,
					((YFS_Org_Enterprise) o).getOrganization_Key());
			// An organization with a void key, or with no node whose NODE_ORG_CODE matches, yields
			// null and is left out. The list can therefore be shorter than the participant rows,
			// or empty.
			if (oNode != null) {
				nodes.add(oNode);
			}
		}
		return nodes;
	}
}
