/*
 * Decides whether a status-modification type may be applied to a work order, or to one of its
 * activities. The type is checked first against the order's current status and then against its
 * effective hold types. A type that passes the status check is recorded on the order or activity.
 * validateAttrModifications separately requires every changed attribute to be in the order's
 * modifiable set. Rejections are exceptions built by VASWorkOrderCommon with the modification type
 * and level attached, and for hold and activity cases the hold or activity details as well.
 */
package com.pelmevel.vas.business.util;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.holdtype.VASWorkOrderHoldTypeUtils;
import com.pelmevel.vas.business.workorder.VASWorkOrderCommon;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

import java.util.Collection;
import java.util.List;

public class VASWorkOrderStatusModify {

	/**
	 * Delegates with bThrowError set to true, so a disallowed modification throws rather than
	 * returning false.
	 */
	public static boolean validateModification(YFSContext oEnv, String sModType, YFS_Work_Order oWorkOrder,
			String sOverrideFlag) {
		return validateModification(oEnv, sModType, oWorkOrder, sOverrideFlag, true);
	}

	public static boolean validateModification(YFSContext oEnv, String sModType, YFS_Work_Order oWorkOrder,
			String sOverrideFlag, boolean bThrowError) {

		// Override mode is on only when the flag matches "Y" under YFCObject.equals.
		boolean bIsOverrideMode = YFCObject.equals("Y", sOverrideFlag);

		boolean bAllowed = YSCStatusModification.isModificationValidForStatus(oEnv, // env
				sModType, // Modification Type
				"WORK_ORDER", // Modification Level
				oWorkOrder.getEnterprise_Code(), // Enterprise Code
				oWorkOrder.getDocument_Type(), // Document Type
				"VAS", // Process Type
				oWorkOrder.getStatus(), // Work Order Status
				bIsOverrideMode, // BOOLEAN bOverrideMode
				oWorkOrder // Current Order
				);
		// On a status rejection with bThrowError false, the method returns false at once. The hold
		// check is skipped and the type is not recorded.
		if (!bAllowed) {
			if (bThrowError) {
				YFCException ex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder,
						"VAS00014");
				ex.setAttribute("ModificationType", sModType);
				ex.setAttribute("ModificationLevel", "WORK_ORDER");
				// The screen names are looked up only to enrich the error. They are attached only
				// when a modification-type record is found.
				YFS_Status_Modification_Type oStatusModType = YCPStatusModification.getStatusModificationType(oEnv,
						sModType, "WORK_ORDER", oWorkOrder.getDocument_Type(),
						"VAS");
				if (!YFCObject.isVoid(oStatusModType)) {
					ex.setAttribute("ModificationTypeScreenName", oStatusModType.getModification_Type_Screen_Name());
					ex.setAttribute("ModificationLevelScreenName", oStatusModType.getModification_Level_Screen_Name());
				}
				throw ex;
			} else
				return bAllowed;
		}

		// Once the status check passes, the result comes solely from the hold check. With
		// bThrowError false, a blocking hold returns false, but the type is still added to the
		// order on the next statement.
		bAllowed = doHoldTypesCheck(oEnv, oWorkOrder, sModType, "WORK_ORDER", bThrowError);

