/*
 * Counts YFS_ORDER_HEADER rows of document type '0015' ordered within one day that also have a
 * release status row in status '1500' or '1600' with a quantity of at least 1. The count is
 * reported as CPQQuotesConverted. The filter is built with PLTQueryBuilder from the home's column
 * names plus a raw subquery and passed to countWithWhere. An exception is logged and reports 0.
 */
package com.pelmevel.omp.business.extensions.impl.success360;

import com.ibm.sterling.afc.services.provider.success360.MetricExtractionExtension;
import com.ibm.sterling.afc.services.provider.success360.struct.Metric;
import com.ibm.sterling.afc.services.provider.success360.struct.MetricsBuffer;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CPQQuotesConvertedMetric implements MetricExtractionExtension {

	// Logger
	private static YFCLogCategory cat = YFCLogCategory.instance(CPQQuotesConvertedMetric.class);
	private static final String metricName = "CPQQuotesConverted";

	@Override
	public List<String> getMetricNames() {
		return new ArrayList<String>(Arrays.asList(new String[] { metricName }));
	}

	@Override
	public MetricsBuffer getMetrics(YFSContext ctx, YDate date) {
		// A null date defaults to one day before now.
		if (date == null)
			date = YDate.newDate(YDate.newDate(), -1);
		MetricsBuffer metricsBuffer = new MetricsBuffer();
		int convertedQuotes = 0;
		try {
			YFS_Order_HeaderDBHome dbHome = YFS_Order_HeaderDBHome.getInstance();
			PLTQueryBuilder plt = new PLTQueryBuilder(dbHome);
			plt.appendString(dbHome.getColumnName("DocumentType"), "=", "0015");
			// The begin-of-day timestamp must be appended before setEndOfDay, because both bounds
			// come from the same mutated date object.
			date.setBeginOfDay();
			plt.appendAND().appendYTimestamp(dbHome.getColumnName("OrderDate"), ">=",
					date.getYTimestamp());
			date.setEndOfDay();
			plt.appendAND().appendYTimestamp(dbHome.getColumnName("OrderDate"), "<=",
					date.getYTimestamp());
			// This AND narrows exactly the conditions CPQQuotesCreatedMetric counts, so for the
			// same date and data this count never exceeds that one.
			plt.appendAND().append(" ORDER_HEADER_KEY IN (SELECT ORDER_HEADER_KEY FROM YFS_ORDER_RELEASE_STATUS "
					+ " WHERE STATUS IN ('1500', '1600') AND STATUS_QUANTITY >= 1 )");
			convertedQuotes = YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, plt);

		} catch (Exception e) {
			cat.error(e);
		}
		// The literal must match metricName as returned by getMetricNames.
		metricsBuffer.append(new Metric("CPQQuotesConverted", convertedQuotes));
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
