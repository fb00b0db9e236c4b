/*
 * Extends the routing guide detail record with XML handling and with the test that decides whether
 * a shipment fits this detail. readXML fills unset maximum weight, volume and handling-unit limits
 * with a large value, and getXML rebuilds the RoutingGuideAttrs element through the routing
 * utilities. matchDetailInputAttributes checks the shipping parameters, then the input carrier
 * service code, then twelve ship-from and ship-to attributes. Those attribute checks use one
 * inclusion/exclusion map, built by getInclusionExclusionAttributeList, which also adds zip ranges
 * from the ship-to region. getItemShipAttrMatchingScacList then filters this detail's carriers and
 * sorts them by cost and then by priority.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_RegionDBHome;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Region_Detail;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail_Carrier;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_And_ServiceCustomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMCarrierOption;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.ycp.business.region.YCPRegionManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Routing_Guide_DetailImpl extends YFS_Routing_Guide_Detail {
	
	@Override
	public YFS_Routing_Guide_Detail readXML(YFCElement element) {
		// Action is copied onto this record before the parent read, so it is already present while
		// the parent processes the element. The parent's return value is passed back unchanged.
		this.setAttribute("Action", element.getAttribute("Action"));
		YFS_Routing_Guide_Detail oOldRtGdDtl = super.readXML(element);
		// New records get the large default for every maximum that is still zero. Existing records
		// get it only where the XML also leaves that maximum empty, so a value the modify call
		// supplies is kept.
		if (this.isNewRecord())
			this.setDefaultsForMaxValues();
		else {
			this.setDefaultsForMaxValues(element);		
		}

		return oOldRtGdDtl;
	}

	/**
	 * A missing ShippingParameters child is treated as leaving every maximum empty in the
	 * XML.
	 */
	private void setDefaultsForMaxValues(YFCElement element) {
		/*
		 * For Modify calls, setting the values to 9999..9 if no value is set and
		 * XML doesnt have a value.
		 */
		YFCElement eShippingParameters = element.getChildElement("ShippingParameters");
		// Example: the stored weight is 0 and there is no ShippingParameters child, so the weight
		// becomes 9999999999.0. If MAX_WEIGHT is present in ShippingParameters, the value that was
		// read stays.
		if (YFCDoubleUtils.equals(this.getMax_Weight(),0) && (eShippingParameters == null || YFCElement.isVoid(eShippingParameters.getAttribute("MAX_WEIGHT"))))
			this.setMax_Weight(9999999999.0);
		if (YFCDoubleUtils.equals(this.getMax_Volume(), 0) && (eShippingParameters == null || YFCElement.isVoid(eShippingParameters.getAttribute("MAX_VOLUME"))))
			this.setMax_Volume(9999999999.0);
		if (YFCDoubleUtils.equals(this.getMax_Handling_Units(), 0) && (eShippingParameters == null || YFCElement.isVoid(eShippingParameters.getAttribute("MAX_HANDLING_UNITS"))))		
			this.setMax_Handling_Units(9999999999.0);		
	}
	/**
	 * Create variant, which ignores the XML. A maximum left at 0 would make the upper-bound check
	 * in matchShippingParameterValues reject any shipment with a positive quantity, so each zero
	 * maximum is replaced.
	 */
	private void setDefaultsForMaxValues() {
		/*
		 * For create calls, setting the values to 9999..9 if no value is set.
		 */
		if (YFCDoubleUtils.equals(this.getMax_Weight(),0))
			this.setMax_Weight(9999999999.0);
		if (YFCDoubleUtils.equals(this.getMax_Volume(), 0))
			this.setMax_Volume(9999999999.0);
		if (YFCDoubleUtils.equals(this.getMax_Handling_Units(), 0))		
			this.setMax_Handling_Units(9999999999.0);		
	}
	
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
	{
		// The parent output's RoutingGuideAttrs is replaced only when there is no template or when
		// the parent emitted that element. When a template is given and the element is absent, the
		// output is left as the parent built it.
		YFCElement root = super.getXML(doc, template, elementName);
		if(root != null)
		{
			YFCElement eRoutingGuideAttrs = root.getChildElement("RoutingGuideAttrs");

			if(template == null || eRoutingGuideAttrs != null)
			{
				root.removeChild(eRoutingGuideAttrs);
				massageRoutingGuideAttrList(root, template);   
			}
		}
		return root;
	}

	/**
	 * Rebuilds RoutingGuideAttrs under root from this detail's attribute list. The container is
	 * created only if there is no template or the template has RoutingGuideAttrs. It is filled
	 * only if there is no template or the template also has a RoutingGuideAttr child; the
	 * template's Value node is passed on for shaping the value nodes.
	 */
	public void massageRoutingGuideAttrList(YFCElement root, YFCElement template)
	{
		YFS_Routing_Guide_Attr oRtGuideAttr = null;
		YFCElement eRoutingGuideAttrs = null;
		YFCElement eRoutingGuideAttr = null;
		YFCElement eTemplateRoutingGuideAttrs = null;
		YFCElement eTemplateRoutingGuideAttr = null;
		YFCElement eTemplateValueNode = null;
		YFS_Routing_Guide_Detail oRtGuideDtl = this;
		List oRtGuideDtlAttrList = oRtGuideDtl.getRoutingGuideAttrList();
		Map oRtGuideDtlAttrNameMap = new HashMap();
		String sAttrName ="";
		String sInclude="";
		List tmpList = null;

		if(template != null)
		{
			eTemplateRoutingGuideAttrs = template.getChildElement("RoutingGuideAttrs");
			if(eTemplateRoutingGuideAttrs != null)
			{
				eTemplateRoutingGuideAttr = eTemplateRoutingGuideAttrs.getChildElement("RoutingGuideAttr");
				if(eTemplateRoutingGuideAttr != null)
				{
					eTemplateValueNode = eTemplateRoutingGuideAttr.getChildElement("Value");
				}
			}
		}
		if(template == null || eTemplateRoutingGuideAttrs != null){
			eRoutingGuideAttrs = root.createChild("RoutingGuideAttrs");
			if(template == null || eTemplateRoutingGuideAttr != null)
			{				
				// Groups this detail's attribute rows into the name map under the "DETAIL" level,
				// then formValueNodes writes them as children of the new container.
				YDMFactory.getInstance().getRoutingUtils().populateAttrListMap(oRtGuideDtlAttrList, oRtGuideDtlAttrNameMap, "DETAIL");
				YDMFactory.getInstance().getRoutingUtils().formValueNodes(oRtGuideDtlAttrNameMap , eRoutingGuideAttrs, eTemplateRoutingGuideAttr, eTemplateValueNode, template);

			}
		}
	}

	public String getShipmentType(YFSContext oEnv, String sScac,
			String sCarrierServiceCode) {
		// Returns the carrier type of the SCAC and service row matching the SCAC and service code,
		// or an empty string when no row is found.
		YFS_SCAC_And_Service oScacAndSrvc = YFS_SCAC_And_ServiceCustomDBHome.instance.getSCACAndService(oEnv, sScac, sCarrierServiceCode);
		if(oScacAndSrvc != null){
			return oScacAndSrvc.getCarrier_Type();
		}
		return "";
	}

	public String getShipMode(YFSContext oEnv, String sScac,
			String sCarrierServiceCode) {
		// Same lookup as getShipmentType, but it returns the ship mode, again with an empty string
		// when no row is found.
		YFS_SCAC_And_Service oScacAndSrvc = YFS_SCAC_And_ServiceCustomDBHome.instance.getSCACAndService(oEnv, sScac, sCarrierServiceCode);
		if(oScacAndSrvc != null){
			return oScacAndSrvc.getShip_Mode();
		}
		return "";
	}

	
	/**
	 * Groups attribute rows by detail key plus "||" plus attribute name. For example, two
	 * ShipToCountry rows under key K end up in one list under "K||ShipToCountry".
	 * isAttributeMatching later looks up these lists with the same key format.
	 */
	public Map getInclusionExclusionAttributeList()
	{
		Map oAttrInclusionExclusionMap = new HashMap();
		List oAttributeList=null, oAttrList = null;
		oAttributeList =  this.getRoutingGuideAttrList();
		Iterator iter = oAttributeList.iterator();
		while(iter.hasNext()){
			YFS_Routing_Guide_Attr oRoutingGuideAttr = (YFS_Routing_Guide_Attr)iter.next();
			String sMapKey = oRoutingGuideAttr.getRouting_Guide_Detail_Key() + "||" + oRoutingGuideAttr.getAttr_Name();
			
			/*
			 * We do not want to consider records wherein Attr_Name = ShipToZip/ShipFromZip
			 * within the map for either of inclusion or exclusion if the start_zip and end_zip
			 * are not specified
			 */
			if((YFCObject.equals(oRoutingGuideAttr.getAttr_Name(), "ShipFromZip") || 
					YFCObject.equals(oRoutingGuideAttr.getAttr_Name(), "ShipToZip") ) && 
					(YFCObject.isVoid(oRoutingGuideAttr.getStart_Zip()) ||
							YFCObject.isVoid(oRoutingGuideAttr.getEnd_Zip()) )){
				// A ShipFromZip or ShipToZip row that lacks either its start or its end zip is
				// dropped, so it takes part in neither inclusion nor exclusion.
				continue;
			}
			if(!oAttrInclusionExclusionMap.containsKey(sMapKey))
			{
				oAttrList = new ArrayList();
				oAttrInclusionExclusionMap.put(sMapKey, oAttrList);
			}
			
			else
			{
				oAttrList = (List)oAttrInclusionExclusionMap.get(sMapKey);
				
			}
			oAttrList.add(oRoutingGuideAttr);
		}

		// Region zip ranges are added after the stored rows, so they extend an existing ShipToZip
		// list instead of replacing it.
		this.getAttrForRegion((YFSContext)this.getDBContext(), oAttrInclusionExclusionMap);
		return oAttrInclusionExclusionMap;
	}
	
	//At this point if start_zip and end_zip is not defined for "ShipToZip" and "ShipFromZip" we will not get them in the map
	//This behaviour is same for both inclusion as well as exclusion lists

	private boolean matchShippingParameterValues(double dHandlingUnits, double dVolume, double dWeight){
		// The input is rejected if any of the three quantities falls outside its stored min/max
		// pair. The comparisons are strict, so the bounds are inclusive: with weight min 10 and
		// max 50, an input of 50 passes and 50.5 fails.
		cat.debug("Inside matchShippingParameterValues");
		cat.debug("Input :" + dHandlingUnits + "|" + dVolume + "|" + dWeight );
		if(YFCDoubleUtils.greaterThan(this.getMin_Handling_Units(),dHandlingUnits) || 
					YFCDoubleUtils.lessThan(this.getMax_Handling_Units(),dHandlingUnits) ||					
					YFCDoubleUtils.greaterThan(this.getMin_Volume(),dVolume) || 
					YFCDoubleUtils.lessThan(this.getMax_Volume(),dVolume) ||
					YFCDoubleUtils.greaterThan(this.getMin_Weight(),dWeight) || 
					YFCDoubleUtils.lessThan(this.getMax_Weight(),dWeight))
		{
			cat.debug("DB HandlingUnits:" + this.getMin_Handling_Units() + "|" + this.getMax_Handling_Units() );
			cat.debug("DB Weight:" + this.getMin_Weight() + "|" + this.getMax_Weight());
			cat.debug("DB Volume:" + this.getMin_Volume() + "|" + this.getMax_Volume());
			// The trace records which detail and routing guide rejected the shipment.
			// getRouting_Guide() must return a guide here.
			cat.xmltrace("The_shipment_does_not_meet_either_the_max/min_weight_or_the_max/min_volume_or_the_max/min_handling_units_constraints_of_the_routing_guide");
			cat.xmlTraceDetail("Routing_Guide_Detail", this.getRouting_Guide_Detail_Key());
			cat.xmlTraceDetail("Routing_Guide_Name", this.getRouting_Guide().getRouting_Guide_Name());
			cat.xmlTraceDetail("Routing_Guide_No", this.getRouting_Guide().getRouting_Guide_No());
			return false;
		}	
		return true;
	}
	
	
	
	/**
	 * Applies only when a ship-to region is set and that region's schema matches by zip code. Each
	 * region detail becomes a synthetic include row ("Y") for ShipToZip, carrying its from zip, to
	 * zip and zip length. A ship-to zip must then fall in one of these ranges, or match another
	 * include row, to pass.
	 */
	public void getAttrForRegion(YFSContext oEnv,Map oAttrInclusionExclusionMap)
	{
		if(!YFCObject.isVoid(this.getShip_To_Region()))
		{					
			YFS_Region oRegion = this.getRegion(oEnv);
			cat.debug("Region Key " + this.getShip_To_Region());
			List oZipCodeList = null;			
			if(null != oRegion && oRegion.getRegionSchema().isMatchingByZipCode())
			{
				oZipCodeList = oRegion.getAllRegionDetails();
				cat.debug("Region ZipCodeList :" + oZipCodeList);
				String sMapKey = getRouting_Guide_Detail_Key() + "||" + "ShipToZip";
				List shipToAttrList = (List)oAttrInclusionExclusionMap.get(sMapKey);
				// An existing ShipToZip list is appended to in place. A missing or empty entry is
				// replaced by a new list.
				if(shipToAttrList == null || shipToAttrList.size() ==0)
					shipToAttrList = new ArrayList();
								
				Iterator iter= oZipCodeList.iterator();
				while(iter.hasNext()) {
					YFS_Region_Detail oRegDtl = (YFS_Region_Detail)iter.next();
					YFS_Routing_Guide_Attr oTempAttr = YFS_Routing_Guide_Attr.newInstance();
					oTempAttr.setRouting_Guide_Detail_Key(getRouting_Guide_Detail_Key());
					oTempAttr.setAttr_Name("ShipToZip");
					oTempAttr.setInclude("Y");
					oTempAttr.setStart_Zip(oRegDtl.getFrom_Zip());
					oTempAttr.setEnd_Zip(oRegDtl.getTo_Zip());
					oTempAttr.setZip_Length(oRegDtl.getZipcode_Length());
					cat.debug("Zip :" + oTempAttr.getStart_Zip() + "|" + oTempAttr.getEnd_Zip());
					shipToAttrList.add(oTempAttr);
					cat.debug("Creating dummy records.." + sMapKey);
				}
				// The put happens only when the list has entries, so a region with no details adds
				// no key.
				if(shipToAttrList.size()> 0 ){
					oAttrInclusionExclusionMap.put(sMapKey, shipToAttrList);
				}
				
			}
		}
	}
	
	/**
	 * The cheap numeric and service-code checks run first. The inclusion map is then built once
	 * and shared by all twelve attribute checks, and the first attribute that fails ends the match
	 * with false.
	 */
	public boolean matchDetailInputAttributes(YFSContext oEnv, YDMRoutable oInputStruct){
		// check if handlingUnits, volume and weight is within constraints specified
		if(!matchShippingParameterValues(oInputStruct.getHandling_Units(), oInputStruct.getTotal_Volume(), oInputStruct.getTotal_Weight()))
			return false;
		// Both the detail and the input must carry the same input carrier service code.
		if(! YFCObject.equals(this.getInput_Carrier_Service_Code(), oInputStruct.getInput_Carrier_Service_Code())){
			cat.debug("Removing Rt Guide Dtl..Input Carrier Service didnt match :" + this.getInput_Carrier_Service_Code() +"|" + oInputStruct.getInput_Carrier_Service_Code() );
			return false;
		}
		
		Map oAttrInclusionExclusionMap = getInclusionExclusionAttributeList();
		
		if(!isAttributeMatching(oEnv, "ShipFromCity",oInputStruct.getRoutableHelper().getShip_From_City(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipFromCity didnt match");
			return false;
		}
		
		if(!isAttributeMatching(oEnv, "ShipFromCountry",oInputStruct.getRoutableHelper().getShip_From_Country(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipFromCountry didnt match");
			return false;
		}
		if(!isAttributeMatching(oEnv, "ShipFromState",oInputStruct.getRoutableHelper().getShip_From_State(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipFromState didnt match");
			return false;
		}
		if(!isAttributeMatching(oEnv, "ShipFromZip",oInputStruct.getRoutableHelper().getShip_From_Zip(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipFromZip didnt match");
			return false;
		}
		if(!isAttributeMatching(oEnv, "ShipFromNode",oInputStruct.getRoutableHelper().getShip_From_Node(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipFromNode didnt match");
			return false;
		}
		
		if(!isAttributeMatching(oEnv, "ShipToCity",oInputStruct.getRoutableHelper().getShip_To_City(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipToCity didnt match");
			return false;
		}
		if(!isAttributeMatching(oEnv, "ShipToCountry",oInputStruct.getRoutableHelper().getShip_To_Country(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipToCountry didnt match");
			return false;
		}
		if(!isAttributeMatching(oEnv, "ShipToState",oInputStruct.getRoutableHelper().getShip_To_State(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipToState didnt match");
			return false;
		}
		if(!isAttributeMatching(oEnv, "ShipToZip",oInputStruct.getRoutableHelper().getShip_To_Zip(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipToZip didnt match");
			return false;
		}
		if(!isAttributeMatching(oEnv, "ShipToNode",oInputStruct.getRoutableHelper().getShip_To_Node(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipToNode didnt match");
			return false;
		}
		if(!isAttributeMatching(oEnv, "ShipToConsolNode",oInputStruct.getRoutableHelper().getShip_To_Consol_Node(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipToConsolNode didnt match");
			return false;
		}
		if(!isAttributeMatching(oEnv, "ShipToStore",oInputStruct.getRoutableHelper().getShip_To_Store(), oAttrInclusionExclusionMap)){
			cat.debug("Removing Rt Guide Dtl..ShipToStore didnt match");
			return false;
		}
		
		
		return true;
	}

	/**
	 * Decides one attribute. If the detail's own column value (read through getAttrForXMLName) is
	 * set, it alone decides: a non-void input must equal it, ignoring case, and a void input
	 * fails. Otherwise the rows in the map apply: any include row that matches passes, include
	 * rows with no match fail, any matching exclude row fails, and anything else passes.
	 */
	private boolean isAttributeMatching(YFSContext oEnv, String sAttrName, String sInputVal, Map oAttrInclusionExclusionMap){
		cat.debug("Inside isAttributeMatching AttrName:" + sAttrName);
		boolean bZipCode=false;
		if( YFCObject.equals("ShipFromZip", sAttrName) || YFCObject.equals("ShipToZip", sAttrName) ){
			bZipCode = true;
		}

		String sMapKey = getRouting_Guide_Detail_Key() + "||" + sAttrName;
		String dbValue = (String)this.getAttrForXMLName(sAttrName);
		cat.debug("Inside isAttributeMatching Input :" + sInputVal + " db:" + dbValue);
		if(!YFCObject.isVoid(sInputVal)){
			if(!YFCObject.isVoid(dbValue)){
				//If Inclusion value specified in DB for the attribute and its not matching return false			
				if(sInputVal.equalsIgnoreCase(dbValue))
					return true;
				else
					return false;
			}
			// Example: include rows "US" and "CA" for ShipToCountry give true for input "ca" and
			// false for "MX". A single exclude row "MX" gives false for "MX" and true for "US".
			if(oAttrInclusionExclusionMap.containsKey(sMapKey)){
				boolean bOneIncludeSpecified = false;
				List oAttrList = (List)oAttrInclusionExclusionMap.get(sMapKey);				
				for(int i=0;i<oAttrList.size();i++ ){
					YFS_Routing_Guide_Attr oAttr = (YFS_Routing_Guide_Attr)oAttrList.get(i);
					if(YFCObject.equals(oAttr.getInclude(),"Y") ){
						//for zip codes do a range check	
						if(bZipCode && doesZipCodeFallWithinRange(oEnv, sInputVal, oAttr.getStart_Zip(), oAttr.getEnd_Zip(), oAttr.getZip_Length())){
							return true;
						}
						if(sInputVal.equalsIgnoreCase(oAttr.getValue())) 
						{
							// one of the inclusions match
							return true;
						}
						else
						{
							bOneIncludeSpecified = true;							
						}						
					}
				}
				// Once any include row exists, the exclude rows are never consulted.
				if(bOneIncludeSpecified == true)
					return false;
				//figure out if input is not in exclusion list
				for(int i=0;i<oAttrList.size();i++ ){
					YFS_Routing_Guide_Attr oAttr = (YFS_Routing_Guide_Attr)oAttrList.get(i);
					if(YFCObject.equals(oAttr.getInclude(),"N") ){
						//for zip codes do a range check	
						if(bZipCode && doesZipCodeFallWithinRange(oEnv, sInputVal, oAttr.getStart_Zip(), oAttr.getEnd_Zip(), oAttr.getZip_Length())){
							return false;
						}
						if(sInputVal.equalsIgnoreCase(oAttr.getValue())) 
						{
							// one of the exclusions match
							return false;
						}
					}
				}
				
			}
			
		}
		else{
			// With a void input, exclude rows cannot match, so only a set column value or any
			// include row causes a failure.
			if(!YFCObject.isVoid(dbValue)){
				//If input value is void and inclusion exists in DB for the attribute return false			
				return false;
			}
			//for void input, check if there is an equivalent entry in Inclusion table
			if(oAttrInclusionExclusionMap.containsKey(sMapKey)){
				List oAttrList = (List)oAttrInclusionExclusionMap.get(sMapKey);
				for(int i=0;i<oAttrList.size();i++){
					YFS_Routing_Guide_Attr oAttr = (YFS_Routing_Guide_Attr)oAttrList.get(i);					
					if(YFCObject.equals(oAttr.getInclude(),"Y") )
						return false;
				}
			}
		}
		return true;
	}
	/**
	 * Delegates the zip range test to a new region manager created on each call, and logs the
	 * three inputs.
	 */
	private boolean doesZipCodeFallWithinRange(YFSContext oEnv, String sZipCode, String sStartZip, String sEndZip, long lZipLength){
		YCPRegionManager oRegionManager = new YCPRegionManager();
		cat.debug("sZipCode is " + sZipCode);
		cat.debug("start zip is " + sStartZip);
		cat.debug("end zip is " + sEndZip);
		
		return oRegionManager.doesZipCodeFallWithinRange(oEnv, sZipCode, sStartZip, sEndZip, lZipLength);
	}
	
	/*
	 * This method returns a list of carriers that match the criteria.
	 */
	public List getItemShipAttrMatchingScacList(){
		// Keeps each carrier whose Ship_Attrs_Match is anything other than "N", which includes a
		// void value. The carriers are then ordered by _comparator, so each list element must be a
		// YDMCarrierOption.
		List oScacList = this.getRoutingGuideDetailCarrierList();
		List oMatchingCarrierList = new ArrayList();
		if(oScacList != null){
			for(int i = 0;i<oScacList.size();i++){
				YFS_Routing_Guide_Detail_Carrier oCarrier = (YFS_Routing_Guide_Detail_Carrier)oScacList.get(i);
				cat.debug("Scac :" + oCarrier.getScac_And_Service_Code() + " : " + oCarrier.getShip_Attrs_Match() );
				if(! YFCObject.equals(oCarrier.getShip_Attrs_Match(), "N"))
					oMatchingCarrierList.add(oCarrier);
			}
		}
		cat.debug("Matching Scac List :" + oMatchingCarrierList.size());
		Collections.sort(oMatchingCarrierList, _comparator);
		return oMatchingCarrierList;
	}
	
	
	/**
	 * A single comparator instance is shared by every sort on this detail.
	 */
	private RoutingGuideDetailScacComparator _comparator = new RoutingGuideDetailScacComparator();
	private class RoutingGuideDetailScacComparator implements Comparator
	{
		public int compare(Object arg0, Object arg1)
		{
			// The raw Comparator entry point casts both arguments and hands them to the typed
			// overload. A non-YDMCarrierOption element raises ClassCastException.
			return compare((YDMCarrierOption)arg0, (YDMCarrierOption)arg1);
		}
		public int compare(YDMCarrierOption o1, YDMCarrierOption o2)
		{
			// Orders by cost ascending, then priority ascending. For example, cost 4 comes before
			// cost 5 whatever the priority, and cost 5 with priority 2 comes before cost 5 with
			// priority 3. Full ties return 0, and Collections.sort keeps their input order.
			int value = 0;
			
			if(value == 0)
			{
				value = new Double(o1.getCost()).compareTo(new Double(o2.getCost()));
			}
			if(value == 0)
			{
				value = new Long(o1.getPriority()).compareTo(new Long(o2.getPriority()));
			}
			return value; 
		}
	}

	/**
	 * Builds a newly filtered and sorted list on each call, so changes to that list do not reorder
	 * the stored carrier list.
	 */
	public List getCarrierOptions()
	{
		return getItemShipAttrMatchingScacList();
	}

	
	
	
	/**
	 * Exposes this detail's column values under the same names that matchDetailInputAttributes
	 * passes to isAttributeMatching. Numeric values are boxed as Double.
	 */
	public Map getAttributes() {
		Map oAttrMap = new HashMap();
		oAttrMap.put("ShipFromCountry", this.getShip_From_Country());
		oAttrMap.put("ShipFromNode", this.getShip_From_Node());
		oAttrMap.put("ShipFromCity", this.getShip_From_City());
		oAttrMap.put("ShipFromState", this.getShip_From_State());
		oAttrMap.put("ShipFromZip", this.getShip_From_Zip());

		oAttrMap.put("ShipToCountry", this.getShip_To_Country());
		oAttrMap.put("ShipToNode", this.getShip_To_Node());
		oAttrMap.put("ShipToConsolNode", this.getShip_To_Consol_Node());
		oAttrMap.put("ShipToState", this.getShip_To_State());
		oAttrMap.put("ShipToStore", this.getShip_To_Store());
		oAttrMap.put("ShipToZip", this.getShip_To_Zip());
		oAttrMap.put("ShipToCity", this.getShip_To_City());

		oAttrMap.put("Volume", new Double(this.getVolume()));
		oAttrMap.put("Weight", new Double(this.getWeight()));
		oAttrMap.put("HandlingUnits", new Double(this.getHandling_Units()));
		oAttrMap.put("VolumeUOM", this.getVolume_UOM());
		oAttrMap.put("WeightUOM", this.getWeight_UOM());
		oAttrMap.put("InputCarrierServiceCode", this.getInput_Carrier_Service_Code());
		return oAttrMap;
	}
	private YFS_Region getRegion(YFSContext oEnv){
		// Loads the region by the ship-to region key as primary key. The caller in
		// getAttrForRegion handles a null result.
		return YFS_RegionDBHome.getInstance().selectWithPK(oEnv, this.getShip_To_Region());
	}
	public void setCarrierOptions(List oList)
	{
		// Replaces the stored carrier list that getItemShipAttrMatchingScacList later reads.
		super.setRoutingGuideDetailCarrierList(oList);
	}
	public String getRoutingOptionReferenceId()
	{
		// The reference id is always an empty string, and the setter below stores nothing.
		return "";
	}
	public void setRoutingOptionReferenceId(String s)
	{
	}
	
	public void setSecondPassShipNode(String node)
	{
		// The second-pass node values live only on this object and are not read by any matching
		// method in this class.
		secondPassShipNode = node;
	}
	
	public String getSecondPassShipNode()
	{
		return secondPassShipNode;
	}
	
	public void setSecondPassShipConsolNode(String shipNode)
	{
		secondPassShipConsolNode  = shipNode;
	}
	
	public String getSecondPassShipConsolNode()
	{
		return secondPassShipConsolNode;
	}
	
	public void setSecondPassShipStoreNode(String shipNode)
	{
		secondPassShipStoreNode  = shipNode;
	}
	
	public String getSecondPassShipStoreNode()
	{
		return secondPassShipStoreNode;
	}
	/**
	 * These default to an empty string, not null, so the getters return "" until a setter runs.
	 */
	private String secondPassShipNode = "";
	private String secondPassShipConsolNode = "";
	private String secondPassShipStoreNode = "";


	/**
	 * One logger is shared by every instance for debug output and XML trace output.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Routing_Guide_DetailImpl.class);
}
