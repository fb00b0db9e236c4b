/*
 * Abstract response record with an initiator check and a get/set pair for its YFS_Response_Hdr.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Response extends com.pelmevel.shared.dbclasses.YFS_ResponseBase
{
    public abstract boolean isInitiatorResponse();

    public abstract com.pelmevel.shared.dbi.YFS_Response_Hdr getResponse_Hdr();

    public abstract void setResponse_Hdr(com.pelmevel.shared.dbi.YFS_Response_Hdr aResponse_Hdr);
}
