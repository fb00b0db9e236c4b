/*
 * Serializable holder of one ship node's supply quantities, with public fields set directly and no
 * behavior.
 */
package com.pelmevel.yfs.japi;

import java.io.Serializable;
import java.util.List;

public class YFSExtnInputShipNode implements Serializable{
	public String shipNode;
	public String supplierCode;
	public double priority;
	public double onHandShippableQty;
	public double onHandHeldQty;
	public double allocatedQty;
	public double hardReservedQty;
	public String trackedFlag;
	/**
	 * Raw List, so element types go unchecked at compile time.
	 */
	public List colSupply;
	
}
