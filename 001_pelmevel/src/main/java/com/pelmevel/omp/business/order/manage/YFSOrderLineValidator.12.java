package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Item_Instruction_Code;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSOrderLineValidator extends YFCObject
	implements YFSAPILiterals, YFSConsts , YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants,
	OMPErrorCodes, YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

	// Creates an association between a product line and a delivery service line and adds it to the order.
	private static YFS_Order_Prod_Ser_Assoc buildAssoc(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oProductLine, YFS_Order_Line oServiceLine) {
		YFS_Order_Prod_Ser_Assoc oAssoc = YFS_Order_Prod_Ser_Assoc.newInstance(oEnv);
		oAssoc.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oAssoc.setOrder(oOrder);
		oAssoc.setProduct_Line_Key(oProductLine.getOrder_Line_Key());
		oAssoc.setProductLine(oProductLine);
		oAssoc.setService_Line_Key(oServiceLine.getOrder_Line_Key());
		oAssoc.setServiceLine(oServiceLine);
		oAssoc.setAction("CREATE");
		// The key is generated, if needed, before the order registers the association.
		oAssoc.getOrderProdSerAssocKeyGenerateIfReq();
		oOrder.addProductServiceAssoc(oAssoc);
		if (cat.isDebugEnabled()) {
			cat.debug("Associating line " + oProductLine.getPrime_Line_No() + " " + oProductLine.getItem_Id() + " ("
					+ oProductLine.getOrder_Line_Key() + ") with delivery line " + oServiceLine.getPrime_Line_No() + " "
					+ oServiceLine.getItem_Id() + " (" + oServiceLine.getOrder_Line_Key() + ").");
		}
		return oAssoc;
	}

	public void validateAndSynchBundleComponentParameters(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oBundleParentLine) {
		cat.debug(" ----------------- entered validateAndSynchDeliveryLineParameters   ---------------- ");
		List bundleCompList = oBundleParentLine.getBundleComponentLineList();

		// On edit of bundle parent, if ship to is new or changed, save it.
		if (oBundleParentLine.getPersonInfoShipTo() != null
				&& (oBundleParentLine.getPersonInfoShipTo().isNewRecord() || oBundleParentLine.getPersonInfoShipTo().hasChanged())) {
			oBundleParentLine.getPersonInfoShipTo().update();
		}
		for (Iterator compIterator = bundleCompList.iterator(); compIterator.hasNext();) {
			YFS_Order_Line compLine = (YFS_Order_Line) compIterator.next();

			// If either side is new, there is no old value to compare, so blanks are filled
			// instead of following changes.
			if (oBundleParentLine.isNewRecord() || compLine.isNewRecord()) {

				synchBundleComponentParametersForNewLine(oBundleParentLine, compLine);

			} else {
				synchBundleComponentParametersForExistingLine(oBundleParentLine, compLine);
			}
			// Recursion uses the component as the parent after its own fields were synched.
			// Grandchildren therefore inherit the values just copied down.
			if (compLine.isBundleParent()) {
				validateAndSynchBundleComponentParameters(oEnv, oOrderHeader, compLine);
			}
		}
	}

	/**
	 * A component field follows the parent only when three things hold: the parent's field
	 * changed, the component's own field did not change in this call, and the component still
	 * holds the parent's old value. A component that was given its own value earlier keeps it. For
	 * example, if the parent's ShipNode goes from A to B, a component on A moves to B, while a
	 * component on C stays on C.
	 */
	private void synchBundleComponentParametersForExistingLine(YFS_Order_Line oBundleParentLine, YFS_Order_Line compLine) {
		if (oBundleParentLine.hasAttributeChanged("", "FulfillmentType")) {
			if (!compLine.hasAttributeChanged("", "FulfillmentType") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("FulfillmentType"), compLine.getFulfillment_Type())) {
				compLine.setFulfillment_Type(oBundleParentLine.getFulfillment_Type());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "LevelOfService")) {
			if (!compLine.hasAttributeChanged("", "LevelOfService") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("LevelOfService"), compLine.getLevel_Of_Service())) {
				compLine.setLevel_Of_Service(oBundleParentLine.getLevel_Of_Service());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "MergeNode")) {
			if (!compLine.hasAttributeChanged("", "MergeNode") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("MergeNode"), compLine.getMerge_Node())) {
				compLine.setMerge_Node(oBundleParentLine.getMerge_Node());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "ReceivingNode")) {
			if (!compLine.hasAttributeChanged("", "ReceivingNode") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ReceivingNode"), compLine.getReceiving_Node())) {
				compLine.setReceiving_Node(oBundleParentLine.getReceiving_Node());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "ShipToID")) {
			if (!compLine.hasAttributeChanged("", "ShipToID") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ShipToID"), compLine.getShip_To_Id())) {
				compLine.setShip_To_Id(oBundleParentLine.getShip_To_Id());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "IsProcurementAllowed")) {
			if (!compLine.hasAttributeChanged("", "IsProcurementAllowed") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("IsProcurementAllowed"), compLine.getIs_Procurement_Allowed())) {
				compLine.setIs_Procurement_Allowed(oBundleParentLine.getIs_Procurement_Allowed());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "DeliveryMethod")) {
			if (!compLine.hasAttributeChanged("", "DeliveryMethod") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("DeliveryMethod"), compLine.getDelivery_Method())) {
				compLine.setDelivery_Method(oBundleParentLine.getDelivery_Method());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "ShipNode")) {
			if (!compLine.hasAttributeChanged("", "ShipNode") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ShipNode"), compLine.getShipnode_Key())) {
				compLine.setShipnode_Key(oBundleParentLine.getShipnode_Key());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "ProcureFromNode")) {
			if (!compLine.hasAttributeChanged("", "ProcureFromNode") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ProcureFromNode"), compLine.getProcure_From_Node())) {
				compLine.setProcure_From_Node(oBundleParentLine.getProcure_From_Node());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "PromisedApptStartDate")) {
			if (!compLine.hasAttributeChanged("", "PromisedApptStartDate") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("PromisedApptStartDate"), compLine.getPromised_Appt_Start_Date())) {
				compLine.setPromised_Appt_Start_Date(oBundleParentLine.getPromised_Appt_Start_Date());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "PromisedApptEndDate")) {
			if (!compLine.hasAttributeChanged("", "PromisedApptEndDate") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("PromisedApptEndDate"), compLine.getPromised_Appt_End_Date())) {
				compLine.setPromised_Appt_End_Date(oBundleParentLine.getPromised_Appt_End_Date());
			}
		}

		if (oBundleParentLine.hasAttributeChanged("", "ReqShipDate")) {
			if (!compLine.hasAttributeChanged("", "ReqShipDate") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ReqShipDate"), compLine.getReq_Ship_Date())) {
				compLine.setReq_Ship_Date(oBundleParentLine.getReq_Ship_Date());
				// Called only when the requested ship date was copied, and after the copy, so it
				// sees the parent's value.
				compLine.setEarliestShipDate();
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "ReqDeliveryDate")) {
			if (!compLine.hasAttributeChanged("", "ReqDeliveryDate") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ReqDeliveryDate"), compLine.getReq_Delivery_Date())) {
				compLine.setReq_Delivery_Date(oBundleParentLine.getReq_Delivery_Date());
				compLine.setEarliestDeliveryDate();
			}
		}
		// Without a parent ship-to, the component keeps whatever ship-to it has.
		if (oBundleParentLine.getPersonInfoShipTo() == null) {
			return;
		}
		// A component with no ship-to takes the parent's ship-to object by reference, together
		// with its key.
		if (compLine.getPersonInfoShipTo() == null) {
			compLine.setPersonInfoShipTo(oBundleParentLine.getPersonInfoShipTo());
			compLine.setShip_To_Key(oBundleParentLine.getShip_To_Key());
		} else if (oBundleParentLine.getPersonInfoShipTo().hasChanged() && !compLine.getPersonInfoShipTo().hasChanged() &&
				YFCCommon.equals(oBundleParentLine.getOldValue("ShipToKey"), compLine.getShip_To_Key())) {
			// Make the component line reference the ship-to of the Bundle Parent.
			compLine.setPersonInfoShipTo(oBundleParentLine.getPersonInfoShipTo());
			compLine.setShip_To_Key(oBundleParentLine.getShip_To_Key());
		}
	}

	/**
	 * On new lines, only blank component fields are filled from the parent. Any value supplied on
	 * the component wins, whether or not the parent changed.
	 */
	private void synchBundleComponentParametersForNewLine(YFS_Order_Line oBundleParentLine, YFS_Order_Line compLine) {
		if (YFCCommon.isVoid(compLine.getFulfillment_Type())) {
			compLine.setFulfillment_Type(oBundleParentLine.getFulfillment_Type());
		}
		if (YFCCommon.isVoid(compLine.getLevel_Of_Service())) {
			compLine.setLevel_Of_Service(oBundleParentLine.getLevel_Of_Service());
		}
		if (YFCCommon.isVoid(compLine.getMerge_Node())) {
			compLine.setMerge_Node(oBundleParentLine.getMerge_Node());
		}
		if (YFCCommon.isVoid(compLine.getReceiving_Node())) {
			compLine.setReceiving_Node(oBundleParentLine.getReceiving_Node());
		}
		if (YFCCommon.isVoid(compLine.getShip_To_Id())) {
			compLine.setShip_To_Id(oBundleParentLine.getShip_To_Id());
		}
		if (YFCCommon.isVoid(compLine.getIs_Procurement_Allowed())) {
			compLine.setIs_Procurement_Allowed(oBundleParentLine.getIs_Procurement_Allowed());
		}
		if (YFCCommon.isVoid(compLine.getDelivery_Method())) {
			compLine.setDelivery_Method(oBundleParentLine.getDelivery_Method());
		}
		if (YFCCommon.isVoid(compLine.getShipnode_Key())) {
			compLine.setShipnode_Key(oBundleParentLine.getShipnode_Key());
		}
		if (YFCCommon.isVoid(compLine.getProcure_From_Node())) {
			compLine.setProcure_From_Node(oBundleParentLine.getProcure_From_Node());
		}
		if (YFCCommon.isVoid(compLine.getPromised_Appt_Start_Date())) {
			compLine.setPromised_Appt_Start_Date(oBundleParentLine.getPromised_Appt_Start_Date());
		}
		if (YFCCommon.isVoid(compLine.getPromised_Appt_End_Date())) {
			compLine.setPromised_Appt_End_Date(oBundleParentLine.getPromised_Appt_End_Date());
		}
		if (YFCCommon.isVoid(compLine.getReq_Ship_Date())) {
			compLine.setReq_Ship_Date(oBundleParentLine.getReq_Ship_Date());
			compLine.setEarliestShipDate();
		}
		if (YFCCommon.isVoid(compLine.getReq_Delivery_Date())) {
			compLine.setReq_Delivery_Date(oBundleParentLine.getReq_Delivery_Date());
			compLine.setEarliestDeliveryDate();
		}
		// Only the person info is taken here. The ship-to key is not set in this path.
		if (compLine.getPersonInfoShipTo() == null) {
			compLine.setPersonInfoShipTo(oBundleParentLine.getPersonInfoShipTo());
		}
	}

	// Collects the service component lines (item group PS or DS) of a bundle, including nested bundles.
	private static List buildListOfServicesInBundle(YFSContext oEnv, YFS_Order_Line oLine) {
		List serviceList = new ArrayList();
		buildListOfServicesInBundleRecursively(oEnv, oLine, serviceList);
		return serviceList;
	}

	private static void buildListOfServicesInBundleRecursively(YFSContext oEnv, YFS_Order_Line oLine, List serviceList) {
		// A line that is not a bundle parent yields an empty list.
		if (!oLine.isBundleParent()) {
			return;
		}
		List compList = oLine.getBundleComponentLineList();
		for (Iterator itr = compList.iterator(); itr.hasNext();) {
			YFS_Order_Line comp = (YFS_Order_Line) itr.next();
			// Services of a nested bundle are added before the nested parent itself. The nested
			// parent is also added if its own group code is PS or DS.
			if (comp.isBundleParent()) {
				buildListOfServicesInBundleRecursively(oEnv, comp, serviceList);
			}
			if (YFCCommon.equals(comp.getItem_Group_Code(), "PS")
					|| YFCCommon.equals(comp.getItem_Group_Code(), "DS")) {
				serviceList.add(comp);
			}
		}
	}

	public void validateKitQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// A null kit quantity is not checked at all.
		if (oLine.getKit_Qty() == null) {
			return;
		}

		// Zero and negative quantities fail here, before the fraction test runs.
		if (oLine.getKit_Qty().doubleValue() <= 0) {
			YFCException ex = new YFCException("OMP80_0017");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("KitQty", String.valueOf(oLine.getKit_Qty().doubleValue()));
			throw ex;
		}

		// Rejects a fractional kit quantity. For example, 2.5 - 2 = 0.5 > 0, so it fails, while
		// 3.0 - 3 = 0 passes. The int cast clamps values above Integer.MAX_VALUE, so whole numbers
		// that large also fail this test.
		if (oLine.getKit_Qty().doubleValue() - (int) oLine.getKit_Qty().doubleValue() > 0) {
			YFCException ex = new YFCException("YFS10447");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("KitQty", String.valueOf(oLine.getKit_Qty().doubleValue()));
			throw ex;
		}
	}

	public void validateOrderLineReservations(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		Iterator i = oLine.getOrderLineReservationList().iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i.next();
			// A mod type is added for each new or changed reservation. A line with none gets no
			// reservation mod type.
			if (oRsv.isNewRecord() || oRsv.hasChanged()) {
				oLine.addModType("CHANGE_ORDER_LINE_RESERVATIONS");
			}
		}
	}
	
	/**
     * Makes sure that the invoiced quantity on the line is 0.
     * @param oEnv
     * @param oOrderHeader
     * @param oOrderLine
     */
    public void validateIsPriceInfoFlag(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
        // Any invoiced quantity above zero makes the line fail this check.
        if (YFCDoubleUtils.greaterThan(oOrderLine.getInvoiced_Qty(), 0.0)) {
            YFCException ex = new YFCException("OMP79_0022");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("OrderedQty", String.valueOf(oOrderLine.getOrdered_Qty()));
            ex.setAttribute("IsLinePriceForInformationOnly", oOrderLine.getIs_Price_Info_Only());
            ex.setAttribute("InvoicedQuantity", String.valueOf(oOrderLine.getInvoiced_Qty()));
            throw ex;
        }
    }
    
    /**
     * If the item instruction is of a type that matches order instruction type,
     * then copy it down. 
     * @param oEnv
     * @param oOrderHeader
     * @param oOrderLine
     */
    public void copyItemInstructionsWithMatchingTypeToLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
    	
    	cat.debug("Copy Item Instructions To Line: PrimeLineNo=" +
    			String.valueOf(oOrderLine.getPrime_Line_No())+":: SubLineNo="+
    			String.valueOf(oOrderLine.getSub_Line_No()));
   
    	YFS_Item oItem = oOrderLine.getItemDetails(false);
        List colCommonCodeList = getAllApplicableOrderInstructionTypes(oEnv, oOrderHeader, oOrderLine);
        for (Iterator i=colCommonCodeList.iterator();i.hasNext();) {
            YFS_Common_Code oOrderInstCommonCode = (YFS_Common_Code) i.next();
            /*
             * Get the corresponding common code in the INSTRUCTION_TYPE list.
             */
            YFS_Common_Code oItemInstCommonCode = YFSRuleManager.getCommonCode(oEnv,
                    "INSTRUCTION_TYPE", oOrderInstCommonCode.getCode_Value(),
                    oOrderHeader.getDocument_Type(),
                    oOrderHeader.getEnterprise_Key());
            // If no INSTRUCTION_TYPE code is found for this document type and enterprise, the type
            // is skipped entirely. The line's existing instructions of that type are left as they
            // are.
            if (oItemInstCommonCode != null) {
                List colNewLineInstDtsList = null;
                /*
                 * Search instructions of matching type on the item and add.
                 */
                if (!YFCCommon.isVoid(oItem.getItem_Id()) ) {
                    cat.debug("Copying item instruction with instruction type = " +
                            oOrderInstCommonCode.getCode_Value() + " to order line");
                    for (Iterator j=oItem.getItem_InstructionList().iterator(); j.hasNext();) {
                        YFS_Item_Instruction oItemInst = (YFS_Item_Instruction) j.next();
                        if (!YFCCommon.equals(oOrderInstCommonCode.getCode_Value(), oItemInst.getIntruction_Type())) {
                        	continue;
                        }
                        /*
                         * If the item instruction has no text, look the text up from its
                         * instruction code, using the item's organization code.
                         */
                        String sInstTxt = oItemInst.getInstruction_Text();
                        // Blank text falls back to the instruction code's text, found through the
                        // item's organization code. If no code is found, the text stays blank and
                        // the detail is still added.
                        if (YFCCommon.isVoid(sInstTxt) && !YFCCommon.isVoid(oItemInst.getInstruction_Code())) {
                            YFS_Item_Instruction_Code oItemInstCode = ((YCMTransactionCache)oEnv.getTransactionCache(
                                "YCM")).getItemInstructionCode(oEnv, oItem.getOrganization_Code(),
                                        oItemInst.getIntruction_Type(), oItemInst.getInstruction_Code());
                            if (oItemInstCode != null) {
                                sInstTxt = oItemInstCode.getInstruction_Text();
                            }
                        }
                        cat.debug("InstructionText = " + sInstTxt);
                        YFS_Instruction_Detail oInsDts = YFS_Instruction_Detail.newInstance(oEnv);
                        oInsDts.setInstruction_Type(oItemInst.getIntruction_Type());
                        oInsDts.setInstruction_Text(sInstTxt);
                        // The list stays null when no item instruction matches, which tells the
                        // step below to add nothing.
                        if (colNewLineInstDtsList == null) {
                            colNewLineInstDtsList = new ArrayList();
                        }
                        colNewLineInstDtsList.add(oInsDts);
                    }
                }
                /*
                 * The line may have instructions of the matching type already. If so, remove them.
                 */
                if (!oOrderLine.isNewRecord()) {
                    // This loop must run before the addAll below. Otherwise the new details of the
                    // same type would also be marked for removal.
                    for (Iterator j=oOrderLine.getOrderLineInstructionList().iterator();j.hasNext();) {
                        YFS_Instruction_Detail oInsDts = (YFS_Instruction_Detail) j.next();
                        if (YFCCommon.equals(oOrderInstCommonCode.getCode_Value(), oInsDts.getInstruction_Type())) {
                            cat.debug("Removing order instructions with instruction type = " +
                                    oOrderInstCommonCode.getCode_Value() + " from order line");
                            oInsDts.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
                        }
                    }
                }
                /*
                 * Now stick in the new instructions for this type.
                 */
                if (colNewLineInstDtsList != null) {
                    // Appended after the old ones are marked, so the list holds both. Sequence
                    // numbers are filled over the whole list, and only when at least one
                    // instruction was added.
                    oOrderLine.getOrderLineInstructionList().addAll(colNewLineInstDtsList);
                    /*
                     * Fill in the Instruction Seq No.
                     */
                    YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv,
                            oOrderLine.getOrderLineInstructionList());
                }
            }
        }
    }
    
    /**
     * Only types whose CopyMatchingItemInstruction attribute is exactly "Y" are returned. A
     * missing attribute or any other value leaves the type out.
     */
    private List getAllApplicableOrderInstructionTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
        List colRetList = new ArrayList();
        List colCommonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "INSTRUCTION_TYPE", oOrderHeader.getEnterprise_Key(), oOrderHeader.getDocument_Type());
        for (Iterator i=colCommonCodeList.iterator();i.hasNext();) {
            YFS_Common_Code oCommonCode = (YFS_Common_Code) i.next();
            YFS_Common_Code_Attribute oCodeAttr = oCommonCode.getCommonCodeAttribute("CopyMatchingItemInstruction");
            /*
             * If the common code attribute exists and is equal to Y
             */
            if (oCodeAttr != null && YFCCommon.equals(oCodeAttr.getValue(), "Y")) {
                colRetList.add(oCommonCode);
            }
        }
        return colRetList;
    }
}
