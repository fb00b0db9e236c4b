/*
 * Loads an agent criteria from YFS_AGENT_CRITERIA into an AgentCriteria document, creates the
 * named agent class by reflection and passes both to the agent's run, which lists and executes its
 * jobs. main does this from the command line in a fresh context; YCPAgentTrigger calls runAgent
 * with its own context. A criteria id with no rows fails before the agent class is loaded.
 */
package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.w3c.dom.Document;

/**
 * Runs an agent once for its criteria:
 * <pre>YCPRunAgent -criteriaId &lt;id&gt; -className &lt;agent class&gt;</pre>
 * The criteria are the rows of YFS_AGENT_CRITERIA for the id, one parameter a row; they become
 * the attributes of the AgentCriteria document the agent is given.
 */
public class YCPRunAgent {

	public static void main(String[] args) throws Exception {
		String criteriaId = null;
		String className = null;
		// Arguments are read in pairs. An unknown flag is skipped with its value, an unpaired
		// trailing argument is ignored, and a repeated flag keeps its last value: -className C
		// -criteriaId X gives criteriaId X and className C.
		for (int i = 0; i + 1 < args.length; i += 2) {
			if ("-criteriaId".equals(args[i])) {
				criteriaId = args[i + 1];
			} else if ("-className".equals(args[i])) {
				className = args[i + 1];
			}
		}
		if (criteriaId == null || className == null) {
			// Checked before YFSInitializer.initialize, so bad arguments fail without initialising
			// the platform.
			throw new IllegalArgumentException("Usage: YCPRunAgent -criteriaId <criteria id> -className <agent class>");
		}
		YFSInitializer.initialize();
		YCPContext ctx = new YCPContext(criteriaId, criteriaId);
		try {
			runAgent(ctx, criteriaId, className);
		} finally {
			ctx.close();
		}
	}

	static void runAgent(YFSContext ctx, String criteriaId, String className) throws Exception {
		Document criteria = getCriteria(ctx, criteriaId);
		// The class needs a no-argument constructor and must extend YCPAbstractAgent, or
		// reflection or the cast throws; run is package-private, so only this package can call it.
		YCPAbstractAgent agent = (YCPAbstractAgent) Class.forName(className).getDeclaredConstructor().newInstance();
		agent.run(ctx, criteriaId, criteria);
	}

	static Document getCriteria(YFSContext ctx, String criteriaId) {
		YFCDocument doc = YFCDocument.createDocument("AgentCriteria");
		YFCElement root = doc.getDocumentElement();
		boolean found = false;
		try {
			PreparedStatement ps = ctx.getConnectionForTable("YFS_AGENT_CRITERIA").prepareStatement(
					"SELECT PARAMETER_NAME, PARAMETER_VALUE FROM YFS_AGENT_CRITERIA WHERE CRITERIA_ID = ?");
			try {
				ps.setString(1, criteriaId);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					// Each row becomes one attribute: rows (A, 1) and (B, 2) give an AgentCriteria
					// root with A=1 and B=2. There is no ORDER BY, so the database decides the row
					// order.
					root.setAttribute(rs.getString(1), rs.getString(2));
					found = true;
				}
			} finally {
				YFCEntityDBHome.closeStatement(ps);
			}
		} catch (SQLException ex) {
			throw YFCEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(), null);
		}
		// found stays false only when no row matched; that case is thrown as
		// AGENT_CRITERIA_NOT_FOUND with the id attached.
		if (!found) {
			YFCException ex = new YFCException("AGENT_CRITERIA_NOT_FOUND");
			ex.setAttribute("CriteriaId", criteriaId);
			throw ex;
		}
		return doc.getDocument();
	}
}
