/*
 * Selects routing guide details for a routable input, and reshapes the routing guide's XML so its
 * attribute rows appear under RoutingGuideAttrs. Matching first loads this guide's details ordered
 * by max weight and then max volume, and keeps the details whose own input attributes fit the
 * struct. It then ranks the survivors with a best-match evaluator over a priority-numbered
 * criteria list. Next it marks each remaining carrier's Ship_Attrs_Match, first by item flags and
 * then by address delivery type, and drops any detail left with no usable carrier. Second-pass
 * routing reruns that whole sequence on a struct whose ship-to is replaced by a revised node from
 * a detail, and merges the results. Carrier records are changed in place, so the item-flag step
 * must run before the address step, which skips carriers the item step already marked "N".
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_LocaleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Routing_Guide_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Locale;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_OrganizationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Routing_Guide;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail_Carrier;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.ycp.util.YCPMatchEvaluator;
import com.pelmevel.ydm.business.routing.YDMDetermineRoutingInputStruct;
import com.pelmevel.ydm.business.routing.YDMRoutingGuideDetailMatchEvaluatorImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Routing_GuideImpl extends YFS_Routing_Guide {

	/**
	 * Shared logger for debug lines and for the xmltrace/xmlTraceDetail entries that explain why
	 * details or carriers were rejected.
	 */
	private static YFCLogCategory	cat		= YFCLogCategory.instance(YFS_Routing_GuideImpl.class);

    @Override
    public YFS_Routing_Guide readXML(YFCElement eInput) {
        // Stores the input's Action value on this record before the generated reader handles the
        // remaining attributes of the element.
        setAttribute("Action", eInput.getAttribute("Action"));
        return super.readXML(eInput);
    }

    /**
     * Builds the XML output and rebuilds the RoutingGuideAttrs element with the proper attribute names.
     */
    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement template, String nodeName) {
        
        String sRootNodeName = "";
        YFCElement eRoutingGuide = null;
        YFCElement eRoutingGuideAttrs = null;

        // The generated output is either the RoutingGuide element itself or a wrapper element that
        // contains a RoutingGuide child, and the two branches below handle those two shapes.
        final YFCElement root = super.getXML(doc, template, nodeName);
        if (root != null) {
            sRootNodeName = root.getNodeName();
            cat.debug("***********Inside YFS_Routing_GuideImpl:getXML()*****"+ root.getString());
            if (YFCUtils.equals(sRootNodeName, "RoutingGuide")) {
                // When root element is YFS_Routing_Guide(without any attribute
                // or
                // RoutingGuideAtrs has been defined in template
                // We want to form the RoutingGuideAttr nodes under
                // RoutingGuideAttrs with the correct attr names
                eRoutingGuideAttrs = root.getChildElement("RoutingGuideAttrs");
                // With no template, or when the generated output already holds a RoutingGuideAttrs
                // element, that element is removed and rebuilt from this guide's attribute list
                // with the proper attribute names.
                if (template == null || eRoutingGuideAttrs != null) {
                    root.removeChild(eRoutingGuideAttrs);
                    cat.debug("*****Inside YFS_Routing_GuideImpl:After removing Attr Elements" + root.getString());
                    massageRoutingGuideAttrList(root, template);
                    cat.debug("*****Inside YFS_Routing_GuideImpl:After Massaging***********" + root.getString());
                }
            } else {
                // Look for Routing Guide element & its children as needed
                eRoutingGuide = root.getChildElement("RoutingGuide");
                if (eRoutingGuide != null) {
                    eRoutingGuideAttrs = eRoutingGuide
                            .getChildElement("RoutingGuideAttrs");
                    if (eRoutingGuideAttrs != null) {
                        eRoutingGuide.removeChild(eRoutingGuideAttrs);
                        massageRoutingGuideAttrList(root, template);
                    }
                }
            }
        }

        return root;

    }

    /**
     * Recreates RoutingGuideAttrs under the RoutingGuide element, whether root is that element or
     * its parent, and fills it from this guide's header-level attribute rows in the shape given by
     * the template's RoutingGuideAttr and Value nodes.
     */
    public void massageRoutingGuideAttrList(final YFCElement root,
            final YFCElement template) {
        final YFS_Routing_Guide_Attr oRtGuideAttr = null;
        YFCElement eRoutingGuide = null;
        YFCElement eRoutingGuideAttrs = null;
        YFCElement eRoutingGuideAttr = null;
        YFCElement eTemplateRoutingGuide = null;
        YFCElement eTemplateRoutingGuideAttrs = null;
        YFCElement eTemplateRoutingGuideAttr = null;
        YFCElement eTemplateValueNode = null;

        // Routing_Guide attr list for whichevr object (cohosted or not)
        final YFS_Routing_Guide oRtGuide = this;
        // These attribute rows are grouped by name into oRtGuideAttrNameMap by populateAttrListMap
        // under the "HEADER" scope before the value nodes are written.
        final List oRtGuideAttrList = oRtGuide.getRoutingGuideAttrList();
        final Map oRtGuideAttrNameMap = new HashMap();
        final String sAttrName = "";
        final String sInclude = "";
        String sRootNodeName = "";
        List tmpList = null;
        if (root != null) {
            sRootNodeName = root.getNodeName();
            if (YFCUtils.equals(sRootNodeName, "RoutingGuide")) {
                eRoutingGuide = root;
            } else {
                eRoutingGuide = root.getChildElement("RoutingGuide");
            }
            // The template is searched at the same level as the output: directly when root is
            // RoutingGuide, otherwise under the template's own RoutingGuide child.
            if (template != null
                    && YFCUtils.equals(sRootNodeName, "RoutingGuide")) {
                eTemplateRoutingGuideAttrs = template
                        .getChildElement("RoutingGuideAttrs");
            } else if (template != null) {

                eTemplateRoutingGuide = template.getChildElement("RoutingGuide");
                if (eTemplateRoutingGuide != null) {
                    eTemplateRoutingGuideAttrs = eTemplateRoutingGuide
                            .getChildElement("RoutingGuideAttrs");
                }
            }
            // If no template has been defined for RoutingGuideAttrs with in
            // RoutingGuide
            // do not create RoutingGuideAttrs
            if ((template == null) || (eTemplateRoutingGuideAttrs != null && eRoutingGuide != null)) {
                eRoutingGuideAttrs = eRoutingGuide
                        .createChild("RoutingGuideAttrs");
            }
            // When there is a template defined for RoutingGuideAttr inside
            // RoutingGuideAttrs, form all the
            // children under RoutingGuideAttrs as specified in the template.
            // Send in the same template
            // to the populateAttrListMap() too
            if (eTemplateRoutingGuideAttrs != null) {
                // The RoutingGuideAttr and Value nodes of the template give the shape of each
                // generated row and of its value children.
                eTemplateRoutingGuideAttr = eTemplateRoutingGuideAttrs
                        .getChildElement("RoutingGuideAttr");
                if (eTemplateRoutingGuideAttr != null) {
                    eTemplateValueNode = eTemplateRoutingGuideAttr
                            .getChildElement("Value");
                }
            }

            // Rows are written when there is no template, in which case null template nodes are
            // passed on to formValueNodes, or when the template defines a RoutingGuideAttr.
            if (template == null || eTemplateRoutingGuideAttr != null) {
                YDMFactory.getInstance().getRoutingUtils()
                        .populateAttrListMap(oRtGuideAttrList,
                                oRtGuideAttrNameMap, "HEADER");
                YDMFactory.getInstance().getRoutingUtils()
                        .formValueNodes(oRtGuideAttrNameMap, eRoutingGuideAttrs,
                                eTemplateRoutingGuideAttr, eTemplateValueNode,
                                template);
            }
        }
    }

    /**
     * Every one of the three criteria must pass. They are checked in the order FreightTerms,
     * DepartmentCode, ItemClassification, and the first failure returns false without checking the
     * rest.
     */
    @Override
    public boolean isSelectionCriteriaMatching(final String sFreightTerms,
            final String sItemClassification, final String sDepartmentCode) {

        if (!isAttributeValueMatching("FreightTerms", sFreightTerms)) {
            return false;
        }
        if (!isAttributeValueMatching("DepartmentCode", sDepartmentCode)) {
            return false;
        }
        if (!isAttributeValueMatching("ItemClassification",
                sItemClassification)) {
            return false;
        }
        cat.debug("Selection Criteria Matches..returning true");
        return true;

    }

    /**
     * Matches one header criterion. A column value equal to the input passes, and a non-blank
     * column value that differs fails. A blank column defers to the header attribute rows: with no
     * rows it passes; if any include row for the name exists, the input must equal one of them;
     * otherwise an equal exclude row fails it. Example: FreightTerms blank with include rows
     * PREPAID and COLLECT gives true for COLLECT and false for TPB, and with only an exclude row
     * PREPAID it gives false for PREPAID and true for TPB.
     */
    private boolean isAttributeValueMatching(String sXMLAttribute,
            final String sInputAttrValue) {
        cat.debug("IsAttributeMatching sXMLAttribute:" + sXMLAttribute + " : "
                + sInputAttrValue);
        cat.debug("IsAttributeMatching dbValue:" + getAttrForXMLName(sXMLAttribute));

        // The column value is read by the XML attribute name, so the same string selects both the
        // column and the attribute rows checked below.
        final String dbValue = (String) getAttrForXMLName(sXMLAttribute);
        if (YFCObject.equals(dbValue, sInputAttrValue)) {
            cat.debug("Direct Match...returning true");
            return true;
        }
        if (YFCObject.isVoid(dbValue)) {
            cat.debug("Attr value blank");
            final List oRoutingGuideAttrList = getRoutingGuideAttrList();
            if (oRoutingGuideAttrList.size() == 0) {
                cat.debug("Attr list size 0..returning true");
                return true;
            } else if (oRoutingGuideAttrList.size() > 0) {
                cat.debug("Attr list size>0");
                boolean atleastOneIncludeSpecified = false;
                YFS_Routing_Guide_Attr oAttr = null;
                for (Iterator j = oRoutingGuideAttrList.iterator(); j.hasNext();) {
                    oAttr = (YFS_Routing_Guide_Attr) j.next();
                    // Only header-level rows count here: rows carrying a routing guide detail key
                    // belong to a detail and are ignored for guide selection.
                    if (YFCObject.isVoid(oAttr.getRouting_Guide_Detail_Key())
                            && YFCObject.equals(oAttr.getAttr_Name(), sXMLAttribute)
                            && YFCObject.equals(oAttr.getInclude(), "Y")) {
                        if (YFCObject.equals(oAttr.getValue(), sInputAttrValue)) {
                            cat.debug("Incl Y, matches..returning true");
                            return true;
                        }
                        // Set only after a non-matching include row, so reaching the check below
                        // with this true means includes exist and none fits the input.
                        atleastOneIncludeSpecified = true;

                    }
                }
                // Include rows make the list exhaustive: an input not among them fails even if no
                // exclude row names it.
                if (atleastOneIncludeSpecified) {
                    cat.debug("Incl Y, but none of the includes matched. thus returning false");
                    return false;
                } else {
                    // Without include rows, every input value passes except one that equals a
                    // value of an exclude row with Include "N".
                    for (Iterator j = oRoutingGuideAttrList.iterator(); j.hasNext();) {
                        oAttr = (YFS_Routing_Guide_Attr) j.next();
                        if (YFCObject.isVoid(oAttr
                                .getRouting_Guide_Detail_Key())
                                && YFCObject.equals(oAttr.getAttr_Name(),
                                        sXMLAttribute)
                                && YFCObject.equals(oAttr.getInclude(), "N")
                                && YFCObject.equals(oAttr.getValue(),
                                        sInputAttrValue)) {
                            cat.debug("Excl Y, matches..returning false");
                            return false;
                        }

                    }
                    return true;
                }
            }
        }
        // Reached when the column value is non-blank and different from the input.
        return false;
    }

    /**
     * Converts the weight and volume of the first detail in getRoutingGuideDetailList from the
     * organization locale's UOM into that detail's own Weight_UOM and Volume_UOM. It does nothing
     * when there are no details, no organization, no locale, or no locale UOM for the quantity.
     */
    private void doUOMConversion(YFSContext oEnv) {
        double dVal = 0.00d;
        String sLocaleCode = "";
        String sVolumeUOM = "";
        String sWeightUOM = "";
        final String sOrgCode = this.getOrganization_Code();
        List oRtGuideDtlList = this.getRoutingGuideDetailList();
        YFS_Routing_Guide_Detail oRtGuideDtl = null;
        if (oRtGuideDtlList.size() > 0) {
            oRtGuideDtl = (YFS_Routing_Guide_Detail) oRtGuideDtlList.get(0);
            // The locale code of this guide's organization decides which weight and volume UOMs
            // are treated as the source units.
            final YFS_Organization oOrg = YFS_OrganizationCustomDBHome.instance.getOrganization(oEnv, sOrgCode);
            if (oOrg != null && oRtGuideDtl != null) {
                sLocaleCode = oOrg.getLocale_Code();
                YFS_Locale oLocale = YFS_LocaleDBHome.getInstance().selectWithPK(oEnv, sLocaleCode);
                if (oLocale != null) {
                    sVolumeUOM = oLocale.getVolume_Uom();
                    sWeightUOM = oLocale.getWeight_Uom();
                    // Only positive weights are converted, so a zero or negative weight keeps its
                    // stored value and unit.
                    if (oRtGuideDtl.getWeight() > 0
                            && !YFCUtils.isVoid(sWeightUOM)) {
                        dVal = convertUOM(oEnv, sWeightUOM, oRtGuideDtl.getWeight_UOM(), oRtGuideDtl.getWeight());
                        // longValue drops the fraction toward zero, so a converted weight of 12.9
                        // is stored as 12.
                        oRtGuideDtl.setWeight((new Double(dVal).longValue()));
                    }
                    if (oRtGuideDtl.getVolume() > 0
                            && !YFCUtils.isVoid(sVolumeUOM)) {
                        dVal = convertUOM(oEnv, sVolumeUOM, oRtGuideDtl.getVolume_UOM(), oRtGuideDtl.getVolume());
                        oRtGuideDtl.setVolume((new Double(dVal).longValue()));
                    }
                }
            }
        }
    }

    /**
     * Converts dVal from sFromUOM to sToUOM through a new UOMHelper on each call, passing the
     * context for unit lookups.
     */
    private double convertUOM(YFSContext oEnv, String sFromUOM, String sToUOM, double dVal) {
        final UOMHelper oUomHelper = new UOMHelper();
        return oUomHelper.convertUOM(sFromUOM, sToUOM, dVal, oEnv);
    }

    // Return matched routing guide for the passed struct
    @Override
    public List getMatchingRoutingGuideDetails(YFSContext oEnv, YDMRoutable oInputStruct) {
        // UOM conversion runs before the details are loaded, and an empty detail list returns a
        // new empty list without running any matching.
        doUOMConversion(oEnv);
        List oMatchingRtGuideDtlList = new ArrayList();
        List oRtGuideDtlList = this.getRoutingGuideDetailListOrderByShippingParameters();
        if (oRtGuideDtlList.size() > 0) {
            oMatchingRtGuideDtlList = fetchMatchingRoutingGuideDtlRecords(oEnv, oInputStruct, oRtGuideDtlList);
        }
        return oMatchingRtGuideDtlList;
    }

    /**
     * Method is used to fetch the Routing Guide Detail list from DB ordered by Routing Guide Detail Shipping Parameter Attributes
     * Currently the order-by criteria is Max Weight and then Max Volume of Routing Guide Detail in ascending order
     * @return List
     */
    public List getRoutingGuideDetailListOrderByShippingParameters() {
        //Get the query to fetch Routing Guide Details from DB
        final PLTQueryBuilder sWhereBuilder = getRoutingGuideDetailQuery(this.getRouting_Guide_Key());

        //Get the Routing Guide Detail list from DB
        final List oRtGuideDtlList = new ArrayList();
        // Loads every detail of this guide with no row limit, in the query's order; an empty
        // result leaves the guide key, name and number in the xml trace.
        YFS_Routing_Guide_DetailDBHome.getInstance().listWithWhere(this.getDBContext(),
                sWhereBuilder, " ", oRtGuideDtlList, Integer.MAX_VALUE);
        if (oRtGuideDtlList.size() == 0) {
            cat.xmltrace("No_routing_guide_detail_found_for_the_routing_guide");
            cat.xmlTraceDetail("Routing_Guide_Key", this.getRouting_Guide_Key());
            cat.xmlTraceDetail("Routing_Guide_Name", this.getRouting_Guide_Name());
            cat.xmlTraceDetail("Routing_Guide_No", this.getRouting_Guide_No());
        }
        return oRtGuideDtlList;
    }

    /**
     * Method is used to get Routing Guide Detail query for a specific routing guide
     * @param sRouting_Guide_Key
     * @return the query ordered by max weight and max volume
     */
    PLTQueryBuilder getRoutingGuideDetailQuery(String sRouting_Guide_Key) {
        // Restricts rows to this guide's key and orders them by MAX_WEIGHT then MAX_VOLUME
        // ascending, so for equal max weight the detail with the smaller max volume comes first.
        final PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
        sWhereBuilder.appendString("ROUTING_GUIDE_KEY", "=", sRouting_Guide_Key);
        sWhereBuilder.appendOrderBy("MAX_WEIGHT ASC, MAX_VOLUME ASC");
        return sWhereBuilder;
    }

    public List fetchMatchingRoutingGuideDtlRecords(YFSContext oEnv,
            YDMRoutable oInputStruct, List oDetailList) {
        // The inclusion/exclusion map is built from all loaded details, including those the filter
        // below drops, and is handed to the best-match evaluator.
        final Map oAttrInclusionExclusionMap = getAttrInclusionExclusionMap(oEnv, oDetailList);
        cat.debug("oAttrInclusionExclusionMap size :"
                + oAttrInclusionExclusionMap.size());

        // Keep only the details whose input attributes match the passed struct
        final List oFilteredList = filterListForPassedAttributes(oEnv,
                oInputStruct, oDetailList);
        cat.debug("After filtering :" + oFilteredList.size());
        // An empty filter result is only traced; it still goes through best match, which receives
        // an empty list.
        if (oFilteredList.size() == 0) {
            cat.xmltrace("No_proper_routing_guide_detail_found");
        }

        final List oBestMatchedList = getBestMatchedList(oFilteredList,
                oAttrInclusionExclusionMap, oInputStruct);
        cat.debug("After best match :" + oBestMatchedList);
        return oBestMatchedList;
    }

    /**
     * Runs the item-flag step first because it sets every carrier to Y or N. The address step then
     * skips carriers already at "N", so a carrier rejected for item flags stays rejected.
     */
    @Override
    public List getDetailsAfterShippingAttributesMatch(YFSContext oEnv,
            List oBestMatchedList, YDMRoutable oInputStruct) {

        oBestMatchedList = matchItemScacFlags(oEnv, oBestMatchedList, oInputStruct);
        oBestMatchedList = matchAddressScacFlags(oEnv, oBestMatchedList, oInputStruct);
        return oBestMatchedList;
    }

    /**
     * Works on a copy so details can be removed while the original list is iterated. Each detail
     * starts with its carrier count, loses one for every carrier already marked "N" or failing the
     * address check, and is dropped at zero. Example: 3 carriers with one already "N" and one
     * residential-only carrier for a commercial address leaves 1, so the detail stays.
     */
    private List matchAddressScacFlags(final YFSContext oEnv,
            List oBestMatchedList, YDMRoutable oStruct) {
        final List oScacMatchedList = new ArrayList();
        oScacMatchedList.addAll(oBestMatchedList);
        YFS_Routing_Guide_Detail oRtGuideDtl = null;
        YFS_Routing_Guide_Detail_Carrier oRtGuideDtlCarr = null;

        for (Iterator itr1 = oBestMatchedList.iterator(); itr1.hasNext();) {
            oRtGuideDtl = (YFS_Routing_Guide_Detail) itr1.next();
            final List oRtGuideDtlCarrList = oRtGuideDtl.getRoutingGuideDetailCarrierList();

            cat.debug("oRtGuideDtlCarrList Size :"
                    + oRtGuideDtlCarrList.size());
            int iMatchingCarrListSize = oRtGuideDtlCarrList.size();

            YFS_SCAC_And_Service oScacSrvc = null;
            for (Iterator itr2 = oRtGuideDtlCarrList.iterator(); itr2.hasNext();) {
                oRtGuideDtlCarr = (YFS_Routing_Guide_Detail_Carrier) itr2.next();
                // Carriers rejected by the item-flag pass are not rechecked, and they still count
                // against the usable total of this detail.
                if (YFCObject.equals(oRtGuideDtlCarr.getShip_Attrs_Match(), "N")) {
                    cat.debug("ItemScac Flags didn't match so skipped carrier record.."
                            + oRtGuideDtlCarr.getScac_And_Service_Code());
                    --iMatchingCarrListSize;
                    continue;
                }
                cat.debug("Considering carrier record.."
                        + oRtGuideDtlCarr.getScac_And_Service_Code());
                cat.debug("Trying to match flags..");
                oScacSrvc = oRtGuideDtlCarr.getSCAC_And_Service();
                // A carrier with no SCAC and service record is treated the same as one whose
                // address check fails.
                if (oScacSrvc != null
                        && checkAddressFlagsWithSCAC(oScacSrvc, oStruct)) {
                    cat.debug("flags match..setting to Y");
                    oRtGuideDtlCarr.setShip_Attrs_Match("Y");
                } else {
                    cat.debug("flags dont match..setting to N..cannot consider this scac");
                    // TODO: Note down the reason so taht user knows why this SCAC did not match 
                    oRtGuideDtlCarr.setShip_Attrs_Match("N");
                    --iMatchingCarrListSize;
                }
            }
            // Uses <= so a detail with no carrier records at all, whose count starts at 0, is also
            // removed.
            if (iMatchingCarrListSize <= 0) {
                // No SCAC found which could have been used
                cat.debug("Inside matchAddressScacFlags : No SCAC matches..removing this detail from the list.."
                                + oRtGuideDtl.getRouting_Guide_Detail_Key());
                oScacMatchedList.remove(oRtGuideDtl);
            }
        }

        cat.debug("Inside matchAddressScacFlags : returning list.."
                + oScacMatchedList);
        return oScacMatchedList;

    }

    /**
     * Passes every carrier when the struct's IsCommercialAddress is blank. Otherwise a RESIDENTIAL
     * carrier fails for a commercial address ("Y") and a COMMERCIAL carrier fails for a
     * residential one ("N"), while any other delivery type, blank included, passes.
     */
    private boolean checkAddressFlagsWithSCAC(
            final YFS_SCAC_And_Service oScacAndService, YDMRoutable oStruct) {
        cat.debug("checkAddressFlagsWithSCAC :"
                + oScacAndService.getScac_And_Service());
        //TODO: put in checks for can_pickup_at_node flag in sched_and_routing
    	if(!YFCObject.isVoid(oStruct.getRoutableHelper().getIsCommercialAddress())){
	        if (YFCObject.equals(oScacAndService
	                .getAddress_Delivery_Type(), "RESIDENTIAL")
	                && YFCObject.equals(oStruct.getRoutableHelper().getIsCommercialAddress(), "Y")) {
	            cat.debug("returning false...Carrier Can't Ship to commercial address");
	            return false;
	        }
	        if (YFCObject.equals(oScacAndService
	                .getAddress_Delivery_Type(), "COMMERCIAL")
	                && YFCObject.equals(oStruct.getRoutableHelper().getIsCommercialAddress(), "N")) {
	            cat.debug("returning false...Carrier Can't Ship to residential address");
	            return false;
	        }
    	}

        return true;
    }

    /**
     * Returns a copy of the list without the details whose matchDetailInputAttributes rejects the
     * struct, keeping the original order; every removal is written to the xml trace with the guide
     * name and number.
     */
    private List filterListForPassedAttributes(final YFSContext oEnv,
            YDMRoutable oInputStruct, List oRoutingGuideDetailList) {
        final List oFilteredList = new ArrayList();
        oFilteredList.addAll(oRoutingGuideDetailList);
        YFS_Routing_Guide_Detail oRtGuideDtl = null;

        for (Iterator iter = oRoutingGuideDetailList.iterator(); iter.hasNext();) {
            oRtGuideDtl = (YFS_Routing_Guide_Detail) iter.next();
            cat.debug("Considering Rt Guide Dtl.. :"
                    + oRtGuideDtl.getRouting_Guide_Detail_Key());
            if (!oRtGuideDtl.matchDetailInputAttributes(oEnv, oInputStruct)) {
                cat.debug("Removing Rt Guide Dtl.. :"
                        + oRtGuideDtl.getRouting_Guide_Detail_Key());
                cat.xmltrace("Removing_details_from_routing_guide_as_one_many_the_attributes_do_not_match");
                cat.xmlTraceDetail("Routing_Guide_Detail", oRtGuideDtl.getRouting_Guide_Detail_Key());
                cat.xmlTraceDetail("Routing_Guide_Name", this.getRouting_Guide_Name());
                cat.xmlTraceDetail("Routing_Guide_No", this.getRouting_Guide_No());
                oFilteredList.remove(oRtGuideDtl);
            } else {
                cat.debug("Added Rt Guide Dtl.. :"
                        + oRtGuideDtl.getRouting_Guide_Detail_Key());
            }
        }

        return oFilteredList;
    }

    /**
     * Merges the inclusion/exclusion entries of all details into one map with putAll, so when two
     * details give the same key, the detail later in the list wins.
     */
    private Map getAttrInclusionExclusionMap(final YFSContext oEnv, final List oRoutingGuideDetailList) {
        final Map oAttrInclExclMap = new HashMap();
        YFS_Routing_Guide_Detail oRtGuideDtl = null;
        for (Iterator iter = oRoutingGuideDetailList.iterator(); iter.hasNext();) {
            oRtGuideDtl = (YFS_Routing_Guide_Detail) iter.next();
            oAttrInclExclMap.putAll(oRtGuideDtl.getInclusionExclusionAttributeList());

        }
        return oAttrInclExclMap;
    }

    /**
     * The evaluator receives the merged inclusion/exclusion map, and YCPBestMatch returns the
     * details sorted by how they score against the criteria list.
     */
    private List getBestMatchedList(final List oDetailList,
            final Map oAttrInclusionExclusionMap, YDMRoutable oInputStruct) {
        final List oCriteriaList = getCriteriaListForBestMatch(oInputStruct);

        cat.debug("criteria list :" + oCriteriaList);

        final YCPBestMatch oBestMatch = new YCPBestMatch();
        final YCPMatchEvaluator evaluator = new YDMRoutingGuideDetailMatchEvaluatorImpl(
                oAttrInclusionExclusionMap);
        oBestMatch.setMatchEvaluator(evaluator);

        return oBestMatch.getSortedListForBestMatchCriteria(oDetailList,
                oCriteriaList);

    }

    /**
     * Priority numbers are given in call order from 1 to 15: ShipToNode, ShipToStore,
     * ShipToConsolNode, ShipToZip, ShipToCity, ShipToState, ShipToCountry, ShipToRegion,
     * ShipmentType, ShipFromNode, ShipFromCity, ShipFromState, ShipFromCountry, ShipFromZip,
     * InputCarrierServiceCode. Inserting or moving a call renumbers every criterion after it.
     */
    private List getCriteriaListForBestMatch(YDMRoutable oInputStruct) {
        final List oCriteriaList = new ArrayList();
        int iPriority = 1;
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipToNode", 
        		oInputStruct.getRoutableHelper().getShip_To_Node(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipToStore", 
        		oInputStruct.getRoutableHelper().getShip_To_Store(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipToConsolNode", 
        		oInputStruct.getRoutableHelper().getShip_To_Consol_Node(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipToZip", 
        		oInputStruct.getRoutableHelper().getShip_To_Zip(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipToCity", 
        		oInputStruct.getRoutableHelper().getShip_To_City(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipToState", 
        		oInputStruct.getRoutableHelper().getShip_To_State(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipToCountry", 
        		oInputStruct.getRoutableHelper().getShip_To_Country(), iPriority++);
        // The region criterion takes priority 8, between ShipToCountry and ShipmentType.
        createAndAddCriteriaOfRegionToList(oCriteriaList, oInputStruct, iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipmentType", 
        		oInputStruct.getShipment_Type(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipFromNode", 
        		oInputStruct.getRoutableHelper().getShip_From_Node(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipFromCity", 
        		oInputStruct.getRoutableHelper().getShip_From_City(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipFromState", 
        		oInputStruct.getRoutableHelper().getShip_From_State(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipFromCountry",
        		oInputStruct.getRoutableHelper().getShip_From_Country(), iPriority++);
        createAndAddCriteriaToList(oCriteriaList, 
        		"ShipFromZip", 
        		oInputStruct.getRoutableHelper().getShip_From_Zip(),iPriority++);

        addCriteriaForInputCarrierServiceCode(oCriteriaList ,oInputStruct.getInput_Carrier_Service_Code(),iPriority++);
        
        return oCriteriaList;
    }

    /**
     * Possible values are the input value when it is not blank, followed by " ". Example: zip
     * 12345 gives ["12345", " "], and a blank zip gives only [" "], so that only details with a
     * blank value score on it.
     */
    private void createAndAddCriteriaToList(final List oCriteriaList,
            final String sAttrName, final String sAttrVal,
            final int lPriority) {
        final YCPBestMatchCriteria oAttributeCriteria = new YCPBestMatchCriteria();

        oAttributeCriteria.setAttributeName(sAttrName);
        oAttributeCriteria.setAttributePriority(lPriority);
        final String sAttributeValue = sAttrVal;
        if (!YFCObject.isVoid(sAttributeValue)) {
            oAttributeCriteria.appendPossibleValues(sAttributeValue);
        }
        // set the blank value so that blank match scores a point
        oAttributeCriteria.appendPossibleValues(" ");
        oCriteriaList.add(oAttributeCriteria);
    }

    /*
     * Adds the ship to region criteria, using the regions of the ship to address
     * for the routing region schema
     */
    private void createAndAddCriteriaOfRegionToList(List oCriteriaList,
            YDMRoutable oInputStruct, int lPriority) {
      // Region keys are collected only when the ship-to country is set and a routing region schema
      // is given; otherwise the criterion holds only the blank value.
      List oRegionList = null;
      if(!YFCObject.isVoid(oInputStruct.getRoutableHelper().getShip_To_Country())){
      		// The cache lookup needs a YFSContext, taken here from this record's own DB context.
      		final YFSContext oEnv = (YFSContext) this.getDBContext();  
      		cat.debug("*************************** Purpose ROUTING sRegionSchemaKey: " + oInputStruct.getRoutableHelper().getRegionSchemaForRouting());
      		
      		if(!YFCCommon.isVoid(oInputStruct.getRoutableHelper().getRegionSchemaForRouting())){
      			List colSchemaList = new ArrayList();
      			colSchemaList.add(oInputStruct.getRoutableHelper().getRegionSchemaForRouting());
                // The region map is requested for the ship-to address and the routing schema
                // alone, and the entry for that schema holds YFS_Region objects.
                Map mRegionMap = YSCFactory.getCache(oEnv).
              							getRegionMap(oEnv, oInputStruct.getRoutableHelper().getShip_To_Address(), colSchemaList);

                if(mRegionMap != null){
                	oRegionList = (List)mRegionMap.get(oInputStruct.getRoutableHelper().getRegionSchemaForRouting());
                }
      		} 
      }
      final YCPBestMatchCriteria oAttributeCriteria = 
          new YCPBestMatchCriteria();

      oAttributeCriteria.setAttributeName("ShipToRegion");
      oAttributeCriteria.setAttributePriority(lPriority);
      if(oRegionList != null && oRegionList.size() > 0){
    	  Iterator oIter = oRegionList.iterator();
    	  while(oIter.hasNext()){
    		  YFS_Region oRegion = (YFS_Region)oIter.next();
              // Regions with a blank key are skipped so they cannot add a second blank possible
              // value.
              if(!YFCObject.isVoid(oRegion.getRegion_Key())){
            	  oAttributeCriteria.appendPossibleValues(oRegion.getRegion_Key());
              }
          }
      }

      //set the blank value so that blank match scores a point
      oAttributeCriteria.appendPossibleValues(" ");
      oCriteriaList.add(oAttributeCriteria);
    }

	/**
	 * Builds the InputCarrierServiceCode criterion the same way as createAndAddCriteriaToList: the
	 * value when it is not blank, then " ".
	 */
	private void addCriteriaForInputCarrierServiceCode(final List oCriteriaList,
            final String sAttrVal, final int lPriority) {
        final YCPBestMatchCriteria oAttributeCriteria = new YCPBestMatchCriteria();

        oAttributeCriteria.setAttributeName("InputCarrierServiceCode");
        oAttributeCriteria.setAttributePriority(lPriority);
        final String sAttributeValue = sAttrVal;
        if (!YFCObject.isVoid(sAttributeValue)) {
            oAttributeCriteria.appendPossibleValues(sAttributeValue);
        }
        // set the blank value so that blank match scores a point
        oAttributeCriteria.appendPossibleValues(" ");
        oCriteriaList.add(oAttributeCriteria);
    }

	/*
	 * Marks each carrier of the matched details by whether it can ship the item flags of the struct
	 * and drops the details that have no usable carrier left
	 */
	private List matchItemScacFlags(final YFSContext oEnv, 
									List oBestMatchedList, 
									YDMRoutable oStruct) {
		// The item map starts at permissive defaults and is then overridden by the struct's
		// restrictions. Each carrier of each detail is set to Y or N, which overwrites any earlier
		// value. A detail left with no Y carrier is removed from the copy that is returned.
		final Map oItemMap = getItemMapWithDefaults();
		String sKey = "";
		this.getItemMapFromRoutable(oStruct, oItemMap);
		cat.debug("Item Map after update :" + oItemMap);
		final List oScacMatchedList = new ArrayList();
		oScacMatchedList.addAll(oBestMatchedList);
		YFS_Routing_Guide_Detail oRtGuideDtl = null;
		YFS_Routing_Guide_Detail_Carrier oRtGuideDtlCarr = null;

		for (Iterator itr1 = oBestMatchedList.iterator(); itr1.hasNext();) {
		    oRtGuideDtl = (YFS_Routing_Guide_Detail) itr1.next();
		    final List oRtGuideDtlCarrList = oRtGuideDtl.getRoutingGuideDetailCarrierList();

		    cat.debug("oRtGuideDtlCarrList Size :"
		            + oRtGuideDtlCarrList.size());
		    int iMatchingCarrListSize = oRtGuideDtlCarrList.size();

		    YFS_SCAC_And_Service oScacSrvc = null;
		    for (Iterator itr2 = oRtGuideDtlCarrList.iterator(); itr2.hasNext();) {
		        oRtGuideDtlCarr = (YFS_Routing_Guide_Detail_Carrier) itr2.next();
		        cat.debug("Considering carrier record.."
		                + oRtGuideDtlCarr.getScac_And_Service_Code());
		        sKey = oRtGuideDtlCarr.getRouting_Guide_Detail_Key()+ "|" + oRtGuideDtlCarr.getPriority();
		        cat.debug("Trying to match flags..");
		        oScacSrvc = oRtGuideDtlCarr.getSCAC_And_Service();
		        // A carrier with no SCAC and service record is marked "N" and counted as unusable.
		        if (oScacSrvc != null
		                && checkItemsFlagsWithSCAC(oScacSrvc, oItemMap)) {
		            cat.debug("flags match..setting to Y");
		            oRtGuideDtlCarr.setShip_Attrs_Match("Y");
		        } else {
		            cat.debug("flags dont match..setting to N..cannot consider this scac");
		            oRtGuideDtlCarr.setShip_Attrs_Match("N");
		            --iMatchingCarrListSize;
		        }
		    }   
		    // Uses <= so a detail with no carrier records at all is removed as well.
		    if (iMatchingCarrListSize <= 0) {
		        // No SCAC found which could have been used
		        cat.debug("Inside matchItemScacFlags : No SCAC matches..removing this detail from the list.."
		                        + oRtGuideDtl.getRouting_Guide_Detail_Key());
		        oScacMatchedList.remove(oRtGuideDtl);
		    }
		}

		cat.debug("Inside matchItemScacFlags : returning list.."
		        + oScacMatchedList);
		cat.debug("oScacMatchedList size is "+oScacMatchedList.size());
		return oScacMatchedList;
	}
	/**
	 * Writes only the values that differ from the defaults: air or parcel shipping not allowed
	 * becomes "N", and hazmat or freezer required becomes "Y".
	 */
	private void getItemMapFromRoutable(final YDMRoutable oStruct, final Map oItemMap){
		//there are only the exceptions that are in routable
		if(!oStruct.isAirShippingAllowed()){
			oItemMap.put("IsAirShippingAllowed", "N");
		}
		if(!oStruct.isParcelShippingAllowed()){
			oItemMap.put("IsParcelShippingAllowed","N");
		}
		if(oStruct.isHazmat()){
			oItemMap.put("IsHazmat", "Y");
		}
		if(oStruct.isFreezerRequired()){
			oItemMap.put("IsFreezerRequired", "Y");
		}
	}
	private Map getItemMapWithDefaults() {
		final Map oItemMap = new HashMap();
		oItemMap.put("IsAirShippingAllowed", "Y");
		oItemMap.put("IsParcelShippingAllowed", "Y");
		oItemMap.put("IsHazmat", "N");
		oItemMap.put("IsFreezerRequired", "N");
		return oItemMap;
	}

	/**
	 * Rejects a carrier only on an explicit conflict: a hazmat item with Can_Ship_Hazmat "N", a
	 * freezer item with Is_Freezer "N", no air shipping with Is_Air "Y", or no parcel shipping
	 * with Carrier_Type PARCEL. A blank carrier flag never rejects; for example a hazmat item
	 * passes a carrier whose Can_Ship_Hazmat is blank.
	 */
	private boolean checkItemsFlagsWithSCAC(final YFS_SCAC_And_Service oScac,
			final Map oItemMap) {
		cat.debug("checkItemsFlagsWithSCAC :"
				+ oScac.getScac_And_Service());
		
		String carrier = oScac.getScac_And_Service();
		if (YFCObject.equals(oItemMap.get("IsHazmat"), "Y")
				&& YFCObject.equals(oScac.getCan_Ship_Hazmat(), "N")) {
			cat.debug("returning false...Carrier Can't Ship Hazmat");
			cat.xmltrace("Carrier_cant_ship_hazardous_material");
			cat.xmlTraceDetail("Carrier", carrier);
			return false;
		}
		if (YFCObject.equals(oItemMap.get("IsFreezerRequired"), "Y")
				&& YFCObject.equals(oScac.getIs_Freezer(), "N")) {
			cat
					.debug("returning false...Carrier Can't Ship items that require Freezer");
			cat.xmltrace("Carrier_cant_ship_items_that_require_Freezer");
			cat.xmlTraceDetail("Carrier", carrier);
			return false;
		}

		if (YFCObject.equals(oItemMap.get("IsAirShippingAllowed"), "N")
				&& YFCObject.equals(oScac.getIs_Air(), "Y")) {
			cat.debug("returning false...Carrier Can only Ship Air");
			cat.xmltrace("Carrier_can_only_Ship_Air");
			cat.xmlTraceDetail("Carrier", carrier);
			return false;
		}

		if (YFCObject.equals(oItemMap.get("IsParcelShippingAllowed"), "N")
				&& YFCObject.equals(oScac.getCarrier_Type(), "PARCEL")) {
			cat.debug("returning false...Carrier Can only Ship Parcel");
			cat.xmltrace("Carrier_can_only_Ship_Parcel");
			cat.xmlTraceDetail("Carrier", carrier);
			return false;
		}
		return true;
	}
	
	/*
	 * This method does the second pass routing for the matched routing guide details
	 * that have revised ship to values configured
	 */
	@Override
	public List doSecondPassRoutingForMatchedList(YFSContext oEnv, List oBestMatchedList, YDMRoutable oInputStruct){
		// For each detail with a revised consol node, ship-to node or store, this builds a fresh
		// struct from the same document, copies the region-by-zip flag and the routing region
		// schema, clears the ship-to values, and reruns matching on this guide with only the
		// revised node. Results are kept per detail key, and details without revised values add
		// nothing to the map.
		YFS_Routing_Guide_Detail oRtGuideDtl=null;
		String sRevisedShipToConsolidator = "";
        String sRevisedShipToDC = "";
        String sRevisedShipToStore = ""; 
        List oNewRtGuideList = new ArrayList();
        Map oSecondPassRouting = new HashMap();
        YDMDetermineRoutingInputStruct oSecondPassRoutingInputStruct = null;

        // A null list skips the loop, but it is still passed on to
        // updateListAfterSecondPassRouting.
        if (oBestMatchedList != null) {
            cat.debug("SECOND PASS ROUTING FOR MATCHED LIST STARTS ......");
            for (int i = 0; i < oBestMatchedList.size(); i++) {
                oRtGuideDtl = (YFS_Routing_Guide_Detail) oBestMatchedList.get(i);
                cat.debug("Trying second pass for "
                        + oRtGuideDtl.getRouting_Guide_Detail_Key());

                sRevisedShipToConsolidator = oRtGuideDtl.getRevised_Ship_To_Consol_Node();
                sRevisedShipToDC = oRtGuideDtl.getRevised_Ship_To_Node();
                sRevisedShipToStore = oRtGuideDtl.getRevised_Ship_To_Store();
                
                // proceed if there is at least a single revised (ship to address) node values found on the routing guide
                if (!YFCUtils.isVoid(sRevisedShipToConsolidator)
                        || !YFCUtils.isVoid(sRevisedShipToDC)
                        || !YFCUtils.isVoid(sRevisedShipToStore)) {
                    cat.debug("Revised values configured for :"
                            + oRtGuideDtl.getRouting_Guide_Detail_Key());
                    // Only the document, the region-by-zip flag and the region schema come from
                    // the first-pass struct; the ship-to values are cleared just below.
                    oSecondPassRoutingInputStruct = new YDMDetermineRoutingInputStruct(oInputStruct.getRoutableHelper().getDocument());
                    oSecondPassRoutingInputStruct.getRoutableHelper().setIsRegionMatchingByZipCode(oInputStruct.getRoutableHelper().isRegionMatchingByZipCode());
                    oSecondPassRoutingInputStruct.getRoutableHelper().setRegionSchemaForRouting(oInputStruct.getRoutableHelper().getRegionSchemaForRouting());
                    blankOutShipToAttributes(oSecondPassRoutingInputStruct);
                    
                    //all revised ship to address attributes must be stamped and searched into according to the poll order
                    if (!YFCUtils.isVoid(sRevisedShipToConsolidator)) {
                        oSecondPassRoutingInputStruct.setShip_To_Consol_Node(sRevisedShipToConsolidator);
                        setShipToValuesForNode(oEnv, sRevisedShipToConsolidator, oSecondPassRoutingInputStruct);

                    } else if (!YFCUtils.isVoid(sRevisedShipToDC)) {
                        oSecondPassRoutingInputStruct.setShip_To_Node(sRevisedShipToDC);
                        setShipToValuesForNode(oEnv, sRevisedShipToDC, oSecondPassRoutingInputStruct);

                    } else if (!YFCUtils.isVoid(sRevisedShipToStore)) {
                        oSecondPassRoutingInputStruct.setShip_To_Store(sRevisedShipToStore);
                        setShipToValuesForNode(oEnv, sRevisedShipToStore, oSecondPassRoutingInputStruct);

                    }
                    // The first-pass detail is flagged as revised before the second pass runs,
                    // whatever that pass returns.
                    oRtGuideDtl.setShip_To_Has_Been_Revised("Y");
                    List oSecondPassRtgGuideDtlList = doSecondPassRouting(oEnv, oSecondPassRoutingInputStruct);

                    // store the matched routing guide details from second pass into the hashmap
                    if (!oSecondPassRouting.containsKey(oRtGuideDtl.getRouting_Guide_Detail_Key())) {
                        oSecondPassRouting.put(
                                oRtGuideDtl.getRouting_Guide_Detail_Key(),
                                oSecondPassRtgGuideDtlList);
                    }
                }
            }
        }
        oNewRtGuideList = updateListAfterSecondPassRouting(oBestMatchedList, oSecondPassRouting);
        return oNewRtGuideList;
	}
	
	/*
     * seed the struct with ship to values according to the revised address found on routing guide detail
     * this method is used only if the revised address values are configured upon the routing guide detail
     * in this case , all the address attributes must be emptied . only those that are revised must be 
     * put in the object so that only those qualify the poll in second pass
     */
	private void setShipToValuesForNode(final YFSContext oEnv,
            final String sNode,
            final YDMDetermineRoutingInputStruct oSecondPassRoutingInputStruct) {
        // If the node or its person info cannot be found, the struct keeps cleared ship-to address
        // values, and the second pass matches only on the node attribute that was set.
        final YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
        YFS_Person_Info oPersonInfo = null;
        if (oNode != null) {
            oPersonInfo = oNode.getShipNodePersonInfo();
        }
        if (oPersonInfo != null) {
        	oSecondPassRoutingInputStruct.setShipToValues(oPersonInfo);
        }

    }


	/**
	 * clear the elements of ship to address in the struct
	 * @param oSecondPassRoutingInputStruct
	 */
	private void blankOutShipToAttributes(YDMDetermineRoutingInputStruct oSecondPassRoutingInputStruct) {
		// Runs before the revised node is set, so no ship-to value from the first pass can reach
		// the second-pass match.
		oSecondPassRoutingInputStruct.clearShipToValues();
		
	}


	/**
	 * Builds the result in first-pass order from the second-pass lists only, so first-pass details
	 * without a second-pass entry are left out. Example: first pass [A, B] with only A revised,
	 * and A's second pass returning [X, Y, X], gives [X, Y]. If nothing is collected, the
	 * first-pass list is returned instead.
	 */
	private List updateListAfterSecondPassRouting(
            List oBestMatchedList, Map oSecondPassRouting) {

        List oNewRtGuideDtlList = new ArrayList();
        List oList=null;
        String sRtGuideDtlKey="";
        YFS_Routing_Guide_Detail oRtGuideDtl = null;
        YFS_Routing_Guide_Detail oTmpRtGuideDtl = null;
        Set oKeySet = new HashSet();
        String revisedShipNode="";
        cat.debug("oKeySet :"+oKeySet);

        if (oBestMatchedList != null) {
            for (int i = 0; i < oBestMatchedList.size(); i++) {
                oRtGuideDtl = (YFS_Routing_Guide_Detail) oBestMatchedList.get(i);
                sRtGuideDtlKey = oRtGuideDtl.getRouting_Guide_Detail_Key();
                cat.debug("sRtGuideDtlKey :"+sRtGuideDtlKey);
                // if second pass has returned a matched list against this
                // routing guide detail , pick it up and include that list
                if (oSecondPassRouting.containsKey(sRtGuideDtlKey)) {
                    cat.debug("second pass :"+sRtGuideDtlKey);
                    oList = (List) oSecondPassRouting.get(sRtGuideDtlKey);
                    cat.debug("oList in second pass "+oList);
                    if(oList!=null){
                    for(int j=0;j<oList.size();j++){
                    	oTmpRtGuideDtl=(YFS_Routing_Guide_Detail)oList.get(j);
                    	//adding a check to not allow duplicate rt guide detail objects to be placed on the list
                    	if(!oKeySet.contains(oTmpRtGuideDtl.getRouting_Guide_Detail_Key())){
                    	oTmpRtGuideDtl.setShip_To_Has_Been_Revised("Y");
                    	//once we have the revised routing guide detail lets additionally stamp it the revised ship to node
                    	//this will be used to stamp the ShipNode at the ShipmentLine level
                    	if(!YFCUtils.isVoid(oRtGuideDtl.getRevised_Ship_To_Node())){
                    		revisedShipNode=oRtGuideDtl.getRevised_Ship_To_Node();
                    		oTmpRtGuideDtl.setSecondPassShipNode(revisedShipNode);
                    	}else if(!YFCUtils.isVoid(oRtGuideDtl.getRevised_Ship_To_Consol_Node())){
                    		revisedShipNode=oRtGuideDtl.getRevised_Ship_To_Consol_Node();
                    		oTmpRtGuideDtl.setSecondPassShipConsolNode(revisedShipNode);
                    	}else if(!YFCUtils.isVoid(oRtGuideDtl.getRevised_Ship_To_Store())){
                    		revisedShipNode=oRtGuideDtl.getRevised_Ship_To_Store();
                    		oTmpRtGuideDtl.setSecondPassShipStoreNode(revisedShipNode);
                    	}
                    	cat.debug("revisedShipNode is "+revisedShipNode);
                    	cat.debug("oTmpRtGuideDtl key is "+oTmpRtGuideDtl.getRouting_Guide_Detail_Key());
                    	cat.debug("Stamping revised ship to as YES and revised ship node on the " +
                    			"routing guide detail during second pass routing for revised ship information");
                    	oNewRtGuideDtlList.add(oTmpRtGuideDtl);
                        oKeySet.add(oTmpRtGuideDtl.getRouting_Guide_Detail_Key());
                    }
                    }
                    }
                }
            }
        }
        cat.debug("oNewRtGuideDtlList is "+oNewRtGuideDtlList);
        // Fallback: the first-pass list object itself is returned, and each of its details is
        // marked revised and has its carrier options cleared.
        if(YFCObject.isNull(oNewRtGuideDtlList) || oNewRtGuideDtlList.isEmpty()){//if the list is empty or null
        	//then lets use first pass best match as second pass does not have best match detected objects
        	cat.debug("if second pass fails to find a scac matching detail then returning the best match of 1st pass");
        	oNewRtGuideDtlList = oBestMatchedList;
        	YFS_Routing_Guide_Detail oDetail;
        	for(int i=0;i<oNewRtGuideDtlList.size();i++){
        		oDetail = (YFS_Routing_Guide_Detail) oNewRtGuideDtlList.get(i);
        		if(oDetail.getCarrierOptions() != null){
        			cat.debug("setting carrier options to null");
        			oDetail.setCarrierOptions(null);
        		}
        		oDetail.setShip_To_Has_Been_Revised("Y");
        	}
        }
        return oNewRtGuideDtlList;
    }

	/**
	 * Runs the same two steps as the first pass on this guide: detail matching with UOM conversion
	 * and best match, then item and address carrier checks.
	 */
	public List doSecondPassRouting(YFSContext oEnv, YDMRoutable oInputStruct) {
        List oMatchingRtGuideDtlSecondPassList = getMatchingRoutingGuideDetails(oEnv, oInputStruct);
        List oScacMatchingRtGuideDtlSecondPassList = getDetailsAfterShippingAttributesMatch(
        		oEnv, oMatchingRtGuideDtlSecondPassList, oInputStruct);

        return oScacMatchingRtGuideDtlSecondPassList;
    }
}
