package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Add to Container Before Struct
 *
 */

public class YDMBeforeAddToContainerStruct {
	
	
	
    /**
     * canProceed reads false until a caller sets it to true.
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
	 * @param canProceed the canProceed to set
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
	 * @param activityGroupId the activityGroupId to set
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
	 * @param enterpriseCode the enterpriseCode to set
	 */
	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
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
	 * @return the sourceElement
	 */
	public YFCElement getSourceElement() {
		return sourceElement;
	}


	/**
	 * @param sourceElement the sourceElement to set
	 */
	public void setSourceElement(YFCElement sourceElement) {
		this.sourceElement = sourceElement;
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
		// Returns doAutoPickTaskCompletion. That field is distinct from isAutoPickTaskComplete,
		// which getIsAutoPickTaskComplete reads.
		return doAutoPickTaskCompletion;
	}


	/**
	 * @param doAutoPickTaskCompletion the doAutoPickTaskCompletion to set
	 */
	public void setDoAutoPickTaskCompletion(boolean doAutoPickTaskCompletion) {
		this.doAutoPickTaskCompletion = doAutoPickTaskCompletion;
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
	 * containerElement and sourceElement are independent references, and both are null until set.
	 */
	private YFCElement containerElement;
    
    private YFCElement sourceElement;
    
    
    
	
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
    
    private YFS_Load load;
    
    private YFS_Shipment shipment;
    
    private YFS_Shipment_Container shipmentContainer;
    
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
	 * @return the isNotLPN
	 */
	public boolean getIsNotLPN() {
		return isNotLPN;
	}


	/**
	 * @param isNotLPN the isNotLPN to set
	 */
	public void setIsNotLPN(boolean isNotLPN) {
		this.isNotLPN = isNotLPN;
	}



	private YFS_Shipment_Container sourceContainer;
    
    private YFS_Shipment_Container targetContainer;
    
    /**
     * isNotLPN has no initializer but still defaults to false, the same starting value the helper
     * struct gives it explicitly.
     */
    private boolean isNotLPN;
    
	/**
	 * @return the containerScm
	 */
	public String getContainerScm() {
		return containerScm;
	}


	/**
	 * @param containerScm the containerScm to set
	 */
	public void setContainerScm(String containerScm) {
		this.containerScm = containerScm;
	}



	private String containerScm;
	
	/**
	 * containerMap and containerDetailListMap start as empty raw HashMaps, so they are not null
	 * until a caller replaces them.
	 */
	private Map containerMap = new HashMap();

	/**
	 * @return the containerMap
	 */
	public Map getContainerMap() {
		return containerMap;
	}


	/**
	 * @param containerMap the containerMap to set
	 */
	public void setContainerMap(Map containerMap) {
		// Replaces the whole map; entries in the previous map are dropped from this struct.
		this.containerMap = containerMap;
	}


	private Map containerDetailListMap = new HashMap();

	/**
	 * @return the containerDetailListMap
	 */
	public Map getContainerDetailListMap() {
		return containerDetailListMap;
	}


	/**
	 * @param containerDetailListMap the containerDetailListMap to set
	 */
	public void setContainerDetailListMap(Map containerDetailListMap) {
		this.containerDetailListMap = containerDetailListMap;
	}


	
	// LPN Heirarchy
	
	private boolean dontConsiderHierarchy = false;

	/**
	 * @return the dontConsiderHierarchy
	 */
	public boolean getDontConsiderHierarchy() {
		return dontConsiderHierarchy;
	}


	/**
	 * @param dontConsiderHierarchy the dontConsiderHierarchy to set
	 */
	public void setDontConsiderHierarchy(boolean dontConsiderHierarchy) {
		this.dontConsiderHierarchy = dontConsiderHierarchy;
	}

	
    /**
     * isAutoPickTaskComplete defaults to false and is set only through setIsAutoPickTaskComplete.
     */
    private boolean isAutoPickTaskComplete;
    
    

	/**
	 * @return the isAutoPickTaskComplete
	 */
	public boolean getIsAutoPickTaskComplete() {
		return isAutoPickTaskComplete;
	}


	/**
	 * @param isAutoPickTaskComplete the isAutoPickTaskComplete to set
	 */
	public void setIsAutoPickTaskComplete(boolean isAutoPickTaskComplete) {
		this.isAutoPickTaskComplete = isAutoPickTaskComplete;
	}


	/**
	 * @return the doOfflineWMSUpdates
	 */
	public boolean getDoWMSUpdatesOffline() {
		// getDoWMSUpdatesOffline reads doOfflineWMSUpdates, the same field name the after-add
		// struct uses behind isWMSUpdatesOffline.
		return doOfflineWMSUpdates;
	}


	/**
	 * @param doOfflineWMSUpdates the doOfflineWMSUpdates to set
	 */
	public void setDoWMSUpdatesOffline(boolean doOfflineWMSUpdates) {
		this.doOfflineWMSUpdates = doOfflineWMSUpdates;
	}


	private boolean doOfflineWMSUpdates;




}
