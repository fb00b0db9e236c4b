/*
 * Contract for releasing work orders from an input document by a quantity, with an auto-allocate
 * flag, returning a document.
 */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

public interface VASReleaseWorkOrderInfc 
{
	public YFCDocument releaseWorkOrders(YFSContext env, YFCDocument inputDoc, double releaseQuantity, boolean autoAllocate);
	public YFCDocument releaseWorkOrders(YFSContext env, YFCDocument inputDoc, double releaseQuantity, boolean autoAllocate, boolean notInvokedFromAgent);

}
