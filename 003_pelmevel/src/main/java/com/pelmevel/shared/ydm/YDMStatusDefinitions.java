/*
 * Holds load, shipment and shipment pack status codes as string constants.
 */
package com.pelmevel.shared.ydm;

/**
 * 
 * An interface that defines various status values.
 *
 */
public interface YDMStatusDefinitions
{
    /**
     * Load and shipment codes share values such as "1100" and "1300", so a code only has meaning
     * alongside the kind of record it is compared against.
     */
    public static final String YDM_LOAD_STATUS_CREATED                 = "1100";
    public static final String YDM_LOAD_STATUS_INTRANSIT               = "1200";
    public static final String YDM_LOAD_STATUS_COMPLETED               = "1300";
    
    public static final String YDM_SHIPMENT_STATUS_CREATED             = "1100";
    /**
     * This code adds a dotted suffix to the base "1100", so as a string it is not equal to the
     * created code.
     */
    public static final String YDM_SHIPMENT_STATUS_SENT_TO_NODE        = "1100.70"; 
    public static final String YDM_SHIPMENT_STATUS_BEING_PICKED        = "1200";
    public static final String YDM_SHIPMENT_STATUS_PACKED              = "1300";
    public static final String YDM_SHIPMENT_STATUS_SHIPPED             = "1400";
    public static final String YDM_SHIPMENT_STATUS_DELIVERED           = "1500";
    public static final String YDM_SHIPMENT_STATUS_CANCELLED           = "9000";
    
    /**
     * Pack statuses are two-digit zero-padded strings, so "01" and "1" do not compare equal.
     */
    public static final String YDM_SHIPMENT_PACK_STATUS_NOT_CONTAINERIZED           = "01";
    public static final String YDM_SHIPMENT_PACK_STATUS_CONTAINERIZATION_INPROGRESS = "02";
    public static final String YDM_SHIPMENT_PACK_STATUS_COMPLETELY_CONTAINERIZED    = "03";
}
