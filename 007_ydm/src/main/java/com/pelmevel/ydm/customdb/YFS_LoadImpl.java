/*
 * Holds a load record and adds behaviour on top of the stored columns. getXML adds computed data:
 * routing state, case and pallet counts, allowed transactions and modifications, status, charge
 * name keys and station fields. performRoutingForLoad picks a carrier through the routing guide.
 * The hold type methods build holds from system rules and write them. Each hold added or reopened
 * puts its transaction id in a per-instance set, and update() drains that set after saving by
 * raising hold status change events. Static attribute collections are shared by all instances;
 * SCAC and carrier service lookups are cached on each instance.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Loaded_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pro_No_DataDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Pro_No_Data;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YCPPipelinedEntity;
import com.pelmevel.shared.ycp.wf.YFSHoldTypeMessageData;
import com.pelmevel.shared.ydm.YDMCarrierOption;
import com.pelmevel.shared.ydm.YDMRoutableHelper;
import com.pelmevel.shared.ydm.YDMRoutingOption;
import com.pelmevel.shared.ydm.YDMRoutingResult;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPHoldTypeWorkFlowManager;
import com.pelmevel.ycp.wf.server.YCPPipelinedEntityImpl;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.ydm.business.YDMDBDateUtils;
import com.pelmevel.ydm.business.YDMLoadStatusModify;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.ydm.business.holdtypes.YDMLoadHoldTypeUtils;
import com.pelmevel.ydm.business.pack.YDMPackConstraintProxy;
import com.pelmevel.ydm.business.routing.YDMRoutableHelperImpl;
import com.pelmevel.ydm.business.routing.YDMRoutingGuideManager;
import com.pelmevel.ydm.business.routing.YDMRoutingUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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
 * The load also serves as the routable object for routing. The routing helper, the getShip_*
 * getters and the carrier flags below are what the routing code reads from it.
 */
