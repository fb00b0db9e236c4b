/*
 * Looks up an organization's sourcing configuration and its per-node-type handling configuration,
 * and returns single settings from them with a default when none exists. Sourcing getters go
 * through getSourcingConfig. It takes the organization from the cache and picks the organization
 * that actually holds the YFS_SOURCING_CONFIG entity, falling back to the business organization
 * itself. Node-type getters go through getEntNodeTypeConfig, which resolves the owning
 * organization the same way for YFS_ENT_NODE_TYPE and then queries that table by enterprise code
 * and node type id on each call. No state is kept between calls apart from the constant entity
 * names and the logger, so every getter repeats the full lookup.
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
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.business.path.YSCMultiStopGraphManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.log.YFCLogCategory;

/* Document the difference between the default org and business ORG.
 */
public class YFSPromiseRuleManager extends YFSRuleManager
{
    /**
     * Entity name given to the configuration manager so it returns the organizations that hold
     * sourcing configuration; only getConfigOrganizationForSourcing reads it.
     */
    private static String SRC_CONFIG  = "YFS_SOURCING_CONFIG";
    /**
     * Entity name for node type configuration; only getConfigOrganizationForEntNT reads it, while
     * the row itself is fetched through YFS_Ent_Node_TypeDBHome.
     */
    private static String ENT_NT      = "YFS_ENT_NODE_TYPE";

