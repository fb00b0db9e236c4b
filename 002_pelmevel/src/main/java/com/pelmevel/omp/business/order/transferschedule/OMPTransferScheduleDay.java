package com.pelmevel.omp.business.order.transferschedule;

import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * One day's shipping rule: either one cutoff with no time, which answers every lookup, or cutoffs
 * kept sorted by time of day.
 */
public class OMPTransferScheduleDay {
	private boolean bCanShip = false;

	private TreeMap<YTime, OMPTransferScheduleCutOff> mapTimeCutOff = new TreeMap<YTime, OMPTransferScheduleCutOff>();

	private OMPTransferScheduleCutOff oNoCutOff = null;

	public OMPTransferScheduleDay(final boolean CanShip, final OMPTransferScheduleCutOff oCutOff) {
		bCanShip = CanShip;
		appendCutOff(oCutOff);
	}

	/**
	 * A cutoff with no time replaces any earlier one without a time. For a repeated time, the
	 * newer cutoff stays in the map even when differing transit hours make this throw.
	 */
	protected void appendCutOff(final OMPTransferScheduleCutOff oCutOff) {
		if (null == oCutOff.getCutOffTime()) {
			this.oNoCutOff = oCutOff;
		} else {
			final OMPTransferScheduleCutOff prev = mapTimeCutOff.put(oCutOff.getCutOffTime(), oCutOff);
			if (null != prev) {
				if (false == YFCDoubleUtils.equals(oCutOff.getTransitTimeHours(), prev.getTransitTimeHours())) {
					throw new UnsupportedOperationException();
				}
			}
		}
	}

	/**
	 * Returns the earliest cutoff at or after oTime (after it when not bInclusive), or null when none is that late. A cutoff with
	 * no time is returned for any oTime.
	 */
	public OMPTransferScheduleCutOff getNextCutOff(final YTime oTime, final boolean bInclusive) {
		if (null == oNoCutOff) {
			OMPTransferScheduleCutOff oReturnCutOff = bInclusive ? this.mapTimeCutOff.get(oTime) : null;
			if (null == oReturnCutOff) {
				final Map.Entry<YTime, OMPTransferScheduleCutOff> entry = bInclusive ? mapTimeCutOff.ceilingEntry(oTime) : mapTimeCutOff.higherEntry(oTime);
				if (null != entry) {
					oReturnCutOff = entry.getValue();
				}
			}
			return oReturnCutOff;
		} else {
			return oNoCutOff;
		}
	}

	/**
	 * Returns the latest cutoff at or before oTime (before it when not bInclusive), or null when none is that early.
	 */
	public OMPTransferScheduleCutOff getPreviousCutOff(final YTime oTime, final boolean bInclusive) {
		if (null == oNoCutOff) {
			OMPTransferScheduleCutOff oReturnCutOff = bInclusive ? this.mapTimeCutOff.get(oTime) : null;
			if (null == oReturnCutOff) {
				final Map.Entry<YTime, OMPTransferScheduleCutOff> entry = bInclusive ? mapTimeCutOff.floorEntry(oTime) : mapTimeCutOff.lowerEntry(oTime);
				if (null != entry) {
					oReturnCutOff = entry.getValue();
				}
			}
			return oReturnCutOff;
		} else {
			return oNoCutOff;
		}
	}

	public boolean canShip() {
		return bCanShip;
	}
}
