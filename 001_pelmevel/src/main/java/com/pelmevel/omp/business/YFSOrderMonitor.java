package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_ConditionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Status_Condition;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSCondition;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

/* * * * * ********************************************************
 * File name  : YFSOrderMonitor.java
 ********************************************************* * * * */
public class YFSOrderMonitor implements YFSDatabaseTypes, YFSStatusDefns,
		YFSConsts, YFSErrors, YFSAPILiterals, YFSTransactionEvents, YFSRulesDefn {

	/**
	 * Logger shared by every method here; each method wraps its body in beginTimer/endTimer with
	 * its own name, and the finally blocks keep the timer pairs balanced even when an exception
	 * escapes.
	 */
	private static YFCLogCategory cat;
	static {
		cat = YFCLogCategory.instance(YFSOrderMonitor.class);
	}

	/**
	 * Holds no state: every method works only on its parameters, the context and the database, so
	 * one instance can serve many calls.
	 */
	public YFSOrderMonitor() {
		cat.debug("YFSOrderMonitor");
	}

	/**
	 * Written to TRAN_TYPE of status audit rows and to TransactionType in the event data;
	 * order-level statuses use the first value and statuses from 3100 up to, but not including,
	 * 9000 (other than 8000 and 8500) use the release value.
	 */
	public static final String STATUS_AUDIT_ORDER_TRAN_TYPE = "ORDER_MONITOR";
	public static final String STATUS_AUDIT_RELEASE_TRAN_TYPE = "RELEASE_MONITOR";

	/*
	 * Age levels at which an alert can be raised; level 0 means no alert.
	 */
	private static final int YFS_ALERT_LEVEL_0 = 0;
	/**
	 * getCurrentEventLevel returns one of these, and doOrderMonitoring uses it to pick the
	 * matching Age1, Age2 or Age3 value and action key; the number is also stored as Age_No on the
	 * audit row.
	 */
	private static final int YFS_ALERT_LEVEL_1 = 1;
	private static final int YFS_ALERT_LEVEL_2 = 2;
	private static final int YFS_ALERT_LEVEL_3 = 3;

	/*
	 * Function getStatusConditionWhereClause() Brief Description: Builds the
	 * query for the least Age1 per status of the enterprise's status
	 * conditions, limited to the given status range and process type.
	 */
	private PLTQueryBuilder getStatusConditionWhereClause(YFSContext oEnv,
			String eKey, Map argBuf) {
		// MIN(AGE1) grouped by status yields, for each status, the smallest first-alert age across
		// all matching conditions, so no order younger than that can need an alert.
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER
				+ " STATUS, MIN(AGE1) FROM YFS_STATUS_CONDITION");
		qry.appendWHERE().appendString("ENTERPRISE_KEY", "=", eKey);

		String sFromStatus = (String) argBuf.get("FromStatus");
		// Status codes are compared as strings, so for example FromStatus "3100" and ToStatus
		// "3700" keep "3200" but drop "1100"; an empty bound leaves that end open.
		if (!YFCUtils.isVoid(sFromStatus)) {
			qry.appendAND().appendString("STATUS", ">=", sFromStatus);
		}

		String sToStatus = (String) argBuf.get("ToStatus");
		if (!YFCUtils.isVoid(sToStatus)) {
			qry.appendAND().appendString("STATUS", "<=", sToStatus);
		}

		// Unlike the two status bounds, the process type filter is always added, whatever
		// ProcessType holds.
		qry.appendAND().appendString("PROCESS_TYPE_KEY", "=",
				(String) argBuf.get("ProcessType"));
		qry.appendGroupBy("GROUP BY STATUS");

		return qry;
	}




	/*
	 * Function getMonitorStatuses() Brief Description This function retrieves
	 * all the statuses where order monitoring is required
	 */

	public void getMonitorStatuses(YFSContext oEnv, List colStatus,
			String eKey, Map argBuf) {
		cat.beginTimer("getMonitorStatuses");

		try

		{
			PLTQueryBuilder sSqlStmt = getStatusConditionWhereClause(oEnv, eKey,
					argBuf);

			// The statement runs on the connection for the status condition entity, using the
			// readable SQL text built above.
			Statement oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
					YFS_Status_ConditionDBHome.getInstance()).createStatement();
			ResultSet oRS = oStmnt
					.executeQuery(sSqlStmt.getReadableWhereClause(true));

			while (oRS.next()) {
				// Trimmed so padded status values compare equal to plain codes such as "8500" in
				// later string checks.
				String sStatus = oRS.getString(1).trim();
				// JDBC getDouble returns 0 for a NULL MIN(AGE1), so a status with no Age1 set gets
				// a least age of 0.
				Double dLeastAge1 = new Double(oRS.getDouble(2));
				HashMap oMap = new HashMap(2);
				// These map keys are the same names getOrdersForMonitoring reads from its argBuf.
				oMap.put("LeastAge1", dLeastAge1);
				oMap.put("Status", sStatus);
				colStatus.add(oMap);
			}

			oRS.close();
			oStmnt.close();
		} catch (SQLException ex) {
			// SQLException is checked, so it is wrapped in YFCException, which this method throws
			// without declaring it.
			throw new YFCException(ex);

		} finally {
			cat.endTimer("getMonitorStatuses");
		}
	}

	/**
	 * Returns every status condition for the exact status, process type and enterprise, with
	 * Integer.MAX_VALUE as the row cap; an empty list makes doOrderMonitoring raise nothing.
	 */
	private List getStatusCondition(YFSContext oEnv, String sStatus,
			String sProcessType, String sEnterpriseKey) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("STATUS", "=", sStatus);

		qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessType);

		qry.appendAND().appendString("ENTERPRISE_KEY", "=", sEnterpriseKey);
		return YFS_Status_ConditionDBHome.getInstance().listWithWhere(oEnv,
				qry, Integer.MAX_VALUE);
	}


	/*
	 * Function doOrderMonitoring() Brief Description This function does the
	 * monitoring for each order that is obtained. Monitoring would be based on
	 * the order or order release, depending on the status
	 */

	public void doOrderMonitoring(YFSContext oEnv, Map argBuf) {

		YFS_Status_Condition oStatusCondition;
		int iRecordsInserted;
		String sBufString;
		int iBufType;
		List colFinalMonitorStatusCondition;
		StringHolder sValue;
		YFCDataBuf InBuf;
		YFSEventManager oEventMgr;
		String eKey;
		cat.beginTimer("doOrderMonitoring");

		try {
			// These key names match the entries in the maps that getOrdersForStatus adds for each
			// order.
			String sOrderHeaderKey = (String) argBuf.get("OrderHeaderKey");
			String sOrderKey = (String) argBuf.get("OrderKey");
			String sStatus = (String) argBuf.get("Status");
			YFCDate oMinStatusDate = YFCDate.getYFCDate((String) argBuf
					.get("MinStatusDate"));
			sValue = new StringHolder();
			InBuf = new YFCDataBuf();
			eKey = null;

			// The enterprise key found here drives both the relog rule lookup and the condition
			// query; if no header is found, eKey stays null and InBuf carries no document type or
			// enterprise.
			YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
					"", "", sOrderHeaderKey, "", null);
			if (oOrder != null) {
				InBuf.append("DocumentType", oOrder.getDocument_Type());
				InBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
				eKey = oOrder.getEnterprise_Key();
				// Written back into the caller's map, so the caller sees the enterprise after this
				// returns.
				argBuf.put("EnterpriseCode", oOrder.getEnterprise_Key());
				argBuf.put("EnterpriseKey", oOrder.getEnterprise_Key());
			}

			YFSRuleManager.getSystemRules(oEnv, InBuf,
					"MONITOR", "ORDER_MONITOR_RELOG", sValue);
			// Without an ORDER_MONITOR_RELOG value nothing is checked or raised for this order.
			if (YFCUtils.isVoid(sValue.value))
				return;

			// The rule is in hours: "24" gives 86400 seconds, so tRelogDate is 24 hours before the
			// database time, and shouldNewOrderEventBeRaised re-raises an unchanged alert only if
			// the earlier alert is at least that old.
			double dInterval = YFCUtils.doublefromString(sValue.value);
			dInterval *= 3600;
			YFCDate tRelogDate = oEnv.getDBDate();
			YFCDateUtils.addSeconds(tRelogDate, -(int) dInterval);
			boolean bOneEventWasRaised = false;

			colFinalMonitorStatusCondition = getStatusCondition(oEnv, sStatus,
					(String) argBuf.get("ProcessType"), eKey);
			// Because iRecordsInserted is a local counter, a commit happens only once a single
			// call has written 50 audit records.
			int iCommitCount = 50;
			iRecordsInserted = 0;

			for (int k = 0; k < colFinalMonitorStatusCondition.size(); k++) {
				oStatusCondition = (YFS_Status_Condition) colFinalMonitorStatusCondition
						.get(k);

				iBufType = 0;
				sBufString = "";

				// A fresh event manager is created for each condition.
				oEventMgr = new YFSEventManager();

				/*
				 * Dont raise even if no action has been set on the condition.
				 * This helps to filter any unwanted events.
				 */
				if (!YFCUtils.isVoid(oStatusCondition.getAge1_Action_Key())
						|| !YFCUtils.isVoid(oStatusCondition.getAge2_Action_Key())
						|| !YFCUtils.isVoid(oStatusCondition.getAge3_Action_Key())) {

					YFCDate oDBDate = oEnv.getDBDate(); /*
														 * use a common date so
														 * that all calls use
														 * the same
														 */

					YFSCondition oCondition = new YFSCondition();

					YFCDataBuf dataBuf = new YFCDataBuf();

					boolean bShouldEventBeRaised = false;

					String sTranType = "";

					// The order of checks matters: 8500 and 8000 also lie within the 3100 to 9000
					// string range, so they must be tested first or they would be handled as
					// release statuses.
					if (YFCUtils.equals("8500",
							sStatus)) {

						getPublishDataBuf(oEnv, "ORDER",
								sOrderHeaderKey, "", "", dataBuf);

						sTranType = STATUS_AUDIT_ORDER_TRAN_TYPE;
						dataBuf.append("TransactionType", sTranType);
						dataBuf.append("TransactionStatus", sStatus);
					} else if (YFCUtils
							.equals("8000",
									sStatus)) {
						getPublishDataBuf(oEnv, "ORDER",
								sOrderHeaderKey, "", "", dataBuf);

						sTranType = STATUS_AUDIT_ORDER_TRAN_TYPE;
						dataBuf.append("TransactionType", sTranType);
						dataBuf.append("TransactionStatus", sStatus);
					} else if (
					// "3100" <= sStatus < "9000"
					("3100".compareTo(sStatus) <= 0)
							&& ("9000".compareTo(sStatus) > 0)) {

						// For release statuses OrderKey holds the order release key (the second
						// column of getOrdersForStatus), so the data gets both header and release
						// fields while the line key stays empty.
						getPublishDataBuf(oEnv, "ORDER_RELEASE",
								sOrderHeaderKey, "", sOrderKey, dataBuf);

						sTranType = STATUS_AUDIT_RELEASE_TRAN_TYPE;
						dataBuf.append("TransactionType", sTranType);
						dataBuf.append("TransactionStatus", sStatus);
					} else {

						// In the remaining branch getOrdersForStatus returns the order header key
						// in both columns, so sOrderKey loads the same header here.
						getPublishDataBuf(oEnv, "ORDER",
								sOrderKey, "", "", dataBuf);

						sTranType = STATUS_AUDIT_ORDER_TRAN_TYPE;
						dataBuf.append("TransactionType", sTranType);
						dataBuf.append("TransactionStatus", sStatus);
					}

					/*
					 * check the condition for this transaction
					 */

					StringBuffer sStatusAuditKey = new StringBuffer();

					// The condition is evaluated against the data built above, with buffer type 0
					// and an empty buffer string.
					if (oCondition.checkMatch(oEnv, dataBuf, iBufType,
							sBufString, oStatusCondition.getCondition_Key())) {

						int nEventLevel = getCurrentEventLevel(oEnv,
								oMinStatusDate, oStatusCondition);
						if (nEventLevel != YFS_ALERT_LEVEL_0) {

							// Not saved yet: shouldNewOrderEventBeRaised copies the previous row's
							// key and lock id into it when one exists, and the level branch below
							// fills it and then inserts or updates it.
							YFS_Status_Audit oStatusAudit = YFS_Status_Audit
									.newInstance(oEnv);

							bShouldEventBeRaised = shouldNewOrderEventBeRaised(
									oEnv, sTranType, String.valueOf(eKey),
									String.valueOf(sOrderKey),
									String.valueOf(sStatus), nEventLevel,
									sStatusAuditKey, oStatusAudit, oDBDate,
									tRelogDate);
							cat.debug("TranType = [" + sTranType
									+ "] eKey = [" + String.valueOf(eKey)
									+ "] OrderKey = [" + String.valueOf(sOrderKey)
									+ "]");
							cat.debug("Status = [" + String.valueOf(sStatus)
									+ "] nEventLevel = ["
									+ String.valueOf(nEventLevel));

							if (bShouldEventBeRaised) {

								// When a previous audit row exists, it is reselected by key with a
								// waiting row lock, and the locked row replaces oStatusAudit so
								// the setters below change the stored record.
								if (sStatusAuditKey.length() > 0) {

									// Lock the record selected
									oStatusAudit = YFS_Status_AuditDBHome
											.getInstance()
											.selectWithPKForUpdWait(
													oEnv,
													oStatusAudit
															.getStatus_Audit_Key());

								}

								if (nEventLevel == YFS_ALERT_LEVEL_1) {
									// AgeValue is the configured threshold in hours as text, for
									// example an Age1 of 4 becomes "4.0".
									dataBuf.append("AgeNumber", "1");
									dataBuf.append("AgeValue",
											Double.toString(oStatusCondition
													.getAge1()));
									// The same data buffer serves as both input and output, the
									// action is the one for this age level, and the ship node is
									// read from the data loaded by getPublishDataBuf.
									oEventMgr.doAction(oEnv, dataBuf, dataBuf,
											(String) argBuf
													.get("TransactionId"),
											oStatusCondition
													.getAge1_Action_Key(),
											dataBuf
													.getValue("ShipNode"),
											false);
									bOneEventWasRaised = true;
									oStatusAudit.setTran_Type(sTranType);
									oStatusAudit.setTran_Key(sOrderKey);
									oStatusAudit.setTran_Status(sStatus);
									// Age_No and the timestamp are what
									// shouldNewOrderEventBeRaised compares on later runs to detect
									// a level change or an expired relog interval.
									oStatusAudit.setAge_No(nEventLevel);
									oStatusAudit
											.setAlert_Raised_Timestamp(oDBDate);

									if (sStatusAuditKey.length() > 0) {
										YFS_Status_AuditDBHome.getInstance()
												.update(oEnv, oStatusAudit);
									} else {
										YFS_Status_AuditDBHome.getInstance()
												.insert(oEnv, oStatusAudit);
									}

								} else if (nEventLevel == YFS_ALERT_LEVEL_2) {
									// Same steps as level 1, but with Age2 and its action key.
									dataBuf.append("AgeNumber", "2");
									dataBuf.append("AgeValue",
											Double.toString(oStatusCondition
													.getAge2()));
									oEventMgr.doAction(oEnv, dataBuf, dataBuf,
											(String) argBuf
													.get("TransactionId"),
											oStatusCondition
													.getAge2_Action_Key(),
											dataBuf
													.getValue("ShipNode"),
											false);
									bOneEventWasRaised = true;
									oStatusAudit.setTran_Type(sTranType);
									oStatusAudit.setTran_Key(sOrderKey);
									oStatusAudit.setTran_Status(sStatus);
									oStatusAudit.setAge_No(nEventLevel);
									oStatusAudit
											.setAlert_Raised_Timestamp(oDBDate);

									if (sStatusAuditKey.length() > 0) {

										YFS_Status_AuditDBHome.getInstance()
												.update(oEnv, oStatusAudit);

									} else {

										YFS_Status_AuditDBHome.getInstance()
												.insert(oEnv, oStatusAudit);
									}

								} else if (nEventLevel == YFS_ALERT_LEVEL_3) {

									// Same steps as level 1, but with Age3 and its action key.
									dataBuf.append("AgeNumber", "3");
									dataBuf.append("AgeValue",
											Double.toString(oStatusCondition
													.getAge3()));
									oEventMgr.doAction(oEnv, dataBuf, dataBuf,
											(String) argBuf
													.get("TransactionId"),
											oStatusCondition
													.getAge3_Action_Key(),
											dataBuf
													.getValue("ShipNode"),
											false);
									bOneEventWasRaised = true;

									oStatusAudit.setTran_Type(sTranType);
									oStatusAudit.setTran_Key(sOrderKey);
									oStatusAudit.setTran_Status(sStatus);
									oStatusAudit.setAge_No(nEventLevel);

									oStatusAudit
											.setAlert_Raised_Timestamp(oDBDate);
									if (sStatusAuditKey.length() > 0) {
										YFS_Status_AuditDBHome.getInstance()
												.update(oEnv, oStatusAudit);
									} else {
										YFS_Status_AuditDBHome.getInstance()
												.insert(oEnv, oStatusAudit);
									}

								}

								// Commit after every iCommitCount audit records
								iRecordsInserted++;
								if (YFCLogManager.verboseEnabled)
									cat.verbose("YFSOrderMonitor.doOrderMonitoring.commit "
											+ iRecordsInserted);
								// With iCommitCount 50, the 50th raised alert in this call commits
								// and resets the counter to 0.
								if (iCommitCount <= iRecordsInserted)
									try {
										oEnv.commit();
										iRecordsInserted = 0;
									} catch (Exception e) {
										// A failing commit is rethrown as YFCException with code
										// YFS10342.
										YFCException yfex = new YFCException(e,
												"YFS10342");
										throw yfex;
									}
							}
						}
					}
				}
			}
			// The statistic grows by one for each order that raised at least one alert, however
			// many alerts it raised; it is skipped when no statistics context is present.
			if (bOneEventWasRaised) {
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory
						.getContext();
				if (oCtx != null)
					oCtx.addToStatistic("NumOrdersRequiringAlert", 1);
			}
		} finally {
			cat.endTimer("doOrderMonitoring");
		}
		return;

	}

	/**
	 * Levels are checked in ascending order and each later match overwrites the earlier one. For
	 * example, with Age1 2, Age2 8 and Age3 0 hours, all with action keys, and a status date 10
	 * hours old, levels 1 and 2 pass, level 3 fails because its age is 0, and 2 is returned.
	 */
	private int getCurrentEventLevel(YFSContext oEnv, YFCDate oMinStatusDate,
			YFS_Status_Condition oStatusCondition) {
		cat.beginTimer("getCurrentEventLevel");

		try

		{
			int nEventLevel = YFS_ALERT_LEVEL_0;

			/*
			 * Only the last age level at which the event shall be raised will
			 * be returned. Age level = must be satisfied and Action Key must be
			 * set The highest age level takes precedence.
			 */

			if (shouldEventBeRaised(oEnv, oStatusCondition.getAge1(),
					oMinStatusDate)
					&& (!YFCUtils.isVoid(oStatusCondition.getAge1_Action_Key())))
				nEventLevel = YFS_ALERT_LEVEL_1;

			if (shouldEventBeRaised(oEnv, oStatusCondition.getAge2(),
					oMinStatusDate)
					&& (!YFCUtils.isVoid(oStatusCondition.getAge2_Action_Key())))
				nEventLevel = YFS_ALERT_LEVEL_2;

			if (shouldEventBeRaised(oEnv, oStatusCondition.getAge3(),
					oMinStatusDate)
					&& (!YFCUtils.isVoid(oStatusCondition.getAge3_Action_Key())))
				nEventLevel = YFS_ALERT_LEVEL_3;

			return nEventLevel;
		} finally {
			cat.endTimer("getCurrentEventLevel");
		}

	}


	/**
	 * Converts the age in hours to whole seconds (1.5 hours gives 5400) and is true only when the
	 * status date is at or before the database time minus that span; an age of zero or less never
	 * raises.
	 */
	private boolean shouldEventBeRaised(YFSContext oEnv, double AgeHrs,
			YFCDate statusDate) {
		cat.beginTimer("shouldEventBeRaised");
		boolean bShouldEventBeRaised = false;

		try
		{
			String sSQLStmnt = "";
			// The cast truncates fractions of a second, so 0.0001 hours (0.36 seconds) becomes 0
			// seconds.
			double dSec = AgeHrs * 3600;
			int iSec = (int) dSec;

			if (AgeHrs > 0) {

				YFCDate tCurrentDate = oEnv.getDBDate();
				YFCDateUtils.addSeconds(tCurrentDate, -iSec);

				if (statusDate.lte(tCurrentDate, false))
					bShouldEventBeRaised = true;
				else
					return false;
			} else
				bShouldEventBeRaised = false;
		} finally {
			cat.endTimer("shouldEventBeRaised");
		}
		return bShouldEventBeRaised;

	}



	/*
	 * Looks up the previous alert for the tran type, tran key and status and
	 * decides whether a new alert should be raised. The enterprise key is not
	 * part of the lookup.
	 */

	private boolean shouldNewOrderEventBeRaised(YFSContext oEnv,
			String TranType, String EnterpriseKey, String TranKey,
			String TranStatus, int nEventLevel, StringBuffer sStatusAuditKey,
			YFS_Status_Audit oStatusAudit, YFCDate oDBDate, YFCDate tRelogDate) {
		// Returns true when there is no earlier alert, or when the stored level differs, or when
		// the earlier alert is at least as old as tRelogDate. With a 24 hour relog, an alert
		// raised 30 hours ago is raised again, but one raised 10 hours ago is not.
		cat.beginTimer("shouldNewOrderEventBeRaised");
		if (YFCLogManager.verboseEnabled)
			cat.verbose(("Parameters : " + TranType + ":" + EnterpriseKey + ":"
					+ TranKey + ":" + TranStatus + ":" + oDBDate + ":" + tRelogDate));

		try {
			PLTQueryBuilder SQLStmnt = new PLTQueryBuilder();

			SQLStmnt.appendString("TRAN_TYPE", "=", TranType);
			SQLStmnt.appendAND().appendString("TRAN_KEY", "=", TranKey);
			SQLStmnt.appendAND().appendString("TRAN_STATUS", "=", TranStatus);

			List PrevAlertsList = YFS_Status_AuditDBHome.getInstance()
					.listWithWhere(oEnv, SQLStmnt, Integer.MAX_VALUE);

			// If no prev alerts raised, then this event should be raised
			if (PrevAlertsList == null || PrevAlertsList.size() == 0)
				return true;

			// Only the first record is used.
			Iterator iAlert = PrevAlertsList.iterator();
			YFS_Status_Audit oiStatusAudit = (YFS_Status_Audit) iAlert.next();
			// Copying the key and lock id, and appending the key to sStatusAuditKey, happens
			// before the level check, so the caller updates this row rather than inserting a new
			// one whenever a previous alert exists.
			oStatusAudit
					.setStatus_Audit_Key(oiStatusAudit.getStatus_Audit_Key());
			oStatusAudit.setLockid(oiStatusAudit.getLockid());
			sStatusAuditKey.append(oiStatusAudit.getStatus_Audit_Key());

			// If the event level has changed, raise event
			if (oiStatusAudit.getAge_No() != nEventLevel)
				return true;

			/*
			 * Raise again only if the previous alert was raised at or before
			 * the relog date (rule ORDER_MONITOR_RELOG)
			 */
			if (tRelogDate.gte(oiStatusAudit.getAlert_Raised_Timestamp(),false))
				return true;
			else
				return false;

		} finally {
			cat.endTimer("shouldNewOrderEventBeRaised");
		}

	}



	/*
	 * Function getOrdersForMonitoring() Brief Description This function
	 * retrieves all the orders that conform to the where condition
	 */

	public void getOrdersForMonitoring(YFSContext oEnv, List colOrders,
			String eKey, Map argBuf, String sLastOrderKey) {
		// Turns LeastAge1 (hours, empty meaning 0) into a cutoff time; for example "2.5" moves the
		// cutoff back 9000 seconds from the database time, and only records older than that are
		// fetched.
		cat.beginTimer("getOrdersForMonitoring");

		try {

			String sStatus = (String) argBuf.get("Status");

			String sLeastAge1 = (String) argBuf.get("LeastAge1");
			if (YFCUtils.isVoid(sLeastAge1))
				sLeastAge1 = "0";

			// A value that is not a number makes the Double constructor throw
			// NumberFormatException.
			Double dLeastAge1 = new Double(sLeastAge1); // in hours

			YFCDate oTmpDBDate = oEnv.getDBDate();

			YFCDateUtils.addSeconds(oTmpDBDate,
					-(int) (dLeastAge1 * 60 * 60));
			cat.debug("****************************");

			getOrdersForStatus(oEnv, eKey, sStatus, oTmpDBDate, argBuf,
					sLastOrderKey, colOrders);

		} finally {
			cat.endTimer("getOrdersForMonitoring");

		}
		return;

	}

	/**
	 * Builds one of four queries, each returning a header key, an order or release key and a date,
	 * then buffers up to NumRecordsToBuffer rows (default 5000) into colOrders. sLastOrderKey
	 * restricts results to keys above it, and each query orders by that same key, so the caller
	 * can resume from the last key it received.
	 */
	private void getOrdersForStatus(YFSContext oEnv, String eKey,
			String sStatus, YFCDate tMinTime, Map argBuf, String sLastOrderKey,
			List colOrders) {
		cat.beginTimer("getOrdersForStatus");
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		if (YFCLogManager.verboseEnabled)
			cat.verbose(("Parameters :" + eKey + ":" + sStatus + ":" + tMinTime));

		try {

			String sDocType = (String) argBuf.get("DocumentType");
			String sNumTasksToBuffer = (String) argBuf
					.get("NumRecordsToBuffer");
			int iNumTasksToBuffer = 5000;
			if (!YFCUtils.isVoid(sNumTasksToBuffer))
				iNumTasksToBuffer = new Integer(sNumTasksToBuffer).intValue();

			String sMinTime = YFCCommon.formatTimestampForSQL(tMinTime);
			String sDBDate = oEnv.getSysdateLiteral();
			// The 8500 query compares requested ship dates with the database's current date
			// instead of tMinTime, and keeps only lines that still have some release status
			// quantity below "3700"; the earliest requested ship date becomes MinStatusDate.
			if (YFCUtils.equals("8500", sStatus)) {
				qry.append("SELECT "
						+ YFSEntityDBHome.YANTRA_IDENTIFIER
						+ " OH.ORDER_HEADER_KEY, OH.ORDER_HEADER_KEY, MIN(OL.REQ_SHIP_DATE) ");
				qry.append("FROM YFS_ORDER_HEADER OH, YFS_ORDER_LINE OL");
				qry.append(" WHERE OH.ORDER_HEADER_KEY = OL.ORDER_HEADER_KEY ");
				qry.appendAND().appendString("OH.ENTERPRISE_KEY", "=", eKey);
				qry.appendAND().appendString("OH.DOCUMENT_TYPE", "=", sDocType);

				qry.append(" AND OL.REQ_SHIP_DATE < ").append(sDBDate)
						.append(" ");

				if (!YFCUtils.isVoid(sLastOrderKey))
					qry.appendAND().appendString("OH.ORDER_HEADER_KEY", ">",
							sLastOrderKey);

				qry.append(" AND EXISTS (SELECT 'EXISTS' FROM YFS_ORDER_RELEASE_STATUS ORS");
				qry.append(" WHERE ORS.ORDER_LINE_KEY = OL.ORDER_LINE_KEY ");
				qry.append("AND STATUS_QUANTITY > 0 AND STATUS < '").append(
						"3700").append("' ) ");
				qry.appendGroupBy("GROUP BY OH.ORDER_HEADER_KEY ");
				qry.appendOrderBy("ORDER BY OH.ORDER_HEADER_KEY");

			} else if (YFCUtils.equals("8000",
					sStatus)) {

				/*
				 * Held orders are aged by the order header's MODIFYTS.
				 */

				qry.append("SELECT "
						+ YFSEntityDBHome.YANTRA_IDENTIFIER
						+ " ORDER_HEADER_KEY, ORDER_HEADER_KEY, MODIFYTS ");
				// Held orders need no grouping: each header row gives one result, and its MODIFYTS
				// serves as the status date.
				qry.append("FROM YFS_ORDER_HEADER");
				qry.append(" WHERE HOLD_FLAG = 'Y' ");
				qry.appendAND().appendString("DOCUMENT_TYPE", "=", sDocType);
				qry.appendAND().appendString("ENTERPRISE_KEY", "=", eKey);
				qry.append(" AND MODIFYTS < ").append(sMinTime).append(" ");

				if (!YFCUtils.isVoid(sLastOrderKey))
					qry.appendAND().appendString("ORDER_HEADER_KEY", ">", sLastOrderKey);

				qry.appendOrderBy("ORDER BY ORDER_HEADER_KEY");
			} else if ("3100".compareTo(sStatus) <= 0
					&& "9000".compareTo(sStatus) > 0) {

				// Release statuses give one row per release, with the earliest status date among
				// its rows in that status that have positive quantity; paging here is by release
				// key, not by header key.
				qry.append("SELECT "
						+ YFSEntityDBHome.YANTRA_IDENTIFIER
						+ " ORS.ORDER_HEADER_KEY, ORS.ORDER_RELEASE_KEY, MIN(STATUS_DATE) ");
				qry
						.append(" FROM YFS_ORDER_RELEASE_STATUS ORS, YFS_ORDER_HEADER OH");
				qry
						.append(" WHERE OH.ORDER_HEADER_KEY = ORS.ORDER_HEADER_KEY ");

				// Blank and null release keys are excluded, so only records tied to a release are
				// counted.
				qry
						.append(" AND (ORDER_RELEASE_KEY > ' ' AND ORDER_RELEASE_KEY IS NOT NULL )");
				qry.appendAND().appendString("OH.ENTERPRISE_KEY", "=", eKey);
				qry.appendAND().appendString("OH.DOCUMENT_TYPE", "=", sDocType);
				qry.appendAND().appendString("STATUS", "=", sStatus);
				qry.append(" AND STATUS_QUANTITY > 0 ");
				qry.append(" AND STATUS_DATE < " + sMinTime + " ");

				if (!YFCUtils.isVoid(sLastOrderKey))
					qry.appendAND().appendString("ORS.ORDER_RELEASE_KEY", ">",
							sLastOrderKey);

				qry
						.appendGroupBy("GROUP BY ORS.ORDER_HEADER_KEY, ORS.ORDER_RELEASE_KEY ");
				qry.appendOrderBy("ORDER BY ORS.ORDER_RELEASE_KEY");

			} else {

				// Other statuses give one row per order header with its earliest qualifying status
				// date; the header key fills both of the first two columns.
				qry.append("SELECT "
						+ YFSEntityDBHome.YANTRA_IDENTIFIER
						+ " OH.ORDER_HEADER_KEY, OH.ORDER_HEADER_KEY, MIN(STATUS_DATE) ");
				qry
						.append("FROM YFS_ORDER_HEADER OH, YFS_ORDER_RELEASE_STATUS ORS");
				qry
						.append(" WHERE OH.ORDER_HEADER_KEY = ORS.ORDER_HEADER_KEY ");

				qry.appendAND().appendString("OH.ENTERPRISE_KEY", "=", eKey);
				qry.appendAND().appendString("DOCUMENT_TYPE", "=", sDocType);
				qry.appendAND().appendString("STATUS", "=", sStatus);
				qry.append(" AND STATUS_QUANTITY > 0 ");
				qry.append(" AND STATUS_DATE < " + sMinTime + " ");

				if (!YFCUtils.isVoid(sLastOrderKey))
					qry.appendAND().appendString("OH.ORDER_HEADER_KEY", ">",
							sLastOrderKey);

				qry.appendGroupBy("GROUP BY OH.ORDER_HEADER_KEY ");
				qry.appendOrderBy("ORDER BY OH.ORDER_HEADER_KEY");
			}
			cat.debug("*************sSQLStmnt: "
					+ qry.getReadableWhereClause());
			// The try-with-resources closes the statement even when the query fails, and under
			// JDBC, closing a statement also closes its result set.
			try (Statement oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
					YFS_Order_HeaderDBHome.getInstance()).createStatement()) {
			ResultSet oRecSet = oStmnt
					.executeQuery(qry.getReadableWhereClause(true));

			// Stops at whichever comes first, the buffer limit or the end of the rows; with the
			// default 5000 and 7000 matches, 5000 are returned and the rest come in a later call
			// from the last key.
			for (int iRowNum = 0; iRowNum < iNumTasksToBuffer
					&& oRecSet.next(); iRowNum++) {
				HashMap oMap = new HashMap(4);
				oMap.put("OrderHeaderKey", oRecSet.getString(1));
				oMap.put("OrderKey", oRecSet.getString(2));
				// The third column is read as a timestamp and stored as a YFCDate object.
				oMap.put("MinStatusDate", new YFCDate(oRecSet.getTimestamp(3)));
				oMap.put("Status", sStatus);

				colOrders.add(oMap);
			}
			oRecSet.close();
			}
			return;

		} catch (SQLException ex) {
			YFCException yex = new YFCException(ex);
			// The SQL text is attached to the exception so the failing query can be seen.
			yex.setAttribute("SQLStatement", qry.getReadableWhereClause());
			throw yex;
		} finally {
			cat.endTimer("getOrdersForStatus");

		}

	}


	/*
	 * Function getPublishDataBuf() Brief Description This function fills the
	 * data buf with the order header, line and release data for the given
	 * modification level
	 */

	private void getPublishDataBuf(YFSContext oEnv,
			String sModificationLevel, String oOrderHeaderKey,
			String oOrderLineKey, String oOrderReleaseKey,
			YFCDataBuf sPipelineDataBuf) {
		// Loads the header, line and release for every non-empty key and fails with YFS10001 if
		// any of them is missing, then appends fields by level: ORDER adds the header only,
		// ORDER_LINE adds header and line, and ORDER_RELEASE adds all three. Any other level
		// leaves the buffer unchanged, and a key whose record is not needed at that level is still
		// looked up.
		cat.beginTimer("getPublishDataBuf");
		if (YFCLogManager.verboseEnabled)
			cat.verbose(("Parameters :" + sModificationLevel + ":"
					+ oOrderHeaderKey + ":" + oOrderLineKey + ":"
					+ oOrderReleaseKey + ":" + sPipelineDataBuf));

		try
		{
			YFS_Order_Header oOrderHeader = null;
			YFS_Order_Line oOrderLine = null;
			YFS_Order_Release oOrderRelease = null;
			if (!YFCUtils.isVoid(oOrderHeaderKey)) {
				oOrderHeader = YFS_Order_HeaderDBHome.getInstance()
						.selectWithPK(oEnv, oOrderHeaderKey);
				if (oOrderHeader == null)
					throw new YFCException("YFS10001");
			}
			if (!YFCUtils.isVoid(oOrderLineKey)) {
				oOrderLine = YFS_Order_LineDBHome.getInstance().selectWithPK(
						oEnv, oOrderLineKey);
				if (oOrderLine == null)
					throw new YFCException("YFS10001");
			}
			if (!YFCUtils.isVoid(oOrderReleaseKey)) {
				oOrderRelease = YFS_Order_ReleaseDBHome.getInstance()
						.selectWithPK(oEnv, oOrderReleaseKey);
				if (oOrderRelease == null)
					throw new YFCException("YFS10001");
			}
			if (YFCUtils.equals(sModificationLevel, "ORDER")) {
				if (oOrderHeader != null)
					oOrderHeader.getOrderHeaderBuf(oEnv, sPipelineDataBuf);
			} else if (YFCUtils.equals(sModificationLevel,
					"ORDER_LINE")) {
				if (oOrderHeader != null)
					oOrderHeader.getOrderHeaderBuf(oEnv, sPipelineDataBuf);
				if (oOrderLine != null)
					oOrderLine.getOrderLineBuf(oEnv, sPipelineDataBuf);
			} else if (YFCUtils.equals(sModificationLevel,
					"ORDER_RELEASE")) {
				if (oOrderHeader != null)
					oOrderHeader.getOrderHeaderBuf(oEnv, sPipelineDataBuf);
				if (oOrderLine != null)
					oOrderLine.getOrderLineBuf(oEnv, sPipelineDataBuf);
				if (oOrderRelease != null)
					oOrderRelease.getOrderReleaseBuf(oEnv, sPipelineDataBuf);
			}
		} finally {
			cat.endTimer("getPublishDataBuf");
		}
		return;
	}
}
