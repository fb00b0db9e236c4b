/*
 * Two static database helpers for approvals, each needing the caller's context. One computes the
 * next free sequence number for an approval plan within an organization and approval group, using
 * a direct SQL query. The other collects the data security group codes of a user's team and every
 * team above it. Neither keeps state between calls.
 */
package com.pelmevel.ysc.business.approval;

import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.ysc.customutil.YSCTeamCustomDBUtilImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Approval plan and team helpers of the ysc module.
 */
public class YSCApprovalUtils {

	/**
	 * One more than the highest plan sequence of the organization's approval group, or 1 when it
	 * has none.
	 */
	public static long getNextApprovalPlanSequence(YFSContext env, String sOrganization, String sApprovalGroupKey) {
		long seq = 0;
		try {
			PreparedStatement stmt = env.getConnectionForTable(YFS_Approval_PlanDBHome.getInstance().getTableName())
					.prepareStatement("SELECT MAX(SEQUENCE) + 1 FROM YFS_APPROVAL_PLAN WHERE ORGANIZATION_CODE = ?"
							+ " AND APPROVAL_GROUP_KEY = ?");
			try {
				stmt.setString(1, sOrganization);
				stmt.setString(2, sApprovalGroupKey);
				ResultSet oRs = stmt.executeQuery();
				if (oRs.next()) {
					// When no plan exists, MAX yields SQL NULL, which getLong reads as 0; with
					// plans up to sequence 3 it reads 4.
					seq = oRs.getLong(1);
				}
			} finally {
				// Closed in finally so the statement is released even when the query throws.
				YFCEntityDBHome.closeStatement(stmt);
			}
		} catch (SQLException ex) {
			// SQL failures are rethrown as the unchecked exception that getYFCException builds,
			// since the method declares no checked exceptions.
			throw YFCEntityDBHome.getYFCException(env, ex, env.getDBType(), null);
		}
		return seq == 0 ? 1 : seq;
	}

	/**
	 * The user's team and the teams above it; empty when the user has no team.
	 */
	public static Set<String> getParentTeamsForUser(YFSContext ctx, YFS_User user) {
		Set<String> teamCodes = new HashSet<String>();
		// The user must not be null; both the team ID and the organization key must be set, or no
		// query is made and the set stays empty.
		if (!(YFCObject.isVoid(user.getData_Security_Group_Id()) || YFCObject.isVoid(user.getOrganization_Key()))) {
			PLTQueryBuilder query = new PLTQueryBuilder();
			query.appendString("ORGANIZATION_CODE", "=", user.getOrganization_Key());
			query.appendAND();
			query.appendString("DATA_SECURITY_GROUP_ID", "=", user.getData_Security_Group_Id());
			YFS_Data_Security_Group oDSG = YFS_Data_Security_GroupDBHome.getInstance().selectWithWhere(ctx, query);
			if (oDSG != null) {
				teamCodes.add(oDSG.getData_Security_Group_Id());
				// The set drops duplicates, so a team reached twice through the parent list
				// appears once.
				for (Object o : new YSCTeamCustomDBUtilImpl().getParentTeamList(oDSG)) {
					teamCodes.add(((YFS_Data_Security_Group) o).getData_Security_Group_Id());
				}
			}
		}
		return teamCodes;
	}
}
