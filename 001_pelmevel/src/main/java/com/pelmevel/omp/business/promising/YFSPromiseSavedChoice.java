/*
 * Read-only view of a saved promise choice: node, organization, start times, assignment key and
 * assigned quantity.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.omp.promising.YFSPromiseSavedChoiceProxy;
import com.pelmevel.yfc.date.YTimestamp;

public interface YFSPromiseSavedChoice extends YFSPromiseSavedChoiceProxy {

  public String getNodeKey();
  public String getOrganizationCode();
  public YTimestamp getDeliverStartTS();
  public YTimestamp getShipStartTS();
  public String getAssignmentKey();
  public double getQtyAssigned();

}
