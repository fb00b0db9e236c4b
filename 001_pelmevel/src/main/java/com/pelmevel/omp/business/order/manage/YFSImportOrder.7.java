package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFSImportOrder extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes{
	
	protected Object startInstructions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eInstructions, boolean bStartListReads)
	{
		
		
		List instrList = new ArrayList();
		YFCNodeList eInstrList = eInstructions.getElementsByTagName("Instruction");
		if(eInstrList != null && eInstrList.getLength()>0)
		{
			for (int i = 0; i < eInstrList.getLength(); i++){
				YFCElement eInstr = (YFCElement) eInstrList.item(i);
				YFS_Instruction_Detail oInstr = null;
				// With History set to "Y" the record is created through the two-argument factory,
				// and otherwise through the default one. The same switch is used for notes,
				// addresses, kit lines and statuses.
				if("Y".equals(oOrderHeader.getAttribute("History")))
					 oInstr = (YFS_Instruction_Detail) YFS_Instruction_Detail.newInstance(oEnv, true);
				else
					oInstr = (YFS_Instruction_Detail) YFS_Instruction_Detail.newInstance(oEnv);
				oInstr.setOrderLine(oOrderLine);
				
				oInstr.setAttributes(eInstr);
				instrList.add(oInstr);
			}
		}
		// No Instruction elements leaves the line's existing instruction list untouched.
		if(instrList.size()>0){
			// Sequence numbers are assigned only after all instructions of the line are collected,
			// so numbering sees the whole list at once.
			YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv, instrList);
			oOrderLine.setOrderLineInstructionList(instrList);
		}		
		return null;
	}

	protected Object startNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eNotes, boolean bStartListReads)
	{
		List noteList = new ArrayList();
		YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
		if(eNoteList != null && eNoteList.getLength()> 0)
		{
			for (int i = 0; i<eNoteList.getLength(); i++){
				YFCElement eNote = (YFCElement) eNoteList.item(i);
				YFS_Notes oNote = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					 oNote = (YFS_Notes) YFS_Notes.newInstance(oEnv, true);
				else
					oNote = (YFS_Notes) YFS_Notes.newInstance(oEnv);
				oNote.setOrderLine(oOrderLine);
				
				oNote.setAttributes(eNote);
				noteList.add(oNote);
			}
		}
		if(noteList.size()>0){
			// Notes are numbered as one batch after collection, like instructions.
			YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, noteList);
			oOrderLine.setNoteList(noteList);	
		}
		return null;
	}
	
	protected Object startReferences(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eReferences, boolean bStartListReads)
	{
		List referenceList = new ArrayList();
		YFCElement eParent = eReferences.getParentElement();
		YFCDocument eDoc = eParent.getOwnerDocument();
		YFCElement root = eDoc.getDocumentElement();
		// Rebuilds the References element under the parent from the header's current reference
		// list before it is read back. The read goes through the document root, so this only finds
		// the element when the parent is the root.
		YFSManageOrderUtils.setReferences(eParent, "References", oOrderHeader.getOrderReferenceList());
		YFCElement eNewReferences = root.getChildElement("References");
		YFCNodeList eRefList = eNewReferences.getElementsByTagName("Reference");
		if(eRefList != null && eRefList.getLength()>0)
		{
			
			for (int i = 0; i < eRefList.getLength(); i++){
				YFCElement eReference = (YFCElement) eRefList.item(i);
				YFS_Reference_Table oReference = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					 oReference = (YFS_Reference_Table) YFS_Reference_Table.newInstance(oEnv);
				else
					oReference = (YFS_Reference_Table) YFS_Reference_Table.newInstance(oEnv);
				oReference.setOrderHeader(oOrderHeader);
				oReference.setAttributes(eReference);
				referenceList.add(oReference);
			}
		}
		// An empty result keeps whatever reference list the header already had.
		if(referenceList.size()>0)
			oOrderHeader.setOrderReferenceList(referenceList);	
		return null;
	}
	
	protected Object startReferences(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eReferences, boolean bStartListReads)
	{
		List referenceList = new ArrayList();
		YFCElement eParent = eReferences.getParentElement();
		// Same rebuild as the header version, but the References element is read back from the
		// line element itself.
		YFSManageOrderUtils.setReferences(eParent, "References", oOrderLine.getOrderLineReferenceList());
		YFCElement eNewReferences = eParent.getChildElement("References");
		YFCNodeList eRefList = eNewReferences.getElementsByTagName("Reference");
		if(eRefList != null && eRefList.getLength()>0)
		{
			
			for (int i = 0; i < eRefList.getLength(); i++){
				YFCElement eReference = (YFCElement) eRefList.item(i);
				YFS_Reference_Table oReference = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					 oReference = (YFS_Reference_Table) YFS_Reference_Table.newInstance(oEnv);
				else
					oReference = (YFS_Reference_Table) YFS_Reference_Table.newInstance(oEnv);
				oReference.setOrderLine(oOrderLine);
				oReference.setAttributes(eReference);
				referenceList.add(oReference);
			}
		}
		if(referenceList.size()>0)
			oOrderLine.setOrderLineReferenceList(referenceList);
		return null;
	}

	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Instruction_Detail oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
		// The instruction is tied to the line through its key and table code, so the line key must
		// already be set when these actions run.
		oInstance.setReference_Key(oOrderLine.getOrder_Line_Key());
		oInstance.setTable_Name(YFS_Order_Line.getTableCode());
		return null;
	}
	
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Notes oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderLine");
		// Notes hang off the line through table key and table name, mirroring instructions.
		oInstance.setTable_Key(oOrderLine.getOrder_Line_Key());
		oInstance.setTable_Name(YFS_Order_Line.getTableCode());
		return null;
	}

	
	protected Object startAdditionalAddresses(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eAddlnAddrs, boolean bStartListReads)
	{
		List addlnAddrList = new ArrayList();
		YFCNodeList eAddlnAddrList = eAddlnAddrs.getElementsByTagName("AdditionalAddress");
		if(eAddlnAddrList != null && eAddlnAddrList.getLength()>0){
			for (int i = 0; i < eAddlnAddrList.getLength(); i++) {
				YFCElement eAddlnAddr = (YFCElement) eAddlnAddrList.item(i);
				YFS_Entity_Address oEntity = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					oEntity = (YFS_Entity_Address) YFS_Entity_Address.newInstance(oEnv, true);
				else
					oEntity = (YFS_Entity_Address) YFS_Entity_Address.newInstance(oEnv);
				
				oEntity.setOrderLine(oOrderLine);
				oEntity.setOrder(oOrderHeader);
				oEntity.setAttributes(eAddlnAddr);
				// Every additional address must contain a PersonInfo child, which is read,
				// validated and stored first, so the entity can take its key.
				populateLineAddlnPersonInfo(oEnv, oOrderHeader, oOrderLine, oEntity, eAddlnAddr.getChildElement("PersonInfo"));
				addlnAddrList.add(oEntity);
			}
		}
		if(addlnAddrList.size()>0)
			oOrderLine.setOrderLineAdditionalAddressList(addlnAddrList);	
		return null;
	}
	
	private void populateLineAddlnPersonInfo(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Entity_Address oEntity, YFCElement ePersonInfo){
		YFS_Person_Info oPI = (YFS_Person_Info) YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfo);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,oOrderHeader, oOrderLine, oPI, "AdditionalAddress/PersonInfo");
		// Stores the person info right away, because its key is copied to the address on the next
		// line.
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oEntity.setPerson_Info_Key(oPI.getPerson_Info_Key());
	}
	
	protected Object doAdditionalAddressActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance , "OrderLine");
		oInstance.setEntity_Key(oOrderLine.getOrder_Line_Key());
		// The address refers to the line as its entity and to the order header as its parent.
		oInstance.setEntity_Parent_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setEntity_Type(YFS_Order_Line.getTableCode());
		return null;
	}
	
	protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		oInstance.setTable_Key(oOrderLine.getOrder_Line_Key());
		oInstance.setTable_Name(YFS_Order_LineBase.getTableCode());
		return null;
	}
	
	protected Object startKitLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eKitLines,boolean bStartListReads)
	{
		List kitList = new ArrayList();
		YFCNodeList eKitList = eKitLines.getElementsByTagName("KitLine");
		if(eKitList != null && eKitList.getLength()>0){
			for (int i = 0; i < eKitList.getLength(); i++) {
				YFCElement eKitLine = (YFCElement) eKitList.item(i);
				YFS_Order_Kit_Line oKitLine = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					oKitLine = (YFS_Order_Kit_Line) YFS_Order_Kit_Line.newInstance(oEnv,true);
				else
					oKitLine = (YFS_Order_Kit_Line) YFS_Order_Kit_Line.newInstance(oEnv);
				
				oKitLine.setOrderLine(oOrderLine);
				oKitLine.setOrderHeader(oOrderHeader);
				oKitLine.setAttributes(eKitLine);
				kitList.add(oKitLine);
			}
		}
		if(kitList.size()>0)
			oOrderLine.setKitLineList(kitList);
		return null;
	}
	
	protected Object doKitLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKitLine, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Keys are copied from the line before validation, so a rejected kit line still carries
		// them in memory.
		oKitLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
		oKitLine.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
		validateKitLine(oEnv, oOrderHeader, oOrderLine, oKitLine);
		return null;
	}
	
	private void validateKitLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Order_Kit_Line oKit){
		// A kit line with no item fails with YFS10381. The error reports the parent line's item,
		// not the kit item.
		if(YFCUtils.isVoid(oKit.getItem_Id())){
			YFCException ex = new YFCException("YFS10381");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			throw ex;
		}
		
		// Kit quantity must be strictly positive, so zero fails as well as negatives. Example: 0.0
		// or -1 gives YFS10382.
		if(YFCDoubleUtils.lessThanEqualTo(oKit.getKit_Qty(), 0.0 )){
			YFCException ex = new YFCException("YFS10382");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("KitItem", oKit.getItem_Id());
			throw ex;
		}
	}
	
	protected Object finishOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oInstance, Object parentRetVal, Object startRetVal, YFCElement eLine)
	{
		//set the line level order ship to key or id if its not already set.
		String sLineShipToKey = oInstance.getShip_To_Key();
		// A line without its own ship-to inherits both key and id from the header. If the header
		// has none either, the import stops with YFS10069 naming the line by prime and sub line
		// number.
		if(YFCUtils.isVoid(sLineShipToKey)){
			
			String sHeaderShipToKey = oOrderHeader.getShip_To_Key();
			if(YFCUtils.isVoid(sHeaderShipToKey)){
				YFCException ex = new YFCException("YFS10069");
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo",String.valueOf(oInstance.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oInstance.getSub_Line_No()));
				throw ex;
			}
			oInstance.setShip_To_Key(sHeaderShipToKey);
			oInstance.setShip_To_Id(oOrderHeader.getShip_To_Id());
		}			
		YFCElement eOrderReleaseStatuses = eLine.getChildElement("OrderStatuses");
		iteratorOrderReleaseStatusList(oEnv, oPassThrough, oOrderHeader, oInstance, parentRetVal, eOrderReleaseStatuses);
		double dStatusQty = oInstance.getStatusQuantity();
		if(!YFCDoubleUtils.equals(dStatusQty, oInstance.getOrdered_Qty())){
			YFCException ex = new YFCException("YFS10274");
			ex.setAttribute("OrderedQty", String.valueOf(oInstance.getOrdered_Qty()));
			ex.setAttribute("StatusQuantity", String.valueOf(dStatusQty));
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo",String.valueOf(oInstance.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oInstance.getSub_Line_No()));
			throw ex;
		}
		// Runs after the status loop because the schedules numbered here are the ones built from
		// each OrderStatus/Schedule element while the statuses are read.
		modifySchedules(oEnv, oOrderHeader, oInstance);
		return null;
	}
	
	private void modifySchedules(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine){
		List scheduleList = oLine.getScheduleList();
		for(int i=0; i<scheduleList.size(); i++){
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) scheduleList.get(i);
			// Schedule numbers are 1-based and follow list order, so three schedules get 1, 2 and
			// 3 whatever numbers the input carried.
			oSchedule.setSchedule_No(i+1);
			oSchedule.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			oSchedule.setOrder_Line_Key(oLine.getOrder_Line_Key());
		}
	}
	

	private void iteratorOrderReleaseStatusList(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eStatuses)
	{
		// Release numbers in OrderStatus elements are matched as strings against this map, so "1"
		// finds release 1 but "01" does not.
		Map releaseNoKeyMap = getReleaseNoKeyMap(oOrderHeader.getOrderReleaseList());
		List statusList = startLineStatuses(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal, eStatuses, releaseNoKeyMap);
		if(statusList != null && statusList.size()>0)
			for(int i =0; i<statusList.size(); i++)
				doOrderReleaseStatusActions(oEnv, oPassThrough, oOrderHeader, oOrderLine, (YFS_Order_Release_Status) statusList.get(i));
	}
	
	private Map getReleaseNoKeyMap(List colRelease){
		Map releaseNoKeyMap = new HashMap();
		if(colRelease.size() >0){
			for(int i=0; i<colRelease.size(); i++){
				YFS_Order_Release oRelease = (YFS_Order_Release) colRelease.get(i);
				// A duplicate release number keeps the key of the last release in the list.
				releaseNoKeyMap.put(String.valueOf(oRelease.getRelease_No()), oRelease.getOrder_Release_Key());
			}
		}
		return releaseNoKeyMap;
	}
	
	private List startLineStatuses(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eStatuses, Map releaseNoKeyMap)
	{
		List statusList = new ArrayList();
		// A missing OrderStatuses element returns null rather than an empty list, and the line
		// status list is then left untouched.
		if(eStatuses==null)
			return null;
		YFCNodeList eStatusList = eStatuses.getElementsByTagName("OrderStatus");
		for (int i = 0; i < eStatusList.getLength(); i++){
			YFCElement eStatus = (YFCElement) eStatusList.item(i);
			YFS_Order_Release_Status oStatus = null;
			if("Y".equals(oOrderHeader.getAttribute("History"))){
				oStatus = (YFS_Order_Release_Status) YFS_Order_Release_Status.newInstance(oEnv, true);
				oStatus.setOrderLine(oOrderLine);
				oStatus.setOrderHeader(oOrderHeader);
			}
			else{
				oStatus = (YFS_Order_Release_Status) YFS_Order_Release_Status.newInstance(oEnv);
				oStatus.setOrderLine(oOrderLine);
				oStatus.setOrderHeader(oOrderHeader);
			}
			oStatus.setAttributes(eStatus);
			
			String sReleaseNo = eStatus.getAttribute("ReleaseNo");
			// A blank ReleaseNo leaves the status without a release key. A ReleaseNo that names no
			// release of this order fails with YFS10001.
			if(!YFCUtils.isVoid(sReleaseNo)){
				String sReleaseKey = (String) releaseNoKeyMap.get(sReleaseNo);
				if(YFCUtils.isVoid(sReleaseKey)){
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("Element", "OrderStatus");
					ex.setAttribute("ReleaseNo", sReleaseNo);
					ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
					ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
					throw ex;
				}
				oStatus.setOrder_Release_Key(sReleaseKey);
			}
			
			YFCElement eSchedule = eStatus.getChildElement("Schedule");
			// Every OrderStatus must carry a Schedule child, or the import fails with YFS10507.
			if(eSchedule == null){
				YFCException ex = new YFCException("YFS10507");
				ex.setAttribute("Element", "Schedule");
				throw ex;
			}
			YFS_Order_Line_Schedule oSchedule  = getSchedule(oEnv, oOrderHeader, oOrderLine, eStatus.getChildElement("Schedule"));
			if("Y".equals(oOrderHeader.getAttribute("History")))
				oStatus.setSchedule(oSchedule);
			else
				oStatus.setSchedule(oSchedule);
			statusList.add(oStatus);
		}
		// Replaces the line status list with the statuses just read, even when there are none.
		oOrderLine.setLineStatus(statusList);
		return statusList;
	}	
}
