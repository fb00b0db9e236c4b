/*
 * Plain value holder for one kit line of an order message: item, unit of measure, product class,
 * tag number, ship-by date and quantity, each with a getter and setter and no validation.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCStruct;

/**********************************************************
 * This files holds the Kit Line Structure
 *********************************************************/

public class YFSOrderMessageKitLine
extends
	YFCStruct
{
	/**
	 * The string fields start as null rather than empty, so readers must check for null when a
	 * setter was never called.
	 */
	private String sItemId = null;
	private String sUOM = null;
	private String sProductClass = null;
	private String sTagNo = null;
	private YFCDate dShipByDate = null;
	/**
	 * Defaults to zero until set; any double, including negative, is accepted.
	 */
	private double dQuantity = 0;
	
	//Setters and getters
	public double getQuantity() {return this.dQuantity;}
	public void setQuantity(double dQuantity) {this.dQuantity = dQuantity;}
	
	public String getItemId() {return this.sItemId;}
	public void setItemId(String sItemId) {this.sItemId = sItemId;}

	public String getUOM() {return this.sUOM;}
	public void setUOM(String sUOM) {this.sUOM = sUOM;}

	public String getProductClass() {return this.sProductClass;}
	public void setProductClass(String sProductClass) {this.sProductClass = sProductClass;}

	public String getTagNo() {return this.sTagNo;}
	public void setTagNo(String sTagNo) {this.sTagNo = sTagNo;}

	public YFCDate getShipByDate() {return this.dShipByDate;}
	public void setShipByDate(YFCDate dShipByDate) {this.dShipByDate = dShipByDate;}
}
