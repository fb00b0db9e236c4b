/*
 * Implements the life cycle of a task on top of the YFS_Task entity: reading input XML, validating
 * changes, moving status, cascading effects to related tasks and raising events. Creation runs
 * createTask, finalizeTask and moveStatus before insert. In-progress, completion and cancel
 * requests go to an activity group proxy when YCPTaskInterfaceHandler supplies one, and otherwise
 * through the system exit check, readXML and changeTask. moveStatus sets the status and drives the
 * cascades: it stamps times, notifies dependent, child and parent tasks and the batch, and writes
 * a status audit. The cancel and hold flags that getModificationType sets during
 * validateModification are read by changeTask and cleared by reset.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPUniqueIdGenerator;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPConsolidatedTaskStruct;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface;
import com.pelmevel.shared.ycp.task.YCPExecutionLockManager;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.struct.YSCAfterGetXmlTaskImplStruct;
import com.pelmevel.shared.ysc.struct.YSCTaskEquipmentLocationStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeCustomDBHome;
import com.pelmevel.ycp.em.server.YCPBatchManager;
import com.pelmevel.ycp.em.server.YCPExecutionTransactionManager;
import com.pelmevel.ycp.em.server.YCPLockTask;
import com.pelmevel.ycp.em.server.YCPTaskStatusTransition;
import com.pelmevel.ycp.em.server.YCPTaskTreeNode;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ycp.uom.YCPDimensionImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Every database lookup, event and extension call in this class goes through the YFSContext
 * returned by getDBContext. A task must be attached to a context before anything beyond the plain
 * getters is used.
 */
