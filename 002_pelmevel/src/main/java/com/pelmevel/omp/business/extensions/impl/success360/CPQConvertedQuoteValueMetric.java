/*
 * Sums TOTAL_AMOUNT over YFS_ORDER_HEADER rows of document type '0015' ordered within one day that
 * have a YFS_ORDER_RELEASE_STATUS row in status '1500' or '1600' with STATUS_QUANTITY of at least
 * 1. The sum is reported as the single metric CPQConvertedQuoteValue. getMetrics builds the SQL as
 * a string, runs it on a statement from the order header home and reads one row. It always returns
 * a buffer; any failure is logged and leaves the value at 0.0.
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

public class CPQConvertedQuoteValueMetric implements MetricExtractionExtension {

	// Logger
	private static YFCLogCategory cat = YFCLogCategory.instance(CPQConvertedQuoteValueMetric.class);
	private static final String metricName = "CPQConvertedQuoteValue";

	@Override
	public List<String> getMetricNames() {
		return new ArrayList<String>(Arrays.asList(new String[] { metricName }));
	}

	@Override
	public MetricsBuffer getMetrics(YFSContext ctx, YDate date) {
		// A null date becomes one day before now; the date object is then moved to the start and
		// end of its day in place.
		if (date == null)
			date = YDate.newDate(YDate.newDate(), -1);
		MetricsBuffer metricsBuffer = new MetricsBuffer();
		double convertedQuoteValue = 0.0;
		try {
			Statement stmt = null;
			ResultSet quoteStats = null;
			try {
				stmt = YFS_Order_HeaderDBHome.getInstance().createStatementForList(ctx, 1);
				String query = "SELECT "+
								"SUM(TOTAL_AMOUNT) as CLOSED_TOTAL_AMOUNT "+
								"FROM YFS_ORDER_HEADER "+
								"WHERE "+
								" DOCUMENT_TYPE='0015' AND "+
								"ORDER_DATE >= '";
				// Each timestamp is read right after its set call, so the lower bound is captured
				// before setEndOfDay moves the same date object to the upper bound.
				date.setBeginOfDay();
				query += date.getYTimestamp() + "' AND ";
				query += "ORDER_DATE <= '";
				date.setEndOfDay();
				query += date.getYTimestamp() + "' AND "+
									" ORDER_HEADER_KEY IN (SELECT ORDER_HEADER_KEY FROM YFS_ORDER_RELEASE_STATUS "+
									" WHERE STATUS IN ('1500', '1600') AND STATUS_QUANTITY >= 1 )";
				if (cat.isDebugEnabled()) {
					cat.debug("Executing sql [ " + query + " ]");
				}
				quoteStats = stmt.executeQuery(query);
				if (quoteStats != null) {
					try {
						if (quoteStats.next()) {
							// When no rows match, SUM yields SQL NULL, which JDBC getDouble
							// returns as 0, so an empty day reports 0.0.
							convertedQuoteValue = quoteStats.getDouble("CLOSED_TOTAL_AMOUNT");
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

		// This literal must stay equal to metricName, the name that getMetricNames advertises.
		metricsBuffer.append(new Metric("CPQConvertedQuoteValue", convertedQuoteValue));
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
