/*
 * Asks a configured user exit to price a batch of shipments and writes the returned costs back
 * onto the shipment objects. getTransportationCostForShipments calls callUE, which finds the exit,
 * loads its optional template, has getXML build a Shipments input document, and invokes the exit.
 * processOutXML then matches the returned Shipment elements to the input shipments by ShipmentID.
 * The template decides which attributes and child elements getXML writes, but ShipmentID is always
 * written because the matching depends on it. When no exit is registered, the shipments are left
 * unchanged.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMConstants;
import com.pelmevel.shared.ydm.YDMLiterals;
import com.pelmevel.shared.ydm.YDMTransportationCostManager;
import com.pelmevel.shared.ydm.YDMTransportationCostShipment;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.japi.ue.YDMGetTransportationCostUE;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.Iterator;
import java.util.List;

public class YDMTransportationCostManagerImpl implements YDMLiterals, YFSErrors, YDMConstants, YDMTransportationCostManager
{

    private static YFCLogCategory cat = YFCLogCategory.instance(YDMTransportationCostManagerImpl.class);

    public static void main(String[] args) {
    }

    public YDMTransportationCostManagerImpl() {

    }

    /**
     * Returns nothing; the results land on the shipment objects inside colShipments. When callUE
     * returns null because no exit is registered, no shipment is touched.
     */
    public void getTransportationCostForShipments(YFSContext oEnv, List colShipments) {
        YFCDocument outDoc = callUE(oEnv, colShipments);
        if (outDoc != null) {
            processOutXML(outDoc.getDocumentElement(), colShipments);
        }
    }

    /**
     * For each input shipment, scans the returned Shipment elements in order and copies the cost
     * fields from the first one with an equal ShipmentID. Shipments with no matching element keep
     * whatever values they already had. The work grows as input shipments times returned elements.
     */
    private void processOutXML(YFCElement eOutXML, List colShipment) {

        if (eOutXML == null || colShipment == null || colShipment.size() == 0) {
            return;
        }

        YFCNodeList colCosts = eOutXML.getElementsByTagName("Shipment");

        Iterator itr = colShipment.iterator();

        while (itr.hasNext()) {
            YDMTransportationCostShipment oShipment = (YDMTransportationCostShipment) itr.next();

            for (int i = 0; i < colCosts.getLength(); i++) {
                YFCElement eCost = (YFCElement) colCosts.item(i);

                // The returned ShipmentID is read as an integer, so the exit must echo back the
                // same ID that getXML wrote for that shipment.
                if (YFCCommon.equals(oShipment.getShipmentID(), eCost.getIntAttribute("ShipmentID"))) {
                    oShipment.setTotalTransportationCost(eCost.getDoubleAttribute("TotalTransportationCost"));
                    oShipment.setCurrency(eCost.getAttribute("Currency"));
                    oShipment.setOptimalCarrier(eCost.getAttribute("SCAC"));
                    oShipment.setOptimalCarrierService(eCost.getAttribute("CarrierServiceCode"));
                    oShipment.setMergeNode(eCost.getAttribute("MergeNode"));

                    // Stops at the first match, so any later returned element with the same
                    // ShipmentID is ignored.
                    break;
                }
            }

        }

    }

    /**
     * Returns null when no implementation is registered under the exit key; in that case no
     * template is loaded and no input is built. A YFSUserExitException from the exit is wrapped in
     * a YFCException tagged with the exit name and rethrown. Other exceptions pass through
     * unchanged.
     */
    private YFCDocument callUE(YFSContext oEnv, List colShipments) {
        try {
            cat.debug("getTransportationCost <----- begin ---->");

            YDMGetTransportationCostUE ue = (YDMGetTransportationCostUE) oEnv.getUserExit("ydm.ue.getTransportationCost.class");
            if (ue == null) {
                return null;
            }

            YDMUserExitProxy proxy = (YDMUserExitProxy) ue;
            proxy.setDefaultErrorCode("YFS10310");

            YFCDocument templateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "ydm.ue.getTransportationCost.class");
            // A missing template leaves templateElem null, and getXML treats null as a request to
            // write every field.
            YFCElement templateElem = YFCCommon.isVoid(templateDoc) ? null : templateDoc.getDocumentElement();

            YFCDocument inDoc = YFCDocument.createDocument("Shipments");
            getXML(oEnv, inDoc, colShipments, templateElem);

            // The exit receives the raw DOM document, and its reply is wrapped again using the
            // locale of the input document.
            YFCDocument extDoc = YFCDocument.getDocumentFor(ue.getTransportationCost(oEnv.getEnvironment(), inDoc.getDocument()), inDoc.getLocale());
            cat.debug("getTransporationCost <----- end ---->");

            return extDoc;
        } catch (YFSUserExitException e) {
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "ydm.ue.getTransportationCost.class");
            throw ex;
        }

    }

    /**
     * Builds one Shipment element per input shipment under the Shipments root. With no template,
     * every attribute, both addresses and the carrier list are written. With a template, only the
     * attributes and children present on the template's Shipment child are written. ShipmentID is
     * written in every case.
     */
    private void getXML(YFSContext oEnv, YFCDocument inDoc, List colShipments, YFCElement eTemplateShipments) {

        YFCElement eTemplate = null;
        if (YFCCommon.isVoid(eTemplateShipments)) {
            eTemplate = null;
        } else {
            // A template without a Shipment child gets an empty one added to the template element
            // itself. Every hasAttribute and getChildElement test then fails, so each shipment
            // carries only its ShipmentID.
            eTemplate = eTemplateShipments.getChildElement("Shipment");
            if (YFCCommon.isVoid(eTemplate)) {
                eTemplate = eTemplateShipments.createChild("Shipment");
            }

        }

        YFCElement root = inDoc.getDocumentElement();

        // A null or empty list leaves the Shipments root with no children, and the exit is still
        // called.
        if (colShipments != null && colShipments.size() > 0) {
            Iterator itr = colShipments.iterator();

            while (itr.hasNext()) {

                YDMTransportationCostShipment oShipment = (YDMTransportationCostShipment) itr.next();

                YFCElement eShipment = inDoc.createElement("Shipment");

                if (eTemplate == null || eTemplate.hasAttribute("TotalWeight")) {
                    eShipment.setAttribute("TotalWeight", oShipment.getTotalWeight());
                }

                if (eTemplate == null || eTemplate.hasAttribute("TotalWeightUOM")) {
                    eShipment.setAttribute("TotalWeightUOM", oShipment.getTotalWeightUOM());
                }

                if (eTemplate == null || eTemplate.hasAttribute("NumOfCartons")) {
                    eShipment.setAttribute("NumOfCartons", oShipment.getNumberOfCartons());
                }
                if (eTemplate == null || eTemplate.hasAttribute("TotalVolume")) {
                    eShipment.setAttribute("TotalVolume", oShipment.getTotalVolume());
                }
                if (eTemplate == null || eTemplate.hasAttribute("TotalVolumeUOM")) {
                    eShipment.setAttribute("TotalVolumeUOM", oShipment.getTotalVolumeUOM());
                }
                if (eTemplate == null || eTemplate.hasAttribute("EnterpriseCode")) {
                    eShipment.setAttribute("EnterpriseCode", oShipment.getEnterpriseCode());
                }
                if (eTemplate == null || eTemplate.hasAttribute("BuyerOrganizationCode")) {
                    eShipment.setAttribute("BuyerOrganizationCode", oShipment.getBuyerOrganizationCode());
                }
                if (eTemplate == null || eTemplate.hasAttribute("SellerOrganizationCode")) {
                    eShipment.setAttribute("SellerOrganizationCode", oShipment.getSellerOrganizationCode());
                }
                if (eTemplate == null || eTemplate.hasAttribute("OrderHeaderKey")) {
                    eShipment.setAttribute("OrderHeaderKey", oShipment.getOrderReference());
                }

                if (eTemplate == null || eTemplate.hasAttribute("ShipNode")) {
                    eShipment.setAttribute("ShipNode", oShipment.getShipNode());
                }

                if (eTemplate == null || eTemplate.hasAttribute("ReceivingNode")) {
                    eShipment.setAttribute("ReceivingNode", oShipment.getReceivingNode());
                }

                if (eTemplate == null || eTemplate.hasAttribute("Distance")) {
                    eShipment.setAttribute("Distance", oShipment.getDistance());
                }

                if (eTemplate == null || eTemplate.hasAttribute("DistanceUOM")) {
                    eShipment.setAttribute("DistanceUOM", oShipment.getDistanceUOM());
                }

                // Written without checking the template because processOutXML pairs the results
                // back to shipments by this value.
                eShipment.setAttribute("ShipmentID", oShipment.getShipmentID());

                YFS_Person_Info oPI = null;


                // The template's ShipFrom child is passed on as the address template, or null when
                // there is no template. A null from-address writes no ShipFrom element even when
                // the template asks for one.
                if (eTemplate == null || eTemplate.getChildElement("ShipFrom") != null) {

                    oPI = oShipment.getFromAddress();

                    if (oPI != null) {
                        YFCElement ePI = eTemplate == null ? null : eTemplate.getChildElement("ShipFrom");

                        YFCElement eFromAddress = oPI.getXML(inDoc, ePI, "ShipFrom");
                        eShipment.appendChild(eFromAddress);
                    }

                }

                if (eTemplate == null || eTemplate.getChildElement("ShipTo") != null) {

                    oPI = oShipment.getToAddress();

                    if (oPI != null) {
                        YFCElement ePI = eTemplate == null ? null : eTemplate.getChildElement("ShipTo");

                        YFCElement eToAddress = oPI.getXML(inDoc, ePI, "ShipTo");
                        eShipment.appendChild(eToAddress);
                    }

                }

                // Each list entry is a key string for a SCAC-and-service record. Resolving one key
                // can take up to three database lookups.
                List colCarriers = oShipment.getSCACAndCarriers();
                if (colCarriers != null && colCarriers.size() > 0 && (eTemplate == null || eTemplate.getChildElement("Carriers") != null)) {
                    YFCElement eSCACList = inDoc.createElement("Carriers");
                    // This line is reached only when the Carriers child exists, so the first
                    // getChildElement call is non-null; the Carrier child may still be null.
                    YFCElement eCarrierTemplate = eTemplate == null ? null : eTemplate.getChildElement("Carriers").getChildElement("Carrier");

                    Iterator itrScacAndService = colCarriers.iterator();
                    while (itrScacAndService.hasNext()) {

                        YFCElement eScac = inDoc.createElement("Carrier");

                        String sKey = (String) itrScacAndService.next();

                        // The SCAC code and the service code live in separate records, which are
                        // fetched below through the keys held on this record.
                        YFS_SCAC_And_Service oScacAndService = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithPK(oEnv, sKey);

                        // Once Carriers is known to exist in the template, a template without a
                        // Carrier child under it writes neither SCAC nor service code.
                        if (eTemplate == null || (eCarrierTemplate != null && eCarrierTemplate.hasAttribute("SCAC"))) {
                            YFS_SCAC oScac = YFS_SCACDBHome.getInstance().selectWithPK(oEnv, oScacAndService.getScac_Key());
                            eScac.setAttribute("SCAC", oScac.getScac());
                        }

                        if (eTemplate == null || (eCarrierTemplate != null && eCarrierTemplate.hasAttribute("CarrierServiceCode"))) {
                            YFS_Carrier_Service oService = YFS_Carrier_ServiceDBHome.getInstance().selectWithPK(oEnv, oScacAndService.getCarrier_Service_Key());
                            eScac.setAttribute("CarrierServiceCode", oService.getCarrier_Service_Code());
                        }
                        eSCACList.appendChild(eScac);
                    }

                    eShipment.appendChild(eSCACList);
                }

                root.appendChild(eShipment);
            }
        }

    }
}
