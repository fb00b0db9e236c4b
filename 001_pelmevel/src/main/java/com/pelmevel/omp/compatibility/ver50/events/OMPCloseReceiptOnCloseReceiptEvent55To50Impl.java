package com.pelmevel.omp.compatibility.ver50.events;

import com.pelmevel.omp.compatibility.ver50.api.OMPBCUtil50;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Converts close receipt event data by copying shipment attributes onto the receipt element.
 */
public class OMPCloseReceiptOnCloseReceiptEvent55To50Impl implements YCPBCEventSupport {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPCloseReceiptOnCloseReceiptEvent55To50Impl.class.getName());
	
	/**
	 * The cast fails with ClassCastException if the data is not a String. The result is returned
	 * as a new XML string, not the input object.
	 */
	public Object convertData(YFSContext ctx, Object inData) {
		
		//The input should be a string object containing the XML
		String sInXML = (String) inData;
		//Retrieve the input document
		YFCDocument inDoc = YFCDocument.getDocumentFor(sInXML);
		//Retrieve the input element
		YFCElement inElem = inDoc.getDocumentElement();
		//Copy the shipment attributes to the receipt
		OMPBCUtil50 oUtil = new OMPBCUtil50(ctx);
		// This needs the shipment child that convertTemplate adds, so the template must ask for
		// it.
		oUtil.copyShipmentAttributesToReceipt(inElem);
		
		return inDoc.getString();			
	}
	
	/**
	 * The shipment element is added only when it is absent, so an existing shipment template is
	 * kept and never duplicated.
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
		}
		
		// A null template is returned as null.
		return prevTemplate;
	}

}
