/*
 * Static helpers for load hold types. They match a hold type to an existing load hold, build a new
 * load hold record from a hold type, and write a history row when a load hold's status changes.
 * The class holds no state besides its logger.
 */
package com.pelmevel.ydm.business.holdtypes;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Load_Hold_Type_Log;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.List;

/**
 * @exclude
 */
public class YDMLoadHoldTypeUtils {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMLoadHoldTypeUtils.class);

	
	public YDMLoadHoldTypeUtils() {
		super();
		
	}

	/**
	 * Given an effective hold type iterates through the passed in list
	 * to fetch the corresponding load hold type
	 */
	public static YFS_Load_Hold_Type getCorrespondingLoadHoldType(
			YFS_Hold_Type oHoldType, List manualList) {

		YFS_Load_Hold_Type old = null;
		for (Iterator itr = manualList.iterator(); itr.hasNext();) {
			old = (YFS_Load_Hold_Type) itr.next();
			// Matching is by hold type code only. The first match in list order is returned, and
			// null comes back when the list has none.
			if (YFCCommon.equals(old.getHold_Type(), oHoldType.getHold_Type())) {
				return old;
			}
		}

		return null;
	}

	public static YFS_Load_Hold_Type convertHoldToLoadHold(YFSContext oEnv,
			YFS_Load oLoad, YFS_Hold_Type oHoldType) {

		// The new record is built only in memory: nothing is inserted here, and oEnv is not used.
		YFS_Load_Hold_Type oLoadHoldType = YFS_Load_Hold_Type.newInstance();
		oLoadHoldType.setHold_Type(oHoldType.getHold_Type());
		oLoadHoldType.setHoldType(oHoldType);

		oLoadHoldType.setLoad(oLoad);

		return oLoadHoldType;
	}

	public static void updateLoadHoldTypeLog(YFSContext oEnv, YFS_Load oLoad,
			YFS_Load_Hold_Type oLoadHoldType) {
		cat.debug("now updating log........ long long way to go dude.:((((((((");
		// A log row is written only when Status changed, so a change to the reason or transaction
		// alone leaves no history.
		if (oLoadHoldType.hasAttributeChanged("", "Status")) {
			YFS_Load_Hold_Type_Log oLoadHoldLog = YFS_Load_Hold_Type_Log
					.newInstance(oEnv);

			oLoadHoldLog.setLoad_Hold_Type_Key(oLoadHoldType
					.getLoad_Hold_Type_Key());

			// log the previous status
			String oldStatus = (String) oLoadHoldType.getOldValue("", "Status");
			oLoadHoldLog.setStatus(oldStatus);

			if (oLoadHoldType.hasAttributeChanged("", "ReasonText")) {
				String old = (String) oLoadHoldType.getOldValue("",
						"ReasonText");
				oLoadHoldLog.setReason_Text(old);
			} else {
				oLoadHoldLog.setReason_Text(oLoadHoldType.getReason_Text());
			}

			if (oLoadHoldType.hasAttributeChanged("", "TransactionId")) {
				String old = (String) oLoadHoldType
						.getOldValue("", "TransactionId");
				oLoadHoldLog.setTransaction_Id(old);
			} else {
				oLoadHoldLog.setTransaction_Id(oLoadHoldType.getTransaction_Id());
			}

			oLoadHoldLog.setUser_Id(oLoadHoldType.getModifyuserid());
			oLoadHoldLog.setLoadHoldType(oLoadHoldType);
			oLoadHoldType.addLoadHoldTypeLog(oLoadHoldLog);

			// save the log table
			oLoadHoldLog.insert();
		}
	}

}
