package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPBatchStatusUpdationStruct;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface;
import com.pelmevel.shared.ycp.task.YCPExecutionLockManager;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.struct.YSCLPNMapStruct;
import com.pelmevel.shared.ysc.struct.YSCTaskInclusionInBatchForDataSecGroupStruct;
import com.pelmevel.shared.ysc.struct.YSCValidateInputBeforeBatchStruct;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAgentTrigger;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.japi.ue.YCPBeforeCreateBatchUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.api.YSCUserExitProxy;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * This class manages the Batch
 */

public class YCPBatchManager{
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPBatchManager.class);
    
    /** 
     * This method is for testing
     * 
     * @param args not used
     **/
    public static void main(String args[]){
        try{
            YFSContext oEnv =new YCPContext("yantra","yantra");
            YFCDocument doc=null;
            String inXMLFileName = "c:/TestData/confirmBatch_input.txt" ;
            File x = new File(inXMLFileName);
            FileReader xml = new FileReader(x);
            doc = YFCDocument.parse(xml);
            YCPBatchManager o2 = new YCPBatchManager();
            o2.registerBatchCompletion(oEnv,doc);

            String sCommit = "1";
            if (YFCUtils.equals(sCommit,"1")){
                oEnv.rollback();
                System.out.println("committed");
            }
            else{
                oEnv.rollback(); 
                System.out.println("rollback");
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * This method creates batch for the tasks passed as argument
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch object
     * @param taskList TaskList
     * @param bBatchCreatedForCartBuild Flag of Cart build created Batch or not.
     * @return the YFS_Batch
     * @see #insertBatch(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,boolean )
     */
    public YFS_Batch createBatch(YFSContext oEnv, YFS_Batch oBatch,List taskList, boolean bBatchCreatedForCartBuild){
        // A caller-supplied batch number is kept; only a blank one is generated.
        if (YFCUtils.isVoid(oBatch.getBatch_No())){
            oBatch.setBatch_No(generateBatchNo(oEnv));
        }
        oBatch.setTaskList(taskList);
        insertBatch(oEnv, oBatch,bBatchCreatedForCartBuild);
        return oBatch;
    }
    
    /**
     * This method insers a batch for the passed tasks.
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch object
     * @param bBatchCreatedForCartBuild Flag of Cart build created Batch or not.
     * @see #addTaskToBatch(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,com.pelmevel.shared.dbi.YFS_Task,boolean )
     */
    private void insertBatch(YFSContext oEnv,YFS_Batch oBatch, boolean bBatchCreatedForCartBuild){
        List taskList = oBatch.getTaskList();
        // Inventory shortage is propagated across tasks with the same reference before they are
        // stamped with the batch.
        YCPReleaseTaskUtil.propogateInvShortageToTasksWithSameReference(oEnv,taskList);
        for (Iterator i= taskList.iterator();i.hasNext();){
            YFS_Task oTask = (YFS_Task)i.next();
            addTaskToBatch(oEnv,oBatch,oTask,bBatchCreatedForCartBuild);
        }
        // A new batch always starts at 1100, whatever the input status was.
        oBatch.setStatus("1100");
        // Cart-build batches write only the batch row. Other batches write the batch with its
        // tasks recursively.
        if(bBatchCreatedForCartBuild){
            if(oBatch.isNewRecord())
                oBatch.insert();
            else
                oBatch.update();
        }
        else
            oBatch.updateRecursive();
        raiseEventIfRequired(oEnv,"CREATE_BATCH","BATCH_CREATED",oBatch);
    }
    
    /**
     * This method creates the batch for the tasks passed in the input.
     * 
     * @param oEnv the YCPContext Object
     * @param inXML the input XML
     * @return the YFCDocument
     * @see #callBeforeCreateBatchUserExit(com.pelmevel.shared.ycp.YFSContext,
     * YFCDocument) #startValidation(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch) #generateBatchNo(com.pelmevel.shared.ycp.YFSContext)
     * #insertBatch(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,boolean ) #getBatchDetails(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,String)
     */
    public YFCDocument createBatch(YFSContext oEnv, YFCDocument inXML){
       
       
        YFCDocument XMLToUse=callBeforeCreateBatchUserExit(oEnv,inXML);
        YFS_Batch oBatch = YFS_Batch.newInstance(oEnv);
        oBatch.readXML(XMLToUse.getDocumentElement());
        
        
        // The number is fixed before validation, so error attributes and events can carry it.
        if (YFCUtils.isVoid(oBatch.getBatch_No())){
            oBatch.setBatch_No(generateBatchNo(oEnv));
        }
        //validate the batch..
        startValidation(oEnv,oBatch);
        insertBatch(oEnv,oBatch,false);
        return getBatchDetails(oEnv,oBatch,"createBatch");
    }
    
    /*
     * This method validates the Batch and the tasks in it.
     */
    private void startValidation(YFSContext oEnv, YFS_Batch oBatch){
        validateBatch(oEnv,oBatch);
        validateTasks(oEnv, oBatch);
    }
    
    /**
     * Validate the Tasks info passed as input.
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch Object
     * @exception YFCException -
     * <br> YCP0143 - Task Type passes is different from Batch Task Type
     * <br> YCP0146 - Task is already been batched.
     * <br> YCP0144 - Task is summary Task and shd not be batched.
     * <br> YCP0145 - Task cannot be included in a batch.
     * @see #validateWorkType(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,com.pelmevel.shared.dbi.YFS_Task)
     * #validateIfAlreadyBatched(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Task) #validateTaskStatus(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,com.pelmevel.shared.dbi.YFS_Task)
     */
    private void validateTasks(YFSContext oEnv, YFS_Batch oBatch) {
        List tasksList = oBatch.getTaskList();
        List modifiedTaskList = new ArrayList();
        for(Iterator i= tasksList.iterator(); i.hasNext();){
            YFS_Task oTask = (YFS_Task)i.next();
            // Input task objects are replaced by locked database copies, so later validations see
            // stored values such as the batch number and status.
            oTask = (YFS_Task)YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, oTask.getTask_Key(), oTask.getTask_Id(), "WAIT", true);    
	            validateWorkType(oEnv,oBatch,oTask);
	            validateIfAlreadyBatched(oEnv,oTask);
	            validateTaskStatus(oEnv, oBatch,oTask);
	            modifiedTaskList.add(oTask);
        }
        // The batch keeps the locked copies, which insertBatch then stamps.
        oBatch.setTaskList(modifiedTaskList);
    }
    
    
    /**
     * This method validates the attributes in the batch.
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch Object
     * @exception YFCException -
     * <br> YCP0131 - Task Type is Null for batch
     * <br> YCP0154 - Organiztion Code is Null for batch
     * <br> YCP0130 - Task Type is invalid for Organization
     */
    private void validateBatch(YFSContext oEnv, YFS_Batch oBatch) {
        if (YFCUtils.isVoid(oBatch.getTask_Type())){
            throw new YFCException("YCP0131");
        }
        if(YFCUtils.isVoid(oBatch.getOrganization_Code())){
            YFCException ex= new YFCException("YCP0154");
            ex.setAttribute("OrganizationCode",oBatch.getOrganization_Code());
            throw ex;
        }
        if (!YFCUtils.isVoid(oBatch.getOrganization_Code())){
            YCPFactory.getInstance().getOrganization(oEnv,oBatch.getOrganization_Code());
        }
        
        // A null task type after reading means the type is not valid for the organization.
        if (oBatch.getTaskType() ==null){
            YFCException ex= new YFCException("YCP0130");
            ex.setAttribute("TaskType", oBatch.getTask_Type());
            ex.setAttribute("OrganizationCode", oBatch.getOrganization_Code());
            throw ex;
        }
    }
    
    
    /**
     * This method validates the Task Type to make sure that the tasks belong to the batches of the same task type
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch Object
     * @param oTask the Task Object
     * @exception YFCException -
     * <br> YCP0143 - Task Type passes is different from Batch Task Type
     */
    private void validateWorkType(YFSContext oEnv, YFS_Batch oBatch, YFS_Task oTask){
        if (!YFCCommon.equals(oBatch.getTask_Type(),oTask.getTask_Type())){
            YFCException ex= new YFCException("YCP0143");
            ex.setAttribute("TaskId", oTask.getTask_Id());
            ex.setAttribute("TaskKey", oTask.getTask_Key());
            ex.setAttribute("BatchTaskType", oBatch.getTask_Type());
            ex.setAttribute("TaskTaskType", oTask.getTask_Type());
            throw ex;
            
        }
    }
    
    
    /**
     * This method validates if a task passed is already batched, as the task is supposed not to be batched.
     * 
     * @param oEnv the YCPContext Object
     * @param oTask the Task Object
     * @exception YFCException -
     * <br> YCP0146 - Task is already been batched.
     */
    private void validateIfAlreadyBatched(YFSContext oEnv, YFS_Task oTask){
        if (!YFCCommon.isVoid(oTask.getBatch_No())){
            YFCException ex = new YFCException("YCP0146");
            ex.setAttribute("TaskId", oTask.getTask_Id());
            ex.setAttribute("TaskKey", oTask.getTask_Key());
            ex.setAttribute("BatchNo", oTask.getBatch_No());
            throw ex;
        }
    }
    
    /**
     * This method is to validate if the Task can be Included in the Batch.
     * 
     * @param oEnv the YCPContext Object
     * @param oTask the Task Object
     * @param oBatch the Batch Object
     * @exception YFCException -
     * <br> YCP0144 - Task is summary Task and shd not be batched.
     * <br> YCP0145 - Task cannot be included in a batch.
     */
    private void validateTaskStatus(YFSContext oEnv, YFS_Batch oBatch,YFS_Task oTask){
        if (YFCCommon.equals(oTask.getIs_Summary_Task(),"Y")){
            YFCException ex= new YFCException("YCP0144");
            ex.setAttribute("TaskId", oTask.getTask_Id());
            ex.setAttribute("TaskKey", oTask.getTask_Key());
            throw ex;
        }
        YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
        YCPTaskSystemExitInterface o =handler.getSystemExitClass(oTask.getTaskType().getActivity_Group_Id());
        // Whether a task may join a batch is decided by its activity group's system exit.
        if (!o.canTaskBeIncludedInBatch(oEnv,oTask,oBatch, null)){
            YFCException ex= new YFCException("YCP0145");
            ex.setAttribute("TaskId", oTask.getTask_Id());
            ex.setAttribute("TaskKey", oTask.getTask_Key());
            ex.setAttribute("TaskStatus", oTask.getTask_Status());
            ex.setAttribute("ExceptionHold", oTask.getException_Hold());
            ex.setAttribute("BatchHold", oTask.getBatch_Hold());
            throw ex;
        }
    }
    
    /**
     * This method generates the batch No.
     * 
     * @param oEnv the YCPContext Object
     * @return the String
     */
    public String generateBatchNo(YFSContext oEnv){
        // Batch numbers come from a database sequence, so concurrent calls receive distinct
        // numbers.
        long seqNo = oEnv.getNextDBSeqNo("SEQ_YFS_BATCH", 40);
        return String.valueOf(seqNo);
    }
    
    
    /**
     * This method changes the Batch as per the input<br><br>
     * <br> CONDITION: <b>InXML contains TasksList.</b><br>
     * Validation: Validate the Batch and Tasks<br>
     *	Updation: For all Tasks retrieved, Update Task Type if required<br>
     *	Update tasks with Batch No and Update Task and Batch Statuses<br><br>
     *	CONDITION: <b>InXML contains additional attribute :TaskReferences.</b><br>
     * Updation: For all Tasks retrieved, Update Task Type if required<br>
     * Update tasks with Batch No and Update Task and Batch Statuses<br><br>
     *
     * @param oEnv the YCPContext Object
     * @param inXML the input XML
     * @return the YFCDocument
     * @see #getBatchObject(com.pelmevel.shared.ycp.YFSContext,
     * YFCElement,String) #validateChangeBatch(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch) #addTaskToBatch(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,com.pelmevel.shared.dbi.YFS_Task,boolean )
     * #changeTaskAttributes(com.pelmevel.yfc.dom.YFCElement,
     * com.pelmevel.shared.dbi.YFS_Task) #updateBatchStatus(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch) #getBatchDetails(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,String)
     */
    public YFCDocument changeBatch(YFSContext oEnv,YFCDocument inXML){
        //read the input and create the YFS_Batch obj....
        YFCElement eRoot = inXML.getDocumentElement();
        
        YFS_Batch oBatch =getBatchObject(oEnv,eRoot,"WAIT");
        // Status is removed from the input so that readXML cannot set the batch status directly.
        // Status changes here only through updateBatchStatus.
        eRoot.removeAttribute("Status");
        oBatch.readXML(eRoot); // Maynot have task list...
        // Batches that are completed, cancelled, or queued for completion (1500) cannot be
        // changed.
        validateChangeBatch(oEnv, oBatch);
        YFCElement eTasksElem = eRoot.getChildElement("Tasks");
        YFCNodeList eTaskList = null;
        if( !YFCObject.isNull(eTasksElem)){
            eTaskList = eTasksElem.getElementsByTagName("Task");
        }
        YFCElement eTaskReferences = eRoot.getChildElement("TaskReferences");
        if (!YFCObject.isNull(eTaskList) && eTaskList.getLength()>0){
            for(int i=0;i<eTaskList.getLength();i++){
                
                YFCElement eTask = (YFCElement) eTaskList.item(i);
                // Each task is re-read with a wait lock before it is added or removed, so the
                // checks and updates work on current data.
                YFS_Task oTask =
                (YFS_Task)YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv
                , eTask.getAttribute("TaskKey")
                , eTask.getAttribute("TaskId")
                , "WAIT", true);
                
                if (YFCCommon.equals(eTask.getAttribute("Action"),"REMOVE")) {
                    removeTask(oEnv, oBatch, oTask);
                }
                else {
                    addTaskToBatch(oEnv,oBatch,oTask,false);
                    changeTaskAttributes(eRoot,oTask);
                    oBatch.addTask(oTask);
                }
                
            }
             // The status is recomputed once after the whole list is applied, since removals may
             // leave only closed tasks.
             updateBatchStatus(oEnv, oBatch);

        }
        else{
        	// Without a Tasks element, existing tasks only get the batch's TaskType applied, and
        	// membership stays unchanged.
        	List taskList = oBatch.getTaskList();
        	  Iterator iter=taskList.iterator();
              while(iter.hasNext()){
              YFS_Task oTask= (YFS_Task)iter.next();
              oTask =
        		  (YFS_Task)YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,oTask.getTask_Key()
        		  				,oTask.getTask_Id(),"WAIT",true);
        	  changeTaskAttributes(eRoot,oTask);
              }
        	}
        if( eTaskReferences != null ){
            String sAction = eTaskReferences.getAttribute("Action");
            List taskList = new ArrayList();
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
            YSCTaskInclusionInBatchForDataSecGroupStruct oStruct = new YSCTaskInclusionInBatchForDataSecGroupStruct();
            oStruct.setTaskReferences(eTaskReferences);
            oStruct.setBatchedTaskList(taskList);
            oStruct.setBatch(oBatch);
            // The extension point fills the task list from the TaskReferences, which is empty
            // before the call.
            epr.invokeExtensions(oEnv,"com.pelmevel.ysc.ep.beforeChangeBatchUpdateTaskListEP",oStruct);
            taskList = oStruct.getBatchedTaskList();
            cat.debug("Tasks found:"+taskList.size());
            for (Iterator i = taskList.iterator(); i.hasNext();){
                YFS_Task o = (YFS_Task)i.next();
                o =
                	(YFS_Task)YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,o.getTask_Key()
                	,o.getTask_Id(),"WAIT",true);
                // A single Action on TaskReferences applies to every task it resolves.
                if (YFCCommon.equals(sAction,"REMOVE")) {
                    removeTask(oEnv, oBatch, o);
                }
                else{
                    addTaskToBatch(oEnv,oBatch,o,false);
                    oBatch.addTask(o);
                }
    	    }
            updateBatchStatus(oEnv, oBatch);
    	}
        
        // The batch row is written last, after all task changes.
        oBatch.update();
        return getBatchDetails(oEnv,oBatch,"changeBatch");
    }
    
    
    
    
    /**
     * This method updates batch status.
     * <br> Condition: if Task Current Status is 'Completed' or 'Cancelled', update Batch Status accordingly, raise event for Batch completion if all tasks are completed
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch Object
     * @see #determineBatchStatus(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch) #moveStatus(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,String) #raiseEventIfRequired(com.pelmevel.shared.ycp.YFSContext,
     * String,String,YFS_Batch)
     */
    public void updateBatchStatus(YFSContext oEnv, YFS_Batch oBatch){
        String sBatchStatus = determineBatchStatus(oEnv, oBatch);
        
        if(cat.isDebugEnabled()){
            cat.debug("Updating Batch Status To : "+sBatchStatus);
        }

        
        if(YFCCommon.equals(sBatchStatus, "2000")){
            moveStatus(oEnv, oBatch, "2000");
            raiseEventIfRequired(oEnv,"COMPLETE_BATCH","BATCH_COMPLETED",oBatch);
        }
        else if( !YFCObject.isVoid(sBatchStatus)){
            moveStatus(oEnv, oBatch, sBatchStatus);
        }
    }
    
    
    /**
     * This method validates the Change Batch API
     * <br> CONDITION<br>
     * If Status is Completed raise Error <br>
     * If Status is Cancelled raise Error <br>
     * If Batch Completion is Requested raise Error <br>
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch Object
     * @exception YFCException -
     * <br> YCP0220 - Batch is in Completed Status and cannot be modified
     * <br> YCP0230 - Batch is Canceled and cannot be modified
     */
    public void validateChangeBatch(YFSContext oEnv, YFS_Batch oBatch){
        String sErrorMsg = null;
        if (YFCCommon.equals(oBatch.getStatus(),"2000")){
            sErrorMsg = "YCP0220";
        }
        else if (YFCCommon.equals(oBatch.getStatus(),"9000")){
            sErrorMsg="YCP0230";
        }
        else if (YFCCommon.equals(oBatch.getStatus(),"1500")){
            sErrorMsg="YCP0233_70SP3";
        }
        if (!YFCObject.isVoid(sErrorMsg)){
            YFCException ex = new YFCException(sErrorMsg);
            ex.setAttribute("BatchNo",oBatch.getBatch_No());
            throw ex;
        }
    }
    
    /**
     * This method is for undoing a Batch. All tasks are removed from the batch and the batch is cancelled.
     * 
     * @param oEnv the YCPContext Object
     * @param inXML the inXML
     * @return the YFCDocument
     * @see #getBatchObject(com.pelmevel.shared.ycp.YFSContext,
     * YFCElement,String) #removeTask(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,com.pelmevel.shared.dbi.YFS_Task) #moveStatus(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,String) #getBatchDetails(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,String)
     */
    public YFCDocument undoBatch(YFSContext oEnv,YFCDocument inXML){
        //read the input and create the YFS_Batch obj....
        YFCElement eRoot = inXML.getDocumentElement();
        // The batch row is locked with a wait before any task is released.
        YFS_Batch oBatch =getBatchObject(oEnv,eRoot,"WAIT");
        //removeTask takes the task out of the batch list, so iterate over a copy
        List taskList = new ArrayList(oBatch.getTaskList());
        for(int i=0;i<taskList.size();i++){
            YFS_Task oTask=(YFS_Task)taskList.get(i);
            removeTask(oEnv,oBatch,oTask);
        }
        // An undone batch is always cancelled, even when some task could not be released, because
        // removeTask throws and the batch is not saved.
        moveStatus(oEnv,oBatch,"9000");        
        oBatch.update();
        return getBatchDetails(oEnv,oBatch,"undoBatch");
        
    }
    
    
    /**
     * This method calls UE "ycp.ue.beforeCreateBatch.class".
     * 
     * @param oEnv the YCPContext Object
     * @param inXML the input XML
     * @return the YFCDocument
     * @exception YFCException -
     * <br> YCP0053 - Execution of User Exit Failed - %1
     */
    public static YFCDocument callBeforeCreateBatchUserExit(YFSContext oEnv, YFCDocument inXML){
        String eCode = "";
        YFCElement tasksElem = inXML.getDocumentElement().getChildElement("Tasks");
        cat.debug("YCPBeforeCreateBatchUE: input Document"+ inXML);
        if(!YFCObject.isNull(tasksElem)){
        	YFCElement taskElem = tasksElem.getFirstChildElement();
        	// The enterprise of the first task selects the user exit implementation. With no first
        	// task, or no key on it, an empty code is used.
        	if(!YFCObject.isNull(taskElem) && taskElem.hasAttribute("TaskKey") && !YFCObject.isNull(taskElem.getAttribute("TaskKey"))){
        		YFS_Task oTask = YFS_TaskDBHome.getInstance().selectWithPK(oEnv, taskElem.getAttribute("TaskKey"));
        		eCode = YFCObject.isNull(oTask) ? "" : oTask.getEnterprise_Key();
        	}
        }
        cat.debug("YCPBeforeCreateBatchUE : Enterprise Code "+eCode);
        try{
            //Call UE
            YCPBeforeCreateBatchUE ue = (YCPBeforeCreateBatchUE)YFSUserExitHelper.getUserExit(oEnv,eCode,"ycp.ue.beforeCreateBatch.class");
            // Without a configured user exit, the input goes on unchanged.
            if (ue == null){
                return inXML;
            }else{
                ((YSCUserExitProxy)ue).setDefaultErrorCode("YCP0053");
                Document temp = ue.beforeCreateBatch(oEnv.getEnvironment(), inXML.getDocument());
                YFCDocument inpDoc = YFCDocument.getDocumentFor(temp);
                return inpDoc;
            }
        } catch ( YFSUserExitException e ) {
            YFCException ex = new YFCException(e);
            YFCErrorDetails oError = new YFCErrorDetails("YCP0053","ycp.ue.beforeCreateBatch.class");
            throw ex.addError(oError);
        }
	}
    
    /**
     * This method raise event if required <br>
     * Condition : Event Manager checks if raising event is reqd.<br><br>
     * 
     * @param oEnv the YCPContext Object
     * @param sTranId the TransactionId
     * @param sEventId the Event Id
     * @param oBatch the Batch Object
     * @exception YFCException - YFS10429 - Template not registered for %EventName for Transaction %TransactionId
     */
    private static void raiseEventIfRequired(YFSContext oEnv,String sTranId,String sEventId, YFS_Batch oBatch){
        //Raise the event if it is mapped to the same
        YFSEventManager oEventManager = new YFSEventManager();
        // The event is raised only when it is configured for this transaction; otherwise the call
        // does nothing.
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv,sTranId,sEventId);
        if (bEventRequired){
            YFCDataBuf oBuf = new YFCDataBuf();
            YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTranId,sEventId,oBuf);
            // A configured event with no template is an error, not a silent skip.
            if (sInTemplateXML == null){
                YFCException ex = new YFCException("YFS10429");
                ex.setAttribute("EventName",sEventId);
                ex.setAttribute("TransactionId",sTranId);
                throw ex;
            }
            YFCDocument outDoc = YFCDocument.createDocument();
            YFCElement eRoot = oBatch.getXML(outDoc,sInTemplateXML.getDocumentElement());
            outDoc.appendChild(eRoot);
            oEventManager.raiseEvent(oEnv,oBatch.getKeyBuf(),outDoc,sTranId,sEventId,null);
        }
    }
    
    /**
     * This method removes a task from the Batch.
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch object
     * @param oTask the Task object
     * @exception YFCException -
     * <br> YCP0148 - Task cannot be removed from a batch.
     * @see com.pelmevel.shared.dbi.YFS_Task#update()
     * com.pelmevel.shared.dbi.YFS_Task.update()
     * @see com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface#canTaskBeRemovedFromBatch(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Task,YFS_Batch) com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface.canTaskBeRemovedFromBatch(com.pelmevel.shared.ycp.YFSContext,
     * com.pelmevel.shared.dbi.YFS_Task, com.pelmevel.shared.dbi.YFS_Batch)
     * @see com.pelmevel.shared.dbi.YFS_Batch#getTaskList()
     * com.pelmevel.shared.dbi.YFS_Batch.getTaskList()
     */
    private void removeTask(YFSContext oEnv, YFS_Batch oBatch, YFS_Task oTask) {
        YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
        YCPTaskSystemExitInterface o =handler.getSystemExitClass(oTask.getTaskType().getActivity_Group_Id());
        if (!o.canTaskBeRemovedFromBatch(oEnv, oTask,oBatch)){
            YFCException ex = new YFCException("YCP0148");
            ex.setAttribute("TaskId",oTask.getTask_Id());
            ex.setAttribute("TaskKey",oTask.getTask_Key());
            ex.setAttribute("TaskStatus",oTask.getTask_Status());
            ex.setAttribute("ExceptionHold",oTask.getException_Hold());
            ex.setAttribute("BatchHold",oTask.getBatch_Hold());
            throw ex;
        }
        // Both the batch number and the equipment are set to a single space rather than null.
        oTask.setBatch_No(" ");
        oTask.setEquipment_Id(" ");
        oTask.update();
        cat.debug("Batch no after update:"+oTask.getBatch_No());
        // The removal relies on the task in the list being equal to this object.
        oBatch.getTaskList().remove(oTask);
    }
    
    /**
     * This method gets the output of the batch.
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch object
     * @param sAPIName the API Name
     * @return the YFCDocument
     * @exception YFCException - YCP0048 -No Output template for %APIName
     * @see com.pelmevel.ycp.core.YCPTemplateManager#getAPITemplate(com.pelmevel.shared.ycp.YFSContext,
     * String,String,String) com.pelmevel.ycp.core.YCPTemplateManager.getAPITemplate(com.pelmevel.shared.ycp.YFSContext,
     * String, String, String)
     */
    public static YFCDocument getBatchDetails(YFSContext oEnv, YFS_Batch oBatch, String sAPIName){
        // The API name selects the output template, so each public API returns its own shape.
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv,sAPIName,null,null);
        if (sInTemplateXML == null){
            YFCException ex = new YFCException("YCP0048");
            ex.setAttribute("APIName",sAPIName);
            throw ex;
        }
        YFCDocument outDoc = YFCDocument.createDocument();
        YFCElement eRoot = oBatch.getXML(outDoc,sInTemplateXML.getDocumentElement());
        outDoc.appendChild(eRoot);
        if(cat.isDebugEnabled()){
            cat.debug("Template:"+sInTemplateXML.getDocumentElement().getString());
            cat.debug("Output:"+outDoc.getString());
        }
        return outDoc;
    }
    
    /**
     * This method adds a task to change batch.
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch object
     * @param oTask the Task object
     * @param bBatchCreatedForCartBuild the Cart build flag
     * @see com.pelmevel.shared.dbi.YFS_Task#determineTaskStatus()
     * com.pelmevel.shared.dbi.YFS_Task.determineTaskStatus()
     * @see com.pelmevel.shared.dbi.YFS_Task#moveStatus(String)
     * com.pelmevel.shared.dbi.YFS_Task.moveStatus(String)
     * @see com.pelmevel.shared.dbi.YFS_Task#update()
     * com.pelmevel.shared.dbi.YFS_Task.update()
     * @see #updateBatchStatusIfReqd(com.pelmevel.shared.ycp.YFSContext,
     * com.pelmevel.shared.dbi.YFS_Batch,com.pelmevel.shared.dbi.YFS_Task,boolean,boolean )
     */
    private void addTaskToBatch(YFSContext oEnv, YFS_Batch oBatch,YFS_Task oTask, boolean bBatchCreatedForCartBuild){
        // The key is assigned before any task is stamped, so every task refers to the same batch
        // key even when the batch row is not yet written.
        if (YFCCommon.isVoid(oBatch.getBatch_Key())){
            oBatch.setBatch_Key(YFS_BatchDBHome.getInstance().getUniqueKey(oEnv, YFS_BatchDBHome.getInstance().getTableName()));
        }
        YFS_Batch oOldBatch = null;
        
        /**
         * The existing batch of the task is not picked up while the task
         * is being confirmed as part of batch completion.
         */
        if(!YFCUtils.isVoid(oTask.getBatch_No()) && !YFCCommon.equals((String)oTask.getAttribute("registerBatchCompletion"),"Y")){
            oOldBatch = oTask.getBatch();
        }
        oTask.setBatch_Key(oBatch.getBatch_Key());
        oTask.setBatch_No(oBatch.getBatch_No());
        // Tasks executed on a mobile device never keep a batch hold once they are batched.
        if(oTask.getTaskType() != null && "Mobile".equalsIgnoreCase(oTask.getTaskType().getExecution_Device())){
        	oTask.setBatch_Hold("N");
        }
        String sStatus = oTask.determineTaskStatus();
        boolean bCanIgnoreTaskMoveStatus = false;
        // For a cart-build batch, a task already in 1300 keeps that status rather than moving to
        // the derived one.
        if(bBatchCreatedForCartBuild && YFCObject.equals(oTask.getTask_Status(), "1300"))
        	bCanIgnoreTaskMoveStatus = true;
        if (!YFCUtils.equals(oTask.getTask_Status(),sStatus) && !bCanIgnoreTaskMoveStatus){
            oTask.moveStatus(sStatus);
        }
        // The task is saved before the old batch is re-evaluated, so the old batch's status check
        // sees this task as moved.
        oTask.update();
        // Only a task that belonged to another batch triggers re-evaluation of that batch, which
        // may complete or cancel it now that the task has left.
        if (oOldBatch !=null){
            cat.debug("Calling updateBatchStatus............"+oTask.getTask_Id());
            updateBatchStatusIfReqd(oEnv,oOldBatch,oTask,true,bBatchCreatedForCartBuild);
        }
    }
    
    /**
     * This method gets the Batch object.
     * <br> NOTE : If batch key is not passed, the batch is looked up by batch no.
     * @param oEnv the YCPContext Object
     * @param eRoot the input XML
     * @param sSelectMethod the method to be used.
     * @return the YFS_Batch
     * @exception YFCException - YCP0045 - Batch BatchNo doesn't exist
     */  
    private YFS_Batch getBatchObject(YFSContext oEnv, YFCElement eRoot, String sSelectMethod) {
        String sBatchKey = eRoot.getAttribute("BatchKey");
        YFS_Batch oBatch = null;
        String sBatchNo=null;
        boolean bSelectForUpdWait=false;
        if(YFCUtils.equals(sSelectMethod,"WAIT")){
            bSelectForUpdWait = true;
        }
        // Without a key, the batch is looked up by number, and the key found is written back into
        // the input element.
        if(YFCCommon.isVoid(sBatchKey)){
            sBatchNo = eRoot.getAttribute("BatchNo");
            PLTQueryBuilder builder = new PLTQueryBuilder();
            builder.appendString("BATCH_NO", "=", sBatchNo);
            oBatch = YFS_BatchDBHome.getInstance().selectWithWhere(oEnv,builder,true,bSelectForUpdWait);
        }
        if (!YFCCommon.isVoid(oBatch)){
            eRoot.setAttribute("BatchKey",oBatch.getBatch_Key());
            return  oBatch;
        }
        // With a key, the row is locked by primary key. "WAIT" selects the waiting form of the
        // lock.
        if (!YFCCommon.isVoid(sBatchKey)){
            if( bSelectForUpdWait )
                oBatch = YFS_BatchDBHome.getInstance().selectWithPKForUpdWait(oEnv,sBatchKey);
            else
                oBatch = YFS_BatchDBHome.getInstance().selectWithPKForUpd(oEnv,sBatchKey);
        }
        if ( oBatch == null){
            YFCException e = new YFCException("YCP0045");
            e.setAttribute("BatchNo",sBatchNo);
            e.setAttribute("BatchKey",sBatchKey);
            throw e;
        }
        // The batch number is written back, so later readXML calls on this element keep both
        // identifiers.
        eRoot.setAttribute("BatchNo",oBatch.getBatch_No());
        return oBatch;
    }

    private boolean isTaskSkippableForBatchCompletion(YFS_Task oTask) {
        //Summary tasks, closed tasks and tasks already confirmed in this batch completion are skipped.
        if( YFCCommon.equals(oTask.getIs_Summary_Task(),"Y") || (YFCCommon.equals(oTask.getTask_Status(), "2000") || YFCCommon.equals(oTask.getTask_Status(), "9000") || YFCCommon.equals((String)oTask.getAttribute("registerBatchCompletion"),"Y")) ){
            return true;
        }
        return false;
    }
    
    /**
     * This method registers the batch completion. 
     * @param oEnv the YCPContext Object
     * @param inXML the Input XML
     * @return the YFCDocument
     * @exception YFCException -
     * <br> INV80_035 - Serial details are not available for the Shipnode: %ShipNode and Item: %ItemId, Product Class: %ProductClass, Unit of Measure: %UnitOfMeasure, InventoryOrganization: %InventoryOrganizationCode
     * <br> YCP0040 - Organization not configured.
     * @see #registerBatchCompletion(com.pelmevel.shared.ycp.YFSContext,
     * YFCDocument,boolean,boolean,boolean)
     */
    public YFCDocument registerBatchCompletion(YFSContext oEnv,YFCDocument inXML){
    	boolean bSynchronousConfirm = true;
    	boolean bConfirmTasks = true;
    	// With yfs.confirmbatch.online set to N, tasks are not confirmed in this call. The batch
    	// is only queued with status 1500 for an agent.
    	if(YFCObject.equals(YFSSystem.getProperty("yfs.confirmbatch.online"), "N"))
    	{
    		bSynchronousConfirm = false;
    		bConfirmTasks = false;
    	}
    	
    	return registerBatchCompletion(oEnv, inXML, bSynchronousConfirm, bConfirmTasks, true);
    }
    public YFCDocument registerBatchCompletion(YFSContext oEnv,YFCDocument inXML, boolean bSynchronousConfirm, boolean bConfirmTasks, boolean bOutDocRequired){
        
        //Look up and retrieve the batch object.
        YFCElement eRoot = inXML.getDocumentElement();
        String sUserId = eRoot.getAttribute("UserId");
        YTimestamp startTime = eRoot.getYTimestampAttribute("StartTimeStamp");
        YTimestamp endTime = eRoot.getYTimestampAttribute("EndTimeStamp");
        
        if (YFCCommon.isVoid(sUserId)){
            sUserId = oEnv.getUserId();
        }
        
    	Map lpnMap = new HashMap();
        YFS_Batch oBatch =getBatchObject(oEnv,eRoot, "WAIT");
        // Task confirmation proceeds in three steps: lock intents are registered for all tasks,
        // the overridden tasks are processed, and then the remaining tasks are confirmed. Each
        // later step skips tasks already flagged by an earlier one.
        if(bConfirmTasks) {
	        // Only tasks in statuses 1100-1400 are read, ordered by location and item, and locked.
	        List taskList = readTasks(oEnv,oBatch,true);
	        //set this tasklist in batch
	        oBatch.setTaskList(taskList);
	        // This flag on the batch stops updateBatchStatusIfReqd from moving the batch status
	        // while tasks are still being confirmed.
	        oBatch.setAttribute("registerBatchCompletion","Y");
	        
	        //calculate the tasks which may be Last tasks.
	        setParentTaskFlag(oEnv,oBatch);
	        
	        YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
	        YCPApplicationProxyInterface o =handler.getApplicationProxyClass("WMS");
	
	        YCPExecutionLockManager lm = o.getExecutionLockManager(oEnv);
	        //register lock intent. Using this method, so that lock manager orders the task, thus preventing deadlock
	        Iterator i = taskList.iterator();
	        while (i.hasNext()){
	            YFS_Task oTask = (YFS_Task)i.next();
	            if (isTaskSkippableForBatchCompletion(oTask)){
	                continue;
	            }
	            // All intents are registered before any task is confirmed, so the lock manager can
	            // order the locks across the whole batch.
	            lm.registerLockIntent(oTask);
	        }
	        i = taskList.iterator();
	        while (i.hasNext()){
	            YFS_Task oTask = (YFS_Task)i.next();
	            // A task with no matching Task element in the input is left out of the serial
	            // expansion.
	            YFCElement eTask = getTaskOverrideElement(oTask, eRoot.getElementsByTagName("Task"));
	            YFCElement eInvElem = null;
	            if(eTask == null)
	            {
	            	continue;
	            }
	            if(!YFCObject.isVoid(eTask.getChildElement("Inventory")))
	            {
	            	YFCElement serialElem = eTask.getChildElement("Inventory").getChildElement("SerialNumberDetails");
	            	//Blank SerialNumberDetail elements are removed
	            	if(!YFCObject.isVoid(serialElem)) {
	            		removeBlankSerialDetailElement(serialElem);
	            		cat.debug("API registerBatchCompletion SerialNumberDetailsElement " + serialElem.toString());
	            		YFCElement serialRangeList = serialElem.getChildElement("SerialRangeList");
	            		if(!YFCObject.isVoid(serialRangeList) && serialRangeList.hasChildNodes()) {
	            			Iterator rangeIter = (Iterator) serialRangeList.getChildren();
	            			while(rangeIter.hasNext()) {
	            				YFCElement serialRange = (YFCElement) rangeIter.next();
	            				//If both FromSerialNo and ToSerialNo are absent, remove node and continue
	            				if(YFCObject.isVoid(serialRange.getAttribute("FromSerialNo")) && YFCObject.isVoid(serialRange.getAttribute("ToSerialNo"))) {
	            					serialRangeList.removeChild(serialRange);
	            					continue;
	            				}
	            				cat.debug("API registerTaskInProgress calling getSerialNumbers : FromSerialNo" + serialRange.getAttribute("FromSerialNo") + " ToSerialNo" + serialRange.getAttribute("ToSerialNo"));
	     	            		String sShipNode = INVFactory.getInstance().getINVSerialSequenceManager().getShipNodeKey(oEnv, eTask.getChildElement("Inventory").getAttribute("Node"));
	            				String sItemId = eTask.getChildElement("Inventory").getAttribute("ItemId");
	            				String sProductClass = eTask.getChildElement("Inventory").getAttribute("ProductClass");
	            				String sUOM = eTask.getChildElement("Inventory").getAttribute("UnitOfMeasure");
	            				// The product class falls back to the task's own value when the
	            				// input omits it.
	            				if(YFCObject.isVoid(sProductClass))
	            				{
	            					sProductClass = oTask.getProduct_Class();
	            				}
		    					PLTQueryBuilder builder = new PLTQueryBuilder();
		            			builder.appendString("ORGANIZATION_KEY", "=", oTask.getEnterprise_Key());
		            			if (cat.isDebugEnabled()){
		                        	cat.debug("Where Caluse for Organization Key is :: "+builder.getReadableWhereClause());
		                        }
		    					YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, builder);
		                        // The inventory item can only be resolved through the enterprise's
		                        // inventory organization, so a missing organization stops the
		                        // whole call.
		                        if(oOrg == null) {
		            				throw new YFCException("YCP0040");
		            			}
		                        String sInventoryOrg = oOrg.getInventory_Organization_Code();
		                        YFS_Inventory_Item oInvItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, sItemId, sUOM, sProductClass, sInventoryOrg);
		                        if(!YFCObject.isVoid(oInvItem)) {
		                        	String sInventoryItemKey = oInvItem.getInventory_Item_Key();
		                        	// Each range is expanded into single SerialNumberDetail
		                        	// entries under the same SerialNumberDetails element.
		                        	YFCElement serialListElem = INVFactory.getInstance().getINVSerialSequenceManager().getSerialNumbers(oEnv, eTask, serialRange, sShipNode, sInventoryItemKey);
		                        	Iterator j = (Iterator) serialListElem.getChildren();
		                        	while (j.hasNext()){
		                        		YFCElement eSerial = (YFCElement)j.next();
		                        		String sSerialNo = eSerial.getAttribute("SerialNo");
		                        		if(!YFCObject.isVoid(sSerialNo)){
		                        			YFCElement serialNumberDetailElem = YFCDocument.createDocument("SerialNumberDetail").getDocumentElement();
		                        			serialNumberDetailElem.setAttribute("SerialNo", sSerialNo);
		                        			serialElem.importNode(serialNumberDetailElem);
		                        		}
		                        	}
		                        	// The range is removed once it has been expanded, so that
		                        	// later steps see only individual serial numbers.
		                        	serialRangeList.removeChild(serialRange);
		                        }
		                        else {
		            				YFCException ex = new YFCException("INV80_035");
		            				ex.setAttribute("ItemId", sItemId);
		            				ex.setAttribute("UnitOfMeasures", sUOM);
		            				ex.setAttribute("ProductClass", sProductClass);
		            				ex.setAttribute("InventoryOrganizationCode", sInventoryOrg);
		            				throw ex;
		            			}
	            			}
	            			// An emptied range list is removed, leaving only individual details.
	            			if(!serialRangeList.hasChildNodes()) {
	            				serialElem.removeChild(serialRangeList);
	            			}
	            		}
	            	}
	            }
	            cat.verbose("input to registerBatchCompletion :" + eRoot.toString());
	            eInvElem = eTask.getChildElement("Inventory");
	        }
	
	        YCPExtensionPointRegistry epreg = YCPExtensionPointRegistry.getInstance();
	        YSCValidateInputBeforeBatchStruct oInputStruct = new YSCValidateInputBeforeBatchStruct();
	        oInputStruct.setRootElement(eRoot);
	        epreg.invokeExtensions(oEnv, "com.pelmevel.ysc.ep.validateInputBeforeBatchEP", oInputStruct);
	
	        // Tasks that match Task elements in the input are confirmed here with their overrides.
	        // They get the registerBatchCompletion flag, so the loop below skips them.
	        processOverrideTaskList(oEnv, oBatch, eRoot,lpnMap);
	
	        taskList = oBatch.getTaskList();
	        i = taskList.iterator();
	        while (i.hasNext()){
	            YFS_Task oTask = (YFS_Task)i.next();
	            // This also skips tasks already confirmed by processOverrideTaskList.
	            if (isTaskSkippableForBatchCompletion(oTask)){
	                continue;
	            }
	            YFCElement eTask = getTaskOverrideElement(oTask, eRoot.getElementsByTagName("Task"));
	            YFCElement eInvElem = null;
	            // Tasks absent from the input are not confirmed in this call and stay open.
	            if(eTask == null) {
	            	continue;
	            }
	            //Tasks with an item and no positive quantity are skipped
	            eInvElem = eTask.getChildElement("Inventory");
	            // A task with an item and a quantity of zero or less is skipped, and remains open.
	            // A task without an item is confirmed whatever the quantity.
	            if (eInvElem != null && eInvElem.getDoubleAttribute("Quantity") <= 0 && !YFCObject.isVoid(oTask.getItem_Id())) {
	                continue;
	            }
	            // The flag is set before confirmation so that addTaskToBatch and
	            // updateBatchStatusIfReqd treat this task as part of the completion run.
	            oTask.setAttribute("registerBatchCompletion","Y");
	            //pass the oBatch in case of decrement qty
	            oTask.setBatch(oBatch);
	            //Invocation is synchronous, hence passing the User Id into the Task.
	            if( ! YFCUtils.isVoid(sUserId)){
	                oTask.setAssigned_To_User_Id(sUserId);
	            }
	            if (!YFCObject.isVoid(endTime))
	                oTask.setEnd_Time_Stamp(endTime);
	            if (!YFCObject.isVoid(startTime))
	                oTask.setStart_Time_Stamp(startTime);
	            oTask.setInternal_App("Y");
	            cat.debug("Calling proxy ***************"+System.identityHashCode(oTask)+":Task id:"+oTask.getTask_Id()+":Batch instance:"+System.identityHashCode(oBatch)+":Task Batch:"+System.identityHashCode(((YFS_Task)oTask).getBatch()));;
	            if( YFCCommon.equals(oTask.getIs_Summary_Task(),"Y")){
	                oTask.registerTaskCompletionWithProxy();
	            }
	            else{
	                YFCDocument doc = YFCDocument.createDocument("Task");
	                oTask.registerTaskCompletion(doc.getDocumentElement());
	            }

				  YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				  YCPBatchStatusUpdationStruct oStruct = new YCPBatchStatusUpdationStruct();
				  oStruct.setTask((YFS_Task)oTask);
				  oStruct.setLpnMap(lpnMap);
				  epr.invokeExtensions(oEnv,
								   "com.pelmevel.ycp.ep.afterRegisterBatchCompletionEP",
								   oStruct);
	        }
        }
        // The batch is re-read by key, so the status below is derived from the stored row and a
        // fresh task list rather than from the object modified during confirmation.
        YFS_Batch newBatch = YFS_BatchDBHome.getInstance().selectWithPK(oEnv,oBatch.getBatch_Key());
        if(bSynchronousConfirm){
        	String sBatchStatus = determineBatchStatus(oEnv,newBatch);
        
			// A null status means some task is still open. The batch then keeps its current
			// status, although it is still updated.
			if (sBatchStatus != null){
	            moveStatus(oEnv,newBatch,sBatchStatus);
	        }
	        newBatch.update();
	
	        // The container extension and the completion event fire only when every task is closed
	        // and at least one completed.
	        if (YFCCommon.equals(sBatchStatus,"2000")){
	markContainersCompleted(oEnv,lpnMap);
				  	
	            raiseEventIfRequired(oEnv,"COMPLETE_BATCH","BATCH_COMPLETED",newBatch);
	        }
        }
        else {
        	//Check if batch has been already been processed or it is already in queue.
        	if (YFCObject.equals(newBatch.getStatus(), "9000") || YFCObject.equals(newBatch.getStatus(), "2000")) {
        		YFCException yex = new YFCException("YCP0234_70SP3");
        		yex.setAttribute("BatchNo", newBatch.getBatch_No());
        		yex.setAttribute("Status", newBatch.getStatus());
        		throw yex;
        	} else if(YFCObject.equals(newBatch.getStatus(), "1500")) {
        		//Re-trigger the agents before throwing exception.
        		YCPAgentTrigger.triggerAgentsForTranId(oEnv, "REQ_BATCH_COMPLETION");
        		YFCException yex = new YFCException("YCP0235_70SP3");
        		yex.setAttribute("BatchNo", newBatch.getBatch_No());
        		yex.setAttribute("Status", newBatch.getStatus());
        		throw yex;
        	} 
        	//In the above checks if batch is already processed or it is in queue, then exception would be thrown. 
        	newBatch.setRequested_Batch_Completion_XML(inXML.getString());
        	newBatch.setStatus("1500");
	        newBatch.update();

	        //Trigger agent to do server side confirmBatch().
	        YCPAgentTrigger.triggerAgentsForTranId(oEnv, "REQ_BATCH_COMPLETION");	//Requested Batch Completion Event
            raiseEventIfRequired(oEnv, "REQ_BATCH_COMPLETION", "BATCH_COMPLETION_REQUESTED", newBatch);
        }
        
        if(bOutDocRequired) {
        	return getBatchDetails(oEnv,newBatch,"registerBatchCompletion");
        }
        else return null;
    }
    
    /**
     * This method removes empty SerialNumberDetail elements or SerialNumberDetail elements without value, from SerialNumberDetails element.
     * @param serialElem the SerialNumberDetails element.
     */
    private void removeBlankSerialDetailElement(YFCElement serialElem) {
    	Iterator i = (Iterator) serialElem.getChildren();
    	while (i.hasNext()){
    		YFCElement eSerial = (YFCElement)i.next();
        	String sSerialNo = eSerial.getAttribute("SerialNo");
    		if(YFCObject.equals(eSerial.getTagName(), "SerialNumberDetail") && YFCObject.isVoid(sSerialNo)) {
    			serialElem.removeChild(eSerial);
    		}
    	}
    }
    
    
    /**
     * This method executes the afterBatchCompletion extension point 
     * @param oEnv the YCPContext Object
     * @param lpnMap is a HashMap of lpn docs which will be returned by extension point 
     */
    private void markContainersCompleted(YFSContext oEnv,Map lpnMap) {
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YSCLPNMapStruct oStruct = new YSCLPNMapStruct();   
		oStruct.setLpnMap(lpnMap);
                epr.invokeExtensions(oEnv, "com.pelmevel.ysc.ep.afterBatchCompletionEP", oStruct);
	}
    public void updateBatchStatusIfReqd(YFSContext oEnv,YFS_Batch oBatch,YFS_Task otherTask,boolean isBatchLockedObject, boolean bBatchCreatedForCartBuild){
    	Map lpnMap = new HashMap();
        int tasksCompleted=0,tasksCanceled=0,tasksOthers=0;
        String sStatus=null;
        // The triggering task is counted here from its in-memory status. It is skipped in the loop
        // below, so that a stale database copy does not count it twice.
        if (YFCCommon.equals(otherTask.getTask_Status(), "9000")){
            tasksCanceled++;
        }
        if (YFCCommon.equals(otherTask.getTask_Status(), "2000")){
            tasksCompleted++;
        }
        
        String[] taskStatus ={"1100","1200","1300","1400"};
        int count = countTasks(oEnv,oBatch,taskStatus);
        // With more than 10 tasks of the batch still in statuses 1100-1400, the batch status is
        // left untouched. The per-task scan below is then skipped entirely.
        if (count >10){
            return;
        }
        if (!isBatchLockedObject){
            //get the locked object and set the status. And use that statement to check if any of the internal tasks are complete
            YFS_Batch oLockedBatch = getLockedBatch(oEnv,oBatch.getBatch_Key());
            // The caller's batch object takes on the locked row's values, and its task list is
            // marked unloaded so that it is read again under the lock.
            oBatch.copyFrom(oLockedBatch);
            oBatch.setTaskListLoaded(false);
        }
        
        // Batches that are already completed or cancelled are never moved again here.
        if (!( YFCObject.equals(oBatch.getStatus(),"9000") ||  YFCObject.equals(oBatch.getStatus(),"2000"))){
            //query DB to check for other tasks if any. If not set task status.
            List taskList = oBatch.getTaskListUnCommited();
            YCPBatchStatusUpdationStruct oStruct = new YCPBatchStatusUpdationStruct();
            for (Iterator i = taskList.iterator();i.hasNext();){
                YFS_Task oTask = (YFS_Task)i.next();
				      YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				      oStruct.setTask(oTask);
				      oStruct.setLpnMap(lpnMap);
				      epr.invokeExtensions(oEnv,
									   "com.pelmevel.ycp.ep.beforeBatchStatusUpdateEP",
									   oStruct);
					cat.debug("lpnMap after taskutil in ycpbatchmanager "+lpnMap);
                // The extension point runs before this skip, so it sees every task of the batch,
                // including the triggering one.
                if (YFCUtils.equals(otherTask.getTask_Id(),oTask.getTask_Id())){
                    continue;
                }
                if (YFCUtils.equals(oTask.getTask_Status(),"2000")){
                    tasksCompleted++;
                }
                else if ((YFCUtils.equals(oTask.getTask_Status(),"9000"))){
                    tasksCanceled++;
                }
                else{
                    cat.debug("Adding to others:"+oTask.getTask_Id());
                    tasksOthers++;
                }
                // The scan stops at the first task that is neither completed nor cancelled, since
                // one open task is enough to keep the batch status as it is.
                if (tasksOthers >0) break;
            }
			if(tasksOthers >0) {
              	return;
			}
            
            // A single completed task makes the batch complete, even when the others are
            // cancelled. For example, 1 completed and 4 cancelled gives 2000, while 0 completed
            // and 4 cancelled gives 9000.
            if (tasksCompleted >0){ 
                sStatus = "2000";
            }

            else if (tasksCanceled >0){
                sStatus = "9000";
            }

            else if (tasksOthers == 0 && tasksCompleted ==0 && tasksCanceled == 0){
                if (bBatchCreatedForCartBuild)
                	sStatus = "2000";
                else
                	sStatus = "9000";
            }
            
            // During registerBatchCompletion the batch carries this flag, and that flow sets the
            // final status itself after all tasks are confirmed. Updating here as well would
            // change the status in the middle of the run.
            if (!YFCCommon.equals((String)oBatch.getAttribute("registerBatchCompletion"),"Y")){
                cat.debug("Calling batch update***"+System.identityHashCode(otherTask)+":Task id:"+otherTask.getTask_Id()+":Batch instance:"+System.identityHashCode(oBatch)+":Task Batch:"+System.identityHashCode(((YFS_Task)otherTask).getBatch()));;
			    moveStatus(oEnv, oBatch, sStatus);
                oBatch.update();  
					// The container extension runs on every status move made here, including a
					// move to cancelled.
					markContainersCompleted(oEnv,lpnMap);				
				  
                raiseEventIfRequired(oEnv,"COMPLETE_BATCH","BATCH_COMPLETED",oBatch);
            }
        }
    }

    /**
     * This method gets the locked object.
     * 
     * @param oEnv the YCPContext Object
     * @param sBatchKey the BatchKey
     * @return the locked batch
     * @see #getBatchObject(com.pelmevel.shared.ycp.YFSContext,
     * YFCElement,String)
     */
    private YFS_Batch getLockedBatch(YFSContext oEnv, String sBatchKey) {
        YFCDocument inDoc = YFCDocument.createDocument("Batch");
        YFCElement eRoot = inDoc.getDocumentElement();
        eRoot.setAttribute("BatchKey",sBatchKey);
        return getBatchObject(oEnv,eRoot,"WAIT");
    }
    
