package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Item_Instruction_Code;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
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

public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts,YFSErrors,YFSTransactionEvents,YFSRulesDefn,YFSStatusDefns,OMPConstants,OMPErrorCodes,YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);


	/**
	 * Copies the bundle parent's XML onto a component line, then overlays the component's own line
	 * numbers, quantity, fulfillment mode, item and department. This is skipped when the parent
	 * and its loaded hang-offs are unchanged. Only an explicit "N" for
	 * EnableBundleHangoffPropagation turns it off; a blank value still propagates.
	 */
	private void synchBundleComponentAttrsAndHangOffs(YFSContext oEnv, YFS_Order_Line oBundleParentLine, YFS_Order_Line compLine){
		if(!hasBundleParentChanged(oBundleParentLine) || YFCCommon.equals("N", oBundleParentLine.getOrder().getAttribute("EnableBundleHangoffPropagation")))
			return;

		String sCompLineAction = compLine.getAction();

		if(YFCCommon.equals(YFSManageOrderUtils.YFS_ACTION_DELETE, sCompLineAction) ||
				YFCCommon.equals(YFSManageOrderUtils.YFS_ACTION_REMOVE, sCompLineAction)){
			return;
		}

		/* Get output from read xml for the bundle line */
		YFCElement elmBundleTemplate = getBundleLineTemplate(oEnv, oBundleParentLine.getOrder());
		// The parent's line numbers are dropped from the template so the copied XML does not carry
		// them. The component's own numbers are set further down.
		elmBundleTemplate.removeAttribute("PrimeLineNo");
		elmBundleTemplate.removeAttribute("SubLineNo");

		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		YFCElement elmBundleParentXML = oBundleParentLine.getXML(outDoc, elmBundleTemplate);

		// For order line where we added the bomXMl to Instruction block, won't use them during component update
		if (elmBundleParentXML.getChildElement("Instructions") != null && !YFCCommon.isVoid(oBundleParentLine.getInputBomXML())){
			elmBundleParentXML.removeChild(elmBundleParentXML.getChildElement("Instructions"));
		}

		// Update component specific attributes
		elmBundleParentXML.setAttribute("PrimeLineNo", compLine.getPrime_Line_No());
		elmBundleParentXML.setAttribute("SubLineNo", compLine.getSub_Line_No());

		// PROD components carry their quantity as KitQty. Every other item group carries
		// OrderedQty.
		if(YFCCommon.equals(compLine.getItem_Group_Code(), "PROD")){
			elmBundleParentXML.setAttribute("KitQty", compLine.getKit_Qty());
		} else{
			elmBundleParentXML.setAttribute("OrderedQty", compLine.getOrdered_Qty());
		}

		elmBundleParentXML.setAttribute("BundleFulfillmentMode", compLine.getBundle_Fulfillment_Mode());

		YFCElement elemItem = elmBundleParentXML.createChild("Item");
		elemItem.setAttribute("ItemID", compLine.getItem_Id());
		elemItem.setAttribute("UnitOfMeasure", compLine.getUom());
		elemItem.setAttribute("ItemGroupCode", compLine.getItem_Group_Code());
		elemItem.setAttribute("KitCode", compLine.getKit_Code());
		elemItem.setAttribute("ProductClass", compLine.getProduct_Class());

		YFCElement elmCompLineInput = compLine.getLineElement();
		// The parent's DepartmentCode is replaced only when the component's input explicitly has
		// the attribute, even if that value is blank.
		if(!YFCCommon.isVoid(elmCompLineInput) && elmCompLineInput.hasAttribute("DepartmentCode")){
			elmBundleParentXML.setAttribute("DepartmentCode", elmCompLineInput.getAttribute("DepartmentCode"));
		}

		//Updating extn attributes
		YFCNodeList<YFCElement> orderLineOptionList = 
				elmBundleParentXML.getElementsByTagName("OrderLineOption");
		for(int j=0; j < orderLineOptionList.getLength(); j++){
			YFCElement orderLineOptionElement = orderLineOptionList.item(j);
			YFSGetXMLHelper.massageXMLForCustomAttributes(orderLineOptionElement);
		}
		//update input model
		compLine.readXML(elmBundleParentXML);
		// readXML can overwrite the action from the parent's XML, so the component's own action
		// captured before the copy is put back.
		compLine.setAction(sCompLineAction);
	}
	
	
	/**
	 * Only instruction and additional-address lists that are already loaded are inspected, so
	 * nothing is fetched here. A list that was never loaded counts as unchanged.
	 */
	private boolean hasBundleParentChanged(YFS_Order_Line oBundleParent){
		if (oBundleParent.hasChanged())
			return true;

		if (oBundleParent.isOrderLineInstructionListLoaded()) {
			for (Object oObj : oBundleParent.getOrderLineInstructionList()) {
				YFS_Instruction_Detail oInsDts = (YFS_Instruction_Detail) oObj;
				if (oInsDts.hasChanged())
					return true;
			}
		}
		
		if (oBundleParent.isOrderLineAdditionalAddressListLoaded()) {
			for (Object oObj : oBundleParent.getOrderLineAdditionalAddressList()) {
				YFS_Entity_Address oEntAddr = (YFS_Entity_Address) oObj;
				if (oEntAddr.hasChanged())
					return true;
			}
		}
		return false;
	}

	
	private static List buildListOfServicesInBundle(YFSContext oEnv, YFS_Order_Line oLine){
		List serviceList = new ArrayList();
		buildListOfServicesInBundleRecursively(oEnv,oLine,serviceList);
		return serviceList;
	}

	/**
	 * Walks nested bundles depth first and collects components whose item group is PS or DS at
	 * every level. A line that is not a bundle parent adds nothing.
	 */
	private static void buildListOfServicesInBundleRecursively(YFSContext oEnv, YFS_Order_Line oLine, List serviceList){

		if(!oLine.isBundleParent())
			return;

		List compList = oLine.getBundleComponentLineList();

		Iterator itr = compList.iterator();
		while(itr.hasNext()){
			YFS_Order_Line comp = (YFS_Order_Line)itr.next();

			if(comp.isBundleParent()){
				buildListOfServicesInBundleRecursively(oEnv,comp,serviceList);
			}
			if(YFCCommon.equals(comp.getItem_Group_Code(), "PS") || YFCCommon.equals(comp.getItem_Group_Code(), "DS")){
				serviceList.add(comp);
			}
		}
	}

	public void validateKitQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine){
		/*
		 * if the line is not a kit or bundle, then don't worry about validations
		 */

		if(oLine.getKit_Qty() == null)
			return;

		// Zero and negative kit quantities are rejected before the whole-number check.
		if(oLine.getKit_Qty().doubleValue() <= 0){
			YFCException ex = new YFCException("OMP80_0017");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("KitQty", String.valueOf(oLine.getKit_Qty().doubleValue()));
			throw ex;
		}else if(oLine.getKit_Qty().doubleValue() - (int)oLine.getKit_Qty().doubleValue() > 0)		{
			YFCException ex = new YFCException("YFS10447");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("KitQty", String.valueOf(oLine.getKit_Qty().doubleValue()));
			throw ex;
		}
	}

	/**
	 * Flags the line for a reservation change if at least one reservation is new or changed.
	 */
	public void validateOrderLineReservations(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine){
		Iterator i = oLine.getOrderLineReservationList().iterator();

		while(i.hasNext()){
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)i.next();
			if ((oRsv.isNewRecord()) || (oRsv.hasChanged()))
				oLine.addModType("CHANGE_ORDER_LINE_RESERVATIONS");
		}
	}

	public void validateIsPriceInfoFlag(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine){
		// Throws whenever any quantity has been invoiced, whatever the flag's value.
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
	 * For each instruction type whose CopyMatchingItemInstruction attribute is "Y", the line's
	 * instructions of that type are replaced with the item's. Nothing happens when the item has no
	 * ID.
	 */
	public void copyItemInstructionsWithMatchingTypeToLine(YFSContext oEnv,YFS_Order_Header oOrderHeader,YFS_Order_Line oOrderLine){

		cat.debug("Copy Item Instructions To Line: PrimeLineNo=%s:: SubLineNo=%s", Long.valueOf(oOrderLine.getPrime_Line_No()), Long.valueOf(oOrderLine.getSub_Line_No()));
		//get all item instructions for line
		YFS_Item oItem = oOrderLine.getItemDetails(false);
		if (YFCCommon.isVoid(oItem.getItem_Id()))
			return;

		List colCommonCodeList = getAllApplicableOrderInstructionTypes(oEnv, oOrderHeader, oOrderLine);

		Iterator i = colCommonCodeList.iterator();
		while (i.hasNext()) {
			YFS_Common_Code oOrderInstCommonCode = (YFS_Common_Code) i.next();
			YFS_Common_Code oItemInstCommonCode = oOrderInstCommonCode;
			if (oItemInstCommonCode == null)
				continue;

			List colNewLineInstDtsList = new ArrayList(colCommonCodeList.size());

			cat.debug("Copying item instruction with instruction type = %s to order line", oOrderInstCommonCode.getCode_Value());
			Iterator j = oItem.getItem_InstructionList().iterator();

			while(j.hasNext()) {
				YFS_Item_Instruction oItemInst = (YFS_Item_Instruction)j.next();
				if (!YFCCommon.equals(oOrderInstCommonCode.getCode_Value(),oItemInst.getIntruction_Type()))
					continue;

				//get instruction text from instruction code if instruction text is blank
				String sInstTxt = oItemInst.getInstruction_Text();
				// A blank text falls back to the text of the item instruction code from the
				// transaction cache. It stays blank if that code is not found.
				if (YFCCommon.isVoid(sInstTxt) && !YFCCommon.isVoid(oItemInst.getInstruction_Code())){
					YFS_Item_Instruction_Code oItemInstCode = ((YCMTransactionCache)oEnv.getTransactionCache("YCM")).getItemInstructionCode(oEnv,oItem.getOrganization_Code(),oItemInst.getIntruction_Type(),oItemInst.getInstruction_Code());
					if (oItemInstCode != null)
						sInstTxt = oItemInstCode.getInstruction_Text();
				}   
				cat.debug("InstructionText = %s", sInstTxt);

				//build a new line instruction from the item instruction
				YFS_Instruction_Detail oInsDts = YFS_Instruction_Detail.newInstance(oEnv);
				oInsDts.setInstruction_Type(oItemInst.getIntruction_Type());
				oInsDts.setInstruction_Text(sInstTxt);
				colNewLineInstDtsList.add(oInsDts);
			}

			//existing line instructions of this instruction type are removed
			if (!oOrderLine.isNewRecord()) {
				// Only persisted lines can hold stored instructions, so new lines skip the
				// removal. The type is marked REMOVE even when the item has no instruction of that
				// type, which leaves the line with none of that type.
				Iterator j1 = oOrderLine.getOrderLineInstructionList().iterator();
				while (j1.hasNext()) {
					YFS_Instruction_Detail oInsDts = (YFS_Instruction_Detail) j1.next();
					if (YFCCommon.equals(oOrderInstCommonCode.getCode_Value(), oInsDts.getInstruction_Type())) {
						cat.debug("Removing order instructions with instruction type = %s from order line", oOrderInstCommonCode.getCode_Value());
						oInsDts.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
					}
				}
			}

			if (colNewLineInstDtsList != null) {
				oOrderLine.getOrderLineInstructionList().addAll(colNewLineInstDtsList);
				// Sequence numbers are refilled after every type's additions, so new details get
				// numbers next to the existing ones.
				YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv,oOrderLine.getOrderLineInstructionList());
			}

		}
	}

	private List getAllApplicableOrderInstructionTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

		List colRetList = new ArrayList();

		List colCommonCodeList = YFSRuleManager.getCommonCodeList(oEnv,"INSTRUCTION_TYPE", oOrderHeader.getEnterprise_Key(), oOrderHeader.getDocument_Type());
		Iterator i = colCommonCodeList.iterator();
		while (i.hasNext()) {
			YFS_Common_Code oCommonCode = (YFS_Common_Code) i.next();
			// Only an attribute value of exactly "Y" selects the type. A missing attribute or any
			// other value leaves it out. The list is scoped by enterprise and document type.
			YFS_Common_Code_Attribute oCodeAttr = oCommonCode.getCommonCodeAttribute("CopyMatchingItemInstruction"); //is instruction type configured for copying item instructions
			if (oCodeAttr != null && YFCCommon.equals(oCodeAttr.getValue(), "Y")) {
				colRetList.add(oCommonCode);
			}
		}

		return colRetList;
	}

	/**
	 * Only bundle lines with a positive ordered quantity are checked, and drafts only in API mode.
	 * Both a bundle with no components and one whose components all have qty <= 0 report YFS10273.
	 * The error goes to addValidationToOLMap instead of being thrown here.
	 */
	public static void validateKitCode(YFSContext oEnv, YFS_Order_Line oLine, boolean validateAPIMode){
		cat.beginTimer("validateKitCode");
		try{
			/*
			 * if the line has zero/negative qty then don't worry about validations
			 */
			if(oLine.getOrdered_Qty() <= 0)
				return;

			/*
			 * if the line not a bundle then don't worry about validations
			 */

			if(!YFCCommon.equals(oLine.getKit_Code(), "BUNDLE"))
				return;

			if (oLine.getOrder().isDraftOrder() && !validateAPIMode)
				return;

			if(oLine.getBundleComponentLineList().size() <= 0)
			{
				YFCException ex = new YFCException("YFS10273");
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
				addValidationToOLMap(ex, oLine, validateAPIMode);
				return;
			}

			boolean bNonZeroExist = false;
			Iterator itr = oLine.getBundleComponentLineList().iterator();

			while(itr.hasNext()){
				YFS_Order_Line comp = (YFS_Order_Line)itr.next();
				if(comp.getOrdered_Qty() > 0){
					bNonZeroExist = true;
					break;
				}
			}

			if(!bNonZeroExist)
			{
				YFCException ex = new YFCException("YFS10273");
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
			    addValidationToOLMap(ex, oLine, validateAPIMode);
				return;
			}
		}finally{
			// Runs on every early return too, so each beginTimer has a matching endTimer.
			cat.endTimer("validateKitCode");
		}
	}

	public void validateIterationSequenceChanges(YFSContext ctx,YFS_Order_Line oLine)
	{

		if (oLine.getFirst_Iter_Seq_No() != null && oLine.getLast_Iter_Seq_No() != null)
		{
			// Equal first and last sequence numbers are allowed. The check runs only when both are
			// set.
			if (oLine.getFirst_Iter_Seq_No() > oLine.getLast_Iter_Seq_No()) {
				YFCException ex = new YFCException("OMP80_0054");
				setUniqueOrderAttributesOnException(ex, oLine.getOrder(), oLine);
				ex.setAttribute("FirstIterationSeqNo", String.valueOf(oLine.getFirst_Iter_Seq_No()));
				ex.setAttribute("LastIterationSeqNo", String.valueOf(oLine.getLast_Iter_Seq_No()));
				throw ex;
			}
		}
	}
		
	
	/**
	 * Each check runs whether or not an earlier one failed, so one line can report several errors.
	 */
	public static void doExtendedItemValidation(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Item oItem, boolean validateAPIMode)
	{
		YFCException ex = null;
		// An item that is not sold separately is accepted only as a bundle component, meaning it
		// has a bundle parent key.
		if(YFCUtils.equals(oItem.getIs_Sold_Separately(), "N") && YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key()))
		{
			ex = new YFCException("OMP85_0054");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());		
			addValidationToOLMap(ex, oLine, validateAPIMode);
		}
		if(!YFCUtils.equals(oItem.getStatus(), "3000"))
		{
			ex = new YFCException("OMP85_0055");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("Status", oItem.getStatus());
			addValidationToOLMap(ex, oLine, validateAPIMode);
		}
		YDate tStartDate = oItem.getEffective_Start_Date();
		YDate tEndDate = oItem.getEffective_End_Date();
		YDate tNow = oEnv.getDBDate().getYDate();
		// The effective-date window is not enforced when substitution on order is allowed.
		if(!YFCCommon.equals(oItem.getIs_Sub_On_Order_Allowed(), "Y") && !isItemEffectiveDateValid(tNow, tStartDate, tEndDate))
		{
			ex = new YFCException("OMP85_0053");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("EffectiveStartDate", !YFCCommon.isVoid(tStartDate) ? tStartDate.getString() : "Undefined Date");
			ex.setAttribute("EffectiveEndDate", !YFCCommon.isVoid(tEndDate) ? tEndDate.getString() : "Undefined Date");
			if(YFCCommon.equals(oItem.getIs_Sub_On_Order_Allowed(), "Y"))
				ex.setAttribute("SupersessionEnabled", "Y");
			else
				ex.setAttribute("SupersessionEnabled", "N");
			addValidationToOLMap(ex, oLine, validateAPIMode);
		}
		// checkItem is true in API mode, when the header changed, or when the line's ItemID,
		// UnitOfMeasure, ItemGroupCode or OrderedQty changed. Other line edits pass false.
		boolean checkItem = validateAPIMode || oOrder.hasChanged() || oLine.hasAttributeChanged("", "ItemID") || oLine.hasAttributeChanged("", "UnitOfMeasure") || oLine.hasAttributeChanged("", "ItemGroupCode") || oLine.hasAttributeChanged("", "OrderedQty");
		// && binds tighter than ||, so this reads as (new order that is not a draft) or (draft
		// being confirmed) or API mode. An existing confirmed order outside API mode is never
		// added to the min/max map here.
		if(oOrder.isNewRecord() && !YFCCommon.equals(oOrder.getDraft_Order_Flag(), "Y") || oOrder.draftBeingConfirmed() || validateAPIMode)
			oOrder.appendOrderLineToMinMaxStructMap(oLine, checkItem, true);
	}	
}
