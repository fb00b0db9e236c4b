/*
 * Finds a readable description for this header's response action. It follows the response to its
 * negotiation header and loads the RESPONSE_ACTION common codes for that negotiation's enterprise.
 * It then returns the long description of the first code whose value equals the action.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Response;
import com.pelmevel.shared.dbi.YFS_Response_Hdr;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPRuleManager;

import java.util.Iterator;
import java.util.List;

public class YFS_Response_HdrImpl extends YFS_Response_Hdr {

	public YFS_Response_HdrImpl() {
	}
	public String getResponse_Action_Desc()
	{
		// The empty string is what comes back when there is no response, no negotiation header, or
		// no matching code.
		String sDesc = "";
		if(getResponse()==null)
			return sDesc;
		
		YFS_Response oResp = getResponse();
		YFS_Negotiation_Hdr oNegHdr = oResp.getNegotiation_Hdr();
		if(oNegHdr==null)
			return sDesc;
		
		YCPRuleManager oRuleMgr = new YCPRuleManager();
		List colResponseAction =  oRuleMgr.getCommonCodeList((YFSContext)getDBContext(),
				"RESPONSE_ACTION", getResponse().getNegotiation_Hdr().getEnterprise_Key());
		if(colResponseAction.size()>0)
		{
			for(Iterator i=colResponseAction.iterator();i.hasNext();)
			{
				YFS_Common_Code oCommonCode = (YFS_Common_Code)i.next();
				if(YFCUtils.equals(oCommonCode.getCode_Value(), getResponse_Action()))
				{
					sDesc = oCommonCode.getCode_Long_Description();
					break;
				}
			}
		}
		return sDesc;
	}

}
