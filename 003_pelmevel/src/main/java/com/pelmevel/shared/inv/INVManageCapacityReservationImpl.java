/*
 * Declares a single call that takes a context and input document and returns a document.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

public interface INVManageCapacityReservationImpl 
{
  public YFCDocument manageCapacityReservation(YFSContext oEnv, YFCDocument oInputDoc);
}
