/*
 * Holds two maps from a key string to a set of strings, which the constructor creates empty so
 * callers can add entries without null checks.
 */
package com.pelmevel.omp.business.rtam;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OMPMonitorDistributionGroupStruct {

  public Map<String, Set<String>> mNodesInDistLevelDistrRule;

  public Map<String, Set<String>> mActivityNodesInNodeLevelDistrRule;

  public OMPMonitorDistributionGroupStruct() {
    super();
    mNodesInDistLevelDistrRule = new HashMap<String, Set<String>>();
    mActivityNodesInNodeLevelDistrRule = new HashMap<String, Set<String>>();
  }

}
