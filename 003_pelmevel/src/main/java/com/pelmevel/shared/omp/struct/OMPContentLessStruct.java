package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * This class is place holder for the value which will be used between methods
 * doTheRequiredThings , verifyLPNAndGetParent,
 * checkParentLPNForCartonAndPalletExistenceAndCast , raiseLPNEvents,
 * performCloseLPNNonFreeFlowActivities
 * 
 * 
 */

public class OMPContentLessStruct {

	/**
	 * This object carries state between the LPN close steps, and every field starts out null or
	 * false.
	 */
	private YFS_Receipt_Header oReceipt;

	/**
	 * When this is true, the later steps raise the LPN events.
	 */
	private boolean bRaiseLPNEvent;

	/**
	 * The close flag is a string, not a boolean, so it is compared as text.
	 */
	private String sCloseFlag;

	private String sLocationToUpd;

	/**
	 * A raw list of the LPNs being received. It is null until set.
	 */
	private List receivingLpnList;

	private YFS_Shipment_Container container;

	/**
	 * When this is true, the container is closed.
	 */
	private boolean closeContainer;

	/**
	 * The XML element of the container, taken from the input.
	 */
	private YFCElement containerElement;

	public YFCElement getContainerElement() {
		return containerElement;
	}

	public void setContainerElement(YFCElement containerElement) {
		this.containerElement = containerElement;
	}

	public boolean isCloseContainer() {
		return closeContainer;
	}

	public void setCloseContainer(boolean closeContainer) {
		this.closeContainer = closeContainer;
	}

	public YFS_Shipment_Container getContainer() {
		return container;
	}

	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}

	public List getReceivingLpnList() {
		return receivingLpnList;
	}

	public void setReceivingLpnList(List receivingLpnList) {
		this.receivingLpnList = receivingLpnList;
	}

	/** get the location to be updated */
	public String getLocationToUpd() {
		return sLocationToUpd;
	}

	/** set the location to be updated */
	public void setLocationToUpd(String sLocationToUpd) {
		this.sLocationToUpd = sLocationToUpd;
	}

	/** returns true if any lpn event needs to be raised */
	public boolean isRaiseLPNEvent() {
		return bRaiseLPNEvent;
	}

	/** set the flag if any lpn event needs to be raised */
	public void setRaiseLPNEvent(boolean raiseLPNEvent) {
		this.bRaiseLPNEvent = raiseLPNEvent;
	}

	/** gets the receipt */
	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}

	/** sets the receipt */
	public void setReceipt(YFS_Receipt_Header oReceipt) {
		this.oReceipt = oReceipt;
	}

	/** gets the CloseFlag */
	public String getCloseFlag() {
		return sCloseFlag;
	}

	/** sets the CloseFlag */
	public void setCloseFlag(String closeFlag) {
		this.sCloseFlag = closeFlag;
	}
}
