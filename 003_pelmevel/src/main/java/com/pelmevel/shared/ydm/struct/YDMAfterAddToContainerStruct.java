package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Add to Container After Service Struct
 *
 */

public class YDMAfterAddToContainerStruct {


    /**
	 * @return the shipment
	 */
	public YFS_Shipment getShipment() {
		return shipment;
	}


	/**
	 * @param shipment the shipment to set
	 */
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}


	/**
	 * @return the activityCode
	 */
	public String getActivityCode() {
		return activityCode;
	}


	/**
	 * @param activityCode the activityCode to set
	 */
	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}


	/**
	 * @return the openContainerFlag
	 */
	public boolean isOpenContainerFlag() {
		// openContainerFlag reads false until set.
		return openContainerFlag;
	}


	/**
	 * @param openContainerFlag the openContainerFlag to set
	 */
	public void setOpenContainerFlag(boolean openContainerFlag) {
		this.openContainerFlag = openContainerFlag;
	}


	/**
	 * @return the sourceContainer
	 */
	public YFS_Shipment_Container getSourceContainer() {
		return sourceContainer;
	}


	/**
	 * @param sourceContainer the sourceContainer to set
	 */
	public void setSourceContainer(YFS_Shipment_Container sourceContainer) {
		this.sourceContainer = sourceContainer;
	}


	/**
	 * @return the targetContainer
	 */
	public YFS_Shipment_Container getTargetContainer() {
		return targetContainer;
	}


	/**
	 * @param targetContainer the targetContainer to set
	 */
	public void setTargetContainer(YFS_Shipment_Container targetContainer) {
		this.targetContainer = targetContainer;
	}


	/**
	 * @return the node
	 */
	public String getNode() {
		return node;
	}


	/**
	 * @param node the node to set
	 */
	public void setNode(String node) {
		this.node = node;
	}


	/**
	 * @return the containerElement
	 */
	public YFCElement getContainerElement() {
		return containerElement;
	}


	/**
	 * @param containerElement the containerElement to set
	 */
	public void setContainerElement(YFCElement containerElement) {
		this.containerElement = containerElement;
	}


	/**
	 * @return the addingCompleteFlag
	 */
	public boolean isAddingCompleteFlag() {
		return addingCompleteFlag;
	}


	/**
	 * @param addingCompleteFlag the addingCompleteFlag to set
	 */
	public void setAddingCompleteFlag(boolean addingCompleteFlag) {
		this.addingCompleteFlag = addingCompleteFlag;
	}
    
    /**
     * All object fields start null; the struct only carries what the caller stores.
     */
    private YFCElement containerElement;
    
    private String node;

    private YFS_Shipment_Container sourceContainer;

    private YFS_Shipment_Container targetContainer;

    private boolean openContainerFlag;

    private String activityCode;

    private boolean addingCompleteFlag;

    private YFS_Shipment shipment;


	/**
	 * @return the transaction
	 */
	public String getTransactionId() {
		// getTransactionId and setTransactionId read and write the field named transaction.
		return transaction;
	}


	/**
	 * @param transactionId the transaction to set
	 */
	public void setTransactionId(String transactionId) {
		this.transaction = transactionId;
	}


	/**
	 * @return the doWMSUpdatesOffline
	 */
	public boolean isWMSUpdatesOffline() {
		// isWMSUpdatesOffline and setWMSUpdatesOffline map to the field doOfflineWMSUpdates, which
		// defaults to false.
		return doOfflineWMSUpdates;
	}


	/**
	 * @param doWMSUpdatesOffline the doWMSUpdatesOffline to set
	 */
	public void setWMSUpdatesOffline(boolean doWMSUpdatesOffline) {
		this.doOfflineWMSUpdates = doWMSUpdatesOffline;
	}


	private String transaction;
    
    private boolean doOfflineWMSUpdates;
    
    //LPN CHANGES
    private boolean containerConvertedWhilePicking;

	/**
	 * @return the containerConvertedWhilePicking
	 */
	public boolean getContainerConvertedWhilePicking() {
		// containerConvertedWhilePicking reads false unless a caller sets it.
		return containerConvertedWhilePicking;
	}

	/**
	 * @param containerConvertedWhilePicking the containerConvertedWhilePicking to set
	 */
	public void setContainerConvertedWhilePicking(
			boolean containerConvertedWhilePicking) {
		this.containerConvertedWhilePicking = containerConvertedWhilePicking;
	}
    
    

    
    

}