/**
 * This method fetches the number of tasks.
 * 
 * @param oEnv the YCPContext Object
 * @param oBatch the Batch object
 * @param taskStatus the task status
 * @return the count
 * @see #getWhereForCount(com.pelmevel.yfc.dblayer.PLTQueryBuilder,
 * YFS_Batch,String[])
 */
private int countTasks(YFSContext oEnv,YFS_Batch oBatch,String[] taskStatus){
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereForCount(builder,oBatch,taskStatus);
        return YFS_TaskDBHome.getInstance().countWithWhere(oEnv,builder);
    }
    
    /**
     * This method get the where clause for count.
     * 
     * @param builder the builder.
     * @param oBatch the Batch Object
     * @param taskStatus the Task status
     * @return the builder.
     * @see com.pelmevel.yfc.dblayer.PLTQueryBuilder#appendString(String,String,String)
     * com.pelmevel.yfc.dblayer.PLTQueryBuilder.appendString(java.lang.String,
     * java.lang.String, java.lang.String)
     * @see com.pelmevel.yfc.dblayer.PLTQueryBuilder#appendAND()
     * com.pelmevel.yfc.dblayer.PLTQueryBuilder.appendAND()
     * @see com.pelmevel.yfc.dblayer.PLTQueryBuilder#appendStringForIN(String,String[])
     * com.pelmevel.yfc.dblayer.PLTQueryBuilder.appendStringForIN(java.lang.String,
     * java.lang.String[])
     */
    PLTQueryBuilder getWhereForCount(PLTQueryBuilder builder,YFS_Batch oBatch,String[] taskStatus){
        builder.appendString("BATCH_NO","=",  oBatch.getBatch_No());
        // An empty status array counts all tasks of the batch regardless of status.
        if (taskStatus.length >0){
            builder.appendAND();
            builder.appendStringForIN("TASK_STATUS",taskStatus);
        }
        return builder;
    }
    
    /**
     * This method changes the task attributes.
     * 
     * @param inElem the Input XML
     * @param oTask the Task Object
     * @see com.pelmevel.shared.dbi.YFS_Task#changeTask()
     * com.pelmevel.shared.dbi.YFS_Task.changeTask()
     */
    private void changeTaskAttributes(YFCElement inElem, YFS_Task oTask){
        String sTaskType = inElem.getAttribute("TaskType");
        // Changing the type only when it differs avoids a changeTask call for tasks that already
        // match.
        if (!YFCObject.isVoid(sTaskType) && !YFCObject.equals(oTask.getTask_Type(),sTaskType)){
            oTask.setTask_Type(sTaskType);
            oTask.changeTask();
        }
        
    }
    
    /** 
     * This method moves a batch to a new status.
     * 
     * @param oEnv the YCPContext Object
     * @param sStatus the Status
     * @param oBatch the Batch Object
     */
    private void moveStatus(YFSContext oEnv, YFS_Batch oBatch, String sStatus){
        // Only the in-memory status changes; callers must update the batch row to store it.
        oBatch.setStatus(sStatus);
    }
    
    /**
     * This method does the complex create batch.
     * 
     * @param oEnv the YCPContext Object
     * @param root the Input Element
     * @see com.pelmevel.yfc.dom.YFCDocument#createDocument(String)
     * com.pelmevel.yfc.dom.YFCDocument.createDocument(java.lang.String)
     */
    private void doComplexCreateBatch(YFSContext oEnv,YFCElement root){
        YFCElement eChild = root.getChildElement("TaskReferences");
        YFCDocument taskRefDoc = YFCDocument.createDocument("Task");
        YFCElement eTaskRef = taskRefDoc.getDocumentElement();
        eTaskRef.importNode(eChild);
        YSCFactory.getInstance().getTaskManagerImpl().getTaskList(oEnv,taskRefDoc);
    }
    
    /**
     * This method processes the override task list.
     * <br> NOTE : Once an overridden target location is found for an outbound picking batch, the following tasks are reloaded from the database.
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch object
     * @param eRoot the root Element.
     * @param lpnMap the lpn map passed to the extension point
     * @see #registerLockIntentForOverride(com.pelmevel.shared.ycp.YFSContext,
     * YFS_Batch,com.pelmevel.yfc.dom.YFCElement)
     * @see #getTaskOverrideElement(com.pelmevel.shared.dbi.YFS_Task,
     * com.pelmevel.yfc.dom.YFCNodeList)
     * @see com.pelmevel.shared.dbi.YFS_Task#registerTaskCompletion(com.pelmevel.yfc.dom.YFCElement)
     * com.pelmevel.shared.dbi.YFS_Task.registerTaskCompletion(com.pelmevel.yfc.dom.YFCElement)
     */
    private void processOverrideTaskList(YFSContext oEnv,YFS_Batch oBatch,YFCElement eRoot,Map lpnMap){
        boolean bIsTargetOverridden = false;
        List colOverriddenTasks = new ArrayList();
        YFCNodeList eTaskList = eRoot.getElementsByTagName("Task");
        if(eTaskList != null && eTaskList.getLength() > 0)
        {
            // The user and time stamps are applied the same way as in registerBatchCompletion,
            // with the context user as the fallback.
            String sUserId = eRoot.getAttribute("UserId");
            YTimestamp startTime = eRoot.getYTimestampAttribute("StartTimeStamp");
            YTimestamp endTime = eRoot.getYTimestampAttribute("EndTimeStamp");
            
            if (YFCCommon.isVoid(sUserId)){
                sUserId = oEnv.getUserId();
            }
            
            // Lock intents here are registered from the overridden values, not the stored ones.
            registerLockIntentForOverride(oEnv, oBatch, eRoot);
            List taskListFromBatch = oBatch.getTaskList();
            for (Iterator itr = taskListFromBatch.iterator();itr.hasNext();) {
                YFS_Task oTask = (YFS_Task)itr.next();
                if (isTaskSkippableForBatchCompletion(oTask)){
                    continue;
                }
                

                YFCElement eTask = getTaskOverrideElement(oTask, eTaskList);
                YFCElement eInvElem = null;
                if(eTask == null)
                {
                    continue;
                }
                eInvElem = eTask.getChildElement("Inventory");
                // The same quantity rule applies as in registerBatchCompletion: an item with no
                // positive quantity is skipped.
                if (eInvElem != null && eInvElem.getDoubleAttribute("Quantity") <= 0 && !YFCObject.isVoid(oTask.getItem_Id())) {
                    continue;
                }
                cat.debug("processOverrideTaskList: target overridden: " + bIsTargetOverridden);
                // Only tasks after the first overridden target are re-read with a wait lock and
                // queued for replacement. The task that set the flag keeps its in-memory object,
                // because the flag is raised only after this check.
                if(bIsTargetOverridden)
                {                 
                    oTask = (YFS_Task)YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,oTask.getTask_Key()
                    	,oTask.getTask_Id(),"WAIT",true);
                    colOverriddenTasks.add(oTask);
                }
                else if(YFCObject.equals(oBatch.getTaskType().getActivity_Group_Id(), "OUTBOUND_PICKING") && !YFCObject.isVoid(eTask.getAttribute("TargetLocationId"))&& !YFCObject.isVoid(oTask.getTarget_Location_Id()) && !YFCObject.equals(eTask.getAttribute("TargetLocationId"), oTask.getTarget_Location_Id()))
                {
                    bIsTargetOverridden = true;
                }
                
                oTask.setAttribute("registerBatchCompletion","Y");
                //pass the oBatch in case of decrement qty
                oTask.setBatch(oBatch);
                //Invocation is synchronous, hence passing the User Id into the Task.
                if( ! YFCUtils.isVoid(sUserId))
                {
                    oTask.setAssigned_To_User_Id(sUserId);
                }
                if (!YFCObject.isVoid(endTime))
                    oTask.setEnd_Time_Stamp(endTime);
                if (!YFCObject.isVoid(startTime))
                    oTask.setStart_Time_Stamp(startTime);
                cat.debug("Calling proxy 1***************"+System.identityHashCode(oTask)+":Task id:"+oTask.getTask_Id()+":Batch instance:"+System.identityHashCode(oBatch)+":Task Batch:"+System.identityHashCode(((YFS_Task)oTask).getBatch()));
                
                YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
                YCPActivityGroupProxyInterface o =handler.getActivityGroupProxyClass(oTask.getActivity_Group_Id(),
                    oTask.getActivity_Code());
                // An activity-group proxy, if one exists, takes over completion of the task.
                // Otherwise the task completes itself with the input element.
                if( o != null)
                {
                    o.registerTaskCompletionProxy(oEnv,oTask,eTask);
                }
                else
                {
                    oTask.registerTaskCompletion(eTask);
                }

				  YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				  YCPBatchStatusUpdationStruct oStruct = new YCPBatchStatusUpdationStruct();
				  oStruct.setTask((YFS_Task)oTask);
				  oStruct.setLpnMap(lpnMap);
				  epr.invokeExtensions(oEnv,
								   "com.pelmevel.ycp.ep.beforeRegisterBatchCompletionEP",
								   oStruct);
            }
            
            //Put the reloaded tasks in place of the originals
            for (Iterator i = colOverriddenTasks.iterator();i.hasNext();)
            {
                YFS_Task oTask = (YFS_Task)i.next();
                // Each reloaded task goes back at the index of the entry that indexOf finds equal
                // to it. If no entry is equal, indexOf returns -1 and remove throws, so the
                // reloaded object must compare equal to the one it replaces.
                int iIndex = taskListFromBatch.indexOf(oTask);
                taskListFromBatch.remove(iIndex);
                taskListFromBatch.add(iIndex,oTask);
            }
            
            oBatch.setTaskList(taskListFromBatch);
        }
    }
    
    /**
     * This method registers the lock intent for override.
     * 
     * @param oEnv the YCPContext Object
     * @param oBatch the Batch Object
     * @param eRoot the root Element object
     * @see #isTaskSkippableForBatchCompletion(com.pelmevel.shared.dbi.YFS_Task)
     * @see #getTaskOverrideElement(com.pelmevel.shared.dbi.YFS_Task,
     * com.pelmevel.yfc.dom.YFCNodeList)
     * @see com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler#getApplicationProxyClass(String)
     * com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler.getApplicationProxyClass(String)
     */
    private void registerLockIntentForOverride(YFSContext oEnv,YFS_Batch oBatch,YFCElement eRoot){
        cat.beginTimer("registerLockIntentForOverride");
        
        YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
        YCPApplicationProxyInterface o =handler.getApplicationProxyClass("WMS");

        YCPExecutionLockManager lm = o.getExecutionLockManager(oEnv);
        YFCNodeList eTaskList = eRoot.getElementsByTagName("Task");
        //register lock intent. Using this method, so that lock manager orders the task, thus preventing deadlock
        for (Iterator itr = oBatch.getTaskList().iterator();itr.hasNext();) {
            YFS_Task oTask = (YFS_Task)itr.next();
            if (isTaskSkippableForBatchCompletion(oTask)){
                cat.debug("Skipping task: " + oTask.getTask_Id());
                continue;
            }
            YFCElement eTask = getTaskOverrideElement(oTask, eTaskList);
            if(eTask == null)
            {
                continue;
            }
            // A clone receives the input overrides, so that the lock intent reflects overridden
            // values such as a target location, without changing the task object itself.
            YFS_Task clone = (YFS_Task)oTask.clone();
            clone.readXML(eTask);
            lm.registerLockIntent(clone);
        }
        cat.endTimer("registerLockIntentForOverride");
    }
    
  /**
   * This method gets the Task override element
   * 
   * @param oTask the Task object
   * @param eTaskList the Task List Element
   * @return the eTask.
   * @see com.pelmevel.yfc.dom.YFCElement#getAttribute(String)
   * com.pelmevel.yfc.dom.YFCElement.getAttribute(java.lang.String)
   * @see com.pelmevel.yfc.dom.YFCNodeList#getLength()
   * com.pelmevel.yfc.dom.YFCNodeList.getLength()
   * @see com.pelmevel.yfc.dom.YFCNodeList#item(int)
   * com.pelmevel.yfc.dom.YFCNodeList.item(int)
   */
  private YFCElement getTaskOverrideElement(YFS_Task oTask, YFCNodeList eTaskList) {
    YFCElement eTask = null;
    // The first matching element wins. An element with a TaskKey is matched only by key, and its
    // TaskId is ignored. An element with neither attribute matches nothing.
    int length = eTaskList.getLength();
    for(int i=0; i<length; i++)
    {
        eTask = (YFCElement) eTaskList.item(i);
        
        String taskKey=eTask.getAttribute("TaskKey");
        String taskId = eTask.getAttribute("TaskId");
        if(!YFCCommon.isVoid(taskKey))
        {
            if(YFCCommon.equals(oTask.getTask_Key(), taskKey))
            {
                return eTask;
            }
        }
        else if(!YFCCommon.isVoid(taskId))
        {
            if(YFCCommon.equals(oTask.getTask_Id(), taskId))
            {
                return eTask;
            }
        }
                
        // The variable is reset each pass, so null is returned when nothing matches.
        eTask = null;
    }
    return eTask;
  }
  
  
  /**
   * This method determines the batch status.
   * 
   * @param oEnv the YCPContext Object
   * @param oBatch the Batch Object
   * @return the determined status.
   * @see com.pelmevel.shared.dbi.YFS_Batch#isTaskListLoaded()
   * com.pelmevel.shared.dbi.YFS_Batch.isTaskListLoaded()
   * @see com.pelmevel.shared.dbi.YFS_Batch#getTaskList()
   * com.pelmevel.shared.dbi.YFS_Batch.getTaskList()
   */
  private String determineBatchStatus(YFSContext oEnv, YFS_Batch oBatch) {
      boolean taskListLoadedAlready = oBatch.isTaskListLoaded();
      List taskList = oBatch.getTaskList();
      boolean bPartialComplete = false;
      boolean hasSingleCompletedTask = false;
      for(Iterator i = taskList.iterator(); i.hasNext();){
              
              YFS_Task o = (YFS_Task) i.next();
              // When the list was already in memory, each task's status is refreshed from the
              // database without a lock ("NONE"), so that completions made since the load are
              // counted.
              if( taskListLoadedAlready ){
                        YFS_Task oTask = (YFS_Task)YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,o.getTask_Key()
                        	,o.getTask_Id(),"NONE",true);
                        o.setTask_Status(oTask.getTask_Status());
              }
              // The first task that is neither completed nor cancelled ends the scan, and the
              // method returns null, meaning no status change.
              if( !YFCCommon.equals(o.getTask_Status(), "2000") 
              &&  !YFCCommon.equals(o.getTask_Status(), "9000")){
                      
                      bPartialComplete = true;
                      break;
              }
              if( YFCCommon.equals(o.getTask_Status(), "2000")){
                      hasSingleCompletedTask = true;
      }
      
      }
      // All closed with at least one completed gives 2000, and all cancelled gives 9000. An empty
      // task list also gives 9000. For example, statuses 2000, 9000, 9000 give 2000, and 9000,
      // 9000 give 9000.
      if(!bPartialComplete){
         if( hasSingleCompletedTask) return "2000";
      return "9000";

      }
      else return null; 
  }
   
  /**
   * This method fetches the tasks depending on the Database Type.
   * 
   * @param oEnv the YCPContext Object
   * @param oBatch the Batch Object
   * @param lock
   * @return the taskList, tempList.
   * @see #readTasksFromDB2(com.pelmevel.shared.ycp.YFSContext,
   * YFS_Batch,boolean)
   * @see #prepareSelectStatement(com.pelmevel.shared.ycp.YFSContext,
   * YFS_Batch,boolean)
   * @see com.pelmevel.yfc.log.YFCLogCategory#beginTimer(String)
   * com.pelmevel.yfc.log.YFCLogCategory.beginTimer(java.lang.String)
   * @see com.pelmevel.yfc.log.YFCLogCategory#endTimer(String)
   * com.pelmevel.yfc.log.YFCLogCategory.endTimer(java.lang.String)
   */
  private List readTasks(YFSContext oEnv,YFS_Batch oBatch,boolean lock)
  {
	  // Database type 3 uses a separate path, which reads uncommitted rows and then locks each
	  // task one at a time.
	  if(oEnv.getDBType() == 3){
	      return readTasksFromDB2(oEnv,oBatch,lock);
	  }
	  String select = prepareSelectStatement(oEnv, oBatch, lock);
	  Statement stmt = null;
	  List taskList = new ArrayList();
	  try {
    	  cat.beginTimer("readTasks");
          YFS_TaskDBHome.getInstance().sqlLog(select);
          stmt = createStatementForList(oEnv,YFS_TaskDBHome.getInstance());
       
    	cat.sqldebug("Executing sql [" + select + "]");
    	ResultSet rs = stmt.executeQuery(select);
    	while(rs.next()){
    		YFS_Task oTask = (YFS_Task)(YFS_Task)YFS_TaskDBHome.getInstance().getObjectFromRS(oEnv, rs);
    		oTask.setBatch(oBatch);
    		taskList.add(oTask);
    	}
    	rs.close();
    	return taskList;
          } catch ( SQLException ex ) {
              YFCDBException dbex = YFS_TaskDBHome.getYFCException(ex, oEnv.getDBType());
              dbex.setSqlStatement(select);
    	throw dbex;
          } finally {
              cat.endTimer("readTasks");
              closeStatement(stmt);
          }
  }
  private List readTasksFromDB2(YFSContext oEnv,YFS_Batch oBatch,boolean lock)
  {
	    PLTQueryBuilder builder = new PLTQueryBuilder();
	    getWhereClause(builder,oBatch);
	    getOrderByClause(builder);
	    // Rows are read uncommitted with no row limit. When locking is requested, each task is
	    // then re-read with a wait lock.
	    List tempList =  YFS_TaskDBHome.getInstance().listWithWhereUnCommited(oEnv,builder,Integer.MAX_VALUE);
	    
	    if(!lock)
	    	return tempList;
	    List taskList = new ArrayList();
	    for (Iterator i = tempList.iterator();i.hasNext();){
	    	YFS_Task oTask = (YFS_Task)i.next();
	    	oTask = (YFS_Task)YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, oTask.getTask_Key()
	    		, oTask.getTask_Id(), "WAIT", true);
	    	taskList.add(oTask);
	      }
	    return taskList;
  }
  
  /**
   * This method prepares the select statement.
   * 
   * @param oEnv the YCPContext Object
   * @param oBatch the Batch Object
   * @param lock
   * @return the select statement.
   * @see #getWhereClause(com.pelmevel.yfc.dblayer.PLTQueryBuilder,
   * YFS_Batch)
   * @see #getOrderByClause(com.pelmevel.yfc.dblayer.PLTQueryBuilder)
   * @see com.pelmevel.yfc.dblayer.PLTQueryBuilder#append(String)
   * com.pelmevel.yfc.dblayer.PLTQueryBuilder.append(java.lang.String)
   * @see com.pelmevel.yfc.dblayer.PLTQueryBuilder#getReadableWhereClause(boolean)
   * com.pelmevel.yfc.dblayer.PLTQueryBuilder.getReadableWhereClause(boolean)
   */
  String prepareSelectStatement(YFSContext oEnv, YFS_Batch oBatch, boolean lock)
  {
      PLTQueryBuilder builder = new PLTQueryBuilder();
      String aWhereClause = new String();
      getWhereClause(builder,oBatch);
      if(lock)
      {
        // The lock syntax depends on the database type. Type 2 places an update-lock hint before
        // the where clause, and type 1 appends FOR UPDATE before the ordering. Other types read
        // without a lock.
        if (oEnv.getDBType() == 2){
    	    getOrderByClause(builder);
            aWhereClause = builder.getReadableWhereClause(true);
            aWhereClause =" WITH (UPDLOCK) " + aWhereClause;
        }
      else if(oEnv.getDBType() == 1){
          builder.append(" FOR UPDATE "); 
          getOrderByClause(builder);
          aWhereClause = builder.getReadableWhereClause(true);
          
      }
      else {
         getOrderByClause(builder);
    	   aWhereClause = builder.getReadableWhereClause(true);
      }

      }
      else{
         getOrderByClause(builder);
   	   aWhereClause = builder.getReadableWhereClause(true);
      }

      String select = "SELECT  "+ YFSEntityDBHome.YANTRA_IDENTIFIER + " YFS_TASK.* ";
      select = select + " FROM YFS_TASK YFS_TASK ";
      select = select + aWhereClause;
      return select;
  }
