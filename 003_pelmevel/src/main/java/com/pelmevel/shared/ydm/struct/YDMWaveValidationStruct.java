package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;

/**
 * The Class YDMWaveValidationStruct.
 */
public class YDMWaveValidationStruct {
	
	/**
	 * All boolean options default to false, so a fresh struct means no wait, no exception and no
	 * lock until set.
	 */
	private boolean bWait;
	private boolean bThrowException;
	/**
	 * The node string is stored as given, with no null or empty check.
	 */
	private String sNode;
	private boolean bWithLock;
	private YFS_Shipment_Line oShipmentLine;
	
	/**
	 * @return the oShipmentLine
	 */
	public YFS_Shipment_Line getShipmentLine() {
	return oShipmentLine;
	}

	/**
	 * @param shipmentLine the oShipmentLine to set
	 */
	public void setShipmentLine(YFS_Shipment_Line shipmentLine) {
	oShipmentLine = shipmentLine;
	}
	
	/**
	 * @return the bWithLock
	 */
	public boolean isWithLock() {
		return bWithLock;
	}
	/**
	 * @param withLock the bWithLock to set
	 */
	public void setWithLock(boolean withLock) {
		bWithLock = withLock;
	}

	/**
	 * @return the bWait
	 */
	public boolean isWait() {
		return bWait;
	}

	/**
	 * @param wait the bWait to set
	 */
	public void setWait(boolean wait) {
		bWait = wait;
	}

	/**
	 * @return the bThrowException
	 */
	public boolean isThrowException() {
		return bThrowException;
	}

	/**
	 * @param throwException the bThrowException to set
	 */
	public void setThrowException(boolean throwException) {
		bThrowException = throwException;
	}
	/**
	 * @return the sNode
	 */
	public String getNode() {
		return sNode;
	}

	/**
	 * @param node the sNode to set
	 */
	public void setNode(String node) {
		sNode = node;
	}

}
