/*
 * Picks whose ESP terms apply to a shipment and reads them. Three flags are read: the buyer's
 * inbound compliance flag, the enterprise's outbound constraints flag and the hub organization's
 * outbound constraints flag. The transportation preference from the freight terms then decides
 * whether the buyer or the enterprise is tried first, with the hub always last. Outbound terms are
 * filtered through the configuration manager's where clause for the organization, inbound terms by
 * organization code alone, and both by TYPE.
 */
package com.pelmevel.ydm.business.shipment;

import com.pelmevel.shared.dbclasses.YFS_Esp_TermsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Freight_TermsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inbound_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Outbound_ConstraintsDBHome;
import com.pelmevel.shared.dbi.YFS_Esp_Terms;
import com.pelmevel.shared.dbi.YFS_Freight_Terms;
import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Outbound_Constraints;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

public class YDMEspEvaluatorUtils {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMEspEvaluatorUtils.class.getName());

	/**
	 * Returns null when none of the three flags is "Y". A flag only counts as the exact string
	 * "Y", and a missing record leaves its flag at "".
	 */
	public static YFS_Esp_Terms fetchESPTerms(YFSContext oEnv,
			String sEntCode, String sBuyerOrgCode, String sSellerOrgCode,
			String sFreightTerms) {
		
		String sBuyerMaintainsEsp     = "";
		String sEnterpriseMaintainsEsp= "";
		String sTranportPreference    = "";
		String sHubMaintainsEsp       = "";
		// Empty when no organization is flagged as hub; the hub constraints lookup still runs with
		// that code.
		String sHubOrgCode = getHubOrg(oEnv);
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getInbComplianceWhereClause(sBuyerOrgCode, builder);
				
	    YFS_Inbound_Compliance oInbComp =  YFS_Inbound_ComplianceDBHome.getInstance().selectWithWhere(oEnv,builder);
	    YFS_Outbound_Constraints oOutbConst = null;
	    // With no enterprise code the enterprise record is never read, so its flag stays "" and
	    // the enterprise is never chosen.
	    if (!YFCCommon.isVoid(sEntCode)){
	    	String sWhereClause = getOutboundConstraintWhereClause(oEnv, sEntCode);
	    	oOutbConst =  YFS_Outbound_ConstraintsDBHome.getInstance().selectWithWhere(oEnv,sWhereClause);
	    }
	    PLTQueryBuilder hubBuilder = new PLTQueryBuilder();
	    hubBuilder.appendString("ORGANIZATION_CODE", "=", sHubOrgCode);
	    YFS_Outbound_Constraints oHubOutbConst = YFS_Outbound_ConstraintsDBHome.getInstance().selectWithWhere(oEnv,hubBuilder);
	    
	    if (oInbComp != null) sBuyerMaintainsEsp = oInbComp.getIs_Esp_Maintained();
	    if (oOutbConst != null) sEnterpriseMaintainsEsp = oOutbConst.getIs_Esp_Maintained();
	    if (oHubOutbConst != null) sHubMaintainsEsp = oHubOutbConst.getIs_Esp_Maintained();
	    
	    // Void freight terms, or terms with no matching record, default the preference to "01".
	    if (YFCCommon.isVoid(sFreightTerms)) {
	    	sTranportPreference="01"; // default transport preference when there are no freight terms
	    }else{
	    	// The builder still holds the buyer condition from the inbound compliance query;
	    	// getFreightTermsWhereClause clears it first, so that condition does not leak into the
	    	// freight terms query.
	    	getFreightTermsWhereClause(oEnv, sEntCode, sFreightTerms, builder);
		    cat.debug("Inside fetchESPTerms:sWhereClause"+builder.getReadableWhereClause());
	   		YFS_Freight_Terms oFreightTerms = YFS_Freight_TermsDBHome.getInstance().selectWithWhere(oEnv,builder);
	   		if (oFreightTerms!=null){
	   			sTranportPreference = oFreightTerms.getTransportation_Preference();
	   		}else{
	   			sTranportPreference="01";
	   		}
	    }
	    
	    // the transport preference decides whether the buyer or the enterprise terms are checked first
	    if (YFCCommon.equals(sTranportPreference, "01")) {
	    	// Preference "01" tries buyer inbound terms first, then enterprise outbound, then hub
	    	// outbound.
	    	if (YFCCommon.equals(sBuyerMaintainsEsp, "Y")) return readEspTermsForOrg(oEnv, sBuyerOrgCode, "INBOUND");
		    else if (YFCCommon.equals(sEnterpriseMaintainsEsp, "Y")) return readEspTermsForOrg(oEnv, sEntCode, "OUTBOUND");
		    else if (YFCCommon.equals(sHubMaintainsEsp, "Y")) return readEspTermsForOrg(oEnv, sHubOrgCode, "OUTBOUND");
		    else return null;
	    }
	    else{
	    	// Any other preference tries enterprise outbound terms first, then buyer inbound, then
	    	// hub outbound.
	    	if (YFCCommon.equals(sEnterpriseMaintainsEsp, "Y")) return readEspTermsForOrg(oEnv, sEntCode, "OUTBOUND");
	    	else if (YFCCommon.equals(sBuyerMaintainsEsp, "Y")) return readEspTermsForOrg(oEnv, sBuyerOrgCode, "INBOUND");
	    	else if (YFCCommon.equals(sHubMaintainsEsp, "Y")) return readEspTermsForOrg(oEnv, sHubOrgCode, "OUTBOUND");
	    	else return null;
	    }
		
	}
	
	static PLTQueryBuilder getFreightTermsWhereClause(YFSContext oEnv, String sEntCode, 
			String sFreightTerms, PLTQueryBuilder builder){
	    // Clearing is needed because callers pass in a builder that may already carry conditions.
	    builder.clear();
	    builder.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,sEntCode,null,null,null,YFS_Freight_TermsDBHome.getInstance()));
	    builder.appendAND().appendString("FREIGHT_TERMS", "=", sFreightTerms);
	    
	    return builder;
	}
	static String getOutboundConstraintWhereClause(YFSContext oEnv, String sEntCode){
		// The string form of selectWithWhere takes the full clause text, so the WHERE keyword is
		// prefixed to the readable configuration clause.
		String sWhereClause = " WHERE ";
	    String sConfigMrgWhereClause = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,sEntCode,null,null,null,YFS_Outbound_ConstraintsDBHome.getInstance()).getReadableWhereClause();
	    sWhereClause += sConfigMrgWhereClause;
	    
	    return sWhereClause;
	}
	
	static PLTQueryBuilder getInbComplianceWhereClause(String sBuyerOrgCode, PLTQueryBuilder builder) {
		builder.appendString("ORGANIZATION_CODE", "=", sBuyerOrgCode);
		
		return builder;
	}

	
	private static YFS_Esp_Terms readEspTermsForOrg(YFSContext oEnv, String sOrgCode, String sType) {
		YFS_Esp_Terms oEspTerms = null;

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getEspTermsWhereClause(oEnv, sOrgCode, sType, builder);
		oEspTerms = YFS_Esp_TermsDBHome.getInstance().selectWithWhere(oEnv,
				builder);
		return oEspTerms;
	}
	
	/**
	 * OUTBOUND terms use the configuration manager's clause for the organization; any other type
	 * matches ORGANIZATION_CODE directly. Both then add TYPE equal to sType.
	 */
	static PLTQueryBuilder getEspTermsWhereClause(YFSContext oEnv, String sOrgCode, String sType, PLTQueryBuilder builder) {
		if (YFCCommon.equals(sType, "OUTBOUND")) {
			builder.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,sOrgCode,
							null, null, null, YFS_Esp_TermsDBHome.getInstance()));
		} else {
			builder.appendString("ORGANIZATION_CODE", "=",
					sOrgCode);
		}
		builder.appendAND().appendString("TYPE", "=", sType);
		return builder;
	}
	

	/**
	 * Returns the code of the record matching IS_HUB_ORGANIZATION='Y', or "" when there is none.
	 */
	private static String getHubOrg(YFSContext oEnv){
		String sRetVal="";
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv,"WHERE IS_HUB_ORGANIZATION='Y'");
		if (oOrg!=null){
			sRetVal=oOrg.getOrganization_Code();
		}
		
		return sRetVal;
	}
	
}