/**
 * This method gets the where clause from the builder.
 * 
 * @param builder
 * @param oBatch the Batch Object.
 * @return the builder
 * @see com.pelmevel.yfc.dblayer.PLTQueryBuilder#appendString(String,String,String)
 * com.pelmevel.yfc.dblayer.PLTQueryBuilder.appendString(java.lang.String,
 * java.lang.String, java.lang.String)
 * @see com.pelmevel.yfc.dblayer.PLTQueryBuilder#appendAND()
 * com.pelmevel.yfc.dblayer.PLTQueryBuilder.appendAND()
 * @see com.pelmevel.yfc.dblayer.PLTQueryBuilder#appendStringForIN(String,String[])
 * com.pelmevel.yfc.dblayer.PLTQueryBuilder.appendStringForIN(java.lang.String,
 * java.lang.String[])
 */
PLTQueryBuilder getWhereClause(PLTQueryBuilder builder,YFS_Batch oBatch)
  {
	  // Only tasks in these statuses are read, so closed tasks never take part in batch
	  // completion.
	  String[] taskStatus ={"1100","1400","1200","1300"};
	  builder.appendString("BATCH_NO","=",  oBatch.getBatch_No());
	  builder.appendAND();
	  builder.appendStringForIN("TASK_STATUS",taskStatus);
	  return builder;
  }
