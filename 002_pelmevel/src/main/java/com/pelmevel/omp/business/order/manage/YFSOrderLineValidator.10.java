package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Order line validations. Each failure throws a YFCException carrying an error code and
 * identifying attributes.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

	/**
	 * Validate if an update to Ship-to on a line that has workorders is causing
	 * it to go into an Invalid Region.
	 * 
	 * @param env
	 * @param oOrderLine
	 * @return false if the line has no current work order or the new ship-to
	 *         is outside the region of the old one
	 */
	private boolean isShipToChangeAllowed(YFSContext env,
			YFS_Order_Line oOrderLine) {
		// For a non-DS item line there may or may not be a work order present
		if (YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
			return false;
		}
		// Field names come from the comma-separated "NonAddressFields" property. They are trimmed,
		// and empty tokens are skipped.
		List nonAddrFields = new ArrayList();
		String nonAddressFields = YFSSystem
				.getProperty("NonAddressFields");
		if (!YFCCommon.isVoid(nonAddressFields)) {
			StringTokenizer token = new StringTokenizer(nonAddressFields, ",");
			if (!YFCObject.isVoid(token)) {
				while (token.hasMoreTokens()) {
					String sKey = token.nextToken();
					if (!YFCCommon.isVoid(sKey)) {
						nonAddrFields.add(sKey.trim());
					}
				}
			}
		}
		boolean bAddressChange = false;
		YFS_Person_Info oldShipTo = getOldPIShipto(env, oOrderLine);
		YFS_Person_Info newShipTo = oOrderLine
				.getPersonInfoShipTo();
		if (cat.isDebugEnabled())
			cat.debug("Inside isShipToChangeAllowed --> old person info object is "
					+ (YFCCommon.isVoid(oldShipTo) ? "null" : "not null"));
		// With no old ship-to found, bAddressChange stays false and the change is allowed.
		if (!YFCCommon.isVoid(oldShipTo)) {
			// copyFrom writes the new ship-to values onto the old record, so getChangedAttributes
			// lists exactly the attributes that differ. This overwrites oldShipTo, which is why it
			// is looked up again before the region check.
			oldShipTo.copyFrom(newShipTo);
			String changedAttrs[] = oldShipTo.getChangedAttributes();
			for (int k = 0; k < changedAttrs.length; k++) {
				// Audit columns, the key and the configured non-address fields never count as an
				// address change. Any other changed attribute does.
				if (nonAddrFields.contains(changedAttrs[k])
						|| YFCCommon.equals(changedAttrs[k], "Createts")
						|| YFCCommon.equals(changedAttrs[k], "Createprogid")
						|| YFCCommon.equals(changedAttrs[k], "Createuserid")
						|| YFCCommon.equals(changedAttrs[k], "Modifyprogid")
						|| YFCCommon.equals(changedAttrs[k], "Modifyts")
						|| YFCCommon.equals(changedAttrs[k], "Modifyuserid")
						|| YFCCommon.equals(changedAttrs[k], "Lockid")
						|| YFCCommon.equals(changedAttrs[k], "PersonInfoKey")) {
					continue;
				} else {
					bAddressChange = true;
					break;
				}
			}
		}
		if (bAddressChange) {
			// Looked up again because copyFrom above replaced its values with the new ones.
			// Reaching here implies a current work order key and a non-null old ship-to.
			oldShipTo = getOldPIShipto(env, oOrderLine);
			YFS_Work_Order oWo = oOrderLine
					.getCurrentWorkOrder();
			// The region check uses the work order node's owner, the "RESOURCE_POOL" type and the
			// work order's service item group.
			YFS_Ship_Node node = YCPFactory.getInstance().getShipNode(
					env,
					oWo.getNode_Key());
			if (!sameRegion(env, oldShipTo, newShipTo,
					node.getOwner_Key(), "RESOURCE_POOL",
					oWo.getService_Item_Group_Code()))
				return false;
		}
		return true;
	}

	/**
	 * The line's own old ship-to key takes precedence over the order's old ShipToKey. Returns null
	 * when neither is set.
	 */
	private YFS_Person_Info getOldPIShipto(YFSContext env, YFS_Order_Line oOrderLine) {
		YFS_Person_Info oldShipTo = null;
		String oldShipToKey = oOrderLine.getOldShipToKey();
		if (!YFCUtils.isVoid(oldShipToKey)) {
			oldShipTo = YCPFactory.getInstance()
					.getPersonInfo(env, oOrderLine, oldShipToKey);
		} else {
			oldShipToKey = (String) oOrderLine.getOrder()
					.getOldValue("ShipToKey");
			if (!YFCUtils.isVoid(oldShipToKey)) {
				oldShipTo = YCPFactory.getInstance()
						.getPersonInfo(env, oOrderLine, oldShipToKey);
			}
		}
		return oldShipTo;
	}
	
	public void validateServiceLineInWorkOrderAttributes(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

		// A change propagated from a work order is not checked here.
		if (YFCCommon
				.isVoid(oOrderHeader.getPropagatingFromWorkOrderKey())) {
			YFS_Work_Order currentWorkOrder = oOrderLine
					.getCurrentWorkOrder();

			// Checks apply only to a complex work order or one with more than one service line.
			if (currentWorkOrder.isComplexWO()
					|| currentWorkOrder.getWorkOrderServiceLineList()
							.size() > 1) {

				if (oOrderLine
						.hasAttributeChanged("", "ShipToKey")
						|| (oOrderLine.getPersonInfoShipTo() != null && oOrderLine
								.getPersonInfoShipTo().hasChanged())) {
					if (!isShipToChangeAllowed(oEnv,
							oOrderLine)) {

						YFCException ex = new YFCException(
								"OMP11051");
						ex.setAttribute("OrderLineKey",
								oOrderLine.getOrder_Line_Key());
						ex.setAttribute("ShipToKey",
								oOrderLine.getShip_To_Key());
						throw ex;
					}

				}

				// Any appointment date change on such a line is rejected, whatever the ship-to
				// result. It uses the same error and attributes as a ship-to rejection.
				if (oOrderLine
						.hasAttributeChanged("", "PromisedApptStartDate")
						|| oOrderLine.hasAttributeChanged("",
								"PromisedApptEndDate")) {

					YFCException ex = new YFCException(
							"OMP11051");
					ex.setAttribute("OrderLineKey",
							oOrderLine.getOrder_Line_Key());
					ex.setAttribute("ShipToKey",
							oOrderLine.getShip_To_Key());
					throw ex;

				}
			}
		}

	}

	public void validateProductLineAttributesIfNeeded(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

		List lDeliveryLineList = oOrderLine
				.getDeliveryLineAssociationList();

		// Checks apply when any delivery association already exists, or the line has a current
		// work order. With an empty list and no work order, nothing is checked.
		boolean checkProdLineAttributes = false;
		for (Iterator i = lDeliveryLineList.iterator(); i.hasNext();) {
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i
					.next();
			if (!oAssoc.isNewRecord()) {
				checkProdLineAttributes = true;
				break;

			}
		}

		if (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
			checkProdLineAttributes = true;
		}

		if (checkProdLineAttributes) {
			validateIfProductLineAttributesHaveChanged(oEnv,
					oOrderLine);
		}
	}

	private void validateIfProductLineAttributesHaveChanged(YFSContext oEnv,
			YFS_Order_Line oOrderLine) {
		YFCException ex = null;

		// The first changed attribute throws, so this order decides which attribute an error
		// reports.
		if (oOrderLine.hasAttributeChanged("", "MergeNode")) {
			ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
			ex.setAttribute("MergeNode", oOrderLine.getMerge_Node());
			throw ex;
		}

		if (oOrderLine.hasAttributeChanged("", "ReceivingNode")) {

			ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("ReceivingNode", oOrderLine.getReceiving_Node());
			throw ex;
		}

		if (oOrderLine
				.hasAttributeChanged("", "ShipToKey")
				|| (oOrderLine.getPersonInfoShipTo() != null && oOrderLine
						.getPersonInfoShipTo().hasChanged())) {
			// Ship To Key
			if (YFCCommon.isVoid(oOrderLine
					.getOrder().getPropagatingFromWorkOrderKey())) {
				if (!isShipToChangeAllowed(oEnv, oOrderLine)) {

					ex = new YFCException("OMP10085");
					ex.setAttribute("OrderLineKey",
							oOrderLine.getOrder_Line_Key());
					ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
					throw ex;
				}
			}
		} 
			// This and the next check run whether or not the ship-to changed.
			if (oOrderLine.hasAttributeChanged("", "ReqShipDate")) {
				ex = new YFCException("OMP10085");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				// A cleared date is reported as an empty string.
				if (oOrderLine.getReq_Ship_Date()!=null)
					ex.setAttribute("ReqShipDate", oOrderLine.getReq_Ship_Date()
							.getString());
				else {
					ex.setAttribute("ReqShipDate", "");
				}
				throw ex;
			}

			if (oOrderLine.hasAttributeChanged("", "ReqDeliveryDate")) {
				ex = new YFCException("OMP10085");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				if (oOrderLine.getReq_Delivery_Date()!=null)
					ex.setAttribute("ReqDeliveryDate", oOrderLine
							.getReq_Delivery_Date().getString());
				else {
					ex.setAttribute("ReqDeliveryDate", "");
				}
				throw ex;

			}
	}

	/**
	 * Validates that a line with a Procure From Node also has a ship node and
	 * that the Procure From Node exists, and records a modification type when
	 * the Procure From Node of an existing line changes.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 */
	public void validateProcureFromNode(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		if (!YFCCommon.isVoid(oLine.getProcure_From_Node())) {
			// A Procure From Node requires a ship node on the line.
			if (YFCUtils.isVoid(oLine.getShipnode_Key())) {
				YFCException ex = new YFCException("OMP10086");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine
						.getSub_Line_No()));
				ex.setAttribute("ShipNode", oLine.getShipnode_Key());
				ex.setAttribute("ProcureFromNode", oLine.getProcure_From_Node());
				throw ex;
			}

			// The Procure From Node must resolve to an existing ship node.
			YFS_Ship_Node oProcureFromNode = YCPFactory.getInstance().getShipNode(oEnv, oLine.getProcure_From_Node());
			if (oProcureFromNode == null) {
				
				YFCException ex = new YFCException("YFS10048");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine
						.getSub_Line_No()));
				ex.setAttribute("ProcureFromNode", oLine.getProcure_From_Node());
				throw ex;
			}

		}
		
		// Runs even when the Procure From Node was cleared, because this sits outside the
		// non-empty check above. New lines never get the mod type.
		if (oLine.isNewRecord() == false) {
			// addModType for PROCURE_FROM_NODE
			if (oLine.hasAttributeChanged("", "ProcureFromNode")) {

				oLine.addModType("PROCURE_FROM_NODE");
				
			}
		}
	}

	/**
	 * Validates the line's fulfillment type against the FULFILLMENT_TYPE
	 * common codes of the order's enterprise.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 */
	public void validateFulfillmentType(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		if (!YFCCommon.isVoid(oLine.getFulfillment_Type())) {
			boolean bMatch = false;
			List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "FULFILLMENT_TYPE", oOrder.getEnterprise_Key()); 
			// A null or empty code list leaves bMatch false, so any non-empty fulfillment type is
			// rejected when the enterprise has no codes.
			if (commonCodeList != null && commonCodeList.size() > 0) {
				for (Iterator i = commonCodeList.iterator(); i.hasNext();) {
					YFS_Common_Code oCommonCodeValue = (YFS_Common_Code) i.next();
					if (YFCCommon.equals(oCommonCodeValue.getCode_Value(), oLine.getFulfillment_Type())) {
						bMatch = true;
						break;
					}
				}
			}
			if (!bMatch) {
				YFCException ex = new YFCException("OMP10088");
				ex.setAttribute("OrderLine", oLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("FulfillmentType", oLine.getFulfillment_Type());
				throw ex;
			}
		}
	}

	/**
	 * Validates the line's level of service against the default
	 * LEVEL_OF_SERVICE common codes.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 */
	public void validateLevelOfService(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		if (!YFCCommon.isVoid(oLine.getLevel_Of_Service())) {
			boolean bMatch = false;
			// Codes are read for the "DEFAULT" organization, not the order's enterprise. An empty
			// list rejects every non-empty value.
			List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "LEVEL_OF_SERVICE", "DEFAULT");
			if (commonCodeList != null && commonCodeList.size() > 0) {
				for (Iterator i = commonCodeList.iterator(); i.hasNext();) {
					YFS_Common_Code oCommonCodeValue = (YFS_Common_Code) i.next();
					if (YFCCommon.equals(oCommonCodeValue.getCode_Value(), oLine.getLevel_Of_Service())) {
						bMatch = true;
						break;
					}
				}
			}
			if (!bMatch) {
				YFCException ex = new YFCException("YSC82_0005");
				ex.setAttribute("OrderLine", oLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("LevelOfService", oLine.getLevel_Of_Service());
				throw ex;
			}
		}
	}
	
	/**
	 * Sets the segment and segment type of the line and rejects a
	 * made-to-customer segment type where it is not allowed.
	 * 
	 * @param oEnv
	 * @param oOrderLine
	 * @param oOrderHeader
	 */
	public void validateAndSetSegmentAndSegmentType(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Header oOrderHeader){
		// A DPK line always becomes MTO and uses its own line key as the segment, so the check
		// below can never match it.
		if(YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")){
			oOrderLine.setSegment(oOrderLine.getOrder_Line_Key());
			oOrderLine.setSegment_Type("MTO");
		}else if(isMadeToCustomerOrder(oEnv,oOrderLine, oOrderHeader)){
			oOrderLine.setSegment(oOrderHeader.getBuyer_Organization_Code());
			oOrderLine.setSegment_Type("MTC");
		}else if(YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")){
			YFCException ex = new YFCException("OMP11031");
			ex.setAttribute("BuyerOrganizationCode", oOrderHeader.getBuyer_Organization_Code());
			ex.setAttribute("SegmentType", oOrderLine.getSegment_Type());
			throw ex;
		}
		// PK and LK lines marked MTC above are rejected, so kit lines never keep an MTC segment
		// type.
		if((YFCCommon.equals(oOrderLine.getKit_Code(), "DPK") || YFCCommon.equals(oOrderLine.getKit_Code(), "PK") || YFCCommon.equals(oOrderLine.getKit_Code(), "LK")) 
				&& YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")){
			YFCException ex = new YFCException("OMP11030");
			ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("KitCode", oOrderLine.getKit_Code());
			ex.setAttribute("ItemID", oOrderLine.getItem_Id());
			ex.setAttribute("UnitOfMeasure", oOrderLine.getUom());
			ex.setAttribute("SegmentType", oOrderLine.getSegment_Type());
			throw ex;
		}
	}
	
	/**
	 * Returns true only when all of these hold: the buyer organization exists, it requires VAS
	 * compliance "Y", the compliance item has an item ID, and that item involves a segment change
	 * "Y".
	 */
	private boolean isMadeToCustomerOrder(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Header oOrderHeader){
		if(oOrderHeader.getBuyerOrganization() != null){
			if(!YFCCommon.equals(oOrderHeader.getBuyerOrganization().getRequires_Vas_Compliance(),"Y"))
		    	return false;
		}else
			return false;
	    YFS_Item oComplianceServiceItem = oOrderLine.getBuyerComplianceItem();
	    if(oComplianceServiceItem != null && !YFCCommon.isVoid(oComplianceServiceItem.getItem_Id())) {
	    	if(YFCCommon.equals(oComplianceServiceItem.getInvolves_Segment_Change(), "Y"))
	    		return true;
	    	else
	    		return false;
	    }
	    else
	    	return false;
		
	}
	
	/**
	 * Marks the line's predefined node as firm unless it was explicitly set
	 * to "N" on a line without a Procure From Node that is not a DS line.
	 * 
	 * @param oEnv
	 * @param oOrderLine
	 */
	public void setIsFirmNode(YFSContext oEnv, YFS_Order_Line oOrderLine){
        // Lines with a Procure From Node or the DS item group are always firm. Other lines keep an
        // explicit "N", and any other value, including empty, becomes "Y".
        if(YFCCommon.isVoid(oOrderLine.getProcure_From_Node()) && !YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS"))
        { 
        	if(!YFCCommon.equals(oOrderLine.getIs_Firm_Predefined_Node(), "N"))
        		oOrderLine.setIs_Firm_Predefined_Node("Y");
        }
        else
        {
        	oOrderLine.setIs_Firm_Predefined_Node("Y");
        } 	
	}
	
	/**
	 * Rejects a change of the line's ship node.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oOrderLine
	 */
	public void validateDSWithScheduledQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine){		
		// Any ship node change is rejected, whatever the scheduled quantity.
		if(oOrderLine.hasAttributeChanged("","ShipNode")) {
			YFCException ex = new YFCException("OMP11056");
			ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			throw ex;
		}
	}
	
	/**
	 * Remove all items marked as "REMOVE" in action attribute.
	 * @param oProdItems a List of workorder product line items
	 * @return list containing all item line attached to the parent line which need not be removed
	 */
	private List getNonRemovedProductItemsList( List oProdItems){
		// Builds a new list, so the input is not modified.
		List newList=new ArrayList();
		Iterator itr=  oProdItems.iterator();
		while(itr.hasNext())
		{
			YFS_Order_Ser_Prod_Item obj = (YFS_Order_Ser_Prod_Item) itr.next();
			if(!YFCCommon.equals(obj.getAction(), "REMOVE"))
			{
				newList.add(obj);
			}
		}
		return newList;
		
	}
	
	/**
	 * To prevent a change in Minimum shipBy date if a line is scheduled
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oOrderLine
	 */

	public void validateMinShipByDate(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine){

			YFS_Order_Release_Status oStatus = null;
			for(Iterator i = oOrderLine.getStatusCollection().iterator(); i.hasNext();)
			{				
				oStatus = (YFS_Order_Release_Status)i.next();
				// Statuses are compared as strings: "1100" passes, while "1500" and "3200" throw.
				// Statuses starting with "9000" or "9020" are exempt. This method does not check
				// whether the date changed, so any line in a qualifying status throws.
				if(YFCCommon.compareStrings(oStatus.getStatus(), "1500") >= 0 && !oStatus.getStatus().startsWith("9000") &&  !oStatus.getStatus().startsWith("9020"))

				{
					YFCException ex = new YFCException("OMP73HF_00002");
					ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
					ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
					ex.setAttribute("Status", oStatus.getStatus());
					throw ex;
				}
			}
	
	
	}

	/**
	 * To prevent Addition of new order line in quote if the status of order is beyond Created.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oOrderLine
	 */

	public void validateAddLineForQuote(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine){

			YFS_Order_Release_Status oStatus = null;
			for(Iterator i = oOrder.getStatusCollection().iterator(); i.hasNext();)
			{				
				oStatus = (YFS_Order_Release_Status)i.next();
				// Only exact "1000" or "9000" pass, unlike the prefix match in
				// validateMinShipByDate, so "9000.100" throws. The first offending status is
				// reported, and an order with no statuses passes.
				if(!YFCCommon.equals(oStatus.getStatus(), "1000") && !YFCCommon.equals(oStatus.getStatus(), "9000"))
				{
					YFCException ex = new YFCException("OMP90_0022");
					ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
					ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
					ex.setAttribute("Status", oStatus.getStatus());
					throw ex;
				}
			}
	
	
	}
	
}
