package com.pelmevel.shared.ydm.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class YDMContainerLocationStruct {

	/**
	 * @return the containerElement
	 */
	public YFCElement getContainerElement() {
		return containerElement;
	}

	/**
	 * @param containerElement
	 *            the containerElement to set
	 */
	public void setContainerElement(YFCElement containerElement) {
		this.containerElement = containerElement;
	}

	/**
	 * @return the sourceElement
	 */
	public YFCElement getSourceElement() {
		return sourceElement;
	}

	/**
	 * @param sourceElement
	 *            the sourceElement to set
	 */
	public void setSourceElement(YFCElement sourceElement) {
		this.sourceElement = sourceElement;
	}

	/**
	 * @return the locationId
	 */
	public String getLocationId() {
		return locationId;
	}

	/**
	 * @param locationId
	 *            the locationId to set
	 */
	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	/**
	 * containerElement, sourceElement and locationId are null until set.
	 */
	private YFCElement containerElement;
	private YFCElement sourceElement;
	private String locationId;

	/**
	 * @return the node
	 */
	public String getNode() {
		return node;
	}

	/**
	 * @param node
	 *            the node to set
	 */
	public void setNode(String node) {
		this.node = node;
	}

	private String node;

	/**
	 * @return the sourceScm
	 */
	public String getSourceScm() {
		return sourceScm;
	}

	/**
	 * @param sourceScm
	 *            the sourceScm to set
	 */
	public void setSourceScm(String sourceScm) {
		this.sourceScm = sourceScm;
	}

	/**
	 * sourceScm and destinationScm are independent strings, and each is null until its own setter
	 * runs.
	 */
	private String sourceScm;

	/**
	 * @return the destinationScm
	 */
	public String getDestinationScm() {
		return destinationScm;
	}

	/**
	 * @param destinationScm
	 *            the destinationScm to set
	 */
	public void setDestinationScm(String destinationScm) {
		this.destinationScm = destinationScm;
	}

	private String destinationScm;

	/**
	 * canProceed defaults to false. activityGroupId and enterpriseCode stay null until set.
	 */
	private boolean canProceed;

	private String activityGroupId;

	private String enterpriseCode;

	/**
	 * @return the canProceed
	 */
	public boolean isCanProceed() {
		return canProceed;
	}

	/**
	 * @param canProceed
	 *            the canProceed to set
	 */
	public void setCanProceed(boolean canProceed) {
		this.canProceed = canProceed;
	}

	/**
	 * @return the activityGroupId
	 */
	public String getActivityGroupId() {
		return activityGroupId;
	}

	/**
	 * @param activityGroupId
	 *            the activityGroupId to set
	 */
	public void setActivityGroupId(String activityGroupId) {
		this.activityGroupId = activityGroupId;
	}

	/**
	 * @return the enterpriseCode
	 */
	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	/**
	 * @param enterpriseCode
	 *            the enterpriseCode to set
	 */
	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

}
