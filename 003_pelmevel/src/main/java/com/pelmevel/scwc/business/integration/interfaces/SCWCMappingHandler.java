package com.pelmevel.scwc.business.integration.interfaces;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.Properties;

/**
 * Value-map lookup used from stylesheets; an instance is created by reflection, so it needs a
 * public no-argument constructor.
 */
public interface SCWCMappingHandler {
    
    public String getMapValue(String toMap, String toAttr, String toValue);
    
    // Returns the value for the map and attribute
    public String getValueForMapKey(String map, String attr, String value);
    
    /*
     * A method to store the YFSContext in the mapping handler object.
     * 
     * The context may be used to retrieve the property set on it.
     */
    public void setContext(YFSContext context);
    
    // A method to store Properties.
    public void setProperties(Properties properties);
    
    // A method to initialize the object in case anything needs to be done before the object is used.
    public void initialize() throws Exception;
    
}
