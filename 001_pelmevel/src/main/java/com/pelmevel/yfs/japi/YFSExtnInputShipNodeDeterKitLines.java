package com.pelmevel.yfs.japi;

import java.io.Serializable;

/**
 * <p>
 * Structure containing the shipment determination kit lines information that is passed as part of
 * YFSExtnInputShipNodeDeterLines.
 * </p>
 *
 */

public class YFSExtnInputShipNodeDeterKitLines implements Serializable{

	/**
     * The component item ID of kits.
     */
	public String itemId;
	/**
     * The component item Product Class of kits.
     */
	public String productClass;
	/**
     * The component item unit of measure of kits.
     */
	public String uom;
	/**
     * The kit quantity for this item line in a kit.
     */
	public double kitQty;
}
