package com.pelmevel.yfs.japi;

import java.io.Serializable;

/**
 * <p>
 * Structure containing the information that is passed as an input to the
 * YFSShipNodeDeterminationUE.determineShipNode() method.
 * </p>
 *
 */

public class YFSExtnInputShipNodeDetermination implements Serializable{

	/**
     * Order Header Key
     */
	public String orderHeaderKey;
	/**
     * Order number.
     */
	public String orderNo;
	/**
     * Requested delivery date.
     */
	public String reqDeliveryDate;
	/**
     * Requested cancellation date.
     */
	public String reqCancelDate;
	/**
     * Requested ship date.
     */
	public String reqShipDate;
	/**
     * SCAC.
     */
	public String scac;
	/**
     * Carrier service code.
     */
	public String carrierServiceCode;
	/**
     * Customer carrier account number.
     */
	public String custCarrierAccountNo;
	/**
     * City for the address we are charging tax on.
     */
	public String city;
	/**
     * State for the address we are charging tax on.
     */
	public String state;
	/**
     * Zip for the address we are charging tax on.
     */
	public String zipCode;
	/**
     * Country for the address we are charging tax on.
     */
	public String country;
	/**
     * The YFSExtnInputShipNodeDeterLines that represents the order line.
     */
	public YFSExtnInputShipNodeDeterLines orderLine;
	
}
