package com.pelmevel.yfs.common;

import com.pelmevel.shared.dbclasses.YFS_Allocation_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Atp_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inv_Avail_Safety_FactorDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inv_Node_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Monitor_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ValidationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_UsageDBHome;
import com.pelmevel.shared.dbclasses.YFS_Return_DispositionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_Slot_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_UomDBHome;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Atp_Rules;
import com.pelmevel.shared.dbi.YFS_Inv_Avail_Safety_Factor;
import com.pelmevel.shared.dbi.YFS_Inv_Node_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Type;
import com.pelmevel.shared.dbi.YFS_Order_Validation;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
import com.pelmevel.shared.dbi.YFS_Region_Usage;
import com.pelmevel.shared.dbi.YFS_Return_Disposition;
import com.pelmevel.shared.dbi.YFS_Service_Slot_Group;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSRuleManager extends YFSBaseRuleManager implements YFSConsts, YFSErrors, YFSAPILiterals
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRuleManager.class);
	private static YFSRuleManager _instance = new YFSRuleManager();
	static {
		// Registers this instance with the base class as soon as the class loads, so code that
		// goes through YFSBaseRuleManager reaches these overrides. The instance field must be
		// initialised before this block runs, which holds because static initialisers run in
		// textual order.
		YFSBaseRuleManager.setBaseInstance(_instance);
	}

	/**
	 *  Returns the shared instance, which is also registered as the base rule manager instance.
	 */
	public static YFSRuleManager getInstance() {
		return _instance;
	}

	protected String getEnterpriseCodeFromOrder(YFSContext oEnv, String sOrderHeaderKey) {
		cat.beginTimer("getEnterpriseCodeFromOrder");
		try {
			YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, null, null, null /*dbTarget*/, null /*DataBuf*/);
			if (oOrderHeader == null) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				throw ex;
			}
			return oOrderHeader.getEnterprise_Key();
		}
		finally {
			cat.endTimer("getEnterpriseCodeFromOrder");
		}
	}

	/**
	 *  This method looks into the appropriate allocation rules table to provide allocation rule configuration
	 *  associated with the specified allocation rule, sID.
	 *
	 *  @param oEnv Yantra Context class.
	 *  @param InBuf YFCDataBuf object containing DocumentType, allocation rule ID, OrderNo, EnterpriseCode.
	 *  @param sId Allocation Rule Id
	 *  @param oAllocateRule On return it will hold the conditions and priorities associated with the
	 *  		   specified allocation rule.
	 */
	public static void getAllocationRules(YFSContext oEnv, YFCDataBuf InBuf, String sId, YFS_Allocation_Rule oAllocateRule) {
		cat.beginTimer("getAllocationRules");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(InBuf) + ":" + sId + ":" + YFCLogUtil.toString(oAllocateRule));
		try
		{
			String sFunctionName = "getAllocationRules";
			String sOrgCode = null;
			PLTQueryBuilder sConfigMrgWhereClause = null;
			// Any failure in resolving the organization is wrapped, and CalledFunctionName is set,
			// so the error shows which step failed.
			try {
				sOrgCode = getOrgCode(oEnv, InBuf);
			}
			catch (Exception e) {
				YFCException ex = new YFCException(e);
				ex.setAttribute("CalledFunctionName", "getOrgCode()");
				throw ex;
			}
			try
			{
				YFS_Allocation_Rule oAllocateTempObj = null;
				sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
					getWhereClauseForConfigTablesPS(oEnv, sOrgCode, null, null, null, YFS_Allocation_RuleDBHome.getInstance());
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				oPLT.appendQueryBuilder(sConfigMrgWhereClause);
				oPLT.appendAND().appendString("ALLOCATION_RULE_ID", "=", sId);
				oAllocateTempObj = YFS_Allocation_RuleDBHome.getInstance().selectWithWhere(oEnv, oPLT);

				if (oAllocateTempObj == null)
				{
					YFCException ex = new YFCException("YFS10309");
					ex.setAttribute("TableName", "YFS_ALLOCATION_RULE");
					ex.setAttribute(YFS_Allocation_RuleDBHome.getInstance().getOrgColumnName(),sConfigMrgWhereClause.getReadableWhereClause());
					ex.setAttribute("AllocationRuleID", sId);
					throw ex;
				}
				// The caller owns oAllocateRule and it must be non-null. The found row is copied
				// into it rather than returned.
				oAllocateRule.copyFrom(oAllocateTempObj);
			}
			catch (Exception e)
			{
				// Every failure from the try block is wrapped again, including the YFS10309 "not
				// found" exception thrown just above. The caller therefore receives that exception
				// as the cause of a second YFCException that carries the same attributes.
				YFCException ex = new YFCException(e);
				ex.setAttribute("TableName", "YFS_ALLOCATION_RULE");
				// sConfigMrgWhereClause is still null if getWhereClauseForConfigTablesPS itself
				// threw, so this line can end in a NullPointerException instead of wrapping the
				// original failure.
				ex.setAttribute(YFS_Allocation_RuleDBHome.getInstance().getOrgColumnName(),sConfigMrgWhereClause.getReadableWhereClause());
				ex.setAttribute("AllocationRuleID", sId);
				throw ex;
			}
		}
		finally {
			cat.endTimer("getAllocationRules");
		}
	}
	/**
	 *  This method looks into the appropriate allocation rules table to provide allocation rule configuration
	 *  associated with the specified allocation rule, sID.
	 *
	 *  @param oEnv Yantra Context class.
	 *  @param InBuf YFCDataBuf object containing DocumentType, allocation rule ID, OrderNo, EnterpriseCode.
	 *  @param sId Allocation Rule Id
	 *
	 */
	public static YFS_Allocation_Rule getAllocationRule(YFSContext oEnv, YFCDataBuf InBuf, String sId) {
		// Unlike getAllocationRules, this returns null when no rule matches, and errors from
		// getOrgCode or the query pass through unwrapped.
		cat.beginTimer("getAllocationRule");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(InBuf) + ":" + sId + ":" );
		try
		{
			String sFunctionName = "getAllocationRules";
			String sOrgCode = null;
			PLTQueryBuilder sConfigMrgWhereClause = null;
			sOrgCode = getOrgCode(oEnv, InBuf);

			sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
						getWhereClauseForConfigTablesPS(oEnv, sOrgCode, null, null, null, YFS_Allocation_RuleDBHome.getInstance());
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendQueryBuilder(sConfigMrgWhereClause);
			oPLT.appendAND().appendString("ALLOCATION_RULE_ID", "=", sId);
			YFS_Allocation_Rule oAllocateRule = YFS_Allocation_RuleDBHome.getInstance().selectWithWhere(oEnv, oPLT);
			return oAllocateRule;
		}
		finally {
			cat.endTimer("getAllocationRule");
		}
	}

	/**
	 *  This method looks into the appropriate payment rules table to provide payment rule configuration
	 *  associated with the specified payment rule, paymentRuleId.
	 *
	 *  @param oEnv Yantra Context class.
	 *  @param Inbuf YFCDataBuf object containing SellerOrganizationCode/EnterpriseCode.
	 *  This will be SellerOrganizationCode/EnterpriseCode dependent on whether USE_ENTERPRISE_CODE_FOR_PAYMENT
	 *  rule is activated or not.
	 *  @param  paymentRuleId.
	 *  @return On return it will hold the conditions and priorities associated with the
	 *  		   specified payment rule.
	 */
	public static YFS_Payment_Rule getPaymentRule(YFSContext oEnv,
												  YFCDataBuf Inbuf, String paymentRuleId) {
		return getPaymentRule(oEnv, Inbuf, paymentRuleId,null);
	}

	/**
	 * If sUseEnterpriseForPaymentProcessing is null, the ORDER system rule
	 * USE_ENTERPRISE_CODE_FOR_PAYMENT decides whether rules are looked up under EnterpriseCode
	 * ("Y") or under SellerOrganizationCode (anything else). The code organization must be present
	 * in Inbuf, or YFS10113 or YFS10369 is thrown. At most one row is read, and no match throws
	 * YFS10001.
	 */
	public static YFS_Payment_Rule getPaymentRule(YFSContext oEnv,
			  								YFCDataBuf Inbuf, String paymentRuleId,
			  								String sUseEnterpriseForPaymentProcessing) {
		cat.beginTimer("getPaymentRule");
		List colPaymentRule = new ArrayList();
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendString("PAYMENT_RULE_ID", "=", paymentRuleId);
		YFCDataBuf oDataBuf = new YFCDataBuf();

		if(sUseEnterpriseForPaymentProcessing==null)
		{
			sUseEnterpriseForPaymentProcessing = "N";
			try
			{
				// The system rule is read with an empty data buffer, so it is not resolved against
				// the order's own organization.
				sUseEnterpriseForPaymentProcessing = getSystemRules(oEnv,oDataBuf, "ORDER","USE_ENTERPRISE_CODE_FOR_PAYMENT");
			}
			catch(YFCException ex)
			{
				// If the rule cannot be read, the lookup falls back to the seller organization
				// instead of failing.
				sUseEnterpriseForPaymentProcessing = "N";
			}
		}

		if (YFCUtils.equals(sUseEnterpriseForPaymentProcessing,"Y")){
			if (YFCUtils.isVoid(Inbuf.getValue("EnterpriseCode")))
			{
				YFCException ex = new YFCException("YFS10113");
				ex.setAttribute("EnterpriseCode", Inbuf.getValue("EnterpriseCode"));
				throw ex;
			}
			PLTQueryBuilder oPLTConfigMrgWhereClause = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv, Inbuf.getValue("EnterpriseCode"), null,null,null, YFS_Payment_RuleDBHome.getInstance());
			oPLT.appendAND().appendQueryBuilder(oPLTConfigMrgWhereClause);
		}
		else
		{
			if (YFCUtils.isVoid(Inbuf.getValue("SellerOrganizationCode")))
			{
				YFCException ex = new YFCException("YFS10369");
				ex.setAttribute("SellerOrganizationCode", Inbuf.getValue("SellerOrganizationCode"));
				throw ex;
			}

			PLTQueryBuilder oPLTConfigMrgWhereClause = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv, Inbuf.getValue("SellerOrganizationCode"), null,null,null, YFS_Payment_RuleDBHome.getInstance());
			oPLT.appendAND().appendQueryBuilder(oPLTConfigMrgWhereClause);
		}
		
		// The limit of 1 means that when several organizations in the configuration hierarchy
		// define the same rule ID, the first row the query returns is used.
		colPaymentRule = YFS_Payment_RuleDBHome.getInstance().listWithWhere(oEnv, oPLT, 1);
		// The endTimer call below runs only on success, because this method has no finally block.
		// A thrown exception leaves the timer open.
		if (colPaymentRule.size() <= 0){
			YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("TABLE_NAME", "YFS_PAYMENT_RULE");
			if (YFCUtils.equals(sUseEnterpriseForPaymentProcessing,"Y"))
			{
				ex.setAttribute("EnterpriseCode", Inbuf.getValue("EnterpriseCode"));
			}
			else
			{
				ex.setAttribute("SellerOrganizationCode", Inbuf.getValue("SellerOrganizationCode"));
			}
			ex.setAttribute("PaymentRuleId", paymentRuleId);
			throw ex;
		}
		cat.endTimer("getPaymentRule");
		return (YFS_Payment_Rule) colPaymentRule.get(0);
	}

	/**
	 *  This method looks into the appropriate ATP rules table to provide ATP rules configured
	 *  for the specified organization code, DocumentType, NodeKey and PlanningDate.
	 *
	 *  @param oEnv Yantra Context class.
	 *  @param InBuf YFCDataBuf object containing DocumentType, NodeKey, PlanningDate
	 *         and organization code info for which the rules are to be retrieved.
	 *  @param sATPRule Inventory ATP Rule
	 *  @param oATPRule On return it will hold the inventory ATP rule associated for the specified organization code,
	 *         DocumentType, NodeKey and PlanningDate.
	 *
	 */
	public static void getATPRules(YFSContext oEnv, YFCDataBuf InBuf, String sATPRule, YFS_Atp_Rules oATPRule) {
		cat.beginTimer("getATPRules");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(InBuf) + ":" + sATPRule + ":" + YFCLogUtil.toString(oATPRule));
		try
		{
			String sFunctionName = "getATPRules";
			String sOrgCode = getOrgCode(oEnv, InBuf);
			try
			{
				PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
					getWhereClauseForConfigTablesPS(oEnv, sOrgCode, null, null, null,YFS_Atp_RulesDBHome.getInstance());
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				oPLT.appendQueryBuilder(sConfigMrgWhereClause);
				oPLT.appendAND().appendString("ATP_RULE", "=", sATPRule);
				YFS_Atp_Rules oATPTempObj = YFS_Atp_RulesDBHome.getInstance().selectWithWhere(oEnv, oPLT);

				if (oATPTempObj == null)
				{
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("TableName", "YFS_ATP_RULES");
					ex.setAttribute("YFS_ATP_RULE", sATPRule);
					throw ex;
				}
				oATPRule.copyFrom(oATPTempObj);
			}
			catch (Exception e)
			{
				// This also re-wraps the YFS10001 thrown above when no ATP rule matches.
				YFCException ex = new YFCException(e);
				ex.setAttribute("TableName", "YFS_ATP_RULES");
				ex.setAttribute("YFS_ATP_RULE", sATPRule);
				throw ex;
			}
		}
		finally {
			cat.endTimer("getATPRules");
		}
	}

	/**
	 *  This method looks into the inventory monitor rules table to provide the configuration
	 *  for the specified inventory monitor rule.
	 *
	 *  @param oEnv Yantra Context class.
	 *  @param InBuf Used to determine the organization code.
	 *  @param sInventoryMonitorRule Inventory Monitor Rule
	 *  @param oInventoryMonitorRule On return it will hold the inventory monitor rule and criteria.
	 *
	 */
	public static void getInventoryMonitorRules(YFSContext oEnv, YFCDataBuf InBuf, String sInventoryMonitorRule, YFS_Inventory_Monitor_Rules oInventoryMonitorRule) {
		cat.beginTimer("getInventoryMonitorRules");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(InBuf) + ":" + sInventoryMonitorRule + ":" + YFCLogUtil.toString(oInventoryMonitorRule));
		try
		{
			String sFunctionName = "getInventoryMonitorRules";
			String sOrgCode = getOrgCode(oEnv, InBuf);
			PLTQueryBuilder sConfigMrgWhereClause = null;
			try
			{
				sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
					getWhereClauseForConfigTablesPS(oEnv,sOrgCode,null, null, null,YFS_Inventory_Monitor_RulesDBHome.getInstance());
				PLTQueryBuilder oBuf = new PLTQueryBuilder();
				oBuf.appendQueryBuilder(sConfigMrgWhereClause);
				oBuf.appendAND().appendString("INVENTORY_MONITOR_RULE", "=", sInventoryMonitorRule);
				YFS_Inventory_Monitor_Rules oInventoryMonitorTempObj = YFS_Inventory_Monitor_RulesDBHome.getInstance().selectWithWhere(oEnv, oBuf);

				if (oInventoryMonitorTempObj == null)
				{
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("TableName", "YFS_INVENTORY_MONITOR_RULES");
					ex.setAttribute(YFS_Inventory_Monitor_RulesDBHome.getInstance().getOrgColumnName(),sConfigMrgWhereClause.getReadableWhereClause());
					ex.setAttribute("YFS_INVENTORY_MONITOR_RULE", sInventoryMonitorRule);
					throw ex;
				}
				oInventoryMonitorRule.copyFrom(oInventoryMonitorTempObj);
			}
			catch (Exception e)
			{
				YFCException ex = new YFCException(e);
				ex.setAttribute("TableName", "YFS_INVENTORY_MONITOR_RULES");
				// sConfigMrgWhereClause is null when building the where clause fails, so this line
				// can throw a NullPointerException.
				ex.setAttribute(YFS_Inventory_Monitor_RulesDBHome.getInstance().getOrgColumnName(),sConfigMrgWhereClause.getReadableWhereClause());
				ex.setAttribute("YFS_INVENTORY_MONITOR_RULE", sInventoryMonitorRule);
				throw ex;
			}
		}
		finally {
			cat.endTimer("getInventoryMonitorRules");
		}
	}


	/**
	 *  This method looks into the supply type safety factor parameters table to provide supply types
	 *  for which future or current share is allowed.
	 *
	 *  @param oEnv Yantra Context class.
	 *  @param InBuf Will have details of organization code and supply types, calling org code. The
	 *                      organization code will be used to do precedence look up.
	 *  @param bFutureSupplyType This refers to whether future or current is to be returned.
	 *  @return Map of supply type to safety factor percentage for the future or current supply types.
	 *
	 */
	public static Map getSupplyTypeSafetyFactorPercentageMap(YFSContext oEnv, YFCDataBuf InBuf, boolean bFutureSupplyType) {
		cat.beginTimer("getSupplyTypeSafetyFactorPercentageMap");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(InBuf));
		try{
			Map mSupplyTypeSafetyFactorPercentageMap = new HashMap();
			String sOrgCode = getOrgCode(oEnv, InBuf);
			YFS_Inv_Avail_Safety_Factor     oObj = null;
			Iterator i = null;

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv, sOrgCode, null, null, null, YFS_Inv_Avail_Safety_FactorDBHome.getInstance()));
			List colInvAvailSafetyFactorList = YFS_Inv_Avail_Safety_FactorDBHome.getInstance().listWithWhere(oEnv,oPLT,Integer.MAX_VALUE);
			// This is an endless loop that exits only through the hasNext check, so it behaves the
			// same as a plain iterator loop.
			for (i = colInvAvailSafetyFactorList.iterator(); true;)
			{
				if( !i.hasNext() ) {
					break;
				}
				oObj = (YFS_Inv_Avail_Safety_Factor) i.next();
				if( bFutureSupplyType ){
					if( !YFCCommon.equals( oObj.getInventorySupplyType().getOnhand_Supply() , "Y" ) ) {
						mSupplyTypeSafetyFactorPercentageMap.put( oObj.getSupply_Type(), new Double(oObj.getSafety_Factor_Percentage()));
					}
				}else{
					if( YFCCommon.equals( oObj.getInventorySupplyType().getOnhand_Supply() , "Y" ) )
						mSupplyTypeSafetyFactorPercentageMap.put( oObj.getSupply_Type(), new Double(oObj.getSafety_Factor_Percentage()));
				}
			}
			return mSupplyTypeSafetyFactorPercentageMap;
		}
		finally{
			cat.endTimer("getSupplyTypeSafetyFactorPercentageMap");
		}
	}

	/**
	 *  This method retrieves the charge names for a document type.
	 *
	 *  @param oEnv Yantra Context class.
	 *  @param InBuf Holds the organization details and the DocumentType.
	 *  @return List of charge names for the document type.
	 *
	 */
	public static List getChargeNames(YFSContext oEnv, YFCDataBuf InBuf)
	{
		cat.beginTimer("getChargeNames");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(InBuf));




		try
		{
			String sFunctionName = "getChargeNames";
			String sOrgCode = getOrgCode(oEnv, InBuf);
			try{
			String sDocType = InBuf.getValue("DocumentType");

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			// The document type is passed both to the configuration resolution and as an explicit
			// filter, so only charge names for that exact document type are returned.
			oPLT.appendWHERE().appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv, sOrgCode, null, sDocType, null, YFS_Charge_NameDBHome.getInstance()));

			oPLT.appendAND().appendString("DOCUMENT_TYPE", "=", sDocType);

			List colChargeName = new ArrayList();
			colChargeName = YFS_Charge_NameDBHome.getInstance().listWithWhere(oEnv,oPLT, Integer.MAX_VALUE);

			return colChargeName;
			}
			catch(Exception e)
			{
				YFCException ex = new YFCException(e);
				ex.setAttribute("TableName", "YFS_Charge_Name");
				throw ex;
			}

		}
		finally
		{
			cat.endTimer("getChargeNames");
		}
	}

	public List getATPRulesList(YFSContext oEnv, YFCDataBuf inBuf) {
		cat.beginTimer("getATPRulesList");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inBuf));
		try{
			List aATPRules = new ArrayList();
			// Only EnterpriseCode is copied into the buffer, so the organization is resolved from
			// the enterprise alone and any other key in inBuf is ignored.
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode",inBuf.getValue("EnterpriseCode"));
			String sOrgCode = getOrgCode(oEnv, oDataBuf);
			PLTQueryBuilder oConfigMrgWhereClause = YCPConfigurationManager.getInstance().
														getWhereClauseForConfigTablesPS(oEnv, sOrgCode, null, null, null, YFS_Atp_RulesDBHome.getInstance());


			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendQueryBuilder(oConfigMrgWhereClause);
			aATPRules = YFS_Atp_RulesDBHome.getInstance().listWithWhere(oEnv,oPLT,Integer.MAX_VALUE);
			return aATPRules;
		}
		finally {
			cat.endTimer("getATPRulesList");
		}
	}

	public List getInventoryMonitorRulesList(YFSContext oEnv, YFCDataBuf inBuf) {
		cat.beginTimer("getInventoryMonitorRulesList");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inBuf));
		try{
			List aInventoryMonitorRules = new ArrayList();
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode",inBuf.getValue("EnterpriseCode"));
			String sOrgCode = getOrgCode(oEnv, oDataBuf);

			PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
														getWhereClauseForConfigTablesPS(oEnv, sOrgCode, null, null, null, YFS_Inventory_Monitor_RulesDBHome.getInstance());
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendQueryBuilder(sConfigMrgWhereClause);
			aInventoryMonitorRules = YFS_Inventory_Monitor_RulesDBHome.getInstance().listWithWhere(oEnv,oPLT,Integer.MAX_VALUE);
			return aInventoryMonitorRules;
		}
		finally{
			cat.endTimer("getInventoryMonitorRulesList");
		}
	}

	public List getUOMList(YFSContext oEnv,String sUOMType,String sOrganizationCode){
		cat.beginTimer("getUOMList");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sUOMType + ":" + sOrganizationCode);
		try{
			List aUOM = new ArrayList();
			// An empty or null organization falls back to the DEFAULT organization's
			// configuration.
			if(YFCUtils.isVoid(sOrganizationCode))
				sOrganizationCode = "DEFAULT";

			PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
														getWhereClauseForConfigTablesPS(oEnv, sOrganizationCode, null, null, null, YFS_UomDBHome.getInstance());
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("UOM_TYPE", "=", sUOMType);
			oPLT.appendAND().appendQueryBuilder(sConfigMrgWhereClause);
			aUOM = YFS_UomDBHome.getInstance().listWithWhere(oEnv,oPLT,Integer.MAX_VALUE);
			return aUOM;
		}
		finally {
			cat.endTimer("getUOMList");
		}
	}

	public List getItemUOMMasterList(YFSContext oEnv,String sItemGroupCode,String sUOMType,String sOrganizationCode){
		cat.beginTimer("getItemUOMMasterList");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sUOMType + ":" + sOrganizationCode + ":" + sItemGroupCode);
		try{
			List aItemUOMMaster = new ArrayList();
			// As in getUOMList, a void organization falls back to DEFAULT.
			if (YFCUtils.isVoid(sOrganizationCode)) {
				sOrganizationCode = "DEFAULT";
			}
			PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
				getWhereClauseForConfigTablesPS(oEnv, sOrganizationCode, null, null, null,
					YFS_Item_UOM_MasterDBHome.getInstance());

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("UOM_TYPE", "=", sUOMType);
			oPLT.appendAND().appendString("ITEM_GROUP_CODE", "=", sItemGroupCode);
			oPLT.appendAND().appendQueryBuilder(sConfigMrgWhereClause);
			aItemUOMMaster = YFS_Item_UOM_MasterDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
			return aItemUOMMaster;
		}
		finally {
			cat.endTimer("getItemUOMMasterList");
		}
	}

	public static YFS_Item_UOM_Master getItemUOMMaster(YFSContext oEnv,String sUOM, String sItemGroupCode, String sUOMType,
													String sOrganizationCode)
	{
		cat.beginTimer("getItemUOMMaster");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sUOM + ":" + sUOMType + ":" + sOrganizationCode + ":" + sItemGroupCode);
		try
		{
			if(YFCUtils.isVoid(sOrganizationCode))
				sOrganizationCode = "DEFAULT";
			PLTQueryBuilder sConfigMrgWhereClause = 
				YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,
					sOrganizationCode,null,null,null,YFS_Item_UOM_MasterDBHome.getInstance());

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("UOM", "=", sUOM);
			oPLT.appendAND().appendString("UOM_TYPE", "=", sUOMType);
			oPLT.appendAND().appendString("ITEM_GROUP_CODE", "=", sItemGroupCode);
			oPLT.appendAND().appendQueryBuilder(sConfigMrgWhereClause);
			// This returns null when no item UOM master row matches. It does not throw.
			return YFS_Item_UOM_MasterDBHome.getInstance().selectWithWhere(oEnv,oPLT);
		}
		finally {
			cat.endTimer("getItemUOMMaster");
		}	
	}

	/**
	 * The order line must have a loaded order and enterprise. OrderHeaderKey is passed so that
	 * getOrgCode can fall back to the order when needed. This returns null if the line type is not
	 * configured.
	 */
	public YFS_Order_Line_Type getOrderLineType(YFSContext oEnv,YFS_Order_Line oOrderLine){
		cat.beginTimer("getOrderLineType");
		try{
			YFS_Order_Header oOrder = oOrderLine.getOrder();
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode",oOrder.getEnterprise().getEnterprisecode());
			oDataBuf.append("OrderHeaderKey",oOrder.getOrder_Header_Key());
			String sOrgCode = getOrgCode(oEnv, oDataBuf);
			String sDocType = oOrder.getDocument_Type();
			String sLineType = oOrderLine.getLine_Type();

			PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
				getWhereClauseForConfigTablesPS(oEnv, sOrgCode, null, sDocType, null, YFS_Order_Line_TypeDBHome.getInstance());

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE();
			oPLT.appendQueryBuilder(sConfigMrgWhereClause);
			oPLT.appendAND().appendString("DOCUMENT_TYPE","=",sDocType);
			oPLT.appendAND().appendString("LINE_TYPE", "=", sLineType);
			YFS_Order_Line_Type oLineType = YFS_Order_Line_TypeDBHome.getInstance().selectWithWhere(oEnv,oPLT);

			return oLineType;
		}
		finally{
			cat.endTimer("getOrderLineType");
		}
	}



	/**
	 *  This method looks into the disposition set up to find return disposition for a particular
	 *  disposition code.
	 *
	 *  @param oEnv Yantra Context class.
	 *  @param Inbuf Will have details of organization code of seller, calling org code, document
	 *  		     type, disposition code and line number.
	 *  @param sDispositionCode Disposition code
	 *  @return Return disposition
	 */
	public static YFS_Return_Disposition getDispositionSetup(YFSContext oEnv,
			YFCDataBuf Inbuf, String sDispositionCode){
		cat.beginTimer("getDispositionSetup");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(Inbuf) + ":" + sDispositionCode);
		String sFunctionName           = "getDispositionSetup";
		// getOrgCode runs outside the try block, so its failures reach the caller unwrapped and
		// without the timer being ended.
		String sOrgCode                = getOrgCode(oEnv, Inbuf);
		String sDocType                = Inbuf.getValue("DocumentType");
		YFS_Return_Disposition oDisp = null;
		try
		{
			PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
				getWhereClauseForConfigTablesPS(oEnv,	sOrgCode, null, sDocType, null, YFS_Return_DispositionDBHome.getInstance());
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendQueryBuilder(sConfigMrgWhereClause);
			oPLT.appendAND().appendString("DISPOSITION_CODE", "=", sDispositionCode);
			oPLT.appendAND().appendString("DOCUMENT_TYPE", "=", sDocType);
			oDisp = YFS_Return_DispositionDBHome.getInstance().selectWithWhere(oEnv,oPLT);
			// A missing disposition throws YCP0216, which the catch below wraps a second time.
			if (oDisp == null){
				YFCException ex = new YFCException("YCP0216");
				ex.setAttribute("TableName", "YFS_RETURN_DISPOSITION");
				ex.setAttribute(YFS_Return_DispositionDBHome.getInstance().getOrgColumnName(), sOrgCode);
				ex.setAttribute("YFS_DISPOSITION_CODE",sDispositionCode);
				ex.setAttribute("DocumentType",sDocType);
				throw ex;
			}
		}
		catch(Exception e)
		{
			YFCException ex = new YFCException(e);
			ex.setAttribute("TableName", "YFS_RETURN_DISPOSITION");
			ex.setAttribute(YFS_Return_DispositionDBHome.getInstance().getOrgColumnName(), sOrgCode);
			ex.setAttribute("YFS_DISPOSITION_CODE",sDispositionCode);
			ex.setAttribute("DocumentType",sDocType);
			throw ex;
		}
		// Like getPaymentRule, the timer ends only on the success path.
		cat.endTimer("getDispositionSetup");
		return oDisp;
	}

	/**
	 * This method is to get the region schema key to format the address. settings are set at the organization level.
	 *
	 * @param oEnv Yantra Context class.
	 * @param sCallingOrg  Calling organization for which the address to be formatted.
	 * @param sPurpose Purpose for which the address to be formatted.
	 * @param sItemGroupCode Item Group Code
	 * @return The region schema key, or null if no region usage record is found.
	 */
	public static String getRegionSchemaKey(YFSContext oEnv, String sCallingOrg, String sPurpose, String sItemGroupCode) {
		return getRegionSchemaKey(oEnv, sCallingOrg, sPurpose, sItemGroupCode, false);
	}

	/**
	 * This method is to get the region schema key to format the address. settings are set at the organization level.
	 *
	 * @param oEnv Yantra Context class.
	 * @param sCallingOrg  Calling organization for which the address to be formatted.
	 * @param sPurpose Purpose for which the address to be formatted.
	 * @param sItemGroupCode Item Group Code
	 * @param bThrowErrorIfNotFound If true an error will be thrown if no region usage record
	 * is found, otherwise null is returned.
	 * @return The region schema key, or null if no region usage record is found.
	 */
	 public static String getRegionSchemaKey(YFSContext oEnv, String sCallingOrg, String sPurpose, String sItemGroupCode, boolean bThrowErrorIfNotFound) {
		// An empty region usage key makes getRegionUsageObject look up the record by organization
		// and purpose.
		YFS_Region_Usage oRegionUsage = getRegionUsageObject(oEnv,"", sCallingOrg, sPurpose, sItemGroupCode, bThrowErrorIfNotFound);
		return oRegionUsage!=null? oRegionUsage.getRegion_Schema_Key() : null;
	}

	/**
	 * This method is to get the whole YFS_Region_Usage object
	 *
	 * @param oEnv Yantra Context class.
	 * @param sRegionUsageKey Key of the region usage record; if void, the record is looked up by
	 * organization, purpose and item group code.
	 * @param sCallingOrg  Calling organization for which the address to be formatted.
	 * @param sPurpose Purpose for which the address to be formatted.
	 * @param sItemGroupCode Item Group Code
	 * @param bThrowErrorIfNotFound If true an error will be thrown if no region usage record
	 * is found, otherwise null is returned.
	 * @return The region usage record, or null if none is found.
	 */
	 public static YFS_Region_Usage getRegionUsageObject(YFSContext oEnv, String sRegionUsageKey, String sCallingOrg, String sPurpose, String sItemGroupCode, boolean bThrowErrorIfNotFound) {
		PLTQueryBuilder sConfigMrgWhereClause         = null;
		cat.debug("Calling Org: " + sCallingOrg);
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE();
		// When a key is given, it alone selects the record. The organization, purpose and item
		// group are then used only in the error attributes.
		if(YFCObject.isVoid(sRegionUsageKey)) {
			sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
			   getWhereClauseForConfigTablesPS(oEnv,	sCallingOrg, null, null, sPurpose, YFS_Region_UsageDBHome.getInstance());

			oPLT.appendQueryBuilder(sConfigMrgWhereClause);
			oPLT.appendAND().appendString("PURPOSE", "=", sPurpose);
			// A void item group code adds no filter, so any item group for that purpose can match.
			if (!YFCCommon.isVoid(sItemGroupCode) ) {
				oPLT.appendAND().appendString("ITEM_GROUP_CODE", "=", sItemGroupCode);
			}
		}else {
			oPLT.appendString("YFS_REGION_USAGE_KEY", "=", sRegionUsageKey );
		}
		YFS_Region_Usage oRegionUsage  =  YFS_Region_UsageDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		// When bThrowErrorIfNotFound is false, a missing record is returned as null to the caller.
		if(oRegionUsage==null && bThrowErrorIfNotFound){
			YFCException ex = new YFCException("YCP0108");
			ex.setAttribute("OrganizationCode",sCallingOrg);
			ex.setAttribute("Purpose",sPurpose);
			ex.setAttribute("ItemGroupCode",sItemGroupCode);
			throw ex;
       	}
		return oRegionUsage;
	}

	 /**
	  * This method is to get the region schema key based on name
	  *
	  * @param oEnv Yantra Context class.
	  * @param sCallingOrg Calling organization
	  * @param sRegionSchemaName Region schema name
	  * @return The region schema key, or null if no region schema is found.
	  */
	 public static String getRegionSchemaKey(YFSContext oEnv, String sCallingOrg, String sRegionSchemaName)
	 {
			PLTQueryBuilder sConfigMrgWhereClause         = null;

			cat.debug("Calling Org: " + sCallingOrg);
		    sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
				   getWhereClauseForConfigTablesPS(oEnv, sCallingOrg, null, null, null, YFS_Region_SchemaDBHome.getInstance());

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendQueryBuilder(sConfigMrgWhereClause);
			// No WHERE is prepended here, unlike other lookups. This relies on selectWithWhere
			// accepting a clause that starts with the organization condition.
			oPLT.appendAND();
			oPLT.appendString("REGION_SCHEMA_NAME", "=",sRegionSchemaName);

			YFS_Region_Schema oRegionSchema = YFS_Region_SchemaDBHome.getInstance().selectWithWhere(oEnv, oPLT);

			if (oRegionSchema != null)
			   return oRegionSchema.getRegion_Schema_Key();
			else
			   return null;
	 }

	 /**
	  * This method returns the price program with name equal to sPriceProgramName, for org sCallingOrg
	  */
	 public static YFS_Price_Program getPriceProgram(YFSContext oEnv, String sCallingOrg, String sPriceProgramName)
	 {
		PLTQueryBuilder sConfigMrgWhereClause         = null;

	    sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
			   getWhereClauseForConfigTablesPS(oEnv, sCallingOrg, null, null, null, YFS_Price_ProgramDBHome.getInstance());

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendQueryBuilder(sConfigMrgWhereClause);
		oPLT.appendAND();
		oPLT.appendString("PRICE_PROGRAM_NAME", "=",sPriceProgramName);

		return  YFS_Price_ProgramDBHome.getInstance().selectWithWhere(oEnv, oPLT);
	}

	 /**
	  * @param oEnv
	  * @param oOrderHeader
	  * @return YFS_Payment_Type
	 * This method returns the default payment type for refund
	 */
	 public static YFS_Payment_Type getDefaultRefundPaymentType(YFSContext oEnv, YFS_Order_Header oOrderHeader )
	 {
		 // Payment types are resolved against the order's payment configuration organization,
		 // which may differ from its enterprise.
		 String sOrganizationCode = oOrderHeader.getPaymentConfigOrg(oEnv).getOrganization_Code();
		 PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv, sOrganizationCode, null, null, null, YFS_Payment_TypeDBHome.getInstance());

		 PLTQueryBuilder oPLT = new PLTQueryBuilder();
		 oPLT.appendQueryBuilder(sConfigMrgWhereClause);
		 // If several payment types are flagged DEFAULT_FOR_RETURN, selectWithWhere decides which
		 // one is returned.
		 oPLT.appendAND().appendString("DEFAULT_FOR_RETURN", "=","Y");

		 YFS_Payment_Type oPaymentType = YFS_Payment_TypeDBHome.getInstance().selectWithWhere(oEnv,oPLT);

		 return oPaymentType;
	 }
	 /**
		 * This method returns the service slot group with the given id for the calling organization.
		 *
		 * @param oEnv Yantra Context class.
		 * @param sCallingOrg  Calling organization
		 * @param sServiceSlotGroupId ServiceSlot group ID
		 * @return The service slot group, or null if none is found.
		 */
		 public static YFS_Service_Slot_Group getServiceSlotGroup(YFSContext oEnv, String sCallingOrg, String sServiceSlotGroupId)
		 {
			 PLTQueryBuilder sConfigMrgWhereClause  = YCPConfigurationManager.getInstance().
					 														getWhereClauseForConfigTablesPS(oEnv, sCallingOrg, null, null, null, YFS_Service_Slot_GroupDBHome.getInstance());

			// Unlike the other lookups, this builder is created with the entity's home.
			PLTQueryBuilder oPLT = new PLTQueryBuilder(YFS_Service_Slot_GroupDBHome.getInstance());
			oPLT.appendQueryBuilder(sConfigMrgWhereClause);
			oPLT.appendAND().appendString("SERVICE_SLOT_GROUP_ID", "=", sServiceSlotGroupId);

			YFS_Service_Slot_Group oServSlotGroup =  YFS_Service_Slot_GroupDBHome.getInstance().selectWithWhere(oEnv, oPLT);

			return oServSlotGroup;
		}


	 public static YFS_Order_Validation getOrderValidation(YFSContext oEnv, String sCallingOrg, String sDocType)
	 {
			PLTQueryBuilder sConfigMrgWhereClause         = null;

			sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
				getWhereClauseForConfigTablesPS(oEnv, sCallingOrg, null, sDocType, null, YFS_Order_ValidationDBHome.getInstance());

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendQueryBuilder(sConfigMrgWhereClause);

			oPLT.appendAND().appendString("DOCUMENT_TYPE", "=",sDocType);

			YFS_Order_Validation oOrderValidation = YFS_Order_ValidationDBHome.getInstance().selectWithWhere(oEnv, oPLT);

			// No configured record: fall back to default validation settings
			if ( oOrderValidation == null )
			{
				oOrderValidation = YFS_Order_Validation.newInstance(oEnv);
				oOrderValidation.setOrganization_Code("DEFAULT");
				oOrderValidation.setDocument_Type(sDocType);
				oOrderValidation.setSeller_Validation("00");
				oOrderValidation.setBuyer_Validation("00");
				oOrderValidation.setValidate_Customer_ID("N");
				oOrderValidation.setValidate_Vendor_ID("N");

				if ( YCPFactory.getInstance().getDocument(oEnv, sDocType).itemValidationRequired()) {
					oOrderValidation.setValidate_Item("Y");
				}
				else
				{
					oOrderValidation.setValidate_Item("N");
				}
			}

			return oOrderValidation;
		}

		public static YFS_Inv_Node_Type getInvNodeType(YFSContext oEnv, String sNodeTypeID, String sCallingOrg){

			 PLTQueryBuilder sConfigMrgWhereClause  = YCPConfigurationManager.getInstance().
										getWhereClauseForConfigTablesPS(oEnv, sCallingOrg, null ,
										null, null, YFS_Inv_Node_TypeDBHome.getInstance());

			if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sNodeTypeID + ":" + sCallingOrg);
	 		PLTQueryBuilder oPLT = new PLTQueryBuilder();
	 		oPLT.appendQueryBuilder(sConfigMrgWhereClause);
			// AND is appended only when there is an organization clause, so the query stays valid
			// when the configuration manager returns an empty clause.
			if(!YFCObject.isVoid(sConfigMrgWhereClause)){
 		    	oPLT.appendAND();
            }
			// The node type ID goes through fixDBString before it is placed in the query.
			oPLT.appendString("NODE_TYPE_ID", "=", YFCEntityDBHome.fixDBString(sNodeTypeID));
            return YFS_Inv_Node_TypeDBHome.getInstance().selectWithWhere(oEnv,oPLT);
		}

		/**
		 * Returns null when Inbuf has no OrderHeaderKey. Otherwise it returns the order's
		 * enterprise key, and YFS10001 is thrown if the order does not exist.
		 */
		protected String getEnterpriseCode(YFSContext oEnv, YFCDataBuf Inbuf) {
			String sEnterprise = null;
			String sOrderHeaderKey;

			sOrderHeaderKey = Inbuf.getValue("OrderHeaderKey");

			if (!YFCCommon.isVoid(sOrderHeaderKey))
			   sEnterprise = getEnterpriseCodeFromOrder(oEnv, sOrderHeaderKey);

			return sEnterprise;
		}

		/**
		 * This method will be called to enquire if CauseApptChange is maintained
		 * by system or externally
		 *
		 */
		public static boolean isCauseApptChangeSystemDefined(YFSContext oEnv,
				String sEnterprise, String sDocType)
		{
			String sCauseApptChgMaintainedExternally = null;

			if (!YFCCommon.isVoid(sEnterprise))
			{
				sCauseApptChgMaintainedExternally =
					YFSSystem.getProperty(sEnterprise+".CauseApptChangeMaintainedExternally");
			}
			if(YFCCommon.isVoid(sDocType))
			{
				sDocType = "7001";
			}
			if (YFCCommon.isVoid(sCauseApptChgMaintainedExternally)){
				YFCDataBuf dataBuf = new YFCDataBuf();
				dataBuf.append("EnterpriseCode",sEnterprise);
				// EnterpriseCode is appended twice with the same value.
				dataBuf.append("EnterpriseCode",sEnterprise);
				dataBuf.append("DocumentType",sDocType);
				sCauseApptChgMaintainedExternally = getSystemRules(oEnv,dataBuf,"","CAUSE_APPT_CHANGE_MAINTAINED_EXTERNALLY");
			}

			if ("Y".equalsIgnoreCase(sCauseApptChgMaintainedExternally))
			{
				return false;
			}
			else
			{
				return true;
			}
		}

	/**
	 *  As getCommonCodeList(oEnv, sCodeType, sOrganizationCode, sDocType) for any document type.
	 */
	public static List getCommonCodeList(YFSContext oEnv, String sCodeType, String sOrganizationCode){
		return getCommonCodeList(oEnv, sCodeType, sOrganizationCode, null);
	}

	/**
	 *  Returns the rate a value in sUOMFrom is multiplied by to be in sUOMTo, as set up in the UOM
	 *  conversions (YFS_UOM_CONVERSION) of the organization of InBuf, else of the DEFAULT
	 *  organization: 1 for the same UOM, 0 when no conversion is set up.
	 */
	public static double getUOMConversionRate(YFSContext oEnv, YFCDataBuf InBuf, String sUOMFrom, String sUOMTo) {
		if (YFCCommon.equals(sUOMFrom, sUOMTo))
			return 1.0;
		String sOrgCode = getOrgCode(oEnv, InBuf);
		String[] orgCodes = YFCUtils.isVoid(sOrgCode) ? new String[] {"DEFAULT"} : new String[] {sOrgCode, "DEFAULT"};
		String sql = "SELECT CONVERSION_RATE FROM YFS_UOM_CONVERSION WHERE ORGANIZATION_CODE = ? AND FROM_UOM = ? AND TO_UOM = ?";
		PreparedStatement pstmt = null;
		try {
			pstmt = oEnv.getConnectionForTable("YFS_UOM_CONVERSION").prepareStatement(sql);
			for (int i = 0; i < orgCodes.length; i++) {
				pstmt.setString(1, orgCodes[i]);
				pstmt.setString(2, sUOMFrom);
				pstmt.setString(3, sUOMTo);
				ResultSet rs = pstmt.executeQuery();
				if (rs.next())
					return rs.getDouble(1);
			}
			return 0.0;
		}
		catch (SQLException ex) {
			throw YFCEntityDBHome.getYFCException(oEnv, ex, oEnv.getDBType(), null);
		}
		finally {
			YFCEntityDBHome.closeStatement(pstmt);
		}
	}

	/**
	 *  This method looks into the common code and provides the list of code_values
	 *
	 *  @param oEnv Yantra Context class.
	 *  @param sCodeType CodeType for which the code_values are required
	 *  @param sOrganizationCode organizationcode for getting the appropriate code values
	 *  @param sDocType DocumentType only one in the List
	 *  @return List of code_values whose codetype matches the input parameters sCodeType
	 */

	public static List getCommonCodeList(YFSContext oEnv, String sCodeType, String sOrganizationCode, String sDocType){
		cat.beginTimer("getCommonCodeList");
		if (YFCLogManager.verboseEnabled) cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sCodeType + ":" + sOrganizationCode + ":" + sDocType);
		try{
			List aCommonCode = new ArrayList();
			YFCDataBuf inBuf = new YFCDataBuf();
			inBuf.append("EnterpriseCode",sOrganizationCode);
			String sOrgCode = getOrgCode(oEnv,inBuf);
			if(YFCUtils.isVoid(sOrgCode))
				return aCommonCode;
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			// Uses the common-code specific where clause, which takes the code type in place of a
			// purpose.
			oPLT.appendWHERE().appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForCommonCodeListPS(oEnv, sOrgCode, null, sDocType, sCodeType));
			aCommonCode = YFS_Common_CodeDBHome.getInstance().listWithWhere(oEnv,oPLT,Integer.MAX_VALUE);
			cat.debug(oPLT.getReadableWhereClause());
			return aCommonCode;
	   }
	   finally{
		 cat.endTimer("getCommonCodeList");
	   }
	}


}
