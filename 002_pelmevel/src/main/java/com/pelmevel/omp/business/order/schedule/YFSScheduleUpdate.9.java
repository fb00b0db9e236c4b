package com.pelmevel.omp.business.order.schedule;
import com.pelmevel.omp.business.order.get.YFSOrderReleaseDetail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts,
		YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		OMPLiterals, YFSStatusDefns, INVRuleDefn {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSScheduleUpdate.class);

	/**
	 * Raises ON_RELEASE_CREATION_OR_CHANGE once for each release of the order flagged NewRecord or
	 * ModifiedRelease as "true". This happens only when the event manager reports the event as
	 * required for the transaction.
	 */
	private static void raiseReleaseCreationEvents(YFSContext oEnv,
			YFSEventManager oEventManager, YFS_Order_Header oOrderHeader,
			String sTranId) {
		YFS_Order_Release oOrderRelease = null;

		cat.debug("**************************************************************");
		cat.debug("************ RAISE RELEASE CREATION EVENTS *******************");
		cat.debug("**************************************************************");
		List colHeaderStatus = oOrderHeader.getStatusCollection();
		if (cat.isDebugEnabled())
			cat.debug("************ colHeaderStatus.size(): "
					+ colHeaderStatus.size());
		List xx = oOrderHeader.getOrderReleaseList();
		if (cat.isDebugEnabled())
			cat.debug("************ oOrder.getOrderReleaseList().size(): "
					+ xx.size());

		List colReleases = oOrderHeader.getOrderReleaseList();
		for (int i = 0; i < colReleases.size(); i++) {
			oOrderRelease = (YFS_Order_Release) colReleases.get(i);

			if (cat.isDebugEnabled()) {
				cat.debug("************ oOrderRelease.getOrder_Release_Key(): "
						+ oOrderRelease.getOrder_Release_Key());
				cat
						.debug("************ oOrderRelease.getRelease_No(): "
								+ oOrderRelease.getRelease_No());
				cat
						.debug("************ (String)oOrderRelease.getAttribute(NewRecord): "
								+ (String) oOrderRelease
										.getAttribute("NewRecord"));
				cat
						.debug("************ (String)oOrderRelease.getAttribute(ModifiedRelease): "
								+ (String) oOrderRelease
										.getAttribute("ModifiedRelease"));
			}
			if (YFCUtils.equals((String) oOrderRelease
					.getAttribute("NewRecord"), "true")
					|| YFCUtils.equals((String) oOrderRelease
							.getAttribute("ModifiedRelease"), "true")) {
				String sEventName = "ON_RELEASE_CREATION_OR_CHANGE";
				if (cat.isDebugEnabled()) {
					cat.debug("TransactionID: " + sTranId);
					cat.debug("EventName: " + sEventName);
				}

				boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv,
						sTranId, sEventName);
				if (cat.isDebugEnabled())
					cat.debug("isEventRequired: " + bEventRequired);
				if (bEventRequired) {
					Map bufParams = new HashMap();

					// Enterprise and document type select which event template applies.
					bufParams.put("EnterpriseCode", oOrderHeader
							.getEnterprise_Key());
					bufParams.put("DocumentType", oOrderHeader
							.getDocument_Type());
					YFCDocument templateDoc = YCPTemplateManager.getInstance()
							.getEventTemplate(oEnv, sTranId, sEventName,
									bufParams);
					// A required event with no template is an error (YFS10379), not a silent skip.
					if (templateDoc == null) {
						YFCException ex = new YFCException("YFS10379");
						ex.setAttribute("TransactionId", sTranId);
						ex.setAttribute("EventId", sEventName);
						throw ex;
					}
					templateDoc.getDocumentElement();

					YFCDocument outDoc = YFCDocument.createDocument();
					YFSOrderReleaseDetail oOrderReleaseDetail = new YFSOrderReleaseDetail();
					// The event XML is built from the template against the release being iterated,
					// so each raised event carries only that release.
					YFCElement releaseNode = oOrderReleaseDetail.getReleaseNode(
							oEnv, oOrderRelease, templateDoc.getDocumentElement(),
							outDoc, false);
					outDoc.appendChild(releaseNode);
					if (cat.isVerboseEnabled())
						cat.verbose("Event XML:" + outDoc.getString());
					oEventManager.raiseEvent(oEnv, oOrderRelease
							.getOrderReleaseBuf(oEnv), outDoc,
							sTranId, sEventName, null);
				}
			}
		}
	}

	/**
	 * Same result as getEarliestReleaseDate for the given ship date, node and line.
	 */
	public static YTimestamp getNextReleaseDate(YFSContext oEnv,
			YTimestamp dShipDate, String sShipNode, YFS_Order_Line oOrderLine) {
		return getEarliestReleaseDate(oEnv, dShipDate, sShipNode, oOrderLine);
	}

	/**
	 * Builds the key that decides which lines can share a release. Each non-void value adds one
	 * trimmed segment prefixed with "::", and a closing "::" ends the key. For example, receiving
	 * node "N1 " and SCAC "UPS" with nothing else set give "::N1::UPS::". The order of the checks
	 * below fixes the layout, so moving one changes every key.
	 */
	public static String getReleaseLogicalKey(YFSContext oEnv, YFS_Order_Line oOrderLine) {
	    StringBuffer oKey = new StringBuffer();
        // Ship-to, FOB, delivery code and carrier account fall back to the order header when the
        // line value is void.
        String sShipToKey = YFCUtils.isVoid(oOrderLine.getShip_To_Key()) ? oOrderLine.getOrder().getShip_To_Key() : oOrderLine.getShip_To_Key();
        String sShipToId = YFCUtils.isVoid(oOrderLine.getShip_To_Id()) ? oOrderLine.getOrder().getShip_To_Id() : oOrderLine.getShip_To_Id();
        String sFOB = YFCUtils.isVoid(oOrderLine.getFob()) ? oOrderLine.getOrder().getFob() : oOrderLine.getFob();
        String sDeliveryCode = YFCUtils.isVoid(oOrderLine.getDelivery_Code()) ? oOrderLine.getOrder().getDelivery_Code() : oOrderLine.getDelivery_Code();
        String sCustCarrierAccountNo = YFCUtils.isVoid(oOrderLine.getCarrier_Account_No()) ? oOrderLine.getOrder().getCustcarrier_Account_No() : oOrderLine.getCarrier_Account_No();
        // The work order key has no header fallback.
        String sWorkOrderKey = oOrderLine.getCurrent_Work_Order_Key();

        if(!YFCUtils.isVoid(oOrderLine.getReceiving_Node()))
        {
            oKey.append("::").append(oOrderLine.getReceiving_Node().trim());
        }
        if(!YFCObject.isVoid(oOrderLine.getBuyer_Receiving_Node_Id()))
        {
            oKey.append("::").append(oOrderLine.getBuyer_Receiving_Node_Id().trim());
        }
        if(!YFCObject.isVoid(oOrderLine.getShipment_Consolidation_Group_Id()))
        {
            oKey.append("::").append(oOrderLine.getShipment_Consolidation_Group_Id().trim());
        }
        if (!YFCUtils.isVoid(oOrderLine.getScac())) {
			oKey.append("::").append(oOrderLine.getScac().trim());
		}
		if (!YFCUtils.isVoid(oOrderLine.getCarrierServiceCode())) {
			oKey.append("::").append(oOrderLine.getCarrierServiceCode().trim());
		}
		if (!YFCUtils.isVoid(sCustCarrierAccountNo)) {
			oKey.append("::").append(sCustCarrierAccountNo.trim());
		}
		if (!YFCUtils.isVoid(sDeliveryCode)) {
			oKey.append("::").append(sDeliveryCode.trim());
		}
        
		if (!YFCUtils.isVoid(sFOB)) {
			oKey.append("::").append(sFOB.trim());
		}
		if (!YFCUtils.isVoid(oOrderLine.getPacklist_Type())) {
			oKey.append("::").append(oOrderLine.getPacklist_Type().trim());
		}
		if (!YFCUtils.isVoid(sShipToId)) {
			oKey.append("::").append(sShipToId.trim());
		}
		if (!YFCUtils.isVoid(sShipToKey)) {
			oKey.append("::").append(sShipToKey.trim());
		}
		if (!YFCUtils.isVoid(sWorkOrderKey)) {
			oKey.append("::").append(sWorkOrderKey.trim());
		}
		if (!YFCUtils.isVoid(oOrderLine.getCost_Currency())) {
			oKey.append("::").append(oOrderLine.getCost_Currency().trim());
		}

		// Routing constraint attributes count only when the order's Do_Not_Consolidate is not "Y".
		if (!YFCCommon
				.equals(oOrderLine.getOrder().getDo_Not_Consolidate(), "Y")) {
			List colConstraintAttrList = oOrderLine
					.getShipAndRoutingConstraintAttrList();

			Set colOrderLineExtnAttrSet = YFS_Order_Line
					.getXMLExtendedAttributeNames();
			Set colOrderRelExtnAttrSet = YFS_Order_Release
					.getXMLExtendedAttributeNames();

			Iterator oIter = colConstraintAttrList.iterator();

			while (oIter.hasNext()) {
				String sAttrName = (String) oIter.next();

				if (YFCUtils.isVoid(sAttrName))
				    continue;
				
				sAttrName = sAttrName.trim();
				String sAttrName1 = sAttrName;
				// The line is looked up as "CustomerPONo", while the release check below keeps the
				// name as listed.
				if (YFCCommon.equals(sAttrName, "CustomerPoNo"))
					sAttrName1 = "CustomerPONo";
				// Only the first ROUTING_GUIDE_CLASS value counts, and only when it is not void.
				if (YFCCommon.equals(sAttrName, "ItemClassification")) {
					List colItemClassList = oOrderLine
							.getClassificationValues("ROUTING_GUIDE_CLASS");
					if ((colItemClassList != null)
							&& (colItemClassList.size() > 0)
							&& (!YFCObject.isVoid(colItemClassList.get(0))))
						oKey.append("::").append(
								((String) colItemClassList.get(0)).trim());
				// only attributes known to both the order line and the order release take part in the key
				} else if ((YFS_Order_Line.getXMLAttributeNames().contains(
									sAttrName1) || ((colOrderLineExtnAttrSet != null) && colOrderLineExtnAttrSet.contains(sAttrName1)))
									&& (YFS_Order_Release.getXMLAttributeNames().contains(
									sAttrName) || ((colOrderRelExtnAttrSet != null) && colOrderRelExtnAttrSet.contains(sAttrName)))) {
                        // ShipNode never enters the key, even when both entities know it.
                        if(!"ShipNode".equalsIgnoreCase(sAttrName1))
                            if(!YFCObject.isVoid((String)oOrderLine.getAttrForXMLName(sAttrName1)))
                                oKey.append("::").append(((String)oOrderLine.getAttrForXMLName(sAttrName1)).trim());
				}
			}
		}
        // Each attribute of the RELEASE_CONSOLIDATION template adds a segment even when its value
        // is empty. A null value is written as "null" by StringBuffer.append(Object).
        YFCDocument dReleaseConsolidationTemplate = oOrderLine.getOrder().getDocumentTemplate("RELEASE_CONSOLIDATION");
        if(dReleaseConsolidationTemplate != null)
        {
            Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
            Map mTemplate = getAttributeMap(dReleaseConsolidationTemplate);
            Set sTemplateAttrs = mTemplate.keySet();
            Iterator iTemplateAttrs = sTemplateAttrs.iterator();
            while(iTemplateAttrs.hasNext())
            {
                String sTemplateAttr = (String)iTemplateAttrs.next();
                // Extended line attributes are read under the "Extn_" prefix. The ShipNode test
                // below therefore sees the prefixed name.
                if(sOrderLineExtnAttrs != null && sOrderLineExtnAttrs.contains(sTemplateAttr))
                    sTemplateAttr = "Extn_"+sTemplateAttr;
                // The order header value is used when the line value is void.
                Object oValue = YFCCommon.isVoid((Object)oOrderLine.getValue(sTemplateAttr)) ? oOrderLine.getOrder().getValue(sTemplateAttr) : oOrderLine.getValue(sTemplateAttr);
                if(!"ShipNode".equalsIgnoreCase(sTemplateAttr))
                    oKey.append("::").append(oValue);
            }
        }
		// A line with no contributing values gets the key "::".
		oKey.append("::");
		return oKey.toString();
	}

}
