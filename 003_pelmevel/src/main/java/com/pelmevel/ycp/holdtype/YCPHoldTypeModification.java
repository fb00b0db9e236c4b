package com.pelmevel.ycp.holdtype;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Hold_Type_Tran;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Whether the hold types on a record prevent a modification: a hold type prevents the
 * modification types its PREVENT list names (at the level of the row, or at every level).
 */
public class YCPHoldTypeModification
{
	public static YFS_Hold_Type isModificationAllowed(YFSContext oEnv, String sModType, String sModLevel,
			String sEnterpriseCode, String sDocumentType, String sBaseProcessType, List holdTypeList)
	{
		return isModificationAllowed(oEnv, sModType, sModLevel, sEnterpriseCode, null, holdTypeList);
	}

	/**
	 * The first of the hold types (YFS_Hold_Type) that prevents the modification, or null when none
	 * does.
	 */
	public static YFS_Hold_Type isModificationAllowed(YFSContext oEnv, String sModType, String sModLevel,
			String sEnterpriseCode, String sProcessTypeKey, List holdTypeList)
	{
		if (holdTypeList == null) {
			return null;
		}
		// The list order decides which hold type is returned when several prevent the
		// modification.
		for (Iterator i = holdTypeList.iterator(); i.hasNext();) {
			YFS_Hold_Type oHoldType = (YFS_Hold_Type) i.next();
			// Null entries in the list are skipped.
			if (oHoldType == null) {
				continue;
			}
			for (Iterator j = YCPHoldTypeUtils.getHoldTypeTranList(oEnv, oHoldType, YCPHoldTypeUtils.PURPOSE_PREVENT)
					.iterator(); j.hasNext();) {
				YFS_Hold_Type_Tran oTran = (YFS_Hold_Type_Tran) j.next();
				// A void sModLevel matches every row, and a row without a level prevents the type
				// at every level.
				if (YFCObject.equals(oTran.getTransaction_Id(), sModType) && YCPHoldTypeUtils.isForLevel(oTran, sModLevel)) {
					return oHoldType;
				}
			}
		}
		return null;
	}

	/**
	 * The modification types the hold types prevent, each to the first hold type preventing it.
	 */
	public static Map areModificationsAllowed(YFSContext oEnv, Collection modTypes, String sModLevel,
			String sEnterpriseCode, String sDocumentType, String sBaseProcessType, List holdTypeList)
	{
		Map mapDisallowed = new HashMap();
		if (modTypes == null) {
			return mapDisallowed;
		}
		// A type that no hold type prevents is left out, so an empty map means every type is
		// allowed; null modTypes gives an empty map.
		for (Iterator i = modTypes.iterator(); i.hasNext();) {
			String sModType = (String) i.next();
			YFS_Hold_Type oHoldType = isModificationAllowed(oEnv, sModType, sModLevel, sEnterpriseCode, null,
					holdTypeList);
			if (oHoldType != null) {
				mapDisallowed.put(sModType, oHoldType);
			}
		}
		return mapDisallowed;
	}
}
