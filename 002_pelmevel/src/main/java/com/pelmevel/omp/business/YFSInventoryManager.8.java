package com.pelmevel.omp.business;
import com.pelmevel.shared.dbclasses.YFS_Status_Inv_SelectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_Inventory_TypesDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Status_Inv_Selection;
import com.pelmevel.shared.dbi.YFS_Status_Inventory_Types;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.YFSInventoryManagerInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.List;
import java.util.Map;

/**
 * Provides services used to manage item inventory.    
 */
public class YFSInventoryManager implements YFSInventoryManagerInterface, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, INVRuleDefn {
    
    /**
     * Decides whether a status move must also update buyer supply. Bundle parents never do. Any
     * change in buyer supply type, receiving node, delivery date, item, UOM, product class or
     * schedule key needs an update.
     */
    private static boolean requiresBuyerUpdates(YFSContext oEnv, YFSInventoryStatusStruct oInventoryStatus) {
        if (oInventoryStatus.oOrderLine.isBundleParent())
            return false;
        // From and to supply types are resolved with the same FOB, chained-from key and rule list;
        // only status and chained-to key differ.
        String sFromSupplyType = getBuyerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),  oInventoryStatus.sFromOrderStatus, oInventoryStatus.oOrderLine.getFob(),oInventoryStatus.sFromChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(), oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
        String sToSupplyType = getBuyerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),oInventoryStatus.sToOrderStatus, oInventoryStatus.oOrderLine.getFob(),oInventoryStatus.sToChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(), oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
        //the buyer needs no update only when supply type, receiving node, delivery date, item and schedule are unchanged
        if(YFCUtils.equals(sFromSupplyType, sToSupplyType)
        		&&YFCUtils.equals(oInventoryStatus.sFromReceiveNode, oInventoryStatus.sToReceiveNode)
        		&&YFCDateUtils.EQ(oInventoryStatus.tFromDeliveryDate, oInventoryStatus.tToDeliveryDate, true)
        		&& YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId)
        		&& YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM)
        		&& YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)){
        	String sFromScheduleKey = null;
        	String sToScheduleKey = null;
        	// A side with no schedule uses a null key, so both sides lacking a schedule count as
        	// the same schedule.
        	if(oInventoryStatus.getFromSchedule()!=null)
        		sFromScheduleKey = oInventoryStatus.getFromSchedule().orderLineScheduleKey;
        	if(oInventoryStatus.getToSchedule()!=null)
        		sToScheduleKey = oInventoryStatus.getToSchedule().orderLineScheduleKey;
            if(YFCUtils.equals(sFromScheduleKey, sToScheduleKey)) {
            	//from and to states are identical: disregard this update
            	return false;
            }
            return true;        	
        } else 
            return true;
    }
    
    
    /**
     * Shapes the from-supply on the shared update struct to match one kit schedule's tag and
     * ship-by date. fillSellerToSupplyForKit does the same for the to-supply.
     */
    private static void fillSellerFromSupplyForKit(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, YFSInventoryStatusStruct.YFSInventoryKitLineSchedule oKitSchedule) {
        if (stUpd.oPassedFromSupply != null)
            if (YFCUtils.isVoid(oKitSchedule.tagNo) && stUpd.oPassedFromTagInfo != null) { 
                //the kit schedule has no tag, so clear any tag left on the supply
                stUpd.oPassedFromTagInfo = null;
                stUpd.oPassedFromSupply.setInventory_Tag_Key(null);
                stUpd.oPassedFromSupply.setTag(null);
                stUpd.oPassedFromSupply.setTag_Number(null);
            } 
        if (oKitSchedule != null) {
            if (!YFCUtils.isVoid(oKitSchedule.tagNo)) {
                // A fresh tag object is built each time, so no tag data from an earlier schedule
                // carries over.
                stUpd.oPassedFromTagInfo = YFS_Inventory_Tag.newInstance(oEnv);
                stUpd.oPassedFromTagInfo.setTag_Number(oKitSchedule.tagNo);               
            } 
            if (stUpd.oPassedFromSupply != null) { //ship-by date comes from the kit schedule
                // The ship-by date is reset before it is set. A missing schedule date or HIGH_DATE
                // leaves it empty, so an earlier schedule's date is never kept.
                stUpd.oPassedFromSupply.setShip_By_Date(null);
                YDate shipByDate = oKitSchedule.shipByDate;
                if (null != shipByDate && !YFCDateUtils.EQ(shipByDate, YFCDate.HIGH_DATE, true))
                    stUpd.oPassedFromSupply.setShip_By_Date(shipByDate);
            }
        }        
    }
    
    private static void fillSellerToSupplyForKit(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, YFSInventoryStatusStruct.YFSInventoryKitLineSchedule oKitSchedule) {
        if (stUpd.oPassedToSupply != null)
            if (YFCUtils.isVoid(oKitSchedule.tagNo) && stUpd.oPassedToTagInfo != null) { 
                //the kit schedule has no tag, so clear any tag left on the supply
                stUpd.oPassedToTagInfo = null;
                stUpd.oPassedToSupply.setInventory_Tag_Key(null);
                stUpd.oPassedToSupply.setTag(null);
                stUpd.oPassedToSupply.setTag_Number(null);
            } 
        if (oKitSchedule != null) {
            if (!YFCUtils.isVoid(oKitSchedule.tagNo)) {
                stUpd.oPassedToTagInfo = YFS_Inventory_Tag.newInstance(oEnv);
                stUpd.oPassedToTagInfo.setTag_Number(oKitSchedule.tagNo);               
            } 
            if (stUpd.oPassedToSupply != null) { //ship-by date comes from the kit schedule
                stUpd.oPassedToSupply.setShip_By_Date(null);
                YDate shipByDate = oKitSchedule.shipByDate;
                if (null != shipByDate && !YFCDateUtils.EQ(shipByDate, YFCDate.HIGH_DATE, true))
                    stUpd.oPassedToSupply.setShip_By_Date(shipByDate);
            }
        }        
    }
    
    
    /**
     * Posts one inventory update per kit line schedule in place of the kit itself. The kit lines'
     * schedules are taken for the to-schedule's key, so getToSchedule() must be non-null. stUpd is
     * changed in place: after the call, oInv is the last kit line's struct, and quantity, tags and
     * ship-by date are those of the last schedule processed.
     */
    static void adjustKitInventory(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, YFSInventoryStatusStruct oInventoryStatus, boolean bBuyerInvKeptExternally, Map mapItemPublishData, YFCElement eTemplate) {        
        List<YFSInventoryStatusStruct.YFSInventoryKitLine> kitList = oInventoryStatus.getKitLines();
        YFSAvailabilityManager oAvl =INVFactory.getInstance().getAvailabilityManager(oEnv, stUpd.oInv.sOrganizationCode);
        for (int i = 0; i < kitList.size(); i++) {
            YFSInventoryStatusStruct.YFSInventoryKitLine oKitLine = kitList.get(i);
            List<YFSInventoryStatusStruct.YFSInventoryKitLineSchedule> kitSchedules = oKitLine.getKitLineSchedules(oInventoryStatus.getToSchedule().orderLineScheduleKey);                      
            YFS_INVENTORY_MAIN_STRUCT oChildInv = new YFS_INVENTORY_MAIN_STRUCT();            
            // After the first kit line, stUpd.oInv already holds the previous line's child struct,
            // set below.
            YFS_INVENTORY_MAIN_STRUCT oInv = stUpd.oInv;
            oChildInv = oAvl.getInvMainStruct(oEnv, oKitLine.itemId, oKitLine.uom, oKitLine.productClass, oInv.sSegment, oInv.sSegmentType, oInv.sShipNode, oInv.tRequiredShipDate, oInv.sItemOrganizationCode, oInv.oItemOrganization, oInv.sOrganizationCode, oInv.oOrganization);
            // The child inherits the parent's source so the update is attributed the same way.
            oChildInv.sFromSource = oInv.sFromSource;          
            stUpd.oInv = oChildInv;
            // Availability type is cleared for every kit line rather than carried over from the
            // kit.
            if (stUpd.oPassedFromSupply != null) 
                stUpd.oPassedFromSupply.setAvailability_Type("");
            if (stUpd.oPassedToSupply != null) 
                stUpd.oPassedToSupply.setAvailability_Type("");
            YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate(oEnv, oInv.getInvItemOrg());  
            for (int j = 0; j < kitSchedules.size(); j++) {
                YFSInventoryStatusStruct.YFSInventoryKitLineSchedule oKitSchedule = kitSchedules.get(j);
                fillSellerFromSupplyForKit(oEnv, stUpd, oKitSchedule);
                fillSellerToSupplyForKit(oEnv, stUpd, oKitSchedule);
                // Quantity comes from each schedule, not from the kit line or the parent update.
                stUpd.dQuantity = oKitSchedule.quantity;
                // When buyer inventory is kept externally, nothing is adjusted here; the supply
                // data is only collected into mapItemPublishData.
                if (bBuyerInvKeptExternally) 
                    getAndPutSupplyPublishDataToMap(oEnv, stUpd, oChildInv, mapItemPublishData, eTemplate);
                else 
                    oInvUpd.adjustInventory(oEnv, stUpd);
            }
        }        
    }
       
      
    
    /**
     * Returns "" rather than null when the status is blank or no rule row matches. The buyer and
     * demand variants below follow the same rule.
     */
    private static String getSellerSupplyType(YFSContext oEnv, String sChainType, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey,  List<YFS_Status_Inventory_Types> statusInventoryTypesList) {
        String sSellerSupplyType = "";
        if (YFCUtils.isVoid(sOrderStatus))
            return "";
        String hasChainedParent = getHasChainedParent(oEnv, sChainType,sChainedFromLineKey);
        String hasChainedChild = getHasChainedChild(oEnv, sChainType,sChainedToLineKey);
        YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv, statusInventoryTypesList, sOrderStatus, sFOB, hasChainedParent, hasChainedChild);
        if (oRec != null) 
            sSellerSupplyType = oRec.getSeller_Supply_Type();
        return sSellerSupplyType;    
    }
    
    
    /**
     * True when the from-state row or the to-state row has Increment_Seller_Supply set to "Y" or
     * "y". Rows that are missing count as no increase.
     */
    private static boolean increaseSellerSupply(YFSContext oEnv, String sChainType, String sOrderStatus, String sFromOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey, List<YFS_Status_Inventory_Types> statusInventoryTypesList){
    	
    	boolean bIncrease = false;
    	
        // With no to-status, only the from-status is judged, by calling again with it as the
        // status and an empty from-status. From-statuses starting with "9000" are never judged and
        // give false. The inner call has a non-empty status, so it never recurses again.
        if(YFCUtils.isVoid(sOrderStatus)){
        	
            if(!YFCUtils.isVoid(sFromOrderStatus) && !sFromOrderStatus.startsWith("9000"))
            	bIncrease = increaseSellerSupply(oEnv, sChainType, sFromOrderStatus, "", sFOB, sChainedToLineKey, sChainedFromLineKey, statusInventoryTypesList);
        	 
        	return bIncrease;
        }
        String hasChainedParent = getHasChainedParent(oEnv, sChainType,sChainedFromLineKey);
        String hasChainedChild = getHasChainedChild(oEnv, sChainType,sChainedToLineKey);
        
        YFS_Status_Inventory_Types oFromRec = getCorrectInventoryStatusRecord(oEnv, statusInventoryTypesList, sFromOrderStatus, sFOB, hasChainedParent, hasChainedChild);

        // oFromRec is null if there is no record in the Status Inventory Types corresponding to the 
        // Status,FOB,HasChainedParent & HasChainedChild of the from state.
        // Seller supply is increased if either the from or the to record asks for it.
        if(oFromRec != null){
        	
        	String sIncrease = oFromRec.getIncrement_Seller_Supply();
        	if(YFCUtils.equals(sIncrease, "Y") ||YFCUtils.equals(sIncrease, "y")){
        		bIncrease = true;
        	}
        	
        }
        
        YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv, statusInventoryTypesList, sOrderStatus, sFOB, hasChainedParent, hasChainedChild);
        if(oRec != null){
        	
        	String sIncrease = oRec.getIncrement_Seller_Supply();
        	if(YFCUtils.equals(sIncrease, "Y") ||YFCUtils.equals(sIncrease, "y")){
        		bIncrease = true;
        	}
        	
        }
        return bIncrease;    
    }
      
    private static String getBuyerSupplyType(YFSContext oEnv, String chainType, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey, List<YFS_Status_Inventory_Types> colStatusInventoryTypes) {
        String sBuyerSupplyType = "";
        if (YFCUtils.isVoid(sOrderStatus))
            return "";
        String hasChainedParent = getHasChainedParent(oEnv, chainType,sChainedFromLineKey);
        String hasChainedChild = getHasChainedChild(oEnv, chainType,sChainedToLineKey);
        YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv, colStatusInventoryTypes, sOrderStatus,  sFOB, hasChainedParent, hasChainedChild);
        if (oRec != null) 
            sBuyerSupplyType = oRec.getBuyer_Supply_Type();
        return sBuyerSupplyType;           
        
    }
    
    /**
     * Uses the rule rows held by the order header, instead of a list passed in by the caller.
     */
    private static String getSellerDemandType(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey) {
        String sSellerDemandType = "";
        if (YFCUtils.isVoid(sOrderStatus))
            return "";
        String hasChainedParent = getHasChainedParent(oEnv,oOrderHeader,sChainedFromLineKey);
        String hasChainedChild = getHasChainedChild(oEnv, oOrderHeader,sChainedToLineKey);
        YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv,  oOrderHeader, sOrderStatus, sFOB, hasChainedParent, hasChainedChild);
        if (oRec != null) 
            sSellerDemandType = oRec.getSeller_Demand_Type();
        return sSellerDemandType;    
    }

	/**
	 * Instance entry point for the interface; it delegates to the static list-based lookup.
	 */
	@SuppressWarnings("unchecked")
	public String getDemandTypeForSeller(YFSContext oEnv, String sChainedType, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey, List colStatusInventoryTypes){
		return getSellerDemandType(oEnv, sChainedType, sOrderStatus, sFOB, sChainedToLineKey, sChainedFromLineKey, colStatusInventoryTypes);
	}

	@SuppressWarnings("unchecked")
	public static String getSellerDemandType(YFSContext oEnv, String sChainedType, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey, List colStatusInventoryTypes){
        String sSellerDemandType = "";
        if (YFCUtils.isVoid(sOrderStatus))
            return "";
        String hasChainedParent = getHasChainedParent(oEnv, sChainedType ,sChainedFromLineKey);
        String hasChainedChild = getHasChainedChild(oEnv, sChainedType ,sChainedToLineKey);
        YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv,  colStatusInventoryTypes, sOrderStatus, sFOB, hasChainedParent, hasChainedChild);
        if (oRec != null) 
            sSellerDemandType = oRec.getSeller_Demand_Type();
        return sSellerDemandType;    
    	
	}
    
    /**
     * Rule rows are chosen by the selection row for the chain type. If none exists, the "DEFAULT"
     * status inventory ID is used. The list is not size-limited.
     */
    public static  List<YFS_Status_Inventory_Types> getStatusInventoryTypes(YFSContext oEnv, String sOrderChainType, String sOrderDocumentType) {
        String sStsInvId = "DEFAULT" ;
        YFS_Status_Inv_Selection oStsInvSel = YFS_Status_Inv_SelectionDBHome.getInstance().selectWithWhere(oEnv, new PLTQueryBuilder().appendString("CHAIN_TYPE","=",sOrderChainType));
        if (oStsInvSel != null)
            sStsInvId = oStsInvSel.getStatus_Inventory_ID();        
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("STATUS_INVENTORY_ID","=",sStsInvId);
        // Rows are also limited to the order's document type, so the same status can map
        // differently per document type.
        qry.appendAND().appendString("DOCUMENT_TYPE","=",sOrderDocumentType);
        return YFS_Status_Inventory_TypesDBHome.getInstance().listWithWhere(oEnv, qry,Integer.MAX_VALUE);
    }
    
    public static  YFS_Status_Inventory_Types getCorrectInventoryStatusRecord(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sOrderStatus, String sFOB, String sHasChainedParent, String sHasChainedChild) {
        return getCorrectInventoryStatusRecord(oEnv, oOrderHeader.getStatusInventoryTypes(oEnv,false), sOrderStatus, sFOB, sHasChainedParent, sHasChainedChild);
    }
    
    /**
     * Picks the rule row in four passes, and each pass runs only if the ones before it found
     * nothing: exact status with equal FOB, exact status on a row with blank FOB, status prefix
     * with equal FOB, then status prefix on a row with blank FOB. Within a pass the first match in
     * list order wins. The chained parent and chained child flags must match in every pass. For
     * example, order status "1100.200" with no exact row falls through to a row with status
     * "1100". An empty list returns null.
     */
    @SuppressWarnings("unchecked")
	private static YFS_Status_Inventory_Types getCorrectInventoryStatusRecord(YFSContext oEnv, List colStatusInventoryTypes, String sOrderStatus, String sFOB, String sHasChainedParent, String sHasChainedChild) {
        YFS_Status_Inventory_Types oReturnRec = null;
        // exact status and FOB
        for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
            YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes.get(i);
            if (YFCUtils.equals(oRec.getStatus(),sOrderStatus) &&
                    YFCUtils.equals(oRec.getFob(),sFOB) &&
                    YFCUtils.equals(sHasChainedChild, oRec.getHas_Chained_Child()) &&
                    YFCUtils.equals(sHasChainedParent, oRec.getHas_Chained_Parent())){
                oReturnRec = oRec;
                break;
            }
        } 
        if (oReturnRec == null)            // exact status, record without FOB
            for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
                YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes.get(i);
                if (YFCUtils.equals(oRec.getStatus(),sOrderStatus) && 
                        YFCUtils.isVoid(oRec.getFob()) &&
                        YFCUtils.equals(sHasChainedChild, oRec.getHas_Chained_Child()) &&
                        YFCUtils.equals(sHasChainedParent, oRec.getHas_Chained_Parent())){
                    oReturnRec = oRec;
                    break;
                }
            }
        // Prefix passes let a row for a base status cover its sub-statuses.
        if (oReturnRec == null)            // status prefix and FOB
            for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
                YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes.get(i);
                // The void check keeps a blank order status from prefix-matching any row.
                if (!YFCCommon.isVoid(sOrderStatus) && sOrderStatus.startsWith(oRec.getStatus()) && 
                        YFCUtils.equals(oRec.getFob(),sFOB) &&
                        YFCUtils.equals(sHasChainedChild, oRec.getHas_Chained_Child()) &&
                        YFCUtils.equals(sHasChainedParent, oRec.getHas_Chained_Parent())){
                    oReturnRec = oRec;
                    break;
                }
            }  
        if (oReturnRec == null)  {         // status prefix, record without FOB
            for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
                YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes.get(i);
                if (!YFCCommon.isVoid(sOrderStatus) && sOrderStatus.startsWith(oRec.getStatus()) && YFCUtils.isVoid(oRec.getFob()) &&
                        YFCUtils.equals(sHasChainedChild, oRec.getHas_Chained_Child()) &&
                        YFCUtils.equals(sHasChainedParent, oRec.getHas_Chained_Parent())){
                    oReturnRec = oRec;
                    return oReturnRec;
                }
            }  
        }        
        return oReturnRec;
    }

}
