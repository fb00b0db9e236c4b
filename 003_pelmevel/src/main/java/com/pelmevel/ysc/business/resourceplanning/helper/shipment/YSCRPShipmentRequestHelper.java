/*
 * Resolves resource-planning requests to shipments, loading a shipment from an input XML element,
 * from a single key, or in bulk from a list of keys. It also reads planning dates from a shipment,
 * or from the shipment behind a shipment line. Planned date types are limited to PICK and
 * SHIPMENT; validatePlannedDateType enforces this and getDateTypeSequence orders them.
 */
package com.pelmevel.ysc.business.resourceplanning.helper.shipment;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.resourceplanning.helper.common.YSCRPAbstractRequestHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSCRPShipmentRequestHelper extends YSCRPAbstractRequestHelper {

	@Override
	protected String[] getNodes(YSCRPRequest request) {
		YFS_Shipment oShipment = (YFS_Shipment) request;
		// The returned array holds exactly one key, the shipment's ship node.
		return new String[]{oShipment.getShipnode_Key()};
	}

	@Override
	public YSCRPRequest findRequest(YFSContext oEnv, YFCDocument inDoc) {
		
		YFS_Shipment oShipment = null;
		
		// A missing document or root element is rejected with YCP0073 before any lookup is made.
		if (inDoc != null && inDoc.getDocumentElement() != null ) {
			YFCElement root = inDoc.getDocumentElement();
			oShipment = YFS_ShipmentDBHome.getInstance().selectWithKey(oEnv, root);
			
			// When the key lookup finds nothing, YDM00017 is raised carrying the identifying
			// attributes from the input, so the shipment that was asked for can be named.
			if (YFCObject.isVoid(oShipment) ) {
			  YFCException ex = new YFCException("YDM00017");
			  ex.setAttribute("ShipmentKey", root.getAttribute("ShipmentKey"));
			  ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
			  ex.setAttribute("SellerOrganizationCode", root.getAttribute("SellerOrganizationCode"));
			  ex.setAttribute("ShipmentNo", root.getAttribute("ShipmentNo"));
			  throw ex;
			}
			
		} else {
			throw new YFCException("YCP0073");			
		}
		return oShipment;
	}

	@Override
	public YDate getDate(YFSContext oEnv, String dateType, YSCRPRequestLine line) {
		cat.debug("dateType: |"+dateType+"|");
		YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) line;
		// Line dates come from the shipment header, not from the line: the trimmed date type is
		// mapped to an XML attribute name, and that timestamp is read from the shipment.
		YFS_Shipment oShipment  = oShipmentLine.getShipment(); 
		String sXMLDateAttr = getXMLDateAttribute(dateType.trim());
		cat.debug("sXMLDateAttr: |"+sXMLDateAttr+"|"+ oShipment.getAttrForXMLName(sXMLDateAttr));
        // The attribute is cast to a timestamp, and its date part is returned.
        return ((YTimestamp) oShipment.getAttrForXMLName(sXMLDateAttr)).getYDate();
	}

	@Override
	public YDate getDate(YFSContext oEnv, String dateType, YSCRPRequest request) {
		YFS_Shipment oShipment = (YFS_Shipment) request;
		String sXMLDateAttr = getXMLDateAttribute(dateType.trim());
		cat.debug("sXMLDateAttr: |"+sXMLDateAttr+"|"+ oShipment.getAttrForXMLName(sXMLDateAttr));
		return ((YTimestamp) oShipment.getAttrForXMLName(sXMLDateAttr)).getYDate();
	}

	@Override
	public YSCRPRequest findRequest(YFSContext oEnv, String requestKey) {
		return YDMFactory.getInstance().getShipment(oEnv, requestKey);
	}

	@Override
	public Map findRequests(YFSContext oEnv, List requestKeys) {
		// An empty key list returns an empty map before any query is built, so no IN clause is
		// ever built without values.
		if (requestKeys.size() == 0) {
			return new HashMap();
		}

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendStringForIN("SHIPMENT_KEY", (String[])requestKeys.toArray(new String[requestKeys.size()]));
		// Integer.MAX_VALUE lifts the row limit so every requested key can be returned.
		java.util.List shipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);

		Map keyEntityMap = new HashMap();
		YFS_Shipment shipment = null;
		YDMTransactionCache oCache = YDMFactory.getCache(oEnv);

		// Keys with no matching shipment are absent from the map; each shipment found is also
		// added to the transaction cache for this context.
		for(Iterator iter = shipments.iterator(); iter.hasNext(); ) {
			shipment = (YFS_Shipment)iter.next();
			keyEntityMap.put(shipment.getShipment_Key(),shipment);
			oCache.addShipmentToCache(shipment,false);
		}
		return keyEntityMap;
	}

	@Override
	public int getDateTypeSequence(YFSContext oEnv, String dateType) {
		int seqNum = 0;
		// Input is trimmed, so " PICK " gives 1; SHIPMENT gives 2 and any other value gives 0.
		if (YFCObject.equals(dateType.trim(), "PICK")) {
			seqNum = 1;
		} else if (YFCObject.equals(dateType.trim(),"SHIPMENT")) {
			seqNum = 2;
		}
		
		return seqNum;
	}

	@Override
	public void validatePlannedDateType(String dateType) {
    	// Only PICK or SHIPMENT passes after trimming; the error records the value as given,
    	// without trimming.
    	if (!YFCObject.equals(dateType.trim(),"PICK") && !YFCObject.equals(dateType.trim(),"SHIPMENT")) {
    		YFCException ex = new YFCException("YCP0366");
    		ex.setAttribute("PlannedDateType",dateType);
    		throw ex;
    	}
	}

}
