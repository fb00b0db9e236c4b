/*
 * Adds a static lookup of the transactions that may pick up work in one pipeline at one status. It
 * builds nested SQL on PLTQueryBuilder instances from the pipeline pickup and pipeline definition
 * tables and runs it once against the transaction table, with start and end timer calls around the
 * work.
 */
package com.pelmevel.ysc.wf.util;

import com.pelmevel.shared.dbclasses.YFS_Pipeline_DefinitionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pipeline_Pickup_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;

public class YSCWorkFlowManager extends YFSWorkFlowManager {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YSCWorkFlowManager.class);

	public static List<YFS_Transaction> getPickableTransactions(
			YFSContext oEnv, String sPipeline, String sStatus,
			String sProcessType) {

		_cat.beginTimer("getPickableTransactions");

		List<YFS_Transaction> lstTransaction = new ArrayList<YFS_Transaction>();

		// All three inputs must be non-void, or YFCException YFS10364 is thrown.
		if (YFCCommon.isVoid(sPipeline) || YFCCommon.isVoid(sStatus)
				|| YFCCommon.isVoid(sProcessType)) {

			YFCException ex = new YFCException("YFS10364");

			throw ex;
		}

		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_TransactionDBHome
				.getInstance());

		qry.appendOpenParenthesis();

		// First branch: transactions that pickup rows list for this pipeline and exactly this
		// status.
		qry.append("TRANSACTION_KEY IN").appendOpenParenthesis();

		PLTQueryBuilder qryPPT = new PLTQueryBuilder(
				YFS_Pipeline_Pickup_TranDBHome.getInstance(), false);

		qryPPT
				.append("SELECT TRANSACTION_KEY FROM YFS_PIPELINE_PICKUP_TRAN WHERE");

		qryPPT.appendString("PIPELINE_KEY", "=", sPipeline);

		qryPPT.appendAND().appendString("STATUS", "=", sStatus);

		qry.appendQueryBuilder(qryPPT);

		qry.appendCloseParenthesis();

		// Second branch: transactions defined in the pipeline that have no pickup row for it at
		// any status, so they qualify whatever the status. With a listed transaction at another
		// status, neither branch matches.
		qry.appendOR().append("TRANSACTION_KEY IN").appendOpenParenthesis();

		PLTQueryBuilder qryPPD = new PLTQueryBuilder(
				YFS_Pipeline_DefinitionDBHome.getInstance(), false);

		qryPPD.append("SELECT TRANSACTION_KEY FROM YFS_PIPELINE_DEFINITION "
				+ "WHERE ");

		qryPPD.append("TRANSACTION_KEY NOT IN").appendOpenParenthesis();

		PLTQueryBuilder qryPPT2 = new PLTQueryBuilder(
				YFS_Pipeline_Pickup_TranDBHome.getInstance(), false);

		qryPPT2
				.append("SELECT TRANSACTION_KEY FROM YFS_PIPELINE_PICKUP_TRAN WHERE");

		qryPPT2.appendString("PIPELINE_KEY", "=", sPipeline);
		qryPPD.appendQueryBuilder(qryPPT2).appendCloseParenthesis();

		qryPPD.appendAND().appendString("PIPELINE_KEY", "=", sPipeline);

		qryPPD.appendCloseParenthesis();

		qry.appendQueryBuilder(qryPPD).appendCloseParenthesis();

		// Both branches are grouped in parentheses so the void LISTENER_TYPE test applies to each
		// of them.
		qry.appendAND().appendVoid("LISTENER_TYPE");

		// Integer.MAX_VALUE as the limit leaves the result count uncapped.
		lstTransaction = YFS_TransactionDBHome.getInstance().listWithWhere(
				oEnv, qry, Integer.MAX_VALUE);

		_cat.endTimer("getPickableTransactions");

		return lstTransaction;
	}

}
