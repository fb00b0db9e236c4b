package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Service_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.YFSSchSrvcLineProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.vas.VASConstants;
import com.pelmevel.shared.vas.VASLiterals;
import com.pelmevel.shared.vas.struct.VASReleaseWorkOrderValidatorStruct;
import com.pelmevel.shared.vas.struct.VASWorkOrderLPNStruct;
import com.pelmevel.shared.ycm.YCMCapacityCalcInputStruct;
import com.pelmevel.shared.ycm.YCMCapacityCalculator;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.shared.ycp.struct.YCPGenericOutputStruct;
import com.pelmevel.shared.ycp.struct.YCPGenericTemplateStruct;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.vas.business.holdtype.VASWorkOrderHoldTypeUtils;
import com.pelmevel.vas.business.util.VASDBDateUtils;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.vas.business.workorder.VASApptManager;
import com.pelmevel.vas.business.workorder.VASWorkOrderCommon;
import com.pelmevel.vas.business.workorder.VASWorkOrderValidator;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DB level class for Work Order. 
 */
public class YFS_Work_OrderImpl extends YFS_Work_Order implements VASLiterals, VASConstants, YCPStatusBase, YCPAttrModHelper, YFCProcessTypes {

	private static YFCLogCategory _cat = YFCLogCategory.instance(YFS_Work_OrderImpl.class);

	public void reset() {
		// The cached primary-line keys and the three flags are cleared so that a reused instance
		// starts clean. The other cached state here, such as components and the fake line, is not
		// cleared.
		oOrderPrimaryServiceMap.clear();
		setOnlyInquireOnCapacityChange(false);
		setOverrideProcessAppointmentCheck(false);
		setIgnoreProductLines(false);
		super.reset();			
	}
	
	
	public Map getWorkOrderKeyDataMap() {
		Map oWorkOrderKeyDataMap = new HashMap();
		oWorkOrderKeyDataMap.put("HoldFlag",getHold_Flag());
		oWorkOrderKeyDataMap.put("WorkOrderKey",getWork_Order_Key());
		oWorkOrderKeyDataMap.put("NodeKey",getNode_Key());
		oWorkOrderKeyDataMap.put("EnterpriseKey",getEnterprise_Code());
		// EnterpriseKey is filled with the enterprise code, both here and below.
		oWorkOrderKeyDataMap.put("EnterpriseCode",getEnterprise_Code());
		oWorkOrderKeyDataMap.put("EnterpriseKey",getEnterprise_Code());
		oWorkOrderKeyDataMap.put("WorkOrderNo",getWork_Order_No());
		oWorkOrderKeyDataMap.put("DocumentType",getDocument_Type());
		oWorkOrderKeyDataMap.put("OrderLineKey",getOrder_Line_Key());
		oWorkOrderKeyDataMap.put("Purpose",getPurpose());
		oWorkOrderKeyDataMap.put("ServiceItemGroupCode",getService_Item_Group_Code());
		oWorkOrderKeyDataMap.put("ServiceItemID",getService_Item_ID());
		oWorkOrderKeyDataMap.put("Priority", Long.toString(getPriority()));
		oWorkOrderKeyDataMap.put("SegmentType",getSegment_Type());
		oWorkOrderKeyDataMap.put("Segment",getSegment());
		oWorkOrderKeyDataMap.put("Status",getStatus());
		oWorkOrderKeyDataMap.put("PreCallStatus",getPre_Call_Status());	
		YFCDate oSysdate = getDBContext().getDBDate();
		int dDiffHours = 0;		
		// Calculate the number of hours until the appt
		if (!YFCObject.isVoid(getPromised_Appt_Start_Date()) && !YFCObject.equals(getPromised_Appt_Start_Date(),YDate.getNullDate())) {
			// The hours until the appointment are measured from the database date to the promised
			// start. The value stays 0 when the start is void or equals the null date.
			dDiffHours = YFCDateUtils.diffInHours(oSysdate,getPromised_Appt_Start_Date());		
		}
		oWorkOrderKeyDataMap.put("NumOfHoursTillAppointment", Integer.toString(dDiffHours));
		dDiffHours = 0;
		// Calculate the number of hours afer the appt
		if (!YFCObject.isVoid(getPromised_Appt_End_Date()) && !YFCObject.equals(getPromised_Appt_End_Date(),YDate.getNullDate())) {
			// The hours after the appointment are measured from the promised end to the database
			// date, with the arguments in the reverse order from the previous difference.
			dDiffHours = YFCDateUtils.diffInHours(getPromised_Appt_End_Date(),oSysdate);		
		}
		oWorkOrderKeyDataMap.put("NumOfHoursAfterAppointment", Integer.toString(dDiffHours));
		oWorkOrderKeyDataMap.put("OpenWorkOrderFlag",getOpen_Work_Order_Flag());
		// PS and DS work orders report their own provider organization. Other work orders take the
		// owner of the node, or an empty string when the node has no owner.
		if (isServiceItemGroupEitherPSOrDS() ) {
		oWorkOrderKeyDataMap.put("ProviderOrganizationCode",getProvider_Organization_Code());
		} else {
			YFSContext oEnv = (YFSContext)getDBContext();
			YFS_Ship_Node oProviderNode = YCPFactory.getInstance().getShipNode(oEnv,getNode_Key());
			if (!YFCObject.isVoid(oProviderNode.getOwner_Key())) {
				YFS_Organization oProviderOrg = YCPFactory.getInstance().getOrganization(oEnv, oProviderNode.getOwner_Key());
				oWorkOrderKeyDataMap.put("ProviderOrganizationCode",oProviderOrg.getOrganization_Code());
			} else {
				oWorkOrderKeyDataMap.put("ProviderOrganizationCode","");
			}
		}

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		VASWorkOrderLPNStruct struct = new VASWorkOrderLPNStruct();	
		struct.setWorkOrder(this);
		struct.setWorkOrderKeyDataMap(oWorkOrderKeyDataMap);
		YFSContext oEnv = (YFSContext)getDBContext();
		// Extensions receive this live map and may change it before it is returned.
		epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.beforeRaiseEventWorkOrder", struct);
		
		
		
		return oWorkOrderKeyDataMap;
	}

	
	public String getOldServiceLocationKey() {
		return (String)getAttribute("OLD_SHIP_TO_KEY");
	}

	public YFS_Work_Order readXML(YFCElement oWorkOrderElem) {
		// The current service location key is captured before super.readXML replaces the person
		// info, so later code can compare the old and new ship-to.
		setAttribute("OLD_SHIP_TO_KEY",
				getServiceLocation() == null ? null : getServiceLocation().getPerson_Info_Key() );
		
		// retain answer sets
		this.setRetain_Answer_Sets(oWorkOrderElem.getAttribute("RetainAnswerSets"));
		
		// AutoRelease flag
		setAutoReleaseFlag(oWorkOrderElem);
		setAutoAllocateFlag(oWorkOrderElem);
		
		// Set Ship due date to Default
		setDefaultDates(oWorkOrderElem);
		setConsiderSupplementalCapacity(oWorkOrderElem);
		
		// This must run before super.readXML. It copies Action="Delete" into Operation on every
		// element of the tree, and deletion of child records is driven by Operation.
		addOperationAttr(oWorkOrderElem);
	
		
        if (oWorkOrderElem.hasAttribute("IgnoreRunQuantity")) {
        	setAttribute("IgnoreRunQuantity", oWorkOrderElem.getAttribute("IgnoreRunQuantity"));
        }
        if (oWorkOrderElem.hasAttribute("ContainerWorkOrder")) {
        	setAttribute("ContainerWorkOrder", oWorkOrderElem.getAttribute("ContainerWorkOrder"));
        }
        if (oWorkOrderElem.hasAttribute("IgnoreRunQuantity")) {
        	setAttribute("IgnoreRunQuantity", oWorkOrderElem.getAttribute("IgnoreRunQuantity"));
        }
        if (oWorkOrderElem.hasAttribute("IgnoreProductLines")) {
        	// Any value other than Y or y, including an empty string, turns ignoring product lines
        	// off.
        	setIgnoreProductLines("Y".equalsIgnoreCase(oWorkOrderElem.getAttribute("IgnoreProductLines")));
        }
        
		setVASStaionAttributes(oWorkOrderElem);
		
		//Calling extension before call super's ReadXML. This gives chance for resetting Ship To or Bill To
		//Otherwise the men level objects will get nulified before customization can take over.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YFSContext oCtx= (YFSContext)getDBContext();
		YCPGenericInputStruct inputStruct = new YCPGenericInputStruct();
		inputStruct.setInputElement(oWorkOrderElem);
		inputStruct.setError(false);
		// The extension runs before super.readXML, so it may change the input element, for example
		// the Ship To or Bill To, before the object state is loaded from it.
		epr.invokeExtensions(oCtx,"com.pelmevel.vas.ep.YFS_Work_Order.beforeReadXml",inputStruct);
		
		YFS_Work_Order retWorkOrder = super.readXML(oWorkOrderElem);
		
		// while creating a children in a container; OrderHeaderKey of children is set to Order Header key of Container
		populateOrderHeaderKeyForLines();
		return retWorkOrder;
	}
	
	/**
	 * If a line is involved with a container, its order header will get overriden by container. To avoid this, need toset the order header again
	 * for individual lines.
	 */
	
