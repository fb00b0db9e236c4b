/*
 * Routes a shipment picked up by a workflow task and records the outcome on loads and on the task.
 * It first checks that the task's transaction may pick up the shipment's current status. It then
 * runs carrier routing and does one of three things: adds the shipment to an existing open load,
 * builds a new load from it and compatible unloaded shipments, or only saves the carrier fields on
 * the shipment. When a carrier was determined and the shipment needs break-bulk consolidation, it
 * joins or creates a load toward its break bulk node and then routes the second leg from that
 * node. Finally the task either advances the shipment's status or is completed with a later
 * available date, so routing can run again.
 */
package com.pelmevel.ydm.business.shipment;

import com.pelmevel.shared.dbclasses.YFS_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMCarrierOption;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMRoutingOption;
import com.pelmevel.shared.ydm.YDMRoutingResult;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.YDMManageLoad;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.ydm.business.YDMShipmentMoveStatusStruct;
import com.pelmevel.ydm.business.YDMShipmentStatusManager;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.ydm.business.load.YDMLoadManager;
import com.pelmevel.ydm.business.routing.YDMRoutingGuideManager;
import com.pelmevel.ydm.business.routing.YDMRoutingUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class YDMShipmentManager
{
    /**
     * Logger shared by every instance; besides debug output it drives the routeShipment timer and
     * the XML trace that loadTraceXML copies.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentManager.class.getName());
    /**
     * Per-instance helper used for the allow-mix and do-not-mix attribute lookups and to turn a
     * carrier service code into a carrier service key when load documents are built.
     */
    YDMRoutingUtils oRtUtils = new YDMRoutingUtils();
    
    /**
     * Entry point. oTaskQ may be null, and then the pickup-status check, the status change and the
     * task completion are all skipped. The branch is chosen from load membership and
     * Routing_Source. bScacHasBeenDetermined, set by that branch, decides three later steps:
     * whether break-bulk consolidation runs, whether the ROUTE_SHIPMENT.0001 ON_FAILURE event is
     * raised, and whether the task moves the shipment's status or is completed with a delayed
     * available date.
     */
    public void routeShipment(YFSContext oEnv, YFS_Shipment oShipment, YFS_Task_Queue oTaskQ)
    {
        // Timing is only started when enabled; the finally block ends it on every exit, including
        // the early returns below.
        if (YFCLogUtil.isTimerEnabled()){
            cat.beginTimer("routeShipment");
        }        
        try {
	        // With no shipment there is nothing to route, so the task entry is closed the same way
	        // as the pickup-status mismatch below and nothing else runs.
	        if (oShipment == null){
	            YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQ, false, null, null, null, false);
	            return;            
	        }
	        // Database time, not JVM time; it is only used on the failure path, where hours are
	        // added to it to get the available date passed with the task completion.
	        YTimestamp tAvailableDate = oEnv.getDBDate();            
	        int iDelayHrs = 0;
	        String sStatus = "";	        
	        String sPipelineKey = "";
	        String sTransactionId = "";	        
	        // Collects the shipments that go into a new load. It starts empty, and each branch
	        // below fills it before calling createLoadForShipments.
	        List oConsolidateShipmentList = new  ArrayList();   	      	 
	        boolean bAddedToLoad = false;   
	        // Defaults to true and is overwritten only in the first routing branch; the
	        // Routing_Source "04"/"02" branch passes false to createLoadForShipments directly.
	        boolean bConsolidationAllowed = true; 
	        // Stays false for any case not matched by the three branches below, for example a
	        // shipment already on a load whose Routing_Source is not "01". Such cases end on the
	        // failure path.
	        boolean bScacHasBeenDetermined = false;
	        sPipelineKey = oShipment.getPipeline_Key();
	        sStatus = oShipment.getStatus();	        
	        // The status check only makes sense with a task. If the transaction may not pick up
	        // this status in this pipeline, the task is completed and the shipment is left
	        // untouched.
	        if (oTaskQ != null){
	            sTransactionId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oTaskQ);
	            boolean bProceedWithUpdates = YFSWorkFlowManager.isStatusInPipelinePickupTran(oEnv,sPipelineKey, sTransactionId, sStatus);
	            if (!bProceedWithUpdates){
	                YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQ, false, null, null, null, false);
	                if (cat.isDebugEnabled()){
	                    cat.debug("returning from bProceedWithUpdates: "+bProceedWithUpdates);
	                }
	                return;
	            }
	        }	        
	        YFSEventManager oEventManager = new YFSEventManager();
	        // The XML trace is started only when something listens for the failure event, so
	        // routing detail can travel with it; finally always calls endXMLTrace.
	        if ( oEventManager.isRaiseEventReqd(oEnv, "ROUTE_SHIPMENT.0001", "ON_FAILURE")){
	            YFCLogCategory.startXMLTrace();
	        }
	        YFCDocument traceDoc = YFCDocument.createDocument("Trace");
	        YFCElement traceElem = traceDoc.getDocumentElement(); 
	        // Read once, before routing; it both selects the branch and prevents a second load
	        // from being created for a shipment that is already on one.
	        boolean bBelongsToLoad = oShipment.doesShipmentBelongToLoad(oEnv);
	        
	        cat.xmltrace("Starting_To_Route_Shipment");
	        cat.xmlTraceDetail("Shipment_No", oShipment.getShipment_No());        
	        cat.debug("trace elem is "+traceElem);      
	        cat.debug("Does shipment belong to load :"+bBelongsToLoad);	        
	        // Full routing path: the shipment is not on a load and its Routing_Source is "01" or
	        // empty.
	        if (oShipment != null && (!bBelongsToLoad) && ( YFCUtils.equals(oShipment.getRouting_Source(),"01") || YFCUtils.isVoid(oShipment.getRouting_Source()))){	            
	            // Read before performRoutingForShipment, so the flag reflects the shipment as it
	            // was before routing changed it.
	            bConsolidationAllowed = oShipment.isConsolidationAllowed();
	            oShipment.performRoutingForShipment(oEnv); 	               
	            if (YFCCommon.equals(oShipment.getRouting_Guide_Maintained(),"02")){
	                bScacHasBeenDetermined  = true;
	            }
	            
	            // A TL result gets a load holding only this shipment, built from the carrier
	            // fields routing just set; no other shipment or load is searched.
	            if (YFCUtils.equals(oShipment.getCarrier_Type(),"TL")){ // TL shipments get a load of their own
	                cat.debug("YDM_FREIGHT_TERMS_TL ");
	                bScacHasBeenDetermined  = true;
	                oConsolidateShipmentList.add(oShipment);
	                createLoadForShipments(oEnv, oConsolidateShipmentList, oShipment, bConsolidationAllowed);		      
	                oShipment.clearRoutingFlags();	    
	            }else if (YFCUtils.equals(oShipment.getCarrier_Type(),"LTL") || YFCUtils.equals(oShipment.getCarrier_Type(),"PARCEL")) { //LTL or parcel			       
	                cat.debug("YDM_FREIGHT_TERMS_LTL/PARCEL ");
	                bScacHasBeenDetermined  = true;
	                cat.debug("bConsolidationAllowed is "+bConsolidationAllowed);
	                if (bConsolidationAllowed)
	                {								
		                // True only when a matching load was found, the shipment was added to it,
		                // and re-routing that load succeeded; otherwise the shipment has already
		                // been taken off that load again.
		                bAddedToLoad = findLoadToConsolidateWith(oEnv, oShipment);
		                cat.debug("bAddedToLoad is "+bAddedToLoad);
		                if (!bAddedToLoad)
		                {				    
		                    // After this call the list holds the compatible candidates plus this
		                    // shipment. With no candidates it holds only this shipment, and
		                    // routeShipmentList then returns the shipment itself without
		                    // re-routing.
		                    findShipmentsToConsolidateWith(oEnv, oShipment, oConsolidateShipmentList );
		                    cat.debug("OConsolidateShipmnetList size is "+oConsolidateShipmentList.size());
		                    // The result carries the combined weight, volume and carton count of
		                    // the list. Only its carrier and break-bulk fields are copied onto
		                    // oShipment below, so this shipment keeps its own totals when saved.
		                    YFS_Shipment oRoutedShipment =routeShipmentList(oEnv, oConsolidateShipmentList,oShipment,false);     
			                cat.debug("ORoutedShipment.getCarrierType() "+oRoutedShipment.getCarrier_Type());	           
			                cat.debug("ORoutedShipment.getScac() "+oRoutedShipment.getScac());
			                // When the combined freight routes to TL or LTL, a new load is created
			                // with every consolidated shipment, using the carrier that was just
			                // copied onto oShipment as the load's carrier.
			                if (YFCUtils.equals(oRoutedShipment.getCarrier_Type(),"LTL") || YFCUtils.equals(oRoutedShipment.getCarrier_Type(),"TL")){
			                    cat.debug("If routedShipment carrier is TL/LTL");
			                    oShipment.setScac(oRoutedShipment.getScac());
			                    oShipment.setCarrier_Service_Code(oRoutedShipment.getCarrier_Service_Code());
			                    oShipment.setShip_Mode(oRoutedShipment.getShip_Mode());
			                    oShipment.setCarrier_Type(oRoutedShipment.getCarrier_Type());
			                    oShipment.setBreak_Bulk_Node(oRoutedShipment.getBreak_Bulk_Node());
			                    oShipment.setBBN_Min_Weight(oRoutedShipment.getBBN_Min_Weight());
			                    oShipment.setBBN_Min_Volume(oRoutedShipment.getBBN_Min_Volume());

			                    createLoadForShipments(oEnv, oConsolidateShipmentList, oShipment, bConsolidationAllowed);   
				                oShipment.clearRoutingFlags();
				                updateShipment(oEnv, oShipment); 
				            }else if (YFCUtils.equals(oRoutedShipment.getCarrier_Type(),"PARCEL")){
				                cat.debug("If routedShipment carrier is NOT TL/LTL i.e PARCEL");
				                oShipment.setScac(oRoutedShipment.getScac());
				                oShipment.setCarrier_Service_Code(oRoutedShipment.getCarrier_Service_Code());
				                oShipment.setShip_Mode(oRoutedShipment.getShip_Mode());
				                oShipment.setCarrier_Type(oRoutedShipment.getCarrier_Type());
			                    oShipment.setBreak_Bulk_Node(oRoutedShipment.getBreak_Bulk_Node());
			                    oShipment.setBBN_Min_Weight(oRoutedShipment.getBBN_Min_Weight());
			                    oShipment.setBBN_Min_Volume(oRoutedShipment.getBBN_Min_Volume());
				                oShipment.clearRoutingFlags();
				                updateShipment(oEnv, oShipment); 
				            }else{  
				                oShipment.clearRoutingFlags();
				                updateShipment(oEnv, oShipment); 
				            }
		                }else{
		                    // The shipment was placed on an existing load, so only its routing
		                    // flags are cleared; updateShipment is not called on this path.
		                    oShipment.clearRoutingFlags();
		                }
	                }else{ //consolidationNotAllowed
	                    if (YFCUtils.equals(oShipment.getCarrier_Type(),"LTL")){
	                        cat.debug("If consolidation not allowed and LTL");
	                        oConsolidateShipmentList.add(oShipment);
	                    	createLoadForShipments(oEnv, oConsolidateShipmentList, oShipment,bConsolidationAllowed);		    	     
	                        oShipment.clearRoutingFlags();
	                    }else if (YFCObject.equals(oShipment.getCarrier_Type(), "PARCEL")){
	                        cat.debug("If consolidation not allowed and PARCEL");
	                    	updateShipment(oEnv, oShipment);
	                    }
	                }
	            } else { // routing did not yield TL, LTL or PARCEL
	                cat.debug("Inside else..setting scac determined to false" );
	                oShipment.setRouting_Source("");
	                cat.debug("checking routing error code value "+oShipment.getRouting_Error_Code());
	                bScacHasBeenDetermined = false;  
	                //Shipment should be raised for Error When Shipment cannot be routed.                 
	                cat.debug("Will be reached when the shipment cannot be routed");
	                updateShipment(oEnv, oShipment);
	            } 
	        }else if (YFCUtils.equals(oShipment.getRouting_Source(), "04") || YFCUtils.equals(oShipment.getRouting_Source(), "02")) {
	            
	            if (YFCCommon.equals(oShipment.getCarrier_Type(),"LTL")||YFCCommon.equals(oShipment.getCarrier_Type(),"TL")){
		    		oConsolidateShipmentList.add(oShipment);  
		    		// load can be there for a ROUTE_SHIPMENT_FROM_LOAD transaction 
		    		// in such case the load shpuld not be recreated
		    		if (!bBelongsToLoad){
						createLoadForShipments(oEnv, oConsolidateShipmentList, oShipment,false);	
		    		}
				}	            
	            oShipment.clearRoutingFlags();
	            bScacHasBeenDetermined = true;
	        } 
	        else if (bBelongsToLoad && YFCUtils.equals(oShipment.getRouting_Source(), "01")){
	            oShipment.clearRoutingFlags();
	            bScacHasBeenDetermined = true;
	        }
	        boolean bIsBBNConsolidationReqd = false;
	        
	        // Break-bulk consolidation can move the shipment onto a load toward its break bulk
	        // node and re-route its second leg, so it only runs once a carrier is known.
	        if ( bScacHasBeenDetermined ) // we will not be doing BBN consolidation if routing of shipment has failed 
	        {	        
	            bIsBBNConsolidationReqd = oShipment.isBBNConsolidationReqd();
	            if (bIsBBNConsolidationReqd) 
	            {
	                cat.debug(" BBN consolidation is required for shipment :"+oShipment.getShipment_Key());
	                doBBNConsolidation(oEnv,oShipment);   
	            }
	        }
	        
	        cat.debug("before oTaskQ if");
	        cat.debug("bScacHasBeenDetermined ....0 "+bScacHasBeenDetermined);
		   	// Empty parameter table passed with the failure event.
		   	Hashtable hTable = new Hashtable();	
	        cat.debug("before csalling raiseEvent:"+traceElem);
	        // The failure event is raised whether or not a task queue entry exists.
	        if (!bScacHasBeenDetermined) {
	            cat.debug("calling raise event");
	        	YDMWorkflowBridge.raiseEventForShipment(oEnv, oShipment, "ROUTE_SHIPMENT.0001","ON_FAILURE", oShipment.getShipnode_Key(), hTable,true);
	        }
	        
	        // Copies whatever the XML trace collected into traceElem, which is only written to the
	        // debug log afterwards.
	        loadTraceXML(traceElem);
	        cat.debug("traceElem is "+traceElem);
	        if (oTaskQ != null){
	            cat.debug("bScacHasBeenDetermined"+bScacHasBeenDetermined);
	            // On success the shipment moves to the transaction's drop status. The status
	            // manager is told not to raise events (see fillMoveStatusStruct), so the task's
	            // events are raised right after through oShipment.raiseEvent.
	            if (bScacHasBeenDetermined){
	                YDMShipmentMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oEnv, oShipment, oTaskQ);
	                new YDMShipmentStatusManager().changeShipmentStatus(oEnv, oMoveStatusStruct, false);
	                oShipment.raiseEvent(oEnv,oTaskQ,true);
	            }else{
	                // On failure the task is completed with an available date pushed forward. For
	                // example, a yfs.install.routing.delayhours value of "4" gives database time
	                // plus 4 hours; an unset or void property gives plus 1 hour.
	                String sDelayHours = "";
	                try { 
	                    sDelayHours = YFSSystem.getProperty("yfs.install.routing.delayhours");
	                }catch (NumberFormatException e) {
	                    sDelayHours = "0";
	                }   
	                if (!YFCCommon.isVoid(sDelayHours)) {
	                    iDelayHrs = new Integer(sDelayHours).intValue();
	                    YFCDateUtils.addHours(tAvailableDate,iDelayHrs);
	                }else{	                	
	                    YFCDateUtils.addHours(tAvailableDate, 1);
	                }	                
	                YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQ, true, tAvailableDate, null, null, false);
	            }
	        }
        }finally {
            // Runs on every exit path, including the early returns, so the timer and the XML trace
            // started above are always ended.
            if ( YFCLogUtil.isTimerEnabled())
            cat.endTimer("routeShipment");
            YFCLogCategory.endXMLTrace();
        }
    }
    
    /**
     * Appends a copy of each message element of the current XML trace to traceElem; it does
     * nothing when no trace is active, because getTraceXML then returns null.
     */
    private void loadTraceXML(YFCElement traceElem)
    {
    	YFCElement routeTraceElem = YFCLogCategory.getTraceXML();
    	if( routeTraceElem != null )
    	{
    		YFCIterable children = routeTraceElem.getChildren() ;  
    		// The YFCIterable returned by getChildren is used through the Iterator interface to
    		// walk the children.
    		while(((Iterator) children).hasNext())
    		{
    			YFCElement logMsgElem = (YFCElement) ((Iterator) children).next();
    			traceElem.importNode( logMsgElem );
    		}
    	}
    }

    /**
     * Every shipment save in this class goes through here, so setCarrierIntegrationRequiredFlag is
     * applied to the object before it is written, whatever carrier fields the caller has just set.
     */
    private void updateShipment(YFSContext oEnv, YFS_Shipment oShipment)
    {
       
        oShipment.setCarrierIntegrationRequiredFlag(oEnv);
        YFS_ShipmentDBHome.getInstance().update(oEnv, oShipment);
    }

    /**
     * Finds an open load this shipment may join. It builds a query from the do-not-mix attributes
     * and, when there are no allow-mix attributes, from exact destination matching. When allow-mix
     * attributes do exist, it compares address attributes in memory instead. It then applies the
     * date, service, special-service and flag filters, and hands the survivors to
     * addShipmentToLoadAndReRouteLoad, which only tries the first one.
     */
    private boolean findLoadToConsolidateWith(YFSContext oEnv,YFS_Shipment oShipment){
        boolean bRetVal = false; 
        List oLoadList = new ArrayList();
        List oAttrList = new ArrayList();
        List oFinalLoadList = new ArrayList();
        String sEnterpriseCode = oShipment.getEnterprise_Code();
        String sBuyerOrgCode = oShipment.getBuyer_Organization_Code();
        String sSellerOrgCode = oShipment.getSeller_Organization_Code();
        String sFreightTerms = oShipment.getFreight_Terms(); 
        PLTQueryBuilder sDoNoMixWhereClause;
        // An empty allow-mix list makes the query require the same destination node or address; a
        // non-empty list moves address matching into the loop below.
        oAttrList = oRtUtils.getAllowMixAttributesForShipmentToLoadConsolidation(oEnv,oShipment.getBuyer_Organization_Code(), "INBOUND","LOAD");
        List oDoNotMixAttrList = new ArrayList();
        // The routing-guide do-not-mix attributes are gathered into a list first, then the
        // shipment turns that list into a query builder that is prefixed to the load query.
        oRtUtils.addRoutingGuideSpecificDoNotMixAttributes(oEnv,sEnterpriseCode,sBuyerOrgCode,sSellerOrgCode,sFreightTerms,oDoNotMixAttrList);
        sDoNoMixWhereClause = oShipment.formDoNotMixAttrQBForLoadConsolidation(oDoNotMixAttrList);
        
        PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseLoadToConsolidateWith(oEnv, oShipment, oAttrList, sDoNoMixWhereClause, builder);
        cat.debug("Inside findLoadToConsolidateWith:sWhereClause"+builder.getReadableWhereClause());
        
        // No ordering and an Integer.MAX_VALUE limit, so every matching load is read; the first
        // survivor of the filters is therefore whichever the database returns first.
        YFS_LoadDBHome.getInstance().listWithWhere(  oEnv, builder, "", oLoadList, Integer.MAX_VALUE);
        // Both names refer to the same list object, so removals from oFinalLoadList also shrink
        // oLoadList.
        oFinalLoadList = oLoadList;
        if (oAttrList.size() > 0 )
        {
            cat.debug("oAttr list is greater than Zero");
            // Address attributes to compare are the address-related attributes minus the allow-mix
            // ones. For example, address attributes [City, ZipCode, Name] with allow-mix [City]
            // leave ZipCode and Name to be compared.
            List oAddrList = oRtUtils.getAddressRelatedAttributesForShipmentToLoadConsolidation(oEnv,oShipment.getBuyer_Organization_Code(),"INBOUND","LOAD");
            List oDoNotMixList = new ArrayList();
            oDoNotMixList.addAll(oAddrList);
            for ( int i = 0; i < oAttrList.size(); i++ )
            { 
                String sAttr = (String) oAttrList.get(i);
                if (oDoNotMixList.contains(sAttr))
                {
                    oDoNotMixList.remove(sAttr);
                }   
            }	    
            cat.debug("oDoNotMixList size after comparison is "+oDoNotMixList.size());
           
            cat.debug("sWhereClause is "+builder.getReadableWhereClause());
            cat.debug("oFinalLoadList after filter is " +oFinalLoadList.size());
            
            
            
            // The loop walks a copy, so removing a load from oFinalLoadList does not shift the
            // indexes being iterated.
            List oTmpLoadList = new ArrayList(oFinalLoadList);
            for (int i = 0; i < oTmpLoadList.size(); i++){
                YFS_Load oTmpLoad = (YFS_Load) oTmpLoadList.get(i);
                for (int j = 0; j < oDoNotMixList.size(); j ++)
                {
                    String oDoNotMix = (String) oDoNotMixList.get(j);
                    cat.debug("oDoNotMix is "+oDoNotMix);
                    YFS_Person_Info shipPersonInfo = oShipment.getToAddress();	
                    cat.debug("shipPersonInfo is " + shipPersonInfo);                
                    YFS_Person_Info loadPersonInfo = oTmpLoad.getDestination_Address();
					cat.debug("loadPersonInfo is " + loadPersonInfo);
                    // "Name" is compared as first, middle and last name together; any other
                    // attribute goes through getAttrForXMLName. When either address is null, no
                    // comparison is made and the load is kept.
                    if (!oDoNotMix.equals("Name"))
                    {
	                    if (!YFCObject.isNull(shipPersonInfo) && !YFCObject.isNull(loadPersonInfo))
	                    {
	                        if (!shipPersonInfo.getAttrForXMLName(oDoNotMix).equals(loadPersonInfo.getAttrForXMLName(oDoNotMix)))
	                        {
	                            cat.debug("if attributes do not match removing from load");
	                            oFinalLoadList.remove(oTmpLoad);
	                            // One mismatching attribute is enough to drop a load, so the
	                            // remaining attributes are not checked.
	                            break;
	                        }
	                    }
                    }		    
                    else 
                    {
                        if (!YFCObject.isNull(shipPersonInfo) && !YFCObject.isNull(loadPersonInfo))
	                    {
                            if (!shipPersonInfo.getFirst_Name().equals(loadPersonInfo.getFirst_Name()) ||
                                !shipPersonInfo.getMiddle_Name().equals(loadPersonInfo.getMiddle_Name()) || 
                                !shipPersonInfo.getLast_Name().equals(loadPersonInfo.getLast_Name()))
                            {
                                oFinalLoadList.remove(oTmpLoad);
                                break;
                            }
	                    }
                    }		    	
                }    
            }    
        }
        // Runs the date and service filters, the special-service filter and the flag checks on the
        // list left by the address comparison.
        oFinalLoadList = getLoadListAfterFilter(oEnv, builder, oFinalLoadList, oShipment);
        cat.debug("oLoadList after All checks :"+oFinalLoadList.size()); 
        // Returns true only when a load survived all filters and re-routing it with this shipment
        // succeeded.
        bRetVal = addShipmentToLoadAndReRouteLoad(oEnv, oFinalLoadList, oShipment);
        return bRetVal;
    }

    /**
     * Appends the load search conditions to builder and returns that same builder. Destination
     * conditions are added only when oAttrList is empty. With a receiving node, only
     * DESTINATION_NODE is matched. Without one, DESTINATION_ADDRESS_KEY must equal the shipment's
     * address key, or a blank when it has none, and DESTINATION_NODE must be blank. For example,
     * no node and address key "A1" give DESTINATION_ADDRESS_KEY = 'A1' AND DESTINATION_NODE = ' '.
     */
    PLTQueryBuilder getWhereClauseLoadToConsolidateWith(YFSContext oEnv, YFS_Shipment oShipment, List oAttrList,
    													PLTQueryBuilder sDoNoMixWhereClause, PLTQueryBuilder builder) {
    	builder.appendQueryBuilder(sDoNoMixWhereClause);  
        
        if (oAttrList.size() == 0 )
        {
            cat.debug("oAttr list is Zero");
            if (YFCCommon.isVoid(oShipment.getReceiving_Node()))
            {
            	if (!YFCCommon.isVoid(oShipment.getTo_Address_Key()))
            	{
                    builder.appendAND().appendString("DESTINATION_ADDRESS_KEY", "=", oShipment.getTo_Address_Key());
            	}
	            else{    
	                builder.appendAND().appendString("DESTINATION_ADDRESS_KEY", "=", " ");
	            }   
            }
            if (!YFCCommon.isVoid(oShipment.getReceiving_Node())){
                builder.appendAND().appendString("DESTINATION_NODE", "=", oShipment.getReceiving_Node());
            }else{
                builder.appendAND().appendString("DESTINATION_NODE", "=", " ");
            }    
        }
        // These conditions apply whatever the allow-mix setting: Routing_Source "01", status below
        // "1200", not closed, and ship mode other than TL.
        builder.appendAND().appendString("ROUTING_SOURCE", "=", "01");
        builder.appendAND().appendString("STATUS", "<", "1200");
        builder.appendAND().appendString("LOAD_CLOSED_FLAG", "=", "N");
        builder.appendAND().appendString("SHIP_MODE", "<>", "TL");
        // Adds the NOT EXISTS hold exclusion, or nothing when no hold type prevents adding
        // shipments to a load.
        builder.append(getHeldLoadWhereClause(oEnv));  

        return builder;
    }
            
    /**
     * The ESP and special-service filters remove entries from the caller's list in place. The flag
     * checks then work on a new list, which is what gets returned. A load survives only if its
     * air, parcel, hazmat and freezer flags all equal the shipment's.
     */
    private List getLoadListAfterFilter(YFSContext oEnv, PLTQueryBuilder builder, List oLoadList, YFS_Shipment oShipment){
        ArrayList oFinalLoadList = new ArrayList(); 
        filterLoadListForESP(oLoadList, oShipment);
        cat.debug("oLoadList after ESP"+oLoadList.size());
        filterLoadListForSpecialServices(oLoadList, oShipment);
        cat.debug("oLoadList after SpecialService Filter: "+oLoadList.size());
        boolean bIsAirShippingAllowed = oShipment.isAirShippingAllowed();
        boolean bIsParcelShippingAllowed = oShipment.isParcelShippingAllowed();
        boolean bIsHazmat = oShipment.isHazmat();
        boolean bIsFreezerRequired = oShipment.isFreezerRequired();
        if (oLoadList.size() > 0 ){
            oFinalLoadList.addAll(oLoadList);
            // Checks run in a fixed order and stop at the first mismatch, so each load is removed
            // at most once.
            for (int i=0; i < oLoadList.size(); i++){   
                YFS_Load oTmpLoad = (YFS_Load) oLoadList.get(i);
                if (oTmpLoad.isAirShippingAllowed() != bIsAirShippingAllowed){
                    oFinalLoadList.remove(oTmpLoad);
                    cat.debug("oLoad removed 1"+oTmpLoad.getLoad_No());
                }else if (oTmpLoad.isParcelShippingAllowed() != bIsParcelShippingAllowed){
                    oFinalLoadList.remove(oTmpLoad);
                    cat.debug("oLoad removed 2"+oTmpLoad.getLoad_No());
                } else if (oTmpLoad.isHazmat() != bIsHazmat){
                    oFinalLoadList.remove(oTmpLoad);
                    cat.debug("oLoad removed 3"+oTmpLoad.getLoad_No());
                } else if (oTmpLoad.isFreezerRequired() != bIsFreezerRequired){
                    oFinalLoadList.remove(oTmpLoad);
                    cat.debug("oLoad removed 4"+oTmpLoad.getLoad_No());
                }
            }
        }
        cat.debug("oFinalLoadList after flag checks is "+oFinalLoadList.size());
        return oFinalLoadList;
    }
    
    /**
     * Reads, straight over JDBC, the hold types whose LOAD_ADD_SHIPMENT modification has purpose
     * PREVENT. It then turns them into an AND NOT EXISTS fragment that references
     * YFS_LOAD.LOAD_KEY, so it only works appended to a query over YFS_LOAD. A SQLException is
     * rethrown as a YFCDBException carrying the SQL text, and the statement is closed in every
     * case.
     */
    private StringBuffer getHeldLoadWhereClause(YFSContext oEnv)
	{
    	PLTQueryBuilder aWhereClause = getQBForHoldType();
        List aHoldTypeList = new ArrayList();
        Statement stmt = null;
        try
        {
            stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,YFS_Hold_TypeDBHome.getInstance()).createStatement();
            ResultSet oRs = stmt.executeQuery( aWhereClause.getReadableWhereClause(true) );
            while (oRs.next())
            {
            	// Only the first column, the hold type code, is kept.
            	aHoldTypeList.add(oRs.getString(1));
            }
        }
        catch (SQLException ex)
        {
            YFCDBException dbex = YFSEntityDBHome.getYFCException(oEnv, ex, oEnv.getDBType(),null);
            dbex.setSqlStatement( aWhereClause.getReadableWhereClause()  );
            throw dbex;
        }
        finally
        {
            YFSEntityDBHome.closeStatement( stmt );
        }
        // With no such hold types the method returns an empty fragment, and no load is excluded
        // for holds.
        if (aHoldTypeList.size() > 0)
        {
            // exclude loads that carry an active hold preventing shipments from being added
            PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
            // The fragment starts with AND so it can be appended directly after the other load
            // conditions.
            pltQryBuilder.appendAND().append(" NOT EXISTS ").appendOpenParenthesis()
            			.append(" SELECT '1' FROM  YFS_LOAD_HOLD_TYPE YFS_LOAD_HOLD_TYPE ");
            pltQryBuilder.appendWHERE().append(" YFS_LOAD_HOLD_TYPE.LOAD_KEY = YFS_LOAD.LOAD_KEY ");
            // A load is excluded only while one of these hold types is on it with status "1100" or
            // "1200".
            pltQryBuilder.appendAND().appendStringForIN("YFS_LOAD_HOLD_TYPE.STATUS", new String[]{"1100", "1200"});
            pltQryBuilder.appendAND().appendStringForIN("YFS_LOAD_HOLD_TYPE.HOLD_TYPE", (String[])aHoldTypeList.toArray(new String[aHoldTypeList.size()]));
            pltQryBuilder.appendCloseParenthesis();
            return new StringBuffer(pltQryBuilder.getReadableWhereClause());
        }
        return new StringBuffer("");
    }
    
    /**
     * Returns the same hold-type query text that getQBForHoldType builds, as a StringBuffer; the
     * two texts must be kept identical if either changes.
     */
    public StringBuffer getSQLForHoldType()
	{
		StringBuffer aWhereClause = new StringBuffer(" SELECT YFS_HOLD_TYPE.HOLD_TYPE FROM YFS_HOLD_TYPE YFS_HOLD_TYPE, YFS_HOLD_TYPE_MOD_TYPE YFS_HOLD_TYPE_MOD_TYPE");
		aWhereClause.append(" WHERE YFS_HOLD_TYPE.HOLD_TYPE_KEY = YFS_HOLD_TYPE_MOD_TYPE.HOLD_TYPE_KEY ");
		aWhereClause.append(" AND YFS_HOLD_TYPE_MOD_TYPE.MODIFICATION_TYPE = 'LOAD_ADD_SHIPMENT' ");
		aWhereClause.append(" AND YFS_HOLD_TYPE_MOD_TYPE.MODIFICATION_LEVEL = 'LOAD ' ");
		aWhereClause.append(" AND YFS_HOLD_TYPE_MOD_TYPE.PURPOSE = 'PREVENT' ");
		return aWhereClause;
	}
    
    /**
     * Builds the hold-type selection query consumed by getHeldLoadWhereClause; it joins hold types
     * to their modification types on HOLD_TYPE_KEY.
     */
    private PLTQueryBuilder getQBForHoldType()
	{
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
    	builder.append(" SELECT YFS_HOLD_TYPE.HOLD_TYPE FROM YFS_HOLD_TYPE YFS_HOLD_TYPE, YFS_HOLD_TYPE_MOD_TYPE YFS_HOLD_TYPE_MOD_TYPE");
    	builder.append(" WHERE YFS_HOLD_TYPE.HOLD_TYPE_KEY = YFS_HOLD_TYPE_MOD_TYPE.HOLD_TYPE_KEY ");
    	builder.append(" AND YFS_HOLD_TYPE_MOD_TYPE.MODIFICATION_TYPE = 'LOAD_ADD_SHIPMENT' ");
    	builder.append(" AND YFS_HOLD_TYPE_MOD_TYPE.MODIFICATION_LEVEL = 'LOAD ' ");
    	builder.append(" AND YFS_HOLD_TYPE_MOD_TYPE.PURPOSE = 'PREVENT' ");
		return builder;
	}
    
    /**
     * Builds a Loads document with a single Load and passes it to YDMManageLoad.manageLoads.
     * Header values come from oShipment; each shipment in oShipmentList becomes a LoadShipment
     * with Action "Create"; an origin stop and a destination stop are added. With a null or empty
     * list no request is sent and null is returned, so callers must always include at least the
     * routed shipment.
     */
    public YFCDocument createLoadForShipments(YFSContext oEnv,List oShipmentList, YFS_Shipment oShipment, boolean bConsolidationAllowed){
        String sScac = oShipment.getScac();
        String sCarrierServiceCode = oShipment.getCarrier_Service_Code();
        YFCDocument outXML = null;
        YFCDocument inXML = YFCDocument.createDocument("Loads");
        YFCElement eRoot = inXML.getDocumentElement();
        YFCElement eLoadStop = null;
        YFCElement eLoad = eRoot.createChild("Load");
        YFCElement eScacAndService = eLoad.createChild("ScacAndService");
        YFCElement eLoadShipments = eLoad.createChild("LoadShipments");
        YFCElement eLoadStops = eLoad.createChild("LoadStops");
        // With consolidation allowed, RoutingSource is always "01". Otherwise the shipment's own
        // value is used, with "01" when it is void. For example, false with Routing_Source "04"
        // gives DoNotConsolidate "Y" and RoutingSource "04".
        if (bConsolidationAllowed){
            eLoad.setAttribute("DoNotConsolidate", "N");
            eLoad.setAttribute("RoutingSource","01");
        }else{
            eLoad.setAttribute("DoNotConsolidate" , "Y");
            if (!YFCCommon.isVoid(oShipment.getRouting_Source())){
                eLoad.setAttribute("RoutingSource", oShipment.getRouting_Source());
            }else{
            	eLoad.setAttribute("RoutingSource","01");
            }
        }
        eLoad.setAttribute("OwnerOrganizationCode", oShipment.getEnterprise_Code());
        eLoad.setAttribute("EnterpriseCode",oShipment.getEnterprise_Code());
        eLoad.setAttribute("BuyerOrganizationCode",oShipment.getBuyer_Organization_Code());
        eLoad.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
        eLoad.setAttribute("Currency",oShipment.getCurrency());
        eLoad.setAttribute("FreightTerms", oShipment.getFreight_Terms());
        eLoad.setAttribute("OriginNode", oShipment.getShipnode_Key());
        eLoad.setAttribute("DestinationNode", oShipment.getReceiving_Node());
        eLoad.setAttribute("DestinationAddressKey",oShipment.getTo_Address_Key());
        eLoad.setAttribute("Scac", sScac);
        eLoad.setAttribute("PickupFromShipmentOrigin", "Y");
        eLoad.setAttribute("DropAtShipmentDestination", "Y");
        // The load's ShipMode is taken from the shipment's Carrier_Type, not from its Ship_Mode.
        eLoad.setAttribute("ShipMode", oShipment.getCarrier_Type());
        eLoad.setAttribute("PackListType", oShipment.getPacklist_Type());
        eLoad.setAttribute("DeliveryCode", oShipment.getDelivery_Code());
        eLoad.setAttribute("ItemClassification", oShipment.getItem_Classification());
        eLoad.setAttribute("DepartmentCode", oShipment.getDepartment_Code());
        eLoad.setAttribute("CarrierAccountNo",oShipment.getCustcarrier_Account_No());        
        eLoad.setDateAttribute("ExpectedDepartureDate",oShipment.getExpected_Shipment_Date());
        // The carrier service key is looked up from the code through oRtUtils, while ScacKey is
        // set to the SCAC value itself.
        eScacAndService.setAttribute("CarrierServiceKey", oRtUtils.getCarrierServiceKey(oEnv,sCarrierServiceCode));
        eScacAndService.setAttribute("ScacKey", sScac);
        if (oShipmentList != null && oShipmentList.size() > 0 ){
            for (int i=0; i < oShipmentList.size(); i++){
                YFS_Shipment tmpShipment = (YFS_Shipment) oShipmentList.get(i);
                YFCElement eLoadShipment = eLoadShipments.createChild("LoadShipment");
                eLoadShipment.setAttribute("Action","Create");
                eLoadShipment.setAttribute("ShipmentKey", tmpShipment.getShipment_Key());
            }
            // Origin stop at the shipment's ship node, leaving on the shipment's expected date.
            eLoadStop = eLoadStops.createChild("LoadStop");
            eLoadStop.setAttribute("StopType","O");
            eLoadStop.setAttribute("StopNode",oShipment.getShipnode_Key());
            eLoadStop.setAttribute("ExpectedDepartureDate",oShipment.getExpected_Shipment_Date());
            // Destination stop at the receiving node; the address key is added only when the
            // shipment has one.
            eLoadStop = eLoadStops.createChild("LoadStop");
            eLoadStop.setAttribute("StopType","D");
            eLoadStop.setAttribute("StopNode",oShipment.getReceiving_Node());
            if (!YFCCommon.isVoid(oShipment.getTo_Address_Key())) {
            	eLoadStop.setAttribute("StopAddressKey",oShipment.getTo_Address_Key());            
            }
            if (cat.isDebugEnabled()){
                cat.debug("i/p to manageLoad : "+inXML.getDocumentElement().toString());
            }
            YDMManageLoad oManageLoad = new YDMManageLoad();
            outXML =  oManageLoad.manageLoads(oEnv, inXML);
        }
        return outXML;
    }
    
    /**
     * Removes, in place, loads whose timing does not fit the shipment: the shipment is expected to
     * ship after the load's must-ship-before date, or the load departs after the shipment's
     * must-ship-before date. A remaining load must also have the same requested carrier service as
     * the first shipment on it. After each removal i is stepped back so the next element is not
     * skipped: removing L1 from [L1, L2] at i=0 makes i -1, and the loop then checks L2 at index
     * 0.
     */
    private void filterLoadListForESP(List oLoadList, YFS_Shipment oShipment ){
        YFS_Load oLoad = null;
        List oLoadShipmentList = null;
        YFS_Load_Shipment oLoadShipment = null;
        if (oLoadList != null && oLoadList.size() > 0){
            for (int i = 0; i < oLoadList.size() ; i++){
                oLoad = (YFS_Load) oLoadList.get(i);
                YFCDate oMustShipBeforeDateForLoad = oLoad.getMustShipBeforeDate();
                
                if ( YFCDateUtils.GT(oShipment.getExpected_Shipment_Date(),oMustShipBeforeDateForLoad, true) || YFCDateUtils.GT(oLoad.getExpected_Departure_Date(),oShipment.getMust_Ship_Before_Date(), true) ){
                    
                    oLoadList.remove(oLoad);
                    i--;
                }else{
                    oLoadShipmentList = oLoad.getLoadShipmentList();
                    if (oLoadShipmentList != null && oLoadShipmentList.size() > 0){		
                        // Only the first shipment on the load is compared; loads with no shipments
                        // pass this check.
                        oLoadShipment = (YFS_Load_Shipment) oLoadShipmentList.get(0);
                        YFS_Shipment oShipmentOfLoad = oLoadShipment.getShipment();
                        if (oShipmentOfLoad != null ){
			    					if ( !YFCObject.equals(oShipment.getRequested_Carrier_Service_Code(),oShipmentOfLoad.getRequested_Carrier_Service_Code()) ){				    
			    						oLoadList.remove(oLoad);
			    						i--;
			    					}
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Removes, in place, loads whose first shipment's special services do not match the
     * shipment's, as decided by YDMSCACUtils.isSpecialServicesMatch; the index is stepped back
     * after each removal as in filterLoadListForESP. Loads with no shipments, or whose first load
     * shipment has no shipment, are kept.
     */
    private void filterLoadListForSpecialServices(List oLoadList, YFS_Shipment oShipment ){
        YFS_Load oLoad = null;
        List oLoadShipmentList = null;
        if (oLoadList != null && oLoadList.size() > 0){
            for (int i = 0; i < oLoadList.size() ; i++){
                oLoad = (YFS_Load) oLoadList.get(i);
                
                oLoadShipmentList = oLoad.getLoadShipmentList();
                if (oLoadShipmentList.size() > 0 && ((YFS_Load_Shipment)oLoadShipmentList.get(0)).getShipment() != null) {		
                    	YFS_Shipment oOtherShipment = ((YFS_Load_Shipment)oLoadShipmentList.get(0)).getShipment();
                    		if (!YDMSCACUtils.isSpecialServicesMatch(oShipment.getSpecial_Service_RefList(),oOtherShipment.getSpecial_Service_RefList())) {
                    		    oLoadList.remove(oLoad);	
                    		    --i;		
			    			} 
			    				
		        }
            }
        }
    }

    /**
     * Appends to oConsolidateShipmentList the candidates from formShipmentListForConsolidation,
     * then removes any whose air, parcel, hazmat or freezer flag differs from the shipment's. The
     * input shipment is appended last unless its carrier type is TL. Entries already in the list
     * are kept; routeShipment always passes an empty list.
     */
    private void findShipmentsToConsolidateWith(YFSContext oEnv, YFS_Shipment oShipment,List oConsolidateShipmentList){
        List oList = oShipment.formShipmentListForConsolidation(oEnv);
        
        
        cat.debug("Olist.size is "+oList.size());
        if (oList.size() > 0){   
            oConsolidateShipmentList.addAll(oList);
            if (oList.size() > 0){
                for (int i = 0; i < oList.size(); i++){
                    YFS_Shipment oTmpShipment = (YFS_Shipment)oList.get(i);
                    if (oTmpShipment.isAirShippingAllowed() != oShipment.isAirShippingAllowed()){
                        oConsolidateShipmentList.remove(oTmpShipment);
                        cat.debug("oShipment removed 1"+oTmpShipment.getShipment_No());
                    }else if (oTmpShipment.isParcelShippingAllowed() != oShipment.isParcelShippingAllowed()){
                        oConsolidateShipmentList.remove(oTmpShipment);
                        cat.debug("oShipment removed 2"+oTmpShipment.getShipment_No());
                    } else if (oTmpShipment.isHazmat() != oShipment.isHazmat()){
                        oConsolidateShipmentList.remove(oTmpShipment);
                        cat.debug("oShipment removed 3"+oTmpShipment.getShipment_No());
                    } else if (oTmpShipment.isFreezerRequired() != oShipment.isFreezerRequired()){
                        oConsolidateShipmentList.remove(oTmpShipment);
                        cat.debug("oShipment removed 4"+oTmpShipment.getShipment_No());
                    }    
                }
        	}
        }
        if (!YFCUtils.equals(oShipment.getCarrier_Type(),"TL")){
           oConsolidateShipmentList.add(oShipment);//add this shipment also
        }
        cat.debug("inside findShipmentsToConsolidateWith size : "+oConsolidateShipmentList.size());
    }
    
    /**
     * Only the first load in the list is tried. The shipment is added to it, the load is fetched
     * from the YDMFactory cache and routed again, and the shipment is removed again when routeLoad
     * returns false. An empty or null list returns false and changes nothing.
     */
    private boolean addShipmentToLoadAndReRouteLoad(YFSContext oEnv, List oLoadList, YFS_Shipment oShipment){
        boolean bRetVal = false;
        if (oLoadList != null && oLoadList.size() > 0){
            bRetVal = true;
            YFS_Load oLoad = (YFS_Load)oLoadList.get(0);
            cat.debug("Oload to which shipment is added  for routing "+oLoad.getLoad_No());   	    
            oShipment.addShipmentToLoad(oEnv, oLoad);
            YDMLoadManager oRouteLoad = new YDMLoadManager();
            YFS_Load oExistingLoad = YDMFactory.getCache(oEnv).getLoad(oEnv,oLoad.getLoad_Key(),true);
            // When the shipment requested a carrier service, the load's requested service is set
            // to the shipment's current Carrier_Service_Code before re-routing.
            if (!YFCObject.isVoid(oShipment.getRequested_Carrier_Service_Code()))
            {
            	oExistingLoad.setRequested_Carrier_Service_Code( oShipment.getCarrier_Service_Code() );
            }
            bRetVal = oRouteLoad.routeLoad(oEnv, oExistingLoad); // re-routing the load
            if (!bRetVal){
            	cat.debug("Removing From Load :"+oShipment.getShipment_No());
                oShipment.removeShipmentFromLoad(oEnv, oLoad);
            }else{
            	cat.debug("Added to load :"+oShipment.getShipment_No());
            }
            return bRetVal;
        }else{
            return bRetVal;
        }
    }  
    
    /**
     * Routes a group of shipments as one: the input shipment is read from the database, given the
     * list's summed weight and volume and its total container count, and passed alone to
     * determineRouting. The first carrier option of the first result sets its carrier type, ship
     * mode, SCAC, service and break-bulk values; without an option they are blanked. With
     * bIsForBBL the destination becomes the input's break bulk node, so the group is routed only
     * to that node.
     */
    private YFS_Shipment routeShipmentList(YFSContext oEnv, List oShipmentList,YFS_Shipment oInputShipment, boolean bIsForBBL){
    	// the input shipment alone needs no re-routing
	   	if (oShipmentList.size() == 1 && oShipmentList.contains(oInputShipment))
	   	{
	   	    // A list holding only the input shipment is returned as is: its own carrier fields
	   	    // already come from routing, and re-routing would give the same freight.
	   	    return oInputShipment;
	   	}
    	
        YDMRoutingGuideManager oRtManager = new YDMRoutingGuideManager();
        String sShipmentType = "";
        String sShipMode = "";
        YFCElement eBestOption = null;
        double dWeight = 0.0;
        double dVolume = 0.0;
        int iTotalCnt = getTotalNumberOfContainers(oEnv, oShipmentList);
        YFS_Shipment oTmpShipment = null;
        
        //this is returned at the end
        YFS_Shipment oRoutedShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, oInputShipment.getShipment_Key());
        cat.debug("ORoutedShipment ShipmentKey is "+oRoutedShipment.getShipment_Key());
        cat.debug("ORoutedShipment ShipmentNo is "+oRoutedShipment.getShipment_No());
        cat.debug("oShipmentList.size is "+oShipmentList.size());
        
        if (oRoutedShipment != null) 
        {
	        for (int i = 0; i < oShipmentList.size(); i++){
	            cat.debug("Inside for loop for adding weight");
	            oTmpShipment = (YFS_Shipment) oShipmentList.get(i);
	            // Plain sums with no unit conversion. For example, weights 100 and 250 give 350
	            // for routing.
	            dWeight  += oTmpShipment.getTotal_Weight();
	            dVolume += oTmpShipment.getTotal_Volume();          
	        }
	        oRoutedShipment.setTotal_Weight(dWeight);
	        oRoutedShipment.setTotal_Volume(dVolume);
	        oRoutedShipment.setNum_Of_Cartons(iTotalCnt);	  
	        cat.debug("Total wt: "+oRoutedShipment.getTotal_Weight());
	        cat.debug("Total Vol: "+oRoutedShipment.getTotal_Volume());        
	        if (bIsForBBL)
	        {
	        	oRoutedShipment.setReceiving_Node( oInputShipment.getBreak_Bulk_Node() );
	        }
	        List oStructList = new ArrayList();
	        oStructList.add(oRoutedShipment);
	        List oResultList = oRtManager.determineRouting(oEnv, oStructList, true);
	        cat.debug("OResultList size is "+oResultList.size());
	        if (oResultList.size() > 0){
	            YDMRoutingResult oResult = (YDMRoutingResult)oResultList.get(0);
	            if (oResult != null){
	                YDMRoutingOption option = oResult.getRoutingOption();
	                List oCarrList = null;
	                if (option != null){
	                    oCarrList = option.getCarrierOptions();
	                    cat.debug("When option is not null option is "+option);
	                }
	                cat.debug("oCarrList :"+oCarrList);
	                if (oCarrList != null && oCarrList.size() > 0){
	                   cat.debug("oCarrList.size() is "+oCarrList.size());
	                   // Only the first carrier option is used, whatever else determineRouting
	                   // returned.
	                   YDMCarrierOption oCarr = (YDMCarrierOption) oCarrList.get(0);
	                   String sScac = oCarr.getScacCode();
	                   String sCarrierServiceCode = oCarr.getCarrierServiceCode();
	                   sShipmentType = oCarr.getShipmentType(oEnv,sScac,sCarrierServiceCode);
	                   sShipMode = oCarr.getShipMode(oEnv,sScac,sCarrierServiceCode);
	                   String sBreakBulkNode = oCarr.getBreakBulkNodeId();	                   
	                   double dBBNMinWeight;
	                   double dBBNMinVolume;
	                   
	                       dBBNMinWeight = oCarr.getBreakBulkNodeMinWeight();
	                       dBBNMinVolume = oCarr.getBreakBulkNodeMinVolume();
	                   cat.debug("Scac and carrier service code is "+sScac+" "+sCarrierServiceCode);	                   
	                   oRoutedShipment.setCarrier_Type(sShipmentType);
	                   oRoutedShipment.setShip_Mode(sShipMode);
	                   oRoutedShipment.setScac(sScac);
	                   oRoutedShipment.setCarrier_Service_Code(sCarrierServiceCode);
	                   oRoutedShipment.setBreak_Bulk_Node(sBreakBulkNode);
	                   oRoutedShipment.setBBN_Min_Weight(dBBNMinWeight);
	                   oRoutedShipment.setBBN_Min_Volume(dBBNMinVolume);
	                   
			    	   // A freight terms override from the routing option replaces the freight
			    	   // terms only on the returned shipment object.
			    	   if (!YFCUtils.isVoid(option.getFreight_Terms_Override()))
			    	   {
			    	   	  oRoutedShipment.setFreight_Terms( option.getFreight_Terms_Override() );
			    	   }
	                }else{
	                   cat.debug("Setting scac,Ship Mode,Carrier type to blank on the Routed Shipment");
	                   oRoutedShipment.setScac("");
	                   oRoutedShipment.setShip_Mode("");
	                   oRoutedShipment.setCarrier_Service_Code("");
	                   oRoutedShipment.setCarrier_Type("");
	                   oRoutedShipment.setBreak_Bulk_Node(null);
	                   oRoutedShipment.setBBN_Min_Weight(0.0);
	                   oRoutedShipment.setBBN_Min_Volume(0.0);  
	                }
	            }
	        }
        }
        oRoutedShipment.setRoutingSourceFlag(eBestOption);
        return oRoutedShipment;
    }
    
    /**
     * Counts container rows for all shipments in the list with one IN query on SHIPMENT_KEY; an
     * empty list returns 0 without querying.
     */
    private int getTotalNumberOfContainers(YFSContext oEnv, List oShipmentList){
        int iRecCount = 0;
        List shipmentKeys = new ArrayList();
        YFS_Shipment oShipment = null;
        for (int i = 0; i < oShipmentList.size(); i++){
            oShipment = (YFS_Shipment) oShipmentList.get(i);
            shipmentKeys.add(oShipment.getShipment_Key());
        }
        if (shipmentKeys.size() > 0){  
            PLTQueryBuilder builder = new PLTQueryBuilder();
            getShipmentContainersWhereClauseForShipments(shipmentKeys, builder);
            
            iRecCount = YFS_Shipment_ContainerDBHome.getInstance().countWithWhere(oEnv, builder);
            cat.debug("Inside getTotalNumberOfContainers:Number of Shiment Containers"+iRecCount);
        }
        return iRecCount;
    }

    /**
     * Appends the SHIPMENT_KEY IN condition to builder and returns the same builder.
     */
    PLTQueryBuilder getShipmentContainersWhereClauseForShipments(List shipmentKeys, PLTQueryBuilder builder) {
		builder.appendStringForIN("SHIPMENT_KEY", (String[])shipmentKeys.toArray(new String[0]));
		cat.debug("TotalNumberOfContainers:WhereClause-"+builder.getReadableWhereClause());
		return builder;
	}
    
    /**
     * Prepares the status move for a task that succeeded. The drop status and transaction id come
     * from the task's transaction key. Pickup status is not validated again because routeShipment
     * checked it before routing. Events are suppressed because routeShipment raises them itself
     * right after the status change.
     */
    private YDMShipmentMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv,YFS_Shipment oShipment,YFS_Task_Queue oTaskQ){
        String sBaseDropStatus = YFSWorkFlowManager.getBaseDropStatusForTransaction(oEnv, oTaskQ.getTransaction_Key());
        String sTranId = YFSWorkFlowManager.getTransactionIdForTransactionKey(oEnv, oTaskQ.getTransaction_Key());
        cat.debug("Inside fillMoveStatusStruct:BaseDropStatus "+sBaseDropStatus);
        cat.debug("Inside fillMoveStatusStruct:TranId "+sTranId);
        YDMShipmentMoveStatusStruct oMoveStatus = new YDMShipmentMoveStatusStruct();
        oMoveStatus.oTaskQueue = oTaskQ;
        oMoveStatus.bDontExecuteShipmentDBUpdate = false;
        oMoveStatus.bDontValidatePickupStatus = true;
        oMoveStatus.bDontRaiseEvents = true;
        oMoveStatus.oShipment = oShipment;
        oMoveStatus.sBaseDropStatus = sBaseDropStatus;
        oMoveStatus.sTransactionId = sTranId;
        oMoveStatus.oTaskQueue = oTaskQ;
        return oMoveStatus;
    }
    
    /**
     * Tries each open break-bulk load from this ship node to the shipment's break bulk node with a
     * departure equal to the expected ship date. For each one it adds the shipment and re-routes
     * the load; on success it routes the second leg and returns, on failure it removes the
     * shipment and moves on. When no load accepts it, createBreakBulkLoad tries to build a new
     * one.
     */
    private void doBBNConsolidation(YFSContext oEnv, YFS_Shipment oShipment)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getLoadWhereClauseForBBNConsolidation(oShipment, builder);
        
        cat.debug(" where clause to find break bulk load : "+builder.getReadableWhereClause());

        List oExistingBBLoadList =  YFS_LoadDBHome.getInstance().listWithWhere( oEnv, builder, Integer.MAX_VALUE);
        
        // The query cannot match the departure date exactly, so loads are kept only when their
        // departure equals the shipment's expected ship date.
        oExistingBBLoadList = getEligibleBBLList(oExistingBBLoadList, oShipment.getExpected_Shipment_Date());
        
        Iterator i = oExistingBBLoadList.iterator();
        while (i.hasNext())
	    {
	        YFS_Load oExistingBBLoad = (YFS_Load) i.next();
	        cat.debug("Existing break bulk load found :Load Key: "+oExistingBBLoad.getLoad_Key());	        
	        
	        oShipment.addShipmentToLoad( oEnv,oExistingBBLoad);
		    YDMLoadManager oRouteLoad = new YDMLoadManager();
		    YFS_Load oTempLoad = YDMFactory.getCache(oEnv).getLoad(oEnv,oExistingBBLoad.getLoad_Key(),true);        
		    boolean bRetVal = oRouteLoad.routeLoad(oEnv, oTempLoad); // re-routing the load
		    if (bRetVal)
            {  
                performSecondLegRoutingForShipment( oEnv, oShipment );
                // Returning here keeps createBreakBulkLoad from running once an existing load has
                // accepted the shipment.
                return;
            }
	        cat.debug("Routing for BBL failed after adding shipment:Load No:"+oExistingBBLoad.getLoad_No()+"Shipment Key:"+oShipment.getShipment_Key());
	        oShipment.removeShipmentFromLoad(oEnv, oExistingBBLoad);                
	    }             
            
        createBreakBulkLoad( oEnv, oShipment);        
    }

	/**
	 * Fills builder with the conditions for an existing break-bulk load and returns the same
	 * builder; departure date matching is done afterwards in getEligibleBBLList.
	 */
	PLTQueryBuilder getLoadWhereClauseForBBNConsolidation(YFS_Shipment oShipment, PLTQueryBuilder builder) {
		// Load can be found using "shipment's ship node"
        // and load's destination as the "shipment's break bulk node"
		// consolidate only if the departure date is same including date and time
		builder.appendString("ORIGIN_NODE", "=", oShipment.getShipnode_Key());
		builder.appendAND().appendString("ENTERPRISE_CODE", "=", oShipment.getEnterprise_Code() );
		builder.appendAND().appendString("SELLER_ORGANIZATION_CODE", "=", oShipment.getSeller_Organization_Code());
		builder.appendAND().appendString("IS_BREAK_BULK_LOAD", "=", "Y");
		// we are interested in open load only
		builder.appendAND().appendString("STATUS", "=", "1100");		
		builder.appendAND().appendString("DESTINATION_NODE", "=", oShipment.getBreak_Bulk_Node());
		return builder;
	}
    
    /**
     * Removes, in place through the iterator, every load whose departure is before or after the
     * expected ship date, so only exact matches remain. For example, 10:00 against 10:30 is
     * removed. The same list is returned.
     */
    private List getEligibleBBLList(List oExistingBBLoadList, YTimestamp oExpectedShipmentDate) {
        Iterator i =oExistingBBLoadList.iterator();
        while (i.hasNext())
        {
            YFS_Load oLoad = (YFS_Load)i.next();
            YTimestamp oExpectedDepartureDate = oLoad.getExpected_Departure_Date();
            if (oExpectedShipmentDate.gt(oExpectedDepartureDate, true) || 
				oExpectedShipmentDate.lt(oExpectedDepartureDate, true))
            {
                i.remove();
            }
        }
        return oExistingBBLoadList;
    }

    /**
     * Routes the leg from the break bulk node onward. The shipment is taken from the YDMFactory
     * cache, and its carrier and node fields are saved. The break bulk node stands in as ship node
     * while performRoutingForShipment runs. The original node and break-bulk values are restored
     * before the save, so on success only the carrier fields keep the second-leg result.
     */
    private void performSecondLegRoutingForShipment(YFSContext oEnv, YFS_Shipment oTempShipment) {
    	YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,oTempShipment.getShipment_Key(), true);
		boolean bIsDomesticShipment = oShipment.isDomesticShipment();
		cat.debug( "perform second leg routing for shipment: shipment key" + oShipment.getShipment_Key() );
		String sSCAC = oShipment.getScac();
		String sCarrierServiceCode = oShipment.getCarrier_Service_Code();
		String sCarrierType = oShipment.getCarrier_Type();
		String sShipMode = oShipment.getShip_Mode();
		String sBreakBulkNode = oShipment.getBreak_Bulk_Node();
		double dBBNMinWeight = oShipment.getBBN_Min_Weight();
		double dBBNMinVolume = oShipment.getBBN_Min_Volume();
		String sShipNodeKey = oShipment.getShipnode_Key();
		YFS_Ship_Node oShipNode = oShipment.getShipNode();
		// Both the key and the node object are swapped so routing sees the break bulk node as
		// origin; they are restored below before updateShipment writes the shipment.
		oShipment.setShipnode_Key( oShipment.getBreak_Bulk_Node() ); 
		oShipment.setShipNode( oShipment.getBreakBulkShipNode() );
		oShipment.performRoutingForShipment(oEnv);
		// Error code "01" after second-leg routing: a domestic shipment keeps its first-leg
		// carrier. Any other shipment has its carrier fields set to a single space, its error code
		// set to "02" and its routing source blanked, and then the failure event is raised.
		if( YFCObject.equals(oShipment.getRouting_Error_Code(),"01") )
        {
        	if( bIsDomesticShipment )
        	{
        		cat.debug("second leg routing failed for domestic shipment. Revert to original SCAC and service :"+oShipment.getShipment_Key() );
        		oShipment.setScac( sSCAC );
        		oShipment.setCarrier_Service_Code( sCarrierServiceCode );
        		oShipment.setCarrier_Type( sCarrierType );
        		oShipment.setShip_Mode( sShipMode );
        		oShipment.clearRoutingFlags();
        	
        	}else{
        		oShipment.setScac(" ");
        		oShipment.setCarrier_Service_Code(" ");
        		oShipment.setCarrier_Type(" ");
        		oShipment.setShip_Mode( " " );
        		oShipment.setRouting_Error_Code("02");
        		oShipment.setRouting_Source(" ");
        		cat.debug("calling raise event for second leg routing failure for international shipment : "+oShipment.getShipment_Key() );
        		Hashtable hTable = new Hashtable();
        		// The ship node is still swapped at this point, so the event is raised with the
        		// break bulk node as the node key.
        		YDMWorkflowBridge.raiseEventForShipment(oEnv, oShipment, "ROUTE_SHIPMENT.0001","ON_FAILURE", oShipment.getShipnode_Key(), hTable,true);
        	}
        }
		// Restored whether routing succeeded or failed, because second-leg routing may have
		// changed these fields.
		oShipment.setBreak_Bulk_Node(sBreakBulkNode);
		oShipment.setBBN_Min_Weight(dBBNMinWeight);
		oShipment.setBBN_Min_Volume(dBBNMinVolume); 
		oShipment.setShipnode_Key(sShipNodeKey );
		oShipment.setShipNode(oShipNode);
		updateShipment(oEnv, oShipment);        
	}

	/**
	 * Builds a new break-bulk load from PARCEL shipments at the same node with the same break bulk
	 * node and the same expected ship date. At least two are needed. Non-hazmat shipments are
	 * tried first: when there are at least two, they meet the minimum and route to LTL or TL, they
	 * get the load, and hazmat shipments then join one at a time. Otherwise the whole group is
	 * tried in one load.
	 */
	private void createBreakBulkLoad(YFSContext oEnv, YFS_Shipment oShipment) 
    {
    	boolean bBulkLoadLoadExists = false;
		List oConsolidatedShipmentList = new ArrayList();    	
		List oConsolidatedNonHazmatShipmentList = new ArrayList();
		List oConsolidatedHazmatShipmentList = new ArrayList();
	    String sBreakBulkNode = oShipment.getBreak_Bulk_Node();
	    String sShipNodeKey = oShipment.getShipnode_Key();
	    String  sEnterpriseCode = oShipment.getEnterprise_Code();
	    YTimestamp oExpectedShipmentDate = oShipment.getExpected_Shipment_Date();

        PLTQueryBuilder builder = new PLTQueryBuilder();
		getShipmentWhereClauseToCreateBreakBulkLoad(oShipment, sBreakBulkNode, sShipNodeKey, sEnterpriseCode, builder);		
	    
		cat.debug( " where clause to find shipments for BBN consolidation : " + builder.getReadableWhereClause() );
        oConsolidatedShipmentList = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        cat.debug( " initial consolidated shipment list for creating break bulk load: "+ oConsolidatedShipmentList.size() );
        
        // Drops candidates already on a break-bulk load or with a different expected ship date.
        oConsolidatedShipmentList = getConsolidatedShipmentList(oConsolidatedShipmentList, oExpectedShipmentDate);
        // A single candidate is not worth a break-bulk load, so nothing is created.
        if( oConsolidatedShipmentList.size() > 1 )
	    {  
        	setNonHazmatShipmentList( oEnv, oConsolidatedShipmentList, oConsolidatedNonHazmatShipmentList, oConsolidatedHazmatShipmentList );
    		if( oConsolidatedNonHazmatShipmentList.size() > 1 )
    		{
    			cat.debug(" consolidated non-hazmat shipment list for creating break bulk load: "+ oConsolidatedNonHazmatShipmentList.size() );    	        
    	        boolean bIsMinimumCriteriaMet = isMinimumCriteriaMet( oEnv, sShipNodeKey,oConsolidatedNonHazmatShipmentList );
    	        if( bIsMinimumCriteriaMet )
    	        {
    	        	// The first non-hazmat shipment is the base for routing; its stored data plus
    	        	// the group's totals decide the carrier.
    	        	YFS_Shipment oTempShipment = (YFS_Shipment) oConsolidatedNonHazmatShipmentList.get(0);
    	      	    YFS_Shipment oRoutedShipment = routeShipmentList(oEnv, oConsolidatedNonHazmatShipmentList,oTempShipment,true);
    	            // Only an LTL or TL result for the group leads to a break-bulk load; a PARCEL
    	            // result leaves every shipment as it is.
    	            if( YFCObject.equals(oRoutedShipment.getCarrier_Type(), "LTL" ) || YFCObject.equals(oRoutedShipment.getCarrier_Type(), "TL" ))
    	            {	        	        
    		    	    cat.debug("creating break bulk load for non-hazmat shipments");    	            
    	        	    YFCDocument oManageLoadDoc = createBBLForShipments(oEnv,oConsolidatedNonHazmatShipmentList,oShipment,oRoutedShipment);    		    	    
    		    	    // The load key is read from the manageLoads output so the hazmat shipments
    		    	    // can be added to that load.
    		    	    YFS_Load oBreakBulkLoad = getBreakBulkLoad(oEnv, oManageLoadDoc);    		    	    
    		        	performSecondLegRoutingForShipments(oEnv, oConsolidatedNonHazmatShipmentList);    		        		        	
    		    	    bBulkLoadLoadExists = true;
    		    	    
    		            cat.debug("consolidated hazmat shipment list for creating break bulk load: "+ oConsolidatedHazmatShipmentList.size() );
    		        	Iterator i = oConsolidatedHazmatShipmentList.iterator();
    		        	while (i.hasNext())
    		        	{
    		        		YFS_Shipment oHazmatShipment = (YFS_Shipment) i.next();
    		        	    cat.debug("adding hazmat Shipment to BBL");
    		        	    oHazmatShipment.addShipmentToLoad( oEnv, oBreakBulkLoad);    		    			    
    		    		    YDMLoadManager oRouteLoad = new YDMLoadManager();    		    		    
    		    		    YFS_Load oTempLoad = YDMFactory.getCache(oEnv).getLoad(oEnv,oBreakBulkLoad.getLoad_Key(),true);        
    		    		    boolean bRetVal = oRouteLoad.routeLoad(oEnv, oTempLoad); 
    		    		    // A hazmat shipment whose addition makes load routing fail is taken
    		    		    // off the load and skipped, and gets no second-leg routing.
    		    		    if (!bRetVal)
    		                {          
    			    	        cat.debug("Routing for BBL failed after adding hazmat shipment:Load No:"+oBreakBulkLoad.getLoad_No()+ "Shipment No:"+oHazmatShipment.getShipment_No() );
    			    	        oHazmatShipment.removeShipmentFromLoad(oEnv, oBreakBulkLoad);
    		    		    	continue;
    		    		    }
    		    		    performSecondLegRoutingForShipment( oEnv, oHazmatShipment );    		    	            		    	  
    		            }    			    
    	            } 
    	        }
    		}
    		
    		// Reached when there were fewer than two non-hazmat shipments, the minimum was not
    		// met, or the group did not route to LTL or TL.
    		if( ! bBulkLoadLoadExists )
    		{
    			cat.debug("BBL did not get created for non-hazmat shipments");    	    		    	        		
    	        boolean bIsMinimumCriteriaMet = isMinimumCriteriaMet( oEnv, sShipNodeKey,oConsolidatedShipmentList );    	        
    	        if( bIsMinimumCriteriaMet )
    	        {
        	        // The fallback routes all candidates, hazmat included, with the current
        	        // shipment as the base.
        	        YFS_Shipment oRoutedShipment = routeShipmentList(oEnv, oConsolidatedShipmentList,oShipment,true);    	              
        	        if( YFCObject.equals(oRoutedShipment.getCarrier_Type(), "LTL" ) || YFCObject.equals(oRoutedShipment.getCarrier_Type(), "TL" ) )
        	        {
        	        	cat.debug("creating break bulk load");
        	        	createBBLForShipments(oEnv,oConsolidatedShipmentList,oShipment,oRoutedShipment);    	            	
        	        	performSecondLegRoutingForShipments(oEnv, oConsolidatedShipmentList );    	            	
        	        }    	                
    	        }	
    	    }	    	        
	    }	    
    }    

	/**
	 * Fills builder with the candidate conditions for a new break-bulk load and returns the same
	 * builder.
	 */
	PLTQueryBuilder getShipmentWhereClauseToCreateBreakBulkLoad(YFS_Shipment oShipment, String sBreakBulkNode,
			String sShipNodeKey, String sEnterpriseCode, PLTQueryBuilder builder) {
		// CONSIDER ONLY THE SHIPMENTS PRESENT IN THE SHIP NODE AND SAME ENTERPRISE CODE
		builder.appendString("SHIPNODE_KEY", "=", sShipNodeKey);
		builder.appendAND().appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
		builder.appendAND().appendString("SELLER_ORGANIZATION_CODE", "=", oShipment.getSeller_Organization_Code());
		// APPLY ONLY TO SHIPMENTS ROUTED THROUGH THE ROUTING GUIDE
		builder.appendAND().appendString("ROUTING_SOURCE", "=", "01");
		builder.appendAND().appendString("ROUTING_GUIDE_MAINTAINED", "=", "01");		
		// ONLY PARCEL WILL BE CANDIDATES FOR BBL
		builder.appendAND().appendString("CARRIER_TYPE", "=", "PARCEL");
		builder.appendAND().appendOpenParenthesis().appendString("MANIFEST_KEY", "=", " ");
		builder.appendOR().append("MANIFEST_KEY IS NULL").appendCloseParenthesis();
		// ONLY SHIPMENTS WITH STATUS < SHIPPED SHOULD BE CONSIDERED FOR
		// CONSOLIDATION
		builder.appendAND().appendString("STATUS", "<", "1400");
		builder.appendAND().appendString("BREAK_BULK_NODE", "=", sBreakBulkNode);
		// A BBN MINIMUM WEIGHT OR VOLUME MUST BE SET
		builder.appendAND().appendOpenParenthesis().appendInteger("BBN_MIN_WEIGHT", ">", 0);
		builder.appendOR().appendInteger("BBN_MIN_VOLUME", ">", 0).appendCloseParenthesis();
		return builder;
	}	   
    
    /**
     * Reads LoadKey from the first Load element in the manageLoads output and selects that load;
     * the output must contain a Load element with a LoadKey.
     */
    private YFS_Load getBreakBulkLoad(YFSContext oEnv,YFCDocument oManageLoadDoc){
        YFCElement eLoads = oManageLoadDoc.getDocumentElement();
        YFCElement eLoad = eLoads.getChildElement("Load");
        String sLoadKey = eLoad.getAttribute("LoadKey");
        YFS_Load oLoad = YFS_LoadDBHome.getInstance().selectWithPK(oEnv,sLoadKey);
        return oLoad;
    }
    
   /**
    * Removes, in place through the iterator, shipments that already have a break-bulk load key and
    * shipments whose expected ship date differs from the given one; the same list is returned.
    */
   private List getConsolidatedShipmentList(List oConsolidatedShipmentList, YTimestamp oExpectedShipmentDate) 
   {
       Iterator i =oConsolidatedShipmentList.iterator();
       while (i.hasNext())
       {
           YFS_Shipment oShipment = (YFS_Shipment)i.next();
           YTimestamp oTempExpectedShipmentDate = oShipment.getExpected_Shipment_Date();
           
           if ( (!YFCObject.isVoid( oShipment.getBreakBulkLoadKey())) || 
               ( oExpectedShipmentDate.gt(oTempExpectedShipmentDate, true) || 
				oExpectedShipmentDate.lt(oTempExpectedShipmentDate, true)))
           {
               i.remove();    	               
           }
       }
       return oConsolidatedShipmentList;
   }
   
   /**
    * Splits shipments by Hazardous_Material_Flag: only "Y" counts as hazmat, and any other value,
    * including empty or null, goes to the non-hazmat list. Both output lists are appended to and
    * not cleared.
    */
   private void setNonHazmatShipmentList(YFSContext oEnv, List oConsolidatedShipmentList, 
   			List oConsolidatedNonHazmatShipmentList, List oConsolidatedHazmatShipmentList) {
       
       Iterator i =oConsolidatedShipmentList.iterator();
       while (i.hasNext())
       {
           YFS_Shipment oShipment = (YFS_Shipment) i.next();	           
           if( YFCObject.equals( oShipment.getHazardous_Material_Flag(),"Y" ))
           {
               oConsolidatedHazmatShipmentList.add(oShipment);
           }else
           {
               oConsolidatedNonHazmatShipmentList.add(oShipment);
           }
       }
   }

   /**
    * Routes the second leg for each shipment in turn; a failure for one shipment does not stop the
    * rest.
    */
   private void performSecondLegRoutingForShipments(YFSContext oEnv, List oConsolidatedShipmentList) 
   {
	   	Iterator i = oConsolidatedShipmentList.iterator();
		while (i.hasNext())
		{
			YFS_Shipment oTmpShipment = (YFS_Shipment)i.next();
			performSecondLegRoutingForShipment( oEnv, oTmpShipment );
		}
   }
   
   /**
    * Converts each shipment's weight and volume to the units of the locale of the organization
    * found with sShipNodeKey, and sums them. The group qualifies when the summed weight is
    * strictly above any shipment's positive minimum weight, or failing that the summed volume
    * above any positive minimum volume. For example, weights 40 and 70 give 110, and minimums 100
    * and 0 qualify through the first. A sum of exactly 100 would not.
    */
   private boolean isMinimumCriteriaMet(YFSContext oEnv, String sShipNodeKey, List oConsolidatedShipmentList) 
   {
	   	boolean bMinimumCriteriaMet = false;
	   	YFCUOMUtils _oYFCUOMUtils = new YFCUOMUtils();
	 	
        YFS_Organization oOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv, sShipNodeKey); 
        YFCLocale oLocale = YFCLocale.getYFCLocale( oOrg.getLocale_Code() );
	   	double dWeight = 0.0;
	   	double dVolume = 0.0;
       	 	
		Iterator i = oConsolidatedShipmentList.iterator();
		while (i.hasNext())
		{
			YFS_Shipment oTmpShipment = (YFS_Shipment)i.next();
			
			dWeight += _oYFCUOMUtils.convertUOM( oEnv, oTmpShipment.getTotal_Weight_Uom(), oLocale.getWeightUOM(), oTmpShipment.getTotal_Weight(), oTmpShipment.getEnterprise_Code() ) ;
			
			dVolume += _oYFCUOMUtils.convertUOM( oEnv, oTmpShipment.getTotal_Volume_Uom(), oLocale.getVolumeUOM(), oTmpShipment.getTotal_Volume(), oTmpShipment.getEnterprise_Code()) ;			
		}	   	    

	    Iterator i1 = oConsolidatedShipmentList.iterator();
		while (i1.hasNext())
		{
			YFS_Shipment oTmpShipment = (YFS_Shipment)i1.next();
		    double dBBNMinWeight = oTmpShipment.getBBN_Min_Weight();
		    if (dWeight >  dBBNMinWeight && dBBNMinWeight > 0)
		    {
			    cat.debug("consolidated weight of shipments is more than BBN minimum weight atleast one shipment");
			    return true;
		    }
		}
	    
	    Iterator i2 = oConsolidatedShipmentList.iterator();
		while (i2.hasNext())
		{
			YFS_Shipment oTmpShipment = (YFS_Shipment)i2.next();
			double dBBNMinVolume = oTmpShipment.getBBN_Min_Volume();
		    if (dVolume >  dBBNMinVolume && dBBNMinVolume > 0)
		    {
			    cat.debug("consolidated volume of shipments is more than BBN minimum volume atleast one shipment");
			    return true;
		    }
		}	    

	    return bMinimumCriteriaMet;
   }
   
   /**
    * Builds the Loads request for a break-bulk load and sends it to manageLoads. The load runs
    * from the shipment's ship node to its break bulk node with IsBreakBulkLoad "Y" and
    * DropAtShipmentDestination "N". Its SCAC, service and ship mode come from oRoutedShipment. The
    * destination stop names only the break bulk node. A null or empty list sends nothing and
    * returns null.
    */
   private YFCDocument createBBLForShipments(YFSContext oEnv,List oShipmentList, YFS_Shipment oShipment, YFS_Shipment oRoutedShipment){
        String sScac = oRoutedShipment.getScac();
        String sCarrierServiceCode = oRoutedShipment.getCarrier_Service_Code();
        YFCDocument outXML = null;
        YFCDocument inXML = YFCDocument.createDocument("Loads");
        YFCElement eRoot = inXML.getDocumentElement();
        YFCElement eLoadStop = null;
        YFCElement eLoad = eRoot.createChild("Load");
        YFCElement eScacAndService = eLoad.createChild("ScacAndService");
        YFCElement eLoadShipments = eLoad.createChild("LoadShipments");
        YFCElement eLoadStops = eLoad.createChild("LoadStops"); 
        
        // Unlike createLoadForShipments, the routing source always comes from the shipment, with
        // "01" only when it is void.
        if (!YFCCommon.isVoid(oShipment.getRouting_Source())){
            eLoad.setAttribute("RoutingSource", oShipment.getRouting_Source());
        }else{
            eLoad.setAttribute("RoutingSource","01");
        }
        eLoad.setAttribute("IsBreakBulkLoad", "Y");        
        eLoad.setAttribute("OwnerOrganizationCode", oShipment.getEnterprise_Code());
        eLoad.setAttribute("EnterpriseCode",oShipment.getEnterprise_Code());        
        eLoad.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
        eLoad.setAttribute("OriginNode", oShipment.getShipnode_Key());
        eLoad.setAttribute("DestinationNode", oShipment.getBreak_Bulk_Node());
        eLoad.setAttribute("Scac", sScac);
        eLoad.setAttribute("FreightTerms", oShipment.getFreight_Terms());
        eLoad.setAttribute("PickupFromShipmentOrigin", "Y");
        eLoad.setAttribute("DropAtShipmentDestination", "N");
        eLoad.setAttribute("ShipMode", oRoutedShipment.getCarrier_Type());
        eLoad.setDateAttribute("ExpectedDepartureDate",oShipment.getExpected_Shipment_Date());

        eScacAndService.setAttribute("CarrierServiceKey", oRtUtils.getCarrierServiceKey(oEnv,sCarrierServiceCode));
        eScacAndService.setAttribute("ScacKey", sScac);
        
        if (oShipmentList != null && oShipmentList.size() > 0 )
        {
            for (int i=0; i < oShipmentList.size(); i++)
            {
                YFS_Shipment tmpShipment = (YFS_Shipment) oShipmentList.get(i);
                YFCElement eLoadShipment = eLoadShipments.createChild("LoadShipment");
                eLoadShipment.setAttribute("Action","Create");
                eLoadShipment.setAttribute("ShipmentKey", tmpShipment.getShipment_Key());
            }
            eLoadStop = eLoadStops.createChild("LoadStop");
            eLoadStop.setAttribute("StopType","O");
            eLoadStop.setAttribute("StopNode",oShipment.getShipnode_Key());
            eLoadStop.setAttribute("ExpectedDepartureDate",oShipment.getExpected_Shipment_Date());
            
            eLoadStop = eLoadStops.createChild("LoadStop");
            eLoadStop.setAttribute("StopType","D");
            eLoadStop.setAttribute("StopNode",oShipment.getBreak_Bulk_Node());

            if (cat.isDebugEnabled()){
                cat.debug("i/p to manageLoad : "+inXML.getDocumentElement().toString());
            }
            YDMManageLoad oManageLoad = new YDMManageLoad();
            outXML =  oManageLoad.manageLoads(oEnv, inXML);
        }
        return outXML;
    }
   
}
