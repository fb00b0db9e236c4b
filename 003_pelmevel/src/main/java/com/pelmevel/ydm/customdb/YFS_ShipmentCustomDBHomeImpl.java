/*
 * Prepares the input of the getShipmentList operation. modifyShipmentListXML checks the element,
 * applies the data filter and then calls massageInputXMLForShipment. For routing-pending requests,
 * that method adds an OR complex query over the re-routing error codes and over a void SCAC or
 * carrier service code. It then turns a nested ScacAndService element into SCAC and
 * CarrierServiceCode attributes, and finally hands the element to the registered extensions.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_ShipmentCustomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMOnModifyShipmentListXMLStruct;
import com.pelmevel.ycp.api.YCPComplexQueryFilter;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ydm.api.YDMDataFilter;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_ShipmentCustomDBHomeImpl extends YFS_ShipmentCustomDBHome
{
	/**
	 * Held per instance and reused by every call on this home object to build complex query
	 * elements on the input.
	 */
	private YCPComplexQueryFilter filter = new YCPComplexQueryFilter();

	public YFS_ShipmentCustomDBHomeImpl()
	{
		super();
	}
	
	/**
	 * Massages the input XML before executing "getShipmentList" operation
	 * 
	 * @param oEnv
	 * @param inpDocElem
	 * @return YFCElement
	 */
	public YFCElement modifyShipmentListXML(YFSContext oEnv, YFCElement inpDocElem)
	{
		YFCObject.assertThat(inpDocElem != null, "YCP0073"); // null input element
		
		// The element that addFilter returns replaces the input, and that element is the one
		// massaged and returned.
		inpDocElem = YDMDataFilter.addFilter(oEnv,
											 inpDocElem,
											 "getShipmentList");
		
		//Customizing the input XML such that we can extend to input new parameters
		//if required
		massageInputXMLForShipment(oEnv, inpDocElem);

		return inpDocElem;
	}

	public void massageInputXMLForShipment(YFSContext env, YFCElement inpDocElem)
	{
		// With IsRoutingPending set, a shipment matches when its RoutingErrorCode is any of the
		// re-routing codes, or when its SCAC or CarrierServiceCode is void. For example, two codes
		// give four OR expressions.
		if(inpDocElem.getBooleanAttribute("IsRoutingPending"))
		{
			YFCElement complexqry = filter.createComplexQuery(inpDocElem);
			YFCElement orElem = filter.createORElement(complexqry);
			//Filter of RoutingErrorCode
			String[] routingErrorCodes = YFS_Shipment.getRoutingErrorCodesForReRouting();
			for(int i=0; i<routingErrorCodes.length; i++)
			{
				filter.createExpElement(orElem, "RoutingErrorCode", routingErrorCodes[i]);
			}
			//Filter of VOID SCAC and CarServiceCode.
			filter.createExpElement(orElem, "SCAC", "", "VOID");
			filter.createExpElement(orElem, "CarrierServiceCode", "", "VOID");
		}

		//Modify the input XML with SCAC codes and Service Codes.
		modifyXMLForScacAndServiceElem(env, inpDocElem);

		//Invoke extension point for modify shipment list xml
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		// Extensions run last, so they receive the element after the routing filter and the SCAC
		// conversion have been applied.
		YDMOnModifyShipmentListXMLStruct struct = new YDMOnModifyShipmentListXMLStruct();
		struct.setInpDocElem(inpDocElem);
		epr.invokeExtensions(env, "com.pelmevel.ydm.ep.onModifyShipmentListXml", struct);
	}
	
	
	private void modifyXMLForScacAndServiceElem(YFSContext env, YFCElement inpDocElem)
	{
		YFCElement oSCACAndServiceElem = inpDocElem.getChildElement("ScacAndService");

		if(oSCACAndServiceElem != null)
		{
			// The child is looked up as a SCAC-and-service record. The attributes are set only
			// when both that record and its carrier service row are found.
			YFS_SCAC_And_Service oSCACAndService = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithKey(env, oSCACAndServiceElem);
			if(oSCACAndService != null)
			{
				YFS_Carrier_Service oCarrierService = YFS_Carrier_ServiceDBHome.getInstance().selectWithPK(env, oSCACAndService.getCarrier_Service_Key());
				if(oCarrierService != null)
				{
					inpDocElem.setAttribute("SCAC", oSCACAndService.getScac_Key());
					inpDocElem.setAttribute("CarrierServiceCode", oCarrierService.getCarrier_Service_Code());
				}
			}
			// The child is removed whether or not the lookup succeeded, so it never reaches the
			// list query.
			inpDocElem.removeChild(oSCACAndServiceElem);
		}
	}
}
