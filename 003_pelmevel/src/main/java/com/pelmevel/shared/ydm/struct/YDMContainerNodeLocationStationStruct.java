/*
 * Holds one container's XML element alongside the node, location, station and station type strings
 * and a second source element, so they travel together as one mutable object; no accessor checks
 * or changes what it stores.
 */
package com.pelmevel.shared.ydm.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class YDMContainerNodeLocationStationStruct {

    /**
     * Has no initializer but still starts null like the fields below, so each getter returns null
     * until its setter runs.
     */
    private YFCElement	containerElement;
    private String		node		= null;
    private String		location	= null;
    private String		station		= null;
    private String		stationType	= null;
    private YFCElement	sourceElement	= null;

    public YFCElement getContainerElement() {
        return containerElement;
    }

    /**
     * Stores the reference given, not a copy.
     */
    public void setContainerElement( YFCElement containerElement ) {
        this.containerElement = containerElement;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation( String location ) {
        this.location = location;
    }

    public String getNode() {
        return node;
    }

    public void setNode( String node ) {
        this.node = node;
    }

    public String getStation() {
        return station;
    }

    public void setStation( String station ) {
        this.station = station;
    }

    public String getStationType() {
        return stationType;
    }

    public void setStationType( String stationType ) {
        this.stationType = stationType;
    }

    public YFCElement getSourceElement() {
        return sourceElement;
    }

    public void setSourceElement( YFCElement sourceElement ) {
        this.sourceElement = sourceElement;
    }

}
