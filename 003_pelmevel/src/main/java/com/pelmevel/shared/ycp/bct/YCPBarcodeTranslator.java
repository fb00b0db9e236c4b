package com.pelmevel.shared.ycp.bct;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * This interface is implemented by the barcode translator.
 *
 */
public interface YCPBarcodeTranslator {

	/**
	 * Translates the input barcode in the YFCDocument to an encoded value.
	 * 
	 * @param ctx YFSContext.
	 * @param doc
	 * 	The input doc, rooted at
	 * <PRE>
	 *     &lt;Barcode/>
	 * </PRE>
	 * 
	 * @return the translated barcode document
	 */
	public YFCDocument translateBarcode(YFSContext ctx, YFCDocument doc);
}