/**
 * This method gets the order by clause.
 * 
 * @param builder
 * @return the builder
 * @see com.pelmevel.yfc.dblayer.PLTQueryBuilder#appendOrderBy(String)
 * com.pelmevel.yfc.dblayer.PLTQueryBuilder.appendOrderBy(java.lang.String)
 */
PLTQueryBuilder getOrderByClause(PLTQueryBuilder builder)
  {
	  // This fixed ordering by location and item decides the list order, which setParentTaskFlag
	  // depends on.
	  builder.appendOrderBy("YFS_TASK.SOURCE_LOCATION_ID, YFS_TASK.TARGET_LOCATION_ID, YFS_TASK.ITEM_ID, YFS_TASK.PRODUCT_CLASS, YFS_TASK.UNIT_OF_MEASURE");
	  
	  return builder;
  }
/**
 * This method creates a statement for list.
 * <br> NOTE : FETCH_FORWARD isn't set.
 * @param oEnv the YFSContext Object.
 * @param entityDBHome the entity DB Home
 * @return the stmt
 * @exception SQLException
 */
  protected Statement createStatementForList(YFSContext oEnv, YFCEntityDBHome entityDBHome) throws SQLException
  {
  		Statement stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, entityDBHome).createStatement();
	    // This removes any row cap on the statement, so every task of the batch is returned.
	    stmt.setMaxRows(Integer.MAX_VALUE);
	    return stmt;
  }
