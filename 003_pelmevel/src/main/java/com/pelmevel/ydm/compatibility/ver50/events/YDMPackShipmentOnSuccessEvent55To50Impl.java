package com.pelmevel.ydm.compatibility.ver50.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.ydm.compatibility.ver50.api.YDMConvertShipmentForms;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * The purpose of the class is to provide backward compatibility of this
 * event to PCA v50.
 */
public class YDMPackShipmentOnSuccessEvent55To50Impl implements
		YCPBCEventSupport {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMPackShipmentOnSuccessEvent55To50Impl.class.getName());

	/**
	 * One converter per instance, used by convertData.
	 */
	YDMConvertShipmentForms oConvertFormat = new YDMConvertShipmentForms();

	public YDMPackShipmentOnSuccessEvent55To50Impl() {
	}

	/**
	 * This method converts input data(incoming from event) from v55 to
	 * PCA v50.
	 * 
	 * @param ctx
	 *            This is the YFSContext.
	 * @param inData
	 *            The event data as an XML String
	 * @return the converted XML String
	 */
	public Object convertData(YFSContext ctx, Object inData) {

		String sInXML = (String) inData;
		YFCDocument inDoc = YFCDocument.getDocumentFor(sInXML);
		// The pack conversion works on the root element, not the whole document. It uses the
		// container-aware path instead of the shipment-details path that the other shipment events
		// use.
		YFCElement rootElement = inDoc.getDocumentElement();
		oConvertFormat.getShipmentFor50WithContainers(ctx,
				rootElement, null);
		// The root element belongs to inDoc, so the in-place changes show up in this
		// serialisation.
		return inDoc.getString();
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
	public YFCDocument convertTemplate(YFSContext ctx,YFCDocument template) {
		//Code can be added here to convert the v55 specific template to v50. Since there is no change this template is returned as it is. 
		return template;
	}
}
