package com.pelmevel.interop.services.reprocess;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Records an integration error: a row of YFS_INTEGRATION_ERROR in the context's transaction,
 * keyed by a new transaction id, with the error XML.
 */
public class ExceptionHelper {

	private static YFCLogCategory cat = YFCLogCategory.instance(ExceptionHelper.class);

	private static final String INSERT_SQL = "INSERT INTO YFS_INTEGRATION_ERROR (ERROR_TXN_ID, TRANSACTION_ID, FLOW_NAME,"
			+ " ERROR_CODE, ERROR_XML, REPROCESSIBLE, CREATETS, CREATEUSERID, CREATEPROGID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Records the error of the flow (or error type); bReprocessible tells whether the flow may be
	 * run again for it.
	 */
	public void handleError(YFSContext ctx, String tranId, String flowName, boolean bReprocessible, YFCDocument errorDoc) {
		// The same new id keys the row and the log line, which ties the two together.
		String errorTxnId = ctx.getNextTxnID();
		String errorCode = null;
		YFCElement error = errorDoc == null ? null : errorDoc.getDocumentElement();
		// The code is taken from a nested Error element when the root wraps one, else from the
		// root itself.
		if (error != null && error.getChildElement("Error") != null) {
			error = error.getChildElement("Error");
		}
		if (error != null) {
			errorCode = error.getAttribute("ErrorCode");
		}
		cat.error("Integration error " + errorTxnId + " in " + flowName + ": " + errorCode);
		try {
			// This uses the context's connection, so the row commits or rolls back with the
			// caller's transaction.
			PreparedStatement ps = ctx.getConnectionForTable("YFS_INTEGRATION_ERROR").prepareStatement(INSERT_SQL);
			try {
				ps.setString(1, errorTxnId);
				ps.setString(2, tranId);
				ps.setString(3, flowName);
				ps.setString(4, errorCode);
				ps.setString(5, errorDoc == null ? null : errorDoc.getString());
				ps.setString(6, bReprocessible ? "Y" : "N");
				ps.setTimestamp(7, new Timestamp(ctx.getDBDate().getTime()));
				ps.setString(8, ctx.getUserID());
				ps.setString(9, ctx.getProgID());
				ps.executeUpdate();
			} finally {
				YFCEntityDBHome.closeStatement(ps);
			}
		} catch (SQLException ex) {
			// An SQL failure comes back as an unchecked YFCException.
			throw YFCEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(), "YFS_INTEGRATION_ERROR");
		}
	}
}
