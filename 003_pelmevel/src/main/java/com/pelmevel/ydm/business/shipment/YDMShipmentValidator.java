package com.pelmevel.ydm.business.shipment;

import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.Iterator;
import java.util.List;

public class YDMShipmentValidator extends YFCObject implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
		YFSRulesDefn, YFSStatusDefns {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMShipmentValidator.class);

	/**
	 * The instance is created eagerly and holds no per-call state. Every method works only on its
	 * arguments, so one instance serves all callers.
	 */
	private static YDMShipmentValidator _instance = new YDMShipmentValidator();

	/***
	 * Singleton class.
	 */
	private YDMShipmentValidator() {

	}

	public static YDMShipmentValidator getInstance() {
		return _instance;
	}

	/**
	 * Validates the existence of document type.
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	public void validateDocumentType(YFSContext oEnv, YFS_Shipment oShipment) {

		YFS_Document_Params oDocument = null;

		String sDocumentType = oShipment.getDocument_Type();
		if (!YFCUtils.isVoid(sDocumentType)) {
			// The shipment's document type value is matched against the DOCUMENT_PARAMS_KEY
			// column, so it has to hold that key.
			PLTQueryBuilder oBuilder = getDocumentParamWhereClause(sDocumentType);
			oDocument = (YFS_Document_Params) YFS_Document_ParamsDBHome
					.getInstance().selectWithWhere(oEnv, oBuilder);

		}

		// A blank document type is never looked up and falls through to this error, so a missing
		// value and an unknown value are reported the same way.
		if (oDocument == null) {
			YFCException oEx = new YFCException("YFS10367");
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			oEx.setAttribute("DocumentType", oShipment.getDocument_Type());

			throw oEx;
		}
	}

	/**
	 * Returns query builder to check if the document type is available.
	 * 
	 * @param sDocumentType
	 * @return
	 */
	PLTQueryBuilder getDocumentParamWhereClause(String sDocumentType) {

		PLTQueryBuilder oBuilder = new PLTQueryBuilder();
		oBuilder.appendString("YFS_DOCUMENT_PARAMS.DOCUMENT_PARAMS_KEY", "=",
				sDocumentType);
		return oBuilder;
	}

	/**
	 * Validates the existence of enterprise code.
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	public void validateEnterprise(YFSContext oEnv, YFS_Shipment oShipment) {

		YFS_Enterprise oEnterprise = null;

		String sEnterprise = oShipment.getEnterprise_Code();
		if (!YFCUtils.isVoid(sEnterprise)) {
			PLTQueryBuilder oBuilder = getEnterpriseWhereClause(sEnterprise);
			oEnterprise = (YFS_Enterprise) YFS_EnterpriseDBHome.getInstance()
					.selectWithWhere(oEnv, oBuilder);

		}

		// A blank enterprise code also reaches this error without a query. The attribute then
		// holds the blank value.
		if (oEnterprise == null) {
			YFCException oEx = new YFCException("YFS10113");
			oEx.setAttribute("EnterpriseCode", sEnterprise);
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			throw oEx;
		}
	}

	/**
	 * Returns query builder to check if the enterprise code is available.
	 * 
	 * @param sEnterprise
	 * @return
	 */
	PLTQueryBuilder getEnterpriseWhereClause(String sEnterprise) {

		PLTQueryBuilder oBuilder = new PLTQueryBuilder();
		// The enterprise code is matched against the ENTERPRISE_KEY column.
		oBuilder.appendString("YFS_ENTERPRISE.ENTERPRISE_KEY", "=",
				sEnterprise);
		return oBuilder;
	}

	/**
	 * Validates the existence of seller organization.
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	public void validateSellerOrganization(YFSContext oEnv,
			YFS_Shipment oShipment) {

		YFS_Organization oSeller = null;

		String sSeller = oShipment.getSeller_Organization_Code();
		if (!YFCUtils.isVoid(sSeller)) {
			PLTQueryBuilder oBuilder = getOrgWhereClause(sSeller);
			oSeller = (YFS_Organization) YFS_OrganizationDBHome.getInstance()
					.selectWithWhere(oEnv, oBuilder);

		}

		// The seller is required: a blank code fails here just as an unknown one does. The buyer,
		// by contrast, is optional.
		if (oSeller == null) {
			YFCException oEx = new YFCException("YFS10369");
			oEx.setAttribute("SellerOrganizationCode", sSeller);
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}
	}

	/**
	 * Returns query builder to check if the organization is available.
	 * 
	 * @param sOrg
	 * @return
	 */
	PLTQueryBuilder getOrgWhereClause(String sOrg) {

		PLTQueryBuilder oBuilder = new PLTQueryBuilder();
		// Seller and buyer checks both use this clause, matching the code against
		// ORGANIZATION_KEY.
		oBuilder.appendString("YFS_ORGANIZATION.ORGANIZATION_KEY", "=", sOrg);
		return oBuilder;
	}

	/**
	 * Validates the existence of buyer organization, if one is given.
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	public void validateBuyerOrganization(YFSContext oEnv,
			YFS_Shipment oShipment) {

		String sBuyer = oShipment.getBuyer_Organization_Code();
		// A blank buyer skips the lookup altogether, so only a given but unknown buyer raises an
		// error.
		if (!YFCUtils.isVoid(sBuyer)) {
			PLTQueryBuilder oBuilder = getOrgWhereClause(sBuyer);
			YFS_Organization oBuyer = (YFS_Organization) YFS_OrganizationDBHome
					.getInstance().selectWithWhere(oEnv, oBuilder);

			if (oBuyer == null) {
				YFCException oEx = new YFCException("YFS10368");
				oEx.setAttribute("BuyerOrganizationCode", sBuyer);
				oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
				oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
				throw oEx;
			}
		}
	}

	/**
	 * Validates whether pipeline is set
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	public void validatePipeline(YFSContext oEnv, YFS_Shipment oShipment) {

		String sPipelineKey = oShipment.getPipeline_Key();
		// Only presence is checked here. Whether the key exists is not checked.
		if (YFCUtils.isVoid(sPipelineKey)) {
			YFCException oEx = new YFCException("YFS10460");
			oEx.setAttribute("PipelineKey", sPipelineKey);
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}
	}

	/**
	 * Validates whether shipnode is set
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	public void validateShipnode(YFSContext oEnv, YFS_Shipment oShipment) {

		String sShipnodeKey = oShipment.getShipnode_Key();
		// Only presence is checked, with the same error code as the other required-field checks.
		// The attributes tell the cases apart.
		if (YFCUtils.isVoid(sShipnodeKey)) {
			YFCException oEx = new YFCException("YFS10460");
			oEx.setAttribute("ShipNode", sShipnodeKey);
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}
	}

	/**
	 * Validates whether status is set
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	public void validateStatus(YFSContext oEnv, YFS_Shipment oShipment) {

		String sStatus = oShipment.getStatus();
		// The status must be non-blank. Its value is not checked against any status list.
		if (YFCUtils.isVoid(sStatus)) {
			YFCException oEx = new YFCException("YFS10460");
			oEx.setAttribute("Status", sStatus);
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}
	}

	/**
	 * Validates whether the person info is blank.
	 * 
	 * @param oEnv
	 * @param oPI
	 */
	public void validateIfBlankPersonInfo(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Person_Info oPI, String PIType) {

		// The caller must pass a non-null person info. PIType is copied into the error only to say
		// which address was blank.
		if (oPI.isBlank()) {

			YFCException oEx = new YFCException("YFS10391");
			oEx.setAttribute("Node", "Shipment");
			oEx.setAttribute("Type", PIType);
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}

	}

	/**
	 * Validates whether the value of container no is set
	 * 
	 * @param oEnv
	 * @param oContainer
	 */
	public void validateConatinerNo(YFSContext oEnv, YFS_Shipment oShipment,
			YFS_Shipment_Container oContainer) {

		// The blank container number is still set on the error, so the message shows the empty
		// value.
		if (YFCUtils.isVoid(oContainer.getContainer_No())) {
			YFCException oEx = new YFCException("YFS10460");
			oEx.setAttribute("ContainerNo", oContainer.getContainer_No());
			oEx.setAttribute("Node", "Container");
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}
	}

	/**
	 * Validates whether the value of shipment line no is set
	 * 
	 * @param oEnv
	 * @param oShipmentLine
	 */
	public void validateShipmentLineNo(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) {

		// The line number is a primitive long, so "unset" is represented by 0. Negative numbers
		// pass this check.
		if (oShipmentLine.getShipment_Line_No() == 0) {
			YFCException oEx = new YFCException("YFS10460");
			oEx.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine
					.getShipment_Line_No()));
			oEx.setAttribute("Node", "ShipmentLine");
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}
	}

	/**
	 * Calculates the max sequence no. If an instruction has a sequence no of
	 * zero or less then it sets the next value after the max; a blank
	 * instruction type defaults to OTHER.
	 * 
	 * @param oEnv
	 * @param colInstr
	 */
	public void fillInstructionSeqNo(YFSContext oEnv, List colInstr) {

		// Sequence numbers are filled in two passes: first find the highest existing number, then
		// number the unset ones after it. For example, numbers 3, 0, 7, -1 become 3, 8, 7, 9. An
		// empty list changes nothing, and a list with no positive number is numbered from 1.
		long maxSeqNo = 0;

		for (Iterator iter = colInstr.iterator(); iter.hasNext();) {
			YFS_Instruction_Detail obj = (YFS_Instruction_Detail) iter.next();
			maxSeqNo = (obj.getSequence_No() > maxSeqNo) ? obj.getSequence_No()
					: maxSeqNo;
		}

		for (Iterator iter = colInstr.iterator(); iter.hasNext();) {
			YFS_Instruction_Detail obj = (YFS_Instruction_Detail) iter.next();

			// Zero or negative counts as unset. Only these get a new number, so existing numbers
			// are kept, including duplicates.
			if (obj.getSequence_No() <= 0)
				obj.setSequence_No(++maxSeqNo);

			// The default type is set in the same pass, so every instruction leaves this method
			// with a type, whatever its sequence number.
			if (YFCUtils.isVoid(obj.getInstruction_Type()))
				obj.setInstruction_Type("OTHER");

		}
	}

	/**
	 * Validates whether the value of instruction text is set
	 * 
	 * @param oEnv
	 * @param oInstr
	 */
	public void validateInstruction(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment,
			YFS_Shipment_Container oContainer, YFS_Instruction_Detail oInstr) {

		if (YFCUtils.isVoid(oInstr.getInstruction_Text())) {
			YFCException oEx = new YFCException("YFS10386");

			// The error names the most specific owner given: a container first, then a shipment
			// line, and only otherwise the shipment.
			if (oContainer != null) {
				oEx.setAttribute("Node", "Container");
				oEx.setAttribute("ContainerNo", oContainer.getContainer_No());
			} else if (oShipmentLine != null) {
				oEx.setAttribute("Node", "ShipmentLine");
				// The line key is added only when present, since a line being created may not have
				// one yet.
				if (!YFCUtils.isVoid(oShipmentLine.getShipment_Line_Key())) {
					oEx.setAttribute("ShipmentLineKey", oShipmentLine
							.getShipment_Line_Key());
				}
				oEx.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine
						.getShipment_Line_No()));
			} else {
				oEx.setAttribute("Node", "Shipment");
			}

			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}

	}

	/**
	 * Validates whether the value of date type id is set
	 * 
	 * @param oEnv
	 * @param oDate
	 */
	public void validateAdditionalDate(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Additional_Date oDate) {

		if (YFCUtils.isVoid(oDate.getDate_Type_Id())) {
			YFCException oEx = new YFCException("YFS10460");
			oEx.setAttribute("DateTypeId", oDate.getDate_Type_Id());
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}
	}

	/**
	 * Validates whether the value of item id is set
	 * 
	 * @param oEnv
	 * @param oShipmentLine
	 */
	public void validateItemId(YFSContext oEnv, YFS_Shipment oShipment,
			YFS_Container_Details oShipmentLine) {

		// The Node attribute is "ShipmentLine" here as well, even though the argument is a
		// container detail. The container details key is added only when present.
		if (YFCUtils.isVoid(oShipmentLine.getItem_Id())) {
			YFCException oEx = new YFCException("YFS10050");
			oEx.setAttribute("Node", "ShipmentLine");
			if (!YFCUtils.isVoid(oShipmentLine.getContainer_Details_Key())) {
				oEx.setAttribute("ContainerDetailsKey", oShipmentLine
						.getContainer_Details_Key());
			}
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}
	}
	
	/**
	 * Validates the information passed for tag_number/serial no. and quantity
	 * 
	 * @param oEnv
	 * @param oShipmentLine
	 * @param oInstance
	 */
	public void validateTagInfo(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment_Tag_Serial oInstance) {
		// A tag entry without a serial number must carry a positive quantity, so 0 or -2 is
		// rejected.
		if(YFCObject.isVoid(oInstance.getSerial_No())){
			// YFCDoubleUtils is used rather than a plain <= so the double quantity is compared
			// through the library's own equality rule.
			if(YFCDoubleUtils.lessThanEqualTo(oInstance.getQuantity(), 0.0)){
				YFCException yex = new YFCException("YDM00110");
				yex.setAttribute("EntityName", YFS_Shipment_Tag_Serial.getTableCode());
				yex.setAttribute("Quantity", Double.toString(oInstance.getQuantity()));
				throw yex;
			}
		}else{
			if(!YFCDoubleUtils.equals(oInstance.getQuantity(), 1.0)){
				YFCException yex = new YFCException("YDM00257");
				yex.setAttribute("SerialNo", oInstance.getSerial_No());
				yex.setAttribute("Quantity", Double.toString(oInstance.getQuantity()));
				throw yex;	
			}
		}
		
	}
	
	/**
	 * Validates whether the value of item id is set
	 * 
	 * @param oEnv
	 * @param oShipmentLine
	 */
	public void validateItemId(YFSContext oEnv, YFS_Shipment oShipment,
			YFS_Shipment_Line oShipmentLine) {

		if (YFCUtils.isVoid(oShipmentLine.getItem_Id())) {
			YFCException oEx = new YFCException("YFS10050");
			oEx.setAttribute("Node", "ShipmentLine");
			// This overload reports the line key when present, and always reports the line number,
			// even when it is 0.
			if (!YFCUtils.isVoid(oShipmentLine.getShipment_Line_Key())) {
				oEx.setAttribute("ShipmentLineKey", oShipmentLine
						.getShipment_Line_Key());
			}
			oEx.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine
					.getShipment_Line_No()));
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw oEx;
		}
	}

}
