/*
 * Gives a response line the long description of its response action. The description comes from
 * the RESPONSE_ACTION common codes of the enterprise on the line's negotiation header, and the
 * first code whose value matches wins.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Response;
import com.pelmevel.shared.dbi.YFS_Response_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPRuleManager;

import java.util.Iterator;
import java.util.List;

public class YFS_Response_LineImpl extends YFS_Response_Line {

	public YFS_Response_LineImpl() {
	}
	public String getResponse_Action_Desc()
	{
		// Stays empty when the response or its negotiation header is missing, or when no code
		// value equals the line's action.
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
