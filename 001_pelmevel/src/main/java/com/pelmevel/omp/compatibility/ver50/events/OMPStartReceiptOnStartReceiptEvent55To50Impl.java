package com.pelmevel.omp.compatibility.ver50.events;

import com.pelmevel.omp.compatibility.ver50.api.OMPBCUtil50;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

/**
 * Converts start receipt event data by copying shipment attributes onto the receipt element.
 */
public class OMPStartReceiptOnStartReceiptEvent55To50Impl implements YCPBCEventSupport {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPStartReceiptOnStartReceiptEvent55To50Impl.class.getName());
	
	/**
	 * The cast fails with ClassCastException if the data is not a String. The result is returned
	 * as a new XML string.
	 */
	public Object convertData(YFSContext ctx, Object inData) {
		
		//The input should be a string object containing the XML
		String sInXML = (String) inData;
		//Retrieve the input document
		YFCDocument inDoc = YFCDocument.getDocumentFor(sInXML);
		// The check skips building the logged string when verbose logging is off.
		if (YFCLogManager.verboseEnabled)
			cat.verbose(" The input XML to the event is " + inDoc.getString());
		//Retrieve the input element
		YFCElement inElem = inDoc.getDocumentElement();
		//Copy the shipment attributes to the receipt
		OMPBCUtil50 oUtil = new OMPBCUtil50(ctx);
		// This reads the shipment child that convertTemplate adds to the template.
		oUtil.copyShipmentAttributesToReceipt(inElem);
		if (YFCLogManager.verboseEnabled)
			cat.verbose(" The output XML from the event is " + inElem.getString());
		return inDoc.getString();
			
	}
	
	/**
	 * The shipment element is added only when it is missing, so an existing shipment template is
	 * kept as it is. A null template is returned as null.
	 */
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument prevTemplate)
	{
		//Only adjust when a previous template is given
		if (prevTemplate!=null)
		{
			//Retrieve the Receipt Template
			YFCElement	oReceiptTemplate = prevTemplate.getDocumentElement();
			//Check if there is a shipment template present in the Receipt Template document
			if (oReceiptTemplate.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName())==null)
			{
				//Create the shipment template
				oReceiptTemplate.createChild(YFS_ShipmentDBHome.getInstance().getXMLName());
			}
			if (YFCLogManager.verboseEnabled)
				cat.verbose(" The template XML for the event is " + prevTemplate.getString());
			
		}
		
		return prevTemplate;
	}

}
