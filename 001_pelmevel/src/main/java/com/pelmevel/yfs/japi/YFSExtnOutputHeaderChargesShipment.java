/*
 * Serializable holder for header-level charge results: a list of new header charges, new shipping,
 * personalize and handling amounts, a discount and a discount-adjust flag.
 */
package com.pelmevel.yfs.japi;

import java.util.List;

public class YFSExtnOutputHeaderChargesShipment implements java.io.Serializable{
    
	public List newHeaderCharges;
	public boolean adjustHeaderDiscount= false;
	public double newShippingCharges;
	public double newPersonalizeCharges;
	public double newHandlingCharges;
	public double newDiscount;

}
