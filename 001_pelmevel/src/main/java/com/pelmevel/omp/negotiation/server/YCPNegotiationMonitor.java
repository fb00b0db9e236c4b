/*
 * Monitors a negotiation against a status condition's three age thresholds and raises the
 * configured action for the highest threshold passed, at most once per relog interval.
 * doNegotiationMonitoring picks the reference date and status, and getCurrentEventLevel uses
 * ShouldEventBeRaised to find the level. checkAndRaiseEvent then consults the
 * NEGOTIATION_MONITOR_RELOG system rule and the status audit rows of this tran type before calling
 * raiseNegotiationEvent. That method publishes the negotiation details fetched by
 * getNegotiationDetails. getNegotiationByStatusForMonitor builds the matching query for listing
 * negotiations by status and age.
 */
package com.pelmevel.omp.negotiation.server;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Status_Condition;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPStatusDefns;
import com.pelmevel.ycp.common.YCPTransactionEvents;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

public class YCPNegotiationMonitor implements YFSDatabaseTypes, YCPStatusDefns,
		YFSConsts, YFSErrors, YFSAPILiterals, YFSTransactionEvents,
		YFSRulesDefn, YCPAPILiterals, YCPTransactionEvents
{
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPNegotiationMonitor.class);

	public static final int _YCPNegotiationMonitor_H = 0;

	/**
	 * Tran type written on, and used to find, the status audit rows that record when a
	 * negotiation's alert was last raised.
	 */
	final public static String STATUS_AUDIT_NEGOTIATION_TRAN_TYPE = "NEGOTIATION_MONITOR";

	private final String _sClassName = "YCPNegotiationMonitor";

	public YCPNegotiationMonitor()
	{
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose("YCPNegotiationMonitor- No Parameters");
		}
	}
	
	public void doNegotiationMonitoring (YFSContext oEnv,
			YFS_Negotiation_Hdr oNegotiations, YFS_Status_Condition oStatusCondition,
			String sProcessType) 
	{
		cat.beginTimer("doNegotiationMonitoring");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(oNegotiations) + ":" 
					+ YFCLogUtil.toString(oStatusCondition) + ":"
					+ sProcessType);
		}
		try {
			YFCDate statusDate = null;
			String sStatus;
			// Condition status 2000 ages the negotiation from its expiration date and audits under
			// 2000; any other condition ages it from its own status date and audits under its
			// current status.
			if (oStatusCondition.getStatus().equals("2000"))
			{
				statusDate = oNegotiations.getNegotiation_Expiration_Date();
				sStatus = "2000";
			} else {
				statusDate = oNegotiations.getStatus_Date();
				sStatus = oNegotiations.getStatus();
			}
			// Level 0 means no threshold has passed, so none of the branches below runs.
			int nEventLevel = getCurrentEventLevel(oEnv, statusDate,
					oStatusCondition);
			boolean bEventRaised = false;
			// Only the highest level is tried; if its relog check suppresses the event, lower
			// levels are not tried instead.
			if (nEventLevel == 3) 
			{
				bEventRaised = checkAndRaiseEvent(oEnv, sProcessType, sStatus,
						oNegotiations, oStatusCondition.getAge3(),
						oStatusCondition.getAge3_Action_Key(), nEventLevel);
			} 
			else if (nEventLevel == 2) 
			{
				if (checkAndRaiseEvent(oEnv, sProcessType, sStatus,
						oNegotiations, oStatusCondition.getAge2(),
						oStatusCondition.getAge2_Action_Key(), nEventLevel)) {
					bEventRaised = true;
				}
			} 
			else if (nEventLevel == 1) 
			{
				if (checkAndRaiseEvent(oEnv, sProcessType, sStatus,
						oNegotiations, oStatusCondition.getAge1(),
						oStatusCondition.getAge1_Action_Key(), nEventLevel)) {
					bEventRaised = true;
				}
			}
			
			// The statistic counts negotiations whose check actually raised an event, not those
			// merely past a threshold.
			if (bEventRaised) 
			{
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory
						.getContext();
				if (oCtx != null) 
				{
					oCtx.addToStatistic("NumNegotiationsRequiringAlert", 1.0);
				}
			}
		} 
		catch (Exception ex) 
		{
			// Every exception, including YFCExceptions thrown by the checks, is rethrown wrapped
			// as YFS10266 with the original passed in.
			YFCException yex = new YFCException(ex, "YFS10266");
			throw yex;
		} 
		finally 
		{
			cat.endTimer("doNegotiationMonitoring");
		}
	}
	
	private void raiseNegotiationEvent(YFSContext oEnv,
			YFS_Negotiation_Hdr oNegotiations, int AgeNo, String sActionKey) 
	{
		cat.beginTimer("raiseNegotiationEvent");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(oNegotiations) + ":" + AgeNo + ":"
					+ sActionKey);
		}
		try {
			YFSEventManager oEventMgr = new YFSEventManager();
			// The published document is the full negotiation detail output; AgeNo is only logged.
			YFCDocument oPublishData = getNegotiationDetails(oEnv,
					oNegotiations.getEnterprise_Key(), oNegotiations
							.getNegotiation_No());

			// No key data map is passed, only the detail document, the program id and the action
			// key.
			Map mKeyData = null;
			oEventMgr.doActionXML(oEnv, mKeyData, oPublishData,
					oEnv.getProgID(), sActionKey, "", false);

		} 
		finally 
		{
			cat.endTimer("raiseNegotiationEvent");
		}
	}
	
	private YFCDocument getNegotiationDetails(YFSContext oEnv,
			String EnterpriseKey, String NegotiationNo) {
		cat.beginTimer("getNegotiationDetails");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ EnterpriseKey + ":" + NegotiationNo);
		}
		try {
			YFCDocument inDoc = YFCDocument.createDocument("Negotiation");
			YFCElement negotiationNode = inDoc.getDocumentElement();
			// The enterprise key is sent as the EnterpriseCode attribute of the detail request.
			negotiationNode.setAttribute("EnterpriseCode", EnterpriseKey);
			negotiationNode.setAttribute("NegotiationNo", NegotiationNo);
			YCPNegotiationManager oNegMgr = new YCPNegotiationManager();
			YFCDocument outDoc = oNegMgr.getNegotiationDetails(oEnv, inDoc);
			return outDoc;
		} 
		finally 
		{
			cat.endTimer("getNegotiationDetails");
		}
	}

	@SuppressWarnings("unchecked")
	private List getNegotiationByStatusForMonitor(
			YFSContext oEnv, String sEnterprise_key, String sStatus,
			YFCDate tMinTime, int MaxRecs) {
		cat.beginTimer("getNegotiationByStatusForMonitor");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sEnterprise_key + ":" + sStatus + ":" + tMinTime + ":"
					+ MaxRecs);
		}
		try {
			YFS_Negotiation_HdrDBHome oDBHome = YFS_Negotiation_HdrDBHome
					.getInstance();
			List colNegotiationHdr = new ArrayList();
			PLTQueryBuilder qry = new PLTQueryBuilder();
			// For 2000 the query selects the enterprise's negotiations with STATUS below 1200,
			// compared as strings, whose expiration date is at or before tMinTime. Otherwise it
			// selects those in exactly sStatus whose status date is at or before tMinTime.
			if (sStatus.equals("2000")) {

				qry.appendString("ENTERPRISE_KEY",
						"=", sEnterprise_key);

				qry.appendAND().appendString("STATUS",
						"<", "1200");

				qry.appendAND().appendYDate("NEGOTIATION_EXPIRATION_DATE",
						"<=", tMinTime);
			} else {

				qry.appendString("ENTERPRISE_KEY", "=",
						sEnterprise_key);

				qry.appendAND().appendString("STATUS",
						"=", sStatus);

				qry.appendAND().appendYDate("STATUS_DATE", "<=", tMinTime);
			}
			// The list from listWithWhere replaces the empty one created above and holds at most
			// MaxRecs rows.
			colNegotiationHdr = oDBHome.listWithWhere(oEnv, qry, MaxRecs);

			return colNegotiationHdr;
		} 
		finally 
		{
			cat.endTimer("getNegotiationByStatusForMonitor");
		}
	}
	
	private boolean checkAndRaiseEvent(YFSContext oEnv, String sProcessType,
			String sStatus, YFS_Negotiation_Hdr oNegotiation, double AgeHrs,
			String sActionKey, int AgeNo) {
		cat.beginTimer("checkAndRaiseEvent");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sProcessType + ":" + sStatus + ":"
					+ YFCLogUtil.toString(oNegotiation) + ":" + AgeHrs + ":"
					+ sActionKey + ":" + AgeNo);
		}
		try {
			// AgeHrs is only logged here; the age check already happened in getCurrentEventLevel.
			boolean bShouldNewEventBeRaised = true;
			String EnterpriseKey = oNegotiation.getEnterprise_Key();
			String TranKey = oNegotiation.getNegotiation_Hdr_Key();
			String TranStatus = sStatus;
			YFCDate tRelogDate = oEnv.getDBDate();
			YFCDataBuf InBuf = new YFCDataBuf();
			StringHolder sValue = new StringHolder();

			// The rule lookup is keyed by enterprise and, when the negotiation's header entity key
			// resolves to an order, by that order's document type.
			InBuf.append("EnterpriseCode", EnterpriseKey);
			YFS_Order_Header oOrder = YFSSuperOrderManager
					.getOrderHeader(oEnv, EnterpriseKey, "", oNegotiation
							.getHeader_Entity_Key(), "", "");
			if (oOrder != null)
				InBuf.append("DocumentType", oOrder.getDocument_Type());

			YFSRuleManager.getSystemRules(oEnv, InBuf,
					"MONITOR",
					"NEGOTIATION_MONITOR_RELOG", sValue);

			// With no relog interval configured the method returns false at once, so no audit row
			// is written and no event is raised.
			if (YFCUtils.isVoid(sValue.value))
			{
				return false;

			}

			// The rule value is in hours: 2.5 becomes 9000 seconds and tRelogDate becomes now
			// minus 9000 s, with fractional seconds dropped by the int cast.
			double dInterval = YFCUtils.doublefromString(sValue.value);

			dInterval = dInterval * 3600.0;

			YFCDateUtils.addSeconds(tRelogDate, -((int) dInterval));

			YFS_Status_Audit oStatusAudit = YFS_Status_Audit
					.newInstance(oEnv);

			PLTQueryBuilder qry = new PLTQueryBuilder();

			qry.appendString("TRAN_TYPE", "=",
					STATUS_AUDIT_NEGOTIATION_TRAN_TYPE);

			qry.appendAND().appendString("TRAN_KEY", "=", TranKey);

			qry.appendAND().appendString("TRAN_STATUS", "=", sStatus);

			// All audit rows for this negotiation and status are fetched, but only the first one
			// returned is examined.
			List PrevAlertsList = YFS_Status_AuditDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

			if (PrevAlertsList != null
					&& PrevAlertsList.size() != 0) {
				Iterator iAlert = PrevAlertsList.iterator();
				YFS_Status_Audit oiStatusAudit = (YFS_Status_Audit) iAlert
						.next();

				// At the same level, the event is raised again only if the last alert is at or
				// before the relog cutoff. With a 4 h interval and the last alert 5 h ago, the
				// cutoff now-4h is later than now-5h, so it raises; with the last alert 3 h ago it
				// does not. A different level always raises.
				if (oiStatusAudit.getAge_No() == AgeNo) {
					if (tRelogDate.gte(oiStatusAudit
							.getAlert_Raised_Timestamp(), false))
						bShouldNewEventBeRaised = true;
					else
						bShouldNewEventBeRaised = false;
				} else {
					bShouldNewEventBeRaised = true;
				}
				if (bShouldNewEventBeRaised) {

					// The row is re-read with a lock before its level and timestamp are
					// overwritten, so a single row per negotiation and status tracks the latest
					// alert.
					oStatusAudit = YFS_Status_AuditDBHome
							.getInstance().selectWithPKForUpdWait(oEnv,
									oiStatusAudit.getStatus_Audit_Key());

					oStatusAudit.setTran_Type(
							STATUS_AUDIT_NEGOTIATION_TRAN_TYPE);
					oStatusAudit.setTran_Key(oNegotiation
							.getNegotiation_Hdr_Key());
					oStatusAudit.setTran_Status(sStatus);
					oStatusAudit.setAge_No(AgeNo);
					oStatusAudit.setAlert_Raised_Timestamp(oEnv
							.getDBDate());
					YFS_Status_AuditDBHome.getInstance().update(oEnv,
							oStatusAudit);
				}
			} else {
				// First alert for this negotiation and status: a new audit row is inserted and the
				// event is always raised.
				bShouldNewEventBeRaised = true;
				oStatusAudit
						.setTran_Type(STATUS_AUDIT_NEGOTIATION_TRAN_TYPE);
				oStatusAudit.setTran_Key(oNegotiation.getNegotiation_Hdr_Key());
				oStatusAudit.setTran_Status(sStatus);
				oStatusAudit.setAge_No(AgeNo);
				oStatusAudit.setAlert_Raised_Timestamp(oEnv.getDBDate());
				YFS_Status_AuditDBHome.getInstance().insert(oEnv,
						oStatusAudit);
			}

			if (bShouldNewEventBeRaised)
			{
				raiseNegotiationEvent(oEnv, oNegotiation, AgeNo, sActionKey);
			}

			return bShouldNewEventBeRaised;
		} 
		finally 
		{
			cat.endTimer("checkAndRaiseEvent");
		}
	}

	public int getCurrentEventLevel(YFSContext oEnv, YFCDate statusDate,
			YFS_Status_Condition oStatusCondition) 
	{
		cat.beginTimer("getCurrentEventLevel");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(statusDate) + ":"
					+ YFCLogUtil.toString(oStatusCondition));
		}
		try {
			// Levels are checked in ascending order and each passing one overwrites the last, so
			// the result is the highest level whose age has elapsed and that has an action key.
			// Ages of 2, 6 and 0 hours with a status date 7 hours ago give level 2, since an age
			// of 0 never passes.
			int nEventLevel = 0;
			if (ShouldEventBeRaised(oEnv, oStatusCondition.getAge1(),
					statusDate)
					&& !YFCUtils.isVoid(oStatusCondition.getAge1_Action_Key())) {
				nEventLevel = 1;
			}
			if (ShouldEventBeRaised(oEnv, oStatusCondition.getAge2(),
					statusDate)
					&& !YFCUtils.isVoid(oStatusCondition.getAge2_Action_Key())) {
				nEventLevel = 2;
			}
			if (ShouldEventBeRaised(oEnv, oStatusCondition.getAge3(),
					statusDate)
					&& !YFCUtils.isVoid(oStatusCondition.getAge3_Action_Key())) {
				nEventLevel = 3;
			}
			return nEventLevel;
		} 
		finally 
		{
			cat.endTimer("getCurrentEventLevel");
		}
	}
	
	public boolean ShouldEventBeRaised(YFSContext oEnv, double AgeHrs,
			YFCDate statusDate) 
	{
		cat.beginTimer("ShouldEventBeRaised");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ AgeHrs + ":" + YFCLogUtil.toString(statusDate));
		}
		try {
			boolean bShouldEventBeRaised = false;
			double dSec = AgeHrs * 3600.0;
			int iSec = (int) dSec;
			// A zero or negative age disables the level. Otherwise the age becomes whole seconds
			// (1.5 h gives 5400 s), and the event is due when the status date is at or before now
			// minus that.
			if (AgeHrs > 0.0) 
			{
				YFCDate tCurrentDate = oEnv.getDBDate();
				YFCDateUtils.addSeconds(tCurrentDate, -iSec);
				if (statusDate.lte(tCurrentDate, false)) {
					return true;
				}
			} 
			else 
			{
				bShouldEventBeRaised = false;
			}
			return bShouldEventBeRaised;
		} 
		finally 
		{
			cat.endTimer("ShouldEventBeRaised");
		}
	}
	
}
