package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMChangeShipmentStatus55To70;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Adapts the changeShipmentStatus call from the 5.0 form by delegating to the 5.5 wrapper.
 */
public class YDMChangeShipmentStatus50To70 extends YCPBCApiSupport
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMChangeShipmentStatus50To70.class.getName());
	private YDMConvertShipmentForms oConvertion = new YDMConvertShipmentForms();
	
	/**
	 * Calls the API through the 5.5 compatibility wrapper.
	 *
	 * @param oCtx	YFSContext object
	 * @param inXML	Input document
	 * @param origInXML	orginal input document
	 * @return	YFCDocument output xml
	 */
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) 
	{
		Document outDoc = null;
		YDMChangeShipmentStatus55To70 o55BCWrapper = new YDMChangeShipmentStatus55To70();
		// The 5.5 wrapper takes a plain DOM document, so the YFC document is unwrapped here.
		outDoc = o55BCWrapper.execute(oCtx, inXML.getDocument());
		// A null result from the wrapper passes through as null rather than an empty document.
		if(outDoc != null)
			return YFCDocument.getDocumentFor(outDoc);
		return null;
	}

	/**
	 * converts the input.
	 *
	 * @param oCtx	YFSContext object
	 * @param prevInXML	the previous input xml
	 * @return A Yantra document - the changed input xml
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) 
	{
		if (prevInXML != null)
		{	
			YFCElement shipmentElem = prevInXML.getDocumentElement();
			// Looks up the key only when the caller gave a ShipmentNo but no ShipmentKey; a key
			// already present is left as given.
			if(YFCObject.isVoid(shipmentElem.getAttribute("ShipmentKey")) 
					&& !YFCObject.isVoid(shipmentElem.getAttribute("ShipmentNo")))
			{
				String sShipmentNo = shipmentElem.getAttribute("ShipmentNo");
				PLTQueryBuilder builder = getShipmentWhereClause(sShipmentNo);
				List oShipmentList = new ArrayList(); 
	            // No row limit is set, so every shipment with this number is fetched in order to
	            // count them.
	            YFS_ShipmentDBHome.getInstance().listWithWhere(oCtx, builder, oShipmentList, Integer.MAX_VALUE); 
	            // The key is filled only on exactly one match; with zero or several matches the
	            // input stays without a key.
	            if(oShipmentList != null && oShipmentList.size() == 1)
	            {
	            	YFS_Shipment oShipment = (YFS_Shipment)oShipmentList.get(0);
	            	shipmentElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
	            }
			}
		}
		// The input document is changed in place and returned; null input comes back as null.
		return prevInXML;
	}
	
    /**
     * Method getShipmentWhereClause.
     * @param sShipmentNo
     * @return PLTQueryBuilder
     */
    PLTQueryBuilder getShipmentWhereClause(String sShipmentNo) 
    {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIPMENT_NO", "=", sShipmentNo);
		return builder;
	}

	/**
	 * Convert the output.
	 *
	 * @param oCtx
	 * @param apiOutXML
	 * @param prevTemplateXML
 	 * @param modTemplateXML
   	 * @return A Yantra document
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) 
	{
		// The 5.0 shape is rebuilt in apiOutXML first, and only then trimmed to the template, so
		// trimming sees the converted elements.
		oConvertion.getShipmentDetailsOutput(oCtx,apiOutXML,prevTemplateXML,modTemplateXML);
		trimOutputForTemplate(apiOutXML,modTemplateXML);
		return apiOutXML;
	}
	
	/**
	 * Converts the template of the previously called API
	 *
	 * @param oCtx	YFSContext object
	 * @param prevTemplate	the template of previously called API
	 * @return A Yantra document of the template that needs to be sent as a response to the newly called API
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) 
	{
		return oConvertion.convertTemplate(oCtx,prevTemplate);
	}
	
	/**
	 * Return the Name of API
	 *
	 * @return	String API name
	 */
	public String getApiName() 
	{
		return "changeShipmentStatus";
	}
}
