package com.pelmevel.shared.ysc.resourceplanning;

/**
 * Captures details about an item that requires planning
 * <p>
 * This interface is used pervasively for certain resource planning operations.
 * Implementations of this interface should be incorporated inside of your
 * RequestHelper implementations (i.e., HeaderRequestHelper,
 * ShipmentRequestHelper, etc...)
 * 
 */
public interface YSCRPRequestLine extends YSCRPEntity{
    /**
     * Retrieves the unique code associated this item
     */
    public java.lang.String getItem_Id();

    /**
     * Retrieves the product class associated with this item.
     */
    public java.lang.String getProduct_Class();

    /**
     * Retrieves the Unit of Measure used in this VIEW
     */
    public java.lang.String getUom();

    /**
     * Retrieves the Kit Code (if any) associated with this item
     */
    public java.lang.String getKit_Code();

    /**
     * Returns the country of origin
     */
    public java.lang.String getCountry_Of_Origin();

    /**
     * Returns the segment associated with this item
     */
    public java.lang.String getSegment();

    /**
     * Retrieves the segment type associated with this segment
     */
    public java.lang.String getSegment_Type();

    /**
     * @return the quantity requested in the request document
     */
    public double getQuantity();

}
