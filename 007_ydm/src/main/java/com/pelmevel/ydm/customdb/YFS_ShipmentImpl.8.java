package com.pelmevel.ydm.customdb;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSHoldTypeMessageData;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPHoldTypeWorkFlowManager;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ydm.business.holdtypes.YDMShipmentHoldTypeUtils;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_ShipmentImpl extends YFS_Shipment
	implements YFSAPILiterals, YDMAPILiterals,
		YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
		YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YCPStatusBase {

    private YFS_Ship_Node oShipNode = null;

	private static YFCLogCategory cat =
        YFCLogCategory.instance(YFS_ShipmentImpl.class);

    @Override
    public void validateNodesForShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        // without a ship node, a receiving node and a ship-from address are required
        if (YFCObject.isVoid(oShipment.getShipnode_Key())) {
            // With neither a ship node nor a receiving node, the error carries both names with
            // empty values.
            if (YFCObject.isVoid(oShipment.getReceiving_Node())) {
            	Map errorMap = new HashMap();
                errorMap.put("ShipNode","");
                errorMap.put("ReceivingNode","");
            	throwErrorForShipment(oEnv, "YDM00116", errorMap);
            }
            YFS_Ship_Node recvNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oShipment.getReceiving_Node());
            if( recvNode == null ){
				Map errorMap = new HashMap();
				errorMap.put("ReceivingNode","");
				throwErrorForShipment(oEnv, "YFS10371", errorMap);
            }
            if (YFCObject.isVoid(oShipment.getFrom_Address_Key())) {
            	Map errorMap = new HashMap();
                errorMap.put("FromAddressKey",oShipment.getFrom_Address_Key());
            	throwErrorForShipment(oEnv, "YDM00128", errorMap);
            }
            else if (!YFCObject.isVoid(oShipment.getFrom_Address_Key())) {
                YFS_Person_Info addr = getPersonInfoObj(oEnv, oShipment.getFrom_Address_Key(), YFS_Shipment.getTableCode());
                if (addr == null) {
                    Map errorMap = new HashMap();
                    errorMap.put("FromAddressKey",oShipment.getFrom_Address_Key());
                    throwErrorForShipment(oEnv, "YDM00117", errorMap);
                }
            }
        }
        else {
            YFS_Ship_Node oShipNode = oShipment.getShipNode();
            if (oShipNode == null) {
            	Map errorMap = new HashMap();
                errorMap.put("ShipNode",oShipment.getShipnode_Key());
                throwErrorForShipment(oEnv, "YDM00085", errorMap);
            }
            // When a ship node is present, a receiving node makes the to-address optional; the
            // to-address is checked only when there is no receiving node.
            if (!YFCObject.isVoid(oShipment.getReceiving_Node()) ){
                YFS_Ship_Node recvNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oShipment.getReceiving_Node());
                if( recvNode == null ){
    				Map errorMap = new HashMap();
        			errorMap.put("ReceivingNode","");
    				throwErrorForShipment(oEnv, "YFS10371", errorMap);
                }
            }
            else if (YFCObject.isVoid(oShipment.getTo_Address_Key())) {
                Map errorMap = new HashMap();
                errorMap.put("ToAddressKey",oShipment.getTo_Address_Key());
                throwErrorForShipment(oEnv, "YDM00127", errorMap);
            }
            else {
                YFS_Person_Info addr = getPersonInfoObj(oEnv, oShipment.getTo_Address_Key(), YFS_Shipment.getTableCode());
                if (addr == null) {
                    Map errorMap = new HashMap();
                    errorMap.put("ToAddressKey",oShipment.getTo_Address_Key());
                    throwErrorForShipment(oEnv, "YFS10138", errorMap);
                }
            }
        }
    }

    @Override
    public void validateBillToForShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        if (!YFCObject.isVoid(oShipment.getBill_To_Address_Key())) {
            YFS_Person_Info addr = getPersonInfoObj(oEnv, oShipment.getBill_To_Address_Key(), YFS_Shipment.getTableCode());
            if (addr == null) {
                Map errorMap = new HashMap();
                errorMap.put("BillToAddressKey",oShipment.getBill_To_Address_Key());
                throwErrorForShipment(oEnv, "YFS10142", errorMap);
            }
        }
    }

    private YFS_Person_Info getPersonInfoObj(YFSContext oEnv, String sPersonInfoKey, String parentTableName) {
        return YSCFactory.getInstance().getPersonInfo(oEnv, sPersonInfoKey, parentTableName,false);
    }

    /**
     * Always throws; the shipment key, number and document type are set first, then the caller's
     * details.
     */
    public void throwErrorForShipment(YFSContext oEnv, String sErrorCode, Map oErrorDetails) {
        YFCException oEx = new YFCException(sErrorCode);
        oEx.setAttribute("ShipmentKey", getShipment_Key());
        oEx.setAttribute("ShipmentNo", getShipment_No());
        oEx.setAttribute("DocumentType", getDocument_Type());
        oEx.setAttributes(oErrorDetails);
        throw oEx;
    }

    private void setLineKeysAndProcessBundleComponents(){
    	if (!isShipmentLineListLoaded()){
    		return;
    	}
    	Iterator itrLines = getShipmentLineList().iterator();
    	while (itrLines.hasNext()){
    		YFS_Shipment_Line oLine= (YFS_Shipment_Line)itrLines.next();
            YFCElement eBundle = oLine.getBundleParentElem();
            // The component gets its key before any parent lookup, so the parent-key log line and
            // later saves see a key for new lines.
            if ( (oLine.isNewRecord() ) &&	(YFCObject.isVoid(oLine.getShipment_Line_Key())) )	{
                cat.verbose("Setting line key for shipment line");
                oLine.setShipment_Line_Key( YFS_Shipment_LineDBHome.getInstance().getUniqueKey((com.pelmevel.shared.ycp.YFSContext)getDBContext(), YFS_Shipment_Line.getTableCode()));
    		}

            if ( eBundle != null )	{
            	cat.verbose("Processing bundle parent element");
            	// The bundle element is cleared before it is acted on, so a later call for the
            	// same line does not apply it again, even when this pass throws.
            	oLine.setBundleParentElem(null);
            	if ( "Delete".equals(eBundle.getAttribute("Action")) ){
            		// to force removal of parent key
            		oLine.setParent_Shipment_Line_Key("x");
            		oLine.setParent_Shipment_Line_Key(null);
            		continue;
            	}

            	String sLineKey = eBundle.getAttribute("ShipmentLineKey");
            	long nLineNo = eBundle.getLongAttribute("ShipmentLineNo");
            	YFS_Shipment_Line oNewBundleParent=null;
            	// A parent key takes precedence over a line number; with no key and a number of 0
            	// or less, no parent is found and YDM80_0001 is thrown.
            	if (!isVoid(sLineKey)) {
            		oNewBundleParent = getShipmentLine(sLineKey);
        		} else if (nLineNo>0) {
        			oNewBundleParent= getShipmentLine(nLineNo,0);
        			if ( (oNewBundleParent != null) 
        					&&	(oNewBundleParent.isNewRecord() ) 
        					&&	(YFCObject.isVoid(oNewBundleParent.getShipment_Line_Key())) ) {
        				// A parent matched by line number may be new and still keyless; it gets
        				// its key here so the value copied onto the component below is never void.
        				cat.verbose("Setting line key for bundle parent line");
        				oNewBundleParent.setShipment_Line_Key( YFS_Shipment_LineDBHome.getInstance().getUniqueKey((com.pelmevel.shared.ycp.YFSContext)getDBContext(), YFS_Shipment_Line.getTableCode()));	
        			}
        		}
            	if (oNewBundleParent == null){
            		YFCException ex = new YFCException("YDM80_0001");
            		ex.setAttribute("ShipmentLineKey",sLineKey);
            		ex.setAttribute("ShipmentLineNo",String.valueOf(nLineNo));
            		throw ex;
            	}
        		cat.verbose("Parent line key is : "+oNewBundleParent.getShipment_Line_Key()+" for component line with key :"+oLine.getShipment_Line_Key());
        		// The parent key is written only when it differs, so an unchanged line is not
        		// marked as modified.
        		if(!equals(oLine.getParent_Shipment_Line_Key(), oNewBundleParent.getShipment_Line_Key())){
        			oLine.setParent_Shipment_Line_Key(oNewBundleParent.getShipment_Line_Key());
        		}
        		// set loaded flag to false so that when list is accessed next time it can be reloaded
        		oNewBundleParent.setBundleComponentLineListLoaded(false);
            }
    	}
    }

    @Override
    public YFS_Shipment_Line getShipmentLineForOrderLine(String sOrderLineKey) {
        // A void order line key returns null without scanning; otherwise the first line with that
        // key wins.
        if (!YFCObject.isVoid(sOrderLineKey)) {
            List oShipmentLineList = getShipmentLineList();
            for (int i = 0; i < oShipmentLineList.size(); i++) {
                YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
                if (YFCObject.equals(oShipmentLine.getOrder_Line_Key(), sOrderLineKey))
                    return oShipmentLine;
            }
        }
        return null;
    }

    @Override
    public List getBundleComponentShipmentLinesFromOrderLine(YFS_Shipment_Line oBundleShipmentLine) {
        List oLineList = new ArrayList();
        // A null or empty key set returns an empty list.
        Set oCompOrderLineKeySet = oBundleShipmentLine.getBundleComponentOrderLineKeys();
        if (oCompOrderLineKeySet != null && oCompOrderLineKeySet.size() > 0) {
            List oShipmentLineList = getShipmentLineList();
            for (int i = 0; i < oShipmentLineList.size(); i++) {
                YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
                if (!YFCObject.isVoid(oShipmentLine.getOrder_Line_Key()) && oCompOrderLineKeySet.contains(oShipmentLine.getOrder_Line_Key()) ) {
                    oLineList.add(oShipmentLine);
                    // Every matching line is linked back to the given bundle line as a side
                    // effect.
                    oShipmentLine.setBundleParentLine(oBundleShipmentLine);
                    cat.verbose("ShipmentLine is added as bundle component");
                }
            }
        }
        return oLineList;
    }
    
    private Set modTypeSet = null;

    /**
     * Created lazily so callers never get null, even after setModTypeSet(null).
     */
    public Set getModTypeSet() {
        if (modTypeSet == null)
            modTypeSet = new HashSet();
        return modTypeSet;
    }

    @Override
    public void setModTypeSet(Set x) {
        this.modTypeSet = x;
    }

    @Override
    public void addModType(String sModType) {
        // A Set keeps each modification type once, however often it is added.
        if (modTypeSet == null)
            modTypeSet = new HashSet();
        modTypeSet.add(sModType);
    }    
    
    @Override
    public List checkHoldTypesForShipment(YFSContext oEnv, String sTransactionId) {
        // Returns the shipment hold records that prevent the transaction; the list is empty when
        // none do.
        List holdTypeList = getEffectiveShipmentHoldTypeList(oEnv);
        cat.debug("Size of getEffectiveShipmentHoldTypeList:: " + " = " + holdTypeList.size());
        List preventingHoldTypesOnShipment = new ArrayList();
        Iterator oIter = holdTypeList.iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Hold_Type oShipHoldType = (YFS_Shipment_Hold_Type) oIter.next();
            if (oShipHoldType.isTransactionPrevented(sTransactionId)) {
                preventingHoldTypesOnShipment.add(oShipHoldType);
            }
        }
        return preventingHoldTypesOnShipment;
    }

    
    @Override
    public List getEffectiveHoldTypeList(YFSContext oEnv) {
        List effHoldTypeList = new ArrayList();
        List holdTypeList = getShipmentHoldTypeList();
        Iterator oIter = holdTypeList.iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Hold_Type oShipHoldType = (YFS_Shipment_Hold_Type) oIter.next();
            // Holds in status "1300" are left out, the same rule getHoldTypeStatusMap applies.
            if (YFCObject.equals(oShipHoldType.getStatus(),"1300")){
                continue;
            }
            YFS_Hold_Type oHoldType = oShipHoldType.getHoldType();
            effHoldTypeList.add(oHoldType);
        }
        return effHoldTypeList;
    }

    /**
     * Each system hold for this transaction is matched against the shipment's current holds;
     * unmatched ones are appended as new records and raise a hold event.
     */
    private void setHoldTypesForTransaction(YFSContext oEnv, String sTransactionId, YFCDocument conditionDoc) {
        List systemHoldTypeList =
        	YCPHoldTypeUtils.getHoldTypeListForTransaction(
        			oEnv, getDocument_Type(), getEnterprise_Code(),
        			sTransactionId, conditionDoc, "ORDER_DELIVERY", null);
        List manualList = getShipmentHoldTypeList();
        Iterator itr = systemHoldTypeList.iterator();
        while (itr.hasNext()) {
            YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
            YFS_Shipment_Hold_Type oShipHoldTypeExisting =
            	YDMShipmentHoldTypeUtils.getCorrespondingShipmentHoldType(holdType, manualList);
            if (YFCObject.isVoid(oShipHoldTypeExisting)) {
            	cat.debug("Creating new hold.........");
                YFS_Shipment_Hold_Type shipmentHoldTypeNew =
                	YDMShipmentHoldTypeUtils.convertHoldToShipmentHold(oEnv, this, holdType);
                shipmentHoldTypeNew.setTransaction_Id(sTransactionId);
                shipmentHoldTypeNew.setLast_Hold_Type_Date(oEnv.getDBDate());
                getShipmentHoldTypeList().add(shipmentHoldTypeNew);
                addShipmentHoldEvent(sTransactionId);
            } else {
            	cat.debug("Updating old hold......");
                oShipHoldTypeExisting.setLast_Hold_Type_Date(oEnv.getDBDate());

                // A matching hold in status "1300" is reopened as "1100"; a hold already in "1100"
                // only has its date refreshed.
                if(YFCObject.equals(oShipHoldTypeExisting.getStatus(),"1300")){
                    oShipHoldTypeExisting.setStatus("1100");
                }
                // Only a real status change stamps the transaction and raises a hold event, so
                // reapplying an active hold raises nothing.
                if (oShipHoldTypeExisting.hasAttributeChanged("", "Status")){
                    oShipHoldTypeExisting.setTransaction_Id(sTransactionId);
                    addShipmentHoldEvent(sTransactionId);
                }
            }
        }
    }
    
    public void setHoldFlag(YFSContext oEnv) {
        List holdList = getEffectiveShipmentHoldTypeList(oEnv);

        // The flag is written only when it differs, so an unchanged shipment is not marked as
        // modified.
        if (holdList.size() > 0) {
            if (!YFCObject.equals(getHold_Flag(), "Y"))
                setHold_Flag("Y");
        }
        else {
            String sHoldFlag = getHold_Flag();
            // A void flag stays void when there are no holds; only a set value other than "N" is
            // reset.
            if (!YFCObject.isVoid(sHoldFlag) && !YFCObject.equals(sHoldFlag, "N"))
                setHold_Flag("N");
        }
    }

    private boolean doShipmentHoldTypeUpdates(YFSContext oEnv, String sTransactionId) {
        boolean bChangeInHold = false;
                
        // When the hold list was never loaded, nothing is written and false is returned.
        if (isShipmentHoldTypeListLoaded()) {
        	cat.debug("Going inside the if holdtype list is laoded.....??");
            Iterator oIter = getShipmentHoldTypeList().iterator();
            while (oIter.hasNext()) {
                YFS_Shipment_Hold_Type oShipHoldType = (YFS_Shipment_Hold_Type) oIter.next();
                if (oShipHoldType.isNewRecord()) {
                	cat.debug("new record in ship hold type");
                    oShipHoldType.setShipment_Key(getShipment_Key());                    
                    // New holds are always inserted as "1100" with this transaction and the
                    // database date, whatever status the caller set.
                    oShipHoldType.setStatus("1100");
                    oShipHoldType.setTransaction_Id(sTransactionId);
                    oShipHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
                    addShipmentHoldEvent(sTransactionId);   
                    
                    YFS_Shipment_Hold_TypeDBHome.getInstance().insert(oEnv, oShipHoldType);
                    bChangeInHold = true;
                }
                else if(oShipHoldType.hasChanged()) {
                	cat.debug("updating log.............");
                    YDMShipmentHoldTypeUtils.updateShipmentHoldTypeLog(oEnv, oShipHoldType);
                    // The transaction and date are stamped only when the status moved; other edits
                    // are still logged and updated without a hold event.
                    if (oShipHoldType.hasAttributeChanged("", "Status")){
                        oShipHoldType.setTransaction_Id(sTransactionId);
                        oShipHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
                        addShipmentHoldEvent(sTransactionId); 
                    }
                    YFS_Shipment_Hold_TypeDBHome.getInstance().update(oEnv, oShipHoldType);
                    bChangeInHold = true;
                }
            }
        }
        return bChangeInHold; 
    }

    @Override
    public void registerHoldTypeChanges(YFSContext oEnv) {
        YFSHoldTypeMessageData oHoldTypeMessageData = new YFSHoldTypeMessageData();
        oHoldTypeMessageData.setCurrentHoldTypeList(this.getEffectiveHoldTypeList(oEnv));
        oHoldTypeMessageData.setDataType("ShipmentKey");
        oHoldTypeMessageData.setDataKey(this.getShipment_Key());
        oHoldTypeMessageData.setHoldTypeStatusMap(this.getHoldTypeStatusMap(oEnv));
        YCPHoldTypeWorkFlowManager.registerHoldTypeChanges(oEnv, oHoldTypeMessageData);
    }

    public Map getHoldTypeStatusMap(YFSContext oEnv) {
        Map holdTypeStatusMap = new HashMap();
        Iterator itr = getShipmentHoldTypeList().iterator();
        while (itr.hasNext()) {
            YFS_Shipment_Hold_Type oShipmentHoldType = (YFS_Shipment_Hold_Type) itr.next();
            // Holds in status "1300" are left out of the map, matching getEffectiveHoldTypeList.
            if(YFCCommon.equals(oShipmentHoldType.getStatus(),"1300")){
                continue;
            }
            YFS_Hold_Type holdType = oShipmentHoldType.getHoldType();
            // Holds without a hold type are skipped; two holds with the same hold type code leave
            // only the later status in the map.
            if(holdType != null)
                holdTypeStatusMap.put(oShipmentHoldType.getHoldType().getHold_Type(), oShipmentHoldType.getStatus());
        }
        return holdTypeStatusMap;
    }

    @Override
    public void raiseHoldTypeEvents(YFSContext oEnv, String sTransactionId) {
        YFSEventManager oEventManager = new YFSEventManager();
        cat.debug("sTranId: " + sTransactionId);
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTransactionId, "ON_HOLD_TYPE_STATUS_CHANGE");
        cat.debug("ON_HOLD_TYPE_STATUS_CHANGE:" + bEventRequired);
        if (!bEventRequired)
            return;

        //Get the Transaction XML Template for the given TranId/EventId.

        Map bufParams = getShipmentKeyDataMap();

        YFCDocument sInTemplateXML =  YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTransactionId, "ON_HOLD_TYPE_STATUS_CHANGE", bufParams);
        // The template is only required once the event is configured; a missing one stops the call
        // with YFS10379.
        if (sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TransactionId", sTransactionId);
            ex.setAttribute("EventId", "ON_HOLD_TYPE_STATUS_CHANGE");
            throw ex;
        }
        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        Iterator itr = this.getShipmentHoldTypeList().iterator();
        while (itr.hasNext()) {
        	// Each hold whose status changed gets its own document and its own event; unchanged
        	// holds raise nothing.
        	YFCDocument outDoc =  YFCDocument.createDocument();
            YFS_Shipment_Hold_Type oShipmentHoldType = (YFS_Shipment_Hold_Type) itr.next();
            if (oShipmentHoldType.hasAttributeChanged("", "Status")) {
                YFCElement ele = oShipmentHoldType.getXML(outDoc, templateRootNode);
                outDoc.appendChild(ele);
                //Raise event for this doc
                oEventManager.raiseEvent(oEnv, bufParams, outDoc, sTransactionId, "ON_HOLD_TYPE_STATUS_CHANGE", this.getShipnode_Key());
            }
        }
    }

    @Override
    public void setAuditKeyOnHoldTypes(YFSContext oEnv, String sAuditKey) {
        if (!isShipmentHoldTypeListLoaded())
            return;
        Iterator itr = getShipmentHoldTypeList().iterator();
        while (itr.hasNext()) {
            YFS_Shipment_Hold_Type oShipHoldType = (YFS_Shipment_Hold_Type) itr.next();
            // Only holds with changes since the last checkpoint are audited and saved with the
            // audit key.
            if (oShipHoldType.hasAttributeSinceCheckPoint("")) {
                cat.debug("stting shipment audit as :: " + sAuditKey);
                logAudit(oEnv, oShipHoldType.getReason_Text(), sAuditKey);
                oShipHoldType.setShipment_Status_Audit_Key(sAuditKey);
                oShipHoldType.update();
            }
        }
    }
    private void setHoldTypesForModifications(YFSContext oEnv, String sTransactionId, YFCDocument conditionDoc) {
        // The getter is used instead of the field so a null set is replaced by an empty one before
        // it is passed on.
        Set modTypeSet = getModTypeSet();
        setHoldTypeListForModificationType(oEnv, modTypeSet, "SHIPMENT",sTransactionId, conditionDoc);

        setHoldTypeListOnHoldTypeResolve(oEnv, sTransactionId, conditionDoc);

     }

}
