/*
 * Lets a negotiation response tell whether its organization is the negotiation's initiator, and
 * gives single-header access over its list of headers.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Response;
import com.pelmevel.shared.dbi.YFS_Response_Hdr;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YFS_ResponseImpl extends YFS_Response {

	public YFS_ResponseImpl() {
	}

	public boolean isInitiatorResponse() throws YFCException{
		YFS_Negotiation_Hdr oNegotiationHdr = getNegotiation_Hdr();
		if(equals((String)oNegotiationHdr.getInitiator_Org_Code(), (String)getOrganization_Code()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public YFS_Response_Hdr getResponse_Hdr()
	{
		List colResponseHdr = getResponse_HdrList();
		// Only the first header is returned, or null when the list is empty. setResponse_Hdr
		// appends, so a second set does not change what this returns.
		if(colResponseHdr.size()>0)
			return (YFS_Response_Hdr)colResponseHdr.get(0);
		else
			return (YFS_Response_Hdr)null;
	}
    public void setResponse_Hdr(YFS_Response_Hdr oResponseHdr)
	{
		addResponse_Hdr(oResponseHdr);
	}

}
