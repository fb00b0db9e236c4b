package com.pelmevel.shared.ydm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * One carrier service choice with its cost, priority and break-bulk limits.
 */
public interface YDMCarrierOption {
	/*
	 * Name of the service e.g UPS 2DAY.
	 * But through out the system actual codes would be used instead.
	 * But while presenting it to the user this field 
	 * would be displayed.
	 */
	public String getScacServiceCode();
	/*Code for the service*/
	public String getScacCode();
	/* Carrier service code. Software_Service_Code*/
	public String getCarrierServiceCode();
	/*Id of the node that would be used as break bulk node*/
	public String getBreakBulkNodeId();
	/*Cost of the service*/
	public double getCost();
	/*Currency of the service*/
	public String getCurrency();
	/*Hidden*/
	public String getShipmentType(YFSContext oEnv, String sSCACKey, String sCarrierServiceCode);
	/*Hidden*/
	public String getShipMode(YFSContext oEnv, String sSCACKey, String sCarrierServiceCode);
	/**
	 * Gives the priority of the service.
	 * Lesser the number, more the priority.
	 * @return
	 */
	public long getPriority();
	/**
	 * Cost and currency are the only settable fields, so a rating step can fill them in after the
	 * option is built.
	 */
	public void setCost(double cost);
	public void setCurrency(String sCurrency);
	/**
	 * Writes this option as a child named nodeName under root in inDoc and returns that element.
	 */
	public YFCElement getXML(YFCDocument inDoc, YFCElement root ,String nodeName);
	/**
	 * If this option involves break bulk node 
	 * then return the minimum weight required to use that 
	 * break bulk node else 0
	 * @return
	 */
	public double getBreakBulkNodeMinWeight();
	/**
	 * If this option involves break bulk node then 
	 * return the minimum volume required to use that break bulk node 
	 * else 0.
	 * @return
	 */
	public double getBreakBulkNodeMinVolume();
}
