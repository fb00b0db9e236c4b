/*
 * Builds warehouse task records from receipts, receipt lines, shipment containers, manifests,
 * loads, work-order activities, batches and productivity input, and creates and completes each one
 * at once. Each public entry point fills source-specific fields on a new YFS_Task. Many of them
 * let extension points adjust the task and take an activity code from the workflow transaction.
 * They then pass it to createAndCompleteTask(YFS_Task), which resolves the task type, fills user,
 * timestamps and priority, and persists the task only when exactly one matching task type has a
 * productivity type. Several paths stop early unless the node's DCM real-time flag is "Y". The
 * YFSContext given to the constructor is shared by every call.
 */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPBatchForTaskStruct;
import com.pelmevel.shared.ycp.struct.YCPTaskFromContainerStruct;
import com.pelmevel.shared.ycp.struct.YCPTaskReceiptLineStruct;
import com.pelmevel.shared.ycp.struct.YCPTaskWorkOrderActivityDetailStruct;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.japi.ue.YCPDetermineTaskTypeUE;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.api.YSCUserExitProxy;

import java.util.Iterator;
import java.util.List;

/*
 * <pre>
 *       This is the helper class used to 
 *       create & complete task for given:
 *       Manifest,Shipment Container,Receipt Header,Receipt Line,Batch,Activity Code
 * </pre>
 *
 */
public class YCPCreateAndCompleteTask {
	 
     private static YFCLogCategory cat = YFCLogCategory.instance(YCPCreateAndCompleteTask.class);
     
     /**
      * Context used by every factory, database, workflow and extension call below; the constructor
      * sets it, and nothing else in this class changes it.
      */
     YFSContext oEnv = null;

     public YCPCreateAndCompleteTask(YFSContext oEnv){
             setContext(oEnv);
     }
          