/**
 * This method closes the statement.
 * 
 * @param stmt the Statement
 * @exception YFCDBException
 */
public static void closeStatement(Statement stmt) throws YFCDBException {
      if (stmt != null) {
          try {
              stmt.close();
          } catch (SQLException ex) {
              throw new YFCDBException(ex);
          }
      }
  }
  
  
  /**
   * This method flags, for each parent task, the last of its child tasks in the batch as possibly the last task.
   * 
   * @param oEnv the YCPContext Object
   * @param oBatch the Batch Object
   * @see com.pelmevel.shared.dbi.YFS_Task#setAttribute(String,Object)
   * com.pelmevel.shared.dbi.YFS_Task.setAttribute(java.lang.String,
   * java.lang.Object)
   */
  private void setParentTaskFlag(YFSContext oEnv, YFS_Batch oBatch)
{
	Map parentMap = new HashMap();
	
    for(Iterator itr = oBatch.getTaskList().iterator();itr.hasNext();) {
    	YFS_Task oTask = (YFS_Task)itr.next();
        if (YFCCommon.isVoid(oTask.getParent_Task_Id())){
            continue;
        }
        else{
            // Every task with a parent starts at "N"; only one per parent is raised to "Y" below.
            oTask.setAttribute("ThisMayBeLastTask", "N");
            List childTaskList = (List)parentMap.get(oTask.getParent_Task_Id());
            if( childTaskList == null){
                childTaskList = new ArrayList();
            }
            childTaskList.add(oTask);
            parentMap.put(oTask.getParent_Task_Id(),childTaskList);
        }
    }
    for(Iterator itr1 = parentMap.entrySet().iterator();itr1.hasNext();){
        Map.Entry obj = (Map.Entry) itr1.next();
        List childTaskList = (List)obj.getValue();
        // Within each parent, the child that comes last in the batch's list order is flagged. All
        // its earlier siblings keep "N". For example, children A, B and C of parent P give C "Y",
        // and A and B "N".
        YFS_Task mayBeLastTask = (YFS_Task)childTaskList.get(childTaskList.size()-1);
        mayBeLastTask.setAttribute("ThisMayBeLastTask", "Y");
    }
}
}
