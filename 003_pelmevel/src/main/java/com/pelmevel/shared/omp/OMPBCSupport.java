package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * OMPBCSupport
 * This interface should be implemented by classes that support back order and pre back order functionality. 
 */
public interface OMPBCSupport {

	/**
	 * Takes the input document together with the context and returns a result document.
	 */
	public YFCDocument backOrder(YFSContext bctx, YFCDocument inputDocument);

	/**
	 * The flag is decided per order header within the given context.
	 */
	public boolean getCancelOrderFlag(YFSContext bctx, YFS_Order_Header orderHeader_);
	
}
