/*
 * Sums TOTAL_AMOUNT over every YFS_ORDER_HEADER row of document type '0015' whose ORDER_DATE lies
 * within one day, and reports the sum as CPQTotalQuoteValue. getMetrics concatenates the SQL with
 * the day's bounds, runs it on a statement from the order header home, reads the single result row
 * and then closes the statement. SQL and other exceptions are logged rather than thrown, and the
 * buffer is still returned with 0.0.
 */
package com.pelmevel.omp.business.extensions.impl.success360;

import com.ibm.sterling.afc.services.provider.success360.MetricExtractionExtension;
import com.ibm.sterling.afc.services.provider.success360.struct.Metric;
import com.ibm.sterling.afc.services.provider.success360.struct.MetricsBuffer;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CPQTotalQuoteValueMetric implements MetricExtractionExtension {

	// Logger
	private static YFCLogCategory cat = YFCLogCategory.instance(CPQTotalQuoteValueMetric.class);
	private static final String metricName = "CPQTotalQuoteValue";

	@Override
	public List<String> getMetricNames() {
		return new ArrayList<String>(Arrays.asList(new String[] { metricName }));
	}

	@Override
	public MetricsBuffer getMetrics(YFSContext ctx, YDate date) {
		// A missing date defaults to one day before now.
		if (date == null)
			date = YDate.newDate(YDate.newDate(), -1);
		MetricsBuffer metricsBuffer = new MetricsBuffer();
		double totalQuoteValue = 0.0;
		try {
			Statement stmt = null;
			ResultSet quoteStats = null;
			try {
				stmt = YFS_Order_HeaderDBHome.getInstance().createStatementForList(ctx, 1);
				String query = "SELECT " + "SUM(TOTAL_AMOUNT) as ALL_TOTAL_AMOUNT " + "FROM YFS_ORDER_HEADER "
						+ "WHERE " + " DOCUMENT_TYPE='0015' AND " + "ORDER_DATE >= '";
				// The start-of-day timestamp is taken before setEndOfDay moves the same object,
				// giving the two bounds of the range.
				date.setBeginOfDay();
				query += date.getYTimestamp() + "' AND ";
				query += "ORDER_DATE <= '";
				date.setEndOfDay();
				// Unlike CPQConvertedQuoteValueMetric there is no release-status subquery, so the
				// converted value is part of this total.
				query += date.getYTimestamp() + "'";

				if (cat.isDebugEnabled()) {
					cat.debug("Executing sql [ " + query + " ]");
				}
				quoteStats = stmt.executeQuery(query);
				if (quoteStats != null) {
					try {
						if (quoteStats.next()) {
							// An empty day gives a NULL sum, which getDouble returns as 0.
							totalQuoteValue = quoteStats.getDouble("ALL_TOTAL_AMOUNT");
						}
					} catch (Exception ex) {
						cat.error(ex);
					}
				}
			} catch (SQLException e) {
				cat.error(e);
			} finally {
				// Closing the statement closes its result set too.
				YFS_Order_HeaderDBHome.closeStatement(stmt);
			}

		} catch (Exception e) {
			cat.error(e);
		}

		// This literal must equal metricName from getMetricNames.
		metricsBuffer.append(new Metric("CPQTotalQuoteValue", totalQuoteValue));
		return metricsBuffer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.sterling.afc.services.provider.success360.
	 * MetricExtractionExtension#isTimebound()
	 */
	@Override
	public boolean isTimebound() {
		return true;
	}

}
