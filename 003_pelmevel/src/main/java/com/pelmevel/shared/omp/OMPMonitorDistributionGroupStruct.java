package com.pelmevel.shared.omp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** This class is used by the intra order distribution monitor */

public class OMPMonitorDistributionGroupStruct
{
    
    /** This variable  holds a map of group No to the set of nodes that are available in that
     * group.
     */
    public Map<String, Set<String>> mNodesInDistLevelDistrRule;
    
    /**  This variable holds a map of group No to the set of nodes for which activity 
     * is required for that group.
     */
    public Map<String, Set<String>> mActivityNodesInNodeLevelDistrRule;
        
    /** Constructor */
    public OMPMonitorDistributionGroupStruct()
    {
        // Both maps start empty rather than null, so callers can look up or add group entries
        // right after construction.
        mNodesInDistLevelDistrRule = new HashMap<String, Set<String>>();
        mActivityNodesInNodeLevelDistrRule = new HashMap<String, Set<String>>();
    }

}