public class YFS_LoadImpl extends YFS_Load implements YCPAttrModHelper,
		YCPStatusBase, YFSAPILiterals, YFSConsts, YFSErrors {
	/**
	 * Routing utility used by performRoutingForLoad to work out the ship mode from a SCAC and
	 * carrier service code.
	 */
	YDMRoutingUtils oRtUtils = new YDMRoutingUtils();
	/**
	 * Field initializers run before the constructor body, so this helper is bound to this load
	 * from the start. getRoutableHelper returns it.
	 */
	YDMRoutableHelper oRtHelper = new YDMRoutableHelperImpl(this);

	/**
	 * Delegate for the pipelined-entity methods near the end of the class. It is built in the
	 * constructor with this load as its subject.
	 */
	private YCPPipelinedEntity _pipelineUtil = null;

	/**
	 * Held only in memory and set through setAllowValue. Nothing in this class reads it except its
	 * getter.
	 */
	String sAllowValue;
	/**
	 * Requested carrier service code, held in memory only. getInput_Carrier_Service_Code hands it
	 * to routing.
	 */
	String sRequestedCarrierServiceCode;

	public YFS_LoadImpl() {
		_pipelineUtil = new YCPPipelinedEntityImpl(this);
	}
	
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_LoadImpl.class);

	/**
	 * A new map is built on each call. raiseHoldTypeEvents uses it as the parameter buffer for
	 * event templates and events, and determinePipelineForLoad wraps it in a data buffer to choose
	 * a pipeline. "EnterpriseKey" holds the enterprise code, the same value as "EnterpriseCode".
	 * Putting "HazardousMaterial" twice leaves a single entry.
	 */
	public Map getLoadKeyDataMap() {
		Map loadKeyDataMap = new HashMap();
		loadKeyDataMap.put("LoadKey", this.getLoad_Key());
		loadKeyDataMap.put("LoadNo", this.getLoad_No());
		loadKeyDataMap.put("LoadType", this.getLoad_Type());
		loadKeyDataMap.put("DeliveryPlanKey", this.getDelivery_Plan_Key());
		loadKeyDataMap.put("EnterpriseCode", this.getEnterprise_Code());
		loadKeyDataMap.put("EnterpriseKey", this.getEnterprise_Code());
		loadKeyDataMap.put("OwnerOrganizationCode", this
				.getOwner_Organization_Code());
		loadKeyDataMap.put("Scac", this.getScac());
		loadKeyDataMap.put("CarrierServiceCode", this
				.getCarrier_Service_Code());
		loadKeyDataMap.put("ShipMode", this.getShip_Mode());
		loadKeyDataMap.put("HazardousMaterial", this.getHazardous_Material());
		loadKeyDataMap.put("OriginNode", this.getOrigin_Node());
		loadKeyDataMap.put("DestinationNode", this.getDestination_Node());
		loadKeyDataMap.put("HazardousMaterial", this.getHazardous_Material());

		return loadKeyDataMap;
	}

	/**
	 * Starts as every XML attribute name. The static block further down then removes the protected
	 * names and the system modification names, leaving attributes that only custom modification
	 * rules govern.
	 */
	private static Collection colCustomModificationAttrs = new ArrayList(
			getXMLAttributeNames());

	/**
	 * Starts as every XML attribute name. The static block removes the protected names and adds
	 * back "Action", so callers may still send an action.
	 */
	private static Collection colModifiableAttrs = new ArrayList(
			getXMLAttributeNames());

	/**
	 * Map from attribute to modification type. It is static, so it is filled once, on the first
	 * getAttrModTypeMap call, and then shared by every load.
	 */
	private static Map oAttrModTypeMap = null;

	/**
	 * Filled in the static block with key, ownership, status and audit stamp columns. These are
	 * taken out of both modifiable collections.
	 */
	private static Collection colProtectedAttrs = new ArrayList();
	/**
	 * System-driven attribute to modification type map. The static block fills it with two
	 * entries, and its key set becomes colSystemModificationAttrs.
	 */
	private static Map oSystemAttrModTypeMap = new HashMap();
	private static Collection colSystemModificationAttrs;

	/**
	 * Returns the shared static collection itself, not a copy, so a caller that changes it changes
	 * it for every load.
	 */
	public Collection getCustomModificationFieldSet() {
		return colCustomModificationAttrs;
	}

	public Map getSystemModTypeAttrMap() {
		return oSystemAttrModTypeMap;
	}

	/**
	 * Same shared static collection for all instances; it is the one the static block trimmed and
	 * to which it added "Action".
	 */
	public Collection getModifiableAttrSet() {
		return colModifiableAttrs;
	}

	/**
	 * Built on the first call only. The process type key passed on later calls is not used,
	 * because the static map is already set and is returned as is.
	 */
	public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey) {
		if (oAttrModTypeMap == null) {
			oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv,
					"LOAD", this, sProcessTypeKey);
		}

		return oAttrModTypeMap;
	}
	
	/**
	 * For a new record all four dates go through YDMDBDateUtils.defaultDate. For an existing
	 * record only the dates named in the element do, so dates missing from an update are left
	 * alone. getXML removes the same four defaults again through removeDefaultDates.
	 */
	public YFS_Load readXML(YFCElement element) {
		if (isNewRecord() ||
			element.hasAttribute("ExpectedDepartureDate")) {
			YDMDBDateUtils.defaultDate(element, "ExpectedDepartureDate");
		}
		if (isNewRecord() ||
			element.hasAttribute("ActualDepartureDate")) {
			YDMDBDateUtils.defaultDate(element, "ActualDepartureDate");
		}
		if (isNewRecord() ||
			element.hasAttribute("ExpectedArrivalDate")) {
			YDMDBDateUtils.defaultDate(element, "ExpectedArrivalDate");
		}
		if (isNewRecord() ||
			element.hasAttribute("ActualArrivalDate")) {
			YDMDBDateUtils.defaultDate(element, "ActualArrivalDate");
		}
		return super.readXML(element); 
	}
	/**
	 * A null template means "return everything". Each block below adds its computed data only when
	 * the template is null or names that attribute or child. Computed attributes are set on the
	 * element returned by super.getXML, and removeDefaultDates runs last, so defaulted dates are
	 * stripped from the whole result.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = super.getXML(doc, template, elementName);
		YFSContext oEnv = (YFSContext)this.getDBContext();
		if (template == null || template.hasAttribute("IsRoutingPending")) {
			retVal.setAttribute("IsRoutingPending", isRoutingPending());
		}
		if (template == null || template.hasAttribute("MultipleLoadStop")) {
			retVal.setAttribute("MultipleLoadStop", getMultiple_Load_Stop());
		}
		// Runs for the key attribute, the name attribute or a ScacAndService child.
		// appendScacAndService then decides again which of the three to write.
		if (template == null || 
			template.hasAttribute("ScacAndServiceKey") || 
			template.hasAttribute("ScacAndService") ||
			template.getChildElement("ScacAndService") != null) 
		{
			appendScacAndService(oEnv, retVal, template);
		}
		// The condition means: no template at all, or a template with an AllowedModifications
		// child.
		if (template == null ||
			template != null && 
			template.getChildElement("AllowedModifications") != null) 
		{ 
			appendModificationsElement(oEnv, retVal);
		}
		if (template == null ||
			template != null && 
			template.getChildElement("Status") != null) 
		{ 
			appendStatusElement(oEnv, retVal, template);
		}	
		if(template == null ||
				template !=null && 
				template.getChildElement("LoadCharges") != null)
		{
			// Must run after super.getXML, because appendChargeNameKey only enriches the
			// LoadCharge elements that the super call already wrote.
			appendChargeNameKey(oEnv, retVal ,template );
			
		}
		if(template == null ||
				template !=null && 
				template.getChildElement("AllowedTransactions") != null)
		{
			appendTransactions(oEnv, retVal ,template );
		}
		
		// Shared between the case and pallet counts, so when both are requested the container walk
		// runs once.
		List oContainerList = null;
		// Tested with getAttribute != null rather than hasAttribute. A template that asks only for
		// NumberOfPallets reaches the branch below with a null list and fetches it there.
		if ((template == null || 
			 (template != null && template.getAttribute("NumberOfCases") != null))) {
			oContainerList = getAllOutermostContainersInLoadOrigin();
			List oTypeOfContainerList = getContainersForType("Case", oContainerList);
			retVal.setAttribute("NumberOfCases", oTypeOfContainerList.size());
		}
		if ((template == null || 
			 (template != null && template.getAttribute("NumberOfPallets") != null))) {
			if (oContainerList == null) {
				oContainerList = getAllOutermostContainersInLoadOrigin();
			}
			List oTypeOfContainerList = getContainersForType("Pallet", oContainerList);
			retVal.setAttribute("NumberOfPallets", oTypeOfContainerList.size());			
		}
		// Defaults to "N" and changes to "Y" only when isLoadManifestationComplete agrees, so the
		// attribute is always "Y" or "N".
		if (template == null || template.hasAttribute("LoadManifestComplete")) {
			retVal.setAttribute("LoadManifestComplete", "N");
			if (this.isLoadManifestationComplete()) {
				retVal.setAttribute("LoadManifestComplete", "Y");
			}
		}
		if (template == null || 
			template.hasAttribute("HoldFlag")) {
			// Any stored value other than "Y", including an empty one, is written as "N". A "Y"
			// keeps the value super.getXML produced.
			String sHold = getHold_Flag();
			if (!YFCObject.equals(sHold, "Y")) {
				retVal.setAttribute("HoldFlag", "N");
			}
		}
		// Unlike the other blocks, a null template does not add this attribute; the template has
		// to name it.
		if (template != null && template.hasAttribute("IsDomesticLoad")) {
			retVal.setAttribute("IsDomesticLoad", this.isDomesticLoad());
		}
		// Station fields are in-memory values set through the setters at the end of the class, so
		// they come from the caller, not from stored columns.
		getStationAttributes(template, retVal);
		removeDefaultDates(retVal);

		return retVal;
	}
	/**
	 * Each field is written when there is no template, when the template names it, or when the
	 * template element has no attributes at all. An empty template element therefore gets all
	 * three station fields.
	 */
	private void getStationAttributes(YFCElement template, YFCElement root) {
		if (template == null || 
			template.hasAttribute("StationId") || 
			template.getAttributes().size() == 0) 
		{
			root.setAttribute("StationId", getStationId());
			
		}
		if (template == null || 
			template.hasAttribute("StationType") || 
			template.getAttributes().size() == 0)
		{
			root.setAttribute("StationType", getStationType());
		}
		if (template == null || 
			template.hasAttribute("LocationId") || 
			template.getAttributes().size() == 0) 
		{
		root.setAttribute("LocationId", getManifestLocationId());
		}
	}
	/**
	 * Rebuilds the container list on every call and counts the outermost containers whose type is
	 * exactly "Case".
	 */
	public long getNumberOfCases() {
		List oContainerList = getAllOutermostContainersInLoadOrigin();
		List oTypeOfContainerList = getContainersForType("Case", oContainerList);
		return oTypeOfContainerList.size();
	}
	public long getNumberOfPallets() {
		List oContainerList = getAllOutermostContainersInLoadOrigin();
		List oTypeOfContainerList = getContainersForType("Pallet", oContainerList);
		return oTypeOfContainerList.size();
	}
	/**
	 * Returns a new list and leaves the input unchanged. The match is exact, so a container with a
	 * null or differently spelled type is not counted.
	 */
	private List getContainersForType(String sContainerType, List oContainerList) {
		List oTypeOfContainerList = new ArrayList();
		Iterator iter = oContainerList.iterator();
		while(iter.hasNext()) {
			YFS_Shipment_Container oContainer = (YFS_Shipment_Container)iter.next();
			if (YFCObject.equals(oContainer.getContainer_Type(), sContainerType)) {
				oTypeOfContainerList.add(oContainer);
			}
		}
		return oTypeOfContainerList;
	}
	
	/**
	 * Load-only outermost containers plus the outermost containers of each shipment that ships
	 * from the load's origin node. Shipments from other nodes on a multi-stop load are left out.
	 * The list from getOuterMostLoadOnlyContainers is freshly built, so adding to it here changes
	 * no cached data.
	 */
	public List getAllOutermostContainersInLoadOrigin() {
		List oContainerList = this.getOuterMostLoadOnlyContainers();
		List oShipmentList = this.getShipmentsLoadedAtOrigin();
		Iterator iter = oShipmentList.iterator();
		while(iter.hasNext()) {
			YFS_Shipment oShipment = (YFS_Shipment)iter.next();
			oContainerList.addAll(oShipment.getOuterMostShipmentContainers());
		}
		return oContainerList;
	}
	private void removeDefaultDates(YFCElement eElem) {
		YDMDBDateUtils.removeDefaultDate(eElem, "ExpectedDepartureDate");
		YDMDBDateUtils.removeDefaultDate(eElem, "ActualDepartureDate");
		YDMDBDateUtils.removeDefaultDate(eElem, "ExpectedArrivalDate");
		YDMDBDateUtils.removeDefaultDate(eElem, "ActualArrivalDate");
	}
	
	/**
	 * Asks the workflow manager for the transactions the pipeline allows at the load's current
	 * status. Each transaction that an active load hold prevents is dropped. The rest are written
	 * with the template's Transaction child, if it has one. The AllowedTransactions element is
	 * created even when nothing survives.
	 */
	private void appendTransactions(YFSContext oEnv, YFCElement root,
			YFCElement template) {

		YFCElement templAllowedTransactionsElm = null;
		if(template!=null){
			templAllowedTransactionsElm = template.getChildElement("AllowedTransactions");
		}
		
		YFCElement templAllowedTransactionElm = null;
		if(templAllowedTransactionsElm!=null){
			templAllowedTransactionElm = templAllowedTransactionsElm.getChildElement("Transaction");
		}
		
		YFCElement allowedTransactionsElm =             
	      root.createChild("AllowedTransactions");
		List colTransactions = YFSWorkFlowManager.getAllowedTransactions(oEnv,
				this.getPipeline_Key(),this.getStatus());
		Iterator it = colTransactions.iterator();
		while (it.hasNext()) {
			YFS_Transaction obj = (YFS_Transaction)it.next();
			YFS_Load_Hold_Type oLoadHoldType = null;
			// Walks the active holds again for each transaction, so the cost grows with
			// transactions times holds.
			List preventingHoldTypeList = checkHoldTypesForLoad(oEnv, obj.getTranid());
			
			// A non-empty list whose first entry is not void is enough to skip the transaction;
			// later entries are not looked at.
			if(preventingHoldTypeList!=null && (preventingHoldTypeList.size()>0)){
				oLoadHoldType = (YFS_Load_Hold_Type)preventingHoldTypeList.get(0);
				if(!YFCObject.isVoid(oLoadHoldType)){
					continue ;
				}
			}
			
			YFCElement retVal = obj.getXML(root.getOwnerDocument(), templAllowedTransactionElm);
			allowedTransactionsElm.appendChild(retVal);
		}
		
	}

	/**
	 * The lookup uses the SCAC and service code from the stored columns (super getters). When the
	 * factory finds no matching record, none of the three outputs is added.
	 */
	private void appendScacAndService(YFSContext oEnv, YFCElement root,
			YFCElement template) {

		String sScac = super.getScac();
		String sCarrierServiceCode = super.getCarrier_Service_Code();
		
		YFS_SCAC_And_Service obj = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv, 
				sScac, sCarrierServiceCode);
		
		if (obj!= null){
			if (template == null ||
				template.hasAttribute("ScacAndServiceKey")) {
				root.setAttribute("ScacAndServiceKey", obj.getScac_And_Service_Key());
			}
			if (template == null ||
				template.hasAttribute("ScacAndService")) {
				root.setAttribute("ScacAndService", obj.getScac_And_Service());
			}
			// The child element is written only when there is no template or the template has a
			// ScacAndService child. That child also serves as the template for the nested XML.
			YFCElement oSCACAndServiceTemplate = null;
			if (template != null) {
				oSCACAndServiceTemplate = template.getChildElement("ScacAndService");
			}
			if (template == null ||
				oSCACAndServiceTemplate != null) {
				YFCElement child = obj.getXML(root.getOwnerDocument(), oSCACAndServiceTemplate, "ScacAndService");
				root.appendChild(child);
			}
		}
	}
	
	/**
	 * Builds the allowed modifications element for this load's process type and status. It then
	 * removes every modification that one of the load's current holds blocks. Holds in status
	 * "1300" are not in the list, so they block nothing.
	 */
	private void appendModificationsElement(YFSContext oEnv, YFCElement root) {
		String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());
		List oLoadStatusList = new ArrayList();
		oLoadStatusList.add(this);
		YFCElement modElm = YSCStatusModification.getAllowedModificationTypesElement(oEnv, root.getOwnerDocument(), 
				"LOAD", this.getEnterprise_Code(), sProcessType, oLoadStatusList, this);
		List holdTypeList = getEffectiveHoldTypeList(oEnv);
		// Modifications blocked by a current hold are removed, and the element is appended once.
		if (modElm!= null){
			YFCNodeList allowedModElems = modElm.getElementsByTagName("Modification");
			List blockedModElems = new ArrayList();
			// Blocked elements are gathered first and removed in a second loop, so removals cannot
			// disturb the indexed walk over the node list.
			for (int i = 0; i < allowedModElems.getLength(); i += 1) {
				YFCElement allowedModElem = (YFCElement) allowedModElems.item(i);
				String sModType = allowedModElem.getAttribute("ModificationType");
				YFS_Hold_Type holdType = YCPHoldTypeModification.isModificationAllowed(oEnv, sModType, "LOAD",
						this.getEnterprise_Code(), sProcessType, holdTypeList);
				if (!YFCObject.isVoid(holdType)) {
					blockedModElems.add(allowedModElem);
				}
			}
			for (Iterator itr = blockedModElems.iterator(); itr.hasNext();) {
				YFCElement blockedModElem = (YFCElement) itr.next();
				blockedModElem.getParentNode().removeChild(blockedModElem);
			}
			// Appended only when the status modification lookup returned an element; otherwise the
			// output has no AllowedModifications element.
			root.appendChild(modElm);
		}
	}
	
	 /*@return the allowValue
	 */
	public String getAllowValue() {
		return sAllowValue;
	}

	

	/* 
	 * set the allowValue
	 */
	public void setAllowValue(String sValue) {
		sAllowValue = sValue;
	}
	
	/*@return the Requested_Carrier_Service_Code 
	 */
	public String getRequested_Carrier_Service_Code() {
		return sRequestedCarrierServiceCode ;
	}

	/* 
	 * set the Requested_Carrier_Service_Code
	 */
	public void setRequested_Carrier_Service_Code(String sValue) {
		sRequestedCarrierServiceCode = sValue;
	}
	
	/**
	 * Counts every stop in the stop list. For example, origin plus destination is 2 stops and
	 * gives "N", while one intermediate stop makes 3 and gives "Y".
	 */
	private String getMultiple_Load_Stop() 
	{	
		List oLoadStopList = getLoad_StopList();
        if (oLoadStopList.size() > 2) 
        {
            return "Y";
        }
        else 
        {
            return "N";
        }
	}

	/// This method would gather the status object and append the Status XML to the root element
     private void appendStatusElement(YFSContext oEnv ,YFCElement root,
                                      YFCElement template)
     {
     	YFCElement eStatusElem = null;
     	// The status row is found by the process type of the load's pipeline together with the
     	// load's status code. When no row matches, no Status element is added.
     	String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());
    	YFCDocument oDoc = YFCDocument.createDocument(YFS_Status.getTableCode());
    	YFCElement oElem = oDoc.getDocumentElement();
    	oElem.setAttribute("ProcessTypeKey", sProcessType);
    	oElem.setAttribute("Status" , this.getStatus());
    	YFS_Status oStatus = YFS_StatusDBHome.getInstance()
            .selectWithKey(oEnv, oElem);
    	if (oStatus != null)
    	{
    		YFCElement oStatusTemplate = null;
    		if (template != null) {
    			oStatusTemplate = template.getChildElement("Status");
    		}
    		eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate);
    		if (eStatusElem != null) {
    			root.appendChild(eStatusElem);	
    		}
    	}
    	
     }
     
    /*
     * This method would look for the Chargename key for the charges
     */
     private void appendChargeNameKey(YFSContext oEnv,
                                             YFCElement root,
                                             YFCElement template) {
         // A void enterprise code is replaced by "DEFAULT" before it is used as the calling
         // organization in the charge name lookup.
         String sEnterpriseCode = getEnterprise_Code();
         if (YFCCommon.isVoid(sEnterpriseCode))
         	sEnterpriseCode = "DEFAULT";
         
         YFCElement oLoadChargesTemplate = null;
         if (template != null) {
         	oLoadChargesTemplate = template.getChildElement("LoadCharges");
         }
         // Runs when there is no template, or when the template has a LoadCharges child that
         // itself has a LoadCharge child.
         if (template == null || oLoadChargesTemplate != null) {
        	YFCElement oLoadChargeTemplate = null;
        	if (oLoadChargesTemplate != null)
        		oLoadChargeTemplate = oLoadChargesTemplate.getChildElement("LoadCharge");
        	
        	if (template == null || oLoadChargeTemplate != null)
        	{ 
	        	// Only charge elements that super.getXML already wrote are enriched. If the root
	        	// has no LoadCharges element, nothing happens.
	        	YFCElement oLoadChargesElem = root.getChildElement("LoadCharges");
	        	if (oLoadChargesElem != null) {
	        		YFCIterable children = oLoadChargesElem.getChildren();
	        		while (((Iterator) children).hasNext()) {
	        			YFCElement oLoadChargeElem = (YFCElement)((Iterator) children).next();
	        			// A charge name is looked up by name, category, calling organization and
	        			// the load's document type. ChargeNameKey is set only when a row matches;
	        			// otherwise the charge element is left unchanged.
	        			YFCDocument oDoc = YFCDocument.createDocument(YFS_Charge_Name.getTableCode());
	    	    		YFCElement oElem = oDoc.getDocumentElement();
	    	    		
	    	    		oElem.setAttribute("ChargeName", oLoadChargeElem.getAttribute("ChargeName"));
	    	    		oElem.setAttribute("ChargeCategory", oLoadChargeElem.getAttribute("ChargeCategory"));
	    	    		oElem.setAttribute("CallingOrganizationCode", sEnterpriseCode);
	    	    		oElem.setAttribute("DocumentType", this.getDocument_Type());
	    	    		YFS_Charge_Name oChargeName = (YFS_Charge_NameDBHome.getInstance()).selectWithWhere(oEnv, getWhereClauseForChargeName(oEnv, oElem));
	    	    		if (oChargeName != null) {
	    	    			oLoadChargeElem.setAttribute("ChargeNameKey", oChargeName.getCharge_Name_Key());
	    	    		}	        			
	        		}
	        	}
         }
     }
    }

    /**
     * The charge name home turns each attribute of the element into a where condition, and the
     * query builder wraps that as a prepared-statement where clause.
     */
    PLTQueryBuilder getWhereClauseForChargeName(YFSContext oEnv, YFCElement oElem) {
    	YFCQueryBuilder oQueryBuilder = new YFCQueryBuilder();
    	return oQueryBuilder.getWhereClausePS(YFS_Charge_NameDBHome.getInstance().getWhereClauseNodePS(oEnv, oElem));
    }

	/**
	 * Integer.MAX_VALUE works as "no practical limit" on the number of rows returned.
	 */
	public List getLoadedContainerList(YFSContext oEnv) {
		return getLoadedContainerList(oEnv, Integer.MAX_VALUE);
	}

	/**
	 * Reads loaded container rows by this load's key, returning at most maxRecords rows.
	 */
	public List getLoadedContainerList(YFSContext oEnv, int maxRecords) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("LOAD_KEY", "=", getLoad_Key());
		List oLoadedContainerList = YFS_Loaded_ContainerDBHome.getInstance()
				.listWithWhere(oEnv, builder, maxRecords);
		return oLoadedContainerList;
	}

	/** 
	 * Orders the load stops by load key and stop sequence number
	 */
	protected String getLoad_StopListWhereClause() {
		// Adds an ordering to the inherited stop list query, so stops come back by load key and
		// then stop sequence. getOriginLoadStop and getDestinationLoadStop take the first matching
		// stop, so they depend on this order.
		String sWhereClause = super.getLoad_StopListWhereClause()
				+ " " + " ORDER BY LOAD_KEY "
				+" ,STOP_SEQUENCE_NO ";
		return sWhereClause;
	}
	
	/*
	 * The YDMPackConstraintProxy object is created on demand 
	 */

	private YDMPackConstraintProxy _constraintProxy = null;
	/**
	 * One proxy per load instance, created on first use and then reused by isAppointmentRequired.
	 */
	private YDMPackConstraintProxy getPackContraintProxy() {
		if (_constraintProxy == null) {
			_constraintProxy = new YDMPackConstraintProxy(this);
		}
		return _constraintProxy;
	}	
	
	public boolean isAppointmentRequired() {
		return getPackContraintProxy().isAppointmentRequired();
	}	

	private YFS_SCAC _oScac = null;
	
	/**
	 * A found SCAC is cached on the instance. A null result is not cached, so a missing SCAC is
	 * looked up again on every call.
	 */
	private YFS_SCAC getSCAC(){
		if(_oScac == null){
			_oScac = YFS_SCACDBHome.getInstance().selectWithSCAC(this.getDBContext(), this.getScac());
		}
		return _oScac;
	}
	
	private YFS_Carrier_Service _oCarrierService = null;
	/**
	 * Looks up the carrier service by its code alone. As with the SCAC, only a non-null result is
	 * cached.
	 */
	private  YFS_Carrier_Service getCarrierService(){
		if(_oCarrierService == null){
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString("CARRIER_SERVICE_CODE", "=", this.getCarrier_Service_Code());
			_oCarrierService = (YFS_Carrier_ServiceDBHome.getInstance()).selectWithWhere(this.getDBContext() , builder);
		}
		return _oCarrierService;
	}

	private YFS_SCAC_And_Service _oScacAndService = null;
	/**
	 * Returns null, without caching, when either the SCAC or the carrier service is missing.
	 * Otherwise it looks up the pairing by both keys and caches a found record.
	 */
	private YFS_SCAC_And_Service getScacAndService(){
		if (_oScacAndService == null) {
			YFS_SCAC oScac = getSCAC();
			YFS_Carrier_Service oService = getCarrierService();
			if(oScac == null || oService == null ){
				return _oScacAndService;
			}
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereForSCACnServ(builder, oScac, oService);
			_oScacAndService = YFS_SCAC_And_ServiceDBHome.getInstance()
					.selectWithWhere(this.getDBContext(), builder);
		}
		return _oScacAndService;
	}	
	
	/**
	 * Adds SCAC_KEY = scac key AND CARRIER_SERVICE_KEY = service key to the builder passed in and
	 * returns that same builder.
	 */
	PLTQueryBuilder getWhereForSCACnServ(PLTQueryBuilder builder, YFS_SCAC oScac, YFS_Carrier_Service oService){
		builder.appendString("SCAC_KEY", "=", oScac.getScac_Key());
		builder.appendAND();
		builder.appendString("CARRIER_SERVICE_KEY", "=", oService.getCarrier_Service_Key());
		return builder;
	}
	
	/**
	 * Returns an empty string when no pairing exists. The second getScacAndService call is served
	 * from the cached field.
	 */
	public String getCarrier_Type(){
		return ( getScacAndService() == null ? "" : getScacAndService().getCarrier_Type());
	}
	
	public String getShipnode_Key() {
		return getOrigin_Node(); 
	}
	
	/*
	 * return true if the value is one of the values in the list
	 */
	public boolean isValueIn(String value, String valueList[]) {
		for(int i=0; i < valueList.length; i++) {
			if(YFCObject.equals(value, valueList[i])) return true;
		}
		return false;
	}
	/**
	 * Pending when the routing error code is one of the codes marked for re-routing, or when the
	 * SCAC or the carrier service code is void. For example, a load with a SCAC but no service
	 * code is pending whatever its error code.
	 */
	public boolean isRoutingPending() {
		boolean pending = isValueIn(getRouting_Error_Code(), getRoutingErrorCodesForReRouting());
		pending = pending || YFCObject.isVoid(getScac()) || YFCObject.isVoid(getCarrier_Service_Code());
		return pending;
	}
	
	/**
	 * Adds up NUM_OF_CARTONS over the shipments on this load with a direct SQL statement on the
	 * shipment connection. With no load shipments, no query runs and 0 is returned.
	 */
	public long getNumberOfContainers() {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		long numOfCntrs =0;
		Statement Stmnt = null;
		ResultSet oRS=null;
		YFS_Load_Shipment oLoadShipment=null;
		List loadShipmentList = this.getLoadShipmentList();
		if(loadShipmentList.size()>0) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		String sWhere = getQueryForShipment(builder,loadShipmentList);
			try{
				Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_ShipmentDBHome.getInstance()).createStatement();
					oRS = Stmnt.executeQuery(sWhere);
					while(oRS.next()){
						long totalNoOfCartons = 0;
						
						// Only a positive sum is added. JDBC getLong returns 0 for a SQL NULL sum,
						// so shipments with no carton counts add nothing.
						if(oRS.getLong("TOTAL_NUMBER_OF_CARTONS") > 0 ){
							totalNoOfCartons=oRS.getLong("TOTAL_NUMBER_OF_CARTONS");
							numOfCntrs=numOfCntrs+totalNoOfCartons;
						}
					
					}
					Stmnt.close();
					oRS.close();
					
			}
		  catch(SQLException sqlex){
		  	// SQL errors are wrapped in YFCException and rethrown, so callers only see the
		  	// framework exception type.
		  	YFCException.throwException(new YFCException(sqlex));
			}
		}
		return numOfCntrs;
    }
	
	/**
	 * Collects every load shipment's key into an IN condition and appends it to the SUM query. For
	 * two shipments the SQL sums cartons over just those two keys. The condition uses the
	 * builder's readable form, so the values are written into the SQL text itself, not bound as
	 * parameters.
	 */
	String getQueryForShipment(PLTQueryBuilder builderk , List loadShipmentList){
		StringBuffer sQuery = new StringBuffer("SELECT SUM(NUM_OF_CARTONS) AS TOTAL_NUMBER_OF_CARTONS "+
		"FROM YFS_SHIPMENT ");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		String[] shipmentKeys = new String[loadShipmentList.size()];
		for(int i=0; i<loadShipmentList.size();i++){
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)loadShipmentList.get(i);
			shipmentKeys[i] =oLoadShipment.getShipment_Key();
			
		}
		builder.appendStringForIN("SHIPMENT_KEY", shipmentKeys);
		sQuery.append(builder.getReadableWhereClause(true));
		return sQuery.toString();
		
	}
	
	/**
	 * First tries the most recently reached stop. If it is at this node, it is returned even
	 * though it is already reached. Otherwise the stop list is sorted in place by sequence, and
	 * the lowest-sequence stop at this node that is not yet reached is returned. Returns null when
	 * neither case matches.
	 */
	public YFS_Load_Stop getLoadStop(String sStopNode){
		YFS_Load_Stop oLastStop = this.getLastReachedStop();
		if (!YFCObject.isVoid(oLastStop)) {
			if(YFCObject.equals(oLastStop.getStop_Node(), sStopNode)){
				cat.debug("returning Load's Last Reached Stop");
				return oLastStop;
			}
		}
		
		List oLoadStopList = this.getLoad_StopList();
		if (oLoadStopList != null) {
			// Sorts the list returned by getLoad_StopList in place, so later readers of that list
			// see it in sequence order.
			this.arrangeInAscendingSequenceNo(oLoadStopList);
			for(int i=0;i<oLoadStopList.size();i++){
				YFS_Load_Stop oLoadStop = (YFS_Load_Stop)oLoadStopList.get(i);
				if(YFCObject.equals(oLoadStop.getStop_Node(), sStopNode)){
					if(!YFCObject.equals(oLoadStop.getStop_Reached(), "Y")){
						cat.debug("returning the Stop having lowest sequence no with Stop Reached != Y");
						return oLoadStop;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Picks the reached stop with the latest modify timestamp. With no reached stops it returns
	 * null.
	 */
	private YFS_Load_Stop getLastReachedStop() {
		YFS_Load_Stop oLastReachedStop = null; 
		List oLoadStopList = this.getLoad_StopList();		
		List oStopReachedList = new ArrayList();
		//collect the stops that are reached into another list
		for ( Iterator i = oLoadStopList.iterator(); i.hasNext(); ) {
			YFS_Load_Stop oLoadStop = (YFS_Load_Stop) i.next();
			if (YFCObject.equals(oLoadStop.getStop_Reached(), "Y")) {
				oStopReachedList.add(oLoadStop);
			}
		}
		
		if ((oStopReachedList != null) && (oStopReachedList.size() > 0)) {
			//sort the stops that are reached in descending order
			Collections.sort(oStopReachedList,
					new Comparator() {
						public int compare(Object arg1, Object arg2) {
							//arg1, arg2 would be Stop Objects. 
							YFS_Load_Stop oStop1 = (YFS_Load_Stop) arg1;
							YFS_Load_Stop oStop2 = (YFS_Load_Stop) arg2;
							YTimestamp modifyTS1 = oStop1.getModifyts();
							YTimestamp modifyTS2 = oStop2.getModifyts();
							// The comparison is reversed on purpose, so the newest timestamp sorts
							// first. Equal timestamps keep their list order, because
							// Collections.sort is stable.
							if (modifyTS1.compareTo(modifyTS2) > 0) {
								return -1;
							} else if (modifyTS1.compareTo(modifyTS2) < 0) {
								return 1;
							} else {
								return 0;
							}
						}
					});
			//being sorted in descending order of modifyts, first element of list has most recent modfyts
			oLastReachedStop = (YFS_Load_Stop)oStopReachedList.get(0);
		}
		
		return oLastReachedStop;
	}
	/**
	 * Ascending by stop sequence number, for example 3,1,2 becomes 1,2,3. Stops with equal numbers
	 * keep their relative order.
	 */
	private void arrangeInAscendingSequenceNo(List oLoadStopList) {
		Collections.sort(oLoadStopList, new Comparator() {
 			public int compare (Object arg1, Object arg2) { 
 				//arg1, arg2 would be Stop Objects.
 				YFS_Load_Stop oStop1 = (YFS_Load_Stop)arg1;
 				YFS_Load_Stop oStop2 = (YFS_Load_Stop)arg2;
 				
 				long seq1 = oStop1.getStopSequenceNo();
 				long seq2 = oStop2.getStopSequenceNo();
 				if (seq1 > seq2) {
 					return 1;
 				} else if (seq1 < seq2) {
 					return -1;
 				} else {
 					return 0;
 				}
			}
 		});
	}
	/* 
	 * Returns the earliest must ship before date of the shipments on the load,
	 * or HIGH_DATE if there is none.
	 */
	public YFCDate getMustShipBeforeDate() {
		// Each shipment's date replaces the running value unless the running value is earlier. A
		// load shipment with no shipment object counts as HIGH_DATE, so it never lowers the
		// result.
		YFCDate oMinMustShipBeforeDate = YFCDate.HIGH_DATE;
		Iterator oIter = this.getLoadShipmentList().iterator();
		while (oIter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)oIter.next();
			YFS_Shipment oShipment = oLoadShipment.getShipment();
			YFCDate oShipmentMustShipBeforeDate = YFCDate.HIGH_DATE;
			if (oShipment != null) {
				oShipmentMustShipBeforeDate = oShipment.getMust_Ship_Before_Date();
			}
			oMinMustShipBeforeDate = (YFCDateUtils.LT(oMinMustShipBeforeDate, oShipmentMustShipBeforeDate, true))
					? oMinMustShipBeforeDate : oShipmentMustShipBeforeDate;
		}
		return oMinMustShipBeforeDate;		
	}
	
	/**
	 * Returns null without querying when the SCAC or the origin node is void. Otherwise it returns
	 * the pro number data row for that SCAC at the origin node.
	 */
	public YFS_Pro_No_Data getProNoData() {
		YFS_Pro_No_Data retVal = null;
		if( (!YFCObject.isVoid(this.getScac()))  && (!YFCObject.isVoid(this.getOrigin_Node())))
		{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForProDataNumber(builder, this.getScac(),this.getOrigin_Node());
		retVal = (YFS_Pro_No_DataDBHome.getInstance()).selectWithWhere(this.getDBContext(), builder);
		}
		return retVal;
	}
	
	/**
	 * Adds SCAC = scac AND NODE_KEY = node to the builder passed in and returns that same builder.
	 */
	PLTQueryBuilder getWhereForProDataNumber(PLTQueryBuilder builder,String scac,String sNode){
		builder.appendString("SCAC", "=", scac);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);
		return builder;
	}
	
	/*
	 * validates the shipments of this load that ship from the given node
	 */ 	
	public void validateProcessLoad(String sShipNodeKey, String sOperation){
		List oLoadShipmentList = this.getLoadShipmentList();
		Iterator i = oLoadShipmentList.iterator();
		while (i.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)i.next();
			YFS_Shipment oShipment = oLoadShipment.getShipment();			
			if (oShipment != null && YFCObject.equals(oShipment.getShipnode_Key(), sShipNodeKey)) {
				oShipment.validateProcessShipment(sOperation);
			}
		}
	}

	/**
	 * Keeps the shipments whose manifest key equals the load's manifest key. Load shipments with
	 * no shipment object are skipped.
	 */
	public List getShipmentsForLoadManifest() {
		List oShipmentList = new ArrayList();
		List oLoadShipmentList = this.getLoadShipmentList();
		Iterator i = oLoadShipmentList.iterator();
		while (i.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)i.next();
			YFS_Shipment oShipment = oLoadShipment.getShipment();
			if (oShipment != null) {
				if (YFCObject.equals(oShipment.getManifest_Key(), this.getManifest_Key())) {
					oShipmentList.add(oShipment);
				}
			}
		}
		return oShipmentList;
	}
	
	/**
	 * Keeps the shipments whose ship node is the load's origin node. This is the shipment set used
	 * for container counts, manifest checks and break bulk checks.
	 */
	public List getShipmentsLoadedAtOrigin() {
		List oShipmentList = new ArrayList();
		List oLoadShipmentList = this.getLoadShipmentList();
		Iterator i = oLoadShipmentList.iterator();
		while (i.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)i.next();
			YFS_Shipment oShipment = oLoadShipment.getShipment();
			if (oShipment != null) {
				if (YFCObject.equals(oShipment.getShipnode_Key(), this.getOrigin_Node())) {
					oShipmentList.add(oShipment);
				}
			}
		}
		return oShipmentList;
	}
	
	/**
	 * Filters the containers attached directly to the load down to those that report themselves as
	 * outermost load containers.
	 */
	public List getOuterMostLoadOnlyContainers() {
		List oOuterMostContainerList = new ArrayList();
		List oLoadContainerList = this.getLoadContainerList();
		Iterator iter = oLoadContainerList.iterator();
		while(iter.hasNext()) {
			YFS_Shipment_Container oLoadContainer = (YFS_Shipment_Container)iter.next();
			if (oLoadContainer.isOuterMostLoadContainer()) {
				oOuterMostContainerList.add(oLoadContainer);
			}
		}
		return oOuterMostContainerList;
	}
	/**
	 * When Is_Exp_Incl_In_Manifest is "Y", every outermost load-only container counts as
	 * manifested. Otherwise only those that report themselves as manifested are returned.
	 */
	public List getManifestedLoadOnlyContainers() {
		List oLoadContainerList = this.getOuterMostLoadOnlyContainers();
		if (YFCObject.equals(this.getIs_Exp_Incl_In_Manifest(), "Y")) {
			return oLoadContainerList;
		}
		List oManifestedContainers = new ArrayList();
		Iterator iter = oLoadContainerList.iterator();
		while(iter.hasNext()) {
			YFS_Shipment_Container oLoadContainer = (YFS_Shipment_Container)iter.next();
			if (oLoadContainer.isContainerManifested()) {
				oManifestedContainers.add(oLoadContainer);
			}
		}
		return oManifestedContainers;
	}
	
	/**
	 * Manifested load-only containers plus each origin shipment's manifested containers, in a new
	 * list.
	 */
	public List getAllManifestedContainersInLoadOrigin() {
		List oAllManifestedContainers = new ArrayList();
		oAllManifestedContainers.addAll(this.getManifestedLoadOnlyContainers());
		List oShipmentList = this.getShipmentsLoadedAtOrigin();
		Iterator iter = oShipmentList.iterator();
		while(iter.hasNext()) {
			YFS_Shipment oShipment = (YFS_Shipment)iter.next();
			oAllManifestedContainers.addAll(oShipment.getManifestedContainerList());
		}
		return oAllManifestedContainers;
	}
	/**
	 * Incomplete without a manifest key; complete at once when Is_Exp_Incl_In_Manifest is "Y".
	 * Otherwise every outermost load-only container must be manifested, and so must every
	 * container of each shipment on this manifest. For example, 3 outermost containers with 2
	 * manifested gives false, and the shipments are not checked.
	 */
	public boolean isLoadManifestationComplete() {
		if (YFCObject.isVoid(this.getManifest_Key())) {
			return false;
		}
		if (YFCObject.equals(this.getIs_Exp_Incl_In_Manifest(), "Y")) {
			return true;
		}
		
		if (YFCObject.equals(this.getOuterMostLoadOnlyContainers().size(), this.getManifestedLoadOnlyContainers().size())) {
			List oShipmentList = this.getShipmentsForLoadManifest();
			Iterator iter = oShipmentList.iterator();
			while(iter.hasNext()) {
				YFS_Shipment oShipment = (YFS_Shipment)iter.next();
				if (!oShipment.areAllContainersManifested(true)) {
					return false;
				}
			}	
			return true;		
		}
		return false;
	}
	
	
	public boolean hasLoadLeftOrigin(boolean bThrowIfLeftOrigin) {
		boolean bLoadLeftOrigin = false;
		// getLoadStop returns a reached stop only through its last-reached check. So the load
		// counts as having left origin only when the most recently reached stop is at the origin
		// node.
		YFS_Load_Stop oLoadStop = this.getLoadStop(this.getOrigin_Node());
		if (!YFCObject.isVoid(oLoadStop) && YFCObject.equals(oLoadStop.getStop_Reached(), "Y")) {
			bLoadLeftOrigin = true;
		}
		// With bThrowIfLeftOrigin set, a load that has left origin raises YDM00272 carrying the
		// load and stop details instead of returning true.
		if (bLoadLeftOrigin && bThrowIfLeftOrigin) {
			YFCException ex = new YFCException("YDM00272");
			ex.setAttribute("LoadKey" , this.getLoad_Key());
			ex.setAttribute("LoadNo" , this.getLoad_No());
			ex.setAttribute("OriginNode" , this.getOrigin_Node());
			ex.setAttribute("StopReached" , oLoadStop.getStop_Reached());
			ex.setAttribute("StopNode" , oLoadStop.getStop_Node());
			throw ex;
		}
		return bLoadLeftOrigin;
	}

	/**
	 * Returns the first stop with stop type = "O"
	 */
	public YFS_Load_Stop getOriginLoadStop() {
		// Depends on the stop list order from getLoad_StopListWhereClause, so "first" means the
		// origin stop with the lowest sequence number. Returns null when no stop has type "O".
		List oLoadStopList = this.getLoad_StopList();
		for (int i = 0; i < oLoadStopList.size(); i++) {
			YFS_Load_Stop oLoadStop = (YFS_Load_Stop)oLoadStopList.get(i);
			if (YFCObject.equals(oLoadStop.getStopType(), "O")) {
				return oLoadStop;
			}
		}
		return null;
	}

	/**
	 * Returns the first stop with stop type = "D"
	 */
	public YFS_Load_Stop getDestinationLoadStop() {
		// Same scan as getOriginLoadStop for stop type "D", returning null when there is none.
		List oLoadStopList = this.getLoad_StopList();
		for (int i = 0; i < oLoadStopList.size(); i++) {
			YFS_Load_Stop oLoadStop = (YFS_Load_Stop)oLoadStopList.get(i);
			if (YFCObject.equals(oLoadStop.getStopType(), "D")) {
				return oLoadStop;
			}
		}
		return null;
	}


	/*
	 * Routes the load through the routing guide when the routing source is "01"
	 * and sets the chosen carrier on the load.
	 */
	public boolean performRoutingForLoad(YFSContext oEnv) {
		// Fills a void ship mode from the current carrier, then routes only when the routing
		// source is "01". Routing runs for this single load, and the first carrier option sets
		// mode, SCAC and service. With no options, a new record's carrier fields are blanked and
		// false is returned. A load with another routing source, or one that gets no routing
		// result at all, returns true.
		YFCElement eBestOption = null;
		String sRoutingSource = this.getRouting_Source();
		String sShipmentType="";
		String sScac =  this.getScac();
		String sCarrierServiceCode = this.getCarrier_Service_Code();
		boolean routed=true;
		sShipmentType = oRtUtils.determineShipmentType(oEnv,sScac,sCarrierServiceCode);
		YDMRoutingGuideManager oRoutingManager = new YDMRoutingGuideManager();
		
		// The ship mode is filled only when both carrier fields are present and no mode is set
		// yet, so an explicit mode from the caller is kept.
		if((!YFCUtils.isVoid(sScac)) && (!YFCUtils.isVoid(sCarrierServiceCode)) && 
				(YFCUtils.isVoid(this.getShip_Mode()))){
					this.setShip_Mode(sShipmentType);
					
		}
		
		if ((YFCUtils.equals(sRoutingSource, "01"))) {
			List oStructList = new ArrayList();
			oStructList.add(this);
			List oResultList = oRoutingManager.determineRouting(oEnv, oStructList, true);		
			//only one load is routed, so only the first result is used
			if(oResultList.size() > 0)
			{
				YDMRoutingResult oResult = (YDMRoutingResult)oResultList.get(0);
				if (oResult != null) {

					YDMRoutingOption option = oResult.getRoutingOption();
					List oCarrList = null;
					if (option != null) {
						oCarrList = option.getCarrierOptions();
					}
					cat.debug("oCarrList :" + oCarrList);
					if(oCarrList !=  null && oCarrList.size() > 0) {
						YDMCarrierOption oCarr = (YDMCarrierOption)oCarrList.get(0);
						
						// The ship-to revision flag is read from the routing option, not the
						// carrier option. It is applied before the carrier fields are set.
						boolean bHasShipToBeenRevised = YFCObject.equals(option.getShip_To_Has_Been_Revised(), "Y");
						sScac =  oCarr.getScacCode();
						sCarrierServiceCode = oCarr.getCarrierServiceCode();
						sShipmentType = oCarr.getShipmentType(oEnv,sScac,sCarrierServiceCode);
						if (bHasShipToBeenRevised) {
							updateWithRevisedShipTo(oEnv, option);
						}
						this.setShip_Mode(sShipmentType);
						this.setScac(sScac);
						this.setCarrier_Service_Code(sCarrierServiceCode);
						routed=true;
						
					}
						else 
					{
						
							// Only new records lose their SCAC, service code and ship mode. An
							// existing load keeps its previous carrier when routing finds nothing.
							if (this.isNewRecord()) {
								this.setScac("");
								this.setCarrier_Service_Code("");
								this.setShip_Mode("");
							}
							//the load is not routed when no carrier options
							//are retrieved
							routed=false;
						
					}
				}
			}
			// Runs after every routing attempt, whether or not a carrier was found. It records the
			// outcome from the carrier fields now on the load.
			setRoutingSourceFlag(eBestOption);
		}
		return routed;
	}
	/**
	 * The routing source is always left at "01". The routing error code becomes " " when both
	 * carrier fields are set and "01" when either is void. A "01" error code feeds
	 * isRoutingPending through the re-routing code list.
	 */
	private void setRoutingSourceFlag(YFCElement eBestOption) {
		String sScac = "";
		String sCarrierServiceCode = "";
		sScac=this.getScac();
		sCarrierServiceCode=this.getCarrier_Service_Code();
		if (!YFCUtils.isVoid(sScac) && (!YFCUtils.isVoid(sCarrierServiceCode))) {
			this.setRouting_Source("01");
			this.setRouting_Error_Code(" ");
		} else {
			this.setRouting_Error_Code("01");
			this.setRouting_Source("01");
		}
	}	
	/**
	 * The destination address key is always cleared. The destination node is replaced only when
	 * the option names a revised node, so an empty revised node leaves the old node without an
	 * address key.
	 */
	private void updateWithRevisedShipTo(YFSContext oEnv, YDMRoutingOption option) {
		this.setDestination_Address_Key("");
		if (!YFCUtils.isVoid(option.getRevised_Ship_To_Node())) {
			this.setDestination_Node(option.getRevised_Ship_To_Node());
		}
	}
	
	/**
	 * As a revised ship-to does: the old address key is cleared and the node given becomes the
	 * destination.
	 */
	public void updateLoadDestination(String id) {
		this.setDestination_Address_Key("");
		this.setDestination_Node(id);
	}

	/*
	 * Implementation of Routable Methods
	 */

	public YDate getExpected_Ship_Date() {
		// The expected ship date for routing is the load's expected departure date.
		return getExpected_Departure_Date().getYDate();
	}
	/**
	 * A single space rather than null. getShip_To_Consol_Node and getShipment_Type below return
	 * the same blank.
	 */
	public String getShipment_No() {
		return " ";
	}
	/**
	 * The origin stop's address, or null when the load has no stop of type "O".
	 */
	public YFS_Person_Info getShip_From_Address() {
		YFS_Load_Stop oOrigin = this.getOriginLoadStop() ;
		if (oOrigin != null) {
			YFS_Person_Info oOriginAddr = oOrigin.getStop_Address();
			return oOriginAddr;
		} else {
			return null;
		}
	}
	public String getShip_From_Node() {
		return this.getOrigin_Node();
	}
	/**
	 * The destination stop's address, or null when the load has no stop of type "D".
	 * isDomesticLoad checks this before reading countries.
	 */
	public YFS_Person_Info getShip_To_Address() {
		YFS_Load_Stop oDestination = this.getDestinationLoadStop() ;
		if (oDestination != null) {
			YFS_Person_Info oDestinationAddr = oDestination.getStop_Address();
			return oDestinationAddr;
		} else {
			return null;
		}
	}
	public String getShip_To_Node() {
		return this.getDestination_Node();
	}
	public String getShip_To_Consol_Node() {
		return " ";
	}
	public String getShip_To_Store() {
		// The store that routing sees is the load's mark-for key.
		return this.getMark_For_Key();
	}
	/**
	 * Handling units for routing are the summed shipment carton counts from getNumberOfContainers,
	 * which runs its SQL on each call.
	 */
	public double getHandling_Units() {
		return getNumberOfContainers();
	}
	public String getTotal_Volume_Uom() {		
		return this.getTotal_Volume_UOM();
	}
	public String getTotal_Weight_Uom() {
		return this.getTotal_Weight_UOM();
	}
	public String getShipment_Type() {
		return " ";
	}

	/**
	 * The department code of the load's shipments when they all share one, else a blank.
	 */
	public String getDepartment_Code() {
		return getCommonShipmentValue(YFS_Shipment.DEPARTMENT_CODE);
	}

	/**
	 * The item classification of the load's shipments when they all share one, else a blank.
	 */
	public String getItem_Classification() {
		return getCommonShipmentValue(YFS_Shipment.ITEM_CLASSIFICATION);
	}

	/**
	 * The freight terms of the load's shipments when they all share one, else a blank.
	 */
	public String getFreight_Terms() {
		return getCommonShipmentValue(YFS_Shipment.FREIGHT_TERMS);
	}

	/**
	 * Returns the value shared by every shipment on the load, a blank when they differ, and a
	 * blank when there are none. For example, "A","A" gives "A" and "A","B" gives " ". A null
	 * value before any non-null one does not count as a mismatch: null then "X" gives "X".
	 */
	private String getCommonShipmentValue(String sXmlName) {
		String sValue = null;
		for (Iterator i = this.getLoadShipmentList().iterator(); i.hasNext();) {
			YFS_Shipment oShipment = ((YFS_Load_Shipment) i.next()).getShipment();
			String sShipmentValue = oShipment == null ? null : (String) oShipment.getAttrForXMLName(sXmlName);
			if (sValue == null) {
				sValue = sShipmentValue;
			} else if (!YFCUtils.equals(sValue, sShipmentValue)) {
				return " ";
			}
		}
		return sValue == null ? " " : sValue;
	}
	public String getRoutableReferenceId() {
		return this.getLoad_No();
	}
	/**
	 * Air is allowed only if every shipment allows it. Missing shipment objects are skipped, and a
	 * load with no shipments allows it.
	 */
	public boolean isAirShippingAllowed() {
		List oLoadShipmentList = this.getLoadShipmentList();
		Iterator iter = oLoadShipmentList.iterator();
		while(iter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)iter.next();
			YFS_Shipment oShipment = oLoadShipment.getShipment();
			if (oShipment != null) {
				if (!oShipment.isAirShippingAllowed()) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Same rule as isAirShippingAllowed: one shipment that disallows parcel makes the whole load
	 * disallow it.
	 */
	public boolean isParcelShippingAllowed() {
		List oLoadShipmentList = this.getLoadShipmentList();
		Iterator iter = oLoadShipmentList.iterator();
		while(iter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)iter.next();
			YFS_Shipment oShipment = oLoadShipment.getShipment();
			if (oShipment != null) {
				if (!oShipment.isParcelShippingAllowed()) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * The load is hazmat as soon as any one shipment is.
	 */
	public boolean isHazmat() {
		List oLoadShipmentList = this.getLoadShipmentList();
		Iterator iter = oLoadShipmentList.iterator();
		while(iter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)iter.next();
			YFS_Shipment oShipment = oLoadShipment.getShipment();
			if (oShipment != null) {
				if (oShipment.isHazmat()) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * A freezer is required as soon as any one shipment needs one; with no shipments, none is.
	 */
	public boolean isFreezerRequired() {
		List oLoadShipmentList = this.getLoadShipmentList();
		Iterator iter = oLoadShipmentList.iterator();
		while(iter.hasNext()) {
			YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)iter.next();
			YFS_Shipment oShipment = oLoadShipment.getShipment();
			if (oShipment != null) {
				if (oShipment.isFreezerRequired()) {
					return true;
				}
			}
		}
		return false;
	}
	public String getShip_To_Region() {
		return null;
	}

	public List getRoutableItemList() {
		return  null;
	}
	public YDMRoutableHelper getRoutableHelper() {
		return oRtHelper;
	}

	/**
	 * The requested carrier service code set on this instance becomes the routing input, so
	 * routing sees null unless the setter was called.
	 */
	public String getInput_Carrier_Service_Code() {
		return getRequested_Carrier_Service_Code();
	}
	
/**
 * 
 * Here onwards are for dynamic Hold Type setup
 */
	
	private Set modTypeSet = null;
	/**
	 * Modification types collected for this load in memory. setHoldTypesForModifications passes
	 * them to the hold rules for modifications.
	 */
	public Set getModTypeSet() {
		if (modTypeSet == null)
   			modTypeSet = new HashSet();
		return modTypeSet;
	}
	public void setModTypeSet(Set x) {
		modTypeSet = x;
	}
	/**
	 * A set, so the same modification type added twice is kept once.
	 */
	public void addModType(String sModType) {
		if (modTypeSet == null)
   			modTypeSet = new HashSet();
		modTypeSet.add(sModType);
	}
    /**
     * Returns the hold type of each load hold now in status "1300" whose Status attribute reports
     * a change. So only holds that reached that status during the current work count as resolved.
     * Holds already in "1300" before are left out.
     */
    private List getResolvedHoldTypeList(YFSContext oEnv) {
    	List resolvedHoldTypeList = new ArrayList();
        List holdTypeList = this.getLoadHoldTypeList();
        for (Iterator itr = holdTypeList.iterator(); itr.hasNext();) {
            YFS_Load_Hold_Type oLoadHoldType = (YFS_Load_Hold_Type)itr.next();   
            cat.debug("status of load hold type from load object = "+oLoadHoldType.getStatus());
            cat.debug("has status attribute changed = "+oLoadHoldType.hasAttributeChanged("", "Status"));
            if ((YFCCommon.equals(oLoadHoldType.getStatus(), "1300"))) {                
                if (oLoadHoldType.hasAttributeChanged("", "Status"))
                    resolvedHoldTypeList.add(oLoadHoldType.getHoldType());
            }
        }
        return resolvedHoldTypeList;
    }
	
   /**
    * Returns the load holds not in status "1300" that prevent this transaction. An empty list
    * means no hold blocks it.
    */
   public List checkHoldTypesForLoad(YFSContext oEnv, String sTransactionId) {
    	cat.debug("Inside checkholdtypefor load in utils class.....");
    	List holdTypeList = getEffectiveLoadHoldTypeList(oEnv);
    	cat.debug("checking for effectineLoadHoldtypelis size..."+holdTypeList.size());
		List preventingHoldTypesOnLoad = new ArrayList();
		for (Iterator oIter = holdTypeList.iterator(); oIter.hasNext();) {
			YFS_Load_Hold_Type oLoadHoldType = (YFS_Load_Hold_Type)oIter.next();
			if (oLoadHoldType.isTransactionPrevented(sTransactionId)) {
				preventingHoldTypesOnLoad.add(oLoadHoldType);
			}
		}
		cat.debug("checking for preventingHoldTypesOnLoad size..."+preventingHoldTypesOnLoad.size());
		return preventingHoldTypesOnLoad;
    }
    

  /**
   * Returns the hold type records (YFS_Hold_Type) of holds not in status "1300".
   * getEffectiveLoadHoldTypeList returns the load hold rows instead.
   */
  public List getEffectiveHoldTypeList(YFSContext oEnv) {
      List effHoldTypeList = new ArrayList();
      List holdTypeList = this.getLoadHoldTypeList();
      for (Iterator oIter = holdTypeList.iterator(); oIter.hasNext(); ) {
          YFS_Load_Hold_Type oLoadHoldType = (YFS_Load_Hold_Type)oIter.next();
          if (YFCObject.equals(oLoadHoldType.getStatus(), "1300"))    {
              continue;
          }
          YFS_Hold_Type oHoldType = oLoadHoldType.getHoldType();
          effHoldTypeList.add(oHoldType);
      }
      return effHoldTypeList;
  }
    
    
   /**
    * Same filter as getEffectiveHoldTypeList, but it returns the load hold rows themselves, which
    * carry status and prevented transactions.
    */
   public List getEffectiveLoadHoldTypeList(YFSContext oEnv) {
      List effHoldTypeList = new ArrayList();
      List holdTypeList = this.getLoadHoldTypeList();
      for (Iterator oIter = holdTypeList.iterator(); oIter.hasNext(); )  {
          YFS_Load_Hold_Type oLoadHoldType = (YFS_Load_Hold_Type)oIter.next();
          if (YFCObject.equals(oLoadHoldType.getStatus(), "1300"))    {
              continue;
          }
          effHoldTypeList.add(oLoadHoldType);
      }
      return effHoldTypeList;
  }
    
    /***
    * Set Hold Types For Transaction
    ***/
   public void setHoldTypesForTransaction(YFSContext oEnv, String sTransactionId) {
      YFCDocument outDoc = YFCDocument.createDocument("Load");
      Map loadDataBuf = new HashMap();
      YFCDocument oTemplate =
	  YCPTemplateManager.getInstance().getAPITemplate(oEnv,
	                                                          "LOAD_HOLD_CONDITION",
	                                                          null, loadDataBuf);
      // The condition document is this load rendered through the LOAD_HOLD_CONDITION template with
      // the enriched getXML above. Hold conditions can therefore test computed attributes as well
      // as columns.
      YFCDocument conditionTemplate = getXML(outDoc, oTemplate.getDocumentElement()).getOwnerDocument();
      List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForTransaction(oEnv, this.getDocument_Type(), this.getOwner_Organization_Code(), 
              sTransactionId, conditionTemplate, "LOAD_DELIVERY",null);
     cat.debug("sixe of systemholdlist"+systemHoldTypeList.size());
      List manualList = this.getLoadHoldTypeList();
      for (Iterator itr = systemHoldTypeList.iterator(); itr.hasNext();) {
          YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
          YFS_Load_Hold_Type oLoadTypeExisting = YDMLoadHoldTypeUtils.getCorrespondingLoadHoldType(holdType, manualList);
         if(YFCObject.isVoid(oLoadTypeExisting)){
        	 cat.debug("addiing new hold tpe.........");
        	 YFS_Load_Hold_Type loadHoldTypeNew = YDMLoadHoldTypeUtils.convertHoldToLoadHold(oEnv, this,holdType);
        	 loadHoldTypeNew.setLast_Hold_Type_Date(oEnv.getDBDate());
        	 loadHoldTypeNew.setTransaction_Id(sTransactionId);
        	 // The event set is a set, so recording the same transaction twice for one hold raises
        	 // only one event pass for that transaction.
        	 this.addLoadHoldEvent(sTransactionId);
        	 this.getLoadHoldTypeList().add(loadHoldTypeNew);
        	 
         }
         else {
        	 cat.debug("going inside this else..................");
        	 oLoadTypeExisting.setLast_Hold_Type_Date(oEnv.getDBDate());
        	 if (YFCObject.equals(oLoadTypeExisting.getStatus(), "1300"))    {
                  oLoadTypeExisting.setStatus("1100");
                  this.addLoadHoldEvent(sTransactionId);
              }
              if (oLoadTypeExisting.hasAttributeChanged("", "Status"))    {
            	oLoadTypeExisting.setTransaction_Id(sTransactionId);
            	this.addLoadHoldEvent(sTransactionId);
              }
         }
      }
  }
   
    /***
    * Set Hold Types For Modifications
    ***/
   public void setHoldTypesForModifications(YFSContext oEnv, String sTransactionId) {
       // Holds triggered by the collected modification types are applied first, then holds
       // triggered by holds resolved in this same work.
       Set modTypeSet = this.getModTypeSet();
       this.setHoldTypeListForModificationType(oEnv, modTypeSet, "LOAD", sTransactionId);
       this.setHoldTypeListOnHoldTypeResolve(oEnv, sTransactionId);
   }

   /***
    * Set Hold Flag
    ***/
   public void setHoldFlag(YFSContext oEnv) {
       // "Y" when any hold is not in status "1300". "N" only when the flag is currently set to
       // something other than "N", so a void flag stays void when there are no holds. The setter
       // is only called when the value would change.
       List holdList = this.getEffectiveLoadHoldTypeList(oEnv);
       if (holdList.size() > 0) {
           if (!YFCObject.equals(this.getHold_Flag(), "Y"))   {
        	  cat.debug("Setting hold flag on load as Y");
              this.setHold_Flag("Y");
           } 
       } else {
    	   String sHoldFlag = this.getHold_Flag();
           if (!YFCObject.isVoid(sHoldFlag) && (!YFCObject.equals(sHoldFlag, "N")))  {
        	  cat.debug("Setting hold flag on load as N");
              this.setHold_Flag("N");
           } 
       }
   }
   
   
/***
 * Do DBUpdates on the load hold types collections
 */
public void doLoadHoldTypeUpdates(YFSContext oEnv, String sTransactionId)
{
	// Runs only when the hold list is already loaded, so a load whose holds were never touched is
	// not read just to write them.
	if(this.isLoadHoldTypeListLoaded())
	{
		cat.debug("inside is load hold type list loadded....");
		for (Iterator oIter = this.getLoadHoldTypeList().iterator(); oIter.hasNext();) 
		{
			YFS_Load_Hold_Type oLoadHoldType = (YFS_Load_Hold_Type)oIter.next();
			// New rows get this load's key, status "1100", the transaction id and the current DB
			// date, whatever status they carried before, and are inserted.
			if(oLoadHoldType.isNewRecord()){
				cat.debug("new recordssssssssssssssssss");
				oLoadHoldType.setLoad_Key(getLoad_Key());
				oLoadHoldType.setStatus("1100");
				oLoadHoldType.setTransaction_Id(sTransactionId);
				oLoadHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				YFS_Load_Hold_TypeDBHome.getInstance().insert(oEnv, oLoadHoldType);

			}
			else{
				// Changed existing rows are first logged through updateLoadHoldTypeLog. A status
				// change also stamps the transaction and date, then the row is updated.
				if (oLoadHoldType.hasChanged())
				{
					cat.debug("old records being updated.............");
					YDMLoadHoldTypeUtils.updateLoadHoldTypeLog(oEnv, this, oLoadHoldType);
					if (oLoadHoldType.hasAttributeChanged("", "Status")) {
						oLoadHoldType.setTransaction_Id(sTransactionId);
						oLoadHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
					}
					YFS_Load_Hold_TypeDBHome.getInstance().update(oEnv, oLoadHoldType);
				}
			}
		}
	}
}   

  /***
   * Register the HoldType changes to be given out vide Message
   ***/
  public void registerHoldTypeChanges(YFSContext oEnv) {
      // Sends the active hold types and a map from hold type to status, keyed by this load's key,
      // to the hold type workflow manager.
      YFSHoldTypeMessageData oHoldTypeMessageData = new YFSHoldTypeMessageData();
      oHoldTypeMessageData.setCurrentHoldTypeList(getEffectiveHoldTypeList(oEnv));
      oHoldTypeMessageData.setDataType("LoadKey");
      oHoldTypeMessageData.setDataKey(this.getLoad_Key());
      oHoldTypeMessageData.setHoldTypeStatusMap(getHoldTypeStatusMap(oEnv));
      YCPHoldTypeWorkFlowManager.registerHoldTypeChanges(oEnv,
                                         oHoldTypeMessageData);
  }
	/**
	 * Maps each active hold's type code to its status, skipping holds in "1300" and holds without
	 * a hold type record. Two holds with the same code leave the later one's status in the map.
	 */
	public Map getHoldTypeStatusMap(YFSContext oEnv){
		Map holdTypeStatusMap = new HashMap();
		for (Iterator itr = this.getLoadHoldTypeList().iterator(); itr.hasNext(); ) {
			YFS_Load_Hold_Type oLoadHoldType = (YFS_Load_Hold_Type)itr.next();
	        if (YFCCommon.equals(oLoadHoldType.getStatus(), "1300")) {
	            continue;
	        }
	      	YFS_Hold_Type holdType = oLoadHoldType.getHoldType();	      	
	      	if (holdType != null) {
	      		holdTypeStatusMap.put(oLoadHoldType.getHoldType().getHold_Type(), oLoadHoldType.getStatus());
	      	}
	     }
		return holdTypeStatusMap;
	}
  /***
   * Raise the Hold Type Raised/Resolved events from the HoldType collections
   ***/
  public void raiseHoldTypeEvents(YFSContext oEnv, String sTransactionId) {
      YFSEventManager oEventManager = new YFSEventManager();
	//verify the existence of the eventId for the specified transaction	    
    cat.debug("sTranId: "+sTransactionId);
	boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTransactionId, "ON_HOLD_TYPE_STATUS_CHANGE");
	cat.debug("ON_HOLD_TYPE_STATUS_CHANGE:"+bEventRequired);
    if(!bEventRequired){
    	return;
    }
    Map bufParams = getLoadKeyDataMap();
    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTransactionId, "ON_HOLD_TYPE_STATUS_CHANGE", bufParams);
    if (sInTemplateXML == null) { 
	  YFCException ex = new YFCException("YFS10379");
      ex.setAttribute("TransactionId" , sTransactionId);
      ex.setAttribute("EventId" , "ON_HOLD_TYPE_STATUS_CHANGE");	
      throw ex;
    }
      YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
      for (Iterator itr = this.getLoadHoldTypeList().iterator(); itr.hasNext(); ) {
          YFCDocument outDoc = YFCDocument.createDocument();
          
          YFS_Load_Hold_Type oLoadHoldType = (YFS_Load_Hold_Type)itr.next();
          if (oLoadHoldType.hasAttributeChanged("", "Status")) {
              YFCElement ele = oLoadHoldType.getXML(outDoc,templateRootNode);
              outDoc.appendChild(ele);
              oEventManager.raiseEvent(oEnv, bufParams, outDoc,
                                       sTransactionId, "ON_HOLD_TYPE_STATUS_CHANGE",
                                       this.getShipnode_Key());
          }
      }
  }


/***
 * Set Hold Type List For Modification Type
 ***/
 public void setHoldTypeListForModificationType(YFSContext oEnv, Set modTypeSet, String level, String transactionId) {
	 // A null or empty set returns before any template is loaded or rule is evaluated.
	 cat.debug("inside setHoldTypeListForModificationType");
	 if (modTypeSet == null || (modTypeSet != null && modTypeSet.size() <= 0 ))
		 return;

     YFCDocument outDoc = YFCDocument.createDocument("Load");
     Map loadDataBuf = new HashMap();
     YFCDocument oTemplate =
       YCPTemplateManager.getInstance().getAPITemplate(oEnv,
                                           "LOAD_HOLD_CONDITION",
                                           null, loadDataBuf);
     YFCDocument conditionTemplate = getXML(outDoc, oTemplate.getDocumentElement()).getOwnerDocument();
     // Rules are evaluated with the enterprise code here, while setHoldTypesForTransaction passes
     // the owner organization code. Add, reset and stamping then follow the same rules as there.
     List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListForModification(oEnv, this.getDocument_Type(), this.getEnterprise_Code(), "LOAD_DELIVERY",
    		 modTypeSet, level, conditionTemplate,  null);
      cat.debug("siz of system hold list in setHoldTypeListForModificationType = "+systemHoldTypeList.size());
     List manualList = this.getLoadHoldTypeList();
     cat.debug("siz of manual hold list in setHoldTypeListForModificationType = "+manualList.size());

     for (Iterator itr = systemHoldTypeList.iterator(); itr.hasNext();) {
         YFS_Hold_Type holdType = (YFS_Hold_Type) itr.next();
         YFS_Load_Hold_Type existingLoadHoldType = YDMLoadHoldTypeUtils.getCorrespondingLoadHoldType(holdType, manualList);
         if (existingLoadHoldType == null) {
        	 cat.debug("getting a new hold type.....");
             YFS_Load_Hold_Type loadHoldType = YDMLoadHoldTypeUtils.convertHoldToLoadHold(oEnv, this, holdType);
    		 loadHoldType.setTransaction_Id(transactionId);
    		 loadHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
             getLoadHoldTypeList().add(loadHoldType);
             addLoadHoldEvent(transactionId);
         } else   {
        	 cat.debug("going inside old hold type...:)");
        	 existingLoadHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
             if (YFCCommon.equals(existingLoadHoldType.getStatus(), "1300"))    {
            	 cat.debug("setting status as created....");
            	 existingLoadHoldType.setStatus("1100");
                 addLoadHoldEvent(transactionId);
             }
             if (existingLoadHoldType.hasAttributeChanged("", "Status"))   {
            	 cat.debug("setting transaction id....");
            	 existingLoadHoldType.setTransaction_Id(transactionId);
            	 addLoadHoldEvent(transactionId);
             }
         }
     }
 }


/***
 * Set Hold Type List On Hold Type Resolve
 ***/
  public void setHoldTypeListOnHoldTypeResolve(YFSContext oEnv,
                                                             String transactionId) {
	  // Evaluates the hold rules that fire when the holds found by getResolvedHoldTypeList are
	  // resolved. Matches are applied with the same add, reset and stamp rules as the other two
	  // hold setters.
	  cat.debug("inside setHoldTypeListOnHoldTypeResolve");
     YFCDocument outDoc = YFCDocument.createDocument("Load");
     Map loadDataBuf = new HashMap();
     YFCDocument oTemplate =
         YCPTemplateManager.getInstance().getAPITemplate(oEnv,
                                             "LOAD_HOLD_CONDITION",
                                             null, loadDataBuf);
     YFCDocument conditionTemplate = getXML(outDoc, oTemplate.getDocumentElement()).getOwnerDocument();

     // Must run before the loop below changes any status. getResolvedHoldTypeList reads status
     // changes already on the hold rows.
     List resolvedHoldTypeList = getResolvedHoldTypeList(oEnv);
     cat.debug("sizw of rsolved hold typ list = "+resolvedHoldTypeList.size());
     List systemHoldTypeList = YCPHoldTypeUtils.getHoldTypeListOnHoldTypeResolve(oEnv, this.getDocument_Type(), this.getEnterprise_Code(),
    		 resolvedHoldTypeList, conditionTemplate,  null);
     cat.debug("size of system hold list in setHoldTypeListOnHoldTypeResolve = "+systemHoldTypeList.size());
     List manualList = this.getLoadHoldTypeList();
     cat.debug("size of manual hold list in setHoldTypeListOnHoldTypeResolve = "+manualList.size());
     for (Iterator itr = systemHoldTypeList.iterator(); itr.hasNext(); ) {
         YFS_Hold_Type holdType = (YFS_Hold_Type)itr.next();
         YFS_Load_Hold_Type existingLoadHoldType = YDMLoadHoldTypeUtils.getCorrespondingLoadHoldType(holdType, manualList);
         if (existingLoadHoldType == null) {
        	 cat.debug("adding a new hold type on load.......");
             YFS_Load_Hold_Type loadHoldType = YDMLoadHoldTypeUtils.convertHoldToLoadHold(oEnv, this, holdType);
    		 loadHoldType.setTransaction_Id(transactionId);
    		 loadHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
             getLoadHoldTypeList().add(loadHoldType);
             addLoadHoldEvent(transactionId);
         } else   {
        	 cat.debug("inside else.......");
        	 existingLoadHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
        	 if (YFCCommon.equals(existingLoadHoldType.getStatus(), "1300"))    {
                  cat.debug("setting status as created.......");
        		 existingLoadHoldType.setStatus("1100");
                 this.addLoadHoldEvent(transactionId);
              }
              if (existingLoadHoldType.hasAttributeChanged("", "Status"))    {
            	  cat.debug("setting transaction id.......");
            	  existingLoadHoldType.setTransaction_Id(transactionId);
            	  this.addLoadHoldEvent(transactionId);
             }
         }
     }
 }

     /***
      * Set  Audit Key on Hold Types
      ***/
     public void setAuditKeyOnHoldTypes(YFSContext oEnv, String sAuditKey) {
       // Runs only when the hold list is loaded. Each hold with changes since the "" checkpoint
       // gets an audit row logged, the audit key stored on it, and is updated at once.
       if (!this.isLoadHoldTypeListLoaded()) {
           return;
       }
       Iterator itr = this.getLoadHoldTypeList().iterator();
       while (itr.hasNext()) {
           YFS_Load_Hold_Type oHoldType = (YFS_Load_Hold_Type)itr.next();
             if (oHoldType.hasAttributeSinceCheckPoint("")) {
             logAudit(oEnv, oHoldType.getReason_Text(), sAuditKey);
             oHoldType.setLoad_Status_Audit_Key(sAuditKey);
             oHoldType.update();
           }     
       }
  }

  /**
   * The audit row repeats the load's current status and date as both old and new, so it records a
   * hold change rather than a status move. The reason text is copied only when it is not null.
   */
  public void logAudit(YFSContext ctx, String reasonText, String auditKey) {
      YFS_Load_Status_Audit oStatusAudit =
          YFS_Load_Status_Audit.newInstance(ctx);
      oStatusAudit.setDBContext(ctx);
      oStatusAudit.setLoad_Key(getLoad_Key());
      oStatusAudit.setOld_Status(this.getStatus());
      oStatusAudit.setNew_Status(this.getStatus());
      oStatusAudit.setOld_Status_Date(this.getStatus_Date());
      oStatusAudit.setNew_Status_Date(this.getStatus_Date());
      oStatusAudit.setLoad_Status_Audit_Key(auditKey);
      if (reasonText != null)
      oStatusAudit.setReason_Text(reasonText);
      // The audit row is inserted only when no row with this key exists yet, so an existing
      // status audit with the same key is reused.
      YFS_Load_Status_Audit oNewLoadAudit = YFS_Load_Status_AuditDBHome.getInstance().selectWithPK(ctx, auditKey);
      if (YFCObject.isVoid(oNewLoadAudit)) {
          oStatusAudit.insert();
      }   
  }
  
/***
 * Checks whether load can be processed for this transaction
 * @param oEnv
 * @param transactionId
 */
   public void canLoadBeProcessedForHoldType(YFSContext oEnv, String transactionId) {
      // Only the first preventing hold is reported. YDM80_0009 carries the load, organization,
      // transaction and that hold's type.
      List holdTypeList = checkHoldTypesForLoad(oEnv, transactionId);
      YFS_Load_Hold_Type holdType=null;
      if((holdTypeList!=null) && (holdTypeList.size()>0)){
    	   holdType = (YFS_Load_Hold_Type)holdTypeList.get(0);
      }
      if (holdType != null) {
          YFCException ex = new YFCException("YDM80_0009");
          ex.setAttribute("LoadKey" , this.getLoad_Key());
          ex.setAttribute("LoadNo" , this.getLoad_No());
          ex.setAttribute("OwnerOrganizationCode" , this.getOwner_Organization_Code());
          ex.setAttribute("EnterpriseCode" , this.getEnterprise_Code());
          ex.setAttribute("TransactionId" , transactionId);
          ex.setAttribute("HoldType" , holdType.getHold_Type());
          throw ex;
      }
    }
   
    
/***
 * perform Hold Type Updates
 * @param oEnv
 * @param sTransactionId
 */
   public void performHoldTypeUpdates(YFSContext oEnv, String sTransactionId) {
	   // Order matters. Pipeline determination first defaults the document type that the hold
	   // rules use. Transaction holds apply only when the load's action is "Create". The hold flag
	   // is computed from the in-memory holds before doLoadHoldTypeUpdates writes them.
	   cat.debug("Inside performHoldType updates....");
	   this.determinePipelineForLoad(oEnv);
	   cat.debug("checking if action is still in object........"+this.getAction());
      cat.debug("Got tran id......."+sTransactionId);
      if (YFCObject.equals(this.getAction(), "Create")) {
          this.setHoldTypesForTransaction(oEnv, sTransactionId);
      }
      this.setHoldTypesForModifications(oEnv, sTransactionId);
      this.setHoldFlag(oEnv);
      this.doLoadHoldTypeUpdates(oEnv, sTransactionId);
      
 }
   
/**
 * A void document type is set to "1001" before the process type is found. The pipeline is chosen
 * from the load's key data map.
 */
public void determinePipelineForLoad(YFSContext oEnv){
	if(YFCObject.isVoid(this.getDocument_Type()))
		this.setDocument_Type("1001");
	cat.debug("Inside determine pipelinee........");
	Map oLoadMap = this.getLoadKeyDataMap();
	String sProcessTypeKey = 	YFSWorkFlowManager.getProcessTypeForDocumentType(oEnv, this.getDocument_Type(), "LOAD_DELIVERY");
	YFCDataBuf oBuf = new YFCDataBuf(oLoadMap);
	String sPipelineKey = YFSWorkFlowManager.determinePipeline(oEnv, sProcessTypeKey, oBuf);
	this.setPipeline_Key(sPipelineKey);
	cat.debug("got pipeline as............"+sPipelineKey);
}


   /***
    * Validate Hold Type Changes
    ***/
   public void validateHoldTypeChanges(YFSContext oEnv) {
       // Configuration is checked first, so a hold with no hold type record fails with YDM00166
       // before any rule check. The modification rules for "HOLD_TYPE" are checked at most once,
       // at the first new or changed hold, with the "OverrideModificationRules" attribute passed
       // through.
       this.validateHoldTypesForBeingConfigured(oEnv);
       Collection colHoldTypes = this.getLoadHoldTypeList();
       for (Iterator iter = colHoldTypes.iterator(); iter.hasNext(); ) {
           YFS_Load_Hold_Type oHoldType = (YFS_Load_Hold_Type)iter.next();
           if (oHoldType.isNewRecord() || oHoldType.hasChanged())   {
                // checks whether the status modification rules allow
                // the HOLD_TYPE modification
               YDMLoadStatusModify.validateModification(oEnv, "HOLD_TYPE",
                                               this, (String)this.getAttribute("OverrideModificationRules")); 
               break;
           } 
       }
   }

   /***
    * Validate that new or changed Hold Types are configured.
    ***/
   public void validateHoldTypesForBeingConfigured(YFSContext oEnv) {
       // Only new or changed holds are checked. Any one without a hold type record stops the call
       // with YDM00166, naming the load and the hold type.
       List list = this.getLoadHoldTypeList();
       for (Iterator itr = list.iterator(); itr.hasNext();) {
           YFS_Load_Hold_Type oHoldType = (YFS_Load_Hold_Type) itr.next();
           if (oHoldType.isNewRecord() || oHoldType.hasChanged())    {
        	   YFS_Hold_Type oHT = oHoldType.getHoldType();
               if (oHT == null) {
                   YFCException ex = new YFCException("YDM00166");
                   ex.setAttribute("EnterpriseCode" ,  this.getEnterprise_Code());
                   ex.setAttribute("LoadKey" ,  this.getLoad_Key());
                   ex.setAttribute("OwnerOrganizationCode" ,  this.getOwner_Organization_Code());
                   ex.setAttribute("LoadNo" ,  this.getLoad_No());
                   ex.setAttribute("DocumentType" ,  this.getDocument_Type());
                   ex.setAttribute("HoldType" ,  oHoldType.getHold_Type());
                   throw ex;
               }
           }
       }
   }

	public YDate getExpected_Del_Date(){
		return null;
	}

	/**
	 * Events are raised after the row is saved, once per collected transaction. If super.update
	 * throws, no events are raised and the collected ids stay on the instance.
	 */
	public void update() {
		super.update();
		//setting it to null post update so that the same hold types dont get double raised if same
		//object is being modified twice in the same transaction
		Set loadHoldEvents = this.getLoadHoldEvents();
		if (!YFCObject.isVoid(loadHoldEvents)){
			for (Iterator oIter = loadHoldEvents.iterator(); oIter.hasNext(); ) {
				String sTranId = (String)oIter.next();
				raiseHoldTypeEvents((YFSContext)this.getDBContext(), sTranId);
			}
		}
		this.setLoadHoldEvents(null);
	}

	private Set  loadHoldEventSet  = null;
	/**
	 * Created lazily so update() always has a set to walk. setLoadHoldEvents(null) empties it
	 * after each update.
	 */
	private Set getLoadHoldEvents(){
		if(loadHoldEventSet  == null)
			loadHoldEventSet  = new HashSet();
		return loadHoldEventSet;
	}
	private void setLoadHoldEvents(Set x){
		loadHoldEventSet = x;
	}
	private void addLoadHoldEvent(String sTransactionId){
		if(loadHoldEventSet  == null)
			loadHoldEventSet  = new HashSet();
		loadHoldEventSet.add(sTransactionId);
	}

	/**
	 * Decides whether a break bulk load should be deleted: it has no manifested
	 * shipments at the origin and does not meet the break bulk minimums.
	 */
	public boolean isDeleteLoadRequired(YFSContext oEnv) {
		// Returns false for any load that is not a break bulk load. It also returns false when any
		// origin shipment has a manifest key or a manifest number, and when the break bulk
		// minimums are met. Only a load with none of these returns true.
		cat.debug(" is BBL to be deleted : " + this.getLoad_Key());
		if (!YFCObject.equals(this.getIs_Break_Bulk_Load(), "Y")) {
			return false;
		}
		List oShipmentList = this.getShipmentsLoadedAtOrigin();
		if (!YFCObject.isVoid(oShipmentList)) {
			for ( Iterator oIter = oShipmentList.iterator(); oIter.hasNext() ; ) {
				YFS_Shipment oShipment = (YFS_Shipment) oIter.next(); 
				if (! (YFCObject.isVoid(oShipment.getManifest_Key())) || !(YFCObject.isVoid(oShipment.getManifest_No()))) {
					return false;
				}
			}
		}
		if (isBreakBulkCriteriaMet(oEnv)) {
			return false;
		}
		return true;	
	}
	
	/**
	 * The load totals are converted into the weight and volume units of the origin organization's
	 * locale. A missing origin organization raises YDM00040. The result is true when the converted
	 * total weight exceeds any shipment's positive minimum weight, or the total volume exceeds any
	 * positive minimum volume. For example, weight 500 against minimums 0 and 400 passes at the
	 * second shipment; a minimum of 0 never counts.
	 */
	private boolean isBreakBulkCriteriaMet(YFSContext oEnv) {
		cat.debug("is minimum criterion being satisfied for BBL : " + this.getLoad_Key());
		YFCUOMUtils _oYFCUOMUtils = new YFCUOMUtils();
		YFS_Organization oOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv, this.getOrigin_Node());
		if (YFCObject.isVoid(oOrg)) {
			YFCException e = new YFCException("YDM00040");
			e.setAttribute("LoadNo", this.getLoad_No());
			e.setAttribute("LoadKey", this.getLoad_Key());
			throw e;
		}
		YFCLocale oLocale = YFCLocale.getYFCLocale(oOrg.getLocale_Code());
		List oShipmentList = this.getShipmentsLoadedAtOrigin();
		double dTotalWeight = this.getTotal_Weight();
		double dTotalVolume = this.getTotal_Volume();

		dTotalWeight = _oYFCUOMUtils.convertUOM(oEnv, this.getTotal_Weight_Uom(), oLocale.getWeightUOM(), dTotalWeight, this.getEnterprise_Code());
		dTotalVolume = _oYFCUOMUtils.convertUOM(oEnv, this.getTotal_Volume_Uom(), oLocale.getVolumeUOM(), dTotalVolume, this.getEnterprise_Code());

		for (Iterator i = oShipmentList.iterator(); i.hasNext(); ) {
			YFS_Shipment oTmpShipment = (YFS_Shipment)i.next();
			double dBBNMinWeight = oTmpShipment.getBBN_Min_Weight();
			if ( (dTotalWeight > dBBNMinWeight) && dBBNMinWeight > 0.0) { 
				cat.debug("Total weight of load is more than BBN minimum weight atleast one shipment :Loadkey: " + this.getLoad_Key() + " Shipmentkey: " + oTmpShipment.getShipment_Key());
				return true;
			}
		}
		for (Iterator i = oShipmentList.iterator(); i.hasNext(); ) {
			YFS_Shipment oTmpShipment = (YFS_Shipment)i.next();
			double dBBNMinVolume = oTmpShipment.getBBN_Min_Volume();
			if ( (dTotalVolume > dBBNMinVolume) && dBBNMinVolume > 0.0) { 
				cat.debug("Total volume of load is more than BBN minimum volume atleast one shipment :Loadkey: " + this.getLoad_Key() + " Shipmentkey: " + oTmpShipment.getShipment_Key());
				return true;
			}
		}
		return false;
	}

		// Station and manifest location properties
		private String sStationId = null; 
		/**
		 * Station fields exist only in memory, set through the setters below. getStationAttributes
		 * writes them into getXML output.
		 */
		private String sManifestLocationId = null; 
		private String sStationType = null; 
		
		public void setStationId(String stationId) {
			this.sStationId = stationId;			
		}
		public String getStationId(){
			return this.sStationId;
		}	
		
		public void setManifestLocationId(String sLocationId) {
			this.sManifestLocationId = sLocationId;		
		}
		public String getManifestLocationId(){
			return this.sManifestLocationId;
		}
		
		public void setStationType(String sStationType) {
			this.sStationType = sStationType;			
		}
		public String getStationType(){
			return this.sStationType;
		}	
		
	
		static {
			// Runs after the static field initializers above, so the collections it trims already
			// hold every XML attribute name. The two system attributes are ITNNo and BolNo, mapped
			// to their modification types.
			oSystemAttrModTypeMap.put("ITNNo", "CHANGE_ITNNO");
			oSystemAttrModTypeMap.put("BolNo", "CHANGE_BOL");
	
			colProtectedAttrs.add("LoadKey");
			colProtectedAttrs.add("DeliveryPlanKey");
			colProtectedAttrs.add("PickupFromShipmentOrigin");
			colProtectedAttrs.add("DropAtShipmentDestination");
			colProtectedAttrs.add("LoadNo");
			colProtectedAttrs.add("DocumentType");
			colProtectedAttrs.add("PipelineKey");
			colProtectedAttrs.add("LoadClosedFlag");
			colProtectedAttrs.add("OwnerOrganizationCode");
			colProtectedAttrs.add("EnterpriseCode");
			colProtectedAttrs.add("Status");
			colProtectedAttrs.add("StatusDate");
			colProtectedAttrs.add("Action");
			colProtectedAttrs.add("Createts");
			colProtectedAttrs.add("Modifyts");
			colProtectedAttrs.add("Createuserid");
			colProtectedAttrs.add("Modifyuserid");
			colProtectedAttrs.add("Createprogid");
			colProtectedAttrs.add("Modifyprogid");
			colProtectedAttrs.add("Lockid");
	
			// Built from the system map's keys after the map is filled. These attributes are then
			// taken out of the custom set only, so they stay in the modifiable set.
			colSystemModificationAttrs = new ArrayList(oSystemAttrModTypeMap.keySet());
	
			colCustomModificationAttrs.removeAll(colProtectedAttrs);
			colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
	
			colModifiableAttrs.removeAll(colProtectedAttrs);
			colModifiableAttrs.add("Action");
	
	
		}
	
		/**
		 *
		 * YCPPipelinedEntity Methods implemented below
		 * 
		 */
		

		public  List getAllowedTransactions(){
			// Both pipeline queries go to the delegate built in the constructor.
			return _pipelineUtil.getAllowedTransactions();
		}

		public List getPerformableActivities() {
			return _pipelineUtil.getPerformableActivities();
		}

		/**
		 * Returns every hold on the load, including those in status "1300".
		 */
		public List getCurrentHolds() {
			return getLoadHoldTypeList();
		}

	/**
	 * A load counts as domestic when the ship node, the ship-to address or its primary key is
	 * missing. Otherwise the origin node's country is compared with the ship-to address country.
	 * getShip_To_Address looks up the destination stop again on each of its calls here.
	 */
	public boolean isDomesticLoad() {
		if (!YFCObject.isVoid(this.getShipnode_Key()) && (!YFCObject.isVoid(this.getShip_To_Address())) 
				&& !(YFCObject.isVoid(this.getShip_To_Address().getPrimaryKey()))){
			String sShipNodeCountry = YDMSCACUtils.getShipNodeCountry((YFSContext)this.getDBContext(), this.getShipnode_Key());
			String sShipToCountry = YDMSCACUtils.getCountryAddress((YFSContext)this.getDBContext(), this.getTableName(),
					this.getShip_To_Address().getPrimaryKey());
			return YDMSCACUtils.isDomesticShipment((YFSContext)this.getDBContext(), sShipNodeCountry , sShipToCountry);
		}
		return true;
	}

	/**
	 * Maps the property to its modification type for the load's document type, then asks whether
	 * that modification type needs auditing.
	 */
	public boolean isPropertyNameAuditRequired(String sPropertyName){
		String sModType = YCPStatusModification.getModTypeForAttrName((YFSContext)this.getDBContext(), sPropertyName, "LOAD", this.getDocument_Type(), "LOAD_DELIVERY");
		return YCPStatusModification.isModTypeAuditRequired((YFSContext)this.getDBContext(), sModType, "LOAD", this.getDocument_Type(), "LOAD_DELIVERY");
	}

	/**
	 * Drops attributes whose modification type needs no audit. Housekeeping fields are held back
	 * and added again only when some audited attribute remains. For example, a change to Modifyts
	 * plus an audited Scac returns both, while Modifyts alone returns an empty set.
	 */
	public Set getChangedAttributesForAudit(String checkPointID){
		Set setReturn = new HashSet(super.getChangedAttributesForAudit(checkPointID));
		Iterator iter = setReturn.iterator();
		List listHouseKeeping = new ArrayList();
		while(iter.hasNext()){
			String sAttr = (String)iter.next();
			if(isHouseKeepingField(sAttr)){
				listHouseKeeping.add(sAttr);
				iter.remove();
		}
		else{
				if(!isPropertyNameAuditRequired(sAttr)){
					iter.remove();
				}
			}
		}
		if(setReturn.size() > 0){
			setReturn.addAll(listHouseKeeping);
		}
		return setReturn;
	}

}
