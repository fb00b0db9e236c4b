/*
 * Abstract negotiation header entity on YFS_Negotiation_HdrBase that also takes on the
 * YCPAttributeModificationSupport contract. Every method here is abstract and no state is held, so
 * a concrete subclass supplies document reading, response lookups and lists, workflow message
 * building, response numbering and the attribute-modification maps.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrBase;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.yfc.util.YFCDataBuf;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class YFS_Negotiation_Hdr extends YFS_Negotiation_HdrBase 
	implements YCPAttributeModificationSupport {

    public abstract void readDocument(YFSContext ycpContext, boolean bReload) ;
    public abstract String getDriverDate();    
    public abstract YFS_Document_Params getDocument(YFSContext arg0, boolean arg1);
    public abstract String getNegotiationTranId(YFSContext context, String negotiationId, String enterpriseCode);
    public abstract String getNegotiationProcessType(YFSContext context, String enterpriseCode);    
    public abstract boolean isNegotiationComplete();
    public abstract boolean areHeaderTermsNegotiated();
    /**
     * Overloaded with the no-argument getLastResponseHdr below; both are abstract, so a subclass
     * must implement each, and neither is defined here in terms of the other.
     */
    public abstract YFS_Response_Hdr getLastResponseHdr(String userRole);
    public abstract YFS_Response_Hdr getNegotiatedResponseHdr();
    public abstract YFS_Response_Hdr getLastResponseHdr();
    /**
     * Returns a raw List, as do the two getters after it, so callers must cast each element
     * themselves.
     */
    public abstract List getResponseHdrList();
    public abstract List getResponseLineList();
    public abstract List getResponseLineDtlList();
    public abstract YFSWorkFlowMessageData makeWFMessageData(List attrList);
    public abstract void loadAllResponses();
    public abstract String getNextResponseNo();
    public abstract String getOtherOrganization(String organizationCode);
    public abstract YFCDataBuf getNegotiationConditionDataBuf(YFSContext context);
    /* implementation for YCPAttributeModificationSupport START */
    public abstract Collection getCustomModificationFieldSet();    
    public abstract Map getAttrModTypeMap(YFSContext context, String modificationType);
    public abstract Collection getModifiableAttrSet();
    public abstract Map getSystemModTypeAttrMap();
    /* implementation for YCPAttributeModificationSupport END */
}
