/*
 * Builds the XML view of a manifest record, adding computed counts, a carrier-service summary,
 * load totals, a status description and parcel, hazmat and current-day flags, each only when the
 * template is void or asks for it. getXML first reads a system property into a flag. That flag
 * switches container counting between per-shipment lists and direct queries on shipment containers
 * marked manifested under this manifest key. The same flag steers
 * prepareContainerSummaryByCarrierService, so getXML must set it before that helper runs. Other
 * methods return key data as a map, check whether the manifest is usable, and raise the hazmat
 * flag from a shipment or load.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_ManifestImpl extends YFS_Manifest {
	/**
	 * Logger shared by all instances, registered under the parent class's name.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Manifest.class.getName());	
	
	public YFS_ManifestImpl() {
	}

	/**
	 * Returns a new map of identifying fields; the carrier code is stored twice, under "Scac" and
	 * "SCAC", so a lookup with either spelling finds it.
	 */
	public Map getManifestKeyDataMap() {
		Map manifestKeyDataMap = new HashMap();

		manifestKeyDataMap.put("ManifestKey", getManifest_Key());
		manifestKeyDataMap.put("ManifestNo", getManifest_No());
		manifestKeyDataMap.put("Scac", getScac());
		manifestKeyDataMap.put("SCAC", getScac());
		manifestKeyDataMap.put("IsHazmat", getIs_Hazmat());
		
		return manifestKeyDataMap;
	}

	/**
	 * The parent's XML comes first; every later block checks the template, and a void template
	 * means every computed attribute and child is written.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement outElement = super.getXML (doc, template, elementName);
		// Must run before the count blocks and the carrier summary, since both branch on the flag
		// it sets.
		setIsManifestAtContainerLevel();
		if (!YFCObject.isNull(template)) {
			YFCElement status = null;
			if (!YFCObject.isNull(template)) {
				status = template.getChildElement("Status");
			}
			if (!YFCObject.isNull(status)) {
				loadStatusDescription(outElement.createChild("Status"), status);
			}
		}
		
		// Shipment-level mode: every count comes from the lists each shipment and load returns,
		// not from a query.
		if (!bIsManifestAtContainerLevel) {
			if(YFCObject.isVoid(template) || template.hasAttribute("NumberOfShipmentsManifestedCompletely")){
			
				List oShipmentList = getShipmentList();
				int nCount = 0;
				// Example: three shipments, two of which report manifestation complete, give 2.
				for (int i=0; i<oShipmentList.size(); i++) {
					YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(i);
					if (oShipment.isShipmentManifestationComplete()) {
						nCount++;
					}
				}
				outElement.setAttribute("NumberOfShipmentsManifestedCompletely", nCount);
							
			}
			if(YFCObject.isVoid(template) || template.hasAttribute("NumberOfLoadsManifestedCompletely")){
			
				List oLoadList = getLoadList();
				int nCount = 0;
				for (int i=0; i<oLoadList.size(); i++) {
					YFS_Load oLoad = (YFS_Load) oLoadList.get(i);
					if (oLoad.isLoadManifestationComplete()) {
						nCount++;
					}
				}
				outElement.setAttribute("NumberOfLoadsManifestedCompletely", nCount);
				
			
			}
			// Adds the size of each shipment's outermost container list to the size of each load's
			// outermost load-only container list.
			if(YFCObject.isVoid(template) || template.hasAttribute("TotalNumberOfContainers")){
			
				List oShipmentList = getShipmentList();
				int nCount = 0;
				for (int i=0; i<oShipmentList.size(); i++) {
					YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(i);
					nCount += oShipment.getOuterMostShipmentContainers().size();
				}
				List oLoadList = getLoadList();
				for (int i=0; i<oLoadList.size(); i++) {
					YFS_Load oLoad = (YFS_Load) oLoadList.get(i);
					nCount += oLoad.getOuterMostLoadOnlyContainers().size();
				}
				outElement.setAttribute("TotalNumberOfContainers", nCount);
			}
			if(YFCObject.isVoid(template) || template.hasAttribute("NumberOfContainersManifested")){
			
				List oShipmentList = getShipmentList();
				int nCount = 0;
				for (int i=0; i<oShipmentList.size(); i++) {
					YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(i);
					nCount += oShipment.getManifestedContainerList().size();
				}
				List oLoadList = getLoadList();
				for (int i=0; i<oLoadList.size(); i++) {
					YFS_Load oLoad = (YFS_Load) oLoadList.get(i);
					nCount += oLoad.getManifestedLoadOnlyContainers().size();
				}
				outElement.setAttribute("NumberOfContainersManifested", nCount);
			
			
			}
		} else {
			// Container-level mode: one count query takes shipment containers with this manifest
			// key, IS_MANIFESTED equal to "Y" and a void LOAD_KEY, then each load's manifested
			// load-only containers are added; 5 matching rows plus loads holding 2 and 1 give 8.
			if(YFCObject.isVoid(template) || template.hasAttribute("NumberOfContainersManifested")){
			
				int nCount = 0;
				PLTQueryBuilder builder = new  PLTQueryBuilder(YFS_Shipment_ContainerDBHome.getInstance());
					builder.appendString("YFS_SHIPMENT_CONTAINER.MANIFEST_KEY", "=", getManifest_Key() );
					builder.appendAND(); 
					builder.appendString("YFS_SHIPMENT_CONTAINER.IS_MANIFESTED", "=", "Y" ); 
					builder.appendAND(); 
					builder.appendVoid("LOAD_KEY"); 

				nCount += YFS_Shipment_ContainerDBHome.getInstance().countWithWhere( getDBContext(), builder);
				List oLoadList = getLoadList();
				for (int i=0; i<oLoadList.size(); i++) {
					YFS_Load oLoad = (YFS_Load) oLoadList.get(i);
					nCount += oLoad.getManifestedLoadOnlyContainers().size();
				}
				outElement.setAttribute("NumberOfContainersManifested", nCount);
			}
		}

		// The summary list element is created whenever the template is void or names
		// CarrierServiceSummaryList, even when no rows end up inside it.
		if(YFCObject.isVoid(template) || !YFCObject.isVoid(template.getChildElement("CarrierServiceSummaryList"))){
			YFCElement summaryListElem = outElement.createChild("CarrierServiceSummaryList");
			YFCElement carrierSummaryTemplateElem = YFCObject.isVoid (template) ? null :  template.getChildElement("CarrierServiceSummaryList") .getChildElement("CarrierServiceSummary") ;
			// Rows are written only if the template is void or its CarrierServiceSummary child
			// asks for CarrierServiceCode; the per-row count is added only when also requested.
			if((YFCObject.isVoid(template) || !YFCObject.isVoid(carrierSummaryTemplateElem))
					&& (YFCObject.isVoid(template) ||!YFCObject.isVoid(carrierSummaryTemplateElem) && carrierSummaryTemplateElem.hasAttribute("CarrierServiceCode"))) {
				boolean bSetCount = false;
				if(YFCObject.isVoid(template) || carrierSummaryTemplateElem.hasAttribute("NumberOfContainersManifested")) {
					bSetCount = true;
				}
				// Entries come from a HashMap, so the rows have no fixed order.
				Map oSummaryByCarrierServiceMap = prepareContainerSummaryByCarrierService();
				Iterator iter = oSummaryByCarrierServiceMap.entrySet().iterator();
				while(iter.hasNext()) {
					Map.Entry oEntry = (Map.Entry) iter.next();
					YFCElement carrierServiceSummaryElem = summaryListElem.createChild("CarrierServiceSummary");
					carrierServiceSummaryElem.setAttribute("CarrierServiceCode", (String)oEntry.getKey());
					if(bSetCount) {
						carrierServiceSummaryElem.setAttribute("NumberOfContainersManifested", ((Integer)oEntry.getValue()).intValue());
					}
				}
			}
		}		

		// Defaults to "N" and becomes "Y" when the carrier code has a parcel service.
		if((YFCObject.isVoid(template) || template.hasAttribute("IsParcel"))) {
			outElement.setAttribute("IsParcel", "N");
			if(YDMSCACUtils.doesSCACHasAParcelService( (YFSContext) getDBContext(), getScac())) {
				outElement.setAttribute("IsParcel", "Y");
			}
		}
		// Only a void stored hazmat flag is written here, as "N"; a non-void stored value is not
		// touched.
		if((YFCObject.isVoid(template) || template.hasAttribute("IsHazmat")) && YFCObject.isVoid(is_Hazmat)) {
			outElement.setAttribute("IsHazmat", "N");
		}
		massageLoadsElement(template, outElement);
		
		// The database date and the manifest date are compared as YDate values; when they differ
		// IsNotCurrentManifest is set to "Y", otherwise the attribute is not written.
		YDate today = getDBContext().getDBDate().getYDate();
		YDate manifestDate = getManifest_Date().getYDate();

		if ((YFCObject.isVoid(template) || template.hasAttribute("IsNotCurrentManifest")) && !YFCObject.equals(today, manifestDate)) {
			cat.debug(" setting isNot Current");
			outElement.setAttribute("IsNotCurrentManifest", "Y");
		}        
		return outElement;
	}

/**
 * Fills in the load totals (cases, pallets, weight and weight UOM) on the
 * Loads element of the output, for the attributes the template asks for.
 * */
