/*
 * Contract for inbound compliance checks: whether a ship node needs an appointment, a buyer
 * organisation's pack constraints, and its do-not-mix constraints per department.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public interface YDMInboundCompliance {
	
	public boolean isAppointmentRequired(YFSContext oEnv, String oShipNode_Key);

	public YFS_Inbound_Compliance getPackConstraintsForBuyerOrg(YFSContext oEnv, String sBuyerOrgCode);

	public List getDoNotMixConstraints(YFSContext oEnv, String sBuyerOrgCode, String sDepartmentCode);

}
