/*
 * Stand-in for the usage metrics extension of the maker's platform, which no registry serves;
 * only the members pelmevel calls. The metrics an extension reports, in order.
 */
package com.ibm.sterling.afc.services.provider.success360.struct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetricsBuffer {

	private final List<Metric> metrics = new ArrayList<Metric>();

	public MetricsBuffer() {
	}

	public MetricsBuffer append(Metric metric) {
		metrics.add(metric);
		return this;
	}

	public List<Metric> getMetrics() {
		return Collections.unmodifiableList(metrics);
	}
}
