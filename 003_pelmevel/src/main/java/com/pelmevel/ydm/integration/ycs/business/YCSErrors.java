package com.pelmevel.ydm.integration.ycs.business;

import com.pelmevel.ydm.common.YDMErrors;

/**
 * <p>
 * This interface defines a series of error codes that can be used by YCS for its
 * integration needs
 * </p>
 */
public interface YCSErrors extends YDMErrors {

    /**
     * Error code when the integration with the carrier server fails.
     */
    public static final String YCS_CARRIER_SERVER_INTEGRATION_FAILED = "YCS00001";

    /**
     * Error code when the address information for a billing address is not
     * found for the enterprise.
     */
    public static final String YCS_BILLING_ADRESS_INFO_NOT_FOUND_FOR_ENTERPRISE = "YCS00002";

    /**
     * Shipper Accout 1 (Account1) is mandatory for the SCAC.
     */
    public static final String YCS_SCAC_ACCOUNT1_MANDATORY = "YCS00003";

    /**
     * Shipper Accout 1 (Account1) is mandatory for enterprise for a given SCAC.
     */
    public static final String YCS_SCAC_EX_ACCOUNT1_MANDATORY = "YCS00004";
    
    /**
     * Customer Carrier shipper account no is mandatory for
     * enterprise for a given Customer.
     */
    public static final String YCS_CUST_CARRIER_ACCOUNT_NUMBER_MANDATORY = "YCS00005";

    /**
     * At least one of NMFC code, NMFC class or NMFC description must be set up
     * for the item.
     */
    public static final String YCS_ATLEAST_ONE_OF_NMFC_CODE_OR_CLASS_OR_DESCRIPTION_MUST_BE_SETUP_FOR_THE_ITEM = "YCS00006";

}
