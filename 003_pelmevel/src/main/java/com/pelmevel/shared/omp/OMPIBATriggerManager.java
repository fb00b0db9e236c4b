/*
 * Declares two checks that take a context plus organization, item, unit of measure, product class
 * and node, and return an IBA trigger record.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_IBA_Trigger;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Interface defining the services provided by the OMPIBATriggerManager
 */
public interface OMPIBATriggerManager
{
	public YFS_IBA_Trigger triggerIBARequired (YFSContext oContext, String sOrg, String sItemID, String sUOM, String sProductClass, String sNode);
	public YFS_IBA_Trigger triggerIBARunRequired (YFSContext oContext, String sOrg, String sItemID, String sUOM, String sProductClass, String sNode);

}
