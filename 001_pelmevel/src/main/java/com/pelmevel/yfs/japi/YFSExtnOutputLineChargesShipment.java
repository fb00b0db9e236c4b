/*
 * Serializable holder for line-level charge results: a list of new line charges, new shipping,
 * personalize and handling amounts, and a discount-adjust flag.
 */
package com.pelmevel.yfs.japi;

import java.util.List;

public class YFSExtnOutputLineChargesShipment implements java.io.Serializable{
    
	public List newLineCharges;
	public boolean adjustLineDiscount= false;
	public double newShippingCharges;
	public double newPersonalizeCharges;
	public double newHandlingCharges;

}