	public void populateOrderHeaderKeyForLines() {
		for (Iterator iter = getWorkOrderProdDelList().iterator(); iter.hasNext();) {
			YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) iter.next();
			if (oProdDel.isOrderHeaderKeyVoid()) {
				oProdDel.setOrder_Header_Key(getOrder_Header_Key());
			}
		}
		for (Iterator iter = getWorkOrderServiceLineList().iterator(); iter.hasNext();) {
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
			if (oServiceLine.isOrderHeaderKeyVoid()) {
				oServiceLine.setOrder_Header_Key(getOrder_Header_Key());
			}
		}
	}

	public void setVASStaionAttributes(YFCElement workOrderElem) {
		if(!YFCObject.isVoid(workOrderElem.getAttribute("StationId"))){
			setVASStationId(workOrderElem.getAttribute("StationId"));
		}
		if(!YFCObject.isVoid(workOrderElem.getAttribute("StationType"))){
			setVASStationType(workOrderElem.getAttribute("StationType"));
		}
		if(!YFCObject.isVoid(workOrderElem.getAttribute("LocationId"))){
			setVASLocation(workOrderElem.getAttribute("LocationId"));
		}
	}

	private void setDefaultDates(YFCElement oWorkOrderElem) {
		// Set Ship due date to Default if required
		if(isNewRecord() || oWorkOrderElem.hasAttribute("ShipByDate"))
			VASDBDateUtils.defaultDate(oWorkOrderElem, "ShipByDate", false);
		
		// Set Finish No Later date to Default if required
		if(isNewRecord() || oWorkOrderElem.hasAttribute("FinishNoLaterThan"))
			VASDBDateUtils.defaultDate(oWorkOrderElem, "FinishNoLaterThan", false);
		
		// Set Start No Earlier date to Default if required
		if(isNewRecord() || oWorkOrderElem.hasAttribute("StartNoEarlierThan"))
			VASDBDateUtils.defaultDate(oWorkOrderElem, "StartNoEarlierThan", true);
	
	}
	
	/**
	 * AutoRelease Flag 
	 */
	private boolean _bAutoRelease = false;
	private void setAutoReleaseFlag(YFCElement oWorkOrderElem) {
		_bAutoRelease = YFCObject.equals(oWorkOrderElem.getAttribute("AutoRelease"), "Y");
	}
	public boolean getAutoReleaseFlag() {
		return _bAutoRelease;
	}

	
	/**
	 * AutoAllocate Flag 
	 */
	private boolean _bAutoAllocate = false;
	private void setAutoAllocateFlag(YFCElement oWorkOrderElem) {
		_bAutoAllocate = YFCObject.equals(oWorkOrderElem.getAttribute("AutoAllocate"), "Y");
		// AutoRelease="Y" always implies auto allocate, whatever AutoAllocate says.
		_bAutoAllocate = _bAutoRelease?true:_bAutoAllocate; // set to true if autorelease is TRUE
	}
	public boolean getAutoAllocateFlag() {
		return _bAutoAllocate;
	}	
	
	/**
	 * Appends "Delete" in Operation attribute for any children records which has "Delete" in Action attribute
	 * ReadXML needs Operation attribute to be able to execute any deletion on child records.
	 */
	private void addOperationAttr(YFCElement inElem) {
		
		if(inElem.hasAttribute("Action")){
			if(YFCObject.equals(inElem.getAttribute("Action"), "Delete"))
				inElem.setAttribute("Operation", inElem.getAttribute("Action"));	
		}
		
		for(YFCIterable children = inElem.getChildren(); children.hasNext();){
			YFCElement childElem = (YFCElement)children.next();
			addOperationAttr(childElem);
		}
	}

	/**
	 * Flag to ignore Product Lines. 
	 */
	private boolean _isIgnoreProductLines = false;
	public void setIgnoreProductLines(boolean bIgnoreProductLines) {
		_isIgnoreProductLines = bIgnoreProductLines;
	}
	public boolean isIgnoreProductLines() {
		if(_isIgnoreProductLines)
			return _isIgnoreProductLines;
		else {
			return false;
		}
	}
	
	private boolean _bConsiderSupplementalCapacity = false;
	private void setConsiderSupplementalCapacity(YFCElement oWorkOrderElem) {
		// An absent or void attribute leaves the previous value in place. Because the field is not
		// cleared in reset, a true value set earlier on this instance stays.
		if (oWorkOrderElem.hasAttribute("ConsiderSupplementalCapacity") && !YFCUtils.isVoid(oWorkOrderElem.getAttribute("ConsiderSupplementalCapacity"))) {
			_bConsiderSupplementalCapacity = oWorkOrderElem.getBooleanAttribute("ConsiderSupplementalCapacity");
		}
	}
	public boolean isConsiderSupplementalCapacity() {
		// An explicit true on the work order wins. Otherwise the customer of the order header
		// decides, and false is used when there is no customer.
		if(_bConsiderSupplementalCapacity)
			return _bConsiderSupplementalCapacity;
		else {
			YFS_Customer oCustomer = getCustomer();
			
			if(oCustomer!= null)
				return oCustomer.isConsiderSupplementalCapacity();
				
			else
				return false;
		}
	}
	

	
	/**
	 * Gives you the customer, associated with this work order, taken from the Order Header.
	 * Returns null if there is no Order Header.
	 */
	public YFS_Customer getCustomer() {
		YFS_Order_Header oOrder = getOrderHeader();
		if(oOrder!=null){
			return oOrder.getCustomer();
		}
		
		return null;
	}
	
	public YFCElement getXML(YFCDocument oDoc,YFCElement oTemplate,String sName) {	
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YCPGenericTemplateStruct templateStruct = new YCPGenericTemplateStruct();
		YFSContext oEnv = (YFSContext)getDBContext();
		templateStruct.setTemplateElement(oTemplate);
		epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.YFS_Work_Order.beforeGetXml", templateStruct);
		YFCElement outElem = super.getXML(oDoc, oTemplate, sName);
		if ((oTemplate!=null))
		{
			if(oTemplate.hasAttribute("StatusDescription"))
			{
				String sProcessType  = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, this.getPipeline_Key());
				YFCDocument oStatusDoc = YFCDocument.createDocument("Status"); 
				YFCElement oElem = oStatusDoc.getDocumentElement(); 
				oElem.setAttribute("ProcessTypeKey",sProcessType);
				oElem.setAttribute("Status",this.getStatus());
				YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithKey(oEnv,oElem);
				if (oStatus!=null)
					outElem.setAttribute("StatusDescription",oStatus.getStatus_Name());
			}
			if(oTemplate.hasAttribute("CurrentApptSeq") && !YFCCommon.isVoid(this.getCurrentApptSeq()))
			    outElem.setAttribute("CurrentApptSeq", this.getCurrentApptSeq());
			
			//Append AnswerSets if AnswerSets is specified in template
			YCPAnswerSetUtil.appendAnswerSetsToXML(this.getAnswerSetList(), outElem, oTemplate, "AnswerSets");
			
			//Append TotalAmount attribute  if TotalAmount is specified in template
			if (oTemplate.hasAttribute("TotalAmount")) {
				outElem.setAttribute("TotalAmount", this.getService_Amount() + this.getProduct_Amount());
			}
			
			//Append ValidatePlanning attribute  if ValidatePlanning is specified in template
			if (oTemplate.hasAttribute("ValidatePlanning")) {
				outElem.setAttribute("ValidatePlanning", (String) this.getAttribute("ValidatePlanning"));					  
			}
		} else{
			// Without a template, TotalAmount is always written as service plus product amount.
			outElem.setAttribute("TotalAmount", this.getService_Amount() + this.getProduct_Amount());
		}
		
		//Calling after extension
		epr = YCPExtensionPointRegistry.getInstance();
		YCPGenericOutputStruct outputStruct = new YCPGenericOutputStruct();
		outputStruct.setOutputElement(outElem);
		epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.YFS_Work_Order.afterGetXml", outputStruct);

		// These additions run after the afterGetXml extension, so that extension never sees them.
		massageOuptutElemForItemXML(oEnv, oTemplate, outElem);
		
		massageOuptutElemForDescriptions(oEnv, oTemplate, outElem);
		
		massageOutputElemForReleaseFlag(oEnv, oTemplate, outElem);

		getVASStationAttributes(oEnv, oTemplate, outElem);
		
		// Default dates placed on insert or update are removed from the output again.
		VASDBDateUtils.removeDefaultDate(outElem, "ShipByDate");
		VASDBDateUtils.removeDefaultDate(outElem, "FinishNoLaterThan");
		VASDBDateUtils.removeDefaultDate(outElem, "StartNoEarlierThan");
		
		// Status is appended when there is no template, or when the template has a Status child.
		if ((oTemplate==null) || (oTemplate!=null && oTemplate.getChildElement("Status")!=null))
            appendStatusElement(oEnv,outElem,oTemplate);

		// Allowed modifications and modification types are never produced for history records.
		if ((oTemplate!=null) && (oTemplate.getChildElement("AllowedModifications")!=null) && !this.isHistory())
		{
			YFCElement aElm = getModificationsElement(oDoc);
			if (aElm!=null)
				outElem.appendChild(aElm);
		}
		if ((oTemplate!=null) && (oTemplate.getChildElement("ModificationTypes")!=null) && !this.isHistory())
		{
			YFCElement aElm = getModificationTypesElement(oDoc);
			if (aElm!=null)
				outElem.appendChild(aElm);
		}
		return outElem;
	}

	private void getVASStationAttributes(YFSContext env, YFCElement template, YFCElement outElem) {
		if(!YFCObject.isVoid(template) && template.hasAttribute("StationId")){
			outElem.setAttribute("StationId", getVASStationId());
		}
		if(!YFCObject.isVoid(template) && template.hasAttribute("LocationId")){
			outElem.setAttribute("LocationId", getVASLocation());
		}
		if(!YFCObject.isVoid(template) && template.hasAttribute("StationType")){
			outElem.setAttribute("StationType", getVASStationType());
		}
	}

	/**
	 * Returns the lowest sequence number among the open appointments when multiple
	 * appointments are not required, else an empty string.
	 * @return
	 */
	private String getCurrentApptSeq() {
		String sSeq = "";
		// A sequence is produced only when IsMultiApptRequired is exactly "N" and at least one
		// appointment is open. Otherwise the empty string is returned.
		if(YFCCommon.equals(this.getIs_Multi_Appt_Required(), "N")
		  && this.getWorkOrderAppointmentList().size() > 0)
		 {
		    List col = this.getWorkOrderAppointmentList();
		    boolean bInitialized = false;
		    long lCurrentSeq = -1;
		    int n = col.size();
		    for(int i=0; i<n; i++){
		        YFS_Work_Order_Appt next = (YFS_Work_Order_Appt)col.get(i);
		        
		        //we want the min of the seq nums of all open appts
		        if(YFCCommon.equals(next.getAppt_Status(), "OPEN")){
    		        if(!bInitialized){
    		            lCurrentSeq = next.getAppt_Seq();
    		            bInitialized = true;
    		        }
    		        else{
    		            long nextSeq = next.getAppt_Seq(); 
    		            // The long sequences are compared through the double helper. For example,
    		            // with open sequences 3, 1 and 2 the result is "1".
    		            if(YFCDoubleUtils.lessThan(nextSeq, lCurrentSeq))
    		                lCurrentSeq = nextSeq;
    		        }
    		    }
		    }
		    if(bInitialized)
		        sSeq =  Long.toString(lCurrentSeq);
		}
		return sSeq;
    }

	private void appendStatusElement(YFSContext oEnv, YFCElement root, YFCElement template) 
	{
		YFCElement eStatusElem = null;
		String sProcessType  = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, this.getPipeline_Key());
		YFCDocument oDoc = YFCDocument.createDocument(YFS_Status.getTableCode()); 
		YFCElement oElem = oDoc.getDocumentElement(); 
		oElem.setAttribute("ProcessTypeKey",sProcessType);
		oElem.setAttribute("Status",this.getStatus());
		YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithKey(oEnv,oElem);
		if (oStatus!=null)
		{
			YFCElement oStatusTemplate = YFCObject.isVoid(template)?null:template.getChildElement("Status");	
			eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate);
			if (eStatusElem != null)
			   root.appendChild(eStatusElem);
		}
	}
	
	/**
	 * This method returns true if item validation is required for this document while processing in VAS, else false.
	 */
	private boolean _bItemValidationRequired = false;

	public void setIsItemValidationRequired() {
		_bItemValidationRequired = YCPFactory.getInstance()
												.getDocument((YFSContext)getDBContext(), getDocument_Type())
													.itemValidationRequiredForVas();
	}

	public boolean getIsItemValidationRequired() {
		return _bItemValidationRequired;
	}
	

	private static Collection colProtectedAttrs = new ArrayList();
	/**
	 * This is built once per class load from the XML attribute names, minus the protected set. The
	 * same collection object is returned to every caller.
	 */
	private static Collection colModifiableAttrs = new ArrayList(getXMLAttributeNames());

	// Key, status and housekeeping attributes cannot be modified
	static
	{
		colProtectedAttrs.add("WorkOrderKey");
		colProtectedAttrs.add("NodeKey");
		colProtectedAttrs.add("Status");
		colProtectedAttrs.add("WorkOrderNo");
		colProtectedAttrs.add("PipeLineKey");
		colProtectedAttrs.add("EnterpriseCode");
		colProtectedAttrs.add("DocumentType");
		colProtectedAttrs.add("StatusDate");
		colProtectedAttrs.add("ServiceItemGroupCode");
		colProtectedAttrs.add("Purpose");
		colProtectedAttrs.add("Createts");
		colProtectedAttrs.add("Modifyts");
		colProtectedAttrs.add("Createuserid");
		colProtectedAttrs.add("Modifyuserid");
		colProtectedAttrs.add("Createprogid");
		colProtectedAttrs.add("Modifyprogid");
		colProtectedAttrs.add("Lockid");
		colModifiableAttrs.removeAll(colProtectedAttrs);
	}
	
	public Collection getModifiableAttrSet() {
		return colModifiableAttrs;
	}

	

	private Map oComponentMap = new HashMap();
	public YFS_Work_Order_Component getWorkOrderComponent(String sWorkOrderComponentKey, boolean bReload) {
		// The map is filled only when reload is asked for and the map is empty, and in that case
		// every component is cached. A call with reload false and an empty map returns null. Once
		// filled, the map is never refreshed by this method, so components added later are not
		// found.
		if(bReload && oComponentMap.size()<=0) {  // !!This Method will always set all the component in cache for that work order
			List oWOCompList = getWorkOrderComponentList();
			YFS_Work_Order_Component oWOComp = null;
			for (int i=0; i< oWOCompList.size(); i++) {
				YFS_Work_Order_Component oTempWOComp = (YFS_Work_Order_Component)oWOCompList.get(i);
				if(YFCObject.equals(oTempWOComp.getWork_Order_Component_Key(), sWorkOrderComponentKey) ) {
					oWOComp = oTempWOComp;
				}
				oComponentMap.put(oTempWOComp.getWork_Order_Component_Key(),oTempWOComp);
			}
			return oWOComp;
		} else {
			return (YFS_Work_Order_Component)oComponentMap.get(sWorkOrderComponentKey);
		}
	}

	
	public void update() {
		// The three dates are defaulted again just before saving, with the same true and false
		// split as on read.
		VASDBDateUtils.defaultDate(this, "ShipByDate", false, this.getAttributeType("ShipByDate"));
		VASDBDateUtils.defaultDate(this, "StartNoEarlierThan", true, this.getAttributeType("StartNoEarlierThan"));
		VASDBDateUtils.defaultDate(this, "FinishNoLaterThan", false, this.getAttributeType("FinishNoLaterThan"));
		super.update();
	}
	
	
	public void insert() {	
		VASDBDateUtils.defaultDate(this, "ShipByDate", false, this.getAttributeType("ShipByDate"));
		VASDBDateUtils.defaultDate(this, "StartNoEarlierThan", true, this.getAttributeType("StartNoEarlierThan"));
		VASDBDateUtils.defaultDate(this, "FinishNoLaterThan", false, this.getAttributeType("FinishNoLaterThan"));
		super.insert();
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		// Statistics are counted only when a statistics context exists.
		if (oCtx != null) //check for saftey
			oCtx.addToStatistic("NumWorkOrdersCreated", 1d);
	}
	
	
	/**
	 * A key is generated only while the key is void, so repeated calls return the same key.
	 */
	public String getWorkOrderKeyGenerateIfReq() {
		if(YFCObject.isVoid(getWork_Order_Key())) {
			String sKey = YFS_Work_OrderDBHome.getInstance().getUniqueKey((YFSContext)getDBContext(),YFS_Work_Order.getTableCode());
			setWork_Order_Key(sKey);
		}
		return getWork_Order_Key();
	}
	
	public boolean canWorkOrderBeReleased(){
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YFSContext oEnv = (YFSContext)getDBContext();
		VASReleaseWorkOrderValidatorStruct struct = new VASReleaseWorkOrderValidatorStruct();
		struct.setWorkOrder(this);
		epr.invokeExtensions(oEnv,"com.pelmevel.vas.ep.validateWorkOrderbeforeReleaseWorkOrder",struct);
		boolean bCanRelease=struct.canReleaseWorkOrder();
		return bCanRelease;
	}

	
	public YFSSchSrvcLineProxy getAggregateServiceLineForAppointment( YFSContext oEnv, 
																   long lApptSeq, 
																   YFSSchHeaderProxy problem){
		List colAppts = getWorkOrderAppointmentList();
		if( colAppts != null && colAppts.size() > 0 ){
			for( Iterator oApptItr = colAppts.iterator(); oApptItr.hasNext(); ){
				YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt)oApptItr.next();
				// The appointment with the matching sequence builds the line itself. With no
				// match, the line is built without an appointment.
				if( oAppt.getAppt_Seq() == lApptSeq){
					return oAppt.getAggregateServiceLineForAppointment(oEnv, problem);
				}
			}
		}
		return createPromiseSrvcLineWithoutAppt(oEnv, problem);
	}

	private YFSSchSrvcLineProxy createPromiseSrvcLineWithoutAppt(YFSContext oEnv, 
			YFSSchHeaderProxy problem) {
		return VASApptManager.populateSchSrvcLine(oEnv, this, null, problem);
	}
	
	/**
	 * Decides the node from which this work order will be fulfilled and sets
	 * it to the work order.
	 */
	public String determineWorkOrderNode() {
		YFSContext oEnv = (YFSContext)getDBContext();
		return VASApptManager.determineWorkOrderNode(oEnv, this);
	}
	
	/**
	 * Returns the primary service line for this work order.
	 * 
	 * @return the primary service line for this work order. If the work order
	 * does not have a primary service line, then <code>null</code> is
	 * returned.
	 */
	public YFS_Work_Order_Service_Line getPrimaryServiceLine() {
		return getPrimaryServiceLine(true,false);
	}
	
	public YFS_Work_Order_Service_Line getPrimaryServiceLine(boolean bIgnoreOrderHeader, boolean bIgnoreItemGroupCode) {
		String sSrvcLineKey = getPrimaryServiceLineKey(getOrder_Header_Key(), false, false);
		// The strict lookup is tried first. The looser one runs only when it is void and the
		// caller allowed ignoring the header or the group code.
		if(YFCCommon.isVoid(sSrvcLineKey) && ( bIgnoreItemGroupCode  || bIgnoreOrderHeader)) {
			sSrvcLineKey = getPrimaryServiceLineKey(getOrder_Header_Key(), bIgnoreOrderHeader, bIgnoreItemGroupCode);
		}
		List colSrvcLines = getWorkOrderServiceLineList();
		if( colSrvcLines != null && colSrvcLines.size() > 0 ){
			for( Iterator oSrvcItr = colSrvcLines.iterator(); oSrvcItr.hasNext(); ){
				YFS_Work_Order_Service_Line oLine = (YFS_Work_Order_Service_Line)oSrvcItr.next();
				// This compares the line key against the chosen key. When no primary key is found,
				// no line matches and null is returned.
				if(oLine.getOrder_Line_Key().equals(sSrvcLineKey))
				{
					return oLine;
				}
			}
		}
		return null;		
	}

	private YFSPromiseSrvcLineProxy oWorkOrderFakeDeliveryLine=null;
	/**
	 * Returns a fake delivery line. This line is used in the planning code for
	 * non delivery work orders.
	 * 
	 * @param oEnv
	 *            the environment
	 * @param problem
	 *            the promise header proxy
	 * @return a fake delivery line, cached after the first call. Returns
	 *         <code>null</code> for a delivery service work order or when there
	 *         is no product delivery list.
	 */
	public YFSPromiseSrvcLineProxy getFakeDeliveryLine(
			YFSContext oEnv,
			YFSPromiseHeaderProxy problem) {
		
		// Only non-DS work orders get a fake delivery line. It is built once per instance and
		// reused later, even if a different problem is passed.
		if (!getService_Item_Group_Code().equals("DS")
				&& getWorkOrderProdDelList() != null) {
			if (oWorkOrderFakeDeliveryLine != null)
				return oWorkOrderFakeDeliveryLine;
			YFSPromiseSrvcLineProxy oFakeDeliveryLine = OMPFactory.getInstance()
					.getPromisingManager().newPromiseSrvcLineProxy(oEnv,
							problem);
			oFakeDeliveryLine.setShipToPersonInfo(getServiceLocation());
			oFakeDeliveryLine.setItem_Id("FAKE_WORK_ORDER_DEL");
			// Just use the current transaction date
			oFakeDeliveryLine.setDeliveryStartTS(oEnv.getDBDate());
			// The delivery window runs from the current database date to the highest timestamp, so
			// the fake line never limits the schedule.
			oFakeDeliveryLine.setDeliveryEndTS(YTimestamp.getHighTimestamp());
			oFakeDeliveryLine.setAggregateServiceLine(true);
			oFakeDeliveryLine.setItemGroupCode("DS");

			oFakeDeliveryLine.setRequiresAdditionToSelectionStack(false);
			oWorkOrderFakeDeliveryLine = oFakeDeliveryLine;

			return oFakeDeliveryLine;
		} 
		return null;		
	}
	
	/**
	 * Contains mappings to primary service lines for each order header. 
	 */
	private Map oOrderPrimaryServiceMap = new HashMap();
	public String getPrimaryServiceLineKey(){
	    return getPrimaryServiceLineKey(this.getOrder_Header_Key());
	}

	
	/**
	 * Gets the Primary Service Line Key, that is used to store the DS line specific 
	 * demand and supply records.
	 * 
	 * The PSL is determined by the following criteria:
	 * * Service Order Line that's not yet Complete, and
	 * * One with the highest Service Complexity Level
	 * * If one or more levels have identical complexity, then the one with the lowest OrderLineKey is chosen	 
	 * 
	 * Order line that are marked complete, will be chosen only if no incomplete lines are required
	 * to handle this order, and needs the longest time to complete.
	 * 
	 * If no line matches the item group code of the work order, the group code check is skipped.
	 */
	
	public String getPrimaryServiceLineKey(String sOrderHeaderKey) {
		String sPrimaryKey = getPrimaryServiceLineKey(sOrderHeaderKey,false,false);
		// The group code check is dropped only when no line matches the work order's item group
		// code.
		if(YFCCommon.isVoid(sPrimaryKey)) {
			sPrimaryKey = getPrimaryServiceLineKey(sOrderHeaderKey,false,true);
		}
		
		return sPrimaryKey;
	}
	/**
	 * getPrimaryServiceLineKey Primary Service Line Key method accepting two more parameters
	 * @param sOrderHeaderKey ::  Order Header Key
	 * @param bIgnoreOrderCheck :: This is to handle situation when calling api has already handled conditon of primary service line belonging to order and now 
	 * wants to override it.
	 * @param bIgnoreGroupCodeCheck :: skips matching the item group code of the line against the work order
	 */
	public String getPrimaryServiceLineKey(String sOrderHeaderKey, boolean bIgnoreOrderCheck, boolean bIgnoreGroupCodeCheck) {
		_cat.beginTimer("getPrimaryServiceLineKey");
		try{
		    //this check re getReturnOrderForExchange is needed here, because at the end of promising when
		    //the wo is being updated we want the primary line key of the return order
		    String sOrderHeaderKeyForPrimarySrvLine = null;
		    YFS_Order_Header oExchangeOrder = getOrderHeader();
		    boolean bOnlyReturnOrderLinesLeft = false;
		    if(oExchangeOrder != null 
		    && oExchangeOrder.isExchangeOrder() 
		    && oExchangeOrder.getReturnOrderForExchange() != null 
		    && VASWorkOrderCommon.onlyReturnOrderLinesLeft(this, oExchangeOrder.getReturnOrderForExchange().getOrder_Header_Key())){
		        sOrderHeaderKeyForPrimarySrvLine = oExchangeOrder.getReturnOrderForExchange().getOrder_Header_Key();
		        bOnlyReturnOrderLinesLeft = true;
		    }
		    else if(!YFCCommon.isVoid(sOrderHeaderKey))
		        sOrderHeaderKeyForPrimarySrvLine = sOrderHeaderKey;
		    else 
		        sOrderHeaderKeyForPrimarySrvLine = this.getOrder_Header_Key();
		    
		    //we need to cache by order number as well, since we re going to rely on the primary line number of 
		    //the return order
			String sMapKey = null;
			if(bOnlyReturnOrderLinesLeft && !YFCCommon.isVoid(sOrderHeaderKey))
			    sMapKey = sOrderHeaderKeyForPrimarySrvLine + bIgnoreOrderCheck + bIgnoreGroupCodeCheck;
			else
			    sMapKey = sOrderHeaderKey+bIgnoreOrderCheck+bIgnoreGroupCodeCheck;
			    
			// A cached primary line is trusted only while it is not among the deleted service
			// lines. Once it has been deleted, the entry is dropped and the key is computed again
			// below.
			if(oOrderPrimaryServiceMap.containsKey(sMapKey)) {
				// so long as this is not a deleted line, return it
			    boolean bRefreshMap = false;
			    String sPrimaryServiceLineKey = (String)oOrderPrimaryServiceMap.get(sMapKey);
			    for (Iterator itr = getDeletedWorkOrderServiceLineList().iterator(); itr.hasNext();) {
					YFS_Work_Order_Service_Line deletedLine = (YFS_Work_Order_Service_Line) itr.next();
					if(YFCCommon.equals(deletedLine.getOrder_Line_Key(), sPrimaryServiceLineKey)) {
					    bRefreshMap = true;
					    oOrderPrimaryServiceMap.remove(sMapKey);
					    break;
					}
				}
			    
			    if(!bRefreshMap)
			        return sPrimaryServiceLineKey;
			}
			
			// Goes thru each service lines and find if this primary line key already exists
			if(sOrderHeaderKey!=null && !oOrderPrimaryServiceMap.containsKey(sMapKey)) {

				List colSerLines = getWorkOrderServiceLineList();
				String minOrderLineKey = null;
				long dComplexity = -1;
				long dMaxComplexity = -1;
				boolean bHaveOpenServiceLine = false;
				
				// Since we want to return the 'maximum complex' service line, otherwise 
				// the minimum OrderLineKey
			
				for (Iterator oItr = colSerLines.iterator(); oItr.hasNext();) {
					YFS_Work_Order_Service_Line oServLine = (YFS_Work_Order_Service_Line) oItr.next();
					// When the order check is not ignored and a header key is given, only lines on
					// that header count. The second condition adds nothing here, because a
					// non-void header key already passes it.
					if ( (bIgnoreOrderCheck || YFCCommon.isVoid(sOrderHeaderKey)) || 
							(!bIgnoreOrderCheck && !YFCCommon.isVoid(sOrderHeaderKey) && YFCCommon.equals(sOrderHeaderKey, oServLine.getOrder_Header_Key()))) {
						if ( bIgnoreOrderCheck || !YFCCommon.isVoid(sOrderHeaderKey)
								|| YFCCommon.equals(getOrder_Header_Key(), oServLine.getOrder_Header_Key()) ) {
							// Lines with a zero required quantity never become primary.
							if(!YFCDoubleUtils.equals(oServLine.getQuantity_Required(),0)) {
								// Complete lines are still considered until the first open line is
								// seen. After that, complete lines are skipped, so an open line
								// always wins over complete ones seen later.
								if(!("Y".equalsIgnoreCase(oServLine.getIs_Complete()) && bHaveOpenServiceLine)
								 && (bIgnoreGroupCodeCheck || oServLine.getOrderLine().getItem_Group_Code().equals(getService_Item_Group_Code()))) {
								    YFS_Service_Type oServiceType = oServLine.getOrderLine().getItemDetails(true).getServiceType();
									if(oServiceType != null) {
										// A service item with no service type counts as complexity
										// 0.
										dComplexity = oServiceType.getService_Complexity_Level();
									} else {
										dComplexity = 0;
									}
									// The first open line resets the running maximum even if a
									// complete line seen earlier had higher complexity. For
									// example, a complete line at level 5 followed by an open line
									// at level 2 leaves the open line as primary.
									if (!bHaveOpenServiceLine && !"Y".equalsIgnoreCase(oServLine.getIs_Complete())) {
										bHaveOpenServiceLine = true;
										dMaxComplexity = dComplexity;
										minOrderLineKey = oServLine.getOrder_Line_Key();
									} else {
										if(dComplexity>dMaxComplexity) {
											dMaxComplexity = dComplexity;
											minOrderLineKey = oServLine.getOrder_Line_Key();
										} else if(dComplexity==dMaxComplexity && (minOrderLineKey==null || minOrderLineKey.compareToIgnoreCase(oServLine.getOrder_Line_Key())>0)) {
											minOrderLineKey = oServLine.getOrder_Line_Key();
										}
									}
								}
							}
						}
					}
				}
				// Only a found key is cached. When nothing matches, the next call scans the lines
				// again.
				if(!YFCCommon.isVoid(minOrderLineKey)) {
					oOrderPrimaryServiceMap.put(sMapKey, minOrderLineKey);
				}
			}
			

			return (String)oOrderPrimaryServiceMap.get(sMapKey);
		} finally {
			_cat.endTimer("getPrimaryServiceLineKey");			
		}
		
	}
	
	
	/**
	 * Returns the skills required for this Work Order, based on its service lines and the
	 * product items associated to them.
	 * @return Returns the skills required for this Work Order, or null if the work order
	 * is neither PS nor DS.
	 */
	public Set getWorkOrderSkills() {
		
		YFSContext oEnv = (YFSContext)getDBContext();
		Set colSkills = null;
		
		if(getService_Item_Group_Code().equals("PS"))
			colSkills= getServiceSkillsForPSWorkOrder(oEnv);
		else if(getService_Item_Group_Code().equals("DS"))
			colSkills= getServiceSkillsForDSWorkOrder(oEnv);
		
		return colSkills;
	}

	private Set getServiceSkillsForDSWorkOrder(YFSContext oEnv) {
		
		Set colSkills = new HashSet();
		
		Map oServiceItemAssocMap = getServiceItemAssociationsForDS(oEnv);
		if(oServiceItemAssocMap != null && oServiceItemAssocMap.size() > 0) {
			for (Iterator oItr = oServiceItemAssocMap.keySet().iterator(); oItr.hasNext();) {
				YFS_Work_Order_Service_Line oServLine = (YFS_Work_Order_Service_Line) oItr.next();
				YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
				YFS_Item oSrvcItem = oItemMgr.getItemDetails(oEnv, getEnterprise_Code(), 
						oServLine.getOrderLine().getItem_Id(), oServLine.getOrderLine().getProduct_Class(), 
						oServLine.getOrderLine().getUom());
				
				if(oSrvcItem != null ){
					colSkills.addAll(oSrvcItem.getSkills(oEnv, (List)oServiceItemAssocMap.get(oServLine)));
				}
			}
		}
		return colSkills;
	}
	
	private Map getServiceItemAssociationsForDS(YFSContext oEnv) {
		
		Map oServiceItemAssoc = new HashMap();
		
		List colWOProdDels = getWorkOrderProdDelList();
		List colWOServiceLines = getWorkOrderServiceLineList();
		
		if(colWOServiceLines != null && colWOServiceLines.size() > 0) {
			
			for (Iterator oServItr = colWOServiceLines.iterator(); oServItr.hasNext();) {
				YFS_Work_Order_Service_Line oServLine = (YFS_Work_Order_Service_Line) oServItr.next();
				if(!YFCDoubleUtils.greaterThan(oServLine.getOrderLine().getOrdered_Qty(), 0)) 
					continue;
				List colItems= new ArrayList();
				if(colWOProdDels != null && colWOProdDels.size() > 0) {
					
					for (Iterator oProdItr = colWOProdDels.iterator(); oProdItr.hasNext();) {
						YFS_Work_Order_Prod_Del oProdLine= (YFS_Work_Order_Prod_Del) oProdItr.next();
						if(!YFCDoubleUtils.greaterThan(oProdLine.getOrderLine().getOrdered_Qty(), 0)) 
							continue;
						YFS_Work_Order_Service_Line oTmpSerLine = oProdLine.getServiceLineForDelivery(oEnv);
						if(oTmpSerLine!= null && oTmpSerLine.equals(oServLine)) {
							colItems.add(oProdLine.getOrderLine().getItemDetails(true));
						}
					}
				}
				oServiceItemAssoc.put(oServLine, colItems);
			}
		}
		return oServiceItemAssoc;
	}

	private Set getServiceSkillsForPSWorkOrder(YFSContext oEnv) {
		
		List colOrderLines = getWorkOrderServiceLineList();
		Set colSkills = new HashSet();

		if(colOrderLines != null && colOrderLines.size() > 0) {
			
			for (Iterator oItr = colOrderLines.iterator(); oItr.hasNext();) {
				YFS_Work_Order_Service_Line oServLine = (YFS_Work_Order_Service_Line) oItr.next();
				if(oServLine.getOrderLine().getItem_Group_Code().equals("PS")
				 && YFCDoubleUtils.greaterThan(oServLine.getOrderLine().getOrdered_Qty(), 0)) {

					YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
					YFS_Item oSrvcItem = oItemMgr.getItemDetails(oEnv, getEnterprise_Code(), 
							oServLine.getOrderLine().getItem_Id(), oServLine.getOrderLine().getProduct_Class(), 
							oServLine.getOrderLine().getUom());
					
					if(oSrvcItem != null ){
						colSkills.addAll(oSrvcItem.getSkills(oEnv, oServLine.getOrderLine().getAssociatedProductItemList()));
					}
				}
			}
		}
		return colSkills;
	}

	/**
	 * Returns a list of WorkOrderServiceLines which will be used to calculate capacity of this workOrder.
	 * DS service lines belonging to another order, and lines with no required quantity that
	 * are not complete, are filtered out and are not returned.
	 * 
	 * @return List
	 */
	private List getServiceLineListForCapacity(){
		// The filtering works on a copy, so the work order's own service line list is not changed.
		List listReturn = new ArrayList(getWorkOrderServiceLineList());

		for(Iterator iter = listReturn.iterator(); iter.hasNext();)
		{
			YFS_Work_Order_Service_Line oService = (YFS_Work_Order_Service_Line)iter.next();
			// DS service lines from other orders are left out of capacity.
			if(YFCCommon.equals(oService.getItem_Group_Code(), "DS") && !YFCCommon.equals(oService.getOrder_Header_Key(), getOrder_Header_Key())){
				iter.remove();
				continue;
			}
			
			// Lines with a required quantity of zero or less are left out unless they are
			// complete.
			if(oService.getQuantity_Required() <= 0 && !YFCCommon.equals(oService.getIs_Complete(),"Y")){
				iter.remove();
				continue;
			}
		}

		
		return listReturn;
	}
	
	/**
	 * Calculates and sets the Required Capacity and Capacity UOM
	 */
	
	public void computeAndSetCapacityAndUom(){
		double dRequiredCapacity = 0.0;
		String sUom="";
		
		YFSContext oEnv = (YFSContext)getDBContext();
		
		YCMCapacityCalculator oCapctyCalcMgr = YCMFactory.getInstance().getCapacityCalculatorManager();
		YCMCapacityCalcInputStruct oInpStr = new YCMCapacityCalcInputStruct();
		
		oInpStr.setServiceLines(getServiceLineListForCapacity());
		oInpStr.setSEnterpriseCode(getEnterprise_Code());
		oInpStr.setStandAloneProductLines(getNotAssociatedProductLines());
		oInpStr.setAnswerSets(getAnswerSetList());
		
		oCapctyCalcMgr.getRequiredCapacity(oEnv, oInpStr);
		dRequiredCapacity = oInpStr.getCalculatedCapacity();
		sUom = oInpStr.getCapacityUOM();
		
		setComputed_Requested_Quantity(dRequiredCapacity);
		// An IsQuantityRequestedOverridden of null would fail here, since the method is called on
		// it.
		if (!getIs_Quantity_Requested_Overridden().equalsIgnoreCase("Y"))
			setQuantity_Requested(YFCDoubleUtils.roundOff(dRequiredCapacity+getAdditional_Requested_Quantity(), 4));
		setService_Uom(sUom);
		
		// calculates and sets the total volume and total weight of all the product lines
		if ((getWorkOrderProdDelList()!=null && getWorkOrderProdDelList().size()>0) 
				||(getOmittedWOProdDelLineSet()!=null && getOmittedWOProdDelLineSet().size()>0)) {
			double dTotalWeight = 0;
			double dTotalVolume = 0;
			
			String sWeightUom = getOrgLocaleWeightUom(oEnv);
			String sVolumeUom = getOrgLocaleVolumeUom(oEnv);
			
			if (getWorkOrderProdDelList()!=null && getWorkOrderProdDelList().size()>0) {
				for (Iterator iter = getWorkOrderProdDelList().iterator(); iter.hasNext();) {
					YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) iter.next();
					// Only product lines on this work order's own header are counted.
					if (!YFCCommon.equals(oProdDel.getOrder_Header_Key(), getOrder_Header_Key()))
						continue;
					
					YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, getEnterprise_Code(), oProdDel.getItem_Id(),
							oProdDel.getProduct_Class(), oProdDel.getUom());
					// will not include the items that are not defined in the system.
					if(YFCObject.isNull(oItem))
						continue;
					
					double dUnitWeight = oItem.getUnit_Weight();
					double dUnitVolume = oItem.getUnit_Volume();
					
					UOMHelper o = new UOMHelper();
					if (!YFCCommon.isVoid(oItem.getUnit_Weight_Uom()) && !YFCCommon.isVoid(sWeightUom))
						dTotalWeight += o.convertUOM(oItem.getUnit_Weight_Uom(),sWeightUom, dUnitWeight * oProdDel.getOrderedQtyForCapacityCalc(), oEnv);
					if ( !YFCCommon.isVoid(oItem.getUnit_Volume_Uom()) && !YFCCommon.isVoid(sVolumeUom) )
						dTotalVolume += o.convertUOM(oItem.getUnit_Volume_Uom(),sVolumeUom, dUnitVolume * oProdDel.getOrderedQtyForCapacityCalc(), oEnv);
					
				}
			}

			setTotal_Weight(dTotalWeight);
			setWeight_Uom(sWeightUom);
			setTotal_Volume(dTotalVolume);
			setVolume_Uom(sVolumeUom);
		}
	}
	

	/**
	 * Returns Weight UoM for the Organization upon which the work order is being processed.
	 * @param oEnv
	 * @return String
	 */
	
	private String getOrgLocaleWeightUom(YFSContext oEnv){
		
		// This assumes the order header, its enterprise and its organization are all present. A
		// missing one fails with a null pointer.
		YFCLocale oLocale = YFCLocale.getYFCLocale(getOrderHeader().getEnterprise().getOrganization().getLocale_Code());
		
		return oLocale.getWeightUOM();
	}
	
	/**
	 * Returns Volume UoM for the Organization upon which the work order is being processed.
	 * @param oEnv
	 * @return String
	 */
	
	private String getOrgLocaleVolumeUom(YFSContext oEnv){
		
		YFCLocale oLocale = YFCLocale.getYFCLocale(getOrderHeader().getEnterprise().getOrganization().getLocale_Code());
		
		return oLocale.getVolumeUOM();
	}
	
	
	/**
	 * Returns a collection of product lines that isn't associated to any service lines. For a PS
	 * workorder, this would return all product lines associated to the WO. 
	 * 
	 * @return a collection of product lines that isn't associated to any service lines.
	 */
	private Collection getNotAssociatedProductLines(){
        
		List colServices = getWorkOrderServiceLineList();
		List colProducts = getWorkOrderProdDelList();
		
		Set colNotAssociatedProdLines = new HashSet();
		Set colAllAssociatedProductLines = new HashSet();
		
		// For PS, every product line is returned as is, including lines from other headers. For
		// other non-DS groups the result is empty.
		if(getService_Item_Group_Code().equals("PS"))
			 return colProducts; 
		
		else if(getService_Item_Group_Code().equals("DS")){
			
			if(colServices != null && colServices.size() > 0){
				for (Iterator itrSrvc = colServices.iterator(); itrSrvc.hasNext();) {
					YFS_Work_Order_Service_Line oSrvc = (YFS_Work_Order_Service_Line) itrSrvc.next();
					Collection colAssociatedProductLines = oSrvc.getAssociatedProductLines();
					
					if(colAssociatedProductLines != null && colAssociatedProductLines.size() > 0) {
						colAllAssociatedProductLines.addAll(colAssociatedProductLines);
					}
				}
			}
			
			// For DS, unassociated lines are collected only when at least one association exists
			// anywhere. With no associations at all, the empty set is returned rather than every
			// product line.
			if( colAllAssociatedProductLines != null && colAllAssociatedProductLines.size() > 0 ) {
				if((colProducts != null) && (colProducts.size() > 0)){
					for (Iterator itrProds = colProducts.iterator(); itrProds.hasNext();) {
						YFS_Work_Order_Prod_Del oWOProdDel = (YFS_Work_Order_Prod_Del) itrProds.next();
						// A product line is counted as unassociated only when it is on this work
						// order's own header.
						if(!colAllAssociatedProductLines.contains(oWOProdDel) && YFCCommon.equals(oWOProdDel.getOrder_Header_Key(), getOrder_Header_Key()))
							colNotAssociatedProdLines.add(oWOProdDel);
					}
				}				
			}
		}
		return colNotAssociatedProdLines;
	}
	
	

	private void massageOutputElemForReleaseFlag(YFSContext oCtx,
			YFCElement templateElem, YFCElement outElem) {
		// A null template produces every computed attribute. A template produces an attribute only
		// when it names it.
		if(templateElem == null || templateElem.hasAttribute("ReleaseAllowed")){
			//Default to be N
			outElem.setAttribute("ReleaseAllowed", "N");
			if(canWorkOrderBeReleased()){
				outElem.setAttribute("ReleaseAllowed", "Y");
			}
		}
		
	}

	private void massageOuptutElemForItemXML(YFSContext oCtx,
			YFCElement templateElem, YFCElement outElem) {
		if(!YFCObject.isVoid(getItem_ID()) && 
				(templateElem == null || !YFCObject.isVoid(templateElem.getChildElement("Item")))){
			YFCElement itemTemplateElem = YFCObject.isVoid(templateElem) ? null : templateElem.getChildElement("Item");
			YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx
					                               , getEnterprise_Code()
					                               , getItem_ID()
					                               , getProduct_Class()
					                               , getUom());
			if(!YFCObject.isVoid(oItem)){
				YFCElement itemElem = oItem.getXML(outElem.getOwnerDocument(), itemTemplateElem);
				outElem.appendChild(itemElem);
			}
		}
		
	}

	private void massageOuptutElemForDescriptions(YFSContext oEnv, YFCElement templateElem, YFCElement outElem) 
	{
		if(templateElem == null || templateElem.hasAttribute("ReasonCodeDescription")){
			//Default to be empty string
			outElem.setAttribute("ReasonCodeDescription", "");
			if(!YFCObject.isVoid(getReason_Code())){
				// Reason and pre-call status descriptions are looked up as common codes under
				// their own code types. Each falls back to an empty string when the code is void
				// or not found.
				YFS_Common_Code oCommonCode = VASWorkflowBridge.getCommonCode(oEnv, this, getReason_Code(), "WORK_ORD_CANCEL_RSN");
				if(!YFCObject.isVoid(oCommonCode))
					outElem.setAttribute("ReasonCodeDescription", oCommonCode.getCode_Long_Description());
			}
		}
		if(templateElem == null || templateElem.hasAttribute("PreCallStatusDescription")){
			//Default to be empty string
			outElem.setAttribute("PreCallStatusDescription", "");
			if(!YFCObject.isVoid(getPre_Call_Status())){
				YFS_Common_Code oCommonCode = VASWorkflowBridge.getCommonCode(oEnv, this, getPre_Call_Status(), "PRE_CALL_STATUS");
				if(!YFCObject.isVoid(oCommonCode))
					outElem.setAttribute("PreCallStatusDescription", oCommonCode.getCode_Long_Description());
			}
		}
		if(templateElem == null || templateElem.hasAttribute("ServiceItemDescription")){
			//Default to be empty string
			outElem.setAttribute("ServiceItemDescription", "");
			if(!YFCObject.isVoid(getService_Item_ID())){
				YFS_Item oServiceItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv
			                , getEnterprise_Code()
			                , getService_Item_ID()
			                , " "
			                , getService_Uom());
				if(!YFCObject.isVoid(oServiceItem))
					outElem.setAttribute("ServiceItemDescription", oServiceItem.getDescription());
			}
		}
		
	}

	public YFS_Person_Info getServiceLocation(){
		return this.getPersonInfo();
	}

	public void closeWorkOrderIfEnd(boolean bCancel)
	{
		// An order that is already closed is left untouched, so this call never reopens it.
		if (YFCObject.equals(this.getOpen_Work_Order_Flag(),"N")) return;
		if (this.getQuantity_Requested() > 0) {
			// The order is closed once removed plus completed quantity reaches the requested
			// quantity. For example, 10 requested with 4 removed and 6 completed closes it.
			if (this.getQuantity_Requested() <= this.getQuantity_Removed() + this.getQuantity_Completed()) 
			{
				this.setOpen_Work_Order_Flag("N");
			}
		} else
		{
			// A requested quantity of zero or less is handled apart. A cancel always closes the
			// order, while otherwise it depends on the activities.
			if (bCancel) {
				//If there are no consumptions, and it is cancelling, then,
				//complete the work order, and make it close
				this.setOpen_Work_Order_Flag("N");
			} else
			{
				List oActivityList = getWorkOrderActivityList();
				if (YFCObject.isVoid(oActivityList) || oActivityList.size() == 0)
				{
					//Just complete it
					this.setOpen_Work_Order_Flag("N");
				} else
				{
					//Check if the Last Activity is complete
					YFS_Work_Order_Activity oLastActivity = (YFS_Work_Order_Activity)oActivityList.get(0);
					// The last activity is the one with the highest sequence number, not the last
					// one in the list. When sequence numbers are equal, the earlier entry is kept.
					for (int i=1;i<oActivityList.size();i++)
					{
						YFS_Work_Order_Activity oTempActivity = (YFS_Work_Order_Activity) oActivityList.get(i);
						if (oLastActivity.getActivity_Seq_No() < oTempActivity.getActivity_Seq_No()) 
							oLastActivity = oTempActivity;
					}
					// With activities present, the order closes only when that last activity is
					// complete.
					if (YFCObject.equals(oLastActivity.getIs_Complete(),"Y")) 
						this.setOpen_Work_Order_Flag("N");
				}
			}
		}
	}
	
	public YFS_Order_Header getOrderHeader(){
		// Existing records load the header from the database unless LoadWoFromCache or
		// IsLoadedFromCache is "Y". New records always use the order cache lookup.
		if (!isNewRecord() && (!YFCObject.equals((Object)getAttribute("LoadWoFromCache"),"Y")) && (!YFCObject.equals((Object)getAttribute("IsLoadedFromCache"),"Y")))
			return getOrderHeaderFromDB();
		else
			return getOrderHeaderFromCache();
		
	}
	public YFS_Order_Header getOrderHeaderFromCache() {
		YFS_Order_Header oOrderHeader = OMPFactory.getInstance().
										getOrderHeader((YFSContext)getDBContext(), 
													   this.getOrder_Header_Key(),
													   this.getEnterprise_Code(),
													   this.getOrder_No(),
													   null,
													   "WAIT");
		return oOrderHeader;		
	}
	/**
	 * @return Returns the orderHeader.
	 */
	public YFS_Order_Header getOrderHeaderFromDB()
	{
		if (!isOrderHeaderLoaded())
		{
			loadorderHeader();
		}
		return orderHeader;
	}

	public boolean isServiceItemGroupEitherPSOrDS(){
		return YFCCommon.equals(getService_Item_Group_Code(), "PS") || YFCCommon.equals(getService_Item_Group_Code(), "DS") ? true : false;
	}
	
	public YFSSchSrvcLineProxy getAggregateServiceLineForAppointment(
			YFSContext oEnv, YFSSchHeaderProxy problem) {
		// Sequence 0 is used. Unless an appointment has that sequence, this always builds a line
		// with no appointment.
		return getAggregateServiceLineForAppointment(oEnv, 0, problem);
	}
	
	 /**
	  * If there are more than one appointments for the work order, or an open appointment
	  * that is not slot based, then it is complex work order from order capturing perspective.
	  * @return
	  */
	 public boolean isComplexWO(){
	     int noValidAppts = 0;
	     boolean bNonSlotAppt = false;
         // For a work order that needs multiple appointments, the count is set to 99 so that it is
         // always treated as complex.
         if (!VASWorkOrderCommon.getBoolean(this.getIs_Multi_Appt_Required())) {
             Iterator oIter = this.getWorkOrderAppointmentList().iterator();
             while (oIter.hasNext()) {
                 YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt)oIter.next();
                 // Counting stops at the first open appointment that is not slot based, since that
                 // alone makes the work order complex.
                 if (oAppt.getAppt_Status().equals("OPEN")) {
                     noValidAppts ++;
                     if (!VASWorkOrderCommon.getBoolean(oAppt.getIs_Slot_Based())) {
                     	bNonSlotAppt=true;
                     	break;
                     }
                 }
             }
         } else {
             noValidAppts = 99;
         }
         
         // A work order is simple only with at most one open appointment and no open non-slot
         // appointment. For example, two open slot appointments make it complex.
         if ((noValidAppts <= 1) && !bNonSlotAppt) {
             return false;
         } else {
             return true;
         }
	    
	 }
	    
	    /**
	     * This method returns the Work Order Appointment which best suits the
	     * current scenario and before which if Order Release is to be scheduled then successful 
	     * results can be obtained.
	     * @return
	     */
	    
	    public YFS_Work_Order_Appt getAppointmentForOrderRelease() {	    	
	    	YFS_Work_Order_Appt oApptForRelease = null;
	    	YFS_Work_Order_Appt oPreviousAppt = null;	    	
			YFCContext oEnv = (YFCContext)getDBContext();
			List colAppts = getWorkOrderAppointmentList();
			
			if (colAppts!= null && colAppts.size()>0) {
				Comparator comp = new ApptListComparator();				
				// This sorts, in place, the list object returned by getWorkOrderAppointmentList,
				// in ascending order of promised start. Any caller holding that list sees the new
				// order.
				Collections.sort(colAppts, comp);		
				
				for (Iterator itrAppt = colAppts.iterator(); itrAppt.hasNext();) {
					YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) itrAppt.next();
					if (YFCCommon.equals(oAppt.getAppt_Status(), "OPEN")) {

						// Because the list is ascending and each match overwrites the last, the
						// result is the latest open appointment starting after the database date.
						if (oAppt.getPromised_Appt_Start_Date().after(oEnv.getDBDate())){
							oApptForRelease = oAppt;							
						}
						oPreviousAppt = oAppt;
					}
				}

				// When no open appointment lies in the future, the last open appointment in start
				// order is used. The result is null only when nothing is open.
				if (oApptForRelease == null) {
					oApptForRelease = oPreviousAppt;
				}
			}
			return oApptForRelease;
			
		}
	    
	    public static class ApptListComparator implements Comparator{
	    	
	    	public int compare(Object appt1, Object appt2) {
	    		
	    		int res=0;
	    		YFS_Work_Order_Appt oAppt1 = (YFS_Work_Order_Appt) appt1;
				YTimestamp oAppt1StartTS = oAppt1.getPromised_Appt_Start_Date();
				YFS_Work_Order_Appt oAppt2 = (YFS_Work_Order_Appt) appt2;
				YTimestamp oAppt2StartTS = oAppt2.getPromised_Appt_Start_Date();
				
				// Appointments with equal start timestamps compare as 0, so their relative order
				// after sorting is kept. A null start date on either appointment would fail here.
				if(oAppt1StartTS.before(oAppt2StartTS)){
					res = -1;
				}else if(oAppt1StartTS.after(oAppt2StartTS)){
					res = 1;
				}else{
					res = 0;
				}
    			return res;
			}
	    }
	    
	    /**
	     * Return true, if work order is in canceled or complete status. Else return false
	     * @return
	     */
	    
	    public boolean isCanceledOrComplete() {
	    	if (VASWorkOrderCommon.isStatusEqual(this.getStatus(), "1600")) {
	    		
	    		return true;
	    	}
	    	if (VASWorkOrderCommon.isStatusEqual(this.getStatus(), "1400")) {
	    		
	    		return true;
	    	}
	    	return false;
	    }
	    
	    /**
	     * This method checks if any of the service lines of this Work Order have had
	     * changes with respect to their product association.
	     * @return
	     */
	    
	    public boolean hasAssociationChanged() {
	    	
	    	List oServiceLineList = getWorkOrderServiceLineList();
	    	for (Iterator iter = oServiceLineList.iterator(); iter.hasNext();) {
	    		YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();

	    		// PS service lines whose order line carries the LineAssociationChanged flag
    			if (YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS") && YFCCommon.equals(oServiceLine.getOrderLine().getAttribute("LineAssociationChanged"), "Y")) {

    				return true;
    			}
	    	}

	    	return false;
	    }
	    
	    /**
	     * checks if we should allow to cancel the work order or not
	     * @return false if we cant cancel the work order otherwise returns true
	     */
	    public boolean isCancellable(){
	    	return VASWorkOrderValidator.getInstance().
	    				validateCancelWorkOrderChange((YFSContext)getDBContext(), this, "N", false);
	    }

	    /**
	     * do we need to recalc capacity on the work order object.
	     * @return Returns true or false
	     */
	    public boolean isCapacityRecalcNeeded(){
	        
	    	if(isComplexWO()) {
	    		return false;
	    	}
	    	if (hasAttributeChanged("", "ServiceLocationAddressKey")) {
	    		return true;
	    	}
	    	
	        //if there are modification to service lines
	        List oServiceLineList = this.getWorkOrderServiceLineList();
	        for (Iterator iter = oServiceLineList.iterator(); iter.hasNext();) {
	            YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
	            if (oServiceLine.isNewRecord()) {
	                return true;
	            }
	        }
	        List oDelServiceLineList = getDeletedWorkOrderServiceLineList();
	        if (oDelServiceLineList != null && oDelServiceLineList.size() > 0) {
	        	return true;
	        }
	        
	        // of modification to product lines
	        if (this.hasNewProductDeliveryBeenAdded()) {
	        	return true;
	        }
	        
	        //check if any of the  prod lines were deleted
	        List oDelProdLineList = getDeletedWorkOrderProdDelList();
	        if (oDelProdLineList != null && oDelProdLineList.size() > 0) {
	        	return true;
	        }

	        //check if lines have association has modified
	        return hasAssociationChanged();   	        
	        
	    }
	    
	    /**
	     * This method returns true, if any new Product Lines have been 
	     * added to this object. (only new records added to or put into the model will be found)
	     */
	    
	    public boolean hasNewProductDeliveryBeenAdded(){
	        List oProdLineList = this.getWorkOrderProdDelList();
	        for (Iterator iter = oProdLineList.iterator(); iter.hasNext();) {
	            YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del) iter.next();
	            if(oProdLine.isNewRecord())
	                return true;
	        } 
	        return false;
	    }
	    
	    public boolean hasAnyProblemLines(){
	        
	        for (Iterator iter = this.getWorkOrderProdDelList().iterator(); iter.hasNext();) {
	            YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del) iter.next();
	            if (YFCCommon.equals(oProdLine.getCause_Appt_Change(), "Y"))
	                return true;
	        }
	        return false;
	    }
	    
	    /**
	     * Returns the resource pool, call center or third party consumption details
	     * for the current appointment.
	     * @return
	     */
	    public YFS_Res_Pool_Consmptn_Dtls getCurrentResPoolConsDtls(){
	        YFSContext oEnv = (YFSContext)this.getDBContext();
	        
	        YFS_Res_Pool_Consmptn_Dtls oDtls = null;
	    
	        String sCurrentAppt="";
	        // With a single appointment, the current appointment is the open one with the lowest
	        // sequence. An empty string is returned when none is open, and then nothing is looked
	        // up.
	        if(YFCCommon.equals(this.getIs_Multi_Appt_Required(), "N")){
	            sCurrentAppt = this.getCurrentApptSeq();
	        }
	        else{
	            sCurrentAppt = ((String)this.getAttribute("ApptSeqCalledFor"));
	        }
	        
	        if(!YFCCommon.isVoid(sCurrentAppt)){
	            INVTransactionCache oInvTranCache = (INVTransactionCache)oEnv.getTransactionCache("INV");
	            // The current sequence must be numeric text, because a value such as "2" is parsed
	            // to int 2 for the lookup. For a multi-appointment work order it comes from the
	            // ApptSeqCalledFor attribute.
	            oDtls = oInvTranCache.getResPoolConsmptnDtlsForWorkOrderAppt(oEnv,this.getWork_Order_Key(),Integer.parseInt(sCurrentAppt));
	        }
	        
	        return oDtls;
	    
	    }
	    
	    public YFS_Work_Order_Appt getApptBySequence(int i) {
	        List colAppts = getWorkOrderAppointmentList();
	        
	        for (Iterator itr = colAppts.iterator(); itr.hasNext();) {
	            YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) itr.next();
	            if (oAppt.getAppt_Seq() == i)
	                return oAppt;
	        }
	        return null;
	    }
	    
	    
	    /**
	     * Returns a list of all AnswerSets that's defined at the ServiceLocation of the work order
	     * @return
	     */
	    
	    public List getAnswerSetList(){
    		// Answer sets come from the order header, keyed by the service location address. With
    		// no header or no address, a new empty list is returned.
    		if(getOrderHeader() != null && !YFCCommon.isVoid(getService_Location_Address_Key())){
    	        return getOrderHeader().getAnswerSetList(YFS_Person_Info.getTableCode(), getService_Location_Address_Key());
    		}
    		else{
    			return new ArrayList();
    		}
	    }
	    
		/**
		 *@ Multiple Modifications
		 **/
		private Set modTypeSet = null;
		/**
		 * This field has package access, unlike the other fields of this class.
		 */
		String sAllowValue;

		public Set getModTypeSet() {
			if (modTypeSet == null)
				modTypeSet = new HashSet();
			return modTypeSet;
		} 

		public void setModTypeSet(Set x) {
			modTypeSet = x;
		}
		
		public void addModType(String sModType)
		{
			if (modTypeSet == null)
				modTypeSet = new HashSet();
			modTypeSet.add(sModType);
		}
		
		public String getAllowValue()
		{
			return sAllowValue;
		}
		
		public void setAllowValue(String sValue)
		{
			sAllowValue = sValue;
		}
		
		private YFCElement getModificationsElement(YFCDocument aDoc)
		{
			YFSContext oEnv = (YFSContext)getDBContext(); 
			List oStatusList = new ArrayList();
			oStatusList.add(this);
			String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv,getDocument_Type(),"VAS");
			Map oMap = YSCStatusModification.getAllowedModificationTypesMap(oEnv, "WORK_ORDER",getEnterprise_Code(),sProcessTypeKey,oStatusList, this);
			List holdTypeList = VASWorkOrderHoldTypeUtils.getEffectiveHoldTypeList(oEnv, this);
			YFCElement oRootElem = aDoc.createElement("AllowedModifications");
			Iterator i = oMap.keySet().iterator();
			while (i.hasNext())
			{
				String sModType = (String)i.next();
				// A modification type is listed only when no effective hold type blocks it. The
				// value of ThroughOverride is taken from the modification map.
				YFS_Hold_Type holdType = YCPHoldTypeModification.isModificationAllowed(oEnv, sModType, "WORK_ORDER", getEnterprise_Code(),sProcessTypeKey,holdTypeList);
				if (holdType == null) {
					String sOverrideFlag = (String)oMap.get(sModType);
					YFCElement oModElem = oRootElem.createChild("Modification");
					oModElem.setAttribute("ModificationType",sModType);
					oModElem.setAttribute("ThroughOverride",sOverrideFlag);
				}
				
			}
			return oRootElem;
		}

		private YFCElement getModificationTypesElement(YFCDocument aDoc)
		{
			YFCElement oRootElem = aDoc.createElement("ModificationTypes");
			Iterator i = getModTypeSet().iterator();
			while (i.hasNext())
			{
				String sModType = (String)i.next();

				YFCElement oModElem = oRootElem.createChild("ModificationType");
				oModElem.setAttribute("Name",sModType);
			}
			return oRootElem;
		}

		/**
		 * Does Work Order Qualifies for Change according to Hold Types? 
		 * @param oEnv
		 * @param transactionId
		 * @return
		 */
		public boolean canWorkOrderBeProcessedForHoldType(YFSContext oEnv, String transactionId) {
			List list = VASWorkOrderHoldTypeUtils.checkHoldTypesForWorkOrder(oEnv, this,transactionId);
			// Any hold type returned for the transaction blocks processing.
			if (list.size()>0) {
				return false;
			} 
			return true;
		}

		/**
		 * This sets flag for retaining answer sets, TRUE means answer sets will be retained while update
		 * @param aValue
		 */
		public void setRetain_Answer_Sets(String aValue)
		{
			setAttribute("RetainAnswerSets",aValue);
		}
		
		public String getRetain_Answer_Sets()
		{
			return (String)getAttribute("RetainAnswerSets");
		}

		private boolean _OnlyInquireOnCapacityChange = false;
		public boolean isOnlyInquireOnCapacityChange() {
			return _OnlyInquireOnCapacityChange;
		}
		public void setOnlyInquireOnCapacityChange(boolean onlyInquireOnCapacityChange) {
			_OnlyInquireOnCapacityChange = onlyInquireOnCapacityChange;
		}
		public boolean isOverrideProcessAppointmentCheck() {
			return _OverrideProcessAppointmentCheck;
		}

		private boolean _OverrideProcessAppointmentCheck = false;
		public void setOverrideProcessAppointmentCheck(boolean overrideProcessAppointmentCheck)
		{
			_OverrideProcessAppointmentCheck = overrideProcessAppointmentCheck;
		}
		
		public void setVASStationId(String sStation){
			sVASStationId = sStation;
		}
		
		public void setVASLocation(String sLocation){
			sVASLocation = sLocation;
		}
		public void setVASStationType(String sStationType) {
			sVASStationType = sStationType;
		}
		
		public String getVASStationId(){
			return sVASStationId;
		}
		public String getVASLocation(){
			return sVASLocation;
		}
		public String getVASStationType() {
			return sVASStationType;
		}

		public List getWorkOrderProdDelList(String sOrderHeaderKey){
			List olist = new ArrayList();

			for (int i=0; i<getWorkOrderProdDelList().size(); i++){
				YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) getWorkOrderProdDelList().get(i);
				if (YFCCommon.equals(oProdDel.getOrder_Header_Key(), sOrderHeaderKey)){
					olist.add(oProdDel);
				}
			}
			return olist;
		}

		private Set omittedWOSrvcLineSet = null;
		public Set getOmittedWOSrvcLineSet() {
			return omittedWOSrvcLineSet;
		}

		public void addWOSrvcKeyToOmittedWOSrvcSet(String key) {
			if(omittedWOSrvcLineSet == null) {
				omittedWOSrvcLineSet = new HashSet();
			}
			omittedWOSrvcLineSet.add(key);
		}
		
		private Set omittedWOProdDelLineSet = null;
		public Set getOmittedWOProdDelLineSet() {
			return omittedWOProdDelLineSet;
		}

		public void addWOProdDelKeyToOmittedWOProdDelSet(String key) {
			if(omittedWOProdDelLineSet== null){
				omittedWOProdDelLineSet = new HashSet();
			}
			omittedWOProdDelLineSet.add(key);
		}
		
		/**
		 * Returns the product delivery lines of this work order, removing those whose keys
		 * were added to the omitted product delivery set.
		 */
		public List getWorkOrderProdDelList() {
			// Omitted lines are removed through the iterator of the list returned by the
			// superclass. The removal therefore acts on that list object, not on a separate
			// filtered copy.
			List oProdDelList = super.getWorkOrderProdDelList();
			if((getOmittedWOProdDelLineSet()!=null) && getOmittedWOProdDelLineSet().size() > 0) {
				Iterator iter = oProdDelList.iterator();
				while(iter.hasNext()) {
					YFS_Work_Order_Prod_Del oProd = (YFS_Work_Order_Prod_Del)iter.next();
					if (getOmittedWOProdDelLineSet().contains(oProd.getWork_Order_Prod_Del_Key())) {
						iter.remove();
					}
				}
				return oProdDelList;
			}
			return oProdDelList;
		}

		/**
		 * Returns the service lines of this work order, removing those whose keys
		 * were added to the omitted service line set.
		 */
		public List getWorkOrderServiceLineList() {
			// Same filtering as for product lines. Keys are matched against
			// getWork_Order_Service_Line_Key, and the iterator removes from the list returned by
			// the superclass.
			List oServList = super.getWorkOrderServiceLineList();
			if(getOmittedWOSrvcLineSet() != null && getOmittedWOSrvcLineSet().size() > 0) {
				Iterator iter = oServList.iterator();
				while(iter.hasNext()){
					YFS_Work_Order_Service_Line oServ = (YFS_Work_Order_Service_Line)iter.next();
					if(getOmittedWOSrvcLineSet().contains(oServ.getWork_Order_Service_Line_Key())) {
						iter.remove();
					}
				}
				return oServList;
			}
			return oServList;
		}

		/**
		 * Restores the capacity, weight, volume and service item group values from the
		 * passed in work order.
		 */
		public void restoreOldCapacityValues(YFS_Work_Order oWorkOrder) {
			setComputed_Requested_Quantity(oWorkOrder.getComputed_Requested_Quantity());
			// The restored requested quantity is rounded to 4 places, the same as in the capacity
			// calculation.
			setQuantity_Requested(YFCDoubleUtils.roundOff(oWorkOrder.getQuantity_Requested(),4));
			setService_Uom(oWorkOrder.getService_Uom());
			setTotal_Weight(oWorkOrder.getTotal_Weight());
			setWeight_Uom(oWorkOrder.getWeight_Uom());
			setTotal_Volume(oWorkOrder.getTotal_Volume());
			setVolume_Uom(oWorkOrder.getVolume_Uom());
			setService_Item_Group_Code(oWorkOrder.getService_Item_Group_Code());
		}

		private String sVASLocation = null;
		private String sVASStationId = null;
		private String sVASStationType = null;

		public boolean doesWorkOrderHaveExchangeAndReturnOrders() {
			YFS_Work_Order_Prod_Del oProdDel = null;
			YFS_Work_Order_Service_Line oServLine = null;

			for(int i = 0 ; i < getWorkOrderProdDelList().size(); i++){
				oProdDel =(YFS_Work_Order_Prod_Del)getWorkOrderProdDelList().get(i);
				// A product or service line with a void header key ends the search with false at
				// once, even when a later line is on the return order.
				if(YFCCommon.isVoid(oProdDel.getOrder_Header_Key())){
					return false;
				}
				else if (getOrderHeader().isExchangeOrder() && !YFCCommon.isVoid(getOrderHeader().getReturnOrderForExchange())
						&& YFCCommon.equals(getOrderHeader().getReturnOrderForExchange().getOrder_Header_Key(), oProdDel.getOrder_Header_Key())){
					return true;
				}
			}

			for(int i = 0 ; i < getWorkOrderServiceLineList().size(); i++){
				oServLine =(YFS_Work_Order_Service_Line)getWorkOrderServiceLineList().get(i);
				if(YFCCommon.isVoid(oServLine.getOrder_Header_Key())){
					return false;
				}
				else if (getOrderHeader().isExchangeOrder() && !YFCCommon.isVoid(getOrderHeader().getReturnOrderForExchange())
						&& YFCCommon.equals(getOrderHeader().getReturnOrderForExchange().getOrder_Header_Key(), oServLine.getOrder_Header_Key())){
					return true;
				}
			}			
			return false;
		}
		
		/**
		 * Checks whether the modification type of the attribute requires auditing.
		 * Returns true if the document type or the property name is void.
		 * @param sPropertyName
		 * @return
		 */
		public boolean isPropertyNameAuditRequired(String sPropertyName){
			
			// When the document type or the property name is void, the attribute is treated as
			// needing audit.
			if(YFCCommon.isVoid(this.getDocument_Type()) || YFCCommon.isVoid(sPropertyName)){
				return true;
			}
			else{
				String sModType = YCPStatusModification.getModTypeForAttrName((YFSContext)this.getDBContext(), sPropertyName, "WORK_ORDER", this.getDocument_Type(), "VAS");
				return YCPStatusModification.isModTypeAuditRequired((YFSContext)this.getDBContext(), sModType, "WORK_ORDER", this.getDocument_Type(), "VAS");
			}
		}
		
		/**
		 * Returns the changed attributes from the super class that require auditing.
		 * Housekeeping fields are kept only when some other attribute is returned.
		 */
		public Set getChangedAttributesForAudit(String checkPointID) {
			// Housekeeping fields are set aside first. They are added back only when at least one
			// other changed attribute remains after the audit filter, so a change made only of
			// housekeeping fields returns an empty set.
			Set setReturn = new HashSet(super.getChangedAttributesForAudit(checkPointID));
			Iterator iter = setReturn.iterator();
			
			//we need to keep housekeeping fields in the list in order to ensure 
			//we can update them without an exception thrown.
			List listHouseKeeping = new ArrayList();
			while(iter.hasNext()){
				String sAttr = (String)iter.next();
				if(isHouseKeepingField(sAttr)){
					listHouseKeeping.add(sAttr);
					iter.remove();
					continue;
				}
				
				//we have to remove the property name if audit is not required
				//it is important we get the actual changed list
				//or else series of WOU with different values for single property
				//it would be impossible to get the actual meaning changed property
				//in that case
				if(!isPropertyNameAuditRequired(sAttr)){
					// Attributes whose modification type does not need auditing are removed here,
					// so that only meaningful changes are reported.
					iter.remove();
				}
			}
			if(setReturn.size() > 0){
				setReturn.addAll(listHouseKeeping);
				return setReturn;
			}
			else
				return setReturn;
		}
		
		private static Map oAttrModTypeMap = null;
		public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey) {
			// The map is static, so the first call fixes it for every work order in the process. A
			// later call with a different process type key still gets the first result.
			if (oAttrModTypeMap == null)
				oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv, "WORK_ORDER", this, sProcessTypeKey);
			return oAttrModTypeMap;
		}
		
		static Map systemModificationFieldsMap = new HashMap();
		static 
		{
			systemModificationFieldsMap.put("PromisedApptEndDate","CHANGE_APPOINTMENT");
			systemModificationFieldsMap.put("PromisedApptStartDate","CHANGE_APPOINTMENT");
			systemModificationFieldsMap.put("FinishNoLaterThan","CHANGE_FINISH_DATE");
			systemModificationFieldsMap.put("StartNoEarlierThan","CHANGE_START_DATE");
			systemModificationFieldsMap.put("ServiceAmount","WORK_ORDER_OTHERS");
			systemModificationFieldsMap.put("ProductAmount","WORK_ORDER_OTHERS");
			systemModificationFieldsMap.put("AdditionalRequestedQuantity","WORK_ORDER_OTHERS");
			systemModificationFieldsMap.put("IsMultiApptRequired","WORK_ORDER_OTHERS");
			systemModificationFieldsMap.put("ServiceSupervisorId","WORK_ORDER_OTHERS");
		}

		public Map getSystemModTypeAttrMap()
		{
			return systemModificationFieldsMap;
		}

		/**
		 * This is the full list of XML attribute names, with nothing filtered out, and it is
		 * shared by all instances.
		 */
		private static Collection colCustomModificationAttrs = new ArrayList(getXMLAttributeNames());
		public Collection getCustomModificationFieldSet(){
			return colCustomModificationAttrs;
		}
		
		
        /* 
         * To keep track of the work order status audit keys that need to be updated on work order
         * in order to indicate that work order was created or modified through components in VAS. 
         */
		private Set colNewWorkOrderStatusAuditKeys = new HashSet();
		/**
		 * Adds the Work order status audit key to the list
		 * @param statusAuditKey
		 */
	    public void setKeysOnWorkOrderForAudit( String statusAuditKey){
	    	colNewWorkOrderStatusAuditKeys.add(statusAuditKey);
	    }

	    /**
		 * clears the work order status audit keys list.
	     */
	    public void clearKeysOnWorkOrderForAudit(){
	    	colNewWorkOrderStatusAuditKeys.clear();
	    }
	    
	    /**
		 * This method gets the list of work order status audit keys from the passed in list and
		 * sets them to the work order.
		 * @param colStatusAuditKeys
		 */
	    public void restoreKeysOnWorkOrderForAudit(Set colStatusAuditKeys){
	    	
	    	this.clearKeysOnWorkOrderForAudit();
	    	
	    	// A void set just clears the stored keys. The keys passed in are copied into this work
	    	// order's own set.
	    	if( !YFCCommon.isVoid(colStatusAuditKeys) ){
	    		if(colStatusAuditKeys.size() > 0 ){
	    			colNewWorkOrderStatusAuditKeys.addAll(colStatusAuditKeys);
	    		}
	    	}		
	    }
	    	
	    /**
		 * returns the list of work order status audit keys added on work order.
		 * @return
		 */
	    public Set getWorkOrderStatusAuditKeysSet(){
	    	// A copy is returned, so callers cannot change the stored keys through it.
	    	Set  colStatusAuditKeys =  new HashSet();
	    	if( colNewWorkOrderStatusAuditKeys.size() > 0 ){
	    		colStatusAuditKeys.addAll(colNewWorkOrderStatusAuditKeys);
	    	}
			return colStatusAuditKeys;

	    	
	    }
		    	
	    /**
		 * Checks whether the passed in work order status audit key is set to the work order
		 * @param sStatusAuditKey
		 * @return
		 */
	    public boolean hasNewAuditKeyOnWorkOrder(String sStatusAuditKey){
	    	
	    	boolean  bWorkOrderhasStatusAuditKey = false;
	    	if( colNewWorkOrderStatusAuditKeys.size() > 0 ){
				for(Iterator oItr = colNewWorkOrderStatusAuditKeys.iterator();oItr.hasNext();){
					String sTempStatusAuditKey =  (String)oItr.next();
					// Keys are matched without case.
					if(YFCCommon.equalsIgnoreCase(sStatusAuditKey, sTempStatusAuditKey)){
						bWorkOrderhasStatusAuditKey = true;
						break;
					}
				}
	    	}
			return bWorkOrderhasStatusAuditKey;
	    }
	    	    /**
	     * This method calculates minNotificationTime for the 
	     * Product Service Work Order.
	     * If there are more than one PS lines, then it checks for order line
	     * which has the maximum minNotificationTime.
	     */
	    
	    public long calculateMinNotificationTimeForPS(YFSContext env, YFS_Work_Order oWorkOrder) {
			
			List colServiceItems = oWorkOrder.getWorkOrderServiceLineList();
			long tempMinNotificationTime = 0;
			
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			
			for(Iterator itrServiceItems = colServiceItems.iterator(); itrServiceItems.hasNext(); ){
				
				
				YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line)itrServiceItems.next();
				String sItemGroup = oServiceLine.getItem_Group_Code();
				
				if(sItemGroup.equalsIgnoreCase("PS")){
					
					YFS_Item oItem = null;
					// The PS item is looked up with an empty product class, by item id and UOM
					// only.
					oItem = oItemMgr.getItemDetails(env, oWorkOrder.getEnterprise_Code(), 
							oServiceLine.getItem_Id(), "", oServiceLine.getUom());
					
					if(oItem!= null){
					
						Long minNotificationTime = oItem.getMin_Notification_Time();
						// The largest minimum notification time among PS lines wins. Items with
						// none add nothing, and with no PS lines the result is 0.
						if (minNotificationTime!=null && minNotificationTime > tempMinNotificationTime) {
							tempMinNotificationTime = minNotificationTime;
						}
					}
				}
			}			
		return tempMinNotificationTime;	
	}
	    
	    public YFS_Work_Order_Prod_Del getProdDeliveryForOrderLine(String orderLineKey) {
			YFS_Work_Order_Prod_Del oProdDel = null;
			
			// The loop stops at the first product line with this order line key.
			for (Iterator iter = getWorkOrderProdDelList().iterator(); iter.hasNext() && oProdDel == null;) {
				YFS_Work_Order_Prod_Del oCurProdDel = (YFS_Work_Order_Prod_Del) iter.next();
				if (YFCCommon.equals(oCurProdDel.getOrder_Line_Key(), orderLineKey)) {
					oProdDel = oCurProdDel;
				}
			}
			return oProdDel;
	    }
	    
	    /**
	     * Returns true if the REMOVE_ASSOCIATION_PROD_SERVICE rule of the enterprise is set to Y.
	     */
	    public boolean removeProdDelServiceAssociationBasedOnRules() {
	        YFCDataBuf oDataBuf = new YFCDataBuf();
	        oDataBuf.append("EnterpriseCode", getEnterprise_Code());
	        oDataBuf.append("EnterpriseCode", getEnterprise_Code());
	        // Only "Y" turns removal on. A missing rule value gives false.
	        String sRuleValue = YSCRuleCacheManager.getInstance().getRuleValue((YFSContext)getDBContext(), oDataBuf, "REMOVE_ASSOCIATION_PROD_SERVICE", "REMOVE_ASSOCIATION_PROD_SERVICE");
	        if (YFCCommon.equals("Y", sRuleValue))
	        {
	        	return true;
	        } else
	        {
	        	return false;
	        }
	    }
	    
	    public void removeProdDelServiceLineAssociation(String sOrderLineKey, boolean isService)
	    {
	    	List colProdSerAssocs = getOrderHeader().getProductServiceAssocList(); 
	        Iterator i = colProdSerAssocs.iterator();
	        while (i.hasNext())
	        {
	        	YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
    	    	// Only associations to DS service lines are removed
    		    if (YFCUtils.equals(oAssoc.getServiceLine().getItem_Group_Code(),  "DS")) {
    	    		// For a product key, associations whose product line matches are marked. The
    	    		// service key is checked in every case, so a service line key also matches
    	    		// when isService is false.
    	    		if(!isService && (YFCCommon.equals(oAssoc.getProduct_Line_Key(),  sOrderLineKey) )) {
    	    			oAssoc.setAction("REMOVE");
    	    		} else if((YFCCommon.equals(oAssoc.getService_Line_Key(),  sOrderLineKey) )) {
    	    			oAssoc.setAction("REMOVE");
    	    		}
    	    	}
	        }
	    }
	    
        /**
         * Lines under this order.
         * @param sOrderHeaderKey
         * @return
         */
        public List getWorkOrderLineList(String sOrderHeaderKey) {
        	List colLineList = new ArrayList();
        	
        	// Prod Del Lines
        	for(Iterator i = this.getWorkOrderProdDelList(sOrderHeaderKey).iterator(); i.hasNext();) {
        		YFS_Work_Order_Prod_Del line = (YFS_Work_Order_Prod_Del)i.next();
        		colLineList.add(line.getOrderLine());
        	}
        	
        	// Add Service lines as well.
        	for(Iterator k = getWorkOrderServiceLineList().iterator(); k.hasNext();) {
        		YFS_Work_Order_Service_Line line = (YFS_Work_Order_Service_Line)k.next();
        		colLineList.add(line.getOrderLine());
        	}
            return colLineList;            
        }
	    
}
