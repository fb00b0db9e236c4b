/*
 * Holds the carrier, carrier service code, ship-to address, receiving node, distance and transit
 * time for one promise node, and offers them through the transit-time calculation interface. The
 * interface getters pass through to the plain getters. The enterprise key and the ship-from
 * address are read through the promise node, so setPromiseNode must be called before either of
 * those two is asked for.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Captures the ship-to address, carrier and transit data of a promise node,
 * used for transit time calculation.
 */

public class YFSPromiseAddressData implements YFSTransitTimeCalculationInterface {

	private YFSPromiseNode promiseNode = null;
	private String carrier_Service_Code;
	private String carrier;
	private YFS_Person_Info shipToPersonInfo = null;
	private String recvNode = null;
		
	/**
	 * Distance and transit time read as 0 until they are set.
	 */
	private double distance = 0;
	private double transitTime = 0;
	
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getCarrier_Service_Code() {
		return carrier_Service_Code;
	}
	public void setCarrier_Service_Code(String carrier_Service_Code) {
		this.carrier_Service_Code = carrier_Service_Code;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public YFS_Person_Info getShipToPersonInfo() {
		return shipToPersonInfo;
	}
	public void setShipToPersonInfo(YFS_Person_Info shipToPersonInfo) {
		this.shipToPersonInfo = shipToPersonInfo;
	}
	public double getTransitTime() {
		return transitTime;
	}
	public void setTransitTime(double transitTime) {
		this.transitTime = transitTime;
	}
	/**
	 * The text always starts with a line break and adds zip and country only when a ship-to
	 * address is set; for example, distance 12.5 and transit time 2 give "\n Distance: 12.5;
	 * Transit Days2.0".
	 */
	public String toString() {
		String x = "\n Distance: " + distance + "; Transit Days" + transitTime;

		if (shipToPersonInfo != null)
			x += "; Zip " + shipToPersonInfo.getZip_Code() + "; Country: " +  shipToPersonInfo.getCountry();

		return x;
	}
	/**
	 * Dereferences the promise node, so it throws NullPointerException if setPromiseNode has not
	 * been called.
	 */
	public String getEnterpriseKey() {
		return promiseNode.getPromiseHeader().getEnterpriseCode();
	}
	public String getCarrierServiceCode() {
		return getCarrier_Service_Code();
	}
	public String getScacCode() {
		return getCarrier();
	}
	public YFS_Person_Info getShipFromAddress() {
		return promiseNode.getNodeObject().getShipNodePersonInfo();
	}
	public YFS_Person_Info getShipToAddress() {
		return getShipToPersonInfo();
	}
	/**
	 * No user-exit input document is supplied for this data, so callers receive null.
	 */
	public YFCDocument getDeliveryLeadTimeUserExitInXML() {
		return null;
	}
	public void setPromiseNode(YFSPromiseNode node) {
		this.promiseNode = node;
		
	}
	public String getRecvNode() {
		return recvNode;
	}
	public void setRecvNode(String recvNodeName) {
		this.recvNode = recvNodeName;
		
	}
}
