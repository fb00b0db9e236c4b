package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ydm.business.pack.YDMChangeShipmentContainer;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants
{

  /** The category to be used for logging purposes
   */
  private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());

    /**
     * Filled only by non-cancel line deletions, including component lines.
     */
    private List _deletedShipmentLineList = new ArrayList();
    private List _deletedComponentList = new ArrayList();
    private List _oZeroQtyComponentList = new ArrayList();
    /**
     * Holds workflow message lines keyed per order line. It is drained by
     * callOrderUpdateForRemoveShipment.
     */
    private HashMap _oOrderStatusMap = new HashMap();

    /**
     * Sends one REMOVE_SHIPMENT message covering every pending order line, then leaves
     * _oOrderStatusMap empty. It is skipped when order updates are turned off.
     */
    private void callOrderUpdateForRemoveShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        if (getDontDoOrderUpdates()) {
            return;
        }
        YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
        String sBaseProcessType = "ORDER_FULFILLMENT";
        String sBaseTransactionId = "";
        String sTransactionId = "";
        String sBaseDropStatus = "";
        boolean bFoundAtleastOneLine = false;
        sBaseTransactionId = "REMOVE_SHIPMENT";
        Iterator oIter = this._oOrderStatusMap.entrySet().iterator();
        while (oIter.hasNext()) {
            _cat.debug("iterating _oOrderStatusMap");
            Map.Entry oMapEntry = (Map.Entry) oIter.next();
            YFSWorkFlowMessageLine oMessageLine = (YFSWorkFlowMessageLine) oMapEntry.getValue();
            // The sign is flipped in place, so 5 becomes -5. The entry is removed below, so each
            // line is negated only once.
            oMessageLine.setQuantity(-1.0 * oMessageLine.getQuantity());
            bFoundAtleastOneLine = true;
            sTransactionId = YDMWorkflowBridge.getTransactionIdForDocumentType(oEnv,
                    oShipment.getDocument_Type(), sBaseProcessType, sBaseTransactionId);
            Map oMessageLineMap = oMessageLine.getKeyMap();
            oMessageLineMap.put("TransactionId", sTransactionId);
            if (oMessageLineMap.containsKey("OrderHeaderKey")) {
                String sOrderHeaderKey = (String) oMessageLineMap.get("OrderHeaderKey");
                if (!YFCUtils.isVoid(sOrderHeaderKey)) {
                    YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
                            sOrderHeaderKey, null, null, null, null);
                    if (!YFCCommon.isVoid(oOrderHeader)) {
                        oOrderHeader.setTransactionId(sTransactionId);
                    }
                }
            }
            String sReleaseKey = (String) oMessageLineMap.get("OrderReleaseKey");
            // Precedence is the backorder attribute, then the cancel attribute, then whether the
            // line has a release key.
            if (this.getBackOrderRemovedQtyAttr()) {
                sBaseDropStatus = "1300";
                String sShipNode = "";
                String sProcureNode = "";
                YFS_Order_Line oOrderLine = getOrderLineFromCache(oEnv, (String) oMessageLineMap
                        .get("OrderLineKey"));
                // When the order line is not in the cache, ShipNode and ProcureFromNode are sent
                // as empty strings.
                if (oOrderLine != null) {
                    sShipNode = oOrderLine.getShipnode_Key();
                    sProcureNode = oOrderLine.getProcure_From_Node();
                }
                oMessageLineMap.put("ShipNode", sShipNode);
                oMessageLineMap.put("ProcureFromNode", sProcureNode);
            } else if (this.getCancelRemovedQtyAttr()) {
                sBaseDropStatus = "9000";
            } else if (!YFCObject.isVoid(sReleaseKey)) {
                sBaseDropStatus = "3200";
            } else {
                sBaseDropStatus = "1100";
            }
            oMessageLineMap.put("BaseDropStatus", sBaseDropStatus);
            addModificationReasonsForOrder(oEnv, oMessageLineMap, oShipment);
            oMessageData.getMessageLineList().add(oMessageLine);
            // Draining the map means a later call sends nothing unless new lines are added.
            oIter.remove();
        }
        // No message is sent when the map was empty.
        if (bFoundAtleastOneLine) {
            YFSMessageMediator oMediator = YFSMessageMediator.getMediator("99");
            oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType, sBaseTransactionId,
                    oMessageData);
        }

    }

    /**
     * Besides validating, this detaches the shipment from its origin load whenever it has load
     * records. That detach happens before the manifest check for a cancel.
     */
    private void validateDeleteShipment(YFSContext oEnv, YFS_Shipment oShipment, boolean bCancel) {
        YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_DELETE", oShipment,
                this.getOverrideModificationRulesAttr());
        if (oShipment.getLoadShipmentList().size() > 0) {
            YFS_Load oLoad = oShipment.getOrigin_Load();
            oShipment.removeShipmentFromLoad(oEnv, oLoad);
        }
        if (bCancel) {
            if (!YFCObject.isVoid(oShipment.getManifest_Key())) {
                throwErrorForShipment(oEnv, oShipment, "YDM00210", null);
            }
        }
    }

    /**
     * Lines are collected first and removed after the loop, so the list is never changed while
     * being iterated. Deleted lines are recorded for later use only when not cancelling.
     */
    private void deleteShipmentLines(YFSContext oEnv, YFS_Shipment oShipment, boolean bCancel) {
        List lstRemoveShilmentLines = new ArrayList();
        List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
        Iterator oIter = oShipment.getShipmentLineList().iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
            this.deleteShipmentLine(oEnv, oShipmentLine, bCancel, usedOlsList);
            lstRemoveShilmentLines.add(oShipmentLine);
        }
        // Component lines held in these lists are removed from the shipment along with its own
        // lines.
        lstRemoveShilmentLines.addAll(_oZeroQtyComponentList);
        lstRemoveShilmentLines.addAll(_deletedComponentList);
        oShipment.getShipmentLineList().removeAll(lstRemoveShilmentLines);
        if(!bCancel)
          _deletedShipmentLineList.addAll(lstRemoveShilmentLines);
    }

    private void deleteShipmentContainers(YFSContext oEnv, YFS_Shipment oShipment) {
        YFS_Shipment_Container oShipmentContainer;
        for (Iterator oIter = oShipment.getContainerList().iterator(); oIter.hasNext();) {
            oShipmentContainer = (YFS_Shipment_Container) oIter.next();
            YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,
                    oShipment.getShipnode_Key());
            // The void check comes first, so the ship node's flag is read only when the shipment
            // has a node key.
            if (!YFCObject.isVoid(oShipment.getShipnode_Key())
                    && YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")) {
                Map oSourceKeyMap = new HashMap();
                Map oTargetKeyMap = new HashMap();
                // Real-time integration goes through the container API with an empty Container
                // element and empty key maps, instead of row deletes.
                new YDMChangeShipmentContainer().deleteShipmentContainer(oEnv, YFCDocument.createDocument(
                        "Container").getDocumentElement(), oShipmentContainer, oSourceKeyMap,
                        oTargetKeyMap);
            } else {
                deleteContainerDetails(oEnv, oShipmentContainer);
                this.deleteShipmentContainerInstructions(oEnv, oShipmentContainer);
                oShipmentContainer.delete();
            }
        }
        // The in-memory list is reset so the shipment no longer holds the deleted containers. The
        // other delete helpers below follow the same pattern.
        oShipment.setContainerList(new ArrayList());
    }

    private void deleteContainerDetails(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer) {
        Iterator oIter = oShipmentContainer.getContainerDetailList().iterator();
        while (oIter.hasNext()) {
            YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
            this.deleteContainerDetail(oEnv, oContainerDetail, oShipmentContainer.getShipment());
        }
    }

    private void deleteShipmentInstructions(YFSContext oEnv, YFS_Shipment oShipment) {
        Iterator oIter = oShipment.getShipmentInstructionList().iterator();
        while (oIter.hasNext()) {
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) oIter.next();
            oInstruction.delete();
        }
        oShipment.setShipmentInstructionList(new ArrayList());
    }

    private void deleteShipmentContainerInstructions(YFSContext oEnv,
            YFS_Shipment_Container oShipmentContainer) {
        Iterator oIter = oShipmentContainer.getContainerInstructionList().iterator();
        while (oIter.hasNext()) {
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) oIter.next();
            oInstruction.delete();
        }
        oShipmentContainer.setContainerInstructionList(new ArrayList());
    }

    private void deleteShipmentCharges(YFSContext oEnv, YFS_Shipment oShipment) {
        Iterator oIter = oShipment.getShipment_ChargeList().iterator();
        while (oIter.hasNext()) {
            YFS_Load_Shipment_Charge oCharge = (YFS_Load_Shipment_Charge) oIter.next();
            oCharge.delete();
        }
        oShipment.setShipment_ChargeList(new ArrayList());
    }

    private void deleteAdditionalDates(YFSContext oEnv, YFS_Shipment oShipment) {
        Iterator oIter = oShipment.getAdditionalDateList().iterator();
        while (oIter.hasNext()) {
            YFS_Additional_Date oDate = (YFS_Additional_Date) oIter.next();
            oDate.delete();
        }
        oShipment.setAdditionalDateList(new ArrayList());
    }

    private void deleteSpecialServiceRefs(YFSContext oEnv, YFS_Shipment oShipment) {
        Iterator oIter = oShipment.getSpecial_Service_RefList().iterator();
        while (oIter.hasNext()) {
            YFS_Special_Service_Ref oSpecialServiceRef = (YFS_Special_Service_Ref) oIter.next();
            oSpecialServiceRef.delete();
        }
        oShipment.setSpecial_Service_RefList(new ArrayList());
    }

    /**
     * Defaults come from the order only for a single-order shipment with the order on the system.
     * For other shipments the order header comes from the special-services check. Addresses are
     * filled before validation. Special service references are defaulted from the order only after
     * the insert.
     */
    private void createShipment(YFSContext oEnv, YFS_Shipment oShipment, String sAPIName) {
        YFS_Order_Header oOrderHeader = null;
        if (YFCObject.equals(oShipment.getIs_Single_Order(), "Y")
                && this.getOrderAvailableOnSystemFlag()) {
            oOrderHeader = this.fillDefaultsFromOrder(oEnv, oShipment);
        }
        fillAddresses(oEnv, oShipment);
        validateCreateShipment(oEnv, oShipment);
        this.fillDefaultsForCreateShipment(oEnv, oShipment);
        if (!YFCObject.equals(oShipment.getIs_Single_Order(), "Y")) {
            oOrderHeader = validateSplServicesCanBeDefaulted(oEnv, oShipment, sAPIName);
        }
        // Pre-created invoices are handled before the shipment row is inserted.
        OMPFactory.getInstance().getInvoiceManager().handlePrecreatedInvoices(oEnv, oShipment);
        oShipment.insert();
        if (oOrderHeader != null) {
            this.validateSplServicesCanBeDefaultedFromOrder(oEnv, oShipment, oOrderHeader);
            this.defaultSplServiceRefFromOrder(oShipment, oOrderHeader);
        }
    }
    
    /**
     * 
     * We are mapping existing shipments with the Load on the basis of Shipnode, BOLNo and ProNo.
     * If a shipment object already has a record in YFS_Load_Shipment and Load Shipment object 
     * with same ShipNode && BOL/PRONo has records with Load but not with specified Shipment,
     * we will create a separate similar records.
     * 
     * @param oEnv
     * @param oShipment is the shipment instance on which we do updation
     */
    
    List oOldLoadShipmentList = new ArrayList();
    List oNewLoadShipmentList = new ArrayList();
    /**
     * Rows matching this shipment's number, node and seller with no shipment key all go to the old
     * list. A BOL or PRO match fills the old list only if it is still empty, and a match held by
     * another shipment fills the new list only if that is empty. Old rows, when any exist, are
     * reassigned; otherwise the one new row is copied.
     */
    private void updateLoadShipmentRecord(YFSContext oEnv, YFS_Shipment oShipment){
      
        String sBolComparator = prepKey(null, oShipment.getShipnode_Key(), null, oShipment.getBol_No(), null);
        String sProComparator = prepKey(null, oShipment.getShipnode_Key(), null, null, oShipment.getPro_No());
        String sShipmentComparator = prepKey(oShipment.getShipment_No(),oShipment.getShipnode_Key(), oShipment.getSeller_Organization_Code(), null, null);
       
        List oList = getLoadShipmentListFromDB(oEnv,oShipment.getShipment_No(),oShipment.getShipnode_Key(),oShipment.getEnterprise_Code(),oShipment.getSeller_Organization_Code(),oShipment.getBol_No(),oShipment.getPro_No());
       
        Iterator itr = oList.iterator();
        while(itr.hasNext()){
        
        YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) itr.next();
        
        String oLSShipmentComparator = prepKey(oLoadShipment.getShipment_No(), oLoadShipment.getShipnode_Key(), oLoadShipment.getSeller_Organization_Code(), null, null);
        String oLSBOLComparator = prepKey(null, oLoadShipment.getShipnode_Key(), null, oLoadShipment.getBol_No(), null);
        String oLSPROComparator = prepKey(null, oLoadShipment.getShipnode_Key(), null, null, oLoadShipment.getPro_No());
        
        if(YFCCommon.equals(sShipmentComparator,oLSShipmentComparator) && YFCCommon.isVoid(oLoadShipment.getShipment_Key())){
          oOldLoadShipmentList.add(oLoadShipment);
        }
        
        else if(YFCCommon.equals(sBolComparator,oLSBOLComparator)){
           if(YFCCommon.isVoid(oLoadShipment.getShipment_Key())){
             if(oOldLoadShipmentList.size() == 0){
               oOldLoadShipmentList.add(oLoadShipment);
             }
           }else{
            if(!YFCCommon.equals(oShipment.getShipment_Key(), oLoadShipment.getShipment_Key())){
              if(oNewLoadShipmentList.size()==0){
                oNewLoadShipmentList.add(oLoadShipment);
              }
            }
           }
        }else if(YFCCommon.equals(sProComparator,oLSPROComparator)){
          if(YFCCommon.isVoid(oLoadShipment.getShipment_Key())){
            if(oOldLoadShipmentList.size() == 0){
              oOldLoadShipmentList.add(oLoadShipment);
            }
          }else{
           if(!YFCCommon.equals(oShipment.getShipment_Key(), oLoadShipment.getShipment_Key())){
             if(oNewLoadShipmentList.size() == 0){
               oNewLoadShipmentList.add(oLoadShipment);
             }
           }
          }
        }       
        }
    if(oOldLoadShipmentList.size() > 0){
       addLoadShipmentRecords(oEnv,oOldLoadShipmentList,oShipment,true);
    }else{
       addLoadShipmentRecords(oEnv,oNewLoadShipmentList,oShipment,false);      
    }   
    }
    
    
    /**
     * Joins five parts with "|" and turns void parts into empty text, so null and empty compare
     * equal. For example, prepKey(null, "N1", null, "B7", null) gives "|N1||B7|".
     */
    private String prepKey(String o1,String o2,String o3,String o4,String o5){
      StringBuffer key = new StringBuffer();
      if(!YFCObject.isVoid(o1)){key.append(o1);}key.append("|");
      if(!YFCObject.isVoid(o2)){key.append(o2);}key.append("|");
      if(!YFCObject.isVoid(o3)){key.append(o3);}key.append("|");
      if(!YFCObject.isVoid(o4)){key.append(o4);}key.append("|");  
      if(!YFCObject.isVoid(o5)){key.append(o5);}    
      return key.toString();     
    }
    
    private List getLoadShipmentListFromDB(YFSContext oEnv,String shipment_No, String shipnode_Key, String enterprise_code, String seller_Organization_Code, String bol_No, String pro_No) {      
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getLoadShipmentWhereClause(shipment_No,shipnode_Key,enterprise_code, seller_Organization_Code, bol_No, pro_No, builder);
        return YFS_Load_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
    }
    
  /**
   * Matches rows on (shipment no, node, seller), or on (node, BOL) when a BOL is given, or on
   * (node, PRO) when a PRO is given. The enterprise code is used only when enterprises must not be
   * mixed in a load.
   */
  PLTQueryBuilder getLoadShipmentWhereClause(String shipment_No,
      String shipnode_Key, String enterprise_code,
      String seller_Organization_Code, String bol_No, String pro_No,
      PLTQueryBuilder builder) {
    String sLoadShipmentTableName = YFS_Load_Shipment.getTableCode();
    // This extra parenthesis is closed at the EXISTS step below. Both checks must agree or the
    // clause is unbalanced.
    if (isDoNotMixEnterprisesInLoadEnabled())
      builder.appendOpenParenthesis();
    builder.appendOpenParenthesis();
    builder.appendOpenParenthesis();
    builder.appendOpenParenthesis();
    builder.appendString(sLoadShipmentTableName + ".SHIPMENT_NO", "=",shipment_No);
    builder.appendCloseParenthesis();
    builder.appendAND();
    builder.appendOpenParenthesis();
    builder.appendString(sLoadShipmentTableName + ".SHIPNODE_KEY", "=",shipnode_Key);
    builder.appendCloseParenthesis();
    builder.appendAND();
    builder.appendOpenParenthesis();
    builder.appendString(
        sLoadShipmentTableName + ".SELLER_ORGANIZATION_CODE", "=",
        seller_Organization_Code);
    builder.appendCloseParenthesis();
    builder.appendCloseParenthesis();
    builder.appendCloseParenthesis();
    if(!YFCObject.isVoid(bol_No)){
      builder.appendOR();
      builder.appendOpenParenthesis();
        builder.appendOpenParenthesis();
          builder.appendOpenParenthesis();
          builder.appendString(sLoadShipmentTableName + ".SHIPNODE_KEY", "=",shipnode_Key);
          builder.appendCloseParenthesis();
            builder.appendAND();
          builder.appendOpenParenthesis();
          builder.appendString(sLoadShipmentTableName + ".BOL_NO", "=",bol_No);
          builder.appendCloseParenthesis();
        builder.appendCloseParenthesis();
     builder.appendCloseParenthesis();
    }
    
    if(!YFCObject.isVoid(pro_No)){
      builder.appendOR();
      builder.appendOpenParenthesis();
        builder.appendOpenParenthesis();
          builder.appendOpenParenthesis();
          builder.appendString(sLoadShipmentTableName + ".SHIPNODE_KEY", "=",shipnode_Key);
          builder.appendCloseParenthesis();
            builder.appendAND();
          builder.appendOpenParenthesis();
          builder.appendString(sLoadShipmentTableName + ".PRO_NO", "=",pro_No);
          builder.appendCloseParenthesis();
        builder.appendCloseParenthesis();
     builder.appendCloseParenthesis();
    }
    if (isDoNotMixEnterprisesInLoadEnabled()) {
      builder.appendCloseParenthesis();
      builder.append("AND EXISTS (  SELECT '1' FROM ");
      builder.append("YFS_LOAD WHERE ");
      builder.appendString("YFS_LOAD.ENTERPRISE_CODE", "=", enterprise_code);
      builder.appendAND().append(
          "YFS_LOAD.LOAD_KEY = YFS_LOAD_SHIPMENT.LOAD_KEY )");
    }
    // Newest shipment key first, which decides which row wins when only one BOL or PRO match is
    // kept.
    builder.appendOrderBy("SHIPMENT_KEY DESC");
    return builder;
  }
    
    /**
     * When isOldRecordListPassed is true, each cached record is swapped for a copy pointing at
     * this shipment. Otherwise a fresh record is added to the same load. Load changes are applied
     * after all records are placed.
     */
    private void addLoadShipmentRecords(YFSContext oEnv,List oList, YFS_Shipment oShipment,boolean isOldRecordListPassed){
      Map oToUpdateLoadMap = new HashMap();
      YFS_Load_Shipment oLoadShipment;
      for(Iterator itr1 = oList.iterator(); itr1.hasNext();){
      oLoadShipment = (YFS_Load_Shipment)itr1.next();
         YFS_Load oCacheLoad = YDMFactory.getCache(oEnv).getLoad(oEnv,oLoadShipment.getLoad_Key(),true);
         List oCacheLSList =  oCacheLoad.getLoadShipmentList();
         if(isOldRecordListPassed){
         // The cached load's list must hold a record equal to the database row; otherwise indexOf
         // gives -1 and get throws.
         YFS_Load_Shipment oCacheLS = (YFS_Load_Shipment)oCacheLSList.get(oCacheLSList.indexOf(oLoadShipment));
         // The clone is taken before the delete so the replacement keeps every field of the
         // removed row except the shipment fields set below.
         YFS_Load_Shipment oNewCacheLS = (YFS_Load_Shipment)oCacheLS.clone();
         oCacheLSList.remove(oCacheLS);
         oCacheLS.delete();
         setShipmentparametersLS(oNewCacheLS,oShipment);
         oCacheLSList.add(oNewCacheLS);
       }else{
           // The new record takes only the load key and the shipment fields; nothing else is
           // copied from the matched row.
           oLoadShipment = YFS_Load_Shipment.newInstance(oEnv);
           setShipmentparametersLS(oLoadShipment,oShipment);
           oLoadShipment.setLoad_Key(oCacheLoad.getLoad_Key());
           oCacheLSList.add(oLoadShipment);   
       }
         // Keyed by load key so handleChanges runs once per load, even when several rows share a
         // load.
         if(!oToUpdateLoadMap.containsKey(oCacheLoad.getLoad_Key())){
           oToUpdateLoadMap.put(oCacheLoad.getLoad_Key(), oCacheLoad);
         }
      }  
         Iterator iter = oToUpdateLoadMap.values().iterator();
         while(iter.hasNext()){
           YFS_Load oLoad = (YFS_Load)iter.next();
           new YDMManageLoad().handleChanges(oEnv, oLoad);
         }   
    }
    
    private void setShipmentparametersLS(YFS_Load_Shipment oLoadShipment, YFS_Shipment oShipment){
      // The shipment fields are copied from the shipment, and the record is marked new even when
      // it is a clone of an existing row.
      oLoadShipment.setShipment_Key(oShipment.getShipment_Key());
      oLoadShipment.setShipment_No(oShipment.getShipment_No());
      oLoadShipment.setShipnode_Key(oShipment.getShipnode_Key());
      oLoadShipment.setSeller_Organization_Code(oShipment.getSeller_Organization_Code());
      oLoadShipment.setBol_No(oShipment.getBol_No());
      oLoadShipment.setPro_No(oShipment.getPro_No());
      oLoadShipment.setNewRecord(true);
     
    }
   
 
}
