package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.ydm.business.YDMShipmentStatusModify;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMContainerCommon {

static final String MODIFICATION_LEVEL_SHIPMENT_CONTAINER = "SHIPMENT_CONTAINER";
static final String QTY = "Quantity";
private static final String STATUS_DROPPED_TO_INVENTORY = "1300";
private static final String STATUS_DROPPED_TO_PARENT = "1200";
static final String STATUS_CHECKEDINTO_CONTAINER = "1150";
private static final String ATTR_PARENT_CONTAINER_GROUP = "ParentContainerGroup";
private static final String ATTR_PARENT_CONTAINER_KEY = "ParentContainerKey";

public String validateAddingToContainer(YFSContext oEnv,
		YFS_Shipment_Container oContainer, YFS_Shipment_Container oParentContainer,
		String sNode) {
	// A container already inside a parent may be added to another container only when that parent
	// is in the INVENTORY group; otherwise YDM00181 is thrown.
	if(!YFCObject.isVoid(oContainer.getParent_Container_Key()) &&
			!YFCObject.equals(oContainer.getParent_Container_Group(), 
			"INVENTORY")){
		throwErrorForContainer(oEnv, oContainer, "YDM00181", null);
	}
	//a shipment container may only be put into a load container that belongs to the shipment's load
	if(oContainer.isShipmentContainer() && oParentContainer.isLoadContainer()){
		YFS_Load oLoad = oContainer.getShipment().getLoadFromLoadShipment();
		// A shipment with no load also fails this check, so a shipment container cannot go into
		// any load container until its shipment is on a load.
		if(YFCObject.isVoid(oLoad) ||
				!YFCObject.equals(oParentContainer.getLoad_Key(), oLoad.getLoad_Key())){
		    Map oErrorMap = new HashMap();
			oErrorMap.put(ATTR_PARENT_CONTAINER_GROUP, oParentContainer.getContainer_Group());
			oErrorMap.put(ATTR_PARENT_CONTAINER_KEY, oParentContainer.getShipment_Container_Key());
			oErrorMap.put("ParentContainerNo", oParentContainer.getContainer_No());
			throwErrorForContainer(oEnv, oContainer, "YDM00284", oErrorMap);
		}
	}
	// Returns the container's current parent key, which may be void.
	return oContainer.getParent_Container_Key();
}


public void setDefaultsForContainerFromParent(YFSContext oEnv, 
		YFS_Shipment_Container oContainer,
		YFS_Shipment_Container oParentContainer) {
	oContainer.setParent_Container_No(oParentContainer.getContainer_No());
	oContainer.setParent_Container_Key(oParentContainer.getShipment_Container_Key());
	oContainer.setParent_Container_Group(oParentContainer.getContainer_Group());
	oContainer.setParentContainer(oParentContainer);
}

/**
 * "Y" lets the modification checks below run in override mode; any other value, including the
 * default "N", does not.
 */
private String _sOverrideModificationRulesAttr="N";

public void setOverrideModificationRulesAttr(String sValue) {
	_sOverrideModificationRulesAttr = sValue;
}

private String getOverrideModificationRulesAttr() {
	return _sOverrideModificationRulesAttr;
}

public void validatePackContainer(YFSContext oEnv, YFS_Container_Details oContainerDetail) {
	YFS_Shipment oShipment = oContainerDetail.getShipment();
	YDMShipmentStatusModify.validateModification(oEnv,"SHIPMENT_PACK",oShipment, getOverrideModificationRulesAttr());
    if(YFCLogUtil.isVerboseEnabled()){
		cat.verbose("after validating modification due to containerdetail" + oContainerDetail.getContainer_Details_Key());
    }
}

public void validateUnPackContainer(YFSContext oEnv, YFS_Container_Details oContainerDetail) {
	YFS_Shipment oShipment = oContainerDetail.getShipment();
	YDMShipmentStatusModify.validateModification(oEnv,"SHIPMENT_UNPACK",oShipment, getOverrideModificationRulesAttr());
	if(YFCLogUtil.isVerboseEnabled()){
	    cat.verbose("after validating modification due to containerdetail" + oContainerDetail.getContainer_Details_Key());
	}
	// After an unpack, hold types are recalculated and registered under a fresh audit key, then
	// the modification-type set is cleared so the next modification starts empty.
	if (!YFCObject.isVoid(oShipment)) {
		oShipment.performHoldTypeUpdates(oEnv, null);
		oShipment.registerHoldTypeChanges(oEnv);
		String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
		oShipment.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
		oShipment.setModTypeSet(null);
	}
}

public boolean hasAttributeChanged(YFCEntity oEntity, String sAttribute) {
	String [] aChangedAttributes = oEntity.getChangedAttributes();
	boolean bChangedFlag=false;
	for(int iIter=0;iIter<aChangedAttributes.length;iIter++){
		if(YFCObject.equals(aChangedAttributes[iIter], sAttribute)){
			bChangedFlag=true;
			break;
		}
	}
	return bChangedFlag;
}

public void validateShipmentTagSerial(YFSContext oEnv,
		YFS_Shipment_Tag_Serial oTagSerial) {
	// A serialised line must have quantity 1 or 0, since one serial number identifies one unit;
	// 2.0 with a serial number raises YDM00110.
	if(!YFCObject.isVoid(oTagSerial.getSerial_No()) &&
			!YFCCommon.equals(oTagSerial.getQuantity(), 1.0) &&
			!YFCCommon.equals(oTagSerial.getQuantity(), 0.0)
			){
		 YFCException yex = new YFCException("YDM00110");
		 yex.setAttribute("SerialNo", oTagSerial.getSerial_No());
		 yex.setAttribute(QTY, Double.toString(oTagSerial.getQuantity()));
		 throw yex;
	}
}

/**
 * Far-future default so that a tag serial without a ship-by date sorts after all dated ones.
 */
private static YFCDate _oHighShipDate =new YFCDate("25000101000000");
public void setDefaultsForTagSerial(YFSContext oEnv,
		YFS_Shipment_Tag_Serial oTagSerial) {

	if(YFCObject.isVoid(oTagSerial.getShip_By_Date())){
		oTagSerial.setShip_By_Date(_oHighShipDate);
	}
}

public void validateParentForRemove(YFSContext oEnv,
		YFS_Shipment_Container oParentContainer) {
	boolean bIsBreakBulkLoad = false;
	// A container that has a parent itself cannot be the parent in a remove; YDM00179 is thrown
	// first.
	if(!YFCObject.isVoid(oParentContainer.getParent_Container_Key())){
		throwErrorForContainer(oEnv, oParentContainer, "YDM00179", null);
	}
	YFS_Load oLoad = oParentContainer.getLoad();
	if(!YFCObject.isVoid(oLoad)){
		String sIsBreakBulkLoad = oLoad.getIs_Break_Bulk_Load();
		if(YFCObject.equals(sIsBreakBulkLoad, "Y"))
			bIsBreakBulkLoad = true;
	}
	// Break-bulk loads skip the manifest-started check; a container with no load is always
	// checked.
	if(!bIsBreakBulkLoad)
		validateManifestStartedForContainer(oEnv, oParentContainer, "YDM00283");
}

public void validateContainerDetailQty(YFSContext oEnv, YFS_Container_Details oContainerDetail) {
	// Quantity placed may never exceed the detail quantity; equal values pass.
	if(YFCDoubleUtils.lessThan(oContainerDetail.getQuantity(),oContainerDetail.getQuantity_Placed())){
		 YFCException yex = new YFCException("YDM00178");
		 yex.setAttribute("Quantity", Double.toString(oContainerDetail.getQuantity()));
		 yex.setAttribute("QuantityPlaced", Double.toString(oContainerDetail.getQuantity_Placed()));
		 throw yex;
	}
}

private static YFCLogCategory cat
		= YFCLogCategory.instance(YDMContainerCommon.class.getName());



public void setContainerFlags(YFSContext oEnv, YFS_Shipment_Container oContainer,
		String sContainerGroup) {
	List oPendingTranList = oContainer.getAllowedTransactions();
	// A null or empty list of allowed transactions means no pack step is pending, so the container
	// is complete.
	if(oPendingTranList==null||oPendingTranList.size()<1){
			oContainer
					.setIs_Pack_Process_Complete("Y");
	} else if(oPendingTranList.size()==1){
		YFS_Transaction oNextTransaction = (YFS_Transaction)oPendingTranList.get(0);
		// For an INVENTORY container, one remaining transaction with no drop statuses still counts
		// as complete; any other group with one pending transaction stays incomplete.
		if(YFCObject.equals(sContainerGroup, "INVENTORY") &&
				(oNextTransaction.getTransaction_Drop_StatusList()== null ||
						oNextTransaction.getTransaction_Drop_StatusList().size()==0)){
			oContainer.setIs_Pack_Process_Complete("Y");
		}
		else{
			oContainer.setIs_Pack_Process_Complete("N");
		}
	} else{
		oContainer
				.setIs_Pack_Process_Complete("N");
	}
}

public void setContainerPackFlag(YFSContext oEnv,
		YFS_Shipment_Container oContainer, YFS_Shipment oShipment,
		String sCurrTranId) {
	List oPendingTransactions = oContainer.getAllowedTransactions();
	// Check if this container is complete.
	if(oPendingTransactions == null || oPendingTransactions.size()<1){
		oContainer
				.setIs_Pack_Process_Complete("Y");

		updateShipmentPackFlag(oEnv, oContainer, oShipment);
	}
	else{
		oContainer.setIs_Pack_Process_Complete("N");
		if(oPendingTransactions.size()==1){
			YFS_Transaction oNextTransaction = (YFS_Transaction)oPendingTransactions.get(0);
			// The container counts as complete when the only remaining transaction is the current
			// one and it has no drop statuses, because nothing is left to do after this
			// transaction finishes.
			if( (oNextTransaction.getTransaction_Drop_StatusList()== null ||
					oNextTransaction.getTransaction_Drop_StatusList().size()==0) &&
					YFCObject.equals(oNextTransaction.getTranid(), sCurrTranId) ){
				oContainer.setIs_Pack_Process_Complete("Y");
				updateShipmentPackFlag(oEnv, oContainer, oShipment);
			}
		} 
	}
}

public void updateShipmentPackFlag(YFSContext oEnv,
		YFS_Shipment_Container oContainer, YFS_Shipment oShipment) {
	if(oContainer.isShipmentContainer()){
		if (oShipment == null) {
			if (oContainer.getShipment() != null){
				// The container is moved to the end of its shipment's list before the flag is
				// recalculated, with children after it; the list is loaded here if needed because
				// bOnlyIfListLoaded is false.
				addContainerToShipmentsList(oEnv, oContainer,
						true, false);
				oContainer.getShipment().setAttribute(
						"OverrideModificationRules",
						getOverrideModificationRulesAttr());
				
				oContainer.getShipment().setIs_Pack_Process_Complete();
				oContainer.getShipment().setAttribute(
						"OverrideModificationRules",
						"");
			}
		} else {
			// The override flag is set only for the duration of the pack-complete recalculation
			// and then cleared to "", so it does not carry into later modifications of the same
			// shipment.
			oShipment.setAttribute("OverrideModificationRules",
					getOverrideModificationRulesAttr());
			oShipment.setIs_Pack_Process_Complete();
			oShipment.setAttribute("OverrideModificationRules", "");
		}
	}
}

public void addContainerToShipmentsList(YFSContext oCtx,
		YFS_Shipment_Container oShipmentContainer, boolean bAddToList,
		boolean bOnlyIfListLoaded) {
	List oContainerList = new ArrayList();
	if(!YFCObject.isVoid(oShipmentContainer.getShipment())){
		// With bOnlyIfListLoaded set, an unloaded or empty list is left alone so this call never
		// forces a container list to load just to reorder it.
		if(bOnlyIfListLoaded && (!oShipmentContainer.getShipment().isContainerListLoaded() || 
				oShipmentContainer.getShipment().getContainerList().size()==0)){ 
			return; 
		}
		oContainerList = oShipmentContainer.getShipment().getContainerList();
		// Removing the container before adding it back moves it to the end of the list without
		// duplicating it; children already in the list are moved after it below, so a parent
		// always comes before its children.
		int iIndex = oContainerList.indexOf(oShipmentContainer);
		if(iIndex >=0)
			oContainerList.remove(iIndex);
	}else{
		// A container with no shipment is taken to belong to a load; getLoad() is used here
		// without a null check.
		if(bOnlyIfListLoaded && (!oShipmentContainer.getLoad().isLoadContainerListLoaded() ||
				oShipmentContainer.getLoad().getLoadContainerList().size()==0)){ 
			return; 
		}
		oContainerList = oShipmentContainer.getLoad().getLoadContainerList();
		int iIndex = oContainerList.indexOf(oShipmentContainer);
		if(iIndex >=0)
			oContainerList.remove(iIndex);
	}
	if(bAddToList){
		oContainerList.add(oShipmentContainer);
		List oChildContainerList = oShipmentContainer.getChildContainerList();
		Iterator i = oChildContainerList.iterator();

		while(i.hasNext()) {   
			YFS_Shipment_Container oCont = (YFS_Shipment_Container)i.next();   
			oCont.setParentContainer(oShipmentContainer);
			oCont.setParent_Container_Key(oShipmentContainer.getShipment_Container_Key());
			// Only children already present are moved behind the parent; children not in the list
			// are re-pointed at the parent but are not added.
			int iChildIndex = oContainerList.indexOf(oCont);
			if(iChildIndex >=0){
				oContainerList.remove(iChildIndex);
				oContainerList.add(oCont);
			}
		} 
	}
}

public boolean isPlacingComplete(YFSContext oEnv,
		YFS_Shipment_Container oContainer) {
	boolean bPlacingComplete = true;
	Iterator oIter = oContainer.getContainerDetailList().iterator();
	while (oIter.hasNext()) {
		YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
		// Plain double comparison here, unlike the tolerance-based check in
		// validateContainerDetailQty; one detail short of its quantity makes placing incomplete,
		// and an empty detail list counts as complete.
		if(oContainerDetail.getQuantity_Placed()<oContainerDetail.getQuantity()){
			bPlacingComplete = false;
			break;
		}
	}
	return bPlacingComplete;
}

public String getBaseDropStatusForAddToContainer(YFSContext oEnv,
		YFS_Shipment_Container oContainer, boolean bAddingCompleteFlag) {
	// Without the adding-complete flag, only a system-suggested, fully placed container drops to
	// inventory status; all others go to the checked-into-container status.
	if(!bAddingCompleteFlag){
		if(YFCObject.equals(oContainer.getSystem_Suggested(), "Y") && isPlacingComplete(oEnv, oContainer)){
			return STATUS_DROPPED_TO_INVENTORY; 
		}
		else{
			return STATUS_CHECKEDINTO_CONTAINER; 
		}
	}
	else{
		String sBaseDropStatus = "";
		List oContainerDetailList = oContainer.getContainerDetailList(); 
		// A null detail list goes straight to dropped-to-inventory; a non-null list starts at
		// dropped-to-parent and moves to inventory only when every detail is fully placed.
		if(oContainerDetailList == null)
			sBaseDropStatus = STATUS_DROPPED_TO_INVENTORY;
		else{
			 sBaseDropStatus = STATUS_DROPPED_TO_PARENT;
			 if( isPlacingComplete(oEnv, oContainer))
				 sBaseDropStatus = STATUS_DROPPED_TO_INVENTORY;
		}
		return sBaseDropStatus;
	}
	
}

public boolean isWMSNodeIntgrWithDCM(YFSContext oEnv, String sNode) {
	// Assumes the node exists; the ship node returned is used without a null check.
	YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
	boolean isNodeIntegrated=false;
	isNodeIntegrated= YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y"); 
	return isNodeIntegrated;
}

public void setDefaultsForRemoveContainer(YFSContext oEnv,
		YFS_Shipment_Container oContainer, YFS_Shipment_Container oParentContainer) {
	// Detaching a child resets the parent to checked-into-container and incomplete, since its
	// contents changed.
	oParentContainer.getChildContainerList().remove(oContainer);
	oContainer.setParent_Container_Key("");
	oContainer.setParent_Container_No("");
	oContainer.setParent_Container_Group("");
	oParentContainer.setStatus(STATUS_CHECKEDINTO_CONTAINER);
	oParentContainer.setIs_Pack_Process_Complete("N");
}

// oTagSerial - this is the tag that needs to be added to the element 
public void putTagSerialElem(YFSContext oCtx, YFS_Shipment_Tag_Serial oTagSerial, YFCElement inventoryElem) {
    YFCElement template = getShipmentTagSerialTemplate();
    YFCDocument tempDoc = YFCDocument.createDocument(YFS_Shipment_Tag_SerialDBHome.getInstance().getXMLName());
	YFCElement tempElem = tempDoc.getDocumentElement();
    // The XML built from the template replaces the root element created above; fixXMLFields then
    // drops empty attributes so only set values are copied.
    tempElem = oTagSerial.getXML(tempDoc, template);
    fixXMLFields(tempElem);
    YFCElement tagDtlElem,serialDtlElem;
    YFCElement serialListElem;
    // TagDetail is written only for a tagged record, and SerialList only for a serialised one;
    // quantity is written in every case.
    if(!YFCObject.isVoid(oTagSerial.getTag_Number())){
        tagDtlElem = inventoryElem.createChild("TagDetail");
        tagDtlElem.setAttributes(tempElem.getAttributes());
    }
    
    if(!YFCObject.isVoid(oTagSerial.getSerial_No())){
	    serialListElem = inventoryElem.createChild("SerialList");
        serialDtlElem = serialListElem.createChild("SerialDetail"); 
        serialDtlElem.setAttribute("SerialNo", oTagSerial.getSerial_No());
    }
    
    inventoryElem.setAttribute(QTY, oTagSerial.getQuantity());
    if (!YFCObject.isVoid(tempElem.getAttribute("ShipByDate"))) {
		inventoryElem.setAttribute("ShipByDate", tempElem.getAttribute("ShipByDate"));
	}
}

/*
 * This function will get the list of attributes for the YFS_Container_Details class 
 * Used to create a temp element
 */


public YFCElement getContainerDetailTemplate(YFSContext oCtx) {
		cat.debug("Creating a template element for YFS_Container_Details");
	
	  	// Every XML attribute starts as "" so the entity's getXML outputs all of them except the
	  	// audit and lock fields removed below.
	  	YFCElement containerDetailTemplateElem = YFCDocument.createDocument(YFS_Container_DetailsDBHome.getInstance().getXMLName()).getDocumentElement();
		
		Iterator i = YFS_Container_Details.getXMLAttributeNames().iterator();
		while(i.hasNext()) {
			String sName = (String)i.next();
			containerDetailTemplateElem.setAttribute(sName, ""); 
		}
		
		//remove these attributes that are not required.
		containerDetailTemplateElem.removeAttribute("Lockid");
		containerDetailTemplateElem.removeAttribute("Createts");
		containerDetailTemplateElem.removeAttribute("Modifyts");
		containerDetailTemplateElem.removeAttribute("Createuserid");
		containerDetailTemplateElem.removeAttribute("Modifyuserid");
		containerDetailTemplateElem.removeAttribute("Createprogid");
		containerDetailTemplateElem.removeAttribute("Modifyprogid");
		containerDetailTemplateElem.removeAttribute("Action");
		
		if(YFCLogUtil.isVerboseEnabled()){
		    cat.verbose("Container Details Template: \n" + containerDetailTemplateElem);
		}
		return containerDetailTemplateElem;
}

private YFCElement getShipmentTagSerialTemplate() {
		cat.debug("Creating a template element for YFS_Shipment_Tag_Serial");
	
	  	YFCElement shipmentTagSerialTemplateElem = YFCDocument.createDocument(YFS_Shipment_Tag_SerialDBHome.getInstance().getXMLName()).getDocumentElement();
		
		Iterator i = YFS_Shipment_Tag_Serial.getXMLAttributeNames().iterator();
		while(i.hasNext()) {
			String sName = (String)i.next();
			shipmentTagSerialTemplateElem.setAttribute(sName, ""); 
		}
		//remove these attributes that are not required.
		shipmentTagSerialTemplateElem.removeAttribute("Lockid");
		shipmentTagSerialTemplateElem.removeAttribute("Createts");
		shipmentTagSerialTemplateElem.removeAttribute("Modifyts");
		shipmentTagSerialTemplateElem.removeAttribute("Createuserid");
		shipmentTagSerialTemplateElem.removeAttribute("Modifyuserid");
		shipmentTagSerialTemplateElem.removeAttribute("Createprogid");
		shipmentTagSerialTemplateElem.removeAttribute("Modifyprogid");
		shipmentTagSerialTemplateElem.removeAttribute("Action");
		
		if(YFCLogUtil.isVerboseEnabled()){
		    cat.verbose("Shipment Tag Serial Template: \n" + shipmentTagSerialTemplateElem);
		}
		return shipmentTagSerialTemplateElem;
}
private YFCElement getTemplateForTag() {
    YFCElement elemTemp=null;
    try{
    elemTemp=YFCDocument
            .parse(
                    "<TagDetail InventoryTagKey=\"\" BatchNo=\"\" LotAttribute1=\"\" LotAttribute2=\"\" LotAttribute3=\"\" LotKeyReference=\"\" LotNumber=\"\" ManufacturingDate=\"\" RevisionNo=\"\" TagNumber=\"\" ><Extn /></TagDetail>")
            .getDocumentElement();
    }catch (Exception e){}
    return elemTemp;
}
public static void fixXMLFields(YFCElement inDocElem) {

	Map oTemplateMap = inDocElem.getAttributes();
    // Iterating the attributes
    Iterator oIter = oTemplateMap.entrySet().iterator();
    while (oIter.hasNext()) {
    	Map.Entry oEntry = (Map.Entry) oIter.next();
    	String sKey = (String) oEntry.getKey();
    	String sValue = (String) oEntry.getValue();
    	// Removes attributes with void values from the element whose attribute map is being
    	// iterated; this relies on getAttributes returning a map that is independent of the
    	// element.
    	if (YFCObject.isVoid(sValue)) {
    		inDocElem.removeAttribute(sKey);
    	}
    }
}

public static boolean validateModification(YFSContext oCtx,
		String sModType, YFS_Shipment_Container oShipmentContainer,
		String sOverrideFlag) {
    
    // Only the exact value "Y" turns on override mode.
    boolean bIsOverrideMode = YFCObject.equals("Y", sOverrideFlag);
    boolean bAllowed = YSCStatusModification.isModificationValidForStatus(
    		oCtx, sModType, MODIFICATION_LEVEL_SHIPMENT_CONTAINER, 
    		oShipmentContainer.getEnterprise_Code(), 
			oShipmentContainer.getDocument_Type(), 
			"PACK", 
			oShipmentContainer.getStatus(), bIsOverrideMode, oShipmentContainer);
    
    // When the modification is not allowed, YDM00173 is thrown with the container and modification
    // details; screen names are added only if the modification type is found. A call that returns
    // always returns true.
    if ( !bAllowed ){
        YFCException ex = new YFCException("YDM00173");
        ex.setAttribute("ContainerTypeId", oShipmentContainer.getContainer_Scm());
        ex.setAttribute("ContainerNo", oShipmentContainer.getContainer_No());
        ex.setAttribute("ShipmentKey", oShipmentContainer.getShipment_Key());
        ex.setAttribute("ModificationType", sModType);
        ex.setAttribute("ModificationLevel", MODIFICATION_LEVEL_SHIPMENT_CONTAINER);
        YFS_Status_Modification_Type oStatusModType = 
        	YCPStatusModification.getStatusModificationType(oCtx, sModType, 
        			MODIFICATION_LEVEL_SHIPMENT_CONTAINER, 
        			oShipmentContainer.getDocument_Type(), "PACK");
        if(!YFCObject.isVoid(oStatusModType)){
        	ex.setAttribute("ModificationTypeScreenName", oStatusModType.getModification_Type_Screen_Name());
        	ex.setAttribute("ModificationLevelScreenName", oStatusModType.getModification_Level_Screen_Name());
        }
        throw ex;
    }
    return bAllowed;
}
public List getContainersToConfirm(YFSContext oEnv, YFS_Shipment oShipment) {
	List oContainerList = new ArrayList();
	Iterator oIter = oShipment.getContainerList().iterator();
	while(oIter.hasNext()){
		YFS_Shipment_Container oContainer = (YFS_Shipment_Container)oIter.next();
		// Containers with no parent, or whose parent is in the INVENTORY group, are the top-level
		// containers to confirm; nested containers are confirmed through their parent.
		if(YFCObject.isVoid(oContainer.getParent_Container_Key()) || YFCObject.equals(oContainer.getParent_Container_Group(), "INVENTORY"))
			oContainerList.add(oContainer);
	}
	return oContainerList;
}

}
