package com.pelmevel.omp.business.extensions.impl.success360;

import com.ibm.sterling.afc.services.provider.success360.MetricExtractionExtension;
import com.ibm.sterling.afc.services.provider.success360.struct.Metric;
import com.ibm.sterling.afc.services.provider.success360.struct.MetricsBuffer;
import com.pelmevel.shared.dbclasses.YFS_Statistics_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Statistics_Detail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An implementation for NumOfOrderLines and OrderLineVolume metric.
 *
 * OrderLineVolume - Highest number of orders lines created within any single
 * hour window.
 *
 * NumOfOrderLines - Number of orderLines created.
 *
 * Input to this metric are the YFS_Statistics_Detail entries named
 * NumOrderLinesCreated that lie within the supplied date. Their values are
 * summed per hour of their start time stamp; the highest hourly sum is
 * reported as OrderLineVolume and the sum over all hours as NumOfOrderLines.
 *
 */
public class PeakOrderLineVolumeMetric implements MetricExtractionExtension {

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ibm.sterling.afc.services.provider.success360.MetricExtractionExtension#
	 * isTimebound()
	 */
	@Override
	public boolean isTimebound() {
		return true;
	}

	// Logger
	private static YFCLogCategory cat = YFCLogCategory.instance(PeakOrderLineVolumeMetric.class);

	private static final String metricName_HoralPeak = "OrderLineVolume";

	private static final String metricName_TotalCount = "NumOfOrderLines";

	/**
	 * 24 * 60 = 1440, one row per minute of a day; any rows past this limit are not summed.
	 */
	private static int maxStats = 24 * 60; // maximum number of YFS_Statistics_Detail rows returned

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ibm.sterling.afc.services.provider.success360.MetricExtractionExtension#
	 * getMetricNames()
	 */
	@Override
	public List<String> getMetricNames() {
		return new ArrayList<String>(Arrays.asList(new String[] { metricName_HoralPeak, metricName_TotalCount }));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ibm.sterling.afc.services.provider.success360.MetricExtractionExtension#
	 * getMetrics(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.date.YDate)
	 */
	@Override
	public MetricsBuffer getMetrics(YFSContext ctx, YDate date) {

		// if date is not passed, default it to Yesterday.
		if (date == null) {
			date = YDate.newDate(YDate.newDate(), -1);
		}

		MetricsBuffer metricsBuffer = new MetricsBuffer();
		int peakVolume = 0;
		int totalVolume = 0;

		try {
			// fetch all stats entries of type 'NumOrderLinesCreated' under the supplied
			// date.
			YFS_Statistics_DetailDBHome dbHome = YFS_Statistics_DetailDBHome.getInstance();
			Set<String> columns = new HashSet<String>();
			columns.add("StartTimeStamp");
			columns.add("StatisticsValue");

			PLTQueryBuilder plt = new PLTQueryBuilder(dbHome);
			plt.appendString(dbHome.getColumnName("StatisticsName"), "=", "NumOrderLinesCreated");
			// Start time must be on or after start of day and end time on or before end of day, so
			// an entry that crosses midnight is left out.
			date.setBeginOfDay();
			plt.appendAND().appendYTimestamp(dbHome.getColumnName("StartTimeStamp"), ">=",
					date.getYTimestamp());
			date.setEndOfDay();
			plt.appendAND().appendYTimestamp(dbHome.getColumnName("EndTimeStamp"), "<=",
					date.getYTimestamp());

			// Only the start time and value columns are loaded, which are all the tally needs.
			List<YFS_Statistics_Detail> stats = YFS_Statistics_DetailDBHome.getInstance().listWithWhere(ctx, plt,
					maxStats, columns);

			// Tabulate
			int[] hours = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

			for (YFS_Statistics_Detail stat : stats) {
				// getHours returns 0 to 23, which always fits the 24-slot array.
				int hour = stat.getStart_Time_Stamp().getHours();
				hours[hour] += stat.getStatistics_Value();
			}

			// find the peak and the total
			for (int i = 0; i < hours.length; ++i) {
				// Example: hourly sums 5, 12 and 3 give a peak of 12 and a total of 20.
				peakVolume = (hours[i] > peakVolume ? hours[i] : peakVolume);
				totalVolume += hours[i];
			}

		} catch (Exception e) {
			// If an error comes after part of the tally, the values reached so far are still
			// reported, otherwise both are 0.
			cat.error(e);
		}
		metricsBuffer.append(new Metric(metricName_HoralPeak, peakVolume));
		metricsBuffer.append(new Metric(metricName_TotalCount, totalVolume));
		return metricsBuffer;
	}
}
