package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A task queue row. The transaction that works it may set the date the row is next due
 * (NextTaskQDate), which the process completion then takes. The modules register, for each
 * DATA_TYPE of their table, how the record a row's DATA_KEY names is read.
 */
public class YFS_Task_QueueImpl extends YFS_Task_Queue {

	/**
	 * Reads the record a task queue row is for.
	 */
	public interface DBObjectSelector {
		public YFCEntity select(YFSContext ctx, String dataKey);
	}

	/**
	 * Keyed by data type alone: a later registration for the same data type replaces the earlier
	 * one, whatever its table code.
	 */
	private static final Map<String, DBObjectSelector> selectors = new ConcurrentHashMap<String, DBObjectSelector>();

	/**
	 * Kept on this object; null unless the working transaction sets it.
	 */
	private YTimestamp nextTaskQDate;

	public static void registerSelector(String sTableCode, String sDataType, DBObjectSelector oSelector) {
		selectors.put(sDataType, oSelector);
	}

	public YTimestamp getNextTaskQDate() {
		return nextTaskQDate;
	}

	public void setNextTaskQDate(YTimestamp oDate) {
		nextTaskQDate = oDate;
	}
}
