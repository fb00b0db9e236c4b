/*
 * Holds the business logic for a receipt header: it saves the header, its receipt lines and its
 * header instructions in one pass, loads the related shipment on demand, and adds extra data to
 * the standard XML output. updateAllObjects writes the header first, inserting it with a default
 * receipt date and number when it is new, then the loaded lines, then the loaded instructions. The
 * shipment cached by getShipment is shared by getTransactionId, getReceiptKeyDataMap and the
 * allowed-modifications XML. Open and inspection flags count as set for "Y" or "true" in any case.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.receipts.YFSSuperReceiptManager;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.struct.OMPGetReceiptDetailsGetXMLStruct;
import com.pelmevel.shared.omp.struct.OMPIsInventoryAvailableAtNodeStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All business methods for YFS_Receipt_Header.
 */
 
public class YFS_Receipt_HeaderImpl
	extends YFS_Receipt_Header
	implements YFSAPILiterals, YFSConsts, YCPStatusBase
{
    /**
     * Logger keyed on the base class; used here only for the verbose trace of assigned line
     * numbers.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Receipt_Header.class);

    /**
     * Set and read only through setAllowValue and getAllowValue; no other method here uses it.
     */
    String sAllowValue;
    
    /**
     * Static and shared by all instances, filled once by the static block; every key maps to "Y",
     * so any name not listed maps to null and is not prevented.
     */
    private static Map preventedFieldsMap = new HashMap();

    static {
        preventedFieldsMap.put("ReceiptHeaderKey", "Y");
        preventedFieldsMap.put("EnterpriseCode", "Y");
        preventedFieldsMap.put("DocumentType", "Y");
        preventedFieldsMap.put("ReceiptNo", "Y");
        preventedFieldsMap.put("OpenReceiptFlag", "Y");
        preventedFieldsMap.put("InspectionPendingFlag", "Y");
        preventedFieldsMap.put("ShipmentKey", "Y");
        preventedFieldsMap.put("PipelineKey", "Y");
        preventedFieldsMap.put("Status", "Y");
        preventedFieldsMap.put("ReceivingNode", "Y");
    }

    /**
     * Determines whether an object is open or closed.
     * @return true if object is open; false otherwise
     */
    @Override
    public boolean isOpenReceipt()
    {
		// A null or any other value means closed.
		String value = getOpen_Receipt_Flag();
		return ("Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value));
	}

    @Override
    public boolean isPreventedField(String sXMLAttrName) {
        // The lookup is case-sensitive, so "receiptno" is not found and the result is false.
        String val = (String) preventedFieldsMap.get(sXMLAttrName);
        if (YFCObject.equals(val, "Y")) {
            return true;
        }
        return false;
    }

	@Override
	public void readInstructionsFromXML(YFCElement element, YFS_Receipt_HeaderBase retVal)
	{
		// Delegates to the inherited readInstructionsXML, which has a different name.
		super.readInstructionsXML(element, retVal);
	}

	/**
	 * Pass boolean to force refresh the object.
	 */
    public YFS_Shipment getShipment(boolean bReload) {
        // With bReload true, the shipment is fetched again and replaces the cached one; otherwise
        // it is fetched only on first use.
        if (bReload || !isShipmentLoaded()) {
            YFSContext oCtx = (YFSContext) getDBContext();
			YFS_Shipment oShipment = YDMFactory.getInstance().getShipment(oCtx, getShipment_Key());
            setShipment(oShipment);
        }
        return super.getShipment();
    }

	@Override
	public YFS_Shipment getShipment()
	{
		// Loads the shipment once and caches it; later calls return the cached shipment even if
		// the shipment key has changed since.
		if(!isShipmentLoaded())
		{
			YFSContext oCtx = (YFSContext)getDBContext();
			YFS_Shipment oShipment = com.pelmevel.shared.ydm.YDMFactory.getInstance().getShipment(oCtx, getShipment_Key());
			setShipment(oShipment);
		}
		
		return super.getShipment(); 
	}
	
	public String getTransactionId(String baseProcessType, String baseTransactionId) {
		//Look up the transaction for the shipment's document type.
		YFS_Shipment oShipment = getShipment();
		// The transaction is resolved for the shipment's document type, not the receipt's own.
		String documentType = oShipment.getDocument_Type();

        // The returned instance is unused because getTransaction is called statically.
        YFSWorkFlowManager.getInstance();
        YFS_Transaction oTran = YFSWorkFlowManager.getTransaction((YFSContext) getDBContext(), documentType, baseProcessType, baseTransactionId);
        // When no transaction is found, YCP0063 is raised with the base transaction id as its
        // argument.
        if(oTran == null) {
            throw new YFCException("YCP0063", baseTransactionId);
        } else {
            return oTran.getTranid();
        }
	}

	@Override
	public void updateAllObjects(YFSContext oEnv){
        // Passes a null transaction id; the two-argument overload then uses override "N" for
        // instruction validation.
        updateAllObjects(oEnv, null);
    }

	@Override
	public void updateAllObjects(YFSContext oEnv, String transactionId, String sOverride)
	{
		// Runs header, then lines, then instructions. Each step skips itself when its data is
		// unchanged or not loaded.
		updateReceiptHeader(oEnv);
		updateReceiptLines(oEnv, transactionId);
		updateInstructions(oEnv, sOverride);
	}

	@Override
	public void updateAllObjects(YFSContext oEnv, String transactionId)
	{
		updateAllObjects(oEnv, transactionId, "N");
	}

	private void updateReceiptHeader(YFSContext oEnv)
	{
		// An unchanged header causes no write at all.
		if(hasChanged())
		{
			if(isNewRecord())
			{
				setReceiptHeaderDefaults(oEnv);
				
				YFS_Receipt_HeaderDBHome.getInstance().insert(oEnv, this);
			}
			else
			{
				YFS_Receipt_HeaderDBHome.getInstance().update(oEnv, this);
			}
		}
	}
	
	public void updateReceiptLines(YFSContext oEnv, String transactionId) {
        // Lines that were never loaded count as untouched and are not written.
        if (!isReceiptLineListLoaded()) {
			return;
		}
        
		List colRcptLines = getReceiptLineList();
		// The highest existing line number is read once, and new lines without a number take
		// successive values. Example: max 4 and two new unnumbered lines gives 5 and 6. Lines that
		// already have a number keep it and do not advance the counter.
		long maxRcptNumber = YFSSuperReceiptManager.getInstance().getMaxReceiptLineNo(
				oEnv, this);
		for (int i = 0; i < colRcptLines.size(); i++) {
			YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) colRcptLines.get(i);

			if (oRcptLine.hasChanged()) {
				if (oRcptLine.isNewRecord()) {
					//A serialized line without quantity defaults to one
					if (oRcptLine.getQuantity() == 0 && !YFCObject.isVoid(oRcptLine.getSerial_No())) {
			            oRcptLine.setQuantity(1);
			       }
		            
					//Validation for serialized item
		            if (!YFCObject.isVoid(oRcptLine.getSerial_No()) && !YFCDoubleUtils.equals(oRcptLine.getQuantity(), 1)) {
		                YFCException yex = new YFCException("YFS10506");
		                throw yex;
		            }
		            
					//Assign the next free line number when none is given
		            if (oRcptLine.getReceipt_Line_No() == 0) {
		                maxRcptNumber = maxRcptNumber + 1;
		                if(YFCLogManager.verboseEnabled){
		                    cat.verbose("Max Number is [" + maxRcptNumber + "]");
		                }
		                oRcptLine.setReceipt_Line_No(maxRcptNumber);
		            }

		            // The transaction id is stamped only on inserted lines; updated lines keep
		            // theirs.
		            oRcptLine.setTranid(transactionId);
					
					YFS_Receipt_LineDBHome.getInstance().insert(oEnv, oRcptLine);
				} else {
					YFS_Receipt_LineDBHome.getInstance().update(oEnv, oRcptLine);
				}
			}
		}
	}


	private void updateInstructions(YFSContext oEnv, String sOverride)
	{
		if(!isReceiptHeaderInstructionListLoaded())
		{
			return;
		}

		List instList = getReceiptHeaderInstructionList();
		// Each branch validates first, so a failing validation throws before that instruction is
		// deleted, inserted or updated.
		for(int i =0; i< instList.size(); i++){
			YFS_Instruction_Detail oInst = (YFS_Instruction_Detail)instList.get(i);
			if(YFCObject.equals(oInst.getAction(), "Delete")){
				// Deletion is validated under the same CHANGE_INSTRUCTION type as an ordinary
				// change.
				YFSSuperReceiptManager.validateModification(oEnv, "CHANGE_INSTRUCTION", "RECEIPT", this, sOverride);
				oInst.delete();
				// Removing the item shifts the rest left; the decrement keeps the next instruction
				// from being skipped.
				instList.remove(i);
				i--;
			}
			else if(oInst.isNewRecord()){
				YFSSuperReceiptManager.validateModification(oEnv, "ADD_INSTRUCTION", "RECEIPT", this, sOverride);
				// Links the new instruction to this header through its key before it is inserted.
				oInst.setReference_Key(getReceipt_Header_Key());
				YFS_Instruction_DetailDBHome.getInstance().insert(oEnv, oInst);
			}
			else if (oInst.hasChanged())
			{
				YFSSuperReceiptManager.validateModification(oEnv, "CHANGE_INSTRUCTION", "RECEIPT", this, sOverride);
				// Changed instructions are saved through their own update call, not through the DB
				// home used for inserts.
				oInst.update();
			}
		}
	}

	private void setReceiptHeaderDefaults(YFSContext oEnv){

		// Defaults only fill blanks: a given date or number is kept, and a missing date takes the
		// database date.
		if(getReceipt_Date() == null)
			setReceipt_Date(oEnv.getDBDate());

		if(YFCObject.isVoid(getReceipt_No())){
			String receiptNo = YFSSuperReceiptManager.getInstance().getReceiptNo(oEnv);
			setReceipt_No(receiptNo);
		}
	}
	
	
    @Override
    public YFS_Receipt_Line getReceiptLine(long lReceiptLineNo) {
        // Linear search; if two lines share a number, the first one wins, and null is returned
        // when none match.
        List oList = getReceiptLineList();
        for (int i = 0; i < oList.size(); i++) {
            YFS_Receipt_Line oLine = (YFS_Receipt_Line) oList.get(i);
            if (oLine.getReceipt_Line_No() == lReceiptLineNo) {
                return oLine;
            }
        }
        return null;
    }

    @Override
    public YFS_Receipt_Line getReceiptLine(String sReceiptLineKey) {
        // Returns null when no line has the given key.
        List oList = getReceiptLineList();
        for (int i = 0; i < oList.size(); i++) {
            YFS_Receipt_Line oLine = (YFS_Receipt_Line) oList.get(i);
            if (YFCObject.equals(sReceiptLineKey, oLine.getReceipt_Line_Key())) {
                return oLine;
            }
        }
        return null;

    }

	@Override
	public Map getReceiptKeyDataMap()
	{
		YFS_Shipment oShipment = getShipment();
		
		// The shipment's key data goes in first, so receipt entries with the same names override
		// the shipment's values.
		Map receiptKeyDataMap = new HashMap();

		receiptKeyDataMap.putAll(oShipment.getShipmentKeyDataMap());

		receiptKeyDataMap.put("ReceiptHeaderKey", getReceipt_Header_Key());
        receiptKeyDataMap.put("ReceiptNo", getReceipt_No());
		
		receiptKeyDataMap.put("ReceivingNode", this.getReceivingNode_Key());
		receiptKeyDataMap.put("ReceivingDock", this.getReceiving_Dock());
		
		receiptKeyDataMap.put("InspectionPendingFlag", getInspection_Pending_Flag());
		
		receiptKeyDataMap.put("ToAddressKey", oShipment.getTo_Address_Key());
		
		// The receiving node supplies its interface type and real-time DCM setting as the last two
		// entries.
		YFS_Ship_Node oReceivingNode = getReceivingNode();
        
		receiptKeyDataMap.put("ReceivingNodeInterfaceType", oReceivingNode.getInterface_Type());
		receiptKeyDataMap.put("ReceivingNodeDcmIntegrationRealTime", oReceivingNode.getDcm_Integration_Real_Time());

		return receiptKeyDataMap;
	}

    @Override
    public void updateReceipt(YFSContext oCtx){
        updateReceiptHeader(oCtx);
    }


    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        // The base class builds the standard XML, and it is then extended here.
        YFCElement root = super.getXML(doc, template, elementName);
        return massageStandardGetXML(doc, root, template);
    }
	
    private YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
        // A null template adds all three extras; otherwise Status and AllowedModifications need a
        // child element and WorkStationId needs an attribute on the template.
        if (template == null ||
            (template != null && template.getChildElement("Status") != null)) {
            appendStatusElement((YFSContext) getDBContext(), root, template);
        }

        if (template == null ||
            (template != null && template.getChildElement("AllowedModifications") != null)) {
            appendModificationsElement((YFSContext) getDBContext(), root, template);
        }
        
        if (template == null ||
            (template != null && template.hasAttribute("WorkStationId"))) {
            appendStationDetails((YFSContext) getDBContext(), root, template);
        }

        return root;
    }

	private void appendStatusElement(YFSContext oEnv, YFCElement root, YFCElement template)
	{
		YFCElement eStatusElem = null;
		// The status record is looked up by the pipeline's process type plus the status code; when
		// no record matches, no Status element is added.
		String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());

		YFCDocument oDoc = YFCDocument.createDocument(YFS_Status.getTableCode());
		YFCElement oElem = oDoc.getDocumentElement();

		oElem.setAttribute("ProcessTypeKey", sProcessType);
		oElem.setAttribute("Status", getStatus());

		YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithKey(oEnv, oElem);

		if(oStatus != null){
			// A nested Status element in the template narrows the status output; with no template,
			// null is passed.
			YFCElement oStatusTemplate = template == null ? null : template.getChildElement("Status");
			eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate);

			if(eStatusElem != null){
				root.appendChild(eStatusElem);
			}
		}
	}
	
	private void appendStationDetails(YFSContext oEnv, YFCElement root, YFCElement template) {
	    String sReceivingDock = this.getReceiving_Dock();
		String sReceivingNode = this.getReceivingNode_Key();
		
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPGetReceiptDetailsGetXMLStruct struct = new OMPGetReceiptDetailsGetXMLStruct();
		struct.setReceivingDock(sReceivingDock);
		struct.setReceivingNode(sReceivingNode);

		// The extension point receives the dock and node and supplies the workstation id, which is
		// written as an attribute.
		epr.invokeExtensions(oEnv, "com.pelmevel.omp.ep.getReceiptDetailsGetXMLEP", struct);
		
		root.setAttribute("WorkStationId", struct.getWorkStationId());
	}
	
	public String getAllowValue(){
		return sAllowValue;
	}

	public void setAllowValue(String sValue){
		sAllowValue = sValue;
	}

    private void appendModificationsElement(YFSContext oEnv, YFCElement root, YFCElement template) {
		String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());

		// A one-item list holding this receipt serves as the status source for the allowed
		// modifications, computed for "RECEIPT" under the shipment's enterprise.
		List oReceiptStatusList = new ArrayList();
		oReceiptStatusList.add(this);

		YFCElement modElem = YCPStatusModification.getAllowedModificationTypesElement(oEnv,
							root.getOwnerDocument(),
							"RECEIPT",
							getShipment().getEnterprise_Code(),
							sProcessType,
							oReceiptStatusList);

		if(modElem != null){
			root.appendChild(modElem);
		}
	}

    @Override
    public boolean isInspectionPending(){
        // Uses the same flag rule as isOpenReceipt.
        String value = getInspection_Pending_Flag();
        return ("Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value));
    }

/**
 * Asks the extension point only when the receiving node is integrated with DCM in real time.
 */
	@Override
	public boolean isInventoryAvailableAtNode() 
	{
		// Stays false when the node is not integrated in real time; otherwise the extension
		// point's answer is returned.
		boolean bIsInventoryAvailableAtNode = false;
		
		YFSContext oCtx = (YFSContext)getDBContext();
		
		// Only an exact "Y" counts here, unlike the flags above, which also accept "true".
		boolean bNodeIntegratedWithDCM = YFCObject.equals(getReceivingNode().getDcm_Integration_Real_Time(), "Y");
	    
		if (bNodeIntegratedWithDCM)
		{
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			OMPIsInventoryAvailableAtNodeStruct struct = new OMPIsInventoryAvailableAtNodeStruct();
			struct.setReceipt(this);
			struct.setReceiptHeaderKey(this.getReceipt_Header_Key());
	    	
			epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.isInventoryAvailableAtNodeEP", struct);
			bIsInventoryAvailableAtNode = struct.getIsInventoryAvailableAtNode();
		} 

		return bIsInventoryAvailableAtNode;
	}
}
