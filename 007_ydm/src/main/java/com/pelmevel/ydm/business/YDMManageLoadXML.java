/*
 * Rewrites a Load XML element in place so that it carries database keys instead of descriptive
 * child elements and loses attributes the code treats as derived. modifyXML is the only public
 * entry point. A Delete action only strips the children, while any other action runs fixed steps
 * in order: SCAC and service, charges, shipments, manifest, stops, additional dates, then removal
 * of derived Load attributes. Lookups go through the context's database homes and caches, and each
 * shipment resolved along the way is added to the YDMFactory cache. An unresolvable manifest,
 * shipment key, stop node or SCAC input raises a YFCException carrying the offending attributes.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.customdb.YFS_Person_InfoDBHomeExtn;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;

public class YDMManageLoadXML {

    private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageLoadXML.class.getName());

    /**
     * Dispatches on the Load's Action and on which child elements are present. The order matters:
     * the manifest step reads ManifestKey after the RemoveFromManifest step has run, and stops are
     * handled before AdditionalDates so that ARRIVAL and DEPARTURE entries are consumed by the
     * stops before being stripped.
     */
    public void modifyXML(YFSContext oEnv, YFCElement oLoadElem) {

    	// For Delete the method returns right after clearing the children, so none of the
    	// attribute clean-up below, including removeLoadDerivedAttr, applies.
    	if (YFCObject.equals(oLoadElem.getAttribute("Action"), "Delete")){
    		modifyXMLForDelete(oEnv, oLoadElem);
            return;
    	}
        // An empty ManifestKey is removed, so the key is void at the manifest step and a Manifest
        // child, if present, is still resolved there.
        if ( oLoadElem.hasAttribute("ManifestKey") && ( YFCObject.isVoid(oLoadElem.getAttribute("ManifestKey")))) {
            oLoadElem.removeAttribute("ManifestKey");
        }
        // RemoveFromManifest=Y sets an explicit empty ManifestKey and removes the Manifest child.
        // Removing the child is what keeps the manifest step from resolving a key again, since the
        // empty key counts as void there.
        if ( YFCObject.equals(oLoadElem.getAttribute("RemoveFromManifest"), "Y")) {
            oLoadElem.setAttribute("ManifestKey", "");
            if (oLoadElem.hasAttribute("IsExpInclInManifest"))
                oLoadElem.removeAttribute("IsExpInclInManifest");
            YFCElement oManifestElem = oLoadElem.getChildElement("Manifest");
            if (! YFCObject.isVoid(oManifestElem))
                oLoadElem.removeChild(oManifestElem);
        }
        // Any present value other than Y is normalised to N, e.g. IsExpInclInManifest="X" becomes
        // "N"; an absent attribute stays absent.
        if ( oLoadElem.hasAttribute("IsExpInclInManifest") && (! YFCObject.equals(oLoadElem.getAttribute("IsExpInclInManifest"), "Y")))
            oLoadElem.setAttribute("IsExpInclInManifest", "N");
        YFCElement oSCACAndServiceElem = oLoadElem.getChildElement("ScacAndService");
        if (oSCACAndServiceElem != null) {
            modifyLoadXMLForSCACAndService(oEnv, oLoadElem, oSCACAndServiceElem);
        }
        YFCElement oLoadChargesElem = oLoadElem.getChildElement("LoadCharges");
        if (oLoadChargesElem != null) {
            modifyLoadXMLForCharges(oEnv, oLoadElem, oLoadChargesElem);
        }
        // Extra LoadShipment elements for BOL or PRO matches are appended only after
        // modifyLoadShipmentXML has finished iterating, so its loop never visits them.
        YFCElement oLoadShipmentsElem = oLoadElem.getChildElement("LoadShipments");
        if (oLoadShipmentsElem != null) {
            List oNewListToAdd = modifyLoadShipmentXML(oEnv, oLoadShipmentsElem, oLoadElem.getAttribute("EnterpriseCode"));
            Iterator itr = oNewListToAdd.iterator();
            while (itr.hasNext()) {
                YFCElement oLoadShipmentElem = (YFCElement) itr.next();
                oLoadShipmentsElem.appendChild(oLoadShipmentElem);
            }
        }
        // Resolution from the Manifest child happens only when no usable key is present; a
        // non-empty ManifestKey wins and the child is left as it is.
        String sManifestKey = oLoadElem.getAttribute("ManifestKey");
        YFCElement oManifestElem = oLoadElem.getChildElement("Manifest");
        if ( YFCObject.isVoid(sManifestKey) && oManifestElem != null) {
            modifyManifestXML(oEnv, oLoadElem, oManifestElem);
        }
        YFCElement oLoadStopsElem = oLoadElem.getChildElement("LoadStops");
        if (oLoadStopsElem != null) {
            modifyLoadStopXML(oEnv, oLoadStopsElem);
        }
        YFCElement oAdditionDatesElem = oLoadElem.getChildElement("AdditionalDates");
        if (oAdditionDatesElem != null) {
            modifyAdditionalDateXML(oEnv, oAdditionDatesElem);
        }
        removeLoadDerivedAttr(oEnv, oLoadElem);
    }

    /**
     *
     * Removes all the children from the Load element/XML if Modify Action is Delete
     *
     */
    private void modifyXMLForDelete(YFSContext oEnv, YFCElement oLoadElem) {
    	for(Iterator children=(Iterator)oLoadElem.getChildren();children.hasNext();){
    		YFCElement oChildElem=(YFCElement)children.next();
    		oLoadElem.removeChild(oChildElem);
    	}

    }

    /**
     * Resolves the Manifest element to its key and sets ManifestKey on the Load.
     */
     private void modifyManifestXML(YFSContext oEnv, YFCElement oLoadElem, YFCElement oManifestElem) {

        // selectWithKey is given the Manifest element itself; when nothing matches, YDM00097 is
        // raised with that element's attributes.
        YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance().selectWithKey(oEnv, oManifestElem);
        if (oManifest == null) {
        	YFCException yex = new YFCException("YDM00097");
        	yex.setAttributes(oManifestElem.getAttributes());
        	throw yex;
        }
        oLoadElem.setAttribute("ManifestKey", oManifest.getManifest_Key());

    }

    /**
     * Resolves the shipments of the LoadShipment elements and returns the extra
     * LoadShipment elements to add for shipments matched by BOL or PRO number.
     */
    private List modifyLoadShipmentXML(YFSContext oEnv, YFCElement oLoadShipmentsElem, String sEnterpriseCode) {

        // Collects the clones made when a BOL or PRO search matches more than one shipment; the
        // caller appends them.
        List oNewRecordsList = new ArrayList();
        for(Iterator children=(Iterator)oLoadShipmentsElem.getChildren();children.hasNext();){
            YFCElement oLoadShipmentElem =(YFCElement) children.next();
            // Only LoadShipment children are processed; other children pass through unchanged.
            if ( YFCObject.equals(oLoadShipmentElem.getTagName(), "LoadShipment")) {
                YFCElement oShipmentElem = oLoadShipmentElem.getChildElement("Shipment");
                String sShipmentKey = oLoadShipmentElem.getAttribute("ShipmentKey");
                String sShipmentNo = oLoadShipmentElem.getAttribute("ShipmentNo");
                String sShipNodeKey = oLoadShipmentElem.getAttribute("ShipNode");
                String sSellerOrg = oLoadShipmentElem.getAttribute("SellerOrganizationCode");
                String sBOLNo = oLoadShipmentElem.getAttribute("BolNo");
                String sPRONo = oLoadShipmentElem.getAttribute("ProNo");
                // Attributes on the LoadShipment take precedence, and the nested Shipment element
                // only fills values that are void there.
                if ( oShipmentElem != null) {
                    if ( YFCObject.isVoid(sShipmentKey)) {
                        sShipmentKey = oShipmentElem.getAttribute("ShipmentKey");
                    }
                    if ( YFCObject.isVoid(sShipmentNo)) {
                        sShipmentNo = oShipmentElem.getAttribute("ShipmentNo");
                    }
                    if ( YFCObject.isVoid(sShipNodeKey)) {
                        sShipNodeKey = oShipmentElem.getAttribute("ShipNode");
                    }
                    if ( YFCObject.isVoid(sSellerOrg)) {
                        sSellerOrg = oShipmentElem.getAttribute("SellerOrganizationCode");
                    }
                    if ( YFCObject.isVoid(sBOLNo)) {
                        sBOLNo = oShipmentElem.getAttribute("BolNo");
                    }
                    if ( YFCObject.isVoid(sPRONo)) {
                        sPRONo = oShipmentElem.getAttribute("ProNo");
                    }
                }
                // Without a ShipmentKey the shipment is found from other values. Which search runs
                // depends on the installation-level system rule read below, which is looked up for
                // the Load's EnterpriseCode when one is given.
                if ( YFCObject.isVoid(sShipmentKey) ) {
                	YFCDataBuf oDataBuf = new YFCDataBuf();
                    // Pass Enterprise to get Rule for Enterprise.
                	if (!YFCObject.isVoid(sEnterpriseCode)) {
                		oDataBuf.append("EnterpriseCode", sEnterpriseCode);
                	}
                    // When the rule is not Y, a single shipment is selected using the Shipment
                    // element, which is built from the LoadShipment attributes if absent. No match
                    // leaves the LoadShipment unresolved without an error.
                    if(!"Y".equalsIgnoreCase(YSCFactory.getCache(oEnv).getSystemRules(oEnv, oDataBuf, "INSTALLATION",
                    				"ALLOW_ADDITION_OF_SHIPMENT_NA_YANTRA_TO_LOAD"))) {

                	if ( oShipmentElem == null) {
                        oShipmentElem = createShipmentElement(oLoadShipmentElem);
                    }
                    YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithKey(oEnv, oShipmentElem);
                    if ( oShipment != null) {
                        // DB hit 1
                        setShipmentAttributesInLSAndCacheShipment(oEnv, oLoadShipmentElem, oShipment);
                   }
                }else{
                    // When the rule is Y, the search order is ShipmentNo, then BolNo with
                    // ShipNode, then ProNo with ShipNode. The first usable combination decides,
                    // and if none applies YDM00036 is raised with the Shipment XML.
                    if ( oShipmentElem == null) {
                        oShipmentElem = createShipmentElement(oLoadShipmentElem);
                    }
                    if( ! YFCObject.isVoid(sShipmentNo)) {
                        List oShipmentNoList = getShipmentListForInput(oEnv, sShipmentNo, sShipNodeKey, sSellerOrg, "" , "");
                        // The merged input values are written back first. Only an exact single
                        // match then replaces them with the shipment's own values and key, so zero
                        // or several matches leave the LoadShipment without a ShipmentKey.
                        setXMLAttributesInLS(oLoadShipmentElem, sShipmentNo, sShipNodeKey, sSellerOrg, sBOLNo, sPRONo);
                        if (oShipmentNoList.size() == 1) {
                            // No need to make DB hit
                            YFS_Shipment oShip = (YFS_Shipment)oShipmentNoList.get(0);
                            setShipmentAttributesInLSAndCacheShipment(oEnv, oLoadShipmentElem, oShip);
                        }
                    }else if( ! YFCObject.isVoid(sBOLNo) && ! YFCObject.isVoid(sShipNodeKey)){
                        List oBolNoList = getShipmentListForInput(oEnv, "", sShipNodeKey, "" , sBOLNo, "");
                        setXMLAttributesInLS(oLoadShipmentElem,sShipmentNo, sShipNodeKey, sSellerOrg, sBOLNo, sPRONo);
                        // Every BOL match is used. E.g. three shipments with the same BolNo at the
                        // node fill this element from the first and return two clones for the
                        // others.
                        if (oBolNoList.size() != 0) {
                            oNewRecordsList.addAll(getNewLSToAdd(oEnv, oBolNoList, oLoadShipmentElem));
                        }
                    } else if( ! YFCObject.isVoid(sPRONo) && ! YFCObject.isVoid(sShipNodeKey)){
                        List oProNoList = getShipmentListForInput(oEnv, "", sShipNodeKey, "" , "", sPRONo);
                        setXMLAttributesInLS(oLoadShipmentElem, sShipmentNo, sShipNodeKey, sSellerOrg, sBOLNo, sPRONo);
                        // Works the same way as the BOL case, using every PRO match at the node.
                        if (oProNoList.size() != 0) {
                            oNewRecordsList.addAll(getNewLSToAdd(oEnv, oProNoList, oLoadShipmentElem));
                        }
                    }
                    else throw new YFCException("YDM00036", oShipmentElem.getString());
                }
                }else {
                    // Try to search shipment from cache
                    YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, sShipmentKey, false);
                    // A given ShipmentKey is looked up in the YDMFactory cache by getShipment; a
                    // null result raises YDM00036 naming the key.
                    if ( oShipment == null) {
                        YFCException ex = new YFCException("YDM00036");
                        ex.setAttribute("ShipmentKey",sShipmentKey);
                        throw ex;
                    }
                    else
                        setShipmentAttributesInLSAndCacheShipment(oEnv, oLoadShipmentElem, oShipment);
                }
                // The Shipment child, whether supplied or created by createShipmentElement, is
                // removed here, and the stop keys are removed next, before the loop moves on to
                // the next child.
                if (oShipmentElem != null)
                    oLoadShipmentElem.removeChild(oShipmentElem);
                removeLoadShipmentDerivedAttr(oEnv, oLoadShipmentElem);
          }
        }
        return oNewRecordsList;
    }

    /**
     * Builds a Shipment child from the six lookup attributes of the LoadShipment so that
     * selectWithKey has an element to work from; the caller removes it again at the end of the
     * iteration.
     */
    private YFCElement createShipmentElement(YFCElement oLoadShipmentElem) {
        YFCElement oShipmentElem = oLoadShipmentElem.createChild("Shipment");
        oShipmentElem.setAttribute("ShipmentNo", oLoadShipmentElem.getAttribute("ShipmentNo") );
        oShipmentElem.setAttribute("ShipNode", oLoadShipmentElem.getAttribute("ShipNode") );
        oShipmentElem.setAttribute("SellerOrganizationCode", oLoadShipmentElem.getAttribute("SellerOrganizationCode") );
        oShipmentElem.setAttribute("BolNo", oLoadShipmentElem.getAttribute("BolNo") );
        oShipmentElem.setAttribute("ProNo", oLoadShipmentElem.getAttribute("ProNo") );
        oShipmentElem.setAttribute("ShipmentKey", oLoadShipmentElem.getAttribute("ShipmentKey") );
        return oShipmentElem;
    }

    /**
     * Writes the merged values, void ones included, back onto the LoadShipment before any database
     * match overrides them.
     */
    private void setXMLAttributesInLS(YFCElement oLoadShipmentElem, String sShipmentNo, String sShipNodeKey, String sSellerOrg, String sBOLNo, String sPRONo) {
        oLoadShipmentElem.setAttribute("ShipmentNo", sShipmentNo);
        oLoadShipmentElem.setAttribute("ShipNode", sShipNodeKey);
        oLoadShipmentElem.setAttribute("SellerOrganizationCode", sSellerOrg);
        oLoadShipmentElem.setAttribute("BolNo", sBOLNo);
        oLoadShipmentElem.setAttribute("ProNo", sPRONo);
    }

    /**
     * Caches the shipment through YDMFactory and copies its key and identifying values onto the
     * element, overwriting whatever the input held.
     */
    private void setShipmentAttributesInLSAndCacheShipment(YFSContext oEnv, YFCElement oLoadShipmentElem, YFS_Shipment oShipment) {
        YDMFactory.getCache(oEnv).addShipmentToCache(oShipment, false);
        oLoadShipmentElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
        oLoadShipmentElem.setAttribute("ShipmentNo", oShipment.getShipment_No());
        oLoadShipmentElem.setAttribute("ShipNode", oShipment.getShipnode_Key());
        oLoadShipmentElem.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
        oLoadShipmentElem.setAttribute("BolNo", oShipment.getBol_No());
        oLoadShipmentElem.setAttribute("ProNo", oShipment.getPro_No());
    }

    /**
     * The first shipment in the list goes into the original element and each later one into a
     * clone of it. A list of n shipments returns n-1 clones, and an empty list returns nothing and
     * leaves the element untouched.
     */
    private List getNewLSToAdd(YFSContext oEnv, List oList, YFCElement oLoadShipmentElem) {
        int counter = 0;
        List oNewRecordList = new ArrayList();
        Iterator itr = oList.iterator();
        while (itr.hasNext()) {
            YFS_Shipment oShip = (YFS_Shipment) itr.next();
            if ( counter == 0) {
                setShipmentAttributesInLSAndCacheShipment(oEnv, oLoadShipmentElem, oShip);
                counter ++;
            } else {
                YFCElement oCloneLS = (YFCElement)oLoadShipmentElem.cloneNode(false);
                setShipmentAttributesInLSAndCacheShipment(oEnv, oCloneLS, oShip);
                oNewRecordList.add(oCloneLS);
            }
        }
        return oNewRecordList;
    }

    private List getShipmentListForInput(YFSContext oEnv, String shipmentNo, String shipNodeKey, String sellerOrg, String bolno, String prono) {
        PLTQueryBuilder builder = getShipmentWhereClause(shipmentNo, shipNodeKey, sellerOrg, bolno, prono);
        // Integer.MAX_VALUE as the row limit asks for every matching shipment rather than a capped
        // set.
        return YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
    }

    /**
     * Builds the where clause from a Shipment element made of the five criteria; callers pass
     * empty strings for the criteria they don't search on.
     */
    PLTQueryBuilder getShipmentWhereClause(String shipmentNo, String shipNodeKey, String sellerOrg, String bolno, String prono) {
        YFCElement inpXML = createInputXMLForDbCall(shipmentNo, shipNodeKey, sellerOrg, bolno, prono);
        PLTQueryBuilder builder = YFS_ShipmentDBHome.getInstance().getWhereClausePS(inpXML);
        builder.appendWhereByDefault();
        return builder;
    }

    /**
     * Creates a fresh standalone Shipment document on each call, so the query input never touches
     * the Load XML.
     */
    private YFCElement createInputXMLForDbCall(String shipmentNo, String shipNodeKey, String sellerOrg, String sBolNo, String sProNo) {
        YFCElement inputElem = YFCDocument.createDocument("Shipment").getDocumentElement();
        inputElem.setAttribute("ShipmentNo", shipmentNo);
        inputElem.setAttribute("ShipNode", shipNodeKey);
        inputElem.setAttribute("SellerOrganizationCode", sellerOrg);
        inputElem.setAttribute("BolNo", sBolNo);
        inputElem.setAttribute("ProNo", sProNo);

        return inputElem;
    }

    /**
     * Drops every ARRIVAL or DEPARTURE entry, and any other AdditionalDate with none of
     * RequestedDate, ExpectedDate or ActualDate. E.g. an entry with only DateTypeId=CUSTOM is
     * removed, while one that has ActualDate stays.
     */
    private void modifyAdditionalDateXML(YFSContext oEnv, YFCElement oAdditionDatesElem) {

        for(Iterator children=(Iterator)oAdditionDatesElem.getChildren();children.hasNext();){
            YFCElement oAdditionDateElem =(YFCElement) children.next();
            if ( oAdditionDateElem.getTagName().equals("AdditionalDate")) {
                // Removing Arrival and Departure Dates
                if (!"ARRIVAL".equals(oAdditionDateElem.getAttribute("DateTypeId")) && !"DEPARTURE".equals(oAdditionDateElem.getAttribute("DateTypeId"))) {
                    if (! oAdditionDateElem.hasAttribute("RequestedDate") && ! oAdditionDateElem.hasAttribute("ExpectedDate") && ! oAdditionDateElem.hasAttribute("ActualDate"))
                        oAdditionDatesElem.removeChild(oAdditionDateElem);
                } else {
                    oAdditionDatesElem.removeChild(oAdditionDateElem);
                }
            }
        }
    }

    /**
     * For each LoadStop, a StopNode is resolved to an address key; otherwise the stop's own
     * address input goes to setStopAddressInfo. After that the matching ARRIVAL or DEPARTURE date
     * is pulled in.
     */
    private void modifyLoadStopXML(YFSContext oEnv, YFCElement oLoadStopsElem) {

        for(Iterator children=(Iterator)oLoadStopsElem.getChildren();children.hasNext();){
            YFCElement oLoadStopElem = (YFCElement)children.next();
            if (YFCObject.equals(oLoadStopElem.getTagName(), "LoadStop")) {
                oLoadStopElem.getAttribute("LoadStopKey");
                String sStopNode = oLoadStopElem.getAttribute("StopNode");
                oLoadStopElem.getAttribute("StopAddressKey");
                if (! YFCObject.isVoid(sStopNode)) {
                    // DB hit 1
                    YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sStopNode);
                    if (oShipNode == null) {
                        YFCException yex = new YFCException("YFS10048");
                        yex.setAttributes(oLoadStopElem.getAttributes());
                        throw yex;
                    }
                    // The key comes from getUpdatedPersonInfo for the node's person info and the
                    // load stop table code. Any StopAddress child is then dropped, because the
                    // node address replaces it.
                    YFS_Person_Info piForLoadStop = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oShipNode.getShipNodePersonInfo(), YFS_Load_Stop.getTableCode());
                    if (piForLoadStop != null) {
                        oLoadStopElem.setAttribute("StopAddressKey", piForLoadStop.getPerson_Info_Key());

                    }
                    YFCElement oStopAddressElem=oLoadStopElem.getChildElement("StopAddress");
                    if(oStopAddressElem!=null)
                    	oLoadStopElem.removeChild(oStopAddressElem);
                } else {
                    setStopAddressInfo(oEnv, oLoadStopElem);
                }
                resetAdditionalDateXML(oEnv, oLoadStopElem);
            }
            // This runs for every child of LoadStops, not only for LoadStop elements.
            removeLoadStopDerivedAttr(oEnv, oLoadStopElem);
        }
    }

    /**
     * PickupStopKey and DropoffStopKey are removed from each LoadShipment, so input values for
     * them are not passed on.
     */
    private void removeLoadShipmentDerivedAttr(YFSContext oEnv, YFCElement oLoadShipmentElem) {
        oLoadShipmentElem.removeAttribute("PickupStopKey");
        oLoadShipmentElem.removeAttribute("DropoffStopKey");
    }

    /**
     * Origin (O) and destination (D) stops lose StopSequenceNo. Any remaining value must lie in -1
     * to 99999, e.g. 100000 or -2 raises YDM00055, while an absent value reads as 0 and passes.
     * The totals and their units are removed afterwards.
     */
    private void removeLoadStopDerivedAttr(YFSContext oEnv, YFCElement oLoadStopElem) {
        String sStopType = oLoadStopElem.getAttribute("StopType");
        if (!(YFCObject.isVoid(sStopType)) && ((YFCObject.equals(sStopType, "O")) || (YFCObject.equals(sStopType, "D")))) {
            oLoadStopElem.removeAttribute("StopSequenceNo");
        }
        long lStopSequenceNo = oLoadStopElem.getLongAttribute("StopSequenceNo",0);
        if(lStopSequenceNo < -1 || lStopSequenceNo > 99999){
        	throw new YFCException("YDM00055",oLoadStopElem.getString());
        }
        oLoadStopElem.removeAttribute("TotalVolumeIn");
        oLoadStopElem.removeAttribute("TotalVolumeOut");
        oLoadStopElem.removeAttribute("VolumeUOM");
        oLoadStopElem.removeAttribute("TotalWeightIn");
        oLoadStopElem.removeAttribute("TotalWeightOut");
        oLoadStopElem.removeAttribute("WeightUOM");
    }

    /**
     * Walks up the parents until it reaches an element tagged Load, so the element passed in must
     * sit inside a Load.
     */
    private YFCElement findLoadElement(YFCElement oSourceElem) {
        if ( oSourceElem.getTagName().equals("Load"))
            return oSourceElem;
        else
            return findLoadElement(oSourceElem.getParentElement());
    }

    /**
     * Copies dates from the Load's AdditionalDate of the given type onto the stop, pairing
     * attributes by index, only where the stop lacks the attribute and the entry has it; the entry
     * is then removed. E.g. for ARRIVAL with ExpectedDate T1 and ActualDate T2, a stop that
     * already has ExpectedArrivalDate keeps it and gains ActualArrivalDate T2.
     */
    private void resetAdditionalDateElem(YFCElement oSourceElem, String dateTypeID, String[] sourceAttribute, String[] targetAttribute) {
        YFCElement elemLoad = findLoadElement(oSourceElem);
        YFCElement elemAdditionalDates = elemLoad.getChildElement("AdditionalDates", true);
        YFCElement elemAdditionalDate = YCPDomUtils.getMatchingElement(elemAdditionalDates, "DateTypeId", dateTypeID, "AdditionalDate");
        // Without a matching entry the stop is left unchanged.
        if ( null == elemAdditionalDate) return;

        for (int i = 0; i < sourceAttribute.length; i ++) {
            if ( ! oSourceElem.hasAttribute(sourceAttribute[i]) && elemAdditionalDate.hasAttribute(targetAttribute[i]))
                oSourceElem.setAttribute(sourceAttribute[i], elemAdditionalDate.getAttribute(targetAttribute[i]));
        }
        elemAdditionalDates.removeChild(elemAdditionalDate);
    }

    private void resetAdditionalDateXML(YFSContext oEnv, YFCElement oLoadStopElem) {
        // Destination stops take the ARRIVAL entry and origin stops take the DEPARTURE entry;
        // other stop types are untouched.
        if ( "D".equals(oLoadStopElem.getAttribute("StopType")))// Arrival date set into the additional date
            resetAdditionalDateElem(oLoadStopElem, "ARRIVAL", new String[]{"ExpectedArrivalDate", "ActualArrivalDate"}, new String[]{"ExpectedDate", "ActualDate"});
        if ( "O".equals(oLoadStopElem.getAttribute("StopType")))// Departure date set into the additional date
            resetAdditionalDateElem(oLoadStopElem, "DEPARTURE", new String[]{"ExpectedDepartureDate", "ActualDepartureDate"}, new String[]{"ExpectedDate", "ActualDate"});
    }

    private void removeLoadDerivedAttr(YFSContext oEnv, YFCElement oLoadElem) {
        // These attributes are removed on every non-Delete call; the four below are removed only
        // when Action is Modify.
        oLoadElem.removeAttribute("TotalEstimatedCharge");
        oLoadElem.removeAttribute("TotalVolume");
        oLoadElem.removeAttribute("TotalVolumeUOM");
        oLoadElem.removeAttribute("TotalWeight");
        oLoadElem.removeAttribute("TotalWeightUOM");
        oLoadElem.removeAttribute("OriginNode");
        oLoadElem.removeAttribute("OriginAddressKey");
        oLoadElem.removeAttribute("DestinationNode");
        oLoadElem.removeAttribute("DestinationAddressKey");
        oLoadElem.removeAttribute("ExpectedArrivalDate");
        oLoadElem.removeAttribute("ExpectedDepartureDate");
        oLoadElem.removeAttribute("ActualArrivalDate");
        oLoadElem.removeAttribute("ActualDepartureDate");
        oLoadElem.removeAttribute("DeliveryPlanKey");
        oLoadElem.removeAttribute("Status");
        oLoadElem.removeAttribute("PipelineKey");
        oLoadElem.removeAttribute("LoadClosedFlag");
        if ( YFCObject.equals(oLoadElem.getAttribute("Action"), "Modify")) {

            oLoadElem.removeAttribute("PickupFromShipmentOrigin");
            oLoadElem.removeAttribute("DropAtShipmentDestination");
            oLoadElem.removeAttribute("EnterpriseCode");
            oLoadElem.removeAttribute("OwnerOrganizationCode");
        }
    }

    private void modifyLoadXMLForSCACAndService(YFSContext oEnv, YFCElement oLoadElem, YFCElement oSCACAndServiceElem)
    {
        StringHolder sSCAC = new StringHolder();
        StringHolder sCarrierServiceCode = new StringHolder();
        StringHolder sShipmode = new StringHolder();
        // getSCACAndService fills the three holders from the ScacAndService element. SCAC and
        // service must both come back for any of them to be copied to the Load, while ShipMode is
        // optional.
        YDMSCACUtils.getSCACAndService(oEnv, oSCACAndServiceElem, sSCAC, sCarrierServiceCode, sShipmode);
        if(sSCAC.value != null && sCarrierServiceCode.value != null) {
            oLoadElem.setAttribute("Scac", sSCAC.value);
            oLoadElem.setAttribute("CarrierServiceCode", sCarrierServiceCode.value);
            if(sShipmode.value != null)
                oLoadElem.setAttribute("ShipMode", sShipmode.value);
        } else {
            // If resolution fails, an element carrying ScacAndService or ScacAndServiceKey with
            // both values void clears Scac, CarrierServiceCode and ShipMode on the Load. Any other
            // input, including one with neither attribute, raises YDM00003 with both values.
            String scacAndService = oSCACAndServiceElem.getAttribute("ScacAndService");
            String scacAndServiceKey= oSCACAndServiceElem.getAttribute("ScacAndServiceKey");
            if (( oSCACAndServiceElem.hasAttribute("ScacAndService") || oSCACAndServiceElem.hasAttribute("ScacAndServiceKey") ) && (YFCObject.isVoid(scacAndService)) && (YFCObject.isVoid(scacAndServiceKey))) {
                oLoadElem.setAttribute("Scac", "");
                oLoadElem.setAttribute("CarrierServiceCode", "");
                oLoadElem.setAttribute("ShipMode", "");
            } else {
                YFCException oEx = new YFCException("YDM00003");
                oEx.setAttribute("ScacAndServiceKey", oSCACAndServiceElem.getAttribute("ScacAndServiceKey"));
                oEx.setAttribute("ScacAndService", oSCACAndServiceElem.getAttribute("ScacAndService"));
                throw oEx;
            }
        }
        // Reached only when no exception was thrown, so the child is removed after the Load
        // attributes have been set.
        oLoadElem.removeChild(oSCACAndServiceElem);
    }

    /**
     * Each charge with a ChargeNameKey that is found by primary key gets ChargeName and
     * ChargeCategory in place of the key. An unknown key is left as it was and raises nothing.
     */
    private void modifyLoadXMLForCharges(YFSContext oEnv, YFCElement oLoadElem, YFCElement oLoadChargesElem){

        for(Iterator children=(Iterator)oLoadChargesElem.getChildren();children.hasNext();){
            YFCElement oLoadChargeElem =(YFCElement) children.next();
            String sChargeNameKey = oLoadChargeElem.getAttribute("ChargeNameKey");
            if(!YFCObject.isVoid(sChargeNameKey)) {
                YFS_Charge_Name oChargeName = YFS_Charge_NameDBHome.getInstance().selectWithPK(oEnv, sChargeNameKey);
                if(oChargeName != null) {
                    oLoadChargeElem.setAttribute("ChargeName", oChargeName.getCharge_Name());
                    oLoadChargeElem.setAttribute("ChargeCategory", oChargeName.getCharge_Category());
                    oLoadChargeElem.removeAttribute("ChargeNameKey");
                }
            }
        }
    }

    /**
     * Runs only for stops without a StopNode. With no StopAddressKey, a StopAddress child is read
     * into a person-info object; if ifPIExist reports it present, that object's key replaces the
     * child.
     */
    private void setStopAddressInfo(YFSContext oEnv, YFCElement eLoadStopElem){

        String sStopAddressKey = eLoadStopElem.getAttribute("StopAddressKey");

       if (YFCObject.isVoid(sStopAddressKey)) {
            YFCElement oStopAddressElem = eLoadStopElem.getChildElement("StopAddress");

            if(oStopAddressElem != null){
                YFS_Person_Info oStopAddress = YFS_Person_Info.newInstance(oEnv);
                oStopAddress.readXML(oStopAddressElem);
                if(YFS_Person_InfoDBHomeExtn.ifPIExist(oEnv, oStopAddress)){
                    eLoadStopElem.setAttribute("StopAddressKey", oStopAddress.getPerson_Info_Key());
                    eLoadStopElem.removeChild(oStopAddressElem);
                }
                // Whenever a StopAddress child or a StopAddressKey is given, StopNode is set to
                // empty; with neither, the stop is left unchanged.
                eLoadStopElem.setAttribute("StopNode","");
            }
        } else {
            eLoadStopElem.setAttribute("StopNode","");
        }

    }
}
