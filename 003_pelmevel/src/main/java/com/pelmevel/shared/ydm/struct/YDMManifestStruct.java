package com.pelmevel.shared.ydm.struct;

/**
 * Holds the node, SCAC and shipper account number. All three start null.
 */
public class YDMManifestStruct {
	private String  node		= null;
	private String  scac        = null;
	private String  shipaccno	= null;

	/**
	 * @return Returns the node.
	 */
	public String getNode() {
		return node;
	}
	/**
	 * @param node The node to set.
	 */
	public void setNode(String node) {
		this.node = node;
	}
	/**
	 * @return Returns the scac.
	 */
	public String getScac() {
		return scac;
	}
	/**
	 * @param scac The scac to set.
	 */
	public void setScac(String scac) {
		this.scac = scac;
	}
	/**
	 * @return Returns the shipaccno.
	 */
	public String getShipAccNo() {
		// The accessor is named ShipAccNo, but the field is shipaccno.
		return shipaccno;
	}
	/**
	 * @param shipaccno The shipaccno to set.
	 */
	public void setShipAccNo(String shipaccno) {
		this.shipaccno = shipaccno;
	}
}
