package com.pelmevel.yfc.util;

import java.util.TimeZone;

import com.pelmevel.yfc.date.YTimestamp;

/**
 * Moves timestamps between the install (JVM default) time zone and another zone, keeping the
 * instant and changing the wall-clock time: 10:00 install time in a zone 3 hours ahead reads
 * 13:00.
 */
public class YFCTimeZone {

	private final TimeZone oTimeZone;

	/** The zone of the locale. */
	public YFCTimeZone(YFCLocale oLocale) {
		// getTimeZone gives GMT for an id it does not know.
		this.oTimeZone = TimeZone.getTimeZone(oLocale.getTimezone());
	}

	/** The zone of the locale; the timestamp is the moment the zone is wanted for. */
	public YFCTimeZone(YFCLocale oLocale, YTimestamp oAsOf) {
		this(oLocale);
	}

	/** Wall-clock milliseconds in the target zone for install-zone wall-clock milliseconds. */
	private static long toZone(long lInstallTime, TimeZone oZone) {
		// Install zone UTC and target zone 3 hours ahead: 10:00 gives 10:00 + 3h - 0h = 13:00.
		return lInstallTime + oZone.getOffset(lInstallTime) - TimeZone.getDefault().getOffset(lInstallTime);
	}

	/** Install-zone wall-clock milliseconds for wall-clock milliseconds in the given zone. */
	private static long fromZone(long lZoneTime, TimeZone oZone) {
		// First guess at the install time, taking the offsets at the zone's wall-clock value as if
		// it were an instant.
		long lUtc = lZoneTime - oZone.getOffset(lZoneTime) + TimeZone.getDefault().getOffset(lZoneTime);
		// The offsets are taken again at the resulting instant, which matters near a change of
		// daylight saving time.
		return lZoneTime - oZone.getOffset(lUtc) + TimeZone.getDefault().getOffset(lUtc);
	}

	private static TimeZone getZone(String sTimeZone) {
		// A blank id means the install zone. The two offsets then cancel and the time stays as it
		// is.
		return (sTimeZone == null || sTimeZone.trim().length() == 0) ? TimeZone.getDefault() : TimeZone
				.getTimeZone(sTimeZone.trim());
	}

	/** The install-time timestamp as read on a clock in the given zone, as a new timestamp; null for null. */
	public static YTimestamp getTimeZoneTimestamp(YTimestamp oInstallTime, String sTimeZone) {
		// Each call builds a new timestamp, so the caller's timestamp is left unchanged.
		return oInstallTime == null ? null : YTimestamp.newTimestamp(toZone(oInstallTime.getTime(), getZone(sTimeZone)));
	}

	/** The clock time of the given zone as install time, as a new timestamp. */
	public static YTimestamp getInstallTimestamp(YTimestamp oZoneTime, String sTimeZone) {
		return YTimestamp.newTimestamp(fromZone(oZoneTime.getTime(), getZone(sTimeZone)));
	}

	/** Changes the install-time timestamp to the clock time of this zone, in place. */
	public void adjustToTimeZone(YTimestamp oTime) {
		adjustToTimeZone(oTimeZone, oTime);
	}

	/** Changes the install-time timestamp to the clock time of the given zone, in place. */
	public void adjustToTimeZone(TimeZone oZone, YTimestamp oTime) {
		// Changes the caller's object. A timestamp shared elsewhere changes there too.
		oTime.setTime(toZone(oTime.getTime(), oZone));
	}

	/** Changes a clock time of this zone to install time, in place. */
	public void adjustFromTimeZone(YTimestamp oTime) {
		oTime.setTime(fromZone(oTime.getTime(), oTimeZone));
	}
}
