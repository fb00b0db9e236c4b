/*
 * Groups bolNo, orgCode and shipNode as three strings for passing around together; each is read
 * and written only through its own getter and setter.
 */
package com.pelmevel.shared.ydm.struct;

public class YDMBolNoStruct {
	
	private String bolNo;
	
	private String orgCode;
	
	private String shipNode;
	
	public String getBolNo() {
		return bolNo;
	}

	public void setBolNo(String bolNo) {
		this.bolNo = bolNo;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getShipNode() {
		return shipNode;
	}

	public void setShipNode(String shipNode) {
		this.shipNode = shipNode;
	}

	/**
	 * Assigns nothing, so every field stays null until its setter is called.
	 */
	public  YDMBolNoStruct()
	{
		
	}
	

}
