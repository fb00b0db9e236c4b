package com.pelmevel.shared.ysc.resourceplanning;

/**
 * Captures planning information for one or more requesting entity(ies)
 */
public interface YSCRPRequest extends YSCRPEntity{

    /**
     * Retrieves a unique key of the request
     */
    public java.lang.String getPrimaryKey();

    /**
     * Returns the origin table
     */
    public java.lang.String getTableName();

    /**
     * Returns the enterprise code associated with this request
     */
    public java.lang.String getEnterprise_Code();

    /**
     * Returns the list of lines of this request
     */
    public java.util.List getRequestLines();

    /**
     * Retrieves the planning date on the demand
     */
    public com.pelmevel.yfc.util.YFCDate getRequestThresholdDate();

}
