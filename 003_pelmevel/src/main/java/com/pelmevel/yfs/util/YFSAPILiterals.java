/*
 * Named string literals, added on top of those inherited from YCPLiterals by implementers.
 */
package com.pelmevel.yfs.util;

import com.pelmevel.shared.ycp.YCPLiterals;

public interface YFSAPILiterals extends YCPLiterals {
  
  public static final String YFS_PROCESS_TYPE = "ProcessType";
  public static final String ORG_IS_AVAILABILITY_MAINTAINED_EXTERNALLY = "IsAvailabilityMaintainedExternally";
}
