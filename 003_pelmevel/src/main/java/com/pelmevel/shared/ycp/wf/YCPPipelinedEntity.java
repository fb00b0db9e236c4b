/*
 * Contract for an entity that moves through a pipeline, exposing its status, current holds,
 * allowed transactions and database context.
 */
package com.pelmevel.shared.ycp.wf;

import com.pelmevel.yfc.dblayer.YFCDBContext;

import java.util.List;

public interface YCPPipelinedEntity {

	public String getPipeline_Key();

	public String getStatus();

	public List getAllowedTransactions();

	public YFCDBContext getDBContext();

	public List getPerformableActivities();

	public List getCurrentHolds();
}
