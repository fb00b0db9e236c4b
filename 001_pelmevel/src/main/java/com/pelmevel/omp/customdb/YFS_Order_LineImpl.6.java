package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSScheduleComparator;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.customdbhelper.YFSOrderLineAuditingHelper;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper,YCPTransitCalculationInterface, YSharedAPILiterals {

	private YFS_Item oItem = null;
	private YFCElement eSplitLines;	
	
	/**
	 * Bundle parent line detached from the input line element
	 */
	private YFCElement eBundleInfo = null;

	/**
	 * Steps that strip or capture input must run before super.readXML, which applies the element
	 * to this line. Returns the entity that readXML gives back.
	 */
	@Override
	public YFS_Order_Line readXML(YFCElement element) {

		setAttribute("PipelineId",
				element.getAttribute("PipelineId"));		
		setAttribute("IsDelete",
				element.getAttribute("IsDelete"));		
		setAttribute("SkipBOMValidations",
				element.getAttribute("SkipBOMValidations"));
		// Captured before super.readXML applies the input, so it holds the ship-to key the line
		// had before this call.
		setAttribute("OLD_SHIP_TO_KEY",
				getShipToAddress()== null ? null : getShipToAddress().getPerson_Info_Key());		
		
		
		setRetain_Answer_Sets(element.getAttribute("RetainAnswerSets"));
		
		if(element.hasAttribute("ValidateItem")){
			setAttribute("ValidateItem",element.getAttribute("ValidateItem"));
		}			
		
		setLineElement(element);
		
		//Initialize only if it is a new record and Import_License_Exp_Date attr is not set
		if(this.isNewRecord()){
			YFCDate import_License_Exp_Date = element.getDateAttribute("ImportLicenseExpDate");
			if(import_License_Exp_Date == null || YFCUtils.isVoid(element.getAttribute("ImportLicenseExpDate"))){
				// New lines with no usable ImportLicenseExpDate get a far-future default of
				// 2500-01-01 in APP_FORMAT.
				setImport_License_Exp_Date(YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000"));
			}
		}
			
		eSplitLines = element.getChildElement("SplitLines");
		
		setAttribute("OrderReleaseKey",element
				.getAttribute("OrderReleaseKey"));
		setAttribute("ChainedToLineKey", element
				.getAttribute("ChainedToLineKey"));

		setAttribute("FromStatus", element
				.getAttribute("FromStatus"));
		setAttribute("ToStatus", element
				.getAttribute("ToStatus"));
		
		// Recorded before super.readXML so it keeps the split quantity from before the input is
		// applied.
		setAttribute("OldSplitQty", String.valueOf(getSplit_Qty()));
		
		//Pick up the ItemId from the item element and not from the existing record
		YFCElement eItemElem = element.getChildElement("Item");
		// Non-void ItemID and UnitOfMeasure on the Item child override the values already on the
		// record.
		if(eItemElem != null){
			
			if(!YFCCommon.isVoid(eItemElem.getAttribute("ItemID")))
				setItem_Id(eItemElem.getAttribute("ItemID"));
			
			if(!YFCCommon.isVoid(eItemElem.getAttribute("UnitOfMeasure")))
				setUom(eItemElem.getAttribute("UnitOfMeasure"));
			
			//If ItemId is not passed but alternate item id pass then get the actual itemId from alternate item id
			if(YFCCommon.isVoid(eItemElem.getAttribute("ItemID")) && !YFCCommon.isVoid(eItemElem.getAttribute("AlternateItemID"))){
				
				//As itemId is not being passed in the input - we need to derive it from the AlternateItemId			
				setItemIdUsingAlternateItemId(eItemElem.getAttribute("AlternateItemID"));
				//Set the ItemId on the Item element - so that it can be used further down to get the item details
				eItemElem.setAttribute("ItemID", getItem_Id());
			}					
			
		}

		setAction(element.getAttribute("Action"));
		
		YFCElement refRoot = element.getChildElement("References");
			
		if (refRoot != null) {
			YFSManageOrderUtils.setReferences(element, "References", getOrderLineReferenceList());
		}
		
		setModifiedChargeList(element);
		setModifiedTaxList(element);

		// Schedules must be read here, before the element is removed below; reversing these steps
		// loses the modified schedules.
		setModifiedScheduleList(element);		
		
		//Don't add Schedules to DB thats removed in this API
		YFCElement eScheduleRoot = element.getChildElement("Schedules");
		if(eScheduleRoot != null){			
			element.removeChild(eScheduleRoot);
		}		
		
		YFSBusinessCommon.setSCACAndService(
				(YFSContext) getDBContext(), element);
		YFSBusinessCommon.resetSCACAndServiceIfRequired(element);
		
		// Drop an empty ReqCancelDate on new lines
		if (this.isNewRecord() && element.hasAttribute("ReqCancelDate")
				&& element.getDateAttribute("ReqCancelDate") == null) {
			element.removeAttribute("ReqCancelDate");
		}
		// ApptStatus is always stripped, so it can never be set from input.
		if (element.hasAttribute("ApptStatus")) {
			element.removeAttribute("ApptStatus");
		}

		boolean bIsCostOverridden = false;
		YFCElement itemElem = element.getChildElement("Item");
		// Checked on the input before super.readXML, so a passed UnitCost marks the cost as
		// overridden.
		if (itemElem != null && itemElem.hasAttribute("UnitCost")) {
			bIsCostOverridden = true;
		}

		// Detached before super.readXML so the bundle parent is not applied as line data. If the
		// input has no BundleParentLine, the field keeps any value from an earlier call.
		if (element.getChildElement("BundleParentLine") != null) {
			eBundleInfo = element.getChildElement("BundleParentLine");
		}
		if (eBundleInfo != null && element.getChildElement("BundleParentLine") != null) {
			element.removeChild(eBundleInfo);
		}
		
		setCustomerItemAndDescription(element);
		
		YFS_Order_Line oOldEntity = super.readXML(element);
		
		// A void cancel date, including one dropped above for new lines, becomes the high
		// timestamp.
		if (YFCCommon.isVoid(getReq_Cancel_Date())) {
			setReq_Cancel_Date(YTimestamp.getHighTimestamp());
		}

		// Y when UnitCost was passed. Otherwise an existing Y is kept and anything else becomes N.
		if (bIsCostOverridden)
			setIs_Cost_Overridden("Y");
		else if (!YFCUtils.equals(getIs_Cost_Overridden(),"Y"))
			setIs_Cost_Overridden("N");
		
		setTranQtyDuringReadXML(element);
				
		if (!YFCCommon.isVoid(getAction())) {
			YFSOrderLineValidator.getInstance().validateAction(getOrder(), this);
		}
		
		// Set InputBOMXml in transient field
		setInputBomXML(element.getAttribute("BOMXML"));
		
		// Generate OrderLineKey if not generated already.
		if (isNewRecord()) {
			// The key is generated before the reservations are stamped with it; in the other order
			// the reservations get a void key.
			if (YFCUtils.isVoid(getOrder_Line_Key()))
				setOrder_Line_Key(getOrderLineKeyGenerateIfReq());
			// Set OLKs for all OrderLineReservations.
			setOrderLineReservationsWithOrderLineKey(getOrder_Line_Key());
			
			if (YFCCommon.isVoid(getItem_Group_Code())) {
				// Set the ItemGroup Code
				YFS_Item oItem = getItemDetails(false);
				if (!YFCCommon.isVoid(element.getChildElement("Item")) && YFCCommon.isVoid(element.getChildElement("Item").getAttribute("ProductLine"))) {
					String productLine = oItem.getProduct_Line();
					setProduct_Line(productLine);
				}
				if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Group_Code())) {
					setItem_Group_Code(oItem.getItem_Group_Code());
				} else {
					// PROD is the default when neither the line nor the item gives a group code.
					setItem_Group_Code("PROD");
				}
			} else if (!YFCUtils.equals(getItem_Group_Code(),"PROD") && !YFCUtils.equals(getItem_Group_Code(),"PS") && !YFCUtils.equals(getItem_Group_Code(),"DS")) {
				// Only PROD, PS and DS are accepted as ItemGroupCode.
				YFCException ex = new YFCException("OMP10019");
				ex.setAttribute("ItemGroupCode", getItem_Group_Code());
				ex.setAttribute("OrderLineKey", getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(getSub_Line_No()));
				throw ex;
			}
		} else if(hasAttributeChanged("", "DepartmentCode")) {
			getOrder().addOrderLinesToBeSynchedWithShipmentLines(this);
		}
		
		//validate the inventory attribute request of the line
			if(isOrderLineInvAttRequestLoaded()){
				
				YFS_Order_Line_Req_Tag oOrderLineTag = getOrderLineInvAttRequest();
				if (oOrderLineTag != null) {
						
					// The header key is filled in before the validation so the tag always carries
					// it.
					if(YFCCommon.isVoid(oOrderLineTag.getOrder_Header_Key()))
					oOrderLineTag.setOrder_Header_Key(getOrder_Header_Key());
					if ( isNewRecord() || oOrderLineTag.hasChanged()) {
						YFSOrderLineValidator.getInstance().validateOrderLineInvAttRequest((YFSContext) getDBContext(),getOrder(), this);
					}				
				}											
			}
	
		
		//reserve the ordered quantity when the reservation check was already performed
		if (!YFCCommon.isVoid(element.getAttribute("ReservationCheckPerformed"))) {
			// Any non-void value, not only Y, reserves the full ordered quantity.
			addReservedQty(this.getOrdered_Qty());
		}
		
		//set the olsk for the object		
		if (!YFCCommon.isVoid(element.getAttribute("OrderLineScheduleKey"))) {
			setAttribute("OrderLineScheduleKey", element
					.getAttribute("OrderLineScheduleKey"));
		}
		
		String sSyncDate="N";
		YFCDataBuf oDataBuf = new YFCDataBuf();
		YFSContext oContext = (YFSContext) getDBContext();
		if(getOrder()!=null)
		{
			oDataBuf.append("EnterpriseCode",getOrder().getEnterprise_Key());
			oDataBuf.append("DocumentType",getOrder().getDocument_Type());
			try
			{
				// A failed rule lookup counts as N, so dates are synced only when the rule returns
				// Y.
				sSyncDate=YFSRuleManager.getSystemRules(oContext,oDataBuf,"ORDER","SYNCHRONIZE_DATES");
			}
			catch(YFCException ex){
			sSyncDate = "N";
			}        
			if(YFCUtils.equals(sSyncDate,"Y"))
			{
				if (this.isNewRecord()) {
					synchRequestedDate();
				} else {
					synchRequestedDateForExistingRecord();
				}
			}
		}

		
		// Marks new lines whose input gave no OrderedQty.
		if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("OrderedQty"))) {
			setAttribute("OrderedQtyPassed","N");
		}
		
        if (getOrder() != null && getOrder().isPendingChangeOnOrder()) {            
            
			// Prime line number 0 means none was assigned yet; the one-time attributes assign it.
			// The numbers and key are then written back to the element for later processing.
			if (getPrime_Line_No() == 0) {
				YFSOrderLineValidator.getInstance().setOneTimeLineAttributes((YFSContext)getDBContext(),getOrder(), this);	
			}
            
            element.setAttribute("PrimeLineNo", getPrime_Line_No());
            element.setAttribute("SubLineNo", getSub_Line_No());
            element.setAttribute("OrderLineKey", getOrder_Line_Key());

        }

		//set the action to create for new records 
		if(isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action"))){
			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		}
		
		//clear the ship-to when an empty ShipToKey is passed without ship-to details
		if((element.hasAttribute("ShipToKey") && YFCCommon.isVoid(element.getAttribute("ShipToKey"))
				&& (element.getChildElement("PersonInfoShipTo") == null || element.getChildElement("PersonInfoShipTo").getAttributes(true).size() == 0))){
			setPersonInfoShipTo(null);
			setShip_To_Key(null);
		}
		
		return oOldEntity;
	}

	private void setItemIdUsingAlternateItemId(String sAlternateItemId){
		
		YFCElement inElem = createDocumentForAPICall(sAlternateItemId);
		
		List colItemList = YCMFactory.getInstance().getItemFactory().getItemListObjects((YFSContext) getDBContext(),inElem, null);
		// If no item has this alias, the alias value is used as the item id. If several match, the
		// first is taken.
		if (YFCObject.isVoid(colItemList) || colItemList.size() == 0) {
			// Alt item id not found. So take as actual item id
			setItem_Id(sAlternateItemId);
		} else {
			YFS_Item oItem = (YFS_Item) colItemList.get(0);
			setItem_Id(oItem.getItem_Id());
		}
	}
	
	/*
	 * Create the document for the API call to get the item list.
	 */
	private YFCElement createDocumentForAPICall(String sAlternateItemId){
		
		// The lookup uses the enterprise and the line's current UOM, which readXML sets from the
		// Item element first.
		YFCElement inElem = YFCDocument.createDocument("Item").getDocumentElement();
		inElem.setAttribute("CallingOrganizationCode", getEnterpriseKey());
		inElem.setAttribute("UnitOfMeasure", getUom());
		YFCElement eItemAliasElem = inElem.createChild("ItemAliasList").createChild("ItemAlias");
		eItemAliasElem.setAttribute("AliasValue", sAlternateItemId);
		
		return inElem;
	}
	
	
	/*
	 * If OrderLineReservationList is loaded set the Order line Key
	 */
	private void setOrderLineReservationsWithOrderLineKey(String sOLK){
		
		if(isOrderLineReservationListLoaded()){
			Iterator iter = getOrderLineReservationList().iterator();
			while (iter.hasNext()) {
				YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation) iter.next();
				oRes.setOrder_Line_Key(sOLK);
			}
		}
	}
	
	@Override
	public void readRepricingXML(YFCElement element) {

		setModifiedChargeList(element);
		
		setModifiedTaxList(element);
	}
	

	/**
	 * Applies the transactional quantity and UOM passed in OrderLineTranQuantity.
	 */
	private void setTranQtyDuringReadXML(YFCElement orderLineElement) {
		
		YFCElement eLineTranQty = orderLineElement
				.getChildElement("OrderLineTranQuantity");
		
		YFSContext oEnv = (YFSContext) getDBContext();
		if (eLineTranQty != null) {
			String sTranUOM = eLineTranQty.getAttribute("TransactionalUOM");

			// A void transactional UOM becomes a single space.
			if(YFCCommon.isVoid(sTranUOM))
				sTranUOM = " ";
			
			String sOrderingUOM = getOrdering_UOM();

			// New lines take the transactional UOM only when no ordering UOM is set. Existing
			// lines take it when it is not void.
			if ((YFCCommon.isVoid(sOrderingUOM) && isNewRecord()) || (!isNewRecord() && !isVoid(sTranUOM))) {
				setOrdering_UOM(sTranUOM);
			}
			
			YFSQtyUomConversion oConv = new YFSQtyUomConversion();
			YFS_Item oItem = oConv.setOrderLineInvQtys(oEnv,this, orderLineElement);
			// If not new record, cannot modify UOM
			if (isNewRecord()) {
				//Items without an item key take the transactional UOM if none is set
				if(YFCCommon.isVoid(oItem.getItem_Key()))
				{
					if(YFCCommon.isVoid(getUom()))
						setUom(sTranUOM);
				}
				else
					setUom(oItem.getUom());
			} else {
				// The line UOM must match the item's UOM
				if(!YFCCommon.equals(oItem.getUom(),getUom()) && !YFCCommon.isVoid(oItem.getItem_Key())) {
					YFCException ex = new YFCException("OMP10055");
					ex.setAttribute("LineItemId",getItem_Id());
					ex.setAttribute("LineUnitOfMeasure",getUom());
					ex.setAttribute("ItemId",oItem.getItem_Id());
					ex.setAttribute("UnitOfMeasure",oItem.getUom());
					ex.setAttribute("EnterpriseCode",getOrder().getEnterprise_Key());
					throw ex;
				}
			}
		}
	}
	
	private String action = null;
	String sPipeline ;
	static Map preventedFieldsMap;
	static Map systemModificationFieldsMap;
	static Set miscAttrSet;
	static Map virtualFieldsMap;

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String s) {
		action = s;
	}
	/*
	 * Sum of the quantities of all schedules of the line
	 */
	public double getScheduledQty() {

		// Returns 0 when the line has no schedules.
		double dQty = 0.0;

		List colSchedule = getScheduleList();
		Iterator i = colSchedule.iterator();

		while (i.hasNext()) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i
					.next();
			dQty += oSchedule.getQuantity();
		}
		return dQty;		
	}
	
	public String getPipeline()
	{
		return sPipeline;
	}
	
	public void setPipeline(String str)
	{
		sPipeline = str;
	}
	
	/**
	 * When both children are present, ship-to and mark-for are given the same Person_Info
	 * instance.
	 */
	void setPersonInfo(YFCElement element) {

		YFS_Person_Info oPI = YFS_Person_Info.newInstance(getDBContext());

		YFCElement shipto = element
				.getChildElement("PersonInfoShipTo");
		if (shipto != null) {
			setPersonInfoShipTo(oPI);
		}
		YFCElement markFor = element
				.getChildElement("PersonInfoMarkFor");
		if (markFor != null) {
			setPersonInfoMarkFor(oPI);
		}

	}
	
	/*
	 * Inserts the audit records for the changes made to this line
	 */
	@Override
	public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct) {
		
		YFCDocument auditDoc = YFCDocument.createDocument();
		YFCElement auditDetails = YFSOrderLineAuditingHelper.getAuditXML(oEnv, this, auditDoc, "OrderLine");
		// Audits are inserted only when the helper finds a detail to record.
		if(YFSOrderLineAuditingHelper.doesAuditDetailExist(this, auditDetails))
			YFSOrderAudit.insertAudits(oEnv, oOrderAuditStruct, auditDetails, getOrder_Header_Key(), getOrder_Line_Key(), "", "ORDER_LINE", YFSOrderLineAuditingHelper.getModificationTypes(oEnv, this));
	}

	@Override
	public List getScheduleList() {
		// Loads schedules lazily from the order header; with no order, whatever the superclass
		// holds is used.
		if (!isScheduleListLoaded() && getOrder()!=null) {
			populateScheduleFromHeader(
					(YFSContext) getDBContext(), 
					getOrder().getSchedules((YFSContext) getDBContext()),
					false);
		}

		List colSchedules= super.getScheduleList();;

		YFSScheduleComparator oComparator = new YFSScheduleComparator();
		// Callers always get the schedules ordered by YFSScheduleComparator.
		Collections.sort(colSchedules, oComparator);

		return colSchedules;
	}

	
	/**
	 * Sums status quantities tied to the given schedule key, released statuses included.
	 */
	@Override
	public double getScheduleQuantity(YFS_Order_Line_Schedule oBaseSchedule) {

		double dQty = 0.0;
		// Called to load the line statuses; its return value is not used.
		if (getLineStatus() == null)
			getStatusCollection();

		List colStatus = new ArrayList();
		if (getLineStatus() != null && getLineStatus().size() > 0)
			colStatus = getValidStatusCollection(getLineStatus(),true);

		Iterator i = colStatus.iterator();
		while (i.hasNext()) {

			YFS_Order_Release_Status o = (YFS_Order_Release_Status) i.next();
			String scheduleKey = o.getOrder_Line_Schedule_Key();
			if (YFCUtils.equals(scheduleKey,oBaseSchedule.getOrder_Line_Schedule_Key()))
				dQty += o.getStatus_Quantity();

		}

		return dQty;

	}

	@Override
	public List getValidStatusCollection(boolean bIncludeReleased) {
		return getValidStatusCollection(getStatusCollection(),bIncludeReleased);
	}
	
	private static List getValidStatusCollection(List colStatus,boolean bIncludeReleased)
	{
		List colReturnStatus = new ArrayList();
		
		for (int i=0;i<colStatus.size();i++)
		{
			YFS_Order_Release_Status oTempOrderStatus = (YFS_Order_Release_Status)colStatus.get(i);
			// Codes starting with 1400 or 9000 are dropped by prefix. Without bIncludeReleased
			// only statuses with no release key are kept.
			if((bIncludeReleased || YFCUtils.isVoid(oTempOrderStatus.getOrder_Release_Key())) &&
					!oTempOrderStatus.getStatus().startsWith("1400")&&
						!oTempOrderStatus.getStatus().startsWith("9000"))
				colReturnStatus.add(oTempOrderStatus);
		}
		
		return colReturnStatus;
	}

	@Override
	public double getStatusQuantity() {

		double dStatusQuantity = 0.0;
		if (getLineStatus() != null && getLineStatus().size() > 0) {
			YFS_Order_Release_Status oOrdStat = null;
			for (int i = 0; i < getLineStatus().size(); i++) {
				// sum the amounts, skipping statuses 1400, 9000 and 9020
				oOrdStat = (YFS_Order_Release_Status) getLineStatus().get(i);
				// Unlike the prefix test above, this matches whole codes, so a code that merely
				// starts with 1400 or 9000 is counted. 9020 is skipped here too.
				if (!YFCUtils.equals(oOrdStat.getStatus(),"1400")
						&& !YFCUtils.equals(oOrdStat.getStatus(),"9000")
						&& !YFCUtils.equals(oOrdStat.getStatus(),"9020"))
					dStatusQuantity += oOrdStat.getStatus_Quantity();
			}
		}

		return dStatusQuantity;

	}
	
	@Override
	public YFS_Order_Line copyObject() {        
        //Create a new object.
        YFS_Order_Line obj = YFS_Order_Line.newInstance(getDBContext());
        //copy the contents of this object to the newly created object
        
        obj.copyFrom(this);
        //copyFrom copies the keys too, so reset them here
        obj.setOrder_Line_Key(null); 
        obj.setOrder_Header_Key(null);
        
        obj.setFlags(true);
        
        //Return the new obj.
        return obj;

    }
	
	@Override
	public boolean isInventorySynchRequired(String checkPointId) {
		// && binds tighter than ||, so a ShipNode change counts only when NodeChangedBySchedule is
		// not set; every other listed change counts on its own.
		if (hasAttributeChanged(checkPointId, "ShipNode") && YFCCommon.isVoid(getAttribute("NodeChangedBySchedule"))
				|| hasAttributeChanged(checkPointId, "ReceivingNode")
				|| hasAttributeChanged(checkPointId, "EarliestDeliveryDate")
				|| hasAttributeChanged(checkPointId, "EarliestShipDate")
				|| hasAttributeChanged(checkPointId, "Segment")
				|| hasAttributeChanged(checkPointId, "SegmentType")
				|| hasAttributeChanged(checkPointId, "MergeNode")
				|| hasAttributeChanged(checkPointId, "ProcureFromNode")
				|| hasAttributeChanged(checkPointId, "PromisedApptStartDate")
				|| hasAttributeChanged(checkPointId, "PromisedApptEndDate")
				|| hasAttributeChanged(checkPointId, "MinShipByDate")) {
			return true;
		}

		if (isOrderLineInvAttRequestLoaded() && getOrderLineInvAttRequest() != null && getOrderLineInvAttRequest().hasChanged()) {
			return true;
		}
		// Any case of Y forces the sync.
		String x = (String) getAttribute("RecalculateEarliestDates");
		if (!YFCCommon.isVoid(x) && x.equalsIgnoreCase("Y")) {
			return true;
		}

		return false;
	}
	
	@Override
	public boolean isInventorySynchRequiredDueToOnlyApptChange(String checkPointId) {
		// First clause reduces to "no CurrentWorkOrderKey and it did not change". So a line with
		// no work order counts only if that key was just cleared. Any change to node or segment
		// attributes, or no change to any appointment or earliest date, also gives false.
		if((YFCCommon.isVoid(getCurrent_Work_Order_Key()) && (!YFCCommon.isVoid(getCurrent_Work_Order_Key()) || !hasAttributeChanged(checkPointId, "CurrentWorkOrderKey")))   
				|| hasAttributeChanged(checkPointId, "ShipNode") 
				|| hasAttributeChanged(checkPointId, "ReceivingNode")
				|| hasAttributeChanged(checkPointId, "Segment") 
				|| hasAttributeChanged(checkPointId, "SegmentType") 
				|| hasAttributeChanged(checkPointId, "MergeNode") 
				|| hasAttributeChanged(checkPointId, "ProcureFromNode") 
				|| !(hasAttributeChanged(checkPointId, "PromisedApptStartDate") || hasAttributeChanged(checkPointId, "PromisedApptEndDate") 
				||  hasAttributeChanged(checkPointId, "EarliestDeliveryDate") || hasAttributeChanged(checkPointId, "EarliestShipDate"))) {
			
			return false;
		}
		return true;
	}
}
