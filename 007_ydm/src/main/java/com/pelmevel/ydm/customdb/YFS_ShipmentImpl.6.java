package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityRepositoryHelper;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ydm.business.YDMManageLoad;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.ydm.business.routing.YDMRoutingUtils;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.List;

public class YFS_ShipmentImpl
		extends YFS_Shipment implements YFSAPILiterals,
						YDMAPILiterals,
						YFSConsts,
						YFSErrors,
						YFSRulesDefn,
						YFSStatusDefns,
						YFSTransactionEvents,
						YFCProcessTypes,
						YCPAttrModHelper,
						YCPStatusBase {

	private static YFCLogCategory cat =
		YFCLogCategory.instance(YFS_ShipmentImpl.class);

	YDMRoutingUtils oRtUtils = new YDMRoutingUtils();

	/**
	 * @return the where clause for YFS_Shipment for this entity/object
	 */
	PLTQueryBuilder getWhereClauseForLoadShipment() {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		// Selects this shipment's own row by its key.
		bldr.appendString(
			"SHIPMENT_KEY",
			"=",
			getShipment_Key());

		return bldr;
	}

	@Override
	public YFCDocument addShipmentToLoad(YFSContext oEnv, YFS_Load oLoad) {

		YFCDocument outDoc = null;
		// Builds a Loads document with one LoadShipment whose Action is Create. The load key is
		// set on both the Load and the LoadShipment elements.
		YFCDocument inDoc = YFCDocument.createDocument("Loads");
		YFCElement eRoot = inDoc.getDocumentElement();

		YFCElement eLoad = eRoot.createChild("Load");
		eLoad.setAttribute("LoadKey", oLoad.getLoad_Key());

		YFCElement eLoadShipments = eLoad.createChild("LoadShipments");
		YFCElement eLoadShipment =
			eLoadShipments.createChild("LoadShipment");
		eLoadShipment.setAttribute("Action", "Create");
		eLoadShipment.setAttribute("ShipmentKey", getShipment_Key());
		eLoadShipment.setAttribute("LoadKey", oLoad.getLoad_Key());
		YDMManageLoad oManageLoad = new YDMManageLoad();
		cat.debug("Calling manageLoad to add :" + eRoot);
		outDoc = oManageLoad.manageLoads(oEnv, inDoc);
		return outDoc;
	}

	@Override
	public YFCDocument removeShipmentFromLoad(YFSContext oEnv, YFS_Load oLoad) {

		YFCDocument outDoc = null;
		// Same document as addShipmentToLoad, but with Action Delete on the LoadShipment.
		YFCDocument inDoc = YFCDocument.createDocument("Loads");
		YFCElement eRoot = inDoc.getDocumentElement();

		YFCElement eLoad = eRoot.createChild("Load");
		eLoad.setAttribute("LoadKey", oLoad.getLoad_Key());

		YFCElement eLoadShipments = eLoad.createChild("LoadShipments");
		YFCElement eLoadShipment =
			eLoadShipments.createChild("LoadShipment");
		eLoadShipment.setAttribute("Action", "Delete");
		eLoadShipment.setAttribute("ShipmentKey", getShipment_Key());
		eLoadShipment.setAttribute("LoadKey", oLoad.getLoad_Key());
		YDMManageLoad oManageLoad = new YDMManageLoad();

		cat.debug("Calling manageLoad to remove :" + eRoot);
		outDoc = oManageLoad.manageLoads(oEnv, inDoc);

		return outDoc;
	}

	/**
	 * @param oEnv
	 * @return List the list of shipments available for consolidation after
	 * consolidating Plan constraints and attributes that the buyer organization
	 * wants the load to be homogeneous with.
	 */
	@Override
	public List formShipmentListForConsolidation(YFSContext oEnv) {

		PLTQueryBuilder sWhereClause = null;
		PLTQueryBuilder sStatusCheckWhereClause = null;
		List oShipmentList = null;
		YFCEntityDBHome.Attribute oAttr = null;
		YFCEntityDBHome.Attribute oAttrib = null;
		String sColumnNode = "";
		String sToAddress = "";
		String sReceivingNode = "";
		String sColumnAddress = "";

		List oAttrList = new ArrayList();

		String sEnterpriseCode = this.getEnterprise_Code();
		String sBuyerOrgCode = this.getBuyer_Organization_Code();
		String sSellerOrgCode = this.getSeller_Organization_Code();
		String sFreightTerms = this.getFreight_Terms();
		/*
		 * 1. Get the plan constraints (mandatory donot mix
		 * attributes) 2. Get the routing guide specific do not mix attributes
		 */
		List oMandatoryDoNotMixAttrList =
			oRtUtils.getMandatoryDoNotMixAttributesForShipmentConsolidation(oEnv);
		oRtUtils.addRoutingGuideSpecificDoNotMixAttributes(
			oEnv,
			sEnterpriseCode,
			sBuyerOrgCode,
			sSellerOrgCode,
			sFreightTerms,
			oMandatoryDoNotMixAttrList);
		/*
		 * Convert the oMandatoryDoNotmixAttrList into a WhereClause. These
		 * attributes cannot be mixed with each other and appear in the WHERE
		 * clause
		 */
		String sMandatoryDoNoMixWhereClause =
			oRtUtils.formDoNotMixAttrWhereClause(
				oEnv,
				"SHIPMENT",
				this,
				oMandatoryDoNotMixAttrList);

		/*
		 * Plus the current pipeline status should be 1100.50
		 */
		sStatusCheckWhereClause = formStatusCheckQB();

		/*
		 * Attributes that the buyer allows to be mixed. If there are none,
		 * the seed shipment and the shipment being considered for
		 * consolidation should have the same To Address and Receiving Node.
		 */
		oAttrList =
			oRtUtils.getAllowMixAttributesForShipmentToLoadConsolidation(
				oEnv,
				getBuyer_Organization_Code(),
				"INBOUND",
				"LOAD");

		cat.debug("oAttr list is " + oAttrList.size());

		if (!YFCUtils.isVoid(sMandatoryDoNoMixWhereClause)) {
			sWhereClause =
				getWhereClauseForMandatoryDonotMix(
					sMandatoryDoNoMixWhereClause);
			// Exact To Address and Receiving Node matching goes into the SQL only when the buyer
			// allows no attribute to mix. Otherwise address comparison is done in memory by
			// filterShipmentListForDoNotMixConstraints.
			if (oAttrList.size() == 0) {
				oAttr =
					YFS_ShipmentDBHome
						.getInstance()
						.getAttribute("ToAddressKey");
				sColumnAddress = oAttr.getColumnName();
				sToAddress = (String) this.getValue("ToAddressKey");
				// A void To Address Key is compared as a single space.
				if (YFCUtils.isVoid(sToAddress))
					sToAddress = " ";

				sReceivingNode = (String) this.getValue("ReceivingNode");

				if (YFCUtils.isVoid(sReceivingNode))
					sReceivingNode = " ";

				oAttrib = YFS_ShipmentDBHome.getInstance().getAttribute("ReceivingNode");
				sColumnNode = oAttrib.getColumnName();

				appendColumnAddressAndNode(
					sWhereClause,
					sColumnNode,
					sToAddress,
					sReceivingNode,
					sColumnAddress);
			}
		}
		appendWhereClause(sWhereClause, sStatusCheckWhereClause);

		// Without any where clause no query is run and the list stays null.
		if(!YFCObject.isVoid(sWhereClause))
			oShipmentList =
				YFS_ShipmentDBHome.getInstance().listWithWhere(
					oEnv,
					sWhereClause,
					Integer.MAX_VALUE);

		// Allowed-mix attributes were not put into the SQL, so they are applied here against the
		// rows the query returned.
		if (oAttrList.size() > 0) {
			oShipmentList =
				filterShipmentListForDoNotMixConstraints(
					oEnv,
					oShipmentList,
					oAttrList);
		}

		// Both filters change the list in place and leave a null or empty list untouched.
		filterShipmentListForESP(oShipmentList);

		//To check Special Service Ref List
		filterShipmentListForSpecialServices(oShipmentList);

		return oShipmentList;

	}

	/**
	 * @param sWhereClause
	 * @param sStatusCheckWhereClause
	 */
	void appendWhereClause(PLTQueryBuilder sWhereClause, PLTQueryBuilder sStatusCheckWhereClause) {	
		// The status clause opens the WHERE when nothing precedes it and is joined with AND
		// otherwise.
		if (! YFCObject.isVoid(sStatusCheckWhereClause)) {
			if (YFCObject.isVoid(sWhereClause)) {
				sWhereClause.appendWHERE();
			} else {
				sWhereClause.appendAND();
			}
			sWhereClause.appendQueryBuilder(sStatusCheckWhereClause);
		}
		// These conditions are added only once a where clause exists. The seed shipment itself is
		// excluded from its own candidate list.
		if(!YFCObject.isVoid(sWhereClause)){
			/* Do not let this one shipment be returned. */
			sWhereClause.appendAND();
			sWhereClause.appendString("SHIPMENT_KEY", "<>", getShipment_Key());
			sWhereClause.appendAND();
			sWhereClause.appendString("ROUTING_SOURCE", "=", "01");
			/* Skip shipments flagged as "Do Not consolidate" */
			sWhereClause.appendAND();
			sWhereClause.appendString("DO_NOT_CONSOLIDATE",
					"<>", "Y");

			/* Routing guide is maintained */
			sWhereClause.appendAND();
			sWhereClause.appendString("ROUTING_GUIDE_MAINTAINED",
					"=", "01");
			/* The shipment should not be tied to any other load. SQL to check
			 * that is implemented next line
			 */

			String sTempQuery =
					" NOT EXISTS (SELECT  'CONST'  FROM YFS_LOAD_SHIPMENT WHERE "
							+ "YFS_LOAD_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY "
							+ ")";
			sWhereClause.append(sTempQuery);

			// Groups candidates by ship node, shipment group and document type. The shipment key
			// is the last sort column, so rows with equal groups still come back in a repeatable
			// order.
			sWhereClause.appendOrderBy("YFS_SHIPMENT.SHIPNODE_KEY, YFS_SHIPMENT.SHIPMENT_GROUP_ID, YFS_SHIPMENT.DOCUMENT_TYPE, YFS_SHIPMENT.SHIPMENT_KEY");

			cat.debug("Inside formShipmentListForConsolidation:Where Clause" + sWhereClause.getReadableWhereClause());
		}
	}

	/**
	 * @param sWhereClause
	 * @param sColumnNode
	 * @param sToAddress
	 * @param sReceivingNode
	 * @param sColumnAddress
	 */
	void appendColumnAddressAndNode(PLTQueryBuilder sWhereClause, String sColumnNode,
			String sToAddress, String sReceivingNode, String sColumnAddress) {
		sWhereClause.appendAND();
		sWhereClause.appendString(sColumnAddress, "=", sToAddress);
		sWhereClause.appendAND();
		// The parenthesis keeps the optional IS NULL alternative from escaping the preceding AND
		// terms.
		sWhereClause.appendOpenParenthesis();
		sWhereClause.appendString(sColumnNode, "=", sReceivingNode);	
		// When the receiving node is void and the column allows nulls, rows whose node is null
		// also match.
		if (YFCObject.isVoid(sReceivingNode) && YSCEntityRepositoryHelper.isColumnNullable(
				YFS_ShipmentDBHome.getInstance().getTableName(), sColumnNode)) {
			sWhereClause.appendOR();
			sWhereClause.append(sColumnNode).appendSpace().append("IS NULL");
		}
		sWhereClause.appendCloseParenthesis();
	}

	/**
	 * @param sMandatoryDoNoMixWhereClause
	 * @return
	 */
	PLTQueryBuilder getWhereClauseForMandatoryDonotMix(
			String sMandatoryDoNoMixWhereClause) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.append(sMandatoryDoNoMixWhereClause);
		return bldr;
	}

	/**
	 * This method forms the status check where clause that the matching shipment
	 * should be in status 1100.50
	 *
	 * @return
	 */

	private String formStatusCheckWhereClause() {

		StringBuffer sWhereClause = new StringBuffer();
		sWhereClause.append(" PIPELINE_KEY='").append(
				getPipeline_Key()).append("'");
		sWhereClause.append(" AND STATUS ='").append("1100.50").append("'");

		return sWhereClause.toString();
	}

	/**This method forms the status check where clause that the matching shipment
	 * should be in status 1100.50
	 *
	 * @return
	 */
	PLTQueryBuilder formStatusCheckQB() {
		// Status and pipeline are the same for every candidate: the seed shipment's pipeline and
		// status 1100.50.
		PLTQueryBuilder where = new PLTQueryBuilder(false);
		where.appendString("PIPELINE_KEY",
				"=", getPipeline_Key());
		where.appendAND();
		where.appendString("STATUS", "=", "1100.50");
		return where;
	}

	/**
	 * @param oEnv
	 * @param oShipmentList
	 * @param oAttrList
	 * @return List filtered shipment list which matches the do not mix list
	 * 
	 * This method iterates through the original shipment list and removes
	 * those shipments from the original list which does not match the
	 * do not mix list or shipment attribute comparison.
	 * 
	 */
	private List filterShipmentListForDoNotMixConstraints(
			YFSContext oEnv,
			List oShipmentList,
			List oAttrList) {

		cat.debug("oAttr list is greater than Zero");
		// get the list of address related attribute which needs to be excluded
		// from do not mix list.
		List oAddrList =
				oRtUtils.getAddressRelatedAttributesForShipmentToLoadConsolidation(
						oEnv,
						getBuyer_Organization_Code(), "INBOUND",
						"LOAD");

		List oDoNotMixList = new ArrayList();
		// Starts from the buyer's address-related attributes and drops those the buyer allows to
		// mix. For example, address attributes {City, State, ZipCode} with ZipCode allowed leaves
		// City and State to compare.
		oDoNotMixList.addAll(oAddrList);

		for (int i = 0; i < oAttrList.size(); i++) {
			String sAttr = (String) oAttrList.get(i);
			// Attributes that are allowed to mix are removed from the do not mix list.
			if (oDoNotMixList.contains(sAttr)) {
				oDoNotMixList.remove(sAttr);
			}
		}

		cat.debug("oDoNotMixList size after comparison is "+ oDoNotMixList.size());

		// Iterates over a copy because matches are removed from oShipmentList inside the loop;
		// indexing the list being shrunk would skip the shipment after each removal.
		List oTmpShipmentList = new ArrayList(oShipmentList);
		for (int i = 0; i < oTmpShipmentList.size(); i++) {
			YFS_Shipment oTmpShipment = (YFS_Shipment) oTmpShipmentList.get(i);
			// Iterate through do not mix list to get the attribute.
			// check if the attribute value is same for both shipments
			for (int j = 0; j < oDoNotMixList.size(); j++) {
				String oDoNotMix = (String) oDoNotMixList.get(j);
				cat.debug("oDoNotMix is " + oDoNotMix);
				YFS_Person_Info shipPersonInfo = oTmpShipment.getToAddress();
				cat.debug("shipPersonInfo is " + shipPersonInfo);
				YFS_Person_Info currentShipmentPersonInfo = getToAddress();
				cat.debug("currentShipmentPersonInfo is " + currentShipmentPersonInfo);
				// "Name" is not a single field; it is compared as first, middle and last name,
				// exactly and case-sensitively. Every other attribute is trimmed and compared
				// ignoring case.
				if (!oDoNotMix.equals("Name")){
					// If either shipment has no To Address, the attribute is not compared and the
					// shipment stays in the list.
					if (!YFCObject.isNull(shipPersonInfo) && !YFCObject.isNull(currentShipmentPersonInfo)) {
						if(!shipPersonInfo.getAttrForXMLName(oDoNotMix).toString().trim().equalsIgnoreCase(currentShipmentPersonInfo.getAttrForXMLName(oDoNotMix).toString().trim())){
							cat.debug("if attributes do not match removing from load");
							oShipmentList.remove(oTmpShipment);
							// Once a shipment is removed, its remaining attributes are not
							// compared.
							break;
						}
					}
				} else {
					if (!YFCObject.isNull(shipPersonInfo) && !YFCObject.isNull(currentShipmentPersonInfo)) {
						if(!(shipPersonInfo.getFirst_Name().equals(
								currentShipmentPersonInfo.getFirst_Name()))
								|| !(shipPersonInfo.getMiddle_Name().equals(
										currentShipmentPersonInfo.getMiddle_Name()))
										|| !(shipPersonInfo.getLast_Name().equals(
												currentShipmentPersonInfo.getLast_Name()))) {
							oShipmentList.remove(oTmpShipment);
							break;
						}
					}
				}
			}
		}

		return oShipmentList;

	}

	/**
	 * @param oEnv
	 * @return List mandatory donot mix attributes
	 */
	public static List getMandatoryDoNotMixAttributesForShipmentConsolidation(
			YFSContext oEnv) {

		// A new list is built on every call, so a caller may add attributes without affecting
		// other callers.
		List oDoNotMixList = new ArrayList();
		oDoNotMixList.add("ShipNode");
		oDoNotMixList.add("ReceivingNode");
		oDoNotMixList.add("ToAddressKey");
		oDoNotMixList.add("FreightTerms");
		oDoNotMixList.add("DeliveryCode");
		oDoNotMixList.add("Currency");
		oDoNotMixList.add("CarrierAccountNo");
		oDoNotMixList.add("PackListType");
		oDoNotMixList.add("EnterpriseCode");
		oDoNotMixList.add("SellerOrganizationCode");
		oDoNotMixList.add("BuyerOrganizationCode");
		oDoNotMixList.add("DocumentType");
		oDoNotMixList.add("PackAndHold");	

		return oDoNotMixList;
	}

	/**
	 * @param oEnv
	 * @return List mandatory donot mix attributes
	 */
	public static List getMandatoryDoNotMixAttributesForReleaseToShipmentConsolidation(
			YFSContext oEnv) {

		// Differs from the shipment-to-load list: it adds the requested carrier service and the
		// work order keys, and leaves out PackAndHold.
		List oDoNotMixList = new ArrayList();
		oDoNotMixList.add("ShipNode");
		oDoNotMixList.add("ReceivingNode");
		oDoNotMixList.add("ToAddressKey");
		oDoNotMixList.add("FreightTerms");
		oDoNotMixList.add("DeliveryCode");
		oDoNotMixList.add("Currency");
		oDoNotMixList.add("CarrierAccountNo");
		oDoNotMixList.add("PackListType");
		oDoNotMixList.add("EnterpriseCode");
		oDoNotMixList.add("SellerOrganizationCode");
		oDoNotMixList.add("BuyerOrganizationCode");
		oDoNotMixList.add("DocumentType");
		oDoNotMixList.add("RequestedCarrierServiceCode");
		oDoNotMixList.add("WorkOrderKey");
		oDoNotMixList.add("WorkOrderApptKey");

		return oDoNotMixList;

	}

	/**
	 * Removes the shipments whose requested shipment date differs from this one.
	 *
	 * @param oShipmentList
	 */
	public void filterShipmentListForESP(List oShipmentList) {
		YFCDate oShipDate = null;
		YFS_Shipment oShipmentObj = null;

		if ((oShipmentList != null) && (oShipmentList.size() > 0)) {
			for (int i = 0; i < oShipmentList.size(); i++) {
				// Shipments whose requested shipment date differs from this shipment's are
				// removed.
				oShipmentObj = (YFS_Shipment) oShipmentList.get(i);
				oShipDate = oShipmentObj.getRequested_Shipment_Date();

				//compare shipment dates.
				if (!YFCDateUtils
						.EQ(oShipDate, this.getRequested_Shipment_Date(), true)) {
					oShipmentList.remove(oShipmentObj);
					// Removal shifts later shipments one place left, so the index steps back to
					// recheck the same slot. With five shipments and index 2 removed, the one at
					// index 3 moves to 2 and would otherwise be skipped.
					i--;
				}
			} //end for loop
		} //end if
	}

	/**
	 * @param oShipmentList
	 */
	public void filterShipmentListForSpecialServices(List oShipmentList) {

		if ((oShipmentList != null) && (oShipmentList.size() > 0)) {

			YFS_Shipment oOtherShipment = null;
			for (int i = 0; i < oShipmentList.size(); i++) {
				oOtherShipment = (YFS_Shipment) oShipmentList.get(i);

				// A shipment stays only if its special service references match this shipment's,
				// as decided by YDMSCACUtils.
				if (!YDMSCACUtils
						.isSpecialServicesMatch(
								getSpecial_Service_RefList(),
								oOtherShipment.getSpecial_Service_RefList())) {
					oShipmentList.remove(oOtherShipment);

					// Same index step-back as in filterShipmentListForESP: each removal shifts the
					// rest of the list left by one.
					i--;
				}
			} //end for loop
		} //end if
	}

	@Override
	public void setCarrierIntegrationRequiredFlag(YFSContext oEnv) {
		boolean bIntgReqd = false;
		// Break bulk shipments use the break bulk node instead of the ship node.
		String sShipnodeKey = getShipnode_Key();

		if (!YFCObject.isVoid(getBreakBulkLoadKey())) {
			sShipnodeKey = getBreak_Bulk_Node();
		}

		// Integration is looked up only when both a SCAC and a node are present; otherwise the
		// flag is set to N.
		if (!YFCObject.isVoid(getScac()) && !YFCObject.isVoid(sShipnodeKey)) {
			bIntgReqd  = YDMSCACUtils.isCarrierIntegrationRequired(oEnv,
					getScac(), sShipnodeKey, getTableName(), getTo_Address_Key(), getEnterprise_Code(), " ");
		}

		// The flag is always overwritten, to Y or N, on every call.
		if (bIntgReqd) {
			this.setScac_Integration_Required("Y");
		} else {
			this.setScac_Integration_Required("N");

		}
	}

}