    /**
     * Every sourcing getter below follows this pattern: resolve the record through
     * getSourcingConfig, return one field, and use a default when the resolved organization has no
     * record. Numeric fields default to 0, text fields to an empty string and Y/N flags to false.
     */
    public static double getTranSchCostFactorForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getTran_Sch_Cost_Factor();
        }

        return 0;
    }

    /**
     * A missing configuration gives "", so callers cannot tell it apart from a unit of measure
     * that is configured but blank.
     */
    public static String getTranSchCFWeightUOMForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getTran_Sch_CF_Weight_UOM();
        }

        return "";
    }

    public static String getTranSchCFDistUOMForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getTran_Sch_CF_Dist_UOM();
        }

        return "";
    }

    public static double getCarrierSrvcCostFactorForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getCarrier_Srvc_Cost_Factor();
        }

        return 0;
    }

    public static String getCarrierSrvcCFWeightUOMForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getCarrier_Srvc_CF_Weight_UOM();
        }

        return "";
    }

    public static String getCarrierSrvcCFDistUOMForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getCarrier_Srvc_CF_Dist_UOM();
        }

        return "";
    }

    public static String getCostFactorCurrencyForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getCost_Factor_Currency();
        }

        return "";
    }

    public static String getNodePriorityCostFactorCurrency(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getNode_Prty_Cst_Fctr_Crrncy();
        }

        return "";
    }

    public static double getAverageVolumePerCartonForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getAverage_Volume_Per_Carton();
        }

        return 0;
    }

    public static String getAverageVolumeUOMForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getAverage_Volume_UOM();
        }

        return "";
    }

    public static boolean isLandedCostUsedForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            // The flag counts as set only when it equals "Y" in any letter case; "N", any other
            // text or a null field gives false, because String.equalsIgnoreCase returns false for
            // null.
            return "Y".equalsIgnoreCase(oRules.getUse_Landed_Cost());
        }

        return false;
    }

    public static boolean isItemCostUsedForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return "Y".equalsIgnoreCase(oRules.getUse_Item_Cost());
        }

        return false;
    }

    public static boolean isHandlingCostUsedForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return "Y".equalsIgnoreCase(oRules.getUse_Handling_Cost());
        }

        return false;
    }

    public static boolean isTransportationCostUsedForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return "Y".equalsIgnoreCase(oRules.getUse_Transportation_Cost());
        }

        return false;
    }

    public static boolean isForwardingAllowedForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return "Y".equalsIgnoreCase(oRules.getIs_Forwarding_Allowed());
        }

        return false;
    }

    public static String getDefaultForwardingCarrierSrvcForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getDefault_Forwarding_Carrier_Srvc();
        }

        return "";
    }

    public static String getRelationshipTypeForMergesForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getRelationship_Type_For_Merges();
        }

        return "";
    }

    /**
     * Same Y/N rule as the other flags, read from Use_Merging_To_Min_Shp_Num.
     */
    public static boolean useMergesToMinimizeShipmentsForPromiseHeader(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return "Y".equalsIgnoreCase(oRules.getUse_Merging_To_Min_Shp_Num());
        }

        return false;
    }

    /**
     * Has no ForPromiseHeader suffix, but resolves the organization and the 0 default exactly as
     * the sourcing getters above do.
     */
    public static double getNodePriorityCostFactor(YFSContext oEnv, String sOrgCode)
    {
        YFS_Sourcing_Config oRules = getSourcingConfig(oEnv, sOrgCode);
        if (oRules != null)
        {
            return oRules.getNode_Priority_Cost_Factor();
        }

        return 0;
    }

    /**
     * The node-type getters work the same way but are keyed by organization and node type id; if
     * no YFS_ENT_NODE_TYPE row matches, the result is 0 (or "" for units and currency).
     */
    public static double getOutboundHandlingShipmentCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getOut_Handling_Cst_Per_Shp();
        }

        return 0;
    }
    public static double getOutboundHandlingShipmentLineCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getOut_Handling_Cst_Per_Shp_Ln();
        }

        return 0;
    }
    public static double getOutboundHandlingShipmentUnitCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getOut_Handling_Cst_Per_Unit();
        }

        return 0;
    }
    public static double getOutboundHandlingShipmentUnitWeightCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getOut_Hndl_Cst_Per_Unit_Weight();
        }

        return 0;
    }
    /**
     * Inbound values come from the Proc_ fields of the node type row, while the outbound getters
     * above read the Out_ fields.
     */
    public static double getInboundHandlingShipmentCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getProc_Handling_Cst_Per_Shp();
        }

        return 0;
    }
    public static double getInboundHandlingShipmentLineCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getProc_Handling_Cst_Per_Shp_Ln();
        }

        return 0;
    }
    public static double getInboundHandlingShipmentUnitCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getProc_Handling_Cst_Per_Unit();
        }

        return 0;
    }
    public static double getInboundHandlingShipmentUnitWeightCostForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getProc_Hndl_Cst_Per_Unit_Weight();
        }

        return 0;
    }
    public static String getInboundHandlingWeightUOMForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getProc_Weight_UOM();
        }

        return "";
    }
    public static String getOutboundHandlingWeightUOMForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getOut_Weight_UOM();
        }

        return "";
    }
    /// This requires a node type configuration for the currency
    public static String getNodeTypeCostCurrencyForPromiseHeader(YFSContext oEnv, String sOrgCode, String sNodeTypeID)
    {
        // The currency comes from the node type row, not from the sourcing configuration, so it
        // can differ from getCostFactorCurrencyForPromiseHeader for the same organization.
        YFS_Ent_Node_Type oRules = getEntNodeTypeConfig(oEnv, sOrgCode, sNodeTypeID);
        if (oRules != null)
        {
            return oRules.getCurrency();
        }

        return "";
    }

    /**
     * Public entry point shared by all sourcing getters. It returns whatever sourcing config the
     * chosen organization holds, which may be null; each caller in this class checks for that.
     */
    public static YFS_Sourcing_Config getSourcingConfig(YFSContext oEnv, String sOrg)
    {
        // get the organization
        YFS_Organization oOrganization  = YCPFactory.getCache(oEnv).getOrganization(oEnv, sOrg);
        // The business organization is replaced by the first organization the configuration
        // manager reports for the sourcing entity, if there is one.
        YFS_Organization configOrg      = getConfigOrganizationForSourcing(oEnv, oOrganization);
        // May be null when the chosen organization has no sourcing record; the getters then return
        // their defaults.
        YFS_Sourcing_Config oRules      = configOrg.getSourcing_Config();
        return oRules;
    }

    private static YFS_Ent_Node_Type getEntNodeTypeConfig(YFSContext oEnv, String sOrg, String sNT)
    {
        // get the organization
        YFS_Organization oOrganization  = YCPFactory.getCache(oEnv).getOrganization(oEnv, sOrg);
        // Resolved separately from sourcing, so node type rows and sourcing settings can come from
        // different organizations.
        YFS_Organization configOrg      = getConfigOrganizationForEntNT(oEnv, oOrganization);

        // not in cache for now
        PLTQueryBuilder qry = new PLTQueryBuilder();
        // The filter uses the configuration organization's code, not the code passed in, so a
        // business organization reads its owner's node type rows.
        qry.appendString("ENTERPRISE_CODE", "=", configOrg.getOrganization_Code());
        qry.appendAND().appendString("NODE_TYPE_ID", "=", sNT);
        // Runs a database select on every call. A null result is treated by the getters as "not
        // configured".
        YFS_Ent_Node_Type oNTRules = YFS_Ent_Node_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);
        return oNTRules;
    }

    private static YFS_Organization getConfigOrganizationForSourcing(YFSContext oEnv, YFS_Organization oOrganization)
    {
        // Only the organization code and the entity name are supplied; every other criterion is
        // passed as an empty string.
        YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, oOrganization.getOrganization_Code(), "", "", "", SRC_CONFIG,"", "");

        //If business org itself has config information use it. Otherwise, use Organization config information.
        YFS_Organization configOrg = oOrganization;
        // The first listed organization wins. For example, if org B's sourcing entity is held by
        // enterprise E, the list starts with E and E's config is used; with an empty list, B's own
        // config is used.
        if (orgConfig.getOrgList().size() > 0)
        {
            configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
        }
        return configOrg;
    }

    private static YFS_Organization getConfigOrganizationForEntNT(YFSContext oEnv, YFS_Organization oOrganization)
    {
        // Same lookup as getConfigOrganizationForSourcing, but for the node type entity.
        YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, oOrganization.getOrganization_Code(), "", "", "", ENT_NT,"", "");

        //If business org itself has config information use it. Otherwise, use Organization config information.
        YFS_Organization configOrg = oOrganization;
        // Falls back to the business organization when no holder of the node type entity is
        // reported.
        if (orgConfig.getOrgList().size() > 0)
        {
            configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
        }
        return configOrg;
    }

    public static String getRelationshipTypeForMultiHop(YFSContext oEnv, String sEnterpriseCode)
    {
        // Delegates to the multi-stop graph manager and does not read the sourcing configuration
        // at all.
        return YSCMultiStopGraphManager.getInstance().getRelationshipTypeForMultiHop(oEnv, sEnterpriseCode);
    }

	/**
	 * Returns the configured number of smart nodes, or 25 when there is no record or the value is
	 * 0. For example, 10 configured gives 10, while 0 or no config gives 25.
	 */
	public static long getSmartSourcingNodeCount(YFSContext ctx, String sEnterpriseCode) {
		YFS_Sourcing_Config oRules = getSourcingConfig(ctx, sEnterpriseCode);
		// A count of 0 means none is configured.
		if (oRules != null && oRules.getNumber_Of_Smart_Nodes() != 0) {
			if(LOG.isDebugEnabled()) {
				LOG.debug("Number of smart nodes=" +oRules.getNumber_Of_Smart_Nodes());
			}
			return oRules.getNumber_Of_Smart_Nodes();
		}
		// Unlike the branch above, this debug call is not wrapped in an isDebugEnabled check.
		LOG.debug("Number of smart nodes=25");
		return 25;
	}

	/**
	 * Compares with YFCCommon.equals instead of the case-insensitive comparison the other flag
	 * getters use. A missing config gives false.
	 */
	public static boolean isSmartSourcingAllowed(YFSContext ctx, String sEnterpriseCode){
		YFS_Sourcing_Config oRules = getSourcingConfig(ctx, sEnterpriseCode);
		if (oRules != null) {
			return YFCCommon.equals(oRules.getIs_Smart_Sourcing_Allowed(), "Y");
		}
		return false;
	}

	/**
	 * True only when Calculate_Costs_Per_Unit matches "Y" through YFCCommon.equalsIgnoreCase; a
	 * missing record or any other value gives false.
	 */
	public static boolean isCostPerUnitForPromiseHeader(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		if(oRules==null){
			return false;
		}
		else{
			if (YFCCommon.equalsIgnoreCase("Y", oRules.getCalculate_Costs_Per_Unit())){
				return true;
			}
		}
		return false;
	}

	public static double getHoursOfSupplyCostFactor(YFSContext oEnv,
			String sOrgCode) {
		YFS_Sourcing_Config  oRules = getSourcingConfig(oEnv,sOrgCode);
		// The field is a reference type (it is compared to null). Checking for null first keeps
		// the unboxing to double on return from throwing a NullPointerException; null becomes 0.0.
		if(oRules==null || oRules.getHours_Of_Supply_Cost_Factor() ==null){
			return 0.0;
		}
		else{
			return oRules.getHours_Of_Supply_Cost_Factor();
		}
	}

	/**
	 * Logger used by getSmartSourcingNodeCount; it is static, so it is initialized when the class
	 * loads, before any method runs.
	 */
	private static YFCLogCategory LOG = YFCLogCategory.instance(YFSPromiseRuleManager.class);
}
