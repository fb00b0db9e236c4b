package com.pelmevel.omp.business.participant;

import com.pelmevel.omp.business.YFSGetSourcingRule;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSrcTemplateEvaluator;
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
import com.pelmevel.ycp.core.YCPContext;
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
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetSurroundingNodeListUE;
import com.pelmevel.yfs.japi.ue.YFSGetDistanceForNodeListUE;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: This API forms the list of nodes qualifying the input criteria,
 * e.g. the nodes near a given ship-to address.
 */
public class OMPGetSurroundingNodeList {

	private Map _nodeDistanceMap = new HashMap();

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPGetSurroundingNodeList.class);

	/**
	 * Returns the list of ShipNodes matching the search criteria The Search
	 * criteria are "OrganizationCode", "NodeType", "FulfillmentType",
	 * "DistanceToConsider", "DistanceToConsiderUOM", "ShipToAddress" in the
	 * root element "GetSurroundingNodeListInput"
	 * 
	 * @param oEnv
	 * @param doc
	 * @return
	 *  
	 */

	public YFCDocument getSurroundingNodeList(YFSContext oEnv, YFCDocument doc) {

		// A missing document or root element is rejected before anything else reads the input.
		if (doc == null || doc.getDocumentElement() == null) {
			throw new YFCException("YFS10013");
		}

		YFCElement root = doc.getDocumentElement();

		// ShipToAddress is read from a deep copy because the root is changed later (MaximumRecords
		// is removed) and is imported whole into the output.
		YFCDocument cloneRootDoc = YFCDocument.createDocument();
		YFCElement rootClone = cloneRootDoc.importNode(root, true);
		cloneRootDoc.appendChild(rootClone);

		// Validate the input XML
		validateInputXML(oEnv, root);

		YFS_Person_Info shipTo = getShipToAddress(oEnv, rootClone);

		// Set before the user exit is looked up and called, so the exit sees the enterprise of
		// this request.
		oEnv.setUEParam("EnterpriseCode", root.getAttribute("OrganizationCode"));
		// / Step1 Get the list of nodes qualifying input parameters
		OMPGetSurroundingNodeListUE ue = (OMPGetSurroundingNodeListUE) oEnv
				.getUserExit("omp.ue.getSurroundingNodeList.class");
		// May return null when there is no user exit and the ship-to address gives no way to
		// compute a distance; appendNodes then returns an empty NodeList.
		List nodeList = getPossibleNodes(oEnv, root, shipTo, ue);

		// /Step3 Populate the template with the details

		if (root.hasAttribute("MaximumRecords"))
			root.removeAttribute("MaximumRecords");
		YFCDocument outDoc = null;
		// The flag records whether distances came from the user exit. If they did, every returned
		// node is kept, with no distance filter and no UOM conversion.
		outDoc = appendNodes(oEnv, nodeList, root,
				ue != null);// Looking in
		// YFS_Ship_Node
		// for each ShipNode in ShipNodeList populate the attributes into the
		// template if they are specified.
		return outDoc;
	}

	/**
	 * returns the list of nodes qualifying criteria specified in the input XML.
	 * Precedence : User Exit - > SourcingRule - > NodeList
	 * 
	 * @param root
	 * @param shipTo
	 * @param ue
	 * @return nodeList
	 */
	private List getPossibleNodes(YFSContext oEnv, YFCElement root,
			YFS_Person_Info shipTo, OMPGetSurroundingNodeListUE ue) {
		// Stays null when no user exit is configured and validShipTo fails.
		List nodeList = null;
		if (ue != null) {
			cat.debug("Calling getSurroundingNodeListUE -- Begin --");
			try {
				YFCDocument outDoc = YFCDocument.getDocumentFor(ue
						.getSurroundingNodeList(oEnv.getEnvironment(), root
								.getOwnerDocument().getDocument()), root
						.getOwnerDocument().getLocale());
				// Distances come from the exit output (DistanceFromShipToAddress) and are stored
				// in _nodeDistanceMap. No distance is computed on this path.
				nodeList = getQualifyingNodeList(oEnv, root, outDoc);
			} catch (YFSUserExitException e) {
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit",
						"omp.ue.getSurroundingNodeList.class");
				throw ex;
			} finally {
				cat.debug("Calling getSurroundingNodeListUE -- End --");
			}
		} else if (validShipTo(oEnv, shipTo)) {
			// Without a FulfillmentType, candidates are all nodes owned by the organization,
			// optionally narrowed by NodeType. With one, they come from the sourcing rules.
			if (YFCCommon.isVoid(root.getAttribute("FulfillmentType"))) {

				nodeList = getQualifyingNodeList(oEnv, root, null);
				computeDistanceForNodes(oEnv, nodeList, shipTo);
			} else {
				YFSSourcingRuleCriteriaStruct oSRCStruct = createSourcingRuleStruct(
						oEnv, root, root.getAttribute("FulfillmentType"),
						shipTo);
				// The keys are ship node column names, each ANDed into the query as column =
				// value. A void value is skipped.
				Map mapAttributes = new HashMap();
				mapAttributes.put("NODE_TYPE", root.getAttribute("NodeType"));
				nodeList = getNodesFromSourcingRules(oEnv, oSRCStruct,
						mapAttributes);
				computeDistanceForNodes(oEnv, nodeList, shipTo);
			}
		}

		return nodeList;
	}

	/**
	 * This method validates the ShipToAddress element. It checks if the
	 * information needed to calculate the distances do exist. This checks for
	 * ShipToAddress's Latitude and Longitude. If they do not exist then it
	 * checks if this information is available for the Zip and Country in
	 * YFS_ZIP_CODE_LOCATION table. If the information, needed to calculate the
	 * distance, is found then the method returns true, in all other cases it
	 * returns false.
	 */
	private boolean validShipTo(YFSContext oEnv, YFS_Person_Info oShipTo) {
		// True when the ship-to has its own latitude and longitude, or when its zip and country
		// are found in YFS_ZIP_CODE_LOCATION. A void address gives false.
		boolean toFound = false;
		if (!YFCCommon.isVoid(oShipTo)) {
			YFS_Zip_Code_Location oToZipLocation;
			if (YFCCommon.isVoid(oShipTo.getLatitude())
					|| YFCCommon.isVoid(oShipTo.getLongitude())) {
				oToZipLocation = YFSTransitTimeAndDateCalculator
						.getZipCodeLocation(oEnv, oShipTo);
				if (oToZipLocation == null) {
					cat.debug("ToZipCode and County not found in YFS_ZIP_CODE_LOCATION Table)"
							+ oShipTo.getZip_Code()
							+ "  "
							+ oShipTo.getCountry());
				}
				if (oToZipLocation != null) {
					toFound = true;
				}
			} else {
				toFound = true;

			}
		}
		return toFound;
	}

	/**
	 * returns a list of nodes specified in the sourcing rules. by calling the
	 * YFSGetSourcingRules in the shared
	 * 
	 * @param oSRCStruct
	 * @return
	 */
	private List getNodesFromSourcingRules(YFSContext oEnv,
			YFSSourcingRuleCriteriaStruct oSRCStruct,
			Map mapAdditionalNodeFilter) {

		// Nodes from every sourcing detail are added to one list. A node named by several details
		// appears more than once, which the IN clause tolerates.
		List listStringNodes = new ArrayList();

		// get Node Objects
		YFS_Sourcing_Rule_Header oSrcHdr = YFSGetSourcingRule
				.getSourcingRuleHeader(oEnv, oSRCStruct);
		if (oSrcHdr == null) {
			cat.debug("No sourcing rule found for FulfillmentType="
					+ oSRCStruct.sFulfillmentType);
			// An empty list still passes through no query; the caller gets an empty result.
			return listStringNodes;
		}
		// Determine nodes based on promise header and line templates, if any.
		YFSPromiseHeader oPromiseHeader = createPromiseHeaderForSurroundingNodes(
				oEnv, oSRCStruct);
		YFSPromiseLine oPromiseLine = createPromiseLineForSurroundingNodes(
				oSRCStruct, oPromiseHeader);
		// Add to list, the set of nodes that qualify by Execution.
		Iterator iterSrcDtls = oSrcHdr.getSourcingRuleDetailList().iterator();

		while (iterSrcDtls.hasNext()) {
			YFS_Sourcing_Rule_Detail oSrcDtl = (YFS_Sourcing_Rule_Detail) iterSrcDtls
					.next();
			cat
					.debug("Looking at Sourcing Detail Key: "
							+ oSrcDtl.getSourcing_Rule_Detail_Key());
			Set setNodesFromDetail = YFSPromiseSrcTemplateEvaluator.getNodeSet(
					oEnv, oSrcDtl, oPromiseHeader, oPromiseLine);
			listStringNodes.addAll(setNodesFromDetail);
		}
		// The IN list is built from the node ids and then narrowed by the extra filters.
		// appendWhereByDefault is applied last, after all conditions.
		PLTQueryBuilder qry = getWhereClauseForListOfNodes(listStringNodes);
		Iterator iterKeys = mapAdditionalNodeFilter.keySet().iterator();
		while (iterKeys.hasNext()) {
			String sName = (String) iterKeys.next();
			String sValue = (String) mapAdditionalNodeFilter.get(sName);
			if (!YFCCommon.isVoid(sValue)) {
				qry.appendAND().appendString(sName, "=", sValue);
			}
		}
		qry.appendWhereByDefault();
		// This is a call directly into a persistence layer (no API override is
		// allowed
		// or used). We use a query utility object to clarify building the SQL
		// query.
		return com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome.getInstance()
				.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	}

	/**
	 * @param listNodes
	 *            - list of node Strings
	 * @return - WHERE query clause for the list of node Strings
	 */
	private PLTQueryBuilder getWhereClauseForListOfNodes(List listNodes) {
		// The SQL IN list is split into groups joined by OR. A separator goes in before the node
		// at each multiple of 1000. The comma after the node at counter % 1000 == 999 is left out
		// because that group closes there. Example with 2500 nodes: nodes 1 to 999 form the first
		// IN, nodes 1000 to 1999 the second, and nodes 2000 to 2500 the third.
		Iterator iter = listNodes.iterator();
		int counter = 0;
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		// Construct an SQL Query to retrieve a list of all possible source nodes
		qry.append("(SHIP_NODE IN (");
		// An empty node list gives SHIP_NODE IN (' '). That keeps the SQL valid and matches no
		// real node.
		if (!iter.hasNext()) {
			qry.append("' '");
		}
		while (iter.hasNext()) {
			counter = counter + 1;
			// split the IN list every 1000 nodes
			if (counter % 1000 == 0) {
				qry.append(" ) OR SHIP_NODE IN (");
			}

			String sNode = (String) iter.next();
			// escape quotes so the node id stays a single SQL literal
			qry.append(" '").append(String.valueOf(sNode).replace("'", "''")).append("'");

			// (1000 - counter % 1000 != 1) is the same test as counter % 1000 != 999, the last
			// node before a group break.
			if ((iter.hasNext()) && (1000 - counter % 1000 != 1)) {
				qry.append(", ");
			}
		}
		qry.append("))");
		return qry;
	}

	private YFSPromiseHeader createPromiseHeaderForSurroundingNodes(
			YFSContext oEnv, YFSSourcingRuleCriteriaStruct oSrcRuleCrit) {
		// Only the fields read by the sourcing template evaluator are set: seller, enterprise,
		// ship-to and context.
		YFSPromiseHeader oPromiseHeader = new YFSPromiseHeader();
		oPromiseHeader.setOrganizationCode(oSrcRuleCrit.sSellerOrgCode);
		oPromiseHeader.setShipToPersonInfo(oSrcRuleCrit.oShipToPersonInfo);
		oPromiseHeader.setEnterpriseCode(oSrcRuleCrit.sOrganizationCode);
		oPromiseHeader.setContext(oEnv);
		return oPromiseHeader;
	}

	private YFSPromiseLine createPromiseLineForSurroundingNodes(
			YFSSourcingRuleCriteriaStruct struct,
			YFSPromiseHeader promiseHeader) {
		// Item fields are the empty strings set in createSourcingRuleStruct, so templates that
		// depend on the item do not narrow the nodes.
		YFSPromiseLineImpl oLine = new YFSPromiseLineImpl(promiseHeader);
		oLine.setPromiseHeader(promiseHeader);
		oLine.setItem_Id(struct.sItemId);
		oLine.setItemGroupCode(struct.sItemGroupCode);
		oLine.setUom(struct.sUOM);
		oLine.setProduct_Class(struct.sProductClass);
		return oLine;
	}

	/**
	 * This creates the YFSSourcingRuleCriteriaStruct objects which is used to
	 * get the sourcing rules which qualify the criteria
	 * 
	 * @param elemRoot
	 * @param sFulfillmentType
	 * @param oShipTo
	 * @return
	 */
	private YFSSourcingRuleCriteriaStruct createSourcingRuleStruct(
			YFSContext oEnv, YFCElement elemRoot, String sFulfillmentType,
			YFS_Person_Info oShipTo) {
		YFSSourcingRuleCriteriaStruct oSRCriteriaStruct = new YFSSourcingRuleCriteriaStruct();
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, elemRoot.getAttribute("OrganizationCode"));
		// The enterprise is the organization's primary enterprise key, while the seller is the
		// input OrganizationCode itself.
		oSRCriteriaStruct.sOrganizationCode = oOrg
				.getPrimary_Enterprise_Key();
		oSRCriteriaStruct.sSellerOrgCode = elemRoot.getAttribute("OrganizationCode");
		// Fixed purpose and item group for product sourcing. Rules for other purposes are not
		// considered.
		oSRCriteriaStruct.sPurpose = "SOURCING";
		oSRCriteriaStruct.sItemGroupCode = "PROD";
		oSRCriteriaStruct.sFulfillmentType = sFulfillmentType;
		oSRCriteriaStruct.oShipToPersonInfo = oShipTo;
		oSRCriteriaStruct.sClassificationPurposeCode = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING;
		oSRCriteriaStruct.sClassificationPurposeCode2 = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING2;
		oSRCriteriaStruct.sClassificationPurposeCode3 = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING3;

		// item specific data is not used here
		oSRCriteriaStruct.sItemId = "";
		oSRCriteriaStruct.sUOM = "";
		oSRCriteriaStruct.sProductClass = "";
		oSRCriteriaStruct.sToNodeKey = "";
		oSRCriteriaStruct.sNodeTypeID = "";

		return oSRCriteriaStruct;
	}

	/**
	 * @param root
	 */
	private void validateInputXML(YFSContext oEnv, YFCElement root) {

		// Input Validations
		String orgCode = root.getAttribute("OrganizationCode");
		// A missing DistanceToConsider reads as 0 and is rejected by the next check, so later code
		// can assume a positive distance.
		double distance = root.getDoubleAttribute("DistanceToConsider");

		if (YFCDoubleUtils.lessThanEqualTo(distance, 0.0)) {
			YFCException ex = new YFCException("YCP77_00002");
			throw ex;
		}

		// validate Organization Code : null check
		if (YFCCommon.isVoid(orgCode)) {
			// The organization must be given and must exist. The existence check queries the
			// organization by code.
			YFCException ex = new YFCException("YCP0154");
			ex.setAttribute("OrganizationCode", orgCode);
			throw ex;
		}
		// check : organization is a valid organization
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv,
				orgCode);
		if (oOrg == null) {
			YFCException ex = new YFCException("YFS10395");
			ex.setAttribute("OrganizationCode", orgCode);
			throw ex;
		}

		String distanceToConsiderUom = root.getAttribute("DistanceToConsiderUOM");
		// UOM is optional; when it is absent, later code treats distances as MILE.
		if (!YFCCommon.isVoid(distanceToConsiderUom)) {
			YFCUOMUtils utils = new YFCUOMUtils();
			if (!utils.isValidUOM(oEnv, distanceToConsiderUom)) {
				YFCException ex = new YFCException("YCP77_00005");
				throw ex;
			}
		}
	}

	/**
	 * Gets the child element ShipToAddress from the input XML and converts it
	 * into a YFS_Person_Info Object.
	 * 
	 * @param oEnv
	 * @param root
	 * @return YFS_Person_Info Object corresponding to the given XML Child
	 *         Element ShipToAddress
	 */
	private YFS_Person_Info getShipToAddress(YFSContext oEnv, YFCElement root) {
		YFCElement eShipTo = root.getChildElement("ShipToAddress");
		// An element with no attributes counts as missing, since no distance could be computed
		// from it.
		if (eShipTo == null || eShipTo.getAttributes(true).size() <= 0) {
			YFCException ex = new YFCException("YCP77_00003");
			throw ex;
		}
		YFS_Person_Info oShipTo = YFS_Person_Info.newInstance(oEnv);
		oShipTo.readXML(eShipTo);

		return oShipTo;
	}

	/**
	 * Returns the nodes qualifying the criteria. When a node list document is
	 * given, only the nodes in it are returned and their distances are kept.
	 * 
	 * @param oEnv
	 * @param root
	 * @param nodeListDoc
	 * @return list of nodes qualifying the criteria
	 */

	private List getQualifyingNodeList(YFSContext oEnv, YFCElement root,
			YFCDocument nodeListDoc) {
		String orgCode = root.getAttribute("OrganizationCode");
		String nodeType = root.getAttribute("NodeType");

		// " 1=1 " lets every condition that follows be added with a plain AND.
		String sStartWhere = " 1=1 ";
		PLTQueryBuilder sbWhereClause = new PLTQueryBuilder();
		sbWhereClause.append(sStartWhere);
		List<String> lstShipNode = new ArrayList<String>();
		YFS_Ship_NodeDBHome oSNodeDBHome = YFS_Ship_NodeDBHome.getInstance();
		if (nodeListDoc != null) {
			sbWhereClause.appendAND();
			Iterator iter = nodeListDoc.getDocumentElement().getChildren();
			// An empty user exit output still yields a non-empty IN list, so the query stays valid
			// and returns no real nodes.
			if (!iter.hasNext()) {
				lstShipNode.add("' '");
			}
			while (iter.hasNext()) {
				YFCElement elemNode = (YFCElement) iter.next();
				// Each distance is stored under its ShipNode id as the exit returned it, in the
				// exit's own unit. appendNodes later looks it up by the same id.
				_nodeDistanceMap.put(elemNode.getAttribute("ShipNode"),
						new Double(elemNode
								.getDoubleAttribute("DistanceFromShipToAddress")));
				lstShipNode.add(elemNode.getAttribute("ShipNode"));
			}
			sbWhereClause.appendStringForIN(oSNodeDBHome, "SHIP_NODE",
					lstShipNode.toArray(new String[lstShipNode.size()]));
		} else {
			// Without a node list, candidates are the nodes owned by OrganizationCode.
			sbWhereClause.appendAND().appendString("OWNER_KEY", "=", orgCode);
			if (!YFCCommon.isVoid(nodeType)) {
				sbWhereClause.appendAND()
						.appendString("NODE_TYPE", "=", nodeType);
			}

		}

		List nodeList = oSNodeDBHome.listWithWhere(oEnv, sbWhereClause,
				Integer.MAX_VALUE);
		return nodeList;
	}

	/**
	 * @param oEnv
	 * @param nodeList
	 *            holds the node list
	 * @param shipTo -
	 *            person info maintained by customer
	 */
	private void computeDistanceForNodes(YFSContext oEnv, List nodeList,
			YFS_Person_Info shipTo) {
		// Fills _nodeDistanceMap as a side effect. The list must be non-null.
		Iterator itr = nodeList.iterator();

		while (itr.hasNext()) {
			YFS_Ship_Node oNode = (YFS_Ship_Node) itr.next();
			computeDistance(oEnv, oNode, shipTo);
		}
	}

	/**
	 * Calls the getDistanceForNodeList user exit with a GetDistanceForNodeList
	 * document holding a ShipNode element (with its PersonInfoShipFrom) for
	 * each node and the PersonInfoShipTo of the ship-to address, and returns
	 * the distances from its output. Returns null if no user exit is
	 * configured.
	 * 
	 * @param oEnv
	 * @param nodeList
	 *            - ship node ids
	 * @param shipTo
	 * @param sEnterpriseCode
	 * @param sDistanceUOM
	 */
	public Map computeDistanceForColNodes(YFSContext oEnv, Set nodeList,
			YFS_Person_Info shipTo, String sEnterpriseCode,
			String sDistanceUOM) {
		try {

			// Set before the exit is looked up so the exit sees this enterprise.
			oEnv.setUEParam("EnterpriseCode", sEnterpriseCode);
			YFCDocument outDoc = null;
			double distance = 0.0;

			YFSGetDistanceForNodeListUE ue = (YFSGetDistanceForNodeListUE) oEnv
					.getUserExit("yfs.ue.getDistanceForNodeList.class");

			YCPAddressData oData = new YCPAddressData();

			// A null return tells getSurroundingNodes to fall back to computeDistance for each
			// node.
			if (ue == null)
				return null;

			YFCDocument inDoc = formInXML(oEnv, oData, nodeList, shipTo,
					sEnterpriseCode);
			outDoc = YFCDocument.getDocumentFor(ue.getDistanceForNodeList(oEnv
					.getEnvironment(), inDoc.getDocument()));
			return processUEOutput(oEnv, outDoc, nodeList, sDistanceUOM);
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

	private Map processUEOutput(YFSContext oEnv, YFCDocument outDoc, Set nodeList,
			String sDistanceUOM) {
		UOMHelper oUomHelper = new UOMHelper();
		YFCElement outElement = outDoc.getDocumentElement();
		Map distanceMap = new HashMap();
		YFCNodeList shipNodeList = outElement.getElementsByTagName("ShipNode");

		// Output nodes that were not requested are skipped. Requested nodes that are missing from
		// the output get no entry in the map.
		for (int j = 0; j < shipNodeList.getLength(); j++) {
			YFCElement shipNodeElement = (YFCElement) shipNodeList.item(j);
			String shipNode = shipNodeElement.getAttribute("ShipNode");

			// only nodes that were asked for are considered, others
			// returned by the User Exit are ignored.
			if (nodeList.contains(shipNode)) {
				double distance = shipNodeElement
						.getDoubleAttribute("Distance");
				String sUEDistUOM = shipNodeElement
						.getAttribute("DistanceUOM");
				// A missing DistanceUOM is read as MILE and then converted to the requested unit
				// when the two differ.
				if (YFCCommon.isVoid(sUEDistUOM))
					sUEDistUOM = "MILE"; // MILES is default........
				// ///if UOM from UE does not match the UOM in which distance
				// was
				// requested then convert it
				if (!YFCCommon.equals(sUEDistUOM, sDistanceUOM)) {
					distance = oUomHelper.convertUOM(sUEDistUOM, sDistanceUOM,
							distance, oEnv);
				}
				distanceMap.put(shipNode, distance);
			}
		}
		return distanceMap;
	}

	private static YFCDocument formInXML(YFSContext oEnv, YCPAddressData oData,
			Set nodeList, YFS_Person_Info shipTo, String sEnterpriseCode) {
		YFCDocument inDoc = YFCDocument.createDocument();
		inDoc.setLocale(oEnv.getYFCLocale());
		YFCElement root = inDoc.createElement("GetDistanceForNodeList");
		inDoc.appendChild(root);

		root.setAttribute("EnterpriseCode", sEnterpriseCode);

		Iterator itr = nodeList.iterator();
		while (itr.hasNext()) {
			oData = new YCPAddressData();
			String sNode = (String) itr.next();
			YFCElement nodeElement = inDoc.createElement("ShipNode");
			nodeElement.setAttribute("ShipNode", sNode);
			// The node must exist in the cache; a null here ends in the YFS10310 wrapper of
			// computeDistanceForColNodes.
			YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,
					sNode);
			YFS_Person_Info shipFromPI = oNode.getShipNodePersonInfo();
			// The node's own coordinates replace those of its address, so the exit measures from
			// the node's stored location.
			if (shipFromPI != null && oNode.getLatitude() != null) {
				shipFromPI.setLatitude(oNode.getLatitude());
			}
			if (shipFromPI != null && oNode.getLongitude() != null) {
				shipFromPI.setLongitude(oNode.getLongitude());
			}
			if (shipFromPI != null) {
				YFCElement eShipFrom = shipFromPI.getXML(inDoc, null,
						"PersonInfoShipFrom");
				// Audit and lock attributes are dropped so the exit gets only address data.
				removeHouseKeepingFields(oEnv, eShipFrom);
				if (eShipFrom != null)
					nodeElement.appendChild(eShipFrom);
			}
			root.appendChild(nodeElement);
		}
		if (shipTo != null) {
			YFCElement eShipTo = shipTo.getXML(inDoc, null, "PersonInfoShipTo");
			removeHouseKeepingFields(oEnv, eShipTo);
			if (eShipTo != null)
				root.appendChild(eShipTo);
		}

		return inDoc;
	}

	private static void removeHouseKeepingFields(YFSContext oEnv,
			YFCElement eShipAddress) {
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
	 * @param oEnv
	 * @param oNode
	 * @param shipTo
	 */
	private void computeDistance(YFSContext oEnv, YFS_Ship_Node oNode,
			YFS_Person_Info shipTo) {
		// The result is stored in _nodeDistanceMap under the ship node id, in MILE, since the
		// callers convert from MILE.
		YCPAddressData oDataForLine = new YCPAddressData();
		oDataForLine.setShipToPersonInfo(shipTo);
		oDataForLine.setShipNode(oNode.getShipnode_Key());
		// Use the ship node's own latitude and longitude when available.
		YFS_Person_Info shipFromPI = oNode.getShipNodePersonInfo();
		// The node's own latitude and longitude take precedence over those of its person info.
		if (shipFromPI != null && oNode.getLatitude() != null) {
			shipFromPI.setLatitude(oNode.getLatitude());
		}
		if (shipFromPI != null && oNode.getLongitude() != null) {
			shipFromPI.setLongitude(oNode.getLongitude());
		}

		oDataForLine.setShipFromPersonInfo(oNode.getShipNodePersonInfo());
		double distance = OMPFactory.getInstance()
				.getTransitTimeAndDateCalculator().getDistance(oEnv,
						oDataForLine);
		// if the address is correct then store the distance for the node,
		// else store it with Max distance
		if (oDataForLine.getIsAddressCorrect()) {
			_nodeDistanceMap.put(oNode.getShip_Node(), new Double(distance));
		} else {
			_nodeDistanceMap.put(oNode.getShip_Node(), new Double(
					Double.MAX_VALUE));
		}
	}

	// The root node of the getSurroundingNodeList API template
	private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv,
			YFCElement rootNode) {
		Map bufParams = new HashMap();
		YFCDocument inDoc = null;

		if (rootNode != null) {
			inDoc = rootNode.getOwnerDocument();
		}
		// The template decides which node attributes are written, including whether
		// DistanceFromShipToAddress and DistanceUOM appear at all.
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "getSurroundingNodeList", inDoc,
						bufParams);
		if (sInTemplateXML == null)
			throw new YFCException("YFS10379", "getSurroundingNodeList");
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		return templateRootNode;
	}

	/**
	 * This function populates the supplied "Node Collection" with all the nodes
	 * which qualify the Distance Criteria ( The 'From' Address of the nodes and
	 * the "Ship To" Address are computed on the basis of their distance from
	 * each other.)
	 * 
	 * @param oEnv
	 *            - API Environment object
	 * @param colNodeKeys
	 *            - Collection of ShipNodeKeys which need to be matched against
	 *            the input criteria
	 * @param colOutput
	 *            - Collection object in which the qualifying nodes will be
	 *            added
	 * @param oPI
	 *            - Ship To Address object of the customer/buyer
	 * @param dMaxDistance
	 *            - The maximum distance between a ship node and the customer's
	 *            ShipTo address
	 * @param sDistanceUOM
	 *            - Distance Unit
	 */
	public void getSurroundingNodes(YFSContext oEnv, Collection colNodeKeys,
			Collection colOutput, YFS_Person_Info oPI, double dMaxDistance,
			String sDistanceUOM) {
		// An empty enterprise code is passed on to the user exit parameters as it is.
		getSurroundingNodes(oEnv, colNodeKeys, colOutput, oPI, dMaxDistance,
				sDistanceUOM, "");
	}

	public void getSurroundingNodes(YFSContext oEnv, Collection colNodeKeys,
			Collection colOutput, YFS_Person_Info oPI, double dMaxDistance,
			String sDistanceUOM, String sEnterpriseCode) {
		UOMHelper oUomHelper = new UOMHelper();
		oEnv.setUEParam("EnterpriseCode", sEnterpriseCode);
		// colNodeKeys must be a Set of ship node ids, because the cast fails for other
		// collections.
		Map distMap = computeDistanceForColNodes(oEnv, (Set) colNodeKeys, oPI,
				sEnterpriseCode, sDistanceUOM);
		if (!YFCCommon.isVoid(distMap)) {
			for (Iterator i = colNodeKeys.iterator(); i.hasNext(); /* Nothing */) {
				String sNodeKey = (String) i.next();

				Double dDist = (Double) distMap.get(sNodeKey);
				// A requested node that the exit returned no distance for counts as distance 0, so
				// it is always added.
				if (YFCCommon.isVoid(dDist))
					dDist = 0.0;

				double dActualDistance = dDist.doubleValue();

				// The comparison is strict: a node at exactly dMaxDistance is left out, unlike in
				// appendNodes, which uses <=.
				if (dActualDistance < dMaxDistance) {
					colOutput.add(sNodeKey);
				}
			}

		} else {
			for (Iterator i = colNodeKeys.iterator(); i.hasNext(); /* Nothing */) {
				String sNodeKey = (String) i.next();
				YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(
						oEnv, sNodeKey);
				// Without an exit, distances are computed here in MILE and converted to
				// sDistanceUOM before the comparison.
				computeDistance(oEnv, oNode, oPI);

				Double dDist = (Double) _nodeDistanceMap.get(oNode
						.getShip_Node());

				double dActualDistance = dDist.doubleValue();

				if (!YFCCommon.equals(sDistanceUOM, "MILE")) {
					dActualDistance = oUomHelper.convertUOM("MILE" /* sFromUOM */,
							sDistanceUOM /* sToUOM */, dActualDistance /* dFromVal */,
							oEnv);
				}

				if (dActualDistance < dMaxDistance) {
					colOutput.add(sNodeKey);
				}
			}

		}
	}

	/**
	 * Final Template Population
	 * 
	 * @param oEnv
	 * @param nodeList
	 * @param root
	 * @param bCalledUE
	 * @return
	 */
	private YFCDocument appendNodes(YFSContext oEnv,
			List nodeList, YFCElement root, boolean bCalledUE) {

		// Get the node xml element (using the output template)
		YFCElement tRoot = getTemplateDocumentRootNode(oEnv, root);
		YFCDocument outDoc = YFCDocument.createDocument();
		// The output starts as a copy of the input root, so the input criteria are echoed back
		// with NodeList added under them.
		YFCElement outRoot = outDoc.importNode(root, true);

		outDoc.appendChild(outRoot);

		double distanceToConsider = root.getDoubleAttribute("DistanceToConsider");

		String distanceToConsiderUom = root.getAttribute("DistanceToConsiderUOM");
		// The default unit matches the MILE unit in which computeDistance stores distances.
		if(YFCCommon.isVoid(distanceToConsiderUom)){
			distanceToConsiderUom = "MILE" ;
		}

		YFCElement tNode = getTemplateNodeElement(
						tRoot);

		// A template without NodeList/Node returns the echoed input with no NodeList element.
		if (tNode == null) {
			return outDoc;
		}

		YFCElement eNodeList=outRoot.createChild("NodeList");
		if (!YFCCommon.isVoid(nodeList)) {
			Iterator itr = nodeList.iterator();
			while (itr.hasNext()) {
				YFS_Ship_Node oNode = (YFS_Ship_Node) itr.next();
				Double oActualDistance = (Double) _nodeDistanceMap.get(oNode
						.getShip_Node());

				// A node can be missing from the map when the user exit listed it without a
				// distance under that id, or listed it differently. Such a node is skipped and not
				// output.
				if (oActualDistance == null) {
					cat
							.debug("Should not have happend. But if it is null ignore it");
					continue;
				}
				double dActualDistance = oActualDistance.doubleValue();
				// Exit distances are taken to be in the requested unit already. Computed distances
				// are in MILE and are converted here.
				if (!bCalledUE) { // Conversion to UOM has to be done only when not called from UE
					if (!YFCCommon.equals(distanceToConsiderUom, "MILE")) {
						// Do not convert the max distance kept for invalid addresses.
						if (!YFCDoubleUtils.equals(dActualDistance,
								Double.MAX_VALUE)) {
							dActualDistance = convertUOM(oEnv, "MILE",
									distanceToConsiderUom, dActualDistance);
						}
					}
				}
				// With the exit, every node is output whatever its distance. Otherwise the node
				// must lie within DistanceToConsider, inclusive. Example: limit 10 MILE, a node at
				// 10.0 is kept, one at MAX_VALUE is not.
				if (((bCalledUE || (distanceToConsider > 0.0))
						&& ((bCalledUE) || (YFCDoubleUtils.lessThanEqualTo(
								dActualDistance, distanceToConsider))))) {

					YFCElement nodeXML = oNode.getXML(
							outDoc, tNode, "Node");
					eNodeList.appendChild(nodeXML);
					if (tNode
							.hasAttribute("DistanceFromShipToAddress")) {
						// The distance written is the one after conversion, in the unit given by
						// DistanceUOM.
						nodeXML.setAttribute(
								"DistanceFromShipToAddress",
								dActualDistance);
					}
					if (tNode.hasAttribute("DistanceUOM")) {
						nodeXML.setAttribute("DistanceUOM",
								distanceToConsiderUom);
					}
				}
			}
		}
		return outDoc;
	}

	private YFCElement getTemplateNodeElement(
			YFCElement tRoot) {

		YFCElement tNodeList = tRoot
				.getChildElement("NodeList");

		if (tNodeList == null) {
			return null;
		}

		YFCElement tNode = tNodeList.getChildElement("Node");
		return tNode;
	}

	/**
	 * @param oEnv
	 * @param sFromUOM
	 * @param sToUOM
	 * @param dVal
	 * @return Converted UOM value.
	 */
	private double convertUOM(YFSContext oEnv, String sFromUOM, String sToUOM,
			double dVal) {
		// Conversion is delegated to UOMHelper; the units must be known to it.
		UOMHelper oUomHelper = new UOMHelper();
		return oUomHelper.convertUOM(sFromUOM, sToUOM, dVal, oEnv);
	}

	/**
	 * Standalone runner that reads a fixed local XML file and prints the output document.
	 */
	public static void main(String[] args) {
		try {

			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFCDocument doc = null;
			YFCDocument outDoc = YFCDocument.createDocument();

			File x = new File("C:/TestData/getSurroundingNodeList.xml");

			FileReader xml = new FileReader(x);
			doc = YFCDocument.parse(xml);

			OMPGetSurroundingNodeList o = new OMPGetSurroundingNodeList();
			outDoc = o.getSurroundingNodeList(oEnv, doc);
			YFCElement outElem = outDoc.getDocumentElement();

			System.out.println(outDoc.getString());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
