package com.pelmevel.yfs.japi;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Structure containing the shipment determination order lines information is passed as part of
 * YFSExtnInputShipNodeDetermination.
 * </p>
 *
 */

public class YFSExtnInputShipNodeDeterLines implements Serializable{

	/**
     * The order line key.
     */
	public String orderLineKey;
	/**
     * The item ID.
     */
	public String itemId;
	/**
     * The Product class.
     */
	public String productClass;
	/**
     * The unit of measure (UOM).
     */
	public String uom;
	/**
     * The ordered quantity.
     */
	public double orderedQty;
	/**
     * The Requested ship date.
     */
	public String reqShipDate;
	/**
     * The SCAC.
     */
	public String scac;
	/**
     * The carrier service code.
     */
	public String carrierServiceCode;
	/**
     * The carrier account number.
     */
	public String carrierAccountNo;
	/**
     * The collection of YFSExtnInputShipNodeDeterKitLines that represent the kit lines.
     * This is only if isKit is Y.
     */
	public List kitLines;
}
