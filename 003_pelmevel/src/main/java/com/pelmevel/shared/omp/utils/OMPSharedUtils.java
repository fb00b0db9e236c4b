package com.pelmevel.shared.omp.utils;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.struct.OMPShortageReasonStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.List;

/**
 * Order helpers that the order and fulfillment modules share: the shortage reason events of the
 * UBX integration.
 */
public class OMPSharedUtils {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPSharedUtils.class);

	/**
	 * On when the property ubx.integration.enabled is Y, or ubx.integration.enabled.&lt;enterprise
	 * key&gt; for one enterprise.
	 */
	public static boolean isUBXIntegrationEnabled(YFSContext oEnv, String sEnterpriseKey) {
		// The enterprise property wins, and the global one is read only when it is void. E.g. an
		// enterprise value of N turns UBX off even when the global value is Y.
		String sValue = YFSSystem.getProperty("ubx.integration.enabled." + sEnterpriseKey);
		if (YFCCommon.isVoid(sValue))
			sValue = YFSSystem.getProperty("ubx.integration.enabled");
		// Any value other than Y means off, and so does a missing property.
		return YFCCommon.equals("Y", sValue);
	}

	/**
	 * The shortage reason of a line, of its shipment line when there is one.
	 */
	public static OMPShortageReasonStruct buildShortageReasonEventData(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine,
			YFS_Order_Line oOrderLine, String sReasonCode, String sAuditTransactionId, String sReasonText) {
		OMPShortageReasonStruct oStruct = new OMPShortageReasonStruct();
		// Each entity is optional; the keys of an absent one stay null in the struct.
		if (oOrderLine != null) {
			oStruct.sOrderHeaderKey = oOrderLine.getOrder_Header_Key();
			oStruct.sOrderLineKey = oOrderLine.getOrder_Line_Key();
		}
		if (oShipment != null)
			oStruct.sShipmentKey = oShipment.getShipment_Key();
		if (oShipmentLine != null)
			oStruct.sShipmentLineKey = oShipmentLine.getShipment_Line_Key();
		oStruct.sReasonCode = sReasonCode;
		oStruct.sAuditTransactionId = sAuditTransactionId;
		oStruct.sReasonText = sReasonText;
		return oStruct;
	}

	/**
	 * Publishes the shortage reasons as one ShortageReasons event document to the integration log.
	 */
	public static void publishShortageReasonEvent(YFSContext oEnv, List<OMPShortageReasonStruct> listShortageReasons) {
		// One document holds the whole list; an empty list still logs a ShortageReasons document
		// with no children.
		YFCDocument oDoc = YFCDocument.createDocument("ShortageReasons");
		for (OMPShortageReasonStruct oStruct : listShortageReasons) {
			YFCElement eReason = oDoc.getDocumentElement().createChild("ShortageReason");
			eReason.setAttribute("OrderHeaderKey", oStruct.sOrderHeaderKey);
			eReason.setAttribute("OrderLineKey", oStruct.sOrderLineKey);
			eReason.setAttribute("ShipmentKey", oStruct.sShipmentKey);
			eReason.setAttribute("ShipmentLineKey", oStruct.sShipmentLineKey);
			eReason.setAttribute("ReasonCode", oStruct.sReasonCode);
			eReason.setAttribute("AuditTransactionId", oStruct.sAuditTransactionId);
			eReason.setAttribute("ReasonText", oStruct.sReasonText);
		}
		// The event only goes to this class's log at info level; nothing else is sent here.
		cat.info("UBX ShortageReason event: " + oDoc.getString());
	}
}
