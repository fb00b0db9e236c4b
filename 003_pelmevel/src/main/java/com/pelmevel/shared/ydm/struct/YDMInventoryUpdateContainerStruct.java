package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Holds the context for an inventory update on one container: the container, its parent, the node,
 * location, LPN, activity code and the shipment. It also keeps several flags.
 */
public class YDMInventoryUpdateContainerStruct {
	private String node;
	private YFS_Shipment_Container container = null;
	private YFS_Shipment_Container parentContainer = null;
	private YFCElement containerElement = null;
	private String lpnNo;
	/**
	 * All four flags default to false, so each behavior is off unless a caller sets it.
	 */
	private boolean parentLpn = false;
	private boolean openContainerFlag = false;
	private String activityCode;
	private boolean addingCompleteFlag = false;
	private boolean addingParentCompleteFlag = false;
	private String location;
	private YFS_Shipment shipment = null;

	/**
	 * Has an empty body, so calling it changes no state. The retain-as-container setting belongs
	 * to the shipment container inventory update struct, not this one.
	 */
	public void setRetainAsContainer() {
		;
	}

	/**
	 * @return Returns the location.
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            The location to set.
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return Returns the shipment.
	 */
	public YFS_Shipment getShipment() {
		return shipment;
	}

	/**
	 * @param shipment
	 *            The shipment to set.
	 */
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}

	/**
	 * @return Returns the activityCode.
	 */
	public String getActivityCode() {
		return activityCode;
	}

	/**
	 * @param activityCode
	 *            The activityCode to set.
	 */
	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	/**
	 * @return Returns the openContainerFlag.
	 */
	public boolean isOpenContainerFlag() {
		return openContainerFlag;
	}

	/**
	 * @param openContainerFlag
	 *            The openContainerFlag to set.
	 */
	public void setOpenContainerFlag(boolean openContainerFlag) {
		this.openContainerFlag = openContainerFlag;
	}

	/**
	 * @return Returns the parentLpn.
	 */
	public boolean isParentLpn() {
		return parentLpn;
	}

	/**
	 * @param parentLpn
	 *            The parentLpn to set.
	 */
	public void setParentLpn(boolean parentLpn) {
		this.parentLpn = parentLpn;
	}

	/**
	 * @return Returns the lpnNo.
	 */
	public String getLpnNo() {
		return lpnNo;
	}

	/**
	 * @param lpnNo
	 *            The lpnNo to set.
	 */
	public void setLpnNo(String lpnNo) {
		// Stored as given. No format or null check is done here.
		this.lpnNo = lpnNo;
	}

	/**
	 * @return Returns the container.
	 */
	public YFS_Shipment_Container getContainer() {
		return container;
	}

	/**
	 * @param container
	 *            The container to set.
	 */
	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}

	/**
	 * @return Returns the parentContainer.
	 */
	public YFS_Shipment_Container getParentContainer() {
		return parentContainer;
	}

	/**
	 * @param parentContainer
	 *            The parentContainer to set.
	 */
	public void setParentContainer(YFS_Shipment_Container parentContainer) {
		// Nothing here requires the parent container to relate to the container. It may stay null.
		this.parentContainer = parentContainer;
	}

	/**
	 * @return Returns the node.
	 */
	public String getNode() {
		return node;
	}

	/**
	 * @param node
	 *            The node to set.
	 */
	public void setNode(String node) {
		this.node = node;
	}

	/**
	 * @return Returns the containerElement.
	 */
	public YFCElement getContainerElement() {
		return containerElement;
	}

	/**
	 * @param containerElement
	 *            The containerElement to set.
	 */
	public void setContainerElement(YFCElement containerElement) {
		this.containerElement = containerElement;
	}

	/**
	 * @return Returns the addingCompleteFlag.
	 */
	public boolean isAddingCompleteFlag() {
		return addingCompleteFlag;
	}

	/**
	 * @param addingCompleteFlag
	 *            The addingCompleteFlag to set.
	 */
	public void setAddingCompleteFlag(boolean addingCompleteFlag) {
		this.addingCompleteFlag = addingCompleteFlag;
	}

	/**
	 * @return Returns the addingParentCompleteFlag.
	 */
	public boolean isAddingParentCompleteFlag() {
		return addingParentCompleteFlag;
	}

	/**
	 * @param addingParentCompleteFlag
	 *            The addingParentCompleteFlag to set.
	 */
	public void setAddingParentCompleteFlag(boolean addingParentCompleteFlag) {
		this.addingParentCompleteFlag = addingParentCompleteFlag;
	}

}
