/*
 * Serves the routing guide screens: reads routing guides, their details and detail carriers, adds
 * derived display attributes and master data, and saves changes. Each get method either echoes the
 * input (no key, so a new record) or reads the record through the entity API. It then fills in the
 * freight terms calling organization and the units of measure, and attaches master data unless
 * AttachMasterData is "N". Include/exclude attribute lists are sorted and condensed into List,
 * Query and QueryAndList attributes. Create, modify and delete calls set Action, strip MasterData,
 * send the document to the backend, then re-read the saved record through the matching get method,
 * except on delete.
 */
package com.pelmevel.ydm.uibackend;

import com.pelmevel.shared.dbclasses.YFS_Routing_GuideDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.ydm.business.routing.YDMRoutingGuideManager;
import com.pelmevel.ydm.common.YDMBackendUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import org.omg.CORBA.StringHolder;

/**
 * Relies on the inherited getContext for every entity API call and on the inherited
 * refreshMasterData to build the MasterData elements that the get methods attach.
 */
public class YDMRoutingGuideAPI extends YCPGenericMasterData  {

	
	/**
	 * Logger shared by all instances; in this class only doNothing writes to it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMRoutingGuideAPI.class);

	public YDMRoutingGuideAPI() throws YFCException {
		
	}
	/**
	 * Returns the input document unchanged after logging its XML at debug level.
	 */
	public YFCDocument doNothing(YFCDocument inDoc) {
		cat.debug("Indoc passed to doNothing is " + inDoc.getString());
		return inDoc;
	}

	/**
	 * Builds a RoutingGuideAttr request from three attributes of the input root and passes it to
	 * refreshMasterData. It then appends the returned root under the input root, so the caller
	 * gets its own document back with the master data added.
	 */
	public YFCDocument getMasterData(YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument inMasterDoc = YFCDocument.createDocument("RoutingGuideAttr");
		YFCElement inMasterElem = inMasterDoc.getDocumentElement();
		inMasterElem.setAttribute("ResourceIDForMasterData", inElem.getAttribute("ResourceIDForMasterData"));
		inMasterElem.setAttribute("FreightTermsCallingOrg", inDoc.getDocumentElement().getAttribute("FreightTermsCallingOrg"));
		inMasterElem.setAttribute("OrganizationCode", inDoc.getDocumentElement().getAttribute("OrganizationCode"));

		YFCDocument outMasterDoc = refreshMasterData(inMasterDoc);
		YFCElement outMasterElement = outMasterDoc.getDocumentElement();
		// A deep clone of the result root is imported, so the whole master data subtree is copied
		// into the input document rather than only the root element.
		inElem.importNode(outMasterElement.cloneNode(true));
		return inDoc;
	}
	
	/**
	 * Builds the master data request for the given entity and resource id, using
	 * FreightTermsCallingOrg and OrganizationCode taken from iDoc. Callers must therefore set
	 * those attributes before calling. The refreshed master data is appended under iDoc's root,
	 * and iDoc itself is returned.
	 */
	public YFCDocument attachMasterData(String entityName, String resourceId, YFCDocument iDoc) {
		YFCDocument inMasterDoc = YFCDocument.createDocument(entityName);
		YFCElement inMasterElem = inMasterDoc.getDocumentElement();
		inMasterElem.setAttribute("ResourceIDForMasterData", resourceId);
		inMasterElem.setAttribute("FreightTermsCallingOrg", iDoc.getDocumentElement().getAttribute("FreightTermsCallingOrg"));
		inMasterElem.setAttribute("OrganizationCode", iDoc.getDocumentElement().getAttribute("OrganizationCode"));
		// Only the detail resource passes a ShipToRegion; with no ShipTo child the region is sent
		// as an empty string instead of failing on a null element.
		if ("YDM00105".equals(resourceId)) { // RoutingGuideDetail
			YFCElement shipToElem = iDoc.getDocumentElement().getChildElement("ShipTo");	// ShipTo may be missing
			String shipToRegion = (shipToElem == null)?"": shipToElem.getAttribute("ShipToRegion");
			inMasterElem.setAttribute("ShipToRegion", shipToRegion);
		}

		YFCDocument outMasterDoc = refreshMasterData(inMasterDoc);
		YFCElement outMasterElement = outMasterDoc.getDocumentElement();
		YFCElement oElem = iDoc.getDocumentElement();
		oElem.importNode(outMasterElement.cloneNode(true));

		return iDoc;
	}

