/*
 * Helpers for the hold types placed on a shipment. One finds an existing shipment hold in a list
 * by its hold type code. Another builds a new in-memory shipment hold from a hold type definition
 * and links it to a shipment. A third writes a history row whenever a shipment hold's Status has
 * changed.
 */
package com.pelmevel.ydm.business.holdtypes;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type_Log;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.List;

public class YDMShipmentHoldTypeUtils {

    private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentHoldTypeUtils.class);

	/**
	 * Scans the list linearly and returns the first entry whose hold type code matches. It returns
	 * null when the list is empty or nothing matches. Every element is cast to
	 * YFS_Shipment_Hold_Type.
	 */
	public static YFS_Shipment_Hold_Type getCorrespondingShipmentHoldType(YFS_Hold_Type oHoldType, List manualList) {
		Iterator itr = manualList.iterator();
		while(itr.hasNext()) {
			YFS_Shipment_Hold_Type old = (YFS_Shipment_Hold_Type)itr.next();
			if(YFCCommon.equals(old.getHold_Type(), oHoldType.getHold_Type())) {
				return old;
			}

		}
		return null;
	}

	public static YFS_Shipment_Hold_Type convertHoldToShipmentHold(YFSContext oEnv, YFS_Shipment oShipment,
			YFS_Hold_Type oHoldType) {
		//now create shipment hold type object
		YFS_Shipment_Hold_Type oShipHoldType = YFS_Shipment_Hold_Type.newInstance();
		// Both the code and the object links are set. Nothing is inserted here, so the caller
		// decides when to persist the record.
		oShipHoldType.setHold_Type(oHoldType.getHold_Type());
		oShipHoldType.setHoldType(oHoldType);
		oShipHoldType.setShipment(oShipment);

		return oShipHoldType;
	}

	/**
	 * Does nothing unless Status changed. The log row captures the state before the change. For
	 * example, if Status and TransactionId changed but ReasonText did not, it stores the old
	 * Status, the old TransactionId and the current ReasonText.
	 */
	public static void updateShipmentHoldTypeLog(YFSContext oEnv, YFS_Shipment_Hold_Type oShipHoldType) {
		//log hold type changes
        if(oShipHoldType.hasAttributeChanged("","Status"))
        {
            YFS_Shipment_Hold_Type_Log oShipHoldLog=YFS_Shipment_Hold_Type_Log.newInstance(oEnv);
            oShipHoldLog.setShipment_Hold_Type_Key(oShipHoldType.getShipment_Hold_Type_Key());
            String oldStatus = (String)oShipHoldType.getOldValue("","Status");
            oShipHoldLog.setStatus(oldStatus);
            if(oShipHoldType.hasAttributeChanged("","ReasonText"))
            {
                String old = (String) oShipHoldType.getOldValue("","ReasonText");
                oShipHoldLog.setReason_Text(old);
            }else oShipHoldLog.setReason_Text(oShipHoldType.getReason_Text());
            if(oShipHoldType.hasAttributeChanged("","TransactionId"))
            {
                String old = (String) oShipHoldType.getOldValue("","TransactionId");
                cat.debug("Setting tran as "+old);
                oShipHoldLog.setTransaction_Id(old);
            }else oShipHoldLog.setTransaction_Id(oShipHoldType.getTransaction_Id());
            oShipHoldLog.setUser_Id(oShipHoldType.getModifyuserid());
            oShipHoldLog.setShipmentHoldType(oShipHoldType);
            // The log is attached to the hold's collection before being inserted.
            oShipHoldType.addShipmentHoldTypeLog(oShipHoldLog);
            oShipHoldLog.insert();
        }

	}
}