     /**
      * Always overwrites the assigned user with the context user, but fills start and end
      * timestamps only where they are still void, so values set earlier are kept.
      * createAndCompleteTask(YFS_Task) calls this again, which is harmless for that reason.
      */
     private void fillCommonFields(YFS_Task oTask){
    	 YFCDate oDate = new YFCDate();
    	 
		 oTask.setAssigned_To_User_Id(oEnv.getUserId());
		 if(YFCObject.isVoid(oTask.getStart_Time_Stamp())){
    		 oTask.setStart_Time_Stamp(oDate);
    	 }
    	 if(YFCObject.isVoid(oTask.getEnd_Time_Stamp())){
    		 oTask.setEnd_Time_Stamp(oDate);
    	 }
    	 long taskPriority=oTask.getTask_Priority();
    	 
    	 	// Only priorities 1 to 4 are kept; any other value, such as 0 from an unset field or
    	 	// 7, is replaced with 3.
    	 	if (taskPriority != 3 && taskPriority != 1 && taskPriority != 2 && taskPriority != 4)
    	 		oTask.setTask_Priority(3);
     }
     /**
      * Copies node, enterprise and container identifiers onto the task. When the container belongs
      * to a shipment, it also copies order, release, shipment, carrier, BOL, trailer and manifest
      * fields.
      */
     private void fillTaskFromContainer(YFS_Task oTask,YFS_Shipment_Container oShipmentContainer, String sNode){
   
       YFS_Ship_Node oNode = oShipmentContainer.getShipnode();
       
       // Falls back to looking up the node by the given code only when the container has no ship
       // node of its own; with a void code the node stays null and no organization code is set
       // here.
       if (oNode == null && !YFCObject.isVoid(sNode))
    	   oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
       
       if(oNode != null) {
    	   oTask.setOrganization_Code(oNode.getShip_Node());
 
    	   // The container extension point runs only for nodes whose DCM real-time flag is "Y",
    	   // and the task it returns is the one the remaining setters write to.
    	   if (IsDCMIntegrationRealTime(oNode.getDcm_Integration_Real_Time())) {
    		   
				    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				    YCPTaskFromContainerStruct oStruct = new YCPTaskFromContainerStruct();
				    oStruct.setContainer(oShipmentContainer);
				    oStruct.setTask(oTask);
				    epr.invokeExtensions(oEnv, "com.pelmevel.ycp.ep.fillTaskFromContainer", oStruct);
				    oTask = oStruct.getTask();
    		   
    	   }

       }
       
       
       oTask.setEnterprise_Key(oShipmentContainer.getEnterprise_Code());
       oTask.setContainer_No(oShipmentContainer.getContainer_No());
       oTask.setShipment_Container_Key(oShipmentContainer.getShipment_Container_Key());
       if(oShipmentContainer.isShipmentContainer() && oShipmentContainer.getShipment()!=null){
	         oTask.setRelease_No(oShipmentContainer.getShipment().getRelease_No());
	         oTask.setOrder_No(oShipmentContainer.getShipment().getOrder_No());
	         oTask.setOrder_Header_Key(oShipmentContainer.getShipment().getOrder_Header_Key());
	         oTask.setOrder_Release_Key(oShipmentContainer.getShipment().getOrder_Release_Key());
	         oTask.setShipment_No(oShipmentContainer.getShipment().getShipment_No());
	         oTask.setShipment_Key(oShipmentContainer.getShipment().getShipment_Key());
	         oTask.setScac(oShipmentContainer.getShipment().getScac());
	         oTask.setBol_No(oShipmentContainer.getShipment().getBol_No());
	         oTask.setTrailer_No(oShipmentContainer.getShipment().getTrailer_No());
	         oTask.setManifest_No(oShipmentContainer.getShipment().getManifest_No());
       }
       
     }
     /**
      * Records the transaction's activity code on the container, using the task's node and source
      * location. Nothing is recorded when the transaction id or its activity code is void.
      */
     private void registerContainerActivityCompletion(String sTransactionId,YFS_Shipment_Container oShipmentContainer, YFS_Task oTask){

         if(!YFCObject.isVoid(sTransactionId)){
        	 YFS_Transaction oTran = YFSWorkFlowManager.getTransaction(oEnv, sTransactionId);
        	 if(!YFCObject.isVoid(oTran.getActivity_Code()))
        		 oShipmentContainer.recordActivity(oTran.getActivity_Code(),oTask.getNode_Key(), oTask.getSource_Location_Id(), null);
         }     
     }
     /**
      * Returns "" when no determineTaskType user exit is configured for the organization;
      * otherwise returns the TaskType attribute of the exit's output document, which may also be
      * void.
      */
     public String getTaskTypeFromUE(String sUserId, String sActivityCode, String sOrganizationCode){
 		
 		String sTaskType="";
 		
 		YFCDocument inDoc = YFCDocument.createDocument("TaskType");
 		YFCElement inElem = inDoc.getDocumentElement();
 		inElem.setAttribute("Loginid", sUserId);
 		inElem.setAttribute("ActivityCode", sActivityCode);
 		inElem.setAttribute("OrganizationCode", sOrganizationCode);
 		try{
 			
 			cat.debug("YCPDetermineTaskTypeUE: Enterprise Code passed in the method: " + sOrganizationCode); 
 			
 			YCPDetermineTaskTypeUE oUe = (YCPDetermineTaskTypeUE) YFSUserExitHelper.getUserExit(oEnv, sOrganizationCode, "ycp.ue.determineTaskType.class");
 			
 			if (oUe != null) {
 				YSCUserExitProxy proxy = (YSCUserExitProxy) oUe;
 				proxy.setDefaultErrorCode("ycp.ue.determineTaskType.class");
 				
 				YFCDocument outDoc = YFCDocument.getDocumentFor(oUe.determineTaskType(oEnv
 						.getEnvironment(), inDoc.getDocument()));
 				
 				YFCElement outElem = outDoc.getDocumentElement();
 				sTaskType = outElem.getAttribute("TaskType");
 				
 			}
 			
 		} catch (YFSUserExitException e) {
 			YFCException ex = new YFCException(e,e.getMessage());
 			ex.setAttribute("UserExit", "ycp.ue.determineTaskType.class");
 			throw ex;
 		}
 		return sTaskType;
 		
 	}
     /**
      * Central step shared by every other entry point. A null task is returned as null. A task
      * with no type gets one from the user exit, or else from the activity-code lookup. After
      * common fields are filled, the task is returned unpersisted when there is no user or user
      * record, no task type, or not exactly one matching task-type row.
      */
     public YFS_Task createAndCompleteTask(YFS_Task oTask){
    	 
    	 if(oTask!=null){
    	 
	    	 if(YFCObject.isVoid(oTask.getTask_Type())){
		        	 
		        	 YFCDocument inDoc = YFCDocument.createDocument("TaskType");
		     		
		     		 YFCElement inElem = inDoc.getDocumentElement();
		     		
		     		 inElem.setAttribute("Loginid", oTask.getAssigned_To_User_Id());
		     		
		     		 inElem.setAttribute("ActivityCode", oTask.getActivityCode());
		      		
		     		// The user exit receives the enterprise key as its organization, while the
		     		// fallback lookup in setTaskTypeForActivity filters on the task's organization
		     		// code.
		     		String sTaskType = getTaskTypeFromUE(oTask.getAssigned_To_User_Id(), oTask.getActivityCode(), oTask.getEnterprise_Key());
		      		if(!YFCObject.isVoid(sTaskType)){
	            		oTask.setTask_Type(sTaskType);
	            	}
		         	else{
		         		setTaskTypeForActivity(oTask.getActivityCode(),oTask);
		         	}
		        }
	         
			        fillCommonFields(oTask);     
			
			        YFCDocument oDoc = YFCDocument.createDocument(YFS_TaskDBHome.getInstance().getXMLName());
			        YFCElement template = oDoc.getDocumentElement();
			        template.createChild("TaskReferences");
			        template.createChild("Inventory");
			        // No task is created when the user information is not available
			        if(oTask.getAssigned_To_User_Id() == null){
			                  cat.debug("returning without creating task as user information is not available: " + oEnv.getUserId() +  
			                                  " | " + oEnv.getUserID());
			                  return oTask;
			        }
			         
			         YFS_User oUser = null;
			         String sLoginID = oTask.getAssigned_To_User_Id();
			         if( !YFCObject.isVoid(sLoginID)){
			        	 // A void login id leaves oUser null, which ends processing below.
			        	 oUser = YSCFactory.getInstance().getUser(getContext(), sLoginID, false);
			         }
			         if(oUser == null){
			                 cat.debug("returning without creating task as user information from db/cache not available: " + oEnv.getUserId() +  
			                                 " | " + oEnv.getUserID());
			                        
			                 return oTask;
			         }
			        
			YFCDocument oTaskTypeDoc = YFCDocument.createDocument(YFS_Task_TypeDBHome.getInstance().getXMLName());
			YFCElement oTaskTypeElement = oTaskTypeDoc.getDocumentElement();
			        
			if(YFCObject.isVoid(oTask.getTask_Type())){
				if (YFCLogUtil.isVerboseEnabled()) {
			    		cat.verbose("There is no Activity Code hence no task is created");
			    }
			    return oTask;
			}      
				        
			oTaskTypeElement.setAttribute("TaskType", oTask.getTask_Type());
			oTaskTypeElement.setAttribute("OrganizationCode", oTask.getOrganization_Code());
			        
			// The where clause is built from the TaskType and OrganizationCode attributes, so only
			// task types of that code within the task's organization are listed.
			String sWhereClause = " WHERE "+YFS_Task_TypeDBHome.getInstance().getWhereClause(oTaskTypeElement);
			        
			List oTaskTypeList = YFS_Task_TypeDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);
			        
			// Zero rows or two or more rows both mean no task is created; the task is returned as
			// filled so far.
			if(oTaskTypeList.size()==1){
				
				YFS_Task_Type oTaskType = (YFS_Task_Type)oTaskTypeList.get(0);
				// A task type without a productivity type is not turned into a task. When one is
				// set, the task is created and then immediately marked complete.
				if (!YFCObject.isVoid(oTaskType.getProductivity_Type())){
					//Create Task
					oTask.createTask();
					if(oTask!=null)
			    		  	oTask.registerTaskCompletion();
			    		}
			 	else if (YFCLogUtil.isVerboseEnabled()) {
			    		cat.verbose("There is no Productivity type for this Task Type hence no task is created");
			    	}
			        }
		        else if (YFCLogUtil.isVerboseEnabled()) {
		    		cat.verbose("There is no task type for this Activity Code hence no task is created");
		    	}
	           
    	 }
        return oTask;
     }
     
     /**
      * When the header is non-null, its receiving node must have the DCM flag "Y" or nothing
      * happens. A null header skips that check, and each per-line call then returns null without
      * doing anything.
      */
     public void createAndCompleteTask(String sTransactionId, YFS_Receipt_Header oReceipt, List oReceiptLineList){
    	 
    	 if(oReceipt != null && !IsDCMIntegrationRealTime(oReceipt.getReceivingNode().getDcm_Integration_Real_Time()))
	           		return;
        Iterator oIter = oReceiptLineList.iterator();
        while(oIter.hasNext()){
               YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line)oIter.next();
               createAndCompleteTask(sTransactionId, oReceipt, oReceiptLine);
        }
     }
     /**
      * Same as the four-argument form with item contents copied from the line.
      */
     public YFS_Task createAndCompleteTask(String sTransactionId, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine){
               YFS_Task oTask = createAndCompleteTask(sTransactionId, oReceipt, oReceiptLine,true );
               return oTask;
     }
     /**
      * Returns null when the line or header is null or the receiving node is not DCM real-time. It
      * returns an unpersisted task when no transaction id is given. Otherwise the task is created
      * and, if the line has a container, the activity is recorded on it.
      */
     public YFS_Task createAndCompleteTask(String sTransactionId, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine,boolean bConsiderContents){

    	 YFS_Task oTask = null;	    		   
    	 
         if(oReceiptLine != null && oReceipt != null){
        	 
        	 if(!IsDCMIntegrationRealTime(oReceipt.getReceivingNode().getDcm_Integration_Real_Time()))
	           		return oTask;

	         oTask = YFS_Task.newInstance(oEnv);
	         
	         fillCommonFields(oTask);
	         
		     oTask.setOrganization_Code(oReceipt.getReceivingNode().getShip_Node());
		     oTask.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
		     oTask.setReceipt_No(oReceipt.getReceipt_No());
		     oTask.setEnterprise_Key(oReceipt.getEnterprise_Code());
		     oTask.setDocument_Type(oReceipt.getDocument_Type());
		     oTask.setRelease_No(oReceiptLine.getRelease_No());
		     oTask.setPrime_Line_No(oReceiptLine.getPrime_Line_No());
		     oTask.setSub_Line_No(oReceiptLine.getSub_Line_No());
		     oTask.setOrder_No(oReceiptLine.getOrder_No());
		     oTask.setOrder_Header_Key(oReceiptLine.getOrder_Header_Key());
		     oTask.setOrder_Release_Key(oReceiptLine.getOrder_Release_Key());
		     oTask.setOrder_Line_Key(oReceiptLine.getOrder_Line_Key());
		     oTask.setShipment_Line_Key(oReceiptLine.getShipment_Line_Key());
		     oTask.setShipment_Container_Key(oReceiptLine.getShipment_Container_Key());
		     // When false, as for the LPN path, the task carries only receipt and order
		     // references, with no item, quantity, tag, serial or lot-style attributes.
		     if(bConsiderContents){
				 oTask.setItem_Id(oReceiptLine.getItem_Id());
				 oTask.setProduct_Class(oReceiptLine.getProduct_Class());
		        	oTask.setUnit_Of_Measure(oReceiptLine.getUom());
		        	oTask.setShip_By_Date(oReceiptLine.getShip_By_Date());
		        	oTask.setQuantity(oReceiptLine.getQuantity());
		        	oTask.setTag_Number(oReceiptLine.getTag_Number());
		        	oTask.setSerial_No(oReceiptLine.getSerial_No());
		        	oTask.setFifo_No(oReceiptLine.getFifo_No());
		        	oTask.setCountry_Of_Origin(oReceiptLine.getCountry_Of_Origin());
		        }
			    
			     // Invoke Extension
			     YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			    
			     YCPTaskReceiptLineStruct struct = new YCPTaskReceiptLineStruct();
			     struct.setReceiptLine(oReceiptLine);
			     struct.setTask(oTask);
			    
			     // Extensions see the receipt line and the filled task before the
			     // transaction-based timestamp override, activity code and task type are applied.
			     epr.invokeExtensions(getContext(), "com.pelmevel.ycp.ep.beforeCreateAndCompleteTaskReceipt", struct);

			     // Compares the text before the last dot with INSPECT_RECEIPT. For example,
			     // "INSPECT_RECEIPT.0001" matches, while "X.INSPECT_RECEIPT.0001" gives
			     // "X.INSPECT_RECEIPT" and does not. An id with no dot never matches.
			     if(!YFCObject.isVoid(sTransactionId) && sTransactionId.lastIndexOf('.') >= 0
			    		 && sTransactionId.substring(0,sTransactionId.lastIndexOf('.')).equals("INSPECT_RECEIPT")){
			        // This replaces the times fillCommonFields set earlier. If the inspection date
			        // is void, the later fillCommonFields call inside createAndCompleteTask fills
			        // the current time again.
			        oTask.setStart_Time_Stamp(oReceiptLine.getInspection_Date());
			        oTask.setEnd_Time_Stamp(oReceiptLine.getInspection_Date());
			     }
	
	         if(YFCObject.isVoid(sTransactionId)){
	                 cat.debug("returning without creating task as transaction id is not passed by recieve transaction.");      
	                 return oTask;
	         }
	         
	         cat.debug("setting activity based on transaction id: " + sTransactionId);
	         setActivityCode(oTask, sTransactionId);
	     
	         createAndCompleteTask(oTask);
	         
	         YFS_Shipment_Container oShipmentContainer = oReceiptLine.getShipmentContainer();
	
	         if(oShipmentContainer!=null){
	                 registerContainerActivityCompletion(sTransactionId, oShipmentContainer, oTask);
	         }
        
         }
         return oTask;
     }
     
     /**
      * Header-level task with no line data. The receiving node must be DCM real-time, and nothing
      * is created when the transaction id is void. The header is dereferenced without a null
      * check, so callers must pass one.
      */
     public void createAndCompleteHeaderTask(String sTransactionId, YFS_Receipt_Header oReceipt )
     {
    	 if(!IsDCMIntegrationRealTime(oReceipt.getReceivingNode().getDcm_Integration_Real_Time()))
	         			return;
    	 
		 YFS_Task oTask = YFS_Task.newInstance(oEnv);
		 fillCommonFields(oTask);
		
		 oTask.setOrganization_Code(oReceipt.getReceivingNode().getShip_Node());
		 oTask.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
		 oTask.setReceipt_No(oReceipt.getReceipt_No());
		 oTask.setEnterprise_Key(oReceipt.getEnterprise_Code());
		 oTask.setDocument_Type(oReceipt.getDocument_Type());
		 
		 if(!YFCObject.isVoid(sTransactionId)){
        		setActivityCode(oTask, sTransactionId);
        		
        		createAndCompleteTask(oTask);
        }else{
                return;
        }  

    }
     
    /**
     * Only the first line of the list is used, and its contents are not copied, so one task
     * represents the whole LPN. A null or empty list returns null.
     */
    public YFS_Task createAndCompleteTaskForLPN(String sTransactionId, List oReceiptLineList){
    	YFS_Task oTask = null;	
        if(oReceiptLineList != null && oReceiptLineList.size() > 0){
               
        	 	YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line)oReceiptLineList.get(0);
        	 	YFS_Receipt_Header oReceipt = oReceiptLine.getReceipt();
               oTask = createAndCompleteTask(sTransactionId, oReceipt, oReceiptLine,false);

        }
        return oTask;
    }
    
     /**
      * Creates one task per line, each with its own header, and returns only the last one, or null
      * for an empty list.
      */
     public YFS_Task createAndCompleteTask(String sTransactionId, List oReceiptLineList){
    	 
         YFS_Task oTask = null;	    		   
         
         Iterator oIter = oReceiptLineList.iterator();
         while(oIter.hasNext()){
        	 	YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line)oIter.next();
        	 	YFS_Receipt_Header oReceipt = oReceiptLine.getReceipt();
               oTask = createAndCompleteTask(sTransactionId, oReceipt, oReceiptLine);

         }
        
         return oTask;
     }
     
     /**
      * Manifest and container path. Unlike the receipt paths, it has no DCM flag check of its own
      * here. The manifest, when given, supplies the target location and manifest number, replacing
      * any manifest number copied from the shipment.
      */
     public void createAndCompleteTask(String sTransactionId, YFS_Manifest oManifest, YFS_Shipment_Container oShipmentContainer, YFS_Shipment oShipment){
    	 
    	 if(oShipmentContainer!=null){
    	 
	    	 	YFS_Task oTask = YFS_Task.newInstance(oEnv);
	      
				fillTaskFromContainer(oTask,oShipmentContainer, null);
				fillCommonFields(oTask);
          
				if(oManifest!=null){
					oTask.setTarget_Location_Id(oManifest.getManifest_Location());
					oTask.setManifest_No(oManifest.getManifest_No());
				}
			
				// A void transaction id leaves the activity code unset; the task is then created
				// only if the task type can still be resolved inside createAndCompleteTask.
				setActivityCode(oTask, sTransactionId);

				createAndCompleteTask(oTask);
				
				registerContainerActivityCompletion(sTransactionId, oShipmentContainer, oTask);

    	 }
     }
     public void createAndCompleteTask(String sTransactionId, YFS_Shipment_Container oShipmentContainer, YFS_Load oLoad, String sLocation){
    	 
    	 createAndCompleteTask(sTransactionId, oShipmentContainer, oLoad, sLocation, null);
    	 
     }
     /**
      * Work-order path. It returns at once unless the work order's node has DCM flag "Y". The
      * node, work order and activity detail must be non-null because they are dereferenced without
      * checks. Source and target location are both the activity location.
      */
     public void createAndCompleteTask(YFS_Work_Order_Activity oWOActivity, double confirmableQuantity, String sActivityLocation, YFCDate startTimeStamp, YFCDate endTimeStamp, YFS_Work_Order oWorkOrder, YFS_Work_Order_Activity_Dtl oActivityDtl){
    	
        if(oWOActivity != null){
        	
        	YFS_Ship_Node oNode    = YCPFactory.getInstance().getShipNode(oEnv, oWOActivity.getWork_Order().getNode_Key());
            boolean	isNodeIntegratedWithDCM = false;
          
            isNodeIntegratedWithDCM = YFCObject.equals(oNode.getDcm_Integration_Real_Time(),"Y");
    	
            if(!isNodeIntegratedWithDCM)
            	return;
            
        	if (YFCLogUtil.isDebugEnabled()) {
        		cat.debug("Start time stamp is:-"+startTimeStamp);
        		cat.debug("End time stamp is:-"+endTimeStamp);
        	}
    		   
	        YFS_Task oTask = YFS_Task.newInstance(oEnv);
	      
	        oTask.setOrganization_Code(oNode.getOrganization().getOrganization_Code());
	        oTask.setWork_Order_Key(oWOActivity.getWork_Order().getWork_Order_Key());
	        oTask.setWork_Order_No(oWOActivity.getWork_Order().getWork_Order_No());
    	 	oTask.setQuantity(confirmableQuantity);
    	 	
    	 	oTask.setSource_Location_Id(sActivityLocation);
    	 	oTask.setTarget_Location_Id(sActivityLocation);
    	 	
    	 	oTask.setStart_Time_Stamp(startTimeStamp);
    	 	oTask.setEnd_Time_Stamp(endTimeStamp);
    	 	
    	 	oTask.setItem_Id(oWorkOrder.getItem_ID());
    	 	oTask.setUnit_Of_Measure(oWorkOrder.getUom());
    	 	oTask.setProduct_Class(oWorkOrder.getProduct_Class());
    	 	oTask.setSerial_No(oActivityDtl.getSerial_No());
	        
    	 	//Invoke Extension
		    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		    
		    YCPTaskWorkOrderActivityDetailStruct struct = new YCPTaskWorkOrderActivityDetailStruct();
		    struct.setTask(oTask);
		    struct.setWorkOrderActivityDetail(oActivityDtl);
		    
		    epr.invokeExtensions(oEnv, "com.pelmevel.ycp.ep.beforeCreateAndCompleteTaskWorkOrder", struct);
		     
	        // Must follow the organization-code assignment above, because the task-type lookup
	        // filters by organization code.
	        setTaskTypeForActivity(oWOActivity.getActivity_Code(),oTask);
	     
	        oTask.setEnterprise_Key(oWOActivity.getWork_Order().getEnterprise_Code());
	      
	        createAndCompleteTask(oTask);
	        
	        // The container activity is recorded only when the work order has a shipment key and
	        // LPN number and the activity has a code; the container is fetched from the cache by
	        // LPN and shipment.
	        if(!YFCObject.isVoid(oWorkOrder.getShipment_Key()) &&  !YFCObject.isVoid(oWorkOrder.getLPN_No()) && !YFCObject.isVoid( oWOActivity.getActivity_Code())){
	              YFS_Shipment_Container oShipmentContainer = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv,oWorkOrder.getLPN_No(), oWorkOrder.getShipment_Key() , null);
	              oShipmentContainer.recordActivity( oWOActivity.getActivity_Code() ,  oTask.getNode_Key(), sActivityLocation, null);
	        }	
        }
     }
     /**
      * A node with a flag other than "Y" stops here, but a container with no node and no
      * resolvable node code still proceeds. A non-null location becomes both source and target;
      * the load, when given, supplies the load number.
      */
     public void createAndCompleteTask(String sTransactionId, YFS_Shipment_Container oShipmentContainer, YFS_Load oLoad, String sLocation, String sNode){
    	 
    	 if(oShipmentContainer!=null){
	    	 
	    	 YFS_Task oTask = YFS_Task.newInstance(oEnv);
          
	    	 YFS_Ship_Node oNode = oShipmentContainer.getShipnode();
	    	 
	        if (oNode == null && !YFCObject.isVoid(sNode))
	     	   oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
	        
	        if(oNode != null && !IsDCMIntegrationRealTime(oNode.getDcm_Integration_Real_Time()))
	           		return;

	    	
	         	fillTaskFromContainer(oTask,oShipmentContainer,sNode);

	         if(oLoad!=null)
	         	oTask.setLoad_No(oLoad.getLoad_No());
	         
	         if(sLocation!=null){
	        	   oTask.setSource_Location_Id(sLocation);
	        	   oTask.setTarget_Location_Id(sLocation);
	         }
	    	
	         setActivityCode(oTask, sTransactionId);
	
	         createAndCompleteTask(oTask);
	         

	         registerContainerActivityCompletion(sTransactionId, oShipmentContainer, oTask);
	
    	 }
     }
     
     /**
      * Convenience overload with no load.
      */
     public void createAndCompleteTask(String sTransactionId, YFS_Shipment_Container oShipmentContainer, String sLocation, String sNode){
    	 
    	 createAndCompleteTask(sTransactionId, oShipmentContainer, (YFS_Load)null, sLocation, sNode);
     }
     
     /**
      * Lists task types matching the organization, the optional task type and the productivity
      * type, and creates a task of the first type returned, allowing a blank source. When none
      * match and a task type was requested, YCP0130 is thrown. When none match and no type was
      * requested, nothing is created.
      */
     public void createAndCompleteTaskForLogProductivity(YFCElement inpElem)
     {
    	
    	 cat.beginTimer("createAndCompleteTaskForLogProductivity");
         YFS_Task oTask = YFS_Task.newInstance(oEnv);
         
          YFCDocument inDoc = YFCDocument.createDocument("TaskType");
         YFCElement inElem = inDoc.getDocumentElement();
         inElem.setAttribute("OrganizationCode",inpElem.getAttribute("OrganizationCode"));
         if (!YFCObject.isVoid(inpElem.getAttribute("TaskType")))
         	inElem.setAttribute("TaskType",inpElem.getAttribute("TaskType"));
         inElem.setAttribute("ProductivityType", inpElem.getAttribute("ProductivityType"));
         
         YFCDocument outDoc = YCPEntityApi.getInstance().invoke(oEnv, "listTaskType",
 				inDoc);
        cat.debug	("Input Element to the getTaskTypeList is:::"+outDoc);
         
         YFCElement taskListElem = outDoc.getDocumentElement().getChildElement("TaskType");
         
         
         if(!YFCObject.isVoid(taskListElem))
         	{
        	 
        	 cat.debug("the task type created is ::: "+taskListElem.getAttribute("TaskType"));
        	 oTask.setTask_Type(inpElem.getAttribute("TaskType"));
             oTask.setOrganization_Code(inpElem.getAttribute("OrganizationCode")); 
             oTask.setProductivity_Key(inpElem.getAttribute("ProductivityKey"));
             // The type from the list result replaces the one set from the input two lines above.
             oTask.setTask_Type(taskListElem.getAttribute("TaskType"));
             oTask.setAttribute("AllowBlankSource", "Y");
             createAndCompleteTask(oTask);
         	}
         else{
        	 	if (!YFCObject.isVoid(inpElem.getAttribute("TaskType"))) {
        	 		YFCException ex = new YFCException("YCP0130");
	    			ex.setAttribute("TaskType", inpElem.getAttribute("TaskType"));
	    			ex.setAttribute("ProductivityType", inpElem.getAttribute("ProductivityType"));
                    throw ex;
                }
        	 	
         }
         cat.endTimer("createAndCompleteTaskForLogProductivity");
    }
     /**
      * The batch comes only from extensions at the getBatchBeforeCreateAndCompleteTask point;
      * extensions may also replace the input element and the task. With no batch supplied, nothing
      * is created. The task then starts at the batch creation time and ends now.
      */
     public void createAndCompleteTask(YFCElement inpElem, YFS_Task oTask)
     {	
    	 	// Let the extensions supply the batch before the task is created
	        YFS_Batch oBatch = null;
			
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPBatchForTaskStruct oStruct = new YCPBatchForTaskStruct();
			oStruct.setBatch(oBatch);
			oStruct.setInpElem(inpElem);
			oStruct.setTask(oTask);
			epr.invokeExtensions(oEnv, "com.pelmevel.ycp.ep.getBatchBeforeCreateAndCompleteTask", oStruct);
			oBatch = oStruct.getBatch();
			inpElem = oStruct.getInpElem();
			oTask = oStruct.getTask();
	        
           if (oBatch == null)
           		return;
			
                   setTimeStampsFromBatchDetails(oBatch,oTask);
                   oTask.setOrganization_Code(inpElem.getAttribute("OrganizationCode"));
                  
                   // Organization code must be set first, since the activity lookup filters on it.
                   // If no task type results, YCP0131 is thrown rather than silently skipping.
                   setTaskTypeForActivity(inpElem.getAttribute("ActivityCode"),oTask);
                   if (YFCObject.isVoid(oTask.getTask_Type())){
       					YFCException ex = new YFCException("YCP0131");
       					ex.setAttribute("ActivityCode", inpElem.getAttribute("ActivityCode"));
       					ex.setAttribute("TaskType", oTask.getTask_Type());
       					throw ex;
       			 }
                   if(YFCLogUtil.isDebugEnabled()){
                   	cat.debug("Task Type Selected is" + oTask.getTask_Type());
                   	cat.debug("Activity Code is -> "+inpElem.getAttribute("ActivityCode"));
                   }
                   // Any batch number already on the task is cleared to an empty string before the
                   // task is created.
                   if(!YFCObject.isVoid(oTask.getBatch_No()))
                   	 oTask.setBatch_No("");
	                createAndCompleteTask(oTask);
     }
     
     //Private Helper Methods
     private boolean IsDCMIntegrationRealTime(String sDCMIntegrationRealTime){
    	 
    	 // Only the exact value "Y" counts; "y", "N" or "" give false.
    	 if(sDCMIntegrationRealTime.equals("Y")){   	 
    		 return true;
    	 }
    	 return false;
     }
     
     /**
      * The activity code comes from the workflow transaction; with a void id the task's activity
      * code is left as it is.
      */
     private void setActivityCode(YFS_Task oTask, String sTransactionId) {
    	        
        if(!YFCObject.isVoid(sTransactionId)){
    		YFS_Transaction oTran = YFSWorkFlowManager.getTransaction(oEnv, sTransactionId);
    		cat.debug("setting activity code from transaction" + oTran.getTranid() + " | " + oTran.getActivity_Code());
    		oTask.setActivityCode(oTran.getActivity_Code());
        }
     }
     /**
      * Selects a task type by activity code and the task's organization code. When no row matches,
      * the task's existing type is left unchanged.
      */
     private void setTaskTypeForActivity(String sActivity,YFS_Task oTask) {
  		PLTQueryBuilder oPLT = new PLTQueryBuilder();
  		oPLT.appendWHERE().appendString("ACTIVITY_CODE", "=", sActivity);
  		oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code());
  		YFS_Task_Type oTaskType= YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv, oPLT);
              if(oTaskType != null) {
                   oTask.setTask_Type(oTaskType.getTask_Type());
              }
     }
    
     /**
      * Returns "" for a void transaction id. Otherwise it tries the user exit with the context
      * user and the receipt's enterprise, then falls back to a lookup that uses the receiving node
      * key as the organization code.
      */
     public String getTaskTypeForReceipt(YFS_Receipt_Header oReceipt, String sTransactionId){
    	 
    	 String sTaskType="";
    	 
    	 if(!YFCObject.isVoid(sTransactionId)){
	 		
    		 YFS_Transaction oTran = YFSWorkFlowManager.getTransaction(oEnv, sTransactionId);
	    	
    		 String sActivityCode=oTran.getActivity_Code();
    		 
    		 sTaskType=getTaskTypeFromUE(oEnv.getUserId(),sActivityCode,oReceipt.getEnterprise_Code());
    		 if(YFCObject.isVoid(sTaskType)){
		 		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		 		oPLT.appendWHERE().appendString("ACTIVITY_CODE", "=", sActivityCode);
		 		oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", oReceipt.getReceivingNode_Key());
		 		YFS_Task_Type oTaskType= YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		 		if(oTaskType != null) {
		 			sTaskType=oTaskType.getTask_Type();
		 		}
    		 }
    	 }
    	 return sTaskType;

     }

     /**
      * Start time is when the batch record was created; end time is the moment of this call.
      */
     private void setTimeStampsFromBatchDetails(YFS_Batch oBatch,YFS_Task oTask) {
				YFCDate oDate = new YFCDate();
			    oTask.setStart_Time_Stamp(oBatch.getCreatets());
			    oTask.setEnd_Time_Stamp(oDate);
		}
		
		private void setContext(YFSContext oCtx){
			this.oEnv = oCtx;
		}
		
		private YFSContext getContext(){
			return oEnv;
		}
		
}
