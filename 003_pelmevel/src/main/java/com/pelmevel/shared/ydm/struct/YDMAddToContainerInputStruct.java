package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Input Containt for Add To Container Services
 *
 */

public class YDMAddToContainerInputStruct {

	
	/**
	 * inputContainer, inputParentContainer, container, parentContainer and shipmentContainer are
	 * separate fields. Setting one never fills another.
	 */
	public YFS_Shipment_Container getInputContainer() {
		return inputContainer;
	}


	public void setInputContainer(YFS_Shipment_Container inputContainer) {
		this.inputContainer = inputContainer;
	}


	/**
	 * @return the inputParentContainer
	 */
	public YFS_Shipment_Container getInputParentContainer() {
		return inputParentContainer;
	}


	/**
	 * @param inputParentContainer the inputParentContainer to set
	 */
	public void setInputParentContainer(
			YFS_Shipment_Container inputParentContainer) {
		this.inputParentContainer = inputParentContainer;
	}


	/**
	 * @return the containerDetailsElement
	 */
	public YFCElement getContainerDetailsElement() {
		return containerDetailsElement;
	}


	/**
	 * @param containerDetailsElement the containerDetailsElement to set
	 */
	public void setContainerDetailsElement(YFCElement containerDetailsElement) {
		this.containerDetailsElement = containerDetailsElement;
	}


	/**
	 * @return the addingParentCompleteFlag
	 */
	public boolean getAddingParentCompleteFlag() {
		// addingParentCompleteFlag is held apart from addingCompleteFlag; each defaults to false
		// and is set on its own.
		return addingParentCompleteFlag;
	}


	/**
	 * @param addingParentCompleteFlag the addingParentCompleteFlag to set
	 */
	public void setAddingParentCompleteFlag(boolean addingParentCompleteFlag) {
		this.addingParentCompleteFlag = addingParentCompleteFlag;
	}


	/**
	 * @return the addingCompleteFlag
	 */
	public boolean getAddingCompleteFlag() {
		return addingCompleteFlag;
	}


	/**
	 * @param addingCompleteFlag the addingCompleteFlag to set
	 */
	public void setAddingCompleteFlag(boolean addingCompleteFlag) {
		this.addingCompleteFlag = addingCompleteFlag;
	}


	/**
	 * @return the passedAddingCompleteFlag
	 */
	public String getPassedAddingCompleteFlag() {
		// passedAddingCompleteFlag is a String and is kept apart from the boolean
		// addingCompleteFlag. It is null when never set, while the boolean reads false.
		return passedAddingCompleteFlag;
	}


	/**
	 * @param passedAddingCompleteFlag the passedAddingCompleteFlag to set
	 */
	public void setPassedAddingCompleteFlag(String passedAddingCompleteFlag) {
		this.passedAddingCompleteFlag = passedAddingCompleteFlag;
	}


	/**
	 * @return the container
	 */
	public YFS_Shipment_Container getContainer() {
		return container;
	}


	/**
	 * @param container the container to set
	 */
	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}


	/**
	 * @return the parentContainer
	 */
	public YFS_Shipment_Container getParentContainer() {
		return parentContainer;
	}


	/**
	 * @param parentContainer the parentContainer to set
	 */
	public void setParentContainer(YFS_Shipment_Container parentContainer) {
		this.parentContainer = parentContainer;
	}


	/**
	 * @return the lpnNo
	 */
	public String getLpnNo() {
		return lpnNo;
	}


	/**
	 * @param lpnNo the lpnNo to set
	 */
	public void setLpnNo(String lpnNo) {
		this.lpnNo = lpnNo;
	}


	/**
	 * @return the cancelTasksOnShipmentPacked
	 */
	public boolean isCancelTasksOnShipmentPacked() {
		return cancelTasksOnShipmentPacked;
	}


	/**
	 * @param cancelTasksOnShipmentPacked the cancelTasksOnShipmentPacked to set
	 */
	public void setCancelTasksOnShipmentPacked(boolean cancelTasksOnShipmentPacked) {
		this.cancelTasksOnShipmentPacked = cancelTasksOnShipmentPacked;
	}


	/**
	 * @return the doAutoPickTaskCompletion
	 */
	public boolean isAutoPickTaskCompleted() {
		// Returns doAutoPickTaskCompletion; it pairs with setDoAutoPickTaskCompletion even though
		// the two names differ.
		return doAutoPickTaskCompletion;
	}


	/**
	 * @param doAutoPickTaskCompletion the doAutoPickTaskCompletion to set
	 */
	public void setDoAutoPickTaskCompletion(boolean doAutoPickTaskCompletion) {
		this.doAutoPickTaskCompletion = doAutoPickTaskCompletion;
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
	 * @return the load
	 */
	public YFS_Load getLoad() {
		return load;
	}


	/**
	 * @param load the load to set
	 */
	public void setLoad(YFS_Load load) {
		this.load = load;
	}


	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}


	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}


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
	 * @return the shipmentContainer
	 */
	public YFS_Shipment_Container getShipmentContainer() {
		return shipmentContainer;
	}


	/**
	 * @param shipmentContainer the shipmentContainer to set
	 */
	public void setShipmentContainer(YFS_Shipment_Container shipmentContainer) {
		this.shipmentContainer = shipmentContainer;
	}


	/**
	 * Every object field in this class starts null and every boolean starts false. The struct
	 * itself fills in nothing.
	 */
	private YFCElement containerElement;
	
	private String node;
    
    private YFS_Load load;
    
    private String location;
    
    private YFS_Shipment shipment;
    
    private YFS_Shipment_Container shipmentContainer;
    
	/*
	 * This flag holds that whether the container need not remain in cancel state,
	 * if they are inserted into a shipment container and eventually, that 
	 * shipment container is packed completely. 
	 */
    private boolean cancelTasksOnShipmentPacked;
	
	/*
	 * This flag holds that whether the pick task needs to be trigged automatically 
	 * just before the container is packed or not.
	 * So, that current inventory is updated with the container going back home.
	 */
	private boolean doAutoPickTaskCompletion;
    
	/*
	 * Heirarchy Flag
	 * If the flag is true, we are supposed to do heirarchy check during adding to container
	 * if this flag is false, it will work like the old system.
	 */
    
    private boolean checkFlagForHeirarchy;
    
	/**
	 * @return the checkFlagForHeirarchy
	 */
	public boolean isCheckFlagForHeirarchy() {
		// checkFlagForHeirarchy defaults to false, so the hierarchy check stays off unless a
		// caller sets it to true.
		return checkFlagForHeirarchy;
	}

	/**
	 * @param checkFlagForHeirarchy the checkFlagForHeirarchy to set
	 */
	public void setCheckFlagForHeirarchy(boolean checkFlagForHeirarchy) {
		this.checkFlagForHeirarchy = checkFlagForHeirarchy;
	}

	//LPN CHANGES
	
	private String lpnNo;
	
	
	private YFS_Shipment_Container container;

    private YFS_Shipment_Container parentContainer;

	private String passedAddingCompleteFlag;

	private boolean addingCompleteFlag;
	
	private boolean addingParentCompleteFlag;

	private YFCElement containerDetailsElement;
	
	private YFS_Shipment_Container inputContainer;
	
private YFS_Shipment_Container inputParentContainer;
	

	

}
