/*
 * Reads and saves an organization's outbound shipping setup as one combined XML document.
 * getOutboundConstraints copies the input root, then appends the outbound constraints, the
 * outbound ESP terms, the outbound shipment ship constraints and the routing region usage keys,
 * and finishes with attachMasterData. When the constraints or ESP record is missing, it appends
 * defaults instead. modifyOutboundConstraints takes the same shape back: it creates or modifies
 * single records depending on whether their key is empty, replaces all ship constraints, and syncs
 * the routing region usage. Record calls go through the YCPEntityApi singleton with the inherited
 * context.
 */
package com.pelmevel.omp.uibackend;

import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class YOMOutboundConstraintsAPI extends YCPGenericMasterData {

	private static YFCLogCategory cat = YFCLogCategory.instance(YOMOutboundConstraintsAPI.class);
	
	public YOMOutboundConstraintsAPI() throws YFCException {
	}

	public YFCDocument doNothing(YFCDocument inDoc) {
		return inDoc;
	}
	
	/**
	 * Builds an Organization input carrying only the master data resource ID YOMP0079 and passes
	 * it to refreshMasterData. The returned root is deep-cloned into oDoc's root, so oDoc is
	 * changed in place and also returned.
	 */
	public YFCDocument attachMasterData(YFCDocument oDoc) {
		YFCDocument inMasterDoc = YFCDocument.createDocument("Organization");
		YFCElement inMasterElem = inMasterDoc.getDocumentElement();
		inMasterElem.setAttribute("ResourceIDForMasterData", "YOMP0079");
		YFCDocument outMasterDoc = refreshMasterData(inMasterDoc);
		YFCElement outMasterElement = outMasterDoc.getDocumentElement();
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.importNode(outMasterElement.cloneNode(true));
		return oDoc;
	}
	
	/**
	 * CallingOrganizationCode drives every lookup, while OwnerOrganizationCode is used only as the
	 * OrganizationCode of default records. A null list result leaves the constraints or ESP
	 * section out, but still yields an empty ShipConstraintsList.
	 */
	public YFCDocument getOutboundConstraints(YFCDocument inDoc) {
		
		YFCElement inElem = inDoc.getDocumentElement();

		// populate base document
		YFCDocument outDoc = YFCDocument.createDocument();
		// The output root is a shallow import of the input root, so request attributes come back
		// to the caller but child elements do not.
		outDoc.appendChild(outDoc.importNode(inDoc.getDocumentElement(), false));
		YFCElement outElem = outDoc.getDocumentElement();
		
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		
		String callingOrgCode = inElem.getAttribute("CallingOrganizationCode");
		String ownerOrgCode = inElem.getAttribute("OwnerOrganizationCode");
		
		// get one and only OBD constraints for the organization
		YFCDocument obdConstDoc = YFCDocument.createDocument("OutboundConstraints");
		obdConstDoc.getDocumentElement().setAttribute("CallingOrganizationCode", callingOrgCode);

		YFCDocument apiOutDoc = entityApi.invoke(getContext(), "listOutboundConstraints", obdConstDoc);
		if (apiOutDoc != null) {
			// Only the first child of the list result is used, and cloneNode(false) keeps its
			// attributes but drops nested elements.
			Iterator ocIter = apiOutDoc.getDocumentElement().getChildren();
			YFCElement ocElem = null;
			if (ocIter.hasNext()) {
				ocElem = (YFCElement) ocIter.next();
				outElem.importNode(ocElem.cloneNode(false));
			}
			else {
				// no record yet: return defaults
				YFCElement obdConstElem = obdConstDoc.getDocumentElement();
				obdConstElem.setAttribute("OrganizationCode", ownerOrgCode);
				obdConstElem.setAttribute("IsAppointmentReqd", "N");
				obdConstElem.setAttribute("IsRoutingGuideMaintained", "03");
				obdConstElem.setAttribute("IsEspMaintained", "N");
				obdConstElem.setAttribute("IsConsolidationReqd", "N");
				outElem.importNode(obdConstElem.cloneNode(false));
			}
		}		
		
		// get one and only ESP Terms for the organization
		YFCDocument espTermsDoc = YFCDocument.createDocument("ESPTerms");
		YFCElement espTermsElem = espTermsDoc.getDocumentElement();
		espTermsElem.setAttribute("CallingOrganizationCode", callingOrgCode);
		espTermsElem.setAttribute("Type", "OUTBOUND");

		apiOutDoc = entityApi.invoke(getContext(), "listEspTerms", espTermsDoc);
		if (apiOutDoc != null){
			Iterator etIter = apiOutDoc.getDocumentElement().getChildren();
			YFCElement etElem = null;
			if (etIter.hasNext()) {
				etElem = (YFCElement) etIter.next();
				outElem.importNode(etElem.cloneNode(false));
			}
			else {
				// no record yet: return defaults
				espTermsElem.setAttribute("OrganizationCode", ownerOrgCode);
				// Default ESP terms have zero expedite and delay days and zero weight and volume
				// thresholds, and they keep the query's Type OUTBOUND.
				espTermsElem.setAttribute("ShipmentExpediteDays", "0");
				espTermsElem.setAttribute("ShipmentDelayDays", "0");
				espTermsElem.setAttribute("WeightThreshold", "0");
				espTermsElem.setAttribute("VolumeThreshold", "0");
				
				// we need to add locale default
				YFCDocument orgInDoc = YFCDocument.createDocument("Organizaton");
				YFCElement orgInElem = orgInDoc.getDocumentElement();
				orgInElem.setAttribute("OrganizationCode", ownerOrgCode);
				// Unit defaults come from the owner organization's locale: getOrganization
				// supplies LocaleCode, then getLocale supplies WeightUom and VolumeUom. If either
				// call returns null or LocaleCode is void, the default is still appended, but
				// without unit attributes.
				YFCDocument orgOutDoc = entityApi.invoke(getContext(), "getOrganization", orgInDoc);
				if (orgOutDoc != null) {
					YFCElement orgOutElem = orgOutDoc.getDocumentElement();
					if (!YFCObject.isVoid(orgOutElem.getAttribute("LocaleCode"))) {
						YFCDocument localeInDoc = YFCDocument.createDocument("Locale");
						YFCElement localeInElem = localeInDoc.getDocumentElement();
						localeInElem.setAttribute("Localecode", orgOutElem.getAttribute("LocaleCode"));
						YFCDocument localeOutDoc = entityApi.invoke(getContext(), "getLocale", localeInDoc);
						if (localeOutDoc != null) {
							YFCElement localeOutElem = localeOutDoc.getDocumentElement();
							espTermsElem.setAttribute("WeightThresholdUom", localeOutElem.getAttribute("WeightUom"));
							espTermsElem.setAttribute("VolumeThresholdUom", localeOutElem.getAttribute("VolumeUom"));
						}
					}
					else
						System.out.println("Error: LocaleCode is blanks. Not good");
				}
				outElem.importNode(espTermsElem.cloneNode(false));
			}
		}
	
		// get ship constraints for the organization
		YFCDocument shipConstrDoc = YFCDocument.createDocument("ShipConstraints");
		YFCElement shipConstrElem = shipConstrDoc.getDocumentElement();
		shipConstrElem.setAttribute("Type", "OUTBOUND");
		shipConstrElem.setAttribute("Purpose", "SHIPMENT");
		shipConstrElem.setAttribute("CallingOrganizationCode", callingOrgCode);
		// The whole list is deep-cloned, so each ship constraint keeps its nested elements. A null
		// result still yields an empty ShipConstraintsList.
		apiOutDoc = entityApi.invoke(getContext(), "listShipConstraints", shipConstrDoc);
		if (apiOutDoc != null){
			outElem.importNode(apiOutDoc.getDocumentElement().cloneNode(true));
		}
		else {
			outElem.createChild("ShipConstraintsList");
		}

		// get routing guide for the organization
		getRegionUsageForOrg(callingOrgCode, outElem);
	
		outDoc = attachMasterData(outDoc);
		return outDoc;
	}

	/**
	 * Queries with the same fixed Purpose ROUTING and ItemGroupCode PROD that
	 * createOrModifyOrDeleteRegionUsageForRouting writes. Both keys are copied to the output root
	 * only when RegionSchemaKey is non-void; otherwise the root gets neither key.
	 */
	private void getRegionUsageForOrg(String callingOrgCode, YFCElement outElem) {
		YFCDocument regionDoc = YFCDocument.createDocument("RegionUsage");
		YFCElement regionElem = regionDoc.getDocumentElement();
		regionElem.setAttribute("OrganizationCode", callingOrgCode);
		regionElem.setAttribute("Purpose", "ROUTING");
		regionElem.setAttribute("ItemGroupCode", "PROD");
		
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		
		YFCDocument apiOutDoc = entityApi.invoke(getContext(), "getRegionUsage", regionDoc);
		if (apiOutDoc != null){
			YFCElement regionUsageElem = apiOutDoc.getDocumentElement();
			String regionSchemaKey = regionUsageElem.getAttribute("RegionSchemaKey");
			String regionUsageKey = regionUsageElem.getAttribute("RegionUsageKey");
			if (!YFCObject.isVoid(regionSchemaKey)) {
				outElem.setAttribute("RegionSchemaKey", regionSchemaKey);
				outElem.setAttribute("RegionUsageKey", regionUsageKey);
			}
		}
	}
	
	/**
	 * Picks the call from the two keys. A schema key with an empty RegionUsageKey on elemModel
	 * creates, both keys modify, no schema key with a usage key deletes, and no keys makes no
	 * call. Example: schema key S1 and an empty usage key invoke createRegionUsage.
	 */
	private void createOrModifyOrDeleteRegionUsageForRouting(String callingOrgCode, String regionSchemaKey, YFCElement elemModel) {
		String sRegionUsageKey = elemModel.getAttribute("RegionUsageKey");
		YFCDocument regionDoc = YFCDocument.createDocument("RegionUsage");
		YFCElement regionElem = regionDoc.getDocumentElement();
		regionElem.setAttribute("RegionUsageKey", sRegionUsageKey);
		regionElem.setAttribute("OrganizationCode", callingOrgCode);
		regionElem.setAttribute("Purpose", "ROUTING");
		regionElem.setAttribute("ItemGroupCode", "PROD");
		
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument apiOutDoc = null;
		if (!YFCObject.isVoid(regionSchemaKey)) {
			regionElem.setAttribute("RegionSchemaKey", regionSchemaKey);
			apiOutDoc = entityApi.invoke(getContext(), YFCObject.isVoid(sRegionUsageKey) ? "createRegionUsage" : "modifyRegionUsage", regionDoc);
		}
		else if (!YFCObject.isVoid(sRegionUsageKey)) {
			apiOutDoc = entityApi.invoke(getContext(), "deleteRegionUsage", regionDoc);
		}
		
		// elemModel ends with the RegionUsageKey from the call's output, or an empty string when
		// there was no call, no output, or no key in the output.
		if (!YFCCommon.isVoid(apiOutDoc)) {
			YFCElement regionUsageElem = apiOutDoc.getDocumentElement();
			String regionUsageKey = regionUsageElem.getAttribute("RegionUsageKey");
			if (!YFCCommon.isVoid(regionUsageKey)) {
				elemModel.setAttribute("RegionUsageKey", regionUsageKey);
				return;
			}
		}
		elemModel.setAttribute("RegionUsageKey", "");
	}
	
	/**
	 * Expects CallingOrganizationCode and optional OutboundConstraints, ESPTerms and
	 * ShipConstraintsList children on the input root. Each section is saved on its own, and only
	 * non-null results are copied to the output.
	 */
	public YFCDocument modifyOutboundConstraints(YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		
		String callingOrgCode = inElem.getAttribute("CallingOrganizationCode");
		YFCElement obdConstElem = inElem.getChildElement("OutboundConstraints");
		YFCElement espTermsElem = inElem.getChildElement("ESPTerms");
		YFCElement shipConstrListElem = inElem.getChildElement("ShipConstraintsList");
		
		// populate base document
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.appendChild(outDoc.importNode(inDoc.getDocumentElement(), false));
		YFCElement outElem = outDoc.getDocumentElement();
		
		YCPEntityApi entityApi = YCPEntityApi.getInstance();

		if (obdConstElem != null) {
			// outbound constraints
			YFCDocument inInbCompDoc = YFCDocument.createDocument();
			inInbCompDoc.appendChild(inInbCompDoc.importNode(obdConstElem, false));
			// An empty key means the record is new, so it is created; otherwise it is modified.
			// Only the element's attributes are sent, because it is imported without children.
			String obdConstKey = obdConstElem.getAttribute("OutboundConstraintsKey");
			YFCDocument outObdConst = null;
			if (YFCObject.isVoid(obdConstKey))
				outObdConst = entityApi.invoke(getContext(), "createOutboundConstraints", inInbCompDoc);
			else
				outObdConst = entityApi.invoke(getContext(), "modifyOutboundConstraints", inInbCompDoc);
			if (outObdConst != null)
				outElem.importNode(outObdConst.getDocumentElement().cloneNode(false));
		}
		
		if (espTermsElem != null) {
			// esp terms
			YFCDocument inEspTermsDoc = YFCDocument.createDocument();
			inEspTermsDoc.appendChild(inEspTermsDoc.importNode(espTermsElem, false));
			// Same create-or-modify choice as above, keyed on EspTermsKey.
			String espTermsKey = espTermsElem.getAttribute("EspTermsKey");
			YFCDocument outEspTerms = null;
			if (YFCObject.isVoid(espTermsKey))
				outEspTerms = entityApi.invoke(getContext(), "createEspTerms", inEspTermsDoc);
			else
				outEspTerms = entityApi.invoke(getContext(), "modifyEspTerms", inEspTermsDoc);
			if (outEspTerms != null)
				outElem.importNode(outEspTerms.getDocumentElement().cloneNode(false));
		}

		// ship constraint list
		YFCDocument inScDoc = YFCDocument.createDocument("ShipConstraints");
		YFCElement inScElem = inScDoc.getDocumentElement();
		inScElem.setAttribute("Type", "OUTBOUND");
		inScElem.setAttribute("Purpose", "SHIPMENT");
		inScElem.setAttribute("CallingOrganizationCode", inElem.getAttribute("CallingOrganizationCode"));

		// Ship constraints are replaced rather than merged: every existing OUTBOUND SHIPMENT
		// record of the calling organization is deleted before the input records are created. The
		// deletions happen even when the input has no ShipConstraintsList.
		YFCDocument outScListDoc = entityApi.invoke(getContext(), "listShipConstraints", inScDoc);
		if (outScListDoc != null) {
			// first purge all existing records
			Iterator outScIter = outScListDoc.getDocumentElement().getChildren();
			YFCElement outScElem = null;
			while (outScIter.hasNext()) {
				outScElem = (YFCElement) outScIter.next();
				YFCDocument apiInputDoc = YFCDocument.createDocument();
				apiInputDoc.appendChild(apiInputDoc.importNode(outScElem, false));
				entityApi.invoke(getContext(), "deleteShipConstraints", apiInputDoc);
			}
		}
		
		if (shipConstrListElem != null) {
			// create newly inputted constraint records one at a time
			Iterator shipConstrIter = shipConstrListElem.getChildren();
			YFCElement shipConstrElem = null;
			while (shipConstrIter.hasNext()) {
				shipConstrElem = (YFCElement) shipConstrIter.next();
				// create individual record here
				YFCDocument apiInputDoc = YFCDocument.createDocument();
				apiInputDoc.appendChild(apiInputDoc.importNode(shipConstrElem, false));
				YFCDocument apiOutputDoc = entityApi.invoke(getContext(), "createShipConstraints", apiInputDoc);
				if (apiOutputDoc != null) {
					// The generated key is written onto the input element, so the deep clone below
					// returns each created record with its key.
					shipConstrElem.setAttribute("ShipConstraintsKey", apiOutputDoc.getDocumentElement().getAttribute("ShipConstraintsKey"));
				}
			}
			outElem.importNode(shipConstrListElem.cloneNode(true));
		}
		
		// create routing guide -- region usage
		createOrModifyOrDeleteRegionUsageForRouting(callingOrgCode, outElem.getAttribute("RegionSchemaKey"), outElem);
		
		return outDoc;
	}
}
