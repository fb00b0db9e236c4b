/*
 * Provides static lookups of an organization's promising and sourcing cost rules from two kinds of
 * records. The first kind is the sourcing config held by the organization that the configuration
 * manager resolves for the given one. The second is an enterprise node type row, found by that
 * resolved organization's code plus a node type id. Each getter fetches its record anew on every
 * call, with no caching here. When no record comes back, most getters return a fixed default: 0.0
 * for numbers, 1.0 for the node handling factor, "" for strings and false for flags. The only
 * shared state is the logger and two entity name constants.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbclasses.YFS_Ent_Node_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Ent_Node_Type;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Sourcing_Config;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.business.path.YSCMultiStopGraphManager;

public class YFSPromiseRuleManager extends YFSRuleManager {

	/**
	 * Used only by getSmartSourcingNodeCount to log the node count it returns.
	 */
	private static YFCLogCategory LOG = YFCLogCategory.instance(YFSPromiseRuleManager.class);
	/**
	 * Entity name handed to the configuration manager so it can pick the organization whose
	 * sourcing config applies to the requested one.
	 */
	private static String SRC_CONFIG="YFS_SOURCING_CONFIG";
	/**
	 * Entity name handed to the configuration manager to pick the organization whose node type
	 * rows apply to the requested one.
	 */
	private static String ENT_NT="YFS_ENT_NODE_TYPE";


	/**
	 * This method returns Transport cost credited for usage for the organization
	 */
	public static double getTranSchCostFactorForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		// A missing sourcing record yields 0.0, so a caller that multiplies by this factor gets no
		// transport cost contribution.
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getTran_Sch_Cost_Factor();
		}
	}
	
	/**
	 * This method returns Node Handling cost credited for usage to the organization
	 */
	public static double getNodeHandlingCostFactorForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			// Unlike the other numeric getters, a missing record yields 1.0 here rather than 0.0.
			return 1.0;
		}
		else{
			return oRules.getNode_Handling_Cost_Factor();
		}
	}

	/**
	 * This method returns Weight unit of measure that should be used in
	 * calculation of Transport cost for the organization
	 */
	public static String getTranSchCFWeightUOMForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			// An empty string means no unit is configured; callers cannot tell this apart from a
			// blank unit stored on the record.
			return "";
		}
		else{
			return oRules.getTran_Sch_CF_Weight_UOM();
		}
	}

	/**
	 * This method returns Distance unit of measure that should be used in
	 * calculation of Transport cost for the organization
	 */
	public static String getTranSchCFDistUOMForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getTran_Sch_CF_Dist_UOM();
		}
	}

	/**
	 * This method returns Cost factor credited for usage for the organization's
	 * carrier services
	 */
	public static double getCarrierSrvcCostFactorForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getCarrier_Srvc_Cost_Factor();
		}
	}

	/**
	 * This method returns Weight unit of measure that should be used in
	 * calculation of carrier services costs for the organization
	 */
	public static String getCarrierSrvcCFWeightUOMForPromiseHeader(
			YFSContext oEnv, String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getCarrier_Srvc_CF_Weight_UOM();
		}
	}

	/**
	 * This method returns Distance unit of measure that should be used in
	 * calculation of carrier services costs for the organization
	 */
	public static String getCarrierSrvcCFDistUOMForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getCarrier_Srvc_CF_Dist_UOM();
		}
	}

	/**
	 * Returns the currency of the transport and carrier cost factors, or "" when the organization
	 * has no sourcing record.
	 */
	public static String getCostFactorCurrencyForPromiseHeader(YFSContext oEnv, String sOrgCode) {
		YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getCost_Factor_Currency();
		}
	}

	public static String getNodePriorityCostFactorCurrency(YFSContext oEnv, String sOrgCode) {
		YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getNode_Prty_Cst_Fctr_Crrncy();
		}
	}

	/**
	 * Capacity and priority share one currency column, so both methods always return the same
	 * value for the same organization.
	 */
	public static String getNodeCapacityCostFactorCurrency(YFSContext oEnv, String sOrgCode) {
		return getNodePriorityCostFactorCurrency(oEnv, sOrgCode);
	}
	
	/**
	 * This method returns Average Carton Volume as configured for the organization
	 */
	public static double getAverageVolumePerCartonForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getAverage_Volume_Per_Carton();
		}
	}
	
	/**
	 * This method returns Average Carton Volume of measure as configured for the organization
	 */
	public static String getAverageVolumeUOMForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getAverage_Volume_UOM();
		}
	}
	
	/**
	 * This method returns whether landed cost should be used to calculate cost
	 */
	public static boolean isLandedCostUsedForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return false;
		}
		else{
			// The flag is compared to "Y" ignoring case, so "y" also enables it, while any other
			// value, including null, leaves it false.
			if ("Y".equalsIgnoreCase(oRules.getUse_Landed_Cost())){
				return true;
			}
		}
		return false;
	}
	
	/** 
	 * This method returns whether item cost should be used to calculating costs
	 */
	public static boolean isItemCostUsedForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return false;
		}
		else{
			if ("Y".equalsIgnoreCase(oRules.getUse_Item_Cost())){
				return true;
			}
		}
		return false;
	}
	
	/** 
	 * This method returns whether handling cost should be used to calculating costs
	 */
	public static boolean isHandlingCostUsedForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return false;
		}
		else{
			if ("Y".equalsIgnoreCase(oRules.getUse_Handling_Cost())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method returns whether transportation costs should be used to calculating costs
	 */
	public static boolean isTransportationCostUsedForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return false;
		}
		else{
			if ("Y".equalsIgnoreCase(oRules.getUse_Transportation_Cost())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method returns whether Forwarding is allowed or not.
	 */
	public static boolean isForwardingAllowedForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return false;
		}
		else{
			if ("Y".equalsIgnoreCase(oRules.getIs_Forwarding_Allowed())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method returns default carrier service used for forwarding.
	 */
	public static String getDefaultForwardingCarrierSrvcForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getDefault_Forwarding_Carrier_Srvc();
		}
	}

	/**
	 * This method returns relationship type used in merging lines for 
	 * minimizing number of shipments.
	 */
	public static String getRelationshipTypeForMergesForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getRelationship_Type_For_Merges();
		}
	}

	/**
	 * This method returns whether the distributor attempts to merge
	 * lines to minimize number of shipments.
	 */
	public static boolean useMergesToMinimizeShipmentsForPromiseHeader(
			YFSContext oEnv, String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return false;
		}
		else{
			// The same case-insensitive "Y" rule as the other flags decides whether lines are
			// merged to reduce shipments.
			if ("Y".equalsIgnoreCase(oRules.getUse_Merging_To_Min_Shp_Num())){
				return true;
			}
		}
		return false;
	}
	
	public static double getNodePriorityCostFactor(YFSContext oEnv, String sOrgCode) {
		YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getNode_Priority_Cost_Factor();
		}
	}
	
	/**
	 * The capacity factor is read from the consumption percentage column of the sourcing record.
	 */
	public static double getNodeCapacityCostFactor(YFSContext oEnv, String sOrgCode) {
		YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getConsmptn_Perc_Cost_Factor();
		}
	}
	
	/**
	 * Node type getters depend on both the organization and the node type id; if no row matches
	 * that pair, the result is 0.0.
	 */
	public static double getOutboundHandlingShipmentCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return 0.0;
		}
		else{
			// Outbound handling costs come from the Out_ columns, here the cost per shipment.
			return oRules.getOut_Handling_Cst_Per_Shp();
		}
	}
	
	public static double getOutboundHandlingShipmentLineCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getOut_Handling_Cst_Per_Shp_Ln();
		}
	}
	
	public static double getOutboundHandlingShipmentUnitCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getOut_Handling_Cst_Per_Unit();
		}
	}
	
	public static double getOutboundHandlingShipmentUnitWeightCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getOut_Hndl_Cst_Per_Unit_Weight();
		}
	}
	
	public static double getInboundHandlingShipmentCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return 0.0;
		}
		else{
			// Inbound handling costs come from the Proc_ columns of the same node type row, here
			// the cost per shipment.
			return oRules.getProc_Handling_Cst_Per_Shp();
		}
	}
	
	public static double getInboundHandlingShipmentLineCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getProc_Handling_Cst_Per_Shp_Ln();
		}
	}
	
	public static double getInboundHandlingShipmentUnitCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getProc_Handling_Cst_Per_Unit();
		}
	}
	
	public static double getInboundHandlingShipmentUnitWeightCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return 0.0;
		}
		else{
			return oRules.getProc_Hndl_Cst_Per_Unit_Weight();
		}
	}
	
	/**
	 * The weight unit applies to the inbound per-unit-weight cost, and "" is returned when no node
	 * type row exists.
	 */
	public static String getInboundHandlingWeightUOMForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getProc_Weight_UOM();
		}
	}
	
	public static String getOutboundHandlingWeightUOMForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getOut_Weight_UOM();
		}
	}	
	
	/**
	 * One currency column on the node type row covers both its inbound and outbound handling
	 * costs.
	 */
	public static String getNodeTypeCostCurrencyForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID) {
		YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
		if(oRules==null){
			return "";
		}
		else{
			return oRules.getCurrency();
		}
	}	
	
	/**
	 * Resolves the organization through the context cache, swaps it for the configuration
	 * organization, and returns that organization's sourcing record. The public getters treat a
	 * null result as no configuration. The organization code must resolve in the cache, because
	 * the next step reads its code.
	 */
	public static YFS_Sourcing_Config getSourcingConfig(YFSContext oEnv, String sOrg)
	{
		YFS_Organization  oOrganization = YCPFactory.getCache(oEnv).getOrganization(oEnv, sOrg);
		YFS_Organization configOrg = getConfigOrganizationForSourcing(oEnv, oOrganization);
		// The record comes from the configuration organization, which may differ from sOrg when
		// sOrg inherits its sourcing rules.
		YFS_Sourcing_Config  oRules = configOrg.getSourcing_Config();

		return oRules;
	}
	
	/**
	 * Finds the node type row for the configuration organization of sOrg, not for sOrg itself.
	 */
	private static YFS_Ent_Node_Type getEntNodeTypeConfig(YFSContext oEnv, String sOrg, String sNT)
	{
		YFS_Organization  oOrganization = YCPFactory.getCache(oEnv).getOrganization(oEnv, sOrg);
		YFS_Organization configOrg = getConfigOrganizationForEntNT(oEnv, oOrganization);
			
		// The query matches ENTERPRISE_CODE to the configuration organization's code AND
		// NODE_TYPE_ID to sNT, and selectWithWhere returns one record.
		PLTQueryBuilder qry=new PLTQueryBuilder();
		qry.appendString("ENTERPRISE_CODE", "=", configOrg.getOrganization_Code());
		qry.appendAND().appendString("NODE_TYPE_ID", "=", sNT);
		YFS_Ent_Node_Type oNTRules=YFS_Ent_Node_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);

		return oNTRules;
	}
	
	private static YFS_Organization getConfigOrganizationForSourcing(YFSContext oEnv, 
			YFS_Organization oOrganization)
	{
		// All filters are blank except the organization code and the entity name, so the result
		// lists the organizations that hold sourcing config for this organization.
		YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(
				oEnv,
				oOrganization.getOrganization_Code(), "",
				"", "", SRC_CONFIG, "", "");
		
		YFS_Organization configOrg = oOrganization;
		// The first listed organization wins; with an empty list the organization is its own
		// configuration owner. For example, a lookup for "ORG_A" that returns ["ENT_1", "ENT_2"]
		// reads the rules of "ENT_1".
		if (orgConfig.getOrgList().size() > 0) {
			configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
		}
		return configOrg;
	}
	
	private static YFS_Organization getConfigOrganizationForEntNT(YFSContext oEnv, 
			YFS_Organization oOrganization)
	{
		// This is the same resolution as for the sourcing config, but keyed on the node type
		// entity, so the two lookups can end up at different organizations.
		YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(
				oEnv,
				oOrganization.getOrganization_Code(), "",
				"", "", ENT_NT, "", "");
		
		YFS_Organization configOrg = oOrganization;
		if (orgConfig.getOrgList().size() > 0) {
			configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
		}
		return configOrg;
	}
	
	public static String getRelationshipTypeForMultiHop(YFSContext oEnv, String sEnterpriseCode) {
		// Delegates to the multi-stop graph manager; no sourcing record is read here.
		return 	YSCMultiStopGraphManager.getInstance().getRelationshipTypeForMultiHop(oEnv, sEnterpriseCode);
	}
	
	public static boolean isSmartSourcingAllowed(YFSContext ctx, String sEnterpriseCode){
		YFS_Sourcing_Config oRules = getSourcingConfig(ctx, sEnterpriseCode);
		if (oRules != null) {
			// Smart sourcing is allowed only when the flag is set to "Y"; a missing record gives
			// false.
			return YFCCommon.equals(oRules.getIs_Smart_Sourcing_Allowed(), "Y");
		}
		return false;
	}	

	public static long getSmartSourcingNodeCount(YFSContext ctx, String sEnterpriseCode) {
		YFS_Sourcing_Config oRules = getSourcingConfig(ctx, sEnterpriseCode);
		// The node count is boxed and may be unset, so it is null-checked before being unboxed on
		// return.
		if (oRules != null && oRules.getNumber_Of_Smart_Nodes() != null) {
			if(LOG.isDebugEnabled()) {
				LOG.debug("Number of smart nodes=" +oRules.getNumber_Of_Smart_Nodes());
			}
			return oRules.getNumber_Of_Smart_Nodes();
		}
		// The default of 25 applies both when no sourcing record exists and when it has no node
		// count.
		LOG.debug("Number of smart nodes=25");
		return 25;
	}
	
	public static boolean isCostPerUnitForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return false;
		}
		else{
			// Per-unit costing is on only for "Y", ignoring case; a missing record or any other
			// value gives false.
			if (YFCCommon.equalsIgnoreCase("Y", oRules.getCalculate_Costs_Per_Unit())){
				return true;
			}
		}
		return false;
	}
	
	public static double getHoursOfSupplyCostFactor(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		// The factor is boxed, so a null value is caught here before unboxing, and it falls back
		// to 0.0 just like a missing record.
		if(oRules==null || oRules.getHours_Of_Supply_Cost_Factor() ==null){
			return 0.0;
		}
		else{
			return oRules.getHours_Of_Supply_Cost_Factor();
		}
	}

	public static double getShpDelayCostFactor(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		// A null shipment delay factor falls back to 0.0 and is never unboxed.
		if(oRules==null || oRules.getShipment_Delay_Cost_Factor()==null){
			return 0.0;
		}
		else{
			return oRules.getShipment_Delay_Cost_Factor();
		}
	}
}