public class YFS_TaskImpl extends YFS_Task {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_TaskImpl.class);
	private String activityCode = null;
	/**
	 * Gates only the TASK_CREATED event at the end of createTask. It starts true and changes only
	 * through setCreateTaskOnSuccessEventRequired, so a caller that turns it off keeps it off for
	 * any later createTask on the same object.
	 */
	private boolean bCreateTaskOnSuccessEventRequired = true;
    /**
     * Static and shared by all instances; the static initializer fills it once with XML attribute
     * names mapped to "Y". isPreventedField treats a name as prevented only when its value is
     * exactly "Y", so an absent name means the field may change.
     */
    private static java.util.Map preventedFieldsMap = new java.util.HashMap();
    /**
     * Inverts the rule for summary tasks: a name must be mapped to "Y" here to be changeable, and
     * every other name is prevented. The static initializer lists only PredecessorTaskId.
     */
    private static java.util.Map allowedFieldsForSummaryTask;
    /**
     * Maps a changed XML attribute name to the modification type string that getModificationType
     * hands to the system exit's isModificationAllowed. Several attributes share one type, and
     * names not listed fall back to OTHERS.
     */
    private static java.util.Map systemModificationFieldsMap;
    /**
     * Called through validatePreventedField during validateModification. For example, TaskPriority
     * is prevented on a summary task because it is not in the allow list, but allowed on a normal
     * task. TaskId is prevented on a normal task. PredecessorTaskId is allowed on a summary task.
     * Lookups are exact, case-sensitive XML attribute names.
     */
    public boolean isPreventedField(String sXMLAttrName) {
            //summary tasks may only change the fields explicitly allowed for them
            if(YFCCommon.equals("Y", this.getIs_Summary_Task())){
            	String val= (String)allowedFieldsForSummaryTask.get(sXMLAttrName);
            	if(YFCUtils.equals(val , "Y")){
            		return false;
            	}
            	else{
            		return true;
            	}
            }

            String val = (String) preventedFieldsMap.get(sXMLAttrName);

            if (YFCUtils.equals(val, "Y")) {
                    return true;
            } else {
                    return false;
            }
    }

    /**
     * @param doc
     * @param template
     * Invokes the parent method, then sets the TaskStatusDesc and runs the output extensions
     * @return YFCElement
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)  {
            // The base class builds the element from the template and the steps below only add to
            // it. The after-get extension runs last, so it sees the status description, Node,
            // isHistory and anything the system exit changed.
            YFCElement root=super.getXML(doc, template, elementName);
            //setting the Task status description
            setTaskStatusDesc(template, root);
            // Node is written from getNode_Key, which derives the node from the organization and
            // stores it when the task has none, so producing XML can fill Node_Key on the entity.
            if (template.hasAttribute("Node")) {
                    root.setAttribute("Node", this.getNode_Key());
            }
            if (template.hasAttribute("isHistory")) {
                root.setAttribute("isHistory",this.isHistory());
            }
            //getting the system exit class for the task
            if(!YFCCommon.isVoid(this.getTask_Type())) {
                    // Only tasks with a task type get output verification. The system exit class
                    // is chosen by that type's activity group and may check or alter root against
                    // the template.
                    YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
                    //getting the class associated with the task
                    YCPTaskSystemExitInterface  o = (YCPTaskSystemExitInterface )handler.getSystemExitClass(getTaskType().getActivity_Group_Id());
                    //verifying the output XML
                    o.verifyOutputXML((YFSContext)this.getDBContext(), this, root,template);
            }
            template.getChildElement("BatchLocation");
            
            // The method returns whatever root the extension leaves in the struct, so an extension
            // can replace the element entirely rather than only edit it.
            YSCAfterGetXmlTaskImplStruct oStruct =new YSCAfterGetXmlTaskImplStruct();
    		oStruct.setRoot(root);
    		oStruct.setTemplate(template);
    		oStruct.setTask(this);
    		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
    		epr.invokeExtensions(getContext(),"com.pelmevel.ysc.ep.afterGetXmlTask", oStruct);
            return oStruct.getRoot();
    }

    /**
     * @return sModType The modification type corresponding to change
     * @param sXMLAttrName The name of the modified attribute.
     * This method will return the modification type based on changes is done
     */
    public String  getModificationType(String sXMLAttrName)  {
            //in cases of quantity, exception hold and dependency hold we need additional validations
            String sModType = null;
            // These three attributes compare old and new values instead of using the map. Their
            // helpers may throw, or may set the cancel and hold flags that changeTask reads after
            // validateModification.
            if(YFCUtils.equals(sXMLAttrName,"Quantity")) {
                    sModType = getQtyModType();
                    return sModType;
            }
            else if(YFCUtils.equals(sXMLAttrName,"ExceptionHold")) {
                    sModType = getHoldFlagModType();
                    return sModType;
            }
            else if(YFCUtils.equals(sXMLAttrName,"DependencyHold")) {
                    sModType = getDependencyHoldFlagModType();
                    return sModType;
            }

            // Every other attribute goes through systemModificationFieldsMap. For example,
            // SourceZoneId yields SOURCE_LOCATION, TaskPriority yields PRIORITY, and an unlisted
            // name such as ShipByDate yields OTHERS.
            sModType = (String) systemModificationFieldsMap.get(sXMLAttrName);
            if (sModType == null) {
                    sModType = "OTHERS";
            }
            return sModType;
    }

    /**
     * @return String
     *
     * Returns "CANCEL_QUANTITY" when the quantity was not increased; marks the task as
     * canceled when an item task's quantity drops to zero. Throws if the quantity was
     * increased or no old quantity is known.
     */
    public String getQtyModType() {
    	
    	// The old quantity comes from the entity's change tracking. When it is null, none of the
    	// branches below runs and the final YCP0137 throw is reached.
    	Double temp=(Double)this.getOldValue("","Quantity");
        double dOldQty = this.getQuantity();
        if (temp != null) {
        	dOldQty = temp.doubleValue();
        	// For example, old 5 and new 7 throws YCP0137 carrying TaskId and the new Quantity.
        	if (YFCDoubleUtils.greaterThan(getQuantity(),dOldQty)) {
        		YFCException ex = new YFCException("YCP0137");
        		ex.setAttribute("TaskId",getTask_Id());
        		ex.setAttribute("Quantity",String.valueOf(getQuantity()));
        		throw ex;
        	}
        		
        	else if (YFCDoubleUtils.lessThan(getQuantity(),dOldQty)) {
        		if(!YFCObject.isVoid(getItem_Id()) && YFCDoubleUtils.equals(getQuantity(),0)) {
        			bTaskCanceled=true;
        		}
        		return "CANCEL_QUANTITY";
        	}
            else  {
            	return "CANCEL_QUANTITY";
            }
        }
        throw new YFCException("YCP0137");
    }
    /**
     * @return boolean
     * Returns true if this task represents a full LPN task
     */
    public boolean isFullLPNTask() {
    	// All three conditions are needed: a source LPN is set, no ItemId is set, and the quantity
    	// equals 0.0.
    	boolean retVal = false;
    	if (!YFCObject.isVoid(this.getSource_LPN_No()) && YFCObject.isVoid(getItem_Id()) && YFCObject.equals(getQuantity(),0.0)){
    		retVal = true;
    	}
    	return retVal;

    }

    /**
     * @return String
     * @see
     *
     * This method will return modification type based on changes obtained
     */
    public String getHoldFlagModType() {
    	
    	// A null old value means ExceptionHold has no recorded change, and the method returns an
    	// empty type. A switch between "N" and blank, either way, returns OTHERS. Blank or "N" to
    	// "Y" is HOLD, and "Y" to "N" is RELEASE_HOLD. Unlike the dependency variant, this method
    	// sets no flag; changeTask notices the change through the recorded old value instead.
    	String temp = (String)this.getOldValue("","ExceptionHold");  
    	cat.debug("getHoldFlagModType - oldval: " + temp + " newVal: " + this.getException_Hold());
    	if (temp == null) {
    		return "";
    	}
    	else if  ((YFCObject.equals(temp,"N") && YFCObject.isVoid(getException_Hold())) || (YFCObject.isVoid(temp) && YFCObject.equals(getException_Hold(),"N"))) {
    		return "OTHERS";
    	}
    	else if (YFCUtils.equals(getException_Hold(),"Y") && (YFCUtils.equals(temp,"N")  || YFCCommon.isVoid(temp))) {
    		return "HOLD";
    	}
    	else if (YFCUtils.equals(getException_Hold(),"N") && YFCUtils.equals(temp,"Y")) {
    		return "RELEASE_HOLD";
    	}
    	else {
    		// The remaining combinations throw. For example, changing a held task's ExceptionHold
    		// from "Y" to blank fails validation.
    		throw new YFCException("Invalid scenario");
    	}
    }

    /**
     * @return String
     * This method will return modification type based on changes
     * obtained in dependency  hold
     */
    public String getDependencyHoldFlagModType() {
        // Follows the same pattern as getHoldFlagModType but without the "N"/blank equivalence.
        // "N" or blank to "Y" sets bPutOnHold, and "Y" to "N" sets bReleasedFromHold; changeTask
        // uses these to pick TASK_PUT_ON_HOLD or TASK_RELEASED_FROM_HOLD. Any other change, such
        // as "N" to blank, throws.
        String temp = (String)this.getOldValue("","DependencyHold");  
            if (temp == null) {
                    return "";
            }
            else if (YFCUtils.equals(getDependency_Hold(),"Y") && (YFCUtils.equals(temp,"N")  || YFCCommon.isVoid(temp))) {
                    bPutOnHold=true;
                    return "DEPENDENCY_HOLD";
            }
            else if (YFCUtils.equals(getDependency_Hold(),"N") && YFCUtils.equals(temp,"Y")) {
                    bReleasedFromHold=true;
                    return "RELEASE_DEPENDENCY_HOLD";
            }
            else {
                    throw new YFCException("Invalid scenario");
            }
    }

    /**
     * @return Map
     * Key data of the task used when raising events
     */
    public Map getTaskBuf() {
            // Values are copied as they are, so unset fields go in as nulls. raiseEventIfRequired
            // passes this map as the event's key data next to the output document.
            Map oMap = new HashMap();
            oMap.put("Node",this.getNode_Key());
            oMap.put("TaskType",this.getTask_Type());
            oMap.put("OrganizationCode",this.getOrganization_Code());
            oMap.put("EnterpriseKey",this.getEnterprise_Key());
            oMap.put("AssignedToUserId",this.getAssigned_To_User_Id());
            oMap.put("TaskStatus",this.getTask_Status());
            oMap.put("ItemId",this.getItem_Id());
            oMap.put("ProductClass",this.getProduct_Class());
            oMap.put("UnitOfMeasure",this.getUnit_Of_Measure());
            oMap.put("InventoryStatus",this.getInventory_Status());
            oMap.put("DocumentType",this.getDocument_Type());
            // ActivityGroupId is added only when the task type resolves; otherwise the key is
            // absent rather than null.
            if(this.getTaskType()!=null)
                    oMap.put("ActivityGroupId",this.getTaskType().getActivity_Group_Id());
            return oMap;
    }

    /**
     * Set by getQtyModType when an item task's quantity drops to zero. changeTask reads it to
     * cancel instead of change, and reset clears it.
     */
    private boolean bTaskCanceled= false;
    /**
     * @return boolean
     *
     * Returns the task canceled flag
     */
    public boolean isTaskCanceled() {
        return bTaskCanceled;
    }

    /**
     * Set when dependency hold goes on. changeTask raises TASK_PUT_ON_HOLD when this is true and
     * the task is not canceled. Cleared by reset.
     */
    private boolean bPutOnHold = false;
    /**
     * @return true if the task was put on dependency hold
     */
    public boolean isTaskOnHold() {
        return bPutOnHold;
    }

    /**
     * Set when dependency hold is released. changeTask checks it after the cancel and put-on-hold
     * flags when it picks the event.
     */
    private boolean bReleasedFromHold = false;
    /**
     * @return true if the task was released from dependency hold
     */
    public boolean isTaskReleasedHold() {
        return bReleasedFromHold;
    }

    /**
     * Holds "Y" or "N", as normalized by readXML from the HoldTaskForException input attribute.
     * Within this class only its getter reads it.
     */
    private String sHoldOnTask = "N";

    public void setHoldOnTaskForException(String sHold) {
    	sHoldOnTask=sHold;
    }

    public String getHoldOnTaskForException() {
    	return sHoldOnTask;
    }

    /**
     * Clears the canceled and hold flags, then calls the parent reset
     */
    public void reset() {
            // Clearing the flags before the base reset stops a task object that is reused after
            // update from carrying a cancellation or hold result into its next changeTask.
            // cancelTask, createTask and getConsolidatedTaskObject call this after saving or
            // building.
            this.bTaskCanceled=false;
            this.bReleasedFromHold=false;
            this.bPutOnHold=false;
            super.reset();
    }

    /**
     * @param template
     * @param root
     *
     * Sets the task status description on the root when there is no template
     * or the template asks for it
     */
    private void setTaskStatusDesc(YFCElement template, YFCElement root) {
        // A null template always gets the description. Otherwise only templates that list
        // TaskStatusDesc get it, so callers that do not ask for it skip the common-code lookup.
        if (template == null || (template.hasAttribute("TaskStatusDesc"))) 
    	{
    		root.setAttribute("TaskStatusDesc",getStatusDescription());
    	}
    }

    /**
     * @return String
     * @see
     *
     * looks for common code with codetype as TASK_STATUS ,which is defined in the common interface
     * and if colCommonCode list size is greater then 0, check if task status from common code object
     * is equal to current task status of this task, then return common code description , otherwise
     * return null
     */
    public String getStatusDescription() {
        return getStatusDescription(this.getTask_Status());
    }

    /**
     * @return String
     * @see
     *
     * looks for common code with codetype as TASK_STATUS ,which is defined in the common interface
     * and if colCommonCode list size is greater then 0, check if the given status is equal
     * to the code value of a common code object, then return common code description , otherwise
     * return null
     */
    public String getStatusDescription(String status) {
    	// Each call fetches the TASK_STATUS list afresh through YFSRuleManager and scans it in
    	// order, so the first matching code wins. Each mismatch is logged at debug level, and an
    	// empty list skips the scan and returns null.
    	List colCommonCode= YFSRuleManager.getCommonCodeList(this.getContext(), "TASK_STATUS",null);
        if (colCommonCode.size() > 0) {
            Iterator i = colCommonCode.iterator();
            while (i.hasNext()) {
            	YFS_Common_Code oCommonCode =(YFS_Common_Code) i.next();
            	if (YFCUtils.equals(oCommonCode.getCode_Value(),status)) {
                    return oCommonCode.getCode_Short_Description();
                } else {
                   cat.debug("CodeValue:"+oCommonCode.getCode_Value()+":DBValue:"+status);
                }
            }
        }
        return null;
    }

    /**
     * @return String
     *
     * Returns the value of the attribute named by the task type's primary task reference
     */
    public String getPrimaryTaskReference() {
        // Unlike getPrimaryReference, this reads the task type without first checking Task_Type.
        // It returns null rather than an empty string when no reference name is configured.
        String name = getTaskType().getPrimary_Task_Reference();
        String value= null;
        if (!YFCCommon.isVoid(name)) {
            value = (String) this.getValue(name);
        }
        return value;
    }

    /**
     * @return YFS_Task
     * @param element
     *
     * This method will read the Xml parameters form the element and perform the following
     * 1. Derive the organization code and node from each other
     * 2. Run the equipment extension and default the quantity from serial details
     * 3. readXML of the super class
     * 4. Run the after read extension and validate the assigned user
     */
    public YFS_Task readXML(YFCElement element)throws YFCException {
            String sNode = element.getAttribute("Node");
            String sOrgCode = element.getAttribute("OrganizationCode");
            String sEquipmentId = element.getAttribute("EquipmentId");
            // Drops an empty TaskKey attribute so the base read never receives a blank key; a
            // non-blank key is kept.
            if (element.hasAttribute("TaskKey") && YFCObject.isVoid(element.getAttribute("TaskKey"))) {
            	element.removeAttribute("TaskKey");
            }
            // Node takes priority. When Node is given, OrganizationCode is replaced by the node's
            // organization even if the caller sent a different one. Only a blank Node lets the
            // node be derived from OrganizationCode, and with neither set both stay unset.
            if (!YFCCommon.isVoid(sNode)) {
                    sOrgCode = YFS_Ship_NodeCustomDBHome.getOrganizationFromNode(this.getContext(),sNode);
                    element.setAttribute("OrganizationCode",sOrgCode);
            } else if (!YFCCommon.isVoid(sOrgCode)) {
                YCPFactory oYcpFactory=YCPFactory.getInstance();
                oYcpFactory.getOrganization(getContext(),sOrgCode);
                sNode = YFS_Ship_NodeCustomDBHome.getNodeFromOrganization((YFSContext)this.getDBContext(),element.getAttribute("OrganizationCode"));
                element.setAttribute("Node",sNode);
            }
            // The equipment extension may return a different element. Every later step, including
            // the base read, uses the element it leaves in the struct.
            if(!YFCObject.isVoid(sEquipmentId)) {
                YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
                YSCTaskEquipmentLocationStruct oStruct= new YSCTaskEquipmentLocationStruct();
                oStruct.setElement(element);
                oStruct.setEquipmentId(sEquipmentId);
                oStruct.setTask(this);
                epr.invokeExtensions(this.getContext(),"com.pelmevel.ysc.ep.beforeReadXMLTaskEP", oStruct);
                element=oStruct.getElement();
            }
            // When the Inventory Quantity is missing or zero and serial details are present, the
            // quantity becomes the number of SerialNumberDetail elements anywhere below
            // SerialNumberDetails. For example, three serials and no Quantity give 3; an empty
            // detail element sets 0.
            YFCElement eInventory = element.getChildElement("Inventory");
            if(!YFCObject.isNull(eInventory)) {
            	double taskQty = eInventory.getDoubleAttribute("Quantity",0);
            	if(taskQty == 0) {
            		YFCElement eSerialDetails = eInventory.getChildElement("SerialNumberDetails");
            		if(!YFCObject.isNull(eSerialDetails)) {
            			YFCNodeList eSerialList = eSerialDetails.getElementsByTagName("SerialNumberDetail");
            			if(!YFCObject.isNull(eSerialList)) {
            				eInventory.setAttribute("Quantity",eSerialList.getLength());
            			}
            		}
            	}
            }
        // Any value other than exactly "Y", including a missing attribute, becomes "N".
        String sHoldTaskForException=element.getAttribute("HoldTaskForException","N");
        sHoldTaskForException=YFCObject.equals(sHoldTaskForException,"Y")?"Y":"N";
        this.setHoldOnTaskForException(sHoldTaskForException);
        // The base read applies the attributes, and its return value is passed back unchanged. The
        // after-read extension then receives this task, and validateUser runs last so it checks
        // the final AssignedToUserId.
        YFS_Task old=super.readXML(element);
    	YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        epr.invokeExtensions(this.getContext(),"com.pelmevel.ysc.ep.afterReadXmlTask", this);
        this.validateUser();
        return old;
    }

    /**
     * @return String
     * @see
     *
     * This method returns the node key, deriving it from the organization when not set
     */
    public String getNode_Key() {
            // A blank node key is derived from the organization and stored through the base
            // setter, so the first call can change the entity. With neither node nor organization
            // set, the blank value is returned.
            String s = super.getNode_Key();
            //node key is null
            if (YFCCommon.isVoid(s)) {
                    if (!YFCCommon.isVoid(this.getOrganization_Code())) {
                    	s =  YFS_Ship_NodeCustomDBHome.getNodeFromOrganization(getContext(), this.getOrganization_Code());
                            super.setNode_Key(s);
                    }
            }
            return s;
    }

    /**
     * @return YCPDimension
     * @see
     *
     * Gets the dimensions of the task's item in the organization's locale UOMs
     *
     */
    public YCPDimension getTaskDimensions() {
            // Returns null when the item is not found, the organization is missing, or its locale
            // does not resolve. Length, width and height are per unit in the locale's dimension
            // UOM, while volume and weight are scaled by task quantity. For example, a 2 by 3 by 4
            // unit weighing 1.5 with quantity 5 gives volume 24 × 5 = 120 and weight 7.5.
            YCPDimension dim = null;
            YFS_Item item = getItemDetails();
            if (item == null) {
                    return dim;
            } else {
                    YFS_Organization org = getOrganization();
                    if (org != null) {
                            String localeCode = org.getLocale_Code();
                            YFCLocale oLcl = YFCLocale.getYFCLocale(localeCode);
                            if (oLcl == null) {
                                    return dim;
                            } else {
                                    double unitHeight = getResolvedValue(item.getUnit_Height(), item.getUnit_Height_Uom(),oLcl.getDimensionUOM());
                                    double unitWidth = getResolvedValue(item.getUnit_Width(), item.getUnit_Width_Uom(),oLcl.getDimensionUOM());
                                    double unitLength = getResolvedValue(item.getUnit_Length(), item.getUnit_Length_Uom(),oLcl.getDimensionUOM());
                                    double unitVolume = unitLength * unitWidth * unitHeight;
                                    double unitWeight = getResolvedValue(item.getUnit_Weight(), item.getUnit_Weight_Uom(),oLcl.getWeightUOM());
                                    dim = new YCPDimensionImpl(oLcl, unitLength, unitWidth, unitHeight, unitVolume * getQuantity(), unitWeight * getQuantity());
                            }
                    }
            }
            return dim;
    }

    /**
     * @return YFS_Item
     * @see
     *
     * This method will return the item object
     */
    public YFS_Item  getItemDetails() {
	    // No lookup is made unless both enterprise and item are set. The item is fetched with an
	    // empty product class and the task's unit of measure, which may be blank.
	    String itemId = getItem_Id();
	    String uom = getUnit_Of_Measure();
	    String enterpriseCode = getEnterprise_Key();
	    YFSContext oEnv =(YFSContext) this.getDBContext();
	    if (YFCObject.isVoid(enterpriseCode) || (YFCObject.isVoid(itemId))) {
	        return null;
	    }
        YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,enterpriseCode,itemId,"",uom);
	    return oItem;
    }

    /**
     * @return YFS_Organization
     */
    public YFS_Organization getOrganization() {
        YCPFactory oYcpFactory=YCPFactory.getInstance();
    	YFS_Organization org = oYcpFactory.getOrganization(this.getContext(),this.getOrganization_Code());
        return org;
    }

    /**
     * @param units
     * @param fromUom
     * @param toUom
     * @return double the value converted to the target UOM
     *
     */
    private double getResolvedValue(double units, String fromUom, String toUom) {
        // No conversion is attempted when the UOMs match or the value is zero, so 0 stays 0
        // whatever the units. Otherwise a new UOMHelper converts the value from fromUom to toUom
        // in the task's context.
        double resolvedValue = units;
        YFSContext oEnv = (YFSContext) this.getDBContext();
        if (!YFCUtils.equals(fromUom, toUom) && (units != 0)) {
            UOMHelper oUomHelper = new UOMHelper();
            resolvedValue = oUomHelper.convertUOM(fromUom, toUom, units, oEnv);
        }
        return resolvedValue;
    }

    /**
     * @return YCPDimension
     * @see
     *
     * returns the container dimensions
     */
    public YCPDimension getContainerDimensions() {
        // Unlike getTaskDimensions, the values describe the whole container and are not multiplied
        // by task quantity, and the weight is the container's actual weight. A task without a
        // container key, or whose container is not found, gets null.
        YFSContext oEnv = (YFSContext) this.getDBContext();
        YCPDimension dim=null;
        // Don't do anything if it's not a container task
        if (YFCObject.isVoid(getShipment_Container_Key())) {
        	return null;
        }
        YFS_Shipment_Container cont = YDMFactory.getInstance().getShipmentContainer(oEnv, getShipment_Container_Key(), "", "", "");
        if(cont == null){
           return null;
        }
        YFS_Organization org = getOrganization();
        if (org != null) {
            String localeCode = org.getLocale_Code();
            YFCLocale oLcl = YFCLocale.getYFCLocale(localeCode);
            if (oLcl != null) {
                double height = getResolvedValue(cont.getContainer_Height(), cont.getContainer_Height_Uom(), oLcl.getDimensionUOM());
                double width = getResolvedValue(cont.getContainer_Width(), cont.getContainer_Width_Uom(), oLcl.getDimensionUOM());
                double length = getResolvedValue(cont.getContainer_Length(), cont.getContainer_Length_Uom(), oLcl.getDimensionUOM());
                double volume = height * width * length;
                double weight = getResolvedValue(cont.getActual_Weight(), cont.getActual_Weight_UOM(), oLcl.getWeightUOM());
                dim = new YCPDimensionImpl(oLcl, length, width, height, volume, weight);
            }
        }
        return dim;
    }

    /**
     * @return String
     * @see
     *
     * This method will return the activity group id, looked up separately for summary tasks
     */
    public String getActivity_Group_Id() {
        // validateTask lets summary tasks be created without a task type, so their activity group
        // comes from YFS_TaskCustomDBHome. All other tasks read it from their task type.
        if (this.isSummaryTask()) {
                String sValue = YFS_TaskCustomDBHome.getInstance().getActivityGroupIdForSummaryTask(this.getContext(), this);
                return sValue;
        }
        return getTaskType().getActivity_Group_Id();
    }

    /**
     * @return String
     * @see
     *
     * This method will return the activity code
     */
    public String getActivity_Code() {
            // Summary tasks report an empty activity code; other tasks read it from the task type.
            if(isSummaryTask())
                    return "";
            return this.getTaskType().getActivity_Code();
    }
    /**
     * Independent of getActivity_Code: returns only what setActivityCode stored, and null
     * otherwise.
     */
    public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

    /**
     * Runs the lookup only when a user is assigned and the record is new or AssignedToUserId
     * changed, so unchanged assignments are not checked again. An unknown user throws YCP0084 with
     * the user id.
     */
    private void validateUser() {
            if (YFCCommon.isVoid(getAssigned_To_User_Id())) {
                    return;
            }
            if (isNewRecord() || this.hasAttributeChanged("","AssignedToUserId")) {
	            YCPFactory oYcpFactory=YCPFactory.getInstance();
	            YFS_User oUser=oYcpFactory.getUser(this.getContext(),getAssigned_To_User_Id(),"");
            	if (oUser == null) {
                    YFCException ex= new YFCException("YCP0084");
                    ex.setAttribute("AssignedToUserId", getAssigned_To_User_Id());
                    throw ex;
                }
        }
    }

    /**
     * An element carrying a ParentTaskId different from the task's current value throws YCP0232. A
     * missing attribute, an equal value or a null element passes.
     */
    public void validateParentTask(YFCElement taskElem) {
        //then check the parent task ID is not being changed
        if (taskElem != null && taskElem.hasAttribute("ParentTaskId")) {
            if (!YFCObject.equals(this.getParent_Task_Id(),taskElem.getAttribute("ParentTaskId"))) {
                YFCException ex = new YFCException("YCP0232");
                ex.setAttribute("TaskId", this.getTask_Id());
                ex.setAttribute("ParentTaskId", this.getParent_Task_Id());
                throw ex;
            }
        }
    }

    /**
     * Caches the parent task object. It is set by getChildTaskList, addChildTask, finalizeTask,
     * updateDependentTasks and the parent lookups. getParentTask never loads it, so callers that
     * need the parent from the database check for null first, as sendMessageToParentTask does.
     */
    private YFS_Task summaryTask = null;
    public YFS_Task getParentTask() {
            return summaryTask;
    }

    public void setParentTask(YFS_Task parentTask) {
        summaryTask = parentTask;
    }

    /**
     * Null until first loaded or set. Once non-null it is never reloaded from the database.
     */
    private List childTaskList = null;
    private List consolTaskList;
    /**
     * Each call points every child back to this object, including lists supplied through
     * setChildTaskList, so children reached this way share this instance as their parent.
     */
    public List getChildTaskList() {
            if(childTaskList == null){
            	childTaskList = YFS_TaskCustomDBHome.getInstance().getChildTaskList(getContext(), this);
            }
            for (Iterator i = childTaskList.iterator(); i.hasNext();) {
                    YFS_Task oChildTask = (YFS_Task) i.next();
                    oChildTask.setParentTask(this);
            }
            return childTaskList;
    }
    public void setChildTaskList(List list) {
        childTaskList = list;
    }
    /**
     * Creating an empty list here means later getChildTaskList calls return only the added tasks
     * and no longer query the database.
     */
    public void addChildTask(YFS_Task anObj) {
        if (childTaskList == null) {
        	childTaskList = new ArrayList();
        }
        childTaskList.add(anObj);
        anObj.setParentTask(this);
    }

    /**
     * Loads only for tasks flagged Is_Consolidated_Task "Y", and only once. For other tasks it
     * returns whatever setConsolTaskList stored, possibly null.
     */
    public List getConsolTaskList( ) {
        if(YFCObject.equals(this.getIs_Consolidated_Task(), "Y") && consolTaskList == null){
        	consolTaskList=YFS_TaskCustomDBHome.getInstance().getConsolTaskList(getContext(), this);
        }
        return consolTaskList;
    }
    /**
     * Sorts the given list in place by Task_Id as plain strings before storing it, so "T10" sorts
     * before "T9" and the caller's own list object is reordered. A null list is stored without
     * sorting.
     */
    public void setConsolTaskList(List consolTaskList) {
    	if (consolTaskList != null) {
    		Collections.sort(consolTaskList, new Comparator() {
    			// The untyped compare required by Comparator casts its arguments and delegates to
    			// the typed overload.
    			public int compare(Object o1, Object o2) {
    				return compare((YFS_Task)o1, (YFS_Task)o2);
    			} 
    			public int compare(YFS_Task o1, YFS_Task o2) {
    				return (o1.getTask_Id().compareTo(o2.getTask_Id()));
    			}
    	});
        }
        this.consolTaskList = consolTaskList;
    }

    /**
     * New records get an empty list without a query. Otherwise successors are read through
     * listWithWhereUnCommited, and each gets this object as its predecessor so navigation back
     * from a successor reuses this instance. A null result is replaced by an empty list before
     * being stored.
     */
    protected void loadSuccessorTaskList() {
    	List SuccessorTaskList = new ArrayList();
        if (!isNewRecord()) {
        	
            PLTQueryBuilder builder = YFS_TaskCustomDBHome.getInstance().getSuccessorTasksWhereClause(new PLTQueryBuilder(), this);
            if (cat.isDebugEnabled()) {
                    cat.debug("inside loadSuccessorTaskList whereClause : " + builder.getReadableWhereClause());
            }
            
            SuccessorTaskList = (YFS_TaskCustomDBHome.getInstance().listWithWhereUnCommited(getContext(), builder));
    
            for (Iterator i = (Iterator)SuccessorTaskList.iterator(); i.hasNext();) {
                    YFS_Task o = (YFS_Task) i.next();
                    o.setPredecessor_Task(this);
            }    
         }
    	 if(SuccessorTaskList == null )
    		 SuccessorTaskList = new ArrayList();
    	 setSuccessorTaskList(SuccessorTaskList);
    }


    /*------------- Methods related to Multi users*/

    public boolean isMultiUserSubTask() {
        // A sub task here is a task whose type allows multiple users and which is not flagged
        // Is_Parent. Without a task type, a task is neither a sub task nor a parent.
        YFS_Task_Type oTaskType = getTaskType();
        if (YFCObject.isNull(oTaskType)) {
        	return false;
        } else {
        	return (YFCObject.equals(oTaskType.getAllow_Multiple_Users(), "Y") && !YFCObject.equals(this.getIs_Parent(), "Y"));
        }
    }

    public boolean isMultiUserParentTask() {
        YFS_Task_Type oTaskType = getTaskType();
        if (YFCObject.isNull(oTaskType)) {
        	return false;
        } else {
        	return (YFCObject.equals(oTaskType.getAllow_Multiple_Users(), "Y") && YFCObject.equals(this.getIs_Parent(), "Y"));
        }
    }

    /**
     * True when any of the three item classifications is set, regardless of ItemId.
     */
    public boolean isItemClassificationLevel() {
    	return ((YFCObject.isVoid(this.getItem_Classification1())==false) || (YFCObject.isVoid(this.getItem_Classification2())==false) || (YFCObject.isVoid(this.getItem_Classification3())==false));
    }

    public boolean isItemLevel() {
    	return (YFCObject.isVoid(this.getItem_Id())==false);
    }

    public boolean isTaskInProgressStatus(){
    	return (YFCObject.equals(this.getTask_Status(), "1300"));
    }

 	/**
 	 * Only multi-user parents restrict assignment. The user may take the task only when none of
 	 * the parent's sub tasks assigned to that user is in a status other than 2000 or 9000. For
 	 * example, a sub task assigned to the user in status 1300 makes the count 1 and the result
 	 * false.
 	 */
 	public boolean isMultiUserTaskAssignable(String sUserId) {
        //If not a parent task, return true
        if (this.isMultiUserParentTask() == false) {
        	return true;
        }
        PLTQueryBuilder sWhere = PLTQueryBuilderHelper.createPLTQueryBuilder();
        	sWhere.appendString("PARENT_TASK_ID", "=", getTask_Id());
        	sWhere.appendAND().appendString("ASSIGNED_TO_USER_ID", "=", sUserId);
        String NT_Statuses[] = {"2000", "9000"};
        	sWhere.appendAND().appendStringForNotIN("TASK_STATUS", NT_Statuses);
        return (YFS_TaskDBHome.getInstance().countWithWhere((YFSContext) getDBContext(), sWhere) == 0);
    }

    public List getMultiUserSubTasks() {
        return YFS_TaskCustomDBHome.getInstance().getMultiUserSubTasks(this.getContext(), this);
    }

    /**
     * @return void
     * @param root
     * This method will register task in progress
     */
    public void registerTaskInProgress(YFCElement root) {
            // With a proxy, lock intents are registered before the proxy does the work. Without
            // one, makeTaskInProgress validates and applies the input locally.
            if (cat.isDebugEnabled()) {
            	cat.debug("registerTaskInProgress Task id " + this.getTask_Id() + " input xml is " + root);
        }
            YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
            YCPActivityGroupProxyInterface o =(YCPActivityGroupProxyInterface )handler.getActivityGroupProxyClass(getActivity_Group_Id(),getActivity_Code());
            if (o != null) {
                    this.registerLockIntent(root);
                    o.registerTaskInProgressProxy(getContext(),this,root);
            } else {
                    makeTaskInProgress(root) ;
            }
    }

    /**
     *
     * @param root
     */
    private void makeTaskInProgress(YFCElement root) {
    	// The system exit is asked about REGISTER_IN_PROGRESS. A refusal throws YCP0139 with the
    	// status and its description. Tasks without a task type skip this check.
    	if(this.getTaskType() != null) {
    		YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
    		YCPTaskSystemExitInterface  o = (YCPTaskSystemExitInterface )handler.getSystemExitClass(getActivity_Group_Id());
    		boolean bAllowed = o.isModificationAllowed(getContext(), "REGISTER_IN_PROGRESS", this);
    		if (!bAllowed) {
                    YFCException ex = new YFCException("YCP0139");
                    ex.setAttribute("TaskId",getTask_Id());
                    ex.setAttribute("TaskKey",getTask_Key());
                    ex.setAttribute("TaskStatus",getTask_Status());
                    ex.setAttribute("StatusDescription",getStatusDescription());
                    throw ex;
    		}
    	}
    	//Process the task
    	if (hasQuantityChanged(root)) {
    		// The quantity is compared before readXML, because reading would overwrite the stored
    		// value. For example, a stored 10 with Inventory Quantity 8 throws YCP0138 here
    		// instead of being applied.
    		YFCException ex = new YFCException("YCP0138");
    		ex.setAttribute("TaskKey",getTask_Key());
    		ex.setAttribute("TaskId",getTask_Id());
    		ex.setAttribute("TaskType",getTask_Type());
    		throw ex;
    	}
    	// Applies the input first; the no-argument variant then validates, moves and saves the
    	// task.
    	readXML(root);
    	this.registerTaskInProgress();
    }
    /**
     * Moves the task to in progress, updates it and raises the in progress event if required
     */
    public void registerTaskInProgress() {
    	// changeTask runs only when attributes changed since the last checkpoint, so readXML's
    	// changes are validated and any cancel or hold outcome is handled before the move to 1300.
    	// The task is then updated, and IN_PROGRESS_TASK / TASK_IN_PROGRESS is raised when
    	// configured.
    	if (this.hasAttributeSinceCheckPoint("")) {
    		cat.debug("***********Calling changeTask*********");
    		this.changeTask();
    	} else {
    		cat.debug("***********Did not Calling changeTask*********");
    	}
    	this.moveStatus("1300");
    	this.update();
    	this.raiseEventIfRequired(this.getContext(),"IN_PROGRESS_TASK","TASK_IN_PROGRESS");
    }

    /**
     * Completes the task, through the activity group proxy when one exists.
     * Each Inventory element beyond the first is completed on the next open task
     * of the same root task.
     */
    public void registerTaskCompletion(YFCElement root) {
        if (cat.isDebugEnabled()) {
            cat.debug("registerTaskCompletion Task " + this.getTask_Id() + " input xml is " + root);
        }

        // Fills the input's TargetLocationId from the task only when the input has no such
        // attribute at all, so an explicit value, even an empty one, is kept.
        defaultTargetLocation(root);

        // Captured before this call applies the input. It is the source location used later to
        // find the next open task to continue with.
        String sOriginalSourceLocation = getSource_Location_Id();
        String sHoldReasonCode = root.getAttribute("HoldReasonCode");
        boolean isSkipException = false;

        // The hold reason is looked up as an execution exception with the organization code as the
        // node value. An exception whose ExceptionType is SKIP, in any letter case, marks the call
        // as a skip.
        if(!YFCObject.isVoid(sHoldReasonCode)) {
            YFCEntity exceptionCode = getExecutionException(sHoldReasonCode, getOrganization_Code());
            if(!YFCObject.isNull(exceptionCode)) {
                isSkipException = "SKIP".equalsIgnoreCase((String)exceptionCode.getValue("ExceptionType"));
            }
        }

        boolean moreInventoryRemaining = false;

        // The first task completed in a transaction becomes its root. Recursive calls find the
        // root already set, so insert and getNewOpenTaskCreated all work under one root task id.
        setTransactionRootTaskId();

        //Handle multiple inventory elements and skip tasks here
        List<YFCElement> invElemList = getChildElements(root, "Inventory");
        YFCElement inpElemForCurrectCall = null;

        //If multiple inventory elements are passed, complete this task with the first one
        //and call completeTask sequentially for the others
        if(invElemList.size() > 1) {
        	inpElemForCurrectCall = (YFCElement) root.cloneNode(true);
            massageInputForSingleInventoryElem(inpElemForCurrectCall, root);
            moreInventoryRemaining = true;
        }

        else {
            // With zero or one Inventory element the copy keeps everything. A SKIP reason is
            // removed only from the copy; root keeps it for the follow-up in-progress call.
            inpElemForCurrectCall = (YFCElement)root.cloneNode(true);

            if(isSkipException) {
                inpElemForCurrectCall.removeAttribute("HoldReasonCode");
            }

            //default the target LPN, pallet or case from the inventory element
            if(invElemList.size() == 1) {
                YFCElement currentInvElement = invElemList.get(0);
                if(!YFCObject.isVoid(currentInvElement.getAttribute("TargetLPNNo"))) {
                    inpElemForCurrectCall.setAttribute("TargetLPNNo", currentInvElement.getAttribute("TargetLPNNo"));
                }
                else if(!YFCObject.isVoid(currentInvElement.getAttribute("TargetPalletId"))) {
                    inpElemForCurrectCall.setAttribute("TargetPalletId", currentInvElement.getAttribute("TargetPalletId"));
                }
                else if(!YFCObject.isVoid(currentInvElement.getAttribute("TargetCaseId"))) {
                    inpElemForCurrectCall.setAttribute("TargetCaseId", currentInvElement.getAttribute("TargetCaseId"));
                }
            }
        }

        // Set after the copy is made, so the current call's input lacks this attribute, while
        // root, which drives the recursive or follow-up call, carries it.
        root.setAttribute("TaskCompletion","Y");

        YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
        YCPActivityGroupProxyInterface o = handler.getActivityGroupProxyClass(getActivity_Group_Id(),getActivity_Code());

        // With a proxy, lock intents are registered for the current input before delegating.
        // Without one, makeTaskComplete validates and completes locally.
        if (o != null) {
            registerLockIntent(inpElemForCurrectCall);
            o.registerTaskCompletionProxy(getContext(),this,inpElemForCurrectCall);
        } else {
            makeTaskComplete(inpElemForCurrectCall);
        }
        // The next open task with the same root and the original source location continues with
        // the remaining Inventory elements through root. When no such task is found, the remaining
        // elements are not processed here.
        if(moreInventoryRemaining) {
            YFS_Task newTaskCreated =  getNewOpenTaskCreated(sOriginalSourceLocation);
            if(newTaskCreated != null) {
                root.setAttribute("TaskId", newTaskCreated.getTask_Id());
                root.setAttribute("TaskKey", newTaskCreated.getTask_Key());
                root.setAttribute("HoldReasonCode", sHoldReasonCode);
                newTaskCreated.registerTaskCompletion(root);
            }
        }
        else {
            // A skip with a single inventory moves the next open task at the same source location
            // into progress, using the original root as its input.
            if(isSkipException) {        
                YFS_Task newTaskCreated =  getNewOpenTaskCreated(sOriginalSourceLocation);
                if(newTaskCreated != null) {

                    YFCDocument taskDoc = YFCDocument.createDocument("Task");
                    YFCElement taskElem = taskDoc.getDocumentElement();

                    taskElem.setAttribute("TaskId", newTaskCreated.getTask_Id());
                    taskElem.setAttribute("HoldReasonCode", sHoldReasonCode);

                    YFCElement invElem = taskElem.getChildElement("Inventory", true);
                    invElem.setAttribute("Quantity","0");

                    //Pass same input as originally passed
                    newTaskCreated.registerTaskInProgress(root);
                }
            }
        }
    }

    /**
     * Selects one YFS_EXECUTION_EXCEPTION row matching both EXCEPTION_CODE and NODE_KEY.
     */
    private YFCEntity getExecutionException(String sExceptionCode, String sNode) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("EXCEPTION_CODE", "=", sExceptionCode);
        builder.appendAND();
        builder.appendString("NODE_KEY", "=", sNode);
        return YFCEntityDBHome.lookupDBHome("YFS_EXECUTION_EXCEPTION").selectEntityWithWhereClause(getContext(), builder, false, false, null);
    }

    /**
     * Copies the task's target location into the input only when the task has one and the input
     * has no TargetLocationId attribute.
     */
    private void defaultTargetLocation(YFCElement root) {
        if(!YFCObject.isVoid(getTarget_Location_Id()) && !root.hasAttribute("TargetLocationId")){
            root.setAttribute("TargetLocationId", getTarget_Location_Id());
        }
    }

    /**
     * Collects the direct children with the tag, in document order, into a new list, so callers
     * can index them and remove elements while walking it. No match gives an empty list.
     */
    private List<YFCElement> getChildElements(YFCElement elem, String tagName) {
        List<YFCElement> elemList = new ArrayList<YFCElement>();
        Iterator<YFCElement> ite = elem.getChildren(tagName);
        while(ite.hasNext()) {
            elemList.add((YFCElement)ite.next());
        }
        return elemList;
    }

    /**
     * Needs a root task id from the transaction and returns null without one. TASK_STATUS is
     * compared as a string, so 1050, 1100 and 1200 qualify while this completed task (2000) does
     * not. At most one row is read, and the first row or null is returned.
     */
    private YFS_Task getNewOpenTaskCreated(String sSourceLocationId) {
        YCPExecutionTransactionManager oExecMngr = YCPExecutionTransactionManager.getInstance(getContext());
        String rootTaskId = oExecMngr.getRootTaskId();
        YFS_Task newOpenTask = null;
        if(!YFCObject.isVoid(rootTaskId)) {
            PLTQueryBuilder oPLT = new PLTQueryBuilder(YFS_TaskDBHome.getInstance());
            oPLT.appendWHERE().appendString("YFS_TASK.ROOT_TASK_ID", "=", rootTaskId);
            oPLT.appendAND().appendString("YFS_TASK.TASK_STATUS", "<=", "1200");
            oPLT.appendAND().appendString("YFS_TASK.SOURCE_LOCATION_ID", "=", sSourceLocationId);


            List list = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(getContext(), oPLT, 1);
            if(list != null && list.size() > 0) {
                newOpenTask = (YFS_Task)list.get(0);
            }
        }
        return newOpenTask;
    }

    /**
     * @param inpElemForCurrectCall
     * @param root
     * Keeps only the first inventory element in the input for the current call
     * and removes that element from the root
     */
    private void massageInputForSingleInventoryElem(YFCElement inpElemForCurrectCall, YFCElement root) {
        // The copy and root list their Inventory elements in the same order, so index 0 in both is
        // the same element. Every copy element after the first is removed. The first element is
        // removed from root, and its target LPN, pallet or case is copied onto the copy.
        List<YFCElement> currentCallInvElemList = getChildElements(inpElemForCurrectCall, "Inventory");
        List<YFCElement> rootInvElemList = getChildElements(root, "Inventory");
        for(int i=0; i< currentCallInvElemList.size(); i++) {
            if(i > 0) {
                inpElemForCurrectCall.removeChild((YFCElement)currentCallInvElemList.get(i));
            }
            else {
                YFCElement currentInvElement = (YFCElement)rootInvElemList.get(i);
                //remove invElements from root to continue completeTask call recursively
                root.removeChild((YFCElement)currentInvElement);
                if(!YFCObject.isVoid(currentInvElement.getAttribute("TargetLPNNo"))) {
                    inpElemForCurrectCall.setAttribute("TargetLPNNo", currentInvElement.getAttribute("TargetLPNNo"));
                }
                else if(!YFCObject.isVoid(currentInvElement.getAttribute("TargetPalletId"))) {
                    inpElemForCurrectCall.setAttribute("TargetPalletId", currentInvElement.getAttribute("TargetPalletId"));
                }
                else if(!YFCObject.isVoid(currentInvElement.getAttribute("TargetCaseId"))) {
                    inpElemForCurrectCall.setAttribute("TargetCaseId", currentInvElement.getAttribute("TargetCaseId"));
                }
            }
        }
        // HoldReasonCode is always dropped from the copy, so a multi-inventory call never
        // completes the current task with a hold reason.
        inpElemForCurrectCall.removeAttribute("HoldReasonCode");

    }

    /**
     * Sets this task as the transaction's root task when none is set yet
     */
    private void setTransactionRootTaskId() {
        // Nested completions of other tasks in the same transaction find the root already set and
        // keep the original.
        YCPExecutionTransactionManager oExecMngr = YCPExecutionTransactionManager.getInstance(getContext());
        if(YFCObject.isVoid(oExecMngr.getRootTaskId())) {
            oExecMngr.setRootTaskId(this.getTask_Id());
        }
    }

    /**
     * @see
     *
     * Sets the root task ID from the execution transaction manager, then inserts
     */
    public void insert() {
        // Any Root_Task_Id already on the object is replaced by the transaction's root, which is
        // blank when no completion has set one.
        this.setRoot_Task_Id(YCPExecutionTransactionManager.getInstance(getContext()).getRootTaskId());
        super.insert();
    }

    /**
     * @param root
     */
    private void makeTaskComplete(YFCElement root) {
            // Follows the same sequence as makeTaskInProgress, with REGISTER_COMPLETE as the
            // modification type and registerTaskCompletion as the final step.
            if(this.getTaskType() != null) {
                    YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
                    YCPTaskSystemExitInterface  o = (YCPTaskSystemExitInterface )handler.getSystemExitClass(getActivity_Group_Id());
                    boolean bAllowed = o.isModificationAllowed(getContext(), "REGISTER_COMPLETE", this);
                    if (!bAllowed) {
                            YFCException ex = new YFCException("YCP0139");
                            ex.setAttribute("TaskId",getTask_Id());
                            ex.setAttribute("TaskKey",getTask_Key());
                            ex.setAttribute("TaskStatus",getTask_Status());
                            ex.setAttribute("StatusDescription",getStatusDescription());
                            throw ex;
                    }
            }
            //Process the task
            if (hasQuantityChanged(root)) {
                    YFCException ex = new YFCException("YCP0138");
                    ex.setAttribute("TaskKey",getTask_Key());
                    ex.setAttribute("TaskId",getTask_Id());
                    ex.setAttribute("TaskType",getTask_Type());
                    throw ex;
            }
            readXML(root);
            this.registerTaskCompletion();
    }

    /**
     * @see
     *
     * Applies pending changes, moves the task to completed and raises the completion event
     */
    public void registerTaskCompletion() {
    	// Process the task
    	if (hasAttributeSinceCheckPoint("")) {
    		// Handles all the changes made to the task
    		this.changeTask();
    	}
    	// Change task status to complete
    	this.moveStatus("2000");
    	this.update();
    	// Summary tasks raise SUMMARY_TASK_COMPLETED and all others raise TASK_COMPLETED, both
    	// under COMPLETE_TASK and only when the event is configured.
    	if (isSummaryTask()) {
    		this.raiseEventIfRequired(this.getContext(),"COMPLETE_TASK","SUMMARY_TASK_COMPLETED");
    	} else {
    		this.raiseEventIfRequired(this.getContext(),"COMPLETE_TASK","TASK_COMPLETED");
    	}
    }

    /**
     * @see
     *
     * Completes the task through the activity group proxy without validations,
     * or directly when there is no proxy; used for completing summary tasks automatically
     */
    public void registerTaskCompletionWithProxy() {
            // The proxy is looked up by activity group alone and gets no lock intent and no input,
            // unlike registerTaskCompletion with an element. sendMessageToParentTask uses this to
            // complete a parent whose children are closed.
            YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
            YCPActivityGroupProxyInterface o =(YCPActivityGroupProxyInterface )handler.getActivityGroupProxyClass(getActivity_Group_Id());
            if (o != null) {
                    o.registerTaskCompletionProxyNoValidations(getContext(),this);
            } else {
                    this.registerTaskCompletion() ;
            }
    }
    /**
     * @see
     *
     * Validates the modification, adjusts the status for cancellation and hold changes,
     * updates the task and raises the matching event
     */
    public void changeTask() {
            // Changes made with Internal_App "Y", such as those cascaded by moveStatus and
            // openChildTasks, skip validation. getModificationType then does not run, so the
            // cancel and hold flags keep whatever values they already had.
            if (!YFCUtils.equals(this.getInternal_App(), "Y")) {
            	this.validateModification();
            }
            // A suggested task without an assigned user goes back to open
            if (YFCUtils.equals(this.getTask_Status(), "1200")  && YFCUtils.isVoid(this.getAssigned_To_User_Id())) {
                    this.moveStatus("1100");
            }
            // Cancellation wins over hold changes. Otherwise any recorded change to a hold flag,
            // or a capacity hold, recomputes the status. For example, an open task whose
            // ExceptionHold goes from N to Y moves to 1400, and a held task released with no other
            // hold returns to 1100, since an existing status never yields draft.
            if (isTaskCanceled()) {
                    this.moveStatus("9000");
            } else if ((this.getOldValue("","ExceptionHold") != null) || this.getOldValue("","DependencyHold")!=null || (this.getOldValue("","BatchHold") != null) ||  (this.getOldValue("","HeldForInventoryShortage") != null) || (YFCObject.equals(this.getHeld_For_Capacity_Constraints(),"Y"))) {
                    String sStatus=determineTaskStatus();
                    this.moveStatus(sStatus);
            }
            // clear the hold reason when released from exception hold
            if (YFCUtils.equals(this.getException_Hold(),"N") && this.hasAttributeChanged("","ExceptionHold")) {
                    // The reason code and text are set to a single space, not to null.
                    this.setHold_Reason_Code(" ");
                    this.setHold_Reason_Text(" ");
            }
            // Saves first. The event is then chosen in the order canceled, put on hold, released,
            // plain change.
            this.update();
            if (isTaskCanceled()) {
                    this.raiseEventIfRequired(this.getContext(),"CANCEL_TASK","TASK_CANCELED");
            } else if (isTaskOnHold()) {
                    this.raiseEventIfRequired(this.getContext(),"CHANGE_TASK","TASK_PUT_ON_HOLD");
            } else if (isTaskReleasedHold()) {
                    this.raiseEventIfRequired(this.getContext(),"CHANGE_TASK","TASK_RELEASED_FROM_HOLD");
            } else {
                    this.raiseEventIfRequired(this.getContext(),"CHANGE_TASK","TASK_CHANGED");
            }
    }

    /**
     * Reads the given values into the task, then cancels it
     * @param root
     */
    public void cancelTask(YFCElement root) {
        // readXML runs first so the proxy or cancelTask sees the input values; it also runs
        // readXML's extension and user check.
        this.readXML(root);
        cancelTaskWithProxy();
    }

    /**
     * @see
     *
     * This method will cancel the task
     */
    public void cancelTask() {
        //If task status is already canceled then return without errors
        if (YFCUtils.equals(this.getTask_Status(), "9000")) {
        	return;
        } else if (this.isMultiUserSubTask()){
        	YFS_TaskCustomDBHome.getInstance().deleteMultiUserSubTask(getContext(), this);
        	return;
        }
        // Quantity goes to zero before the system exit is asked about CANCEL, which throws
        // YFS10178 when refused. reset clears the change flags after the update and before the
        // event is raised.
        this.setQuantity(0);
        this.isModificationAllowed("CANCEL",true);
        this.moveStatus("9000");
        this.update();
        this.reset();
        this.raiseEventIfRequired(this.getContext(),"CANCEL_TASK","TASK_CANCELED");
        cat.debug("Cancel task called for Task Id:" + this.getTask_Id());
    }

    /**
     * @see
     *
     * Cancels the task through the activity group proxy, or directly when there is no proxy
     */
    public void cancelTaskWithProxy() {
            YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
            YCPActivityGroupProxyInterface o = (YCPActivityGroupProxyInterface ) handler.getActivityGroupProxyClass(getActivity_Group_Id());
            // There is no input element here, so only the current state is registered for locking
            // before the proxy runs.
            if (o != null) {
                    this.registerLockIntent(null);
                    o.cancelTaskProxy(this.getContext(),this);
            } else {
                    this.cancelTask() ;
            }
    }

    /**
     * @see
     *
     * Registers lock intents for a clone of this task with the execution lock manager,
     * again after applying the given task element when one is passed
     */
    private void registerLockIntent(YFCElement eTask) {
        // Uses the lock manager of the WMS application proxy and works on a clone, so this task is
        // not changed. Reading the element into the clone runs readXML's derivations, extensions
        // and user check on the clone, so the second registration carries the values the input
        // would produce.
        cat.debug("registerLockIntent for task : "+this.getTask_Id());
        YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
        YCPApplicationProxyInterface  o =(YCPApplicationProxyInterface )handler.getApplicationProxyClass ("WMS");
        YCPExecutionLockManager lm=o.getExecutionLockManager(getContext());
        YFS_Task clone=(YFS_Task)this.clone();
        lm.registerLockIntent(clone);
        if(eTask!=null) {
            clone.readXML(eTask);
            lm.registerLockIntent(clone);
        }
    }

    /**
     * The first call in a transaction stores the database date under taskTS, and later calls reuse
     * it. All tasks stamped in one transaction therefore share the same start and end times.
     */
    public YFCDate getNow() {
    	YFSContext ctx = getContext();
    	YFCDate now = (YFCDate)ctx.getTxnObject("taskTS");
    	if (isVoid(now)) {
    		now = getContext().getDBDate();
    		ctx.setTxnObject("taskTS",now);
    	}
    	return now;
    }

    /**
     * @return YFS_Task_Status_Audit
     * @param sStatus
     * @see
     *
     * This method will move the existing status to the new status
     */
    public YFS_Task_Status_Audit moveStatus(String sStatus) {
        cat.debug("Changing status from: " + this.getTask_Status()+ " to:" + sStatus + ":TaskId:"+this.getTask_Id());
        // Changes made with Internal_App "Y" bypass the transition table. Other changes throw
        // YCP0043, naming both statuses, when YCPTaskStatusTransition forbids the move.
        if (!YFCObject.equals("Y",this.getInternal_App())) {//Always allow YCP internal changes to go thru
                if (!YCPTaskStatusTransition.isStatusTransitionAllowed(this.getTask_Status(),sStatus)) {
                        YFCException ex = new YFCException("YCP0043");
                        ex.setAttribute("TaskId",this.getTask_Id());
                        ex.setAttribute("From Status: ",this.getTask_Status());
                        ex.setAttribute("To Status: ",sStatus);
                        throw ex;
                }
        }
      	//Validate status transition for multi user tasks
    	this.validateStatusTransitionForMultiUserTask(sStatus);
        //Cancel all multi user sub tasks when cancelling parent task
    	if (YFCObject.equals(sStatus, "9000") && this.isMultiUserParentTask()) {
    		// The multi-user check above has already required every sub task to be in 1200 for a
    		// move to 9000. cancelTask deletes multi-user sub tasks, so cancelling a parent
    		// removes its sub tasks.
    		List multiUserSubTasks = this.getMultiUserSubTasks();
    		for (Iterator oIter = multiUserSubTasks.iterator(); oIter.hasNext();){
    			YFS_Task multiUserSubTask = (YFS_Task) oIter.next();
    			multiUserSubTask.cancelTask();
    		}
    	}
        // The new status is set before the cascades below, so the status predicates and child
        // changes see it.
        this.setTask_Status(sStatus);
        // Reopening clears the inventory shortage flag, which holdTask would otherwise use to hold
        // the task again.
        if (YFCObject.equals(sStatus,"1100")) {
            this.setHeld_For_Inventory_Shortage("N");
        }
        //dependency check
        if (YFCUtils.equals(this.getIs_Summary_Task(),"Y") &&
        		((isNewRecord() && !YFCCommon.isVoid(this.getPredecessor_Task_Id()))
        			|| this.hasAttributeChanged("","DependencyHold") || this.hasAttributeChanged("","PredecessorTaskId"))) {
            // Closed children are skipped, and so are children whose predecessor differs from the
            // summary's old predecessor. For example, when the summary's predecessor changes from
            // P1 to P2, a child pointing at P1 or at nothing moves to P2 and takes the summary's
            // dependency hold, while a child pointing at P9 is untouched.
            List taskList=this.getChildTaskList();
            String predecessorTaskId = this.getPredecessor_Task_Id();
            for (Iterator i = taskList.iterator(); i.hasNext();) {
                YFS_Task child= (YFS_Task) i.next();
                if (YFCCommon.equals(child.getTask_Status(),"9000") || YFCCommon.equals(child.getTask_Status(),"2000")) {
                        continue;
                }
                if (!YFCUtils.isVoid(child.getPredecessor_Task_Id())) {
                        String oldValue=(String)this.getOldValue("","PredecessorTaskId");
                        if (!YFCUtils.equals(oldValue, child.getPredecessor_Task_Id())) {
                                continue;
                        }
                }
                child.setDependency_Hold(this.getDependency_Hold());
                // Only a non-summary predecessor is copied to the children. The loaded predecessor
                // object is used when present; otherwise it is read by id.
                if(!(isVoid(predecessorTaskId))){
                    YFS_Task predecessorTask = null;
                    if(this.isPredecessor_TaskLoaded()){
                        predecessorTask = this.getPredecessor_Task();
                    } else {
                        predecessorTask = YFS_TaskCustomDBHome.getInstance().getTaskForTaskId(getContext(),predecessorTaskId,true);
                    }
                    if(predecessorTask.isSummaryTask() == false){
                        child.setPredecessor_Task_Id(predecessorTaskId);
                        child.setPredecessor_Task(predecessorTask);
                    }
                }
                // Children are changed as internal, so they skip modification validation and
                // transition checks, and changeTask recomputes their status from the new hold.
                child.setInternal_App("Y");
                child.changeTask();
            }
        }

        if (isTaskInCompletedStatus() || isTaskInCanceledStatus()) {
          //set start time and end time if not set already
          if(YFCObject.isVoid(getStart_Time_Stamp())){
            // Missing times are filled from getNow, so every task closed in one transaction gets
            // the same timestamp; existing values are kept.
            setStart_Time_Stamp(getNow());
          }
          if(YFCObject.isVoid(getEnd_Time_Stamp())){
            setEnd_Time_Stamp(getNow());
          }
        }

        if (isTaskInInProgressStatus()) {
          //set start time if not set already
          if(YFCObject.isVoid(getStart_Time_Stamp())){
            setStart_Time_Stamp(getNow());
          }
        }
        //closed tasks update their dependent tasks, notify the parent task and the batch
        if (isTaskInCompletedStatus() || isTaskInCanceledStatus()) {
            // Successors are notified before the parent message and the batch update.
            this.updateDependentTasks();
            
            // Notify the parent task when this task is completed, or canceled without a
            // predecessor or with a completed predecessor
            if(!YFCUtils.isVoid(this.getParent_Task_Id())){
                            cat.debug("ParentTaskId: " + this.getParent_Task_Id());
                            cat.debug("isTaskInCanceledStatus(): " + isTaskInCanceledStatus());
                            cat.debug("getPredecessor_Task_Id(): " + this.getPredecessor_Task_Id());

                            boolean triggerMessageToParent=false;
                            if(isTaskInCompletedStatus()) {
                                            triggerMessageToParent=true;
                            } else if(isTaskInCanceledStatus()){
                                    if(YFCUtils.isVoid(this.getPredecessor_Task_Id())){
                                            triggerMessageToParent=true;
                                 } else {
                                    YFS_Task predecessorTask = this.getPredecessor_Task();
                                    if(predecessorTask.isTaskInCompletedStatus()){
                                            triggerMessageToParent=true;
                                    }
                                 }
                            }
                            
                            if(triggerMessageToParent) {
                                    // A ThisMayBeLastTask attribute of "N" suppresses the message;
                                    // when it is unset or "Y", the message is sent.
                                    if (this.getAttribute("ThisMayBeLastTask")==null || (YFCObject.equals("Y", (String)this.getAttribute("ThisMayBeLastTask")))){
                                            cat.debug("Sending message to parent");
                                            sendMessageToParentTask();
                                    }
                            }
            }

            // Tasks with a batch number update the batch status unless registerBatchCompletion is
            // "Y" on this task.
            if (YFCUtils.isVoid(this.getBatch_No())==false && !YFCCommon.equals((String)this.getAttribute("registerBatchCompletion"),"Y")) {
                cat.debug("Calling BatchManager............"+this.getTask_Id());
                YCPBatchManager oBatchManager=new YCPBatchManager();
            	oBatchManager.updateBatchStatusIfReqd(getContext(),this.getBatch(),this,false,false);
            }
        } else if (isTaskInOpenStatus()) {
            // Reaching open (1100) releases the dependency hold of child tasks that may move to
            // open.
            this.openChildTasks();
        }
        // An audit row is written on every move and returned. finalizeTask adds it to the task's
        // list before the task itself is inserted.
        YFS_Task_Status_Audit oTaskAudit = YFS_Task_StatusCustomDBHome.getInstance().insertTaskStatusAudit(getContext(), this);
        return oTaskAudit;
    }

    /**
     * Notifies the parent task that this task is closed. When no other child tasks
     * remain open, the parent is completed if any child completed, otherwise canceled.
     */
    private void sendMessageToParentTask() {
        // Uses the cached parent when present. Otherwise the parent is read by id and cached, and
        // a missing parent ends the method.
        YFS_Task oParentTask = getParentTask();
        if (oParentTask == null){
            oParentTask=YFS_TaskCustomDBHome.getInstance().getTaskObject(getContext(),null,this.getParent_Task_Id(),"NONE",false);
            if(oParentTask == null){
                cat.debug("No Parent");
                return;
            }
            setParentTask(oParentTask);
        }

        int openTaskCount=0;
        int tasksCanceled = 0;
        int tasksCompleted = 0;
        // Counts this task's own outcome first, so a completed task completes the parent without
        // counting siblings once the open count allows it.
        if( isTaskInCompletedStatus())
            tasksCompleted++;
        else if(isTaskInCanceledStatus())
            tasksCanceled++;
        openTaskCount = YFS_TaskCustomDBHome.getInstance().getOpenChildTaskCount(this.getContext() , this.getParent_Task_Id());
        cat.debug("Open Tasks: " +openTaskCount);
        cat.debug("Completed Tasks: " + tasksCompleted);
        cat.debug("Cancelled Tasks: " + tasksCanceled);
        
        // With only a few open children left, reload the parent with a lock and count again
        if (openTaskCount <= 10 && openTaskCount >= 1) {
        	// Applies only from 1 to 10 open children inclusive. Above 10 the first count is kept
        	// and the check below returns.
        	oParentTask = (YFS_Task)YFS_TaskCustomDBHome.getInstance().getTaskObject(this.getContext(),null, this.getParent_Task_Id(),"WAIT",true);
        	setParentTask(oParentTask);
        	openTaskCount = YFS_TaskCustomDBHome.getInstance().getOpenChildTaskCount(this.getContext() , this.getParent_Task_Id());
        }
        // Any count above one leaves the parent as it is; only 0 or 1 open children go on.
        if(openTaskCount > 1) return;
        
        // count all completed child tasks when this one was not completed
        if(tasksCompleted <= 0) {
        	// For example, three children canceled one after another leave a completed count of 0,
        	// so the parent is canceled. If one of them had completed earlier, the parent is
        	// completed instead.
        	tasksCompleted = YFS_TaskCustomDBHome.getInstance().getCompletedChildTaskCount(getContext(), this.getParent_Task_Id());
        }
        if(tasksCompleted > 0) {
        	
        	// An item pick summary task has a parent task of its own
        	boolean isItemPickSummaryTask = !YFCObject.isVoid(oParentTask.getParent_Task_Id());
        	// Only item pick summary parents can be completed offline; any other parent is always
        	// completed online.
        	boolean performOnlineSummaryTaskCompletion = true;
        	if (isItemPickSummaryTask) {
        		// A missing property becomes -1, which keeps completion online. With a threshold
        		// of 0 or more, the order pick tasks of the wave are counted. For example, a
        		// threshold of 50 with 80 order pick tasks goes offline, while 50 tasks stays
        		// online.
        		String doOfflineTaskCompletionProperty = YFCConfigurator.getInstance().getProperty("yfs.completeItemPickSummaryTask.offline.orderPickTaskCount.greaterthan");
        		if (YFCObject.isVoid(doOfflineTaskCompletionProperty)) doOfflineTaskCompletionProperty = "-1";
        		int orderPickTaskCountThreshold = new Integer(doOfflineTaskCompletionProperty).intValue(); 
        		if (orderPickTaskCountThreshold >= 0) {
        			PLTQueryBuilder sWhere = getClauseToCountOrderPickTasksForItemPickWave();
        			int numOrderPickTasks = YFS_TaskDBHome.getInstance().countWithWhere(this.getContext(), sWhere);
        			// complete offline when the number of order pick tasks exceeds the threshold
        			performOnlineSummaryTaskCompletion  = numOrderPickTasks <= orderPickTaskCountThreshold;
        		}
        	} 

        	if(performOnlineSummaryTaskCompletion) 
        	{
        		oParentTask.registerTaskCompletionWithProxy();
        	} else {
        		// Register a delayed call to complete the summary task
        		YFCDocument taskDoc = YFCDocument.createDocument("Task");
        		// The parent's XML is produced against this document's own Task element and
        		// flagged TaskCompletionOffline. Its attributes are then copied onto the document
        		// root that is sent.
        		YFCElement taskElem = oParentTask.getXML(taskDoc,taskDoc.getDocumentElement());

        		// Flag the summary task as being completed offline
    			taskElem.setAttribute("TaskCompletionOffline", "Y");
    			taskDoc.getDocumentElement().setAttributes(taskElem.getAttributes());
    			cat.debug("adding summary task to offline asynch completion : "+oParentTask.getTask_Id());
    			// registerTaskCompletion is registered as a delayed service call before callApi is
    			// invoked with the built document.
    			YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(getContext());
    			oServiceCaller.registerDelayedServiceCall("registerTaskCompletion", "");
    			oServiceCaller.callApi(getContext(), "registerTaskCompletion", taskDoc);
        	}
        }
        else if( tasksCanceled > 0 ) {
        	oParentTask.cancelTaskWithProxy();
        }

    }

    /**
     * Counts the tasks whose predecessor is this task's parent, in the same organization, that are
     * not summary tasks ("N" or a single space) and are in status 1100, 1200 or 1400.
     */
    private PLTQueryBuilder getClauseToCountOrderPickTasksForItemPickWave() {
    	PLTQueryBuilder orderPickTasksForItemPickClause = PLTQueryBuilderHelper.createPLTQueryBuilder();
		orderPickTasksForItemPickClause.appendString(YFS_TaskDBHome.getInstance().getColumnName("PredecessorTaskId"), "=", getParent_Task_Id()); // getParent_Task_Id = item pick summary task id
		orderPickTasksForItemPickClause.appendAND().appendString(YFS_TaskDBHome.getInstance().getColumnName("OrganizationCode"), "=", getOrganization_Code());
		orderPickTasksForItemPickClause.appendAND().appendStringForIN(YFS_TaskDBHome.getInstance().getColumnName("IsSummaryTask"), new String[] {"N", " "});
		orderPickTasksForItemPickClause.appendAND().appendStringForIN(YFS_TaskDBHome.getInstance().getColumnName("TaskStatus"), new String[] {"1100", "1200", "1400"});
		return orderPickTasksForItemPickClause;
    }

    /**
     * @see
     *
     * This method will validate the task, default its attributes and dependency
     * and move it to its initial status
     */
    public void finalizeTask() {
            // The id is generated first because validateTask's dependency checks key their tree
            // nodes by Task_Id.
            if (YFCUtils.isVoid(this.getTask_Id())) {
                    this.setTask_Id(this.generateTaskId());
            }
            // Runs in this order: validation, then defaults, which may set dependency hold from
            // the predecessor, then housekeeping, then the system exit's create check on the
            // defaulted task.
            this.validateTask();
            cat.debug("Calling setTaskDefaultAttributes:" + this.getStart_No_Earlier_Than());
            this.setTaskDefaultAttributes();
            this.setDBHouseKeepingFields();
            if(this.getTaskType() != null) {
                    YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
                    YCPTaskSystemExitInterface  o = (YCPTaskSystemExitInterface )handler.getSystemExitClass(getActivity_Group_Id());
                    o.validateCreateTask(getContext(), this);
            }
            String predTaskId = this.getPredecessor_Task_Id();
            // A task without its own parent takes its predecessor's parent id, plus the
            // predecessor's cached parent object when that id is set. A predecessor held for
            // dependency passes its hold on.
            if (!YFCUtils.isVoid(predTaskId)) {
                    YFS_Task predecessor = getPredecessor_Task();
                    if (predecessor !=null) {
                            if (YFCUtils.isVoid(this.getParent_Task_Id())) {
                                    this.setParent_Task_Id(predecessor.getParent_Task_Id());
                                    if(!isVoid(predecessor.getParent_Task_Id())){
                                        this.setParentTask(predecessor.getParentTask());
                                    }
                            }
                            if (predecessor.isTaskHeldForDependency()) {
                                this.setDependency_Hold(predecessor.getDependency_Hold());
                            }
                    }
            }
            // determineTaskStatus can return draft here because a new task has no status yet.
            // moveStatus then runs the cascades and writes the first audit.
            String sStatus = determineTaskStatus();
            YFS_Task_Status_Audit oTaskAudit = this.moveStatus(sStatus);
            // The audit is appended to the task's list, which is created when absent, so
            // createTask can stamp the task key on it after insert.
            if (oTaskAudit != null) {
            	List statusAuditList = this.getTaskStatusAuditList();
                if (statusAuditList == null) {
                    statusAuditList = new ArrayList();
                }
                if (oTaskAudit != null) {
                    statusAuditList.add(oTaskAudit);
                }
                this.setTaskStatusAuditList(statusAuditList);
            }
    }

    /**
     * @see
     *
     * For a new record, clears the task key and the audit fields
     */
    private void setDBHouseKeepingFields() {
        // New records have their key and their audit user and program ids blanked before insert.
        if (isNewRecord()) {
            setTask_Key("");
            setCreateprogid("");
            setModifyprogid("");
            setCreateuserid("");
            setModifyuserid("");
        }
    }

    public void createTask() {
        // Forcing the record to new makes finalizeTask treat this as a creation, including the
        // hold-on-creation rules in holdTask.
        this.setNewRecord(true);
        this.finalizeTask();
        insert();
        // moveStatus wrote these audits during finalizeTask, before the task had its key. They are
        // now updated with that key and linked to this object.
        if(getTaskStatusAuditList() != null && getTaskStatusAuditList().size() > 0) {
                Iterator iter = getTaskStatusAuditList().iterator();
                while (iter.hasNext()) {
                        YFS_Task_Status_Audit audit = (YFS_Task_Status_Audit)iter.next();
                        audit.setTask_Key(this.getTask_Key());
                        audit.setTask(this);
                        audit.update();
                }
        }
        // reset clears change tracking and flags before the event, which
        // setCreateTaskOnSuccessEventRequired can turn off.
        this.reset();
        if(isCreateTaskOnSuccessEventRequired()){
        	this.raiseEventIfRequired(this.getContext(),"CREATE_TASK","TASK_CREATED");
        }
    }

    public void changeStatusInBatchMode(String sStatus) {
        changeStatus(sStatus, true);
    }

    public void changeStatus(String sStatus) {
        changeStatus(sStatus, false);
    }

    /**
     * Both modes apply moveStatus and all its cascades immediately. Batch mode only defers this
     * task's own save, adding it to the context's batch instead of calling update.
     */
    private void changeStatus(String sStatus, boolean batchMode) {
        this.moveStatus(sStatus);
        if(!batchMode) {
            this.update();
        }
        else {
            this.addToBatch(this.getContext());
        }
    }

    /**
     * @return YFS_Task
     * @see
     *
     * For a consolidated task, builds a task object that represents all the
     * consolidated tasks; otherwise returns this task
     */
    	public YFS_Task getConsolidatedTaskObject( ) {
			// Non-consolidated tasks, and consolidated ones with no member tasks, get this object
			// back unchanged.
			if(!YFCObject.equals(this.getIs_Consolidated_Task(), "Y")) {
				return this;
			}
			List consolTaskList=this.getConsolTaskList();
			if(consolTaskList == null || consolTaskList.size() == 0){
				return this;
			}
			// A fresh entity marked as not new and loaded carries this task's id and key, with
			// header values copied from the first member task in list order.
			YFS_Task oConsolTask = YFS_Task.newInstance(this.getContext());
			oConsolTask.setNewRecord(false);

			oConsolTask.setLoadedFlags(true);

			oConsolTask.setTask_Id(this.getTask_Id());
			oConsolTask.setTask_Key(this.getTask_Key());
			oConsolTask.setIs_Consolidated_Task("Y");
			oConsolTask.setIs_Summary_Task("N");
			YFS_Task oneTask= (YFS_Task) consolTaskList.get(0);
			
			// default values from the one task
			oConsolTask.setTask_Type(oneTask.getTask_Type());
			oConsolTask.setTaskType(oneTask.getTaskType());
			oConsolTask.setNode_Key(oneTask.getNode_Key());
		
			oConsolTask.setAssigned_To_User_Id(oneTask.getAssigned_To_User_Id());
		
			oConsolTask.setTask_Status(oneTask.getTask_Status());
			oConsolTask.setTarget_Aisle(oneTask.getTarget_Aisle());
			oConsolTask.setItem_Id(oneTask.getItem_Id());
			oConsolTask.setUnit_Of_Measure(oneTask.getUnit_Of_Measure());
			oConsolTask.setProduct_Class(oneTask.getProduct_Class());
			oConsolTask.setEnterprise_Key(oneTask.getEnterprise_Key());

			oConsolTask.setOrganization_Code(oneTask.getOrganization_Code());

			oConsolTask.setInventory_Status(oneTask.getInventory_Status());
			oConsolTask.setSegment(oneTask.getSegment());
			oConsolTask.setSegment_Type(oneTask.getSegment_Type());
			oConsolTask.setShip_By_Date(oneTask.getShip_By_Date());
			oConsolTask.setSource_Sort_Sequence(oneTask.getSource_Sort_Sequence());
			oConsolTask.setTarget_Sort_Sequence(oneTask.getTarget_Sort_Sequence());

		
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPConsolidatedTaskStruct oStruct= new YCPConsolidatedTaskStruct();
			oStruct.setConsolidatedTask(oConsolTask);
			oStruct.setCurrentTask(oneTask);
			// The extension may replace the consolidated object. References, quantity and the
			// member list are then applied to the object it left.
			epr.invokeExtensions(this.getContext(),"com.pelmevel.ycp.ep.afterGetConsolidatedTaskEP", oStruct);
			oConsolTask=oStruct.getConsolidatedTask();

			// determine the taskReferences by checking the header values vs the attribute values
			setTaskReferences(consolTaskList,oConsolTask);
			// sum up quantity
			double consolQty = 0;
			// Quantity is the sum over members of quantity plus over-picked quantity. For example,
			// members 4 with 1 over-picked and 6 with none give 11.
			Iterator i = consolTaskList.iterator();
			while(i.hasNext())
			{
				YFS_Task o = (YFS_Task) i.next();

				consolQty += o.getQuantity() +  o.getOver_Picked_Quantity();
			}
			oConsolTask.setQuantity(consolQty);
			// setConsolTaskList sorts the member list in place, so this call also reorders the
			// list this task holds. reset then clears change tracking on the new object.
			oConsolTask.setConsolTaskList(consolTaskList);
			oConsolTask.reset();

			return oStruct.getConsolidatedTask();

	 }
    	/**
		 * @param sAPIName
		 * @return YFCDocument
		 * Returns the task details for the API template. Only the xml parameters present in the template
		 * will be taken into account and returned.
		 */
	public YFCDocument getTaskDetails(String sAPIName) {
    	// A missing API template throws YCP0048 rather than producing a null document.
    	YFCDocument sInTemplateXML=YCPTemplateManager.getInstance().getAPITemplate(getContext(),sAPIName,null,null);
	    if (sInTemplateXML == null) {
					throw new YFCException("YCP0048");
	    }
    	return getTaskDetails(sInTemplateXML);
    }

    private YFSContext getContext() {
        return (YFSContext) this.getDBContext();
    }

   /**
    * @param root
    *
    * @return true if the Inventory element carries a quantity different from the task quantity
    */
    public boolean hasQuantityChanged(YFCElement root) {
        // False when there is no Inventory element or it has no Quantity. Otherwise the requested
        // and stored quantities are compared with YFCDoubleUtils.equals, so 8 against 10 counts as
        // a change.
        YFCElement eInventory = root.getChildElement("Inventory");

        if (!(eInventory == null) && eInventory.hasAttribute("Quantity")) {
            double dReqQty = eInventory.getDoubleAttribute("Quantity");
            if (YFCDoubleUtils.equals(dReqQty, this.getQuantity())) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * @see
     *
     * Validates the requested batch and exception hold changes against the task's current holds and status
     */
    public void validateHoldsForTask(YFCElement taskElem) {
            // A null element passes. BatchHold "Y" on a batch-held task throws YCP0227, and
            // ExceptionHold "Y" on an exception-held task throws YCP0228. ExceptionHold "N" throws
            // YCP0243 while a batch hold is on, or YCP0244 while the task is open (1100).
            if (taskElem != null) {
                    if (this.isTaskHeldForBatch() && YFCObject.equals(taskElem.getAttribute("BatchHold"),"Y")) {
                            YFCException exc  = new YFCException("YCP0227");
                            exc.setAttribute("TaskId",this.getTask_Id());
                            exc.setAttribute("BatchHold","Y");
                            throw exc;
                    }
                    if (this.isTaskHeldForException() && YFCObject.equals(taskElem.getAttribute("ExceptionHold"),"Y")) {
                            YFCException exc = new YFCException("YCP0228");
                            exc.setAttribute("TaskId",this.getTask_Id());
                            exc.setAttribute("ExceptionHold","Y");
                            throw exc;
                    }
                    if(YFCObject.equals(taskElem.getAttribute("ExceptionHold"),"N")) {
                            if(YFCObject.equals(this.getBatch_Hold(),"Y")) {
                                    YFCException exc = new YFCException("YCP0243");
                                    exc.setAttribute("TaskId",this.getTask_Id());
                                    exc.setAttribute("TaskStatus",this.getTask_Status());
                                    exc.setAttribute("ExceptionHold","N");
                                    exc.setAttribute("BatchHold","Y");
                                    throw exc;
                            }
                            if(YFCObject.equals(this.getTask_Status(),"1100")) {
                                    YFCException exc = new YFCException("YCP0244");
                                    exc.setAttribute("TaskId",this.getTask_Id());
                                    exc.setAttribute("TaskStatus",this.getTask_Status());
                                    exc.setAttribute("ExceptionHold","N");
                                    throw exc;
                            }
                    }
            }
    }
    /**
     * @see
     *
     * This method will check each changed attribute and call
     *  getModificationType(name); to get the modification type.
     *
     * 1. check whether any prevented fields are being modified...if so then throw an exception
     * 2. get the modification type corresponding to the modification done and check it is allowed
     * 3. check circular dependencies when the parent or predecessor task id is changed
     */
    public void validateModification() {
            String[] changedAttrs = this.getChangedAttributes();
            for (int i = 0; i < changedAttrs.length; i++) {
                    String name = changedAttrs[i];

                    // Attributes that the DB home marks as virtual are skipped entirely.
                    if (YFS_TaskDBHome.getInstance().getAttribute(name).isVirtual())
                    continue;
                    cat.debug("changed Attributes:"+name+":TaskKey:"+this.getTask_Key()+":old:"+this.getOldValue(name)+":new:"+this.getValue(name));
                    // A TaskType change is compared type against type instead of being checked
                    // against the prevented fields.
                    if (YFCObject.equals(name,"TaskType")) {
                        validateTaskTypeModification(getContext(),name);
                    } else {
                    // step 1
                        validatePreventedField(name);
                    }
                    // step 2
                    String sModType = getModificationType(name);
                    cat.debug("modification type is : " + sModType);
                    // Putting a held (1400) task on exception hold uses the non-throwing check and
                    // throws YCP0237 with type, organization and status. Every other refused
                    // change throws YFS10178 from isModificationAllowed.
                    if((YFCObject.equals("ExceptionHold",name)) && (YFCObject.equals(sModType,"HOLD")) && (YFCObject.equals("1400",this.getTask_Status())) ) {
                        boolean bIsAllowed = isModificationAllowed(sModType,false);
                        if (!bIsAllowed) {
                            YFCException ex = new YFCException("YCP0237");
                            ex.setAttribute("TaskId",this.getTask_Id());
                            ex.setAttribute("TaskType",this.getTask_Type());
                            ex.setAttribute("OrganizationCode",this.getOrganization_Code());
                            ex.setAttribute("TaskStatus",this.getTask_Status());
                            throw ex;
                        }
                    } else {
                       isModificationAllowed(sModType,true);
                    }
                    // step 3
                    if (YFCUtils.equals(name,"ParentTaskId")) {
                            // A parent change is checked only for cycles.
                            checkCircularDependencyForParentChildRelationShip();
                    }
                    // A new, non-blank predecessor is checked for cycles and then recomputes
                    // dependency hold: a completed predecessor clears it, an open one sets it, and
                    // a canceled one throws.
                    if (YFCUtils.equals(name,"PredecessorTaskId")) {
                            checkCircularDependencyForPredecessorTask();
                            if (!YFCUtils.isVoid(this.getPredecessor_Task_Id())) {
                                    setDependencyHoldFlag();
                            }
                    }

                    // Throw exception if hold reason is not present.
                    if(YFCCommon.equals(name,"ExceptionHold") && this.isTaskHeldForException()){
                            // Either a reason code or a reason text is enough; with both blank,
                            // YCP0160 carries the status and its description.
                            if (YFCCommon.isVoid(getHold_Reason_Code()) && YFCCommon.isVoid(getHold_Reason_Text())) {
                                YFCException ex = new YFCException("YCP0160");
                                ex.setAttribute("TaskId",getTask_Id());
                                ex.setAttribute("TaskKey",getTask_Key());
                                ex.setAttribute("TaskStatus",getTask_Status());
                                ex.setAttribute("ExceptionHold",getException_Hold());
                                ex.setAttribute("StatusDescription",getStatusDescription());
                                throw ex;
                            }
                    }

            }
    }
    /*
        Releases the dependency hold when the predecessor task is completed, holds it otherwise.
        @throws YFCException when the predecessor task is canceled
     */

    private void setDependencyHoldFlag()
    {
        // A predecessor that cannot be found is treated like an open one and sets the hold to "Y".
        YFS_Task oPredecessorTask = null;
        if(this.isPredecessor_TaskLoaded())
            oPredecessorTask = this.getPredecessor_Task();
        else
            oPredecessorTask =YFS_TaskCustomDBHome.getInstance().getTaskObject(getContext(),null, this.getPredecessor_Task_Id(),null,false);

        if ((oPredecessorTask != null) && oPredecessorTask.isTaskInCompletedStatus()) {
            setDependency_Hold("N");
        } else {
            if((oPredecessorTask != null ) &&  oPredecessorTask.isTaskInCanceledStatus()){
                throw new YFCException("Invalid predecessor task status");
            }
            setDependency_Hold("Y");
        }
    }
    private void validatePreventedField(String name) {
            // Throws YFS10415, the same code validateTaskTypeModification uses for a refused type
            // change.
            if (this.isPreventedField(name)) {
                    YFCException ex = new YFCException("YFS10415");
                    ex.setAttribute("Name",name);
                    ex.setAttribute("IsSummaryTask",this.getIs_Summary_Task());
                    ex.setAttribute("TaskKey",this.getTask_Key());
                    ex.setAttribute("TaskId",this.getTask_Id());
                    ex.setAttribute("TaskType",this.getTask_Type());
                    throw ex;
            }
    }

    /**
     * @return boolean
     * @param bThrow
     * @param sModType
     *
     * Asks the system exit of the activity group whether the modification is allowed,
     * throwing when it is not and bThrow is set
     */
    public boolean  isModificationAllowed(String sModType, boolean bThrow)  {
            // With bThrow false, a refusal only returns false. With bThrow true, it throws
            // YFS10178 naming the modification type.
            YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
            YCPTaskSystemExitInterface  o = (YCPTaskSystemExitInterface )handler.getSystemExitClass(getActivity_Group_Id());
            boolean bAllowed = o.isModificationAllowed(getContext(), sModType, this);
            if (!bAllowed && bThrow) {
                    YFCException ex = new YFCException("YFS10178");
                    ex.setAttribute("ModificationType",sModType);
                    ex.setAttribute("TaskKey",this.getTask_Key());
                    ex.setAttribute("TaskId",this.getTask_Id());
                    ex.setAttribute("TaskType",this.getTask_Type());
                    throw ex;
            }
            return bAllowed;
    }

    private void checkCircularDependencyForParentChildRelationShip()
    {
            // Walks up from this task through cached parent objects where present and database
            // reads otherwise, collecting each task and a tree node keyed by Task_Id. The walk
            // stops at a task without a parent id, or at a parent that cannot be found.
            if (YFCUtils.isVoid(this.getParent_Task_Id())) {
                    return;
            }

            YFS_Task oParentTask = getParentTask();
            if (oParentTask == null)
                oParentTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(getContext(),null, this.getParent_Task_Id(),null,false);
            if (oParentTask == null) {
                return;
            }
            setParentTask(oParentTask);
            Map mapNode = new HashMap();
            List colTasks = new ArrayList();
            colTasks.add(this);
            makeNodeMap(mapNode,this);
            while(oParentTask != null) {
                colTasks.add(oParentTask);
                makeNodeMap(mapNode,oParentTask);
                if (YFCUtils.isVoid(oParentTask.getParent_Task_Id())) {
                    break;
                }
                if (!YFCObject.isNull(oParentTask.getParentTask()))
                {
                 oParentTask = oParentTask.getParentTask();
                } else {
                    oParentTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(getContext(),null, oParentTask.getParent_Task_Id(),null,false);
                }

                if (oParentTask == null) {
                    break;
                }
            }
            // Each collected task's node is linked under its parent's node after
            // isThereCircularDependency checks the pair. A cycle throws YFS10446 with the task and
            // parent ids, and tasks without a parent hang under a local root.
            YCPTaskTreeNode oRoot = new YCPTaskTreeNode();
            for (int i = 0; i < colTasks.size(); i++) {
                YFS_Task tempTask = (YFS_Task) colTasks.get(i);
                YCPTaskTreeNode oNode = (YCPTaskTreeNode) mapNode.get(tempTask.getTask_Id());
                if (!YFCUtils.isVoid(tempTask.getParent_Task_Id())) {
                    YCPTaskTreeNode oParentNode = (YCPTaskTreeNode) mapNode.get(tempTask.getParent_Task_Id());
                    if (oParentNode != null) {
                        if (YCPTaskTreeNode.isThereCircularDependency(oParentNode,oNode)) {
                                YFCException ex = new YFCException("YFS10446");
                            ex.setAttribute("TaskId",tempTask.getTask_Id());
                            ex.setAttribute("ParentTaskId",tempTask.getParent_Task_Id());
                            throw ex;
                        }
                        oParentNode.addChild(oNode);
                    }
                } else {
                    oRoot.addChild(oNode);
                }
            }
    }

    private void checkCircularDependencyForPredecessorTask() {
            // Performs the same walk and tree check along predecessors. The first predecessor read
            // from the database is cached on this task; those further back are read each time and
            // not cached.
            if (YFCUtils.isVoid(this.getPredecessor_Task_Id())) {
                    return;
            }

            YFS_Task oPredecessorTask = null;
            if(this.isPredecessor_TaskLoaded()){
                    oPredecessorTask = this.getPredecessor_Task();
            } else {
                    oPredecessorTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(getContext(), null, this.getPredecessor_Task_Id(), null, false);
                    this.setPredecessor_Task(oPredecessorTask);
            }
            if (oPredecessorTask == null) {
                return;
            }
            Map mapNode = new HashMap();
            List colTasks = new ArrayList();
            colTasks.add(this);
            makeNodeMap(mapNode,this);
            while(oPredecessorTask != null) {
                colTasks.add(oPredecessorTask);
                makeNodeMap(mapNode,oPredecessorTask);
                if (YFCUtils.isVoid(oPredecessorTask.getPredecessor_Task_Id())) {
                       break;
                }
                oPredecessorTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(getContext(),null, oPredecessorTask.getPredecessor_Task_Id(),null,false);
                if (oPredecessorTask == null) {
                    break;
                }
            }
            YCPTaskTreeNode oRoot = new YCPTaskTreeNode();
            for (int i = 0; i < colTasks.size(); i++) {
                YFS_Task tempTask = (YFS_Task) colTasks.get(i);
                YCPTaskTreeNode oNode = (YCPTaskTreeNode) mapNode.get(tempTask.getTask_Id());
                if (!YFCUtils.isVoid(tempTask.getPredecessor_Task_Id())) {
                    YCPTaskTreeNode oParentNode = (YCPTaskTreeNode) mapNode.get(tempTask.getPredecessor_Task_Id());
                    if (oParentNode != null) {
                        if (YCPTaskTreeNode.isThereCircularDependency(oParentNode,oNode)) {
                                YFCException ex = new YFCException("YFS10446");
                            ex.setAttribute("TaskId",tempTask.getTask_Id());
                            ex.setAttribute("PredecessorTaskId",tempTask.getPredecessor_Task_Id());
                            throw ex;
                        }
                        oParentNode.addChild(oNode);
                    }
                } else {
                    oRoot.addChild(oNode);
                }
            }
    }

    /**
     * Keyed by Task_Id, so a second task with the same id replaces the earlier node.
     */
    private static void makeNodeMap(Map taskMap,YFS_Task oTask) {
            YCPTaskTreeNode oNode = new YCPTaskTreeNode();
            oNode.setTask(oTask);
            taskMap.put(oTask.getTask_Id(), oNode);
    }


    /*
        Determines the status of the task: draft for new tasks of multi location activity groups
        at nodes supporting draft status, otherwise open or held based on the hold flags
     */
    public String determineTaskStatus() {
        // Draft (1050) needs every condition: a task type whose activity group is multi-location,
        // a node that supports draft, no status yet, and a type that is not an ad hoc move. A task
        // without a type code never gets draft.
        YFS_Base_Activity_GroupDBHome oHome = YFS_Base_Activity_GroupDBHome.getInstance();
        YFS_Base_Activity_Group ag = null;
        
        YFS_Task_Type tt = YFCObject.isVoid(this.getTask_Type())? null:this.getTaskType();

        if(tt != null) {
            ag = oHome.selectWithPK(this.getDBContext(), tt.getActivity_Group_Id());
        }
        String sStatus=null;
        YFS_Ship_Node oNode=YFS_Ship_NodeCustomDBHome.getNodeObjectFromOrganization(this.getContext(), this.getOrganization_Code());

        if(ag != null && YFCObject.equals("Y", ag.getMulti_Location()) && oNode.isDraftStatusSupported() && YFCObject.isVoid(this.getTask_Status()) && tt != null && !YFCObject.equals("Y",tt.getIs_Ad_Hoc_Move()))
            //task status should only be draft when its a new task otherwise this condition will also be true every time task is modified
            sStatus ="1050";
        else
            sStatus=determineTaskStatusExcludeDraft();
        return sStatus;
    }

    public String determineTaskStatusExcludeDraft()  {
        String sStatus;

        // Returns open (1100) unless holdTask is true, in which case it returns held (1400).
        sStatus = "1100";
        if (holdTask()) {
            sStatus = "1400";
        }
        return sStatus;
    }

    private boolean holdTask() {
        // Any of the exception, batch or dependency flags set to "Y" holds the task. Otherwise a
        // new record whose type has Hold_Task_On_Creation "Y" or "R" is held, as is any task held
        // for inventory shortage. A new task of an "R" type with no flags therefore starts in
        // 1400.
        boolean holdTask = YFCObject.equals(getException_Hold(), "Y") || YFCObject.equals(getBatch_Hold(), "Y") || YFCObject.equals(getDependency_Hold(),"Y");
        if (!holdTask) {
            YFS_Task_Type taskType = getTaskType();
            if (taskType != null && this.isNewRecord()) {
            	if(YFCObject.equals("Y", taskType.getHold_Task_On_Creation()) 
                    || YFCObject.equals(taskType.getHold_Task_On_Creation(), "R")) {
                    holdTask = true;
                }
            }
            if(YFCObject.equals(getHeld_For_Inventory_Shortage(),"Y")){
                holdTask = true;
            }
        }
        return holdTask;
    }
    /*
		@param String
		This Method will just check the status and then validates the status transitions
     *  @throws YFCException when invalid status transition performed
     */
    private void validateStatusTransitionForMultiUserTask(String sStatus){
    	// Multi-user parents get the full check. A multi-user sub task may not be held (1400) and
    	// throws YCP0102.
    	if(this.isMultiUserParentTask()) {
    		validateStatusTransitionForMultiUserParentTask(sStatus);
    	} else if(this.isMultiUserSubTask() && YFCObject.equals(sStatus, "1400")){
    		YFCException ex = new YFCException("YCP0102");
    		ex.setAttribute("TaskId", this.getTask_Id());
    		throw ex;
    	}
    }
    
	/*
		@param String
		This Method will validate whether performing the given status change will success for the multi user parent task
     *  @throws YFCException when invalid status transition performed
     */
    private void validateStatusTransitionForMultiUserParentTask(String sStatus) { 
    	
    	if (this.isMultiUserParentTask() == false){
    		return;
    	}
    	
    	// Sub tasks are read once. 1400 is allowed only with no sub tasks (YCP0103). 2000 needs at
    	// least one sub task, all completed (YCP0099). 9000 needs every sub task in 1200
    	// (YCP0112), which an empty list passes. Other targets are not checked.
    	List multiUserSubTasks = this.getMultiUserSubTasks();
    	
    	if (YFCObject.equals(sStatus, "1400")) {
    		if (multiUserSubTasks.size() != 0) {
    			YFCException ex = new YFCException("YCP0103");
    			ex.setAttribute("TaskId", this.getTask_Id());
    			throw ex;
    		}
    	}

    	if (YFCObject.equals(sStatus, "2000")) {
    		if (multiUserSubTasks.size() == 0) {
    			YFCException ex = new YFCException("YCP0099");
    			ex.setAttribute("TaskId", this.getTask_Id());
    			throw ex;
    		}
    		
    		for (Iterator oIter = multiUserSubTasks.iterator(); oIter.hasNext();){
    			YFS_Task multiUserSubTask = (YFS_Task) oIter.next();
    			if (YFCObject.equals(multiUserSubTask.getTask_Status(), "2000") == false){
    				YFCException ex = new YFCException("YCP0099");
    				ex.setAttribute("TaskId", this.getTask_Id());
    				throw ex;
    			}
    		}
    	}

    	if (YFCObject.equals(sStatus, "9000")) {
    		for (Iterator oIter = multiUserSubTasks.iterator(); oIter.hasNext();){
    			YFS_Task multiUserSubTask = (YFS_Task) oIter.next();
    			if (YFCObject.equals(multiUserSubTask.getTask_Status(), "1200") == false){
    				YFCException ex = new YFCException("YCP0112");
    				ex.setAttribute("TaskId", this.getTask_Id());
    				throw ex;
    			}
    		}
    	}

    }


    /**
     * Informs the system exits of the dependent tasks that this task was completed or canceled
     */
    private void updateDependentTasks() {
    	// Each dependent is replaced by a locked copy read by its key. That copy gets this task as
    	// its predecessor and this task's parent as its parent, so system exits work on it with
    	// these relations already wired.
    	List taskList=this.getDependendentTaskList();
            if( taskList ==null){
                    return;
            }

            for (Iterator i = taskList.iterator(); i.hasNext();) {
                    YFS_Task oSuccessorTask = (YFS_Task) i.next();
                    
                    //Refetch the task with a lock
                    oSuccessorTask = (YFS_Task)YFS_TaskCustomDBHome.getInstance().getTaskObject(this.getContext(),oSuccessorTask.getTask_Key(), null, "WAIT",true);
                    

                    // needed to avail the objects that are already fetched
                    oSuccessorTask.setPredecessor_Task(this);
                    oSuccessorTask.setParentTask(this.getParentTask());

                    // A completed task calls afterPredecessorTaskComplete on each successor's
                    // system exit. A canceled task either cascades into a summary successor's
                    // children or calls afterPredecessorTaskCancel for the successor.
                    if (isTaskInCompletedStatus()) {
                        YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
                        YCPTaskSystemExitInterface  o = (YCPTaskSystemExitInterface )handler.getSystemExitClass(oSuccessorTask.getActivity_Group_Id());
                        o.afterPredecessorTaskComplete(getContext(), this, oSuccessorTask);
                    } else if (isTaskInCanceledStatus()) {
                        if(oSuccessorTask.isSummaryTask()) {
                            cancelChildTasks(oSuccessorTask);
                        } else {
                            YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
                            YCPTaskSystemExitInterface  o =(YCPTaskSystemExitInterface ) handler.getSystemExitClass(oSuccessorTask.getActivity_Group_Id());
                            o.afterPredecessorTaskCancel(getContext(), this, oSuccessorTask);
                        }
                    }
            }
    }


    /**
     * Children that may not move to 9000 are skipped. The rest are reported to their own system
     * exit with this canceled task, not the summary, passed as the predecessor.
     */
    private void cancelChildTasks(YFS_Task parenTask){
            List taskList = parenTask.getChildTaskList();
             if( taskList ==null){
                    return;
             }
            for (Iterator i = taskList.iterator(); i.hasNext();) {
                YFS_Task oChildTask = (YFS_Task) i.next();
                if(!YCPTaskStatusTransition.isStatusTransitionAllowed(oChildTask.getTask_Status(), "9000")){
                     continue;
                }

                YCPTaskInterfaceHandler  handler = new YCPTaskInterfaceHandler ();
                YCPTaskSystemExitInterface  o =(YCPTaskSystemExitInterface ) handler.getSystemExitClass(oChildTask.getActivity_Group_Id());
                o.afterPredecessorTaskCancel(getContext(), this, oChildTask);
            }
    }

    /**
     * @see
     *
     * Releases the dependency hold of the child tasks that may move to open
     */
    private void openChildTasks()  {
            // Each child is re-read with a lock, and draft children are skipped. A child's
            // dependency hold is released only if it may move to 1100. changeTask then sees the
            // recorded hold change and recomputes the status, which reaches 1100 unless another
            // hold remains.
            List taskList=this.getChildTaskList();
            if( taskList ==null){
                    return;
            }
            for (Iterator i = taskList.iterator(); i.hasNext();) {
                    YFS_Task oChildTask = (YFS_Task) i.next();
                    oChildTask=(YFS_Task)YFS_TaskCustomDBHome.getInstance().getTaskObject(this.getContext(),oChildTask.getTask_Key(), null, "WAIT",true);

                    if(oChildTask.isTaskInDraftStatus())
                            continue;

                    if (YCPTaskStatusTransition.isStatusTransitionAllowed(oChildTask.getTask_Status(),"1100")) {
                            oChildTask.setDependency_Hold("N");
                            oChildTask.setInternal_App("Y");
                            oChildTask.changeTask();
                    }
            }
    }
    /**
     *@return YFS_Task
     *
     *This method will create a summary task with this task's parent task id and node key
     */
    public YFS_Task createSummaryTask() {
            // Also sets the organization code from the node key. createTask runs the full
            // creation, where validateTask accepts the new task without a task type because it is
            // a summary task.
            YFS_Task summaryTask = YFS_Task.newInstance(getContext());
            summaryTask.setParent_Task_Id(this.getParent_Task_Id());
            summaryTask.setIs_Summary_Task("Y");
            summaryTask.setNode_Key(this.getNode_Key());
            summaryTask.setOrganization_Code(this.getNode_Key());
            summaryTask.createTask();
            return summaryTask;
    }

    /**
     * @param bUnAssignUser
     * @return YFS_Task
     * @see
     *
     * Rejects this task through YCPLockTask
     */
    public YFS_Task rejectTask(boolean bUnAssignUser) {
        // Delegates to YCPLockTask with this context, passing bUnAssignUser through unchanged.
        YCPLockTask o= new YCPLockTask();
        return o.rejectTask(getContext(), this,bUnAssignUser);
    }

    public List getDependendentTaskList() {
    	// Supplies the successors that updateDependentTasks notifies when this task closes.
    	return YFS_TaskCustomDBHome.getInstance().getDependendentTaskList(this.getContext(),(YFS_Task)this,false);
    }

    /**
     * Each status predicate compares Task_Status with one literal, so a blank status matches none.
     * moveStatus and the cascade methods call them after the new status is set.
     */
    public boolean isTaskInCompletedStatus() {
            return YFCObject.equals(this.getTask_Status(),"2000");
    }
    public boolean isTaskInCanceledStatus() {
        return YFCObject.equals(this.getTask_Status(),"9000");
    }

   /*
        The code for Suggested is 1200, Return true if code is suggested
     */
    public boolean isTaskInSuggestedStatus() {
        return YFCObject.equals(this.getTask_Status(),"1200");
    }

    public boolean isTaskInInProgressStatus() {
    	return YFCObject.equals(this.getTask_Status(),"1300");
    }
    
    public boolean isTaskInHeldStatus(){
    	return YFCObject.equals(this.getTask_Status(),"1400");
    }
    
    public boolean isTaskInOpenStatus() {
        return YFCObject.equals(this.getTask_Status(),"1100");
    }

    public boolean isTaskInDraftStatus() {
        return YFCObject.equals(this.getTask_Status(),"1050");
    }

    public boolean isTaskHeldForException() {
        return YFCObject.equals(this.getException_Hold(), "Y");
    }
    public boolean isTaskHeldForDependency() {
        return YFCObject.equals(this.getDependency_Hold(), "Y");
    }
    public boolean isTaskHeldForBatch() {
        return YFCObject.equals(this.getBatch_Hold(), "Y");
    }

    /**
     * Performs the same test as isSummaryTask: Is_Summary_Task equal to "Y".
     */
    public boolean isTaskSummaryTask() {
        return YFCObject.equals(this.getIs_Summary_Task(), "Y");
    }
    public boolean isBeingPacked() {
        // Without a task type the task is not packed while picking
        if (YFCObject.isVoid(getTaskType())) {
            return false;
        }
        // Only a Pack_While_Pick of exactly "Y" counts.
        return YFCObject.equals("Y",getTaskType().getPack_While_Pick());
    }

    public boolean isTaskPickIntoOutboundContainer() {
        if (YFCObject.isVoid(getTaskType())) {
            return false;
        }
        // Either a configured outbound container type or the APPLY_LABELS pick strategy counts as
        // picking into an outbound container.
        return (!YFCObject.isVoid(getTaskType().getPick_Into_Outbound_Container())) || (YFCObject.equals(getTaskType().getPick_Strategy(), "APPLY_LABELS"));
    }

    public boolean isSystemSuggestedContainerization() {
	if (YFCObject.isVoid(getTaskType())) {
	    return false;
	}
	// Only a containerization scheme of exactly SYSTEM counts; no task type gives false.
	return YFCObject.equals(getTaskType().getContainerization_Scheme(),"SYSTEM");

    }

    /**
     * isTaskPickIntoOutboundContainer treats a non-blank value from here as true.
     */
    public String getOutboundContainerType() {
        if (YFCObject.isVoid(getTaskType())) {
            return null;
        }

        return getTaskType().getPick_Into_Outbound_Container();
    }

    /**
     * @return String
     * @see
     *
     * returns the new task id
     */
    public String generateTaskId() {
        // finalizeTask calls this only when Task_Id is blank, so a caller-supplied id is kept.
        return YCPUniqueIdGenerator.getInstance().getNewTaskId((YFSContext)this.getDBContext());
    }

    /**
     * @see
     *
     * This method will validate the attributes of the task
     */
    public void validateTask() {
            // Organization is required (YCP0154), and a task type is required unless this is a
            // summary task (YCP0131). Predecessor cycles are checked before parent cycles.
            if (YFCUtils.isVoid(this.getOrganization_Code())) {
                    YFCException ex = new YFCException("YCP0154");
                    ex.setAttribute("OrganizationCode", this.getOrganization_Code());
                    throw ex;
            }
            if(YFCObject.isVoid(getTask_Type()) && this.isTaskSummaryTask()==false) {
                    throw new YFCException("YCP0131");
            }
            checkCircularDependencyForPredecessorTask();
            checkCircularDependencyForParentChildRelationShip();
    }

    /**
     * @see
     *
     * This method will set the default values for the task attributes like start no earlier than,
     * finish no later than, hold flags and ship by date
     */
    public void setTaskDefaultAttributes() {
        cat.debug("Inside setTaskDefaultAttributes:");
        // Fills only missing values: Is_Summary_Task becomes "N", start-no-earlier-than is the
        // current database time cut to the hour (10:47 becomes 10:00), and finish-no-later-than
        // and ship-by date become YFCDate.HIGH_DATE.
        if (YFCObject.isVoid(this.getIs_Summary_Task())) {
             this.setIs_Summary_Task("N");
        }
        if (this.getStart_No_Earlier_Than() == null) {
             this.setStart_No_Earlier_Than(YFCDateUtils.getDateUptoBeginOfHour(getContext().getDBDate()));
        }
        if (this.getFinish_No_Later_Than() == null) {
            this.setFinish_No_Later_Than(YFCDate.HIGH_DATE);
        }
        // the hold flags are not defaulted for short pick tasks
        if( !YFCUtils.equals((String)this.getAttribute("ShortPick"),"Y")) {
            // An exception hold that is not already "Y" becomes "Y" with text SYSTEM_HELD when the
            // type holds on creation, and "N" otherwise. A type value of "R" flags capacity
            // constraints instead.
            if(!YFCObject.equals(this.getException_Hold(),"Y")) {
                if (getTaskType()!=null && YFCUtils.equals(getTaskType().getHold_Task_On_Creation(),"Y")){
                    this.setHold_Reason_Text("SYSTEM_HELD");
                    this.setException_Hold("Y");
                }
                else {
                    this.setException_Hold("N");
                }
            }
            if(getTaskType()!=null && YFCUtils.equals(getTaskType().getHold_Task_On_Creation(),"R")){
                this.setHeld_For_Capacity_Constraints("Y");
            }
            // A missing batch hold defaults to "N". When the type requires a batch, a task without
            // a batch number is batch-held. When a type exists that does not require a batch, the
            // hold is forced to "N" even if the caller set it.
            if (this.getBatch_Hold()==null) {
                this.setBatch_Hold("N");
            }
            if (getTaskType()!=null && YFCUtils.equals(getTaskType().getBatch_Required(),"Y")) {
                if (YFCUtils.isVoid(this.getBatch_No())){
                       this.setBatch_Hold("Y");
                }
            } else if (getTaskType()!=null && !YFCObject.equals(getTaskType().getBatch_Required(),"Y")){
                this.setBatch_Hold("N");
            }
        }
        // setDependencyHoldFlag throws here when the predecessor is already canceled.
        if (!YFCUtils.isVoid(this.getPredecessor_Task_Id())) {
            this.setDependencyHoldFlag();
        }
        if(YFCObject.isVoid(this.getShip_By_Date())) {
                        this.setShip_By_Date(YFCDate.HIGH_DATE);
                }
    }

    public void raiseEventIfRequired(YFSContext oEnv,String sTranId,String sEventId)  {
    	// Nothing is built unless the event manager reports the event as required. The template is
    	// keyed by enterprise and document type, and a missing one throws YFS10429. The document
    	// comes from getTaskDetails, so the getXML system exit and extension also run for events.
    	YFSEventManager oEventManager = new YFSEventManager();
        boolean bEventRequired=oEventManager.isRaiseEventReqd(oEnv, sTranId,sEventId);
        if (bEventRequired) {
            YFCDataBuf oBuf= new YFCDataBuf();
            oBuf.append("EnterpriseKey",this.getEnterprise_Key());
            oBuf.append("DocumentType",this.getDocument_Type());
            YFCDocument inTemplateXML=YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTranId,sEventId,oBuf);
            if (inTemplateXML == null) {
                    YFCException ex = new YFCException("YFS10429");
                    ex.setAttribute("EventName",sEventId);
                    ex.setAttribute("TransactionId",sTranId);
                throw ex;
            }
            YFCDocument outDoc=getTaskDetails(inTemplateXML);
            oEventManager.raiseEvent(oEnv, this.getTaskBuf(), outDoc, sTranId, sEventId, this.getNode_Key());
        }
    }

    public void raiseEventIfRequired(YFSContext oEnv, String sTranId, String sEventId, YFS_Shipment oShipment)  {
        // The shipment's key map both selects the template and serves as the event key data. The
        // document holds the shipment's XML in the context locale, and the event node is the
        // shipment's ship node rather than the task's node.
        YFSEventManager oEventManager = new YFSEventManager();
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, sEventId);
        if (bEventRequired) {
            Map sShipmentKeyDataBuf = oShipment.getShipmentKeyDataMap();
            YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventId, sShipmentKeyDataBuf);
            if (sInTemplateXML == null) {
                YFCException ex = new YFCException("YFS10429");
                ex.setAttribute("EventName", sEventId);
                ex.setAttribute("TransactionId", sTranId);
                throw ex;
            }
            YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
            outDoc.appendChild(oShipment.getXML(outDoc, sInTemplateXML.getDocumentElement()));
            oEventManager.raiseEvent(oEnv, sShipmentKeyDataBuf, outDoc, sTranId, sEventId, oShipment.getShipnode_Key());
        }
    }

    /**
     * A null template yields null rather than an empty document. Otherwise getXML fills a new
     * document's root.
     */
    public YFCDocument getTaskDetails(YFCDocument sInTemplateXML)  {
        YFCDocument outDoc = null;
    	if(sInTemplateXML!=null) {
    		outDoc = YFCDocument.createDocument();
            YFCElement eRoot=getXML(outDoc,sInTemplateXML.getDocumentElement());
            outDoc.appendChild(eRoot);
    	}
        return outDoc;
    }
    public boolean isSummaryTask(){
        return equals(getIs_Summary_Task(), "Y");
    }
    /**
     * @return String
     * @see
     *
     * This method will return buyer of associated shipment
     */
    public String getBuyer() {
            // Returns an empty string when the task has no shipment; otherwise the shipment's
            // buyer organization code.
            String sBuyer="";
            if (!YFCObject.isVoid(this.getShipment())) {
                    sBuyer = this.getShipment().getBuyer_Organization_Code();
            }
            return sBuyer;
    }
    private void validateTaskTypeModification(YFSContext oEnv,String name)  {
        // An unchanged type returns early. Both types are loaded for this task's organization,
        // which throws YCP0130 for an unknown type. A refused comparison throws YFS10415 naming
        // TaskType.
        String sOldTaskType=(String) this.getOldValue(name);
        String sNewTaskType=(String) this.getValue(name);
        if (YFCObject.equals(sOldTaskType,sNewTaskType)) {
                return;
        }
        YFS_Task_Type oOldTaskType = getTaskType(oEnv,sOldTaskType,this.getOrganization_Code());
        YFS_Task_Type oNewTaskType = getTaskType(oEnv,sNewTaskType,this.getOrganization_Code());
        if (!isModificationAllowed(oOldTaskType,oNewTaskType)) {
                YFCException ex = new YFCException("YFS10415");
                ex.setAttribute("Name", name);
            ex.setAttribute("IsSummaryTask", this.getIs_Summary_Task());
            ex.setAttribute("TaskKey", this.getTask_Key());
            ex.setAttribute("TaskId", this.getTask_Id());
            ex.setAttribute("TaskType", this.getTask_Type());
            throw ex;
        }
    }
    /**
     * @return YFS_Task_Type
     * @see
     *
     * Loads the task type of the organization, throwing when it does not exist
    */
    private static YFS_Task_Type getTaskType(YFSContext oEnv,String sTaskType,String sOrgCode) {
        // The task type code and organization code together select one type. The loaded object
        // gets its drop-off default before return, so isModificationAllowed has a value to
        // compare.
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("TASK_TYPE","=",sTaskType);
        oPLT.appendAND().appendString(YFS_Task_Type.getTableCode()+"."+ YFS_Task_TypeDBHome.getInstance().getColumnName("OrganizationCode"),"=",sOrgCode);
        YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv, oPLT);
        if (oTaskType == null) {
                YFCException ex = new YFCException("YCP0130");
                ex.setAttribute("TaskType",sTaskType);
                throw ex;
        }
        setDefaultForExeThruDropOff(oTaskType);
        return oTaskType;
    }

    private static void setDefaultForExeThruDropOff(YFS_Task_Type oTaskType) {
        // Only a blank value is replaced, with "N"; explicit values stay.
        if (YFCObject.isVoid(oTaskType.getExec_Tasks_Thru_Dropoff())) {
                oTaskType.setExec_Tasks_Thru_Dropoff("N");
        }
    }
    private boolean isModificationAllowed(YFS_Task_Type oOldTaskType,YFS_Task_Type oNewTaskType) {
        boolean bModificationAllowed=false;
        int result=0;
        boolean bcheckForOutboundParams = true;
        // Starts from result 0 and stops comparing at the first difference, and any non-zero
        // result refuses the change. A task in progress (1300) or suggested (1200) can never
        // change type.
        if (this.isTaskInProgressStatus() || this.isTaskInSuggestedStatus()) {
                result=-1;
                cat.debug("inside isModificationAllowed 1 : " + result);
        }
        if (result == 0) {
         result=oNewTaskType.getActivity_Code().compareTo(oOldTaskType.getActivity_Code());
         cat.debug("inside isModificationAllowed 2 : " + result);
        }
        if (result == 0) {
          result=oNewTaskType.getActivity_Group_Id().compareTo(oOldTaskType.getActivity_Group_Id());
          cat.debug("inside isModificationAllowed 3 : " + result);
        }
        if (result == 0) {
            result=oNewTaskType.getOrganization_Code().compareTo(oOldTaskType.getOrganization_Code());
            cat.debug("inside isModificationAllowed 4 : " + result);
        }
        if (result == 0) {
            result=oNewTaskType.getAllow_Multiple_Users().compareTo(oOldTaskType.getAllow_Multiple_Users());
            cat.debug("inside isModificationAllowed 5 : " + result);
        }
        if (result == 0) {
            result=oNewTaskType.getAllow_Over_Picking().compareTo(oOldTaskType.getAllow_Over_Picking());
            cat.debug("inside isModificationAllowed 6 : " + result);
        }
        if (result == 0) {
        // A blank Apply_Identification_Label counts as "N", so blank and "N" compare equal.
        String sOldApplyLabel = !YFCObject.isVoid(oOldTaskType.getApply_Identification_Label())?oOldTaskType.getApply_Identification_Label(): "N";
        String sNewApplyLabel = !YFCObject.isVoid(oNewTaskType.getApply_Identification_Label())?oNewTaskType.getApply_Identification_Label(): "N";

        result=sNewApplyLabel.compareTo(sOldApplyLabel);
        cat.debug("inside isModificationAllowed 7 : " + result);
        }
        if (result == 0) {
        result=oNewTaskType.getBatch_Required().compareTo(oOldTaskType.getBatch_Required());
        cat.debug("inside isModificationAllowed 8 : " + result);
        }
        if (result == 0) {
         result=oNewTaskType.getExec_Tasks_Thru_Dropoff().compareTo(oOldTaskType.getExec_Tasks_Thru_Dropoff());
         cat.debug("inside isModificationAllowed 9 : " + result);
        }
        if (result == 0) {
           result=oNewTaskType.getIn_Staging_Task_Type().compareTo(oOldTaskType.getIn_Staging_Task_Type());
           cat.debug("inside isModificationAllowed 10 : " + result);
        }
        if (result == 0) {
         result=oNewTaskType.getIs_Ad_Hoc_Move().compareTo(oOldTaskType.getIs_Ad_Hoc_Move());
         cat.debug("inside isModificationAllowed 11 : " + result);
        }
        if (result == 0) {
         result=oNewTaskType.getIs_Granularity_Variance().compareTo(oOldTaskType.getIs_Granularity_Variance());
         cat.debug("inside isModificationAllowed 12 : " + result);
        }
        if (result == 0) {
           // Max_Users_Allowed is compared numerically with != instead of compareTo.
           if( oNewTaskType.getMax_Users_Allowed()!= oOldTaskType.getMax_Users_Allowed())
                 result=-1;
         cat.debug("inside isModificationAllowed 13 : " + result);
        }

        if (result == 0) {
           result=oNewTaskType.getOut_Staging_Task_Type().compareTo(oOldTaskType.getOut_Staging_Task_Type());
           cat.debug("inside isModificationAllowed 14 : " + result);
        }

        boolean bPackWhilePick = false;
        if (result == 0) {
        	// For example, old Pack_While_Pick "N" and new "Y" skips steps 16 to 21. Both "N"
        	// skips 16 to 18 but still compares 19 to 21. Both "Y" compares 16 to 21.
        	bPackWhilePick = YFCObject.equals(oNewTaskType.getPack_While_Pick(),"Y") || YFCObject.equals(oOldTaskType.getPack_While_Pick(),"Y");
        	// When PackWhilePick has changed, the outbound container attributes are not compared
        	if (!YFCObject.equals(oNewTaskType.getPack_While_Pick(), oOldTaskType.getPack_While_Pick())) {
        		bcheckForOutboundParams = false;
        	}
         cat.debug("inside isModificationAllowed 15 : " + result);
        }

        if (bPackWhilePick) {
            if (result == 0 && bcheckForOutboundParams) {
             result=oNewTaskType.getPick_Into_Container().compareTo(oOldTaskType.getPick_Into_Container());
             cat.debug("inside isModificationAllowed 16 : " + result);
            }
            if (result == 0 && bcheckForOutboundParams) {
                result=oNewTaskType.getPick_Into_Inventory_Container().compareTo(oOldTaskType.getPick_Into_Inventory_Container());
                cat.debug("inside isModificationAllowed 17 : " + result);
            }
            if (result == 0 && bcheckForOutboundParams) {
                result=oNewTaskType.getPick_Into_Outbound_Container().compareTo(oOldTaskType.getPick_Into_Outbound_Container());
                cat.debug("inside isModificationAllowed 18 : " + result);
            }
        }
        // The containerization scheme is compared regardless of PackWhilePick
        if (result == 0 && bcheckForOutboundParams) {
                        result=oNewTaskType.getContainerization_Scheme().compareTo(oOldTaskType.getContainerization_Scheme());
                        cat.debug("inside isModificationAllowed 19 : " + result);
        }


        if (result == 0 && bcheckForOutboundParams) {
                result=oNewTaskType.getPrimary_Task_Reference().compareTo(oOldTaskType.getPrimary_Task_Reference());
                cat.debug("inside isModificationAllowed 20 : " + result);
        }

        if (result == 0 && bcheckForOutboundParams) {
                result=oNewTaskType.getPick_Strategy().compareTo(oOldTaskType.getPick_Strategy());
                cat.debug("inside isModificationAllowed 21 : " + result);
        }

        if (result == 0) {
           // Pick-to zone and the source and target ordering are compared in every case.
           result=oNewTaskType.getPick_To_Target_Zone().compareTo(oOldTaskType.getPick_To_Target_Zone());
           cat.debug("inside isModificationAllowed 22 : " + result);
        }

        if (result == 0) {
        result=oNewTaskType.getSource_Task_Order_By().compareTo(oOldTaskType.getSource_Task_Order_By());
        cat.debug("inside isModificationAllowed 24 : " + result);
        }
        if (result == 0) {
           result=oNewTaskType.getTarget_Task_Order_By().compareTo(oOldTaskType.getTarget_Task_Order_By());
           cat.debug("inside isModificationAllowed 25 : " + result);
        }

        // The change is allowed only when the result stayed 0 through every comparison that was
        // applied.
        if (result == 0) {
                bModificationAllowed=true;
        }
        return bModificationAllowed;
    }
    /**
     *@return YFS_Shipment
     *@see
     *
     *Returns the shipment of the task's shipment line or shipment, otherwise
     *recursively that of the first successor task
    */
    public YFS_Shipment getShipmentFromHeirarchy(){

    	// The shipment line takes precedence over the task's own shipment. The recursion returns
    	// null at a task with neither and no successor.
    	if(!YFCObject.isVoid(this.getShipment_Line())){
    		return this.getShipment_Line().getShipment();
    	}
    	else if(!YFCObject.isVoid(this.getShipment())){
    		return this.getShipment();
    	}
    	else{
    		YFS_Task firstSuccessorTask = this.getFirstSuccessorTask();
    		if(!YFCObject.isVoid(firstSuccessorTask)){
    		    return firstSuccessorTask.getShipmentFromHeirarchy();
    		}
    		else{
    		    return null;
    		}
    	}
    }

    /**
     * @see
     * @return Task
     *
     * Get the first successor task .
     */
   public YFS_Task getFirstSuccessorTask(){
	   // Returns the first element of the successor list, or null when the list is empty or void.
	   List succTaskList = this.getSuccessorTaskList();
       YFS_Task firstConTask = null;
       if ( !YFCObject.isVoid(succTaskList) && (succTaskList.size() > 0 )) {
    	   firstConTask = (YFS_Task) succTaskList.get(0);
       }
       return firstConTask;
    }
   
   /**
    * Gives the same answer as isMultiStepTask.
    */
   public boolean isTaskExecuteThroughDropOff() {
	   return isMultiStepTask();
   }
      
   public boolean isMultiStepTask() {
	   
	   // Checks the Task_Type code before reading the type, so a task without a code is
	   // single-step. Otherwise the type's Exec_Tasks_Thru_Dropoff must be "Y".
	   if (YFCObject.isVoid(getTask_Type())) {
           return false;
       }
       return YFCObject.equals("Y",getTaskType().getExec_Tasks_Thru_Dropoff());
   }
   
   public boolean isAdhoc() 
   {
	   if (YFCObject.isVoid(getTaskType())) 	   
		   return false;
	   
	   return YFCObject.equals("Y", getTaskType().getIs_Ad_Hoc_Move());
   }
   
    private void setTaskReferences(List consolTaskList ,YFS_Task oConsolTask)
	{

		// Keeps a reference attribute only when every member task has the same value. At the first
		// disagreement the attribute is recorded as empty and its scan stops. Only non-blank
		// results are set: OrderNo A, A, A sets A, while A, B leaves it unset.
		Map referenceMap = new HashMap();
		Set referenceSet = YFS_Task.getXMLAttributeNames("TaskReferences");

		Iterator oRefIter = referenceSet.iterator();
		while (oRefIter.hasNext())
		{
			String attributeName = (String) oRefIter.next();
			Iterator oTaskIter = consolTaskList.iterator();
			while (oTaskIter.hasNext())
			{
				YFS_Task task = (YFS_Task) oTaskIter.next();

				if (!referenceMap.containsKey(attributeName)) {
					referenceMap.put(attributeName, task.getAttrForXMLName(attributeName));
				} else if (!YFCObject.equals(referenceMap.get(attributeName), task.getAttrForXMLName(attributeName))) {
					referenceMap.put(attributeName, "");
					break;
				}
			}
		}

		Iterator oKeyIter = referenceMap.keySet().iterator();

		while(oKeyIter.hasNext())
		{
			String attributeName = (String) oKeyIter.next();
			if (!YFCObject.isVoid(referenceMap.get(attributeName))) {
				oConsolTask.setAttrForXMLName(attributeName, referenceMap.get(attributeName));
			}
		}
	}

    public boolean isInventoryDependentSuccessorTask(YFS_Task successorTask)
    {
    	// Depends only on the successor: true exactly when it has no source location. This task is
    	// not consulted.
    	if (!YFCObject.isVoid(successorTask.getSource_Location_Id()))
    		return false;

    	return true;
    }

    /**
     * By default, this is set to true. This can be used to override.
     */
    public void setCreateTaskOnSuccessEventRequired (boolean bEventRequired){
    	bCreateTaskOnSuccessEventRequired = bEventRequired;
    }

    private boolean isCreateTaskOnSuccessEventRequired(){
    	return bCreateTaskOnSuccessEventRequired;
    }
    public boolean isExecutedUsingVoice(){
    	// True when the task type names a voice work flow; no type or a blank id gives false.
    	YFS_Task_Type oTaskType=this.getTaskType();
    	if(oTaskType!=null){
    		if(!YFCObject.isVoid(oTaskType.getVoice_Work_Flow_Id())){
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Copies the task reference attributes from the given task to this task
     */
    public void copyReferences(YFS_Task oBaseTask) {
        // Copies every TaskReferences attribute, blank ones included, so this task's existing
        // values are overwritten even where the base task has none.
        Set refAttributes = YFS_Task.getXMLAttributeNames("TaskReferences");
        Iterator refIter = refAttributes.iterator();
        while (refIter.hasNext()) {
            String refAttribute = (String) refIter.next();
            if (cat.isDebugEnabled()) {
                cat.debug("Populating " + refAttribute + " from : " + oBaseTask.getTask_Id() + " to " + this.getTask_Id());
            }
            this.setAttrForXMLName(refAttribute, oBaseTask.getValue(refAttribute));
        }
    }

    //static initializer
    static {
        // Keys are the XML attribute names reported by getChangedAttributes. Identity,
        // organization and node, status, enterprise, batch number, and the audit and lock fields
        // may not be changed on a normal task.
        preventedFieldsMap.put("TaskKey", "Y");
        preventedFieldsMap.put("TaskId", "Y");
        preventedFieldsMap.put("OrganizationCode", "Y");
        preventedFieldsMap.put("Node", "Y");
        preventedFieldsMap.put("TaskStatus", "Y");
        preventedFieldsMap.put("EnterpriseKey", "Y");
        preventedFieldsMap.put("BatchNo", "Y");
        preventedFieldsMap.put("Createts", "Y");
        preventedFieldsMap.put("Modifyts", "Y");
        preventedFieldsMap.put("Createuserid", "Y");
        preventedFieldsMap.put("Modifyuserid", "Y");
        preventedFieldsMap.put("Createprogid", "Y");
        preventedFieldsMap.put("Modifyprogid", "Y");
        preventedFieldsMap.put("Lockid", "Y");
        //Initialize allowed fields for summary task
        allowedFieldsForSummaryTask = new java.util.HashMap();
        // PredecessorTaskId is the only attribute a summary task may change.
        allowedFieldsForSummaryTask.put("PredecessorTaskId", "Y");

        // Modification types of the changed fields.
        systemModificationFieldsMap = new HashMap();
        // Related attributes share one type, so the system exit decides once per kind of change.
        // All three source fields map to SOURCE_LOCATION, all three target fields to
        // TARGET_LOCATION, and both LPN fields to LPN.
        systemModificationFieldsMap.put("AssignedToUserId", "USER");
        systemModificationFieldsMap.put("TaskPriority", "PRIORITY");
        systemModificationFieldsMap.put("SourceAisle", "SOURCE_LOCATION");
        systemModificationFieldsMap.put("SourceLocationId", "SOURCE_LOCATION");
        systemModificationFieldsMap.put("SourceZoneId", "SOURCE_LOCATION");
        systemModificationFieldsMap.put("TargetAisle", "TARGET_LOCATION");
        systemModificationFieldsMap.put("TargetLocationId", "TARGET_LOCATION");
        systemModificationFieldsMap.put("TargetZoneId", "TARGET_LOCATION");
        systemModificationFieldsMap.put("InventoryStatus", "INVENTORY_STATUS");
        systemModificationFieldsMap.put("SourceLPNNo", "LPN");
        systemModificationFieldsMap.put("SourceLPNType", "LPN");
        systemModificationFieldsMap.put("TagNumber", "TAG_NO");
        systemModificationFieldsMap.put("EquipmentId", "EQUIPMENT_ID");
        systemModificationFieldsMap.put("SerialNo", "SERIAL_NO");

    }
    /**
     * Plain holder, set and read only through its accessors.
     */
    private double availableQuantity=0;
    public double getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(double systemQuantity) {
        this.availableQuantity = systemQuantity;
    }

    public String getPrimaryReference() {
        String sPrimaryReference = "";
        // Returns an empty string when there is no task type code or no reference name. Otherwise
        // it returns the attribute the reference names.
        if ((!YFCObject.isVoid(getTask_Type()) && (!YFCObject.isVoid(getTaskType().getPrimary_Task_Reference())))) {
            sPrimaryReference = (String) getValue(getTaskType().getPrimary_Task_Reference());
        }
        return sPrimaryReference;
    }

    public boolean cancelTaskOnInventoryShortage(){
        Set configuredTaskTypeSet=new HashSet();

        // The property is split on commas and each entry is compared exactly, without trimming. So
        // "PICK,PUTAWAY" matches PUTAWAY but "PICK, PUTAWAY" does not. A missing property gives
        // false.
        String sCancelTaskTypeList=YFSSystem.getProperty("yfs.canceltask.onshortpick.tasktypelist");

        if(!YFCObject.isVoid(sCancelTaskTypeList)) {
                StringTokenizer st=new StringTokenizer(sCancelTaskTypeList,",");
                while (st.hasMoreTokens()) {
                        configuredTaskTypeSet.add(st.nextToken());
                        if (configuredTaskTypeSet.contains(this.getTask_Type())) {
                                cat.debug(this.getTask_Id()+"associated to task type "+this.getTask_Type()+" needs to be cancelled on inventory shortage");
                        return true;
                }
            }
        }
        return false;
    }

    public boolean suggestTaskOnInventoryShortage() {
        Set configuredTaskTypeSet=new HashSet();

        // Applies the same matching rule as cancelTaskOnInventoryShortage to the suggest-task
        // property, so one task type may appear in both lists.
        String sSuggestTaskTypeList=YFSSystem.getProperty("yfs.suggesttask.onshortpick.tasktypelist");

        if(!YFCObject.isVoid(sSuggestTaskTypeList)){
            StringTokenizer st=new StringTokenizer(sSuggestTaskTypeList,",");
            while (st.hasMoreTokens()) {
                    configuredTaskTypeSet.add(st.nextToken());
                    if (configuredTaskTypeSet.contains(this.getTask_Type())) {
                            cat.debug(this.getTask_Id()+"associated to task type "+this.getTask_Type()+" needs to be suggested on inventory shortage");
                            return true;
                    }
            }
        }
        return false;
    }
}
