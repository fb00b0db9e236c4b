/*
 * Declares a single call that maps a context and input document to a service resource capacity
 * document.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

public interface INVGetServiceResourceCapacityImpl 
{
	public YFCDocument getServiceResourceCapacity(YFSContext oEnv, YFCDocument oInputDoc);
}
