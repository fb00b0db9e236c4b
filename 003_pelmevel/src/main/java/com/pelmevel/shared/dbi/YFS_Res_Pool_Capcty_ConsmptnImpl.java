package com.pelmevel.shared.dbi;

import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;

/**
 * The concrete YFS_Res_Pool_Capcty_Consmptn that YFS_Res_Pool_Capcty_ConsmptnBase makes for each
 * row. Consumption date and times are clock times of the resource pool's node; the plain
 * timestamps are those times as install time.
 */
public class YFS_Res_Pool_Capcty_ConsmptnImpl extends YFS_Res_Pool_Capcty_Consmptn {

	/** The end time is not after the start time, so the window ends on the next day. */
	public boolean isCrossOver() {
		YTime oStart = getStart_Time();
		YTime oEnd = getEnd_Time();
		// Equal start and end times count as crossing over, so 08:00 to 08:00 spans a whole day. A
		// missing time never crosses over.
		return oStart != null && oEnd != null && !oEnd.gt(oStart);
	}

	public YTimestamp getStartTimestampInRPTimeZone() {
		return timestamp(getConsumption_Date(), getStart_Time());
	}

	public YTimestamp getEndTimestampInRPTimeZone() {
		YDate oDate = getConsumption_Date();
		// Example: on day D, a window from 22:00 to 06:00 ends on day D+1 at 06:00.
		if (oDate != null && isCrossOver()) {
			oDate = YDate.newDate(oDate, 1);
		}
		return timestamp(oDate, getEnd_Time());
	}

	public YTimestamp getStartTimestamp() {
		return toInstallTime(getStartTimestampInRPTimeZone());
	}

	public YTimestamp getEndTimestamp() {
		return toInstallTime(getEndTimestampInRPTimeZone());
	}

	private static YTimestamp timestamp(YDate oDate, YTime oTime) {
		if (oDate == null) {
			return null;
		}
		// Without a time, the date's own timestamp is used.
		return oTime == null ? oDate.getYTimestamp() : YTimestamp.newTimestamp(oDate, oTime);
	}

	private YTimestamp toInstallTime(YTimestamp oRPTime) {
		String sTimeZone = getResourcePoolTimeZone();
		if (oRPTime == null || YFCCommon.isVoid(sTimeZone)) {
			// Without a known pool time zone, the time is returned unchanged.
			return oRPTime;
		}
		return YFCTimeZone.getInstallTimestamp(oRPTime, sTimeZone);
	}

	/** The time zone of the locale of the resource pool's node; null when there is none. */
	private String getResourcePoolTimeZone() {
		// Only a YFSContext reaches the inventory cache, so any other context gives no time zone.
		if (!(getDBContext() instanceof YFSContext) || YFCCommon.isVoid(getResource_Pool_Key())) {
			return null;
		}
		YFSContext oEnv = (YFSContext) getDBContext();
		YFS_Res_Pool oPool = INVFactory.getCache(oEnv).getResourcePool(oEnv, getResource_Pool_Key());
		if (oPool == null || YFCCommon.isVoid(oPool.getNode_Key())) {
			return null;
		}
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oPool.getNode_Key());
		if (oNode == null || YFCCommon.isVoid(oNode.getLocalecode())) {
			return null;
		}
		YFCLocale oLocale = YFCLocale.getYFCLocale(oNode.getLocalecode());
		return oLocale == null ? null : oLocale.getTimezone();
	}
}
