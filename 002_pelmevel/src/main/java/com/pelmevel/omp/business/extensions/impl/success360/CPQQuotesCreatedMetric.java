/*
 * Counts YFS_ORDER_HEADER rows of document type '0015' whose OrderDate falls between the start and
 * end of one day, and reports the count as CPQQuotesCreated. The filter is assembled with
 * PLTQueryBuilder from the home's column names and passed to countWithWhere. Any exception is
 * logged and the metric reports 0.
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

public class CPQQuotesCreatedMetric implements MetricExtractionExtension {

	// Logger
	private static YFCLogCategory cat = YFCLogCategory.instance(CPQQuotesCreatedMetric.class);
	private static final String metricName = "CPQQuotesCreated";

	@Override
	public List<String> getMetricNames() {
		return new ArrayList<String>(Arrays.asList(new String[] { metricName }));
	}

	@Override
	public MetricsBuffer getMetrics(YFSContext ctx, YDate date) {
		// Without a date the count covers the day before now.
		if (date == null)
			date = YDate.newDate(YDate.newDate(), -1);
		MetricsBuffer metricsBuffer = new MetricsBuffer();
		int createdQuotes = 0;
		try {
			YFS_Order_HeaderDBHome dbHome = YFS_Order_HeaderDBHome.getInstance();
			PLTQueryBuilder plt = new PLTQueryBuilder(dbHome);
			plt.appendString(dbHome.getColumnName("DocumentType"), "=", "0015");
			// Both bounds are read from the same date object, so the lower timestamp is appended
			// before setEndOfDay changes it.
			date.setBeginOfDay();
			plt.appendAND().appendYTimestamp(dbHome.getColumnName("OrderDate"), ">=",
					date.getYTimestamp());
			date.setEndOfDay();
			plt.appendAND().appendYTimestamp(dbHome.getColumnName("OrderDate"), "<=",
					date.getYTimestamp());
			createdQuotes = YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, plt);

		} catch (Exception e) {
			cat.error(e);
		}
		// The metric name here has to match metricName, which getMetricNames reports.
		metricsBuffer.append(new Metric("CPQQuotesCreated", createdQuotes));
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