	/**
	 * Returns the guide to display. With no RoutingGuideKey the input is echoed, which is the
	 * new-guide case. Otherwise the stored guide is read. Either way FreightTermsCallingOrg is set
	 * from the input's OrganizationCode, master data is attached unless AttachMasterData is "N",
	 * and the FreightTerms, DepartmentCode and ItemClassification lists are condensed onto
	 * SelectionCriteria.
	 */
	public YFCDocument getRoutingGuide(YFCDocument inDoc) {

		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument outDoc = null;
		if (YFCObject.isVoid(inElem.getAttribute("RoutingGuideKey"))) {
			outDoc = inDoc;
		} else {
			YCPEntityApi entityApi = YCPEntityApi.getInstance();
			// From here on outDoc is the read result, but OrganizationCode and AttachMasterData
			// are still taken from the caller's input.
			outDoc = entityApi.invoke(getContext(), "getRoutingGuide", inDoc);
		}

		// Update FreightTermsCallingOrg from OrganizationCode
		outDoc = setFreightTermsCallingOrg(inDoc.getDocumentElement().getAttribute("OrganizationCode"), outDoc);

		//Now call refreshMasterData
		if (!YFCObject.equals(inElem.getAttribute("AttachMasterData"), "N")) {
			// This must follow setFreightTermsCallingOrg, because attachMasterData copies
			// FreightTermsCallingOrg from outDoc into the master data request.
			outDoc = attachMasterData("RoutingGuide", "YDM00102", outDoc);
		}

		
		YFCElement rgElem = outDoc.getDocumentElement();
		YFCElement rgSelectionCriteria = rgElem.getChildElement("SelectionCriteria");
		YFCElement rgAttrList = rgElem.getChildElement("RoutingGuideAttrs");
		// Sorting happens before the lists are condensed, because getIncludeExcludeList shows only
		// the first three values. The sort decides which values are shown and in what order.
		sortRoutingGuideAttrs(rgAttrList);
		if (rgAttrList != null) {
			YFCElement outListElem = null;
			// Each criterion gets three attributes. For example, an excluded FreightTerms rule
			// with values V1 and V2 yields FreightTermsList "V1,V2", FreightTermsQuery "ISNOTIN"
			// and FreightTermsQueryAndList "Not in(V1,V2)". With no rule, the plain FreightTerms
			// value is used with query "EQ".
			outListElem = getIncludeExcludeList(rgAttrList, "FreightTerms", rgSelectionCriteria.getAttribute("FreightTerms"));
			rgSelectionCriteria.setAttribute("FreightTermsList",outListElem.getAttribute("AttrValueList"));
			rgSelectionCriteria.setAttribute("FreightTermsQuery",outListElem.getAttribute("AttrValueQuery"));
			rgSelectionCriteria.setAttribute("FreightTermsQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));
			
			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "DepartmentCode", rgSelectionCriteria.getAttribute("DepartmentCode"));
			rgSelectionCriteria.setAttribute("DepartmentCodeList",outListElem.getAttribute("AttrValueList"));
			rgSelectionCriteria.setAttribute("DepartmentCodeQuery",outListElem.getAttribute("AttrValueQuery"));
			rgSelectionCriteria.setAttribute("DepartmentCodeQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ItemClassification", rgSelectionCriteria.getAttribute("ItemClassification"));
			rgSelectionCriteria.setAttribute("ItemClassificationList",outListElem.getAttribute("AttrValueList"));
			rgSelectionCriteria.setAttribute("ItemClassificationQuery",outListElem.getAttribute("AttrValueQuery"));
			rgSelectionCriteria.setAttribute("ItemClassificationQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));
		}

		return outDoc;
	}
	
	/**
	 * For every child of RoutingGuideAttrs, sorts that child's own children using the keys Value,
	 * StartZip and EndZip. This covers plain values and zip ranges with one key list. A null list
	 * is ignored.
	 */
	private void sortRoutingGuideAttrs(YFCElement rgAttrList) {
		YFCElement rgAttrElem = null;
		if (rgAttrList != null) {
			YFCIterable children = rgAttrList.getChildren();
			while (children.hasNext()) {
				rgAttrElem = (YFCElement) children.next();
				String[] sortSeqAttrs = {"Value", "StartZip", "EndZip"};
				rgAttrElem.sortChildren(sortSeqAttrs, true);
			}
		}
	}

	/**
	 * Same flow as getRoutingGuide, but for one detail row keyed by RoutingGuideDetailKey. It adds
	 * units of measure and override flags, and condenses five ShipFrom and six ShipTo attribute
	 * lists onto the ShipFrom and ShipTo elements.
	 */
	public YFCDocument getRoutingGuideDetail(YFCDocument inDoc) {

		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument outDoc = null;
		if (YFCObject.isVoid(inElem.getAttribute("RoutingGuideDetailKey"))) {
			outDoc = inDoc;
		} else {
			YCPEntityApi entityApi = YCPEntityApi.getInstance();
			outDoc = entityApi.invoke(getContext(), "getRoutingGuideDetail", inDoc);
		}
		
		// Both setters run before attachMasterData: the first supplies the FreightTermsCallingOrg
		// that attachMasterData sends in its request.
		outDoc = setFreightTermsCallingOrgAndUom(outDoc);
		outDoc = setShipToOverrideAttributes(outDoc);
		
		
		if (!YFCObject.equals(inElem.getAttribute("AttachMasterData"), "N")) {
			// Because of the YDM00105 resource id, attachMasterData also sends the ShipTo
			// element's ShipToRegion.
			outDoc = attachMasterData("RoutingGuideDetail", "YDM00105", outDoc);

		}
		
		YFCElement rgdElem = outDoc.getDocumentElement();
		YFCElement rgShipFrom = rgdElem.getChildElement("ShipFrom");
		YFCElement rgShipTo = rgdElem.getChildElement("ShipTo");
		YFCElement rgAttrList = rgdElem.getChildElement("RoutingGuideAttrs");
		sortRoutingGuideAttrs(rgAttrList);
		if (rgAttrList != null) {
			YFCElement outListElem = null;
			// Each list is summarized from the same RoutingGuideAttrs, matched by AttrName. The
			// result is written onto the ShipFrom or ShipTo element that holds the plain value
			// used as the fallback.
			outListElem = getIncludeExcludeList(rgAttrList, "ShipFromCountry", rgShipFrom.getAttribute("ShipFromCountry"));
			rgShipFrom.setAttribute("ShipFromCountryList",outListElem.getAttribute("AttrValueList"));
			rgShipFrom.setAttribute("ShipFromCountryQuery",outListElem.getAttribute("AttrValueQuery"));
			rgShipFrom.setAttribute("ShipFromCountryQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipFromState", rgShipFrom.getAttribute("ShipFromState"));
			rgShipFrom.setAttribute("ShipFromStateList",outListElem.getAttribute("AttrValueList"));
			rgShipFrom.setAttribute("ShipFromStateQuery",outListElem.getAttribute("AttrValueQuery"));
			rgShipFrom.setAttribute("ShipFromStateQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipFromCity", rgShipFrom.getAttribute("ShipFromCity"));
			rgShipFrom.setAttribute("ShipFromCityList",outListElem.getAttribute("AttrValueList"));
			rgShipFrom.setAttribute("ShipFromCityQuery",outListElem.getAttribute("AttrValueQuery"));
			rgShipFrom.setAttribute("ShipFromCityQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipFromZip", rgShipFrom.getAttribute("ShipFromZip"));
			rgShipFrom.setAttribute("ShipFromZipList",outListElem.getAttribute("AttrValueList"));
			rgShipFrom.setAttribute("ShipFromZipQuery",outListElem.getAttribute("AttrValueQuery"));
			rgShipFrom.setAttribute("ShipFromZipQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipFromNode", rgShipFrom.getAttribute("ShipFromNode"));
			rgShipFrom.setAttribute("ShipFromNodeList",outListElem.getAttribute("AttrValueList"));
			rgShipFrom.setAttribute("ShipFromNodeQuery",outListElem.getAttribute("AttrValueQuery"));
			rgShipFrom.setAttribute("ShipFromNodeQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipToCountry", rgShipTo.getAttribute("ShipToCountry"));
			rgShipTo.setAttribute("ShipToCountryList",outListElem.getAttribute("AttrValueList"));						
			rgShipTo.setAttribute("ShipToCountryQuery",outListElem.getAttribute("AttrValueQuery"));						
			rgShipTo.setAttribute("ShipToCountryQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipToState", rgShipTo.getAttribute("ShipToState"));
			rgShipTo.setAttribute("ShipToStateList",outListElem.getAttribute("AttrValueList"));						
			rgShipTo.setAttribute("ShipToStateQuery",outListElem.getAttribute("AttrValueQuery"));						
			rgShipTo.setAttribute("ShipToStateQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipToCity", rgShipTo.getAttribute("ShipToCity"));
			rgShipTo.setAttribute("ShipToCityList",outListElem.getAttribute("AttrValueList"));						
			rgShipTo.setAttribute("ShipToCityQuery",outListElem.getAttribute("AttrValueQuery"));						
			rgShipTo.setAttribute("ShipToCityQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipToZip", rgShipTo.getAttribute("ShipToZip"));
			rgShipTo.setAttribute("ShipToZipList",outListElem.getAttribute("AttrValueList"));						
			rgShipTo.setAttribute("ShipToZipQuery",outListElem.getAttribute("AttrValueQuery"));						
			rgShipTo.setAttribute("ShipToZipQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipToNode", rgShipTo.getAttribute("ShipToNode"));
			rgShipTo.setAttribute("ShipToNodeList",outListElem.getAttribute("AttrValueList"));						
			rgShipTo.setAttribute("ShipToNodeQuery",outListElem.getAttribute("AttrValueQuery"));						
			rgShipTo.setAttribute("ShipToNodeQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipToConsolNode", rgShipTo.getAttribute("ShipToConsolNode"));
			rgShipTo.setAttribute("ShipToConsolNodeList",outListElem.getAttribute("AttrValueList"));						
			rgShipTo.setAttribute("ShipToConsolNodeQuery",outListElem.getAttribute("AttrValueQuery"));						
			rgShipTo.setAttribute("ShipToConsolNodeQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

			outListElem = null;
			outListElem = getIncludeExcludeList(rgAttrList, "ShipToStore", rgShipTo.getAttribute("ShipToStore"));
			rgShipTo.setAttribute("ShipToStoreList",outListElem.getAttribute("AttrValueList"));						
			rgShipTo.setAttribute("ShipToStoreQuery",outListElem.getAttribute("AttrValueQuery"));						
			rgShipTo.setAttribute("ShipToStoreQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));
		}
		// This runs last because it reads the MasterData element that attachMasterData just added.
		// When AttachMasterData is "N", no MasterData is present and no region attributes are set.
		setRegionAttributes(rgdElem);
		
		return outDoc;
	}

	/**
	 * Copies region data from the first RegionUsage under MasterData/RegionUsages onto the detail
	 * root. RegionSchemaKey is copied when a RegionUsage exists. Country and RegionSchemaName are
	 * copied only when that usage also has a RegionSchema child. Each missing level simply stops
	 * the copying.
	 */
	private void setRegionAttributes(YFCElement modelElem) {
		// For RegionBased RGDetails, we need to set RegionSchemaKey, Country and Name
		YFCElement masterData = modelElem.getChildElement("MasterData");
		if (!YFCObject.isVoid(masterData)) {
			YFCElement regionUsageElement = masterData.getChildElement("RegionUsages");
			if (!YFCObject.isVoid(regionUsageElement)) {
				YFCElement regionElement = regionUsageElement.getChildElement("RegionUsage");
				if (!YFCObject.isVoid(regionElement)) {
					modelElem.setAttribute("RegionSchemaKey", regionElement.getAttribute("RegionSchemaKey"));
					YFCElement regionSchemaElem = regionElement.getChildElement("RegionSchema");
					if (!YFCObject.isVoid(regionSchemaElem)) {
						modelElem.setAttribute("Country", regionSchemaElem.getAttribute("Country"));
						modelElem.setAttribute("RegionSchemaName", regionSchemaElem.getAttribute("RegionSchemaName"));
					}
				}
			}
		}
	}

	/**
	 * Lists guides through the entity API, then condenses the selection criteria of each returned
	 * guide in place, as getRoutingGuide does for a single guide. No master data is attached here.
	 */
	public YFCDocument listRoutingGuide(YFCDocument inDoc) {

		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument outDoc = entityApi.invoke(getContext(), "listRoutingGuide", inDoc);
		if (outDoc != null) {
			YFCElement rgList = outDoc.getDocumentElement();
			YFCElement rgElem;
			YFCIterable children = rgList.getChildren();
			while (children.hasNext()) {
				rgElem = (YFCElement) children.next();
				// Only RoutingGuide children are processed; any other element in the list output
				// is left untouched.
				if (!rgElem.getTagName().equals("RoutingGuide")) continue;				
				YFCElement rgSelectionCriteria = rgElem.getChildElement("SelectionCriteria");
				YFCElement rgAttrList = rgElem.getChildElement("RoutingGuideAttrs");
				sortRoutingGuideAttrs(rgAttrList);
				if (rgAttrList != null) {
					YFCElement outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "FreightTerms", rgSelectionCriteria.getAttribute("FreightTerms"));
					rgSelectionCriteria.setAttribute("FreightTermsList",outListElem.getAttribute("AttrValueList"));
					rgSelectionCriteria.setAttribute("FreightTermsQuery",outListElem.getAttribute("AttrValueQuery"));
					rgSelectionCriteria.setAttribute("FreightTermsQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));
					
					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "DepartmentCode", rgSelectionCriteria.getAttribute("DepartmentCode"));
					rgSelectionCriteria.setAttribute("DepartmentCodeList",outListElem.getAttribute("AttrValueList"));
					rgSelectionCriteria.setAttribute("DepartmentCodeQuery",outListElem.getAttribute("AttrValueQuery"));
					rgSelectionCriteria.setAttribute("DepartmentCodeQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ItemClassification", rgSelectionCriteria.getAttribute("ItemClassification"));
					rgSelectionCriteria.setAttribute("ItemClassificationList",outListElem.getAttribute("AttrValueList"));
					rgSelectionCriteria.setAttribute("ItemClassificationQuery",outListElem.getAttribute("AttrValueQuery"));
					rgSelectionCriteria.setAttribute("ItemClassificationQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

				}
			}
		}
		return outDoc;
	}

	/**
	 * Lists detail rows. Before the call, an empty carrier filter is dropped from the input. After
	 * it, each returned RoutingGuideDetail gets the same ShipFrom and ShipTo list summaries as
	 * getRoutingGuideDetail.
	 */
	public YFCDocument listRoutingGuideDetail(YFCDocument inDoc) {

		YFCElement inElem = inDoc.getDocumentElement();
		YFCElement oScacList = inElem.getChildElement("RoutingGuideDetailCarrierList");
		// If the first RoutingGuideDetailCarrier has a blank ScacAndServiceKey, the whole
		// RoutingGuideDetailCarrierList is removed from the input. The list call is then made
		// without any carrier condition.
		if (oScacList != null) {
			YFCElement oScacElem = oScacList.getChildElement("RoutingGuideDetailCarrier");
			if (oScacElem != null) {
				YFCElement oScacSrvcElem = oScacElem.getChildElement("ScacAndService");
				String scacandService = oScacSrvcElem.getAttribute("ScacAndServiceKey");
				if (YFCObject.isVoid(scacandService))
					inElem.removeChild(oScacList);
			}
		}
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument outDoc = entityApi.invoke(getContext(), "listRoutingGuideDetail", inDoc);

		if (outDoc != null) {
			YFCElement rgdList = outDoc.getDocumentElement();
			YFCElement rgdElem;
			YFCIterable children = rgdList.getChildren();
			while (children.hasNext()) {
				rgdElem = (YFCElement) children.next();
				// Elements other than RoutingGuideDetail are skipped, so only detail rows receive
				// the summary attributes.
				if (!rgdElem.getTagName().equals("RoutingGuideDetail")) continue;				
				
				YFCElement rgShipFrom = rgdElem.getChildElement("ShipFrom");
				YFCElement rgShipTo = rgdElem.getChildElement("ShipTo");
				YFCElement rgAttrList = rgdElem.getChildElement("RoutingGuideAttrs");
				sortRoutingGuideAttrs(rgAttrList);
				if (rgAttrList != null) {
					YFCElement outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipFromCountry", rgShipFrom.getAttribute("ShipFromCountry"));
					rgShipFrom.setAttribute("ShipFromCountryList",outListElem.getAttribute("AttrValueList"));
					rgShipFrom.setAttribute("ShipFromCountryQuery",outListElem.getAttribute("AttrValueQuery"));
					rgShipFrom.setAttribute("ShipFromCountryQueryAndList", outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipFromState", rgShipFrom.getAttribute("ShipFromState"));
					rgShipFrom.setAttribute("ShipFromStateList",outListElem.getAttribute("AttrValueList"));
					rgShipFrom.setAttribute("ShipFromStateQuery",outListElem.getAttribute("AttrValueQuery"));
					rgShipFrom.setAttribute("ShipFromStateQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipFromCity", rgShipFrom.getAttribute("ShipFromCity"));
					rgShipFrom.setAttribute("ShipFromCityList",outListElem.getAttribute("AttrValueList"));
					rgShipFrom.setAttribute("ShipFromCityQuery",outListElem.getAttribute("AttrValueQuery"));
					rgShipFrom.setAttribute("ShipFromCityQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipFromZip", rgShipFrom.getAttribute("ShipFromZip"));
					rgShipFrom.setAttribute("ShipFromZipList",outListElem.getAttribute("AttrValueList"));
					rgShipFrom.setAttribute("ShipFromZipQuery",outListElem.getAttribute("AttrValueQuery"));
					rgShipFrom.setAttribute("ShipFromZipQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipFromNode", rgShipFrom.getAttribute("ShipFromNode"));
					rgShipFrom.setAttribute("ShipFromNodeList",outListElem.getAttribute("AttrValueList"));
					rgShipFrom.setAttribute("ShipFromNodeQuery",outListElem.getAttribute("AttrValueQuery"));
					rgShipFrom.setAttribute("ShipFromNodeQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipToCountry", rgShipTo.getAttribute("ShipToCountry"));
					rgShipTo.setAttribute("ShipToCountryList",outListElem.getAttribute("AttrValueList"));						
					rgShipTo.setAttribute("ShipToCountryQuery",outListElem.getAttribute("AttrValueQuery"));						
					rgShipTo.setAttribute("ShipToCountryQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipToState", rgShipTo.getAttribute("ShipToState"));
					rgShipTo.setAttribute("ShipToStateList",outListElem.getAttribute("AttrValueList"));						
					rgShipTo.setAttribute("ShipToStateQuery",outListElem.getAttribute("AttrValueQuery"));						
					rgShipTo.setAttribute("ShipToStateQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipToCity", rgShipTo.getAttribute("ShipToCity"));
					rgShipTo.setAttribute("ShipToCityList",outListElem.getAttribute("AttrValueList"));						
					rgShipTo.setAttribute("ShipToCityQuery",outListElem.getAttribute("AttrValueQuery"));						
					rgShipTo.setAttribute("ShipToCityQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipToZip", rgShipTo.getAttribute("ShipToZip"));
					rgShipTo.setAttribute("ShipToZipList",outListElem.getAttribute("AttrValueList"));						
					rgShipTo.setAttribute("ShipToZipQuery",outListElem.getAttribute("AttrValueQuery"));						
					rgShipTo.setAttribute("ShipToZipQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipToNode", rgShipTo.getAttribute("ShipToNode"));
					rgShipTo.setAttribute("ShipToNodeList",outListElem.getAttribute("AttrValueList"));						
					rgShipTo.setAttribute("ShipToNodeQuery",outListElem.getAttribute("AttrValueQuery"));						
					rgShipTo.setAttribute("ShipToNodeQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipToConsolNode", rgShipTo.getAttribute("ShipToConsolNode"));
					rgShipTo.setAttribute("ShipToConsolNodeList",outListElem.getAttribute("AttrValueList"));						
					rgShipTo.setAttribute("ShipToConsolNodeQuery",outListElem.getAttribute("AttrValueQuery"));						
					rgShipTo.setAttribute("ShipToConsolNodeQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));

					outListElem = null;
					outListElem = getIncludeExcludeList(rgAttrList, "ShipToStore", rgShipTo.getAttribute("ShipToStore"));
					rgShipTo.setAttribute("ShipToStoreList",outListElem.getAttribute("AttrValueList"));						
					rgShipTo.setAttribute("ShipToStoreQuery",outListElem.getAttribute("AttrValueQuery"));						
					rgShipTo.setAttribute("ShipToStoreQueryAndList",outListElem.getAttribute("AttrValueQueryAndList"));
				}
			}
		}
		return outDoc;
	}

	/**
	 * Condenses the RoutingGuideAttr entries whose AttrName equals inAttrName into a detached
	 * AttrList element. It returns AttrValueList (comma-joined values), AttrValueQuery ("ISIN"
	 * when Include is true, else "ISNOTIN") and AttrValueQueryAndList. Callers read all three
	 * attributes, so the element always carries them.
	 */
	private YFCElement getIncludeExcludeList(YFCElement rgAttrList, String inAttrName, String inAttrValue) {
		YFCDocument outDoc = YFCDocument.createDocument("AttrList");
		YFCElement outElem = outDoc.getDocumentElement();

		boolean recFound = false;
		String attrValueList = "";
		String attrValueQuery = "";
		String strComma = "";

		if (rgAttrList != null) {
			YFCIterable children = rgAttrList.getChildren();

			YFCElement rgAttrElem = null;
			while (children.hasNext()) {
				rgAttrElem = (YFCElement) children.next();
				if (!rgAttrElem.getTagName().equals("RoutingGuideAttr")) continue;
				String attrName = rgAttrElem.getAttribute("AttrName");

				// Entries with other names are skipped. When several entries share the name, their
				// values are appended to one list, because attrValueList and strComma are not
				// reset, and the last entry decides the query.
				if (!attrName.equals(inAttrName)) continue;
				else recFound = true;
				if (rgAttrElem.getBooleanAttribute("Include")) {
					attrValueQuery = "ISIN";
				} else {
					attrValueQuery = "ISNOTIN";
				}

				YFCIterable children1 = rgAttrElem.getChildren();
				YFCElement rgValueElem = null;
				// The counter goes up for every child before the tag check. On the fourth child,
				// whatever its tag, " ..." is appended and the loop stops. For example, values A,
				// B, C, D give "A,B,C ...", while exactly A, B, C give "A,B,C".
				int valueCount = 0;
				while (children1.hasNext()) {
					valueCount++;
					if (valueCount > 3) {
						attrValueList = attrValueList + " ...";
						break;
					}
					rgValueElem = (YFCElement) children1.next();
					if (!rgValueElem.getTagName().equals("Value")) continue;
					String strValue = "";
					// Zip attributes store ranges rather than single values. A child with StartZip
					// 10000 and EndZip 19999 contributes "10000-19999".
					if (attrName.equals("ShipFromZip") || attrName.equals("ShipToZip")) {
						strValue = rgValueElem.getAttribute("StartZip") + "-" + rgValueElem.getAttribute("EndZip");
					} else {
						strValue = rgValueElem.getAttribute("Value");
					}
					attrValueList = attrValueList + strComma + strValue;
					strComma = ",";
				}
			}
		}

		// An exclusion is wrapped for display: with values A and B, AttrValueQueryAndList becomes
		// "Not in(A,B)". An inclusion repeats the bare list.
		if (recFound) {
			outElem.setAttribute("AttrValueList", attrValueList);
			outElem.setAttribute("AttrValueQuery", attrValueQuery);
			if (YFCObject.equals(attrValueQuery, "ISNOTIN")) {
				outElem.setAttribute("AttrValueQueryAndList", "Not in("+attrValueList+")");
			} else {
				outElem.setAttribute("AttrValueQueryAndList", attrValueList);
			}
		} else {
			// With no matching rule, the element's own single value stands in for the list, with
			// query "EQ". A null or empty inAttrValue is passed through as it is.
			outElem.setAttribute("AttrValueList", inAttrValue);
			outElem.setAttribute("AttrValueQuery", "EQ");
			outElem.setAttribute("AttrValueQueryAndList", inAttrValue);
		}

		return outElem;
	}

	/**
	 * Sets FreightTermsCallingOrg on inDoc's root and returns inDoc. For Type INBOUND it looks up
	 * the organization and uses its PrimaryEnterpriseKey. For any other Type it uses
	 * organizationCode directly.
	 */
	public YFCDocument setFreightTermsCallingOrg(String organizationCode, YFCDocument inDoc) {
		//If Type is INBOUND then we use the organization's PrimaryEnterpriseKey.
		if (YFCObject.equals(inDoc.getDocumentElement().getAttribute("Type"), "INBOUND")) {
			// For INBOUND, a blank organization code or a null lookup result leaves
			// FreightTermsCallingOrg as it was.
			if(!(YFCObject.isVoid(organizationCode))) {
				
				YFCDocument orgInDoc = YFCDocument.createDocument("Organizaton");
				YFCElement orgInElem = orgInDoc.getDocumentElement();
				orgInElem.setAttribute("OrganizationCode", organizationCode);
				YCPEntityApi entityApi = YCPEntityApi.getInstance();
				YFCDocument orgOutDoc = entityApi.invoke(getContext(), "getOrganization", orgInDoc);
				
				if (orgOutDoc != null) {
					YFCElement orgOutElem = orgOutDoc.getDocumentElement();
					inDoc.getDocumentElement().setAttribute("FreightTermsCallingOrg", orgOutElem.getAttribute("PrimaryEnterpriseKey"));
				}
			}
		}
		else {
			inDoc.getDocumentElement().setAttribute("FreightTermsCallingOrg", organizationCode);
		}
		return inDoc;
	}
	
	/**
	 * For a detail row, reads the parent guide by the row's RoutingGuideKey, then that guide's
	 * organization and then its locale. It sets FreightTermsCallingOrg and copies the locale's
	 * weight and volume units into ShippingParameters. Any null result or blank code along the
	 * chain skips the remaining steps.
	 */
	public YFCDocument setFreightTermsCallingOrgAndUom(YFCDocument inDoc) {

		YFCDocument localeOutDoc = null;
		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument rgInDoc = YFCDocument.createDocument("RoutingGuide");
		YFCElement rgInElem = rgInDoc.getDocumentElement();
		rgInElem.setAttribute("RoutingGuideKey", inElem.getAttribute("RoutingGuideKey"));
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument rgOutDoc = entityApi.invoke(getContext(), "getRoutingGuide", rgInDoc);
		if (rgOutDoc != null) {
			YFCElement rgOutElem = rgOutDoc.getDocumentElement();
			if (!(YFCObject.isVoid(rgOutElem.getAttribute("OrganizationCode")))) {
				YFCDocument orgInDoc = YFCDocument.createDocument("Organizaton");
				YFCElement orgInElem = orgInDoc.getDocumentElement();
				orgInElem.setAttribute("OrganizationCode", rgOutElem.getAttribute("OrganizationCode"));
				YFCDocument orgOutDoc = entityApi.invoke(getContext(), "getOrganization", orgInDoc);
				if (orgOutDoc != null) {
					YFCElement orgOutElem = orgOutDoc.getDocumentElement();
					// Here INBOUND takes the guide's own OrganizationCode, and every other Type
					// takes the organization's PrimaryEnterpriseKey.
					if(YFCObject.equals(inDoc.getDocumentElement().getAttribute("Type"),"INBOUND")){
						inDoc.getDocumentElement().setAttribute("FreightTermsCallingOrg", rgOutElem.getAttribute("OrganizationCode"));
					}
					else{
						inDoc.getDocumentElement().setAttribute("FreightTermsCallingOrg", orgOutElem.getAttribute("PrimaryEnterpriseKey"));
					}
					// The locale is looked up only when the organization has a LocaleCode.
					// Otherwise a message is printed to standard output and units of measure are
					// left unset.
					if (!YFCObject.isVoid(orgOutElem.getAttribute("LocaleCode"))) {
						YFCDocument localeInDoc = YFCDocument.createDocument("Locale");
						YFCElement localeInElem = localeInDoc.getDocumentElement();
						localeInElem.setAttribute("Localecode", orgOutElem.getAttribute("LocaleCode"));
						localeOutDoc = entityApi.invoke(getContext(), "getLocale", localeInDoc);
					} else {
						System.out.println("Error: LocaleCode is blanks. Not good");
					}
				}
			} else {
				System.out.println("Error: OrganizationCode is blanks. Not good");
			}
		}

		if (localeOutDoc != null) {
			YFCElement localeOutElem = localeOutDoc.getDocumentElement();
			// The locale attributes WeightUom and VolumeUom are written as WeightUOM and
			// VolumeUOM, with a change of case in the attribute names.
			YFCElement rgShippingParameters = inElem.getChildElement("ShippingParameters", true);
			if (rgShippingParameters != null) {
				rgShippingParameters.setAttribute("WeightUOM", localeOutElem.getAttribute("WeightUom"));
				rgShippingParameters.setAttribute("VolumeUOM", localeOutElem.getAttribute("VolumeUom"));
			}
		}
		return inDoc;
	}

	
	/**
	 * Derives UI flags from the stored override fields. CheckFreightTermsOverride is "Y" only when
	 * FreightTermsOverride is set. CheckShipToOverride is "Y" when any revised ship-to field is
	 * set. RadioRevisedShipTo is set to one of NODE, CONSOLIDATOR or STORE.
	 */
	public YFCDocument setShipToOverrideAttributes(YFCDocument inDoc){
		YFCElement inElem = inDoc.getDocumentElement();
		String freightTermsOverride=inElem.getAttribute("FreightTermsOverride");
		String revisedShipToNode= inElem.getAttribute("RevisedShipToNode");
		String revisedShipToConsolNode= inElem.getAttribute("RevisedShipToConsolNode");
		String revisedShipToStore= inElem.getAttribute("RevisedShipToStore");
		if(YFCObject.isVoid(freightTermsOverride)){
			inElem.setAttribute("CheckFreightTermsOverride", "N");
		}
		else{
			inElem.setAttribute("CheckFreightTermsOverride", "Y");
		}
		// With no revised field set, the radio still defaults to NODE. Otherwise the first
		// non-blank field wins, in the order node, consolidator, store. For example, a blank node
		// and consolidator "C1" give CONSOLIDATOR, even if a store is also set.
		if(YFCObject.isVoid(revisedShipToNode) && YFCObject.isVoid(revisedShipToConsolNode) &&
				YFCObject.isVoid(revisedShipToStore)){
			inElem.setAttribute("CheckShipToOverride", "N");
			inElem.setAttribute("RadioRevisedShipTo", "NODE");
		}
		else{
			inElem.setAttribute("CheckShipToOverride", "Y");
			if(!YFCObject.isVoid(revisedShipToNode)){
				inElem.setAttribute("RadioRevisedShipTo", "NODE");
			}
			else if(!YFCObject.isVoid(revisedShipToConsolNode)){
				inElem.setAttribute("RadioRevisedShipTo", "CONSOLIDATOR");
			}
			else{
				inElem.setAttribute("RadioRevisedShipTo", "STORE");
			}
		}
		return inDoc;
	}

	/**
	 * When SaveAsRoutingGuideKey is given, the details of that existing guide are copied into the
	 * input first, so the new guide is created together with copies of them.
	 */
	public YFCDocument createRoutingGuide(YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		if (!YFCObject.isVoid(inElem.getAttribute("SaveAsRoutingGuideKey"))) {
			attachRoutingGuideLinesAndAttrs(inElem);		
		}
		return manageRoutingGuide(inDoc, "Create");
	}
	public YFCDocument modifyRoutingGuide(YFCDocument inDoc) {
		return manageRoutingGuide(inDoc, "Modify");
	}

	public YFCDocument deleteRoutingGuide(YFCDocument inDoc) {
		return manageRoutingGuide(inDoc, "Delete");
	}

	public YFCDocument createRoutingGuideDetail(YFCDocument inDoc) {
		return manageRoutingGuideDetail(inDoc, "Create");
	}

	public YFCDocument modifyRoutingGuideDetail(YFCDocument inDoc) {
		return manageRoutingGuideDetail(inDoc, "Modify");
	}

	public YFCDocument deleteRoutingGuideDetail(YFCDocument inDoc) {
		return manageRoutingGuideDetail(inDoc, "Delete");
	}

	/**
	 * Lists all details of the guide named by SaveAsRoutingGuideKey and strips their keys. The
	 * stripped list is then appended as a deep clone under inElem, so the copies are saved under
	 * the new guide without the source guide's keys.
	 */
	private YFCElement attachRoutingGuideLinesAndAttrs(YFCElement inElem) {
		YFCDocument doc = YFCDocument.createDocument("RoutingGuideDetail");
		doc.getDocumentElement().setAttribute("RoutingGuideKey", inElem.getAttribute("SaveAsRoutingGuideKey"));
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument outDoc = entityApi.invoke(getContext(), "listRoutingGuideDetail", doc);
		if (outDoc != null) {
			YFCElement outElem = outDoc.getDocumentElement();
			removeAllPrimaryKeys(outElem);
			inElem.importNode(outElem.cloneNode(true));
		}
		return inElem;
	}

	/**
	 * Shared body of create, modify and delete for a whole guide. The action travels in the Action
	 * attribute of the document passed to YDMRoutingGuideManager.
	 */
	private YFCDocument manageRoutingGuide(YFCDocument inDoc, String action){
		//Set Action and pass the document to the backend manager.

		YFCElement inElem = inDoc.getDocumentElement();

		YFCDocument getApiInDoc = YFCDocument.createDocument("RoutingGuide");
		YFCElement getApiInElem = getApiInDoc.getDocumentElement();
		inElem.setAttribute("Action", action);
		// MasterData exists only for display and is removed before the document is sent to the
		// manager.
		removeMasterDataElem(inElem);
		YDMRoutingGuideManager oRoutingGuideManager = new YDMRoutingGuideManager();
		YFCDocument outDoc = oRoutingGuideManager.manageRoutingGuide(getContext(), inDoc);

		// Re-read the routing guide unless it was deleted
		YFCDocument getApiOutDoc = outDoc;
		// After create or modify, the guide is re-read by the key in the manager's output, with
		// AttachMasterData "N", so the result carries no master data. After delete, or when the
		// manager returns null, the manager output is returned as it is.
		if ((outDoc != null) && (!action.equals("Delete"))) {
			YFCElement outElem = outDoc.getDocumentElement();
			getApiInElem.setAttribute("RoutingGuideKey", outElem.getAttribute("RoutingGuideKey"));
			getApiInElem.setAttribute("AttachMasterData", "N");
			getApiOutDoc = getRoutingGuide(getApiInDoc);
		}

		return getApiOutDoc;
	}

	/**
	 * Shared body of create, modify and delete for one detail row. The row is wrapped as
	 * RoutingGuide/RoutingGuideDetails/<row> and sent through YDMBackendUtils.callCustomAPI.
	 */
	private YFCDocument manageRoutingGuideDetail(YFCDocument inDoc, String action){

		YFCElement inElem = inDoc.getDocumentElement();
		removeMasterDataElem(inElem);
		YFCDocument getApiInDoc = YFCDocument.createDocument("RoutingGuideDetail");
		YFCElement getApiInElem = getApiInDoc.getDocumentElement();

		// Set Action
		inElem.setAttribute("Action", action);

		// Set RoutingGuideDetailKey if it is blank
		String routingGuideDetailKey = inElem.getAttribute("RoutingGuideDetailKey");
		// A blank key is generated here, before the call, so the same key is known afterwards for
		// re-reading a newly created row.
		if (YFCObject.isVoid(routingGuideDetailKey)) {
			routingGuideDetailKey = YFS_Routing_GuideDBHome.getInstance().getUniqueKey(getContext(), "YFS_ROUTING_GUIDE_DETAIL");
			inElem.setAttribute("RoutingGuideDetailKey", routingGuideDetailKey);
		}

		// Prepare the parent RoutingGuide document
		YFCDocument newInDoc = YFCDocument.createDocument("RoutingGuide");
		YFCElement newInElem = newInDoc.getDocumentElement();
		newInElem.setAttribute("RoutingGuideKey", inElem.getAttribute("RoutingGuideKey"));
		// MasterData has already been removed from inElem at this point, so the cloned row carries
		// none.
		YFCElement newInRgdsElem = newInElem.createChild("RoutingGuideDetails");
		newInRgdsElem.importNode(inElem.cloneNode(true));
		removeMasterDataElem(newInElem);
		// Now Call BackEnd
		YDMBackendUtils utils = new YDMBackendUtils();
		YFCDocument outDoc = utils.callCustomAPI(getContext(), newInDoc);

		// Re-read the detail through getRoutingGuideDetail unless it was deleted
		YFCDocument getApiOutDoc = outDoc;
		// After create or modify, the row is re-read through getRoutingGuideDetail. No
		// AttachMasterData is set on that request, so unlike manageRoutingGuide the returned row
		// includes master data.
		if ((outDoc != null) && (!action.equals("Delete"))) {
			outDoc.getDocumentElement();
			getApiInElem.setAttribute("RoutingGuideKey", inElem.getAttribute("RoutingGuideKey"));
			getApiInElem.setAttribute("RoutingGuideDetailKey", routingGuideDetailKey);
			getApiOutDoc = getRoutingGuideDetail(getApiInDoc);
		}
		return getApiOutDoc;
	}

	/**
	 * Walks the tree depth first and strips keys from the root and from every descendant. A null
	 * element ends that branch.
	 */
	private void removeAllPrimaryKeys(YFCElement elem) {
		if (elem == null) return;
		removePrimaryKeysInElem(elem);
		YFCElement childElem = null;
		for(YFCIterable<YFCElement> i = elem.getChildren(); i.hasNext();) {
			childElem = (YFCElement) i.next();
			removeAllPrimaryKeys(childElem);
		}
	}

	// Note: This method has to be updated if we add Attributes that are of type PK
	private void removePrimaryKeysInElem(YFCElement elem) {
		// Only two element names are handled: RoutingGuideDetail loses its guide and detail keys,
		// and RoutingGuideAttr loses its detail and attribute keys. All other elements keep their
		// attributes.
		if (YFCObject.equals(elem.getNodeName(), "RoutingGuideDetail")) {
			elem.removeAttribute("RoutingGuideKey");
			elem.removeAttribute("RoutingGuideDetailKey");
		} else if (YFCObject.equals(elem.getNodeName(), "RoutingGuideAttr")) {
			elem.removeAttribute("RoutingGuideDetailKey");
			elem.removeAttribute("RoutingGuideAttrKey");
		}
	}

	/**
	 * Removes the first MasterData child, if any, from the given element; deeper MasterData
	 * elements are not touched.
	 */
	private void removeMasterDataElem(YFCElement elem) {
		if (elem == null) return;
		YFCElement mstrDataElem = elem.getChildElement("MasterData");
		if(!YFCCommon.isVoid(mstrDataElem))
			elem.removeChild(mstrDataElem);
	}

	/**
	 * When the root has a SCAC-and-service child, named by YFS_SCAC_And_ServiceDBHome's XML name,
	 * with a non-blank ScacAndServiceKey, resolves that key through YDMSCACUtils. The resolved
	 * codes are written to the root. A null document is returned as null.
	 */
	public YFCDocument getScacAndServiceCode(YFCDocument doc)
	{
		if(doc!=null)
		{
			YFCElement elem =doc.getDocumentElement();
			YFCElement elemScanAndService = elem.getChildElement(YFS_SCAC_And_ServiceDBHome.getInstance().getXMLName());
			if(elemScanAndService !=null && !YFCObject.isVoid(elemScanAndService.getAttribute("ScacAndServiceKey")))
			{
				StringHolder sSCAC =new StringHolder();
				StringHolder sCarrierServiceCode = new StringHolder();
				StringHolder sShipmode = new StringHolder();

				// The StringHolder objects act as output parameters: getSCACAndService fills in
				// their value fields.
				YDMSCACUtils.getSCACAndService(getContext(), elemScanAndService,sSCAC , sCarrierServiceCode,sShipmode);
				// Scac and CarrierServiceCode are written together, and only when both were
				// resolved, so a partial result changes nothing.
				if(sSCAC.value!= null && sCarrierServiceCode.value !=null) {
					doc.getDocumentElement().setAttribute("Scac", sSCAC.value);
					doc.getDocumentElement().setAttribute("CarrierServiceCode", sCarrierServiceCode.value);
				}

			}
		}

		return doc;
	}
	
	/**
	 * Same pattern as the other get methods, for one carrier row keyed by
	 * RoutingGuideDetailCarrierKey. Units of measure are set before master data is attached under
	 * resource YDM00120.
	 */
	public YFCDocument getRoutingGuideCarrierDetail(YFCDocument inDoc) {


		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument outDoc = null;
		if (YFCObject.isVoid(inElem.getAttribute("RoutingGuideDetailCarrierKey"))) {
			outDoc = inDoc;
		} else {
			YCPEntityApi entityApi = YCPEntityApi.getInstance();
			outDoc = entityApi.invoke(getContext(), "getRoutingGuideDetailCarrier", inDoc);
		}

		outDoc = setUom(outDoc);

		//Now call refreshMasterData
		if (!YFCObject.equals(inElem.getAttribute("AttachMasterData"), "N")) {
			outDoc = attachMasterData("RoutingGuideDetailCarrier", "YDM00120", outDoc);
		}
		return outDoc;
	}
	
//	Helper function to set UOM
	private YFCDocument setUom(YFCDocument inDoc) {

		// Finds the units for a carrier row by walking up the hierarchy: detail row by
		// RoutingGuideDetailKey, then its guide, its organization and its locale. It writes them
		// into ShippingParameters in the same way as setFreightTermsCallingOrgAndUom, but does not
		// set FreightTermsCallingOrg.
		YFCDocument localeOutDoc = null;
		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument rgdInDoc = YFCDocument.createDocument("RoutingGuideDetail");
		YFCElement rgdInElem = rgdInDoc.getDocumentElement();
		rgdInElem.setAttribute("RoutingGuideDetailKey", inElem.getAttribute("RoutingGuideDetailKey"));
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument rgdOutDoc = entityApi.invoke(getContext(), "getRoutingGuideDetail", rgdInDoc);
		if (rgdOutDoc != null) {
			YFCElement rgdOutElem = rgdOutDoc.getDocumentElement();
			// The guide is looked up only when the detail read returns a RoutingGuideKey. A blank
			// key leaves units of measure unset.
			if (!(YFCObject.isVoid(rgdOutElem.getAttribute("RoutingGuideKey")))) {
				YFCDocument rgInDoc = YFCDocument.createDocument("RoutingGuide");
				YFCElement rgInElem = rgInDoc.getDocumentElement();
				rgInElem.setAttribute("RoutingGuideKey", rgdOutElem.getAttribute("RoutingGuideKey"));
				YFCDocument rgOutDoc = entityApi.invoke(getContext(), "getRoutingGuide", rgInDoc);
				YFCElement rgOutElem = rgOutDoc.getDocumentElement();
				if (!(YFCObject.isVoid(rgOutElem.getAttribute("OrganizationCode")))) {
					YFCDocument orgInDoc = YFCDocument.createDocument("Organizaton");
					YFCElement orgInElem = orgInDoc.getDocumentElement();
					orgInElem.setAttribute("OrganizationCode", rgOutElem.getAttribute("OrganizationCode"));
					YFCDocument orgOutDoc = entityApi.invoke(getContext(), "getOrganization", orgInDoc);
					if (orgOutDoc != null) {
						YFCElement orgOutElem = orgOutDoc.getDocumentElement();
						if (!YFCObject.isVoid(orgOutElem.getAttribute("LocaleCode"))) {
							YFCDocument localeInDoc = YFCDocument.createDocument("Locale");
							YFCElement localeInElem = localeInDoc.getDocumentElement();
							localeInElem.setAttribute("Localecode", orgOutElem.getAttribute("LocaleCode"));
							localeOutDoc = entityApi.invoke(getContext(), "getLocale", localeInDoc);
						} else {
							System.out.println("Error: LocaleCode is blanks. Not good");
						}
					}
				} else {
					System.out.println("Error: OrganizationCode is blanks. Not good");
				}
			}
		}

		// Units are written only when the full chain reached a locale; otherwise inDoc is returned
		// without ShippingParameters changes.
		if (localeOutDoc != null) {
			YFCElement localeOutElem = localeOutDoc.getDocumentElement();
			YFCElement rgShippingParameters = inElem.getChildElement("ShippingParameters", true);
			if (rgShippingParameters != null) {
				rgShippingParameters.setAttribute("WeightUOM", localeOutElem.getAttribute("WeightUom"));
				rgShippingParameters.setAttribute("VolumeUOM", localeOutElem.getAttribute("VolumeUom"));
			}
		}
		return inDoc;
	}
}
