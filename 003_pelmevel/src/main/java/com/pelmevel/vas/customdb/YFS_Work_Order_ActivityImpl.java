package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.holdtype.VASWorkOrderHoldTypeUtils;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Work_Order_ActivityImpl extends
		com.pelmevel.shared.dbi.YFS_Work_Order_Activity implements
		YCPStatusBase 
	{
	/*
	 * XML attribute names that cannot be modified.
	 */
	private static Collection	colProtectedAttrs	= new ArrayList();
	/*
	 * XML attribute names that can be modified: all attributes except the
	 * protected ones.
	 */
	private static Collection	colModifiableAttrs	= new ArrayList(getXMLAttributeNames());

	public Collection getModifiableAttrSet() {
		return colModifiableAttrs;
	}

	public String getStatus() {
		// a work order activity is identified by its work order status
		return getWork_Order().getStatus();
	}

	private Set	modTypeSet = null;
	private String    sAllowValue;

	/**
	 * Created lazily so callers always get a set they can add to, never null.
	 */
	public Set getModTypeSet() {
		if (modTypeSet == null) {
			modTypeSet = new HashSet();
		}
		return modTypeSet;
	}

	public void setModTypeSet(Set x) {
		this.modTypeSet = x;
	}

	public void addModType(String sModType) {
	if(modTypeSet==null)
			modTypeSet=new HashSet();
		modTypeSet.add(sModType);
		return;
	}

	public String getAllowValue() {
		return sAllowValue;
	}

	public void setAllowValue(String sValue) {
		sAllowValue = sValue;
	}

	// this version overrides the default one to read the VAS station attributes
	public YFS_Work_Order_Activity readXML(YFCElement element) {
		// Station attributes are read before the base readXML runs.
		setVASStationAttributes(element);
		return super.readXML(element);
	}
	
	public void setVASStationAttributes(YFCElement element){
		if (!YFCObject.isVoid(element.getAttribute("StationId"))) {
			this.setVASStationId(element
					.getAttribute("StationId"));
		}
		if (!YFCObject.isVoid(element.getAttribute("StationType"))) {
			this.setVASStationType(element
					.getAttribute("StationType"));
		}	
	}

	// override the getXML - add the allowed modifications and modification types
	public YFCElement getXML(YFCDocument oDoc, YFCElement oTemplate, String sName) {
		YFCElement outElem = super.getXML(oDoc, oTemplate, sName);
		// if the field is requested on the template, let us add it
		if ((oTemplate != null) && (oTemplate.getChildElement("AllowedModifications") != null)
				&& (isHistory() == false)){
			YFCElement aElm =getModificationsElement(oDoc);
			if (aElm != null){
				outElem.appendChild(aElm);
			}
		}
		if ((oTemplate != null) && (oTemplate.getChildElement("ModificationTypes") != null)
				&& (isHistory() == false)){
			YFCElement aElm =getModificationTypesElement(oDoc);
			if (aElm != null){
				outElem.appendChild(aElm);
			}
		}
		
		/*set VASStationAttribute*/
		getVASStationAttributes(oTemplate,outElem);
		return outElem;

	}

	private void getVASStationAttributes(YFCElement template,YFCElement outElem){
		if(!YFCObject.isVoid(template) && template.hasAttribute("StationId")){
			outElem.setAttribute("StationId", this.getVASStationId());
		}
		if(!YFCObject.isVoid(template) && template.hasAttribute("StationType")){
			outElem.setAttribute("StationType", getVASStationType());
		}
	}

	// this function returns the modification types that are allowed on this
	// activity and not blocked by a hold type on the work order
	private YFCElement getModificationsElement(YFCDocument aDoc) {
		YFSContext oEnv = (YFSContext) getDBContext();
			// include the information on what are the different entity being
		// modified
		List oStatusList = new ArrayList();
		oStatusList.add(this);
		// Modification types are resolved for the VAS process type of the work order's document
		// type.
		String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv, getWork_Order().getDocument_Type(), "VAS");
		// select the modification type details
		Map oMap =  YSCStatusModification.getAllowedModificationTypesMap(oEnv,
				"ACTIVITY", getWork_Order().getEnterprise_Code(), sProcessTypeKey, oStatusList, this.getWork_Order());
		// get all the hold types for this work order once and pass them to each check
		List holdTypeList = VASWorkOrderHoldTypeUtils.getEffectiveHoldTypeList(oEnv, this.getWork_Order());
		
		// add these modification types to the output element
		YFCElement oRootElem = aDoc.createElement("AllowedModifications");
		Iterator i = oMap.keySet().iterator();
		while (i.hasNext()) {
			// create an element for every modification type allowed
			String sModType = (String) i.next();
			YFS_Hold_Type holdType = YCPHoldTypeModification.isModificationAllowed(oEnv,
					sModType, "ACTIVITY", getWork_Order().getEnterprise_Code(), sProcessTypeKey, holdTypeList);
			 // A non-null hold type means a hold blocks this modification, so it is left out of
			 // the list.
			 if (holdType == null){
				 String	sOverrideFlag = (String)oMap.get(sModType);
				 YFCElement oModElem = oRootElem.createChild("Modification");
				 // add all the necessary attributes
				 oModElem.setAttribute("ModificationType", sModType);
				 // ThroughOverride carries the map value for the modification type as it is.
				 oModElem.setAttribute("ThroughOverride", sOverrideFlag);
			 }
			}
		return oRootElem;	
	}
	/*
	 * This lists the modification types recorded on this activity
	 */
	private YFCElement getModificationTypesElement(YFCDocument aDoc){
		YFCElement oRootElem = aDoc.createElement("ModificationTypes");
		Iterator i = this.getModTypeSet().iterator();
		while (i.hasNext()) {
			// create an element for every modification type
			String sModType = (String) i.next();
			YFCElement oModElem = oRootElem.createChild("ModificationType");
			// add all the necessary attributes
			oModElem.setAttribute("Name", sModType);
		}
		return oRootElem;
	}

	public String getVASStationId() {		
		return sVASStationId;
    }
	public String getVASStationType() {
		return sVASStationType;		
	}
	public void setVASStationId(String sStation) {
		sVASStationId=sStation;
    }
	public void setVASStationType(String sStationType) {
		sVASStationType =sStationType;		
	}
	private String sVASStationId = null;
	private String sVASStationType = null;


	
	static {
		colProtectedAttrs.add("WorkOrderKey");
		colProtectedAttrs.add("WorkOrderActivityKey");
		colProtectedAttrs.add("ActivityCode");
		colProtectedAttrs.add("Createts");
		colProtectedAttrs.add("Modifyts");
		colProtectedAttrs.add("Createuserid");
		colProtectedAttrs.add("Modifyuserid");
		colProtectedAttrs.add("Createprogid");
		colProtectedAttrs.add("Modifyprogid");
		colProtectedAttrs.add("Lockid");
		// Runs once at class load and turns colModifiableAttrs into all attribute names minus the
		// ten protected ones.
		colModifiableAttrs.removeAll(colProtectedAttrs);
	}



}
