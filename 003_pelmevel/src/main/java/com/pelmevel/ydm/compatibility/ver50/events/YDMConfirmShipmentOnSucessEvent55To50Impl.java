package com.pelmevel.ydm.compatibility.ver50.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.ydm.compatibility.ver50.api.YDMConvertShipmentForms;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * The purpose of the class is to provide backward compatibility of this
 * event to PCA v50.
 */
public class YDMConfirmShipmentOnSucessEvent55To50Impl implements
		YCPBCEventSupport {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMConfirmShipmentOnSucessEvent55To50Impl.class
					.getName());

	/**
	 * One converter per instance. Both convertData and convertTemplate use it.
	 */
	YDMConvertShipmentForms oConvertFormat = new YDMConvertShipmentForms();

	public YDMConfirmShipmentOnSucessEvent55To50Impl() {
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

		// The event data must be an XML String. Any other type fails here with ClassCastException.
		String sInXML = (String) inData;

		YFCDocument inDoc = YFCDocument.getDocumentFor(sInXML);
		inDoc.getDocumentElement();

		// The converter edits inDoc in place. Its result is not used, so the return value below
		// comes from the edited document.
		oConvertFormat.getShipmentDetailsOutput(ctx, inDoc, null, null);

		// Serialise only after the conversion, so the v50 form is what gets returned.
		return inDoc.getString();
	}

	/**
	 * This method converts template to 55 to PCA v50 version
	 * 
	 * @param ctx
	 *            This is the YFSContext.
	 * @param oOutputXMLFromPCA55
	 *            This is the YFCDocument
	 * @return YFCDocument
	 */
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument oOutputXMLFromPCA55) {

		// Template conversion is handed to the same converter that reshapes the data.
		return oConvertFormat.convertTemplate(ctx,oOutputXMLFromPCA55);

	}
}
