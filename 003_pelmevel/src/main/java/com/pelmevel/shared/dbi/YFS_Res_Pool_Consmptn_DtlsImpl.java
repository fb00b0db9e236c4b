package com.pelmevel.shared.dbi;

import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The concrete YFS_Res_Pool_Consmptn_Dtls that YFS_Res_Pool_Consmptn_DtlsBase makes for each row.
 * The stored capacity is in the capacity unit of measure of the resource pool; adjustments made in
 * the transaction are kept per unit of measure until the transaction cache writes them.
 */
public class YFS_Res_Pool_Consmptn_DtlsImpl extends YFS_Res_Pool_Consmptn_Dtls {

	/**
	 * Keyed by the trimmed unit of measure, with null kept as the empty key. Values are Double.
	 */
	private Map mapAdjustCapacity = new HashMap();

	public YTimestamp getStartTimestamp() {
		return getResPoolCapctyConsmptn() == null ? null : getResPoolCapctyConsmptn().getStartTimestamp();
	}

	public YTimestamp getEndTimestamp() {
		return getResPoolCapctyConsmptn() == null ? null : getResPoolCapctyConsmptn().getEndTimestamp();
	}

	public YTimestamp getStartTimestampInRPTimeZone() {
		return getResPoolCapctyConsmptn() == null ? null : getResPoolCapctyConsmptn().getStartTimestampInRPTimeZone();
	}

	public YTimestamp getEndTimestampInRPTimeZone() {
		return getResPoolCapctyConsmptn() == null ? null : getResPoolCapctyConsmptn().getEndTimestampInRPTimeZone();
	}

	public double getAdjustCapacity(String sUOM) {
		Double dValue = (Double) mapAdjustCapacity.get(uomKey(sUOM));
		// A unit with no adjustment gives zero.
		return dValue == null ? 0 : dValue.doubleValue();
	}

	public void setAdjustCapacity(double dValue, String sUOM) {
		// Replaces, rather than adds to, any earlier adjustment for the unit.
		mapAdjustCapacity.put(uomKey(sUOM), Double.valueOf(dValue));
	}

	/**
	 * The capacity in the resource pool's capacity unit of measure, with the adjustment made in
	 * the transaction.
	 */
	public double getCurrentCapacity() {
		// Example: a stored 100 with an adjustment of -30 in the capacity unit gives 70.
		return getCapacity() + getAdjustCapacity(getCapacityUOM());
	}

	/**
	 * Other units of measure than the pool's capacity unit are not stored, so they hold only the
	 * adjustment made in the transaction.
	 */
	public double getCurrentCapacity(String sUOM) {
		// A blank unit means the pool's capacity unit. Units are compared trimmed, so " EA"
		// matches "EA".
		if (YFCCommon.isVoid(sUOM) || YFCCommon.equals(uomKey(sUOM), uomKey(getCapacityUOM()))) {
			return getCurrentCapacity();
		}
		return getAdjustCapacity(sUOM);
	}

	public boolean getBooleanIsSlotBased() {
		return YFCCommon.equals("Y", getIs_Slot_Based());
	}

	public boolean getBooleanIsCapacityOverridden() {
		return YFCCommon.equals("Y", getCapacity_Overridden());
	}

	/** A detail holds consumption of the pool's own capacity; nothing marks it as supplemental. */
	public boolean isConsideredSupplementalCapacity() {
		return false;
	}

	public void setAdjustCapacityMap(Map mapAdjCap) {
		// The map is replaced, not merged, and the entries are copied in, so later changes to the
		// given map do not reach this record. Values must be Numbers and keys Strings, or the
		// casts fail.
		mapAdjustCapacity = new HashMap();
		if (mapAdjCap != null) {
			for (Iterator i = mapAdjCap.entrySet().iterator(); i.hasNext();) {
				Map.Entry oEntry = (Map.Entry) i.next();
				setAdjustCapacity(((Number) oEntry.getValue()).doubleValue(), (String) oEntry.getKey());
			}
		}
	}

	private static String uomKey(String sUOM) {
		return sUOM == null ? "" : sUOM.trim();
	}

	private String getCapacityUOM() {
		YFS_Res_Pool_Capcty_Consmptn oCapcty = getResPoolCapctyConsmptn();
		// Null when there is no consumption header or the context cannot reach the cache. uomKey
		// then turns it into the empty key.
		if (oCapcty == null || !(getDBContext() instanceof YFSContext)) {
			return null;
		}
		YFSContext oEnv = (YFSContext) getDBContext();
		YFS_Res_Pool oPool = INVFactory.getCache(oEnv).getResourcePool(oEnv, oCapcty.getResource_Pool_Key());
		return oPool == null ? null : oPool.getCapacity_Uom();
	}
}
