package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Data_Security_Group (a team) that YFS_Data_Security_GroupBase makes for each
 * row. A team's enterprises are restricted to its own list when it has one; a team without one
 * takes them from its parent team; a team with neither has the normal access of its users'
 * organizations.
 */
public class YFS_Data_Security_GroupImpl extends YFS_Data_Security_Group {

	public boolean isEnterpriseAccessRestricted() {
		return !getData_Security_EnterpriseList().isEmpty();
	}

	public boolean isEnterpriseAccessFromParent() {
		// The restricted test comes first, so a team with its own enterprise list never takes its
		// parent's, even when it has a parent.
		return !isEnterpriseAccessRestricted() && getParentDataSecurityGroup() != null;
	}

	public boolean isEnterpriseAccessNormal() {
		return !isEnterpriseAccessRestricted() && !isEnterpriseAccessFromParent();
	}
}
