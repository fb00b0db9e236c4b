package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbext.YSCTeamCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YSCTeamCustomDBUtilImpl implements YSCTeamCustomDBUtil {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCTeamCustomDBUtilImpl.class);

	/**
	 * Get list of parent teams of a data security group
	 * 
	 * @param oDSG
	 *            - Data Security Group
	 * @return list of parent teams
	 */

	public List getParentTeamList(YFS_Data_Security_Group oDSG) {
		List colParentTeams = new ArrayList();
		appendParentTeams(oDSG, colParentTeams);

		return colParentTeams;
	}

	/**
	 * Walks up the parent chain, adding ancestors nearest first. The node itself is never added.
	 */
	private void appendParentTeams(YFS_Data_Security_Group oDSG,
			List colParentTeams) {

		if (!YFCCommon.isVoid(oDSG)) {
			YFS_Data_Security_Group oParentDSG = oDSG
					.getParent_Data_Security_Group();
			if (!YFCCommon.isVoid(oParentDSG)) {
				colParentTeams.add(oParentDSG);

			}
			// Recursion stops when the parent is void. A cycle in parent links would recurse
			// without end.
			appendParentTeams(oParentDSG, colParentTeams);

		}
	}

	/**
	 * Get list of child teams of a data security group
	 * 
	 * @param oDSG
	 *            - Data Security Group
	 * @return list of child teams
	 */

	public List getChildTeamList(YFS_Data_Security_Group oDSG) {

		List colchildTeams = new ArrayList();
		appendChildTeams(oDSG, colchildTeams);

		return colchildTeams;
	}

	/**
	 * Depth-first and pre-order: each child is added before its own descendants. The node itself
	 * is never added.
	 */
	private void appendChildTeams(YFS_Data_Security_Group oDSG,
			List colChildTeams) {

		if (!YFCCommon.isVoid(oDSG)) {
			List childrenList = oDSG.getSubDataSecurityGroupList();
			for (Iterator iter = childrenList.iterator(); iter.hasNext();) {
				YFS_Data_Security_Group oChildDSG = (YFS_Data_Security_Group) iter
						.next();
				colChildTeams.add(oChildDSG);
				appendChildTeams(oChildDSG, colChildTeams);
			}

		}
	}

	/**
	 * Checks whether the customer access mode of the group is restricted
	 * 
	 * @param value
	 * @return boolean
	 */

	public boolean isCustomerAccessRestricted(YFS_Data_Security_Group value) {
		cat.debug
			("Customer Access is "+value.getCustomer_Access_Mode());
		// The constant string is compared exactly as written, so a stored mode must match it
		// to count as restricted.
		if (YFCCommon.equals("YCP_DATA_SECURITY_ACCESS_RESTRICTED",
				value.getCustomer_Access_Mode())) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks whether the group has no sub groups
	 * 
	 * @param value
	 * @return boolean
	 */

	public boolean isLeaf(YFS_Data_Security_Group value) {
		// Any group with no sub groups counts as a leaf, whether or not it has a parent.
		if (value.getSubDataSecurityGroupList().size() == 0)
			return true;
		else
			return false;

	}

	/**
	 * Always returns false
	 * 
	 * @param value
	 * @return boolean
	 */

	public boolean isRoot(YFS_Data_Security_Group value) {
		return false;

	}

	/**
	 * Checks whether the customer access mode of the group is normal
	 * 
	 * @param value
	 * @return boolean
	 */

	public boolean isCustomerAccessNormal(YFS_Data_Security_Group value) {
		cat.debug
			("Customer Access is "+value.getCustomer_Access_Mode());
		if (YFCCommon.equals("YCP_DATA_SECURITY_ACCESS_NORMAL",
				value.getCustomer_Access_Mode())) {

			return true;
		} else {
			return false;
		}
	}


}
