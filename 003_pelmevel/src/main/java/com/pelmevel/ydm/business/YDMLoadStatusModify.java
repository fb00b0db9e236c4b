package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

import java.util.Collection;
import java.util.List;

public class YDMLoadStatusModify {

	/*
	 * Validate modifications performed on the attributes
	 */
	public static void validateAttrModifications(YFSContext oEnv,
			YFS_Load oLoad, String sOverrideFlag, String sCheckPoint) {
		// For each modification that is being performed validate if it can be
		// performed at load level.
		String[] oChangeAttrs = (String[]) (oLoad.getChangedAttributes(sCheckPoint)
				.toArray(new String[0]));

		Collection oModifiableAttrs = oLoad.getModifiableAttrSet();

		// The first changed attribute outside the modifiable set throws YFS10415 and stops the
		// loop.
		for (int i = 0; i < oChangeAttrs.length; i++) {
			String sChangedAttribute = oChangeAttrs[i];

			if (!oModifiableAttrs.contains(sChangedAttribute)) {
				YFCException oEx = new YFCException(
						"YFS10415");
				oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
				oEx.setAttribute("LoadNo", oLoad.getLoad_No());
				oEx.setAttribute("Name", sChangedAttribute);
				throw oEx;
			} else {
				// The Action attribute is never mapped to a modification type, so it passes once
				// it is in the modifiable set.
				if ((!YFCObject.equals(sChangedAttribute, "Action"))) {
					String sModType = YCPStatusModification
							.getModTypeForAttrName(oEnv, sChangedAttribute,
									"LOAD", oLoad
											.getDocument_Type(),
									"LOAD_DELIVERY");
					// Attributes that map to no modification type need no status rule check.
					if (!YFCObject.isVoid(sModType))
						YDMLoadStatusModify.validateModification(oEnv,
								sModType, oLoad, sOverrideFlag);
				}
			}
		}
	}

	/**
	 * Validate whether the given modification can be done for the given load
	 */
	public static boolean validateModification(YFSContext oEnv,
			String sModType, YFS_Load oLoad, String sOverrideFlag) {
		// A closed load rejects every modification, even in override mode.
		if (YFCObject.equals(oLoad.getLoad_Closed_Flag(),
				"Y")) {
			YFCException ex = new YFCException(
					"YDM00067");
			ex.setAttribute("LoadKey", oLoad.getLoad_Key());
			ex.setAttribute("LoadNo", oLoad.getLoad_No());
			throw ex;
		}
		// Only an override flag of exactly "Y" turns on override mode; null or other values do
		// not.
		boolean bIsOverrideMode = YFCObject.equals(
				"Y", sOverrideFlag);

		boolean bAllowed = YSCStatusModification
				.isModificationValidForStatus(oEnv, sModType,
						"LOAD", oLoad.getEnterprise_Code(),
						oLoad.getDocument_Type(), "LOAD_DELIVERY",
						oLoad.getStatus(), bIsOverrideMode, oLoad);
		if (!bAllowed) {
			YFCException ex = new YFCException(
					"YDM00027",
					"Load modification rules do not support this modification");
			ex.setAttribute("LoadKey", oLoad.getLoad_Key());
			ex.setAttribute("ModificationType", sModType);
			ex.setAttribute("ModificationLevel",
					"LOAD");

			YFS_Status_Modification_Type oStatusModType = YCPStatusModification
					.getStatusModificationType(oEnv, sModType,
							"LOAD", oLoad
									.getDocument_Type(),
							"LOAD_DELIVERY");

			// Screen names are added only when the modification type is configured; the error is
			// thrown either way.
			if (!YFCObject.isVoid(oStatusModType)) {
				ex.setAttribute("ModificationTypeScreenName",
						oStatusModType.getModification_Type_Screen_Name());
				ex.setAttribute("ModificationLevelScreenName",
						oStatusModType.getModification_Level_Screen_Name());
			}
			throw ex;
		}

		// The check for hold types
		doHoldTypesCheck(oEnv, oLoad, sModType, "LOAD", true);

		// The type is recorded only after the status and hold checks both pass.
		oLoad.addModType(sModType);

		return bAllowed;
	}

	/**
	 * For the Given ModificationType and ModificationLevel, this will return
	 * whether the Modification Type is prevented by any of the held
	 * HoldTypeList. If the Modification Type is prevented by a HoldType then an
	 * exception will be thrown.
	 * 
	 * @param oEnv
	 *            The environment
	 * @param oLoad
	 *            The load that is to be changed
	 * @param sModType
	 *            The modification Type.
	 * @param sModLevel
	 *            The modification Level
	 * @param bThrowError
	 *            If a HoldType prvevents modification, boolean that flags if an
	 *            exception should be thrown.
	 * @return boolean Can the modifications be made?
	 */
	public static boolean doHoldTypesCheck(YFSContext oEnv, YFS_Load oLoad,
			String sModType, String sModLevel, boolean bThrowError) {
		// Effective holds are used, so the check reflects every hold that currently applies to the
		// load.
		List holdTypeList = oLoad.getEffectiveHoldTypeList(oEnv);

		YFS_Hold_Type preventingHoldType = YCPHoldTypeModification
				.isModificationAllowed(oEnv, sModType, sModLevel, oLoad
						.getEnterprise_Code(), oLoad.getDocument_Type(),
						"LOAD_DELIVERY", holdTypeList);

		if (preventingHoldType != null) {
			// The exception is built for every preventing hold but thrown only when bThrowError is
			// set; otherwise the result is just false.
			YFCException ex = new YFCException("YDM80_0008");
			ex.setAttribute("LoadKey", oLoad.getLoad_Key());
			ex.setAttribute("LoadNo", oLoad.getLoad_No());
			ex.setAttribute("ModificationType", sModType);
			ex.setAttribute("ModificationLevel", sModLevel);
			ex.setAttribute("HoldType", preventingHoldType
					.getHold_Type());
			ex.setAttribute("HoldTypeDescription",
					preventingHoldType.getHold_Type_Description());
			if (bThrowError)
				throw ex;
		}
		if (preventingHoldType == null)
			return true;
		else
			return false;
	}

}
