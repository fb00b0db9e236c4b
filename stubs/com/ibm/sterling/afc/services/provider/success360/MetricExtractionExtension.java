/*
 * Stand-in for the usage metrics extension of the maker's platform, which no registry serves;
 * only the members pelmevel calls. A source of usage metrics.
 */
package com.ibm.sterling.afc.services.provider.success360;

import com.ibm.sterling.afc.services.provider.success360.struct.MetricsBuffer;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;

import java.util.List;

public interface MetricExtractionExtension {

	List<String> getMetricNames();

	/** The metrics for the given day; for a source that is not time bound the date is not used. */
	MetricsBuffer getMetrics(YFSContext ctx, YDate date);

	boolean isTimebound();
}
