/*
 * Fetches orders, order lines and releases through the OMP factory, and turns a failed lookup into
 * a YFCException that carries the lookup keys. getOrderLine first searches the orders already read
 * in this transaction; when that misses, it finds the header key, loads the header through
 * getOrderHeader and searches again. The schedule helpers match a requested line or kit schedule
 * against existing ones, or else number it, fill in default dates and insert it, and they skip
 * database writes while the order has pending changes. The remaining helpers build where clauses
 * from input XML elements, set or clear validation flags in the header's attribute map, and build
 * an in-memory order from XML.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.order.get.OMPOrderDetailOptimizerImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPOrderDetailOptimizer;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds no instance state; every method is static, and the only field they share is the logger
 * below.
 */
public class YFSSuperOrderManager extends YFSObject {

	/**
	 * Timed methods call beginTimer on this logger and call endTimer in a finally block, so the
	 * timer closes even when a lookup throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSSuperOrderManager.class);

	public YFSSuperOrderManager() {
	}

	/**
	 * Reads the header by key, or by enterprise, order number and document type, passing the
	 * select method through to the factory. A null result becomes YFS10003 with all four
	 * identifiers attached, so callers get a header or an exception, not null. An external order
	 * is handed to the shard extension point before it is returned.
	 */
	public static YFS_Order_Header getOrderHeader(YFSContext oEnv,
			String sEnterprise, String sOrderNo, String sOrderHeaderKey,
			String sSelectMethod, String sDocumentType) {
		cat.beginTimer("getOrderHeader");
		if (cat.isVerboseEnabled()) {
			cat
					.verbose("Parameters :" + sEnterprise + ":" + sOrderNo + ":"
							+ sOrderHeaderKey + ":" + sSelectMethod);
		}
		YFS_Order_Header oOrderHeader = null;
		try {
			oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
					sOrderHeaderKey, sEnterprise, sOrderNo, sDocumentType,
					sSelectMethod);
			if (oOrderHeader == null) {
				YFCException ex = new YFCException("YFS10003");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("EnterpriseCode", sEnterprise);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("DocumentType", sDocumentType);
				throw ex;
			}
			if (oOrderHeader.isExternalOrder()) {
				OMPFactory.getInstance().getOrderShardExtensionPoint()
						.getExternalOrderDetails(oEnv, oOrderHeader);
			}
			return oOrderHeader;
		} finally {
			cat.endTimer("getOrderHeader");
		}
	}

	/**
	 * Passes a null optimizer, so the three-argument-plus-flag factory read is used below.
	 */
	public static YFS_Order_Header getOrderHeader(YFSContext oEnv,
			String sEnterprise, String sOrderNo, String sOrderHeaderKey,
			String sSelectMethod, String sDocumentType, boolean withPendingChanges) {
		return getOrderHeader(oEnv, sEnterprise, sOrderNo, sOrderHeaderKey,
				sSelectMethod, sDocumentType, withPendingChanges, null);
	}

	public static YFS_Order_Header getOrderHeader(YFSContext oEnv,
			String sEnterprise, String sOrderNo, String sOrderHeaderKey,
			String sSelectMethod, String sDocumentType,
			boolean withPendingChanges, OMPOrderDetailOptimizer oOpt) {
		cat.beginTimer("getOrderHeader");
		if (cat.isVerboseEnabled()) {
			cat
					.verbose("Parameters :" + sEnterprise + ":" + sOrderNo + ":"
							+ sOrderHeaderKey + ":" + sSelectMethod);
		}
		YFS_Order_Header oOrderHeader = null;
		try {
			// A null optimizer and a disabled one take the same path: the factory read without the
			// optimizer, which still honours withPendingChanges.
			if (oOpt != null && oOpt.isOrderOptimizationEnabled()) {

				oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
						sOrderHeaderKey, sEnterprise, sOrderNo, sDocumentType,
						sSelectMethod, withPendingChanges, oOpt);
			} else {
				oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
						sOrderHeaderKey, sEnterprise, sOrderNo, sDocumentType,
						sSelectMethod, withPendingChanges);
			}
			// Same not-found handling as the simpler overload, so this overload also returns a
			// header or throws.
			if (oOrderHeader == null) {

				YFCException ex = new YFCException("YFS10003");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("EnterpriseCode", sEnterprise);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("DocumentType", sDocumentType);
				throw ex;
			}

			if (oOrderHeader.isExternalOrder()) {
				OMPFactory.getInstance().getOrderShardExtensionPoint()
						.getExternalOrderDetails(oEnv, oOrderHeader);
			}
			return oOrderHeader;
		} finally {
			cat.endTimer("getOrderHeader");
		}
	}

	/**
	 * Reads only the current line table and never falls back to history.
	 */
	public static YFS_Order_Line getOrderLine(YFSContext oEnv,
			String sOrderHeaderKey, String sOrderPrimeLine,
			String sOrderSubLine, String sOrderLineKey, String sSelectMethod) {
		return getOrderLine(oEnv, sOrderHeaderKey, sOrderPrimeLine,
				sOrderSubLine, sOrderLineKey, sSelectMethod, false);
	}

	/**
	 * Uses no pending changes and no optimizer, so the whole line row is selected.
	 */
	public static YFS_Order_Line getOrderLine(YFSContext oEnv,
			String sOrderHeaderKey, String sOrderPrimeLine,
			String sOrderSubLine, String sOrderLineKey, String sSelectMethod,
			boolean bReadFromHistory) {
		return getOrderLine(oEnv, sOrderHeaderKey, sOrderPrimeLine,
				sOrderSubLine, sOrderLineKey, sSelectMethod, bReadFromHistory,
				false, null);
	}

	public static YFS_Order_Line getOrderLine(YFSContext oEnv,
			String sOrderHeaderKey, String sOrderPrimeLine,
			String sOrderSubLine, String sOrderLineKey, String sSelectMethod,
			boolean bReadFromHistory, boolean withPendingChanges,
			OMPOrderDetailOptimizerImpl oOpt) {
		// Resolves a line by searching orders already read in this transaction. If that misses, it
		// finds the header key (from the line record when it is not given), loads the header and
		// searches again. A line is returned only from the read-orders search, never straight from
		// a table read.
		cat.beginTimer("getOrderLine");
		if (cat.isDebugEnabled()) {
			cat.debug("OrderLineKey:" + sOrderLineKey);
			cat.debug("OrderHeaderKey:" + sOrderHeaderKey);
		}
		if (cat.isVerboseEnabled()) {
			cat
					.verbose("Parameters :" + sOrderHeaderKey + ":"
							+ sOrderPrimeLine + ":" + sOrderSubLine + ":"
							+ sOrderLineKey + ":" + sSelectMethod);
		}
		YFS_Order_Header oOrderHeader = null;
		YFS_Order_Line oLine = null;
		long lPrimeLineNo = 0;
		long lSubLineNo = 0;
		try {
			// A blank prime or sub line number stays 0. Text such as "3" parses to 3, and text
			// that is not numeric makes Long.parseLong throw NumberFormatException.
			if (!YFCUtils.isVoid(sOrderPrimeLine)) {
				lPrimeLineNo = Long.parseLong(sOrderPrimeLine);
			}
			if (!YFCUtils.isVoid(sOrderSubLine)) {
				lSubLineNo = Long.parseLong(sOrderSubLine);
			}

			// A hit here returns at once, without reading the line table or the header.
			oLine = OMPFactory.getInstance().findLineInReadOrders(oEnv,
					sOrderLineKey, lPrimeLineNo, lSubLineNo, sOrderHeaderKey);
			if (oLine != null) {

				return oLine;
			}
			// The header key is not given, so it has to be found through the line key.
			if (YFCUtils.isVoid(sOrderHeaderKey)) {
				if (isVoid(sOrderLineKey)) {
					// The outer test already found the header key blank, so this condition is true
					// whenever the line key is also blank. For example, header "" and line key ""
					// throw YFS10009 even when a prime line number is given.
					if (isVoid(sOrderHeaderKey) || isVoid(sOrderPrimeLine)) {
						YFCException ex = new YFCException("YFS10009");
						ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
						ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
						throw ex;
					}

				} else {
					// The optimizer can narrow the selected columns; with no optimizer, or a null
					// column set, the full row is read.
					Set<String> columnNameSet = null;
					if (oOpt != null) {
						columnNameSet = oOpt.getOrderLineColumnSet();
					}
					if (columnNameSet != null) {
						oLine = YFS_Order_LineDBHome
								.getInstance().selectWithPK(oEnv,
										sOrderLineKey, columnNameSet);
					} else {
						oLine = YFS_Order_LineDBHome
								.getInstance().selectWithPK(oEnv, sOrderLineKey);
					}
					// The history table is tried only after the current table misses and only when
					// the caller asked for it, with the same column narrowing.
					if ((oLine == null) && bReadFromHistory) {
						if (columnNameSet != null) {
							oLine = YFS_Order_Line_HDBHome
									.getInstance().selectWithPK(oEnv,
											sOrderLineKey, columnNameSet);
						} else {
							oLine = YFS_Order_Line_HDBHome
									.getInstance().selectWithPK(oEnv,
											sOrderLineKey);
						}
					}
					if (oLine == null) {
						YFCException ex = new YFCException("YFS10009");
						ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
						ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
						ex.setAttribute("SubLineNo", sOrderSubLine);
						throw ex;
					}
					// From here the method goes on as if the caller had passed this header key.
					sOrderHeaderKey = oLine.getOrder_Header_Key();
				}
			}

			// Empty enterprise and order number plus a null document type make this a read by
			// header key only. The optimizer and the pending-changes flag go through to the header
			// read.
			oOrderHeader = getOrderHeader(oEnv, "", "", sOrderHeaderKey,
					sSelectMethod, null, withPendingChanges, oOpt);

			if (oOrderHeader == null) {
				YFCException ex = new YFCException("YFS10126");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				throw ex;
			}
			// Repeats the first search with the same prime and sub numbers, now with the header
			// key that may have been derived above.
			oLine = OMPFactory.getInstance().findLineInReadOrders(oEnv,
					sOrderLineKey, lPrimeLineNo, lSubLineNo, sOrderHeaderKey);

			// After the header has loaded, a line that is still missing is reported with every
			// identifier the caller gave.
			if (oLine == null) {
				YFCException ex = new YFCException("YFS10185");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("OrderLineKey", sOrderLineKey);
				ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
				ex.setAttribute("SubLineNo", sOrderSubLine);
				throw ex;
			}
			return oLine;
		} finally {
			cat.endTimer("getOrderLine");
		}
	}

	public static YFS_Order_Release getOrderRelease(YFSContext oEnv,
			String sOrderHeaderKey, String sOrderReleaseKey,
			String sOrderReleaseNo, String sSelectMethod) throws YFCException {
		// Reads only the current table. The inner overload opens its own timer of the same name
		// inside this one.
		cat.beginTimer("getOrderRelease");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters :" + sOrderHeaderKey + ":"
					+ sOrderReleaseKey + ":" + sOrderReleaseNo + ":"
					+ sSelectMethod);
		}
		try {
			YFS_Order_Release ret = getOrderRelease(oEnv, sOrderHeaderKey,
					sOrderReleaseKey, sOrderReleaseNo, sSelectMethod, false);
			return ret;
		} finally {
			cat.endTimer("getOrderRelease");
		}
	}

	/**
	 * Reads the order release; when it is not found and
	 * bCheckHistoryIfNoCurrentRecord is set, the history table is tried.
	 */

	public static YFS_Order_Release getOrderRelease(YFSContext oEnv,
			String sOrderHeaderKey, String sOrderReleaseKey,
			String sOrderReleaseNo, String sSelectMethod,
			boolean bCheckHistoryIfNoCurrentRecord) throws YFCException {

		// Uses the factory first. Only when nothing is found and the history flag is set does it
		// read the history release table, and then it rebuilds the release from its full order
		// header.
		cat.beginTimer("getOrderRelease");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters :" + sOrderHeaderKey + ":"
					+ sOrderReleaseKey + ":" + sOrderReleaseNo + ":"
					+ sSelectMethod);
		}
		try {
			// A blank release number becomes 0; "2" parses to 2, and text that is not numeric
			// throws NumberFormatException.
			long lReleaseNo = 0;
			if (!YFCUtils.isVoid(sOrderReleaseNo)) {
				lReleaseNo = Long.parseLong(sOrderReleaseNo);
			}
			YFS_Order_Release oOrderRelease = OMPFactory.getInstance()
					.getOrderRelease(oEnv, sOrderReleaseKey, sOrderHeaderKey,
							lReleaseNo, sSelectMethod);

			// The history fallback needs both a missing current record and the caller's opt-in;
			// otherwise a miss goes straight to YFS10128 below.
			if (YFCCommon.isVoid(oOrderRelease)
					&& bCheckHistoryIfNoCurrentRecord) {
				// Without a release key, the history table is searched by header key and release
				// number to find one. If that search also misses, the key stays blank for the
				// primary-key reads that follow.
				if (YFCCommon.isVoid(sOrderReleaseKey)) {
					// quotes in the key are escaped for the literal
					String sWhere = " WHERE ORDER_HEADER_KEY ='"
							+ String.valueOf(sOrderHeaderKey).replace("'", "''")
							+ "' AND  RELEASE_NO = "
							+ sOrderReleaseNo;
					YFS_Order_Release oTmpHdr = YFS_Order_Release_HDBHome
							.getInstance().selectWithWhere(oEnv, sWhere);
					if (oTmpHdr != null) {
						sOrderReleaseKey = oTmpHdr.getOrder_Release_Key();
					}
				}
				// The history read uses the lock mode that matches the caller's select method:
				// "WAIT" and "NO_WAIT" pick the two for-update selects, and any other value picks
				// a plain read.
				if (YFCCommon.equals("WAIT", sSelectMethod)) {
					oOrderRelease = YFS_Order_Release_HDBHome
							.getInstance().selectWithPKForUpdWait(oEnv,
									sOrderReleaseKey);
				} else if (YFCCommon.equals("NO_WAIT", sSelectMethod)) {
					oOrderRelease = YFS_Order_Release_HDBHome
							.getInstance().selectWithPKForUpd(oEnv,
									sOrderReleaseKey);
				} else {
					oOrderRelease = YFS_Order_Release_HDBHome
							.getInstance().selectWithPK(oEnv, sOrderReleaseKey);
				}
				// On this history path a missing record comes back as null, while a miss without
				// the history flag throws YFS10128 below.
				if (oOrderRelease == null) {
					return oOrderRelease;
				}
				// Loads the whole header of the history release; getOrderHeader throws YFS10003 if
				// that header cannot be found.
				YFS_Order_Header oOrderHeader = getOrderHeader(oEnv, null, null,
						oOrderRelease.getOrder_Header_Key(), sSelectMethod,
						null);
				// Swaps the raw history row for the release held by the loaded header, looked up
				// by the same key, and links it back to that header.
				oOrderRelease = oOrderHeader.getOrderRelease(oEnv,
						sOrderReleaseKey, 0);
				oOrderRelease.setOrderHeader(oOrderHeader);
				// Puts the release in the transaction's OMP cache under the release table code and
				// key.
				OMPTransactionCache oCache = (OMPTransactionCache) oEnv
						.getTransactionCache("OMP");
				oCache.addObjectToCache(YFS_Order_Release.getTableCode(),
						sOrderReleaseKey, oOrderRelease);

			}

			if (oOrderRelease == null) {
				YFCException yex = new YFCException("YFS10128");
				yex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				yex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
				yex.setAttribute("ReleaseNo", sOrderReleaseNo);
				throw yex;
			}
			return oOrderRelease;
		} finally {
			cat.endTimer("getOrderRelease");
		}
	}

	/**
	 * Gets the inventory details of the line's item from the seller's
	 * availability manager.
	 */

	public static YFS_INVENTORY_MAIN_STRUCT getInvMainStruct(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

		// Chooses the availability manager by the seller organization code of the order.
		YFSAvailabilityManager oAvl = INVFactory.getInstance()
				.getAvailabilityManager(
						oEnv,
						oOrderHeader.getSellerOrganization(oEnv, false)
								.getOrganization_Code());
		// A line without an earliest ship date passes a null date to the availability manager.
		YDate earliestShipDate = null;
		if (oOrderLine.getEarliest_Ship_Date() != null)
			earliestShipDate = oOrderLine.getEarliest_Ship_Date().getYDate();

		// The item identity and the ship node come from the line, and both the code and the
		// organization object are passed for the enterprise and for the seller.
		YFS_INVENTORY_MAIN_STRUCT oInv = oAvl.getInvMainStruct(oEnv,
				oOrderLine.getItem_Id(), oOrderLine.getUom(), oOrderLine
						.getProduct_Class(), oOrderLine.getSegment(),
				oOrderLine.getSegment_Type(), oOrderLine.getShipnode_Key(),
				earliestShipDate, oOrderHeader.getEnterpriseOrganization(oEnv,
						false).getOrganization_Code(), oOrderHeader
						.getEnterpriseOrganization(oEnv, false), oOrderHeader
						.getSellerOrganization(oEnv, false)
						.getOrganization_Code(), oOrderHeader
						.getSellerOrganization(oEnv, false));

		return oInv;
	}

	/**
	 * Returns the matching schedule of the line, or adds the passed schedule
	 * as a new one.
	 */

	public static YFS_Order_Line_Schedule getAndUpdateScheduleRecord(
			YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Line_Schedule oIn)
			throws YFCException {
		// Returns an existing schedule of the line that matches the input, or numbers, defaults,
		// queues and attaches the input as a new schedule. The input's order and line keys are
		// overwritten with the line's keys.
		cat.beginTimer("getAndUpdateScheduleRecord");
		try {
			// A null input returns null; the finally block still closes the timer.
			if (oIn == null)
				return null;

			// The keys are set before matching and inserting, so a new schedule record carries the
			// line's keys.
			oIn.setOrder_Header_Key(oLine.getOrder_Header_Key());
			oIn.setOrder_Line_Key(oLine.getOrder_Line_Key());
			// Take the expected ship and delivery dates from the order line
			// when they are missing or the schedule moves to backorder.
			if ((oIn.getExpected_Shipment_Date() == null)
					|| ((!YFCCommon.isVoid(
							(Object) oIn
									.getAttribute("sMovingToBakOrderStatus")))
							& "Y".equals(oIn
									.getAttribute("sMovingToBakOrderStatus")))) {
				oIn
						.setExpected_Shipment_Date(oLine
								.getEarliest_Ship_Date());
			}

			if ((oIn.getExpected_Delivery_Date() == null)
					|| ((!YFCCommon.isVoid(
							(Object) oIn
									.getAttribute("sMovingToBakOrderStatus")))
							& "Y".equals(oIn
									.getAttribute("sMovingToBakOrderStatus")))) {
				oIn.setExpected_Delivery_Date(oLine
						.getEarliest_Delivery_Date());
			}

			// The ship-by date is filled in before matching, so the exact match below compares the
			// default ship-by date as well.
			if (oIn.getShip_By_Date() == null)
				oIn.setShip_By_Date(new YFCDate("25000101000000"));

			// reuse a matching existing schedule if there is one
			YFS_Order_Line_Schedule oOut = getScheduleRecord(oEnv, oLine, oIn,
					true);
			// A found schedule is returned as it is; the dates filled in on the input above are
			// not copied onto it.
			if (oOut != null) {

				return oOut;
			}
			// assign the next schedule number when none was given
			long lScheduleNo = 0;
			// An input with a schedule number above 0 was matched by number only, so reaching this
			// point means no schedule had that number.
			lScheduleNo = oIn.getSchedule_No();
			// Schedule number 0 means none was given. For example, a line with 3 numbered
			// schedules, of which 1 is new, gets number 4.
			if (lScheduleNo == 0) {
				lScheduleNo = getNextScheduleNo(oEnv, oLine);
				oIn.setSchedule_No(lScheduleNo);
			}

			// default missing dates to the far-future date
			if (oIn.getExpected_Shipment_Date() == null) {
				oIn.setExpected_Shipment_Date((YFCDate) YFCUtils
						.StringToTimestamp(YFCUtils.APP_FORMAT,
								"25000101000000"));
				oIn.setExpected_Delivery_Date((YFCDate) YFCUtils
						.StringToTimestamp(YFCUtils.APP_FORMAT,
								"25000101000000"));
			}

			if (oIn.getShip_By_Date() == null) {
				oIn.setShip_By_Date((YFCDate) YFCUtils.StringToTimestamp(
						YFCUtils.APP_FORMAT, "25000101000000"));
			}
			// With no pending change on the order, the new schedule is queued for batch insert and
			// the line is marked modified for output.
			if (!oLine.getOrder().isPendingChangeOnOrder()) {
				YFS_Order_Line_ScheduleDBHome.getInstance().addToBatchForInsert(oEnv, (YFCEntity) oIn);
				oLine.getOrder().addModifiedLineForOutput(oLine);
				if (cat.isDebugEnabled()) {
					cat
							.debug("Inserting OLS with with ScheduleNo=%s, OLSKey=%s, and OrderLineKey=%s", oIn
									.getSchedule_No(), oIn
									.getOrder_Line_Schedule_Key(), oIn
									.getOrder_Line_Key());
				}
			} else {
				// While changes are pending, nothing is written, but a schedule key is generated
				// if missing, so the in-memory record still has a key.
				if (YFCUtils.isVoid(oIn.getOrder_Line_Schedule_Key())) {
					String sKey = YFS_Order_Line_ScheduleDBHome
							.getInstance().getKey(oEnv, YFS_Order_Line_Schedule
							.getTableCode());
					oIn.setOrder_Line_Schedule_Key(sKey);
				}
			}
			// Both branches attach the schedule to the order's list and the line's list.
			// getNextScheduleNo counts the line's list, so the next new schedule gets the
			// following number.
			oLine.getOrder().getSchedules(oEnv).add(oIn);
			oLine.addSchedule(oIn);
			oIn.setOrderLine(oLine);
			return oIn;
		} finally {
			cat.endTimer("getAndUpdateScheduleRecord");
		}
	}

	/**
	 * Returns one more than the number of the line's schedules that are not
	 * new records or already carry a schedule number.
	 * 
	 * @param oEnv
	 * @param oLine
	 * @return
	 * @throws YFCException
	 */
	private static long getNextScheduleNo(YFSContext oEnv, YFS_Order_Line oLine)
			throws YFCException {
		// The count is not the highest number plus one. For example, saved schedules numbered 1
		// and 5 give 3. Two saved schedules, one new schedule numbered 3 and one new schedule
		// numbered 0 count 3 and give 4.
		cat.beginTimer("getNextScheduleNo");
		try {
			int iSize = 0;
			List oList = oLine.getScheduleList();
			for (int i = 0; i < oList.size(); i++) {
				YFS_Order_Line_Schedule oSch = (YFS_Order_Line_Schedule) oList
						.get(i);
				// New, unsaved schedules are counted once they carry a number, so several new
				// schedules added in one pass receive distinct numbers.
				if (!oSch.isNewRecord() || oSch.getSchedule_No() > 0) {
					iSize++;
				}
			}
			return iSize + 1;
		} finally {
			cat.endTimer("getNextScheduleNo");
		}
	}

	/**
	 * Adds the quantity to a matching kit line schedule, or inserts the passed
	 * one.
	 * 
	 * @param oEnv
	 * @param oIn
	 * @return
	 * @throws YFCException
	 */
	public static YFS_Order_Kit_Line_Schedule getAndUpdateKitScheduleRecord(
			YFSContext oEnv, YFS_Order_Kit_Line_Schedule oIn)
			throws YFCException {
		// Merges the input into a matching kit schedule by adding quantities, or inserts the
		// input. The input must have its order line set, because its order's pending-change flag
		// decides whether the database is written.
		cat.beginTimer("getAndUpdateKitScheduleRecord");
		try {
			// A null input returns null without any query.
			if (oIn == null)
				return null;

			YFS_Order_Kit_Line_Schedule oOut = getKitScheduleRecord(oEnv, oIn);
			if (oOut != null) {
				// The tag number and ship-by date replace the stored ones only when the input sets
				// them.
				if (oIn.getTag_Number() != null)
					oOut.setTag_Number(oIn.getTag_Number());
				if (oIn.getShip_By_Date() != null)
					oOut.setShip_By_Date(oIn.getShip_By_Date());
				// Quantities add up: a stored 2 and an input 3 leave 5 on the matched record,
				// which is the object returned.
				oOut.setQuantity(oIn.getQuantity() + oOut.getQuantity());
				if (!oIn.getOrderLine().getOrder().isPendingChangeOnOrder()) {
					YFS_Order_Kit_Line_ScheduleDBHome.getInstance().update(
							oEnv, oOut);
				}
				return oOut;
			} else if (oOut != null) {
				return null;
			} else {
				// otherwise insert the passed schedule
				if (oIn.getShip_By_Date() == null) {
					oIn.setShip_By_Date((YFCDate) YFCUtils.StringToTimestamp(
							YFCUtils.APP_FORMAT, "25000101000000"));
				}
				// While the order has pending changes, the input is returned without being
				// inserted.
				if (!oIn.getOrderLine().getOrder().isPendingChangeOnOrder()) {
					YFS_Order_Kit_Line_ScheduleDBHome.getInstance().insert(
							oEnv, oIn);
				}
				return oIn;
			}
		} finally {
			cat.endTimer("getAndUpdateKitScheduleRecord");
		}
	}

	/**
	 * Looks up the kit line schedule matching the passed one. This could be
	 * null also.
	 */

	public static YFS_Order_Kit_Line_Schedule getKitScheduleRecord(
			YFSContext oEnv, YFS_Order_Kit_Line_Schedule oIn) {
		// The query always requires the line schedule key, the kit line key and the tag number;
		// the ship-by date is added only when set.
		YFS_Order_Kit_Line_ScheduleDBHome oOKLSDBHome = YFS_Order_Kit_Line_ScheduleDBHome
				.getInstance();
		PLTQueryBuilder qry = new PLTQueryBuilder(oOKLSDBHome);
		qry.appendString(oOKLSDBHome.getColumnName("OrderLineScheduleKey"),
				"=", oIn.getOrder_Line_Schedule_Key());
		qry.appendAND();
		qry.appendString(oOKLSDBHome.getColumnName("OrderKitLineKey"), "=", oIn
				.getOrder_Kit_Line_Key());
		qry.appendAND();
		// A blank tag is compared with a single space, so a null tag number on the input matches a
		// stored blank tag.
		if (!YFCUtils.isVoid(oIn.getTag_Number()))
			qry.appendString(oOKLSDBHome.getColumnName("TagNumber"), "=", oIn
					.getTag_Number());
		else
			qry.appendString(oOKLSDBHome.getColumnName("TagNumber"), "=", " ");

		// Without a ship-by date on the input, any stored ship-by date can match.
		if (oIn.getShip_By_Date() != null)
			qry.appendAND().appendYDate(oOKLSDBHome.getColumnName("ShipByDate"),
					"=", oIn.getShip_By_Date());
		// A single record is selected by this where clause, or null when nothing matches.
		YFS_Order_Kit_Line_Schedule oSchedule = YFS_Order_Kit_Line_ScheduleDBHome
				.getInstance().selectWithWhere(oEnv, qry);
		return oSchedule;
	}

	/**
	 * This is used to set the expected delivery date on the schedule from the
	 * gap between the line's earliest ship and delivery dates.
	 */

	public static void setExpectedDeliverytDate(YFS_Order_Line_Schedule oIn,
			YFS_Order_Line oLine) {
		// get the difference between earliest ship and earliest delivery date.
		if (oLine != null) {
			// Needs a non-null earliest ship date on the line whenever a line is passed.
			int iDiffDays = oLine.getEarliest_Ship_Date().diffDays(
					oLine.getEarliest_Delivery_Date());

			if (oIn.getExpected_Shipment_Date() != null) {
				// When the shipment date equals the default date (a difference of 0), or the gap
				// is not positive, the delivery date is left as it is. With a gap of 3 days, the
				// delivery date becomes the expected shipment date plus 3.
				if ((YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT,
						"25000101000000").diffDays(oIn
						.getExpected_Shipment_Date()) != 0)
						&& iDiffDays > 0) {
					cat.debug("Setting date");
					YFCDate tTemp = oIn.getExpected_Shipment_Date();
					// Add iDiffDays to tTemp
					oIn.setExpected_Delivery_Date((YFCDate) YFCDateUtils
							.getNewDate(tTemp, iDiffDays));
				} else {
					cat.debug("Did not");
				}
			} else {
				// set the dates.
				cat
						.debug("Did not set as getExpected_Shipment_Date was null");
				// With no shipment date, both dates are set to the default date.
				oIn.setExpected_Delivery_Date((YFCDate) YFCUtils
						.StringToTimestamp(YFCUtils.APP_FORMAT,
								"25000101000000"));
				oIn.setExpected_Shipment_Date((YFCDate) YFCUtils
						.StringToTimestamp(YFCUtils.APP_FORMAT,
								"25000101000000"));
			}
		}

		// Runs even when the line is null. If the shipment date is also null, the delivery date
		// stays null.
		if (oIn.getExpected_Delivery_Date() == null) {
			oIn.setExpected_Delivery_Date(oIn.getExpected_Shipment_Date());
		}
	}

	/**
	 * Utility method which gives the where clause for the order header, by
	 * OrderHeaderKey or else by OrderNo and EnterpriseCode.
	 * 
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @return
	 */
	public static PLTQueryBuilder getOrderHeaderWhereClauseFromElement(
			YFSContext oEnv, YFCElement rootNode) {
		// When the input has an OrderHeaderKey, only that key is matched and every other attribute
		// is ignored.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		if (!YFCUtils.isVoid(rootNode.getAttribute("OrderHeaderKey"))) {
			qry.appendString("ORDER_HEADER_KEY", "=", rootNode
					.getAttribute("OrderHeaderKey"));
			return qry;
		}
		String orderNo = rootNode.getAttribute("OrderNo");
		// Without a header key, an order number is required; a missing one throws YFS10106 with a
		// localized message.
		if (YFCUtils.isVoid(orderNo)) {
			YFCException ex = new YFCException("YFS10106");
			ex
					.setAttribute("ErrorInfo", YFSSystem.getString(oEnv
							.getYFCLocale(), "OrderNo_can_not_be_void"));
			throw ex;
		}
		String sEntCode = null;
		// Enterprise is not there in input; match the blank enterprise key
		if (YFCUtils.isVoid(rootNode.getAttribute("EnterpriseCode"))) {
			sEntCode = " ";
		} else {
			sEntCode = rootNode.getAttribute("EnterpriseCode");
		}
		// For example, OrderNo "A1" with no enterprise gives ENTERPRISE_KEY = " " AND ORDER_NO =
		// "A1".
		qry.appendString("ENTERPRISE_KEY", "=", sEntCode);
		qry.appendAND().appendString("ORDER_NO", "=", orderNo);
		return qry;
	}

	/**
	 * Utility method which gives the user the where clause
	 * 
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @return
	 */
	public static String getOrderLineWhereClauseFromElement(YFSContext oEnv,
			YFCElement rootNode) {
		// Builds the where clause as a string. It matches by line key, or by header key (given, or
		// found from order number and enterprise) plus prime and sub line numbers. Quoted values
		// go through escapeQuotes.
		String sWhere = "";
		// Without a line key, the input needs a header key, or else both an order number and an
		// enterprise, and in both cases both prime and sub line numbers. Any gap throws YFS10413.
		if (YFCUtils.isVoid(rootNode.getAttribute("OrderLineKey"))) {
			if (YFCUtils.isVoid(rootNode.getAttribute("OrderHeaderKey"))) {
				if (YFCUtils.isVoid(rootNode.getAttribute("OrderNo"))
						|| YFCUtils.isVoid(rootNode
								.getAttribute("EnterpriseCode"))) {
					YFCException ex = new YFCException("YFS10413");
					throw ex;
				} else {
					if (YFCUtils.isVoid(rootNode.getAttribute("PrimeLineNo"))
							|| YFCUtils.isVoid(rootNode
									.getAttribute("SubLineNo"))) {
						YFCException ex = new YFCException("YFS10413");
						throw ex;
					}
				}
			} else if (YFCUtils.isVoid(rootNode.getAttribute("PrimeLineNo"))
					|| YFCUtils.isVoid(rootNode.getAttribute("SubLineNo"))) {
				YFCException ex = new YFCException("YFS10413");
				throw ex;
			}
		}
		// A line key wins and returns at once, so prime and sub numbers are not added. Key ab'c
		// gives WHERE ORDER_LINE_KEY = 'ab''c'.
		if (!YFCUtils.isVoid(rootNode.getAttribute("OrderLineKey"))) {
			sWhere = "WHERE ORDER_LINE_KEY = '";
			sWhere = sWhere
					+ escapeQuotes(rootNode.getAttribute("OrderLineKey"));
			sWhere = sWhere + "'";
			return sWhere;
		} else {
			if (!YFCUtils.isVoid(rootNode.getAttribute("OrderHeaderKey"))) {
				sWhere = "WHERE ORDER_HEADER_KEY = '";
				sWhere = sWhere
						+ escapeQuotes(rootNode.getAttribute("OrderHeaderKey"));
				sWhere = sWhere + "'";
			} else {
				// The header is found by order number and enterprise, first in the current table
				// and then in the history table; if both miss, YFS10001 is thrown.
				PLTQueryBuilder orderClause = new PLTQueryBuilder();
				orderClause.appendString("ORDER_NO", "=", rootNode
						.getAttribute("OrderNo"));
				orderClause.appendAND();
				orderClause.appendString("ENTERPRISE_KEY", "=", rootNode
						.getAttribute("EnterpriseCode"));
				YFS_Order_Header oOrderHeaderObj = null;
				oOrderHeaderObj = YFS_Order_HeaderDBHome.getInstance()
						.selectWithWhere(oEnv, orderClause);
				if (oOrderHeaderObj == null) {
					oOrderHeaderObj = YFS_Order_Header_HDBHome
							.getInstance().selectWithWhere(oEnv, orderClause);
				}
				if (oOrderHeaderObj == null) {
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("EnterpriseCode", rootNode
							.getAttribute("EnterpriseCode"));
					ex.setAttribute("OrderNo", rootNode.getAttribute("OrderNo"));
					throw ex;
				}
				sWhere = "WHERE ORDER_HEADER_KEY = '";
				sWhere = sWhere
						+ escapeQuotes(oOrderHeaderObj.getOrder_Header_Key());
				sWhere = sWhere + "'";
			}
		}
		if (!YFCUtils.isVoid(rootNode.getAttribute("PrimeLineNo"))) {
			sWhere = sWhere + " AND PRIME_LINE_NO = ";
			sWhere = sWhere
					+ Long.parseLong(rootNode.getAttribute("PrimeLineNo")
							.trim());
			sWhere = sWhere + " ";
		}
		if (!YFCUtils.isVoid(rootNode.getAttribute("SubLineNo"))) {
			sWhere = sWhere + " AND SUB_LINE_NO = ";
			sWhere = sWhere
					+ Long.parseLong(rootNode.getAttribute("SubLineNo")
							.trim());
			sWhere = sWhere + " ";
		}
		return sWhere;
	}

	/**
	 * Doubles each single quote for a SQL literal. Through String.valueOf, a null value becomes
	 * the text "null".
	 */
	private static String escapeQuotes(String sValue) {
		return String.valueOf(sValue).replace("'", "''");
	}

	/**
	 * Finds the schedule of the line that matches the passed schedule, or
	 * returns null.
	 * 
	 * @return
	 */

	public static YFS_Order_Line_Schedule getScheduleRecord(YFSContext oEnv,
			YFS_Order_Line oLine, YFS_Order_Line_Schedule oIn,
			boolean bExactMatch) {
		// Scans the line's schedules in list order and returns the first one that matches.
		List colSchedules = oLine.getScheduleList();
		if (cat.isDebugEnabled()) {
			cat.debug("***********colSchedules.size(): "
					+ colSchedules.size());
		}
		Iterator i = colSchedules.iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Schedule o = (YFS_Order_Line_Schedule) i.next();

			// A schedule number above 0 compares numbers only; the other attributes and
			// bExactMatch are ignored.
			if (oIn.getSchedule_No() > 0) { // if the schedule no is there.. an
											// exact match is looked.
				if (oIn.getSchedule_No() == o.getSchedule_No()) {
					return o;
				}
			} else { // no schedule no: match on the attributes
				if (bExactMatch) {
					// The expected dates are compared with equals on the stored schedule, so a
					// stored schedule needs non-null expected shipment and delivery dates here.
					boolean bAttributesMatch = (
					YFCUtils.equals(o.getTag_Number(), oIn.getTag_Number())
							&& o.getExpected_Shipment_Date().equals(
									oIn.getExpected_Shipment_Date())
							&& o.getExpected_Delivery_Date().equals(
									oIn.getExpected_Delivery_Date())
							&& YFCUtils.equals(o.getShip_Node(), oIn
									.getShip_Node())
							&& YFCUtils.equals(o.getReceiving_Node(), oIn
									.getReceiving_Node())
							&& YFCUtils.equals(o.getMerge_Node(), oIn
									.getMerge_Node())
							&& YFCUtils.equals(o.getOverride_Item_Id(), oIn
									.getOverride_Item_Id())
							&& YFCUtils.equals(o.getOverride_UOM(), oIn
									.getOverride_UOM())
							&& YFCUtils.equals(o.getDisposition_Code(), oIn
									.getDisposition_Code())
							&& YFCDateUtils.EQ(o.getShip_By_Date(), oIn
									.getShip_By_Date(), false)
							&& promisedDatesEqual(oIn
									.getPromised_Appt_Start_Date(), o
									.getPromised_Appt_Start_Date())
							&& promisedDatesEqual(oIn
									.getPromised_Appt_End_Date(), o
									.getPromised_Appt_End_Date())
							&& YFCUtils.equals(oIn.getProcure_From_Node(), o
									.getProcure_From_Node()));

					// When moving to backorder a quantity other than the
					// ordered quantity, the product availability date must
					// match as well.
					if (bAttributesMatch
							&& (oIn.getAttribute("sMovingToBakOrderStatus") != null)
							&& YFCCommon.equals(oIn
									.getAttribute("sMovingToBakOrderStatus"),
									"Y")
							&& !YFCCommon
									.isVoid((Object) oIn
											.getAttribute("dQuantityToMoveForStatusChange"))
							&& (!YFCDoubleUtils
									.equals(
											oLine.getOrdered_Qty(),
											((Double) oIn
													.getAttribute("dQuantityToMoveForStatusChange")))))
						bAttributesMatch = promisedDatesEqual(
								oIn.getProduct_Availability_Date(),
								o.getProduct_Availability_Date());
					if (bAttributesMatch) {
						return o;
					}

				} else {
					// attributes not set on the input match anything
					if ((oIn.getTag_Number() == null || YFCUtils.equals(o
							.getTag_Number(), oIn.getTag_Number()))
							&& (oIn.getExpected_Shipment_Date() == null || o
									.getExpected_Shipment_Date().equals(
											oIn.getExpected_Shipment_Date()))
							&& (oIn.getExpected_Delivery_Date() == null || o
									.getExpected_Delivery_Date().equals(
											oIn.getExpected_Delivery_Date()))
							&& (oIn.getShip_Node() == null || YFCUtils.equals(o
									.getShip_Node(), oIn.getShip_Node()))
							&& (oIn.getReceiving_Node() == null || YFCUtils
									.equals(o.getReceiving_Node(), oIn
											.getReceiving_Node()))
							&& (oIn.getMerge_Node() == null || YFCUtils.equals(
									o.getMerge_Node(), oIn.getMerge_Node()))
							&& (oIn.getProcure_From_Node() == null || YFCUtils
									.equals(o.getProcure_From_Node(), oIn
											.getProcure_From_Node()))
							&& (oIn.getOverride_Item_Id() == null || YFCUtils
									.equals(o.getOverride_Item_Id(), oIn
											.getOverride_Item_Id()))
							&& (oIn.getOverride_UOM() == null || YFCUtils
									.equals(o.getOverride_UOM(), oIn
											.getOverride_UOM()))
							&& (oIn.getDisposition_Code() == null || YFCUtils
									.equals(o.getDisposition_Code(), oIn
											.getDisposition_Code()))
							&& (oIn.getShip_By_Date() == null || YFCDateUtils
									.EQ(o.getShip_By_Date(), oIn
											.getShip_By_Date(), false))) {
						return o;
					}
				}
			}
		}
		// Returns null for an empty list or when no schedule matches.
		return null;
	}

	/**
	 * Two void timestamps count as equal. If only one is void, or neither is, the result comes
	 * from YFCDateUtils.EQ with its flag set to true.
	 */
	private static boolean promisedDatesEqual(YTimestamp ts1, YTimestamp ts2) {
		if (YFCCommon.isVoid(ts1) && YFCCommon.isVoid(ts2))
			return true;
		else
			return YFCDateUtils.EQ(ts1, ts2, true);
	}

	/**
	 * Gives the where clause for the order release, by OrderReleaseKey or by
	 * ReleaseNo and order header.
	 * 
	 * @param oEnv
	 * @param _rootNode
	 * @return
	 */
	public static PLTQueryBuilder getOrderReleaseWhereClause(YFSContext oEnv,
			YFCElement _rootNode) {
		// A null element returns the builder without any condition.
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		if (_rootNode != null) {
			qry.appendWhereByDefault();

			// Without a release key, a release number is required, plus a header key or else both
			// an order number and an enterprise. Otherwise YFS10412 is thrown.
			if (YFCUtils.isVoid(_rootNode.getAttribute("OrderReleaseKey"))) {

				if (YFCUtils.isVoid(_rootNode.getAttribute("ReleaseNo"))) {
					YFCException ex = new YFCException("YFS10412");
					ex.setAttribute("OrderReleaseKey", _rootNode
							.getAttribute("OrderReleaseKey"));
					ex
							.setAttribute("ReleaseNo", _rootNode
									.getAttribute("ReleaseNo"));
					throw ex;

				} else if (YFCUtils.isVoid(_rootNode
						.getAttribute("OrderHeaderKey"))
						&& (YFCUtils.isVoid(_rootNode.getAttribute("OrderNo")) || YFCUtils
								.isVoid(_rootNode
										.getAttribute("EnterpriseCode")))) {
					YFCException ex = new YFCException("YFS10412");
					ex.setAttribute("OrderReleaseKey", _rootNode
							.getAttribute("OrderReleaseKey"));
					ex
							.setAttribute("ReleaseNo", _rootNode
									.getAttribute("ReleaseNo"));
					ex.setAttribute("EnterpriseCode", _rootNode
							.getAttribute("EnterpriseCode"));
					throw ex;
				}
			}

			// A release key wins, and the other attributes are ignored.
			if (!YFCUtils.isVoid(_rootNode.getAttribute("OrderReleaseKey"))) {

				qry.appendString("ORDER_RELEASE_KEY", "=", _rootNode
						.getAttribute("OrderReleaseKey"));
				return qry;

			} else {

				// A release number with a header key needs no header lookup.
				if ((!YFCUtils.isVoid(_rootNode.getAttribute("ReleaseNo")))
						&& !(YFCUtils.isVoid(_rootNode
								.getAttribute("OrderHeaderKey")))) {

					qry.appendInteger("RELEASE_NO", "=", _rootNode
							.getIntAttribute("ReleaseNo"));
					qry.appendAND().appendString("ORDER_HEADER_KEY", "=",
							_rootNode.getAttribute("OrderHeaderKey"));
					return qry;

				} else {
					// The header is found by order number, enterprise and, when given, document
					// type, first in the current table and then in history. If both miss, YFS10001
					// is thrown.
					PLTQueryBuilder orderClause = new PLTQueryBuilder();
					orderClause.appendString("ORDER_NO", "=", _rootNode
							.getAttribute("OrderNo"));
					orderClause.appendAND();
					orderClause.appendString("ENTERPRISE_KEY", "=", _rootNode
							.getAttribute("EnterpriseCode"));
					if (!YFCObject.isVoid(_rootNode
							.getAttribute("DocumentType"))) {
						orderClause.appendAND();
						orderClause.appendString("DOCUMENT_TYPE", "=",
								_rootNode.getAttribute("DocumentType"));
					}

					YFS_Order_Header oOrderHeaderObj = YFS_Order_HeaderDBHome
							.getInstance().selectWithWhere(oEnv, orderClause);
					if (oOrderHeaderObj == null) {
						oOrderHeaderObj = YFS_Order_Header_HDBHome
								.getInstance().selectWithWhere(oEnv,
										orderClause);
					}
					if (oOrderHeaderObj == null) {
						YFCException ex = new YFCException("YFS10001");
						ex.setAttribute("EnterpriseCode", _rootNode
								.getAttribute("EnterpriseCode"));
						ex
								.setAttribute("OrderNo", _rootNode
										.getAttribute("OrderNo"));
						ex.setAttribute("DocumentType", _rootNode
								.getAttribute("DocumentType"));
						throw ex;
					}
					qry.appendInteger("RELEASE_NO", "=", _rootNode
							.getIntAttribute("ReleaseNo"));
					qry.appendAND().appendString("ORDER_HEADER_KEY", "=",
							oOrderHeaderObj.getOrder_Header_Key());
					return qry;
				}
			}
		}
		return qry;
	}

	/**
	 * Copies the order validation flags from the input element to the order.
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @param oOrderHeader
	 */
	public static void readXMLforOrderValdiation(YFSContext oEnv,
			YFCElement rootNode, YFS_Order_Header oOrderHeader) {
		// Passes a null default, so ValidateItem follows the input alone. The two extra flags are
		// set only for the exact values "N" and "Y"; any other value leaves the header's existing
		// setting in place.
		readXMLforOrderValdiation(rootNode, oOrderHeader, null);
		if (YFCCommon.equals("N", rootNode
				.getAttribute("EnableBundleHangoffPropagation"))) {

			oOrderHeader.setAttribute("EnableBundleHangoffPropagation", "N");

		}
		if (YFCCommon.equals("Y", rootNode
				.getAttribute("EdgeDeploymentInvokeChangeOrderForPaymentMethod"))) {
			oOrderHeader.setAttribute(
					"EdgeDeploymentInvokeChangeOrderForPaymentMethod", "Y");
		}
	}

	/**
	 * Clears the order validation flags set by readXMLforOrderValdiation.
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @param oOrderHeader
	 */
	public static void resetforOrderValidation(YFSContext oEnv,
			YFCElement rootNode, YFS_Order_Header oOrderHeader) {
		// Clears every flag the context overload can set, and puts ValidateItem back to null.
		resetforOrderValidation(rootNode, oOrderHeader, null);
		oOrderHeader.setAttribute("EnableBundleHangoffPropagation", null);
		oOrderHeader.setAttribute(
				"EdgeDeploymentInvokeChangeOrderForPaymentMethod", null);
	}

	/**
	 * The default takes priority over an explicit "N". With input "N" and default true, the first
	 * condition holds through the default, so ValidateItem becomes "Y". With input "Y", it is "Y"
	 * whatever the default; with no input and no default, it is null.
	 */
	public static void readXMLforOrderValdiation(YFCElement rootNode,
			YFS_Order_Header oOrderHeader, Boolean bDefaultVal) {
		String sItemValidation = rootNode.getAttribute("ValidateItem");
		if (YFCCommon.equals(sItemValidation, "Y")
				|| (!YFCCommon.isVoid(bDefaultVal)) && bDefaultVal == true) {
			oOrderHeader.setAttribute("ValidateItem", "Y");
		} else if (YFCCommon.equals(sItemValidation, "N")
				|| (!YFCCommon.isVoid(bDefaultVal)) && bDefaultVal == false) {
			oOrderHeader.setAttribute("ValidateItem", "N");
		} else {
			oOrderHeader.setAttribute("ValidateItem", null);
		}
		// These two attributes are copied as they stand, including null when the input lacks them.
		oOrderHeader.setAttribute("SkipBOMValidations", rootNode
				.getAttribute("SkipBOMValidations"));
		oOrderHeader.setAttribute("ValidatePromotionAward", rootNode
				.getAttribute("ValidatePromotionAward"));
	}

	public static void resetforOrderValidation(YFCElement rootNode,
			YFS_Order_Header oOrderHeader, Boolean bDefault) {
		// ValidateItem goes back to the given default rather than always to null; a null default
		// clears it.
		if (YFCCommon.isVoid(bDefault)) {
			oOrderHeader.setAttribute("ValidateItem", null);
		} else if (bDefault == true) {
			oOrderHeader.setAttribute("ValidateItem", "Y");
		} else {
			oOrderHeader.setAttribute("ValidateItem", "N");
		}
		oOrderHeader.setAttribute("SkipBOMValidations", null);
		oOrderHeader.setAttribute("ValidatePromotionAward", null);
	}

	public static YFS_Order_Header createInMemoryOrder(YFSContext oEnv,
			YFCElement elemInput) {
		// Builds a header from the XML without any read of its own and makes sure every line has a
		// key. Any exception inside the try block is rethrown as OMP921_0101, with the original
		// exception as the cause.
		cat.beginTimer("createInMemoryOrder");
		YFS_Order_Header oReturnOrder = YFS_Order_Header
				.newInstance(oEnv);
		try {
			oReturnOrder.readXML(elemInput);
			for (Iterator iterator = oReturnOrder.getOrderLineList()
					.iterator(); iterator
					.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iterator.next();
				oLine.getOrderLineKeyGenerateIfReq();
			}
		} catch (Exception e) {

			YFCException ex = new YFCException(e, "OMP921_0101");
			throw ex;
		} finally {
			cat.endTimer("createInMemoryOrder");
		}
		return oReturnOrder;
	}
}