		// add modification type to modified set
		oWorkOrder.addModType(sModType);
		return bAllowed;
	}

	/**
	 * This is the activity-level check. A status rejection always throws, and the hold check is
	 * called with throwing on, so when this method returns it returns true.
	 */
	public static boolean validateModification(YFSContext oEnv, String sModType, YFS_Work_Order oWorkOrder,
			YFS_Work_Order_Activity oWorkOrdActivity, String sOverrideFlag) {

		boolean bIsOverrideMode = YFCObject.equals("Y", sOverrideFlag);

		boolean bAllowed = YSCStatusModification.isModificationValidForStatus(oEnv, // env
				sModType, // Modification Type
				"ACTIVITY", // Modification Level
				oWorkOrder.getEnterprise_Code(), // Enterprise Code
				oWorkOrder.getDocument_Type(), // Document Type
				"VAS", // Process Type
				oWorkOrder.getStatus(), // Work Order Status
				bIsOverrideMode, // BOOLEAN bOverrideMode
				oWorkOrder // Current Order
				);
		if (!bAllowed) {
			YFCException ex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder,
					"VAS00014");
			// The activity key and code are added so the error identifies which activity was
			// rejected.
			ex.setAttribute("WorkOrderActivityKey", oWorkOrdActivity.getWork_Order_Activity_Key());
			ex.setAttribute("ActivityCode", oWorkOrdActivity.getActivity_Code());
			ex.setAttribute("ModificationType", sModType);
			ex.setAttribute("ModificationLevel", "ACTIVITY");
			YFS_Status_Modification_Type oStatusModType = YCPStatusModification.getStatusModificationType(oEnv,
					sModType, "ACTIVITY", oWorkOrder.getDocument_Type(),
					"VAS");
			if (!YFCObject.isVoid(oStatusModType)) {
				ex.setAttribute("ModificationTypeScreenName", oStatusModType.getModification_Type_Screen_Name());
				ex.setAttribute("ModificationLevelScreenName", oStatusModType.getModification_Level_Screen_Name());
			}
			throw ex;
		}

		// The type is recorded on the activity, not on the work order.
		bAllowed = doHoldTypesCheck(oEnv, oWorkOrder, sModType, "ACTIVITY", true);

		// add modification type to modified set
		oWorkOrdActivity.addModType(sModType);
		return bAllowed;
	}

	/**
	 * Changed attributes are checked in order. The first one missing from the modifiable set
	 * throws with its name. An empty change list passes.
	 */
	public static void validateAttrModifications(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sOverrideFlag) {
		String[] oChangeAttrs = oWorkOrder.getChangedAttributes();
		Collection oModifiableAttrs = oWorkOrder.getModifiableAttrSet();
		for (int i = 0; i < oChangeAttrs.length; i++) {
			if (!oModifiableAttrs.contains(oChangeAttrs[i])) {
				YFCException oEx = VASWorkOrderCommon.createWorkOrderException(oWorkOrder,
						"YFS10415");
				oEx.setAttribute("Name", oChangeAttrs[i]);
				throw oEx;
			}
		}

	}

	/* 
	 * Check for holdtypes
	 */
	public static boolean doHoldTypesCheck(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sModType,
			String sModLevel, boolean bThrowError) {

		// The hold list passed below is the order's effective hold types. The call returns the
		// hold type that blocks the modification, or null if none does.
		List holdTypeList = VASWorkOrderHoldTypeUtils.getEffectiveHoldTypeList(oEnv, oWorkOrder);
		YFS_Hold_Type preventingHoldType = YCPHoldTypeModification.isModificationAllowed(oEnv, // YFSContext
				sModType, // Modification Type
				sModLevel, // Modification Level
				oWorkOrder.getEnterprise_Code(), // EnterpriseCode
				oWorkOrder.getDocument_Type(), // DocumentType
				"VAS", // ProcessType
				holdTypeList // Hold Type List
				);
		// The exception is fully built even when bThrowError is false, in which case it is
		// discarded.
		if (preventingHoldType != null) {
			YFCException ex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder,
					"VAS00070");
			ex.setAttribute("ModificationType", sModType);
			ex.setAttribute("ModificationLevel", sModLevel);
			ex.setAttribute("HoldType", preventingHoldType.getHold_Type());
			ex.setAttribute("HoldTypeDescription", preventingHoldType.getHold_Type_Description());
			if (bThrowError) {
				throw ex;
			}
		}

		// Returns true exactly when no hold type prevents the modification.
		return (preventingHoldType == null ? true : false);
	}

}
