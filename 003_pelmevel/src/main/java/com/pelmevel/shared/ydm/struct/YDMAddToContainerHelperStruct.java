package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper for Add to Container Services
 *
 */

public class YDMAddToContainerHelperStruct {
	
	/**
	 * The constructor does nothing, so every field keeps its declared default. locationId,
	 * stationType and stationId start as empty strings, not null.
	 */
	public YDMAddToContainerHelperStruct()
	{
		
	}
	
	
	private YFS_Load load;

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

	private YFS_Shipment shipment;

    private YFS_Shipment_Container sourceContainer;
    
    private YFS_Shipment_Container targetContainer;
    
    /**
     * isNotLPN, dontConsiderHierarchy and isParentLPN are all explicitly false until set.
     */
    private boolean isNotLPN = false;
    
    private String locationId = "";
    
    private String stationType = "";
    
    private String stationId = "";
    
    
	/**
	 * @return the location
	 */
	public String getLocation() {
		// getLocation and setLocation read and write the field locationId; the accessor name and
		// the field name differ.
		return locationId;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.locationId = location;
	}

	/**
	 * @return the stationType
	 */
	public String getStationType() {
		return stationType;
	}

	/**
	 * @param stationType the stationType to set
	 */
	public void setStationType(String stationType) {
		this.stationType = stationType;
	}

	/**
	 * @return the station
	 */
	public String getStation() {
		// getStation and setStation read and write the field stationId.
		return stationId;
	}

	/**
	 * @param station the station to set
	 */
	public void setStation(String station) {
		this.stationId = station;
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
	 * node has no initializer, so unlike the other string fields it is null until set.
	 */
	private String node;
	
	/*
	 * Value Added for LPN Heirarchy
	 * 
	 */
	
	
	private boolean dontConsiderHierarchy=false;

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

	
	
	private boolean isParentLPN=false;
	
	
	/**
	 * @return the isParentLPN
	 */
	public boolean getIsParentLPN() {
		return isParentLPN;
	}

	/**
	 * @param isParentLPN the isParentLPN to set
	 */
	public void setIsParentLPN(boolean isParentLPN) {
		this.isParentLPN = isParentLPN;
	}
	
	/**
	 * apiXml is reached only through getGetNodeInvXML and setGetNodeInvXML, and it is null until
	 * set.
	 */
	private YFCDocument apiXml= null;
	
	
	
	
	
	/**
	 * @return the getNodeInvXML
	 */
	public YFCDocument getGetNodeInvXML() {
		return apiXml;
	}

	/**
	 * @param getNodeInvXML the getNodeInvXML to set
	 */
	public void setGetNodeInvXML(YFCDocument getNodeInvXML) {
		this.apiXml = getNodeInvXML;
	}
	
	private String containerScm;
	
	
	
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

	/**
	 * Both maps start as new empty HashMaps, so their getters return null only if a caller passes
	 * null to the setter. The maps are raw types, so the compiler checks neither keys nor values.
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
		// Replaces the map as a whole; entries already put in the old map are not carried over.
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
	
	/**
	 * No initializer, so Java defaults it to false.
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
	
	
	
	

}
