/*
 * Builds SQL WHERE-clause fragments that relate order releases or their status records to a
 * transaction's entries in YFS_PIPELINE_PICKUP_TRAN. The completeness clause looks up the
 * transaction by id to get its key, then wraps a NOT EXISTS test. The status clauses take the key
 * directly and wrap an EXISTS test. Each fragment names its outer table, so the caller must query
 * that table under that exact name.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YFSOrderPipeline implements YFSAPILiterals, YFSConsts, YFSErrors, YFSDatabaseTypes {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderPipeline.class);

	public YFSOrderPipeline() {
		cat.debug("YFSOrderPipeline");
	}

	/*
	 * Releases are complete when none of their status records is in a status
	 * picked up by the transaction without a matching pipeline pickup entry.
	 */
	public String getWhereClauseForOrderReleaseCompleteness(YFSContext oEnv,
			String sTransactionId) {
		StringBuffer sWhereClause = new StringBuffer(255);
		// The transaction record supplies the key used in both subqueries below.
		YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance()
				.selectWithTranID(oEnv, sTransactionId);

		sWhereClause
				.append(" NOT EXISTS ( SELECT 'Exists' FROM YFS_ORDER_RELEASE_STATUS  YORS ");
		sWhereClause
				.append(" WHERE YORS.ORDER_RELEASE_KEY=YFS_ORDER_RELEASE.ORDER_RELEASE_KEY ");
		sWhereClause
				.append(" AND YORS.STATUS IN ( SELECT YS.STATUS FROM YFS_STATUS YS, YFS_TRANSACTION_PICKUP_STS YTPT ");
		// database type 2 concatenates strings with '+'
		if (oEnv.getDBType() == 2) {
			// RTRIM drops trailing blanks from the pickup status, so the LIKE is a prefix match: a
			// pickup status 'AB' matches YS statuses 'AB' and 'AB.1'.
			sWhereClause
					.append(" WHERE YS.STATUS LIKE RTRIM(YTPT.STATUS) + '%' AND TRANSACTION_KEY ='"
							+ oTransaction.getTransaction_Key() + "' )");
		} else {
			sWhereClause
					.append(" WHERE YS.STATUS LIKE RTRIM(YTPT.STATUS) || '%' AND TRANSACTION_KEY ='"
							+ oTransaction.getTransaction_Key() + "' )");
		}

		// This subquery is correlated on YORS, so a status row is excused when the transaction's
		// pipeline pickup table lists its exact pipeline and status.
		sWhereClause
				.append(" AND NOT EXISTS ( SELECT 'Exists' FROM YFS_PIPELINE_PICKUP_TRAN YPPT WHERE ");
		sWhereClause.append(" YPPT.TRANSACTION_KEY = '"
				+ oTransaction.getTransaction_Key() + "' AND");
		sWhereClause
				.append(" YPPT.PIPELINE_KEY=YORS.PIPELINE_KEY AND ");
		sWhereClause
				.append(" YPPT.STATUS=YORS.STATUS ))");
		return sWhereClause.toString();
	}

	/**
	 * Matches a release that has at least one status record with positive quantity whose pipeline
	 * and status exactly equal a pickup entry for the given key; zero-quantity records never
	 * qualify.
	 */
	public String getWhereClauseForOrderReleaseStatus(YFSContext oEnv,
			String sTransactionKey) {
		StringBuffer sWhereClause = new StringBuffer(255);
		sWhereClause.append(" EXISTS ( SELECT 'Exists' FROM YFS_PIPELINE_PICKUP_TRAN YPPT, ");
		sWhereClause
				.append(" YFS_ORDER_RELEASE_STATUS YORS WHERE ");
		sWhereClause
				.append(" YFS_ORDER_RELEASE.ORDER_RELEASE_KEY = YORS.ORDER_RELEASE_KEY ");
		sWhereClause
				.append(" AND YORS.STATUS_QUANTITY > 0 AND ");
		sWhereClause.append(" YPPT.TRANSACTION_KEY = '" + sTransactionKey
				+ "' AND ");
		sWhereClause.append(" YPPT.PIPELINE_KEY = YORS.PIPELINE_KEY AND ");
		sWhereClause.append("YPPT.STATUS = YORS.STATUS ) ");
		return sWhereClause.toString();
	}

	/**
	 * Applies the same test as above, but correlated straight to YFS_ORDER_RELEASE_STATUS, for
	 * queries over status rows rather than releases.
	 */
	public static String getPipelineWhereClauseForOrderReleaseStatus(
			YFSContext oEnv, String sTransactionKey) {

		StringBuffer sWhereClause = new StringBuffer(300);
		sWhereClause
				.append(" EXISTS ( SELECT 'Exists' FROM YFS_PIPELINE_PICKUP_TRAN YPPT WHERE");
		sWhereClause.append(" YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY > 0 AND");
		sWhereClause.append(" YPPT.TRANSACTION_KEY = '" + sTransactionKey
				+ "' AND");
		sWhereClause
				.append(" YPPT.PIPELINE_KEY = YFS_ORDER_RELEASE_STATUS.PIPELINE_KEY AND YPPT.STATUS = YFS_ORDER_RELEASE_STATUS.STATUS ) ");
		return sWhereClause.toString();
	}
}
