/*
 * Looks up the transaction and, when it names an agent class, finds the agent criteria whose
 * TransactionId parameter equals the transaction id. It then registers a post-commit listener on
 * the caller's context. After a successful commit, the listener runs each criteria in turn through
 * YCPRunAgent.runAgent, each in its own YCPContext under the caller's user id. Nothing runs if the
 * commit fails or the context never commits.
 */
package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCPostCommitListener;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the agents of a transaction once the work that calls for them is committed: each agent
 * criteria whose TransactionId is the transaction, with the transaction's agent class.
 */
public class YCPAgentTrigger {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPAgentTrigger.class);

	public static void triggerAgentsForTranId(YFSContext ctx, final String tranId) {
		final YFS_Transaction tran = YFS_TransactionDBHome.getInstance().selectWithTranID(ctx, tranId);
		// An unknown transaction, or one with no agent class, registers no listener.
		if (tran == null || YFCCommon.isVoid(tran.getAgent_Java_Class())) {
			return;
		}
		// The ids and the user id are read now, inside the caller's transaction; an empty list
		// still registers a listener, which does nothing.
		final List<String> criteriaIds = getCriteriaIds(ctx, tranId);
		final String userId = ctx.getUserID();
		ctx.addPostCommitListener(new YFCPostCommitListener() {
			public void afterCommit(YFCDBContext committed, boolean commitSuccessful) {
				if (!commitSuccessful) {
					return;
				}
				for (String criteriaId : criteriaIds) {
					YCPContext agentCtx = new YCPContext(userId, criteriaId);
					try {
						YCPRunAgent.runAgent(agentCtx, criteriaId, tran.getAgent_Java_Class());
					} catch (Exception ex) {
						// A failing agent is only logged, so the remaining criteria still run.
						cat.error("Agent " + criteriaId + " triggered for " + tranId + " failed", ex);
					} finally {
						agentCtx.close();
					}
				}
			}
		});
	}

	private static List<String> getCriteriaIds(YFSContext ctx, String tranId) {
		List<String> ids = new ArrayList<String>();
		try {
			PreparedStatement ps = ctx.getConnectionForTable("YFS_AGENT_CRITERIA").prepareStatement(
					"SELECT CRITERIA_ID FROM YFS_AGENT_CRITERIA WHERE PARAMETER_NAME = ? AND PARAMETER_VALUE = ?");
			try {
				ps.setString(1, "TransactionId");
				ps.setString(2, tranId);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					ids.add(rs.getString(1));
				}
			} finally {
				YFCEntityDBHome.closeStatement(ps);
			}
		} catch (SQLException ex) {
			// A database error is thrown to the caller before any listener is registered.
			throw YFCEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(), null);
		}
		return ids;
	}
}
