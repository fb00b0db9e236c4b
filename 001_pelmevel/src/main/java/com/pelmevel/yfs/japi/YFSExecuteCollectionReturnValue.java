package com.pelmevel.yfs.japi;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * Class YFSExecuteCollectionReturnValue is returned from the Sterling Supply Chain Management Payment gateway
 * <i>executeCollection()</i> method.
 * </p>
 */
public class YFSExecuteCollectionReturnValue implements Serializable
{
    /**
     * The authorization ID. From the payment gateway.
     */
    public String authorizationId;
    /**
     * The time stamp that represents the date on which the current authorization expires.
     */
    public Date   authorizationExpiryDate;
    /**
     * Amount successfully collected.
     */
    public double processedAmount;
    /**
     * Amount that could not be collected.
     */
    public double failedAmount;

    /**
     * Prints all four fields as name=value pairs, each followed by ';'. A null id or date prints
     * as "null". For example, 10.0 collected and 2.5 failed end as
     * "processedAmount=10.0;failedAmount=2.5;)".
     */
    @Override
    public String toString()
    {
        StringBuffer sbuf = new StringBuffer( "YFSExecuteCollectionReturnValue(" );
        sbuf.append( "authorizationId=" );
        sbuf.append( this.authorizationId );
        sbuf.append( ';' );
        sbuf.append( "authorizationExpiryDate=" );
        sbuf.append( this.authorizationExpiryDate );
        sbuf.append( ';' );
        sbuf.append( "processedAmount=" );
        sbuf.append( this.processedAmount );
        sbuf.append( ';' );
        sbuf.append( "failedAmount=" );
        sbuf.append( this.failedAmount );
        sbuf.append( ';' );
        sbuf.append( ")" );
        return sbuf.toString();
    }
}
