/*
 * Answers role and compliance questions about an organization from its flag columns, its inbound
 * compliance record and its outbound constraints. The role checks compare a single flag with Y.
 * The routing checks choose inbound compliance or outbound constraints by the role string and
 * compare the routing guide column with a fixed code. The capture checks read inbound compliance
 * flags. Outbound constraints are fetched from the database on every call through a
 * configuration-aware where clause.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbclasses.YFS_Outbound_ConstraintsDBHome;
import com.pelmevel.shared.dbext.YSCOrganizationCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Outbound_Constraints;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

public class YSCOrganizationCustomDBUtilImpl
                                        implements YSCOrganizationCustomDBUtil {

	/**
	 * Returns true only for a flag equal to Y; null or any other value gives false. The buyer,
	 * carrier and template checks follow the same pattern.
	 */
	public boolean isSeller(YFS_Organization org) {
		if (YFCCommon.equals(org.getIs_Seller(), "Y")) {
			return true;
		}
		return false;

	}

	public boolean isBuyer(YFS_Organization org) {
		if (YFCCommon.equals(org.getIs_Buyer(), "Y")) {
			return true;
		}
		return false;
	}

	public boolean isCarrier(YFS_Organization org) {
		if (YFCCommon.equals(org.getIs_Carrier(), "Y")) {
			return true;
		}
		return false;
	}

	public boolean isTemplate(YFS_Organization org) {
		if (YFCCommon.equals(org.getIs_Template(), "Y")) {
			return true;
		}
		return false;
	}

	/**
	 * Any role other than INBOUND or OUTBOUND returns false, as does a missing compliance or
	 * constraints record; the matching code here is 02.
	 */
	public boolean isRoutingDynamic(YFS_Organization org, String sRole) {
		boolean bIsRoutingDynamic = false;
		if (YFCUtils.equals(sRole, "INBOUND")) {
			YFS_Inbound_Compliance oInbComp = org.getInboundCompliance();
			if (oInbComp != null && YFCUtils.equals(oInbComp.getIs_Routing_Guide_Maintained(), "02")) {
				bIsRoutingDynamic = true;
			}
		}
		YFS_Outbound_Constraints oOutbConst = null;
		if (YFCUtils.equals(sRole, "OUTBOUND")) {
			oOutbConst = getOutboundConstraints(org);
			if (oOutbConst != null && YFCUtils.equals(oOutbConst.getIs_Routing_Guide_Maintained(), "02")) {
				bIsRoutingDynamic = true;
			}
		}

		return bIsRoutingDynamic;
	}

	public boolean isTagCaptureRequiredAtShipping(YFS_Organization org) {
		// A void inbound compliance record gives false. org itself must be non-null here, unlike
		// in the serial capture check.
		if (!YFCObject.isVoid(org.getInboundCompliance())) {
			return YFCObject.equals("Y", org.getInboundCompliance().getCapture_Tag_While_Shipping());
		}
		return false;
	}

	/**
	 * Mirrors isRoutingDynamic but matches code 01, so for the same record and role at most one of
	 * the two methods returns true.
	 */
	public boolean isRoutingGuideMaintained(YFS_Organization org, String sRole) {
		boolean bIsRoutingGuideMaintained = false;
		if (YFCUtils.equals(sRole, "INBOUND")) {
			YFS_Inbound_Compliance oInbComp = org.getInboundCompliance();
			if (oInbComp != null && YFCUtils.equals(oInbComp.getIs_Routing_Guide_Maintained(), "01")) {
				bIsRoutingGuideMaintained = true;
			}
		}
		if (YFCUtils.equals(sRole, "OUTBOUND")) {
			YFS_Outbound_Constraints oOutbConst = getOutboundConstraints(org);
			if (oOutbConst != null && YFCUtils.equals(oOutbConst.getIs_Routing_Guide_Maintained(), "01")) {
				bIsRoutingGuideMaintained = true;
			}
		}
		return bIsRoutingGuideMaintained;
	}

	/**
	 * Runs a query on each call without caching. It uses the where clause that the configuration
	 * manager builds for this organization code and the outbound constraints table, in the
	 * organization's own database context.
	 */
	private YFS_Outbound_Constraints getOutboundConstraints(YFS_Organization org) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		PLTQueryBuilder sConfigMrgWhereClause =
		                                        YCPConfigurationManager.getInstance()
		                                                .getWhereClauseForConfigTablesPS((YFSContext) org.getDBContext(),
		                                                                                 org.getOrganization_Code(),
		                                                                                 null,
		                                                                                 null,
		                                                                                 null,
		                                                                                 YFS_Outbound_ConstraintsDBHome.getInstance());
		oPLT.appendQueryBuilder(sConfigMrgWhereClause);
		return (YFS_Outbound_ConstraintsDBHome.getInstance()
		        .selectWithWhere((YFSContext) org.getDBContext(), oPLT));
	}

	public boolean isSerialCaptureRequiredAtShipping(YFS_Organization org) {
		if (org != null && !YFCObject.isVoid(org.getInboundCompliance())) {
			return YFCObject.equals("Y", org.getInboundCompliance().getCapture_Serial_While_Shipping());
		}
		return false;
	}

	public boolean isCustomerMaintainedExternally(YFS_Organization oCustomerOrg) {
		// equalsIgnoreCase makes a lowercase y count as true, and a null flag returns false
		// instead of throwing.
		if ("Y".equalsIgnoreCase(oCustomerOrg.getCustomer_Maintained_Externally())) {
			return true;
		} else {
			return false;
		}
	}
}