private void massageLoadsElement(YFCElement tempElem, YFCElement outElement) {
		if(YFCObject.isVoid (tempElem)) {
			return ;  //nothing to do but return
		}
		YFCElement temploadsElem = tempElem.getChildElement ("Loads"); 
		if(YFCObject.isVoid (temploadsElem)) {
			return ;  //nothing to do but return
		}
		// Totals are written onto the output's Loads child, one per attribute the template's Loads
		// element names.
		YFCElement loadsElem = outElement.getChildElement ("Loads"); 

		// The same long accumulator is reset to zero and reused for the pallet total.
		long dTotalCases = 0;
		if(temploadsElem.hasAttribute("TotalNumberOfCases") ) {
			dTotalCases = 0;
			for (Iterator iter = getLoadList().iterator(); iter.hasNext();) {
				YFS_Load oLoad  = (YFS_Load) iter.next();
				dTotalCases+= oLoad.getNumberOfCases();
			}
			loadsElem.setAttribute("TotalNumberOfCases", dTotalCases);
		}
	
		if(temploadsElem.hasAttribute("TotalNumberOfPallets") ) {
			dTotalCases = 0;
			for (Iterator iter = getLoadList().iterator(); iter.hasNext();) {
				YFS_Load oLoad  = (YFS_Load) iter.next();
				dTotalCases+= oLoad.getNumberOfPallets();
			}
			loadsElem.setAttribute("TotalNumberOfPallets", dTotalCases);
		}
	
	    // Convert the weight in Load to the weight in locale UOM before sending output. 
        YFCLocale oLocale = YFCLocale.getYFCLocale(getShip_Node().getLocalecode());        
		if(oLocale != null && !YFCObject.isVoid(oLocale.getWeightUOM()))
        {            
        	String sWeightUOM = oLocale.getWeightUOM();
    		if(temploadsElem.hasAttribute("TotalWeightUOM") ) {
    			loadsElem.setAttribute("TotalWeightUOM", sWeightUOM);
    		}
    		
    		if(temploadsElem.hasAttribute("TotalWeight") ) {
				double dTotalWeight = 0.0;
				for (Iterator iter = getLoadList().iterator(); iter.hasNext();) {
					YFS_Load oLoad  = (YFS_Load) iter.next();
					// Each load's weight is converted from its own UOM into the locale UOM before
					// adding, so loads stored in different units can be summed.
					UOMHelper oUOMHelper = new UOMHelper();
					dTotalWeight+= oUOMHelper.convertUOM(oLoad.getTotal_Weight_UOM(), sWeightUOM,
							oLoad.getTotal_Weight(), (YFSContext) getDBContext());
				}//to calculate the total weight.
				loadsElem.setAttribute("TotalWeight", dTotalWeight);
    		}
        }	
	}

    /**
     * Maps each carrier service code to a manifested container count, summed over shipments and
     * then over loads; records with a void carrier service code are skipped.
     */
    private Map prepareContainerSummaryByCarrierService() {
		Map oCarrierServiceSummaryMap = new HashMap();

		List oShipmentList = new ArrayList();
		if(!bIsManifestAtContainerLevel) {
			oShipmentList = getShipmentList();
		} else {
			// Container-level mode lists shipments joined to their shipment containers with this
			// manifest key and IS_MANIFESTED equal to "Y", so each matching container row yields
			// one shipment entry, which is why each entry adds 1 below.
			PLTQueryBuilder builder = new  PLTQueryBuilder(false);
						builder.append(" , YFS_SHIPMENT_CONTAINER WHERE "); 
						builder.append(" YFS_SHIPMENT_CONTAINER.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY "); 
						builder.appendAND();
								builder.appendString("YFS_SHIPMENT_CONTAINER.MANIFEST_KEY", "=", getManifest_Key() );
						builder.appendAND();
								builder.appendString("YFS_SHIPMENT_CONTAINER.IS_MANIFESTED", "=", "Y" );

			// Integer.MAX_VALUE removes the row limit on the listing.
			oShipmentList =YFS_ShipmentDBHome.getInstance().listWithWhere( getDBContext(), builder, Integer.MAX_VALUE);
		}
		for (int i=0; i<oShipmentList.size(); i++) {
			YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(i);
			int nCount = 0;
			if(!YFCObject.isVoid(oShipment.getCarrier_Service_Code())) {
				if(oCarrierServiceSummaryMap.containsKey(oShipment.getCarrier_Service_Code())) {
					nCount =  ((Integer) oCarrierServiceSummaryMap.get(oShipment.getCarrier_Service_Code())).intValue();
				}
				// Example in shipment-level mode: two shipments on one service with 3 and 2
				// manifested containers give that service 5.
				nCount += bIsManifestAtContainerLevel ? 1 : oShipment.getManifestedContainerList().size();
				
				oCarrierServiceSummaryMap.put(oShipment.getCarrier_Service_Code(), new Integer(nCount));
			}
		}

		// In both modes, load-only containers are added to the shipment totals under the same
		// service code key.
		List oLoadList = getLoadList();
		for (int i=0; i<oLoadList.size(); i++) {
			YFS_Load oLoad = (YFS_Load) oLoadList.get(i);
			int nCount = 0;
			if(!YFCObject.isVoid(oLoad.getCarrier_Service_Code())) {
				if(oCarrierServiceSummaryMap.containsKey(oLoad.getCarrier_Service_Code())) {
					nCount =  ((Integer) oCarrierServiceSummaryMap.get(oLoad.getCarrier_Service_Code())).intValue();
				}
				nCount += oLoad.getManifestedLoadOnlyContainers().size();
				oCarrierServiceSummaryMap.put(oLoad.getCarrier_Service_Code(), new Integer(nCount));
			}
		}

		return oCarrierServiceSummaryMap;
	}

	/**
	 * The code lookup throws when the status has no entry under DEFAULT, so nothing is written and
	 * the exception reaches getXML's caller.
	 */
	private void loadStatusDescription(YFCElement element, YFCElement template) {
		YFS_Common_Code oCommonCode = getCommonCode("MANIFEST_STATUS", getManifest_Status(), null);

		if (!YFCObject.isNull(oCommonCode)) {
			//set description and value ; if template isn't populated
			//set only the populated attribute; if only one attribute flag is populated
			if (!YFCObject.isNull(template)) {
				if (template.hasAttribute("ManifestStatus")) {
					element.setAttribute("ManifestStatus", getManifest_Status());
				}
				if (template.hasAttribute("Description")) {
					element.setAttribute("Description", oCommonCode.getCode_Short_Description());
				}
			} else {
				element.setAttribute("ManifestStatus", getManifest_Status());
				element.setAttribute("Description", oCommonCode.getCode_Short_Description());
			}

		}
	}
	
	/**
	 * Scans the code list for the code type under the organization, with a null organization
	 * replaced by "DEFAULT", and returns the first entry whose value equals sCodeValue.
	 */
	private YFS_Common_Code getCommonCode(String sCodeType, String sCodeValue, String sOrgCode) {
		boolean notFound = true;
		YFS_Common_Code oCommonCode = null;
		if (YFCObject.isNull(sOrgCode)) {
			sOrgCode = "DEFAULT";
		}
		List colCommonCodes = YFSRuleManager.getCommonCodeList((YFSContext) getDBContext(), sCodeType, sOrgCode );
		Iterator oIter = colCommonCodes.iterator();
		while(oIter.hasNext()) {
			oCommonCode = (YFS_Common_Code)oIter.next();
			if (YFCObject.equals(oCommonCode.getCode_Value(), sCodeValue)) {
				notFound = false;
				break;
			}
		}
		// No match raises YDM00166 carrying the table code, code type, value and organization,
		// rather than returning null.
		if (notFound) {
			YFCException ex = new YFCException("YDM00166");
			ex.setAttribute("Tables", YFS_Common_CodeDBHome.getInstance().getTableCode());
			ex.setAttribute("CodeType", sCodeType);
			ex.setAttribute("CodeValue", sCodeValue);
			ex.setAttribute("OrganizationCode", sOrgCode);
			throw ex;
		}
		return oCommonCode;
	}
	
	/**
	 * Good means the closed flag is not "Y" and the status is exactly "1100" or "1300"; with
	 * bThrowIfNotGood a failing manifest raises YDM00097 with its identifying fields, otherwise
	 * the result is simply returned.
	 */
	public boolean isManifestGood(boolean bThrowIfNotGood) {
		boolean bIsGood = !YFCObject.equals("Y", getManifest_Closed_Flag())  &&
							(YFCObject.equals("1100", getManifest_Status()) || YFCObject.equals("1300", getManifest_Status()));
		if (bThrowIfNotGood && !bIsGood) {
			YFCException ex = new YFCException("YDM00097");
			ex.setAttribute("ManifestKey", getManifest_Key());
			ex.setAttribute("ManifestNo", getManifest_No());
			ex.setAttribute("Scac", getScac());
			ex.setAttribute("ShipNode", getShipnode_Key());
			ex.setAttribute("ManifestClosedFlag", getManifest_Closed_Flag());
			throw ex;
		}
		return bIsGood;
	}

	/**
	 * Sets the hazmat flag of the manifest to "Y" when the given load, or when no load is
	 * given the given shipment, is hazardous, and updates the manifest when its hazmat
	 * flag is "Y".
	 * */
	public void updateHazmatFlag (YFS_Shipment oShipment, YFS_Load oLoad) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("updateHazmatFlag");
		}
		try {
			// A non-null load takes precedence; the shipment is checked only when no load is
			// passed.
			if (oLoad != null) {
				if (YFCObject.equals(oLoad.getHazardous_Material(), "Y")) {
					setIs_Hazmat("Y");
				}
			} else {
				if (oShipment != null) {
					if(YFCObject.equals(oShipment.getHazardous_Material_Flag(), "Y")) {
						setIs_Hazmat("Y");
					}
				}
			}
			// Saves whenever the flag is "Y", including a flag that was already "Y", so such a
			// manifest is updated even when neither argument is hazardous.
			if (YFCObject.equals(getIs_Hazmat(), "Y")) {
				update();
			}
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("updateHazmatFlag");
			}
		}
	}

	/**
	 * Set only by setIsManifestAtContainerLevel, so it stays false until getXML has run on this
	 * instance.
	 */
	private boolean bIsManifestAtContainerLevel = false;
	private void setIsManifestAtContainerLevel() {
		// Only the exact value "Y" turns container-level mode on.
		String svalue = YFSSystem.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
		if(YFCObject.equals(svalue, "Y")) {
			bIsManifestAtContainerLevel = true;
		}
	}

}
