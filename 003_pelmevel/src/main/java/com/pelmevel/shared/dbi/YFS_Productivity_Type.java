/*
 * Abstract productivity-type record that declares a metric lookup by code and two raw lists of
 * applicable SAM entries.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Productivity_Type extends com.pelmevel.shared.dbclasses.YFS_Productivity_TypeBase
{
	public abstract java.lang.String getAssociatedMetric(java.lang.String _metricCode);
	
	/**
	 * Both SAM lists are raw java.util.List, so callers must cast their elements.
	 */
	public abstract java.util.List getApplicableSAMList();
	public abstract java.util.List getApplicablePlanningSAMList();
}
