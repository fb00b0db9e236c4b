/*
 * Finds ship nodes near a ship-to address and returns them as XML with their distances, and
 * separately computes distances for a caller-supplied set of node IDs. getSurroundingNodeList
 * validates the input and reads the ShipToAddress. getPossibleNodes then picks candidate nodes
 * from a surrounding-node user exit, from sourcing rules when FulfillmentType is set, or from
 * every node the organization owns. Their distances go into the instance map _nodeDistanceMap,
 * which appendNodes reads back to filter by DistanceToConsider and to render through the API
 * output template. getSurroundingNodes and getSurroundingNodesForStructs take a distance user exit
 * when one exists, or otherwise the transit calculator, and collect the nodes below a maximum
 * distance.
 */
package com.pelmevel.omp.business.participant;

import com.pelmevel.omp.business.YFSGetSourcingRule;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.sourcing.YFSPromiseSrcTemplateEvaluator;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
import com.pelmevel.shared.dbi.YFS_Zip_Code_Location;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSSourcingRuleCriteriaStruct;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetSurroundingNodeListUE;
import com.pelmevel.yfs.japi.ue.YFSGetDistanceForNodeListUE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPGetSurroundingNodeList {

    /**
     * Maps ship node ID to a Double distance. getQualifyingNodeList fills it from user exit
     * output, unconverted. computeDistance fills it in miles, or with Double.MAX_VALUE when the
     * address is not correct. appendNodes reads it. Nothing here clears it, so entries from
     * earlier calls on the same instance stay.
     */
    private Map _nodeDistanceMap = new HashMap();

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPGetSurroundingNodeList.class);

    /**
     * A null document, or one with no root element, fails with YFS10013 before any lookup.
     */
    public YFCDocument getSurroundingNodeList(YFSContext oEnv, YFCDocument doc) {

        if (doc != null && doc.getDocumentElement() != null) {

            YFCElement root = doc.getDocumentElement();

            // The ship-to address is read from this detached copy. The original root is what the
            // user exit receives, what loses MaximumRecords and what appendNodes copies into the
            // output.
            YFCDocument cloneRootDoc = YFCDocument.createDocument();
            YFCElement rootClone = cloneRootDoc.importNode(root, true);
            cloneRootDoc.appendChild(rootClone);

            // Runs before anything reads the input, so a bad distance, organization or UOM fails
            // before any user exit or database call.
            validateInputXML(oEnv, root);

            // Throws YCP77_00003 when ShipToAddress is absent or has no attributes, even when a
            // user exit will supply the nodes.
            YFS_Person_Info oShipTo = getShipToAddress(oEnv, rootClone);

            oEnv.setUEParam("EnterpriseCode", root.getAttribute("OrganizationCode"));

            // A null result means no surrounding-node user exit is available. The null check
            // decides where nodes come from, and appendNodes also uses it to decide whether
            // distances are filtered and converted.
            OMPGetSurroundingNodeListUE ue = (OMPGetSurroundingNodeListUE) oEnv.getUserExit("omp.ue.getSurroundingNodeList.class");

            List nodeList = getPossibleNodes(oEnv, root, oShipTo, ue);

            // MaximumRecords is removed only after getPossibleNodes has run, so the user exit
            // still sees it, but it is left out of the output document that appendNodes builds
            // from root.
            if (root.hasAttribute("MaximumRecords")) {
                root.removeAttribute("MaximumRecords");

            }

            YFCDocument outDoc = null;
            outDoc = appendNodes(oEnv, nodeList, root, (ue != null));

            return outDoc;

        } else {
            throw new YFCException("YFS10013");
        }
    }

    /**
     * Returns a list of YFS_Ship_Node. The list is empty when availability is external and there
     * is no user exit. It stays null when there is no user exit and validShipTo rejects the
     * address, and appendNodes then writes an empty NodeList.
     */
    private List getPossibleNodes(YFSContext oEnv, YFCElement root, YFS_Person_Info oShipTo, OMPGetSurroundingNodeListUE ue) {
        cat.beginTimer("getPossibleNodes");

        List nodeList = null;

        String orgCode = root.getAttribute("OrganizationCode");

        String sExternal = YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, orgCode);

        // Availability kept externally with no user exit to supply nodes: returning an empty list
        // makes the output list no nodes at all.
        if (YFCCommon.equals(sExternal, "Y") && ue == null) {
            return new ArrayList();
        }

        // Calling the UE
        if (ue != null) {

            cat.debug("Calling getSurroundingNodeListUE -- Begin --");

            try {

                // The user exit receives the raw input document, and its reply is parsed with the
                // same locale. The reply's child elements supply both the node IDs and their
                // distances, so computeDistanceForNodes is not called on this path.
                YFCDocument outDoc = YFCDocument.getDocumentFor(ue.getSurroundingNodeList(oEnv.getEnvironment(), root.getOwnerDocument()
                        .getDocument()), root.getOwnerDocument().getLocale());

                nodeList = getQualifyingNodeList(oEnv, root, outDoc);
            } catch (YFSUserExitException e) {
                // The user exit's checked exception is rethrown as a YFCException whose UserExit
                // attribute names the exit, so the caller can tell which exit failed.
                YFCException ex = new YFCException(e, e.getMessage());
                ex.setAttribute("UserExit", "omp.ue.getSurroundingNodeList.class");
                throw ex;
            } finally {
                cat.debug("Calling getSurroundingNodeListUE -- End --");
            }

        } else if (validShipTo(oEnv, oShipTo)) {

            // With no FulfillmentType, the candidates are every node owned by OrganizationCode,
            // narrowed by NodeType if given. Distances are computed afterwards for each of them.
            if (YFCCommon.isVoid(root.getAttribute("FulfillmentType"))) {
                // if no fulfillment type is specified, leave the filtering to distance based
                nodeList = getQualifyingNodeList(oEnv, root, null);

                computeDistanceForNodes(oEnv, nodeList, oShipTo);

            } else {
                // filter by sourcing rules if fulfillment type is specified.

                // Create sourcing rule criteria struct with the relevant attributes and give it to
                // the method to select appropriate sourcing rule.

                YFSSourcingRuleCriteriaStruct oSRCStruct = createSourcingRuleStruct(oEnv, root, root.getAttribute("FulfillmentType"), oShipTo);

                // Keys are database column names that getNodesFromSourcingRules appends as
                // equality conditions, and a void NodeType value is skipped there.
                Map mapAttributes = new HashMap();
                mapAttributes.put("NODE_TYPE", root.getAttribute("NodeType"));

                nodeList = getNodesFromSourcingRules(oEnv, oSRCStruct, mapAttributes);

                computeDistanceForNodes(oEnv, nodeList, oShipTo);
            }
        }

        cat.endTimer("getPossibleNodes");

        return nodeList;

    }

    /**
     * The ship-to counts as locatable when it carries both latitude and longitude. Otherwise it
     * counts only when a ZIP code location row is found for it. For example, a ship-to with only
     * ZIP and country is accepted only if that lookup returns a row.
     */
    private boolean validShipTo(YFSContext oEnv, YFS_Person_Info oShipTo) {

        boolean toFound = false;

        if (!YFCCommon.isVoid(oShipTo)) {
            if (!YFCCommon.isVoid(oShipTo.getLatitude()) && !YFCCommon.isVoid(oShipTo.getLongitude())) {
                toFound = true;
            } else {
                YFS_Zip_Code_Location oToZipLocation = YFSTransitTimeAndDateCalculator.getZipCodeLocation(oEnv, oShipTo);
                if (oToZipLocation == null && cat.isDebugEnabled()) {
                    cat.debug("ToZipCode and County not found in YFS_ZIP_CODE_LOCATION Table)" + oShipTo.getZip_Code() + "  " + oShipTo.getCountry());
                }
                if (oToZipLocation != null) {
                    toFound = true;
                }
            }
        }

        return toFound;
    }

    /**
     * Each detail of the selected sourcing rule header contributes its node set, and the same node
     * may arrive from several details, which the IN condition tolerates. The collected IDs are
     * then loaded as ship node records with the extra equality filters added.
     */
    private List getNodesFromSourcingRules(YFSContext oEnv, YFSSourcingRuleCriteriaStruct oSRCStruct, Map mapAdditionalNodeFilter) {
        List listStringNodes = new ArrayList();

        // Get the Sourcing Rule Headers for the criteria
        YFS_Sourcing_Rule_Header oSrcHdr = YFSGetSourcingRule.getSourcingRuleHeader(oEnv, oSRCStruct);

        // When no sourcing rule header matches the criteria, an empty list is returned and the
        // ship node table is not queried.
        if (oSrcHdr == null) {
            if (cat.isDebugEnabled()) {
                cat.debug("No sourcing rule found for FulfillmentType=" + oSRCStruct.sFulfillmentType);
            }
            return listStringNodes;
        }

        // Create a promise header and line needed for evaluation of sourcing rules
        YFSPromiseHeader oPromiseHeader = createPromiseHeaderForSurroundingNodes(oEnv, oSRCStruct);

        YFSPromiseLine oPromiseLine = createPromiseLineForSurroundingNodes(oSRCStruct, oPromiseHeader);

        Iterator iterSrcDtls = oSrcHdr.getSourcingRuleDetailList().iterator();

        while (iterSrcDtls.hasNext()) {
            YFS_Sourcing_Rule_Detail oSrcDtl = (YFS_Sourcing_Rule_Detail) iterSrcDtls.next();
            if (cat.isDebugEnabled()) {
                cat.debug("Looking at Sourcing Detail Key: " + oSrcDtl.getSourcing_Rule_Detail_Key());
            }

            Set setNodesFromDetail = YFSPromiseSrcTemplateEvaluator.getNodeSet(oEnv, oSrcDtl, oPromiseHeader, oPromiseLine);

            listStringNodes.addAll(setNodesFromDetail);

        }

        // When no detail yielded a node, the IN list holds only a single-space literal.
        PLTQueryBuilder qry = getWhereClauseForListOfNodes(listStringNodes);

        Iterator iterKeys = mapAdditionalNodeFilter.keySet().iterator();

        while (iterKeys.hasNext()) {
            String sName = (String) iterKeys.next();
            String sValue = (String) mapAdditionalNodeFilter.get(sName);
            if (!YFCCommon.isVoid(sValue)) {
                // Each non-void filter value becomes an "AND column = value" condition. A NodeType
                // of "DC", for example, adds NODE_TYPE = 'DC'.
                qry.appendAND().appendString(sName, "=", sValue);
            }
        }

        qry.appendWhereByDefault();
        // Integer.MAX_VALUE places no cap on the number of rows returned.
        return YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
    }

    /**
     * Builds "(SHIP_NODE IN (...) OR SHIP_NODE IN (...))" so that no single IN list holds more
     * than 1000 literals. The counter is incremented before each node and a new group opens at
     * counter 1000, 2000 and so on. The first group therefore holds 999 nodes and later groups up
     * to 1000. For example, 2500 nodes split into groups of 999, 1000 and 501.
     */
    private PLTQueryBuilder getWhereClauseForListOfNodes(List listNodes) {

        Iterator iter = listNodes.iterator();

        int counter = 0;
        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        qry.append("(SHIP_NODE IN (");

        // An empty collection still needs one literal for the IN syntax to be valid.
        if (!iter.hasNext())
            qry.append("' '");

        // break the IN list into groups of 1000 entries joined by OR
        while (iter.hasNext()) {

            // one inner level is required even for single node...
            counter++;
            if (counter % 1000 == 0)
                qry.append(" ) OR SHIP_NODE IN (");

            String sNode = (String) iter.next();
            // Doubling single quotes keeps a node ID such as O'Hare a valid SQL literal.
            // String.valueOf turns a null entry into the text null.
            qry.append(" '").append(String.valueOf(sNode).replace("'", "''")).append("'");

            // Leaves out the comma after the 999th entry of each block (counter % 1000 == 999),
            // because the next entry opens a new IN group instead.
            if (iter.hasNext() && (1000 - counter % 1000) != 1) // this last condition is to check if there is 1 element after this element
                qry.append(", ");
        }
        qry.append("))");

        return qry;
    }

    private YFSPromiseHeader createPromiseHeaderForSurroundingNodes(YFSContext oEnv, YFSSourcingRuleCriteriaStruct oSrcRuleCrit) {

        YFSPromiseHeader oPromiseHeader = new YFSPromiseHeader();
        // The header's organization is the requested seller code, while its enterprise is the
        // seller's primary enterprise key taken from the criteria struct.
        oPromiseHeader.setOrganizationCode(oSrcRuleCrit.sSellerOrgCode);
        oPromiseHeader.setShipToPersonInfo(oSrcRuleCrit.oShipToPersonInfo);
        oPromiseHeader.setEnterpriseCode(oSrcRuleCrit.sOrganizationCode);
        oPromiseHeader.setContext(oEnv);

        return oPromiseHeader;
    }

    private YFSPromiseLine createPromiseLineForSurroundingNodes(YFSSourcingRuleCriteriaStruct struct, YFSPromiseHeader promiseHeader) {

        YFSPromiseLineImpl oLine = new YFSPromiseLineImpl(promiseHeader);
        oLine.setPromiseHeader(promiseHeader);
        oLine.setItem_Id(struct.sItemId);
        oLine.setItemGroupCode(struct.sItemGroupCode);
        oLine.setUom(struct.sUOM);
        oLine.setProduct_Class(struct.sProductClass);
        return oLine;
    }

    /**
     * Relies on validateInputXML having already confirmed that the organization exists, because
     * getOrganization's result is dereferenced here without a check. The purpose is fixed to
     * SOURCING, the item group to PROD, and all seven product sourcing classification purposes are
     * listed. Item, UOM, product class, to-node and node type are blank, so the rule lookup is
     * item-independent.
     */
    private YFSSourcingRuleCriteriaStruct createSourcingRuleStruct(YFSContext oEnv, YFCElement elemRoot, String sFulfillmentType,
            YFS_Person_Info oShipTo) {
        YFSSourcingRuleCriteriaStruct oSRCriteriaStruct = new YFSSourcingRuleCriteriaStruct();

        YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, elemRoot.getAttribute("OrganizationCode"));
        oSRCriteriaStruct.sOrganizationCode = oOrg.getPrimary_Enterprise_Key();
        oSRCriteriaStruct.sSellerOrgCode = elemRoot.getAttribute("OrganizationCode");

        oSRCriteriaStruct.sPurpose = "SOURCING";
        oSRCriteriaStruct.sItemGroupCode = "PROD";
        oSRCriteriaStruct.sFulfillmentType = sFulfillmentType;
        oSRCriteriaStruct.oShipToPersonInfo = oShipTo;

        String[] classificationPurposes = new String[] { YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING,
                YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING2, YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING3,
                YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING4, YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING5,
                YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING6, YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING7 };

        oSRCriteriaStruct.listClassificationPurposeCode = new ArrayList();
        for (String classificationPurpose : classificationPurposes) {
            oSRCriteriaStruct.listClassificationPurposeCode.add(classificationPurpose);
        }

        oSRCriteriaStruct.sItemId = "";
        oSRCriteriaStruct.sUOM = "";
        oSRCriteriaStruct.sProductClass = "";
        oSRCriteriaStruct.sToNodeKey = "";
        oSRCriteriaStruct.sNodeTypeID = "";

        return oSRCriteriaStruct;

    }

    private void validateInputXML(YFSContext oEnv, YFCElement root) {
        //DistanceToConsider must be positive, otherwise YCP77_00002 is thrown
        String orgCode = root.getAttribute("OrganizationCode");
        // DistanceToConsider is checked before OrganizationCode, so a bad distance is reported
        // even when the organization is also missing.
        double distance = root.getDoubleAttribute("DistanceToConsider");

        if (YFCDoubleUtils.lessThanEqualTo(distance, 0.0d)) {
            YFCException ex = new YFCException("YCP77_00002");
            throw ex;
        }
        if (YFCCommon.isVoid(orgCode)) {
            YFCException ex = new YFCException("YCP0154");
            // Here the attribute attached to YCP0154 carries the void organization code that
            // triggered it.
            ex.setAttribute("OrganizationCode", orgCode);
            throw ex;
        } else {
            YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, orgCode);
            if (oOrg == null) {
                YFCException ex = new YFCException("YFS10395");
                ex.setAttribute("OrganizationCode", orgCode);
                throw ex;
            }
        }
        //If distanceUOM is specified then it is validated
        String distanceToConsiderUom = root.getAttribute("DistanceToConsiderUOM");
        
        // A void UOM is accepted here, and appendNodes treats it as MILE. A non-void one must be
        // known to YFCUOMUtils, or the request fails with YCP77_00005.
        if (!YFCCommon.isVoid(distanceToConsiderUom)) {
            YFCUOMUtils utils = new YFCUOMUtils();
            if (!utils.isValidUOM(oEnv, distanceToConsiderUom)) {
                YFCException ex = new YFCException("YCP77_00005");
                throw ex;
            }
        }        
    }

    private YFS_Person_Info getShipToAddress(YFSContext oEnv, YFCElement root) {
        YFCElement eShipTo = root.getChildElement("ShipToAddress");

        // A ShipToAddress element with no attributes is treated the same as a missing one.
        if (eShipTo != null && eShipTo.getAttributes(true).size() > 0) {
            YFS_Person_Info oShipTo = YFS_Person_Info.newInstance(oEnv);
            oShipTo.readXML(eShipTo);
            return oShipTo;
        } else {
            YFCException ex = new YFCException("YCP77_00003");
            throw ex;
        }
    }

    /**
     * Two modes. Given a user exit reply, each child element's ShipNode and
     * DistanceFromShipToAddress are stored in _nodeDistanceMap, and the nodes are loaded by ID
     * alone, without an owner filter. Given null, it lists all nodes owned by OrganizationCode,
     * optionally of NodeType.
     */
    private List getQualifyingNodeList(YFSContext oEnv, YFCElement root, YFCDocument nodeListDoc) {
        String orgCode = root.getAttribute("OrganizationCode");

        String nodeType = root.getAttribute("NodeType");

        // An always-true start lets every later condition be appended with a leading AND.
        String sStartWhere = " 1=1 ";

        PLTQueryBuilder sbWhereClause = new PLTQueryBuilder();
        sbWhereClause.append(sStartWhere);

        List lstShipNode = new ArrayList();

        YFS_Ship_NodeDBHome oSNodeDBHome = YFS_Ship_NodeDBHome.getInstance();

        if (nodeListDoc != null) {
            sbWhereClause.appendAND();

            Iterator iter = nodeListDoc.getDocumentElement().getChildren();

            // A reply with no children still needs one value for the IN condition.
            if (!iter.hasNext())
                lstShipNode.add("' '");

            while (iter.hasNext()) {
                YFCElement elemNode = (YFCElement) iter.next();
                // The user exit's distance is stored as-is, with no UOM conversion. appendNodes
                // also skips conversion when a user exit was called.
                _nodeDistanceMap.put(elemNode.getAttribute("ShipNode"), new Double(elemNode.getDoubleAttribute("DistanceFromShipToAddress")));

                lstShipNode.add(elemNode.getAttribute("ShipNode"));
            }

            sbWhereClause.appendStringForIN(oSNodeDBHome, "SHIP_NODE", (String[]) lstShipNode.toArray(new String[lstShipNode.size()]));

        } else {
            sbWhereClause.appendAND().appendString("OWNER_KEY", "=", orgCode);

            if (!YFCCommon.isVoid(nodeType)) {
                sbWhereClause.appendAND().appendString("NODE_TYPE", "=", nodeType);
            }
        }

        List nodeList = oSNodeDBHome.listWithWhere(oEnv, sbWhereClause, Integer.MAX_VALUE);

        return nodeList;
    }

    /**
     * Records one entry in _nodeDistanceMap per node in the list, through computeDistance.
     */
    private void computeDistanceForNodes(YFSContext oEnv, List nodeList, YFS_Person_Info oShipTo) {
        cat.beginTimer("computeDistanceForNodes");

        Iterator itr = nodeList.iterator();
        while (itr.hasNext()) {
            YFS_Ship_Node oNode = (YFS_Ship_Node) itr.next();
            computeDistance(oEnv, oNode, oShipTo);

        }
        cat.endTimer("computeDistanceForNodes");

    }

    /**
     * Returns false when no distance user exit is available, so that getSurroundingNodesForStructs
     * falls back to the transit calculator. Otherwise it sends every struct's node to the exit and
     * writes the converted distances back into the structs. A user exit failure is rethrown with
     * the exit name, and any other failure is rethrown as YFS10310.
     */
    private boolean computeDistanceForStructsViaUserExit(YFSContext oEnv, Map<String,OMPSurroundingNodeInputStruct> mapStructs,
                                                            YFS_Person_Info shipTo, String sEnterpriseCode, String sDistanceUOM) {
        try {
            oEnv.setUEParam("EnterpriseCode", sEnterpriseCode);

            YFCDocument outDoc = null;
            double distance = 0.0d;

            YFSGetDistanceForNodeListUE ue = (YFSGetDistanceForNodeListUE) oEnv.getUserExit("yfs.ue.getDistanceForNodeList.class");

            YCPAddressData oData = new YCPAddressData();

            if (ue == null) {
                return false;
            }

            YFCDocument inDoc = formInXML(oEnv, oData, mapStructs, shipTo, sEnterpriseCode);

            outDoc = YFCDocument.getDocumentFor(ue.getDistanceForNodeList(oEnv.getEnvironment(), inDoc.getDocument()));

            processUEOutput(oEnv, outDoc, mapStructs, sDistanceUOM);

            return true;

        } catch (YFSUserExitException e) {
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.getDistanceForNodeList.class");
            throw ex;
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YFS10310");
            ex.setAttribute("YFSUserExit", "GetDistanceForNodeList");
            throw ex;
        }
    }

    /**
     * Returns null when no distance user exit is available, and otherwise a map from node ID to
     * distance in sDistanceUOM. A node the exit does not return keeps the struct's default
     * distance of 0.0.
     */
    @Deprecated
    public Map<String,Double> computeDistanceForColNodes(YFSContext oEnv, Set nodeList, YFS_Person_Info shipTo,
                                                          String sEnterpriseCode, String sDistanceUOM) {
        try {
            oEnv.setUEParam("EnterpriseCode", sEnterpriseCode);

            YFCDocument outDoc = null;
            double distance = 0.0d;

            YFSGetDistanceForNodeListUE ue = (YFSGetDistanceForNodeListUE) oEnv.getUserExit("yfs.ue.getDistanceForNodeList.class");

            YCPAddressData oData = new YCPAddressData();

            if (ue == null) {
                return null;
            }

            
            Map<String,OMPSurroundingNodeInputStruct> mapStructs = createStructsFromNodeCollection(nodeList);
            
            YFCDocument inDoc = formInXML(oEnv, oData, mapStructs, shipTo, sEnterpriseCode);

            outDoc = YFCDocument.getDocumentFor(ue.getDistanceForNodeList(oEnv.getEnvironment(), inDoc.getDocument()));

            processUEOutput(oEnv, outDoc, mapStructs, sDistanceUOM);
            
            Map<String,Double> mapResult = new HashMap<String,Double>(nodeList.size());
            
            for (OMPSurroundingNodeInputStruct struct : mapStructs.values()) {
                mapResult.put(struct.getShipNode(), struct.getCalculatedDistance());
            }
            
            return mapResult;
            
        } catch (YFSUserExitException e) {
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.getDistanceForNodeList.class");
            throw ex;
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YFS10310");
            ex.setAttribute("YFSUserExit", "GetDistanceForNodeList");
            throw ex;
        }
    }

    /**
     * Only ShipNode elements whose ID matches an input struct update a distance, and any other IDs
     * are ignored. A missing DistanceUOM is read as MILE. For example, Distance="3" with no UOM
     * and a requested KM is converted from MILE to KM, while a requested MILE is stored as 3
     * unchanged.
     */
    private void processUEOutput(YFSContext oEnv, YFCDocument outDoc, Map<String,OMPSurroundingNodeInputStruct> mapStructs, String sDistanceUOM) {
        UOMHelper oUomHelper = new UOMHelper();

        YFCElement outElement = outDoc.getDocumentElement();
        YFCNodeList shipNodeList = outElement.getElementsByTagName("ShipNode");

        for (int j = 0; j < shipNodeList.getLength(); j++) {
            YFCElement shipNodeElement = (YFCElement) shipNodeList.item(j);
            String shipNode = shipNodeElement.getAttribute("ShipNode");
            OMPSurroundingNodeInputStruct struct = mapStructs.get(shipNode);
            
            if (struct != null)
            {
                double distance = shipNodeElement.getDoubleAttribute("Distance");
                String sUEDistUOM = shipNodeElement.getAttribute("DistanceUOM");
                
                if (YFCCommon.isVoid(sUEDistUOM)) { // If UE hasn't indicated an explicit UOM
                    sUEDistUOM = "MILE"; // Indicate that it is MILE, for conversion purposes.
                }
                
                // Convert the UE distance to the requested distance UOM.
                if (!YFCCommon.equals(sUEDistUOM,sDistanceUOM)) {
                    distance = oUomHelper.convertUOM(sUEDistUOM, sDistanceUOM, distance, oEnv);
                }
    
                struct.setCalculatedDistance(distance);
            }
        }
    }

    //<GetDistanceForNodeList EnterpriseCode="DEFAULT">
    //    <ShipNode ShipNode="Building1">
    //        <PersonInfoShipFrom Latitude="1" Longitude="1"/>
    //    </ShipNode>
    //    <PersonInfoShipTo Latitude="1" Longitude="1"/>
    //</GetDistanceForNodeList>
    private static YFCDocument formInXML(YFSContext oEnv, YCPAddressData oData1, Map<String,OMPSurroundingNodeInputStruct> mapStructs, YFS_Person_Info oShipTo,
            String sEnterpriseCode) {
        // Builds one ShipNode element per struct. Each node's ship-from address comes from the
        // cached ship node record. The element order follows the map's iteration order.
        YFCDocument inDoc = YFCDocument.createDocument();
        inDoc.setLocale(oEnv.getYFCLocale());

        //GetDistanceForNodeList
        YFCElement root = inDoc.createElement("GetDistanceForNodeList");
        inDoc.appendChild(root);
        root.setAttribute("EnterpriseCode", sEnterpriseCode);

        Iterator itr = mapStructs.values().iterator();

        while (itr.hasNext()) {
            YCPAddressData oData = new YCPAddressData();

            OMPSurroundingNodeInputStruct struct = (OMPSurroundingNodeInputStruct) itr.next();

            YFCElement nodeElement = inDoc.createElement("ShipNode");
            nodeElement.setAttribute("ShipNode", struct.getShipNode());

            // The node's own latitude and longitude, when present, are written over the
            // coordinates of its address before that address is serialized.
            YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, struct.getShipNode());

            YFS_Person_Info shipFromPI = oNode.getShipNodePersonInfo();

            if (shipFromPI != null && oNode.getLatitude() != null)
                shipFromPI.setLatitude(oNode.getLatitude());
            if (shipFromPI != null && oNode.getLongitude() != null)
                shipFromPI.setLongitude(oNode.getLongitude());

            // A node whose address is null still gets a ShipNode element, but without
            // PersonInfoShipFrom.
            if (shipFromPI != null) {
                YFCElement eShipFrom = shipFromPI.getXML(inDoc, null, "PersonInfoShipFrom");
                removeHouseKeepingFields(oEnv, eShipFrom);
                if (eShipFrom != null) {
                    nodeElement.appendChild(eShipFrom);
                }
            }

            root.appendChild(nodeElement);

        }

        // The ship-to element is added after all ShipNode elements, and is left out when oShipTo
        // is null.
        if (oShipTo != null) {
            YFCElement eShipTo = oShipTo.getXML(inDoc, null, "PersonInfoShipTo");
            removeHouseKeepingFields(oEnv, eShipTo);
            if (eShipTo != null) {
                root.appendChild(eShipTo);
            }
        }

        return inDoc;
    }

    /**
     * Lock and create/modify audit attributes are stripped so that only address data reaches the
     * user exit.
     */
    private static void removeHouseKeepingFields(YFSContext oEnv, YFCElement eShipAddress) {
        if (eShipAddress != null) {
            eShipAddress.removeAttribute("Lockid");
            eShipAddress.removeAttribute("Modifyts");
            eShipAddress.removeAttribute("Modifyprogid");
            eShipAddress.removeAttribute("Modifyuserid");
            eShipAddress.removeAttribute("Createuserid");
            eShipAddress.removeAttribute("Createts");
            eShipAddress.removeAttribute("Createprogid");
        }
    }

    /**
     * The calculator's distance is stored as miles, which is how appendNodes treats it. When the
     * address data is not flagged correct, Double.MAX_VALUE is stored instead, so the node fails
     * every finite DistanceToConsider check.
     */
    private void computeDistance(YFSContext oEnv, YFS_Ship_Node oNode, YFS_Person_Info oShipTo) {
        YCPAddressData oDataForLine = new YCPAddressData(oEnv);

        oDataForLine.setShipToPersonInfo(oShipTo);
        oDataForLine.setShipNode(oNode.getShipnode_Key());

        double distance = OMPFactory.getInstance().getTransitTimeAndDateCalculator().getDistance(oEnv, oDataForLine);

        if (oDataForLine.getIsAddressCorrect())
            _nodeDistanceMap.put(oNode.getShip_Node(), new Double(distance));
        else
            _nodeDistanceMap.put(oNode.getShip_Node(), new Double(Double.MAX_VALUE));
    }

    /**
     * Loads the configured output template of the getSurroundingNodeList API, which is resolved
     * against the input document. A missing template fails with YFS10379. Only its NodeList/Node
     * part shapes the output.
     */
    @SuppressWarnings("unchecked")
    private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode) {
        Map bufParams = new HashMap();
        YFCDocument inDoc = null;
        if (rootNode != null) {
            inDoc = rootNode.getOwnerDocument();
        }
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getSurroundingNodeList", inDoc, bufParams);
        if (sInTemplateXML == null) {
            throw new YFCException("YFS10379", "getSurroundingNodeList");
        }
        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        return templateRootNode;
    }
    
    /**
     * Carries one node ID, optional ship-from coordinates and the computed distance between
     * callers and the distance routines. The distance stays 0.0 until a routine sets it. As a
     * non-static inner class, it must be created through an instance of the enclosing class.
     */
    public class OMPSurroundingNodeInputStruct {
        private String sShipNode  = null;
        /**
         * Null unless the three-argument constructor is used. In the fallback path these become
         * the from-coordinates given to the distance calculation.
         */
        private Double dLatitude  = null;
        private Double dLongitude = null;
        private double dDistance  = 0.0d;
        
        private OMPSurroundingNodeInputStruct() {            
        }

        protected Double getLongitude() {
            return dLongitude;
        }

        protected Double getLatitude() {
            return dLatitude;
        }
        
        protected void setCalculatedDistance(double distance) {
            dDistance = distance;
        }
        
        public OMPSurroundingNodeInputStruct(String sNode) {
            sShipNode = sNode;
        }
        
        public OMPSurroundingNodeInputStruct(String sNode, Double dLat, Double dLong) {
            this(sNode);
            dLatitude = dLat;
            dLongitude = dLong;
        }
        
        public double getCalculatedDistance() {
            return dDistance;
        }
        
        public String getShipNode() {
            return sShipNode;
        }        
    }
    
    /**
     * Passes an empty enterprise code and discards the distance map. Because dMaxDistance is a
     * primitive, it is boxed non-null, so the radius filter always applies.
     */
    @Deprecated
    public void getSurroundingNodes(YFSContext oEnv, Collection colNodeKeys, Collection colOutput, 
            YFS_Person_Info oPI, double dMaxDistance, String sDistanceUOM) {
        getSurroundingNodes(oEnv, colNodeKeys, colOutput, oPI, dMaxDistance, sDistanceUOM, "");
    }

    /**
     * Returns the distance of every input node, while colWithinRadius receives only the nodes
     * strictly below dMaxDistance. Duplicate node keys collapse into one entry.
     */
    public Map<String,Double> getSurroundingNodes(YFSContext oEnv, Collection<String> colNodeKeys, Collection<String> colWithinRadius, 
                                            YFS_Person_Info oPI, double dMaxDistance, String sDistanceUOM, String sEnterpriseCode) {
        
        Map<String,OMPSurroundingNodeInputStruct> colStructs = createStructsFromNodeCollection(colNodeKeys);
        
        getSurroundingNodesForStructs(oEnv, colStructs, colWithinRadius, oPI, dMaxDistance, sDistanceUOM, sEnterpriseCode);
        
        Map<String,Double> mapResult = new HashMap<String,Double>(colStructs.size());
        
        for (OMPSurroundingNodeInputStruct struct : colStructs.values()) {
            mapResult.put(struct.getShipNode(), new Double(struct.getCalculatedDistance()));
        }
        
        return mapResult;
    }
    
    /**
     * Keyed by node ID, so a repeated ID produces a single struct. The structs carry no
     * coordinates.
     */
    private Map<String,OMPSurroundingNodeInputStruct> createStructsFromNodeCollection(Collection<String> colNodeKeys) {
        Map<String,OMPSurroundingNodeInputStruct> colResults = new HashMap<String,OMPSurroundingNodeInputStruct>(colNodeKeys.size());
        for (String sShipNode : colNodeKeys) {
            colResults.put(sShipNode, new OMPSurroundingNodeInputStruct(sShipNode));
        }
        
        return colResults;
    }
    
    /**
     * Fills each struct's distance in sDistanceUOM and adds to colOutput, without clearing it,
     * each node whose distance is strictly less than dMaxDistance. A null dMaxDistance adds every
     * node. The distance user exit is tried first, and the per-node transit calculator is used
     * only when it is absent. For example, with a maximum of 10, nodes at 9.99 and 10.0 give only
     * the first, unlike appendNodes, which keeps a node at exactly its limit.
     */
    public void getSurroundingNodesForStructs(YFSContext oEnv, Map<String,OMPSurroundingNodeInputStruct> mapStructs,
                                                Collection<String> colOutput, 
                                                YFS_Person_Info oPI, Double dMaxDistance, String sDistanceUOM,
                                                String sEnterpriseCode) {
        
        cat.beginTimer("getSurroundingNodesForStructs");
        
        UOMHelper oUomHelper = new UOMHelper();

        oEnv.setUEParam("EnterpriseCode", sEnterpriseCode);

        if (computeDistanceForStructsViaUserExit(oEnv, mapStructs, oPI, sEnterpriseCode, sDistanceUOM)) {

            Iterator i = mapStructs.values().iterator();
            while (i.hasNext()) {
                OMPSurroundingNodeInputStruct struct = (OMPSurroundingNodeInputStruct) i.next();

                if (dMaxDistance != null) // only consider the distance if it has been specified.
                    if (!(struct.getCalculatedDistance() < dMaxDistance))
                        continue;
                colOutput.add(struct.getShipNode());
            }

        } else {
            Iterator i = mapStructs.values().iterator();
            while (i.hasNext()) {
                OMPSurroundingNodeInputStruct struct = (OMPSurroundingNodeInputStruct) i.next();
                
                YCPAddressData oDataForLine = new YCPAddressData(oEnv);
                oDataForLine.setShipToPersonInfo(oPI);
                oDataForLine.setShipNode(struct.getShipNode());
                oDataForLine.setFromLatitude(struct.getLatitude());
                oDataForLine.setFromLongitude(struct.getLongitude());
                
                // The result is taken to be in miles, which is why conversion below starts from
                // MILE.
                double dActualDistance = YFSTransitTimeAndDateCalculator.getDistance(oEnv, oDataForLine); 
                
                // No conversion is done when the requested UOM is already MILE.
                if (!YFCCommon.equals(sDistanceUOM, "MILE")) {
                    dActualDistance = oUomHelper.convertUOM("MILE", sDistanceUOM, dActualDistance, oEnv);
                }
                
                cat.debug("%s distance=%s", struct.getShipNode(), new Double(dActualDistance));
                
                struct.setCalculatedDistance(dActualDistance);
                
                if (dMaxDistance != null) // only consider the distance if it has been specified.
                    if (!(dActualDistance < dMaxDistance))
                        continue;
                colOutput.add(struct.getShipNode());
            }
        }
        
        cat.endTimer("getSurroundingNodesForStructs");
    }

    /**
     * The output is a copy of the input root plus a NodeList of Node elements shaped by the
     * template's Node. When the template has no NodeList/Node, the copy is returned without a
     * NodeList. Non-user-exit distances are converted from miles to the requested UOM and kept
     * when at most DistanceToConsider. For example, with DistanceToConsider 25 and UOM KM, a node
     * at 10 miles is converted to KM first and then compared with 25.
     */
    private YFCDocument appendNodes(YFSContext oEnv, List nodeList, YFCElement root, boolean bCalledUE) {
        YFCElement tRoot = getTemplateDocumentRootNode(oEnv, root);
        YFCDocument outDoc = YFCDocument.createDocument();

        YFCElement outRoot = outDoc.importNode(root, true);
        outDoc.appendChild(outRoot);

        double distanceToConsider = root.getDoubleAttribute("DistanceToConsider");

        String distanceToConsiderUom = root.getAttribute("DistanceToConsiderUOM");
        
        // Without a DistanceToConsiderUOM, both the limit and the output DistanceUOM are taken as
        // miles.
        if (YFCCommon.isVoid(distanceToConsiderUom)) {
            distanceToConsiderUom = "MILE";
        }

        YFCElement tNode = getTemplateNodeElement(tRoot);
        if (tNode == null) {
            return outDoc;
        }
        
        YFCElement eNodeList = outRoot.createChild("NodeList");
        
        if (!YFCCommon.isVoid(nodeList)) {

            Iterator itr = nodeList.iterator();

            while (itr.hasNext()) {
                YFS_Ship_Node oNode = (YFS_Ship_Node) itr.next();
                // A node the database returned but that has no recorded distance is left out of
                // the output.
                Double oActualDistance = (Double) _nodeDistanceMap.get(oNode.getShip_Node());
                if (oActualDistance == null) {
                    cat.debug("Should not have happend. But if it is null ignore it");
                    continue;
                }
                double dActualDistance = oActualDistance.doubleValue();
                //The UOM is in miles because this is the default we have taken for computation

                if (!bCalledUE && !YFCCommon.equals(distanceToConsiderUom, "MILE")
                        && !YFCDoubleUtils.equals(dActualDistance, Double.MAX_VALUE))
                    dActualDistance = convertUOM(oEnv, "MILE", distanceToConsiderUom, dActualDistance);

                // validateInputXML already rejects a non-positive DistanceToConsider, so the
                // non-user-exit path comes down to the <= test. On the user exit path, every node
                // with a recorded distance is listed, whatever its distance.
                if ((bCalledUE || (distanceToConsider > 0))) {
                    if (bCalledUE || YFCDoubleUtils.lessThanEqualTo(dActualDistance, distanceToConsider)) {
                        YFCElement nodeXML = oNode.getXML(outDoc, tNode, "Node");
                        eNodeList.appendChild(nodeXML);
                        // Distance and UOM are written only when the template's Node asks for
                        // them. The distance is rounded to 4 decimals. User exit distances are
                        // written unconverted but labelled with distanceToConsiderUom.
                        if (tNode.hasAttribute("DistanceFromShipToAddress")) {
                            nodeXML.setAttribute("DistanceFromShipToAddress", YFCDoubleUtils.roundOff(dActualDistance, 4));
                        }
                        if (tNode.hasAttribute("DistanceUOM")) {
                            nodeXML.setAttribute("DistanceUOM", distanceToConsiderUom);
                        }
                    }
                }
            }
        }

        return outDoc;
    }
    
    /**
     * Returns null when the template has no NodeList or no Node inside it, and appendNodes then
     * emits no NodeList.
     */
    private YFCElement getTemplateNodeElement(YFCElement tRoot)
    {
        YFCElement tNodeList = tRoot.getChildElement("NodeList");
        if (tNodeList == null) {
            return null;
        }

        YFCElement tNode = tNodeList.getChildElement("Node");
        
        return tNode;
    }

    
    /**
     * Builds a new UOMHelper for each call and converts dVal from sFromUOM to sToUOM.
     */
    private double convertUOM(YFSContext oEnv, String sFromUOM, String sToUOM, double dVal) {
        UOMHelper oUomHelper = new UOMHelper();
        return oUomHelper.convertUOM(sFromUOM, sToUOM, dVal, oEnv);
    }
}
