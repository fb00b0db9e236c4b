/*
 * Supplies the routing and consolidation helpers behind the YDMRtUtils interface. One group builds
 * the lists of attribute names that must not differ between items being consolidated; these come
 * from fixed lists, ship-constraint tables and routing-guide settings, and
 * populateDoNoMixAttributesListForReleaseToShipmentConsolidation chains them in a fixed order into
 * one caller-owned list. A second group turns such lists into SQL where-clause text, either plain
 * equality per shipment or load column or a nested include/exclude test against
 * YFS_ROUTING_GUIDE_ATTR rows. A third group reads fields from routing output XML or looks up
 * carrier and SCAC records. A fourth group hands off to YDMRoutingGuideManager.
 */
package com.pelmevel.ydm.business.routing;

import com.pelmevel.shared.dbclasses.YFS_Base_Ship_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Base_Ship_Constraints;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Carrier_ServiceCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Routing_Guide;
import com.pelmevel.shared.dbi.YFS_Routing_GuideCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_And_ServiceCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Constraints;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.shared.ydm.YDMRoutableHelper;
import com.pelmevel.shared.ydm.YDMRtUtils;
import com.pelmevel.shared.ysc.util.YSCEntityRepositoryHelper;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.business.YSCOrganizationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YDMRoutingUtils implements YDMRtUtils {

	/**
	 * Class-wide logger; every use in this class is a debug trace of the generated where clauses.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMRoutingUtils.class.getName());

	/**
	 * Adds the FIELD_NAME of each matching ship-constraint row to the caller's list rather than
	 * returning a new one, so repeated calls for different orgs or roles build up one list. A name
	 * already in the list, from earlier calls or the same query, is not added again. Passing
	 * Integer.MAX_VALUE as the row limit puts no practical cap on the rows read.
	 */
	public void getDoNotMixAttributesForOrg(YFSContext oEnv, String sOrgCode, String sRole, List oDoNotMixAttrList, String sPurpose){

		List oList;
		YFS_Ship_Constraints oShipContraint = null;
		PLTQueryBuilder builder = getShipConstraintsWhereClause(oEnv, sOrgCode, sRole, sPurpose);
		cat.debug("Inside getDoNotMixAttributesForOrg:Where Clause-"+builder.getReadableWhereClause());
		
		oList = YFS_Ship_ConstraintsDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		for(int i = 0; i < oList.size(); i++){
				oShipContraint = (YFS_Ship_Constraints) oList.get(i);
				if(!oDoNotMixAttrList.contains(oShipContraint.getField_Name())){
					oDoNotMixAttrList.add(oShipContraint.getField_Name());
				}
		}
	}

	/**
	 * OUTBOUND asks the configuration manager for the organization part of the clause; any other
	 * role filters on ORGANIZATION_CODE alone. TYPE and PURPOSE are then ANDed on in both cases,
	 * so the builder from either branch must accept a following appendAND.
	 */
	PLTQueryBuilder getShipConstraintsWhereClause(YFSContext oEnv, String sOrgCode, String sRole, String sPurpose){
		PLTQueryBuilder builder = null;
		if(YFCCommon.equals(sRole, "OUTBOUND")){
			builder = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv, sOrgCode, null, null, null, YFS_Ship_ConstraintsDBHome.getInstance());
		}else{
			builder = new PLTQueryBuilder(false);
			builder.appendString("ORGANIZATION_CODE", "=", sOrgCode);
		}
		builder.appendAND().appendString("TYPE", "=", sRole);
		builder.appendAND().appendString("PURPOSE", "=", sPurpose);
		builder.appendWhereByDefault();
		return builder;
	}

	/**
	 * Same read-and-dedupe loop as getDoNotMixAttributesForOrg, but it fills and returns a fresh
	 * list, and its clause filters on the exact organization code with no configuration lookup.
	 */
	public List getAllowMixAttributesForShipmentToLoadConsolidation(YFSContext oEnv, String sOrgCode, String sRole, String sPurpose){

		List oList;
		YFS_Ship_Constraints oShipContraint = null;
		PLTQueryBuilder builder = getAllowMixAttrsForShipmentWhereClause(sOrgCode, sRole, sPurpose);
		cat.debug("Inside getDoNotMixAttributesForOrg:Where Clause-"+builder.getReadableWhereClause());
		
		oList = YFS_Ship_ConstraintsDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		
		ArrayList oAllowMixAttrList = new ArrayList();
		
		for(int i = 0; i < oList.size(); i++){
				oShipContraint = (YFS_Ship_Constraints) oList.get(i);
				if(!oAllowMixAttrList.contains(oShipContraint.getField_Name())){
					oAllowMixAttrList.add(oShipContraint.getField_Name());
				}
		}
		return oAllowMixAttrList;
	}

	PLTQueryBuilder getAllowMixAttrsForShipmentWhereClause(String sOrgCode, String sRole, String sPurpose){
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", sOrgCode);
		builder.appendAND().appendString("TYPE", "=", sRole);
		builder.appendAND().appendString("PURPOSE", "=", sPurpose);
		return builder;
	}
	
	/**
	 * The table names are read first and deduplicated among themselves. The seven fixed address
	 * names are then appended without the contains check, so a name such as City that the table
	 * also returns ends up in the list twice. A null result from the query is treated as no rows,
	 * and the fixed names are still returned.
	 */
	public List getAddressRelatedAttributesForShipmentToLoadConsolidation(YFSContext oEnv, String sOrgCode, String sRole, String sPurpose){
		
		List oAttrList;
		YFS_Base_Ship_Constraints oShipContraint = null;
		oAttrList = new ArrayList();
		List oFinalList = new ArrayList();
		PLTQueryBuilder builder = getBaseShipConstraintsWhereClause(sPurpose);
		cat.debug("Inside getDoNotMixAttributesForOrg:Where Clause-"+builder.getReadableWhereClause());
		
		oAttrList = YFS_Base_Ship_ConstraintsDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		if(oAttrList != null){
			for(int i = 0; i < oAttrList.size(); i++){
				oShipContraint = (YFS_Base_Ship_Constraints) oAttrList.get(i);
				if(!oFinalList.contains(oShipContraint.getField_Name())){
					oFinalList.add(oShipContraint.getField_Name());
				}
			}
		}
		// Address attributes that are always added
		oFinalList.add("AddressLine3");
		oFinalList.add("AddressLine4");
		oFinalList.add("AddressLine5");
		oFinalList.add("City");
		oFinalList.add("State");
		oFinalList.add("Country");
		oFinalList.add("ZipCode");
		return oFinalList;
	}
	
	/**
	 * Filters the base constraint table on PURPOSE only, so every organization shares the same
	 * rows.
	 */
	PLTQueryBuilder getBaseShipConstraintsWhereClause(String sPurpose){
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("PURPOSE", "=", sPurpose);
		return builder;
	}
	
	/**
	 * A fixed list that ignores oEnv and makes a new, modifiable ArrayList on each call, so
	 * callers may append to it.
	 */
	public List getMandatoryDoNotMixAttributesForShipmentConsolidation(YFSContext oEnv){

			List oDoNotMixList = new ArrayList();
			oDoNotMixList.add("ShipNode");
			oDoNotMixList.add("FreightTerms");
			oDoNotMixList.add("DeliveryCode");
			oDoNotMixList.add("Currency");
			oDoNotMixList.add("CarrierAccountNo");
			oDoNotMixList.add("PackListType");
			oDoNotMixList.add("EnterpriseCode");
			oDoNotMixList.add("SellerOrganizationCode");
			oDoNotMixList.add("BuyerOrganizationCode");
			oDoNotMixList.add("DocumentType");
			oDoNotMixList.add("PackAndHold");
			oDoNotMixList.add("MergeNode");
			
			return oDoNotMixList;
	}
	
	/**
	 * Like the shipment list, but it also carries receiving-node, consolidation-group, address,
	 * customer, requested carrier service and work-order fields. It also leaves out PackAndHold,
	 * which the shipment list has. It returns a new list on each call, which
	 * populateDoNoMixAttributesListForReleaseToShipmentConsolidation then extends.
	 */
	public List getMandatoryDoNotMixAttributesForReleaseToShipmentConsolidation(YFSContext oEnv){

		List oDoNotMixList = new ArrayList();
		oDoNotMixList.add("ShipNode");
		oDoNotMixList.add("ReceivingNode");
		oDoNotMixList.add("BuyerReceivingNodeId");
		oDoNotMixList.add("ShipmentConsolidationGroupId");
		oDoNotMixList.add("ToAddressKey");
		oDoNotMixList.add("ShipToCustomerId");
		oDoNotMixList.add("FreightTerms");
		oDoNotMixList.add("DeliveryCode");
		oDoNotMixList.add("Currency");
		oDoNotMixList.add("CarrierAccountNo");
		oDoNotMixList.add("PackListType");
		oDoNotMixList.add("EnterpriseCode");
		oDoNotMixList.add("SellerOrganizationCode");
		oDoNotMixList.add("BuyerOrganizationCode");
		oDoNotMixList.add("DocumentType");
		oDoNotMixList.add("RequestedCarrierServiceCode");
		oDoNotMixList.add("WorkOrderKey");
		oDoNotMixList.add("WorkOrderApptKey");
		oDoNotMixList.add("MergeNode");
		
		return oDoNotMixList;
	}
	
	/**
	 * Looks up which organization owns the routing guide for this buyer, seller, enterprise and
	 * freight-terms combination and what type it is. Both come back through the map under
	 * OrganizationCode and Type. If the guide is kept by DepartmentCode or ItemClassification,
	 * that name is appended to oList with no duplicate check.
	 */
	public void addRoutingGuideSpecificDoNotMixAttributes(YFSContext oEnv, String sEnterpriseCode, String sBuyerOrgCode, String sSellerOrgCode, String sFreightTerms, List oList){
		String sRoutingGuideOwnerOrg = "";
		String sRoutingType = "";
		YFS_Routing_Guide oRtGuide = YFS_Routing_Guide.newInstance(oEnv);
		oRtGuide.setEnterprise_Code(sEnterpriseCode);
		oRtGuide.setBuyer_Organization_Code(sBuyerOrgCode);
		oRtGuide.setSeller_Organization_Code(sSellerOrgCode);
		oRtGuide.setFreight_Terms(sFreightTerms);
		Map oRtGuideParamsMap = new HashMap();
		YFS_Routing_GuideCustomDBHome.instance.getRoutingGuideOwner(oEnv, sBuyerOrgCode, sSellerOrgCode, sEnterpriseCode, sFreightTerms, oRtGuideParamsMap);
		sRoutingGuideOwnerOrg = (String) oRtGuideParamsMap.get("OrganizationCode");
		sRoutingType = (String) oRtGuideParamsMap.get("Type");		
		// Either value void means no owning guide was resolved, so the list is left unchanged.
		if(YFCUtils.isVoid(sRoutingGuideOwnerOrg) || YFCUtils.isVoid(sRoutingType)){
			//do nothing
		} else{
			if(YFS_Routing_GuideCustomDBHome.instance.isRoutingGuideMaintainedBySpecifiedAttribute(oEnv, sRoutingType, sRoutingGuideOwnerOrg, "DepartmentCode")){
				oList.add("DepartmentCode");
			}		
			if(YFS_Routing_GuideCustomDBHome.instance.isRoutingGuideMaintainedBySpecifiedAttribute(oEnv, sRoutingType, sRoutingGuideOwnerOrg, "ItemClassification")){
				oList.add("ItemClassification");
			}
		}
	}
	
	/**
	 * Goes through every RoutingGuideDetail in document order, and every carrier under it, and
	 * returns the first carrier element whose BestOption is Y. It returns null when there is no
	 * root, no detail list, or no carrier marked Y.
	 */
	public YFCElement getBestOption(YFSContext oEnv, YFCDocument outXML){
		int iIndex = 0;
		int iScacIndex = 0;
		boolean bBestOptionFound = false;
		String sBestOption = "";
		YFCElement root = outXML.getDocumentElement();
		YFCElement eRtGuideDtlList = null;
		YFCNodeList eNodeList = null;
		YFCNodeList eScacNodeList = null;
		YFCElement eRtGuideDtl = null;
		YFCElement eRtGuideDtlCarrList = null;
		YFCElement eRtGuideDtlCarr = null;
		if(root != null){
			eRtGuideDtlList = root.getChildElement("RoutingGuideDetailList");
			if(eRtGuideDtlList != null){
				eNodeList = eRtGuideDtlList.getElementsByTagName("RoutingGuideDetail");
				for(iIndex = 0; iIndex < eNodeList.getLength(); iIndex++){
					eRtGuideDtl = (YFCElement) eNodeList.item(iIndex);
					eRtGuideDtlCarrList = eRtGuideDtl.getChildElement("RoutingGuideDetailCarrierList");
					eScacNodeList = eRtGuideDtlCarrList.getElementsByTagName("RoutingGuideDetailCarrier");
					for(iScacIndex = 0; iScacIndex < eScacNodeList.getLength(); iScacIndex++){
						eRtGuideDtlCarr = (YFCElement)eScacNodeList.item(iScacIndex);
						// sBestOption carries over from the previous carrier when this one lacks
						// the attribute; since a Y returns at once, any carried-over value is
						// never Y.
						if(eRtGuideDtlCarr.hasAttribute("BestOption")){
							sBestOption = eRtGuideDtlCarr.getAttribute("BestOption");
						}
						if(YFCUtils.equals(sBestOption, "Y")){
							return eRtGuideDtlCarr;
						}
					}
				}
			}
		}
		return null; 
	}
	
	/**
	 * Defaults ignoreCosting to false, so callers of this overload get costing applied by the
	 * routing manager.
	 */
	public List invokeDetermineRoutingAPI(YFSContext oEnv, List oRoutableList){
		return invokeDetermineRoutingAPI(oEnv, oRoutableList, false);
	}
	
	/**
	 * A new YDMRoutingGuideManager is built for each call, so no routing state is kept between
	 * calls from here.
	 */
	public List invokeDetermineRoutingAPI(YFSContext oEnv, List oRoutableList, boolean ignoreCosting){
		YDMRoutingGuideManager oRoutingManager = new YDMRoutingGuideManager();
		List oResultList = oRoutingManager.determineRouting(oEnv, oRoutableList, ignoreCosting);
		return oResultList;
	}
	
	/**
	 * Returns true as soon as any RoutingGuideDetail under the given element has
	 * ShipToHasBeenRevised set to Y, and false when the element or its detail list is missing.
	 */
	public boolean hasShipToBeenRevised(YFSContext oEnv, YFCElement eOutXML){
		int iIndex = 0;
		boolean bBestOptionFound = false;
		String sBestOption = "";
		YFCElement eRtGuideDtlList = null;
		YFCNodeList eNodeList = null;
		YFCElement eRtGuideDtl = null;
		if(eOutXML != null){
			eRtGuideDtlList = eOutXML.getChildElement("RoutingGuideDetailList");
			if(eRtGuideDtlList != null){
				eNodeList = eRtGuideDtlList.getElementsByTagName("RoutingGuideDetail");
				for(iIndex = 0; iIndex < eNodeList.getLength(); iIndex++){
					eRtGuideDtl = (YFCElement) eNodeList.item(iIndex);
					if(eRtGuideDtl.hasAttribute("ShipToHasBeenRevised") && YFCUtils.equals(eRtGuideDtl.getAttribute("ShipToHasBeenRevised"), "Y"))
						return true;
				}
			}
		}
		return false;
	}

   /**
    * Reads ShipmentType from the element getBestOption returned, and gives "" when that call found
    * no best option.
    */
   public String getShipmentType(YFSContext oEnv, YFCElement eBestOption){
   	if(eBestOption != null){
   		return eBestOption.getAttribute("ShipmentType");
   	}
   	return "";
   }
   
   /**
    * Same pattern as getShipmentType, reading ShipMode.
    */
   public String getShipMode(YFSContext oEnv, YFCElement eBestOption){
   	if(eBestOption != null){
   		return eBestOption.getAttribute("ShipMode");
   	}
   	return "";
   }

	/**
	 * Reads DynamicRouting from the root of the routing output; "" when the document has no root
	 * element.
	 */
	public String getDynamicRoutingFlag(YFSContext oEnv, YFCDocument outXML){
		YFCElement root = outXML.getDocumentElement();
		if(root != null){
			return root.getAttribute("DynamicRouting");
		}
		return "";
	}

	/**
	 * Dynamic routing takes priority over carrier data: for example, "Y" with SCAC "ABCD" and
	 * service "GND" gives "02". Not dynamic, with both SCAC and service non-void, gives "01". Not
	 * dynamic with either one missing gives "04".
	 */
	public String getRoutingStatusCode(YFSContext oEnv, String sDynamicRouting, String sScac, String sCarrierServiceCode){
		String sRoutingStatusCode = "";
		if(YFCUtils.equals(sDynamicRouting, "Y")){
			sRoutingStatusCode = "02";
		}
		else if(!YFCUtils.isVoid(sScac) && !YFCUtils.isVoid(sCarrierServiceCode)){
			sRoutingStatusCode = "01";
		}
		else{
			sRoutingStatusCode = "04";
		}
		return sRoutingStatusCode;
	}

	/**
	 * Resolves the service code to its carrier-service record and gives "" when no record is
	 * found, so callers cannot tell an unknown code from an empty key.
	 */
	public String getCarrierServiceKey(YFSContext oEnv, String sCarrierServiceCode){
		YFS_Carrier_Service oCarrierSrvc = YFS_Carrier_ServiceCustomDBHome.instance.getCarrierService(oEnv, sCarrierServiceCode);
		if(oCarrierSrvc != null){
			return oCarrierSrvc.getCarrier_Service_Key();
		}
		return "";
	}

	/**
	 * Builds one ANDed condition per list entry, using the shipment's value for that attribute.
	 * The attribute name is mapped to a column on the shipment table when sEntityName is SHIPMENT,
	 * and on the load table otherwise. For example, ShipNode "N1" on a non-nullable column gives
	 * "<column> = 'N1' ". A void value is compared as a single space, and "" is returned when no
	 * entry maps to a column.
	 */
	public String formDoNotMixAttrWhereClause(YFSContext oEnv, String sEntityName, YFS_Shipment oShipment, List oDoNotMixAttrList){
		String sAttrName = "";
		String sAttrValue = "";
		String sTableName = "";
		String sColumnName = "";
		String sWhereClause = "";
		YFCEntityDBHome.Attribute oAttr = null;
		
		for(int i = 0; i < oDoNotMixAttrList.size(); i++){
			sAttrName = (String) oDoNotMixAttrList.get(i);
			sColumnName = "";
			// The cast assumes every listed attribute holds a String on the shipment record.
			sAttrValue = (String) oShipment.getValue(sAttrName);
			if(YFCUtils.isVoid(sAttrValue)){
				sAttrValue = " ";
			}
			if(YFCUtils.equals(sEntityName, "SHIPMENT")){
				oAttr = YFS_ShipmentDBHome.getInstance().getAttribute(sAttrName);
				if(oAttr != null){
					sColumnName = oAttr.getColumnName();
				}
				sTableName = YFS_ShipmentDBHome.getInstance().getTableName();
			}
			else{
				oAttr = YFS_LoadDBHome.getInstance().getAttribute(sAttrName);
				if(oAttr != null){
					sColumnName = oAttr.getColumnName();
				}
				sTableName = YFS_LoadDBHome.getInstance().getTableName();
			}
			// sColumnName is reset per iteration, so an attribute name with no column on the
			// target entity is skipped.
			if(!YFCUtils.isVoid(sColumnName)){
				if(!YFCUtils.isVoid(sWhereClause))
					sWhereClause = sWhereClause + " AND ";
				// Nullable columns get their comparison from YSCExecuteSqlUtil.makeEqSpaceOrIsNull
				// instead of a plain equality.
				if(YSCEntityRepositoryHelper.isColumnNullable(sTableName, sColumnName)){
					sWhereClause = sWhereClause + YSCExecuteSqlUtil.makeEqSpaceOrIsNull(sColumnName, sAttrValue, true);
				}
				else{
					// escape quotes so the value stays a single SQL literal
					sWhereClause = sWhereClause + sColumnName + " = '" + sAttrValue.replace("'", "''") + "' ";
				}
			}
		}
		return sWhereClause;
	}
	
	/**
	 * Order matters only for where names land in the list. The mandatory release names come first.
	 * The buyer's INBOUND shipment constraints follow, skipped when there is no buyer. Then come
	 * the enterprise's OUTBOUND constraints, and last the routing-guide names, which can repeat an
	 * earlier entry because that step skips the contains check.
	 */
	public List populateDoNoMixAttributesListForReleaseToShipmentConsolidation(YFSContext oEnv, String sEnterpriseCode, String sBuyerOrgCode, String sSellerOrgCode, String sFreightTerms){
		List oDoNotMixAttrList = getMandatoryDoNotMixAttributesForReleaseToShipmentConsolidation(oEnv);
		if(!YFCUtils.isVoid(sBuyerOrgCode))
			getDoNotMixAttributesForOrg(oEnv, sBuyerOrgCode, "INBOUND", oDoNotMixAttrList, "SHIPMENT");
		getDoNotMixAttributesForOrg(oEnv, sEnterpriseCode, "OUTBOUND", oDoNotMixAttrList, "SHIPMENT");
		addRoutingGuideSpecificDoNotMixAttributes(oEnv, sEnterpriseCode, sBuyerOrgCode, sSellerOrgCode, sFreightTerms, oDoNotMixAttrList);
		return oDoNotMixAttrList;
	}

	/**
	 * The text refers to YFS_ROUTING_GUIDE.ROUTING_GUIDE_KEY, so it only works inside a query that
	 * has YFS_ROUTING_GUIDE in scope. A row passes in four cases. First, its column equals the
	 * value. Second, the column is blank and the guide has an INCLUDE=Y row for this name and
	 * value but no INCLUDE=N row for it. Third, the column is blank and the guide has no attribute
	 * rows for the name at all. Fourth, the column is blank and the guide has INCLUDE=N rows for
	 * the name, none of them equal to the value.
	 */
	public String formInclusionExclusionClauseForAttribute(YFSContext oEnv, String sTableName, String sColumnName, String sAttrName, String sAttrValue){
		String sWhereClause;
		String sAttrVal = " ";
		if(!YFCUtils.isVoid(sAttrValue)){
			sAttrVal = sAttrValue;
		}
		// escape quotes so each value stays a single SQL literal
		String sAttrValLiteral = sAttrVal.replace("'", "''");
		String sAttrNameLiteral = (sAttrName == null) ? null : sAttrName.replace("'", "''");
		String sAttrNameEquals = " AND ATTR_NAME='";
		String sEqualsBlankAnd = " = ' ' AND ";
		// Bracket depth reaches six; each closing run at the end of a line pairs with opening
		// brackets from earlier lines, so edit lines in groups and recount before changing one.
		sWhereClause = " ( " + sTableName + '.' + sColumnName + " = '" + sAttrValLiteral + "' OR ";
		sWhereClause = sWhereClause + " ( ( (" + sTableName + '.' + sColumnName + sEqualsBlankAnd;
		sWhereClause = sWhereClause + "  EXISTS (SELECT 'CONST' FROM YFS_ROUTING_GUIDE_ATTR YFS_ROUTING_GUIDE_ATTR WHERE ";
		sWhereClause = sWhereClause + " YFS_ROUTING_GUIDE_ATTR.ROUTING_GUIDE_KEY= YFS_ROUTING_GUIDE.ROUTING_GUIDE_KEY AND INCLUDE='Y'";
		sWhereClause = sWhereClause + sAttrNameEquals + sAttrNameLiteral + "' AND VALUE='" + sAttrValLiteral + "') ) AND ";
		sWhereClause = sWhereClause + " ( " + sTableName + '.' + sColumnName + sEqualsBlankAnd;
		sWhereClause = sWhereClause + " NOT EXISTS (SELECT 'CONST' FROM YFS_ROUTING_GUIDE_ATTR YFS_ROUTING_GUIDE_ATTR WHERE ";
		sWhereClause = sWhereClause + " YFS_ROUTING_GUIDE_ATTR.ROUTING_GUIDE_KEY= YFS_ROUTING_GUIDE.ROUTING_GUIDE_KEY AND INCLUDE='N'";
		sWhereClause = sWhereClause + sAttrNameEquals + sAttrNameLiteral + "' AND VALUE='" + sAttrValLiteral + "') ) ) OR ";
		sWhereClause = sWhereClause + " ( ( " + sTableName + '.' + sColumnName + sEqualsBlankAnd;
		sWhereClause = sWhereClause + " NOT EXISTS (SELECT 'CONST' FROM YFS_ROUTING_GUIDE_ATTR YFS_ROUTING_GUIDE_ATTR WHERE ";
		sWhereClause = sWhereClause + " YFS_ROUTING_GUIDE_ATTR.ROUTING_GUIDE_KEY= YFS_ROUTING_GUIDE.ROUTING_GUIDE_KEY";
		sWhereClause = sWhereClause + sAttrNameEquals + sAttrNameLiteral + "' ) ) OR ";
		sWhereClause = sWhereClause + " ( " + sTableName + '.' + sColumnName + sEqualsBlankAnd;
		sWhereClause = sWhereClause + " EXISTS (SELECT 'CONST' FROM YFS_ROUTING_GUIDE_ATTR YFS_ROUTING_GUIDE_ATTR WHERE ";
		sWhereClause = sWhereClause + " YFS_ROUTING_GUIDE_ATTR.ROUTING_GUIDE_KEY= YFS_ROUTING_GUIDE.ROUTING_GUIDE_KEY";
		sWhereClause = sWhereClause + sAttrNameEquals + sAttrNameLiteral + "' AND INCLUDE='N' AND VALUE <> '" + sAttrValLiteral + "')";
		sWhereClause = sWhereClause + " AND ( " + sTableName + '.' + sColumnName + sEqualsBlankAnd;
		sWhereClause = sWhereClause + " NOT EXISTS (SELECT 'CONST' FROM YFS_ROUTING_GUIDE_ATTR YFS_ROUTING_GUIDE_ATTR WHERE ";
		sWhereClause = sWhereClause + " YFS_ROUTING_GUIDE_ATTR.ROUTING_GUIDE_KEY= YFS_ROUTING_GUIDE.ROUTING_GUIDE_KEY";
		sWhereClause = sWhereClause + sAttrNameEquals + sAttrNameLiteral + "' AND INCLUDE='N' AND VALUE = '" + sAttrValLiteral + "') ) ) ) ) )"; 
		cat.debug("formInclusionExclusionClauseForAttribute - Attribute Name: "+sAttrName + " Value: "+sAttrVal);
		cat.debug("formInclusionExclusionClauseForAttribute - Include/Exclude Where Clausee: "+sWhereClause);
		return sWhereClause;
	}
	
	/**
	 * Groups routing-guide attribute records into lists keyed by attribute name, adding to lists
	 * already in the map and keeping the order in which records are iterated. At HEADER level,
	 * records that carry a detail key belong to a detail line and are left out; any other level
	 * keeps every record.
	 */
	@Override
	public void populateAttrListMap(List oRtGuideAttrList, Map oRtGuideAttrNameMap, String sLevel){
		String sAttrName = "";
		YFS_Routing_Guide_Attr oRtGuideAttr = null;
		List tmpList = null;
		boolean bIgnore = false;
		for (Iterator i = oRtGuideAttrList.iterator(); i.hasNext();) {
			oRtGuideAttr = (YFS_Routing_Guide_Attr) i.next();
			if(YFCUtils.equals(sLevel, "HEADER") && !YFCUtils.isVoid(oRtGuideAttr.getRouting_Guide_Detail_Key())){
				bIgnore = true;
			} else{
				bIgnore = false;
			}
			if(!bIgnore){
				sAttrName = oRtGuideAttr.getAttr_Name();
				if(oRtGuideAttrNameMap.containsKey(sAttrName)){
					// Removing and putting back the same list leaves the map with one list per
					// name; the map's values must be Lists for the cast to hold.
					tmpList = (List) oRtGuideAttrNameMap.remove(sAttrName);
					tmpList.add(oRtGuideAttr);
				}
				else{
					tmpList = new ArrayList();
					tmpList.add(oRtGuideAttr);
				}
				oRtGuideAttrNameMap.put(sAttrName, tmpList);
			}
		}
	}

	/**
	 * Writes one RoutingGuideAttr child per map key, with a Value child per grouped record. With
	 * no template, every node and field is written. With a template that has no RoutingGuideAttr,
	 * nothing is written. With a RoutingGuideAttr template but no Value template, attributes get
	 * no Value children. A Value template with no attributes sets all four fields, and otherwise
	 * sets only those it names.
	 */
	@Override
	public void formValueNodes(Map oRtGuideAttrNameMap, YFCElement eRoutingGuideAttrs, YFCElement eTemplateRoutingGuideAttr, YFCElement eTemplateValueNode, YFCElement template){
		String sAttrName = "";
		String sInclude = "";
		List tmpList = null;
		Map eTemplateValueNodeMap = (eTemplateValueNode == null) ? null : eTemplateValueNode.getAttributes();
		YFCElement eRoutingGuideAttr = null;
		YFCElement eValueNode = null;
		YFS_Routing_Guide_Attr oRtGuideAttr = null;
		if(eTemplateRoutingGuideAttr == null && template != null){
			// a template is given but has no 'RoutingGuideAttr', so nothing is added
		} else {
			Set sKeySet = oRtGuideAttrNameMap.keySet();
			for (Iterator i = sKeySet.iterator(); i.hasNext();) {
				sAttrName = (String)i.next();
				tmpList = (List) oRtGuideAttrNameMap.get(sAttrName);
				eRoutingGuideAttr = eRoutingGuideAttrs.createChild("RoutingGuideAttr");
				for(int j = 0; j< tmpList.size(); j++ ){
					oRtGuideAttr = (YFS_Routing_Guide_Attr) tmpList.get(j);
					// Overwritten for each record, so the Include written below is taken from the
					// last record in the name's list.
					sInclude = oRtGuideAttr.getInclude();
					if(template == null  || (eTemplateValueNode != null)){ // with a template, 'Value' nodes are only added if the template has one; its attributes, if any, limit what is set
						eValueNode = eRoutingGuideAttr.createChild("Value");
						if(template == null || eTemplateValueNode.hasAttribute("Value") || eTemplateValueNodeMap.size() == 0){
							eValueNode.setAttribute("Value", oRtGuideAttr.getValue());
						}
						if(template == null || eTemplateValueNode.hasAttribute("StartZip") || eTemplateValueNodeMap.size() == 0){
							eValueNode.setAttribute("StartZip", oRtGuideAttr.getStart_Zip());
						}
						if(template == null || eTemplateValueNode.hasAttribute("EndZip") || eTemplateValueNodeMap.size() == 0){
							eValueNode.setAttribute("EndZip", oRtGuideAttr.getEnd_Zip());
						}
						if(template == null || eTemplateValueNode.hasAttribute("ZipLength") || eTemplateValueNodeMap.size() == 0){
							eValueNode.setAttribute("ZipLength", oRtGuideAttr.getZip_Length());
						}
					}
				} //for each value node loop
				// With a template, AttrName and Include are each written only if the
				// RoutingGuideAttr template names them; continue skips just the Include step.
				if(template == null || eTemplateRoutingGuideAttr.hasAttribute("AttrName")){ // without a template all attributes are added
					eRoutingGuideAttr.setAttribute("AttrName", sAttrName);
				}
				if(template!=null && !eTemplateRoutingGuideAttr.hasAttribute("Include")){ // without a template all attributes are added
					continue;
				}
				eRoutingGuideAttr.setAttribute("Include",sInclude);
			} // for each attribute loop
		}
	}


	/**
	 * Looks up the SCAC and service pair and returns its carrier type, or "" if no record matches.
	 */
	public String determineShipmentType(YFSContext oEnv, String sScac, String sCarrierServiceCode){
		YFS_SCAC_And_Service oScacAndSrvc;
		String sShipmentType = "";
		oScacAndSrvc = getSCACAndService(oEnv, sScac, sCarrierServiceCode);
		if(oScacAndSrvc != null){
			sShipmentType = oScacAndSrvc.getCarrier_Type();
		}
		return sShipmentType;
	}

	/**
	 * Does its own lookup apart from determineShipmentType, so a caller needing both pays for two
	 * reads. It returns "" when nothing matches.
	 */
	public String determineShipMode(YFSContext oEnv, String sScac, String sCarrierServiceCode){
		YFS_SCAC_And_Service oScacAndSrvc;
		String sShipMode = "";
		oScacAndSrvc = getSCACAndService(oEnv, sScac, sCarrierServiceCode);
		if(oScacAndSrvc!=null){
			sShipMode = oScacAndSrvc.getShip_Mode();
		}
		return sShipMode;
	}
	
	/**
	 * Thin pass-through to the custom DB home, so both determine methods share one lookup path.
	 */
	public YFS_SCAC_And_Service getSCACAndService(YFSContext oEnv, String sScac, String sCarrierServiceCode){
		YFS_SCAC_And_Service oScacAndSrvc = YFS_SCAC_And_ServiceCustomDBHome.instance.getSCACAndService(oEnv, sScac, sCarrierServiceCode);
		return oScacAndSrvc;
	}

	/**
	 * Delegates to a fresh YSCOrganizationUtils on each call; note the seller-before-buyer
	 * parameter order, which is passed through unchanged.
	 */
	@Override
	public String getRoutingGuideMaintainedValue(YFSContext oEnv, String sSellerOrgCode, String sBuyerOrgCode, String sEnterpriseCode) {
		YSCOrganizationUtils orgUtils = new YSCOrganizationUtils();
		return orgUtils.getRoutingGuideMaintainedValue(oEnv, sSellerOrgCode, sBuyerOrgCode, sEnterpriseCode);
	}
	
	/**
	 * Like invokeDetermineRoutingAPI, it builds a new manager per call and returns whatever list
	 * the manager's cost hook produces.
	 */
	public List invokeGetTransportationCostUE(YFSContext oEnv, List oRoutableCarriers){
		YDMRoutingGuideManager oRoutingManager = new YDMRoutingGuideManager();
		List oResultList = oRoutingManager.callGetTransportationCostUE(oEnv, oRoutableCarriers);
		return oResultList;
	}

	/**
	 * Wraps the routable in a new YDMRoutableHelperImpl each time; no helper is cached or shared.
	 */
	public YDMRoutableHelper getRoutableHelperInstance(YDMRoutable oRoutable){
		return new YDMRoutableHelperImpl(oRoutable);
	}

}
