package com.pelmevel.shared.ycp.util;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.Map;

/**
 * Staged rollout: a process may run a rollout version (property yfs.rollout.version, a
 * number); the records it creates carry that version (ROLLOUT_VERSION) and its agents only
 * pick up records of it.
 */
public class YCPStageRolloutUtils
{
	public static final String ROLLOUT_VERSION_PROPERTY = "yfs.rollout.version";

	/**
	 * The rollout version of this process; null when it runs none.
	 */
	public static String getRolloutVersion()
	{
		String sVersion = YFSSystem.getProperty(ROLLOUT_VERSION_PROPERTY);
		// A missing or empty property gives null. Otherwise the value is trimmed, so " 3 " becomes
		// "3".
		return YFCCommon.isVoid(sVersion) ? null : sVersion.trim();
	}

	/**
	 * Restricts the query to the records of a rollout version: the criteria's RolloutVersion,
	 * else the process's; nothing when there is neither. bAppendAND joins the condition to what
	 * the query already holds.
	 */
	public static void appendRolloutVersionToQueryBuilder(Map criteria, PLTQueryBuilder qry, boolean bAppendAND)
	{
		Object oVersion = criteria == null ? null : criteria.get("RolloutVersion");
		// A RolloutVersion in the criteria overrides the process's version.
		String sVersion = YFCCommon.isVoid(oVersion) ? getRolloutVersion() : String.valueOf(oVersion).trim();
		if (YFCCommon.isVoid(sVersion)) {
			return;
		}
		// Pass false when the query has no earlier condition to join.
		if (bAppendAND) {
			qry.appendAND();
		}
		// The version must be a whole number. "3" adds ROLLOUT_VERSION = 3, while "v3" throws
		// NumberFormatException.
		qry.appendLong("ROLLOUT_VERSION", "=", Long.parseLong(sVersion));
	}
}
