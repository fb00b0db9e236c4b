package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.struct.YDMShipmentStruct;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The option flags are instance fields set before handling and read later. Each instance therefore
 * carries the state of one call.
 */
public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants
{
    private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());
    private String _sOverrideModificationRulesAttr="N";
    private boolean _bConfirmShipAttr=false;
    private boolean _bCreateConfirmShipAttr=false;
    private boolean _bUnconfirmShipment=false;
    private boolean _bBackOrderRemovedQtyAttr=false;
    private boolean _bCancelRemovedQtyAttr =false;
    private boolean _bUpdateOrderFulfillmentAttr =true;
    private String _sTransactionId="";
    private boolean _bIntgReqd=false;
    private boolean bDontRaiseEvents=false;
    private boolean bDontDoOrderUpdates=false;
    private boolean _bCancelShipmentOnZeroTotQtyAttr =false; // Flag to indicate if shipment to be cancelled once all its lines total qty is set to 0.

    /**
     * Each child found in the old shipment but missing from the new one is marked Delete and
     * re-attached to the new shipment, so saving the new shipment also removes it. Matching uses
     * the record's equals through contains.
     */
    private void addDeletedShipmentInstructions(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
        for(Iterator oIter = oOldShipment.getShipmentInstructionList().iterator(); oIter.hasNext();)
        {
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail)oIter.next();
            if(!(oShipment.getShipmentInstructionList().contains(oInstruction)))
            {
                oInstruction.setAction("Delete"); 
                oInstruction.setShipment(oShipment);
                oShipment.addShipmentInstruction(oInstruction);                
            }
        
        }

    }

    private void addDeletedShipmentCharges(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
        for(Iterator oIter = oOldShipment.getShipment_ChargeList().iterator(); oIter.hasNext();)
        {
            YFS_Load_Shipment_Charge oShipmentCharge = (YFS_Load_Shipment_Charge)oIter.next();
            if(!(oShipment.getShipment_ChargeList().contains(oShipmentCharge)))
            {
                oShipmentCharge.setAction("Delete"); 
                oShipmentCharge.setShipment(oShipment);
                oShipment.addShipment_Charge(oShipmentCharge);
            }
        
        }

    }
    
    private void addDeletedAdditionalDates(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {    
    	for(Iterator oIter = oOldShipment.getAdditionalDateList().iterator(); oIter.hasNext();)
        {
    		YFS_Additional_Date oAdditionalDate = (YFS_Additional_Date)oIter.next();
    		if(!(oShipment.getAdditionalDateList().contains(oAdditionalDate)))
            {
    			oAdditionalDate.setAction("Delete");
    			oAdditionalDate.setShipment(oShipment);
    			oShipment.addAdditionalDate(oAdditionalDate);
            }
        }
    }
    
    private void addSpecialServiceRefs(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
    	for(Iterator oIter = oOldShipment.getSpecial_Service_RefList().iterator(); oIter.hasNext();)
        {
    		YFS_Special_Service_Ref oSpecialServiceRef = (YFS_Special_Service_Ref)oIter.next();
    		if(!(oShipment.getSpecial_Service_RefList().contains(oSpecialServiceRef)))
            {
    			// Unlike the other children, the Delete action is set here through the generic
    			// attribute.
    			oSpecialServiceRef.setAttribute("Action", "Delete");
    			oSpecialServiceRef.setShipment(oShipment);
    			oShipment.addSpecial_Service_Ref(oSpecialServiceRef);
            }
        }
    }

    /**
     * Only containers present in both shipments are compared. Instructions of containers that are
     * new or being deleted are not diffed here.
     */
    private void addDeletedShipmentContainerInstructions(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
        List oOldShipmentContainerList = oOldShipment.getContainerList();
        for(Iterator oIter = oShipment.getContainerList().iterator(); oIter.hasNext();)
        {
            YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container)oIter.next();
            // A new container has no old copy to compare with, and a deleted one needs no
            // per-instruction deletes.
            if(YFCObject.equals(oShipmentContainer.getAction(),"Delete") || oShipmentContainer.isNewRecord())
                continue;
            // indexOf finds the old copy through equals and returns -1 when there is none.
            int i = oOldShipmentContainerList.indexOf(oShipmentContainer);
            if(i>=0)
            {
                YFS_Shipment_Container oOldShipmentContainer = (YFS_Shipment_Container)oOldShipmentContainerList.get(i);
                // The instructions are only diffed when the old container's instruction list is
                // loaded.
                if(oOldShipmentContainer.isContainerInstructionListLoaded())
                    addDeletedShipmentContainerInstructions(oEnv,oShipmentContainer, oOldShipmentContainer);
            }
        }

    }

    /**
     * This follows the container rule above: only lines present in both shipments, and only when
     * the old line's tag serial list is loaded.
     */
    private void addDeletedTagSerials(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
        List oOldShipmentLineList = oOldShipment.getShipmentLineList();
        for(Iterator oIter = oShipment.getShipmentLineList().iterator(); oIter.hasNext();)
        {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
            if(YFCObject.equals(oShipmentLine.getAction(),"Delete") || oShipmentLine.isNewRecord())
                continue;
            int i = oOldShipmentLineList.indexOf(oShipmentLine);
            if(i>=0)
            {
                YFS_Shipment_Line oOldShipmentLine = (YFS_Shipment_Line)oOldShipmentLineList.get(i);
                if(oOldShipmentLine.isShipmentTagSerialListLoaded())
                    addDeletedTagSerials(oEnv,oShipmentLine, oOldShipmentLine);
            }
        }
    }

    private void addDeletedShipmentContainerInstructions(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer, YFS_Shipment_Container oOldShipmentContainer)
    {
        for(Iterator oIter = oOldShipmentContainer.getContainerInstructionList().iterator(); oIter.hasNext();)
        {
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail)oIter.next();
            if(!(oShipmentContainer.getContainerInstructionList().contains(oInstruction)))
            {
                oInstruction.setAction("Delete"); 
                oInstruction.setShipmentContainer(oShipmentContainer);
                oShipmentContainer.addContainerInstruction(oInstruction);                
            }
        
        }

    }

    private void addDeletedTagSerials(YFSContext oEnv, YFS_Container_Details oContainerDetail, YFS_Container_Details oOldContainerDetail)
    {
        for(Iterator oIter = oOldContainerDetail.getShipmentTagSerialList().iterator(); oIter.hasNext();)
        {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
            if(!(oContainerDetail.getShipmentTagSerialList().contains(oTagSerial)))
            {
                oTagSerial.setAction("Delete"); 
                oTagSerial.setContainerDetail(oContainerDetail);
                oContainerDetail.addShipmentTagSerial(oTagSerial);                
            }
        
        }

    }

    private void addDeletedTagSerials(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment_Line oOldShipmentLine)
    {
        for(Iterator oIter = oOldShipmentLine.getShipmentTagSerialList().iterator(); oIter.hasNext();)
        {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
            if(!(oShipmentLine.getShipmentTagSerialList().contains(oTagSerial)))
            {
                oTagSerial.setAction("Delete"); 
                oTagSerial.setShipmentLine(oShipmentLine);
                oShipmentLine.addShipmentTagSerial(oTagSerial);                
            }
        
        }

    }    
    private void addDeletedShipmentLines(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
        _cat.debug("Old shipment line list size:"+oOldShipment.getShipmentLineList().size());        
        for(Iterator oIter = oOldShipment.getShipmentLineList().iterator(); oIter.hasNext();)
        {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
            if(!(oShipment.getShipmentLineList().contains(oShipmentLine)))
            {
                oShipmentLine.setAction("Delete");
                oShipmentLine.setShipment(oShipment);                
                oShipment.addShipmentLine(oShipmentLine);    
            }
        }            
    }        

    private void setOverrideModificationRulesAttr(String sValue)
    {
        _sOverrideModificationRulesAttr=sValue;
    }

    private String getOverrideModificationRulesAttr()
    {
        return _sOverrideModificationRulesAttr;
    }

    private void setConfirmShipAttr(String sValue)
    {
        _cat.debug("Setting confirm ship attribute "+sValue);
        // Only exactly "Y" turns confirm ship on. Null or any other value turns it off.
        if(YFCObject.equals(sValue,"Y"))
            _bConfirmShipAttr=true;
        else
            _bConfirmShipAttr=false;
    }

    private boolean getConfirmShipAttr()
    {
        return _bConfirmShipAttr;
    }

    private void setUnconfirmShipment(boolean bValue)
    {
        _bUnconfirmShipment = bValue;
    }

    private boolean isUnconfirmShipment()
    {
        return _bUnconfirmShipment;
    }

    private void setManifestBeingClosed(boolean manifestBeingClosed)
    {
      _manifestBeingClosed = manifestBeingClosed;
    }

    private boolean _manifestBeingClosed = false;
    private boolean isManifestBeingClosed()
    {
        return _manifestBeingClosed;
    }
    
    private boolean bIsManifestAtContainerLevel = false;
    private void setIsManifestAtContainerLevel()
    {
    	// This only ever sets the flag to true. A later call with a different property value does
    	// not clear it.
    	String svalue = YFSSystem.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
    	if(YFCObject.equals(svalue,"Y"))
    		bIsManifestAtContainerLevel = true;
    }

    /**
     * This is true only for a new shipment with "Y". An existing shipment never gets
     * create-and-confirm, whatever the value.
     */
    private void setCreateConfirmShipAttr(YFS_Shipment oShipment, String sValue)
    {
        if(oShipment.isNewRecord() && YFCObject.equals(sValue,"Y"))
            _bCreateConfirmShipAttr=true;
        else
            _bCreateConfirmShipAttr=false;
    }

    private boolean getCreateConfirmShipAttr()
    {
        return _bCreateConfirmShipAttr;
    }

    private void setBackOrderRemovedQtyAttr(String sValue)
    {
        if(YFCObject.equals(sValue,"Y"))
            _bBackOrderRemovedQtyAttr=true;
        else
            _bBackOrderRemovedQtyAttr=false;
    }

    private boolean getBackOrderRemovedQtyAttr()
    {
        return _bBackOrderRemovedQtyAttr;
    }

    public void setCancelRemovedQtyAttr(boolean cancelRemovedQtyAttr)
    {
         _bCancelRemovedQtyAttr = cancelRemovedQtyAttr;
    }
    
    public boolean getCancelRemovedQtyAttr()
    {
        return _bCancelRemovedQtyAttr;
    }

    private void setUpdateOrderFulfillmentAttr(String sValue)
    {
        // The default is the opposite of the other flags: only exactly "N" turns fulfillment
        // updates off, and null keeps them on.
        if(YFCObject.equals(sValue,"N"))
            _bUpdateOrderFulfillmentAttr=false;
        else
            _bUpdateOrderFulfillmentAttr=true;
    }

    private boolean getUpdateOrderFulfillmentAttr()
    {
        return _bUpdateOrderFulfillmentAttr;
    }
    
    public void setDontRaiseEvents(boolean bValue)
    {
        bDontRaiseEvents=bValue;
    }
    
    private boolean getDontRaiseEvents()
    {
        return bDontRaiseEvents;
    }

    private String getTransactionId()
    {
        return _sTransactionId;
    }

    public void setDontDoOrderUpdates(boolean bValue)
    {
        bDontDoOrderUpdates=bValue;
    }
    
    private boolean getDontDoOrderUpdates()
    {
        return bDontDoOrderUpdates;
    }

    /**
     * @param bValue true to have a change of the shipment quantity to 0 cancel the shipment
     */    
    public void setCancelShipmentOnZeroTotQtyAttr(boolean bValue)
    {
        _bCancelShipmentOnZeroTotQtyAttr=bValue;
    }
    
    /*                 
     * @return the 'CancelShipmentOnZeroTotQty' attribute value
     */    
    public boolean getCancelShipmentOnZeroTotQtyAttr()
    {
        return _bCancelShipmentOnZeroTotQtyAttr;
    }

    /**
     * Create is checked before confirm, so a create with ConfirmShip "Y" maps to
     * CREATE_CONFIRM_SHIPMENT. Cancel wins over confirm. The process type key is only derived for
     * Create and stays null for every other action.
     */
    private void setTransactionId(YFSContext oEnv, YFS_Shipment oShipment)
    {
        String sBaseTransactionId = null;
        String sProcessTypeKey=null;
        if(YFCObject.equals(oShipment.getAction(),"Create"))
        {       
            if(YFCObject.isVoid(oShipment.getDocument_Type()))
                oShipment.setDocument_Type("0001");
            sProcessTypeKey=YDMWorkflowBridge.getProcessTypeForDocumentType(oEnv,oShipment.getDocument_Type(),"ORDER_DELIVERY");
            if (getConfirmShipAttr())
              sBaseTransactionId= "CREATE_CONFIRM_SHIPMENT";
            else
            sBaseTransactionId = "CREATE_SHIPMENT";
        }
        else if(YFCObject.equals(oShipment.getAction(),"Cancel")) {
            sBaseTransactionId = "CANCEL_SHIPMENT";
        }
        else if (getConfirmShipAttr()) {
          sBaseTransactionId= "CONFIRM_SHIPMENT";
        }
        else
            sBaseTransactionId = "CHANGE_SHIPMENT";
        _sTransactionId=YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv,oShipment.getPipeline_Key(),sProcessTypeKey,sBaseTransactionId);
    }

    private boolean getCarrierIntegrationRequiredFlag()
    {
        return _bIntgReqd;
    }
    
    /**
     * The flag is reset on every call. Carrier integration is only looked up when both SCAC and
     * ship node are non-void, and the result is mirrored onto the shipment as "Y" or "N".
     */
    private void setCarrierIntegrationRequiredFlag(YFSContext oEnv, YFS_Shipment oShipment)
    {
        _bIntgReqd=false;
        if(!YFCObject.isVoid(oShipment.getScac()) && !YFCObject.isVoid(oShipment.getShipnode_Key()))
            _bIntgReqd=YDMSCACUtils.isCarrierIntegrationRequired(oEnv,oShipment.getScac(),oShipment.getShipnode_Key(),oShipment.getTableName(),oShipment.getTo_Address_Key(),oShipment.getEnterprise_Code()," ");
        if(_bIntgReqd)
            oShipment.setScac_Integration_Required("Y");
        else
            oShipment.setScac_Integration_Required("N");
    }
    
    /**
     * Delete and Cancel both go through deleteShipment; only a Cancel keeps the record. Any other
     * action inserts the loaded addresses first, so their keys are on the shipment before it is
     * created, validated or updated.
     */
    private void handleChanges(YFSContext oEnv, YFS_Shipment oShipment, String sAPIName)
    {
        _cat.debug("inside handle changes");
        if(YFCObject.equals(oShipment.getAction(),"Delete")) {
            deleteShipment(oEnv,oShipment, false);
        } 
        else if (YFCObject.equals(oShipment.getAction(),"Cancel")) {
            deleteShipment(oEnv,oShipment, true);
        } 
        else 
        {
            if(oShipment.isToAddressLoaded() && !YFCObject.isVoid(oShipment.getToAddress()))
            {
                oShipment.getToAddress().insert();
                oShipment.setTo_Address_Key(oShipment.getToAddress().getPerson_Info_Key());
            }
            if(oShipment.isFromAddressLoaded() && !YFCObject.isVoid(oShipment.getFromAddress()))
            {
                oShipment.getFromAddress().insert();
                oShipment.setFrom_Address_Key(oShipment.getFromAddress().getPerson_Info_Key());
            }
            if(oShipment.isBillToAddressLoaded() && !YFCObject.isVoid(oShipment.getBillToAddress()))
            {
                // This relies on the To address having been inserted just above. The Bill To
                // address is only shared when a To address key exists and SameToAndBillToAddress
                // is exactly "Y"; otherwise it is inserted as its own record.
                if(!YFCObject.isVoid(oShipment.getTo_Address_Key()) && !YFCObject.isVoid(oShipment.getAttribute("SameToAndBillToAddress")) && YFCObject.equals(oShipment.getAttribute("SameToAndBillToAddress"), "Y"))
                    oShipment.setBill_To_Address_Key(oShipment.getTo_Address_Key());
                else
                {
                    oShipment.getBillToAddress().insert();
                    oShipment.setBill_To_Address_Key(oShipment.getBillToAddress().getPerson_Info_Key());
                }
            }
            // An existing shipment is only validated when it has changed, but updateShipment below
            // runs in either case.
            if(oShipment.isNewRecord())
                createShipment(oEnv,oShipment, sAPIName);
            else if(oShipment.hasChanged())
                validateUpdateShipment(oEnv,oShipment);
            if(oShipment.isShipmentHoldTypeListLoaded() && !YFCObject.isVoid(oShipment.getStatus()))
                oShipment.validateHoldTypeChanges(oEnv);
            validateMustShipByDate(oEnv,oShipment);
            _cat.debug("before update shipments");
            updateShipment(oEnv,oShipment, sAPIName);
        }
        // This runs for every action, including a hard delete, so a deleted shipment still gets an
        // audit header record.
        _cat.debug("creating audit header records for shipment");
        YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oShipment, oShipment.getReasonCode(), oShipment.getReasonText());

        String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
        oShipment.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
        // The modification types are cleared only after the audit header has been written from
        // them.
        oShipment.setModTypeSet(null);

    }

    /**
     * Validation runs before any child record is touched. Containers are removed before lines, and
     * charges, dates, service refs and invoices go before the shipment itself is moved or deleted.
     */
    private void deleteShipment(YFSContext oEnv, YFS_Shipment oShipment, boolean bCancel) {

        validateDeleteShipment(oEnv, oShipment, bCancel);

        deleteShipmentContainers(oEnv,oShipment);
        deleteShipmentLines(oEnv,oShipment, bCancel);
        doTaskUpdates(oEnv, oShipment);
        // Instructions and the beforeDelete extension apply only to a hard delete. The extension
        // sees the shipment while its charges, dates and service refs still exist.
        if(!bCancel) {
            deleteShipmentInstructions(oEnv,oShipment);
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
            YDMShipmentStruct struct = new YDMShipmentStruct();
            struct.setShipment( ( oShipment));
            epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.YFS_Shipment.beforeDelete", struct );
        }
        deleteShipmentCharges(oEnv,oShipment);
        deleteAdditionalDates(oEnv,oShipment);
        deleteSpecialServiceRefs(oEnv,oShipment);
        deleteOrderInvoices(oEnv, oShipment);

        callOrderUpdateForRemoveShipment(oEnv, oShipment);
        if ( bCancel ) {
            // a cancelled shipment is kept and only moved to its cancelled status
            YDMShipmentMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oShipment);
            new YDMShipmentStatusManager().changeShipmentStatus(oEnv, oMoveStatusStruct, false);
            oShipment.update();
        }
        else {
            // The status audit rows are removed after the shipment row, and only on a hard delete.
            // A cancelled shipment keeps its history.
            oShipment.delete();
            deleteShipmentAudit(oEnv,oShipment);
        }
    }

    /**
     * Integer.MAX_VALUE lifts the row limit, so every status audit row of the shipment is loaded
     * and deleted one by one.
     */
    private void deleteShipmentAudit(YFSContext oEnv,
            YFS_Shipment oShipment) {
       String sShipmentKey = oShipment.getShipment_Key();
       List oShipmentAuditList = new ArrayList();
       PLTQueryBuilder builder = new PLTQueryBuilder();
       builder =getShipmentWhereClauseToDeleteAudit(sShipmentKey,builder);
       oShipmentAuditList = YFS_Shipment_Status_AuditDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
       Iterator shipmentAuditIter =oShipmentAuditList.iterator();
       while (shipmentAuditIter.hasNext()){
           YFS_Shipment_Status_Audit oShipmentStatusAudit = (YFS_Shipment_Status_Audit)shipmentAuditIter.next();
           oShipmentStatusAudit.delete();
       }
    }

    /**
     * This appends an equality on SHIPMENT_KEY to the given builder and returns that same builder,
     * mutated.
     */
    PLTQueryBuilder getShipmentWhereClauseToDeleteAudit(
      String sShipmentKey,PLTQueryBuilder builder) {

        builder.appendString("SHIPMENT_KEY","=",sShipmentKey);
        return builder;
    }
}
