package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;

import java.util.Comparator;

/**
 * This class implements comparator interface and is used here for comparison of
 * two workflow messagelines using order header key.
 * 
 */

public class YFSWorkFlowMessageLineComparator implements Comparator {

	/**
	 * Orders workflow message lines by their OrderHeaderKey from the key map, so lines of the same
	 * order sort next to each other. A missing key reaches compareStrings as null.
	 */
	@Override
	public int compare(Object arg1, Object arg2) {
		String key1 = (String) ((YFSWorkFlowMessageLine) arg1).getKeyMap().get("OrderHeaderKey");
		String key2 = (String) ((YFSWorkFlowMessageLine) arg2).getKeyMap().get("OrderHeaderKey");
		if (YFCUtils.compareStrings(key1, key2) < 0) {
			return -1;
		} else if (YFCUtils.compareStrings(key1, key2) == 0) {
			return 0;
		} else
			return 1;

	}

}
