package com.pelmevel.ydm.compatibility.ver50.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * The purpose of the class is to provide backward compatibility of this
 * event to PCA v50.
 */
public class YDMCreateShipmentInvoiceOnInvoiceCreationEvent55To50Impl
		implements YCPBCEventSupport {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMCreateShipmentInvoiceOnInvoiceCreationEvent55To50Impl.class
					.getName());

	/**
	 * No state to set up. The framework can create this class with no arguments.
	 */
	public YDMCreateShipmentInvoiceOnInvoiceCreationEvent55To50Impl() {
	}

	/**
	 * This method converts input data(incoming from event) from v55 to
	 * PCA v50.
	 * 
	 * @param ctx
	 *            This is the YFSContext.
	 * @param inData
	 *            The event data as a String
	 * @return the event data unchanged
	 */
	public Object convertData(YFSContext ctx, Object inData) {
		
		//As of now there is nothing to dilute. 
		return (String) inData;
	}

	/**
	 * This method converts template to 55 to PCA v50 version
	 * 
	 * @param ctx
	 *            This is the YFSContext.
	 * @param template
	 *            This is the YFCDocument
	 * @return YFCDocument
	 */
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument template) {

		//Code can be added here to convert the v55 specific template to v50. Since there is no change this template is returned as it is. 
		return template;
	}
}
