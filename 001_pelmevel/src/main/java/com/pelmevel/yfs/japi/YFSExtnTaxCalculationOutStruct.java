package com.pelmevel.yfs.japi;

import java.util.List;

public class YFSExtnTaxCalculationOutStruct implements java.io.Serializable{
    
	/**
	 * This is a raw List. The struct does not enforce that tax equals the sum of the breakup
	 * amounts.
	 */
	public List colTax; // List of tax breakups
	public double tax; // Total Tax
	public double taxPercentage; // Total Tax Percentage
	
}
